/*
 * Turns raw server response text into model objects. Every method except passThrough,
 * parseLongItems and parseShortItems drops the first 32 characters, parses the rest as a JSON
 * object and reads its "data" member. Most then pass that member's text to Gson to fill one model
 * class. parseVideoList and parseVideoWithCount walk the JSON by hand into lists of maps, calling
 * parseLongItems or parseShortItems for each group's items. A new Gson is made on each call, so no
 * state is shared between calls.
 */
package com.calrazo.tv.net;

import com.google.gson.Gson;
import com.calrazo.tv.model.Category;
import com.calrazo.tv.model.Channel;
import com.calrazo.tv.model.Commend;
import com.calrazo.tv.model.FilterVideo;
import com.calrazo.tv.model.FindVideo;
import com.calrazo.tv.model.HomeVideo;
import com.calrazo.tv.model.HotWord;
import com.calrazo.tv.model.PersonVideoData;
import com.calrazo.tv.model.PlayData;
import com.calrazo.tv.model.RandomPlayList;
import com.calrazo.tv.model.Splash;
import com.calrazo.tv.model.UpGrade;
import com.calrazo.tv.model.UpdateCollection;
import com.calrazo.tv.model.Variety;
import com.calrazo.tv.model.Video;
import com.calrazo.tv.model.VideoDetail;
import com.calrazo.tv.model.VideoLongItem;
import com.calrazo.tv.model.VideoShortItem;
import com.calrazo.tv.model.YunPanVideo;
import com.calrazo.tv.module.poll.model.LBChannelList;
import com.calrazo.tv.module.poll.model.LBOrderList;
import com.calrazo.tv.module.poll.model.LBOrderSiteList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 返回数据解析
 */
public class ResponseParser {

    /**
     * Input shorter than 32 characters throws StringIndexOutOfBoundsException, and text after the
     * prefix that is not a JSON object throws JSONException. A missing "data" becomes "" through
     * optString, which Gson maps to null, so the result is null rather than an empty Splash.
     */
    public static Splash parseSplash(String jsonString) throws JSONException{
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        Splash splash = gson.fromJson(root.optString("data"), Splash.class);
        return splash;
    }

    /**
     * Same steps as parseSplash; an object under "data" reaches Gson as its serialized JSON text,
     * JSON fields that Commend does not declare are ignored, and fields that are absent keep their
     * defaults.
     */
    public static Commend parseCommend(String jsonString) throws JSONException{
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        Commend commend = gson.fromJson(root.optString("data"), Commend.class);
        return commend;
    }

    /**
     * A JSON value whose type does not fit its Channel field makes Gson throw JsonSyntaxException,
     * which is unchecked and not covered by the throws clause.
     */
    public static Channel parseChannel(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        Channel channel = gson.fromJson(root.optString("data"), Channel.class);
        return channel;
    }

    public static Category parseCategory(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        Category category = gson.fromJson(root.optString("data"), Category.class);
        return category;
    }

    /**
     * Expects data.data to be an array of groups, and each group becomes a map with tagId, isMini
     * and list. When either "data" level is absent, the result holds an empty list.
     */
    public static Video parseVideoList(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        Video video = new Video();
        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        JSONObject root = new JSONObject(jsonString);
        JSONObject dataObject = null;
        JSONArray array = null;
        // Throws JSONException when "data" is present but is not an object, for example a string
        // or an array.
        if (root.has("data"))
            dataObject = root.getJSONObject("data");
        if (dataObject != null && dataObject.has("data"))
            array = dataObject.getJSONArray("data");
        // A missing inner array gives size 0, so the loop is skipped instead of using a null
        // array.
        int size = array == null ? 0 : array.length();
        for (int index = 0; (index < size); index++) {
            JSONObject obj = array.getJSONObject(index);
            HashMap<String, Object> map = new HashMap<String, Object>();
            String isMini = JsonUtils.getStringOrNull("isMini", obj);
            map.put("tagId", JsonUtils.getStringOrNull("tagId", obj));
            map.put("isMini", isMini);
            // Only the exact text "0" selects long items; "1", any other value and a missing
            // isMini all take the short-item path.
            if ("0".equals(isMini)) {//长视频
                // A group without "list" gives "" here, and new JSONArray("") throws
                // JSONException, which fails the whole parse.
                map.put("list", parseLongItems(obj.optString("list")));
            } else {
                map.put("list", parseShortItems(obj.optString("list")));
            }
            listData.add(map);
        }
        // The error is read from the outer data object, next to the group array, not from the
        // root.
        video.setError(dataObject == null ? null : JsonUtils.getStringOrNull("error", dataObject));
        video.setData(listData);
        return video;
    }

    /**
     * Takes bare JSON array text with no prefix and converts each element through its JSON text,
     * keeping array order; "[]" gives an empty list, and an element that is not an object throws
     * JSONException.
     */
    public static ArrayList<VideoLongItem> parseLongItems(String jsonString) throws JSONException {
        ArrayList<VideoLongItem> listData = new ArrayList<VideoLongItem>();
        Gson gson = new Gson();
        JSONArray array = new JSONArray(jsonString);
        for (int index = 0, size = array.length(); (index < size); index++) {
            listData.add(gson.fromJson(array.getJSONObject(index).toString(), VideoLongItem.class));

        }
        return listData;
    }

    /**
     * Mirror of parseLongItems for VideoShortItem, with the same empty and error cases.
     */
    public static ArrayList<VideoShortItem> parseShortItems(String jsonString) throws JSONException {
        ArrayList<VideoShortItem> listData = new ArrayList<VideoShortItem>();
        Gson gson = new Gson();
        JSONArray array = new JSONArray(jsonString);
        for (int index = 0, size = array.length(); (index < size); index++) {
            listData.add(gson.fromJson(array.getJSONObject(index).toString(), VideoShortItem.class));
        }
        return listData;
    }

