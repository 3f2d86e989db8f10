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

/** Legacy work hub of 钱主任 (posts 采购, 生产开单): each area's first screen shows its seeded order. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class Activity_User_WorkPurchaseTest {

    @Test
    public void purchaseAndProductionShowTheirOrders() throws Exception {
        Activity main = Screens.legacyLogIn("13900000005", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        // the purchase from 华南饮料厂 awaiting stock-in; the production plan awaiting its materials, 600 瓶 as 50箱
        String purchase = open(hub, "采购");
        assertTrue(purchase, purchase.contains("CG202612030001") && purchase.contains("华南饮料厂") && purchase.contains("待入库"));
        String production = open(hub, "生产开单");
        assertTrue(production, production.contains("SC202612010001") && production.contains("待领料") && production.contains("生产: 50箱"));
    }

    /** Picks the area in the title's pop-up, pulls its shown lists down and describes the area. */
    private static String open(Activity_User_Work hub, String name) throws Exception {
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "titleName"));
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
