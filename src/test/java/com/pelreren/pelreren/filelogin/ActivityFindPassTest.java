package com.pelreren.pelreren.filelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.Running;

/** Forgot password: ask for the SMS code, give it with a new password, and the server changes it. */
@RunWith(BackendRunner.class)
public class ActivityFindPassTest {

    @Test
    public void smsCodeResetsThePassword() throws Exception {
        Running.get();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Screens.type(login.getWindow().getDecorView(), "account", "13900000003");
        Screens.tap(Screens.find(login.getWindow().getDecorView(), "text1")); // 忘记密码, with the mobile typed
        ActivityFindPass screen = (ActivityFindPass) Screens.next();

        Screens.tap(Screens.find(screen.getWindow().getDecorView(), "text1"));
        Screens.settle(1500);
        assertEquals("13900000003", Running.last("GetSmsCode").params().get("mobile"));

        Screens.type(screen.getWindow().getDecorView(), "edit2", Backend.SMS_CODE);
        Screens.type(screen.getWindow().getDecorView(), "edit3", "654321");
        Screens.tap(Screens.find(screen.getWindow().getDecorView(), "btn1"));
        Screens.settle(1500);

        Backend.Request reset = Running.last("UpdatePwdBySmsCode");
        assertEquals("654321", reset.params().get("newpwd"));
        assertTrue(reset.reply(), reset.reply().contains("\"true\""));
        assertTrue(screen.isFinishing());
    }
}
