package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * Legacy role-6 客户 tab → 查看优惠赠送数量: 曾家超市 may still be given 1箱 牛奶 (满10箱送1箱, 20箱 sold); a gift of
 * 1盒 is calibrated (继续累计校准) after a count of 0 is refused; its records show it, and 11盒 remain.
 */
@RunWith(BackendRunner.class)
public class Activity_Product_ZengSongTest {
    @Test
    public void giftIsCalibrated() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Screens.legacyLogIn("13900004001", "888888");
        ListView customers = (ListView) Screens.find(main.getWindow().getDecorView(), "listView");
        for (int pos = 1; pos < customers.getCount(); pos++) {
            if ("曾家超市".equals(((Entity_Client) customers.getItemAtPosition(pos)).getName())) {
                customers.getOnItemLongClickListener().onItemLongClick(customers, null, pos, pos);
            }
        }
        Screens.settle(500);
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if ("查看优惠赠送数量".equals(((Entity_Sign) menu.getItemAtPosition(i)).getName())) menu.performItemClick(null, i, i);
        }
        Screens.settle(500);
        Activity gifts = Screens.next(); // Activity_Product_ZengSong
        Screens.settle(1500);
        View list = gifts.getWindow().getDecorView();
        assertTrue(Screens.describe(list), Screens.describe(Screens.row(list, "牛奶 250ml")).contains("可赠送数量:1箱"));
        ListView products = (ListView) Screens.find(list, "listView");
        products.performItemClick(null, 1, 1); // the one product, below the list's header
        Activity fix = Screens.next(); // Activity_Product_XiaoZhun2
        Screens.settle(1500);
        View form = fix.getWindow().getDecorView();

        Screens.scrollTo(Screens.find(form, "text13"));

        Screens.tap(Screens.find(form, "text13")); // 继续累计校准 with a count of 0
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入校准数量"));
        assertNull(Running.last("Save_ProductLeijiJiaozhun"));
        ShadowDialog.getLatestDialog().dismiss();

        Screens.scrollTo(Screens.find(form, "addImg2"));

        Screens.tap(Screens.find(form, "addImg2"));
        Screens.scrollTo(Screens.find(form, "text13"));
        Screens.tap(Screens.find(form, "text13"));
        Screens.settle(500);
        View comment = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(comment, "edit", "补录赠品");
        Screens.tap(Screens.find(comment, "btn_send"));
        Screens.settle(1500);
        assertEquals("1", Running.last("Save_ProductLeijiJiaozhun").params().get("jiaozhuncount"));
        assertEquals("[{type=2, jiaozhuncount=1, userid=4001}]", Running.get().query("select type, jiaozhuncount, userid from Leiji_Jiaozhun"
                + " where customerid = '4001' and id <> 4001").toString());
        Screens.scrollTo(Screens.find(form, "layout2"));
        Screens.tap(Screens.find(form, "layout2")); // 累计赠送's records
        Activity records = Screens.next(); // Activity_Order_Product_List_XiaoZhun
        Screens.settle(1500);
        assertTrue(Screens.describe(records), Screens.describe(records).contains("校准人:曾业务"));
        records.finish();
        Screens.scrollTo(Screens.find(form, "img_back"));
        Screens.tap(Screens.find(form, "img_back"));
        Screens.tap(Screens.find(list, "save")); // 查看全部: the list again
        Screens.settle(1500);
        assertTrue(Screens.describe(list), Screens.describe(Screens.row(list, "牛奶 250ml")).contains("可赠送数量:11盒"));
    }
}
