package com.pelreren.pelreren.work;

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
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/** Legacy work hub: each area's first screen, pulled down where it loads on a pull, shows its seeded rows. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_User_WorkAreasTest {

    @Test
    public void areasShowTheirRows() throws Exception {
        backend.Running.get();
        Activity main = Screens.legacyStart(System.getProperty("u", "13900000020"), "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        for (String n : System.getProperty("areas", "外勤管理,库存盘点,BOM管理,车间主任,卫生考核,成本管理,业务考勤").split(",")) System.out.println("AREA " + n + ": " + area(hub, n));
    }

    /** Opens the area of the title pop-up, pulls its lists down and describes what it shows. */
    private static String area(Activity_User_Work hub, String name) throws Exception {
        TextView title = (TextView) Screens.find(hub.getWindow().getDecorView(), "titleName");
        Screens.tap(title);
        GridView grid = (GridView) Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if (((TextView) Screens.find(grid.getChildAt(i), "name")).getText().toString().equals(name)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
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
    private static void pull(View v) throws Exception {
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
