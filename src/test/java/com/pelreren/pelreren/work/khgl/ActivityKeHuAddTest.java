package com.pelreren.pelreren.work.khgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Running;

/** 孙业务's main screen: "+" 创建新客户 → ActivityKeHuAdd; the new customer shows in 客户. */
@RunWith(BackendRunner.class)
public class ActivityKeHuAddTest {
    @Test
    public void newCustomerShowsInTheCustomerList() throws Exception {
        Running.get();
        Activity main = Accounts.current("13900000006", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "imgRight"));
        Accounts.pick("创建新客户");
        Activity add = Screens.next();
        Screens.settle(1500);
        View root = add.getWindow().getDecorView();
        Backend.Request sent = Running.last("editCustomer");
        Screens.type(root, "edit2", "河畔小卖部");
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(add).contains("请填写客户电话"));
        assertSame(sent, Running.last("editCustomer")); // nothing sent
        ShadowDialog.getLatestDialog().dismiss();
        EditText phone = (EditText) Screens.find(Screens.find(root, "recy"), "edit1");
        phone.requestFocus();
        phone.setText("13700000009");
        Screens.find(root, "edit3").requestFocus(); // on to the next field
        View address = Screens.find(root, "recy3");
        for (String[] step : new String[][] {{"text2", "广东省"}, {"text3", "广州市"}, {"text4", "天河区"}, {"text5", "河畔小卖部\t\t13700000009"}}) {
            Screens.tap(Screens.find(address, step[0]));
            Screens.settle(500);
            Accounts.pick(step[1]);
        }
        Screens.tap(Screens.find(root, "save")); // the first touch only focuses 保存 (focusable in touch mode since the first save)
        Screens.tap(Screens.find(root, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("13700000009", Running.last("editCustomer").params().get("mobile"));
        // its delivery address has an id, which a legacy order of it names (wldzid)
        assertEquals("1", Running.get().query("select detail_wuliu ->> '$[0].id' as id from Db_KeHu where mobile = '13700000009'").get(0).get("id"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "search")); // the 客户 tab's next read
        Screens.settle(2000);
        View row = Screens.row(main.getWindow().getDecorView(), "河畔小卖部"); // scrolled to, as customers other tests add come first
        assertTrue(Screens.describe(main), row != null && Screens.describe(row).contains("广东省广州市天河区"));
    }
}
