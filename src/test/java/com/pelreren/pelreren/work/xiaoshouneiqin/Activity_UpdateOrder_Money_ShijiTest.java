package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 修改实收款 (as 销售经理's order list opens it) of an order with 100 元 to collect. */
@RunWith(BackendRunner.class)
public class Activity_UpdateOrder_Money_ShijiTest {

    @Test
    public void aLonePointKeepsTheScreen() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Entity_Work order = new Entity_Work();
        order.setId("903");
        order.setYdk("100元");
        order.setHasread("");
        order.setSendtype("物流发货");
        Activity edit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_UpdateOrder_Money_Shiji.class)
                .putExtra("entity", order).putExtra("pos", "0"));
        View screen = edit.getWindow().getDecorView();
        Screens.type(screen, "edit1", ".");
        Screens.settle(300);
        assertFalse(Screens.describe(screen), Screens.find(screen, "layout").isShown()); // no 欠款 for no amount
        assertFalse(edit.isFinishing());
    }
}
