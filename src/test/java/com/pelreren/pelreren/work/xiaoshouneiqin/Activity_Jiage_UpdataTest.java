package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_Jiage_Updata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 李内勤's legacy 销售开单 for 图表商行 (seed/charts.sql): a long press on a line not yet ordered → 手动修改价格跟踪; a change
 * without a summary is refused; 2 a bottle, 24 a case is kept as the customer's price of 莲湖矿泉水.
 */
@RunWith(BackendRunner.class)
public class Activity_Jiage_UpdataTest {
    @Test
    public void aCustomersPriceIsChanged() throws Exception {
        Activity order = Activity_Order_XiaoShouKaiDanTest.openOrder("图表商行");
        View root = order.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "imgSearch"));
        Screens.type(root, "searchEdit", "莲湖");
        Screens.settle(1500);
        View water = Screens.row(root, "莲湖矿泉水 550ml");
        Screens.find(water, "infoLayout").performLongClick();
        Accounts.pick("手动修改价格跟踪");
        Activity price = Screens.next();
        assertTrue(String.valueOf(price), price instanceof Activity_Jiage_Updata);
        View form = price.getWindow().getDecorView();
        Screens.type(form, "priceEdit", "2");
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入修改摘要"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(form, "contentEve", "客户议价");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        String kept = String.valueOf(Running.get().query("select detail_price_info from Db_KeHu where customerid = 4801").get(0).get("detail_price_info"));
        assertTrue(kept, kept.contains("\"xsprice1\":\"2\"") && kept.contains("\"xsprice2\":\"24\""));
    }

    /** A second decimal point clears a price field; the two fields then still follow each other once, keeping what is typed. */
    @Test
    public void aPriceTypedAfterAClearedOneStays() throws Exception {
        View root = Activity_Order_XiaoShouKaiDanTest.openOrder("图表商行").getWindow().getDecorView();
        Screens.tap(Screens.find(root, "imgSearch"));
        Screens.type(root, "searchEdit", "莲湖");
        Screens.settle(1500);
        Screens.find(Screens.row(root, "莲湖矿泉水 550ml"), "infoLayout").performLongClick();
        Accounts.pick("手动修改价格跟踪");
        View form = Screens.next().getWindow().getDecorView();
        Screens.type(form, "priceMaxEdit", "2..");
        Screens.type(form, "priceMaxEdit", "25");
        assertEquals("25", ((EditText) Screens.find(form, "priceMaxEdit")).getText().toString());
        Screens.type(form, "priceEdit", "2..");
        Screens.type(form, "priceEdit", "3");
        assertEquals("3", ((EditText) Screens.find(form, "priceEdit")).getText().toString());
        assertEquals("36", ((EditText) Screens.find(form, "priceMaxEdit")).getText().toString());
    }
}
