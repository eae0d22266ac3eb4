package com.dorrorel.appstore;

import static com.dorrorel.appstore.SearchTest.keys;
import static com.dorrorel.appstore.SearchTest.toasted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.dorrorel.appstore.activity.CommentActivity;
import com.dorrorel.keyboard.KeyboardController;
import com.dorrorel.uyghur.EditTextEx;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/** Feedback (issue 10, job 8): typed on the in-app keyboard, length rules, sending, back. */
public class CommentTest extends AppTestBase {

	private int sent;

	private CommentActivity open() {
		// inputMode is package-private and static, so it is reset through reflection. Both
		// keyboard statics would otherwise carry over from earlier tests.
		ReflectionHelpers.setStaticField(KeyboardController.class, "inputMode", 0);
		KeyboardController.keyboardType = 0;
		sent = backend.BackendServer.requests().size();
		return Robolectric.buildActivity(CommentActivity.class).setup().get();
	}

	private List<String> comments() {
		List<String> all = backend.BackendServer.requests();
		List<String> found = new ArrayList<String>();
		for (String q : all.subList(sent, all.size()))
			if (q.contains("ac=80008"))
				found.add(q);
		return found;
	}

	/** A query parameter as the stand-in reads it. */
	static String param(String query, String name) throws Exception {
		// Splits the query on "&" and decodes the first pair with the given name. A missing name
		// gives null.
		for (String pair : query.split("&"))
			if (pair.startsWith(name + "="))
				return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
		return null;
	}

	@Test
	public void lengthRulesThenValidCommentIsSent() throws Exception {
		final CommentActivity comment = open();
		EditTextEx field = (EditTextEx) comment.findViewById(R.id.comment_edittext);
		// This short text is refused as too short, including the spaces around it.
		keys(comment, "  ئەپ + ئويۇن   ");
		comment.findViewById(R.id.comment_sub).performClick();
		assertTrue(toasted(comment.getString(R.string.comment_small)));

		// Repeats a sentence and cuts it to exactly 200 characters. Only the part beyond what is
		// already typed is then keyed in.
		StringBuilder text = new StringBuilder(field.getText());
		while (text.length() < 200)
			text.append("ئەپ ناھايىتى ياخشى & تېز ئىكەن، رەھمەت! ");
		text.setLength(200);
		keys(comment, text.substring(field.getText().length()));
		comment.findViewById(R.id.comment_sub).performClick();
		assertTrue(toasted(comment.getString(R.string.comment_to_big)));

		// 199 characters pass
		keys(comment, "", -5);
		// Submitting 199 characters is accepted. The button is disabled while the post is under
		// way.
		comment.findViewById(R.id.comment_sub).performClick();
		assertFalse(comment.findViewById(R.id.comment_sub).isEnabled());
		waitFor(() -> toasted(comment.getString(R.string.postSuccess)));
		assertEquals(1, comments().size());
		// The comment parameter equals the first 199 characters. The "&" in the sentence arrives
		// intact, so it was encoded in the query.
		assertEquals(text.substring(0, 199), param(comments().get(0), "comment"));
	}

	@Test
	public void failedPostGivesToastAndBackFinishes() throws Exception {
		backend.BackendServer.setFailing(true);
		final CommentActivity comment = open();
		keys(comment, "بۇ ئەپ بەك ياخشى ئىشلەيدىكەن");
		comment.findViewById(R.id.comment_sub).performClick();
		waitFor(() -> toasted(comment.getString(R.string.postFailed)));
		// A failure still produces exactly one request; nothing is retried automatically.
		assertEquals(1, comments().size());
		// the button is free again for a retry, and an empty answer is a failure too
		assertTrue(comment.findViewById(R.id.comment_sub).isEnabled());
		backend.BackendServer.setFailing(false);
		backend.BackendServer.setAnswer("");
		// Clears earlier toasts, so the wait sees the new failure toast rather than the first one.
		ShadowToast.reset();
		comment.findViewById(R.id.comment_sub).performClick();
		waitFor(() -> toasted(comment.getString(R.string.postFailed)));
		assertEquals(2, comments().size());
		assertTrue(comment.findViewById(R.id.comment_sub).isEnabled());

		ViewGroup top = (ViewGroup) comment.findViewById(R.id.layout_top_back_text).getParent();
		// The back control is the first child of the top bar that holds the title text.
		top.getChildAt(0).performClick();
		assertTrue(comment.isFinishing());
	}
}
