package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import android.support.v4.app.Fragment;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Fragment_SendPerson;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.Map;

import backend.Running;

/** 发货管理 → 发货单 (legacy, seed/dispatch.sql): a waybill's 修改物流 and 原单返货 from its row's long press, and its 打印凭证
 * on the Wi-Fi printer (the ticket read at a local port); the Bluetooth printer list finds no device. */
@RunWith(BackendRunner.class)
public class Fragment_SendUser_ByOrderTest {

    @Test
    public void anEditedWaybillKeepsItsNewFreight() throws Exception {
        Activity edit = fromRow("SD46010001", "修改物流");
        View form = edit.getWindow().getDecorView();

        // nothing changed: refused, nothing sent
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("暂未修改单据"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Save_OrderCarryfee"));

        ((EditText) Screens.find(form, "wuliuPrice")).setText("18");
        ((EditText) Screens.find(form, "jianshu")).setText("3");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("4601", Running.last("Save_OrderCarryfee").params().get("sendinfoid"));
        Map<String, Object> waybill = Running.get().query("select carryfee, checkjian, paytype, reply_array from Db_WuLiuOrder where id = 4601").get(0);
        assertEquals("18/3/已付", waybill.get("carryfee") + "/" + waybill.get("checkjian") + "/" + waybill.get("paytype"));
        assertTrue(String.valueOf(waybill.get("reply_array")), java.net.URLDecoder.decode(String.valueOf(waybill.get("reply_array")), "UTF-8")
                .contains("原物流信息:运费:15,件数:2,已被本人修改"));
        assertTrue(edit.isFinishing());
    }

    /** 修改物流 of SD46010001 to 安通物流, the confirmation once cancelled: one note goes, and 顺达快运's amount moves to 安通物流. */
    @Test
    public void aWaybillMovedToAnotherCarrierSendsOneNote() throws Exception {
        String columns = "logisticsid, logisticsname, logisticsstr, expressnum, carryfee, paytype, checkjian, logistics_wd, senddate_real,"
                + " agencyprice, reply_array, updatetime";
        Map<String, Object> had = Running.get().query("select " + columns + " from Db_WuLiuOrder where id = 4601").get(0);
        try {
            Activity edit = fromRow("SD46010001", "修改物流");
            View form = edit.getWindow().getDecorView();
            Screens.tap(Screens.find(form, "wuliu"));
            Intent carriers = shadowOf(edit).getNextStartedActivityForResult().intent;
            shadowOf(edit).receiveResult(carriers, Activity.RESULT_OK, new Intent().putExtra("id", "2").putExtra("name", "安通物流")
                    .putExtra("type", "AT"));

            Screens.tap(Screens.find(form, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cancel"));
            Screens.tap(Screens.find(form, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            Map<String, String> sent = Running.last("Save_OrderCarryfee").params();
            assertEquals("1_-0,2_0", sent.get("addmoney_logistics_detail"));
            String notes = java.net.URLDecoder.decode(sent.get("replylist"), "UTF-8");
            assertEquals(notes, 2, notes.split("物流公司:顺达快运").length);
            assertTrue(edit.isFinishing());
        } finally {
            Running.get().exec("update Db_WuLiuOrder set (" + columns + ") = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) where id = 4601",
                    had.values().toArray());
        }
    }

    /** 修改物流 of SD46010001 once the phone's own copy of the waybill is gone: its new freight is saved and the screen closes. */
    @Test
    public void aWaybillWithNoLocalCopyIsSaved() throws Exception {
        String columns = "logisticsid, logisticsname, logisticsstr, expressnum, carryfee, paytype, checkjian, logistics_wd, senddate_real,"
                + " agencyprice, reply_array, updatetime";
        Map<String, Object> had = Running.get().query("select " + columns + " from Db_WuLiuOrder where id = 4601").get(0);
        try {
            Screens.row(waybills("SD46010001"), "物流单:SD46010001").performLongClick();
            Screens.settle(500);
            WorkAreas.pick("修改物流");
            Intent asked = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            new GeenDao_LogisticsOrderUtils(RuntimeEnvironment.getApplication()).deleteById(4601);
            Activity edit = Screens.open(asked);
            Screens.settle(2000);
            View form = edit.getWindow().getDecorView();
            ((EditText) Screens.find(form, "wuliuPrice")).setText("18");
            Screens.tap(Screens.find(form, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(2000);
            assertEquals("18", Running.last("Save_OrderCarryfee").params().get("carryfee"));
            assertEquals("18", Running.get().query("select carryfee from Db_WuLiuOrder where id = 4601").get(0).get("carryfee"));
            assertTrue(edit.isFinishing());
        } finally {
            Running.get().exec("update Db_WuLiuOrder set (" + columns + ") = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) where id = 4601",
                    had.values().toArray());
        }
    }

    @Test
    public void aCarrierBringsTheOrderBack() throws Exception {
        Activity back = fromRow("SD46020001", "原单返货");
        View form = back.getWindow().getDecorView();

        // the original waybill's number again: refused, nothing sent
        Screens.type(form, "wuliuNum", "SD46020001");
        Screens.tap(Screens.find(form, "save"));
        assertEquals("物流单号不可跟原单据一样", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_YuandanTuihuo_New"));

        Screens.type(form, "wuliuNum", "SD46020002");
        Screens.type(form, "edit1", "10");
        Screens.type(form, "edit2", "1");
        Screens.type(form, "edit3", "客户拒收");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("17", Running.get().query("select stateint from Db_XsOrder where id = 4602").get(0).get("stateint"));
        assertEquals("{expressnum_old=SD46020001, carryfee=10, bak=客户拒收}", Running.get().query("select expressnum_old, carryfee, bak"
                + " from Db_WuLiuOrder where expressnum = 'SD46020002'").get(0).toString());
        assertTrue(back.isFinishing());
    }

    @Test
    public void aWaybillVoucherIsPrintedOnTheWifiPrinter() throws Exception {
        View list = waybills("SD46040001");
        View printButton = WorkAreas.shown(Screens.row(list, "物流单:SD46040001"), "dayinLayout", "打印");
        Screens.scrollTo(printButton);
        Screens.tap(printButton);
        Activity print = Screens.next();
        Screens.settle(1500);
        View form = print.getWindow().getDecorView();

        // off Wi-Fi: the voucher gets its binding number, and printing is refused
        Screens.tap(Screens.find(form, "text2"));
        Screens.settle(1500);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请连接与打印机相同的Wifi"));
        ShadowDialog.getLatestDialog().dismiss();
        String number = String.valueOf(Running.get().query("select count_print from Db_WuLiuOrder where id = 4604").get(0).get("count_print"));
        assertTrue(number, number.matches("[1-9]\\d*"));

        // 蓝牙打印设置 with Bluetooth on: the device list opens, searches and finds no printer
        BluetoothAdapter.getDefaultAdapter().enable();
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(500);
        WorkAreas.pick("蓝牙打印设置");
        Activity lanYa = Screens.next();
        Screens.settle(500);
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("搜索中"));
        lanYa.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Screens.settle(500);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) Screens.find(lanYa.getWindow().getDecorView(), "listView")).getCount());
        lanYa.finish();
        Screens.settle(500);

        try (ServerSocket printer = new ServerSocket(0)) {
            com.pelreren.pelreren.work.xiaoshouneiqin.ShippedOrdersLegacyTest.wifiPrinterAt(print, printer);

            Screens.tap(Screens.find(form, "text2"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            String ticket = com.pelreren.pelreren.work.xiaoshouneiqin.ShippedOrdersLegacyTest.ticket(printer);
            Screens.settle(1500);
            assertTrue(ticket, ticket.contains("    " + number) && ticket.contains("代收凭证") && ticket.contains("物流公司:顺达快运")
                    && ticket.contains("物流单号:SD46040001") && ticket.contains("订单号:XS202612144604") && ticket.contains("运费:12元")
                    && ticket.contains("支付方式:提付") && ticket.contains("代收金额:0元") && ticket.contains("演示商贸有限公司"));
        }
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打印成功"));
        assertEquals("1", Running.get().query("select isprinted from Db_WuLiuOrder where id = 4604").get(0).get("isprinted"));
    }

    /** 孙发货's legacy 发货管理 → 发货单 (not yet printed), searched for the waybill number. */
    /** The waybill's row long-pressed and its menu item picked: the screen that opens. */
    private static Activity fromRow(String expressnum, String item) throws Exception {
        Screens.row(waybills(expressnum), "物流单:" + expressnum).performLongClick();
        Screens.settle(500);
        WorkAreas.pick(item);
        Activity opened = Screens.next();
        Screens.settle(2000);
        return opened;
    }

    private static View waybills(String expressnum) throws Exception {
        Activity hub = WorkAreas.legacy("13900004601", "发货管理");
        View root = null;
        for (Fragment f : ((Activity_User_Work) hub).getSupportFragmentManager().getFragments()) if (f instanceof Fragment_SendPerson) root = f.getView();
        Screens.tap(Screens.find(root, "text13"));
        Screens.settle(1500);
        Screens.type(root, "searchEdit", expressnum);
        Screens.tap(Screens.find(root, "search"));
        Screens.settle(2000);
        assertNotNull(Screens.describe(root), Screens.row(root, "物流单:" + expressnum));
        return root;
    }
}
