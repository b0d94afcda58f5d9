/*
 * Gson target for the order response: result holds one Order per product line, and each Order
 * field is filled from the JSON key of the same name, with every value kept as a String. Order is
 * Serializable, so it can travel in an Intent extra.
 */
package com.norrilia.shopbackground.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单接口返回：{code, result:[order]}，每个条目是订单中的一种商品
 */
public class OrderBean {
	/**
	 * Stays null when the response has no result key.
	 */
	private List<Order> result;

	public List<Order> getResult() {
		return result;
	}

	public static class Order implements Serializable {
		private String orderid;
		private String price;
		private String address;
		private String phone;
		private String fareprice;
		private String state;
		private String shopname;
		private String productname;
		private String count;
		private String productprice;

		public String getOrderid() {
			return orderid;
		}

		public String getPrice() {
			return price;
		}

		public String getAddress() {
			return address;
		}

		public String getPhone() {
			return phone;
		}

		public String getFareprice() {
			return fareprice;
		}

		public String getState() {
			return state;
		}

		public String getShopname() {
			return shopname;
		}

		public String getProductname() {
			return productname;
		}

		public String getCount() {
			return count;
		}

		public String getProductprice() {
			return productprice;
		}
	}
}
