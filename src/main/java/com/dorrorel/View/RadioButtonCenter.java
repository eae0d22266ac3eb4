/*
 * Turns a radio button into a tab-bar item: the icon is centred above the label, and an optional
 * red badge with text can be shown. The constructor moves the button drawable into the top
 * compound slot unless a top drawable is already set. The three badge setters each invalidate the
 * view, so onDraw paints the dot and text on top of the normal drawing.
 */
package com.dorrorel.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.RadioButton;

/**
 * A tab-bar RadioButton whose icon sits centred above its word. The icon is android:drawableTop,
 * or else android:button, which is moved above the word. A badge (a red dot with a number, e.g.
 * the count of downloads) can be shown at the icon's top right.
 */
public class RadioButtonCenter extends RadioButton {

	private String badgeText = "";
	private boolean badgeShown = false;
	private Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint badgeTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadioButtonCenter(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button drawable is read before it is cleared. Clearing it always removes the radio
		// mark, and it is reused only when no top drawable was given.
		Drawable button = getButtonDrawable();
		setButtonDrawable(null);
		if (getCompoundDrawables()[1] == null && button != null) {
			setCompoundDrawablesWithIntrinsicBounds(null, button, null, null);
		}
		setGravity(Gravity.CENTER);
		badgePaint.setColor(Color.RED);
		badgeTextPaint.setColor(Color.WHITE);
		badgeTextPaint.setTextAlign(Paint.Align.CENTER);
		// The badge text is 80% of the label size, and onDraw derives the dot radius from it.
		badgeTextPaint.setTextSize(getTextSize() * 0.8f);
	}

	public void setBadgeText(String text) {
		badgeText = text;
		invalidate();
	}

	public void showBadge() {
		badgeShown = true;
		invalidate();
	}

	public void hideBadge() {
		badgeShown = false;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!badgeShown) {
			return;
		}
		// For example, a 20 px label gives 16 px badge text and a 12 px radius. The dot's centre
		// sits at the icon's right edge, or one radius right of centre when there is no icon. It
		// is clamped so the circle stays inside the right edge, and it sits one radius below the
		// top padding.
		float radius = badgeTextPaint.getTextSize() * 0.75f;
		Drawable icon = getCompoundDrawables()[1];
		float x = getWidth() / 2f + (icon != null ? icon.getBounds().width() / 2f : radius);
		x = Math.min(x, getWidth() - radius);
		float y = getPaddingTop() + radius;
		canvas.drawCircle(x, y, radius, badgePaint);
		Paint.FontMetrics fm = badgeTextPaint.getFontMetrics();
		// Subtracting half of ascent plus descent centres the glyphs vertically on the dot's
		// centre.
		canvas.drawText(badgeText, x, y - (fm.ascent + fm.descent) / 2, badgeTextPaint);
	}
}
