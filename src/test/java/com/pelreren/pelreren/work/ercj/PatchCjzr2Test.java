package com.pelreren.pelreren.work.ercj;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** 张总's (all posts) 工作 → 二车间 (seed/works.sql): a reply on 吕车间's production order SC202612105201, its "+" 生产开单, BOM管理 and 成本管理. */
@RunWith(BackendRunner.class)
public class PatchCjzr2Test {

    @Test
    public void replyOnAProductionOrder() throws Exception {
        Activity work = WorkAreas.open("13900000001", "二车间");
        View hub = work.getWindow().getDecorView();
        ((EditText) WorkAreas.shown(hub, "searchEdit", null)).setText("SC202612105201");
        Screens.tap(WorkAreas.shown(hub, "search", null));
        View row = Screens.row(hub, "SC202612105201");
        for (int tries = 0; tries < 10 && row == null; tries++) {
            Screens.settle(500);
            row = Screens.row(hub, "SC202612105201");
        }
        Screens.scrollTo(WorkAreas.shown(row, "commentImg", null));
        Screens.tap(WorkAreas.shown(row, "commentImg", null));
        View reply = ((android.app.DialogFragment) work.getFragmentManager().findFragmentByTag("dialog")).getDialog().getWindow().getDecorView();
        assertFalse("no send for an empty reply", Screens.find(reply, "btn_send").isShown());
        Screens.type(reply, "edit", "苹果汁已装箱");
        Screens.tap(Screens.find(reply, "btn_send"));
        Screens.settle(1500);
        String replies = String.valueOf(Running.get().query("select reply_array from Db_Cgd where id = 5201").get(0).get("reply_array"));
        assertTrue(replies, java.net.URLDecoder.decode(replies, "UTF-8").contains("苹果汁已装箱") && replies.contains("张总"));
        assertTrue(Screens.describe(row), Screens.describe(row).contains("苹果汁已装箱"));

        Screens.tap(Screens.find(hub, "img_add"));
        View item = Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "生产开单");
        ((AbsListView) item.getParent()).performItemClick(item, ((AbsListView) item.getParent()).getPositionForView(item), 0);
        Activity low = Screens.next();
        Screens.settle(2000);
        assertTrue(Screens.describe(low), WorkAreas.shown(low.getWindow().getDecorView(), "text1", "橙汁饮料") != null);
        low.finish();

        WorkAreas.choose(work, "BOM管理"); // the first commit's tabs, with no list behind them
        assertTrue(Screens.describe(work), WorkAreas.shown(hub, "text1", "成品BOM") != null && WorkAreas.shown(hub, "text5", "待审核") != null);
        WorkAreas.choose(work, "成本管理");
        assertTrue(Screens.describe(work), WorkAreas.shown(hub, "text3", "存货成本") != null && WorkAreas.shown(hub, "text13", "原料") != null);
    }
}
