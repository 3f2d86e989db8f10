package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * 李内勤's legacy 销售内勤 "+" 物料管理 → 创建成品 → 类别: the categories of finished goods, "+" 添加成品类别 with an empty name
 * refused, 图表糕点 kept and then in the list, then deleted (删除分类), while 饮料, which has products, is kept.
 */
@RunWith(BackendRunner.class)
public class Activity_Product_Category_ListTest {
    @Test
    public void aNewCategoryIsListed() throws Exception {
        Activity hub = WorkAreas.legacy("13900000002", "销售内勤");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("物料管理");
        Activity materials = Screens.next();
        Screens.settle(2000);
        Screens.find(materials.getWindow().getDecorView(), "img_add").performClick();
        Accounts.pick("创建成品");
        Activity add = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "categoryText"));
        Activity categories = Screens.next();
        Screens.settle(1500);
        View list = categories.getWindow().getDecorView();
        assertNotNull(Screens.describe(categories), Screens.row(list, "饮料"));
        Screens.tap(Screens.find(list, "img_se"));
        Accounts.pick("添加成品类别");
        Activity form = Screens.next();
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "btn_save"));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        Screens.type(form.getWindow().getDecorView(), "content", "图表糕点");
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "btn_save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("0", Running.get().query("select ftype from Db_LeiBie where comid = '1' and name = '图表糕点'").get(0).get("ftype"));
        shadowOf(categories).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Screens.settle(1500);
        assertNotNull(Screens.describe(categories), Screens.row(list, "图表糕点"));
        hold(list, "饮料"); // a category with products in it is kept
        assertNotNull(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "该分组下还有产品,不能删除"));
        hold(list, "图表糕点");
        assertEquals(0, Running.get().query("select id from Db_LeiBie where comid = '1' and name = '图表糕点'").size());
        assertNull(Screens.describe(categories), Screens.text(list, "图表糕点"));
    }

    /** 删除分类 of the row showing text, from its long press, confirmed. */
    private static void hold(View root, String text) throws Exception {
        View row = Screens.row(root, text);
        ListView listView = (ListView) row.getParent();
        int at = listView.getPositionForView(row);
        listView.getOnItemLongClickListener().onItemLongClick(listView, row, at, listView.getItemIdAtPosition(at));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "deleteSort"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
    }
}
