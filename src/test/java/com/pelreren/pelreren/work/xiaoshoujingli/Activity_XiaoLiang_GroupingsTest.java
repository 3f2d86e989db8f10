package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.pelreren.pelreren.utils.time.WheelView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import backend.Running;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * 李内勤's legacy 销售总监 "+" 查看销量, last month (seed/xszj.sql): the sales summed per salesman and per province, and his
 * customers' sales summed by the server.
 */
@RunWith(BackendRunner.class)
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

    /**
     * The 客户 tab's 查看我的客户销量 (Activity_XiaoLiang_ClientHua with the salesman's id and name), last month: his customers'
     * sales summed by the server (Find_OrderMoneyByCustom) and a customer's long press → 查看全部产品销量 (FindProductByCustomerid).
     */
    @Test
    public void aSalesmansCustomersAndTheirProducts() throws Exception {
        Activity main = Screens.legacyLogIn("13900000002", "888888");
        Activity hua = Screens.open(new Intent(main, Activity_XiaoLiang_ClientHua.class).putExtra("id", "2").putExtra("name", "李内勤"));
        Screens.settle(2000);
        ((ViewPager) Screens.find(hua.getWindow().getDecorView(), "vPager")).setCurrentItem(11, true);
        Screens.settle(2500);
        View row = Screens.row(hua.getWindow().getDecorView(), "星辰便利店");
        assertNotNull(Screens.describe(hua), Screens.text(row, "500元"));
        assertNotNull(Screens.text(Screens.row(hua.getWindow().getDecorView(), "星辰超市"), "270元"));
        ListView list = (ListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0); // held down
        Screens.settle(500);
        WorkAreas.pick("查看全部产品销量");
        Activity products = Screens.next();
        Screens.settle(1500);
        View water = Screens.row(products.getWindow().getDecorView(), "矿泉水 550ml");
        assertNotNull(Screens.describe(products), Screens.text(water, "300元"));
        assertNotNull(Screens.text(Screens.row(products.getWindow().getDecorView(), "橙汁 1L"), "200元"));
    }

    /**
     * 公司促销或赠送厂价金额, 自定义: the end picked on 赠送给客户 (the 15th), then 赠送给业务员 opened: that tab asks for the
     * picked range too.
     */
    @Test
    public void theOtherGiftTabAsksForThePickedRange() throws Exception {
        Running.get();
        Activity main = Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity hua = Screens.open(new Intent(main, Activity_XiaoLiang_ZengSongHua.class).putExtra("src", "zidingyi").putExtra("ftype", "1"));
        Screens.settle(2000);
        View range = null;
        for (Fragment f : ((FragmentActivity) hua).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "zidingyi".equals(f.getArguments().getString("src"))) range = f.getView();
        }
        TextView end = (TextView) Screens.text(range, com.pelreren.pelreren.utils.Utils.getCurrentMonDay("end")); // the range's own, not its tab's
        Screens.tap(end);
        View picker = null;
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && Screens.find(d.getWindow().getDecorView(), "daywheel") != null) picker = d.getWindow().getDecorView();
        }
        ((WheelView) Screens.find(picker, "daywheel")).setCurrentItem(14);
        Screens.tap(Screens.find(picker, "ok"));
        Screens.settle(1500);
        Screens.tap(Screens.text(range, "赠送给业务员"));
        Screens.settle(1500);
        backend.Backend.Request asked = Running.last("Find_OrderMoneyByMoneyType");
        assertEquals("1", asked.params().get("type"));
        assertEquals(end.getText().toString(), asked.params().get("enddate"));
    }
}
