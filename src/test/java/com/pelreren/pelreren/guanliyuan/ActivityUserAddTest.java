package com.pelreren.pelreren.guanliyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Gen B 管理 → 员工管理 of 设置示范: a staff member's leader and post, a salesman's sales area; 工作's 外勤管理. */
@RunWith(BackendRunner.class)
public class ActivityUserAddTest {

    /** 直属领导 picked from the leaders above his rank, then 职能 ticked and saved: both kept and shown. */
    @Test
    public void leaderAndPostKept() throws Exception {
        Activity user = user("13900005301", "何职员");
        View u = user.getWindow().getDecorView();
        Screens.tap(Screens.find(u, "leaderLayout"));
        Activity leaders = open(user, ActivitySelectLeader.class);
        Screens.settle(2000);
        Screens.tap(Screens.row(leaders.getWindow().getDecorView(), "许设置"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("5301", String.valueOf(Running.get().query("select leaderuserid from Db_User where userid = 5302").get(0).get("leaderuserid")));
        Screens.tap(Screens.find(u, "joblayout"));
        Activity posts = open(user, ActivitySelectJob.class);
        Screens.tap(Screens.row(posts.getWindow().getDecorView(), "会计"));
        Screens.tap(Screens.find(posts.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("2", String.valueOf(Running.get().query("select postid_ty from Db_User where userid = 5302").get(0).get("postid_ty")));
        shadowOf(user).receiveResult(posts.getIntent(), shadowOf(posts).getResultCode(), shadowOf(posts).getResultIntent());
        Screens.settle(2000);
        String shown = Screens.describe(user);
        assertTrue(shown, shown.contains("#job \"会计\""));
    }

    /** 销售区域 of a salesman set to 全部区域: kept and listed. */
    @Test
    public void salesAreaKept() throws Exception {
        Activity user = user("13900005301", "钱销售");
        Screens.tap(Screens.find(user.getWindow().getDecorView(), "saleAreaLayout"));
        Activity area = open(user, ActivitySettingScqy.class);
        Screens.settle(2000);
        Screens.tap(Screens.find(area.getWindow().getDecorView(), "img_add"));
        Accounts.pick("全部区域");
        Screens.settle(2000);
        assertEquals("4", String.valueOf(Running.get().query("select saletype from Db_User where userid = 5303").get(0).get("saletype")));
        assertTrue(Screens.describe(area), Screens.describe(area).contains("中华人民共和国"));
    }

    /** 按区/县设置: 广东省, 广州市 and 天河区 ticked, then 广东省 unticked: its city and district leave the lists and the counts. */
    @Test
    public void untickedProvinceLeavesTheCounts() throws Exception {
        Activity user = user("13900005301", "钱销售");
        Screens.tap(Screens.find(user.getWindow().getDecorView(), "saleAreaLayout"));
        Activity area = open(user, ActivitySettingScqy.class);
        Screens.settle(2000);
        Screens.tap(Screens.find(area.getWindow().getDecorView(), "img_add"));
        Accounts.pick("按区/县设置");
        View city = open(area, ActivitySelectCity.class).getWindow().getDecorView();
        Screens.settle(1500);
        for (String name : new String[] {"广东省", "广州市", "天河区"}) {
            Screens.tap(Screens.row(city, name));
            Screens.settle(1500);
        }
        assertEquals("已选:1条", ((TextView) Screens.find(city, "text3")).getText().toString());
        Screens.tap(Screens.row(city, "广东省"));
        assertEquals("已选:0条", ((TextView) Screens.find(city, "text2")).getText().toString());
        assertEquals("已选:0条", ((TextView) Screens.find(city, "text3")).getText().toString());
    }

    /** 工作's 外勤管理: the first commit's three tabs over its generic lists; 已驳回 tapped shows its own list, its label marked. */
    @Test
    public void fieldAreaOpens() throws Exception {
        Activity work = WorkAreas.open("13900005301", "外勤管理");
        View root = work.getWindow().getDecorView(), first = WorkAreas.shown(root, "recy", null);
        TextView rejected = (TextView) Screens.text(root, "已驳回");
        Screens.tap(rejected);
        Screens.settle(1000);
        View shown = WorkAreas.shown(root, "recy", null);
        assertTrue(Screens.describe(work), shown != null && shown != first);
        assertEquals(work.getColor(com.pelreren.pelreren.R.color.common_blue), rejected.getCurrentTextColor());
    }

    /** An admin's 我的 → 管理 → 员工管理 → 在职, the staff member's row tapped. */
    static Activity user(String mobile, String name) throws Exception {
        Running.get();
        Activity main = Accounts.current(mobile, "888888");
        Accounts.tab(main, "我的");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "adminLayout"));
        Activity admin = Screens.next();
        Screens.tap(Screens.find(admin.getWindow().getDecorView(), "staffLayout"));
        Activity kinds = Screens.next();
        Screens.tap(Screens.find(kinds.getWindow().getDecorView(), "layout1"));
        Activity staff = Screens.next();
        Screens.settle(2500);
        Screens.tap(Screens.row(staff.getWindow().getDecorView(), name));
        Activity user = open(staff, com.pelreren.pelreren.fileIndex.ActivityUserAdd.class);
        Screens.settle(2000);
        return user;
    }

    private static Activity open(Activity from, Class<? extends Activity> screen) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), asked.intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, asked.intent).setup().get();
    }
}
