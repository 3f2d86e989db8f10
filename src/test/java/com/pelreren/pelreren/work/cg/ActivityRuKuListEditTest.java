package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** 仓管 "+" 供应商入库 → "+" 入库单 → 编辑单据: 核对果园's delivery of 6 瓶 of 核对青梅汁 becomes 7, the one more going into its place
 * (五号成品库) and the reason into its comments; an order not yet read offers no editing. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityRuKuListEditTest {

    @Test
    public void aBookedInOrderIsEdited() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("供应商入库");
        Activity ruku = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(ruku.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("入库单");
        Activity orders = Screens.next();
        Screens.settle(2500);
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
}
