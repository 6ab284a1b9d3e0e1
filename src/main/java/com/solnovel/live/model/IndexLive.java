/*
 * Serializable container that groups one list of SelectItem entries, five lists of CatagoryItem
 * entries, and three raw strings: a version and two JSON payloads. Callers fill it through the
 * setters and can call isNull to check whether the required lists are present.
 */
package com.solnovel.live.model;

import java.io.Serializable;
import java.util.List;

/**
 * IndexLive
 */
public class IndexLive implements Serializable {

	private static final long serialVersionUID = 1L;

	//selectlist
	private List<SelectItem> selectList;

	//banner
	private List<CatagoryItem> bannerList;
	
	//like
	private List<CatagoryItem> likeList;
	
	//coupons
	private List<CatagoryItem> couponsList;
	
	//common
	private List<CatagoryItem> commonList;
	
	//five
	private List<CatagoryItem> fiveList;

	/**
	 * liveVer, liveJson and navJson are stored exactly as given; nothing in this class parses or
	 * validates them.
	 */
	private String liveVer;
	private String liveJson;
	private String navJson;
	
	
	public List<SelectItem> getSelectList() {
		return selectList;
	}
	public List<CatagoryItem> getBannerList() {
		return bannerList;
	}
	public List<CatagoryItem> getLikeList() {
		return likeList;
	}
	
	
	public List<CatagoryItem> getCouponsList() {
		return couponsList;
	}
	public List<CatagoryItem> getCommonList() {
		return commonList;
	}
	public List<CatagoryItem> getFiveList() {
		return fiveList;
	}
	public void setSelectList(List<SelectItem> selectList) {
		this.selectList = selectList;
	}
	public void setBannerList(List<CatagoryItem> bannerList) {
		this.bannerList = bannerList;
	}
	public void setLikeList(List<CatagoryItem> likeList) {
		this.likeList = likeList;
	}
	public void setCouponsList(List<CatagoryItem> couponsList) {
		this.couponsList = couponsList;
	}
	
	public void setCommonList(List<CatagoryItem> commonList) {
		this.commonList = commonList;
	}
	public void setFiveList(List<CatagoryItem> fiveList) {
		this.fiveList = fiveList;
	}
	public String getLiveVer() {
		return liveVer;
	}
	public String getLiveJson() {
		return liveJson;
	}
	
	public String getNavJson() {
		return navJson;
	}
	public void setLiveVer(String liveVer) {
		this.liveVer = liveVer;
	}
	public void setLiveJson(String liveJson) {
		this.liveJson = liveJson;
	}
	public void setNavJson(String navJson) {
		this.navJson = navJson;
	}
	/**
	 * Returns true when any one of selectList, bannerList, commonList or fiveList is null.
	 * likeList and couponsList are not checked, so a null in either of them still counts as
	 * present. An empty list is not null, so it passes the check.
	 */
	public boolean isNull() {
		return  selectList == null ||
				bannerList == null ||
				commonList == null ||
				fiveList == null;
	}

}
