package com.pelreren.pelreren.work.kj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.filelogin.ActivityLogin;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 史会计 (13800000006 in company 6001; 会计 and 成品往来): a supplier's review orders (ActivityGysShenHe). */
@RunWith(BackendRunner.class)
public class SupplierReviewTest {

    /**
     * 成品往来 → 青禾农场 → 其他往来 → "+" 查看审核单: its 供应商优惠 of 60 awaits the accountant under 全部, not under 批准; passed in
     * 待办 → 会计, it leaves that awaiting list and shows 已批准.
     */
    @Test
    public void supplierDiscountApprovedLeavesTheAwaitingList() throws Exception {
        Running.get();
        // 13800000006 is also 甘出纳's mobile in company 5951: the user picks 史账示范有限公司 among the mobile's companies
        Activity login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        Screens.type(login.getWindow().getDecorView(), "account", "13800000006");
        Screens.type(login.getWindow().getDecorView(), "password", WorkAreas.password("13800000006"));
        Screens.tap(Screens.find(login.getWindow().getDecorView(), "btnlogin"));
        Screens.settle(2000);
        Activity companies = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(companies.getWindow().getDecorView(), "史账示范有限公司"));
        Screens.tap(Screens.find(companies.getWindow().getDecorView(), "save"));
        Screens.settle(2000);
        Activity index = Screens.next();
        Screens.settle(1500);
        View i = index.getWindow().getDecorView();
        Screens.tap(Screens.find(i, "radio_button2"));
        Screens.tap(Screens.find(i, "workLayout"));
        Activity work = Screens.next();
        Screens.settle(1500);
        WorkAreas.choose(work, "成品往来");
        Screens.tap(Screens.row(work.getWindow().getDecorView(), "青禾农场"));
        Activity see = Screens.next();
        Screens.settle(1500);
        View s = see.getWindow().getDecorView();
        Screens.tap(Screens.text(s, "其他往来"));
        Screens.settle(1500);
        Screens.tap(Screens.find(s, "img_add"));
        Accounts.pick("查看审核单");
        Activity review = Screens.next();
        Screens.settle(1500);
        View r = review.getWindow().getDecorView();
        assertTrue(Screens.describe(review), Screens.describe(Screens.row(r, "青禾农场增加60元")).contains("会计待审核"));
        Screens.tap(Screens.text(r, "批准"));
        Screens.settle(1500);
        assertNull(Screens.describe(review), Screens.row(r, "青禾农场增加60元"));
        // 待办 → 会计: the accountant passes it; it leaves her awaiting list and shows under 批准
        passAsAccountant(i, "青禾农场增加60元");
        assertEquals("100", Running.get().query("select state_shenhe from Db_ShenHeOrder where id = 6001").get(0).get("state_shenhe"));
        assertNull(Screens.describe(index), Screens.row(i, "青禾农场增加60元"));
        assertTrue(Screens.describe(review), Screens.describe(Screens.row(r, "青禾农场增加60元")).contains("已批准"));
    }

    /** 待办 → 会计 on the main screen i: the request whose row shows text passed (通过, confirmed). */
    public static void passAsAccountant(View i, String text) {
        Screens.tap(Screens.find(i, "radio_button1"));
        Screens.settle(1500);
        Screens.tap(Screens.text(Screens.find(i, "hscrollview"), "会计"));
        Screens.settle(1500);
        Screens.tap(Screens.find(Screens.row(i, text), "leaveOk"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(1500);
    }
}
