package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.cangguan.VoidOrderStockInTest;
import com.pelreren.pelreren.work.cn.CashierTest;
import com.pelreren.pelreren.work.fhgl.ActivityLuDanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** 仓管's stock-ins: a good made in 供应商入库's 创建成品 is bought, placed and booked in, and its next stock-in offers that place;
 * stock-ins are listed in the goods' 出入库明细; a production plan's hand-in names its size. */
@RunWith(BackendRunner.class)
public class StockInPlacesTest {

    /** 恒丰果汁厂 → 添加产品: 山楂汁 1L joins the list; "+" 创建成品 荔枝汁 330ml (24 瓶 a 箱, 3.5 元, 9个月), picked and counted, has
     * no batch note yet: 完成 is refused until it is put into 五号成品库, then its stock and its batch note (naming the place) are
     * kept, 查看库存 showing today as its last stock-in; its next stock-in offers 五号成品库 (all set back after). */
    @Test
    public void aGoodMadeForAPurchaseIsBookedInAndKeepsItsPlace() throws Exception {
        Map<String, Object> had = marks("(select max(id) from Db_Product) as p");
        try {
            Activity work = WorkAreas.open("13900000004", "仓管");
            Activity select = ActivityRuKuListTest.supplier(work, "恒丰果汁厂");
            Screens.settle(2500);
            View form = select.getWindow().getDecorView();
            Activity add = adding(form);
            Screens.tap(Screens.row(add.getWindow().getDecorView(), "山楂汁 1L"));
            CashierTest.back(select, add);
            assertTrue(Screens.describe(select), Screens.row(form, "山楂汁 1L") != null);

            add = adding(form);
            Screens.tap(Screens.find(add.getWindow().getDecorView(), "img_add"));
            WorkAreas.pick("创建成品");
            Activity info = Screens.next();
            Screens.settle(1500);
            View f = info.getWindow().getDecorView();
            String[][] fields = {{"name", "荔枝汁 330ml"}, {"minUnit", "瓶"}, {"size", "330ml"}, {"maxUnit", "箱"}, {"unitEdit", "24"}, {"editSale1", "3.5"}};
            for (String[] field : fields) Screens.type(f, field[0], field[1]);
            Screens.tap(Screens.find(f, "categoryText"));
            Activity kinds = Screens.next();
            Screens.settle(1500);
            Screens.tap(Screens.row(kinds.getWindow().getDecorView(), "果汁"));
            CashierTest.back(info, kinds);
            Screens.scrollTo(Screens.find(f, "xiaoqitxt"));
            Screens.tap(Screens.find(f, "xiaoqitxt"));
            WorkAreas.pick("9个月");
            Screens.settle(1000); // the save button takes one tap a second
            Screens.tap(Screens.find(f, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            CashierTest.back(add, info);
            Screens.settle(1500);
            Screens.tap(Screens.row(add.getWindow().getDecorView(), "荔枝汁 330ml"));
            CashierTest.back(select, add);
            Screens.tap(WorkAreas.shown(Screens.row(form, "荔枝汁 330ml"), "addImg", null));
            // no batch note yet: 完成 is refused, nothing sent; its line takes 库位 五号成品库, 入库数量 1, 生产批号, 确定
            Activity[] line = line(form, "荔枝汁 330ml");
            Activity ruKu = line[0], lib = line[1];
            Object sent = Running.last("purchaseStorage2");
            lib.finish();
            Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
            assertTrue(Screens.describe(ruKu), Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择库位效期"));
            ShadowDialog.getLatestDialog().dismiss();
            assertTrue(Running.last("purchaseStorage2") == sent);
            Screens.tap(Screens.row(ruKu.getWindow().getDecorView(), "荔枝汁 330ml"));
            lib = Screens.next();
            Screens.settle(1500);
            View lines = Screens.find(lib.getWindow().getDecorView(), "recy");
            Screens.tap(WorkAreas.shown(lines, "text1", null));
            Activity places = Screens.next();
            Screens.settle(1500);
            Screens.tap(Screens.row(places.getWindow().getDecorView(), "五号成品库"));
            CashierTest.back(lib, places);
            Screens.tap(WorkAreas.shown(lines, "text2", null));
            View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Screens.type(pop, "minPrice", "1");
            Screens.tap(Screens.find(pop, "save"));
            Screens.tap(WorkAreas.shown(lines, "text3", null)); // a good of no n2_type 0 takes a 生产批号, a number
            pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            Screens.type(pop, "minPrice", "20261218");
            Screens.tap(Screens.find(pop, "save"));
            Screens.tap(Screens.find(lib.getWindow().getDecorView(), "save"));
            CashierTest.back(ruKu, lib);
            done(ruKu);
            Map<String, Object> good = Running.get().query("select p.id, p.L5, p.rijun_chuku, p.maxdays, k.n1, k.columnnameid from Db_Product p, Db_KcShuoMing k"
                    + " where p.name = '荔枝汁 330ml' and k.productid = '' || p.id").get(0);
            assertEquals("{L5=1, rijun_chuku=0, maxdays=0, n1=五号成品库, columnnameid=5}", good.toString().replaceFirst("id=\\d+, ", ""));
            // 查看库存 → 更多 → 按上次入库时间排序: booked in by its 生产批号, its last stock-in is today
            Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
            WorkAreas.pick("查看库存");
            Activity see = Screens.next();
            Screens.settle(2500);
            Screens.tap(Screens.text(see.getWindow().getDecorView(), "更多"));
            WorkAreas.pick("按上次入库时间排序");
            Screens.settle(2000);
            String last = Screens.describe(Screens.row(see.getWindow().getDecorView(), "荔枝汁 330ml"));
            assertTrue(last, last.contains("上次入库时间:今天"));
            see.finish();

            // its next stock-in: the supplier lists it (the stock-in kept it among its goods), counted, its line offers 五号成品库
            select = ActivityRuKuListTest.supplier(work, "恒丰果汁厂");
            Screens.settle(2500);
            form = select.getWindow().getDecorView();
            Screens.tap(WorkAreas.shown(Screens.row(form, "荔枝汁 330ml"), "addImg", null));
            Thread.sleep(1100); // 确定 takes one tap a second
            Screens.tap(Screens.find(form, "save"));
            ruKu = Screens.next();
            Screens.settle(2000);
            String offered = Screens.describe(Screens.row(ruKu.getWindow().getDecorView(), "荔枝汁 330ml"));
            assertTrue(offered, offered.contains("五号成品库"));
        } finally {
            Running.get().exec("delete from Db_Product where id > ?", had.get("p"));
            setBack(had);
        }
    }

    /** The legacy 入库 → CG202612144701 交库 (10 箱 of 新增桂花茶 into 五号成品库) and "+" 供应商入库 → 恒丰果汁厂's 3 箱 of
     * 芒果汁 1L (into 五号成品库) reach 查看库存 → each good → 出入库明细 as today's 采购入库 of their count (set back after). */
    @Test
    public void stockInsAreTheGoodsMovements() throws Exception {
        Map<String, Object> had = marks("(select L5 from Db_Product where id = 2001) as mango, (select L5 from Db_Product where id = 4702) as tea");
        try {
            Activity hub = WorkAreas.legacy("13900000004", "仓管");
            Screens.settle(2000);
            Screens.tap(Screens.find(Screens.row(hub.getWindow().getDecorView(), "CG202612144701"), "ruKuBtn"));
            Activity list = Screens.next();
            Screens.settle(2500);
            VoidOrderStockInTest.place(list, Screens.row(list.getWindow().getDecorView(), "新增桂花茶"), "五号成品库");
            done(list);

            Activity work = WorkAreas.open("13900000004", "仓管");
            View form = ActivityRuKuListTest.supplier(work, "恒丰果汁厂").getWindow().getDecorView();
            Screens.settle(2500);
            for (int i = 0; i < 3; i++) WorkAreas.shown(Screens.row(form, "芒果汁 1L"), "addImg", null).performClick();
            Activity[] line = line(form, "芒果汁 1L");
            ActivityRuKuListTest.place(line[0], line[1], WorkAreas.shown(Screens.find(line[1].getWindow().getDecorView(), "recy"), "text1", null), "五号成品库");
            done(line[0]);

            Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
            WorkAreas.pick("查看库存");
            View stock = Screens.next().getWindow().getDecorView();
            Screens.settle(2500);
            ActivityLuDanTest.pull(Screens.find(stock, "recy"));
            for (String[] good : new String[][] {{"芒果汁 1L", "入库:36瓶"}, {"新增桂花茶", "入库:60瓶"}}) {
                Screens.tap(Screens.row(stock, good[0]));
                Activity moves = Screens.next();
                Screens.settle(2500);
                ActivityLuDanTest.pull(Screens.find(moves.getWindow().getDecorView(), "recy")); // read from the server, as the phone's copy is renewed later
                View move = Screens.row(moves.getWindow().getDecorView(), good[1]);
                assertTrue(good[0] + Screens.describe(moves), move != null && Screens.describe(move).contains("采购入库")
                        && Screens.describe(move).contains(java.time.LocalDate.now().toString()));
                moves.finish();
            }
        } finally {
            Running.get().exec("update Db_Product set L5 = ? where id = 2001", had.get("mango"));
            Running.get().exec("update Db_Product set L5 = ? where id = 4702", had.get("tea"));
            Running.get().exec("update Db_Cgd set state = '0', username_rkr = null, createdate_ruku = null where id = 4701");
            setBack(had);
        }
    }

    /** 冯主管's legacy 车间主任 → 生产中 → SC202611303401's 交库 names the size of its 橙汁饮料. */
    @Test
    public void aPlanInProductionShowsItsSize() throws Exception {
        View root = WorkAreas.legacy("13900000020", "车间主任").getWindow().getDecorView();
        Screens.tap(Screens.text(root, "生产中"));
        Screens.settle(2000);
        View plan = Screens.row(root, "单号: SC202611303401");
        Screens.scrollTo(Screens.find(plan, "ruKuBtn"));
        Screens.tap(Screens.find(plan, "ruKuBtn"));
        Activity handIn = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(handIn), Screens.describe(handIn).contains("规格:300mlx12瓶/箱"));
    }

    /** The newest batch note, stock-in order and movement, and 恒丰果汁厂's goods (with the columns extra): what setBack returns to. */
    private static Map<String, Object> marks(String extra) throws Exception {
        return Running.get().query("select " + extra + ", (select max(id) from Db_KcShuoMing) as k, (select max(id) from Db_Cgd) as c,"
                + " (select max(id) from Db_KcBianDong) as m, productDetail, updatetime from Db_Gys where id = 2001").get(0);
    }

    private static void setBack(Map<String, Object> had) throws Exception {
        Running.get().exec("delete from Db_KcShuoMing where id > ?", had.get("k"));
        Running.get().exec("delete from Db_Cgd where id > ?", had.get("c"));
        Running.get().exec("delete from Db_KcBianDong where id > ?", had.get("m"));
        Running.get().exec("update Db_Gys set productDetail = ?, updatetime = ? where id = 2001", had.get("productDetail"), had.get("updatetime"));
    }

    /** The supplier's goods (form), counted, 确定: the stock-in screen, and its line of the good tapped: its 库位 screen. */
    private static Activity[] line(View form, String name) throws Exception {
        Thread.sleep(1100); // 确定 takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        Activity ruKu = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.row(ruKu.getWindow().getDecorView(), name));
        Activity lib = Screens.next();
        Screens.settle(1500);
        return new Activity[] {ruKu, lib};
    }

    /** A stock-in screen's 完成, confirmed. */
    private static void done(Activity screen) {
        Screens.tap(Screens.find(screen.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
    }

    /** The supplier's goods' 添加产品: the goods to add. */
    private static Activity adding(View form) throws Exception {
        Screens.tap(Screens.find(form, "addLayout"));
        Activity add = Screens.next();
        Screens.settle(2500);
        return add;
    }
}
