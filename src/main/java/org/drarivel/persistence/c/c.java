package org.drarivel.persistence.c;

/**
 * Process-wide ORM switches: whether the SQL that is run is logged.
 */
public class c {
	private static final c INSTANCE = new c();
	private volatile boolean showSql;

	public static c a() {
		return INSTANCE;
	}

	public void a(boolean showSql) {
		this.showSql = showSql;
	}

	public boolean b() {
		return showSql;
	}
}
