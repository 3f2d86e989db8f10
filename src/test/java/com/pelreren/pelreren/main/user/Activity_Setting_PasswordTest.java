package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.Activity_Login;
import com.pelreren.pelreren.Activity_Login_Company;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 我的 → 设置 → 修改密码: a wrong old password is refused; UpdatePwd saves the new one, which the next log-in takes. */
@RunWith(BackendRunner.class)
public class Activity_Setting_PasswordTest {

    @Test
    public void newPasswordIsTakenAtTheNextLogIn() throws Exception {
        Running.get();
        Activity main = Accounts.legacy("13900000033", "888888", true);
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "settingLayout"));
        Activity setting = Screens.next();
        assertTrue(String.valueOf(setting), setting instanceof Activity_Setting);
        Screens.tap(Screens.find(setting.getWindow().getDecorView(), "changePassword"));
        Activity screen = Screens.next();
        View root = screen.getWindow().getDecorView();
        Screens.type(root, "oldPassword", "000000");
        Screens.type(root, "newPassword", "135790");
        Screens.tap(Screens.find(root, "save"));
        assertEquals("原密码错误, 请确认", ShadowToast.getTextOfLatestToast());

        Screens.type(root, "oldPassword", "888888");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        assertEquals("135790", Running.last("UpdatePwd").params().get("newpwd"));
        assertEquals("888888", Running.last("UpdatePwd").params().get("oldpwd"));
        assertFalse(Running.last("UpdatePwd").query().contains("pwd=")); // both passwords go in the body, not the URL
        assertTrue(Screens.next() instanceof Activity_Login);
        Activity companies = Accounts.legacy("13900000033", "135790", false);
        assertTrue(String.valueOf(companies), companies instanceof Activity_Login_Company);
    }
}
