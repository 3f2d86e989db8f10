package com.pelreren.pelreren.main.user.admin;

import static com.pelreren.pelreren.main.user.admin.Activity_Admin_RewardTest.admin;
import static com.pelreren.pelreren.main.user.admin.Activity_Admin_RewardTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 我的 → 管理 → company settings that take effect where the code reads them back. */
@RunWith(BackendRunner.class)
public class Activity_Admin_SettingsTest {

    /** 假期设置 → 每月调休: no days refused; 3 days kept and shown when it opens again. */
    @Test
    public void monthlyDaysOffAreKept() throws Exception {
        Activity admin = admin();
        View page = ((android.support.v4.view.ViewPager) Screens.find(open(admin, "holidayLayout").getWindow().getDecorView(), "vPager")).getChildAt(0);
        Screens.type(page, "tiaoxiu", "");
        Screens.tap(Screens.find(page, "save"));
        assertEquals("请设置每月调休天数", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Running.last("SavePublicHoliday"));
        Screens.type(page, "tiaoxiu", "3");
        Screens.tap(Screens.find(page, "save"));
        Screens.settle(1500);
        View again = ((android.support.v4.view.ViewPager) Screens.find(open(admin, "holidayLayout").getWindow().getDecorView(), "vPager")).getChildAt(0);
        assertEquals("3", ((TextView) Screens.find(again, "tiaoxiu")).getText().toString());
    }

    /** 假期设置 → 每月调休's staff: 孙业务, tapped and removed, leaves the form when the list is left (the staff put back after). */
    @Test
    public void aRemovedStaffLeavesTheForm() throws Exception {
        Running.get().exec("insert or ignore into Holiday (comid) values ('1')");
        Object staff = Running.get().query("select tiaoxiuuser from Holiday where comid = '1'").get(0).get("tiaoxiuuser");
        try {
            Running.get().exec("update Holiday set tiaoxiuuser = '6' where comid = '1'");
            Activity holiday = open(admin(), "holidayLayout");
            View page = ((android.support.v4.view.ViewPager) Screens.find(holiday.getWindow().getDecorView(), "vPager")).getChildAt(0);
            assertEquals("孙业务", ((TextView) Screens.find(page, "people")).getText().toString());
            Screens.tap(Screens.find(page, "peopleLayout"));
            ShadowActivity.IntentForResult asked = shadowOf(holiday).getNextStartedActivityForResult();
            Activity users = Robolectric.buildActivity(Activity_Holiday_User.class, asked.intent).setup().get();
            Screens.settle(1500);
            Screens.tap(Screens.row(users.getWindow().getDecorView(), "孙业务"));
            Screens.tap(Screens.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.tap(Screens.find(users.getWindow().getDecorView(), "img_back"));
            shadowOf(holiday).receiveResult(asked.intent, shadowOf(users).getResultCode(), shadowOf(users).getResultIntent());
            assertEquals("", ((TextView) Screens.find(page, "people")).getText().toString());
        } finally {
            Running.get().exec("update Holiday set tiaoxiuuser = ? where comid = '1'", staff);
        }
    }

    /** 审批设置: 一级审批 set to 直属上级 is kept in the company's rule and shown when it opens again (the rule put back after). */
    @Test
    public void approvalLevelsAreKept() throws Exception {
        Object rule = Running.get().query("select level_shgz from Db_Com where id = 1").get(0).get("level_shgz");
        try {
            Running.get().exec("update Db_Com set level_shgz = '' where id = 1"); // a company with no rule yet
            Activity admin = admin();
            Activity set = open(admin, "approveLayout");
            Screens.settle(1500);
            Screens.tap(Screens.find(set.getWindow().getDecorView(), "radio_button01"));
            Screens.tap(Screens.find(set.getWindow().getDecorView(), "save"));
            Screens.tap(Screens.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertEquals("{\"95\":\"1,0,0,0\",\"96\":\"0,0,0\",\"97\":\"0,0\"}",
                    Running.get().query("select level_shgz from Db_Com where id = 1").get(0).get("level_shgz"));
            Activity again = open(admin, "approveLayout");
            Screens.settle(1500);
            assertEquals(true, ((android.widget.RadioButton) Screens.find(again.getWindow().getDecorView(), "radio_button01")).isChecked());
        } finally {
            Running.get().exec("update Db_Com set level_shgz = ? where id = 1", rule);
        }
    }

    /** 客户服务 → 安保示范 → 设置模式: safe mode kept, then refused to be turned off; the company's head no longer starts the app. */
    @Test
    public void safeModeTakesEffectAndStays() throws Exception {
        Activity clients = clients();
        longPress(clients, "安保示范", "设置模式");
        Activity mode = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(mode.getWindow().getDecorView(), "layout2"));
        Screens.tap(Screens.find(mode.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("1", Running.get().query("select safetype from Db_Com where id = 3901").get(0).get("safetype"));
        // once on, it stays on
        longPress(clients, "安保示范", "设置模式");
        mode = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(mode.getWindow().getDecorView(), "layout1"));
        Screens.tap(Screens.find(mode.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(Screens.describe(mode), Screens.describe(mode).contains("安全模式生效后不可关闭"));
        assertEquals("1", Running.get().query("select safetype from Db_Com where id = 3901").get(0).get("safetype"));
        // its head's log-in goes no further than the company screen
        assertEquals(null, com.pelreren.pelreren.Accounts.legacy("13900039003", "888888", true));
    }

    /** A developer mobile's 我的 → 客服 → 客户服务: every client company. */
    static Activity clients() throws Exception {
        Running.get();
        Activity main = com.pelreren.pelreren.Accounts.legacy("10000000001", "888888", true);
        com.pelreren.pelreren.Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "kfzLayout"));
        com.pelreren.pelreren.Accounts.pick("客户服务");
        Activity clients = Screens.next();
        Screens.settle(2500);
        return clients;
    }

    /** A client company's row long-pressed and item chosen from its menu. */
    static void longPress(Activity clients, String company, String item) {
        View row = Screens.row(clients.getWindow().getDecorView(), company);
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, at, at);
        com.pelreren.pelreren.Accounts.pick(item);
    }
}
