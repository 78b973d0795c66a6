/*
 * Pages a ViewPager over views built in advance, with titles from a parallel list of the same
 * positions. instantiateItem adds the stored view to the container and returns that view as the
 * page key. That is why isViewFromObject can compare by identity, and why destroyItem removes the
 * same view by position.
 */
package com.quavavel.haiyunquan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

	private ArrayList views;//标签页内容
	private ArrayList titles;//标签页标题

	/**
	 * 构造方法，参数是页卡，以及对应的页卡标题名称
	 * @param list
	 * @param listTitle
	 */
	public ViewPagerAdapter(ArrayList list, ArrayList listTitle) {
		this.views = list;
		this.titles = listTitle;
	}

	/**
	 * 获得标题名称
	 */
	public CharSequence getPageTitle(int position) {
		return (CharSequence) titles.get(position);
	}

	/**
	 * 获得页卡数
	 */
	public int getCount() {
		return views.size();
	}

	/**
	 * 判断视图是否就是该页卡对象
	 */
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	/**
	 * 销毁position位置的页卡
	 */
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Only detaches the view; the list keeps it, so instantiateItem can add it again later.
		container.removeView((View) views.get(position));
	}

	/**
	 * 为容器初始化位置position的页卡
	 */
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView((View) views.get(position));
		return views.get(position);
	}

	/**
	 * 页卡发生变化
	 */
	public int getItemPosition(Object object) {
		// Defers to PagerAdapter, which by default reports pages as unchanged, so
		// notifyDataSetChanged does not rebuild existing pages.
		return super.getItemPosition(object);
	}
}
