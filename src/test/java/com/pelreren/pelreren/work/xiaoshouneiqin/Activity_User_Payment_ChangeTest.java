package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.main.user.admin.Activity_User_InJob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import backend.Running;

/**
 * 欠款余额调整 of a customer (李内勤's 销售总监 "+" 业务员管理 → 在职员工 → 林外勤 held down → 对账单 → "+" 业务欠款调整 → 北门粮油店's 调整):
 * the amount is required; the debt the client works out from the direction goes for approval, and a second change asks to replace it.
 */
@RunWith(BackendRunner.class)
public class Activity_User_Payment_ChangeTest {
    /** The salesman's row of list held down → 对账单 → "+" 业务欠款调整 (Activity_Client_QianKuan): his customers with their debts. */
    public static Activity debts(Activity list, String salesman) throws Exception {
        View row = Screens.row(list.getWindow().getDecorView(), salesman);
        ListView rows = (ListView) row.getParent();
        rows.getOnItemLongClickListener().onItemLongClick(rows, row, rows.getPositionForView(row), 0);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "对账单"));
        Activity statement = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(statement.getWindow().getDecorView(), "img_add"));
        Activity_Salesman_ListTest.pick("业务欠款调整");
        Activity debts = Screens.next();
        Screens.settle(1500);
        return debts;
    }

    /** The customer's 调整 in that list, as it opens 欠款余额调整. */
    public static Activity open(Activity debts, String customer) throws Exception {
        Screens.tap(Screens.find(Screens.row(debts.getWindow().getDecorView(), customer), "btn_ok"));
        Activity change = Screens.next();
        Screens.settle(1500);
        return change;
    }

    @Test
    public void debtChangeGoesForApproval() throws Exception {
        Activity list = Activity_Salesman_ListTest.salesmen();
        Screens.tap(Screens.text(list.getWindow().getDecorView(), "在职员工"));
        Screens.settle(1500);
        Activity debts = debts(list, "林外勤");
        Activity change = open(debts, "北门粮油店");
        View form = change.getWindow().getDecorView();
        assertTrue(Screens.describe(change), Screens.describe(change).contains("北门粮油店"));
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(change).contains("请填写调整金额"));
        assertNull(Running.last("Save_Dzd_Check"));
        ShadowDialog.getLatestDialog().dismiss();

        Screens.type(form, "text5", "50");
        Screens.tap(Screens.find(form, "text7"));
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if ("减少欠款".equals(((Entity_Sign) menu.getItemAtPosition(i)).getName())) menu.performItemClick(null, i, i);
        }
        Screens.type(form, "text6", "退货冲账");
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Save_Dzd_Check").params();
        assertEquals("-50", sent.get("money"));
        assertEquals("250", sent.get("qiankuan"));
        assertEquals("[{money=-50, state=0}]", Running.get().query("select money, state from Dzd_Check where customid = '2902'").toString());

        // a second change while the first awaits approval replaces it only on the user's word
        change.finish();
        change = open(debts, "北门粮油店");
        assertTrue(Screens.describe(change), Screens.describe(change).contains("未批准:张总"));
        for (String[] f : new String[][] {{"text5", "20"}, {"text6", "补记运费"}}) { // the pending change's row has ids text5, text6 too
            Field field = Activity_User_Payment_Change.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            ((EditText) field.get(change)).setText(f[1]);
        }
        Screens.tap(Screens.find(change.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(change), Screens.describe(change).contains("是否覆盖"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("[{money=-50, state=3}, {money=20, state=0}]",
                Running.get().query("select money, state from Dzd_Check where customid = '2902' order by id").toString());
    }

    /** 在职员工's "+" 添加全职业务员: the staff in post (Activity_User_InJob), its first page loaded. */
    private static Activity inJobStaff() throws Exception {
        Activity list = Activity_Salesman_ListTest.salesmen();
        Screens.tap(Screens.text(list.getWindow().getDecorView(), "在职员工"));
        Screens.settle(1500);
        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        Activity_Salesman_ListTest.pick("添加全职业务员");
        Activity staff = Screens.next();
        Screens.settle(1500);
        return staff;
    }

    /** 在职员工's "+" 添加全职业务员 (Activity_User_InJob): a department picked in its filter lists its staff only and 全部 all again; scrolled to its end, each member of company 1 listed once, each page asked once; a box tapped in multi-select is picked as it shows. */
    @Test
    public void inJobStaffPagesAndBoxes() throws Exception {
        Activity staff = inJobStaff();
        ListView rows = (ListView) Screens.find(staff.getWindow().getDecorView(), "listView");
        assertTrue(Screens.describe(staff), Screens.text(staff.getWindow().getDecorView(), "设为全职业务员") == null); // no row picked, no action for picked rows
        Screens.tap(Screens.find(staff.getWindow().getDecorView(), "img_add")); // the filter: 部门 → 销售部 → 销售一区 lists 孙业务 of its 成都组 only
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String row : new String[] {"部门", "销售部", "销售一区"}) Screens.tap(Screens.row(pop, row));
        Screens.settle(1500);
        assertTrue(Screens.describe(staff), Screens.row(staff.getWindow().getDecorView(), "孙业务") != null && Screens.row(staff.getWindow().getDecorView(), "张总") == null);
        Screens.tap(Screens.find(staff.getWindow().getDecorView(), "img_add"));
        int from = Running.get().requests().size();
        Screens.tap(Screens.find(pop, "btn_ok")); // 全部, from its first page again
        Screens.settle(1500);
        for (int i = 0; i < rows.getCount() && i < 60; i++) { // down the list row by row, its next pages loading on the way
            rows.setSelection(i);
            Screens.settle(150);
        }
        List<String> pages = new ArrayList<>(), ids = new ArrayList<>();
        for (backend.Backend.Request r : Running.get().requests().subList(from, Running.get().requests().size())) {
            if (r.name().equals("GetUserNameMobile")) pages.add(r.params().get("maxid"));
        }
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof Entity_User) ids.add(((Entity_User) rows.getItemAtPosition(i)).getId());
        }
        assertEquals(ids.size() + " " + ids, "[1, 2, 3]", pages.toString()); // company 1 has more than two pages of 15
        assertTrue(ids.toString(), ids.size() > 30 && new HashSet<>(ids).size() == ids.size());

        View boss = Screens.row(staff.getWindow().getDecorView(), "张总");
        rows.getOnItemLongClickListener().onItemLongClick(rows, boss, rows.getPositionForView(boss), 0);
        Screens.settle(300);
        Screens.tap(Screens.find(Screens.row(staff.getWindow().getDecorView(), "李内勤"), "checkBox"));
        Field count = Activity_User_InJob.class.getDeclaredField("checkCount");
        count.setAccessible(true);
        assertTrue(((CheckBox) Screens.find(Screens.row(staff.getWindow().getDecorView(), "李内勤"), "checkBox")).isChecked());
        assertEquals(2, count.get(staff)); // 张总 held down, 李内勤 tapped
        Object seeded = Running.get().query("select updatetime from Db_User where userid = 2").get(0).get("updatetime");
        Screens.tap(Screens.text(staff.getWindow().getDecorView(), "设为全职业务员")); // the two picked made full-time salesmen (ResetUser type 7)
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("7 1,2", Running.last("ResetUser").params().get("type") + " " + Running.last("ResetUser").params().get("userids")); // 张总, 李内勤
        assertEquals("[{isywy=1}, {isywy=1}]", Running.get().query("select isywy from Db_User where userid in (1, 2) order by userid").toString());
        Running.get().exec("update Db_User set isywy = '0', updatetime = ? where userid = 2", seeded); // 李内勤 as seeded, for the next tests
        assertTrue(Screens.describe(staff), Screens.text(staff.getWindow().getDecorView(), "设为全职业务员") == null);
    }

    /** 在职员工's "+" 添加全职业务员 (Activity_User_InJob): its second page loaded, then a name searched: only the found are listed. */
    @Test
    public void inJobSearchAfterASecondPageListsTheFoundOnly() throws Exception {
        Activity staff = inJobStaff();
        ((Activity_User_InJob) staff).onLoadMore();
        Screens.settle(1500);
        Screens.tap(Screens.find(staff.getWindow().getDecorView(), "img_search"));
        Screens.type(staff.getWindow().getDecorView(), "searchEdit", "孙业务");
        Screens.tap(Screens.find(staff.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        assertEquals("1", Running.last("GetUserNameMobile").params().get("maxid"));
        assertTrue(Screens.describe(staff), Screens.row(staff.getWindow().getDecorView(), "孙业务") != null && Screens.row(staff.getWindow().getDecorView(), "张总") == null);
    }
}
