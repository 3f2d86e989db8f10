package com.pelreren.pelreren.filelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Running;

/** Register a new user without a company: the server creates the user, and the screen closes. */
@RunWith(BackendRunner.class)
public class ActivityRegisterTest {

    @Test
    public void newUserIsRegistered() throws Exception {
        Running.get();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Screens.tap(Screens.find(login.getWindow().getDecorView(), "text2")); // 注册
        ActivityRegister register = (ActivityRegister) Screens.next();
        View root = register.getWindow().getDecorView();
        Screens.type(root, "edit1", "陈新人");
        Screens.type(root, "edit2", "13900000010");
        Screens.type(root, "edit3", "246810");
        Screens.tap(Screens.find(root, "btn1"));
        Screens.settle(2000);
        assertEquals("1", Running.last("joinCompany").params().get("insert"));
        assertEquals(1, Running.get().query("select * from Db_User where mobile = ?", "13900000010").size());
        assertTrue(register.isFinishing());
    }
}
