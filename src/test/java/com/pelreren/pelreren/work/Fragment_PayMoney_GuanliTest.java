package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.feiyongguanli.Activity_PayMoney_User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 王会计 (legacy): 费用管理's items with their limits and staff (no petty-cash box), 增加科目 (an empty name refused); 会计's 利润表; 我的 → 费用; the staff filter's 部门. */
@RunWith(BackendRunner.class)
public class Fragment_PayMoney_GuanliTest {

    @Test
    public void addsAnExpenseItem() throws Exception {
        Activity_User_Work hub = hub();
        String shown = Activity_User_WorkAreasTest.area(hub, "费用管理");
        assertTrue(shown, shown.contains("交通费") && shown.contains("报销上限:300\n适用人员:王会计,孙业务") && !shown.contains("出纳零用金")); // no petty-cash box
        View list = hub.getWindow().getDecorView(); // the company's other items below; 招待费 is hidden
        assertTrue(shown, Screens.row(list, "差旅费") != null && Screens.row(list, "办公用品") != null && Screens.row(list, "招待费") == null);
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("增加科目");
        Activity add = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "next"));
        assertTrue(Screens.describe(add), Screens.describe(add).contains("\"请输入增加科目\""));
        assertEquals(null, Running.last("Save_Expensetype"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(add.getWindow().getDecorView(), "warehouse_name", "停车费");
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "next"));
        Screens.settle(1500);
        Activity users = Screens.next();
        assertTrue(users instanceof Activity_PayMoney_User);
        String id = users.getIntent().getStringExtra("ftype");
        assertEquals("停车费", Running.get().query("select ftype from Db_KeMu where id = " + id).get(0).get("ftype"));
        // no staff yet: 暂无适用人员 is offered; the item now shows in the list
        Activity_User_WorkAreasTest.area(hub, "费用管理");
        assertTrue(Screens.row(hub.getWindow().getDecorView(), "停车费") != null);
    }

    /**
     * 同事 → 员工 (Pop_Select_Staff, which 适用人员 builds but shows nowhere it can be tapped): 部门 lists the company's departments
     * (GetUserTag); a finger on 销售部 unfolds its 销售一区, one on that ticks its box and lists the staff under it (孙业务 of its
     * 成都组); 销售部's own box lists those of all its sub-departments (吴业务 of 销售二区's 西安组 too).
     */
    @Test
    public void staffFilterDepartmentsTakeAFinger() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000003", WorkAreas.password("13900000003"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button1"));
        Screens.settle(2000);
        View tab = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.pelreren.pelreren.main.tongshi.Fragment_Main_Staff) tab = f.getView();
        }
        assertTrue(Screens.describe(tab), Screens.row(tab, "王会计") != null);
        Screens.tap(Screens.find(tab, "nameLayout"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(Screens.row(pop, "部门"));
        Screens.tap(Screens.row(pop, "销售部"));
        assertTrue(Screens.describe(pop), ((ExpandableListView) Screens.find(pop, "elistView")).isGroupExpanded(0) && Screens.row(pop, "仓储部") != null);
        Screens.tap(Screens.row(pop, "销售一区"));
        Screens.settle(1500);
        assertEquals("2702", Running.last("reportCurrentRecord").params().get("departid"));
        assertTrue(Screens.describe(tab), Screens.row(tab, "孙业务") != null && Screens.row(tab, "吴业务") == null && Screens.row(tab, "王会计") == null);
        Screens.tap(Screens.find(tab, "nameLayout"));
        assertTrue(Screens.describe(pop), ((CheckBox) Screens.find(Screens.row(pop, "销售一区"), "childBox")).isChecked());
        Screens.tap(Screens.find(Screens.row(pop, "销售部"), "groupBox"));
        Screens.settle(1500);
        assertTrue(Screens.describe(tab), Screens.row(tab, "孙业务") != null && Screens.row(tab, "吴业务") != null && Screens.row(tab, "王会计") == null);
    }

    /**
     * 会计 → + 财务报表 → 利润表, last month: the approved claims as 管理费用 and 销售费用; 营业利润 = 营业收入 less them; 管理费用's items;
     * 营业收入 → 按业务员查看营业收入: 李内勤's orders under 销售经理, and the two tabs sum to 营业收入.
     */
    @Test
    public void profitStatementOfLastMonth() throws Exception {
        Activity_User_Work hub = hub();
        Activity_User_WorkAreasTest.area(hub, "会计");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        Accounts.pick("财务报表");
        Activity reports = Screens.next();
        Screens.settle(1000);
        ListView list = (ListView) Screens.find(reports.getWindow().getDecorView(), "listView");
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity report = Screens.next();
        Screens.settle(2500);
        ((android.support.v4.view.ViewPager) Screens.find(report.getWindow().getDecorView(), "vPager")).setCurrentItem(23, false);
        Screens.settle(2500);
        String month = com.pelreren.pelreren.utils.Utils.getUpOrNextMonth(com.pelreren.pelreren.utils.Utils.getCurrentTime_YM(), -1);
        View page = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) report).getSupportFragmentManager().getFragments()) {
            if (month.equals(f.getArguments().getString("month"))) page = f.getView();
        }
        assertEquals("120元", line(page, "管理费用"));
        assertEquals("80元", line(page, "销售费用"));
        double income = Double.parseDouble(line(page, "营业收入").replace("元", ""));
        assertEquals(income - 200, Double.parseDouble(line(page, "营业利润").replace("元", "")), 0.001);
        View fee = Screens.row(page, "管理费用"); // its items of the month (Find_ExpenseFtype2money): 交通费's 120
        ((ListView) fee.getParent()).performItemClick(fee, ((ListView) fee.getParent()).getPositionForView(fee), 0);
        Activity items = Screens.next();
        Screens.settle(2500);
        View item = Screens.row(items.getWindow().getDecorView(), "交通费");
        assertTrue(Screens.describe(items), item != null && Screens.describe(item).contains("120元"));
        View sales = Screens.row(page, "营业收入");
        ((ListView) sales.getParent()).performItemClick(sales, ((ListView) sales.getParent()).getPositionForView(sales), 0);
        Accounts.pick("按业务员查看营业收入");
        Activity by = Screens.next();
        Screens.settle(2500);
        View tabs = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) by).getSupportFragmentManager().getFragments()) {
            if (month.equals(f.getArguments().getString("month"))) tabs = f.getView();
        }
        View li = Screens.row(tabs, "李内勤");
        assertTrue(Screens.describe(tabs), li != null && Screens.describe(li).contains("营业收入:770元"));
        double shown = total(tabs);
        Screens.tap(Screens.find(tabs, "text12")); // 全职业务员
        Screens.settle(2500);
        assertEquals(income, shown + total(tabs), 0.001);
    }

    /** The shown tab's 总营业收入 (0 while it lists no one). */
    private static double total(View tabs) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("总营业收入: ([\\d.]+)元").matcher(Screens.describe(tabs));
        return m.find() ? Double.parseDouble(m.group(1)) : 0;
    }

    /** 我的 → 费用: 王会计's paid claim under 已批准; 申请报销 without a subject is refused. */
    @Test
    public void myClaims() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000003", WorkAreas.password("13900000003"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "expenseLayout"));
        Activity claims = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(claims.getWindow().getDecorView(), "titleName3"));
        Screens.settle(1500);
        String shown = Screens.describe(claims);
        assertTrue(shown, shown.contains("合计: 86元") && shown.contains("报销摘要: 出租车票"));
        Screens.tap(Screens.find(claims.getWindow().getDecorView(), "img_add"));
        Screens.settle(1500);
        Accounts.pick("申请报销");
        Activity add = Screens.next();
        Screens.settle(1500);
        Object sent = Running.last("SaveExpense"); // another test's claim may be logged before
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(add), Screens.describe(add).contains("请选择报销类型"));
        assertEquals(sent, Running.last("SaveExpense"));
    }

    /**
     * 费用管理: the items' rows offer no stock-keeper's 报错 / 详情 / 出库 / 查库存; 小金库's "+" 新增小金库 (添加小金库) refuses an empty
     * name unsent and stores 备用金乙 as a petty-cash box (Save_Jinku); the form closes and the 小金库 tab lists it, without those words either.
     */
    @Test
    public void addsAPettyCashBox() throws Exception {
        Activity_User_Work hub = hub();
        String shown = Activity_User_WorkAreasTest.area(hub, "费用管理");
        assertTrue(shown, shown.contains("交通费") && !shown.matches("(?s).*(报错|详情|出库|查库存).*"));
        View page = hub.getWindow().getDecorView();
        Screens.tap(Screens.text(page, "小金库"));
        Screens.settle(1500);
        Object sent = Running.last("Save_Jinku");
        Screens.tap(Screens.find(page, "img_add"));
        Accounts.pick("新增小金库");
        Activity form = Screens.next();
        View f = form.getWindow().getDecorView();
        assertTrue(Screens.describe(f), Screens.describe(f).contains("添加小金库"));
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入名称"));
        assertEquals(sent, Running.last("Save_Jinku"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(f, "name", "备用金乙");
        try {
            Screens.tap(Screens.find(f, "save"));
            Screens.settle(1500);
            assertEquals("[{type=2, balance_jk=0}]", Running.get().query("select type, balance_jk from Db_KeMu where comid = '1' and ftype = '备用金乙'").toString());
            assertTrue(form.isFinishing());
            com.pelreren.pelreren.work.cn.CashierTest.back(hub, form); // its answer (result 2, only the name) reloads the 小金库 tab
            Screens.settle(1000);
            View box = Screens.row(page, "备用金乙");
            assertTrue(Screens.describe(hub), box != null && !Screens.describe(box).matches("(?s).*(报错|详情|出库|查库存).*"));
        } finally {
            Running.get().exec("delete from Db_KeMu where comid = '1' and ftype = '备用金乙'");
        }
    }

    private static String line(View page, String name) {
        View row = Screens.row(page, name);
        assertTrue(Screens.describe(page), row != null);
        return ((TextView) Screens.find(row, "text2")).getText().toString();
    }

    private static Activity_User_Work hub() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000003", WorkAreas.password("13900000003"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        return hub;
    }
}
