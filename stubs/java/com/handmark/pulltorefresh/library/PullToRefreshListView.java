/*
 * Stand-in for the PullToRefresh library's list (com.handmark.pulltorefresh.library.PullToRefreshListView):
 * a plain ListView inside PullToRefreshBase. As in the library, an empty view set on that list is shown in
 * this view's frame.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		return new ListView(context) {
			@Override
			public void setEmptyView(View emptyView) {
				if (emptyView.getParent() == null) {
					PullToRefreshListView.this.addView(emptyView);
				}
				super.setEmptyView(emptyView);
			}
		};
	}
}
