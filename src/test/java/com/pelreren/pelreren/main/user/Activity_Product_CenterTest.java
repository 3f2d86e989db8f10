package com.pelreren.pelreren.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Running;

/**
 * Legacy: 孙业务's 我的 → 产品中心 (shown to salesmen) lists the company's products; a product's page takes his like, once. 李内勤's
 * 工作 → 销售内勤 "+" 产品中心编辑 → a product's 编辑产品: an empty name is refused, a new price is saved and awaits approval.
 */
@RunWith(BackendRunner.class)
public class Activity_Product_CenterTest {

    @Test
    public void productCentreListsLikesAndEditsProducts() throws Exception {
        Activity centre = productCentre();
        List<Map<String, Object>> products = Running.get().query("select id, name from Db_Product where comid = '1' and ftype = '0' order by id desc");
        ListView list = (ListView) Screens.find(centre.getWindow().getDecorView(), "listView");
        assertEquals(products.get(0).get("name"), ((TextView) Screens.find(list.getChildAt(1), "name")).getText().toString());
        products = Running.get().query("select id, name from Db_Product where id = 3401"); // 青柠苏打, approved (seed/aside.sql)
        View row = Screens.row(list, "青柠苏打 330ml");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity info = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(info.getWindow().getDecorView(), "praise"));
        Screens.settle(1000);
        assertEquals("孙业务", ((TextView) Screens.find(info.getWindow().getDecorView(), "praisePeople")).getText().toString());
        assertEquals(1, Running.get().query("select * from ProductPraise where productid = ? and userid = '6'",
                products.get(0).get("id").toString()).size());

        Activity hub = WorkAreas.legacy("13900000002", "销售内勤");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        StringBuilder shown = new StringBuilder();
        ListView menu = null; // the "+" menu, whatever loading dialog the hub's lists showed after it
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
            shown.append(Screens.describe(d.getWindow().getDecorView()));
            if (d.isShowing() && Screens.text(d.getWindow().getDecorView(), "产品中心编辑") != null) menu = (ListView) Screens.find(d.getWindow().getDecorView(), "listView");
        }
        assertNotNull(Screens.describe(hub) + shown, menu);
        View item = Screens.row(menu, "产品中心编辑");
        menu.performItemClick(item, menu.getPositionForView(item), 0);
        Screens.settle(500);
        Activity edit = Screens.next();
        Screens.settle(2000);
        list = (ListView) Screens.find(edit.getWindow().getDecorView(), "listView");
        row = Screens.row(list, "青柠苏打 330ml");
        String prices = Screens.describe(row); // its prices as seeded (price1 a 瓶, price2 a 件), shown to 李内勤
        assertTrue(prices, prices.contains("\"40元/瓶\"") && prices.contains("\"3.5元/件\""));
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2"));
        Activity add = Screens.next();
        Screens.settle(2000);
        View form = add.getWindow().getDecorView();
        Screens.type(form, "name", "");
        Backend.Request before = Running.last("Save_Product");
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        assertEquals("请填写成品名称", ShadowToast.getTextOfLatestToast());
        assertSame(before, Running.last("Save_Product"));
        Screens.type(form, "name", products.get(0).get("name") + " 新装");
        Screens.type(form, "editSale1", "50");
        Screens.type(form, "editCh1", "3");
        Screens.type(form, "kucunedit", "600");
        Screens.scrollTo(Screens.find(form, "ok"));
        Screens.tap(Screens.find(form, "ok"));
        Screens.settle(1500);
        assertTrue(add.isFinishing());
        Map<String, Object> saved = Running.get().query("select name, price1, state from Db_Product where id = ?",
                products.get(0).get("id").toString()).get(0);
        assertEquals(products.get(0).get("name") + " 新装 50 3", saved.get("name") + " " + saved.get("price1") + " " + saved.get("state"));
        assertEquals("0", Running.get().query("select state from Product_Bak where productid = ? order by id desc",
                products.get(0).get("id").toString()).get(0).get("state"));
    }

    /** A like tapped again is not sent again, and the liker is named once. */
    @Test
    public void secondTapOnALikeSendsNothing() throws Exception {
        Activity centre = productCentre();
        Map<String, Object> product = Running.get().query("select id, name from Db_Product where comid = '1' and ftype = '0' and id <> 3401 order by id desc").get(0);
        String id = product.get("id").toString();
        try {
            ListView list = (ListView) Screens.find(centre.getWindow().getDecorView(), "listView");
            View row = Screens.row(list, product.get("name").toString());
            list.performItemClick(row, list.getPositionForView(row), 0);
            View root = Screens.next().getWindow().getDecorView();
            Screens.settle(2000);
            Screens.tap(Screens.find(root, "praise"));
            Screens.settle(1000);
            String liked = ((TextView) Screens.find(root, "praisePeople")).getText().toString();
            assertTrue(liked, liked.endsWith("孙业务"));
            Backend.Request sent = Running.last("PraiseProduct");
            Screens.tap(Screens.find(root, "praise"));
            Screens.settle(1000);
            assertEquals(liked, ((TextView) Screens.find(root, "praisePeople")).getText().toString());
            assertSame(sent, Running.last("PraiseProduct"));
        } finally {
            Running.get().exec("delete from ProductPraise where productid = ? and userid = '6'", id);
        }
    }

    /** 孙业务's legacy 我的 → 产品中心, loaded. */
    private static Activity productCentre() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000006", "888888");
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "productLayout"));
        Activity centre = Screens.next();
        Screens.settle(2000);
        return centre;
    }
}
