/*
 * Serializable listener contract that handles a SaveOrUpdateEvent in one method.
 */
package org.drarivel.persistence.event.spi;

import java.io.Serializable;

public interface SaveOrUpdateEventListener extends Serializable{
	void onSaveOrUpdate(SaveOrUpdateEvent event);
}
