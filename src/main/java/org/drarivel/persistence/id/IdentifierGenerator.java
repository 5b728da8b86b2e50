/*
 * Produces an identifier for an entity within a session. EntityPersister's generator returns
 * POST_INSERT_INDICATOR instead of a real value.
 */
package org.drarivel.persistence.id;

import java.io.Serializable;

import org.drarivel.persistence.engine.spi.SessionImplementor;

public interface IdentifierGenerator {
	Serializable generate(SessionImplementor session, Object entity);
}
