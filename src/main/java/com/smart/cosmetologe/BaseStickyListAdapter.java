package com.smart.cosmetologe;

import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.handmark.stickylistheaders.StickyListHeadersAdapter;

/**
 * 带吸顶分组头的列表适配器基类：子类给出每行的分组 id、分组头视图和分组索引
 */
public abstract class BaseStickyListAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
}
