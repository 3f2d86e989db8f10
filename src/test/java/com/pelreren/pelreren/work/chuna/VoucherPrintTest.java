package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.xiaoshouneiqin.ShippedOrdersLegacyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import backend.Running;

/** 王会计's legacy 出纳 → + 现金付款凭证 (seed/vouch.sql): a cash payment's voucher previewed, refused off Wi-Fi, then printed on
 * the Wi-Fi printer (the ticket read at a local port) with its binding number, and moved to 已打印. */
@RunWith(BackendRunner.class)
public class VoucherPrintTest {

    @Test
    public void aCashPaymentVoucherIsPrintedOnTheWifiPrinter() throws Exception {
        Activity vouchers = vouchers();
        View row = Screens.row(vouchers.getWindow().getDecorView(), "收款人:严师傅");
        assertNotNull(Screens.describe(vouchers), row);
        assertTrue(Screens.describe(row), Screens.describe(row).contains("付款金额:88.5元"));
        View button = Screens.text(row, "现在打印"); // below the row's lines
        Screens.scrollTo(button);
        Screens.tap(button);
        Activity print = Screens.next();
        Screens.settle(1500);
        View form = print.getWindow().getDecorView();
        String preview = Screens.describe(form);
        assertTrue(preview, preview.contains("*******") && preview.contains("付款人:王会计") && preview.contains("收款人:严师傅")
                && preview.contains("报销付款") && preview.contains("88.5元") && preview.contains("摘要:仓库搬运费"));

        // off Wi-Fi: refused, no binding number asked for
        Screens.tap(Screens.text(form, "Wifi打印"));
        Screens.settle(500);
        String refused = Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(refused, refused.contains("请连接与打印机相同的Wifi"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Get_bankcardinout_zdcount"));

        String ticket;
        try (ServerSocket printer = new ServerSocket(0)) {
            ShippedOrdersLegacyTest.wifiPrinterAt(print, printer);

            Screens.tap(Screens.text(form, "Wifi打印"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            ticket = ShippedOrdersLegacyTest.ticket(printer);
            Screens.settle(1500);
        }
        Map<String, Object> voucher = Running.get().query("select isprinted, zhuangdingcount from PingZheng where liushuiid = 5451").get(0);
        String number = String.valueOf(voucher.get("zhuangdingcount"));
        assertTrue(number, number.matches("[1-9]\\d*"));
        assertTrue(ticket, ticket.contains("    " + number + "    ") && ticket.contains("现金付款凭证") && ticket.contains("付款人:王会计")
                && ticket.contains("报销付款") && ticket.contains("88.5元") && ticket.contains("收款人:严师傅") && ticket.contains("收款人签章"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打印成功"));
        assertEquals("1", voucher.get("isprinted"));
        assertEquals("0", Running.last("save_printlog_bankcardinout").params().get("printtype"));
    }

    /** A Wi-Fi print that fails (nothing listens at the printer's port) is not logged: the voucher stays 未打印. */
    @Test
    public void aFailedPrintLeavesTheVoucherUnprinted() throws Exception {
        List<Map<String, Object>> before = Running.get().query("select isprinted from PingZheng where liushuiid = 5451");
        Running.get().exec("update PingZheng set isprinted = '0' where liushuiid = 5451");
        try {
            View button = Screens.text(Screens.row(vouchers().getWindow().getDecorView(), "收款人:严师傅"), "现在打印");
            Screens.scrollTo(button);
            Screens.tap(button);
            Activity print = Screens.next();
            Screens.settle(1500);
            try (ServerSocket gone = new ServerSocket(0)) {
                ShippedOrdersLegacyTest.wifiPrinterAt(print, gone);
            }
            Screens.tap(Screens.text(print.getWindow().getDecorView(), "Wifi打印"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请检查IP或者端口号是否正确"));
            assertEquals("0", Running.get().query("select isprinted from PingZheng where liushuiid = 5451").get(0).get("isprinted"));
        } finally { // as it was: no voucher row yet (the first test's preview shows no binding number), or its print mark
            if (before.isEmpty()) Running.get().exec("delete from PingZheng where liushuiid = 5451");
            else Running.get().exec("update PingZheng set isprinted = ? where liushuiid = 5451", before.get(0).get("isprinted"));
        }
    }

    /** 现金付款凭证's 未打印 list shows 以后打印 (its bottomLayout) only once a voucher is held, to tick the ones it moves. */
    @Test
    public void laterPrintingShowsOnceAVoucherIsHeld() throws Exception {
        Object printed = Running.get().query("select isprinted from PingZheng where liushuiid = 5451").get(0).get("isprinted");
        Running.get().exec("update PingZheng set isprinted = '0' where liushuiid = 5451");
        try {
            Activity vouchers = vouchers();
            View v = vouchers.getWindow().getDecorView();
            View row = Screens.row(v, "收款人:严师傅");
            assertTrue(Screens.describe(vouchers), row != null && !Screens.find(v, "bottomLayout").isShown());
            android.widget.ListView rows = (android.widget.ListView) row.getParent();
            rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
            Screens.settle(300);
            assertTrue(Screens.describe(vouchers), Screens.find(v, "bottomLayout").isShown());
        } finally {
            Running.get().exec("update PingZheng set isprinted = ? where liushuiid = 5451", printed);
        }
    }

    /** 王会计's 出纳 "+" 现金付款凭证: the vouchers' list. */
    private static Activity vouchers() throws Exception {
        Screens.tap(Screens.find(WorkAreas.legacy("13900000003", "出纳").getWindow().getDecorView(), "img_add"));
        Accounts.pick("现金付款凭证");
        Activity vouchers = Screens.next();
        Screens.settle(1500);
        return vouchers;
    }
}
