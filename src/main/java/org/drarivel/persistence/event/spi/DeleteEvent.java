/*
 * Carries the entity to delete and passes the raising session on to AbstractEvent.
 */
package org.drarivel.persistence.event.spi;

public class DeleteEvent extends AbstractEvent {
	private static final long serialVersionUID = 1L;
	private final Object object;

	public DeleteEvent(Object object, EventSource source) {
		super(source);
		this.object = object;
	}

	public Object getObject() {
		return object;
	}
}
