/*
 * Tests the followed-ships tab, reached by tapping its radio button in ShipActivity. One test logs
 * in, checks that the list and its group are stored in the local database, then unfollows the ship
 * through a confirmation dialog. The other breaks the session and the saved password to check the
 * failure toasts of each tab. stored reads the saved ShipEntity rows through DatabaseHelper for
 * the current sysId.
 */
package com.quavavel.haiyunquan.activity.ship;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.ListView;

import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.R;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.ShipActivity;
import com.quavavel.haiyunquan.activity.ShipCollectActivity;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.ShipEntity;
import com.quavavel.haiyunquan.entity.ShipGroupEntity;
import com.quavavel.haiyunquan.util.AppHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The followed ships. */
@RunWith(AppTestRunner.class)
public class ShipCollectTest extends ShipTestBase {

    ShipCollectActivity openCollect() {
        ShipActivity ships = openShips();
        ships.findViewById(R.id.radioButton_ship_collect).performClick();
        return tab(ships, "collect");
    }

    @Test
    public void browsesFollowedShipsWithGroupsThenUnfollowsOne() throws Exception {
        login("lisi", "pass456");
        ShipCollectActivity collect = openCollect();
        rows(collect, R.id.listView_ship_collect, 1);
        assertEquals("海运一号", text(row(collect, R.id.listView_ship_collect, 0), R.id.textView_ship_collect_namecn));
        // Followed ships are written to the database after they are shown, so the count is polled.
        assertTrue("stored", TestSupport.waitFor(() -> stored("collect").size() == 1, 8000));
        ShipGroupEntity group = new ShipGroupEntity();
        group.setType("collect");
        group.setSys_id("10002");
        List<ShipGroupEntity> groups = DatabaseHelper.getDao(collect, ShipGroupEntity.class).queryForMatchingArgs(group);
        assertEquals("关注船舶", groups.get(0).getGroup_name());

        ListView list = collect.findViewById(R.id.listView_ship_collect);
        // The row is clicked before its unfollow button is tapped, so the unfollow is tested with
        // the row already selected.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        tapInRow(collect, R.id.listView_ship_collect, 0, R.id.linearLayout_ship_collect_collect);
        awaitDialog("取消收藏").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitToast("取消收藏成功");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(!follows("10002", "2001"));
        // The unfollowed id is also recorded in a static set on the activity.
        assertTrue(ShipCollectActivity.collectCancelShipIds.contains("2001"));
    }

    @Test
    public void tellsWhenTheListsCannotBeLoaded() {
        login("lisi", "pass456");
        // The session ends on the server and the stored password no longer works.
        server.store().sessions.clear();
        // With the session gone and a wrong password, a fresh login cannot recover, so every list
        // request fails.
        AppHelper.config.setPassword("wrong");
        ShipCollectActivity collect = openCollect();
        // the all list fails too, with the same toast: both come before 我的船舶 is tapped
        assertTrue(TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2, 10000));
        assertEquals("获取船舶列表失败", ShadowToast.getTextOfLatestToast());
        ((ShipActivity) collect.getParent()).findViewById(R.id.radioButton_ship_my).performClick();
        awaitToast("加载网络数据失败");
    }

    /**
     * Matches rows by type and the current sysId; checked exceptions from the DAO are rethrown as
     * AssertionError, so the method can be called inside polling lambdas.
     */
    static List<ShipEntity> stored(String type) {
        try {
            ShipEntity template = new ShipEntity();
            template.setType(type);
            template.setSys_id(AppHelper.sysId);
            return DatabaseHelper.getDao(null, ShipEntity.class).queryForMatchingArgs(template);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
