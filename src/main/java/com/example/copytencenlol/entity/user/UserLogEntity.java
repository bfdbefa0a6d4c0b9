/*
 * DataBean stores the numeric userid, the username, token and litpic strings, and the logAll
 * value, with id as the auto-increment table key; the outer class adds nothing.
 */
package com.example.copytencenlol.entity.user;

import com.lidroid.xutils.db.annotation.Id;

/**
 * The signed-in user. Only the nested DataBean is used: it is the xUtils table row written by
 * the sign-in screen and read wherever the user id, name or token is needed.
 */
public class UserLogEntity {

	public static class DataBean {
		/**
		 * Primary key for xUtils DbUtils (auto-increment).
		 */
		@Id
		private int id;
		/**
		 * userid is separate from id: id is the table key, and userid is the value getUserid
		 * returns.
		 */
		private int userid;
		private String username;
		private String token;
		private String litpic;
		/**
		 * 2 means signed in.
		 */
		private int logAll;

		/**
		 * There is no other constructor, so rows start empty and are filled through setters.
		 */
		public DataBean() {
			super();
		}

		public int getUserid() {
			return userid;
		}

		public void setUserid(int userid) {
			this.userid = userid;
		}

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getToken() {
			return token;
		}

		public void setToken(String token) {
			this.token = token;
		}

		public String getLitpic() {
			return litpic;
		}

		public void setLitpic(String litpic) {
			this.litpic = litpic;
		}

		public int getLogAll() {
			return logAll;
		}

		public void setLogAll(int logAll) {
			this.logAll = logAll;
		}
	}
}
