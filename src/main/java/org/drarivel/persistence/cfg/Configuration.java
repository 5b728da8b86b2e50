package org.drarivel.persistence.cfg;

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
public class Configuration {
	/**
	 * Insertion-ordered, so tables are created in the order their classes were registered.
	 */
	private final Map<String, EntityPersister> persisters = new LinkedHashMap<>();
	private final Settings settings = new Settings();
	private SQLiteDatabase db;

	/** Registers an entity class. */
	public void addEntityClass(Class<?> entityClass) {
		// Registering the same class again replaces its persister, since entries are keyed by
		// class name.
		persisters.put(entityClass.getName(), new EntityPersister(entityClass));
	}

	/** The database every session works on. */
	public void setDatabase(SQLiteDatabase db) {
		this.db = db;
	}

	/** The settings. */
	public Settings getSettings() {
		return settings;
	}

	/** Builds the factory, creating the missing tables first when the settings ask for it. */
	public SessionFactory buildSessionFactory() {
		if (settings.isCreateTables()) {
			for (EntityPersister persister : persisters.values()) {
				// With createTables on, setDatabase must be called first.
				db.execSQL(persister.getCreateTableSql());
			}
		}
		// The map is passed as is, not copied, so classes registered after building are seen by
		// the factory.
		return new SessionFactoryImpl(persisters, new DatabaseCoordinator(db));
	}
}
