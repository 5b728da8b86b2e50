/*
 * Keeps one shared DbHelper and a readable and a writable SQLiteDatabase for subclasses to query.
 * init must run with a non-null Context before any subclass call does anything. close releases the
 * helper and both handles, then nulls all four references, so a later init opens fresh ones.
 */
package com.calrazo.tv.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public abstract class BaseDbManager<T> {
	protected DbHelper dbHelper = null;
	protected Context context = null;
	protected SQLiteDatabase readDb = null;
	protected SQLiteDatabase writeDb = null;

	public void init(Context context) {
		this.context = context;
		initHelper();
	}

	protected void initHelper() {
		if (context == null) {
			return;
		}
		// An existing helper means the handles are already open, so a repeated init keeps them,
		// although the context field has already been replaced.
		if (dbHelper == null) {
			dbHelper = new DbHelper(context);
		} else {
			return;
		}
		openDatabases();
	}

	protected void openDatabases() {
		if (dbHelper != null) {
			readDb = dbHelper.getReadableDatabase();
			writeDb = dbHelper.getWritableDatabase();
		}
	}

	public void close() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		if (readDb != null && readDb.isOpen()) {
			readDb.close();
		}
		if (writeDb != null && writeDb.isOpen()) {
			writeDb.close();
		}
		clearReferences();
	}

	private void clearReferences() {
		if (dbHelper != null) {
			dbHelper = null;
		}
		if (readDb != null) {
			readDb = null;
		}
		if (writeDb != null) {
			writeDb = null;
		}
		if (context != null) {
			context = null;
		}
	}
}
