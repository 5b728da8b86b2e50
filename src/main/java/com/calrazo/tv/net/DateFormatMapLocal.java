package com.calrazo.tv.net;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

class DateFormatMapLocal extends ThreadLocal {

    @Override protected Object initialValue() {
        return createDateFormatMap();
    }

    protected Map<String, SimpleDateFormat> createDateFormatMap() {
        return new HashMap<String, SimpleDateFormat>();
    }

}
