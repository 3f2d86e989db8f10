package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Gen B 仓管 + 查看库存 → 核对橙汁 → 存货盘点 → 新增库存 (its place 五号成品库 given, no date: refused); 存放位置 lists the goods'
 * warehouses (getLibrary of kind 0: not 六号原料库) and the one picked shows. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PatchCgLibTest {

    @Test
    public void aWarehouseIsPickedForNewStock() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("查看库存");
        Activity see = Screens.next();
        Screens.settle(2500);
        View row = Screens.row(see.getWindow().getDecorView(), "核对橙汁");
        assertTrue(Screens.describe(see), row != null);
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

        Screens.tap(Screens.find(v, "save"));
        assertTrue(Screens.describe(add), Screens.describe(add).contains("请选择生产日期"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("inventoryCheck"));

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
}
