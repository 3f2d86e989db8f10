package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Legacy 会计 (郭会计, post 2): 客户应收款, what each salesman's customers owe, and the 报销 red point. */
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

    /** 吴业务's 陈家超市, its 对账单 of this month as 客户应收款 opens it: 收款 tapped before the month's statement is in changes nothing; it then shows. */
    @Test
    public void customerStatementTabTappedBeforeItLoads() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Entity_Client shop = new Gson().fromJson("{\"id\":\"1201\",\"name\":\"陈家超市\",\"userinfo\":{\"username\":\"吴业务\"}}", Entity_Client.class);
        FragmentActivity bill = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Table_KuaiJi_ShouKuan.class)
                .putExtra("src", "kuaiji_yingshou").putExtra("data", shop).putExtra("month", Utils.getCurrentTime_YM()).putExtra("ftype", "kuaiji"));
        View month = bill.getSupportFragmentManager().getFragments().stream().filter(Fragment::getUserVisibleHint).findFirst().get().getView();
        Screens.find(month, "text52").performClick(); // at once, as a quick tap does
        Screens.settle(2000);
        assertTrue(Screens.describe(month), Screens.describe(month).contains("客户:陈家超市"));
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

    /**
     * "+" 发货凭证 → 林记物流: its 未打印 vouchers only, with its name and their count, no 以后打印; the search (all carriers'
     * vouchers) narrows to the waybill typed.
     */
    @Test
    public void codVouchersKeepToTheCarrierAndTheSearch() throws Exception {
        Screens.tap(Screens.find(kuaiji().getWindow().getDecorView(), "img_add"));
        Accounts.pick("发货凭证");
        Screens.tap(Screens.row(Screens.next().getWindow().getDecorView(), "林记物流")); // the carriers' list
        Activity page = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(page);
        assertTrue(shown, shown.contains("\"林记物流  LJ5001  未打印") && shown.contains("\"林记物流  LJ5002  未打印") && shown.contains("共2张单据")
                && !shown.contains("SD2301") && !shown.contains("以后打印") && !shown.contains("成品生产缺货"));
        Screens.tap(Screens.find(page.getWindow().getDecorView(), "imgSearch"));
        Activity search = Screens.next();
        View s = search.getWindow().getDecorView();
        Screens.type(s, "searchEdit", "LJ5002");
        Screens.tap(Screens.find(s, "search"));
        Screens.settle(2000);
        shown = Screens.describe(search);
        assertTrue(shown, shown.contains("LJ5002") && shown.contains("共1张单据") && !shown.contains("LJ5001"));
    }

    /**
     * 企业版 程会计 (13800000003, company 5101): 会计 → 应收款 → 物流 lists the carriers with what they collected and its total;
     * 远航物流's page counts and lists none of its own; 长风物流's, opened after it, reads the company's waybills the phone kept:
     * 可收款 and 未打印凭证 list its two waybills, 已打印凭证 none; his 出纳's 物流 批量收款 takes both in (900 into the company's cash).
     */
    @Test
    public void enterpriseCarrierReceivables() throws Exception {
        View page = enterprise("会计").getWindow().getDecorView();
        Screens.tap(Screens.find(page, "textView6")); // 应收款
        Screens.tap(Screens.text(page, "物流"));
        Screens.settle(2000);
        View row = Screens.row(page, "长风物流");
        assertTrue(Screens.describe(page), row != null && Screens.describe(row).contains("代收应收款:900元") && Screens.describe(page).contains("\"代收应收款:900元\""));
        Screens.tap(Screens.row(page, "远航物流"));
        Activity other = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(other); // the first tab's read counts its own
        assertTrue(shown, shown.contains("共0张单据") && !shown.contains("物流单:CF510"));
        other.finish();
        Screens.tap(Screens.row(page, "长风物流"));
        Activity carrier = Screens.next();
        Screens.settle(2000);
        View c = carrier.getWindow().getDecorView();
        for (String tab : new String[] {"可收款", "未打印凭证", "已打印凭证"}) { // the tabs read what 远航物流's kept
            Screens.tap(Screens.text(c, tab));
            Screens.settle(1500);
            boolean both = !tab.equals("已打印凭证");
            assertTrue(tab + Screens.describe(carrier), (Screens.row(c, "物流单:CF5101") != null) == both
                    && (Screens.row(c, "物流单:CF5102") != null) == both && !Screens.describe(carrier).contains("SD2301"));
        }
        try {
            batchReceipt();
        } finally { // the waybills and the company's flows as seeded, for other tests
            backend.Running.get().exec("update Db_WuLiuOrder set money_receipted = '0' where id in (5101, 5102)");
            backend.Running.get().exec("delete from Db_BankLiuShui where comid = '5101' and skipids = '5101,5102'");
            backend.Running.get().exec("update Db_Card set money = '0' where id = 5101");
        }
    }

    private static void batchReceipt() throws Exception {
        View till = enterprise("出纳").getWindow().getDecorView();
        Screens.tap(Screens.text(till, "物流"));
        Screens.settle(2000);
        Screens.tap(Screens.find(Screens.row(till, "长风物流"), "btn_send")); // 批量收款, the row brought on screen
        Activity batch = Screens.next();
        Screens.settle(1500);
        View b = batch.getWindow().getDecorView();
        Screens.tap(Screens.row(b, "物流单号:CF5102"));
        Screens.tap(Screens.row(b, "物流单号:CF5101"));
        assertTrue(Screens.describe(batch), Screens.describe(batch).contains("已选:2个"));
        Screens.tap(Screens.find(b, "save")); // 收款
        Activity form = Screens.next();
        Screens.settle(1500);
        com.pelreren.pelreren.work.chuna.CashierLegacyTest.cash(form.getWindow().getDecorView());
        Screens.type(form.getWindow().getDecorView(), "xianJinMoneyEdit", "900");
        com.pelreren.pelreren.work.cn.CashierTest.saved(form);
        assertEquals("5101,5102", backend.Running.last("Save_OnceFinanceReceipt").params().get("sendinfoids"));
        assertEquals("[{m=900.0}]", backend.Running.get().query("select total(money_receipted) as m from Db_WuLiuOrder where id in (5101, 5102)").toString());
        assertEquals("[{m=900.0}]", backend.Running.get().query("select total(money) as m from Db_Card where id = 5101"
                + " and id = (select bankcardid from Db_BankLiuShui where skipids = '5101,5102')").toString());
    }

    /** 程会计's (企业版, company 5101) legacy 工作 hub on area. */
    private static Activity_User_Work enterprise(String area) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13800000003", "5101");
        Activity_User_WorkAreasTest.area(hub, area);
        return hub;
    }

    private static int point(View page) {
        TextView p = (TextView) Screens.find(page, "point11");
        return p.getVisibility() == View.VISIBLE ? Integer.parseInt(p.getText().toString()) : 0;
    }
}
