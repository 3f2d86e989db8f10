package com.pelreren.pelreren.main.user.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 我的 → 管理 → 员工管理 (job 66): the admin gives 黄员工 the 卫生考核 post (职能) and lets him handle documents. */
@RunWith(BackendRunner.class)
public class Activity_Admin_UserTest {

    @Test
    public void staffMemberGetsAPostAndDocumentRights() throws Exception {
        Activity kinds = Activity_Admin_RewardTest.open(Activity_Admin_RewardTest.admin(), "staffLayout");
        long staff = ((Number) Running.get().query("select count(*) as n from Db_User where comid = '1' and ishide = '0' and role in ('1', '2', '3')").get(0).get("n")).longValue();
        assertEquals(Screens.describe(kinds), "" + staff, text(kinds, "inJobCount"));
        Screens.tap(Screens.find(kinds.getWindow().getDecorView(), "onJobLayout"));
        Activity list = Screens.next();
        Screens.settle(2500);
        Screens.tap(Screens.row(list.getWindow().getDecorView(), "黄员工"));
        ShadowActivity.IntentForResult asked = shadowOf(list).getNextStartedActivityForResult();
        Activity data = Robolectric.buildActivity(Activity_User_Data_All.class, asked.intent).setup().get();
        Screens.settle(2000);
        assertEquals(Screens.describe(data), "禁止", text(data, "skimstate"));

        Screens.tap(Screens.find(data.getWindow().getDecorView(), "job"));
        asked = shadowOf(data).getNextStartedActivityForResult();
        Activity posts = Robolectric.buildActivity(Activity_JobManager.class, asked.intent).setup().get();
        Screens.settle(2000);
        ListView rows = (ListView) Screens.find(posts.getWindow().getDecorView(), "listView");
        int at = rows.getPositionForView(Screens.row(posts.getWindow().getDecorView(), "卫生考核"));
        rows.performItemClick(rows.getChildAt(at - rows.getFirstVisiblePosition()), at, at);
        Screens.tap(Screens.find(posts.getWindow().getDecorView(), "save"));
        shadowOf(data).receiveResult(asked.intent, shadowOf(posts).getResultCode(), shadowOf(posts).getResultIntent());
        Screens.settle(1500);
        assertEquals("卫生考核", text(data, "job"));

        Screens.tap(Screens.find(data.getWindow().getDecorView(), "skimstate"));
        ListView choices = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        Screens.settle(1500);
        assertEquals("允许", text(data, "skimstate"));
        java.util.Map<String, Object> row = Running.get().query("select postid_ty, zhuangtai from Db_User where userid = 2401").get(0);
        assertEquals("16", row.get("postid_ty"));
        assertEquals("1", row.get("zhuangtai"));
    }

    static String text(Activity a, String id) {
        return ((android.widget.TextView) Screens.find(a.getWindow().getDecorView(), id)).getText().toString();
    }
}
