/*
 * Shows a grid of expression bitmaps, one cell per list element, each cell's ImageView showing the
 * bitmap at that position.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.quavavel.haiyunquan.R;

import java.util.ArrayList;

/**
 * 表情的适配器
 * 
 */
public class ExpressionGridAdapter extends BaseAdapter {

	private Context context;
	private ArrayList bitmaps;
	private LayoutInflater inflater;

	public ExpressionGridAdapter(Context context, ArrayList bitmaps) {
		this.context = context;
		this.bitmaps = bitmaps;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// bitmaps must not be null, or this throws NullPointerException.
		return bitmaps.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the Bitmap itself, the same object that getView draws.
		return bitmaps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Recycled cells are reused but carry no holder, so findViewById runs on every bind.
		if (view == null) {
			view = inflater.inflate(R.layout.item_grid_expression, null);
			
		}
		ImageView image = (ImageView) view.findViewById(R.id.imageView_item_grid_expression);
		image.setImageBitmap((Bitmap)bitmaps.get(position));
		return view;
	}

}
