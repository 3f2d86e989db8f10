package com.pelreren.pelreren.filelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fileIndex.ActivityIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/** A developer mobile creates a company from the company choice (ActivitySelectCom): with the phone and storage permissions it is created and the main screen opens; without them it asks first. */
@RunWith(BackendRunner.class)
public class ActivityCreatComTest {

    /** 客服开发者 (a developer mobile, the only ones offered 创建公司) logs in and taps 创建公司 on the company choice. */
    private ActivityCreatCom open(String companyName) throws Exception {
        Running.get();
        Activity companies = Accounts.companies("10000000001", "888888");
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "text1"));
        ActivityCreatCom screen = (ActivityCreatCom) Screens.next();
        View root = screen.getWindow().getDecorView();
        Screens.type(root, "edit1", companyName);
        Screens.type(root, "edit2", "新公司");
        return screen;
    }

    @Test
    public void companyIsCreatedAndTheMainScreenOpens() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCreatCom screen = open("新建测试有限公司");
        Screens.tap(Screens.find(screen.getWindow().getDecorView(), "btn1"));
        Screens.settle(2500);
        assertEquals("[{mobile=10000000001}]", Running.get().query("select u.mobile from Db_Com c join Db_User u on u.comid = c.id"
                + " where c.companyname = ?", "新建测试有限公司").toString());
        Activity next = Screens.next();
        assertTrue(String.valueOf(next), next instanceof ActivityIndex);
    }

    @Test
    public void withoutPermissionsItAsksFirst() throws Exception {
        ActivityCreatCom screen = open("未授权有限公司");
        Screens.tap(Screens.find(screen.getWindow().getDecorView(), "btn1"));
        Screens.settle(500);
        assertNull(Running.last("createCompany"));
        assertTrue(Screens.describe(screen).contains("请打开获取手机信息权限"));
    }
}
