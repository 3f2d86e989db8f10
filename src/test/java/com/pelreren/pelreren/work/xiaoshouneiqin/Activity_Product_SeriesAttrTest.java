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
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ByProductTypeOrderTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * 销总监's legacy 销售内勤 "+" 物料管理 (seed/sales2.sql, company 5801): 创建成品's 系列 and 属性 lists take a new series and
 * attribute (Save_Series, Save_Attr; an empty name refused); 示范薯片 hidden from its own screen (Product_Disable) leaves
 * the list of shown goods.
 */
@RunWith(BackendRunner.class)
public class Activity_Product_SeriesAttrTest {

    /** From 创建成品's field, the list's "+" item, a name saved: the list shows it. */
    private static void addTo(Activity add, String field, String item, String name) throws Exception {
        Screens.scrollTo(Screens.find(add.getWindow().getDecorView(), field));
        Screens.tap(Screens.find(add.getWindow().getDecorView(), field));
        Activity list = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_se"));
        Accounts.pick(item);
        Activity form = Screens.next();
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "btn_save"));
        assertEquals("请填写内容", ShadowToast.getTextOfLatestToast());
        Screens.type(form.getWindow().getDecorView(), "content", name);
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "btn_save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        shadowOf(list).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        Screens.settle(1500);
        assertNotNull(Screens.describe(list), Screens.row(list.getWindow().getDecorView(), name));
        list.finish();
    }

    @Test
    public void seriesAndAttributesAreAddedAndAHiddenProductLeavesTheList() throws Exception {
        Activity hub = Activity_XiaoLiang_ByProductTypeOrderTest.hub("销售内勤");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("物料管理");
        Activity materials = Screens.next();
        Screens.settle(2000);
        Screens.find(materials.getWindow().getDecorView(), "img_add").performClick();
        Accounts.pick("创建成品");
        Activity add = Screens.next();
        Screens.settle(1500);
        addTo(add, "seriesText", "添加成品系列", "示范新系列");
        assertNull(Running.last("Save_Attr"));
        addTo(add, "propertyText", "添加成品属性", "示范新属性");
        add.finish();

        View row = Screens.row(materials.getWindow().getDecorView(), "示范薯片");
        assertNotNull(Screens.describe(materials), row);
        ListView goods = (ListView) Screens.find(materials.getWindow().getDecorView(), "listView");
        View line = row;
        while (line.getParent() != goods) line = (View) line.getParent();
        int at = goods.getPositionForView(line);
        goods.performItemClick(line, at, goods.getItemIdAtPosition(at));
        Activity product = Screens.next();
        Screens.settle(2000);
        View form = product.getWindow().getDecorView();
        Screens.scrollTo(Screens.find(form, "password_see"));
        Screens.tap(Screens.find(form, "password_see"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("已隐藏", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Running.last("Product_Disable").params().get("disable"));
        product.finish();
        materials.finish();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("物料管理");
        materials = Screens.next();
        Screens.settle(2000);
        assertNull(Screens.describe(materials), Screens.row(materials.getWindow().getDecorView(), "示范薯片"));
        assertNotNull(Screens.row(materials.getWindow().getDecorView(), "示范绿茶"));
    }
}
