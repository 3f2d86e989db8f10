/*
 * Shows diluted earnings per share for one month. It loads that month's share and profit figures
 * from the server and fills five inputs: convertible preferred shares, convertible bonds,
 * warrants, the bond price and the warrant price. The remaining figures are kept in string fields.
 * Each later edit recomputes the result through changeData and redraws text1. Network replies
 * arrive as messages on handlerHolder and are routed by code to httpBackInfo for the load or
 * saveBackInfo for the save. Saving sends the five inputs back and, on success, returns the
 * computed value to the caller with result code 4 before closing.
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
import android.widget.LinearLayout;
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

/**
 * 稀释基本股
 */
public class Activity_XiShiJiBenGu extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener{

    private ImageView back;
    private TextView titleName, save;

    private TextView text1;

    private EditText edit1;
    private EditText edit2;
    private EditText edit3;
    private EditText edit4;
    private EditText edit5;

    private LinearLayout layout4;

    private RequestParams params;

    /**
     * Figures copied from the load response as strings, each set to "0" when the key is null or
     * absent; ptg, yxg, yxg_gx and jlr feed changeData.
     */
    private String month, gbhg,
                   ptg,//普通股
                   yxg,//优先股
                   yxg_gx,//优先股股息率
                   jlr,//净利润
                   psmg,//配售每股
                   ps,//配售
                   xfxgb;
    private String typeStr = "1";

