/*
 * Serializable order row holding a title, a state string, an address, an int order id and a long
 * tm value, with getters and setters only. toString prints orderId first, then title, state,
 * address and tm.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/**
 * OrderListItem
 */
public class OrderListItem implements Serializable {
	/**
	 * Fixed serialization id; changing it makes instances serialized under the old id fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3715760151548007728L;

	private String title;
	private String state;
	private String adrress;
	private int orderId ;
	private long tm;
	
	
	public String getAdrress() {
		return adrress;
	}
	public int getOrderId() {
		return orderId;
	}
	public String getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}
	
	public long getTm() {
		return tm;
	}
	public void setAdrress(String adrress) {
		this.adrress = adrress;
	}
	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}
	public void setState(String state) {
		this.state = state;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public void setTm(long tm) {
		this.tm = tm;
	}
	@Override
	public String toString() {
		return "OrderListItem [orderId=" + orderId + ", title=" + title
				+ ", state=" + state + ", adrress=" + adrress + ", tm=" + tm
				+ "]";
	}

	
}
