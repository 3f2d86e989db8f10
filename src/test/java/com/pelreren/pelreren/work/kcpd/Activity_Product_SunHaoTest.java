package com.pelreren.pelreren.work.kcpd;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDaysTest;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Legacy 库存盘点: the 原料 tab's warehouses; "+": 全部's stock of all places found by name (损耗桂花酿: 20 瓶 = 3 箱 2 瓶, 10 days at 2 a day), and 损耗
 * listing its approved count with the 4 瓶 lost (seed/depot.sql). */
@RunWith(BackendRunner.class)
public class Activity_Product_SunHaoTest {

    @Test
    public void stockAndLossesShow() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "库存盘点");
        // the 原料 tab: the kind's warehouses, one opening its stock list
        Screens.tap(Screens.text(hub.getWindow().getDecorView(), "原料"));
        Screens.settle(2000);
        View row = Screens.row(hub.getWindow().getDecorView(), "六号原料库");
        ListView list = (ListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity place = Screens.next();
        Screens.settle(2000);
        assertTrue(Screens.describe(place), Screens.describe(place).contains("titleName \"六号原料库\""));
        place.finish();
        Activity all = Activity_Setting_StoreDaysTest.plus(hub, "全部");
        View v = all.getWindow().getDecorView();
        Screens.tap(Screens.find(v, "img_search"));
        Screens.type(v, "searchEdit", "桂花");
        Screens.tap(Screens.find(v, "search"));
        Screens.settle(2000);
        String shown = Screens.describe(Screens.row(v, "损耗桂花酿"));
        assertTrue(shown, shown.contains("20瓶(3箱2瓶)") && shown.contains("可用天数: 10天"));
        assertTrue(Screens.describe(v), Screens.row(v, "矿泉水 550ml") == null);
        all.finish();

        Activity loss = Activity_Setting_StoreDaysTest.plus(hub, "损耗");
        shown = Screens.describe(Screens.row(loss.getWindow().getDecorView(), "损耗桂花酿"));
        assertTrue(shown, shown.contains("4瓶") && shown.contains("五号成品库") && shown.contains("瓶身破裂") && shown.contains("已审核"));
    }
}
