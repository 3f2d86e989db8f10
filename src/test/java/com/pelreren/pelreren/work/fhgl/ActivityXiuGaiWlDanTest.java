package com.pelreren.pelreren.work.fhgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 发货管理 → 发货单 (seed/dispatch.sql): a waybill's 物流单 names its carrier as the stand-in does, its orders (ActivityFhglSee)
 * and its 修改物流, which keeps the new pieces and freight; an empty waybill number is refused. */
@RunWith(BackendRunner.class)
public class ActivityXiuGaiWlDanTest {

    @Test
    public void anEditedWaybillKeepsItsPiecesAndFreight() throws Exception {
        Activity work = WorkAreas.open("13900000004", "发货管理");
        View hub = work.getWindow().getDecorView();
        Screens.tap(Screens.text(hub, "发货单"));
        Screens.settle(2000);
        ((EditText) WorkAreas.shown(hub, "searchEdit", null)).setText("SD46030001"); // the shown tab's search, not a hidden tab's
        Screens.tap(WorkAreas.shown(hub, "search", null));
        Screens.settle(2000);
        View row = Screens.row(hub, "物流单号:SD46030001");
        assertNotNull(Screens.describe(work), row);

        // its 物流单 (ActivityWuLiuZhuiZong), on the first log-in: carrier 1 as the stand-in names it, before any sync of carriers
        Screens.scrollTo(WorkAreas.shown(row, "wuliuBtn", null));
        Screens.tap(WorkAreas.shown(row, "wuliuBtn", null));
        Activity waybill = Screens.next();
        Screens.settle(1000);
        String shown = Screens.describe(waybill);
        assertTrue(shown, shown.contains("承运人:顺达快运") && shown.contains("\"4000000001\""));
        waybill.finish();
        Screens.settle(500);

        // the waybill's order
        Screens.tap(row);
        Activity see = Screens.next();
        Screens.settle(2000);
        assertTrue(Screens.describe(see), Screens.describe(see).contains("XS202612144603"));
        see.finish();
        Screens.settle(500);

        row.performLongClick();
        Screens.settle(500);
        WorkAreas.pick("修改物流");
        Activity edit = Screens.next();
        Screens.settle(2500);
        View form = edit.getWindow().getDecorView();
        assertNotNull(Screens.describe(edit), WorkAreas.shown(form, "save", null));

        // no waybill number: refused, nothing sent
        EditText number = (EditText) WorkAreas.shown(form, "wuliuNum", null);
        number.setText("");
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写物流单号"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("repairLogisticsFaHuo"));

        ((EditText) WorkAreas.shown(form, "wuliuNum", null)).setText("SD46030002");
        ((EditText) WorkAreas.shown(form, "jianshu", null)).setText("2");
        Thread.sleep(1100); // the save button takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);
        assertEquals("4603", Running.last("repairLogisticsFaHuo").params().get("sendinfoid"));
        assertEquals("{expressnum=SD46030002, checkjian=2, carryfee=10, paytype=已付}", Running.get().query("select expressnum, checkjian,"
                + " carryfee, paytype from Db_WuLiuOrder where id = 4603").get(0).toString());
        assertTrue(edit.isFinishing());
    }
}
