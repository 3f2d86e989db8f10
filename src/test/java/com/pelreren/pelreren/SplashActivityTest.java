package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.pelreren.pelreren.filelogin.ActivityLogin;
import com.pelreren.pelreren.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** First start: the privacy consent, then the log-in screen. */
@RunWith(BackendRunner.class)
public class SplashActivityTest {

    @Test
    public void firstStartAsksConsentThenOpensLogin() throws Exception {
        Running.get();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        Screens.tap(Screens.find(consent.getWindow().getDecorView(), "tv_agree"));
        assertEquals("1", SPUtils.getParam(splash, "isfirst", "0"));
        Screens.settle(3500);
        Activity next = Screens.next();
        assertTrue(String.valueOf(next), next instanceof ActivityLogin);
    }
}
