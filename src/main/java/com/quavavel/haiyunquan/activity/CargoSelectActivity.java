/*
 * Cargo filter screen: the user picks a category, a start port and an end port from two-level
 * wheel dialogs, types a quantity range, and picks one of three cargo types. Wheel data comes from
 * "|"-separated groups of comma lists, which setPort rewrites so that every level offers "全部".
 * MySelect turns the field texts into a CargoEntity template and queries the local ORMLite table
 * by matching, then applies the quantity bounds in memory. A non-empty result is handed back
 * through AppHelper statics and the screen closes. When logged in, the raw field texts are saved
 * as a CargoQueryEntity row, and onResume restores them.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.CargoQueryEntity;
import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.WheelDialog;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 货盘筛选界面
 */
public class CargoSelectActivity extends Activity implements View.OnClickListener,
		RadioGroup.OnCheckedChangeListener {// 实现OnClickListener接口，处理事件响应

	/**
	 * Both hold setPort output; they are filled in initVars and read by onClick to open the
	 * dialogs.
	 */
	public static String AREA_PORT;
	public static String CATEGORY;

	private Button mbtn_cargo_select_back;
	private Button mbtn_cargo_select_empty;
	EditText met_cargo_select_kinds1;
	private EditText met_cargo_select_kinds2;
	EditText met_cargo_select_start1;
	private EditText met_cargo_select_start2;
	EditText met_cargo_select_end1;
	private EditText met_cargo_select_end2;
	private EditText met_cargo_select_volume1;
	private EditText met_cargo_select_volume2;
	private RadioGroup mrg_cargo_select_type;
	private RadioButton mrb_cargo_select_type_1;
	private RadioButton mrb_cargo_select_type_2;
	private RadioButton mrb_cargo_select_type_3;
	private Button mbtn_cargo_select_sift;

	/**
	 * Holds "0", "1" or "2" from the radio group, or a saved value from onResume; MySelect maps
	 * these to cargo type null, "0" and "1".
	 */
	private String type = "";
	private Dao CargoQueryEntityDao = null;
	private Dao CargoEntityDao = null;

	/**
	 * 查找控件
	 */
	public void findViews() {
		mbtn_cargo_select_back = (Button) findViewById(R.id.button_cargo_select_back);
		mbtn_cargo_select_empty = (Button) findViewById(R.id.button_cargo_select_empty);
		met_cargo_select_kinds1 = (EditText) findViewById(R.id.editText_cargo_select_kinds1);
		met_cargo_select_kinds2 = (EditText) findViewById(R.id.editText_cargo_select_kinds2);
		met_cargo_select_start1 = (EditText) findViewById(R.id.editText_cargo_select_start_port1);
		met_cargo_select_start2 = (EditText) findViewById(R.id.editText_cargo_select_start_port2);
		met_cargo_select_end1 = (EditText) findViewById(R.id.editText_cargo_select_end_port1);
		met_cargo_select_end2 = (EditText) findViewById(R.id.editText_cargo_select_end_port2);
		met_cargo_select_volume1 = (EditText) findViewById(R.id.editText_cargo_select_start_volume);
		met_cargo_select_volume2 = (EditText) findViewById(R.id.editText_cargo_select_end_volume);
		mrg_cargo_select_type = (RadioGroup) findViewById(R.id.radioGroup_cargo_select_type);
		mrb_cargo_select_type_1 = (RadioButton) findViewById(R.id.radioButton_cargo_select_type_1);
		mrb_cargo_select_type_2 = (RadioButton) findViewById(R.id.radioButton_cargo_select_type_2);
		mrb_cargo_select_type_3 = (RadioButton) findViewById(R.id.radioButton_cargo_select_type_3);
		mbtn_cargo_select_sift = (Button) findViewById(R.id.button_cargo_select_sift);
	}

	/**
	 * 设置监听器
	 */
	public void setListeners() {
		mbtn_cargo_select_back.setOnClickListener(this);
		mbtn_cargo_select_empty.setOnClickListener(this);
		met_cargo_select_kinds1.setOnClickListener(this);
		met_cargo_select_kinds2.setOnClickListener(this);
		met_cargo_select_start1.setOnClickListener(this);
		met_cargo_select_start2.setOnClickListener(this);
		met_cargo_select_end1.setOnClickListener(this);
		met_cargo_select_end2.setOnClickListener(this);
		met_cargo_select_volume1.setOnClickListener(this);
		met_cargo_select_volume2.setOnClickListener(this);
		mrg_cargo_select_type.setOnCheckedChangeListener(this);
		mrg_cargo_select_type.check(R.id.radioButton_cargo_select_type_1);
		mbtn_cargo_select_sift.setOnClickListener(this);
	}

	/**
	 * 初始化变量
	 */
	public void initVars() {
		// This must run after findViews, because its last line uses met_cargo_select_volume1.
		AREA_PORT = setPort(ShipDialogs.portAreas);
		CATEGORY = setPort(ShipDialogs.cargoTypes);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN); // 禁止软盘自动弹起

		// The cursor stays hidden until the field is clicked; onClick then shows it.
		met_cargo_select_volume1.setCursorVisible(false);
	}

	/**
	 * Splits the input on "|" and each group on ",", then inserts "全部" after each group's first
	 * item. A leading "全部" group with no second level is also added. With "A,a1,a2|B", the groups
	 * are [A,a1,a2] and [B], and the result is "全部|A,全部,a1,a2|B,全部".
	 */
	public String setPort(String AREA_PORT) {
		String[] AREAPORT = AREA_PORT.split("\\|");
		List<String[]> list = new ArrayList<String[]>();
		String AREA_PORTS = "";
		// Each pass appends the "|" first, so the groups follow the leading "全部" without an empty
		// group between them.
		for (int i = 0; i < AREAPORT.length; i++) {
			AREA_PORTS += "|";
			list.add(AREAPORT[i].split(","));
			String[] str = list.get(i);
			if (str.length > 1) {
				for (int j = 0; j < str.length; j++) {
					if (j == 0) {
						AREA_PORTS += str[0];
						AREA_PORTS += ",全部";
					} else {
						AREA_PORTS += ",";
						AREA_PORTS += str[j];
					}
				}
			} else {
				// A one-item group still gets a second level holding just "全部", so the second
				// wheel is never empty for it.
				AREA_PORTS += AREAPORT[i];
				AREA_PORTS += ",全部";
			}
		}
		return "全部" + AREA_PORTS;
	}

	/**
	 * 弹出关联两级的滚轮选择框
	 */
	public void MyDialogCity(String data, String type) {
		LayoutInflater factory = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View myView = factory.inflate(
				R.layout.activity_cargo_publish_cities, null);

		// city_roll wires the wheels and buttons into myView before the dialog is shown.
		Dialog dialog = new WheelDialog(this, R.style.Theme_dialog, myView);

		city_roll(getApplicationContext(), data, myView, dialog, type);
		dialog.show();
	}

	/**
	 * 选择完成
	 */
	public void MySelect() {
		CargoEntity cargo = new CargoEntity();

		// Only the first field of each pair is read; the second fields exist only to open the same
		// dialog.
		String category = met_cargo_select_kinds1.getText().toString();
		String start_port = met_cargo_select_start1.getText().toString();
		String end_port = met_cargo_select_end1.getText().toString();
		String quantity_min = met_cargo_select_volume1.getText().toString();
		String quantity_max = met_cargo_select_volume2.getText().toString();

		// The raw texts, including any "全部", are stored before any parsing, so onResume can put
		// them back unchanged.
		if (AppHelper.loggedIn) {
			SaveDao(category, start_port, end_port, quantity_min, quantity_max,
					type);
		}

		if (!quantity_min.equals("") && !TextUtils.isEmpty(quantity_min)) {
			cargo.setQuantity_min(quantity_min);
		}
		if (!quantity_max.equals("") && !TextUtils.isEmpty(quantity_max)) {
			cargo.setQuantity_max(quantity_max);
		}

		String[] startPort, endPort, goods;

		// Texts are split on a single space. With one word, that word sets only the first level.
		// With two words, the first sets the first level and the second sets the second level
		// unless it is "全部". With three or more words, nothing is set. For example, "A 全部" sets
		// category A and no category2.
		goods = category.split(" ");
		if (goods.length == 1) {
			if (!goods[0].equals("全部")) {
				cargo.setCategory(goods[0]);
			}
		} else if (goods.length == 2) {
			cargo.setCategory(goods[0]);
			if (!goods[1].equals("全部")) {
				cargo.setCategory2(goods[1]);
			}
		} // 货种

		startPort = start_port.split(" ");
		if (startPort.length == 1) {
			if (!startPort[0].equals("全部")) {
				cargo.setStart_area(startPort[0]);
			}
		} else if (startPort.length == 2) {
			cargo.setStart_area(startPort[0]);
			if (!startPort[1].equals("全部")) {
				cargo.setStart_port(startPort[1]);
			}
		} // 出发港

		endPort = end_port.split(" ");
		if (endPort.length == 1) {
			if (!endPort[0].equals("全部")) {
				cargo.setEnd_area(endPort[0]);
			}
		} else if (endPort.length == 2) {
			cargo.setEnd_area(endPort[0]);
			if (!endPort[1].equals("全部")) {
				cargo.setEnd_port(endPort[1]);
			}
		} // 目的港

		if (type.equals("0")) {
			cargo.setCargo_type(null);
		} else if (type.equals("1")) {
			cargo.setCargo_type("0");
		} else if (type.equals("2")) {
			cargo.setCargo_type("1");
		}
		// The template is then filled in; only these non-null fields take part in
		// queryForMatchingArgs below.
		cargo.setType("all");

		try {
			CargoEntityDao = DatabaseHelper.getDao(getApplicationContext(),
					CargoEntity.class);
			List<CargoEntity> list = new ArrayList<CargoEntity>();

			// Each bounded branch clears the bound from the template first, so it is not matched
			// as a column. The bound is instead compared with CargoListLoader.parseQuantity of
			// each row. Integer.parseInt reads the typed text, so only whole numbers parse.
			if (TextUtils.isEmpty(cargo.getQuantity_min())
					&& TextUtils.isEmpty(cargo.getQuantity_max())) {
				list = CargoEntityDao.queryForMatchingArgs(cargo);
			} else if (TextUtils.isEmpty(cargo.getQuantity_min())
					&& !TextUtils.isEmpty(cargo.getQuantity_max())) {
				cargo.setQuantity_max(null);
				for (CargoEntity c : (List<CargoEntity>) CargoEntityDao.queryForMatchingArgs(cargo)) {
					double count = CargoListLoader.parseQuantity(c.getQuantity());
					int max = Integer.parseInt(quantity_max);
					// Bounds are inclusive, as in the all list's own filter, and rows with a
					// quantity of 0 or less are dropped. With max 500, quantities 1 to 500 are kept.
					if (count > 0 && count <= max) {
						list.add(c);
					}
				}
			} else if (!TextUtils.isEmpty(cargo.getQuantity_min())
					&& TextUtils.isEmpty(cargo.getQuantity_max())) {
				cargo.setQuantity_min(null);
				for (CargoEntity c : (List<CargoEntity>) CargoEntityDao.queryForMatchingArgs(cargo)) {
					double count = CargoListLoader.parseQuantity(c.getQuantity());
					int min = Integer.parseInt(quantity_min);
					// The lower bound alone has no count > 0 test, so with min 0 a row whose
					// quantity parses to 0 is kept. With min 200, 200 is kept and 199 is dropped.
					if (count >= min) {
						list.add(c);
					}
				}
			} else if (!TextUtils.isEmpty(cargo.getQuantity_min())
					&& !TextUtils.isEmpty(cargo.getQuantity_max())) {
				cargo.setQuantity_min(null);
				cargo.setQuantity_max(null);
				for (CargoEntity c : (List<CargoEntity>) CargoEntityDao.queryForMatchingArgs(cargo)) {
					double count = CargoListLoader.parseQuantity(c.getQuantity());
					int min = Integer.parseInt(quantity_min);
					int max = Integer.parseInt(quantity_max);
					// With min 100 and max 500, the quantities 100 and 500 are both kept.
					if (count >= min && count <= max) {
						list.add(c);
					}
				}
			}

			// On an empty result the template is dropped and a toast is shown. The screen stays
			// open and AppHelper's previous list and filter are left as they were.
			if (list != null && list.size() > 0) {
				AppHelper.configList = (ArrayList<CargoEntity>) list;
				Log.e("U.cargoList", AppHelper.configList.size() + "");
				// The bounds were taken off the template for the query; the all list's filter
				// applies them to later fetches.
				cargo.setQuantity_min(quantity_min);
				cargo.setQuantity_max(quantity_max);
				AppHelper.cargoFilter = cargo;
				AppHelper.hasSearchResult = true;
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "没有找到相关的货盘",
						Toast.LENGTH_SHORT).show();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存筛选数据到数据库中
	 */
	public void SaveDao(String category, String start_port, String end_port,
			String quantity_min, String quantity_max, String type) {

		// Every field is stored as typed, with type as the radio code. Empty strings are stored
		// when the filter is cleared.
		CargoQueryEntity cargoQuery = new CargoQueryEntity();
		cargoQuery.setCategory(category);
		cargoQuery.setStart_port(start_port);
		cargoQuery.setEnd_port(end_port);
		cargoQuery.setQuantity_min(quantity_min);
		cargoQuery.setQuantity_max(quantity_max);
		cargoQuery.setCargo_type(type);
		cargoQuery.setUser_id(AppHelper.currentUser.getUser_id());
		try {
			CargoQueryEntityDao = DatabaseHelper.getDao(getApplicationContext(),
					CargoQueryEntity.class);
			// Rows whose user id equals AppHelper.sysId are deleted before the insert. onResume
			// queries by the same sysId and takes only its first row.
			CargoQueryEntity condition = new CargoQueryEntity();
			condition.setUser_id(AppHelper.sysId);
			List<CargoQueryEntity> list = CargoQueryEntityDao
					.queryForMatching(condition);
			CargoQueryEntityDao.delete(list);

			CargoQueryEntityDao.create(cargoQuery);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 弹出关联两级的滚轮选择框
	 */
	public void city_roll(Context context, final String data, View Layout,
			Dialog dialog, String type) {
		// 输入框
		final EditText inputText = (EditText) Layout
				.findViewById(R.id.editText1);

		TextView textView = (TextView) Layout.findViewById(R.id.textView1);
		inputText.setCursorVisible(false);

		// Only the title differs between the three modes. The same data string and the same wheels
		// serve both the start and the end port.
		if (type.equals("goods")) {
			textView.setText("货种");
		} else if (type.equals("start")) {
			textView.setText("起运港");
		} else if (type.equals("end")) {
			textView.setText("目的港");
		}

		// 确认取消按钮
		Button submitButton = (Button) Layout.findViewById(R.id.button_ok);
		Button cancel = (Button) Layout.findViewById(R.id.button_cancel);

		cancel.setOnClickListener(new CargoSelectDismissListener(this, dialog));

		// 得到每一级的数据
		final String[] cities = data.split("\\|");
		final List<String[]> list = new ArrayList<String[]>();
		// Element 0 of each group becomes a first-wheel entry; the remaining elements become that
		// entry's second-wheel items.
		for (int i = 0; i < cities.length; i++) {
			list.add(cities[i].split(","));
		}

		final WheelView country = (WheelView) Layout.findViewById(R.id.country);
		final String[] countries = new String[list.size()];
		for (int i = 0; i < countries.length; i++) {
			countries[i] = list.get(i)[0];
		}
		country.setVisibleItems(5);
		country.setAdapter(new ArrayWheelAdapter(countries));

		// girth is the longest group length and sizes the outer array, but every row is replaced
		// below by an array of its own length.
		int girth = list.get(0).length;
		for (int i = 1; i < list.size(); i++) {
			if (girth < list.get(i).length) {
				girth = list.get(i).length;
			}
		}

		final int[] i = { list.size(), girth };
		String[][] tem = new String[i[0]][i[1]];
		// Row 0 is the leading "全部" group added by setPort, which has no second level, so it gets
		// a single blank item. Rows from index 1 drop their first element. With "全部|A,全部,a1" the
		// rows are [" "] and ["全部","a1"].
		tem[0] = new String[] { " " };
		for (int j = 1; j < list.size(); j++) {
			String[] num = new String[list.get(j).length - 1];
			for (int k = 0; k < list.get(j).length - 1; k++) {
				num[k] = list.get(j)[k + 1];
			}
			tem[j] = num;
		}

		final String[][] cc = tem;

		final WheelView city = (WheelView) Layout.findViewById(R.id.city);
		city.setVisibleItems(7);
		// The second wheel starts on row 0 because the first wheel is set to item 0 just below.
		city.setAdapter(new ArrayWheelAdapter(cc[0]));

		// The linkage listener gets the same cc rows that the confirm listener later reads, so
		// both index the second level the same way.
		country.addChangingListener(new WheelLinkageListener(this, city, cc));

		country.setCurrentItem(0);
		city.setCurrentItem(0);

		final InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// 控制相应地EditText隐藏显示
		CustomInputToggleListener toggleListener = new CustomInputToggleListener(
				this, countries, country, cc, city, inputText, imm);

		// 控制光标的闪烁
		inputText.setOnClickListener(new EditTextCursorListener(this, inputText));

		// 加载监听器
		country.addChangingListener(toggleListener);
		// One toggle listener instance is shared by both wheels.
		city.addChangingListener(toggleListener);

		// 加载监听器点击确定响应事件
		submitButton.setOnClickListener(new CargoSelectConfirmListener(this,
				countries, country, cc, city, inputText, data, type, dialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findViews. setListeners comes last so that the default
		// radio check reaches the listener.
		setContentView(R.layout.activity_cargo_select);
		findViews();
		initVars();
		setListeners();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Restoring runs on every resume, not just at creation, so a saved filter overwrites the
		// current field texts when the screen returns to the foreground.
		if (AppHelper.loggedIn) {
			try {
				CargoQueryEntityDao = DatabaseHelper.getDao(
						getApplicationContext(), CargoQueryEntity.class);
				CargoQueryEntity u = new CargoQueryEntity();
				u.setUser_id(AppHelper.sysId);
				List<CargoQueryEntity> list = CargoQueryEntityDao
						.queryForMatching(u);
				if (list.size() > 0 && list != null) {
					CargoQueryEntity query = list.get(0);
					if (query != null) {

						// A stored empty string, as written by the empty button, shows as "全部" in
						// the port and category fields. Quantities stay blank instead.
						if (query.getCategory().equals("")) {
							met_cargo_select_kinds1.setText("全部");
						} else {
							met_cargo_select_kinds1.setText(query.getCategory());
						}
						if (query.getStart_port().equals("")) {
							met_cargo_select_start1.setText("全部");
						} else {
							met_cargo_select_start1.setText(query
									.getStart_port());
						}
						if (query.getEnd_port().equals("")) {
							met_cargo_select_end1.setText("全部");
						} else {
							met_cargo_select_end1.setText(query.getEnd_port());
						}
						if (query.getEnd_port().equals("")) {
							met_cargo_select_end1.setText("全部");
						} else {
							met_cargo_select_end1.setText(query.getEnd_port());
						}
						if (query.getQuantity_min().equals("")) {
							met_cargo_select_volume1.setText("");
						} else {
							met_cargo_select_volume1.setText(query
									.getQuantity_min());
						}
						if (query.getQuantity_max().equals("")) {
							met_cargo_select_volume2.setText("");
						} else {
							met_cargo_select_volume2.setText(query
									.getQuantity_max());
						}
						// A stored "" matches no branch, so the radio group and its earlier choice
						// stay as they were. type still becomes "".
						type = query.getCargo_type();
						if (type.equals("0")) {
							mrg_cargo_select_type
									.check(R.id.radioButton_cargo_select_type_1);
						} else if (type.equals("1")) {
							mrg_cargo_select_type
									.check(R.id.radioButton_cargo_select_type_2);
						} else if (type.equals("2")) {
							mrg_cargo_select_type
									.check(R.id.radioButton_cargo_select_type_3);
						}
					}
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// An unknown id leaves type unchanged.
		switch (checkedId) {
		case R.id.radioButton_cargo_select_type_1:
			type = "0";
			break;
		case R.id.radioButton_cargo_select_type_2:
			type = "1";
			break;
		case R.id.radioButton_cargo_select_type_3:
			type = "2";
			break;
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.button_cargo_select_back:
			finish();
			break;
		case R.id.editText_cargo_select_kinds1:
		case R.id.editText_cargo_select_kinds2:
			MyDialogCity(CATEGORY, "goods");
			break;

		case R.id.editText_cargo_select_start_port1:
		case R.id.editText_cargo_select_start_port2:
			MyDialogCity(AREA_PORT, "start");
			break;

		case R.id.editText_cargo_select_end_port1:
		case R.id.editText_cargo_select_end_port2:
			MyDialogCity(AREA_PORT, "end");
			break;

		case R.id.editText_cargo_select_start_volume:
			met_cargo_select_volume1.setCursorVisible(true);

			break;

		case R.id.button_cargo_select_sift:
			// RESULT_CANCELED is set even when a search succeeds; callers get the result through
			// AppHelper's fields instead.
			setResult(Activity.RESULT_CANCELED);
			MySelect();

			break;

		case R.id.button_cargo_select_empty:
			// Clearing the list and filter makes later readers of AppHelper fall back to the
			// unfiltered state. finish only closes the screen after this handler returns, so the
			// SaveDao call below still runs and stores an all-empty filter.
			AppHelper.flagG = true;
			setResult(Activity.RESULT_CANCELED);
			AppHelper.configList = null;
			AppHelper.cargoFilter = null;
			finish();
			if (AppHelper.loggedIn) {
				SaveDao("", "", "", "", "", "");
			}
			break;
		}
	}

}
