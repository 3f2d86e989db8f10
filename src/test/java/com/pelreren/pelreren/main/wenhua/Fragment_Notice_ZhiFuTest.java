package com.pelreren.pelreren.main.wenhua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * 张总 approves 王会计's payment request under the notice centre's 审批 title: an empty reply can't be sent, a written
 * one shows under the request; once approved the request leaves 待批准 and shows under 已通过 with 张总 as its approver.
 */
@RunWith(BackendRunner.class)
public class Fragment_Notice_ZhiFuTest {
    private static final String REQUEST = "顺达快运月结应付款支付:3200元";
    private static final String LOAN = "员工孙业务借款应付款支付:500元";

    @Test
    public void approvedPaymentShowsAsPassed() throws Exception {
        Activity main = Screens.legacyLogIn("13900000001", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "noticeLayout")); // 圈子's 企业迅邮 header
        Activity list = Screens.next();
        Screens.settle(1000);
        ViewGroup titles = (ViewGroup) Screens.find(list.getWindow().getDecorView(), "header_ll");
        Screens.tap(Screens.find(titles.getChildAt(2), "titleText"));
        Screens.settle(2000);
        View pane = payments(list).getView();
        View row = row(pane, REQUEST);

        Screens.scrollTo(Screens.find(row, "commentImg")); // the row's foot, as a user swipes to it
        Screens.tap(Screens.find(row, "commentImg"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotEquals(View.VISIBLE, Screens.find(dialog, "btn_send").getVisibility());
        Screens.tap(Screens.find(dialog, "btn_default"));
        assertNull(Running.last("Save_Reply_zftz"));
        Screens.type(dialog, "edit", "请附上对账单");
        Screens.tap(Screens.find(dialog, "btn_send"));
        Screens.settle(1500);
        assertTrue(Screens.describe(row(pane, REQUEST)).contains("请附上对账单"));

        Screens.scrollTo(Screens.find(row(pane, REQUEST), "leaveOk"));
        Screens.tap(Screens.find(row(pane, REQUEST), "leaveOk"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("Save_Reply_zftz").params();
        assertEquals("1", sent.get("state"));
        assertEquals("1", sent.get("userid"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        assertTrue(!Screens.describe(pane).contains(REQUEST));

        Screens.tap(Screens.find(pane, "text2"));
        Screens.settle(1500);
        String shown = Screens.describe(row(pane, REQUEST));
        assertTrue(shown, shown.contains("已通过") && shown.contains("张总") && shown.contains("撤销批准"));
    }

    /** A comment on 孙业务's staff loan (type 108) only comments; 驳回 with a reason refuses it and it leaves 待批准. */
    @Test
    public void loanCommentDoesNotRefuse() throws Exception {
        Activity main = Screens.legacyLogIn("13900000001", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "noticeLayout"));
        Activity list = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(((ViewGroup) Screens.find(list.getWindow().getDecorView(), "header_ll")).getChildAt(2), "titleText"));
        Screens.settle(2000);
        View pane = payments(list).getView();
        send(Screens.find(row(pane, LOAN), "commentImg"), "下周还清");
        assertNull(Running.last("Expense_shenhe"));
        assertTrue(Screens.describe(row(pane, LOAN)).contains("下周还清"));

        send(Screens.find(row(pane, LOAN), "leavePass"), "超出额度");
        assertEquals("3", Running.last("Expense_shenhe").params().get("state"));
        assertEquals("超出额度", Running.last("Save_Reply_zftz").params().get("context"));
        assertTrue(!Screens.describe(pane).contains(LOAN));
    }

    /** Taps the button and sends the text from the comment dialog it opens. */
    private static void send(View button, String text) throws Exception {
        Screens.scrollTo(button);
        Screens.tap(button);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(dialog, "edit", text);
        Screens.tap(Screens.find(dialog, "btn_send"));
        Screens.settle(1500);
    }

    /** The 审批 title's list (sptype 6). */
    private static Fragment payments(Activity list) {
        for (Fragment host : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                if (f instanceof Fragment_Notice_ZhiFu && "6".equals(f.getArguments().getString("type"))) {
                    return f;
                }
            }
        }
        throw new AssertionError("no 审批 list");
    }

    private static View row(View pane, String text) {
        View row = Screens.row(pane, text); // the list scrolled to it, as a user does
        if (row == null) {
            throw new AssertionError(Screens.describe(pane));
        }
        return row;
    }
}
