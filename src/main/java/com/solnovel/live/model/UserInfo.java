/*
 * Holds a user's profile fields as strings and converts them to and from JSON. The String
 * constructor copies each key present in the input and leaves the rest null. toJson writes all
 * eight fields back as quoted strings, but only when id is not blank. The input key read for the
 * phone number is telphone, while toJson writes that value under the key phone.
 */
package com.solnovel.live.model;

import com.solnovel.live.util.StringUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户基本信息
 */
public class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String nickname;
	private String headimgurl;
	private String sex;
	private String userid;
	private String auth;
	private String phone;
	private String lastlogintm;

	public UserInfo() {
	}

	/**
	 * Malformed text fails in the JSONObject constructor; the stack trace is only printed and
	 * every field stays null, so the caller gets an empty object rather than an exception. In a
	 * valid object, any absent key leaves that one field null.
	 */
	public UserInfo(String jsonString) {
		try {
			JSONObject json = new JSONObject(jsonString);
			if (json != null) {
				if (json.has("id")) {
					this.id = json.getString("id");
				}
				if (json.has("nickname")) {
					this.nickname = json.getString("nickname");
				}
				if (json.has("headimgurl")) {
					this.headimgurl = json.getString("headimgurl");
				}
				if (json.has("sex")) {
					this.sex = json.getString("sex");
				}
				if (json.has("userid")) {
					this.userid = json.getString("userid");
				}
				if (json.has("auth")) {
					this.auth = json.getString("auth");
				}
				if (json.has("telphone")) {
					this.phone = json.getString("telphone");
				}
				if (json.has("lastlogintm")) {
					this.lastlogintm = json.getString("lastlogintm");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getAuth() {
		return auth;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public String getId() {
		return id;
	}

	public String getLastlogintm() {
		return lastlogintm;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPhone() {
		return phone;
	}

	public String getSex() {
		return sex;
	}

	public String getUserid() {
		return userid;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLastlogintm(String lastlogintm) {
		this.lastlogintm = lastlogintm;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * Returns null when id is null, empty or whitespace only. Otherwise each field passes through
	 * String.valueOf, so a null nickname becomes the four-letter text null and is written as
	 * "nickname":"null" rather than a JSON null. Passing that output back to the String
	 * constructor gives the string null, not a null field.
	 */
	public String toJson() {
		String userJson = null;
		if (!StringUtils.isBlank(this.id)) {
			// values are quoted and escaped so that they cannot break the JSON structure
			userJson = "{\"id\":" + JSONObject.quote(String.valueOf(this.id));
			userJson += ",\"nickname\":" + JSONObject.quote(String.valueOf(this.nickname));
			userJson += ",\"headimgurl\":" + JSONObject.quote(String.valueOf(this.headimgurl));
			userJson += ",\"sex\":" + JSONObject.quote(String.valueOf(this.sex));
			userJson += ",\"userid\":" + JSONObject.quote(String.valueOf(this.userid));
			userJson += ",\"phone\":" + JSONObject.quote(String.valueOf(this.phone));
			userJson += ",\"auth\":" + JSONObject.quote(String.valueOf(this.auth));
			userJson += ",\"lastlogintm\":" + JSONObject.quote(String.valueOf(this.lastlogintm));
			// The closing brace is appended inside the same branch that opens the object, so the
			// method returns either null or a complete JSON object.
			userJson += "}";
		}
		return userJson;
	}
}
