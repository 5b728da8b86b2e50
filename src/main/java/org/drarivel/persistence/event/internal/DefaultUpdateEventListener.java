/*
 * Updates an entity's row: it finds the persister from the object's runtime class name, reads all
 * property values and the identifier, and passes them to the persister's update.
 */
package org.drarivel.persistence.event.internal;

import java.io.Serializable;

import org.drarivel.persistence.TransientObjectException;
import org.drarivel.persistence.event.spi.EventSource;
import org.drarivel.persistence.event.spi.SaveOrUpdateEvent;
import org.drarivel.persistence.event.spi.SaveOrUpdateEventListener;
import org.drarivel.persistence.persister.entity.EntityPersister;

public class DefaultUpdateEventListener implements SaveOrUpdateEventListener{

	private static final long serialVersionUID = -675000350080666107L;

	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event) {
		
		Object obj = event.getObject();
		EventSource eventSource = event.getSession();
		
		EntityPersister entityPersister = eventSource.getEntityPersister(obj.getClass().getName(),obj);
		
		Object[] allPropValues = entityPersister.getPropertyValues(obj);
		
		Serializable identifier = entityPersister.getIdentifier(obj, eventSource);
		
		// Without an identifier there is no row to target, so TransientObjectException is thrown
		// and update is never called.
		if(identifier ==null) {
			throw new TransientObjectException("the detached instance passed to delete() had a null identifier");
		}
		
		entityPersister.update(identifier, allPropValues, obj, eventSource);
		
	}

}
