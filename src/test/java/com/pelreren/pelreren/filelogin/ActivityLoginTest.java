package com.pelreren.pelreren.filelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fileIndex.ActivityIndex;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Running;

/** Log in with a seeded account, pick the company and reach the main screen; a wrong password is refused. */
@RunWith(BackendRunner.class)
public class ActivityLoginTest {
    private ActivityLogin login;

    @Before
    public void open() throws Exception {
        Running.get();
        login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
    }

    private void logIn(String mobile, String password) {
        View root = login.getWindow().getDecorView();
        Screens.type(root, "account", mobile);
        Screens.type(root, "password", password);
        Screens.tap(Screens.find(root, "btnlogin"));
        Screens.settle(2000);
    }

    @Test
    public void seededUserReachesTheMainScreen() throws Exception {
        logIn("13900000002", "888888");
        Activity companies = Screens.next();
        assertTrue(String.valueOf(companies), companies instanceof ActivitySelectCom);
        Screens.settle(1500);
        View root = companies.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        assertEquals("0", Running.last("joinCompany").params().get("insert"));
        assertEquals("1", Running.last("joinCompany").params().get("comid"));
        Activity main = Screens.next();
        assertTrue(String.valueOf(main), main instanceof ActivityIndex);
        Screens.settle(1500);
        String shown = Screens.describe(main);
        assertTrue(shown, shown.contains("我的"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("13900000002", "000000");
        assertNull(Screens.next());
        assertTrue(Screens.describe(login).contains("密码错误"));
    }
}
