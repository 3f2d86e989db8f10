/*
 * Lets a user pick a province, city and county for a customer's pickup address, enter pickup
 * contact details, choose a logistics company from another screen, and save it all to the server.
 * On start it reads the salesperson and customer from the intent extras, requests the
 * salesperson's record by id, and loads the full region list from a locally stored "city" JSON
 * text. The three region pickers share one Dialog_List and one listSelect buffer, and the type
 * field records which picker opened it so the item callback knows which id and label to set.
 * Saving joins the selections into one underscore-separated string and sends it, and every network
 * reply comes back through handlerMessage, routed by msg.what.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：更新物流信息
 */


public class Activity_Update_WuLiuInfo extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView provice;//省/直辖市
    private TextView city;//城市
    private TextView area;//县/街道
    private TextView save, text1, text2;//保存
    private EditText adapter_proPeoPle, adapter_proPhone, wuliuAddrInfo;//提货人，提货电话，具体地址
    private TextView adapter_wuliuText;//选择物流信息
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Reused buffer holding the entries offered by whichever picker was opened last; it is cleared
     * before each fill.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Full region list parsed from the local "city" JSON; each entry has a name and a parentid
     * linking it to its parent region.
     */
    private ArrayList<Entity_Sign> listCity = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    /**
     * First user returned for the salesperson id; its region name strings limit what the pickers
     * offer, and it stays null until that reply arrives.
     */
    private Entity_User entity_User;
    /**
     * onClick sets type to province, city or country before a picker opens; shengid, shiid and
     * areaid hold the chosen region ids, logisticsid comes back from the logistics list screen,
     * and wuliudetail is the string sent on save.
     */
    private String type, shengid = "", shiid = "", areaid = "", logisticsid = "", ywyid = "", clientid = "", yname = "", cname = "",
            wuliudetail = "";
    private Dialog_List dialog_List;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so replies that arrive after the activity is gone are ignored.
     */
    private boolean ispay = true;//是否继续处理网络返回

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == provice) {
            if (entity_User == null) {
                DialogFactory.showDialog(this, "暂无数据,请联系管理员");
            } else if (entity_User.getShengname() != null && !Utils.isEmpty(entity_User.getShengname())) {
                type = "province";
                listSelect.clear();
                for (int i = 0; i < listCity.size(); i++) {
                    if (entity_User.getShengname().contains(listCity.get(i).getName())) {
                        listSelect.add(listCity.get(i));
                    }
                }
                if (!listSelect.isEmpty()) {
                    dialog_List.dialogInit(listSelect);
                } else {
                    DialogFactory.showDialog(this, "暂无数据,请联系管理员");
                }
            } else {
                DialogFactory.showDialog(this, "请为" + entity_User.getUsername() + "设置销售区域");
            }
        } else if (v == city) {
            if (Utils.isEmpty(provice.getText().toString())) {
                DialogFactory.showToast(this, "请选择省/市/自治区");
            } else {
                type = "city";
                listSelect.clear();
                for (int i = 0; i < listCity.size(); i++) {
                    // A city must both belong to the chosen province (parentid equals shengid) and
                    // have its name inside the user's city name string.
                    if (listCity.get(i).getParentid().equals(shengid) && entity_User.getShiname().contains(listCity.get(i).getName())) {
                        listSelect.add(listCity.get(i));
                    }
                }
                if (!listSelect.isEmpty()) {
                    dialog_List.dialogInit(listSelect);
                } else {
                    DialogFactory.showDialog(this, "暂无数据,请联系管理员");
                }
            }
        } else if (v == area) {
            if (Utils.isEmpty(city.getText().toString())) {
                DialogFactory.showToast(this, "请先选择市/区");
            } else {
                type = "country";
                listSelect.clear();
                for (int i = 0; i < listCity.size(); i++) {
                    // Same rule one level down: the parent must be the chosen city and the name
                    // must appear in the user's county name string.
                    if (listCity.get(i).getParentid().equals(shiid) && entity_User.getQuname().contains(listCity.get(i).getName())) {
                        listSelect.add(listCity.get(i));
                    }
                }
                if (!listSelect.isEmpty()) {
                    dialog_List.dialogInit(listSelect);
                } else {
                    DialogFactory.showDialog(this, "暂无数据,请联系管理员");
                }
            }

        } else if (v == adapter_wuliuText) {
            // Request code 2 is matched in onActivityResult to take the chosen logistics id and
            // name.
            startActivityForResult(new Intent(this, Activity_Wuliu_List.class), 2);
        } else if (v == save) {
            // Checks run in this order and stop at the first failure; the detailed address is the
            // only optional field, and the phone format is checked only after every presence check
            // passes.
            if (Utils.isEmpty(provice.getText().toString())) {
                DialogFactory.showDialog(this, "省/市/自治区");
            } else if (Utils.isEmpty(city.getText().toString())) {
                DialogFactory.showDialog(this, "请选择市/区");
            } else if (Utils.isEmpty(area.getText().toString())) {
                DialogFactory.showDialog(this, "请选择县/市/区");
            } else if (Utils.isEmpty(adapter_proPeoPle.getText().toString())) {
                DialogFactory.showDialog(this, "请填写提货人");
            } else if (Utils.isEmpty(adapter_proPhone.getText().toString())) {
                DialogFactory.showDialog(this, "请填写提货电话");
            } else if (Utils.isEmpty(adapter_wuliuText.getText().toString())) {
                DialogFactory.showDialog(this, "请选择指定物流");
            } else if (!Utils.isMobileNO(adapter_proPhone.getText().toString().trim())) {
                DialogFactory.showToast(this, "请填写正确格式的手机号码");
            } else {
                final Dialog_Center center = new Dialog_Center(this, "确定要保存吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void cancel() {

                    }

                    @Override
                    public void ok() {
                        // Fields are joined with underscores in a fixed order; with no detailed
                        // address its slot is left empty, so province 11, city 1101, county
                        // 110105, person P, phone 13800000000 and logistics 7 give
                        // "11_1101_110105__P_13800000000_7".
                        if (Utils.isEmpty(wuliuAddrInfo.getText().toString())) {
                            wuliudetail = shengid + "_" + shiid + "_" + areaid + "__" + adapter_proPeoPle.getText().toString() + "_" + adapter_proPhone.getText().toString() + "_" + logisticsid;
                        } else {
                            wuliudetail = shengid + "_" + shiid + "_" + areaid + "_" + wuliuAddrInfo.getText().toString() + "_" + adapter_proPeoPle.getText().toString() + "_" + adapter_proPhone.getText().toString() + "_" + logisticsid;
                        }
                        saveHttp();
                    }
                });

            }

        }
    }

    /**
     * Shows a saving dialog that handlerMessage dismisses, then sends the company id, customer id,
     * current user id and wuliudetail as query parameters; the reply is parsed by SavebackHttp.
     */
    public void saveHttp() {
        //更新物流信息
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("wuliudetail", wuliudetail);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Customerwldz_add&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" keeps the screen open and shows the server's msg; any other state returns
     * result code 2 to the caller and closes. Malformed JSON is only printed, leaving the screen
     * as it is.
     */
    private void SavebackHttp(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                setResult(2, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates the layout into the view field that BaseActivity uses.
        view = inflater.inflate(R.layout.activity_updatewuliuinfo, null);
    }

    /**
     * Reads the stored "city" text and, if it is not empty, replaces listCity with the parsed data
     * array; on a "false" state or bad JSON listCity keeps its previous, initially empty,
     * contents, so every picker would report no data.
     */
    private void getCityList() {
        if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_Update_WuLiuInfo.this, "city"))) {
            try {
                JSONObject jsonObject = new JSONObject(Utils.jsonFromTxt(Activity_Update_WuLiuInfo.this, "city"));
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(Activity_Update_WuLiuInfo.this, jsonObject.getString("msg"));
                } else {
                    String json = jsonObject.getString("data");
                    Type listType = new TypeToken<List<Entity_Sign>>() {
                    }.getType();
                    listCity = (ArrayList<Entity_Sign>) new Gson().fromJson(json, listType);
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        provice = (TextView) findViewById(R.id.provice);
        city = (TextView) findViewById(R.id.city);
        area = (TextView) findViewById(R.id.area);
        adapter_wuliuText = (TextView) findViewById(R.id.adapter_wuliuText);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        save = (TextView) findViewById(R.id.save);
        adapter_proPhone = (EditText) findViewById(R.id.adapter_proPhone);
        adapter_proPeoPle = (EditText) findViewById(R.id.adapter_proPeoPle);
        wuliuAddrInfo = (EditText) findViewById(R.id.wuliuAddrInfo);
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        provice.setOnClickListener(this);
        city.setOnClickListener(this);
        area.setOnClickListener(this);
        adapter_wuliuText.setOnClickListener(this);
        // Restricts typed input in the phone field to digits; isMobileNO still checks the format
        // on save.
        adapter_proPhone.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        // Created here because onClick opens it for every region picker; the callback below routes
        // the chosen item by type.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                // Choosing a province clears the city id and both lower labels so city and county
                // must be picked again under the new province; choosing a city clears only the
                // county label.
                if (type.equals("province")) {
                    shengid = id;
                    shiid = "";
                    provice.setText(name);
                    city.setText("");
                    area.setText("");
                } else if (type.equals("city")) {
                    shiid = id;
                    city.setText(name);
                    area.setText("");
                } else if (type.equals("country")) {
                    areaid = id;
                    area.setText(name);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // Created before the request below because XutilsHttpUtil is given this holder for its
        // replies. This method writes text1 and text2, so findViewById must already have run.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Without extras the ids stay empty strings and the user request is sent with an empty
        // userid.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            ywyid = bundle.getString("ywyid");
            clientid = bundle.getString("clientid");
            yname = bundle.getString("yname");
            cname = bundle.getString("cname");
            text1.setText("业务员:" + yname);
            text2.setText("客户:" + cname);
        }
        //请求业务员信息
        GetUserInfoListHttp();
        // The region list is read directly from local storage, while the user record arrives later
        // through handlerMessage.
        getCityList();
    }

    /**
     * Shows a loading dialog and asks the server for the user whose id is ywyid; the reply is
     * parsed by backHttpCityList.
     */
    private void GetUserInfoListHttp() {
        //查询业务员信息
        dialog = DialogFactory.loadDialogBlack(Activity_Update_WuLiuInfo.this, getResources().getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Update_WuLiuInfo.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", ywyid);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetUserById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the user list: on success only the first entry is kept in entity_User, and a null or
     * empty list leaves entity_User as it was.
     */
    private void backHttpCityList(String result) {//业务员信息返回
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Update_WuLiuInfo.this, jsonObject.getString("msg"));
            } else {
                String json = jsonObject.getString("data");
                Type listType = new TypeToken<List<Entity_User>>() {
                }.getType();
                list = (ArrayList<Entity_User>) new Gson().fromJson(json, listType);
                if (list != null && !list.isEmpty()) {
                    entity_User = list.get(0);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without data, such as after backing out of the list screen, keeps the previous
        // logistics choice.
        if (data == null) {
            return;
        }
        if (requestCode == 2) {
            logisticsid = data.getStringExtra("id");
            adapter_wuliuText.setText(data.getStringExtra("name"));
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message first dismisses the current loading dialog, then its what code selects how
        // the payload is handled; any other code is ignored after the dismissal.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:// 网络访问失败
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
                case 200:// 业务员信息返回
                    backHttpCityList(msg.obj.toString());
                    break;
                case 202:// 保存结果返回
                    SavebackHttp(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages, stops further handling through ispay and finishes the request
        // held in xhu, which is the one started last.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
