/*
 * Caches a list item's child views by id in a SparseArray stored as the item view's tag.
 */
package com.smart.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 说明：列表项子 View 的缓存，缓存放在 convertView 的 tag 中
 */
public class ViewHolder {

	@SuppressWarnings("unchecked")
	public static <T extends View> T getView(View view, int id) {
		// The tag must be empty or a SparseArray set here; any other tag object makes this cast
		// fail.
		SparseArray<View> viewHolder = (SparseArray<View>) view.getTag();
		if (viewHolder == null) {
			viewHolder = new SparseArray<View>();
			view.setTag(viewHolder);
		}
		View childView = viewHolder.get(id);
		// Only the first lookup for an id searches the view tree; later calls with the same id
		// return the stored child.
		if (childView == null) {
			childView = view.findViewById(id);
			viewHolder.put(id, childView);
		}
		return (T) childView;
	}
}
