/*
 * Loads and edits the minimum and maximum stock-warning days for five material kinds, one pair of
 * text fields per kind, and saves them back to the server. On start, one request fetches the saved
 * pairs and httpBackInfo fills the fields. Tapping a field records its index in clickType and
 * opens a list of preset day counts. Picking a preset writes it to that field after a min/max
 * check, while picking "自定义天数" opens a numeric popup instead. Saving checks all five pairs, then
 * sends one update request per kind. handlerMessage routes each reply by its what code and only
 * finishes the screen once five saves have succeeded.
 */
package com.pelreren.pelreren.work.kucunyujing;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 库存预警天数设置
 */
public class Activity_Setting_StoreDays extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Fields pair up as min/max per kind: text1/text2 finished goods (ftype 0), text3/text4
     * semi-finished (4), text5/text6 raw material (1), text7/text8 auxiliary (2), text9/text10
     * packaging (3). save is the save button.
     */
    private TextView text1, text2, text5, text6, text3, text4, text7, text8, text9, text10, save;
    private ImageView back;
    /**
     * Index 1 to 10 of the last tapped field; odd values are minimum fields and even values are
     * maximum fields. Both the preset list callback and the custom popup read it to decide which
     * field to write.
     */
    private int clickType;
    //弹框
    private Dialog_List dialog_List;
    private Entity_Sign entity_Sign;
    private String[] ftypeArray = {"成品", "原料", "辅料", "包材", "半成品"};
    /**
     * Presets offered in the list; the last entry opens the custom input popup instead of being
     * written to a field.
     */
    private String[] daysArray = {"0", "7", "15", "30", "45", "60", "90", "120", "180", "240", "360", "自定义天数"};
    private String ftypeid;
    //自定义天数
    private PopupWindow popupWindow;
    private EditText editCount;
    private Button btnSendReply, btnSendDefault;
    /**
     * Set in initDate before any request, because every XutilsHttpUtil is constructed with it and
     * its replies come back through handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * Cleared in onDestroy so replies that arrive after destruction are ignored by handlerMessage.
     */
    private boolean ispay = true;

    /**
     * Rebuilt from daysArray on every field tap and handed to dialog_List.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * Replaced on every request, so it only refers to the most recently started request.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Number of successful save replies in the current save round; the screen closes when it
     * reaches 5, one per kind.
     */
    private int saveCount;

    /**
     * 布局
     */
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout goes into the inherited view field, which findViewById reads the
        // back and save controls from and popShow uses as its anchor.
        view = inflater.inflate(R.layout.activity_storedays, null);
    }

    /**
     * 查找控件ID
     */
    @Override
    protected void findViewById() {
        back = view.findViewById(R.id.img_back);
        save = view.findViewById(R.id.save);
        text1 = findViewById(R.id.text1);
        text2 = findViewById(R.id.text2);
        text3 = findViewById(R.id.text3);
        text4 = findViewById(R.id.text4);
        text5 = findViewById(R.id.text5);
        text6 = findViewById(R.id.text6);
        text7 = findViewById(R.id.text7);
        text8 = findViewById(R.id.text8);
        text9 = findViewById(R.id.text9);
        text10 = findViewById(R.id.text10);
    }

    /**
     * 设置点击事件
     */
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text6.setOnClickListener(this);
        text7.setOnClickListener(this);
        text8.setOnClickListener(this);
        text9.setOnClickListener(this);
        text10.setOnClickListener(this);
        // One list dialog is shared by all ten fields; clickType, set just before it is shown,
        // tells this callback which field the choice belongs to.
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String namename, String id) {
                // The custom entry does not touch any field here; the popup's send button writes
                // the typed number later, using the same clickType.
                if (id.equals("自定义天数")) {
                    popShow(view);
                    Utils.toggleInput(Activity_Setting_StoreDays.this);
                } else {
                    // Each branch checks the new value against the other field of its pair before
                    // writing. Min fields must not exceed their max, and max fields must not fall
                    // below their min. A rejected choice shows a dialog and leaves the field
                    // unchanged.
                    if (clickType == 1) {
                        // The numeric comparison is skipped when either side contains "自定义", so
                        // only two plain numbers are compared.
                        if (!id.contains("自定义") && !text2.getText().toString().trim().contains("自定义")) {
                            // Example: with text2 showing "15", choosing "30" for the minimum
                            // gives 30 > 15 and is rejected, while choosing "7" is written. Equal
                            // values pass.
                            if (Integer.valueOf(id) > Integer.valueOf(text2.getText().toString().trim())) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "成品最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text1.setText(id);
                    } else if (clickType == 2) {
                        if (!text1.getText().toString().trim().contains("自定义") && !id.contains("自定义")) {
                            // Mirror of the minimum check: the existing minimum in text1 is
                            // compared against the new maximum. For example, text1 "60" with a
                            // chosen "45" is refused.
                            if (Integer.valueOf(text1.getText().toString().trim()) > Integer.valueOf(id)) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "成品最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text2.setText(id);
                    } else if (clickType == 3) {
                        if (!id.contains("自定义") && !text4.getText().toString().trim().contains("自定义")) {
                            if (Integer.valueOf(id) > Integer.valueOf(text4.getText().toString().trim())) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "半成品最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text3.setText(id);
                    } else if (clickType == 4) {
                        if (!text3.getText().toString().trim().contains("自定义") && !id.contains("自定义")) {
                            if (Integer.valueOf(text3.getText().toString().trim()) > Integer.valueOf(id)) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "半成品最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text4.setText(id);
                    } else if (clickType == 5) {
                        if (!id.contains("自定义") && !text6.getText().toString().trim().contains("自定义")) {
                            if (Integer.valueOf(id) > Integer.valueOf(text6.getText().toString().trim())) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "原料最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text5.setText(id);
                    } else if (clickType == 6) {
                        if (!text5.getText().toString().trim().contains("自定义") && !id.contains("自定义")) {
                            if (Integer.valueOf(text5.getText().toString().trim()) > Integer.valueOf(id)) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "原料最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text6.setText(id);
                    } else if (clickType == 7) {
                        if (!id.contains("自定义") && !text8.getText().toString().trim().contains("自定义")) {
                            if (Integer.valueOf(id) > Integer.valueOf(text8.getText().toString().trim())) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "辅料最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text7.setText(id);
                    } else if (clickType == 8) {
                        if (!text7.getText().toString().trim().contains("自定义") && !id.contains("自定义")) {
                            if (Integer.valueOf(text7.getText().toString().trim()) > Integer.valueOf(id)) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "辅料最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text8.setText(id);
                    } else if (clickType == 9) {
                        if (!id.contains("自定义") && !text10.getText().toString().trim().contains("自定义")) {
                            if (Integer.valueOf(id) > Integer.valueOf(text10.getText().toString().trim())) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "包材最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text9.setText(id);
                    } else if (clickType == 10) {
                        if (!text9.getText().toString().trim().contains("自定义") && !id.contains("自定义")) {
                            if (Integer.valueOf(text9.getText().toString().trim()) > Integer.valueOf(id)) {
                                DialogFactory.showDialog(Activity_Setting_StoreDays.this, "包材最低库存天数不得大于最高库存天数");
                                return;
                            }
                        }
                        text10.setText(id);
                    }
                }
            }
        });
    }

    /**
     * 数据加载
     */
    @Override
    protected void initDate() {
        receiveValue();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        popupInit();//自定义输入框
        // popupInit has to run before any list choice can call popShow, and getTianHttp needs
        // handlerHolder, which is created just above.
        getTianHttp();
    }

    /**
     * 接收数据
     */
    private void receiveValue() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();
    }

    /**
     * 获取库存预警天数
     */
    private void getTianHttp() {
        // The loading dialog is stored in the inherited dialog field; handlerMessage dismisses it
        // on the next reply it accepts.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // Only the company id is sent; the reply carries all kinds at once.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_Kucuntian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * 网络请求回调
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            // Any state other than "false" is treated as success.
            String state = obj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, obj.getString("msg"));
            } else {
                // The data value is read as a string and parsed again as a JSON array of objects
                // with ftype, mindays and maxdays.
                JSONArray array = new JSONArray(obj.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject ob = array.getJSONObject(i);
                    // Each entry is routed to its pair of fields by ftype. Unknown ftype values
                    // are skipped, and kinds missing from the reply keep their current text.
                    if (ob.getString("ftype").equals("0")) {
                        text1.setText(ob.getString("mindays"));
                        text2.setText(ob.getString("maxdays"));
                    } else if (ob.getString("ftype").equals("4")) {
                        text3.setText(ob.getString("mindays"));
                        text4.setText(ob.getString("maxdays"));
                    } else if (ob.getString("ftype").equals("1")) {
                        text5.setText(ob.getString("mindays"));
                        text6.setText(ob.getString("maxdays"));
                    } else if (ob.getString("ftype").equals("2")) {
                        text7.setText(ob.getString("mindays"));
                        text8.setText(ob.getString("maxdays"));
                    } else if (ob.getString("ftype").equals("3")) {
                        text9.setText(ob.getString("mindays"));
                        text10.setText(ob.getString("maxdays"));
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 自定义天数输入框
     */
    private void popupInit() {
        // The popup view is built once and reused; popShow only shows it again and clears the
        // input.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.dialog_review_outside_editname, null);
        btnSendReply = popupWindow_view.findViewById(R.id.btn_send);
        btnSendDefault = popupWindow_view.findViewById(R.id.btn_default);
        editCount = popupWindow_view.findViewById(R.id.editChukuCount);
        // Numeric keyboard only, so the typed text is made of digits.
        editCount.setInputType(InputType.TYPE_CLASS_NUMBER);
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Focusable, together with INPUT_METHOD_NEEDED and ADJUST_RESIZE, lets the soft keyboard
        // open for the popup's edit field and keeps the popup visible above it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        // Swaps the two buttons by input length: with no text only the default button shows, and
        // once a digit is typed only the send button shows.
        editCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    btnSendReply.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                } else {
                    btnSendReply.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and keeps the popup open.
                if (Utils.isEmpty(editCount.getText().toString().trim())) {
                    DialogFactory.showToastLong(Activity_Setting_StoreDays.this, "请填写天数");
                    return;
                } else {
                    // The typed value is written to the field chosen by clickType without the
                    // min/max pair check done for presets; the save handler checks the pairs again
                    // before sending.
                    if (clickType == 1) {
                        text1.setText(editCount.getText().toString().trim());
                    } else if (clickType == 2) {
                        text2.setText(editCount.getText().toString().trim());
                    } else if (clickType == 3) {
                        text3.setText(editCount.getText().toString().trim());
                    } else if (clickType == 4) {
                        text4.setText(editCount.getText().toString().trim());
                    } else if (clickType == 5) {
                        text5.setText(editCount.getText().toString().trim());
                    } else if (clickType == 6) {
                        text6.setText(editCount.getText().toString().trim());
                    } else if (clickType == 7) {
                        text7.setText(editCount.getText().toString().trim());
                    } else if (clickType == 8) {
                        text8.setText(editCount.getText().toString().trim());
                    } else if (clickType == 9) {
                        text9.setText(editCount.getText().toString().trim());
                    } else if (clickType == 10) {
                        text10.setText(editCount.getText().toString().trim());
                    }
                    Utils.hideInput(Activity_Setting_StoreDays.this, v);
                    // The popup only closes after a non-empty value has been written.
                    popupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 显示PopupWindow
     */
    private void popShow(View parent) {
        // The popup is anchored to the bottom of the activity layout.
        popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
        editCount.requestFocus();
        // Clearing after showing fires the TextWatcher with length 0, so each opening starts with
        // the default button visible and the send button hidden.
        editCount.setText("");
    }

    /**
     * 哪个点击
     */
    private void clickTpye(int click) {
        clickType = click;
        // Clearing first stops the presets from piling up across repeated taps.
        listSelect.clear();
        for (int i = 0; i < daysArray.length; i++) {
            entity_Sign = new Entity_Sign();
            entity_Sign.setName(daysArray[i]);
            listSelect.add(entity_Sign);
        }
        // The list is passed in fresh on every tap; the selection comes back through the itemClick
        // callback set in setListener.
        dialog_List.dialogInit(listSelect);
    }

    /**
     * 监听
     */
    @Override
    public void onClick(View v) {
        // Each field tap only records its index and opens the list; values change later in the
        // dialog callbacks.
        if (v == back) { //返回
            Utils.hideInput(this, v);
            finish();
        } else if (v == text1) {
            clickTpye(1);
        } else if (v == text2) {
            clickTpye(2);
        } else if (v == text3) {
            clickTpye(3);
        } else if (v == text4) {
            clickTpye(4);
        } else if (v == text5) {
            clickTpye(5);
        } else if (v == text6) {
            clickTpye(6);
        } else if (v == text7) {
            clickTpye(7);
        } else if (v == text8) {
            clickTpye(8);
        } else if (v == text9) {
            clickTpye(9);
        } else if (v == text10) {
            clickTpye(10);
        } else if (v == save) {//保存
            // All five pairs are checked in order, and the first pair whose minimum exceeds its
            // maximum stops the save with a message naming that kind. Pairs containing "自定义" are
            // not compared.
            if (!text1.getText().toString().trim().contains("自定义") && !text2.getText().toString().trim().contains("自定义")) {
                if (Integer.valueOf(text1.getText().toString().trim()) > Integer.valueOf(text2.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Setting_StoreDays.this, "成品最低库存天数不得大于最高库存天数");
                    return;
                }
            }
            if (!text3.getText().toString().trim().contains("自定义") && !text4.getText().toString().trim().contains("自定义")) {
                if (Integer.valueOf(text3.getText().toString().trim()) > Integer.valueOf(text4.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Setting_StoreDays.this, "半成品最低库存天数不得大于最高库存天数");
                    return;
                }
            }
            if (!text5.getText().toString().trim().contains("自定义") && !text6.getText().toString().trim().contains("自定义")) {
                if (Integer.valueOf(text5.getText().toString().trim()) > Integer.valueOf(text6.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Setting_StoreDays.this, "原料最低库存天数不得大于最高库存天数");
                    return;
                }
            }
            if (!text7.getText().toString().trim().contains("自定义") && !text8.getText().toString().trim().contains("自定义")) {
                if (Integer.valueOf(text7.getText().toString().trim()) > Integer.valueOf(text8.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Setting_StoreDays.this, "辅料最低库存天数不得大于最高库存天数");
                    return;
                }
            }
            if (!text9.getText().toString().trim().contains("自定义") && !text10.getText().toString().trim().contains("自定义")) {
                if (Integer.valueOf(text9.getText().toString().trim()) > Integer.valueOf(text10.getText().toString().trim())) {
                    DialogFactory.showDialog(Activity_Setting_StoreDays.this, "包材最低库存天数不得大于最高库存天数");
                    return;
                }
            }
            Utils.hideInput(this, v);
            // The requests start only after the user confirms; cancel does nothing, and the fields
            // keep their values.
            Dialog_Center dialog_Center = new Dialog_Center(this, "确定保存吗？");
            dialog_Center.dialog();
            dialog_Center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Reset before sending so successes from an earlier round are not counted.
                    saveCount = 0;
                    dialog = DialogFactory.loadDialogBlack(Activity_Setting_StoreDays.this, getString(R.string.isSaveing));
                    // Five requests start one after another without waiting. Replies can arrive in
                    // any order, and saveBackInfo only counts them.
                    saveHttp("0");
                    saveHttp("1");
                    saveHttp("2");
                    saveHttp("3");
                    saveHttp("4");
                }

                @Override
                public void cancel() {
                }
            });
        }
    }

    /**
     * 保存库存预警天数
     */
    private void saveHttp(String ftypeid) {
        // A new helper and params object is created per kind, so each request carries only its own
        // ftype values.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The ftype string picks which pair of fields is sent, using the same mapping as
        // httpBackInfo.
        params.addQueryStringParameter("ftype", ftypeid);
        if (ftypeid.equals("0")) {
            params.addQueryStringParameter("mindays", text1.getText().toString().trim());
            params.addQueryStringParameter("maxdays", text2.getText().toString().trim());
        } else if (ftypeid.equals("4")) {
            params.addQueryStringParameter("mindays", text3.getText().toString().trim());
            params.addQueryStringParameter("maxdays", text4.getText().toString().trim());
        } else if (ftypeid.equals("1")) {
            params.addQueryStringParameter("mindays", text5.getText().toString().trim());
            params.addQueryStringParameter("maxdays", text6.getText().toString().trim());
        } else if (ftypeid.equals("2")) {
            params.addQueryStringParameter("mindays", text7.getText().toString().trim());
            params.addQueryStringParameter("maxdays", text8.getText().toString().trim());
        } else if (ftypeid.equals("3")) {
            params.addQueryStringParameter("mindays", text9.getText().toString().trim());
            params.addQueryStringParameter("maxdays", text10.getText().toString().trim());
        }
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=update_kucuntian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",
                params);
    }

    /**
     * 保存网络请求回调
     */
    private void saveBackInfo(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            String state = obj.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, obj.getString("msg"));
            } else {
                // Only successful replies are counted. A failed reply shows its message instead,
                // for example four successes and one failure leave saveCount at 4 and the screen
                // stays open.
                saveCount++;
                // Five matches the five saveHttp calls made in the confirm handler.
                if (saveCount == 5) {
                    DialogFactory.dialogDismiss(Activity_Setting_StoreDays.this, dialog);
                    DialogFactory.showToast(Activity_Setting_StoreDays.this, "保存成功");
                    finish();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops every queued message and callback on the handler, not just one kind.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Replies that are already in flight are now ignored by handlerMessage.
        ispay = false;
        // Only the helper in xhu, the last one created, is finished here.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message message) {
        // Nothing is processed once onDestroy has run.
        if (ispay) {
            // Every accepted reply dismisses the loading dialog, so during a save round it closes
            // at the first of the five replies.
            DialogFactory.dialogDismiss(Activity_Setting_StoreDays.this, dialog);
            // 200 carries a save reply and 202 the loaded settings. 404 shows the network message,
            // and other codes are ignored.
            switch (message.what) {
                case 200:
                    saveBackInfo(message.obj.toString());
                    break;
                case 202:
                    httpBackInfo(message.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }
}
