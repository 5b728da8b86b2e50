/*
 * Turns a list of VideoItem segments into playlist forms. One form is a text file of URLs in the
 * app cache directory; the other two are in-memory playlists that pair each URL with a
 * whole-second duration. A parser builds the list from a JSON segment array. Durations are kept in
 * milliseconds on VideoItem: parseSegments multiplies seconds by 1000, and the builders divide by
 * 1000.
 */
package com.evlarix.fqplayer;

import com.calrazo.tv.system.Application;
import com.calrazo.tv.utils.Logger;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistWriter {
    /**
     * Returns null for a null or empty list. Otherwise it writes one URL per CRLF-terminated line
     * and returns path prefixed to the absolute file path, even when writing threw, because the
     * exception is only printed.
     */
    public static String buildPlaylistFileUrl(List<VideoItem> videoItems, String path, String head) {
        if (videoItems == null || videoItems.size() == 0) {
            return null;
        }
        // The file name is tmpfile followed by head, so calls with the same head overwrite the
        // same file.
        String filePath = Application.getInstance().getApplicationContext().getCacheDir().getAbsolutePath() + "/tmpfile" + head;
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(filePath))) {
            for (int i = 0; i < videoItems.size(); i++) {
                writer.write(videoItems.get(i).getUrl());
                writer.write("\r\n");
            }
            writer.flush();
            Runtime.getRuntime().exec("chmod 777 " + filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path + filePath;
    }

    /**
     * Needs at least two items; a list of zero or one yields null. Each stream entry carries the
     * duration in whole seconds and a comma, followed by the URL on its own line.
     */
    public static String buildRockchipPlaylist(List<VideoItem> videoItems) {
        if (videoItems == null || videoItems.size() <= 1) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("#HISIPLAY\r\n");
            sb.append("#HISIPLAY_START_SEAMLESS\r\n");
            for (int i = 0; i < videoItems.size(); i++) {
                sb.append("#HISIPLAY_STREAM:");
                // Only the digits before any decimal point are kept: a duration of 12345 ms gives
                // 12.
                String duration = String.valueOf(videoItems.get(i).getDuration() / 1000);
                if (duration.contains(".")) {
                    duration = duration.split("\\.")[0];
                }
                sb.append(duration.trim());
                sb.append(",\r\n");
                sb.append(videoItems.get(i).getUrl());
                sb.append("\r\n");
            }
            sb.append("#HISIPLAY_ENDLIST\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("createPlayListWithDurations4Rockchip", "rockchip>>>>>" + sb.toString());
        return sb.toString();
    }

    /**
     * Builds an M3U-style playlist that ends with an end-list marker; like the other builder, it
     * returns null for fewer than two items.
     */
    public static String buildAmlogicPlaylist(List<VideoItem> videoItems) {
        if (videoItems == null || videoItems.size() <= 1) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("#EXTM3U\r\n");
            // The target duration comes from the first item alone: a first item of 10000 ms gives
            // 10, whatever the other items hold.
            sb.append("#EXT-X-TARGETDURATION:" + (videoItems.get(0).getDuration() / 1000) + "\r\n");
            for (int i = 0; i < videoItems.size(); i++) {
                sb.append("#EXTINF:");
                String duration = String.valueOf(videoItems.get(i).getDuration() / 1000);
                if (duration.contains(".")) {
                    duration = duration.split("\\.")[0];
                }
                sb.append(duration.trim());
                sb.append(",\r\n");
                sb.append(videoItems.get(i).getUrl());
                sb.append("\r\n");
            }
            sb.append("#EXT-X-ENDLIST\r\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.debug("createPlayListWithDurations4AmSLogic", "amSLogic>>>>>" + sb.toString());
        return sb.toString();
    }

    /**
     * Returns null for a null or empty array. Only the duration and url keys are read; other keys
     * are ignored, and a missing key leaves that field unset.
     */
    public static List<VideoItem> parseSegments(JSONArray segments) {
        if (segments == null || segments.length() == 0) {
            return null;
        }
        List<VideoItem> gsList = new ArrayList<>();
        try {
            for (int i = 0; i < segments.length(); i++) {
                VideoItem item = new VideoItem();
                JSONObject segment = segments.getJSONObject(i);
                Iterator<String> keyIterator = segment.keys();
                while (keyIterator.hasNext()) {
                    String nextKey = keyIterator.next();
                    if ("duration".equals(nextKey)) {
                        // Seconds become milliseconds and are truncated: 12.3456 gives 12345.
                        item.setDuration((int) (segment.getDouble(nextKey) * 1000.0d));
                    } else if ("url".equals(nextKey)) {
                        item.setUrl(segment.getString(nextKey));
                    }
                }
                gsList.add(item);
            }
        } catch (Exception e) {
            // An exception stops parsing and returns the items built so far; the item being built
            // at that point is dropped.
            e.printStackTrace();
        }
        return gsList;
    }
}
