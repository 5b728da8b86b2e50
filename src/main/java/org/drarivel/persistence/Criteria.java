package org.drarivel.persistence;

import java.util.List;

import org.drarivel.persistence.criterion.Criterion;

public interface Criteria {
	/**
	 * Returns the same criteria, so calls can be chained.
	 */
	Criteria add(Criterion criterion);

	Criteria setMaxResults(int maxResults);

	/**
	 * Rows in insertion order; empty, never null.
	 */
	List list();

	/**
	 * The first row, or null when there is none.
	 */
	Object uniqueResult();
}
