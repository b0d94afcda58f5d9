/*
 * Gson target for the login response: data holds users, each with a telephone, password, shop
 * category id and category name read from keys of the same names.
 */
package com.norrilia.shopbackground.bean;

import java.util.List;

/**
 * 登录接口返回：{code, data:[user]}
 */
public class UserBean {
	private List<User> data;

	public List<User> getData() {
		return data;
	}

	public static class User {
		private String telephone;
		private String password;
		private String shopsortid;
		private String sortname;

		public String getTelephone() {
			return telephone;
		}

		public String getPassword() {
			return password;
		}

		public String getShopsortid() {
			return shopsortid;
		}

		public String getSortname() {
			return sortname;
		}
	}
}
