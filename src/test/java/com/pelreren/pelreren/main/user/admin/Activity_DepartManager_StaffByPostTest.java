package com.pelreren.pelreren.main.user.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelreren.pelreren.BackendRunner;
import com.pelreren.pelreren.Screens;
import com.pelreren.pelreren.fileIndex.ActivityHolidayTest;
import com.pelreren.pelreren.main.user.Activity_User_LeaveTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import backend.Running;

/**
 * Legacy 我的 → 管理 → 职能: the admin adds 蒋助理 (seed/aside.sql), searched by name, to 销售内勤 (Add_Post_New) and the post's staff list shows him;
 * 员工管理 → 在职 → 黄员工's 职能 list (Activity_JobManager) renames 产品管理 (SavePost) and the reloaded list (GetPost) shows it among the 职能,
 * an empty name refused; its form opened for a sales department saves it (SaveDepartment). 部门管理 with 销售部 selected deletes a department
 * under it. 员工管理 "+" 查看全部员工 → 张总's 部门 (Activity_DepartManager_StaffSetting): 周新人 of the staff in no
 * department is put into 成都组 (SetDepart), leaves that list and the department counts him beside 孙业务; none ticked is refused.
 * 仓管's 负责人 is picked in 选择人员, its staff narrowed by a department. 欠款调账's "+" opens a customer's 欠款余额调整.
 */
@RunWith(BackendRunner.class)
public class Activity_DepartManager_StaffByPostTest {

