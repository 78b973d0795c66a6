/*
 * Backs an expandable contact list from three lists indexed by group position: groupList supplies
 * the group titles, statusList a status string per group, and childList one ArrayList of
 * UserEntity per group. Child rows take their head bitmap from a cache map that the caller passes
 * in and keeps sharing. On a miss the bitmap is decoded from files under AppHelper.headPath. Both
 * row kinds store their group and child positions as keyed view tags, with -1 as the child
 * position of a group row, so code holding only the View can tell which row it shows.
 */
package com.quavavel.haiyunquan.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactsExpandableAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList groupList, childList;
	private LayoutInflater parentInflater;
	private LayoutInflater childInflater;
	/**
	 * Shared with the caller and keyed by user id: entries added here are visible to the caller,
	 * and entries the caller adds are visible here.
	 */
	private HashMap bitmapCache;
	/**
	 * Scratch field that every getChildView call overwrites; it carries nothing from one call to
	 * the next.
	 */
	private Bitmap currentBitmap;
	private ArrayList statusList;
	/**
	 * User ids whose head file is named by the plain id. For any other user, the file name is the
	 * id with the suffix "_1".
	 */
	private String[] userIds;

	/**
	 * 构造函数
	 * 
	 * @param context
	 *            上下文对象
	 * @param groupList
	 *            一级列表
	 * @param childList
	 *            二级列表
	 */
	public ContactsExpandableAdapter(Context context, ArrayList groupList,
			ArrayList childList, HashMap bitmapCache, ArrayList statusList,
			String[] userIds) {
		this.context = context;
		this.groupList = groupList;
		this.childList = childList;
		this.bitmapCache = bitmapCache;
		this.statusList = statusList;
		this.userIds = userIds;
		parentInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		childInflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Checks only that childList is non-empty, so the group and child indexes must still be in
		// range.
		if (childList != null && childList.size() > 0) {
			return ((ArrayList) childList.get(groupPosition))
					.get(childPosition);
		}
		return null;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View view, ViewGroup parent) {
		ContactChildHolder ch;
		if (view == null) {
			view = childInflater.inflate(
					R.layout.item_expandablelistview_contacts_child, null);
			ch = new ContactChildHolder();
			ch.headImage = (ImageView) view
					.findViewById(R.id.imageView_item_contacts_head);
			ch.nameText = (TextView) view
					.findViewById(R.id.textView_item_contacts_name);
			ch.childLayout = (RelativeLayout) view
					.findViewById(R.id.relativeLayout_item_contacts_child);
			ch.companyText = (TextView) view
					.findViewById(R.id.textView_item_contacts_company);
			view.setTag(ch);
		} else {
			ch = (ContactChildHolder) view.getTag();
		}
		UserEntity userEntity = (UserEntity) ((ArrayList) childList
				.get(groupPosition)).get(childPosition);

		// On a cache miss, userIds decides the file name. With userIds {"7", "9"}, user "9" reads
		// headPath + "9" and user "5" reads headPath + "5_1"; a null userIds always uses the "_1"
		// form. The result is stored even when it is null, and get treats a null entry like a
		// miss, so such a user is decoded again on every bind.
		currentBitmap = (Bitmap) bitmapCache.get(userEntity.getUser_id());
		if (currentBitmap == null) {
			if (userIds != null) {
				boolean hasNew = true;
				for (int i = 0; i < userIds.length; i++) {
					if (userIds[i].equals(userEntity.getUser_id())) {
						currentBitmap = AppHelper
								.decodeBitmapFile(AppHelper.headPath
										+ userEntity.getUser_id());
						hasNew = false;
					}
				}
				if (hasNew) {
					currentBitmap = AppHelper.decodeBitmapFile(AppHelper.headPath
							+ userEntity.getUser_id() + "_" + 1);
				}
			} else {
				currentBitmap = AppHelper.decodeBitmapFile(AppHelper.headPath
						+ userEntity.getUser_id() + "_" + 1);
			}
			bitmapCache.put(userEntity.getUser_id(), currentBitmap);
		}

		ch.headImage.setImageBitmap(currentBitmap);
		ch.nameText.setText(userEntity.getName());
		// A company longer than 11 characters is cut to 11 plus "...", so a 13-character name
		// shows as 14 characters.
		if (userEntity.getCompany().length() > 11) {
			ch.companyText.setText(userEntity.getCompany().substring(0, 11)
					+ "...");
		} else {
			ch.companyText.setText(userEntity.getCompany());
		}
		if (userEntity.getCompany().length() > 11) {
			ch.companyText.setText(userEntity.getCompany().substring(0, 11)
					+ "...");
		} else {
			ch.companyText.setText(userEntity.getCompany());
		}
		if (userEntity.getCompany().length() > 11) {
			ch.companyText.setText(userEntity.getCompany().substring(0, 11)
					+ "...");
		} else {
			ch.companyText.setText(userEntity.getCompany());
		}
		// setTag with a key requires an application resource id, so two drawable ids act as keys:
		// one holds the group position and the other the child position.
		view.setTag(R.drawable.contacts_arrow_down, groupPosition);
		view.setTag(R.drawable.contacts_arrow, childPosition);
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Guards against a short childList and against a null or empty inner list, returning 0
		// instead of throwing.
		if (childList != null && childList.size() > groupPosition) {
			ArrayList list = (ArrayList) childList.get(groupPosition);
			if (list != null && list.size() > 0) {
				return list.size();
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (childList != null && childList.size() > groupPosition) {
			// The group object is that group's child list, not its title from groupList.
			return childList.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		// Only groupList sets the group count, so statusList must be at least as long, or
		// getGroupView throws IndexOutOfBoundsException.
		return (groupList != null && groupList.size() > 0) ? groupList.size()
				: 0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View view, ViewGroup parent) {
		ContactGroupHolder gh;
		if (view == null) {
			view = parentInflater.inflate(
					R.layout.item_expandablelistview_contacts_parent, null);
			gh = new ContactGroupHolder();
			gh.groupText = (TextView) view
					.findViewById(R.id.textView_item_contacts_group);
			gh.onOffText = (TextView) view
					.findViewById(R.id.textView_item_contacts_on_off_lines);
			gh.arrowImage = (ImageView) view
					.findViewById(R.id.imageView_item_contacts_arrow);
			view.setTag(gh);
		} else {
			gh = (ContactGroupHolder) view.getTag();
		}
		// The arrow follows the expanded flag passed in and points down while the group is open.
		if (isExpanded) {
			gh.arrowImage.setImageResource(R.drawable.contacts_arrow_down);
		} else {
			gh.arrowImage.setImageResource(R.drawable.contacts_arrow);
		}
		view.setTag(R.drawable.contacts_arrow_down, groupPosition);
		// A -1 under the child key marks this view as a group row.
		view.setTag(R.drawable.contacts_arrow, -1);
		gh.groupText.setText((CharSequence) groupList.get(groupPosition));
		gh.onOffText.setText((CharSequence) statusList.get(groupPosition));
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// The ids reported as stable are just the group and child positions.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
