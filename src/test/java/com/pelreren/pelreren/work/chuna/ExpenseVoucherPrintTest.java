package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.xiaoshouneiqin.ShippedOrdersLegacyTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import backend.Running;

/** 凭出纳's legacy 出纳 → 付款 → 报销待付款 → + 报销凭证 (seed/vouch2.sql): the company's approved claim listed 未打印 (the one
 * still with the accountant not), its voucher previewed, refused off Wi-Fi, printed on the Wi-Fi printer with its binding
 * number, and then listed under 已打印. */
@RunWith(BackendRunner.class)
public class ExpenseVoucherPrintTest {

    @Test
    public void anApprovedClaimsVoucherIsPrintedOnTheWifiPrinter() throws Exception {
        Activity main = Screens.legacyStart("13900005751", WorkAreas.password("13900005751"), "5751");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity hub = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "titleName"));
        GridView grid = (GridView) Screens.find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if ("出纳".equals(((TextView) Screens.find(grid.getChildAt(i), "name")).getText().toString())) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        Screens.settle(2000);
        View root = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "payment"));
        Screens.settle(2000);
        CashierLegacyTest.item(root, "报销待付款");
        Activity claims = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(claims.getWindow().getDecorView(), "img_add"));
        CashierLegacyTest.pick("报销凭证");
        Activity vouchers = Screens.next();
        Screens.settle(1500);
        View list = vouchers.getWindow().getDecorView();
        View row = Screens.row(list, "报销摘要: 成都出差");
        assertNotNull(Screens.describe(vouchers), row);
        assertTrue(Screens.describe(row), Screens.describe(row).contains("未打印") && Screens.describe(row).contains("合计: 230元"));
        assertNull(Screens.describe(vouchers), Screens.row(list, "报销摘要: 出租车费"));
        View button = Screens.text(row, "打印"); // below the row's lines
        Screens.scrollTo(button);
        Screens.tap(button);
        Activity print = Screens.next();
        Screens.settle(1500);
        View form = print.getWindow().getDecorView();
        String preview = Screens.describe(form);
        assertTrue(preview, preview.contains("*******") && preview.contains("单号:BX5751") && preview.contains("类型:报销-差旅费")
                && preview.contains("总金额:230元") && preview.contains("150元") && preview.contains("80元") && preview.contains("收款人:凭员工"));

        // off Wi-Fi: refused, no binding number asked for
        Screens.tap(Screens.text(form, "Wifi打印"));
        Screens.settle(500);
        String refused = Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(refused, refused.contains("请连接与打印机相同的Wifi"));
        ShadowDialog.getLatestDialog().dismiss();
        assertNull(Running.last("Get_Expense_Zdcount"));

        String ticket;
        try (ServerSocket printer = new ServerSocket(0)) {
            ShippedOrdersLegacyTest.wifiPrinterAt(print, printer);
            Screens.tap(Screens.text(form, "Wifi打印"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            ticket = ShippedOrdersLegacyTest.ticket(printer);
            Screens.settle(1500);
        }
        String number = String.valueOf(Running.get().query("select zhuangdingcount from Expense where id = 5751").get(0).get("zhuangdingcount"));
        assertTrue(number, number.matches("[1-9]\\d*"));
        assertTrue(ticket, ticket.contains("    " + number + "    ") && ticket.contains("报销凭证") && ticket.contains("单号:BX5751")
                && ticket.contains("总金额:230元") && ticket.contains("150元") && ticket.contains("收款人:凭员工") && ticket.contains("凭证示范有限公司"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("打印成功"));
        assertEquals("0", Running.last("save_printlog_expense").params().get("printtype"));

        print.finish();
        Screens.tap(Screens.text(list, "已打印"));
        Screens.settle(1500);
        row = Screens.row(list, "报销摘要: 成都出差");
        assertNotNull(Screens.describe(vouchers), row);
        assertTrue(Screens.describe(row), Screens.describe(row).contains("装订号: " + number) && Screens.describe(row).contains("再次打印"));
    }
}
