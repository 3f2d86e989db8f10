package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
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

/** 仓管 + 查看库存 → 新增桂花茶 (seed/depot.sql) → 存货盘点 → 新增库存: the chooser's 新增成品仓库 refusing an empty name, a hand-typed
 * date refused when empty, and 6 瓶 of a new batch booked into 五号成品库 (12 → 18). */
@RunWith(BackendRunner.class)
public class ActivityKcAddTest {

    @Test
    public void aNewBatchIsBookedIn() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("查看库存");
        Activity see = Screens.next();
        Screens.settle(3000);
        Screens.tap(Screens.text(see.getWindow().getDecorView(), "成品"));
        Screens.settle(2000);
        String shown = Screens.describe(Screens.row(see.getWindow().getDecorView(), "新增桂花茶"));
        assertTrue(shown, shown.contains("库存:12瓶(2箱)") && shown.contains("可用天数:6天"));
        // 更多 → 按生产批号排序: the goods' batches with their place and count
        Screens.tap(Screens.text(see.getWindow().getDecorView(), "更多"));
        WorkAreas.pick("按生产批号排序");
        Activity batches = Screens.next();
        Screens.settle(2500);
        shown = Screens.describe(Screens.row(batches.getWindow().getDecorView(), "生产批号:2026-11-07"));
        assertTrue(shown, shown.contains("新增桂花茶") && shown.contains("库位:五号成品库") && shown.contains("数量:12瓶"));
        batches.finish();
        View row = Screens.row(see.getWindow().getDecorView(), "新增桂花茶");
        assertTrue(Screens.describe(see), row != null); // the goods newest first: the seeded ones of 4701-4799 on top
        row.performLongClick();
        Screens.settle(500);
        WorkAreas.pick("存货盘点");
        Activity places = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(places.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("新增库存");
        Activity add = Screens.next();
        Screens.settle(1500);
        View v = add.getWindow().getDecorView();

        // 存放位置: the goods' warehouses; its "+" 新增成品仓库 refuses an empty name
        Screens.tap(Screens.find(v, "text11"));
        Activity libs = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(libs.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("新增成品仓库");
        Activity lib = Screens.next();
        Screens.tap(Screens.find(lib.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写仓库名称"));
        ShadowDialog.getLatestDialog().dismiss();
        lib.finish();
        Screens.tap(Screens.row(libs.getWindow().getDecorView(), "五号成品库"));
        shadowOf(add).receiveResult(libs.getIntent(), shadowOf(libs).getResultCode(), shadowOf(libs).getResultIntent());

        // the date typed by hand (n2_type 1): an empty one refused
        Screens.tap(Screens.find(v, "text22"));
        View pop = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.tap(Screens.find(pop, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不能为空,请重新输入"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(pop, "minPrice", "2026-12-01");
        Screens.settle(1500);
        Screens.tap(Screens.find(pop, "save"));
        Screens.settle(500);
        Screens.type(v, "min_stock_one", "6");
        Screens.tap(Screens.find(v, "save"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("inventoryCheck").params();
        assertEquals("6", sent.get("money"));
        assertTrue(sent.get("otherjson"), sent.get("otherjson").contains("\"libraryid\":\"5\"") && sent.get("otherjson").contains("2026-12-01"));
        assertEquals("18", Running.get().query("select L5 from Db_Product where id = 4702").get(0).get("L5"));
        assertTrue(add.isFinishing());
    }

    /** 库存预警 → 成品 → 新增桂花茶 held → 编辑成品 (ActivityChanPinBianJi): an empty 规格 refused, the new one saved. */
    @Test
    public void anAlertedProductIsEdited() throws Exception {
        Activity work = WorkAreas.open("13900000004", "库存预警");
        Screens.settle(1500);
        Screens.tap(Screens.text(work.getWindow().getDecorView(), "成品"));
        Screens.settle(1500);
        Screens.row(work.getWindow().getDecorView(), "新增桂花茶").performLongClick();
        Screens.settle(500);
        WorkAreas.pick("编辑成品");
        Activity info = Screens.next();
        Screens.settle(1500);
        View form = info.getWindow().getDecorView();
        assertTrue(Screens.describe(form), Screens.describe(form).contains("\"新增桂花茶\""));
        Screens.type(form, "size", "");
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(info).contains("请填写、选择产品最小销售单位规格"));
        assertTrue(Running.last("editProduct") == null);
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(form, "size", "600ml");
        Screens.settle(1000); // the save button takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(info.isFinishing());
        assertEquals("600ml", Running.get().query("select unit3 from Db_Product where id = 4702").get(0).get("unit3"));
    }
}
