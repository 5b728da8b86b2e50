/*
 * Saves or updates an entity. If the persister already reports an identifier, the work goes to
 * DefaultUpdateEventListener and that id becomes the result. Otherwise the property values are
 * inserted; with a generator, the id is generated first or taken from the insert, then written
 * back to the object and the event.
 */
package org.drarivel.persistence.event.internal;

import java.io.Serializable;

import org.drarivel.persistence.event.spi.EventSource;
import org.drarivel.persistence.event.spi.SaveOrUpdateEvent;
import org.drarivel.persistence.event.spi.SaveOrUpdateEventListener;
import org.drarivel.persistence.id.IdentifierHelper;
import org.drarivel.persistence.persister.entity.EntityPersister;

public class DefaultSaveOrUpdateEventListener  implements SaveOrUpdateEventListener{

	private static final long serialVersionUID = 4339994907922789390L;

	@Override
	public void onSaveOrUpdate(SaveOrUpdateEvent event) {
		
		Object obj = event.getObject();
		EventSource eventSource = event.getSession();
		
		EntityPersister entityPersister = eventSource.getEntityPersister(obj.getClass().getName(),obj);
		
		// An entity that already has its identifier is persisted: its row is updated.
		Serializable existing = entityPersister.getIdentifier(obj, eventSource);
		if(existing != null) {
			new DefaultUpdateEventListener().onSaveOrUpdate(event);
			event.setResultId(existing);
			return;
		}
		
		Object[] allPropValues = entityPersister.getPropertyValues(obj);
		
		if(entityPersister.hasIdentifierGenerator()) {
			// store insert
			Serializable identifier = entityPersister.getIdentifierGenerator().generate(eventSource, obj);
			
			// Identity comparison against the shared indicator: index 0, the identifier slot, is
			// left null and the insert's return value becomes the id.
			if(identifier == IdentifierHelper.POST_INSERT_INDICATOR) {
				allPropValues[0] = null;
				identifier = entityPersister.insert(allPropValues, obj, eventSource);
			}else {
				// A pre-generated id goes into index 0 before the insert, so the id slot is filled
				// in the inserted values.
				allPropValues[0] = identifier;
				entityPersister.insert(allPropValues, obj, eventSource);
			}
			// bind obj and session
			entityPersister.setIdentifier(obj, identifier, eventSource);
			
			// reset identifier to source
			event.setResultId(identifier);
			
		}else {
			// insert without a generated identifier
			entityPersister.insert(allPropValues, obj, eventSource);
		} 
	}

	
}
