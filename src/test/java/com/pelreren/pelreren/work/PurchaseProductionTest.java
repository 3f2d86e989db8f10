package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Purchasing and production, second part (jobs 46, 47, 49), on rows of seed/purch2.sql. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h2400dp")
public class PurchaseProductionTest {

    /** Types count into the count dialog the form shows and sends it. */
    private static void count(Activity form, String count) {
        Screens.settle(300);
        View edit = ((android.app.DialogFragment) form.getFragmentManager().findFragmentByTag("dialog")).getView();
        Screens.type(edit, "edit", count);
        Screens.tap(Screens.find(edit, "btnSend"));
        Screens.settle(300);
    }

    /**
     * Job 49: 车间主任 → 生产中 → SC202612150001 交库: 30 瓶 would need 7.5 L of the 7 L issued and is refused; 24 瓶 need 6 L,
     * leave 1 L, and the plan goes to stock.
     */
    @Test
    public void planHandedInToStock() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "车间主任");
        Screens.tap(Screens.text(hub.getWindow().getDecorView(), "生产中"));
        Screens.settle(2000);
        View plan = Screens.row(hub.getWindow().getDecorView(), "单号: SC202612150001");
        Screens.tap(Screens.find(plan, "ruKuBtn"));
        Screens.settle(1000);
        Activity form = Screens.next();
        View root = form.getWindow().getDecorView();
        String shown = Screens.describe(form);
        assertTrue(shown, shown.contains("需使用:6L") && shown.contains("备料剩余:1L"));
        Screens.tap(Screens.text(root, "24")); // 实际产出数量
        count(form, "30");
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("备料不足以产出30"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.text(root, "30"));
        count(form, "24");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(2000);
        assertTrue(form.isFinishing());
        String wuliao = (String) Running.get().query("select product_detail_wuliao from Db_Cgd where id = 3801 and scstate = '4'")
                .get(0).get("product_detail_wuliao");
        assertTrue(wuliao, wuliao.contains("2101_24") && wuliao.contains("2101_2102_1_0_6"));
    }
}
