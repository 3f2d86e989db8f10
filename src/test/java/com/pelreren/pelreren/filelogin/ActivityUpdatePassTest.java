package com.pelreren.pelreren.filelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.utils.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Change password: the new one is written to the user's row and the user logs in again; a reused one is refused. Its title shows no 保存, "+" or search. */
@RunWith(BackendRunner.class)
public class ActivityUpdatePassTest {
    private ActivityUpdatePass screen;

    @Before
    public void signedIn() throws Exception {
        Running.get();
        Context context = RuntimeEnvironment.getApplication();
        Db_User user = new Db_User();
        user.setUserid(7L);
        user.setUsername("周新人");
        user.setPid("123456");
        SPUtils.setUserInFo(context, user);
        SPUtils.setParam(context, "comid", "1");
        screen = Robolectric.buildActivity(ActivityUpdatePass.class).setup().get();
    }

    private void change(String oldPassword, String newPassword) {
        View root = screen.getWindow().getDecorView();
        Screens.type(root, "edit1", oldPassword);
        Screens.type(root, "edit2", newPassword);
        Screens.tap(Screens.find(root, "btn1"));
    }

    @Test
    public void newPasswordIsSavedAndLogsOut() throws Exception {
        change("123456", "135790");
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("135790", Running.get().query("select pid from Db_User where userid = 7").get(0).get("pid"));
        Activity next = Screens.next();
        assertTrue(String.valueOf(next), next instanceof ActivityLogin);
    }

    @Test
    public void samePasswordIsRefused() throws Exception {
        com.pelreren.pelreren.fileIndex.ActivitySettingTest.titleShows(screen.getWindow().getDecorView(), false, false, false);
        change("123456", "123456");
        Screens.settle(300);
        assertTrue(Screens.describe(screen).contains("新密码与原密码输相同"));
        assertNull(Running.last("updateTableDataByTableId"));
    }
}
