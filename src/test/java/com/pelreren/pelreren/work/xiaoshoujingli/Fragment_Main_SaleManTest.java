package com.pelreren.pelreren.work.xiaoshoujingli;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * 销总监's legacy 销售总监 (main/tongshi/Fragment_Main_SaleMan, getYWYCurrentRecord; seed/sales2.sql, company 5801): the
 * company's salesmen with this month's sales, 销业务 with his three orders' 190; 销总监, no salesman, is not listed.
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
}
