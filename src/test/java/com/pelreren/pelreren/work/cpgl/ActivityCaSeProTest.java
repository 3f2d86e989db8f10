package com.pelreren.pelreren.work.cpgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 李内勤's 销售内勤 "+" 产品中心编辑 → 编辑产品 → 类别 (ActivityCaSePro): "+" 添加类别 with no name refused; 图表果脯 kept
 * (addProductAttr) and in the list when it is opened again.
 */
@RunWith(BackendRunner.class)
public class ActivityCaSeProTest {
    @Test
    public void aNewCategoryIsKeptAndListed() throws Exception {
        Activity hub = WorkAreas.open("13900000002", "销售内勤");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("产品中心编辑");
        Activity edit = Screens.next();
        Screens.settle(2000);
        ((RecyclerView) Screens.find(edit.getWindow().getDecorView(), "recy")).getChildAt(0).performLongClick();
        Accounts.pick("编辑产品");
        Activity info = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(info.getWindow().getDecorView(), "categoryText"));
        Activity kinds = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(kinds), Screens.describe(kinds).contains("#titleName \"类别\""));
        Screens.tap(Screens.find(kinds.getWindow().getDecorView(), "img_add"));
        Accounts.pick("添加类别");
        Activity add = Screens.next();
        View form = add.getWindow().getDecorView();
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入名称"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(form, "edit1", "图表果脯");
        Screens.settle(1000); // the save button takes one tap a second
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals(1, Running.get().query("select id from Db_LeiBie where comid = '1' and name = '图表果脯'").size());
        kinds.finish();
        Screens.tap(Screens.find(info.getWindow().getDecorView(), "categoryText"));
        Activity again = Screens.next();
        Screens.settle(1500);
        assertNotNull(Screens.describe(again), Screens.row(again.getWindow().getDecorView(), "图表果脯"));
    }
}
