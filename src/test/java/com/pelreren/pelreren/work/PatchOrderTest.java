package com.pelreren.pelreren.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Map;

import backend.Running;

/**
 * 仓管 → 成品出库 → 需备货: 赵仓管 finds 荷塘超市's order XS202612020150 (seed/legord.sql: 5 箱 from 一号仓's batch) and
 * finishes picking it; it moves to 等待出库.
 */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PatchOrderTest {

    @Test
    public void pickingMovesTheOrderToAwaitingIssue() throws Exception {
        Activity work = WorkAreas.open("13900000004", "仓管");
        View hub = work.getWindow().getDecorView();
        search(hub, "荷塘超市");
        String shown = Screens.describe(work);
        assertTrue(shown, shown.contains("XS202612020150") && shown.contains("一号仓") && shown.contains("出库:5箱"));
        View row = (View) WorkAreas.shown(hub, "name", "XS202612020150").getParent();
        View button = WorkAreas.shown(row, "sendBtn", "完成备货");

        // a count of 0 pieces is refused, nothing is sent
        Screens.tap(button);
        EditText count = count(work);
        assertEquals("5", count.getText().toString());
        count.setText("0");
        Screens.tap(Screens.find(count.getRootView(), "save"));
        assertTrue(Screens.describe(work), Screens.describe(work).contains("件数不能为空且不等于0"));
        assertNull(Running.last("outOfLibrary"));

        Screens.tap(button);
        count = count(work);
        count.setText("5");
        Screens.tap(Screens.find(count.getRootView(), "save"));
        Screens.settle(1500);
        assertEquals("赵仓管", Running.last("outOfLibrary").params().get("currentusername"));
        Map<String, Object> order = Running.get().query("select stateint, checkjian from Db_XsOrder where id = 3301").get(0);
        assertEquals("1", order.get("stateint"));
        assertEquals("5", order.get("checkjian"));
        for (int tries = 0; tries < 10 && WorkAreas.shown(hub, "name", "XS202612020150") != null; tries++) Screens.settle(500);
        assertNull(WorkAreas.shown(hub, "name", "XS202612020150"));

        Screens.tap(WorkAreas.shown(hub, "text12", "等待出库"));
        Screens.settle(1500);
        search(hub, "荷塘超市");
        assertNotNull(Screens.describe(work), WorkAreas.shown(hub, "name", "XS202612020150"));
    }

    /** The shown tab's search bar and its 搜索: the orders of the customer named. */
    private static void search(View hub, String customer) {
        ((EditText) WorkAreas.shown(hub, "searchEdit", null)).setText(customer);
        Screens.tap(WorkAreas.shown(hub, "search", null));
        Screens.settle(1500);
    }

    private static EditText count(Activity work) {
        Screens.settle(300);
        DialogFragment pop = (DialogFragment) work.getFragmentManager().findFragmentByTag("dialog");
        return (EditText) Screens.find(pop.getDialog().getWindow().getDecorView(), "minPrice");
    }
}
