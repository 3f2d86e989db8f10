package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** 陈出纳 in the legacy app: 我的 → 工作 → 出纳. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class CashierLegacyTest {

    static Activity cashier() throws Exception {
        Activity main = Screens.legacyLogIn("13900000040", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "titleName"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) Screens.find(pop.getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if ("出纳".equals(((TextView) Screens.find(grid.getChildAt(i), "name")).getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Screens.settle(2000);
        return hub;
    }

    /** The 出纳 screen's own tab showing text (not a text view of the page below it). */
    static View tab(View root, String text) {
        android.view.ViewGroup tabs = (android.view.ViewGroup) Screens.find(root, "receivable").getParent();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View v = tabs.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        }
        return null;
    }

    @Test
    public void receipt() throws Exception {
        Activity hub = cashier();
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "receivable"));
        Screens.tap(tab(root, "应收款"));
        Screens.settle(2000);
        System.out.println(Screens.describe(hub));
        android.widget.ListView list = (android.widget.ListView) Screens.find(root, "listView");
        for (int i = 0; i < list.getChildCount(); i++) System.out.println(i + " " + Screens.describe(list.getChildAt(i)));
    }
}
