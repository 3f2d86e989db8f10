package com.pelreren.pelreren.work.xszj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.Accounts;
import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.utils.time.WheelView;
import com.pelreren.pelreren.work.WorkAreas;
import com.pelreren.pelreren.work.xsnq.ShippedOrdersTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * 李内勤's 销售总监 (seed/xszj.sql): last month's sales lines summed by product (gifts apart) and orders by customer;
 * the custom range refuses a start month after its end; by category; each day's orders.
 */
@RunWith(BackendRunner.class)
public class PatchXszjTest {

    /** The menu entry opened on page (11 上月, 13 自定义时间). */
    static Activity page(Activity work, String entry, int page) throws Exception {
        Screens.tap(Screens.row(work.getWindow().getDecorView(), entry));
        Activity sales = Screens.next();
        Screens.settle(1500);
        ((ViewPager) Screens.find(sales.getWindow().getDecorView(), "viewpager")).setCurrentItem(page, true);
        Screens.settle(2500);
        return sales;
    }

    /** The (outer) list row showing text. */
    static View row(Activity a, String text) {
        Screens.row(a.getWindow().getDecorView(), text); // scrolled to, as a user does
        View v = Screens.text(a.getWindow().getDecorView(), text), row = null;
        assertNotNull(text + "\n" + Screens.describe(a), v);
        for (; v.getParent() instanceof View; v = (View) v.getParent()) {
            if (v.getParent() instanceof RecyclerView) row = v;
        }
        return row;
    }

    @Test
    public void lastMonthsSalesByProductAndByCustomer() throws Exception {
        Activity work = WorkAreas.open("13900000002", "销售总监");
        Activity sales = page(work, "按产品查看销量", 11);
        assertEquals("上月销量", ((TextView) Screens.find(sales.getWindow().getDecorView(), "titleName")).getText().toString());
        assertNotNull(Screens.text(row(sales, "420元"), "矿泉水 550ml"));
        assertNotNull(Screens.text(row(sales, "14瓶(1箱2瓶)"), "普通(30元/瓶)"));
        View juice = row(sales, "200元");
        assertNotNull(Screens.text(juice, "橙汁 1L"));
        assertNotNull(Screens.text(juice, "业务员赠送客户(0元/瓶)"));
        assertNotNull(Screens.text(juice, "7瓶(1箱1瓶)"));
        assertNotNull(Screens.text(row(sales, "150元"), "苏打饼干"));
        assertNotNull(Screens.text(sales.getWindow().getDecorView(), "总销量:770元"));
        sales.finish();

        sales = page(work, "按客户查看销量", 11);
        // names come from the customers a download keeps on the phone; the sums from the server's orders
        assertNotNull(row(sales, "销量:500元"));
        assertNotNull(row(sales, "销量:270元"));
    }

    /** 按销售经理/业务员查看销量: last month's orders of 李内勤, a 销售经理 (the server's ywytype 1), summed. */
    @Test
    public void lastMonthsSalesBySalesman() throws Exception {
        Activity sales = page(WorkAreas.open("13900000002", "销售总监"), "按销售经理/业务员查看销量", 11);
        assertNotNull(Screens.text(row(sales, "销量:770元"), "李内勤"));
    }

    /**
     * 按类别查看销量 once the app, opened again, has synced the categories to the phone: this month's rows carry their names,
     * and 零食's opens its products; the menu shows no 更多 its code gives nothing to.
     */
    @Test
    public void categoryRowsCarryTheirNamesAndOpen() throws Exception {
        Activity work = WorkAreas.open(ShippedOrdersTest.reopened("13900000002"), "销售总监");
        assertNull(WorkAreas.shown(work.getWindow().getDecorView(), "text5", null));
        Activity sales = page(work, "按类别查看销量", 12);
        assertNotNull(row(sales, "饮料"));
        Screens.tap(row(sales, "零食"));
        Activity detail = Screens.next();
        Screens.settle(2500);
        assertNotNull(Screens.describe(detail), Screens.row(detail.getWindow().getDecorView(), "苏打饼干"));
    }

    /** 查看每日开单 on today's page (its 全部 tab): the orders made today (seed/fborder.sql). */
    @Test
    public void dailyOrdersListTheDaysOrders() throws Exception {
        Activity daily = page(WorkAreas.open("13900000002", "销售总监"), "查看每日开单", 12);
        assertNotNull(Screens.describe(daily), Screens.row(daily.getWindow().getDecorView(), "南区一号店"));
    }

    /** 按日查看销量's "+" → 按省查看 (written for the branch-order pages, not this screen's) leaves the day's sales shown. */
    @Test
    public void salesByDayByProvinceChoiceKeepsTheScreen() throws Exception {
        Activity daily = page(WorkAreas.open("13900000002", "销售总监"), "按日查看销量", 12);
        TextView title = (TextView) Screens.find(daily.getWindow().getDecorView(), "titleName");
        String shown = title.getText().toString();
        Screens.tap(Screens.find(daily.getWindow().getDecorView(), "img_add"));
        Accounts.pick("按省查看");
        assertEquals(shown, title.getText().toString());
    }

