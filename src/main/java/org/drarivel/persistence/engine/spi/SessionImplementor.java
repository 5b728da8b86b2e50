/*
 * Internal session contract: the listeners here reach persisters through getEntityPersister, and
 * it also exposes instantiation by class name and id, criteria listing and the
 * DatabaseCoordinator.
 */
package org.drarivel.persistence.engine.spi;

import java.io.Serializable;
import java.util.List;

import org.drarivel.persistence.QueryCriteria;
import org.drarivel.persistence.engine.database.DatabaseCoordinator;
import org.drarivel.persistence.persister.entity.EntityPersister;

public interface SessionImplementor {
	
	Object instantiate(String theClassName, Serializable id);
	
	EntityPersister getEntityPersister(String entityName, Object object);
	
	List list(QueryCriteria criteria);
	
	DatabaseCoordinator getDatabaseCoordinator();
}
