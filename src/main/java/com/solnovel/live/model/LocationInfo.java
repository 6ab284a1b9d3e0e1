/*
 * Holds the current coordinates and the city, street and street number that go with them. Both
 * coordinates start at 0, which isAutoLocal treats as not located. The city stays null until
 * setLocalCity or getDefualtCity assigns it.
 */
package com.solnovel.live.model;

/**
 * 地址、城市、经纬度相关封装
 */
public class LocationInfo {

	/** 本地经度、纬度 */
	private double localLatitude;
	private double localLongitude;

	/** 本地城市、街道、详细地址 */
	private CityInfo localCity;
	private String localStreet;
	private String localStreetNumber;

	/**
	 * Builds a new fixed city record on every call and also stores it in localCity, replacing any
	 * city that was set before. A caller that only wants to read the fallback city still
	 * overwrites the current one.
	 */
	public CityInfo getDefualtCity() {
		localCity = new CityInfo();
		localCity.setCityid("100010000");
		localCity.setCityname("北京市");
		localCity.setShortname("北京");
		localCity.setCitypinyin("beijing");
		localCity.setShortpinyin("bj");
		return localCity;
	}

	public CityInfo getLocalCity() {
		return localCity;
	}

	public double getLocalLatitude() {
		return localLatitude;
	}

	public double getLocalLongitude() {
		return localLongitude;
	}

	public String getLocalStreet() {
		return localStreet;
	}

	public String getLocalStreetNumber() {
		return localStreetNumber;
	}

	/**
	 * 返回是否自动定位
	 */
	public boolean isAutoLocal() {
		// Both coordinates must be non-zero for this to return true. A fresh instance, or one
		// where only the latitude has been set, reports false, and a real coordinate of exactly 0
		// also counts as not located.
		return localLatitude != 0 && localLongitude != 0;
	}

	public void setLocalCity(CityInfo localCity) {
		this.localCity = localCity;
	}

	public void setLocalLatitude(double localLatitude) {
		this.localLatitude = localLatitude;
	}

	public void setLocalLongitude(double localLongitude) {
		this.localLongitude = localLongitude;
	}

	public void setLocalStreet(String localStreet) {
		this.localStreet = localStreet;
	}

	public void setLocalStreetNumber(String localStreetNumber) {
		this.localStreetNumber = localStreetNumber;
	}
}
