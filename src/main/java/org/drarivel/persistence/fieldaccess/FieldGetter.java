/*
 * Reads a field's value through reflection; any exception from Field.get, such as an owner of the
 * wrong type or an inaccessible field, is rethrown as PersistenceException.
 */
package org.drarivel.persistence.fieldaccess;

import java.lang.reflect.Field;

import org.drarivel.persistence.PersistenceException;

public class FieldGetter implements Getter{

private final transient Field field;
	
	public FieldGetter(Field field) {
		this.field = field;
	}	
	
	@Override
	public Object read(Object owner) {
		try {
			return field.get(owner);
		} catch (Exception e) {
			throw new PersistenceException("getter error ", e);
		}
	}

}
