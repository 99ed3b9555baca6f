/*
 * Serializable holder for a single name, read and written through its getter and setter.
 */
package com.solmelia.ol.queen.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Category  implements Serializable{
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
