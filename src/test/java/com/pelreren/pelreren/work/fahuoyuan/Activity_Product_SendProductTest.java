package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** 发货员 → 待发货 → 发货 (legacy): 赵仓管 ships order 1103 with 顺达快运's waybill; the stand-in keeps it and ships the order. */
@RunWith(BackendRunner.class)
public class Activity_Product_SendProductTest {

    @Test
    public void aWaybillShipsTheOrder() throws Exception {
        // 发货员's list: the order's row, its 发货 button
        Activity hub = WorkAreas.legacy("13900000004", "发货员");
        View row = Screens.row(hub.getWindow().getDecorView(), "XS202612020103");
        Screens.scrollTo(WorkAreas.shown(row, "sendBtn", "发货"));
        Screens.tap(WorkAreas.shown(row, "sendBtn", "发货"));
        Activity send = Screens.next();
        assertTrue(String.valueOf(send), send instanceof Activity_Product_SendProduct);
        Screens.settle(2500);
        View form = send.getWindow().getDecorView();

        // the customer's last waybill (Get_Order_sendInfoByCustomerid, SD46040001) gives the start of the number; no pay type chosen:
        // refused, nothing sent
        assertEquals("SD460400", ((EditText) Screens.find(form, "wuliuNum")).getText().toString());
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(send), Screens.describe(send).contains("请选择运费支付方式"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Save_OrderCarryfee"));

        // the carrier list hands back 顺达快运 (not 月结: no pay type), then the pay type 已付 is picked by a finger
        Screens.tap(Screens.find(form, "wuliu"));
        Intent carriers = shadowOf(send).getNextStartedActivityForResult().intent;
        shadowOf(send).receiveResult(carriers, 1, new Intent().putExtra("id", "1").putExtra("name", "顺达快运")
                .putExtra("type", "SD").putExtra("pos", "0"));
        Screens.settle(500);
        Screens.scrollTo(Screens.find(form, "wuliuPriceType"));
        Screens.tap(Screens.find(form, "wuliuPriceType"));
        Screens.tap(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已付"));
        ((EditText) Screens.find(form, "wuliuNum")).setText("SD20261202003");
        ((EditText) Screens.find(form, "wuliuPrice")).setText("15");
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(1500);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);

        assertTrue(Running.last("Save_OrderCarryfee").params().get("detail").startsWith("SD20261202003{qiyebao:xiahuaxian/}2{qiyebao:xiahuaxian/}15"));
        assertEquals("4", Running.get().query("select stateint from Db_XsOrder where id = 1103").get(0).get("stateint"));
        Map<String, Object> waybill = Running.get().query("select orderid, logisticsname, checkjian, carryfee, paytype from Db_WuLiuOrder"
                + " where expressnum = 'SD20261202003'").get(0);
        assertEquals("{orderid=1103, logisticsname=顺达快运, checkjian=2, carryfee=15, paytype=已付}", waybill.toString());
        assertTrue(send.isFinishing());
    }
}
