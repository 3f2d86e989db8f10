package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/**
 * 销总监's legacy 销售总监 "+" 查看销量, this month (seed/sales2.sql, company 5801): the sales summed per product, per
 * category and per order.
 */
@RunWith(BackendRunner.class)
public class Activity_XiaoLiang_ByProductTypeOrderTest {

    /** 销总监's legacy work hub (company 5801) on the area: 我的 → 工作 → the title's area. */
    public static Activity hub(String area) throws Exception {
        Activity hub = com.pelreren.pelreren.work.Activity_User_WorkAreasTest.hub("13900005801", "5801");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "titleName"));
        GridView grid = (GridView) Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if (area.equals(((TextView) Screens.find(grid.getChildAt(i), "name")).getText().toString())) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        Screens.settle(1500);
        return hub;
    }

    /** 查看销量's grouping, opened on this month. */
    static Activity open(Activity all, String grouping) throws Exception {
        View entry = Screens.row(all.getWindow().getDecorView(), grouping);
        ListView menu = (ListView) entry.getParent();
        int at = menu.getPositionForView(entry);
        menu.performItemClick(entry, at, menu.getItemIdAtPosition(at));
        Activity by = Screens.next();
        Screens.settle(4000);
        return by;
    }

    @Test
    public void thisMonthsSalesByProductCategoryAndOrder() throws Exception {
        Activity hub = hub("销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("查看销量");
        Activity all = Screens.next();
        Activity by = open(all, "按产品查看销量");
        View root = by.getWindow().getDecorView();
        assertNotNull(Screens.describe(by), Screens.text(Screens.row(root, "示范绿茶"), "90元"));
        assertNotNull(Screens.text(Screens.row(root, "示范咖啡"), "80元"));
        assertNotNull(Screens.text(root, "总销量:190元"));
        by.finish();
        by = open(all, "按类别查看销量");
        root = by.getWindow().getDecorView();
        assertNotNull(Screens.describe(by), Screens.text(Screens.row(root, "示范饮品"), "销量:170元"));
        assertNotNull(Screens.text(Screens.row(root, "示范零食"), "销量:20元"));
        by.finish();
        by = open(all, "按订单查看销量");
        root = by.getWindow().getDecorView();
        assertNotNull(Screens.describe(by), Screens.text(root, "共3张单据\t\t\t\t总销量:190元"));
        assertNotNull(Screens.text(Screens.row(root, "示范商店"), "货款: 80元"));
    }

    /** A search on 按类别查看销量 loads the categories again: each is listed once, not added a second time. */
    @Test
    public void aSearchListsEachCategoryOnce() throws Exception {
        Activity hub = hub("销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("查看销量");
        Activity by = open(Screens.next(), "按类别查看销量");
        View page = null;
        for (Fragment f : ((FragmentActivity) by).getSupportFragmentManager().getFragments()) if (f.getUserVisibleHint()) page = f.getView();
        ListView list = (ListView) Screens.row(page, "示范饮品").getParent();
        int rows = list.getCount();
        if (!Screens.find(page, "search").isShown()) Screens.tap(Screens.find(by.getWindow().getDecorView(), "imgSearch"));
        Screens.type(page, "searchEdit", "示范");
        Screens.tap(Screens.find(page, "search"));
        Screens.settle(4000);
        assertEquals(Screens.describe(by), rows, list.getCount());
    }

    /** A search word takes the server's sums (Get_Product_DetailByIds with kw): only 示范咖啡's sales and total. */
    @Test
    public void aSearchedProductsSalesComeFromTheServer() throws Exception {
        Activity hub = hub("销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("查看销量");
        Activity by = open(Screens.next(), "按产品查看销量");
        View page = null;
        for (Fragment f : ((FragmentActivity) by).getSupportFragmentManager().getFragments()) if (f.getUserVisibleHint()) page = f.getView();
        if (!Screens.find(page, "search").isShown()) Screens.tap(Screens.find(by.getWindow().getDecorView(), "imgSearch")); // the search bar opens
        Screens.type(page, "searchEdit", "咖啡");
        Screens.tap(Screens.find(page, "search"));
        Screens.settle(3000);
        assertEquals("咖啡", Running.last("Get_Product_DetailByIds").params().get("kw"));
        assertNotNull(Screens.describe(by), Screens.text(Screens.row(page, "示范咖啡"), "80元"));
        assertNotNull(Screens.text(page, "总销量:80元"));
        assertNull(Screens.text(page, "示范绿茶"));
    }

    /** 订单销量 (Activity_XiaoLiang_ByOrder) on this month, over the orders the sync brings to the phone. */
    static Activity ordersByMonth() throws Exception {
        Activity hub = hub("销售总监");
        DataOrderAll_DataBase.getInstance(hub).xiaoshoudanSave();
        Screens.settle(3000);
        return Screens.open(new Intent(hub, Activity_XiaoLiang_ByOrder.class));
    }

    /** 订单销量 of this month, read from the phone's orders: tapping an order not yet read marks it read (Order_yidu). */
    @Test
    public void tappingAnUnreadOrderMarksItRead() throws Exception {
        Activity by = ordersByMonth();
        Screens.settle(3000);
        View row = Screens.row(by.getWindow().getDecorView(), "示范商店");
        assertNotNull(Screens.describe(by), row);
        ListView list = (ListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Screens.settle(1500);
        assertNotNull(Running.last("Order_yidu"));
    }

    /** 订单销量's custom range asks first whether to load (it may take minutes); confirming loads the range's orders. */
    @Test
    public void aConfirmedCustomRangeLoadsItsOrders() throws Exception {
        Activity by = ordersByMonth();
        Screens.settle(2000);
        ((ViewPager) Screens.find(by.getWindow().getDecorView(), "vPager")).setCurrentItem(25, false);
        Screens.settle(1500);
        View page = null;
        for (Fragment f : ((FragmentActivity) by).getSupportFragmentManager().getFragments()) if (f.getUserVisibleHint() && f.isResumed()) page = f.getView();
        Screens.tap(Screens.find(page, "refresh"));
        Screens.settle(3000);
        assertNotNull(Screens.describe(by), Screens.row(page, "示范商店"));
    }
}
