package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.cangguan.Activity_CangGuan_ShengChanKaiDan;
import com.pelreren.pelreren.work.cangguan.Activity_Store_ShengChanRuKu;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** 仓管 → 成品入库 → 待入库 → 入库: 赵仓管 books 一车间's 10 箱 of 菠萝汁 into place A-01; a line with no place is refused, then
 * takes one from its 库位 picker;
 * the legacy 生产入库 lists the stock-in orders still awaiting it; a void order's goods go back into stock; a booked-in order is edited. */
@RunWith(BackendRunner.class)
public class ActivityRuKuListTest {

    @Test
    public void aPurchaseOrderGoesIntoStock() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        View hub = work.getWindow().getDecorView();
        Screens.tap(WorkAreas.shown(hub, "text4", "成品入库"));
        Screens.settle(2000);

        // 番石榴汁 has no place (batch note) yet: refused, nothing sent; the rows offer no 入账 or 作废 (this list handles neither)
        Activity ruKu = open(hub, "RK202612100002", "rukuBtn", null);
        View waiting = Screens.row(hub, "RK202612100001");
        assertTrue(Screens.describe(waiting), WorkAreas.shown(waiting, "ruzhangBtn", null) == null && WorkAreas.shown(waiting, "dropBtn", null) == null);
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        assertEquals(Screens.describe(ruKu), "请选择库位效期", ((TextView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_content")).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("cgdStorage"));
        // its line's 库位 lists the company's places: 五号成品库 picked, 5 箱 = 30 瓶 go to place 5 (set back after)
        Screens.tap(Screens.row(ruKu.getWindow().getDecorView(), "番石榴汁 1L"));
        Activity lib = Screens.next();
        Screens.settle(1500);
        place(ruKu, lib, WorkAreas.shown(Screens.find(lib.getWindow().getDecorView(), "recy"), "text1", null), "五号成品库");
        Object notes = Running.get().query("select max(id) as k from Db_KcShuoMing").get(0).get("k");
        Object moves = Running.get().query("select max(id) as m from Db_KcBianDong").get(0).get("m");
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertTrue(Running.last("cgdStorage").params().get("detail").startsWith("2602_30_"));
        assertEquals("{state=1, L5=30}", Running.get().query("select c.state, p.L5 from Db_Cgd c, Db_Product p where c.id = 2602 and p.id = 2602").get(0).toString());
        Running.get().exec("update Db_Cgd set state = '0', username_rkr = null, createdate_ruku = null where id = 2602");
        Running.get().exec("update Db_Product set L5 = '0' where id = 2602");
        Running.get().exec("delete from Db_KcShuoMing where id > ? and productid = '2602'", notes);

        // 菠萝汁's line takes its place A-01 and today's date: 10 箱 = 60 瓶 go to place 1
        ruKu = open(hub, "RK202612100001", "rukuBtn", null);
        String shown = Screens.describe(ruKu);
        assertTrue(shown, shown.contains("A-01") && shown.contains("60瓶"));
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertTrue(Running.last("cgdStorage").params().get("detail").startsWith("2601_60_"));
        Map<String, Object> cgd = Running.get().query("select state, username_rkr from Db_Cgd where id = 2601").get(0);
        assertEquals("{state=1, username_rkr=赵仓管}", cgd.toString());
        assertEquals("72", Running.get().query("select L1 from Db_Product where id = 2601").get(0).get("L1"));
        assertTrue(ruKu.isFinishing());

        // the stock list (仓管 + 查看库存), pulled down to read the server (the stock-in writes no product to the phone's copy,
        // which the sync renews minutes later), shows the 72 瓶 (12 箱) at hand
        Screens.tap(Screens.find(hub, "img_add"));
        WorkAreas.pick("查看库存");
        Activity stock = Screens.next();
        Screens.settle(2500);
        com.pelreren.pelreren.work.fhgl.ActivityLuDanTest.pull(Screens.find(stock.getWindow().getDecorView(), "recy"));
        View row = Screens.row(stock.getWindow().getDecorView(), "菠萝汁 1L");
        assertTrue(Screens.describe(stock), Screens.describe(row).contains("12箱"));
        Running.get().exec("update Db_Cgd set state = '0', username_rkr = null, createdate_ruku = null where id = 2601");
        Running.get().exec("update Db_Product set L1 = '12' where id = 2601");
        Running.get().exec("delete from Db_KcShuoMing where id > ? and productid = '2601'", notes);
        Running.get().exec("delete from Db_KcBianDong where id > ?", moves);
    }

    /** 仓管 "+" 供应商入库 → 江南饮品: nothing counted is refused; 1 箱 of 芒果汁 1L, offered its last place A区成品库, is put into
     * 五号成品库 by a tap on its 库位 and booked in there (place 5), with 1 瓶 of 矿泉水 550ml added by 添加产品 (into its place A-01;
     * set back after), and 编辑单据 then offers it. */
    @Test
    public void aSupplierDeliveryIsBookedIn() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        Activity select = supplier(work, "江南饮品");
        assertTrue(String.valueOf(select), select instanceof ActivityCgouSelectProduct);
        Screens.settle(2500);
        View form = select.getWindow().getDecorView();

        // nothing counted: refused
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(select), Screens.describe(select).contains("请至少选择一个产品"));
        ShadowDialog.getLatestDialog().dismiss();

        View row = Screens.row(form, "芒果汁 1L");
        for (int tries = 0; tries < 10 && row == null; tries++) {
            Screens.settle(500);
            row = Screens.row(form, "芒果汁 1L");
        }
        assertTrue(Screens.describe(select), row != null);
        Screens.tap(WorkAreas.shown(row, "addImg", null));
        // 添加产品 → 矿泉水 550ml joins the list and is counted too
        Map<String, Object> had = Running.get().query("select p.L1, max(k.id) as k from Db_Product p, Db_KcShuoMing k where p.id = 1").get(0);
        Activity ruKu = addedAndCounted(select, "矿泉水 550ml");
        assertTrue(Screens.describe(select), ruKu != null);
        Screens.settle(2000);

        // the line's 库位: A区成品库 offered, 五号成品库 chosen by a tap
        View line = Screens.row(ruKu.getWindow().getDecorView(), "芒果汁 1L");
        assertTrue(Screens.describe(ruKu), line != null);
        Screens.tap(line);
        Activity lib = Screens.next();
        Screens.settle(1500);
        View place = WorkAreas.shown(lib.getWindow().getDecorView(), "text1", "A区成品库");
        assertTrue(Screens.describe(lib), place != null);
        place(ruKu, lib, place, "五号成品库");
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        Map<String, Object> cgd = Running.get().query("select state, gysname, username_rkr, productids from Db_Cgd where gysid = '2002' order by id desc").get(0);
        assertEquals("{state=1, gysname=江南饮品, username_rkr=赵仓管, productids=2001,1}", cgd.toString());
        assertEquals("12", Running.get().query("select L5 from Db_Product where id = 2001").get(0).get("L5"));
        assertEquals(String.valueOf(Integer.parseInt(had.get("L1").toString()) + 1), Running.get().query("select L1 from Db_Product where id = 1").get(0).get("L1"));
        Running.get().exec("update Db_Product set L1 = ? where id = 1", had.get("L1"));
        Running.get().exec("delete from Db_KcShuoMing where id > ? and productid = '1'", had.get("k"));

        // 入库单 → 编辑单据 offers the goods just booked in (its lines of the kind 成品, ftype 0)
        String num = Running.get().query("select num from Db_Cgd where gysid = '2002' order by id desc").get(0).get("num").toString();
        Activity orders = orders(work);
        Screens.row(orders.getWindow().getDecorView(), num).performClick();
        Screens.settle(1000);
        Screens.row(orders.getWindow().getDecorView(), num).performLongClick();
        Screens.settle(500);
        WorkAreas.pick("编辑单据");
        Screens.settle(1500);
        Activity edit = Screens.next();
        Screens.settle(2500);
        assertTrue(Screens.describe(edit), Screens.row(edit.getWindow().getDecorView(), "芒果汁 1L") != null);
    }

