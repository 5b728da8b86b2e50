/*
 * Builds a SQL delete statement as text from a table name and equality conditions whose values are
 * '?' placeholders.
 */
package org.drarivel.persistence.sql;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class DeleteBuilder {

	private String table;
	private String paramColumn;
	private String rawCondition;
	private String comment;

	private Map<String, String> equalConditions = new LinkedHashMap<>();

	public DeleteBuilder setTable(String table) {
		this.table = table;
		return this;
	}

	/**
	 * Writes an optional comment, then "delete from" and the table; " where " is added only if
	 * some condition exists, and parts are joined with " and " in the order equality conditions,
	 * raw condition, parameter column. Example: table person with id and version params gives
	 * "delete from person where id=? and version=?". The table must be set first, since its length
	 * sizes the buffer.
	 */
	public String toSql() {
		StringBuilder ret;

		ret = new StringBuilder(table.length() + 10);
		if (comment != null) {
			ret.append("/* ").append(comment).append(" */ ");
		}
		ret.append("delete from ").append(table);

		boolean isFirst = false;

		if (rawCondition != null || !equalConditions.isEmpty() || paramColumn != null) {
			ret.append(" where ");
		}

		Iterator<Map.Entry<String, String>> iterator = equalConditions.entrySet().iterator();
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

		if (paramColumn != null) {
			if (isFirst) {
				ret.append(" and ");
			}
			ret.append(paramColumn).append("=?");
		}

		return ret.toString();
	}

	public DeleteBuilder addEqualsParam(String column) {
		// Adding the same column again replaces its entry, so it appears once, in its
		// first-insertion position.
		equalConditions.put(column, "?");
		return this;
	}

}
