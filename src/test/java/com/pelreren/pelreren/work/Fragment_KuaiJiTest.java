package com.pelreren.pelreren.work;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Legacy 会计 (郭会计, post 2) → 客户应收款: what each salesman's customers owe (job 60). */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class Fragment_KuaiJiTest {
    @Test
    public void customerReceivablesPerSalesman() throws Exception {
        backend.Running.get();
        Activity main = Screens.legacyStart("13900003101", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "会计");
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView23"));
        Screens.settle(3000);
        String shown = Screens.describe(hub);
        // 牛业务's customers owe 500 + 100 (a carry-forward between them leaves the sum)
        assertTrue(shown, shown.matches("(?s).*\"牛业务\"\\s+\\S+ \"13900003103\"\\s+\\S+ \"0元\"\\s+\\S+ \"600元\".*"));
        assertTrue(shown.contains("总收款:"));
    }
}