    /** 仓管 "+" 供应商入库 → 恒丰果汁厂 lists its 芒果汁 1L; 青梅汁 500ml, added by 添加产品, has no place yet: 完成 is refused until
     * its 库位 is given (五号成品库), then both are booked in (set back after). */
    @Test
    public void goodsWithNoPlaceAreBookedInOncePlaced() throws Exception {
        Map<String, Object> had = Running.get().query("select (select L1 from Db_Product where id = 2001) as L1, (select L5 from Db_Product where id = 2002) as L5,"
                + " (select max(id) from Db_KcShuoMing) as k").get(0);
        try {
            Activity select = supplier(WorkAreas.open("13900000004", "仓管"), "恒丰果汁厂");
            Screens.settle(2500);
            View form = select.getWindow().getDecorView();
            View row = Screens.row(form, "芒果汁 1L");
            assertTrue(Screens.describe(select), row != null);
            Screens.tap(WorkAreas.shown(row, "addImg", null));
            Activity ruKu = addedAndCounted(select, "青梅汁 500ml");
            Screens.settle(2000);

            Object sent = Running.last("purchaseStorage2");
            Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
            assertEquals(Screens.describe(ruKu), "请选择库位效期", ((TextView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_content")).getText().toString());
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(Running.last("purchaseStorage2") == sent);
            Screens.tap(Screens.row(ruKu.getWindow().getDecorView(), "青梅汁 500ml"));
            Activity lib = Screens.next();
            Screens.settle(1500);
            place(ruKu, lib, WorkAreas.shown(Screens.find(lib.getWindow().getDecorView(), "recy"), "text1", null), "五号成品库");
            Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            Map<String, Object> cgd = Running.get().query("select state, productids from Db_Cgd where gysid = '2001' order by id desc").get(0);
            assertEquals("{state=1, productids=2001,2002}", cgd.toString());
            assertEquals(String.valueOf(Integer.parseInt(had.get("L1").toString()) + 12), Running.get().query("select L1 from Db_Product where id = 2001").get(0).get("L1"));
            assertEquals("1", Running.get().query("select L5 from Db_Product where id = 2002").get(0).get("L5"));
        } finally {
            Running.get().exec("update Db_Product set L1 = ? where id = 2001", had.get("L1"));
            Running.get().exec("update Db_Product set L5 = ? where id = 2002", had.get("L5"));
            Running.get().exec("delete from Db_KcShuoMing where id > ?", had.get("k"));
        }
    }

    /** 仓管 "+" 供应商入库 → 江南饮品: 芒果汁 1L's + tapped just after a name is typed in the search field, before the found rows
     * are drawn, counts 芒果汁 1L (the rows it taps change only as they are drawn), as the closed search shows. */
    @Test
    public void aRowTappedAsTheSearchRunsCountsItsOwnGoods() throws Exception {
        Activity select = supplier(WorkAreas.open("13900000004", "仓管"), "江南饮品");
        Screens.settle(2500);
        View form = select.getWindow().getDecorView(), search = Screens.find(Screens.find(form, "titleselectproduct"), "imgSearch");
        View row = Screens.row(form, "芒果汁 1L");
        assertTrue(Screens.describe(select), row != null);
        Screens.tap(search);
        Screens.type(form, "searchEdit", "青梅");
        Thread.sleep(500); // the search has run, its rows not yet drawn
        WorkAreas.shown(row, "addImg", null).performClick();
        Screens.settle(1000);
        Screens.tap(search);
        assertEquals(Screens.describe(select), "1", ((TextView) WorkAreas.shown(Screens.row(form, "芒果汁 1L"), "countText", null)).getText().toString());
    }

    /** 新增库存's 存放位置 (ActivityKcAdd's chooser of a 成品's warehouses): a name typed and 搜索 tapped asks for the warehouses
     * with it. */
    @Test
    public void theWarehouseSearchSendsItsKeyword() throws Exception {
        WorkAreas.open("13900000004", "仓管");
        Activity libs = Screens.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityCgSee.class)
                .putExtra("src", "chooselib").putExtra("ids", "0").putExtra("title", "成品"));
        Screens.settle(2000);
        View v = libs.getWindow().getDecorView();
        Screens.type(v, "searchEdit", "五号");
        Screens.tap(Screens.find(v, "search"));
        Screens.settle(1500);
        assertEquals("五号", Running.last("getLibrary").params().get("kw"));
    }

    @Test
    public void theLegacyProductionStockInListsWhatAwaitsStockIn() throws Exception {
        Activity hub = WorkAreas.legacy("13900000004", "仓管");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        com.pelreren.pelreren.Accounts.pick("生产入库");
        Activity list = Screens.next();
        assertTrue(String.valueOf(list), list instanceof Activity_Store_ShengChanRuKu);
        Screens.settle(2500);
        View row = Screens.row(list.getWindow().getDecorView(), "一车间 \tRK202612100002");
        assertTrue(Screens.describe(list), row != null && Screens.describe(row).contains("待入库"));
        assertTrue(Screens.describe(list), Screens.describe(Screens.row(list.getWindow().getDecorView(), "一车间 \tRK202612100001")).contains("金额: 2400"));
        assertNull(Screens.row(list.getWindow().getDecorView(), "华南饮料厂 \tCG202612030001"));
    }

    /** 生产入库 → 成品缺货 (Findquehuoproduct): one whose BOM awaits review (橙汁浓缩液, set so here) is refused; 生产 opens 生产开单
     * for 缺货桂花露 and for 酸梅汤 1L, whose 1 箱 made (生产物料, 成品入库 named with its size and count, into A区成品库 with a
     * 12个月 shelf life) goes into stock, 酸梅汤's 10 瓶 becoming 22, so its row is short of 8 瓶, not 20; 转交给采购 of 缺货桂花露
     * leaves the screen with the row gone. */
    @Test
    public void aShortageRowGoesToProduction() throws Exception {
        Running.get().exec("update Db_Product set bomstate = '1' where id = 1401");
        Map<String, Object> before = Running.get().query("select p.L1, p.date_lastruku, p.updatetime, (select max(id) from Db_KcShuoMing) as k,"
                + " (select max(id) from Db_WuLiuOrder) as w from Db_Product p where id = 5205").get(0);
        Map<String, Object> made = Running.get().query("select L1, date_lastruku, updatetime from Db_Product where id = 4703").get(0);
        try {
            Activity list = legacyProductionStockIn();
            View root = list.getWindow().getDecorView();
            Screens.tap(tab(list, 2)); // 成品缺货
            Screens.settle(2500);
            Screens.tap(Screens.find(Screens.row(root, "橙汁浓缩液"), "ruKuBtn"));
            assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("BOM管理正在审核，请联系管理员审核"));
            ShadowDialog.getLatestDialog().dismiss();
            for (String[] good : new String[][] {{"缺货桂花露", "4703_6", "规格: 500ml×6瓶/箱", "入库: 6瓶"}, {"酸梅汤 1L", "5205_12", "规格: 1L×12瓶/箱", "入库: 12瓶"}}) {
                String name = good[0];
                Screens.tap(Screens.find(Screens.row(root, name), "ruKuBtn"));
                Activity order = Screens.next();
                Screens.settle(2000);
                assertTrue(Screens.describe(order), order instanceof Activity_CangGuan_ShengChanKaiDan && Screens.row(order.getWindow().getDecorView(), name) != null);
                Screens.tap(Screens.find(Screens.row(order.getWindow().getDecorView(), name), "addImg"));
                Screens.tap(Screens.find(order.getWindow().getDecorView(), "save"));
                Activity materials = Screens.next();
                Screens.settle(2000);
                assertEquals(good[1], Running.last("Find_WuLiaoByProductid").params().get("productid"));
                Screens.tap(Screens.find(materials.getWindow().getDecorView(), "save"));
                Screens.settle(1000);
                Activity ruKu = Screens.next();
                Screens.settle(1500);
                String line = Screens.describe(Screens.row(ruKu.getWindow().getDecorView(), name));
                assertTrue(line, line.contains(good[2]) && line.contains(good[3]));
                Screens.tap(Screens.row(ruKu.getWindow().getDecorView(), "暂无入库信息"));
                Activity info = Screens.next();
                Screens.settle(2000);
                View in = info.getWindow().getDecorView();
                assertTrue(Screens.describe(info), Screens.describe(info).contains(good[3]));
                Screens.tap(Screens.find(in, "text5")); // 选择入库位置
                Activity places = Screens.next();
                Screens.settle(2000);
                Screens.tap(Screens.row(places.getWindow().getDecorView(), "A区成品库"));
                back(info, places);
                Screens.tap(Screens.find(in, "text6")); // 选择保质期
                WorkAreas.pick("12个月");
                Screens.tap(Screens.find(((ViewGroup) Screens.find(in, "listView")).getChildAt(0), "text1")); // the batch's 生产日期: today
                Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
                Screens.tap(Screens.find(in, "save"));
                back(ruKu, info);
                Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save")); // 完成
                Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
                Screens.settle(2000);
                back(materials, ruKu);
                back(order, materials);
                back(list, order);
                Screens.settle(2500);
            }
            assertTrue(Running.last("Save_ShengchanRuKu_zj").params().get("xiaoqidetail").matches("5205_1_[-0-9]+_365_[-0-9]+_12"));
            assertEquals("22", Running.get().query("select L1 from Db_Product where id = 5205").get(0).get("L1"));
            assertEquals("6", Running.get().query("select L1 from Db_Product where id = 4703").get(0).get("L1"));
            assertTrue(Screens.describe(list), Screens.describe(Screens.row(root, "酸梅汤 1L")).contains("缺货:8瓶"));
            Screens.settle(500);
            Screens.row(root, "缺货桂花露").performLongClick();
            Screens.settle(500);
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            assertEquals("4703", Running.last("Change_QuehuoToCg").params().get("quehuoid"));
            assertTrue(Screens.describe(list), !list.isFinishing() && Screens.row(root, "缺货桂花露") == null && Screens.row(root, "酸梅汤 1L") != null);
        } finally {
            Running.get().exec("update Db_Product set bomstate = null where id = 1401");
            Running.get().exec("update Db_Product set L1 = ?, date_lastruku = ?, updatetime = ? where id = 5205", before.get("L1"), before.get("date_lastruku"), before.get("updatetime"));
            Running.get().exec("update Db_Product set L1 = ?, date_lastruku = ?, updatetime = ?, issc = '1' where id = 4703", made.get("L1"), made.get("date_lastruku"), made.get("updatetime"));
            Running.get().exec("delete from Db_KcShuoMing where id > ?", before.get("k"));
            Running.get().exec("delete from Db_WuLiuOrder where id > ?", before.get("w"));
        }
    }

