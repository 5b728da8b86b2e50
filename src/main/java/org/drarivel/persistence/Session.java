package org.drarivel.persistence;

import java.io.Serializable;

/**
 * One session is shared by every thread; transactions are the calling thread's SQLiteDatabase
 * transactions, so the session keeps no transaction state of its own.
 */
public interface Session {
	Criteria createCriteria(Class<?> entityClass);

	Serializable save(Object entity);

	/**
	 * The calls follow SQLiteDatabase: if setTransactionSuccessful is not called before
	 * endTransaction, the work is rolled back.
	 */
	void beginTransaction();

	void setTransactionSuccessful();

	void endTransaction();

	/**
	 * The underlying android.database.sqlite.SQLiteDatabase.
	 */
	Object getConnection();
}
