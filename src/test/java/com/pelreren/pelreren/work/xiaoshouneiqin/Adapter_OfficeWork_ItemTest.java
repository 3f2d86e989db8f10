package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * Legacy 销售内勤 (Fragment_OfficeWork) row actions of Adapter_OfficeWork_Item on 李内勤's seeded rows (seed/ret.sql):
 * 销售退货 → 待入账's 入账 enters 退货超市's return (原单退货入账, Activity_YanDan_TuiHuo) with the code's sums, one
 * without a reason refused, the return then out of 待入账; 待审核's 编辑订单 (Activity_Order_BianJi_Time) of its order of
 * 1 箱 of 咸味饼干 (80), one without a summary refused, 30 collected on delivery saved (Update_OrderById) with the code's
 * sums and its row shown with the edit's reason; the orders opened next in the session (4101, 4102, 0102) show their lines too.
 */
@RunWith(BackendRunner.class)
public class Adapter_OfficeWork_ItemTest {

    @Test
    public void aReturnIsEnteredAndShowsAsEntered() throws Exception {
        Activity hub = hub();
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "销售退货"));
        Screens.settle(1000);
        Screens.tap(Screens.text(root, "待入账"));
        Screens.settle(3000);
        View ruzhangBtn = Screens.find(Screens.row(root, "TH202612012801"), "ruzhangBtn");
        Screens.scrollTo(ruzhangBtn); // the row's buttons stand below its order
        Screens.tap(ruzhangBtn);
        Screens.settle(1500);
        Activity entry = Screens.next();
        Screens.settle(3000);
        View form = entry.getWindow().getDecorView();

        // no reason chosen: the code's own check, and nothing is sent
        Screens.tap(Screens.find(form, "save"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(refused.getWindow().getDecorView()).contains("请选择退货原因"));
        refused.dismiss();
        assertNull(Running.last("Save_OrderYdwlthrz"));

        Screens.scrollTo(Screens.find(form, "tuihuoreson"));
        Screens.tap(Screens.find(form, "tuihuoreson"));
        pick("质量问题"); // reason 1
        Screens.type(form, "edit8", "包装破损");
        Screens.type(form, "edit3", "0");
        Screens.scrollTo(Screens.find(form, "save"));
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("Save_OrderYdwlthrz").params();
        assertEquals("-120 -90 1 -120", sent.get("allmoney") + " " + sent.get("money_cj") + " " + sent.get("tuihuoreason")
                + " " + sent.get("addmoney_kehu"));
        assertEquals("24 -120", Running.get().query("select stateint from Db_XsOrder where id = 2801").get(0).get("stateint")
                + " " + Running.get().query("select money_receivable from Db_KeHu where customerid = 2801").get(0).get("money_receivable"));
        assertTrue(entry.isFinishing());
        // its result, as the system hands it back to 销售内勤: the return leaves 待入账
        shadowOf(hub).receiveResult(entry.getIntent(), shadowOf(entry).getResultCode(), shadowOf(entry).getResultIntent());
        Screens.settle(1000);
        assertFalse(Screens.describe(hub), Screens.describe(hub).contains("TH202612012801"));
    }

    /** 入账 of 退货超市's return sends its change note (bak_detail) as the JSON object {"变动": text}. */
    @Test
    public void aReturnsChangeNoteIsJson() throws Exception {
        Map<String, Object> order = Running.get().query("select stateint, money_cj, money_chajia, money_fanli, bak, userid_rzrname, createdate_thrz,"
                + " updatetime from Db_XsOrder where id = 2801").get(0);
        Map<String, Object> customer = Running.get().query("select money_receivable, updatetime from Db_KeHu where customerid = 2801").get(0);
        Running.get().exec("update Db_XsOrder set stateint = '11' where id = 2801"); // awaiting entry, whichever test entered it before
        try {
            View root = hub().getWindow().getDecorView();
            Screens.tap(Screens.text(root, "销售退货"));
            Screens.settle(1000);
            Screens.tap(Screens.text(root, "待入账"));
            Screens.settle(3000);
            View ruzhangBtn = Screens.find(Screens.row(root, "TH202612012801"), "ruzhangBtn");
            Screens.scrollTo(ruzhangBtn);
            Screens.tap(ruzhangBtn);
            Screens.settle(1500);
            Activity entry = Screens.next();
            Screens.settle(3000);
            View form = entry.getWindow().getDecorView();
            Screens.scrollTo(Screens.find(form, "tuihuoreson"));
            Screens.tap(Screens.find(form, "tuihuoreson"));
            pick("质量问题");
            Screens.type(form, "edit8", "包装破损");
            Screens.type(form, "edit3", "0");
            Screens.scrollTo(Screens.find(form, "save"));
            Screens.tap(Screens.find(form, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            String note = Running.last("Save_OrderYdwlthrz").params().get("bak_detail");
            assertTrue(note, new org.json.JSONObject(note).has("变动"));
        } finally { // set back
            Running.get().exec("update Db_XsOrder set stateint = ?, money_cj = ?, money_chajia = ?, money_fanli = ?, bak = ?, userid_rzrname = ?,"
                    + " createdate_thrz = ?, updatetime = ? where id = 2801", order.get("stateint"), order.get("money_cj"), order.get("money_chajia"),
                    order.get("money_fanli"), order.get("bak"), order.get("userid_rzrname"), order.get("createdate_thrz"), order.get("updatetime"));
            Running.get().exec("update Db_KeHu set money_receivable = ?, updatetime = ? where customerid = 2801", customer.get("money_receivable"),
                    customer.get("updatetime"));
        }
    }

    @Test
    public void anOrderAwaitingApprovalIsEdited() throws Exception {
        Running.get().exec("update Db_XsOrder set stateint = case id when 1102 then '0' else '1' end where id in (4101, 4102, 1102)"); // as seeded: other tests take them before the phone reads them
        Activity hub = hub();
        View root = hub.getWindow().getDecorView();
        ListView list = (ListView) Screens.row(root, "XS202612012802").getParent();
        for (int i = 0; i < 20; i++) list.scrollListBy(200); // a finger's scroll down: the rows' views are reused
        assertFalse(Screens.find(Screens.row(root, "XS202612020902"), "linearLayout1").performLongClick()); // unread: no menu
        Screens.find(Screens.row(root, "XS202612012803"), "linearLayout1").performLongClick();
        pick("编辑订单");
        Screens.settle(1500);
        Activity edit = Screens.next();
        Screens.settle(4000);
        View form = edit.getWindow().getDecorView();
        String shown = Screens.describe(Screens.row(form, "咸味饼干")); // the line below the order's form
        assertTrue(shown, shown.contains("\"80元\""));

        // no summary: the code's own check, and nothing is sent
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写摘要"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Update_OrderById"));

        Screens.type(form, "remarks", "改代收");
        Screens.type(form, "money", "30");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(3000);
        Map<String, String> sent = Running.last("Update_OrderById").params();
        assertEquals("80.00 30 50 60 20", sent.get("allmoney") + " " + sent.get("agencyprice") + " " + sent.get("qianfei") + " "
                + sent.get("money_cj") + " " + sent.get("money_chajia"));
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where id = 2803").get(0);
        assertEquals("9 30 50", order.get("stateint") + " " + order.get("agencyprice") + " " + order.get("qianfei"));
        assertTrue(edit.isFinishing());
        // its result, as the system hands it back to 销售内勤: the row shows the edited order, with the reason among its comments
        shadowOf(hub).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.settle(1000);
        String row = Screens.describe(Screens.row(root, "XS202612012803"));
        assertTrue(row, row.contains("代收货款: 30元，欠款: 50元") && row.contains("编辑原因:改代收"));

        // the next orders opened in the session, while the phone's stock movements count as fresh, show their lines too
        for (String[] seeded : new String[][] {{"等待出库", "XS202612104101", "矿泉水 550ml"}, {"等待出库", "XS202612104102", "苏打饼干"},
                {"备货中", "XS202612020102", "矿泉水 550ml"}}) {
            Screens.scrollTo(Screens.text(root, seeded[0]));
            Screens.tap(Screens.text(root, seeded[0]));
            Screens.settle(2000);
            View opened = Screens.find(Screens.row(root, seeded[1]), "linearLayout1");
            if (!opened.performLongClick()) { // unread: a tap reads it first
                Screens.tap(opened);
                Screens.settle(1500);
                Screens.find(Screens.row(root, seeded[1]), "linearLayout1").performLongClick();
            }
            pick("编辑订单");
            Screens.settle(1500);
            Activity next = Screens.next();
            Screens.settle(4000);
            String total = ((TextView) Screens.find(next.getWindow().getDecorView(), "totalPrice")).getText().toString();
            assertTrue(seeded[1] + " 合计 " + total, Screens.row(next.getWindow().getDecorView(), seeded[2]) != null && !total.equals("0.00"));
            next.finish();
            Screens.settle(500);
        }
    }

    /** 重新计算返利差价 of 退货超市's order, its salesman 孙业务 (user 6) not on the phone: he is fetched and shown. */
    @Test
    public void aRebateRecountShowsTheFetchedSalesman() throws Exception {
        Activity hub = hub();
        new GeenDao_UserUtils(hub).deleteByIds("6");
        Screens.find(Screens.row(hub.getWindow().getDecorView(), "XS202612012803"), "linearLayout1").performLongClick();
        pick("重新计算返利差价");
        Activity recount = Screens.next();
        Screens.settle(3000);
        String shown = ((TextView) Screens.find(recount.getWindow().getDecorView(), "name")).getText().toString();
        assertTrue(shown, shown.endsWith(":孙业务"));
    }

    /** 修改运费分摊 → 公司 of an order the server no longer has: the refusal closes the saving dialog and shows its message. */
    @Test
    public void aRefusedFreightChangeClosesItsDialog() throws Exception {
        View root = hub().getWindow().getDecorView();
        Screens.find(Screens.row(root, "XS202612012803"), "linearLayout1").performLongClick();
        pick("修改运费分摊");
        pick("公司");
        Activity freight = Screens.next();
        Screens.settle(1500);
        Running.get().exec("update Db_XsOrder set id = 92803 where id = 2803"); // gone from the server meanwhile
        try {
            Screens.scrollTo(Screens.find(freight.getWindow().getDecorView(), "save"));
            Screens.tap(Screens.find(freight.getWindow().getDecorView(), "save"));
            Screens.settle(2000);
        } finally {
            Running.get().exec("update Db_XsOrder set id = 2803 where id = 92803");
        }
        assertTrue(Running.last("Save_OrderCarryfee").reply(), Running.last("Save_OrderCarryfee").reply().contains("\"false\""));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(freight.isFinishing());
    }

    /** 修改运费分摊 → 公司 of 退货超市's order awaiting approval: the company bears its freight, it stays 待审核 and its row shows the change. */
    @Test
    public void aFreightChangeKeepsTheOrderAndShowsOnItsRow() throws Exception {
        Activity hub = hub();
        View root = hub.getWindow().getDecorView();
        Map<String, Object> before = Running.get().query("select carryfeecdtype, reply_array from Db_XsOrder where id = 2803").get(0);
        try {
            Screens.find(Screens.row(root, "XS202612012803"), "linearLayout1").performLongClick();
            pick("修改运费分摊");
            pick("公司");
            Activity freight = Screens.next();
            Screens.settle(1500);
            Screens.scrollTo(Screens.find(freight.getWindow().getDecorView(), "save"));
            Screens.tap(Screens.find(freight.getWindow().getDecorView(), "save"));
            Screens.settle(2000);
            Map<String, Object> order = Running.get().query("select stateint, carryfeecdtype from Db_XsOrder where id = 2803").get(0);
            assertEquals("9 1", order.get("stateint") + " " + order.get("carryfeecdtype"));
            assertTrue(freight.isFinishing());
            shadowOf(hub).receiveResult(freight.getIntent(), shadowOf(freight).getResultCode(), shadowOf(freight).getResultIntent());
            Screens.settle(1000);
            String row = Screens.describe(Screens.row(root, "XS202612012803"));
            assertTrue(row, row.contains("已被本人修改"));
        } finally { // as seeded, for the other tests
            Running.get().exec("update Db_XsOrder set carryfeecdtype = ?, reply_array = ? where id = 2803", before.get("carryfeecdtype"), before.get("reply_array"));
        }
    }

    /** Tapping an unread order reads it: the phone's copy of the order lists 李内勤 (user 2) among its readers once. */
    @Test
    public void anOrderReadIsStoredWithItsReaderOnce() throws Exception {
        Running.get().exec("update Db_XsOrder set hasread = '' where id = 902"); // as seeded: unread
        Activity hub = hub();
        Screens.tap(Screens.find(Screens.row(hub.getWindow().getDecorView(), "XS202612020902"), "linearLayout1"));
        Screens.settle(1500);
        String hasread = new GeenDao_OrderUtils(hub).queryMeiziById(902).getHasread();
        Running.get().exec("update Db_XsOrder set hasread = '' where id = 902"); // unread again for the other tests
        assertEquals("2", hasread);
    }

    /**
     * 李内勤's 销售开单 lists the customers with their salesmen (Get_UserByUserids of theirs, which moves the phone's user
     * table on), he logs out (我的 → 设置 → 注销登录) and 赵仓管 logs in on the same phone: his 工作 offers his own areas and
     * opens one.
     */
    @Test
    public void aSecondUserOnThePhoneGetsHisAreas() throws Exception {
        Activity main = Screens.legacyLogIn("13900000002", "888888");
        Activity first = hub(main);
        Screens.tap(Screens.find(first.getWindow().getDecorView(), "img_add"));
        Accounts.pick("销售开单");
        Activity customers = Screens.next();
        Screens.settle(3000);
        customers.finish();
        first.finish();
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "settingLayout"));
        View setting = Screens.next().getWindow().getDecorView();
        Screens.tap(Screens.find(setting, "exit"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Screens.next();
        Activity_User_Work hub = (Activity_User_Work) hub(Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004")));
        TextView title = (TextView) Screens.find(hub.getWindow().getDecorView(), "titleName");
        assertEquals("仓管", title.getText().toString());
        Activity_User_WorkAreasTest.area(hub, "发货员");
        assertEquals("发货员", title.getText().toString());
    }

    /** 李内勤's legacy 工作 hub, 销售内勤, logged in at the log-in screen. */
    public static Activity hub() throws Exception {
        return hub(Screens.legacyLogIn("13900000002", "888888"));
    }

    /** The logged-in user's legacy 工作 hub, opened from the main screen's 我的. */
    private static Activity hub(Activity main) throws Exception {
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        return hub;
    }

    /** Taps the item of the shown list dialog that shows text, its list scrolled to it. */
    private static void pick(String text) {
        Screens.settle(500);
        Screens.tap(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        Screens.settle(1000);
    }
}
