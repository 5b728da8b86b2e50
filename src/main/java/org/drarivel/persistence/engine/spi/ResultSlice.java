/*
 * Pairs a PageBounds with an array of values; bounds is set only by the two-argument constructor,
 * values also by setValues.
 */
package org.drarivel.persistence.engine.spi;

public final class ResultSlice {
	private PageBounds bounds;
	private Object[] values;
	
	public ResultSlice() {
		
	}
	public ResultSlice(PageBounds bounds, Object[] values) {
		this.bounds = bounds;
		this.values = values;
	}
	public Object[] getValues() {
		return values;
	}
	public void setValues(Object[] values) {
		this.values = values;
	}
	public PageBounds getBounds() {
		return bounds;
	}
	
	
}
