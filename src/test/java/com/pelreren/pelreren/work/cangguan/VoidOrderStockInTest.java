package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import backend.Running;

/** 仓管 出库's 入库 on a void order (seed/depot3.sql): 请填写入库信息 (Activity_WuLiuTuiHuo_RuKuInFo) takes a place, the goods
 * go back into stock (Save_ZuofeiRuku); saved with no place it is refused. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class VoidOrderStockInTest {

    @Test
    public void voidOrderGoesBackIntoStock() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Activity_KaiDan_RuKu_List.class)
                .putExtra("src", "zuofeiruku").putExtra("id", "6101").putExtra("pos", "0").putExtra("date_chuku", "2026-12-14")
                .putExtra("data", (ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson("[{\"productid\":\"6101\",\"productname\":"
                        + "\"作废回库梨汁\",\"productcount\":\"6\",\"unit1\":\"瓶\",\"unit4\":\"箱\",\"detail\":[{\"startdate\":\"2026-11-05\","
                        + "\"count\":\"12\"}]}]", new TypeToken<ArrayList<Entity_Work.Entity_Product>>() {}.getType()));
        Activity list = Screens.open(open);
        Screens.settle(1500);
        View root = list.getWindow().getDecorView();
        View row = Screens.row(root, "作废回库梨汁");
        assertTrue(Screens.describe(root), row != null);

        // no place for the batch: refused, nothing sent
        Screens.tap(Screens.find(root, "save"));
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请选择库位信息"));
        assertNull(Running.last("Save_ZuofeiRuku"));

        Screens.tap(Screens.find(row, "linearLayout1"));
        Activity info = Screens.next();
        Screens.settle(1500);
        View v = info.getWindow().getDecorView();
        Screens.tap(Screens.find(Screens.find(v, "listView2"), "text3"));
        Activity places = Screens.next();
        Screens.settle(1500);
        View place = Screens.row(places.getWindow().getDecorView(), "A区成品库");
        ((ListView) place.getParent()).performItemClick(place, ((ListView) place.getParent()).getPositionForView(place), 0);
        shadowOf(info).receiveResult(places.getIntent(), shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        Screens.settle(500);
        Screens.find(v, "save").performClick();
        shadowOf(list).receiveResult(info.getIntent(), shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        Screens.settle(500);
        Screens.tap(Screens.find(root, "save"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Screens.settle(1500);
        assertTrue(Running.last("Save_ZuofeiRuku").params().get("detail").startsWith("6101_12_2026-11-05_"));
        assertEquals("19", Running.get().query("select stateint from Db_XsOrder where id = 6101").get(0).get("stateint"));
        assertEquals("12", Running.get().query("select L1 from Db_Product where id = 6101").get(0).get("L1"));
    }
}