    /** 入库信息 reopened on a batch already dated (as 成品入库's list does): the product's noted place and shelf life fill in, and
     * 保存 at once returns the batch's end date, not "null". */
    @Test
    public void aDatedBatchKeepsItsEndDate() throws Exception {
        Map<String, Object> good = Running.get().query("select p.id, p.baozhiqi from Db_Product p where p.baozhiqi glob '[1-9]*' and p.baozhiqi not glob '*[^0-9]*' and exists"
                + " (select 1 from Db_KcShuoMing k where k.productid = '' || p.id and ifnull(k.libraryid, '') not in ('', '0')"
                + " and k.libraryid in (select columnid from Library where parentid <> 0)) order by p.id limit 1").get(0);
        Activity info = Screens.open(new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                com.pelreren.pelreren.work.cangguan.Activity_Product_Ruku_Info.class).putExtra("proid", "" + good.get("id"))
                .putExtra("count", "12").putExtra("unit", "瓶").putExtra("date", "2026-11-01").putExtra("kucun", "12"));
        Screens.settle(1500);
        Screens.tap(Screens.find(info.getWindow().getDecorView(), "save"));
        assertEquals(java.time.LocalDate.parse("2026-11-01").plusDays(Long.parseLong("" + good.get("baozhiqi"))).toString(),
                shadowOf(info).getResultIntent().getStringExtra("enddate"));
    }

    /** Hands the closed screen's result to the screen that opened it, as the system does. */
    private static void back(Activity to, Activity closed) {
        shadowOf(to).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
        Screens.settle(500);
    }

    /** The screen's own tab textN (the tabs' lists hold views of the same ids). */
    public static View tab(Activity screen, int n) {
        ViewGroup page = (ViewGroup) Screens.find(screen.getWindow().getDecorView(), "layout"); // the row of tabs
        for (int i = 0; ; i++) {
            if (page.getChildAt(i).getId() != View.NO_ID && page.getResources().getResourceEntryName(page.getChildAt(i).getId()).equals("text" + n)) return page.getChildAt(i);
        }
    }

    public static Activity legacyProductionStockIn() throws Exception {
        Activity hub = WorkAreas.legacy("13900000004", "仓管");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        com.pelreren.pelreren.Accounts.pick("生产入库");
        Activity list = Screens.next();
        Screens.settle(2500);
        return list;
    }

    /** 仓管 → 成品入库 → 作废待入库 → 入库: a void order's goods go back to their batch (2026-11-20) at their product's place
     * (五号成品库); goods with no place noted are refused. */
    @Test
    public void aVoidOrderGoesBackIntoStock() throws Exception {
        View hub = voidOrders();

        // 核对梅子汁 has no place noted: refused, nothing sent
        Activity ruKu = open(hub, "XS202612110002", "sendBtn", "入库");
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(ruKu), Screens.describe(ruKu).contains("请选择库位效期"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("abolishOrderAndWarehousing"));
        ruKu.finish();

        notesSynced(); // its batch is named
        ruKu = open(hub, "XS202612110001", "sendBtn", "入库");
        assertTrue(Screens.describe(ruKu), Screens.describe(ruKu).contains("五号成品库"));
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("abolishOrderAndWarehousing").params();
        assertEquals("3703", sent.get("orderid"));
        assertEquals("3701_12_2026-11-20_5_5", sent.get("detail"));
        assertEquals("{stateint=10, userid_rkrname=赵仓管}", Running.get().query("select stateint, userid_rkrname from Db_XsOrder where id = 3703").get(0).toString());
        assertEquals("44", Running.get().query("select L5 from Db_Product where id = 3701").get(0).get("L5"));
        assertTrue(ruKu.isFinishing());
    }

    /** 成品入库 → 待入库: a reply on RK202612100001 is kept with the phone's copy of that stock-in order, not as a sales order
     * (its replies set back after). */
    @Test
    public void aReplyOnAStockInOrderIsKeptWithIt() throws Exception {
        Map<String, Object> cgd = Running.get().query("select reply_array, updatetime from Db_Cgd where id = 2601").get(0);
        try {
            Activity work = WorkAreas.open("13900000004", "仓管");
            View hub = work.getWindow().getDecorView();
            Screens.tap(WorkAreas.shown(hub, "text4", "成品入库"));
            Screens.settle(2000);
            View row = Screens.row(hub, "RK202612100001");
            Screens.scrollTo(WorkAreas.shown(row, "commentImg", null));
            Screens.tap(WorkAreas.shown(row, "commentImg", null));
            View reply = ((android.app.DialogFragment) work.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
            Screens.type(reply, "edit", "明早入库");
            Screens.tap(Screens.find(reply, "btn_send"));
            Screens.settle(1500);
            com.pelreren.pelreren.database.Db_XsOrderDao phone = com.pelreren.pelreren.database.DataBaseOpenHelper.getDatabase(work, "1").db_xsOrderDao();
            String kept = phone.getCgdBySql(new androidx.sqlite.db.SimpleSQLiteQuery("select * from Db_Cgd where id = 2601")).get(0).getReply_array();
            assertTrue(kept, java.net.URLDecoder.decode(kept, "UTF-8").contains("明早入库"));
        } finally {
            Running.get().exec("update Db_Cgd set reply_array = ?, updatetime = ? where id = 2601", cgd.get("reply_array"), cgd.get("updatetime"));
        }
    }

    /** 作废待入库 → 入库, its 确定要保存吗? cancelled once, then saved: the goods going back are sent once, not once a tap
     * (the order and its stock set back after). */
    @Test
    public void aVoidOrderSavedAfterACancelSendsItsGoodsOnce() throws Exception {
        Map<String, Object> order = Running.get().query("select stateint, userid_rkrname, createdate_ruku, updatetime from Db_XsOrder where id = 3703").get(0);
        Map<String, Object> stock = Running.get().query("select L5, date_lastruku, updatetime from Db_Product where id = 3701").get(0);
        try {
            Running.get().exec("update Db_XsOrder set stateint = '26' where id = 3703");
            View hub = voidOrders();
            notesSynced();
            Activity ruKu = open(hub, "XS202612110001", "sendBtn", "入库");
            Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cancel"));
            Thread.sleep(1100); // 完成 takes one tap a second
            Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            String ku = Running.last("abolishOrderAndWarehousing").params().get("product_detail_ku");
            assertEquals(ku, 1, ku.split("\"churuku\":\"1\"", -1).length - 1);
        } finally {
            Running.get().exec("update Db_XsOrder set stateint = ?, userid_rkrname = ?, createdate_ruku = ?, updatetime = ? where id = 3703",
                    order.get("stateint"), order.get("userid_rkrname"), order.get("createdate_ruku"), order.get("updatetime"));
            Running.get().exec("update Db_Product set L5 = ?, date_lastruku = ?, updatetime = ? where id = 3701",
                    stock.get("L5"), stock.get("date_lastruku"), stock.get("updatetime"));
        }
    }

    /** 仓管 "+" 供应商入库 → "+" 入库单 → 编辑单据: 核对果园's delivery of 6 瓶 of 核对青梅汁 becomes 7, the one more going into its
     * place (五号成品库) and the reason into its comments; an order not yet read offers no editing. */
    @Test
    public void aBookedInOrderIsEdited() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        Activity orders = orders(work);
        View row = Screens.row(orders.getWindow().getDecorView(), "RK202612123701");
        assertTrue(Screens.describe(orders), row != null);

        // not yet read: a long press offers nothing; read (tapped), it offers 编辑单据
        Dialog before = ShadowDialog.getLatestDialog();
        row.performLongClick();
        Screens.settle(500);
        assertTrue(ShadowDialog.getLatestDialog() == before || !ShadowDialog.getLatestDialog().isShowing());
        row.performClick();
        Screens.settle(1000);
        Screens.row(orders.getWindow().getDecorView(), "RK202612123701").performLongClick();
        Screens.settle(500);
        WorkAreas.pick("编辑单据");
        Screens.settle(1500);
        notesSynced(); // the lines read their place from the phone's stock notes
        Activity select = Screens.next();
        Screens.settle(2500);
        View line = Screens.row(select.getWindow().getDecorView(), "核对青梅汁");
        assertTrue(Screens.describe(select), line != null);
        assertEquals("6", ((TextView) WorkAreas.shown(line, "countText", null)).getText().toString());
        WorkAreas.shown(line, "addImg", null).performClick();
        Screens.settle(300);
        Thread.sleep(1100); // 确定 takes one tap a second
        Screens.tap(Screens.find(select.getWindow().getDecorView(), "save"));
        Activity ruKuList = Screens.next();
        Screens.settle(2500);
        assertTrue(Screens.describe(ruKuList), Screens.describe(ruKuList).contains("五号成品库"));
        Screens.tap(Screens.find(ruKuList.getWindow().getDecorView(), "save"));
        Screens.settle(500);
        View comment = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) Screens.find(comment, "edit")).setText("少点了一瓶");
        Screens.find(comment, "btn_send").performClick();
        Screens.settle(2000);

        Map<String, String> sent = Running.last("cgdEditProduct").params();
        assertTrue(sent.get("orderdetail"), sent.get("orderdetail").startsWith("3704_0_瓶_7_"));
        assertEquals("11", Running.get().query("select L5 from Db_Product where id = 3704").get(0).get("L5"));
        Map<String, Object> cgd = Running.get().query("select productDetail, reply_array from Db_Cgd where id = 3701").get(0);
        assertTrue(cgd.toString(), cgd.get("productDetail").toString().contains("\"count\":\"7\"") && cgd.get("reply_array").toString().contains("编辑原因:少点了一瓶"));
        assertTrue(ruKuList.isFinishing());
    }

    /** Once the session's sync has passed table 14, so the phone holds the stock notes (or after 10 s). */
    private static void notesSynced() throws Exception {
        for (int tries = 0; tries < 20 && (Running.last("dominoLoop") == null || Integer.parseInt(Running.last("dominoLoop").params().get("tableid")) <= 14); tries++) Screens.settle(500);
    }

    /** A line's 库位 field in ActivityRuKuLib tapped, the place of that name picked in ActivitySelectLib, shown and 确定: back on ruKu. */
    static void place(Activity ruKu, Activity lib, View field, String name) throws Exception {
        Screens.tap(field);
        Activity places = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(places.getWindow().getDecorView(), name));
        org.robolectric.Shadows.shadowOf(lib).receiveResult(places.getIntent(), org.robolectric.Shadows.shadowOf(places).getResultCode(),
                org.robolectric.Shadows.shadowOf(places).getResultIntent());
        Screens.settle(500);
        assertTrue(Screens.describe(lib), WorkAreas.shown(lib.getWindow().getDecorView(), "text1", name) != null);
        Screens.tap(Screens.find(lib.getWindow().getDecorView(), "save"));
        org.robolectric.Shadows.shadowOf(ruKu).receiveResult(lib.getIntent(), org.robolectric.Shadows.shadowOf(lib).getResultCode(),
                org.robolectric.Shadows.shadowOf(lib).getResultIntent());
        Screens.settle(500);
    }

    /** The supplier's goods (select): 添加产品 adds the good name, counted once; 确定: the stock-in screen it opens. */
    static Activity addedAndCounted(Activity select, String name) throws Exception {
        View form = select.getWindow().getDecorView();
        Screens.tap(Screens.find(form, "addLayout"));
        Activity add = Screens.next();
        Screens.settle(2500);
        Screens.tap(Screens.row(add.getWindow().getDecorView(), name));
        com.pelreren.pelreren.work.cn.CashierTest.back(select, add);
        Screens.tap(WorkAreas.shown(Screens.row(form, name), "addImg", null));
        Thread.sleep(1100); // 确定 takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        return Screens.next();
    }

    /** 仓管 (the hub work) "+" 供应商入库 → "+" 供应商入库 → the supplier's row tapped: its goods to count. */
    static Activity supplier(Activity work, String name) throws Exception {
        Screens.tap(Screens.row(suppliers(work).getWindow().getDecorView(), name));
        return Screens.next();
    }

    /** 仓管 (the hub work) "+" 供应商入库 → "+" 供应商入库: the suppliers. */
    public static Activity suppliers(Activity work) throws Exception {
        Activity screen = work;
        for (int i = 0; i < 2; i++) { // the hub's "+", then its 供应商入库's own
            Screens.tap(Screens.find(screen.getWindow().getDecorView(), "img_add"));
            WorkAreas.pick("供应商入库");
            screen = Screens.next();
            Screens.settle(2000);
        }
        return screen;
    }

    /** 仓管 (the hub work) "+" 供应商入库 → "+" 入库单. */
    static Activity orders(Activity work) throws Exception {
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("供应商入库");
        Activity ruku = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(ruku.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("入库单");
        Activity orders = Screens.next();
        Screens.settle(2500);
        return orders;
    }

    private static Activity open(View hub, String num, String button, String text) throws Exception {
        View row = Screens.row(hub, num);
        for (int tries = 0; tries < 10 && row == null; tries++) {
            Screens.settle(500);
            row = Screens.row(hub, num);
        }
        assertTrue(Screens.describe(hub), row != null);
        View tap = WorkAreas.shown(row, button, text);
        assertTrue(Screens.describe(row), tap != null);
        Screens.scrollTo(tap);
        Screens.tap(tap);
        Activity ruKu = Screens.next();
        for (int tries = 0; tries < 10 && ruKu == null; tries++) { // 作废待入库's 入库 first reads the products
            Screens.settle(500);
            ruKu = Screens.next();
        }
        Screens.settle(2000);
        return ruKu;
    }

    /** 仓管 → 成品入库 → 作废待入库: the work hub showing it. */
    private static View voidOrders() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        View hub = work.getWindow().getDecorView();
        Screens.tap(WorkAreas.shown(hub, "text4", "成品入库"));
        Screens.settle(1500);
        Screens.tap(WorkAreas.shown(hub, "text13", "作废待入库"));
        Screens.settle(2000);
        return hub;
    }
}
