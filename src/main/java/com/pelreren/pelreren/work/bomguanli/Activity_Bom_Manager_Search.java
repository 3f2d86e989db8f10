/*
 * Searches products by the text typed into the box and lists them, then lets the user edit one
 * numeric field per product. Each non-empty edit sends a search through XutilsHttpUtil; replies
 * return through handlerHolder to handlerMessage, which routes code 200 to httpBackInfo (rebuild
 * list and adapter) and 202 to gongziBackInfo (apply an update). A tap opens Activity_Product_Add
 * for the product. A long press opens a text-input dialog whose field, jijiangongzi or
 * shuidianfei, is chosen by the src extra; the entered value is sent to the matching update action
 * and, on success, written into the row at currentPos.
 */
package com.pelreren.pelreren.work.bomguanli;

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
import com.pelreren.pelreren.adapter.Adapter_Bom_Manager_ProByUnit;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextInter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Bom_Manager_Search extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back,textDelImg;
    private EditText edit;
    private Button btn_search;
    private ListView listView;
    private XutilsHttpUtil xhu = null;
    private TextView nodata,ok,select;
    private RequestParams params;
    private Adapter_Bom_Manager_ProByUnit adapter;
    /**
     * Replaced on every successful search response; currentPos and the adapter both index into
     * whichever list is current.
     */
    private List<Entity_WareHouse> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Row of the last tap or long press; the update request and its reply both read the list at
     * this index, so it must still point at the edited row when the reply arrives.
     */
    private int currentPos;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after the activity is gone are
     * ignored instead of touching views.
     */
    private boolean ispay = true;
    /**
     * Read from the launching intent's extras; the values jijiangongzi and shuidianfei decide
     * which field a long press edits and which update action is called. Stays null if the extra is
     * absent.
     */
    private String src;
    /**
     * True while a search request is in flight; keeps keystrokes from starting overlapping
     * searches.
     */
    private boolean searching = false;
    /**
     * Text the in-flight search was sent with, compared against the box when the reply arrives.
     */
    private String searchKeyword;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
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
        edit.setHint("请输入产品名称");
    }

    @Override
    protected void setListener() {
        ok.setOnClickListener(this);
        select.setOnClickListener(this);
        back.setOnClickListener(this);
        textDelImg.setOnClickListener(this);
        btn_search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves text starts a search (or is ignored while one is
                // running); emptying the box only hides the clear icon and leaves the last results
                // on screen.
                if(s.length()>0 ){
                    textDelImg.setVisibility(View.VISIBLE);
                    getWareHousePro();
                }else{
                    textDelImg.setVisibility(View.GONE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Only the string extra src is read here; it is needed later by the long-press and update
        // paths.
        if(getIntent().getExtras().getString("src")!=null)
        {
            src = getIntent().getExtras().getString("src");
        }

    }

    /**
     * 仓库下的产品
     */
    private void getWareHousePro() {
        // Drops the call while a request is pending; handlerMessage re-checks the text afterwards,
        // so the latest input is still searched.
        if (searching) return;
        searching = true;
        // Remembered before the request so the reply can tell whether the user kept typing
        // meanwhile.
        searchKeyword = edit.getText().toString();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("ftype", "0");
        params.addQueryStringParameter("keyword", edit.getText().toString());
        params.addQueryStringParameter("categoryids", "");
        params.addQueryStringParameter("seriesids", "");
        params.addQueryStringParameter("attrids", "");
        params.addQueryStringParameter("bom", "0");
        params.addQueryStringParameter("wlid", "");
        params.addQueryStringParameter("unit3", "");
        String bigUrl = "account=YOUR_ACCOUNT_ID&act=Find_BomProduct&";
        String smallUrl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
        // The reply is delivered to handlerMessage through handlerHolder, not returned here.
        xhu.xutilsHttp(bigUrl, smallUrl, params);
    }

    /**
     * A state of false shows the server's msg and keeps the current list; otherwise the data array
     * replaces list and a new adapter is set. JSON errors are only printed, leaving the screen
     * unchanged.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showToast(this, obj.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_WareHouse>>() {
                }.getType();
                list = new Gson().fromJson(obj.getString("data"), listType);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A fresh adapter each time, given src along with the new list.
                adapter = new Adapter_Bom_Manager_ProByUnit(this, list,src);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == textDelImg) {
            // Setting empty text fires onTextChanged with length 0, which hides this icon and
            // starts no search.
            edit.setText("");
            nodata.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        Intent intent = new Intent(this, Activity_Product_Add.class);
        // Passes only the product id; the edit screen is started without expecting a result.
        intent.putExtra("productid", list.get(currentPos).getId());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position;
        final DialogFragment_TextInter f = new DialogFragment_TextInter();
        // Only the two known src values open a dialog; any other value just consumes the long
        // press.
        if(src.equals("jijiangongzi"))
        {
            Bundle bundle = new Bundle();
            bundle.putString("name", "设置计件工资");
            // The dialog is prefilled with the row's current value for the chosen field.
            bundle.putString("value", list.get(currentPos).getJijiangongzi());
            f.setArguments(bundle);
            f.show(getFragmentManager(), "dialog");
            f.setOnDialogFragmentClick(new DialogFragment_TextInter.DialogFragmentTextInterClick() {
                @Override
                public void btnPress(final String result) {
                    if (Utils.isEmpty(result)) {
                        DialogFactory.showToast(Activity_Bom_Manager_Search.this, "请填写计件工资");
                    } else {
                        // Both branches call the same method; it picks the update action from src
                        // again. The dialog stays open when the input is empty.
                        changeGongZiHttp(result);
                        f.dismiss();
                    }
                }
            });
        }else if(src.equals("shuidianfei")){
            Bundle bundle = new Bundle();
            bundle.putString("name", "设置水电费");
            bundle.putString("value", list.get(currentPos).getShuidianfei());
            f.setArguments(bundle);
            f.show(getFragmentManager(), "dialog");
            f.setOnDialogFragmentClick(new DialogFragment_TextInter.DialogFragmentTextInterClick() {
                @Override
                public void btnPress(final String result) {
                    if (Utils.isEmpty(result)) {
                        DialogFactory.showToast(Activity_Bom_Manager_Search.this, "请填写水电费");
                    } else {
                        changeGongZiHttp(result);
                        f.dismiss();
                    }
                }
            });
        }
        // Returning true consumes the long press so onItemClick does not also fire for it.
        return true;
    }
   /**
    * Value sent in the last update, kept so gongziBackInfo can write it into the row only after
    * the server accepts it.
    */
   private String gongzi;
    private void changeGongZiHttp(String result) {
        gongzi = result;
        // A blocking saving dialog; handlerMessage dismisses it first on any message.
        dialog = DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("unit", "");
        // The product id comes from the row at currentPos at the moment of sending.
        params.addQueryStringParameter("productid", list.get(currentPos).getId());
        if(src.equals("jijiangongzi"))
        {
            params.addQueryStringParameter("jijiangongzi", result);
            String bigUrl = "account=YOUR_ACCOUNT_ID&act=Update_ProductJijiangongzi&";
            String smallUrl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
            xhu.xutilsHttp_2(bigUrl, smallUrl, params);
        }else if(src.equals("shuidianfei"))
        {
            params.addQueryStringParameter("shuidianfei", result);
            String bigUrl = "account=YOUR_ACCOUNT_ID&act=Update_ProductShuiDianFei&";
            String smallUrl = "http://203.0.113.35:6013/tools/SignAPI.ashx?";
            xhu.xutilsHttp_2(bigUrl, smallUrl, params);
        }

    }

    /**
     * Applies an update reply. The server's msg is shown for both outcomes; only a non-false state
     * changes the row.
     */
    private void gongziBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            String state = obj.getString("state");
            DialogFactory.showToast(this,obj.getString("msg"));
            if (state.equals("false")) {
            } else {
                if(src.equals("jijiangongzi"))
                {
                    // Writes the sent value into the same field that src chose when the request
                    // was made.
                    list.get(currentPos).setJijiangongzi(gongzi);
                }else if(src.equals("shuidianfei"))
                {
                    list.get(currentPos).setShuidianfei(gongzi);
                }
                // The row's red flag is set to 1 before notifyDataSetChanged redraws the list.
                list.get(currentPos).setRed("1");
                adapter.notifyDataSetChanged();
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
    protected void onDestroy() {
        super.onDestroy();
        // Stops any pending request, then drops queued handler messages.
        if (xhu != null)
            xhu.httpFinish();
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Guards against messages already dispatched to handlerMessage after teardown.
        ispay = false;
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Dismissed for every message code, covering the saving dialog whichever request
            // replied.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    // Cleared before parsing so the follow-up search below is not blocked by the
                    // guard.
                    searching = false;
                    String result = msg.obj.toString();
                    httpBackInfo(result);
                    // Example: the user types a, a search for a starts; typing ab is ignored while
                    // it runs; on reply the box holds ab, which differs from a, so a search for ab
                    // is sent. Matching text ends the chain.
                    if (edit.getText().length() > 0 && !edit.getText().toString().equals(searchKeyword))
                        getWareHousePro();
                    break;
                case 202:
                        // Code 202 carries the reply to an update request and does not touch the
                        // searching flag.
                        gongziBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // A failed request releases the guard so the next keystroke can search again.
                    searching = false;
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }
}
