package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelreren.pelreren.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import backend.Running;

/** Legacy start with saved credentials: it logs in by itself and opens Activity_Main. */
@RunWith(BackendRunner.class)
public class Activity_SplashTest {

    @Test
    public void savedCredentialsLogInAutomatically() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000005", "888888");
        assertEquals("13900000005", Running.last("Login").params().get("mobile"));
        assertFalse(Running.last("Login").query().contains("userpwd"));
        assertEquals("888888", Running.last("Login").params().get("userpwd"));
        assertTrue(String.valueOf(main), main instanceof Activity_Main);
        assertEquals("5", Utils.Get_Data_From(RuntimeEnvironment.getApplication(), "user_info", "id"));
    }
}
