/*
 * Pages through a list of prebuilt views in a ViewPager, using each view itself as its page's key
 * object. instantiateItem adds the view at the given position to the pager, destroyItem removes
 * that same view, and isViewFromObject matches a view to its key by identity. No state is saved or
 * restored.
 */
package com.quavavel.haiyunquan.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 
 * ViewPager适配器：按位置添加和移除传入的视图
 *
 */
public class ViewPagerAdapter2 extends PagerAdapter{
	private List views;
	
	public ViewPagerAdapter2(List views){
		this.views = views;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager)arg0).removeView((View)views.get(arg1));
	}

	@Override
	public void finishUpdate(View arg0) {
		
	}

	@Override
	public int getCount() {
		// A null list gives 0 pages.
		return views!=null?views.size() :0;
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView((View) views.get(arg1),0);
		// Returning the view itself as the key is what lets isViewFromObject match a page by
		// reference.
		return views.get(arg1);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0==arg1 ;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
		
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
		
	}

}
