/*
 * Stores collection entries in collection_table: insert appends a row, delete removes every row
 * with the item's video id, and isCollected reports whether any row has a given id. The single
 * instance does nothing until the base class init opens the database. Before that, insert is
 * skipped, delete returns 0 and isCollected returns false.
 */
package com.calrazo.tv.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.calrazo.tv.model.CollectionItem;

/**
 * 
 * 使用sqllite实现本地缓存的数据库操作类
 * 
 * 
 */
public class CollectionManager extends BaseDbManager<CollectionItem> {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static CollectionManager instance = null;

    private String[] columns = new String[] {"_id", "collection_id",
            "collection_cat", "collection_title", "collection_cover",
            "collection_area", "collection_upinfo", "collection_refurl",
            "collection_isfinish", "collection_score"};

    private CollectionManager() {

    }

    public static CollectionManager getInstance() {
        if (instance == null) {
            instance = new CollectionManager();
        }
        return instance;
    }

    /**
     * No existence check is made, so inserting the same video id twice leaves two rows;
     * isCollected still answers true, and delete removes both.
     */
    public void insert(CollectionItem item) {
        if (writeDb == null) {
            return;
        }
        // Locking on the shared writable handle serialises writes made through this instance.
        synchronized (writeDb) {
            ContentValues values = new ContentValues();
            values.put("collection_id", item.getVideoId());
            values.put("collection_cat", item.getCat());
            values.put("collection_title", item.getTitle());
            values.put("collection_cover", item.getCover());
            values.put("collection_area", item.getArea());
            values.put("collection_upinfo", item.getUpinfo());
            values.put("collection_refurl", item.getRefurl());
            values.put("collection_isfinish", item.getIsFinish());
            values.put("collection_score", item.getScore());

            writeDb.insert("collection_table", null, values);
        }
    }

    public int delete(CollectionItem item) {
        int count = 0;
        if (writeDb == null) {
            return count;
        }
        synchronized (writeDb) {
            // A null or empty video id skips the delete, and the method returns 0.
            if (!TextUtils.isEmpty(item.getVideoId())) {
                count = writeDb.delete("collection_table", "collection_id=?", new String[] {item.getVideoId()});
            }
        }
        return count;
    }

    public boolean isCollected(String videoId) {
        if (writeDb == null) {
            return false;
        }
        synchronized (readDb) {
            // Only whether the cursor has any row decides the result; the column list and ordering
            // do not change it.
            Cursor cursor = readDb.query("collection_table", columns, "collection_id=?",
                    new String[] {videoId}, null, null, "_id desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            if (cursor != null) {
                cursor.close();
            }
            return false;
        }
    }
}
