/*
 * Deletes an entity by finding its persister from the object's runtime class name, reading the
 * object's identifier through that persister, and asking the persister to delete by that
 * identifier; an object without an identifier is rejected.
 */
package org.drarivel.persistence.event.internal;

import java.io.Serializable;
import java.util.Set;

import org.drarivel.persistence.TransientObjectException;
import org.drarivel.persistence.event.spi.DeleteEvent;
import org.drarivel.persistence.event.spi.DeleteEventListener;
import org.drarivel.persistence.event.spi.EventSource;
import org.drarivel.persistence.persister.entity.EntityPersister;

public class DefaultDeleteEventListener implements DeleteEventListener{

	private static final long serialVersionUID = 4778975945047899695L;

	@Override
	public void onDelete(DeleteEvent event) {
		Object obj = event.getObject();
		EventSource eventSource = event.getSession();
		
		EntityPersister entityPersister = eventSource.getEntityPersister(obj.getClass().getName(),obj);
		
		Serializable identifier = entityPersister.getIdentifier(obj, eventSource);
		// With a null identifier there is nothing to delete by, so TransientObjectException is
		// thrown before the persister's delete runs.
		if(identifier == null) {
			throw new TransientObjectException("the detached instance passed to delete() had a null identifier");
		}
		
		entityPersister.delete(identifier, obj, eventSource);
	}

	/**
	 * The overload that also takes a Set does nothing.
	 */
	@Override
	public void onDelete(DeleteEvent event, Set set) {
		
	}

}
