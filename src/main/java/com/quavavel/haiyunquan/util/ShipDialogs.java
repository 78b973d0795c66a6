/*
 * Builds and shows the app's AlertDialogs and a two-wheel port picker. The list dialogs cover
 * followers, inquirers, reporters, ship owners and false-cargo reports, and each follows the same
 * path: a fresh HashMap from user id to rounded bitmap is shared with the adapter, two local files
 * are tried per user, and otherwise a background thread is started with that map and a handler
 * built on the adapter. The picker splits a '|' and ',' delimited string into area titles and port
 * arrays, feeds them to two WheelViews and seeds the static selectedPort. Null or empty lists get
 * a centered text view instead of a list, except where a method dereferences the list first.
 */
package com.quavavel.haiyunquan.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.ReporterAdapter;
import com.quavavel.haiyunquan.adapter.ShipUserAdapter;
import com.quavavel.haiyunquan.entity.ShipUserEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.WheelDialog;
import com.quavavel.haiyunquan.ui.wheel.WheelView;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.HashMap;

public class ShipDialogs {

	/**
	 * Groups are separated by '|' and names by ','; the first name of a group is its title and the
	 * rest are its ports. Groups with one name such as "日韩" have no ports and are dropped by
	 * setupPortPicker, so of these 13 groups only the first 6 (渤海 to 珠江) reach the wheels.
	 */
	public static String portAreas = "渤海,丹东,大连,营口,鲅鱼圈,锦州,葫芦岛,秦皇岛,唐山,京唐,曹妃甸,黄骅,天津,新港,东营,潍坊,莱州,龙口,蓬莱,烟台,威海|黄海,龙眼,石岛,海阳,青岛,日照,岚山,连云港,淮安,盐城,大丰|东海,上海,宝山,黄浦江,江漕泾,金山,外高桥,洋山,嘉兴,乍浦,舟山,宁波,台州,温州,宁德,福州,福清湾,肖厝,秀屿,湄洲湾,东吴,斗尾,泉州,厦门,漳州,东山岛|南海,潮州,揭阳,汕头,汕尾,惠州,香港,深圳,盐田,妈湾,赤湾,蛇口,澳门,珠海,高栏,九州,阳江,茂名,湛江,霞海,海安,海口,三亚,八所,洋浦,北海,钦州,防城港|长江,苏州,太仓,常熟,张家港,南通,常州,江阴,靖江,泰州,镇江,仪征,扬州,南京,马鞍山,芜湖,巢湖,合肥,铜陵,池州,安庆,九江,武穴,黄石,鄂州,黄冈,武汉,岳阳,荆州,宜昌,万州,涪陵,重庆,泸州,宜宾|珠江,中山,东莞,江门,新会,广州,南沙,黄埔,佛山,肇庆,云浮,梧州,贵港|日韩|东南亚|澳洲|中东|非洲|欧洲|美洲";
	public static String cargoTypes = "散货,煤炭,散装水泥,矿石,粮食,其它散货|杂货,钢材,木材,袋装水泥,其它杂货|液货,原油,成品油,重油,沥青,LNG,LPG,液体化学品,其它液货";
	public static String shipRoutes = "南北线,东北-沪浙,东北-福建,东北-粤桂,东北-海南,华北-沪浙,华北-福建,华北-粤桂,华北-海南,山东-沪浙,山东-福建,山东-粤桂,山东-海南,连云港-沪浙,连云港-福建,连云港-粤桂,连云港-海南|北进江,东北-南京以下,东北-南京以上,华北-南京以下,华北-南京以上,山东-南京以下,山东-南京以上,连云港-南京以下,连云港-南京以上|南进江,沪浙-南京以下,沪浙-南京以上,福建-南京以下,福建-南京以上,粤桂-南京以下,粤桂-南京以上,海南-南京以下,海南-南京以上|北方海域,东北,华北,山东,连云港|南方海域,沪浙,福建,粤桂,海南|长江内河,上海,江苏,安徽,江西,湖南,湖北,重庆,四川|珠江内河,珠江口,佛山,肇庆,云浮,梧州,贵港,南宁|京杭运河,济宁,徐州,无锡,杭州,蚌埠";
	/**
	 * No '|' here, so splitting gives one group: title "外贸" with the three ports 中日韩, 东南亚 and 全球.
	 */
	public static String tradeRegions = "外贸,中日韩,东南亚,全球";
	public static String cargoKinds = "散货,煤炭,水泥,矿石,矿粉,粮食,化肥,饲料,化工,橡胶,塑料,其它散货|杂货,钢材,木材,建材,五金,设备,其它杂货|液货,原油,成品油,重油,沥青,LNG,LPG,食用油,液化品,其它液货|其它货,鲜活,冷藏,车辆,其它";
	public static String shipTypes = "散货船,普通散货船,集散两用船,自卸散货船,其它散货船|液货船,成品油船,原油船,重油船,沥青船,液体化学品船,液体硫磺船,食用油船,LNG船,LPG船,其它液货船|干货船,一般干货船,其它干货船|其它船,驳船,冷藏船,滚装船,其它船";
	/**
	 * Static, so one value is shared by every picker; it stays null until setupPortPicker runs,
	 * which sets it to the first port of the first area.
	 */
	static String selectedPort;