    public static FilterVideo parseFilterVideo(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        FilterVideo filterVideo = gson.fromJson(root.optString("data"), FilterVideo.class);
        return filterVideo;
    }

    public static FindVideo parseFindVideo(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        FindVideo findVideo = gson.fromJson(root.optString("data"), FindVideo.class);
        return findVideo;
    }

    public static PersonVideoData parsePersonVideoData(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        PersonVideoData personVideoData = gson.fromJson(root.optString("data"), PersonVideoData.class);
        return personVideoData;
    }

    /**
     * Same prefix-and-Gson path, filling PlayData; it returns null when "data" is absent or JSON
     * null.
     */
    public static PlayData parsePlayData(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        PlayData playData = gson.fromJson(root.optString("data"), PlayData.class);
        return playData;
    }

    /**
     * Same path into UpGrade; a response of exactly 32 characters leaves "", which is not a JSON
     * object, so it throws JSONException.
     */
    public static UpGrade parseUpGrade(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        UpGrade upGrade = gson.fromJson(root.optString("data"), UpGrade.class);
        return upGrade;
    }

    public static Variety parseVariety(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        Variety variety = gson.fromJson(root.optString("data"), Variety.class);
        return variety;
    }

    public static VideoDetail parseVideoDetail(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        VideoDetail videoDetail = gson.fromJson(root.optString("data"), VideoDetail.class);
        return videoDetail;
    }

    public static HotWord parseHotWord(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        HotWord hotWord = gson.fromJson(root.optString("data"), HotWord.class);
        return hotWord;
    }

    public static UpdateCollection parseUpdateCollection(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        UpdateCollection updateCollection = gson.fromJson(root.optString("data"), UpdateCollection.class);
        return updateCollection;
    }

    /**
     * A variant of parseVideoList in which data.data is one object instead of an array, so the
     * list holds at most one map, and that map also carries count.
     */
    public static Video parseVideoWithCount(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        Video video = new Video();
        ArrayList<HashMap<String, Object>> listData = new ArrayList<HashMap<String, Object>>();
        JSONObject root = new JSONObject(jsonString);
        JSONObject dataObject = null;
        JSONObject objects = null;
        if (root.has("data"))
            dataObject = root.getJSONObject("data");
        if (dataObject != null && dataObject.has("data"))
            objects = dataObject.getJSONObject("data");
        JSONObject obj = objects;
        if (obj != null) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            String isMini = JsonUtils.getStringOrNull("isMini", obj);
            // count is -1 when it is missing, empty or null; "count":"25" and "count":25 both give
            // 25.
            int count = JsonUtils.getIntOrDefault("count", obj);
            map.put("tagId", JsonUtils.getStringOrNull("tagId", obj));
            map.put("isMini", isMini);
            map.put("count", count);
            if ("0".equals(isMini)) {//长视频
                map.put("list", parseLongItems(obj.optString("list")));
            } else {
                map.put("list", parseShortItems(obj.optString("list")));
            }
            listData.add(map);
        }
        video.setError(dataObject == null ? null : JsonUtils.getStringOrNull("error", dataObject));
        video.setData(listData);
        return video;
    }

    public static RandomPlayList parseRandomPlayList(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        RandomPlayList randomPlayList = gson.fromJson(root.optString("data"), RandomPlayList.class);
        return randomPlayList;
    }

    public static YunPanVideo parseYunPanVideo(String jsonString) throws JSONException {
        jsonString = jsonString.substring(32);
        JSONObject root = new JSONObject(jsonString);
        Gson gson = new Gson();
        YunPanVideo yunPanVideo = gson.fromJson(root.optString("data"), YunPanVideo.class);
        return yunPanVideo;
    }

	/**
	 * Returns the input untouched, including its first 32 characters, so callers get the full raw
	 * text.
	 */
	public static String passThrough(String jsonString) {
		return jsonString;
	}

	public static HomeVideo parseHomeVideo(String jsonString) throws JSONException {
		jsonString = jsonString.substring(32);
		JSONObject root = new JSONObject(jsonString);
		Gson gson = new Gson();
		HomeVideo homeVideo = gson.fromJson(root.optString("data"), HomeVideo.class);
		return homeVideo;
	}
	
	
	/**
	 * Same prefix-and-Gson path, filling LBChannelList from the poll module's models.
	 */
	public static LBChannelList parseLbChannelList(String jsonString) throws JSONException {
		jsonString = jsonString.substring(32);
		JSONObject root = new JSONObject(jsonString);
		Gson gson = new Gson();
		LBChannelList channelList = gson.fromJson(root.optString("data"), LBChannelList.class);
		return channelList;
	}
	
	public static LBOrderList parseLbOrderList(String jsonString) throws JSONException {
		jsonString = jsonString.substring(32);
		JSONObject root = new JSONObject(jsonString);
		Gson gson = new Gson();
		LBOrderList orderList = gson.fromJson(root.optString("data"), LBOrderList.class);
		return orderList;
	}
	
	/**
	 * Same path for LBOrderSiteList; an absent "data" again yields null, not an empty list.
	 */
	public static LBOrderSiteList parseLbOrderSiteList(String jsonString) throws JSONException {
		jsonString = jsonString.substring(32);
		JSONObject root = new JSONObject(jsonString);
		Gson gson = new Gson();
		LBOrderSiteList siteList = gson.fromJson(root.optString("data"), LBOrderSiteList.class);
		return siteList;
	}

}
