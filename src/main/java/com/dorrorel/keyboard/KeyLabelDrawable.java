/*
 * Draws a SpacedLabelKey's spacedLabel in white on the key face. The text size is fitted so the
 * font's line height equals a quarter of 0.85 × the key height, and the text is then drawn at
 * twice that size. The first glyph's bounds are centred on a point at width × 0.95 / 2.5 and
 * height × 0.85 / 2. The paint, its typeface and the legacyDraw switch are static, so they are
 * shared by every instance. legacyDraw picks either Canvas.drawText or UyghurDraw.DrawText.
 */
package com.dorrorel.keyboard;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.dorrorel.uyghur.UyghurDraw;

final class KeyLabelDrawable extends Drawable {
	static float textHeight;
	static float textBaseline;
	static boolean legacyDraw = false;
	static float widthScale = 0.95f;
	static float heightScale = 0.85f;
	static char[] charBuffer = new char[1];
	static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	SpacedLabelKey key;
	Rect bounds;

	/**
	 * The constructor only ever sets legacyDraw to true, so once any instance sets it, it stays
	 * true for all instances. The typeface is copied from FontCache each time an instance is
	 * built.
	 */
	public KeyLabelDrawable(final SpacedLabelKey key) {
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
		if (key.spacedLabel != null) {
			float dx = (float) (key.width * widthScale / 2.5);
			float dy = key.height * heightScale / 2;
			float size = key.height * heightScale / 4;

			// Scale the text size so the font's line height fits the target size
			textPaint.setTextSize(size);
			Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
			// Line height grows in step with text size. For example, with a key height of 100 the
			// target is 21.25, and if the line height at that size is 25, the size becomes 21.25 ×
			// 21.25 / 25 ≈ 18.06, whose line height is 21.25.
			size = size * size / (fontMetrics.descent - fontMetrics.ascent);
			textPaint.setTextSize(size);
			fontMetrics = textPaint.getFontMetrics();
			textHeight = fontMetrics.ascent - fontMetrics.descent;

			textPaint.setTextSize(size * 2);
			// Only the first character is measured, so multi-character labels are centred on their
			// first glyph.
			textPaint.getTextBounds(key.spacedLabel.toString(), 0, 1, bounds);
			float offsetX = (bounds.right + bounds.left) / 2.0f;
			textBaseline = (fontMetrics.ascent + fontMetrics.descent) / 2.0f;
			float offsetY = (bounds.top + bounds.bottom) / 2.0f;
			textPaint.setColor(Color.WHITE);

			if (legacyDraw) {
				canvas.drawText(key.spacedLabel.toString(), dx - offsetX, dy
						- offsetY, textPaint);
			} else {
				UyghurDraw.DrawText(key.spacedLabel.toString(), canvas,
						textPaint, dx - offsetX, dy - offsetY);
			}
		}
	}

	public final int getIntrinsicHeight() {
		// The intrinsic size is truncated, for example a key width of 60 gives 57.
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
