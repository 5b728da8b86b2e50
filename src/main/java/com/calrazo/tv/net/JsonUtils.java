/*
 * Reads values from org.json objects without failing on absent keys: strings come back as null
 * when the key is missing or JSON null, and ints fall back to -1.
 */
package com.calrazo.tv.net;

import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils {

    private static ThreadLocal<Map<String, SimpleDateFormat>> dateFormatCache = new DateFormatMapLocal();

    /**
     * @return 
     *     值不存在或为null时返回null<br/>
     */
    public static String getStringOrNull(String key, JSONObject jsonObj) {
        String ret = null;
        try {
            if (jsonObj.has(key) && !jsonObj.isNull(key)) {
                // getString turns numbers and booleans into text, so 5 comes back as "5".
                ret = jsonObj.getString(key);
            } 
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * An empty value, the text "null" or an absent key gives -1; any other text goes to
     * Integer.valueOf, so "12" gives 12 and "abc" throws NumberFormatException.
     */
    public static int getIntOrDefault(String key, JSONObject json) {
        String val = getStringOrNull(key, json);
        if (val == null || "".equals(val) || "null".equals(val) ) {
            return -1;
        } else {
            return Integer.valueOf(val);
        }
    }

}
