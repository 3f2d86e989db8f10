/*
 * Collects an amount and a reason from the user, works out who must approve the request, and posts
 * it to the server as a check record. initDate reads the entry mode from the intent extras
 * ("jiezhi", "jingfei" or anything else) and relabels the form. It then uses a worker thread to
 * load the current user, the leader and a sync timestamp from the local store, and fills the
 * approver fields state_shenhe, userids_shehe and touserids, fetching users over HTTP when the
 * store lacks them. onClick validates the form, builds a one-entry approval log and may refine the
 * approver fields before saveHttp sends everything. Replies come back as messages 200 or 404 on
 * handlerHolder, and handlerMessage hands 200 replies to saveBackInfo.
 */
package com.pelreren.pelreren.main.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_FeiYong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is both the click listener for the back and save views and the receiver of the
 * messages that the HTTP helpers post to handlerHolder.
 */
public class Activity_User_MyJieKuan extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;

    private TextView titleName;

    private TextView title1;
    private TextView title2;
    /**
     * Built in setListener with the argument "4". Picking an item saves straight away, without the
     * confirmation dialog that onClick shows.
     */
    private Dialog_List dialog_Listtitle;
    private EditText expenseTotal, expenseMark;
    private String src;
    /**
     * Scratch object, replaced for each entry while onClick fills listSelect2 with the three
     * expense types.
     */
    private Entity_Sign entity_Sign;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Context mContext = null;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Overwritten by the reply of both getIdsByRanklevel and getUserInFoByid, so it holds
     * whichever list arrived last.
     */
    private ArrayList<GeenDao_User> listuser = new ArrayList<>();
    private ArrayList<Entity_Sign> listSelect2 = new ArrayList<Entity_Sign>();

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies arriving after the screen is
     * gone.
     */
    private boolean ispay = true;

    private ArrayList<GeenDao_FeiYong> list2 = new ArrayList<GeenDao_FeiYong>();
    /**
     * Values sent by saveHttp. jinkuid and ftypeid are sent only in "jingfei" mode. usertime is
     * the updatetime filter for the user sync and is "0" when no timestamp is stored.
     */
    private String jinkuid, ftypeid = "", detail_shenhelog = "", expenseid, userids_shehe = "", touserids = "",usertime = "",fyupdatetime="";
    private String[] typeArray = new String[]{"销售费用", "管理费用", "财务费用"};//费用类型
    /**
     * Set to "99" (no leader), "102" (post 2), "100" (own rank 99), or to the leader's ranklevel.
     */
    private String state_shenhe = "";//审核等级
    /**
     * "0" for a normal save. saveBackInfo sets it to "1" when the user agrees to overwrite, and
     * the type-list pick resets it to "0".
     */
    private String isfugai = "0";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // view and inflater come from BaseActivity. Every later findViewById call looks inside
        // this inflated layout.
        view = inflater.inflate(R.layout.activity_expense_jiekuan, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);

        titleName = (TextView) view.findViewById(R.id.titleName);
        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
        expenseTotal = (EditText) view.findViewById(R.id.expenseTotal);
        expenseMark = (EditText) view.findViewById(R.id.expenseMark);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        expenseMark.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Shows the cursor only while the reason field has focus.
                if (hasFocus)//获得焦点
                {
                    expenseMark.setCursorVisible(true);
                } else//失去焦点
                {
                    expenseMark.setCursorVisible(false);
                }
            }
        });
        expenseTotal.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)//获得焦点
                {
                    expenseMark.setCursorVisible(true);
                } else//失去焦点
                {
                    expenseMark.setCursorVisible(false);
                }
            }
        });
        // The type list only appears in "jingfei" mode for users whose post list contains "2". The
        // chosen id is sent as ftype2.
        dialog_Listtitle = new Dialog_List(this, "4");
        dialog_Listtitle.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                ftypeid = id;
                // Reset so that a fresh pick never carries over an earlier overwrite confirmation.
                isfugai = "0";
                saveHttp();
            }
        });
        expenseTotal.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Limits the key listener to digits and '.', so the amount text can contain only those
        // characters.
        expenseTotal.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(expenseTotal, 2);
    }


    @Override
    protected void initDate() {
        // Must be created before any request starts, because every network callback posts its
        // result to this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();

        // The executor and the store helpers are created here, before the worker below uses them.
        executorService = Executors.newCachedThreadPool();
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        geenDao_companyUtils = new GeenDao_CompanyUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        // src picks the labels here and, later, the validation prompts in onClick and the
        // moneytype value in saveHttp.
        if (bundle != null) {
            src = bundle.getString("src");
            if (src.equals("jiezhi")) {
                titleName.setText("申请借支");
            } else if (src.equals("jingfei")) {
                // The id received here is sent as the ftype parameter in saveHttp.
                jinkuid = bundle.getString("jinkuid");
                titleName.setText("申请" + bundle.getString("name") + "经费");
                title2.setText("申请金额:");
                title1.setText("申请原因:");
                expenseMark.setHint("请填写申请原因");
            } else {
                titleName.setText("申请借支");
            }
        }
        mContext = this;

        // The store reads run on a pool thread. The approver fields are therefore filled some time
        // after the screen shows.
        executorService.execute(new Runnable() {//执行耗时操作
            @Override
            public void run() {
                geenDao_user = geenDao_userUtils.queryUserByUserId(UserData.UserId(mContext));
                // The user-info timestamp row is keyed by the numeric value of the userinfo string
                // resource.
                geenDao_usertime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                geenDao_commpany = geenDao_companyUtils.queryMeiziById(Long.parseLong(UserData.CompanyId(mContext)));
                // Falls back to "0" when there is no row or the stored time is empty, so the
                // server is asked for users from the start.
                if (geenDao_usertime != null) {
                    if (Utils.isEmpty(geenDao_usertime.getTime_update())) {
                        usertime = "0";
                    } else {
                        usertime = geenDao_usertime.getTime_update();
                    }
                } else {
                    usertime = "0";
                }
                // A user with no leader is approved by every rank "99" user. flag true makes
                // onClick keep these values unchanged.
                if (Utils.isEmpty(geenDao_user.getLeaderuserid())) {
                    flag = true;
                    state_shenhe = "99";
                    String userids = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                    // When no rank "99" users are stored locally, they are fetched;
                    // getIdsByRanklevel fills the approver fields in its callback.
                    if (Utils.isEmpty(userids)) {
                        getIdsByRanklevel("99");
                    } else {
                        // Example: stored ids "7,9" and own id "3" give userids_shehe "7,9" and
                        // touserids "3,7,9".
                        userids_shehe = userids;
                        touserids = geenDao_user.getUserid() + "," + userids;
                    }

                } else {
                    // With a leader, the leader alone is the approver. geenDao_user2 holds the
                    // leader's record, whose ranklevel onClick later uses as state_shenhe.
                    flag = false;
                    userids_shehe = geenDao_user.getLeaderuserid();
                    geenDao_user2 = geenDao_userUtils.queryUserByUserId(geenDao_user.getLeaderuserid());
                    // The leader is not cached, so it is fetched. If it is still missing when save
                    // is pressed, onClick asks again.
                    if (geenDao_user2 == null) {
                        getUserInFoByid(geenDao_user.getLeaderuserid());
                    }
                }

            }

        });
    }
    /**
     * Declared after initDate but assigned there; the worker thread and the callbacks share these
     * fields.
     */
    private ExecutorService executorService = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private GeenDao_Time geenDao_fytime = null;
    private GeenDao_Time geenDao_usertime = null;//用户更新时间
    private GeenDao_User geenDao_user = null;
    private GeenDao_User geenDao_user2 = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    /**
     * true when the current user has no leader. It tells onClick to skip the approver rules.
     */
    private boolean flag = false;
    private GeenDao_Commpany geenDao_commpany = null;

    @SuppressLint("SimpleDateFormat")
    private String getCurrentTime() {
        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    @Override
    public void onClick(View v) {
        // Back finishes the screen without setting a result.
        if (v == back) {
            finish();
        } else if (v == save) {
            // Both fields must be non-empty. Only the wording of the prompts depends on src; the
            // fallback branch repeats the "jiezhi" prompts.
            if (src.equals("jiezhi")) {
                if (Utils.isEmpty(expenseTotal.getText().toString())) {
                    DialogFactory.showDialog(Activity_User_MyJieKuan.this, "请输入借款金额");
                    return;
                } else if (Utils.isEmpty(expenseMark.getText().toString())) {
                    DialogFactory.showDialog(Activity_User_MyJieKuan.this, "请输入借款事由");
                    return;
                }
            } else if (src.equals("jingfei")) {
                if (Utils.isEmpty(expenseTotal.getText().toString())) {
                    DialogFactory.showDialog(Activity_User_MyJieKuan.this, "请输入申请金额");
                    return;
                } else if (Utils.isEmpty(expenseMark.getText().toString())) {
                    DialogFactory.showDialog(Activity_User_MyJieKuan.this, "请输入申请原因");
                    return;
                }
            } else {
                if (Utils.isEmpty(expenseTotal.getText().toString())) {
                    DialogFactory.showDialog(Activity_User_MyJieKuan.this, "请输入借款金额");
                    return;
                } else if (Utils.isEmpty(expenseMark.getText().toString())) {
                    DialogFactory.showDialog(Activity_User_MyJieKuan.this, "请输入借款事由");
                    return;
                }
            }
            // The approval log holds a single entry for the current user, with handle type "会计"
            // and type "0". It is serialized to a JSON array string and sent as detail_shenhelog.
            ArrayList<Entity_ShHeOrder_KuaiJi> list = new ArrayList<>();
            Entity_ShHeOrder_KuaiJi entity_shenHeOrder = new Entity_ShHeOrder_KuaiJi();
            entity_shenHeOrder.setUid(geenDao_user.getUserid());
            entity_shenHeOrder.setCdate(Utils.getCurrentTime());
            entity_shenHeOrder.setType("0");
            entity_shenHeOrder.setHandleType("会计");
            entity_shenHeOrder.setName(geenDao_user.getUsername());
            entity_shenHeOrder.setRanklevel(geenDao_user.getRanklevel());
            entity_shenHeOrder.setRankTitle("");
            list.add(entity_shenHeOrder);
            detail_shenhelog = new Gson().toJson(list);
            // Only users with a leader reach these rules. For users without one, the values set in
            // initDate are sent unchanged.
            if (!flag) {
                if (!Utils.isEmpty(geenDao_user.getPostid_ty())) {
                    boolean ty = false;
                    // postid_ty is a comma-separated list of post ids, and the loop stops at the
                    // first "2".
                    String[] postid_ty = Utils.strToArray(geenDao_user.getPostid_ty(), ",");
                    for (int i = 0; i < postid_ty.length; i++) {
                        if (postid_ty[i].equals("2")) {
                            ty = true;
                            break;
                        }
                    }
                    if (ty) {
                        // "jiezhi" by a post-2 user: state "102" with only the user's own id in
                        // touserids. The request then still goes through the rank check and the
                        // confirmation dialog.
                        if (src.equals("jiezhi")) {
                            state_shenhe = "102";
                            touserids = geenDao_user.getUserid();

                        } else if (src.equals("jingfei")) {

                            // "jingfei" by a post-2 user: the three types are offered, and the
                            // save happens from the list pick. The return skips the rank check and
                            // the confirmation.
                            listSelect2.clear();
                            for (int i = 0; i < typeArray.length; i++) {
                                entity_Sign = new Entity_Sign();
                                entity_Sign.setId(i + "");
                                entity_Sign.setName(typeArray[i]);
                                listSelect2.add(entity_Sign);
                            }
                            dialog_Listtitle.dialogInit(listSelect2);
                            state_shenhe = "102";
                            touserids = geenDao_user.getUserid();
                            return;
                        }
                    } else {
                        // The leader's record has not loaded yet. It is requested again and a
                        // network toast is shown, so the user must press save once more.
                        if (geenDao_user2 == null) {
                            getUserInFoByid(geenDao_user.getLeaderuserid());
                            DialogFactory.showToast(Activity_User_MyJieKuan.this, getResources().getString(R.string.internet_less));
                            return;
                        }
                        // Example: a leader with ranklevel "5" gives state_shenhe "5" and
                        // touserids "ownId,leaderId".
                        state_shenhe = geenDao_user2.getRanklevel();
                        touserids = geenDao_user.getUserid() + "," + geenDao_user.getLeaderuserid();
                    }
                } else {
                    if (geenDao_user2 == null) {
                        getUserInFoByid(geenDao_user.getLeaderuserid());
                        DialogFactory.showToast(Activity_User_MyJieKuan.this, getResources().getString(R.string.internet_less));
                        return;
                    }
                    state_shenhe = geenDao_user2.getRanklevel();
                    touserids = geenDao_user.getUserid() + "," + geenDao_user.getLeaderuserid();
                }
                // Rank "99" overrides both branches above: state becomes "100" and only the user's
                // own id is notified.
                if (geenDao_user.getRanklevel().equals("99")) {
                    state_shenhe = "100";
                    touserids = geenDao_user.getUserid();
                }
            }
            // Nothing is sent unless the user confirms. Cancel leaves the form as it is.
            Dialog_Center center = new Dialog_Center(Activity_User_MyJieKuan.this, "确定要保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Shows the loading dialog held in BaseActivity's dialog field; handlerMessage dismisses it on
     * 200 or 404. Each call creates a new XutilsHttpUtil tied to handlerHolder, which also lets
     * onDestroy stop the latest request.
     */
    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("directionid", UserData.UserId(this));
        params.addQueryStringParameter("directiontype", "1");
        params.addQueryStringParameter("isfugai", isfugai);
        params.addQueryStringParameter("acttype", "2");
        params.addQueryStringParameter("directionname", UserData.UserName(this));
        // The log and the reason text go in the request body. The remaining values go in the query
        // string.
        params.addBodyParameter("detail_shenhelog", detail_shenhelog);
        params.addQueryStringParameter("postids", "2");
        params.addBodyParameter("bak", expenseMark.getText().toString());
        params.addQueryStringParameter("money", expenseTotal.getText().toString());
        params.addQueryStringParameter("touserids", touserids);
        params.addQueryStringParameter("state_shenhe", state_shenhe);
        params.addQueryStringParameter("userids_shehe", userids_shehe);
        // "jingfei" requests carry moneytype "3" plus ftype and ftype2. Every other mode sends
        // moneytype "8" without them.
        if (src.equals("jingfei")) {
            params.addQueryStringParameter("ftype", jinkuid);
            params.addQueryStringParameter("ftype2", ftypeid);
            params.addQueryStringParameter("moneytype", "3");
        } else {
            params.addQueryStringParameter("moneytype", "8");
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Check&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" either offers to overwrite (when the message asks about an overwrite
     * save) or shows the message. On success, "jingfei" returns result code 4 with the reason, the
     * amount and the new id taken from "data"; other modes return code 0. A reply that cannot be
     * parsed shows a toast, and the screen stays open.
     */
    private void saveBackInfo(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            if (object.getString("state").equals("false")) {
                if (object.getString("msg").contains("是否覆盖保存")) {
                    Dialog_Center center = new Dialog_Center(Activity_User_MyJieKuan.this, object.getString("msg"));
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Sends the same form again with the overwrite flag. The approver
                            // fields are not recomputed.
                            isfugai = "1";
                            saveHttp();
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showToast(this, object.getString("msg"));
                }
                return;
            }
            if (src.equals("jingfei")) {
                Intent intent = new Intent();
                intent.putExtra("beizhu", expenseMark.getText().toString());
                intent.putExtra("jine", expenseTotal.getText().toString());
                intent.putExtra("jiekuanid", object.getString("data"));
                setResult(4, intent);
            } else {
                setResult(0, new Intent());
            }
            finish();

        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    /**
     * Only delegates; this screen starts no activity for a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @SuppressLint("SimpleDateFormat")
    public String getTime() {
        SimpleDateFormat simpleDateFormat
                = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Date date = new Date();
        return simpleDateFormat.format(date);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages, ignores any that arrive later through ispay, and stops the save
        // request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                // Sent by any of the three request paths on failure. It dismisses the loading
                // dialog if one exists, re-enables save and shows the network toast.
                case 404:
                    if (dialog != null) {
                        DialogFactory.dialogDismiss(Activity_User_MyJieKuan.this, dialog);
                    }
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_User_MyJieKuan.this, getResources().getString(R.string.internet_less));
                    break;
                // A successful save reply: the raw text in msg.obj goes to saveBackInfo.
                case 200:
                    DialogFactory.dialogDismiss(Activity_User_MyJieKuan.this, dialog);
                    saveBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Requests up to 1000 checked, non-hidden users of the given rank, changed since usertime. The
     * callback runs on an OkHttp thread, not the UI thread.
     */
    private void getIdsByRanklevel(String ranklevel) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("comid", UserData.CompanyId(this));
        params.put("ischeck", "1");
        params.put("ishide", "0");
        params.put("maxid", "1");
        params.put("fcount", "1000");
        params.put("type", "23");
        params.put("ranklevel", ranklevel);
        params.put("updatetime", usertime);
        String url = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&";
        OKHttpUtils.doPostRequest(this, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String str = response.body().string();
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.getString("state").equals("false")) {
                        DialogFactory.showToast(mContext, object.getString("msg"));
                        return;
                    } else {
                        Type listType = new TypeToken<List<GeenDao_User>>() {
                        }.getType();
                        // "data" carries the user array as the string "detail", together with the
                        // totals count and count_domino.
                        JSONObject data = object.getJSONObject("data");
                        listuser = new Gson().fromJson(data.getString("detail"), listType);
                        int count = data.getInt("count");
                        int count_domino = data.getInt("count_domino");
                        if (listuser.size() != 0) {
                            geenDao_userUtils.insertMultMeizi(listuser);
                        }
                        // When count exceeds count_domino, the approvers are the ids just
                        // received. Example: users 7 and 9 join as "7,9," and the trailing comma
                        // is then cut.
                        if (count > count_domino) {
                            dataOrderAll_dataBase.userInfoSave();
                            String userids = "";
                            for (int i = 0; i < listuser.size(); i++) {
                                userids += listuser.get(i).getUserid() + ",";
                            }
                            if (userids.endsWith(",")) {
                                userids = userids.substring(0, userids.length() - 1);
                            }
                            userids_shehe = userids;
                            touserids = geenDao_user.getUserid() + "," + userids;
                        } else {
                            // Otherwise the timestamp row is created or updated with the current
                            // time and saved, and the approvers are read back from the local
                            // store's rank "99" users.
                            if (geenDao_usertime != null) {
                                geenDao_usertime.setNow_time(Utils.getCurrentTime());
                            } else {
                                geenDao_usertime = new GeenDao_Time();
                                geenDao_usertime.setId(getResources().getString(R.string.userinfo));
                                geenDao_usertime.setNow_time(Utils.getCurrentTime());
                            }
                            if (listuser.size() != 0) {
                                // The last user's updatetime becomes the stored time, which the
                                // next sync sends as usertime.
                                geenDao_usertime.setTime_update(listuser.get(listuser.size() - 1).getUpdatetime());
                            }
                            geenDao_usertime.setTime_out_duominuo(Utils.getCurrentTime());
                            String userids = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                            touserids = geenDao_user.getUserid() + "," + userids;
                            userids_shehe = userids;
                            dataOrderAll_dataBase.saveTime(geenDao_usertime);
                        }
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    /**
     * Fetches user records for the given ids and stores all of them; the first one becomes
     * geenDao_user2, the leader used by onClick. Request failures post 404, while a malformed
     * reply is only printed.
     */
    private void getUserInFoByid(String userids) {
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        params.put("userids", userids);
        params.put("type", "100");
        String url = "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileByUserids&";
        OKHttpUtils.doPostRequest(this, url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                String str = response.body().string();
                try {
                    JSONObject object = new JSONObject(str);
                    if (object.getString("state").equals("false")) {
                        DialogFactory.showToast(mContext, object.getString("msg"));
                        return;
                    } else {
                        Type listType = new TypeToken<List<GeenDao_User>>() {
                        }.getType();
                        listuser = new Gson().fromJson(object.getString("data"), listType);
                        geenDao_userUtils.insertMultMeizi(listuser);
                        if (listuser.size() != 0) {
                            // If the reply list is empty, geenDao_user2 stays null and onClick
                            // will request the leader again.
                            geenDao_user2 = listuser.get(0);
                        }
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }
}
