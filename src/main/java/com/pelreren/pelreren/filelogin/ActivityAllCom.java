/*
 * Lets a user who arrives with a username, mobile number and password pick one company from a
 * paged server-side list and join it. getComPanyData builds a where clause from the search keyword
 * and the page counter. adapterInit turns each returned Db_Com into an unselected Entity_User row
 * in list, which the adapter displays. Tapping a row moves the single selection flag. The confirm
 * button takes the flagged row, checks phone-state and storage permissions, then JoinComHttp posts
 * the credentials and device details. On success it stores the user, company and credentials and
 * moves to ActivityIndex.
 */
package com.pelreren.pelreren.filelogin;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Entity_Data;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.fileIndex.ActivityIndex;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.CustomLoadMoreView;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部公司
 */
public class ActivityAllCom extends BaseActivity<ActivityAllcomBinding> implements View.OnClickListener {
    /**
     * Filled from the launching intent's extras in initData and sent unchanged by JoinComHttp;
     * they stay empty strings when the intent has no extras.
     */
    private String password = "";
    /**
     * Trimmed search keyword; an empty value means getComPanyData applies no company-name filter.
     */
    private String kwStr = "";
    private String username = "";
    private String mobile = "";
    /**
     * Zero-based page index with 20 rows per page, so the query offset is page * 20. A load-more
     * increments it before the request, and a failed request decrements it again, so a retry asks
     * for the same page.
     */
    private int page = 0;
    /**
     * Index into list of the chosen company. JoinComHttp reads it to store that row's Db_Com; it
     * is set by row clicks and by the confirm scan.
     */
    private int currentPos = 0;
    /**
     * Backing list shared with the adapter through its constructor. It accumulates pages and is
     * cleared when page is 0. listTemp holds only the latest response's rows, and its size decides
     * whether more pages exist.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<Entity_User> listTemp = new ArrayList<>();
    private Adapter adapter = null;
    /**
     * Loading dialog for list requests. A new one is created before each search or reset, and it
     * is dismissed when a page parses.
     */
    private Dialog dialog = null;

