/*
 * Serializable city record holding an id, a full name, a short name and the pinyin spelling of
 * each, all as strings. An instance is built with the empty constructor and then filled field by
 * field through the setters. LocationInfo builds one of these for its default city.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/**
 * 城市信息bean
 *
 */
public class CityInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String cityid;

	private String cityname;

	private String citypinyin;

	private String shortname;

	private String shortpinyin;

	public CityInfo() {

	}

	/**
	 * Static accessor for the serialization version constant, so it does not depend on any
	 * instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getCityid() {
		return cityid;
	}

	public String getCityname() {
		return cityname;
	}

	public String getCitypinyin() {
		return citypinyin;
	}

	public String getShortname() {
		return shortname;
	}

	public String getShortpinyin() {
		return shortpinyin;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public void setCitypinyin(String citypinyin) {
		this.citypinyin = citypinyin;
	}

	public void setShortname(String shortname) {
		this.shortname = shortname;
	}

	public void setShortpinyin(String shortpinyin) {
		this.shortpinyin = shortpinyin;
	}

}
