/*
 * Shows ten condition fields as five min/max pairs, one pair per type code ("0", "4", "1", "2",
 * "3"), and loads their current values from the sign API for the user's company. Tapping a field
 * records its index in clickType and fills the choice list. Picking an item sets that field's text
 * and opens the product filter screen. When the filter returns, its id lists and the field's
 * mapped code are sent back in an update request. HTTP replies arrive through HandlerUtils
 * messages and go to handlerMessage, which sends them to the query or save parser. A bottom popup
 * for typing a day count is built in popupInit and writes into the same field chosen by clickType.
 */
package com.pelreren.pelreren.work.kucunyujing;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.util.LogUtils;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//库存设置
public class Activity_Setting_StoreCondition extends BaseActivity implements View.OnClickListener,HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private TextView text5;
    private TextView text6;
    private TextView text7;
    private TextView text8;
    private TextView text9;
    private TextView text10;

    private Dialog_List dialog_List;
    /**
     * Labels shown in the choice list; getTextById and getIdByText also know two more labels
     * (lower or higher of manual and automatic) that this list never offers.
     */
    private String[] daysArray = {"以手动设置为准","以自动设置为准"};
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Index 1 to 10 of the text view last tapped. The list dialog, the popup, saveHttp and
     * onActivityResult all read it to know which field they act on, so it must be set by clickTpye
     * before any of them runs.
     */
    private int clickType;
    private Entity_Sign entity_Sign;
    /**
     * Emptied and refilled on every tap so the dialog never shows duplicate entries.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private XutilsHttpUtil xhu = null;

    private PopupWindow popupWindow;
    private Button btnSendReply;
    private Button btnSendDefault;
    private EditText editCount;

    @Override
    protected void setConvertView(Bundle bundle) {

        // The inflated layout is kept in view; back and save are looked up on it directly.
        view = inflater.inflate(R.layout.activity_storecodition, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);

    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        save.setOnClickListener(this);

        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        text7.setOnClickListener(this);
        text8.setOnClickListener(this);
        text9.setOnClickListener(this);
        text10.setOnClickListener(this);

        //dialog list
        dialog_List = new Dialog_List(this);
        // Runs when a list entry is picked; clickType still holds the field tapped just before.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String item) {
                Intent intent = new Intent(Activity_Setting_StoreCondition.this, Activity_Product_Center_Filter.class);
                intent.putExtra("ftype", "");
                // Request code 2 is passed, but onActivityResult checks the result code, not the
                // request code, so the save only happens if the filter screen finishes with result
                // code 2.
                startActivityForResult(intent, 2);


                // The text is updated at once, before the filter screen returns, so saveHttp later
                // reads the newly picked label from the field.
                if(clickType==1){
                    text1.setText(item);
                }else if(clickType==2){
                    text2.setText(item);
                }else if(clickType==3){
                    text3.setText(item);
                }else if(clickType==4){
                    text4.setText(item);
                }else if(clickType==5){
                    text5.setText(item);
                }else if(clickType==6){
                    text6.setText(item);
                }else if(clickType==7){
                    text7.setText(item);
                }else if(clickType==8){
                    text8.setText(item);
                }else if(clickType==9){
                    text9.setText(item);
                }else if(clickType==10){
                    text10.setText(item);
                }

            }
        });

    }

    @Override
    protected void initDate() {

        receiveValue();

        // The handler must exist before getTianHttp, because XutilsHttpUtil is given handlerHolder
        // and would otherwise get the field's initial null.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        popupInit();

        getTianHttp();

    }

    private void receiveValue() {

        getIntent().getExtras();

    }

    /**
     * 获取接口
     */
    private void getTianHttp(){
        // Loading dialog stays up until handlerMessage dismisses it on the first message received.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // 添加请求参数
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // Query carrying only comid; the reply is parsed by httpBackInfo when it arrives as
        // message 202.
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=Find_yujingflag&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the query reply: a "state" of "false" shows "msg" as a toast; any other state walks
     * the "data" array and fills the pair of fields that matches each entry's ftype.
     */
    private void httpBackInfo(String str){
        try {
            JSONObject json = new JSONObject(str);
            String state = json.getString("state");
            if(state.equals("false")){
                String msg = json.getString("msg");
                DialogFactory.showToast(this,msg);
            }else {
                // getString returns the array's text form, which is parsed again as a JSONArray.
                JSONArray jsonArray = new JSONArray(json.getString("data"));
                for (int i = 0;i < jsonArray.length();i++){
                    JSONObject data = jsonArray.getJSONObject(i);
                    // Type code to field pair: "0" gives text1/text2, "4" gives text3/text4, "1"
                    // gives text5/text6, "2" gives text7/text8, "3" gives text9/text10; other
                    // codes are skipped. mindays fills the first field of the pair, maxdays the
                    // second.
                    if(data.getString("ftype").equals("0")){
                        text1.setText(getTextById(data.getString("mindays")));
                        text2.setText(getTextById(data.getString("maxdays")));
                    }else if(data.getString("ftype").equals("4")){
                        text3.setText(getTextById(data.getString("mindays")));
                        text4.setText(getTextById(data.getString("maxdays")));
                    }else if(data.getString("ftype").equals("1")){
                        text5.setText(getTextById(data.getString("mindays")));
                        text6.setText(getTextById(data.getString("maxdays")));
                    }else if(data.getString("ftype").equals("2")){
                        text7.setText(getTextById(data.getString("mindays")));
                        text8.setText(getTextById(data.getString("maxdays")));
                    }else if(data.getString("ftype").equals("3")){
                        text9.setText(getTextById(data.getString("mindays")));
                        text10.setText(getTextById(data.getString("maxdays")));
                    }
                }
            }
        }catch (JSONException j){
            // A parse error stops the loop; fields filled from earlier entries keep their new text
            // and the error is only printed.
            System.out.println(j.toString());
        }
    }

    /**
     * Turns a flag code into its label: "1" manual, "2" automatic, "3" lower of both, "4" higher
     * of both. Any other code, including "0", gives an empty string, which clears the field.
     */
    private String getTextById(String id){
        if(id.equals("1")){
            return "以手动设置为准";
        }else if(id.equals("2")){
            return "以自动设置为准";
        }else if(id.equals("3")){
            return "以手动和自动较低者为准";
        }else if(id.equals("4")){
            return "以手动和自动较高者为准";
        }
        return "";
    }

    /**
     * Builds the day-count popup once; popShow only shows and resets it.
     */
    private void popupInit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_review_outside_editname, null);

        btnSendReply = (Button) view.findViewById(R.id.btn_send);
        btnSendDefault = (Button) view.findViewById(R.id.btn_default);
        editCount = (EditText) view.findViewById(R.id.editChukuCount);
        // Number-only keyboard, so the popup accepts digits.
        editCount.setInputType(InputType.TYPE_CLASS_NUMBER);


        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is needed for the outside-touch setting below to dismiss the popup
        // on older Android versions.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // PopupWindow设置模式，设置输入法显示模式
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        editCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Swaps the two buttons: with no text only the default button shows, and once a
                // digit is typed only the send button shows.
                if (s.length() == 0) {
                    btnSendReply.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                } else {
                    btnSendReply.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blocks empty input with a toast and leaves the popup open.
                if(Utils.isEmpty(editCount.getText().toString().trim())){
                    DialogFactory.showToastLong(Activity_Setting_StoreCondition.this, "请填写天数");
                    return;
                }

                // The trimmed digits replace the text of the field chosen by clickType; indexes
                // outside 1 to 10 change nothing.
                if(clickType==1){
                    text1.setText(editCount.getText().toString().trim());
                }else if(clickType==2){
                    text2.setText(editCount.getText().toString().trim());
                }else if(clickType==3){
                    text3.setText(editCount.getText().toString().trim());
                }else if(clickType==4){
                    text4.setText(editCount.getText().toString().trim());
                }else if(clickType==5){
                    text5.setText(editCount.getText().toString().trim());
                }else if(clickType==6){
                    text6.setText(editCount.getText().toString().trim());
                }else if(clickType==7){
                    text7.setText(editCount.getText().toString().trim());
                }else if(clickType==8){
                    text8.setText(editCount.getText().toString().trim());
                }else if(clickType==9){
                    text9.setText(editCount.getText().toString().trim());
                }else if(clickType==10){
                    text10.setText(editCount.getText().toString().trim());
                }

                Utils.hideInput(Activity_Setting_StoreCondition.this, v);
                // Keyboard is hidden first so it does not stay up after the popup is gone.
                popupWindow.dismiss();
            }
        });


    }

    /**
     * Anchors the popup at the bottom of the window holding v, then focuses and clears the input;
     * clearing triggers the text watcher, which resets the buttons.
     */
    private void popShow(View v) {

        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        editCount.requestFocus();
        editCount.setText("");

    }

    /**
     * Records the tapped field and rebuilds the entries from daysArray, so each tap shows the same
     * two options.
     */
    private void clickTpye(int i) {
        clickType =i;
        listSelect.clear();
        for (int n = 0; n < daysArray.length; n++) {

            entity_Sign = new Entity_Sign();
            entity_Sign.setName(daysArray[n]);
            listSelect.add(entity_Sign);

        }
        dialog_List.dialogInit(listSelect);
    }

    /**
     * Views are compared by identity with the fields set in findViewById; back hides the keyboard
     * and closes the screen.
     */
    @Override
    public void onClick(View v) {
        if(v==back){
            Utils.hideInput(Activity_Setting_StoreCondition.this, v);
            finish();
        }else if(v==text1){
            clickTpye(1);
        }
        else if(v==text2){
            clickTpye(2);
        }
        else if(v==text3){
            clickTpye(3);
        }
        else if(v==text4){
            clickTpye(4);
        }
        else if(v==text5){
            clickTpye(5);
        }
        else if(v==text6){
            clickTpye(6);
        }
        else if(v==text7){
            clickTpye(7);
        }
        else if(v==text8){
            clickTpye(8);
        }
        else if(v==text9){
            clickTpye(9);
        }
        else if(v==text10){
            clickTpye(10);
        }else if(v==save){
            Utils.hideInput(Activity_Setting_StoreCondition.this, v);
            // Save asks for confirmation in a centered dialog; the ok and cancel callbacks are
            // empty here.
            Dialog_Center dialog_center = new Dialog_Center(Activity_Setting_StoreCondition.this,"确定保存吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void cancel() {

                }

                @Override
                public void ok() {

                }
            });
        }
    }


    /**
     * Sends the update for one field. ftype picks the pair and clickType decides whether minflag
     * or maxflag is sent, so each request carries just one of the two flags.
     */
    private void saveHttp(String ftype) {

        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // 添加请求参数
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ftype", ftype);

        // Example: clickType 3 arrives with ftype "4", so minflag is set from text3's label; if
        // text3 reads the automatic label, minflag is "2".
        if(ftype.equals("0")){
            if(clickType==1){
                params.addQueryStringParameter("minflag",getIdByText(text1.getText().toString().trim()));
            }else if(clickType==2){
                params.addQueryStringParameter("maxflag",getIdByText(text2.getText().toString().trim()));
            }
        }else if(ftype.equals("4")){
            if(clickType==3){
                params.addQueryStringParameter("minflag",getIdByText(text3.getText().toString().trim()));
            }else if(clickType==4){
                params.addQueryStringParameter("maxflag",getIdByText(text4.getText().toString().trim()));
            }
        }else if(ftype.equals("1")){
            if(clickType==5){
                params.addQueryStringParameter("minflag",getIdByText(text5.getText().toString().trim()));
            }else if(clickType==6){
                params.addQueryStringParameter("maxflag",getIdByText(text6.getText().toString().trim()));
            }
        }else if(ftype.equals("2")){
            if(clickType==7){
                params.addQueryStringParameter("minflag",getIdByText(text7.getText().toString().trim()));
            }else if(clickType==8){
                params.addQueryStringParameter("maxflag",getIdByText(text8.getText().toString().trim()));
            }
        }else if(ftype.equals("3")){
            if(clickType==9){
                params.addQueryStringParameter("minflag",getIdByText(text9.getText().toString().trim()));
            }else if(clickType==10){
                params.addQueryStringParameter("maxflag",getIdByText(text10.getText().toString().trim()));
            }
        }

        // flag is set to true on the first filter result and never reset, so every later save also
        // sends the most recent filter ids.
        if(flag){
            params.addQueryStringParameter("categoryids",categoryids);
            params.addQueryStringParameter("seriesids",seriesids);
            params.addQueryStringParameter("attrids",attrids);
        }
        // Reply arrives as message 200 and is handled by saveBackInfo.
        xhu.xutilsHttp(
                "account=PINDAN_MOBILE_CLIENT&act=update_yujingflag&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reverse of getTextById: each of the four labels maps back to "1" to "4"; any other text,
     * such as a typed day count, gives an empty string.
     */
    private String getIdByText(String text){
        if(text.equals("以手动设置为准")){
            return "1";
        }else if(text.equals("以自动设置为准")){
            return "2";
        }else if(text.equals("以手动和自动较低者为准")){
            return "3";
        }else if(text.equals("以手动和自动较高者为准")){
            return "4";
        }

        return "";
    }

    /**
     * Only a "state" of "false" is reported, as a toast of "msg"; a successful save shows nothing.
     */
    private void saveBackInfo(String str){
        try {
            JSONObject json = new JSONObject(str);
            String state = json.getString("state");
            if(state.equals("false")){
                String msg = json.getString("msg");
                DialogFactory.showToast(this,msg);
            }
        }catch (JSONException j){
            System.out.println(j.toString());
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message, so no reply is delivered
            // after the activity is gone.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Cleared so any message still in flight is ignored by handlerMessage.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Gate for handlerMessage; true from creation until onDestroy.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Dismissed for every message code, which closes the loading dialog opened by
            // getTianHttp.
            DialogFactory.dialogDismiss(this, dialog);
            // 200 carries the save reply, 202 the query reply, 404 means no network; other codes
            // only dismiss the dialog.
            switch (msg.what) {
                case 200://保存返回
                    saveBackInfo(msg.obj.toString());
                    break;
                case 202://查询返回
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://无网络
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Becomes true after the first filter result and tells saveHttp to add the id lists.
     */
    private Boolean flag = false;
    private String seriesids1;
    private String seriesids2;
    private String seriesids3;
    private String seriesids4;
    private String seriesids5;
    private String categoryids1;
    private String categoryids2;
    private String categoryids3;
    private String categoryids4;
    private String categoryids5;
    private String attrids1;
    private String attrids2;
    private String attrids3;
    private String attrids4;
    private String attrids5;

    private String ftypeid;
    private int saveCount = 0;
    private String seriesids;
    private String categoryids;
    private String attrids;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result carries no data and skips the save.
        if (data == null) {
            return;
        }

        // Filter screen returns three id lists as ids1 (category), ids2 (series) and ids3
        // (attribute), stored for saveHttp.
        if (resultCode == 2) {//商品筛选返回的信息

            flag = true;
            categoryids=data.getStringExtra("ids1");
            seriesids=data.getStringExtra("ids2");
            attrids = data.getStringExtra("ids3");

            LogUtils.e(data.getStringExtra("ids1"));
            LogUtils.e(data.getStringExtra("ids2"));
            LogUtils.e(data.getStringExtra("ids3"));

            // Each pair of fields shares one type code: 1 and 2 send "0", 3 and 4 send "4", 5 and
            // 6 send "1", 7 and 8 send "2", 9 and 10 send "3", matching the pairs filled in
            // httpBackInfo.
            if(clickType==1){
                saveHttp("0");
            }else if(clickType==2){
                saveHttp("0");
            }else if(clickType==3){
                saveHttp("4");
            }else if(clickType==4){
                saveHttp("4");
            }else if(clickType==5){
                saveHttp("1");
            }else if(clickType==6){
                saveHttp("1");
            }else if(clickType==7){
                saveHttp("2");
            }else if(clickType==8){
                saveHttp("2");
            }else if(clickType==9){
                saveHttp("3");
            }else if(clickType==10){
                saveHttp("3");
            }

        }

    }
}
