package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import com.pelreren.pelreren.utils.SharedPreferencesHelper;
import com.pelreren.pelreren.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/** Legacy start with saved credentials: it logs in by itself and opens Activity_Main. */
@RunWith(BackendRunner.class)
public class Activity_SplashTest {

    @Test
    public void savedCredentialsLogInAutomatically() throws Exception {
        Running.get();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO);
        SharedPreferencesHelper.putValue("isFirstEnterApp", false);
        Utils.Set_Data_To_Save(context, "user_info", "mobile", "13900000005");
        Utils.Set_Data_To_Save(context, "user_info", "password", "888888");
        Utils.Set_Data_To_Save(context, "user_info", "companyid", "1");

        Robolectric.buildActivity(Activity_Splash.class).setup();
        Screens.settle(3500);
        assertEquals("13900000005", Running.last("Login").params().get("mobile"));
        Activity main = Screens.next();
        assertTrue(String.valueOf(main), main instanceof Activity_Main);
        assertEquals("5", Utils.Get_Data_From(context, "user_info", "id"));
    }
}
