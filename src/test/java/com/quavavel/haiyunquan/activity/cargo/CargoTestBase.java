package com.quavavel.haiyunquan.activity.cargo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;

import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.activity.CargoActivity;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.CargoQueryEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.util.AppHelper;
import com.quavavel.haiyunquan.util.ChartingApi;

import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import backend.BackendServer;

/** Start-up as StartActivity does it, login through ChartingApi.login, and the cargo screens. */
public abstract class CargoTestBase extends TestSupport {
    static final String START_DATE = java.time.LocalDate.now().plusDays(10).toString();

    BackendServer server;

    @Before
    public void startApp() {
        server = TestSupport.startBackend();
        // the seed's loading dates, moved to after today: the list drops cargo past its end date
        for (Map<String, Object> c : server.store().cargo) {
            c.put("StartDate", START_DATE);
        }
        Application app = initProcess();
        AppHelper.initCargoPath();
        AppHelper.initHeadPath();
        AppHelper.loggedIn = false;
        AppHelper.labelText = null;
        AppHelper.sysId = null;
        AppHelper.currentUser = null;
        AppHelper.allCargoTime = null;
        AppHelper.collectCargoTime = null;
        AppHelper.myCargoTime = null;
        AppHelper.cargoFilter = null;
        AppHelper.configList = null;
        AppHelper.hasSearchResult = false;
        AppHelper.flagG = false;
        AppHelper.refreshDynamicList = AppHelper.refreshDynamicListOnDelete = false;
        AppHelper.reportChanged = AppHelper.cargoFollowChanged = false;
        AppHelper.refreshCargoList = AppHelper.ownCargoFollowed = false;
        AppHelper.followChanged = AppHelper.refreshFollowList = AppHelper.cargoChanged = AppHelper.collectCleared = false;
        // The local database is shared by all test JVMs: start each screen from the server, as
        // after a login of another user.
        AppHelper.isNewConfig = true;
        AppHelper.config = new ConfigEntity();
        try {
            // a filter saved by an earlier run would narrow the all list
            DatabaseHelper.getDao(null, CargoQueryEntity.class).deleteBuilder().delete();
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaves the statics as the app starts with them, for the tests of other screens. */
    @After
    public void resetApp() {
        AppHelper.cargoTab = "all";
        AppHelper.isNewConfig = false;
        AppHelper.cargoFilter = null;
        AppHelper.loggedIn = false;
    }

    void login(String userName, String password) {
        assertEquals(0, ChartingApi.login(userName, password));
        AppHelper.config.setUser_id(AppHelper.sysId);
        AppHelper.config.setUser_name(userName);
        AppHelper.config.setPassword(password);
        AppHelper.config.setAuthed(AppHelper.currentUser.getAuthed());
    }

    CargoActivity openCargo() {
        return Robolectric.buildActivity(CargoActivity.class).setup().get();
    }

    /** Taps a view of row i (the adapter's own row view, with its listeners). */
    static void tapInRow(Activity screen, int listId, int i, int viewId) {
        ListView list = screen.findViewById(listId);
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, i);
        row.findViewById(viewId).performClick();
        TestSupport.idle();
    }

    /** Waits out the list's own save (it rewrites its rows 2 s after a load), then for n rows. */
    static void awaitSaved(String type, int n) {
        TestSupport.waitFor(() -> false, 2500);
        assertTrue("saved " + type, TestSupport.waitFor(() -> localCargo(type).size() == n, 8000));
    }

    /** The local cargo rows of a type ("all", "collect", "my"). */
    public static List<CargoEntity> localCargo(String type) {
        try {
            CargoEntity template = new CargoEntity();
            template.setType(type);
            return DatabaseHelper.getDao(null, CargoEntity.class).queryForMatchingArgs(template);
        } catch (SQLException e) {
            throw new AssertionError(e);
        }
    }

    /** A cargo published on the server by someone else, as the server stores one. */
    Map<String, Object> addServerCargo(String userId, String category2, int quantity) {
        Map<String, Object> c = new LinkedHashMap<>(serverCargo("3001"));
        c.put("CargoId", server.store().newId());
        c.put("UserId", userId);
        c.put("Category2", category2);
        c.put("Quantity", quantity);
        c.put("Stamp", server.store().stamp());
        server.store().cargo.add(c);
        return c;
    }

    void follow(String userId, String cargoId) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("UserId", userId);
        f.put("CargoId", cargoId);
        f.put("Status", 1);
        f.put("Stamp", server.store().stamp());
        server.store().cargoFollows.add(f);
    }

    Map<String, Object> serverCargo(String cargoId) {
        for (Map<String, Object> c : server.store().cargo) {
            if (String.valueOf(c.get("CargoId")).equals(cargoId)) {
                return c;
            }
        }
        return null;
    }
}
