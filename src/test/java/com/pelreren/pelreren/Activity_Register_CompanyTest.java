package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * Legacy: a user without a company creates one from the company screen (SignAPI Regist) and reaches Activity_Main;
 * the new company then shows in the picker another user joins from (GetCompany); a missing full name is refused.
 */
@RunWith(BackendRunner.class)
public class Activity_Register_CompanyTest {

    @Test
    public void newCompanyIsCreatedAndShowsInThePicker() throws Exception {
        Running.get();
        Activity companies = Accounts.legacy("13900000032", "888888", false);
        assertTrue(String.valueOf(companies), companies instanceof Activity_Login_Company);
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "createCompany"));
        Activity register = Screens.next();
        assertTrue(String.valueOf(register), register instanceof Activity_Register_Company);
        View root = register.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "btn_login"));
        assertEquals("请填写公司全称", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Running.get().requests().stream().filter(r -> r.name().equals("Regist")
                && "13900000032".equals(r.params().get("mobile"))).count());

        Screens.type(root, "comNameAll", "黄氏新建贸易有限公司");
        Screens.type(root, "comNameSam", "黄氏贸易");
        Screens.tap(Screens.find(root, "btn_login"));
        Screens.settle(2500);
        assertEquals("黄氏新建贸易有限公司", Running.last("Regist").params().get("companyname"));
        assertFalse(Running.last("Regist").query().contains("pwd=")); // the password goes in the body, not the URL
        assertEquals("888888", Running.last("Regist").params().get("userpwd"));
        Activity main = Screens.next();
        assertTrue(String.valueOf(main), main instanceof Activity_Main);

        Activity other = Accounts.legacy("13900000009", "888888", false);
        Screens.tap(Screens.find(other.getWindow().getDecorView(), "joinCompany"));
        Activity select = Screens.next();
        Screens.settle(2000);
        assertTrue(Screens.describe(select), Screens.row(select.getWindow().getDecorView(), "黄氏新建贸易有限公司") != null);
    }
}
