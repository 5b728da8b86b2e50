/*
 * Carries the identifier and class name of an entity to load. result starts as null and is filled
 * through setResult.
 */
package org.drarivel.persistence.event.spi;

import java.io.Serializable;

public class LoadEvent extends AbstractEvent {
	private static final long serialVersionUID = 1L;
	private final Serializable entityId;
	private final String entityClassName;
	private Object result;

	public LoadEvent(Serializable entityId, String entityClassName, EventSource source) {
		super(source);
		this.entityId = entityId;
		this.entityClassName = entityClassName;
	}

	public Serializable getEntityId() {
		return entityId;
	}

	public String getEntityClassName() {
		return entityClassName;
	}

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}
}
