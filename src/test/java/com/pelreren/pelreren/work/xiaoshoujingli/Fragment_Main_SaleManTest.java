package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/**
 * 销总监's legacy 销售总监 (main/tongshi/Fragment_Main_SaleMan, getYWYCurrentRecord; seed/sales2.sql, company 5801): the
 * company's salesmen with this month's sales, 销业务 with his three orders' 190; 销总监, no salesman, is not listed. The same list
 * of 冯主管's 业务考勤 (company 1) narrowed by the staff filter's 部门.
 */
@RunWith(BackendRunner.class)
public class Fragment_Main_SaleManTest {

    @Test
    public void theSalesmenAndTheirMonthsSales() throws Exception {
        Activity hub = Activity_XiaoLiang_ByProductTypeOrderTest.hub("销售总监");
        View root = hub.getWindow().getDecorView();
        Activity_User_WorkAreasTest.pull(root);
        Screens.settle(2000);
        assertNotNull(Screens.describe(hub), Screens.text(Screens.row(root, "销业务"), "190"));
        assertNull(Screens.row(root, "销总监"));
    }

    /** 部门 → 销售部 → 销售一区 (Pop_Select_Staff's listener) lists its salesmen only: 孙业务 of its 成都组; 全部 lists all again. */
    @Test
    public void aDepartmentPickedListsItsSalesmenOnly() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "业务考勤");
        View list = null;
        for (android.support.v4.app.Fragment f : hub.getSupportFragmentManager().getFragments()) if (f.isVisible()) list = f.getView();
        assertNotNull(Screens.describe(list), Screens.row(list, "吴业务"));
        Screens.tap(Screens.find(list, "nameLayout"));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Screens.tap(Screens.row(pop, "部门"));
        Screens.tap(Screens.row(pop, "销售部"));
        Screens.tap(Screens.row(pop, "销售一区"));
        Screens.settle(1500);
        assertEquals("2702", Running.last("getYWYCurrentRecord").params().get("departid"));
        assertTrue(Screens.describe(list), Screens.row(list, "孙业务") != null && Screens.row(list, "吴业务") == null && Screens.row(list, "张总") == null);
        Screens.tap(Screens.find(list, "nameLayout"));
        Screens.tap(Screens.find(pop, "btn_ok")); // 全部
        Screens.settle(1500);
        assertNotNull(Screens.describe(list), Screens.row(list, "吴业务"));
    }
}
