package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 添加物流信息 (from 修改物流到站) for an order whose salesman the server no longer has: its staff lookup answers no rows. */
@RunWith(BackendRunner.class)
public class Activity_Update_WuLiuInfoTest {

    @Test
    public void noSalesmanKeepsTheScreen() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity add = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Update_WuLiuInfo.class)
                .putExtra("ywyid", "99999").putExtra("yname", "离职业务").putExtra("clientid", "1301").putExtra("cname", "河东餐馆"));
        Screens.settle(1500);
        View screen = add.getWindow().getDecorView();
        Screens.tap(Screens.find(screen, "provice"));
        assertNotNull(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂无数据,请联系管理员"));
        assertFalse(add.isFinishing());
    }
}
