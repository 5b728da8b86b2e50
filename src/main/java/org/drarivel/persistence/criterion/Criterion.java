package org.drarivel.persistence.criterion;

/**
 * A comparison of one mapped property (its column) with a bound value.
 */
public class Criterion {
	private final String property;
	private final String op;
	private final Object value;

	/**
	 * Package-private, so instances come only from Restrictions.
	 */
	Criterion(String property, String op, Object value) {
		this.property = property;
		this.op = op;
		this.value = value;
	}

	public String toSqlString() {
		// For example, eq("startTime", 5) gives "startTime=?" with 5 bound to the placeholder. The
		// property name is inserted unquoted.
		return property + op + "?";
	}

	public Object getValue() {
		return value;
	}
}
