package com.pelreren.pelreren.work.kj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import backend.Running;

/** Gen B 员工往来 of 程会计 (13800000003): 任师傅's pay. */
@RunWith(BackendRunner.class)
public class StaffPayTest {
    /** 任师傅 → 工资奖金 → + 新增工资奖金: without a summary refused unsent, 120 sent (adjustSalary); 发起支付 of more than he is owed refused, 200 sent. */
    @Test
    public void salaryAndPayment() throws Exception {
        Activity work = WorkAreas.open("13800000003", "员工往来");
        longPress(work, "任师傅");
        WorkAreas.pick("工资奖金");
        Activity see = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(see.getWindow().getDecorView(), "img_add"));
        WorkAreas.pick("新增工资奖金");
        Activity salary = form("120", "");
        assertTrue(dialog().contains("请填写摘要详情"));
        assertEquals(null, Running.last("adjustSalary"));
        ShadowDialog.getLatestDialog().dismiss();
        save(salary, "120", "十二月奖金");
        assertTrue(salary.isFinishing());
        assertEquals("5103", Running.last("adjustSalary").params().get("directionid"));
        assertEquals("120.0", String.valueOf(Running.get().query("select money + 0.0 as m from Db_ShenHeOrder where moneytype = '16' and directionid = '5103'").get(0).get("m")));
        longPress(work, "任师傅");
        WorkAreas.pick("发起支付");
        Activity pay = form("500", "付工资");
        assertTrue(dialog().contains("操作金额不得大于300元"));
        assertEquals(null, Running.last("payPayableMoney"));
        ShadowDialog.getLatestDialog().dismiss();
        save(pay, "200", "付工资");
        assertEquals("200", Running.last("payPayableMoney").params().get("money"));
    }

    /** 丁师傅 → 返利差价 "+" 结转至其他用户: without the staff to carry into it is refused; 120 of his 200 moves to 于师傅. */
    @Test
    public void payableCarriedToAnotherStaff() throws Exception {
        Activity work = WorkAreas.open("13800000003", "员工往来");
        android.view.ViewGroup recy = (android.view.ViewGroup) WorkAreas.shown(work.getWindow().getDecorView(), "recy", null);
        for (int i = 0; i < recy.getChildCount(); i++) if (Screens.describe(recy.getChildAt(i)).contains("\"丁师傅\"")) recy.getChildAt(i).performClick();
        Activity see = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(see.getWindow().getDecorView(), "img_add"));
        Screens.settle(500);
        WorkAreas.pick("结转至其他用户");
        Activity form = Screens.next();
        Screens.settle(1500);
        android.view.View f = form.getWindow().getDecorView();
        Screens.type(f, "edit2", "120");
        Screens.type(f, "edit3", "并入于师傅");
        Screens.tap(Screens.find(f, "save"));
        assertTrue(dialog().contains("请选择转入员工"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.tap(Screens.find(f, "text2"));
        Activity choose = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.row(choose.getWindow().getDecorView(), "于师傅"));
        Screens.settle(500);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        org.robolectric.Shadows.shadowOf(form).receiveResult(choose.getIntent(), org.robolectric.Shadows.shadowOf(choose).getResultCode(),
                org.robolectric.Shadows.shadowOf(choose).getResultIntent());
        Screens.settle(1500);
        Screens.tap(Screens.find(f, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        assertEquals("5105", Running.last("payableCarryForward").params().get("jz_directionid"));
        assertEquals("[{a=80.0, b=120.0}]", Running.get().query("select (select money_payable + 0.0 from Db_User where userid = 5104) as a,"
                + " (select money_payable + 0.0 from Db_User where userid = 5105) as b").toString());
    }

    /** The ActivityZhiFuType just opened, its amount and summary typed and saved. */
    private static Activity form(String money, String summary) throws Exception {
        Activity form = Screens.next();
        Screens.settle(1500);
        Screens.type(form.getWindow().getDecorView(), "edit2", money);
        Screens.type(form.getWindow().getDecorView(), "edit3", summary);
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "save"));
        return form;
    }

    private static void save(Activity form, String money, String summary) {
        Screens.settle(1500); // the save button takes one tap a second
        Screens.type(form.getWindow().getDecorView(), "edit2", money);
        Screens.type(form.getWindow().getDecorView(), "edit3", summary);
        Screens.tap(Screens.find(form.getWindow().getDecorView(), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
    }

    private static String dialog() {
        return Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /** Long-presses the shown list's row that shows text. */
    static void longPress(Activity work, String text) {
        android.view.ViewGroup recy = (android.view.ViewGroup) WorkAreas.shown(work.getWindow().getDecorView(), "recy", null);
        for (int i = 0; i < recy.getChildCount(); i++) if (Screens.describe(recy.getChildAt(i)).contains("\"" + text + "\"")) recy.getChildAt(i).performLongClick();
        Screens.settle(500);
    }
}
