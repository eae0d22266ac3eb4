/*
 * Single-method callback that PullToRefreshView calls from its touch handling after a long enough
 * downward pull.
 */
package com.dorrorel.View;

/**
 * Called when the top of a PullToRefreshView's list is pulled down far enough.
 */
public interface HeaderRefreshListener {
	void onHeaderRefresh(PullToRefreshView view);
}
