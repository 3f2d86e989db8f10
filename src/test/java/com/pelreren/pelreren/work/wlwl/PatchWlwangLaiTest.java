package com.pelreren.pelreren.work.wlwl;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Gen B 物流往来 of 简物流 (10000000002, post 24). */
@RunWith(BackendRunner.class)
public class PatchWlwangLaiTest {
    /** The carriers' accounts, those not yet held locally fetched by id: 长风物流's 900 collected less 360 freight; its 其他应付 list. */
    @Test
    public void carriersAccounts() throws Exception {
        Activity work = WorkAreas.open("10000000002", "物流往来");
        Screens.settle(1500);
        ViewGroup recy = (ViewGroup) WorkAreas.shown(work.getWindow().getDecorView(), "recy", null);
        View row = null;
        for (int i = 0; i < recy.getChildCount(); i++) if (Screens.describe(recy.getChildAt(i)).contains("长风物流")) row = recy.getChildAt(i);
        assertTrue(Screens.describe(work), row != null && Screens.describe(row).contains("期末应收:540元"));
        row.performLongClick();
        Screens.settle(500);
        WorkAreas.pick("其他应付");
        Activity other = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(other);
        assertTrue(shown, shown.contains("未结算的其他应付款") && shown.contains("单据:0张 未付金额:0元"));
    }
}
