/*
 * Contract for writing one value into a target object.
 */
package org.drarivel.persistence.fieldaccess;

public interface Setter {
	void write(Object target, Object value);
}
