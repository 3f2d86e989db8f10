package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 销售总监's "+" 业务员管理 (Activity_Salesman_List): "+" 查看全部客户 (Activity_Client_All) finds 白业务's customers by name;
 * 查看已隐藏销售经理 (Fragment_SaleMan_ALL) lists the salesmen with their customers' debts, the hidden 白隐业 among them,
 * and 隐藏业务员 hides 白显业.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_Salesman_ListTest {
    private static void pick(String name) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (((Entity_Sign) menu.getItemAtPosition(i)).getName().contains(name)) menu.performItemClick(null, i, i);
        }
        Screens.settle(1500);
    }

    @Test
    public void allCustomersAndHiddenSalesmen() throws Exception {
        Activity hub = WorkAreas.legacy("13900000002", "销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        pick("业务员管理");
        Activity list = Screens.next();
        Screens.settle(2500);

        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        pick("查看全部客户");
        Activity all = Screens.next();
        Screens.settle(2500);
        View a = all.getWindow().getDecorView();
        Screens.tap(Screens.find(a, "imgSearch"));
        Screens.type(a, "searchEdit", "白家小");
        Screens.tap(Screens.find(a, "search"));
        Screens.settle(2000);
        String shown = Screens.describe(all);
        assertTrue(shown, shown.contains("白家小铺") && shown.contains("白业务") && shown.contains("150元") && !shown.contains("城东超市"));
        all.finish();

        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        pick("查看已隐藏销售经理");
        Activity hidden = Screens.next();
        Screens.settle(2500);
        assertTrue(Screens.describe(hidden), Screens.row(hidden.getWindow().getDecorView(), "白隐业") != null);
        View row = Screens.row(hidden.getWindow().getDecorView(), "白显业");
        ListView rows = (ListView) row.getParent();
        int at = rows.getPositionForView(row);
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, at, at);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "隐藏业务员"));
        Screens.settle(1500);
        assertEquals("[{ishide=1}]", Running.get().query("select ishide from Db_User where userid = 4903").toString());
        assertNull(Screens.row(hidden.getWindow().getDecorView(), "白显业"));
    }
}
