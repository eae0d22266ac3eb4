/*
 * Draws a SpacedLabelKey's spacedLabel for the key-press preview. The text is drawn at 0.7 × the
 * key height with the first glyph's horizontal centre at x = 0, and the baseline is placed above
 * the origin. Like the label drawable, it shares a static paint, typeface and legacyDraw switch
 * across all instances. The constructor only ever sets legacyDraw to true, so the choice between
 * drawText and UyghurDraw.DrawText is shared. The fontMetrics field is refilled on every draw.
 */
package com.dorrorel.keyboard;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dorrorel.uyghur.UyghurDraw;

final class KeyPreviewDrawable extends Drawable {
	static float textOffsetX;
	static float textOffsetY;
	static boolean legacyDraw = false;
	static float widthScale = 0.95f;
	static float heightScale = 0.85f;
	static int flags = 0;
	static char[] charBuffer = new char[1];
	static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	Paint.FontMetrics fontMetrics;
	SpacedLabelKey key;
	Rect bounds;

	public KeyPreviewDrawable(final SpacedLabelKey key) {
		try {
			if (Build.VERSION.SDK_INT >= 11
					|| Build.MANUFACTURER.toLowerCase().startsWith("sony")) {
				legacyDraw = true;
			}
		} catch (Exception e) {
			legacyDraw = true;
		}
		this.key = key;
		textPaint.setTypeface(com.dorrorel.font.FontCache.typeface);
		bounds = new Rect();
	}

	public final void draw(final Canvas canvas) {
		if (key != null && key.spacedLabel != null) {
			float offset = key.height * heightScale / 2;
			float size = key.height * 0.7f;
			textPaint.setTextSize(size);
			textPaint.getTextBounds(key.spacedLabel.toString(), 0,
					1, bounds);
			textOffsetX = (bounds.right + bounds.left) / 2.0f;
			fontMetrics = textPaint.getFontMetrics();
			// For example, with a key height of 100, ascent -60 and descent 15, offset is 42.5 and
			// textOffsetY is -18, so the baseline sits at y = -24.5.
			textOffsetY = (fontMetrics.ascent + fontMetrics.descent) / 2.5f;

			if (legacyDraw) {
				canvas.drawText(key.spacedLabel.toString(), -textOffsetX,
						-(offset + textOffsetY), textPaint);
			} else {
				UyghurDraw.DrawText(key.spacedLabel.toString(), canvas,
						textPaint, -textOffsetX, -(offset + textOffsetY));
			}
		}
	}

	public final int getIntrinsicHeight() {
		return (int) (key.height * heightScale);
	}

	public final int getIntrinsicWidth() {
		return (int) (key.width * widthScale);
	}

	public final int getMinimumWidth() {
		return 5;
	}

	public final int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	public final void onBoundsChange(final Rect rect) {
		bounds.set(rect);
	}

	public final void setAlpha(final int alpha) {
	}

	public final void setBounds(final Rect bounds) {
	}

	public final void setColorFilter(final ColorFilter colorFilter) {
	}
}
