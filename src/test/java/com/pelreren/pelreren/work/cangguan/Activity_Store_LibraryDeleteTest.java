package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Legacy 库存核对 of 明仓管's company (seed/depot7.sql): the empty 明细空库 deleted (Delete_Library). */
@RunWith(BackendRunner.class)
public class Activity_Store_LibraryDeleteTest {

    @Test
    public void anEmptyWarehouseDeleted() throws Exception {
        Screens.legacyLogIn("13900006301", WorkAreas.password("13900006301"));
        Activity one = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Store_LevelOne.class).putExtra("src", "kucunhedui"));
        Screens.settle(1500);
        Activity_Store_LevelOneTest.pick(Screens.row(one.getWindow().getDecorView(), "成品"));
        Activity two = Screens.next();
        Screens.settle(1500);
        View v = two.getWindow().getDecorView();

        // 删除仓库 of the empty one: gone from the company's warehouses and the list
        View row = Screens.row(v, "明细空库");
        AbsListView list = (AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.getOnItemLongClickListener().onItemLongClick(list, row, at, list.getItemIdAtPosition(at));
        Screens.settle(1000);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text2"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1000);
        assertTrue(Running.get().query("select id from Library where id = 6312").isEmpty());
        assertNull(Screens.describe(v), Screens.row(v, "明细空库"));
    }
}
