/*
 * Builds request Command objects for the server endpoints, with one factory method per endpoint on
 * a lazily created shared instance. Every method returns a new Command set to GET, with caching
 * and signing on, retry off and an HttpTag set; parameters are added in call order. Most URLs join
 * one base path, taken from StoragePaths.apiPath, to an endpoint name. The play-source request
 * instead takes its URL from the caller's key, and the report request uses its own host and a
 * query-string command. Commands are only built here, never sent.
 */
package com.calrazo.tv.net;

import android.text.TextUtils;

import com.calrazo.tv.command.Command;
import com.calrazo.tv.command.HttpTagDispatch.HttpTag;
import com.calrazo.tv.prefs.StoragePaths;
import com.calrazo.tv.prefs.UpdateVersionPrefs;
import com.calrazo.tv.utils.DeviceInfo;
import com.calrazo.tv.utils.MakerUrlBuilder;

public class ApiRequests {

	/**
	 * Stays null until the first getInstance() call, then holds one instance for as long as the
	 * class stays loaded.
	 */
	private static ApiRequests instance = null;

	private ApiRequests() {

	}

	/**
	 * The method is synchronized so that two threads calling at the same moment cannot both see
	 * null and build separate instances.
	 */
	public static synchronized ApiRequests getInstance() {
		if (instance == null) {
			instance = new ApiRequests();
		}
		return instance;
	}

	/**
	 * Computed once when the class initializes, so changing StoragePaths.apiPath later does not
	 * affect requests built afterwards.
	 */
	private static final String baseUrl = "http://api.m.v.videoapp.example/" + StoragePaths.apiPath + "/";

    /**
     * fp is passed to addParam unchecked, so a null or empty value is handed on as it is.
     */
    public Command buildWelcome(String fp) {
        Command command = new Command();
        command.setEnableCache(true);
        command.setEnableSign(true);
        command.setEnableRetry(false);
        command.setTag(HttpTag.FANQIE_TV_SPLASH);
        command.setMethod("GET");
        command.setUrl(baseUrl + "welcome");
        command.addParam("fp", fp);
        return command;
    }

    /**
     * id, cat, site, index and fp are each added even when empty, in that order.
     */
    public Command buildPlayData(String id, String cat, String site, String index, String fp) {
        Command command = new Command();
        command.setEnableCache(true);
        command.setEnableSign(true);
        command.setEnableRetry(false);
        command.setTag(HttpTag.PLAY_DATA);
        command.setMethod("GET");
        command.setUrl(baseUrl + "getPlayData");
        command.addParam("id", id);
        command.addParam("cat", cat);
        command.addParam("site", site);
        command.addParam("index", index);
        command.addParam("fp", fp);
        return command;
    }

