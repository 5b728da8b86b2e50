/*
 * Builds Criterion objects for equal, at most and greater than, each comparing a property with a
 * value bound as a parameter.
 */
package org.drarivel.persistence.criterion;

public class Restrictions {
	public static Criterion eq(String property, Object value) {
		return new Criterion(property, "=", value);
	}

	public static Criterion le(String property, Object value) {
		return new Criterion(property, "<=", value);
	}

	public static Criterion gt(String property, Object value) {
		return new Criterion(property, ">", value);
	}
}
