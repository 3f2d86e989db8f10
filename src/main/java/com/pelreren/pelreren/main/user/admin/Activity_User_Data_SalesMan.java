/*
 * Shows one salesman's staff profile and lets an admin change it field by field; there is no
 * single save step. On start it reads the user id from the intent extras, then fetches the profile
 * and the list of discount types. Each editable field opens a picker activity or the shared list
 * dialog, and the picked value is sent to the server at once. xUtils replies come back through
 * handlerHolder to handlerMessage, which sends each one to a parser by its message code. The
 * OkHttp calls for rank and leader run their callbacks off the UI thread and switch back with
 * runOnUiThread. Ids from the last fetched profile are kept in fields, and saveHttp sends all of
 * them again on every save.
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
import com.pelreren.pelreren.common.Activity_Select_SalesDepart;
import com.pelreren.pelreren.common.Activity_Select_SalesProduct;
import com.pelreren.pelreren.common.Activity_TextInter;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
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

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职员资料（业务员）
 */
public class Activity_User_Data_SalesMan extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;

    private TextView nameEdit, phone, inJobTime, zhiwu, leader, youhuitype, skimstate, jsdstate;
    private TextView guanliphone;
    private TextView sex, politics, religion, marry;
    private TextView depart, job, rank;
    private TextView driver, dorm;
    private TextView productType;
    private TextView shoesize, shoulderSize, chestSize, waistSize, hipSize, tallSize;
    private TextView wine, sight, smoke, study;
    private TextView home, address, birthday, yinbirthday;
    private TextView moretext;
    /**
     * Ids and names copied from the fetched profile in httpBackInfo. saveHttp sends them back on
     * every save, so each edit path must update its field before it saves. jobid holds the
     * sale-area ids and shengid holds the province id.
     */
    private String departid = "", postid = "", postname = "", levelid = "", levelname = "", jobid = "", categoryids = "", seriesids = "", src = "", attrids = "";
    /**
     * leaderuserid is empty or "-1" when the user has no leader. yhpricetype, statetype and
     * jsdtype are only set from picks in the list dialog.
     */
    private String ranklevel = "", leaderuserid = "", ranktitle = "", yhpricetype = "", statetype = "", jsdtype = "";
    private String shengid = "", allhasadd = "";
    private String rankid;
    /**
     * Set when the sale area is changed. On leaving, the activity then returns result code 1.
     */
    private Boolean isChangeArea = false;
    private Entity_Company entity;
    private RequestParams params;
    /**
     * id is the user id taken from the intent extras, and every request uses it. type records
     * which picker was opened last, so onActivityResult can tell which field a result belongs to.
     */
    private String name, type, id;
    private TimeSelect selectTime;
    private Entity_Sign entity_Sign;
    /**
     * Tells the shared dialog_List listener what a pick means: 1 is history access, 2 is discount
     * type, 3 is state and 4 is settlement.
     */
    private int DialogType;
    private Dialog_List dialog_List;
    private BitmapUtils bitmap;
    private ImageView imgHead;
    private XutilsHttpUtil xhu = null;
    private String[] skimHistoryArray = new String[]{"允许"};
    /**
     * The list dialog turns each array index into an item id. For this array, "禁止" becomes "0" and
     * "允许" becomes "1", the same codes httpBackInfo reads from zhuangtai.
     */
    private String[] skimStateArray = new String[]{"禁止", "允许"};
    private String[] jsdArray = new String[]{"禁止", "允许"};
    private String[] youhuitypeArray = new String[]{"未设置", "一级优惠", "二级优惠", "三级优惠", "四级优惠", "五级优惠"};
    /**
     * Parsed profile from the server; only element 0 is ever read.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Discount types from the server, refilled by getYhBackInfo; it stays empty until that reply
     * arrives.
     */
    private ArrayList<Entity_Sign> listyouhui = new ArrayList<>();
    private ArrayList<GeenDao_User> listuser = new ArrayList<>();
    private TextView skimHistory;
    private TextView save;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy, so a handler message that arrives afterwards touches no view.
     */
    private boolean ispay = true;
    private SwipeRefreshLayout swipeRefreshLayout;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_UserUtils geenDao_userUtils = null;
    private GeenDao_User geenDao_userofleader = null;
    private GeenDao_ZhiWuUtils geenDao_zhiWuUtils = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {

        // Inflated into BaseActivity's view field, which findViewById and swipeRefreshInit then
        // search.
        view = inflater.inflate(R.layout.activity_staff_data_salesman, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        nameEdit = (TextView) view.findViewById(R.id.name);
        depart = (TextView) view.findViewById(R.id.depart);
        job = (TextView) view.findViewById(R.id.job);
        rank = (TextView) view.findViewById(R.id.rank);
        inJobTime = (TextView) view.findViewById(R.id.inJobTime);
        phone = (TextView) view.findViewById(R.id.phone);
        guanliphone = (TextView) view.findViewById(R.id.guanliphone);
        productType = (TextView) view.findViewById(R.id.productType);
        imgHead = (ImageView) view.findViewById(R.id.imgHead);
        save = (TextView) view.findViewById(R.id.save);
        smoke = (TextView) view.findViewById(R.id.smoke);
        leader = (TextView) view.findViewById(R.id.leader);
        zhiwu = (TextView) view.findViewById(R.id.zhiwu);
        driver = (TextView) view.findViewById(R.id.driver);
        dorm = (TextView) view.findViewById(R.id.dorm);
        sight = (TextView) view.findViewById(R.id.sight);
        marry = (TextView) view.findViewById(R.id.marry);
        study = (TextView) view.findViewById(R.id.study);
        youhuitype = (TextView) view.findViewById(R.id.youhuitype);
        skimstate = (TextView) view.findViewById(R.id.skimstate);
        jsdstate = (TextView) view.findViewById(R.id.jsdstate);
        sex = (TextView) view.findViewById(R.id.sex);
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
        skimHistory = (TextView) view.findViewById(R.id.skimHistory);
        moretext = (TextView) view.findViewById(R.id.moretext);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        rank.setOnClickListener(this);
        save.setOnClickListener(this);
        nameEdit.setOnClickListener(this);
        moretext.setOnClickListener(this);

        depart.setOnClickListener(this);
        job.setOnClickListener(this);
        youhuitype.setOnClickListener(this);
        skimstate.setOnClickListener(this);
        jsdstate.setOnClickListener(this);
        inJobTime.setOnClickListener(this);

        productType.setOnClickListener(this);
        skimHistory.setOnClickListener(this);

        guanliphone.setOnClickListener(this);
        zhiwu.setOnClickListener(this);
        leader.setOnClickListener(this);

        // receiveValue creates handlerHolder before it starts the first requests. swipeRefreshInit
        // runs in the same pass, so swipeRefreshLayout exists before handlerMessage can use it.
        receiveValue();
        swipeRefreshInit();

        dialog_List = new Dialog_List(this);
        // One listener serves every list dialog. t is stored as the code and data is shown as the
        // label, and DialogType decides which field they go to.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String t, String data) {
                if (DialogType == 1) {
                    // History access is only ever offered as "允许", and it needs a confirmation
                    // before the request is sent.
                    if (data.equals("允许")) {
                        Dialog_Center dialog_center = new Dialog_Center(Activity_User_Data_SalesMan.this, "确定允许吗？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                isSkimHistoryHttp();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    }
                } else if (DialogType == 2) {
                    // The discount code has no endpoint of its own, so it goes out with the whole
                    // profile through saveHttp.
                    yhpricetype = t;
                    youhuitype.setText(data);
                    saveHttp();
                } else if (DialogType == 3) {
                    // Example: picking index 1 ("允许") sets statetype to "1", and saveStateHttp
                    // sends zhuangtai=1.
                    statetype = t;
                    skimstate.setText(data);
                    saveStateHttp();
                } else if (DialogType == 4) {
                    jsdtype = t;
                    jsdstate.setText(data);
                    saveJSDHttp();
                }
            }
        });

    }

    /**
     * Asks the server to allow this user to see historical data, scoped by company and user id.
     * The result is parsed by isSkimHistoryBackInfo.
     */
    private void isSkimHistoryHttp() {
        // 数据加载dialog
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // 请求参数
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", id);

        xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=AddDataByUserid&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Any state other than "false" counts as success. The server's msg is shown as a toast either
     * way, but the label changes only on success.
     */
    private void isSkimHistoryBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            String msg = json.getString("msg");

            DialogFactory.showToast(this, msg);
            if (!state.equals("false")) {
                skimHistory.setText("允许");
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * The database helpers are created before any request, because httpBackInfo looks up the
     * leader and its rank locally. If there are no extras, id stays null and nothing is fetched.
     */
    private void receiveValue() {
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        geenDao_userUtils = new GeenDao_UserUtils(this);

        //需要数据库关联表 先做初始化处理
        geenDao_zhiWuUtils = new GeenDao_ZhiWuUtils(this);

        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id");
            name = bundle.getString("name");
            getStaffDataHttp(id);
            getYouHuiHttp();
            if (bundle.getString("src") != null) {
                src = bundle.getString("src");

                // In "guanli" mode the plain phone row is hidden and a tappable phone row is shown
                // in its place.
                if (src.equals("guanli")) {
                    guanliphone.setVisibility(View.VISIBLE);
                    phone.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 初始化下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置Indicator的显示位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh fetches only the profile again; the discount-type list is not
                // reloaded.
                getStaffDataHttp(id);
            }
        });
    }

    private void getStaffDataHttp(String id) {
        // 数据加载dialog
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // 请求参数
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=GetUserData&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Parses the profile reply and copies its ids into fields, so that later saves send them back.
     * It then fills every label from the first record. A state of "false" leaves the form
     * untouched.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if (!state.equals("false")) {
                Gson gson = new Gson();
                //建立Type这样一个类型指向集合，注意新建的时候，最好写个子类实现下父类的接口
                Type type = new TypeToken<List<Entity_Company>>() {
                }.getType();
                list.clear();
                // The parsed list replaces list outright, and only its first element is used
                // below.
                list = gson.fromJson(json.getString("data"), type);

                departid = list.get(0).getDepartid();
                jobid = list.get(0).getSalearea();
                allhasadd = list.get(0).getSaleareaname();
                shengid = list.get(0).getSaleareaprovinceid();
                categoryids = list.get(0).getCategoryids();
                seriesids = list.get(0).getSeriesids();
                attrids = list.get(0).getAttrids();
                levelid = list.get(0).getLevelid();
                levelname = list.get(0).getLevelname();
                postid = list.get(0).getPostid();
                postname = list.get(0).getPostname();
                rankid = list.get(0).getRankid();
                ranklevel = list.get(0).getRanklevel();
                leaderuserid = list.get(0).getLeaderuserid();
                ranktitle = list.get(0).getRanktitle();
                // The label shows "已设置" as soon as any one of the category, series or attribute id
                // strings is non-empty.
                if (Utils.isEmpty(categoryids) && Utils.isEmpty(seriesids) && Utils.isEmpty(attrids)) {
                    productType.setText("未设置");
                } else {
                    productType.setText("已设置");
                }

                //设置上级
                if (Utils.isEmpty(leaderuserid) || leaderuserid.equals("-1")) {
                    leader.setText("暂未设置");
                } else {
                    geenDao_userofleader = geenDao_userUtils.queryMeiziById(Long.parseLong(leaderuserid));
                    if (geenDao_userofleader != null) {
                        ArrayList<GeenDao_ZhiWu> list1 = geenDao_zhiWuUtils.queryMeiziByIds(geenDao_userofleader.getRankid());
                        // If the leader's rank is not stored locally, the leader label is left as
                        // it was.
                        if (list1 != null && list1.size() != 0) {
                            // Example: username "X", rank title "T" and rank level "2" give
                            // "X(T2)".
                            String detail = geenDao_userofleader.getUsername() + "(" + list1.get(0).getTitle() + geenDao_userofleader.getRanklevel() + ")";
                            leader.setText(TextViewHelper.setLeftImage2(this, geenDao_userofleader.getRanklevel(), detail));
                        }
                    }else{
                        getleaderuserById(leaderuserid);
                    }

                }

                // 职务职称
                zhiwu.setText(Utils.isEmpty(list.get(0).getRanktitle()) ? "未设置" : list.get(0).getRanktitle());
                nameEdit.setText(list.get(0).getUsername());
                phone.setText(list.get(0).getMobile());
                guanliphone.setText(list.get(0).getMobile());
                depart.setText(list.get(0).getDepartname());
                job.setText(list.get(0).getSaleareaprovince());

                inJobTime.setText(list.get(0).getInjobdate());
                home.setText(list.get(0).getJiguan());
                address.setText(list.get(0).getAddress());

                if (!Utils.isEmpty(list.get(0).getYangbirthday())) {
                    birthday.setText(list.get(0).getYangbirthday());
                }
                // When both birthdays are present, the lunar one is written last, so it is the one
                // shown.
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

                skimHistory.setText(list.get(0).getOlddata());
                // Codes "0" to "5" are unset and discount levels one to five, and "101" to "109"
                // are personalised price tables. Any other code leaves the label unchanged.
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
                } else if (list.get(0).getYhpricetype().equals("101")) {
                    youhuitype.setText("个性价格表1");
                } else if (list.get(0).getYhpricetype().equals("102")) {
                    youhuitype.setText("个性价格表2");
                } else if (list.get(0).getYhpricetype().equals("103")) {
                    youhuitype.setText("个性价格表3");
                } else if (list.get(0).getYhpricetype().equals("104")) {
                    youhuitype.setText("个性价格表4");
                } else if (list.get(0).getYhpricetype().equals("105")) {
                    youhuitype.setText("个性价格表5");
                } else if (list.get(0).getYhpricetype().equals("106")) {
                    youhuitype.setText("个性价格表6");
                } else if (list.get(0).getYhpricetype().equals("107")) {
                    youhuitype.setText("个性价格表7");
                } else if (list.get(0).getYhpricetype().equals("108")) {
                    youhuitype.setText("个性价格表8");
                } else if (list.get(0).getYhpricetype().equals("109")) {
                    youhuitype.setText("个性价格表9");
                }

                // zhuangtai and jiesuandan both use "0" for forbidden and "1" for allowed. Any
                // other value leaves the label as it was.
                if (list.get(0).getZhuangtai().equals("0")) {
                    skimstate.setText("禁止");
                } else if (list.get(0).getZhuangtai().equals("1")) {
                    skimstate.setText("允许");
                }
                if (list.get(0).getJiesuandan().equals("0")) {
                    jsdstate.setText("禁止");
                } else if (list.get(0).getJiesuandan().equals("1")) {
                    jsdstate.setText("允许");
                }


                bitmap = new BitmapUtils(this);
                // The default head image is shown while the picture loads and if it fails.
                bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
                bitmap.configDefaultLoadingImage(R.drawable.img_head);
                bitmap.display(imgHead, list.get(0).getHeadimg());

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {

        if (v == back) {
            // Result code 1 is returned only when the sale area was changed in this session.
            if (isChangeArea) {
                setResult(1, new Intent());
            }
            finish();
        } else if (v == productType) {
            // In "person" mode this tap does nothing. The same early return guards the other
            // profile-field edits below.
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            // The picker is given the current three id strings. onActivityResult reads its reply
            // under result code 2; it switches on the result code, not the request code.
            Intent intent = new Intent(this, Activity_Select_SalesProduct.class);

            intent.putExtra("id1", categoryids);
            intent.putExtra("id2", seriesids);
            intent.putExtra("id3", attrids);

            startActivityForResult(intent, 2);
        } else if (v == depart) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            // type must be set before the picker opens, because case 1 of onActivityResult uses it
            // to choose between the depart and job fields.
            type = "depart";
            Intent intent = new Intent(this, Activity_User_DepartManager.class);
            startActivityForResult(intent, 1);
        } else if (v == job) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            type = "job";
            // The area picker receives the current province, the user's id and name, and the area
            // ids and names already chosen, so it can start from them.
            Intent intent = new Intent(this, Activity_Address_Perpor_shi.class);
            intent.putExtra("id", shengid);
            intent.putExtra("yid", id);
            intent.putExtra("ywyname", nameEdit.getText().toString());
            intent.putExtra("type", "sheng");
            intent.putExtra("alladdid", jobid);
            intent.putExtra("alladdname", allhasadd);
            startActivityForResult(intent, 1);
        } else if (v == rank) {
            // A result under code 1 with type "rank" updates no field, but it still triggers
            // saveHttp.
            type = "rank";
            Intent intent = new Intent(this, Activity_Select_SalesDepart.class);
            intent.putExtra("type", "rank");
            startActivityForResult(intent, 1);

        } else if (v == nameEdit) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            type = "name";
            Intent intent = new Intent(this, Activity_TextInter.class);
            intent.putExtra("type", "");
            intent.putExtra("title", "姓名");
            intent.putExtra("content", nameEdit.getText().toString());
            startActivityForResult(intent, 0);

        } else if (v == inJobTime) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            // selectTime is built in initDate, which must have run first. Picking a time writes
            // the label and calls saveHttp.
            selectTime.getTime();
        } else if (v == youhuitype) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            DialogType = 2;
            listSelect.clear();
            // listyouhui is copied into listSelect rather than passed directly, because listSelect
            // is the one list the dialog is given for every field. If the discount list has not
            // loaded yet, the dialog is empty.
            for (int i = 0; i < listyouhui.size(); i++) {
                listSelect.add(listyouhui.get(i));
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == skimstate) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            DialogType = 3;
            listSelect.clear();
            for (int i = 0; i < skimStateArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(skimStateArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == jsdstate) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            DialogType = 4;
            listSelect.clear();
            for (int i = 0; i < jsdArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(jsdArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);

        } else if (v == skimHistory) {
            if (!Utils.isEmpty(src)) {
                if (src.equals("person")) {
                    return;
                }
            }
            DialogType = 1;
            // The dialog opens only while the label reads "禁止". Once access is allowed, it cannot
            // be withdrawn from this screen.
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
            if (!Utils.isEmpty(src)) {
                if (src.equals("guanli")) {
                    Intent intent = new Intent(this, Activity_Update_Phone.class);
                    intent.putExtra("userid", list.get(0).getId());
                    intent.putExtra("phone", list.get(0).getMobile());
                    startActivityForResult(intent, 2);
                }
            }
        } else if (v == moretext) {
            // Without a loaded profile there is no user id to pass to the log screen.
            if (list.isEmpty()) {
                return;
            }

            Intent intent = new Intent(this, Activity_LogUtil.class);
            intent.putExtra("src", "user");
            intent.putExtra("id", list.get(0).getId());
            intent.putExtra("name", nameEdit.getText().toString());
            startActivity(intent);


        } else if (v == leader) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_ChangeLeader_ByUser.class);
            intent.putExtra("userid", id);
            intent.putExtra("ranklevel", ranklevel);
            intent.putExtra("leaderuserid", leaderuserid);
            // The leader picker gets the user's rank level and current leader id. Its reply is
            // read under result code 6.
            startActivityForResult(intent, 6);
        } else if (v == zhiwu) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_ChangeZhiWu_ByUser.class);
            intent.putExtra("userid", id);
            intent.putExtra("leaderuserid", leaderuserid);

            // The rank picker's reply is read under result code 5 and saved by save_UserRankid,
            // not by saveHttp.
            startActivityForResult(intent, 5);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Does the same as the back icon: it returns result code 1 if the area changed, then
        // closes.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (isChangeArea) {
                setResult(1, new Intent());
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sends the whole profile, not just the edited field. Name and join date come from the labels,
     * and the rest comes from the fields. The sale area goes as a body parameter; the others go in
     * the query string. The reply is shown by submitBackInfo.
     */
    private void saveHttp() {

        xhu = new XutilsHttpUtil(this, handlerHolder);

        // 请求参数
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("username", nameEdit.getText().toString());

        params.addQueryStringParameter("postid", postid);
        params.addQueryStringParameter("levelid", levelid);

        params.addQueryStringParameter("departid", departid);

        params.addQueryStringParameter("injobdate", inJobTime.getText().toString());

        params.addQueryStringParameter("categoryids", categoryids);
        params.addQueryStringParameter("seriesids", seriesids);
        params.addQueryStringParameter("attrids", attrids);
        params.addQueryStringParameter("yhpricetype", yhpricetype);

        params.addBodyParameter("salearea", jobid);

        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=ResetUserName&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Fetches the discount types available for this user in this company. getYhBackInfo parses the
     * reply.
     */
    private void getYouHuiHttp() {

        xhu = new XutilsHttpUtil(this, handlerHolder);

        // 请求参数
        params = new RequestParams();
        params.addQueryStringParameter("ywyid", id);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_4("account=YOUR_ACCOUNT_ID&act=Get_Yhpricetype&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void getYhBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            // On a "false" state, the server message is shown and listyouhui keeps its previous
            // contents.
            if (state.equals("false")) {
                String msg = json.getString("msg");
                DialogFactory.showToast(this, msg);
            } else {
                // Each item keeps typeid as its id, which becomes yhpricetype when picked, and
                // typename as the label it shows.
                JSONArray array = json.getJSONArray("data");
                listyouhui.clear();
                if (array.length() != 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setId(jsonObject.getString("typeid"));
                        entity_Sign.setName(jsonObject.getString("typename"));
                        listyouhui.add(entity_Sign);
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Saves only the state code chosen in the list dialog ("0" or "1").
     */
    private void saveStateHttp() {

        xhu = new XutilsHttpUtil(this, handlerHolder);

        // 请求参数
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("zhuangtai", statetype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Save_ZhuangtaiByUserid&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Saves only the settlement-form permission code ("0" or "1").
     */
    private void saveJSDHttp() {

        xhu = new XutilsHttpUtil(this, handlerHolder);

        // 请求参数
        params = new RequestParams();
        params.addQueryStringParameter("userid", id);
        params.addQueryStringParameter("jiesuandan", jsdtype);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Save_JiesuandanByUserid&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server's message for any save; it updates no state or view.
     */
    private void submitBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            String msg = json.getString("msg");

            DialogFactory.showToast(this, msg);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void initDate() {
        // Built here rather than in onClick, so that the inJobTime tap can open it directly.
        selectTime = new TimeSelect(this, "1", "选择时间");
        selectTime.setTimeListener(new TimeSelect.timeListener() {

            @Override
            public void timeOut(String time) {
                inJobTime.setText(time);
                saveHttp();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A null intent, as from a cancelled picker, is ignored. Cases are chosen by the result
        // code each picker sets.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    if (type.equals("name")) {
                        nameEdit.setText(data.getStringExtra("value"));
                    }
                    // Name results reuse result code 0. The name is written only when type is
                    // "name", but the profile is saved in every case.
                    saveHttp();
                    break;
                case 1:
                    String jid = data.getStringExtra("id");
                    String jname = data.getStringExtra("name");
                    // The picker's "无" choice is shown as an empty label.
                    if (jname.equals("无")) {
                        jname = "";
                    }
                    if (type.equals("depart")) {
                        departid = jid;
                        depart.setText(jname);
                    } else if (type.equals("job")) {
                        isChangeArea = true;
                        jobid = jid;
                        // For areas, a province name from the picker takes the place of the
                        // returned name on the label.
                        if (!Utils.isEmpty(data.getStringExtra("shengname"))) {
                            jname = data.getStringExtra("shengname");
                        }
                        job.setText(jname);
                    }
                    saveHttp();
                    break;
                case 2:
                    categoryids = data.getStringExtra("id1");
                    seriesids = data.getStringExtra("id2");
                    attrids = data.getStringExtra("id3");
                    productType.setText("已设置");
                    saveHttp();

                    break;
                case 3:
                    // Only the label changes here; no save is made from this screen.
                    guanliphone.setText(data.getStringExtra("phone"));
                    break;
                case 4:

                    job.setText(data.getStringExtra("data"));
                    break;
                case 5:
                    rankid = data.getStringExtra("rankid");
                    ranktitle = data.getStringExtra("ranktitle");
                    ranklevel = data.getStringExtra("ranklevel");
                    //这里是修改职务--
                    save_UserRankid(rankid, ranklevel);

                    break;

                case 6:

                    leaderuserid = data.getStringExtra("leaderuserid");
                    String preLevelName = data.getStringExtra("detail");
                    // The leader label is built from the returned Entity_User. Its date value
                    // fills the place that holds the rank title in httpBackInfo.
                    Entity_User user = (Entity_User) data.getSerializableExtra("data");

                    String detail = user.getUsername() + "(" + user.getDate() + user.getRanklevel() + ")";
                    leader.setText(TextViewHelper.setLeftImage2(this, user.getRanklevel(), detail));
                    save_Leaderuser(preLevelName, leaderuserid);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Posts the new rank for this one user. A network failure becomes message 404, which
     * handlerMessage shows as a toast. The callback runs off the UI thread, so the label is
     * changed inside runOnUiThread.
     */
    private void save_UserRankid(final String rankid, final String ranklevel) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("userids", id);
        params.put("ranklevel", ranklevel);
        params.put("rankid", rankid);
        OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=Save_Userrankid&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String result = response.body().string();
                try {
                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");
                    if (state.equals("false")) {
                        String msg = json.getString("msg");
                        DialogFactory.showToast(Activity_User_Data_SalesMan.this, msg);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Reads the ranktitle field, which onActivityResult set before
                                // this request was made.
                                zhiwu.setText(ranktitle);
                            }
                        });

                    }

                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }



    /**
     * The leader label was already updated before this call; only a toast reports the server's
     * answer. The detail parameter joins the user id and the previous name, e.g. id "12" and name
     * "X" give "12_X".
     */
    private void save_Leaderuser(final String preName, final String leaderuserid) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(this));
        params.put("userids", id);
        params.put("detail", id + "_" + preName);
        params.put("leaderuserid", leaderuserid);
        OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=Save_Leaderuserid&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");
                    String msg = json.getString("msg");
                    DialogFactory.showToast(Activity_User_Data_SalesMan.this, msg);
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes messages that are still queued, and clearing ispay makes handlerMessage ignore
        // any that arrive later. httpFinish is called on xhu, which holds the most recent xUtils
        // request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;

        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Fallback when the leader is not in the local database. The server record's rank is then
     * resolved against the local rank table.
     */
    private  void getleaderuserById(final  String userId){
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("userids", userId);
        params.put("type", "100");
        OKHttpUtils.doPostRequest(this, "account=YOUR_ACCOUNT_ID&act=GetUserNameMobileByUserids&", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = response.body().string();
                try {
                    JSONObject json = new JSONObject(result);
                    String state = json.getString("state");

                    if (state.equals("false")) {
                        DialogFactory.showToast(Activity_User_Data_SalesMan.this, json.getString("msg"));
                    } else {
                        Gson gson = new Gson();
                        //建立Type这样一个类型指向集合，注意新建的时候，最好写个子类实现下父类的接口
                        java.lang.reflect.Type type = new TypeToken<List<GeenDao_User>>() {
                        }.getType();
                        listuser = gson.fromJson(json.getString("data"), type);


                        final GeenDao_User geenDao_user = listuser.get(0);
                        ArrayList<GeenDao_ZhiWu> list1 = geenDao_zhiWuUtils.queryMeiziByIds(geenDao_user.getRankid());
                        // A rank id of "-1" is shown as no leader set. Otherwise the label is
                        // filled only when the rank is found locally.
                        if (geenDao_user.getRankid().equals("-1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    leader.setText("暂未设置");
                                }
                            });
                        } else {
                            if (list1 != null && list1.size() != 0) {
                                final String detail = geenDao_user.getUsername() + "(" + list1.get(0).getTitle() + geenDao_user.getRanklevel() + ")";
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        leader.setText(TextViewHelper.setLeftImage2(Activity_User_Data_SalesMan.this, geenDao_user.getRanklevel(), detail));
                                    }
                                });
                            }
                        }
                    }

                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });


    }

    @Override
    public void handlerMessage(Message msg) {
        // Every handled message closes the loading dialog and stops the refresh spinner before it
        // is dispatched by code.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // 调用保存接口200
                    submitBackInfo(msg.obj.toString());
                    break;
                case 202:
                    // 获取职员资料成功202
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    // 允许查看历史数据的结果
                    isSkimHistoryBackInfo(msg.obj.toString());
                    break;
                case 204:
                    // 优惠类型列表
                    getYhBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // 网络请求失败404
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
