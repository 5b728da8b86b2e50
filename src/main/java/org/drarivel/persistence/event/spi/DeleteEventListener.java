/*
 * Serializable listener contract with two onDelete forms, one also taking a raw Set.
 */
package org.drarivel.persistence.event.spi;

import java.io.Serializable;
import java.util.Set;

public interface DeleteEventListener extends Serializable{
	void onDelete(DeleteEvent event);
	void onDelete(DeleteEvent event, Set set);
}
