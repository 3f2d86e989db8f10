package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;

import backend.Running;

/**
 * Legacy 销售内勤 → 全部, 李内勤's shipped orders: 3602's 物流追踪 opens 查看物流 (Activity_ChaKanWuLiu) with its carrier
 * and waybill, and 客户已提货 (CTake_Check2) makes it 已提货 (7) and drops it from the list; 3603's 打印票据
 * (Activity_DaYin_Order) prints to the Wi-Fi printer: refused off Wi-Fi, the printer set up in Wifi打印设置
 * (Activity_WifeDaYin, Save_WifiAutoprint; an empty address refused), then the ticket arrives at the printer's port
 * with the order's lines and totals, and the print is logged (Save_PrintLog) and listed in 打印日志 (Get_PrintLog).
 */
@RunWith(BackendRunner.class)
public class ShippedOrdersLegacyTest {

    @Test
    public void aShippedOrderIsTrackedAndPickedUp() throws Exception {
        Activity hub = allOrders("033602");
        View root = hub.getWindow().getDecorView();
        Screens.tap(reach(Screens.find(Screens.row(root, "XS202612033602"), "wuLinBtn")));
        Screens.settle(500);
        Activity track = Screens.next();
        Screens.settle(1500);
        String shown = Screens.describe(track);
        assertTrue(shown, shown.contains("物流公司:快捷物流") && shown.contains("物流单号:KJ3602001") && shown.contains("状态:已发货"));
        assertTrue(shown, shown.contains("赵仓管 已发货: 快捷物流 运单号 KJ3602001, 2件")); // the waybill's step
        Screens.tap(Screens.find(track.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        assertEquals("{stateint=7, ctakecheckusername=李内勤}",
                Running.get().query("select stateint, ctakecheckusername from Db_XsOrder where id = 3602").get(0).toString());
        assertTrue(track.isFinishing());
        shadowOf(hub).receiveResult(track.getIntent(), shadowOf(track).getResultCode(), shadowOf(track).getResultIntent());
        Screens.settle(1000);
        assertTrue(Screens.describe(hub), !Screens.describe(hub).contains("XS202612033602"));
    }

    @Test
    public void anOrderTicketIsPrintedOnTheWifiPrinter() throws Exception {
        View root = allOrders("033603").getWindow().getDecorView();
        Screens.find(Screens.row(root, "XS202612033603"), "linearLayout1").performLongClick();
        Screens.settle(500);
        WorkAreas.pick("打印票据");
        Activity print = Screens.next();
        Screens.settle(1500);
        View form = print.getWindow().getDecorView();

        Screens.scrollTo(Screens.text(form, "Wifi打印"));
        Screens.tap(Screens.text(form, "Wifi打印"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请连接与打印机相同的Wifi"));
        ShadowDialog.getLatestDialog().dismiss();
        ConnectivityManager cm = (ConnectivityManager) print.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Screens.tap(Screens.find(form, "save"));
        Screens.settle(500);
        WorkAreas.pick("Wifi打印设置");
        Activity setup = Screens.next();
        Screens.settle(500);
        Screens.type(setup.getWindow().getDecorView(), "edit1", ""); // the company's printer, if another screen set one, cleared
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

            Screens.scrollTo(Screens.text(form, "Wifi打印"));
            Screens.tap(Screens.text(form, "Wifi打印"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            String ticket = ticket(printer);
            Screens.settle(1500);
            assertTrue(ticket, ticket.contains("XS202612033603") && ticket.contains("客户名称：南山批发部")
                    && ticket.matches("(?s).*矿泉水 550ml +12瓶/箱\n24 +2箱  48.*") && ticket.matches("(?s).*80 +2箱  160.*")
                    && ticket.contains("货款: 208，欠款: 208元") && ticket.contains("演示商贸有限公司"));
            assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打印成功"));
            assertEquals("3603", Running.last("Save_PrintLog").params().get("orderid"));
            ShadowDialog.getLatestDialog().dismiss();
            Screens.scrollTo(Screens.find(form, "text8"));
            Screens.tap(Screens.find(form, "text8")); // 打印日志 lists the print
            Activity log = Screens.next();
            for (int tries = 0; tries < 20 && !Screens.describe(log).contains("Wi-Fi打印"); tries++) {
                Screens.settle(500); // its list is in once Get_PrintLog has answered
            }
            assertTrue(Screens.describe(log), Screens.describe(log).contains("Wi-Fi打印"));
        }
    }

    /** Swipes the lists and scroll views that hold view until some of it shows in the window (a list moves a third of its height a swipe). */
    public static View reach(View view) {
        for (int i = 0; i < 30 && !view.getGlobalVisibleRect(new android.graphics.Rect()); i++) Screens.scrollTo(view);
        return view;
    }

    /** On Wi-Fi, the print screen's menu → Wifi打印设置 pointed at the printer listening at that local port. */
    public static void wifiPrinterAt(Activity print, ServerSocket printer) throws Exception {
        ConnectivityManager cm = (ConnectivityManager) print.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Screens.tap(Screens.find(print.getWindow().getDecorView(), "save"));
        Screens.settle(500);
        WorkAreas.pick("Wifi打印设置");
        View setup = Screens.next().getWindow().getDecorView();
        Screens.settle(500);
        Screens.type(setup, "edit1", "127.0.0.1");
        Screens.type(setup, "edit2", String.valueOf(printer.getLocalPort()));
        Screens.tap(Screens.find(setup, "save"));
        Screens.settle(1500);
    }

    /** What the Wi-Fi printer at that local port is sent (GBK), within 5 s. */
    public static String ticket(ServerSocket printer) throws Exception {
        printer.setSoTimeout(5000);
        try (Socket s = printer.accept(); InputStream in = s.getInputStream()) {
            s.setSoTimeout(5000);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(Charset.forName("GBK"));
        }
    }

    /** 李内勤's legacy 工作 hub, 销售内勤, on its 全部 tab, the order number's end typed into its search box (the list grows). */
    private static Activity allOrders(String numEnd) throws Exception {
        Activity hub = WorkAreas.legacy("13900000002", "销售内勤");
        Screens.tap(Screens.text(hub.getWindow().getDecorView(), "全部"));
        Screens.settle(3000);
        ((EditText) WorkAreas.shown(hub.getWindow().getDecorView(), "searchEdit", null)).setText(numEnd);
        Screens.settle(1500);
        return hub;
    }
}
