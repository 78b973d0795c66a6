/*
 * Binds a list of CargoEntity objects to ListView rows, one row per entity. getView reuses a row's
 * tagged view holder or inflates a new one, then picks a rounded head bitmap from an in-memory
 * cache keyed by user id and fills the text fields. It then attaches four click listeners, each
 * given this adapter and the row position. The holder field is shared state: every getView call
 * overwrites it with the holder of the row being bound, and getItem returns it.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class CargoAdapter extends BaseAdapter {
	Context context;
	private ArrayList cargoList;
	private LayoutInflater inflater;
	private CargoAllViewHolder holder;
	/**
	 * Maps a user id, or one of the fixed keys "niming" and "default", to an already rounded
	 * Bitmap. Entries are only added, one per user whose head file decoded to a non-null bitmap.
	 */
	private HashMap bitmapCache;
	int selectedIndex;

	public CargoAdapter(Context context, ArrayList cargoList) {
		this.context = context;
		this.cargoList = cargoList;
		bitmapCache = new HashMap();
		// The two fallback heads are decoded and rounded once, here, so getView never decodes them
		// again.
		bitmapCache.put("niming", AppHelper.toRoundedBitmap(BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.cargo_public_3_head)));
		bitmapCache.put(
				"default",
				AppHelper.toRoundedBitmap(BitmapFactory.decodeResource(
						context.getResources(), R.drawable.head_default)));
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		// A null list and an empty list both give zero rows, so getView is never asked for a
		// position in either case.
		return (cargoList != null && cargoList.size() > 0) ? cargoList.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {

		// Returns the holder most recently assigned in getView, whatever position is asked for.
		return holder;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CargoEntity cargoEntity = (CargoEntity) cargoList.get(position);
		// A recycled view without a tag is handled like a missing view and inflated again, because
		// casting its null tag would leave holder null.
		if (view == null || view.getTag() == null) {
			holder = new CargoAllViewHolder(this);
			view = inflater.inflate(R.layout.item_list_cargo_all, null);
			holder.headImage = (ImageView) view
					.findViewById(R.id.imageView_item_cargo_all_head);
			holder.reportNumText = (TextView) view
					.findViewById(R.id.textView_item_cargo_all_reportnum);
			holder.categoryText = (TextView) view
					.findViewById(R.id.textView_item_cargo_all_category2);
			holder.quantityText = (TextView) view
					.findViewById(R.id.textView_item_cargo_all_quantity);
			holder.dateText = (TextView) view
					.findViewById(R.id.textView_item_cargo_all_date);
			holder.portText = (TextView) view
					.findViewById(R.id.textView_item_cargo_all_port);
			holder.timeText = (TextView) view
					.findViewById(R.id.textView_item_cargo_all_time);
			holder.buttonBox = (LinearLayout) view
					.findViewById(R.id.linearLayout_cargo_all_btn_box);
			holder.askLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout_cargo_all_ask);
			holder.collectLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout_cargo_all_collect);
			holder.reportLayout = (LinearLayout) view
					.findViewById(R.id.linearLayout_cargo_all_report);
			holder.iconImage = (ImageView) view
					.findViewById(R.id.imageView_item_cargo_all_collect);
			holder.reportCountText = (TextView) view
					.findViewById(R.id.textView_item_cargo_all_report_num);
			view.setTag(holder);
		} else {
			holder = (CargoAllViewHolder) view.getTag();
		}
		// A public_type of "2" always shows the cached "niming" head. Otherwise the user's cached
		// head is used, and on a miss the file at cargoHeadPath plus the user id is decoded,
		// rounded and cached. If that gives null, the "default" head is shown but nothing is
		// cached, so the file is tried again the next time a row for that user binds.
		Bitmap pagerBitmap = null;
		// 匿名为2
		if (cargoEntity.getPublic_type().equals("2")) {
			pagerBitmap = (Bitmap) bitmapCache.get("niming");
		} else {
			pagerBitmap = (Bitmap) bitmapCache.get(cargoEntity.getUser_id());
			if (pagerBitmap == null) {
				pagerBitmap = AppHelper.toRoundedBitmap(AppHelper
						.decodeBitmapFile(AppHelper.cargoHeadPath
								+ cargoEntity.getUser_id()));
				if (pagerBitmap != null) {
					bitmapCache.put(cargoEntity.getUser_id(), pagerBitmap);
				} else {
					pagerBitmap = (Bitmap) bitmapCache.get("default");
				}
			}

		}
		holder.headImage.setImageBitmap(pagerBitmap);
		// Shows the report count over the total, so 3 and 10 display as "3/10".
		holder.reportNumText.setText(cargoEntity.getCargo_report_num() + "/"
				+ cargoEntity.getCargo_total_num());
		holder.categoryText.setText(cargoEntity.getCategory2());
		holder.quantityText.setText(cargoEntity.getQuantity()
				+ cargoEntity.getUnit());
		// substring(5, 10) keeps the five characters at indices 5 to 9, so "abcdefghij" with 4
		// days reads "fghij+4". start_date must be at least 10 characters long, or this throws
		// StringIndexOutOfBoundsException.
		holder.dateText.setText(cargoEntity.getStart_date().substring(5, 10)
				+ "+" + cargoEntity.getDays());
		holder.portText.setText(cargoEntity.getStart_port() + "-"
				+ cargoEntity.getEnd_port());
		holder.timeText.setText(AppHelper.formatRelativeTime(AppHelper
				.parseMinuteMillis(cargoEntity.getCreate_time())));
		// report_num must be a decimal integer string, or parseInt throws NumberFormatException. A
		// value of 5 shows "举报(5)", while 0 or less shows plain "举报".
		if (Integer.parseInt(cargoEntity.getReport_num()) > 0) {
			holder.reportCountText.setText("举报(" + cargoEntity.getReport_num()
					+ ")");
		} else {
			holder.reportCountText.setText("举报");
		}
		// Only the exact string "1" shows the collected icon; any other value shows the
		// uncollected one.
		if (cargoEntity.getIsfollow().equals("1")) {
			holder.iconImage.setImageResource(R.drawable.cargo_collected_btn);
		} else {
			holder.iconImage.setImageResource(R.drawable.cargo_collect_btn);
		}
		// Listeners are created again on every bind because a recycled view can move to another
		// position. Each one captures this adapter and the current position.
		holder.headImage.setOnClickListener(new CargoHeadClickListener(this,
				position));
		holder.askLayout.setOnClickListener(new CargoAllAskListener(this,
				position));
		holder.reportLayout.setOnClickListener(new CargoAllReportListener(this,
				position));
		holder.collectLayout.setOnClickListener(new CargoAllCollectListener(
				this, position));

		return view;
	}

}
