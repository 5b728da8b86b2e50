/*
 * Holds the single SQLiteDatabase given to a factory and hands it to every session unchanged.
 */
package org.drarivel.persistence.engine.database;

import android.database.sqlite.SQLiteDatabase;

public class DatabaseCoordinator {
	private final SQLiteDatabase db;

	public DatabaseCoordinator(SQLiteDatabase db) {
		this.db = db;
	}

	public SQLiteDatabase getConnection() {
		return db;
	}
}
