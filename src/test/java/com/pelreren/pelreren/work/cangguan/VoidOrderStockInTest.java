package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDaysTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 回仓管 (seed/depot4.sql): 库存盘点 "+" 全部 → 无库存's 作废回库梨汁 → 出入库明细 (Find_churukudetail) lists this month's 出库单
 * ZF202612146151 → 出库单 (FindOrderChukudan) → "+": the product's 出库单 (Activity_Product_ChuRuKu_ByNumAll) lists the voided
 * order with 入库; 请填写入库信息 (Activity_WuLiuTuiHuo_RuKuInFo) takes a shelf life and a place and the goods go back into stock (Save_ZuofeiRuku);
 * saved with no place it is refused. */
@RunWith(BackendRunner.class)
public class VoidOrderStockInTest {

    @Test
    public void voidOrderGoesBackIntoStock() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006151", "6151");
        Activity_User_WorkAreasTest.area(hub, "库存盘点");
        View all = Activity_Setting_StoreDaysTest.plus(hub, "全部").getWindow().getDecorView();
        Screens.tap(Screens.text(all, "无库存"));
        Screens.settle(1500);
        View product = Screens.row(all, "作废回库梨汁");
        ListView products = (ListView) product.getParent();
        products.getOnItemLongClickListener().onItemLongClick(products, product, products.getPositionForView(product), 0);
        Screens.settle(300);
        WorkAreas.pick("出入库明细");
        Activity moves = Screens.next();
        Screens.settle(1500);
        View move = Screens.row(moves.getWindow().getDecorView(), "出库单号:ZF202612146151");
        assertTrue(Screens.describe(moves), Screens.describe(move).contains("出库12瓶") && Screens.describe(move).contains("本期结余0瓶"));
        Activity_Store_LevelOneTest.pick(move);
        Activity bill = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(bill), Screens.row(bill.getWindow().getDecorView(), "单号: ZF202612146151") != null);
        Screens.tap(Screens.find(bill.getWindow().getDecorView(), "img_add"));
        Activity orders = Screens.next();
        Screens.settle(1500);
        View row = Screens.row(orders.getWindow().getDecorView(), "单号: ZF202612146151");
        assertTrue(Screens.describe(orders), row != null && Screens.describe(row).contains("作废待入库"));
        Screens.tap(Screens.find(row, "outputBtn"));
        Activity list = Screens.next();
        Screens.settle(1500);
        View root = list.getWindow().getDecorView();
        View line = Screens.row(root, "作废回库梨汁");
        assertTrue(Screens.describe(root), line != null);

        // no place for the batch: refused, nothing sent
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择库位信息"));
        assertNull(Running.last("Save_ZuofeiRuku"));

        place(list, line, "回库成品库", "18个月"); // 保质期 scrolled to at phone size, picked and kept on the line
        assertTrue(Screens.describe(list), Screens.describe(Screens.row(root, "作废回库梨汁")).contains("保质期:18个月"));
        Screens.tap(Screens.find(root, "save"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Screens.settle(1500);
        assertTrue(Running.last("Save_ZuofeiRuku").params().get("detail").startsWith("6151_12_2026-11-05_"));
        assertEquals("19", Running.get().query("select stateint from Db_XsOrder where id = 6151").get(0).get("stateint"));
        assertEquals("12", Running.get().query("select L1 from Db_Product where id = 6151").get(0).get("L1"));
    }

    public static void place(Activity list, View line, String name) throws Exception {
        place(list, line, name, null);
    }

    /** 请填写入库信息 of a line (Activity_WuLiuTuiHuo_RuKuInFo): the shelf life of that name (null: none) picked from its 保质期, the place
     * of that name picked for its batch and saved, back on list. */
    static void place(Activity list, View line, String name, String life) throws Exception {
        Screens.scrollTo(Screens.find(line, "linearLayout1"));
        Screens.tap(Screens.find(line, "linearLayout1"));
        Activity info = Screens.next();
        Screens.settle(1500);
        View v = info.getWindow().getDecorView();
        if (life != null) {
            Screens.scrollTo(Screens.find(v, "text6"));
            Screens.tap(Screens.find(v, "text6"));
            WorkAreas.pick(life);
            assertEquals(life, ((android.widget.TextView) Screens.find(v, "text6")).getText().toString());
        }
        Screens.scrollTo(Screens.find(Screens.find(v, "listView2"), "text3"));
        Screens.tap(Screens.find(Screens.find(v, "listView2"), "text3"));
        Activity places = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(places.getWindow().getDecorView(), name));
        shadowOf(info).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        Screens.settle(500);
        Screens.find(v, "save").performClick();
        shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        Screens.settle(500);
    }
}
