/*
 * Maps a reply with the same outer shape as HomeData: result, msg, pagedata and data. Here data
 * holds two app lists, recommend and popular, plus a list of Category entries. Its PageData keeps
 * a separate total for each of the two lists instead of a single totalcount. The nested Data and
 * PageData are separate types from HomeData's classes of the same names, so code that uses both
 * must qualify them.
 */
package com.dorrorel.appstore.item;

import java.util.ArrayList;

public class PagesData {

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
		return "PagesData [result=" + result + ", msg=" + msg + ", pagedata=" + pagedata
				+ ", data=" + data + "]";
	}

	public class Data {
		private ArrayList<App> recommend;
		private ArrayList<App> popular;
		/**
		 * Category needs no import, so it lives in this same package.
		 */
		private ArrayList<Category> category;
		public ArrayList<Category> getCategory() {
			return category;
		}

		 

		public ArrayList<App> getRecommend() {
			return recommend;
		}

		public void setCategory(ArrayList<Category> category) {
			this.category = category;
		}

		public ArrayList<App> getPopular() {
			return popular;
		}

		public void setPopular(ArrayList<App> popular) {
			this.popular = popular;
		}

		public void setRecommend(ArrayList<App> recommend) {
			this.recommend = recommend;
		}

		@Override
		public String toString() {
			return "Data [recommend=" + recommend + ", popular=" + popular + ", category=" + category + "]";
		}

		

	}

	public class PageData {
		/**
		 * One total for each app list in Data, stored as text like the other page fields.
		 */
		private String totalcountrecommend;
		private String totalcountpopular;
		/**
		 * Same names as in HomeData.PageData, so the same JSON keys fill both.
		 */
		private String currenpage;
		private String pagenum;

		
		public String getTotalcountrecommend() {
			return totalcountrecommend;
		}

		public String getTotalcountpopular() {
			return totalcountpopular;
		}

		public String getCurrenpage() {
			return currenpage;
		}

		public String getPagenum() {
			return pagenum;
		}

		
		public void setTotalcountrecommend(String totalcountrecommend) {
			this.totalcountrecommend = totalcountrecommend;
		}

		public void setTotalcountpopular(String totalcountpopular) {
			this.totalcountpopular = totalcountpopular;
		}

		public void setCurrenpage(String currenpage) {
			this.currenpage = currenpage;
		}

		public void setPagenum(String pagenum) {
			this.pagenum = pagenum;
		}

		@Override
		public String toString() {
			// Prints totalcountpopular before totalcountrecommend, the reverse of the order the
			// fields are declared.
			return "PageData [totalcountpopular=" + totalcountpopular + ", totalcountrecommend=" + totalcountrecommend
								+ ", currenpage=" + currenpage + ", pagenum=" + pagenum + "]";
		}

	}

}
