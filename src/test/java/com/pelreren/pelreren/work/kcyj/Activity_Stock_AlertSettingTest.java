package com.pelreren.pelreren.work.kcyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDaysTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/** Legacy 库存预警 of 赵仓管: the raw materials with stock, levels and their flags; 预警柠檬浆's row tapped, its minimum set,
 * and 查看已预警物料's 物料预警 lists it and counts it in its dot. */
@RunWith(BackendRunner.class)
public class Activity_Stock_AlertSettingTest {

    @Test
    public void levelsShowAndSave() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        View area = rawMaterials(hub);
        View row = Screens.row(area, "预警白砂糖");
        String shown = Screens.describe(row);
        // 40 kg in stock, 10 a day; levels set by hand (100 to 500), where 预警玉米淀粉's are computed
        assertTrue(shown, shown.contains("textView1 \"40kg\"\n") && shown.contains("textView4 \"100\"\n") && shown.contains("textView41 \"  手动\""));
        assertTrue(Screens.describe(Screens.row(area, "预警玉米淀粉")).contains("textView31 \"  自动\""));
        View alerted = materialAlerts(hub);
        int dot = Integer.parseInt(((TextView) Screens.find(alerted, "point5")).getText().toString());
        assertNull(Screens.describe(alerted), Screens.row(alerted, "预警柠檬浆"));
        Activity set = levels(area, "预警柠檬浆"); // no levels set yet: 12 bottles, 6 a day
        View v = set.getWindow().getDecorView();
        assertTrue(Screens.describe(set), Screens.describe(set).contains("可用库存: 1.00箱(12瓶)    可用天数: 2.00天     采购上限: 未设置"));
        manual(v);
        Screens.type(v, "stock_max", "120");
        // a minimum above the maximum: the screen's own message, nothing sent
        Screens.type(v, "stock_min", "600");
        Screens.tap(Screens.find(v, "save"));
        Screens.settle(500);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最低库存数量不大于最高库存数量"));
        assertNull(Running.last("Save_KuCunYuJing"));
        Screens.type(v, "stock_min", "50");
        Screens.tap(Screens.find(v, "save"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Save_KuCunYuJing").params();
        assertEquals("50", sent.get("mincount"));
        assertEquals("1", sent.get("minflag"));
        // 物料预警 now lists it (12 under 50), and its dot counts one more
        alerted = materialAlerts(hub);
        assertEquals(String.valueOf(dot + 1), ((TextView) Screens.find(alerted, "point5")).getText().toString());
        assertNotNull(Screens.describe(alerted), Screens.row(alerted, "预警柠檬浆"));
        // the next read of the list (pulled down) shows the new minimum
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        shown = Screens.describe(Screens.row(area, "预警柠檬浆"));
        assertTrue(shown, shown.contains("textView4 \"50\"\n"));
    }

    /** 预警柠檬浆 (12 瓶 a 箱), its minimum typed as 0.1 箱 on the right: the left shows 1.2 瓶, above a maximum of 1, and 保存
     * gives the screen's own message, nothing sent, rather than crashing on the comparison. */
    @Test
    public void aFractionalMinimumIsCompared() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        View area = rawMaterials(hub);
        View v = levels(area, "预警柠檬浆").getWindow().getDecorView();
        manual(v);
        Screens.type(v, "stock_max", "1");
        Screens.type(v, "stock_min_other", "0.1");
        assertEquals("1.2", ((TextView) Screens.find(v, "stock_min")).getText().toString());
        Screens.tap(Screens.find(v, "save"));
        Screens.settle(500);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("最低库存数量不大于最高库存数量"));
        assertNull(Running.last("Save_KuCunYuJing"));
    }

    /** A search typed on 库存预警's first tab and 原料 tapped before it runs: the screen stays, on 原料's list. */
    @Test
    public void aTabTappedWhileASearchWaitsStays() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000004");
        View v = hub.getWindow().getDecorView();
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        Screens.tap(Screens.find(v, "imgSearch"));
        EditText search = (EditText) WorkAreas.shown(v, "searchEdit", null);
        search.setText("预警"); // searched 400 ms after the last key
        Screens.tap(Screens.text(v, "原料"));
        Screens.settle(2000);
        assertNotNull(Screens.describe(hub), Screens.row(v, "预警白砂糖"));
    }

    /** 库存预警's area on its 原料 tab. */
    private static View rawMaterials(Activity_User_Work hub) throws Exception {
        Activity_User_WorkAreasTest.area(hub, "库存预警");
        View area = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f.isVisible()) area = f.getView();
        Screens.tap(Screens.text(area, "原料"));
        Screens.settle(2000);
        return area;
    }

    /** The levels screen of the area's row of that name. */
    private static Activity levels(View area, String name) throws Exception {
        Screens.tap(Screens.row(area, name));
        Screens.settle(1500);
        Activity set = Screens.next();
        Screens.settle(2000);
        return set;
    }

    /** Both levels' ways set to 以手动设置为准. */
    private static void manual(View v) {
        Screens.tap(Screens.find(v, "stock_min_type"));
        WorkAreas.pick("以手动设置为准");
        Screens.tap(Screens.find(v, "stock_max_type"));
        WorkAreas.pick("以手动设置为准");
    }

    /** The hub's "+" 查看已预警物料 → 物料预警 → 原料, its list loaded (刷新). */
    private static View materialAlerts(Activity_User_Work hub) throws Exception {
        View v = Activity_Setting_StoreDaysTest.plus(hub, "查看已预警物料").getWindow().getDecorView();
        Screens.tap(Screens.find(v, "text5"));
        Screens.tap(Screens.find(v, "text52"));
        Screens.tap(Screens.text(v, "刷新"));
        Screens.settle(2000);
        return v;
    }
}
