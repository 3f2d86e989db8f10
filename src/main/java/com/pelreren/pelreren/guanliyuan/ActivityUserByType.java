/*
 * Shows a paged list of company users for one role group and lets the operator change several of
 * them at once. initData reads the role from the intent, labels the action buttons to match, and
 * picks the data source: the local Room table if its sync record passes Utils.checkBenDiBiao,
 * otherwise the server. getDataByBase and getHttpBack each fill listTemp with one page, and
 * adapterInit merges it into list on the UI thread. A long press turns on select mode. The action
 * buttons are dispatched by their current label into a numeric tag; showDialogTag confirms, builds
 * a detail string, and settingUserDetail posts it and updates the rows. Fields shared across these
 * steps include tag, loadType, kwStr, clickflag and the single loading dialog.
 */
package com.pelreren.pelreren.guanliyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityUserbytypeBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.fileIndex.ActivityUserAdd;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.KeyboardUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SearchTextWacher;
import com.pelreren.pelreren.utils.SqlUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.SearchInfoLinisting;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * 人员列表
 */
public class ActivityUserByType extends BaseRecyActivity<ActivityUserbytypeBinding> implements View.OnClickListener, SearchInfoLinisting {
    /**
     * src only decides whether mores is built. role and isywy choose the title and button labels,
     * and they are also passed to the query builder through mores.
     */
    private String src, role, isywy;
    private Dialog dialog;
    /**
     * Extra filter arguments for SqlUtils.GetUserBySrcType; this stays null unless src is
     * "usersetting".
     */
    private String[] mores;
    private SimpleSQLiteQuery query;
    /**
     * list is what the adapter shows. listTemp holds only the most recently loaded page until
     * adapterInit merges it in.
     */
    private ArrayList<Entity_User> list = new ArrayList<>(), listTemp = new ArrayList<>();
    private Adapter adapter;
    /**
     * Set to the row opened for editing; onActivityResult, however, reads the position back from
     * the result intent.
     */
    private int currentPos;

