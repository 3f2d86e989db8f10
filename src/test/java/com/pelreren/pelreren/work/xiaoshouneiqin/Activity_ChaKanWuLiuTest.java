package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import backend.Running;

/**
 * Legacy 销售内勤 → 全部: shipped order 3602's 物流追踪 opens 查看物流 (Activity_ChaKanWuLiu) with its carrier and waybill;
 * 客户已提货 (CTake_Check2) makes it 已提货 (7) and it leaves the list.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class Activity_ChaKanWuLiuTest {

    @Test
    public void aShippedOrderIsTrackedAndPickedUp() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(3000);
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "全部"));
        Screens.settle(3000);
        Screens.tap(Screens.find(Screens.row(root, "XS202612033602"), "wuLinBtn"));
        Screens.settle(500);
        Activity track = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(track);
        assertTrue(shown, shown.contains("物流公司:快捷物流") && shown.contains("物流单号:KJ3602001") && shown.contains("状态:已发货"));
        Screens.tap(Screens.find(track.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        assertEquals("{stateint=7, ctakecheckusername=李内勤}",
                Running.get().query("select stateint, ctakecheckusername from Db_XsOrder where id = 3602").get(0).toString());
        assertTrue(track.isFinishing());
        shadowOf(hub).receiveResult(track.getIntent(), shadowOf(track).getResultCode(), shadowOf(track).getResultIntent());
        Screens.settle(1000);
        assertTrue(Screens.describe(hub), !Screens.describe(hub).contains("XS202612033602"));
    }
}
