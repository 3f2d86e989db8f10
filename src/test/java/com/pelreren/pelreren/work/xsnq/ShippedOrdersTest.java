package com.pelreren.pelreren.work.xsnq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.database.DataBaseOpenHelper;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * 李内勤's 销售内勤 → 代收未到, order 3601 shipped by 快捷物流: its 物流信息 opens 物流追踪 (ActivityWuLiuZhuiZong) with its
 * waybill; the carrier has no tracking address yet (refused), 已签收 marks the order received; the row's long press
 * edits the carrier's tracking address (ActivityWlWangZhi), and the button then opens it (网页追踪). Its 打印票据 opens
 * 打印预览 (ActivityShareByOrder) with its lines, stock batches and total; 云打印 without a cloud printer set for the
 * company is refused ("未设置打印机"). 更多 → 只看已退货 lists the orders marked 已退货.
 */
@RunWith(BackendRunner.class)
public class ShippedOrdersTest {

    @Test
    public void anOrderTicketIsPreviewedAndNeedsACloudPrinter() throws Exception {
        View hub = notArrived().getWindow().getDecorView();
        Screens.row(hub, "XS202612033601").performLongClick();
        Screens.settle(500);
        WorkAreas.pick("打印票据");
        Activity print = Screens.next();
        Screens.settle(1000);
        String shown = Screens.describe(print);
        assertTrue(shown, shown.contains("\"XS202612033601\"") && shown.contains("客户名称:城东超市") && shown.contains("矿泉水 550ml")
                && shown.contains("数量:4箱") && shown.contains("总金额:96元，代收货款:96元"));

        Screens.scrollTo(Screens.text(print.getWindow().getDecorView(), "云打印"));
        Screens.tap(Screens.text(print.getWindow().getDecorView(), "云打印"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1000);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("未设置打印机"));
    }

    @Test
    public void aShippedOrderIsTrackedAndMarkedReceived() throws Exception {
        Activity work = notArrived();
        View hub = work.getWindow().getDecorView();
        View button = WorkAreas.shown(Screens.row(hub, "XS202612033601"), "wuliuBtn", "物流信息");
        Screens.scrollTo(button);
        Screens.tap(button);
        Activity track = Screens.next();
        Screens.settle(1000);
        String shown = Screens.describe(track);
        assertTrue(shown, shown.contains("收货人:陈店长") && shown.contains("物流单号:KJ3601001") && shown.contains("运费:12元(提付)"));

        // the carrier has no tracking address yet: the code's own message, and no web page opens
        Screens.tap(Screens.find(track.getWindow().getDecorView(), "noData"));
        assertEquals("该物流没有网址！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Screens.next());

        Screens.tap(Screens.find(track.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("已签收");
        Screens.settle(1500);
        assertEquals("1", Running.get().query("select receipt_type from Db_XsOrder where id = 3601").get(0).get("receipt_type"));
        assertTrue(track.isFinishing());

        Screens.find(Screens.row(hub, "XS202612033601"), "wuliuBtn").performLongClick();
        Screens.settle(500);
        WorkAreas.pick("编辑快捷物流查询网址");
        Activity address = Screens.next();
        Screens.settle(500);
        Screens.type(address.getWindow().getDecorView(), "edit1", "http://track.kj.example/q");
        Screens.tap(Screens.find(address.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("http://track.kj.example/q", Running.get().query("select url from Db_WuLiu where id = 3601").get(0).get("url"));
        Screens.settle(1000);
        View follow = WorkAreas.shown(Screens.row(hub, "XS202612033601"), "wuliuBtn", "网页追踪");
        Screens.scrollTo(follow);
        Screens.tap(follow);
        Activity web = Screens.next();
        assertEquals("http://track.kj.example/q", web.getIntent().getStringExtra("dataurl"));
    }


    /** 代收未到's 更多, tapped as a finger → 只看已退货: order 3601, marked 已退货 in 物流追踪 (“+”), is listed. */
    @Test
    public void aReturnedOrderIsListedUnderMore() throws Exception {
        Object was = Running.get().query("select receipt_type from Db_XsOrder where id = 3601").get(0).get("receipt_type");
        Activity work = notArrived();
        View hub = work.getWindow().getDecorView();
        View button = WorkAreas.shown(Screens.row(hub, "XS202612033601"), "wuliuBtn", null);
        Screens.scrollTo(button);
        Screens.tap(button);
        Activity track = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(track.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("已退货");
        Screens.settle(1500);
        View more = WorkAreas.shown(hub, "text5", "更多");
        float dp = more.getResources().getDisplayMetrics().density;
        assertTrue(more.getWidth() + "x" + more.getHeight(), more.getWidth() >= 48 * dp && more.getHeight() >= 48 * dp); // a finger's room
        Screens.tap(more);
        WorkAreas.pick("只看已退货");
        Activity returned = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(returned), Screens.row(returned.getWindow().getDecorView(), "XS202612033601") != null);
        Running.get().exec("update Db_XsOrder set receipt_type = ? where id = 3601", was);
    }

    /** The main screen after the user logs in and opens the app again, whose sync fills the phone's tables. */
    public static Activity reopened(String mobile) throws Exception {
        Running.get();
        Activity index = Accounts.current(mobile, WorkAreas.password(mobile));
        SPUtils.setParam(index, "isfirst", "1"); // agreed on the first start
        Screens.open(new Intent().setClassName(index, "com.pelreren.pelreren.SplashActivity"));
        Screens.settle(3500);
        index = Screens.next();
        Screens.settle(8000);
        return index;
    }

    /** 李内勤's 工作 → 销售内勤 on its 代收未到 tab after he opens the app again, whose sync brings the carrier 快捷物流 (table 9). */
    private static Activity notArrived() throws Exception {
        Activity index = reopened("13900000002");
        assertEquals("快捷物流", DataBaseOpenHelper.getDatabase(index, "1").db_xsOrderDao().finWlById("3601").getLogisticsName());
        Activity work = WorkAreas.open(index, "销售内勤");
        Screens.tap(Screens.text(work.getWindow().getDecorView(), "代收未到"));
        Screens.settle(2000);
        return work;
    }
}
