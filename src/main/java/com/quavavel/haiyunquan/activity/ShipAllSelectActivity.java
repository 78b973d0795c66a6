/*
 * Builds and runs a ship search from a form. Picker fields open wheel dialogs and typed fields are
 * checked, and the criteria go into the static mQueryEntiy before a ShipQuerySaveTask starts on a
 * new thread behind a spinner. handleMessage closes the screen on message 0 and reports failure on
 * 1. Because mQueryEntiy is static it outlives the activity, so initVars can refill the form from
 * the last query. onCreate must call findViews, then initVars, then setListeners, because each
 * step uses the views or state the one before set up.
 */
package com.quavavel.haiyunquan.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ShipQueryEntiy;
import com.quavavel.haiyunquan.ui.wheel.ArrayWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.NumericWheelAdapter;
import com.quavavel.haiyunquan.ui.wheel.WheelDialog;
import com.quavavel.haiyunquan.ui.wheel.WheelView;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ShipDialogs;

import java.math.BigInteger;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ShipAllSelectActivity extends Activity implements Handler.Callback,
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Static, so the flag outlives this activity; this class sets it true after a successful
     * search and after a reset to all ships.
     */
    public static boolean hasNewShipAll = false;
    public static boolean hasNewShipMy = false;
    public static boolean hasNewShipCollect = false;
    /**
     * Last submitted criteria: rebuilt by each search, read by initVars to refill the form, and
     * set to null by the reset button.
     */
    public static ShipQueryEntiy mQueryEntiy;
    /**
     * Cleared to null on reset, together with mQueryEntiy.
     */
    public static ArrayList mShips;
    private Button mbtn_back;
    private Button mbtn_select;
    private Button mbtn_all;
    private EditText met_name;
    private ImageView miv_select;
    EditText met_type;
    private EditText met_dwtMin;
    private EditText met_draft;
    EditText met_date;
    EditText met_day;
    EditText met_port;
    Handler mHandler;
    private ProgressDialog mDialog;
    private RadioGroup mrg_authed;
    private RadioGroup mrg_free;
    /**
     * Filter code for the authed radio group: "2" any, "1" yes, "0" no, as mapped in
     * onCheckedChanged; the default "2" matches the unfiltered case.
     */
    private String strAuthed = "2";
    private String strFree = "2";
    private EditText met_dwtMax;
    /**
     * Obtained in initVars; it stays null if getDao throws, because that exception is only
     * printed.
     */
    Dao mDaoQuery;
    /**
     * Starts as the first area and port pair in port_roll; the listeners there receive this
     * activity.
     */
    String mFreePort;
    /**
     * Starts as the first type pair in ship_roll, in the same "first-second" form as mFreePort.
     */
    String mShipType;
    private EditText met_type1;
    private EditText met_port1;

    /**
     * Returning false lets the Handler run its own handleMessage as well, which by default does
     * nothing.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                hasNewShipAll = true;
                // mDialog is created in onClick just before the task starts, so it is set by the
                // time these messages are handled.
                mDialog.dismiss();
                finish();
                break;
            case 1:
                AppHelper.showToast(this, "搜索失败，请检查网络。");
                mDialog.dismiss();
                break;
        }
        return false;
    }

    /**
     * One listener serves every button, picker field and the name icon, dispatched by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_ship_select_back:
                finish();
                break;
            case R.id.button_ship_select:
                // A fresh entity per search, so fields from an earlier query do not carry over;
                // the validation breaks below leave this partly filled object in the static field
                // and start no search.
                mQueryEntiy = new ShipQueryEntiy();
                // Picker text has the form "first-second": "X-Y" sets ship_type to X and
                // ship_types to Y, while "全部" sets no type filter.
                if (!TextUtils.isEmpty(met_type.getText().toString()) && !met_type.getText().toString().equals("全部")) {
                    mQueryEntiy.setShip_type(met_type.getText().toString().split("-")[0]);
                    mQueryEntiy.setShip_types(met_type.getText().toString().split("-")[1]);
                }
                if (!TextUtils.isEmpty(met_dwtMin.getText().toString())) {
                    // Accepts digits only: "5000" passes, while "50.5" or "-1" fails, and the
                    // break leaves the switch without starting a search.
                    Pattern compile = Pattern.compile("^\\d+$");
                    Matcher matcher = compile.matcher(met_dwtMin.getText().toString());
                    if (matcher.matches()) {
                        mQueryEntiy.setCertificateDWT_min(met_dwtMin.getText().toString());
                    } else {
                        AppHelper.showToast(this, "载重吨必须是整数");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(met_dwtMax.getText().toString())) {
                    Pattern compile = Pattern.compile("^\\d+$");
                    Matcher matcher = compile.matcher(met_dwtMax.getText().toString());
                    if (matcher.matches()) {
                        mQueryEntiy.setCertificateDWT_max(met_dwtMax.getText().toString());
                    } else {
                        AppHelper.showToast(this, "载重吨必须是整数");
                        break;
                    }
                }
                // Both strings have already passed the digit check, so BigInteger cannot fail on
                // them and has no size limit; min 8000 with max 5000 gives compareTo > 0 and stops
                // the search.
                if (!TextUtils.isEmpty(met_dwtMax.getText().toString()) && !TextUtils.isEmpty(met_dwtMin.getText().toString())
                        && new BigInteger(met_dwtMin.getText().toString()).compareTo(new BigInteger(met_dwtMax.getText().toString())) > 0) {
                    AppHelper.showToast(this, "最小载重吨不能大于最大载重吨");
                    break;
                }
                if (!TextUtils.isEmpty(met_draft.getText().toString())) {
                    // Accepts an integer with no leading zero, or 0, with an optional fraction:
                    // "7.5" and "0.8" pass, "07" and ".5" fail.
                    Pattern RePattern = Pattern.compile("([1-9]+[0-9]*|0)(\\.[\\d]+)?");
                    Matcher ReCode1Matcher = RePattern.matcher(met_draft.getText().toString());
                    if (ReCode1Matcher.matches()) {
                        mQueryEntiy.setDraft(met_draft.getText().toString());
                    } else {
                        AppHelper.showToast(this, "吃水只能是整数或小数");
                        break;
                    }
                }
                if (!TextUtils.isEmpty(met_date.getText().toString())) {
                    mQueryEntiy.setDate(met_date.getText().toString());
                }
                if (!TextUtils.isEmpty(met_day.getText().toString())) {
                    // Any '+' is removed, so "+3" is stored as "3".
                    mQueryEntiy.setDay(met_day.getText().toString().replace("+", ""));
                }
                // Port text is "area-port"; the part before the dash becomes the area and the part
                // after it the port.
                if (!TextUtils.isEmpty(met_port.getText().toString()) && !met_port.getText().toString().equals("全部")) {
                    mQueryEntiy.setArea(met_port.getText().toString().split("-")[0]);
                    mQueryEntiy.setPort(met_port.getText().toString().split("-")[1]);
                }
                // The radio codes are always sent, including "2" for no filter.
                mQueryEntiy.setAuthed(strAuthed);
                mQueryEntiy.setFree_enable(strFree);
                // A new cancelable spinner per search; handleMessage dismisses whichever one
                // mDialog holds last.
                mDialog = new ProgressDialog(this);
                mDialog.setMessage("正在搜索...");
                mDialog.setIndeterminate(true);
                mDialog.setCancelable(true);
                mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mDialog.show();
                // The query runs off the UI thread; the task receives this activity.
                new Thread(new ShipQuerySaveTask(this)).start();
                break;
            case R.id.button_ship_select_all:
                // Resets to the unfiltered list: it clears the static criteria and results,
                // deletes ship_query rows of type 'all', flags hasNewShipAll, and closes even if
                // the delete throws, since SQLException is only printed.
                hasNewShipAll = true;
                mQueryEntiy = null;
                mShips = null;
                try {
                    mDaoQuery.executeRaw("delete from ship_query where type='all'");
                } catch (SQLException e) {
                    e.printStackTrace();
                }
                finish();
                break;
            // Both type fields open the same picker over ShipDialogs.shipTypes.
            case R.id.editText_ship_select_type:
            case R.id.editText_ship_select_type1:
                this.myDialogShip(ShipDialogs.shipTypes);
                break;
            // Both port fields open the same picker over ShipDialogs.portAreas.
            case R.id.editText_ship_select_port:
            case R.id.editText_ship_select_port1:
                this.myDialogPort(ShipDialogs.portAreas);
                break;
            case R.id.imageView_ship_select_name:
                // A name search ignores every other field: the entity carries only the name and
                // type "all", unlike the form search, which sets no type.
                String name = met_name.getText().toString();
                if (!TextUtils.isEmpty(name)) {
                    mQueryEntiy = new ShipQueryEntiy();
                    mQueryEntiy.setName(name);
                    mQueryEntiy.setType("all");
                    mDialog = new ProgressDialog(this);
                    mDialog.setMessage("正在搜索...");
                    mDialog.setIndeterminate(true);
                    mDialog.setCancelable(true);
                    mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mDialog.show();
                    new Thread(new ShipQuerySaveTask(this)).start();
                } else {
                    AppHelper.showToast(this, "船名不能为空");
                }
                break;
            case R.id.editText_ship_select_date:
                this.MyDialogTime();
                break;
            case R.id.editText_ship_select_day:
                this.MyDialogCount();
                break;
        }
    }

    /**
     * Maps the checked radio id to "2"/"1"/"0" for whichever of the two groups fired, matched by
     * identity.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        if (radioGroup == mrg_authed) {
            switch (checkId) {
                case R.id.radioButton_ship_select_authed_all:
                    strAuthed = "2";
                    break;
                case R.id.radioButton_ship_select_authed_yes:
                    strAuthed = "1";
                    break;
                case R.id.radioButton_ship_select_authed_no:
                    strAuthed = "0";
                    break;
            }
        }
        if (radioGroup == mrg_free) {
            switch (checkId) {
                case R.id.radioButton_ship_select_free_all:
                    strFree = "2";
                    break;
                case R.id.radioButton_ship_select_free_yes:
                    strFree = "1";
                    break;
                case R.id.radioButton_ship_select_free_no:
                    strFree = "0";
                    break;
            }
        }
    }

    /**
     * setContentView must run before findViews; initVars restores state before setListeners
     * attaches listeners, so its radio checks do not reach onCheckedChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ship_select);
        findViews();
        initVars();
        setListeners();
    }

    /**
     * Inflates the day-offset layout into a WheelDialog and wires it through count_roll using the
     * application context.
     */
    public void MyDialogCount() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myLayout = inflater.inflate(
                R.layout.activity_cargo_publish_count, null);
        WheelDialog myDiaog = new WheelDialog(this, R.style.Theme_dialog, myLayout);
        count_roll(this.getApplicationContext(), myLayout, myDiaog);
        myDiaog.show();
    }

    /**
     * Same pattern as MyDialogCount, for the date layout, wired through time_roll.
     */
    public void MyDialogTime() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myLayout = inflater.inflate(
                R.layout.activity_cargo_publish_time, null);
        WheelDialog myDiaog = new WheelDialog(this, R.style.Theme_dialog, myLayout);
        time_roll(this.getApplicationContext(), myLayout, myDiaog);
        myDiaog.show();
    }

    /**
     * The offset wheel runs 0 to 15 and is cyclic, so scrolling past 15 wraps to 0; OK and Cancel
     * get listeners that receive the wheel and the dialog.
     */
    public void count_roll(Context context, View myLayout, Dialog myDiaog) {
        final WheelView count = (WheelView) myLayout.findViewById(R.id.count);
        count.setAdapter(new NumericWheelAdapter(0, 15));
        count.setCyclic(true);
        Button button_ok = (Button) myLayout.findViewById(R.id.button_ok);
        Button button_cancel = (Button) myLayout.findViewById(R.id.button_cancel);
        button_ok.setOnClickListener(new DayOffsetConfirmListener(this, count, myDiaog));
        button_cancel.setOnClickListener(new DismissDialogListener2(this, myDiaog));
    }

    /**
     * True when date1 falls on or after date2, both read as yyyy-MM-dd; equal dates give true, and
     * a string in another form or null throws inside the try, is logged, and gives false.
     */
    public static Boolean DateCompare(String date1, String date2) {
        Boolean result = false;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date d1 = format.parse(date1);
            Date d2 = format.parse(date2);
            result = d1.getTime() >= d2.getTime() ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Math", e.toString());
        }
        return result;
    }

    /**
     * Looks up every view that later methods use; it must run after setContentView.
     */
    public void findViews() {
        this.mbtn_back = (Button) this.findViewById(R.id.button_ship_select_back);
        this.mbtn_select = (Button) this.findViewById(R.id.button_ship_select);
        this.mbtn_all = (Button) this.findViewById(R.id.button_ship_select_all);
        this.met_name = (EditText) this.findViewById(R.id.editText_ship_select_name);
        this.miv_select = (ImageView) this.findViewById(R.id.imageView_ship_select_name);
        this.met_type = (EditText) this.findViewById(R.id.editText_ship_select_type);
        this.met_type1 = (EditText) this.findViewById(R.id.editText_ship_select_type1);
        this.met_dwtMin = (EditText) this.findViewById(R.id.editText_ship_select_dwtmin);
        this.met_dwtMax = (EditText) this.findViewById(R.id.editText_ship_select_dwtmax);
        this.met_draft = (EditText) this.findViewById(R.id.editText_ship_select_draft);
        this.met_date = (EditText) this.findViewById(R.id.editText_ship_select_date);
        this.met_day = (EditText) this.findViewById(R.id.editText_ship_select_day);
        this.met_port = (EditText) this.findViewById(R.id.editText_ship_select_port);
        this.met_port1 = (EditText) this.findViewById(R.id.editText_ship_select_port1);
        this.mrg_authed = (RadioGroup) this.findViewById(R.id.radioGroup_ship_select_authed);
        this.mrg_free = (RadioGroup) this.findViewById(R.id.radioGroup_ship_select_free);
    }

    /**
     * The Handler is created with this Callback on the calling thread's looper, which in onCreate
     * is the UI thread.
     */
    public void initVars() {
        mHandler = new Handler(this);
        try {
            mDaoQuery = DatabaseHelper.getDao(this, ShipQueryEntiy.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Only a previous query restores the form, and a name query takes precedence, so it fills
        // only the name field.
        if (mQueryEntiy != null) {
            if (!TextUtils.isEmpty(mQueryEntiy.getName())) {
                met_name.setText(mQueryEntiy.getName());
            } else {
                // The type is shown only when ship_types is set, and it is rebuilt in the same
                // "first-second" form that onClick splits.
                if (!TextUtils.isEmpty(mQueryEntiy.getShip_types())) {
                    met_type.setText(mQueryEntiy.getShip_type() + "-" + mQueryEntiy.getShip_types());
                }
                if (!TextUtils.isEmpty(mQueryEntiy.getCertificateDWT_min())) {
                    met_dwtMin.setText(mQueryEntiy.getCertificateDWT_min());
                }
                if (!TextUtils.isEmpty(mQueryEntiy.getCertificateDWT_max())) {
                    met_dwtMax.setText(mQueryEntiy.getCertificateDWT_max());
                }
                if (!TextUtils.isEmpty(mQueryEntiy.getDraft())) {
                    met_draft.setText(mQueryEntiy.getDraft());
                }
                if (!TextUtils.isEmpty(mQueryEntiy.getDate())) {
                    met_date.setText(mQueryEntiy.getDate());
                }
                if (!TextUtils.isEmpty(mQueryEntiy.getDay())) {
                    met_day.setText(mQueryEntiy.getDay());
                }
                if (!TextUtils.isEmpty(mQueryEntiy.getPort())) {
                    met_port.setText(mQueryEntiy.getArea() + "-" + mQueryEntiy.getPort());
                }
                // Listeners are not attached yet, so check() does not update strAuthed and it is
                // set here by hand; any value other than "2" or "1" shows as "no".
                if (!TextUtils.isEmpty(mQueryEntiy.getAuthed())) {
                    if (mQueryEntiy.getAuthed().equals("2")) {
                        mrg_authed.check(R.id.radioButton_ship_select_authed_all);
                        strAuthed = "2";
                    } else if (mQueryEntiy.getAuthed().equals("1")) {
                        mrg_authed.check(R.id.radioButton_ship_select_authed_yes);
                        strAuthed = "1";
                    } else {
                        mrg_authed.check(R.id.radioButton_ship_select_authed_no);
                        strAuthed = "0";
                    }
                }
                // Same restore rule as authed: "2" any, "1" yes, anything else maps to "no" with
                // strFree "0".
                if (!TextUtils.isEmpty(mQueryEntiy.getFree_enable())) {
                    if (mQueryEntiy.getFree_enable().equals("2")) {
                        mrg_free.check(R.id.radioButton_ship_select_free_all);
                        strFree = "2";
                    } else if (mQueryEntiy.getFree_enable().equals("1")) {
                        mrg_free.check(R.id.radioButton_ship_select_free_yes);
                        strFree = "1";
                    } else {
                        mrg_free.check(R.id.radioButton_ship_select_free_no);
                        strFree = "0";
                    }
                }
            }
        }
    }

    /**
     * Builds the port picker dialog, with this activity as the context for port_roll.
     */
    public void myDialogPort(String data) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myLayout = inflater.inflate(R.layout.item_wheel_ship_port, null);
        WheelDialog myDiaog = new WheelDialog(this, R.style.Theme_dialog, myLayout);
        port_roll(this, data, myLayout, myDiaog);
        myDiaog.show();
    }

    /**
     * Builds the ship type picker dialog, with this activity as the context for ship_roll.
     */
    public void myDialogShip(String data) {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View myLayout = inflater.inflate(R.layout.item_wheel_ship_type, null);
        WheelDialog myDiaog = new WheelDialog(this, R.style.Theme_dialog, myLayout);
        ship_roll(this, data, myLayout, myDiaog);
        myDiaog.show();
    }

    /**
     * Rows of data are separated by '|' and fields by ','; the first field fills the left wheel
     * and the rest fill the right wheel for that row.
     */
    public void port_roll(Context context, String avail_consume, View myLayout, Dialog myDiaog) {
        Button button_ok = (Button) myLayout.findViewById(R.id.button_ok);
        ((TextView) myLayout.findViewById(R.id.textView_item_wheel_ship_port)).setText("受载港");
        Button button_cancel = (Button) myLayout.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new DismissDialogListener2(this, myDiaog));
        String[] lows = avail_consume.split("\\|");
        ArrayList<String[]> consume = new ArrayList<>();
        // Placeholder row at index 0, so the first choice in both wheels means no port filter.
        String[] arrays11 = {"全部 ", "全部"};
        consume.add(arrays11);
        for (int i = 0; i < lows.length; i++) {
            String[] line02 = lows[i].split(",");
            // Rows with fewer than two fields are dropped: "A,p1,p2|B|C,p3" keeps A and C.
            if (line02.length > 1) {
                consume.add(line02);
            }
        }
        final WheelView wvCities = (WheelView) myLayout.findViewById(R.id.wheelView_ship_area);
        final String[] items = new String[consume.size()];
        for (int j = 0; j < items.length; j++) {
            items[j] = consume.get(j)[0];
        }
        wvCities.setVisibleItems(5);
        wvCities.setAdapter(new ArrayWheelAdapter(items));
        // Width of the longest row; it sizes only the first allocation, because each row is then
        // replaced.
        int columns = consume.get(0).length;
        for (int i = 1; i < consume.size(); i++) {
            if (columns < consume.get(i).length) {
                columns = consume.get(i).length;
            }
        }
        String cities_data[][] = new String[consume.size()][columns];
        for (int i = 0; i < consume.size(); i++) {
            // Removes the leading area field: "A,p1,p2" gives the row {"p1","p2"}, so rows differ
            // in length.
            String[] temp = new String[consume.get(i).length - 1];
            for (int j = 0; j < consume.get(i).length - 1; j++) {
                temp[j] = consume.get(i)[j + 1];
            }
            cities_data[i] = temp;
        }
        final WheelView wvCounties = (WheelView) myLayout.findViewById(R.id.wheelView_ship_port);
        wvCounties.setVisibleItems(7);
        // The right wheel starts with row 0's ports, which match left item 0.
        wvCounties.setAdapter(new ArrayWheelAdapter(cities_data[0]));
        wvCounties.setCurrentItem(0);
        // Receives the right wheel and the whole port table.
        wvCities.addChangingListener(new WheelChangeListener(this, wvCounties, cities_data));
        wvCities.setCurrentItem(0);
        wvCounties.setCurrentItem(0);
        // Before any scrolling this holds the placeholder pair from row 0, so OK without scrolling
        // confirms that pair.
        this.mFreePort = items[wvCities.getCurrentItem()] + "-" + cities_data[wvCities.getCurrentItem()][wvCounties.getCurrentItem()];
        InputMethodManager mInputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // true selects the port case here; ship_roll passes false to the same listener classes.
        PortSelectListener listener = new PortSelectListener(this, true, items, wvCities, cities_data, wvCounties);
        wvCities.addChangingListener(listener);
        wvCounties.addChangingListener(listener);
        button_ok.setOnClickListener(new PortConfirmListener(this, true, myDiaog));
    }

    /**
     * Resets the day wheel length for the selected month: month item 0 to 11 is month 1 to 12, and
     * year item plus 2013 is the year.
     */
    public void setDay(WheelView year, WheelView month, WheelView day, final int year_curr) {
        int n_month = month.getCurrentItem() + 1;
        switch (n_month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day.setAdapter(new NumericWheelAdapter(1, 31, "%02d"));
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                day.setAdapter(new NumericWheelAdapter(1, 30, "%02d"));
                break;
            case 2:
                int n_year = year.getCurrentItem() + 2013;
                // Leap year rule: divisible by 4 but not by 100, or by 400, gives 29 days; year
                // item 87 gives 2100, divisible by 100 but not by 400, so 28.
                if ((n_year % 4 == 0 && n_year % 100 != 0) || (n_year % 400 == 0))
                    day.setAdapter(new NumericWheelAdapter(1, 29, "%02d"));
                else
                    day.setAdapter(new NumericWheelAdapter(1, 28, "%02d"));
                break;
        }
    }

    /**
     * Only picker fields, buttons and the name icon get click listeners; name, tonnage and draft
     * are typed.
     */
    public void setListeners() {
        this.mbtn_back.setOnClickListener(this);
        this.mbtn_select.setOnClickListener(this);
        this.mbtn_all.setOnClickListener(this);

        this.miv_select.setOnClickListener(this);
        this.met_type.setOnClickListener(this);
        this.met_type1.setOnClickListener(this);
        this.met_date.setOnClickListener(this);
        this.met_day.setOnClickListener(this);
        this.met_port.setOnClickListener(this);
        this.met_port1.setOnClickListener(this);

        this.mrg_authed.setOnCheckedChangeListener(this);
        this.mrg_free.setOnCheckedChangeListener(this);
    }

    /**
     * Same parsing as port_roll: '|' separates rows and ',' separates fields, and the first field
     * goes to the left wheel with the rest on the right.
     */
    public void ship_roll(Context context, String typeSource, View myLayout, Dialog myDiaog) {
        ((TextView) myLayout.findViewById(R.id.textView_item_wheel_ship_type)).setText("船舶类型");
        Button button_ok = (Button) myLayout.findViewById(R.id.button_ok);
        Button button_cancel = (Button) myLayout.findViewById(R.id.button_cancel);
        button_cancel.setOnClickListener(new DismissDialogListener2(this, myDiaog));
        String[] cuurents = typeSource.split("\\|");
        ArrayList<String[]> currentValues = new ArrayList<>();
        String[] arrays = {"全部", "全部"};
        currentValues.add(arrays);
        for (int i = 0; i < cuurents.length; i++) {
            String[] line0 = cuurents[i].split(",");
            // Rows with fewer than two fields are dropped, so the two wheels stay in step through
            // index i.
            if (line0.length > 1) {
                currentValues.add(line0);
            }
        }
        final WheelView wheelView_ship_type = (WheelView) myLayout.findViewById(R.id.wheelView_ship_type);
        final String[] items = new String[currentValues.size()];
        for (int j = 0; j < items.length; j++) {
            items[j] = currentValues.get(j)[0];
        }
        wheelView_ship_type.setVisibleItems(5);
        wheelView_ship_type.setAdapter(new ArrayWheelAdapter(items));
        int columns = currentValues.get(0).length;
        for (int i = 1; i < currentValues.size(); i++) {
            if (columns < currentValues.get(i).length) {
                columns = currentValues.get(i).length;
            }
        }
        String currentvalues_data[][] = new String[currentValues.size()][columns];
        for (int i = 0; i < currentValues.size(); i++) {
            // Removes the first field, so "X,a,b" gives the row {"a","b"} shown when X is
            // selected.
            String[] temp = new String[currentValues.get(i).length - 1];
            for (int j = 0; j < currentValues.get(i).length - 1; j++) {
                temp[j] = currentValues.get(i)[j + 1];
            }
            currentvalues_data[i] = temp;
        }
        final WheelView wheelView_ship_types = (WheelView) myLayout.findViewById(R.id.wheelView_ship_types);
        wheelView_ship_types.setVisibleItems(7);
        wheelView_ship_types.setAdapter(new ArrayWheelAdapter(currentvalues_data[0]));
        wheelView_ship_types.setCurrentItem(0);
        wheelView_ship_type.addChangingListener(new WheelChangeListener(this, wheelView_ship_types, currentvalues_data));
        wheelView_ship_type.setCurrentItem(0);
        wheelView_ship_types.setCurrentItem(0);
        // Before any scrolling this holds the placeholder pair from row 0.
        this.mShipType = items[wheelView_ship_type.getCurrentItem()] + "-" + currentvalues_data[wheelView_ship_type.getCurrentItem()][wheelView_ship_types.getCurrentItem()];
        InputMethodManager mInputmanager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // false marks the ship type case for the shared listener and confirm classes.
        PortSelectListener listener = new PortSelectListener(this, false, items, wheelView_ship_type, currentvalues_data, wheelView_ship_types);
        wheelView_ship_type.addChangingListener(listener);
        wheelView_ship_types.addChangingListener(listener);
        button_ok.setOnClickListener(new PortConfirmListener(this, false, myDiaog));
    }

    /**
     * Opens the date picker at today. The year wheel starts at 2013, so the current year is item
     * curYear - 2013.
     */
    public void time_roll(Context context, View myLayout, Dialog myDiaog) {
        final Calendar c = Calendar.getInstance();
        int curYear = c.get(Calendar.YEAR);
        int curMonth = c.get(Calendar.MONTH);
        int curDay = c.get(Calendar.DAY_OF_MONTH);
        WheelView year = (WheelView) myLayout.findViewById(R.id.year);
        NumericWheelAdapter numericWheelAdapter1 = new NumericWheelAdapter(
                2013, 2100);
        year.setAdapter(numericWheelAdapter1);
        WheelView month = (WheelView) myLayout.findViewById(R.id.month);
        NumericWheelAdapter numericWheelAdapter2 = new NumericWheelAdapter(1,
                12, "%02d");
        month.setAdapter(numericWheelAdapter2);
        month.setCyclic(true);
        final WheelView day = (WheelView) myLayout.findViewById(R.id.day);
        day.setCyclic(true);
        year.setCurrentItem(curYear - 2013);
        // Calendar.MONTH is zero-based, which matches this wheel's item index for months 1 to 12.
        month.setCurrentItem(curMonth);
        // The day wheel must have its adapter for the current month before its item is set.
        setDay(year, month, day, curYear);
        // Day values start at 1, so day N is item N - 1.
        day.setCurrentItem(curDay - 1);
        // The year listener receives the same base year, 2013, as the adapter, along with the
        // month and day wheels.
        year.addChangingListener(new DayCountWheelListener(this, year, 2013, month, day));
        month.addChangingListener(new DateWheelChangeListener(this, year, month, day, curYear));
        Button button_ok = (Button) myLayout.findViewById(R.id.button_ok);
        Button button_cancel = (Button) myLayout.findViewById(R.id.button_cancel);
        button_ok.setOnClickListener(new DateConfirmListener(this, year, month, day, myDiaog));
        button_cancel.setOnClickListener(new DismissDialogListener2(this, myDiaog));
    }
}
