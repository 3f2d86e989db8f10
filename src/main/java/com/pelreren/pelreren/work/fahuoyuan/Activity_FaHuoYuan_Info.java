/*
 * Shows and edits the company's shipper record: name, phone, province, city, county and detail
 * address. On setup it fetches the stored record to prefill the form. It also asks the server for
 * region data newer than the locally cached update time and stores what comes back. Each region
 * picker reads the local city table on a worker thread, fills selectList, then posts message 20 so
 * that handlerMessage opens dialog_List on the UI thread; the type field records which level is
 * being picked. Saving checks the region and address, asks for confirmation and sends every field
 * with userid. All network and worker results are handled in handlerMessage through handlerHolder.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_FaHuoYuan_Info extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView titleName;
    private ImageView back;
    private TextView save;
    private EditText edit1,edit2;
    private TextView city,addrmore,addrDetail;
    private TextView country,province;
    /**
     * Ids sent on save. provinceid and cityid must be set before the city and county pickers will
     * open. They are filled either from the fetched record or from dialog picks.
     */
    private String provinceid, cityid,countryid;
    private String cityUpdateTime = "";// 城市信息 的 最新 更新时间；

    /**
     * Set to "province", "city" or "country" just before a picker starts. The dialog callback
     * reads it to decide which field the chosen item fills.
     */
    private String type;

    private EditText editText;
    private Dialog_List dialog_List;

    private LinearLayout streetLayout,xxLayout;
    // 联网获取一次 省的数据 用来判断是否有最新数据；如果有 最新数据 存入数据库；
    private XutilsHttpUtil xhu = null;
    /**
     * The worker runnables rebuild list and then copy it into selectList, which is the list
     * dialog_List is given when message 20 arrives.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_Sign> selectList = new ArrayList<Entity_Sign>();
    /**
     * Cleared in onDestroy, so handlerMessage ignores any message that arrives after the screen is
     * gone.
     */
    private boolean ispay = true;
    private GeenDao_CityUtils geenDao_cityUtils = null;
    private Entity_Sign entity_sign = null;
    /**
     * Region rows parsed from the latest sync reply.
     */
    private ArrayList<GeenDao_CityInfo> list9 = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private RequestParams params;
    /**
     * Id of the existing shipper record. It stays "" until getDataBackInfo finds one and is sent
     * as id on save.
     */
    private String userid="";
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_fahuoyuan_info, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        titleName = (TextView) view.findViewById(R.id.titleName);
        addrDetail= (EditText) view.findViewById(R.id.addrDetail);
        addrmore= (EditText) view.findViewById(R.id.addrmore);
        province = (TextView) view.findViewById(R.id.province);
        city = (TextView) view.findViewById(R.id.city);
        country = (TextView) view.findViewById(R.id.country);
        edit1 = (EditText) view.findViewById(R.id.edit1);
        edit2 = (EditText) view.findViewById(R.id.edit2);
        streetLayout = (LinearLayout) view.findViewById(R.id.streetLayout);
        xxLayout = (LinearLayout) view.findViewById(R.id.xxLayout);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        province.setOnClickListener(this);
        city.setOnClickListener(this);
        country.setOnClickListener(this);

        receiveValue();
        // Only digits can be typed into the phone field.
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checked after every edit. At 12 or more digits the warning appears again on each
                // further keystroke, but the text itself is not cut.
                if (edit2.getText().toString().length() > 11) {
                    DialogFactory.showDialog(Activity_FaHuoYuan_Info.this, "请输入正确电话号码");
                }
            }
        });
    }

    /**
     * Creates handlerHolder, the city DAO and the order database that initDate and the pickers
     * use, so it has to run before them. It also hides the street row, shows the detail row and
     * starts the record fetch.
     */
    private void receiveValue() {
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        titleName.setText("发货人信息");
        geenDao_cityUtils = new GeenDao_CityUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        streetLayout.setVisibility(View.GONE);
        xxLayout.setVisibility(View.VISIBLE);
        //发货人信息列表
        getDataHttp();
    }

    @Override
    protected void initDate() {
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                // A new province clears cityid and the city and county texts so the next pickers
                // follow it. countryid keeps its old value until a county is picked.
                if (type.equals("province")) {
                    provinceid = id;
                    province.setText(name);
                    cityid = "";
                    city.setText("");
                    country.setText("");
                } else if (type.equals("city")) {
                    cityid = id;
                    city.setText(name);
                    country.setText("");
                } else if (type.equals("country")) {
                    countryid = id;
                    country.setText(name);

                }
            }
        });
        // The row whose id is the R.string.city resource holds the last region update time. With
        // no row, or an empty time, the sync request sends "0".
        GeenDao_CityInfo meizi = geenDao_cityUtils
                .queryMeiziById(Long.parseLong(getString(R.string.city)));
        if (meizi != null) {
            if (!Utils.isEmpty(meizi.getUpdatetime())) {
                cityUpdateTime = meizi.getUpdatetime();
            } else {
                cityUpdateTime = "0";
            }
        } else {
            cityUpdateTime = "0";
        }
        // Starts the region sync and relies on cityUpdateTime having just been set.
        getCityWhile();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();

        } else if (v == province) {
            // Shows a loading dialog and reads the region table off the UI thread; handlerMessage
            // dismisses the dialog when the next message arrives.
            type = "province";
            dialog = DialogFactory.loadDialogBlack(this, getResources()
                    .getString(R.string.isloading));
            new Thread(task1).start();
        } else if (v == city) {
            // Pickers go in order: the city list needs provinceid and the county list needs
            // cityid.
            if (Utils.isEmpty(provinceid)) {
                DialogFactory.showToast(this, "请选择省/市");
                return;
            }
            type = "city";
            dialog = DialogFactory.loadDialogBlack(this, getResources()
                    .getString(R.string.isloading));
            new Thread(task2).start();
        } else if (v == country) {
            if (Utils.isEmpty(cityid)) {
                DialogFactory.showToast(this, "请先选择市/区");
                return;
            }
            type = "country";
            dialog = DialogFactory.loadDialogBlack(this, getResources()
                    .getString(R.string.isloading));
            new Thread(task3).start();
        }else if (v == save) {
            //保存
            Utils.hideInput(this, v);
            // Only the three region texts and the detail address are required. Name and phone are
            // sent as entered.
            if (Utils.isEmpty(province.getText().toString())) {
                DialogFactory.showToast(this, "请选择省/市");
                return;
            }
            if (Utils.isEmpty(city.getText().toString())) {
                DialogFactory.showToast(this, "请选择市/区");
                return;
            }
            if (Utils.isEmpty(country.getText().toString())) {
                DialogFactory.showToast(this, "请选择县/市/区");
                return;
            }
            if (Utils.isEmpty(addrmore.getText().toString())) {
                DialogFactory.showToast(this, "请填写具体详细地址");
                return;
            }
            // The request is sent only after the user confirms; cancel does nothing.
            Dialog_Center dialog_center = new Dialog_Center(
                    Activity_FaHuoYuan_Info.this, "确定要保存吗？");
            dialog_center.dialog();
            dialog_center
                    .setOnAlertListener(new Dialog_Center.AlertListener() {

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

    //获取发货人信息列表
    private void getDataHttp(){
        // A new XutilsHttpUtil is built for each request and replaces the previous one in xhu.
        xhu = new XutilsHttpUtil(Activity_FaHuoYuan_Info.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_6("account=YOUR_ACCOUNT_ID&act=Get_FahuoInfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void getDataBackInfo(String obj) {
        try {
            JSONObject object = new JSONObject(obj);
            // A "false" state shows the server's msg as a toast. Any other state reads the record
            // from data.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_FaHuoYuan_Info.this,
                        object.getString("msg"));
            } else {
                JSONArray array = object.getJSONArray("data");
                // An empty data array leaves the form blank and userid as "", so a later save
                // carries an empty id. With several entries only the first is used.
                if (array.length() == 0) {
                } else {
                    JSONObject item = array.getJSONObject(0);
                    userid = item.getString("id");
                    edit1.setText(item.getString("fahuouser"));
                    if(!Utils.isEmpty(item.getString("fahuouser"))){
                        // Puts the cursor at the end of the prefilled name.
                        edit1.setSelection(item.getString("fahuouser").length());
                    }
                    edit2.setText(item.getString("fahuorenphone"));
                    province.setText(item.getString("provincename"));
                    provinceid =item.getString("provinceid");
                    cityid=item.getString("cityid");
                    countryid=item.getString("areaid");
                    city.setText(item.getString("cityname"));
                    country.setText(item.getString("areaname"));
                    addrmore.setText(item.getString("postsite"));
                }

            }
        } catch (JSONException e) {
            // Parse errors are only printed and the user sees nothing.
            System.out.println(e.toString());
        }
    }
    //保存发货人
    private void saveHttp(){
        // The loading dialog stays up until handlerMessage dismisses it on the next message.
        dialog = DialogFactory.loadDialogBlack(Activity_FaHuoYuan_Info.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_FaHuoYuan_Info.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id",userid);
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("provinceid",provinceid );
        params.addQueryStringParameter("cityid",cityid );
        params.addQueryStringParameter("areaid",countryid );
        params.addQueryStringParameter("provincename",province.getText().toString() );
        params.addQueryStringParameter("cityname", city.getText().toString());
        params.addQueryStringParameter("areaname",country.getText().toString() );
        params.addQueryStringParameter("postsite",addrmore.getText().toString() );
        params.addQueryStringParameter("fahuouser",edit1.getText().toString() );
        params.addQueryStringParameter("fahuorenphone",edit2.getText().toString() );
        xhu.xutilsHttp_5("account=YOUR_ACCOUNT_ID&act=Save_FahuoInfo&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void saveBackInfo(String obj){
        try {
            JSONObject object = new JSONObject(obj);
            // On success the screen closes. On failure it stays open and shows the server message.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_FaHuoYuan_Info.this,
                        object.getString("msg"));
            } else {
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so no result is delivered after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // Only the most recently created xhu is finished, because each request replaced it.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    private void getCityWhile() {
        xhu = new XutilsHttpUtil(Activity_FaHuoYuan_Info.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // updatetime is the cityUpdateTime chosen in initDate; ischeck is always "1" here.
        params.addQueryStringParameter("updatetime", cityUpdateTime);
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=GetCacheInfo_Region&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String string) {
        try {
            JSONObject object = new JSONObject(string);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                JSONObject item = object.getJSONObject("data");
                Type listType = new TypeToken<List<GeenDao_CityInfo>>() {
                }.getType();
                Gson gson = new Gson();
                // Gson parses the detail string into a list of GeenDao_CityInfo rows.
                list9 = gson.fromJson(item.getString("detail"), listType);
                // count decides how the reply is stored. For example, count 350 runs
                // cityAllInfoSave, while count 150 inserts the parsed list9 rows through
                // insertMultMeizi.
                if (Integer.parseInt(item.getString("count")) > 200) {
                    dataOrderAll_dataBase.cityAllInfoSave();
                } else {
                    geenDao_cityUtils.insertMultMeizi(list9);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private Runnable task1 = new Runnable() {

        @Override
        public void run() {
            // Both lists are cleared before refilling, so each open shows only the current query's
            // rows.
            selectList.clear();
            list.clear();
            List<GeenDao_CityInfo> meizi = geenDao_cityUtils
                    .getDataOutHaveIdsByShengID("0", "0");
            for (int i = 0; i < meizi.size(); i++) {
                GeenDao_CityInfo item = meizi.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(item.getId());
                entity_sign.setName(item.getName());
                list.add(entity_sign);
            }
            selectList.addAll(list);

            // Hands off to the UI thread: message 20 makes handlerMessage open dialog_List with
            // selectList.
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    };
    private Runnable task2 = new Runnable() {

        @Override
        public void run() {
            List<GeenDao_CityInfo> meizi = geenDao_cityUtils
                    .getDataOutHaveIdsByShengID("0", provinceid);
            selectList.clear();
            list.clear();
            for (int i = 0; i < meizi.size(); i++) {
                GeenDao_CityInfo item = meizi.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(item.getId());
                entity_sign.setName(item.getName());
                // City entries also carry the parent id and first parent name; task3 adds the
                // second parent name as well.
                entity_sign.setParentid(item.getParentid());
                entity_sign.setShengname(item.getParentname0());
                list.add(entity_sign);
            }
            selectList.addAll(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);

        }
    };

    private Runnable task3 = new Runnable() {

        @Override
        public void run() {
            List<GeenDao_CityInfo> meizi = geenDao_cityUtils
                    .getDataOutHaveIdsByShengID("0", cityid);
            selectList.clear();
            list.clear();
            for (int i = 0; i < meizi.size(); i++) {
                GeenDao_CityInfo item = meizi.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(item.getId());
                entity_sign.setName(item.getName());
                entity_sign.setParentid(item.getParentid());
                entity_sign.setShengname(item.getParentname0());
                // County entries keep both parent names, unlike the city list.
                entity_sign.setShiname(item.getParentname1());
                list.add(entity_sign);
            }
            selectList.addAll(list);
            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            handlerHolder.sendMessage(msg);
        }
    };

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every handled message first dismisses the loading dialog, whichever request it
            // answers.
            DialogFactory.dialogDismiss(Activity_FaHuoYuan_Info.this, dialog);
            switch (msg.what) {
                case 20:
                    // Sent by task1, task2 and task3 once selectList is ready.
                    dialog_List.dialogInit(selectList);
                    break;
                case 100:
                    // Code 100 is accepted but does nothing.
                    break;

                case 200:
                    // Writes the reply text to a store named "city" through Utils.jsonToTxt.
                    Utils.jsonToTxt(this, msg.obj.toString(), "city");
                    break;
                case 206:
                    getDataBackInfo(msg.obj.toString());
                    break;
                case 205:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // Shows the internet_less string as a toast.
                    DialogFactory.showToast(Activity_FaHuoYuan_Info.this, getResources().getString(R.string.internet_less));
                    break;
            }

        }
    }
}
