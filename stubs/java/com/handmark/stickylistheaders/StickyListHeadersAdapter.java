/*
 * Stand-in for the StickyListHeaders library's adapter type
 * (com.handmark.stickylistheaders.StickyListHeadersAdapter): a list adapter that also gives each row's
 * header id and header view. Rows with the same header id in a row share one header.
 */
package com.handmark.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
