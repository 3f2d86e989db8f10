package com.pelreren.pelreren.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.Activity_User_Work;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Running;
import cn.jpush.android.api.JPushInterface;

/** The broadcasts JPush would send: an opened push goes to its flag's screen; a received notice reports its receipt. */
@RunWith(BackendRunner.class)
public class JpushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private Intent push(String action, String extra) {
        Intent i = new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra);
        new JpushReceiver().onReceive(app, i);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void openedPushGoesToItsFlagsScreen() {
        Utils.Set_Data_To_Save(app, "user_info", "id", "2");
        Intent work = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"flag\":\"order\"}");
        assertEquals(Activity_User_Work.class.getName(), work.getComponent().getClassName());
        assertEquals("order", work.getStringExtra("src"));
        Intent leader = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"flag\":\"expense_ldsh\"}");
        assertEquals(Activity_Notice_List.class.getName(), leader.getComponent().getClassName());
        assertEquals("expense_ldsh", leader.getStringExtra("src"));
        Intent notice = push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"flag\":\"content\"}");
        assertEquals(Activity_Notice_List.class.getName(), notice.getComponent().getClassName());
    }

    @Test
    public void receivedNoticeReportsItsReceipt() throws Exception {
        Running.get();
        Utils.Set_Data_To_Save(app, "user_info", "id", "3");
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"ringtype\":\"0\",\"flag\":\"content\",\"count\":\"1\",\"id\":\"1\"}");
        Intent commit = shadowOf(app).getNextStartedService();
        assertEquals(Service_Commit_Received.class.getName(), commit.getComponent().getClassName());
        Robolectric.buildService(Service_Commit_Received.class, commit).create().startCommand(0, 1);
        Screens.settle(1500);
        assertEquals("1", Running.last("HasReceive_Content").params().get("id"));
        assertEquals("3", Running.last("HasReceive_Content").params().get("userid"));
        assertTrue(Running.get().query("select receiveids from Content where id = 1").get(0).get("receiveids").toString().contains(",3,"));
    }
}
