package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

import backend.Running;

/**
 * Legacy 销售内勤 → 全部: order 3603's 打印票据 (Activity_DaYin_Order) prints to the Wi-Fi printer: refused off Wi-Fi,
 * the printer set up in Wifi打印设置 (Activity_WifeDaYin, Save_WifiAutoprint; an empty address refused), then the
 * ticket arrives at the printer's port with the order's lines and totals, and the print is logged (Save_PrintLog).
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class Activity_DaYin_OrderTest {

    @Test
    public void anOrderTicketIsPrintedOnTheWifiPrinter() throws Exception {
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
        Screens.find(Screens.row(root, "XS202612033603"), "linearLayout1").performLongClick();
        pick("打印票据");
        Activity print = Screens.next();
        Screens.settle(1500);
        View form = print.getWindow().getDecorView();

        Screens.tap(Screens.text(form, "Wifi打印"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请连接与打印机相同的Wifi"));
        ShadowDialog.getLatestDialog().dismiss();
        ConnectivityManager cm = (ConnectivityManager) print.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Screens.tap(Screens.find(form, "save"));
        pick("Wifi打印设置");
        Activity setup = Screens.next();
        Screens.settle(500);
        Screens.tap(Screens.find(setup.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("IP地址不能为空"));
        ShadowDialog.getLatestDialog().dismiss();
        try (ServerSocket printer = new ServerSocket(0)) {
            Screens.type(setup.getWindow().getDecorView(), "edit1", "127.0.0.1");
            Screens.type(setup.getWindow().getDecorView(), "edit2", String.valueOf(printer.getLocalPort()));
            Screens.tap(Screens.find(setup.getWindow().getDecorView(), "save"));
            Screens.settle(1500);
            assertEquals("127.0.0.1:" + printer.getLocalPort(), Running.last("Save_WifiAutoprint").params().get("ip") + ":"
                    + Running.last("Save_WifiAutoprint").params().get("port"));
            assertTrue(setup.isFinishing());

            Screens.tap(Screens.text(form, "Wifi打印"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            printer.setSoTimeout(5000);
            String ticket;
            try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
                s.setSoTimeout(5000);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                ticket = bytes.toString(Charset.forName("GBK"));
            }
            Screens.settle(1500);
            assertTrue(ticket, ticket.contains("XS202612033603") && ticket.contains("客户名称：南山批发部")
                    && ticket.matches("(?s).*矿泉水 550ml +12瓶/箱\n24 +2箱  48.*") && ticket.matches("(?s).*80 +2箱  160.*")
                    && ticket.contains("货款: 208，欠款: 208元") && ticket.contains("演示商贸有限公司"));
            assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打印成功"));
            assertEquals("3603", Running.last("Save_PrintLog").params().get("orderid"));
        }
    }

    private static void pick(String text) {
        Screens.settle(500);
        ListView list = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screens.describe(list.getChildAt(i)).contains(text)) list.performItemClick(list.getChildAt(i), i, i);
        }
        Screens.settle(1000);
    }
}
