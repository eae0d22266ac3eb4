/*
 * Measures EditTextEx and its TextLayout with native graphics, so font widths are real, and
 * derives each expected value from those widths rather than fixed pixels. field builds a view
 * whose text area fits five zeros but not six, so twelve zeros break into three lines. rows turns
 * a line count into a height with padding. The file also checks that without the native library
 * the UyghurConvert helpers return their input and indexes unchanged. It checks too that
 * NativeLoader reports failure on an old SDK level.
 */
package com.dorrorel.uyghur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * EditTextEx and its TextLayout with real font measures: line breaking, caret, scroll limits and
 * the height for the min and max lines; and the unshaped fallback without a native library.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UyghurTextTest {

	private static final String TWELVE = "000000000000";
	/**
	 * digit, lineHeight and width are set by field from the view's paint and used by the other
	 * helpers, so field must run first in each test.
	 */
	private float digit;
	private float lineHeight;
	private int width;

	/** A field whose text area holds five digits but not six. */
	private EditTextEx field(AttributeSet attrs) {
		EditTextEx v = attrs == null ? new EditTextEx(RuntimeEnvironment.getApplication())
				: new EditTextEx(RuntimeEnvironment.getApplication(), attrs);
		digit = v.paint.measureText("0");
		float five = v.paint.measureText("00000");
		float six = v.paint.measureText("000000");
		// The text width lies midway between five and six digits, rounded up, so five fit and six
		// do not. Padding is added on top because it lies outside the text area.
		width = v.paddingLeft + v.paddingRight + (int) Math.ceil((five + six) / 2);
		Paint.FontMetrics fm = v.paint.getFontMetrics();
		// A line is taken as bottom minus top of the font metrics, the same height that rows
		// multiplies.
		lineHeight = fm.bottom - fm.top;
		// A first layout gives the view its chosen width before any test measures or taps it.
		v.layout(0, 0, width, heightOf(v, ""));
		return v;
	}

	private int heightOf(EditTextEx v, String text) {
		v.setText(text);
		// An exact width with an unspecified height lets the view choose its height from its line
		// count.
		v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return v.getMeasuredHeight();
	}

	private int rows(EditTextEx v, int n) {
		// The expected height truncates the product to int before adding padding; the height
		// assertions compare against this.
		return (int) (n * lineHeight) + v.paddingTop + v.paddingBottom;
	}

	private static void tap(EditTextEx v, float x, float y) {
		// Only ACTION_DOWN is sent, and the caret assertions after each tap show that a press
		// alone moves the caret.
		v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	@Test
	public void sdk18AndUpDrawsUnshapedText() {
		// No native library is present under Robolectric, so the load fails and the unshaped paths
		// below run.
		assertFalse(NativeLoader.loadNativeLibrary());
		assertEquals(Build.VERSION.SDK_INT, NativeLoader.getSdkVersion());
		String text = "\u0633\u0627\u0644\u0627\u0645";
		// The very same String object comes back, not an equal one.
		assertSame(text, UyghurConvert.GetUgShape(text));
		assertEquals(3, UyghurConvert.GetVisualOrLogicalIndex(text, 3, UyghurConvert.VISUAL_INDEX));
		assertEquals(4, UyghurConvert.GetCaretIndex(text, 4, UyghurConvert.LOGICAL_INDEX));
	}

	@Test
	public void missingLibraryOnAnOlderSdkGivesFalse() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field shared with every other test, so it is changed by reflection
		// and restored in finally.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 15);
		try {
			assertFalse(NativeLoader.loadNativeLibrary());
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
	}

	@Test
	public void linesBreakAtTheWidthAndAtNewlines() {
		EditTextEx v = field(null);
		TextLayout t = new TextLayout(v);
		// lines[i] is the count for texts[i]. Twelve zeros fill 5, 5 and 2, and six zeros need two
		// lines. Each newline, trailing ones included, starts a line, so "\n\n" gives three lines
		// and the empty text still one.
		String[] texts = { TWELVE, "00000", "000000", "00000\n0", "0000000\n", "\n\n", "" };
		int[] lines = { 3, 1, 2, 2, 3, 3, 1 };
		for (int i = 0; i < texts.length; i++) {
			t.setText(texts[i]);
			assertEquals("'" + texts[i] + "'", lines[i], t.layoutLines());
		}
		// Narrower than two digits: the text cannot be split and stays one line.
		v.layout(0, 0, v.paddingLeft + v.paddingRight + (int) Math.ceil(digit * 1.5f), 100);
		t.setText("0000");
		assertEquals(1, t.layoutLines());
	}

	@Test
	public void caretFollowsTapsAndScrollStaysInRange() {
		EditTextEx v = field(null);
		// The view's own TextLayout is read from its private field layout, so caret and scroll
		// reflect what the view does.
		TextLayout t = ReflectionHelpers.getField(v, "layout");
		int right = width - v.paddingRight;
		float top = v.paddingTop + lineHeight / 2;

		// Three lines in a one-line field: the caret at the end, its line scrolled into view.
		v.setText(TWELVE);
		// Three lines in a one-line field leave two hidden, so the scroll limit is 2 * lineHeight.
		assertEquals(2 * lineHeight, t.maxScroll, 0.01f);
		assertEquals(right, t.cursorX, 0.01f);
		// scrollBy reports whether the offset changed. At the limit, +1 changes nothing. Moving
		// back to 0.5 px does change it, and the next -1 is held at 0, which still counts as a
		// change. Another -1 then changes nothing.
		assertFalse(t.scrollBy(1));
		assertTrue(t.scrollBy(0.5f - 2 * lineHeight));
		assertTrue(t.scrollBy(-1));
		assertFalse(t.scrollBy(-1));

		// Glyphs are laid from the right edge; a tap goes to the nearer side of the glyph hit.
		tap(v, right - 1.2f * digit, top);
		assertEquals(right - digit, t.cursorX, 0.01f);
		v.insertText("1");
		assertEquals("0000100000000", v.getText());
		// The caret at 5 starts line 1, now scrolled into the visible slot.
		assertEquals(right - 5 * digit, t.cursorX, 0.01f);
		tap(v, right - 1.8f * digit, top);
		v.insertText("2");
		assertEquals("00001000200000", v.getText());
		// Below every line and right of the edge: the end of the last line.
		tap(v, width, 10000);
		v.insertText("3");
		assertEquals("000010002000003", v.getText());

		// Scrolling far back stops at the first line. A tap at x 0 is left of that line's text, so
		// the caret goes to its start, index 0.
		t.scrollBy(-10000);
		tap(v, 0, top);
		// Nothing lies before index 0, so delete leaves the text as it is and the 4 then goes in
		// first.
		v.deleteBackward();
		v.insertText("4");
		assertEquals("4000010002000003", v.getText());
		v.deleteBackward();
		assertEquals("000010002000003", v.getText());

		// a new line that the field grows to show scrolls nothing out of view
		v = field(lines("1", "3"));
		t = ReflectionHelpers.getField(v, "layout");
		v.setText("00000");
		v.insertText("\n");
		assertEquals(0f, (float) ReflectionHelpers.getField(t, "scrollOffset"), 0.01f);
	}

	@Test
	public void borderLeavesTextFilled() {
		EditTextEx v = field(null);
		// Drawing the view, border included, must leave the shared paint in FILL style; a paint
		// left in STROKE would outline the glyphs.
		v.draw(new Canvas(Bitmap.createBitmap(width, 100, Bitmap.Config.ARGB_8888)));
		assertEquals(Paint.Style.FILL, v.paint.getStyle());
	}

	@Test
	public void heightFollowsMinAndMaxLines() {
		// With min 2 and max 4 the height follows the text between those bounds. Empty text gives
		// 2 lines and twelve zeros their 3. 27 zeros need six lines, held to 4.
		EditTextEx v = field(lines("2", "4"));
		assertEquals(rows(v, 2), heightOf(v, ""));
		assertEquals(rows(v, 3), heightOf(v, TWELVE));
		assertEquals(rows(v, 4), heightOf(v, TWELVE + TWELVE + "000"));

		// Equal bounds fix the height at three lines, even for 24 zeros, which need five.
		v = field(lines("3", "3"));
		assertEquals(rows(v, 3), heightOf(v, ""));
		assertEquals(rows(v, 3), heightOf(v, TWELVE + TWELVE));

		// With min above max, text needing three lines gets the height of one.
		v = field(lines("4", "2"));
		assertEquals(rows(v, 1), heightOf(v, TWELVE));

		// Values of 0 keep the defaults of 1 and 3 lines.
		v = field(lines("0", "0"));
		assertEquals(rows(v, 1), heightOf(v, ""));
		assertEquals(rows(v, 3), heightOf(v, TWELVE + TWELVE));

		// Without attributes the field is one line.
		v = field(null);
		assertEquals(rows(v, 1), heightOf(v, TWELVE));
	}

	private static AttributeSet lines(String min, String max) {
		// Builds an attribute set carrying the app's minLine and maxLine attributes as strings.
		return Robolectric.buildAttributeSet()
				.addAttribute(com.dorrorel.appstore.R.attr.minLine, min)
				.addAttribute(com.dorrorel.appstore.R.attr.maxLine, max).build();
	}
}
