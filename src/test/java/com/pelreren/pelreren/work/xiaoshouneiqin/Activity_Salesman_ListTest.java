package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_SalesMan;
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 销售总监's "+" 业务员管理 (Activity_Salesman_List): "+" 查看全部客户 (Activity_Client_All) finds 白业务's customers by name;
 * 查看已隐藏销售经理 (Fragment_SaleMan_ALL) lists the salesmen with their customers' debts, the hidden 白隐业 among them,
 * and 隐藏业务员 hides 白显业; a salesman's 编辑资料 (Activity_User_Data_SalesMan) renames him.
 */
@RunWith(BackendRunner.class)
public class Activity_Salesman_ListTest {
    public static void pick(String name) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (((Entity_Sign) menu.getItemAtPosition(i)).getName().contains(name)) menu.performItemClick(null, i, i);
        }
        Screens.settle(1500);
    }

    /** 销售总监's "+" 业务员管理. */
    public static Activity salesmen() throws Exception {
        Activity hub = WorkAreas.legacy("13900000002", "销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        pick("业务员管理");
        Activity list = Screens.next();
        Screens.settle(2500);
        return list;
    }

    @Test
    public void allCustomersAndHiddenSalesmen() throws Exception {
        Activity list = salesmen();

        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        pick("查看全部客户");
        Activity all = Screens.next();
        Screens.settle(2500);
        View a = all.getWindow().getDecorView();
        Screens.tap(Screens.find(a, "imgSearch"));
        Screens.type(a, "searchEdit", "白家小");
        Screens.tap(Screens.find(a, "search"));
        Screens.settle(2000);
        String shown = Screens.describe(all);
        assertTrue(shown, shown.contains("白家小铺") && shown.contains("白业务") && shown.contains("150元") && !shown.contains("城东超市"));
        all.finish();

        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        pick("查看已隐藏销售经理");
        Activity hidden = Screens.next();
        Screens.settle(2500);
        assertTrue(Screens.describe(hidden), Screens.row(hidden.getWindow().getDecorView(), "白隐业") != null);
        View row = Screens.row(hidden.getWindow().getDecorView(), "白显业");
        ListView rows = (ListView) row.getParent();
        int at = rows.getPositionForView(row);
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, at, at);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "隐藏业务员"));
        Screens.settle(1500);
        assertEquals("[{ishide=1}]", Running.get().query("select ishide from Db_User where userid = 4903").toString());
        assertNull(Screens.row(hidden.getWindow().getDecorView(), "白显业"));
    }

    /** 白业务's 对账单 (Activity_SalesMan_Bill_Private) of this month asks first; its 确定 by a finger lists his customers (FindDzdOfKh). */
    @Test
    public void salesmansStatementRefreshed() throws Exception {
        Activity list = salesmen();
        View row = Screens.row(list.getWindow().getDecorView(), "白业务");
        ListView rows = (ListView) row.getParent();
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "对账单"));
        Activity bill = Screens.next();
        Screens.settle(2000);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) Screens.find(bill.getWindow().getDecorView(), "vPager");
        View page = null;
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        assertNull(Running.last("FindDzdOfKh"));
        Screens.tap(Screens.find(page, "refresh"));
        Screens.settle(2000);
        assertEquals("4901", Running.last("FindDzdOfKh").params().get("userid"));
        assertTrue(Screens.describe(page), Screens.row(page, "白家小铺") != null);
    }

    /** Opened again, 业务员管理 shows the list it cached (no request); 隐藏业务员 on 白业务 from it hides him. */
    @Test
    public void cachedListHidesSalesman() throws Exception {
        Activity first = salesmen();
        first.finish();
        Activity list = Screens.open(first.getIntent());
        Screens.settle(1500);
        View row = Screens.row(list.getWindow().getDecorView(), "白业务");
        ListView rows = (ListView) row.getParent();
        int at = rows.getPositionForView(row);
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, at, at);
        try {
            Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "隐藏业务员"));
            Screens.settle(1500);
            assertEquals("[{ishide=1}]", Running.get().query("select ishide from Db_User where userid = 4901").toString());
        } finally { // the other tests know him as shown
            Running.get().exec("update Db_User set ishide = '0', updatetime = '1700000049001' where userid = 4901");
        }
    }

    @Test
    public void salesmansDataEdited() throws Exception {
        Activity list = salesmen();
        View row = Screens.row(list.getWindow().getDecorView(), "白业务");
        ListView rows = (ListView) row.getParent();
        int at = rows.getPositionForView(row);
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, at, at);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑资料"));
        Activity data = Screens.next();
        assertTrue(String.valueOf(data), data instanceof Activity_User_Data_SalesMan);
        Screens.settle(2000);
        assertEquals("白业务", ((TextView) Screens.find(data.getWindow().getDecorView(), "name")).getText().toString());

        Screens.tap(Screens.find(data.getWindow().getDecorView(), "name"));
        ShadowActivity.IntentForResult asked = shadowOf(data).getNextStartedActivityForResult();
        Activity name = Robolectric.buildActivity(Activity_TextInter.class, asked.intent).setup().get();
        Screens.type(name.getWindow().getDecorView(), "editText", "白经理");
        Screens.tap(Screens.find(name.getWindow().getDecorView(), "save"));
        try {
            shadowOf(data).receiveResult(asked.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
            Screens.settle(1500);
            assertEquals("[{username=白经理}]", Running.get().query("select username from Db_User where userid = 4901").toString());
            Activity again = Screens.open(data.getIntent()); // the next read (GetUserData)
            Screens.settle(2000);
            assertEquals("白经理", ((TextView) Screens.find(again.getWindow().getDecorView(), "name")).getText().toString());
        } finally { // the other tests (one stand-in for the JVM) know him as 白业务
            Running.get().exec("update Db_User set username = '白业务' where userid = 4901");
        }
    }
}
