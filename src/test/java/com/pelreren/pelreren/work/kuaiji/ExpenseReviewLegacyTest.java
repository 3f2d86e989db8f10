package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 会计 of 史会计 (13800000006, company 6001; an isqyb mobile, so 会计 opens on 应付款). */
@RunWith(BackendRunner.class)
public class ExpenseReviewLegacyTest {
    private static Activity_User_Work kuaiji() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13800000006", WorkAreas.password("13800000006"), "6001");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "会计");
        return hub;
    }

    /**
     * 会计 (isqyb: it opens on 应付款) → 原应付款 → 返利差价 tapped twice at once (the second before the first's add ran) no longer adds
     * the tab twice ("Fragment already added"): 齐报销 shows 50 of business debt and 120 at the close (期末). His row opens this
     * month's statement (Activity_Table_KuaiJi_ShouKuan): opening 120, 返利差价 90, 付款调账 10 - 30 = -20, closing 180.
     */
    @Test
    public void rebatesTabTappedTwiceAndMonthStatement() throws Exception {
        Activity_User_Work hub = kuaiji();
        View page = hub.getWindow().getDecorView();
        Screens.find(page, "textView12").performClick();
        Screens.find(page, "textView12").performClick();
        Screens.settle(2000);
        View row = Screens.row(page, "齐报销");
        assertTrue(Screens.describe(hub), row != null && Screens.describe(row).contains("业务欠款:50元") && Screens.describe(row).contains("期末:120元"));
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity bill = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(bill);
        assertTrue(shown, shown.contains("\"本月 对账单\"") && shown.contains("期初:120元") && shown.contains("返利差价:90元")
                && shown.contains("付款调账:-20元") && shown.contains("期末:180元"));
    }

    /**
     * 会计 → 原应付款 → 报销: 齐报销 has 128 claimed, 40 with the leader, 26 paid; 审核 opens his claims awaiting the
     * accountant: 差旅费 88, passed (not offset against his debt) as 管理费用, leaves the list and awaits the leader (待批准).
     */
    @Test
    public void claimApprovedLeavesTheAwaitingList() throws Exception {
        Activity_User_Work hub = kuaiji();
        View page = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(page, "textView4"));
        Screens.tap(Screens.find(page, "textView11"));
        Screens.settle(1000);
        Activity_User_WorkAreasTest.pull(page);
        Screens.settle(1500);
        View staff = Screens.row(page, "齐报销");
        assertTrue(Screens.describe(hub), Screens.describe(staff).contains("申请金额:128.0元\n支付批准中金额:40.0元\n支付中金额:0.0元\n历史报销:26.0元"));
        assertTrue(Screens.describe(hub), Screens.describe(hub).contains("总应付:128元\t\t总支付中:0元")); // FindExpenseAllmoney
        Screens.tap(Screens.find(staff, "text1"));
        Activity claims = Screens.next();
        Screens.settle(1500);
        View c = claims.getWindow().getDecorView();
        View claim = Screens.row(c, "报销摘要: 差旅费");
        assertTrue(Screens.describe(claims), Screens.describe(claim).contains("合计: 88元") && Screens.row(c, "报销摘要: 办公用品") == null);
        assertFalse(Screens.describe(claim), Screens.describe(claim).contains("#ztnBtn")); // no one-tap 付款 (state 3) on a claim awaiting review
        Screens.scrollTo(Screens.find(claim, "piZhunBtn")); // below the claim's lines
        Screens.tap(Screens.find(claim, "piZhunBtn"));
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.cancel)); // 不冲抵
        Accounts.pick("管理费用");
        Screens.settle(1500);
        assertEquals("2", Running.last("Expense_shenhe").params().get("ftype2"));
        assertNull(Screens.describe(claims), Screens.row(c, "报销摘要: 差旅费"));
        assertEquals("5", Running.get().query("select state from Expense where id = 6001").get(0).get("state"));
        Screens.tap(Screens.find(c, "titleName2"));
        Screens.settle(1500);
        assertTrue(Screens.describe(claims), Screens.row(c, "报销摘要: 差旅费") != null && Screens.row(c, "报销摘要: 办公用品") != null);
    }

    /**
     * 会计 → 原应付款 → 报销 with 齐报销 and 15 more staff awaiting the accountant: all come in one reply, and scrolling to the
     * list's end lists none of them twice.
     */
    @Test
    public void scrolledToTheEndShowsEachClaimantOnce() throws Exception {
        Running.get();
        try {
            for (int i = 0; i < 15; i++) {
                Running.get().exec("insert into Db_User (userid, comid, mobile, username, pid, userpwd, role, isywy, ishide, postid, postid_ty,"
                        + " rankid, ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids,"
                        + " isyinshen, ringtype, jibu, updatetime) select ?, comid, ?, ?, pid, userpwd, role, isywy, ishide, postid, postid_ty, rankid,"
                        + " ranklevel, acttype, zhuangtai, headimg, deviceid, leaderuserid, dept_id, deptids, categoryids, seriesids, attrids, isyinshen,"
                        + " ringtype, jibu, updatetime from Db_User where userid = 6002", 1400770 + i, "1390140" + (770 + i), "报销员" + i);
                Running.get().exec("insert into Expense (id, comid, userid, ftype, jinkuid, context, allmoney, state, createdate)"
                        + " values (?, '6001', ?, '6001', '', '差旅费', '10', '10', '2026-12-11 10:00:00')", 1400770 + i, "" + (1400770 + i));
            }
            Activity_User_Work hub = kuaiji();
            View page = hub.getWindow().getDecorView();
            Screens.tap(Screens.find(page, "textView4"));
            Screens.tap(Screens.find(page, "textView11"));
            Screens.settle(1000);
            Activity_User_WorkAreasTest.pull(page);
            Screens.settle(1500);
            android.widget.ListView rows = (android.widget.ListView) Screens.row(page, "齐报销").getParent();
            assertEquals(16, ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
            rows.setSelection(rows.getCount() - 1); // a finger's swipe to the end of the list
            Screens.settle(2000);
            assertEquals(16, ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        } finally {
            Running.get().exec("delete from Expense where id between 1400770 and 1400784");
            Running.get().exec("delete from Db_User where userid between 1400770 and 1400784");
        }
    }

    /**
     * 会计 → 应收款 → 员工: a keyword typed narrows the list; deleting it asks for the staff again, with the empty keyword.
     */
    @Test
    public void clearedSearchAsksForAllStaffAgain() throws Exception {
        Activity_User_Work hub = kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView6"));
        Screens.settle(1500);
        clearedSearchAsksAgain(hub, Fragment_Accounting_YingShou.class, "Find_Userfmoney_New");
    }

    /**
     * 会计 → 应付款 (员工, 返利差价's salesmen): a keyword typed narrows the list; deleting it asks for them again, with the empty keyword.
     */
    @Test
    public void clearedPayablesSearchAsksForAllStaffAgain() throws Exception {
        Activity_User_Work hub = kuaiji();
        clearedSearchAsksAgain(hub, Fragment_Accounting_YingFu.class, "Find_Money_balance_flcj_Ywy");
    }

    /**
     * 会计 → 原应收款: 安达物流 is to hand over 500 on 2 waybills; long-pressed → 查看对账单 (Activity_Table_Wuliu_DuiZhangDan):
     * this month's waybills, each with what remains to collect after it (300, then 500).
     */
    @Test
    public void carrierStatement() throws Exception {
        Activity_User_Work hub = kuaiji();
        View page = hub.getWindow().getDecorView();
        Screens.tap(Screens.find(page, "textView3"));
        Screens.settle(1000);
        Activity_User_WorkAreasTest.pull(page);
        Screens.settle(1500);
        View row = Screens.row(page, "安达物流");
        assertTrue(Screens.describe(hub), Screens.describe(row).contains("应收款:500元") && Screens.describe(row).contains("单据:2张"));
        android.widget.AbsListView list = (android.widget.AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, at, at);
        Screens.settle(500);
        Accounts.pick("查看对账单");
        Activity bill = Screens.next();
        Screens.settle(2000);
        View b = bill.getWindow().getDecorView();
        assertTrue(Screens.describe(bill), Screens.describe(bill).contains("\"" + com.pelreren.pelreren.utils.Utils.getCurrentTime_YM() + " 代收应收款对账单\""));
        assertTrue(Screens.describe(bill), Screens.describe(Screens.row(b, "单号:XS6002")).matches("(?s).*增加代收应收款:300元\".*代收应收款余额:300元.*"));
        assertTrue(Screens.describe(bill), Screens.describe(Screens.row(b, "单号:XS6003")).matches("(?s).*增加代收应收款:200元\".*代收应收款余额:500元.*"));
        assertTrue(Screens.describe(bill), Screens.describe(bill).contains("历史收款总手续费:5元") && Screens.describe(bill).contains("历史收款总金额:500元\n总手续费比例:1.00%"));
    }

    /**
     * 王会计 (company 1) → 会计 → 审核 → 服务 (FindCgdByCg of state 100): after 孔采购 bought 2 次 搬运服务 of 顺心搬运队 (Save_Fuwu,
     * 160), the service order is listed, with no purchase order beside it and no 待批准 / 已批准 tabs.
     */
    @Test
    public void boughtServicesAreListed() throws Exception {
        Running.get();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Running.get().port()
                + "/tools/SignAPI.ashx?act=Save_Fuwu&comid=1&gysid=3802&createid=2001&bak=&detail=3802_80_%E6%AC%A1_2_160").openConnection();
        String num = new org.json.JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getString("data");
        try {
            Activity_User_Work hub = BooksLegacyTest.accountant("textView1", "textView44");
            assertEquals("100", Running.last("FindCgdByCg").params().get("state"));
            String shown = Screens.describe(hub);
            assertTrue(shown, shown.contains(num) && shown.contains("顺心搬运队") && !shown.contains("CG202612030001") && !shown.contains("待批准") && !shown.contains("已批准"));
        } finally {
            Running.get().exec("delete from Db_Cgd where num = ?", num);
            Running.get().exec("update Db_Gys set money_payable = money_payable - 160 where id = 3802");
        }
    }

    /** 齐报 typed in the search of the hub's page of the given type, then deleted: the page's act is asked again, with the empty keyword. */
    static void clearedSearchAsksAgain(Activity_User_Work hub, Class<?> type, String act) throws Exception {
        View v = null;
        for (android.support.v4.app.Fragment f : hub.getSupportFragmentManager().getFragments()) {
            for (android.support.v4.app.Fragment c : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(c)) v = c.getView();
            }
        }
        Screens.type(v, "searchEdit", "齐报");
        Screens.settle(1000);
        long asked = Running.get().requests().stream().filter(r -> act.equals(r.name())).count();
        Screens.type(v, "searchEdit", "");
        Screens.settle(1500);
        assertEquals(asked + 1, Running.get().requests().stream().filter(r -> act.equals(r.name())).count());
        assertEquals("", Running.last(act).params().get("kw"));
    }
}
