/*
 * Serializable entry with twelve public string fields: name, desc, price, priceUnit, icon, cpName,
 * appId, webUrl, tag, entryUrl, category and selectionId. IndexLive keeps a list of these in its
 * selectList. Fields can be set directly or through the setters, and no value is checked or
 * converted, so prices stay as strings.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/**
 * SelectItem
 */
public class SelectItem implements Serializable {

	private static final long serialVersionUID = 1L;
	
	public String name;
	public String desc;
	public String price;
	public String priceUnit;
	public String icon;
	public String cpName;
	public String appId;
	public String webUrl;
	public String tag;
	public String entryUrl;
	public String category;
	public String selectionId;
	
	
	public String getName() {
		return name;
	}
	public String getDesc() {
		return desc;
	}
	/**
	 * Returns the raw price text as stored; no numeric parsing or formatting happens here.
	 */
	public String getPrice() {
		return price;
	}
	public String getPriceUnit() {
		return priceUnit;
	}
	public String getIcon() {
		return icon;
	}
	public String getCpName() {
		return cpName;
	}
	
	public String getAppId() {
		return appId;
	}
	public String getWebUrl() {
		return webUrl;
	}
	public String getTag() {
		return tag;
	}
	public String getEntryUrl() {
		return entryUrl;
	}
	
	public String getCategory() {
		return category;
	}
	public String getSelectionId() {
		return selectionId;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}
	
	public void setIcon(String icon) {
		this.icon = icon;
	}
	public void setCpName(String cpName) {
		this.cpName = cpName;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setWebUrl(String webUrl) {
		this.webUrl = webUrl;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public void setEntryUrl(String entryUrl) {
		this.entryUrl = entryUrl;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public void setSelectionId(String selectionId) {
		this.selectionId = selectionId;
	}
	/**
	 * Prints desc, price and name first, then the other fields in a fixed order that differs from
	 * the declaration order. A null field prints as the text null rather than causing an error.
	 */
	@Override
	public String toString() {
		return "SelectItem [desc=" + desc + ", price=" + price + ", name="
				+ name + ", icon=" + icon + ", cpName=" + cpName + ", appId="
				+ appId + ", webUrl=" + webUrl + ", tag=" + tag
				+ ", priceUnit=" + priceUnit + ", entryUrl=" + entryUrl
				+ ", category=" + category + ", selectionId=" + selectionId
				+ "]";
	}
	
	
	
}
