/*
 * Turns JSON response text from several services into the app's model objects: orders, cities,
 * select items, category items and beans, local services, deals, groupon info and sort trees, plus
 * the home-view aggregate and a category map. Some parsers first unwrap a shared envelope through
 * parseResponseObject, where an "e" code of 1 selects the "d" object. Others check a status field
 * such as "msg", "errno" or "status" themselves. The home-view parser reads nested lists back as
 * text with optString and hands that text to parseSelectList and parseCatagoryList to parse again.
 * Failures are printed and show up as null or as a list holding whatever was read before the
 * error.
 */
package com.solnovel.live.util;

import com.solnovel.live.model.CatagoryBean;
import com.solnovel.live.model.CatagoryItem;
import com.solnovel.live.model.CityInfo;
import com.solnovel.live.model.DealsInfo;
import com.solnovel.live.model.GrupnInfo;
import com.solnovel.live.model.GrupnSort;
import com.solnovel.live.model.IndexLive;
import com.solnovel.live.model.LocalService;
import com.solnovel.live.model.OrderListItem;
import com.solnovel.live.model.PerfectCatagoryItem;
import com.solnovel.live.model.SelectItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {
	/**
	 * Returns null when json is null, the key is absent or getString throws, so callers can assign
	 * the result straight into model fields and test for null instead of catching.
	 */
	private static String optString(JSONObject json,String key){
		String result =null;
		try{
			if(null != json && json.has(key)){
				result = json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace(); 
		}
		return result;
	}
	/**
	 * Reads the "list" array of the unwrapped envelope and returns null when unwrapping fails or
	 * the key is missing. A JSONException part way through, such as a non-numeric "orderid", is
	 * only printed, so the caller gets the orders read before it.
	 */
	public static List<OrderListItem> parseOrderList(String json){
		List<OrderListItem> orderList = null;
		JSONObject object =parseResponseObject(json);
		if(null==object ||!object.has("list")){
			return orderList;
		}
		try{
			JSONArray array = object.getJSONArray("list");
			orderList = new ArrayList<OrderListItem>();
			for(int i=0;i<array.length();i++){
				JSONObject item= array.getJSONObject(i);
				OrderListItem bean = new OrderListItem();
				// Each field is copied only when present, so an absent key leaves the bean's
				// default in place.
				if(item.has("orderid")){
					bean.setOrderId(item.getInt("orderid"));
				}
				if(item.has("tm")){
					bean.setTm(item.getInt("tm"));
				}
				if(item.has("title")){
					bean.setTitle(item.getString("title"));
				}
				if(item.has("status")){
					bean.setState(item.getString("status"));
				}
				if(item.has("address")){
					bean.setAdrress(item.getString("address"));
				}
				orderList.add(bean);
			}
		}catch(JSONException e){
			e.printStackTrace();
		}
		return orderList;
	}
	/**
	 * 解析城市列表
	 */
	public static List<CityInfo> parseCityList(String json){
		// Null means the response was unusable: no "msg", a "msg" other than "success", or no
		// "cities". An empty "cities" array gives an empty list, not null.
		List<CityInfo> cityList = null;
		try{
			// This reads the raw text directly rather than through parseResponseObject, so an e/d
			// envelope is not unwrapped here.
			JSONObject object =new JSONObject(json);
			if(null==object ||!object.has("msg")){
				return cityList;
			}
			if(!"success".equals(object.getString("msg"))){
				return cityList;
			}
			if(!object.has("cities")){
				return cityList;
			}
			cityList = new ArrayList<CityInfo>();
			JSONArray array = object.getJSONArray("cities");
			if(null==array ||array.length()<=0){
				return cityList;
			}
			for(int i=0;i<array.length();i++){
				CityInfo item =new CityInfo();
				 JSONObject obj =array.getJSONObject(i);
				 // A null element ends the loop instead of being skipped, so any cities after it
				 // are not added.
				 if(null==obj){
					 break;
				 }
				 if(obj.has("city_id")){
					 item.setCityid(obj.getString("city_id"));
				 }
				 if(obj.has("city_name")){
					 item.setCityname(obj.getString("city_name"));
				 }
				 if(obj.has("short_name")){
					 item.setShortname(obj.getString("short_name"));
				 }
				 if(obj.has("city_pinyin")){
					 item.setCitypinyin(obj.getString("city_pinyin"));
				 }
				 if(obj.has("short_pinyin")){
					 item.setShortpinyin(obj.getString("short_pinyin"));
				 }
				 cityList.add(item);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return cityList;
	}
	/*************home view**********************/
	public static IndexLive parseIndexLive(String json){
		IndexLive liveItem= null;
		JSONObject object =parseResponseObject(json);
		if(null==object){
			return liveItem;
		}
		liveItem = new IndexLive();
		if(object.has("data_version")){
			liveItem.setLiveVer(optString(object, "data_version"));
		}
		// Each section value is fetched as text and re-parsed by its list parser, which catches
		// its own errors. A malformed section therefore leaves only that section null or partly
		// filled without stopping the others.
		if(object.has("selectlist")){
			liveItem.setSelectList(parseSelectList(optString(object, "selectlist")));
		}
		if(object.has("bannerlist")){
			liveItem.setBannerList(parseCatagoryList(optString(object, "bannerlist")));
		}
		if(object.has("commonlist")){
			// The raw commonlist text is stored as navJson alongside its parsed list.
			String navJson = optString(object, "commonlist");
			List<CatagoryItem> navList = parseCatagoryList(navJson);
			liveItem.setNavJson(navJson);
			liveItem.setCommonList(navList);
		}
		if(object.has("likelist")){
			liveItem.setLikeList(parseCatagoryList(optString(object, "likelist")));
		}
		if(object.has("couponslist")){
			liveItem.setCouponsList(parseCatagoryList(optString(object, "couponslist")));
		}
		if(object.has("fivelist")){
			liveItem.setFiveList(parseCatagoryList(optString(object, "fivelist")));
		}
		// The whole response text is stored as liveJson only when isNull() is false.
		if(!liveItem.isNull()){
			liveItem.setLiveJson(json);
		}
		return liveItem;
	}
	/**
	 * Returns null for blank text, an empty array or a parse error before the first item;
	 * otherwise a list that stops at the first JSONException. Unlike parseCatagoryList, an empty
	 * array yields null rather than an empty list.
	 */
	public static  List<SelectItem> parseSelectList(String json){
		List<SelectItem> result=null;
		if(!StringUtils.isBlank(json)){
			try {
				JSONArray array = new JSONArray(json);
				if(null!=array && array.length()>0){
					result = new ArrayList<SelectItem>();
					for(int i=0;i<array.length();i++){
						SelectItem item = new SelectItem();
						JSONObject obj = array.getJSONObject(i);
						if(null== obj){
							break;
						}
						if (obj != null && obj.has("desc")) {
							item.desc = obj.getString("desc");
						}
						if (obj != null && obj.has("name")) {
							item.name = obj.getString("name");
						}
						if(obj !=null &&obj.has("appid")){
							item.appId = obj.getString("appid");
						}
						if (obj != null && obj.has("icon")) {
							item.icon = obj.getString("icon");
						}
						if (obj != null && obj.has("cpname")) {
							item.cpName = obj.getString("cpname");
						}
						if (obj != null && obj.has("price")) {
							item.price = obj.getString("price");
						}
						if (obj != null && obj.has("entry_url")) {
							// entry_url goes into webUrl here, whereas parseCategoryMap stores the
							// same key in entryUrl.
							item.webUrl = obj.getString("entry_url");
						}
						
						result.add(item);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	/**
	 * Parses a bare JSON array of title/url/ico/content objects. Blank text gives null, an empty
	 * array gives an empty list, and an error mid-array leaves the items read so far.
	 */
	public static List<CatagoryItem> parseCatagoryList(String json){
		List<CatagoryItem> catgList = null;
		if(!StringUtils.isBlank(json)){
			JSONArray result;
			try {
				result = new JSONArray(json);
				if(null!=result){
					catgList = new ArrayList<CatagoryItem>();
					for(int i=0;i<result.length();i++){
						JSONObject obj = result.getJSONObject(i);
						CatagoryItem catg = new CatagoryItem();
						if(obj !=null && obj.has("title")){
							catg.setTitle(obj.getString("title"));
						}
						if(obj !=null && obj.has("url")){
							catg.setUrl(obj.getString("url"));
						}
						if(obj !=null && obj.has("ico")){
							catg.setIco(obj.getString("ico"));
						}
						if(obj !=null && obj.has("content")){
							catg.setContent(obj.getString("content"));
						}
						// Index i always equals the list's current size at this point, so add(i,
						// ...) appends in array order.
						catgList.add(i, catg);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return catgList;
	}
	/**
	 * Unlike the other list parsers, a JSONException here discards the partial result and returns
	 * null. Each "item" value is read as text and re-parsed by parseCatagoryList, so a bad nested
	 * array leaves only that bean's item list null or partial.
	 */
	public static List<CatagoryBean> parseCatagoryBeanList(String json){
		List<CatagoryBean> catgBeanList = null;
		try{
			JSONObject object =parseResponseObject(json);
			if(null!=object &&object.has("navlist")){
				JSONArray navList = object.getJSONArray("navlist");
				catgBeanList = new ArrayList<CatagoryBean>();
				for(int i=0;i<navList.length();i++){
					JSONObject navItem =navList.getJSONObject(i);
					CatagoryBean bean = new CatagoryBean();
					if(navItem.has("sort")){
						bean.setSort(navItem.getString("sort"));
					}
					if(navItem.has("item")){
						bean.setItem(parseCatagoryList(navItem.getString("item")));
					}
					catgBeanList.add(bean);
				}
			}
		}catch(JSONException e){
			e.printStackTrace();
			catgBeanList = null;
		}
		return catgBeanList;
	}
	/**解析本地服务*******/
	public static List<LocalService>  parseLocalServiceList(String json){
		List<LocalService> serviceList=null;
		try {
			JSONObject object= new JSONObject(json);
			if(null==object ||!object.has("status")){
				return serviceList;
			}
			if(object.getInt("status")!=0){
				return serviceList;
			}
			String msg = optString(object, "message");
			if(!"ok".equals(msg)){
				return serviceList;
			}
			serviceList = new ArrayList<LocalService>();
			JSONArray results = object.getJSONArray("results");
			for(int i=0;i<results.length();i++){
				LocalService item = new LocalService();
				JSONObject obj=results.getJSONObject(i);
				
				// String fields go through optString, so a missing key leaves null instead of
				// aborting the item; the "telephne" key is read as spelled.
				item.uid = optString(obj, "uid");
				item.name =optString(obj, "name");
				item.address =optString(obj, "address");
				item.telephne =optString(obj,"telephne");
				item.business_area =optString(obj, "business_area");
				item.type =optString(obj, "type");
				// distance is read as an int here, while parseDealsList keeps its distance as
				// text.
				if(null!=obj && obj.has("distance")){
					item.distance =obj.getInt("distance");
				}
				JSONObject location = null;
				// The coordinates come from a nested location object; without that object, lat and
				// lng keep their defaults.
				if(obj.has("location")){
					 location = obj.getJSONObject("location");
				}
				if(null!=location && location.has("lat")){
					item.lat = location.getDouble("lat");
				}
				if(null!=location && location.has("lng")){
					item.lng = location.getDouble("lng");
				}
				if(null!=obj && obj.has("events")){
					// Only the first event in the array becomes grupn_info, as parseGrupnInfo
					// reads element 0 alone.
					item.grupn_info=parseGrupnInfo(obj.getString("events"));
				}
				serviceList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return serviceList;
	}
	/**解析团购列表*******/
	public static List<DealsInfo>  parseDealsList(String json){
		List<DealsInfo> dealsList=null;
		try {
			JSONObject object= new JSONObject(json);
			if(null==object ||!object.has("errno")){
				return dealsList;
			}
			if(object.getInt("errno")!=0){
				return dealsList;
			}
			String msg = optString(object, "msg");
			if(!"success".equals(msg)){
				return dealsList;
			}
			if(!object.has("data")){
				return dealsList;
			}
			JSONObject data = object.getJSONObject("data");
			dealsList = new ArrayList<DealsInfo>();
			JSONArray results = data.getJSONArray("deals");
			for(int i=0;i<results.length();i++){
				DealsInfo item = new DealsInfo();
				JSONObject obj=results.getJSONObject(i);
				// Every deal field, prices and counts included, is kept as the raw string from
				// optString, or null, with no numeric parsing.
				item.deal_id = optString(obj, "deal_id");
				item.image =optString(obj, "image");
				item.tiny_image =optString(obj, "tiny_image");
				item.title =optString(obj,"title");
				item.description =optString(obj, "description");
				item.market_price =optString(obj, "market_price");
				item.current_price =optString(obj, "current_price");
				item.promotion_price =optString(obj, "promotion_price");
				item.sale_num =optString(obj, "sale_num");
				
				item.score =optString(obj, "score");
				item.comment_num =optString(obj, "comment_num");
				item.distance =optString(obj, "distance");
				item.deal_murl =optString(obj, "deal_murl");
				
				dealsList.add(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dealsList;
	}
	/**
	 * Parses a JSON array of events and keeps only element 0. An empty array or a parse error
	 * gives null, and each field is a string or null from optString.
	 */
	public static GrupnInfo parseGrupnInfo(String json){
		GrupnInfo grupn_info =null;
		try {
			JSONArray result =new JSONArray(json);
			if(null!=result && result.length()>0){
				JSONObject obj=result.getJSONObject(0);
				if(null!=obj){
					 grupn_info =new GrupnInfo();
					 grupn_info.groupon_id =optString(obj, "groupon_id");
					 grupn_info.cn_name =optString(obj, "cn_name");
					 grupn_info.groupon_image =optString(obj, "groupon_image");
					 grupn_info.groupon_start =optString(obj, "groupon_start");
					 
					 grupn_info.groupon_end =optString(obj, "groupon_end");
					 grupn_info.groupon_price =optString(obj, "groupon_price");
					 grupn_info.regular_price =optString(obj,"regular_price");
					 grupn_info.groupon_url_mobile =optString(obj, "groupon_url_mobile");
					
					 
					 grupn_info.groupon_webapp_url =optString(obj, "groupon_webapp_url");
					 grupn_info.groupon_url_pc =optString(obj, "groupon_url_pc");
					 grupn_info.groupon_short_title =optString(obj, "groupon_short_title");
					 grupn_info.groupon_title =optString(obj, "groupon_title");
					 
					 
					 grupn_info.groupon_brandtag =optString(obj, "groupon_brandtag");
					 grupn_info.groupon_rebate =optString(obj, "groupon_rebate");
					 grupn_info.subcatg_list =optString(obj, "subcatg_list");
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return grupn_info;
	}
	/**
	 * Unwraps the common response envelope. When an "e" key is present it must be 1 and the "d"
	 * object is returned: {"e":1,"d":{"list":[]}} gives {"list":[]}, while {"e":0,"d":{}} gives
	 * null. Without "e", errorCode stays 1 and the whole object is returned as is. Blank text, bad
	 * JSON, or a missing or non-object "d" all give null.
	 */
	public static JSONObject parseResponseObject(String json){
		JSONObject object =null;
		if(!StringUtils.isBlank(json)){
			JSONObject result;
			try {
				result = new JSONObject(json);
				int errorCode = 1;
				if(null!=result){
					object =result;
					if(result.has("e")){
						errorCode = result.getInt("e");
						object =result.getJSONObject("d");
					}
				}
				if(errorCode!=1){
					object =null;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				object =null;
			}
		}
		return object;
	}
	/**
	 * Returns a map whose "topList" holds the category items from "cate" and whose "list" holds
	 * the select items from "list". It returns null when unwrapping fails or either array is
	 * missing or malformed; in that case the partly filled map is dropped.
	 */
	public static HashMap<String,ArrayList<?>> parseCategoryMap(String json){
		HashMap<String, ArrayList<?>> resultMap = new HashMap<String,ArrayList<?>>();
		JSONObject object = parseResponseObject(json);
		if(null!=object){
			ArrayList<SelectItem> resultList  = new ArrayList<SelectItem>();
			ArrayList<PerfectCatagoryItem> topList = new ArrayList<PerfectCatagoryItem>();
			try {
				JSONArray cateArray = object.getJSONArray("cate");
				for(int i=0;i<cateArray.length();i++){
					JSONObject cateItem =cateArray.getJSONObject(i);
					PerfectCatagoryItem catgItem = new PerfectCatagoryItem();
					if(cateItem.has("cateid")){
						catgItem.cateid = cateItem.getString("cateid");
					}
					if(cateItem.has("catename")){
						catgItem.catename = cateItem.getString("catename");
					}
					if(cateItem.has("parentid")){
						catgItem.parentid = cateItem.getString("parentid");
					}
					topList.add(catgItem);
				}
				// A fixed entry with empty cateid and parentid is inserted at index 0 after
				// parsing, so topList is one longer than "cate": three categories give four
				// entries, with this one first.
				PerfectCatagoryItem firstOne =new PerfectCatagoryItem();
				firstOne.cateid ="";
				firstOne.catename = "全部";
				firstOne.parentid ="";
				topList.add(0, firstOne);
				resultMap.put("topList", topList);
				
				JSONArray array = object.getJSONArray("list");
				// These items fill more SelectItem fields than parseSelectList does (tag,
				// price_unit, category, selectionid), but never appid.
				for(int i=0;i<array.length();i++){
					JSONObject obj= array.getJSONObject(i);
					SelectItem item = new SelectItem();
					if (obj != null && obj.has("desc")) {
						item.desc = obj.getString("desc");
					}
					if (obj != null && obj.has("name")) {
						item.name = obj.getString("name");
					}
					if (obj != null && obj.has("icon")) {
						item.icon = obj.getString("icon");
					}
					if (obj != null && obj.has("cpname")) {
						item.cpName = obj.getString("cpname");
					}
					if (obj != null && obj.has("price")) {
						item.price = obj.getString("price");
					}
					if (obj != null && obj.has("tag")) {
						item.tag = obj.getString("tag");
					}
					if (obj != null && obj.has("price_unit")) {
						item.priceUnit = obj.getString("price_unit");
					}
					if (obj != null && obj.has("entry_url")) {
						item.entryUrl = obj.getString("entry_url");
					}
					if (obj != null && obj.has("category")) {
						item.category = obj.getString("category");
					}
					if (obj != null && obj.has("selectionid")) {
						item.selectionId = obj.getString("selectionid");
					}
					resultList.add(item);
				}
				resultMap.put("list", resultList);
				return  resultMap;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Builds a two-level GrupnSort tree from "categories" after checking that "errno" is 0 and
	 * "msg" is "success". Each category's subcategories become its sub_sort list, which stays
	 * unset when that key is absent. An error mid-list returns the categories read so far.
	 */
	public static List<GrupnSort> parseGrupnSortList(String json){
		List<GrupnSort> result=null;
		try{
			JSONObject object =new JSONObject(json);
			if(null==object ||!object.has("errno")){
				return result;
			}
			if(!(object.getInt("errno")==0)){
				return result;
			}
			if(!"success".equals(optString(object, "msg"))){
				return result;
			}
			if(!object.has("categories")){
				return result;
			}
			result = new ArrayList<GrupnSort>();
			JSONArray array = object.getJSONArray("categories");
			for(int i=0;i<array.length();i++){
				GrupnSort item =new GrupnSort();
				 JSONObject obj =array.getJSONObject(i);
				
				 // Top-level entries use cat_name/cat_id and children use subcat_name/subcat_id,
				 // both mapped onto the same sort_name/sort_id fields.
				 item.sort_name =optString(obj, "cat_name");
				 item.sort_id =optString(obj, "cat_id");
				 if(obj.has("subcategories")){
					 JSONArray sub =obj.getJSONArray("subcategories");
					 if(null!=sub){
						 List<GrupnSort> subList = new ArrayList<GrupnSort>();
						 for(int j=0;j<sub.length();j++){
							 GrupnSort subItem =new GrupnSort();
							 JSONObject subObj =sub.getJSONObject(j);
							 subItem.sort_name =optString(subObj, "subcat_name");
							 subItem.sort_id =optString(subObj, "subcat_id");
							 subList.add(subItem);
						 }
						 item.sub_sort =subList;
					 }
				 }
				 result.add(item);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
	/**
	 * Reuses GrupnSort for a flat list under "districts", with the same errno/msg checks.
	 * district_name and district_id fill sort_name and sort_id, and sub_sort is never set.
	 */
	public static List<GrupnSort> parseDistrictList(String json){
		List<GrupnSort> result=null;
		try{
			JSONObject object =new JSONObject(json);
			if(null==object ||!object.has("errno")){
				return result;
			}
			if(!(object.getInt("errno")==0)){
				return result;
			}
			if(!"success".equals(optString(object, "msg"))){
				return result;
			}
			if(!object.has("districts")){
				return result;
			}
			result = new ArrayList<GrupnSort>();
			JSONArray array = object.getJSONArray("districts");
			for(int i=0;i<array.length();i++){
				GrupnSort item =new GrupnSort();
				 JSONObject obj =array.getJSONObject(i);
				
				 item.sort_name =optString(obj, "district_name");
				 item.sort_id =optString(obj, "district_id");
				
				 result.add(item);
			}
			
		}catch(JSONException e){
			e.printStackTrace();
		}
		return result;
	}
}
