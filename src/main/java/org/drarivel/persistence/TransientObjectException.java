/*
 * A PersistenceException subtype that takes only a message, with no cause.
 */
package org.drarivel.persistence;

public class TransientObjectException extends PersistenceException {
	private static final long serialVersionUID = 1L;

	public TransientObjectException(String message) {
		super(message);
	}
}
