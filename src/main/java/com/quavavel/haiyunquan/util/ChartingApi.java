/*
 * Wraps the app's remote calls as static methods. Each builds a form map, sends it through the
 * HttpHelper singleton (postForm, or httpGet for a few), parses the JSON reply with org.json and
 * returns entities, lists, strings or a status number. Most chartering calls carry a "cmd" name
 * plus the session value AppHelper.labelText under "sid", and login stores that value, so login
 * has to succeed before the session-bound calls are sent with a session value; the chat calls send
 * user ids instead. Several fetches also write shared state back into AppHelper: sync times, the
 * message tick, deleted ship ids and the current user. The cargo and my-ship fetches also start a
 * background task with the caller's Dao. Errors raised inside each try block are caught and
 * printed, so callers see a default code, null or a partly built result instead of an exception.
 */
package com.quavavel.haiyunquan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.activity.MyFleetDetailActivity;
import com.quavavel.haiyunquan.activity.OneShipTrackActivity;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.AddUserEntity;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.MyFleetBasicEntity;
import com.quavavel.haiyunquan.entity.MyFleetOperationsEntity;
import com.quavavel.haiyunquan.entity.MyFleetSpecialEntity;
import com.quavavel.haiyunquan.entity.OneShipMapEntity;
import com.quavavel.haiyunquan.entity.OneShipTrackEntity;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.entity.ShipQueryEntiy;
import com.quavavel.haiyunquan.entity.ShipUserEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.map.HttpHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields of its own; every method is static and shares state only through AppHelper and
 * MyFleetDetailActivity's static lists, and moveFriendGroup is the only synchronized member.
 */
public class ChartingApi {

