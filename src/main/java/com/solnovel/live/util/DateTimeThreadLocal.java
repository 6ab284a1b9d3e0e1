/*
 * Gives each thread its own SimpleDateFormat for a date plus 24-hour time, created the first time
 * that thread calls get.
 */
package com.solnovel.live.util;

import java.text.SimpleDateFormat;

class DateTimeThreadLocal extends ThreadLocal {

    protected SimpleDateFormat createDateTimeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    protected Object initialValue() {
        return createDateTimeFormat();
    }
}
