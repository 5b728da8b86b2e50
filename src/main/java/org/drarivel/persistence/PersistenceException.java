/*
 * Unchecked base of the persistence layer's errors, with an optional cause, so callers need not
 * declare it.
 */
package org.drarivel.persistence;

public class PersistenceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}

	public PersistenceException(String message, Throwable cause) {
		super(message, cause);
	}
}
