/*
 * Opens sessions; SessionFactoryImpl returns a new SessionImpl on each call.
 */
package org.drarivel.persistence;

public interface SessionFactory {
	Session openSession();
}
