package com.pelreren.pelreren.work.kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Running;

/** Legacy 工作 → 客户管理 "+" 按区域查看客户 (月结主管, company 5704): the areas listed, a county picked lists its customers only, one of them
 * hidden leaves it; none picked refused; company 1's customers are of their delivery addresses' county (seed/zz_kehu.sql), the areas
 * pulled after a log-in. */
@RunWith(BackendRunner.class)
public class Activity_Select_SalesAreaInfoTest {
    @Test
    public void customersOfACounty() throws Exception {
        // company 1's customers of a delivery address in 天河区 are of that county: 河东餐馆 (whatever name the other tests gave it),
        // after a log-in at the log-in screen, whose regions come with the screen's pull
        Running.get();
        View f = areas(Screens.legacyLogIn("13900000020", "888888")).getWindow().getDecorView();
        Activity_User_WorkAreasTest.pull(f);
        Screens.settle(1500);
        pick(f, "listView1", "广东省");
        pick(f, "listView2", "广州市");
        pick(f, "listView3", "天河区");
        Screens.tap(Screens.find(f, "save"));
        Screens.settle(500);
        Activity customers = Screens.next();
        Screens.settle(2000);
        ListView rows = (ListView) Screens.find(customers.getWindow().getDecorView(), "listView");
        boolean hedong = false;
        Screens.type(customers.getWindow().getDecorView(), "searchEdit", "河东"); // one of the county's many, found by name
        Screens.tap(Screens.find(customers.getWindow().getDecorView(), "search"));
        Screens.settle(2000);
        assertEquals("3", Running.last("Find_CustomerByConditions").params().get("regionid"));
        for (int i = 0; i < rows.getCount(); i++) {
            hedong |= rows.getItemAtPosition(i) instanceof Entity_Client && ((Entity_Client) rows.getItemAtPosition(i)).getName().startsWith("河东");
        }
        assertTrue(Screens.describe(customers), hedong);

        f = areas(Screens.legacyStart("13900005713", "888888", "5704")).getWindow().getDecorView();
        Screens.tap(Screens.find(f, "save"));
        Screens.settle(500);
        assertEquals("请至少选个一个县/区", ShadowToast.getTextOfLatestToast());
        assertEquals("1", Running.last("Find_CustomerByConditions").params().get("comid")); // none of 5704 sent
        pick(f, "listView1", "浙江省");
        pick(f, "listView2", "杭州市");
        pick(f, "listView3", "西湖区");
        Screens.tap(Screens.find(f, "save"));
        Screens.settle(500);
        customers = Screens.next();
        Screens.settle(2000);
        assertEquals("8", Running.last("Find_CustomerByConditions").params().get("regionid"));
        assertNotNull(Screens.describe(customers), Screens.row(customers.getWindow().getDecorView(), "西湖区域店"));
        assertNull(Screens.row(customers.getWindow().getDecorView(), "南山区域店"));

        // held → 隐藏客户 → 确定: the customer is hidden (Hide_Customer) and leaves the list
        rows = (ListView) Screens.find(customers.getWindow().getDecorView(), "listView");
        for (int i = 0; i < rows.getCount(); i++) {
            if (rows.getItemAtPosition(i) instanceof Entity_Client && "西湖区域店".equals(((Entity_Client) rows.getItemAtPosition(i)).getName())) {
                rows.getOnItemLongClickListener().onItemLongClick(rows, null, i, i);
                break;
            }
        }
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "隐藏客户"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("1", Running.last("Hide_Customer").params().get("ishide"));
        assertNull(Screens.row(customers.getWindow().getDecorView(), "西湖区域店"));
    }

    /** The user's 工作 → 客户管理 "+" 按区域查看客户 from the legacy main screen: the area choice. */
    private static Activity areas(Activity main) throws Exception {
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "客户管理");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("按区域查看客户");
        Activity areas = Screens.next();
        Screens.settle(2000);
        return areas;
    }

    private static void pick(View root, String list, String name) {
        ListView rows = (ListView) Screens.find(root, list);
        for (int i = 0; i < rows.getCount(); i++) {
            if (name.equals(((Entity_Sign) rows.getItemAtPosition(i)).getName())) rows.performItemClick(null, i, i);
        }
        Screens.settle(800);
    }
}
