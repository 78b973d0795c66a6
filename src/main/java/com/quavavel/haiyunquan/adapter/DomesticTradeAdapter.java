/*
 * Binds a mixed list of TitleString, MeridianLine and NorthIntoTheRiver entries into one row
 * layout, showing just the title, status or small-status section for each entry's type. When
 * MyFleetDetailsDomesticTrade.type is "update", it attaches click listeners. The status listeners
 * toggle colours on the entity objects themselves. The title listener broadcasts the clicked
 * title. The items list is shared by reference: the listeners read it and republish it to the
 * static MyFleetDetailsDomesticTrade.mFinalList, so edits made through clicks are visible there
 * without copying.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.activity.MyFleetDetailsDomesticTrade;
import com.quavavel.haiyunquan.entity.MeridianLine;
import com.quavavel.haiyunquan.entity.NorthIntoTheRiver;
import com.quavavel.haiyunquan.entity.TitleString;

import java.util.ArrayList;

public class DomesticTradeAdapter extends BaseAdapter {

	/**
	 * Public because the click listeners read it to republish the list after toggling a colour.
	 */
	public ArrayList items;
	/**
	 * Used by TitleClickListener to send its broadcast.
	 */
	public Context context;

	public DomesticTradeAdapter(Context context, ArrayList list) {
		this.context = context;
		this.items = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, but getView still indexes items directly.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the list element; callers needing the entity must read
		// items.
		return arg0;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View arg1, ViewGroup arg2) {

		// A row is inflated only when no recycled view is offered, so every branch below sets all
		// three section visibilities: a reused view may still show another row type's section.
		if (arg1 == null) {
			arg1 = LayoutInflater.from(context).inflate(R.layout.list_item_my_fleet_details_domestic_trade, null);
			// Republishes the same list reference to the activity each time a new row view is
			// inflated.
			MyFleetDetailsDomesticTrade.mFinalList = items;
		}

		if (items.get(arg0) instanceof TitleString) {
			//设置标题
			TextView titleText = (TextView) arg1.findViewById(R.id.textView_title_list_item_my_fleet_details_domestic_trade);
			TitleString titleString = (TitleString) items.get(arg0);
			titleText.setText(titleString.title);

			LinearLayout titleLayout = (LinearLayout) arg1.findViewById(R.id.linearLayout_title);
			LinearLayout statusLayout = (LinearLayout) arg1.findViewById(R.id.linearLayout_status);
			LinearLayout statusLayoutSmall = (LinearLayout) arg1.findViewById(R.id.linearLayout_status_small);
			// Title rows show only the title section, hiding both status sections.
			titleLayout.setVisibility(View.VISIBLE);
			statusLayout.setVisibility(View.GONE);
			statusLayoutSmall.setVisibility(View.GONE);
			
			// The title text and colour flag are captured here so the title listener can send them
			// in its broadcast.
			String title = titleString.title;
			String title_Color_Flag = titleString.title_Color_Flag;
			//如果是编辑状态的情况下
			if (MyFleetDetailsDomesticTrade.type.equals("update")) {
				//点击标题发送广播
				titleText.setOnClickListener(new TitleClickListener(this,title,title_Color_Flag,arg0));
			}
		}

		// 如果是南北航线
		else if (items.get(arg0) instanceof MeridianLine) {
			// North–south rows show the two-field status section only.
			LinearLayout titleLayout = (LinearLayout) arg1.findViewById(R.id.linearLayout_title);
			LinearLayout statusLayout = (LinearLayout) arg1.findViewById(R.id.linearLayout_status);
			LinearLayout statusLayoutSmall = (LinearLayout) arg1.findViewById(R.id.linearLayout_status_small);
			titleLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.VISIBLE);
			statusLayoutSmall.setVisibility(View.GONE);
			
			// Text colours come from int fields on the entity, so colour toggles survive rebinding
			// and recycling.
			MeridianLine meridianLine = (MeridianLine) items.get(arg0);

			TextView first_Text = (TextView) arg1.findViewById(R.id.textView_first_list_item_my_fleet_details_domestic_trade);
			TextView second_Text = (TextView) arg1.findViewById(R.id.textView_second_list_item_my_fleet_details_domestic_trade);

			first_Text.setText(meridianLine.status_first);
			first_Text.setTextColor(meridianLine.status_first_Color);
			second_Text.setText(meridianLine.status_second);
			second_Text.setTextColor(meridianLine.status_second_Color);

			// Listeners are attached only in update mode; they capture this exact entity object,
			// so a click mutates the list element in place.
			if (MyFleetDetailsDomesticTrade.type.equals("update")) {

				first_Text.setOnClickListener(new FirstStatusClickListener(this,meridianLine));
				second_Text.setOnClickListener(new SecondStatusClickListener(this,meridianLine));
			}
		}

		// 如果是进江航线
		else if (items.get(arg0) instanceof NorthIntoTheRiver) {

			// River rows use the small four-field status section.
			LinearLayout titleLayout = (LinearLayout) arg1.findViewById(R.id.linearLayout_title);
			LinearLayout statusLayout = (LinearLayout) arg1.findViewById(R.id.linearLayout_status);
			LinearLayout statusLayoutSmall = (LinearLayout) arg1.findViewById(R.id.linearLayout_status_small);
			titleLayout.setVisibility(View.GONE);
			statusLayout.setVisibility(View.GONE);
			statusLayoutSmall.setVisibility(View.VISIBLE);
			NorthIntoTheRiver riverNorth = (NorthIntoTheRiver) items.get(arg0);

			TextView first_Text = (TextView) arg1.findViewById(R.id.textView_first_small_list_item_my_fleet_details_domestic_trade);
			TextView second_Text = (TextView) arg1.findViewById(R.id.textView_second_small_list_item_my_fleet_details_domestic_trade);
			TextView three_Text = (TextView) arg1.findViewById(R.id.textView_three_small_list_item_my_fleet_details_domestic_trade);
			TextView four_Text = (TextView) arg1.findViewById(R.id.textView_four_small_list_item_my_fleet_details_domestic_trade);

			first_Text.setText(riverNorth.status_first);
			second_Text.setText(riverNorth.status_second);
			three_Text.setText(riverNorth.status_three);
			four_Text.setText(riverNorth.status_four);

			first_Text.setTextColor(riverNorth.status_first_Color);
			second_Text.setTextColor(riverNorth.status_second_Color);
			three_Text.setTextColor(riverNorth.status_three_Color);
			four_Text.setTextColor(riverNorth.status_four_Color);

			// In update mode, the fourth field gets a FleetStatusToggleListener.
			if (MyFleetDetailsDomesticTrade.type.equals("update")) {
				//点击
				first_Text.setOnClickListener(new RiverFirstStatusClickListener(this,riverNorth));
				second_Text.setOnClickListener(new RiverSecondStatusClickListener(this, riverNorth));
				three_Text.setOnClickListener(new RiverThirdStatusClickListener(this, riverNorth));
				four_Text.setOnClickListener(new FleetStatusToggleListener(this, riverNorth));
			}
		}
		// An item of any other type leaves the view exactly as inflated or recycled.
		return arg1;
	}
}
