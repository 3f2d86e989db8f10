package com.pelreren.pelreren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import backend.Backend;
import backend.Running;

/** Legacy forgot password: the SMS code and a new password change the user's password on the server. */
@RunWith(BackendRunner.class)
public class Activity_Password_FindTest {

    @Test
    public void smsCodeResetsThePassword() throws Exception {
        Running.get();
        Activity_Password_Find screen = Robolectric.buildActivity(Activity_Password_Find.class).setup().get();
        View root = screen.getWindow().getDecorView();
        Screens.type(root, "mobile", "13900000004");
        Screens.tap(Screens.find(root, "btn_code"));
        Screens.settle(1500);
        assertEquals("13900000004", Running.last("GetSmsCode").params().get("mobile"));
        Screens.type(root, "code", Backend.SMS_CODE);
        Screens.type(root, "newPassword", "778899");
        Screens.tap(Screens.find(root, "save"));
        Screens.settle(1500);
        assertTrue(Running.last("UpdatePwdBySmsCode").reply().contains("\"true\""));
        assertFalse(Running.last("UpdatePwdBySmsCode").query().matches(".*(pwd|smscode)=.*")); // both go in the body, not the URL
        assertEquals("778899", Running.last("UpdatePwdBySmsCode").params().get("newpwd"));
        assertEquals("778899", Running.get().query("select userpwd from Db_User where mobile = ?", "13900000004").get(0).get("userpwd"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shownPasswordStaysATextField() throws Exception {
        Running.get();
        Activity_Password_Find screen = Robolectric.buildActivity(Activity_Password_Find.class).setup().get();
        View root = screen.getWindow().getDecorView();
        Screens.type(root, "newPassword", "778899");
        Screens.tap(Screens.find(root, "pwdSee"));
        EditText field = (EditText) Screens.find(root, "newPassword");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, field.getInputType());
        assertEquals("778899", field.getText().toString());
    }
}
