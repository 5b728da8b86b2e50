/*
 * True only for a non-null string of at least one character, whitespace included.
 */
package org.drarivel.persistence.internal.util;

public class StringHelper {
	public static boolean isNotEmpty(String s) {
		return s != null && s.length() > 0;
	}
}
