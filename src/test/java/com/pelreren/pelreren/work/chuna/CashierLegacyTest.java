package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_BankCard;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.GeenDao_Help.DaoManager;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.cn.CashierTest;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_HuiKuanCuiShou_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Salesman_ListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 陈出纳 in the legacy app: 我的 → 工作 → 出纳. */
@RunWith(BackendRunner.class)
public class CashierLegacyTest {

    /** The 出纳 hub cashier() opened last. */
    private static Activity hub;

    static Activity cashier() throws Exception {
        Activity main = Screens.legacyLogIn("13900000040", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        hub = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "titleName"));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = (GridView) Screens.find(pop.getContentView(), "gridView");
        for (int i = 0; i < grid.getCount(); i++) {
            if ("出纳".equals(((TextView) Screens.find(grid.getChildAt(i), "name")).getText().toString())) {
                grid.performItemClick(grid.getChildAt(i), i, i);
            }
        }
        Screens.settle(2000);
        return hub;
    }

    /** The 出纳 screen's own shown tab showing text, in its row of tabs or of 收款's tabs below it (not a text view of the page below). */
    static View tab(View root, String text) {
        android.view.ViewGroup tabs = (android.view.ViewGroup) Screens.find(root, "receivable").getParent();
        View own = Screens.text(tabs, text);
        return own != null ? own : Screens.text(Screens.find((View) tabs.getParent(), "layout2"), text);
    }

    /** The last shown view of that id. */
    static View shown(View root, String id) {
        if (root.getVisibility() != View.VISIBLE) return null;
        View found = root.getId() == root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()) ? root : null;
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View v = shown(((android.view.ViewGroup) root).getChildAt(i), id);
                if (v != null) found = v;
            }
        }
        return found;
    }

    /** 收款 → 应收款 → 客户应收款 → 吴业务 → 陈家小卖部 收款: a zero amount is refused; 50 in cash lowers the debt. */
    @Test
    public void cashReceiptLowersTheCustomersDebt() throws Exception {
        View root = cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "receivable"));
        Screens.tap(tab(root, "应收款"));
        Screens.settle(2000);
        assertTrue(Screens.describe(root), Screens.describe(root).contains("客户应收款"));
        ListView list = (ListView) shown(root, "listView");
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity salesmen = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(salesmen), Screens.row(salesmen.getWindow().getDecorView(), "孙业务") != null);
        item(salesmen.getWindow().getDecorView(), "吴业务");
        Activity customers = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(customers), Screens.describe(customers).contains("应收款:200元"));
        View row = (View) CashierTest.shown(customers.getWindow().getDecorView(), "陈家小卖部").getParent();
        while (Screens.find(row, "text1") == null) row = (View) row.getParent();
        Screens.tap(Screens.find(row, "text1"));
        double before = inCash(Screens.next(), "50", "请填写不为0的收款金额");
        assertEquals("1202_50", Running.last("Save_BankCardReceive").params().get("customdetail"));
        assertEquals(150.0, money("select money_receivable + 0 as m from Db_KeHu where customerid = 1202"), 0);
        assertEquals(before + 50, money("select money + 0 as m from Db_Card where id = 1"), 0);
    }

    /**
     * 付款 → 供应商待付款 → 陈氏食品厂 付款: 250 of the 600 approved paid in cash, from the cash account; 100 by transfer with a
     * new bank statement code (today's), which the next form starts with.
     */
    @Test
    public void cashPaymentLowersWhatTheSupplierIsOwed() throws Exception {
        View root = cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "payment"));
        Screens.settle(2000);
        ListView list = (ListView) shown(root, "listView");
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity suppliers = Screens.next();
        Screens.settle(1500);
        assertTrue(Screens.describe(suppliers), Screens.describe(suppliers).contains("600元"));
        double before = inCash(supplierForm(suppliers), "-250", "请填写不为0的付款金额");
        assertEquals("250", Running.last("Save_BankCardReceive_GysYingfu").params().get("changemoney"));
        assertEquals(350.0, money("select money_paying + 0 as m from Db_Gys where id = 1201"), 0);
        assertEquals(before - 250, money("select money + 0 as m from Db_Card where id = 1"), 0);
        Activity form = supplierForm(suppliers);
        View f = form.getWindow().getDecorView();
        Screens.type(f, "edit_account", "100");
        Screens.tap(Screens.find(f, "delete")); // the last code cleared, then the day picked
        Screens.tap(Screens.find(f, "bankNum"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        String code = text(f, "bankNum");
        CashierTest.saved(form);
        assertEquals(code, Running.last("Save_BankCardReceive_GysYingfu").params().get("flowdate"));
        assertEquals(code, text(supplierForm(suppliers).getWindow().getDecorView(), "bankNum"));
    }

    /** 陈氏食品厂's 付款 form, opened from the list of suppliers awaiting payment. */
    private static Activity supplierForm(Activity suppliers) throws Exception {
        View row = (View) CashierTest.shown(suppliers.getWindow().getDecorView(), "陈氏食品厂").getParent();
        while (Screens.find(row, "text1") == null) row = (View) row.getParent();
        Screens.tap(Screens.find(row, "text1"));
        Activity form = Screens.next();
        Screens.settle(1500);
        return form;
    }

    /** "+" 小金库: a new box needs a name, then lists; 吴业务 pays 80 in cash into 出纳零用金: box and cash account rise. */
    @Test
    public void pettyCashTakesMoneyIn() throws Exception {
        Screens.tap(Screens.find(cashier().getWindow().getDecorView(), "img_add"));
        pick("小金库");
        Activity box = Screens.next();
        Screens.settle(1500);
        View b = box.getWindow().getDecorView();
        Screens.tap(Screens.find(b, "img_add"));
        pick("添加小金库");
        Activity add = Screens.next();
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(add), Screens.describe(add).contains("请输入名称"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(add.getWindow().getDecorView(), "name", "门店备用金");
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "save"));
        Screens.settle(1500);
        CashierTest.back(box, add);
        Screens.settle(1500);
        assertTrue(Screens.describe(box), Screens.describe(box).contains("门店备用金"));
        double held = money("select balance_jk + 0 as m from Db_KeMu where id = 2301");
        Screens.tap(Screens.find(Screens.row(b, "出纳零用金"), "text1"));
        Activity form = Screens.next();
        View f = form.getWindow().getDecorView();
        Screens.settle(1500);
        cash(f);
        Screens.type(f, "edit_account", "80");
        CashierTest.refused(form, "请选择交款人");
        Screens.tap(Screens.find(f, "jiaokuanren"));
        Intent all = shadowOf(form).getNextStartedActivity();
        Activity staff = Screens.open(all); // 全部员工, found by name (GetUserNameMobile type 0)
        Screens.type(staff.getWindow().getDecorView(), "searchEdit", "吴业务");
        Screens.tap(Screens.find(staff.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        item(staff.getWindow().getDecorView(), "吴业务");
        shadowOf(form).receiveResult(all, 10, shadowOf(staff).getResultIntent());
        Screens.settle(1000);
        double cash = money("select money + 0 as m from Db_Card where id = 1");
        CashierTest.saved(form);
        CashierTest.back(box, form);
        Screens.settle(1500);
        assertEquals(held + 80, money("select balance_jk + 0 as m from Db_KeMu where id = 2301"), 0);
        assertEquals(cash + 80, money("select money + 0 as m from Db_Card where id = 1"), 0);
        assertTrue(Screens.describe(box), Screens.describe(box).contains("余额:" + (int) (held + 80)));
    }

    /**
     * 设置回款催收 of 城南超市 (an approved customer no test renames: 李内勤's 销售总监 "+" 业务员管理 "+" 查看全部客户, the customer
     * held down): 300 due at the year's end, then on 出纳's 回款催收 list.
     */
    @Test
    public void paymentReminderListed() throws Exception {
        Activity list = Activity_Salesman_ListTest.salesmen();
        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        Activity_Salesman_ListTest.pick("查看全部客户");
        View all = Screens.next().getWindow().getDecorView();
        Screens.settle(2500);
        View row = Screens.row(all, "城南超市");
        ListView rows = (ListView) row.getParent();
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "设置回款催收"));
        Activity add = Screens.next();
        View f = add.getWindow().getDecorView();
        Screens.type(f, "edit1", "300");
        ((TextView) Screens.find(f, "text2")).setText("2026-12-31"); // the date picked
        Screens.type(f, "remarks", "年底回款");
        CashierTest.saved(add);
        View root = cashier().getWindow().getDecorView();
        Screens.tap(Screens.text(root, "待催收"));
        Screens.settle(1500);
        String shown = Screens.describe(root);
        assertTrue(shown, shown.contains("城南超市") && shown.contains("催收金额:300元") && shown.contains("年底回款"));
    }

    /** 回款催收 新增 for 城南超市 with 循环次数 3 typed in the count popup (count held down): 3 instalments saved, 900 in all. */
    @Test
    public void paymentReminderCountFromPopup() throws Exception {
        Activity main = Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity add = Screens.open(new Intent(main, Activity_HuiKuanCuiShou_Add.class).putExtra("customerid", "2905"));
        View f = add.getWindow().getDecorView();
        Screens.type(f, "edit1", "300");
        Screens.type(f, "remarks", "分三期回款");
        Screens.find(f, "countLayout").performLongClick();
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.type(pop, "minPrice", "3");
        Screens.tap(Screens.find(pop, "save"));
        assertEquals("900元", text(f, "text5"));
        CashierTest.saved(add);
        assertEquals(3, Running.get().query("select * from Huikuancuishou where bak = ?", "分三期回款").size());
    }

    /** 现金银行账 → 现金 held → 银行存现金: refused without the card; a lone point reads 0.; 500 into 出纳工行卡 shows its balance after, moves it and is in its ledger. */
    @Test
    public void cashPaidIntoTheBank() throws Exception {
        Activity form = accountForm("现金", "银行存现金", "money_inout", "500", "请先选择银行账户", "text_bank", "出纳工行卡");
        View f = form.getWindow().getDecorView();
        Screens.type(f, "money_inout", "."); // a lone point, as typed before ".5", reads 0.
        assertEquals("0.", text(f, "money_inout"));
        Screens.type(f, "money_inout", "500");
        double card = money("select money + 0 as m from Db_Card where id = 2302"), cash = money("select money + 0 as m from Db_Card where id = 1");
        assertEquals(card + 500, Double.parseDouble(text(f, "money_leave_after").replaceAll("[,元]", "")), 0);
        Screens.tap(Screens.find(f, "bankNum"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        CashierTest.saved(form);
        assertEquals(card + 500, money("select money + 0 as m from Db_Card where id = 2302"), 0);
        assertEquals(cash - 500, money("select money + 0 as m from Db_Card where id = 1"), 0);
        // the account's ledger shows it, from the cash account, with the balance after it
        View row = account(hub.getWindow().getDecorView(), "出纳工行卡");
        Screens.tap(row);
        Activity ledger = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(ledger);
        assertTrue(shown, shown.contains("收入: 500元") && shown.contains("转出卡别名: 现金")
                && shown.contains(String.format("账面余额: %,d元", (int) (card + 500))));
    }

    /** 现金银行账 → 出纳工行卡 held → 本卡转至其他卡: refused without the account to pay into; 200 moves to 出纳备用金. */
    @Test
    public void transferToAnotherAccount() throws Exception {
        Activity form = accountForm("出纳工行卡", "本卡转至其他卡", "money_transfer", "200", "请选择转入银行账户", "text_bank_in", "出纳备用金");
        View f = form.getWindow().getDecorView();
        double out = money("select money + 0 as m from Db_Card where id = 2302"), in = money("select money + 0 as m from Db_Card where id = 1201");
        Screens.scrollTo(Screens.find(f, "bankChuNum"));
        Screens.tap(Screens.find(f, "bankChuNum"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        CashierTest.saved(form);
        assertEquals(out - 200, money("select money + 0 as m from Db_Card where id = 2302"), 0);
        assertEquals(in + 200, money("select money + 0 as m from Db_Card where id = 1201"), 0);
    }

    /** 出纳工行卡 held → 其他卡转至本卡 out of 出纳备用金, then 出纳工行卡 picked to pay out of too: refused, 出纳备用金 still pays the 200. */
    @Test
    public void transferOutOfTheCardPaidIntoRefused() throws Exception {
        double spare = money("select money + 0 as m from Db_Card where id = 1201");
        Activity form = accountForm("出纳工行卡", "其他卡转至本卡", "money_transfer", "200", "请选择转出银行账户", "text_bank_out", "出纳备用金");
        View f = form.getWindow().getDecorView();
        Screens.tap(Screens.find(f, "text_bank_out"));
        Activity cards = Screens.next();
        Screens.settle(1500);
        item(cards.getWindow().getDecorView(), "出纳工行卡");
        CashierTest.back(form, cards);
        assertTrue(Screens.describe(form), Screens.describe(form).contains("转入和转出不能是同一个银行账户"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.scrollTo(Screens.find(f, "bankChuNum"));
        Screens.tap(Screens.find(f, "bankChuNum"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        CashierTest.saved(form);
        assertEquals(spare - 200, money("select money + 0 as m from Db_Card where id = 1201"), 0);
    }

    /** 付款 → 员工借款 → 吴业务 付款: the loan of 300 comes ticked; a zero amount is refused; paid in cash, it leaves the list. */
    @Test
    public void staffLoanPaidInCash() throws Exception {
        View root = cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "payment"));
        Screens.settle(2000);
        item(root, "员工借款");
        Activity loans = Screens.next();
        Screens.settle(1500);
        View l = loans.getWindow().getDecorView();
        assertTrue(Screens.describe(loans), Screens.describe(loans).contains("待付款:300元"));
        Screens.tap(Screens.find(Screens.row(l, "吴业务"), "text1"));
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        assertEquals("300", text(f, "edit_account"));
        cash(f);
        Screens.type(f, "edit_account", "0");
        CashierTest.refused(form, "请填写不为0的付款金额");
        Screens.type(f, "edit_account", "300");
        double cash = money("select money + 0 as m from Db_Card where id = 1");
        CashierTest.saved(form);
        assertEquals("2_300", Running.last("Save_BankCardReceiveBydetail").params().get("detail"));
        assertEquals(cash - 300, money("select money + 0 as m from Db_Card where id = 1"), 0);
        assertEquals(0.0, money("select money - paid as m from StaffDue where id = 2302"), 0);
    }

    /** 罚出纳's 销售返利差价待付款 → 返业务员 → 查看付款日志 (Activity_TiCheng_DuiZhangDan, opened as Activity_Cashier_TiChengChaJia opens
     * it): his settled month tapped, which no debt change (checkid 0) backs, opens nothing. */
    @Test
    public void salesmanPaymentLogRowTapped() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13800000005", "888888", "5551");
        Activity log = Screens.open(new Intent(main, Activity_TiCheng_DuiZhangDan.class).putExtra("userid", "5553").putExtra("name", "返业务员"));
        Screens.settle(1500);
        ListView list = (ListView) Screens.find(log.getWindow().getDecorView(), "listView");
        assertTrue(Screens.describe(log), list.getCount() > 1 && Screens.describe(log).contains("260"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(null, shadowOf(log).getNextStartedActivity());
    }

    /** 付款 → 员工借款 (opened as 付款's row opens it) → 显示全部: the list is asked for again with isall 1 (all staff, not only those owed). */
    @Test
    public void staffLoansShowAllAsksForAll() throws Exception {
        Activity loans = Screens.open(new Intent(Activity_User_WorkAreasTest.hub("13900000040"), Activity_Cashier_YanGongJieKuan.class));
        Screens.settle(1500);
        assertEquals("0", Running.last("Find_UserJiekuanmoney").params().get("isall"));
        Screens.tap(Screens.text(loans.getWindow().getDecorView(), "显示全部"));
        Screens.settle(1500);
        assertEquals("1", Running.last("Find_UserJiekuanmoney").params().get("isall"));
        assertTrue(Screens.describe(loans), Screens.describe(loans).contains("隐藏无应收"));
    }

    /** "+" 小金库 (opened as 出纳's hub opens it), 出纳零用金 searched: the search asks for the boxes holding
     * the word; 显示全部 asks for all of them (isall 1). */
    @Test
    public void pettyCashSearchAndShowAllAreSent() throws Exception {
        Activity box = Screens.open(new Intent(Activity_User_WorkAreasTest.hub("13900000040"), Activity_Cashier_JinKu_ShouKuan.class)
                .putExtra("from", "own"));
        Screens.settle(1500);
        View b = box.getWindow().getDecorView();
        Screens.type(b, "searchEdit", "出纳零用金");
        Screens.tap(Screens.find(b, "search"));
        Screens.settle(1500);
        assertEquals("出纳零用金", Running.last("Get_Jinku").params().get("kw"));
        assertTrue(Screens.describe(box), Screens.describe(box).contains("出纳零用金"));
        Screens.tap(Screens.text(b, "显示全部"));
        Screens.settle(1500);
        assertEquals("1", Running.last("Get_Jinku").params().get("isall"));
    }

    /** 员工's 待付款对账单 of 吴业务 (its month's page): 已付款 tapped before the month's statement is in changes nothing; it then shows. */
    @Test
    public void staffStatementTabTappedBeforeItLoads() throws Exception {
        Screens.legacyLogIn("13900000040", "888888");
        Entity_User wu = new Entity_User();
        wu.setId("1202");
        wu.setUserid("1202");
        wu.setUsername("吴业务");
        wu.setMobile("13900000041");
        wu.setIsywy("1");
        FragmentActivity statement = Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                Activity_Table_Cashier_DaiFu.class).putExtra("src", "chuna_userdaifu").putExtra("ftype", "chuna").putExtra("data", wu));
        View month = null;
        for (Fragment f : statement.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) month = f.getView();
        }
        Screens.find(month, "text52").performClick(); // at once, as a quick tap does
        Screens.settle(2000);
        assertTrue(Screens.describe(month), Screens.describe(month).contains("全职业务员:吴业务"));
    }

    /** 现金银行账 → 出纳工行卡 → 新 (its 现金账), last month's page: 调账 tapped before the month's figures are in changes nothing; the tabs then show. */
    @Test
    public void cashBookTabTappedBeforeItLoads() throws Exception {
        Screens.legacyLogIn("13900000004", com.pelreren.pelreren.work.WorkAreas.password("13900000004"));
        Entity_BankCard card = new Entity_BankCard();
        card.setCardid("2302");
        card.setCardnum("6222000000002302");
        card.setAccountname("出纳工行卡");
        card.setBankname("工商银行");
        FragmentActivity book = Screens.open(new Intent(RuntimeEnvironment.getApplication(),
                com.pelreren.pelreren.work.kuaiji.Activity_Accounting_XianJinZhang.class).putExtra("data", card).putExtra("ftype", "chuna"));
        Screens.settle(1000);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) Screens.find(book.getWindow().getDecorView(), "vPager");
        pager.setCurrentItem(22, false); // swiped to last month, whose figures are fetched now
        View month = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(22).getView();
        Screens.find(month, "text52").performClick(); // at once, as a quick tap does
        Screens.settle(2000);
        String shown = Screens.describe(month);
        assertTrue(shown, shown.contains("出纳工行卡(工商银行2302卡)"));
    }

    /** 收款 → 应收款 → 物流代收应收款 → 顺达快运's 收款 (批量收款): both waybills (800) ticked; no cash sum is refused; 790 in cash leaves a fee of 10. */
    @Test
    public void carrierCodReceivedInBatch() throws Exception {
        Activity carriers = carriers();
        View receive = Screens.find(Screens.row(carriers.getWindow().getDecorView(), "顺达快运"), "btn_send");
        Screens.scrollTo(receive);
        Screens.tap(receive);
        Activity batch = Screens.next();
        Screens.settle(1500);
        View b = batch.getWindow().getDecorView();
        item(b, "物流单号:SD2301");
        item(b, "物流单号:SD2302");
        assertTrue(Screens.describe(batch), Screens.describe(batch).contains("已选:2个"));
        Screens.tap(Screens.find(b, "bottomLayout"));
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        assertEquals("800.00", text(f, "heJi"));
        cash(f);
        CashierTest.refused(form, "请填写现金收入");
        Screens.type(f, "xianJinMoneyEdit", "790");
        assertEquals("10.00", text(f, "money_deal"));
        double cash = money("select money + 0 as m from Db_Card where id = 1");
        CashierTest.saved(form);
        assertEquals("2301,2302", Running.last("Save_OnceFinanceReceipt").params().get("sendinfoids"));
        assertEquals(cash + 790, money("select money + 0 as m from Db_Card where id = 1"), 0);
        assertEquals(800.0, money("select total(money_receipted) as m from Db_WuLiuOrder where id in (2301, 2302)"), 0);
    }

    /**
     * 物流代收应收款 → 林记物流 (LJ5002 printed): 未打印 / 已打印 / 不打印凭证 list only its waybills of that state, with its name and
     * their count, no 批量收款 on a row; the page shows no stock-warning tabs, 待批准 or 以后打印.
     */
    @Test
    public void carrierVouchersKeepToTheirCarrierAndPrintState() throws Exception {
        Running.get().exec("update Db_WuLiuOrder set isprinted = '1' where id = 5002");
        try {
            Screens.tap(Screens.row(carriers().getWindow().getDecorView(), "林记物流"));
            Activity page = Screens.next();
            Screens.settle(2000);
            View v = page.getWindow().getDecorView();
            String[][] tabs = {{"未打印凭证", "LJ5001  未打印", "LJ5002"}, {"已打印凭证", "LJ5002  已打印", "LJ5001"}};
            for (String[] t : tabs) {
                Screens.tap(Screens.text(v, t[0]));
                Screens.settle(1500);
                String shown = Screens.describe(page);
                assertTrue(shown, shown.contains("\"林记物流  " + t[1]) && shown.contains("共1张单据") && !shown.contains(t[2])
                        && !shown.contains("SD2301") && !shown.contains("批量收款"));
                assertTrue(shown, !shown.contains("待批准") && !shown.contains("成品生产缺货") && !shown.contains("半成品") && !shown.contains("以后打印"));
            }
            Screens.tap(Screens.text(v, "不打印凭证"));
            Screens.settle(1500);
            assertTrue(Screens.describe(page), Screens.describe(page).contains("共0张单据") && !Screens.describe(page).contains("林记物流  "));
        } finally {
            Running.get().exec("update Db_WuLiuOrder set isprinted = null where id = 5002");
        }
    }

    /** 企业版 程会计's 出纳 → 应收款 → 物流 pulled down asks for the carriers' changes after their own sync mark, not the staff's. */
    @Test
    public void carrierReceivablesRefreshReadsTheirOwnSyncMark() throws Exception {
        Activity_User_Work till = Activity_User_WorkAreasTest.hub("13800000003", "5101");
        Activity_User_WorkAreasTest.area(till, "出纳");
        View root = till.getWindow().getDecorView();
        Screens.tap(Screens.text(root, "物流"));
        Screens.settle(2000);
        String mark = DaoManager.getInstance().getDaoSession()
                .load(GeenDao_Time.class, till.getString(R.string.wuliubiandong)).getTime_update();
        Activity_User_WorkAreasTest.pull(root);
        Screens.settle(2000);
        assertEquals(mark, Running.last("GetCacheInfo_Logisticsdetail_com").params().get("updatetime"));
    }

    /** 企业版 程会计's 出纳 → 应收款 → 物流: its search box narrowed to 长风 lists 长风物流 alone; cleared, it lists 远航物流 again. */
    @Test
    public void carrierSearchClearedListsAllAgain() throws Exception {
        Activity_User_Work till = Activity_User_WorkAreasTest.hub("13800000003", "5101");
        Activity_User_WorkAreasTest.area(till, "出纳");
        Screens.tap(Screens.text(till.getWindow().getDecorView(), "物流"));
        Screens.settle(2000);
        View page = null;
        for (Fragment f : till.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof Fragment_Cashier_YingShou_ChuNa) page = c.getView();
            }
        }
        Screens.type(page, "searchEdit", "长风");
        Screens.settle(1500);
        assertTrue(Screens.describe(page), Screens.row(page, "长风物流") != null && Screens.row(page, "远航物流") == null);
        Screens.type(page, "searchEdit", "");
        Screens.settle(1500);
        assertTrue(Screens.describe(page), Screens.row(page, "远航物流") != null);
    }

    /** 收款 → 应收款 → 物流代收应收款: the carriers' list. */
    static Activity carriers() throws Exception {
        View root = cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "receivable"));
        Screens.tap(tab(root, "应收款"));
        Screens.settle(2000);
        item(root, "物流代收应收款");
        Activity carriers = Screens.next();
        Screens.settle(2000);
        return carriers;
    }

    /**
     * 现金银行账 → account held → action: its form with amount typed in field, refused with message until the account to
     * move it to or from is picked (button opens the picker; picked is chosen there).
     */
    static Activity accountForm(String account, String action, String field, String amount, String message, String button,
            String picked) throws Exception {
        View root = cashier().getWindow().getDecorView();
        Screens.tap(Screens.find(root, "jinku"));
        Screens.settle(2000);
        View row = account(root, account);
        row.performLongClick();
        Screens.settle(300);
        if (Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "新") != null) pick("新");
        pick(action);
        Activity form = Screens.next();
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        Screens.type(f, field, amount);
        CashierTest.refused(form, message);
        Screens.scrollTo(Screens.find(f, button));
        Screens.tap(Screens.find(f, button));
        Activity cards = Screens.next();
        Screens.settle(1500);
        item(cards.getWindow().getDecorView(), picked);
        CashierTest.back(form, cards);
        Screens.settle(1000);
        return form;
    }

    /** The 现金银行账 row of account name (its bank_name: bankid 0's bank is named 现金 too), its list scrolled to it as a user does. */
    static View account(View root, String name) {
        View row = com.pelreren.pelreren.work.WorkAreas.shown(root, "bank_name", name);
        androidx.recyclerview.widget.RecyclerView list = recycler(root);
        for (int i = 0; row == null && list != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            Screens.settle(200);
            row = com.pelreren.pelreren.work.WorkAreas.shown(root, "bank_name", name);
        }
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        return row;
    }

    private static androidx.recyclerview.widget.RecyclerView recycler(View v) {
        if (v instanceof androidx.recyclerview.widget.RecyclerView && v.isShown()) return (androidx.recyclerview.widget.RecyclerView) v;
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            androidx.recyclerview.widget.RecyclerView r = recycler(((android.view.ViewGroup) v).getChildAt(i));
            if (r != null) return r;
        }
        return null;
    }

    /** Picks 现金 on a form, scrolled to it as a user does. */
    public static void cash(View form) {
        Screens.scrollTo(Screens.find(form, "cash"));
        Screens.tap(Screens.find(form, "cash"));
    }

    /** Taps the row of a shown list that shows text, as its list hands the tap on. */
    static void item(View root, String text) {
        View row = Screens.row(root, text);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Taps the item named name of the latest list dialog. */
    static void pick(String name) {
        Screens.settle(300);
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (menu.getItemAtPosition(i).toString().contains(name) || Screens.text(menu.getChildAt(i), name) != null) {
                menu.performItemClick(menu.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not offered: " + Screens.describe(menu));
    }

    /**
     * The form in cash: a zero amount refused with message, then amount (below 0: paid out) saved and confirmed, once the
     * cash account's balance after it shows; returns the balance before.
     */
    private static double inCash(Activity form, String amount, String message) {
        Screens.settle(1500);
        View f = form.getWindow().getDecorView();
        cash(f);
        Screens.type(f, "edit_account", "0");
        CashierTest.refused(form, message);
        Screens.type(f, "edit_account", amount.replace("-", ""));
        cash(f);
        Screens.settle(1000);
        double before = Double.parseDouble(text(f, "money_leave").replaceAll("[,元]", ""));
        assertEquals(before + Double.parseDouble(amount), Double.parseDouble(text(f, "money_leave_after").replaceAll("[,元]", "")), 0);
        CashierTest.saved(form);
        return before;
    }

    private static double money(String sql) throws Exception {
        return ((Number) Running.get().query(sql).get(0).get("m")).doubleValue();
    }

    private static String text(View root, String id) {
        return ((TextView) Screens.find(root, id)).getText().toString();
    }
}
