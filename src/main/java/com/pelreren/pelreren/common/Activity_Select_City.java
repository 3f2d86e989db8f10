/*
 * Lets the user pick a province, city and county from the local city table, optionally adds a
 * street or extra note, and returns the combined text to the caller. The title extra decides which
 * extra input row is shown and what the result holds. On start a request asks the server for
 * region data newer than the stored update time, and the reply is written back into the local
 * table. Each level's list is read on a background thread and posted as message 20 to the handler,
 * which opens the shared list dialog; the dialog's click callback uses the type field to decide
 * which level the chosen item fills.
 */
package com.pelreren.pelreren.common;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: Activity_Select_City
 * @Description: 选择区域
 */
public class Activity_Select_City extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private ImageView back;

    private TextView titleName;
    private TextView save;// 保存

    /**
     * addrDetail is required only when the title is "地址"; addrmore is appended to both result
     * extras when the title is "物流到站".
     */
    private EditText addrDetail, addrmore;// 具体地址
    private TextView province;
    private TextView city;
    private TextView country;
    private LinearLayout streetLayout, xxLayout;//街道隐藏

    /**
     * Set just before a list task starts and read by the dialog callback, so the dialog's item
     * click lands on the level whose list was last requested.
     */
    private String type;//获取城市等级

    // 保存省市县的id
    private String provinceid;
    private String cityid;
    private String countryid;

    /**
     * Sent as the updatetime query parameter; it keeps its initial value unless a stored update
     * time is found in initDate.
     */
    private String cityUpdateTime = "";// 城市数据更新时间

    private Dialog_List dialog_List;

    private XutilsHttpUtil xhu = null;// 网络请求
    /**
     * list is rebuilt by each task and then copied into selectList; both are emptied at the start
     * of every task run.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_Sign> selectList = new ArrayList<Entity_Sign>();

    /**
     * Cleared in onDestroy so that messages arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private Entity_Sign entity_sign = null;

    private GeenDao_TimeUtils geenDao_timeUtils = null;
    /**
     * Holds the region records parsed from the latest server reply before they are written to the
     * local table.
     */
    private ArrayList<GeenDao_CityInfo> list9 = null;// 存放GeenDao_CityInfo
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private GeenDao_CityUtils geenDao_cityUtils = null;// 城市table操作类
    private HandlerUtils.HandlerHolder handlerHolder = null;

    private RequestParams params;
    private String strTitle;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_select_city, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);

        titleName = (TextView) view.findViewById(R.id.titleName);

        addrDetail = (EditText) view.findViewById(R.id.addrDetail);
        addrmore = (EditText) view.findViewById(R.id.addrmore);
        province = (TextView) view.findViewById(R.id.province);
        city = (TextView) view.findViewById(R.id.city);
        country = (TextView) view.findViewById(R.id.country);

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


        // receiveValue needs the views found in findViewById, so it runs here rather than earlier.
        receiveValue();
    }

    // 接收其它页面传递过来的参数
    private void receiveValue() {
        // The holder routes messages back to handlerMessage; it is created here because both the
        // list tasks and the network request in initDate post through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_cityUtils = new GeenDao_CityUtils(this);
        geenDao_timeUtils = new GeenDao_TimeUtils(this);
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            strTitle = bundle.getString("title");
        }
        // A null bundle leaves strTitle unset; the title strings below choose which optional rows
        // are visible, and any other title leaves both layouts as inflated.
        titleName.setText(strTitle);

        if (strTitle.equals("籍贯")) {
            streetLayout.setVisibility(View.GONE);
        } else if (strTitle.equals("地址")) {
            streetLayout.setVisibility(View.VISIBLE);
        } else if (strTitle.equals("物流到站")) {
            streetLayout.setVisibility(View.GONE);
            xxLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initDate() {
        dialog_List = new Dialog_List(Activity_Select_City.this);
        // Picking a province clears the city id and the city and county labels, and picking a city
        // clears the county label, so the save checks force the lower levels to be chosen again.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String code, final String content) {
                if (type.equals("province")) {
                    provinceid = code;
                    province.setText(content);

                    cityid = "";
                    city.setText("");
                    country.setText("");
                } else if (type.equals("city")) {
                    cityid = code;
                    city.setText(content);

                    country.setText("");
                } else if (type.equals("country")) {
                    countryid = code;
                    country.setText(content);
                }
            }
        });

        // 读取本地城市数据的更新时间
        GeenDao_Time geenDao_time = geenDao_timeUtils
                .queryMeiziById(Long.parseLong(getString(R.string.city)));
        if (geenDao_time != null
                && !Utils.isEmpty(geenDao_time.getTime_update())) {
            cityUpdateTime = geenDao_time.getTime_update();
        }
        // Starts the region refresh only after the update time is known, since it is sent with the
        // request.
        getCityWhile();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_Select_City.this, v);
            Activity_Select_City.this.finish();
        } else if (v == province) {
            type = "province";
            // Each list is read off the main thread; the result comes back as message 20 and opens
            // the dialog in handlerMessage.
            new Thread(task1).start();
        } else if (v == city) {
            // The city list is read by province id, so without a chosen province there is nothing
            // to query.
            if (Utils.isEmpty(provinceid)) {
                DialogFactory.showToast(Activity_Select_City.this, "请选择省/市");
                return;
            }

            type = "city";
            new Thread(task2).start();
        } else if (v == country) {
            if (Utils.isEmpty(cityid)) {
                DialogFactory.showToast(Activity_Select_City.this, "请先选择市/区");
                return;
            }

            type = "country";
            new Thread(task3).start();
        } else if (v == save) {
            Utils.hideInput(Activity_Select_City.this, v);

            // Checks run on the visible labels, not the ids, so a level cleared by a higher-level
            // pick blocks saving until it is chosen again.
            if (Utils.isEmpty(province.getText().toString())) {
                DialogFactory.showToast(Activity_Select_City.this, "请选择省/市");
                return;
            } else if (Utils.isEmpty(city.getText().toString())) {
                DialogFactory.showToast(Activity_Select_City.this, "请选择市/区");
                return;
            } else if (Utils.isEmpty(country.getText().toString())) {
                DialogFactory.showToast(Activity_Select_City.this, "请选择县/市/区");
                return;
            } else if (strTitle.equals("地址")
                    && Utils.isEmpty(addrDetail.getText().toString())) {
                DialogFactory.showToast(Activity_Select_City.this, "请填写具体街道地址");
                return;
            }

            Intent intent = new Intent();
            if (strTitle.equals("地址")) {
                intent.putExtra("value", province.getText().toString() + city.getText().toString()
                        + country.getText().toString() + addrDetail.getText().toString());
            } else if (strTitle.equals("籍贯")) {
                intent.putExtra("value", province.getText().toString() + city.getText().toString()
                        + country.getText().toString());
            } else if (strTitle.equals("物流到站")) {
                intent.putExtra("value", province.getText().toString() + city.getText().toString()
                        + country.getText().toString() + addrmore.getText().toString());

                // Ids and the extra note are joined with underscores, e.g. provinceid "3", cityid
                // "45", countryid "312" and note "North" give "3_45_312_North".
                intent.putExtra("valueid", provinceid + "_" + cityid + "_" + countryid + "_" + addrmore.getText().toString());
            }
            // The caller receives result code 0 with the "value" extra, plus "valueid" for "物流到站";
            // a title matching none of the branches returns an intent with no extras.
            setResult(0, intent);
            Activity_Select_City.this.finish();
        }
    }


    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            // Locking on selectList keeps two quickly started tasks from clearing and filling the
            // shared lists at the same time.
            synchronized (selectList) {
            selectList.clear();
            list.clear();
            // The local variable shadows the list field, which is why the field is reached through
            // Activity_Select_City.this.list below.
            List<GeenDao_CityInfo> list = geenDao_cityUtils.getDataOutHaveIdsByShengID("0", "0");
            for (int i = 0; i < list.size(); i++) {
                GeenDao_CityInfo geenDao_cityInfo = list.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(geenDao_cityInfo.getId());
                entity_sign.setName(geenDao_cityInfo.getName());
                Activity_Select_City.this.list.add(entity_sign);
            }
            selectList.addAll(Activity_Select_City.this.list);

            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            // A copy is posted so that a later task clearing selectList cannot change the list the
            // dialog is showing.
            msg.obj = new ArrayList<Entity_Sign>(selectList);
            handlerHolder.sendMessage(msg);
            }
        }
    };
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {
            // Here the query runs before taking the lock, using the province id chosen earlier,
            // and city entries also carry the parent id and province name.
            List<GeenDao_CityInfo> list = geenDao_cityUtils
                    .getDataOutHaveIdsByShengID("0", provinceid);
            synchronized (selectList) {
            selectList.clear();
            Activity_Select_City.this.list.clear();
            for (int i = 0; i < list.size(); i++) {
                GeenDao_CityInfo geenDao_cityInfo = list.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(geenDao_cityInfo.getId());
                entity_sign.setName(geenDao_cityInfo.getName());
                entity_sign.setParentid(geenDao_cityInfo.getParentid());
                entity_sign.setShengname(geenDao_cityInfo.getParentname0());
                Activity_Select_City.this.list.add(entity_sign);
            }
            selectList.addAll(Activity_Select_City.this.list);

            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            msg.obj = new ArrayList<Entity_Sign>(selectList);
            handlerHolder.sendMessage(msg);
            }
        }
    };

    private Runnable task3 = new Runnable() {
        @Override
        public void run() {
            // County entries are queried by the chosen city id and carry both the province and
            // city names from the record.
            List<GeenDao_CityInfo> list = geenDao_cityUtils
                    .getDataOutHaveIdsByShengID("0", cityid);
            synchronized (selectList) {
            selectList.clear();
            Activity_Select_City.this.list.clear();
            for (int i = 0; i < list.size(); i++) {
                GeenDao_CityInfo geenDao_cityInfo = list.get(i);
                entity_sign = new Entity_Sign();
                entity_sign.setId(geenDao_cityInfo.getId());
                entity_sign.setName(geenDao_cityInfo.getName());
                entity_sign.setParentid(geenDao_cityInfo.getParentid());
                entity_sign.setShengname(geenDao_cityInfo.getParentname0());
                entity_sign.setShiname(geenDao_cityInfo.getParentname1());
                Activity_Select_City.this.list.add(entity_sign);
            }
            selectList.addAll(Activity_Select_City.this.list);

            Message msg = handlerHolder.obtainMessage();
            msg.what = 20;
            msg.obj = new ArrayList<Entity_Sign>(selectList);
            handlerHolder.sendMessage(msg);
            }
        }
    };

    // 获取城市信息
    private void getCityWhile() {
        // The handler holder is passed to the request helper, and the reply is handled in
        // handlerMessage under codes 202 and 404.
        xhu = new XutilsHttpUtil(Activity_Select_City.this, handlerHolder);

        params = new RequestParams();
        // The company id, the stored update time and a fixed ischeck flag go as query parameters;
        // the account and action are joined into the URL part given to the helper.
        params.addQueryStringParameter("comid",
                UserData.CompanyId(Activity_Select_City.this));
        params.addQueryStringParameter("updatetime", cityUpdateTime);
        params.addQueryStringParameter("ischeck", "1");
        String endParameter = "account=PINDAN_MOBILE_CLIENT&act=" + "GetCacheInfo_Region&";
        xhu.xutilsHttp_2(endParameter, "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 城市信息请求返回
    private void httpBackInfo(String strback) {
        try {
            JSONObject jsonObject = new JSONObject(strback);
            // A reply whose state is "false" shows the server's msg text and stores nothing.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Select_City.this, jsonObject.getString("msg"));
                return;
            }

            jsonObject = jsonObject.getJSONObject("data");

            // The local Type variable shadows the type field only inside this method.
            Type type = new TypeToken<List<GeenDao_CityInfo>>() {
            }.getType();
            list9 = new Gson().fromJson(
                    jsonObject.getString("detail"), type);
            // The count decides the storage path: a count of 150 inserts the parsed detail list
            // directly, while 350 calls cityAllInfoSave instead.
            int i = Integer.parseInt(jsonObject.getString("count"));
            if (i > 200) {
                dataOrderAll_dataBase.cityAllInfoSave();
            } else {
                geenDao_cityUtils.insertMultMeizi(list9);
            }
        } catch (JSONException e) {
            // A malformed reply is only printed, so the local city table stays as it was.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {// 销毁
        super.onDestroy();
        if (handlerHolder != null) {
            // Dropping queued callbacks and messages stops pending list or network results from
            // reaching a destroyed screen.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // httpFinish is called on the request helper only if initDate created it.
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed for every message code before the switch.
            DialogFactory.dialogDismiss(Activity_Select_City.this, dialog);
            switch (msg.what) {
                case 20:
                    // The object is the copied list posted by one of the three list tasks.
                    dialog_List.dialogInit((ArrayList<Entity_Sign>) msg.obj);
                    break;
                case 404:
                    // Code 404 is treated as a network failure and shows the internet_less string.
                    DialogFactory.showToast(Activity_Select_City.this, getResources()
                            .getString(R.string.internet_less));
                    break;
                case 202:
                    // Code 202 carries the region reply as text, parsed and stored by
                    // httpBackInfo.
                    httpBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
