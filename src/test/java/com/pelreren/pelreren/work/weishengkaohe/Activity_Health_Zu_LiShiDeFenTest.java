package com.pelreren.pelreren.work.weishengkaohe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.jpush.JpushReceiver;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;
import cn.jpush.android.api.JPushInterface;

/** 冯主管's legacy 卫生考核: 清洁组's history by day, week and month, its members, and the deduction push. */
@RunWith(BackendRunner.class)
public class Activity_Health_Zu_LiShiDeFenTest {

    /** 历史得分 per day; 周历史 and 月历史 sum the deductions of each week and month, and open to the days of one. */
    @Test
    public void historyByDayWeekAndMonth() throws Exception {
        Activity history = group("历史得分");
        String shown = Screens.describe(history);
        assertTrue(shown, shown.contains("清洁组历史得分") && shown.matches("(?s).*\"2026-11-10\"\\s*TextView#text2 \"1分\".*\"2026-11-04\"\\s*TextView#text2 \"3分\".*"));
        Activity weeks = menu(history, "周历史");
        shown = Screens.describe(weeks);
        assertTrue(shown, shown.matches("(?s).*\"2026.11.09-2026.11.15\"\\s*TextView#text2 \"1分\".*\"2026.11.02-2026.11.08\"\\s*TextView#text2 \"5分\".*\"2026.10.12-2026.10.18\"\\s*TextView#text2 \"4分\".*"));
        Activity week = click(weeks, "2026.11.02-2026.11.08");
        shown = Screens.describe(week);
        assertTrue(shown, shown.contains("\"2026-11-04\"") && shown.contains("\"2026-11-02\"") && !shown.contains("2026-11-10"));
        Activity months = menu(history, "月历史");
        shown = Screens.describe(months);
        assertTrue(shown, shown.matches("(?s).*\"2026年11月\"\\s*TextView#text2 \"6分\".*\"2026年10月\"\\s*TextView#text2 \"4分\".*"));
        shown = Screens.describe(click(months, "2026年10月"));
        assertTrue(shown, shown.contains("\"2026-10-15\"") && shown.contains("\"4分\"") && !shown.contains("2026-11"));
    }

    /** 成员: the group's members shown; one removed by a long press leaves the other in the group. */
    @Test
    public void memberRemoved() throws Exception {
        Activity members = group("成员");
        String shown = Screens.describe(members);
        assertTrue(shown, shown.contains("周新人") && shown.contains("吴老员工"));
        View row = Screens.row(members.getWindow().getDecorView(), "吴老员工");
        AbsListView list = (AbsListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("7", Running.get().query("select userids from Health_Zu where zid = 5301").get(0).get("userids"));
    }

    /** An area's "+" 新增标准: no name refused unsent; a standard with its points kept and listed. */
    @Test
    public void standardAdded() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "卫生考核");
        Activity areas = click(hub, "清洁组");
        Activity standards = click(areas, "走廊");
        Screens.tap(Screens.find(standards.getWindow().getDecorView(), "addLayout"));
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(standards).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(Activity_Health_Add.class, asked.intent).setup().get();
        View f = add.getWindow().getDecorView();
        Screens.tap(Screens.find(f, "btn_save"));
        assertEquals("请填写内容", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(null, Running.last("Add_weisheng_biaozhun"));
        Screens.type(f, "content", "墙面有污渍");
        Screens.type(f, "content2", "2");
        Screens.tap(Screens.find(f, "btn_save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        shadowOf(standards).receiveResult(asked.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Screens.settle(1500);
        String shown = Screens.describe(standards);
        assertTrue(shown, shown.contains("墙面有污渍") && shown.contains("分值:2分") && shown.contains("地面有水渍"));
    }

    /** The push 卫生扣分 opens 扣分记录 with the deductions of the receiver's group. */
    @Test
    public void deductionPushOpensTheRecords() throws Exception {
        Running.get();
        Utils.Set_Data_To_Save(RuntimeEnvironment.getApplication(), "user_info", "id", "7");
        Utils.Set_Data_To_Save(RuntimeEnvironment.getApplication(), "user_info", "companyid", "1");
        new JpushReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"flag\":\"weishengkoufen\"}"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Activity_Health_KouFen_TheOne.class.getName(), opened.getComponent().getClassName());
        Activity records = Robolectric.buildActivity(Activity_Health_KouFen_TheOne.class, opened).setup().get();
        Screens.settle(1500);
        String shown = Screens.describe(records);
        assertTrue(shown, shown.contains("2026-11-10 09:00:00") && shown.contains("走廊有水"));

        // one record's 详情 opened, then another's comment before the details come: they fill the first
        View rows = records.getWindow().getDecorView();
        View info = Screens.find(Screens.row(rows, "2026-11-10 09:00:00"), "infoBtn");
        View comment = Screens.find(Screens.row(rows, "2026-11-04 09:00:00"), "commentImg");
        info.performClick();
        comment.performClick();
        Screens.settle(1500);
        ShadowDialog.getLatestDialog().dismiss();
        shown = Screens.describe(Screens.row(rows, "2026-11-10 09:00:00"));
        assertTrue(shown, shown.contains("周新人"));
        shown = Screens.describe(Screens.row(rows, "2026-11-04 09:00:00"));
        assertTrue(shown, !shown.contains("周新人"));
    }

    /** 冯主管's 卫生考核, 清洁组 long-pressed and its dialog's item chosen. */
    private static Activity group(String item) throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900000020");
        Activity_User_WorkAreasTest.area(hub, "卫生考核");
        View row = Screens.row(hub.getWindow().getDecorView(), "清洁组");
        AbsListView list = (AbsListView) row.getParent();
        list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item));
        Activity shown = Screens.next();
        Screens.settle(1500);
        return shown;
    }

    private static Activity menu(Activity history, String item) throws Exception {
        Screens.tap(Screens.find(history.getWindow().getDecorView(), "img_add"));
        Accounts.pick(item);
        Activity shown = Screens.next();
        Screens.settle(1500);
        return shown;
    }

    private static Activity click(Activity a, String text) throws Exception {
        View row = Screens.row(a.getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Activity shown = Screens.next();
        Screens.settle(1500);
        return shown;
    }
}
