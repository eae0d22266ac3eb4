/*
 * Maps the reply for a single app's detail: a result code and message, the app itself in data, a
 * list of related apps, and rating data. The rating data holds a rate string and a list of star
 * strings, parsed by field name like the other item types.
 */
package com.dorrorel.appstore.item;

import java.util.ArrayList;

public class DeteilData  {
	private String result;
	private String msg;
	/**
	 * Related apps reuse the full App type, so each one carries the same fields as data.
	 */
	private ArrayList<App>  relative  ; 
	private App data;
	private Ratedata ratedata;
	public String getResult() {
		return result;
	}
	public String getMsg() {
		return msg;
	}
	public ArrayList<App> getRelative() {
		return relative;
	}
	public App getData() {
		return data;
	}
	public Ratedata getRatedata() {
		return ratedata;
	}
	
	public void setResult(String result) {
		this.result = result;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setRelative(ArrayList<App> relative) {
		this.relative = relative;
	}
	public void setData(App data) {
		this.data = data;
	}
	public void setRatedata(Ratedata ratedata) {
		this.ratedata = ratedata;
	}
	@Override
	public String toString() {
		return "DeteilData [result=" + result + ", msg=" + msg + ", relative=" + relative + ", data=" + data
				+ ", ratedata=" + ratedata + "]";
	}
	public class Ratedata{
		private String rate ;
		/**
		 * Kept as strings, just like rate above.
		 */
		private ArrayList<String> star ;
		public String getRate() {
			return rate;
		}
		public ArrayList<String> getStar() {
			return star;
		}
		public void setRate(String rate) {
			this.rate = rate;
		}
		public void setStar(ArrayList<String> star) {
			this.star = star;
		}
		@Override
		public String toString() {
			return "Ratedata [rate=" + rate + ", star=" + star + "]";
		}
		
		
	}
	
	
}
