package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A product's 采购历史 (as the product picker opens it): 保存 confirmed before a photo is picked asks for one. */
@RunWith(BackendRunner.class)
public class Activity_Order_Product_HistoryTest {

    @Test
    public void savingWithoutAPhotoAsksForOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Activity_Order_Product_History.class); // customer 1's product 1
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity history = Screens.open(intent.putExtra("customid", "1").putExtra("productid", "1"));
        Screens.settle(1000);
        Screens.tap(Screens.find(history.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        assertNotNull(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2")); // 拍照
        assertFalse(history.isFinishing());
    }
}
