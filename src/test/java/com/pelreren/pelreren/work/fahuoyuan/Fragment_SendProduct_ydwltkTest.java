package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** 发货员 "+" 原单返货 (legacy): an order whose stock is picked is taken for shipping (已领货); one another shipper took meanwhile
 * is refused and stays listed. */
@RunWith(BackendRunner.class)
public class Fragment_SendProduct_ydwltkTest {

    @Test
    public void aPickedOrderIsTakenForShipping() throws Exception {
        Running.get().exec("update Db_XsOrder set stateint = '1' where id in (4101, 4102)"); // picked, as seeded (other tests take them)
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        // as Fragment_SendPerson opens it for the "+" item 原单返货, which no menu offers
        Activity back = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_Tuiku_Fragment.class).putExtra("src", "1"));
        Screens.settle(2500);
        View list = back.getWindow().getDecorView();
        assertFalse(Screens.describe(back), Screens.find(list, "layout").isShown() || Screens.find(list, "save").isShown()); // no tabs, no 提货
        Screens.type(list, "searchEdit", "XS2026121041"); // the list is read on a search or a pull
        Screens.tap(Screens.find(list, "search"));
        Screens.settle(2000);

        // taken by another shipper since the list was read: the stand-in refuses it, the screen says so and keeps the row
        Running.get().exec("update Db_XsOrder set stateint = '3' where id = 4102");
        take(list, "XS202612104102");
        assertEquals("该订单不是已完成备货订单", ShadowToast.getTextOfLatestToast());
        assertNotNull(Screens.row(list, "单号: XS202612104102"));

        take(list, "XS202612104101");
        assertEquals("{stateint=3, takecheckusername=赵仓管}",
                Running.get().query("select stateint, takecheckusername from Db_XsOrder where id = 4101").get(0).toString());
        assertFalse(Screens.describe(back), Screens.describe(back).contains("XS202612104101"));
    }

    private static void take(View list, String num) throws Exception {
        View row = Screens.row(list, "单号: " + num);
        assertNotNull(Screens.describe(list), row);
        Screens.tap(WorkAreas.shown(row, "sendBtn", "已领货"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
    }
}
