package com.pelreren.pelreren.work.kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 工作 → 客户管理 of an isqyb mobile: the company's customers (Fragment_Client_All). */
@RunWith(BackendRunner.class)
public class Fragment_Client_AllTest {

    /** A customer held → 隐藏客户 → 确定: Hide_Customer hides it (ishide 1), its row leaves the list and the wait ends. */
    @Test
    public void heldCustomerIsHidden() throws Exception {
        // 钱报销 (13800000002, an isqyb mobile) given the post 客户管理 (9), as the admin gives it
        Object posts = Running.get().query("select postid_ty from Db_User where userid = 4301").get(0).get("postid_ty");
        Running.get().exec("update Db_User set postid_ty = '9' where userid = 4301");
        String id = null;
        java.util.Map<String, Object> kept = null;
        try {
            Activity main = Screens.legacyLogIn("13800000002", "888888");
            Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
            Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
            Screens.settle(1500);
            Activity_User_Work hub = (Activity_User_Work) Screens.next();
            Screens.settle(2000);
            Activity_User_WorkAreasTest.area(hub, "客户管理");
            RecyclerView rows = (RecyclerView) Screens.find(hub.getWindow().getDecorView(), "recyclerview");
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) rows.getAdapter();
            int at = 0; // the first customer not in state 0, scrolled to as a user does (earlier tests' changes reorder the list)
            while (at < adapter.getData().size() && "0".equals(((Entity_Client) adapter.getData().get(at)).getState())) at++;
            rows.scrollToPosition(at);
            Screens.settle(500);
            View held = rows.getLayoutManager().findViewByPosition(at);
            assertNotNull(Screens.describe(hub), held);
            id = ((Entity_Client) adapter.getData().get(at)).getId();
            kept = Running.get().query("select ishide, updatetime from Db_KeHu where customerid = ?", Integer.parseInt(id)).get(0);
            held.performLongClick();
            Screens.settle(300);
            WorkAreas.pick("隐藏客户");
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1500);
            assertEquals("1", Running.last("Hide_Customer").params().get("ishide"));
            assertEquals("1", String.valueOf(Running.get().query("select ishide from Db_KeHu where customerid = ?", Integer.parseInt(id)).get(0).get("ishide")));
            for (Object c : adapter.getData()) assertFalse(id.equals(((Entity_Client) c).getId()));
            assertFalse("正在隐藏 ... still shown", ShadowDialog.getLatestDialog().isShowing());
        } finally {
            Running.get().exec("update Db_User set postid_ty = ? where userid = 4301", posts);
            if (kept != null) { // the customer as it was, for the next tests
                Running.get().exec("update Db_KeHu set ishide = ?, updatetime = ? where customerid = ?", kept.get("ishide"), kept.get("updatetime"), Integer.parseInt(id));
            }
        }
    }
}
