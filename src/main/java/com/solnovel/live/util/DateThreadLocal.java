/*
 * Gives each thread its own yyyy-MM-dd SimpleDateFormat, because a single SimpleDateFormat must
 * not be shared across threads.
 */
package com.solnovel.live.util;

import java.text.SimpleDateFormat;

class DateThreadLocal extends ThreadLocal {

    protected SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd");
    }

    @Override
    protected Object initialValue() {
        return createDateFormat();
    }
}
