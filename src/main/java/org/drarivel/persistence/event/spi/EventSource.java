/*
 * Combines the public Session and the internal SessionImplementor into one type that events carry.
 */
package org.drarivel.persistence.event.spi;

import org.drarivel.persistence.Session;
import org.drarivel.persistence.engine.spi.SessionImplementor;

public interface EventSource extends Session,SessionImplementor {

	
	
}
