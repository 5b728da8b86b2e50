/*
 * Turns entity objects into SQL and back for one class by reflection. The constructor fixes the
 * field order, identifier first, and the comma-joined column list built from it. insert binds
 * values in that order, update and delete address rows by _id, and query reads cursor columns in
 * the same order. All SQL runs on the session's database and is logged first when Environment's
 * showSql is on.
 */
package org.drarivel.persistence.persister.entity;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import org.drarivel.persistence.PersistenceException;
import org.drarivel.persistence.QueryCriteria;
import org.drarivel.persistence.criterion.Criterion;
import org.drarivel.persistence.engine.spi.SessionImplementor;
import org.drarivel.persistence.fieldaccess.FieldGetter;
import org.drarivel.persistence.fieldaccess.FieldSetter;
import org.drarivel.persistence.id.IdentifierGenerator;
import org.drarivel.persistence.id.IdentifierHelper;
import org.drarivel.persistence.sql.DeleteBuilder;
import org.drarivel.persistence.sql.SelectBuilder;
import org.drarivel.persistence.sql.UpdateBuilder;

/**
 * Maps one entity class: the table is its TABLE_NAME constant, the identifier its Long field
 * "_id" (slot 0 of the property values), and every other non-static, non-transient field a
 * column of the same name.
 */
public class EntityPersister {
	public static final String IDENTIFIER = "_id";

	/**
	 * Always answers POST_INSERT_INDICATOR, so the identifier comes from SQLite's autoincrement on
	 * insert rather than from code.
	 */
	private static final IdentifierGenerator POST_INSERT_GENERATOR = new IdentifierGenerator() {
		@Override
		public Serializable generate(SessionImplementor session, Object entity) {
			return IdentifierHelper.POST_INSERT_INDICATOR;
		}
	};

	private final Class<?> entityClass;
	private final String table;
	/** Slot 0 is the identifier. */
	private final List<Field> fields = new ArrayList<>();
	private final String columns;

