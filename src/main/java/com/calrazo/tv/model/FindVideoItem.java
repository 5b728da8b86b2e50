package com.calrazo.tv.model;

import java.io.Serializable;

/**
 * Element type of FindVideoPersonData; it carries no fields.
 */
public class FindVideoItem implements Serializable {
	/**
	 * Keep this value fixed unless the serialized form changes incompatibly.
	 */
	private static final long serialVersionUID = 1L;
}
