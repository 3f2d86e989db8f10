package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.filelogin.ActivityLogin;
import com.pelreren.pelreren.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * The company's download_version2 starts the update check on the main screen: getVersionInfo, the package downloaded
 * and its MD5 checked before the installer opens; then 我的 → 设置 → 关于软件 → 服务协议, and 注销登录 back to the log-in.
 * Neither 设置 nor 关于 acts on the shared title's 保存, "+" or search, so neither shows them.
 */
@RunWith(BackendRunner.class)
public class ActivitySettingTest {

    @Test
    public void updateIsCheckedThenSettingsAboutAndLogOut() throws Exception {
        Running.get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Activity main = Accounts.current("13900000034", "888888");
        assertTrue(String.valueOf(main), main instanceof ActivityIndex);
        Screens.settle(1500);
        assertTrue(Running.last("getVersionInfo") != null);
        assertEquals("81 bytes", Running.last("qiyebao.apk").reply());
        Intent install = null;
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (Intent.ACTION_VIEW.equals(i.getAction())) install = i;
        }
        assertEquals("application/vnd.android.package-archive", install.getType());

        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "text12"));
        Activity setting = Screens.next();
        assertTrue(String.valueOf(setting), setting instanceof ActivitySetting);
        View root = setting.getWindow().getDecorView();
        titleShows(root, false, false, false);
        Screens.tap(Screens.find(root, "text4"));
        Activity about = Screens.next();
        titleShows(about.getWindow().getDecorView(), false, false, false);
        assertTrue(Screens.describe(about), Screens.describe(about).contains("版本号"));
        Screens.tap(Screens.find(about.getWindow().getDecorView(), "text1"));
        Activity terms = Screens.next();
        assertTrue(Screens.describe(terms), Screens.describe(terms).contains("服务协议"));

        Screens.tap(Screens.find(root, "text3"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        assertTrue(Screens.next() instanceof ActivityLogin);
        assertEquals("0", SPUtils.getParam(app, "logsuccess", ""));
    }

    /** Which of the shared title's 保存, "+" and search the screen shows. */
    public static void titleShows(View root, boolean save, boolean add, boolean search) {
        assertEquals(save + " " + add + " " + search, Screens.find(root, "save").isShown() + " "
                + Screens.find(root, "img_add").isShown() + " " + Screens.find(root, "imgSearch").isShown());
    }
}
