package com.pelreren.pelreren.main.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.Activity_Sign_Map;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/**
 * Legacy customer visits: 林外勤 signs in on a business trip out of the office (签到 → 出差签到), sees the customers about
 * him sorted as the stand-in finds them, and pays one of his visited customers a return visit (客户回访).
 */
@RunWith(BackendRunner.class)
public class Activity_SaleMan_Client_PossibleTest {
    @After
    public void noFix() {
        System.clearProperty("baidu.location.lat");
        System.clearProperty("baidu.location.lng");
        System.clearProperty("baidu.location.address");
    }

    /** 签到 out of the office as 林外勤, 出差签到: the customers about him. */
    private static Activity customersAbout() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        System.setProperty("baidu.location.lat", "30.7001");
        System.setProperty("baidu.location.lng", "104.0500");
        System.setProperty("baidu.location.address", "成都市金牛区一环路北一段1号");
        Activity main = Screens.legacyLogIn("13900002901", "888888");
        Screens.settle(1000);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button2"));
        Activity map = Screens.next();
        assertTrue(String.valueOf(map), map instanceof Activity_Sign_Map);
        Screens.settle(2000);
        pick("出差签到");
        assertEquals("6", Running.last("SignIn2").params().get("ftype"));
        Activity possible = Screens.next();
        Screens.settle(2000);
        return possible;
    }

    private static void pick(String name) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (name.equals(((Entity_Sign) menu.getItemAtPosition(i)).getName())) menu.performItemClick(null, i, i);
        }
        Screens.settle(1500);
    }

    private static void tapCustomer(Activity possible, String list, String name) {
        ListView rows = (ListView) Screens.find(possible.getWindow().getDecorView(), list);
        for (int pos = 0; pos < rows.getCount(); pos++) {
            if (((Entity_Client) rows.getItemAtPosition(pos)).getName().equals(name)) {
                rows.performItemClick(null, pos, pos);
            }
        }
        Screens.settle(500);
    }

    @Test
    public void returnVisitToAVisitedCustomerIsKept() throws Exception {
        Activity possible = customersAbout();
        String shown = Screens.describe(possible);
        assertTrue(shown, shown.contains("我在该区域的潜在客户\t1个") && shown.contains("其他业务员的老客户\t1个"));
        assertTrue(shown, shown.contains("北城便利店") && !shown.contains("城南超市"));

        tapCustomer(possible, "listView1", "北城便利店");
        Activity visit = Screens.next(); // Activity_SaleMan_Client_Visit
        Screens.settle(500);
        View form = visit.getWindow().getDecorView();
        Screens.tap(Screens.find(form, "save"));
        assertEquals("请填写回访内容", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Custome_hf"));

        Screens.type(form, "content", "补货两箱");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Custome_hf").params();
        assertEquals("2901", sent.get("customid"));
        assertEquals("30.7001", sent.get("lat"));
        assertEquals("[{signaddress=拜访, address=成都市金牛区一环路北一段1号}]", Running.get().query(
                "select signaddress, address from Sign_Record where customid = '2901' and context = '补货两箱'").toString());
    }

    @Test
    public void anotherSalesmansCustomerVisitedThisMonthIsRefused() throws Exception {
        Running.get().exec("insert into Sign_Record (comid, userid, customid, context, createtime) values ('1', '6', '2904', '', datetime('now', 'localtime', '-5 days'))");
        try {
            Activity possible = customersAbout();
            tapCustomer(possible, "listView3", "金牛副食店");
            assertTrue(Screens.describe(possible), Screens.describe(possible).contains("在180天内产生过销售记录或在最近30天内被拜访过"));
        } finally {
            Running.get().exec("delete from Sign_Record where customid = '2904'");
        }
    }

    /** 其他业务员的老客户 not sold to for 180 days nor visited for 30: 客户拜访 (Activity_SaleMan_Client_Again), kept with its photo. */
    @Test
    public void anotherSalesmansIdleCustomerIsVisited() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try {
            Activity possible = customersAbout();
            tapCustomer(possible, "listView3", "金牛副食店");
            Activity again = Screens.next();
            Screens.settle(1000);
            View form = again.getWindow().getDecorView();
            Fragment_Sign_MyClient_RoundTest.photograph(again);
            Screens.tap(Screens.find(form, "save"));
            assertTrue(Screens.describe(again), Screens.describe(again).contains("请填写备注内容"));
            assertNull(Running.last("Save_CustomerCxbf"));
            ShadowDialog.getLatestDialog().dismiss();
            Screens.type(form, "remarks", "老板想换供应商");
            Screens.tap(Screens.find(form, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            assertEquals("[{userid=2901, signaddress=拜访}]", Running.get().query(
                    "select userid, signaddress from Sign_Record where customid = '2904' and context = '老板想换供应商'").toString());
        } finally {
            Running.get().exec("delete from Sign_Record where customid = '2904'");
        }
    }

    /** 北城便利店 held → 对账单: its month's sales orders summed, with what it owes (FindDzdOfKehuById). */
    @Test
    public void aCustomersStatementByMonth() throws Exception {
        Running.get().exec("insert into Db_XsOrder (id, comid, num, createdate, ftype, customerid, stateint, allmoney, money_cj, money_chajia, money_fanli)"
                + " values (6071, '1', 'XS6071', datetime('now', 'localtime'), '销售开单', '2901', '4', '260', '200', '30', '12'),"
                + " (6072, '1', 'XS6072', datetime('now', 'localtime'), '销售开单', '2901', '10', '999', '0', '0', '0')");
        try {
            Activity possible = customersAbout();
            ListView rows = (ListView) Screens.find(possible.getWindow().getDecorView(), "listView1");
            for (int pos = 0; pos < rows.getCount(); pos++) {
                if (((Entity_Client) rows.getItemAtPosition(pos)).getName().equals("北城便利店")) {
                    rows.getOnItemLongClickListener().onItemLongClick(rows, null, pos, pos);
                }
            }
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2"));
            Activity statement = Screens.next(); // Activity_SaleMan_DuiZhangDan
            Screens.settle(1500);
            assertEquals("2901", Running.last("FindDzdOfKehuById").params().get("id"));
            String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
            View row = Screens.row(statement.getWindow().getDecorView(), month);
            assertTrue(Screens.describe(statement), Screens.describe(row).contains("260") && Screens.describe(row).contains("30")
                    && !Screens.describe(row).contains("999"));
        } finally {
            Running.get().exec("delete from Db_XsOrder where id in (6071, 6072)");
        }
    }
}
