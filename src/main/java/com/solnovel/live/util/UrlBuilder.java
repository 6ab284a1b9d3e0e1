package com.solnovel.live.util;

import android.app.Activity;
import android.content.Context;

import com.solnovel.live.GlobalData;
import com.solnovel.live.LiveApplication;
import com.solnovel.live.model.LocationInfo;
import com.solnovel.live.model.UserInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL builder. Utility to add city, app version and timestamp parameters.
 */
public class UrlBuilder {
    /**
     * Append the city, user phone, location, app version and timestamp
     * parameters to the url.
     * 
     * @param context activity whose application holds the user info
     * @param url the url to append the parameters to
     * 
     * @return the url with the parameters appended
     */
    public static String appendCommonParams(Context context, String url) {
        // context must be an Activity whose application is a LiveApplication, otherwise these
        // casts throw ClassCastException.
        Activity activity = (Activity)context;
        LiveApplication app = (LiveApplication)activity.getApplication();
        UserInfo userInfo = app.getUserInfo();
        
        // The city parameter is always sent, as a bare "city=" when no city is known.
        StringBuffer paramsBf = new StringBuffer("city=");
        LocationInfo localInfo = GlobalData.locationInfo;
        String city = "";
        if (localInfo != null) {
            if (localInfo.getLocalCity() != null) {
                city = localInfo.getLocalCity().getShortname();
                try {
                    // Encoded as UTF-8 form data, so for example a space becomes "+".
                    city = URLEncoder.encode(city, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                paramsBf.append(city);
            }
        }
        if (userInfo != null) {
           if (!userInfo.getPhone().isEmpty()) {
               paramsBf.append("&");
               paramsBf.append("phone=");
               String phone = userInfo.getPhone();
               paramsBf.append(phone);
           }
        }
      
        
        // Street, lat and lng are sent only when isAutoLocal() is true. The street value is the
        // street name followed directly by the number, with any blank part left out.
        if (localInfo != null && localInfo.isAutoLocal()) {
            paramsBf.append("&");
            paramsBf.append("street=");
            String street = "";
            if (!StringUtils.isBlank(localInfo.getLocalStreet())) {
                street += localInfo.getLocalStreet();
            }
            if (!StringUtils.isBlank(localInfo.getLocalStreetNumber())) {
                street += localInfo.getLocalStreetNumber();
            }
            try {
                street = URLEncoder.encode(street, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            
            paramsBf.append(street);
            paramsBf.append("&");
            
            paramsBf.append("lat=");
            paramsBf.append(localInfo.getLocalLatitude());
            paramsBf.append("&");
            paramsBf.append("lng=");
            paramsBf.append(localInfo.getLocalLongitude());
        }
        
        String appVersion = AppUtils.getVersionName(context);
        paramsBf.append("&app_ver=").append(appVersion);
        
        long timestamp = System.currentTimeMillis();
        // Milliseconds since the epoch, so no two calls a millisecond apart build the same URL.
        paramsBf.append("&timestamp=").append(String.valueOf(timestamp));
        
        StringBuffer uriBuffer = new StringBuffer();
        
        // deal if url context have parameter
        if (url.contains("?")) {
            // For example "a?x=1" becomes "a?x=1&city=..." while "a" becomes "a?city=...".
            uriBuffer.append(url).append("&");
        } else {
            uriBuffer.append(url).append("?");
        }
        uriBuffer.append(paramsBf.toString());
        return uriBuffer.toString();
    }
    
    /**
     * Append the city, app version and timestamp parameters to the url.
     * 
     * @param context context used to read the app version
     * @param url the url to append the parameters to
     * 
     * @return the url with the parameters appended
     */
    public static String appendCityParams(Context context, String url) {
        // Like appendCommonParams without phone or street data; nothing is cast, so any Context
        // works.
        StringBuffer paramsBf = new StringBuffer("city=");
        LocationInfo localInfo = GlobalData.locationInfo;
        String city = "";
        if (localInfo != null){
                if(localInfo.getLocalCity() != null){
                    city = localInfo.getLocalCity().getShortname();
                    try {
                        city = URLEncoder.encode(city, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    paramsBf.append(city);
                }
         }
        
        String appVersion = AppUtils.getVersionName(context);
        paramsBf.append("&app_ver=").append(appVersion);
        
        long timestamp = System.currentTimeMillis();
        paramsBf.append("&timestamp=").append(String.valueOf(timestamp));
        
        StringBuffer uriBuffer = new StringBuffer();
        
        // deal if url context have parameter
        if(url.contains("?")){
            uriBuffer.append(url).append("&");
        }else{
            uriBuffer.append(url).append("?");
        }
        uriBuffer.append(paramsBf.toString());
        return uriBuffer.toString();
    }
    
}
