package com.pelreren.pelreren.work.kuaiji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;

import com.pelreren.pelreren.BaseApplication;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.main.sign.Fragment_Sign_MyClient_RoundTest;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Running;

/** Legacy 会计 (郭会计, post 2). */
@RunWith(BackendRunner.class)
public class AccountsLegacyTest {
    private static Activity_User_Work kuaiji() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900003101");
        Activity_User_WorkAreasTest.area(hub, "会计");
        return hub;
    }

    /** 应收款 (Find_FinanceOrderProfile): each carrier's collected money not yet handed over, with its waybills. */
    @Test
    public void carriersReceivables() throws Exception {
        Activity_User_Work hub = kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "textView3"));
        Screens.settle(3000);
        String shown = Screens.describe(Screens.row(hub.getWindow().getDecorView(), "飞鸿物流"));
        // 260 + 140 collected, fees 2.6 + 1.4 (1%), freight 12 + 6 over 3 pieces
        assertTrue(shown, shown.matches("(?s).*\"代收手续费:1%\\t\\t件均运费:6元\"\\s+\\S+ \"单据:2张\"\\s+\\S+\\s+\\S+ \"应收款:400元\"\\s+\\S+ \"飞鸿物流\".*"));
    }

    /** "+" 发货凭证 (Find_OrderSendinfo_fh): each carrier's waybills and the money they collect. */
    @Test
    public void shippingVouchersPerCarrier() throws Exception {
        Activity_User_Work hub = kuaiji();
        Screens.tap(Screens.find(hub.getWindow().getDecorView(), "img_add"));
        com.pelreren.pelreren.Accounts.pick("发货凭证");
        Activity vouchers = Screens.next();
        Screens.settle(2000);
        String shown = Screens.describe(Screens.row(vouchers.getWindow().getDecorView(), "飞鸿物流"));
        assertTrue(shown, shown.matches("(?s).*\"单据:2张\"\\s+\\S+\\s+\\S+ \"应收款:400元\"\\s+\\S+ \"飞鸿物流\".*"));
    }

    /** 我的 → 费用 → 申请报销: a claim of 交通费 with its receipt photographed and cropped (UCrop), saved with its line. */
    @Test
    public void expenseClaimWithReceipt() throws Exception {
        Running.get();
        Activity main = Screens.legacyStart("13900000003", com.pelreren.pelreren.work.WorkAreas.password("13900000003"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "radio_button3"));
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "expenseLayout"));
        Activity claims = Screens.next();
        Screens.settle(1500);
        Screens.tap(Screens.find(claims.getWindow().getDecorView(), "img_add"));
        Screens.settle(1500);
        com.pelreren.pelreren.Accounts.pick("申请报销");
        Activity add = Screens.next();
        Screens.settle(1500);
        View f = add.getWindow().getDecorView();
        Screens.tap(Screens.find(f, "expenseType"));
        pick("交通费");
        Screens.type(f, "expenseTotal", "45");
        Screens.type(f, "expenseMark", "停车费");
        Object sent = Running.last("SaveExpense");
        Screens.tap(Screens.find(f, "save"));
        assertEquals("请上传第1个纸质凭证", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Running.last("SaveExpense"));
        // the receipt: the camera's photo, then UCrop's cropped copy
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseApplication.PATH_IMAGE).getParentFile().getParentFile().toPath());
        Screens.tap(Screens.find(f, "img1"));
        Screens.tap(Screens.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照"));
        ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
        Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        png(new File(BaseApplication.PATH_IMAGE, photo.getLastPathSegment()));
        shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        Fragment_Sign_MyClient_RoundTest.crop(add);
        Screens.tap(Screens.find(f, "save"));
        Screens.settle(3000);
        assertTrue(Screens.describe(add), add.isFinishing());
        assertEquals("45", Running.last("SaveExpense").params().get("allmoney"));
        assertEquals("45", Running.last("SaveExpenseDetail").params().get("money"));
        assertTrue(Running.last("SaveExpenseDetail").params().get("file10").startsWith("<file "));
    }

    private static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Taps the row showing text in the dialog shown last. */
    private static void pick(String text) {
        View row = Screens.row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        AbsListView list = (AbsListView) row.getParent();
        int at = list.getPositionForView(row);
        list.performItemClick(row, at, list.getItemIdAtPosition(at));
        Screens.settle(300);
    }
}
