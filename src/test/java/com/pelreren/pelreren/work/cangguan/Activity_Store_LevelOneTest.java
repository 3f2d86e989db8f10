package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 库存核对 (the hub's entry opens it with src kucunhedui): 成品's warehouses, a new one added (an empty name refused), and
 * 五号成品库's stock: 核对橙汁 32 瓶 = 5 箱 2 瓶, 8 days at 4 a day, below its 10 days' minimum. */
@RunWith(BackendRunner.class)
public class Activity_Store_LevelOneTest {

    @Test
    public void warehousesAndTheirStock() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity one = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Store_LevelOne.class).putExtra("src", "kucunhedui"));
        Screens.settle(2000);
        pick(Screens.row(one.getWindow().getDecorView(), "成品"));
        Activity two = Screens.next();
        Screens.settle(2000);
        View v = two.getWindow().getDecorView();
        assertTrue(Screens.describe(two), Screens.describe(two).contains("成品库存核对") && Screens.row(v, "A区成品库") != null);

        // 新增成品仓库: no name, the screen's own message and nothing sent; then 七号成品库 takes the first free place (2)
        Screens.tap(Screens.find(v, "bottomLayout"));
        Activity add = Screens.next();
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "next"));
        assertEquals("请填写仓库名称", ShadowToast.getTextOfLatestToast());
        assertTrue(Running.get().requests().stream().noneMatch(r -> "Save_Library".equals(r.name())));
        Screens.type(add.getWindow().getDecorView(), "warehouse_name", "七号成品库");
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "next"));
        Screens.settle(1500);
        assertTrue(String.valueOf(Running.last("Save_Library")), add.isFinishing());
        assertEquals("2", Running.get().query("select columnid from Library where name = '七号成品库' and parentid = 3701").get(0).get("columnid"));

        pick(Screens.row(v, "五号成品库"));
        Activity stock = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(Screens.row(stock.getWindow().getDecorView(), "核对橙汁"));
        assertTrue(shown, shown.contains("32瓶(5箱2瓶)") && shown.contains("可用天数: 8天") && shown.contains("已预警"));
        shown = Screens.describe(Screens.row(stock.getWindow().getDecorView(), "核对柚子茶"));
        assertTrue(shown, shown.contains("无库存"));
    }

    /** 库存核对 of a batch of a product sold by the piece only (pack size 0): its book stock shown as pieces. */
    @Test
    public void aCountOfAProductWithoutPacks() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity count = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Store_PanDian.class).putExtra("src", "kucunhedui")
                .putExtra("unit1", "瓶").putExtra("unit4", "箱").putExtra("productcount", "0").putExtra("count", "12").putExtra("realcount", "12")
                .putExtra("yixuancount", "0").putExtra("scdate", "2026-12-01"));
        Screens.settle(1000);
        assertEquals("12瓶", ((android.widget.TextView) Screens.find(count.getWindow().getDecorView(), "text20")).getText().toString());
    }

    /** A tap on the list's row (the list's own item click); the warehouse tests share it. */
    static void pick(View row) {
        ListView list = (ListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Screens.settle(1000);
    }
}
