package org.drarivel.persistence.a;

/**
 * Configuration settings: whether building the factory creates the missing tables.
 */
public class a {
	private boolean createTables;

	public void a(boolean createTables) {
		this.createTables = createTables;
	}

	public boolean a() {
		return createTables;
	}
}
