/*
 * Shows the companies a user belongs to, lets them pick one, and joins that company on the server
 * before opening the main screen. initData reads the user list, mobile, password and username from
 * the intent extras, builds a comma-separated id string, and loads the matching company records
 * into the list that backs the adapter, with the first one preselected. Row taps move the selected
 * flag, and the confirm button finds the flagged row, records its index in currentPos, asks for
 * phone-state and storage permissions if needed, then calls JoinComHttp. On success the returned
 * user is checked and saved in the background, the chosen company is written to preferences, and
 * the main screen opens.
 */
package com.pelreren.pelreren.filelogin;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitySelectcomBinding;
import com.pelreren.pelreren.databinding.AdapterSelectcomBinding;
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
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActivitySelectCom extends BaseActivity<ActivitySelectcomBinding> implements View.OnClickListener {
    /**
     * Comma-separated company ids gathered from the extras; for example, users with comid 4 and 7
     * give "4,7,", which initData trims to "4,7".
     */
    private String comids = "";
    private String password = "";
    private String username = "";
    private String mobile = "";
    /**
     * Backs the adapter. At most one entry should carry the selected flag, which is set by the
     * company load and by row taps.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    private Adapter adapter = null;
    /**
     * Index of the row chosen on confirm. JoinComHttp reads list.get(currentPos) to store its
     * company record, so it must be set before that request returns.
     */
    private int currentPos = 0;


    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
    }

    @Override
    public void initData() {

        // The adapter holds this same list, so later clear and add calls on list followed by
        // notifyDataSetChanged refresh the rows.
        adapter = new Adapter(mContext, list);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_v_divider));
        vb.recy.addItemDecoration(decoration);
        vb.recy.setLayoutManager(new LinearLayoutManager(mContext));
        vb.recy.setAdapter(adapter);
        vb.recy.setNestedScrollingEnabled(false);
        vb.title.titleName.setText("选择公司");
        vb.title.save.setText("确定");
        vb.title.save.setVisibility(View.VISIBLE);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Assumes the "data" extra is present whenever extras exist. Each user's comid is
            // appended with a trailing comma.
            List<Db_User> data = (List<Db_User>) extras.getSerializable("data");
            for (Db_User user : data) {
                comids += user.getComid() + ",";
            }
            mobile = extras.getString("mobile");
            password = extras.getString("password");
            username = extras.getString("username");
        }

        // The create-company entry is only shown when the mobile number appears in
        // TongYong.kfzArray.
        if (Arrays.stream(TongYong.kfzArray).anyMatch(mobile::equals)) {
            vb.text1.setVisibility(View.VISIBLE);
        } else {
            vb.text1.setVisibility(View.GONE);
        }

        // Drops the trailing comma before the id string goes into the server query. With no users
        // nothing is loaded and the list stays empty.
        if (!TextUtil.isEmpty(comids)) {
            comids = comids.substring(0, comids.length() - 1);
            getComPanyData();
        }

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Unflags only the first flagged row, which keeps a single selection as long as at
                // most one row was flagged before, then flags the tapped row and redraws every
                // row.
                for (Entity_User data : list) {
                    if (data.isFlag()) {
                        data.setFlag(false);
                        break;
                    }
                }
                list.get(position).setFlag(true);
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * adapter
     */
    private class Adapter extends BaseAdapter<AdapterSelectcomBinding, Entity_User> {
        public Adapter(Activity mContext, List<Entity_User> mDatas) {
            super(mContext, mDatas);
        }

        @Override
        public void convert(AdapterSelectcomBinding binding, Entity_User data, int position) {

            // Each row shows the full company name and a checkbox that mirrors the entry's flag;
            // the selection itself lives in the entry, not the checkbox.
            binding.name.setText(data.getDb_com().getCompanyname());
            if (data.isFlag()) {
                binding.checkBox.setChecked(true);
            } else {
                binding.checkBox.setChecked(false);
            }
        }
    }

    /**
     * Queries table 15 for the company records whose ids are in comids, using a where clause built
     * from that string, and shows a loading dialog until the answer is handled.
     */
    private void getComPanyData() {
        Dialog dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
        String whereStr = "where id in (" + comids + ")";
        RequestParams params = new RequestParams();
        params.put("comid", "0");
        params.put("dcount", "1");
        params.put("tableid", "15");
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        RequestCenter.requestRecommand(params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                // The server's state field is compared as the string "true"; any other value shows
                // its message through showFalseView.
                Entity_Response db_response = (Entity_Response) reasonObj;
                if ((db_response.getState()).equals("true")) {
                    try {
                        String detail = (String) db_response.getData();
                        final Type data3 = new TypeToken<Entity_Data<List<Db_Com>>>() {
                        }.getType();
                        // The data field is a JSON string wrapping the company list in its detail.
                        // Parse errors fall to the catch and show the error view.
                        Entity_Data<List<Db_Com>> allDateEntity3 = new Gson().fromJson(detail, data3);
                        final List<Db_Com> chain = allDateEntity3.getDetail();
                        if (chain.size() != 0) {
                            list.clear();
                            for (int i = 0; i < chain.size(); i++) {
                                Db_Com data = chain.get(i);
                                Entity_User bill = new Entity_User();
                                bill.setDb_com(data);
                                // The first company is preselected, so confirming without a tap
                                // joins index 0.
                                if (i == 0) {
                                    bill.setFlag(true);
                                } else {
                                    bill.setFlag(false);
                                }
                                list.add(bill);
                            }
                            vb.layout1.setVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            DialogFactory.dialogDismiss(mContext, dialog);
                        } else {
                            // An empty result still reveals layout1 but leaves the earlier list
                            // contents in place.
                            vb.layout1.setVisibility(View.VISIBLE);
                            DialogFactory.dialogDismiss(mContext, dialog);
                        }
                    } catch (Exception e) {
                        System.out.println((e).toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(db_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.text1 == v) {
            HashMap<String, String> map = new HashMap<>();
            map.put("password", password);
            map.put("mobile", mobile);
            map.put("username", username);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCreatCom.class, map);
        } else if (vb.text2 == v) {
            // Browsing all companies is refused once the list holds more than 90 entries.
            if (list.size() > 90) {
                DialogFactory.showDialog(mContext, "大于最大可加入条数,请联系开发者!");
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("password", password);
            map.put("mobile", mobile);
            map.put("username", username);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityAllCom.class, map);
        } else if (vb.title.save == v) {
            String comid = "";
            String companyname = "";
            // Takes the first flagged row. With no flag, comid stays empty and a prompt is shown
            // instead of a request. Only the id and short name are passed on, while currentPos
            // lets the success handler fetch the full record.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isFlag()) {
                    currentPos = i;
                    comid = comid + list.get(i).getDb_com().getId();
                    companyname = companyname + list.get(i).getDb_com().getComshortname();
                    break;
                }
            }
            if (TextUtil.isEmpty(comid)) {
                DialogFactory.showDialog(mContext, "请选择公司");
                return;
            }
            // Permissions are requested only when either one is missing. JoinComHttp runs in
            // onGranted only when all were granted, and in onDenied in every case, so the join
            // goes ahead after a refusal as well.
            if (!XXPermissions.isGranted(mContext, (Permission.READ_PHONE_STATE)) || !XXPermissions.isGranted(mContext, (Permission.Group.STORAGE))) {
                //申请电话状态和存储权限
                String finalComid = comid;
                String finalCompanyname = companyname;
                XXPermissions.with(this)
                        .permission(Permission.READ_PHONE_STATE)
                        .permission(Permission.Group.STORAGE)
                        .request(new OnPermissionCallback() {

                            // 请求权限成功
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    JoinComHttp(finalComid, finalCompanyname);
                                }
                            }

                            // 请求权限失败
                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                JoinComHttp(finalComid, finalCompanyname);
                            }
                        });
            } else {
                JoinComHttp(comid, companyname);
            }
        }
    }

    /**
     * 加入公司
     */
    private void JoinComHttp(String comid, String companyname) {
        // Sends the chosen company id with the login details and device facts (IMEI from Utils,
        // stored mobile role, model, Android version) to the join endpoint, with insert fixed at
        // "0".
        Dialog dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("username", username);
        params.put("mobile", mobile);
        params.put("userpwd", password);
        params.put("insert", "0");
        params.put("deviceid", Utils.getPhoneImei(mContext));
        params.put("mobilerole", SPUtils.getParam(mContext, "moblieRole", ""));
        params.put("deviceName", Utils.getPhoneModle(this));
        params.put("system", Utils.getPhoneForAndroid(this));

        RequestCenter.requestRecommand(HttpConstants.JOINCOMPANY, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object reasonObj) {
                Entity_Response db_response = (Entity_Response) reasonObj;
                if ((db_response.getState()).equals("true")) {
                    try {
                        String detail = (String) db_response.getData();
                        final Type data1 = new TypeToken<List<Db_User>>() {
                        }.getType();
                        // Here the data field is a bare JSON array of users, unlike the wrapped
                        // form parsed in getComPanyData.
                        final List<Db_User> chain = new Gson().fromJson(detail, data1);
                        if (chain.size() != 0) {
                            // Only the first returned user is checked. When the check fails it has
                            // already closed the dialog and shown a message, so this handler just
                            // stops.
                            if (checkUserData(chain.get(0), dialog) == false) {
                                return;
                            }
                            // saveList runs on another thread, so the preference writes below and
                            // the move to the main screen can happen before the users are stored.
                            saveList(chain);
                            SPUtils.setParam(mContext, "comname", companyname);
                            SPUtils.setParam(mContext, "comid", comid);
                            SPUtils.setParam(mContext, "username", username);
                            SPUtils.setParam(mContext, "mobile", mobile);
                            // Stores the full company record of the row picked on confirm, read
                            // through currentPos.
                            SPUtils.setCompanyInFo(mContext, list.get(currentPos).getDb_com());
                            // Clears local database data tied to the new company id before the
                            // main screen opens.
                            dataBaseOpenHelper.clearDatabase(mContext, comid);
                            DialogFactory.dialogDismiss(mContext, dialog);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                        } else {
                            // With no user returned, the same preferences are written and the main
                            // screen opens, without the device check or the local user save.
                            SPUtils.setParam(mContext, "comname", companyname);
                            SPUtils.setParam(mContext, "comid", comid);
                            SPUtils.setParam(mContext, "username", username);
                            SPUtils.setParam(mContext, "mobile", mobile);
                            SPUtils.setCompanyInFo(mContext, list.get(currentPos).getDb_com());
                            dataBaseOpenHelper.clearDatabase(mContext, comid);
                            DialogFactory.dialogDismiss(mContext, dialog);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityIndex.class);
                        }
                    } catch (Exception e) {
                        System.out.println((e).toString());
                        showErrorView(dialog);
                    }
                } else {
                    showFalseView(db_response.getMsg(), dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }


    /**
     * 非开发者账号且非角色3、设备标识为"1"时禁止登陆
     */
    private boolean checkUserData(Db_User user, Dialog dialog) {
        // A null user passes. Otherwise login is blocked only when the mobile is neither in
        // TongYong.kfzArray nor the one fixed number below, the role is not "3", and the device id
        // equals "1".
        if (user != null) {
            String imei = Utils.getPhoneImei(mContext);
            boolean isKfz = false;
            String[] kfzArray = TongYong.kfzArray;
            for (int i = 0; i < kfzArray.length; i++) {
                if (kfzArray[i].equals(user.getMobile())) {
                    isKfz = true;
                    break;
                }
            }

            if (!isKfz&&!user.getMobile().equals("13000000000")) {
                if (!user.getRole().equals("3") && !TextUtil.isEmpty(user.getDeviceid()) && user.getDeviceid().equals("1")) {
                    DialogFactory.dialogDismiss(mContext, dialog);
                    DialogFactory.showDialog(mContext, "禁止登陆");
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 保存信息到本地
     */
    private void saveList(List<Db_User> list) {
        // Runs on AppThreadManager's worker. It inserts every returned user, then stores the first
        // one's user id as text and its details in preferences.
        AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        db_xsOrderDao.insertUser(list);
                        if (list.size() != 0) {
                            Db_User user = list.get(0);
                            SPUtils.setParam(mContext, "userid", user.getUserid() + "");
                            SPUtils.setUserInFo(mContext, user);
                        }
                    }
                }
        );
    }

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // Closes this screen when another part of the app posts LOGIN_SUCCESS.
        if (msg.code == MsgCode.LOGIN_SUCCESS) {
            mContext.finish();
        }
    }


}
