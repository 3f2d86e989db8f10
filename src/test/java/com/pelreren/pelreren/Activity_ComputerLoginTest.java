package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/** Legacy: a scanned PC-client code logs that client in (WF_Login); the same code scanned again is refused. */
@RunWith(BackendRunner.class)
public class Activity_ComputerLoginTest {

    /** The screen with a scan result, as its code reads one (nothing in the app opens it), after the user taps 登录. */
    private static Activity scan(Activity main, String code) throws Exception {
        Intent result = new Intent(main, Activity_ComputerLogin.class).putExtra("type", "2").putExtra("src", code);
        Activity screen = Screens.open(result);
        View root = screen.getWindow().getDecorView();
        assertTrue(Screens.describe(root), Screens.describe(root).contains(code));
        Screens.tap(Screens.find(root, "btn_login"));
        Screens.settle(1500);
        return screen;
    }

    @Test
    public void scannedCodeLogsThePcClientInOnce() throws Exception {
        Running.get();
        Activity main = Accounts.legacy("13900000034", "888888", true);
        assertTrue(scan(main, "PCLOGIN-7F3A91").isFinishing());
        Map<String, String> sent = Running.last("WF_Login").params();
        assertEquals("31", sent.get("companyid"));
        assertEquals("34", sent.get("userid"));

        assertFalse(scan(main, "PCLOGIN-7F3A91").isFinishing());
        assertEquals("二维码已失效，请刷新后重新扫描", ShadowToast.getTextOfLatestToast());
    }
}
