package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.eadapter.Entity_KaiDanChanPin;
import com.pelreren.pelreren.entity.eadapter.Entity_User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 田业务's order line of 20 箱 矿泉水 for 田家超市, opened as 开单's product list opens its 优惠 screen (job 26): the
 * promotion limits and gift rule of 饮料 (getGuiZe, seed/field.sql), gifts beyond them refused, and a promotion gift
 * checked against his last 90 days of the product (getSalesInfoForThreeMonths).
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ActivityProductYouHuiTest {
    @Test
    public void promotionWithinTheRules() throws Exception {
        Running.get();
        Accounts.current("13900003501", "888888");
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

    private static Activity open() throws Exception {
        Db_KeHu shop = new Db_KeHu();
        shop.setCustomerid(3501L);
        shop.setCustomername("田家超市");
        Db_User me = new Db_User();
        me.setUserid(3501L);
        me.setUsername("田业务");
        Entity_User kehu = new Entity_User();
        kehu.setDb_keHu(shop);
        kehu.setDb_user(me);
        Db_Product water = new Db_Product();
        water.setId(1L);
        water.setName("矿泉水 550ml");
        water.setUnit1("瓶");
        water.setUnit4("箱");
        water.setCount("12");
        Entity_KaiDanChanPin line = new Entity_KaiDanChanPin();
        line.setDb_product(water);
        line.setUnitype("2");
        line.setSelectCount("20");
        line.setXsprice1("2");
        line.setXsprice2("24");
        line.setGuige("瓶x12瓶/箱");
        Intent it = new Intent(RuntimeEnvironment.getApplication(), ActivityProductYouHui.class)
                .putExtra("product", line).putExtra("kehu", kehu).putExtra("src", "kaidan").putExtra("pos", "0");
        Activity a = Screens.open(it);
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
