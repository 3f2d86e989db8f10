package com.pelreren.pelreren.main.user.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 我的 → 管理 → 员工管理: the admin gives 黄员工 the 卫生考核 post (职能) and lets him handle documents. */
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

    /**
     * 员工管理's actions on the picked (seed/admin.sql): 待确认员工's 罗申请 turned away (设为陌生人) and 钟申请 confirmed (设为在职员工);
     * 在职员工 → 重置密码 of 钟申请, then 钟申请 and 蒋助理 设为离职员工 leave it and are listed under 离职员工; 全部员工 → 钟申请 held down →
     * 销售经理 lists him under 销售经理; 陌生人 → 罗申请 and 路陌生 删除 are gone; 钟申请 logs in with the default password.
     */
    @Test
    public void pickedStaffMoveWhereTheActionSays() throws Exception {
        Activity kinds = Activity_Admin_RewardTest.open(Activity_Admin_RewardTest.admin(), "staffLayout");
        Activity waiting = act(Activity_Admin_RewardTest.open(kinds, "confirmLayout"), "设为陌生人", "罗申请");
        waiting = act(waiting, "设为在职员工", "钟申请");
        assertTrue(Screens.describe(waiting), Screens.row(waiting.getWindow().getDecorView(), "钟申请") == null);

        Activity inJob = Activity_Admin_RewardTest.open(kinds, "onJobLayout");
        Activity_User_WorkAreasTest.pull(inJob.getWindow().getDecorView()); // pulled down: the local list takes the changed rows
        Screens.settle(1500);
        assertTrue(Screens.describe(inJob), Screens.text(inJob.getWindow().getDecorView(), "重置密码") == null); // none picked
        assertTrue(Screens.describe(inJob), Screens.text(inJob.getWindow().getDecorView(), "收款") == null); // nor another list's 收款
        Screens.row(inJob.getWindow().getDecorView(), "钟申请").performLongClick();
        act(inJob, "重置密码");
        Screens.row(inJob.getWindow().getDecorView(), "钟申请").performLongClick();
        act(inJob, "设为离职员工", "蒋助理");
        assertEquals("2 6901,3401", Running.last("ResetUser").params().get("type") + " " + Running.last("ResetUser").params().get("userids"));
        assertTrue(Screens.describe(inJob), Screens.row(inJob.getWindow().getDecorView(), "钟申请") == null);
        assertTrue(Screens.describe(inJob), listed(kinds, "outJobLayout", "钟申请") && listed(kinds, "outJobLayout", "蒋助理"));
        Running.get().exec("update Db_User set role = '1' where userid = 3401"); // 蒋助理 back in post, as seeded

        heldDown(kinds, "钟申请");
        Screens.tap(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "销售经理"));
        Screens.settle(1500);
        assertTrue(listed(kinds, "onSalesManLayout", "钟申请"));

        Activity strangers = Activity_Admin_RewardTest.open(kinds, "strangerLayout");
        act(strangers, "删除", "罗申请", "路陌生");
        assertEquals("6903,6902", Running.last("DeleteUser").params().get("userids"));
        assertTrue(Screens.describe(strangers), Screens.row(strangers.getWindow().getDecorView(), "罗申请") == null
                && Screens.row(strangers.getWindow().getDecorView(), "路陌生") == null && Running.get().query("select userid from Db_User where userid in (6902, 6903)").isEmpty());
        assertTrue(Screens.legacyLogIn("13900006901", "123456") != null); // the company chosen, the main screen opens
        Running.get().exec("update Db_User set role = '0', isywy = '0', pid = '888888', userpwd = '888888' where userid = 6901"); // as seeded
    }

    /** 全部员工 → 孙业务 (销售经理) held down → 重置密码: held down again, he still has his menu (the action is no role). */
    @Test
    public void aPasswordResetLeavesTheMenuOfTheRole() throws Exception {
        Activity all = heldDown(Activity_Admin_RewardTest.open(Activity_Admin_RewardTest.admin(), "staffLayout"), "孙业务");
        try {
            Screens.tap(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "重置密码"));
            Screens.settle(1500);
            Screens.row(all.getWindow().getDecorView(), "孙业务").performLongClick();
            assertTrue(Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "在职员工") != null);
        } finally {
            Running.get().exec("update Db_User set pid = '888888', userpwd = '888888' where userid = 6"); // as seeded
        }
    }

    /** 员工管理's 全部员工: name searched and its row held down; the list. */
    private static Activity heldDown(Activity kinds, String name) throws Exception {
        Screens.tap(Screens.find(kinds.getWindow().getDecorView(), "imgSearch")); // 全部员工
        Activity all = Screens.next();
        Screens.type(all.getWindow().getDecorView(), "searchEdit", name);
        Screens.tap(Screens.find(all.getWindow().getDecorView(), "search"));
        Screens.settle(1500);
        Screens.row(all.getWindow().getDecorView(), name).performLongClick();
        return all;
    }

    /** On a staff list of 员工管理: the rows of names tapped (picked), then action tapped and confirmed; the list. */
    private static Activity act(Activity list, String action, String... names) throws Exception {
        for (String name : names) Screens.tap(Screens.row(list.getWindow().getDecorView(), name));
        Screens.tap(Screens.text(list.getWindow().getDecorView(), action));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        return list;
    }

    /** Whether the 员工管理 list of that kind, opened and pulled down, lists name. */
    private static boolean listed(Activity kinds, String kind, String name) throws Exception {
        Activity list = Activity_Admin_RewardTest.open(kinds, kind);
        Activity_User_WorkAreasTest.pull(list.getWindow().getDecorView());
        Screens.settle(1500);
        return Screens.row(list.getWindow().getDecorView(), name) != null;
    }

    static String text(Activity a, String id) {
        return ((android.widget.TextView) Screens.find(a.getWindow().getDecorView(), id)).getText().toString();
    }
}
