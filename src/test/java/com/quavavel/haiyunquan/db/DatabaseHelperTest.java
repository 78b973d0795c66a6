/*
 * Checks that a database prepared by prepareDatabaseFile and then init accepts ConfigEntity and
 * FriendGroupEntity rows through ORMLite DAOs and returns them with the fields written. Each query
 * filters on a user name built from System.nanoTime, so it finds exactly the one row this run
 * created even if the file holds earlier rows.
 */
package com.quavavel.haiyunquan.db;

import static org.junit.Assert.assertEquals;

import com.j256.ormlite.dao.Dao;
import com.quavavel.haiyunquan.AppTestRunner;
import com.quavavel.haiyunquan.entity.ConfigEntity;
import com.quavavel.haiyunquan.entity.FriendGroupEntity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void assetDatabaseStoresConfigAndFriendGroup() throws Exception {
        DatabaseHelper.prepareDatabaseFile(RuntimeEnvironment.getApplication(), 0);
        DatabaseHelper.init(RuntimeEnvironment.getApplication());
        String user = "u" + System.nanoTime();

        // getDao is given a null context here, which works once init has run.
        Dao<ConfigEntity, Integer> configs = DatabaseHelper.getDao(null, ConfigEntity.class);
        ConfigEntity config = new ConfigEntity();
        config.setUser_name(user);
        config.setHaslogin("0");
        configs.create(config);
        List<ConfigEntity> readConfigs = configs.queryForEq("user_name", user);
        assertEquals(1, readConfigs.size());
        assertEquals("0", readConfigs.get(0).getHaslogin());

        Dao<FriendGroupEntity, Integer> groups = DatabaseHelper.getDao(null, FriendGroupEntity.class);
        FriendGroupEntity group = new FriendGroupEntity();
        group.setSys_id(user);
        group.setGroup_id("7");
        group.setGroup_name("船东");
        groups.create(group);
        List<FriendGroupEntity> readGroups = groups.queryForEq("sys_id", user);
        assertEquals(1, readGroups.size());
        assertEquals("7", readGroups.get(0).getGroup_id());
        assertEquals("船东", readGroups.get(0).getGroup_name());
    }
}
