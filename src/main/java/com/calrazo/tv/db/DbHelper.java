/*
 * Creates and versions the SQLite file that the three DAOs share through BaseDbManager.
 * SQLiteOpenHelper calls onCreate when the file is new, and that builds all three tables at the
 * current layout. It calls onUpgrade when the stored version is lower than 2, and onDowngrade when
 * it is higher.
 */
package com.calrazo.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类
 * 
 * 
 */

public class DbHelper extends SQLiteOpenHelper {
    /**
     * Version 2 is the schema version. Opening a file stored at version 1 runs onUpgrade before
     * any query.
     */
    public DbHelper(Context context) {
        super(context, "mengwatv.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createCollectionTable(db);
        createHistoryTable(db);
        createPlayVideoRadioTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled, by adding history_xstm_ext, which fresh installs
        // already get from createHistoryTable. Any other version pair leaves the tables unchanged.
        if (oldVersion == 1 && newVersion == 2) {
            String taskSql = "alter table history_table add history_xstm_ext TEXT;";
            db.execSQL(taskSql);
        }
    }

    /**
     * Overriding the default, which throws on a downgrade, lets a file with a higher version open
     * with its tables left as they are.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    private void createCollectionTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE collection_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,collection_id TEXT,"
                + "collection_cat TEXT,collection_title TEXT,"
                + "collection_cover TEXT,collection_area TEXT,"
                + "collection_upinfo TEXT,collection_refurl TEXT,"
                + "collection_isfinish TEXT,collection_score TEXT);";
        db.execSQL(sql);
    }

    /**
     * Every column except _id and history_position is TEXT. HistoryDao still reads history_cat
     * with getInt, which works because SQLite converts numeric text.
     */
    private void createHistoryTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE history_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "history_id TEXT,history_xstm_ext TEXT,"
                + "history_cat TEXT,history_title TEXT,"
                + "history_cover TEXT,history_area TEXT,"
                + "history_duration TEXT,history_upinfo TEXT,"
                + "history_isfinish TEXT,history_playtimes TEXT,"
                + "history_refurl TEXT,history_source TEXT,"
                + "history_position INTEGER,history_site TEXT,"
                + "history_score TEXT);";
        db.execSQL(sql);
    }

    /**
     * play_video_radio is the one INTEGER value column; the video id, category and url are TEXT.
     */
    private void createPlayVideoRadioTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE play_video_radio_table("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "play_video_id TEXT,"
                + "play_cat TEXT,"
                + "play_url TEXT,"
                + "play_video_radio INTEGER" + ");";
        db.execSQL(sql);
    }
}
