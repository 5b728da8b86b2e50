/*
 * Keeps a playback history in history_table. insert appends on every call, so one video can have
 * many rows. getAll reads rows newest first by _id and keeps the first row for each video id.
 * getByVideoId scans that list, while find queries the table directly for the newest match. delete
 * and find choose their match rule from the item's category. Until init has opened the database,
 * writes are skipped, delete returns 0 and reads return null.
 */
package com.calrazo.tv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.calrazo.tv.model.HistoryItem;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 使用sqllite实现本地缓存的数据库操作类
 * 
 * 
 */
public class HistoryDao extends BaseDbManager<HistoryItem> {

    /**
     * Lazily created on the first getInstance call.
     */
    private static HistoryDao instance = null;

    /**
     * The order here is not relied on, because cursorToItem looks each column up by name. Every
     * name read there must appear in this array, or getColumnIndex gives -1.
     */
    private String[] columns = new String[] {"_id", "history_id",
            "history_xstm_ext", "history_cat", "history_title",
            "history_cover", "history_area", "history_duration",
            "history_upinfo", "history_refurl", "history_isfinish",
            "history_playtimes", "history_score", "history_source",
            "history_position", "history_site"};

    private HistoryDao() {

    }

    public static HistoryDao getInstance() {
        if (instance == null) {
            instance = new HistoryDao();
        }
        return instance;
    }

    /**
     * 写一条历史记录
     */
    public void insert(HistoryItem item) {
        if (writeDb == null) {
            return;
        }

        // Writes are serialised on the shared writable handle. Each call adds a new row with a
        // fresh _id, which getAll and find treat as the newest entry.
        synchronized (writeDb) {
            ContentValues values = new ContentValues();

            values.put("history_id", item.getVideoId());
            values.put("history_xstm_ext", item.getXstmExt());
            values.put("history_cat", item.getCat());
            values.put("history_title", item.getTitle());
            values.put("history_cover", item.getCover());
            values.put("history_area", item.getArea());
            values.put("history_duration", item.getDuration());
            values.put("history_upinfo", item.getUpinfo());
            values.put("history_refurl", item.getRefurl());
            values.put("history_isfinish", item.getIsFinish());
            values.put("history_playtimes", item.getPlaytimes());
            values.put("history_score", item.getScore());
            values.put("history_source", item.getSource());
            // history_position is the one integer column and takes its value from
            // getSourcePosition.
            values.put("history_position", item.getSourcePosition());
            values.put("history_site", item.getSite());

            writeDb.insert("history_table", null, values);
        }
    }

    public int delete(HistoryItem item) {
        int count = 0;
        if (writeDb == null) {
            return count;
        }
        synchronized (writeDb) {
            // Category 3 rows are matched by refurl alone, and an empty refurl deletes nothing.
            // Any other category needs both the video id and upinfo to match, so rows for the same
            // video with a different upinfo are kept.
            if (item.getCat() == 3) {
                if (!TextUtils.isEmpty(item.getRefurl())) {
                    count = writeDb.delete("history_table", "history_refurl=?",
                            new String[] {item.getRefurl()});
                }
            } else {
                if (!TextUtils.isEmpty(item.getVideoId())) {
                    count = writeDb.delete("history_table", "history_id=? and "
                            + "history_upinfo=? ", new String[] {item.getVideoId(), item.getUpinfo()});
                }
            }
        }
        return count;
    }

    /**
     * Returns null, not an empty list, both when the table is empty and when the database is not
     * open, so callers must check for null.
     */
    public ArrayList<HistoryItem> getAll() {
        Cursor cursor = null;
        if (writeDb == null) {
            return null;
        }
        // The map serves only as a seen-set keyed by video id. Rows arrive newest first, so the
        // first row for each id wins. Example: rows with _id 5 (video A), 4 (B) and 3 (A) give the
        // list [A from 5, B from 4].
        HashMap<String, HistoryItem> newestById = new HashMap<String, HistoryItem>();
        synchronized (readDb) {
            try {
                cursor = readDb.query("history_table", columns, null, null, null, null, "_id desc");

                if (cursor != null && cursor.getCount() > 0) {
                    ArrayList<HistoryItem> historyItems = new ArrayList<HistoryItem>();
                    while (cursor.moveToNext()) {
                        HistoryItem item = cursorToItem(cursor);
                        if (!newestById.containsKey(item.getVideoId())) {
                            newestById.put(item.getVideoId(), item);
                            historyItems.add(item);
                        }
                    }

                    return historyItems;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return null;
    }

    private HistoryItem cursorToItem(Cursor cursor) {
        HistoryItem item = new HistoryItem();
        item.set_id(cursor.getInt(cursor.getColumnIndex("_id")));
        item.setVideoId(cursor.getString(cursor.getColumnIndex("history_id")));
        item.setXstmExt(cursor.getString(cursor.getColumnIndex("history_xstm_ext")));
        // history_cat is stored as TEXT but read as an int, which relies on the stored text being
        // numeric.
        item.setCat(cursor.getInt(cursor.getColumnIndex("history_cat")));
        item.setTitle(cursor.getString(cursor.getColumnIndex("history_title")));
        item.setCover(cursor.getString(cursor.getColumnIndex("history_cover")));
        item.setArea(cursor.getString(cursor.getColumnIndex("history_area")));
        item.setDuration(cursor.getString(cursor.getColumnIndex("history_duration")));
        item.setUpinfo(cursor.getString(cursor.getColumnIndex("history_upinfo")));
        item.setRefurl(cursor.getString(cursor.getColumnIndex("history_refurl")));
        item.setIsFinish(cursor.getString(cursor.getColumnIndex("history_isfinish")));
        item.setScore(cursor.getString(cursor.getColumnIndex("history_score")));
        item.setPlaytimes(cursor.getString(cursor.getColumnIndex("history_playtimes")));
        item.setSource(cursor.getString(cursor.getColumnIndex("history_source")));
        item.setSourcePosition(cursor.getInt(cursor.getColumnIndex("history_position")));
        item.setSite(cursor.getString(cursor.getColumnIndex("history_site")));
        return item;
    }

    public HistoryItem find(HistoryItem item) {
        Cursor cursor = null;
        if (writeDb == null) {
            return null;
        }
        synchronized (readDb) {
            // Category 1 matches on video id alone, so its newest row is found whatever its
            // upinfo. Other categories also require upinfo to match. In both cases the _id desc
            // order puts the newest row first.
            if (item.getCat() == 1) {
                cursor = readDb.query("history_table", columns, "history_id=?",
                        new String[] {item.getVideoId()}, null, null, "_id desc");
            } else {
                cursor = readDb.query("history_table", columns, "history_id=? and "
                        + "history_upinfo=? ", new String[] {item.getVideoId(), item.getUpinfo()},
                        null, null, "_id desc");
            }

            HistoryItem historyItem = null;
            cursor.moveToFirst();
            // Only the first, newest matching row is converted; any older rows are ignored.
            if (cursor != null && cursor.getCount() > 0) {
                historyItem = cursorToItem(cursor);
                cursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
            return historyItem;
        }
    }

    /**
     * Loads and deduplicates the whole table, then scans it in memory. The result is therefore the
     * newest row for that id, or null when the id is absent or the table is empty.
     */
    public HistoryItem getByVideoId(String videoId) {
        ArrayList<HistoryItem> historyItems = getAll();
        if (null != historyItems && historyItems.size() > 0) {
            for (HistoryItem historyItem : historyItems) {
                if (historyItem.getVideoId().equals(videoId)) {
                    return historyItem;
                }
            }
        }
        return null;
    }
}
