/*
 * Shows one user's profile card and, when that user is the signed-in account, lets the profile
 * fields be edited in pop-up dialogs. onCreate runs findViews, then initVars, then setListeners.
 * initVars reads the UserEntity from the launching intent and calls initView to fill the views.
 * setListeners compares the user id with AppHelper.sysId to decide whether the edit listeners or
 * the add-friend button are wired. Taps route through one onClick switch to MyCheckDialog,
 * MyDialog, MyFriendDialog, MyFriendUpLimitDialog or call. Status changes, profile saves, friend
 * requests and loading one's own info each run on a new Thread whose Runnable is given this
 * activity, and static AppHelper fields supply the shared signed-in state.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.ChatDetailAdapter;
import com.quavavel.haiyunquan.adapter.StateAdapter;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.wheel.WheelDialog;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own click and item-click listener, so one onClick switch on the view id handles
 * every tappable view and onItemClick handles the online-status list.
 */
public class ChatDetailActivity extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	/**
	 * 功能：匹配邮箱 参数：String 返回值：Boolean
	 */

	public static boolean isEmail(String email) {
		String str = "^[\\w-]+(\\.[\\w-]+)*@[\\w-]+(\\.[\\w-]+)+$";
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		logger.info(m.matches() + "---");
		return m.matches();
	}

	public static boolean isCellphone(String str) {
		Pattern p1 = null;
		Matcher m = null;
		boolean b = false;
		p1 = Pattern
				.compile("(^1[3458]\\d{9}$)|(^0085[23]\\d{8}$)|(^00886\\d{9}$)");
		// Strings of nine characters or fewer are rejected before matching. The shortest
		// alternative needs eleven anyway: "13812345678" passes the first group as 1, then 3, then
		// nine digits, while the other two groups need thirteen and fourteen characters.
		if (str.length() > 9) {
			m = p1.matcher(str);
			b = m.matches();
		} else {
			b = false;
		}
		return b;
	}

	/**
	 * 功能：匹配固定电话（区号与号码拼接后校验）
	 */
	public static boolean isMobile(String area, String number) {
		// Area and number are joined before matching, so any separator must sit inside one of
		// them. "010" plus "12345678" gives "01012345678", which matches as a 0-led prefix
		// followed by seven or eight digits. Because the prefix is optional, "1234567" alone also
		// matches.
		return Pattern.compile("^(0\\d{2,3}[ -\\/]?)?\\d{7,8}([ -\\/]+\\d{1,6})?$")
				.matcher(area + number).matches();
	}

	/**
	 * 功能：过滤文本，含三位以上数字或"电话""手机""qq"字样时返回false
	 */
	public Boolean FilterString(String str) {
		// The second replaceAll removes every character that is not an ASCII letter, digit or CJK
		// ideograph. Spaces and punctuation are therefore gone before the checks, so "1 2-3"
		// becomes "123".
		String filtered = str.replaceAll("/\\s/g", "").replaceAll(
				"(?i)[^a-zA-Z0-9\u4e00-\u9fa5]", "");
		// Any run of three or more digits left after stripping rejects the text, so "call 1 2 3"
		// becomes "call123" and returns false.
		if (Pattern.compile("\\d{3,}").matcher(filtered).find()) {
			return false;
		}
		// This pattern has no case flag (the (?i) above affects only the replace), so only
		// lower-case "qq" hits; "QQ" passes this check.
		if (Pattern.compile("电话|手机|qq").matcher(filtered).find()) {
			return false;
		}
		return true;
	}

	private ImageView miv_chat_detail_head;
	private ListView mlv_contacts;
	private LinearLayout mll_cantacts;
	/**
	 * 功能：手机号、电话、邮箱、地址
	 */
	TextView mtv_chat_detail_telphone, mtv_chat_detail_phone,
			mtv_chat_detail_postbox, mtv_chat_detail_address;
	TextView mtv_chat_detail_online, mtv_chat_detail_status,
			mtv_chat_detail_operation, mtv_chat_detail_status_detail,
			mtv_chat_detail_position, mtv_chat_detail_autograph;
	TextView mtv_chat_detail_add_friend, mtv_chat_detail_add_friend_status;
	private LinearLayout mll_chat_detail;
	FrameLayout mfl_chat_detail_add_friend;

	private static Logger logger;
	private Button mbtn_chat_detail_back;
	private ImageView miv__chat_detail_status, miv__chat_detail_status_detail,
			miv__chat_detail_operation, miv__chat_detail_position,
			miv__chat_detail_autograph, miv__chat_detail_address,
			miv__chat_detail_telphone, miv__chat_detail_phone,
			miv__chat_detail_person, miv__chat_detail_postbox,
			miv__chat_detail_business, miv__chat_detail_online;
	private TextView mtv_chat_detail_name, mtv_chat_detail_city,
			mtv_chat_detail_call, mtv_chat_detail_area, mtv_chat_detail_count,
			mtv_chat_detail_business;
	/**
	 * 功能：身份标签、业务范围、主营货种的可选项
	 */
	private String status = "船东,货主,船代,货代,码头,租船经纪";
	/**
	 * The option lists are split in onClick into rows of two. The six identity entries become
	 * three rows, the two operation entries one row, and the ten cargo entries five rows. Changing
	 * a list's length means changing the matching loop bound, or the pairing indexes run past the
	 * array.
	 */
	private String operation = "内贸,外贸";
	private String status_detail = "煤炭,矿石,钢材,石油,化工,水泥,粮食,木材,车辆,其它";
	private String str_autograph, str_address;
	/**
	 * 功能：在线状态的图标与文字
	 */
	private int[] miv_array = { R.drawable.contacts_online,
			R.drawable.contacts_hide };
	/**
	 * These labels run parallel to miv_array: index 0 is online and index 1 is hidden. The same
	 * index comes from the row position in onItemClick and from the defaultZero mapping in
	 * initVars.
	 */
	String[] mtv_array = { "在线", "隐身" };
	StringBuffer stringBuffer = null;
	/**
	 * Holds the type of the multi-choice dialog opened last (0 identity, 1 operation, 2 cargo, as
	 * passed by onClick). The starting value 11 matches none of them.
	 */
	int mFlag = 11;
	String Flag_str = "";
	/**
	 * MyDialog sets this to the key of the edit dialog opened last: "position", "phone",
	 * "telphone", "postbox", "address" or "autograph".
	 */
	String mFlag_position = "";
	/**
	 * Becomes true in setListeners only when the shown user is the signed-in one. The phone icons
	 * then open edit dialogs; when it is false they dial.
	 */
	private Boolean isFlagMyTel = false;
	// 当前查看的用户信息、本人信息
	UserEntity userEntity, userEntitySystem;
	/**
	 * Each Handler here is constructed around this activity, like the Runnables that the
	 * background threads below are started with.
	 */
	Handler userEntityHandler = new ChatDetailHandler(this);

	Handler onlineHandler = new OnlineStatusHandler(this);
	Handler addFriendHandler = new AddFriendHandler(this);

	/**
	 * Second input of the position and phone edit dialogs, reassigned whenever MyDialog inflates
	 * one of those two layouts. Other layouts leave the previous reference in place.
	 */
	EditText editText2 = null;

	Handler SaveMyInfoHandler = new SaveInfoHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_detail);
		// The order matters: initVars and initView write to the views found here, and setListeners
		// reads userEntity, which initVars assigns.
		findViews();
		initVars();
		setListeners();
		System.out.println("Contacts+++++++Create");

		logger = Logger.getAnonymousLogger();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.button_chat_detail_back:// 返回按钮，关闭页面
			// Before closing, the viewed user's current relation code is copied into the static
			// AppHelper.textLower.
			AppHelper.textLower = userEntity.getIs_friend();
			finish();
			break;
		case R.id.textView_chat_detail_online:// 在线下拉
			// Toggles the online-status dropdown. Most other cases hide it first so that it never
			// stays open behind a dialog.
			if (mll_cantacts.getVisibility() == View.GONE) {
				mll_cantacts.setVisibility(View.VISIBLE);
			} else {
				mll_cantacts.setVisibility(View.GONE);
			}
			break;
		case R.id.imageView_chat_detail_status:// 单击个人身份按钮 实现对话框更改身份弹出
		case R.id.textView_chat_detail_status:// 单击个人身份按钮
												// 实现对话框更改身份弹出
			mll_cantacts.setVisibility(View.GONE);
			// 身份选项，每行两项
			ArrayList<String[]> mstatus = new ArrayList<String[]>();

			// The six identity options become three rows. i=0 yields {tempChar[0], tempChar[1]}
			// and i=2 yields {tempChar[4], tempChar[5]}.
			String tempChar[] = status.split(",");
			for (int i = 0; i < 3; i++) {
				// 存放数据
				String[] itemstatus = new String[] { tempChar[2 * i],
						tempChar[2 * i + 1] };
				mstatus.add(itemstatus);
			}
			// The displayed text is passed so its comma-separated parts preselect rows; flag 0
			// marks the identity list.
			MyCheckDialog(mstatus, "身份标签", mtv_chat_detail_status.getText()
					.toString(), 0);
			break;
		case R.id.imageView_chat_detail_operation:// 单击业务范围按钮 弹出对话框
		case R.id.textView_chat_detail_operation:// 单击业务范围按钮 弹出对话框

			mll_cantacts.setVisibility(View.GONE);
			// 业务范围选项
			ArrayList<String[]> moperation = new ArrayList<String[]>();
			String tempChar_1[] = operation.split(",");
			// Both business-scope options go in as one row of two.
			moperation.add(tempChar_1);
			MyCheckDialog(moperation, "业务范围", mtv_chat_detail_operation
					.getText().toString(), 1);
			break;
		case R.id.imageView_chat_detail_status_detail:// 主营货种
		case R.id.textView_chat_detail_status_detail:

			mll_cantacts.setVisibility(View.GONE);
			// 主营货种选项，每行两项
			ArrayList<String[]> mstatus_detail = new ArrayList<String[]>();
			String tempChar_3[] = status_detail.split(",");
			// The ten cargo options are paired into five rows of two, the same way as the identity
			// list.
			for (int i = 0; i < 5; i++) {
				// 存放数据
				String[] itemstatus_3 = new String[] { tempChar_3[2 * i],
						tempChar_3[2 * i + 1] };
				mstatus_detail.add(itemstatus_3);
			}
			MyCheckDialog(mstatus_detail, "主营货种", mtv_chat_detail_status_detail
					.getText().toString(), 2);
			break;
		case R.id.imageView_chat_detail_position:// 点击部门位置更改按钮
		case R.id.textView_chat_detail_position:
			mll_cantacts.setVisibility(View.GONE);
			// The shown text is "department job_title" joined by a space, and MyDialog splits it
			// back apart on that space.
			MyDialog("部门位置", mtv_chat_detail_position.getText().toString(),
					"position");
			break;

		case R.id.imageView_chat_detail_autograph:// 点击个性签名更改按钮
		case R.id.textView_chat_detail_autograph:
			mll_cantacts.setVisibility(View.GONE);
			// The full sign comes from the entity rather than the view, because initView may have
			// cut the view text to 25 characters plus "...".
			MyDialog("个性签名", userEntity.getSign(), "autograph");
			break;

		case R.id.textView_chat_detail_telphone:// 点击手机号更改按钮
			mll_cantacts.setVisibility(View.GONE);
			MyDialog("手机", mtv_chat_detail_telphone.getText().toString(),
					"telphone");
			break;

		case R.id.imageView_chat_detail_telphone:// 点击手机号更改按钮
			// This is the only icon whose meaning depends on whose profile is open: it edits for
			// oneself and dials for a friend.
			if (isFlagMyTel)// 如果是本人，即为更改按钮
			{
				mll_cantacts.setVisibility(View.GONE);
				MyDialog("手机", mtv_chat_detail_telphone.getText().toString(),
						"telphone");
			} else// 是好友，打电话
			{
				// Dials the number exactly as shown in the text view.
				call(mtv_chat_detail_telphone.getText().toString());
			}

			break;

		case R.id.textView_chat_detail_phone:// 点击电话号更改按钮
			mll_cantacts.setVisibility(View.GONE);
			MyDialog("电话", mtv_chat_detail_phone.getText().toString(), "phone");
			break;

		case R.id.imageView_chat_detail_phone:// 点击电话号更改按钮
			if (isFlagMyTel) {// 是本人
				mll_cantacts.setVisibility(View.GONE);
				MyDialog("电话", mtv_chat_detail_phone.getText().toString(),
						"phone");
			} else {
				call(mtv_chat_detail_phone.getText().toString());
			}

			break;

		case R.id.textView_chat_detail_postbox:// 点击邮箱号更改按钮
		case R.id.imageView_chat_detail_postbox:
			mll_cantacts.setVisibility(View.GONE);
			MyDialog("邮箱", mtv_chat_detail_postbox.getText().toString(),
					"postbox");
			break;

		case R.id.textView_chat_detail_address:// 点击通讯地址更改按钮
		case R.id.imageView_chat_detail_address:
			mll_cantacts.setVisibility(View.GONE);
			// As with the signature, the untruncated address comes from the entity, since the view
			// may show only 25 characters plus "...".
			MyDialog("通讯地址", userEntity.getAddress(), "address");
			break;

		case R.id.linearLayout_chat_detail:// 最外层布局，点击其他在他里面的任何屏幕，收起在线下拉
			// A tap anywhere on the outer layout closes the dropdown. The layout gets this
			// listener only in the self view with network.
			mll_cantacts.setVisibility(View.GONE);
			break;
		/**
		 * 点击加为好友
		 */
		case R.id.button_chat_detail_add_friend:

			// Only is_friend "0" leads to a request. "2" (already friends) and "1" (already
			// invited) fall through with no action.
			if (!userEntity.getIs_friend().equals("2")) {
				if (userEntity.getIs_friend().equals("0")) {// 对方不是好友

					// friend_type "1" sends the request at once, with no introduction dialog and
					// no quota check.
					if (userEntity.getFriend_type().equals("1")) {
						new Thread(new FriendRequestRunnable(this)).start();
					} else {

						// 本人的好友名额总数
						int max_friend = Integer.parseInt(userEntitySystem
								.getMax_friend());
						// 本人当前已使用的好友数目
						int used_frined = Integer.parseInt(userEntitySystem
								.getUsed_friend());
						// 本人的船东好友名额总数
						int max_ship_firend = Integer.parseInt(userEntitySystem
								.getMax_ship_friend());
						// 本人当前已使用的船东好友数目
						int used_ship_friend = Integer
								.parseInt(userEntitySystem
										.getUsed_ship_friend());

						// The quota is checked only when the target owns at least one ship. For
						// example, max_ship_friend 5 with 5 used opens the limit dialog, while 4
						// used opens the introduction dialog. parseInt throws
						// NumberFormatException if any count string is empty or not numeric.
						if (Integer.parseInt(userEntity.getShip_num()) > 0) {
							if (used_ship_friend < max_ship_firend) {
								MyFriendDialog();
							} else {
								MyFriendUpLimitDialog(max_friend, used_frined,
										max_ship_firend, used_ship_friend,
										"ship");
							}
						} else {
							MyFriendDialog();
						}
					}

				}
			}
			/*
			 * 不做任何处理，为已经是好友，或者已经发出好友申请
			 */

			break;

		}
	}

	public void setListeners() {

		// Viewing oneself: the add-friend button is hidden and the online-status list gets its
		// adapter and item listener.
		if (userEntity.getUser_id().equals(AppHelper.sysId)) {
			isFlagMyTel = true;

			mfl_chat_detail_add_friend.setVisibility(View.GONE);
			/**
			 * 功能：设置在线状态列表
			 */
			mlv_contacts.setOnItemClickListener(this);
			mlv_contacts
					.setAdapter(new StateAdapter(this, miv_array, mtv_array));
			// Edit listeners are attached only if a network is available at this moment. Offline,
			// the fields stay read-only for the life of this activity, since this check is not
			// repeated.
			if (ContactsActivity.isNetworkAvailable(this)) {

				mtv_chat_detail_online.setOnClickListener(this);
				mll_chat_detail.setOnClickListener(this);
				mtv_chat_detail_status.setOnClickListener(this);
				mtv_chat_detail_operation.setOnClickListener(this);
				mtv_chat_detail_status_detail.setOnClickListener(this);
				mtv_chat_detail_position.setOnClickListener(this);
				mtv_chat_detail_autograph.setOnClickListener(this);
				mtv_chat_detail_telphone.setOnClickListener(this);
				mtv_chat_detail_phone.setOnClickListener(this);
				mtv_chat_detail_postbox.setOnClickListener(this);
				mtv_chat_detail_address.setOnClickListener(this);

				miv__chat_detail_status.setOnClickListener(this);
				miv__chat_detail_status_detail.setOnClickListener(this);
				miv__chat_detail_operation.setOnClickListener(this);
				miv__chat_detail_position.setOnClickListener(this);
				miv__chat_detail_autograph.setOnClickListener(this);

				miv__chat_detail_telphone.setOnClickListener(this);
				miv__chat_detail_phone.setOnClickListener(this);
				miv__chat_detail_address.setOnClickListener(this);
				miv__chat_detail_postbox.setOnClickListener(this);
			}
		} else {
			// Viewing someone else: the online controls are hidden and the edit icons lose their
			// images. Their listeners are never set, so only the phone icons, wired by initView
			// for friends, respond.
			miv__chat_detail_online.setVisibility(View.GONE);
			mtv_chat_detail_online.setVisibility(View.GONE);
			miv__chat_detail_status.setImageBitmap(null);
			miv__chat_detail_status_detail.setImageBitmap(null);
			miv__chat_detail_operation.setImageBitmap(null);
			miv__chat_detail_position.setImageBitmap(null);
			miv__chat_detail_address.setImageBitmap(null);
			miv__chat_detail_postbox.setImageBitmap(null);
			miv__chat_detail_autograph.setImageBitmap(null);

			mtv_chat_detail_add_friend.setVisibility(View.VISIBLE);
			mfl_chat_detail_add_friend.setVisibility(View.VISIBLE);
		}
		// 返回按钮
		mbtn_chat_detail_back.setOnClickListener(this);
	}

	public void findViews() {
		mlv_contacts = (ListView) findViewById(R.id.listView_chat_detail_state);
		mll_cantacts = (LinearLayout) findViewById(R.id.linearLayout_chat_detail_state);
		mtv_chat_detail_online = (TextView) findViewById(R.id.textView_chat_detail_online);
		miv__chat_detail_online = (ImageView) findViewById(R.id.imageView_chat_detail_online);

		mll_chat_detail = (LinearLayout) findViewById(R.id.linearLayout_chat_detail);
		// 返回按钮
		mbtn_chat_detail_back = (Button) findViewById(R.id.button_chat_detail_back);
		// 加入好友按钮
		mfl_chat_detail_add_friend = (FrameLayout) findViewById(R.id.button_chat_detail_add_friend);
		// The add-friend control is a FrameLayout holding this label. initView sets both its
		// background and its text according to the relation code.
		mtv_chat_detail_add_friend = (TextView) findViewById(R.id.textView_chat_detail_add_friend);

		// 各种更改按钮，进入的条件不同，弹出dialog处理的事件不同
		miv__chat_detail_status = (ImageView) findViewById(R.id.imageView_chat_detail_status);
		miv__chat_detail_status_detail = (ImageView) findViewById(R.id.imageView_chat_detail_status_detail);
		miv__chat_detail_operation = (ImageView) findViewById(R.id.imageView_chat_detail_operation);
		miv__chat_detail_position = (ImageView) findViewById(R.id.imageView_chat_detail_position);
		miv__chat_detail_telphone = (ImageView) findViewById(R.id.imageView_chat_detail_telphone);
		miv__chat_detail_phone = (ImageView) findViewById(R.id.imageView_chat_detail_phone);
		miv__chat_detail_address = (ImageView) findViewById(R.id.imageView_chat_detail_address);
		miv__chat_detail_postbox = (ImageView) findViewById(R.id.imageView_chat_detail_postbox);
		miv__chat_detail_autograph = (ImageView) findViewById(R.id.imageView_chat_detail_autograph);
		miv_chat_detail_head = (ImageView) findViewById(R.id.imageView_chat_detail_head_portrait);// 头像
		miv__chat_detail_person = (ImageView) findViewById(R.id.imageView_chat_detail_person);// 个人认证图标
		miv__chat_detail_business = (ImageView) findViewById(R.id.imageView_chat_detail_business);// 企业认证图标
		// 个人基本信息
		mtv_chat_detail_name = (TextView) findViewById(R.id.textView_chat_detail_username);
		mtv_chat_detail_call = (TextView) findViewById(R.id.textView_chat_detail_call);
		mtv_chat_detail_city = (TextView) findViewById(R.id.textView_chat_detail_City);
		mtv_chat_detail_area = (TextView) findViewById(R.id.textView_chat_detail_area);
		mtv_chat_detail_status = (TextView) findViewById(R.id.textView_chat_detail_status);
		mtv_chat_detail_status_detail = (TextView) findViewById(R.id.textView_chat_detail_status_detail);
		mtv_chat_detail_operation = (TextView) findViewById(R.id.textView_chat_detail_operation);
		mtv_chat_detail_count = (TextView) findViewById(R.id.textView_chat_detail_count);
		mtv_chat_detail_business = (TextView) findViewById(R.id.textView_chat_detail_business);
		mtv_chat_detail_position = (TextView) findViewById(R.id.textView_chat_detail_position);
		mtv_chat_detail_telphone = (TextView) findViewById(R.id.textView_chat_detail_telphone);
		mtv_chat_detail_phone = (TextView) findViewById(R.id.textView_chat_detail_phone);
		mtv_chat_detail_postbox = (TextView) findViewById(R.id.textView_chat_detail_postbox);
		mtv_chat_detail_address = (TextView) findViewById(R.id.textView_chat_detail_address);
		mtv_chat_detail_autograph = (TextView) findViewById(R.id.textView_chat_detail_autograph);

		// The id says imageView, but the view is cast to TextView. initView shows it only for
		// non-friends whose friend_type is "1".
		mtv_chat_detail_add_friend_status = (TextView) findViewById(R.id.imageView_chat_detail_add_friend_status);

	}

	public Bitmap getBitmap(String url) {
		Bitmap bm = null;
		File file = new File(url);
		// Returns null when the file is missing (after printing the stack trace) or when
		// BitmapFactory cannot decode it. initView passes the result straight to
		// AppHelper.toRoundedBitmap.
		try {
			FileInputStream fis = new FileInputStream(file);
			bm = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bm;
	}

	public void initVars() {
		// bundle : user_entity

		Intent intent = getIntent();
		// Expects a Bundle under "bundle" that holds a serializable UserEntity under
		// "user_entity". The empty UserEntity created next is replaced at once.
		Bundle bundle = intent.getBundleExtra("bundle");
		userEntity = new UserEntity();
		userEntity = (UserEntity) bundle.getSerializable("user_entity");
		/* 本人信息，尚未加载时在后台线程获取 */

		if (AppHelper.myInfo != null) {
			// When viewing oneself, the shared AppHelper.myInfo instance replaces the copy passed
			// in the intent, so the views show that shared object's values.
			userEntitySystem = AppHelper.myInfo;
			// When viewing oneself, the shared AppHelper.myInfo instance replaces the copy passed
			// in the intent.
			if (userEntity.getUser_id().equals(AppHelper.sysId)) {
				userEntity = userEntitySystem;
			}
		} else {
			// When own info is not cached, it loads on a new thread and userEntitySystem is not
			// assigned here. Both the add-friend quota code and MyFriendDialog read
			// userEntitySystem.
			new Thread(new LoadUserInfoRunnable(this)).start();
		}

		int i = 0;
		/**
		 * 功能：获得个人在线状态
		 */
		if (Integer.parseInt(AppHelper.defaultZero) == 0) {
			i = 0;
		} else if (Integer.parseInt(AppHelper.defaultZero) == 1) {
			i = 0;
		} else if (Integer.parseInt(AppHelper.defaultZero) == 2) {
			i = 1;
		}
		if (ContactsActivity.isNetworkAvailable(getApplicationContext())) {
			mtv_chat_detail_online.setVisibility(View.VISIBLE);
			mtv_chat_detail_online.setText(mtv_array[i]);
		} else {
			mtv_chat_detail_online.setVisibility(View.GONE);
		}
		// initView runs here, so the profile is drawn before setListeners decides which views get
		// listeners.
		initView();

	}

	/**
	 * 功能：初始化头像、名称及各项信息
	 */
	public void initView() {

		// Without a head_src, the avatar is read from the file at AppHelper.headPath followed by
		// the user id; otherwise head_src itself is used as the file path.
		if (TextUtils.isEmpty(userEntity.getHead_src())) {
			miv_chat_detail_head
					.setImageBitmap(AppHelper.toRoundedBitmap(getBitmap(AppHelper.headPath
							+ userEntity.getUser_id())));
		} else {
			miv_chat_detail_head.setImageBitmap(AppHelper
					.toRoundedBitmap(getBitmap(userEntity.getHead_src())));
		}

		// Only sex "2" gets the honorific for women; any other value, including an empty one, gets
		// the one for men.
		if (userEntity.getSex().equals("2")) {// 女
			mtv_chat_detail_call.setText("(女士)");

		} else {
			mtv_chat_detail_call.setText("(先生)");
		}
		// 地区
		mtv_chat_detail_city.setText(userEntity.getProvince());
		mtv_chat_detail_area.setText(userEntity.getCity());
		// 身份
		mtv_chat_detail_status.setText(userEntity.getIdentity_tag());
		// 主营货种
		mtv_chat_detail_status_detail.setText(userEntity.getCargo_category());
		// 业务范围
		mtv_chat_detail_operation.setText(userEntity.getBusiness_extent());
		// 船数
		mtv_chat_detail_count.setText(userEntity.getShip_num());
		// 部门及职位
		mtv_chat_detail_position.setText(userEntity.getDepartment() + " "
				+ userEntity.getJob_title());
		/** 个性签名，超过25字截断 **/
		if (TextUtils.isEmpty(userEntity.getSign())) {
			mtv_chat_detail_autograph.setText("");
		} else {
			// Signatures over 25 characters show their first 25 plus "...", so a 30-character sign
			// shows as 28 characters. The entity keeps the full text for the edit dialog.
			if (userEntity.getSign().length() > 25) {
				mtv_chat_detail_autograph.setText(userEntity.getSign()
						.substring(0, 25) + "...");
			} else {
				mtv_chat_detail_autograph.setText(userEntity.getSign());
			}

		}

		// An authed value other than "0" or "1" leaves whatever icon the layout set.
		if (userEntity.getAuthed().equals("0")) {
			miv__chat_detail_person
					.setImageResource(R.drawable.chat_detail_personno);
		} else if (userEntity.getAuthed().equals("1")) {
			miv__chat_detail_person
					.setImageResource(R.drawable.chat_detail_person);
		}

		// The signed-in user and friends see the full name, company and contact fields.
		// Non-friends and pending invitations get a masked name and a hidden company icon, and
		// their contact views are left as laid out.
		if (userEntity.getUser_id().equals(AppHelper.sysId)) {// 本人
			mtv_chat_detail_name.setText(userEntity.getName());
			// 企业认证
			if (!TextUtils.isEmpty(userEntity.getCompany())) {
				// The company icon is set only when a company name exists. A company_authed value
				// other than "0" or "1" leaves the layout's icon.
				if (userEntity.getCompany_authed().equals("0")) {

					miv__chat_detail_business
							.setImageResource(R.drawable.chat_detail_companyno);
				} else if (userEntity.getCompany_authed().equals("1")) {

					miv__chat_detail_business
							.setImageResource(R.drawable.chat_detail_company);
				}
			}
			// 公司名称
			mtv_chat_detail_business.setText(userEntity.getCompany());

			// 手机号码
			mtv_chat_detail_telphone.setText(userEntity.getMobile());
			// 电话号码
			mtv_chat_detail_phone.setText(userEntity.getPhone());
			// 邮箱号码
			mtv_chat_detail_postbox.setText(userEntity.getEmail());

			// 通讯地址，超过25字截断
			if (TextUtils.isEmpty(userEntity.getAddress())) {
				mtv_chat_detail_address.setText("");
			} else {
				if (userEntity.getAddress().length() > 25) {
					mtv_chat_detail_address.setText(userEntity.getAddress()
							.substring(0, 25)
							+ "...");
				} else {
					mtv_chat_detail_address.setText(userEntity.getAddress());
				}

			}

		} else if (userEntity.getIs_friend().equals("0")) {// 非好友

			miv__chat_detail_business.setVisibility(View.GONE);
			// 用户姓名
			int name_length = userEntity.getName().length();
			// Drops the last character and appends "**", so "Alice" shows as "Alic**". The name
			// must be non-empty, since substring(0, -1) throws on an empty one.
			mtv_chat_detail_name.setText(userEntity.getName().substring(0,
					name_length - 1)
					+ "**");

			// friend_type "1" reveals the status label. The button background chosen here is set
			// again in the block below.
			if (userEntity.getFriend_type().equals("1")) {

				mtv_chat_detail_add_friend_status.setVisibility(View.VISIBLE);
				mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_add_btn);
			} else {

				mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_add_btn2);

			}

		} else if (userEntity.getIs_friend().equals("1")) {// 请求中
			miv__chat_detail_business.setVisibility(View.GONE);
			// 用户姓名
			int name_length = userEntity.getName().length();
			mtv_chat_detail_name.setText(userEntity.getName().substring(0,
					name_length - 1)
					+ "**");

		} else if (userEntity.getIs_friend().equals("2")) {// 对方是好友
			// 用户姓名
			mtv_chat_detail_name.setText(userEntity.getName());
			// 企业认证
			if (!TextUtils.isEmpty(userEntity.getCompany())) {
				if (userEntity.getCompany_authed().equals("0")) {

					miv__chat_detail_business
							.setImageResource(R.drawable.chat_detail_companyno);
				} else if (userEntity.getCompany_authed().equals("1")) {

					miv__chat_detail_business
							.setImageResource(R.drawable.chat_detail_company);
				}
			}
			// 公司名称
			mtv_chat_detail_business.setText(userEntity.getCompany());

			// 手机号码
			mtv_chat_detail_telphone.setText(userEntity.getMobile());
			// 电话号码
			mtv_chat_detail_phone.setText(userEntity.getPhone());
			// 邮箱号码
			mtv_chat_detail_postbox.setText(userEntity.getEmail());

			// 通讯地址，超过25字截断
			if (TextUtils.isEmpty(userEntity.getAddress())) {
				mtv_chat_detail_address.setText("");
			} else {
				if (userEntity.getAddress().length() > 25) {
					mtv_chat_detail_address.setText(userEntity.getAddress()
							.substring(0, 25)
							+ "...");
				} else {
					mtv_chat_detail_address.setText(userEntity.getAddress());
				}

			}
		}
		// Button and phone-icon state is set only for other users. For oneself, setListeners hides
		// the button afterwards.
		if (!userEntity.getUser_id().equals(AppHelper.sysId)) {
			/**
			 * 功能：根据是否为好友设置加好友按钮与拨号按钮
			 */
			if (userEntity.getIs_friend().equals("0")) {

				mtv_chat_detail_add_friend.setText("好友");
				// Only non-friends get a click listener on the add button, so taps in the invited
				// and friend states do nothing.
				mfl_chat_detail_add_friend.setOnClickListener(this);
				mtv_chat_detail_add_friend.setText("好友");

				// Non-friends get blank phone icons with no listener, so their numbers cannot be
				// dialed from here.
				miv__chat_detail_telphone.setImageBitmap(null);
				miv__chat_detail_phone.setImageBitmap(null);
				mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_add_btn);
				if (userEntity.getFriend_type().equals("1")) {

					mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_add_btn);
				} else {

					mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_add_btn2);

				}
			} else if (userEntity.getIs_friend().equals("1")) {
				// An invitation is pending: grey background, "invited" label and no listener on
				// the button.
				mtv_chat_detail_add_friend.setText("已邀请");
				mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_addgray);
				miv__chat_detail_telphone.setImageBitmap(null);
				miv__chat_detail_phone.setImageBitmap(null);
			} else if (userEntity.getIs_friend().equals("2")) {// 是好友
				// Friends get dial icons with listeners. isFlagMyTel is false, so taps on them go
				// to call rather than to an edit dialog.
				isFlagMyTel = false;
				mfl_chat_detail_add_friend.setBackgroundResource(R.drawable.chat_detail_right_btn);
				mtv_chat_detail_add_friend.setText("好友");
				miv__chat_detail_telphone.setVisibility(View.VISIBLE);
				miv__chat_detail_telphone
						.setImageResource(R.drawable.chat_detail_tel);
				miv__chat_detail_telphone.setOnClickListener(this);
				miv__chat_detail_phone.setVisibility(View.VISIBLE);
				miv__chat_detail_phone
						.setImageResource(R.drawable.chat_detail_tel);
				miv__chat_detail_phone.setOnClickListener(this);
			}
		}

	}

	/**
	 * 功能：弹出多选对话框 参数：选项列表、标题、当前已选值（逗号分隔）、类型标识
	 */
	public void MyCheckDialog(final ArrayList<String[]> list_state,
			String string_state, String chat_detail_changeint, int flag) {
		// 弹出dialog
		mFlag = flag;
		// The current value split on commas becomes the preselected set for ChatDetailAdapter.
		// "船东,货主" preselects two entries, while an empty text yields a single empty string that
		// matches no option.
		final String string_state_type[] = chat_detail_changeint.split(",");
		LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
		View layout = inflater.inflate(
				R.layout.activity_chat_detail_listview, null);
		ListView mlv_chat_detail = (ListView) layout
				.findViewById(R.id.listView_chat_detail);
		ChatDetailAdapter chatDetailAdapter = new ChatDetailAdapter(
				getApplication(), list_state, string_state_type);
		mlv_chat_detail.setAdapter(chatDetailAdapter);

		TextView mtv_chat_detail = (TextView) layout
				.findViewById(R.id.textView_chat_detail);
		mtv_chat_detail.setText(string_state);
		// 确定
		Button mbtn_chat_detail_dialog_ok = (Button) layout
				.findViewById(R.id.button_chat_detail_dialog_ok);
		// 取消
		Button mbtn_chat_detail_dialog_cancel = (Button) layout
				.findViewById(R.id.button_chat_detail_dialog_cancel);

		// The buttons belong to the inflated layout, so listeners attached after show still take
		// effect.
		Dialog dialog = new WheelDialog(this, R.style.Theme_dialog, layout);
		dialog.show();

		// The OK listener receives this activity, whose mFlag names the field, plus the list view
		// holding the choices and the dialog.
		mbtn_chat_detail_dialog_ok.setOnClickListener(new CheckedItemsClickListener(this, mlv_chat_detail, dialog));

		mbtn_chat_detail_dialog_cancel.setOnClickListener(new HideDialogClickListener(this, dialog));

	}

	/**
	 * 功能：弹出单项编辑对话框 参数：String title, String
	 * chat_detail_changeint, final String changeint
	 * 
	 * */

	public void MyDialog(String title, final String chat_detail_changeint,
			final String changeint) {
		/** dialog引入自定义显示模板 */
		LayoutInflater inflater_other = LayoutInflater
				.from(getApplicationContext());
		// Records which field this dialog edits, on the activity, before the dialog opens.
		mFlag_position = changeint;
		View layout = null;
		// Both splits are made up front. "Sales Manager" splits on the space into "Sales" and
		// "Manager", and "010-12345678" splits on the hyphen into "010" and "12345678".
		final String mtv_phone_info2[] = chat_detail_changeint.split(" ");

		final String mtv_phone_info[] = chat_detail_changeint.split("-");
		if (changeint.equals("position")) {
			layout = inflater_other.inflate(
					R.layout.activity_chat_detail_dialog_department, null);
			editText2 = (EditText) layout
					.findViewById(R.id.editText_chat_detail_dialog2);
			// The title goes into the second box only when the space split gives at least two
			// parts. An empty department gives " Manager", which splits into "" and "Manager".
			if (mtv_phone_info2.length >= 2 && mtv_phone_info2 != null) {
				editText2.setText(mtv_phone_info2[1]);
			} else {
				editText2.setText("");
			}
		} else if (changeint.equals("phone")) {
			// 电话处理
			layout = inflater_other.inflate(
					R.layout.activity_chat_detail_dialog_mobile, null);
			editText2 = (EditText) layout
					.findViewById(R.id.editText_chat_detail_dialog2);
			// With a hyphen, the part after it goes into editText2 and the part before it into the
			// main box below. Without one, the whole text goes into editText2 and the main box is
			// cleared.
			if (mtv_phone_info.length >= 2 && mtv_phone_info != null) {
				editText2.setText(mtv_phone_info[1]);

			} else if (mtv_phone_info.length == 1 && mtv_phone_info != null) {
				editText2.setText(mtv_phone_info[0]);
			} else {
				editText2.setText("");
			}
		} else if (changeint.equals("telphone")) {
			layout = inflater_other.inflate(
					R.layout.activity_chat_detail_dialog_telphone, null);
		} else if (changeint.equals("address") || changeint.equals("autograph")) {
			layout = inflater_other.inflate(
					R.layout.activity_chat_detail_dialog_address, null);
		} else {
			layout = inflater_other.inflate(R.layout.activity_chat_detail_dialog,
					null);
		}

		/** 初始化输入框 */
		EditText meditText_chat_detail_dialog = (EditText) layout
				.findViewById(R.id.editText_chat_detail_dialog);
		// The main box gets the department for position, the area part for phone only when a
		// hyphen exists, and the full passed text for every other key.
		if (changeint.equals("position")) {
			if (mtv_phone_info2.length >= 1 && mtv_phone_info2 != null) {
				meditText_chat_detail_dialog.setText(mtv_phone_info2[0]);
			}
		} else if (changeint.equals("phone")) {
			if (mtv_phone_info.length > 1 && mtv_phone_info != null) {
				meditText_chat_detail_dialog.setText(mtv_phone_info[0]);
			} else {
				meditText_chat_detail_dialog.setText("");
			}

		} else {
			meditText_chat_detail_dialog.setText(chat_detail_changeint);
		}
		/** 确定 取消 */
		Button mbtn_chat_detail_dialog_ok = (Button) layout
				.findViewById(R.id.button_chat_detail_dialog_ok);
		Button mbtn_chat_detail_dialog_cancel = (Button) layout
				.findViewById(R.id.button_chat_detail_dialog_cancel);
		// A plain AlertDialog is built with the chosen layout as its view. The OK listener
		// receives the field key, the main EditText and the dialog, and editText2 stays reachable
		// through the activity field.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setView(layout);
		dialog.show();

		mbtn_chat_detail_dialog_ok.setOnClickListener(new ProfileEditClickListener(this, changeint, meditText_chat_detail_dialog, dialog));

		mbtn_chat_detail_dialog_cancel.setOnClickListener(new CancelDialogClickListener2(this, dialog));

	}

	// 加好友时的自我介绍对话框
	public void MyFriendDialog() {
		LayoutInflater inflater_friend = LayoutInflater.from(this);
		View layout = inflater_friend.inflate(
				R.layout.activity_chat_detail_friend_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("向对方简单介绍下自己吧");
		Button button_ok = (Button) layout
				.findViewById(R.id.button_chat_detail_friend_dialog_ok);
		Button button_cancel = (Button) layout
				.findViewById(R.id.button_chat_detail_friend_dialog_cancel);
		EditText editText = (EditText) layout
				.findViewById(R.id.editText_chat_detail_friend_dialog);
		TextView textview1 = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend_dialog1);
		TextView textview2 = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend_dialog2);
		TextView textview3 = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend_dialog3);

		/**
		 * 功能：对方有船时显示本人船东好友名额情况
		 */
		if (Integer.parseInt(userEntity.getShip_num()) > 0) {
			// Reads the signed-in user's ship quota from userEntitySystem. When the target owns no
			// ships, all three quota lines are hidden instead.
			textview1.setText("船东好友名额总数:" + userEntitySystem.getMax_ship_friend());

			// 剩余的船东好友名额
			int max_friend = Integer.valueOf(userEntitySystem
					.getMax_ship_friend())
					- Integer.valueOf(userEntitySystem.getUsed_ship_friend());
			textview2.setText("已用的船东好友数:" + userEntitySystem.getUsed_ship_friend());
			textview3.setText(Html.fromHtml("您可以登录网站付费增加名额上限"));

		} else {
			textview1.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
			textview3.setVisibility(View.GONE);
		}

		// OK hands the introduction text box and the dialog to IntroValidateClickListener; cancel
		// has its own listener.
		button_ok.setOnClickListener(new IntroValidateClickListener(this, editText, dialog));

		button_cancel.setOnClickListener(new DismissDialogClickListener2(this, dialog));

		// setView must come before show for AlertDialog to install the custom layout.
		dialog.setView(layout);
		dialog.show();

	}

	// 好友名额已满的提示对话框
	public void MyFriendUpLimitDialog(int max_friend, int used_friend,
			int max_ship_friend, int used_ship_friend, String type) {
		LayoutInflater inflater_limit = LayoutInflater.from(this);
		View layout = inflater_limit.inflate(
				R.layout.activity_chat_detail_friend_up_limit, null);
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle("好友到达上限");
		dialog.setView(layout);
		dialog.show();
		Button button_ok = (Button) layout
				.findViewById(R.id.button_chat_detail__friend);
		TextView textview_max_friend = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend_max_friend);
		TextView textview_used_friend = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend_used_friend);
		TextView textview_max_ship_friend = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend_max_ship_friend);
		TextView textview_used_ship_friend = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend_used_ship_friend);
		TextView textview_friend = (TextView) layout
				.findViewById(R.id.textView_chat_detail_friend);
		// The message states the ship quota total. type "ship" or "friend" picks the
		// zero-remaining line, and any other type leaves that line as laid out.
		textview_used_friend.setText("您的船东好友名额总数为" + max_ship_friend
				+ "且已经用完");
		if (type.equals("ship")) {
			textview_friend.setText("可用的船东名额数:0");
		} else if (type.equals("friend")) {
			textview_friend.setText("可用的好友名额数:0");
		}
		button_ok.setOnClickListener(new ChatDetailDismissListener(this, dialog));
	}

	/**
	 * 功能：选择在线状态
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int arg2, long id) {
		// The row position (0 online, 1 hidden) is passed to setonline after the dropdown closes.
		mll_cantacts.setVisibility(View.GONE);
		setonline(arg2);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 功能：在后台线程设置在线状态
	 * 
	 * */
	public void setonline(int mContacts_flag) {
		// Each selection starts a separate thread, so rapid taps start several updates with no
		// ordering between them.
		new Thread(new OnlineStatusRunnable(this, mContacts_flag)).start();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	// 在后台线程保存个人信息
	public void SaveMyInfo(UserEntity userentity) {
		// Each call starts a new thread with the entity passed in; nothing here waits for it or
		// merges concurrent saves.
		new Thread(new SaveInfoRunnable(this, userentity)).start();
	}

	public void call(String consignee_phone) {

		try {

			// 通过反射获取TelephonyManager内部的ITelephony
			Method method = TelephonyManager.class.getDeclaredMethod("getITelephony", (Class[]) null);
			method.setAccessible(true);
			Object telephony = method.invoke((TelephonyManager) getSystemService(TELEPHONY_SERVICE), (Object[]) null);

			Method callMethod = telephony.getClass().getDeclaredMethod("dial", String.class);

			callMethod.invoke(telephony, consignee_phone);

		} catch (Exception e) {

			e.printStackTrace();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// StatService.onResume here is paired with StatService.onPause in onPause, so the
		// statistics library sees when this page is visible.
		StatService.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPause(this);
	}

}
