package com.pelreren.pelreren.work.chuna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;
import backend.Running;

/** 陈出纳's 业务员报销 picker (Activity_Client_Baoxiao, opened by 付款's 报销 "+" with the amount fmoney). */
@RunWith(BackendRunner.class)
public class ExpenseClaimantsPagingTest {
    /** With 15 more staff awaiting their claims, the list scrolled to its end asks for a later page (maxid of 15 a page), not the first
     * again, and then shows each claimant once. */
    @Test
    public void loadMoreAsksForTheNextPage() throws Exception {
        Running.get().exec("insert into StaffDue (id, comid, userid, kind, money) select 9700 + userid, '1', userid, '1', '10'"
                + " from (select userid from Db_User where userid not in (select userid from StaffDue) order by userid limit 15)");
        try {
            Activity cashier = Activity_User_WorkAreasTest.hub("13900000040");
            Activity claims = Screens.open(new Intent(cashier, Activity_Client_Baoxiao.class).putExtra("fmoney", "10"));
            Screens.settle(1500);
            View root = claims.getWindow().getDecorView();
            assertEquals("1", Running.last("FindUserExpense_Head").params().get("maxid"));
            int before = Running.get().requests().size();
            ListView list = (ListView) Screens.find(root, "listView");
            assertTrue(Screens.describe(claims), list.getCount() >= 15);
            list.setSelection(list.getCount() - 1);
            Screens.settle(1500);
            List<Backend.Request> more = Running.get().requests().subList(before, Running.get().requests().size()).stream()
                    .filter(r -> r.name().equals("FindUserExpense_Head")).collect(Collectors.toList());
            assertTrue(Screens.describe(claims), !more.isEmpty());
            String page = more.get(0).params().get("maxid"); // the page after the rows shown
            assertTrue(more.get(0).toString(), page != null && Integer.parseInt(page) > 1);
            assertEquals("15", more.get(0).params().get("fcount"));
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getCount(); i++) {
                if (list.getItemAtPosition(i) instanceof Entity_Cashier) shown.add(((Entity_Cashier) list.getItemAtPosition(i)).getUserid());
            }
            Object owed = Running.get().query("select count(*) as n from (select userid from StaffDue where comid = '1' and kind = '1'"
                    + " group by userid having total(money - paid) > 0)").get(0).get("n");
            assertEquals(shown.toString(), owed.toString(), "" + shown.size());
            assertEquals(shown.toString(), shown.size(), new HashSet<>(shown).size());
        } finally {
            Running.get().exec("delete from StaffDue where id > 9700");
        }
    }
}
