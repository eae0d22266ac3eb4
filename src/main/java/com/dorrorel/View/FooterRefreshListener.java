/*
 * Single-method callback that PullToRefreshView calls from its touch handling after a long enough
 * upward pull.
 */
package com.dorrorel.View;

/**
 * Called when the end of a PullToRefreshView's list is pulled up far enough.
 */
public interface FooterRefreshListener {
	void onFooterRefresh(PullToRefreshView view);
}
