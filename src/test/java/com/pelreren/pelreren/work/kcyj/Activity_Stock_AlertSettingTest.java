package com.pelreren.pelreren.work.kcyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** Legacy 库存预警 of 赵仓管: the raw materials with stock, levels and their flags; 预警白砂糖's levels changed. */
@RunWith(BackendRunner.class)
public class Activity_Stock_AlertSettingTest {

    @Test
    public void levelsShowAndSave() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        View area = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f.isVisible()) area = f.getView();
        Screens.tap(Screens.text(area, "原料"));
        Screens.settle(2000);
        View row = Screens.row(area, "预警白砂糖");
        String shown = Screens.describe(row);
        // 40 kg in stock, 10 a day; levels set by hand (100 to 500), where 预警玉米淀粉's are computed
        assertTrue(shown, shown.contains("textView1 \"40kg\"\n") && shown.contains("textView4 \"100\"\n") && shown.contains("textView41 \"  手动\""));
        assertTrue(Screens.describe(Screens.row(area, "预警玉米淀粉")).contains("textView31 \"  自动\""));
        row = Screens.row(area, "预警白砂糖"); // scrolled back to
        ListView list = (ListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Screens.settle(1500);
        Activity set = Screens.next();
        Screens.settle(2000);
        View v = set.getWindow().getDecorView();
        assertTrue(Screens.describe(set), Screens.describe(set).contains("可用库存: 0.80袋(40kg)    可用天数: 4.00天     采购上限: 9.20袋(460kg)"));
        // a minimum above the maximum: the screen's own message, nothing sent
        Screens.type(v, "stock_min", "600");
        Screens.tap(Screens.find(v, "save"));
        Screens.settle(500);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最低库存数量不大于最高库存数量"));
        assertNull(Running.last("Save_KuCunYuJing"));
        Screens.type(v, "stock_min", "150");
        Screens.tap(Screens.find(v, "save"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Save_KuCunYuJing").params();
        assertEquals("150", sent.get("mincount"));
        assertEquals("1", sent.get("minflag"));
        assertEquals("50", sent.get("maxdays"));
        // the next read of the list (pulled down) shows the new minimum
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        shown = Screens.describe(Screens.row(area, "预警白砂糖"));
        assertTrue(shown, shown.contains("textView4 \"150\"\n"));
    }
}
