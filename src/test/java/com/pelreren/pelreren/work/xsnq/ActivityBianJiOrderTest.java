package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.xiaoshouneiqin.Adapter_OfficeWork_ItemTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.Map;

import backend.Running;

/**
 * 李内勤's 销售内勤 (PatchXsnq) 待审核: 编辑单据 of 退货超市's order (seed/ret.sql, 2 箱 of 矿泉水 at 24) opens
 * ActivityBianJiOrder with its line; no line left is refused; 3 箱 are previewed and saved with a reason (editOrder2),
 * and the list shows the new amounts; the order's stock movements follow, so legacy 编辑订单 shows 3 箱.
 * 2803's carrier (常用物流) and freight split (按比例共同承担, its shares in 运费分摊) are edited and saved.
 */
@RunWith(BackendRunner.class)
public class ActivityBianJiOrderTest {

    @Test
    public void anOrderAwaitingApprovalIsEdited() throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Activity edit = edit(work, "XS202612012802", "编辑单据");
        View screen = edit.getWindow().getDecorView();
        RecyclerView lines = (RecyclerView) Screens.find(screen, "recy");
        assertTrue(Screens.describe(edit), Screens.describe(edit).contains("\"2箱共48元\""));

        // no line left: the code's own check, and nothing is sent
        for (int i = 0; i < 2; i++) Screens.tap(Screens.find(lines.getChildAt(0), "reduceImg"));
        Screens.tap(Screens.find(screen, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请至少选择一项产品"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("editOrder2"));

        for (int i = 0; i < 3; i++) Screens.tap(Screens.find(lines.getChildAt(0), "addImg"));
        Activity preview = preview(screen, "退货路 1 号"); // the customer's delivery address
        assertTrue(Screens.describe(preview), Screens.describe(preview).contains("货款: 72元，欠款: 72元"));
        send(preview, "客户加一箱");

        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where id = 2802").get(0);
        assertEquals("9 72 72", order.get("stateint") + " " + order.get("allmoney") + " " + order.get("qianfei"));
        assertTrue(String.valueOf(order.get("reply_array")), String.valueOf(order.get("reply_array")).contains(URLEncoder.encode("客户加一箱", "UTF-8"))); // the reason, as a comment
        String row = Screens.describe(Screens.row(work.getWindow().getDecorView(), "XS202612012802"));
        assertTrue(row, row.contains("货款: 72元，欠款: 72元"));

        // 2803's line, 20 包 of 咸味饼干, is priced as the order is: the customer's 4 a 包, the factory's 3
        Activity other = edit(work, "XS202612012803", "编辑单据");
        String line = Screens.describe(Screens.row(other.getWindow().getDecorView(), "咸味饼干"));
        assertTrue(line, line.contains("\"1箱共80元\"") && line.contains("\"4元/包(厂价:3元/包)\""));

        // 2802's stock movements are the edit's (3 箱, 36 瓶), so legacy 编辑订单 (李内勤's 销售内勤, the row read first) shows them
        assertEquals("[{c1=36}]", Running.get().query("select c1 from Db_KcBianDong where id_dj = '2802' and type_dj = '0'").toString());
        View hub = Adapter_OfficeWork_ItemTest.hub().getWindow().getDecorView();
        Screens.tap(Screens.find(Screens.row(hub, "XS202612012802"), "linearLayout1"));
        Screens.settle(1500);
        Screens.find(Screens.row(hub, "XS202612012802"), "linearLayout1").performLongClick();
        pick("编辑订单");
        Screens.settle(1500);
        Activity legacyEdit = Screens.next();
        Screens.settle(4000);
        line = Screens.describe(Screens.row(legacyEdit.getWindow().getDecorView(), "矿泉水 550ml"));
        assertTrue(line, line.contains("\"36瓶(3箱)\"") && line.contains("\"72元\""));
    }

    /** 东湖商店's 3203 names no freight split (the customer pays, no fixed share): it opens, and 3 箱 of 橙汁 instead of 2 are saved. */
    @Test
    public void anOrderWithoutAFreightSplitIsEdited() throws Exception {
        Running.get().exec("update Db_XsOrder set stateint = '9' where id = 3203"); // 待审核 as seeded, though PatchXsnqTest approves it
        Activity edit = edit(WorkAreas.open("13900000002", "销售内勤"), "XS202611303203", "编辑单据");
        View screen = edit.getWindow().getDecorView();
        assertTrue(Screens.describe(edit), Screens.describe(edit).contains("\"2箱共744元\"")); // at the customer's last price, 62 a 瓶
        Screens.tap(Screens.find(((RecyclerView) Screens.find(screen, "recy")).getChildAt(0), "addImg"));
        send(preview(screen, "东湖路 2 号"), "加一箱");
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where id = 3203").get(0);
        assertEquals("9 1116", order.get("stateint") + " " + order.get("allmoney"));
        assertTrue(String.valueOf(order.get("detail_array")), String.valueOf(order.get("detail_array")).contains("3箱"));
    }

    /**
     * 城东超市's 1 opens without asking for a delivery address (its customer has the seeded one); 城西便利店's 901 (seed/handle.sql,
     * 2 箱 of 橙汁) opens with its line at the customer's last price, 10 a 瓶; 提货付 chosen: 3 箱 are saved, and the order's stock movement follows.
     */
    @Test
    public void aSeededOrderIsEdited() throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Activity one = edit(work, "XS202612010001", "编辑单据");
        assertTrue(Screens.describe(one), Screens.describe(one).contains("共") && !Screens.describe(one).contains("请完善客户物流到站信息"));
        one.finish();
        Activity edit = edit(work, "XS202612020901", "编辑单据");
        View screen = edit.getWindow().getDecorView();
        assertTrue(Screens.describe(edit), Screens.describe(edit).contains("\"2箱共120元\"") && !Screens.describe(edit).contains("请完善"));
        Screens.tap(Screens.find(((RecyclerView) Screens.find(screen, "recy")).getChildAt(0), "addImg"));
        Screens.tap(Screens.find(screen, "radio_button1")); // 提货付
        Screens.tap(Screens.find(screen, "save"));
        Screens.settle(1500);
        Activity preview = Screens.next();
        Screens.settle(2500);
        send(preview, "加一箱");
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where id = 901").get(0);
        assertEquals("9 180", order.get("stateint") + " " + order.get("allmoney"));
        assertTrue(String.valueOf(order.get("detail_array")), String.valueOf(order.get("detail_array")).contains("3箱"));
        assertEquals("[{c1=18}]", Running.get().query("select c1 from Db_KcBianDong where id_dj = '901' and type_dj = '0'").toString());
    }

