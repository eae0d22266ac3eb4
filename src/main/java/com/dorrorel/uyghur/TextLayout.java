/*
 * Holds the text buffer and caret index for one EditTextEx, breaks the text into TextLine objects,
 * and maps touches and caret positions to lines, x positions and vertical scroll. It reads
 * padding, paint, line height and visible line count from the view on each call. When the number
 * of visible lines changes, it writes lineCount back and requests a re-layout. Every edit ends in
 * layoutLines, which rebuilds all lines and resets scrolling; updateCursor then recomputes the
 * caret and scrolls it into view. X positions are found by subtracting character widths from the
 * right bound.
 */
package com.dorrorel.uyghur;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import java.util.Vector;

public final class TextLayout {
    Paint grayPaint = null;
    Paint blackPaint = null;
    
    /**
     * The index into lines of the line holding the caret, set by updateCursor.
     */
    private int cursorLine = 0;
    /**
     * scrollBy keeps this between 0 and maxScroll. updateCursor also moves it so the caret stays
     * visible.
     */
    private float scrollOffset = 0;
    public float maxScroll = 0;

    private StringBuffer text = new StringBuffer("");
    /**
     * This is an offset into text, from 0 to text.length().
     */
    private int cursorIndex = 0;
    
    private Vector<TextLine> lines = new Vector<TextLine>();

    public float cursorX;
    
    public float topPadding;
    
    private EditTextEx view;
    
    public TextLayout(EditTextEx v) {
    	this.view = v;
        scrollOffset = 0;
        cursorX = this.view.getWidth() - this.view.paddingRight;
        topPadding = this.view.paddingTop;
        
        grayPaint = new Paint();
        grayPaint.setColor(Color.rgb(204, 204, 204));
        
        // Used only to draw the caret line.
        blackPaint = new Paint();
        blackPaint.setColor(Color.rgb(0, 0, 0));
    }

    private boolean isCursorValid() {
    	return 	text.length() >= cursorIndex && 
    			cursorIndex >= 0;
    }
    
    public final void moveCursorTo(float x, float y) {
        if (lines.size() == 0) {
            cursorIndex = 0;
            return;
        }

        int i = 0;
        // Converts the view y into content coordinates.
        y += scrollOffset;

        for (i = 0; i < lines.size(); ++i)
            if ( y <= this.view.paddingTop + this.view.lineHeight * (i + 1) ) {
                ++i;
                break;
            }

        i = i - 1;

        // The x position inside that line is turned into a text index, measured from the right
        // bound.
        if (lines.size() > i)
            cursorIndex = lines.get(i).getCharIndex(x, this.view.getWidth() -  this.view.paddingRight);
    }

    public final void drawLines(Canvas canvas, Paint paint, float right, float top) {
        int n = lines.size();
        float offset = top;
        int width = this.view.getWidth();
        int l = this.view.paddingLeft;
        int r = this.view.paddingRight;
        
        float height = this.view.lineHeight;
        
        
        for (int i = 0; i < n; i++) {
            TextLine t = lines.get(i);
            offset = this.view.lineHeight * (i + 1) + top- scrollOffset;
            
            if ( (offset > (this.view.lineCount+1) * height + top) || (offset < top) )
                continue;
            
            t.draw(canvas, paint, right, offset);

            // The caret is a vertical line rising three quarters of a line height from the
            // baseline. It is drawn only while the view is focused.
            if (this.view.isFocused() && i == cursorLine){
                canvas.drawLine(cursorX, offset, cursorX, offset - this.view.lineHeight * 3 / 4, blackPaint);
            }
        }
    }
    
    public final boolean deleteBackward() {
        // Returns false only for an out-of-range caret. At the start of the text, or with empty
        // text, it reports true and changes nothing.
        if ( !isCursorValid())
            return false;
        
        if (text.length() == 0 || cursorIndex == 0)
            return true;

        text.deleteCharAt(cursorIndex - 1);
        --cursorIndex;
        layoutLines();
        return true;
    }
    
    public final boolean scrollBy(float dist) {
        float old = scrollOffset;
        // Clamps to the range 0 to maxScroll. With maxScroll 80, offset 70 and dist 20, the offset
        // becomes 80 and true is returned; repeating the call returns false.
        scrollOffset = Math.min(maxScroll, Math.max(0, scrollOffset + dist));
        return old != scrollOffset;
    }
    
    public final boolean insertText(String str) {
        if (str == null || !isCursorValid()) {
            return false;
        } else {
            // The string goes in at the caret, and the caret moves past it.
            text.insert(cursorIndex, str);
            cursorIndex += str.length();
            layoutLines();
            return true;
        }
    }

    public final String getText() {
        return text.toString();
    }
    
    public final boolean setText(String str) {
        String oldstr = text.toString();
        // Equal text returns false with no re-layout. New text places the caret at its end.
        if (oldstr.equals(str))
            return false;
        else {
            text = new StringBuffer(str);
            cursorIndex = text.length();
            layoutLines();
            return true;
        }
    }
    