	/**
	 * ut is the only optional parameter here and is left out when updateType is null or empty; cpu
	 * always carries DeviceInfo.getDeviceFingerprint().
	 */
	public Command buildUpgrade(String fingerprint, String updateType) {
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.UPGRADE);
		command.setMethod("GET");
		command.setUrl(baseUrl + "upgrade");
		command.addParam("fp", fingerprint);
		if(!TextUtils.isEmpty(updateType)){
			command.addParam("ut", updateType);
		}
		command.addParam("cpu", DeviceInfo.getDeviceFingerprint());
		// ins is 0 only when the stored update state equals -258 and is 1 for any other state; for
		// example, state 0 gives "1".
		command.addParam("ins", String.valueOf((UpdateVersionPrefs.getUpdateState() != -258?1:0)));
		return command;
	}

	/**
	 * Same shape as buildPlayData, with from and count in place of index; all six values are added
	 * unchanged.
	 */
	public Command buildVarietyVideo(String id, String cat, String site, String from, String count, String fp) {
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.VARIETY_SHOW_VIDEO);
		command.setMethod("GET");
		command.setUrl(baseUrl + "getZyVideo");
		command.addParam("id", id);
		command.addParam("cat", cat);
		command.addParam("site", site);
		command.addParam("from", from);
		command.addParam("count", count);
		command.addParam("fp", fp);
		return command;
	}

	/**
	 * The type argument is sent under the name cat, and cpu again carries the device fingerprint
	 * rather than a value from the caller.
	 */
	public Command buildVideoDetail(String id,String type,String fp,String level){
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.VIDEO_DETAIL);
		command.setMethod("GET");
		command.setUrl(baseUrl + "videoDetail");
		command.addParam("id", id);
		command.addParam("cat", type);
		command.addParam("fp", fp);
		command.addParam("level", level);
		command.addParam("cpu",DeviceInfo.getDeviceFingerprint());
		return command;
	}

	/**
	 * No base path is used here: the URL is key followed by what MakerUrlBuilder.buildMakerUrl
	 * returns for that same key.
	 */
	public Command buildPlaySource(String key, String quality, String sign,String fp) {
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.PLAY_SOURCE);
		command.setMethod("GET");
		command.setUrl(key+ MakerUrlBuilder.buildMakerUrl(key) );
        command.addParam("quality",quality);
        command.addParam("fp",fp);
        // sign is an &-separated list of name=value pairs merged into the parameters after quality
        // and fp; empty pieces and pieces without '=' are skipped.
        if (!TextUtils.isEmpty(sign) ) {
        	String signs[] =sign.split("&");
        	if(signs!=null && signs.length>0){
        		 for (int index = 0; index < signs.length; index++) {
					String value = signs[index];
					if(TextUtils.isEmpty(value) || !value.contains("=")){
						continue;
					}
					// A split limit of 2 keeps any later '=' in the value, so "a=1&b=x=y&c" yields
					// a=1 and b=x=y and skips c; "k=" gives k with an empty value.
					command.addParam(value.split("=", 2)[0], value.split("=", 2)[1]);
				 }
           }
        }        
		return command;
	}

	/**
	 * Takes only qid and ypUrl and, unlike most builders here, adds no fp.
	 */
	public Command buildYunpanPlaylink(String qid, String ypUrl) {
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.YUNPAN_PLAYLINK);
		command.setMethod("GET");
		command.setUrl(baseUrl + "getYunpanPlaylink");
		command.addParam("qid",qid );
		command.addParam("ypUrl",ypUrl );
		return command;
	}

    //统计
	public Command buildReport(String stt, String id, String type, String e, String filter, String f, String qua, String url, String pt, String et, String ec,
                               String rnd) {
		// QueryStringCommand puts the parameters into the URL's query string. stt, e, url and rnd
		// are always added, even when empty; flt, id, type, f, qua, pt, et and ec are added only
		// when non-empty. fqtg, appid, mod and cm are filled in here.
		Command command = new QueryStringCommand(this);
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.REPORT);
		command.setMethod("GET");
		command.setUrl("http://xstm.v.videoapp.example/report.html");

        command.addParam("stt", stt);
        if (!TextUtils.isEmpty(filter)) {
            command.addParam("flt", filter);
        }
        if (!TextUtils.isEmpty(id)) {
            command.addParam("id", id);
        }
        if (!TextUtils.isEmpty(type)) {
            command.addParam("type",type);
        }
        command.addParam("fqtg", "4");
        command.addParam("appid", StoragePaths.appId);
        command.addParam("mod", DeviceInfo.getModel());
        command.addParam("cm", DeviceInfo.getCpuName());
        command.addParam("e", e);
        if (!TextUtils.isEmpty(f)) {
            command.addParam("f", f);
        }
        if (!TextUtils.isEmpty(qua)) {
            command.addParam("qua", qua);
        }
        command.addParam("url", url);
        if (!TextUtils.isEmpty(pt)) {
            command.addParam("pt", pt);
        }
        if (!TextUtils.isEmpty(et)) {
		    command.addParam("et", et);
		}
        if (!TextUtils.isEmpty(ec)) {
		    command.addParam("ec", ec);
		}
        command.addParam("rnd", rnd);

		return command;
	}
	
	/**
	 * Takes only fp.
	 */
	public Command buildLbChannel(String fp) {
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.LB_CHANNEL);
		command.setMethod("GET");
		command.setUrl(baseUrl + "lbChannel");
		command.addParam("fp", fp);
		return command;
	}
	
	/**
	 * tagIds goes out as a single string; this method does no joining or splitting of it.
	 */
	public Command buildLbPlayData(String tagIds, String fp) {
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.LB_ORDER);
		command.setMethod("GET");
		command.setUrl(baseUrl + "lbPlayData");
		command.addParam("tagIds", tagIds);
		command.addParam("fp", fp);
		return command;
	}
	
	/**
	 * isMini is sent under the name mini; all six values are added unchanged.
	 */
	public Command buildLbVideoSites(String tagId, String isMini, String id, String cat, String index, String fp) {
		Command command = new Command();
		command.setEnableCache(true);
		command.setEnableSign(true);
		command.setEnableRetry(false);
		command.setTag(HttpTag.LB_VIDEO_SITES);
		command.setMethod("GET");
		command.setUrl(baseUrl + "getLbPlayLink");
		command.addParam("tagId",tagId);
		command.addParam("mini", isMini);
		command.addParam("id", id);
		command.addParam("cat", cat);
		command.addParam("index", index); 
		command.addParam("fp", fp);
		return command;
	}
}
