package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 我的 → 高级管理 → 超级管理员 of 管理示范: 严总 makes 孙职员 an admin, 钱管理 the company's head and then super admin. */
@RunWith(BackendRunner.class)
public class Activity_Admin_SuperTest {
    @Test
    public void superAdminHandsOnRoles() throws Exception {
        Running.get();
        Activity main = Accounts.legacy("13900039004", "888888", true);
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "superAdminLayout"));
        Activity menu = Screens.next();
        Screens.tap(Screens.find(menu.getWindow().getDecorView(), "layout1"));
        Activity admins = Screens.next();
        Screens.settle(1500);
        // 非管理人员: a long press ticks 孙职员, a tap unticks him; saving nobody is refused unsent, ticked again he is saved an admin
        Screens.tap(Screens.find(admins.getWindow().getDecorView(), "img_add"));
        Activity staff = Screens.next();
        Screens.settle(1500);
        View row = Screens.row(staff.getWindow().getDecorView(), "孙职员");
        AbsListView list = (AbsListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        click(staff, "孙职员");
        Screens.tap(Screens.find(staff.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        assertEquals("您的选择为空，请重新选择！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Running.last("ResetUser"));
        click(staff, "孙职员");
        Screens.tap(Screens.find(staff.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("2", role(3906));
        shadowOf(admins).receiveResult(staff.getIntent(), 0, null);
        Screens.settle(1500);
        // long press 钱管理: 设为企业负责人, then 设为超级管理员
        longPress(admins, "钱管理", "text1");
        Screens.settle(1500);
        assertEquals("3905", String.valueOf(Running.get().query("select headuserid from Db_Com where id = 3902").get(0).get("headuserid")));
        longPress(admins, "钱管理", "text2");
        Screens.settle(1500);
        assertEquals("3 2", role(3905) + " " + role(3904));
    }

    private static String role(int userid) throws Exception {
        return String.valueOf(Running.get().query("select role from Db_User where userid = ?", userid).get(0).get("role"));
    }

    private static void click(Activity a, String text) {
        Screens.tap(Screens.row(a.getWindow().getDecorView(), text));
    }

    private static void longPress(Activity a, String text, String item) {
        View row = Screens.row(a.getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, at, at);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
    }
}
