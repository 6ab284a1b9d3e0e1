/*
 * Plain data holder for one deal, with public string fields and a nested ShopsInfo. Unlike
 * ShopsInfo, it does not implement Serializable.
 */
package com.solnovel.live.model;

public class DealsInfo {

    /** 商户/商品/团单信息 */
    public String tiny_image;
    public String title;
    public String current_price;
    public String description;
    public String comment_num;
    public String score;
    public String distance;
    public String image;
    public String deal_murl;
    public String market_price;
    public String deal_url;
    public String deal_id;
    public String promotion_price;
    public String sale_num;

    /** 商家信息 */
    public ShopsInfo shops;
}
