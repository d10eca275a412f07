/*
 * Stand-in for the PullToRefresh library's base view (com.handmark.pulltorefresh.library.PullToRefreshBase).
 * It holds the refreshable view in a FrameLayout and turns a vertical drag on it into a refresh: dragged
 * down while the view is scrolled to its top calls onPullDownToRefresh, dragged up while it is at its end
 * calls onPullUpToRefresh (both directions, as Mode.BOTH). As with the library, no other pull starts a refresh
 * until onRefreshComplete ends the one under way. A list gets the library's loading header as its
 * first row, so list positions count one row ahead of the adapter, as with the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private OnRefreshListener2<T> onRefreshListener;
	private float downY;
	private boolean refreshing;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshableView = createRefreshableView(context, attrs);
		if (refreshableView instanceof ListView) {
			View header = new View(context);
			header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
			((ListView) refreshableView).addHeaderView(header, null, false);
		}
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	public T getRefreshableView() {
		return refreshableView;
	}

	public void onRefreshComplete() {
		refreshing = false;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_UP && onRefreshListener != null && !refreshing) {
			float dy = event.getY() - downY;
			float minPull = 48 * getResources().getDisplayMetrics().density;
			if (dy > minPull && !refreshableView.canScrollVertically(-1)) {
				refreshing = true;
				onRefreshListener.onPullDownToRefresh(this);
			} else if (dy < -minPull && !refreshableView.canScrollVertically(1)) {
				refreshing = true;
				onRefreshListener.onPullUpToRefresh(this);
			}
		}
		return super.dispatchTouchEvent(event);
	}
}
