package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.Activity_Login;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.Service_Update_Apk;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import backend.Running;

/**
 * Legacy 我的 → 设置: the sound switch (Save_QuietMode), kept for the next log-in, and its refusal of a second tap within 10 s; the update
 * check (UpdateClient) downloads the package in Service_Update_Apk, whose signature check refuses the stand-in's
 * package; 关于; 注销登录 back to the log-in.
 */
@RunWith(BackendRunner.class)
public class Activity_SettingTest {

    @Test
    public void switchUpdateAboutAndLogOut() throws Exception {
        Running.get();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Accounts.legacy("13900000034", "888888", true);
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "settingLayout"));
        Activity setting = Screens.next();
        View root = setting.getWindow().getDecorView();
        String sound = ((TextView) Screens.find(root, "text1")).getText().toString();
        Screens.tap(Screens.find(root, "autovoidImg"));
        Screens.settle(1000);
        assertEquals("34", Running.last("Save_QuietMode").params().get("userid"));
        assertEquals(sound.equals("已打开声音") ? "已关闭声音" : "已打开声音", ((TextView) Screens.find(root, "text1")).getText().toString());
        // kept for the next log-in, which hands ringtype 3 on as sound off
        assertEquals(sound.equals("已打开声音") ? "3" : "0", Running.get().query("select ringtype from Db_User where userid = 34").get(0).get("ringtype"));
        Screens.tap(Screens.find(root, "autovoidImg"));
        assertTrue(Screens.describe(setting).contains("操作太频繁了"));
        assertEquals(1, Running.get().requests().stream().filter(r -> r.name().equals("Save_QuietMode")
                && "34".equals(r.params().get("userid"))).count());
        ShadowDialog.getLatestDialog().dismiss();

        Screens.tap(Screens.find(root, "checkVersion"));
        Screens.settle(1000);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals("2", download.getStringExtra("newVersionCode"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildService(Service_Update_Apk.class, download).create().startCommand(0, 1);
        Screens.settle(1500);
        assertEquals("81 bytes", Running.last("qiyebao.apk").reply());
        assertEquals("fail", Utils.Get_Data_From(app, "update", "state"));

        Screens.tap(Screens.find(root, "about"));
        Activity about = Screens.next();
        assertTrue(Screens.describe(about), Screens.describe(about).contains("版本号: 1.0"));
        Screens.tap(Screens.find(root, "exit"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(Screens.next() instanceof Activity_Login);
        assertEquals("1", Utils.Get_Data_From(app, "user_info", "isexit"));
    }

    /** 重新配置网络环境 deletes the phone's databases of other companies, also one whose id ends in this company's. */
    @Test
    public void reconfigureDeletesAnotherCompanysDatabase() throws Exception {
        Running.get();
        Application app = RuntimeEnvironment.getApplication();
        Activity main = Accounts.legacy("13900000034", "888888", true);
        File dir = new File(app.getFilesDir(), "Qiyebao/databases");
        dir.mkdirs();
        File other = new File(dir, "1" + Utils.Get_Data_From(app, "user_info", "companyid") + "databaseqiyebao.db");
        assertTrue(other.createNewFile());
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "settingLayout"));
        Activity setting = Screens.next();
        Screens.find(setting.getWindow().getDecorView(), "clear").performLongClick();
        Screens.settle(5500);
        WorkAreas.pick("重新配置网络环境");
        for (int i = 0; i < 50 && other.exists(); i++) {
            Thread.sleep(200);
            Screens.settle(100);
        }
        assertFalse(other.getName(), other.exists());
    }
}
