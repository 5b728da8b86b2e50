/*
 * Opens the database file without creating tables: onCreate and onUpgrade only set created, which
 * getCreated reports after the first getReadableDatabase call to show whether the file was new or
 * upgraded.
 */
package com.calrazo.tv.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ProviderDatabaseHelper extends SQLiteOpenHelper {
	private boolean created;

	public ProviderDatabaseHelper(Context context, String name,
			int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		created = true;
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		created = true;
	}

	public boolean getCreated() {
		return created;
	}

}
