/*
 * Shows a screen for picking shipping routes, trade regions or cargo kinds, chosen by the intent's
 * title. A '|'-separated option string from ShipDialogs is split into groups. Each group becomes a
 * title row followed by rows of two or four options, and the previously chosen options are
 * pre-marked in red. Save collects every red option from the static mFinalList into a comma-joined
 * static domesticTradeString, sets MyFleetDetailActivity.isOperationsSave and finishes. Results
 * are handed back through static fields, not an activity result.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.DomesticTradeAdapter;
import com.quavavel.haiyunquan.entity.MeridianLine;
import com.quavavel.haiyunquan.entity.NorthIntoTheRiver;
import com.quavavel.haiyunquan.entity.TitleString;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.util.ArrayList;

/**
 * 我的舰队--详细信息--内贸习惯航线
 */
public class MyFleetDetailsDomesticTrade extends Activity implements
		View.OnClickListener {
	public ListView lv;
	public Button btn_back;
	public Button btn_save;

	public ArrayList finalList;
	public String data;
	public DomesticTradeAdapter mAdapter;
	private TextView tv_title;

	/**
	 * Static fields keep their values across instances and are read and written from outside this
	 * activity.
	 */
	public static int domesticTradePosition = 0;
	public static String domesticTradeString = null;
	public static ArrayList mFinalList = new ArrayList();

	/**
	 * Must be assigned from the intent in onCreate before findViews, which compares it to "info".
	 */
	public static String type = "All";

	public void findViews() {
		this.lv = ((ListView) findViewById(R.id.listView_my_fleet_details_domestic_trade));
		this.btn_back = ((Button) findViewById(R.id.button_back));
		this.btn_save = ((Button) findViewById(R.id.button_save));

		this.tv_title = ((TextView) findViewById(R.id.textView_title));
		if(type.equals("info")){
			// "info" mode is read-only: the save button is hidden.
			btn_save.setVisibility(View.GONE);
		}
		
	}

	public void initVars() {

		String title = getIntent().getStringExtra("title");
		tv_title.setText(title);

		if(title.equals("内贸习惯航线")){
			data = ShipDialogs.shipRoutes;
		}else
		if(title.equals("外贸习惯航线")){
			data = ShipDialogs.tradeRegions;
		}else
		if(title.equals("习惯货种")){
			data = ShipDialogs.cargoKinds;
		}
		
		// The previous selection arrives as a comma-separated list of option names. These are
		// matched exactly to decide which options start red.
		domesticTradeString = getIntent().getStringExtra("domesticTradeString");
		domesticTradePosition = getIntent().getIntExtra(
				"domesticTradePosition", 0);
		String[] matches = null;
		if ((domesticTradeString != null) && (domesticTradeString.length() > 0))
			matches = domesticTradeString.split(",");

		// Each group has the form "title,opt1,opt2,…" and is split into a String[] whose element 0
		// is the title.
		String[] temps = data.split("\\|");

		ArrayList list = new ArrayList();

		if ((temps != null) && (temps.length > 0)) {
			for (int i = 0; i < temps.length; i++) {
				String[] temp = temps[i].split(",");
				list.add(temp);
			}

		}

		finalList = new ArrayList();
		for (int i = 0; i < list.size(); i++) {
			String[] strings = (String[]) list.get(i);

			TitleString ts = new TitleString();
			ts.title = strings[0];
			finalList.add(ts);

			// count is the number of option rows placed under this group's title, and it is stored
			// on the TitleString.
			int count = 0;
			// Groups after the third get four options per row, and the first three groups get two.
			// Example: "B,p,q,r,s,t" gives rows (p,q,r,s) and (t), so count is 2.
			if (i > 2) {

				for (int j = 1; j < strings.length; j++) {
					NorthIntoTheRiver nr = new NorthIntoTheRiver();
					nr.status_first = strings[j];
					if (isMatching(matches, nr.status_first)) {
						nr.status_first_Color = Color.RED;
					}

					if (j + 1 < strings.length) {
						nr.status_second = strings[(j + 1)];
						if (isMatching(matches, nr.status_second)) {
							nr.status_second_Color = Color.RED;
						}
					}

					// Together with the loop's j++, each row uses four slots. The checks on j+1
					// leave the later fields unset on a short last row.
					j++;

					if (j + 1 < strings.length) {
						nr.status_three = strings[(j + 1)];
						if (isMatching(matches, nr.status_three)) {
							nr.status_three_Color = Color.RED;
						}
					}

					j++;

					if (j + 1 < strings.length) {
						nr.status_four = strings[(j + 1)];
						if (isMatching(matches, nr.status_four)) {
							nr.status_four_Color = Color.RED;
						}
					}

					j++;

					finalList.add(nr);
					count++;
				}
			} else {

				for (int j = 1; j < strings.length; j++) {
					MeridianLine ml = new MeridianLine();
					
					ml.status_first = strings[j];
					if (isMatching(matches, ml.status_first)) {
						ml.status_first_Color = Color.RED;
					}
					
					if (j + 1 < strings.length) {
						ml.status_second = strings[(j + 1)];
						if (isMatching(matches, ml.status_second)) {
							ml.status_second_Color = Color.RED;
						}
					}

					// With the loop's j++ this moves two slots per row. For example "A,x,y,z"
					// gives rows (x,y) and (z).
					j++;

					finalList.add(ml);
					count++;
				}
			}

			ts.count = count;
		}

		this.mAdapter = new DomesticTradeAdapter(this, finalList);
		this.lv.setAdapter(this.mAdapter);
	}

	/**
	 * Returns true on an exact, case-sensitive match with any previous selection. A null or empty
	 * matches array gives false.
	 */
	public boolean isMatching(String[] matches, String status) {
		boolean isMatching = false;
		if ((matches != null) && (matches.length > 0)) {
			for (int i = 0; i < matches.length; i++) {
				if (status.equals(matches[i])) {
					isMatching = true;
					return isMatching;
				}
			}
		}
		return isMatching;
	}

	/**
	 * Listens for the "action" broadcast from registration in onStart until onStop.
	 */
	BroadcastReceiver bReceiver = new MyFleetDomesticTradeReceiver(this);

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_back:
			finish();
			break;
		case R.id.button_save:
			// Each red option is appended with a trailing comma, and the last comma is trimmed
			// afterwards. Example: red p and t give "p,t". No red options leave an empty string.
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < mFinalList.size(); i++) {
				if (mFinalList.get(i) instanceof String) {
					continue;
				} else if ((mFinalList.get(i) instanceof MeridianLine)) {
					MeridianLine ml = (MeridianLine) mFinalList.get(i);
					if (ml.status_first_Color == Color.RED) {
						sb.append(ml.status_first+",");
					}
					if (ml.status_second_Color == Color.RED) {
						sb.append(ml.status_second+",");
					}

				} else if ((mFinalList.get(i) instanceof NorthIntoTheRiver)) {
					NorthIntoTheRiver nr = (NorthIntoTheRiver) mFinalList.get(i);
					if (nr.status_first_Color == Color.RED) {
						sb.append(nr.status_first+",");
					}
					if (nr.status_second_Color == Color.RED) {
						sb.append(nr.status_second+",");
					}
					if (nr.status_three_Color == Color.RED) {
						sb.append(nr.status_three+",");
					}
					if (nr.status_four_Color == Color.RED) {
						sb.append(nr.status_four+",");
					}
				}

			}
			domesticTradeString = sb.toString();
			if (!domesticTradeString.equals("")){
				domesticTradeString = domesticTradeString.substring(0, sb.toString().length()-1);
			}
			// The flag is set even when the selection is empty.
			MyFleetDetailActivity.isOperationsSave = true;
			finish();
		}

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fleet_details_domestic_trade);
		type = getIntent().getStringExtra("type");
		findViews();
		setListeners();
		initVars();
	}

	protected void onStart() {
		super.onStart();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("action");
		registerReceiver(this.bReceiver, mFilter);
	}

	protected void onStop() {
		super.onStop();
		unregisterReceiver(this.bReceiver);
	}

	public void setListeners() {
		this.btn_back.setOnClickListener(this);
		this.btn_save.setOnClickListener(this);
	}
}
