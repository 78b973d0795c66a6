/*
 * Shows the signed-in user's contacts as an expandable list. The first group is built in code and
 * holds online friends; after it comes one group per friend group, in numeric group-id order, with
 * online members ahead of offline ones and an "(online/total)" label. The rows come either from
 * the ORMLite user and friend-group tables (finalqueryDao) or from a group map keyed by {group_id,
 * group_name} arrays plus an array of online user ids (finalquery). Threads started by
 * getUserList, getOnlineArray, delayed, finalLoadPhoto and delFriend are each given this activity,
 * and finalDatabase writes a fetched group map into the tables. Flags such as isNetWork, isBaiDu,
 * isBroadcast and isStartDao, read together with AppHelper.refreshAction in onResume, decide which
 * reload runs next.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.adapter.ContactsExpandableAdapter;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.ui.gif.GifView;
import com.quavavel.haiyunquan.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The activity is itself the listener for every view event it handles; setListeners attaches it to
 * the views that findViews looks up, so both must run before any event can arrive.
 */
public class ContactsActivity extends Activity implements View.OnClickListener,
        View.OnTouchListener, android.widget.AdapterView.OnItemClickListener,
        android.widget.AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener {
    Context context;
    private FrameLayout mfl_contacts;
    ImageView miv_contacts_head;
    private ImageView miv_contacts_online;
    private ExpandableListView melv_contacts;
    private LinearLayout mll_cantacts;
    private ListView mlv_contacts;
    private GifView mgv_cargo_all;
    LinearLayout mll_cantacts_loading;
    private ImageView iv_search;
    private Button btn_back;
    private EditText et_search;

    private ContactsExpandableAdapter mAdapter;
    /**
     * Per-group child lists that onChildClick indexes as [groupPosition][childPosition]. After
     * each rebuild it points at the same list given to the adapter, so the positions the list
     * reports line up with it.
     */
    ArrayList mContacts = new ArrayList();
    /**
     * Keys for avatar slots given to the adapter, each starting with a null value. Online members
     * are keyed by plain user id. In finalqueryDao, offline members get user id plus "_1", the
     * same name getHeadSrc uses for the grayscale file.
     */
    private HashMap hashMapBitmap;
    /**
     * Counter labels that run parallel to mContactGroupInfos: entry 0 is "(n)" for the online
     * group and each later entry is "(online/total)" for one friend group.
     */
    private ArrayList stateLists;
    ArrayList arrayListdialog;
    String Sys_id;
    /**
     * True means the next initVars call that finds a network will start a load. Each pass flips
     * it, so each change in connectivity triggers one action instead of one per resume.
     */
    private Boolean isNetWork = true;
    /**
     * Only the first connected pass in initVars fetches the whole user list; later connected
     * passes fetch only the online array.
     */
    private Boolean isNetWorkOnResume = true;
    /**
     * Makes sure the very first offline initVars call still shows the cached list once.
     */
    private Boolean isOnCreate = true;
    private Boolean isHeader = false;
    Boolean isNetWorkLoad = false;
    Boolean isDeleteFriend = false;
    Boolean isAddFriend = false;
    Boolean isFirstLogin = false;
    Boolean isSaveFriendGroup = false; //  判断自己添加分组
    Boolean isMoveFriendGroup = false; //标记是否在数据库中移动分组
    /**
     * Set by onItemLongClick from the long-pressed row's tags; a child value of -1 marks a group
     * header row.
     */
    int finalgroupPosition;
    int finalchildPosition;
    public int AllStatus = 0;
    /**
     * 是否加载百度地图
     */
    Boolean isBaiDu = false;
    /**
     * "start" while finalDatabase is writing and "end" otherwise; onResume starts a new fetch only
     * when it reads "end".
     */
    String isStartDao = "end";//判断是否执行数据库操作

    Dao userDao;
    Dao friendGroupDao;
    /**
     * Group names in display order, parallel to final_mContacts; index 0 is always the online
     * group.
     */
    ArrayList mContactGroupInfos;
    ArrayList final_mContacts;
    /**
     * Index 0 is online, 1 is hidden and 2 is logged out, parallel to mtv_array; onResume picks
     * index 0 or 1 from AppHelper.defaultZero being 1 or 2.
     */
    private int[] miv_array = {R.drawable.contacts_online, R.drawable.contacts_hide, R.drawable.contacts_logout};
    private String[] mtv_array = {"在线", "隐身", "离线"};
    /**
     * Rows whose group, user and sys id all equal Sys_id, which is how the user's own record is
     * stored.
     */
    private List userEntities_first_sysid;/* 头像 */
    /**
     * Null or empty means online state is unknown; finalqueryDao then leaves the online group
     * empty and lists everyone in their own group.
     */
    String[] onlineArray;
    String url_sysid;
    HashMap finalGroupMap = new HashMap();
    /**
     * Holds the user's own UserEntity at index 0; onClick sends it to ChatDetailActivity once
     * isHeader is set.
     */
    private ArrayList finalarrayList = new ArrayList();
    //***************-----------将网络请求放入线程，用handler处理，将执行流程放回主线程----------*****************
    Handler handler = new ContactsLoadHandler(this);    // 获取用户及分组信息的handler
    Handler handlerSaveFriendGroup = new SaveFriendGroupHandler(this);// 保存分组信息的handler
    Handler handlerFriendGroup = new ContactsRefreshHandler(this);// 刷新handler
    Handler delFriendHandler = new DeleteFriendHandler(this);// 删除好友handler
    Handler allUserGroupHandler = new GroupMapHandler(this); // 获取完数据库后分组map的handler
    Handler handlerHeadSrc = new HeadImageHandler(this);  // 下载得到headsrc后，更新头像src handler
    Handler handlerFirst = new QueryDaoHandler(this);
    Handler queryDaoHandler = new EmptyMessageHandler(this);
    Handler onLineArrayHandler = new LoadDataHandler(this);

    /**
     * 接收联系人广播
     */
    BroadcastReceiver ContactsReceiver = new ContactsReceiver(this);

    /**
     * Sys_id is copied here, so every later query in this activity uses the id AppHelper held when
     * the view was created. A cache color hint of 0 (transparent) keeps the list background from
     * going black while scrolling.
     */
    public void findViews() {
        Sys_id = AppHelper.sysId;
        mfl_contacts = (FrameLayout) findViewById(R.id.frameLayout_contacts);
        miv_contacts_head = (ImageView) findViewById(R.id.imageView_contacts_head_portrait);
        miv_contacts_online = (ImageView) findViewById(R.id.imageView_contacts_online);
        melv_contacts = (ExpandableListView) findViewById(R.id.expandableListView_contacts);
        melv_contacts.setCacheColorHint(0);
        mll_cantacts = (LinearLayout) findViewById(R.id.linearLayout_cantacts_state);
        mlv_contacts = (ListView) findViewById(R.id.listView_contacts_state);
        mll_cantacts_loading = (LinearLayout) findViewById(R.id.linearLayout_cargo_contacts_loadingbox);
        mgv_cargo_all = (GifView) findViewById(R.id.gifView_cargo_contacts_loading);
        mgv_cargo_all.setGifImage(R.drawable.loading);
        iv_search = (ImageView) findViewById(R.id.imageView_contacts);
        et_search = (EditText) findViewById(R.id.editText_contacts);
        btn_back = (Button) findViewById(R.id.button_back);
        btn_back.setVisibility(View.GONE);
    }

    /**
     * Must run after findViews; before that the view fields are null.
     */
    public void setListeners() {
        melv_contacts.setOnTouchListener(this);
        melv_contacts.setOnChildClickListener(this);
        melv_contacts.setOnItemLongClickListener(this);
        melv_contacts.setOnGroupExpandListener(this);
        miv_contacts_head.setOnClickListener(this);
        mfl_contacts.setOnClickListener(this);
        mlv_contacts.setOnItemClickListener(this);
        iv_search.setOnClickListener(this);
    }

    /**
     * Called from every onResume. Offline, it shows the cached rows through finalqueryDao and sets
     * onlineArray to null so nobody shows as online. Online, it starts a load only if isNetWork is
     * still true. Trace: the first online resume loads and sets isNetWork false; a second online
     * resume does nothing; going offline shows the cache and sets it true again; coming back
     * online calls getOnlineArray(3).
     */
    public void initVars() {
        context = this;
        if (!isNetworkAvailable(this)) {
            // A previous connected pass cleared isNetWork, so this is the first offline pass since
            // then.
            if (!isNetWork) {
                isNetWork = true;
                onlineArray = null;
                finalqueryDao();
                AppHelper.showToast(this, "请检查网络设置");
            }
            // First offline start: nothing has been drawn yet, so the cache is shown once.
            if (isOnCreate) {
                isNetWork = true;
                onlineArray = null;
                finalqueryDao();
                AppHelper.showToast(this, "请检查网络设置");
                isOnCreate = false;
            }
        } else {
            if (isNetWork) {
                isNetWork = false;

                // The loading box stays visible until finalqueryDao or finalquery hides it.
                mll_cantacts_loading.setVisibility(View.VISIBLE);
                delayed();
                // The full user and group fetch runs once per activity instance; after that,
                // reconnecting only refreshes online ids.
                if (isNetWorkOnResume) {

                    getUserList();
                    isNetWorkOnResume = false;
                } else {
                    getOnlineArray(3);
                }

            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        findViews();
        setListeners();
        // Static flag read by onResume to set the status icon once after creation.
        updateOnline = true;
        // 打开数据库
        try {
            userDao = DatabaseHelper.getDao(this, UserEntity.class);
            friendGroupDao = DatabaseHelper.getDao(this, FriendGroupEntity.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // The probe sets group, user and sys id to Sys_id, which matches only the user's own row.
        // That row's time is stamped by finalDatabase at the end of a sync, so a non-empty time
        // means a sync has finished before and online ids can be fetched right away.
        try {
            UserEntity userEntity = new UserEntity();
            userEntity.setGroup_id(Sys_id);
            userEntity.setUser_id(Sys_id);
            userEntity.setSys_id(Sys_id);

            List mDatas = userDao.queryForMatchingArgs(userEntity);
            if (mDatas != null && mDatas.size() > 0) {
                if (!((UserEntity) mDatas.get(0)).getTime().equals("")) {
                    getOnlineArray(3);// 判断是否曾经登陆过，如果是则获取在线列表
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    //----------------------------------------------------------------------
    @Override
    public void onClick(View v) {
        // A head tap opens the profile only after a list build has filled finalarrayList and set
        // isHeader. A search needs non-blank trimmed text, although the untrimmed text is what
        // gets sent. A tap on the frame closes the status panel.
        switch (v.getId()) {
            case R.id.imageView_contacts_head_portrait:
                if (isHeader) {
                    Intent intent = new Intent(ContactsActivity.this, ChatDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("user_entity", ((Serializable) finalarrayList.get(0)));
                    intent.putExtra("bundle", bundle);
                    startActivity(intent);
                }
                break;
            case R.id.imageView_contacts: // 联系人搜索
                if (!et_search.getText().toString().trim().equals("")) {
                    Intent intent = new Intent(ContactsActivity.this, ContactsSearchActivity.class);
                    intent.putExtra("search", et_search.getText().toString());
                    startActivity(intent);

                } else {
                    AppHelper.showToast(this, "请输入搜索关键字");
                }
                break;
            case R.id.frameLayout_contacts:
                if (v.getId() != R.id.linearLayout_cantacts_state) {
                    mll_cantacts.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the list still gets the touch for scrolling and clicks after the status
        // panel is hidden.
        mll_cantacts.setVisibility(View.GONE);
        return false;
    }

    //稍微延迟下载在线列表
    public void delayed() {
        new Thread(new DelayedTask(this)).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mll_cantacts.setVisibility(View.GONE);
    }

    /**
     * Row views carry two Integer tags keyed by drawable ids: contacts_arrow_down holds the group
     * index and contacts_arrow holds the child index, which is -1 on a group header. Returning
     * true consumes the long press, so no item click follows it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        LayoutInflater layoutInflater = LayoutInflater.from(ContactsActivity.this);
        final int groupIndex;
        groupIndex = ((Integer) view.getTag(R.drawable.contacts_arrow_down));
        // Group header branch. Group 0, the online group, gets no dialog at all.
        if ((Integer) view.getTag(R.drawable.contacts_arrow) == -1) {
            finalgroupPosition = groupIndex;
            finalchildPosition = ((Integer) view.getTag(R.drawable.contacts_arrow));
            if (finalgroupPosition != 0) {
                final AlertDialog dialog_group = new AlertDialog.Builder(ContactsActivity.this).create();
                View viewd = layoutInflater.inflate(R.layout.activity_contacts_dialog_group, null);
                ListView listView_group = (ListView) viewd.findViewById(R.id.listView_contacts_dialog_group);
                arrayListdialog = new ArrayList();
                arrayListdialog.add("添加分组");
                // Group 1 offers only add and cancel. Example: at group 3 the items are add,
                // rename, delete, cancel; at group 1 they are add, cancel.
                if (finalgroupPosition != 1) {
                    arrayListdialog.add("修改组名");
                    arrayListdialog.add("删除分组");
                }
                arrayListdialog.add("取消操作");
                ArrayAdapter arrayAdapter = new ArrayAdapter(getApplicationContext(), R.layout.item_list_contacts_dialog_group, R.id.textView_item_list_contacts_dialog_group, arrayListdialog);
                listView_group.setAdapter(arrayAdapter);
                dialog_group.setView(viewd);
                dialog_group.show();
                listView_group.setOnItemClickListener(new GroupItemClickListener(this, dialog_group, layoutInflater, groupIndex));
            }
        } else {
            // Friend row branch: the dialog offers delete, add group, move to another group and
            // cancel, and each listener gets the indexes it needs.
            final int childIndex;
            childIndex = ((Integer) view.getTag(R.drawable.contacts_arrow));
            finalgroupPosition = groupIndex;
            finalchildPosition = ((Integer) view.getTag(R.drawable.contacts_arrow));
            View v = layoutInflater.inflate(R.layout.activity_contacts_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(ContactsActivity.this).create();
            dialog.setView(v);
            TextView tv = (TextView) v.findViewById(R.id.textView_contacts_dialog_cancel);
            final TextView tv_contacts_delete = (TextView) v.findViewById(R.id.textView_contacts_dialog);
            ImageView iv_group = (ImageView) v.findViewById(R.id.imageView_contacts_group_dialog);
            TextView tv_groupList = (TextView) v.findViewById(R.id.textView_contacts_group_dialog);
            TextView tv_addGroup2 = (TextView) v.findViewById(R.id.textView_contacts_add_group_dialog);
            // Entries in the online group are copies of members of real groups, so the
            // move-to-group choice is hidden for them.
            if (groupIndex == 0) {
                tv_groupList.setVisibility(View.GONE);
                iv_group.setVisibility(View.GONE);
            } else {
                tv_groupList.setVisibility(View.VISIBLE);
                iv_group.setVisibility(View.VISIBLE);
            }
            tv_addGroup2.setOnClickListener(new AddGroupClickListener(this, dialog, layoutInflater, groupIndex));
            tv_groupList.setOnClickListener(new GroupListClickListener(this, dialog, layoutInflater));
            tv.setOnClickListener(new ContactsDialogDismissListener(this, dialog));
            tv_contacts_delete.setOnClickListener(new DeleteFriendClickListener(this, groupIndex, childIndex, dialog));
            dialog.show();
        }

        return true;
    }

    /**
     * 读取文件方法
     * @param filePath 文件路径
     * @return 目录下的文件名列表
     */
    public ArrayList getFileIds(String filePath) {
        // Returns null when the path is null or does not exist. It returns an empty list when the
        // directory is empty or File.list returns null, and otherwise the bare file names, not
        // full paths.
        ArrayList fileIds = null;
        if (filePath != null) {
            File root = new File(filePath);
            if (root.exists()) {
                fileIds = new ArrayList();
                String[] images = root.list();
                if (images != null && images.length > 0) {
                    for (String imageName : images) {
                        fileIds.add(imageName);
                    }
                }
            }
        }
        return fileIds;
    }

    //判断网络
    public static boolean isNetworkAvailable(Context context) {
        // True as soon as any reported network is in the CONNECTED state; false when there is no
        // ConnectivityManager or no connected network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
        } else {
            NetworkInfo[] netinfo = cm.getAllNetworkInfo();
            if (netinfo != null) {
                for (int i = 0; i < netinfo.length; i++) {
                    if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so registrations stay balanced across every
        // start and stop cycle.
        AppHelper.registerAction(this, ContactsReceiver, "com.quavavel.haiyunquan.contactcast");
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    protected void onStop() {
        super.onStop();
        unregisterReceiver(ContactsReceiver); // 接受推送广播

    }

    protected void onPause() {
        super.onPause();
        // Hides the status panel so it is not still open when the user comes back.
        mll_cantacts.setVisibility(View.GONE);
    }

    protected void onRestart() {
        super.onRestart();

    }

    // 下载头像
    public void finalLoadPhoto(final HashMap finalGroupMap) {
        // The parameter shadows the field of the same name, so the task receives the map passed
        // in.
        new Thread(new DownloadHeadImagesTask(this, finalGroupMap)).start();
    }

    // 设置头像显示地址
    public static String getHeadSrc(String url, String HeadPath, String userId) {

        // Downloads the avatar and writes two PNG files under HeadPath: userId holds the rounded
        // colour image and userId_1 the rounded grayscale one. Example: HeadPath "/h", userId "42"
        // writes "/h/42" and "/h/42_1" and returns "/h/42". The returned path is built even when
        // the download or write fails, so its file may be absent or stale.
        InputStream input = null;
        FileOutputStream fos2 = null;
        FileOutputStream fos = null;
        try {
            URL mURL = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) mURL.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            File file = new File(HeadPath, userId + "_" + 1);
            // Old files are deleted and recreated so a new image fully replaces the previous one.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos2 = new FileOutputStream(file);
            File file2 = new File(HeadPath, userId);
            if (file2.exists()) {
                file2.delete();
            }
            file2.createNewFile();
            fos = new FileOutputStream(file2);
            Bitmap bmp = AppHelper.toRoundedBitmap(bitmap);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The grayscale copy is made from the already rounded bitmap and rounded again, and it
            // goes into the "_1" file that offline rows use.
            Bitmap gray = AppHelper.toGrayscale(bmp);
            Bitmap roundnmp2 = AppHelper.toRoundedBitmap(gray);
            roundnmp2.compress(Bitmap.CompressFormat.PNG, 100, fos2);
            input.close();
            fos2.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The streams are also closed in finally, so they are released when an exception skips
            // the explicit close calls above.
            AppHelper.closeQuietly(input);
            AppHelper.closeQuietly(fos2);
            AppHelper.closeQuietly(fos);
        }

        String path = HeadPath + "/" + userId;
        return path;
    }

    public static Bitmap getBitmap(String path) {
        Bitmap bmp = null;
        File imgFile = new File(path);
        try {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded,
            // so callers may get null.
            bmp = BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    /**
     * 显示数据库中数据
     * 获取用户信息及分组信息
     */
    public void finalqueryDao() {
        // Rebuilds the whole list from the database and never touches the network. The steps are:
        // resets the lists, loads the friend-group rows for Sys_id, sorts them, sets the own
        // avatar, then fills each group. Any exception, including a non-numeric group id during
        // the sort, is caught, which leaves the previous adapter in place.
        mll_cantacts_loading.setVisibility(View.GONE);
        final_mContacts = new ArrayList();
        mContactGroupInfos = new ArrayList();
        stateLists = new ArrayList();
        miv_contacts_online.setVisibility(View.VISIBLE);
        boolean isFriendHead = false;
        try {
            UserEntity userIdEntity = new UserEntity();
            userIdEntity.setSys_id(Sys_id);
            // Any row for this sys id allows isBaiDu to be set at the end; with no rows the status
            // icon is hidden.
            List idList = userDao.queryForMatchingArgs(userIdEntity);
            if (idList != null && idList.size() > 0) {
                isFriendHead = true;
            } else {
                miv_contacts_online.setVisibility(View.GONE); //保护程序崩溃
            }
            // 遍历数据库获取未完成分级的分组信息
            FriendGroupEntity friendGroupEntity = new FriendGroupEntity();
            friendGroupEntity.setSys_id(Sys_id);
            List groupIdList = friendGroupDao.queryForMatchingArgs(friendGroupEntity);// 未完成分级的分组信息
            if (groupIdList != null && groupIdList.size() > 0) {
                // 进行groupIdList排序
                for (int i = 0; i < groupIdList.size(); i++) {
                    if (!((FriendGroupEntity) groupIdList.get(i)).getGroup_id().equals(AppHelper.sysId)) {
                        for (int j = i + 1; j < groupIdList.size(); j++) {
                            if (!((FriendGroupEntity) groupIdList.get(j)).getGroup_id().equals(AppHelper.sysId)) {
                                if (Integer.parseInt(((FriendGroupEntity) groupIdList.get(i)).getGroup_id()) > Integer.parseInt(((FriendGroupEntity) groupIdList.get(j)).getGroup_id())) {
                                    FriendGroupEntity friendGroupI = (FriendGroupEntity) groupIdList.get(i);
                                    groupIdList.set(i, (FriendGroupEntity) groupIdList.get(j));
                                    groupIdList.set(j, friendGroupI);
                                }
                            }
                        }
                    }
                }
                // 获取自己的sysid
                UserEntity userEntity_first_userId = new UserEntity();
                userEntity_first_userId.setGroup_id(Sys_id);
                userEntity_first_userId.setUser_id(Sys_id);
                userEntity_first_userId.setSys_id(Sys_id);

                userEntities_first_sysid = userDao.queryForMatchingArgs(userEntity_first_userId);
                if (userEntities_first_sysid != null && userEntities_first_sysid.size() > 0) {
                    // With a network the avatar is shown in colour and the icon reflects the
                    // chosen status (defaultZero "1" means online, anything else hidden). Without
                    // a network the avatar is grayscale and the logout icon is shown.
                    if (isNetworkAvailable(this)) {
                        miv_contacts_head.setImageBitmap(AppHelper.toRoundedBitmap(getBitmap(AppHelper.headPath + ((UserEntity) userEntities_first_sysid.get(0)).getUser_id())));
                        if (AppHelper.defaultZero.equals("1")) { // 用户切换在线状态为在线
                            /* 保存头像一般显示 */
                            miv_contacts_online.setImageResource(R.drawable.contacts_online);
                        } else {// 用户切换在线状态为隐身模式
                            /* 保存头像一般显示 */

                            miv_contacts_online.setImageResource(R.drawable.contacts_hide);
                        }
                    } else {
                        // 头像的灰度显示
                        miv_contacts_head.setImageBitmap(AppHelper.toRoundedBitmap(AppHelper.toGrayscale(getBitmap(AppHelper.headPath + ((UserEntity) userEntities_first_sysid.get(0)).getUser_id()))));
                        miv_contacts_online.setImageResource(R.drawable.contacts_logout);// 灰色状态的小人图标
                    }
                }

                UserEntity userEntity_first_all_sysId = new UserEntity();
                userEntity_first_all_sysId.setGroup_id(Sys_id);
                userEntity_first_all_sysId.setSys_id(Sys_id);
                userEntity_first_all_sysId.setUser_id(Sys_id);
                List userEntities_first = userDao.queryForMatchingArgs(userEntity_first_all_sysId);
                if (userEntities_first != null && userEntities_first.size() > 0) {
                    finalarrayList = new ArrayList();
                    finalarrayList.add(userEntities_first.get(0));
                }
                // Index 0 is reserved in every parallel list (members, names, labels) for the
                // online group; its label is filled in after all groups are counted.
                final_mContacts.add(new ArrayList());// 先将在线好友添加给组
                mContactGroupInfos = new ArrayList();
                mContactGroupInfos.add("在线好友");// 先将在线好友组名添加，后期更新
                hashMapBitmap = new HashMap();
                stateLists = new ArrayList();
                stateLists.add("(0)");

                if (groupIdList != null && groupIdList.size() > 0) {
                    for (int j = 0; j < groupIdList.size(); j++) {
                        String group_id = ((FriendGroupEntity) groupIdList.get(j)).getGroup_id();
                        // The own-id group holds the user's own record and is not listed as a
                        // friend group.
                        if (!group_id.equals(Sys_id)) {// 如果分组id不是自己的id
                            mContactGroupInfos.add(((FriendGroupEntity) groupIdList.get(j)).getGroup_name());
                            ArrayList arrayList = new ArrayList();
                            ArrayList arrayListoffline = new ArrayList();
                            UserEntity userEntity1 = new UserEntity();
                            userEntity1.setGroup_id(group_id);
                            userEntity1.setSys_id(Sys_id);
                            List groupIdUserIds = userDao.queryForMatchingArgs(userEntity1);
                            int onlineCount = 0;
                            int totalCount = 0;
                            // When online ids are known, each matching member goes into its own
                            // group and into group 0 under a plain id key, and each non-matching
                            // member goes to the offline list under an id plus "_1" key. When
                            // online ids are unknown, every member is added in stored order under
                            // the "_1" key and onlineCount stays 0.
                            for (int k = 0; k < groupIdUserIds.size(); k++) {
                                if (onlineArray != null && onlineArray.length > 0) {
                                    Boolean isonline = false;
                                    for (int of = 0; of < onlineArray.length; of++) {
                                        if (onlineArray[of].equals(((UserEntity) groupIdUserIds.get(k)).getUser_id())) { //对比，如果在线，在线个数一次递增，且分在线好友组
                                            isonline = true; // 在线
                                            onlineCount++;
                                            arrayList.add(((UserEntity) groupIdUserIds.get(k)));
                                            ((ArrayList) final_mContacts.get(0)).add(((UserEntity) groupIdUserIds.get(k)));// 将列表集合添加进去
                                            hashMapBitmap.put(((UserEntity) groupIdUserIds.get(k)).getUser_id(), null);
                                        }
                                    }
                                    if (!isonline) {
                                        arrayListoffline.add(((UserEntity) groupIdUserIds.get(k)));
                                        hashMapBitmap.put(((UserEntity) groupIdUserIds.get(k)).getUser_id() + "_" + 1, null);
                                    }
                                } else {
                                    arrayList.add(((UserEntity) groupIdUserIds.get(k)));
                                    hashMapBitmap.put(((UserEntity) groupIdUserIds.get(k)).getUser_id() + "_" + 1, null);
                                }
                                totalCount++;
                            }
                            // Offline members are appended after the online ones, so each group
                            // lists online friends first.
                            for (int jd = 0; jd < arrayListoffline.size(); jd++) {
                                arrayList.add((UserEntity) arrayListoffline.get(jd));
                            }
                            
                            // Example: a group of 5 members with 2 online gets the label "(2/5)".
                            stateLists.add("(" + onlineCount + "/" + totalCount + ")");
                            final_mContacts.add(arrayList);// 将列表集合添加进去

                        }
                    }
                }
                // Example: if 3 members matched across all groups, label 0 becomes "(3)".
                stateLists.set(0, "(" + ((ArrayList) final_mContacts.get(0)).size() + ")");
               
                // The adapter receives the same list objects; mContacts is pointed at
                // final_mContacts so onChildClick reads what the adapter shows.
                mAdapter = new ContactsExpandableAdapter(this, mContactGroupInfos, final_mContacts, hashMapBitmap, stateLists, onlineArray);
                melv_contacts.setAdapter(mAdapter);
                mContacts = final_mContacts;
                // These flags tell onResume that a list exists and that the head tap may open the
                // profile; isBaiDu is set only when rows for this user exist.
                isBroadcast = true;
                isHeader = true;
                isStartDao = "end";
                if (isFriendHead) {
                    isBaiDu = true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取在线好友列表
     */
    public void getOnlineArray(int what) {
        // The what value is passed to the task unchanged: onCreate and initVars pass 3, and
        // onResume passes 2 after a status change.
        new Thread(new OnlineArrayTask(this, what)).start();
    }

    // -------------------------------根据分组map和在线列表显示联系人------------------------------------------
    public void finalquery(HashMap finalGroupMap, String[] onlineIdss) {
        // Builds the list from a fetched group map instead of the database. A null or empty map
        // only hides the loading box, and the current adapter stays as it is.
        mll_cantacts_loading.setVisibility(View.GONE);
        final_mContacts = new ArrayList();
        miv_contacts_online.setVisibility(View.VISIBLE);
        if (finalGroupMap != null && finalGroupMap.size() > 0) {
            ArrayList arrayListfinal = new ArrayList();
            ArrayList arrayListfinaluser = new ArrayList();
            Set entryset = finalGroupMap.entrySet();
            // Each key is a two-element array {group_id, group_name}. The ids are collected for
            // sorting and the arrays are kept so their members can be looked up in the map.
            for (Iterator it = entryset.iterator(); it.hasNext(); ) {
                Map.Entry entry = (Map.Entry) it.next();
                String[] kstring = new String[2];
                kstring = (String[]) entry.getKey();
                arrayListfinal.add(kstring[0]);
                arrayListfinaluser.add(kstring);
            }
            // Same ordering as finalqueryDao: numeric ascending with the own id skipped. A
            // non-numeric group id would make parseInt throw.
            for (int i = 0; i < arrayListfinal.size(); i++) {
                for (int j = i; j < arrayListfinal.size(); j++) {
                    if (!((String) arrayListfinal.get(i)).equals(Sys_id) && !((String) arrayListfinal.get(j)).equals(Sys_id)) {
                        if (Integer.parseInt((String) arrayListfinal.get(i)) > Integer.parseInt((String) arrayListfinal.get(j))) {
                            String a = (String) arrayListfinal.get(i);
                            arrayListfinal.set(i, (String) arrayListfinal.get(j));
                            arrayListfinal.set(j, a);
                        }
                    }
                }
            }
            if (isNetworkAvailable(this)) {
                if (AppHelper.defaultZero.equals("1")) { // 用户切换在线状态为在线
                    /* 保存头像一般显示 */
                    miv_contacts_online.setImageResource(R.drawable.contacts_online);
                } else {// 用户切换在线状态为隐身模式
                    /* 保存头像一般显示 */
                    miv_contacts_online.setImageResource(R.drawable.contacts_hide);
                }
            } else {
                miv_contacts_online.setImageResource(R.drawable.contacts_logout);
            }
            final_mContacts.add(new ArrayList());
            mContactGroupInfos = new ArrayList();
            hashMapBitmap = new HashMap();
            mContactGroupInfos.add("在线好友");// 先将在线好友组名添加，后期更新
            stateLists = new ArrayList();
            stateLists.add("(0)");
            Set set = finalGroupMap.entrySet(); // 遍历map
            // Walks the sorted ids and finds the key array carrying each one. Map lookups then use
            // that same array object, because arrays compare by identity as map keys.
            for (int i = 0; i < arrayListfinal.size(); i++) {
                for (int j = 0; j < arrayListfinaluser.size(); j++) {
                    if (((String) arrayListfinal.get(i)).equals(((String[]) arrayListfinaluser.get(j))[0])) {
                        String[] a = (String[]) arrayListfinaluser.get(j);
                        // Real friend group: its name and counters are added in parallel with its
                        // member list.
                        if (!a[0].equals(Sys_id)) {
                            mContactGroupInfos.add(a[1]);// 增加分组信息
                            ArrayList arrayList = new ArrayList();
                            ArrayList arrayListoffline = new ArrayList();
                            int onlineCount = 0;
                            int totalCount = 0;
                            // Unlike finalqueryDao, both online and offline members are keyed by
                            // their plain user id here.
                            if (((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))) != null && ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).size() > 0) {
                                for (int k = 0; k < ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).size(); k++) {
                                    if (onlineIdss != null && onlineIdss.length > 0) {
                                        Boolean isonline = false;
                                        for (int of = 0; of < onlineIdss.length; of++) {
                                            if (onlineIdss[of].equals(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)).getUser_id())) {

                                                isonline = true;
                                                onlineCount++;
                                                arrayList.add(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)));
                                                ((ArrayList) final_mContacts.get(0)).add(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)));// 将在线好友添加
                                                hashMapBitmap.put(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)).getUser_id(), null);
                                            }
                                        }
                                        if (!isonline) {
                                            arrayListoffline.add(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)));
                                            hashMapBitmap.put(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)).getUser_id(), null);
                                        }
                                    } else {
                                        // Without online ids every member is treated as offline
                                        // and onlineCount stays 0, so the label reads "(0/total)".
                                        arrayListoffline.add(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)));
                                        if (((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k) != null) {
                                        	Log.e("getUser_id", ((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)).getUser_id());

                                        } else {
                                        	Log.e("getU", "---" + ((String[]) arrayListfinaluser.get(j))[1]);
                                        	Log.e("getU", "---" + ((String[]) arrayListfinaluser.get(j))[0]);
                                        	Log.e("getUser_id", "---" + ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).size());
                                        }
                                        hashMapBitmap.put(((UserEntity) ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j))).get(k)).getUser_id(), null);
                                    }
                                    totalCount++;
                                }
                            }
                            for (int k = 0; k < arrayListoffline.size(); k++) {// 将离线好友添加
                                arrayList.add((UserEntity) arrayListoffline.get(k));
                            }
                            stateLists.add("(" + onlineCount + "/" + totalCount + ")");
                            final_mContacts.add(arrayList);
                        } else {// 获取自己的信息，用来显示头像
                            finalarrayList = ((ArrayList) finalGroupMap.get(arrayListfinaluser.get(j)));
                            if (finalarrayList != null && finalarrayList.size() > 0) {
                                miv_contacts_head.setImageBitmap(AppHelper.toRoundedBitmap(getBitmap(AppHelper.headPath + ((UserEntity) finalarrayList.get(0)).getUser_id())));
                            }
                        }
                    }
                }
            }
            // Label 0 is the size of the online group after every group has been walked.
            stateLists.set(0, "(" + ((ArrayList) final_mContacts.get(0)).size() + ")");
            mAdapter = new ContactsExpandableAdapter(this, mContactGroupInfos, final_mContacts, hashMapBitmap, stateLists, onlineIdss);
            melv_contacts.setAdapter(mAdapter);
            mContacts = final_mContacts;
            isBroadcast = true;
            isHeader = true;
            // Unlike finalqueryDao, these flags are set whenever the map is not empty.
            isBaiDu = true;

        }
    }

    // --------------------------异步获取用户信息------------------------------------------
    synchronized public void getUserList() {
        // The synchronized modifier covers only starting the thread, not the work the task does.
        new Thread(new LoadUserGroupsTask(this)).start();
    }

    /**
     * Static, so the value is shared by all instances and survives when the activity is recreated;
     * onCreate sets it and the first onResume clears it.
     */
    public static Boolean updateOnline = true;/* 进入后，保证网络请求在线好友信息，更新头像右上角不会再次请求在线信息 */
    /**
     * Set by each list build and cleared by onResume when it handles a "status_change" refresh.
     */
    public static Boolean isBroadcast = false;/* 信息在线好友信息广播，保证在线状态更改只跟新一次 */

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        mll_cantacts.setVisibility(View.GONE);
        Intent intent = new Intent(ContactsActivity.this, ChatActivity.class);
        intent.putExtra("type", "chat");
        intent.putExtra("user_id", ((UserEntity) ((ArrayList) mContacts.get(groupPosition)).get(childPosition)).getUser_id());
        intent.putExtra("user_name", ((UserEntity) ((ArrayList) mContacts.get(groupPosition)).get(childPosition)).getName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("user_entity", ((Serializable) ((ArrayList) mContacts.get(groupPosition)).get(childPosition)));
        intent.putExtra("bundle", bundle);
        intent.putExtra("from_type", "chat");
        startActivity(intent);
        return false;
    }


    public void delFriend(final String friend_id) {
        new Thread(new DeleteFriendTask(this, friend_id)).start();
    }


    @Override
    public void onGroupExpand(int groupPosition) {

    }

    /**
     * Copies the profile fields from mUserEntity onto entity and leaves entity's ids alone, so a
     * later update writes to the existing row. head_src is set to headPath plus entity's own user
     * id, and entity itself is returned.
     */
    public UserEntity TestUserEntity(UserEntity mUserEntity, UserEntity entity) {
        entity.setAddress(mUserEntity.getAddress());
        entity.setBusiness_extent(mUserEntity.getBusiness_extent());
        entity.setCargo_category(mUserEntity.getCargo_category());
        entity.setCity(mUserEntity.getCity());
        entity.setCompany(mUserEntity.getCompany());
        entity.setDepartment(mUserEntity.getDepartment());
        entity.setEmail(mUserEntity.getEmail());
        entity.setHead_path(mUserEntity.getHead_path());
        entity.setIdentity_tag(mUserEntity.getIdentity_tag());
        entity.setJob_title(mUserEntity.getJob_title());
        entity.setMobile(mUserEntity.getMobile());
        entity.setName(mUserEntity.getName());
        entity.setPhone(mUserEntity.getPhone());
        entity.setProvince(mUserEntity.getProvince());
        entity.setSex(mUserEntity.getSex());
        entity.setShip_num(mUserEntity.getShip_num());
        entity.setSign(mUserEntity.getSign());
        entity.setHead_src(AppHelper.headPath + entity.getUser_id());
        entity.setTime(mUserEntity.getTime());
        entity.setFriend_type(mUserEntity.getFriend_type());
        return entity;
    }

    /**
     * 将分组及好友信息同步到数据库
     */
  
    public synchronized void finalDatabase(HashMap groupHashMap) {
        // Marks a sync in progress so onResume does not start another fetch; both the normal path
        // and the catch put it back to "end".
        isStartDao = "start";
        try {
            ArrayList arrayGroupId = new ArrayList();
            ArrayList arrayGroupIduserIds = new ArrayList();// 定义存储从服务器获取的user_id信息的list
            ArrayList arrayGroupId1 = new ArrayList();
            Set set = groupHashMap.entrySet();
            Iterator it = set.iterator();
            // 遍历分组map
            while (it.hasNext()) {
                // Keys are {group_id, group_name} and values are member lists. Each group row for
                // this sys id is renamed when its name differs and created when it is missing.
                Map.Entry<String[], ArrayList<UserEntity>> entry = (Map.Entry<String[], ArrayList<UserEntity>>) it.next();
                String[] str = entry.getKey();
                String groupId = str[0];
                arrayGroupId.add(groupId);
                arrayGroupId1.add(groupId);
                String groupName = str[1];
                // 判断friend_group表中是否存在group_id id的信息
                FriendGroupEntity friendGroupEntityDao = new FriendGroupEntity();// 定义查找数据库中json中的分组信息是否要要更新的数据实体
                friendGroupEntityDao.setGroup_id(groupId);
                friendGroupEntityDao.setSys_id(Sys_id);
                List list = friendGroupDao.queryForMatchingArgs(friendGroupEntityDao);
                List lis = friendGroupDao.queryForAll();
                // 根据sysid建立分组和联系人关系
                if (list != null && list.size() > 0) {
                    if (!((FriendGroupEntity) list.get(0)).getGroup_name().equals(groupName)) {
                        ((FriendGroupEntity) list.get(0)).setGroup_name(groupName);
                        friendGroupDao.update((FriendGroupEntity) list.get(0));
                    }
                } else {
                    friendGroupEntityDao.setGroup_name(groupName);
                    friendGroupDao.create(friendGroupEntityDao);
                }

                // Every member is stamped with the key's group id and remembered in
                // arrayGroupIduserIds, which the deletion pass below uses.
                ArrayList<UserEntity> stuList = (ArrayList) entry.getValue();
                if (stuList != null && stuList.size() > 0) {
                    // 判断用户信息在user表中是否存在user_id、group_id信息
                    for (int i = 0; i < stuList.size(); i++) {
                        stuList.get(i).setGroup_id(groupId);
                        UserEntity userEntityDao = new UserEntity();// 定义查找数据库中的好友信息是否要要更新的数据实体
                        userEntityDao.setSys_id(Sys_id);
                        userEntityDao.setGroup_id(groupId);
                        userEntityDao.setUser_id(stuList.get(i).getUser_id());
                        arrayGroupIduserIds.add(stuList.get(i));
                        // An existing row for the (sys, group, user) triple is refreshed. When a
                        // stored row matches the fetched entity field for field, the head is
                        // downloaded again only if head_path changed. Otherwise the profile is
                        // copied and the head downloaded. A new member gets a row with its
                        // head_src path set, but no download happens here.
                        List userEntitys = userDao.queryForMatchingArgs(userEntityDao);
                        // 如果其不为空，则更新本地缓存，否则添加数据
                        if (userEntitys != null && userEntitys.size() > 0) {
                            List l = userDao.queryForMatchingArgs(stuList.get(i));
                            if (l != null && l.size() > 0) {
                                if (!stuList.get(i).getHead_path().equals((((UserEntity) userEntitys.get(0)).getHead_path()))) {
                                    userEntitys.set(0, TestUserEntity(stuList.get(i), (UserEntity) userEntitys.get(0)));
                                    ((UserEntity) userEntitys.get(0)).setHead_src(getHeadSrc(stuList.get(i).getHead_path(), AppHelper.headPath, stuList.get(i).getUser_id()));
                                    userDao.update((UserEntity) userEntitys.get(0));
                                }
                            } else {
                                userEntitys.set(0, TestUserEntity(stuList.get(i), (UserEntity) userEntitys.get(0)));
                                ((UserEntity) userEntitys.get(0)).setHead_src(getHeadSrc(stuList.get(i).getHead_path(), AppHelper.headPath, stuList.get(i).getUser_id()));
                                userDao.update((UserEntity) userEntitys.get(0));
                            }
                        } else {
                            stuList.get(i).setSys_id(Sys_id);
                            stuList.get(i).setGroup_id(groupId);
                            stuList.get(i).setHead_src(AppHelper.headPath + stuList.get(i).getUser_id());
                            userDao.create(stuList.get(i));
                        }
                    }
                }

            }
            // 动态删除组信息
            FriendGroupEntity friendGroupEntityDao1 = new FriendGroupEntity();
            friendGroupEntityDao1.setSys_id(Sys_id);

            List mlist4 = friendGroupDao.queryForMatchingArgs(friendGroupEntityDao1);
            for (int i = 0; i < mlist4.size(); i++) {
                String group_id = ((FriendGroupEntity) mlist4.get(i)).getGroup_id();
                Boolean isdelete = false;
                for (int k = 0; k < arrayGroupId.size(); k++) {
                    if (group_id.equals(arrayGroupId.get(k))) {
                        isdelete = true;
                    }
                }
                if (!isdelete) {
                    friendGroupDao.delete((FriendGroupEntity) mlist4.get(i));
                }
            }
            // 动态删除联系人信息
            UserEntity userEntityDao1 = new UserEntity();
            userEntityDao1.setSys_id(Sys_id);
            List mlist5 = userDao.queryForMatchingArgs(userEntityDao1);
            for (int i = 0; i < mlist5.size(); i++) {
                String user_id = ((UserEntity) mlist5.get(i)).getUser_id();
                String group_id = ((UserEntity) mlist5.get(i)).getGroup_id();
                Boolean isdelete = false;
                for (int k = 0; k < arrayGroupIduserIds.size(); k++) {
                    if (user_id.equals(((UserEntity) arrayGroupIduserIds.get(k)).getUser_id()) && group_id.equals(((UserEntity) arrayGroupIduserIds.get(k)).getGroup_id())) {
                        isdelete = true;
                    }
                }
                if (!isdelete) {
                    userDao.delete((UserEntity) mlist5.get(i));
                }
            }


            // 当数据库完成更新用户和好友信息后，更新用户time信息
            UserEntity userEntity2 = new UserEntity();// 定义查找数据库中的好友信息是否要要更新的数据实体
            userEntity2.setGroup_id(Sys_id);
            userEntity2.setUser_id(Sys_id);
            userEntity2.setSys_id(Sys_id);
            List mDatas = userDao.queryForMatchingArgs(userEntity2);
            if (mDatas != null && mDatas.size() > 0) {
                ((UserEntity) mDatas.get(0)).setTime(AppHelper.friendsTime);
                userDao.update((UserEntity) mDatas.get(0));
            }
            isStartDao = "end";
        } catch (Exception e) {
        	e.printStackTrace();
        	isStartDao = "end";
        }

    }

    /**
     * Adds the whole friends list under a new {id, id} key taken from element 0, the user's own
     * entry. A null or empty list leaves the map unchanged. Since array keys compare by identity,
     * calling it twice adds two entries.
     */
    public HashMap getGroupMap(HashMap groupHashMap, ArrayList<UserEntity> myFriends) {
        if (myFriends != null && myFriends.size() > 0) { // 如果有好友，才做下面的保存操作
            // groupHashMap属性值分别为group_id 和 group_name，第0个数据就是自己的信息
            groupHashMap.put(new String[]{myFriends.get(0).getUser_id(), myFriends.get(0).getUser_id()}, myFriends);
        }
        return groupHashMap;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs once after onCreate: a defaultZero of 1 shows the online icon and 2 the hidden
        // icon, and any other number leaves the icon unchanged.
        if (updateOnline) {
            /* 保存头像一般显示 */
            if (Integer.parseInt(AppHelper.defaultZero) == 1) {
                miv_contacts_online.setImageResource(miv_array[0]);
            } else if (Integer.parseInt(AppHelper.defaultZero) == 2) {
                miv_contacts_online.setImageResource(miv_array[1]);
            }
            updateOnline = false;
        }

        initVars();
        if (isNetworkAvailable(this)) {
        	
            // A "refresh" shows the loading box. Only once a list exists (isBaiDu) does it refetch
            // users, skipping the fetch while a sync is running, and clear the action. Otherwise
            // the action is kept for a later resume.
            if (AppHelper.refreshAction.equals("refresh")) {
                mll_cantacts_loading.setVisibility(View.VISIBLE);
                if (isBaiDu) {
                    isAddFriend = true;
                    if (isStartDao.equals("end")) {
                        getUserList();
                        // 刷新个人信息与好友列表
                    }


                    AppHelper.refreshAction = "";
                    isBaiDu = false;
                }
            } else if (AppHelper.refreshAction.equals("status_change")) {
                // A status change refetches only online ids, and only after a list build has set
                // both isBaiDu and isBroadcast.
                if (isBaiDu) {
                    if (isBroadcast) {
                        if (isStartDao.equals("end")) {
                            getOnlineArray(2);
                        }
                        AppHelper.refreshAction = "";
                        isBroadcast = false;
                        isBaiDu = false;
                    }
                }
            }
        	
        }
    }


}
