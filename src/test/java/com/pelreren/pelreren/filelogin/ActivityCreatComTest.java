package com.pelreren.pelreren.filelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fileIndex.ActivityIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/** Create a company for a user who has none: with the phone and storage permissions it is created and the main screen opens; without them it asks first. */
@RunWith(BackendRunner.class)
public class ActivityCreatComTest {

    private ActivityCreatCom open(String companyName) throws Exception {
        Running.get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityCreatCom.class)
                .putExtra("mobile", "13900000009").putExtra("password", "888888").putExtra("username", "郑新注册");
        ActivityCreatCom screen = Robolectric.buildActivity(ActivityCreatCom.class, intent).setup().get();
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
        assertEquals(1, Running.get().query("select * from Db_Com where companyname = ?", "新建测试有限公司").size());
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
