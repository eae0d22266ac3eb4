/*
 * Wraps the first AdapterView child with a hidden header bar above it and a hidden footer bar
 * below it, both added in onFinishInflate. onInterceptTouchEvent records the down point and takes
 * the gesture once a move passes the touch slop in a direction that is allowed. onTouchEvent then
 * moves the list by half the drag, and on release compares that half with a 60dp threshold to show
 * a bar and call its listener. The refreshing flag blocks all touch handling until one of the
 * complete methods clears it. A direction whose listener is not set can never start a pull.
 */
package com.dorrorel.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

/**
 * A vertical layout around a list (the AdapterView child of its layout). Pulling down at the
 * top of the list, or up at its end, by more than the threshold shows a header or footer bar and
 * calls the header or footer listener; onHeaderRefreshComplete / onFooterRefreshComplete put
 * the bar away. No new pull starts while a bar is shown.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * Records which direction, if any, the current gesture has been claimed for.
	 */
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	private AdapterView<?> adapterView;
	private View headerView;
	private View footerView;
	private HeaderRefreshListener headerListener;
	private FooterRefreshListener footerListener;
	/**
	 * Set when a bar is shown and cleared by either complete method. While it is true, both touch
	 * methods return false, so the list receives every touch.
	 */
	private boolean refreshing = false;
	private int pull = PULL_NONE;
	/**
	 * The Y of the last ACTION_DOWN in this view's coordinates; every drag distance is measured
	 * from it.
	 */
	private float downY;
	private int touchSlop;
	/**
	 * 60dp in pixels, for example 120 px at density 2. Because the list moves at half the finger's
	 * speed, the finger must travel twice this distance before release triggers a refresh.
	 */
	private int threshold;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Only the first AdapterView child is used. Without one, adapterView stays null and both
		// touch methods pass every event on.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				adapterView = (AdapterView<?>) getChildAt(i);
				// The list takes the room the header and footer leave.
				LayoutParams lp = (LayoutParams) adapterView.getLayoutParams();
				lp.height = 0;
				lp.weight = 1;
				break;
			}
		}
		headerView = makeBar("يېڭىلىنىۋاتىدۇ...");
		// Index 0 puts the header above the list, and the footer is appended below it. Both start
		// GONE because makeBar hides them.
		addView(headerView, 0);
		footerView = makeBar("ئوقۇۋاتىدۇ...");
		addView(footerView);
	}

	private View makeBar(String text) {
		LinearLayout bar = new LinearLayout(getContext());
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(0, 10, 0, 10);
		bar.addView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall));
		AlmasTextView label = new AlmasTextView(getContext());
		label.setText(text);
		bar.addView(label);
		bar.setVisibility(GONE);
		return bar;
	}

	public void setOnHeaderRefreshListener(HeaderRefreshListener listener) {
		headerListener = listener;
	}

	public void setOnFooterRefreshListener(FooterRefreshListener listener) {
		footerListener = listener;
	}

	public void onHeaderRefreshComplete() {
		headerView.setVisibility(GONE);
		refreshing = false;
	}

	public void onFooterRefreshComplete() {
		footerView.setVisibility(GONE);
		refreshing = false;
	}

	/**
	 * An empty list counts as being at the top. Otherwise the adapter's first item must be
	 * visible, and its top must not be scrolled above the list's top padding.
	 */
	private boolean atTop() {
		if (adapterView.getChildCount() == 0) {
			return true;
		}
		return adapterView.getFirstVisiblePosition() == 0
				&& adapterView.getChildAt(0).getTop() >= adapterView.getPaddingTop();
	}

	private boolean atBottom() {
		// An empty list also counts as being at the bottom. Otherwise the adapter's last item
		// (getCount() - 1) must be visible, and its bottom must lie inside the bottom padding.
		int n = adapterView.getChildCount();
		if (n == 0) {
			return true;
		}
		return adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
				&& adapterView.getChildAt(n - 1).getBottom() <= adapterView.getHeight()
						- adapterView.getPaddingBottom();
	}

	/** The pull a drag of dy from the touch-down point starts, if any. */
	private int pullFor(float dy) {
		// A drag must go past the touch slop, so taps and small jitters still reach the list. For
		// example, with a slop of 16, dy = 20 at the top with a header listener gives PULL_DOWN,
		// and dy = 10 gives nothing.
		if (dy > touchSlop && headerListener != null && atTop()) {
			return PULL_DOWN;
		}
		if (dy < -touchSlop && footerListener != null && atBottom()) {
			return PULL_UP;
		}
		return PULL_NONE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (adapterView == null || refreshing) {
			return false;
		}
		// DOWN is never intercepted, so the list sees the start of the gesture. Each MOVE
		// recomputes the pull, and returning true takes the rest of the gesture away from the list
		// and sends it to onTouchEvent.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			downY = e.getY();
			pull = PULL_NONE;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			pull = pullFor(e.getY() - downY);
			return pull != PULL_NONE;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		// This is reached after interception, or when no child handles the touch. In the second
		// case it sees ACTION_DOWN itself and records it.
		if (adapterView == null || refreshing) {
			return false;
		}
		float dy = e.getY() - downY;
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = e.getY();
			pull = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// A pull already decided in onInterceptTouchEvent is kept. Otherwise it is decided
			// here on the first move that qualifies.
			if (pull == PULL_NONE) {
				pull = pullFor(dy);
			}
			// The list follows the finger at half speed while pulled.
			if (pull == PULL_DOWN) {
				// The clamp stops a downward pull from moving the list up when the finger returns
				// above the start point. For example, dy = -30 gives 0, and dy = 100 gives 50.
				adapterView.setTranslationY(Math.max(dy, 0) / 2);
			} else if (pull == PULL_UP) {
				adapterView.setTranslationY(Math.min(dy, 0) / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
			adapterView.setTranslationY(0);
			// With a threshold of 120 px, a 250 px drag gives 125, which is at least 120, so the
			// header shows and the listener is called. A 200 px drag gives 100, so nothing
			// happens. pullFor only sets a direction whose listener is set.
			if (pull == PULL_DOWN && dy / 2 >= threshold) {
				refreshing = true;
				headerView.setVisibility(VISIBLE);
				headerListener.onHeaderRefresh(this);
			} else if (pull == PULL_UP && -dy / 2 >= threshold) {
				refreshing = true;
				footerView.setVisibility(VISIBLE);
				footerListener.onFooterRefresh(this);
			}
			pull = PULL_NONE;
			break;
		// A cancelled gesture never refreshes; it only moves the list back into place.
		case MotionEvent.ACTION_CANCEL:
			adapterView.setTranslationY(0);
			pull = PULL_NONE;
			break;
		}
		// Returning true keeps the rest of the gesture coming to this method.
		return true;
	}
}