    /**
     * Sync marker read from the local Db_BenDi record and sent with every server query; it stays
     * "0" when no marker is stored.
     */
    private String maxtc = "0";
    private String kwStr = "";
    /**
     * currentPage is the page just delivered and nextPage is the one onLoads requests. tag selects
     * the batch action for both the confirm dialog and the response handler. loadType 0 means the
     * local table and 1 means the server.
     */
    private int currentPage = 0, nextPage = 0, tag = 0, loadType;
    /**
     * While true, tapping a row toggles its selection and the adapter draws checkboxes instead of
     * the more icon.
     */
    private boolean clickflag = false;
    /**
     * Debounces search typing. searchEditLinisting posts message 21 with a 300 ms delay; when it
     * fires, page 0 is reloaded on a worker thread from whichever source loadType names.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 21) {
                AppThreadManager.get().start(() -> {
                    if (loadType == 0) {
                        getDataByBase(0);
                    } else {
                        getHttpBack(0);
                    }
                });
            }
        }
    };

    @Override
    public void initView() {
        setingRecyclView(1, vb.refrelayout, vb.recy);
        // The adapter is created over the list field's current object; every later refresh hands
        // list back through setNewData.
        adapter = new Adapter(list);
        setingAdapter(adapter, 2, vb.recy);
        vb.recy.setAdapter(adapter);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
        RxView.clicks(vb.text4, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        RxView.clicks(vb.text6, this::onClick);
        RxView.clicks(vb.img1, this::onClick);
        // Each edit in the search box reaches searchEditLinisting through SearchTextWacher.
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher(vb.searchview.searchEdit, this::searchEditLinisting));
    }

    @Override
    public void initData() {
        // A missing role or isywy becomes "" so the equals checks below do not see null; src gets
        // no such default.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            isywy = TextUtil.isEmpty(bundle.getString("isywy")) ? "" : bundle.getString("isywy");
            role = TextUtil.isEmpty(bundle.getString("role")) ? "" : bundle.getString("role");
        }

        if (src.equals("usersetting")) {//设置-员工列表
            // Only the "usersetting" source passes comid, role and isywy as extra filters.
            mores = new String[]{comid, role, isywy};
        }

        // The labels set here drive onClick, which compares exact label strings including the line
        // break, so any label change needs the matching equals changed in onClick.
        if (role.equals("1,2,3")) { //全部员工
            if (isywy.equals("1")) {//全职业务员
                vb.title.titleName.setText("全职业务员");
                vb.text3.setText("重置\n密码");
                vb.text4.setText("确认\n离职");
                vb.text5.setText("取消\n业务员");
                vb.text6.setText("销售\n经理");

            } else {
                vb.title.titleName.setText("员工");

                vb.text3.setText("重置\n密码");
                vb.text4.setText("确认\n离职");
                vb.text5.setText("全职\n业务员");
                vb.text6.setText("销售\n经理");
            }
        } else if (role.equals("5")) {//离职员工
            // The two former-staff screens (role 5 and 7) hide text2 and text6, so only three
            // actions remain.
            vb.title.titleName.setText("离职员工");
            vb.text2.setVisibility(View.INVISIBLE);
            vb.text6.setVisibility(View.INVISIBLE);
            vb.text3.setText("删除");
            vb.text4.setText("在职\n员工");
            vb.text5.setText("销售\n经理");

        } else if (role.equals("0")) {//待确认用户
            vb.title.titleName.setText("待确认用户");
            vb.text2.setVisibility(View.INVISIBLE);
            vb.text6.setVisibility(View.INVISIBLE);
            vb.text3.setText("在职\n员工");
            vb.text4.setText("销售\n经理");
            vb.text5.setText("陌生人");

        } else if (role.equals("4")) {//陌生人
            vb.title.titleName.setText("陌生人");
            vb.text2.setVisibility(View.INVISIBLE);
            vb.text6.setVisibility(View.INVISIBLE);
            vb.text3.setText("在职\n员工");
            vb.text5.setText("删除");
            vb.text4.setVisibility(View.INVISIBLE);

        } else if (role.equals("6")) {
            vb.title.titleName.setText("销售经理");

            vb.text3.setText("重置\n密码");
            vb.text4.setText("确认\n离职");
            vb.text5.setText("在职\n员工");
            vb.text6.setVisibility(View.INVISIBLE);
        } else if (role.equals("7")) {
            vb.title.titleName.setText("离职业务员");
            vb.text2.setVisibility(View.INVISIBLE);
            vb.text6.setVisibility(View.INVISIBLE);

            vb.text3.setText("删除");
            vb.text4.setText("在职\n员工");
            vb.text5.setText("销售\n经理");
        }

        // This dialog stays up until a load callback dismisses it.
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        AppThreadManager.get().start(() -> {
            // Runs off the main thread because it queries Room. The record for table 2 supplies
            // maxtc and decides the starting loadType, which later search reloads and paging
            // reuse.
            Db_BenDi uptime = db_xsOrderDao.findMcTime(2);
            boolean mFlag = Utils.checkBenDiBiao(uptime);
            if (uptime != null && !TextUtil.isEmpty(uptime.getUptimetc())) {
                maxtc = uptime.getUptimetc();
            }

            if (mFlag) {
                loadType = 0;
                getDataByBase(0);
            } else {
                loadType = 1;
                getHttpBack(0);
            }

        });

    }

    //根据条件查询本地表
    private void getDataByBase(int flag) {
        // Same query builder as getHttpBack but with 0 instead of 1 as the second argument; the
        // SQL is run directly against the local DAO. flag is the page index.
        String sql = SqlUtils.GetUserBySrcType(src, 0, 0, "", kwStr, "", mores, flag, 1);
        query = new SimpleSQLiteQuery(sql);
        ArrayList<Db_User> listData = (ArrayList<Db_User>) db_xsOrderDao.getUserBySql(query);
        // This method is called from worker threads, so every view and list change is posted to
        // the UI thread.
        mContext.runOnUiThread(() -> {
            // currentPage is set before adapterInit so that page 0 replaces the list rather than
            // appending to it.
            currentPage = flag;
            setDataToList(listData);
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
            adapterInit();
        });
    }

    @Override
    public void onRefreshs() {
        // Pull-to-refresh always asks the server for page 0, whatever loadType currently holds.
        getHttpBack(0);
    }

    private void getHttpBack(int flag) {
        // The generated SQL is sent to the server as whereStr, together with table id 2, a row
        // count of 300 and the sync marker.
        String sql = SqlUtils.GetUserBySrcType(src, 1, 0, "", kwStr, "", mores, flag, 1);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("whereStr", sql);
        params.put("maxtc", maxtc);
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean b, List list) {
                // When b is false the same page is loaded from the local table instead, and
                // loadType becomes 0 so later pages also come from there. A true result with a
                // null list changes nothing on screen.
                if (b) {
                    if (list != null) {
                        ArrayList<Db_User> userlist = (ArrayList<Db_User>) list;
                        // A successful server answer makes later paging and debounced searches use
                        // the server as well.
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                currentPage = flag;
                                setDataToList(userlist);
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {
                    loadType = 0;
                    getDataByBase(flag);
                }
            }

            @Override
            public void ErroResult(String s) {
                // Both failure callbacks hand the loading dialog to the base class's error views.
                showErrorView(dialog);
            }

            @Override
            public void StateFalseResult(String s) {
                showFalseView(s, dialog);
            }

        });

    }

    /**
     * Page 0 clears the list before adding rows; later pages append. For example, a page 0 of 15
     * users gives 15 rows, calls loadMoreComplete and sets nextPage to 1. A following page of 4
     * gives 19 rows and calls loadMoreEnd.
     */
    private void adapterInit() {
        if (currentPage == 0) {
            list.clear();
        }
        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }

