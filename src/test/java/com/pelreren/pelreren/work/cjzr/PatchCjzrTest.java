package com.pelreren.pelreren.work.cjzr;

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

import backend.Running;

/** 工作 → 一车间 (待入库): 钱主任 voids production order SC202611300002 (seed/bom.sql); it leaves the list. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PatchCjzrTest {

    @Test
    public void voidingAProductionOrder() throws Exception {
        Activity work = WorkAreas.open("13900000005", "一车间");
        View hub = work.getWindow().getDecorView();
        for (int tries = 0; tries < 10 && WorkAreas.shown(hub, "name", "SC202611300002") == null; tries++) Screens.settle(500);
        View row = (View) WorkAreas.shown(hub, "name", "SC202611300002").getParent();
        Screens.tap(WorkAreas.shown(row, "dropBtn", null));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("3", Running.get().query("select state from Db_Cgd where id = 2102").get(0).get("state"));
        assertEquals("钱主任", Running.last("abolishProductionOrder").params().get("currentusername"));
        assertNull(Screens.describe(work), WorkAreas.shown(hub, "name", "SC202611300002"));
    }
}
