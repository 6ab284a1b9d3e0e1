/*
 * Static url helpers: the host of a url, UTF-8 percent-decoding, and a tel: prefix check.
 */
package com.solnovel.live.util;

import android.net.Uri;

import java.net.URLDecoder;

public class UrlUtil {

    /**
     * The host of the url, or "" when it has none.
     */
    public static String getDomain(String url) {
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * The url with its %-escapes decoded as UTF-8, or the url itself when it cannot be decoded.
     */
    public static String decode(String url) {
        try {
            // URLDecoder also turns "+" into a space; a malformed escape throws and lands in the
            // catch.
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public static boolean isTelUrl(String url) {
        // The check is case-sensitive, so "TEL:" does not match; a null url gives false.
        return url != null && url.startsWith("tel:");
    }
}
