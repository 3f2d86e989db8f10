package com.pelreren.pelreren.work.cangguan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.work.Activity_User_Work;
import com.pelreren.pelreren.work.Activity_User_WorkAreasTest;
import com.pelreren.pelreren.work.kucunyujing.Activity_Setting_StoreDaysTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.YearMonth;

import backend.Running;

/**
 * Legacy 仓管 "+" 仓库管理 → 账簿乌龙茶 → 库存账: this month's totals, its stock out (order XS20261201620101, 10 瓶) and in (30 瓶),
 * a custom period starting after its end refused, and the 出库单 behind the out row (Fragment_CangGuan_CPCK_See), a comment on it kept.
 */
@RunWith(BackendRunner.class)
public class Activity_Product_Store_ZhangDanTest {

    @Test
    public void ledgerShowsTheMonthsMovements() throws Exception {
        Activity ledger = ledger();
        View v = ledger.getWindow().getDecorView();
        // this month's totals (GetCacheInfo_Monthdzd_Productlibrary02) and its stock out
        String shown = Screens.describe(ledger);
        assertTrue(shown, shown.contains("本月 库存账") && shown.contains("本期入库:30瓶") && shown.contains("本期出库:10瓶")
                && shown.contains("期初:0瓶") && shown.contains("期末:20瓶"));
        View out = Screens.row(v, "单号:XS20261201620101");
        assertTrue(Screens.describe(out), Screens.describe(out).contains("出库:10瓶") && Screens.describe(out).contains("销售"));
        // the shared row's 发起支付 / 更多 / 调账明细 belong to other screens: nothing here shows or handles them
        String words = Screens.describe(out);
        assertTrue(words, !words.contains("发起支付") && !words.contains("更多") && !words.contains("调账明细"));
        Screens.tap(Screens.find(v, "text52"));
        Screens.settle(1000);
        String in = Screens.describe(Screens.row(v, "单号:CG20261201620102"));
        assertTrue(in, in.contains("入库:30瓶") && in.contains("采购"));
        // 自定义时间库存账: a start month after the end month is refused with the screen's message, nothing asked
        ((ViewPager) Screens.find(v, "vPager")).setCurrentItem(24, false); // swiped to the last page, 自定义
        Screens.settle(1500);
        String last = YearMonth.now().minusMonths(1).toString();
        long asked = Running.get().requests().stream().filter(r -> "GetCacheInfo_Product_Detail".equals(r.name())).count();
        Screens.tap(inWindow(v, last)); // the shown page's, not a page beside it
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        assertEquals("开始时间小于结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(asked, Running.get().requests().stream().filter(r -> "GetCacheInfo_Product_Detail".equals(r.name())).count());
        ((ViewPager) Screens.find(v, "vPager")).setCurrentItem(23, false);
        Screens.settle(500);
        // the out row opens its order as the warehouse's 出库单, its goods from 一号仓's batch
        Screens.tap(Screens.find(v, "text51"));
        Screens.settle(500);
        Screens.tap(Screens.row(v, "单号:XS20261201620101"));
        Screens.settle(1500);
        Activity order = Screens.next();
        Screens.settle(2000);
        View row = Screens.row(order.getWindow().getDecorView(), "单号: XS20261201620101");
        shown = Screens.describe(row);
        assertTrue(shown, shown.contains("出库单") && shown.contains("已发货") && shown.contains("开单人: 账仓管")
                && shown.contains("账簿乌龙茶") && shown.contains("一号仓") && shown.contains("出库: 10瓶"));
        // a comment on it is kept with the order and shows under it
        Screens.tap(Screens.find(row, "commentImg"));
        View box = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Screens.type(box, "edit", "已核对出库");
        Screens.tap(Screens.find(box, "btn_send"));
        Screens.settle(1500);
        shown = Screens.describe(Screens.row(order.getWindow().getDecorView(), "单号: XS20261201620101"));
        assertTrue(shown, shown.contains("账仓管: ") && shown.contains("已核对出库"));
        String kept = String.valueOf(Running.get().query("select reply_array from Db_XsOrder where id = 6201").get(0).get("reply_array"));
        assertTrue(kept, kept.contains(URLEncoder.encode("已核对出库", "UTF-8")) && kept.contains("\"username\":\"账仓管\""));
    }

    /** A tab title tapped while last month's ledger row is still on its way is let be (it threw NPE), and the tabs come with the row. */
    @Test
    public void aTabTappedBeforeTheMonthLoadsIsLetBe() throws Exception {
        Activity ledger = ledger();
        View v = ledger.getWindow().getDecorView();
        ((ViewPager) Screens.find(v, "vPager")).setCurrentItem(22, false); // last month: its row is asked for now
        inWindow(v, "出库").performClick(); // before the reply is in
        Screens.settle(2000);
        String shown = Screens.describe(ledger); // this month's page beside it shows 本期出库:10瓶, 期末:20瓶
        assertTrue(shown, shown.contains("上月 库存账") && shown.contains("本期出库:0瓶") && shown.contains("期末:0瓶"));
    }

    /** The 出库单 pulled again within its 3 s pause still reloads on a later pull (that second pull left every later one only stopping the spinner). */
    @Test
    public void aLaterPullReloadsTheOrder() throws Exception {
        Screens.tap(Screens.row(ledger().getWindow().getDecorView(), "单号:XS20261201620101"));
        Screens.settle(1500);
        View order = Screens.next().getWindow().getDecorView();
        Screens.settle(2000);
        Activity_User_WorkAreasTest.pull(order);
        Screens.settle(200);
        Activity_User_WorkAreasTest.pull(order); // within the pause: only the spinner stops
        Screens.settle(2000);
        long asked = Running.get().requests().stream().filter(r -> "Get_OrderByOrderids".equals(r.name())).count();
        Activity_User_WorkAreasTest.pull(order);
        Screens.settle(1500);
        assertEquals(asked + 1, Running.get().requests().stream().filter(r -> "Get_OrderByOrderids".equals(r.name())).count());
    }

    /** The text view showing text that lies in the window (the pager keeps the pages beside the shown one laid out). */
    private static View inWindow(View v, String text) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text) && v.isShown()
                && v.getGlobalVisibleRect(new android.graphics.Rect())) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            View found = inWindow(((android.view.ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Legacy 仓管 "+" 仓库管理 → 账簿乌龙茶 → 库存账. */
    private static Activity ledger() throws Exception {
        Activity_User_Work hub = Activity_User_WorkAreasTest.hub("13900006201", "6201");
        Activity_User_WorkAreasTest.area(hub, "仓管");
        Activity stores = Activity_Setting_StoreDaysTest.plus(hub, "仓库管理");
        Screens.tap(Screens.row(stores.getWindow().getDecorView(), "账簿乌龙茶"));
        Screens.settle(1500);
        Activity ledger = Screens.next();
        Screens.settle(2000);
        return ledger;
    }
}
