/*
 * Gives each thread its own map from strings to SimpleDateFormat, created empty on that thread's
 * first get().
 */
package com.calrazo.tv.net;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

class DateFormatMapLocal extends ThreadLocal<Map<String, SimpleDateFormat>> {

    @Override protected Map<String, SimpleDateFormat> initialValue() {
        return createDateFormatMap();
    }

    /**
     * An overridable factory for each thread's map.
     */
    protected Map<String, SimpleDateFormat> createDateFormatMap() {
        return new HashMap<String, SimpleDateFormat>();
    }

}
