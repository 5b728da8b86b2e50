package org.drarivel.persistence.id;

import java.io.Serializable;

public class IdentifierHelper {
	/**
	 * Returned by a generator when the database assigns the identifier on insert; compared by
	 * identity.
	 */
	public static final Serializable POST_INSERT_INDICATOR = new Serializable() {
		private static final long serialVersionUID = 1L;

		@Override
		public String toString() {
			// Readable name for logs only; equality stays identity, not this text.
			return "POST_INSERT_INDICATOR";
		}
	};
}
