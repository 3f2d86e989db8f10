package com.pelreren.pelreren.work.cg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** 仓管 → 成品入库 → 作废待入库 → 入库: a void order's goods go back to their product's place (五号成品库); goods with no place
 * noted are refused. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityRuKuListVoidTest {

    @Test
    public void aVoidOrderGoesBackIntoStock() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        View hub = work.getWindow().getDecorView();
        Screens.tap(WorkAreas.shown(hub, "text4", "成品入库"));
        Screens.settle(1500);
        Screens.tap(WorkAreas.shown(hub, "text13", "作废待入库"));
        Screens.settle(2000);

        // 核对梅子汁 has no place noted: refused, nothing sent
        Activity ruKu = open(hub, "XS202612110002");
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(ruKu), Screens.describe(ruKu).contains("请选择库位效期"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("abolishOrderAndWarehousing"));
        ruKu.finish();

        ruKu = open(hub, "XS202612110001");
        assertTrue(Screens.describe(ruKu), Screens.describe(ruKu).contains("五号成品库"));
        Screens.tap(Screens.find(ruKu.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        Map<String, String> sent = Running.last("abolishOrderAndWarehousing").params();
        assertEquals("3703", sent.get("orderid"));
        assertTrue(sent.get("detail"), sent.get("detail").matches("3701_12_[^_]*_5_0"));
        assertEquals("{stateint=10, userid_rkrname=赵仓管}", Running.get().query("select stateint, userid_rkrname from Db_XsOrder where id = 3703").get(0).toString());
        assertEquals("44", Running.get().query("select L5 from Db_Product where id = 3701").get(0).get("L5"));
        assertTrue(ruKu.isFinishing());
    }

    private static Activity open(View hub, String num) throws Exception {
        View row = Screens.row(hub, num);
        for (int tries = 0; tries < 10 && row == null; tries++) {
            Screens.settle(500);
            row = Screens.row(hub, num);
        }
        assertTrue(Screens.describe(hub), row != null);
        Screens.tap(WorkAreas.shown(row, "sendBtn", "入库"));
        Screens.settle(2000);
        Activity ruKu = Screens.next();
        Screens.settle(2000);
        return ruKu;
    }
}
