package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ByProductTypeOrderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * 销总监's legacy 销售内勤 "+" 销售开单 for 示范超市 (seed/sales2.sql): a line of 示范咖啡 held down shows its gift rule
 * (Find_ProductYouhui: its category's 一次满10件送1件); 规则编辑 (Activity_Product_Guize) refuses a save with no kind
 * chosen, then sends 累计满20件送2件 as the product's own rule, which awaits approval: 规则编辑 is then refused.
 */
@RunWith(BackendRunner.class)
public class Activity_Product_GuizeTest {

    /** The order line's 产品 screen (Activity_Order_Product_Change) of 示范咖啡, held down after one is added. */
    private static Activity change(View order) throws Exception {
        View coffee = Screens.row(order, "示范咖啡");
        if (Screens.text(coffee, "1瓶共10元") == null) Screens.find(coffee, "addImg").performClick();
        Screens.settle(300);
        Screens.find(Screens.row(order, "示范咖啡"), "infoLayout").performLongClick();
        Screens.settle(1500);
        return Screens.next();
    }

    @Test
    public void aProductsGiftRuleIsShownAndKept() throws Exception {
        Activity hub = Activity_XiaoLiang_ByProductTypeOrderTest.hub("销售内勤");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("销售开单");
        Activity customers = Screens.next();
        Screens.settle(3000);
        ListView list = (ListView) Screens.find(customers.getWindow().getDecorView(), "listView");
        View row = Screens.row(customers.getWindow().getDecorView(), "示范超市");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Screens.settle(1000);
        Activity order = Screens.next();
        Screens.settle(3000);
        Activity line = change(order.getWindow().getDecorView());
        View root = line.getWindow().getDecorView();
        assertEquals(Screens.describe(line), "一次满10件送1件", Activity_Order_XiaoShouKaiDanTest.text(root, "text12"));

        Screens.scrollTo(Screens.find(root, "text11"));

        Screens.tap(Screens.find(root, "text11"));
        Activity rule = Screens.next();
        Screens.settle(1500);
        View form = rule.getWindow().getDecorView();
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        assertEquals("请至少选择一项", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_Product"));
        Screens.find(form, "zengSongLeiBox").performClick();
        Screens.scrollTo(Screens.find(form, "zengSongLeiCount1"));
        Screens.tap(Screens.find(form, "zengSongLeiCount1"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "count1", "20");
        Screens.type(pop, "count2", "2");
        Screens.tap(Screens.find(pop, "save"));
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        Screens.settle(1500);
        assertEquals("2", Running.last("Save_Product").params().get("stype"));
        shadowOf(line).receiveResult(rule.getIntent(), shadowOf(rule).getResultCode(), shadowOf(rule).getResultIntent());
        Screens.settle(1000);
        assertTrue(Screens.describe(root), Screens.find(root, "text14").isShown());
        Screens.scrollTo(Screens.find(root, "text11"));
        Screens.tap(Screens.find(root, "text11"));
        assertEquals("公司赠送规则有编辑内容正在审核，审核通过后才可编辑。",
                Activity_Order_XiaoShouKaiDanTest.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "tv_content"));
    }
}
