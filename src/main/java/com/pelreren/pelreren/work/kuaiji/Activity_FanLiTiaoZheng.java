/*
 * Lets the user adjust two amounts for one record and month: a rebate ("返利") and a price
 * difference ("差价"). On start it requests the current amounts and a short log of past adjustments.
 * Replies come back through handlerMessage, which dispatches them by message code to the parsing
 * methods. Each amount has a pair of fields, a signed change and the resulting value, kept in step
 * by paired TextWatchers measured against the loaded baseline (qianmoney1 or qianmoney2). Save
 * checks the input, builds the request and, when the server reports a pending review, offers to
 * send it again with the overwrite flag.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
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
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_TiaoZhengMingXi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener and as the receiver of HTTP results, so every request must be
 * made after handlerHolder exists.
 */
public class Activity_FanLiTiaoZheng extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener{

    private ImageView back;
    private TextView titleName;
    private TextView text,text2,save,money_deal_text,money_leave_text,money_leave_after_text;
    private TextView money_leave,util1,util2,util3,text7,text8,text9;
    private TextView titletype,titletype2;
    private EditText money_leave_after,editShouFuKuanMoney;
    private LinearLayout layout,layout4,layout8;
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    private String id="",type="";
    /**
     * Sent as the overwrite flag: "0" on a normal save, "1" after the user confirms overwriting.
     * operateSaveReceiveData reads it to decide whether to return the new rebate value to the
     * caller.
     */
    private String fugai="0";
    /**
     * Records which label the shared Dialog_List pick applies to: "0" for the rebate label text,
     * "1" for the difference label text2.
     */
    private String dialogtype="0";

    private Entity_Sign entity_sign;
    private int state=0;
    private Boolean isHaveYinHangYuE=true,isHaveAttach=isHaveYinHangYuE;
    private String ftype;
    private ListViewForScrollView listview;
    /**
     * listTemp holds the whole parsed log reply, and list holds only the rows the adapter shows
     * (at most three).
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    /**
     * Footer row that opens the full adjustment log. It stays null until listViewBottomInit runs,
     * so the layout6 branch in onClick can only match after a footer exists.
     */
    private LinearLayout layout6;
    private TextView nametype,yuanmoney2;
    private Dialog_List dialog_List;
    //增减类型选择对话框
    private Dialog_List dialog_list;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Detail string sent on save, shaped as "<signed rebate change>_<rebate after>,<signed
     * difference change>_<difference after>".
     */
    private String cjstr="";

    //调整类型
    private String[] moreArray={"增加金额","减少金额"};
    private String[] moreArray1={"增加返利","减少返利"};
    private String[] moreArray2={"增加差价","减少差价"};
    private String fmonth;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private String name;

