package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** Gen B 仓管 + 查看库存: the raw materials' stock; 存货盘点 of the raw material 盘点山楂浆's place B-01 (60 kg booked) counted as 70, a gain applied at once;
 * new stock's place chosen among the goods' warehouses; a goods place counted. */
@RunWith(BackendRunner.class)
public class ActivityKcPanDianTest {

    @Test
    public void stockShowsAndCountIsApplied() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("查看库存");
        Activity see = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.text(see.getWindow().getDecorView(), "原料"));
        Screens.settle(2000);
        // 预警柠檬浆: 12 in stock, 6 a day
        String shown = Screens.describe(Screens.row(see.getWindow().getDecorView(), "预警柠檬浆"));
        assertTrue(shown, shown.contains("库存:12瓶(1箱)") && shown.contains("可用天数:2天"));
        Activity places = places(see, "盘点山楂浆");
        Screens.tap(Screens.row(places.getWindow().getDecorView(), "存放位置:B-01"));
        Screens.settle(1500);
        Activity count = Screens.next();
        Screens.settle(1500);
        View v = count.getWindow().getDecorView();
        // no count typed: the screen's own message, nothing sent
        Screens.tap(Screens.find(v, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写实际库存"));
        assertNull(Running.last("inventoryCheck"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.type(v, "min_stock_two", "70");
        Screens.settle(1500);
        assertTrue(Screens.describe(count), Screens.describe(count).contains("titleYK \"报盈\"") && Screens.describe(count).contains("盘点后可用库存:70kg"));
        Screens.tap(Screens.find(v, "save"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("inventoryCheck").params();
        assertEquals("10", sent.get("money"));
        assertEquals("1", sent.get("ftype"));
        // approved at once (100): place 1 now holds the count, and the count is kept for 待办's records
        assertEquals("100", sent.get("state_shenhe"));
        assertEquals("70", Running.get().query("select L1 from Db_Product where id = 2504").get(0).get("L1"));
        assertEquals("PD", String.valueOf(Running.get().query("select num from Db_ShenHeOrder where moneytype = '12' and directionid = '2504'").get(0).get("num")).substring(0, 2));
        assertTrue(count.isFinishing());
    }

    /** 核对橙汁 → 存货盘点 → 新增库存 (its place 五号成品库 given, no date: refused); 存放位置 lists the goods' warehouses (getLibrary
     * of kind 0: not 六号原料库) and the one picked shows. */
    @Test
    public void aWarehouseIsPickedForNewStock() throws Exception {
        Activity see = stock();
        Activity places = places(see, "核对橙汁");
        Screens.tap(Screens.find(places.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("新增库存");
        Activity add = Screens.next();
        Screens.settle(1500);
        View v = add.getWindow().getDecorView();
        Object counted = Running.last("inventoryCheck");

        Screens.tap(Screens.find(v, "save"));
        assertTrue(Screens.describe(add), Screens.describe(add).contains("请选择生产日期"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(Running.last("inventoryCheck") == counted);

        Screens.tap(Screens.find(v, "text11"));
        Activity libs = Screens.next();
        Screens.settle(2000);
        assertEquals("0", Running.last("getLibrary").params().get("flag"));
        assertNull(Screens.row(libs.getWindow().getDecorView(), "六号原料库"));
        Screens.tap(Screens.row(libs.getWindow().getDecorView(), "A区成品库"));
        assertTrue(libs.isFinishing());
        shadowOf(add).receiveResult(libs.getIntent(), shadowOf(libs).getResultCode(), shadowOf(libs).getResultIntent());
        assertTrue(Screens.describe(add), Screens.describe(add).contains("text11 \"A区成品库\""));
    }

    /** 损耗桂花酿 (no stock noted at places 1-4) → 存货盘点: its place 五号成品库 shows; counted as 24 瓶, the gain of 4 is kept
     * there (set back after). */
    @Test
    public void aGoodsPlaceIsCounted() throws Exception {
        Activity see = stock();
        Activity places = places(see, "损耗桂花酿");
        Screens.tap(Screens.row(places.getWindow().getDecorView(), "存放位置:五号成品库"));
        Activity count = Screens.next();
        Screens.settle(1500);
        Screens.type(count.getWindow().getDecorView(), "min_stock_two", "24");
        Screens.settle(1500);
        Object filed = Running.get().query("select max(id) as n from Db_ShenHeOrder").get(0).get("n");
        Screens.tap(Screens.find(count.getWindow().getDecorView(), "save"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(2000);
        assertEquals("4", Running.last("inventoryCheck").params().get("money"));
        assertEquals("24", Running.get().query("select L5 from Db_Product where id = 4701").get(0).get("L5"));
        Running.get().exec("update Db_Product set L5 = '20', date_lastpandian = '2026-12-05 10:00:00' where id = 4701");
        Running.get().exec("delete from Db_ShenHeOrder where id > ? and directionid = '4701'", filed);
    }

    /** 柠檬茶 500ml's seeded 600 瓶 (50 箱) → 存货盘点: its place A区成品库 shows with its batch. */
    @Test
    public void aSeededStockListsItsPlace() throws Exception {
        Activity places = places(stock(), "柠檬茶 500ml");
        View row = Screens.row(places.getWindow().getDecorView(), "存放位置:A区成品库");
        assertTrue(Screens.describe(places), row != null && Screens.describe(row).contains("生产日期:2026-11-01") && Screens.describe(row).contains("库存:600瓶(50箱)"));
    }

    /** 仓管 "+" 查看库存. */
    private static Activity stock() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("查看库存");
        Activity see = Screens.next();
        Screens.settle(2500);
        return see;
    }

    /** 查看库存's product row, long pressed → 存货盘点: its places. */
    private static Activity places(Activity see, String product) throws Exception {
        View row = Screens.row(see.getWindow().getDecorView(), product);
        assertTrue(Screens.describe(see), row != null);
        row.performLongClick();
        Screens.settle(500);
        WorkAreas.pick("存货盘点");
        Activity places = Screens.next();
        Screens.settle(2000);
        return places;
    }
}
