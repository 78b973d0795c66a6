package com.quavavel.haiyunquan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.TestSupport;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.CargoEntity;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.UserEntity;
import com.quavavel.haiyunquan.map.HttpHelper;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/** Login, the session the app keeps, and a cargo round trip, through ChartingApi over HTTP to the backend stand-in. */
@RunWith(AppTestRunner.class)
public class ChartingApiSessionTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.startBackend();
        HttpHelper.init(RuntimeEnvironment.getApplication());
        AppHelper.labelText = null;
        AppHelper.sysId = null;
        AppHelper.currentUser = null;
        AppHelper.loggedIn = false;
        AppHelper.config = new ConfigEntity();
    }

    private String sessionUser() {
        synchronized (server.store()) {
            return server.store().sessions.get(AppHelper.labelText);
        }
    }

    @Test
    public void loginKeepsTheSessionOnlyForTheRightPassword() {
        assertNotEquals(0, ChartingApi.login("zhangsan", "wrong"));
        assertNull(AppHelper.labelText);
        assertEquals(false, AppHelper.loggedIn);

        assertEquals(0, ChartingApi.login("zhangsan", "pass123"));
        assertEquals("10001", sessionUser());
        assertEquals("10001", AppHelper.sysId);
        assertTrue(AppHelper.loggedIn);
        assertEquals("张三", AppHelper.currentUser.getName());
    }

    @Test
    public void staleSessionIsRenewedWithTheSavedLogin() {
        AppHelper.config.setUser_name("lisi");
        AppHelper.config.setPassword("pass456");
        AppHelper.labelText = "stale-sid";
        UserEntity me = ChartingApi.getMyInfo();
        assertNotNull(me);
        assertEquals("10002", me.getUser_id());
        assertEquals("10002", sessionUser());

        // With a saved password that no longer works, the retry keeps the stale sid and gets nothing.
        AppHelper.config.setPassword("changed");
        AppHelper.labelText = "stale-again";
        assertNull(ChartingApi.getMyInfo());
        assertEquals("stale-again", AppHelper.labelText);
    }

    @Test
    public void publishedCargoComesBackInMyCargoAndLaterOnlyItsChanges() throws Exception {
        DatabaseHelper.prepareDatabaseFile(RuntimeEnvironment.getApplication(), 0);
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        Dao configs = DatabaseHelper.getDao(null, ConfigEntity.class);
        assertEquals(0, ChartingApi.login("wangwu", "pass789"));

        CargoEntity cargo = new CargoEntity();
        cargo.setCategory("散货");
        cargo.setCategory2("煤炭");
        cargo.setQuantity("800");
        cargo.setUnit("吨");
        cargo.setStart_area("渤海");
        cargo.setStart_port("天津");
        cargo.setEnd_area("东海");
        cargo.setEnd_port("宁波");
        cargo.setStart_date(java.time.LocalDate.now().plusDays(14).toString());
        cargo.setDays("3");
        cargo.setCargo_type("0");
        cargo.setPublic_type("0");
        assertEquals(0, ChartingApi.addCargo(cargo));

        CargoEntity mine = null;
        for (CargoEntity c : ChartingApi.getMyCargo(null, configs)) {
            if ("天津".equals(c.getStart_port())) mine = c;
        }
        assertNotNull(mine);
        assertEquals("10003", mine.getUser_id());
        assertEquals("800", mine.getQuantity());
        assertEquals(java.time.LocalDate.now().plusDays(17).toString(), mine.getEnd_date());
        assertEquals("0", mine.getIsdelete());

        // Since the time mark of that answer nothing changed; a deletion then comes back flagged.
        String time = AppHelper.myCargoTime;
        assertTrue(ChartingApi.getMyCargo(time, configs).isEmpty());
        assertEquals(0, ChartingApi.deleteCargo(mine.getCargo_id()));
        ArrayList<CargoEntity> changes = ChartingApi.getMyCargo(time, configs);
        assertEquals(1, changes.size());
        assertEquals(mine.getCargo_id(), changes.get(0).getCargo_id());
        assertEquals("1", changes.get(0).getIsdelete());
    }
}
