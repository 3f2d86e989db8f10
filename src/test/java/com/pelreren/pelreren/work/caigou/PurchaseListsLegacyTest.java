package com.pelreren.pelreren.work.caigou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 孔采购's 采购 lists (seed/works.sql): suppliers taken in and hidden, and the goods under their stock warning. */
@RunWith(BackendRunner.class)
public class PurchaseListsLegacyTest {

    private static Activity menu(Activity suppliers, String item) throws Exception {
        Screens.tap(Screens.find(suppliers.getWindow().getDecorView(), "img_se"));
        PurchaseLegacyTest.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
        Activity next = Screens.next();
        Screens.settle(1500);
        return next;
    }

    /** 原料供应商: a supplier of another kind taken in from 查看全部供应商, one hidden, listed as hidden and deleted there. */
    @Test
    public void suppliersTakenInAndHidden() throws Exception {
        Activity kinds = PurchaseLegacyTest.hub("开单采购");
        PurchaseLegacyTest.tapRow(kinds.getWindow().getDecorView(), "原料供应商");
        Activity suppliers = Screens.next();
        Screens.settle(1500);
        View s = suppliers.getWindow().getDecorView();

        Activity all = menu(suppliers, "查看全部供应商");
        Screens.tap(Screens.row(all.getWindow().getDecorView(), "北坡包装厂"));
        Screens.find(all.getWindow().getDecorView(), "save").performClick();
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        shadowOf(suppliers).receiveResult(all.getIntent(), shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        Screens.settle(1500);
        assertEquals("3,1", Running.get().query("select allftype from Db_Gys where id = 5201").get(0).get("allftype"));

        View lake = Screens.row(s, "南湖原料行");
        AbsListView list = (AbsListView) lake.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, lake, list.getPositionForView(lake), 0);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2")); // 隐藏供应商
        Screens.settle(1500);
        assertEquals("1", Running.get().query("select ishide from Db_Gys where id = 5202").get(0).get("ishide"));
        Activity hidden = menu(suppliers, "查看已隐藏供应商");
        assertTrue(Screens.describe(hidden), Screens.describe(hidden).contains("南湖原料行"));

        // 删除供应商 (Delete_Gys): with no purchase order and nothing owed, it is deleted and leaves the list
        View gone = Screens.row(hidden.getWindow().getDecorView(), "南湖原料行");
        AbsListView hiddenList = (AbsListView) gone.getParent();
        hiddenList.getOnItemLongClickListener().onItemLongClick(hiddenList, gone, hiddenList.getPositionForView(gone), 0);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text3"));
        Screens.settle(1500);
        assertTrue(Running.get().query("select id from Db_Gys where id = 5202").isEmpty());
        assertTrue(Screens.describe(hidden), Screens.row(hidden.getWindow().getDecorView(), "南湖原料行") == null);
    }

    /** "+" 查看全部成品: 山楂汁 1L, below its minimum of 10 days x 5, with what it lacks; 物料 → 预警: a material below its minimum. */
    @Test
    public void allGoodsUnderTheirWarning() throws Exception {
        Activity hub = com.pelreren.pelreren.work.Activity_User_WorkAreasTest.hub("13900002001");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "成品"));
        Screens.settle(1500);
        Screens.tap(Screens.find(root, "img_add"));
        PurchaseLegacyTest.tapRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查看全部成品");
        Activity goods = Screens.next();
        Screens.settle(2000);
        Screens.type(goods.getWindow().getDecorView(), "searchEdit", "山楂"); // the list pages, and other goods fall below theirs
        Screens.tap(Screens.find(goods.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        String row = Screens.describe(Screens.row(goods.getWindow().getDecorView(), "山楂汁 1L"));
        assertTrue(row, row.contains("待交入库:12瓶    缺货:42瓶    当前库存:8瓶    可用库存:8瓶    最低库存:50瓶"));
        goods.finish();

        // 物料 → 预警 (FindWuLiaoYujing): 预警白砂糖's 40 kg free (below its minimum of 100 kg), 4 days of its daily 10 kg
        Screens.tap(Screens.text(root, "物料"));
        Screens.settle(1500);
        Screens.tap(Screens.text(root, "预警"));
        Screens.tap(Screens.text(root, "刷新")); // the list loads on the user's word
        Screens.settle(2000);
        String sugar = Screens.describe(Screens.row(root, "预警白砂糖"));
        assertTrue(sugar, sugar.contains("可用:40kg") && sugar.contains("可用天数:4天"));
    }

    /** 仓管 "+" 生产入库 → 成品缺货: 缺货桂花露 (12 瓶 at 五号成品库 here) reads the stock of every place; long pressed → 转交给采购 → 确定
     * (Change_QuehuoToCg), it is gone when the list opens again, and 采购 → 成品 lists it (set back after). */
    @Test
    public void aShortageHandedToPurchasingLeavesProduction() throws Exception {
        Running.get().exec("update Db_Product set L5 = '12' where id = 4703");
        try {
            Activity list = productionShortages();
            View row = Screens.row(list.getWindow().getDecorView(), "缺货桂花露");
            assertTrue(Screens.describe(row), Screens.describe(row).contains("当前库存:12瓶") && Screens.describe(row).contains("\"生产\"")
                    && !Screens.describe(row).contains("转交采购")); // no dead button on the row
            row.performLongClick();
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            list.finish();
            list = productionShortages();
            assertTrue(Screens.describe(list), Screens.row(list.getWindow().getDecorView(), "缺货桂花露") == null
                    && Screens.row(list.getWindow().getDecorView(), "酸梅汤 1L") != null);

            View root = com.pelreren.pelreren.work.Activity_User_WorkAreasTest.hub("13900002001").getWindow().getDecorView();
            Screens.tap(Screens.text(root, "成品"));
            Screens.settle(1500);
            String out = Screens.describe(Screens.row(root, "缺货桂花露"));
            assertTrue(out, out.contains("缺货:6瓶") && out.contains("当前库存:12瓶") && !out.contains("转交采购"));
            Screens.tap(Screens.text(Screens.row(root, "缺货桂花露"), "开单采购")); // 采购's row words the purchase it opens
            Activity purchase = Screens.next();
            assertTrue(String.valueOf(purchase), purchase instanceof Activity_Purchase_GongYingShang);
        } finally {
            Running.get().exec("update Db_Product set issc = '1', L5 = '0' where id = 4703");
        }
    }

    /** 仓管 "+" 生产入库, its own tab text2, 成品缺货. */
    private static Activity productionShortages() throws Exception {
        Activity list = com.pelreren.pelreren.work.cg.ActivityRuKuListTest.legacyProductionStockIn();
        Screens.tap(com.pelreren.pelreren.work.cg.ActivityRuKuListTest.tab(list, 2));
        Screens.settle(2500);
        return list;
    }
}
