package com.pelreren.pelreren.work.kcpd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/** 库存盘点's 新增库存 of 盘点苹果醋: a new batch counted as 0 is refused with the screen's own message. */
@RunWith(BackendRunner.class)
public class Activity_PanDian_Xiaoqi_AddTest {

    /** 库存盘点 → 盘点苹果醋 → "+" 新增库存: the form's views. */
    static View newBatch() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "库存盘点");
        Screens.tap(Screens.row(hub.getWindow().getDecorView(), "盘点苹果醋"));
        Screens.settle(1500);
        Activity store = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(store.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("新增库存");
        Screens.settle(1500);
        Activity add = Screens.next();
        Screens.settle(1500);
        View v = add.getWindow().getDecorView();
        return v;
    }

    @Test
    public void zeroCountIsRefused() throws Exception {
        View v = newBatch();
        // place, date and book count as the pickers' check leaves them for a batch not yet kept
        ((TextView) Screens.find(v, "text11")).setText("A-04");
        ((TextView) Screens.find(v, "text22")).setText("2026-11-12");
        ((TextView) Screens.find(v, "text44")).setText("0瓶");
        Screens.type(v, "min_stock_two", "0");
        long sent = backend.Running.get().requests().stream().filter(r -> "Save_Check".equals(r.name())).count();
        Screens.tap(Screens.find(v, "save"));
        String said = Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(said, said.contains("请填写大于0的产品入库数量"));
        Screens.settle(500);
        assertEquals(sent, backend.Running.get().requests().stream().filter(r -> "Save_Check".equals(r.name())).count()); // nothing filed
    }

    /** A new batch of 盘点苹果醋 kept with a shelf life of 18个月: the count filed carries its 547 days, kept as the product's. */
    @Test
    public void chosenShelfLifeIsSent() throws Exception {
        View v = newBatch();
        ((TextView) Screens.find(v, "text11")).setText("A-04");
        ((TextView) Screens.find(v, "text22")).setText("2026-11-12");
        ((TextView) Screens.find(v, "text44")).setText("0瓶");
        Screens.tap(Screens.find(v, "text33"));
        WorkAreas.pick("18个月");
        Screens.type(v, "min_stock_two", "5");
        Object last = backend.Running.get().query("select ifnull(max(id), 0) as n from Db_ShenHeOrder").get(0).get("n");
        Object kept = backend.Running.get().query("select baozhiqi from Db_Product where id = 2501").get(0).get("baozhiqi");
        try {
            Screens.tap(Screens.find(v, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertEquals("547", backend.Running.last("Save_Check").params().get("xiaoqi"));
            // kept as the product's shelf life, which the next 新增库存 reads back (getRukuInfoByProductid)
            assertEquals("547", backend.Running.get().query("select baozhiqi from Db_Product where id = 2501").get(0).get("baozhiqi"));
        } finally {
            backend.Running.get().exec("delete from Db_ShenHeOrder where id > ?", last);
            backend.Running.get().exec("update Db_Product set baozhiqi = ? where id = 2501", kept);
        }
    }
}
