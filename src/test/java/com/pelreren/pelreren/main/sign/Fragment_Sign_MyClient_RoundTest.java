package com.pelreren.pelreren.main.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.BaseApplication;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.yalantis.ucrop.UCrop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;
import backend.Running;

/**
 * 白业务's legacy 客户 tab: 附近客户 (Fragment_Sign_MyClient_Round) lists his customers nearest first where he stands,
 * and refuses a visit from 1.5 km away;
 * "+" 创建新客户 (Activity_SaleMan_Client_Strange) refuses a nameless customer and keeps a photographed prospect.
 */
@RunWith(BackendRunner.class)
public class Fragment_Sign_MyClient_RoundTest {
    @Test
    public void nearbyCustomersAndANewProspect() throws Exception {
        System.setProperty("baidu.location.lat", "30.6");
        System.setProperty("baidu.location.lng", "104.0");
        System.setProperty("baidu.location.address", "成都市白云路");
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                    Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Activity main = Screens.legacyLogIn("13900004901", "888888");
            View root = main.getWindow().getDecorView();
            Screens.tap(Screens.text(root, "附近客户"));
            Screens.settle(2000);
            View nearest = Screens.row(root, "白家超市");
            ListView rows = (ListView) nearest.getParent();
            int first = rows.getPositionForView(nearest);
            assertTrue(Screens.describe(main), first < rows.getPositionForView(Screens.row(root, "白家小铺")));
            assertEquals("30.6", Running.last("Get_CustomerByLatlng").params().get("lat"));
            System.setProperty("baidu.location.lat", "30.6045"); // 1.5 km south of 白家小铺: its 拜访该客户 refused
            View shop = Screens.row(root, "白家小铺");
            rows.getOnItemLongClickListener().onItemLongClick(rows, shop, rows.getPositionForView(shop), 0);
            Screens.settle(500);
            pick("拜访该客户");
            assertTrue(Screens.describe(main), Screens.describe(main).contains("请进入该客户1km范围之内再选择拜访"));
            ShadowDialog.getLatestDialog().dismiss();
            System.setProperty("baidu.location.lat", "30.6");

            Screens.tap(Screens.find(root, "img_add"));
            pick("创建新客户");
            Activity add = Screens.next();
            Screens.settle(1500);
            View f = add.getWindow().getDecorView();
            Backend.Request sent = Running.last("Save_CustomerMB");
            Screens.tap(Screens.find(f, "save"));
            assertTrue(Screens.describe(add).contains("请填写客户名称"));
            assertSame(sent, Running.last("Save_CustomerMB"));
            ShadowDialog.getLatestDialog().dismiss();
            Screens.type(f, "name", "白家新店");
            Screens.type(f, "remarks", "店主想进饮料");
            Screens.tap(Screens.find(f, "sex"));
            pick("男");
            photograph(add); // the shop's photo
            Screens.tap(Screens.find(f, "save"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(3000);
            assertEquals("[{levelid=1, state=0, ywyid=4901, lat=30.6}]", Running.get().query(
                    "select levelid, state, ywyid, lat from Db_KeHu where customername = '白家新店'").toString());
        } finally {
            System.clearProperty("baidu.location.lat");
            System.clearProperty("baidu.location.lng");
            System.clearProperty("baidu.location.address");
        }
    }

    /** 编辑客户 → "+" 修改客户信息模板 → 添加新模板 (the company's templates) → 添加自定义新模板: a nameless template refused, a named text one shows in the list. */
    @Test
    public void aFieldTemplateIsSavedAndANamelessOneRefused() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity main = Screens.legacyLogIn("13900004901", "888888");
        ListView rows = (ListView) Screens.find(main.getWindow().getDecorView(), "listView");
        for (int pos = 1; pos < rows.getCount(); pos++) {
            if ("白家超市".equals(((Entity_Client) rows.getItemAtPosition(pos)).getName())) rows.getOnItemLongClickListener().onItemLongClick(rows, null, pos, pos);
        }
        Screens.settle(500);
        pick("编辑客户");
        // 编辑客户 hides the "+"; the customer opened to view, as 客户管理's row opens it (bianjistate 4), shows it
        Activity edit = Screens.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().putExtra("bianjistate", "4"));
        Screens.settle(2000);
        Screens.tap(Screens.find(edit.getWindow().getDecorView(), "img_add"));
        pick("修改客户信息模板");
        Screens.tap(Screens.find(edit.getWindow().getDecorView(), "img_add"));
        pick("添加新模板");
        Activity templates = Screens.next();
        Screens.settle(1500);
        assertEquals("4901", Running.last("Get_Customer_Tem").params().get("userid"));
        Screens.tap(Screens.find(templates.getWindow().getDecorView(), "img_add"));
        pick("添加自定义新模板");
        Activity add = Screens.next();
        Screens.settle(500);
        View f = add.getWindow().getDecorView();
        Backend.Request sent = Running.last("Save_Customer_Tem");
        Screens.tap(Screens.find(f, "save"));
        assertTrue(Screens.describe(add).contains("请输入自定义模板名称"));
        assertSame(sent, Running.last("Save_Customer_Tem"));
        ShadowDialog.getLatestDialog().dismiss();
        Screens.type(f, "editText", "门头朝向");
        Screens.tap(Screens.find(f, "text1"));
        pick("自定义文本输入新模板");
        Screens.tap(Screens.find(f, "save"));
        Screens.settle(1500);
        assertEquals("1", Running.last("Save_Customer_Tem").params().get("type"));
        shadowOf(templates).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertTrue(Screens.describe(templates), Screens.row(templates.getWindow().getDecorView(), "门头朝向") != null);
    }

    private static void pick(String name) {
        ListView menu = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        for (int i = 0; i < menu.getCount(); i++) {
            if (name.equals(((Entity_Sign) menu.getItemAtPosition(i)).getName())) menu.performItemClick(null, i, i);
        }
        Screens.settle(500);
    }

    /** Takes the form's photo (its gridView's add cell) as a user does: the camera's picture, then UCrop's cropped copy. */
    static void photograph(Activity form) throws Exception {
        ShadowEnvironment.setExternalStorageDirectory(new File(BaseApplication.PATH_IMAGE).getParentFile().getParentFile().toPath());
        GridView photos = (GridView) Screens.find(form.getWindow().getDecorView(), "gridView");
        Screens.tap(Screens.find(photos.getChildAt(0), "unitHead"));
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        png(new File(BaseApplication.PATH_IMAGE, ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment()));
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        crop(form);
    }

    /** The crop screen that screen started (UCropActivity, opened with the Intent it sent): its crop action tapped once the
     * picture shows, and the result it set handed back to screen as the system does. */
    public static void crop(Activity screen) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Activity cropper = Screens.open(crop.intent);
        Screens.settle(1000);
        Screens.tap(Screens.find(cropper.getWindow().getDecorView(), "menu_crop"));
        Screens.settle(1000);
        assertTrue(Screens.describe(cropper), cropper.isFinishing());
        assertEquals(String.valueOf(UCrop.getError(shadowOf(cropper).getResultIntent())), Activity.RESULT_OK, shadowOf(cropper).getResultCode());
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    private static void png(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
