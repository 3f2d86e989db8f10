/*
 * Lets the user edit one money amount, either a piece-rate wage or a utility fee depending on the
 * src extra, shown in two linked fields: the amount per unit1 (minUnit) and the amount per unit4
 * (size), where size equals minUnit divided by count. The base class drives setConvertView,
 * findViewById, setListener and initDate. initDate reads the launch extras, fills the views, and
 * only then attaches two text watchers that keep both fields in step. On save, a non-empty name
 * extra hands the typed amount straight back to the caller; otherwise the amount goes to the
 * server, whose reply reaches handlerMessage through handlerHolder. onDestroy stops the handler
 * and the request so late replies are dropped.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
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
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改计件工资 / 水电费页面
 *
 */
public class Activity_Bom_Updata_JJGZ extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private EditText minUnit;
    private EditText size;
    private ImageView back;
    private TextView save;
    private TextView txt_guige;
    private TextView titleName;
    private TextView minuntil, min_unit1;

    /**
     * unit1 and unit4 only feed the 元/ labels beside minUnit and size.
     */
    private String unit1;
    private String unit4;
    private String unit3;
    private String jijian;
    /**
     * count is parsed as an integer and divides the minUnit amount to give the size amount.
     */
    private String count;
    /**
     * guige is shown in txt_guige and sent as the "unit" query parameter by both save requests.
     */
    private String guige;
    /**
     * The value "jjgz" selects the wage title, prompts and request; any other value selects the
     * utility-fee ones.
     */
    private String src;

    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * Stays empty unless the launch extras carry a name; a non-empty name makes save return the
     * amount locally instead of calling the server.
     */
    private String name = "";
    private TextView productiname;

    private Boolean isSizeLaunch = false;
    private Boolean isUnitLaunch = false;
    private Boolean isViewFinish = false;
    /**
     * Shared by both watchers: true means the next change came from the user, false means it was
     * written by the other watcher.
     */
    private Boolean flag = true;

    private ArrayList<Entity_Store> listUnit = new ArrayList<>();
    private ArrayList<Entity_Store> listSize = new ArrayList<>();
    private String launchType;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores anything delivered afterwards.
     */
    private boolean ispay = true;

    //告诉页面要显示的内容
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bom_updata_jjgz, null);
    }

    //初始化控件
    @Override
    protected void findViewById() {
        minUnit = (EditText) findViewById(R.id.minUnit);
        size = (EditText) findViewById(R.id.size);
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.ok);
        txt_guige = (TextView) findViewById(R.id.guige);

        titleName = (TextView) findViewById(R.id.titleName);
        minuntil = (TextView) findViewById(R.id.minuntil);
        min_unit1 = (TextView) findViewById(R.id.min_unit1);
        productiname = (TextView) findViewById(R.id.productiname);
        minuntil.setVisibility(View.VISIBLE);
        min_unit1.setVisibility(View.VISIBLE);
    }

    //设置监听事件
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        // Both fields accept only digit and '.' keys, and Utils.setPoint is applied to each with
        // 2.
        minUnit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(minUnit, 2);
        size.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(size, 2);
    }

    //接收跳转页面传递过来的值，并执行相关逻辑代码
    @Override
    protected void initDate() {
        // Created before any request, because XutilsHttpUtil is given this holder to post replies
        // back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle re = getIntent().getExtras();
        if (re != null) {
            src = re.getString("src");
            unit1 = re.getString("unit1");
            unit4 = re.getString("unit4");
            jijian = re.getString("jijian");
            count = re.getString("count");
            guige = re.getString("guige");

            txt_guige.setText(guige);
            minuntil.setText("元/" + unit1);
            min_unit1.setText("元/" + unit4);

            minUnit.setText(jijian);
            // Puts the cursor after the prefilled amount.
            minUnit.setSelection(jijian.length());

            // Example: jijian "10" and count "4" give size "2.5". This runs before the watchers
            // are attached, so it triggers no recalculation, and the raw double is shown
            // unformatted.
            size.setText(Double.valueOf(jijian) / Integer.valueOf(count) + "");

            if (src.equals("jjgz")) {
                titleName.setText("修改计件工资");
            } else {
                titleName.setText("修改水电费");
            }

            if (re.getString("name") != null) {
                name = re.getString("name");

                productiname.setText(name);
            } else {
                productiname.setVisibility(View.GONE);
            }
        }

        minUnit.requestFocus();
        // flag keeps the two watchers from updating each other endlessly
        minUnit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves the other field unchanged and keeps Double.valueOf away from
                // an empty string.
                if (!Utils.isEmpty(s.toString())) {

                    if (flag) {
                        // Trace: with count 4 the user types 12, flag goes from true to false and
                        // size is set to 3 through formatComma2BigDecimal. The size watcher then
                        // sees false, resets flag to true and does not write back.
                        flag = false;
                        size.setText(Utils.formatComma2BigDecimal(Double.valueOf(minUnit.getText().toString().trim()) / Integer.valueOf(count).intValue()) + "");

                    } else {
                        flag = true;
                    }
                }
            }
        });
        size.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!Utils.isEmpty(s.toString())) {

                    // Reverse direction: with count 4, typing 3 into size sets minUnit to 12, and
                    // the minUnit watcher then only resets flag.
                    if (flag) {
                        flag = false;
                        minUnit.setText(Utils.formatComma2BigDecimal(Integer.valueOf(count).intValue() * Double.valueOf(size.getText().toString().trim()).doubleValue()) + "");

                    } else {
                        flag = true;
                    }
                }
            }
        });
    }

    //按钮点击事件
    @Override
    public void onClick(View v) {
        Intent intent;
        if (v == back) {
            finish();
        } else if (v == save) {
            // Without a name the amount is validated and saved on the server; with one it is
            // returned to the caller.
            if (Utils.isEmpty(name)) {
                if (src.equals("jjgz")) {
                    // Both fields are checked even though only the minUnit amount is sent.
                    if (Utils.isEmpty(minUnit.getText().toString().trim())) {
                        DialogFactory.showDialog(this, "请输入工资");
                        return;
                    }
                    if (Utils.isEmpty(size.getText().toString().trim())) {
                        DialogFactory.showDialog(this, "请输入工资");
                        return;
                    }
                    changeGongZiHttp(minUnit.getText().toString().trim());
                } else {
                    if (Utils.isEmpty(minUnit.getText().toString().trim())) {
                        DialogFactory.showDialog(this, "请输入水电费");
                        return;
                    }
                    if (Utils.isEmpty(size.getText().toString().trim())) {
                        DialogFactory.showDialog(this, "请输入水电费");
                        return;
                    }
                    changeshuiHttp(minUnit.getText().toString().trim());
                }
            } else {
                intent = new Intent();
                intent.putExtra("changemoney", minUnit.getText().toString().trim());
                // Result code 6 with the amount under "changemoney"; no server call is made in
                // this case.
                setResult(6, intent);
                finish();
            }
        }
    }

    //修改计件工资
    private void changeGongZiHttp(String string_money) {
        // The loading dialog stays up until handlerMessage dismisses it on the first message
        // received.
        dialog = DialogFactory.loadDialogBlack(Activity_Bom_Updata_JJGZ.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("unit", guige);
        // productid is sent empty, and guige is sent as unit.
        params.addQueryStringParameter("productid", "");
        params.addQueryStringParameter("jijiangongzi", string_money);
        // The response arrives at handlerMessage, whose case 203 passes it to gongziBackInfo.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Update_ProductJijiangongzi&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void gongziBackInfo(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String state = jo.getString("state");
            String msg = jo.getString("msg");

            DialogFactory.showToast(Activity_Bom_Updata_JJGZ.this, msg);
            // Only the literal state "false" counts as failure. Any other state finishes with
            // result code 2, and msg is shown as a toast either way.
            if (state.equals("false")) {
                return;
            } else {
                setResult(2, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //修改水电费
    private void changeshuiHttp(String string_money) {
        dialog = DialogFactory.loadDialogBlack(Activity_Bom_Updata_JJGZ.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("unit", guige);
        params.addQueryStringParameter("productid", "");
        params.addQueryStringParameter("shuidianfei", string_money);
        // handlerMessage's case 204 passes this reply to shuiBackInfo.
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Update_ProductShuiDianFei&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void shuiBackInfo(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            String state = jo.getString("state");
            String msg = jo.getString("msg");

            DialogFactory.showToast(Activity_Bom_Updata_JJGZ.this, msg);
            // Same rule as the wage reply: anything but "false" finishes with result code 2.
            if (state.equals("false")) {
                return;
            } else {
                setResult(2, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, then ispay is cleared so any message still delivered
        // is ignored, and finally the last request is finished.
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
        // Every message received while ispay is set dismisses the loading dialog first. Code 200
        // and unlisted codes do nothing more, and 404 shows the connection toast.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    break;
                case 203:
                    gongziBackInfo(msg.obj.toString());
                    break;
                case 204:
                    shuiBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Bom_Updata_JJGZ.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
