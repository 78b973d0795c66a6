package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.quavavel.haiyunquan.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Each row shows a String[] pair as two check boxes. A box is checked when its text is in
 * checkedNames, which a tap on a box updates, so the state holds for rows scrolled off the list.
 */
public class ChatDetailAdapter extends BaseAdapter {

	Context context;

	HashSet<String> checkedNames;

	private CheckedNameClickListener checkedNameListener;

	private ArrayList items;

	public ChatDetailAdapter(Context context, ArrayList items,
			String[] checkedNames) {
		this.items = items;
		this.context = context;
		this.checkedNames = new HashSet<String>(Arrays.asList(checkedNames));
		this.checkedNameListener = new CheckedNameClickListener(this.checkedNames);
	}

	@Override
	public int getCount() {
		// items must not be null here.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the pair.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckBox checkbox0;
		CheckBox checkbox1;
		View view = null;
		if (convertView == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.item_list_chat_detail, null);
		} else {
			view = convertView;
		}
		// No holder is kept, so both lookups run on every bind.
		checkbox0 = (CheckBox) view.findViewById(R.id.checkBox_item1);
		checkbox1 = (CheckBox) view.findViewById(R.id.checkBox_item2);
		// 初始化
		checkbox0.setText(((String[]) items.get(position))[0]);
		// Each item array needs at least two entries.
		checkbox1.setText(((String[]) items.get(position))[1]);
		// Both boxes are cleared first because reused rows keep their old check state, and the
		// loop below only ever checks boxes.
		checkbox0.setChecked(false);
		checkbox1.setChecked(false);
		for (String name : checkedNames) {
			// 选中
			if (checkbox0.getText().toString().equals(name)) {
				checkbox0.setChecked(true);
			}
			if (checkbox1.getText().toString().equals(name)) {
				checkbox1.setChecked(true);
			}
		}
		checkbox0.setOnClickListener(checkedNameListener);
		checkbox1.setOnClickListener(checkedNameListener);

		return view;
	}

	/** Row position's label in box 0 or 1 when that box is checked, else null. */
	public String getCheckedName(int position, int box) {
		String name = ((String[]) items.get(position))[box];
		return checkedNames.contains(name) ? name : null;
	}

}
