package com.pelreren.pelreren.work.kcpd;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.kucunpandian.Activity_Prodcut_PanDian_Save;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** 库存明细's 盘点 of 盘点苹果醋 at A-03 (100 on the books, 12 a case), opened with the extras 库存明细 passes. */
@RunWith(BackendRunner.class)
public class Activity_Prodcut_PanDian_SaveTest {

    @Test
    public void overLongCountIsRefused() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity save = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Prodcut_PanDian_Save.class)
                .putExtra("src", "kucunpandian").putExtra("id", "1").putExtra("libraryid", "1")
                .putExtra("productid", "2501").putExtra("productname", "盘点苹果醋").putExtra("unit1", "瓶")
                .putExtra("unit2", "瓶").putExtra("unit3", "48").putExtra("unit4", "箱").putExtra("productcount", "12")
                .putExtra("count", "100").putExtra("realcount", "90").putExtra("yixuancount", "10")
                .putExtra("youxiaoqi", "365").putExtra("loction", "A-03").putExtra("scdate", "2026-11-10")
                .putExtra("columnnameid", "1").putExtra("productftype", "0"));
        Screens.settle(1500);
        View v = save.getWindow().getDecorView();
        // a ten-digit count: the screen's own message and the field cleared, no crash
        Screens.type(v, "min_stock_two", "9999999999");
        assertEquals("超出最大长度，请重新填写！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) Screens.find(v, "min_stock_two")).getText().toString());
        Screens.type(v, "min_stock_two", "30");
        assertEquals("2", ((TextView) Screens.find(v, "max_stock_two")).getText().toString());
        assertEquals("6", ((TextView) Screens.find(v, "little_stock_two")).getText().toString());
        // ten digits of cases: refused the same way
        Screens.type(v, "max_stock_two", "9999999999");
        assertEquals("超出最大长度，请重新输入！", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) Screens.find(v, "max_stock_two")).getText().toString());
    }
}
