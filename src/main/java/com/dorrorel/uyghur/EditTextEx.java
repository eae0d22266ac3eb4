/*
 * Edits and draws text through a TextLayout, which owns the text, the caret and the line breaking.
 * This view owns the Paint, padding, line height and visible line count, and the layout reads them
 * back on each call. init applies XML attributes for color, line limits, size and initial text.
 * onMeasure measures the shaped text for the width and clamps the layout's line count for the
 * height. A touch-down takes focus and moves the caret, and vertical drags scroll the layout. Text
 * arrives through the InputHandler methods.
 */
package com.dorrorel.uyghur;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class EditTextEx extends View implements InputHandler {

	Typeface typeface = null;
	Paint paint = new Paint();
    
    /**
     * Recomputed from font metrics on each onMeasure. TextLayout uses it for every line position,
     * so it is 10 until the first measure.
     */
    float lineHeight = 10;
    
    int minLines = 1;
    int maxLines = 3;
    boolean showBorder = true;
    
    private TextLayout layout = new TextLayout(this);
    
    /**
     * These are kept apart from View's own padding and are used for all text placement. setPadding
     * changes them only when some value is non-zero.
     */
    int paddingLeft = 3;
    int paddingTop = 6;
    int paddingRight = 6;
    int paddingBottom = 13;
    
    private float textSize = 0;
    private int textColor = Color.BLACK;

    /**
     * The number of visible lines, written by onMeasure and by TextLayout.layoutLines. drawLines
     * uses it to skip lines outside the view.
     */
    int lineCount = 1;
    
	public EditTextEx(Context context) {
		super(context);
		init(context, null);
	}
    
	public EditTextEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public EditTextEx(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}


    /**
     * Only a changed size touches the paint and requests layout, because line height and character
     * widths depend on it.
     */
    private void setTextSize(float size) {
        if (textSize != size){
            textSize = size;
            paint.setTextSize(textSize);
            requestLayout();
        }
    }
    
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null){
        	TypedArray a = context.obtainStyledAttributes(attrs, R$styleable.EditTextEx);
        	setTextColor(a.getColor(R$styleable.EditTextEx_textColor, Color.BLACK));
        	int minLine = a.getInteger(R$styleable.EditTextEx_minLine, 1);
        	// Zero or negative values are ignored, which keeps the defaults of 1 and 3.
        	if (minLine > 0) minLines = minLine;
        	int maxLine = a.getInteger(R$styleable.EditTextEx_maxLine, 3);
        	if (maxLine > 0) maxLines = maxLine;
        	// Falls back to 30 px when the attribute is absent.
        	int tsize = a.getDimensionPixelSize(R$styleable.EditTextEx_textSize, 30);
        	if (tsize > 0) setTextSize(tsize); 
            String str = a.getString(R$styleable.EditTextEx_text);
            // During construction the view has no width yet, so layoutLines returns early. The
            // text is stored now and broken into lines once a width exists.
            if (str != null) setText(str);
            a.recycle();
        }else{
        	// Without attributes the view is a single-line field with black 30 px text.
        	setTextColor(Color.BLACK);
        	paint.setColor(Color.BLACK);
        	maxLines = 1;
        	minLines = 1;
        	setTextSize(30);
        }
                
        // Needed so a tap can take focus in onTouchEvent.
        setFocusableInTouchMode(true);
        paint.setAntiAlias(true);
    }
    
    // input handler
    @Override
    public final void deleteBackward() {
        // The layout's boolean result is dropped.
        layout.deleteBackward();
    }
    public final void setTextColor(int color){
    	if (textColor != color){
    		textColor = color;
        	paint.setColor(textColor);
        	invalidate();
    	}
    }
    public final void setTypeface(Typeface t) {
        typeface = t;
        if (paint != null)
            paint.setTypeface(typeface);
        requestLayout();
        invalidate();
    }
    
    /**
     * A null string is ignored. The view redraws only when the layout reports that the text
     * changed, so setting equal text does nothing.
     */
    public final void setText(CharSequence s) {
        if (s != null)
            if ( layout.setText(s.toString()) )
                invalidate();
    }
    
    @Override
    public final void insertText(String s) {
        layout.insertText(s);
    }
    
    public final void hideBorder(){
        showBorder = false;
        invalidate();
    }
    
    public final String getText() {
        return layout.getText();
    }

    private float lastTouchY = 0;

    @Override
    protected void onDraw(Canvas canvas) {
        // Lines are anchored at the right edge minus paddingRight, and each line is drawn starting
        // that line's width to the left of it.
        layout.drawLines(canvas, paint, getWidth() - paddingRight, paddingTop);

        // The paint is shared with text measuring and drawing, so its stroke width, color and
        // style are saved here and put back at the end.
        float t = paint.getStrokeWidth();
        int c = paint.getColor();
        Paint.Style s = paint.getStyle();
        
        if (showBorder){
            // Inset by 1 px so the 2 px stroke, which is centred on the rectangle edge, stays
            // inside the view bounds.
            RectF rect = new RectF(1f, 1f, getWidth() - 1, getHeight() - 1);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2f);
    
            paint.setColor(Color.GRAY);
            canvas.drawRoundRect(rect, 5f, 5f, paint);
            
            // While focused, an orange border is drawn over the gray one.
            if (isFocused()) {
                paint.setColor(Color.argb(255, 255, 127, 39));
                canvas.drawRoundRect(rect, 5f, 5f, paint);       
            }
        }
        
        paint.setStrokeWidth(t);
        paint.setColor(c);
        paint.setStyle(s);
    }
    
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
            Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }
      
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w;
        
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        
        if (mode == MeasureSpec.EXACTLY) {
            w = size;
        } else {
            String str;
            // The whole text is shaped and measured as a single line, including any newlines, to
            // find the width wanted when it is not fixed.
            str = UyghurConvert.GetUgShape(layout.getText());
            w = paddingLeft + Math.round( paint.measureText(str) )
                    + paddingRight;
            if (mode == MeasureSpec.AT_MOST) {
                w = Math.min(w, size);
            }
        }
        
        int h;
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        
        Paint.FontMetrics fm = paint.getFontMetrics();
        lineHeight = fm.bottom - fm.top;
        // layoutLines breaks the text using the current getWidth(), and it returns 1 while that
        // width is still 0.
        int lines = layout.layoutLines();
        
        // When minLines equals maxLines, the count is fixed. Otherwise the line count is clamped:
        // with min 1, max 3 and 5 laid-out lines, h is 3. If min is greater than max, h is 1.
        if (minLines == maxLines){
        	h = Math.max(1, minLines);        	
        }else{
            if(minLines < maxLines)       	 	
        	    h = Math.min(Math.max(lines, minLines), maxLines);
            else h = 1;
        }
        lineCount = h;
        // For example, a line height of 40 with 3 lines and padding of 6 and 13 gives 120 + 19 =
        // 139 px.
        h = (int)(h * lineHeight) + paddingTop + paddingBottom;
        setMeasuredDimension(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastTouchY = e.getY();
            if (!isFocused())
                requestFocus();
            layout.moveCursorTo(e.getX(), e.getY());
            layout.updateCursor();
            invalidate();
        } else if (action == MotionEvent.ACTION_MOVE) {
            float y = e.getY();
            // Dragging up lowers y and gives a positive distance, which scrolls later lines into
            // view. lastTouchY moves only when the scroll changed, so at a limit the distance
            // keeps growing from the last point that scrolled.
            float dist = lastTouchY - y;
            if (Math.abs(dist) > 0)
                if (layout.scrollBy(dist)) {
                    lastTouchY = y;
                    invalidate();
                }
        } 
        return super.onTouchEvent(e);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
        // All-zero padding still clears View's own padding but leaves these fields at their
        // previous values, which default to 3, 6, 6 and 13.
        if (left != 0 || top != 0 || right != 0 || bottom != 0) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            requestLayout();
            invalidate();
        }
    }
}
