package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import android.support.v4.view.ViewPager;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * 李内勤's legacy 销售总监 "+" 查看销量, last month (seed/xszj.sql): the sales summed per salesman and per province.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_XiaoLiang_GroupingsTest {

    /** 查看销量's grouping opened on last month's page. */
    static Activity lastMonth(Activity all, String grouping) throws Exception {
        View entry = Screens.row(all.getWindow().getDecorView(), grouping);
        ListView menu = (ListView) entry.getParent();
        int at = menu.getPositionForView(entry);
        menu.performItemClick(entry, at, menu.getItemIdAtPosition(at));
        Activity by = Screens.next();
        Screens.settle(2000);
        ViewPager pager = (ViewPager) Screens.find(by.getWindow().getDecorView(), "vPager");
        if (pager != null) pager.setCurrentItem(11, true);
        Screens.settle(2500);
        return by;
    }

    @Test
    public void lastMonthsSalesByEachGrouping() throws Exception {
        Activity hub = WorkAreas.legacy("13900000002", "销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        com.pelreren.pelreren.Accounts.pick("查看销量");
        Activity all = Screens.next();
        Activity by = lastMonth(all, "按销售经理/业务员查看销量");
        assertNotNull(Screens.describe(by), Screens.text(Screens.row(by.getWindow().getDecorView(), "销量:770元"), "李内勤"));
        by.finish();
        by = lastMonth(all, "按区域查看销量");
        View province = Screens.row(by.getWindow().getDecorView(), "销量:770元");
        assertNotNull(Screens.describe(by), Screens.text(province, "广东省"));
        assertNotNull(Screens.text(province, "业务员1人:李内勤"));
        assertNotNull(Screens.text(by.getWindow().getDecorView(), "总销量:770元"));
    }
}
