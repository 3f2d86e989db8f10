package com.pelreren.pelreren.salesmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.MediaStore;
import android.view.View;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.eadapter.Entity_User;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import backend.Running;

/**
 * Gen B 回访 of a customer with a photo on file (PatchKeHuInfo's 拜访该客户 passes the row as "data"; its menu offers only
 * 编辑客户, so the screen is opened as that branch opens it): the summary is required, then kept as a visit.
 */
@RunWith(BackendRunner.class)
public class ActivityHuiFangKeHuTest {
    @Test
    public void visitSummaryIsKept() throws Exception {
        Running.get();
        Accounts.current("13900002901", "888888");
        Db_KeHu kehu = new Db_KeHu();
        kehu.setCustomerid(2906L);
        kehu.setCustomername("北站五金");
        kehu.setAddress("北站西路2号");
        kehu.setLat("30.6990");
        kehu.setLng("104.0495");
        kehu.setImgs("/img/kehu/2906.jpg");
        kehu.setState("1");
        Entity_User row = new Entity_User();
        row.setDb_keHu(kehu);
        Activity visit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ActivityHuiFangKeHu.class)
                .putExtra("data", row).putExtra("pos", "0"));
        Screens.settle(1000);
        View root = visit.getWindow().getDecorView();
        Screens.tap(Screens.find(Screens.find(root, "title"), "save"));
        assertTrue(Screens.describe(visit), Screens.describe(visit).contains("请输入回访摘要"));
        assertNull(Running.last("visitCustomerWithFile"));
        ShadowDialog.getLatestDialog().dismiss();

        Screens.type(root, "remarks", "店主要五金目录");
        Screens.settle(2000); // 完成 takes one tap a second
        Screens.tap(Screens.find(Screens.find(root, "title"), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("2906", Running.last("visitCustomerWithFile").params().get("id"));
        assertEquals("[{userid=2901, signaddress=回访, address=北站西路2号}]", Running.get().query(
                "select userid, signaddress, address from Sign_Record where customid = '2906' and context = '店主要五金目录'").toString());
    }

    /** Retaking the photo (permissions granted, GPS on) opens the camera; the shot taken is the new photo the save sends. */
    @Test
    public void retakenPhotoOpensTheCamera() throws Exception {
        Running.get();
        Accounts.current("13900002901", "888888");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Db_KeHu kehu = new Db_KeHu();
        kehu.setCustomerid(2906L);
        kehu.setCustomername("北站五金");
        kehu.setAddress("北站西路2号");
        kehu.setImgs("/img/kehu/2906.jpg");
        kehu.setState("1");
        Entity_User row = new Entity_User();
        row.setDb_keHu(kehu);
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseApplication.PATH_IMAGE).getParentFile().getParentFile().toPath());
        Activity visit = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ActivityHuiFangKeHu.class)
                .putExtra("data", row));
        Screens.settle(1000);
        View root = visit.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "img"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        ShadowActivity.IntentForResult camera = shadowOf(visit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera == null ? null : camera.intent.getAction());

        shadowOf(visit).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Screens.type(root, "remarks", "换了新门头");
        Screens.tap(Screens.find(Screens.find(root, "title"), "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2000);
        assertEquals("0", Running.last("visitCustomerWithFile").params().get("state"));
    }
}
