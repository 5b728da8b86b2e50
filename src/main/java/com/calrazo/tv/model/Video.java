package com.calrazo.tv.model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A parsed video list: an error text and the items as maps.
 */
public class Video {
	private String error;
	/**
	 * Items are untyped maps, so each reader must cast the values it takes out.
	 */
	private ArrayList<HashMap<String, Object>> data;

	public void setError(String error) {
		this.error = error;
	}

	public void setData(ArrayList<HashMap<String, Object>> data) {
		this.data = data;
	}
}
