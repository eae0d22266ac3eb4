/*
 * Draws text with the native routine when the library loads, and otherwise falls back to
 * Canvas.drawText with the same arguments.
 */
package com.dorrorel.uyghur;

import android.graphics.Canvas;
import android.graphics.Paint;

public class UyghurDraw {
	private native static void nativeDraw(String text, Canvas canvas, 
			Paint paint,float x, float y);
	
	public static void DrawText(String text, Canvas canvas, Paint paint,
			float x, float y){
		if (NativeLoader.loadNativeLibrary())
			nativeDraw(text, canvas, paint, x, y);
		else 
			canvas.drawText(text, x, y, paint);
	}
}
