package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 仓管 → 入库 → 成品退库: the returns awaiting stock-in (FindTuiHuoRuKu), one of seed/tuiku.sql's booked into stock
 * (Chengpin_TuiHuoRuKu) at a place picked (Find_LibraryByProductid), refused while a batch has no place. */
@RunWith(BackendRunner.class)
public class ReturnsStockInLegacyTest {

    @Test
    public void returnGoesBackIntoStock() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        Activity_User_WorkAreasTest.area(hub, "仓管");
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "成品退库"));
        Screens.settle(2000);
        View row = Screens.row(root, "TK202612145651 09:00:00");
        assertTrue(Screens.describe(root), row != null && Screens.describe(row).contains("退库桃汁"));
        assertTrue(Screens.describe(row), Screens.describe(row).contains("销售退货待入库"));
        Screens.scrollTo(Screens.find(row, "rukuBtn"));
        Screens.tap(Screens.find(row, "rukuBtn"));
        Activity in = Screens.next();
        Screens.settle(1000);
        View v = in.getWindow().getDecorView();

        // no place picked for the batch: refused before anything is sent
        Screens.tap(Screens.find(v, "save"));
        assertEquals("有产品效期尚未选择退库位置, 请检查", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Chengpin_TuiHuoRuKu"));

        View where = Screens.text(Screens.row(v, "退库位置:暂无"), "退库位置:暂无");
        Screens.scrollTo(where);
        Screens.tap(where);
        Activity places = Screens.next();
        Screens.settle(1500);
        View place = Screens.row(places.getWindow().getDecorView(), "A区成品库");
        ((android.widget.ListView) place.getParent()).performItemClick(place, ((android.widget.ListView) place.getParent()).getPositionForView(place), 0);
        org.robolectric.Shadows.shadowOf(in).receiveResult(places.getIntent(), org.robolectric.Shadows.shadowOf(places).getResultCode(),
                org.robolectric.Shadows.shadowOf(places).getResultIntent());
        Screens.settle(500);
        assertTrue(Screens.describe(v), Screens.text(v, "退库位置:A区成品库") != null);
        Screens.tap(Screens.find(v, "save"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Screens.settle(1500);
        assertEquals("5651_1_2026-11-01_12_12", Running.last("Chengpin_TuiHuoRuKu").params().get("detail"));
        assertEquals("21", Running.get().query("select stateint from Db_XsOrder where id = 5651").get(0).get("stateint"));
        assertEquals("12", Running.get().query("select L1 from Db_Product where id = 5651").get(0).get("L1"));
    }
}
