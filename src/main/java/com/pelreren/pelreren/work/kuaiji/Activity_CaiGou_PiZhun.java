/*
 * Approves a payment amount. It reads a total and the current balances from the launching Intent,
 * then lets the user split the total between the amount to pay (editText) and the remainder
 * (editText2). On save it either returns the amount to the caller or, when src is "jiangli", sends
 * it to the server. Two text watchers keep editText and editText2 tied to the total, and each one
 * detaches the other's watcher before its own edit so the pair doesn't loop. The server reply
 * comes back through handlerHolder to handlerMessage, which parses it and closes the screen with
 * result code 1 on success.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 支付金额批准
 */
public class Activity_CaiGou_PiZhun extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save, titleName, text1, text2, text3, text5;
    /**
     * Raw Intent extras kept as strings. strEdit holds the "content" extra, the total that
     * editText and editText2 are derived from, and src selects the "jiangli" server-saving mode.
     */
    private String src, strEdit, strTitle, tiaozhang, yingfu, zhifu;
    private String name, pizhun;
    /**
     * Numeric copy of strEdit, parsed once in findViewById. A negative total starts editText at 0,
     * and this value caps what may be typed into editText2.
     */
    private double tichengcj = 0.00;
    private EditText editText, editText2, editText3, remarks;
    private LinearLayout layout8;

    /**
     * Filled only when src is "jiangli", and passed through unchanged as query parameters of the
     * save request.
     */
    private String month, ywyid, detail_cdqk, chongdi_ziti, chongdi_fakuan, chongdi_jiekuan, chongdi_qiankuan;
    /**
     * sjzf is the actual payout shown in text5 and sent as jianglimoney. findViewById seeds it,
     * and the editText and editText3 watchers recompute it.
     */
    private String chongdimoney, sjzf, pos;

    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * Cleared in onDestroy so that handlerMessage ignores replies arriving after the screen is
     * gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_caigoupizhun, null);
    }

    @Override
    protected void findViewById() {
        // Extras must be read first, because the lines below use strTitle, name, src, strEdit and
        // the balances.
        receiveValue();
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text5 = (TextView) view.findViewById(R.id.text5);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layout8 = (LinearLayout) view.findViewById(R.id.layout8);
        titleName.setText(strTitle);
        editText = (EditText) view.findViewById(R.id.editText);
        editText2 = (EditText) view.findViewById(R.id.editText2);
        editText3 = (EditText) view.findViewById(R.id.editText3);
        remarks = (EditText) view.findViewById(R.id.remarks);

        text1.setText("发起支付" + name);
        // The Intent must carry a numeric "content" extra, because Double.parseDouble throws on
        // null or non-numeric text.
        tichengcj = Double.parseDouble(strEdit);

        // Only the "jiangli" mode shows layout8 with the percent field editText3, which starts at
        // "0" and accepts digits only. The other mode lists the pending adjustment amount instead.
        if (src.equals("jiangli")) {
            text2.setText("未安排支付金额:" + yingfu + "元\t\t支付中金额:" + zhifu + "元\n支付批准中金额:" + pizhun + "元");
            layout8.setVisibility(View.VISIBLE);
            editText3.setText("0");
            editText3.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            editText3.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            editText3.addTextChangedListener(editText3TextWatcher);
        } else {
            text2.setText("未安排支付金额:" + yingfu + "元\t\t支付中金额:" + zhifu + "元\n支付批准中金额:" + pizhun + "元\t\t调账待审核:" + tiaozhang + "元");
        }

        // With a negative total nothing is proposed for payment. Otherwise the unarranged amount
        // yingfu is proposed in full and also becomes the initial sjzf.
        if (tichengcj < 0) {
            sjzf = "0";
            editText.setText("0");
            text5.setText("%\t实际支付:0元");
        } else {
            sjzf = yingfu;
            editText.setText(yingfu);
            text5.setText("%\t实际支付:" + yingfu + "元");
        }

        editText.requestFocus(); // 获取焦点
    }

    private void receiveValue() {// 接受值
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            strEdit = bundle.getString("content");
            strTitle = bundle.getString("title");
            name = bundle.getString("name");
            yingfu = bundle.getString("yingfu");
            zhifu = bundle.getString("zhifu");
            pizhun = bundle.getString("pizhun");
            tiaozhang = bundle.getString("tiaozhang");
            // src is compared without a null check, so the Intent must always carry it.
            if (src.equals("jiangli")) {
                ywyid = bundle.getString("ywyid");
                detail_cdqk = bundle.getString("detail_cdqk");
                chongdi_ziti = bundle.getString("chongdi_ziti");
                chongdi_fakuan = bundle.getString("chongdi_fakuan");
                chongdi_jiekuan = bundle.getString("chongdi_jiekuan");
                chongdi_qiankuan = bundle.getString("chongdi_qiankuan");
                chongdimoney = bundle.getString("chongdimoney");
            }
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Any of the three fields that share this listener shows or hides the cursor on all four
        // edit fields at once, remarks included.
        if (hasFocus) {// 获取焦点
            editText.setCursorVisible(true);// 显示光标
            editText2.setCursorVisible(true);// 显示光标
            editText3.setCursorVisible(true);// 显示光标
            remarks.setCursorVisible(true);
        } else {// 失去焦点
            editText.setCursorVisible(false);// 隐藏光标
            editText2.setCursorVisible(false);// 隐藏光标
            editText3.setCursorVisible(false);// 隐藏光标
            remarks.setCursorVisible(false);
        }
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        editText.setOnFocusChangeListener(this);
        editText2.setOnFocusChangeListener(this);
        editText3.setOnFocusChangeListener(this);
        // editText2 gets no watcher here. yfkEditTextWatcher is first attached at the end of
        // ywqkEditTextWatcher.afterTextChanged.
        editText.addTextChangedListener(ywqkEditTextWatcher);
        editText3.addTextChangedListener(editText3TextWatcher);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // editText accepts digits and a point, limited to 2 decimals by Utils.setPoint. editText2
        // also accepts a minus sign, and its watcher skips a lone "-" so a negative number can be
        // typed.
        editText.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editText, 2);

        editText2.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editText2.setKeyListener(DigitsKeyListener.getInstance("0123456789.-"));
        Utils.setPoint(editText2, 2);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            Utils.hideInput(this, v);
            // The amount must be non-empty and numerically nonzero, so "0.00" is rejected just
            // like "0".
            if (Utils.isEmpty(editText.getText().toString())) {
                DialogFactory.showDialog(this, "发起支付金额不能为空");
            } else if (Double.parseDouble(editText.getText().toString()) == 0) {
                DialogFactory.showDialog(this, "发起支付金额不能为0");
            } else {
                // Both modes ask for confirmation first. "jiangli" saves to the server and waits
                // for the reply, while the other mode hands the typed amount back as the
                // "shoumoney" extra with result code 2 and closes at once.
                if (src.equals("jiangli")) {
                    Dialog_TiaoCenter ad = new Dialog_TiaoCenter(this, "是否保存？");
                    ad.setOkstr("确定");
                    ad.setCancelstr("取消");
                    ad.dialog();
                    ad.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                        @Override
                        public void ok() {
                            saveJiangliHttp();
                        }

                        @Override
                        public void cancel() {

                        }

                    });
                } else {
                    Dialog_TiaoCenter ad = new Dialog_TiaoCenter(this, "是否保存？");
                    ad.setOkstr("确定");
                    ad.setCancelstr("取消");
                    ad.dialog();
                    ad.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {

                        @Override
                        public void ok() {
                            Intent intent = new Intent();
                            intent.putExtra("shoumoney", editText.getText().toString());
                            setResult(2, intent); // 返回值设定
                            finish();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            }
        }
    }

    private void saveJiangliHttp() {
        // The loading dialog stays up until handlerMessage dismisses it on a 202 or 404 message.
        dialog = DialogFactory.loadDialogBlack(Activity_CaiGou_PiZhun.this,
                getResources().getString(R.string.isSaveing));
        // handlerHolder is created in initDate, and the reply is routed through it to
        // handlerMessage.
        xhu = new XutilsHttpUtil(this, handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("yuangongid", ywyid);
        params.addQueryStringParameter("type", "1");
        // jianglimoneyall carries the typed amount, jianglimoney the derived sjzf, and
        // percent_shuifei the raw editText3 text.
        params.addQueryStringParameter("jianglimoneyall", editText.getText().toString());
        params.addQueryStringParameter("chongdimoney", chongdimoney);
        params.addQueryStringParameter("jianglimoney", sjzf);
        params.addQueryStringParameter("chongdi_qiankuan", chongdi_qiankuan);
        params.addQueryStringParameter("chongdi_jiekuan", chongdi_jiekuan);
        params.addQueryStringParameter("chongdi_fakuan", chongdi_fakuan);
        params.addQueryStringParameter("chongdi_ziti", chongdi_ziti);
        params.addQueryStringParameter("detail_cdqk", detail_cdqk);
        params.addQueryStringParameter("percent_shuifei", editText3.getText().toString());
        params.addQueryStringParameter("bak", remarks.getText().toString());
        xhu.xutilsHttp_2("account=YOUR_CLIENT_ACCOUNT&act=Save_jianglimoney&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void shenheBackInfo(String obj) {
        try {
            JSONObject mjsonobj = new JSONObject(obj);
            // Only a "state" of "false" counts as failure; it shows the server's msg and the
            // screen stays open. Any other state returns result code 1 and closes.
            if (mjsonobj.getString("state").equals("false")) {
                DialogFactory.showDialog(this, mjsonobj.getString("msg"));
            } else {
                Intent intent = new Intent();
                setResult(1, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showDialog(this, "数据解析失败");

        }
    }

    /**
     * Watcher on editText. It keeps editText2 equal to the total minus the typed amount, and
     * refreshes sjzf and text5 when layout8 is visible.
     */
    private TextWatcher ywqkEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Detaches editText2's watcher so that the setText below doesn't bounce back into
            // editText.
            editText2.removeTextChangedListener(yfkEditTextWatcher);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void afterTextChanged(Editable s) {
            if (layout8.getVisibility() == View.VISIBLE) {
                // An empty or "0" percent leaves the payout equal to the amount. Otherwise sjzf
                // combines the amount and editText3's percent through Utils.sub, Utils.mul and
                // Utils.div, with "100" as the divisor.
                if (Utils.isEmpty(editText3.getText().toString()) || editText3.getText().toString().equals("0")) {
                    sjzf = Utils.nullToFloat(editText.getText().toString());
                    text5.setText("%\t实际支付:" + Utils.nullToFloat(editText.getText().toString()) + "元");
                } else {
                    sjzf = Utils.sub(Utils.nullToFloat(editText.getText().toString()), Utils.mul(
                            Utils.nullToFloat(editText.getText().toString()),
                            Utils.div(Utils.nullToZero(editText3.getText().toString()), "100")));
                    text5.setText("%\t实际支付:"
                            + Utils.sub(Utils.nullToFloat(editText.getText().toString()),
                            Utils.mul(Utils.nullToFloat(editText.getText().toString()),
                                    Utils.div(Utils.nullToZero(editText3.getText().toString()), "100"))) + "元");
                }
            }
            // Plain double subtraction, then formatting to two decimals. With strEdit "500" and
            // editText "200" the raw result is 300.0, which is written into editText2.
            editText2.setText(Utils.getPoint2Num(""
                    + Utils.formatComma2BigDecimal(Double.parseDouble(strEdit)
                    - Double.parseDouble(Utils.nullToFloat(editText.getText().toString())))));

            // Reattaches the watcher removed in beforeTextChanged, so the user's own edits in
            // editText2 are tracked again.
            editText2.addTextChangedListener(yfkEditTextWatcher);

        }

    };
    /**
     * Watcher on editText3 that recomputes sjzf and text5 when the percent changes. An empty field
     * copies the editText text as-is, without the nullToFloat conversion used otherwise.
     */
    private TextWatcher editText3TextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @SuppressWarnings("deprecation")
        @Override
        public void afterTextChanged(Editable s) {
            if (Utils.isEmpty(editText3.getText().toString())) {
                sjzf = editText.getText().toString();
                text5.setText("%\t实际支付:" + editText.getText().toString() + "元");
            } else {
                sjzf = Utils.sub(Utils.nullToFloat(editText.getText().toString()), Utils.mul(
                        Utils.nullToFloat(editText.getText().toString()),
                        Utils.div(Utils.nullToZero(editText3.getText().toString()), "100")));
                text5.setText("%\t实际支付:"
                        + Utils.sub(Utils.nullToFloat(editText.getText().toString()),
                        Utils.mul(Utils.nullToFloat(editText.getText().toString()),
                                Utils.div(Utils.nullToZero(editText3.getText().toString()), "100"))) + "元");
            }
        }

    };

    /**
     * Watcher on editText2, the mirror of ywqkEditTextWatcher. It sets editText to the total minus
     * the value typed here.
     */
    private TextWatcher yfkEditTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            editText.removeTextChangedListener(ywqkEditTextWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text or a lone "-" is skipped, since it cannot be parsed yet.
            if (!Utils.isEmpty(editText2.getText().toString()) && !editText2.getText().toString().equals("-")) {
                // A value above the total is refused. With a total of 500, typing 120 sets
                // editText to 380, while typing 600 clears editText2 and shows a dialog.
                if (tichengcj >= Double.parseDouble(Utils.nullToFloat(editText2.getText().toString()))) {
                    editText.setText(Utils.getPoint2Num(""
                            + Utils.formatComma2BigDecimal(Double.parseDouble(strEdit)
                            - Double.parseDouble(Utils.nullToFloat(editText2.getText().toString())))));
                    // Moves the cursor to the end of the rewritten amount.
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    // Clearing editText2 runs this watcher again with empty text, and that nested
                    // call reattaches ywqkEditTextWatcher before the return below.
                    editText2.setText("");
                    DialogFactory.showDialog(Activity_CaiGou_PiZhun.this, "不能大于总批准金额");
                    return;
                }
            }
            editText.addTextChangedListener(ywqkEditTextWatcher);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and ispay is cleared before the HTTP helper is
        // stopped, so a late reply cannot touch the finished screen.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void handlerMessage(Message msg) {
        // Message codes other than 202 and 404 are ignored.
        if (ispay) {
            switch (msg.what) {
                case 202:// 联网请求成功
                    DialogFactory.dialogDismiss(this, dialog);
                    shenheBackInfo(msg.obj.toString());
                    break;
                case 404:// 网络连接失败
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(Activity_CaiGou_PiZhun.this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