	/**
	 * 新建货盘
	 */
	public static int addCargo(CargoEntity entity) {
		// 9 is what callers get when the reply is empty or not valid JSON; otherwise the server's
		// status number comes back unchanged. Only JSONException is caught here, so a null entity
		// or an exception thrown by postForm reaches the caller.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "AddCargo");
		map.put("sid", AppHelper.labelText);
		// Entity values are put in as returned by the getters, without the empty-to-""
		// substitution that saveMyInfo applies to its fields.
		map.put("CargoId", entity.getCargo_id());
		map.put("Category", entity.getCategory());
		map.put("Category2", entity.getCategory2());
		map.put("Quantity", entity.getQuantity());
		map.put("Unit", entity.getUnit());
		map.put("StartArea", entity.getStart_area());
		map.put("StartPort", entity.getStart_port());
		map.put("EndArea", entity.getEnd_area());
		map.put("EndPort", entity.getEnd_port());
		map.put("StartDate", entity.getStart_date());
		map.put("Days", entity.getDays());
		map.put("CargoType", entity.getCargo_type());
		map.put("PublicType", entity.getPublic_type());
		String response = HttpHelper.getInstance().postForm(
				"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return status;
	}

	/**
	 * 保存资料
	 */
	public static int saveMyInfo(UserEntity entity) {
		// Each optional profile field goes through TextUtils.isEmpty, so null and "" both become
		// "" before entering the form map, while UserId is sent exactly as the entity holds it.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "SaveMyInfo");
		map.put("sid", AppHelper.labelText);
		map.put("UserId", entity.getUser_id());
		map.put("Sign",
				TextUtils.isEmpty(entity.getSign()) ? "" : entity.getSign());
		map.put("Mobile",
				TextUtils.isEmpty(entity.getMobile()) ? ""
						: entity.getMobile());
		map.put("Phone",
				TextUtils.isEmpty(entity.getPhone()) ? "" : entity.getPhone());
		map.put("Email",
				TextUtils.isEmpty(entity.getEmail()) ? "" : entity.getEmail());
		map.put("Address",
				TextUtils.isEmpty(entity.getAddress()) ? "" : entity
						.getAddress());
		map.put("IdentityTag",
				TextUtils.isEmpty(entity.getIdentity_tag()) ? ""
						: entity.getIdentity_tag());
		map.put("BusinessExtent",
				TextUtils.isEmpty(entity.getBusiness_extent()) ? ""
						: entity.getBusiness_extent());
		map.put("CargoCategory",
				TextUtils.isEmpty(entity.getCargo_category()) ? ""
						: entity.getCargo_category());
		map.put("Department",
				TextUtils.isEmpty(entity.getDepartment()) ? "" : entity
						.getDepartment());
		map.put("JobTitle",
				TextUtils.isEmpty(entity.getJob_title()) ? "" : entity
						.getJob_title());
		// Any exception from the post or the parse falls to the catch and yields 9; a non-empty
		// reply yields its status field, which must exist or the lookup throws and 9 is returned.
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				return job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 9;
	}

	/**
	 * 设置在线状态
	 */
	public static int setOnlineStatus(String uid, String status) {
		// Talks to the chat endpoint, which identifies the user by uid rather than the sid session
		// value. fetchMessages calls this with "1" when the chat service answers 11, and only
		// retries its fetch when this returns 0.
		int result = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", uid);
		map.put("status", status);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://im.vessel.example/chat/setonline.ashx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				result = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 新建船舶
	 */
	public static int addShip(String usership_id,
			ArrayList<String> basicValues, ArrayList<String> operationnsValues,
			ArrayList<String> operationsNames, MyFleetSpecialEntity special,
			ArrayList<String> specialValues) {
		// Reads fixed positions from the caller's lists: operationnsValues needs at least 16
		// entries and basicValues at least 6. Too short a list throws IndexOutOfBoundsException
		// before the try block, and it reaches the caller.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "AddShip");
		map.put("sid", AppHelper.labelText);
		map.put("ShipId", usership_id);

		// Indices 1 to 15 follow the same order getShipInfo uses for each operations row, where
		// index 0 is the owner name and is not sent here, so a change to one order has to be made
		// in the other too.
		map.put("ActualDWT", operationnsValues.get(1));
		map.put("MaxHatchSize", operationnsValues.get(2));
		map.put("FullSpeed", operationnsValues.get(3));
		map.put("EmptySpeed", operationnsValues.get(4));
		// Inverse of getShipInfo, which shows an Association of "1" as "有"; any other text, such
		// as "" or "0", is forwarded as entered.
		if (operationnsValues.get(5).equals("有")) {
			map.put("Association", "1");
		} else {
			map.put("Association", operationnsValues.get(5));
		}
		map.put("DomesticPort", operationnsValues.get(6));
		map.put("ForeignLine", operationnsValues.get(7));
		map.put("CustomCargo", operationnsValues.get(8));
		map.put("HeavyOilCategory", operationnsValues.get(9));
		map.put("FullHeavyOilConsume", operationnsValues.get(10));
		map.put("EmptyHeavyOilConsume", operationnsValues.get(11));
		map.put("LightOilCategory", operationnsValues.get(12));
		map.put("AEOilConsume", operationnsValues.get(13));
		map.put("MEOilConsume", operationnsValues.get(14));
		map.put("LubeConsume", operationnsValues.get(15));
		// mm gathers the ship-type specific properties; they are not sent as separate form fields
		// but serialized together into the single SpecificProperty value below.
		HashMap<String, String> mm = new HashMap<String, String>();
		// basicValues index 5 goes through the same three-way split getShipInfo applies to
		// ShipTypes at list0a index 5. A type in dataShipType sends the seven cargo flags from
		// specialValues 0 to 6. A type in dataElseShipType sends RefationType, and only for "冷藏船".
		// Any other non-empty type sends the hull, flash point and heating entries. An empty type
		// adds nothing to mm from this block.
		if (!basicValues.get(5).equals("")) {
			if (MyFleetDetailActivity.dataShipType.contains(basicValues.get(5))) {
				mm.put("Hatch", specialValues.get(0));
				mm.put("Cement", specialValues.get(1));
				mm.put("Bulk", specialValues.get(2));
				mm.put("Ore", specialValues.get(3));
				mm.put("Coal", specialValues.get(4));
				mm.put("Timber", specialValues.get(5));
				mm.put("Car", specialValues.get(6));
			} else if (MyFleetDetailActivity.dataElseShipType.contains(basicValues
					.get(5))) {
				if (basicValues.get(5).equals("冷藏船")) {
					mm.put("RefationType", specialValues.get(0));
				}
			} else {
				mm.put("DoubleHull", specialValues.get(0));
				mm.put("FlashPoint", specialValues.get(1));
				// When the special entity holds "是", Heating and HeatingValue both come from that
				// entity; any other case sends specialValues index 2 as Heating and leaves
				// HeatingValue out.
				if ("是".equals(special.getHeating())) {
					mm.put("Heating", special.getHeating());
					mm.put("HeatingValue", special.getHeatingValue());
				} else
					mm.put("Heating", specialValues.get(2));
			}
		}
		// Adds GaugeValue at most once: the comma-separated ports at operationnsValues index 6 are
		// checked in order against MyFleetDetailActivity.data, and the value's position is found
		// by the label "水尺" in operationsNames, which therefore has to run parallel to
		// specialValues. For "A,B" with only B listed, A is skipped, B matches, the value is
		// copied and both loops stop.
		if (!operationnsValues.get(6).equals("")) {
			String add[];
			add = operationnsValues.get(6).split(",");
			for (int j = 0; j < add.length; j++) {
				if (MyFleetDetailActivity.data.contains(add[j])) {
					for (int a = 0; a < operationsNames.size(); a++) {
						if (operationsNames.get(a).equals("水尺")) {
							mm.put("GaugeValue", specialValues.get(a));
							break;
						}
					}
					break;
				}
			}
		}

		// The cargo pieces at index 8 are tested with String.contains on the literal "水泥,矿粉", a
		// substring test, so either word matches, as does any piece found inside that text. On the
		// first match Pubch is copied from the special entity, PubchVal only when Pubch is "无",
		// and Seal from the slot right after the "打孔" label.
		if (!operationnsValues.get(8).equals("")) {
			String add[];
			add = operationnsValues.get(8).split(",");
			for (int j = 0; j < add.length; j++) {
				if (("水泥,矿粉".contains(add[j]))) {
					for (int a = 0; a < operationsNames.size(); a++) {
						if (operationsNames.get(a).equals("打孔")) {
							mm.put("Pubch", special.getPubch());
							if ("无".equals(special.getPubch()))
								mm.put("PubchVal", special.getPubchVal());
							mm.put("Seal", specialValues.get(a + 1));
						}
					}
					break;
				}
			}
		}
		// getMapString turns mm into the inner text; the braces are added here and the whole is
		// passed through Uri.encode, so SpecificProperty enters the form already percent-encoded.
		// An empty mm still sends an encoded pair of braces.
		String mData = MyFleetDetailActivity.getMapString(mm);
		map.put("SpecificProperty", Uri.encode("{" + mData + "}"));
		// Reply handling matches saveMyInfo: 9 for no reply or any exception, otherwise the status
		// field.
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				return job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 9;
	}

	/**
	 * 发消息接口，成功时返回消息ID号
	 */
	public static String sendMessage(MessageEntity entity) {
		// Yields the id only for status 0, turned into text, for example 1024 becomes "1024". Any
		// other status, an empty reply or bad JSON leaves null. arrive is fixed at "1", and only
		// JSONException is caught, so a null entity throws to the caller.
		String result = null;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("from", entity.getFrom());
		map.put("to", entity.getTo());
		map.put("fromname", entity.getFrom_name());
		map.put("toname", entity.getTo_name());
		map.put("Text", entity.getContent());
		map.put("remark", entity.getRemark());
		map.put("ext", entity.getExt());
		map.put("arrive", "1");
		String response = HttpHelper.getInstance().postForm(
				"http://im.vessel.example/chat/postMsg.ashx", map, "UTF-8");
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					result = job.getLong("id") + "";
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String saveShipPort(String shipid, String freeport,
			String freeenable) {
		// Returns the server's UpdateTime text on status 0 and null in every other case, so a
		// non-null result is the success signal. FreePort is left out when empty, while FreeEnable
		// is always put in.
		String update = null;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "SaveShipPort");
		map.put("sid", AppHelper.labelText);
		map.put("ShipId", shipid);
		if (!TextUtils.isEmpty(freeport)) {
			map.put("FreePort", freeport);
		}
		map.put("FreeEnable", freeenable);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					update = job.getString("UpdateTime");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return update;
	}

	/**
	 * 获取新消息接口
	 */
	public static ArrayList<MessageEntity> fetchMessages(Context mContext,
			String tick) {
		// Returns null for an empty or unparsable reply, for status 10 and for statuses other than
		// 0 and 11. Status 0 gives a list, possibly empty. Status 11 gives whatever the retried
		// fetch returns. AppHelper.currentUser is read before the try block, so it has to be set
		// or a NullPointerException reaches the caller.
		ArrayList<MessageEntity> list = null;
		HashMap<String, String> map = new HashMap<String, String>();
		UserEntity entity = AppHelper.currentUser;
		map.put("uid", entity.getUser_id());
		// The tick sent is always AppHelper.messageTick, which the status 0 branch below advances,
		// so each successful fetch moves the next request forward.
		map.put("tick", AppHelper.messageTick);
		String response = null;
		try {
			response = HttpHelper.getInstance().postForm(
					"http://im.vessel.example/chat/getMsg.ashx", map, "UTF-8");
			// The broadcast goes out for any non-null reply, before the status is read, so it is
			// sent even when the body is empty or carries an error status.
			if (response != null) {
				Intent intent = new Intent("com.quavavel.haiyunquan.maincast");
				intent.putExtra("action_type", "show_time");
				mContext.sendBroadcast(intent);
			}
			System.err.println(response);
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				// Returning here skips parsing, so a 10 reply yields null and leaves the tick
				// where it was.
				if (status == 10) {
					return list;
				}
				// Status 11 marks the client online through setOnlineStatus(sysId, "1") and, only
				// if that returns 0, fetches again with the current tick. Each further 11 reply
				// repeats the pair one call deeper; a non-zero result from setOnlineStatus ends it
				// with null.
				if (status == 11) {
					int a = ChartingApi.setOnlineStatus(AppHelper.sysId, "1");
					if (a == 0) {
						list = fetchMessages(mContext, AppHelper.messageTick);
					}
				}
				// The tick is moved forward in memory first and then written to the ConfigEntity
				// row through the ORMLite Dao. A SQLException from that write is caught on its
				// own, so the messages are still parsed and returned even if the stored tick lags
				// behind the one in memory.
				if (status == 0) {
					AppHelper.messageTick = job.getString("tick");
					try {
						AppHelper.config.setTick(AppHelper.messageTick);
						DatabaseHelper.getDao(mContext, ConfigEntity.class)
								.update(AppHelper.config);
					} catch (SQLException e1) {
						e1.printStackTrace();
					}
					list = new ArrayList<MessageEntity>();
					// org.json's get throws for a missing key rather than returning null, so a
					// reply without "chat" jumps to the outer catch and the method returns the
					// empty list already created. A JSON null or an empty array is skipped by the
					// two string checks.
					if (job.get("chat") != null
							&& !job.get("chat").toString().equals("null")
							&& !job.get("chat").toString().equals("[]")) {
						JSONArray chat = job.getJSONArray("chat");
						if (chat != null && chat.length() > 0) {
							for (int i = 0; i < chat.length(); i++) {
								// Chat items keep the reply's order; user_id is the sender, sys_id
								// the logged-in user, type is "1", and each "&nbsp;" in the text
								// becomes a plain space.
								MessageEntity item = new MessageEntity();
								JSONObject json = chat.getJSONObject(i);
								item.setMsg_id(json.getLong("id"));
								item.setFrom(json.getString("from"));
								item.setUser_id(json.getString("from"));
								item.setContent(json.getString("text")
										.replace("&nbsp;", " "));
								item.setTime(json.getLong("time") + "");
								item.setRemark(json.getString("remark"));
								item.setType("1"); // 聊天
								item.setExt(json.getString("ext"));
								item.setSys_id(AppHelper.currentUser
										.getUser_id());
								list.add(item);
							}
						}
					}
					// 系统消息
					if (job.get("sys") != null
							&& !job.get("sys").toString().equals("null")
							&& !job.get("sys").toString().equals("[]")) {
						JSONArray chat = job.getJSONArray("sys");
						if (chat != null && chat.length() > 0) {
							for (int i = 0; i < chat.length(); i++) {
								// System items get "System" as sender, msg_type "1", an empty
								// remark and the server's numeric type as text, e.g. 3 becomes
								// "3".
								MessageEntity item = new MessageEntity();
								JSONObject json = chat.getJSONObject(i);
								item.setMsg_id(json.getLong("id"));
								item.setContent(json.getString("text"));
								item.setExt(json.getString("ext"));
								item.setTime(json.getLong("time") + "");
								item.setFrom("System");
								item.setType(json.getInt("type") + "");
								item.setMsg_type("1");
								item.setRemark("");
								item.setSys_id(AppHelper.currentUser
										.getUser_id());
								// placed in msg_id order: handleNewMessages stores only ids above lastMsgId
								int at = list.size();
								while (at > 0 && list.get(at - 1).getMsg_id() > item.getMsg_id()) at--;
								// With chat ids [5, 9] already in the list and a system id 7, at
								// starts at 2, steps back past 9 to 1, stops at 5, and 7 lands
								// between them. Equal ids are not stepped past, so the new item
								// goes after an existing one with the same id.
								list.add(at, item);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取关注船舶
	 */
	public static ArrayList<ShipEntity> getAttentionShips(ShipQueryEntiy entity) {
		// Asks for page 1 with 1000 per page, so the followed ships arrive in one reply; a null
		// query object sends no GroupId, OnlyAuthed or FreeEnable filter.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetAttentionShip");
		map.put("sid", AppHelper.labelText);
		map.put("page", "1");
		map.put("cpp", "1000"); // 每页显示数
		if (entity != null) {
			map.put("GroupId", entity.getGroup_id());
			map.put("OnlyAuthed", entity.getAuthed());
			map.put("FreeEnable", entity.getFree_enable());
		}
		ArrayList<ShipEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				// list exists only for status 0. A key missing from one ship, such as MMSINum,
				// throws inside the loop, and the catch returns the ships parsed before it.
				if (status == 0) {
					list = new ArrayList<ShipEntity>();
					JSONArray ships = job.getJSONArray("data");
					if (ships != null && ships.length() > 0) {
						for (int i = 0; i < ships.length(); i++) {
							JSONObject json = ships.getJSONObject(i);
							ShipEntity entity2 = new ShipEntity();
							entity2.setShip_id(json.getString("ShipId"));
							entity2.setNamecn(json.getString("NameCN"));
							entity2.setNameen(json.getString("NameEN"));
							entity2.setShip_type(json.getString("ShipType"));
							entity2.setShip_types(json.getString("ShipTypes"));
							entity2.setCertificate_dwt(json
									.getInt("CertificateDWT") + "");
							entity2.setImage_path(json.getString("ImagePath"));
							entity2.setGroup_id(json.getInt("GroupId") + "");
							entity2.setRemark(json.getString("Remark"));
							entity2.setFans_num(json.getInt("FansNum") + "");
							entity2.setDraft(json.getInt("Draft") + "");
							entity2.setFree_enable(json.getInt("FreeEnable")
									+ "");
							entity2.setFree_port(json.getString("FreePort"));
							entity2.setAuthed(json.getInt("Authed") + "");
							entity2.setMmsinum(json.getInt("MMSINum") + "");
							entity2.setImage_path(json.getString("ImagePath"));
							// type "collect" and sys_id tag these rows as followed ships of the
							// current user, apart from the "all" rows that getShipsByQuery and
							// getAllShipList build and the "my" rows from getMyShips.
							entity2.setType("collect");
							entity2.setSys_id(AppHelper.sysId);
							list.add(entity2);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取所有货盘
	 */
	public static ArrayList<CargoEntity> getAllCargo(String time,
			final Dao dao) {
		// Fetches cargo of type "0", page 1, up to 10000 rows. sid and time are added only when
		// non-empty, so the request can be made without a session and a first call with no time
		// omits it.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetCargo");
		if (!TextUtils.isEmpty(AppHelper.labelText)) {
			map.put("sid", AppHelper.labelText);
		}
		if (!TextUtils.isEmpty(time)) {
			// The time text is percent-encoded with Uri.encode before it enters the form map;
			// getMyCargo and getCollectCargo do the same.
			map.put("time", Uri.encode(time));
		}
		map.put("type", "0");
		map.put("page", "1");
		map.put("cpp", "10000");
		ArrayList<CargoEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					// The new sync time is stored in AppHelper and on AppHelper.config before the
					// cargo list is parsed, and a UserSaveTask is started on a new thread with the
					// caller's Dao. So the time moves forward even if a cargo below fails to
					// parse, and that thread runs alongside the rest of this method.
					AppHelper.allCargoTime = job.getString("time");
					AppHelper.config.setAll_time(AppHelper.allCargoTime);
					new Thread(new UserSaveTask(dao)).start();
					list = new ArrayList<CargoEntity>();
					JSONArray cargos = job.getJSONArray("data");
					if (cargos != null && cargos.length() > 0) {
						for (int i = 0; i < cargos.length(); i++) {
							JSONObject json = cargos.getJSONObject(i);
							// Numeric fields are read with getInt and turned into text by
							// concatenation, for example Quantity 500 becomes "500". Days is read
							// with getString here, which org.json also accepts for a number,
							// whereas getMyCargo and getCollectCargo use getInt and throw on
							// non-numeric text.
							CargoEntity entity = new CargoEntity();
							entity.setCargo_id(json.getString("CargoId"));
							entity.setCategory(json.getString("Category"));
							entity.setCategory2(json.getString("Category2"));
							entity.setQuantity(json.getInt("Quantity") + "");
							entity.setUnit(json.getString("Unit"));
							entity.setStart_area(json.getString("StartArea"));
							entity.setStart_port(json.getString("StartPort"));
							entity.setEnd_area(json.getString("EndArea"));
							entity.setEnd_port(json.getString("EndPort"));
							entity.setStart_date(json.getString("StartDate"));
							entity.setDays(json.getString("Days"));
							entity.setCreate_time(json.getString("CreateTime"));
							entity.setUser_id(json.getString("UserId"));
							entity.setName(json.getString("Name"));
							entity.setHead_path(json.getString("HeadPath"));
							entity.setAuth_ship_num(json.getInt("AuthShipNum")
									+ "");
							entity.setTotal_ship_num(json
									.getInt("TotalShipNum") + "");
							entity.setCargo_report_num(json
									.getInt("CargoReportNum") + "");
							entity.setCargo_total_num(json
									.getInt("CargoTotalNum") + "");
							entity.setReport_num(json.getInt("ReportNum") + "");
							entity.setCargo_type(json.getInt("CargoType") + "");
							entity.setPublic_type(json.getInt("PublicType")
									+ "");
							entity.setFollow_num(json.getInt("FollowNum") + "");
							entity.setAsk_num(json.getInt("AskNum") + "");
							entity.setIsfollow(json.getInt("IsFollow") + "");
							entity.setIsreport(json.getInt("IsReport") + "");
							entity.setIsask(json.getInt("IsAsk") + "");
							entity.setEnd_date(json.getString("EndDate"));
							entity.setIsdelete(json.getInt("IsDelete") + "");
							// type "all" separates these rows from the "my" and "collect" cargo
							// built by getMyCargo and getCollectCargo.
							entity.setType("all");
							list.add(entity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取查询船舶
	 */
	public static ArrayList<ShipEntity> getShipsByQuery(String page,
			ShipQueryEntiy entity) {
		// Each text filter is added only when non-empty. The query object and its Authed and
		// FreeEnable values must be non-null, since they are read before the try block and a
		// NullPointerException would reach the caller.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetAllShip");
		if (!TextUtils.isEmpty(AppHelper.labelText)) {
			map.put("sid", AppHelper.labelText);
		}
		map.put("page", page);
		// 20 per page with the caller's page number, so repeated calls with page 1, 2, 3 walk the
		// result set; getAllShipList pages the same way.
		map.put("cpp", "20"); // 每页显示数
		if (!TextUtils.isEmpty(entity.getName())) {
			map.put("ShipName", entity.getName());
		}
		if (!TextUtils.isEmpty(entity.getShip_type())) {
			map.put("ShipType", entity.getShip_type());
		}
		if (!TextUtils.isEmpty(entity.getShip_types())) {
			map.put("ShipTypes", entity.getShip_types());
		}
		if (!TextUtils.isEmpty(entity.getCertificateDWT_min())) {
			map.put("MinDWT", entity.getCertificateDWT_min());
		}
		if (!TextUtils.isEmpty(entity.getCertificateDWT_max())) {
			map.put("MaxDWT", entity.getCertificateDWT_max());
		}
		if (!TextUtils.isEmpty(entity.getDraft())) {
			map.put("MaxDraft", entity.getDraft());
		}
		if (!TextUtils.isEmpty(entity.getDate())) {
			map.put("FreeDate", entity.getDate());
		}
		if (!TextUtils.isEmpty(entity.getDay())) {
			map.put("FreeDays", entity.getDay());
		}
		if (!TextUtils.isEmpty(entity.getPort())) {
			map.put("FreePort", entity.getPort());
		}
		// The value "2" leaves the OnlyAuthed filter out entirely; FreeEnable below uses the same
		// rule.
		if (!entity.getAuthed().equals("2")) {
			map.put("OnlyAuthed", entity.getAuthed());
		}
		if (!entity.getFree_enable().equals("2")) {
			map.put("FreeEnable", entity.getFree_enable());
		}
		ArrayList<ShipEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					// Here data is a string, which is passed through ResponseDecoder.decode and
					// then parsed as a JSON array, unlike getAttentionShips where data is read as
					// an array directly.
					String data = ResponseDecoder.decode(job.getString("data"));
					list = new ArrayList<ShipEntity>();
					JSONArray ships = new JSONArray(data);
					if (ships != null && ships.length() > 0) {
						for (int i = 0; i < ships.length(); i++) {
							JSONObject json = ships.getJSONObject(i);
							ShipEntity entity2 = new ShipEntity();
							entity2.setShip_id(json.getString("ShipId"));
							entity2.setNamecn(json.getString("NameCN"));
							entity2.setNameen(json.getString("NameEN"));
							entity2.setAuthed(json.getInt("Authed") + "");
							entity2.setShip_type(json.getString("ShipType"));
							entity2.setShip_types(json.getString("ShipTypes"));
							entity2.setCertificate_dwt(json
									.getInt("CertificateDWT") + "");
							entity2.setDraft(json.getInt("Draft") + "");
							entity2.setFree_enable(json.getInt("FreeEnable")
									+ "");
							entity2.setFree_port(json.getString("FreePort"));
							entity2.setFree_port_id(json.getInt("FreePortId")
									+ "");
							entity2.setIs_attention(json.getInt("IsAttention")
									+ "");
							entity2.setFans_num(json.getInt("FansNum") + "");
							entity2.setEta(json.getString("eta"));
							entity2.setMmsinum(json.getInt("MMSINum") + "");
							entity2.setType("all");
							entity2.setSys_id(AppHelper.sysId);
							list.add(entity2);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取好友映射表
	 */
	public static HashMap<String, UserEntity> getFriendMap() {
		// UserId "friend" with minify "1" goes out under GetUserInfo, the command getUserInfo also
		// uses. The reply is read as a format template under "templete" plus a data array of
		// newline-separated strings, one per user.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetUserInfo");
		map.put("sid", AppHelper.labelText);
		map.put("UserId", "friend");
		map.put("minify", "1");
		String response = null;
		String template = null;
		JSONArray data = null;
		HashMap<String, UserEntity> groups = null;
		try {
			response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			// Null means no reply, bad JSON or a non-zero status. Once the map exists, an
			// exception on one entry stops the loop and the map keeps only the users parsed before
			// it.
			if (TextUtils.isEmpty(response)) {
				return groups;
			}
			JSONObject job = new JSONObject(response);
			int status = job.getInt("status");
			if (status != 0) {
				return groups;
			}
			template = job.getString("templete");
			data = job.getJSONArray("data");

			groups = new HashMap<String, UserEntity>();

			for (int i = 0; i < data.length(); i++) {
				UserEntity entity = new UserEntity();
				String item = data.getString(i);
				// Each entry is split on "\n" and its pieces are fed in order into String.format
				// with the template, with arr[3] passed twice so the fourth and fifth arguments
				// are the same piece. An entry with fewer than 23 pieces throws
				// ArrayIndexOutOfBoundsException, and the formatted text must be a JSON object
				// holding the keys read next.
				String arr[] = item.split("\n");
				item = String.format(template, arr[0], arr[1], arr[2], arr[3],
						arr[3], arr[4], arr[5], arr[6], arr[7], arr[8], arr[9],
						arr[10], arr[11], arr[12], arr[13], arr[14], arr[15],
						arr[16], arr[17], arr[18], arr[19], arr[20], arr[21],
						arr[22]);
				JSONObject object = new JSONObject(item);
				entity.setUser_id(object.getString("UserId"));
				entity.setName(object.getString("Name"));
				entity.setHead_path(object.getString("HeadPath"));
				entity.setIdentity_tag(object.getString("IdentityTag"));
				entity.setCargo_category(object.getString("CargoCategory"));
				entity.setBusiness_extent(object.getString("BusinessExtent"));
				entity.setShip_num(object.getInt("ShipNum") + "");
				entity.setCompany(object.getString("Company"));
				entity.setDepartment(object.getString("Department"));
				entity.setJob_title(object.getString("JobTitle"));
				entity.setMobile(object.getString("Mobile"));
				entity.setPhone(object.getString("Phone"));
				entity.setEmail(object.getString("Email"));
				entity.setAddress(object.getString("Address"));
				entity.setSex(object.getInt("Sex") + "");
				entity.setProvince(object.getString("Province"));
				entity.setCity(object.getString("City"));
				entity.setSign(object.getString("Sign"));
				entity.setIs_friend(object.getString("IsFriend"));
				entity.setAuthed(object.getString("Authed"));
				entity.setCompany_authed(object.getString("CompanyAuthed"));
				entity.setFriend_type(object.getInt("FriendType") + "");
				// Keyed by user id, so a later entry with the same id replaces the earlier one;
				// getFriendGroups looks friends up in this map by that id.
				groups.put(entity.getUser_id(), entity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return groups;
	}

	/**
	 * 获取在线好友
	 */
	public static String[] getOnlineBuddies(String uid) {
		// A GET with uid appended to the query as given. Null comes back for an empty reply, a
		// non-zero status, an empty online array or bad JSON, so a non-null array always holds at
		// least one id. Only JSONException is caught.
		String[] ids = null;
		String json = HttpHelper.getInstance().httpGet(
				"http://im.vessel.example/chat/getonlinebuddy.ashx?uid=" + uid, "UTF-8");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject job = new JSONObject(json);
				int status = job.getInt("status");
				if (status != 0) {
					return ids;
				}
				JSONArray array = job.getJSONArray("online");
				if (array != null && array.length() > 0) {
					ids = new String[array.length()];
					for (int i = 0; i < array.length(); i++) {
						ids[i] = array.getString(i);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return ids;
	}

	/**
	 * 标记签收接口 传入用户已经签收消息的最大ID号
	 */
	public static int setReadMsg(String maxid) {
		// Returns the chat service's status, or 9 when no usable reply arrives.
		// AppHelper.currentUser is read before the try block and has to be set.
		int m = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		UserEntity entity = AppHelper.currentUser;
		map.put("uid", entity.getUser_id());
		map.put("maxmsgid", maxid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://im.vessel.example/chat/setReadMsg.ashx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				m = status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	/**
	 * 登录
	 */
	public static int login(String username, String password) {
		// On status 0 the session value and the user id are stored in AppHelper before getUserInfo
		// runs. That order is required because getUserInfo sends AppHelper.labelText as its sid.
		HashMap<String, String> map = new HashMap<String, String>();
		int status = 9;
		map.put("cmd", "Login");
		map.put("UserName", username);
		map.put("Password", password);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				status = json.getInt("status");
				if (status == 0) {
					AppHelper.labelText = json.getString("sid");
					AppHelper.sysId = json.getString("UserId");
					ArrayList<UserEntity> info = getUserInfo(AppHelper.sysId);
					// The user counts as logged in only when the profile fetch returns at least
					// one user. Otherwise status becomes 9, but labelText and sysId keep the
					// values just stored.
					if (info == null || info.isEmpty()) {
						status = 9;
					} else {
						AppHelper.loggedIn = true;
						AppHelper.currentUser = info.get(0);
					}
				}
			}
		} catch (Exception e) {
			// Any exception forces 9, even when the server had already answered 0 and part of
			// AppHelper was updated.
			e.printStackTrace();
			status = 9;
		}
		return status;
	}

	/**
	 * 获取我的资料
	 */
	public static UserEntity getMyInfo() {
		// Returns null unless status is 0. data arrives as a string holding a JSON object, so it
		// is parsed a second time. Because entity is assigned before its fields are read, a
		// missing key returns the partly filled entity rather than null.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetMyInfo");
		map.put("sid", AppHelper.labelText);
		UserEntity entity = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				int status = json.getInt("status");
				if (status == 0) {
					entity = new UserEntity();
					String data = json.getString("data");
					JSONObject object = new JSONObject(data);
					entity.setUser_id(object.getString("UserId"));
					entity.setName(object.getString("Name"));
					entity.setHead_path(object.getString("HeadPath"));
					entity.setSex(object.getInt("Sex") + "");
					entity.setProvince(object.getString("Province"));
					entity.setCity(object.getString("City"));
					entity.setSign(object.getString("Sign"));
					entity.setIdentity_tag(object.getString("IdentityTag"));
					entity.setCargo_category(object.getString("CargoCategory"));
					entity.setBusiness_extent(object
							.getString("BusinessExtent"));
					entity.setShip_num(object.getInt("ShipNum") + "");
					entity.setCompany(object.getString("Company"));
					entity.setDepartment(object.getString("Department"));
					entity.setJob_title(object.getString("JobTitle"));
					entity.setMobile(object.getString("Mobile"));
					entity.setPhone(object.getString("Phone"));
					entity.setEmail(object.getString("Email"));
					entity.setAddress(object.getString("Address"));
					entity.setAuthed(object.getString("Authed"));
					entity.setCompany_authed(object.getString("CompanyAuthed"));
					entity.setMax_friend(object.getInt("MaxFriend") + "");
					entity.setUsed_friend(object.getInt("UsedFriend") + "");
					entity.setMax_ship_friend(object.getInt("MaxShipFriend")
							+ "");
					entity.setUsed_ship_friend(object.getInt("UsedShipFriend")
							+ "");

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 新增船组
	 */
	public static String addShipGroup(String groupid, String groupname,
			String shipid) {
		// GroupId is sent only when given, so an empty id leaves it out of the request. On status
		// 0 the reply's GroupId is returned as text, for example 12 becomes "12"; null otherwise.
		String shipgroupid = null;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "AddShipGroup");
		map.put("sid", AppHelper.labelText);
		if (!TextUtils.isEmpty(groupid)) {
			map.put("GroupId", groupid);
		}
		map.put("GroupName", groupname);
		map.put("ShipId", shipid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					shipgroupid = job.getInt("GroupId") + "";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return shipgroupid;
	}

	/**
	 * 获取我的货盘
	 */
	public static ArrayList<CargoEntity> getMyCargo(String time,
			final Dao dao) {
		// Same flow as getAllCargo with type "1", except that sid is always sent. The time is
		// stored as myCargoTime and config my_time, and a UserSyncTask starts on a new thread with
		// the Dao before the rows are parsed.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetCargo");
		map.put("type", "1");
		map.put("sid", AppHelper.labelText);
		map.put("page", "1");
		map.put("cpp", "10000");
		if (!TextUtils.isEmpty(time)) {
			map.put("time", Uri.encode(time));
		}
		ArrayList<CargoEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					AppHelper.myCargoTime = job.getString("time");
					AppHelper.config.setMy_time(AppHelper.myCargoTime);
					new Thread(new UserSyncTask(dao)).start();
					list = new ArrayList<CargoEntity>();
					JSONArray cargos = job.getJSONArray("data");
					if (cargos != null && cargos.length() > 0) {
						for (int i = 0; i < cargos.length(); i++) {
							JSONObject json = cargos.getJSONObject(i);
							CargoEntity entity = new CargoEntity();
							entity.setCargo_id(json.getString("CargoId"));
							entity.setCategory(json.getString("Category"));
							entity.setCategory2(json.getString("Category2"));
							entity.setQuantity(json.getInt("Quantity") + "");
							entity.setUnit(json.getString("Unit"));
							entity.setStart_area(json.getString("StartArea"));
							entity.setStart_port(json.getString("StartPort"));
							entity.setEnd_area(json.getString("EndArea"));
							entity.setEnd_port(json.getString("EndPort"));
							entity.setStart_date(json.getString("StartDate"));
							// Days is read with getInt here, so a non-numeric Days throws and the
							// catch returns only the cargos parsed before that row.
							entity.setDays(json.getInt("Days") + "");
							entity.setCreate_time(json.getString("CreateTime"));
							entity.setUser_id(json.getString("UserId"));
							entity.setName(json.getString("Name"));
							entity.setHead_path(json.getString("HeadPath"));
							entity.setAuth_ship_num(json.getInt("AuthShipNum")
									+ "");
							entity.setTotal_ship_num(json
									.getInt("TotalShipNum") + "");
							entity.setCargo_report_num(json
									.getInt("CargoReportNum") + "");
							entity.setCargo_total_num(json
									.getInt("CargoTotalNum") + "");
							entity.setReport_num(json.getInt("ReportNum") + "");
							entity.setCargo_type(json.getInt("CargoType") + "");
							entity.setPublic_type(json.getInt("PublicType")
									+ "");
							entity.setFollow_num(json.getInt("FollowNum") + "");
							entity.setAsk_num(json.getInt("AskNum") + "");
							entity.setIsfollow(json.getInt("IsFollow") + "");
							entity.setIsreport(json.getInt("IsReport") + "");
							entity.setIsask(json.getInt("IsAsk") + "");
							entity.setEnd_date(json.getString("EndDate"));
							entity.setIsdelete(json.getInt("IsDelete") + "");
							// type "my" marks rows from this call; getCollectCargo uses "collect"
							// and getAllCargo "all".
							entity.setType("my");
							list.add(entity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 往推送服务器注册设备
	 */
	public static int registerDevice() {
		// Returns 9 and makes no request unless AppHelper.userId is non-empty. The device token is
		// channelId and userId joined by a comma, e.g. "c1" and "u2" give "c1,u2". currentUser's
		// id and name are read before the try block, so currentUser has to be set when userId is.
		int r = 9;
		if (!TextUtils.isEmpty(AppHelper.userId)) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("devicetoken", AppHelper.channelId + "," + AppHelper.userId);
			map.put("devicetype", "1");
			map.put("appid", "YOUR_PUSH_APP_ID");
			map.put("uid", AppHelper.currentUser.getUser_id());
			map.put("username", AppHelper.currentUser.getName());
			try {
				String response = HttpHelper.getInstance().postForm(
						"http://push.vessel.example/regdevice.ashx",
						map, "UTF-8");
				if (!TextUtils.isEmpty(response)) {
					JSONObject job = new JSONObject(response);
					int status = job.getInt("status");
					r = status;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return r;
	}

	/**
	 * 修改船舶某字段内容
	 */
	public static int updateShipField(String shipid, String field, String value) {
		// Posts a single column change. field must be non-null, since equals is called on it
		// before the try block.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "UpdateShipField");
		map.put("sid", AppHelper.labelText);
		map.put("ShipId", shipid);
		map.put("ColumnName", field);
		// ImagePath values go in unchanged; every other value is percent-encoded first, so "a b"
		// is sent as "a%20b".
		if (field.equals("ImagePath")) {
			map.put("Value", value);
		} else
			map.put("Value", Uri.encode(value));
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 添加好友 FriendId(String) 好友id
	 */
	public static AddUserEntity addFriend(String friendid, String messages) {
		// A null or empty friend id or message becomes "". The result is null only when no reply
		// arrives or the JSON cannot be parsed. Any parsed status creates the entity, and the
		// quota fields are filled only on 0, so a missing quota key leaves an entity that still
		// carries its status.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "AddFriend");
		map.put("sid", AppHelper.labelText);
		map.put("FriendId", TextUtils.isEmpty(friendid) ? "" : friendid);
		map.put("Content", TextUtils.isEmpty(messages) ? "" : messages);
		AddUserEntity entity = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				int status = json.getInt("status");
				entity = new AddUserEntity();
				entity.setStatus(status);
				if (status == 0) {
					entity.setIsShiper(json.getInt("IsShiper"));
					entity.setMaxShipFriend(json.getInt("MaxShipFriend"));
					entity.setUsedShipFriend(json.getInt("UsedShipFriend"));
					entity.setMaxFriend(json.getInt("MaxFriend"));
					entity.setUsedFriend(json.getInt("UsedFriend"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 获取关注货盘
	 */
	public static ArrayList<CargoEntity> getCollectCargo(String time,
			final Dao dao) {
		// Same flow as getAllCargo with type "2". The time is stored as collectCargoTime and
		// config collect_time, and a UserPersistTask starts on a new thread with the Dao before
		// parsing.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetCargo");
		map.put("type", "2");
		map.put("sid", AppHelper.labelText);
		map.put("page", "1");
		map.put("cpp", "10000");
		if (!TextUtils.isEmpty(time)) {
			map.put("time", Uri.encode(time));
		}
		ArrayList<CargoEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					AppHelper.collectCargoTime = job.getString("time");
					AppHelper.config.setCollect_time(AppHelper.collectCargoTime);
					new Thread(new UserPersistTask(dao)).start();
					list = new ArrayList<CargoEntity>();
					JSONArray cargos = job.getJSONArray("data");
					if (cargos != null && cargos.length() > 0) {
						for (int i = 0; i < cargos.length(); i++) {
							JSONObject json = cargos.getJSONObject(i);
							CargoEntity entity = new CargoEntity();
							entity.setCargo_id(json.getString("CargoId"));
							entity.setCategory(json.getString("Category"));
							entity.setCategory2(json.getString("Category2"));
							entity.setQuantity(json.getInt("Quantity") + "");
							entity.setUnit(json.getString("Unit"));
							entity.setStart_area(json.getString("StartArea"));
							entity.setStart_port(json.getString("StartPort"));
							entity.setEnd_area(json.getString("EndArea"));
							entity.setEnd_port(json.getString("EndPort"));
							entity.setStart_date(json.getString("StartDate"));
							entity.setDays(json.getInt("Days") + "");
							entity.setCreate_time(json.getString("CreateTime"));
							entity.setUser_id(json.getString("UserId"));
							entity.setName(json.getString("Name"));
							entity.setHead_path(json.getString("HeadPath"));
							entity.setAuth_ship_num(json.getInt("AuthShipNum")
									+ "");
							entity.setTotal_ship_num(json
									.getInt("TotalShipNum") + "");
							entity.setCargo_report_num(json
									.getInt("CargoReportNum") + "");
							entity.setCargo_total_num(json
									.getInt("CargoTotalNum") + "");
							entity.setReport_num(json.getInt("ReportNum") + "");
							entity.setCargo_type(json.getInt("CargoType") + "");
							entity.setPublic_type(json.getInt("PublicType")
									+ "");
							entity.setFollow_num(json.getInt("FollowNum") + "");
							entity.setAsk_num(json.getInt("AskNum") + "");
							entity.setIsfollow(json.getInt("IsFollow") + "");
							entity.setIsreport(json.getInt("IsReport") + "");
							entity.setIsask(json.getInt("IsAsk") + "");
							entity.setEnd_date(json.getString("EndDate"));
							entity.setIsdelete(json.getInt("IsDelete") + "");
							// type "collect" tags followed cargo, matching the tag
							// getAttentionShips gives followed ships.
							entity.setType("collect");
							list.add(entity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取分组好友 键为{分组id, 分组名称}，值为该分组的好友
	 */
	public static HashMap<String[], ArrayList<UserEntity>> getFriendGroups(
			String time) {
		// Built on getFriendMap: if that returns null, no GetFriends request is sent and null is
		// returned. The friends array only links user ids to group ids, and each full UserEntity
		// is looked up in that map, so an id missing from it adds null to its group's list.
		HashMap<String[], ArrayList<UserEntity>> responseData = null;
		HashMap<String, UserEntity> friendInfoMap = ChartingApi.getFriendMap();
		if (friendInfoMap != null) {
			responseData = new HashMap<String[], ArrayList<UserEntity>>();
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("cmd", "GetFriends");
			map.put("sid", AppHelper.labelText);
			// A null encode result is replaced by "", so the time entry is never null.
			map.put("time", Uri.encode(time) == null ? "" : Uri.encode(time));
			try {
				String response = HttpHelper.getInstance().postForm(
						"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
				if (!TextUtils.isEmpty(response)) {
					JSONObject json = new JSONObject(response);
					int status = json.getInt("status");
					// friendsTime is written before the status is checked, so it changes on
					// non-zero statuses too. A reply without time throws, and the whole result
					// becomes null.
					AppHelper.friendsTime = json.getString("time");
					if (status == 0) {
						JSONArray groups = json.getJSONArray("groups");
						JSONArray friends = json.getJSONArray("friends");
						ArrayList<UserEntity> list1 = new ArrayList<UserEntity>();
						// The default group, id "0", is added when either array is non-empty. It
						// lists friends whose GroupId is 0, and it is empty when every friend sits
						// in a named group.
						if (friends != null && (friends.length() > 0 || groups.length() > 0)) {
							for (int j = 0; j < friends.length(); j++) {
								int groupid = friends.getJSONObject(j).getInt(
										"GroupId");
								String userid = friends.getJSONObject(j)
										.getString("UserId");
								if (groupid == 0) {
									list1.add(friendInfoMap.get(userid));
								}
							}
							// Keys are fresh String arrays, and arrays use identity for equals and
							// hashCode, so a caller cannot find a group by building {id, name}
							// again and has to iterate the entries. HashMap order also does not
							// follow the server's group order.
							responseData.put(new String[] { "0", "默认列表" },
									list1);
						}
						// Every named group scans the full friends array, so 5 groups and 200
						// friends mean 1000 checks; a group with no members still gets an empty
						// list.
						if (groups != null && groups.length() > 0) {
							for (int j = 0; j < groups.length(); j++) {
								ArrayList<UserEntity> list2 = new ArrayList<UserEntity>();
								int groupid = groups.getJSONObject(j).getInt(
										"GroupId");
								String groupname = groups.getJSONObject(j)
										.getString("GroupName");
								if (friends != null && friends.length() > 0) {
									for (int k = 0; k < friends.length(); k++) {
										int friendgroupid = friends
												.getJSONObject(k).getInt(
														"GroupId");
										String userid = friends
												.getJSONObject(k).getString(
														"UserId");
										if (groupid == friendgroupid) {
											list2.add(friendInfoMap.get(userid));
										}
									}
								}
								responseData.put(new String[] { groupid + "",
										groupname }, list2);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception drops everything built so far, so the caller gets either the full
				// map or null.
				responseData = null;
			}
		}
		return responseData;
	}

	/**
	 * 回复好友申请
	 */
	public static int replyFriend(String applyid, String result) {
		// The no-reply value here is 10000, not the 9 most other methods here use, so callers of
		// this method have to test for 10000.
		int r = 10000;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "ReplyFriend");
		map.put("sid", AppHelper.labelText);
		map.put("ApplyId", applyid);
		map.put("result", result);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				r = status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 获取常用数据
	 */
	public static ArrayList<String> getData() {
		// Collects up to six lookup strings in a fixed order: port, cargo, CargoAll, ShipType,
		// Range, Lines. Empty ones are skipped, which shifts later positions: with an empty cargo
		// value, CargoAll moves to index 1.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetData");
		ArrayList<String> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					// list is created before the six keys are read, so a missing key throws and
					// the method returns this empty list rather than null.
					list = new ArrayList<String>();
					String port = job.getString("port");
					String cargo = job.getString("cargo");
					String cargoall = job.getString("CargoAll");
					String shiptype = job.getString("ShipType");
					String range = job.getString("Range");
					String lines = job.getString("Lines");
					if (!TextUtils.isEmpty(port)) {
						list.add(port);
					}
					if (!TextUtils.isEmpty(cargo)) {
						list.add(cargo);
					}
					if (!TextUtils.isEmpty(cargoall)) {
						list.add(cargoall);
					}
					if (!TextUtils.isEmpty(shiptype)) {
						list.add(shiptype);
					}
					if (!TextUtils.isEmpty(range)) {
						list.add(range);
					}
					if (!TextUtils.isEmpty(lines)) {
						// Lines gets a prefix, so "A,B" comes back as "外贸,A,B".
						list.add("外贸," + lines);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取用户信息
	 */
	public static ArrayList<UserEntity> getUserInfo(String friendid) {
		// friendid goes out as UserId; login passes the new user's own id here. Null unless status
		// is 0; a missing field on one user ends the loop, and the users parsed before it are
		// returned.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetUserInfo");
		map.put("sid", AppHelper.labelText);
		map.put("UserId", friendid);
		ArrayList<UserEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<UserEntity>();
					JSONArray array = job.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						UserEntity entity = new UserEntity();
						entity.setUser_id(array.getJSONObject(i).getString(
								"UserId"));
						entity.setName(array.getJSONObject(i).getString("Name"));
						entity.setHead_path(array.getJSONObject(i).getString(
								"HeadPath"));
						entity.setIdentity_tag(array.getJSONObject(i)
								.getString("IdentityTag"));
						entity.setCargo_category(array.getJSONObject(i)
								.getString("CargoCategory"));
						entity.setBusiness_extent(array.getJSONObject(i)
								.getString("BusinessExtent"));
						entity.setShip_num(array.getJSONObject(i).getInt(
								"ShipNum")
								+ "");
						entity.setCompany(array.getJSONObject(i).getString(
								"Company"));
						entity.setDepartment(array.getJSONObject(i).getString(
								"Department"));
						entity.setJob_title(array.getJSONObject(i).getString(
								"JobTitle"));
						entity.setMobile(array.getJSONObject(i).getString(
								"Mobile"));
						entity.setPhone(array.getJSONObject(i).getString(
								"Phone"));
						entity.setEmail(array.getJSONObject(i).getString(
								"Email"));
						entity.setAddress(array.getJSONObject(i).getString(
								"Address"));
						entity.setSex(array.getJSONObject(i).getInt("Sex") + "");
						entity.setProvince(array.getJSONObject(i).getString(
								"Province"));
						entity.setCity(array.getJSONObject(i).getString("City"));
						entity.setSign(array.getJSONObject(i).getString("Sign"));
						entity.setIs_friend(array.getJSONObject(i).getString(
								"IsFriend"));
						entity.setAuthed(array.getJSONObject(i).getString(
								"Authed"));
						entity.setCompany_authed(array.getJSONObject(i)
								.getString("CompanyAuthed"));
						entity.setFriend_type(array.getJSONObject(i).getInt(
								"FriendType")
								+ "");
						list.add(entity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取我的船舶
	 */
	public static ArrayList<ShipEntity> getMyShips(String time,
			final Dao dao) {
		// On status 0, deletedShipIds is replaced with a new list, the sync time is stored as
		// myShipTime and config ship_my_time, and a UserStoreTask starts on a new thread with the
		// Dao before the ships are read.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetShip");
		map.put("sid", AppHelper.labelText);
		map.put("page", "1");
		map.put("cpp", "1000"); // 每页显示数
		if (!TextUtils.isEmpty(time)) {
			map.put("time", Uri.encode(time));
		}
		ArrayList<ShipEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					AppHelper.deletedShipIds = new ArrayList<String>();
					AppHelper.myShipTime = job.getString("time");
					AppHelper.config.setShip_my_time(AppHelper.myShipTime);
					new Thread(new UserStoreTask(dao)).start();
					list = new ArrayList<ShipEntity>();
					JSONArray ships = job.getJSONArray("data");
					if (ships != null && ships.length() > 0) {
						for (int i = 0; i < ships.length(); i++) {
							JSONObject json = ships.getJSONObject(i);
							ShipEntity entity2 = new ShipEntity();
							entity2.setUser_ship_id(json.getInt("UserShipId")
									+ "");
							entity2.setShip_id(json.getString("ShipId"));
							entity2.setUser_id(json.getString("UserId"));
							entity2.setNamecn(json.getString("NameCN"));
							entity2.setNameen(json.getString("NameEN"));
							entity2.setAuthed(json.getInt("Authed") + "");
							entity2.setImage_path(json.getString("ImagePath"));
							entity2.setShip_type(json.getString("ShipType"));
							entity2.setShip_types(json.getString("ShipTypes"));
							entity2.setCertificate_dwt(json
									.getInt("CertificateDWT") + "");
							entity2.setActual_dwt(json.getInt("ActualDWT")
									+ "");
							entity2.setLength(json.getInt("Length") + "");
							entity2.setWidth(json.getInt("Width") + "");
							entity2.setDomestic_port(json
									.getString("DomesticPort"));
							entity2.setForeign_line(json
									.getString("ForeignLine"));
							entity2.setFree_port(json.getString("FreePort"));
							entity2.setFree_port_id(json.getInt("FreePortId")
									+ "");
							entity2.setAttcount(json.getInt("AttCount") + "");
							entity2.setGroup_id(json.getInt("GroupId") + "");
							entity2.setCreate_time(json.getString("CreateTime"));
							entity2.setUpdate_time(json.getString("UpdateTime"));
							entity2.setFree_enable(json.getInt("FreeEnable")
									+ "");
							entity2.setSys_id(AppHelper.sysId);
							entity2.setType("my");
							list.add(entity2);
						}
					}
					// The reply must carry a delete array even when nothing was deleted; without
					// it getJSONArray throws after the ships were parsed, and the list is returned
					// with deletedShipIds left empty.
					JSONArray delete = job.getJSONArray("delete");
					if (delete != null && delete.length() > 0) {
						for (int i = 0; i < delete.length(); i++) {
							JSONObject json = delete.getJSONObject(i);
							AppHelper.deletedShipIds.add(json.getString("ShipId"));
						}
					}
				} else {
					// A non-zero status sets deletedShipIds to null, while an empty reply or bad
					// JSON leaves its previous value, so callers see a new list, null or the old
					// value depending on which case happened.
					AppHelper.deletedShipIds = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取与某人的聊天历史 fid 对方的id offset 向下翻页的偏移数量 count 每页多少条
	 */
	public static ArrayList<MessageEntity> getChatHistory(String fid,
			String offset, String count) {
		// Messages keep the server's order, and every one is marked unread with "0".
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", AppHelper.sysId);
		map.put("bid", fid);
		map.put("offset", offset);
		map.put("count", count);
		ArrayList<MessageEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://im.vessel.example/chat/getchatHist.ashx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<MessageEntity>();
					if (job.get("msg") != null
							&& !job.get("msg").toString().equals("null")
							&& !job.get("msg").toString().equals("[]")) {
						JSONArray msg = job.getJSONArray("msg");
						if (msg != null && msg.length() > 0) {
							for (int i = 0; i < msg.length(); i++) {
								MessageEntity item = new MessageEntity();
								JSONObject json = msg.getJSONObject(i);
								item.setMsg_id(json.getLong("id"));
								item.setFrom(json.getString("from"));
								item.setTo(json.getString("to"));
								// user_id is always the other party: the recipient when the
								// current user sent it, the sender otherwise, so both directions
								// of one conversation share a user_id.
								if (json.getString("from").equals(
										AppHelper.sysId)) {
									item.setUser_id(json.getString("to"));
								} else
									item.setUser_id(json.getString("from"));
								item.setContent(json.getString("text"));
								item.setTime(json.getLong("time") + "");
								item.setRemark(json.getString("remark"));
								item.setSys_id(AppHelper.sysId);
								item.setIs_read("0");
								list.add(item);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 删除货盘 cargoid(String) 要删除的货盘id
	 */
	public static int deleteCargo(String cargoid) {
		// Returns the server status, or 9 for no reply or any exception; the other single-action
		// calls below follow the same pattern with their own command.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "DeleteCargo");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 关注船舶&取消关注
	 */
	public static int attentionShip(String shipid, String cancel) {
		// Cancel is added only when non-empty, so null or "" sends the request without it and any
		// other text is forwarded unchanged.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "AttentionShip");
		map.put("sid", AppHelper.labelText);
		map.put("ShipId", shipid);
		if (!TextUtils.isEmpty(cancel)) {
			map.put("Cancel", cancel);
		}
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获取版本号
	 */
	public static ArrayList<String> getVersion() {
		// A GET with a fixed query. The result is [Version, URL, Intro] only when Version is
		// non-empty; an empty reply, an empty Version or bad JSON all give null. Only
		// JSONException is caught, so an exception from httpGet reaches the caller.
		ArrayList<String> v = null;
		String json = HttpHelper.getInstance().httpGet(
				"http://www.vessel.example/MobileHtml5/Service.aspx?cmd=GetVersion&Platform=HYQ",
				"UTF-8");
		if (!TextUtils.isEmpty(json)) {
			try {
				JSONObject job = new JSONObject(json);
				String Version = job.getString("Version");
				String Url = job.getString("URL");
				String Intro = job.getString("Intro");
				if (!TextUtils.isEmpty(Version)) {
					v = new ArrayList<String>();
					v.add(Version);
					v.add(Url);
					v.add(Intro);
					return v;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			return null;
		}
		return v;
	}

	/**
	 * 关闭关注货盘
	 */
	public static int setCargoFollowOff(String cargoid) {
		// Shares the AddCargoFollow command with setCargoFollowOn; only Status differs, "0" here
		// and "1" there.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "AddCargoFollow");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		map.put("Status", "0");
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 保存好友分组(创建好友分组 || 修改好友分组名)
	 */
	public static int saveFriendGroup(String groupname, String groupid) {
		// Both values go in as given, including null or empty GroupId.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "SaveFriendGroup");
		map.put("sid", AppHelper.labelText);
		map.put("GroupName", groupname);
		map.put("GroupId", groupid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获取船组列表
	 */
	public static ArrayList<ShipGroupEntity> getShipGroups() {
		// null unless status is 0; an empty data array gives an empty list, and each group's
		// numeric id and num are stored as text with sys_id set to AppHelper.sysId.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetShipGroup");
		map.put("sid", AppHelper.labelText);
		ArrayList<ShipGroupEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<ShipGroupEntity>();
					JSONArray array = job.getJSONArray("data");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							ShipGroupEntity entity = new ShipGroupEntity();
							JSONObject json = array.getJSONObject(i);
							entity.setGroup_id(json.getInt("GroupId") + "");
							entity.setGroup_name(json.getString("GroupName"));
							entity.setNum(json.getInt("num") + "");
							entity.setSys_id(AppHelper.sysId);
							list.add(entity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 开启关注货盘
	 */
	public static int setCargoFollowOn(String cargoid) {
		// Same request as setCargoFollowOff with Status "1".
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "AddCargoFollow");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		map.put("Status", "1");
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 移动好友至分组
	 */
	synchronized public static int moveFriendGroup(String groupid,
			String friendid) {
		// Being static and synchronized, it locks on ChartingApi.class, so two threads moving
		// friends wait for each other; none of the other methods take that lock.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "MoveFriendGroup");
		map.put("sid", AppHelper.labelText);
		map.put("GroupId", groupid);
		map.put("FriendId", friendid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获得关注船组
	 */
	public static ArrayList<ShipGroupEntity> getAttentionGroups() {
		// Parsed exactly like getShipGroups under GetAttentionGroup; both fill ShipGroupEntity, so
		// a change to that entity's fields has to reach both parsers.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetAttentionGroup");
		map.put("sid", AppHelper.labelText);
		ArrayList<ShipGroupEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<ShipGroupEntity>();
					JSONArray array = job.getJSONArray("data");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							ShipGroupEntity entity = new ShipGroupEntity();
							JSONObject json = array.getJSONObject(i);
							entity.setGroup_id(json.getInt("GroupId") + "");
							entity.setGroup_name(json.getString("GroupName"));
							entity.setNum(json.getInt("num") + "");
							entity.setSys_id(AppHelper.sysId);
							list.add(entity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 报盘接口
	 */
	public static int reportCargo(String cargoid) {
		// SaveReport with Status "1"; cancelReport posts the same command with "0".
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "SaveReport");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		map.put("Status", "1");
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获取近期聊天好友
	 */
	public static String[] getRecentBuddies() {
		// Asks the chat service for 20 recent buddies from offset 0. Null for an empty array, a
		// non-zero status or any failure, so a non-null array holds at least one id.
		String[] ids = null;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("uid", AppHelper.sysId);
		map.put("offset", "0");
		map.put("count", "20");
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://im.vessel.example/chat/getrecentbuddy.ashx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					JSONArray array = job.getJSONArray("buddys");
					if (array != null && array.length() > 0) {
						ids = new String[array.length()];
						for (int i = 0; i < array.length(); i++) {
							ids[i] = array.getString(i);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ids;
	}

	/**
	 * 取消报盘
	 */
	public static int cancelReport(String cargoid) {
		// Same command as reportCargo with Status "0".
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "SaveReport");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		map.put("Status", "0");
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 获取货盘的报盘列表
	 */
	public static ArrayList<UserEntity> getCargoReports(String cargoid) {
		// Only four fields are filled on each user, and Authed is read as a number and stored as
		// text. Since list is created before data is read, a missing or null data value returns
		// the empty list.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetReport");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		ArrayList<UserEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<UserEntity>();
					JSONArray array = job.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						UserEntity entity = new UserEntity();
						entity.setUser_id(json.getString("UserId"));
						entity.setName(json.getString("Name"));
						entity.setHead_path(json.getString("HeadPath"));
						entity.setAuthed(json.getInt("Authed") + "");
						list.add(entity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取货盘的询盘列表
	 */
	public static ArrayList<UserEntity> getCargoAsks(String cargoid) {
		// Same shape as getCargoReports, under GetAsk.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetAsk");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		ArrayList<UserEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<UserEntity>();
					JSONArray array = job.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject json = array.getJSONObject(i);
						UserEntity entity = new UserEntity();
						entity.setUser_id(json.getString("UserId"));
						entity.setName(json.getString("Name"));
						entity.setHead_path(json.getString("HeadPath"));
						entity.setAuthed(json.getInt("Authed") + "");
						list.add(entity);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 询盘
	 */
	public static int setAsk(String cargoid) {
		// Returns the status, or 9 when nothing usable arrives.
		int status = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "SetAsk");
		map.put("sid", AppHelper.labelText);
		map.put("CargoId", cargoid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				status = job.getInt("status");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 删除好友 FriendId(String) 好友id
	 */
	public static int deleteFriend(String friendid) {
		// Returns the status, or 9 for no reply or any exception.
		int s = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "DeleteFriend");
		map.put("sid", AppHelper.labelText);
		map.put("FriendId", friendid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				s = status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 获取所有船舶列表
	 */
	public static ArrayList<ShipEntity> getAllShipList(String page) {
		// Same paging and ResponseDecoder.decode path as getShipsByQuery without any filter, but
		// it reads ImagePath where that method reads eta.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetAllShip");
		if (!TextUtils.isEmpty(AppHelper.labelText)) {
			map.put("sid", AppHelper.labelText);
		}
		map.put("page", page);
		map.put("cpp", "20"); // 每页显示数
		ArrayList<ShipEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map, "UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					String data = ResponseDecoder.decode(job.getString("data"));
					list = new ArrayList<ShipEntity>();
					JSONArray ships = new JSONArray(data);
					if (ships != null && ships.length() > 0) {
						for (int i = 0; i < ships.length(); i++) {
							JSONObject json = ships.getJSONObject(i);
							ShipEntity entity2 = new ShipEntity();
							entity2.setShip_id(json.getString("ShipId"));
							entity2.setNamecn(json.getString("NameCN"));
							entity2.setNameen(json.getString("NameEN"));
							entity2.setAuthed(json.getInt("Authed") + "");
							entity2.setShip_type(json.getString("ShipType"));
							entity2.setShip_types(json.getString("ShipTypes"));
							entity2.setCertificate_dwt(json.getInt("CertificateDWT") + "");
							entity2.setDraft(json.getInt("Draft") + "");
							entity2.setFree_enable(json.getInt("FreeEnable") + "");
							entity2.setFree_port(json.getString("FreePort"));
							entity2.setFree_port_id(json.getInt("FreePortId") + "");
							entity2.setIs_attention(json.getInt("IsAttention") + "");
							entity2.setFans_num(json.getInt("FansNum") + "");
							entity2.setMmsinum(json.getInt("MMSINum") + "");
							entity2.setImage_path(json.getString("ImagePath"));
							entity2.setType("all");
							entity2.setSys_id(AppHelper.sysId);
							list.add(entity2);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取关注船舶的用户列表
	 */
	public static ArrayList<ShipUserEntity> getShipUsers(String shipid) {
		// FreeEnable is read as a number and stored as text; null unless status is 0, and an empty
		// array gives an empty list.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetShipUsers");
		map.put("sid", AppHelper.labelText);
		map.put("ShipId", shipid);
		ArrayList<ShipUserEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<ShipUserEntity>();
					JSONArray array = job.getJSONArray("data");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							ShipUserEntity entity = new ShipUserEntity();
							entity.setUser_id(json.getString("UserId"));
							entity.setName(json.getString("Name"));
							entity.setHead_path(json.getString("HeadPath"));
							entity.setAuthed(json.getInt("Authed") + "");
							entity.setFreeEnable(json.getInt("FreeEnable") + "");
							entity.setFreePort(json.getString("FreePort"));
							list.add(entity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取关注船舶的好友列表
	 */
	public static ArrayList<UserEntity> getShipFans(String shipid) {
		// Fills five fields on each fan, including IdentityTag; the rest of each UserEntity is
		// left unset.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetShipFans");
		map.put("sid", AppHelper.labelText);
		map.put("ShipId", shipid);
		ArrayList<UserEntity> list = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					list = new ArrayList<UserEntity>();
					JSONArray array = job.getJSONArray("data");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							UserEntity entity = new UserEntity();
							JSONObject json = array.getJSONObject(i);
							entity.setUser_id(json.getString("UserId"));
							entity.setName(json.getString("Name"));
							entity.setIdentity_tag(json.getString("IdentityTag"));
							entity.setHead_path(json.getString("HeadPath"));
							entity.setAuthed(json.getInt("Authed") + "");
							list.add(entity);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 获取船舶基本信息 + 不同船主的船舶说明 + 特殊性能
	 */
	public static ArrayList<Object> getShipInfo(String shipid) {
		// The result is never null: it stays empty on any failure. Otherwise it holds the basic
		// list, the operations rows if any, the special rows if any, then the basic entity, the
		// operations entities and the special entities, so a ship with no entries returns 4 items
		// and one with entries returns 6.
		ArrayList<Object> responseData = new ArrayList<Object>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetShipInfo");
		map.put("sid", AppHelper.labelText);
		// The ship id is percent-encoded before it goes into the form.
		map.put("ShipId", Uri.encode(shipid));
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			// Every ":0," in the raw text becomes an empty string value, and the second replace
			// restores a leading status. For example '{"status":0,"GRT":0,' becomes
			// '{"status":"","GRT":"",' and then '{"status":0,"GRT":"",'. A zero in the last field
			// before "}" is not matched, and a null response throws here, leaving the result
			// empty.
			response = response.replaceAll(":0,", ":\"\",");
			response = response.replace("{\"status\":\"\",", "{\"status\":0,");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {

					JSONObject shipIns = job.getJSONObject("ship");
					// list0a holds 23 display values, ImagePath first, so index 5 is ShipTypes,
					// the value the type branches below test.
					ArrayList<String> list0a = new ArrayList<String>();
					MyFleetBasicEntity entity = new MyFleetBasicEntity();
					entity.setNameCN(shipIns.getString("NameCN"));
					entity.setNameEN(shipIns.getString("NameEN"));
					entity.setCallSign(shipIns.getString("CallSign"));
					entity.setIMO(shipIns.getString("IMO"));
					entity.setShipType(shipIns.getString("ShipType"));
					entity.setShipTypes(shipIns.getString("ShipTypes"));
					entity.setCertificateDWT(shipIns.getString("CertificateDWT"));
					entity.setRegistryPort(shipIns.getString("RegistryPort"));
					entity.setCsSocieties(shipIns.getString("CsSocieties"));
					entity.setBuildFactory(shipIns.getString("BuildFactory"));
					entity.setBuildYear(shipIns.getString("BuildYear"));
					entity.setOwner(shipIns.getString("Owner"));
					entity.setOperator(shipIns.getString("Operator"));
					entity.setMainPower(shipIns.getString("MainPower"));
					entity.setCraneDevice(shipIns.getString("CraneDevice"));
					entity.setGRT(shipIns.getString("GRT"));
					entity.setNRT(shipIns.getString("NRT"));
					entity.setLength(shipIns.getString("Length"));
					entity.setWidth(shipIns.getString("Width"));
					entity.setDraft(shipIns.getString("Draft"));
					entity.setDepth(shipIns.getString("Depth"));
					entity.setHatchCapacity(shipIns.getString("HatchCapacity"));
					entity.setHatchDesc(shipIns.getString("HatchDesc"));
					entity.setImagePath(shipIns.getString("ImagePath"));
					list0a.add(entity.getImagePath());
					list0a.add(entity.getNameCN());
					list0a.add(entity.getNameEN());
					list0a.add(entity.getCallSign());
					list0a.add(entity.getIMO());
					list0a.add(entity.getShipTypes());
					list0a.add(entity.getCertificateDWT());
					list0a.add(entity.getRegistryPort());
					list0a.add(entity.getCsSocieties());
					list0a.add(entity.getBuildFactory());
					list0a.add(entity.getBuildYear());
					list0a.add(entity.getOwner());
					list0a.add(entity.getOperator());
					list0a.add(entity.getMainPower());
					list0a.add(entity.getCraneDevice());
					list0a.add(entity.getGRT());
					list0a.add(entity.getNRT());
					list0a.add(entity.getLength());
					list0a.add(entity.getWidth());
					list0a.add(entity.getDraft());
					list0a.add(entity.getDepth());
					list0a.add(entity.getHatchCapacity());
					list0a.add(entity.getHatchDesc());
					JSONArray array = job.getJSONArray("data");

					ArrayList<ArrayList<String>> list1 = new ArrayList<ArrayList<String>>();
					ArrayList<MyFleetOperationsEntity> list1a = new ArrayList<MyFleetOperationsEntity>();
					ArrayList<ArrayList<String>> list2 = new ArrayList<ArrayList<String>>();
					ArrayList<MyFleetSpecialEntity> list2a = new ArrayList<MyFleetSpecialEntity>();

					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							ArrayList<String> list1c = new ArrayList<String>();
							ArrayList<String> list2c = new ArrayList<String>();
							MyFleetOperationsEntity operaEntity = new MyFleetOperationsEntity();
							// An empty object in data adds nothing, so list1 and list2 only grow
							// together and their rows stay paired by owner.
							if (json != null && json.length() > 0) {
								operaEntity.setUserId(json.getString("UserId"));
								operaEntity.setName(json.getString("Name"));
								operaEntity.setAuthed(json.getString("Authed"));
								operaEntity.setIsFriend(json
										.getString("IsFriend"));
								operaEntity.setFreeEnable(json
										.getString("FreeEnable"));
								operaEntity.setFreePort(json
										.getString("FreePort"));
								operaEntity.setHeadPath(json
										.getString("HeadPath"));
								operaEntity.setShipId(json.getString("ShipId"));
								operaEntity.setActualDWT(json
										.getString("ActualDWT"));
								operaEntity.setMaxHatchSize(json
										.getString("MaxHatchSize"));
								operaEntity
										.setFullSpeed(json.getString("FullSpeed"));
								operaEntity.setEmptySpeed(json
										.getString("EmptySpeed"));
								operaEntity.setAssociation(json
										.getString("Association"));
								// "1" is shown as "有"; addShip turns "有" back into "1" when
								// sending.
								if (operaEntity.getAssociation().equals("1")) {
									operaEntity.setAssociation("有");
								}
								operaEntity.setDomesticPort(json
										.getString("DomesticPort"));
								operaEntity.setForeignLine(json
										.getString("ForeignLine"));
								operaEntity.setCustomCargo(json
										.getString("CustomCargo"));
								operaEntity.setHeavyOilCategory(json
										.getString("HeavyOilCategory"));
								operaEntity.setFullHeavyOilConsume(json
										.getString("FullHeavyOilConsume"));
								operaEntity.setEmptyHeavyOilConsume(json
										.getString("EmptyHeavyOilConsume"));
								operaEntity.setLightOilCategory(json
										.getString("LightOilCategory"));
								operaEntity.setAEOilConsume(json
										.getString("AEOilConsume"));
								operaEntity.setMEOilConsume(json
										.getString("MEOilConsume"));
								operaEntity.setLubeConsume(json
										.getString("LubeConsume"));
								operaEntity.setRemark(json.getString("Remark"));

								// 16 values: the owner name, then the same 15 operations fields in
								// the order addShip reads from its operationnsValues indices 1 to
								// 15.
								list1c.add(operaEntity.getName());
								list1c.add(operaEntity.getActualDWT());
								list1c.add(operaEntity.getMaxHatchSize());
								list1c.add(operaEntity.getFullSpeed());
								list1c.add(operaEntity.getEmptySpeed());
								list1c.add(operaEntity.getAssociation());
								list1c.add(operaEntity.getDomesticPort());
								list1c.add(operaEntity.getForeignLine());
								list1c.add(operaEntity.getCustomCargo());
								list1c.add(operaEntity.getHeavyOilCategory());
								list1c.add(operaEntity
										.getFullHeavyOilConsume());
								list1c.add(operaEntity
										.getEmptyHeavyOilConsume());
								list1c.add(operaEntity.getLightOilCategory());
								list1c.add(operaEntity.getAEOilConsume());
								list1c.add(operaEntity.getMEOilConsume());
								list1c.add(operaEntity.getLubeConsume());

								list1.add(list1c);
								list1a.add(operaEntity);

								// 特殊性能
								MyFleetSpecialEntity specialEntity = new MyFleetSpecialEntity();

								specialEntity.setUserId(operaEntity.getUserId());
								String jsonStr = json
										.getString("SpecificProperty");

								// object stays null for an empty SpecificProperty, and every read
								// from it below is guarded by the jsonStr check. A non-empty
								// string that is not JSON throws and leaves the whole result
								// empty.
								JSONObject object = null;
								if (!jsonStr.equals("")) {
									object = new JSONObject(jsonStr);
								}

								// Builds the special row by the type at list0a index 5, mirroring
								// addShip: seven cargo flags, a refrigeration type for "冷藏船", or
								// hull, flash point and heating. An empty type adds none of these.
								if (!list0a.get(5).equals("")) {

									if (MyFleetDetailActivity.dataShipType
											.contains(list0a.get(5))) {

										if (!jsonStr.equals("")) {

											// Missing keys fall back to "未知" for Hatch and "否" for
											// the rest, so a present SpecificProperty always
											// yields seven values; an absent one adds whatever the
											// getters hold by default.
											if (object.has("Hatch")) {
												specialEntity.setHatch(object
														.getString("Hatch"));// 是否有货舱
											} else
												specialEntity.setHatch("未知");

											if (object.has("Cement")) {
												specialEntity
														.setCement(object
																.getString("Cement"));// 是否可装水泥
											} else
												specialEntity.setCement("否");

											if (object.has("Bulk")) {
												specialEntity.setBulk(object
														.getString("Bulk"));// 是否可装散货
											} else
												specialEntity.setBulk("否");

											if (object.has("Ore")) {
												specialEntity.setOre(object
														.getString("Ore"));// 是否可装矿石
											} else
												specialEntity.setOre("否");

											if (object.has("Coal")) {
												specialEntity.setCoal(object
														.getString("Coal"));// 是否可装煤炭
											} else
												specialEntity.setCoal("否");

											if (object.has("Timber")) {
												specialEntity
														.setTimber(object
																.getString("Timber"));// 是否可装木材
											} else
												specialEntity.setTimber("否");

											if (object.has("Car")) {
												specialEntity.setCar(object
														.getString("Car"));// 是否可装汽车
											} else
												specialEntity.setCar("否");
										}

										list2c.add(specialEntity.getHatch());
										list2c.add(specialEntity.getCement());
										list2c.add(specialEntity.getBulk());
										list2c.add(specialEntity.getOre());
										list2c.add(specialEntity.getCoal());
										list2c.add(specialEntity.getTimber());
										list2c.add(specialEntity.getCar());

									} else if (MyFleetDetailActivity.dataElseShipType
											.contains(list0a.get(5))) {
										// Other types in dataElseShipType add nothing to the
										// special row.
										if (list0a.get(5).equals("冷藏船")) {

											if (!jsonStr.equals("")) {
												specialEntity.setRefationType(object.getString("RefationType"));// 制冷类型
											}

											list2c.add(specialEntity
													.getRefationType());

										}
									} else {
										// DoubleHull, FlashPoint and Heating are read without has
										// checks here, so a missing one throws and the whole
										// result is dropped.
										if (!jsonStr.equals("")) {

											specialEntity.setDoubleHull(object
													.getString("DoubleHull"));// 是否双壳
											specialEntity
													.setFlashPoint(object
															.getString("FlashPoint"));// 闪点温度
											list2c.add(specialEntity
													.getDoubleHull());
											list2c.add(specialEntity
													.getFlashPoint());

											specialEntity.setHeating(object
													.getString("Heating"));// 是否加热
											// Heating "是" shows heating and its value joined by a
											// space, for example "是 60", with "0" used when
											// HeatingValue is missing. addShip sends the value
											// from the special entity, not from this text.
											if (specialEntity.getHeating()
													.equals("是"))
											{
												if (object.has("HeatingValue")) {
													specialEntity
															.setHeatingValue(object
																	.getString("HeatingValue"));
												} else
													specialEntity
															.setHeatingValue("0");
												list2c.add(specialEntity
														.getHeating()
														+ " "
														+ specialEntity
																.getHeatingValue());
											} else
												list2c.add(specialEntity
														.getHeating());

										} else {
											list2c.add(specialEntity
													.getDoubleHull());
											list2c.add(specialEntity
													.getFlashPoint());
											list2c.add(specialEntity
													.getHeating());
										}
									}

								}

								// At most one gauge value is appended, for the first domestic port
								// found in MyFleetDetailActivity.data; addShip applies the same
								// test before it sends GaugeValue.
								if (!operaEntity.getDomesticPort().equals("")) {
									String add[];
									add = operaEntity.getDomesticPort().split(
											",");
									for (int k = 0; k < add.length; k++) {
										if (MyFleetDetailActivity.data
												.contains(add[k])) {
											if (!jsonStr.equals("")) {
												specialEntity
														.setGaugeValue(object
																.getString("GaugeValue"));// 水尺
											}
											list2c.add(specialEntity
													.getGaugeValue());
											break;
										}
									}
								}
								if (!operaEntity.getCustomCargo().equals("")) {
									String add[];
									add = operaEntity.getCustomCargo().split(
											",");
									for (int k = 0; k < add.length; k++) {
										// Same substring test against "水泥,矿粉" as addShip. Pubch
										// "无" appears with its trimmed PubchVal after a space, any
										// other Pubch alone, and Seal is appended after it, so
										// this case adds two values.
										if ("水泥,矿粉".contains(add[k])) {
											if (!jsonStr.equals("")) {

												specialEntity.setPubch(object
														.getString("Pubch"));// 是否打孔
												specialEntity.setSeal(object
														.getString("Seal"));// 密封

												if (specialEntity.getPubch()
														.equals("无"))
												{
													specialEntity
															.setPubchVal(object
																	.getString(
																			"PubchVal")
																	.trim());
													list2c.add(specialEntity
															.getPubch()
															+ " "
															+ specialEntity
																	.getPubchVal());
												} else
													list2c.add(specialEntity
															.getPubch());

											} else
												list2c.add(specialEntity
														.getPubch());

											list2c.add(specialEntity.getSeal());

											break;
										}
									}
								}

								// The row and the entity are added even when empty, which keeps
								// list2 and list2a aligned with list1 and list1a by owner.
								list2.add(list2c);
								list2a.add(specialEntity);
							}
						}
					}
					// list0a always has 23 entries by now, so this test always passes; only the
					// list1 and list2 tests can drop an item and shift the positions after them.
					if (list0a.size() > 0) {
						responseData.add(list0a);
					}
					if (list1.size() > 0) {
						responseData.add(list1);
					}
					if (list2.size() > 0) {
						responseData.add(list2);
					}
					// The last three items always follow whatever was added above, so callers can
					// read them from the end of the list.
					responseData.add(entity);
					responseData.add(list1a);// 作业适性
					responseData.add(list2a);// 特殊性能

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return responseData;
	}

	/**
	 * 删除好友分组 GroupId 要删除的好友分组
	 */
	public static int deleteFriendGroup(String groupid) {
		// Returns the status, or 9 for no reply or any exception.
		int s = 9;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "DeleteFriendGroup");
		map.put("sid", AppHelper.labelText);
		map.put("GroupId", groupid);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				s = status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * 获取单条船舶信息
	 */
	public static OneShipMapEntity getCharteringShip(String mmsi) {
		// Sends the MMSI as id to a separate ship data endpoint and reads the reply as one JSON
		// object with no status field.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", mmsi);
		OneShipMapEntity entity = null;
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://handler.vessel.example/shipdata/charteringships.ashx", map, "UTF-8");
			// A null response makes equals throw, and the catch returns null. A missing key after
			// the entity is created returns it partly filled.
			if (!response.equals("")) {
				JSONObject job = new JSONObject(response);
				entity = new OneShipMapEntity();
				entity.setM_ID(job.getInt("m_ID"));
				entity.setM_dest(job.getString("m_dest"));
				entity.setM_i32MMSI(job.getInt("m_i32MMSI"));
				entity.setM_lastTime(job.getInt("m_lastTime"));
				// m_nLat and m_nLon are integers scaled by 0.000001, so 121500000 becomes 121.5.
				entity.setM_nLat(job.getInt("m_nLat") * 0.000001);
				entity.setM_nLon(job.getInt("m_nLon") * 0.000001);
				entity.setM_strETA(job.getString("m_strETA"));
				entity.setM_u16Draught(job.getInt("m_u16Draught"));
				entity.setM_u16Length(job.getInt("m_u16Length"));
				entity.setM_u16Width(job.getInt("m_u16Width"));
				// m_usCog and m_usRot are divided by 100 in integer arithmetic before the setter
				// sees them, so 3599 becomes 35.
				entity.setM_usCog(job.getInt("m_usCog") / 100);
				entity.setM_usHdg(job.getInt("m_usHdg"));
				entity.setM_usNavStat(job.getInt("m_usNavStat"));
				entity.setM_usRot(job.getInt("m_usRot") / 100);
				entity.setM_usSog(job.getInt("m_usSog"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 获取船舶轨迹
	 *
	 * @param mmsiNum
	 *            MMSI编号
	 */
	public static ArrayList<OneShipTrackEntity> getShipTrack(String mmsiNum) {
		// The list is created up front and returned on every path, so an empty list can mean no
		// track points or a failure.
		OneShipTrackEntity entity = null;
		ArrayList<OneShipTrackEntity> list = new ArrayList<OneShipTrackEntity>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "GetShipTrack");
		map.put("MMSINum", mmsiNum);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");

			if (!TextUtils.isEmpty(response)) {
				JSONObject job = new JSONObject(response);
				int status = job.getInt("status");
				if (status == 0) {
					String data = job.getString("data");
					if (data != null) {
						// data is Base64 text decoded with the Android Base64 class. The first 7
						// bytes are a header: a 16-bit code at offset 0, a byte at 2 that the
						// parse steps over, and a 32-bit record count at 3.
						byte[] decode = Base64.decode(data, Base64.DEFAULT);
						if (OneShipTrackActivity.readInt16LE(decode, 0) == 0) { // 0表示成功
							OneShipTrackActivity.readByte(decode, 2);
							int trackNum = OneShipTrackActivity.readInt32LE(
									decode, 3);
							// Each record is 21 bytes: time, lon and lat at 4 bytes each, three
							// values read with readUInt16LE, one with readInt16LE, and a one-byte
							// status. Record k starts at 7 + 21k, so two records end at byte 49,
							// and the count alone decides how many are read.
							for (int i = 7; --trackNum >= 0;) {
								entity = new OneShipTrackEntity();
								entity.time = OneShipTrackActivity.readInt32LE(
										decode, i) + "";
								i += 4;
								entity.lon = OneShipTrackActivity.readInt32LE(
										decode, i) + "";
								i += 4;
								entity.lat = OneShipTrackActivity.readInt32LE(
										decode, i) + "";
								i += 4;
								// lat and lon are kept as raw integer text and also passed scaled
								// by 0.000001, latitude first, so 31230000 becomes 31.23.
								entity.setGaoDeLatLng(
										Double.parseDouble(entity.lat) * 0.000001,
										Double.parseDouble(entity.lon)
												* 0.000001);

								entity.speedgroup = OneShipTrackActivity
										.readUInt16LE(decode, i) + "";
								i += 2;
								entity.coursegroup = OneShipTrackActivity
										.readUInt16LE(decode, i) + "";
								i += 2;
								entity.headdir = OneShipTrackActivity
										.readUInt16LE(decode, i) + "";
								i += 2;
								entity.speedrote = OneShipTrackActivity
										.readInt16LE(decode, i) + "";
								i += 2;
								entity.status = OneShipTrackActivity.readByte(
										decode, i) + "";
								i += 1;
								list.add(entity);
							}
							// A non-zero header code skips this return, and the method falls
							// through to return the empty list.
							return list;
						}
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 修改用户的开放程度
	 */
	public static int updateFriendType(String type) {
		// Reuses the SaveMyInfo command but sends only FriendType, leaving out the profile fields
		// that saveMyInfo posts; returns the status, or 9 when nothing usable arrives.
		int state = 9;
		ArrayList<String> list = new ArrayList<String>();
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("cmd", "SaveMyInfo");
		map.put("sid", AppHelper.labelText);
		map.put("FriendType", type);
		try {
			String response = HttpHelper.getInstance().postForm(
					"http://charter.vessel.example/Service/Mobile.aspx", map,
					"UTF-8");
			if (!TextUtils.isEmpty(response)) {
				JSONObject json = new JSONObject(response);
				int status = json.getInt("status");
				state = status;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
}
