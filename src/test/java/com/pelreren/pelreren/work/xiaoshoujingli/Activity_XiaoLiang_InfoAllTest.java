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


/**
 * 李内勤's legacy 销售总监 "+" 查看销量 → 按客户查看销量, last month: the orders the log-in's sync keeps (seed/xszj.sql)
 * summed per customer on the phone, the customers' details fetched for the rows (GetCacheInfo_Kehu).
 */
@RunWith(BackendRunner.class)
public class Activity_XiaoLiang_InfoAllTest {

    @Test
    public void lastMonthsSalesByCustomer() throws Exception {
        Activity hub = WorkAreas.legacy("13900000002", "销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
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

    /**
     * 孙业务 (role 6) → 客户 "+" 查看我的客户销量, this month: his orders shipped with the money to come by the carrier (14 代收未到)
     * count as sold, 城东超市's XS202612033601 and 城西便利店's XS202612020904 among them.
     */
    @Test
    public void myCustomersSalesCountOrdersShippedCashOnDelivery() throws Exception {
        Activity main = Screens.legacyLogIn("13900000006", "888888");
        Screens.settle(2000);
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "img_add"));
        com.pelreren.pelreren.Accounts.pick("查看我的客户销量");
        Activity sales = Screens.next();
        Screens.settle(3000);
        View root = sales.getWindow().getDecorView();
        assertNotNull(Screens.describe(sales), Screens.row(root, "城东超市"));
        assertNotNull(Screens.describe(sales), Screens.row(root, "城西便利店"));
    }
}
