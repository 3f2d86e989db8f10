package com.pelreren.pelreren.qunzu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.filelogin.ActivityLogin;
import com.pelreren.pelreren.filelogin.ActivitySelectCom;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/**
 * 迅邮 from the main screen: 张总 makes a group with 李内勤 and 王会计 and writes to it (an empty message is refused);
 * the message is a row of table 36 that the chat shows, and 李内勤 sees it unread until he opens it.
 */
@RunWith(BackendRunner.class)
public class GroupChatTest {

    /** Logs in with the log-in screen (and the company choice on the first one); returns the main screen. */
    public static Activity logIn(String mobile) throws Exception {
        Running.get();
        ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        View root = login.getWindow().getDecorView();
        Screens.type(root, "account", mobile);
        Screens.type(root, "password", "888888");
        Screens.tap(Screens.find(root, "btnlogin"));
        Screens.settle(2000);
        Activity main = Screens.next();
        if (main instanceof ActivitySelectCom) { // the first log-in of this device: confirm the company
            Screens.settle(1000);
            Screens.tap(Screens.find(main.getWindow().getDecorView(), "save"));
            Screens.settle(2000);
            main = Screens.next();
        }
        Screens.settle(2000);
        return main;
    }

    /** Hands a finished screen's result to the screen that opened it. */
    public static void back(Activity from, Activity to) {
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        Screens.settle(1500);
    }

    /** Taps the dialog's yes button (a message's or a question's). */
    public static void yes() {
        Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yes));
        Screens.settle(1000);
    }

    private static RecyclerView list(Activity a) {
        return (RecyclerView) Screens.find(a.getWindow().getDecorView(), "recy");
    }

    @Test
    public void messageShowsInTheGroupAndIsUnreadForTheOthers() throws Exception {
        Activity main = logIn("13900000001");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "imgRight"));
        Activity add = Screens.next();
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "text1"));
        Activity users = Screens.next();
        Screens.settle(1500);
        Screens.tap(list(users).getChildAt(0));
        Screens.tap(list(users).getChildAt(1));
        Screens.tap(Screens.find(users.getWindow().getDecorView(), "text4"));
        back(users, add);
        Screens.type(add.getWindow().getDecorView(), "edit1", "采购群");
        Screens.tap(Screens.find(add.getWindow().getDecorView(), "save"));
        yes();
        assertEquals(Set.of("1", "2", "3"), Set.of(Running.last("createGroupChat").params().get("userids").split(",")));
        back(add, main);
        Screens.tap(list(main).getChildAt(0));
        Activity chat = Screens.next();
        Screens.settle(1500);
        assertEquals("采购群", ((TextView) Screens.find(chat.getWindow().getDecorView(), "titleName")).getText().toString());

        Screens.tap(Screens.find(chat.getWindow().getDecorView(), "img_add"));
        Activity write = Screens.next();
        Screens.tap(Screens.find(write.getWindow().getDecorView(), "save"));
        assertTrue(Screens.describe(write).contains("\"请输入消息内容\""));
        assertNull(Running.last("sendGroupChatMessage"));
        yes();
        Screens.type(write.getWindow().getDecorView(), "edit1", "周五前报采购计划");
        Screens.tap(Screens.find(write.getWindow().getDecorView(), "save"));
        Screens.settle(1000);
        back(write, chat);
        assertTrue(Screens.describe(chat).contains("周五前报采购计划"));

        Activity other = logIn("13900000002");
        String shown = Screens.describe(other);
        assertTrue(shown, shown.contains("tzPoint \"1\"") && shown.contains("采购群") && shown.contains("3人  未读1条"));
        Screens.tap(list(other).getChildAt(0));
        Activity read = Screens.next();
        Screens.settle(1500);
        Screens.tap(list(read).getChildAt(0));
        Screens.settle(1000);
        assertEquals("1,2", Running.get().query("select hasread from Db_QunZu where message = '周五前报采购计划'").get(0).get("hasread"));
    }
}
