/*
 * Edits one promotion rule for the item named in the launching intent. It loads the stored limits
 * from the server, lets the user pick which of four rule flags apply, and saves them back.
 * receiveValue reads the intent extras and starts the load, and the reply comes back through
 * handlerHolder to handlerMessage, which passes code 200 to httpBackInfo to fill the edit fields
 * and check boxes. Pressing save runs the checks in onClick, which build ids, then saveHttp; code
 * 202 reaches saveBackInfo, which returns the values to the caller with result code 2.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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

import java.math.BigInteger;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Table_CuxiaoGuiZe extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    /**
     * Rule flags in this order map to the codes 1, 2, 3 and 4 used in the isable string.
     */
    private CheckBox checkBox,checkBox1,checkBox2,checkBox4;
    private TextView titleName,save,text1;

    private EditText edit1,edit2,edit3;

    private String typeStr = "1";
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * ids is the comma-joined list of checked rule codes; it is rebuilt on each save and returned
     * to the caller.
     */
    private String leitype,leiid, leiname,type,ids="";
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Set to false in onDestroy so that handlerMessage ignores replies that arrive after the
     * activity is destroyed.
     */
    private boolean ispay=true;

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
        edit1 = (EditText) view.findViewById(R.id.edit1);
        edit2 = (EditText) view.findViewById(R.id.edit2);
        edit3 = (EditText) view.findViewById(R.id.edit3);

        checkBox= (CheckBox) view.findViewById(R.id.checkBox);
        checkBox1= (CheckBox) view.findViewById(R.id.checkBox1);
        checkBox2= (CheckBox) view.findViewById(R.id.checkBox2);
        checkBox4= (CheckBox) view.findViewById(R.id.checkBox4);

        save.setVisibility(View.VISIBLE);
        //edit1只能输入金额格式
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        // Quantity and sales count accept whole numbers only, so edit3's text can always be parsed
        // by BigInteger in the watcher below.
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);

        edit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Values above ten are rejected as they are typed: "11" shows the dialog and
                // clears the field, while "10" stays. Clearing fires this watcher again, but the
                // empty text skips the check. The same check runs when httpBackInfo fills edit3
                // from the server.
                if (!Utils.isEmpty(edit3.getText().toString())) {
                    if (new BigInteger(edit3.getText().toString()).compareTo(BigInteger.TEN) > 0) {
                        DialogFactory.showDialog(Activity_Table_CuxiaoGuiZe.this, "不能大于10");
                        edit3.setText("");
                    }
                }
            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    private void receiveValue() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            type=bundle.getString("stype");
            leitype=bundle.getString("leitype");
            leiid=bundle.getString("leiid");
            leiname=bundle.getString("leiname");
            // stype "0" selects the salesman wording for the label, and any other value selects
            // the client wording.
            if(type.equals("0")) {
                text1.setText("公司赠送业务员，"+leiname);
            }else{
                text1.setText("公司赠送客户，"+leiname);
            }

            // The rule is loaded only when extras exist, because the request needs leitype, leiid
            // and type from them.
            getDataListHttp();
        }
        titleName.setText("公司促销规则设置");
    }
    //获取促销规则数据
    private void getDataListHttp() {
        xhu=new XutilsHttpUtil(this,handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("leitype", leitype);
        params.addQueryStringParameter("leiid",leiid );
        params.addQueryStringParameter("type", type);

        // The reply is posted to handlerHolder, and handlerMessage passes code 200 on to
        // httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_ProductidCuxiaoGuize&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObject=new JSONObject(str);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            }else{
                JSONObject object=jsonObject.getJSONObject("data");

                // A stored limit of "0" is shown as an empty field, so the save checks treat it as
                // unset.
                if(!object.getString("jineshangxian").equals("0")){
                    edit1.setText(object.getString("jineshangxian"));
                }else{
                    edit1.setText("");
                }
                if(!object.getString("shuliangshangxian").equals("0")){
                    edit2.setText(object.getString("shuliangshangxian"));
                }else{
                    edit2.setText("");
                }
                if(!object.getString("xiaoshoucishu").equals("0")){
                    edit3.setText(object.getString("xiaoshoucishu"));
                }else{
                    edit3.setText("");
                }

                // isable lists the enabled rule codes. For example, "1,3" checks checkBox and
                // checkBox2. Unknown codes are ignored, and this loop only checks boxes and never
                // clears them.
                String[] strings= Utils.strToArray(object.getString("isable"),",");
                for(int i=0;i<strings.length;i++){
                    if(strings[i].equals("1")){
                        checkBox.setChecked(true);
                    }else if(strings[i].equals("2")){
                        checkBox1.setChecked(true);
                    }else if(strings[i].equals("3")){
                        checkBox2.setChecked(true);
                    }else if(strings[i].equals("4")){
                        checkBox4.setChecked(true);
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are only printed, and the fields keep whatever they held before.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if(v==back){
            Utils.hideInput(this, v);
            finish();
        }else if(v==save){
            // Reset so that codes from an earlier save attempt do not pile up.
            ids="";
            if(checkBox.isChecked()){
                // The amount must contain at least one digit from 1 to 9. "0.5" passes, while "0",
                // "0.00" and "." are rejected.
                if(Utils.isEmpty(edit1.getText().toString()) ||!edit1.getText().toString().matches(".*[1-9].*")){
                    DialogFactory.showDialog(this,"金额上限不能为空并且不为0");
                    return;
                }else{
                    ids+="1,";
                }
            }
            if(checkBox1.isChecked()){
                // Quantity is rejected only when it is empty or exactly "0".
                if(Utils.isEmpty(edit2.getText().toString()) || (edit2.getText().toString().equals("0"))){
                    DialogFactory.showDialog(this,"数量上限不能为空并且不为0");
                    return;
                }else{
                    ids+="2,";
                }
            }
            if(checkBox2.isChecked()){
                if(Utils.isEmpty(edit3.getText().toString()) || (edit3.getText().toString().equals("0"))){
                    DialogFactory.showDialog(this,"销售次数不能为空并且不为0");
                    return;
                }else{
                    ids+="3,";
                }
            }
            // Code 4 has no matching field, so it needs no check.
            if(checkBox4.isChecked()){
                ids+="4,";
            }

            // Drops the trailing comma, so "1,3," becomes "1,3". With nothing checked, ids stays
            // empty and is still saved.
            if(ids.contains(",")){
                ids=ids.substring(0,ids.length()-1);
            }
            saveHttp();
        }
    }

    private void saveHttp(){
        // This loading dialog is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this,
                getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("leitype", leitype);
        // All three limits are sent whichever boxes are checked, and isable tells which of them
        // apply.
        params.addQueryStringParameter("shuliangshangxian", edit2.getText().toString());
        params.addQueryStringParameter("jineshangxian",edit1.getText().toString() );
        params.addQueryStringParameter("xiaoshoucishu", edit3.getText().toString());
        params.addQueryStringParameter("type", type);
        params.addQueryStringParameter("leiid",leiid );
        params.addQueryStringParameter("isable",ids );
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_ProductidCuxiaoGuize&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String str){
        try {
            JSONObject jsonObject=new JSONObject(str);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(this,jsonObject.getString("msg"));
            }else{
                Intent intent=new Intent();
                intent.putExtra("ids",ids);
                intent.putExtra("jineshangxian",edit1.getText().toString());
                intent.putExtra("shuliangshangxian",edit2.getText().toString());
                intent.putExtra("xiaoshoucishu",edit3.getText().toString());
                // Result code 2 carries the saved codes and limits back to the launching screen
                // before this one closes.
                setResult(2,intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this,"数据解析失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
            // Drops any queued replies, and ispay=false below stops a later reply from reaching
            // the views.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are handled only while ispay holds. Code 404 re-enables save and shows the
        // network-failure string, 200 is the rule load, and 202 is the save reply.
        if(ispay){
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what){
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
