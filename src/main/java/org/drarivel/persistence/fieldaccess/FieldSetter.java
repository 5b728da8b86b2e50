/*
 * Writes a field's value through reflection; any exception from Field.set, such as an inaccessible
 * field or a value of the wrong type, is rethrown as PersistenceException.
 */
package org.drarivel.persistence.fieldaccess;

import java.lang.reflect.Field;

import org.drarivel.persistence.PersistenceException;

public class FieldSetter implements Setter{
	
	private final transient Field field;
	
	public FieldSetter(Field field) {
		this.field = field;
	}

	@Override
	public void write(Object target, Object value) {
		try {
			field.set(target, value);
		} catch (Exception e) {
			throw new PersistenceException(" set value error", e);
		}
	}

	
}