	public EntityPersister(Class<?> entityClass) {
		this.entityClass = entityClass;
		try {
			// TABLE_NAME must be public and static: getField sees only public fields, and
			// get(null) works only for a static one.
			this.table = (String) entityClass.getField("TABLE_NAME").get(null);
			// getDeclaredField does not search superclasses, so _id must be declared on the entity
			// class itself.
			Field id = entityClass.getDeclaredField(IDENTIFIER);
			id.setAccessible(true);
			fields.add(id);
		} catch (Exception e) {
			throw new PersistenceException("no TABLE_NAME or _id in " + entityClass.getName(), e);
		}
		StringBuilder names = new StringBuilder(IDENTIFIER);
		// The reflection order of the fields decides the columns. The same list drives the column
		// string, the insert values and the cursor reads, so within one persister they always
		// agree.
		for (Field field : entityClass.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			// Skips statics such as TABLE_NAME, transient and synthetic fields, and _id, which is
			// already slot 0. For LBEpgData this leaves channelId, startTime, endTime, title and
			// data, in the order they are reported.
			if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
					|| IDENTIFIER.equals(field.getName())) {
				continue;
			}
			field.setAccessible(true);
			fields.add(field);
			names.append(',').append(field.getName());
		}
		this.columns = names.toString();
	}

	public String getCreateTableSql() {
		StringBuilder sql = new StringBuilder("create table if not exists ").append(table)
				.append(" (" + IDENTIFIER + " integer primary key autoincrement");
		// Starts at 1 because slot 0 is the _id column declared just above. Only int, Integer,
		// long and Long map to integer; every other type, boolean and double included, becomes
		// text.
		for (int i = 1; i < fields.size(); i++) {
			Class<?> type = fields.get(i).getType();
			boolean integer = type == int.class || type == Integer.class || type == long.class || type == Long.class;
			sql.append(", ").append(fields.get(i).getName()).append(integer ? " integer" : " text");
		}
		return sql.append(')').toString();
	}

	public Object[] getPropertyValues(Object entity) {
		// Values come out in field order, so values[0] is the identifier, which is null for a Long
		// _id that was never set.
		Object[] values = new Object[fields.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = new FieldGetter(fields.get(i)).read(entity);
		}
		return values;
	}

	public boolean hasIdentifierGenerator() {
		return true;
	}

	public IdentifierGenerator getIdentifierGenerator() {
		return POST_INSERT_GENERATOR;
	}

	public Serializable insert(Object[] values, Object entity, SessionImplementor session) {
		// One placeholder per value; six values give ?,?,?,?,?,?, matching the column list in
		// count and order.
		StringBuilder params = new StringBuilder("?");
		for (int i = 1; i < values.length; i++) {
			params.append(",?");
		}
		String sql = "insert into " + table + " (" + columns + ") values (" + params + ")";
		SQLiteStatement statement = db(session, sql).compileStatement(sql);
		try {
			for (int i = 0; i < values.length; i++) {
				// SQLite parameters are numbered from 1, hence i + 1. A null _id binds as NULL,
				// which lets the autoincrement key be assigned.
				DatabaseUtils.bindObjectToProgram(statement, i + 1, values[i]);
			}
			return statement.executeInsert();
		} finally {
			// The statement is closed even when binding or the insert throws.
			statement.close();
		}
	}

	public void setIdentifier(Object entity, Serializable id, SessionImplementor session) {
		new FieldSetter(fields.get(0)).write(entity, id);
	}

	public Serializable getIdentifier(Object entity, SessionImplementor session) {
		return (Serializable) new FieldGetter(fields.get(0)).read(entity);
	}

	public void update(Serializable id, Object[] values, Object entity, SessionImplementor session) {
		UpdateBuilder builder = new UpdateBuilder().setTable(table);
		Object[] args = new Object[values.length];
		// Builds set clauses for every column but _id; args slots 0 to n-2 take the values shifted
		// down by one.
		for (int i = 1; i < values.length; i++) {
			builder.addSetParam(fields.get(i).getName());
			args[i - 1] = values[i];
		}
		// The id goes last to match the trailing where _id=?. For example, values [id, a, b, c]
		// give args [a, b, c, id].
		args[values.length - 1] = id;
		String sql = builder.addWhereEquals(IDENTIFIER, "?").toSql();
		db(session, sql).execSQL(sql, args);
	}

	public void delete(Serializable id, Object entity, SessionImplementor session) {
		// Deletes by identifier alone; the entity argument is not read.
		String sql = new DeleteBuilder().setTable(table).addEqualsParam(IDENTIFIER).toSql();
		db(session, sql).execSQL(sql, new Object[] {id});
	}

	public Object load(Serializable id, Object optional, SessionImplementor session) {
		// The id is bound as its text form with a limit of 1; the method returns null when no row
		// matches.
		List<Object> rows = query(IDENTIFIER + "=?", new String[] {String.valueOf(id)}, 1, session);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/**
	 * No order by: rows come back in insertion (rowid) order.
	 */
	public List list(QueryCriteria criteria, SessionImplementor session) {
		StringBuilder where = new StringBuilder();
		List<Criterion> criterions = criteria.getCriterions();
		String[] args = new String[criterions.size()];
		// Criteria are joined with and in add order, so eq on channelId plus le on startTime gives
		// channelId=? and startTime<=?. Each value is bound as String.valueOf text, so a null
		// value becomes the string null.
		for (int i = 0; i < args.length; i++) {
			where.append(i == 0 ? "" : " and ").append(criterions.get(i).toSqlString());
			args[i] = String.valueOf(criterions.get(i).getValue());
		}
		// An empty criteria list leaves where empty, and query then omits the where clause.
		return query(where.toString(), args, criteria.getBounds().getLimit(), session);
	}

	public Object instantiate(Serializable id) {
		try {
			// Needs a no-argument constructor; getDeclaredConstructor finds it whatever its
			// access, but a private one still fails newInstance.
			Object entity = entityClass.getDeclaredConstructor().newInstance();
			setIdentifier(entity, id, null);
			return entity;
		} catch (PersistenceException e) {
			throw e;
		} catch (Exception e) {
			throw new PersistenceException("cannot instantiate " + entityClass.getName(), e);
		}
	}

	private List<Object> query(String where, String[] args, Integer limit, SessionImplementor session) {
		SelectBuilder builder = new SelectBuilder().setTable(table).setColumns(columns);
		if (where.length() > 0) {
			builder.setWhereCondition(where);
		}
		// limit is appended only when it is set; a null limit leaves the query unbounded.
		String sql = builder.toSql() + (limit != null ? " limit " + limit : "");
		List<Object> result = new ArrayList<>();
		Cursor cursor = db(session, sql).rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				// Column 0 is _id because the column list begins with it. Each entity is created
				// through session.instantiate, which goes back to the factory's persister for this
				// class.
				Object entity = session.instantiate(entityClass.getName(), cursor.getLong(0));
				for (int i = 1; i < fields.size(); i++) {
					// A NULL column is skipped, so the field keeps its default, for example 0 for
					// an int or null for a String.
					if (!cursor.isNull(i)) {
						new FieldSetter(fields.get(i)).write(entity, readColumn(cursor, i, fields.get(i).getType()));
					}
				}
				result.add(entity);
			}
		} finally {
			cursor.close();
		}
		return result;
	}

	/**
	 * int and long types are read with the matching getter; any other declared type is read as a
	 * String.
	 */
	private static Object readColumn(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		}
		return cursor.getString(index);
	}

	private static SQLiteDatabase db(SessionImplementor session, String sql) {
		// Logs the SQL under the tag persistence when showSql is on; the sql argument is used only
		// for this log line.
		if (org.drarivel.persistence.cfg.Environment.getInstance().isShowSql()) {
			Log.d("persistence", sql);
		}
		return session.getDatabaseCoordinator().getConnection();
	}
}
