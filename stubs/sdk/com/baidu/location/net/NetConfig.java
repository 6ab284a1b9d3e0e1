package com.baidu.location.net;

/**
 * Stand-in for the location SDK's network settings: the location server's address and the request
 * clock.
 */
public class NetConfig {

    public static final String LOCATION_URL = "http://loc.map.baidu.com/sdk.php";

    public static long getTime() {
        return System.currentTimeMillis();
    }
}