    /**
     * With the orders on the phone (the sync of an opened-again app), 李内勤's row opens his customers from the local
     * table, whose total filters on the order's ywyid (Db_XsOrder has no userid).
     */
    @Test
    public void aSalesmansCustomersFromTheLocalOrders() throws Exception {
        Activity work = WorkAreas.open(ShippedOrdersTest.reopened("13900000002"), "销售总监");
        Activity sales = page(work, "按销售经理/业务员查看销量", 11);
        Screens.tap(row(sales, "李内勤"));
        Activity customers = Screens.next();
        Screens.settle(2500);
        assertNotNull(row(customers, "销量:500元"));
        assertNotNull(row(customers, "销量:270元"));
        assertNotNull(Screens.describe(customers), Screens.text(customers.getWindow().getDecorView(), "共:2个客户,总销量:770元"));
    }

    /** 零食's products (bypids): an end date picked on their page reloads them rather than crashing. */
    @Test
    public void aCategorysProductsTakeAPickedEndDate() throws Exception {
        Activity work = WorkAreas.open(ShippedOrdersTest.reopened("13900000002"), "销售总监");
        Screens.tap(row(page(work, "按类别查看销量", 12), "零食"));
        Activity detail = Screens.next();
        Screens.settle(2500);
        View page = shown(detail);
        Screens.tap(Screens.find(page, "text2time"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        Screens.settle(2500);
        assertNotNull(Screens.describe(detail), Screens.row(page, "苏打饼干"));
    }

    @Test
    public void aCustomRangeEndingBeforeItsStartIsRefused() throws Exception {
        Activity sales = page(WorkAreas.open("13900000002", "销售总监"), "按产品查看销量", 13);
        TextView start = (TextView) WorkAreas.shown(sales.getWindow().getDecorView(), "text1time", null);
        TextView end = (TextView) WorkAreas.shown(sales.getWindow().getDecorView(), "text2time", null);
        String from = start.getText().toString();
        Screens.tap(end);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        WheelView year = (WheelView) Screens.find(picker, "yearwheel");
        year.setCurrentItem(49); // last year (the wheel opens on this year, item 50)
        Screens.tap(Screens.find(picker, "ok"));
        Screens.tap(start);
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ok"));
        assertTrue(Screens.describe(sales), Screens.describe(sales).contains("开始日期不得大于结束日期"));
        assertEquals(from, start.getText().toString());
    }

    /** The menu entry opened and swiped straight on to page (page()'s smooth scroll leaves the pager on its first page here). */
    static Activity swiped(Activity work, String entry, int page) throws Exception {
        Screens.tap(Screens.row(work.getWindow().getDecorView(), entry));
        Activity sales = Screens.next();
        Screens.settle(1500);
        ((ViewPager) Screens.find(sales.getWindow().getDecorView(), "viewpager")).setCurrentItem(page, false);
        Screens.settle(2500);
        return sales;
    }

    /** The view of the page the pager shows. */
    static View shown(Activity a) {
        ViewPager pager = (ViewPager) Screens.find(a.getWindow().getDecorView(), "viewpager");
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** 按产品查看销量: a product name that matches nothing lists no product, not every one. */
    @Test
    public void aProductSearchMatchingNothingListsNoProduct() throws Exception {
        Activity sales = swiped(WorkAreas.open("13900000002", "销售总监"), "按产品查看销量", 11);
        View page = shown(sales);
        assertNotNull(Screens.describe(sales), Screens.row(page, "420元"));
        Screens.type(page, "searchEdit", "咖啡");
        Screens.tap(Screens.find(page, "search"));
        Screens.settle(2500);
        assertNull(Screens.describe(sales), Screens.text(page, "矿泉水 550ml"));
    }

    /** The custom range refuses an end month before its start too, and keeps the end shown. */
    @Test
    public void aCustomEndBeforeItsStartIsRefused() throws Exception {
        Activity sales = swiped(WorkAreas.open("13900000002", "销售总监"), "按产品查看销量", 13);
        TextView end = (TextView) Screens.find(shown(sales), "text2time");
        String to = end.getText().toString();
        Screens.tap(end);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((WheelView) Screens.find(picker, "yearwheel")).setCurrentItem(48); // two years back, before the start (a year back)
        Screens.tap(Screens.find(picker, "ok"));
        assertTrue(Screens.describe(sales), Screens.describe(sales).contains("开始日期不得大于结束日期"));
        assertEquals(to, end.getText().toString());
    }

    /** A customer's row opens its orders (xlbykhidorder), whose search button toggles their search box rather than crashing. */
    @Test
    public void aCustomersOrdersTakeTheSearchButton() throws Exception {
        Activity sales = swiped(WorkAreas.open("13900000002", "销售总监"), "按客户查看销量", 11);
        Screens.tap(Screens.row(shown(sales), "销量:500元"));
        Activity orders = Screens.next();
        Screens.settle(2500);
        View box = Screens.find(shown(orders), "searchEdit");
        boolean open = box.isShown();
        Screens.tap(Screens.find(orders.getWindow().getDecorView(), "imgSearch"));
        assertEquals(Screens.describe(orders), !open, box.isShown());
    }

    /** ActivityChanPinXl, opened with no source, opens on this month's page (a null source crashed its title). */
    @Test
    public void salesPagesOpenWithNoSource() throws Exception {
        Activity sales = Screens.open(new Intent(WorkAreas.open("13900000002", "销售总监"), ActivityChanPinXl.class));
        Screens.settle(1500);
        assertEquals(12, ((ViewPager) Screens.find(sales.getWindow().getDecorView(), "viewpager")).getCurrentItem());
    }
}
