/*
 * Stand-in for the PullToRefresh extension over a sticky-header list
 * (com.handmark.pulltorefresh.library.PullToRefreshStickyListView): a StickyListHeadersListView inside
 * PullToRefreshBase.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.handmark.stickylistheaders.StickyListHeadersListView;

public class PullToRefreshStickyListView extends PullToRefreshBase<ListView> {

	public PullToRefreshStickyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new StickyListHeadersListView(context);
	}
}
