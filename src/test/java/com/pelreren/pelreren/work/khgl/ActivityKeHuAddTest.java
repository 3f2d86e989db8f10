package com.pelreren.pelreren.work.khgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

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
        Activity add = newCustomer(main);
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

    /** A phone typed into a row below the one removed, and not yet left, stays: the customer's own and 添加联系人's (ActivityLxr). */
    @Test
    public void aTypedPhoneOutlivesARemovedRow() throws Exception {
        Running.get();
        Activity main = Accounts.current("13900000006", "888888");
        Activity add = newCustomer(main);
        RecyclerView phones = (RecyclerView) Screens.find(add.getWindow().getDecorView(), "recy");
        typeBelowAndRemoveMiddle(phones, "13700000012", "13700000013");
        assertEquals("13700000013", phone(phones, 1).getText().toString());
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "layout2"));
        Activity lxr = Screens.next();
        View root = lxr.getWindow().getDecorView();
        Screens.type(root, "edit1", "王经理");
        typeBelowAndRemoveMiddle((RecyclerView) Screens.find(root, "recy"), "13700000021", "13700000023");
        Screens.tap(Screens.find(root, "text1"));
        assertTrue(Screens.describe(lxr), lxr.isFinishing());
        assertEquals("13700000021,13700000023", shadowOf(lxr).getResultIntent().getStringExtra("moblie"));
    }

    /** "+" 创建新客户: ActivityKeHuAdd. */
    private static Activity newCustomer(Activity main) throws Exception {
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "imgRight"));
        Accounts.pick("创建新客户");
        Activity add = Screens.next();
        Screens.settle(1500);
        return add;
    }

    /** Three phone rows (添加 twice), the first and last typed in, then the middle one removed while the last still has focus. */
    private static void typeBelowAndRemoveMiddle(RecyclerView rows, String first, String last) {
        for (int i = 0; i < 2; i++) {
            Screens.find(rows.getChildAt(0), "img1").performClick();
            Screens.settle(300);
        }
        phone(rows, 0).requestFocus();
        phone(rows, 0).setText(first);
        phone(rows, 2).requestFocus();
        phone(rows, 2).setText(last);
        Screens.find(rows.getChildAt(1), "img1").performClick();
        Screens.settle(300);
    }

    private static EditText phone(RecyclerView rows, int row) {
        return (EditText) Screens.find(rows.getChildAt(row), "edit1");
    }
}
