/*
 * Maps the reply that SoftRecommendFragment parses for its app list. The fragment treats the reply
 * as good only when result equals "0000". It then appends data.list to its rows and reads
 * pagedata.totalcount with Integer.parseInt.
 */
package com.dorrorel.appstore.item;

import java.util.ArrayList;

public class HomeData {

	/**
	 * Compared to "0000" with contentEquals in the fragment, so any other code is handled as a
	 * failure.
	 */
	private String result;
	private String msg;
	private PageData pagedata;
	private Data data;

	public String getResult() {
		return result;
	}

	public String getMsg() {
		return msg;
	}

	public PageData getPagedata() {
		return pagedata;
	}

	public Data getData() {
		return data;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setPagedata(PageData pagedata) {
		this.pagedata = pagedata;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public String toString() {
		return "HomeData [result=" + result + ", msg=" + msg + ", pagedata=" + pagedata + ", data=" + data + "]";
	}

	public class Data {
		/**
		 * Not read by SoftRecommendFragment, which uses only list.
		 */
		private ArrayList<App> adver;
		/**
		 * Appended as is to the fragment's shared list, or used to replace it on a header refresh.
		 */
		private ArrayList<App> list;

		public ArrayList<App> getAdver() {
			return adver;
		}

		public ArrayList<App> getList() {
			return list;
		}

		public void setAdver(ArrayList<App> adver) {
			this.adver = adver;
		}

		public void setList(ArrayList<App> list) {
			this.list = list;
		}

		@Override
		public String toString() {
			return "Data [adver=" + adver + ", list=" + list + "]";
		}

	}

	public class PageData {
		/**
		 * Page figures are strings too, so a non-numeric totalcount would make the fragment's
		 * Integer.parseInt throw NumberFormatException.
		 */
		private String totalcount;
		private String currenpage;
		private String pagenum;

		public String getTotalcount() {
			return totalcount;
		}

		public String getCurrenpage() {
			return currenpage;
		}

		public String getPagenum() {
			return pagenum;
		}

		public void setTotalcount(String totalcount) {
			this.totalcount = totalcount;
		}

		public void setCurrenpage(String currenpage) {
			this.currenpage = currenpage;
		}

		public void setPagenum(String pagenum) {
			this.pagenum = pagenum;
		}

		@Override
		public String toString() {
			return "PageData [totalcount=" + totalcount + ", currenpage=" + currenpage + ", pagenum=" + pagenum + "]";
		}

	}
}
