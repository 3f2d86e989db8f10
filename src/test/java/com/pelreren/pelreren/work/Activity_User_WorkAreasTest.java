package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Legacy work hub: each area's first screen, pulled down where it loads on a pull, shows its seeded rows. */
@RunWith(BackendRunner.class)
public class Activity_User_WorkAreasTest {

    @Test
    public void areasShowTheirRows() throws Exception {
        Activity_User_Work hub = hub("13900000020");
        // each area's first screen with a seeded row: the field place awaiting approval, the stocked goods (in id order,
        // so the first on screen), the goods with a bill of materials, the production plan, the hygiene group, the purchase cost, the salesmen only (type 14)
        String[][] areas = {{"外勤管理", "城西仓库"}, {"库存盘点", "矿泉水 550ml"}, {"BOM管理", "矿泉水 550ml"},
                {"车间主任", "SC202612010001"}, {"卫生考核", "生产车间组"}, {"成本管理", "采购成本单价:"}, {"业务考勤", "孙业务"}};
        for (String[] a : areas) {
            String shown = area(hub, a[0]);
            assertTrue(a[0] + "\n" + shown, shown.contains(a[1]) || Screens.row(hub.getWindow().getDecorView(), a[1]) != null); // a row below the fold is scrolled to
        }
        assertFalse(area(hub, "业务考勤").contains("冯主管"));
    }

    /** A post that Gen B adds (简物流's 24 物流往来) is named, and his hub opens on it. */
    @Test
    public void aGenBPostIsNamed() throws Exception {
        Activity_User_Work hub = hub("10000000002", "5101");
        assertEquals("物流往来", ((TextView) Screens.find(hub.getWindow().getDecorView(), "titleName")).getText().toString());
    }

    /** The legacy work hub of the user, reached from the start: 我的 → 工作. */
    public static Activity_User_Work hub(String mobile) throws Exception {
        return hub(mobile, "1");
    }

    /** The same for a user of another company. */
    public static Activity_User_Work hub(String mobile, String companyid) throws Exception {
        backend.Running.get();
        Activity main = Screens.legacyStart(mobile, WorkAreas.password(mobile), companyid);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        return hub;
    }

    /** Opens the area of the title pop-up, pulls its lists down and describes what it shows. */
    public static String area(Activity_User_Work hub, String name) throws Exception {
        TextView title = (TextView) Screens.find(hub.getWindow().getDecorView(), "titleName");
        Screens.tap(title);
        GridView grid = (GridView) Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if (((com.pelreren.pelreren.entity.Entity_Work) grid.getItemAtPosition(i)).getName().equals(name)) { // a cell below the fold is not laid out yet
                WorkAreas.tap(grid, i);
                break;
            }
        }
        Screens.settle(1500);
        View shown = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f.isVisible()) shown = f.getView();
        pull(shown);
        Screens.settle(2000);
        return Screens.describe(shown);
    }

    /** Pulls down every shown SwipeRefreshLayout, as a finger does (its refresh listener). */
    public static void pull(View v) throws Exception {
        if (v instanceof SwipeRefreshLayout && v.isShown()) {
            Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
            f.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) f.get(v)).onRefresh();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pull(((ViewGroup) v).getChildAt(i));
        }
    }
}
