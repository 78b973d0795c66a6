/*
 * Holds the app's shared state as public static fields and offers helpers for time formatting,
 * bitmap processing, file and path setup, and local user lookup. The state includes login IDs, the
 * current user and config, storage paths, message caches and UI flags. The init path methods must
 * run before the image cache methods and listHeadFileNames, because those read headPath, shipPath
 * and cargoHeadPath. Incoming chat messages go through handleNewMessages: it resolves sender
 * names, caches avatars, stores each message only when its ID passes lastMsgId, then calls
 * groupMessages to rebuild chatGroups and raises alerts and broadcasts. currentUser and config
 * must be set before the message methods run.
 */
package com.quavavel.haiyunquan.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.activity.MainActivity;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.FriendIdsEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.map.HttpHelper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 公共方法工具箱
public class AppHelper {
	/**
	 * Shared DAO reference; getUserIds overwrites it with the UserEntity DAO on every call, so its
	 * value depends on the last caller.
	 */
	private static Dao dao;
	/**
	 * Filled in pixels by initScreenSize; both stay 0 until that method has run.
	 */
	public static int screenWidth;
	public static int screenHeight;
	// 服务端系统ID
	public static String appId;
	// 推送用的Channel ID
	public static String channelId;
	// 服务端系统用户ID
	public static String userId;
	// 系统ID
	public static String sysId;
	// 当前主界面活动标签标志位
	public static String labelText;
	// 是否已提交 货源
	public static boolean cargoSubmitted;
	// 是否已提交  船舶
	public static boolean shipSubmitted;
	// 是否已提交 航程
	public static boolean voyageSubmitted;
	// 是否需要登录
	public static boolean needLogin;
	// 是否需要加载数据
	public static boolean needLoadData;
	// 是否有网络
	public static boolean hasNetwork, hasWifi;
	// 当前期提交的货源实体
	public static CargoEntity currentCargo;
	// 当前登录用户实体
	public static UserEntity currentUser;
	// 用户配置文件实体
	public static ConfigEntity config;
	// 数据路径
	public static String headPath;
	/**
	 * Directory paths set by initShipPath, initUpdatePath, initCargoPath and initDbPath; dbPath
	 * stays null when external storage is not mounted.
	 */
	public static String shipPath;
	public static String updatePath;
	public static String cargoHeadPath;
	public static String dbPath;
	public static String labelZero = "0";
	public static ArrayList<MessageEntity> cargoList;
	public static ArrayList recordList;
	public static ArrayList resultList;
	public static ArrayList<CargoEntity> configList;
	// 头像文件列表
	public static ArrayList headFileNames;
	// 当前是否有搜索结果
	public static boolean hasSearchResult;
	// 匹配的货源
	public static boolean cargoMatched;
	// 当前版本
	public static String currentVersion;
	// 匹配网络请求计数
	public static int matchRequestCount;
	// 货源网络请求计数
	public static int cargoRequestCount;
	// 已存储的最大消息ID
	public static long lastMsgId;
	// 航行状态
	public static String statusFlag = "1";
	/**
	 * handleNewMessages sets notified to true after it alerts. When silent is true,
	 * handleNewMessages still stores and broadcasts messages but plays no sound, vibrates nothing
	 * and posts no notification.
	 */
	public static boolean notified = false, silent;
	public static boolean uploadPending;
	// 分组的消息列表
	public static ArrayList chatGroups, messageList;
	// 搜索关键字
	public static String searchKeyword = "";
	// 系统消息列表
	public static ArrayList systemMessages;
	// 消息发送用户实体
	public static UserEntity messageSender;
	// 自身船舶匹配船纬度
	public static String matchShipLat;
	// 自身船舶匹配船经度
	public static String matchShipLon;
	// 自身船舶匹配船航向
	public static String matchShipCourse;
	// 消息是否进行分页
	public static boolean messagePaged;
	// 是否退回标记，弹出选择关注提示窗
	public static String returnFlag = "";
	// 自身船舶匹配船宽度
	public static String matchShipWidth;
	// 是否进行了登出操作
	public static boolean botSignOut;
	// 是否使用了离线语音
	public static boolean botSpeech;
	// 相应列表
	public static ArrayList responseList;
	public static ArrayList pendingList, historyList;
	// NLP查询语句分词结果
	public static String[] queryWords, queryWordTags;
	// 语音识别完成标记位
	public static boolean botFinished;
	// 是否关注过货源
	public static boolean botNotice;
	public static boolean pageLoaded, dataChanged, listRefreshed, firstShown, dialogShown;
	// 通知
	public static Notification notification;
	/**
	 * Created lazily by handleNewMessages on the first alert and reused afterwards; notification
	 * is rebuilt for each alert.
	 */
	public static NotificationManager notificationManager;
	public static String defaultCount = "0";
	// 操作成功
	public static String successMessage = "";
	// 记住我选项
	public static boolean autoLogin = false;
	// 自动登录选项
	public static boolean botAppend = false;
	// 搜索选项卡
	public static String searchStatus = "all";
	// 是否屏蔽消息Push
	public static boolean globalNotify = true, globalNoNotify = false;
	// 是否已登录（登录成功置true，注销置false）
	public static boolean loggedIn;
	// 消息同步时间戳（config.tick）
	public static String messageTick = "0";
	// 货盘、船舶同步时间（config.all_time / collect_time / my_time / ship_my_time）
	public static String allCargoTime, collectCargoTime, myCargoTime, myShipTime;
	// 服务端已删除的我的船舶ID
	public static ArrayList<String> deletedShipIds;
	// 用户选择的在线状态 "0"/"1"/"2"
	public static String defaultZero = "0";
	// 当前登录用户的详细信息
	public static UserEntity myInfo;
	// 好友列表同步时间
	public static String friendsTime;
	// 通讯录待处理的动作 "refresh"/"status_change"
	public static String refreshAction = "";
	// 货盘当前子标签 "all"/"collect"/"my"
	public static String cargoTab = "all";
	// 主界面当前激活的标签
	public static boolean cargoTabActive = true, shipTabActive;
	// 主界面状态
	public static boolean hasNewMessage, hasNewCargo, showMessageTab, exitOnResume, isForeground, isOnline;
	public static String appState, loginSession;
	public static ArrayList userInfoCache, userListCache, userDetailCache, userGroupCache;
	// 消息列表需要刷新 / 正在同步聊天记录
	public static boolean needRefreshMessages, syncingMessages;
	// 本地已有的好友ID
	public static ArrayList<String> headUserIds;
	// 货盘头像目录下的文件名（headFileNames 为好友头像）
	public static ArrayList<String> cargoHeadFileNames;
	// 表情分页
	public static ArrayList<Bitmap> firstExpressionIcons, secondExpressionIcons;
	// 最后触摸位置与待复制的文字
	public static int counterX, counterY;
	public static String textZ;
	public static boolean headPathReady, isUpdateDownloaded;
	// 换了用户，本地缓存作废
	public static boolean isNewConfig;
	// 最近查看的用户是否好友
	public static String textLower;
	// 货盘筛选条件
	public static CargoEntity cargoFilter;
	// 清空筛选后重新加载本地货盘
	public static boolean flagG;
	// 各货盘列表需要刷新：全部（发布/删除/举报/取消收藏）、我的（发布/收藏自己的货盘）、收藏
	public static boolean refreshDynamicList, refreshDynamicListOnDelete, reportChanged, cargoFollowChanged;
	public static boolean refreshCargoList, ownCargoFollowed;
	public static boolean followChanged, refreshFollowList, cargoChanged, collectCleared;
	public static ArrayList<CargoEntity> deletedCargos, sharedCargos;

