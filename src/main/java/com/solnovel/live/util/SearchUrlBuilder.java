/*
 * Builds place-search request URLs from templates holding {name} tokens, choosing the template by
 * whether the shared GlobalData.locationInfo was located automatically. fillIndustryType picks the
 * industry filter from keyword groups. Then the page number, coordinates, city and keyword are
 * substituted, and the city name and keyword are URL-encoded. The city falls back to the default
 * city when no local city is set.
 */
package com.solnovel.live.util;

import com.solnovel.live.GlobalData;
import com.solnovel.live.model.CityInfo;
import com.solnovel.live.model.LocationInfo;

import java.net.URLEncoder;

public class SearchUrlBuilder {
	/**
	 * Index 0 and 1 match key groups A and B. Index 2 is the fallback for a keyword in neither
	 * group, in both builders.
	 */
	final static String[] INDUSTRY_TYPES = {"hotel","cater","life"};
	final static String[] GROUPON_TYPES = {"4","1","3","2"};
	final static String[] GROUPON_KEYS_A ={"酒店","宾馆","旅馆","住宿","客栈"};
	final static String[] GROUPON_KEYS_B ={"餐","饭","菜","烤鸭","火锅","小吃"};
	final static String[] GROUPON_KEYS_C ={"洗衣","干洗","美发","理发","家政"};
	public static String buildKeywordSearchUrl(String keyword,int pageNum){
		String reslult="";
        LocationInfo loation = GlobalData.locationInfo;
		
	   // An auto-located user gets an event search around lat/lng within the radius, sorted by
	   // distance; any other user gets a region search by city name with an industry filter.
	   if(loation.isAutoLocal()){
		   reslult ="http://api.map.baidu.com/place/v2/eventsearch?query={wd}&event=groupon&page_num={page_num}&filter=sort_name:distance|sort_rule:1&region={city}&location={lat},{lng}&radius=10000&output=json&ak=YOUR_BAIDU_AK"
		   +"&mcode=YOUR_MCODE&page_size=12";
	   } else {
		   reslult =  "http://api.map.baidu.com/place/v2/search?q={wd}&region={city}&page_num={page_num}&scope=2&filter=industry_type:{industry_type}&output=json&ak=YOUR_BAIDU_AK"
		    		+"&mcode=YOUR_MCODE&page_size=12";
	
	   }
	   for(int i=0;i<GROUPON_KEYS_A.length;i++){
		   if(reslult.contains("{groupon_type}")){
			   if(keyword.contains(GROUPON_KEYS_A[i])){
				   reslult = reslult.replace("{groupon_type}", GROUPON_TYPES[0]);
				   break;
			   }
		   }
	   }
	   
	   for(int i=0;i<GROUPON_KEYS_B.length;i++){
		   if(reslult.contains("{groupon_type}")){
			   if(keyword.contains(GROUPON_KEYS_B[i])){
				   reslult = reslult.replace("{groupon_type}", GROUPON_TYPES[1]);
				   break;
			   }
		   }
	   }
	   for(int i=0;i<GROUPON_KEYS_C.length;i++){
		   if(reslult.contains("{groupon_type}")){
			   if(keyword.contains(GROUPON_KEYS_C[i])){
				   reslult = reslult.replace("{groupon_type}", GROUPON_TYPES[2]);
				   break;
			   }
		   }
	   }
	   // The region template's industry filter is picked from the keyword as in
	   // buildNearbySearchUrl.
	   reslult = fillIndustryType(reslult, keyword);
	   String searKey =keyword;
	   // Only a keyword equal to "ktv", ignoring case, is swapped for a fixed search term: "KTV"
	   // matches, "ktv bar" does not.
	   if("ktv".equals(searKey.toLowerCase())){
		   searKey="唱歌";
	   }
	   CityInfo city = loation.getLocalCity();
	   if(null ==loation.getLocalCity()){
		   city= loation.getDefualtCity();
	   }
	   // Replacing a token the template lacks changes nothing, so each template takes only the
	   // values it names; the event template, having no {industry_type}, also passed through
	   // fillIndustryType unchanged.
	   return reslult.replace("{page_num}", String.valueOf(pageNum))
		   .replace("{city}", URLEncoder.encode(city.getCityname()))
		   .replace("{wd}", URLEncoder.encode(searKey))
		   .replace("{lng}", String.valueOf(loation.getLocalLongitude()))
		   .replace("{lat}", String.valueOf(loation.getLocalLatitude()));
	}
	
	public static String buildNearbySearchUrl(String key,int pageNum){
		String reslt="";
        LocationInfo loation = GlobalData.locationInfo;
		
		// Auto-located: filter by industry and sort by distance within the radius around lat/lng;
		// otherwise the same region search the keyword builder uses.
		if(loation.isAutoLocal()){
			reslt = "http://api.map.baidu.com/place/v2/search?query={wd}&page_num={page_num}&filter=industry_type:{industry_type}|sort_name:distance|sort_rule:1&scope=2&location={lat},{lng}&radius=10000&output=json&ak=YOUR_BAIDU_AK"
	    			+"&mcode=YOUR_MCODE&page_size=12";
	    } else {
	    	reslt =  "http://api.map.baidu.com/place/v2/search?q={wd}&region={city}&page_num={page_num}&scope=2&filter=industry_type:{industry_type}&output=json&ak=YOUR_BAIDU_AK"
		    		+"&mcode=YOUR_MCODE&page_size=12";
		
	    }
		reslt = fillIndustryType(reslt, key);
	   
	   // Falls back to the default city when no local city is known, as the keyword search does.
	   CityInfo city = loation.getLocalCity();
	   if(null ==city){
		   city= loation.getDefualtCity();
	   }
	   reslt = reslt.replace("{page_num}", String.valueOf(pageNum))
	   .replace("{lng}", String.valueOf(loation.getLocalLongitude()))
	   .replace("{lat}", String.valueOf(loation.getLocalLatitude()))
	   .replace("{city}", URLEncoder.encode(city.getCityname()))
	   .replace("{wd}", URLEncoder.encode(key));
	   return reslt;
	}

	/** Fills {industry_type}: key group A gives hotel, then group B cater, anything else life. */
	private static String fillIndustryType(String reslt, String key){
		// Group A is tried first, so a key holding entries from both A and B gets hotel. The
		// contains check on the token stops later groups once it has been filled.
		for(int i=0;i<GROUPON_KEYS_A.length;i++){
		   if(reslt.contains("{industry_type}")){
			   if(key.contains(GROUPON_KEYS_A[i])){
				   reslt = reslt.replace("{industry_type}", INDUSTRY_TYPES[0]);
				   break;
			   }
		   }
		}
	   
		for(int i=0;i<GROUPON_KEYS_B.length;i++){
		   if(reslt.contains("{industry_type}")){
			   if(key.contains(GROUPON_KEYS_B[i])){
				   reslt = reslt.replace("{industry_type}", INDUSTRY_TYPES[1]);
				   break;
			   }
		   }
		}
	   // Only a still-unfilled token is replaced here, so a key matching neither group gets life,
	   // and a template without the token comes back unchanged.
	   return reslt.replace("{industry_type}", INDUSTRY_TYPES[2]);
	}
}
