package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/** 出纳 → 付款 → 报销待付款 → a claimant held → 查看付款日志 (Activity_BaoXiao_DuiZhang), as 陈出纳 opens 林员工's. */
@RunWith(BackendRunner.class)
public class Activity_BaoXiao_DuiZhangTest {

    /** A keyword typed and 搜索 tapped: the log is read again with it (kw). */
    @Test
    public void searchSendsTheKeyword() throws Exception {
        Screens.legacyLogIn("13900000040", "888888");
        Activity log = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_BaoXiao_DuiZhang.class)
                .putExtra("userid", "5001").putExtra("username", "林员工"));
        Screens.settle(2000);
        assertTrue(Screens.describe(log), ((ListView) Screens.find(log.getWindow().getDecorView(), "listView")).getCount() > 0);
        Screens.type(log.getWindow().getDecorView(), "searchEdit", "报销");
        Screens.tap(Screens.find(log.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        assertEquals("报销", Running.last("getExpenseLogByUserid").params().get("kw"));
        assertEquals("1", Running.last("getExpenseLogByUserid").params().get("maxid"));
    }
}
