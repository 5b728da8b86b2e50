package org.drarivel.persistence.cfg;

/**
 * Configuration settings: whether building the factory creates the missing tables.
 */
public class Settings {
	/**
	 * False by default, so no tables are created unless this is set.
	 */
	private boolean createTables;

	public void setCreateTables(boolean createTables) {
		this.createTables = createTables;
	}

	public boolean isCreateTables() {
		return createTables;
	}
}
