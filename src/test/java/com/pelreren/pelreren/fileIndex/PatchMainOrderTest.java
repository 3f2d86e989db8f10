package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/** Salesman 孙业务 (role 6): the main screen's 订单 tab (PatchMainOrder) → 全部 lists his own orders only. */
@RunWith(BackendRunner.class)
public class PatchMainOrderTest {

    @Test
    public void theOrdersTabListsTheSalesmansOwnOrders() throws Exception {
        Running.get();
        Activity index = Accounts.current("13900000006", WorkAreas.password("13900000006"));
        View root = index.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "radio_button1"));
        Screens.settle(2000);
        Screens.tap(Screens.text(root, "全部"));
        Screens.settle(2500);
        String shown = Screens.describe(index);
        assertTrue(shown, Screens.row(root, "XS202612033601") != null && shown.contains("\"代收未到\""));
        assertTrue(shown, !shown.contains("XS202612033603")); // 李内勤's
    }
}
