/*
 * Loads and edits one product's promotion rule, which has an amount cap, a quantity cap and three
 * option codes that can be switched on. On start it reads the product, customer and type flag from
 * the launching intent, requests the rules, and fills both text boxes and the check boxes from the
 * entry that the type flag selects. On save it builds a comma-joined list of the ticked codes,
 * checks the caps of ticked boxes and posts everything. Replies are dispatched in handlerMessage
 * by code: 200 for the load, 202 for the save and 404 for a network failure. A successful save
 * returns the values to the caller with result code 5.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_CuxiaoGuiZe extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private String typeStr = "1";

    //数据
    private ArrayList<Entity_Client> list = new ArrayList<>();//客户列表
    /**
     * Replaced on every request, so onDestroy only finishes the most recent one.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * type is "0" for the salesperson rule and anything else for the customer rule; it also picks
     * the data entry to show and is sent back with the save.
     */
    private String pid, leitype, leiname, pname,type;
    private String customerid;

    /**
     * Built in onClick; ticking the first and third boxes gives "1,3". It is sent as isable and
     * returned to the caller.
     */
    private String ids="";

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen closes are ignored.
     */
    private boolean ispay = true;

    private ImageView back;
    private TextView titleName,text1;
    private TextView save;
    private EditText edit1,edit2;
    private CheckBox checkBox,checkBox1,checkBox2;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cuxiao_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        text1= (TextView) view.findViewById(R.id.text1);
        edit1= (EditText) view.findViewById(R.id.edit1);
        edit2= (EditText) view.findViewById(R.id.edit2);
        checkBox= (CheckBox) view.findViewById(R.id.checkBox);
        checkBox1= (CheckBox) view.findViewById(R.id.checkBox1);
        checkBox2= (CheckBox) view.findViewById(R.id.checkBox2);

        save.setVisibility(View.VISIBLE);

        // The amount box allows a decimal point, while the quantity box takes whole numbers only.
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The holder must exist before receiveValue starts the request, because the HTTP helper is
        // built with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**
     * @method 接收产品及赠送类型
     * @params null
     * @information
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            pname = bundle.getString("pname");
            type = bundle.getString("stype");
            pid = bundle.getString("pid");
            customerid=bundle.getString("customerid");
            // Only the exact string "0" selects the salesperson wording.
            if(type.equals("0")){
                text1.setText("公司赠送业务员，"+pname);
            }else{
                text1.setText("公司赠送客户，"+pname);
            }

            // The rule is requested only when extras are present, but the title is set either way.
            getDataListHttp();
        }
        titleName.setText("公司促销规则设置");
    }

    /**
     * @method 获取产品促销规则
     * @params customerid客户id
     * @information
     */
    private void getDataListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("productid",pid);
        params.addQueryStringParameter("customerid",customerid);

        // The reply is handled as message 200 in handlerMessage.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_CuxiaoGuizeByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @method 获取产品促销规则返回
     * @information
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if (state.equals("false")) {
                com.pelreren.pelreren.utils.DialogFactory.showToast(Activity_Product_CuxiaoGuiZe.this,  json.getString("msg"));
            } else {
                JSONArray jArray = json.getJSONArray("data");


                JSONObject jsob;

                // The data array is read with the salesperson rule at index 0 and the customer
                // rule at index 1.
                if(type.equals("0")){
                    jsob=jArray.getJSONObject(0);
                }else{
                    jsob=jArray.getJSONObject(1);
                }

                String jineshangxian=jsob.getString("jineshangxian");
                String shuliangshangxian=jsob.getString("shuliangshangxian");

                edit1.setText(jineshangxian);
                edit2.setText(shuliangshangxian);

                String isable=jsob.getString("isable");
                // isable holds comma-separated codes; for example "1,3" ticks checkBox and
                // checkBox2. Boxes are only ever set checked, never cleared, and unknown codes are
                // ignored.
                String[] aa=Utils.strToArray(isable,",");
                for(int i=0;i<aa.length;i++){
                    if(aa[i].equals("1")){
                        checkBox.setChecked(true);
                    }else if(aa[i].equals("2")){
                        checkBox1.setChecked(true);
                    }else if(aa[i].equals("3")){
                        checkBox2.setChecked(true);
                    }
                }


            }
        } catch (JSONException e) {
            // Any missing key or out-of-range index also lands here and shows the parse-failure
            // toast.
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Product_CuxiaoGuiZe.this, "数据解析失败");
        }
    }

    /**
     * Returns true for zero, for negatives and for text that does not parse. For example, "0.00"
     * parses to 0.0 and gives true, "1.2.3" or "." gives true, and "5.5" gives false.
     */
    private boolean isZeroAmount(String s) {
        try {
            return Double.parseDouble(s) <= 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(Activity_Product_CuxiaoGuiZe.this, v);
            finish();
        } else if(v==save){
            // Reset on each attempt so that codes from an earlier rejected attempt do not pile up.
            ids="";
            if (checkBox.isChecked()) {
                ids+="1,";
                // Any text that does not read as an amount above zero is rejected here.
                // The check runs only when the amount box is ticked.
                if(Utils.isEmpty(edit1.getText().toString())||isZeroAmount(edit1.getText().toString())){
                    DialogFactory.showDialog(Activity_Product_CuxiaoGuiZe.this, "金额上限不能为空且不能为0");
                    return;
                }

            }

            if (checkBox1.isChecked()) {
                ids+="2,";
                // Only empty text and the exact string "0" are rejected here.
                if(Utils.isEmpty(edit2.getText().toString())||edit2.getText().toString().equals("0")){
                    DialogFactory.showDialog(Activity_Product_CuxiaoGuiZe.this, "数量上限不能为空且不能为0");
                    return;
                }

            }

            if (checkBox2.isChecked()) {
                ids+="3,";
            }

            // Drops the trailing comma, so "1,2," becomes "1,2". With nothing ticked, ids stays
            // empty and the save still goes ahead.
            if(ids.contains(",")){
                ids=ids.substring(0,ids.length()-1);
            }


            saveHttp();
        }
    }


    /**
     * @method 保存产品促销规则
     * @information
     */
    private void saveHttp() {
        // The loading dialog is dismissed in handlerMessage when any reply message arrives.
        dialog = com.pelreren.pelreren.utils.DialogFactory.loadDialogBlack(Activity_Product_CuxiaoGuiZe.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_CuxiaoGuiZe.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_CuxiaoGuiZe.this));
        params.addQueryStringParameter("userid",UserData.UserId(this));
        params.addQueryStringParameter("productid",pid);
        // Both caps are sent whether or not their boxes are ticked, and unticked caps are not
        // validated.
        params.addQueryStringParameter("shuliangshangxian",edit2.getText().toString());
        params.addQueryStringParameter("jineshangxian",edit1.getText().toString());
        params.addQueryStringParameter("type",type);
        params.addQueryStringParameter("isable", ids);

        // The save reply is handled as message 202.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_ProductCuxiaoGuizeById&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @method 保存产品促销规则返回
     * @information
     */
    private void saveBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Product_CuxiaoGuiZe.this,  json.getString("msg"));
            } else {
                Intent intent = new Intent();
                // The caller receives the joined codes and the raw text of both boxes under result
                // code 5.
                intent.putExtra("ids", ids);

                intent.putExtra("jineshangxian", edit1.getText().toString());
                intent.putExtra("shuliangshangxian", edit2.getText().toString());
                setResult(5, intent);
                finish();
            }
        } catch (JSONException e) {
            // A malformed save reply is only logged, and the screen stays open.
            System.out.println(e.toString());
        }
    }


    /**
     * setListener does not register either item listener, so these bodies do nothing on this
     * screen.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true reports the long click as consumed.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops queued messages so that no reply is dispatched after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * @method 处理消息
     * @information
     */
    @Override
    public void handlerMessage(Message msg) {
        // The dialog is dismissed before the switch, so codes that have no case still close it.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Product_CuxiaoGuiZe.this, dialog);
            switch (msg.what) {
                case 200:
                    this.httpBackInfo(msg.obj.toString());//列表返回
                    break;
                case 404:
                    // Lets the user try saving again after a network failure.
                    save.setEnabled(true);
                    DialogFactory.showToast(Activity_Product_CuxiaoGuiZe.this, getResources().getString(R.string.internet_less));
                    break;

                case 202://保存返回
                    this.saveBackInfo(msg.obj.toString());
                    break;

            }
        }
    }

}
