/*
 * Serializable holder for a single label string, with a getter and a setter.
 */
package com.solmelia.ol.queen.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Tag implements Serializable {
	private String label;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}
}
