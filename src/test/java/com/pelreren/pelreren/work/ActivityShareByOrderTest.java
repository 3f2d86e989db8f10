package com.pelreren.pelreren.work;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * 李内勤's 销售内勤 → 代收未到: order 3601's long press → 打印票据 opens 打印预览 (ActivityShareByOrder) with the order's
 * lines, stock batches and total; 云打印 without a cloud printer set for the company is refused ("未设置打印机").
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ActivityShareByOrderTest {

    @Test
    public void anOrderTicketIsPreviewedAndNeedsACloudPrinter() throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售内勤");
        View hub = work.getWindow().getDecorView();
        Screens.tap(Screens.text(hub, "代收未到"));
        Screens.settle(2000);
        Screens.row(hub, "XS202612033601").performLongClick();
        Screens.settle(500);
        WorkAreas.pick("打印票据");
        Activity print = Screens.next();
        Screens.settle(1000);
        String shown = Screens.describe(print);
        assertTrue(shown, shown.contains("\"XS202612033601\"") && shown.contains("客户名称:城东超市") && shown.contains("矿泉水 550ml")
                && shown.contains("数量:4箱") && shown.contains("总金额:96元，代收货款:96元"));

        Screens.tap(Screens.text(print.getWindow().getDecorView(), "云打印"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1000);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未设置打印机"));
    }
}
