/*
 * Drives SearchActivity against the test backend and reads back the requests it sent: the keyword
 * grid request (ac=80006), a keyword tap, text entered through the screen's own keyboard listener,
 * and paging by dragging the list up. Before the screen opens, the test records how many backend
 * requests already exist, so searches() sees only this screen's ac=80007 queries. The failure test
 * checks that refused or failed pulls leave the rows alone and ask for the same page again. keys()
 * and toasted() are static so other tests can use them.
 */
package com.dorrorel.appstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorrorel.View.PullToRefreshView;
import com.dorrorel.appstore.activity.SearchActivity;
import com.dorrorel.keyboard.KeyboardController;
import com.dorrorel.uyghur.EditTextEx;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Search (issue 10, job 7): keyword grid, keyword tap, typing on the in-app keyboard, paging. */
public class SearchTest extends AppTestBase {

	private SearchActivity search;
	/**
	 * This is the backend's request count taken just before the activity is built, so the requests
	 * from this index on belong to the current test.
	 */
	private int sent;

	@Before
	public void open() {
		// The keyboard state is held in static fields, which keep their values from one test to
		// the next in the same JVM, so both are reset before each screen is built.
		ReflectionHelpers.setStaticField(KeyboardController.class, "inputMode", 0);
		KeyboardController.keyboardType = 0;
		sent = backend.BackendServer.requests().size();
		search = Robolectric.buildActivity(SearchActivity.class).setup().get();
	}

	/** Presses the keys of the search screen's keyboard through its own listener. */
	public static void keys(Activity screen, String text, int... codes) {
		// The keyboard controller, its view and the view's listener are reached through
		// reflection, so each key goes through the same onKey path a tap would use. Each character
		// of text is sent as its char value, and the extra codes follow in the order given.
		Object controller = ReflectionHelpers.getField(screen, "keyboard");
		KeyboardView view = ReflectionHelpers.getField(controller, "keyboardView");
		KeyboardView.OnKeyboardActionListener handler = ReflectionHelpers.callInstanceMethod(view,
				"getOnKeyboardActionListener");
		for (int i = 0; i < text.length(); i++)
			handler.onKey(text.charAt(i), null);
		for (int code : codes)
			handler.onKey(code, null);
	}

	/** Whether the latest toast shows the text (an AlmasTextView shows it shaped). */
	static boolean toasted(String text) {
		// When no toast has been shown yet the answer is false, so getView is never called on a
		// missing toast.
		if (ShadowToast.getLatestToast() == null)
			return false;
		return shown(text).equals(
				String.valueOf(((TextView) ShadowToast.getLatestToast().getView()).getText()));
	}

	/** The search requests (ac=80007) sent since the screen opened. */
	private List<String> searches() {
		// Only the requests from index sent onward are scanned, and each match is cut to start at
		// "ac=". For example, a request ending in "?ac=80007&pagestart=1..." is kept as
		// "ac=80007&pagestart=1...".
		List<String> all = backend.BackendServer.requests();
		List<String> found = new ArrayList<String>();
		for (String q : all.subList(sent, all.size()))
			if (q.contains("ac=80007"))
				found.add(q.substring(q.indexOf("ac=")));
		return found;
	}

	private ListView list() {
		return (ListView) search.findViewById(R.id.searchlistview);
	}

