package com.pelreren.pelreren.main.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy role-6 客户 tab: 孙业务's customers; one awaiting approval can't be opened, an approved one's 拜访记录 listed and the customer edited. */
@RunWith(BackendRunner.class)
public class Fragment_Sign_MyClientTest {
    @Test
    public void customersListAndEdit() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Screens.legacyLogIn("13900000006", "888888");
        String shown = Screens.describe(main);
        assertTrue(shown, Screens.row(main.getWindow().getDecorView(), "城东超市") != null && Screens.row(main.getWindow().getDecorView(), "城西便利店") != null);
        ListView rows = (ListView) Screens.find(main.getWindow().getDecorView(), "listView");
        longPress(rows, "城东超市");
        assertTrue(Screens.describe(main).contains("城东超市正在审核，请联系相关人员"));
        ShadowDialog.getLatestDialog().dismiss();
        longPress(rows, "河东"); // 河东餐馆, whatever the current tests have renamed it to
        pick("拜访记录");
        Activity visits = Screens.next(); // Actvity_Saleman_sign_List: 孙业务's visit
        Screens.settle(1500);
        shown = Screens.describe(visits);
        assertTrue(shown, shown.contains("孙业务") && shown.contains("2024-03-05 10:30:00") && shown.contains("成都市锦江区河东路3号"));
        longPress(rows, "河东");
        pick("编辑客户");
        Activity edit = Screens.next(); // Activity_Client_BianJi
        Screens.settle(2000);
        View form = edit.getWindow().getDecorView();
        Screens.type(form, "remarks", "周末送货");
        Screens.tap(Screens.find(form, "save"));
        Screens.settle(1500);
        assertEquals("[{bak=周末送货}]", Running.get().query("select bak from Db_KeHu where customerid = 1301").toString());
    }

    /** A customer seeded without a place (lat / lng '0'): its long press opens the menu, and 对账单 shows (田业务's, 对账业务's of company 5501). */
    @Test
    public void customersWithoutAPlaceOpenTheirStatement() throws Exception {
        String[][] salesmen = {{"13900003501", "田家超市"}, {"13900005501", "对账南货行"}};
        for (String[] s : salesmen) {
            Activity main = Screens.legacyLogIn(s[0], "888888");
            longPress((ListView) Screens.find(main.getWindow().getDecorView(), "listView"), s[1]);
            pick("对账单");
            Activity bill = Screens.next();
            Screens.settle(1500);
            assertTrue(String.valueOf(bill), bill instanceof com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan);
            assertTrue(Screens.describe(bill), Screens.describe(bill).contains(s[1]));
        }
    }

    /** 白业务's 编辑客户 of 白家超市 (a seeded delivery address, its receiver the customer): renamed, the name and the address's receiver kept. */
    @Test
    public void aCustomerIsRenamed() throws Exception {
        Activity edit = edit("13900004901", "白家超市");
        View form = edit.getWindow().getDecorView();
        try {
            Screens.type(form, "name", "白家大超市");
            Screens.tap(Screens.find(form, "save"));
            Screens.settle(1500);
            assertEquals("[{v=白家大超市 白家大超市}]", Running.get().query("select customername || ' ' || (detail_wuliu ->> '$[0].takeuser') as v"
                    + " from Db_KeHu where customerid = 4901").toString());
        } finally { // the other tests know it as 白家超市
            Running.get().exec("update Db_KeHu set customername = '白家超市', detail_wuliu = json_set(detail_wuliu, '$[0].takeuser', '白家超市') where customerid = 4901");
        }
    }

    /** 白业务's 编辑客户 of 白家超市: a contact just added (添加联系人) is deleted again. */
    @Test
    public void anAddedContactIsDeleted() throws Exception {
        Activity edit = edit("13900004901", "白家超市");
        View form = edit.getWindow().getDecorView();
        Screens.scrollTo(Screens.find(form, "addLayout"));
        Screens.tap(Screens.find(form, "addLayout"));
        Intent asked = Shadows.shadowOf(edit).getNextStartedActivity(); // Activity_Client_Contacts_Add, which replies name, mobile and sex
        Shadows.shadowOf(edit).receiveResult(asked, 0, new Intent().putExtra("name", "白经理").putExtra("mobile", "13700004999").putExtra("sex", "1"));
        Screens.settle(500);
        Screens.tap(Screens.find(Screens.row(form, "白经理"), "delete"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        assertNull(Screens.describe(edit), Screens.row(form, "白经理"));
    }

    /** Salesman mobile's 编辑客户 of the customer whose name starts with name: Activity_Client_BianJi, loaded. */
    private static Activity edit(String mobile, String name) throws Exception {
        Activity main = Screens.legacyLogIn(mobile, "888888");
        longPress((ListView) Screens.find(main.getWindow().getDecorView(), "listView"), name);
        pick("编辑客户");
        Activity edit = Screens.next();
        Screens.settle(2000);
        return edit;
    }

    private static void pick(String name) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (name.equals(((Entity_Sign) menu.getItemAtPosition(i)).getName())) menu.performItemClick(null, i, i);
        }
        Screens.settle(500);
    }

    /** Long-presses the row of the customer whose name starts with name (the list has a header row). */
    private static void longPress(ListView rows, String name) {
        for (int pos = 1; pos < rows.getCount(); pos++) {
            if (((Entity_Client) rows.getItemAtPosition(pos)).getName().startsWith(name)) {
                rows.getOnItemLongClickListener().onItemLongClick(rows, null, pos, pos);
                Screens.settle(500);
                return;
            }
        }
        throw new AssertionError(name + " is not in the list");
    }
}