	/**
	 * set_state "0" means not set: the box is unchecked and the port button is disabled. Any other
	 * value checks the box and enables the button, labelled with set_port_name or the placeholder
	 * when that is null or empty. set_state must be non-null because equals is called on it.
	 */
	public static void showEmptyPortDialog(final Context context, final String empty,final String set_state, 
			String set_port_name, final int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 LinearLayout layout = (LinearLayout)inflater.inflate(R.layout.item_ship_my_set_port, null);
		 final CheckBox empty_checkbox=(CheckBox) layout.findViewById(R.id.checkBox_item_ship_my_set_port);
		 final Button empty_port_button=(Button) layout.findViewById(R.id.button_item_ship_my_set_port);
		 if (set_state.equals("0")) {
			
			empty_checkbox.setChecked(false);
			empty_port_button.setText("设置空船港口");
			empty_port_button.setEnabled(false);
		}else {
			empty_checkbox.setChecked(true);
			if (TextUtils.isEmpty(set_port_name)) {
				empty_port_button.setText("设置空船港口");
			}else {
				empty_port_button.setText(set_port_name);
			}
			empty_port_button.setEnabled(true);
		}
		 // Both listeners receive the live views, so the checkbox state and button text are read
		 // at click time rather than copied here.
		 empty_checkbox.setOnCheckedChangeListener(new PortButtonToggleListener(empty_port_button));
		 empty_port_button.setOnClickListener(new PortPickerClickListener(context, empty_port_button));
		 // The confirm listener gets the checkbox and button plus empty and position, so the saved
		 // result comes from whatever the user left in those two views.
		 new AlertDialog.Builder(context).setTitle("设置为待揽货").setView(layout)
			.setPositiveButton("确定", new PortConfirmListener(empty_checkbox, empty_port_button, 
					context, empty, position)).setNegativeButton("取消", new DialogKeepOpenListener()).create().show();
	}

