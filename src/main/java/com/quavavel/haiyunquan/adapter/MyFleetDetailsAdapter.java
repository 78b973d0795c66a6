/*
 * Fills a list of fleet-detail rows from three parallel lists indexed by position: titles,
 * statuses and units. A row whose status is a Bitmap, and row 0 whatever its status, shows the
 * photo section with the current user's avatar decoded from disk. A row whose status is a String
 * shows the status section instead. The unit label is hidden for an empty unit. The statuses and
 * units lists must be at least as long as titles, because the row count comes from titles alone.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.activity.MyFleetDetailActivity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;

public class MyFleetDetailsAdapter extends BaseAdapter {
    private MyFleetDetailsHolder holder;
    private Context context;
    private ArrayList units;
    private ArrayList titles;
    private ArrayList statuses;
    /**
     * Decoded on the first photo row and reused for every later one, so the avatar file is read at
     * most once per adapter while decoding succeeds.
     */
    private Bitmap avatarBitmap = null;

    public MyFleetDetailsAdapter(ArrayList titles, ArrayList statuses, ArrayList units, Context context) {
        this.titles = titles;
        this.statuses = statuses;
        this.units = units;
        this.context = context;
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not a row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder stored as its tag.
        if (convertView == null) {
            holder = new MyFleetDetailsHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_my_fleet_details_operations, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.textView_title_list_item_my_fleet_details_operations1);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.textView_title_list_item_my_fleet_details_operations2);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView_list_item_my_fleet_details_operations);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.imageView_right_list_item_my_fleet_details_operations);
            holder.photoLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout_photo_list_item_my_fleet_details_operations1);
            holder.photoLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout_photo_list_item_my_fleet_details_operations2);
            holder.statusView = (TextView) convertView.findViewById(R.id.textView_status_list_item_my_fleet_details_operations);
            holder.unitView = (TextView) convertView.findViewById(R.id.textView_unit_list_item_my_fleet_details_operations);
            convertView.setTag(holder);
        } else {
            holder = (MyFleetDetailsHolder) convertView.getTag();
        }
        // Position 0 takes this branch even when its status is a String, so the first row always
        // shows the avatar.
        if (statuses.get(position) instanceof Bitmap || position == 0) {//头像的数据如果是Bitmap（或第一行），就显示头像部分
            holder.photoLayout1.setVisibility(View.VISIBLE);
            holder.photoLayout2.setVisibility(View.GONE);
            if (avatarBitmap == null) {
                avatarBitmap = AppHelper.decodeBitmapFile(AppHelper.headPath + MyFleetDetailActivity.CurUserId);
            }
            // The arrow is hidden unless the activity's shipType is exactly "info".
            if (!MyFleetDetailActivity.shipType.equals("info")) {
                holder.arrowView.setVisibility(View.GONE);
            }
            holder.iconView.setImageBitmap(avatarBitmap);
            holder.titleView.setText((CharSequence) titles.get(position));
        } else if (statuses.get(position) instanceof String) {//如果是String，就显示状态部分
            holder.photoLayout1.setVisibility(View.GONE);
            holder.photoLayout2.setVisibility(View.VISIBLE);
            holder.statusView.setText((String) statuses.get(position));
            holder.subtitleView.setText((CharSequence) titles.get(position));
        }
        // Each units entry must be a String, since it is cast before the check; for example ""
        // hides the label and any other text shows it.
        if (((String) units.get(position)).equals("")) {
            holder.unitView.setVisibility(View.GONE);//单位为""时隐藏
        } else {
            holder.unitView.setText((CharSequence) units.get(position));
            holder.unitView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
