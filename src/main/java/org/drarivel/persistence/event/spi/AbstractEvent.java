/*
 * Base event holding the EventSource it was raised on; the session is fixed at construction and
 * getSession is final.
 */
package org.drarivel.persistence.event.spi;

import java.io.Serializable;

public abstract class AbstractEvent implements Serializable{

	private static final long serialVersionUID = 133139227783494607L;
	private final EventSource session;
	
	public AbstractEvent(EventSource source) {
		this.session = source;
	}
	
	public final EventSource getSession() {
		return session;
	}
	
}
