/*
 * Shows the signed-in user's profile page: the name, mobile number and a set of entry rows whose
 * visibility depends on the cached user's role, department ids, salesperson flag and mobile
 * number. The lifecycle hooks read the user that SPUtils has saved and fill the views.
 * Pull-to-refresh asks the host ActivityIndex to reload the company and calls getUserByUserid,
 * whose callback saves the fetched user locally and in preferences and then redraws through
 * setDataToList. One onClick routes every row click to a screen, to the menu dialog or to the
 * update prompt.
 */
package com.pelreren.pelreren.fileIndex;

import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchMineBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.guanliyuan.ActivityGlyIndex;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.serviceinfo.LoopToData;
import com.pelreren.pelreren.shorder.ActivityBaoXiao;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.ActivityWork;
import com.pelreren.pelreren.work.cpgl.ActivityChanPin;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PatchMine extends BaseFragment<PatchMineBinding> implements View.OnClickListener{
    private String comname;
    /**
     * Starts empty, so a fenbu click does nothing until initData or setDataToList has copied
     * department ids from a user.
     */
    private String deptids = "";
    private String username;
    private String mobile;
    private String headimg;

    /**
     * Reused by the menu dialog, and cleared before each refill so entries don't pile up over
     * repeated clicks.
     */
    private ArrayList<Edialog> list = new ArrayList<Edialog>();
    private Dialog_List dialog_list;
    private Edialog edialog = null;
    /**
     * Entries of the dialog opened from kfzLayout, in display order; the dialog listener acts only
     * on a name equal to the last entry's literal.
     */
    private String[] moreArray = new String[]{"\u5ba2\u6237\u670d\u52a1", "\u6295\u8bc9\u4e0e\u5efa\u8bae",
            "\u610f\u89c1\u53cd\u9988", "\u6570\u636e\u5e93"};

    @Override
    public void initView() {
        setingRefre();
    }
    /**
     * Configures the pull-to-refresh layout; a refresh reloads company and user data.
     */
    private void setingRefre() {
        // Load-more and overscroll are switched off, so the layout serves only as pull-to-refresh.
        vb.refrelayout.setEnableLoadMore(false);
        vb.refrelayout.setEnableAutoLoadMore(false);
        vb.refrelayout.setEnableOverScrollDrag(false);
        vb.refrelayout.setEnableOverScrollBounce(false);

        // The spinner stops only when showErrorView, showFalseView or setDataToList calls
        // finishRefresh.
        vb.refrelayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((ActivityIndex) getActivity()).getComById();
                getUserByUserid();
            }
        });
    }

    @Override
    public void initClick() {
        // Each call registers this fragment as the click handler for one row, and all of them land
        // in onClick.
        RxView.clicks(vb.userInfoLayout, this);
        RxView.clicks(vb.kfzLayout, this);
        RxView.clicks(vb.expense, this);
        RxView.clicks(vb.clientLayout,this);
        RxView.clicks(vb.orderLayout,this);
        RxView.clicks(vb.text12, this);
        RxView.clicks(vb.workLayout, this);
        RxView.clicks(vb.fenbuLayout, this);
        RxView.clicks(vb.adminLayout, this);
        RxView.clicks(vb.productLayout,this);
        RxView.clicks(vb.holidayLayout,this);
        // Built once here and refilled by the kfzLayout branch of onClick on every open.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String ID, String name) {
                // Matches the same literal as the fourth moreArray entry; picking any other entry
                // does nothing.
                if (name.equals("\u6570\u636e\u5e93")) {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityShuJuBiao.class);
                }
            }
        });
    }

        @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cached user on every resume, so values saved while the fragment was hidden
        // show up again, and setDataToList reapplies row visibility.
        Db_User db_user = SPUtils.getUserInFo(mContext);
        if (db_user != null) {
            headimg = db_user.getHeadimg();
            username = db_user.getUsername();
            mobile = db_user.getMobile();
        }
        setDataToList();
    }

    @Override
    public void initData() {
        Db_User db_user = SPUtils.getUserInFo(mContext);
        // Local comname shadows the field; it is read from the "comname" preference and goes into
        // the mobile view, while the mobile number goes into the title view.
        String comname = SPUtils.getParam(mContext,"comname","");
        if (db_user != null) {
            headimg = db_user.getHeadimg();
            username = db_user.getUsername();
            mobile = db_user.getMobile();
        }
        // Glide crops the avatar to a circle; when there is no cached user, headimg keeps its
        // earlier value, which is null on first load.
        Glide.with(mContext).load(headimg).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(vb.headimg);
        vb.userName.setText(username);
        vb.mobile.setText(comname);
        vb.title.setText(mobile);

        // Work row appears for any role except "6"; initData only ever shows it, and hiding
        // happens only in setDataToList.
        if(db_user != null && !db_user.getRole().equals("6")){
            vb.workLayout.setVisibility(View.VISIBLE);
        }

        // Admin row is shown only for roles "2" and "3".
        if(db_user != null && (db_user.getRole().equals("2") || db_user.getRole().equals("3"))){
            vb.adminLayout.setVisibility(View.VISIBLE);
        }

        // For these five fixed mobile numbers, the kfz, admin and work rows are shown whatever the
        // role; setDataToList does not repeat this check when it sets the work row.
        if(mobile != null && (mobile.equals("13800000001")||mobile.equals("13800000002")||mobile.equals("13800000003")
                ||mobile.equals("13800000004")||mobile.equals("13800000005"))){
            vb.kfzLayout.setVisibility(View.VISIBLE);
            vb.adminLayout.setVisibility(View.VISIBLE);
            vb.workLayout.setVisibility(View.VISIBLE);
        }

        // Also caches deptids for the fenbu click, which passes them on to ActivityOrderByFb.
        if (db_user != null && !TextUtil.isEmpty(db_user.getDeptids())) {
            deptids = db_user.getDeptids();
            vb.fenbuLayout.setVisibility(View.VISIBLE);
        }else {
            vb.fenbuLayout.setVisibility(View.GONE);
        }

        // Client and order rows need isywy to be exactly "1"; an empty value or any other value
        // hides both.
        if(db_user != null && !TextUtil.isEmpty(db_user.getIsywy()) && db_user.getIsywy().equals("1")){
            vb.clientLayout.setVisibility(View.VISIBLE);
            vb.orderLayout.setVisibility(View.VISIBLE);
        }else {
            vb.clientLayout.setVisibility(View.GONE);
            vb.orderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onClick(View view) {
        if (vb.kfzLayout == view) {
            // Rebuilds the list from moreArray with a new Edialog per entry, so each dialog item
            // is a distinct object.
            list.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                list.add(edialog);
            }
            dialog_list.dialogInit(list);
        } else if (vb.userInfoLayout == view) {
        } else if (vb.text12 == view) {
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivitySetting.class);
        } else if (vb.workLayout == view) {
            // Update state is read from public fields of the host ActivityIndex at click time.
            ActivityIndex activityIndex = (ActivityIndex) getActivity();
            boolean shengji = activityIndex.shengji;
            String downurl = activityIndex.downurl;
            String androidversion = activityIndex.androidversion;
            String content = activityIndex.content;
            boolean isload = activityIndex.isload;
            String update_type = activityIndex.update_type;
            // Any update_type other than "1" opens ActivityWork at once. With "1": if shengji is
            // true, the update prompt shows; if shengji is false and isload is true, a
            // download-in-progress dialog shows; if both are false, ActivityWork opens.
            if (!update_type.equals("1")) {
                ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityWork.class);
            } else {//forced update: block entry until the new version is installed
                if (shengji) {
                    // Integer.parseInt throws NumberFormatException if androidversion is not a
                    // plain integer.
                    activityIndex.showUpdatePrompt(downurl, Integer.parseInt(androidversion), content);
                } else {
                    if (isload) {
                        DialogFactory.showDialog(mContext, "\u65b0\u7248\u672c\u6b63\u5728\u4e0b\u8f7d,\u8bf7\u66f4\u65b0\u5b8c\u6210\u540e\u64cd\u4f5c");
                    } else {
                        ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityWork.class);
                    }
                }
            }
        } else if (vb.fenbuLayout == view) {
            if (!TextUtil.isEmpty(deptids)) {
                HashMap map = new HashMap<>();
                map.put("deptids", deptids);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByFb.class, map);
            }
        } else if(vb.productLayout == view){
            Db_User ur = SPUtils.getUserInFo(mContext);
            // The dialog shows only when all three permission id lists are empty; one non-empty
            // list is enough to open ActivityChanPin with src "cpzx".
            if(TextUtil.isEmpty(ur.getAttrids()) && TextUtil.isEmpty(ur.getSeriesids()) && TextUtil.isEmpty(ur.getCategoryids())){//no product sales permission set
                DialogFactory.showDialog(mContext,"\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\u8bbe\u7f6e\u4ea7\u54c1\u9500\u552e\u6743\u9650");
            }else {
                HashMap map = new HashMap<>();
                map.put("src", "cpzx");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityChanPin.class, map);
            }
        } else if (vb.adminLayout == view) {
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityGlyIndex.class);
        } else if (vb.expense == view) {
            // Opens the expense list for the current user: src "mybaoxiao" and the fragment's
            // userid under "ids".
            HashMap map = new HashMap<>();
            map.put("src", "mybaoxiao");
            map.put("ids", userid);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBaoXiao.class, map);
        } else if (vb.orderLayout == view) {
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityOrderByMy.class);
        } else if (vb.clientLayout==view) {
            Db_User ur = SPUtils.getUserInFo(mContext);
            // Wraps the cached user in an Entity_User and hands it to ActivityKeHuByMy under the
            // key "data".
            Entity_User entity_user = new Entity_User();
            entity_user.setDb_user(ur);
            HashMap map = new HashMap<>();
            map.put("data", entity_user);
            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuByMy.class, map);
        }else if(vb.holidayLayout==view){
            ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityHoliday.class);
        }
    }

    /**
     * Loads the current user from the server, falling back to the local copy.
     */
    private void getUserByUserid() {
        // The table 2 record supplies the newest known update time, sent as maxtc; "0" is used
        // when no record or time exists.
        Db_BenDi dbb = db_xsOrderDao.findMcTime(2);
        String MaxTimeUser = "0";
        if (dbb != null && !TextUtil.isEmpty(dbb.getUptimetc())) {
            MaxTimeUser = dbb.getUptimetc();
        }
        // The where clause puts comid and userid inside quotes and limits the result to one row.
        String where = "where companyid = '" + comid + "' and id = '" + userid + "' limit 1";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        // Table id "2" agrees with findMcTime(2) above and with the 2 passed to getWhereDataByMap.
        params.put("tableid", "2");
        params.put("whereStr", where);
        params.put("maxtc", MaxTimeUser);
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void ErroResult(String errorMsg) {
                showErrorView();
            }

            @Override
            public void StateFalseResult(String msgStr) {
                showFalseView(msgStr);
            }

            @Override
            public void resultToList(boolean isEnd, List dataLists) {
                // When isEnd is true, the first returned row is taken as the user. When it is
                // false, the copy already stored under userid is used instead, and a non-zero
                // acttype on it is also written back to the server as "0".
                if (isEnd) {
                    if (dataLists != null && dataLists.size() > 0) {
                        Db_User db_userList = (Db_User) dataLists.get(0);
                        // An acttype that is present and not "0" clears local tables before the
                        // user is saved.
                        if (!TextUtil.isEmpty(db_userList.getActtype()) && !db_userList.getActtype().equals("0")) {
                            checkUserActType(db_userList.getActtype());
                        }
                        // Saves to the local database first, then to preferences, so later
                        // onResume and setDataToList calls read the new values.
                        db_xsOrderDao.insertUser(db_userList);
                        username = db_userList.getUsername();
                        mobile = db_userList.getMobile();
                        SPUtils.setParam(mContext, "username", db_userList.getUsername());
                        SPUtils.setParam(mContext, "userid", db_userList.getUserid().toString());
                        SPUtils.setUserInFo(mContext, db_userList);
                        setDataToList();
                    }
                } else {
                    Db_User db_userList = db_xsOrderDao.findUserById(userid);
                    if (!TextUtil.isEmpty(db_userList.getActtype()) && !db_userList.getActtype().equals("0")) {
                        checkUserActType(db_userList.getActtype());
                        // After clearing, resets the server's acttype to "0"; on success the whole
                        // load runs again through getUserByUserid.
                        upDataActType(db_userList.getUserid()+"","0");
                    }
                    username = db_userList.getUsername();
                    mobile = db_userList.getMobile();
                    SPUtils.setParam(mContext, "username", db_userList.getUsername());
                    SPUtils.setParam(mContext, "userid", db_userList.getUserid().toString());
                    SPUtils.setUserInFo(mContext, db_userList);
                    setDataToList();
                }
            }

            /**
             * Writes the user's acttype back to the server, then reloads the user.
             **/
            private void  upDataActType(String id, String str) {
                String xiahua = getString(R.string.xiahua);
                String douhao = getString(R.string.douhao);
                // Builds the detail as id, separator, "acttype", separator, value; for id 12 and
                // value "0" that is 12, the separator, acttype, the separator, 0.
                String detailData = id+xiahua+"acttype"+xiahua+str;
                RequestParams params = new RequestParams();
                // The company id is sent as "0" here, unlike the fetch, which sends comid.
                params.put("comid", "0");
                params.put("currentuserid", id);
                params.put("currentusername", username);
                params.put("detail", detailData);
                params.put("tableid", "2");
                params.put("flag", "1");
                params.put("mark", "nandroid(" + version + ")");
                RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object responseObj) {
                        Entity_Response response = (Entity_Response) responseObj;
                        // Only the literal state "true" counts as success; any other state shows
                        // the server's message and ends the refresh.
                        if (response.getState().equals("true")) {
                            getUserByUserid();
                        } else {
                            showFalseView(response.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showErrorView();
                    }
                });
            }

            /**
             * Clears local tables according to the user's acttype.
             **/
            private void checkUserActType(String actType) {
                // acttype "1" maps to type 100, "6" to 50 and "1000" to 2; any other value is
                // parsed as the type itself, so "7" gives 7, and a non-numeric value throws
                // NumberFormatException.
                int type = 0;
                switch (actType) {
                    case "1":
                        type = 100;
                        // Every branch sets the LoopToData flag before clearing tables for the
                        // mapped type within comid.
                        LoopToData.getInstance().setFlag(true);
                        dataBaseOpenHelper.clearTableByType(db_xsOrderDao, type, comid);
                        break;
                    case "6":
                        type = 50;
                        LoopToData.getInstance().setFlag(true);
                        dataBaseOpenHelper.clearTableByType(db_xsOrderDao, type, comid);
                        break;
                    case "1000":
                        type = 2;
                        LoopToData.getInstance().setFlag(true);
                        dataBaseOpenHelper.clearTableByType(db_xsOrderDao, type, comid);
                        break;
                    default:
                        type = Integer.parseInt(actType);
                        LoopToData.getInstance().setFlag(true);
                        dataBaseOpenHelper.clearTableByType(db_xsOrderDao, type, comid);
                        break;
                }
            }
        });
    }
    /**
     * Ends the refresh and shows a network error toast.*/
    public void showErrorView() {
        // Both steps run on the UI thread, so this is safe to call from the network callbacks.
        mContext.runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            Toast.makeText(mContext,"\u4eb2\uff0c\u60a8\u7684\u7f51\u7edc\u4e0d\u4f73!",Toast.LENGTH_LONG).show();
        });
    }
    /**
     * Ends the refresh and shows the server's message.*/
    public void showFalseView(String msg) {
        mContext.runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            DialogFactory.showDialog(mContext, msg);
        });
    }
    /**Refreshes the user info shown on the page.*/
    private void setDataToList() {
        // finishRefresh runs first, so the spinner stops even when no cached user exists and the
        // method returns early.
        mContext.runOnUiThread(() -> {
            vb.refrelayout.finishRefresh();
            vb.userName.setText(username);
            vb.title.setText(mobile);
            Db_User db_user = SPUtils.getUserInFo(mContext);
            // Without a cached user, name and mobile are still written but row visibility is left
            // as it was.
            if (db_user == null) {
                return;
            }
            if (!TextUtil.isEmpty(db_user.getDeptids())) {
                deptids = db_user.getDeptids();
                vb.fenbuLayout.setVisibility(View.VISIBLE);
            }else {
                vb.fenbuLayout.setVisibility(View.GONE);
            }
            // Unlike initData, this both shows and hides rows: role "6" hides the work row.
            if(!db_user.getRole().equals("6")){
                vb.workLayout.setVisibility(View.VISIBLE);
            }else {
                vb.workLayout.setVisibility(View.GONE);
            }
            if(!TextUtil.isEmpty(db_user.getIsywy()) &&  db_user.getIsywy().equals("1")){
                vb.clientLayout.setVisibility(View.VISIBLE);
                vb.orderLayout.setVisibility(View.VISIBLE);
            }else {
                vb.clientLayout.setVisibility(View.GONE);
                vb.orderLayout.setVisibility(View.GONE);
            }
        });
    }

}
