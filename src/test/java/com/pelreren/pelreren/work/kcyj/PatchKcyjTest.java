package com.pelreren.pelreren.work.kcyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Gen B 库存预警 of 赵仓管: the raw materials with their stock against the warning and overstock levels; 预警柠檬浆's days changed. */
@RunWith(BackendRunner.class)
public class PatchKcyjTest {

    @Test
    public void levelsShowAndDaysSave() throws Exception {
        Activity work = rawMaterials();
        View root = work.getWindow().getDecorView();
        // 12 in stock against 7 days x 6 a day (42), 900 against 30 days x 10 (300)
        String shown = Screens.describe(Screens.row(root, "预警柠檬浆"));
        assertTrue(shown, shown.contains("当前库存:12瓶(1箱)") && shown.contains("预警触发:42瓶(3箱6瓶)"));
        shown = Screens.describe(Screens.row(root, "预警酸梅浆"));
        assertTrue(shown, shown.contains("当前库存:900瓶(75箱)") && shown.contains("积压触发:300瓶(25箱)"));
        Screens.tap(Screens.row(work.getWindow().getDecorView(), "预警柠檬浆"));
        Activity days = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(days.getWindow().getDecorView(), "layout1"));
        WorkAreas.pick("30天");
        Screens.tap(Screens.find(days.getWindow().getDecorView(), "layout2"));
        WorkAreas.pick("15天");
        Screens.tap(Screens.find(days.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(days).contains("最低库存天数不得大于最高库存天数"));
        assertNull(Running.last("saveKuCunYujing"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.tap(Screens.find(days.getWindow().getDecorView(), "layout2"));
        WorkAreas.pick("60天");
        Screens.tap(Screens.find(days.getWindow().getDecorView(), "save"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(1500);
        assertEquals("30", Running.get().query("select mindays from Db_Product where id = 2502").get(0).get("mindays"));
        // the screen hands the saved product back to its list
        shadowOf(work).receiveResult(days.getIntent(), shadowOf(days).getResultCode(), shadowOf(days).getResultIntent());
        Screens.settle(500);
        shown = Screens.describe(Screens.row(root, "预警柠檬浆"));
        assertTrue(shown, shown.contains("安全库存:30天") && shown.contains("预警触发:180瓶(15箱)"));
    }

    /** A keyword shortened or cleared lists the rows it now matches again (the list stayed filtered by the old keyword). */
    @Test
    public void clearedKeywordListsAllAgain() throws Exception {
        View root = rawMaterials().getWindow().getDecorView();
        EditText search = (EditText) WorkAreas.shown(root, "searchEdit", null);
        search.setText("柠檬");
        Screens.settle(1500);
        assertNull(Screens.row(root, "预警酸梅浆"));
        search.setText("");
        Screens.settle(1500);
        assertNotNull(Screens.row(root, "预警酸梅浆"));
    }

    /** 赵仓管's 库存预警 on its 原料 tab. */
    private static Activity rawMaterials() throws Exception {
        Activity work = WorkAreas.open("13900000004", "库存预警");
        Screens.settle(1500);
        Screens.tap(Screens.text(work.getWindow().getDecorView(), "原料"));
        Screens.settle(1500);
        return work;
    }
}
