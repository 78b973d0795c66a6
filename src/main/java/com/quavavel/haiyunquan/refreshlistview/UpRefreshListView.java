package com.quavavel.haiyunquan.refreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for older items when it is pulled down at its top (a drag of at
 * least PULL_DISTANCE dp that starts with the first item fully shown), once per pull, and for more
 * items when it is scrolled to its end while loading more is enabled.
 */
public class UpRefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int PULL_DISTANCE = 60;

	private OnRefreshListener refreshListener;
	private boolean loadMoreEnabled = true;
	private float downY;
	private boolean atTop;

	public UpRefreshListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public UpRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public UpRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setLoadMoreEnabled(boolean enabled) {
		loadMoreEnabled = enabled;
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			atTop = isAtTop();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = (ev.getY() - downY) / getResources().getDisplayMetrics().density;
			if (atTop && pulled >= PULL_DISTANCE && refreshListener != null) {
				refreshListener.onRefresh();
			}
			atTop = false;
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && loadMoreEnabled && refreshListener != null
				&& getAdapter() != null && getLastVisiblePosition() == getAdapter().getCount() - 1) {
			refreshListener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
