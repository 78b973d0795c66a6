/*
 * Checks tab switching on ShipActivity. A guest who picks the my tab, or a row's map button, gets
 * a login prompt. A logged-in user moves between the collect, my and all tabs, where the filter
 * and search buttons swap visibility and each starts its screen with the matching type extra.
 */
package com.quavavel.haiyunquan.activity.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.LoginActivity;
import com.quavavel.haiyunquan.activity.OneShipMapActivity;
import com.quavavel.haiyunquan.activity.ShipActivity;
import com.quavavel.haiyunquan.activity.ShipAllActivity;
import com.quavavel.haiyunquan.activity.ShipAllSelectActivity;
import com.quavavel.haiyunquan.activity.ShipMySelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Switching the ship lists; a guest is asked to log in. */
@RunWith(AppTestRunner.class)
public class ShipTabsTest extends ShipTestBase {

    @Test
    public void guestIsAskedToLogInForFollowedMyAndMap() {
        ShipActivity ships = openShips();
        ShipAllActivity all = tab(ships, "all");
        rows(all, R.id.listView_ship_all, 3);

        // Declining the prompt must put both the radio group and the tab host back on all.
        ships.findViewById(R.id.radioButton_ship_my).performClick();
        AlertDialog prompt = awaitDialog("未登录");
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestSupport.idle();
        assertEquals(R.id.radioButton_ship_all, ((RadioGroup) ships.findViewById(R.id.radioGroup_ship_tabs)).getCheckedRadioButtonId());
        assertEquals("all", ships.getTabHost().getCurrentTabTag());

        // The map button of a row, logged out: the shipcast "to_login" brings the same prompt.
        tapInRow(all, R.id.listView_ship_all, 0, R.id.linearLayout_ship_all_loaction);
        prompt = awaitDialog("未登录");
        // Accepting the prompt starts LoginActivity.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.idle();
        awaitStarted(LoginActivity.class);
    }

    @Test
    public void loggedInUserSwitchesBetweenTheLists() {
        login("zhangsan", "pass123");
        ShipActivity ships = openShips();
        ships.findViewById(R.id.radioButton_ship_collect).performClick();
        // currentTab is static, so it is checked too. On collect the filter button shows and the
        // search button is hidden.
        assertEquals("collect", ships.getTabHost().getCurrentTabTag());
        assertEquals("collect", ShipActivity.currentTab);
        assertEquals(View.VISIBLE, ships.findViewById(R.id.button_ship_filter).getVisibility());
        assertEquals(View.GONE, ships.findViewById(R.id.button_ship_select).getVisibility());

        ships.findViewById(R.id.radioButton_ship_my).performClick();
        assertEquals("my", ships.getTabHost().getCurrentTabTag());
        ships.findViewById(R.id.button_ship_filter).performClick();
        Intent filter = awaitStarted(ShipMySelectActivity.class);
        assertEquals("my", filter.getStringExtra("type"));
        // A ship screen made anew (as after logging in again) opens on all, and so does its search.
        openShips().findViewById(R.id.button_ship_select).performClick();
        assertEquals("all", awaitStarted(ShipAllSelectActivity.class).getStringExtra("type"));

        // Back on the first screen, the all tab's map button works once logged in and passes the
        // ship's mmsinum to the map screen.
        ships.findViewById(R.id.radioButton_ship_all).performClick();
        assertEquals("all", ships.getTabHost().getCurrentTabTag());
        ShipAllActivity all = tab(ships, "all");
        rows(all, R.id.listView_ship_all, 3);
        tapInRow(all, R.id.listView_ship_all, 0, R.id.linearLayout_ship_all_loaction);
        Intent map = awaitStarted(OneShipMapActivity.class);
        assertTrue(map.getStringExtra("mmsinum").startsWith("4120000"));
    }
}
