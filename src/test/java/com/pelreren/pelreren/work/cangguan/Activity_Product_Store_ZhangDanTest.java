package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Legacy 仓管 "+" 仓库管理 → 账簿乌龙茶 → 库存账: this month's stock out (order XS20261201620101, 10 瓶) and in (30 瓶), and the order behind the out row. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_Product_Store_ZhangDanTest {

    @Test
    public void ledgerShowsTheMonthsMovements() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006201", "6201");
        Activity_User_WorkAreasTest.area(hub, "仓管");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (((TextView) menu.getChildAt(i).findViewById(R.id.name)).getText().toString().equals("仓库管理")) menu.performItemClick(menu.getChildAt(i), i, i);
        }
        Screens.settle(1500);
        Activity stores = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.row(stores.getWindow().getDecorView(), "账簿乌龙茶"));
        Screens.settle(1500);
        Activity ledger = Screens.next();
        Screens.settle(2000);
        View v = ledger.getWindow().getDecorView();
        // this month's totals (GetCacheInfo_Monthdzd_Productlibrary02) and its stock out
        String shown = Screens.describe(ledger);
        assertTrue(shown, shown.contains("本月 库存账") && shown.contains("本期入库:30瓶") && shown.contains("本期出库:10瓶")
                && shown.contains("期初:0瓶") && shown.contains("期末:20瓶"));
        View out = Screens.row(v, "单号:XS20261201620101");
        assertTrue(Screens.describe(out), Screens.describe(out).contains("出库:10瓶") && Screens.describe(out).contains("销售"));
        Screens.tap(Screens.find(v, "text52"));
        Screens.settle(1000);
        String in = Screens.describe(Screens.row(v, "单号:CG20261201620102"));
        assertTrue(in, in.contains("入库:30瓶") && in.contains("采购"));
        // the out row opens its order as the warehouse's 出库单
        Screens.tap(Screens.find(v, "text51"));
        Screens.settle(500);
        Screens.tap(Screens.row(v, "单号:XS20261201620101"));
        Screens.settle(1500);
        Activity order = Screens.next();
        Screens.settle(2000);
        shown = Screens.describe(Screens.row(order.getWindow().getDecorView(), "单号: XS20261201620101"));
        assertTrue(shown, shown.contains("出库单") && shown.contains("已发货") && shown.contains("开单人: 账仓管"));
    }
}
