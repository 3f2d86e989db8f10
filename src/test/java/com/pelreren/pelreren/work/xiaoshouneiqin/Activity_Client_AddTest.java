package com.pelreren.pelreren.work.xiaoshouneiqin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 添加客户 (Activity_Client_Add) of a new customer for 孙业务 (user 6), 李内勤 logged in. */
@RunWith(BackendRunner.class)
public class Activity_Client_AddTest {

    /** The first address row's "+" adds a second address row. */
    @Test
    public void theAddButtonAddsAnAddressRow() throws Exception {
        Entity_User salesman = new Entity_User();
        salesman.setId("6");
        salesman.setUsername("孙业务");
        Screens.legacyLogIn("13900000002", "888888");
        Activity add = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Client_Add.class).putExtra("data", salesman));
        Screens.settle(1500);
        ListView addresses = (ListView) Screens.find(add.getWindow().getDecorView(), "listViewAddress");
        View plus = Screens.find(addresses.getChildAt(0), "img");
        Screens.scrollTo(plus);
        Screens.tap(plus);
        Screens.settle(500);
        assertEquals(2, addresses.getAdapter().getCount());
    }
}