    /**
     * A new instance is created for each request, and onDestroy finishes only the one held last.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Receives the HTTP replies as messages that reach handlerMessage; it must exist before any
     * request is made.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_xsjbg_sy, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);

        text1 = (TextView) view.findViewById(R.id.text1);

        edit1 = (EditText) view.findViewById(R.id.edit1);
        edit2 = (EditText) view.findViewById(R.id.edit2);
        edit3 = (EditText) view.findViewById(R.id.edit3);
        edit4 = (EditText) view.findViewById(R.id.edit4);
        edit5 = (EditText) view.findViewById(R.id.edit5);

        layout4 = (LinearLayout) view.findViewById(R.id.layout4);

        save.setVisibility(View.VISIBLE);

        // Only edit1 accepts a decimal point; the other four accept digits only, so they hold
        // whole numbers.
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit4.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit5.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        Utils.setPoint(edit1, 2);

        // The watchers are attached only in httpBackInfo, after the server values have been
        // written, so filling the fields does not trigger a recalculation midway.
        edit1.removeTextChangedListener(edit1TextChangedListener);
        edit2.removeTextChangedListener(edit2TextChangedListener);
        edit3.removeTextChangedListener(edit3TextChangedListener);
        edit4.removeTextChangedListener(edit4TextChangedListener);
        edit5.removeTextChangedListener(edit5TextChangedListener);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    private void receiveValue() {
        Bundle extras = this.getIntent().getExtras();
        // Without extras no request is sent and month stays null; only the title is set.
        if (extras != null) {
            month = extras.getString("month");
            getDataListHttp();
            month.split("-");
        }
        titleName.setText("稀释每股收益");
    }

    private void getDataListHttp(){
        xhu = new XutilsHttpUtil(Activity_XiShiJiBenGu.this, handlerHolder);
        params = new RequestParams();
        // The load request carries the company id and the month as query parameters, and its reply
        // is handled under what code 200.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("fmonth", month);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Get_LirunbiaoInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String data){
        try {
            JSONObject json_all = new JSONObject(data);
            String falg = json_all.getString("state");
            // When state is "false" the server message is shown as a toast, the inputs stay as
            // they were and no watchers are attached.
            if (falg.equals("false")) {
                String msg = json_all.getString("msg");
                DialogFactory.showToast(Activity_XiShiJiBenGu.this, msg);
                return;
            } else {
                JSONObject json_data = json_all.getJSONObject("data");

                // JSONObject.isNull is true for both a missing key and a JSON null, so either case
                // writes "0" instead of throwing.
                edit1.setText(json_data.isNull("guben_kzyxg") ? "0" : json_data.getString("guben_kzyxg"));
                edit2.setText(json_data.isNull("guben_kzz") ? "0" : json_data.getString("guben_kzz"));
                edit3.setText(json_data.isNull("guben_rgqz") ? "0" : json_data.getString("guben_rgqz"));
                edit4.setText(json_data.isNull("price_kzz") ? "0" : json_data.getString("price_kzz"));
                edit5.setText(json_data.isNull("price_rgqz") ? "0" : json_data.getString("price_rgqz"));

                ptg = json_data.isNull("guben_ptg") ? "0" : json_data.getString("guben_ptg");
                yxg = json_data.isNull("guben_yxg") ? "0" : json_data.getString("guben_yxg");
                yxg_gx = json_data.isNull("guxilv_yxg") ? "0" : json_data.getString("guxilv_yxg");
                jlr = json_data.isNull("money_jlr") ? "0" : json_data.getString("money_jlr");
                psmg = json_data.isNull("paisong_mg") ? "0" : json_data.getString("paisong_mg");
                ps = json_data.isNull("paisong_ps") ? "0" : json_data.getString("paisong_ps");
                xfxgb = json_data.isNull("guben_xfx") ? "0" : json_data.getString("guben_xfx");
                gbhg = json_data.isNull("guben_hg") ? "0" : json_data.getString("guben_hg");

                // Computed only after all figures above are set, because changeData parses ptg,
                // yxg, yxg_gx and jlr directly and would fail on null.
                text1.setText(month + "稀释每股收益: " + changeData() + "元");

                // Added after the setText calls so that only user edits from now on redraw the
                // result.
                edit1.addTextChangedListener(edit1TextChangedListener);
                edit2.addTextChangedListener(edit2TextChangedListener);
                edit3.addTextChangedListener(edit3TextChangedListener);
                edit4.addTextChangedListener(edit4TextChangedListener);
                edit5.addTextChangedListener(edit5TextChangedListener);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * All five watchers behave the same way: they recompute when their own field is non-empty, so
     * clearing a field leaves the previous result on screen until another edit.
     */
    private TextWatcher edit1TextChangedListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (!Utils.isEmpty(Activity_XiShiJiBenGu.this.edit1.getText().toString())) {
                text1.setText(month + "稀释每股收益: " + changeData() + "元");
            }
        }
    };
    private TextWatcher edit2TextChangedListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (!Utils.isEmpty(Activity_XiShiJiBenGu.this.edit2.getText().toString())) {
                text1.setText(month + "稀释每股收益: " + changeData() + "元");
            }
        }
    };
    private TextWatcher edit3TextChangedListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (!Utils.isEmpty(Activity_XiShiJiBenGu.this.edit3.getText().toString())) {
                text1.setText(month + "稀释每股收益: " + changeData() + "元");
            }
        }
    };
    private TextWatcher edit4TextChangedListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (!Utils.isEmpty(Activity_XiShiJiBenGu.this.edit4.getText().toString())) {
                text1.setText(month + "稀释每股收益: " + changeData() + "元");
            }
        }
    };
    private TextWatcher edit5TextChangedListener = new TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable editable) {
            if (!Utils.isEmpty(Activity_XiShiJiBenGu.this.edit5.getText().toString())) {
                text1.setText(month + "稀释每股收益: " + changeData() + "元");
            }
        }
    };


    /**
     * The denominator is ptg plus the three share inputs, and the numerator is net profit minus
     * the preferred dividend plus bonds times bond price plus warrants times warrant price. For
     * example, with ptg 1000 and inputs 100, 50, 50, the denominator is 1200. With jlr 12000, yxg
     * 100, yxg_gx 5 and prices 2 and 1, the numerator is 12000-5+100+50=12145. Both go to
     * Utils.div as strings.
     */
    private String changeData(){
        double a = 0;
        a = a + Double.parseDouble(ptg);
        a = a + parseField(edit1);
        a = a + parseField(edit2);
        a = a + parseField(edit3);

        double a_ = 0;
        a_ = Double.parseDouble(jlr);
        // yxg_gx is a percentage, so it is divided by 100 before it is applied to yxg.
        a_ = a_ - (Double.parseDouble(yxg) * (Double.parseDouble(yxg_gx) / 100));
        // An empty price field parses as 0, so that instrument adds nothing to the numerator.
        a_ = a_ + (parseField(edit2) * parseField(edit4));
        a_ = a_ + (parseField(edit3) * parseField(edit5));

        return Utils.div(a_ + "", a + "");
    }

    /**
     * Returns 0 for anything Double cannot parse, such as "" or a lone ".", so partial input never
     * throws during a recalculation.
     */
    private double parseField(EditText edit) {
        try {
            return Double.parseDouble(edit.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            // The fields are checked in screen order, and only the first empty one is reported
            // before the method returns.
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showDialog(Activity_XiShiJiBenGu.this, "请输入可转优先股");
                return;
            } else if (Utils.isEmpty(edit2.getText().toString())) {
                DialogFactory.showDialog(Activity_XiShiJiBenGu.this, "请输入可转债");
                return;
            } else if (Utils.isEmpty(edit3.getText().toString())) {
                DialogFactory.showDialog(Activity_XiShiJiBenGu.this, "请输入认股权证");
                return;
            } else if (Utils.isEmpty(edit4.getText().toString())) {
                DialogFactory.showDialog(Activity_XiShiJiBenGu.this, "请输入可转债价格");
                return;
            } else if (Utils.isEmpty(edit5.getText().toString())) {
                DialogFactory.showDialog(Activity_XiShiJiBenGu.this, "请输入认股权证价格");
                return;
            }

            saveHttp();
        }
    }

    private void saveHttp(){
        // The loading dialog is dismissed in handlerMessage when any reply message arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_XiShiJiBenGu.this, handlerHolder);

        // The save request sends the five raw input strings plus the company and month, and its
        // reply is handled under what code 202.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("fmonth", month);
        params.addQueryStringParameter("guben_kzyxg", edit1.getText().toString());
        params.addQueryStringParameter("guben_kzz", edit2.getText().toString());
        params.addQueryStringParameter("guben_rgqz", edit3.getText().toString());
        params.addQueryStringParameter("price_rgqz", edit5.getText().toString());
        params.addQueryStringParameter("price_kzz", edit4.getText().toString());

        xhu.xutilsHttp_2("account=ACCOUNT_PLACEHOLDER&act=Save_Money_Xsmgsy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String data){
        try {
            JSONObject json_all = new JSONObject(data);
            String falg = json_all.getString("state");
            if (falg.equals("false")) {
                String msg = json_all.getString("msg");
                DialogFactory.showToast(Activity_XiShiJiBenGu.this, msg);
                return;
            } else {
                Intent intent = new Intent();
                // The result is recomputed from the current inputs and passed back in the same
                // "value元" form used on screen.
                intent.putExtra("data", changeData() + "元");
                setResult(4, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored.
     */
    private boolean ispay = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued reply messages so none are delivered to a destroyed activity.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Every accepted message first dismisses the dialog, whatever its code.
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    // Code 404 is treated as a network failure; save is re-enabled and a
                    // no-connection toast is shown.
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    //数据回调
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    //提交回调
                    saveBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

        return true;
    }
}
