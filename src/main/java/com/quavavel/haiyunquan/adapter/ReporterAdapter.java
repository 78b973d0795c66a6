/*
 * Lists the users who reported a cargo post; each row shows a rounded avatar, the name, and an
 * icon for authenticated or not. Avatars come from the caller's avatarCache, keyed by user_id. The
 * constructor stores a rounded default under "default", which is used for any user missing from
 * the cache.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ReporterAdapter extends BaseAdapter {

	private ArrayList reporters;
	private LayoutInflater inflater;
	private ReporterViewHolder holder;
	private Context context;
	/**
	 * Shared with the caller, which can add bitmaps by user_id; the constructor also writes the
	 * "default" entry into it.
	 */
	private HashMap avatarCache;

	public ReporterAdapter(Context context, ArrayList reporters,
			HashMap avatarCache) {
		this.context = context;
		this.reporters = reporters;
		this.avatarCache = avatarCache;
		this.avatarCache.put("default", AppHelper.toRoundedBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.head_default)));
		// Loads the static head-file user ids only when they are still null, unlike ChatAdapter,
		// which reloads them on every construction.
		if (AppHelper.headUserIds == null) {
			AppHelper.headUserIds = AppHelper.getUserIds(context);
		}
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		if (reporters != null) {
			return reporters.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ReporterViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_cargo_report,
					null);
			// 头像
			holder.headImage = (ImageView) convertView
					.findViewById(R.id.imageView_item_reporter_head);
			// 名字
			holder.nameText = (TextView) convertView
					.findViewById(R.id.textView_item_reporter_name);
			// 认证
			holder.authedImage = (ImageView) convertView
					.findViewById(R.id.imageView_item_reporter_authed);
			convertView.setTag(holder);
		}
		holder = (ReporterViewHolder) convertView.getTag();
		// 头像
		Bitmap b = (Bitmap) avatarCache
				.get(((UserEntity) reporters.get(position)).getUser_id());
		// Any user without a cached bitmap gets the default, so a row never keeps a recycled row's
		// avatar.
		if (b == null) {
			b = (Bitmap)avatarCache.get("default");
		}
		holder.headImage.setImageBitmap(b);
		// 名字
		holder.nameText.setText(((UserEntity) reporters.get(position))
				.getName());
		// 认证
		if (((UserEntity) reporters.get(position)).getAuthed().equals("1")) {
			// authed must be non-null; "1" shows the authenticated icon, and any other value shows
			// the unauthenticated one.
			holder.authedImage.setImageResource(R.drawable.chat_detail_person);
		} else {
			holder.authedImage
					.setImageResource(R.drawable.chat_detail_personno);
		}
		return convertView;
	}
}
