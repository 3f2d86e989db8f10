package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/** 修改物流到站 of 河东餐馆 (seed/cust.sql, one address), as the order lists open it. */
@RunWith(BackendRunner.class)
public class Activity_Update_WuLiuTest {

    @Test
    public void anAddedAddressIsListed() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity wuliu = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Update_WuLiu.class)
                .putExtra("clientid", "1301").putExtra("clientname", "河东餐馆").putExtra("ywyid", "6").putExtra("orderid", "903"));
        Screens.settle(1500);
        View screen = wuliu.getWindow().getDecorView();
        assertTrue(Screens.describe(screen), Screens.describe(screen).contains("河东路 8 号"));
        assertFalse(Screens.describe(screen).contains("西门货站"));

        Screens.tap(Screens.find(screen, "addLayout"));
        Intent add = shadowOf(wuliu).getNextStartedActivityForResult().intent;
        Object had = Running.get().query("select detail_wuliu from Db_KeHu where customerid = 1301").get(0).get("detail_wuliu");
        try {
            // what 新增地址's save (Customerwldz_add) keeps at the server, then its result
            Running.get().exec("update Db_KeHu set detail_wuliu = json_insert(detail_wuliu, '$[#]', json_object('id', '2', 'province', '1',"
                    + " 'city', '2', 'area', '3', 'postsite', '西门货站', 'takeuser', '河东餐馆', 'takephone', '13700001301', 'logisticsid', '1'))"
                    + " where customerid = 1301");
            shadowOf(wuliu).receiveResult(add, 2, new Intent());
            Screens.settle(1500);
            assertTrue(Screens.describe(screen), Screens.describe(screen).contains("西门货站"));
        } finally { // its one address again, for the orders of the other tests
            Running.get().exec("update Db_KeHu set detail_wuliu = ? where customerid = 1301", had);
        }
    }
}
