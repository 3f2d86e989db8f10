package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Running;

/**
 * 李内勤's legacy 销售总监 "+" 查看销量 → 按客户查看销量, last month: the orders the log-in's sync keeps (seed/xszj.sql)
 * summed per customer on the phone, the customers' details fetched for the rows (GetCacheInfo_Kehu).
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_XiaoLiang_InfoAllTest {

    @Test
    public void lastMonthsSalesByCustomer() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "titleName"));
        GridView grid = (GridView) Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if ("销售总监".equals(((TextView) Screens.find(grid.getChildAt(i), "name")).getText().toString())) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        Screens.settle(1500);
        Screens.tap(Screens.find(root, "img_add"));
        com.pelreren.pelreren.Accounts.pick("查看销量");
        Activity all = Screens.next();
        View entry = Screens.row(all.getWindow().getDecorView(), "按客户查看销量");
        ListView menu = (ListView) entry.getParent();
        int at = menu.getPositionForView(entry);
        menu.performItemClick(entry, at, menu.getItemIdAtPosition(at));
        Activity byClient = Screens.next();
        Screens.settle(2000);
        ((ViewPager) Screens.find(byClient.getWindow().getDecorView(), "vPager")).setCurrentItem(11, true);
        Screens.settle(3000);
        View list = Screens.row(byClient.getWindow().getDecorView(), "销量:500元");
        assertNotNull(Screens.describe(byClient), list);
        assertNotNull(Screens.text(list, "星辰便利店"));
        assertNotNull(Screens.text(Screens.row(byClient.getWindow().getDecorView(), "销量:270元"), "星辰超市"));
    }
}
