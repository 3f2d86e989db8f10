package com.pelreren.pelreren.guanliyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Gen B 我的 → 管理 → 员工管理 → 在职员工: 张总 renames 林员工; an empty name and a short mobile are refused. */
@RunWith(BackendRunner.class)
public class ActivityUserByTypeTest {

    @Test
    public void staffMemberIsRenamed() throws Exception {
        Activity user = ActivityUserAddTest.user("13900000001", "林员工");
        View u = user.getWindow().getDecorView();
        Screens.tap(Screens.find(u, "phone"));
        Activity text = open(user);
        Screens.type(text.getWindow().getDecorView(), "edit1", "1390000240");
        Screens.tap(Screens.find(text.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入正确的手机号码"));

        Screens.tap(Screens.find(u, "name"));
        ShadowActivity.IntentForResult rename = shadowOf(user).getNextStartedActivityForResult();
        text = Robolectric.buildActivity(ActivityChangText.class, rename.intent).setup().get();
        Screens.type(text.getWindow().getDecorView(), "edit1", "");
        Screens.tap(Screens.find(text.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入名称"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.settle(1000); // a button takes one tap a second
        Screens.type(text.getWindow().getDecorView(), "edit1", "林新员工");
        Screens.tap(Screens.find(text.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertTrue(String.valueOf(Running.last("updateTableDataByTableId")) + Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()), text.isFinishing());
        assertEquals("林新员工", Running.get().query("select username from Db_User where userid = 2402").get(0).get("username"));
        shadowOf(user).receiveResult(rename.intent, shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
        Screens.settle(2000);
        assertTrue(Screens.describe(user), Screens.describe(user).contains("林新员工"));
    }

    private static Activity open(Activity from) {
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        return Robolectric.buildActivity(ActivityChangText.class, asked.intent).setup().get();
    }
}
