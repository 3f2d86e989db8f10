package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import backend.Running;

/** 修改订单 of 903 (seed/handle.sql, 抹零到1元整 here): a new price of its 苏打饼干 changes the cash to collect it saves. */
@RunWith(BackendRunner.class)
public class Activity_Product_Updata_OrderTest {

    @Test
    public void aNewPriceChangesTheCashToCollect() throws Exception {
        Running.get().exec("update Db_XsOrder set mol = '抹零到1元整' where id = 903");
        try {
            Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
            Activity edit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_Updata_Order.class)
                    .putExtra("orderid", "903").putExtra("pos", "0"));
            Screens.settle(1500);
            java.lang.reflect.Field field = Activity_Product_Updata_Order.class.getDeclaredField("text4"); // the rows have a text4 too
            field.setAccessible(true);
            TextView cash = (TextView) field.get(edit);
            assertEquals("3200", cash.getText().toString()); // 40 包 at 80

            ListView list = (ListView) Screens.find(edit.getWindow().getDecorView(), "listView1");
            list.performItemClick(null, 0, 0);
            ShadowActivity.IntentForResult asked = Shadows.shadowOf(edit).getNextStartedActivityForResult();
            Shadows.shadowOf(edit).receiveResult(asked.intent, 1,
                    new Intent().putExtra("pos", "0").putExtra("num", "40").putExtra("price", "2"));
            Screens.settle(500);
            assertEquals("80", cash.getText().toString());
        } finally {
            Running.get().exec("update Db_XsOrder set mol = '不抹零' where id = 903");
        }
    }
}
