package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 修改价格和数量 of an order line of 5 箱: a count with a decimal point is kept, one above 5 is cleared with the screen's message. */
@RunWith(BackendRunner.class)
public class Activity_Product_Update_PriceMoneyTest {

    @Test
    public void aDecimalCountIsKeptAndOneAboveTheOrderCleared() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Entity_Work.Entity_Product line = new Entity_Work.Entity_Product();
        line.setName("示范绿茶");
        line.setUnit("箱");
        line.setPrice("10");
        line.setCount("2");
        line.setShijinum("5");
        Activity edit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_Update_PriceMoney.class)
                .putExtra("data", line).putExtra("pos", "0"));
        EditText count = (EditText) Screens.find(edit.getWindow().getDecorView(), "count");
        Screens.type(edit.getWindow().getDecorView(), "count", "1.5");
        assertEquals("1.5", count.getText().toString());
        Screens.type(edit.getWindow().getDecorView(), "count", "5.5");
        assertEquals("", count.getText().toString());
        assertEquals("数量不能大于原单数量", ShadowToast.getTextOfLatestToast());
    }
}
