package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/**
 * Legacy log-in: the seeded account picks its company and reaches Activity_Main; a wrong password is refused;
 * a long-pressed company is hidden.
 */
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

    /** Logs in and returns the company picker that opens. */
    private Activity companies(String mobile) throws Exception {
        logIn(mobile, "888888");
        Activity companies = Screens.next();
        assertTrue(String.valueOf(companies), companies instanceof Activity_Login_Company);
        Screens.settle(1000);
        return companies;
    }

    @Test
    public void seededUserPicksTheCompanyAndReachesTheMainScreen() throws Exception {
        Activity companies = companies("13900000002");
        assertFalse(Running.last("Login").query().contains("userpwd"));
        assertEquals("888888", Running.last("Login").params().get("userpwd"));
        assertFalse(Running.last("GetComByMobile").query().contains("userpwd"));
        assertEquals("888888", Running.last("GetComByMobile").params().get("userpwd"));
        ListView list = (ListView) Screens.find(companies.getWindow().getDecorView(), "listView");
        Screens.tap(list.getChildAt(0));
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "ok"));
        Screens.settle(2500);
        assertEquals("1", Running.last("Login").params().get("companyid"));
        assertFalse(Running.last("Login").query().contains("userpwd"));
        assertEquals("888888", Running.last("Login").params().get("userpwd"));
        Activity main = Screens.next();
        assertTrue(String.valueOf(main), main instanceof Activity_Main);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("13900000002", "000000");
        assertTrue(Running.last("Login").reply().contains("\"false\""));
        assertNull(Screens.next());
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressedCompanyIsHidden() throws Exception {
        Activity companies = companies("13900000008");
        View root = companies.getWindow().getDecorView();
        assertTrue(Screens.describe(root), Screens.describe(root).contains("演示商贸有限公司"));
        ListView list = (ListView) Screens.find(root, "listView");
        float x = list.getWidth() / 2f, y = list.getChildAt(0).getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Screens.settle(ViewConfiguration.getLongPressTimeout() + 500);
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);
        Map<String, String> sent = Running.last("Hide_UserByMobile").params();
        assertEquals("1", sent.get("comid"));
        assertEquals("13900000008", sent.get("mobile"));
        assertEquals("1", sent.get("ishide"));
        assertEquals(0, list.getCount());
        assertTrue(Screens.describe(root), !Screens.describe(root).contains("演示商贸有限公司"));
    }

    /** A company picked to join, then a search: the list shown anew has no pick, so no 确定 acts on the old one. */
    @Test
    public void searchAfterAPickDropsThePick() throws Exception {
        Activity companies = companies("13900000002");
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "joinCompany"));
        Activity select = Screens.next();
        Screens.settle(2000);
        View root = select.getWindow().getDecorView();
        ListView list = (ListView) Screens.find(root, "listView");
        Screens.tap(list.getChildAt(3));
        Screens.type(root, "searchEdit", "升级测试");
        Screens.settle(2000);
        assertEquals(1, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        assertFalse(Screens.find(root, "ok").isShown());
        Screens.tap(Screens.row(root, "升级测试有限公司"));
        assertTrue(Screens.find(root, "ok").isShown());
    }
}
