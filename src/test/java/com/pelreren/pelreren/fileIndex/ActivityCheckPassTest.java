package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Running;

/** The idle lock: the user's own password unlocks; the lock-down code 666666 locks the company and logs out. */
@RunWith(BackendRunner.class)
public class ActivityCheckPassTest {

    @Before
    public void signedIn() throws Exception {
        Running.get();
        Context context = RuntimeEnvironment.getApplication();
        Db_User user = new Db_User();
        user.setUserid(2L);
        user.setUsername("李内勤");
        user.setPid("888888");
        SPUtils.setUserInFo(context, user);
        SPUtils.setParam(context, "comid", "1");
        SPUtils.setParam(context, "mimaflag", "1");
    }

    @Test
    public void ownPasswordUnlocks() {
        ActivityCheckPass lock = Robolectric.buildActivity(ActivityCheckPass.class).setup().get();
        Screens.type(lock.getWindow().getDecorView(), "password", "123456");
        assertFalse(lock.isFinishing());
        Screens.type(lock.getWindow().getDecorView(), "password", "888888");
        assertTrue(lock.isFinishing());
        assertEquals("0", SPUtils.getParam(lock, "mimaflag", ""));
    }

    @Test
    public void lockDownCodeLocksTheCompany() throws Exception {
        ActivityCheckPass lock = Robolectric.buildActivity(ActivityCheckPass.class).setup().get();
        Screens.type(lock.getWindow().getDecorView(), "password", "666666");
        Screens.settle(1500);
        Backend.Request update = Running.last("updateTableDataByTableId");
        assertEquals("15", update.params().get("tableid"));
        assertTrue(update.params().get("detail").endsWith("safetype" + lock.getString(com.pelreren.pelreren.R.string.xiahua) + "1"));
        assertEquals("1", String.valueOf(Running.get().query("select safetype from Db_Com where id = 1").get(0).get("safetype")));
        assertTrue(lock.isFinishing());
        Running.get().exec("update Db_Com set safetype = '0' where id = 1");
    }
}
