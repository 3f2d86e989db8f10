package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 田业务's customer 田家超市 in 李内勤's 销售开单: 20 箱 矿泉水 on its line, the line held down opens its 优惠 screen with the
 * promotion limits and gift rule of 饮料 (getGuiZe, seed/field.sql), gifts beyond them refused, and a promotion gift checked
 * against the salesman's last 90 days of the product (getSalesInfoForThreeMonths).
 */
@RunWith(BackendRunner.class)
public class ActivityProductYouHuiTest {
    @Test
    public void promotionWithinTheRules() throws Exception {
        View root = open().getWindow().getDecorView();
        assertEquals("一次满2箱送1箱", text(root, "text15"));
        assertEquals("数量上限:10件,仅限3次销售,", text(root, "text17"));
        String left = text(root, "text16"); // what the rule still gives: 72 瓶 of the 240

        Screens.type(root, "edit4", "7"); // 公司赠送客户 7 箱 = 84 瓶
        assertTrue(shown().contains("赠送数量超过公司可赠送上限数量,请重新输入"));
        assertEquals("", text(root, "edit4"));
        assertEquals(left, text(root, "text16"));
        Screens.type(root, "edit6", "11"); // a promotion above the customer's 10
        assertTrue(shown().contains("赠送客户超过上限数量"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier("cancel", "id", RuntimeEnvironment.getApplication().getPackageName())));

        Screens.type(root, "edit6", "2");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);
        assertTrue(shown(), shown().contains("90天内田业务该产品共销售厂价400元，促销赠送厂价40元，赠送1个客户，返单1个客户"));
        assertEquals("3501", Running.last("getSalesInfoForThreeMonths").params().get("ywyid"));
    }

    /** A price of a lone decimal point, which the price field's keys allow, empties the other price field. */
    @Test
    public void aLonePointInThePrice() throws Exception {
        View root = open().getWindow().getDecorView();
        Screens.type(root, "edit8", ".");
        assertEquals("", text(root, "edit9"));
    }

    /** 3 箱 with 2 of them 破损补发, the line then cut to 1 箱 in its count popup: the 补发 shrinks, the line's money stays positive. */
    @Test
    public void aLineCutBelowItsReplacements() throws Exception {
        Activity select = select("3");
        View root = hold(select).getWindow().getDecorView();
        Screens.type(root, "edit1", "2");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1000);
        View line = Screens.row(select.getWindow().getDecorView(), "矿泉水 550ml");
        Screens.tap(Screens.find(line, "countLayout"));
        View count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(count, "minPrice", "1");
        Screens.tap(Screens.find(count, "save"));
        line = Screens.row(select.getWindow().getDecorView(), "矿泉水 550ml");
        assertEquals("1", text(line, "countText"));
        assertFalse(text(line, "totalText"), text(line, "totalText").contains("-"));
    }

    /** 李内勤's 销售内勤 "+" 销售开单 → 田家超市 (asked of the server with 搜索): 20 箱 矿泉水 on its line, the line held down. */
    private static Activity open() throws Exception {
        return hold(select("20"));
    }

    /** 李内勤's 销售内勤 "+" 销售开单 → 田家超市: the screen with boxes 箱 矿泉水 on its line. */
    private static Activity select(String boxes) throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        Accounts.pick("销售开单");
        View kaidan = Screens.next().getWindow().getDecorView();
        Screens.settle(2000);
        if (!Screens.find(kaidan, "searchview").isShown()) Screens.tap(Screens.find(kaidan, "imgSearch"));
        Screens.type(kaidan, "searchEdit", "田家超市");
        Screens.tap(Screens.find(kaidan, "search"));
        Screens.settle(2000);
        Screens.tap(Screens.row(Screens.find(kaidan, "recy"), "田家超市"));
        Activity select = Screens.next();
        Screens.settle(2500);
        View line = Screens.row(select.getWindow().getDecorView(), "矿泉水 550ml");
        Screens.tap(Screens.find(line, "addImg"));
        Screens.tap(Screens.find(line, "countLayout"));
        View count = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(count, "minPrice", boxes);
        Screens.tap(Screens.find(count, "save"));
        line = Screens.row(select.getWindow().getDecorView(), "矿泉水 550ml");
        assertEquals(boxes, text(line, "countText"));
        return select;
    }

    /** The line held down: its 优惠 screen. */
    private static Activity hold(Activity select) throws Exception {
        View line = Screens.row(select.getWindow().getDecorView(), "矿泉水 550ml");
        line.performLongClick();
        Activity a = Screens.next();
        Screens.settle(1500);
        return a;
    }

    private static String text(View root, String id) {
        return ((android.widget.TextView) Screens.find(root, id)).getText().toString();
    }

    private static String shown() {
        return Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
