package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 库存核对 of 明仓管's company (seed/depot7.sql): the empty 明细空库 deleted (Delete_Library); 明细成品库's stock (仓库管理's
 * list, Activity_Store_Product_List_CKGL) → "+"
 * 本月出库明细 listing 明细桂圆's 10 瓶 out this month (Find_ChurukuBydate), and the good's movements there, XS6301's
 * 出库10瓶 (Find_ProductChurukuBydate). */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_Store_ChuKuOrRuKu_MingXiTest {

    @Test
    public void aWarehousesMovesThisMonth() throws Exception {
        Screens.legacyLogIn("13900006301", WorkAreas.password("13900006301"));
        Activity one = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Store_LevelOne.class).putExtra("src", "kucunhedui"));
        Screens.settle(1500);
        pick(Screens.row(one.getWindow().getDecorView(), "成品"), false);
        Activity two = Screens.next();
        Screens.settle(1500);
        View v = two.getWindow().getDecorView();

        // 删除仓库 of the empty one: gone from the company's warehouses and the list
        pick(Screens.row(v, "明细空库"), true);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1000);
        assertTrue(Running.get().query("select id from Library where id = 6312").isEmpty());
        assertNull(Screens.describe(v), Screens.row(v, "明细空库"));

        // the warehouse's stock as 库存核对's level two opens it for src storemanager (no screen of the start passes that src)
        Activity stock = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Store_Product_List_CKGL.class)
                .putExtra("src", "storemanager").putExtra("type", "0").putExtra("typename", "成品").putExtra("storeid", "1")
                .putExtra("storename", "明细成品库"));
        Screens.settle(1500);
        Screens.tap(Screens.find(stock.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("明细成品库本月出库明细");
        Activity moves = Screens.next();
        Screens.settle(1500);
        View row = Screens.row(moves.getWindow().getDecorView(), "明细桂圆");
        assertNotNull(Screens.describe(moves), row);
        assertTrue(Screens.describe(row), Screens.describe(row).contains("出库:10瓶"));

        pick(row, false);
        Activity product = Screens.next();
        Screens.settle(1500);
        row = Screens.row(product.getWindow().getDecorView(), "单号:XS6301");
        assertNotNull(Screens.describe(product), row);
        assertTrue(Screens.describe(row), Screens.describe(row).contains("明细成品库 出库10瓶"));
        assertEquals("2", Running.last("Find_ProductChurukuBydate").params().get("ftype"));
    }

    /** A tap (or long press) on the list's row (the list's own item click). */
    private static void pick(View row, boolean longPress) {
        AbsListView list = (AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        if (longPress) {
            list.getOnItemLongClickListener().onItemLongClick(list, row, at, list.getItemIdAtPosition(at));
        } else {
            list.performItemClick(row, at, list.getItemIdAtPosition(at));
        }
        Screens.settle(1000);
    }
}