    public void initView() {
        vb.title.save.setVisibility(View.VISIBLE);
    }

    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.searchview.search, this);
    }

    /**
     * Wires the list and its listeners, shows the loading dialog and requests page 0.
     */
    public void initData() {
        vb.title.save.setText("确定");
        vb.title.titleName.setText("加入公司");
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        Bundle b = getIntent().getExtras();
        if (b != null) {
            password = b.getString("password");
            username = b.getString("username");
            mobile = b.getString("mobile");
        }
        adapter = new Adapter(list);
        DividerItemDecoration itemDecoration1 = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration1.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(itemDecoration1);
        // Must run after the adapter is created, because it registers listeners on it.
        setAdapterSetting();
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        vb.recy.setLayoutManager(manager);
        vb.recy.setAdapter(adapter);
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
        //全部公司数据
        getComPanyData();
    }

    /**
     * Dispatches the four views registered in initClick.
     */
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {
            // The search icon toggles the search bar. Hiding the bar also clears the keyword and
            // reloads page 0 of the unfiltered list.
            if (vb.searchview.layoutSearch.getVisibility() == View.GONE) {
                vb.searchview.layoutSearch.setVisibility(View.VISIBLE);
            } else {
                vb.searchview.layoutSearch.setVisibility(View.GONE);
                page = 0;
                kwStr = "";
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getComPanyData();
            }
        } else if (vb.searchview.search == view) {
            // A new keyword search always restarts from the first page.
            page = 0;
            kwStr = vb.searchview.searchEdit.getText().toString().trim();
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
            getComPanyData();
        } else if (vb.title.save == view) {
            String comid = "";
            String comname = "";
            // Takes the first flagged row. Row clicks keep at most one row flagged, so this is the
            // selection. comid stays empty when nothing is flagged, which stops the join with a
            // prompt.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isFlag()) {
                    currentPos = i;
                    comid += (list.get(i).getDb_com().getId() + "");
                    comname += (list.get(i).getDb_com().getComshortname() + "");
                    break;
                }
            }
            if (TextUtil.isEmpty(comid)) {
                DialogFactory.showDialog(mContext, "请至少选择一个公司");
                return;
            }
            // Joins directly when both phone-state and storage permissions are already granted;
            // otherwise it requests them first.
            if (XXPermissions.isGranted(mContext, android.Manifest.permission.READ_PHONE_STATE) && XXPermissions.isGranted(mContext, Permission.Group.STORAGE)) {
                JoinComHttp(comid, comname);
            } else {
                // Copies for the anonymous callback, which needs effectively final values.
                String finalComname = comname;
                String finalComid = comid;
                XXPermissions.with(this)
                        .permission(android.Manifest.permission.READ_PHONE_STATE)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermissionCallback() {
                            public void onGranted(List<String> permissions, boolean all) {
                                // all is true only when every requested permission was granted; a
                                // partial grant does not trigger the join here.
                                if (all) {
                                    JoinComHttp(finalComid, finalComname);
                                }
                            }

                            public void onDenied(List<String> permissions, boolean never) {
                                // The join request is still sent when permissions are denied.
                                JoinComHttp(finalComid, finalComname);
                            }
                        });
            }
        }
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // Closes this screen once a login-success event arrives.
        if (msg.code == MsgCode.LOGIN_SUCCESS) {
            mContext.finish();
        }
    }


    /**
     * 全部公司
     */
    private void getComPanyData() {
        // Example: with an empty keyword and page 2, the clause is " ORDER BY actcount DESC limit
        // 40,20 ". With a keyword, a companyname like filter comes first.
        String whereStr = "";
        if (!TextUtil.isEmpty(kwStr)) {
            //转义单引号，避免关键字破坏查询语句
            whereStr += "where companyname like '%" + kwStr.replace("'", "''") + "%' ORDER BY actcount DESC limit " + (page * 20) + ",20";
        } else {
            whereStr += " ORDER BY actcount DESC limit " + (page * 20) + ",20 ";
        }

        // Fixed parameters for the table query; whereStr carries the filter, the ordering and the
        // paging.
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("dcount", "1");
        params.put("tableid", "15");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        RequestCenter.requestRecommand(params, new DisposeDataListener() {
            public void onSuccess(Object responseObj) {
                Entity_Response r_response = (Entity_Response) responseObj;
                // State is compared as the string "true"; any other state shows the server's
                // message.
                if (r_response.getState().equals("true")) {

                    try {
                        String data = (String) r_response.getData();
                        // The data field is a JSON string whose Entity_Data detail holds the
                        // company list.
                        Type type = new TypeToken<Entity_Data<List<Db_Com>>>() {
                        }.getType();
                        Entity_Data<List<Db_Com>> eData = new Gson().fromJson(data, type);
                        List<Db_Com> list = eData.getDetail();

                        adapterInit(list);
                        DialogFactory.dialogDismiss(mContext, dialog);

                    } catch (Exception e) {
                        System.out.println(e.toString());
                        // A failed load-more rolls page back and ends the loading footer so the
                        // user can trigger it again. In every case the pull-refresh indicator is
                        // stopped.
                        if (page > 0) {
                            page--;
                            adapter.loadMoreComplete();
                        }
                        vb.refrelayout.finishRefresh();
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(r_response.getMsg(), dialog);
                }
            }

            public void onFailure(Object reasonObj) {
                if (page > 0) {
                    page--;
                    adapter.loadMoreComplete();
                }
                vb.refrelayout.finishRefresh();
                showErrorView(dialog);
            }
        });

    }

    /**
     * Example: page 0 with 20 rows yields 20 items and loadMoreComplete. A following page with 7
     * rows yields 27 items and loadMoreEnd, which stops further loads. An empty result on page 0
     * shows the empty view.
     */
    private void adapterInit(List<Db_Com> datas) {
        listTemp.clear();
        if (page == 0) {
            list.clear();
        }

        for (int i = 0; i < datas.size(); i++) {
            Db_Com d = datas.get(i);
            Entity_User e = new Entity_User();
            e.setDb_com(d);
            // New rows start unselected. A page-0 reload drops the earlier rows and any selection
            // with them.
            e.setFlag(false);
            listTemp.add(e);
        }

        if (listTemp.size() != 0) {
            list.addAll(listTemp);
        }

        adapter.setNewData(list);
        vb.refrelayout.finishRefresh();

        if (list.size() == 0) {
            adapter.setEmptyView(R.layout.emptyview);
        } else {
            if (listTemp.size() < 20) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        }
    }

    /**
     * 设置适配器
     */
    private void setAdapterSetting() {
        // The refresh layout's own load-more is switched off. Paging comes from the adapter's
        // load-more listener, and the layout handles only pull-to-refresh.
        vb.refrelayout.setEnableLoadMore(false);
        vb.refrelayout.setEnableAutoLoadMore(false);
        vb.refrelayout.setEnableOverScrollDrag(false);
        vb.refrelayout.setEnableOverScrollBounce(false);
        vb.refrelayout.setOnRefreshListener(new OnRefreshListener() {
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 0;
                getComPanyData();
            }
        });
        adapter.setLoadMoreView(new CustomLoadMoreView());
        // Requests the next page once the list scrolls within five items of its end.
        adapter.setPreLoadNumber(5);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            public void onLoadMoreRequested() {
                // Advances page before the request; the failure paths in getComPanyData undo this.
                page++;

                getComPanyData();
            }
        }, vb.recy);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            public boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                currentPos = i;
                return true;
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                currentPos = i;
                // Clears the previous selection before flagging the tapped row, so at most one row
                // is selected. setNewData then redraws the rows so the checkboxes match.
                for (Entity_User user : list) {
                    if (user.isFlag()) {
                        user.setFlag(false);
                        break;
                    }
                }
                list.get(currentPos).setFlag(true);
                baseQuickAdapter.setNewData(list);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                currentPos = i;

            }
        });
    }

    /**
     * Renders each row as the company's full name, with a checkbox mirroring the row's flag. The
     * confirm step stores the short name instead.
     */
    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter(List<Entity_User> datas) {
            super(R.layout.adapter_selectcom, datas);
        }

        protected void convert(BaseViewHolder baseViewHolder, Entity_User e) {
            baseViewHolder.setText(R.id.name, e.getDb_com().getCompanyname());
            if (e.isFlag()) {
                baseViewHolder.setChecked(R.id.checkBox, true);
            } else {
                baseViewHolder.setChecked(R.id.checkBox, false);
            }
        }
    }

    /**
     * Posts the chosen company id, the intent credentials and device details to the join endpoint,
     * with its own loading dialog. With a non-empty user list, the first user must pass
     * checkUserData before anything is saved. An empty list still saves the company and
     * credentials and opens ActivityIndex.
     */
    private void JoinComHttp(String comid, String companyname) {
        Dialog cosDialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("userpwd", password);
        params.put("insert", "1");
        // Role read from preferences under the key "moblieRole", defaulting to an empty string.
        params.put("mobilerole", SPUtils.getParam(mContext, "moblieRole", ""));
        params.put("deviceid", Utils.getPhoneImei(mContext));
        params.put("deviceName", Utils.getPhoneModle(this));
        params.put("system", Utils.getPhoneForAndroid(this));
        RequestCenter.requestRecommand(HttpConstants.JOINCOMPANY, params, new DisposeDataListener() {
            public void onSuccess(Object responseObj) {

                Entity_Response response = (Entity_Response) responseObj;
                if (response.getState().equals("true")) {
                    try {

                        String data = (String) response.getData();
                        Type type = new TypeToken<List<Db_User>>() {
                        }.getType();
                        List<Db_User> listUser = new Gson().fromJson(data, type);

                        if (listUser.size() != 0) {
                            //关闭动画
                            DialogFactory.dialogDismiss(mContext, cosDialog);
                            //检查用户是否可用
                            if (checkUserData(listUser.get(0), cosDialog)) {
                                //保存用户登录信息
                                saveList(listUser);
                                // Stores the short name and id chosen on this screen, the
                                // credentials, and the full Db_Com of the row at currentPos.
                                SPUtils.setParam(mContext, "comname", companyname);
                                SPUtils.setParam(mContext, "comid", comid);
                                SPUtils.setParam(mContext, "username", username);
                                SPUtils.setParam(mContext, "mobile", mobile);
                                SPUtils.setCompanyInFo(mContext, list.get(currentPos).getDb_com());
                                //登录完成后清空数据库
                                dataBaseOpenHelper.clearDatabase(mContext, comid);
                                DialogFactory.dialogDismiss(mContext, cosDialog);
                                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                            }
                        } else {

                            SPUtils.setParam(mContext, "comname", companyname);
                            SPUtils.setParam(mContext, "comid", comid);
                            SPUtils.setParam(mContext, "username", username);
                            SPUtils.setParam(mContext, "mobile", mobile);
                            SPUtils.setCompanyInFo(mContext, list.get(currentPos).getDb_com());
                            //登录完成后清空数据库
                            dataBaseOpenHelper.clearDatabase(mContext, comid);
                            DialogFactory.dialogDismiss(mContext, cosDialog);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                        }
                        // Reached on every success path, including when checkUserData refused the
                        // user.
                        DialogFactory.dialogDismiss(mContext, cosDialog);
                    } catch (Exception e) {
                        System.out.println(e.toString());
                        showErrorView(cosDialog);
                    }
                } else {
                    showFalseView(response.getMsg(), cosDialog);
                }
            }

            public void onFailure(Object reasonObj) {
                showErrorView(cosDialog);
            }
        });
    }

    /**
     * 用户判断
     *
     * @return 是否允许登录
     */
    private boolean checkUserData(Db_User user, Dialog dialog) {
        // Returns false only when the user is outside the exempt cases and the deviceid field is
        // exactly "1". A null user or any other deviceid passes.
        if (user != null) {
            Utils.getPhoneImei(mContext);

            boolean flag = false;
            // Linear scan of TongYong.kfzArray for the user's mobile number.
            for (int i = 0; i < TongYong.kfzArray.length; i++) {
                if (TongYong.kfzArray[i].equals(user.getMobile())) {
                    flag = true;
                    break;
                }
            }
            //开发者账号、指定手机号及角色3不受设备禁用限制
            if ((!flag) && (!user.getMobile().equals("13800000000")) && (!user.getRole().equals("3"))) {
                if ((!TextUtil.isEmpty(user.getDeviceid()))) {
                    if (user.getDeviceid().equals("1")) {
                        DialogFactory.dialogDismiss(mContext, dialog);
                        DialogFactory.showDialog(mContext, "禁止登陆");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 保存用户信息
     *
     * @param list 用户列表
     */
    private void saveList(final List<Db_User> list) {
        // The work runs in a Runnable passed to AppThreadManager. It inserts every returned user
        // through db_xsOrderDao, then stores the first user's id and record in preferences.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                db_xsOrderDao.insertUser(list);
                if (list.size() != 0) {
                    //保存用户ID
                    Db_User user = list.get(0);
                    SPUtils.setParam(mContext, "userid", user.getUserid().toString());
                    //保存该用户
                    SPUtils.setUserInFo(mContext, user);
                }
            }
        });

    }
}
