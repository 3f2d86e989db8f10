/*
 * Lets the user adjust the balance of one account target and submit the change for review. The
 * target is a user, a client or a logistics record, chosen by the ftype extra "1", "2" or "3". On
 * start a background task reads the current user and reviewer ids from the local cache, then asks
 * the server for any pending review record and for the target's latest balance. Every HTTP
 * callback posts a code to handlerMessage, which updates the views on the main thread. Two text
 * watchers keep the adjustment amount and the after-adjustment balance consistent with the before
 * balance in qianmoney. Saving validates the form, builds a signed amount, review state and
 * recipient list, and posts them to Save_Check, retrying with an overwrite flag when the server
 * says a review is already in progress.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.entity.Entity_ShHeOrder_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_LogisticsInfoShuoMing;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ShenHe_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsShuoMingUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ShenHe_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账目调整
 */
public class Activity_ChangeZhangMu extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName;
    private TextView save;

    /**
     * Caption views whose text is set in getIntentData. jiediantype holds the chosen insertion
     * node, a date that may be followed by a time of day, and also acts as the clickable picker
     * that opens the date selector.
     */
    private TextView money_deal_text, money_leave_text, money_leave_after_text, jiedian_text,jiediantype,text1;
    /**
     * Read-only display of the before-adjustment balance, filled by setMoRenData once the target
     * record has been loaded.
     */
    private TextView money_leave;

    /**
     * Editable after-adjustment balance. afterTextWatcher derives the direction and the adjustment
     * amount from it, and changeWatcher rewrites it whenever the amount changes.
     */
    private EditText money_leave_after;
    private EditText edit1;
    /**
     * text shows the chosen direction, exactly "增加金额" or "减少金额". The dialog listener, both
     * watchers and the save path compare against these literal strings, so the wording must stay
     * identical in all of them and in moreArray.
     */
    private TextView text,util1, util2, util3, text7, text8, text9, text10, text11,titletype,titletype2;
    /**
     * Adjustment amount, entered without a sign; onClick adds a "-" prefix for a decrease when
     * building changemoney.
     */
    private TextView editShouFuKuanMoney;
    /**
     * layout shows the pending review record on message 22, layout4 is revealed once a usable
     * after-balance is typed, and layout6 is the row that opens the change log.
     */
    private LinearLayout layout6, layout, layout4;

    private XutilsHttpUtil xhu = null;
    /**
     * Copy of the ftype extra. Most branches compare it with "1" (user, 提成应付款), "2" (client) and
     * "3" (logistics, 代收应收款); any other value leaves the direction codes and the before balance
     * unset.
     */
    private String type = "";
    /**
     * Id of the target record, sent as userids, tyids or directionid depending on the request.
     */
    private String id = "";
    private String name;
    private String from;
    private String ftype;
    /**
     * Overwrite flag used by saveReceive. It becomes "1" after the user picks "覆盖保存", and
     * operateSaveReceiveData returns the new balance to the caller only while it is still "0".
     */
    private String fugai = "0";//0:不覆盖 1:覆盖
    private int state = 0;
    /**
     * Decides what a Dialog_List click means: 1 applies a direction choice, 2 appends a time of
     * day to the insertion node. It must be set before dialogInit, because the one dialog and its
     * single listener serve both pickers.
     */
    private int dialogType = 0;
    private Boolean isHaveYinHangYuE = true, isHaveAttach = isHaveYinHangYuE;
    /**
     * Before-adjustment balance as a string. Only setMoRenData sets it, after message 200 arrives,
     * so it is null until the target has loaded; afterTextWatcher checks for that before doing
     * arithmetic.
     */
    private String qianmoney;
    private double leavemoney;

    /**
     * Pending review records for this target, filled by getDaiShenHeOrder on a network thread and
     * read on message 22. Only the first entry is displayed.
     */
    private ArrayList<GeenDao_ShenHe_Order> listThem = new ArrayList<>();
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    /**
     * Incremental sync cursor for the target's cache table, read from the matching time row before
     * the fetch. It is "0" when no row or no timestamp is stored.
     */
    private String updatetime;


    private ListViewForScrollView listview;
    private ArrayList<GeenDao_User> list4 = new ArrayList<>();

    /**
     * Rebuilt by every saveReceive call before the request is sent.
     */
    private RequestParams params;

    private Dialog_List dialog_List;
    private GeenDao_User geenDao_user = null;
    /**
     * The logged-in user, read from the local cache on the background task. It supplies uid, name,
     * rank and leader id for the review log and the recipient list when saving.
     */
    private GeenDao_User geenDao_user2 = null;
    private GeenDao_User geenDao_leaderuser = null;
    private GeenDao_Commpany geenDao_commpany = null;

    private Dialog_List dialog_list;

    private ArrayList<GeenDao_Client> list10 = new ArrayList<>();
    private ArrayList<GeenDao_LogisticsInfoShuoMing> list11 = new ArrayList<>();

    private GeenDao_Client geenDao_client = null;
    private GeenDao_LogisticsInfoShuoMing geenDao_logisticsInfoShuoMing = null;

    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Items offered by the direction dialog; they must match the strings compared in the listener,
     * the watchers and onClick.
     */
    private String[] moreArray = {"增加金额", "减少金额"};
    /**
     * Times offered after a date other than today is picked, so the node becomes the start or the
     * end of that day.
     */
    private String[] moreTime = {"00:00:00", "23:59:59"};

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies still arriving after the screen closes are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Cached thread pool that runs the startup cache reads and the first requests off the main
     * thread.
     */
    private ExecutorService executorService = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_LogisticsShuoMingUtils geenDao_logisticsShuoMingUtils = null;
    private GeenDao_ShenHe_OrderUtils geenDao_shenHe_orderUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private TimeSelect timeSelect = null;

    private String moneytype;
    /**
     * Sync cursor for pending review records, taken from the time row keyed by
     * R.string.shenhedanju, or "0" when none is stored.
     */
    private String shenheupdatetime;
    private GeenDao_Time geenDao_shenhetime = null;
    /**
     * Signed amount posted as money: the typed value for an increase, the typed value with a "-"
     * prefix for a decrease.
     */
    private String changemoney;
    private String detail_shenhe;
    /**
     * JSON array holding a single log entry that describes the submitting user, built in onClick.
     */
    private String detail_shenhelog;
    /**
     * Review state sent with the save. It is "98" or "100" depending on type and direction, and
     * onClick forces it to "100" when the user's rank level is 99 or higher.
     */
    private String state_shenhe;
    /**
     * Target-kind and action codes chosen by type. They are set both in getIntentData, where
     * getDaiShenHeOrder uses them, and again in onClick before saving.
     */
    private String directiontype, acttype;
    private Entity_Work.Entity_TiaoZhang tzdshdetail;
    /**
     * userids_shenhe is written on a network callback thread and read on the main thread when
     * saving. touserids is the comma-separated list of the current user followed by the reviewers,
     * built in onClick.
     */
    private String userids_shenhe, touserids;//userids_shenhe:审核人员


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflated without a parent into the view field this class inherits.
        view = inflater.inflate(R.layout.activity_changezhangmu, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);

        money_deal_text = (TextView) findViewById(R.id.money_deal_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);
        jiedian_text = (TextView) findViewById(R.id.jiedian_text);
        jiediantype = (TextView) findViewById(R.id.jiediantype);
        text1 = (TextView) findViewById(R.id.text1);

        money_leave = (TextView) findViewById(R.id.money_leave);

        layout6 = (LinearLayout) findViewById(R.id.layout6);
        text = (TextView) findViewById(R.id.text);

        util1 = (TextView) findViewById(R.id.util1);
        util2 = (TextView) findViewById(R.id.util2);
        util3 = (TextView) findViewById(R.id.util3);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);
        text11 = (TextView) findViewById(R.id.text11);
        titletype = (TextView) findViewById(R.id.type);
        titletype2 = (TextView) findViewById(R.id.titletype);

        money_leave_after = (EditText) findViewById(R.id.money_leave_after);
        edit1 = (EditText) findViewById(R.id.edit1);
        editShouFuKuanMoney = (TextView) findViewById(R.id.edit_account);

        layout = (LinearLayout) findViewById(R.id.layout);
        layout4 = (LinearLayout) findViewById(R.id.layout4);

        util1.setVisibility(View.VISIBLE);
        util2.setVisibility(View.VISIBLE);
        util3.setVisibility(View.VISIBLE);
        layout6.setVisibility(View.VISIBLE);
        // The list view is looked up here; no adapter is attached to it in this class.
        listview = (ListViewForScrollView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        this.back.setOnClickListener(this);
        this.save.setOnClickListener(this);
        this.text.setOnClickListener(this);
        this.jiediantype.setOnClickListener(this);
        this.layout6.setOnClickListener(this);
        this.editShouFuKuanMoney.setOnFocusChangeListener(this);
        this.money_leave_after.setOnFocusChangeListener(this);
        this.edit1.setOnFocusChangeListener(this);
        this.text.setOnFocusChangeListener(this);
        this.jiediantype.setOnFocusChangeListener(this);
        // Keyboard input is limited to digits and a dot, and Utils.setPoint is applied with 2 to
        // match two-decimal amounts.
        money_leave_after.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(money_leave_after, 2);
        // Each watcher detaches the other in onTextChanged and reattaches it in afterTextChanged.
        // Editing one field therefore updates the other without its own change feeding back into
        // an endless loop.
        money_leave_after.addTextChangedListener(afterTextWatcher);
        editShouFuKuanMoney.addTextChangedListener(changeWatcher);
        editShouFuKuanMoney.setOnFocusChangeListener(this);
        money_leave_after.setOnFocusChangeListener(this);

        // A single Dialog_List serves both the direction choice and the time-of-day choice;
        // dialogType tells this listener which one was open.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String resultid, String resultdata) {
                if (dialogType == 1) {
                    text.setText(resultdata);

                    // If an amount is already entered, switching direction recomputes the
                    // after-balance from qianmoney. For example, a before balance of 100 with an
                    // amount of 30 gives 130 for an increase and 70 for a decrease.
                    if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                        if (text.getText().toString().equals("增加金额")) {
                            money_leave_after.setText(Utils.add(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
                        } else if (text.getText().toString().equals("减少金额")) {
                            money_leave_after.setText(Utils.sub(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
                        }
                    }

                    // Colour per type: type 1 shows an increase in red, types 2 and 3 show a
                    // decrease in red. afterTextWatcher repeats the same mapping, so both places
                    // must change together.
                    if (type.equals("1")) {
                        if (text.getText().toString().equals("增加金额")) {
                            text.setTextColor(getResources().getColor(R.color.red));
                        } else if (text.getText().toString().equals("减少金额")) {
                            text.setTextColor(getResources().getColor(R.color.black_light));
                        }
                    } else if (type.equals("2")) {
                        if (text.getText().toString().equals("增加金额")) {
                            text.setTextColor(getResources().getColor(R.color.black_light));
                        } else if (text.getText().toString().equals("减少金额")) {
                            text.setTextColor(getResources().getColor(R.color.red));
                        }
                    } else if (type.equals("3")) {
                        if (text.getText().toString().equals("增加金额")) {
                            text.setTextColor(getResources().getColor(R.color.black_light));
                        } else if (text.getText().toString().equals("减少金额")) {
                            text.setTextColor(getResources().getColor(R.color.red));
                        }
                    }
                } else if (dialogType == 2) {
                    // Appends the chosen time after a space to the date that timeListener has just
                    // written, giving a value such as the date followed by " 23:59:59".
                    jiediantype.append(" " + resultdata);
                }
            }
        });

        // Date picker for the insertion node; its result arrives through timeListener.
        timeSelect = new TimeSelect(Activity_ChangeZhangMu.this, "1", "请选择插入节点");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String text) {
                // Today's date is stored as a bare date. Any other date also opens the time
                // dialog, so either 00:00:00 or 23:59:59 gets appended.
                if (text.equals(Utils.getCurrentTime_YMD())) {
                    jiediantype.setText(text);
                } else {
                    jiediantype.setText(text);
                    //带弹出
                    dialogType = 2;
                    listSelect.clear();
                    for (int i = 0; i < moreTime.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreTime[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // Created before getIntentData runs, because getIntentData submits the startup task to
        // this pool.
        executorService = Executors.newCachedThreadPool();

        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);
        geenDao_clientUtils = new GeenDao_ClientUtils(this);
        geenDao_logisticsShuoMingUtils = new GeenDao_LogisticsShuoMingUtils(this);
        geenDao_shenHe_orderUtils = new GeenDao_ShenHe_OrderUtils(this);
        geenDao_companyUtils = new GeenDao_CompanyUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);

        // Must exist before any request is started, since every callback posts its result through
        // it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();

        // Initial direction text; setMoRenData sets it again once the balance arrives.
        if(type.equals("1")){
            text.setText("减少金额");
        }else if (type.equals("2") || type.equals("3")) {
            text.setText("增加金额");
        }

        Utils.setPricePoint(money_leave_after);
    }

    private void getIntentData() {
        // Without extras nothing is loaded: the form only receives its captions and no loading
        // dialog is shown.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            type = bundle.getString("ftype");
            name = bundle.getString("name");
            titleName.setText(name+" 账目调整");

            // Codes later sent as directiontype, acttype and moneytype. They must be known before
            // the background task calls getDaiShenHeOrder, which filters pending records by them.
            if(type.equals("1")){
                directiontype = "1";
                acttype = "1";
                moneytype = "5";
            }else if(type.equals("2")){//kehu
                directiontype = "2";
                acttype = "1";
                moneytype = "4";
            }else if(type.equals("3")){//wuliu
                directiontype = "5";
                acttype = "1";
                moneytype = "2";
            }

            // The loading dialog is dismissed by handlerMessage on whichever message arrives first
            // (404, 22 or 200), not only when the balance has loaded.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));

            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    //查询本地是否存在该公司信息
                    geenDao_commpany = geenDao_companyUtils.queryMeiziById(Long.parseLong(UserData.CompanyId(Activity_ChangeZhangMu.this)));

                    // Reviewer ids come from the user's own leader when leaderuserid parses to a
                    // positive number. Otherwise they come from the top-rank users that
                    // getUserByUserIds fetches. That request is asynchronous, so userids_shenhe
                    // can still be null when Save is tapped; onClick checks for this case.
                    geenDao_user2 = geenDao_userUtils.queryUserByUserId(UserData.UserId(Activity_ChangeZhangMu.this));
                    if(!Utils.isEmpty(geenDao_user2.getLeaderuserid()) && Integer.parseInt(geenDao_user2.getLeaderuserid()) > 0 ){
                        userids_shenhe = geenDao_user2.getLeaderuserid();
                    }else{
                        getUserByUserIds();
                    }

                    // A missing time row or an empty timestamp makes the pending-record request
                    // start from "0".
                    geenDao_shenhetime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.shenhedanju)));
                    if (geenDao_shenhetime == null || Utils.isEmpty(geenDao_shenhetime.getTime_update())) {
                        shenheupdatetime = "0";
                    } else {
                        shenheupdatetime = geenDao_shenhetime.getTime_update();
                    }
                    // The pending-record request and the target request below run concurrently, so
                    // their replies can reach handlerMessage in either order.
                    getDaiShenHeOrder();

                    // Each type reads the sync time from its own cache row (userinfo, kehuinfo or
                    // wuliubiandong) and then fetches the target through the matching loader.
                    if (type.equals("1")) {
                        GeenDao_Time geenDao_userTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
                        if (geenDao_userTime == null || Utils.isEmpty(geenDao_userTime.getTime_update())) {
                            updatetime = "0";
                        } else {
                            updatetime = geenDao_userTime.getTime_update();
                        }
                        getDataHttp();
                    } else if (type.equals("2")) {
                        GeenDao_Time geenDao_userTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kehuinfo)));
                        if (geenDao_userTime == null || Utils.isEmpty(geenDao_userTime.getTime_update())) {
                            updatetime = "0";
                        } else {
                            updatetime = geenDao_userTime.getTime_update();
                        }
                        getClientDataByIds();
                    } else if (type.equals("3")) {
                        GeenDao_Time geenDao_userTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliubiandong)));
                        if (geenDao_userTime == null || Utils.isEmpty(geenDao_userTime.getTime_update())) {
                            updatetime = "0";
                        } else {
                            updatetime = geenDao_userTime.getTime_update();
                        }
                        getWuliuDataByIds();
                    }
                }
            });

            // The target's name is also shown in the type header.
            titletype.setText(name);
        }

        money_deal_text.setText("调整金额");
        money_leave_text.setText("调整前金额");
        money_leave_after_text.setText("调整后金额");
        editShouFuKuanMoney.setHint("请输入调整金额");
        money_leave_after.setHint("请输入调整后金额");
        jiedian_text.setText("插入节点");
        jiediantype.setHint("请选择插入节点");
        text1.setText("摘要");
        edit1.setHint("请填写摘要");
    }

    //获取审核人员
    private void getUserByUserIds() {
        // Asks for this company's users at rank level 99, starting from maxid 1, with at most 1000
        // per batch.
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("updatetime", updatetime);
        params.put("comid", UserData.CompanyId(this));
        params.put("ranklevel", "99");//是否为最高领导级别 99：最高级别
        params.put("ischeck", "1");
        params.put("ishide", "0");
        params.put("maxid", "1");
        params.put("fcount", "1000");
        params.put("type", "100");

        // Callbacks run on OkHttp's thread. A failure posts 404, but a success posts no message,
        // so this request never closes the loading dialog itself.
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A response body can be read only once, so it is copied into a string before
                // parsing.
                String result = response.body().string();
                try {
                    JSONObject backData = new JSONObject(result);
                    String state = backData.getString("state");
                    if (state.equals("false")) {
                        String msg = backData.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_ChangeZhangMu.this, msg);
                            }
                        });
                        return;
                    }

                    JSONObject jsonObject = backData.getJSONObject("data");

                    //解析
                    Type listetype = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    Gson gson = new Gson();
                    ArrayList<GeenDao_User> entitylist = gson.fromJson(jsonObject.getString("detail"), listetype);
                    // Fetched users are written to the local cache before the ids are chosen.
                    if (entitylist.size() != 0) {
                        //加入数据库
                        geenDao_userUtils.insertMultMeizi(entitylist);
                    }

                    int count = jsonObject.getInt("count");
                    int count_domino = jsonObject.getInt("count_domino");


                    // When count is larger than count_domino, the ids are taken from this reply.
                    // Otherwise they come from the local cache, which already includes the rows
                    // just inserted. For example, users 7 and 9 build "7,9,", and the trailing
                    // comma is cut to give "7,9".
                    if (count > count_domino) {
                        if (entitylist.size() != 0) {
                            String userids = "";
                            for (int i = 0; i < entitylist.size(); i++) {
                                userids += entitylist.get(i).getUserid() + ",";
                            }
                            if (userids.contains(",")) {
                                if (userids.endsWith(",")) {
                                    userids = userids.substring(0, userids.length() - 1);
                                }
                            }
                            userids_shenhe = userids;
                        }
                    } else {
                        userids_shenhe = geenDao_userUtils.queryUserIdsByUserRanklevel("99");
                    }

                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    //获取物流账目表数据
    private void getWuliuDataByIds() {
        // Requests the logistics detail rows for the target id that changed since updatetime, at
        // most 1000 per batch.
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("comid", UserData.CompanyId(this));
        params.put("maxid", "1");
        params.put("fcount", "1000");
        params.put("tyids", id);
        params.put("updatetime", updatetime);
        params.put("ischeck", "1");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Logisticsdetail_com&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject backData = new JSONObject(result);
                    String state = backData.getString("state");
                    if (state.equals("false")) {
                        String msg = backData.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_ChangeZhangMu.this, msg);
                            }
                        });
                        return;
                    }

                    JSONObject jsonObject = backData.getJSONObject("data");

                    //解析
                    Type listetype = new TypeToken<List<GeenDao_LogisticsInfoShuoMing>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // list11 is replaced by this batch, and the batch is written to the cache
                    // before the count check.
                    list11 = gson.fromJson(jsonObject.getString("detail"), listetype);

                    int count = jsonObject.getInt("count");
                    int count_domino = jsonObject.getInt("count_domino");

                    //加入数据库
                    geenDao_logisticsShuoMingUtils.insertMultMeizi(list11);

                    // If count exceeds count_domino, a full logistics cache refresh is started and
                    // the record is taken from this reply. Otherwise the sync time is advanced and
                    // the record is re-read from the local cache, which also finds rows stored by
                    // earlier syncs.
                    if (count > count_domino) {
                        dataOrderAll_dataBase.wuliuBiandongnfoSave();
                        if (list11.size() != 0) {
                            geenDao_logisticsInfoShuoMing = list11.get(0);
                        }
                    } else {

                        //保存更新时间
                        saveClientTimer3("1");

                        list11 = geenDao_logisticsShuoMingUtils.getLogisticsInfoByData(id);

                        if (list11.size() != 0) {
                            geenDao_logisticsInfoShuoMing = list11.get(0);
                        }
                    }

                    // Message 200 tells the main thread to show the before balance through
                    // setMoRenData.
                    Message message = handlerHolder.obtainMessage();
                    message.what = 200;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }


            //保存物流变动更新时间
            private void saveClientTimer3(String type) {
                GeenDao_Time geenDao_clientTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.wuliubiandong)));
                if (geenDao_clientTime == null) {
                    geenDao_clientTime = new GeenDao_Time();
                    // A new row is keyed by the same resource id as the lookup above, so later
                    // reads in getIntentData find it.
                    geenDao_clientTime.setId(getResources().getString(R.string.wuliubiandong));
                    geenDao_clientTime.setComid(UserData.CompanyId(Activity_ChangeZhangMu.this));
                }
                geenDao_clientTime.setNow_time(Utils.getCurrentTime());
                if (list11.size() != 0) {
                    geenDao_clientTime.setTime_update(list11.get(list11.size() - 1).getUpdatetime());
                }
                geenDao_clientTime.setTime_out_duominuo(Utils.getCurrentTime());
                dataOrderAll_dataBase.saveTime(geenDao_clientTime);

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        }
        //日志
        else if (v == layout6) {
            // Opens the change log for this target, passing the type as src together with the id
            // and name.
            Utils.hideInput(Activity_ChangeZhangMu.this, layout6);
            Intent intent = new Intent();
            intent.setClass(Activity_ChangeZhangMu.this, Activity_ChangeMoneyLog.class);
            intent.putExtra("src", type);
            intent.putExtra("id", id);
            intent.putExtra("name", name);
            startActivity(intent);

        } else if (v == this.text) {
            // Hides the keyboard and clears field focus before the dialog opens, so no field keeps
            // editing underneath it.
            Utils.hideInput(Activity_ChangeZhangMu.this, jiediantype);
            //让EditText失去焦点
            clearFocusAllEdit();

            // dialogType is set before dialogInit so the shared listener applies the click as a
            // direction choice.
            dialogType = 1;
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }

            dialog_list.dialogInit(listSelect);
        } else if (v == save) {
            Utils.hideInput(Activity_ChangeZhangMu.this, jiediantype);
            //让EditText失去焦点
            clearFocusAllEdit();

            // Checks run in this order: amount present, amount not zero, insertion node chosen,
            // summary filled. The first failure shows a dialog and stops the save.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                DialogFactory.showDialog(Activity_ChangeZhangMu.this, "请输入调整金额");
                return;
            }
            if (Double.parseDouble(editShouFuKuanMoney.getText().toString().trim()) == 0) {
                DialogFactory.showDialog(Activity_ChangeZhangMu.this, "调整金额不能为0");
                return;
            }
            if (Utils.isEmpty(jiediantype.getText().toString())) {
                DialogFactory.showDialog(Activity_ChangeZhangMu.this, "请选择插入节点");
                return;
            }
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showDialog(Activity_ChangeZhangMu.this, "请填写备注摘要");
                return;
            }
            // Sign and review state depend on the direction. For type 1, an increase keeps the
            // typed amount with state 98, and a decrease adds a "-" prefix with state 100; types 2
            // and 3 swap the states. For example, a decrease of 20 gives changemoney "-20".
            if (text.getText().toString().equals("增加金额")) {
                changemoney = editShouFuKuanMoney.getText().toString().trim();
                if (type.equals("2") || type.equals("3")) {
                    state_shenhe = "100";
                } else if (type.equals("1")) {
                    state_shenhe = "98";
                }
            } else if (text.getText().toString().equals("减少金额")) {
                changemoney = "-" + editShouFuKuanMoney.getText().toString().trim();
                if (type.equals("2") || type.equals("3")) {
                    state_shenhe = "98";
                } else if (type.equals("1")) {
                    state_shenhe = "100";
                }
            }
            // The codes are assigned again so the save always carries the values for the current
            // type.
            if(type.equals("1")){
                directiontype = "1";
                acttype = "1";
                moneytype = "5";
            }else if(type.equals("2")){//kehu
                directiontype = "2";
                acttype = "1";
                moneytype = "4";
            }else if(type.equals("3")){//wuliu
                directiontype = "5";
                acttype = "1";
                moneytype = "2";
            }

            // Builds a one-entry review log for the submitter, with type "0", role 会计, name and
            // rank, and serialises it with Gson into detail_shenhelog.
            ArrayList<Entity_ShHeOrder_KuaiJi> list = new ArrayList<>();

            Entity_ShHeOrder_KuaiJi entity_shHeOrder_kuaiJi = new Entity_ShHeOrder_KuaiJi();
            entity_shHeOrder_kuaiJi.setUid(geenDao_user2.getUserid());
            entity_shHeOrder_kuaiJi.setCdate(Utils.getCurrentTime());
            entity_shHeOrder_kuaiJi.setType("0");
            entity_shHeOrder_kuaiJi.setHandleType("会计");
            entity_shHeOrder_kuaiJi.setName(geenDao_user2.getUsername());
            entity_shHeOrder_kuaiJi.setRanklevel(geenDao_user2.getRanklevel());
            entity_shHeOrder_kuaiJi.setRankid(geenDao_user2.getRankid());
            list.add(entity_shHeOrder_kuaiJi);
            detail_shenhelog = new Gson().toJson(list);

            // Recipients: a user with rank level 99 or above bypasses review, getting state 100
            // and being the only recipient. Otherwise the user is followed by their leader or by
            // the fetched top-rank ids; for example, user 5 with leader 8 gives "5,8".
            if(type.equals("1")){
                if(!Utils.isEmpty(geenDao_user2.getRanklevel()) && Integer.parseInt(geenDao_user2.getRanklevel()) >= 99){
                    // 99为当前公司的 领导
                    state_shenhe = "100";
                    touserids = geenDao_user2.getUserid();
                }else if(!Utils.isEmpty(geenDao_user2.getLeaderuserid()) && Integer.parseInt(geenDao_user2.getLeaderuserid()) > 0){
                    touserids = geenDao_user2.getUserid()+","+geenDao_user2.getLeaderuserid();
                }else{
                    // userids_shenhe is filled asynchronously by getUserByUserIds, so the save is
                    // refused until that reply has arrived.
                    if (userids_shenhe == null) {
                        DialogFactory.showDialog(Activity_ChangeZhangMu.this, "未获取到审核人员，请稍后再试");
                        return;
                    }
                    touserids = geenDao_user2.getUserid()+","+userids_shenhe;
                }
            }else if(type.equals("2") || type.equals("3")){
                if(!Utils.isEmpty(geenDao_user2.getRanklevel()) && Integer.parseInt(geenDao_user2.getRanklevel()) >= 99){
                    // 99为当前公司的 领导
                    state_shenhe = "100";
                    touserids = geenDao_user2.getUserid();
                }else if(!Utils.isEmpty(geenDao_user2.getLeaderuserid()) && Integer.parseInt(geenDao_user2.getLeaderuserid()) > 0){
                    touserids = geenDao_user2.getUserid()+","+geenDao_user2.getLeaderuserid();
                }else{
                    if (userids_shenhe == null) {
                        DialogFactory.showDialog(Activity_ChangeZhangMu.this, "未获取到审核人员，请稍后再试");
                        return;
                    }
                    touserids = geenDao_user2.getUserid()+","+userids_shenhe;
                }
            }
            // Nothing is sent until the user confirms. ok then shows the saving dialog and submits
            // with the overwrite flag set to "0".
            Dialog_Center dialog_center = new Dialog_Center(Activity_ChangeZhangMu.this, "确定要保存吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    dialog = DialogFactory.loadDialogBlack(Activity_ChangeZhangMu.this, getString(R.string.isSaveing));
                    // Resets the shared flag in case operateSaveReceiveData left it at "1".
                    fugai = "0";
                    saveZhangMuTiaoZheng(fugai);
                }

                @Override
                public void cancel() {
                }
            });
        } else if (v == jiediantype) {
            Utils.hideInput(Activity_ChangeZhangMu.this, jiediantype);
            //让EditText失去焦点
            clearFocusAllEdit();

            // Opens the date picker; the chosen value reaches jiediantype through timeListener.
            timeSelect.getTime();
        }
    }

    /**
     * Loads the user record for type 1 by its id; the reply is parsed in backDataInfo on the
     * callback thread.
     */
    private void getDataHttp() {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("updatetime", updatetime);
        params.put("comid", UserData.CompanyId(this));
        params.put("userids", id);

        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Get_UserByUserids&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();

                backDataInfo(result);
            }
        });
    }

    /**
     * Parses a user reply: caches the rows, picks geenDao_user with the same count versus
     * count_domino rule as the other loaders, then posts 200. A reply with state "false" only
     * shows a toast and posts nothing.
     */
    private void backDataInfo(String result) {
        try {
            JSONObject backData = new JSONObject(result);
            String state = backData.getString("state");
            if (state.equals("false")) {
                String msg = backData.getString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogFactory.showToast(Activity_ChangeZhangMu.this, msg);
                    }
                });
                return;
            }

            JSONObject jsonObject = backData.getJSONObject("data");

            //解析
            Type listetype = new TypeToken<List<GeenDao_User>>() {
            }.getType();
            Gson gson = new Gson();
            // list4 also feeds saveUserTimer, which takes its last row's updatetime as the new
            // cursor.
            list4 = gson.fromJson(jsonObject.getString("detail"), listetype);
            if (list4.size() != 0) {
                //加入数据库
                geenDao_userUtils.insertMultMeizi(list4);
            }

            int count = jsonObject.getInt("count");
            int count_domino = jsonObject.getInt("count_domino");

            // A larger count means the full user cache refresh is started and this reply's first
            // row is used. Otherwise the cursor is saved and the user is re-read from the cache by
            // id.
            if (count > count_domino) {
                if (list4.size() != 0) {
                    geenDao_user = list4.get(0);
                }
                dataOrderAll_dataBase.userInfoSave();
            } else {
                //保存更新时间
                saveUserTimer("1");

                // The cast expects the helper to hand back an ArrayList.
                ArrayList<GeenDao_User> list3 = (ArrayList<GeenDao_User>) geenDao_userUtils.queryUserByUserIds(id);
                if (list3.size() != 0) {
                    geenDao_user = list3.get(0);
                }
            }

            Message message = handlerHolder.obtainMessage();
            message.what = 200;
            handlerHolder.sendMessage(message);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //保存人员更新时间
    private void saveUserTimer(String type) {
        GeenDao_Time geenDao_userTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.userinfo)));
        if (geenDao_userTime == null) {
            geenDao_userTime = new GeenDao_Time();
            geenDao_userTime.setId(getResources().getString(R.string.userinfo));
            geenDao_userTime.setComid(UserData.CompanyId(Activity_ChangeZhangMu.this));
        }
        geenDao_userTime.setNow_time(Utils.getCurrentTime());
        if (type.equals("1")) {
            if (list4.size() != 0) {
                geenDao_userTime.setTime_update(list4.get(list4.size() - 1).getUpdatetime());
            }
            geenDao_userTime.setTime_out_duominuo(Utils.getCurrentTime());
        }
        dataOrderAll_dataBase.saveTime(geenDao_userTime);
    }

    //对象调账
    private void saveReceive(String fugai) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_ChangeZhangMu.this, handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_ChangeZhangMu.this));
        params.addQueryStringParameter("tyid", id);
        // money is the after balance minus the before balance, and balance is the new total. For
        // example, before 100 and after 80 send money -20 and balance 80.
        params.addQueryStringParameter("money", Utils.sub(money_leave_after.getText().toString().trim(), qianmoney));//类型金额是变化数值
        params.addQueryStringParameter("balance", money_leave_after.getText().toString().trim());//总金额，比如：客户总欠款money_qimo_last
        params.addQueryStringParameter("fugai", fugai);
        // A type parameter is added only when type equals one of these keys; for any other value
        // the request is sent without one.
        if (type.equals("ziti")) {
            params.addQueryStringParameter("type", "1");
        } else if (type.equals("caigou")) {
            params.addQueryStringParameter("type", "0");
        } else if (type.equals("daishou")) {
            params.addQueryStringParameter("type", "2");
        } else if (type.equals("xiaojinku")) {
            params.addQueryStringParameter("type", "3");
        } else if (type.equals("yunfeiyuejie")) {
            params.addQueryStringParameter("type", "7");
        } else if (type.equals("jiekuan")) {
            params.addQueryStringParameter("type", "8");
        } else if (type.equals("xianfu")) {
            params.addQueryStringParameter("type", "6");
        }

        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_Moneydzd_Check&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    //对象调账 返回信息
    private void operateSaveReceiveData(String result) {
        // A failure whose message contains "正在审核" offers an overwrite that resubmits with fugai
        // "1". Any other failure just shows the message as a toast.
        try {
            JSONObject backData = new JSONObject(result);
            String state = backData.getString("state");
            if (state.equals("false")) {
                if (backData.getString("msg").contains("正在审核")) {
                    Dialog_TiaoCenter dialog_center = new Dialog_TiaoCenter(Activity_ChangeZhangMu.this, backData.getString("msg"));
                    dialog_center.setCancelstr("取消");
                    dialog_center.setOkstr("覆盖保存");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            fugai = "1";
                            saveReceive(fugai);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showToast(Activity_ChangeZhangMu.this, backData.getString("msg"));
                }
                return;
            }
            // On a first save the new balance goes back to the caller with result code 1; after an
            // overwrite no result is set here.
            if (fugai.equals("0")) {
                Intent intent = new Intent();
                intent.putExtra("money", money_leave_after.getText().toString().trim());
                setResult(1, intent);
            }
            // For yunfeiyuejie the result is replaced by an empty intent, so the caller gets code
            // 1 without the money extra.
            if (type.equals("yunfeiyuejie")) {
                setResult(1, new Intent());
            }
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on the main thread for every posted code. Each code dismisses the loading dialog and
     * re-enables save before the switch, and after onDestroy ispay is false, so nothing is touched
     * at all.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            save.setClickable(true);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(Activity_ChangeZhangMu.this, getResources().getString(R.string.internet_less));
                    break;

                case 203:
                    operateSaveReceiveData(msg.obj.toString());
                    break;

                // Shows only the first pending record. The operator name comes from the session
                // when the creator is the current user, then from the cached user, then from the
                // first entry of the record's review log.
                case 22:
                    if (listThem != null) {
                        if (listThem.size() != 0) {
                            layout.setVisibility(View.VISIBLE);
                            GeenDao_ShenHe_Order geenDao_shenHe_order = listThem.get(0);
                            if (geenDao_shenHe_order.getCreateid().equals(UserData.UserId(Activity_ChangeZhangMu.this))) {
                                text7.setText("操作人:" + UserData.UserName(Activity_ChangeZhangMu.this));
                            } else {
                                GeenDao_User geenDao_user = geenDao_userUtils.queryUserByUserId(geenDao_shenHe_order.getCreateid());
                                if (geenDao_user != null) {
                                    text7.setText("操作人:" + geenDao_user.getUsername());
                                } else {
                                    //解析
                                    if (!Utils.isEmpty(geenDao_shenHe_order.getDetail_shenhelog())) {
                                        Type listetype = new TypeToken<List<Entity_Notice.Entity_ShenHeLog>>() {
                                        }.getType();
                                        Gson gson = new Gson();
                                        ArrayList<Entity_Notice.Entity_ShenHeLog> list1 = gson.fromJson(geenDao_shenHe_order.getDetail_shenhelog(), listetype);
                                        if (list1.size() != 0) {
                                            Entity_Notice.Entity_ShenHeLog entity_shenHeLog = list1.get(0);
                                            text7.setText("操作人:" + entity_shenHeLog.getName());
                                        }
                                    }
                                }
                            }
                            text8.setText(geenDao_shenHe_order.getCreatedate());
                            text9.setText("操作金额:" + geenDao_shenHe_order.getMoney() + "元");
                            text10.setText("插入节点:" + geenDao_shenHe_order.getDatetime_insert());
                            text11.setText("摘要:" + geenDao_shenHe_order.getBak());


                        }
                    }
                    break;

                // Target record has loaded, so the before balance can be displayed.
                case 200:
                    setMoRenData();
                    break;
            }
        }
    }

    //显示调整前金额
    private void setMoRenData() {
        if (type.equals("1")) {
            titletype2.setText("提成应付款:");
            text.setText("减少金额");
            // The number is turned into a string with + "" because the Utils arithmetic and
            // getStringByFolat take strings.
            qianmoney = geenDao_user.getMoney_qimo_last() + "";//期末金额
            money_leave.setText(Utils.getStringByFolat(geenDao_user.getMoney_qimo_last() + ""));
        } else if (type.equals("2")) {//kehu
            titletype2.setText("客户欠款应收款:");
            text.setText("增加金额");
            qianmoney = geenDao_client.getMoney_qimo_last() + "";//期末金额
            money_leave.setText(Utils.getStringByFolat(geenDao_client.getMoney_qimo_last() + ""));
        } else if (type.equals("3")) {//wuliu
            titletype2.setText("代收应收款:");
            text.setText("增加金额");
            qianmoney = geenDao_logisticsInfoShuoMing.getMoney_balance_agencyprice() + "";
            money_leave.setText(Utils.getStringByFolat(geenDao_logisticsInfoShuoMing.getMoney_balance_agencyprice() + ""));
        }
    }

    //在调整后金额做操作
    private TextWatcher afterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detaches changeWatcher before the new text settles, so setting the amount below does
            // not write back into this field.
            editShouFuKuanMoney.removeTextChangedListener(changeWatcher);

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A value containing a minus sign is ignored apart from reattaching changeWatcher.
            if (money_leave_after.getText().toString().contains("-")) {
                editShouFuKuanMoney.addTextChangedListener(changeWatcher);
                return;
            } else {
                // Nothing is derived until the before balance is known and the field holds
                // something other than empty or a lone "-".
                if (qianmoney != null && !Utils.isEmpty(money_leave_after.getText().toString().trim()) && !money_leave_after.getText().toString().trim().equals("-")) {
                    // layout4 becomes visible the first time a usable after-balance is entered and
                    // is not hidden again here.
                    layout4.setVisibility(View.VISIBLE);
                    if (Double.parseDouble(qianmoney) > Double.parseDouble(money_leave_after.getText().toString().trim())) {
                        text.setText("减少金额");
                        editShouFuKuanMoney.setText(Utils.sub(qianmoney, money_leave_after.getText().toString().trim()));
                    } else {
                        text.setText("增加金额");
                        editShouFuKuanMoney.setText(Utils.sub(money_leave_after.getText().toString().trim(), qianmoney));
                    }
                    // For type 1 an increase is shown in red; for types 2 and 3 a decrease is shown
                    // in red. This matches the colouring done when the direction is picked from the
                    // dialog.
                    if (type.equals("1")) {
                        if (text.getText().toString().equals("增加金额")) {
                            text.setTextColor(getResources().getColor(R.color.red));
                        } else if (text.getText().toString().equals("减少金额")) {
                            text.setTextColor(getResources().getColor(R.color.black_light));
                        }
                    } else if (type.equals("2") || type.equals("3")) {
                        if (text.getText().toString().equals("增加金额")) {
                            text.setTextColor(getResources().getColor(R.color.black_light));
                        } else if (text.getText().toString().equals("减少金额")) {
                            text.setTextColor(getResources().getColor(R.color.red));
                        }
                    }
                }
                // Reattached on every path, so the amount field keeps driving the balance
                // afterwards.
                editShouFuKuanMoney.addTextChangedListener(changeWatcher);

            }
        }
    };

    //在调整金额做操作
    private TextWatcher changeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detaches afterTextWatcher so the balance written below does not recompute the amount
            // in turn.
            money_leave_after.removeTextChangedListener(afterTextWatcher);

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (text.getText().toString().equals("增加金额")) {
                money_leave_after.setText(Utils.add(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
            } else if (text.getText().toString().equals("减少金额")) {
                money_leave_after.setText(Utils.sub(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
            }
            // Reattached even when no direction matched, so the balance field keeps its watcher.
            money_leave_after.addTextChangedListener(afterTextWatcher);
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            money_leave_after.setCursorVisible(true);
            editShouFuKuanMoney.setCursorVisible(true);
            edit1.setCursorVisible(true);
            text.setCursorVisible(true);
        } else {
            money_leave_after.setCursorVisible(false);
            editShouFuKuanMoney.setCursorVisible(false);
            edit1.setCursorVisible(false);
            text.setCursorVisible(false);
        }
    }

    //清空所有的Edit焦点
    private void clearFocusAllEdit() {
        editShouFuKuanMoney.clearFocus();
        money_leave_after.clearFocus();
        edit1.clearFocus();

        money_leave_after.setCursorVisible(false);
        editShouFuKuanMoney.setCursorVisible(false);
        edit1.setCursorVisible(false);
    }

    //获取客户数据
    private void getClientDataByIds() {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("comid", UserData.CompanyId(this));
        params.put("ishasaddress", "100");
        params.put("maxid", "1");
        params.put("fcount", "1000");
        params.put("ishide", "100");
        params.put("islaokehu", "100");
        params.put("tyids", id);
        params.put("updatetime", updatetime);
        params.put("ischeck", "2");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Kehu&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject backData = new JSONObject(result);
                    String state = backData.getString("state");
                    if (state.equals("false")) {
                        String msg = backData.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_ChangeZhangMu.this, msg);
                            }
                        });
                        return;
                    }

                    JSONObject jsonObject = backData.getJSONObject("data");

                    //解析
                    Type listetype = new TypeToken<List<GeenDao_Client>>() {
                    }.getType();
                    Gson gson = new Gson();
                    // list10 is replaced by this batch, which is cached together with a Gson
                    // instance before the count check.
                    list10 = gson.fromJson(jsonObject.getString("detail"), listetype);

                    int count = jsonObject.getInt("count");
                    int count_domino = jsonObject.getInt("count_domino");

                    //加入数据库
                    geenDao_clientUtils.insertMultMeizi(list10, new Gson());

                    // A larger count starts the full client cache refresh and uses this reply's
                    // first row. Otherwise the cursor is saved and the client is re-read from the
                    // cache.
                    if (count > count_domino) {
                        dataOrderAll_dataBase.kehuInfoSave();

                        if (list10.size() != 0) {
                            geenDao_client = list10.get(0);
                        }
                    } else {
                        //保存更新时间
                        saveClientTimer2("1");
                        // The cache query may come back null, so the client is set only when the
                        // list is present and not empty.
                        list10 = geenDao_clientUtils.queryMeiziByIds(id);
                        if (list10 != null && list10.size() != 0) {
                            geenDao_client = list10.get(0);
                        }
                    }

                    Message message = handlerHolder.obtainMessage();
                    message.what = 200;
                    handlerHolder.sendMessage(message);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }

            //保存客户更新时间
            private void saveClientTimer2(String type) {
                GeenDao_Time geenDao_clientTime = geenDao_timeUtils.queryMeiziById(Long.parseLong(getResources().getString(R.string.kehuinfo)));
                if (geenDao_clientTime == null) {
                    geenDao_clientTime = new GeenDao_Time();
                    geenDao_clientTime.setId(getResources().getString(R.string.kehuinfo));
                    geenDao_clientTime.setComid(UserData.CompanyId(Activity_ChangeZhangMu.this));
                }
                geenDao_clientTime.setNow_time(Utils.getCurrentTime());
                if (type.equals("1")) {
                    if (list10.size() != 0) {
                        geenDao_clientTime.setTime_update(list10.get(list10.size() - 1).getUpdatetime());
                    }
                    geenDao_clientTime.setTime_out_duominuo(Utils.getCurrentTime());
                }
                dataOrderAll_dataBase.saveTime(geenDao_clientTime);

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束加载
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //保存账目调整
    private void saveZhangMuTiaoZheng(String fugai) {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("comid", UserData.CompanyId(this));
        // The insertion node is sent as shown: a date, optionally followed by a space and a time.
        params.put("datetime_insert", jiediantype.getText().toString());
        params.put("money", changemoney);
        params.put("isfugai", fugai);
        params.put("postids", "2");
        params.put("detail_shenhelog", detail_shenhelog);
        params.put("directiontype", directiontype);
        params.put("acttype", acttype);
        params.put("bak", edit1.getText().toString());//摘要
        params.put("directionid", id);//id
        params.put("directionname", name);//名称
        params.put("touserids", touserids);
        params.put("userids_shenhe", userids_shenhe);
        params.put("state_shenhe", state_shenhe);//要审核状态
        params.put("moneytype", moneytype);

        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=Save_Check&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject backData = new JSONObject(result);
                    String state = backData.getString("state");
                    if (state.equals("false")) {
                        String msg = backData.getString("msg");
                        // An in-progress review is reported as a failure; the user can cancel or
                        // overwrite it, and both dialogs are built on the main thread.
                        if (msg.contains("正在审核")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(Activity_ChangeZhangMu.this, dialog);
                                    Dialog_TiaoCenter dialog_center = new Dialog_TiaoCenter(Activity_ChangeZhangMu.this, msg);
                                    dialog_center.setCancelstr("取消");
                                    dialog_center.setOkstr("覆盖保存");
                                    dialog_center.dialog();
                                    dialog_center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                                        @Override
                                        public void ok() {
                                            // Resubmits straight away with the overwrite flag,
                                            // reusing every other value prepared before the first
                                            // attempt.
                                            saveZhangMuTiaoZheng("1");
                                        }

                                        @Override
                                        public void cancel() {

                                        }
                                    });
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogFactory.dialogDismiss(Activity_ChangeZhangMu.this, dialog);
                                    DialogFactory.showToast(Activity_ChangeZhangMu.this, msg);
                                }
                            });
                        }
                        return;
                    }

                    // On success the dialog is dismissed on the main thread, while finish is
                    // called directly from the callback thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(Activity_ChangeZhangMu.this, dialog);
                        }
                    });

                    // The screen closes only after the server reports success. A JSON parse
                    // failure leaves it open and dismisses the loading dialog with a toast.
                    finish();
                } catch (JSONException e) {
                    System.out.println(e.toString());
                    // An unparsable reply is reported like a network failure, through message 404.
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }
            }
        });
    }

    /**
     * Fetches at most one record (fcount 1) with state_shenhe 1 for this target's direction,
     * action and money type, with monthtype 0. The screen uses it to show an adjustment still
     * waiting for review.
     */
    private void getDaiShenHeOrder() {
        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("comid", UserData.CompanyId(this));
        params.put("state_shenhe", "1");
        params.put("maxid", "1");
        params.put("fcount", "1");
        params.put("directiontype", directiontype);
        params.put("acttype", acttype);
        params.put("directionid", id);
        params.put("monthtype", "0");// 月份
        params.put("moneytype", moneytype);
        params.put("updatetime", shenheupdatetime);
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Check_Multiple&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message message = handlerHolder.obtainMessage();
                message.what = 404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject backData = new JSONObject(result);
                    String state = backData.getString("state");
                    if (state.equals("false")) {
                        String msg = backData.getString("msg");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(Activity_ChangeZhangMu.this, msg);
                            }
                        });
                        return;
                    }

                    JSONObject jsonObject = backData.getJSONObject("data");

                    int count = jsonObject.getInt("count");
                    int count_domino = jsonObject.getInt("count_domino");

                    // When count exceeds count_domino, the reply is shown directly and a full
                    // review-record cache refresh is started. Otherwise the cursor is advanced and
                    // the list is reloaded from the cache, filtered by moneytype, id, acttype,
                    // state "1" and directiontype, so older pending records also appear.
                    if (count > count_domino) {
                        //解析
                        Type listetype = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        Gson gson = new Gson();
                        listThem = gson.fromJson(jsonObject.getString("detail"), listetype);
                        if (listThem.size() != 0) {
                            //加入数据库
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }

                        Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        handlerHolder.sendMessage(message);

                        dataOrderAll_dataBase.saveShenHeOrder();
                    } else {
                        //解析
                        Type listetype = new TypeToken<List<GeenDao_ShenHe_Order>>() {
                        }.getType();
                        Gson gson = new Gson();
                        listThem = gson.fromJson(jsonObject.getString("detail"), listetype);
                        if (listThem.size() != 0) {
                            //加入数据库
                            geenDao_shenHe_orderUtils.insertMultMeizi(listThem);
                        }

                        // A new time row gets its id and now_time only when it is created. comid
                        // is set on every pass, and time_update too whenever this reply has rows.
                        if (geenDao_shenhetime == null) {
                            geenDao_shenhetime = new GeenDao_Time();
                            geenDao_shenhetime.setId(getString(R.string.shenhedanju));
                            geenDao_shenhetime.setNow_time(Utils.getCurrentTime());
                        }
                        geenDao_shenhetime.setComid(UserData.CompanyId(Activity_ChangeZhangMu.this));
                        if (listThem.size() != 0) {
                            geenDao_shenhetime.setTime_update(listThem.get(listThem.size() - 1).getUpdatetime());
                        }
                        if (geenDao_timeUtils != null) {
                            geenDao_shenhetime.setTime_out_duominuo(Utils.getCurrentTime());
                            dataOrderAll_dataBase.saveTime(geenDao_shenhetime);
                        }

                        //从本地数据库读取待审核单据
                        listThem.clear();

                        // The rows just received were cleared above, so this cached query replaces
                        // them instead of adding duplicates.
                        ArrayList<GeenDao_ShenHe_Order> list1 = geenDao_shenHe_orderUtils.findShenHeOrderByAll(moneytype, id, acttype, "1", directiontype);
                        listThem.addAll(list1);

                        Message message = handlerHolder.obtainMessage();
                        message.what = 22;
                        handlerHolder.sendMessage(message);
                    }
                } catch (JSONException e) {
                    System.out.println(e.toString());
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    /**
     * List adapter that shows adjustment history rows on the adapter_bank_flowing layout. It keeps
     * the given list by reference rather than copying it.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private List<Entity_Cashier.Entity_TiChengChaJia> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views cached in a ViewHolder, so recycled rows skip
            // the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.text14 = (TextView) convertView.findViewById(R.id.text14);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(list.get(position).getCreatedate());
            // The previous balance is balance minus money. For example, balance 80 with money -20
            // shows a change from 100 to 80 with a decrease of 20, and the minus sign is stripped
            // for display.
            if (list.get(position).getMoney().contains("-")) {
                holder.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，减少金额:" + list.get(position).getMoney().replace("-", "") + "元");
            } else {
                holder.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，增加金额:" + list.get(position).getMoney() + "元");
            }


            // Fields of the shared layout that this history row does not use are hidden.
            holder.text4.setVisibility(View.GONE);
            holder.text2.setVisibility(View.GONE);

            // A rejected entry shows who rejected it and the reason; any other state shows the
            // approver and hides the reason line.
            if (list.get(position).getStatestr().equals("驳回")) {
                holder.text5.setText("驳回:" + list.get(position).getBohuiren());
                holder.text7.setText("驳回原因:" + list.get(position).getMemo_bh());
                holder.text7.setVisibility(View.VISIBLE);
            } else {
                holder.text5.setText("批准:" + list.get(position).getPizhunren());
                holder.text7.setVisibility(View.GONE);
            }
            holder.text6.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text9.setVisibility(View.GONE);
            holder.text10.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Holds the row's views, looked up once for each inflated row.
         */
        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
            LinearLayout layout5;
        }
    }
}
