package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;
import backend.Running;

/**
 * Legacy 销售开单 as 李内勤 enters it: 工作 → 销售内勤 "+" 销售开单 → the customer 莲湖商行, found by name (seed/legord.sql) → the order
 * form, whose prices are the customer's last ones and whose sums are the code's own; the order kept opens in 编辑订单 with its lines.
 */
@RunWith(BackendRunner.class)
public class Activity_Order_XiaoShouKaiDanTest {

    @Test
    public void anOrderOfSeveralLinesCarriesTheCodesSums() throws Exception {
        Activity order = openOrder("莲湖商行");
        View root = order.getWindow().getDecorView();
        assertEquals("莲湖商行", text(root, "titleName"));
        assertEquals("代收货款", text(root, "orderType"));
        assertEquals("顺达快运", text(root, "wuliu"));

        // no line chosen: the code's own check, and nothing is sent
        Screens.tap(Screens.find(root, "save"));
        assertEquals("请选择订单产品", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_content"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Check_RepeatorderByCid"));

        // 莲湖矿泉水 at the customer's last price and unit (21.6 a case), 2 cases; then, found by a second search, 莲湖橙汁 at its
        // list price, 1 bottle
        Screens.tap(Screens.find(root, "imgSearch"));
        Screens.type(root, "searchEdit", "莲湖矿");
        ListView lines = (ListView) Screens.find(root, "listView");
        View water = line(lines, "莲湖矿泉水 550ml");
        assertEquals("21.6元/箱(厂价:18元/箱)", text(water, "maxPrice"));
        assertEquals("已销售:3次", text(water, "type"));
        add(water, 2);
        water = line(lines, "莲湖矿泉水 550ml");
        assertEquals("24瓶共43.2元 2箱", text(water, "totalText") + " " + text(water, "countText") + text(water, "countUnit"));
        Screens.type(root, "searchEdit", "莲湖橙");
        String juice = Screens.describe(line(lines, "莲湖橙汁 1L")); // not picked: no count, whatever row it is bound to
        assertTrue(juice, !juice.contains("#countText"));
        add(line(lines, "莲湖橙汁 1L"), 1);
        assertEquals("1瓶共10元", text(line(lines, "莲湖橙汁 1L"), "totalText"));
        // 53.2 rounded off to the yuan (抹零到1元, the customer's last rounding) is what is collected (COD)
        assertEquals("53", text(root, "totalPrice"));
        assertEquals("53", text(root, "money"));
        // factory total 24 × 1.5 + 7.5; the customer pays the freight above 5 % of it
        assertEquals("厂价:43.5元", text(root, "cjallmoney"));
        assertEquals("客户承担超出2元部分", text(root, "chengdan2"));

        Screens.tap(Screens.find(root, "save")); // the second search still shown
        Screens.settle(2000);
        assertTrue(Running.last("Check_RepeatorderByCid") != null);
        Activity stock = Screens.next();
        Screens.settle(1000);
        assertNotNull(Screens.row(stock.getWindow().getDecorView(), "开单: 2件共24瓶"));
        assertNotNull(Screens.row(stock.getWindow().getDecorView(), "开单: 1瓶"));
        Map<String, String> sent = submit(stock);
        assertEquals("莲湖商行", sent.get("customername"));
        assertEquals("53", sent.get("allmoney"));
        assertEquals("53", sent.get("agencyprice"));
        assertEquals("43.5", sent.get("money_cj"));
        assertEquals("抹零到1元", sent.get("mol_money"));
        assertEquals("1_2_0_0_-1", sent.get("carryfeetypedetail2"));
        assertEquals("3301,3302", sent.get("productids"));
        assertEquals("53", String.valueOf(Running.get().query("select allmoney from Db_XsOrder where customerid = '3301'").get(0).get("allmoney")));
        // the form sends only its delivery address: the order keeps that address's receiver, region and station, and is hidden
        // from no shipper (guishu_fhy_disable, which the legacy 发货员's lists exclude by)
        assertEquals("3301 莲店长 13700003301 1 2 3 莲湖路 1 号 ", Running.get().query("select wldzid || ' ' || takeuser || ' ' || takephone || ' ' || province"
                + " || ' ' || city || ' ' || area || ' ' || postsite || ' ' || guishu_fhy_disable as a from Db_XsOrder where customerid = '3301'").get(0).get("a"));
        // its stored line of 2 cases: 24 bottles at 21.6 a case, as this screen's own copy of the list counts them once
        String stored = String.valueOf(Running.get().query("select detail_array from Db_XsOrder where customerid = '3301'").get(0).get("detail_array"));
        assertTrue(stored, stored.contains("\"ordercount\":\"24\"") && stored.contains("\"allmoney\":\"43.2元\"")
                && stored.contains("\"countstr\":\"24瓶(2箱)\""));

