package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 我的 → 管理 → 打印设置 (legacy): the company's Wi-Fi printer read (Get_WifiAutoprint) and its copies kept; 0 copies refused. */
@RunWith(BackendRunner.class)
public class Activity_WifiDaYin_SettingTest {

    @Test
    public void thePrinterCopiesAreKept() throws Exception {
        Activity main = Screens.legacyLogIn("13900000001", WorkAreas.password("13900000001")); // 管理 shows to admins
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.settle(1000);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "adminLayout"));
        Activity admin = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(admin.getWindow().getDecorView(), "dayinLayout"));
        Activity setting = Screens.next();
        Screens.settle(1500);
        assertTrue(String.valueOf(setting), setting instanceof Activity_WifiDaYin_Setting);
        assertEquals("1", Running.last("Get_WifiAutoprint").params().get("comid"));
        View root = setting.getWindow().getDecorView();

        Screens.type(root, "edit1", "0");
        Screens.tap(Screens.find(root, "text2"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打印联数不能为0"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Save_OpenWifiAutoprintcount"));

        Screens.type(root, "edit1", "2");
        Screens.tap(Screens.find(root, "text2"));
        Screens.settle(1500);
        assertEquals("2", Running.get().query("select count from WifiPrinter where comid = '1'").get(0).get("count"));
    }
}