	/**
	 * A null or empty list shows "暂无关注人" in a 20sp centered TextView; otherwise a list backed by
	 * ReporterAdapter is shown.
	 */
	public static void showFollowers(Context context, ArrayList<UserEntity> followers) {
		HashMap<String,Bitmap> hashMap = new HashMap<String,Bitmap>();
		final ReporterAdapter follower_adapter = new ReporterAdapter(context, followers, hashMap);
		// The handler wraps the adapter and is created before the loop so every loader thread
		// started below can post to it.
		OwnerListRefreshHandler handler = new OwnerListRefreshHandler(follower_adapter);
		ListView follower_listview=new ListView(context);
		TextView follower_orno=new TextView(context);
		if (followers!=null&&followers.size()>0) {
			follower_listview=new ListView(context);
			Bitmap follower_bmp=null;
			for (UserEntity userEntity : followers) {
				// The map starts empty, so this lookup only hits for a repeated user id, which
				// finds the bitmap stored for its first occurrence and skips both file reads.
				follower_bmp=hashMap.get(userEntity.getUser_id());
				if (follower_bmp==null) {
					// Lookup order is headPath + user id, then cargoHeadPath + user id, then a
					// network thread; only the last case leaves the map without an entry for now.
					follower_bmp=AppHelper.decodeBitmapFile(AppHelper.headPath+userEntity.getUser_id());
				}
				if (follower_bmp== null) {
					follower_bmp=AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+userEntity.getUser_id());
				}
				if (follower_bmp==null) {
					Thread fans_thread = new Thread(new HeadImageLoadTask(userEntity, hashMap, handler));
					fans_thread.start();
				}else {
					// Local hits are rounded before they are stored, so the adapter only finds
					// rounded bitmaps under a user id in the map.
					Bitmap followerBitMap = AppHelper.toRoundedBitmap(follower_bmp);
	            	hashMap.put(userEntity.getUser_id(), followerBitMap);
				}
			}
			follower_listview.setOnItemClickListener(new FansInfoClickListener(context));
			follower_listview.setAdapter(follower_adapter);
			new AlertDialog.Builder(context).setTitle("关注人列表").setView(follower_listview).setPositiveButton("确定", null).create().show();
		}else {
			follower_orno.setText("暂无关注人");
			follower_orno.setTextSize(20);
			follower_orno.setGravity(Gravity.CENTER);
			new AlertDialog.Builder(context).setTitle("关注人列表").setView(follower_orno).setPositiveButton("确定", null).create().show();
		}
	}

	/**
	 * Unlike showFollowers there is no null check: inquirers must be non-null, and an empty list
	 * shows "无询盘人".
	 */
	public static void showInquirers(Context context, ArrayList<UserEntity> inquirers) {
		if (inquirers.size()>0) {
			HashMap<String,Bitmap> hashMap = new HashMap<String,Bitmap>();
			ReporterAdapter reporterAdapter = new ReporterAdapter(context, inquirers, hashMap);
			AdapterRefreshHandler handler = new AdapterRefreshHandler(reporterAdapter);
			for (UserEntity userEntity : inquirers) {
				Bitmap headBitmap = hashMap.get(userEntity.getUser_id());
				if (headBitmap == null) {
					headBitmap = AppHelper.decodeBitmapFile(AppHelper.headPath+userEntity.getUser_id());
				}
				if (headBitmap== null) {
					headBitmap = AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+userEntity.getUser_id());
				}
				if (headBitmap == null) {
					Thread userHeadTask = new Thread(new UserHeadLoader(userEntity, hashMap, handler));
					userHeadTask.start();
				}else {
					Bitmap headBitmap_round = AppHelper.toRoundedBitmap(headBitmap);
					hashMap.put(userEntity.getUser_id(), headBitmap_round);
				}
			}
			ListView inquirersListView = new ListView(context);
			inquirersListView.setAdapter(reporterAdapter);
			// Rows here open ChatClickListener, which gets only the context; the other list
			// dialogs use their own click listener classes.
			inquirersListView.setOnItemClickListener(new ChatClickListener(context));
			new AlertDialog.Builder(context).setTitle("询盘人").setView(inquirersListView).setPositiveButton("确定", null).create().show();
		}else {
			TextView orno = new TextView(context);
			orno.setText("无询盘人");
			orno.setTextSize(20);
			orno.setGravity(Gravity.CENTER);
			new AlertDialog.Builder(context).setTitle("询盘人").setView(orno).setPositiveButton("确定", null).create().show();
		}
	}
	
	/**
	 * A null list is treated as a failed fetch and only shows a toast; an empty list still opens a
	 * dialog with "暂无举报".
	 */
	public static void showReporters(Context context, ArrayList<UserEntity> reporters) {
		if (reporters!=null) {
			if (reporters.size()>0) {
				HashMap<String,Bitmap> hashMap = new HashMap<String,Bitmap>();
				ReporterAdapter reporterAdapter = new ReporterAdapter(context, reporters, hashMap);
				CastListRefreshHandler castListRefreshHandler= new CastListRefreshHandler(reporterAdapter);
				for (UserEntity userEntity : reporters) {
					Bitmap bitmap = hashMap.get(userEntity.getUser_id());
					if (bitmap==null) {
						bitmap = AppHelper.decodeBitmapFile(AppHelper.headPath+userEntity.getUser_id());
					}
					if (bitmap== null) {
						bitmap = AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+userEntity.getUser_id());
					}
					if (bitmap == null) {
						Thread thread = new Thread(new HeadImageFetchTask(userEntity, hashMap, castListRefreshHandler));
						thread.start();
					}else {
						Bitmap roundBitMap = AppHelper.toRoundedBitmap(bitmap);
						hashMap.put(userEntity.getUser_id(), roundBitMap);
					}
				}
				ListView reportListView = new ListView(context);
				reportListView.setAdapter(reporterAdapter);
				// This listener also receives the reporters list, so a tapped row can be resolved
				// back to its entity.
				reportListView.setOnItemClickListener(new ReportInfoClickListener(context,reporters));
				new AlertDialog.Builder(context).setTitle("举报人").setView(reportListView).setPositiveButton("确定", null).create().show();
			}else {
				TextView reportor = new TextView(context);
				reportor.setText("暂无举报");
				reportor.setTextSize(20);
				reportor.setGravity(Gravity.CENTER);
				new AlertDialog.Builder(context).setTitle("举报人").setView(reportor).setPositiveButton("确定", null).create().show();
			}
		}else {
			AppHelper.showToast(context, "获取举报信息失败");
		}
	}

	/**
	 * ship_owners must be non-null. AppHelper.headUserIds is reassigned on every call, before the
	 * adapter is built.
	 */
	public static void showShipOwners(Context context, ArrayList<ShipUserEntity> ship_owners, final String mapkey_title) {
		if (ship_owners.size()>0) {
			ListView shipOwnerlv = new ListView(context);
			AppHelper.headUserIds=AppHelper.getUserIds(context);
			HashMap<String,Bitmap> hashMap = new HashMap<String,Bitmap>();
			// The adapter and the loader threads share hashMap, so an avatar stored by a thread
			// becomes visible to the adapter once the handler refreshes it.
			final ShipUserAdapter shipOwnerAdapter = new ShipUserAdapter(context, ship_owners, hashMap);
			MessageRefreshHandler handler = new MessageRefreshHandler(shipOwnerAdapter);
			for (ShipUserEntity shipUserEntity : ship_owners) {
				Bitmap bitmap = hashMap.get(shipUserEntity.getUser_id());
				if (bitmap == null) {
					bitmap = AppHelper.decodeBitmapFile(AppHelper.headPath+shipUserEntity.getUser_id());
				}
				if (bitmap== null) {
					bitmap = AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+shipUserEntity.getUser_id());
				}
				if (bitmap==null) {
					Thread shipUserHeadThread = new Thread(new ShipUserHeadLoader(shipUserEntity, hashMap, handler));
					shipUserHeadThread.start();
				}else {
					Bitmap headBitmap_round = AppHelper.toRoundedBitmap(bitmap);
					hashMap.put(shipUserEntity.getUser_id(), headBitmap_round);
				}
			}
			shipOwnerlv.setAdapter(shipOwnerAdapter);
			// mapkey_title is passed through unchanged to the row click listener.
			shipOwnerlv.setOnItemClickListener(new OwnerInfoClickListener(mapkey_title,context));
			new AlertDialog.Builder(context).setTitle("船东/经营人/揽货人").setView(shipOwnerlv).setPositiveButton("确定", null).create().show();
		}else {
			TextView orNo = new TextView(context);
			orNo.setText("无船东/经营人/揽货人");
			orNo.setTextSize(20);
			orNo.setGravity(Gravity.CENTER);
			new AlertDialog.Builder(context).setTitle("船东/经营人/揽货人").setView(orNo).setPositiveButton("确定", null).create().show();
		}
	}

	/**
	 * Inflates the picker layout, wraps it in a WheelDialog with Theme_dialog, wires the wheels
	 * and buttons through setupPortPicker, and only then shows the dialog. button is the view
	 * handed on to the confirm listener.
	 */
	public static void showPortPicker(String areaNames, final Context context, Button button) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.item_wheel_ship_port, null);
		final Dialog shipPortDialog = new WheelDialog(context, R.style.Theme_dialog, view);
		setupPortPicker(context, areaNames, view, shipPortDialog, button);
		shipPortDialog.show();
	}
	
	// areaNames holds groups separated by '|'; the first entry of each group is the area title, the rest are its ports
	public static void setupPortPicker(Context context, String areaNames, View view, Dialog shipPortDialog, Button button) {
		final Button shipPortOkButton = (Button) view.findViewById(R.id.button_ok);
		Button shipPortCancelButton = (Button) view.findViewById(R.id.button_cancel);
		String[] areasStrings = areaNames.split("\\|");
		ArrayList<String[]> areasArray= new ArrayList<String[]>();
		for (int i = 0; i < areasStrings.length; i++) {
			String[] areainfoNames = areasStrings[i].split(",");
			// Groups without a comma are dropped here, which also keeps every row built below
			// non-empty.
			if (areainfoNames.length>1) {
				areasArray.add(areainfoNames);
			}
		}
		WheelView portAreaWheelView = (WheelView)view.findViewById(R.id.wheelView_ship_area);
		String[] titles = new String[areasArray.size()];
		for (int i = 0; i < titles.length; i++) {
			titles[i]=areasArray.get(i)[0];
		}
		portAreaWheelView.setVisibleItems(5);
		portAreaWheelView.setAdapter(new ArrayWheelAdapter(titles));
		// Needs at least one group with a title and one port; otherwise areasArray is empty and
		// get(0) throws IndexOutOfBoundsException.
		int maxArea = areasArray.get(0).length;
		for (int i = 1; i < areasArray.size(); i++) {
			if (maxArea<areasArray.get(i).length) {
				maxArea=areasArray.get(i).length;
			}
		}
		// maxArea counts the title too, so for tradeRegions lengths is {1, 4}.
		int[] lengths = new int[]{areasArray.size(),maxArea};
		// Each row of this rectangular allocation is replaced below by an array sized to its own
		// port count, so the rows end up with different lengths.
		String [][]portsNames = (String[][]) Array.newInstance(String.class, lengths);
		for (int i = 0; i < areasArray.size(); i++) {
			// Ports are the entries after the title: a group of n names gives n-1 ports, e.g.
			// tradeRegions' row 0 holds 3 ports.
			String[] ports = new String[areasArray.get(i).length-1];
			for (int j = 0; j < areasArray.get(i).length-1; j++) {
				ports[j]=areasArray.get(i)[j+1];
			}
			portsNames[i]=ports;
		}
		WheelView portsWheel = (WheelView)view.findViewById(R.id.wheelView_ship_port);
		portsWheel.setVisibleItems(7);
		// The port wheel starts on the first area's ports to match the area wheel's first item.
		portsWheel.setAdapter(new ArrayWheelAdapter(portsNames[0]));
		portsWheel.setCurrentItem(0);
		// This listener gets the port wheel and the whole table, so a change on the area wheel can
		// refill the port wheel from portsNames.
		portAreaWheelView.addChangingListener(new WheelOptionsChangeListener(portsWheel, portsNames));
		portAreaWheelView.setCurrentItem(0);
		portsWheel.setCurrentItem(0);
		// With both wheels at item 0 this reads portsNames[0][0], e.g. 丹东 for portAreas, so
		// selectedPort holds a port even if the user never moves a wheel.
		selectedPort=portsNames[portAreaWheelView.getCurrentItem()][portsWheel.getCurrentItem()];	
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// One listener instance is added to both wheels and holds both wheels and the table, so a
		// change on either wheel can be resolved from the two current indices.
		WheelPortChangeListener portChangeListener = new WheelPortChangeListener(portsNames, portAreaWheelView, portsWheel);
		portAreaWheelView.addChangingListener(portChangeListener);
		portsWheel.addChangingListener(portChangeListener);
		// The confirm listener gets the caller's button and the dialog; cancel only gets the
		// dialog.
		shipPortOkButton.setOnClickListener(new PortSelectConfirmListener(button, shipPortDialog));
		shipPortCancelButton.setOnClickListener(new DialogDismissListener(shipPortDialog));
	}

	/**
	 * A null or empty reports list shows "暂无举报" instead of a list. tag chooses the positive
	 * button: "0" offers 举报 and "1" offers 取消举报. tag must be non-null, and any other value leaves
	 * the dialog without a title or buttons.
	 */
	public static void showFakeCargoReport(final Context context,ArrayList<UserEntity> reports,final int position, String tag) {
		AlertDialog.Builder actionBuilder;
		if (reports!=null&&reports.size()>0) {
			HashMap<String,Bitmap> hashMap = new HashMap<String,Bitmap>();
			ReporterAdapter reporterAdapter = new ReporterAdapter(context, reports, hashMap);
			SharedListRefreshHandler refreshHandler = new SharedListRefreshHandler(reporterAdapter);
			for (UserEntity reportEntity : reports) {
				Bitmap bitmap = hashMap.get(reportEntity.getUser_id());
				if (bitmap == null) {
					bitmap = AppHelper.decodeBitmapFile(AppHelper.headPath+reportEntity.getUser_id());
				}
				if (bitmap== null) {
					bitmap = AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+reportEntity.getUser_id());
				}
				if (bitmap == null) {
					Thread shareuserLoader = new Thread(new HeadImageTask(reportEntity, hashMap, refreshHandler));
					shareuserLoader.start();
				}else {
					Bitmap bitmap_round = AppHelper.toRoundedBitmap(bitmap);
					hashMap.put(reportEntity.getUser_id(),bitmap_round);
				}
			}
			ListView isFakeCargolv= new ListView(context);
			isFakeCargolv.setOnItemClickListener(new ReportClickListener(context));
			isFakeCargolv.setAdapter(reporterAdapter);
			// Only the view is set here; title and buttons are added after the branch so both the
			// list and the empty-text cases get the same tag handling.
			actionBuilder = new AlertDialog.Builder(context).setView(isFakeCargolv);
		}else {
			TextView reportor = new TextView(context);
			reportor.setText("暂无举报");
			reportor.setTextSize(20);
			reportor.setGravity(Gravity.CENTER);
			actionBuilder = new AlertDialog.Builder(context).setView(reportor);
		}
		// The two checks are separate ifs, but at most one can match, since a string cannot equal
		// both "0" and "1".
		if (tag.equals("0")) {
			actionBuilder.setTitle("虚假货盘举报").setPositiveButton("举报",new ReportDialogListener(position,context)).setNegativeButton("取消", null);
		}
		if (tag.equals("1")) {
			actionBuilder.setTitle("虚假货盘举报").setPositiveButton("取消举报", new ReportDialogConfirmListener(position,context)).setNegativeButton("取消", null);
		}
		actionBuilder.create().show();
	}

	/**
	 * Same flow as showFakeCargoReport, but with a different handler, loader and listener classes.
	 * Here ReportInfoClickListener is given only the context, not the list as in showReporters.
	 */
	public static void showFakeCargoReportAlt(final Context context,  ArrayList<UserEntity> reports, final int position, String tag) {
		AlertDialog.Builder actionBuilder;
		if (reports!=null&&reports.size()>0) {
			HashMap<String,Bitmap> hashMap = new HashMap<String,Bitmap>();
			ReporterAdapter reporterAdapter = new ReporterAdapter(context, reports, hashMap);
			AllCastRefreshHandler handler = new AllCastRefreshHandler(reporterAdapter);
			for (UserEntity reportEntity : reports) {
				Bitmap bitmap = hashMap.get(reportEntity.getUser_id());
				if (bitmap == null) {
					bitmap = AppHelper.decodeBitmapFile(AppHelper.headPath+reportEntity.getUser_id());
				}
				if (bitmap== null) {
					bitmap = AppHelper.decodeBitmapFile(AppHelper.cargoHeadPath+reportEntity.getUser_id());
				}
				if (bitmap == null) {
					Thread castUserHeadTask = new Thread(new UserAvatarLoader(reportEntity, hashMap, handler));
					castUserHeadTask.start();
				}else {
					Bitmap bitmap_round = AppHelper.toRoundedBitmap(bitmap);
					hashMap.put(reportEntity.getUser_id(),bitmap_round);
				}
			}
			ListView isFakeCargolv= new ListView(context);
			isFakeCargolv.setOnItemClickListener(new ReportInfoClickListener(context));
			isFakeCargolv.setAdapter(reporterAdapter);
			actionBuilder = new AlertDialog.Builder(context).setView(isFakeCargolv);
		}else {
			TextView reportor = new TextView(context);
			reportor.setText("暂无举报");
			reportor.setTextSize(20);
			reportor.setGravity(Gravity.CENTER);
			actionBuilder = new AlertDialog.Builder(context).setView(reportor);
		}
		if (tag.equals("0")) {
			actionBuilder.setTitle("虚假货盘举报").setPositiveButton("举报",new ReportActionClickListener(position,context)).setNegativeButton("取消", null);
		}
		if (tag.equals("1")) {
			actionBuilder.setTitle("虚假货盘举报").setPositiveButton("取消举报", new ReportActionDialogListener(position,context)).setNegativeButton("取消", null);
		}
		actionBuilder.create().show();
	}

	/**
	 * position identifies the collected item and is handed to DeleteCollectClickListener; the 取消
	 * button has no listener, so it only closes the dialog.
	 */
	public static void showCancelCollectDialog(Context context,final int position) {
		new AlertDialog.Builder(context).setTitle("取消收藏").setMessage("确定取消收藏该货盘吗？")
		.setPositiveButton("确定", new DeleteCollectClickListener(position,context)).setNegativeButton("取消", null).create().show();
	}
}
