package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.fhgl.ActivityLuDanTest;
import com.pelreren.pelreren.work.xsnq.ActivityKaiDanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * 仓管 → 成品出库 → 需备货: 赵仓管 finds 荷塘超市's order XS202612020150 (seed/legord.sql: 5 箱 from 一号仓's batch) and
 * finishes picking it; it moves to 等待出库.
 */
@RunWith(BackendRunner.class)
public class PatchOrderTest {

    @Test
    public void pickingMovesTheOrderToAwaitingIssue() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        View hub = work.getWindow().getDecorView();
        search(hub, "荷塘超市");
        String shown = Screens.describe(work);
        assertTrue(shown, shown.contains("XS202612020150") && shown.contains("一号仓") && shown.contains("出库:5箱"));
        View row = (View) WorkAreas.shown(hub, "name", "XS202612020150").getParent();
        View button = WorkAreas.shown(row, "sendBtn", "完成备货");
        Screens.scrollTo(button); // the row's buttons stand below its order

        // a count of 0 pieces is refused, nothing is sent
        Screens.tap(button);
        EditText count = count(work);
        assertEquals("5", count.getText().toString());
        count.setText("0");
        Screens.tap(Screens.find(count.getRootView(), "save"));
        assertTrue(Screens.describe(work), Screens.describe(work).contains("件数不能为空且不等于0"));
        assertNull(Running.last("outOfLibrary"));

        Screens.tap(button);
        count = count(work);
        count.setText("5");
        Screens.tap(Screens.find(count.getRootView(), "save"));
        Screens.settle(1500);
        assertEquals("赵仓管", Running.last("outOfLibrary").params().get("currentusername"));
        Map<String, Object> order = Running.get().query("select stateint, checkjian from Db_XsOrder where id = 3301").get(0);
        assertEquals("1", order.get("stateint"));
        assertEquals("5", order.get("checkjian"));
        for (int tries = 0; tries < 10 && WorkAreas.shown(hub, "name", "XS202612020150") != null; tries++) Screens.settle(500);
        assertNull(WorkAreas.shown(hub, "name", "XS202612020150"));

