/*
 * A RelativeLayout button built from a single-line AlmasTextView and an optional ImageView icon
 * placed to its right. The two attribute constructors call readAttributes, which reads the icon,
 * text, size and color, centers and pads the layout, then builds the children through
 * layoutChildren; the context-only constructor builds none. setText either updates the existing
 * text view or, when there is none, clears the layout and rebuilds it from the new text.
 */
package com.dorrorel.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorrorel.appstore.R;

public class AlmasButton extends RelativeLayout {

    private Drawable icon;
    private CharSequence text;
    private AlmasTextView textView;
    private float textSize = 14F; // default, in sp
    private int textColor = Color.BLACK;
    private Context context;

    public AlmasButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        readAttributes(attrs);
    }

    public AlmasButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs);
    }

    public AlmasButton(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Adds new child views from the current fields each time it runs, so it expects an empty
     * layout; setText clears the children before calling it again. The text view carries id 1120
     * so the icon's RIGHT_OF rule can anchor to it.
     */
    private void layoutChildren() {
        final LayoutParams textLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        final LayoutParams iconLayout = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // place text to the left of icon
        iconLayout.addRule(RelativeLayout.RIGHT_OF, 1120);
        // This margin and the padding set in readAttributes are raw pixels, not scaled for screen
        // density.
        iconLayout.setMargins(10, 0, 0, 0);

        if (text != null) {
            textView = new AlmasTextView(context);
            textView.setId(1120);
            textView.setText(text);
            textView.setTextColor(textColor);
            textView.setLines(1);
            textView.setTextSize(textSize);
            System.out.println("textSize" + textSize);
            this.addView(textView, textLayout);
        }

        if (icon != null) {
            final ImageView imageView = new ImageView(context);
            imageView.setId(1121);
            imageView.setImageDrawable(icon);
            this.addView(imageView, iconLayout);
        }
    }

    private void readAttributes(final AttributeSet attrs) {

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlmasButton, 0, 0);

        icon = typedArray.getDrawable(R.styleable.AlmasButton_image);
        text = typedArray.getText(R.styleable.AlmasButton_text);
        // Read in pixels and kept in sp, the unit layoutChildren gives setTextSize (14 sp when unset).
        final float scaled = context.getResources().getDisplayMetrics().scaledDensity;
        // Example: an attribute of 30 px at scaledDensity 2 gives 15 sp.
        textSize = typedArray.getDimensionPixelSize(R.styleable.AlmasButton_buttonTextSize, Math.round(textSize * scaled)) / scaled;
        textColor = typedArray.getColor(R.styleable.AlmasButton_buttonTextColor, Color.BLACK);

        typedArray.recycle();

        setGravity(Gravity.CENTER);

        setPadding(20, 5, 20, 5);

        layoutChildren();
    }

    public final void setText(final CharSequence text) {

        this.text = text;

        if (textView == null) {
            // Without clearing, the icon added by the earlier layout pass would be added a second
            // time.
            this.removeAllViews();
            layoutChildren();
            invalidate();
            // No text view is made for null text.
            if (textView != null)
                textView.setText(text);
        } else {
            textView.setText(text);
        }
    }


}
