/*
 * Extends the public SessionFactory with a lookup that returns an EntityPersister for an entity
 * name.
 */
package org.drarivel.persistence.engine.spi;

import org.drarivel.persistence.SessionFactory;
import org.drarivel.persistence.persister.entity.EntityPersister;

public interface SessionFactoryImplementor extends SessionFactory{
	
	EntityPersister getEntityPersister(String entityName);
	
}
