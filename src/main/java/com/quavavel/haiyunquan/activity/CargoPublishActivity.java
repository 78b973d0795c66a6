/*
 * Drives a screen that builds a cargo listing and either publishes a new one or edits an existing
 * one, depending on the "action_type" intent extra. onCreate binds the views, fills them from the
 * intent (and, in edit mode, from a passed CargoEntity), then attaches one shared click listener
 * and one radio listener. Text fields are filled by tapping them: each tap opens a WheelDialog for
 * cargo kind, port, start date or day count, and listener classes write the choice back. The
 * publish button checks the volume, then myPublish reads every field into a new CargoEntity and
 * sends it from a background thread through CargoPublishTask.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.NumericWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.WheelDialog;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles both clicks and radio-group changes itself, so one onClick switch and one
 * onCheckedChanged switch dispatch on the view or group id.
 */
public class CargoPublishActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {
	private android.widget.Button mbtnCargoPublishBack, mbtnCargoPublish;
	private TextView mtv_cargo_publish_header;
	private LinearLayout mll_cargo_kinds, mll_cargo_start_port,
			mll_cargo_end_port;
	EditText met_cargo_time, met_cargo_count, met_cargo_kinds1,
			met_cargo_kinds2, met_cargo_start1, met_cargo_start2,
			met_cargo_end1, met_cargo_end2, met_cargo_volume1,
			met_cargo_volume2;
	private RadioGroup mrg_cargo_publish_type, mrg_cargo_publish_visit;
	private RadioButton mrb_cargo_publish_type_1, mrb_cargo_publish_type_2,
			mrb_cargo_publish_visit_1, mrb_cargo_publish_visit_2,
			mrb_cargo_publish_visit_3;
	/**
	 * Cargo type chosen in the first radio group: 0 for the first button, 1 for the second.
	 */
	private int type;
	/**
	 * Visibility chosen in the second radio group: 0, 1 or 2 for its three buttons.
	 */
	private int visit;
	/**
	 * Set only in edit mode from the "cargo" extra; myPublish reads its cargo id so the edit
	 * targets the same record.
	 */
	CargoEntity cargo;
	/**
	 * 0 selects publish mode and 1 selects edit mode; any other value leaves the header and button
	 * text as the layout defines them.
	 */
	int actionType;
	/**
	 * Created with a reference to this activity when the instance is built.
	 */
	Handler publish_cargo_handler = new PublishHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cargo_publish);
		// Order matters: views must be bound before initVars fills them, and listeners are
		// attached last so the radio checks in initVars do not fire onCheckedChanged.
		findViews();
		initVars();
		setListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	/**
	 * Binds every widget by id; the casts assume the layout types match, or a ClassCastException
	 * is thrown here.
	 */
	public void findViews() {
		mbtnCargoPublishBack = (Button) findViewById(R.id.button_cargo_publish_back);
		mbtnCargoPublish = (Button) findViewById(R.id.button_cargo_publish_btn);
		mtv_cargo_publish_header = (TextView) findViewById(R.id.textView_cargo_publish_header);
		mll_cargo_kinds = (LinearLayout) findViewById(R.id.linearLayout_cargo_kinds);
		mll_cargo_start_port = (LinearLayout) findViewById(R.id.linearLayout_cargo_start_port);
		mll_cargo_end_port = (LinearLayout) findViewById(R.id.linearLayout_cargo_end_port);
		met_cargo_time = (EditText) findViewById(R.id.editText_cargo_time);
		met_cargo_count = (EditText) findViewById(R.id.editText_cargo_count);
		met_cargo_kinds1 = (EditText) findViewById(R.id.editText_cargo_kinds1);
		met_cargo_kinds2 = (EditText) findViewById(R.id.editText_cargo_kinds2);
		met_cargo_start1 = (EditText) findViewById(R.id.editText_cargo_start_port1);
		met_cargo_start2 = (EditText) findViewById(R.id.editText_cargo_start_port2);
		met_cargo_end1 = (EditText) findViewById(R.id.editText_cargo_end_port1);
		met_cargo_end2 = (EditText) findViewById(R.id.editText_cargo_end_port2);
		met_cargo_volume1 = (EditText) findViewById(R.id.editText_cargo_volume1);
		met_cargo_volume2 = (EditText) findViewById(R.id.editText_cargo_volume2);
		mrg_cargo_publish_type = (RadioGroup) findViewById(R.id.radioGroup_cargo_publish_type);
		mrb_cargo_publish_type_1 = (RadioButton) findViewById(R.id.radioButton_cargo_publish_type_1);
		mrb_cargo_publish_type_2 = (RadioButton) findViewById(R.id.radioButton_cargo_publish_type_2);
		mrg_cargo_publish_visit = (RadioGroup) findViewById(R.id.radioGroup_cargo_publish_visit);
		mrb_cargo_publish_visit_1 = (RadioButton) findViewById(R.id.radioButton_cargo_publish_visit_1);
		mrb_cargo_publish_visit_2 = (RadioButton) findViewById(R.id.radioButton_cargo_publish_visit_2);
		mrb_cargo_publish_visit_3 = (RadioButton) findViewById(R.id.radioButton_cargo_publish_visit_3);
	}

	public void initVars() {
		// Keeps the keyboard hidden on entry and resizes the window when it does appear.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// The volume cursor stays hidden until the field is tapped; onClick turns it back on.
		met_cargo_volume1.setCursorVisible(false);
		// Defaults both groups to their first button, which matches the field defaults type = 0
		// and visit = 0.
		mrg_cargo_publish_type.check(R.id.radioButton_cargo_publish_type_1);
		mrg_cargo_publish_visit.check(R.id.radioButton_cargo_publish_visit_1);
		Intent intent = getIntent();
		actionType = intent.getIntExtra("action_type", 0);
		if (actionType == 0) {
			mtv_cargo_publish_header.setText("发布货盘");
			mbtnCargoPublish.setText("发布");
		}
		if (actionType == 1) {
			mtv_cargo_publish_header.setText("修改货盘");
			mbtnCargoPublish.setText("修   改");
			// Edit mode expects a CargoEntity under "cargo"; without it the getters below would
			// throw a NullPointerException.
			cargo = (CargoEntity) intent.getExtras().get("cargo");
			// Kinds and ports are shown as two words joined by one space; myPublish splits on that
			// space to recover the two parts.
			met_cargo_kinds1.setText(cargo.getCategory() + " "
					+ cargo.getCategory2());
			met_cargo_volume1.setText(cargo.getQuantity());
			met_cargo_volume2.setText(cargo.getUnit());
			String start_date = cargo.getStart_date();
			// Only the part before the first space is shown, dropping any time of day that follows
			// the date.
			String start_time[] = start_date.split(" ");
			met_cargo_time.setText(start_time[0]);
			// The day count is shown with a leading "+", which myPublish strips again with
			// substring(1); for example 3 days shows as "+3" and is sent back as "3".
			met_cargo_count.setText("+" + cargo.getDays());
			met_cargo_start1.setText(cargo.getStart_area() + " "
					+ cargo.getStart_port());
			met_cargo_end1.setText(cargo.getEnd_area() + " "
					+ cargo.getEnd_port());
			String type = cargo.getCargo_type();
			// Listeners are not attached yet, so check() does not update the fields; each branch
			// therefore assigns type explicitly. Any value other than "0" maps to 1.
			if (type.equals("0")) {
				mrg_cargo_publish_type.check(R.id.radioButton_cargo_publish_type_1);
				this.type = 0;
			} else {
				mrg_cargo_publish_type.check(R.id.radioButton_cargo_publish_type_2);
				this.type = 1;
			}
			String visit = cargo.getPublic_type();
			// "0" maps to 0 and "1" to 1; any other value, including an empty one, falls through
			// to the third button and 2.
			if (visit.equals("0")) {
				mrg_cargo_publish_visit.check(R.id.radioButton_cargo_publish_visit_1);
				this.visit = 0;
			} else if (visit.equals("1")) {
				mrg_cargo_publish_visit.check(R.id.radioButton_cargo_publish_visit_2);
				this.visit = 1;
			} else {
				mrg_cargo_publish_visit.check(R.id.radioButton_cargo_publish_visit_3);
				this.visit = 2;
			}
		}
	}

	public void setListeners() {
		mbtnCargoPublishBack.setOnClickListener(this);
		mll_cargo_kinds.setOnClickListener(this);
		mll_cargo_start_port.setOnClickListener(this);
		mll_cargo_end_port.setOnClickListener(this);
		met_cargo_time.setOnClickListener(this);
		met_cargo_count.setOnClickListener(this);
		met_cargo_kinds1.setOnClickListener(this);
		met_cargo_kinds2.setOnClickListener(this);
		met_cargo_start1.setOnClickListener(this);
		met_cargo_start2.setOnClickListener(this);
		met_cargo_end1.setOnClickListener(this);
		met_cargo_end2.setOnClickListener(this);
		met_cargo_volume1.setOnClickListener(this);
		met_cargo_volume2.setOnClickListener(this);
		mbtnCargoPublish.setOnClickListener(this);
		mrg_cargo_publish_type.setOnCheckedChangeListener(this);
		mrg_cargo_publish_visit.setOnCheckedChangeListener(this);
	}

	/**
	 * Parses both strings as yyyy-MM-dd and returns true when the start is on or after the end. If
	 * either string fails to parse, the error is logged and false is returned.
	 */
	public static Boolean DateCompare(String startDate, String endDate) {
		Boolean isValid = false;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date d1 = sdf.parse(startDate);
			Date d2 = sdf.parse(endDate);
			if (d1.getTime() >= d2.getTime()) {
				isValid = true;
			} else {
				isValid = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("Math", e.toString());
			return isValid;
		}
		return isValid;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int id) {
		switch (group.getId()) {
		case R.id.radioGroup_cargo_publish_type:
			if (id == R.id.radioButton_cargo_publish_type_1) {
				type = 0;
			} else {
				type = 1;
			}
			break;
		case R.id.radioGroup_cargo_publish_visit:
			if (id == R.id.radioButton_cargo_publish_visit_1) {
				visit = 0;
			} else if (id == R.id.radioButton_cargo_publish_visit_2) {
				visit = 1;
			} else if (id == R.id.radioButton_cargo_publish_visit_3) {
				// A checked id matching none of the three buttons, such as -1 when the check is
				// cleared, leaves visit unchanged.
				visit = 2;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Inflates the count layout, wires it in count_roll and shows it; MyDialogTime and
	 * MyDialogCity follow the same three steps.
	 */
	public void MyDialogCount() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_cargo_publish_count, null);
		Dialog dialog = new WheelDialog(this, R.style.Theme_dialog, view);
		count_roll(getApplicationContext(), view, dialog);
		dialog.show();
	}

	public void MyDialogTime() {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_cargo_publish_time, null);
		Dialog dialog = new WheelDialog(this, R.style.Theme_dialog, view);
		time_roll(getApplicationContext(), view, dialog);
		dialog.show();
	}

	/**
	 * dataSource uses the "|" and "," format parsed by city_roll; flag picks the dialog title and
	 * is passed to the confirm listener.
	 */
	public void MyDialogCity(String dataSource, String flag) {
		View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.activity_cargo_publish_cities, null);
		Dialog dialog = new WheelDialog(this, R.style.Theme_dialog, view);
		city_roll(getApplicationContext(), dataSource, view, dialog, flag);
		dialog.show();
	}

	public void count_roll(Context context, View v, final Dialog dialog) {
		final WheelView wv_count = (WheelView) v.findViewById(R.id.count);
		// Offers whole day counts from 0 to 15. The wheel is cyclic, so scrolling past 15 wraps
		// back to 0.
		NumericWheelAdapter adapter = new NumericWheelAdapter(0, 15);
		wv_count.setAdapter(adapter);
		wv_count.setCyclic(true);
		Button mBtnConfirm = (Button) v.findViewById(R.id.button_ok);
		Button mBtnCancel = (Button) v.findViewById(R.id.button_cancel);
		mBtnConfirm.setOnClickListener(new CountConfirmListener(this, wv_count,
				dialog));
		mBtnCancel.setOnClickListener(new DialogDismissListener(this, dialog));
	}

	/**
	 * Builds a two-level picker. The left wheel shows group names; the right wheel shows the items
	 * of the selected group, followed by a custom-entry choice that uses editText1.
	 */
	public void city_roll(Context context, String dataSource, View view,
			Dialog dialog, String flag) {
		final EditText editText1 = (EditText) view
				.findViewById(R.id.editText1);
		TextView textView1 = (TextView) view.findViewById(R.id.textView1);
		editText1.setCursorVisible(false);
		if (flag.equals("goods")) {
			textView1.setText("货种");
		} else if (flag.equals("start")) {
			textView1.setText("起运港");
		} else if (flag.equals("end")) {
			textView1.setText("目的港");
		}
		Button mBtnConfirm = (Button) view.findViewById(R.id.button_ok);
		Button mBtnCancel = (Button) view.findViewById(R.id.button_cancel);
		mBtnCancel.setOnClickListener(new DismissDialogClickListener(this,
				dialog));
		// Groups are separated by "|" and the fields in a group by ","; the first field of each
		// group is its label and the rest are its items.
		String data[] = dataSource.split("\\|");
		List<String[]> list = new ArrayList<String[]>();
		String temp[];
		for (int i = 0; i < data.length; i++) {
			temp = data[i].split(",");
			list.add(temp);
		}
		final WheelView wv_province = (WheelView) view
				.findViewById(R.id.country);
		String[] citys_lv1_str = new String[list.size()];
		for (int i = 0; i < citys_lv1_str.length; i++)
			citys_lv1_str[i] = list.get(i)[0];
		wv_province.setVisibleItems(5);
		wv_province.setAdapter(new ArrayWheelAdapter(citys_lv1_str));
		// max is the longest group length; get(0) assumes at least one group, which holds because
		// split always returns at least one element.
		int max = (list.get(0)).length;
		for (int i = 1; i < list.size(); i++) {
			if (max < (list.get(i)).length) {
				max = (list.get(i)).length;
			}
		}

		String[][] citys_lv2_str = new String[list.size()][max];
		// Each row holds the items after the label, with the last slot replaced by the custom
		// choice. For example, "A,x,y|B,z" gives left [A,B], with rows [x,y,自定义] and [z,自定义].
		for (int i = 0; i < list.size(); i++) {
			String temp2[] = new String[list.get(i).length];
			for (int j = 0; j < list.get(i).length; j++) {
				// the last entry of each group is the custom-input choice
				if (j == list.get(i).length - 1) {
					temp2[j] = "自定义";
				} else {
					temp2[j] = list.get(i)[j + 1];
				}
			}
			// Each row is replaced by an array sized to its own group, so rows can differ in
			// length.
			citys_lv2_str[i] = temp2;
		}
		final WheelView wv_city = (WheelView) view.findViewById(R.id.city);
		wv_city.setVisibleItems(7);
		wv_city.setAdapter(new ArrayWheelAdapter(citys_lv2_str[0]));
		// Registered first, so when the left wheel changes, the right wheel is given that group's
		// row before the custom-kind listener runs.
		wv_province.addChangingListener(new SecondLevelWheelListener(this,
				wv_city, citys_lv2_str));

		wv_province.setCurrentItem(0);
		wv_city.setCurrentItem(0);
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		CustomKindWheelListener customKindWheelListener = new CustomKindWheelListener(
				this, citys_lv1_str, wv_province, citys_lv2_str, wv_city,
				editText1, imm);
		editText1.setOnClickListener(new CursorShowListener(this, editText1));
		// The same listener watches both wheels, so any selection change is seen by the
		// custom-entry logic.
		wv_province.addChangingListener(customKindWheelListener);
		wv_city.addChangingListener(customKindWheelListener);
		mBtnConfirm.setOnClickListener(new WheelDialogConfirmListener(this,
				citys_lv1_str, wv_province, citys_lv2_str, wv_city, editText1,
				dataSource, dialog, flag));
	}

	public void time_roll(Context context, View v, final Dialog dialog) {
		final WheelView wv_year = (WheelView) v.findViewById(R.id.year);
		// The year wheel covers 2013 to 2100. It is not cyclic, so the years do not wrap.
		NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(2013,
				2100);
		wv_year.setAdapter(numericWheelAdapter1);
		final WheelView wv_month = (WheelView) v.findViewById(R.id.month);
		NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(1, 12,
				"%02d");
		wv_month.setAdapter(numericWheelAdapter);
		wv_month.setCyclic(true);
		final WheelView wv_day = (WheelView) v.findViewById(R.id.day);
		wv_day.setCyclic(true);
		Calendar cal = Calendar.getInstance();
		int curYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, which matches the month wheel's item index directly.
		int curMonth = cal.get(Calendar.MONTH);
		int curDate = cal.get(Calendar.DATE);
		// The year wheel starts at 2013, so the current year is item curYear - 2013.
		wv_year.setCurrentItem(curYear - 2013);
		wv_month.setCurrentItem(curMonth);
		// setDay must run before the day is selected so the wheel has an adapter sized to the
		// current month. curDate - 1 converts the 1-based day into an item index.
		setDay(wv_year, wv_month, wv_day, curYear);
		wv_day.setCurrentItem(curDate - 1);
		// Both listeners rebuild the day wheel when the year or month changes, so February and
		// 30-day months get the correct length.
		wv_year.addChangingListener(new DayCountWheelListener(this, wv_year,
				2013, wv_month, wv_day));
		wv_month.addChangingListener(new DayRefreshWheelListener(this, wv_year,
				wv_month, wv_day, curYear));
		Button mbtnTimeYes = (Button) v.findViewById(R.id.button_ok);
		Button mbtnTimeNo = (Button) v.findViewById(R.id.button_cancel);
		// The current year, month and day are passed so the confirm listener can compare the
		// picked date against today.
		mbtnTimeYes.setOnClickListener(new DateConfirmClickListener(this,
				wv_year, wv_month, wv_day, curYear, curMonth, curDate, dialog));
		mbtnTimeNo
				.setOnClickListener(new CancelDialogClickListener(this, dialog));
	}

	/**
	 * Reads the month and year from the wheels themselves, not from targetYear. Months 1, 3, 5, 7,
	 * 8, 10 and 12 get 31 days and months 4, 6, 9 and 11 get 30.
	 */
	public void setDay(WheelView wv_year, WheelView wv_month,
			WheelView wv_day, int targetYear) {
		int month = wv_month.getCurrentItem() + 1;
		if (month == 8 || month == 1 || month == 3 || month == 5 || month == 7
				|| month == 10 || month == 12) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			wv_day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
		} else if (month == 2) {
			int year = wv_year.getCurrentItem() + 2013;
			// Gregorian leap rule: for example 2016 gets 29 days, while 2100 (divisible by 100 but
			// not 400) gets 28.
			if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) {
				wv_day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
			} else {
				wv_day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
			}
		}
	}

	/**
	 * Returns false when the whole string is exactly one of the listed words and true otherwise,
	 * so it reports whether kindStr is outside that list.
	 */
	public Boolean isKinds(String kindStr) {
		// 创建 Pattern 对象
		Pattern r = Pattern
				.compile("^(河沙|沙土|黄沙|沙子|河砂|沙|砂土|黄砂|砂子|砂|寻货|空船|散货船|油轮)$");

		// 现在创建 matcher 对象
		Matcher m = r.matcher(kindStr);
		if (m.matches()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_cargo_publish_back:
			finish();
			break;
		case R.id.editText_cargo_kinds1:
		case R.id.editText_cargo_kinds2:
			// The kind picker and both port pickers share MyDialogCity and differ only in data
			// source and flag.
			String cargoTypeStr = ShipDialogs.cargoTypes;
			this.MyDialogCity(cargoTypeStr, "goods");
			break;
		case R.id.editText_cargo_volume1:
			met_cargo_volume1.setCursorVisible(true);
			break;
		case R.id.editText_cargo_volume2:
			// Toggles between the two unit strings; any other text, including an empty field,
			// becomes the first unit.
			if (met_cargo_volume2.getText().toString().equals("吨")) {
				met_cargo_volume2.setText("方");
			} else {
				met_cargo_volume2.setText("吨");
			}
			break;
		case R.id.editText_cargo_time:
			this.MyDialogTime();
			break;
		case R.id.editText_cargo_count:
			this.MyDialogCount();
			break;
		case R.id.editText_cargo_start_port1:
		case R.id.editText_cargo_start_port2:
			this.MyDialogCity(ShipDialogs.portAreas, "start");// 起运港
			break;
		case R.id.editText_cargo_end_port1:
		case R.id.editText_cargo_end_port2:
			this.MyDialogCity(ShipDialogs.portAreas, "end");// 目的港
			break;
		case R.id.button_cargo_publish_btn:
			// One to seven digits means the value is at most 9,999,999, so parseInt cannot
			// overflow. The range check then mainly rejects zero, for example "000".
			String regex = "\\d{1,7}";
			String volumeStr = met_cargo_volume1.getText().toString();
			if (Pattern.compile(regex).matcher(volumeStr).matches()) {
				if (Integer.parseInt(volumeStr) >= 10000000
						|| Integer.parseInt(volumeStr) <= 0) {
					AppHelper.showToast(this.getApplicationContext(),
							"输入货量应为0-1000万的数");
					return;
				}
			} else {
				AppHelper.showToast(this, "输入的货量只能为数字并且少于1000万");
				return;
			}
			myPublish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds a fresh entity instead of reusing the field cargo; in edit mode only the cargo id is
	 * copied across.
	 */
	public void myPublish() {
		CargoEntity cargo = new CargoEntity();
		String cargoTypeStr = met_cargo_kinds1.getText().toString();
		String startPortStr = met_cargo_start1.getText().toString();
		String endPortStr = met_cargo_end1.getText().toString();
		String volumeStr = met_cargo_volume1.getText().toString();
		String weightStr = met_cargo_volume2.getText().toString();
		String timeStr = met_cargo_time.getText().toString();
		String countStr = met_cargo_count.getText().toString();
		// Every field must be non-empty before anything is split or parsed.
		if ((TextUtils.isEmpty(cargoTypeStr) || TextUtils
				.isEmpty(startPortStr)) || TextUtils.isEmpty(endPortStr)
				|| TextUtils.isEmpty(volumeStr) || TextUtils.isEmpty(weightStr)
				|| TextUtils.isEmpty(timeStr) || TextUtils.isEmpty(countStr)) {
			Toast.makeText(this.getApplicationContext(), "您输入的数据不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// Each of these fields must contain at least two space-separated parts. A single word such
		// as "Shanghai" gives length 1 and is rejected.
		String cargoKindStr[] = cargoTypeStr.split(" ");
		String startPortStr2[] = startPortStr.split(" ");
		String endPortStr2[] = endPortStr.split(" ");
		if (cargoKindStr.length < 2 || startPortStr2.length < 2
				|| endPortStr2.length < 2) {
			Toast.makeText(this.getApplicationContext(), "请您输入的货种或起始港或目的港不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		cargo.setCategory(cargoKindStr[0]);
		cargo.setCategory2(cargoKindStr[1]);
		cargo.setQuantity(volumeStr);
		cargo.setUnit(weightStr);
		cargo.setStart_area(startPortStr2[0]);
		cargo.setStart_port(startPortStr2[1]);
		cargo.setEnd_area(endPortStr2[0]);
		cargo.setEnd_port(endPortStr2[1]);
		cargo.setStart_date(timeStr);
		// Drops the first character, which is expected to be the "+" prefix shown in the count
		// field.
		cargo.setDays(countStr.substring(1));
		// Codes are sent as strings, matching the "0"/"1"/"2" values read back in initVars.
		cargo.setCargo_type(type + "");
		cargo.setPublic_type(visit + "");
		if (actionType == 1) {
			cargo.setCargo_id(this.cargo.getCargo_id());
		}
		// The network task runs off the UI thread and is given this activity along with the
		// entity.
		Thread thread = new Thread(new CargoPublishTask(this, cargo));
		thread.start();
	}
}
