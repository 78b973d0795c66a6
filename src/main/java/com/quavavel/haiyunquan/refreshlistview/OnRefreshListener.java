package com.quavavel.haiyunquan.refreshlistview;

/**
 * Asked by an {@link UpRefreshListView} for more items.
 */
public interface OnRefreshListener {
	/** The list was pulled down at its top: load the older items. */
	void onRefresh();

	/** The list was scrolled to its end while loading more is enabled. */
	void onLoadMore();
}