        Screens.tap(WorkAreas.shown(hub, "text12", "等待出库"));
        Screens.settle(1500);
        search(hub, "荷塘超市");
        assertNotNull(Screens.describe(work), WorkAreas.shown(hub, "name", "XS202612020150"));
    }

    /**
     * 李内勤's order in 销售开单 (北湖商店: 3 瓶 of 矿泉水, 2 箱 of 橙汁, their places picked in the preview) shows its places at
     * 赵仓管's 仓管 and is picked (完成备货), taken (发货管理 → 待领货 → 领货) and shipped (录单 records its waybill).
     */
    @Test
    public void aNewOrderIsPickedTakenAndShipped() throws Exception {
        ActivityKaiDanTest.enter(ActivityKaiDanTest.customer(ActivityKaiDanTest.kaidan(
                WorkAreas.open("13900000002", "销售内勤")), "北湖商店"), null);
        Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes").performClick();
        Screens.settle(2500);
        Map<String, Object> order = Running.get().query("select id, num from Db_XsOrder where customerid = '12' order by id desc limit 1").get(0);
        String num = (String) order.get("num");

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // 赵仓管 logs in on the same phone, which keeps its company: his main screen
        Activity work = WorkAreas.open(Accounts.companies("13900000004", WorkAreas.password("13900000004")), "仓管");
        View hub = work.getWindow().getDecorView();
        search(hub, "北湖商店");
        View row = (View) WorkAreas.shown(hub, "name", num).getParent();
        assertTrue(Screens.describe(row), Screens.describe(row).contains("A-01"));
        View button = WorkAreas.shown(row, "sendBtn", "完成备货");
        Screens.scrollTo(button);
        Screens.tap(button);
        Screens.tap(Screens.find(count(work).getRootView(), "save"));
        Screens.settle(1500);
        assertEquals("1", Running.get().query("select stateint from Db_XsOrder where id = ?", order.get("id")).get(0).get("stateint"));

        WorkAreas.choose(work, "发货管理");
        Screens.tap(WorkAreas.shown(hub, "text2", "待领货"));
        Screens.settle(1500);
        take(work, num);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("3", Running.get().query("select stateint from Db_XsOrder where id = ?", order.get("id")).get(0).get("stateint"));

        Screens.tap(WorkAreas.shown(hub, "text1", "待发货"));
        ActivityLuDanTest.pull(WorkAreas.shown(hub, "recy", null));
        Activity luDan = ActivityLuDanTest.luDan(work, num);
        ActivityLuDanTest.photoAndCarrier(luDan, luDan.getWindow().getDecorView());
        ActivityLuDanTest.save(luDan.getWindow().getDecorView(), "5", "SD20261216001");
        assertEquals("4", Running.get().query("select stateint from Db_XsOrder where id = ?", order.get("id")).get(0).get("stateint"));
        assertEquals(String.valueOf(order.get("id")), Running.get().query("select orderid from Db_WuLiuOrder where expressnum = 'SD20261216001'").get(0).get("orderid"));
    }

    /** 发货管理 → 待领货: 赵仓管 takes the seeded orders XS202612104101 (picked) and XS202612020102 (备货中: its pieces asked for). */
    @Test
    public void seededOrdersAreTaken() throws Exception {
        Activity work = WorkAreas.open("13900000004", "发货管理");
        Screens.tap(WorkAreas.shown(work.getWindow().getDecorView(), "text2", "待领货"));
        take(work, "XS202612104101");
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        take(work, "XS202612020102");
        Screens.tap(Screens.find(count(work).getRootView(), "save"));
        Screens.settle(1500);
        assertEquals("[{stateint=3}, {stateint=3}]", Running.get().query("select stateint from Db_XsOrder where id in (1102, 4101)").toString());
    }

    /**
     * 发货管理 → 待发货 → 物流分组 and 到站分组 (their MySQL GROUP_CONCAT … separator read by the stand-in): the ready orders by
     * carrier and by region with their pieces; 西湖商行's (seed/ship2.sql: 安通物流 to 浙江省, 3 pieces; 顺达快运 to 北京市, 2) 浙江省
     * opens on its order alone.
     */
    @Test
    public void readyOrdersAreGroupedByCarrierAndRegion() throws Exception {
        Map<String, Object> shunda = Running.get().query("select count(*) n, sum(checkjian) p from Db_XsOrder where comid = '1' and stateint = '3' and zdlogisticsid = '1'").get(0);
        Activity work = WorkAreas.open("13900000004", "发货管理");
        View hub = work.getWindow().getDecorView();
        Screens.tap(WorkAreas.shown(hub, "text12", "物流分组"));
        Screens.settle(1500);
        group(work, "顺达快运", shunda.get("n"), shunda.get("p"));
        group(work, "安通物流", 1, 3);

        Screens.tap(WorkAreas.shown(hub, "text13", "到站分组"));
        Screens.settle(1500);
        group(work, "北京市", 1, 2);
        View zhejiang = group(work, "浙江省", 1, 3);
        Screens.tap(zhejiang);
        Activity group = Screens.next();
        Screens.settle(1500);
        assertNotNull(Screens.describe(group), Screens.row(group.getWindow().getDecorView(), "XS202612156451"));
        assertNull(Screens.describe(group), Screens.row(group.getWindow().getDecorView(), "XS202612156452"));
    }

    /**
     * 孙发货's 发货管理 → 待领货 → 物流分组 and 到站分组: a group counts the orders its list opens (those to be sent, as 单号顺序
     * lists them), with no pieces below 0; the seeded orders carry their region, so no group goes without a name.
     */
    @Test
    public void waitingGroupsCountTheOrdersTheyOpen() throws Exception {
        Activity work = WorkAreas.open("13900004601", "发货管理");
        Screens.tap(WorkAreas.shown(work.getWindow().getDecorView(), "text2", "待领货"));
        Screens.settle(1500);
        opensWhatItCounts(work, "物流分组", "未指定物流");
        opensWhatItCounts(work, "到站分组", "广东省");
    }

    private static void opensWhatItCounts(Activity work, String tab, String name) throws Exception {
        Screens.tap(Screens.text(work.getWindow().getDecorView(), tab));
        Screens.settle(1500);
        String groups = Screens.describe(WorkAreas.shown(work.getWindow().getDecorView(), "recy", null));
        assertTrue(groups, !groups.contains("件数:-") && !groups.contains("#text1\n"));
        View row = Screens.row(work.getWindow().getDecorView(), name);
        String count = ((android.widget.TextView) Screens.find(row, "text3")).getText().toString(); // 单据:N张
        Screens.tap(row);
        Activity list = Screens.next();
        Screens.settle(1500);
        assertTrue(count + "\n" + Screens.describe(list), Screens.describe(list).contains("共:" + count.substring(3)));
        list.finish();
    }

    /** The group's row (物流分组, 到站分组) with its orders and pieces. */
    private static View group(Activity work, String name, Object orders, Object pieces) {
        View row = Screens.row(work.getWindow().getDecorView(), name);
        String shown = row == null ? Screens.describe(work) : Screens.describe(row);
        assertTrue(shown, row != null && shown.contains("单据:" + orders + "张") && shown.contains("件数:" + pieces + "件"));
        return row;
    }

    /** 待领货's 领货 of the order: its check of the order's places and movements passed, the question asked next. */
    private static void take(Activity work, String num) {
        View take = WorkAreas.shown(ActivityLuDanTest.waiting(work, num), "sendBtn", "领货");
        Screens.scrollTo(take);
        Screens.tap(take);
        Screens.settle(1500);
    }

    /** 李内勤's 销售内勤 尚未发货: 荷塘超市's order's 修改运费分摊规则 shared 50/30/20 (ActivityYunFei) is kept (repairCarryfeeRule2) and shown on the order. */
    @Test
    public void aFreightRuleChangeIsKept() throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        View hub = work.getWindow().getDecorView();
        Screens.tap(WorkAreas.shown(hub, "text3", "尚未发货"));
        Screens.settle(1500);
        Screens.row(hub, "XS202612020150").performLongClick();
        pick("修改运费分摊规则");
        pick("按比例共同承担");
        Activity rule = Screens.next();
        Screens.settle(1000);
        View form = rule.getWindow().getDecorView();
        Screens.type(form, "edit7", "50");
        Screens.type(form, "edit8", "30");
        Screens.type(form, "edit9", "20");
        Screens.tap(Screens.find(form, "save"));
        shadowOf(work).receiveResult(rule.getIntent(), shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());
        Screens.settle(1500);
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where id = 3301").get(0);
        assertEquals("3 50 30 20", order.get("carryfeecdtype") + " " + order.get("carryfeepercent0") + " " + order.get("carryfeepercent1") + " "
                + order.get("carryfeepercent2"));
        String row = Screens.describe(Screens.row(hub, "XS202612020150"));
        assertTrue(row, row.contains("客户承担50%,公司承担30%,业务员承担20%"));
    }

    /** 李内勤, just logged in (the session's sync brings its carrier): 销售内勤 → 代收未到, 城西便利店's 904 (seed/handle.sql) → 物流信息 shows its waybill. */
    @Test
    public void aCashOnDeliveryOrderShowsItsWaybill() throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Screens.tap(Screens.text(work.getWindow().getDecorView(), "代收未到"));
        Screens.settle(2000);
        View button = WorkAreas.shown(Screens.row(work.getWindow().getDecorView(), "XS202612020904"), "wuliuBtn", "物流信息");
        Screens.scrollTo(button);
        Screens.tap(button);
        String shown = Screens.describe(Screens.next()); // 物流追踪
        assertTrue(shown, shown.contains("承运人:快捷物流") && shown.contains("物流单号:KJ9040001") && shown.contains("件数:4件"));
    }

    /** Picks the item of that name in the list dialog shown last, scrolled to as a user does. */
    private static void pick(String name) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        View row = Screens.row(list, name);
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.settle(1000);
    }

    /** The shown tab's search bar and its 搜索: the orders of the customer named. */
    private static void search(View hub, String customer) {
        ((EditText) WorkAreas.shown(hub, "searchEdit", null)).setText(customer);
        Screens.tap(WorkAreas.shown(hub, "search", null));
        Screens.settle(1500);
    }

    private static EditText count(Activity work) {
        Screens.settle(300);
        DialogFragment pop = (DialogFragment) work.getFragmentManager().findFragmentByTag("dialog");
        return (EditText) Screens.find(pop.getDialog().getWindow().getDecorView(), "minPrice");
    }
}
