/*
 * Builds a SQL update statement as text: column assignments from setValues plus an optional raw
 * set fragment, then where conditions from several sources joined with " and ".
 */
package org.drarivel.persistence.sql;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdateBuilder {

	private String table;
	private String paramColumn;
	private String rawCondition;
	private String rawSet;
	private String comment;

	private Map<String, String> whereEquals = new LinkedHashMap<>();
	private Map<String, String> setValues = new LinkedHashMap<>();

	/**
	 * Key and value are concatenated with no operator between them, so the value carries it: key
	 * "age" with value ">?" yields "age>?".
	 */
	private Map<String, String> rawConditions = new LinkedHashMap<>();

	public UpdateBuilder setTable(String table) {
		this.table = table;
		return this;
	}

	public UpdateBuilder addWhereEquals(String column, String value) {
		whereEquals.put(column, value);
		return this;
	}

	/**
	 * Shorthand for a '?' placeholder; re-adding a column replaces its value but keeps its
	 * original position in the map.
	 */
	public UpdateBuilder addSetParam(String column) {
		return addSetValue(column, "?");
	}

	public UpdateBuilder addSetValue(String column, String value) {
		setValues.put(column, value);
		return this;
	}

	public String toSql() {
		StringBuilder ret;

		// Size hint of 15 characters per assignment plus the table; the table must be set first or
		// its length throws NullPointerException.
		ret = new StringBuilder(setValues.size() * 15 + table.length() + 10);
		if (comment != null) {
			ret.append("/* ").append(comment).append(" */ ");
		}
		ret.append("update ").append(table).append(" set ");

		boolean isFirst = false;
		Iterator<Map.Entry<String, String>> valueIterator = setValues.entrySet().iterator();
		while (valueIterator.hasNext()) {
			Map.Entry<String, String> entry = valueIterator.next();
			ret.append(entry.getKey()).append('=').append(entry.getValue());
			if (valueIterator.hasNext()) {
				ret.append(", ");
			}
			isFirst = true;
		}

		if (rawSet != null) {
			if (isFirst) {
				ret.append(", ");
			}
			ret.append(rawSet);
		}

		// Where parts are added in the order whereEquals, rawCondition, rawConditions,
		// paramColumn. Example: set name=? and version=version+1 with where id=? gives "update
		// person set name=?, version=version+1 where id=?".
		if (!whereEquals.isEmpty() || rawCondition != null || !rawConditions.isEmpty() || paramColumn != null) {
			ret.append(" where ");
		}

		// Reset so the first where part is not prefixed by " and " just because assignments were
		// written.
		isFirst = false;
		Iterator<Map.Entry<String, String>> iterator = whereEquals.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			ret.append(entry.getKey()).append('=').append(entry.getValue());
			if (iterator.hasNext()) {
				ret.append(" and ");
			}
			isFirst = true;
		}

		if (rawCondition != null) {
			if (isFirst) {
				ret.append(" and ");
			}
			ret.append(rawCondition);
			isFirst = true;
		}

		for (Map.Entry<String, String> entry : rawConditions.entrySet()) {
			if (isFirst) {
				ret.append(" and ");
			}

			ret.append(entry.getKey()).append(entry.getValue());
			isFirst = true;
		}

		if (paramColumn != null) {
			if (isFirst) {
				ret.append(" and ");
			}
			ret.append(paramColumn).append("=?");
		}
		return ret.toString();
	}
}
