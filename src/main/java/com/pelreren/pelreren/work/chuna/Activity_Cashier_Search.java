/*
 * Searches orders by a keyword and lists the results, or, when started with src "check", lets the
 * user pick one order to hand back to the caller. A click on btn_search shows a loading dialog and
 * calls getOrder. Its XutilsHttpUtil replies through handlerHolder to handlerMessage, and
 * httpBackInfo then replaces list and builds an adapter. The value of src, read once in initDate,
 * decides both which adapter is used and whether a row tap returns a result. The list, currentPos
 * and adapter are shared by the reply handler, row taps and onActivityResult.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Cashier;
import com.pelreren.pelreren.adapter.Adapter_Cashier_PLSK;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_Search extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back, textDelImg;
    private EditText edit;
    private Button btn_search;
    private ListView listView;


    private Adapter_Cashier adapter;
    /**
     * Replaced wholesale on each successful search, so any adapter holds whichever list existed
     * when it was created.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    private TextView nodata,ok,select;
    private Adapter_Cashier_PLSK adapterCheck;
    /**
     * Row index of the last tap, used to pick the entry out of list.
     */
    private int currentPos;
    private String src;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Reuses a generic search layout; the hint set in findViewById tailors it to orders.
        view = inflater.inflate(R.layout.activity_areasearch, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        textDelImg = (ImageView) findViewById(R.id.textDelImg);
        edit = (EditText) findViewById(R.id.edit);
        btn_search = (Button) findViewById(R.id.btn_search);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.nodata);
        ok = (TextView) findViewById(R.id.ok);
        select = (TextView) findViewById(R.id.select);
        edit.setHint("请输入物流单号、订单号、收货人");
    }

    @Override
    protected void setListener() {
        ok.setOnClickListener(this);
        select.setOnClickListener(this);
        back.setOnClickListener(this);
        textDelImg.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        btn_search.setVisibility(View.VISIBLE);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows only while there is text, and the watcher hides it again
                // when textDelImg clears the field.
                if (s.length() > 0) {
                    textDelImg.setVisibility(View.VISIBLE);
                } else {
                    textDelImg.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_Cashier_Search.this);
        Bundle b = getIntent().getExtras();
        // src is set only when the extras carry it; otherwise it stays null and results use the
        // pay adapter.
        if (b.getString("src") != null){
            src = b.getString("src");
        }
    }


    private void getOrder() {
        xhu = new XutilsHttpUtil(Activity_Cashier_Search.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_Search.this));
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Cashier_Search.this));
        params.addQueryStringParameter("logisticsname", "");
        // The trimmed keyword is the only user input in the request; the other parameters are
        // fixed values sent with every search.
        params.addQueryStringParameter("kw", edit.getText().toString().trim());
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("senddatetype", "3");
        params.addQueryStringParameter("isprinted", "100");
        params.addQueryStringParameter("sendtype", "0");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Order_Sendinfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    private void httpBackInfo(String backInfo) {
        try {
            JSONObject obj = new JSONObject(backInfo);
            String state = obj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Cashier_Search.this, obj.getString("msg"));
            } else {

                Type type1 = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                JSONObject jsonObject = obj.getJSONObject("data");
                String detail = jsonObject.getString("detail");
                // Gson returns a new list object on the next line, so the clear mainly empties the
                // list the previous adapter was built on.
                list.clear();
                list = new Gson().fromJson(detail, type1);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Check mode uses the selection adapter; any other or missing src uses
                // Adapter_Cashier in "pay" mode.
                if (!Utils.isEmpty(src) && src.equals("check")){
                    adapterCheck = new Adapter_Cashier_PLSK(Activity_Cashier_Search.this, list);
                    listView.setAdapter(adapterCheck);
                } else {
                    adapter = new Adapter_Cashier(Activity_Cashier_Search.this, list,"pay");
                    listView.setAdapter(adapter);
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Cashier_Search.this, "数据解析失败");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == textDelImg) {
            edit.setText("");
            // Hides the empty-result notice along with the text, though the current rows stay in
            // the list.
            nodata.setVisibility(View.GONE);
        } else if (v == btn_search) {
            // Shown before the request and dismissed by handlerMessage on any reply.
            dialog = DialogFactory.loadDialogBlack(Activity_Cashier_Search.this, getResources().getString(R.string.isloading));
            getOrder();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        // Row taps act only in check mode; in other modes a tap only records currentPos.
        if (!Utils.isEmpty(src) && src.equals("check")){
            ArrayList<Entity_Cashier> orderList = new ArrayList<Entity_Cashier>();
            // Positions match list because the adapter was built from this same list.
            orderList.add(list.get(currentPos));
            Intent intent = new Intent();
            // The one-element ArrayList goes in as a Serializable extra, so Entity_Cashier must
            // serialize for this to work; result code 2 marks a picked order.
            intent.putExtra("list", orderList);
            Activity_Cashier_Search.this.setResult(2, intent);
            finish();
        }
    }
    @Override

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Result code 10 returns "pos" as a string index.
        if (resultCode == 10){        // remove the entry at the returned position
            String pos = data.getStringExtra("pos");
            // Integer.parseInt yields an int, so remove(int) deletes by index rather than by
            // object.
            list.remove(Integer.parseInt(pos));
            // Refreshes the "pay" adapter, which shares this list object.
            adapter.notifyDataSetChanged();
        }
    }
    protected void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Lets handlerMessage ignore replies that arrive after destruction.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog is dismissed for every message code, including codes not handled in the
            // switch below.
            DialogFactory.dialogDismiss(Activity_Cashier_Search.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Cashier_Search.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
