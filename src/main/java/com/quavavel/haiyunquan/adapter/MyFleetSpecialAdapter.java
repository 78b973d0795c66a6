/*
 * Shows a two-column list where row i pairs titles[i] with values[i]. The values list must be at
 * least as long as titles, because the count comes from titles alone. Each row view is inflated
 * once, and its two text views are cached in a holder kept as the view's tag.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;

import java.util.ArrayList;

public class MyFleetSpecialAdapter extends BaseAdapter {
    private MyFleetSpecialHolder holder;
    private Context context;
    private ArrayList titles, values;

    public MyFleetSpecialAdapter(ArrayList titles, ArrayList values, Context context) {
        this.titles = titles;
        this.values = values;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the title or the value.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a new row is inflated; a recycled row takes its cached views from the tag.
        if (convertView == null) {
            holder = new MyFleetSpecialHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_fleet_details_special, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView_title_list_item_my_fleet_details_special);
            holder.statusView = (TextView) convertView.findViewById(R.id.textView_status_list_item_my_fleet_details_special);
            convertView.setTag(holder);
        } else {
            holder = (MyFleetSpecialHolder) convertView.getTag();
        }
        // Both entries are cast to CharSequence, so each must be a String or another CharSequence.
        holder.titleView.setText((CharSequence) titles.get(position));
        holder.statusView.setText((CharSequence) values.get(position));
        return convertView;
    }
}
