/*
 * Lets the user enter a counted amount for one card, shows its difference from the balance passed
 * in by the caller, and after a confirmation dialog sends both figures to the server. The caller's
 * extras are read in initDate. A save click runs through the confirm dialog to saveHttp, whose
 * XutilsHttpUtil reports back through handlerHolder to handlerMessage and then httpBackInfo. The
 * fields dialog, xhu and ispay are shared between the request side and the reply side. On a
 * successful reply the entered amount goes back to the caller and the screen closes.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Save and back clicks, and the network replies delivered through handlerHolder, all arrive on
 * this activity.
 */
public class Activity_Cashier_PanDian extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName, leaveMoney, chaMoney,save;
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private EditText realMoney;
    private RequestParams params;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored.
     */
    private boolean ispay = true;
    private String cardid,cardnum;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_pandian, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        leaveMoney = (TextView) findViewById(R.id.leaveMoney);
        chaMoney = (TextView) findViewById(R.id.chaMoney);
        save = (TextView) findViewById(R.id.save);
        realMoney = (EditText) findViewById(R.id.realMoney);
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);

        // Input is limited to digits and a dot, and Utils.setPoint is given 2, so the text should
        // stay parseable by Double.parseDouble in the watcher.
        realMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        realMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(realMoney, 2);
        realMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0){
                    // Commas are stripped because leaveMoney holds comma-formatted text; for
                    // example, a balance of "1,200.50" and an input of "1000" give 1000 - 1200.5 =
                    // -200.5.
                    double cha = Double.parseDouble(realMoney.getText().toString().replace(",","")) - Double.parseDouble(leaveMoney.getText().toString().replace(",",""));
                    chaMoney.setText(Utils.displayWithComma("" + cha));
                } else {
                    chaMoney.setText("");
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
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_Cashier_PanDian.this);
        receiveValue();
    }

    private void receiveValue() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            titleName.setText(b.getString("name"));
            // The balance is shown with commas, which is why every later read of this view removes
            // them.
            leaveMoney.setText(Utils.displayWithComma(b.getString("leavemoney")));
            cardid = b.getString("cardid");
            cardnum = b.getString("cardnum");
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // The amount is required; the difference is only sent once an amount exists.
            if (Utils.isEmpty(realMoney.getText().toString().trim())) {
                DialogFactory.showToast(this, "请填写实际金额");
                return;
            }
            Dialog_Center dialog_center = new Dialog_Center(Activity_Cashier_PanDian.this, "确定保存吗？");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {

                @Override
                public void ok() {
                    // Only the OK button starts the request; cancel leaves the screen unchanged.
                    saveHttp();
                }

                @Override
                public void cancel() {
                }
            });

        }
    }

    private void saveHttp() {
        // This loading dialog is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Cashier_PanDian.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Cashier_PanDian.this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(Activity_Cashier_PanDian.this));
        params.addQueryStringParameter("bankcardid", cardid);
        params.addQueryStringParameter("bankcardnum", cardnum);
        // "money" is the displayed difference with commas removed, while "leavemoney" is the raw
        // typed amount.
        params.addQueryStringParameter("money", chaMoney.getText().toString().replace(",",""));
        params.addQueryStringParameter("leavemoney", realMoney.getText().toString());
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=BankCard_PanDian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    private void httpBackInfo(String backInfo) {
        try {
            JSONObject obj = new JSONObject(backInfo);
            DialogFactory.showToastLong(Activity_Cashier_PanDian.this, obj.getString("msg"));
            String state = obj.getString("state");
            // On a "false" state only the server's message, already toasted above, is shown and
            // the screen stays open.
            if (state.equals("false")) {

            } else {
                Intent intent = new Intent();
                intent.putExtra("leavemoney", realMoney.getText().toString());
                // Result code 1 carries the new amount under "leavemoney" so the caller can update
                // its balance.
                Activity_Cashier_PanDian.this.setResult(1, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Cashier_PanDian.this, "保存失败");
        }
    }

    /**
     * Pending handler messages are dropped and the running request is ended so no reply touches
     * this destroyed activity.
     */
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The loading dialog is dismissed for every message code; codes other than 200 and 404
            // only dismiss it.
            DialogFactory.dialogDismiss(Activity_Cashier_PanDian.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Cashier_PanDian.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
