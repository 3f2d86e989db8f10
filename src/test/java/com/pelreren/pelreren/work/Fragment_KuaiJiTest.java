package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Legacy 会计 (郭会计, post 2): 客户应收款, what each salesman's customers owe (job 60), and the 报销 red point (issue 30). */
@RunWith(BackendRunner.class)
public class Fragment_KuaiJiTest {
    /** 郭会计's legacy 工作 hub on 会计. */
    public static Activity_User_Work kuaiji() throws Exception {
        backend.Running.get();
        Activity main = Screens.legacyStart("13900003101", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "会计");
        return hub;
    }

    @Test
    public void customerReceivablesPerSalesman() throws Exception {
        Activity_User_Work hub = kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView3")); // 应收款 opens its row of tabs
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView23"));
        Screens.settle(3000);
        Screens.row(hub.getWindow().getDecorView(), "牛业务");
        String shown = Screens.describe(hub);
        // 牛业务's customers owe 500 + 100 (a carry-forward between them leaves the sum)
        assertTrue(shown, shown.matches("(?s).*\"牛业务\"\\s+\\S+ \"13900003103\"\\s+\\S+ \"0元\"\\s+\\S+ \"600元\".*"));
        assertTrue(shown.contains("总收款:"));
    }

    /** 客户应收款 → 吴业务: this month's statements of his customers (GetCacheInfo_Customer_MonthdzdByCustomerids, sent without the "&"). */
    @Test
    public void salesmanRowOpensHisCustomersMonthStatements() throws Exception {
        Activity_User_Work hub = kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView3"));
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView23"));
        Screens.settle(3000);
        Screens.tap(Screens.row(hub.getWindow().getDecorView(), "吴业务"));
        Activity months = Screens.next();
        Screens.settle(3000);
        View page = months.getWindow().getDecorView();
        assertTrue(Screens.describe(months), Screens.describe(Screens.row(page, "陈家超市")).contains("期末:800元"));
        assertTrue(Screens.describe(months), Screens.describe(Screens.row(page, "陈家小卖部")).contains("期末:200元"));
        assertTrue(Screens.describe(months), !Screens.describe(months).contains("正在加载"));
    }

    /**
     * 应付款 → 报销's red point counts the claims awaiting the accountant: 马业务 files one of 交通费 (his phone's SaveExpense), a
     * pull raises the point by one; approved from his claims as 管理费用, it awaits the leader and the point is back.
     */
    @Test
    public void claimFiledRaisesTheExpensePointAndApprovalLowersIt() throws Exception {
        Activity_User_Work hub = kuaiji();
        View page = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(page, "textView11"));
        Screens.settle(1500);
        int before = point(page);
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?account=PINDAN_MOBILE_CLIENT&act=SaveExpense&companyid=1&userid=3102"
                + "&ftype=2201&jinkuid=&allmoney=30&context=" + URLEncoder.encode("停车费", StandardCharsets.UTF_8);
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection(
                new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", backend.Running.get().port())));
        assertEquals(200, c.getResponseCode());
        Activity_User_WorkAreasTest.pull(page);
        Screens.settle(1500);
        assertEquals(before + 1, point(page));
        View review = Screens.find(Screens.row(page, "马业务"), "text1"); // below the 总应付 line and his sums
        Screens.scrollTo(review);
        Screens.tap(review);
        Activity claims = Screens.next();
        Screens.settle(1500);
        View pass = Screens.find(Screens.row(claims.getWindow().getDecorView(), "报销摘要: 停车费"), "piZhunBtn");
        Screens.scrollTo(pass);
        Screens.tap(pass);
        Accounts.pick("管理费用");
        Screens.settle(1500);
        claims.finish();
        Activity_User_WorkAreasTest.pull(page);
        Screens.settle(1500);
        assertEquals(before, point(page));
    }

    private static int point(View page) {
        TextView p = (TextView) Screens.find(page, "point11");
        return p.getVisibility() == View.VISIBLE ? Integer.parseInt(p.getText().toString()) : 0;
    }
}
