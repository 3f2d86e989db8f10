package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 我的 → 工作 → 销售内勤 (Fragment_OfficeWork): 待审核's 通过 approves an order (备货中 on the stand-in), a void needs a reason; the area's search bar finds orders on the tabs of local orders. */
@RunWith(BackendRunner.class)
public class Fragment_OfficeWorkTest {

    /** 李内勤 logs in and opens 我的 → 工作, on 销售内勤 (his first area). */
    private static Activity hub() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        return hub;
    }

    @Test
    public void approvedOrderMovesToPreparingAndVoidNeedsAReason() throws Exception {
        Activity hub = hub();
        View root = hub.getWindow().getDecorView();

        // a blank reason for a void is refused by the code, and nothing is sent
        View dropBtn = Screens.find(Screens.row(root, "XS202612020902"), "dropBtn");
        Screens.scrollTo(dropBtn); // the row's buttons stand below its order
        Screens.tap(dropBtn);
        View why = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(why, "edit", " "); // 发送 shows once something is typed
        Screens.tap(Screens.find(why, "btn_send"));
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(Screens.describe(refused.getWindow().getDecorView()).contains("\"请输入作废原因\""));
        refused.dismiss();
        assertEquals(null, Running.last("Save_zuofei_new"));

        View jieSuanBtn = Screens.find(Screens.row(root, "XS202612020905"), "jieSuanBtn");
        Screens.scrollTo(jieSuanBtn); // the row's buttons stand below its order
        Screens.tap(jieSuanBtn);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("李内勤", Running.last("Save_Tongguo_New").params().get("currentusername"));
        assertEquals("0", Running.get().query("select stateint from Db_XsOrder where id = 905").get(0).get("stateint"));
        assertFalse(Screens.describe(hub), Screens.describe(hub).contains("XS202612020905"));
    }

    @Test
    public void theSearchBarFindsOrdersByNumberAndCustomer() throws Exception {
        Activity hub = hub();
        View root = hub.getWindow().getDecorView();

        Screens.type(root, "searchEdit", "202612020902"); // 待审核, the first tab: its local search takes digits as an order number
        Screens.tap(Screens.find(root, "search"));
        Screens.settle(1500);
        assertTrue(Screens.describe(hub), Screens.row(root, "XS202612020902") != null);
        assertEquals(null, Screens.row(root, "XS202612020901"));

        View all = Screens.text(root, "全部");
        Screens.scrollTo(all);
        Screens.tap(all);
        Screens.settle(3000);
        Screens.type(root, "searchEdit", "城东超市");
        Screens.tap(Screens.find(root, "search"));
        Screens.settle(1500);
        assertTrue(Screens.describe(hub), Screens.row(root, "XS202612020902") != null);
        assertEquals(null, Screens.row(root, "XS202612020901")); // 城西便利店's
    }
}
