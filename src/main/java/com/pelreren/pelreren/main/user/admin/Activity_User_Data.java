/*
 * Shows one staff member's profile on an admin screen and lets each field be edited, saving every
 * change to the server as it is made. receiveValue reads the user id from the launching intent and
 * requests the profile and the list of discount types. Replies come back to handlerMessage through
 * the HandlerHolder and are dispatched by message code, and httpBackInfo fills the views from the
 * first record. Taps either open a child screen, whose answer onActivityResult routes by result
 * code, or open the shared Dialog_List, whose picks are routed by DialogType. Cached IDs such as
 * departid, jobid and saleareaid are resent together by saveHttp, while leader and rank changes go
 * through OkHttp callbacks that touch views via runOnUiThread.
 */
package com.pelreren.pelreren.main.user.admin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.Activity_Address_Perpor_shi;
import com.pelreren.pelreren.common.Activity_Select_SalesProduct;
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_ZhiWu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ZhiWuUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.TextViewHelper;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for every editable field and as the receiver of HandlerHolder
 * messages.
 */
public class Activity_User_Data extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgHead;
    private TextView job, depart, save, moretext;
    private TextView phone, sex, home, smoke, driver, guanliphone, zhiwu, leader;
    private TextView birthday, shoesize, shoulderSize, study, nameEdit, sight, jsdstate;
    private TextView chestSize, waistSize, hipSize, tallSize, inJobTime, skimstate, skimHistory;
    private TextView dorm, religion, politics, address, marry, yinbirthday, wine, youhuitype;
    private TextView departSale, saleArea, productSale, txt_productLayout;
    private LinearLayout departSaleLayout, saleAreaLayout, productSaleLayout, youhuilayout, jsdLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BitmapUtils bitmap;
    private TimeSelect selectTime;
    private Entity_Company entity;
    private String saleareaid;
    /**
     * IDs cached from the last profile load and resent in full by saveHttp; the ones given ""
     * start empty, while saleareaid, departsaleid and levelid stay null until httpBackInfo runs.
     */
    private String departid = "", jsdtype = "", name, rankid = "", departsaleid, jobid = "", statetype = "", yhpricetype = "";
    /**
     * type records which picker was opened last, so that onActivityResult case 0 and case 1 know
     * which field the returned id and name belong to.
     */
    private String type, id, shengid = "", allhasadd = "", categoryids = "", seriesids = "", attrids = "", levelid;
    private RequestParams params;
    /**
     * Only one option is offered here, and its entries get no id because the DialogType 1 branch
     * matches on the item name.
     */
    private String[] skimHistoryArray = {"允许"};
    /**
     * The position of each label doubles as its server code: onClick gives entry i the id "i", and
     * httpBackInfo maps "0" and "1" back to these same two labels.
     */
    private String[] jsdArray = {"禁止", "允许"};
    private String[] youhuitypeArray = {"未设置", "一级优惠", "二级优惠", "三级优惠", "四级优惠", "五级优惠"};
    private String[] skimStateArray = {"禁止", "允许"};
    /**
     * Selects what the shared Dialog_List listener does with a pick: 1 history permission, 2
     * discount type, 3 state, 4 settlement sheet. It is set in onClick just before the dialog
     * opens and is also read by submitBackInfo.
     */
    private int DialogType;
    /**
     * Holds the loaded profile, and only element 0 is read; httpBackInfo replaces the whole list
     * on every load.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();
    private ArrayList<GeenDao_User> listuser = new ArrayList<>();
    private Dialog_List dialog_List;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Discount types from getYhBackInfo, with the server typeid as id and typename as name.
     */
    private ArrayList<Entity_Sign> listyouhui = new ArrayList<>();
    private Entity_Sign entity_Sign;
    /**
     * Set once the sales area changes, so that back and the back key hand result code 0 to the
     * caller.
     */
    private Boolean isChangeArea = false;
    private String isywy;
    private XutilsHttpUtil xhu = null;
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies arriving after the screen is
     * gone.
     */
    private boolean ispay = true;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_User geenDao_userofleader = null;
    private GeenDao_Time geenDao_usertime = null;
    private ExecutorService executorService = null;
    /**
     * An empty leaderuserid, or the value "-1", means the user has no leader.
     */
    private String leaderuserid = "", ranklevel = "", ranktitle = "", src = "";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated view is the root that findViewById and swipeRefreshInit search for their
        // widgets.
        view = inflater.inflate(R.layout.activity_staff_data, null);
    }

    @Override
    protected void findViewById() {
        jsdLayout = (LinearLayout) view.findViewById(R.id.jsdLayout);
        back = (ImageView) view.findViewById(R.id.img_back);
        nameEdit = (TextView) view.findViewById(R.id.name);
        depart = (TextView) view.findViewById(R.id.depart);
        job = (TextView) view.findViewById(R.id.job);
        inJobTime = (TextView) view.findViewById(R.id.inJobTime);
        save = (TextView) view.findViewById(R.id.save);

        phone = (TextView) view.findViewById(R.id.phone);
        guanliphone = (TextView) view.findViewById(R.id.guanliphone);
        imgHead = (ImageView) view.findViewById(R.id.imgHead);
        save = (TextView) view.findViewById(R.id.save);
        smoke = (TextView) view.findViewById(R.id.smoke);
        driver = (TextView) view.findViewById(R.id.driver);
        dorm = (TextView) view.findViewById(R.id.dorm);
        sight = (TextView) view.findViewById(R.id.sight);

        marry = (TextView) view.findViewById(R.id.marry);
        study = (TextView) view.findViewById(R.id.study);
        jsdstate = (TextView) view.findViewById(R.id.jsdstate);
        sex = (TextView) view.findViewById(R.id.sex);

        leader = (TextView) view.findViewById(R.id.leader);
        zhiwu = (TextView) view.findViewById(R.id.zhiwu);

        politics = (TextView) view.findViewById(R.id.politics);
        religion = (TextView) view.findViewById(R.id.religion);
        wine = (TextView) view.findViewById(R.id.wine);
        home = (TextView) view.findViewById(R.id.home);
        address = (TextView) view.findViewById(R.id.address);
        birthday = (TextView) view.findViewById(R.id.birthday);

        shoesize = (TextView) view.findViewById(R.id.shoesize);
        shoulderSize = (TextView) view.findViewById(R.id.shoulderSize);
        chestSize = (TextView) view.findViewById(R.id.chestSize);
        waistSize = (TextView) view.findViewById(R.id.waistSize);
        hipSize = (TextView) view.findViewById(R.id.hipSize);
        tallSize = (TextView) view.findViewById(R.id.tallSize);

        departSale = (TextView) view.findViewById(R.id.departSale);
        saleArea = (TextView) view.findViewById(R.id.saleArea);
        departSaleLayout = (LinearLayout) view.findViewById(R.id.departSaleLayout);
        saleAreaLayout = (LinearLayout) view.findViewById(R.id.saleAreaLayout);
        productSaleLayout = (LinearLayout) view.findViewById(R.id.productSaleLayout);
        youhuilayout = (LinearLayout) view.findViewById(R.id.youhuilayout);
        txt_productLayout = (TextView) view.findViewById(R.id.txt_productLayout);
        productSale = (TextView) view.findViewById(R.id.productSale);

        skimHistory = (TextView) view.findViewById(R.id.skimHistory);
        moretext = (TextView) view.findViewById(R.id.moretext);
        youhuitype = (TextView) view.findViewById(R.id.youhuitype);
        skimstate = (TextView) view.findViewById(R.id.skimstate);
    }

    @Override
    protected void setListener() {
        productSale.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        moretext.setOnClickListener(this);
        depart.setOnClickListener(this);
        job.setOnClickListener(this);
        inJobTime.setOnClickListener(this);
        departSale.setOnClickListener(this);
        saleArea.setOnClickListener(this);
        guanliphone.setOnClickListener(this);
        youhuitype.setOnClickListener(this);
        skimHistory.setOnClickListener(this);
        skimstate.setOnClickListener(this);
        jsdstate.setOnClickListener(this);
        zhiwu.setOnClickListener(this);
        leader.setOnClickListener(this);
        // receiveValue builds the handler, database helpers and xhu, then starts the first
        // requests; it also sets isywy, which initDate reads, so it has to run before initDate.
        receiveValue();
        swipeRefreshInit();
    }

    private void receiveValue() {
        // The holder is created first because xhu is built with it and posts every reply to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(Activity_User_Data.this);
        geenDao_timeUtils = new GeenDao_TimeUtils(Activity_User_Data.this);
        geenDao_userUtils = new GeenDao_UserUtils(Activity_User_Data.this);
        geenDao_zhiWuUtils = new GeenDao_ZhiWuUtils(Activity_User_Data.this);
        xhu = new XutilsHttpUtil(Activity_User_Data.this, handlerHolder);
        executorService = Executors.newCachedThreadPool();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isywy = extras.getString("isywy");
            id = extras.getString("id");
            name = extras.getString("name");
            // Two requests go out together: the profile itself and the discount-type list that the
            // youhuitype dialog will need.
            getStaffDataHttp(id);
            getYouHuiHttp();
            // src changes permissions across the screen: "guanli" swaps the plain phone view for
            // the tappable guanliphone, and onClick treats "person" as read-only for name,
            // department, job, join date and the state pickers.
            if(extras.getString("src")!=null){
                src = extras.getString("src");
                if(src.equals("guanli")){
                    guanliphone.setVisibility(View.VISIBLE);
                    phone.setVisibility(View.GONE);
                }
            }
        }
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner settles 100 px down, and the true argument lets it scale in as it appears.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads only the profile, not the discount list; handlerMessage stops
                // the spinner when any reply arrives.
                getStaffDataHttp(id);
            }
        });
    }

    @Override
    protected void initDate() {
        // isywy must be non-null here; only the exact string "true" reveals the sales-related
        // rows.
        if (isywy.equals("true")) {
            departSaleLayout.setVisibility(View.VISIBLE);
            saleAreaLayout.setVisibility(View.VISIBLE);
            youhuilayout.setVisibility(View.VISIBLE);
            productSaleLayout.setVisibility(View.VISIBLE);
            jsdLayout.setVisibility(View.VISIBLE);
        }
        // Picking a date writes it into inJobTime, and saveHttp then sends that text together with
        // all the other cached fields.
        selectTime = new TimeSelect(this, "1", "选择时间");
        selectTime.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                inJobTime.setText(time);
                saveHttp();
            }
        });

        // 列表选择
        dialog_List = new Dialog_List(this);
        // One listener serves all four list dialogs, so each branch relies on DialogType having
        // been set by the tap that opened the dialog.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String itemid, final String itemName) {
                // A pick is acted on only if it matches skimHistoryArray's single label, and even
                // then only after the confirmation dialog's ok.
                if (DialogType == 1) {
                    if (itemName.equals("允许")) {
                        final Dialog_Center center = new Dialog_Center(Activity_User_Data.this, "确定允许吗？");
                        center.dialog();
                        center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                isSkimHistoryHttp();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                } else if (DialogType == 2) { // 优惠价格类型
                    // itemid is the server typeid from listyouhui, so that id is what saveHttp
                    // sends as yhpricetype.
                    yhpricetype = itemid;
                    youhuitype.setText(itemName);
                    saveHttp();
                } else if (DialogType == 3) {
                    // statetype becomes "0" or "1", the index set in onClick, and submitBackInfo
                    // may later store it locally.
                    statetype = itemid;
                    skimstate.setText(itemName);
                    saveStateHttp();
                } else if (DialogType == 4) { // 结算单类型
                    jsdtype = itemid;
                    jsdstate.setText(itemName);
                    saveJSDHttp();
                }
            }
        });
    }

    /**
     * Shows a loading dialog, which handlerMessage dismisses when the reply comes back.
     */
    private void isSkimHistoryHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", id);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=AddDataByUserid&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sends only the state code, with no loading dialog; the rest of the profile is left out.
     */
    private void saveStateHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("zhuangtai", statetype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_ZhuangtaiByUserid&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server's msg in every case, but sets the label to skimHistoryArray's value only
     * when state is not exactly "false".
     */
    private void isSkimHistoryBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String state = jo.getString("state");
            DialogFactory.showToast(this, jo.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            skimHistory.setText("允许");
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The parameter shadows the field id; both callers pass that field.
     */
    private void getStaffDataHttp(String id) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetUserData&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects data to be a JSON array holding at least one profile. On any state other than
     * "false" it caches IDs for the pickers and saveHttp, then fills every view from element 0.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String state = jo.getString("state");
            if (state.equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_Company>>() {
            }.getType();
            list.clear();
            // Gson builds a new list, so the clear() just above acts on the old instance and the
            // field then points at the new one.
            list = (ArrayList<Entity_Company>) new Gson().fromJson(jo.getString("data"), type);

            // Province id, area name and the product category, series and attribute ids are kept
            // for the area and product pickers and for saveHttp.
            shengid = list.get(0).getSaleareaprovinceid();
            allhasadd = list.get(0).getSaleareaname();
            categoryids = list.get(0).getCategoryids();
            seriesids = list.get(0).getSeriesids();
            attrids = list.get(0).getAttrids();

            departsaleid = list.get(0).getSdepartid();
            saleareaid = list.get(0).getSalearea();

            departSale.setText(list.get(0).getSdepartname());
            saleArea.setText(list.get(0).getSaleareaprovince());
            departid = list.get(0).getDepartid();
            jobid = list.get(0).getPostid();
            levelid = list.get(0).getLevelid();
            rankid = list.get(0).getRankid();
            ranklevel = list.get(0).getRanklevel();
            leaderuserid = list.get(0).getLeaderuserid();
            ranktitle = list.get(0).getRanktitle();
            nameEdit.setText(list.get(0).getUsername());
            depart.setText(list.get(0).getDepartname());
            if (Utils.isEmpty(list.get(0).getPostname())) {
                job.setText("未设置");
            } else {
                job.setText(list.get(0).getPostname());
            }

            inJobTime.setText(list.get(0).getInjobdate());
            // The leader label is resolved locally first: the user and rank are looked up in the
            // greenDAO tables by id. For example, username A, title T and rank level 3 give
            // "A(T3)". If the user is not cached locally, getleaderuserById asks the server.
            if (!Utils.isEmpty(leaderuserid)&&!leaderuserid.equals("-1")){
                // leaderuserid has to be numeric at this point, since Long.parseLong throws on
                // anything else.
                geenDao_userofleader = geenDao_userUtils.queryMeiziById(Long.parseLong(leaderuserid));
                if (geenDao_userofleader!=null){
                    ArrayList<GeenDao_ZhiWu> datalist = geenDao_zhiWuUtils.queryMeiziByIds(geenDao_userofleader.getRankid());
                        if (datalist!=null&&datalist.size()!=0){
                            String s1 = geenDao_userofleader.getUsername() + "(" + datalist.get(0).getTitle() + geenDao_userofleader.getRanklevel() + ")";
                            leader.setText(TextViewHelper.setLeftImage2(this, geenDao_userofleader.getRanklevel(), s1));
                        }else {
                            getZhiWuByid();
                        }
                }else {
                    getleaderuserById(leaderuserid);
                }
            }else {
                leader.setText("暂未设置");
            }
            zhiwu.setText(Utils.isEmpty(list.get(0).getRanktitle())?"未设置":list.get(0).getRanktitle());
            home.setText(list.get(0).getJiguan());
            address.setText(list.get(0).getAddress());

            // Both birthday fields write the same view, so a non-empty getYinbirthday overwrites
            // the getYangbirthday text set just before it.
            if (!Utils.isEmpty(list.get(0).getYangbirthday())) {
                birthday.setText(list.get(0).getYangbirthday());
            }
            if (!Utils.isEmpty(list.get(0).getYinbirthday())) {
                birthday.setText(list.get(0).getYinbirthday());
            }

            shoesize.setText(list.get(0).getXiema());
            shoulderSize.setText(list.get(0).getJianwei());
            chestSize.setText(list.get(0).getXiongwei());
            waistSize.setText(list.get(0).getYaowei());
            hipSize.setText(list.get(0).getTunwei());
            tallSize.setText(list.get(0).getShengao());
            wine.setText(list.get(0).getHejiu1());
            sight.setText(list.get(0).getJinshi1());
            smoke.setText(list.get(0).getYanmin1());
            driver.setText(list.get(0).getJiashizheng1());
            dorm.setText(list.get(0).getSushe1());
            marry.setText(list.get(0).getHunyin1());
            study.setText(list.get(0).getXueli1());
            sex.setText(list.get(0).getSex1());
            politics.setText(list.get(0).getZhengzhi1());
            religion.setText(list.get(0).getZongjiao1());
            // The text shown here is what onClick compares when deciding whether to offer the
            // skimHistory dialog.
            skimHistory.setText(list.get(0).getOlddata());
            phone.setText(list.get(0).getMobile());
            guanliphone.setText(list.get(0).getMobile());

            // The head image shows img_head both while it loads and if loading fails.
            bitmap = new BitmapUtils(this);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
            bitmap.display(imgHead, list.get(0).getHeadimg());

            // Maps the price code to a label: "0" to "5" give the six youhuitypeArray labels in
            // order, and "101" to "109" give the nine personal price table labels, so "103" shows
            // the third. Any other code leaves the previous text in place.
            if (list.get(0).getYhpricetype().equals("0")) {
                youhuitype.setText("未设置");
            } else if (list.get(0).getYhpricetype().equals("1")) {
                youhuitype.setText("一级优惠");
            } else if (list.get(0).getYhpricetype().equals("2")) {
                youhuitype.setText("二级优惠");
            } else if (list.get(0).getYhpricetype().equals("3")) {
                youhuitype.setText("三级优惠");
            } else if (list.get(0).getYhpricetype().equals("4")) {
                youhuitype.setText("四级优惠");
            } else if (list.get(0).getYhpricetype().equals("5")) {
                youhuitype.setText("五级优惠");
            }else if (list.get(0).getYhpricetype().equals("101")) {
                youhuitype.setText("个性价格表1");
            }else if (list.get(0).getYhpricetype().equals("102")) {
                youhuitype.setText("个性价格表2");
            }else if (list.get(0).getYhpricetype().equals("103")) {
                youhuitype.setText("个性价格表3");
            }else if (list.get(0).getYhpricetype().equals("104")) {
                youhuitype.setText("个性价格表4");
            }else if (list.get(0).getYhpricetype().equals("105")) {
                youhuitype.setText("个性价格表5");
            }else if (list.get(0).getYhpricetype().equals("106")) {
                youhuitype.setText("个性价格表6");
            }else if (list.get(0).getYhpricetype().equals("107")) {
                youhuitype.setText("个性价格表7");
            }else if (list.get(0).getYhpricetype().equals("108")) {
                youhuitype.setText("个性价格表8");
            }else if (list.get(0).getYhpricetype().equals("109")) {
                youhuitype.setText("个性价格表9");
            }
            // The settlement-sheet and state codes "0" and "1" map to the labels at those indexes
            // in jsdArray and skimStateArray, the same ids onClick gives the dialog entries.
            if (list.get(0).getJiesuandan().equals("0")) {
                jsdstate.setText("禁止");
            } else if (list.get(0).getJiesuandan().equals("1")) {
                jsdstate.setText("允许");
            }

            if (list.get(0).getZhuangtai().equals("0")) {
                skimstate.setText("禁止");
            } else if (list.get(0).getZhuangtai().equals("1")) {
                skimstate.setText("允许");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getZhiWuByid() {
    }

    /**
     * Fetches the leader by id over OkHttp with type "100". The callbacks run off the main thread,
     * so a failure is posted to the handler as code 404, and label changes go through
     * runOnUiThread.
     */
    private void getleaderuserById(String leaderuserid) {
        ArrayMap<String, String> paramsmap = new ArrayMap<>();
        paramsmap.put("userids", leaderuserid);
        paramsmap.put("type", "100");
        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetUserNameMobileByUserids&", paramsmap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                try {
                    JSONObject jo = new JSONObject(result);
                    String state = jo.getString("state");
                    if (state.equals("false")) {
                        DialogFactory.showToast(Activity_User_Data.this, jo.getString("msg"));
                        return;
                    }
                    final Type type1 = new TypeToken<List<GeenDao_User>>() {
                    }.getType();
                    // Reuses the listuser field for the parsed reply, and only its first user is
                    // read.
                    listuser  = (ArrayList<GeenDao_User>) new Gson().fromJson(jo.getString("data"), type1);
                    if (listuser.size()!=0){
                        final GeenDao_User geenDao_user = listuser.get(0);
                        ArrayList<GeenDao_ZhiWu> datalist = geenDao_zhiWuUtils.queryMeiziByIds(geenDao_user.getRankid());
                        // A rank id of "-1" marks the leader as not set. If the rank has no local
                        // title, the label is left unchanged.
                        if(geenDao_user.getRankid().equals("-1")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leader.setText("暂未设置");
                                }
                            });
                        }else if ( datalist!=null&& datalist.size()!=0) {
                            final String s1 = geenDao_user.getUsername() + "(" + datalist.get(0).getTitle() + geenDao_user.getRanklevel() + ")";
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leader.setText(TextViewHelper.setLeftImage2(Activity_User_Data.this, geenDao_user.getRanklevel(), s1));
                                }
                            });
                        }
                    }

                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The caller gets result code 0 only after a sales-area change. In every case the screen
        // closes.
        if (v == back) {
            if (isChangeArea) {
                setResult(0, new Intent());
            }
            finish();
        } else if (v == depart) {
            // With src "person" this field is read-only and the tap does nothing.
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            type = "depart";
            // Child screens here reply through result code 1, and onActivityResult uses type to
            // tell department, job, sales department and area apart.
            Intent intent = new Intent(Activity_User_Data.this, Activity_DepartManager_StaffSetting.class);
            intent.putExtra("src", "staff");
            intent.putExtra("ids", "");
            startActivityForResult(intent, 1);
        } else if (v == job) {
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            type = "job";
            Intent intent = new Intent(Activity_User_Data.this, Activity_JobManager.class);
            // The job picker starts at the root node "0" and is given the current jobid.
            intent.putExtra("parentid", "0");
            intent.putExtra("parentname", "职能");
            intent.putExtra("myid", jobid);
            startActivityForResult(intent, 1);
        } else if (v == productSale) {
            // The product picker receives the currently selected ids, and its answer comes back as
            // result code 2.
            Intent intent = new Intent(this, Activity_Select_SalesProduct.class);
            intent.putExtra("id1", categoryids);
            intent.putExtra("id2", seriesids);
            intent.putExtra("id3", attrids);
            startActivityForResult(intent, 2);
        } else if (v == departSale) {
            type = "departsale";
            Intent intent = new Intent(this, Activity_User_DepartManager.class);
            startActivityForResult(intent, 1);
        } else if (v == saleArea) {
            type = "salearea";
            // The area picker gets the current province, every area id and name already held, and
            // the user's id and name.
            Intent intent = new Intent(this, Activity_Address_Perpor_shi.class);
            intent.putExtra("id", shengid);
            intent.putExtra("yid", id);
            intent.putExtra("ywyname", nameEdit.getText().toString());
            intent.putExtra("type", "sheng");
            intent.putExtra("alladdid", saleareaid);
            intent.putExtra("alladdname", allhasadd);
            startActivityForResult(intent, 1);
        } else if (v == nameEdit) {
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            type = "name";
            // The text editor replies with result code 0 and a "value" extra.
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "姓名");
            intent.putExtra("content", nameEdit.getText().toString());
            startActivityForResult(intent, 0);
        } else if (v == inJobTime) {
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            // Opens the date picker; the result arrives through the timeOut callback set in
            // initDate.
            selectTime.getTime();
        } else if (v == youhuitype) {
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            DialogType = 2;
            listSelect.clear();
            // The items are copied into listSelect so that later listSelect.clear() calls leave
            // listyouhui intact for the next time this dialog opens.
            for (int i = 0; i < listyouhui.size(); i++) {
                listSelect.add(listyouhui.get(i));
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == skimstate) {
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            DialogType = 3;
            listSelect.clear();
            // Entry i gets the id "i", so the first label sends "0" and the second sends "1".
            for (int i = 0; i < skimStateArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId("" + i);
                entity_Sign.setName(skimStateArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == jsdstate) {
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            DialogType = 4;
            listSelect.clear();
            for (int i = 0; i < jsdArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId("" + i);
                entity_Sign.setName(jsdArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == skimHistory) {
            if(!Utils.isEmpty(src)&&src.equals("person")){
                return;
            }
            DialogType = 1;
            // The dialog opens only while the field shows skimStateArray's first label, so after
            // the permission is granted a tap does nothing.
            if (skimHistory.getText().toString().equals("禁止")) {
                listSelect.clear();
                for (int i = 0; i < skimHistoryArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(skimHistoryArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
        } else if (v == guanliphone) {
            // Only a src of "guanli" opens the phone editor, and list must already hold the loaded
            // record.
            if(!Utils.isEmpty(src)&&src.equals("guanli")){
                Intent intent = new Intent(Activity_User_Data.this, Activity_Update_Phone.class);
                intent.putExtra("userid", list.get(0).getId());
                intent.putExtra("phone", list.get(0).getMobile());
                startActivityForResult(intent, 2);
            }
        } else if (v == moretext && list.size() != 0) {
            Intent i = new Intent(this, Activity_LogUtil.class);
            i.putExtra("src", "user");
            i.putExtra("id", list.get(0).getId());
            i.putExtra("name", nameEdit.getText().toString());
            startActivity(i);
        } else if (v == leader) {
            // The leader picker gets the user, the rank level and the current leader, and answers
            // with result code 6.
            Intent intent = new Intent();
            intent.setClass(Activity_User_Data.this, Activity_ChangeLeader_ByUser.class);
            intent.putExtra("userid",id);
            intent.putExtra("ranklevel",ranklevel);
            intent.putExtra("leaderuserid",leaderuserid);
            startActivityForResult(intent, 6);
        } else if (v == zhiwu) {
            // The rank picker answers with result code 5, handled by save_UserRankid.
            Intent intent = new Intent();
            intent.setClass(this, Activity_ChangeZhiWu_ByUser.class);
            intent.putExtra("userid", id);
            intent.putExtra("leaderuserid",leaderuserid);
            startActivityForResult(intent, 5);

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Behaves like the back button, handing back result code 0 after an area change, and
        // consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isChangeArea) {
                setResult(0, new Intent());
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every field save resends the whole set of cached IDs along with the current name and
     * join-date text. salearea travels as a body parameter while the rest go in the query string.
     */
    private void saveHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("username", nameEdit.getText().toString());
        params.addQueryStringParameter("departid", departid);
        params.addQueryStringParameter("postid", jobid);
        params.addQueryStringParameter("levelid", levelid);
        params.addQueryStringParameter("sdepartid", departsaleid);
        params.addQueryStringParameter("categoryids", categoryids);
        params.addQueryStringParameter("seriesids", seriesids);
        params.addQueryStringParameter("attrids", attrids);
        params.addQueryStringParameter("yhpricetype", yhpricetype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addBodyParameter("salearea", saleareaid);
        params.addQueryStringParameter("injobdate", inJobTime.getText().toString());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=ResetUserName&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void saveJSDHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("jiesuandan", jsdtype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_JiesuandanByUserid&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success, if DialogType is 3 and the edited user is the signed-in user, it saves statetype
     * locally under "user_info"/"zhuangtai" so the local copy matches the server.
     */
    private void submitBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String state = jo.getString("state");
            DialogFactory.showToast(this, jo.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            if (DialogType == 3) {
                if (id.equals(UserData.UserId(this))) {
                    Utils.Set_Data_To_Save(this, "user_info", "zhuangtai", statetype);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns no Intent is ignored entirely, whatever its result code.
        if (data == null) {
            return;
        }

        // Dispatch uses the result code each child screen returns, not the request code it was
        // started with.
        switch (resultCode) {
            case 0: // 姓名
                if (type.equals("name")) {
                    nameEdit.setText(data.getStringExtra("value"));
                }
                saveHttp();
                break;
            case 1: // 部门，职能，销售部门，销售区域
                // These locals shadow the id and name fields. The placeholder name "无" is blanked,
                // so for a job it ends up shown as "未设置".
                String id = data.getStringExtra("id");
                String name = data.getStringExtra("name");
                if (name.equals("无")) {
                    name = "";
                }
                if (type.equals("depart")) {
                    departid = id;
                    depart.setText(name);
                } else if (type.equals("job")) {
                    jobid = id;
                    if (Utils.isEmpty(name)) {
                        job.setText("未设置");
                    } else {
                        job.setText(name);
                    }
                } else if (type.equals("departsale")) {
                    departsaleid = id;
                    departSale.setText(name);
                } else if (type.equals("salearea")) {
                    // The area label prefers the returned province name and falls back to the
                    // plain name when that is empty.
                    isChangeArea = true;
                    saleareaid = id;
                    String shengname = data.getStringExtra("shengname");
                    if (!Utils.isEmpty(shengname)) {
                        saleArea.setText(shengname);
                    } else {
                        saleArea.setText(name);
                    }
                }
                saveHttp();
                break;
            case 2: // 商品
                categoryids = data.getStringExtra("id1");
                seriesids = data.getStringExtra("id2");
                attrids = data.getStringExtra("id3");
                // The product ids are replaced as a set of three, and the label only marks that a
                // selection exists.
                productSale.setText("已设置");
                saveHttp();
                break;
            case 3: // 电话
                // The phone change is shown here but not saved from this screen.
                guanliphone.setText(data.getStringExtra("phone"));
                break;
            case 5:
                // The fields are updated at once, but the zhiwu label changes only after
                // save_UserRankid gets a successful reply.
                rankid = data.getStringExtra("rankid");
                ranktitle = data.getStringExtra("ranktitle");
                ranklevel = data.getStringExtra("ranklevel");
                save_UserRankid(rankid,ranklevel);
                break;
            case 6:
                leaderuserid = data.getStringExtra("leaderuserid");
                String detail = data.getStringExtra("detail");
                Entity_User leaderentity_user = (Entity_User) data.getSerializableExtra("data");
                // Builds the same "name(title+level)" label as httpBackInfo, using getDate in the
                // title slot.
                String leader_name = leaderentity_user.getUsername()+"("+leaderentity_user.getDate()+leaderentity_user.getRanklevel()+")";
                leader.setText(TextViewHelper.setLeftImage2(Activity_User_Data.this,leaderentity_user.getRanklevel(),leader_name));
                save_Leaderuser(detail,leaderuserid);
                break;
        }
    }

    /**
     * Posts the new rank for this user. On success it sets zhiwu to the ranktitle field on the UI
     * thread, and a network failure reaches handlerMessage as code 404.
     */
    private void save_UserRankid(final String rankid,String ranklevel){
        ArrayMap<String, String> paramsmap = new ArrayMap<>();
            paramsmap.put("comid",UserData.CompanyId(Activity_User_Data.this));
            paramsmap.put("userids",id);
            paramsmap.put("ranklevel",ranklevel);
            paramsmap.put("rankid",rankid);
            OKHttpUtils.doPostRequest(Activity_User_Data.this, "account=PINDAN_MOBILE_CLIENT&act=Save_Userrankid&", paramsmap, new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Message msg = handlerHolder.obtainMessage();
                    msg.what = 404;
                    handlerHolder.sendMessage(msg);
                }

                @Override
                public void onResponse(Call call, final Response response) throws IOException {
                    final String result = response.body().string();
                    try {
                        JSONObject jo = new JSONObject(result);
                        String state = jo.getString("state");
                        if (state.equals("false")) {
                            DialogFactory.showToast(Activity_User_Data.this, jo.getString("msg"));
                            return;
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                zhiwu.setText(ranktitle);
                            }
                        });
                    } catch (Exception e) {
                        System.out.println(e.toString());
                    }
                }
            });
    }

    /**
     * Posts the new leader. detail is prefixed with the user id, so id "42" and detail "x" send
     * "42_x". The server's msg is shown whether or not the save succeeded.
     */
    private void save_Leaderuser(String detail,final String leaderuserid){
        ArrayMap<String, String> paramsmap = new ArrayMap<>();
        paramsmap.put("comid",UserData.CompanyId(Activity_User_Data.this));
        paramsmap.put("userids",id);
        paramsmap.put("detail",id+"_"+detail);
        paramsmap.put("leaderuserid",leaderuserid);
        OKHttpUtils.doPostRequest(Activity_User_Data.this, "account=PINDAN_MOBILE_CLIENT&act=Save_Leaderuserid&", paramsmap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                final String result = response.body().string();
                try {
                    JSONObject jo = new JSONObject(result);
                    String state = jo.getString("state");
                    DialogFactory.showToast(Activity_User_Data.this, jo.getString("msg"));
                    if (state.equals("false")) {
                        return;
                    }
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });

    }

    /**
     * Requests the discount types available to this user; the list is used as the youhuitype
     * dialog's options.
     */
    private void getYouHuiHttp() {
        params = new RequestParams();
        params.addQueryStringParameter("ywyid", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Get_Yhpricetype&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Rebuilds listyouhui from typeid and typename pairs. An empty array leaves it empty, so the
     * discount dialog then has no entries.
     */
    private void getYhBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            String state = jo.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            JSONArray jsonArray = jo.getJSONArray("data");
            listyouhui.clear();
            if (jsonArray.length() != 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(jsonObject.getString("typeid"));
                    entity_Sign.setName(jsonObject.getString("typename"));
                    listyouhui.add(entity_Sign);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and ispay is cleared, so that no reply touches
        // views after destruction; xhu is then told to finish its requests.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any handled message dismisses the loading dialog and stops the refresh spinner before it
        // is dispatched by code, and code 404 shows the no-network toast.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    submitBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    isSkimHistoryBackInfo(msg.obj.toString());
                    break;
                case 204:
                    getYhBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
