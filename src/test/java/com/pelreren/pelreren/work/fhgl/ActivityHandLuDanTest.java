package com.pelreren.pelreren.work.fhgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import backend.Running;

/** 发货管理 (seed/dispatch.sql): 待发货's 提取收货信息 of 城东超市's order 4605; "+" 手动录单 finds it by its number, its waybill is
 * typed in 录单, and shipped it leaves the list of orders to ship. */
@RunWith(BackendRunner.class)
public class ActivityHandLuDanTest {

    @Test
    public void aShippedOrderLeavesTheList() throws Exception {
        Activity work = WorkAreas.open("13900000004", "发货管理");
        // 待发货: its receiving details (提取收货信息), a line copied by a tap
        View waiting = Screens.row(work.getWindow().getDecorView(), "XS202612144605");
        for (int tries = 0; tries < 10 && waiting == null; tries++) {
            Screens.settle(500);
            waiting = Screens.row(work.getWindow().getDecorView(), "XS202612144605");
        }
        assertNotNull(Screens.describe(work), waiting);
        waiting.performLongClick();
        Screens.settle(500);
        WorkAreas.pick("提取收货信息");
        Activity info = Screens.next();
        Screens.settle(500);
        assertTrue(Screens.describe(info), Screens.describe(info).contains("\"指定物流:顺达快运\"")
                && Screens.describe(info).contains("\"物流到站:东大街 1 号\""));
        Screens.tap(Screens.text(info.getWindow().getDecorView(), "收货人:陈店长"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        assertEquals("收货人:陈店长", ((ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        info.finish();
        Screens.settle(500);

        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("手动录单");
        Activity hand = Screens.next();
        Screens.settle(2000);
        View list = hand.getWindow().getDecorView();
        Screens.tap(Screens.find(list, "imgSearch"));
        Screens.type(list, "searchEdit", "XS202612144605");
        Screens.tap(Screens.find(list, "search"));
        Screens.settle(2000);
        View row = Screens.row(list, "单号:XS202612144605  城东超市");
        assertNotNull(Screens.describe(hand), row);

        Screens.tap(row);
        Activity luDan = Screens.next();
        Screens.settle(1500);
        View form = luDan.getWindow().getDecorView();
        ActivityLuDanTest.photoAndCarrier(luDan, form);
        Screens.settle(500);
        ((EditText) WorkAreas.shown(form, "wuliuNum", null)).setText("SD46050001");
        View payType = WorkAreas.shown(form, "wuliuPriceType", null);
        Screens.scrollTo(payType); // the form's row is longer than its list
        Screens.tap(payType);
        Dialog pay = ShadowDialog.getLatestDialog();
        ListView types = (ListView) Screens.find(pay.getWindow().getDecorView(), "listView");
        types.performItemClick(types.getChildAt(0), 0, 0);
        Screens.settle(300);
        ((EditText) WorkAreas.shown(form, "wuliuPrice", null)).setText("10");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);

        assertEquals("4", Running.get().query("select stateint from Db_XsOrder where id = 4605").get(0).get("stateint"));
        assertEquals("4605", Running.get().query("select orderid from Db_WuLiuOrder where expressnum = 'SD46050001'").get(0).get("orderid"));
        assertNull(Screens.describe(hand), Screens.text(list, "单号:XS202612144605  城东超市"));
    }
}
