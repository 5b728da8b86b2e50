/*
 * Carries the entity to save. The handler writes the resulting identifier back through
 * setResultId, and SessionImpl.save returns that value.
 */
package org.drarivel.persistence.event.spi;

import java.io.Serializable;

public class SaveOrUpdateEvent extends AbstractEvent {
	private static final long serialVersionUID = 1L;
	private final Object object;
	/**
	 * Stays null until setResultId is called.
	 */
	private Serializable resultId;

	public SaveOrUpdateEvent(Object object, EventSource source) {
		super(source);
		this.object = object;
	}

	public Object getObject() {
		return object;
	}

	public Serializable getResultId() {
		return resultId;
	}

	public void setResultId(Serializable resultId) {
		this.resultId = resultId;
	}
}
