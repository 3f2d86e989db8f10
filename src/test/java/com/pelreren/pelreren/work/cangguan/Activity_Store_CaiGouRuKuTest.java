package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDaysTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/** Legacy 仓管 "+": 采购入库 listing the purchase awaiting stock-in (seed/depot.sql), its 详情 opened at phone size, 仓库管理's stock found by name and its
 * stock of every place sent by e-mail (SendMail_Kucun), refused with no address ticked; 入库's 交库 of that purchase. */
@RunWith(BackendRunner.class)
public class Activity_Store_CaiGouRuKuTest {

    @Test
    public void purchasesAndStockShow() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        Activity_User_WorkAreasTest.area(hub, "仓管");
        Activity in = Activity_Setting_StoreDaysTest.plus(hub, "采购入库");
        Activity_User_WorkAreasTest.pull(in.getWindow().getDecorView());
        Screens.settle(2000);
        View row = Screens.row(in.getWindow().getDecorView(), "华南饮料厂 \tCG202612144701");
        assertTrue(Screens.describe(in), row != null && Screens.describe(row).contains("新增桂花茶"));
        // at phone size the order takes a finger: its 详情 (FindCgdByCgDetail) opens, naming who of 采购 and 仓管 has not read it
        Screens.tap(Screens.find(row, "infoBtn"));
        Screens.settle(1500);
        row = Screens.row(in.getWindow().getDecorView(), "华南饮料厂 \tCG202612144701");
        assertEquals("4701", Running.last("FindCgdByCgDetail").params().get("cgdid"));
        assertTrue(Screens.describe(row), Screens.text(row, "隐藏") != null && Screens.describe(row).contains("赵仓管"));
        in.finish();

        Activity stock = Activity_Setting_StoreDaysTest.plus(hub, "仓库管理");
        View v = stock.getWindow().getDecorView();
        Screens.type(v, "searchEdit", "桂花");
        Screens.tap(Screens.find(v, "search"));
        Screens.settle(2000);
        String shown = Screens.describe(Screens.row(v, "损耗桂花酿"));
        assertTrue(shown, shown.contains("20瓶(3箱2瓶)"));
        assertTrue(Screens.describe(v), Screens.text(v, "矿泉水 550ml") == null);

        // "+" 导出实时库存到邮箱: refused until an address is ticked, then sent to it
        Screens.tap(Screens.find(v, "img_add"));
        WorkAreas.pick("导出实时库存到邮箱");
        Activity mail = Screens.next();
        Screens.settle(1500);
        View mailRoot = mail.getWindow().getDecorView();
        Screens.tap(Screens.find(mailRoot, "save"));
        assertEquals("请至少选择一个邮箱地址", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("SendMail_Kucun"));
        ListView addresses = (ListView) Screens.find(mailRoot, "listView");
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        Screens.tap(Screens.find(mailRoot, "save"));
        Screens.settle(1000);
        Map<String, String> sent = Running.last("SendMail_Kucun").params();
        assertEquals("zhao@example.com", sent.get("mailaddress"));
        assertEquals("1", sent.get("companyid"));
        // each product's stock of every place: 损耗桂花酿's 20 瓶 at 五号成品库, not its 6 a case
        String rows = Running.get().query("select rows from Mail_Sent where act = 'SendMail_Kucun' order by id desc").get(0).get("rows").toString();
        assertTrue(rows, rows.contains("{\"name\":\"损耗桂花酿\",\"count\":\"20\",\"unit1\":\"瓶\"}"));
    }

    /** 仓管 → 入库 → 成品入库: CG202612030001 交库 names its 橙汁 1L's size; CG202612144701 交库: 新增桂花茶's line shows; given its place (五号成品库) and date, its 10 箱 are
     * stored (Save_cgd_ruku_new), 60 瓶 more at place 5 (set back after). */
    @Test
    public void aPurchaseIsHandedIn() throws Exception {
        Activity hub = WorkAreas.legacy("13900000004", "仓管");
        Screens.settle(2000);
        Screens.tap(Screens.find(Screens.row(hub.getWindow().getDecorView(), "CG202612030001"), "ruKuBtn"));
        Activity orange = Screens.next();
        Screens.settle(2500);
        String shown = Screens.describe(Screens.row(orange.getWindow().getDecorView(), "橙汁 1L"));
        assertTrue(shown, shown.contains("规格: 瓶x6瓶/箱"));
        orange.finish();
        Screens.tap(Screens.find(Screens.row(hub.getWindow().getDecorView(), "CG202612144701"), "ruKuBtn"));
        Activity list = Screens.next();
        Screens.settle(2500);
        View root = list.getWindow().getDecorView();
        View line = Screens.row(root, "新增桂花茶");
        assertTrue(Screens.describe(list), line != null && Screens.describe(line).contains("规格: 500mlx6瓶/箱") && Screens.describe(line).contains("入库: 10箱"));
        VoidOrderStockInTest.place(list, line, "五号成品库");
        Map<String, Object> had = Running.get().query("select p.L5, max(k.id) as k from Db_Product p, Db_KcShuoMing k where p.id = 4702").get(0);
        Screens.tap(Screens.find(root, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertTrue(Running.last("Save_cgd_ruku_new").params().get("detail").startsWith("4702_60_"));
        assertEquals("{state=1, L5=" + (Integer.parseInt(had.get("L5").toString()) + 60) + "}",
                Running.get().query("select c.state, p.L5 from Db_Cgd c, Db_Product p where c.id = 4701 and p.id = 4702").get(0).toString());
        Running.get().exec("update Db_Cgd set state = '0', username_rkr = null, createdate_ruku = null where id = 4701");
        Running.get().exec("update Db_Product set L5 = ? where id = 4702", had.get("L5"));
        Running.get().exec("delete from Db_KcShuoMing where id > ? and productid = '4702'", had.get("k"));
    }
}
