/*
 * Shows and edits the details of one ship across three ViewPager pages: basic, operations and
 * special attributes. Data comes either from background load tasks when the network is up, or from
 * the ORMLite tables through queryDao when it is not. Both paths fill the shared field List, and
 * initVars then turns it into parallel title, value and unit lists for three adapters. Later edits
 * change those same lists in place, so the adapters see them after a notifyDataSetChanged. The
 * "update" type turns on editing, and the special-page rows are added or removed to follow the
 * operations routes and cargo values.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.FleetDetailsBasicAdapter;
import com.quavavel.haiyunquan.adapter.FleetOperationsAdapter;
import com.quavavel.haiyunquan.adapter.MyFleetDetailsAdapter;
import com.quavavel.haiyunquan.adapter.MyFleetSpecialAdapter;
import com.quavavel.haiyunquan.adapter.ViewPagerAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MyFleetBasicEntity;
import com.quavavel.haiyunquan.entity.MyFleetOperationsEntity;
import com.quavavel.haiyunquan.entity.MyFleetSpecialEntity;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.map.HttpHelper;
import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyFleetDetailActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private Button btn_back, btn_save;
	private ViewPager mViewPager;// 页卡
	private TextView tv_title_basic, tv_title_operations, tv_title_special;// 页卡头标
	private ImageView iv_title_bottom;
	/**
	 * Region groups for domestic routes, split by '|', with the items in a group split by ','.
	 * InitSpecialTrendsTitleDataDomestic and queryDao test route names against this text with
	 * String.contains, so any substring of it counts as a match.
	 */
	public static String data = "长江内河,上海,江苏,安徽,江西,湖南,湖北,重庆,四川|"
			+ "珠江内河,珠江口,佛山,肇庆,云浮,梧州,贵港,南宁|"
			+ "京杭运河,济宁,徐州,无锡,杭州,蚌埠";
	/**
	 * Special-row titles, separated by '-', whose dialogs offer 未知/是/否. onItemClick looks a title
	 * up here with contains.
	 */
	public static String dataThreeYes = "双底双壳-加温-密封";
	public static String dataThreeHave = "舱盖-水尺-打孔";

	/**
	 * Ship types that get the seven bulk or dry-cargo special rows. The check is a substring test,
	 * so a type such as "散货船" also matches.
	 */
	public static String dataShipType = "普通散货船,集散两用船,自卸散货船,其它散货船,一般干货船,其它干货船";
	public static String dataElseShipType = "驳船,冷藏船,滚装船,其它船";

	private ShipEntity mShipEntity;

	/**
	 * ORMLite DAOs for the three entity tables. They are created in initDaoObject and must exist
	 * before queryDao or initDao runs.
	 */
	private Dao MyFleetBasicEntityDao, MyFleetOperationsEntityDao,
			MyFleetSpecialEntityDao;
	private LayoutInflater layoutInflater;
	private ArrayList List_View, List_title, List_operations_title;
	ArrayList<String> List_basic_title, List_special_title;
	ArrayList List_basic_status, List_operations_status, List_special_status;// 适配器内容数组
	private ArrayList List_basic_unit, List_operations_unit;
	private View view_basic, view_operations, view_special;// 各个页卡
	/**
	 * Static and shared across instances. It is set from the intent's "type" extra in onCreate,
	 * and only "update" enables the save button and the item clicks on the basic and special
	 * lists.
	 */
	public static String shipType = "info";
	/**
	 * Tri-state: "2" means not yet decided, "0" means the 水尺 row has been added, and "1" means it
	 * is absent. The guards in the trend methods compare against it, so the row is added or
	 * removed at most once per change of state.
	 */
	private String isChangesOperationsDomesticTrade = "2";// 0:包含 1：不包含
	private String isChangesOperationsGoods = "2";// 0:包含 1：不包含
	/**
	 * Static flag. When it is true, the back button asks before leaving and onRestart shows the
	 * star on the operations tab.
	 */
	public static boolean isOperationsSave = false;

	private int title_bottom_width;// 标题图片宽度
	// 动画图片偏移量
	private int offset;
	private ListView lv_special;
	private ListView lv_operations;
	private ListView lv_basic;
	MyFleetSpecialAdapter specialAdapter;
	MyFleetDetailsAdapter operationsAdapter;
	private FleetDetailsBasicAdapter basicAdapter;
	private TextView tv_title;
	TextView tv_title_star_operations, tv_title_star_special;
	/**
	 * User id of the owner whose operations row is shown. It is set in queryDao and initData from
	 * the entity at finalPosition.
	 */
	public static String CurUserId;

	MyFleetBasicEntity myFleetBasicEntity;
	MyFleetOperationsEntity myFleetOperationsEntity;
	MyFleetSpecialEntity myFleetSpecialEntity;
	ArrayList ownerContacts;
	Context mContext;

	/**
	 * Index of the page that is currently selected. onPageSelected uses it to pick the start of
	 * the underline animation, and the save button checks it.
	 */
	int title_bottom_currIndex;
	int AllPosition;
	String AllStatus = "";
	/**
	 * Index into the per-owner lists at List positions 1, 2, 4 and 5. It selects whose operations
	 * and special values are displayed.
	 */
	int finalPosition = 0;

	/**
	 * Maps a basic-row title to an entity field name. It is filled at the end of onCreate.
	 */
	HashMap<String, String> mapBasic;
	private HashMap mapSpecial;

	/**
	 * True until queryDao runs. initData uses it to choose between a fresh load and a redisplay of
	 * data that is already loaded.
	 */
	boolean isFirstOnCreate = true;
	String shipId;

	/**
	 * Builds three index-aligned lists of 23 entries each: titles, units and values. Index 0 is
	 * the ship picture and index 5 is the ship type, which initVars reads to choose the special
	 * rows.
	 */
	private void InitBasicTitleData() {
		List_basic_title.add("船舶图片");
		List_basic_title.add("中文船名");
		List_basic_title.add("英文船名");
		List_basic_title.add("呼号");
		List_basic_title.add("IMO");
		List_basic_title.add("船舶类型");
		List_basic_title.add("证书载重吨");
		List_basic_title.add("船籍港");
		List_basic_title.add("船级社");
		List_basic_title.add("建造船厂");
		List_basic_title.add("建造年份");
		List_basic_title.add("船舶所有人");
		List_basic_title.add("船舶经营人");
		List_basic_title.add("主机功率");
		List_basic_title.add("起重设备");
		List_basic_title.add("总吨");
		List_basic_title.add("净吨");
		List_basic_title.add("船长");
		List_basic_title.add("船宽");
		List_basic_title.add("满载吃水");
		List_basic_title.add("型深");
		List_basic_title.add("总舱容");
		List_basic_title.add("舱口数");

		// One unit per title at the same index. For example, index 13 (主机功率) gets "(千瓦)", and
		// titles without a unit get "".
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("(千瓦)");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("");
		List_basic_unit.add("(米)");
		List_basic_unit.add("(米)");
		List_basic_unit.add("(米)");
		List_basic_unit.add("(米)");
		List_basic_unit.add("(立方米)");
		List_basic_unit.add("");

		// When List is fully loaded (six entries), the stored basic values are used directly, so
		// edits through the adapter also change List's inner list. Slot 0 holds the image path
		// there and is swapped for the decoded bitmap.
		if (List != null && List.size() == 6) {
			List_basic_status = (ArrayList) List.get(0);
			List_basic_status.set(0, bitmap);
		} else {
			// No stored data: the bitmap in slot 0 plus 22 empty strings, which keeps the 23-entry
			// alignment with the titles.
			List_basic_status.add(bitmap);
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
			List_basic_status.add("");
		}

	}

	/**
	 * Places the tab underline image centred under the first of three equal tab slots, using the
	 * screen width and the drawable's pixel width.
	 */
	private void InitTitleImageView() {
		iv_title_bottom = (ImageView) findViewById(R.id.imageView_title_special_my_fleet_detail);

		// 作用： 其实就是获得屏幕的分辨率，我们知道不同型号不同尺寸的手机屏幕的分辨率是不同的
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取当前屏幕的分辨率

		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.my_fleet_details_title_bottom);
		title_bottom_width = bmp.getWidth();// 获取图片宽度

		// Example: a 1080 px screen with a 120 px image gives (360 - 120) / 2 = 120, so the image
		// starts 120 px into the first 360 px slot. Then 2 * offset + width = 360 is the distance
		// from one tab to the next.
		offset = (dm.widthPixels / 3 - title_bottom_width) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		iv_title_bottom.setImageMatrix(matrix);// 设置动画初始位置
	}

	/**
	 * Joins every entry as "key":"value" pairs separated by commas, with no surrounding braces.
	 * Keys and values are cast to String, and the order follows the HashMap's iteration order.
	 */
	public static String getMapString(HashMap map) {
		StringBuilder json = new StringBuilder();
		Set set = map.entrySet();
		Iterator iterator = set.iterator();
		while (iterator.hasNext()) {
			Map.Entry mapentry = (Map.Entry) iterator.next();
			// Example: the entry IMO -> 1234567 appends "IMO":"1234567", and a trailing comma that
			// is stripped after the loop.
			json.append("\"" + (String) mapentry.getKey() + "\":" + "\""
					+ (String) mapentry.getValue() + "\",");
		}
		String str = json.toString();
		// An empty map gives "".
		if (str.length() > 0) {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Builds 16 index-aligned operations titles, units and values. Index 0 is the owner, 6 and 7
	 * are the domestic and foreign routes, and 8 is the usual cargo. The trend methods and the
	 * save check read these fixed indexes.
	 */
	public void InitOperationsTitleData() {
		List_operations_title.add("所有人");
		List_operations_title.add("实际载重吨");
		List_operations_title.add("最大舱口尺寸");
		List_operations_title.add("满载航速");
		List_operations_title.add("空载航速");
		List_operations_title.add("互保协会");
		List_operations_title.add("内贸习惯航线");
		List_operations_title.add("外贸习惯航线");
		List_operations_title.add("习惯货种");
		List_operations_title.add("重油品种");
		List_operations_title.add("满载重油油耗");
		List_operations_title.add("空载重油油耗");
		List_operations_title.add("轻油品种");
		List_operations_title.add("辅机轻油油耗");
		List_operations_title.add("主机轻油油耗");
		List_operations_title.add("润滑油油耗");

		List_operations_unit.add("");
		List_operations_unit.add("");
		List_operations_unit.add("");
		List_operations_unit.add("(节)");
		List_operations_unit.add("(节)");
		List_operations_unit.add("");
		List_operations_unit.add("");
		List_operations_unit.add("");
		List_operations_unit.add("");
		List_operations_unit.add("");
		List_operations_unit.add("(吨/天)");
		List_operations_unit.add("(吨/天)");
		List_operations_unit.add("");
		List_operations_unit.add("(吨/天)");
		List_operations_unit.add("(吨/小时)");
		List_operations_unit.add("(千克/天)");

		// Loaded data: the value list for the owner at finalPosition comes from List position 1.
		// The title of row 0 becomes that owner's name, taken from ownerContacts at the same
		// index.
		if (List != null && List.size() == 6) {
			List_operations_status = (ArrayList) ((ArrayList) List.get(1))
					.get(finalPosition);
			List_operations_title.set(0,
					((MyFleetOperationsEntity) ownerContacts.get(finalPosition)).getName());
			List_operations_status.set(0, bitmap_operations);
		} else {
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			List_operations_status.add("");
			// Row 0 shows the owner's picture, not text, so its value is replaced by the bitmap in
			// both branches.
			List_operations_status.set(0, bitmap_operations);
		}

	}

	/**
	 * For barges, reefers, ro-ro and other ships. Only "冷藏船" gets a fixed row, and the route and
	 * cargo rows are then added on top. The lists are recreated, so any rows from before are
	 * dropped.
	 */
	public void InitSpecialElseShipTitleData(String title) {
		List_special_title = new ArrayList();
		List_special_status = new ArrayList();
		if (title.equals("冷藏船")) {
			List_special_title.add("冷藏船类型");
			List_special_status.add("");
		}
		// Both trend methods must run after the operations values exist, because they read indexes
		// 6 and 8 of List_operations_status.
		InitSpecialTrendsTitleDataDomestic();
		InitSpecialTrendsTitleDataGoods();
	}

	/**
	 * Fixed rows for the bulk and dry-cargo types in dataShipType, followed by the conditional
	 * route and cargo rows.
	 */
	public void InitSpecialShipTitleData() {
		List_special_title = new ArrayList();
		List_special_status = new ArrayList();
		List_special_title.add("舱盖");
		List_special_title.add("专用水泥船");
		List_special_title.add("专用散粮船");
		List_special_title.add("专用矿砂船");
		List_special_title.add("专用运煤船");
		List_special_title.add("专用木材船");
		List_special_title.add("专用汽车船");
		List_special_status.add("");
		List_special_status.add("");
		List_special_status.add("");
		List_special_status.add("");
		List_special_status.add("");
		List_special_status.add("");
		List_special_status.add("");
		List_special_status.add("");
		InitSpecialTrendsTitleDataDomestic();
		InitSpecialTrendsTitleDataGoods();
	}

	/**
	 * Fallback rows for any non-empty ship type that is in neither list: double hull, flash point
	 * and heating.
	 */
	public void InitSpecialTitleData() {
		List_special_title = new ArrayList();
		List_special_status = new ArrayList();
		List_special_title.add("双底双壳");
		List_special_title.add("闪点");
		List_special_title.add("加温");
		List_special_status.add("");
		List_special_status.add("");
		List_special_status.add("");
		InitSpecialTrendsTitleDataDomestic();
		InitSpecialTrendsTitleDataGoods();

	}

	/**
	 * Adds the 水尺 row when any comma-separated domestic route at operations index 6 appears in
	 * data. It removes the row when the field is empty or no route matches.
	 */
	public void InitSpecialTrendsTitleDataDomestic() {
		boolean flag = false;
		if (List_operations_status.get(6) == null
				|| List_operations_status.get(6).equals("")) {
			InitSpecialTrendsTitleDataDomesticElse();
		} else {
			String status = (String) List_operations_status.get(6);
			String[] status_operations = status.split(",");
			if (status_operations != null && status_operations.length > 0) {
				for (int i = 0; i < status_operations.length; i++) {
					// Example: routes "上海,天津". "上海" occurs in data, so the row is added and the
					// loop stops. If only "天津" were present, the else method would run instead.
					if (data.contains(status_operations[i])) {
						flag = true;
						// The guard stops a second call with matching routes from appending a
						// duplicate row.
						if (!isChangesOperationsDomesticTrade.equals("0")) {
							isChangesOperationsDomesticTrade = "0";
							List_special_title.add("水尺");
							List_special_status.add("未知");

						}
						// The adapter is null during the first initVars, so the refresh only
						// happens on later calls such as onRestart.
						if (specialAdapter != null) {
							specialAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
				// Also reached when split yields one empty token, which no entry in data can
				// match.
				if (flag == false) {
					InitSpecialTrendsTitleDataDomesticElse();
				}
			}
		}
	}

	/**
	 * Removes the 水尺 row from the titles and the values at the same index, so the two lists stay
	 * aligned. It does nothing when the state is already "1".
	 */
	public void InitSpecialTrendsTitleDataDomesticElse() {
		if (!isChangesOperationsDomesticTrade.equals("1")) {
			isChangesOperationsDomesticTrade = "1";
			// 100 serves as the "not found" marker. The loop keeps the last index that matches.
			int POSITION = 100;
			for (int i = 0; i < List_special_title.size(); i++) {
				if (List_special_title.get(i).equals("水尺")) {
					POSITION = i;
				}
			}
			if (POSITION != 100) {
				List_special_title.remove(POSITION);
				List_special_status.remove(POSITION);
			}
		}
		if (specialAdapter != null) {
			specialAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Adds the 打孔 and 密封 rows when a cargo in operations index 8 is a substring of "水泥,矿粉". It
	 * removes them when the field is empty or nothing matches.
	 */
	public void InitSpecialTrendsTitleDataGoods() {
		boolean flag = false;
		if (List_operations_status.get(8) == null
				|| List_operations_status.get(8).equals("")) {
			InitSpecialTrendsTitleDataGoodsElse();
		} else {
			String status = (String) List_operations_status.get(8);
			String[] status_operations = status.split(",");
			if (status_operations != null && status_operations.length > 0) {
				for (int i = 0; i < status_operations.length; i++) {
					// Substring test: "水泥" and "矿粉" match, and so does any shorter piece of that
					// text, such as "水".
					if ("水泥,矿粉".contains(status_operations[i])) {
						flag = true;
						// The two rows are appended together, so 密封 directly follows 打孔. The
						// removal step depends on that.
						if (!isChangesOperationsGoods.equals("0")) {
							isChangesOperationsGoods = "0";
							List_special_title.add("打孔");
							List_special_title.add("密封");
							List_special_status.add("未知");
							List_special_status.add("未知");
						}
						if (specialAdapter != null) {
							specialAdapter.notifyDataSetChanged();
						}
						break;
					}
				}
				if (flag == false) {
					InitSpecialTrendsTitleDataGoodsElse();
				}
			}
		}

	}

	/**
	 * Removes 打孔 and the row right after it, which the add step made 密封. It acts only once per
	 * change of state, in the same way as the domestic variant.
	 */
	public void InitSpecialTrendsTitleDataGoodsElse() {
		if (!isChangesOperationsGoods.equals("1")) {
			isChangesOperationsGoods = "1";
			int POSITION = 100;
			for (int i = 0; i < List_special_title.size(); i++) {
				if (List_special_title.get(i).equals("打孔")) {
					POSITION = i;
				}
			}
			if (POSITION != 100) {
				List_special_title.remove(POSITION);
				List_special_status.remove(POSITION);
				// After the first remove, the following row has shifted into POSITION, so removing
				// at the same index drops it as well.
				List_special_title.remove(POSITION);
				List_special_status.remove(POSITION);
			}
		}
		if (specialAdapter != null) {
			specialAdapter.notifyDataSetChanged();
		}

	}

	/* 初始化控件 */
	public void findViews() {

		// The ViewPager and its three page views are looked up or inflated here. initVars later
		// fills the page list views, so this must run first.
		mViewPager = (ViewPager) findViewById(R.id.ViewPager_my_fleet_detail);
		mViewPager.setLongClickable(true);
		mViewPager.setOnLongClickListener(null);

		btn_back = (Button) findViewById(R.id.button_back);
		btn_save = (Button) findViewById(R.id.button_save);

		tv_title_basic = (TextView) findViewById(R.id.textView_title_basic_my_fleet_detail);
		tv_title_operations = (TextView) findViewById(R.id.textView_title_Operations_my_fleet_detail);
		tv_title_special = (TextView) findViewById(R.id.textView_title_special_my_fleet_detail);
		tv_title_star_operations = (TextView) findViewById(R.id.textView_star_title_Operations_my_fleet_detail);
		tv_title_star_special = (TextView) findViewById(R.id.textView_star_title_special_my_fleet_detail);

		// Each page is a separate layout inflated without a parent. The ViewPagerAdapter adds them
		// to the pager later.
		LayoutInflater inflater = LayoutInflater.from(this);
		view_basic = inflater.inflate(R.layout.activity_my_fleet_details_basic,
				null);
		view_operations = inflater.inflate(
				R.layout.activity_my_fleet_details_operations, null);
		view_special = inflater.inflate(
				R.layout.activity_my_fleet_details_special, null);

		lv_basic = (ListView) view_basic
				.findViewById(R.id.listView_my_fleet_details_basic);
		lv_operations = (ListView) view_operations
				.findViewById(R.id.listView_my_fleet_details_operations);
		lv_special = (ListView) view_special
				.findViewById(R.id.listView_my_fleet_details_special);

		tv_title = (TextView) findViewById(R.id.textView_title);
		// The title is only set for the default "info" type.
		if (shipType.equals("info")) {
			tv_title.setText("详细资料");
		}
		layout_BOX = (LinearLayout) findViewById(R.id.linearLayout_cargo_contacts_loadingbox);

	}

	/**
	 * Loading indicator that initData shows before it starts the network load threads.
	 */
	LinearLayout layout_BOX;

	/**
	 * Writes the loaded data into the local tables. For each entity, it deletes the rows that
	 * match ship id, sysId and (for per-owner rows) user id, then creates the entity, so re-saving
	 * does not pile up duplicates. It reads List positions 3 to 5, so List must already hold six
	 * entries.
	 */
	public void initDao() {
		try {
			MyFleetBasicEntity myFleetBasicEntity1 = new MyFleetBasicEntity();
			myFleetBasicEntity1.setShipId(shipId);
			myFleetBasicEntity1.setSysId(AppHelper.sysId);

			List<MyFleetBasicEntity> infoList = MyFleetBasicEntityDao
					.queryForMatching(myFleetBasicEntity1);
			// Both branches create the same row. The only difference is that old matches are
			// deleted first.
			if (infoList != null && infoList.size() > 0) {
				MyFleetBasicEntityDao.delete(infoList);
				myFleetBasicEntity.setShipId(shipId);
				myFleetBasicEntity.setSysId(AppHelper.sysId);
				MyFleetBasicEntityDao.create(myFleetBasicEntity);
			} else {
				myFleetBasicEntity.setShipId(shipId);
				myFleetBasicEntity.setSysId(AppHelper.sysId);
				MyFleetBasicEntityDao.create(myFleetBasicEntity);
			}

			// Position 4 holds the raw operations entities, one per owner. Each one is matched by
			// its own user id.
			ArrayList myFleetOperationsEntities = (ArrayList) List.get(4);
			if (myFleetOperationsEntities != null
					&& myFleetOperationsEntities.size() > 0) {
				for (int i = 0; i < myFleetOperationsEntities.size(); i++) {
					MyFleetOperationsEntity myFleetOperationsEntity = (MyFleetOperationsEntity) myFleetOperationsEntities
							.get(i);
					MyFleetOperationsEntity myFleetOperationsEntity1 = new MyFleetOperationsEntity();
					myFleetOperationsEntity1.setShipId(shipId);
					myFleetOperationsEntity1.setSysId(AppHelper.sysId);
					myFleetOperationsEntity1
							.setUserId(myFleetOperationsEntity.getUserId());
					List<MyFleetOperationsEntity> infoList1 = MyFleetOperationsEntityDao
							.queryForMatching(myFleetOperationsEntity1);
					if (infoList1 != null && infoList1.size() > 0) {
						MyFleetOperationsEntityDao.delete(infoList1);
						myFleetOperationsEntity.setShipId(shipId);
						myFleetOperationsEntity.setSysId(AppHelper.sysId);
						MyFleetOperationsEntityDao.create(myFleetOperationsEntity);
					} else {
						myFleetOperationsEntity.setShipId(shipId);
						myFleetOperationsEntity.setSysId(AppHelper.sysId);
						MyFleetOperationsEntityDao.create(myFleetOperationsEntity);
					}
					// After each owner row is saved, its head path, AppHelper.headPath and user id
					// are passed to ContactsActivity.getHeadSrc.
					ContactsActivity.getHeadSrc(myFleetOperationsEntity
							.getHeadPath(), AppHelper.headPath,
							myFleetOperationsEntity.getUserId());
				}
			}

			// Position 5 holds the special entities, which are stored per owner in the same way as
			// the operations rows.
			ArrayList myFleetSpecialEntities = (ArrayList) List.get(5);
			if (myFleetSpecialEntities != null
					&& myFleetSpecialEntities.size() > 0) {
				for (int i = 0; i < myFleetSpecialEntities.size(); i++) {
					MyFleetSpecialEntity myFleetSpecialEntity = (MyFleetSpecialEntity) myFleetSpecialEntities
							.get(i);
					MyFleetSpecialEntity myFleetSpecialEntity1 = new MyFleetSpecialEntity();
					myFleetSpecialEntity1.setShipId(shipId);
					myFleetSpecialEntity1.setUserId(myFleetSpecialEntity
							.getUserId());
					myFleetSpecialEntity1.setSysId(AppHelper.sysId);
					List<MyFleetSpecialEntity> infoList2 = MyFleetSpecialEntityDao
							.queryForMatching(myFleetSpecialEntity1);
					if (infoList2 != null && infoList2.size() > 0) {
						MyFleetSpecialEntityDao.delete(infoList2);
						myFleetSpecialEntity.setShipId(shipId);
						myFleetSpecialEntity.setSysId(AppHelper.sysId);
						MyFleetSpecialEntityDao.create(myFleetSpecialEntity);
					} else {
						myFleetSpecialEntity.setShipId(shipId);
						myFleetSpecialEntity.setSysId(AppHelper.sysId);
						MyFleetSpecialEntityDao.create(myFleetSpecialEntity);
					}
				}
			}

		} catch (SQLException e) {
			// An SQLException at any step skips all the remaining writes, and it is only logged.
			e.printStackTrace();
			Log.e("e.toString()", e.toString());
		}
	}

	/**
	 * Gets the three DAOs from DatabaseHelper. On failure they stay null, and is only printed.
	 */
	public void initDaoObject() {
		try {
			MyFleetBasicEntityDao = DatabaseHelper.getDao(this,
					MyFleetBasicEntity.class);
			MyFleetOperationsEntityDao = DatabaseHelper.getDao(this,
					MyFleetOperationsEntity.class);
			MyFleetSpecialEntityDao = DatabaseHelper.getDao(this,
					MyFleetSpecialEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();

		}
	}

	/**
	 * Runs MyFleetDetailInitDaoTask on a new thread rather than on the UI thread.
	 */
	public void initDaoThread() {
		new Thread(new MyFleetDetailInitDaoTask(this)).start(); // 启动子线程
	}

	/**
	 * Receives the message that initData posts when the data is already loaded.
	 */
	Handler handlerShipInfo = new FleetDetailHandler(MyFleetDetailActivity.this);

	/**
	 * First call: if the network is available it shows the loading box and starts the load and
	 * contact-head threads. Otherwise it reads the local tables and builds the pages at once.
	 * Later calls reuse List and hand off to handlerShipInfo.
	 */
	public void initData() {

		// isFirstOnCreate is false only after queryDao, so List and finalPosition are already set
		// here.
		if (!isFirstOnCreate) {
			if (List.size() == 6) {
				ArrayList myFleetOperationsEntities = (ArrayList) List.get(4);
				if (myFleetOperationsEntities != null
						&& myFleetOperationsEntities.size() > 0) {
					myFleetOperationsEntity = (MyFleetOperationsEntity) myFleetOperationsEntities
							.get(finalPosition);
					CurUserId = myFleetOperationsEntity.getUserId();
				}
			}
			ArrayList myFleetSpecialEntities = (ArrayList) List.get(5);
			if (myFleetSpecialEntities != null
					&& myFleetSpecialEntities.size() > 0) {
				myFleetSpecialEntity = (MyFleetSpecialEntity) myFleetSpecialEntities
						.get(finalPosition);
			}
			Message message = new Message();
			message.what = 0;
			handlerShipInfo.sendMessage(message);
		} else {
			// The network check decides between a remote load and local cached data.
			boolean ret = ContactsActivity
					.isNetworkAvailable(MyFleetDetailActivity.this);
			if (ret) {
				layout_BOX.setVisibility(View.VISIBLE);
				new Thread(new MyFleetDetailLoadTask(this)).start();
				new Thread(new MyFleetDetailContactsHeadTask(this)).start();
			} else {
				// queryDao must come before initVars, because initVars reads List and
				// finalPosition.
				queryDao();
				initVars();
			}
		}

	}

	/**
	 * Builds the three page adapters from List. The order matters: basic values first, because
	 * index 5 (ship type) chooses the special rows; then operations values, because the special
	 * trend methods read indexes 6 and 8.
	 */
	public void initVars() {

		// data
		bitmap = BitmapFactory.decodeFile(AppHelper.shipPath + shipId);

		// 最终数据集合Init
		/* 基本属性 */// ---------------------------------------------------------------------------------------------------
		// 初始化Title
		List_basic_title = new ArrayList();
		// 初始化适配器基本属性内容集合
		List_basic_status = new ArrayList();
		// 初始化单位数据
		List_basic_unit = new ArrayList();
		// Fills the three basic lists. The adapter keeps references to these same lists, so later
		// changes show after notifyDataSetChanged.
		InitBasicTitleData();
		// 初始化适配器内容数组
		basicAdapter = new FleetDetailsBasicAdapter(List_basic_title,
				List_basic_status, List_basic_unit, mContext);
		lv_basic.setAdapter(basicAdapter);

		/* 经营属性 */// ---------------------------------------------------------------------------------------------------
		// 初始化Title
		List_operations_title = new ArrayList();
		List_operations_unit = new ArrayList();
		// 初始化适配器内容数组
		List_operations_status = new ArrayList();
		// Must run before any special-row method, because they read List_operations_status.
		InitOperationsTitleData();

		// 初始化经营属性适配器
		operationsAdapter = new MyFleetDetailsAdapter(List_operations_title,
				List_operations_status, List_operations_unit, mContext);

		// The special rows follow the ship type at basic index 5: empty gives no rows, a type in
		// dataShipType gives the bulk set, a type in dataElseShipType gives the reefer set, and
		// anything else gives the fallback set.
		lv_operations.setAdapter(operationsAdapter);

		/* 特殊属性 */// ---------------------------------------------------------------------------------------------------
		// 初始化Title
		if (((String) List_basic_status.get(5)).equals("")) {
			// 船舶类型为空
			List_special_title = new ArrayList();
			List_special_status = new ArrayList();
		} else if (dataShipType.contains((String) List_basic_status.get(5))) {// 散货船、干货船
			// Only reached when the type is not empty. Each branch recreates List_special_title
			// and List_special_status, then appends the route and cargo rows.
			InitSpecialShipTitleData();
		} else if (dataElseShipType.contains((String) List_basic_status.get(5))) {
			// 驳船,冷藏船,滚装船,其它船
			InitSpecialElseShipTitleData((String) List_basic_status.get(5));
		} else {
			// 其它船舶类型
			InitSpecialTitleData();
		}
		// With loaded data, the value list is replaced by the stored one for the current owner,
		// but the titles are kept. queryDao builds the stored values in the same row order as the
		// titles.
		if (List != null && List.size() == 6) {
			List_special_status = (ArrayList) ((ArrayList) List.get(2))
					.get(finalPosition);
		}
		// 初始化适配器特殊属性内容集合
		specialAdapter = new MyFleetSpecialAdapter(List_special_title,
				List_special_status, mContext);

		// At this point specialAdapter exists, so later trend calls (for example from onRestart)
		// refresh the list.
		lv_special.setAdapter(specialAdapter);

		// The three page views are added in the order basic, operations, special, which matches
		// the tab indexes 0, 1 and 2 used in onClick and onPageSelected.
		List_View = new ArrayList();
		List_title = new ArrayList();

		List_View.add(view_basic); // 添加页卡视图
		List_View.add(view_operations); // 添加页卡视图
		List_View.add(view_special); // 添加页卡视图

		List_title.add("基本属性");
		List_title.add("运营属性");
		List_title.add("特殊属性");

		mViewPager.setAdapter(new ViewPagerAdapter(this.List_View,
				this.List_title));// 填充ViewPager
		// Opens on the operations page. This makes the pager fire onPageSelected(1), which moves
		// the underline and sets up the tabs.
		mViewPager.setCurrentItem(1);// 设置当前页面

	}

	/**
	 * Receives the outcome of SaveBasicTask.
	 */
	Handler handlerSaveBasic = new SaveResultHandler(
			MyFleetDetailActivity.this);

	/* 上传基本属性数据 */
	public void SaveBasic(String field, String sendData, String key) {
		// Runs SaveBasicTask with the field name, data and key on a new thread, so the caller
		// returns at once.
		new Thread(new SaveBasicTask(this, sendData, field, key)).start();

	}

	/* 上传运营属性参数 */
	Handler handlerSaveOperations = new MyFleetDetailSaveHandler(
			MyFleetDetailActivity.this);

	/**
	 * Runs SaveOperationsTask on a new thread with the given key. The save button passes shipId.
	 */
	public void SaveOperations(String key) {
		new Thread(new SaveOperationsTask(this, key)).start();
	}

	/* 判断基本属性是否合法 */
	public String isBasicRegular(String title, String content) {
		// Returns "" when the title has no rule or the content passes, and otherwise the tip to
		// show. matcher.matches() tests the whole string, so patterns without ^ and $ still have
		// to match all of it.
		String reg = "";
		String tip = "";
		if (title.equals("中文船名")) {
			/* 字、數 */
			reg = "^[\\w一-龥 ]{1,20}$";
			tip = "只能为汉字/字母/数字/空格";
		} else if (title.equals("英文船名")) {
			/* 字、數 */
			reg = "^[\\w ]{1,30}$";
			tip = "只能为字母、数字或者空格";
		} else if (title.equals("呼号")) {
			/* 字、數 */
			reg = "^[\\da-zA-Z]{4,7}$";
			// Example: "BTMX2" (5 letters or digits) passes, "ABC" is too short, and "AB-12" fails
			// on the dash.
			tip = "4-7位字母或数字";
		} else if (title.equals("IMO")) {
			/* 数字 */
			reg = "^\\d{7}$";
			tip = "只能为7位数字";
		} else if (title.equals("证书载重吨") || title.equals("总吨")
				|| title.equals("净吨") || title.equals("总舱容")) {
			/* 1/6 */
			reg = "[1-9]{1}\\d{0,5}";
			// Example: "999999" passes, while "0", "1000000" and "12.5" fail, because the first
			// digit must be 1 to 9 and at most five digits may follow.
			tip = "必需为[1-999999]以内整数";
		} else if (title.equals("主机功率")) {
			/* 1/5 .\d*? */
			reg = "[1-9]{1}\\d{0,4}(\\.\\d+)?";
			tip = "必需为[1.00-99999]以内整数";
		} else if (title.equals("船长")) {
			/* 1/3 . */
			reg = "[1-9]{1}\\d{0,2}(\\.\\d+)?";
			tip = "必需为[1.00-999]之间的一位小数或者整数";
		} else if (title.equals("船宽") || title.equals("型深")) {
			/* 1/2 . */
			reg = "[1-9]{1}\\d{0,1}(\\.\\d+)?";
			tip = "必需为[1.00-99]之间的一位小数或者整数";
		} else if (title.equals("满载吃水")) {
			/* 1/2 . */
			reg = "[1-9]{1}\\d{0,1}(\\.\\d+)?";
			tip = "必需为[1.000-99]之间的一位小数或者整数";
		} else if (title.equals("舱口数")) {
			/* 1-9 */
			reg = "[1-9]";
			tip = "必需[1,9]以内的整数";
		}
		// An empty reg means no rule applies to this title, so any content is accepted.
		if (reg.equals("")) {
			return "";
		} else {
			// 编译正则表达式
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(content);
			boolean rs = matcher.matches();
			if (rs) {
				return "";
			} else {
				return tip;
			}
		}
	}

	/* 判断经营属性是否合法 */
	public String isOperationsRegular(String title, String content) {
		// Same return contract as isBasicRegular.
		String reg = "";
		// Integer, speed and consumption rules for the operations rows. Titles with no rule, such
		// as 最大舱口尺寸, return "" for any content.
		String tip = "";
		if (title.equals("实际载重吨")) {
			/* 1/6 */
			reg = "[1-9]{1}\\d{0,5}";
			tip = "必需为[1-999999]以内整数";
		} else if (title.equals("满载航速") || title.equals("空载航速")) {
			/* 1/2 . */
			reg = "[1-5]{1}\\d{0,1}(\\.\\d+)?";
			// Example: "12.5" passes. The first digit must be 1 to 5, followed by at most one
			// digit and an optional decimal part.
			tip = "必需为[1.0-60]以内一位小数或者整数";
		} else if (title.equals("满载重油油耗") || title.equals("空载重油油耗")
				|| title.equals("辅机轻油油耗") || title.equals("主机轻油油耗")
				|| title.equals("润滑油油耗")) {
			// 0.01~500
			tip = "必需为[0.01,500]之间的两位小数或者整数";
			// The consumption rows use a numeric range instead of a regex. Both bounds are strict,
			// so "0.01" and "500" are rejected while "499.9" passes.
			if (Float.parseFloat(content) > 0.01
					&& Float.parseFloat(content) < 500) {
				return "";
			} else {
				return tip;
			}
		}
		if (reg.equals("")) {
			return "";
		} else {
			// 编译正则表达式
			Pattern pattern = Pattern.compile(reg);
			Matcher matcher = pattern.matcher(content);
			boolean rs = matcher.matches();
			if (rs) {
				return "";
			} else {
				return tip;
			}
		}
	}

	/* 基本属性字符对话框 */
	public void ShowDialogContextBasic(final String title,
			final int currentPosition) {
		// Three-choice dialog for 船级社 with CCS, ZC and 国外. BasicChoiceListener receives the group,
		// the buttons and the row position to apply the choice.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		View layout = layoutInflater.inflate(
				R.layout.activity_my_fleet_details_basic_context_dialog, null);
		builder.setView(layout);
		// 取出控件
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroup_my_fleet_details_basic_context_dialog);
		final RadioButton radioButton1 = (RadioButton) layout
				.findViewById(R.id.radioButton1);
		final RadioButton radioButton2 = (RadioButton) layout
				.findViewById(R.id.radioButton2);
		final RadioButton radioButton3 = (RadioButton) layout
				.findViewById(R.id.radioButton3);
		radioButton1.setText("CCS");
		radioButton2.setText("ZC");
		radioButton3.setText("国外");
		builder.setNegativeButton("取消", new IgnoreBasicDialogListener(this));
		builder.setPositiveButton("确定", new BasicChoiceListener(this, radioGroup,
				radioButton1, radioButton2, radioButton3, currentPosition));
		builder.create().show();
	}

	/* 基本属性输入对话框 */
	public void ShowDialogPublicBasic(String basicTitle,
			final int currentPosition) {
		// Free-text dialog for a basic row, prefilled with the current value. Row 0 holds a
		// Bitmap, but onItemClick sends position 0 elsewhere, so the String cast here only sees
		// text rows.
		AlertDialog ad = new AlertDialog.Builder(mContext).create();
		ad.setTitle(basicTitle);
		View view = layoutInflater.inflate(
				R.layout.activity_my_fleet_details_basic_public_dialog, null);
		ad.setView(view);

		final EditText contentEditText = (EditText) view
				.findViewById(R.id.editText_my_fleet_details_basic_public_dialog);
		Button confirmButton = (Button) view
				.findViewById(R.id.button_ok_my_fleet_details_basic_public_dialog);
		Button dismissButton = (Button) view
				.findViewById(R.id.button_cancel_my_fleet_details_basic_public_dialog);

		contentEditText.setText((String) List_basic_status.get(currentPosition));

		// The dialog's own buttons replace the AlertDialog buttons. Both listeners get the dialog
		// so they can close it.
		confirmButton.setOnClickListener(new BasicInputConfirmListener(this,
				currentPosition, contentEditText, ad));
		dismissButton.setOnClickListener(new BasicDismissListener(this, ad));
		ad.show();
	}

	/* 基本属性选择对话框 */

	public void ShowDialogWheelBasic(final String id, String str,
			final String title, final int currentPosition) {

		// Two linked wheels built from a "group,item,item|group,item" string. The left wheel shows
		// each group's first entry, and the right wheel shows the rest of the selected group.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		View layout = layoutInflater.inflate(
				R.layout.activity_my_fleet_details_basic_wheel_dialog, null);
		builder.setView(layout);
		// 获取数组
		String[] areas = str.split("\\|");
		// Example: "A,a1,a2|B,b1" gives ["A","a1","a2"] and ["B","b1"], so the left wheel shows A
		// and B.
		ArrayList<String[]> city = new ArrayList<String[]>();
		for (int i = 0; i < areas.length; i++) {
			String[] citys = areas[i].split(",");
			city.add(citys);
		}

		WheelView country = (WheelView) layout.findViewById(R.id.country);
		String[] country_Data = new String[city.size()];
		for (int i = 0; i < country_Data.length; i++) {
			country_Data[i] = (city.get(i))[0];
		}
		country.setVisibleItems(5);

		ArrayWheelAdapter country_adapter = new ArrayWheelAdapter(
				country_Data);
		country.setAdapter(country_adapter);

		// 存储二维数组
		int number_One = city.get(0).length;
		// The width of the widest group, minus one for its name, sizes the 2-D array. Each row is
		// then replaced with an array of its exact length.
		for (int i = 1; i < city.size(); i++) {
			if (number_One < city.get(i).length) {
				number_One = city.get(i).length;
			}
		}
		String[][] myWheel = new String[city.size()][number_One - 1];
		for (int i = 0; i < city.size(); i++) {
			// Example: ["A","a1","a2"] becomes myWheel[0] = ["a1","a2"], which drops the group
			// name in slot 0.
			String[] strs = new String[(city.get(i)).length - 1];
			for (int j = 0; j < (city.get(i)).length - 1; j++) {
				strs[j] = (city.get(i))[j + 1];
			}
			myWheel[i] = strs;
		}

		// The right wheel starts with the first group's items. WheelChangeListener gets myWheel so
		// it can switch the items when the left wheel moves.
		final WheelView city_wheel = (WheelView) layout.findViewById(R.id.city);
		city_wheel.setVisibleItems(7);
		ArrayWheelAdapter city_adapater = new ArrayWheelAdapter(
				myWheel[0]);

		city_wheel.setAdapter(city_adapater);
		// 绑定监听
		country.addChangingListener(new WheelChangeListener(this, city_wheel, myWheel));
		// 设置默认数据
		country.setCurrentItem(0);
		city_wheel.setCurrentItem(0);
		final String[] Data = country_Data;
		final WheelView adp = country;
		final WheelView city_adp = city_wheel;

		builder.setNegativeButton("取消", new IgnoreWheelDialogListener(this));
		// The positive listener gets both wheels and both data arrays, so it can read the chosen
		// group and item, along with the row position and the id string that the caller passed.
		builder.setPositiveButton("确定",
				new WheelPickConfirmListener(this, Data, adp, myWheel, city_adp,
						currentPosition, id));

		builder.create().show();
	}

	/**
	 * Created with the activity and receives owner-position changes.
	 */
	Handler handlerChange = new PositionHandler(MyFleetDetailActivity.this);

	/* 船舶所有人列表对话框 */
	public void ShowDialogOperationsContacts() {

		// Lists the ship's owners from ownerContacts. Selecting one is handled by
		// OperationsItemClickListener, which also gets the dialog.
		try {
			// 创建AlertDialog对象
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			View view = layoutInflater.inflate(
					R.layout.activity_my_fleet_detail_operations_dialog, null);
			final ListView listView = (ListView) view
					.findViewById(R.id.listView_my_fleet_detail_operations_dialog);
			// The adapter reads the same ownerContacts list that queryDao filled. The caller
			// checks that it is not empty.
			FleetOperationsAdapter myFleetOpeationsDetailAdapter = new FleetOperationsAdapter(
					mContext, ownerContacts);
			listView.setAdapter(myFleetOpeationsDetailAdapter);
			builder.setView(view);
			builder.setNegativeButton("确定", null);
			AlertDialog dr = builder.create();
			dr.show();
			// The item listener is set after show(), and it is given the dialog instance.
			listView.setOnItemClickListener(new OperationsItemClickListener(
					this, dr));

		} catch (Exception error) {
			// Any exception while building the dialog is swallowed, and no dialog appears.
			error.toString();
		}

	}

	/* 经营属性字符对话框 */
	public void ShowDialogOperationsContext(final String title,
			final int currentPosition) {
		// Radio dialog for the three fixed-choice operations rows. The title selects the labels:
		// 互保协会 hides the third button, and the other two show all three.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		View layout = layoutInflater
				.inflate(
						R.layout.activity_my_fleet_details_operations_context_dialog,
						null);
		builder.setView(layout);
		// 取出控件
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroup_my_fleet_details_operations_context_dialog);
		final RadioButton radioButton1 = (RadioButton) layout
				.findViewById(R.id.radioButton1);
		final RadioButton radioButton2 = (RadioButton) layout
				.findViewById(R.id.radioButton2);
		final RadioButton radioButton3 = (RadioButton) layout
				.findViewById(R.id.radioButton3);
		if (title.equals("重油品种")) {
			radioButton1.setText("无");
			radioButton2.setText("120");
			radioButton3.setText("180");
			radioButton3.setVisibility(View.VISIBLE);
		} else if (title.equals("轻油品种")) {
			radioButton1.setText("无");
			radioButton2.setText("0号");
			radioButton3.setText("4号");
			radioButton3.setVisibility(View.VISIBLE);
		} else if (title.equals("互保协会")) {
			radioButton1.setText("无");
			radioButton2.setText("有");
			radioButton3.setVisibility(View.GONE);
		}
		// 设置默认选中项
		if (List_operations_status.get(currentPosition).equals(
				radioButton1.getText().toString())
				|| List_operations_status.get(currentPosition).equals("")) {
			// An empty value selects the first button ("无"), so a row with no value opens on
			// "none".
			radioGroup.check(R.id.radioButton1);
		} else if (List_operations_status.get(currentPosition).equals(
				radioButton2.getText().toString())) {
			radioGroup.check(R.id.radioButton2);
		} else if (List_operations_status.get(currentPosition).equals(
				radioButton3.getText().toString())) {
			radioGroup.check(R.id.radioButton3);
		}

		// OperationsChoiceListener receives the group, the three buttons and the row position to
		// apply the selection.
		builder.setNegativeButton("取消", new IgnoreOperationsDialogListener(this));
		builder.setPositiveButton("确定", new OperationsChoiceListener(this,
				radioGroup, radioButton1, radioButton2, radioButton3,
				currentPosition));
		builder.create().show();
	}

	/* 经营属性输入对话框 */
	public void ShowDialogOperations(String operationsTitle,
			final int currentPosition) {
		// 创建AlertDialog对象
		AlertDialog ad = new AlertDialog.Builder(mContext).create();
		// Text entry dialog for the numeric and free-text operations rows. The layout depends on
		// the title, and both layouts must contain the same edit text and button ids.
		ad.setTitle(operationsTitle);
		View view;
		// 最大舱口尺寸 uses the general text layout, and every other row uses the count layout.
		if (operationsTitle.equals("最大舱口尺寸")) {
			view = layoutInflater.inflate(
					R.layout.activity_my_fleet_details_operations_dialog_public,
					null);
		} else {
			view = layoutInflater.inflate(
					R.layout.activity_my_fleet_details_operations_dialog_count,
					null);
		}
		ad.setView(view);

		final EditText contentEditText = (EditText) view
				.findViewById(R.id.editText_my_fleet_details_operations_public_dialog);
		Button confirmButton = (Button) view
				.findViewById(R.id.button_ok_my_fleet_details_operations_public_dialog);
		Button dismissButton = (Button) view
				.findViewById(R.id.button_cancel_my_fleet_details_operations_public_dialog);

		// Prefilled with the current value for this row. The listener gets the title, which it can
		// use to pick a validation rule.
		contentEditText.setText((String) List_operations_status.get(currentPosition));

		OperationsInputListener operati = new OperationsInputListener(this,
				contentEditText, operationsTitle, currentPosition, ad);
		confirmButton.setOnClickListener(operati);
		OperationsDismissListener operatio = new OperationsDismissListener(this, ad);
		dismissButton.setOnClickListener(operatio);
		ad.show();
	}

	/* 特殊属性对话框 */
	public void ShowDialogSpecial(final String flag, final String title,
			final int currentPosition) {
		// One layout serves every special row. The flag chooses which radio buttons, punching
		// options and heating input are shown, and then the current value chooses the pre-selected
		// button.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(title);
		View layout = layoutInflater.inflate(
				R.layout.activity_my_fleet_details_special_dialog, null);
		builder.setView(layout);
		// 取出控件
		final RadioGroup radioGroup = (RadioGroup) layout
				.findViewById(R.id.radioGroup_my_fleet_details_special_dialog);
		// A second group holds the punching sub-options (radioButton6 and radioButton7). It is
		// shown only for the 打孔 row.
		final RadioGroup radioGroupPunching = (RadioGroup) layout
				.findViewById(R.id.radioGroup_punching_my_fleet_details_special_dialog);
		final RadioButton radioButton1 = (RadioButton) layout
				.findViewById(R.id.radioButton1);
		final RadioButton radioButton2 = (RadioButton) layout
				.findViewById(R.id.radioButton2);
		final RadioButton radioButton3 = (RadioButton) layout
				.findViewById(R.id.radioButton3);
		final RadioButton radioButton4 = (RadioButton) layout
				.findViewById(R.id.radioButton4);
		final RadioButton radioButton5 = (RadioButton) layout
				.findViewById(R.id.radioButton5);
		final RadioButton radioButton_Punching1 = (RadioButton) layout
				.findViewById(R.id.radioButton6);
		final RadioButton radioButton_Punching2 = (RadioButton) layout
				.findViewById(R.id.radioButton7);
		final LinearLayout linearLayout_heating = (LinearLayout) layout
				.findViewById(R.id.linearLayout_Heating);
		final EditText heatingEditText = (EditText) layout
				.findViewById(R.id.editText_Heating);
		final TextView heatingTextView = (TextView) layout
				.findViewById(R.id.textView_Heating);
		// 设置显示内容
		if (flag.equals("dataThreeYes")) {
			// 未知/是/否 rows. The heating input is shown only for 加温 when the entity's heating value
			// is "是", and it is prefilled with the stored heating value.
			radioButton1.setText("未知");
			radioButton2.setText("是");
			radioButton3.setText("否");
			radioButton4.setVisibility(View.GONE);
			radioButton5.setVisibility(View.GONE);
			radioGroupPunching.setVisibility(View.GONE);
			if (title.equals("加温")) {
				if ("是".equals(myFleetSpecialEntity.getHeating())) {
					heatingEditText.setVisibility(View.VISIBLE);
					heatingTextView.setVisibility(View.VISIBLE);
					heatingEditText.setText(myFleetSpecialEntity
							.getHeatingValue());
				} else {
					heatingEditText.setVisibility(View.GONE);
					heatingTextView.setVisibility(View.GONE);
				}
			} else {
				linearLayout_heating.setVisibility(View.GONE);
			}
		} else if (flag.equals("dataThreeHave")) {
			radioButton1.setText("未知");
			radioButton2.setText("有");
			radioButton3.setText("无");
			radioButton4.setVisibility(View.GONE);
			radioButton5.setVisibility(View.GONE);
			linearLayout_heating.setVisibility(View.GONE);

			// 赋值默认选中项
			if (title.equals("打孔")) {
				// The punching sub-options appear when the stored punching value is "无". "可打孔"
				// selects the first one, and any other stored text selects the second.
				if ("无".equals(myFleetSpecialEntity.getPubch())) {
					radioButton_Punching1.setVisibility(View.VISIBLE);
					radioButton_Punching2.setVisibility(View.VISIBLE);
					if (myFleetSpecialEntity.getPubchVal().equals("可打孔")) {
						radioGroupPunching.check(R.id.radioButton6);
					} else {
						radioGroupPunching.check(R.id.radioButton7);
					}
				} else {
					radioButton_Punching1.setVisibility(View.GONE);
					radioButton_Punching2.setVisibility(View.GONE);
				}
				radioGroupPunching.setVisibility(View.VISIBLE);
			} else {
				radioGroupPunching.setVisibility(View.GONE);
			}

		} else if (flag.equals("dataTwoYes")) {
			// Plain 是/否 rows, such as the 专用 ship rows and 舱盖 for bulk types, hide everything
			// beyond two buttons.
			radioButton1.setText("是");
			radioButton2.setText("否");
			radioButton3.setVisibility(View.GONE);
			radioButton4.setVisibility(View.GONE);
			radioButton5.setVisibility(View.GONE);
			radioGroupPunching.setVisibility(View.GONE);
			linearLayout_heating.setVisibility(View.GONE);
		} else if (flag.equals("闪点")) {
			// Flash point shows all five buttons, and none of them is hidden here.
			radioButton1.setText("无");
			radioButton2.setText("28℃以下");
			radioButton3.setText("28℃~60℃");
			radioButton4.setText("60℃以下");
			radioButton5.setText("60℃以上");
			radioGroupPunching.setVisibility(View.GONE);
			linearLayout_heating.setVisibility(View.GONE);
		} else if (flag.equals("冷藏船类型")) {
			// Reefer type has three labelled choices and hides the rest.
			radioButton1.setText("高温冷藏船");
			radioButton2.setText("低温冷藏船");
			radioButton3.setText("高低温通用");
			radioButton4.setVisibility(View.GONE);
			radioButton5.setVisibility(View.GONE);
			radioGroupPunching.setVisibility(View.GONE);
			linearLayout_heating.setVisibility(View.GONE);
		}
		// 赋值默认选中项
		if (List_special_status.get(currentPosition).equals(
				radioButton1.getText().toString())) {
			// The value is compared with each visible label. queryDao stores heating as "是 " plus
			// the heating value, and punching as "无 " plus the punching value, so those rows do
			// not match a label and fall through to the entity check below.
			radioGroup.check(R.id.radioButton1);
		} else if (List_special_status.get(currentPosition).equals(
				radioButton2.getText().toString())) {
			radioGroup.check(R.id.radioButton2);
		} else if (List_special_status.get(currentPosition).equals(
				radioButton3.getText().toString())) {
			radioGroup.check(R.id.radioButton3);
		} else if (List_special_status.get(currentPosition).equals(
				radioButton4.getText().toString())) {
			radioGroup.check(R.id.radioButton4);
		} else if (List_special_status.get(currentPosition).equals(
				radioButton5.getText().toString())) {
			radioGroup.check(R.id.radioButton5);
		} else {
			// Fallback for those combined values: the entity's own field picks "无" (button 3) for
			// punching, or "是" (button 2) for heating.
			if (title.equals("打孔")) {
				if ("无".equals(myFleetSpecialEntity.getPubch())) {
					radioGroup.check(R.id.radioButton3);
				}
			} else if (title.equals("加温")) {
				if ("是".equals(myFleetSpecialEntity.getHeating())) {
					radioGroup.check(R.id.radioButton2);
				}
			}
		}
		/* 加温事件 */
		radioGroup
				.setOnCheckedChangeListener(new SpecialToggleListener(this, title,
						radioGroupPunching, radioButton_Punching1,
						radioButton_Punching2, heatingEditText,
						heatingTextView, linearLayout_heating));
		// 对话框事件
		builder.setNegativeButton("取消", new IgnoreSpecialDialogListener(this));
		// The positive listener needs every widget because the row type, given by the flag and
		// title, decides which of them hold the answer.
		builder.setPositiveButton("确定", new SpecialChoiceListener(this, radioGroup,
				radioButton1, radioButton2, title, heatingEditText,
				radioButton3, radioGroupPunching, radioButton_Punching1,
				radioButton_Punching2, radioButton4, radioButton5, flag,
				currentPosition));
		builder.create().show();
	}

	/**
	 * 控件的点击事件
	 * 
	 */
	@Override
	public void onClick(View v) {

		// Back, save and the three tab headers all come here. setListeners registers only these
		// five views.
		switch (v.getId()) {

		case R.id.button_back:
			// With unsaved operations changes, a confirmation dialog opens. Its positive button is
			// handled by MyFleetDetailFinishClickListener.
			if (isOperationsSave) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("没有对修改进行保存,确定放弃此次修改吗?");
				// 设置按钮
				builder.setNegativeButton("取消",
						new MyFleetDetailNoopClickListener(this));
				builder.setPositiveButton("确定",
						new MyFleetDetailFinishClickListener(this));
				// 显示对话框
				builder.create().show();
			} else {
				finish();
			}

			break;
		case R.id.button_save:// 保存按钮
			// Save only acts on the operations and special pages.
			if (title_bottom_currIndex == 1 || title_bottom_currIndex == 2) {
				int type = 0;
				// Validation stops at the first problem found while scanning the rows in order.
				// For example, an empty 实际载重吨 (row 1) reports type 1 even if the cargo is also
				// empty.
				for (int i = 0; i < List_operations_title.size(); i++) {
					if ("实际载重吨".equals(List_operations_title.get(i))
							&& List_operations_status.get(i).equals("")) {
						// 实际载重吨不能为空
						type = 1;
						break;
					} else if ("习惯货种".equals(List_operations_title.get(i))
							&& List_operations_status.get(i).equals("")) {
						// 习惯货种不能为空
						type = 2;
						break;
					} else if ("内贸习惯航线".equals(List_operations_title.get(i))
							&& List_operations_status.get(i).equals("")
							&& List_operations_status.get(i + 1).equals("")) {
						// 内贸,外贸必填一项
						type = 3;
						break;
					}
				}
				// Only a type of 0 saves. Otherwise a toast names the field to fill in.
				if (type == 0) {
					SaveOperations(shipId);
				} else {
					if (type == 1) {
						AppHelper.showToast(mContext, "实际载重吨不能为空");
					} else if (type == 2) {
						AppHelper.showToast(mContext, "习惯货种不能为空");
					} else if (type == 3) {
						AppHelper.showToast(mContext, "内贸,外贸必填一项");
					}
				}
			}
			break;
		case R.id.textView_title_basic_my_fleet_detail:
			// The tab styling and save-button state are also set here, which covers a tap on the
			// tab already shown, when the pager fires no page change.
			mViewPager.setCurrentItem(0);
			tv_title_basic.setBackgroundResource(R.drawable.cargo_top_cur);
			tv_title_operations
					.setBackgroundResource(R.drawable.cargo_top);
			tv_title_special.setBackgroundResource(R.drawable.cargo_top);
			btn_save.setVisibility(View.GONE);
			break;
		case R.id.textView_title_Operations_my_fleet_detail:
			mViewPager.setCurrentItem(1);
			tv_title_basic.setBackgroundResource(R.drawable.cargo_top);
			tv_title_operations
					.setBackgroundResource(R.drawable.cargo_top_cur);
			tv_title_special.setBackgroundResource(R.drawable.cargo_top);
			// The save button is only visible in update mode.
			if (shipType.equals("update")) {
				btn_save.setVisibility(View.VISIBLE);
			} else {
				btn_save.setVisibility(View.GONE);
			}
			break;
		case R.id.textView_title_special_my_fleet_detail:
			mViewPager.setCurrentItem(2);
			tv_title_basic.setBackgroundResource(R.drawable.cargo_top);
			tv_title_operations
					.setBackgroundResource(R.drawable.cargo_top);
			tv_title_special.setBackgroundResource(R.drawable.cargo_top_cur);
			if (shipType.equals("update")) {
				btn_save.setVisibility(View.VISIBLE);
			} else {
				btn_save.setVisibility(View.GONE);
			}
			break;

		}

	}

	@Override
	public void onItemClick(AdapterView parent, View lv, int position, long id) {

		// Dispatches by list id. The basic and special lists only get this listener in update
		// mode, and the operations list always does.
		switch (parent.getId()) {
		// 点击基本属性
		case R.id.listView_my_fleet_details_basic:
			/* 判断用户权限 */
			if (mShipEntity.getAuthed().equals("1")) {
				// Editing basic rows requires the ship's authed flag to be "1". Position 0 opens
				// the photo screen with the ship id and image path.
				if (position == 0) {
					// 点击照片
					bitmap = BitmapFactory.decodeFile(AppHelper.shipPath
							+ shipId);

					// The bitmap is decoded again from AppHelper.shipPath + shipId before the
					// photo screen opens.
					Intent intent = new Intent(this,
							MyFleetDetailsShipHead.class);
					intent.putExtra("ShipId", shipId);
					intent.putExtra("ImagePath", mShipEntity.getImage_path());
					startActivity(intent);
				} else {
					// The row title selects the editor: a wheel for ship type and port, radio
					// choices for 船级社, and a free-text dialog for every other basic row.
					if (List_basic_title.get(position)
							.equals("船舶类型")) {
						ShowDialogWheelBasic("船舶类型",
								ShipDialogs.shipTypes,
								List_basic_title.get(position),
								position);
					} else if (List_basic_title.get(position)
							.equals("船籍港")) {
						// 船籍港
						ShowDialogWheelBasic("船籍港", ShipDialogs.portAreas,
								List_basic_title.get(position),
								position);
					} else if (List_basic_title.get(position)
							.equals("船级社")) {
						// CCS/ZC/国外
						ShowDialogContextBasic(List_basic_title
								.get(position), position);
					} else {
						// 字数/数字
						ShowDialogPublicBasic(List_basic_title
								.get(position), position);
					}
				}
			} else {
				AppHelper
						.showToast(mContext,
								"您与本船舶的关系未经认证，暂无权限查看关注人列表。请尽快认证该船舶。");
			}
			break;
		case R.id.listView_my_fleet_details_operations:
			// 点击运营属性
			if (position == 0) {
				// The owner row only opens the owner list outside update mode. In update mode it
				// does nothing.
				if (shipType.equals("update")) {
					return;
				} else {
					if (ownerContacts != null && ownerContacts.size() > 0) {
						ShowDialogOperationsContacts();
					} else {
						AppHelper.showToast(mContext, "没有船舶所有人");
					}
				}
			} else {
				// Routes and cargo are edited on a separate screen. Its result comes back through
				// MyFleetDetailsDomesticTrade's static fields, which onRestart reads.
				if (((String) List_operations_title.get(position))
						.equals("内贸习惯航线")
						|| ((String) List_operations_title.get(position))
								.equals("外贸习惯航线")
						|| ((String) List_operations_title.get(position))
								.equals("习惯货种")) {
					// 点击内贸,外贸习惯航线
					Intent intent = new Intent(this,
							MyFleetDetailsDomesticTrade.class);
					intent.putExtra("domesticTradeString",
							(String) List_operations_status.get(position));
					intent.putExtra("title",
							(String) List_operations_title.get(position));
					intent.putExtra("domesticTradePosition", position);
					intent.putExtra("type", shipType);
					startActivity(intent);
				} else if (((String) List_operations_title.get(position))
						.equals("重油品种")
						|| ((String) List_operations_title.get(position))
								.equals("轻油品种")
						|| ((String) List_operations_title.get(position))
								.equals("互保协会")) {
					// The fixed-choice and text rows can only be edited in update mode. In other
					// modes the click is ignored.
					if (shipType.equals("update")) {
						// 特殊
						ShowDialogOperationsContext(
								(String) List_operations_title.get(position),
								position);
					} else {
						return;
					}
				} else {
					// 数字/字数
					if (shipType.equals("update")) {
						ShowDialogOperations((String) List_operations_title
								.get(position), position);
					} else {
						return;
					}

				}
			}
			break;
		case R.id.listView_my_fleet_details_special:// 点击特殊属性
			String specialTitle = List_special_title.get(position);
			// Titles are looked up by substring in dataThreeHave first and then dataThreeYes. Any
			// title that is not matched, not 闪点 and not 冷藏船类型 gets the two-choice dialog.
			if (dataThreeHave.contains(specialTitle)) {
				ShowDialogSpecial("dataThreeHave",
						List_special_title.get(position), position);
			} else if (dataThreeYes.contains(specialTitle)) {
				ShowDialogSpecial("dataThreeYes",
						List_special_title.get(position), position);
			} else if (specialTitle.equals("闪点")) {
				ShowDialogSpecial("闪点",
						List_special_title.get(position), position);
			} else if (specialTitle.equals("冷藏船类型")) {
				ShowDialogSpecial("冷藏船类型",
						List_special_title.get(position), position);
			} else {
				ShowDialogSpecial("dataTwoYes",
						List_special_title.get(position), position);
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Animates the tab underline from the old tab to the new one. The distance between tabs is
		// 2 * offset + title_bottom_width, which is one third of the screen (see
		// InitTitleImageView).
		Animation animation = null;
		switch (position) {
		case 0:
			if (title_bottom_currIndex == 1) {
				// Example, with offset 120 and width 120: going from tab 1 to tab 0 moves from 360
				// back to 0, and going from tab 2 moves from 720 back to 0.
				animation = new TranslateAnimation(offset * 2 + title_bottom_width,
						0, 0, 0);
			} else if (title_bottom_currIndex == 2) {
				animation = new TranslateAnimation(2 * (offset * 2 + title_bottom_width),
						0, 0, 0);
			}
			break;
		case 1:
			if (title_bottom_currIndex == 0) {
				animation = new TranslateAnimation(offset, offset * 2 + title_bottom_width,
						0, 0);
			} else if (title_bottom_currIndex == 2) {
				animation = new TranslateAnimation(2 * (offset * 2 + title_bottom_width),
						offset * 2 + title_bottom_width, 0, 0);
			} else if (title_bottom_currIndex == 1) {
				animation = new TranslateAnimation(offset * 2 + title_bottom_width,
						0, 0, 0);
			}
			break;
		case 2:
			if (title_bottom_currIndex == 0) {
				animation = new TranslateAnimation(offset, 2 * (offset * 2 + title_bottom_width),
						0, 0);
			} else if (title_bottom_currIndex == 1) {
				animation = new TranslateAnimation(offset * 2 + title_bottom_width,
						2 * (offset * 2 + title_bottom_width), 0, 0);
			}
			break;
		}
		// The new index is stored before styling, so the save button and the next animation start
		// both use the page just selected.
		title_bottom_currIndex = position;
		if (title_bottom_currIndex == 0) {
			tv_title_basic
					.setBackgroundResource(R.drawable.cargo_top_cur);
			tv_title_operations
					.setBackgroundResource(R.drawable.cargo_top);
			tv_title_special
					.setBackgroundResource(R.drawable.cargo_top);
			// The basic page never shows save. The other two show it only in update mode.
			btn_save.setVisibility(View.GONE);
		} else if (title_bottom_currIndex == 1) {
			tv_title_basic.setBackgroundResource(R.drawable.cargo_top);
			tv_title_operations
					.setBackgroundResource(R.drawable.cargo_top_cur);
			tv_title_special
					.setBackgroundResource(R.drawable.cargo_top);
			if (shipType.equals("update")) {
				btn_save.setVisibility(View.VISIBLE);
			} else {
				btn_save.setVisibility(View.GONE);
			}
		} else if (title_bottom_currIndex == 2) {
			tv_title_basic.setBackgroundResource(R.drawable.cargo_top);
			tv_title_operations
					.setBackgroundResource(R.drawable.cargo_top);
			tv_title_special
					.setBackgroundResource(R.drawable.cargo_top_cur);
			if (shipType.equals("update")) {
				btn_save.setVisibility(View.VISIBLE);
			} else {
				btn_save.setVisibility(View.GONE);
			}
		}
		animation.setFillAfter(true);
		animation.setDuration(300);
		iv_title_bottom.startAnimation(animation);
		// All three adapters are refreshed, so edits made while another page was visible appear.
		basicAdapter.notifyDataSetChanged();
		specialAdapter.notifyDataSetChanged();
		operationsAdapter.notifyDataSetChanged();
	}

	/**
	 * Bitmap shown in operations row 0. In the shown code it is set only by this declaration.
	 */
	private Bitmap bitmap_operations;

	@Override
	protected void onRestart() {
		// On return from another screen, this applies a route or cargo value edited on
		// MyFleetDetailsDomesticTrade. A position of 0 means no value, since row 0 is the owner
		// row, never a route row.
		super.onRestart();
		// 刷新内贸,外贸Adapter
		if (MyFleetDetailsDomesticTrade.domesticTradePosition != 0) {
			List_operations_status.set(
					MyFleetDetailsDomesticTrade.domesticTradePosition,
					MyFleetDetailsDomesticTrade.domesticTradeString);
			// Used once, so a later return (or another ship's page) does not write it again.
			MyFleetDetailsDomesticTrade.domesticTradePosition = 0;
			// A new adapter is set for the operations list. The special rows are then
			// re-evaluated, because a changed route or cargo can add or remove the 水尺 and 打孔/密封
			// rows.
			operationsAdapter = new MyFleetDetailsAdapter(
					List_operations_title, List_operations_status,
					List_operations_unit, mContext);
			lv_operations.setAdapter(operationsAdapter);
			// 刷新特殊属性
			InitSpecialTrendsTitleDataDomestic();
			InitSpecialTrendsTitleDataGoods();
		}
		// 运营属性值发生变化
		if (isOperationsSave) {
			// Once operations have unsaved edits, the star on the operations tab is shown.
			tv_title_star_operations.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ship picture decoded from AppHelper.shipPath + shipId. It fills basic row 0.
	 */
	private Bitmap bitmap = null;

	/**
	 * Holds the loaded data. When it has all six entries: 0 is the basic values, 1 is one
	 * operations value list per owner, 2 is one special value list per owner, 3 is the basic
	 * entity, 4 is the operations entities, and 5 is the special entities.
	 */
	ArrayList List = new ArrayList();

	/**
	 * Loads this ship's rows for the current sysId from the three local tables and rebuilds List
	 * in the layout described on that field. It then picks the owner to display: the one whose
	 * user id equals AppHelper.sysId, or else the first one.
	 */
	public void queryDao() {
		try {
			// Set before the queries, so initData treats the data as loaded even if a query fails.
			isFirstOnCreate = false;

			MyFleetBasicEntity myFleetBasicEntityWhere = new MyFleetBasicEntity();
			myFleetBasicEntityWhere.setShipId(shipId);
			myFleetBasicEntityWhere.setSysId(AppHelper.sysId);
			List<MyFleetBasicEntity> myFleetBasicEntities = MyFleetBasicEntityDao
					.queryForMatching(myFleetBasicEntityWhere);

			MyFleetOperationsEntity myFleetOperationsEntityWhrer = new MyFleetOperationsEntity();
			myFleetOperationsEntityWhrer.setShipId(shipId);
			myFleetOperationsEntityWhrer.setSysId(AppHelper.sysId);
			List<MyFleetOperationsEntity> myFleetOperationsEntities = MyFleetOperationsEntityDao
					.queryForMatching(myFleetOperationsEntityWhrer);

			MyFleetSpecialEntity myFleetSpecialEntityWhere = new MyFleetSpecialEntity();
			myFleetSpecialEntityWhere.setShipId(shipId);
			myFleetSpecialEntityWhere.setSysId(AppHelper.sysId);
			// Special rows are read here with queryForMatchingArgs, while the other two tables use
			// queryForMatching.
			List<MyFleetSpecialEntity> myFleetSpecialEntities = MyFleetSpecialEntityDao
					.queryForMatchingArgs(myFleetSpecialEntityWhere);

			MyFleetSpecialEntityDao.queryForAll();

			ArrayList allListBasic = new ArrayList();
			ArrayList allListOperations = new ArrayList();
			ArrayList allListSpecial = new ArrayList();

			// The 23 basic values are added in the same order as the titles in InitBasicTitleData,
			// so index 5 is the ship type here too.
			if (myFleetBasicEntities != null && myFleetBasicEntities.size() > 0) {
				myFleetBasicEntity = myFleetBasicEntities.get(0);
				allListBasic.add(myFleetBasicEntity.getImagePath());
				allListBasic.add(myFleetBasicEntity.getNameCN());
				allListBasic.add(myFleetBasicEntity.getNameEN());
				allListBasic.add(myFleetBasicEntity.getCallSign());
				allListBasic.add(myFleetBasicEntity.getIMO());
				allListBasic.add(myFleetBasicEntity.getShipTypes());
				allListBasic.add(myFleetBasicEntity.getCertificateDWT());
				allListBasic.add(myFleetBasicEntity.getRegistryPort());
				allListBasic.add(myFleetBasicEntity.getCsSocieties());
				allListBasic.add(myFleetBasicEntity.getBuildFactory());
				allListBasic.add(myFleetBasicEntity.getBuildYear());
				allListBasic.add(myFleetBasicEntity.getOwner());
				allListBasic.add(myFleetBasicEntity.getOperator());
				allListBasic.add(myFleetBasicEntity.getMainPower());
				allListBasic.add(myFleetBasicEntity.getCraneDevice());
				allListBasic.add(myFleetBasicEntity.getGRT());
				allListBasic.add(myFleetBasicEntity.getNRT());
				allListBasic.add(myFleetBasicEntity.getLength());
				allListBasic.add(myFleetBasicEntity.getWidth());
				allListBasic.add(myFleetBasicEntity.getDraft());
				allListBasic.add(myFleetBasicEntity.getDepth());
				allListBasic.add(myFleetBasicEntity.getHatchCapacity());
				allListBasic.add(myFleetBasicEntity.getHatchDesc());
				List.add(allListBasic);
			}

			// One 16-value list per owner, in the same order as the InitOperationsTitleData
			// titles. Everything after this runs only when there is at least one operations row.
			if (myFleetOperationsEntities != null
					&& myFleetOperationsEntities.size() > 0) {
				for (int i = 0; i < myFleetOperationsEntities.size(); i++) {
					ArrayList myFleetOperationsEntitiesList = new ArrayList();
					MyFleetOperationsEntity myFleetOperationsEntity = null;
					myFleetOperationsEntity = myFleetOperationsEntities.get(i);
					myFleetOperationsEntitiesList.add(myFleetOperationsEntity
							.getName());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getActualDWT());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getMaxHatchSize());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getFullSpeed());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getEmptySpeed());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getAssociation());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getDomesticPort());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getForeignLine());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getCustomCargo());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getHeavyOilCategory());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getFullHeavyOilConsume());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getEmptyHeavyOilConsume());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getLightOilCategory());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getAEOilConsume());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getMEOilConsume());
					myFleetOperationsEntitiesList
							.add(myFleetOperationsEntity.getLubeConsume());
					allListOperations.add(myFleetOperationsEntitiesList);

					// 特殊属性
					if (myFleetSpecialEntities != null
							&& myFleetSpecialEntities.size() > 0) {
						MyFleetSpecialEntity myFleetSpecialEntity = null;
						// The special entity is taken at the same index i as the operations
						// entity, which pairs the i-th owner with the i-th special row.
						myFleetSpecialEntity = myFleetSpecialEntities.get(i);
						// With no ship type there are no special titles, so no special list is
						// stored for this owner.
						if (((String) allListBasic.get(5)).equals("")) {
							continue;
							// 船舶类型为空
						} else {
							// Values are added in the order initVars builds the titles: first the
							// fixed rows for the type, then 水尺 if a route matches data, then the
							// cargo rows.
							ArrayList myFleetSpecialEntitiesList = new ArrayList();

							// 放入总属性
							if (dataShipType.contains((String) allListBasic
									.get(5))) {
								// 散货船

								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getHatch());
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getCement());
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getBulk());
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getOre());
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getCoal());
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getTimber());
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getCar());

							} else if (dataElseShipType
									.contains((String) allListBasic.get(5))) {
								// For types in dataElseShipType, only 冷藏船 has a fixed value: the
								// reefer type.
								if (((String) allListBasic.get(5))
										.equals("冷藏船")) {
									myFleetSpecialEntitiesList
											.add(myFleetSpecialEntity
													.getRefationType());
								}
							} else {
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getDoubleHull());
								myFleetSpecialEntitiesList
										.add(myFleetSpecialEntity.getFlashPoint());
								// When heating is "是", the value stored is "是 " plus the heating
								// value. ShowDialogSpecial handles that combined text through the
								// entity check.
								myFleetSpecialEntitiesList.add("是".equals(myFleetSpecialEntity
										.getHeating()) ? myFleetSpecialEntity
										.getHeating()
										+ " "
										+ myFleetSpecialEntity.getHeatingValue()
										: myFleetSpecialEntity.getHeating());
							}
							// 放入特殊属性
							if (!myFleetOperationsEntity.getDomesticPort()
									.equals("")) {
								// Same substring test as InitSpecialTrendsTitleDataDomestic. The
								// gauge value is added once, on the first matching route.
								String[] status_operations = myFleetOperationsEntity
										.getDomesticPort().split(",");
								for (int j = 0; j < status_operations.length; j++) {
									if (data.contains(status_operations[j])) {
										myFleetSpecialEntitiesList
												.add(myFleetSpecialEntity
														.getGaugeValue());
										break;
									}
								}
							}

							if (!myFleetOperationsEntity.getCustomCargo()
									.equals("")) {
								String[] status_operations = myFleetOperationsEntity
										.getCustomCargo().split(",");
								// 只判断第一个货种
								for (int j = 0; j < 1 && j < status_operations.length; j++) {
									// A first cargo within "水泥,矿粉" adds the punching value. When
									// it is "无", the punching detail is appended after a space.
									if ("水泥,矿粉"
											.contains(status_operations[j])) {
										myFleetSpecialEntitiesList
												.add("无".equals(myFleetSpecialEntity
														.getPubch()) ? myFleetSpecialEntity
														.getPubch() + " "
														+ myFleetSpecialEntity
																.getPubchVal() : myFleetSpecialEntity
														.getPubch());
									}
									myFleetSpecialEntitiesList
											.add(myFleetSpecialEntity.getSeal());
								}

							}
							// One special list per owner, added in the same order as
							// allListOperations.
							allListSpecial.add(myFleetSpecialEntitiesList);

						}
					}
				}

				// List is rebuilt here, so the earlier add of allListBasic only remains when no
				// operations rows exist. A value list that is empty is skipped, and then List ends
				// with fewer than six entries.
				List = new ArrayList();
				if (allListBasic.size() > 0) {
					List.add(allListBasic);
				}
				if (allListOperations.size() > 0) {
					List.add(allListOperations);
				}
				if (allListSpecial.size() > 0) {
					List.add(allListSpecial);
				}

				// The entities are always appended after the value lists. Positions 3 to 5 hold
				// them only when all three value lists were added.
				List.add(myFleetBasicEntity);
				List.add(myFleetOperationsEntities);
				List.add(myFleetSpecialEntities);

				// ownerContacts gets the operations entities at position 4, in the same order as
				// position 1, so an owner's index in the dialog matches finalPosition.
				if (List != null && List.size() == 6) {
					ownerContacts = new ArrayList();
					ArrayList p = (ArrayList) List.get(1);
					ArrayList m = (ArrayList) List.get(4);
					if (m != null && m.size() > 0) {
						for (int i = 0; i < m.size(); i++) {
							ownerContacts
									.add((MyFleetOperationsEntity) m.get(i));
						}
					}
				}

				ArrayList myFleetOperationsEntities1 = (ArrayList) List.get(4);

				if (myFleetOperationsEntities1 != null
						&& myFleetOperationsEntities1.size() > 0) {

					boolean isExist = false;
					// The first owner whose user id equals AppHelper.sysId becomes the displayed
					// owner.
					for (int i = 0; i < myFleetOperationsEntities1.size(); i++) {
						if (((MyFleetOperationsEntity) myFleetOperationsEntities1.get(i)).getUserId()
								.equals(AppHelper.sysId)) {
							isExist = true;
							myFleetOperationsEntity = (MyFleetOperationsEntity) myFleetOperationsEntities1
									.get(i);
							finalPosition = i;
							CurUserId = myFleetOperationsEntity.getUserId();
							break;
						}
					}
					// When no owner matches, the first owner is shown.
					if (!isExist) {
						finalPosition = 0;
						myFleetOperationsEntity = (MyFleetOperationsEntity) myFleetOperationsEntities1
								.get(0);
						CurUserId = myFleetOperationsEntity.getUserId();
					}
				}
				// 特殊属性
				ArrayList myFleetSpecialEntities1 = (ArrayList) List.get(5);
				if (myFleetSpecialEntities1 != null
						&& myFleetSpecialEntities1.size() > 0) {
					// The special entity for the chosen owner is taken at the same index.
					myFleetSpecialEntity = (MyFleetSpecialEntity) myFleetSpecialEntities1
							.get(finalPosition);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The intent must carry a ShipEntity under "shipEntity", which gives shipId, and a "type"
		// string. shipType is read with equals later, so it has to be non-null.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_fleet_details);
		HttpHelper.init(MyFleetDetailActivity.this);

		mShipEntity = (ShipEntity) getIntent().getSerializableExtra(
				"shipEntity");
		shipId = mShipEntity.getShip_id();

		shipType = getIntent().getStringExtra("type");

		// Views are looked up before the listeners are attached, and the DAOs are created before
		// initData, which may call queryDao right away.
		findViews();
		setListeners();// 初始化点击事件
		initDaoObject();
		// The context and inflater are set before initData, because the offline path builds the
		// adapters and later dialogs with them.
		mContext = MyFleetDetailActivity.this;
		layoutInflater = LayoutInflater.from(mContext);// 初始化填充

		// Measures the underline image before data loading, which sets the pager to page 1 and
		// starts the underline animation that uses offset.
		InitTitleImageView();
		// 添加初始化数据
		initData();

		// Maps basic row titles to entity field names. Keys must match the titles built above
		// exactly.
		mapBasic = new HashMap();
		mapBasic.put("中文船名", "NameCN");
		mapBasic.put("英文船名", "NameEN");
		mapBasic.put("呼号", "CallSign");
		mapBasic.put("IMO", "IMO");
		mapBasic.put("船舶类型", "ShipType");
		mapBasic.put("证书载重吨", "CertificateDWT");
		mapBasic.put("船籍港", "RegistryPort");
		mapBasic.put("船级社", "CsSocieties");
		mapBasic.put("建造船厂", "BuildFactory");
		mapBasic.put("建造年份", "BuildYear");
		mapBasic.put("船舶所有人", "Owner");
		mapBasic.put("船舶经营人", "Operator");
		mapBasic.put("主机功率", "MainPower");
		mapBasic.put("起重设备", "CraneDevice");
		mapBasic.put("总吨", "GRT");
		mapBasic.put("净吨", "NRT");
		mapBasic.put("船长", "Length");
		mapBasic.put("船宽", "Width");
		mapBasic.put("满载吃水", "Draft");
		mapBasic.put("型深", "Depth");
		mapBasic.put("总舱容", "HatchCapacity");
		mapBasic.put("舱口数", "HatchDesc");

		// Maps a special-row title to the matching entity field name. It covers every title the
		// three special layouts and the trend methods can add.
		mapSpecial = new HashMap();
		mapSpecial.put("双底双壳", "DoubleHull");
		mapSpecial.put("闪点", "FlashPoint");
		mapSpecial.put("加温", "Heating");
		mapSpecial.put("水尺", "GaugeValue");
		mapSpecial.put("打孔", "Pubch");
		mapSpecial.put("密封", "Seal");
		mapSpecial.put("舱盖", "Hatch");
		mapSpecial.put("专用水泥船", "Cement");
		mapSpecial.put("专用散粮船", "Bulk");
		mapSpecial.put("专用矿砂船", "Ore");
		mapSpecial.put("专用运煤船", "Coal");
		mapSpecial.put("专用木材船", "Timber");
		mapSpecial.put("专用汽车船", "Car");
		mapSpecial.put("冷藏船类型", "RefationType");

	}

	/**
	 * Registers this activity for the clicks it handles. The pager page listener is attached here,
	 * so it is in place before initVars sets the current item.
	 */
	public void setListeners() {
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
		tv_title_operations.setOnClickListener(this);
		tv_title_basic.setOnClickListener(this);
		tv_title_special.setOnClickListener(this);
		mViewPager.setOnPageChangeListener(this);
		lv_operations.setOnItemClickListener(this);
		// Outside update mode, the basic and special lists take no clicks, so their rows are
		// read-only.
		if (shipType.equals("update")) {
			lv_basic.setOnItemClickListener(this);
			lv_special.setOnItemClickListener(this);
		}
	}

}
