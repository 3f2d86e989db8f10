package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** 累计校准 of 曾家超市's 牛奶 250ml (seed/zengsong.sql): a count of a lone minus sign is refused, not taken. */
@RunWith(BackendRunner.class)
public class Activity_Product_XiaoZhun2Test {

    @Test
    public void aLoneMinusIsRefused() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Entity_Client milk = new Entity_Client();
        milk.setStype("2");
        milk.setUnittype("1");
        milk.setCount("12");
        milk.setLman("10");
        milk.setLsong("1");
        milk.setUnit1("盒");
        milk.setUnit4("箱");
        Activity fix = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_XiaoZhun2.class)
                .putExtra("productid", "4001").putExtra("clientid", "4001").putExtra("clientname", "曾家超市").putExtra("ywyname", "曾业务")
                .putExtra("xiaoshou", "0").putExtra("shijisong", "0").putExtra("unitType", "1").putExtra("man", "10").putExtra("song", "1")
                .putExtra("productname", "牛奶 250ml").putExtra("data", milk));
        Screens.settle(1500);
        Screens.scrollTo(Screens.find(fix.getWindow().getDecorView(), "countText2"));
        Screens.tap(Screens.find(fix.getWindow().getDecorView(), "countText2"));
        ((EditText) field(fix, "minPrice")).setText("-");
        ((TextView) field(fix, "savePop")).performClick();
        assertTrue(Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入校准数量"));
    }

    private static Object field(Activity screen, String name) throws Exception {
        java.lang.reflect.Field field = Activity_Product_XiaoZhun2.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(screen);
    }
}
