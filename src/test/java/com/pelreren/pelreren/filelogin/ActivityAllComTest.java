package com.pelreren.pelreren.filelogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;


import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fileIndex.ActivityIndex;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Running;

/** A registered user without a company picks one in the company list and joins it; confirming with none picked is refused. */
@RunWith(BackendRunner.class)
public class ActivityAllComTest {

    @Test
    public void userWithoutCompanyJoinsThePickedOne() throws Exception {
        Running.get();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View root = login.getWindow().getDecorView();
        Screens.type(root, "account", "13900000031");
        Screens.type(root, "password", "888888");
        Screens.tap(Screens.find(root, "btnlogin"));
        Screens.settle(2000);
        Activity companies = Screens.next();
        assertTrue(String.valueOf(companies), companies instanceof ActivityAllCom);
        Screens.settle(1500);
        View list = companies.getWindow().getDecorView();
        Screens.tap(Screens.find(list, "save"));
        assertTrue(Screens.describe(companies), Screens.describe(companies).contains("请至少选择一个公司"));
        assertEquals(0, joins());

        Screens.tap(Screens.row(list, "演示商贸有限公司"));
        Screens.settle(1000); // the title buttons take one tap a second
        Screens.tap(Screens.find(list, "save"));
        Screens.settle(2500);
        assertEquals(1, joins());
        assertEquals("1", Running.get().query("select comid from Db_User where mobile = '13900000031'").get(0).get("comid"));
        Activity main = Screens.next();
        assertTrue(String.valueOf(main), main instanceof ActivityIndex);
    }

    /** joinCompany requests that put 13900000031 into company 1. */
    private static long joins() throws Exception {
        return Running.get().requests().stream().filter(r -> r.name().equals("joinCompany")
                && "13900000031".equals(r.params().get("mobile")) && "1".equals(r.params().get("insert"))).count();
    }
}
