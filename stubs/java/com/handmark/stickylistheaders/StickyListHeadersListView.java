/*
 * Stand-in for the StickyListHeaders library's list (com.handmark.stickylistheaders.StickyListHeadersListView,
 * the old version that extends ListView). A StickyListHeadersAdapter set on it is wrapped so that the first
 * row of each header id shows its header view above the row; positions stay those of the adapter. The
 * floating header at the top is not drawn.
 */
package com.handmark.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

public class StickyListHeadersListView extends ListView {

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter instanceof StickyListHeadersAdapter
				? new HeaderAdapter((StickyListHeadersAdapter) adapter) : adapter);
	}

	/** A row with its header view (if it starts a header id) above it. */
	static class WrapperView extends LinearLayout {
		View header;
		View item;

		WrapperView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}
	}

	static class HeaderAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter adapter;

		HeaderAdapter(StickyListHeadersAdapter adapter) {
			this.adapter = adapter;
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			adapter.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}

		@Override
		public int getCount() {
			return adapter.getCount();
		}

		@Override
		public Object getItem(int position) {
			return adapter.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return adapter.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		@Override
		public boolean isEnabled(int position) {
			return adapter.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WrapperView wrapper = convertView instanceof WrapperView ? (WrapperView) convertView
					: new WrapperView(parent.getContext());
			View oldItem = wrapper.item;
			wrapper.removeAllViews();
			if (position == 0 || adapter.getHeaderId(position) != adapter.getHeaderId(position - 1)) {
				wrapper.header = adapter.getHeaderView(position, wrapper.header, wrapper);
				wrapper.addView(wrapper.header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
			}
			wrapper.item = adapter.getView(position, oldItem, wrapper);
			wrapper.addView(wrapper.item, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			return wrapper;
		}
	}
}
