/*
 * Keeps the persister map and the database coordinator from Configuration. Each openSession
 * returns a new SessionImpl over the same coordinator, and sessions look up persisters here by
 * class name.
 */
package org.drarivel.persistence.engine.internal;

import java.util.Map;

import org.drarivel.persistence.PersistenceException;
import org.drarivel.persistence.Session;
import org.drarivel.persistence.engine.database.DatabaseCoordinator;
import org.drarivel.persistence.engine.spi.SessionFactoryImplementor;
import org.drarivel.persistence.persister.entity.EntityPersister;

public class SessionFactoryImpl implements SessionFactoryImplementor {
	/** Keyed by entity class name. */
	private final Map<String, EntityPersister> persisters;
	private final DatabaseCoordinator coordinator;

	public SessionFactoryImpl(Map<String, EntityPersister> persisters, DatabaseCoordinator coordinator) {
		// The map is kept as given rather than copied, so it is the very map Configuration filled.
		this.persisters = persisters;
		this.coordinator = coordinator;
	}

	@Override
	public Session openSession() {
		return new SessionImpl(this, coordinator);
	}

	@Override
	public EntityPersister getEntityPersister(String entityName) {
		EntityPersister persister = persisters.get(entityName);
		// An unregistered class fails here with PersistenceException instead of returning null.
		if (persister == null) {
			throw new PersistenceException("unknown entity " + entityName);
		}
		return persister;
	}
}
