package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** Legacy 会计 (郭会计, post 2), issue 19's second pass. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class AccountsLegacyTest {
    private static Activity_User_Work kuaiji() throws Exception {
        backend.Running.get();
        Activity main = Screens.legacyStart("13900003101", "888888");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "workLayout"));
        Screens.settle(1500);
        Activity_User_Work hub = (Activity_User_Work) Screens.next();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.area(hub, "会计");
        return hub;
    }

    /** 应收款 (Find_FinanceOrderProfile): each carrier's collected money not yet handed over, with its waybills (job 59). */
    @Test
    public void carriersReceivables() throws Exception {
        Activity_User_Work hub = kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView3"));
        Screens.settle(3000);
        String shown = Screens.describe(hub);
        // 260 + 140 collected, fees 2.6 + 1.4 (1%), freight 12 + 6 over 3 pieces
        assertTrue(shown, shown.matches("(?s).*\"代收手续费:1%\\t\\t件均运费:6元\"\\s+\\S+ \"单据:2张\"\\s+\\S+\\s+\\S+ \"应收款:400元\"\\s+\\S+ \"飞鸿物流\".*"));
    }
}
