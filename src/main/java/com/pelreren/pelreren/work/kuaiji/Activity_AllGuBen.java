/*
 * Lets the user view and edit one month's share capital figures and see earnings per share update
 * as they type. receiveValue reads the month from the launching intent and requests the stored
 * figures. The reply comes back through handlerMessage, which passes it to httpBackInfo to fill
 * the three inputs. Each input's watcher copies its text into the shared string fields and
 * rewrites the summary line using changeData. Saving checks the inputs and posts them, and on
 * success returns the recomputed earnings per share to the caller with result code 2 before
 * closing.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

// 总股本
public class Activity_AllGuBen extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener
{

    private ImageView back;
    private TextView titleName;
    private TextView save;//保存
    private TextView text1;


    private EditText edit1,edit2,edit3;

    private String typeStr = "1";
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private String ids="";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after the screen is gone are ignored.
     */
    private boolean ispay=true;//true表示没有关闭界面

    private String month;
    /**
     * Net profit from the server; only httpBackInfo sets it, so it stays null until a load
     * succeeds.
     */
    private String jlr;
    /**
     * Mirror the three inputs as strings (common capital, preferred capital, preferred dividend
     * rate) and are what changeData reads.
     */
    private String guben_ptg,guben_yxg,guxilv_yxg;/*股本*/
    @Override
    protected void setConvertView(Bundle savedInstanceState)
    {
        this.view = inflater.inflate(R.layout.activity_allguben, null);
    }

    @Override
    protected void findViewById()
    {
        back= (ImageView) view.findViewById(R.id.img_back);
        titleName= (TextView) view.findViewById(R.id.titleName);
        save= (TextView) view.findViewById(R.id.save);

        text1=(TextView)view.findViewById(R.id.text1);
        edit1=(EditText)view.findViewById(R.id.edit1);
        edit2=(EditText)view.findViewById(R.id.edit2);
        edit3=(EditText)view.findViewById(R.id.edit3);

        save.setVisibility(View.VISIBLE);


        // Common capital may hold a decimal point; the other two inputs accept digits only, so the
        // dividend rate can only be a whole number.
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(edit1,2);
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @Override
    protected void setListener()
    {
        save.setOnClickListener(this);
        back.setOnClickListener(this);

        edit1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Empty text is skipped, so clearing a field leaves its previous value in
                // guben_ptg and the summary keeps using it.
                if(!Utils.isEmpty(edit1.getText().toString())){


                    guben_ptg=edit1.getText().toString();
                    // The total shown is common plus preferred capital; the same summary text is
                    // rebuilt by every watcher and by httpBackInfo.
                    text1.setText(month+" 期末总股本: "+Utils.add(guben_ptg,guben_yxg)+"股\t\t每股收益:"+changeData()+"元");
                }
            }
        });

        edit2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(!Utils.isEmpty(edit2.getText().toString())){


                    guben_yxg=edit2.getText().toString();
                    text1.setText(month+" 期末总股本: "+Utils.add(guben_ptg,guben_yxg)+"股\t\t每股收益:"+changeData()+"元");
                }
            }
        });

        edit3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(!Utils.isEmpty(edit3.getText().toString())){
                    guxilv_yxg=edit3.getText().toString();
                    text1.setText(month+" 期末总股本: "+Utils.add(guben_ptg,guben_yxg)+"股\t\t每股收益:"+changeData()+"元");
                }

            }
        });

    }

    @Override
    protected void initDate()
    {
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }


    /**
     * If the activity is started without extras, month stays null and no request is made, but the
     * title is still set.
     */
    private void receiveValue(){
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            month=bundle.getString("month");

            getDataListHttp();
        }

        titleName.setText("总股本");

    }

    /**
     * Asks the server for the month's stored figures and net profit; the reply is handled in
     * handlerMessage.
     */
    private void getDataListHttp(){
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("fmonth", month);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_LirunbiaoInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Http返回信息
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // A missing state or data key throws JSONException, which lands in the parse failure
            // toast below.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {//获取成功
                JSONObject dataJson=json.getJSONObject("data");

                // Each setText below fires that input's watcher, which calls changeData. jlr and
                // all three figures are therefore assigned first, so those recalculations see the
                // loaded values. Null figures default to 0.
                jlr=dataJson.getString("money_jlr");

                guben_ptg=dataJson.isNull("guben_ptg")?"0":dataJson.getString("guben_ptg");
                guben_yxg=dataJson.isNull("guben_yxg")?"0":dataJson.getString("guben_yxg");;
                guxilv_yxg=dataJson.isNull("guxilv_yxg")?"0":dataJson.getString("guxilv_yxg");
                edit1.setText((guben_ptg));
                edit2.setText((guben_yxg));
                edit3.setText((guxilv_yxg));
                text1.setText(month+" 期末总股本: "+Utils.add(guben_ptg,guben_yxg)+"股\t\t每股收益:"+changeData()+"元");

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    /**
     * 每股收益=（利润表中净利润-优先股股息）/普通股股本
     *
     * 优先股股息=优先股股本*优先股股息率/100
     */
    private String changeData(){
        String data="0";
        // Returns 0 unless all three figures are present. Example: net profit 10000, preferred
        // capital 2000 at rate 5, common capital 1000. The preferred dividend is 2000*5/100=100,
        // and the result is (10000-100)/1000=9.9.
        if(!Utils.isEmpty(guben_ptg)&&!Utils.isEmpty(guben_yxg)&&!Utils.isEmpty(guxilv_yxg)){
            String s=Utils.mul(guben_yxg,Utils.div(guxilv_yxg,"100"));
            data=Utils.div(Utils.sub(jlr,s),guben_ptg);

        }
        return data;
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            Utils.hideInput(this, view);
            finish();
        } else if (view == save) {
            // Checks run in field order and stop at the first empty input, so only one prompt is
            // shown per tap.
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showDialog(this, "请输入普通股本");
                return;
            }else if (Utils.isEmpty(edit2.getText().toString())) {
                DialogFactory.showDialog(this, "请输入优先股股本");
                return;
            }else if (Utils.isEmpty(edit3.getText().toString())) {
                DialogFactory.showDialog(this, "请输入优先股股息率");
                return;
            }
            saveHttp();

        }
    }

    /**
     * 把数据推送到服务器
     */
    private void saveHttp(){
        // The loading dialog is dismissed in handlerMessage, whichever message arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));//圈圈
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));

        // Values are sent as typed in the inputs, not taken from the mirrored fields.
        params.addQueryStringParameter("guben_ptg", edit1.getText().toString());
        params.addQueryStringParameter("guben_yxg", edit2.getText().toString());
        params.addQueryStringParameter("guxilv_yxg", edit3.getText().toString());

        params.addQueryStringParameter("fmonth", month);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Meigushouyi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * JSON数据转换
     */
    private void saveBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {//修改失败
                DialogFactory.showToast(this, json.getString("msg"));
            } else {//修改成功
                // The caller receives the earnings per share, recomputed from the current figures,
                // under key data with result code 2.
                Intent intent = new Intent();
                intent.putExtra("data",changeData()+"元");
                setResult(2, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping queued messages and clearing ispay keep late responses from touching a
        // destroyed screen; httpFinish is then called on the request helper.
        if (handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Codes 200 and 202 carry response text for the load and save parsers. 404 re-enables the
        // save button and shows a network error. Any other code only dismisses the dialog.
        if (ispay){
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Returning true marks long presses as consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
