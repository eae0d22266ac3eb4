/*
 * Runs Robolectric tests with native graphics, so drawing produces real pixels. One test checks
 * that AlmasButton reads its text size and text from XML attributes into a child TextView, and
 * that it has no child once its text is null. The other renders AlmasTextView into a bitmap and
 * checks which columns the ink reaches, both with a word and after the text is emptied.
 */
package com.dorrorel.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorrorel.appstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/** AlmasButton's text and size, and AlmasTextView's own drawing of shaped words. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlmasViewsTest {

	@Test
	@Config(qualifiers = "xhdpi")
	public void buttonTakesItsLayoutTextSizeAndNullText() {
		Context ctx = RuntimeEnvironment.getApplication();
		AlmasButton button = new AlmasButton(ctx, Robolectric.buildAttributeSet()
				.addAttribute(R.attr.buttonTextSize, "20sp").addAttribute(R.attr.text, "ھەئە").build());
		// 20 sp is 40 px at a scaled density of 2
		assertEquals(40f, ((TextView) button.getChildAt(0)).getTextSize(), 0.5f);

		// A button built without attributes and then given null text must hold no child view at
		// all.
		AlmasButton empty = new AlmasButton(ctx);
		empty.setText(null);
		assertEquals(0, empty.getChildCount());
	}

	/** The rightmost column the view paints at 200 by 60 px, or -1 when it paints nothing. */
	private static int rightmostPainted(AlmasTextView view) {
		view.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(60, MeasureSpec.EXACTLY));
		// measure and layout give the view its 200 by 60 size before draw, as the framework would.
		view.layout(0, 0, 200, 60);
		Bitmap bitmap = Bitmap.createBitmap(200, 60, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Scans columns from right to left and returns at the first column with any
		// non-transparent pixel. The result is therefore the right edge of the ink.
		for (int x = 199; x >= 0; x--)
			for (int y = 0; y < 60; y++)
				if (Color.alpha(bitmap.getPixel(x, y)) != 0)
					return x;
		return -1;
	}

	@Test
	public void shapedWordsStayInsideThePaddingAndGoWithTheirText() {
		AlmasTextView view = new AlmasTextView(RuntimeEnvironment.getApplication());
		// drawn word by word by the view itself, as below SDK 11
		ReflectionHelpers.setField(view, "systemRendering", false);
		view.setText("سالام");
		// A right padding of 40 leaves columns 0 to 160 for the text.
		view.setPadding(10, 6, 40, 13);
		view.setLayoutParams(new ViewGroup.LayoutParams(200, 60));
		int right = rightmostPainted(view);
		// A value above 100 shows that the right-to-left word sits toward the right side. A value
		// of at most 160 shows that it stops at the padding; a result of 170, for example, would
		// fail.
		assertTrue("rightmost column " + right, right > 100 && right <= 200 - 40);

		// Emptying the text must clear the drawing, so the next render paints nothing and returns
		// -1.
		view.setText("");
		assertEquals(-1, rightmostPainted(view));
	}
}
