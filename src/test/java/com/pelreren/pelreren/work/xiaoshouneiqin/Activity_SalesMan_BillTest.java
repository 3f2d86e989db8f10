package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.adapter.FragmentAdapter;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.WheelView;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/**
 * Legacy 会计 "+" 客户对账单 (Activity_SalesMan_Bill, company 5704 of seed/custs2.sql): this month's salesmen with their
 * sales (the voided order left out), 差价, 提成 and 业务欠款; a salesman's row opens his customers' 对账单.
 */
@RunWith(BackendRunner.class)
public class Activity_SalesMan_BillTest {
    /** 会计 "+" 客户对账单's page (12 this month, 13 自定义) after its 查询. */
    private static View bill(int page) throws Exception {
        return bill("13900005704", "5704", page);
    }

    /** The same for the 会计 mobile of company. */
    static View bill(String mobile, String company, int page) throws Exception {
        View month = opened(mobile, company, page);
        Screens.tap(WorkAreas.shown(month, "search", null));
        Screens.settle(2000);
        return month;
    }

    /** 会计 "+" 客户对账单's page as it opens, for the 会计 mobile of company. */
    private static View opened(String mobile, String company, int page) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub(mobile, company);
        Activity_User_WorkAreasTest.area(hub, "会计");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("客户对账单");
        Activity bill = Screens.next();
        Screens.settle(1500);
        ViewPager pager = (ViewPager) Screens.find(bill.getWindow().getDecorView(), "vPager");
        pager.setCurrentItem(page, false);
        Screens.settle(500);
        return ((FragmentAdapter) pager.getAdapter()).getItem(page).getView();
    }

    /** This month's page asks before computing; its 确定 computes the salesmen's statements (FindDzdOfYwy). */
    @Test
    public void thisMonthComputedOnConfirm() throws Exception {
        View month = opened("13900005704", "5704", 12);
        assertTrue(Screens.describe(month), Screens.describe(month).contains("可能花费3-5分钟，您确定需要计算吗？") && Screens.row(month, "月结业务") == null);
        Running.mark();
        Screens.tap(Screens.text(month, "确定"));
        Screens.settle(2000);
        assertEquals(Utils.getCurrentTime_YM(), Running.last("FindDzdOfYwy").params().get("fmonth"));
        assertTrue(Screens.describe(month), Screens.row(month, "月结业务") != null && !Screens.describe(month).contains("可能花费3-5分钟"));
    }

    @Test
    public void salesmenOfThisMonth() throws Exception {
        View month = bill(12);
        String shown = Screens.describe(month);
        View row = Screens.row(month, "月结业务");
        assertTrue(shown, row != null);
        String r = Screens.describe(row);
        assertTrue(r, r.contains("\"550\"") && r.contains("\"28\"") && r.contains("\"17\"") && r.contains("\"30\""));
    }

    /**
     * 自定义 page: a salesman's 业务欠款对账单 and his customer's 对账单, opened without a month, offer the last month with orders;
     * an end before the start is refused.
     */
    @Test
    public void aSalesmansStatementOffersHisLastMonth() throws Exception {
        View custom = bill(13);
        View row = Screens.row(custom, "旧月业务");
        assertTrue(Screens.describe(custom), row != null);
        ListView list = (ListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if ("旧月业务业务欠款对账单".equals(((Entity_Sign) menu.getItemAtPosition(i)).getName())) menu.performItemClick(null, i, i);
        }
        Screens.next();
        Screens.settle(1500);
        assertEquals("5710", Running.last("Find_Lastmonth_Ywydzd").params().get("ywyid"));
        assertEquals(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -2),
                new org.json.JSONObject(Running.last("Find_Lastmonth_Ywydzd").reply()).getString("data"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("该月暂无数据，是否跳转有数据月份？"));

        // his row: his customers' 对账单 of the period (FindDzdOfKh), and 旧月商行's offers the same month
        list.performItemClick(row, list.getPositionForView(row), 0);
        Activity customers = Screens.next();
        Screens.settle(1500);
        ViewPager pager = (ViewPager) Screens.find(customers.getWindow().getDecorView(), "vPager");
        View page = ((FragmentAdapter) pager.getAdapter()).getItem(13).getView();
        Screens.tap(WorkAreas.shown(page, "search", null));
        Screens.settle(2000);
        View customer = Screens.row(page, "旧月商行");
        assertTrue(Screens.describe(page), customer != null && Screens.describe(customer).contains("\"80\""));
        ListView rows = (ListView) customer.getParent();
        rows.performItemClick(customer, rows.getPositionForView(customer), 0);
        Screens.next();
        Screens.settle(1500);
        assertEquals("5712", Running.last("Find_Lastmonth_Kehudzd").params().get("customid"));
        assertEquals(Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(), -2),
                new org.json.JSONObject(Running.last("Find_Lastmonth_Kehudzd").reply()).getString("data"));

        // the period's end put a year before its start: refused, nothing asked
        Running.mark();
        Screens.tap(Screens.find(custom, "text2time"));
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) Screens.find(picker, "yearwheel")).setCurrentItem(49); // a year ago
        Screens.tap(Screens.find(picker, "ok"));
        assertEquals("结束时间大于开始时间", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("FindDzdOfYwy"));
    }

    /** 月结业务's own 对账单 (src 3, as his 查看我的对账单 opens it): 搜索 asks this month's statement of the name typed (kw). */
    @Test
    public void ownStatementSearchSendsTheKeyword() throws Exception {
        Running.get();
        Screens.legacyStart("13900005705", "888888", "5704");
        Activity bill = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_SalesMan_Bill.class).putExtra("src", "3"));
        Screens.settle(1500);
        ViewPager pager = (ViewPager) Screens.find(bill.getWindow().getDecorView(), "vPager");
        View month = ((FragmentAdapter) pager.getAdapter()).getItem(12).getView();
        Running.mark();
        Screens.type(month, "searchEdit", "月结");
        Screens.tap(Screens.find(month, "search"));
        Screens.settle(1500);
        assertNotNull(Running.last("FindDzdOfYwy"));
        assertEquals("月结", Running.last("FindDzdOfYwy").params().get("kw"));
        assertTrue(Screens.describe(month), Screens.row(month, "月结业务") != null);
    }

    /** "+" 业务员欠款预警设置: 编辑, 方式一 of 2 times and 1000 元, 确定 saves it and shows 编辑 again; the next tap only edits. */
    @Test
    public void debtWarningConfirmedBackToEdit() throws Exception {
        Activity bill = (Activity) opened("13900005704", "5704", 12).getContext();
        Screens.tap(Screens.find(bill.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("业务员欠款预警设置");
        View page = Screens.next().getWindow().getDecorView();
        Screens.settle(1500);
        TextView save = (TextView) Screens.find(page, "save");
        Screens.tap(save);
        Screens.find(page, "layout1").performClick(); // 方式一 (the tap at its middle lands on its fields)
        Screens.type(page, "edit1", "2");
        Screens.type(page, "edit2", "1000");
        Screens.tap(save);
        Screens.settle(1500);
        assertEquals("1000", Running.last("Save_QkYujing").params().get("jine"));
        assertEquals("编辑", save.getText().toString());
        Running.mark();
        Screens.tap(save);
        Screens.settle(1000);
        assertNull(Running.last("Save_QkYujing"));
        assertEquals("确定", save.getText().toString());
    }
}
