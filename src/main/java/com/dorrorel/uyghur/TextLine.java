/*
 * Represents one display line. It keeps the logical substring, its shaped form from UyghurConvert
 * and the width of each shaped character, and converts between caret indexes and x positions
 * measured leftward from a right edge. lineStart is the line's start index within the whole text.
 * offset is the line's width, and draw starts the text that far left of the right edge. charWidths
 * stays null until setText runs with a paint, and until then positions fall back to 0 or
 * lineStart.
 */
package com.dorrorel.uyghur;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;

import java.util.Vector;

public final class TextLine {

	private String logicalText = "";
	private String shapedText = "";
    private float[] charWidths = null;
    private Vector<Integer> caretIndices = new Vector<Integer>();

    public int lineStart;
    public float offset;
    
    public TextLine() {

    }

    private int toVisualIndex(int logicalIdx) {
        return UyghurConvert.GetCaretIndex(logicalText, logicalIdx, UyghurConvert.VISUAL_INDEX);
    }

    // Walks from the right edge x leftwards over the widths of the shaped characters
    public final float getXPosition(int logicalCharIdx, float x) {
        // Maps the logical caret index to a shaped-character index; without the native library the
        // index is unchanged. It then subtracts the widths from that index to the end: widths 10,
        // 12 and 8 with index 1 and x=100 give 80.
        int charIdx = UyghurConvert.GetCaretIndex(logicalText, logicalCharIdx, UyghurConvert.LOGICAL_INDEX);
        
        if (charWidths != null){
            for (int i = charIdx; i < charWidths.length; i++)
                x -= charWidths[i];
        }
        else {
            // Widths are null only when setText has not run with a paint.
            Log.e("linetextstring", "getxpos err. maybe null");
            x = 0;
        }
        return x;
    }
        
    public final int getCharIndex(float x, float width) {
        // A touch at or beyond the right bound places the caret at the end of the line.
        if (x >= width)
        	return lineStart + toVisualIndex(shapedText.length());       

        if(charWidths != null) {
	        int ii = charWidths.length;
	        // Walks characters from the right. A touch in the left half of character i gives
	        // boundary i, and the right half gives i+1. With widths 10, 12 and 8 and a width of
	        // 100, x=95 gives 2 and x=97 gives 3. A touch left of all characters gives boundary 0.
	        for (int i = charWidths.length - 1; i >= 0; i--, ii--) {
	            if (x < width && x >= width - charWidths[i]) {
	                if (x <= width - charWidths[i] / 2.0)
	                    --ii;
	                
	                return toVisualIndex(ii) + lineStart;
	            }
	            width -= charWidths[i]; 
	        }
	        return lineStart + toVisualIndex(0);
        }
        return lineStart;
    }
  
    public final void draw(Canvas canvas, Paint paint, float x, float y) {
    	// Sony devices and SDK 11 or later draw the logical text with Canvas. Older versions draw
    	// the shaped text through UyghurDraw. Empty lines draw nothing.
    	if (!NativeLoader.isSony()){
    		if (shapedText.length() > 0) {
            	if (NativeLoader.getSdkVersion() >= 11){
            		canvas.drawText(logicalText, x - offset, y, paint);
            	}else{
            		UyghurDraw.DrawText(shapedText, canvas, paint, x - offset, y);
            	}
        	}
    		
    	}else{
    		if (logicalText.length() > 0)
            	canvas.drawText(logicalText, x - offset, y, paint);
    	}
    }
    
    public final void setText(String text, Paint paint) {
        // A null text is ignored and leaves the previous state. Empty text falls through the code
        // below and gives empty strings and a zero-length widths array.
        if (text != null){
            if (text.length() == 0) {
            	logicalText = "";
            	shapedText = "";
                caretIndices.clear();
                charWidths = null;
            }
            logicalText = text;
            shapedText = UyghurConvert.GetUgShape(logicalText);
            caretIndices.clear();
            
            // When shaping made the text shorter, the visual index of each lam-alef ligature
            // U+FEFB is recorded, scanning from the end.
            if (logicalText.length() - shapedText.length() > 0)
	            for (int i = shapedText.length() - 1; i >= 0; i--) {
	                if (shapedText.charAt(i) == '\uFEFB'){
	                	int index = UyghurConvert.GetCaretIndex(logicalText, i, 
	                			UyghurConvert.VISUAL_INDEX);
	                	caretIndices.add(index);
	                }
	            }
            
            if (paint != null){
                // Each shaped character is measured on its own, so the widths don't include
                // effects between neighbouring characters.
                charWidths = new float[shapedText.length()];
                float[] widths = new float[1];
                for (int i = 0; i < shapedText.length(); i++) {
                	String str  = shapedText.substring(i, i+1);                
                    paint.getTextWidths(str, widths);
                    charWidths[i] = widths[0];
                }
            }                     	
        }
    }

}
