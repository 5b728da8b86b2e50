/*
 * A Command whose buildUrl form-encodes every parameter as UTF-8 and appends the result to the
 * base URL after '?'; ApiRequests.buildReport creates it.
 */
package com.calrazo.tv.net;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import com.calrazo.tv.command.Command;

/**
 * 参数以查询串形式拼接到url后
 */
class QueryStringCommand extends Command {

    final ApiRequests owner;

    QueryStringCommand(ApiRequests owner) {
        this.owner = owner;
    }

    /**
     * Pairs follow the map's iteration order, and form encoding turns spaces into '+', so url=a b
     * is sent as url=a+b; with no parameters the URL ends in a bare '?'.
     */
    @Override protected void buildUrl() {
        Map<String,String> params = getParams();

        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        String querystring = URLEncodedUtils.format(pairs, "utf-8");
        setUrl(getBaseUrl() + "?" + querystring);
    }

}
