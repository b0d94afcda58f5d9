/*
 * Gson target for the shop list response: data holds the shops, each filled field by field from
 * JSON keys of the same names. Shop is Serializable, which lets UnauditedFragment put it in the
 * "shop" extra, and its license string decides which shops that fragment lists.
 */
package com.norrilia.shopbackground.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商户列表接口返回：{code, data:[shop]}
 */
public class ShopBean {
	/**
	 * Null when the response has no data key.
	 */
	private List<Shop> data;

	public List<Shop> getData() {
		return data;
	}

	public static class Shop implements Serializable {
		private String shopid;
		private String shopname;
		private String score;
		private String starttime;
		private String closetime;
		private String detailaddress;
		private String shopphone;
		private String rebate;
		private String shopimage;
		private String opentime;
		private String license;
		/**
		 * The only int field: a missing key leaves it 0, while missing String fields stay null.
		 */
		private int salesnum;

		public String getShopid() {
			return shopid;
		}

		public String getShopname() {
			return shopname;
		}

		public String getScore() {
			return score;
		}

		public String getStarttime() {
			return starttime;
		}

		public String getClosetime() {
			return closetime;
		}

		public String getDetailaddress() {
			return detailaddress;
		}

		public String getShopphone() {
			return shopphone;
		}

		public String getRebate() {
			return rebate;
		}

		public String getShopimage() {
			return shopimage;
		}

		public String getOpentime() {
			return opentime;
		}

		public String getLicense() {
			return license;
		}

		public int getSalesnum() {
			return salesnum;
		}
	}
}
