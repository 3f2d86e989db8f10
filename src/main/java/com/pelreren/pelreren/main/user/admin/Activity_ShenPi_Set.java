/*
 * Screen for editing a company's approval rules, which are stored as nine two-option picks in
 * three dependent chains: pairs 1-2-3-4, 5-6-7 and 8-9, where each pick reveals the next group and
 * resets everything below it. On start, a worker thread reads the company row from the local
 * database helpers and falls back to fetching it from the server. Either path ends in message 20,
 * and setDataToList then decodes the row's level_shgz JSON into the setType fields and the
 * buttons. Taps update setTypeN and call ChangeGroupType1 to reset dependents. Save packs the nine
 * values into JSON under keys "95", "96" and "97", asks for confirmation, posts them, writes them
 * into the cached row and closes. Worker and network callbacks hand results to the UI by posting
 * message codes through handlerHolder, and handlerMessage acts on them unless the screen has been
 * destroyed.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Approve;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Commpany;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CompanyUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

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
 * Function：审批设置
 **/
public class Activity_ShenPi_Set extends Activity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    /**
     * Loading indicator currently shown. initdata and saveData each replace it, and handlerMessage
     * dismisses whichever one is current on every message it handles.
     */
    private Dialog dialog;
    private Entity_Approve entity_Approve;
    private Entity_Sign entity_Sign;

    private RequestParams params;
    private String type = "1";
    private TextView titleName;

    /**
     * Nine pairs of options. onClick, not a RadioGroup, keeps at most one button of a pair
     * checked, which also lets the user uncheck a pick by tapping it again.
     */
    private RadioButton radio_button01, radio_button02, radio_button21, radio_button22;
    private RadioButton radio_button31, radio_button32, radio_button41, radio_button42;
    private RadioButton radio_button51, radio_button52, radio_button61, radio_button62;
    private RadioButton radio_button71, radio_button72, radio_button81, radio_button82;
    private RadioButton radio_button91, radio_button92;
    /**
     * Containers of the pairs, numbered like the setType they hold. Groups 2-4, 6-7 and 9 are
     * shown or hidden as earlier picks change; groups 1, 5 and 8 are never shown or hidden by this
     * class.
     */
    private LinearLayout radiogroup1, radiogroup2, radiogroup3, radiogroup4, radiogroup5,
            radiogroup6, radiogroup7, radiogroup8, radiogroup9;

    private XutilsHttpUtil xhu = null;

    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private String titileType = "";

    /**
     * Pick for each of the nine pairs: "" when nothing is picked, "1" or "2" for the first or
     * second button, and "0" after Save fills blanks. setType1-4 form chain one, setType5-7 chain
     * two and setType8-9 chain three. Changing an earlier value in a chain clears the later ones
     * through ChangeGroupType1.
     */
    private String setType1 = "";
    private String setType2 = "";
    private String setType3 = "";
    private String setType4 = "";
    private String setType5 = "";
    private String setType6 = "";
    private String setType7 = "";
    private String setType8 = "";
    private String setType9 = "";

    /**
     * Sent as updatetime when fetching. It comes from the cached time row, and is "0" when that
     * row or its time is missing or when no cached company row exists.
     */
    private String companytime = "";
    /**
     * Company id from UserData. It must be a decimal number because initdata passes it to
     * Long.parseLong, and getApprove sends it as both comid and id.
     */
    private String comid = "";
    /**
     * JSON text built on Save, for example {"95":"1,2,0,0","96":"0,0,0","97":"0,0"}. saveData
     * posts it and copies it into the cached company row once the server accepts it.
     */
    private String level_shgz = "";

    /**
     * Carries codes from worker and network threads to handlerMessage: 0 only closes the
     * indicators, 20 renders geenDao_commpany, 21 closes the screen, 200 carries a response body,
     * and 404 reports a network or parse failure.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private TextView save = null;
    /**
     * Cleared in onDestroy so that messages arriving after the screen is gone leave its views
     * alone.
     */
    private boolean ispay = true;
    private GeenDao_CompanyUtils geenDao_companyUtils = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private ExecutorService executorService = null;
    /**
     * Row keyed by the companyid string resource; only its time_update is read.
     */
    private GeenDao_Time geenDao_time = null;
    /**
     * Last company list parsed by getApprove; its first entry becomes geenDao_commpany.
     */
    private ArrayList<GeenDao_Commpany> list13 = null;
    /**
     * Company row the screen shows and edits. It is set from the local cache in initdata or from
     * the server in getApprove, and stays null until one of them finds a row.
     */
    private GeenDao_Commpany geenDao_commpany = null;

    private SwipeRefreshLayout swipeRefreshLayout = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initdata, because findById looks up its views in this layout.
        setContentView(R.layout.acitivity_shenpi_set);

        initdata();

    }

    /**
     * Function：给控件绑定id
     **/
    private void findById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);

        save = (TextView) findViewById(R.id.save);

        radio_button01 = (RadioButton) findViewById(R.id.radio_button01);
        radio_button02 = (RadioButton) findViewById(R.id.radio_button02);

        radio_button21 = (RadioButton) findViewById(R.id.radio_button21);
        radio_button22 = (RadioButton) findViewById(R.id.radio_button22);

        radio_button31 = (RadioButton) findViewById(R.id.radio_button31);
        radio_button32 = (RadioButton) findViewById(R.id.radio_button32);

        radio_button41 = (RadioButton) findViewById(R.id.radio_button41);
        radio_button42 = (RadioButton) findViewById(R.id.radio_button42);

        radio_button51 = (RadioButton) findViewById(R.id.radio_button51);
        radio_button52 = (RadioButton) findViewById(R.id.radio_button52);

        radio_button61 = (RadioButton) findViewById(R.id.radio_button61);
        radio_button62 = (RadioButton) findViewById(R.id.radio_button62);

        radio_button71 = (RadioButton) findViewById(R.id.radio_button71);
        radio_button72 = (RadioButton) findViewById(R.id.radio_button72);

        radio_button81 = (RadioButton) findViewById(R.id.radio_button81);
        radio_button82 = (RadioButton) findViewById(R.id.radio_button82);

        radio_button91 = (RadioButton) findViewById(R.id.radio_button91);
        radio_button92 = (RadioButton) findViewById(R.id.radio_button92);


        radiogroup1 = (LinearLayout) findViewById(R.id.radiogroup1);
        radiogroup2 = (LinearLayout) findViewById(R.id.radiogroup2);
        radiogroup3 = (LinearLayout) findViewById(R.id.radiogroup3);
        radiogroup4 = (LinearLayout) findViewById(R.id.radiogroup4);
        radiogroup5 = (LinearLayout) findViewById(R.id.radiogroup5);
        radiogroup6 = (LinearLayout) findViewById(R.id.radiogroup6);
        radiogroup7 = (LinearLayout) findViewById(R.id.radiogroup7);
        radiogroup8 = (LinearLayout) findViewById(R.id.radiogroup8);
        radiogroup9 = (LinearLayout) findViewById(R.id.radiogroup9);

    }


    /**
     * 初始化下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // Scales the spinner in and stops it 100 pixels from the top.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Pulling down re-runs getApprove with the current companytime. handlerMessage stops the
        // spinner whatever message comes back.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getApprove();
            }
        });

    }

    /**
     * Routes back, save and all eighteen radio buttons to onClick, which tells them apart by
     * reference, then sets up pull-to-refresh. findById must have run first or these calls hit
     * null views.
     */
    private void click() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        radio_button01.setOnClickListener(this);
        radio_button02.setOnClickListener(this);
        radio_button21.setOnClickListener(this);
        radio_button22.setOnClickListener(this);
        radio_button31.setOnClickListener(this);
        radio_button32.setOnClickListener(this);
        radio_button41.setOnClickListener(this);
        radio_button42.setOnClickListener(this);
        radio_button51.setOnClickListener(this);
        radio_button52.setOnClickListener(this);
        radio_button61.setOnClickListener(this);
        radio_button62.setOnClickListener(this);
        radio_button71.setOnClickListener(this);
        radio_button72.setOnClickListener(this);
        radio_button81.setOnClickListener(this);
        radio_button82.setOnClickListener(this);
        radio_button91.setOnClickListener(this);
        radio_button92.setOnClickListener(this);

        swipeRefreshInit();

    }


    /**
     * Wires the views and helpers, shows the loading dialog and starts the first load on a worker
     * thread. handlerHolder and both database helpers are created before the worker starts because
     * the worker uses all three.
     */
    public void initdata() {

        findById();
        click();

        geenDao_companyUtils = new GeenDao_CompanyUtils(Activity_ShenPi_Set.this);
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(Activity_ShenPi_Set.this);
        // A cached pool runs the database queries off the UI thread.
        executorService = Executors.newCachedThreadPool();

        comid = UserData.CompanyId(Activity_ShenPi_Set.this);

        titleName.setText("审批管理");

        // The dialog stays up until the first message reaches handlerMessage.
        dialog = DialogFactory.loadDialogBlack(Activity_ShenPi_Set.this,
                getString(R.string.isloading));

        executorService.execute(new Runnable() {
            @Override
            public void run() {

                // Looks up cached company rows by comid. Long.parseLong throws
                // NumberFormatException if comid is not numeric.
                List<GeenDao_Commpany> geenlist = geenDao_companyUtils
                        .queryMeiziByQueryBuilder(Long.parseLong(comid));

                // The time row is looked up by the companyid string resource, not by comid.
                geenDao_time = geenDao_timeUtils
                        .queryMeiziById(Long.parseLong(getResources().getString(
                                R.string.companyid)));

                if (geenDao_time != null && !Utils.isEmpty(geenDao_time.getTime_update())) {
                    companytime = geenDao_time.getTime_update();
                } else {
                    companytime = "0";
                }

                // A cached row is shown without any network call. Only when none exists does the
                // worker fetch from the server, and it resets companytime to "0" first, so the
                // time read above then only matters for later pull-to-refresh requests.
                if (geenlist != null && geenlist.size() != 0) {
                    geenDao_commpany = geenlist.get(0);

                    // setDataToList touches views, so it runs through message 20 on the handler
                    // instead of on this worker thread.
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessage(message);

                } else {
                    companytime = "0";
                    // Called from the worker thread; its callbacks report back through
                    // handlerHolder.
                    getApprove();
                }

            }
        });

    }

    /**
     * Each pair works as two toggles. Tapping the picked button clears its setType to "" and
     * unchecks it; tapping the other button picks it and unchecks its partner. For pairs that have
     * groups below them (01/02, 21/22, 31/32, 51/52, 61/62, 81/82), ChangeGroupType1 then resets
     * those groups using the value just stored.
     */
    @Override
    public void onClick(View v) {

        if (v == back) {
            finish();
        } else if (v == radio_button01) {
            // A value of "0", left by an earlier Save, matches neither "1" nor "2", so the tap
            // counts as a new pick.
            if (setType1.equals("1")) {
                radio_button01.setChecked(false);
                setType1 = "";

                // An empty value here makes ChangeGroupType1 clear and hide groups 2 to 4.
                ChangeGroupType1(radio_button01.getId(), setType1);
            } else {
                setType1 = "1";

                radio_button01.setChecked(true);
                radio_button02.setChecked(false);

                ChangeGroupType1(radio_button01.getId(), setType1);
            }

        } else if (v == radio_button02) {
            if (setType1.equals("2")) {
                setType1 = "";
                radio_button02.setChecked(false);

                ChangeGroupType1(radio_button02.getId(), setType1);
            } else {
                setType1 = "2";
                radio_button01.setChecked(false);
                radio_button02.setChecked(true);

                ChangeGroupType1(radio_button02.getId(), setType1);
            }
        } else if (v == radio_button21) {
            if (setType2.equals("1")) {
                radio_button21.setChecked(false);
                setType2 = "";

                ChangeGroupType1(radio_button21.getId(), setType2);
            } else {
                setType2 = "1";
                radio_button21.setChecked(true);
                radio_button22.setChecked(false);

                ChangeGroupType1(radio_button21.getId(), setType2);
            }
        } else if (v == radio_button22) {
            if (setType2.equals("2")) {
                setType2 = "";
                radio_button22.setChecked(false);

                ChangeGroupType1(radio_button22.getId(), setType2);
            } else {
                setType2 = "2";
                radio_button21.setChecked(false);
                radio_button22.setChecked(true);

                ChangeGroupType1(radio_button22.getId(), setType2);
            }
        } else if (v == radio_button31) {
            if (setType3.equals("1")) {
                radio_button31.setChecked(false);
                setType3 = "";

                ChangeGroupType1(radio_button31.getId(), setType3);
            } else {
                setType3 = "1";
                radio_button31.setChecked(true);
                radio_button32.setChecked(false);

                ChangeGroupType1(radio_button31.getId(), setType3);
            }
        } else if (v == radio_button32) {
            if (setType3.equals("2")) {
                setType3 = "";
                radio_button32.setChecked(false);

                ChangeGroupType1(radio_button32.getId(), setType3);
            } else {
                setType3 = "2";
                radio_button31.setChecked(false);
                radio_button32.setChecked(true);

                ChangeGroupType1(radio_button32.getId(), setType3);
            }
        } else if (v == radio_button41) {
            // No ChangeGroupType1 call here: pair 41/42 ends chain one, so no group depends on it.
            if (setType4.equals("1")) {
                radio_button41.setChecked(false);
                setType4 = "";
            } else {
                setType4 = "1";
                radio_button41.setChecked(true);
                radio_button42.setChecked(false);
            }
        } else if (v == radio_button42) {
            if (setType4.equals("2")) {
                setType4 = "";
                radio_button42.setChecked(false);
            } else {
                setType4 = "2";
                radio_button41.setChecked(false);
                radio_button42.setChecked(true);
            }
        } else if (v == radio_button51) {
            if (setType5.equals("1")) {
                radio_button51.setChecked(false);
                setType5 = "";

                ChangeGroupType1(radio_button51.getId(), setType5);
            } else {
                setType5 = "1";
                radio_button51.setChecked(true);
                radio_button52.setChecked(false);

                ChangeGroupType1(radio_button51.getId(), setType5);
            }
        } else if (v == radio_button52) {
            if (setType5.equals("2")) {
                setType5 = "";
                radio_button52.setChecked(false);

                ChangeGroupType1(radio_button52.getId(), setType5);
            } else {
                setType5 = "2";
                radio_button51.setChecked(false);
                radio_button52.setChecked(true);

                ChangeGroupType1(radio_button52.getId(), setType5);
            }
        } else if (v == radio_button61) {
            if (setType6.equals("1")) {
                radio_button61.setChecked(false);
                setType6 = "";

                ChangeGroupType1(radio_button61.getId(), setType6);
            } else {
                setType6 = "1";
                radio_button61.setChecked(true);
                radio_button62.setChecked(false);

                ChangeGroupType1(radio_button61.getId(), setType6);
            }
        } else if (v == radio_button62) {
            if (setType6.equals("2")) {
                setType6 = "";
                radio_button62.setChecked(false);

                ChangeGroupType1(radio_button62.getId(), setType6);
            } else {
                setType6 = "2";
                radio_button61.setChecked(false);
                radio_button62.setChecked(true);

                ChangeGroupType1(radio_button62.getId(), setType6);
            }
        } else if (v == radio_button71) {
            // Pair 71/72 ends chain two, so only its own pick changes.
            if (setType7.equals("1")) {
                radio_button71.setChecked(false);
                setType7 = "";
            } else {
                setType7 = "1";
                radio_button71.setChecked(true);
                radio_button72.setChecked(false);
            }
        } else if (v == radio_button72) {
            if (setType7.equals("2")) {
                setType7 = "";
                radio_button72.setChecked(false);
            } else {
                setType7 = "2";
                radio_button71.setChecked(false);
                radio_button72.setChecked(true);
            }
        } else if (v == radio_button81) {
            if (setType8.equals("1")) {
                radio_button81.setChecked(false);
                setType8 = "";

                ChangeGroupType1(radio_button81.getId(), setType8);
            } else {
                setType8 = "1";
                radio_button81.setChecked(true);
                radio_button82.setChecked(false);

                ChangeGroupType1(radio_button81.getId(), setType8);
            }
        } else if (v == radio_button82) {
            if (setType8.equals("2")) {
                setType8 = "";
                radio_button82.setChecked(false);

                ChangeGroupType1(radio_button82.getId(), setType8);
            } else {
                setType8 = "2";
                radio_button81.setChecked(false);
                radio_button82.setChecked(true);

                ChangeGroupType1(radio_button82.getId(), setType8);
            }
        } else if (v == radio_button91) {
            // Pair 91/92 ends chain three, so only its own pick changes.
            if (setType9.equals("1")) {
                radio_button91.setChecked(false);
                setType9 = "";
            } else {
                setType9 = "1";
                radio_button91.setChecked(true);
                radio_button92.setChecked(false);
            }
        } else if (v == radio_button92) {
            if (setType9.equals("2")) {
                setType9 = "";
                radio_button92.setChecked(false);
            } else {
                setType9 = "2";
                radio_button91.setChecked(false);
                radio_button92.setChecked(true);
            }
        } else if (v == save) {

            // Blank picks become "0" so that each chain keeps a fixed number of comma-separated
            // slots. The fields keep this "0" even if the user then cancels the confirmation.
            setType1 = Utils.isEmpty(setType1)
                    ? "0" : setType1;
            setType2 = Utils.isEmpty(setType2)
                    ? "0" : setType2;
            setType3 = Utils.isEmpty(setType3)
                    ? "0" : setType3;
            setType4 = Utils.isEmpty(setType4)
                    ? "0" : setType4;
            setType5 = Utils.isEmpty(setType5)
                    ? "0" : setType5;
            setType6 = Utils.isEmpty(setType6)
                    ? "0" : setType6;
            setType7 = Utils.isEmpty(setType7)
                    ? "0" : setType7;
            setType8 = Utils.isEmpty(setType8)
                    ? "0" : setType8;
            setType9 = Utils.isEmpty(setType9)
                    ? "0" : setType9;


            // Example: picks 1 and 2 in the first two pairs and nothing else give codeType1
            // "1,2,0,0", codeType2 "0,0,0" and codeType3 "0,0".
            String codeType1 = setType1 + "," + setType2 + "," + setType3 + "," + setType4;
            String codeType2 = setType5 + "," + setType6 + "," + setType7;
            String codeType3 = setType8 + "," + setType9;

            // setDataToList reads these same three keys and splits each value by position, so the
            // slot order here must match the order it assigns back to setType1-9.
            level_shgz = "{\"95\":" + "\"" + codeType1 + "\"" + "," + "\"96\":" + "\"" + codeType2 + "\"" + "," + "\"97\":"
                    + "\"" + codeType3 + "\"" + "}";

            // Nothing is sent until the user confirms; cancel leaves the screen as it is.
            final Dialog_Center dialog_center = new Dialog_Center(Activity_ShenPi_Set.this, "确定要保存吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    saveData();
                }

                @Override
                public void cancel() {

                }
            });

        }


    }

    /**
     * 保存
     */
    private void saveData() {
        // Replaces the dialog field, so handlerMessage dismisses this saving indicator when any
        // reply message arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_ShenPi_Set.this,
                getResources().getString(R.string.isSaveing));

        ArrayMap<String, String> arrayMap = new ArrayMap<>();

        // The body carries the company id, the current user id and the encoded rules built in
        // onClick.
        arrayMap.put("comid", comid);
        arrayMap.put("currentuserid", UserData.UserId(Activity_ShenPi_Set.this));
        arrayMap.put("level_shgz", level_shgz);

        OKHttpUtils.doPostRequest(Activity_ShenPi_Set.this,
                "account=PINDAN_MOBILE_CLIENT&act=Save_CheckConfig&", arrayMap, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                        // A transport failure becomes message 404, which shows a connection toast
                        // and leaves the screen open.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A false state is handed to saveBackInfo through message 200 and nothing
                        // is cached. Otherwise the cached company row gets the new level_shgz and
                        // message 21 then closes the screen.
                        String result = response.body().string();
                        // If the body is not JSON or has no state field, the exception is printed
                        // and execution continues on the success path below.
                        try {
                            if (new JSONObject(result).getString("state").equals("false")) {
                                Message message = handlerHolder.obtainMessage();
                                message.what = 200;
                                message.obj = result;
                                handlerHolder.sendMessage(message);
                                return;
                            }
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                        }

                        // geenDao_commpany is null when neither the cache nor getApprove supplied
                        // a row.
                        if (geenDao_commpany != null) {
                            // The cached row is updated before message 21 is sent, so it holds the
                            // new rules by the time the close is requested.
                            geenDao_commpany.setLevel_shgz(level_shgz);

                            geenDao_companyUtils.updateData(geenDao_commpany);
                        }

                        Message message = handlerHolder.obtainMessage();
                        message.what = 21;
                        handlerHolder.sendMessage(message);
                    }
                });

    }

    /**
     * 查询审批数据
     */
    private void getApprove() {
        // Asks the server for the company row, sending the last known update time. On success the
        // rows are stored locally and the first one becomes geenDao_commpany.
        ArrayMap<String, String> arrayMap = new ArrayMap<>();

        arrayMap.put("comid", comid);
        arrayMap.put("updatetime", companytime);
        arrayMap.put("ischeck", "0");
        arrayMap.put("id", comid);

        OKHttpUtils.doPostRequest(Activity_ShenPi_Set.this,
                "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_CompanyById&", arrayMap, new Callback() {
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
                            JSONObject json = new JSONObject(result);
                            // A false state hands the whole body to saveBackInfo, which shows its
                            // msg field as a toast.
                            if (json.getString("state").equals("false")) {
                                Message message = handlerHolder.obtainMessage();
                                message.what = 200;
                                message.obj = result;
                                handlerHolder.sendMessage(message);
                            } else {
                                Type type = new TypeToken<List<GeenDao_Commpany>>() {
                                }.getType();
                                // If data decodes to null, size() throws, and the generic catch
                                // below reports it as 404.
                                list13 = new Gson().fromJson(json.getString("data"), type);

                                // An empty list leaves geenDao_commpany as it was. After a cache
                                // hit, a refresh that returns nothing new therefore still
                                // re-renders the cached row through message 20.
                                if (list13.size() != 0) {
                                    geenDao_companyUtils.insertMultMeizi(list13);

                                    geenDao_commpany = list13.get(0);
                                }

                                // With no row at all, message 0 only closes the loading indicators.
                                Message message = handlerHolder.obtainMessage();
                                message.what = geenDao_commpany != null ? 20 : 0;
                                handlerHolder.sendMessage(message);

                            }

                        } catch (JSONException e) {
                            // Parse or other errors here are printed and reported as message 404.
                            System.out.println(e.toString());
                            Message message = handlerHolder.obtainMessage();
                            message.what = 404;
                            handlerHolder.sendMessage(message);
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
     * 加载和保存 原数据
     *
     * @param result
     */
    private void saveBackInfo(String result) {
        // Handles bodies sent as message 200. A false state shows the server's msg field as a
        // toast; otherwise data is parsed into entity_Approve. Malformed JSON is only printed.
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_ShenPi_Set.this,
                        json.getString("msg"));
            } else {
                Type type = new TypeToken<Entity_Approve>() {
                }.getType();
                entity_Approve = new Gson().fromJson(json.getString("data"), type);

            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared, so replies from requests still
        // running are ignored once the screen is gone.
        if (null != handlerHolder) {
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;

        if (null != xhu) {
            xhu.httpFinish();
        }

    }

    /**
     * 处理消息
     */
    @Override
    public void handlerMessage(Message msg) {
        // Every message stops the refresh spinner and dismisses the dialog before the switch, so
        // codes without a case of their own, such as 0, still end the loading state.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);

            switch (msg.what) {
                case 200:
                    // msg.obj is the raw response body set by the sender.
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_ShenPi_Set.this,
                            getResources().getString(R.string.internet_less));
                    break;
                case 20:
                    setDataToList();
                    break;
                case 21:
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * Decodes geenDao_commpany's level_shgz into the nine setType fields, then walks each chain
     * from the top, checking buttons and showing or hiding groups. Order matters: each level reads
     * the visibility of its own first button, which the level above has just set.
     */
    private void setDataToList() {

        // geenDao_commpany is non-null here, because message 20 is sent only after a row has been
        // assigned, both in initdata and in getApprove.
        String companylevel = geenDao_commpany.getLevel_shgz();

        try {
            JSONObject jsonObject = new JSONObject(companylevel);

            String type97 = jsonObject.getString("97");
            String type96 = jsonObject.getString("96");
            String type95 = jsonObject.getString("95");

            // Slots map by position: "95" fills setType1-4, "96" fills setType5-7 and "97" fills
            // setType8-9.
            String[] types97 = Utils.strToArray(type97, ",");
            String[] types96 = Utils.strToArray(type96, ",");
            String[] types95 = Utils.strToArray(type95, ",");

            // A missing slot leaves that field's current value, and a JSON error leaves all nine
            // as they were.
            if (types95.length >= 1) {
                setType1 = types95[0];
            }
            if (types95.length >= 2) {
                setType2 = types95[1];
            }
            if (types95.length >= 3) {
                setType3 = types95[2];
            }
            if (types95.length >= 4) {
                setType4 = types95[3];
            }
            if (types96.length >= 1) {
                setType5 = types96[0];
            }
            if (types96.length >= 2) {
                setType6 = types96[1];
            }
            if (types96.length >= 3) {
                setType7 = types96[2];
            }
            if (types97.length >= 1) {
                setType8 = types97[0];
            }
            if (types97.length >= 2) {
                setType9 = types97[1];
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Example with "95":"2,1,1,0": setType1 "2" checks 02 and hides button 21. The setType2
        // step then finds 21 invisible and drops its "1", clearing setType3-4 and hiding groups
        // 3-4, so only 02 stays checked.
        if (Utils.isEmpty(setType1) || setType1.equals("0")) {
            radio_button01.setChecked(false);
            radio_button02.setChecked(false);

            setType2 = "";
            setType3 = "";
            setType4 = "";

            radiogroup2.setVisibility(View.INVISIBLE);
            radiogroup3.setVisibility(View.INVISIBLE);
            radiogroup4.setVisibility(View.INVISIBLE);
        } else {
            // A "1" shows the child group with both options. A "2" shows it with button 21 hidden,
            // so only 22 can be picked.
            if (setType1.equals("1")) {
                radio_button01.setChecked(true);
                radio_button02.setChecked(false);
                radiogroup2.setVisibility(View.VISIBLE);
                radio_button21.setVisibility(View.VISIBLE);
            } else if (setType1.equals("2")) {
                radio_button01.setChecked(false);
                radio_button02.setChecked(true);
                radiogroup2.setVisibility(View.VISIBLE);

                radio_button21.setVisibility(View.INVISIBLE);
            }
        }

        // Values other than "", "0", "1" and "2" match no branch and leave this pair's check marks
        // as they were.
        if (Utils.isEmpty(setType2) || setType2.equals("0")) {
            radio_button21.setChecked(false);
            radio_button22.setChecked(false);

            setType3 = "";
            setType4 = "";

            radiogroup3.setVisibility(View.INVISIBLE);
            radiogroup4.setVisibility(View.INVISIBLE);
        } else {
            if (setType2.equals("1")) {
                // A stored "1" is kept only when button 21 is still visible, which after the step
                // above means setType1 was "1". Otherwise the "1" is dropped together with
                // everything below it.
                if (radio_button21.getVisibility() == View.INVISIBLE) {
                    radio_button21.setChecked(false);
                    radio_button22.setChecked(false);

                    setType2 = "";
                    setType3 = "";
                    setType4 = "";

                    radiogroup3.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);

                } else {
                    radio_button21.setChecked(true);
                    radio_button22.setChecked(false);
                    radiogroup3.setVisibility(View.VISIBLE);
                    radio_button31.setVisibility(View.VISIBLE);
                }
            } else if (setType2.equals("2")) {
                radio_button21.setChecked(false);
                radio_button22.setChecked(true);
                radiogroup3.setVisibility(View.VISIBLE);

                radio_button31.setVisibility(View.INVISIBLE);
            }
        }

        if (Utils.isEmpty(setType3) || setType3.equals("0")) {
            radio_button31.setChecked(false);
            radio_button32.setChecked(false);
            setType4 = "";

            radiogroup4.setVisibility(View.INVISIBLE);
        } else {
            if (setType3.equals("1")) {
                if (radio_button31.getVisibility() == View.INVISIBLE) {
                    radio_button31.setChecked(false);
                    radio_button32.setChecked(false);

                    setType3 = "";
                    setType4 = "";
                    radiogroup4.setVisibility(View.INVISIBLE);
                } else {
                    radio_button31.setChecked(true);
                    radio_button32.setChecked(false);
                    radiogroup4.setVisibility(View.VISIBLE);
                    radio_button41.setVisibility(View.VISIBLE);
                }
            } else if (setType3.equals("2")) {
                radiogroup4.setVisibility(View.VISIBLE);
                radio_button41.setVisibility(View.INVISIBLE);

                radio_button31.setChecked(false);
                radio_button32.setChecked(true);
            }
        }

        // Chain one ends at this pair, so only the check marks change.
        if (Utils.isEmpty(setType4) || setType4.equals("0")) {
            radio_button41.setChecked(false);
            radio_button42.setChecked(false);
        } else {
            if (setType4.equals("1")) {
                if (radio_button41.getVisibility() == View.INVISIBLE) {
                    radio_button41.setChecked(false);
                    radio_button42.setChecked(false);

                    setType4 = "";
                } else {
                    radio_button41.setChecked(true);
                    radio_button42.setChecked(false);
                }

            } else if (setType4.equals("2")) {
                radio_button41.setChecked(false);
                radio_button42.setChecked(true);
            }
        }

        // Chain 5 mirrors chain 1 and sets group visibility explicitly in each branch.
        if (Utils.isEmpty(setType5) || setType5.equals("0")) {
            radio_button51.setChecked(false);
            radio_button52.setChecked(false);

            radiogroup6.setVisibility(View.INVISIBLE);
            radiogroup7.setVisibility(View.INVISIBLE);

            setType6 = "";
            setType7 = "";

        } else {
            if (setType5.equals("1")) {
                radio_button51.setChecked(true);
                radio_button52.setChecked(false);

                // Like chain 1, chain 5 shows its child group here.
                radiogroup6.setVisibility(View.VISIBLE);
                radio_button61.setVisibility(View.VISIBLE);
            } else if (setType5.equals("2")) {
                radio_button51.setChecked(false);
                radio_button52.setChecked(true);

                radiogroup6.setVisibility(View.VISIBLE);
                radio_button61.setVisibility(View.INVISIBLE);
            }
        }

        if (Utils.isEmpty(setType6) || setType6.equals("0")) {
            radio_button61.setChecked(false);
            radio_button62.setChecked(false);

            setType7 = "";

            radiogroup7.setVisibility(View.INVISIBLE);

        } else {
            if (setType6.equals("1")) {
                // Same rule as for button 21: the stored "1" survives only if the setType5 step
                // left button 61 visible.
                if (radio_button61.getVisibility() == View.INVISIBLE) {
                    radiogroup7.setVisibility(View.INVISIBLE);

                    setType6 = "";
                    setType7 = "";

                    radio_button61.setChecked(false);
                    radio_button62.setChecked(false);
                } else {
                    radiogroup7.setVisibility(View.VISIBLE);
                    radio_button71.setVisibility(View.VISIBLE);

                    radio_button61.setChecked(true);
                    radio_button62.setChecked(false);
                }

            } else if (setType6.equals("2")) {
                radiogroup7.setVisibility(View.VISIBLE);

                radio_button71.setVisibility(View.INVISIBLE);

                radio_button61.setChecked(false);
                radio_button62.setChecked(true);
            }
        }
        // Chain two ends at this pair, so only the check marks change.
        if (Utils.isEmpty(setType7) || setType7.equals("0")) {
            radio_button71.setChecked(false);
            radio_button72.setChecked(false);
        } else {
            if (setType7.equals("1")) {
                if (radio_button71.getVisibility() == View.INVISIBLE) {
                    setType7 = "";

                    radio_button71.setChecked(false);
                    radio_button72.setChecked(false);
                } else {
                    radio_button71.setChecked(true);
                    radio_button72.setChecked(false);
                }
            } else if (setType7.equals("2")) {
                radio_button71.setChecked(false);
                radio_button72.setChecked(true);
            }
        }
        // Chain three has a single dependent pair, group 9.
        if (Utils.isEmpty(setType8) || setType8.equals("0")) {
            radio_button81.setChecked(false);
            radio_button82.setChecked(false);

            radiogroup9.setVisibility(View.INVISIBLE);

        } else {
            if (setType8.equals("1")) {
                radio_button81.setChecked(true);
                radio_button82.setChecked(false);
                radiogroup9.setVisibility(View.VISIBLE);
                radio_button91.setVisibility(View.VISIBLE);
            } else if (setType8.equals("2")) {
                radiogroup9.setVisibility(View.VISIBLE);
                radio_button91.setVisibility(View.INVISIBLE);

                radio_button81.setChecked(false);
                radio_button82.setChecked(true);
            }
        }
        if (Utils.isEmpty(setType9) || setType9.equals("0")) {
            radio_button91.setChecked(false);
            radio_button92.setChecked(false);
        } else {
            if (setType9.equals("1")) {
                // A stored "1" is dropped when button 91 is hidden, as it is after setType8 "2".
                if (radio_button91.getVisibility() == View.INVISIBLE) {
                    setType9 = "";
                    radio_button91.setChecked(false);
                    radio_button92.setChecked(false);
                } else {
                    radio_button91.setChecked(true);
                    radio_button92.setChecked(false);

                }
            } else if (setType9.equals("2")) {
                radio_button91.setChecked(false);
                radio_button92.setChecked(true);
            }
        }

    }

    /**
     * Resets the dependents of a pair after onClick has stored its new value in type. An empty
     * value clears the later setType fields of that chain and hides every group below it. A new
     * pick also clears them, unchecks the direct child pair, and shows the child group with its
     * first button visible after a first-button pick or hidden after a second-button pick. Deeper
     * groups are hidden, so a group is always revealed with nothing checked.
     */
    private void ChangeGroupType1(int id, String type) {
        switch (id) {
            case R.id.radio_button01:
                if (Utils.isEmpty(type)) {
                    setType2 = "";
                    setType3 = "";
                    setType4 = "";

                    radiogroup2.setVisibility(View.INVISIBLE);
                    radiogroup3.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);
                } else {
                    setType2 = "";
                    setType3 = "";
                    setType4 = "";

                    // Deeper buttons keep their check marks but stay hidden. They are unchecked
                    // here as well once their own parent is picked again.
                    radio_button21.setChecked(false);
                    radio_button22.setChecked(false);

                    radio_button21.setVisibility(View.VISIBLE);

                    radiogroup2.setVisibility(View.VISIBLE);
                    radiogroup3.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);
                }

                break;
            case R.id.radio_button02:
                if (Utils.isEmpty(type)) {
                    setType2 = "";
                    setType3 = "";
                    setType4 = "";

                    radiogroup2.setVisibility(View.INVISIBLE);
                    radiogroup3.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);
                } else {
                    setType2 = "";
                    setType3 = "";
                    setType4 = "";

                    radio_button21.setChecked(false);
                    radio_button22.setChecked(false);

                    // Hiding 21 leaves only 22 for pair 2 after a second-button pick, which
                    // matches the visibility test setDataToList applies when loading.
                    radio_button21.setVisibility(View.INVISIBLE);

                    radiogroup2.setVisibility(View.VISIBLE);
                    radiogroup3.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);
                }
                break;
            case R.id.radio_button21:
                if (Utils.isEmpty(type)) {
                    setType3 = "";
                    setType4 = "";

                    radiogroup3.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);
                } else {
                    setType3 = "";
                    setType4 = "";

                    radio_button31.setChecked(false);
                    radio_button32.setChecked(false);

                    radio_button31.setVisibility(View.VISIBLE);
                    radiogroup3.setVisibility(View.VISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);

                }
                break;
            case R.id.radio_button22:
                if (Utils.isEmpty(type)) {
                    setType3 = "";
                    setType4 = "";

                    radiogroup3.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);
                } else {
                    setType3 = "";
                    setType4 = "";

                    radio_button31.setChecked(false);
                    radio_button32.setChecked(false);

                    radio_button31.setVisibility(View.INVISIBLE);
                    radiogroup3.setVisibility(View.VISIBLE);
                    radiogroup4.setVisibility(View.INVISIBLE);

                }
                break;
            case R.id.radio_button31:
                if (Utils.isEmpty(type)) {
                    setType4 = "";

                    radiogroup4.setVisibility(View.INVISIBLE);
                } else {
                    setType4 = "";

                    radio_button41.setChecked(false);
                    radio_button42.setChecked(false);

                    radio_button41.setVisibility(View.VISIBLE);
                    radiogroup4.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.radio_button32:
                if (Utils.isEmpty(type)) {
                    setType4 = "";

                    radiogroup4.setVisibility(View.INVISIBLE);
                } else {
                    setType4 = "";

                    radio_button41.setChecked(false);
                    radio_button42.setChecked(false);

                    radio_button41.setVisibility(View.INVISIBLE);
                    radiogroup4.setVisibility(View.VISIBLE);

                }
                break;
            // Chain two mirrors the chain one cases above, with groups 6 and 7.
            case R.id.radio_button51:
                if (Utils.isEmpty(type)) {
                    setType6 = "";
                    setType7 = "";

                    radiogroup6.setVisibility(View.INVISIBLE);
                    radiogroup7.setVisibility(View.INVISIBLE);
                } else {
                    setType6 = "";
                    setType7 = "";

                    radio_button61.setChecked(false);
                    radio_button62.setChecked(false);

                    radio_button61.setVisibility(View.VISIBLE);

                    radiogroup6.setVisibility(View.VISIBLE);
                    radiogroup7.setVisibility(View.INVISIBLE);

                }
                break;
            case R.id.radio_button52:
                if (Utils.isEmpty(type)) {
                    setType6 = "";
                    setType7 = "";

                    radiogroup6.setVisibility(View.INVISIBLE);
                    radiogroup7.setVisibility(View.INVISIBLE);
                } else {
                    setType6 = "";
                    setType7 = "";

                    radio_button61.setChecked(false);
                    radio_button62.setChecked(false);

                    radio_button61.setVisibility(View.INVISIBLE);

                    radiogroup6.setVisibility(View.VISIBLE);
                    radiogroup7.setVisibility(View.INVISIBLE);

                }
                break;
            case R.id.radio_button61:
                if (Utils.isEmpty(type)) {
                    setType7 = "";
                    radiogroup7.setVisibility(View.INVISIBLE);
                } else {
                    setType7 = "";

                    radio_button71.setChecked(false);
                    radio_button72.setChecked(false);

                    radio_button71.setVisibility(View.VISIBLE);

                    radiogroup7.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.radio_button62:
                if (Utils.isEmpty(type)) {
                    setType7 = "";
                    radiogroup7.setVisibility(View.INVISIBLE);
                } else {
                    setType7 = "";

                    radio_button71.setChecked(false);
                    radio_button72.setChecked(false);

                    radio_button71.setVisibility(View.INVISIBLE);

                    radiogroup7.setVisibility(View.VISIBLE);

                }
                break;
            // Chain three has only group 9 below it.
            case R.id.radio_button81:
                if (Utils.isEmpty(type)) {
                    setType9 = "";
                    radiogroup9.setVisibility(View.INVISIBLE);
                } else {
                    setType9 = "";

                    radio_button91.setChecked(false);
                    radio_button92.setChecked(false);

                    radio_button91.setVisibility(View.VISIBLE);

                    radiogroup9.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.radio_button82:
                if (Utils.isEmpty(type)) {
                    setType9 = "";
                    radiogroup9.setVisibility(View.INVISIBLE);
                } else {
                    setType9 = "";

                    radio_button91.setChecked(false);
                    radio_button92.setChecked(false);

                    radio_button91.setVisibility(View.INVISIBLE);

                    radiogroup9.setVisibility(View.VISIBLE);

                }
                break;

            // onClick calls this method only with ids that have a case above.
            default:
                break;
        }
    }
}
