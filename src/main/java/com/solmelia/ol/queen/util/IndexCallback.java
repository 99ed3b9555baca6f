/*
 * Callback interface whose implementers receive one integer index through onResult.
 */
package com.solmelia.ol.queen.util;

public interface IndexCallback {
	public abstract void onResult(int index);
}
