/*
 * Contract for reading one value from an owner object.
 */
package org.drarivel.persistence.fieldaccess;

public interface Getter {
	Object read(Object owner);
}