        adapter.setNewData(list);
        // The empty view is checked before the page-size test, so a first page with no rows shows
        // the empty layout instead of ending load-more.
        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else if (listTemp.size() < 15) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        nextPage = currentPage + 1;
    }

    private void setDataToList(ArrayList<Db_User> userlist) {
        // listTemp is cleared first so it holds only this page. Each Db_User is wrapped in an
        // Entity_User, which carries the selection flag.
        listTemp.clear();
        for (int a = 0; a < userlist.size(); a++) {
            Entity_User user = new Entity_User();
            user.setDb_user(userlist.get(a));
            listTemp.add(user);
        }

    }

    @Override
    public void onLoads() {
        // Paging work is moved off the main thread, and the source follows the latest loadType.
        AppThreadManager.get().start(() -> {
            if (loadType == 0) {
                getDataByBase(nextPage);
            } else {
                getHttpBack(nextPage);
            }
        });
    }

    @Override
    public void onItems(int pos) {
        Entity_User entity = list.get(pos);
        // In select mode a tap only flips the row's flag and redraws the list.
        if (clickflag) {
            if (entity.isFlag()) {
                entity.setFlag(false);
            } else {
                entity.setFlag(true);
            }
            adapter.setNewData(list);
        } else {
            Db_User db_user = entity.getDb_user();
            currentPos = pos;
            // Outside select mode the user opens in ActivityUserAdd in "bianji" mode. Position and
            // userid are passed as strings, and request code 101 is matched in onActivityResult.
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityUserAdd.class);
            intent.putExtra("src", "bianji");
            intent.putExtra("pos", "" + currentPos);
            intent.putExtra("userid", "" + db_user.getUserid());
            startActivityForResult(intent, 101);}
    }

    @Override
    public void onLongItems(int pos) {
        Entity_User userbytype = list.get(pos);
        // A long press only switches select mode on and shows the layout1 action bar; it does not
        // select the pressed row.
        if (!clickflag) {
            clickflag = true;
            vb.layout1.setVisibility(View.VISIBLE);
            adapter.setNewData(list);
        }


    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            Utils.hideInput(mContext, v);
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            getSearchHttp();
        } else if (vb.searchview.search == v) {
            // Cancels any pending debounced search so the same keyword is not loaded twice, then
            // queries the server for page 0.
            handler.removeCallbacksAndMessages(null);
            kwStr = vb.searchview.searchEdit.getText().toString();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        } else if (vb.text1 == v) {//全选
            // Selects every row currently loaded, not only the visible ones.
            for (Entity_User userbytype : list) {
                if (!userbytype.isFlag()) {
                    userbytype.setFlag(true);
                }
            }
            adapter.setNewData(list);
        } else if (vb.text2 == v) {//解绑
            tag = 1;
            showDialogTag("确定解绑该员工账号与手机的绑定吗?");

        } else if (vb.text3 == v) {
            // The action depends on the button's current label, so one action can come from
            // different buttons. For example, "在职\n员工" sets tag 3 whether it is shown on text3,
            // text4 or text5.
            if (vb.text3.getText().toString().equals("重置\n密码")) {
                tag = 2;
                showDialogTag("确定重置密码吗?");

            } else if (vb.text3.getText().toString().equals("在职\n员工")) {
                tag = 3;
                showDialogTag("确定设为在职员工吗?");
            } else if (vb.text3.getText().toString().equals("删除")) {
                // The delete label only shows a notice; no request is sent.
                DialogFactory.showDialog(mContext, "该功能正在完善中……");
            }
        } else if (vb.text4 == v) {
            if (vb.text4.getText().toString().equals("在职\n员工")) {
                tag = 3;
                showDialogTag("确定设为在职员工吗?");
            } else if (vb.text4.getText().toString().equals("确认\n离职")) {
                tag = 4;
                showDialogTag("确定设为离职员工吗?");

            } else if (vb.text4.getText().toString().equals("销售\n经理")) {
                tag = 5;
                showDialogTag("确定设为销售经理吗?");

            }
        } else if (vb.text5 == v) {
            String ss = vb.text5.getText().toString();
            if (ss.equals("销售\n经理")) {
                tag = 5;
                showDialogTag("确定设为销售经理吗?");

            } else if (ss.equals("取消\n业务员")) {
                tag = 6;
                showDialogTag("确定取消业务员吗?");

            } else if (ss.equals("全职\n业务员")) {
                tag = 7;
                showDialogTag("确定设为全职业务员吗?");

            } else if (ss.equals("陌生人")) {
                tag = 8;
                showDialogTag("确定设为陌生人吗?");

            } else if (ss.equals("在职\n员工")) {
                tag = 3;
                showDialogTag("确定设为在职员工吗?");
            } else if (ss.equals("删除")) {
                DialogFactory.showDialog(mContext, "该功能正在完善中……");
            }
        } else if (vb.text6 == v) {
            if (vb.text6.getText().toString().equals("销售\n经理")) {
                tag = 5;
                showDialogTag("确定设为销售经理吗?");
            } else if (vb.text6.getText().toString().equals("解绑\n手机")) {
                tag = 1;
                showDialogTag("确定解绑该员工账号与手机的绑定吗?");
            }
        } else if (vb.img1 == v) {
            // Leaves select mode, hides the action bar and clears every flag so later taps open
            // the edit screen again.
            clickflag = false;
            vb.layout1.setVisibility(View.GONE);
            for (Entity_User userbytype : list) {
                if (userbytype.isFlag()) {
                    userbytype.setFlag(false);
                }
            }
            adapter.setNewData(list);
        }

    }

    /**
     * 查找信息
     */
    public void getSearchHttp() {
        // The search bar toggles. Closing it also clears the text and keyword and reloads page 0
        // from the server.
        if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
            vb.searchview.searchEdit.setHint("请输入名称");
            vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            KeyboardUtil.showInputKeyboard(mContext, vb.searchview.searchEdit);
        } else {
            vb.searchview.layoutSearch.setVisibility(View.GONE);
            KeyboardUtil.closeInputKeyboard(mContext, vb.searchview.searchEdit);
            vb.searchview.searchEdit.setText("");
            kwStr = "";
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getHttpBack(0);
        }
    }

    @Override
    public void searchEditLinisting(String s) {
        // Only a changed keyword restarts the 300 ms timer. Typing "ab" quickly removes the
        // message queued for "a", so a single reload runs with "ab".
        if (!kwStr.equals(s)) {
            kwStr = s;
            if (handler.hasMessages(21)) {
                handler.removeMessages(21);
            }
            Message message = handler.obtainMessage();
            message.what = 21;
            handler.sendMessageDelayed(message, 300);
        } else {
            kwStr = s;
        }
    }

    /**
     * 是否操作数据
     *
     * @param tips
     */
    private void showDialogTag(String tips) {
        boolean selected = false;
        // Every batch action needs at least one selected row; otherwise a notice is shown and no
        // dialog opens.
        for (Entity_User userbytype : list) {
            if (userbytype.isFlag()) {
                selected = true;
            }
        }

        if (!selected) {
            DialogFactory.showDialog(mContext, "请至少选择一个用户");
            return;
        }

        Dialog_Center dialog1 = new Dialog_Center(mContext, tips);
        dialog1.dialog();
        dialog1.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // Each selected user adds userid, xiahua, a field name, xiahua, a value and
                // douhao. The final douhao is then cut off. Tag 3 with users 10 and 11 gives 10
                // xiahua role xiahua 1 douhao 11 xiahua role xiahua 1.
                String xiahua = getString(R.string.xiahua);
                String douhao = getString(R.string.douhao);
                String dateStr = "";
                // This reassigns the shared dialog field, which settingUserDetail's callbacks
                // later dismiss.
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                if (tag == 1) {
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "deviceid" + xiahua + "" + douhao;
                        }
                    }
                    // The contains check skips trimming when nothing was appended. It cannot
                    // happen here, because the method returned earlier when no row was selected.
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }
                    settingUserDetail(dateStr);
                } else if (tag == 2) {
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "pid" + xiahua + "123456" + douhao;
                        }
                    }
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }
                    settingUserDetail(dateStr);

                } else if (tag == 3) {//在职员工
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "role" + xiahua + "1" + douhao;
                        }
                    }
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }
                    settingUserDetail(dateStr);
                } else if (tag == 4) {//确认离职
                    // On the sales-manager screen (role 6) leaving sets role 7; on every other
                    // screen it sets role 5.
                    String sttype = "7";
                    if (role.equals("6")) {
                        sttype = "7";
                    } else {
                        sttype = "5";
                    }
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "role" + xiahua + sttype + douhao;
                        }
                    }
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }

                    settingUserDetail(dateStr);
                } else if (tag == 5) {//销售经理
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "role" + xiahua + "6" + douhao;
                        }
                    }
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }
                    settingUserDetail(dateStr);
                } else if (tag == 6) {//取消业务员
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "isywy" + xiahua + "0" + douhao;
                        }
                    }
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }
                    settingUserDetail(dateStr);
                } else if (tag == 7) {//全职业务员
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "isywy" + xiahua + "1" + douhao;
                        }
                    }
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }
                    settingUserDetail(dateStr);
                } else if (tag == 8) {//陌生人
                    for (Entity_User userbytype : list) {
                        if (userbytype.isFlag()) {
                            dateStr = dateStr + userbytype.getDb_user().getUserid() + xiahua + "role" + xiahua + "4" + douhao;
                        }
                    }
                    if (dateStr.contains(douhao)) {
                        dateStr = dateStr.substring(0, dateStr.length() - douhao.length());
                    }
                    settingUserDetail(dateStr);
                }
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void settingUserDetail(String userids) {
        // Sends the detail string as an update to table 2 and includes the acting user's id and
        // name with the request.
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("detail", userids);
        params.put("tableid", "2");
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object object) {
                Entity_Response e = (Entity_Response) object;
                if (e.getState().equals("true")) {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // Unbinding (tag 1) and password reset (tag 2) keep the rows and only clear
                    // their selection. Every other tag removes the selected rows from the list.
                    // Select mode stays on in all cases.
                    if (tag == 1) {
                        DialogFactory.showToast(mContext, "解绑成功");
                        list = (ArrayList<Entity_User>) list.stream().map(entity -> {
                            if (entity.isFlag()) {
                                entity.setFlag(false);
                            }
                            return entity;
                        }).collect(Collectors.toList());
                        adapter.setNewData(list);
                    } else if (tag == 2) {
                        DialogFactory.showToast(mContext, "密码重置成功");
                        list = (ArrayList<Entity_User>) list.stream().map(entity -> {
                            if (entity.isFlag()) {
                                entity.setFlag(false);
                            }
                            return entity;
                        }).collect(Collectors.toList());
                        adapter.setNewData(list);
                    } else {
                        list = (ArrayList<Entity_User>) list.stream().filter(entity -> {
                            if (entity.isFlag()) {
                                return false;
                            } else {
                                return true;
                            }
                        }).collect(Collectors.toList());
                        adapter.setNewData(list);
                    }

                } else {
                    // A "false" state shows the server message and dismisses the dialog through
                    // showFalseView.
                    showFalseView(e.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object o) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

    /**
     * Each row shows the name, the mobile number and a circle-cropped avatar, with a default image
     * on load error. img1 shows the more icon outside select mode and the row's checkbox state
     * inside it.
     */
    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_twoflag, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            Db_User user = item.getDb_user();
            helper.setGone(R.id.img, false).setGone(R.id.head, true)
                    .setText(R.id.text1, user.getUsername())
                    .setText(R.id.text3, user.getMobile());
            Glide.with(mContext).load(user.getHeadimg()).error(R.mipmap.img_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.head));

            if (!clickflag) {
                helper.setBackgroundRes(R.id.img1, R.mipmap.more_small);
            } else {
                if (item.isFlag()) {
                    helper.setBackgroundRes(R.id.img1, R.mipmap.img_checkbox_check);
                } else {
                    helper.setBackgroundRes(R.id.img1, R.mipmap.img_checkbox_uncheck);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ActivityUserAdd must answer with result code 101, a "pos" string and a serialized
        // Db_User under "data". The row at that position is replaced in place.
        if (requestCode == 101 && resultCode == 101) {
            String pos = data.getStringExtra("pos");
            Db_User user = (Db_User) data.getSerializableExtra("data");
            int posi = Integer.parseInt(pos);
            list.get(posi).setDb_user(user);
            adapter.setNewData(list);
        }
    }
}
