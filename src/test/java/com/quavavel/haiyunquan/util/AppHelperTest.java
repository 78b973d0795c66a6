package com.quavavel.haiyunquan.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.db.DatabaseHelper;
import com.quavavel.haiyunquan.entity.MessageEntity;
import com.quavavel.haiyunquan.entity.UserEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The AppHelper rules the lists rest on, under the names the screens now share. */
@RunWith(AppTestRunner.class)
public class AppHelperTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A "yyyy-MM-dd HH:mm" text daysAgo calendar days back, shown as the cargo rows show it. */
    private static String relative(int daysAgo, String hourMinute) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        return AppHelper.formatRelativeTime(AppHelper.parseMinuteMillis(date + " " + hourMinute));
    }

    @Test
    public void relativeTimeCountsCalendarDays() {
        assertEquals("09:30", relative(0, "09:30"));
        assertEquals("昨天", relative(1, "23:59"));
        assertEquals("昨天", relative(1, "00:01"));
        assertEquals("前天", relative(2, "12:00"));
        assertEquals("5天前", relative(5, "12:00"));
        assertEquals("30天前", relative(30, "12:00"));
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -31);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), relative(31, "12:00"));
    }

    @Test
    public void headFileListsNameTheCachedUsers() throws Exception {
        assertNull(AppHelper.listHeadFileNames(new File(tmp.getRoot(), "none").getPath()));
        File dir = tmp.newFolder("CargoHead");
        assertTrue(AppHelper.listHeadFileNames(dir.getPath()).isEmpty());
        new File(dir, "u1").createNewFile();
        new File(dir, "u2.jpg").createNewFile();
        ArrayList<String> names = AppHelper.listHeadFileNames(dir.getPath() + "/");
        Collections.sort(names);
        assertEquals(Arrays.asList("u1", "u2"), names);
    }

    @Test
    public void headUserIdsAreTheUsersStoredForTheCurrentAccount() throws Exception {
        DatabaseHelper.prepareDatabaseFile(RuntimeEnvironment.getApplication(), 0);
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        Dao<UserEntity, Integer> users = DatabaseHelper.getDao(null, UserEntity.class);
        String me = "sys" + System.nanoTime();
        for (String[] row : new String[][] {{me, "f1"}, {me, "f2"}, {me + "x", "other"}}) {
            UserEntity user = new UserEntity();
            user.setSys_id(row[0]);
            user.setUser_id(row[1]);
            users.create(user);
        }
        String before = AppHelper.sysId;
        AppHelper.sysId = me;
        ArrayList<String> ids;
        try {
            ids = AppHelper.getUserIds(RuntimeEnvironment.getApplication());
        } finally {
            AppHelper.sysId = before;
        }
        Collections.sort(ids);
        assertEquals(Arrays.asList("f1", "f2"), ids);
    }

    @Test
    public void messagesSortNewestFirstInPlace() {
        ArrayList<MessageEntity> messages = new ArrayList<MessageEntity>();
        for (String time : new String[] {"100", "300", "200", "1000"}) {
            MessageEntity m = new MessageEntity();
            m.setTime(time);
            messages.add(m);
        }
        ArrayList sorted = AppHelper.sortMessagesByTime(messages);
        assertSame(messages, sorted);
        assertEquals("1000", messages.get(0).getTime());
        assertEquals("300", messages.get(1).getTime());
        assertEquals("200", messages.get(2).getTime());
        assertEquals("100", messages.get(3).getTime());
    }
}
