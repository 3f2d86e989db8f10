package com.pelreren.pelreren.work.fahuoyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Setting_GuiShu;
import com.pelreren.pelreren.work.WorkAreas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Running;

/** 发货员 "+" (legacy): 编辑发货人信息 keeps the sender's details; 物流提货 keeps the carrier's pick-up waybill;
 * 原单返货 takes a shipped order back under a new waybill; a category given to the shipper shows its products; 销售退货单 lists the
 * returns awaiting hand-in. */
@RunWith(BackendRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class Activity_FaHuoYuan_InfoTest {

    @Test
    public void theSenderDetailsAreKept() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity info = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_FaHuoYuan_Info.class));
        Screens.settle(2500);
        View form = info.getWindow().getDecorView();
        assertEquals("赵仓管", ((EditText) Screens.find(form, "edit1")).getText().toString());
        assertEquals("天河区", ((TextView) Screens.find(form, "country")).getText().toString());

        // no street address: refused, nothing sent
        EditText address = (EditText) Screens.find(form, "addrmore");
        address.setText("");
        Screens.tap(Screens.find(form, "save"));
        assertEquals("请填写具体详细地址", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_FahuoInfo"));

        address.setText("天河路 9 号仓");
        ((EditText) Screens.find(form, "edit2")).setText("13900000044");
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Map<String, Object> kept = Running.get().query("select fahuouser, fahuorenphone, areaname, postsite from Fahuo_Info where comid = '1'").get(0);
        assertEquals("{fahuouser=赵仓管, fahuorenphone=13900000044, areaname=天河区, postsite=天河路 9 号仓}", kept.toString());
        assertTrue(info.isFinishing());
    }

    @Test
    public void aCategoryGivenToTheShipperShowsItsProducts() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity guiShu = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Setting_GuiShu.class).putExtra("src", "2"));
        Screens.settle(2500);
        View row = Screens.row(guiShu.getWindow().getDecorView(), "果汁");
        assertTrue(Screens.describe(guiShu), row != null);
        assertTrue(Screens.describe(row), WorkAreas.shown(row, "text_back", "设置") != null);
        Screens.tap(WorkAreas.shown(row, "text_back", "设置"));
        Intent users = shadowOf(guiShu).getNextStartedActivityForResult().intent;
        Activity picker = Screens.open(users); // the company's 发货管理 staff (GetUserNameMobile type 18), one ticked
        Screens.settle(1500);
        View shipper = Screens.row(picker.getWindow().getDecorView(), "赵仓管");
        assertTrue(Screens.describe(picker), shipper != null && Screens.row(picker.getWindow().getDecorView(), "李内勤") == null);
        ListView list = (ListView) shipper.getParent();
        list.performItemClick(shipper, list.getPositionForView(shipper), 0);
        Screens.tap(Screens.find(picker.getWindow().getDecorView(), "setYeWuQZ"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        shadowOf(guiShu).receiveResult(users, 3, shadowOf(picker).getResultIntent());
        Screens.settle(1500);
        assertEquals("4", Running.get().query("select guishu_fhy_disable from Db_LeiBie where id = 2601").get(0).get("guishu_fhy_disable"));

        Activity see = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_See.class));
        Screens.settle(3000);
        String shown = Screens.describe(see);
        assertTrue(shown, shown.contains("菠萝汁 1L") && shown.contains("番石榴汁 1L") && !shown.contains("矿泉水 550ml"));
    }

    @Test
    public void aPickUpWaybillIsKept() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity pickUp = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_Tuiku_Fragment.class).putExtra("src", "2"));
        Screens.settle(1500);
        View form = pickUp.getWindow().getDecorView();

        // no carrier chosen: refused, nothing sent
        Screens.tap(Screens.find(form, "save"));
        assertTrue(Screens.describe(pickUp), Screens.describe(pickUp).contains("请选择物流公司"));
        ShadowDialog.getLatestDialog().dismiss();

        Screens.tap(Screens.find(form, "text1"));
        Intent carriers = shadowOf(pickUp).getNextStartedActivityForResult().intent;
        shadowOf(pickUp).receiveResult(carriers, 1, new Intent().putExtra("id", "1").putExtra("name", "顺达快运").putExtra("type", "SD"));
        Screens.settle(300);
        Screens.tap(Screens.find(form, "text5"));
        ListView pay = (ListView) Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listView");
        pay.performItemClick(pay.getChildAt(0), 0, 0);
        String[][] fields = {{"text2", "SD20261210001"}, {"edit3", "3"}, {"edit4", "450"}, {"edit5", "20"}, {"edit7", "退回 3 箱"},
                {"edit6", "陈店长"}, {"edit8", "13700000001"}};
        for (String[] f : fields) ((EditText) Screens.find(form, f[0])).setText(f[1]);

        // a waybill number already kept: the stand-in refuses it, and the screen says so
        save(form);
        assertTrue(Screens.describe(pickUp), Screens.describe(pickUp).contains("该物流单号已存在"));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) Screens.find(form, "text2")).setText("SD20261210002");
        save(form);
        assertEquals("20", Running.last("Save_xiaoshouwuliutuihuo_new").params().get("carryfee"));
        Map<String, Object> waybill = Running.get().query("select logisticsname, checkjian, agencyprice, paytype, takeuser, bak, churuku_state, isprinted"
                + " from Db_WuLiuOrder where expressnum = 'SD20261210002'").get(0);
        assertEquals("{logisticsname=顺达快运, checkjian=3, agencyprice=450, paytype=提付, takeuser=陈店长, bak=退回 3 箱, churuku_state=1, isprinted=0}", waybill.toString());
        assertTrue(pickUp.isFinishing());
    }

    @Test
    public void aShippedOrderComesBackUnderANewWaybill() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Entity_Cashier waybill = new Entity_Cashier();
        waybill.setId("2602");
        waybill.setOrderid("2602");
        waybill.setOrdernum("XS202612100102");
        waybill.setExpressnum("SD20261210201");
        waybill.setLogisticsid("1");
        waybill.setAgencyprice("0");
        waybill.setCarryfee("15");
        waybill.setCheckjian("1");
        waybill.setTakeuser("刘店长");
        waybill.setTakephone("13700002601");
        waybill.setFahuousername("赵仓管");
        waybill.setPaytype("已付");
        Activity back = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_YuanDanTuiHuo.class)
                .putExtra("data", waybill).putExtra("pos", "0"));
        Screens.settle(2000);
        View form = back.getWindow().getDecorView();
        ((EditText) Screens.find(form, "edit3")).setText("原单退回");

        // the original waybill's number again: refused, nothing sent
        Screens.tap(Screens.find(form, "save"));
        assertEquals("物流单号不可跟原单据一样", ShadowToast.getTextOfLatestToast());
        assertNull(Running.last("Save_YuandanTuihuo_New"));

        ((EditText) Screens.find(form, "wuliuNum")).setText("SD20261210202");
        save(form);
        assertEquals("17", Running.get().query("select stateint from Db_XsOrder where id = 2602").get(0).get("stateint"));
        Map<String, Object> kept = Running.get().query("select orderid, carryfee, checkjian, expressnum_old from Db_WuLiuOrder"
                + " where expressnum = 'SD20261210202'").get(0);
        assertEquals("{orderid=2602, carryfee=15, checkjian=1, expressnum_old=SD20261210201}", kept.toString());
        assertTrue(back.isFinishing());
    }

    private static void save(View form) {
        Screens.tap(Screens.find(form, "save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
    }

    /** 物流提货 → its third tab (销售退货单): the return awaiting hand-in to stock shows with its waybill and goods; one handed in already does not. */
    @Test
    public void returnsAwaitingHandInShow() throws Exception {
        Screens.legacyLogIn("13900000004", WorkAreas.password("13900000004"));
        Activity host = Screens.open(new Intent(RuntimeEnvironment.getApplication(), Activity_Product_Tuiku_Fragment.class).putExtra("src", "2"));
        Screens.settle(1500);
        // the host's tab 2 (text2 beside the tabs' frame, not the first tab's own)
        ViewGroup page = (ViewGroup) Screens.find(host.getWindow().getDecorView(), "tab_content").getParent();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getId() == R.id.text2) page.getChildAt(i).performClick();
        }
        Screens.settle(2000);
        assertEquals("16", Running.last("Get_xiaoshouwuliutuihuo").params().get("state"));
        String shown = Screens.describe(Screens.row(host.getWindow().getDecorView(), "单号: XT202612100001"));
        assertTrue(shown, shown.contains("退货人:周店主") && shown.contains("单号:SD3701001") && shown.contains("件数:2件")
                && shown.contains("提付运费:15元") && shown.contains("核对橙汁") && shown.contains("2箱"));
        assertNull(Screens.row(host.getWindow().getDecorView(), "单号: XT202612100002"));
    }
}
