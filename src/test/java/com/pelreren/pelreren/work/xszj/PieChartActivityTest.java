package com.pelreren.pelreren.work.xszj;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.charting.charts.PieChart;
import com.pelreren.pelreren.utils.charting.data.PieEntry;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Map;
import java.util.TreeMap;

import backend.Running;

/**
 * 图经理's 分部订单 "+" 查看各部门同比 (seed/charts.sql): once the orders are on the phone (客服 → 数据库 → 订单表 → 多米诺请求),
 * the pie gives each branch its slice of today's 金额 and, on the other tab, of its 厂价.
 */
@RunWith(BackendRunner.class)
public class PieChartActivityTest {

    /** The slices of the tab shown: label → value. */
    private static Map<String, Float> slices(Activity pie) {
        Map<String, Float> m = new TreeMap<>();
        ViewGroup tabs = (ViewGroup) Screens.find(pie.getWindow().getDecorView(), "table");
        View shown = null;
        for (int i = 0; i < tabs.getChildCount(); i++) if (tabs.getChildAt(i).isShown()) shown = tabs.getChildAt(i);
        for (PieEntry e : ((PieChart) Screens.find(shown, "picchart")).getData().getDataSet().getEntries()) {
            m.put(e.getLabel(), e.getValue());
        }
        return m;
    }

    @Test
    public void branchesShareOfToday() throws Exception {
        Running.get();
        Activity index = Accounts.current("13800000004", "888888");
        Accounts.tab(index, "我的");
        Screens.tap(Screens.find(index.getWindow().getDecorView(), "kfzLayout"));
        Accounts.pick("数据库");
        Activity tables = Screens.next();
        Screens.tap(Screens.row(tables.getWindow().getDecorView(), "(7)订单表"));
        Activity orders = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(orders.getWindow().getDecorView(), "img_add"));
        Accounts.pick("多米诺请求");
        Screens.settle(2000);
        orders.finish();
        tables.finish();

        Screens.tap(Screens.find(index.getWindow().getDecorView(), "fenbuLayout"));
        Activity fb = Screens.next();
        Screens.settle(2000);
        Screens.tap(Screens.find(fb.getWindow().getDecorView(), "img_add"));
        Accounts.pick("查看各部门同比");
        Activity pie = Screens.next();
        Screens.settle(1500);
        assertEquals("{东区分部400元=400.0, 西区分部200元=200.0}", slices(pie).toString());
        Screens.tap(Screens.text(pie.getWindow().getDecorView(), "厂价"));
        Screens.settle(1500);
        assertEquals("{东区分部300元=300.0, 西区分部100元=100.0}", slices(pie).toString());
    }
}
