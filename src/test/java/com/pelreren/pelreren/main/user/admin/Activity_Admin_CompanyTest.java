package com.pelreren.pelreren.main.user.admin;

import static com.pelreren.pelreren.main.user.admin.Activity_Admin_RewardTest.open;
import static com.pelreren.pelreren.main.user.admin.Activity_Admin_RewardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.main.user.Activity_User_LeaveTest;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment_ChangeTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 我的 → 管理 of 设置示范, a company of its own. */
@RunWith(BackendRunner.class)
public class Activity_Admin_CompanyTest {

    /** 账户: the company renamed, its bills, and a top-up that the payment service leaves unpaid. */
    @Test
    public void companyRenamedBillsShownTopUpUnpaid() throws Exception {
        Activity admin = admin();
        Activity account = open(admin, "accountLayout");
        View a = account.getWindow().getDecorView();
        assertEquals(Screens.describe(account), "设置示范", text(account, "text2"));
        assertEquals("4人", text(account, "text3"));
        // 全称 changed in its pop-up, then saved
        assertEquals("设置示范有限公司", text(account, "text1"));
        Screens.tap(Screens.find(a, "text1"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "editChukuCount", "设置示范股份有限公司");
        Screens.tap(Screens.find(pop, "btn_send"));
        Screens.tap(Screens.find(a, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        java.util.Map<String, Object> com = Running.get().query("select companyname, comshortname from Db_Com where id = 5301").get(0);
        assertEquals("设置示范股份有限公司", com.get("companyname"));
        assertEquals("设置示范", com.get("comshortname"));
        // 账单: the monthly fees; 充值对账单: them charged
        account = open(admin, "accountLayout");
        a = account.getWindow().getDecorView();
        Screens.tap(Screens.find(a, "text5"));
        Activity bills = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(bills);
        assertTrue(shown, shown.contains("2026-11") && shown.contains("90元") && shown.contains("60元"));
        Screens.tap(Screens.find(a, "text4"));
        Activity statement = Screens.next();
        Screens.settle(1500);
        shown = Screens.describe(statement);
        assertTrue(shown, shown.contains("2026-12-01 00:00:00") && shown.contains("-90元") && shown.contains("2026-11 月费"));
        // 充值: no amount refused unsent; an amount is asked of the payment service, which leaves it unpaid
        Screens.tap(Screens.find(a, "chongzhi"));
        Activity topUp = Screens.next();
        Screens.settle(500);
        View t = topUp.getWindow().getDecorView();
        Screens.tap(Screens.find(t, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入金额"));
        assertEquals(null, Running.last("Get_OrderString"));
        Screens.type(t, "editText", "100");
        Screens.tap(Screens.find(t, "save"));
        Screens.settle(1500);
        assertEquals("100", Running.last("Get_OrderString").params().get("money"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未开通支付"));
        assertTrue(!topUp.isFinishing());
    }

    /** 外勤地点: the places awaiting approval with their count, then the approved ones; a place opens its sign-ins. */
    @Test
    public void fieldPlacesByState() throws Exception {
        // 管理's 外勤地点 (outsideLayout) is hidden; opened as it opens it
        Activity places = Screens.open(new android.content.Intent(admin(), com.pelreren.pelreren.main.user.Activity_OutsideAddr_Manager.class));
        Screens.settle(1500);
        View p = places.getWindow().getDecorView();
        assertEquals("1", text(places, "point1"));
        String shown = Screens.describe(places);
        assertTrue(shown, shown.contains("南门仓库") && !shown.contains("北门门店"));
        Screens.tap(Screens.find(p, "typeRight"));
        Screens.settle(1500);
        shown = Screens.describe(places);
        assertTrue(shown, shown.contains("北门门店") && !shown.contains("南门仓库"));
        View row = Screens.row(p, "北门门店");
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, at);
        assertEquals("5302", shadowOf(places).getNextStartedActivity().getStringExtra("id"));
    }

    /** 外勤地点: a place long-pressed opens its menu. */
    @Test
    public void fieldPlaceLongPressedOpensItsMenu() throws Exception {
        Activity places = Screens.open(new android.content.Intent(admin(), com.pelreren.pelreren.main.user.Activity_OutsideAddr_Manager.class));
        Screens.settle(1500);
        View row = Screens.row(places.getWindow().getDecorView(), "南门仓库");
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        Screens.settle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** 员工管理 → 吕职员: a rank (职位) and a leader (直属上级) chosen, both kept. */
    @Test
    public void rankAndLeaderKept() throws Exception {
        Activity list = open(open(admin(), "staffLayout"), "onJobLayout");
        Screens.settle(1500);
        Screens.tap(Screens.row(list.getWindow().getDecorView(), "吕职员"));
        Activity data = result(list, Activity_User_Data_All.class);
        Screens.settle(2000);
        Screens.tap(Screens.find(data.getWindow().getDecorView(), "zhiwu"));
        Activity ranks = result(data, Activity_ChangeZhiWu_ByUser.class);
        Screens.settle(2000);
        Screens.tap(Screens.row(ranks.getWindow().getDecorView(), "店员"));
        back(data, ranks);
        Screens.tap(Screens.find(data.getWindow().getDecorView(), "leader"));
        Activity leaders = result(data, Activity_ChangeLeader_ByUser.class);
        Screens.settle(2000);
        Screens.tap(Screens.row(leaders.getWindow().getDecorView(), "钱销售"));
        back(data, leaders);
        java.util.Map<String, Object> row = Running.get().query("select rankid, ranklevel, leaderuserid from Db_User where userid = 5304").get(0);
        assertEquals("5302", String.valueOf(row.get("rankid")));
        assertEquals("95", String.valueOf(row.get("ranklevel")));
        assertEquals("5303", String.valueOf(row.get("leaderuserid")));
        assertEquals("店员", text(data, "zhiwu"));
    }

    /** 客户服务 (a developer mobile) → 设置示范 long-pressed → 设置等级: the level chosen is kept for the company. */
    @Test
    public void clientCompanyLevelKept() throws Exception {
        Activity clients = Activity_Admin_SettingsTest.clients();
        Activity_Admin_SettingsTest.longPress(clients, "设置示范", "设置等级");
        Activity level = Screens.next();
        Screens.tap(Screens.find(level.getWindow().getDecorView(), "layout3"));
        Screens.tap(Screens.find(level.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        shadowOf(clients).receiveResult(level.getIntent(), shadowOf(level).getResultCode(), shadowOf(level).getResultIntent());
        Screens.settle(1500);
        assertEquals("2", Running.get().query("select lv from Db_Com where id = 5301").get(0).get("lv"));
        assertEquals("1", Running.get().query("select active from Db_Com where id = 5301").get(0).get("active"));
    }

    /** 考勤设置 → 签到地点: none yet, so it offers to add one; the place located on the map is kept under its short name (a blank one refused). */
    @Test
    public void signPlaceAdded() throws Exception {
        System.setProperty("baidu.location.lat", "30.6400");
        System.setProperty("baidu.location.lng", "104.0500");
        System.setProperty("baidu.location.address", "成都市武侯区南门路3号");
        try {
            Activity sign = open(admin(), "signLayout");
            Screens.tap(Screens.find(sign.getWindow().getDecorView(), "locationLayout"));
            Activity places = result(sign, Activity_Sign_Location_Add.class);
            Screens.settle(1500);
            shadowOf((android.location.LocationManager) places.getSystemService(android.content.Context.LOCATION_SERVICE)).setProviderEnabled("gps", true);
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Activity map = result(places, Activity_Sign_Location.class);
            Screens.settle(2000);
            View row = Screens.row(map.getWindow().getDecorView(), "成都市武侯区南门路3号");
            android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
            list.performItemClick(row, list.getPositionForView(row), 0);
            shadowOf(places).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
            View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            Screens.type(pop, "editChukuCount", "  "); // 发送 shows once something is typed
            Screens.tap(Screens.find(pop, "btn_send"));
            assertEquals("简称不能为空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals(null, Running.last("Add_SignAddress"));
            Screens.type(pop, "editChukuCount", "南门");
            Screens.tap(Screens.find(pop, "btn_send"));
            Screens.settle(1500);
            assertTrue(Screens.describe(places), Screens.describe(places).contains("南门"));
            assertEquals("30.64", String.valueOf(Running.get().query("select lat from SignAddress where comid = '5301' and shortname = '南门'").get(0).get("lat")));
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
            System.clearProperty("baidu.location.address");
        }
    }

    /**
     * 钱销售's 销售内勤 "+" 销售开单 "+" 查看已隐藏销售经理 → his 对账单 → 业务欠款调整 → 南门超市's 调整 → 调账申请 (欠款调账): the changes
     * awaiting approval, then the approved ones, each with its amounts.
     */
    @Test
    public void debtChangesByState() throws Exception {
        Activity hub = com.pelreren.pelreren.work.Activity_User_WorkAreasTest.hub("13900005303", "5301");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        com.pelreren.pelreren.work.WorkAreas.pick("销售开单");
        Activity list = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_ListTest.pick("查看已隐藏销售经理");
        Activity salesmen = Screens.next();
        Screens.settle(2000);
        Activity change = Activity_User_Payment_ChangeTest.open(Activity_User_Payment_ChangeTest.debts(salesmen, "钱销售"), "南门超市");
        java.lang.reflect.Field more = change.getClass().getDeclaredField("text11"); // 调账申请, under the last changes
        more.setAccessible(true);
        Screens.scrollTo((View) more.get(change)); // below the fold, as a user swipes to it
        Screens.tap((View) more.get(change));
        Activity checks = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(checks);
        assertTrue(shown, shown.contains("欠款调账") && shown.contains("运费冲账") && shown.contains("调账前欠款:280.00元")
                && shown.contains("调账后欠款:260元") && shown.contains("未批准:许设置") && !shown.contains("退货冲账"));
        Screens.tap(Screens.text(checks.getWindow().getDecorView(), "已批准"));
        Screens.settle(1500);
        View passed = checks.getWindow().getDecorView(); // the list scrolled through, as a user does
        assertTrue(Screens.describe(checks), Screens.row(passed, "调账摘要:退货冲账") != null && Screens.row(passed, "调账摘要:重复记账") == null
                && Screens.describe(Screens.row(passed, "调账摘要:补记欠款")).contains("已批准:许设置"));
    }

    /** 审批管理 (nothing in the app opens it; started as its code starts): 请假's approver set to 管理员, kept and shown. */
    @Test
    public void approvalFlowKept() throws Exception {
        Running.get();
        com.pelreren.pelreren.Screens.legacyLogIn("13900005301", "888888");
        Activity set = org.robolectric.Robolectric.buildActivity(Activity_Approve_Set.class).setup().get();
        Screens.settle(1500);
        Screens.tap(Screens.find(set.getWindow().getDecorView(), "examineLayout_c"));
        Activity who = result(set, Activity_Approve_Reset.class);
        Screens.settle(1000);
        View row = Screens.row(who.getWindow().getDecorView(), "管理员");
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.tap(Screens.find(who.getWindow().getDecorView(), "sendSMS"));
        Screens.settle(1500);
        assertEquals("4", Running.last("SaveSplc").params().get("cshenhe"));
        assertEquals("4", Running.get().query("select cshenhe from Splc where comid = '5301' and type = '1'").get(0).get("cshenhe"));
        back(set, who);
        assertEquals("管理员", text(set, "examine_c"));
    }

    private static Activity result(Activity from, Class<? extends Activity> screen) {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, asked.intent).setup().get();
    }

    private static void back(Activity to, Activity from) {
        assertTrue(from.isFinishing());
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.settle(1500);
    }

    private static Activity admin() throws Exception {
        Activity main = Activity_User_LeaveTest.mine("13900005301");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "adminLayout"));
        Activity admin = Screens.next();
        Screens.settle(1000);
        return admin;
    }
}
