package com.pelreren.pelreren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import backend.Backend;
import backend.Running;

/** Legacy 仓管 → 出库 → 成品待出库: 赵仓管 issues order 1104 (5 箱 from 一号仓's batch) as 等待出库 with its package count. */
@RunWith(BackendRunner.class)
public class Fragment_CangGuan_CPCKTest {

    @Test
    public void issuingTakesTheOrderOffTheList() throws Exception {
        Activity main = Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        View root = hub.getWindow().getDecorView();
        // 出库's red point: the company's orders awaiting stock-out (Find_CangGuanCount)
        Object waiting = Running.get().query("select count(*) as n from Db_XsOrder where comid = '1' and stateint in ('0', '2')").get(0).get("n");
        assertEquals(waiting.toString(), ((android.widget.TextView) WorkAreas.shown(root, "point2", null)).getText().toString());
        Screens.tap(Screens.find(root, "textView3"));
        Screens.settle(3000);
        View row = Screens.row(root, "单号: XS202611300104");
        assertTrue(Screens.describe(row), Screens.describe(row).contains("出库: 5箱"));
        View button = WorkAreas.shown(row, "outputBtn", "等待出库");

        // a package count of 0 is refused, nothing is sent
        Screens.tap(button);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText count = (EditText) Screens.find(pop.getContentView(), "minPrice");
        assertEquals("5", count.getText().toString());
        count.setText("0");
        Screens.tap(Screens.find(pop.getContentView(), "save"));
        assertTrue(Screens.describe(hub), Screens.describe(hub).contains("件数不能为空且不等于0"));
        assertNull(Running.last("Store_Check_New"));

        count.setText("5");
        Screens.tap(Screens.find(pop.getContentView(), "save"));
        Screens.settle(2000);
        Map<String, Object> order = Running.get().query("select stateint, checkjian, storecheckusername from Db_XsOrder where id = 1104").get(0);
        assertEquals("{stateint=1, checkjian=5, storecheckusername=赵仓管}", order.toString());
        assertFalse(Screens.describe(hub).contains("XS202611300104"));
    }

    /** A finger on unread order 1104's row (awaiting stock-out again, set back after) marks it read: the local order keeps 赵仓管's id as its reader, no order id or name. */
    @Test
    public void aTappedOrderKeepsItsReaderIdLocally() throws Exception {
        Map<String, Object> had = Running.get().query("select stateint, hasread from Db_XsOrder where id = 1104").get(0);
        Running.get().exec("update Db_XsOrder set stateint = '0', hasread = '' where id = 1104");
        try {
            View root = Activity_User_WorkAreasTest.hub("13900000004").getWindow().getDecorView();
            Screens.tap(Screens.find(root, "textView3"));
            Screens.settle(3000);
            Screens.tap(Screens.find(Screens.row(root, "单号: XS202611300104"), "linearLayout1"));
            String me = UserData.UserId(root.getContext()), stored = null;
            for (int i = 0; i < 20 && !me.equals(stored); i++) {
                Thread.sleep(100);
                stored = new GeenDao_OrderUtils(root.getContext()).queryMeiziById(1104L).getHasread();
            }
            assertEquals(me, stored);
        } finally {
            Running.get().exec("update Db_XsOrder set stateint = ?, hasread = ? where id = 1104", had.get("stateint"), had.get("hasread"));
        }
    }

    /** 缺货预警 → 成品 / 物料 (Activity_Store_RuKu_QueOrAlert): 缺货 and 预警 list what their dots count, after a pull too, and
     * 缺货预警's dot counts the shortages of both. */
    @Test
    public void shortagesListWhatTheirDotsCount() throws Exception {
        View root = Activity_User_WorkAreasTest.hub("13900000004").getWindow().getDecorView();
        String dot = ((TextView) WorkAreas.shown(root, "point3", null)).getText().toString();
        Screens.tap(Screens.find(root, "textView4"));
        String[][] shown = {{"text11", "缺货桂花露", "苹果汁 1L", "成品"}, {"text12", "橙汁浓缩液", "预警白砂糖", "物料"}};
        int shortages = 0;
        for (String[] s : shown) {
            Screens.tap(Screens.find(root, s[0]));
            Activity lists = Screens.next();
            View v = lists.getWindow().getDecorView();
            for (int tab = 1; tab <= 2; tab++) {
                Screens.tap(Screens.text(v, s[3] + (tab == 1 ? "缺货" : "预警")));
                Screens.settle(2000);
                Activity_User_WorkAreasTest.pull(v);
                Screens.settle(2000);
                ListView list = (ListView) WorkAreas.shown(v, "listView", null);
                int rows = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
                TextView point = (TextView) Screens.find(v, "point" + tab);
                assertEquals(Screens.describe(lists), point.isShown() ? point.getText().toString() : "0", String.valueOf(rows));
                assertTrue(Screens.describe(lists), s[tab] == null || Screens.row(v, s[tab]) != null);
                if (tab == 1) shortages += rows;
            }
            lists.finish();
            Screens.settle(500);
        }
        assertEquals(dot, String.valueOf(shortages));
    }

    /** 缺货预警 → 物料 → 物料预警: a finger on unread 预警白砂糖 sends Cgdquehuo_yidu, the stand-in keeps 赵仓管's mark, and the next read
     * (a pull) gives the row read, so a second tap sends nothing. */
    @Test
    public void aTappedAlertIsReadOnTheNextRead() throws Exception {
        View root = Activity_User_WorkAreasTest.hub("13900000004").getWindow().getDecorView();
        Screens.tap(Screens.find(root, "textView4"));
        Screens.tap(Screens.find(root, "text12"));
        Activity lists = Screens.next();
        View v = lists.getWindow().getDecorView();
        Screens.tap(Screens.text(v, "物料预警"));
        Screens.settle(2000);
        tapBelowLines(v, "预警白砂糖");
        Backend.Request read = Running.last("Cgdquehuo_yidu");
        assertEquals(Screens.describe(lists), "2511", read.params().get("cgdquehuoid"));
        String mark = "select count(*) as n from StockRead where kind = 'quehuo' and sid = '2511' and userid = ?";
        assertEquals("1", Running.get().query(mark, read.params().get("userid")).get(0).get("n").toString());

        Activity_User_WorkAreasTest.pull(v);
        Screens.settle(2000);
        tapBelowLines(v, "预警白砂糖");
        assertSame(Running.last("FindWuLiaoYujing").reply(), read, Running.last("Cgdquehuo_yidu"));
        Running.get().exec("delete from StockRead where kind = 'quehuo' and sid = '2511' and userid = ?", read.params().get("userid"));
    }

    /** A finger on the kind word (原料) below the lines of the 物料 row that shows name, once a finger's scroll has shown it. */
    private static void tapBelowLines(View v, String name) {
        View row = (View) Screens.row(v, name).getParent().getParent();
        ((AbsListView) row.getParent()).scrollListBy(row.getHeight());
        Screens.settle(300);
        Screens.tap(Screens.find(row, "type"));
    }
}
