/*
 * Mutable holder of an integer width and height, each with a getter and a setter.
 */
package com.solmelia.ol.queen.model;

public class Size {
	private int width;
	private int height;
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	
}
