/*
 * Searches the local user table by name or company prefix and opens a chat with the chosen
 * contact. onCreate sets mContext and registers the listeners before initVars, which runs a first
 * search with the intent's "search" extra. The search button then repeats the search with the
 * edited text. Each result row is a String[] from a raw query, and a tap looks up the full
 * UserEntity by user_id to pass to ChatActivity as type "chat".
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.ContactListAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.List;

/**
 * @brief : 联系人搜索
 * 
 */
public class ContactsSearchActivity extends Activity implements
		OnClickListener, OnItemClickListener {
	private ListView mlv; // 联系人列表
	private ContactListAdapter contactsSearchAdapter; // 联系人列表适配器
	private List searchResults; // 搜索结果

	private EditText et_search; // 输入搜索框

	private Dao userDao; // 联系人操作dao

	private ImageView iv_search; // 搜索按钮

	private Button btn_back; // 返回按钮

	private String search_str; // 搜索关键字

	private Context mContext; // context

	/**
	 * 初始化控件
	 */
	public void findViews() {
		mlv = (ListView) findViewById(R.id.listView_contacts_search);
		et_search = (EditText) findViewById(R.id.editText_contacts_search);// 输入搜索框
		iv_search = (ImageView) findViewById(R.id.imageView_contacts_search);// 搜索按钮
		btn_back = (Button) findViewById(R.id.button_back);// 返回按钮
	}

	/**
	 * 初始化变量
	 */
	public void initVars() {

		try {
			userDao = DatabaseHelper.getDao(this, UserEntity.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		search_str = getIntent().getStringExtra("search");
		et_search.setText(search_str);
		// Blank or whitespace-only input only shows a toast. Otherwise the untrimmed text is used
		// as the keyword.
		if (!et_search.getText().toString().trim().equals("")) {
			queryUserDao(et_search.getText().toString());
		} else {
			AppHelper.showToast(mContext, "请输入搜索关键字");
		}
	}

	/**
	 * 按钮点击监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_contacts_search:
			if (!et_search.getText().toString().trim().equals("")) {
				queryUserDao(et_search.getText().toString());
			} else {
				AppHelper.showToast(mContext, "请输入搜索关键字");
			}
			break;
		case R.id.button_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_search);
		// The keyboard starts hidden, and the window resizes when it opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Set before initVars, because its toasts use mContext.
		mContext = this;
		findViews();
		setListeners();
		initVars();
	}

	/**
	 * 侦听联系人列表点击事件
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("type", "chat");
		// In the raw result rows, column 1 is used as the user id and column 3 as the name.
		intent.putExtra("user_id",
				((String[]) searchResults.get(position))[1]);
		intent.putExtra("user_name",
				((String[]) searchResults.get(position))[3]);
		Bundle bundle = new Bundle();
		UserEntity entity = new UserEntity();
		// Looks up the stored profile by sys_id and user_id. Only the first match is passed on; if
		// none is found, the tap does nothing.
		entity.setSys_id(AppHelper.sysId);
		entity.setUser_id(((String[]) searchResults.get(position))[1]);
		// 搜索用户数据库
		List list = null;
		
		
		try {
			list = userDao.queryForMatching(entity);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		if (list != null && list.size() > 0) {
			bundle.putSerializable("user_entity", (Serializable) list.get(0));
			intent.putExtra("bundle", bundle);
			intent.putExtra("from_type", "chat");
			startActivity(intent);
		}
	}

	/**
	 * 搜索数据库
	 * 
	 * @param str
	 *            : 搜索关键字
	 */
	public void queryUserDao(String str) {
		try {
			// Prefix match on name or company, so "ab" matches "abc" but not "cab". Rows whose
			// user_id equals AppHelper.sysId are left out.
			String sql = "select * from user where (name like ? or company like ?) and user_id is not ?";
			searchResults = userDao.queryRaw(sql, str + "%", str + "%", String.valueOf(AppHelper.sysId)).getResults();
			
			userDao.queryForAll();
			String sql2 = "select * from user where name like ?";
			userDao.queryRaw(sql2, "%" + str + "%").getResults();
			// With no matches, only a toast is shown, and the previous results stay in the list.
			if (searchResults != null && searchResults.size() > 0) {
				contactsSearchAdapter = new ContactListAdapter(mContext,
						searchResults);
				mlv.setAdapter(contactsSearchAdapter);
			} else {
				AppHelper.showToast(mContext, "无符合数据");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置监听器
	 */
	public void setListeners() {
		mlv.setOnItemClickListener(this);
		iv_search.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
}
