/*
 * Serializable holder of a position, a label and a quantity. Quantity can be read and written;
 * position and label can only be set.
 */
package com.solmelia.ol.queen.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Order implements Serializable{
	private int position;
	private String label;
	private int quantity;
	public int getQuantity() {
		return quantity;
	}
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	
}
