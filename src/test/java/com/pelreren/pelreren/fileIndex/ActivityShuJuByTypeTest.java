package com.pelreren.pelreren.fileIndex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.main.user.Activity_BiaoInFo_Data;

import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Running;

/**
 * The local-DB inspector for the developer mobiles: 我的 → 客服 → 数据库 → 用户表 shows the server's count (getCountByTableId,
 * getTableCount) beside the local one; legacy 客服中心 → 数据库 → 查看用户表 shows Get_TableAllCount. Others get no 客服.
 */
@RunWith(BackendRunner.class)
public class ActivityShuJuByTypeTest {

    private static String text(Activity screen, String id) {
        return ((TextView) Screens.find(screen.getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void developerSeesServerAndLocalCounts() throws Exception {
        Running.get();
        Activity main = Accounts.current("13800000001", "888888");
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "kfzLayout"));
        Accounts.pick("数据库");
        Activity tables = Screens.next();
        assertTrue(String.valueOf(tables), tables instanceof ActivityShuJuBiao);
        RecyclerView recy = (RecyclerView) Screens.find(tables.getWindow().getDecorView(), "recy");
        Screens.tap(recy.getChildAt(1));
        Activity table = Screens.next();
        Screens.settle(1500);
        String users = Running.get().query("select count(*) as n from Db_User where comid = '1'").get(0).get("n").toString();
        assertEquals("用户表数据", text(table, "titleName"));
        assertEquals(users, text(table, "text1"));
        assertEquals(users, text(table, "text3"));
        assertTrue(text(table, "text2").matches("\\d+"));

        Activity legacy = Accounts.legacy("10000000001", "888888", true);
        Accounts.tab(legacy, "我的");
        Screens.tap(Screens.find(legacy.getWindow().getDecorView(), "kfzLayout"));
        Accounts.pick("数据库");
        Accounts.pick("查看用户表");
        Activity data = Screens.next();
        assertTrue(String.valueOf(data), data instanceof Activity_BiaoInFo_Data);
        Screens.settle(1500);
        assertEquals("2", Running.last("Get_TableAllCount").params().get("type"));
        assertTrue(Screens.describe(data), Screens.describe(data).contains(users));

        Activity other = Accounts.legacy("13900000034", "888888", true);
        Accounts.tab(other, "我的");
        assertEquals(View.GONE, Screens.find(other.getWindow().getDecorView(), "kfzLayout").getVisibility());
    }
}
