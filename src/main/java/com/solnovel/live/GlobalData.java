/*
 * Static fields shared by every screen. cityList stays null until first needed and is then filled
 * once.
 */
package com.solnovel.live;

import com.solnovel.live.model.CityInfo;
import com.solnovel.live.model.LocationInfo;

import java.util.List;

/**
 * Process-wide state: where the user is, and the cities read from raw/city_sort.
 */
public class GlobalData {

    public static LocationInfo locationInfo = new LocationInfo();

    public static List<CityInfo> cityList;
}