    @Test
    public void addedStaffShowsUnderThePost() throws Exception {
        Activity main = Activity_User_LeaveTest.mine("13900000001");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "adminLayout"));
        Activity admin = Screens.next();
        Screens.settle(1000);
        Screens.tap(Screens.find(admin.getWindow().getDecorView(), "zhiNengLayout"));
        Activity posts = Screens.next();
        assertTrue(String.valueOf(posts), posts instanceof Activity_DepartManager_StaffByPost);
        Screens.settle(2000);
        String before = Screens.describe(posts);
        assertTrue(before, before.contains("李内勤") && !before.contains("蒋助理"));
        assertTrue(before, !before.contains("撤销\n职能")); // acts on the picked staff: shown with a pick
        assertTrue(before, Screens.text(posts.getWindow().getDecorView(), "收款") == null); // nothing here takes money
        Screens.row(posts.getWindow().getDecorView(), "李内勤").performLongClick();
        assertTrue(Screens.describe(posts), Screens.text(posts.getWindow().getDecorView(), "撤销\n职能") != null);
        Screens.tap(Screens.find(posts.getWindow().getDecorView(), "cancelSelect"));

        Screens.tap(Screens.find(posts.getWindow().getDecorView(), "img_add"));
        ActivityHolidayTest.pick(0);
        ShadowActivity.IntentForResult asked = shadowOf(posts).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(Activity_Select_StaffUserOther.class, asked.intent).setup().get();
        Screens.settle(2000);
        View p = picker.getWindow().getDecorView();
        Screens.tap(Screens.find(p, "imgSearch"));
        Screens.type(p, "searchEdit", "蒋助理");
        Screens.settle(1500);
        Screens.tap(Screens.row((RecyclerView) Screens.find(p, "recyclerview"), "蒋助理"));
        Screens.tap(Screens.find(picker.getWindow().getDecorView(), "delete"));
        shadowOf(posts).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(2500);

        Map<String, String> sent = Running.last("Add_Post_New").params();
        assertEquals("3401", sent.get("userids"));
        assertEquals("1", sent.get("postid"));
        String after = Screens.describe(posts);
        assertTrue(after, after.contains("蒋助理"));
    }

    @Test
    public void renamedPostShowsInTheReloadedListAndAnEmptyNameIsRefused() throws Exception {
        Activity kinds = Activity_Admin_RewardTest.open(Activity_Admin_RewardTest.admin(), "staffLayout");
        Activity list = Activity_Admin_RewardTest.open(kinds, "onJobLayout"); // 在职
        Screens.settle(1000);
        Screens.tap(Screens.row(list.getWindow().getDecorView(), "黄员工"));
        Activity data = Screens.next(); // 员工资料 (Activity_User_Data_All)
        Screens.settle(2000);
        Activity jobs = Activity_Admin_RewardTest.open(data, "job");
        android.widget.ListView rows = (android.widget.ListView) Screens.find(jobs.getWindow().getDecorView(), "listView");
        rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(10), 10, 10); // 产品管理, post 11
        ShadowActivity.IntentForResult asked = shadowOf(jobs).getNextStartedActivityForResult();
        Activity edit = Robolectric.buildActivity(Activity_JobManager_Add.class, asked.intent).setup().get();
        saveName(edit, "depart", "请填写名称", "产品中心");
        assertEquals("11", Running.last("SavePost").params().get("id"));
        shadowOf(jobs).receiveResult(asked.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        Screens.settle(1500);
        View shownRows = jobs.getWindow().getDecorView(); // the list scrolled through, as a user does
        assertTrue(Screens.describe(jobs), Screens.row(shownRows, "产品中心") != null && Screens.row(shownRows, "产品管理") == null
                && Screens.row(shownRows, "销售内勤") != null && Screens.row(shownRows, "费用管理") != null);
        // the form opened for a sales department (type sales, with the extras its code reads): saved, it is sent (SaveDepartment) and closes
        Activity sales = Screens.open(new android.content.Intent(jobs, Activity_JobManager_Add.class).putExtra("type", "sales").putExtra("id", "")
                .putExtra("name", "").putExtra("parentid", "").putExtra("parentname", "").putExtra("headerid", "1").putExtra("headername", "张总"));
        try {
            saveName(sales, "depart", "请填写名称", "华南区");
            assertEquals("华南区", Running.last("SaveDepartment").params().get("sname"));
            assertTrue(sales.isFinishing());
        } finally {
            Running.get().exec("delete from Department where sname = '华南区'");
        }
    }

    /** 林员工 → 职能 → a long press on 仓管 → 负责人: 选择人员 (GetUser type 2) lists the staff in post; 部门 → 销售部 → 销售一区 narrows them to
     * 孙业务 of its 成都组, who picked and confirmed becomes the post's 负责人. */
    @Test
    public void theHeadsPickerListsTheStaffAndNarrowsOnADepartment() throws Exception {
        Activity edit = storeKeeperEdit();
        Screens.tap(Screens.find(edit.getWindow().getDecorView(), "headerLayout"));
        ShadowActivity.IntentForResult headAsked = shadowOf(edit).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(com.pelreren.pelreren.common.Activity_Select_Staff.class, headAsked.intent).setup().get();
        Screens.settle(1500);
        View p = picker.getWindow().getDecorView();
        assertEquals("2", Running.last("GetUser").params().get("type"));
        assertTrue(Screens.describe(picker), Screens.row(p, "张总") != null && Screens.row(p, "吴业务") != null && Screens.row(p, "林员工") != null);

        Screens.tap(Screens.find(p, "selectLayout"));
        View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (String step : new String[]{"部门", "销售部", "销售一区"}) Screens.tap(Screens.row(pop, step));
        Screens.settle(1500);
        assertEquals("2702", Running.last("GetUser").params().get("departid"));
        assertTrue(Screens.describe(picker), Screens.row(p, "孙业务") != null && Screens.row(p, "吴业务") == null && Screens.row(p, "张总") == null);
        Screens.tap(Screens.row(p, "孙业务"));
        Screens.tap(Screens.find(p, "sendSMS")); // 确定
        shadowOf(edit).receiveResult(headAsked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("孙业务", Activity_Admin_RewardTest.text(edit, "header"));
    }

    @Test
    public void staffPutIntoADepartmentLeaveTheUnplacedAndCountThere() throws Exception {
        Activity kinds = Activity_Admin_RewardTest.open(Activity_Admin_RewardTest.admin(), "staffLayout");
        Screens.tap(Screens.find(kinds.getWindow().getDecorView(), "img_add"));
        ActivityHolidayTest.pick(0); // 查看全部员工
        Activity all = Screens.next();
        Screens.settle(2500);
        View row = Screens.row(all.getWindow().getDecorView(), "张总"); // the first on the list
        android.widget.ListView rows = (android.widget.ListView) row.getParent();
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        Activity data = Screens.next(); // 员工资料 (Activity_User_Data, src guanli)
        Screens.settle(2000);
        Activity departs = Activity_Admin_RewardTest.open(data, "depart");
        Screens.settle(500);
        assertTrue(Screens.describe(departs), Screens.describe(departs).contains("成都组") && Screens.describe(departs).contains("员工: 1人")); // 孙业务
        // every 管理 (rightText) that opens the unplaced staff is hidden, and nothing opens 部门管理, so they are opened as it would
        Activity unplaced = Screens.open(new android.content.Intent(departs, Activity_DepartManager_StaffNoDepart.class));
        Screens.settle(2000);
        View root = unplaced.getWindow().getDecorView();
        Screens.tap(Screens.find(root, "rightText"));
        assertEquals("请至少选择1个员工", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        android.widget.ListView staff = (android.widget.ListView) Screens.find(root, "listView");
        Screens.tap(Screens.row(root, "周新人"));
        Screens.tap(Screens.find(root, "rightText"));
        ShadowActivity.IntentForResult asked = shadowOf(unplaced).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(Activity_DepartManager_StaffSetting.class, asked.intent).setup().get();
        Screens.settle(2000);
        // a new department under 销售一区 (新建 of the third level) is kept and listed there; a nameless one is refused
        Screens.tap(Screens.find(picker.getWindow().getDecorView(), "addDepart3"));
        ShadowActivity.IntentForResult made = shadowOf(picker).getNextStartedActivityForResult();
        Activity add = Robolectric.buildActivity(Activity_DepartManager_Add.class, made.intent).setup().get();
        saveName(add, "departEdit", "请填写部门名称", "德阳组");
        assertEquals("2702", Running.get().query("select parentid from Department where sname = '德阳组'").get(0).get("parentid"));
        shadowOf(picker).receiveResult(made.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        Screens.settle(1000);
        assertTrue(Screens.describe(picker), Screens.row(picker.getWindow().getDecorView(), "德阳组") != null);
        Screens.row(picker.getWindow().getDecorView(), "德阳组").performLongClick(); // the department's menu: its own words only
        String menu = Screens.describe(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(menu, menu.contains("\"编辑部门\"") && menu.contains("\"删除部门\"") && !menu.contains("设为该员工岗位") && !menu.contains("运费月结"));
        ShadowDialog.getLatestDialog().dismiss();
        android.widget.ListView third = (android.widget.ListView) Screens.find(picker.getWindow().getDecorView(), "listView3");
        Screens.tap(third.getChildAt(0));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
        Map<String, String> sent = Running.last("SetDepart").params();
        assertEquals("7", sent.get("userids"));
        assertEquals("2703", sent.get("departid"));
        shadowOf(unplaced).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screens.settle(500);
        assertTrue(Screens.describe(unplaced), staff.getCount() > 0 && Screens.row(root, "周新人") == null);

        Activity again = Activity_Admin_RewardTest.open(data, "depart");
        Screens.settle(500);
        assertTrue(Screens.describe(again), Screens.describe(again).contains("员工: 2人"));
    }

    /** 部门 → 仓储部, which has no sub-department yet → 新建 of the second level: its first, 仓储一组, is kept and listed (taken away after). */
    @Test
    public void aDepartmentsFirstSubDepartmentIsListed() throws Exception {
        Activity admin = Activity_Admin_RewardTest.admin();
        try {
            Activity departs = Screens.open(new android.content.Intent(admin, Activity_DepartManager_StaffSetting.class).putExtra("src", "staff").putExtra("ids", ""));
            Screens.settle(2000);
            View root = departs.getWindow().getDecorView();
            ((android.support.v7.widget.RecyclerView) Screens.find(root, "recyclerview")).scrollToPosition(1); // the bar swiped on to 仓储部
            Screens.settle(200);
            Screens.tap((View) Screens.text(root, "仓储部").getParent());
            Screens.settle(1000);
            Screens.tap(Screens.find(root, "addDepart2"));
            ShadowActivity.IntentForResult made = shadowOf(departs).getNextStartedActivityForResult();
            Activity add = Robolectric.buildActivity(Activity_DepartManager_Add.class, made.intent).setup().get();
            saveName(add, "departEdit", "请填写部门名称", "仓储一组");
            shadowOf(departs).receiveResult(made.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            Screens.settle(1000);
            assertTrue(Screens.describe(departs), Screens.row(root, "仓储一组") != null);
        } finally {
            Running.get().exec("delete from Department where sname = '仓储一组'");
        }
    }

    @Test
    public void orgChartShowsTheHeadAndTheTreeOfLeaders() throws Exception {
        Activity main = Activity_User_LeaveTest.mine("13900000001");
        Screens.tap(Screens.find(main.getWindow().getDecorView(), "groupLayout"));
        Activity chart = Screens.next();
        assertTrue(String.valueOf(chart), chart instanceof Activity_ZhuZhiJiaGou);
        Screens.settle(2000);
        // pulled down (twice: the tree is rebuilt from the local users while their sync is under way)
        java.lang.reflect.Field pull = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        java.util.List<?> tree = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((RecyclerView) Screens.find(chart.getWindow().getDecorView(), "recyclerview")).getAdapter()).getData();
        java.util.List<Object> shownTree = new java.util.ArrayList<>(tree);
        for (int i = 0; i < 2; i++) {
            ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(Screens.find(chart.getWindow().getDecorView(), "swipeLayout"))).onRefresh();
            if (i == 0) {
                Thread.sleep(1500); // the rebuild's worker done, its tree not yet handed over: the shown one stays as it was
                assertEquals(shownTree, new java.util.ArrayList<>(tree));
            }
            Screens.settle(3000);
        }
        String shown = Screens.describe(chart);
        // the head above, his staff in the tree below (李内勤 a root, leader 0), her 周新人 folded under her
        assertTrue(shown, shown.matches("(?s).*\"张总\".*\"企业负责人\".*RecyclerView#recyclerview\\n.*\"李内勤\".*") && !shown.contains("周新人"));
        Screens.row(chart.getWindow().getDecorView(), "李内勤").performClick();
        Screens.settle(500);
        assertTrue(Screens.describe(chart), Screens.describe(chart).contains("周新人"));
    }

    /** 欠款调账 (欠款余额调整's 调账申请 opens it, src staff, with 北门粮油店): its "+" opens 欠款余额调整 of that customer; 财务审核 (src admin),
     * of no customer, has no "+". */
    @Test
    public void theDebtChangesAddOpensTheCustomersChangeFromStaffOnly() throws Exception {
        Activity admin = Activity_Admin_RewardTest.admin();
        Activity review = Screens.open(new android.content.Intent(admin, Activity_Admin_Super_CaiWuShenHe.class).putExtra("src", "admin"));
        Screens.settle(1000);
        assertTrue(Screens.describe(review), !Screens.find(review.getWindow().getDecorView(), "img_add").isShown());
        Activity changes = Screens.open(new android.content.Intent(admin, Activity_Admin_Super_CaiWuShenHe.class).putExtra("src", "staff")
                .putExtra("userid", "2901").putExtra("username", "林外勤").putExtra("customid", "2902").putExtra("customname", "北门粮油店").putExtra("qiankuan", "300"));
        Screens.settle(1000);
        Screens.tap(Screens.find(changes.getWindow().getDecorView(), "img_add"));
        Activity change = Screens.next();
        Screens.settle(1500);
        assertEquals("2902", Running.last("Get_qktzinfo").params().get("customerid"));
        assertTrue(Screens.describe(change), Screens.describe(change).contains("北门粮油店"));
    }

    /** 部门管理 (nothing opens it; started as its code starts) of 设置示范, a company with no department yet: the first one added is listed. */
    @Test
    public void theFirstDepartmentAddedIsListed() throws Exception {
        firstAddedIsListed(Activity_DepartManager.class, "行政部");
    }

    /** 销售部门 (员工资料's, started as its code starts) of 设置示范, with none yet: the add cell opens 新建部门 and the first one added is listed. */
    @Test
    public void theFirstSalesDepartmentAddedIsListed() throws Exception {
        firstAddedIsListed(Activity_User_DepartManager.class, "华东区");
    }

    /** 部门管理 (started as its code starts), 销售部 selected: 绵阳组 (put under its 销售一区 for this test) long-pressed → 删除部门 → confirmed is deleted. */
    @Test
    public void aLowerDepartmentOfTheSalesDepartmentIsDeleted() throws Exception {
        Screens.legacyLogIn("13900000001", "888888");
        Running.get().exec("insert into Department (comid, sname, parentid, headuserid) values ('1', '绵阳组', '2702', '')");
        try {
            Object id = Running.get().query("select '' || id as id from Department where sname = '绵阳组'").get(0).get("id");
            Activity departs = Robolectric.buildActivity(Activity_DepartManager.class).setup().get();
            Screens.settle(1500);
            View root = departs.getWindow().getDecorView();
            View row = Screens.row(root, "绵阳组");
            android.widget.ListView third = (android.widget.ListView) row.getParent();
            int at = third.getPositionForView(row);
            third.getOnItemLongClickListener().onItemLongClick(third, row, at, at);
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "deleteSort"));
            Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
            Screens.settle(1000);
            assertTrue(Screens.describe(departs), Running.last("DeleteDepartment") != null);
            assertEquals(id, Running.last("DeleteDepartment").params().get("id"));
        } finally {
            Running.get().exec("delete from Department where sname = '绵阳组'");
        }
    }

    /** A department screen of 设置示范, with none yet: its add cell, a department named and saved, then listed (taken away after). */
    private static void firstAddedIsListed(Class<? extends Activity> screen, String name) throws Exception {
        Screens.legacyLogIn("13900005301", "888888");
        Activity departs = Robolectric.buildActivity(screen).setup().get();
        Screens.settle(1500);
        try {
            Screens.tap(((android.view.ViewGroup) Screens.find(departs.getWindow().getDecorView(), "recyclerview")).getChildAt(0)); // the add cell
            ShadowActivity.IntentForResult made = shadowOf(departs).getNextStartedActivityForResult();
            Activity add = Robolectric.buildActivity(Activity_DepartManager_Add.class, made.intent).setup().get();
            saveName(add, "departEdit", "请填写部门名称", name);
            shadowOf(departs).receiveResult(made.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
            Screens.settle(1000);
            assertTrue(Screens.describe(departs), Screens.text(departs.getWindow().getDecorView(), name) != null);
        } finally {
            Running.get().exec("delete from Department where comid = '5301'");
        }
    }

    /** A name form (编辑职能, 新建部门): saved empty, its refusal shown; then saved with name and confirmed. */
    private static void saveName(Activity form, String field, String refusal, String name) {
        View f = form.getWindow().getDecorView();
        Screens.type(f, field, "");
        Screens.tap(Screens.find(f, "btn_save"));
        assertEquals(refusal, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        Screens.type(f, field, name);
        Screens.tap(Screens.find(f, "btn_save"));
        Screens.tap(Screens.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "yes"));
        Screens.settle(1500);
    }

    /** 仓管's 负责人 picked again: 张总, shown ticked, gives way to 吴业务, who untapped again leaves none ticked, so 确定 returns no one. */
    @Test
    public void aHeadTickedAndUntickedAgainIsNotReturned() throws Exception {
        Activity edit = storeKeeperEdit();
        for (String pick : new String[]{"张总", "吴业务"}) {
            Screens.tap(Screens.find(edit.getWindow().getDecorView(), "headerLayout"));
            ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
            Activity picker = Robolectric.buildActivity(com.pelreren.pelreren.common.Activity_Select_Staff.class, asked.intent).setup().get();
            Screens.settle(1500);
            View p = picker.getWindow().getDecorView();
            Screens.tap(Screens.row(p, pick));
            if (pick.equals("吴业务")) Screens.tap(Screens.row(p, pick));
            Screens.tap(Screens.find(p, "sendSMS")); // 确定
            shadowOf(edit).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        assertEquals("", Activity_Admin_RewardTest.text(edit, "header"));
    }

    /** 林员工 → 职能 → a long press on 仓管: its edit screen. */
    private static Activity storeKeeperEdit() throws Exception {
        Activity list = Activity_Admin_RewardTest.open(Activity_Admin_RewardTest.open(Activity_Admin_RewardTest.admin(), "staffLayout"), "onJobLayout");
        Screens.tap(Screens.row(list.getWindow().getDecorView(), "林员工"));
        Activity data = Screens.next();
        Screens.settle(2000);
        Activity jobs = Activity_Admin_RewardTest.open(data, "job");
        View post = Screens.row(jobs.getWindow().getDecorView(), "仓管");
        android.widget.ListView rows = (android.widget.ListView) post.getParent();
        int at = rows.getPositionForView(post);
        rows.getOnItemLongClickListener().onItemLongClick(rows, post, at, at);
        ShadowActivity.IntentForResult asked = shadowOf(jobs).getNextStartedActivityForResult();
        return Robolectric.buildActivity(Activity_JobManager_Add.class, asked.intent).setup().get();
    }
}
