/*
 * Lets the user record, for one out-of-stock product on an order, either an expected stock-in date
 * or a reason the date cannot be estimated, and sends that note to the server. The caller passes
 * orderid, productid and name as extras, and type tracks which of the two options is ticked. The
 * date comes from a list dialog of day offsets or, for its last entry, from a bottom popup that
 * takes a custom number of days. The save button checks the active option and saveReportHttp sends
 * the request, whose reply reaches handlerMessage through handlerHolder. On success submitBackInfo
 * returns the same content text to the caller and adds productid to today's "caigou_record" list.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_QueHuo_Info extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save;
    private ImageView haveImg, haveNoImg;
    private LinearLayout haveLayout, haveNoLayout, haveTimeLayout;
    private TextView timeText;
    private EditText haveNoEdit;

    /**
     * Active option: "0" submits the expected date in timeText and "1" submits the reason typed in
     * haveNoEdit; save validation, the request body and the returned content all branch on this
     * value.
     */
    private String type = "0";

    private Dialog_List dialog_List;
    private PopupWindow popupWindow;
    private Button btnSendReply, btnSendDefault;
    private EditText editCount;
    /**
     * Dialog entries. For the first eight entries the index equals the day offset from today, and
     * the last entry opens the custom-days popup instead, so the order of this array matters.
     */
    private String[] jiaoKuTimeArray = {"今天", "明天", "后天", "3天后", "4天后", "5天后", "6天后", "7天后", "自定义天数"};
    private Entity_Sign entity_Sign;
    /**
     * Rebuilt from jiaoKuTimeArray on each tap of haveTimeLayout; each entry's id is its index as
     * a string, and the dialog hands that id back to itemClick.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

    private String orderid;
    private String productid;

    private TextView titleName;

    /**
     * Created in receiveValue and handed to XutilsHttpUtil, so HTTP results arrive as Messages in
     * handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;

    private XutilsHttpUtil xhu = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores a reply arriving after the screen is
     * gone.
     */
    private boolean ispay = true;

    private String name;
    private String id;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_outofstore, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        haveImg = (ImageView) view.findViewById(R.id.haveImg);
        haveNoImg = (ImageView) view.findViewById(R.id.haveNoImg);
        timeText = (TextView) view.findViewById(R.id.timeText);
        save = (TextView) view.findViewById(R.id.save);
        haveNoEdit = (EditText) view.findViewById(R.id.haveNoEdit);
        haveNoLayout = (LinearLayout) view.findViewById(R.id.haveNoLayout);
        haveLayout = (LinearLayout) view.findViewById(R.id.haveLayout);
        haveTimeLayout = (LinearLayout) view.findViewById(R.id.haveTimeLayout);

        titleName = (TextView) view.findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        haveLayout.setOnClickListener(this);
        haveNoLayout.setOnClickListener(this);
        haveTimeLayout.setOnClickListener(this);
        // The cursor is shown again when the reason field gains focus; choosing the date option
        // hides it.
        haveNoEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    haveNoEdit.setCursorVisible(true);
                }
            }
        });
    }

    private void receiveValue() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle bd = this.getIntent().getExtras();
        if (bd != null) {
            orderid = bd.getString("orderid");
            productid = bd.getString("productid");
            name = bd.getString("name");

            // The title is set only when extras were passed; otherwise orderid and productid stay
            // null.
            titleName.setText(name);
        }
    }

    @Override
    protected void initDate() {
        // receiveValue runs first because it creates handlerHolder and reads the ids the save
        // request uses; popupInit must run before itemClick can show the popup.
        receiveValue();

        popupInit();

        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String ID, String name) {
                // ID is the tapped entry's index. Any index other than the last is used directly
                // as a day offset: "3天后" has index 3, so timeText gets today plus three days. The
                // last index toggles the keyboard and opens the custom-days popup.
                if(Integer.valueOf(ID) != (listSelect.size() - 1)){
                    timeText.setText(getTimeAddOrReduce(Integer.valueOf(ID)));
                }else{
                    Utils.toggleInput(Activity_Product_QueHuo_Info.this);
                    popShow(timeText);
                }
            }
        });
    }

    //自定义天数弹窗
    private void popupInit() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_review_outside_editname, null);

        btnSendReply = (Button) contentView.findViewById(R.id.btn_send);
        btnSendDefault = (Button) contentView.findViewById(R.id.btn_default);
        editCount = (EditText) contentView.findViewById(R.id.editChukuCount);
        // Number input limits typing to digits, but a value too large for int still fails to parse
        // in the send handler.
        editCount.setInputType(InputType.TYPE_CLASS_NUMBER);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        popupWindow.update();

        editCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text shows the default button and hides the send button, and any text
                // swaps them, so the send button is only reachable with something typed.
                if (s.length() == 0) {
                    btnSendReply.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                } else {
                    btnSendReply.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isEmpty(editCount.getText().toString().trim())) {
                    DialogFactory.showToast(Activity_Product_QueHuo_Info.this, "请填写自定义天数");
                    return;
                }
                int days;
                // Input beyond int range, such as "99999999999", throws NumberFormatException; it
                // gets the same prompt and leaves the popup open.
                try {
                    days = Integer.valueOf(editCount.getText().toString());
                } catch (NumberFormatException e) {
                    DialogFactory.showToast(Activity_Product_QueHuo_Info.this, "请填写自定义天数");
                    return;
                }

                Utils.hideInput(Activity_Product_QueHuo_Info.this, v);
                popupWindow.dismiss();

                timeText.setText(Utils.getDateStr(Utils.getCurrentTime_YMD(), days, "+"));

                // timeText ends up with this value, which replaces the text just set, so custom
                // days use the same yyyy-MM-dd form as the list entries.
                timeText.setText(getTimeAddOrReduce(days));
            }
        });
    }

    private void popShow(final View v) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        // Clearing the text each time the popup opens also fires the watcher, which resets the
        // buttons to their default state.
        editCount.requestFocus();
        editCount.setText("");
    }

    @SuppressLint("SimpleDateFormat")
    private String getTimeAddOrReduce(int add) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, add);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == haveLayout) {
            // With type "0" any reason text is kept in the field but is not sent.
            type = "0";

            haveImg.setImageResource(R.drawable.img_checkbox_check);
            haveNoImg.setImageResource(R.drawable.img_checkbox_uncheck);

            haveNoEdit.setCursorVisible(false);
        } else if (v == haveNoLayout) {
            type = "1";

            haveImg.setImageResource(R.drawable.img_checkbox_uncheck);
            haveNoImg.setImageResource(R.drawable.img_checkbox_check);

            haveNoEdit.requestFocus();
            haveNoEdit.setCursorVisible(true);
        } else if (v == haveTimeLayout) {
            // Cleared first so that repeated taps do not duplicate the entries.
            listSelect.clear();
            for (int i = 0; i < jiaoKuTimeArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setId(i + "");
                entity_Sign.setName(jiaoKuTimeArray[i]);

                listSelect.add(entity_Sign);
            }

            dialog_List.dialogInit(listSelect);
        } else if (v == save) {
            Utils.hideInput(this, v);

            // Only the field belonging to the active option is checked; the other field may be
            // empty.
            if(type.equals("0")){
                if(Utils.isEmpty(timeText.getText().toString())){
                    DialogFactory.showToast(Activity_Product_QueHuo_Info.this, "请选择预计交库时间");
                    return;
                }
            }else if(type.equals("1")){
                if(Utils.isEmpty(haveNoEdit.getText().toString())){
                    DialogFactory.showToast(Activity_Product_QueHuo_Info.this, "请填写无法预估原因");
                    return;
                }
            }
            saveReportHttp();
        }
    }


    /**
     * 提交缺货产品的预计交库信息
     */
    private void saveReportHttp() {
        // The dialog is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_QueHuo_Info.this, handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_QueHuo_Info.this));
        // id is sent empty, and detailid carries the productid passed in by the list screen.
        params.addQueryStringParameter("id", "");
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("detailid", productid);
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_QueHuo_Info.this));
        // submitBackInfo builds this content text the same way for the result Intent, so both
        // prefixes must stay alike for the list screen to show what was saved.
        if(type.equals("0")){
            params.addBodyParameter("content", "预计交库时间: " + timeText.getText().toString());
        }else{
            params.addBodyParameter("content", "无法预估交库时间: " + haveNoEdit.getText().toString());
        }

        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=Save_Quehuo&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the server reply. A reply missing state or msg throws JSONException, which is only
     * printed and leaves the screen open with no result set.
     */
    private void submitBackInfo(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            String state = json.getString("state");
            String msg = json.getString("msg");

            // msg is shown for success and failure alike; a state of "false" stops here and keeps
            // the screen open for another try.
            DialogFactory.showToast(Activity_Product_QueHuo_Info.this, msg);
            if (state.equals("false")) {
                return;
            }

            Intent intent = new Intent();
            if(type.equals("0")){
                intent.putExtra("content", "预计交库时间: " + timeText.getText().toString());
            }else{
                intent.putExtra("content", "无法预估交库时间: " + haveNoEdit.getText().toString());
            }
            // Result code 0 with a content extra is what the list screen's onActivityResult checks
            // before storing the text on the tapped row.
            setResult(0, intent);
            finish();

            // caigou_record holds comma-separated product ids followed by a final date element
            // that is compared with today. A record from another day, or no record, is replaced by
            // just this productid and today.
            if (!Utils.isEmpty(Utils.jsonFromTxt(Activity_Product_QueHuo_Info.this, "caigou_record"))) {
                String[] strArray = Utils.strToArray(Utils.jsonFromTxt(Activity_Product_QueHuo_Info.this, "caigou_record"), ",");
                // On the same day the ids are rebuilt from all but the last element, and productid
                // is appended unless present. With stored "a,b,<today>", productid c gives
                // "a,b,c,<today>", while productid b leaves "a,b,<today>".
                if (strArray[strArray.length - 1].equals(Utils.getCurrentTime_YMD())) {
                    String dataStr = "";
                    for (int i = 0; i < strArray.length - 1; i++) {
                        dataStr = dataStr + strArray[i] + ",";
                    }
                    // The leading comma lets the first id match too, and the commas on both sides
                    // stop id 1 from matching inside 12.
                    if (!("," + dataStr).contains("," + productid + ",")) {
                        dataStr = dataStr + productid + ",";
                    }
                    if (dataStr.contains(",")) {
                        // Strips the trailing comma before the date is appended.
                        dataStr = dataStr.substring(0, dataStr.length() - 1);
                    }
                    Utils.jsonToTxt(Activity_Product_QueHuo_Info.this, dataStr + "," + Utils.getCurrentTime_YMD(), "caigou_record");
                } else {
                    // Leaves just productid, so the record becomes "productid,<today>".
                    String dataStr = productid + ",";
                    if (dataStr.contains(",")) {
                        dataStr = dataStr.substring(0, dataStr.length() - 1);
                    }
                    Utils.jsonToTxt(Activity_Product_QueHuo_Info.this, dataStr + "," + Utils.getCurrentTime_YMD(), "caigou_record");
                }
            } else {
                String dataStr = productid + ",";
                if (dataStr.contains(",")) {
                    dataStr = dataStr.substring(0, dataStr.length() - 1);
                }
                Utils.jsonToTxt(Activity_Product_QueHuo_Info.this, dataStr + "," + Utils.getCurrentTime_YMD(), "caigou_record");
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages and clearing ispay together keep late HTTP replies from acting
        // on the finished screen; httpFinish is called only if a request was made.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Ignores every message after onDestroy.
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
        // Code 200 carries the reply text in obj and code 404 shows a network message; any other
        // code only dismisses the dialog.
        switch (msg.what) {
            case 200:
                submitBackInfo(msg.obj.toString());
                break;
            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }
}
