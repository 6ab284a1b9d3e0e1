/*
 * Serializable record of a nearby service, with public fields for text details, coordinates as
 * doubles, an int distance, and a GrupnInfo offer in grupn_info.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/** 附近的服务 */
public class LocalService implements Serializable
{
	private static final long serialVersionUID = 1L;

	public String uid;
	public String type;
	public String address;
	public String telephne;
	public String detail;
	public String business_area;
	public double lng;
	public double lat;
	public int    distance;
	public String street_id;
	public String name;
	
	public GrupnInfo   grupn_info;
}
