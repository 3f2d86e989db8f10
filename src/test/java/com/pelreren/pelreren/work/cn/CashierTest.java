package com.pelreren.pelreren.work.cn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.fhgl.ActivityLuDanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 陈出纳 (posts 2,3,19,20) opens 我的 → 工作 → 出纳. */
@RunWith(BackendRunner.class)
public class CashierTest {

    static Activity cashier() throws Exception {
        Running.get();
        return cashier(Accounts.current("13900000040", "888888"));
    }

    /** 我的 → 工作 → 出纳 from the main screen index. */
    static Activity cashier(Activity index) throws Exception {
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "radio_button2"));
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "workLayout"));
        Activity work = Screens.next();
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "titleName"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) Screens.find(pop.getContentView(), "gridView");
        for (int j = 0; j < grid.getCount(); j++) {
            if ("出纳".equals(((Edialog) grid.getItemAtPosition(j)).getName())) {
                grid.performItemClick(grid.getChildAt(j), j, grid.getItemIdAtPosition(j));
            }
        }
        Screens.settle(1500);
        return work;
    }

    /** The visible text view showing text (the first one in the tree: a screen's tabs come before its pages). */
    public static View shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) return root;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = shown(((android.view.ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** Taps the list row holding v. */
    static void row(View v) {
        while (!(v.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) v = (View) v.getParent();
        Screens.tap(v);
    }

    /** Hands the result child set to parent, as the system does when child finishes. */
    public static void back(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        Screens.settle(500);
    }

    /** 收款 → 客户 → 吴业务's customers: a receipt needs an account; once saved the debt and the account's balance drop/rise. */
    @Test
    public void receiptLowersTheCustomersDebt() throws Exception {
        View hub = cashier().getWindow().getDecorView();
        Screens.tap(shown(hub, "收款"));
        Screens.tap(shown(hub, "客户"));
        Screens.settle(1500);
        Screens.tap(Screens.row(hub, "吴业务"));
        Activity see = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(see), Screens.describe(see).contains("欠款:800元"));
        View receive = ((View) shown(see.getWindow().getDecorView(), "陈家超市").getParent().getParent()).findViewById(R.id.text5);
        assertEquals("收款", ((android.widget.TextView) receive).getText().toString());
        Screens.tap(receive);
        Activity form = Screens.next();
        View f = form.getWindow().getDecorView();
        assertTrue(Screens.describe(form), !Screens.find(f, "text3").isShown()); // no payer to pick: the customer pays
        Screens.type(f, "edit2", "300");
        double account = money("select money as m from Db_Card where id = 1201");
        pay(form, "请选择收款账号");
        assertEquals("1201 2", Running.last("customerReceiveMoney").params().get("directionid") + " " + Running.last("customerReceiveMoney").params().get("directiontype"));
        back(see, form);
        assertTrue(Screens.describe(see), Screens.describe(see).contains("欠款:500元"));
        assertEquals(500.0, money("select money_receivable as m from Db_KeHu where customerid = 1201"), 0);
        assertEquals(account + 300, money("select money as m from Db_Card where id = 1201"), 0);
    }

    /** 付款 → 员工: paying 吴业务 200 of the 500 owed leaves 300 to pay, and takes 200 from the account. */
    @Test
    public void staffPaymentLowersWhatIsOwed() throws Exception {
        Activity work = cashier();
        View hub = work.getWindow().getDecorView();
        assertTrue(Screens.describe(work), Screens.describe(work).contains("待付金额:500元"));
        View pay = ((View) shown(hub, "吴业务").getParent().getParent()).findViewById(R.id.text5);
        assertEquals("付款", ((android.widget.TextView) pay).getText().toString()); // the row's button opens 付款, as 收款's reads 收款
        Screens.tap(pay);
        Activity form = Screens.next();
        Screens.settle(1500);
        Screens.type(form.getWindow().getDecorView(), "edit2", "200");
        pay(form, "请选择付款账号");
        back(work, form);
        assertTrue(Screens.describe(work), Screens.describe(work).contains("待付金额:300元"));
        assertEquals(300.0, money("select money_paying as m from Db_User where userid = 1202"), 0);
        assertEquals("-200", Running.last("empPayment").params().get("money"));
    }

    /**
     * 周员工's claim of 36.8 (filed as his phone's 申请报销 sends it, awaiting the accountant) passed by 陈出纳 in 待办 → 会计 is owed
     * to him: 付款 → 员工 lists it, and paying it in cash settles the claim.
     */
    @Test
    public void passedClaimIsListedAndPaid() throws Exception {
        double payable = money("select ifnull(money_payable, 0) as m from Db_User where userid = 3901");
        double paying = money("select ifnull(money_paying, 0) as m from Db_User where userid = 3901");
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://203.0.113.1:8002/tools/reimburseApply?comid=1"
                + "&currentuserid=3901&money=36.8&ftype=2201&ftype2=2&state_shenhe=102&directionid=3901&directionname="
                + java.net.URLEncoder.encode("周员工", "UTF-8")).openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP,
                new java.net.InetSocketAddress("127.0.0.1", Running.get().port())));
        assertEquals(200, c.getResponseCode());
        Object id = Running.get().query("select max(id) as id from Db_ShenHeOrder where createid = '3901' and moneytype = '9'").get(0).get("id");
        Activity main = Accounts.current("13900000040", "888888");
        com.pelreren.pelreren.work.kj.SupplierReviewTest.passAsAccountant(main.getWindow().getDecorView(), "周员工增加待付款36.8元");
        assertEquals(paying + 36.8, money("select money_paying as m from Db_User where userid = 3901"), 1e-9);

        Activity work = cashier(main);
        View hub = work.getWindow().getDecorView();
        ActivityLuDanTest.pull(WorkAreas.shown(hub, "recy", null)); // the phone's staff are from before the pass: the list asks the server
        View row = Screens.row(hub, "周员工");
        assertTrue(Screens.describe(work), Screens.describe(row).contains("待付金额:36.8元"));
        Screens.tap(row.findViewById(R.id.text5));
        Activity form = Screens.next();
        Screens.settle(1500);
        Screens.type(form.getWindow().getDecorView(), "edit2", "36.8");
        double account = money("select money as m from Db_Card where id = 1201");
        pay(form, "请选择付款账号");
        assertEquals(0.0, money("select money_wzf + 0 as m from Db_ShenHeOrder where id = " + id), 1e-9);
        assertEquals(36.8, money("select money_used + 0 as m from Db_ShenHeOrder where id = " + id), 1e-9);
        assertEquals(paying, money("select money_paying as m from Db_User where userid = 3901"), 1e-9);
        // set back: 周员工 owed what he was, the account's money, no claim
        Running.get().exec("update Db_User set money_payable = ?, money_paying = ? where userid = 3901", payable, paying);
        Running.get().exec("update Db_Card set money = ? where id = 1201", account);
        Running.get().exec("delete from Db_ShenHeOrder where id = ?", id);
    }

    /**
     * 付款 → 员工 → 孙业务 lists the two passed claims behind his 350 (270, 80); 付款 of 100 takes it from the older one, and his
     * 收付款 row names its account and 员工. 供应商 → 陈氏食品厂 is paid 150.25 of the passed request behind its 600. Once the phone
     * holds the documents (the session's sync passed table 21), the syncs that follow bring the changed rows: reopened, 孙业务's
     * read 250 in all and 陈氏食品厂's request 449.75 unsettled.
     */
    @Test
    public void paymentsSettleTheDocumentsListed() throws Exception {
        Running.get();
        Activity index = Accounts.current("13900000040", "888888");
        syncs(index, false);
        Activity work = cashier(index);
        View hub = work.getWindow().getDecorView();
        double account = money("select money as m from Db_Card where id = 1201");
        java.util.Map<String, Object> gys = Running.get().query("select money_paying, money_payable, money_paid from Db_Gys where id = 1201").get(0);
        try {
            Activity see = documents(hub, "孙业务");
            assertTrue(Screens.describe(see), Screens.describe(see).contains("单据:2张 未支付:350元"));
            see.finish();
            Screens.tap(Screens.row(hub, "孙业务").findViewById(R.id.text5));
            Activity form = Screens.next();
            Screens.settle(1500);
            Screens.type(form.getWindow().getDecorView(), "edit2", "100");
            pay(form, "请选择付款账号");
            back(work, form);
            assertEquals(170.0, money("select money_wzf + 0 as m from Db_ShenHeOrder where id = 2203"), 0);
            see = documents(hub, "孙业务");
            Screens.tap(Screens.find(see.getWindow().getDecorView(), "img_add"));
            com.pelreren.pelreren.Accounts.pick("收付款");
            Activity flows = Screens.next();
            Screens.settle(2000);
            String row = Screens.describe(Screens.row(flows.getWindow().getDecorView(), "员工:孙业务"));
            assertTrue(Screens.describe(flows), row.contains("银行卡:出纳备用金") && row.contains("支出:100元"));
            flows.finish();
            see.finish();
            Screens.tap(shown(hub, "供应商"));
            Screens.settle(1500);
            see = documents(hub, "陈氏食品厂");
            assertTrue(Screens.describe(see), Screens.describe(see).contains("单据:1张 未结算:600元"));
            see.finish();
            View pay = Screens.row(hub, "陈氏食品厂").findViewById(R.id.text5);
            Screens.scrollTo(pay);
            Screens.tap(pay);
            form = Screens.next();
            Screens.settle(1500);
            Screens.type(form.getWindow().getDecorView(), "edit2", "150.25");
            pay(form, "请选择付款账号");
            back(work, form);

            syncs(index, true);
            see = documents(hub, "陈氏食品厂");
            assertTrue(Screens.describe(see), Screens.describe(see).contains("未结算:449.75元")); // its request's row
            see.finish();
            Screens.tap(shown(hub, "员工"));
            Screens.settle(1500);
            see = documents(hub, "孙业务");
            assertTrue(Screens.describe(see), Screens.describe(see).contains("单据:2张 未支付:250元"));
        } finally { // set back: what 孙业务 and 陈氏食品厂 are owed, their documents, the account
            Running.get().exec("update Db_User set money_paying = '350', money_payable = '350' where userid = 6");
            Running.get().exec("update Db_ShenHeOrder set money_wzf = money, money_used = '0' where id in (1201, 2202, 2203)");
            Running.get().exec("update Db_Gys set money_paying = ?, money_payable = ?, money_paid = ? where id = 1201", gys.get("money_paying"),
                    gys.get("money_payable"), gys.get("money_paid"));
            Running.get().exec("update Db_Card set money = ? where id = 1201", account);
        }
    }

    /**
     * The main screen's sync (its minute timer's message), run now as the minutes pass (its download of a table behind waits 2
     * minutes after the last), until the phone holds table 21 (a domino pass has read it, then: up to the server's mark).
     */
    private static void syncs(Activity index, boolean toTheMark) throws Exception {
        java.lang.reflect.Field handler = index.getClass().getDeclaredField("mHandler");
        handler.setAccessible(true);
        for (int i = 0; i < 120 && !holds21(toTheMark); i++) {
            ((android.os.Handler) handler.get(index)).sendEmptyMessage(0);
            Screens.settle(1500);
        }
        assertTrue(holds21(toTheMark));
    }

    private static boolean holds21(boolean toTheMark) throws Exception {
        com.pelreren.pelreren.entity.DbFlow.Db_BenDi b = com.pelreren.pelreren.database.DataBaseOpenHelper.getDatabase(RuntimeEnvironment.getApplication(), "1")
                .db_xsOrderDao().findMcTime(21);
        return !"0".equals(b.getDuominuo()) && (!toTheMark || Long.parseLong(b.getUptimetc()) >= Long.parseLong(
                (String) Running.get().query("select max_tb from UploadUt where comid = '1' and tableid = '21'").get(0).get("max_tb")));
    }

    /** The shown list's row of name tapped: the documents behind what is owed (ActivityCnSee). */
    private static Activity documents(View hub, String name) throws Exception {
        Screens.tap(Screens.row(hub, name));
        Activity see = Screens.next();
        Screens.settle(2000);
        return see;
    }

    /** 现金银行账: 出纳备用金 long-pressed → 本账户转至其他账户: without the account to pay into it is refused; 100 moves. */
    @Test
    public void transferMovesMoneyBetweenAccounts() throws Exception {
        Activity work = cashier();
        View hub = work.getWindow().getDecorView();
        Screens.tap(shown(hub, "现金银行账"));
        Screens.settle(1500);
        Screens.row(hub, "账户别名:出纳备用金").performLongClick();
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Activity form = Screens.next();
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", "100");
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("请选择转入银行账户"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.find(f, "text3"));
        Activity cards = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(cards.getWindow().getDecorView(), "账户别名:演示商贸有限公司"));
        back(form, cards);
        double out = money("select money as m from Db_Card where id = 1201"), in = money("select money as m from Db_Card where id = 2");
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals(out - 100, money("select money as m from Db_Card where id = 1201"), 0);
        assertEquals(in + 100, money("select money as m from Db_Card where id = 2"), 0);
        back(work, form);
        Screens.settle(1500);
        assertTrue(Screens.describe(work), Screens.describe(work).contains("余额:" + (int) (out - 100) + "元"));
    }

    /** 现金银行账: 出纳工行卡 long-pressed → 利息收款: an empty amount is refused; 35.5 of interest raises its balance and is in its ledger as 其他. */
    @Test
    public void interestRaisesTheBalance() throws Exception {
        Activity work = cashier();
        View hub = work.getWindow().getDecorView();
        Screens.tap(shown(hub, "现金银行账"));
        Screens.settle(1500);
        Screens.row(hub, "账户别名:出纳工行卡").performLongClick();
        menu(1);
        Activity form = Screens.next();
        refused(form, "请输入收款金额");
        double before = money("select money as m from Db_Card where id = 2302");
        Screens.type(form.getWindow().getDecorView(), "edit2", "35.5");
        Screens.settle(1000);
        saved(form);
        assertEquals(before + 35.5, money("select money as m from Db_Card where id = 2302"), 0);
        back(work, form);
        Screens.settle(1500);
        assertTrue(Screens.describe(work), Screens.describe(work).contains("余额:" + Utils.getStringByFolat("" + (before + 35.5)) + "元"));
        Screens.tap(Screens.row(hub, "账户别名:出纳工行卡"));
        Activity ledger = Screens.next();
        Screens.settle(2000);
        String row = Screens.describe(Screens.row(ledger.getWindow().getDecorView(), "收入:35.5元"));
        assertTrue(Screens.describe(ledger), row.contains("其他:")); // other income
    }

    /** 收款 → 物流 → carrier 2 → its waybill AT2303 收款: of 400 collected, the 25 freight it keeps (扣付) is left out: 375 to receive. */
    @Test
    public void carrierCodShowsWhatIsDue() throws Exception {
        View hub = cashier().getWindow().getDecorView();
        Screens.tap(shown(hub, "收款"));
        Screens.tap(shown(hub, "物流"));
        Screens.settle(1500);
        Screens.tap(Screens.row(hub, "安通物流")); // carrier 2, named as the app's own carrier list names it
        Activity see = Screens.next();
        Screens.settle(2000);
        View row = Screens.row(see.getWindow().getDecorView(), "物流单号:AT2303");
        assertTrue(Screens.describe(see), row != null);
        Screens.tap(row.findViewById(R.id.sendBtn));
        Activity form = Screens.next();
        Screens.settle(1000);
        assertTrue(Screens.describe(form), Screens.describe(form).contains("安通物流 收款"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains("#text1 \"375\""));
    }

    /** "+" 小金库: a box needs a name, then shows in the list; 吴业务 pays 120 into 出纳零用金 on 出纳备用金: box and account rise. */
    @Test
    public void pettyCashTakesMoneyIn() throws Exception {
        Activity work = cashier();
        Screens.tap(Screens.find(work.getWindow().getDecorView(), "img_add"));
        menu(0);
        Activity box = Screens.next();
        Screens.settle(1500);
        View b = box.getWindow().getDecorView();
        int held = (int) money("select balance_jk as m from Db_KeMu where id = 2301");
        assertTrue(Screens.describe(box), Screens.describe(box).contains("余额:" + held + "元"));
        Screens.tap(Screens.find(b, "img_add"));
        menu(0);
        Activity add = Screens.next();
        refused(add, "请输入账户名");
        Screens.type(add.getWindow().getDecorView(), "name", "车队备用金");
        Screens.settle(1000);
        saved(add);
        back(box, add);
        Screens.settle(1500);
        assertTrue(Screens.describe(box), Screens.describe(box).contains("车队备用金"));
        Screens.tap(Screens.row(b, "出纳零用金").findViewById(R.id.text5));
        Activity form = Screens.next();
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", "120");
        refused(form, "请选择交款用户");
        Screens.tap(Screens.find(f, "text3"));
        Activity users = Screens.next();
        Screens.settle(1500);
        Screens.type(users.getWindow().getDecorView(), "searchEdit", "吴业务");
        Screens.tap(Screens.find(users.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        Screens.tap(Screens.row(users.getWindow().getDecorView(), "吴业务"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        back(form, users);
        Screens.type(f, "edit3", "车队交回");
        double account = money("select money as m from Db_Card where id = 1201");
        pay(form, "请选择收款账号");
        back(box, form);
        assertTrue(Screens.describe(box), Screens.describe(box).contains("余额:" + (held + 120) + "元"));
        assertEquals(held + 120, money("select balance_jk as m from Db_KeMu where id = 2301"), 0);
        assertEquals(account + 120, money("select money as m from Db_Card where id = 1201"), 0);
        assertEquals("1202", Running.last("goldVaultReceipt").params().get("directionid"));
    }

    /** Taps save on form: refused with message, which is dismissed. */
    public static void refused(Activity form, String message) {
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(form), Screens.describe(form).contains(message));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** Taps save on form and confirms. */
    public static void saved(Activity form) {
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
    }

    /** Picks item i of the latest list dialog. */
    private static void menu(int i) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        menu.performItemClick(menu.getChildAt(i), i, i);
    }

    /** Saves the form: refused with message while no account is picked, then with 出纳备用金 picked and confirmed. */
    private static void pay(Activity form, String message) throws Exception {
        View f = form.getWindow().getDecorView();
        refused(form, message);
        Screens.tap(Screens.find(f, "text2"));
        Activity cards = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(cards.getWindow().getDecorView(), "账户别名:出纳备用金"));
        back(form, cards);
        saved(form);
    }

    static double money(String sql) throws Exception {
        return Double.parseDouble(String.valueOf(Running.get().query(sql).get(0).get("m")));
    }
}
