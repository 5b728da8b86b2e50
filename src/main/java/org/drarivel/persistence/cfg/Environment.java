package org.drarivel.persistence.cfg;

/**
 * Process-wide ORM switches: whether the SQL that is run is logged.
 */
public class Environment {
	private static final Environment INSTANCE = new Environment();
	/**
	 * Volatile, so a change made on one thread is seen by the others without locking.
	 */
	private volatile boolean showSql;

	public static Environment getInstance() {
		return INSTANCE;
	}

	public void setShowSql(boolean showSql) {
		this.showSql = showSql;
	}

	public boolean isShowSql() {
		return showSql;
	}
}
