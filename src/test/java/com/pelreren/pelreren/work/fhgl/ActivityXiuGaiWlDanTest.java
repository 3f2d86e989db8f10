package com.pelreren.pelreren.work.fhgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/** 发货管理 → 发货单 (seed/dispatch.sql): a waybill's 物流单 names its carrier as the stand-in does, its orders (ActivityFhglSee)
 * and its 修改物流, which keeps the new pieces and freight; an empty waybill number is refused. */
@RunWith(BackendRunner.class)
public class ActivityXiuGaiWlDanTest {

    @Test
    public void anEditedWaybillKeepsItsPiecesAndFreight() throws Exception {
        Activity work = WorkAreas.open("13900000004", "发货管理");
        View row = waybill(work, "SD46030001");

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

        Activity edit = edit(row);
        View form = edit.getWindow().getDecorView();

        // no waybill number: refused, nothing sent
        EditText number = (EditText) WorkAreas.shown(form, "wuliuNum", null);
        number.setText("");
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请填写物流单号"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("repairLogisticsFaHuo"));

        ((EditText) WorkAreas.shown(form, "wuliuNum", null)).setText("SD46030002");
        // no freight: refused, nothing sent
        ((EditText) WorkAreas.shown(form, "wuliuPrice", null)).setText("");
        Thread.sleep(1100); // the save button takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        assertEquals("请填写物流运费", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("repairLogisticsFaHuo"));
        save(form, "2", "10");
        assertEquals("4603", Running.last("repairLogisticsFaHuo").params().get("sendinfoid"));
        assertEquals("{expressnum=SD46030002, checkjian=2, carryfee=10, paytype=已付}", Running.get().query("select expressnum, checkjian,"
                + " carryfee, paytype from Db_WuLiuOrder where id = 4603").get(0).toString());
        assertTrue(edit.isFinishing());
    }

    /**
     * A seeded waybill without a photo of its own (SD46040001: the stand-in's placeholder) and one just recorded by 录单 (order
     * XS202612010003, its photo as uploaded) offer 修改物流 on a long press, whose 确定 keeps new pieces and freight.
     */
    @Test
    public void seededAndRecordedWaybillsAreEdited() throws Exception {
        Map<String, Object> order = Running.get().query("select fahuousername, senddate, senddate_real from Db_XsOrder where id = 3").get(0);
        try {
            Activity work = WorkAreas.open("13900000004", "发货管理");
            Activity luDan = ActivityLuDanTest.luDan(work, "XS202612010003");
            ActivityLuDanTest.photoAndCarrier(luDan, luDan.getWindow().getDecorView());
            ActivityLuDanTest.save(luDan.getWindow().getDecorView(), "6", "SD20261217009");
            shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // 录单's camera, answered in its place

            save(edit(waybill(work, "SD46040001")).getWindow().getDecorView(), "4", "20");
            assertEquals("{checkjian=4, carryfee=20}", Running.get().query("select checkjian, carryfee from Db_WuLiuOrder where id = 4604").get(0).toString());
            save(edit(waybill(work, "SD20261217009")).getWindow().getDecorView(), "5", "30");
            assertEquals("{orderid=3, checkjian=5, carryfee=30}", Running.get().query("select orderid, checkjian, carryfee from Db_WuLiuOrder"
                    + " where expressnum = 'SD20261217009'").get(0).toString());
        } finally { // set back
            Running.get().exec("update Db_WuLiuOrder set checkjian = '3', carryfee = '12' where id = 4604");
            Running.get().exec("delete from Db_WuLiuOrder where expressnum = 'SD20261217009'");
            Running.get().exec("update Db_XsOrder set stateint = '3', fahuousername = ?, senddate = ?, senddate_real = ? where id = 3",
                    order.get("fahuousername"), order.get("senddate"), order.get("senddate_real"));
        }
    }

    /** 发货管理 → 发货单 → the waybill of the number, found by the shown tab's search (not a hidden tab's). */
    static View waybill(Activity work, String number) {
        View hub = work.getWindow().getDecorView();
        Screens.tap(Screens.text(hub, "发货单"));
        Screens.settle(2000);
        ((EditText) WorkAreas.shown(hub, "searchEdit", null)).setText(number);
        Screens.tap(WorkAreas.shown(hub, "search", null));
        Screens.settle(2000);
        View row = Screens.row(hub, "物流单号:" + number);
        assertNotNull(Screens.describe(work), row);
        return row;
    }

    /** A long press on the waybill's row → 修改物流, opened: its 确定 shows once the waybill's photo has downloaded. */
    static Activity edit(View row) throws Exception {
        row.performLongClick();
        Screens.settle(500);
        WorkAreas.pick("修改物流");
        Activity edit = Screens.next();
        Screens.settle(2500);
        assertNotNull(Screens.describe(edit), WorkAreas.shown(edit.getWindow().getDecorView(), "save", null));
        return edit;
    }

    /** 修改物流's pieces and freight, saved and confirmed. */
    static void save(View form, String pieces, String freight) throws Exception {
        ((EditText) WorkAreas.shown(form, "jianshu", null)).setText(pieces);
        ((EditText) WorkAreas.shown(form, "wuliuPrice", null)).setText(freight);
        Thread.sleep(1100); // the save button takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);
    }
}