    /**
     * 一键加购 of 孙业务's 905 (城东超市, 3 箱 of 矿泉水) with a case more, paid on pickup (提货付, the form's second choice): the
     * preview saves a new order of 4 箱, 96元, and closes, and 全部 lists it as 孙业务's (业务员:孙业务).
     */
    @Test
    public void aCaseMoreIsOrderedPaidOnPickup() throws Exception {
        Running.get().exec("update Db_XsOrder set stateint = '9' where id = 905"); // 待审核 as seeded, though Fragment_OfficeWorkTest approves it
        Running.get().exec("create table kehu67 as select * from Db_KeHu where customerid = 1"); // its last order's terms, set back below
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Activity edit = edit(work, "XS202612020905", "一键加购");
        View screen = edit.getWindow().getDecorView();
        Screens.tap(Screens.find(((RecyclerView) Screens.find(screen, "recy")).getChildAt(0), "addImg"));
        assertEquals("代收", ((TextView) Screens.find(screen, "radio_button0")).getText().toString());
        Screens.tap(Screens.text(screen, "提货付"));
        Screens.tap(Screens.find(screen, "save"));
        Screens.settle(1500);
        Activity preview = Screens.next();
        Screens.settle(2500);
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes")); // 确定要保存吗？
        Screens.settle(2500);
        assertTrue(preview.isFinishing());
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where customerid = '1' order by id desc limit 1").get(0);
        assertEquals("96 3 1", order.get("allmoney") + " " + order.get("sendtype1") + " " + order.get("isywy"));
        Screens.tap(Screens.text(work.getWindow().getDecorView(), "全部"));
        Screens.settle(2000);
        String row = Screens.describe(Screens.row(work.getWindow().getDecorView(), (String) order.get("num")));
        assertTrue(row, row.contains("\"业务员:孙业务\"") && row.contains("货款: 96元"));

        Running.get().exec("delete from Db_KcBianDong where id_dj = ?", "" + order.get("id"));
        Running.get().exec("delete from Db_XsOrder where id = ?", order.get("id"));
        restore("Db_KeHu", "customerid = 1", "kehu67");
    }

