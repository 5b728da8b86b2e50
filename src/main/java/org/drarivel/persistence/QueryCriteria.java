/*
 * Collects restrictions and a row limit for one entity name, then hands itself to the session,
 * which builds and runs the query.
 */
package org.drarivel.persistence;

import java.util.ArrayList;
import java.util.List;

import org.drarivel.persistence.criterion.Criterion;
import org.drarivel.persistence.engine.spi.PageBounds;
import org.drarivel.persistence.engine.spi.SessionImplementor;

public class QueryCriteria implements Criteria {
	private final String entityName;
	private final SessionImplementor session;
	/**
	 * Kept in add order. EntityPersister joins them with and in this order and binds their values
	 * at the same positions.
	 */
	private final List<Criterion> criterions = new ArrayList<>();
	private final PageBounds bounds = new PageBounds();

	public QueryCriteria(String entityName, SessionImplementor session) {
		this.entityName = entityName;
		this.session = session;
	}

	@Override
	public Criteria add(Criterion criterion) {
		criterions.add(criterion);
		return this;
	}

	@Override
	public Criteria setMaxResults(int maxResults) {
		// The limit is stored in PageBounds, and EntityPersister appends it as a SQL limit.
		bounds.setLimit(maxResults);
		return this;
	}

	@Override
	public List list() {
		return session.list(this);
	}

	@Override
	public Object uniqueResult() {
		// Runs the full query and takes the first row; it sets no limit and does not check whether
		// more rows exist.
		List result = list();
		return result.isEmpty() ? null : result.get(0);
	}

	public String getEntityName() {
		return entityName;
	}

	public List<Criterion> getCriterions() {
		return criterions;
	}

	public PageBounds getBounds() {
		return bounds;
	}
}
