/*
 * Serializable merchant record. Coordinates, distance and deal count are all kept as strings, so
 * any arithmetic needs a parse step first, such as StringUtils.parseDoubleSafe.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/**
 * 商家信息
 */
public class ShopsInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public String shop_name;
    public String shop_murl;
    public String longitude;
    public String distance;
    public String shop_id;
    public String shop_url;
    public String latitude;
    public String deal_num;

}
