/*
 * Loads and edits one company's settings held in ten number fields. initDate shows a loading
 * dialog and requests the current values for UserData.CompanyId; the reply comes back through
 * handlerHolder to handlerMessage, which fills the fields. Tapping save checks the fields and then
 * sends their values in a second request, whose reply closes the screen on success. Two checkbox
 * pairs each decide which of two fields is sent for kuangGong and for jiaBan, and the other field
 * goes out empty.
 */
package com.pelreren.pelreren.main.user.admin;

import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Admin_Reward extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, CompoundButton.OnCheckedChangeListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save;
    private RequestParams params;
    private EditText quanQin, bus, food, absent, leave, report, kuangGongMoney, kuangGongDay, jiaBanMoney, jiaBanDay;
    private CheckBox kuangGongMoneyBox, kuangGongDayBox, jiaBanMoneyBox, jiaBanDayBox;

    /**
     * A new instance is made for each request, so onDestroy can only finish the most recent one.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy; handlerMessage checks it, so a reply that arrives after the screen is
     * gone does not touch views or dialogs.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_admin_reward, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.ok);
        quanQin = (EditText) view.findViewById(R.id.quanQin);
        bus = (EditText) view.findViewById(R.id.bus);
        food = (EditText) view.findViewById(R.id.food);
        absent = (EditText) view.findViewById(R.id.absent);
        leave = (EditText) view.findViewById(R.id.leave);
        report = (EditText) view.findViewById(R.id.report);
        kuangGongMoney = (EditText) view.findViewById(R.id.kuangGongMoney);
        kuangGongDay = (EditText) view.findViewById(R.id.kuangGongDay);
        jiaBanMoney = (EditText) view.findViewById(R.id.jiaBanMoney);
        jiaBanDay = (EditText) view.findViewById(R.id.jiaBanDay);
        kuangGongMoneyBox = (CheckBox) view.findViewById(R.id.kuangGongMoneyBox);
        kuangGongDayBox = (CheckBox) view.findViewById(R.id.kuangGongDayBox);
        jiaBanMoneyBox = (CheckBox) view.findViewById(R.id.jiaBanMoneyBox);
        jiaBanDayBox = (CheckBox) view.findViewById(R.id.jiaBanDayBox);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        quanQin.setOnFocusChangeListener(this);
        bus.setOnFocusChangeListener(this);
        food.setOnFocusChangeListener(this);
        absent.setOnFocusChangeListener(this);
        leave.setOnFocusChangeListener(this);
        report.setOnFocusChangeListener(this);
        kuangGongMoney.setOnFocusChangeListener(this);
        kuangGongDay.setOnFocusChangeListener(this);
        jiaBanMoney.setOnFocusChangeListener(this);
        jiaBanDay.setOnFocusChangeListener(this);
        kuangGongMoneyBox.setOnCheckedChangeListener(this);
        kuangGongDayBox.setOnCheckedChangeListener(this);
        jiaBanMoneyBox.setOnCheckedChangeListener(this);
        jiaBanDayBox.setOnCheckedChangeListener(this);

        //设置键盘只允许输入数字和小数点
        kuangGongDay.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        kuangGongDay.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        jiaBanDay.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        jiaBanDay.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // The dialog must exist before the request starts, because handlerMessage dismisses it on
        // any reply.
        dialog = DialogFactory.loadDialogBlack(Activity_Admin_Reward.this, getString(R.string.isloading));
        getDataInfoHttp();
    }

    private void getDataInfoHttp() {
        xhu = new XutilsHttpUtil(Activity_Admin_Reward.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        String url = "account=YOUR_CLIENT_ACCOUNT&act=GetBaseSetting&";
        xhu.xutilsHttp(url, "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Only the exact string "false" counts as failure; any other state value is treated as
            // success and makes the save button visible.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                save.setVisibility(View.VISIBLE);
                JSONArray jsonArray = new JSONArray(jsonObject.getString("data"));
                // Fields are filled only when data holds exactly one object; an empty or longer
                // array leaves them blank while save is still shown. A missing key makes getString
                // throw, which goes to the catch and its toast, after some fields may already have
                // been set.
                if (jsonArray.length() == 1) {
                    JSONObject json = jsonArray.getJSONObject(0);
                    quanQin.setText(json.getString("quanqin"));
                    kuangGongDay.setText(json.getString("kuanggonga"));
                    kuangGongMoney.setText(json.getString("kuanggongb"));
                    absent.setText(json.getString("chidao"));
                    leave.setText(json.getString("zaotui"));
                    jiaBanDay.setText(json.getString("jiabana"));
                    jiaBanMoney.setText(json.getString("jiabanb"));
                    report.setText(json.getString("rizhi"));
                    bus.setText(json.getString("gongjiao"));
                    food.setText(json.getString("wucan"));
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // Checks run in this order and stop at the first empty field, so each tap shows only
            // one toast; for example, with bus and food both empty, only the bus message appears.
            if (Utils.isEmpty(quanQin.getText().toString())) {
                DialogFactory.showToast(this, "请设置全勤奖励");
                return;
            }
            if (Utils.isEmpty(bus.getText().toString())) {
                DialogFactory.showToast(this, "请设置公交补贴");
                return;
            }
            if (Utils.isEmpty(food.getText().toString())) {
                DialogFactory.showToast(this, "请设置午餐补贴");
                return;
            }
            if (Utils.isEmpty(absent.getText().toString())) {
                DialogFactory.showToast(this, "请设置迟到罚款");
                return;
            }
            if (Utils.isEmpty(leave.getText().toString())) {
                DialogFactory.showToast(this, "请设置早退罚款");
                return;
            }
            if (Utils.isEmpty(report.getText().toString())) {
                DialogFactory.showToast(this, "请设置未写日志罚款");
                return;
            }
            // Only the field picked by the money box is required: checked means kuangGongMoney
            // must have text, unchecked means kuangGongDay must, and jiaBan follows the same
            // pattern below.
            if (kuangGongMoneyBox.isChecked()) {
                if (Utils.isEmpty(kuangGongMoney.getText().toString())) {
                    DialogFactory.showToast(this, "请设置旷工每次罚款金额");
                    return;
                }
            } else {
                if (Utils.isEmpty(kuangGongDay.getText().toString())) {
                    DialogFactory.showToast(this, "请设置旷工每次加扣出勤");
                    return;
                }
            }
            if (jiaBanMoneyBox.isChecked()) {
                if (Utils.isEmpty(jiaBanMoney.getText().toString())) {
                    DialogFactory.showToast(this, "请设置加班每小时补贴金额");
                    return;
                }
            } else {
                if (Utils.isEmpty(jiaBanDay.getText().toString())) {
                    DialogFactory.showToast(this, "请设置加班每小时增加出勤");
                    return;
                }
            }
            saveDataHttp();
        }
    }

    private void saveDataHttp() {
        // A new loading dialog replaces the field for the save request, and handlerMessage
        // dismisses it when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Admin_Reward.this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(Activity_Admin_Reward.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("quanqin", quanQin.getText().toString());
        params.addQueryStringParameter("gongjiao", bus.getText().toString());
        params.addQueryStringParameter("wucan", food.getText().toString());
        params.addQueryStringParameter("rizhi", report.getText().toString());
        params.addQueryStringParameter("chidao", absent.getText().toString());
        params.addQueryStringParameter("zaotui", leave.getText().toString());
        //旷工
        if (kuangGongMoneyBox.isChecked()) {
            params.addQueryStringParameter("kuanggongb", kuangGongMoney.getText().toString());
            params.addQueryStringParameter("kuanggonga", "");
        } else {
            params.addQueryStringParameter("kuanggonga", kuangGongDay.getText().toString());
            params.addQueryStringParameter("kuanggongb", "");
        }
        //加班
        if (jiaBanMoneyBox.isChecked()) {
            params.addQueryStringParameter("jiabanb", jiaBanMoney.getText().toString());
            params.addQueryStringParameter("jiabana", "");
        } else {
            params.addQueryStringParameter("jiabana", jiaBanDay.getText().toString());
            params.addQueryStringParameter("jiabanb", "");
        }
        String url = "account=YOUR_CLIENT_ACCOUNT&act=SaveBaseSetting&";
        // The save goes through xutilsHttp_2 rather than xutilsHttp; handlerMessage passes code
        // 202 to saveBackInfo and 200 to httpBackInfo.
        xhu.xutilsHttp_2(url, "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    private void saveBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // On success the screen closes without a toast; a failed state or a reply that can't
            // be parsed shows a toast and leaves the screen open.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存结果未知，请重新获取确认");
        }
    }

    /**
     * Keeps each pair in step so that one box of the pair is checked: checking a box unchecks its
     * partner, and unchecking it checks its partner. setChecked calls the partner's listener only
     * when the partner's state changes, and that nested call sets the first box to the state it
     * already has, so the chain stops after one step. For example, checking kuangGongMoneyBox
     * unchecks kuangGongDayBox, whose callback sets kuangGongMoneyBox to true, which it already
     * is.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            if (buttonView == kuangGongMoneyBox) {
                kuangGongDayBox.setChecked(false);
            } else if (buttonView == kuangGongDayBox) {
                kuangGongMoneyBox.setChecked(false);
            } else if (buttonView == jiaBanMoneyBox) {
                jiaBanDayBox.setChecked(false);
            } else if (buttonView == jiaBanDayBox) {
                jiaBanMoneyBox.setChecked(false);
            }
        } else {
            if (buttonView == kuangGongMoneyBox) {
                kuangGongDayBox.setChecked(true);
            } else if (buttonView == kuangGongDayBox) {
                kuangGongMoneyBox.setChecked(true);
            } else if (buttonView == jiaBanMoneyBox) {
                jiaBanDayBox.setChecked(true);
            } else if (buttonView == jiaBanDayBox) {
                jiaBanMoneyBox.setChecked(true);
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focus change on any of the ten fields shows or hides the cursor on all of them
        // together, so the result follows whichever field's focus changed last.
        if (hasFocus) {
            quanQin.setCursorVisible(true);
            bus.setCursorVisible(true);
            food.setCursorVisible(true);
            absent.setCursorVisible(true);
            leave.setCursorVisible(true);
            report.setCursorVisible(true);
            kuangGongMoney.setCursorVisible(true);
            kuangGongDay.setCursorVisible(true);
            jiaBanMoney.setCursorVisible(true);
            jiaBanDay.setCursorVisible(true);
        } else {
            quanQin.setCursorVisible(false);
            bus.setCursorVisible(false);
            food.setCursorVisible(false);
            absent.setCursorVisible(false);
            leave.setCursorVisible(false);
            report.setCursorVisible(false);
            kuangGongMoney.setCursorVisible(false);
            kuangGongDay.setCursorVisible(false);
            jiaBanMoney.setCursorVisible(false);
            jiaBanDay.setCursorVisible(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared, so a reply that is already queued or
        // arrives later cannot dismiss a dialog or update the views of the finished activity.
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
        // The loading dialog is dismissed before the code is checked, so a code not listed below
        // still closes the dialog, with no other effect.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
