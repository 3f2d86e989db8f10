package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Running;

/** Legacy registration: SignAPI IsRegistByMobile creates the user, and the screen hands mobile and password back. */
@RunWith(BackendRunner.class)
public class Activity_RegisterTest {

    @Test
    public void newUserIsRegisteredAndHandedBack() throws Exception {
        Running.get();
        Activity_Register register = Robolectric.buildActivity(Activity_Register.class).setup().get();
        View root = register.getWindow().getDecorView();
        Screens.type(root, "account", "冯新人");
        Screens.type(root, "phone", "13900000011");
        Screens.type(root, "password", "112233");
        Screens.tap(Screens.find(root, "btn_login"));
        Screens.settle(2000);
        assertEquals("13900000011", Running.last("IsRegistByMobile").params().get("mobile"));
        assertFalse(Running.last("IsRegistByMobile").query().contains("pwd=")); // the password goes in the body, not the URL
        assertEquals("112233", Running.last("IsRegistByMobile").params().get("userpwd"));
        assertEquals(1, Running.get().query("select * from Db_User where mobile = ?", "13900000011").size());
        assertTrue(register.isFinishing());
        assertEquals("112233", shadowOf(register).getResultIntent().getStringExtra("password"));
    }
}
