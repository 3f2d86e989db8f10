/*
 * Loads one month's share-capital and profit figures for the company, lets the user edit four
 * digit-only counts and pick issue and buyback days, recomputes a per-share figure on each change,
 * and saves the edits. receiveValue reads the "month" extra, starts the load request and works out
 * the month's day count. Replies come back through handlerMessage: code 200 goes to httpBackInfo,
 * which fills the form, stores the server values in shared string fields and only then attaches
 * the text watchers. The watchers and the date picker call changeData; save validates the form
 * before saveHttp, and the 202 reply, in saveBackInfo, returns the figure to the caller with
 * result code 3 and closes the screen.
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
import com.pelreren.pelreren.utils.time.TimeSelect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des 基本每股收益测算
 */
public class Activity_JiBenGuShouYi extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, View.OnFocusChangeListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName, save, text1, text2, text3, text7, text8;
    private EditText edit1, edit2, edit3, edit4;
    /**
     * Unused in this class; it is assigned nowhere and read nowhere.
     */
    private String typeStr = "1";

    private XutilsHttpUtil xhu = null;//网络请求
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy so that handler messages arriving after the screen is gone are ignored
     * by handlerMessage.
     */
    private boolean ispay = true;

    private RequestParams params;
    private TimeSelect timeSelect;

    /**
     * String state shared by changeData and the watchers: month is the year-month key, xfxdate and
     * hgdate are day-of-month parts, zdays is the month's day count, and ptg, yxg, yxg_gx, lastptg
     * and jlr are kept exactly as the server sent them.
     */
    private String month, ptg, yxg, yxg_gx, lastptg, jlr, zdays, xfxdate, hgdate, timeType;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_jibengushouyi, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        save = (TextView) view.findViewById(R.id.save);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text7 = (TextView) view.findViewById(R.id.text7);
        text8 = (TextView) view.findViewById(R.id.text8);
        edit1 = (EditText) view.findViewById(R.id.edit1);
        edit2 = (EditText) view.findViewById(R.id.edit2);
        edit3 = (EditText) view.findViewById(R.id.edit3);
        edit4 = (EditText) view.findViewById(R.id.edit4);

        save.setVisibility(View.VISIBLE);

        // Only the characters 0 to 9 can be typed, so a minus sign or decimal point can't reach
        // the Double.parseDouble calls on these fields.
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit2.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit3.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        edit4.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        back.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        edit1.setOnFocusChangeListener(this);
        edit2.setOnFocusChangeListener(this);
        edit3.setOnFocusChangeListener(this);
        edit4.setOnFocusChangeListener(this);

        // One picker serves both date labels; timeType, set in onClick just before getTime, tells
        // the callback which day to store.
        timeSelect = new TimeSelect(this, "6", "选择日期");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String date) {
                // The callback gets a day part only: it is kept as the issue or buyback day for
                // changeData, and the label shows it joined to month with "-".
                if (timeType.equals("1")) {
                    xfxdate = date;
                    text2.setText(Utils.checkDate(month + "-" + date));
                    text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
                } else {
                    hgdate = date;
                    text3.setText(Utils.checkDate(month + "-" + date));
                    text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
                }
            }
        });

        // Removing the watchers here means none is active while httpBackInfo fills the fields with
        // setText; they are added only once ptg, yxg, jlr and the other values exist.
        edit1.removeTextChangedListener(edit1TextWatcher);
        edit2.removeTextChangedListener(edit2TextWatcher);
        edit3.removeTextChangedListener(edit3TextWatcher);
        edit4.removeTextChangedListener(edit4TextWatcher);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            edit1.setCursorVisible(true);
            edit2.setCursorVisible(true);
            edit3.setCursorVisible(true);
            edit4.setCursorVisible(true);
        } else {
            edit1.setCursorVisible(false);
            edit2.setCursorVisible(false);
            edit3.setCursorVisible(false);
            edit4.setCursorVisible(false);
        }
    }

    @Override
    protected void initDate() {
        // The holder must exist before receiveValue, because getDataListHttp passes it to
        // XutilsHttpUtil as the reply target.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    private void receiveValue() {
        Bundle extras = getIntent().getExtras(); // 接收传递过来的数据bundle extras
        if (extras != null) {
            // Without extras, month and zdays stay null and no load request is made.
            month = extras.getString("month");
            getDataListHttp();
            // month is split on "-": the first part is parsed as the year and the second as the
            // month for Utils.getMonthOfDay; the result, stored as a string, is the day count
            // changeData divides by.
            String[] ts = month.split("-");
            zdays = Utils.getMonthOfDay(Integer.parseInt(ts[0]), Integer.parseInt(ts[1])) + "";
        }
        titleName.setText("基本每股收益");
    }

    private void getDataListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // The load request identifies the company and the month; the reply reaches handlerMessage
        // under code 200.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("fmonth", month);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_LirunbiaoInfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @des 数据获取成功后返回数据
     */
    private void httpBackInfo(String s) {
        try {
            JSONObject j = new JSONObject(s);
            // A "state" of "false" shows the server's msg and leaves the form unfilled, with no
            // watchers attached.
            if (j.getString("state").equals("false")) {
                DialogFactory.showToast(this, j.getString("msg"));
                return;
            }
            JSONObject jai = j.getJSONObject("data");
            // A null field is shown as "0", so each count field holds a number before the user
            // edits it.
            edit1.setText((jai.isNull("paisong_mg") ? "0" : jai.getString("paisong_mg")));
            edit4.setText((jai.isNull("paisong_ps") ? "0" : jai.getString("paisong_ps")));
            edit2.setText((jai.isNull("guben_xfx") ? "0" : jai.getString("guben_xfx")));
            edit3.setText((jai.isNull("guben_hg") ? "0" : jai.getString("guben_hg")));
            ptg = jai.isNull("guben_ptg") ? "0" : jai.getString("guben_ptg");
            yxg = jai.isNull("guben_yxg") ? "0" : jai.getString("guben_yxg");
            yxg_gx = jai.isNull("guxilv_yxg") ? "0" : jai.getString("guxilv_yxg");
            lastptg = jai.isNull("guben_ptg_last") ? "0" : jai.getString("guben_ptg_last");
            // money_jlr has no null fallback, unlike the fields above.
            jlr = jai.getString("money_jlr");

            // With no issue date the date label is hidden and the suffix reads just "股"; otherwise
            // the third dash-separated part, the day, is kept for changeData and the full date is
            // shown.
            if (jai.isNull("guben_xfx_date") || Utils.isEmpty(jai.getString("guben_xfx_date"))) {
                text2.setVisibility(View.GONE);
                text7.setText("股");
            } else {
                xfxdate = jai.getString("guben_xfx_date").split("-")[2];
                text2.setText(jai.getString("guben_xfx_date"));
            }

            if (jai.isNull("guben_hg_date") || Utils.isEmpty(jai.getString("guben_hg_date"))) {
                text3.setVisibility(View.GONE);
                text8.setText("股");
            } else {
                hgdate = jai.getString("guben_hg_date").split("-")[2];
                text3.setText(jai.getString("guben_hg_date"));
            }

            // The total shown is Utils.add(ptg, yxg); the per-share figure comes from changeData.
            text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");

            edit1.addTextChangedListener(edit1TextWatcher);
            edit2.addTextChangedListener(edit2TextWatcher);
            edit3.addTextChangedListener(edit3TextWatcher);
            edit4.addTextChangedListener(edit4TextWatcher);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private TextWatcher edit1TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A recalculation runs only while the field is non-empty.
            if (!Utils.isEmpty(edit1.getText().toString())) {
                text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
            }
        }
    };

    private TextWatcher edit2TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // A count of zero or an empty field hides the issue-date label and shortens the
            // suffix; any other count shows the label so a date can be picked.
            if (!Utils.isEmpty(edit2.getText().toString())) {
                if (Double.parseDouble(edit2.getText().toString()) == 0) {
                    text2.setVisibility(View.GONE);
                    text7.setText("股");
                    text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
                } else {
                    text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
                    text2.setVisibility(View.VISIBLE);
                    text7.setText("股,发行日期");
                }
            } else {
                text2.setVisibility(View.GONE);
                text7.setText("股");
                text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
            }
        }
    };

    private TextWatcher edit3TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same pattern as the edit2 watcher, for the buyback count and its date label.
            if (!Utils.isEmpty(edit3.getText().toString())) {
                if (Double.parseDouble(edit3.getText().toString()) == 0) {
                    text3.setVisibility(View.GONE);
                    text8.setText("股");
                    text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
                } else {
                    text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
                    text3.setVisibility(View.VISIBLE);
                    text8.setText("股,回购日期");
                }
            } else {
                text3.setVisibility(View.GONE);
                text8.setText("股");
                text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
            }
        }
    };

    private TextWatcher edit4TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recalculates only while the field is non-empty.
            if (!Utils.isEmpty(edit4.getText().toString())) {
                text1.setText(month + "总股本: " + Utils.add(ptg, yxg) + "股\t\t基本每股收益: " + changeData() + "元");
            }
        }
    };

    //改变数据
    private String changeData() {
        // Weights the issued and bought-back shares by the part of the month that follows their
        // day, then divides the adjusted profit by the share base it gets. Example: zdays 30,
        // issue day 11 and count 300 give aa = (30 - 11) * 300 / 30 = 190; buyback day 21 and
        // count 60 give bb = (30 - 21) * 60 / 30 = 18; with ptg 1000, cc = 1000 + 190 - 18 - 300 +
        // 60 = 932.
        double bb;
        double cc;

        String xfx = Utils.nullToZero(edit2.getText().toString());
        String hg = Utils.nullToZero(edit3.getText().toString());

        // With no issue day the weight is zdays / zdays, so aa equals xfx and cancels the "- xfx"
        // in cc.
        double aa = (Double.parseDouble(zdays) - Double.parseDouble(Utils.isEmpty(xfxdate) ? "0" : xfxdate)) * Double.parseDouble(xfx) / Double.parseDouble(zdays);
        // With no buyback day bb stays 0, so the full buyback count is added to cc below.
        if (!Utils.isEmpty(hgdate)) {
            bb = Double.parseDouble(zdays) - Double.parseDouble(hgdate);
        } else {
            bb = 0.00;
        }
        bb = bb * Double.parseDouble(hg) / Double.parseDouble(zdays);

        cc = Double.parseDouble(ptg) + aa - bb - Double.parseDouble(xfx) + Double.parseDouble(hg);

        // The numerator is jlr minus yxg times yxg_gx / 100, built with the string helpers in
        // Utils; the quotient comes back as a string and is shown with "元".
        String data = Utils.div(Utils.sub(jlr, Utils.mul(yxg, Utils.div(yxg_gx, "100"))), cc + "");

        return data;
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard before finishing, so it doesn't stay open over the previous screen.
        if (view == back) {
            Utils.hideInput(this, view);
            finish();
        } else if (view == text2) {
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text3) {
            timeType = "2";
            timeSelect.getTime();
        } else if (view == save) {
            // Checks run in a fixed order and stop at the first gap: each of the four counts must
            // be non-empty, and a date is required only while its label is visible, which is only
            // when its count is non-zero.
            if (Utils.isEmpty(edit1.getText().toString())) {
                DialogFactory.showDialog(this, "请输入每股多少");
                return;
            }

            if (Utils.isEmpty(edit4.getText().toString())) {
                DialogFactory.showDialog(this, "请输入送出股本");
                return;
            }

            if (Utils.isEmpty(edit2.getText().toString())) {
                DialogFactory.showDialog(this, "请输入新发行股本");
                return;
            }

            if (text2.getVisibility() == View.VISIBLE && Utils.isEmpty(text2.getText().toString())) {
                DialogFactory.showDialog(this, "请选择发行日期");
                return;
            }

            if (Utils.isEmpty(edit3.getText().toString())) {
                DialogFactory.showDialog(this, "请输入回购股本");
                return;
            }

            if (text3.getVisibility() == View.VISIBLE && Utils.isEmpty(text3.getText().toString())) {
                DialogFactory.showDialog(this, "请选择回购日期");
                return;
            }

            saveHttp();
        }
    }

    private void saveHttp() {
        // The loading dialog is dismissed in handlerMessage on whatever message comes next.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("paisong_mg", edit1.getText().toString());
        params.addQueryStringParameter("paisong_ps", edit4.getText().toString());//派送
        params.addQueryStringParameter("guben_xfx", edit2.getText().toString());
        params.addQueryStringParameter("guben_hg", edit3.getText().toString());
        // Both date labels are sent as their text reads, whether or not they are visible.
        params.addQueryStringParameter("guben_xfx_date", text2.getText().toString());
        params.addQueryStringParameter("guben_hg_date", text3.getText().toString());
        params.addQueryStringParameter("fmonth", month);
        // The save reply reaches handlerMessage under code 202.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_Jibenmeigushouyi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @des 保存成功后返回数据
     */
    private void saveBackInfo(String s) {
        try {
            JSONObject j = new JSONObject(s);
            if (j.getString("state").equals("false")) {
                DialogFactory.showToast(this, j.getString("msg"));
                return;
            }

            // The caller receives the recalculated figure with "元" under "data", with result code
            // 3.
            Intent intent = new Intent();
            intent.putExtra("data", changeData() + "元");
            setResult(3, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null drops every pending callback and message on the holder.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Passes the end of the screen on to the HTTP helper through httpFinish.
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are handled only while the screen is alive; whatever the code, the loading
        // dialog is dismissed first.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_JiBenGuShouYi.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On code 404 the save button is enabled again and a network toast is shown;
                    // any other code is ignored.
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
