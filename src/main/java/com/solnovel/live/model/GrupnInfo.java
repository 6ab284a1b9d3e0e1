/*
 * Serializable holder for one group-buy offer, kept as public string fields. Both prices and the
 * start and end values stay as raw strings, with no parsing or checking. LocalService embeds one
 * of these in its grupn_info field.
 */
package com.solnovel.live.model;

import java.io.Serializable;

/**
 * 团购信息封装
 */
public class GrupnInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 团单id */
	public String groupon_id;
	public String cn_name;
	/** 所属分类 */
	public String subcatg_list;
	public String groupon_rebate;
	/** 团单品牌标签 */
	public String groupon_brandtag;
	/** pc端链接地址 */
	public String groupon_url_pc;
	/** 团购主题 */
	public String groupon_title;
	/** 手机端地址 */
	public String groupon_url_mobile;
	/** 手机端浏览链接 */
	public String groupon_webapp_url;
	/** 图片地址 */
	public String groupon_image;
	/** 原价 */
	public String regular_price;
	/** 现价 */
	public String groupon_price;
	public String groupon_end;
	/** 短标题 */
	public String groupon_short_title;
	/** 团购开始时间 */
	public String groupon_start;

}
