/*
 * Stores an integer play_video_radio value for each video in play_video_radio_table. A row is
 * keyed by the video id, or by the play url when the item has no id. insert always appends, and
 * find returns the newest row for the key because both of its queries sort by _id descending. Like
 * the other DAOs, it is a singleton that does nothing until init opens the database.
 */
package com.calrazo.tv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.calrazo.tv.model.PlayVideoRadioItem;

public class PlayVideoRadioDao extends BaseDbManager<PlayVideoRadioItem> {
	private static PlayVideoRadioDao instance = null;

	private String[] columns = new String[] { //
			"_id", // 
			"play_video_id", // 
			"play_cat", // 
			"play_url", //
			"play_video_radio" //
	};

	private PlayVideoRadioDao() {

	}

	public static PlayVideoRadioDao getInstance() {
		if (instance == null) {
			instance = new PlayVideoRadioDao();
		}
		return instance;
	}

	/**
	 * 插入一条记录
	 */
	public void insert(PlayVideoRadioItem item) {
		if (writeDb == null) {
			return;
		}
		synchronized (writeDb) {
			ContentValues values = new ContentValues();
			values.put("play_video_id",
					item.getVideoId());
			values.put("play_cat", item.getCat());
			values.put("play_url",
					item.getPlayUrl());
			values.put("play_video_radio",
					item.getPlayVideoRadio());
			writeDb.insert("play_video_radio_table", null, values);
		}
	}

	/**
	 * 删除一条记录
	 */
	public int delete(PlayVideoRadioItem item) {
		int count = 0;
		if (writeDb == null) {
			return count;
		}
		synchronized (writeDb) {
			// The key choice matches find: a non-empty video id deletes by id alone, and only an
			// item without an id deletes by play url.
			if (!TextUtils.isEmpty(item.getVideoId())) {
				count = writeDb.delete(
						"play_video_radio_table",
						"play_video_id=? ",
						new String[] { item.getVideoId() });
			} else {
				count = writeDb.delete("play_video_radio_table",
						"play_url=?",
						new String[] { item.getPlayUrl() });
			}
		}
		return count;
	}

	/**
	 * Copies _id, video id, category and the play_video_radio value from the current row, looking
	 * each column up by name.
	 */
	private PlayVideoRadioItem cursorToItem(Cursor cursor) {
		PlayVideoRadioItem item = new PlayVideoRadioItem();
		item.set_id(cursor.getInt(cursor
				.getColumnIndex("_id")));
		item.setVideoId(cursor.getString(cursor
				.getColumnIndex("play_video_id")));
		item.setCat(cursor.getInt(cursor
				.getColumnIndex("play_cat")));
		item.setPlayVideoRadio(cursor.getInt(cursor
				.getColumnIndex("play_video_radio")));
		return item;
	}

	/**
	 * 查找一条记录，找不到返回 null
	 */
	public PlayVideoRadioItem find(PlayVideoRadioItem item) {
		Cursor cursor = null;
		if (writeDb == null) {
			return null;
		}
		synchronized (readDb) {
			if (!TextUtils.isEmpty(item.getVideoId())) {
				cursor = readDb.query("play_video_radio_table", columns,
						"play_video_id=?",
						new String[] { item.getVideoId() }, null, null,
						"_id desc");
			} else {
				// A null url returns null before querying, while an empty but non-null url still
				// runs the query.
				String url = item.getPlayUrl();
				if (url == null) {
					return null;

				}
				cursor = readDb.query("play_video_radio_table", columns,
						"play_url=? ",
						new String[] { url }, null, null,
						"_id desc");
			}
			// Holds the newest matching row, or stays null when nothing matched.
			PlayVideoRadioItem ratioItem = null;
			cursor.moveToFirst();
			if (cursor != null && cursor.getCount() > 0) {
				ratioItem = cursorToItem(cursor);
				cursor.close();
 
			}

			if (cursor != null) {
				cursor.close();
			}

			return ratioItem;
		}
	}
}