    /**
     * 编辑单据 of 退货超市's 2803: 物流 (its address's 顺达) becomes 常用物流's 安通物流, 运费承担 按比例共同承担, and 运费分摊
     * (ActivityYunFei) gives customer, company and salesperson 50, 30 and 20 percent; the saved order carries them.
     */
    @Test
    public void anOrdersCarrierAndFreightSharesAreEdited() throws Exception {
        Running.get().exec("create table xs105 as select * from Db_XsOrder where id = 2803"); // set back below, with its
        Running.get().exec("create table kc105 as select * from Db_KcBianDong where id_dj = '2803'"); // movements and customer
        Running.get().exec("create table kehu105 as select * from Db_KeHu where customerid = 2801");
        Running.get().exec("update Db_XsOrder set stateint = '9' where id = 2803");
        Activity edit = edit(WorkAreas.open("13900000002", "销售内勤"), "XS202612012803", "编辑单据");
        View screen = edit.getWindow().getDecorView();
        Screens.scrollTo(Screens.find(screen, "layout"));
        Screens.tap(Screens.find(screen, "layout"));
        pick("退货路 1 号");
        Screens.tap(Screens.find(screen, "layout"));
        Activity carriers = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.row(carriers.getWindow().getDecorView(), "安通物流"));
        shadowOf(edit).receiveResult(carriers.getIntent(), shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());
        Screens.settle(500);
        Screens.scrollTo(Screens.find(screen, "chengdanLayout"));
        Screens.tap(Screens.find(screen, "chengdanLayout"));
        pick("按比例共同承担");
        Screens.scrollTo(Screens.find(screen, "img_more"));
        Screens.tap(Screens.find(screen, "img_more"));
        pick("运费分摊");
        Activity shares = Screens.next();
        Screens.settle(500);
        View form = shares.getWindow().getDecorView();
        for (String[] share : new String[][] {{"edit7", "50"}, {"edit8", "30"}, {"edit9", "20"}}) Screens.type(form, share[0], share[1]);
        Screens.tap(Screens.find(form, "save"));
        shadowOf(edit).receiveResult(shares.getIntent(), shadowOf(shares).getResultCode(), shadowOf(shares).getResultIntent());
        Screens.settle(500);
        assertTrue(Screens.describe(edit), Screens.describe(edit).contains("客户:50%\t公司:30%\t业务员:20%"));
        send(preview(screen), "改安通物流");
        Map<String, Object> order = Running.get().query("select * from Db_XsOrder where id = 2803").get(0);
        assertEquals("2 安通物流 3 50 30 20", order.get("zdlogisticsid") + " " + order.get("zdlogisticsname") + " " + order.get("carryfeecdtype")
                + " " + order.get("carryfeepercent0") + " " + order.get("carryfeepercent1") + " " + order.get("carryfeepercent2"));