        // 销售内勤 → the order, read and held → 编辑订单 lists its lines from its stock movements; a bottle of 莲湖矿泉水 (its category's
        // gift rule) and of 莲湖橙汁 (no rule: stype 0) given by the salesman (产品 → 业务员赠送客户) is saved as the lines' new counts
        Map<String, Object> kept = Running.get().query("select id, num from Db_XsOrder where customerid = '3301'").get(0);
        View hub = Adapter_OfficeWork_ItemTest.hub().getWindow().getDecorView();
        Screens.tap(Screens.text(hub, "备货中"));
        Screens.settle(3000);
        Screens.tap(Screens.find(Screens.row(hub, "" + kept.get("num")), "linearLayout1"));
        Screens.find(Screens.row(hub, "" + kept.get("num")), "linearLayout1").performLongClick();
        Accounts.pick("编辑订单");
        Screens.settle(1000);
        Activity edit = Screens.next();
        Screens.settle(4000);
        View editing = edit.getWindow().getDecorView();
        assertNotNull(Screens.describe(editing), Screens.row(editing, "莲湖橙汁 1L"));
        giveOne(edit, "莲湖矿泉水 550ml");
        giveOne(edit, "莲湖橙汁 1L");
        Screens.type(editing, "remarks", "送一瓶");
        Screens.tap(Screens.find(editing, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(3000);
        assertEquals("41.40", Running.last("Update_OrderById").params().get("allmoney"));
        assertEquals("[{n=3301 23 1}, {n=3302 0 1}]", Running.get().query("select productid || ' ' || c1 || ' ' || c4 as n from Db_KcBianDong"
                + " where id_dj = ? and type_dj = '0' order by productid", "" + kept.get("id")).toString());
    }

    /**
     * 代收货款 of less than the order leaves the rest owed: over the 欠款预警 of 李内勤's kind (not a 全职业务员; 方式一, 0 times 月均 and
     * 1 元) the code's warning shows, and 继续提交 goes on with the order's next check.
     */
    @Test
    public void anOrderOwedOverTheDebtLineIsWarned() throws Exception {
        Running.get().exec("insert or replace into QkYujing (comid, ywytype, isable, beishu, jine) values ('1', '1', '1', '0', '1')");
        try {
            View root = openOrder("莲湖商行").getWindow().getDecorView();
            Screens.tap(Screens.find(root, "imgSearch"));
            Screens.type(root, "searchEdit", "莲湖矿");
            add(line((ListView) Screens.find(root, "listView"), "莲湖矿泉水 550ml"), 1);
            Screens.type(root, "money", "10"); // 代收 10 of the 21
            assertEquals("欠款: 11", text(root, "text1") + " " + text(root, "qianFei"));
            Screens.tap(Screens.find(root, "save"));
            Screens.settle(2000);
            assertEquals("2", Running.last("Check_QkYujingByYwyid").params().get("ywyid")); // the customer's salesman, 李内勤
            View warning = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Matcher m = Pattern.compile("加上本单欠款后该业务员欠款([\\d.]+)元将超过欠款上限1元（月均销售额的0倍与1元之和），超过了([\\d.]+)元，请注意欠款风险")
                    .matcher(text(warning, "tv_content"));
            assertTrue(text(warning, "tv_content"), m.matches() && new BigDecimal(m.group(1)).compareTo(new BigDecimal("11")) >= 0 // this order's 11 owed counted
                    && new BigDecimal(m.group(1)).subtract(BigDecimal.ONE).compareTo(new BigDecimal(m.group(2))) == 0);
            assertNull(Running.last("Check_RepeatorderByCid")); // the order held
            Screens.tap(Screens.find(warning, "yes")); // 继续提交
            Screens.settle(2000);
            assertNotNull(Running.last("Check_RepeatorderByCid"));
        } finally {
            Running.get().exec("delete from QkYujing where comid = '1'");
        }
    }

    /** A customer whose way of delivery is 客户自提 (sendtype1 3): the form hides the address row, and 保存 goes on to 库存. */
    @Test
    public void aSelfPickupOrderGoesOnWithoutAnAddress() throws Exception {
        Object sendtype1 = Running.get().query("select sendtype1 from Db_KeHu where customerid = 3301").get(0).get("sendtype1");
        Running.get().exec("update Db_KeHu set sendtype1 = '3' where customerid = 3301");
        try {
            View root = openOrder("莲湖商行").getWindow().getDecorView();
            assertEquals("客户自提", text(root, "orderType"));
            assertEquals(View.GONE, Screens.find(root, "layout").getVisibility());
            Screens.tap(Screens.find(root, "imgSearch"));
            Screens.type(root, "searchEdit", "莲湖矿");
            add(line((ListView) Screens.find(root, "listView"), "莲湖矿泉水 550ml"), 1);
            Screens.tap(Screens.find(root, "save"));
            Screens.settle(2000);
            Dialog today = ShadowDialog.getLatestDialog(); // 莲湖商行 given an order today by another test: 确定
            if (today != null && today.isShowing() && Screens.describe(today.getWindow().getDecorView()).contains("您今日已为该客户开单")) {
                Screens.tap(Screens.find(today.getWindow().getDecorView(), "yes"));
                Screens.settle(2000);
            }
            Activity stock = Screens.next();
            assertNotNull(stock);
            assertEquals(Activity_Order_Save2Test.class, stock.getClass());
        } finally { // set back
            Running.get().exec("update Db_KeHu set sendtype1 = ? where customerid = 3301", sendtype1);
        }
    }

    /** 孙业务's own 客户 tab (role 6): a customer tapped opens 销售开单, and two products go through 库存 and 销售预览 as his order. */
    @Test
    public void aSalesmanOrdersForHisOwnCustomer() throws Exception {
        Activity main = Screens.legacyLogIn("13900000006", "888888");
        ListView customers = (ListView) Screens.find(main.getWindow().getDecorView(), "listView");
        String name = null; // 河东餐馆, whatever the other tests have renamed it to
        for (int i = 1; i < customers.getCount() && name == null; i++) {
            name = ((Entity_Client) customers.getItemAtPosition(i)).getName().startsWith("河东") ? ((Entity_Client) customers.getItemAtPosition(i)).getName() : null;
        }
        View row = line(customers, name);
        customers.performItemClick(row, customers.getPositionForView(row), customers.getPositionForView(row));
        Screens.settle(1500);
        Activity order = Screens.next();
        Screens.settle(3000);
        View form = order.getWindow().getDecorView();
        ListView lines = (ListView) Screens.find(form, "listView");
        add(line(lines, "矿泉水 550ml"), 1);
        add(line(lines, "橙汁 1L"), 1);
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(2000);
        Activity stock = Screens.next();
        Screens.settle(1000);
        Map<String, String> sent = submit(stock);
        assertEquals("孙业务 1301 12 1,2 9 1", sent.get("createname") + " " + sent.get("customerid") + " " + sent.get("allmoney") + " "
                + sent.get("productids") + " " + sent.get("state") + " " + sent.get("wldzid")); // its seeded delivery address
        assertEquals("12", String.valueOf(Running.get().query("select allmoney from Db_XsOrder where customerid = '1301' order by id desc").get(0).get("allmoney")));
    }

    /**
     * The form's 物流 (Activity_Wuliu_List): a long press on 安通物流 opens its menu; 设置为运费月结 makes it 月结 (the entry then reads
     * 取消运费月结, and the form picking it shows 运费月结), 设置备注 keeps a remark, 隐藏物流 takes it off the list.
     */
    @Test
    public void aCarriersMenuKeepsItsRemarkMonthlyFreightAndHiding() throws Exception {
        Map<String, Object> customer = Running.get().query("select detail_wuliu, logisticsid from Db_KeHu where customerid = 11").get(0);
        try {
            Activity order = openOrder("东湖商行");
            Activity carriers = carriers(order);
            Activity_User_WorkAreasTest.pull(carriers.getWindow().getDecorView()); // the list reads the carriers kept on the phone: none yet, a pull fetches them
            Screens.settle(2000);
            View menu = press(carriers, "安通物流");
            assertEquals("设置为运费月结", text(menu, "addSort"));
            Screens.tap(Screens.find(menu, "addSort"));
            Screens.settle(1500);
            assertEquals("取消运费月结", text(press(carriers, "安通物流"), "addSort"));
            ShadowDialog.getLatestDialog().dismiss();
            Screens.tap(line((ListView) Screens.find(carriers.getWindow().getDecorView(), "listView2"), "安通物流")); // picked
            shadowOf(order).receiveResult(carriers.getIntent(), shadowOf(carriers).getResultCode(), shadowOf(carriers).getResultIntent());
            Screens.settle(1000);
            assertEquals("安通物流(运费月结)", text(order.getWindow().getDecorView(), "wuliu"));

            Screens.tap(Screens.find(press(carriers(order), "安通物流"), "changeSort")); // 设置备注
            Activity remark = Screens.next();
            Screens.settle(1500);
            Screens.type(remark.getWindow().getDecorView(), "content", "月底对账");
            Screens.tap(Screens.find(remark.getWindow().getDecorView(), "btn_save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertTrue(remark.isFinishing());
            assertEquals("{bak=月底对账, zhifutype=1}", Running.get().query("select bak, zhifutype from Db_WuLiuBianDong where comid = '1' and logisticsid = '2'").get(0).toString());

            carriers = carriers(order);
            Screens.tap(Screens.find(press(carriers, "安通物流"), "deleteSort")); // 隐藏物流
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertNull(Screens.row(carriers.getWindow().getDecorView(), "安通物流"));
            assertNotNull(Screens.row(carriers.getWindow().getDecorView(), "顺达快运"));
            assertEquals(1, Running.get().query("select * from Db_Delete where comid = '1' and tableid = '9' and deleteid = '2'").size());
        } finally { // set back
            Running.get().exec("update Db_WuLiuBianDong set bak = '', zhifutype = '0' where comid = '1' and logisticsid = '2'");
            Running.get().exec("delete from Db_Delete where comid = '1' and tableid = '9' and deleteid = '2'");
            Running.get().exec("update Db_KeHu set detail_wuliu = ?, logisticsid = ? where customerid = 11", customer.get("detail_wuliu"), customer.get("logisticsid"));
        }
    }

    /**
     * 北湖商店's legacy order, 橙汁 1L 4 箱 and 苏打饼干 3 包 with 应打款 left empty, is kept with 应打款 0 and no comments
     * ([]); the current app's 销售内勤 → 尚未发货 opens it in 编辑单据, a case more is saved with a reason, the order stays a
     * 销售开单, and it opens there again.
     */
    @Test
    public void aLegacyOrderIsEditedInTheCurrentApp() throws Exception {
        Running.get().exec("create table kehu111 as select * from Db_KeHu where customerid = 12"); // its last order's terms, set back below
        Object id = null;
        try {
            View form = openOrder("北湖商店").getWindow().getDecorView();
            ListView lines = (ListView) Screens.find(form, "listView");
            add(line(lines, "橙汁 1L"), 4);
            add(line(lines, "苏打饼干"), 3);
            Screens.tap(Screens.find(form, "save"));
            Screens.settle(2000);
            Dialog today = ShadowDialog.getLatestDialog(); // 北湖商店 given an order today by another test: 确定
            if (today.isShowing() && Screens.describe(today.getWindow().getDecorView()).contains("您今日已为该客户开单")) {
                Screens.tap(Screens.find(today.getWindow().getDecorView(), "yes"));
                Screens.settle(2000);
            }
            Activity stock = Screens.next();
            Screens.settle(1000);
            Map<String, String> sent = submit(stock);
            Map<String, Object> order = Running.get().query("select * from Db_XsOrder where customerid = '12' order by id desc limit 1").get(0);
            id = order.get("id");
            assertEquals("", sent.get("ydk")); // 应打款 left empty
            assertEquals("0 0 [] 销售开单", order.get("stateint") + " " + order.get("ydk") + " " + order.get("reply_array") + " " + order.get("ftype"));

            Activity work = WorkAreas.open("13900000002", "销售内勤");
            Screens.tap(Screens.text(work.getWindow().getDecorView(), "尚未发货"));
            Screens.settle(2000);
            Activity edit = edit(work, (String) order.get("num"));
            assertTrue(Screens.describe(edit), Screens.describe(edit).contains("\"4箱共1488元\"") && Screens.describe(edit).contains("\"3包共12元\""));
            View screen = edit.getWindow().getDecorView();
            Screens.tap(Screens.find(((RecyclerView) Screens.find(screen, "recy")).getChildAt(0), "addImg")); // 橙汁 1L, a case more
            Screens.tap(Screens.find(screen, "save")); // 开单: the preview, then its 保存
            Screens.tap(Screens.find(started(2500).getWindow().getDecorView(), "save"));
            Screens.settle(1500);
            View why = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Screens.type(why, "edit", "加一箱");
            Screens.find(why, "btn_send").performClick();
            Screens.settle(2500);
            Map<String, Object> edited = Running.get().query("select * from Db_XsOrder where id = ?", id).get(0);
            assertEquals("1872 0 销售开单", edited.get("allmoney") + " " + edited.get("ydk") + " " + edited.get("ftype"));
            String row = Screens.describe(Screens.row(work.getWindow().getDecorView(), (String) order.get("num")));
            assertTrue(row, row.contains("货款: 1872元") && row.contains("编辑原因:加一箱"));
            edit.finish();
            Activity again = edit(work, (String) order.get("num"));
            assertTrue(Screens.describe(again), Screens.describe(again).contains("\"5箱共1860元\""));
        } finally { // set back
            if (id != null) {
                Running.get().exec("delete from Db_KcBianDong where id_dj = ? and type_dj = '0'", "" + id);
                Running.get().exec("delete from Db_XsOrder where id = ?", id);
            }
            for (Map<String, Object> c : Running.get().query("select name from pragma_table_xinfo('Db_KeHu') where hidden = 0")) {
                Running.get().exec("update Db_KeHu set `" + c.get("name") + "` = (select `" + c.get("name") + "` from kehu111) where customerid = 12");
            }
            Running.get().exec("drop table kehu111");
        }
    }

    /**
     * 莲湖商行 ordered the same 3 cases of 莲湖矿泉水 twice today: the second is refused as a repeat, and 确定 sends it again with its
     * stock movements (detail_biandong) whole, as the first time.
     */
    @Test
    public void aConfirmedRepeatOrderKeepsItsLines() throws Exception {
        Object last = Running.get().query("select ifnull(max(id), 0) as id from Db_XsOrder").get(0).get("id");
        try {
            Dialog first = threeCases(); // the first: kept, or a repeat of another test's, confirmed
            if (first != null) {
                Screens.tap(Screens.find(first.getWindow().getDecorView(), "yes"));
                Screens.settle(3000);
            }
            Dialog repeat = threeCases(); // the second: a repeat of the first
            assertTrue(Screens.describe(repeat.getWindow().getDecorView()).contains("您今日已为该客户开过与本单相同的单据"));
            Screens.tap(Screens.find(repeat.getWindow().getDecorView(), "yes"));
            Screens.settle(3000);
            java.util.List<Backend.Request> sent = new java.util.ArrayList<>();
            for (Backend.Request r : Running.get().requests()) {
                if ("Save_Order02".equals(r.name())) sent.add(r);
            }
            Map<String, String> refused = sent.get(sent.size() - 2).params(), resent = sent.get(sent.size() - 1).params();
            assertEquals("1 0", refused.get("ischeckrepeat") + " " + resent.get("ischeckrepeat"));
            assertEquals(refused.get("detail_biandong"), resent.get("detail_biandong"));
        } finally { // set back
            Running.get().exec("delete from Db_KcBianDong where type_dj = '0' and id_dj > ?", last);
            Running.get().exec("delete from Db_XsOrder where id > ?", last);
        }
    }

    /** 销售开单 of 3 cases of 莲湖矿泉水 for 莲湖商行, sent from 销售预览: the repeat question shown, if it is one. */
    private static Dialog threeCases() throws Exception {
        View root = openOrder("莲湖商行").getWindow().getDecorView();
        Screens.tap(Screens.find(root, "imgSearch"));
        Screens.type(root, "searchEdit", "莲湖矿");
        add(line((ListView) Screens.find(root, "listView"), "莲湖矿泉水 550ml"), 3);
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        Dialog today = ShadowDialog.getLatestDialog(); // 莲湖商行 given an order today: 确定
        if (today != null && today.isShowing() && Screens.describe(today.getWindow().getDecorView()).contains("您今日已为该客户开单")) {
            Screens.tap(Screens.find(today.getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
        }
        Activity stock = Screens.next();
        Screens.settle(1000);
        submit(stock);
        Dialog repeat = ShadowDialog.getLatestDialog();
        if (repeat != null && repeat.isShowing() && Screens.describe(repeat.getWindow().getDecorView()).contains("相同的单据")) {
            return repeat;
        }
        return null;
    }

    /** 编辑单据 of the order num, from its row's long press in the current app's 销售内勤. */
    private static Activity edit(Activity work, String num) throws Exception {
        Screens.row(work.getWindow().getDecorView(), num).performLongClick();
        Accounts.pick("编辑单据");
        return started(3000);
    }

    /** The screen just started, given wait ms to load. */
    private static Activity started(long wait) throws Exception {
        Screens.settle(1500);
        Activity started = Screens.next();
        Screens.settle(wait);
        return started;
    }

    /** The order form's 物流, tapped: its carriers' list. */
    private static Activity carriers(Activity order) throws Exception {
        Screens.tap(Screens.find(order.getWindow().getDecorView(), "layout"));
        Activity carriers = Screens.next();
        Screens.settle(2000);
        return carriers;
    }

    /** A finger's long press on the carrier's row shown: the menu it opens. */
    private static View press(Activity carriers, String name) {
        ListView list = (ListView) Screens.find(carriers.getWindow().getDecorView(), "listView2");
        View row = line(list, name);
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        Screens.settle(ViewConfiguration.getLongPressTimeout() + 500);
        list.dispatchTouchEvent(MotionEvent.obtain(now, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Screens.settle(300);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Logs in as 李内勤 and opens 销售开单 for the customer named, searched for by name. */
    public static Activity openOrder(String customer) throws Exception {
        Activity hub = Adapter_OfficeWork_ItemTest.hub();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Dialog plus = ShadowDialog.getLatestDialog();
        ListView items = (ListView) Screens.find(plus.getWindow().getDecorView(), "listView");
        items.performItemClick(items.getChildAt(1), 1, 1);
        Screens.settle(1000);
        Activity customers = Screens.next();
        Screens.settle(3000);
        Screens.tap(Screens.find(customers.getWindow().getDecorView(), "imgSearch"));
        Screens.type(customers.getWindow().getDecorView(), "searchEdit", customer);
        Screens.settle(1000);
        ListView list = (ListView) Screens.find(customers.getWindow().getDecorView(), "listView");
        View row = line(list, customer);
        int pos = list.getPositionForView(row);
        list.performItemClick(row, pos, pos);
        Screens.settle(1000);
        Activity order = Screens.next();
        Screens.settle(3000);
        return order;
    }

    /** 编辑订单's line of the product named → its 产品 screen: a bottle given by the salesman (业务员赠送客户), 确定. */
    private static void giveOne(Activity edit, String product) throws Exception {
        Screens.tap(Screens.find(Screens.row(edit.getWindow().getDecorView(), product), "layout"));
        Screens.settle(1500);
        Activity change = Screens.next();
        Screens.settle(1500);
        View form = change.getWindow().getDecorView();
        Screens.tap(Screens.find(form, "layout1"));
        Screens.type(form, "zengSongEdit", "1");
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        shadowOf(edit).receiveResult(change.getIntent(), shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        Screens.settle(1000);
    }

    /** 保存 on 库存 (Activity_Order_Save2Test), then 确定开单 on 销售预览, which sends the order: what the stand-in received. */
    public static Map<String, String> submit(Activity stock) throws Exception {
        Screens.tap(Screens.find(stock.getWindow().getDecorView(), "save"));
        Screens.settle(1000);
        Activity see = Screens.next();
        Screens.settle(6000);
        Screens.tap(Screens.find(see.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(3000);
        return Running.last("Save_Order02").params();
    }

    public static View line(ListView list, String name) {
        for (int tries = 0; tries < 10; tries++, Screens.settle(500)) { // the list may still be loading
            View row = Screens.row(list, name);
            if (row != null) return row;
        }
        throw new AssertionError(name + " not in " + Screens.describe(list));
    }

    /** Taps a line's "+" n times (the row is bound anew after each). */
    public static void add(View row, int n) {
        for (int i = 0; i < n; i++) {
            Screens.scrollTo(Screens.find(row, "addImg"));
            Screens.tap(Screens.find(row, "addImg"));
        }
    }

    static String text(View root, String id) {
        return ((TextView) Screens.find(root, id)).getText().toString();
    }
}
