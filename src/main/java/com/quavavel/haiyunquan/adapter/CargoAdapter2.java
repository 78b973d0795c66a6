/*
 * Lists the user's own cargo posts, binding each CargoEntity from cargoList into a recycled row.
 * Each row shows the category, the quantity plus unit, a start-date label, the port pair, the
 * relative post time and the ask and report counts. Each bind attaches fresh CargoAskListener,
 * CargoEditListener, CargoReportListener and CargoDeleteListener objects that carry the row
 * position. On click, each one writes selectedPosition and then either sends a broadcast or opens
 * the edit screen. Views are found once per inflated row and kept in a CargoViewHolder stored as
 * the view's tag.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;

public class CargoAdapter2 extends BaseAdapter {

	Context context;
	/**
	 * Raw list read by getView and by CargoEditListener; a position indexes straight into it, so
	 * it must hold only CargoEntity values.
	 */
	ArrayList cargoList;
	private LayoutInflater inflater;
	private CargoViewHolder viewHolder;
	private Handler handler;

	/**
	 * listview的当前项
	 */
	int selectedPosition;

	public CargoAdapter2(Context context, ArrayList cargoList) {
		this.context = context;
		this.cargoList = cargoList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		if (cargoList != null && cargoList.size() > 0) {
			return cargoList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (handler != null) {
			return handler;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CargoEntity entity = (CargoEntity) cargoList.get(position);
		if (convertView == null) {
			viewHolder = new CargoViewHolder(this);
			convertView = inflater.inflate(R.layout.item_list_cargo_my, null);
			// 产品
			viewHolder.categoryText = (TextView) convertView
					.findViewById(R.id.textView_item_cargo_my_category2);
			// 数量
			viewHolder.quantityText = (TextView) convertView
					.findViewById(R.id.textView_item_cargo_my_quantity);
			// 装箱日
			viewHolder.dateText = (TextView) convertView
					.findViewById(R.id.textView_item_cargo_my_date);
			// 启运-目的
			viewHolder.portText = (TextView) convertView
					.findViewById(R.id.textView_item_cargo_my_port);
			// 发布时间
			viewHolder.timeText = (TextView) convertView
					.findViewById(R.id.textView_item_cargo_my_time);
			// 按钮栏
			viewHolder.buttonBox = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_cargo_my_btn_box);
			// 询盘人
			viewHolder.askLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_cargo_my_ask);
			viewHolder.askNumText = (TextView) convertView
					.findViewById(R.id.textView_item_cargo_my_asknum);
			// 修改
			viewHolder.updateLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_cargo_my_update);
			// 删除
			viewHolder.deleteLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_cargo_my_delete);
			// 举报
			viewHolder.reportLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout_cargo_my_report);
			viewHolder.reportNumText = (TextView) convertView
					.findViewById(R.id.textView_item_cargo_my_report_num);
			convertView.setTag(viewHolder);
		}
		// The binding below needs ask_num and report_num to be decimal integer strings, since
		// parseInt throws otherwise. It also needs start_date to have at least 10 characters,
		// because substring(5, 10) keeps characters 5 to 9 and throws on a shorter string.
		viewHolder = (CargoViewHolder) convertView.getTag();
		// 询盘人
		if (Integer.parseInt(entity.getAsk_num()) > 0) {
			// A count above zero is shown in brackets after the label; zero or a negative count
			// shows the bare label.
			viewHolder.askNumText.setText("询盘人(" + entity.getAsk_num() + ")");
		} else {
			viewHolder.askNumText.setText("询盘人");
		}
		// 产品
		viewHolder.categoryText.setText(entity.getCategory2());
		// 数量
		viewHolder.quantityText.setText(entity.getQuantity() + entity.getUnit());
		// 装箱日
		viewHolder.dateText.setText(entity.getStart_date().substring(5, 10)
				+ "+" + entity.getDays());
		// 启运-目的
		viewHolder.portText.setText(entity.getStart_port() + "-"
				+ entity.getEnd_port());
		// 发布时间
		viewHolder.timeText.setText(AppHelper
				.formatRelativeTime(AppHelper.parseMinuteMillis(entity
						.getCreate_time())));
		// 举报人
		if (Integer.parseInt(entity.getReport_num()) > 0) {
			viewHolder.reportNumText.setText("举报人("
					+ entity.getReport_num() + ")");
		} else {
			viewHolder.reportNumText.setText("举报人");
		}
		// Listeners are rebuilt on every bind, so a recycled row's buttons carry the position it
		// now shows rather than the one it was inflated for.
		viewHolder.askLayout.setOnClickListener(new CargoAskListener(this, position));
		viewHolder.updateLayout.setOnClickListener(new CargoEditListener(this, position));
		viewHolder.reportLayout.setOnClickListener(new CargoReportListener(this, position));
		viewHolder.deleteLayout.setOnClickListener(new CargoDeleteListener(this, position));
		return convertView;
	}
}
