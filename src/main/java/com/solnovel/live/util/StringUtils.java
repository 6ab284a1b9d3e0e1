package com.solnovel.live.util;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

public class StringUtils {

    private static final Pattern emailPattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");

    /**
     * One formatter per thread, because SimpleDateFormat keeps mutable state between calls.
     */
    private static final ThreadLocal<SimpleDateFormat> dateTimeFormat = new DateTimeThreadLocal();
    private static final ThreadLocal<SimpleDateFormat> dateFormat = new DateThreadLocal();

    public static boolean isBlank(String str) {
        // Whitespace-only text such as "  " counts as blank here, whereas isEmpty treats it as
        // non-empty.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String urlEncodeIfNeeded(String str) {
        // The byte count differs from the character count only when some character takes more than
        // one byte in the default charset. So "abc" is returned unchanged, while Chinese text is
        // percent-encoded as UTF-8. ASCII-only text is never encoded, even when it contains spaces
        // or &.
        if (!isEmpty(str) && str.getBytes().length != str.length()) {
            try {
                return URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException occurred. ", e);
            }
        }
        return str;
    }

    public static double parseDoubleSafe(String str) {
        double d = 0.0;
        try {
            // A null input throws NullPointerException and "abc" throws NumberFormatException;
            // both are caught here and the method returns 0.0.
            d = Double.parseDouble(str);
        } catch (Exception e) {
        }
        return d;
    }

    public static boolean isSolnovelUrl(String url) {
        boolean ret = false;
        if (url != null) {
            ret = url.indexOf("solnovel://") == 0 ? true : false;
            Log.i("CHECK URL", (ret ? "合法蓝鲸URL：" : "不合法蓝鲸URL：") + url);
        }
        return ret;
    }


    public static String formatPriceFromCents(String price) {
        if (price == null) {
            return "0.0";
        } else {
            // Example: "1999" becomes 19.99, which the one-decimal pattern prints as 20.0.
            // Non-numeric text parses to 0 and prints as 0.0.
            double priceValue = parseDoubleSafe(price) / 100.;
            DecimalFormat formater = new DecimalFormat("#####0.0");
            return formater.format(priceValue);
        }
    }

    /**
     * Formats a distance given in meters; values above 1000 are shown in km
     */
    public static String formatDistance(String meters) {
        if (meters == null) {
            return "0 m";
        } else {
            DecimalFormat formater = new DecimalFormat("#####0.0");
            double metersValue = parseDoubleSafe(meters);
            if (metersValue > 1000) {
                return formater.format(metersValue / 1000) + " km";
            } else {
                // The caller's own text is returned here, so "800" gives "800 m" and "1000" stays
                // in meters, since only values above 1000 switch to km. Non-numeric "abc" gives
                // "abc m", while "1500" takes the branch above and gives "1.5 km".
                return meters + " m";
            }
        }
    }

}
