/*
 * Abstract base for layout blocks built from a descriptor object. The constructor stores the
 * descriptor and context, then runs applyData at once. applyData loads the background, pressed and
 * focused drawables and copies padding, margins and text style into public fields. Subclasses
 * supply loadBitmap, which decides how plain images are loaded. Nine-patch images skip it.
 * mergeGravity and scaleBitmap are helpers for subclasses building their views.
 */
package com.c.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import mm.sms.purchasesdk.e.d;
import mm.sms.purchasesdk.e.r;

public abstract class BaseBlock {

	public int marginLeft;
	public int marginTop;
	public int marginRight;
	public int marginBottom;
    public int paddingTop;
    public int paddingLeft;
    public int paddingRight;
    public int paddingBottom;
	public String text;
	public int textColor = Color.BLACK;
	public int textSize;
	public Drawable backgroundDrawable;
	public mm.sms.purchasesdk.e.d data;
	public Drawable pressedDrawable;
	public Drawable focusedDrawable;
	public Context context;
	
	/**
	 * Called from the base constructor through loadDrawables, before a subclass's own field
	 * initializers have run, so an override must not depend on subclass fields.
	 */
	public abstract Bitmap loadBitmap(Context context,String drawableName);

	public void applyData(mm.sms.purchasesdk.e.d data, Context context) {
		this.loadDrawables(data, context);
        this.applyPadding(data);
        this.applyMargins(data);
        this.applyText(data);
	}

	public BaseBlock(mm.sms.purchasesdk.e.d data, Context context) {
		this.data = data;
		this.context = context;
		// The whole load runs during construction, so every public field is filled before the
		// subclass constructor body continues.
		this.applyData(data, context);
	}


	// 合并位置属性
	public int mergeGravity(int[] gravityArray) {
		// Starts from the first flag, so an empty array throws ArrayIndexOutOfBoundsException; for
		// example {Gravity.LEFT (3), Gravity.TOP (48)} combines to 51.
		int result = gravityArray[0];
		for (int i = 1; i < gravityArray.length; i++) {
			result = result | gravityArray[i];
		}
		return result;
	}

	public  Bitmap scaleBitmap(float sx,float sy,Bitmap bitMap){
		Matrix m = new Matrix();
		int height = bitMap.getHeight();
		int width = bitMap.getWidth();
		// Only dimensions larger than one pixel are scaled. A 10x1 bitmap with sx = sy = 2 takes
		// the height branch and becomes 20x1, while a 10x10 one becomes 20x20. Each branch returns
		// a new bitmap created with filtering on.
		if(height > 1 && width > 1){
			m.postScale(sx, sy); 
			Bitmap resizedMap = Bitmap.createBitmap(bitMap, 0, 0,
					width, height, m, true);
			return resizedMap;
		}else if(height <=1){
			m.postScale(sx, 1); 
			Bitmap resizedMap = Bitmap.createBitmap(bitMap, 0, 0,
					width, height, m, true);
			return resizedMap;
		}else if(width <=1){
			m.postScale(1, sy); 
			Bitmap resizedMap = Bitmap.createBitmap(bitMap, 0, 0,
					width, height, m, true);
			return resizedMap;
		}
		return bitMap;
	}

	private void loadDrawables(d data, Context context) {
		String backgroundDrawableFileName = data.i_3();
		String pressedDrawableFileName = data.e();
		String focusedDrawableFileName = data.f_4();
		
		// A null or blank name leaves the field untouched, so it stays null unless set earlier.
		// Names ending in .9.png go through loadNinePatch, which bypasses loadBitmap and its
		// scaling. All other names are wrapped in a BitmapDrawable from the subclass's loadBitmap.
		if (backgroundDrawableFileName != null
				&& backgroundDrawableFileName.trim().length() > 0) {
			if (backgroundDrawableFileName.endsWith(".9.png")) {
				backgroundDrawable = this.loadNinePatch(context, backgroundDrawableFileName);
			} else {
				backgroundDrawable = new BitmapDrawable(loadBitmap(context,backgroundDrawableFileName));
			}
		}
		if (pressedDrawableFileName != null && pressedDrawableFileName.trim().length()>0) {
			if (pressedDrawableFileName.endsWith(".9.png")) {
				pressedDrawable = this.loadNinePatch(context, pressedDrawableFileName);
			} else {
				pressedDrawable = new BitmapDrawable(loadBitmap(context,pressedDrawableFileName));
			}
		}
		if(focusedDrawableFileName != null && focusedDrawableFileName.trim().length()>0){
			if (focusedDrawableFileName.endsWith(".9.png")) {
				focusedDrawable = this.loadNinePatch(context, focusedDrawableFileName);
			} else {
				focusedDrawable = new BitmapDrawable(loadBitmap(context,focusedDrawableFileName));
			}
		}
	}

	private void applyPadding(d data) {
		this.paddingBottom = data.getBottomPadding();
        this.paddingLeft = data.k();
        this.paddingRight = data.l();
        this.paddingTop = data.getTopPadding();
	}

	private void applyMargins(d data) {
		this.marginRight = data.i();
		this.marginBottom = data.j();
		this.marginLeft = data.g();
		this.marginTop = data.h();

	}

	private void applyText(d data) {
		this.text = data.getText();
		this.textColor = data.m();
		this.textSize = data.getTextSize();
	}

	
	/**
	 * Returns null when no bitmap is obtained. Otherwise it builds the drawable from the bitmap's
	 * own nine-patch chunk, with an empty padding rectangle.
	 */
	private Drawable loadNinePatch(Context context, String drawableName){
		Bitmap bmp = r.b(context, drawableName);
		NinePatchDrawable result = null;
		if(bmp != null){
			byte[] chunk = bmp.getNinePatchChunk();
			result = new NinePatchDrawable(bmp, chunk, new Rect(), null);
		}
		return result;
	}
	
}
