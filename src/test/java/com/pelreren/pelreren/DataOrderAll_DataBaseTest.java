package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.GeenDao_Help.DaoManager;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Running;

/** Legacy first sync after log-in: products, users, customers and orders page into greenDAO until an empty page. */
@RunWith(BackendRunner.class)
public class DataOrderAll_DataBaseTest {
    private static final String[] ACTS = {"GetCacheInfo_Product", "GetCacheInfo_User", "GetCacheInfo_Kehu", "FindOrderNeAll_New"};

    @Test
    public void firstSyncPagesTheCompanysRowsIntoGreenDao() throws Exception {
        Running.get();
        Context context = RuntimeEnvironment.getApplication();
        Screens.legacyLogIn("13900000001", "888888");
        assertEquals("1", Utils.Get_Data_From(context, "user_info", "id"));

        int from = Running.get().requests().size();
        DataOrderAll_DataBase sync = DataOrderAll_DataBase.getInstance(context);
        sync.productInfoSave();
        sync.userInfoSave();
        sync.kehuInfoSave();
        sync.xiaoshoudanSave();
        for (int i = 0; i < 100 && !(emptyLast(from, ACTS[0]) && emptyLast(from, ACTS[1]) && emptyLast(from, ACTS[2])
                && emptyLast(from, ACTS[3])); i++) {
            Screens.settle(200);
        }
        Screens.settle(500);

        List<String> products = DaoManager.getInstance().getDaoSession().loadAll(GeenDao_Product.class).stream()
                .map(GeenDao_Product::getName).collect(Collectors.toList());
        assertTrue(products.toString(), products.containsAll(List.of("矿泉水 550ml", "橙汁 1L", "苏打饼干")));
        List<String> users = DaoManager.getInstance().getDaoSession().loadAll(GeenDao_User.class).stream()
                .map(GeenDao_User::getUsername).collect(Collectors.toList());
        assertTrue(users.toString(), users.containsAll(List.of("张总", "李内勤", "吴老员工")) && !users.contains("郑新注册"));
        List<String> customers = DaoManager.getInstance().getDaoSession().loadAll(GeenDao_Client.class).stream()
                .map(GeenDao_Client::getCustomername).collect(Collectors.toList());
        assertTrue(customers.toString(), customers.containsAll(List.of("城东超市", "城西便利店", "南山批发部")));
        List<String> orders = DaoManager.getInstance().getDaoSession().loadAll(GeenDao_Order.class).stream()
                .map(o -> o.getNum() + " " + o.getState()).collect(Collectors.toList());
        assertTrue(orders.toString(), orders.containsAll(List.of("XS202612010001 待审核", "XS202612010002 备货中")));

        List<Backend.Request> pages = requests(from, ACTS[0]);
        assertTrue(pages.size() + " pages", pages.size() >= 3);
        assertEquals("", pages.get(0).params().get("updatetime"));
        String lastOfFirst = rows(pages.get(0)).get(rows(pages.get(0)).size() - 1).getAsJsonObject().get("updatetime").getAsString();
        assertEquals(lastOfFirst, pages.get(1).params().get("updatetime"));
        Backend.Request last = pages.get(pages.size() - 1);
        assertEquals(0, rows(last).size());
        GeenDao_Time mark = DaoManager.getInstance().getDaoSession().load(GeenDao_Time.class, context.getString(R.string.productinfo));
        assertEquals(last.params().get("updatetime"), mark.getTime_update());
    }

    /** The sync's delete step for orders (type 7) and stock moves (13): their key column is _id. */
    @Test
    public void deletedOrderAndStockMoveLeaveThePhone() {
        Context context = RuntimeEnvironment.getApplication();
        GeenDao_OrderUtils orders = new GeenDao_OrderUtils(context);
        GeenDao_Order order = new GeenDao_Order();
        order.setId(7001L);
        order.setNum("XS202612019999");
        GeenDao_KuCunBianDong move = new GeenDao_KuCunBianDong();
        move.setId(7002L);
        DaoManager.getInstance().getDaoSession().insertOrReplace(order);
        DaoManager.getInstance().getDaoSession().insertOrReplace(move);
        orders.deleteByIds("7001");
        new GeenDao_KuCunBianDongUtils(context).deleteByIds("7002");
        assertNull(DaoManager.getInstance().getDaoSession().load(GeenDao_Order.class, 7001L));
        assertNull(DaoManager.getInstance().getDaoSession().load(GeenDao_KuCunBianDong.class, 7002L));
    }

    /** A user table short of the company's users asks, on the screen that saves the sync mark, to upload a check; 确定 sends it. */
    @Test
    public void tableShortOfTheServersRowsAsksForAnUploadCheck() throws Exception {
        Activity main = Screens.legacyLogIn("13900000001", "888888");
        Screens.settle(2000);
        DataOrderAll_DataBase.getInstance(RuntimeEnvironment.getApplication()); // made before this screen, as by the log-in
        DataOrderAll_DataBase sync = DataOrderAll_DataBase.getInstance(main);
        DaoManager.getInstance().getDaoSession().deleteAll(GeenDao_User.class);
        GeenDao_User one = new GeenDao_User();
        one.setUserid("1");
        one.setUpdatetime("1");
        DaoManager.getInstance().getDaoSession().insertOrReplace(one);
        int from = Running.get().requests().size();
        GeenDao_Time mark = new GeenDao_Time();
        mark.setId(main.getString(R.string.userinfo));
        sync.saveTime(mark);
        for (int i = 0; i < 30 && question() == null; i++) {
            Screens.settle(200);
        }
        assertNotNull("no upload-check question", question());
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        for (int i = 0; i < 30 && requests(from, "Get_TableIdsByUpdatetime").isEmpty(); i++) {
            Screens.settle(200);
        }
        assertEquals("1_1", requests(from, "Get_TableIdsByUpdatetime").get(0).params().get("detail"));
    }

    private static View question() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : Screens.text(dialog.getWindow().getDecorView(), "数据可能存在异常，是否上传检查？");
    }

    private static List<Backend.Request> requests(int from, String act) throws Exception {
        List<Backend.Request> all = Running.get().requests();
        return all.subList(from, all.size()).stream().filter(r -> act.equals(r.name())).collect(Collectors.toList());
    }

    private static JsonArray rows(Backend.Request r) {
        return JsonParser.parseString(r.reply()).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("detail");
    }

    private static boolean emptyLast(int from, String act) throws Exception {
        List<Backend.Request> pages = requests(from, act);
        return !pages.isEmpty() && rows(pages.get(pages.size() - 1)).size() == 0;
    }
}