        restore("Db_XsOrder", "id = 2803", "xs105");
        restore("Db_KcBianDong", "id_dj = '2803'", "kc105");
        restore("Db_KeHu", "customerid = 2801", "kehu105");
    }

    /**
     * 孙业务's order for 河东餐馆, saved with 应打款 left empty, opens in 李内勤's 编辑单据; a bottle more is saved with
     * 应打款 still empty, and the order opens there again.
     */
    @Test
    public void anOrderSavedWithoutAnAmountDueOpensAgain() throws Exception {
        Map<String, Object> order = ShortOrderTest.salesmansShortOrder();
        String num = (String) order.get("num");
        try {
            Activity work = WorkAreas.open(Accounts.companies("13900000002", WorkAreas.password("13900000002")), "销售内勤"); // on 待审核
            Activity edit = edit(work, num, "编辑单据");
            View screen = edit.getWindow().getDecorView();
            Screens.tap(Screens.find(((RecyclerView) Screens.find(screen, "recy")).getChildAt(0), "addImg"));
            send(preview(screen), "加一瓶");
            assertEquals("[{ydk=0}]", Running.get().query("select ydk from Db_XsOrder where id = ?", order.get("id")).toString());
            edit.finish();
            Activity again = edit(work, num, "编辑单据");
            assertTrue(Screens.describe(again), Screens.describe(again).contains("\"50箱1瓶共")); // 601 瓶, the edit's
        } finally {
            ShortOrderTest.setBack(order);
        }
    }

    /**
     * 李内勤's 销售开单 of 6 瓶 of 山楂汁 1L and 25 包 of 咸味饼干, 运费分摊 left empty, for 城西便利店 (运费承担 客户, its
     * rule) and for 南山批发部 with 运费承担 公司: each order, listed 备货中 under 尚未发货, opens in 编辑单据; a 瓶 more is saved
     * (its fixed freight shares and percents kept as 0, its type as 销售开单), and it opens there again with it.
     */
    @Test
    public void anOrderSavedWithoutFreightSharesOpensAgain() throws Exception {
        Object last = Running.get().query("select max(id) as m from Db_XsOrder").get(0).get("m");
        Running.get().exec("create table kehu111 as select * from Db_KeHu where customerid in (2, 3)"); // their last order's terms
        try {
            Activity work = WorkAreas.open("13900000002", "销售内勤");
            for (String[] customer : new String[][] {{"城西便利店", "2", "客户", "0"}, {"南山批发部", "3", "公司", "1"}}) {
                Activity select = ActivityKaiDanTest.customer(ActivityKaiDanTest.kaidan(work), customer[0]);
                View screen = select.getWindow().getDecorView();
                ShortOrderTest.line(select, "山楂汁 1L", "6"); // 瓶
                ShortOrderTest.line(select, "咸味饼干", "25"); // 包
                if (customer[2].equals("公司")) {
                    Screens.scrollTo(Screens.find(screen, "chengdanLayout"));
                    Screens.tap(Screens.find(screen, "chengdanLayout"));
                    pick("公司");
                }
                ActivityKaiDanTest.save(preview(screen));
                String num = (String) Running.get().query("select num from Db_XsOrder where customerid = ? order by id desc limit 1", customer[1]).get(0).get("num");
                Screens.tap(Screens.text(work.getWindow().getDecorView(), "尚未发货"));
                Screens.tap(WorkAreas.shown(work.getWindow().getDecorView(), "search", "搜索")); // nothing typed: the tab read anew
                Screens.settle(2000);
                assertTrue(Screens.describe(work), Screens.describe(Screens.row(work.getWindow().getDecorView(), num)).contains("#state \"备货中\""));
                Activity edit = edit(work, num, "编辑单据");
                Screens.tap(Screens.find(Screens.row(edit.getWindow().getDecorView(), "山楂汁 1L"), "addImg"));
                send(preview(edit.getWindow().getDecorView()), "加一瓶");
                Map<String, Object> order = Running.get().query("select * from Db_XsOrder where num = ?", num).get(0);
                assertEquals(customer[3] + " 0 0 0 0 销售开单", order.get("carryfeecdtype") + " " + order.get("fixedcarryfee") + " " + order.get("fixedcarryfee2")
                        + " " + order.get("fixedcarryfeepercent") + " " + order.get("fixedcarryfeepercent4") + " " + order.get("ftype"));
                edit.finish();
                String again = Screens.describe(edit(work, num, "编辑单据"));
                assertTrue(again, again.contains("\"7瓶共42元\"") && again.contains("#chengdan \"" + customer[2] + "\""));
            }
        } finally {
            Running.get().exec("delete from Db_KcBianDong where type_dj = '0' and id_dj in (select '' || id from Db_XsOrder where id > ?)", last);
            Running.get().exec("delete from Db_XsOrder where id > ?", last);
            restore("Db_KeHu", "customerid in (2, 3)", "kehu111");
        }
    }

    /** 退货超市's 2802 with a whole-order discount of 8折: switching to 提货付 keeps its total, discounted once. */
    @Test
    public void switchingThePaymentKeepsTheDiscountedTotal() throws Exception {
        Running.get().exec("update Db_XsOrder set zdata = '8' where id = 2802");
        try {
            View screen = edit(WorkAreas.open("13900000002", "销售内勤"), "XS202612012802", "编辑单据").getWindow().getDecorView();
            String total = ((TextView) Screens.find(screen, "totalPrice")).getText().toString(); // 38.4, or 57.6 after 3 箱 are saved
            Screens.tap(Screens.find(screen, "radio_button1")); // 提货付
            assertEquals(total, ((TextView) Screens.find(screen, "totalPrice")).getText().toString());
        } finally {
            Running.get().exec("update Db_XsOrder set zdata = '10' where id = 2802");
        }
    }

    /** Puts back the rows of table that where picks, as copy (made by create table as select) holds them, and drops copy. */
    private static void restore(String table, String where, String copy) throws Exception {
        Object cols = Running.get().query("select group_concat('`' || name || '`') as c from pragma_table_xinfo(?) where hidden = 0", table).get(0).get("c");
        Running.get().exec("delete from " + table + " where " + where);
        Running.get().exec("insert into " + table + " (" + cols + ") select " + cols + " from " + copy);
        Running.get().exec("drop table " + copy);
    }

    /** 编辑单据 (or another choice) of the order num, from its row's long press in 销售内勤's 待审核. */
    private static Activity edit(Activity work, String num, String choice) throws Exception {
        Screens.row(work.getWindow().getDecorView(), num).performLongClick();
        pick(choice);
        Screens.settle(1500);
        Activity edit = Screens.next();
        Screens.settle(3000);
        return edit;
    }

    /** 开单 with the customer's delivery address picked: the preview. */
    private static Activity preview(View screen, String address) throws Exception {
        Screens.tap(Screens.find(screen, "save"));
        Screens.settle(1500);
        pick(address);
        return preview(screen);
    }

    /** 开单, its delivery address chosen: the preview. */
    private static Activity preview(View screen) throws Exception {
        Screens.tap(Screens.find(screen, "save"));
        Screens.settle(1500);
        Activity preview = Screens.next();
        Screens.settle(2500);
        return preview;
    }

    /** The preview's 保存, with the reason for the edit. */
    private static void send(Activity preview, String reason) {
        Screens.tap(Screens.find(preview.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        View why = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(why, "edit", reason);
        Screens.find(why, "btn_send").performClick();
        Screens.settle(2500);
    }

    /** Picks the item of the shown list dialog that shows text. */
    private static void pick(String text) {
        Screens.settle(500);
        ListView list = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.describe(list.getChildAt(i)).contains(text)) list.performItemClick(list.getChildAt(i), i, i);
        }
        Screens.settle(1000);
    }
}
