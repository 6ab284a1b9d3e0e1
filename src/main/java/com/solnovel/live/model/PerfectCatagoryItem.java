/*
 * Serializable category entry holding a name, its own id and a parent id, all as strings. The
 * fields are public and also have matching getters and setters.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/**
 * 分类信息bean
 */
public class PerfectCatagoryItem implements Serializable {

	private static final long serialVersionUID = 1L;

	public String catename;

	public String parentid;

	public String cateid;

	public String getCateid() {
		return cateid;
	}

	public String getCatename() {
		return catename;
	}

	public String getParentid() {
		return parentid;
	}

	public void setCateid(String cateid) {
		this.cateid = cateid;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public void setParentid(String parentid) {
		this.parentid = parentid;
	}

}
