/*
 * Mutable holder for a page's offset and limit; both are boxed Integers that stay null until set,
 * and no range check is applied.
 */
package org.drarivel.persistence.engine.spi;

public final class PageBounds {
	private Integer offset;
	private Integer limit;
	
	public void setOffset(Integer offset) {
		this.offset =  offset;
	}
	public Integer getOffset() {
		return offset;
	}
	
	public void setLimit(Integer limit) {
		this.limit = limit;
	}
	public Integer getLimit() {
		return limit;
	}
}
