package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 会计 and 费用管理 of 程会计 (13800000003, company 5101; an isqyb mobile, so 会计 shows 应收款 / 应付款). */
@RunWith(BackendRunner.class)
public class BooksLegacyTest {
    private static Activity_User_Work kuaiji() throws Exception {
        Activity_User_Work hub = hub("13800000003");
        Activity_User_WorkAreasTest.area(hub, "会计");
        return hub;
    }

    /** 王会计's (company 1) 会计 with the tab of the title group (审核, 应收款, 应付款, …) shown. */
    public static Activity_User_Work accountant(String group, String tab) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000003");
        Activity_User_WorkAreasTest.area(hub, "会计");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), group));
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), tab));
        Screens.settle(2000);
        return hub;
    }

    /** The legacy work hub (我的 → 工作) of a user of company 5101. */
    private static Activity_User_Work hub(String mobile) throws Exception {
        Running.get();
        Activity main = Screens.legacyStart(mobile, com.pelreren.pelreren.work.WorkAreas.password(mobile), "5101");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        return hub;
    }

    private static Activity menu(String item) throws Exception {
        Activity_User_Work hub = kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick(item);
        Activity next = Screens.next();
        Screens.settle(1500);
        return next;
    }

    /** "+" 出纳付款日志: 采购供应商 lists 长青纸业 with the 90 approved for paying, 物流 长风物流's 150 of monthly freight. */
    @Test
    public void paymentLogOfSuppliersAndCarriers() throws Exception {
        Activity log = menu("出纳付款日志");
        View page = log.getWindow().getDecorView();
        Screens.tap(Screens.text(page, "采购供应商"));
        Screens.settle(1500);
        View row = Screens.row(page, "长青纸业");
        assertTrue(Screens.describe(log), row != null && Screens.describe(row).contains("待付款金额:90元"));
        Screens.tap(Screens.text(page, "物流"));
        Screens.settle(1500);
        row = Screens.row(page, "长风物流");
        assertTrue(Screens.describe(log), row != null && Screens.describe(row).contains("待支付金额:150元"));
    }

    /** "+" 工资核算 → 在职人员: the company's staff in post, 程会计 found by the search. */
    @Test
    public void payrollStaffInPost() throws Exception {
        ListView items = (ListView) Screens.find(menu("工资核算").getWindow().getDecorView(), "listView");
        items.performItemClick(items.getChildAt(2), 2, 2);
        Activity staff = Screens.next();
        Screens.settle(2000);
        View page = staff.getWindow().getDecorView();
        Screens.tap(Screens.find(page, "img_search"));
        Screens.type(page, "searchEdit", "程会计");
        Screens.tap(Screens.find(page, "search"));
        Screens.settle(1500);
        assertTrue(Screens.describe(staff), Screens.row(page, "13800000003") != null);
        assertEquals("程会计", Running.last("GetUserNameMobile").params().get("kw"));
        assertNull(Screens.describe(staff), Screens.row(page, "13900005103"));
    }

    /** 应付款 → 物流: 远航物流's 480 of monthly freight; 发起支付 of 0 is refused unsent, of 200 put up for approval. */
    @Test
    public void carrierFreightPutUpForPayment() throws Exception {
        Activity_User_Work hub = kuaiji();
        View page = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(page, "textView7"));
        Screens.settle(1500);
        Screens.tap(Screens.text(page, "物流"));
        Screens.settle(2000);
        View row = Screens.row(page, "远航物流");
        assertTrue(Screens.describe(hub), row != null && Screens.describe(row).contains("应付款:480元\n未安排支付金额:480元\n支付批准中金额:0元"));
        Screens.tap(Screens.find(row, "text1"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Object sent = Running.last("Yuejieyunfei_Pzfk");
        Screens.type(pop, "minPrice", "0");
        Screens.tap(Screens.find(pop, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("不能为0"));
        assertEquals(sent, Running.last("Yuejieyunfei_Pzfk"));
        Screens.type(pop, "minPrice", "200");
        Screens.tap(Screens.find(pop, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("200", Running.last("Yuejieyunfei_Pzfk").params().get("money"));
        row = Screens.row(page, "远航物流");
        assertTrue(Screens.describe(row), Screens.describe(row).contains("未安排支付金额:280元\n支付批准中金额:200元"));
    }

    /** 费用管理 "+" 按员工分配科目: 在职员工 简物流, found by the search, has no item; 会务费 ticked and saved is his. */
    @Test
    public void expenseItemsGivenToStaff() throws Exception {
        Activity_User_Work hub = hub("13800000003");
        Activity_User_WorkAreasTest.area(hub, "费用管理");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("按员工分配科目");
        Activity staff = Screens.next();
        Screens.settle(1500);
        View page = staff.getWindow().getDecorView();
        Screens.tap(Screens.text(page, "在职员工"));
        Screens.settle(1500);
        Screens.tap(Screens.find(page, "imgSearch"));
        Screens.type(page, "searchEdit", "简物");
        Screens.tap(Screens.find(page, "search"));
        Screens.settle(1500);
        View row = Screens.row(page, "简物流");
        assertTrue(Screens.describe(staff), row != null && Screens.describe(row).contains("费用科目:无"));
        click(row);
        Activity items = Screens.next();
        Screens.settle(1500);
        click(Screens.row(items.getWindow().getDecorView(), "会务费"));
        Screens.tap(Screens.find(items.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("5101", Running.last("Save_ExpensetypeByuserid").params().get("typeids"));
        assertEquals("5101", Running.get().query("select touserids from Db_KeMu where id = 5101").get(0).get("touserids"));
    }

    /** 费用管理 → 小金库 → 小金库上限: 会务备用金 has none; a limit left empty refused, 800 kept and then listed. */
    @Test
    public void pettyCashLimit() throws Exception {
        Activity_User_Work hub = hub("13800000003");
        Activity_User_WorkAreasTest.area(hub, "费用管理");
        View page = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(page, "小金库"));
        Screens.settle(1500);
        View row = Screens.row(page, "会务备用金");
        assertTrue(Screens.describe(hub), row != null && Screens.describe(row).contains("报销上限:不设上限"));
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, at, at);
        Screens.settle(500);
        com.pelreren.pelreren.work.WorkAreas.pick("小金库上限");
        Activity limit = Screens.next();
        Screens.settle(1000);
        View f = limit.getWindow().getDecorView();
        Screens.tap(Screens.find(f, "checkBox3"));
        Screens.tap(Screens.find(f, "text3"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(Screens.find(pop, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入价格"));
        Screens.type(pop, "minPrice", "800");
        Screens.tap(Screens.find(pop, "save"));
        Screens.tap(Screens.find(f, "save"));
        Screens.settle(1500);
        assertEquals("800", Running.last("Save_Bankjinkushangxian").params().get("shangxianmoney"));
        assertTrue(limit.isFinishing());
        Activity_User_WorkAreasTest.area(hub, "费用管理");
        Screens.tap(Screens.text(page, "小金库"));
        Screens.settle(1500);
        assertTrue(Screens.describe(hub), Screens.describe(Screens.row(page, "会务备用金")).contains("报销上限:800"));
    }

    /** 小金库上限 of 会务备用金 holding a limit of 600: shown unticked as 600元, and saved unchanged the 600 is kept. */
    @Test
    public void pettyCashLimitKeptWhenSavedAgain() throws Exception {
        java.util.Map<String, Object> had = Running.get().query("select isshangxian, shangxianmoney from Db_KeMu where id = 5102").get(0);
        Running.get().exec("update Db_KeMu set isshangxian = '1', shangxianmoney = '600' where id = 5102");
        try {
            View f = pettyCashBox(com.pelreren.pelreren.work.feiyongguanli.Activity_JinKu_Shangxian.class, "1", "600").getWindow().getDecorView();
            assertEquals("600元", ((android.widget.TextView) Screens.find(f, "text2")).getText().toString());
            Screens.tap(Screens.find(f, "save"));
            Screens.settle(1500);
            assertEquals("[{isshangxian=1, shangxianmoney=600}]",
                    Running.get().query("select isshangxian, shangxianmoney from Db_KeMu where id = 5102").toString());
        } finally {
            Running.get().exec("update Db_KeMu set isshangxian = ?, shangxianmoney = ? where id = 5102", had.get("isshangxian"), had.get("shangxianmoney"));
        }
    }

    /** 会务备用金's 适用人员, 任师傅 ticked: 保存 cancelled, then 任师傅 unticked, 保存 goes away and nothing is saved. */
    @Test
    public void pettyCashStaffNotSavedEmpty() throws Exception {
        Object had = Running.get().query("select touserids from Db_KeMu where id = 5102").get(0).get("touserids");
        Running.get().exec("update Db_KeMu set touserids = '5103' where id = 5102");
        try {
            View f = pettyCashBox(com.pelreren.pelreren.work.feiyongguanli.Activity_JinKu_User.class, "2", null).getWindow().getDecorView();
            assertEquals("全选", ((android.widget.TextView) Screens.find(f, "isSelectAll")).getText().toString());
            Screens.tap(Screens.find(f, "setYeWuQZ"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "cancel"));
            Screens.tap(Screens.row(f, "任师傅"));
            assertTrue(Screens.describe(f), !Screens.find(f, "setYeWuQZ").isShown());
            assertNull(Running.last("Save_BankjinkuUsers"));
        } finally {
            Running.get().exec("update Db_KeMu set touserids = ? where id = 5102", had);
        }
    }

    /** 会务备用金's screen opened as 费用管理 → 小金库 opens it for 程会计, with the box's extras. */
    private static Activity pettyCashBox(Class<?> screen, String src, String limit) throws Exception {
        Running.get();
        Screens.legacyStart("13800000003", com.pelreren.pelreren.work.WorkAreas.password("13800000003"), "5101");
        Activity box = Screens.open(new android.content.Intent(RuntimeEnvironment.getApplication(), screen).putExtra("ftype", "5102")
                .putExtra("name", "会务备用金").putExtra("shangxianmoney", limit).putExtra("src", src));
        Screens.settle(1500);
        return box;
    }

    /** 我的 → 费用 "+" 申请借支: 任师傅's loan without an amount refused unsent; 500 kept awaiting the accountant, listed in his 借款 and 审核 → 员工借款. */
    @Test
    public void staffLoanRequested() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900005103", com.pelreren.pelreren.work.WorkAreas.password("13900005103"), "5101");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "expenseLayout"));
        Activity claims = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(claims.getWindow().getDecorView(), "img_add"));
        Screens.settle(500);
        Accounts.pick("申请借支");
        Activity loan = Screens.next();
        Screens.settle(1000);
        View f = loan.getWindow().getDecorView();
        Screens.type(f, "expenseMark", "预支差旅");
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入借款金额"));
        assertEquals(0, Running.get().query("select id from Expense where userid = '5103'").size());
        Screens.type(f, "expenseTotal", "500");
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertTrue(loan.isFinishing());
        assertEquals("[{ftype=-1, allmoney=500, state=10, context=预支差旅}]",
                Running.get().query("select ftype, allmoney, state, context from Expense where userid = '5103'").toString());
        View page = kuaiji().getWindow().getDecorView(); // 程会计's 原应收款 → 借款 (Get_UserJiekuanMoney) lists it awaiting him
        Screens.tap(Screens.find(page, "textView3"));
        Screens.tap(Screens.find(page, "textView24"));
        Screens.settle(1500);
        assertTrue(Screens.describe(page), Screens.row(page, "任师傅") != null && Screens.describe(page).contains("待审核:500"));
        Screens.tap(Screens.find(page, "textView1")); // 审核 → 员工借款 (FindExpense of ftype -1): the request awaits him, 会计审核中
        Screens.tap(Screens.find(page, "textView42"));
        Screens.settle(1500);
        assertTrue(Screens.describe(page), Screens.row(page, "报销摘要: 预支差旅") != null);
    }

    /**
     * 王会计 (company 1) → 会计 → 应付款 → 采购: 华南饮料厂 owes 3600 with no adjustment awaiting approval; 发起支付 of 0 is refused unsent,
     * 500 is put up for approval (GysYingfukuan_Pzfk) and shows as 支付批准中.
     */
    @Test
    public void supplierPaymentPutUpForApproval() throws Exception {
        Activity_User_Work hub = accountant("textView4", "textView14");
        View page = hub.getWindow().getDecorView();
        View row = Screens.row(page, "华南饮料厂");
        assertTrue(Screens.describe(hub), row != null && Screens.describe(row).contains("应付款:3600元") && Screens.describe(row).contains("调整金额:0元"));
        try {
            Screens.tap(Screens.find(row, "text1"));
            Activity pay = Screens.next();
            View f = pay.getWindow().getDecorView();
            ((android.widget.EditText) Screens.find(f, "editText")).setText("0");
            Screens.tap(Screens.find(f, "save"));
            assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("发起支付金额不能为0"));
            Screens.type(f, "editText", "500");
            Screens.tap(Screens.find(f, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            assertTrue(pay.isFinishing());
            shadowOf(hub).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
            Screens.settle(2000);
            assertEquals("500", Running.last("GysYingfukuan_Pzfk").params().get("money"));
            assertEquals(500.0, ((Number) Running.get().query("select money_paying_kj as m from Db_Gys where id = 1").get(0).get("m")).doubleValue(), 0);
            Screens.tap(Screens.find(page, "textView14"));
            Screens.settle(2000);
            assertTrue(Screens.describe(hub), Screens.describe(Screens.row(page, "华南饮料厂")).contains("支付批准中金额:500元"));
        } finally {
            Running.get().exec("update Db_Gys set money_paying_kj = 0 where id = 1");
        }
    }

    /** 王会计 → 会计 → 审核 → 线上表单 (Find_Product2): 橙汁原浆's 参考件成本 is its stock cost a pack (7.6), no row reads null; no sales totals' words show. */
    @Test
    public void onlineFormRowsShowACost() throws Exception {
        Activity_User_Work hub = accountant("textView1", "textView41");
        View page = hub.getWindow().getDecorView();
        View row = Screens.row(page, "橙汁原浆");
        assertTrue(Screens.describe(hub), row != null);
        assertTrue(Screens.describe(row), ((android.widget.TextView) Screens.find(row, "text81")).getText().toString().startsWith("7.6元/"));
        String shown = Screens.describe(hub);
        assertTrue(shown, !shown.contains("null元") && !shown.contains("破损补发厂价金额") && !shown.contains("总营业成本"));
    }

    /** 王会计 → 会计 → 应收款 → 借款 (Fragment_Fukuan_JieKuan) lists 吴业务 and 何司机; its search for 吴 lists 吴业务 alone, his balance kept. */
    @Test
    public void loanSearchListsTheMatchOnly() throws Exception {
        Activity_User_Work hub = accountant("textView3", "textView24");
        View page = hub.getWindow().getDecorView();
        assertTrue(Screens.describe(hub), Screens.row(page, "吴业务") != null && Screens.row(page, "何司机") != null);
        String before = Screens.describe(Screens.row(page, "吴业务"));
        ((android.widget.EditText) com.pelreren.pelreren.work.WorkAreas.shown(page, "searchEdit", null)).setText("吴");
        Screens.tap(com.pelreren.pelreren.work.WorkAreas.shown(page, "search", null));
        Screens.settle(1500);
        assertNull(Screens.describe(hub), Screens.row(page, "何司机"));
        assertEquals(before, Screens.describe(Screens.row(page, "吴业务")));
    }

    /**
     * 冲抵业务欠款 of 1 (Activity_TextChange → Activity_Cashier_ChongDi_Client, src 1) on a salesman's customers: the first
     * takes it; 1 more typed for the next one would go past the 1 to offset, so it is refused and that customer stays unticked.
     */
    @Test
    public void offsetCustomersKeepWithinTheAmount() throws Exception {
        java.util.List<java.util.Map<String, Object>> owing = Running.get().query("select ywyid, customername from Db_KeHu k where comid = '1'"
                + " and ywyid in (select ywyid from Db_KeHu where comid = '1' and money_receivable + 0 <> 0 and ifnull(ishide, '0') <> '1'"
                + " group by ywyid having count(*) >= 2 and min(money_receivable + 0) >= 1)"
                + " and money_receivable + 0 <> 0 and ifnull(ishide, '0') <> '1' order by ywyid, rowid limit 2");
        Screens.legacyStart("13900000003", com.pelreren.pelreren.work.WorkAreas.password("13900000003"));
        Activity offset = Screens.open(new android.content.Intent(RuntimeEnvironment.getApplication(), Activity_Cashier_ChongDi_Client.class)
                .putExtra("src", "1").putExtra("shoumoney", "1").putExtra("saleid", String.valueOf(owing.get(0).get("ywyid"))).putExtra("fmonth", ""));
        Screens.settle(1500);
        View page = offset.getWindow().getDecorView();
        View next = Screens.row(page, String.valueOf(owing.get(1).get("customername")));
        assertTrue(Screens.describe(offset), next != null);
        Screens.tap(Screens.find(next, "text3"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "minPrice", "1");
        Screens.tap(Screens.find(pop, "save"));
        assertTrue(Screens.describe(offset), ShadowDialog.getLatestDialog() != null
                && Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("已选金额不得大于本次冲抵金额"));
        assertEquals("", ((android.widget.TextView) Screens.find(next, "text3")).getText().toString());
    }

    private static void click(View row) {
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Screens.settle(500);
    }
}