    // Breaks the text into lines at '\n' and where the shaped text no longer fits the width
    final int layoutLines() {
    	// Before the view has a width, the previous lines are kept and 1 is returned.
    	if(this.view.getWidth() <= 0)
    		return 1;
        lines.clear();
        int lastLineStart = 0;
        float width = .0f;
        float totalwidth = .0f;
        String str;
        for (int i = 0; i < text.length(); i++) {
             // A newline ends the current line and is not part of it. Consecutive newlines produce
             // an empty line.
             if (text.charAt(i) == '\n') {
                if (i - lastLineStart > 0) {
                    TextLine t = new TextLine();
                    t.lineStart = lastLineStart;
                    t.offset = totalwidth;
                    t.setText(text.substring(lastLineStart, i), this.view.paint);
                    lines.add(t);
                } else {
                    TextLine t = new TextLine();
                    t.lineStart = i;
                    t.offset = 0;
                    t.setText("", this.view.paint);
                    lines.add(t);
                }
                lastLineStart = i + 1;
                totalwidth = 0;
            } else {
                // The substring from the line start through i is shaped and measured again for
                // each character, because shaping can change earlier glyphs.
                str   = UyghurConvert.GetUgShape(text.substring(lastLineStart, i + 1));
                width = this.view.paint.measureText(str);
                // For example, if the available width is 100 px, "abc" measures 90 and "abcd"
                // measures 120, then "abc" becomes a line with offset 90. Decrementing i makes "d"
                // the first character of the next line after the loop's increment.
                if (width > this.view.getWidth() - this.view.paddingLeft - this.view.paddingRight) {
                    // When even the first one or two characters of a line overflow, the breaking
                    // stops, and all the remaining text becomes the final line below.
                    if (i - lastLineStart == 1 || i <= lastLineStart) {
                        Log.e("sts", "err render text, maybe font size out range");
                        totalwidth = width;
                        break;
                    }
                    TextLine t = new TextLine();
                    t.lineStart = lastLineStart;
                    t.offset = totalwidth;
                    t.setText(text.substring(lastLineStart, i), this.view.paint);
                    lines.add(t);
                    lastLineStart = i;
                    --i;
                    totalwidth = 0;
                } else {
                    totalwidth = width;
                }
            }
        }
        // When the text is empty or ends in a newline, a trailing empty line is added so the caret
        // always has a line to sit on.
        if (lastLineStart < text.length()) {
            TextLine t = new TextLine();
            t.lineStart = lastLineStart;
            t.offset = totalwidth;
            t.setText(text.substring(lastLineStart, text.length()), this.view.paint);
            lines.add(t);
        } else {
            TextLine t = new TextLine();
            t.lineStart = text.length();
            t.offset = 0;
            t.setText("", this.view.paint);
            lines.add(t);
        }

        // The visible count is the line count clamped to the view's limits. With 5 lines, min 1
        // and max 3, h is 3, sub is 2 and maxScroll is two line heights.
        int h = Math.min(Math.max(lines.size(), this.view.minLines), this.view.maxLines);
        
        int sub = lines.size() - h;
        if (sub > 0) {
            maxScroll = sub * this.view.lineHeight;
            // Scrolling restarts at 0 on every re-layout, and updateCursor then scrolls the caret
            // back into view.
            scrollOffset = 0;
        } else {
            maxScroll = 0;
            scrollOffset = 0;
        }

        // A re-layout is requested only when the visible count actually changes.
        if(this.view.lineCount != h) {
            this.view.lineCount = h;
            this.view.requestLayout();
        }
        // The caret is brought into view within the new visible line count.
        updateCursor();
        this.view.invalidate();

        // onMeasure clamps this raw line count to get the height.
        return lines.size();
    }
    
    public final void updateCursor() {
        if (lines.size() == 0) {
        	cursorX = this.view.getWidth() - this.view.paddingRight;
            cursorLine = 0;
        } else {
            int r = this.view.getWidth() - this.view.paddingRight;

            // Searches from the last line back for the first one starting at or before the caret.
            // With lines starting at 0 and 10, caret 10 lands at position 0 of the second line,
            // not at the end of the first.
            for (int i = lines.size() - 1; i >= 0; --i) {
                int startIdx = cursorIndex - lines.get(i).lineStart;
                if (startIdx >= 0) {
                    cursorX = lines.get(i).getXPosition(startIdx, r);
                    cursorLine = i;
                    break;
                }
            }

            // This is the baseline of the caret's line in view coordinates. For example, with top
            // 6, line height 40, lineCount 3, cursorLine 4 and no scroll, bottom is 206 and max is
            // 126, so scrollOffset grows by 80.
            float bottom = this.view.paddingTop + this.view.lineHeight * (cursorLine + 1) - scrollOffset;
            float max = this.view.paddingTop + this.view.lineCount * this.view.lineHeight; 
            float min = this.view.paddingTop + this.view.lineHeight;
            if ( bottom > max)
                scrollOffset -= max - bottom;

            if (bottom < min)
                scrollOffset -= min - bottom;
        }
    }

}
