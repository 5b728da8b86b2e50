/*
 * Background task that opens the database through ProviderDatabaseHelper, configures the
 * persistence library with the LBChannelData and LBEpgData entities and table creation, and
 * publishes the resulting session into Application.session, waking threads blocked in getSession.
 * Application.onCreate starts it.
 */
package com.calrazo.tv.system;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import com.calrazo.tv.module.poll.model.LBChannelData;
import com.calrazo.tv.module.poll.model.LBEpgData;
import com.calrazo.tv.provider.ProviderDatabaseHelper;
import com.calrazo.tv.utils.Logger;

import org.drarivel.persistence.Session;

class SessionInitTask extends AsyncTask<Void, Void, Session> {
	final Application application;
	SessionInitTask(Application application) {
		this.application = application;
	}

	@Override
	protected Session doInBackground(Void... args) {
		long startTime = System.currentTimeMillis();
		ProviderDatabaseHelper helper = new ProviderDatabaseHelper(application, "fanqiePersistence.db", 2);
		// Opening runs the helper's onCreate for a new file or onUpgrade for an older version,
		// which is what getCreated reports afterwards.
		SQLiteDatabase db = helper.getReadableDatabase();
		org.drarivel.persistence.cfg.Environment.getInstance().setShowSql(false);
		org.drarivel.persistence.cfg.Configuration configurationBuilder = new org.drarivel.persistence.cfg.Configuration();
		configurationBuilder.addEntityClass(LBChannelData.class);
		configurationBuilder.addEntityClass(LBEpgData.class);
		configurationBuilder.setDatabase(db);
		boolean updated = helper.getCreated();
		configurationBuilder.getSettings().setCreateTables(true);
		// Assigning and notifying under the lock that waiters use means a thread between its null
		// check and wait() cannot miss the wakeup.
		synchronized(application.sessionLock) {
			application.session = configurationBuilder.buildSessionFactory().openSession();
			application.sessionLock.notifyAll();
		}
		Logger.debug("Application", " init time : " + (System.currentTimeMillis() - startTime) + " createOrUpgrade : " + updated);
		return null;
	}
}
