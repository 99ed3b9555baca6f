/*
 * Image loader that also keeps a width and a height; the one-argument setSize uses the same value
 * for both, and the constructor applies it at creation.
 */
package com.solmelia.ol.queen.image;

import android.content.Context;

public class SizedImageLoader extends ImageLoader
{
    protected int height;
    protected int width;
    
    public SizedImageLoader(final Context context, final int size) {
        super(context);
        this.setSize(size);
    }
    
    public void setSize(final int width, final int height) {
        this.width = width;
        this.height = height;
    }
    
    public void setSize(final int size) {
        this.setSize(size, size);
    }
}