    /**
     * Watcher on the rebate "after" field that works the change amount out backwards.
     * onTextChanged runs before afterTextChanged, so detaching changeWatcher there keeps the write
     * to editShouFuKuanMoney from bouncing back into this field. afterTextChanged always
     * re-attaches it, on both return paths.
     */
    private TextWatcher afterTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Detaches the partner watcher before this field's new text is processed. Without
            // this, the two fields would keep rewriting each other.
            editShouFuKuanMoney.removeTextChangedListener(changeWatcher);

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The key listener admits only digits and a dot, so a minus sign here can only come
            // from a computed negative result. In that case no reverse calculation is done; the
            // method just re-attaches the partner watcher and returns.
            if (money_leave_after.getText().toString().contains("-")) {
                editShouFuKuanMoney.addTextChangedListener(changeWatcher);
                return;
            }
            // No reverse calculation runs until backDataInfo has set the baseline. Example:
            // baseline 100 and the user types 80; 100 > 80, so the label becomes "减少返利" and the
            // change field gets Utils.sub("100","80"), the difference 20. Typing 130 instead gives
            // "增加返利" with a change of 30.
            if (!Utils.isEmpty(money_leave_after.getText().toString().trim()) && qianmoney1 != null) {
                layout4.setVisibility(View.VISIBLE);
                if (Double.parseDouble(qianmoney1) > Double.parseDouble(money_leave_after.getText().toString().trim())) {
                    text.setText("减少返利");
                    editShouFuKuanMoney.setText(Utils.sub(qianmoney1,money_leave_after.getText().toString().trim()));
                } else {
                    text.setText("增加返利");
                    editShouFuKuanMoney.setText(Utils.sub(money_leave_after.getText().toString().trim(),qianmoney1));
                }

                //左边点击标签
                if (text.getText().toString().equals("增加返利")) {
                    text.setTextColor(getResources().getColor(R.color.red));
                } else if (text.getText().toString().equals("减少返利")) {
                    text.setTextColor(getResources().getColor(R.color.grey_text));

                }
            }
            // Re-attaches changeWatcher only after the change field has been written, so that
            // write did not trigger it.
            editShouFuKuanMoney.addTextChangedListener(changeWatcher);
        }
    };

    /**
     * Baseline rebate (qianmoney1) and baseline difference (qianmoney2) from the data reply. They
     * are null until backDataInfo parses them.
     */
    private String qianmoney1,qianmoney2;
    /**
     * Forward direction for the rebate pair: the change amount plus the chosen direction gives the
     * "after" value. afterTextWatcher is detached in onTextChanged, so setting money_leave_after
     * here does not start a reverse calculation.
     */
    private TextWatcher changeWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            money_leave_after.removeTextChangedListener(afterTextWatcher);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty or zero change hides the direction row layout4. When a non-zero value first
            // appears, the row is shown with "减少返利" as the default. Example: baseline 100 and the
            // user types 30 with the row hidden; the label becomes a decrease and the after field
            // shows Utils.sub("100","30"), that is 70.
            if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim()) && Double.parseDouble(editShouFuKuanMoney.getText().toString().trim())!=0) {
                if (layout4.getVisibility()==View.GONE){
                    layout4.setVisibility(View.VISIBLE);
                    //左边
                    text.setTextColor(getResources().getColor(R.color.grey_text));
                    text.setText("减少返利");
                }
                if (text.getText().toString().equals("增加返利")) {
                    money_leave_after.setText(Utils.add(qianmoney1,editShouFuKuanMoney.getText().toString().trim()));

                } else if (text.getText().toString().equals("减少返利")) {
                    money_leave_after.setText(Utils.sub(qianmoney1,editShouFuKuanMoney.getText().toString().trim()));

                }

            } else {
                layout4.setVisibility(View.GONE);
            }
            money_leave_after.addTextChangedListener(afterTextWatcher);
        }
    };

    /**
     * Price-difference pair: money_after holds the resulting value and changeMoneyEdit holds the
     * signed change. It mirrors the rebate pair, with layout8, text2 and qianmoney2 in place of
     * layout4, text and qianmoney1.
     */
    private EditText money_after,changeMoneyEdit;


    /**
     * Forward direction for the difference pair. It works the same way as changeWatcher,
     * defaulting to "减少差价" when layout8 is first revealed.
     */
    private TextWatcher changemoneyWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            money_after.removeTextChangedListener(moneyafterWatcher);

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // With baseline 50 and a change of 5, the hidden row opens as a decrease and
            // money_after becomes Utils.sub("50","5"), that is 45. Choosing "增加差价" afterwards
            // gives 55.
            if (!Utils.isEmpty(changeMoneyEdit.getText().toString().trim()) && Double.parseDouble(changeMoneyEdit.getText().toString().trim())!=0){
                if (layout8.getVisibility()==View.GONE){
                    layout8.setVisibility(View.VISIBLE);
                    //左边
                    text2.setTextColor(getResources().getColor(R.color.grey_text));
                    text2.setText("减少差价");
                }
                if (text2.getText().toString().equals("增加差价")) {
                    money_after.setText(Utils.add(qianmoney2,changeMoneyEdit.getText().toString().trim()));

                } else if (text2.getText().toString().equals("减少差价")) {
                    money_after.setText(Utils.sub(qianmoney2,changeMoneyEdit.getText().toString().trim()));

                }

            }else {
                layout8.setVisibility(View.GONE);
            }
            money_after.addTextChangedListener(moneyafterWatcher);
        }
    };

    /**
     * Reverse direction for the difference pair: typing a resulting value works out the direction
     * and the change from qianmoney2. It follows the same detach/re-attach order as
     * afterTextWatcher.
     */
    private TextWatcher moneyafterWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeMoneyEdit.removeTextChangedListener(changemoneyWatcher);

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // As on the rebate side, a minus sign can only come from a computed negative value, so
            // the reverse calculation is skipped.
            if (money_after.getText().toString().contains("-")) {
                changeMoneyEdit.addTextChangedListener(changemoneyWatcher);
                return;
            }
            if (!Utils.isEmpty(money_after.getText().toString().trim()) && qianmoney2 != null) {
                layout8.setVisibility(View.VISIBLE);
                // Example: baseline 50 and a typed value of 60; since 50 is not greater than 60,
                // the label becomes "增加差价" and the change field gets Utils.sub("60","50"), that is
                // 10.
                if (Double.parseDouble(qianmoney2) > Double.parseDouble(money_after.getText().toString().trim())) {
                    text2.setText("减少差价");
                    changeMoneyEdit.setText(Utils.sub(qianmoney2,money_after.getText().toString().trim()));
                } else {

                    text2.setText("增加差价");
                    changeMoneyEdit.setText(Utils.sub(money_after.getText().toString().trim(),qianmoney2));
                }

                //左边点击标签
                if (text2.getText().toString().equals("增加差价")) {
                    text2.setTextColor(getResources().getColor(R.color.red));
                } else if (text2.getText().toString().equals("减少差价")) {
                    text2.setTextColor(getResources().getColor(R.color.grey_text));
                }
            }
            changeMoneyEdit.addTextChangedListener(changemoneyWatcher);
        }
    };

    @Override
    protected void setConvertView(Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.activity_fanlitiaozheng,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        text = (TextView) findViewById(R.id.text);
        text2 = (TextView) findViewById(R.id.text2);
        save = (TextView) findViewById(R.id.save);
        money_deal_text = (TextView) findViewById(R.id.money_deal_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);
        money_leave = (TextView) findViewById(R.id.money_leave);
        util1 = (TextView) findViewById(R.id.util1);
        util2 = (TextView) findViewById(R.id.util2);
        util3 = (TextView) findViewById(R.id.util3);
        text7= (TextView) findViewById(R.id.text7);
        text8= (TextView) findViewById(R.id.text8);
        text9= (TextView) findViewById(R.id.text9);
        titletype = (TextView) findViewById(R.id.type);
        titletype2 = (TextView) findViewById(R.id.titletype);
        money_leave_after = (EditText) findViewById(R.id.money_leave_after);
        editShouFuKuanMoney = (EditText) findViewById(R.id.edit_account);
        money_after=(EditText) findViewById(R.id.money_after);
        changeMoneyEdit=(EditText) findViewById(R.id.changeMoneyEdit);
        layout = (LinearLayout) findViewById(R.id.layout);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        layout8 = (LinearLayout) findViewById(R.id.layout8);
        util1.setVisibility(View.VISIBLE);
        util2.setVisibility(View.VISIBLE);
        util3.setVisibility(View.VISIBLE);
        nametype = (TextView) findViewById(R.id.nametype);
        yuanmoney2=(TextView) findViewById(R.id.yuanmoney);
        listview = (ListViewForScrollView) findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text.setOnClickListener(this);
        text2.setOnClickListener(this);
        // Restricts the "after" fields and the difference change field to digits and a dot. This
        // is why a minus sign in an "after" field can only come from code.
        money_leave_after.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//只准输入数字和小数点
        Utils.setPoint(money_leave_after,2);
        // Both change fields are set to "0" before any watcher is attached further down, so these
        // initial values start no recalculation and the direction rows keep their layout
        // visibility.
        changeMoneyEdit.setText("0");
        editShouFuKuanMoney.setText("0");
        editShouFuKuanMoney.setSelection(editShouFuKuanMoney.length());
        money_after.setKeyListener(DigitsKeyListener.getInstance("0123456789."));//只准输入数字和小数点
        Utils.setPoint(money_after,2);
        changeMoneyEdit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(changeMoneyEdit,2);

        // Attaches all four watchers only once the initial values are in place. Each watcher later
        // detaches and re-attaches its partner while it runs.
        money_leave_after.addTextChangedListener(afterTextWatcher);
        editShouFuKuanMoney.addTextChangedListener(changeWatcher);
        changeMoneyEdit.addTextChangedListener(changemoneyWatcher);
        money_after.addTextChangedListener(moneyafterWatcher);

        // One list dialog serves both direction labels; dialogtype, set in onClick just before
        // dialogInit, decides which side a pick updates.
        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String gsSort, String gsName) {
                // Picking a direction recomputes the "after" value from the current change. That
                // write goes through the still-attached reverse watcher, which derives the same
                // change back. Example: baseline 100 and change 30; switching to "增加返利" sets the
                // after field to 130, and the reverse watcher then gets 130 − 100 = 30 and keeps
                // the increase label.
                if (dialogtype.equals("0")) {
                    text.setText(gsName);
                    if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                        if (text.getText().toString().equals("增加返利")) {
                            money_leave_after.setText(Utils.add(qianmoney1,editShouFuKuanMoney.getText().toString().trim()));
                        } else if (text.getText().toString().equals("减少返利")) {
                            money_leave_after.setText(Utils.sub(qianmoney1,editShouFuKuanMoney.getText().toString().trim()));
                        }
                    }
                    //左边点击标签
                    if (text.getText().toString().equals("增加返利")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    } else if (text.getText().toString().equals("减少返利")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    }

                } else if (dialogtype.equals("1")) {//差价类型
                    text2.setText(gsName);
                    if (!Utils.isEmpty(changeMoneyEdit.getText().toString().trim())) {
                        if (text2.getText().toString().equals("增加差价")) {
                            money_after.setText(Utils.add(qianmoney2,changeMoneyEdit.getText().toString().trim()));
                        } else if (text2.getText().toString().equals("减少差价")) {
                            money_after.setText(Utils.sub(qianmoney2,changeMoneyEdit.getText().toString().trim()));
                        }
                    }
                    //左边点击标签
                    if (text2.getText().toString().equals("增加差价")) {
                        text2.setTextColor(getResources().getColor(R.color.red));
                    } else if (text2.getText().toString().equals("减少差价")) {
                        text2.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // The handler holder must exist before getIntentData, because that method can start
        // requests that report back through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        Utils.setPricePoint(money_leave_after);

    }

    /**
     * Reads id, type, name and fmonth from the launching intent. Only when type is "fanli" are
     * ftype set to "5", the type labels filled and both requests issued; otherwise nothing is
     * loaded and the baselines stay null.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            id=bundle.getString("id");
            type=bundle.getString("type");
            name=bundle.getString("name");
            fmonth=bundle.getString("fmonth");
            if(type.equals("fanli")){
                ftype="5";
                titletype.setText(name+"返利调整");
                titletype2.setText("调整类型:");
                nametype.setText(name+"差价调整");
                getDataHttp();
                getSortListHttp();
            }


        }
        // The title and fixed captions are set whether or not the extras were present.
        titleName.setText(fmonth+"\t\t"+"返利差价调整");
        money_deal_text.setText("返利调整金额");

        money_leave_text.setText("调整前返利金额");
        money_leave_after_text.setText("调整后返利余额");

    }

    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }else if(v==layout6){
            Intent intent=new Intent();
            intent.setClass(this, Activity_TiaoZhengMingXi.class);
            intent.putExtra("src",ftype);
            intent.putExtra("id",id);
            intent.putExtra("name",name);
            intent.putExtra("fmonth",fmonth);
            startActivity(intent);
        }else if(v==text){
            dialogtype = "0";
            listSelect.clear();
            for (int i = 0; i < moreArray1.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray1[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);

        }else if(v==text2){
            dialogtype = "1";
            listSelect.clear();
            for (int i = 0; i < moreArray2.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray2[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);

        }else if(v==save){
            // Validation: both change fields must be non-empty, and at least one must be non-zero.
            // A zero in one field is allowed as long as the other field is non-zero.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                DialogFactory.showDialog(Activity_FanLiTiaoZheng.this, "请输入返利调整金额");
                return;
            }
            if(Utils.isEmpty(changeMoneyEdit.getText().toString().trim())){
                DialogFactory.showDialog(Activity_FanLiTiaoZheng.this, "请输入差价调整金额");
                return;
            }
            if(Double.parseDouble(editShouFuKuanMoney.getText().toString().trim())==0&&Double.parseDouble(changeMoneyEdit.getText().toString().trim())==0){
                DialogFactory.showDialog(Activity_FanLiTiaoZheng.this, "请至少调整一项");
                return;
            }
            // The sign comes from the label, not from the field. An empty "after" field falls back
            // to the loaded baseline through afterOrBefore. Example: decreasing the rebate by 20
            // to 80 and increasing the difference by 5 to 55 gives "-20_80,5_55".
            if (text.getText().toString().equals("增加返利")) {
                cjstr = editShouFuKuanMoney.getText().toString()+"_"+afterOrBefore(money_leave_after,qianmoney1);
            } else if (text.getText().toString().equals("减少返利")) {
                cjstr = "-"+editShouFuKuanMoney.getText().toString()+"_"+afterOrBefore(money_leave_after,qianmoney1);
            }

            if(text2.getText().toString().equals("增加差价")){
                cjstr += ","+changeMoneyEdit.getText().toString()+"_"+afterOrBefore(money_after,qianmoney2);
            }else if(text2.getText().toString().equals("减少差价")){
                cjstr += ",-"+changeMoneyEdit.getText().toString()+"_"+afterOrBefore(money_after,qianmoney2);
            }

            // Resets the overwrite flag so that a fresh save is always sent first as "0", even
            // after an earlier overwrite attempt.
            fugai="0";
            saveReceive("0");
        }

    }

    /**
     * Requests the current amounts for this record and month with a fixed type of "5", behind a
     * blocking progress dialog. The reply fills the baselines in backDataInfo.
     */
    private void getDataHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_FanLiTiaoZheng.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_FanLiTiaoZheng.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_FanLiTiaoZheng.this));
        params.addQueryStringParameter("tyid",id);
        params.addQueryStringParameter("type", "5");
        params.addQueryStringParameter("fmonth",fmonth);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_TiaozhangInfo_dpz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }
    /**
     * Requests the adjustment log, using ftype as the type, with maxid "1" and fcount "4". No
     * progress dialog is opened here.
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(Activity_FanLiTiaoZheng.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_FanLiTiaoZheng.this));
        params.addQueryStringParameter("tyid",id);
        params.addQueryStringParameter("type", ftype);
        params.addQueryStringParameter("fmonth",fmonth);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "4");
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_Tiaozhanglog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the log reply. A "state" of "false" shows the server message and leaves the list as
     * it was. Otherwise the "data" array is read through Gson into listTemp. A malformed reply is
     * only printed, and the list stays as before.
     */
    private void httpBackInfo(String okStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(okStr);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_FanLiTiaoZheng.this, jsonObject.getString("msg"));
                return;
            }
            list.clear();
            Type listtype = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
            }.getType();
            Gson gson = new Gson();
            listTemp = (ArrayList<Entity_Cashier.Entity_TiChengChaJia>) gson.fromJson(jsonObject.getString("data"), listtype);
            //列表只显示前3条，其余数据点击查看更多
            if(listTemp.size()>3){
                for(int i=0;i<3;i++){
                    list.add(listTemp.get(i));
                }
                listViewBottomInit();
            }else{
                list.addAll(listTemp);
            }
            // A new adapter is built on every reply, and it holds the same list instance that was
            // filled just above.
            Adapter_Cashier_YingShou_Client adapter_cashier_yingShou_client = new Adapter_Cashier_YingShou_Client(Activity_FanLiTiaoZheng.this, list);
            listview.setAdapter(adapter_cashier_yingShou_client);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }
    private void listViewBottomInit() {
        View viewBottom = View.inflate(this, R.layout.layout_morerizhi_bottom, null);
        layout6 = (LinearLayout) viewBottom.findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
        listview.addFooterView(viewBottom);
    }

    /**
     * Parses the current amounts, stores them as baselines and shows them. The detail block stays
     * hidden unless "detail" is a non-empty object.
     */
    private void backDataInfo(String okStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(okStr);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_FanLiTiaoZheng.this, jsonObject.getString("msg"));
                return;
            }
            JSONObject json= jsonObject.getJSONObject("data");
            qianmoney1=json.getString("money_fanli");
            qianmoney2=json.getString("money_chajia");
            money_leave.setText(json.getString("money_fanli"));
            yuanmoney2.setText(json.getString("money_chajia"));
            layout.setVisibility(View.GONE);
            // The before value is computed as after minus change. Example: money_after_fanli 80
            // and money_fanli "-20" give "返利金额由:100元调整为80元," followed by checkMoney's "返利金额减少20元".
            if(!json.getString("detail").equals("{}")){
                layout.setVisibility(View.VISIBLE);
                JSONObject object=json.getJSONObject("detail");
                text7.setText("操作人:"+object.getString("username"));
                text8.setText(object.getString("createdate"));
                text9.setText(object.getString("fmonth")+"\t\t"+"调整"+object.getString("moneytoname")+"\n"+"返利金额由:"+Utils.sub(object.getString("money_after_fanli"),object.getString("money_fanli"))+"元调整为"+object.getString("money_after_fanli")+"元,"+checkMoney("返利金额",object.getString("money_fanli"))+"\n"+"差价金额由:"+Utils.sub(object.getString("money_after_chajia"),object.getString("money_chajia"))+"元调整为"+object.getString("money_after_chajia")+"元,"+checkMoney("差价金额",object.getString("money_chajia")));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * 保存调整,审核中再次保存时覆盖
     */
    private void saveReceive(String saveType) {
        dialog = DialogFactory.loadDialogBlack(Activity_FanLiTiaoZheng.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_FanLiTiaoZheng.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_FanLiTiaoZheng.this));
        params.addQueryStringParameter("tyid",id);
        String fanliChange,chajiaChange;
        // Signs are again taken from the direction labels; any label other than the decrease text
        // is sent as positive.
        if(text.getText().toString().equals("减少返利")){
            fanliChange="-"+editShouFuKuanMoney.getText().toString();
        }else{
            fanliChange=editShouFuKuanMoney.getText().toString();
        }
        if(text2.getText().toString().equals("减少差价")){
            chajiaChange="-"+changeMoneyEdit.getText().toString();

        }else{
            chajiaChange=changeMoneyEdit.getText().toString();
        }
        params.addQueryStringParameter("money", Utils.add(fanliChange,chajiaChange));
        params.addQueryStringParameter("balance",  Utils.add(afterOrBefore(money_after,qianmoney2),afterOrBefore(money_leave_after,qianmoney1)));
        params.addQueryStringParameter("memo", "");
        params.addQueryStringParameter("fugai",saveType);
        params.addQueryStringParameter("type", "5");
        params.addQueryStringParameter("fmonth",fmonth);
        params.addQueryStringParameter("detail_flcj",cjstr);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_Moneydzd_Check&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Handles the save reply. A failure whose message contains "正在审核" opens a confirm dialog whose
     * OK resends with the overwrite flag "1"; any other failure only shows a toast. On success the
     * activity finishes, returning result code 1 with the rebate "after" value on a normal save.
     * For type "yunfeiyuejie" it returns result 1 with an empty intent instead.
     */
    private void operateSaveReceiveData(String okStr) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(okStr);
            if (jsonObject.getString("state").equals("false")) {
                if(jsonObject.getString("msg").contains("正在审核")){
                    final Dialog_TiaoCenter dialog=new Dialog_TiaoCenter(this,jsonObject.getString("msg"));
                    dialog.setCancelstr("取消");
                    dialog.setOkstr("覆盖保存");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            fugai="1";
                            saveReceive(fugai);
                        }
                        @Override
                        public void cancel() {


                        }
                    });
                }else{
                    DialogFactory.showToast(Activity_FanLiTiaoZheng.this, jsonObject.getString("msg"));
                }
                return;
            }
            // On an overwrite save (fugai "1") no result with the money extra is set here.
            if(fugai.equals("0")){
                Intent intent=new Intent();
                intent.putExtra("money",money_leave_after.getText().toString().trim());
                setResult(1, intent);

            }
            if(type.equals("yunfeiyuejie")){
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
     * Each message dismisses the progress dialog and re-enables save before dispatching. Code 200
     * goes to the amounts parser, 205 to the log parser, 203 to the save handler, and 404 shows a
     * network toast; other codes only get the dismissal.
     */
    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            DialogFactory.dialogDismiss(Activity_FanLiTiaoZheng.this, dialog);
            save.setClickable(true);
            switch (msg.what) {
                case 200://服务器有返回值
                    backDataInfo(msg.obj.toString());
                    break;
                case 205://服务器有返回值
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203://保存结果
                    operateSaveReceiveData(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_FanLiTiaoZheng.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
    /**
     * 按金额正负生成增加或减少的说明文字
     * @param strOriginal 金额名称
     * @param s 调整金额
     * @return 说明文字
     */
    private String checkMoney(String strOriginal,String s) {
        if (s.contains("-")) return strOriginal+"减少"+s.replace("-","")+"元";
        return strOriginal+"增加"+s+"元";
    }

    /**
     * Returns the typed value, or the baseline when the field is empty. This lets save work when
     * only one "after" field was touched.
     */
    private String afterOrBefore(EditText edit, String before) {
        String s = edit.getText().toString();
        return Utils.isEmpty(s) ? before : s;
    }

    /**
     * Adapter for the log rows. As an inner class it reads the activity's name field, and
     * checkMoney, when building the summary text.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused through a ViewHolder stored in the view's tag, so the finds run only
            // once for each new row.
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) convertView.findViewById(R.id.text9);
                viewHolder.text10 = (TextView) convertView.findViewById(R.id.text10);
                viewHolder.text13 = (TextView) convertView.findViewById(R.id.text13);
                viewHolder.text14 = (TextView) convertView.findViewById(R.id.text14);
                viewHolder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text1.setText(list.get(position).getCreatedate());
            // The summary rebuilds the before value as after minus change, the same way
            // backDataInfo does, for both the rebate and the difference.
            viewHolder.text3.setText(list.get(position).getCreatename()+"返利和差价调整"+name+list.get(position).getFmonth()+"\n"+"返利金额由:"+Utils.sub(list.get(position).getMoney_after_fanli(),list.get(position).getMoney_fanli())+"元调整为"+list.get(position).getMoney_after_fanli()+"元,"+checkMoney("返利金额",list.get(position).getMoney_fanli())+"\n"+"差价金额由:"+Utils.sub(list.get(position).getMoney_after_chajia(),list.get(position).getMoney_chajia())+"元调整为"+list.get(position).getMoney_after_chajia()+"元,"+checkMoney("差价金额",list.get(position).getMoney_chajia()));
            viewHolder.text4.setVisibility(View.GONE);
            viewHolder.text2.setVisibility(View.GONE);
            // A rejected entry ("驳回") shows the rejecter and the reason. Any other status shows
            // the approver and hides the reason line, which also resets a reused row.
            if(list.get(position).getStatestr().equals("驳回")){
                viewHolder.text5.setText("驳回:"+list.get(position).getBohuiren());
                viewHolder.text7.setText("驳回原因:"+list.get(position).getMemo_bh());
                viewHolder.text7.setVisibility(View.VISIBLE);
            }else{
                viewHolder.text5.setText("批准:"+list.get(position).getPizhunren());
                viewHolder.text7.setVisibility(View.GONE);
            }
            viewHolder.text6.setVisibility(View.GONE);
            viewHolder.text8.setVisibility(View.GONE);
            viewHolder.text9.setVisibility(View.GONE);
            viewHolder.text10.setVisibility(View.GONE);
            return convertView;
        }

        class ViewHolder {
            TextView text1, text3, text7;
            TextView text10, text2, text4, text8, text9, text5, text6, text13, text14;
            LinearLayout layout5;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }
}