	/**
	 * 将标准时间格式转换为MS
	 * 
	 * @param time 传入的需要解析的标准时间格式
	 * @return MS
	 */
	public static long parseMinuteMillis(String time) {
		// If the string does not match yyyy-MM-dd HH:mm, the exception is only printed and the
		// calendar keeps the current time, so the result is now rather than an error. Text after
		// the minutes is ignored by the parser, which is why formatRelativeTime can pass a value
		// ending in :00:00.
		Calendar calendaParse = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			calendaParse.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return calendaParse.getTimeInMillis();
	}

	/**
	 * 将日期格式转换为MS
	 * 
	 * @param date 传入的需要解析的日期格式
	 * @return MS
	 */
	public static long parseDateMillis(String date) {
		// Same fallback as parseMinuteMillis: an unparsable date yields the current time in
		// milliseconds, while a valid one yields local midnight of that day.
		Calendar calendaParse = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			calendaParse.setTime(sdf.parse(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return calendaParse.getTimeInMillis();
	}

	/**
	 * 设置屏幕尺寸
	 * 
	 * @param activity
	 */
	public static void initScreenSize(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * 注册广播接收器
	 * 
	 * @param context
	 * @param receiver
	 * @param filter
	 */
	public static void registerAction(Context context, BroadcastReceiver receiver, String filter) {
		// The filter holds exactly this one action; the caller keeps the receiver and has to
		// unregister it through the same context.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(filter);
		context.registerReceiver(receiver, intentFilter);
	}

	/**
	 * 解析登陆或自动登陆返回数据
	 * 
	 * @param context
	 * @param response
	 */
	public static void parseLoginResponse(Context context, String response) {
		// Expects an outer JSON object whose response_params value is itself JSON; that value is
		// read as a string and parsed a second time. Null or empty input changes nothing. A
		// missing key throws JSONException, which is only printed; fields assigned before the
		// failure keep their new values and later ones stay unchanged.
		try {
			if (!TextUtils.isEmpty(response)) {
				JSONObject obj = new JSONObject(response);
				String response_params = obj.getString("response_params");
				obj = new JSONObject(response_params);
				// 解析账户信息
				appId = obj.getString("appid");
				channelId = obj.getString("channel_id");
				userId = obj.getString("user_id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户关联的用户ID
	 * 
	 * @param context
	 * @return
	 */
	public static ArrayList<String> getUserIds(Context context) {
		// Collects the user_id of every stored UserEntity whose sys_id equals sysId. A query
		// failure is printed and returns whatever was collected so far, normally an empty list.
		ArrayList<String> result = new ArrayList<String>();
		try {
			// 获得DAO
			dao = DatabaseHelper.getDao(context, UserEntity.class);
			// 设置查询实体
			UserEntity userEntity = new UserEntity();
			userEntity.setSys_id(sysId);
			// 集合结果
			List users = dao.queryForMatchingArgs(userEntity);
			for (int ww = 0; ww < users.size(); ww++) {
				result.add(((UserEntity) users.get(ww)).getUser_id());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 按时间倒序排列消息
	 * 
	 * @param msgs
	 * @return
	 */
	public static ArrayList sortMessagesByTime(ArrayList msgs) {
		// Exchange sort in place, newest first. For each position i it swaps in any later message
		// with a larger numeric time, and it returns the same list object. Pairs involving a null
		// entry are not compared, and the work grows with the square of the size. Example: times
		// 5, 9, 7 become 9, 5, 7 after i = 0 and then 9, 7, 5.
		if (msgs != null && msgs.size() > 0) {
			for (int i = 0; i < msgs.size() - 1; i++) {
				for (int j = i + 1; j < msgs.size(); j++) {
					if (msgs.get(i) != null && msgs.get(j) != null
							&& Long.parseLong(((MessageEntity) msgs.get(i)).getTime()) < Long.parseLong(((MessageEntity) msgs.get(j)).getTime())) {
						MessageEntity temp = (MessageEntity) msgs.get(i);
						msgs.set(i, (MessageEntity) msgs.get(j));
						msgs.set(j, temp);
					}
				}
			}
		}
		return msgs;
	}

	/**
	 * 获取当前标准时间
	 * 
	 * @return
	 */
	public static String nowDateTime() {
		Date now = new Date();
		// Uses the device's local time zone. The first 10 characters are the yyyy-MM-dd date,
		// which formatRelativeTime relies on.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sDateFormat.format(now);
		return time;
	}

	/**
	 * 由MS获取标准时间格式
	 * 
	 * @param ms
	 * @return
	 */
	public static String formatDateTime(long ms) {
		Date date = new Date(ms);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(date);
	}

	/**
	 * 解析友好美化时间
	 * 
	 * @param time
	 * @return
	 */
	public static String formatRelativeTime(long time) {
		// 当天
		String today = nowDateTime().substring(0, 10);
		// todayTime is local midnight of the current day. Any time at or after it shows as HH:mm,
		// taken from characters 11 to 16. Otherwise the whole days back from midnight choose the
		// label. Example: 10 hours before midnight is 0 days, shown as yesterday; 30 hours is 1,
		// shown as the day before; 50 hours is 2, shown as 3 days ago because one is added. At 30
		// whole days or more the yyyy-MM-dd date is shown.
		long todayTime = AppHelper.parseMinuteMillis(today + " 00:00:00");
		String formatTime = formatDateTime(time);
		if (todayTime - time <= 0) {
			return formatTime.substring(11, 16);
		} else if ((todayTime - time) / (24 * 60 * 60 * 1000) < 1) {
			// 昨天
			return "昨天";
		} else if ((todayTime - time) / (24 * 60 * 60 * 1000) < 2) {
			// 前天
			return "前天";
		} else if ((todayTime - time) / (24 * 60 * 60 * 1000) < 30) {
			// 30天以内显示几天前
			return (((todayTime - time) / (24 * 60 * 60 * 1000)) + 1) + "天前";
		} else {
			// 显示日期
			return formatTime.substring(0, 10);
		}

	}

	/**
	 * 缓存头像
	 * 
	 * @param uri
	 * @param fileName
	 */
	public static void cacheHeadImage(String uri, String fileName) {
		// The bitmap is fetched first only to confirm that the URL yields a decodable image;
		// HttpHelper then fetches the file again into headPath, so initHeadPath must have run. The
		// file name is used as given, with no extension added.
		Bitmap bitmap = downloadBitmap(uri);
		if (bitmap != null) {
			// 下载到本地
			HttpHelper.getInstance().downloadFile(uri, AppHelper.headPath + fileName);
		}
	}

	/**
	 * Same two-step fetch as cacheHeadImage, but the file is saved under shipPath.
	 */
	public static void cacheShipImage(String uri, String fileName) {
		Bitmap bitmap = downloadBitmap(uri);
		if (bitmap != null) {
			// 下载到本地
			HttpHelper.getInstance().downloadFile(uri, AppHelper.shipPath + fileName);
		}
	}

	/**
	 * 缓存货源图片
	 * 
	 * @param uri
	 * @param fileName
	 */
	public static void cacheCargoImage(String uri, String fileName) {
		// Same two-step fetch as cacheHeadImage, but the file is saved under cargoHeadPath.
		Bitmap bitmap = downloadBitmap(uri);
		if (bitmap != null) {
			// 下载到本地
			HttpHelper.getInstance().downloadFile(uri, AppHelper.cargoHeadPath + fileName);
		}
	}

	/**
	 * 为Bitmap添加圆角弧度
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundedBitmap(Bitmap bitmap) {
		// Returns null for null input. A rounded rectangle with 10-pixel corners is drawn first as
		// a mask. SRC_IN then keeps source pixels only where the mask is opaque, so the corners
		// come out transparent. The mask colour only needs full alpha, since its RGB never shows.
		// ARGB_8888 is required to hold the transparency.
		Bitmap output = null;
		if (bitmap != null) {
			output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(output);

			final int color = 0xff424242;
			final Paint paint = new Paint();
			final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
			final RectF rectF = new RectF(rect);
			final float roundPx = 10;

			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(color);
			canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap(bitmap, rect, rect, paint);
		}
		return output;
	}

	/**
	 * 将Bitmap转化为Base64字符串
	 * 
	 * @param bitmap
	 * @return
	 */
	public static String bitmapToBase64(Bitmap bitmap) {
		String result = "";
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value of 100 has no effect. Base64.DEFAULT inserts line
		// breaks, so the returned string contains them.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);

		byte[] bitmapBytes = baos.toByteArray();
		result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);

		return result;
	}

	/**
	 * 公共格式化显示时间
	 * 
	 * @param oldTime
	 * @return
	 */
	public static String formatChatTime(long oldTime) {
		// Builds the section, a space, the period of day, a space, then HH:mm. Fixed positions in
		// the yyyy年MM月dd日 HH:mm:ss pattern drive the slicing: 0 to 11 is the full date, 0 to 8 is
		// year and month, 0 to 5 is the year, 8 to 10 is the day, 12 to 14 is the hour, 12 to 17
		// is hour and minute, and 5 to 11 is month and day.
		String resultTime = "";
		// 新时间
		Date date = new Date();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		// 当前时间
		String nowTime = sDateFormat.format(date);
		// 旧时间
		date = new Date(oldTime);
		sDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
		// 旧时间格式化
		String formatTime = sDateFormat.format(date);
		// 当前日期
		String section = nowTime.substring(0, 11);
		// 当前月份
		String month = nowTime.substring(0, 8);
		// 当前年份
		String year = nowTime.substring(0, 5);
		// 当前天
		int day = Integer.parseInt(nowTime.substring(8, 10));
		// 旧日期
		String oldSection = formatTime.substring(0, 11);
		// 旧日月份
		String oldMonth = formatTime.substring(0, 8);
		// 旧年份
		String oldYear = formatTime.substring(0, 5);
		// 旧天
		int oldDay = Integer.parseInt(formatTime.substring(8, 10));
		// 旧时间上午下午
		String meridiem = "";
		// 旧时间小时
		int hour = Integer.parseInt(formatTime.substring(12, 14));
		// 旧时间不包含秒
		String oldTimeWithoutSec = formatTime.substring(12, 17);
		// 按小时划分时段
		if (hour >= 0 && hour <= 5) {
			// Hours 0 to 5, 6 to 11 and 12 to 17 map to the first three periods of day; the else
			// branch covers 18 to 23.
			meridiem = "凌晨";
		} else if (hour >= 6 && hour <= 11) {
			meridiem = "上午";
		} else if (hour >= 12 && hour <= 17) {
			meridiem = "下午";
		} else {
			meridiem = "晚上";
		}
		// 是否是当天
		if (section.equals(oldSection)) {
			// The same day leaves the section empty, so the result begins with a space. Within the
			// same month, a gap of 1 or 2 days gets the yesterday or day-before label, and other
			// days show month and day. In the same year but a different month, month and day are
			// shown, so a message from the last day of the previous month never gets the yesterday
			// label. A different year keeps the full date.
			oldSection = "";
		} else if (month.equals(oldMonth)) {
			// 同月份
			if (day - oldDay == 1) {
				oldSection = "昨天";
			} else if (day - oldDay == 2) {
				oldSection = "前天";
			} else {
				oldSection = formatTime.substring(5, 11);
			}
		} else {
			if (year.equals(oldYear)) {
				oldSection = formatTime.substring(5, 11);
			}
		}

		resultTime = oldSection + " " + meridiem + " " + oldTimeWithoutSec;
		// 格式化时间输出
		return resultTime;

	}

	/**
	 * 获得当前时间的毫秒数
	 * 
	 * @return
	 */
	public static long currentTimeMillis() {
		// Same value as System.currentTimeMillis().
		Date date = new Date();
		return date.getTime();
	}

	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param msg
	 */
	public static void showToast(Context context, String msg) {
		// 简单提示框
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 下载图片的网络流
	 * 
	 * @param uri
	 * @return
	 */
	/** Closes c when it is set; a failure is only printed. */
	public static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Opens a plain connection and decodes the stream directly. Any exception, such as a malformed
	 * URL or a network failure, is printed and gives null. BitmapFactory also returns null when
	 * the bytes are not an image, and the cache methods rely on that null as their check before
	 * saving.
	 */
	public static Bitmap downloadBitmap(String uri) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(uri).openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 判断是否挂载
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		// A read-only mount reports a different state, so it counts as not mounted here.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * 从本地加载位图
	 * 
	 * @param pathName
	 * @return
	 */
	public static Bitmap decodeBitmapFile(String pathName) {
		// Returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(pathName);
	}

	/**
	 * 时间戳转换
	 * 
	 * @param time
	 * @return
	 */
	public static String formatTimestamp(long time) {
		// time is in seconds, not milliseconds: it is multiplied by 1000 in long arithmetic and
		// formatted in the local time zone. A value of 0 returns the unknown label instead.
		String result = "未知";
		if (time != 0) {
			// 格式化为yyyy-MM-dd HH:mm:ss
			SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(1000 * time);
			long millis = c.getTimeInMillis();
			result = sdr.format(new Date(millis));
		}
		return result;
	}

	/**
	 * 删除文件夹及子文件
	 * 
	 * @param delFile
	 * @return
	 */
	public static boolean deleteRecursively(File delFile) {
		// Children are removed first because a directory can only be deleted once it is empty. The
		// result reports only whether delFile itself was removed; failures on children are
		// ignored. A path that does not exist returns false.
		boolean isDeleted = false;
		// 首先检查文件对象是否存在
		if (delFile.exists()) {
			if (delFile.isFile()) {
				// 文件
				isDeleted = delFile.delete();
			} else if (delFile.isDirectory()) {
				// 递归清除
				File files[] = delFile.listFiles();
				for (int kk = 0; kk < files.length; kk++) {
					deleteRecursively(files[kk]);
				}
				isDeleted = delFile.delete();
			}
		}
		return isDeleted;
	}

	/**
	 * Bitmap转灰度
	 */
	public static Bitmap toGrayscale(Bitmap bitmap) {
		// Replaces each pixel with a weighted luminance of 0.3 red, 0.59 green and 0.11 blue,
		// copied into all three channels with full alpha. Example: opaque pure red has r 255,
		// which gives 76.5, truncated to 76, so the pixel becomes 0xFF4C4C4C. The result is stored
		// as RGB_565, which drops any transparency of the source. Returns null for null input.
		Bitmap resultBitmap = null;
		if (bitmap != null) {
			int pixel;
			int wBitmap = bitmap.getWidth();
			int hBitmap = bitmap.getHeight();

			int[] pixs = new int[wBitmap * hBitmap];
			bitmap.getPixels(pixs, 0, wBitmap, 0, 0, wBitmap, hBitmap);

			for (int y = 0; y < hBitmap; y++) {
				for (int x = 0; x < wBitmap; x++) {
					pixel = pixs[y * wBitmap + x];
					float r = ((pixel & 0xff0000) >> 16);
					float g = ((pixel & 0x00ff00) >> 8);
					float b = (pixel & 0x0000ff);

					pixel = (int) (g * 0.59 + r * 0.3 + b * 0.11);
					pixel = 0xff << 24 | (pixel << 16) | (pixel << 8) | pixel;
					pixs[y * wBitmap + x] = pixel;
				}
			}

			resultBitmap = Bitmap.createBitmap(wBitmap, hBitmap, Bitmap.Config.RGB_565);
			resultBitmap.setPixels(pixs, 0, wBitmap, 0, 0, wBitmap, hBitmap);
		}
		return resultBitmap;
	}

	/**
	 * 从本地查找用户实体
	 * 
	 * @param user_id
	 * @param dao
	 * @return
	 */
	public static UserEntity findUserById(String user_id, Dao dao) {
		// Matches on user_id only, so when several stored rows share that ID, for example under
		// different sys_id values, the first row returned wins. Returns null when nothing matches
		// or the query fails.
		UserEntity result = null;
		UserEntity userEntity = new UserEntity();
		userEntity.setUser_id(user_id);
		try {
			ArrayList lst = (ArrayList) dao.queryForMatchingArgs(userEntity);
			if (lst != null && lst.size() > 0) {
				result = (UserEntity) lst.get(0);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return result;

	}

	/**
	 * 从本地查找用户实体
	 * 
	 * @param user_id
	 * @param dao
	 * @return
	 */
	public static UserEntity findUserBySysAndId(String user_id, String sys_id, Dao dao) {
		// Looks up the user locally by user_id and sys_id together. When nothing is stored, it
		// falls back to ChartingApi.getUserInfo and takes the first entry without storing it. A
		// SQLException is swallowed without output and gives null.
		UserEntity result = null;
		UserEntity userEntity = new UserEntity();
		userEntity.setUser_id(user_id);
		userEntity.setSys_id(sys_id);
		ArrayList lst;
		try {
			lst = (ArrayList) dao.queryForMatchingArgs(userEntity);
			if (lst != null && lst.size() > 0) {
				result = (UserEntity) lst.get(0);
			} else {
				// 登录用户在本地不存在，从服务器检索
				lst = ChartingApi.getUserInfo(user_id);
				if (lst != null && lst.size() > 0) {
					result = (UserEntity) lst.get(0);
				}
			}
		} catch (SQLException e) {

		}

		return result;

	}

	/**
	 * 旋转图片
	 * 
	 * @param drawable
	 * @param degrees
	 * @return
	 */
	public static Bitmap rotateDrawable(Drawable drawable, int degrees) {
		// Rotates about the drawable's centre. The returned bitmap is sized to the bounds of the
		// rotated area, so turning a 40 by 20 drawable by 90 degrees gives a 20 by 40 bitmap.
		// Filtering is on for smoother edges.
		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();
		Bitmap bmp = drawableToBitmap(drawable);
		Matrix m = new Matrix();
		m.setRotate(degrees, intrinsicWidth / 2, intrinsicHeight / 2);
		// 旋转
		Bitmap result = Bitmap.createBitmap(bmp, 0, 0, intrinsicWidth, intrinsicHeight, m, true);
		return result;
	}

	/**
	 * drawable转换成bitmap
	 * 
	 * @param drawable
	 * @return
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		// 取 drawable 的长宽
		int w = drawable.getIntrinsicWidth();
		// Drawables that are not fully opaque get ARGB_8888 so transparency survives, while opaque
		// ones use RGB_565, which takes half the memory. setBounds is needed so the drawable
		// paints across the whole bitmap.
		int h = drawable.getIntrinsicHeight();

		// 取 drawable 的颜色格式
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

		// 建立对应 bitmap
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		// 建立对应 bitmap 的画布
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, w, h);
		// 把 drawable 内容画到画布中

		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 获得头像文件名列表
	 * 
	 * @param path
	 * @return
	 */
	public static ArrayList<String> listHeadFileNames(String path) {
		// Returns null when path is null or does not exist, and an empty list for an empty
		// directory. Every .jpg occurrence is removed from each name so entries can be compared
		// with plain user IDs, as handleNewMessages does.
		ArrayList<String> result = null;
		if (path != null) {
			File file = new File(path);
			if (file.exists()) {
				result = new ArrayList<String>();
				String[] fileNames = file.list();

				if (fileNames != null && fileNames.length > 0) {
					for (String name : fileNames) {
						name = name.replace(".jpg", "");
						result.add(name);
					}
				}
			}
		}
		return result;
	}

	/**
	 * 分组数据库中的会话
	 * 
	 * @param dao
	 */
	public static void groupMessages(Dao dao) {
		// Rebuilds chatGroups from every stored message whose sys_id is the current user's ID, so
		// currentUser must be set. chatGroups is replaced before the query, so a failed query
		// leaves it empty.
		try {
			// List<List<MessageEntity>> 分组结果
			chatGroups = new ArrayList();
			// 查询条件
			MessageEntity searchEntity = new MessageEntity();
			searchEntity.setSys_id(currentUser.getUser_id());

			// 所有会话内容
			ArrayList lst = (ArrayList) dao.queryForMatchingArgs(searchEntity);

			if (lst != null) {
				// Pass one builds one group per distinct sender other than the current user,
				// holding every message sent by or to that sender, and records those indices. Pass
				// two groups the rest, which are messages the current user sent to people who
				// never wrote, by recipient. Example: A to me, me to A and me to B give a group
				// for A with the first two, then a group for B with the last.
				ArrayList nameFroms = new ArrayList();
				ArrayList nameTos = new ArrayList();
				ArrayList removeIndexs = new ArrayList();
				// 所有联系人（发送者）
				for (MessageEntity msgEntity : (ArrayList<MessageEntity>) lst) {
					if (!nameFroms.contains(msgEntity.getFrom())) {
						nameFroms.add(msgEntity.getFrom());
					}
				}

				if (nameFroms != null) {
					// FROM联系人消息
					for (String nameFrom : (ArrayList<String>) nameFroms) {
						// 排除当前用户
						if (!nameFrom.equals(currentUser.getUser_id())) {
							ArrayList result = new ArrayList();
							for (int i = 0; i < lst.size(); i++) {
								// 分出FROM-from的所有会话
								if (((MessageEntity) lst.get(i)).getFrom().equals(nameFrom) || ((MessageEntity) lst.get(i)).getTo().equals(nameFrom)) {
									result.add((MessageEntity) lst.get(i));
									if (!removeIndexs.contains(i)) removeIndexs.add(i);
								}
							}
							chatGroups.add(result);
						}
					}
				}
				// 移除已分组的消息
				if (removeIndexs.size() > 0) {
					// Indices are removed in ascending order, and each removal shifts later
					// elements down by one, so minusIndex is subtracted. Example: indices 1, 3, 4
					// remove positions 1, then 2, then 2.
					Collections.sort(removeIndexs);
					Iterator iterator = removeIndexs.iterator();
					int minusIndex = 0;
					while (iterator.hasNext()) {
						Integer index = (Integer) iterator.next();
						if ((index - minusIndex) >= 0 && (index - minusIndex) < lst.size()) {
							lst.remove(index - minusIndex);
							minusIndex++;
						}
					}
				}

				// 所有联系人（接收者）
				for (MessageEntity msgEntity : (ArrayList<MessageEntity>) lst) {
					if (!nameTos.contains(msgEntity.getTo())) {
						nameTos.add(msgEntity.getTo());
					}
				}

				if (nameTos != null) {
					// TO联系人消息
					for (String nameTo : (ArrayList<String>) nameTos) {
						ArrayList result = new ArrayList();
						for (int i = 0; i < lst.size(); i++) {
							// 分出FROM-to的所有会话
							if (((MessageEntity) lst.get(i)).getTo().equals(nameTo) || ((MessageEntity) lst.get(i)).getFrom().equals(nameTo)) {
								result.add((MessageEntity) lst.get(i));
							}
						}
						chatGroups.add(result);
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 处理消息体
	 * 
	 * @param dao2
	 * @param dao3
	 * 
	 * @param context
	 * @param msgs
	 */
	public static void handleNewMessages(Dao dao, Dao dao2, Dao dao3, Context context, ArrayList msgs) {
		// Each incoming message gets the current user as recipient. For a normal sender, the
		// display name comes from dao3 or else from ChartingApi.getUserInfo, and the avatar is
		// cached when headPath has no file for that ID. Messages from System get the system label
		// instead, and types 10 to 13 also send a contact refresh broadcast.
		if (msgs != null && msgs.size() > 0) {
			for (MessageEntity msgEntity : (ArrayList<MessageEntity>) msgs) {
				// 设置系统消息发送人和接收人为登录用户
				msgEntity.setTo(currentUser.getUser_id());
				msgEntity.setTo_name(currentUser.getName());

				if (!msgEntity.getFrom().equals("System")) {
					UserEntity userEntity = new UserEntity();
					// from为消息发送人
					userEntity.setUser_id(msgEntity.getFrom());
					UserEntity user = null;
					ArrayList users = null;
					try {
						users = (ArrayList) dao3.queryForMatchingArgs(userEntity);
					} catch (SQLException e) {
						e.printStackTrace();
						
					}

					if (users != null && users.size() > 0) {
						// 取回指定发送人信息
						user = ((UserEntity) users.get(0));
						// 设置发送人姓名
						msgEntity.setFrom_name(user.getName());
					} else {
						// 从服务器查询用户信息
						users = ChartingApi.getUserInfo(msgEntity.getFrom());
						if (users != null && users.size() > 0) {
							user = ((UserEntity) users.get(0));
							msgEntity.setFrom_name(user.getName());
						}
					}

					// 缓存头像于本地
					headFileNames = AppHelper.listHeadFileNames(AppHelper.headPath);
					// The directory is listed again after caching so that later messages in the
					// same batch see the new file and do not download it twice.
					if (user != null && (headFileNames == null || !headFileNames.contains(msgEntity.getFrom()))) {
						cacheHeadImage(user.getHead_path(), user.getUser_id());
						headFileNames = AppHelper.listHeadFileNames(AppHelper.headPath);
					}

				} else {
					// 系统消息
					msgEntity.setFrom_name("系统消息");
					msgEntity.setUser_id("System");
					FriendIdsEntity friendIdsEntity = new FriendIdsEntity();
					String action_type = msgEntity.getExt();
					friendIdsEntity.setFriend_id(action_type);
					friendIdsEntity.setSys_id(AppHelper.sysId);
					if (msgEntity.getType().equals("10") || msgEntity.getType().equals("11")
							|| msgEntity.getType().equals("12") || msgEntity.getType().equals("13")) {
						// 10请求确认：同意 or 拒绝
						// 11加好友
						// 12好友同意
						// 13好友拒绝
						Intent intent = new Intent();
						intent.setAction("com.quavavel.haiyunquan.contactcast");
						intent.putExtra("action_type", "refresh");
						context.sendBroadcast(intent);
					}
				}

				// 消息已读
				msgEntity.setIs_read("1");
				msgEntity.setIs_delete("1");

				// 本地存储
				try {
					// lastMsgId only grows, so any message whose ID is at or below it is skipped
					// as already stored. msgs must therefore arrive in ascending msg_id order; a
					// lower ID after a higher one in the same batch is dropped. Each stored ID is
					// reported through ChartingApi.setReadMsg, and only a result of 0 leads to
					// regrouping, alerts and broadcasts.
					if (msgEntity.getMsg_id() > AppHelper.lastMsgId) {
						dao2.create(msgEntity);
						AppHelper.lastMsgId = msgEntity.getMsg_id();
						int readJSON = ChartingApi.setReadMsg(AppHelper.lastMsgId + "");
						if (readJSON == 0) {
							// 更新页面
							groupMessages(dao2);
							if (!silent) {
								// 响声，跳动提示
								String voice_type = AppHelper.config.getMsg_voice();
								// An empty msg_voice setting falls back to 2. Value 1 plays the
								// bundled pop sound, 2 vibrates for 1000 ms and 3 does both. Any
								// other number gives no sound or vibration, but the notification
								// is still posted.
								if (TextUtils.isEmpty(voice_type)) {
									voice_type = "2";
								}
								switch (Integer.parseInt(voice_type)) {
								case 1:
									MediaPlayer mediaPlayerMsg = MediaPlayer.create(context, R.raw.pop);
									try {
										mediaPlayerMsg.prepare();
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									// Registered before start so the player releases itself once
									// the sound ends. A prepare failure is only printed and
									// playback is still attempted.
									releaseOnCompletion(mediaPlayerMsg);
									mediaPlayerMsg.start();
									break;
								case 2:
									Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
									vibrator.vibrate(1000);
									break;
								case 3:
									MediaPlayer mediaPlayerBoth = MediaPlayer.create(context, R.raw.pop);
									try {
										mediaPlayerBoth.prepare();
									} catch (Exception e1) {
										e1.printStackTrace();
									}
									releaseOnCompletion(mediaPlayerBoth);
									mediaPlayerBoth.start();
									Vibrator vibratorBoth = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
									vibratorBoth.vibrate(1000);
									break;
								default:
									break;
								}

								AppHelper.notified = true;

								if (notificationManager == null) {
									notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
								}

								// Ticker, title and text come from the last message in msgs, which
								// is not necessarily the one just stored. The fixed notification
								// ID 0 makes each alert replace the previous one. FLAG_AUTO_CANCEL
								// removes the notification when tapped, and the tap opens
								// MainActivity.
								notification = new Notification(R.drawable.logo_app, ((MessageEntity) msgs.get(msgs.size() - 1)).getContent(), System.currentTimeMillis());
								notification.defaults |= Notification.DEFAULT_LIGHTS;
								notification.flags |= Notification.FLAG_AUTO_CANCEL;

								Intent appIntent = new Intent(context, MainActivity.class);
								PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, appIntent, 0);

								notification.setLatestEventInfo(context, ((MessageEntity) msgs.get(msgs.size() - 1)).getFrom_name(), ((MessageEntity) msgs.get(msgs.size() - 1)).getContent(), pendingIntent);
								notificationManager.notify(0, notification);
							}
							// 消息实时刷新
							Intent chatIntent = new Intent();
							// The same new_msg action type goes to the chat, main and message
							// receivers so every open screen can refresh; this runs even when
							// silent is set.
							chatIntent.putExtra("action_type", "new_msg");
							chatIntent.setAction("com.quavavel.haiyunquan.chatcast");
							context.sendBroadcast(chatIntent);

							Intent mainIntent = new Intent();
							mainIntent.putExtra("action_type", "new_msg");
							mainIntent.setAction("com.quavavel.haiyunquan.maincast");
							context.sendBroadcast(mainIntent);

							Intent msgIntent = new Intent();
							msgIntent.putExtra("action_type", "new_msg");
							msgIntent.setAction("com.quavavel.haiyunquan.messagecast");
							context.sendBroadcast(msgIntent);
						}
					}
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Releases the player inside its own completion callback, so the caller does not have to keep
	 * a reference to free it.
	 */
	private static void releaseOnCompletion(MediaPlayer player) {
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
	}

	/**
	 * 检测SD卡并设置存放路径
	 */
	public static void initHeadPath() {
		// External storage is preferred. The storage root is ensured first, and the hidden
		// subfolder name is appended directly to the path that DirectoryUtil.ensureDirectory
		// returns. Otherwise a directory in the app's private data area is used. The update, cargo
		// and ship paths below follow the same pattern.
		if (AppHelper.isExternalStorageMounted()) {
			String dir = DirectoryUtil.ensureDirectory(Environment.getExternalStorageDirectory().getPath());
			AppHelper.headPath = DirectoryUtil.ensureDirectory(dir + ".HYQ/HaiYunQuanHead1.2");
		} else {
			AppHelper.headPath = DirectoryUtil.ensureDirectory("/data/data/com.quavavel.haiyunquan/HaiYunQuanHead2.0");
		}

	}

	/**
	 * 检测SD卡并设置存放路径
	 */
	public static void initUpdatePath() {
		if (AppHelper.isExternalStorageMounted()) {
			String dir = DirectoryUtil.ensureDirectory(Environment.getExternalStorageDirectory().getPath());
			AppHelper.updatePath = DirectoryUtil.ensureDirectory(dir + ".HYQ/Update");
		} else {
			AppHelper.updatePath = DirectoryUtil.ensureDirectory("/data/data/com.quavavel.haiyunquan/Update2.0");
		}

	}

	/**
	 * 检测SD卡并设置存放路径
	 */
	public static void initCargoPath() {
		if (AppHelper.isExternalStorageMounted()) {
			String dir = DirectoryUtil.ensureDirectory(Environment.getExternalStorageDirectory().getPath());
			AppHelper.cargoHeadPath = DirectoryUtil.ensureDirectory(dir + ".HYQ/CargoHead");
		} else {
			AppHelper.cargoHeadPath = DirectoryUtil.ensureDirectory("/data/data/com.quavavel.haiyunquan/CargoHead2.0");
		}

	}

	/**
	 * 检测SD卡并设置存放路径
	 */
	public static void initShipPath() {
		if (AppHelper.isExternalStorageMounted()) {
			String dir = DirectoryUtil.ensureDirectory(Environment.getExternalStorageDirectory().getPath());
			AppHelper.shipPath = DirectoryUtil.ensureDirectory(dir + ".HYQ/SHIP");
		} else {
			AppHelper.shipPath = DirectoryUtil.ensureDirectory("/data/data/com.quavavel.haiyunquan/Ship2.0");
		}
	}

	/**
	 * 检测SD卡并设置存放路径
	 */
	public static void initDbPath() {
		// Unlike the other paths there is no internal fallback: without mounted external storage
		// dbPath becomes null, and callers have to handle that.
		if (AppHelper.isExternalStorageMounted()) {
			String dir = DirectoryUtil.ensureDirectory(Environment.getExternalStorageDirectory().getPath());
			AppHelper.dbPath = DirectoryUtil.ensureDirectory(dir + ".HYQ/DB");
		} else {
			AppHelper.dbPath = null;
		}

	}
}
