package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SalesMan_Add;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import backend.Running;

/** Legacy 销售总监 "+" 业务员管理: the salesmen, and a new one (新建业务员) added to the company. */
@RunWith(BackendRunner.class)
public class Activity_SalesMan_AddTest {
    private static void pick(String name) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (((Entity_Sign) menu.getItemAtPosition(i)).getName().contains(name)) menu.performItemClick(null, i, i);
        }
        Screens.settle(1500);
    }

    /** Pulls the list down as a finger does (its refresh listener). */
    private static void pull(View swipe) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(swipe)).onRefresh();
    }

    @Test
    public void newSalesmanJoinsTheList() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000002", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "销售总监");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        pick("业务员管理");
        Activity list = Screens.next();
        Screens.settle(2500);
        assertTrue(Screens.describe(list), Screens.describe(list).contains("孙业务"));
        Screens.tap(Screens.find(list.getWindow().getDecorView(), "img_add"));
        pick("新建");
        Activity add = Screens.next();
        assertTrue(String.valueOf(add), add instanceof Activity_SalesMan_Add);
        Screens.settle(1000);
        View form = add.getWindow().getDecorView();
        Screens.tap(Screens.find(form, "save"));
        assertEquals("请输入业务员真实姓名", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Regist"));

        Screens.type(form, "name", "蒋代理");
        Screens.type(form, "phone", "13900002920");
        Screens.type(form, "editMoney", "2000");
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(2000);
        assertEquals("[{username=蒋代理, role=6, isywy=1, money_deposit=2000}]", Running.get().query(
                "select username, role, isywy, money_deposit from Db_User where mobile = '13900002920'").toString());
        assertFalse(Running.last("Regist").query().contains("pwd=")); // the first password goes in the body, not the URL
        assertEquals("123456", Running.last("Regist").params().get("userpwd"));
        pull(Screens.find(list.getWindow().getDecorView(), "swipeLayout")); // the list's next read
        Screens.settle(2000);
        assertNotNull(Screens.describe(list), Screens.row(list.getWindow().getDecorView(), "蒋代理")); // the list scrolled to it
    }
}
