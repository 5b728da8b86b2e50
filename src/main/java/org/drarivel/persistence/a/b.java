package org.drarivel.persistence.a;

import android.database.sqlite.SQLiteDatabase;

import java.util.LinkedHashMap;
import java.util.Map;

import org.drarivel.persistence.SessionFactory;
import org.drarivel.persistence.engine.database.DatabaseCoordinator;
import org.drarivel.persistence.engine.internal.SessionFactoryImpl;
import org.drarivel.persistence.persister.entity.EntityPersister;

/**
 * Configuration builder: the entity classes, the database and the settings, then the factory.
 */
public class b {
	private final Map<String, EntityPersister> persisters = new LinkedHashMap<>();
	private final a settings = new a();
	private SQLiteDatabase db;

	/** Registers an entity class. */
	public void a(Class<?> entityClass) {
		persisters.put(entityClass.getName(), new EntityPersister(entityClass));
	}

	/** The database every session works on. */
	public void a(SQLiteDatabase db) {
		this.db = db;
	}

	/** The settings. */
	public a e() {
		return settings;
	}

	/** Builds the factory, creating the missing tables first when the settings ask for it. */
	public SessionFactory a() {
		if (settings.a()) {
			for (EntityPersister persister : persisters.values()) {
				db.execSQL(persister.getCreateTableSql());
			}
		}
		return new SessionFactoryImpl(persisters, new DatabaseCoordinator(db));
	}
}
