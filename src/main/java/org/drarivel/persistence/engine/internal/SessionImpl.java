/*
 * Implements Session and the EventSource callbacks by delegation. createCriteria builds a
 * QueryCriteria keyed by class name, and list sends it to the persister found through the factory.
 * save goes through the save-or-update listener, and the transaction calls go straight to the
 * SQLiteDatabase.
 */
package org.drarivel.persistence.engine.internal;

import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.List;

import org.drarivel.persistence.Criteria;
import org.drarivel.persistence.QueryCriteria;
import org.drarivel.persistence.engine.database.DatabaseCoordinator;
import org.drarivel.persistence.engine.spi.SessionFactoryImplementor;
import org.drarivel.persistence.event.internal.DefaultSaveOrUpdateEventListener;
import org.drarivel.persistence.event.spi.EventSource;
import org.drarivel.persistence.event.spi.SaveOrUpdateEvent;
import org.drarivel.persistence.persister.entity.EntityPersister;

/**
 * Immutable, so one instance can be shared by every thread; transactions belong to the calling
 * thread through SQLiteDatabase.
 */
public class SessionImpl implements EventSource {
	private final SessionFactoryImplementor factory;
	private final DatabaseCoordinator coordinator;
	/**
	 * One listener per session. save passes it an event that carries this session, then reads the
	 * id back from that event.
	 */
	private final DefaultSaveOrUpdateEventListener saveListener = new DefaultSaveOrUpdateEventListener();

	public SessionImpl(SessionFactoryImplementor factory, DatabaseCoordinator coordinator) {
		this.factory = factory;
		this.coordinator = coordinator;
	}

	@Override
	public Criteria createCriteria(Class<?> entityClass) {
		return new QueryCriteria(entityClass.getName(), this);
	}

	@Override
	public Serializable save(Object entity) {
		SaveOrUpdateEvent event = new SaveOrUpdateEvent(entity, this);
		saveListener.onSaveOrUpdate(event);
		// Returns whatever id the listener stored in the event, or null if it stored none.
		return event.getResultId();
	}

	@Override
	public void beginTransaction() {
		// SQLiteDatabase transactions belong to the calling thread and can nest. Each
		// beginTransaction needs a matching endTransaction on the same thread, and work without
		// setTransactionSuccessful is rolled back.
		coordinator.getConnection().beginTransaction();
	}

	@Override
	public void setTransactionSuccessful() {
		coordinator.getConnection().setTransactionSuccessful();
	}

	@Override
	public void endTransaction() {
		coordinator.getConnection().endTransaction();
	}

	@Override
	public SQLiteDatabase getConnection() {
		return coordinator.getConnection();
	}

	@Override
	public Object instantiate(String theClassName, Serializable id) {
		// Creates the entity with only its identifier set; query then fills the other columns.
		return getEntityPersister(theClassName, null).instantiate(id);
	}

	@Override
	public EntityPersister getEntityPersister(String entityName, Object object) {
		// The object argument is not used; the lookup is by name only.
		return factory.getEntityPersister(entityName);
	}

	@Override
	public List list(QueryCriteria criteria) {
		// An unknown entity name throws PersistenceException from the factory before any SQL runs.
		return getEntityPersister(criteria.getEntityName(), null).list(criteria, this);
	}

	@Override
	public DatabaseCoordinator getDatabaseCoordinator() {
		return coordinator;
	}
}
