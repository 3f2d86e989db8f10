/*
 * Edits a product's specification made of a minimum unit, a per-piece quantity, a size and an
 * optional outer unit, starting from values passed in the launching Intent. Whenever one of these
 * changes through typing or a dropdown pick, a preview string in txt_guige is rebuilt from the
 * four fields. On start, two lookups with ftype 1 and 2 fill listUnit and listSize, and these
 * lists back the shared dropdown opened by the two launch icons. Every network reply comes back
 * through handlerHolder into handlerMessage, which routes it by message code to the matching
 * parser. A successful save sets result code 2 and closes the screen.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.common.PopSelectProductUnit;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Bom_guige extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, TextWatcher, HandlerUtils.OnReceiveMessageListener {
    /**
     * A fresh helper is created for each request and replaces the previous one here, so onDestroy
     * only finishes the instance created last.
     */
    private XutilsHttpUtil xhu = null;
    private EditText minUnit, size, unitEdit, maxUnit;
    private TextView save, unitnum, minuntil, txt_guige;
    private ImageView back, imgUnitLaunch, imgSizeLaunch;
    private RequestParams params;// 传入参数列表
    private PopSelectProductUnit popSelect;
    /**
     * Initial values read from the Intent extras. guige is sent back unchanged as the "guige" save
     * parameter, while the edited preview lives only in txt_guige.
     */
    private String unit1, unit3, unit4, count, guige, src;
    /**
     * These flags track whether the dropdown is open for each icon. onClick toggles them, a popup
     * pick clears the matching one, and gaining focus clears only the size flag.
     */
    private Boolean isSizeLaunch = false, isUnitLaunch = false, isViewFinish = false;
    private ArrayList<Entity_Store> listUnit = new ArrayList<Entity_Store>();
    private ArrayList<Entity_Store> listSize = new ArrayList<Entity_Store>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are dropped in
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Set to "unit" or "size" by onClick before the popup opens. The single popup callback reads
     * it to decide which field receives the picked value.
     */
    private String launchType;//展开类型

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bom_guige, null);
    }

    @Override
    protected void findViewById() {
        minUnit = (EditText) findViewById(R.id.minUnit);
        size = (EditText) findViewById(R.id.size);
        back = (ImageView) findViewById(R.id.img_back);
        save = (TextView) findViewById(R.id.ok);
        txt_guige = (TextView) findViewById(R.id.guige);
        unitnum = (TextView) findViewById(R.id.unitnum);
        minuntil = (TextView) findViewById(R.id.minuntil);
        imgUnitLaunch = (ImageView) findViewById(R.id.imgUnitLaunch);
        imgSizeLaunch = (ImageView) view.findViewById(R.id.imgSizeLaunch);
        unitEdit = (EditText) findViewById(R.id.unitEdit);
        maxUnit = (EditText) findViewById(R.id.maxUnit);
    }

    @Override
    protected void setListener() {
        minUnit.setOnFocusChangeListener(this);
        size.setOnFocusChangeListener(this);
        unitEdit.setOnFocusChangeListener(this);
        maxUnit.setOnFocusChangeListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        imgUnitLaunch.setOnClickListener(this);
        imgSizeLaunch.setOnClickListener(this);
        minUnit.addTextChangedListener(this);
        maxUnit.addTextChangedListener(this);
        size.addTextChangedListener(this);
        unitEdit.addTextChangedListener(this);

        // One popup instance serves both dropdowns, so getPos must branch on launchType rather
        // than on the list it was shown with.
        popSelect = new PopSelectProductUnit(this);
        popSelect.SetOnItemGetListListener(new PopSelectProductUnit.OnItemGetListListener() {
            @Override
            public void getPos(String mdata) {
                // A unit pick fills both the minUnit field and the minuntil label, then rebuilds
                // unitnum as "min/max". For example, "box" with maxUnit "carton" gives
                // "box/carton".
                if(launchType.equals("unit")){
                    isUnitLaunch = false;
                    imgUnitLaunch.setImageResource(R.drawable.img_notice_unlaunch);
                    minUnit.setText(mdata);
                    minuntil.setText(mdata);
                    unitnum.setText(minUnit.getText().toString() + "/"
                            + maxUnit.getText().toString());
                    // The preview is rebuilt only when size, minUnit and unitEdit are all
                    // non-blank after trimming; otherwise txt_guige keeps its previous text.
                    // Example: size "500ml", count "24", unit "box" and a blank maxUnit give
                    // "500mlx24box/件".
                    if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim()))
                    txt_guige.setText(size.getText().toString().trim() + "x"
                            + unitEdit.getText().toString().trim()
                            + minUnit.getText().toString().trim() + "/"
                            + (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" :maxUnit.getText().toString().trim()));
                }else{
                    // A size pick refreshes the minuntil label and the preview but leaves unitnum
                    // alone, because unitnum does not include the size.
                    isSizeLaunch = false;
                    imgSizeLaunch
                            .setImageResource(R.drawable.img_notice_unlaunch);
                    size.setText(mdata);
                    minuntil.setText(minUnit.getText().toString());
                    if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim()))
                    txt_guige.setText(size.getText().toString().trim() + "x"
                            + unitEdit.getText().toString().trim()
                            + minUnit.getText().toString().trim() + "/"
                            + (Utils.isEmpty(maxUnit.getText().toString().trim()) ? "件" :maxUnit.getText().toString().trim()));
                }
            }
        });
        // Starts with the cursor in the minimum-unit field and toggles the soft keyboard for it.
        minUnit.requestFocus();
        Utils.toggleInput(this);
    }

    @Override
    protected void initDate() {
        // The holder must exist before the two lookups below, because each XutilsHttpUtil is built
        // with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        src = getIntent().getStringExtra("src");
        unit3 = getIntent().getStringExtra("unit3");
        count = getIntent().getStringExtra("count");
        unit1 = getIntent().getStringExtra("unit1");
        unit4 = getIntent().getStringExtra("unit4");
        guige = getIntent().getStringExtra("guige");
        txt_guige.setText(guige);
        minUnit.setText(unit1);
        size.setText(unit3);
        maxUnit.setText(unit4);
        unitEdit.setText(count);
        // Both lookups are sent one after the other. Each one overwrites xhu and params, and their
        // replies are told apart only by message code in handlerMessage.
        getUnitHttp();
        getSizeHttp();
    }

    @Override
    public void onClick(View v) {
        // Each launch icon toggles between open and closed: a second tap dismisses the popup and
        // restores the closed icon.
        if (v == imgUnitLaunch) {
            launchType = "unit";
            if (isUnitLaunch) {//收起弹出框
                isUnitLaunch = false;
                imgUnitLaunch
                        .setImageResource(R.drawable.img_notice_unlaunch);

                popSelect.dismiss();
            } else {
                // All four fields lose focus and the keyboard is hidden before the list is
                // anchored under minUnit.
                minUnit.clearFocus();
                unitEdit.clearFocus();
                maxUnit.clearFocus();
                size.clearFocus();
                isUnitLaunch = true;
                imgUnitLaunch
                        .setImageResource(R.drawable.img_notice_launch);
                Utils.hideInput(this, v);
                popSelect.showAsDropDown(minUnit, listUnit, "");
            }
        } else if (v == imgSizeLaunch) {
            launchType = "size";
            if (isSizeLaunch) {
                isSizeLaunch = false;
                imgSizeLaunch
                        .setImageResource(R.drawable.img_notice_unlaunch);
                popSelect.dismiss();
            } else {
                minUnit.clearFocus();
                unitEdit.clearFocus();
                maxUnit.clearFocus();
                size.clearFocus();
                isSizeLaunch = true;
                imgSizeLaunch
                        .setImageResource(R.drawable.img_notice_launch);
                Utils.hideInput(this, v);
                // The size list is anchored under the size field, using the same popup and flow as
                // the unit branch above.
                popSelect.showAsDropDown(size, listSize, "");
            }
        } else if (v == save) {
            // Checks run in the order unit, per-piece count, size, and the first empty field shows
            // a dialog and aborts. maxUnit is optional and defaults to "件" in saveGuiGe.
            if (Utils.isEmpty(minUnit.getText().toString())) {
                new Dialog_CenterQue(Activity_Bom_guige.this, "单位不能为空!").dialog();
                return;
            } else if (Utils.isEmpty(unitEdit.getText().toString())) {
                new Dialog_CenterQue(Activity_Bom_guige.this, "每件数量不能为空!").dialog();
                return;
            } else if (Utils.isEmpty(size.getText().toString())) {
                new Dialog_CenterQue(Activity_Bom_guige.this, "规格不能为空!").dialog();
                return;
            } else {
                // Both the "shuidian" and "jijian" sources save the same way; any other src value
                // saves nothing.
                if (src.equals("shuidian")) {
                    saveGuiGe();
                } else if (src.equals("jijian")) {
                    saveGuiGe();

                }
            }
        } else if (v == back) {
            Utils.hideInput(this, v);
            finish();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only the focused field drives updates here, so text set on an unfocused field does not
        // refresh the labels. minUnit refreshes minuntil, unitnum and the preview; maxUnit
        // refreshes unitnum and the preview; size and unitEdit refresh only the preview.
        if (minUnit.hasFocus()) {
            minuntil.setText(minUnit.getText().toString());
            minuntil.setVisibility(View.VISIBLE);
            unitnum.setText(minUnit.getText().toString() + "/"
                    + maxUnit.getText().toString());
            if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim()))
            txt_guige.setText(size.getText().toString().trim() + "x"
                    + unitEdit.getText().toString().trim()
                    + minUnit.getText().toString().trim() + "/"
                    + (Utils.isEmpty( maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim()));
        } else if (maxUnit.hasFocus()) {
            unitnum.setText(minUnit.getText().toString() + "/"
                    + maxUnit.getText().toString());
            if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim()))
             txt_guige.setText(size.getText().toString().trim() + "x"
                    + unitEdit.getText().toString().trim()
                    + minUnit.getText().toString().trim() + "/"
                    + (Utils.isEmpty( maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim()));
        } else if (size.hasFocus()) {
            if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim()))
             txt_guige.setText(size.getText().toString().trim() + "x"
                    + unitEdit.getText().toString().trim()
                    + minUnit.getText().toString().trim() + "/"
                    + (Utils.isEmpty( maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim()));
        } else if (unitEdit.hasFocus()) {
            if(!Utils.isEmpty(size.getText().toString().trim()) && !Utils.isEmpty(minUnit.getText().toString().trim()) && !Utils.isEmpty(unitEdit.getText().toString().trim()))
            txt_guige.setText(size.getText().toString().trim() + "x"
                    + unitEdit.getText().toString().trim()
                    + minUnit.getText().toString().trim() + "/"
                    + (Utils.isEmpty( maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim()));
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s 输入的文字;start 开始输入时的光标位置;before 删除的字符数;count 增加的字符数
        if (minUnit.isFocused()) {

            String context = minUnit.getText().toString();
            // When Utils.stringFilter1 changes the text, setText writes it back and re-enters this
            // watcher. The loop ends once filtering leaves the text unchanged.
            String str = Utils.stringFilter1(context
                    .toString());// 过滤后的字符串
            // 如果输入的文本发生了变化，就设置回去，并把光标位到最后，不然光标就乱了
            if (!context.equals(str)) {
                minUnit.setText(str);
                minUnit.requestFocus();
            }
            minuntil.setText(minUnit.getText().toString());
            minuntil.setVisibility(View.VISIBLE);
            if (isViewFinish) {

            }
            // The cursor is put at the end of the filtered text, whose length matches what setText
            // wrote.
            minUnit.setSelection(str.length());
            unitnum.setText(minUnit.getText().toString() + "/"
                    + maxUnit.getText().toString());
            unitnum.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus on any of the four fields resets the size icon and flag without dismissing
        // the popup, and shows all four cursors. Losing focus hides all four cursors.
        if (hasFocus == true) {
            isSizeLaunch = false;
            imgSizeLaunch.setImageResource(R.drawable.img_notice_unlaunch);
            minUnit.setCursorVisible(true);
            size.setCursorVisible(true);
            unitEdit.setCursorVisible(true);
            maxUnit.setCursorVisible(true);
        } else {
            minUnit.setCursorVisible(false);
            unitEdit.setCursorVisible(false);
            size.setCursorVisible(false);
            maxUnit.setCursorVisible(false);
        }
    }

    // 单位的网络请求
    private void getUnitHttp() {
        // The company id and ftype "1" go in the query string. getSizeHttp differs only in using
        // ftype "2" and another xutilsHttp variant.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp_3("account=APP_ACCOUNT_PLACEHOLDER&act=Find_danweiandguige&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 单位的返回数据
    private void unitBackInfo(String mStr) {

        try {

            JSONObject jsonObj = new JSONObject(mStr); // 新建JSONObject
            // A state of "false" shows the server's msg. Otherwise "data" holds a JSON array as a
            // string, which is parsed again; each item's id and fvalue become one Entity_Store.
            if (jsonObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObj.getString("msg"));
            } else {
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    Entity_Store entity_Unit = new Entity_Store();
                    JSONObject item = jsonArray.getJSONObject(i);
                    entity_Unit.setId(item.getString("id"));
                    entity_Unit.setName(item.getString("fvalue"));
                    // Items are appended without clearing listUnit, so each lookup reply adds to
                    // the list. A parse error stops the loop and keeps the items already added.
                    listUnit.add(entity_Unit);
                }
                // The unit launch icon is made visible only when at least one unit arrived.
                if (listUnit.size() > 0) {
                    imgUnitLaunch.setVisibility(View.VISIBLE);
                }
            }

        } catch (JSONException ex) { // 异常处理代码
            System.out.println(ex.toString());// 列出异常信息
        }
    }

    // 尺寸的网络请求
    private void getSizeHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("ftype", "2");
        xhu.xutilsHttp_4("account=APP_ACCOUNT_PLACEHOLDER&act=Find_danweiandguige&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 尺寸的返回数据
    private void sizeBackInfo(String mStr) {

        try {

            JSONObject jsonObj = new JSONObject(mStr); // 新建JSONObject
            // Same parsing as unitBackInfo, but it fills listSize and reveals imgSizeLaunch.
            if (jsonObj.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObj.getString("msg"));
            } else {
                JSONArray jsonArray = new JSONArray(jsonObj.getString("data"));
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    Entity_Store entity_Size = new Entity_Store();
                    JSONObject item = jsonArray.getJSONObject(i);
                    entity_Size.setId(item.getString("id"));
                    entity_Size.setName(item.getString("fvalue"));
                    listSize.add(entity_Size);
                }
                if (listSize.size() > 0) {
                    imgSizeLaunch.setVisibility(View.VISIBLE);
                }
            }

        } catch (JSONException ex) { // 异常处理代码
            System.out.println(ex.toString());// 列出异常信息
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            isViewFinish = true;
        }
    }

    private void saveGuiGe() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The loading dialog shown here is dismissed by handlerMessage when any message arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("unit1", minUnit.getText().toString());
        params.addQueryStringParameter("count", unitEdit.getText().toString());
        // A blank outer unit is sent as "件", the same fallback the preview uses.
        params.addQueryStringParameter("unit4", Utils.isEmpty( maxUnit.getText().toString().trim()) ? "件" : maxUnit.getText().toString().trim());
        params.addQueryStringParameter("unit3", size.getText().toString());
        // The spec string received from the Intent is sent here, not the rebuilt preview.
        params.addQueryStringParameter("guige", guige);
        xhu.xutilsHttp_5("account=APP_ACCOUNT_PLACEHOLDER&act=Update_ProductGuige&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void upDataHttpBack(String mStr) {
        try {
            JSONObject jsonObj = new JSONObject(mStr);
            if (jsonObj.getString("state").equals("false")) {
                new Dialog_CenterQue(Activity_Bom_guige.this, jsonObj.getString("msg")).dialog();
            } else {
                Intent intent = new Intent();
                // Result code 2 carries an empty Intent, so the caller only learns that the save
                // succeeded.
                setResult(2, intent);
                finish();
            }
        } catch (JSONException ex) {
            System.out.println(ex.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages that arrive after onDestroy are ignored.
        if (!ispay) {
            return;
        }
        // The dialog is dismissed before dispatch for every message code, including the lookup
        // replies.
        DialogFactory.dialogDismiss(this, dialog);
        switch (msg.what) {
            // 404 shows a network-error toast. 203, 204 and 205 go to the unit, size and save
            // parsers, and 200 is ignored.
            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            case 203:
                unitBackInfo(msg.obj.toString());
                break;
            case 204:
                sizeBackInfo(msg.obj.toString());
                break;
            case 205:
                upDataHttpBack(msg.obj.toString());
                break;
            case 200:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and the flag is cleared before the HTTP helper is finished,
        // so no reply reaches a destroyed screen.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
