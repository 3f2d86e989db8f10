package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Running;

/** 发货员 "+" 物流提货 → its third tab (销售退货单): the return awaiting hand-in to stock shows with its waybill and goods; one handed in already does not. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Fragment_SendProduct_xsthdjkTest {

    @Test
    public void returnsAwaitingHandInShow() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity host = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_Tuiku_Fragment.class).putExtra("src", "2"));
        Screens.settle(1500);
        // the host's tab 2 (text2 beside the tabs' frame, not the first tab's own)
        ViewGroup page = (ViewGroup) Screens.find(host.getWindow().getDecorView(), "tab_content").getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.text2) page.getChildAt(i).performClick();
        }
        Screens.settle(2000);
        assertEquals("16", Running.last("Get_xiaoshouwuliutuihuo").params().get("state"));
        String shown = Screens.describe(Screens.row(host.getWindow().getDecorView(), "单号: XT202612100001"));
        assertTrue(shown, shown.contains("退货人:周店主") && shown.contains("单号:SD3701001") && shown.contains("件数:2件")
                && shown.contains("提付运费:15元") && shown.contains("核对橙汁") && shown.contains("2箱"));
        assertNull(Screens.row(host.getWindow().getDecorView(), "单号: XT202612100002"));
    }
}
