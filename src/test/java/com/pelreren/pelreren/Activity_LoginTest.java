package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy log-in: the seeded account picks its company and reaches Activity_Main; a wrong password is refused. */
@RunWith(BackendRunner.class)
public class Activity_LoginTest {
    private Activity_Login login;

    @Before
    public void open() throws Exception {
        Running.get();
        login = Robolectric.buildActivity(Activity_Login.class).setup().get();
    }

    private void logIn(String mobile, String password) {
        View root = login.getWindow().getDecorView();
        Screens.type(root, "account", mobile);
        Screens.type(root, "password", password);
        Screens.tap(Screens.find(root, "btn_login"));
        Screens.settle(2500);
    }

    @Test
    public void seededUserPicksTheCompanyAndReachesTheMainScreen() throws Exception {
        logIn("13900000002", "888888");
        Activity companies = Screens.next();
        assertTrue(String.valueOf(companies), companies instanceof Activity_Login_Company);
        Screens.settle(1000);
        ListView list = (ListView) Screens.find(companies.getWindow().getDecorView(), "listView");
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "ok"));
        Screens.settle(2500);
        assertEquals("1", Running.last("Login").params().get("companyid"));
        Activity main = Screens.next();
        assertTrue(String.valueOf(main), main instanceof Activity_Main);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("13900000002", "000000");
        assertTrue(Running.last("Login").reply().contains("\"false\""));
        assertNull(Screens.next());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().length() > 0);
    }
}
