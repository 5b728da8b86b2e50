package com.calrazo.tv;

/**
 * View id of the continue button of the resume dialog.
 */
public final class ResourceIds {

	/**
	 * The constant is named by its role, but the layout id it points to is confirm_button.
	 */
	public static final int continuePlayButton = R.id.confirm_button;

}