	@Test
	public void keywordGridAndKeywordTap() throws Exception {
		final GridView grid = (GridView) search.findViewById(R.id.julagridview);
		// The check waits until the grid holds six keywords; the first request this screen sent
		// must be the keyword request ac=80006.
		waitFor(() -> grid.getAdapter().getCount() == 6);
		assertEquals(View.VISIBLE, search.findViewById(R.id.gridviewRl).getVisibility());
		assertTrue(backend.BackendServer.requests().get(sent).endsWith("ac=80006"));

		// Tapping position 0 puts that keyword in the field, hides the grid, shows the result list
		// and sends page 1 with 10 rows per page and the keyword URL-encoded as UTF-8.
		grid.performItemClick(null, 0, 0);
		waitFor(() -> list().getAdapter().getCount() == 1);
		assertEquals("شاھمات", ((EditTextEx) search.findViewById(R.id.editText)).getText());
		assertEquals(View.GONE, search.findViewById(R.id.gridviewRl).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.pull_refresh_view).getVisibility());
		assertEquals("ac=80007&pagestart=1&pagenum=10&keyword=" + URLEncoder.encode("شاھمات", "UTF-8"),
				searches().get(0));
	}

	@Test
	public void typedTextIsSearchedAndPaged() throws Exception {
		EditTextEx field = (EditTextEx) search.findViewById(R.id.editText);
		KeyboardController keyboard = ReflectionHelpers.getField(search, "keyboard");
		// one letter is refused before anything is sent
		keys(search, "ل", -3);
		// The refusal shows as a toast and the keyboard stays hidden; clicking the field is what
		// brings the keyboard up.
		assertTrue(toasted(search.getString(R.string.tongjileingxing_3)));
		assertFalse(keyboard.isShowing());
		field.performClick();
		assertTrue(keyboard.isShowing());
		keys(search, "ىق", -5);
		assertEquals("لى", field.getText());
		// An empty text sends only the code, with no letters before it.
		keys(search, "", -3);
		assertFalse(keyboard.isShowing());
		waitFor(() -> list().getAdapter().getCount() == 10);
		// This is the common tail of every page request for this keyword; only pagestart changes
		// from one page to the next.
		String query = "&pagenum=10&keyword=" + URLEncoder.encode("لى", "UTF-8");
		assertEquals("the short one sent nothing", 1, searches().size());
		assertEquals("ac=80007&pagestart=1" + query, searches().get(0));

		// pulling the list up asks for the next page of the same words
		final PullToRefreshView pull = (PullToRefreshView) search.findViewById(R.id.pull_refresh_view);
		// The footer is the pull view's last child. It shows while the next page is loading.
		final View footer = pull.getChildAt(pull.getChildCount() - 1);
		// The list is scrolled to row 9 and the test waits until that row is the last visible one,
		// so the drag starts with the list's end in view.
		list().setSelection(9);
		waitFor(() -> list().getLastVisiblePosition() == 9);
		long t = SystemClock.uptimeMillis();
		// All three events share the time t and move from y=400 through 300 to 100, a 300-pixel
		// upward drag.
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 300, 0));
		pull.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
		// The footer shows as soon as the finger is lifted and hides again once page 2 has
		// arrived.
		assertEquals(View.VISIBLE, footer.getVisibility());
		waitFor(() -> footer.getVisibility() == View.GONE);
		assertEquals("ac=80007&pagestart=2" + query, searches().get(1));
		// the catalog has ten matches: an empty page 2 keeps page 1's rows and gives no toast
		assertEquals(10, list().getAdapter().getCount());
		// The latest toast still matches the one-letter refusal from the start, which is how the
		// test sees that page 2 raised no new toast.
		assertTrue(toasted(search.getString(R.string.tongjileingxing_3)));
	}

	@Test
	public void failedAndRefusedPullsEndAndAskForTheSamePageAgain() throws Exception {
		// A two-letter search first fills page 1, so the pulls below have rows to keep.
		keys(search, "لى", -3);
		waitFor(() -> list().getAdapter().getCount() == 10);
		PullToRefreshView pull = (PullToRefreshView) search.findViewById(R.id.pull_refresh_view);
		// a refused answer (result not "0000") ends a pull as a failure does
		backend.BackendServer.setAnswer("{\"result\":\"0001\"}");
		// While the refused answer is set, one header pull and one footer pull both run; then a
		// failing backend takes one more footer pull.
		HomeTest.pull(pull, true);
		list().setSelection(9);
		HomeTest.pull(pull, false);
		backend.BackendServer.setAnswer(null);
		backend.BackendServer.setFailing(true);
		HomeTest.pull(pull, false);
		// None of the refused or failed pulls changed the ten rows already shown.
		assertEquals(10, list().getAdapter().getCount());

		backend.BackendServer.setFailing(false);
		// With the backend working again, the next footer pull still asks for pagestart=2, so the
		// earlier pulls did not move the page counter.
		HomeTest.pull(pull, false);
		List<String> sent = searches();
		assertTrue(sent.get(sent.size() - 1).startsWith("ac=80007&pagestart=2&"));
	}

	@Test
	public void searchWithoutResultGivesToast() throws Exception {
		// This keyword has no matches, so the test waits for the no-result toast and the list
		// stays empty.
		keys(search, "زىلزىلە", -3);
		waitFor(() -> toasted("مۇناسىۋەتلىك مەزمۇن تېپىلمىدى!"));
		assertEquals(0, list().getAdapter().getCount());
	}
}
