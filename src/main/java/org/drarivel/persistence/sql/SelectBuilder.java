/*
 * Builds a SQL select statement as text from columns, table and optional join, where, group by and
 * order by parts; each setter also grows the starting buffer size.
 */
package org.drarivel.persistence.sql;

import org.drarivel.persistence.internal.util.StringHelper;

public class SelectBuilder {

	/**
	 * Starting buffer capacity; each setter adds its argument's length, so passing null to a
	 * setter throws NullPointerException.
	 */
	private int capacity = 20;

	private String table;
	private String comment;
	private String groupBy;
	private String orderBy;
	private String columns;
	private String whereCondition;

	private String joinClause;
	private String leadCondition;

	/**
	 * Sections follow the order comment, select columns, from table, join, where, group by, order
	 * by, and null or empty parts are skipped. With both conditions set, the lead one comes first:
	 * lead "a=1" and where "b=?" give " where a=1 and b=?".
	 */
	public String toSql() {
		StringBuilder sql = new StringBuilder(capacity);

		if (StringHelper.isNotEmpty(comment)) {
			sql.append("/* ").append(comment).append(" */ ");
		}

		sql.append("select ")
				.append(columns)
				.append(" from ")
				.append(table);

		if (StringHelper.isNotEmpty(joinClause)) {
			sql.append(joinClause);
		}

		if (StringHelper.isNotEmpty(whereCondition) || StringHelper.isNotEmpty(leadCondition)) {
			sql.append(" where ");

			if (StringHelper.isNotEmpty(leadCondition)) {
				sql.append(leadCondition);
				if (StringHelper.isNotEmpty(whereCondition)) {
					sql.append(" and ");
				}
			}
			if (StringHelper.isNotEmpty(whereCondition)) {
				sql.append(whereCondition);
			}
		}

		if (StringHelper.isNotEmpty(groupBy)) {
			sql.append(" group by ").append(groupBy);
		}

		if (StringHelper.isNotEmpty(orderBy)) {
			sql.append(" order by ").append(orderBy);
		}

		return sql.toString();
	}

	public SelectBuilder setTable(String table) {
		this.table = table;
		capacity += table.length();
		return this;
	}

	public SelectBuilder setOrderBy(String orderBy) {
		this.orderBy = orderBy;
		capacity += orderBy.length();
		return this;
	}

	public SelectBuilder setColumns(String columns) {
		this.columns = columns;
		capacity += columns.length();
		return this;
	}

	public SelectBuilder setWhereCondition(String whereCondition) {
		this.whereCondition = whereCondition;
		capacity += whereCondition.length();
		return this;
	}

}
