/*
 * Loads by the event's class name and id, passing null instances, and stores what load returns on
 * the event.
 */
package org.drarivel.persistence.event.internal;

import org.drarivel.persistence.event.spi.LoadEvent;

public class DefaultLoadEventListener {

	public void onLoad(LoadEvent event) {
		
		
		event.setResult(event.getSession().getEntityPersister(event.getEntityClassName(),null).load(event.getEntityId(),null, event.getSession()));
	}

}
