/*
 * Lets the user adjust the balance of one account entry and send the adjustment to the server.
 * Intent extras pick the account kind; that kind sets the numeric type code sent with every
 * request. It also starts two requests: one for the current balance and any pending adjustment,
 * and one for the adjustment history. Replies come back through handlerHolder into handlerMessage,
 * which picks a parser by message code. The before-balance in qianmoney is shared by two text
 * watchers that keep the after-balance field and the adjustment-amount field in step. Saving sends
 * the signed difference, and can resend with the overwrite flag when the server reports an
 * adjustment still under review.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Activity_TiaoZhengMingXi;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账目调整
 */
public class Activity_Order_Changeinorout extends BaseActivity implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName;
    private TextView save;
    /**
     * Replaced with a fresh instance by each request method, so it only ever holds the parameters
     * of the most recent request.
     */
    private RequestParams params;
    /**
     * Also replaced by each request method, so onDestroy can only finish the XutilsHttpUtil
     * created last.
     */
    private XutilsHttpUtil xhu = null;
    private ListViewForScrollView listview;

    private TextView money_deal_text, money_leave_text, money_leave_after_text;
    private TextView money_leave;
    /**
     * Balance before adjustment, kept as a string. It is first set from the "yuanmoney" extra and
     * then overwritten by backDataInfo. Every add, subtract and comparison in the watchers and the
     * chooser uses it. It must hold a number that Double.parseDouble accepts before the
     * after-balance field is edited.
     */
    private String qianmoney;
    /**
     * Balance after adjustment. Typing here recomputes the amount and the direction label through
     * afterTextWatcher, and its trimmed text is sent as "balance" on save.
     */
    private EditText money_leave_after;
    private EditText remark;
    private LinearLayout layout6;
    /**
     * Adjustment amount, always entered or written without a sign. Whether it adds or subtracts is
     * held only in the label text, so the two together define the change.
     */
    private TextView editShouFuKuanMoney;
    /**
     * Entry id, sent as "tyid" with every request and passed to the history screen.
     */
    private String id = "";
    /**
     * Account kind from the extras. Each branch in this class compares it against the same seven
     * literals, and an unmatched value sends no type code.
     */
    private String type = "";
    private TextView text7, text8, text9, text10;
    private Boolean isHaveYinHangYuE = true;
    private Boolean isHaveAttach = true;
    /**
     * Full history list parsed from the server. Only its first three items are copied into list.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    /**
     * Rows shown in the history list. It is cleared before each parse, so a repeated reply
     * replaces the rows rather than appending to them.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    private TextView titletype, titletype2;
    /**
     * Numeric type code derived from type in getIntentData. It is used by the history request and
     * the history screen, while getDataHttp and saveReceive repeat the same mapping inline.
     */
    private String ftype;
    private String name;
    /**
     * Direction label whose text is either "增加金额" or "减少金额". Both watchers and the chooser branch
     * on this exact text, so any other text stops the after-balance from being recomputed. Tapping
     * it opens the chooser.
     */
    private TextView text;
    private TextView util1, util2, util3;
    /**
     * Chooser that offers the two entries of moreArray. It is built once in setListener and
     * refilled on each tap.
     */
    private Dialog_List dialog_list;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Reused as scratch while building listSelect, one new instance per option.
     */
    private Entity_Sign entity_sign;

    @Override
    protected void setConvertView(Bundle bundle) {
        // Inflates the layout into the view field inherited from the base activity.
        view = inflater.inflate(R.layout.activity_order_changeinorout, null);
    }

    /**
     * Binds every widget the activity uses. The footer's layout6 is not bound here because it only
     * exists once httpBackInfo adds the footer.
     */
    private void findViewByIdOne() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);

        money_deal_text = (TextView) findViewById(R.id.money_deal_text);
        money_leave_text = (TextView) findViewById(R.id.money_leave_text);
        money_leave_after_text = (TextView) findViewById(R.id.money_leave_after_text);

        money_leave = (TextView) findViewById(R.id.money_leave);
        text = (TextView) findViewById(R.id.text);
        util1 = (TextView) findViewById(R.id.util1);
        util2 = (TextView) findViewById(R.id.util2);
        util3 = (TextView) findViewById(R.id.util3);

        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);
        titletype = (TextView) findViewById(R.id.type);
        titletype2 = (TextView) findViewById(R.id.titletype);
        money_leave_after = (EditText) findViewById(R.id.money_leave_after);
        remark = (EditText) findViewById(R.id.remark);
        editShouFuKuanMoney = (TextView) findViewById(R.id.edit_account);
        // layout holds the pending-adjustment details (text7 to text10), and layout4 is shown or
        // hidden depending on whether an amount is present.
        layout = (LinearLayout) findViewById(R.id.layout);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        util1.setVisibility(View.VISIBLE);
        util2.setVisibility(View.VISIBLE);
        util3.setVisibility(View.VISIBLE);

        listview = (ListViewForScrollView) findViewById(R.id.listView);

    }

    @Override
    protected void findViewById() {
        findViewByIdOne();

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text.setOnClickListener(this);
        // Only digits and a dot can be typed, so a minus sign in this field can only come from
        // setText.
        money_leave_after.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(money_leave_after, 2);
        // The two watchers form a pair. Each one detaches the other in onTextChanged and
        // reattaches it at the end of afterTextChanged, so one edit updates the other field once
        // instead of bouncing between them.
        money_leave_after.addTextChangedListener(afterTextWatcher);
        editShouFuKuanMoney.addTextChangedListener(changeWatcher);
        //金额增减选择框
        dialog_list = new Dialog_List(this);
        // On a choice, the label is set first so the branches below read the new direction. If an
        // amount is present, the after-balance is recomputed from qianmoney. Because
        // afterTextWatcher is attached at that moment, that setText also runs afterTextWatcher,
        // which re-derives the label and amount from the new balance.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String position, String name) {
                text.setText(name);
                if (!Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                    if (text.getText().toString().equals("增加金额")) {
                        money_leave_after.setText(Utils.add(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
                    } else if (text.getText().toString().equals("减少金额")) {
                        money_leave_after.setText(Utils.sub(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
                    }
                }
                //改变字体颜色
                if (type.equals("ziti")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                } else if (type.equals("caigou")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                } else if (type.equals("daishou")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                } else if (type.equals("xiaojinku")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                } else if (type.equals("yunfeiyuejie")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                } else if (type.equals("xianfu")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                } else if (type.equals("jiekuan")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }
        });
    }

    /**
     * The two choices for the direction label. Their text must match the literals compared
     * throughout the class.
     */
    private String[] moreArray = {"增加金额", "减少金额"};
    private double leavemoney;
    private LinearLayout layout, layout4;

    @Override
    protected void initDate() {
        // The handler holder must exist before getIntentData, because the requests started there
        // deliver their replies through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntentData();
        Utils.setPricePoint(money_leave_after);
    }

    private Entity_Work.Entity_TiaoZhang tzdshdetail;

    /**
     * Reads the extras and fills the header. For a known type it sets ftype and starts both
     * requests. With no extras, type stays "" and no request is sent. When extras are present, a
     * "type" extra is required, because type.equals is called on it directly.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            qianmoney = bundle.getString("yuanmoney");
            id = bundle.getString("id");
            type = bundle.getString("type");
            name = bundle.getString("name");
            tzdshdetail = (Entity_Work.Entity_TiaoZhang) bundle.getSerializable("tzdshdetail");
            money_leave.setText(qianmoney);
            // Type to code mapping: ziti 1, caigou 0, daishou 2, xiaojinku 3, xianfu 6,
            // yunfeiyuejie 7, jiekuan 8. getDataHttp and saveReceive send the same codes.
            if (type.equals("ziti")) {
                titletype2.setText("自提应收款:");
                ftype = "1";
                getDataHttp();
                getSortListHttp();


            } else if (type.equals("caigou")) {
                titletype2.setText("采购应付款:");
                ftype = "0";
                getDataHttp();
                getSortListHttp();


            } else if (type.equals("daishou")) {
                titletype2.setText("代收应收款:");
                ftype = "2";
                getDataHttp();
                getSortListHttp();


            } else if (type.equals("xiaojinku")) {
                titletype2.setText("小金库:");
                ftype = "3";
                getDataHttp();
                getSortListHttp();


            } else if (type.equals("yunfeiyuejie")) {
                ftype = "7";
                titletype2.setText("物流:");
                getDataHttp();
                getSortListHttp();

            } else if (type.equals("xianfu")) {
                ftype = "6";
                titletype2.setText("发货管理:");
                getDataHttp();
                getSortListHttp();

            } else if (type.equals("jiekuan")) {
                ftype = "8";
                titletype2.setText("借款人:");
                getDataHttp();
                getSortListHttp();

            }
            titletype.setText(name);
            // A detail object passed in the extras shows the pending-adjustment block right away.
            // backDataInfo may later refill it, or hide it when the server reports no pending
            // adjustment.
            if (tzdshdetail != null) {
                layout.setVisibility(View.VISIBLE);
                text7.setText("操作人:" + tzdshdetail.getUsername());
                text8.setText(tzdshdetail.getCreatedate());
                text9.setText("调整金额:" + tzdshdetail.getMoney() + "元");
                text10.setText("调整后余额:" + tzdshdetail.getBalance() + "元");
            }
        }
        // The titles are set after the extras branch, so they appear whether or not extras were
        // present.
        titleName.setText("账目调整");
        money_deal_text.setText("调整金额");
        money_leave_text.setText("调整前账面余额");
        money_leave_after_text.setText("调整后账面余额");

    }


    @Override
    public void onClick(View v) {
        // Handles four targets: back closes, the history footer opens the full list, the label
        // opens the direction chooser, and save validates and confirms.
        if (v == back) {
            finish();
        } else if (v == layout6) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_TiaoZhengMingXi.class);
            intent.putExtra("src", ftype);
            intent.putExtra("id", id);
            intent.putExtra("name", name);

            startActivity(intent);
        } else if (v == text) {


            // Rebuilt on every tap so the list never accumulates duplicate options.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_list.dialogInit(listSelect);

        } else if (v == save) {
            // Three checks run in order, each stopping at the first failure: the amount is
            // non-empty, the amount is not zero (for example "0.00" parses to 0 and is rejected),
            // and the memo is non-empty.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请输入调整金额");
                return;
            }
            if (Double.parseDouble(editShouFuKuanMoney.getText().toString().trim()) == 0) {
                DialogFactory.showDialog(this, "调整金额不能为0");
                return;
            }
            if (Utils.isEmpty(remark.getText().toString().trim())) {
                DialogFactory.showDialog(this, "请输入调整摘要");
                return;
            }
            // Saving only starts after confirmation, and always starts as a non-overwriting save
            // with fugai set to "0".
            Dialog_Center center = new Dialog_Center(this, "确定要保存吗？");
            center.dialog();
            center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    fugai = "0";
                    saveReceive(fugai);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    /**
     * Requests the current balance and any pending adjustment for this entry, showing a loading
     * dialog that handlerMessage dismisses when any message arrives. Its reply is parsed by
     * backDataInfo, which handlerMessage reaches on code 200.
     */
    private void getDataHttp() {
        dialog = DialogFactory.loadDialogBlack(Activity_Order_Changeinorout.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Order_Changeinorout.this));
        params.addQueryStringParameter("tyid", id);
        if (type.equals("ziti")) {
            params.addQueryStringParameter("type", "1");
        } else if (type.equals("caigou")) {
            params.addQueryStringParameter("type", "0");
        } else if (type.equals("daishou")) {
            params.addQueryStringParameter("type", "2");
        } else if (type.equals("xiaojinku")) {
            params.addQueryStringParameter("type", "3");
        } else if (type.equals("xianfu")) {
            params.addQueryStringParameter("type", "6");
        } else if (type.equals("yunfeiyuejie")) {
            params.addQueryStringParameter("type", "7");
        } else if (type.equals("jiekuan")) {
            params.addQueryStringParameter("type", "8");
        }
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_TiaozhangInfo_dpz&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Requests the adjustment history using ftype rather than re-mapping type. No loading dialog
     * is shown here. Its reply is parsed by httpBackInfo, which handlerMessage reaches on code
     * 205.
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Order_Changeinorout.this));
        params.addQueryStringParameter("tyid", id);
        params.addQueryStringParameter("type", ftype);
        params.addQueryStringParameter("maxid", "1");
        params.addQueryStringParameter("fcount", "4");
        xhu.xutilsHttp_5("account=YOUR_ACCOUNT&act=Find_Tiaozhanglog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Parses the history reply. A state of "false" only shows the server message. Otherwise the
     * "data" array is parsed with Gson into listTemp, at most three rows are copied, and a new
     * adapter is set. A JSON error is only printed and leaves the list unchanged.
     */
    private void httpBackInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                list.clear();

                Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                listTemp = (ArrayList<Entity_Cashier.Entity_TiChengChaJia>) new Gson().fromJson(
                        jsonObject.getString("data"),
                        type);
                // 只显示前三条，其余通过底部入口查看
                if (listTemp.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        list.add(listTemp.get(i));
                    }
                    listViewBottomInit();
                } else {
                    list.addAll(listTemp);
                }

                Adapter_Cashier_YingShou_Client adapter = new Adapter_Cashier_YingShou_Client(this, list);
                listview.setAdapter(adapter);

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Adds a footer whose layout6 is the only way to reach the full history screen. Each call adds
     * another footer, so it relies on httpBackInfo running once per screen.
     */
    private void listViewBottomInit() {
        View view = View.inflate(this, R.layout.layout_morerizhi_bottom, null);
        layout6 = (LinearLayout) view.findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
        listview.addFooterView(view);
    }

    /**
     * Parses the balance reply. In both branches qianmoney and the shown before-balance are
     * replaced by the server's "money". When "istzdpz" is "1", the pending-adjustment block is
     * filled from "data.detail" and shown; otherwise it is hidden.
     */
    private void backDataInfo(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                if (jsonObject1.getString("istzdpz").equals("1")) {
                    layout.setVisibility(View.VISIBLE);
                    // The double is turned into a string before Utils.changKeXue. Any calculation
                    // made before this reply used the extras value.
                    qianmoney = Utils.changKeXue(jsonObject1.getDouble("money") + "");

                    money_leave.setText(Utils.changKeXue(jsonObject1.getString("money")));
                    JSONObject jsonObject2 = jsonObject1.getJSONObject("detail");
                    text7.setText("操作人:" + jsonObject2.getString("username"));
                    text8.setText(jsonObject2.getString("createdate"));
                    text9.setText("调整金额:" + jsonObject2.getString("money") + "元");
                    text10.setText("调整后余额:" + jsonObject2.getString("balance") + "元");


                } else {
                    qianmoney = Utils.changKeXue(jsonObject1.getDouble("money") + "");
                    money_leave.setText(Utils.changKeXue(jsonObject1.getString("money")));
                    layout.setVisibility(View.GONE);
                }


            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    // 保存
    private void saveReceive(String ft) {
        // Sends the adjustment with the given overwrite flag, "0" for a first save and "1" after
        // the user chooses to overwrite. The amount is recomputed here rather than read from the
        // amount field.
        dialog = DialogFactory.loadDialogBlack(Activity_Order_Changeinorout.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Order_Changeinorout.this));
        params.addQueryStringParameter("tyid", id);
        // Signed difference, after minus before. For example, before 100 and after 80 sends
        // Utils.sub("80","100"), so a decrease travels as a negative number even though the amount
        // field shows no sign.
        params.addQueryStringParameter("money", Utils.sub(money_leave_after.getText().toString().trim(), qianmoney));
        params.addQueryStringParameter("balance", money_leave_after.getText().toString().trim());
        // Unlike the other fields, the memo is sent untrimmed.
        params.addQueryStringParameter("memo", remark.getText().toString());
        params.addQueryStringParameter("fugai", ft);
        if (type.equals("ziti")) {
            params.addQueryStringParameter("type", "1");
        } else if (type.equals("caigou")) {
            params.addQueryStringParameter("type", "0");
        } else if (type.equals("daishou")) {
            params.addQueryStringParameter("type", "2");
        } else if (type.equals("xiaojinku")) {
            params.addQueryStringParameter("type", "3");
        } else if (type.equals("yunfeiyuejie")) {
            params.addQueryStringParameter("type", "7");
        } else if (type.equals("jiekuan")) {
            params.addQueryStringParameter("type", "8");
        } else if (type.equals("xianfu")) {
            params.addQueryStringParameter("type", "6");
        }
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Save_Moneydzd_Check&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * Parses the save reply. A failure whose message contains "正在审核" offers to resend with fugai
     * "1", and any other failure only shows a toast. On success, the result is set and the screen
     * closes.
     */
    private void operateSaveReceiveData(String value) {
        try {
            JSONObject jsonObject = new JSONObject(value);
            if (jsonObject.getString("state").equals("false")) {
                // The overwrite path is chosen by matching text in the server message, not by a
                // code, so a change in that wording makes it fall back to the plain toast.
                if (jsonObject.getString("msg").contains("正在审核")) {
                    Dialog_TiaoCenter center = new Dialog_TiaoCenter(this, jsonObject.getString("msg"));
                    center.setCancelstr("取消");
                    center.setOkstr("覆盖保存");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            fugai = "1";
                            saveReceive(fugai);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showToast(this, jsonObject.getString("msg"));
                }

            } else {
                // Only a first save returns the new balance to the caller, with result code 1 and
                // extra "money". After an overwrite save, no result is set here.
                if (fugai.equals("0")) {
                    Intent i = new Intent();
                    i.putExtra("money", money_leave_after.getText().toString().trim());
                    setResult(1, i);
                }

                // For yunfeiyuejie, this second setResult replaces the first, so the caller gets
                // code 1 with no "money" extra.
                if (type.equals("yunfeiyuejie")) {
                    Intent i = new Intent();
                    setResult(1, i);
                }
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
     * Routes HTTP replies to handlerMessage. It is created in initDate and cleared in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    // 接收消息
    @Override
    public void handlerMessage(Message message) {
        // After onDestroy, ispay is false, so late replies are dropped instead of touching views
        // of a finished screen.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            save.setClickable(true);
            // Message codes: 200 is the balance reply, 203 the save reply, 205 the history reply,
            // and 404 a network failure. Any other code only dismisses the dialog.
            switch (message.what) {
                case 200:
                    backDataInfo(message.obj.toString());
                    break;
                case 404:
                    // 网络不给力
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    operateSaveReceiveData(message.obj.toString());
                    break;
                case 205:
                    httpBackInfo(message.obj.toString());
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Overwrite flag for the save request. It stays a field because operateSaveReceiveData reads
     * it after the reply to decide whether to return the new balance.
     */
    private String fugai = "0";// 0:不覆盖 1：覆盖

    /**
     * Stays true for the whole life of the screen and is cleared in onDestroy to gate
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    public void onDestroy() {
        // Cleanup order: pending messages are removed, the flag is cleared so anything still
        // delivered is ignored, then the last HTTP helper is finished.
        super.onDestroy();

        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    /**
     * Runs when the after-balance changes. It derives the direction and the unsigned amount from
     * the difference with qianmoney, and recolours the label by kind.
     */
    private TextWatcher afterTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        // Detaching changeWatcher here keeps the amount update in afterTextChanged from writing
        // back into this field. Every exit of afterTextChanged reattaches it.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 暂停联动，避免两个输入框互相触发
            editShouFuKuanMoney.removeTextChangedListener(changeWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // A minus sign can only arrive through setText, for example from the chooser
            // subtracting past zero. In that case nothing is recomputed and only the paired
            // watcher is restored.
            if (money_leave_after.getText().toString().contains("-")) {
                editShouFuKuanMoney.addTextChangedListener(changeWatcher);
                return;
            }
            // When the field is empty, the amount and label are left as they were.
            if (Utils.isEmpty(money_leave_after.getText().toString().trim())) {
            } else {
                layout4.setVisibility(View.VISIBLE);
                //计算差值----键盘输入调整后结果
                if (Double.parseDouble(qianmoney) > Double.parseDouble(money_leave_after.getText().toString().trim())) {
                    text.setText("减少金额");
                    editShouFuKuanMoney.setText(Utils.sub(qianmoney, money_leave_after.getText().toString().trim()));
                } else {
                    text.setText("增加金额");
                    editShouFuKuanMoney.setText(Utils.sub(money_leave_after.getText().toString().trim(), qianmoney));
                }

                //改变字体颜色
                if (type.equals("ziti")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                } else if (type.equals("caigou")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                } else if (type.equals("daishou")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                } else if (type.equals("xiaojinku")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                } else if (type.equals("yunfeiyuejie")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                } else if (type.equals("xianfu")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    }
                } else if (type.equals("jiekuan")) {
                    if (text.getText().toString().equals("增加金额")) {
                        text.setTextColor(getResources().getColor(R.color.grey_text));
                    } else if (text.getText().toString().equals("减少金额")) {
                        text.setTextColor(getResources().getColor(R.color.red));
                    }
                }
            }
            // Restores the pairing detached in onTextChanged, which must happen on every path.
            editShouFuKuanMoney.addTextChangedListener(changeWatcher);
        }

    };

    /**
     * Runs when the adjustment amount changes. It shows or hides layout4 and rewrites the
     * after-balance from qianmoney plus or minus the amount, depending on the label.
     */
    private TextWatcher changeWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 暂停联动，避免两个输入框互相触发
            money_leave_after.removeTextChangedListener(afterTextWatcher);
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Clearing the amount hides layout4 but leaves the after-balance showing its last
            // value.
            if (Utils.isEmpty(editShouFuKuanMoney.getText().toString().trim())) {
                layout4.setVisibility(View.GONE);
            } else {
                // layout4 being hidden marks a fresh amount entry. The label is then reset to the
                // default direction for the kind, which is the direction that the colour table
                // shows in grey, so the grey colour set here matches.
                if (layout4.getVisibility() == View.GONE) {

                    layout4.setVisibility(View.VISIBLE);
                    text.setTextColor(getResources().getColor(R.color.grey_text));
                    if (type.equals("ziti")) {
                        text.setText("增加金额");
                    } else if (type.equals("caigou")) {
                        text.setText("减少金额");
                    } else if (type.equals("daishou")) {
                        text.setText("增加金额");
                    } else if (type.equals("xiaojinku")) {
                        text.setText("增加金额");
                    } else if (type.equals("yunfeiyuejie")) {
                        text.setText("减少金额");
                    } else if (type.equals("xianfu")) {
                        text.setText("减少金额");
                    } else if (type.equals("jiekuan")) {
                        text.setText("增加金额");
                    }
                }
                // For example, qianmoney 100 with amount 30 writes Utils.add("100","30") when
                // increasing and Utils.sub("100","30") when decreasing.
                if (text.getText().toString().equals("增加金额")) {
                    money_leave_after.setText(Utils.add(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
                } else if (text.getText().toString().equals("减少金额")) {
                    money_leave_after.setText(Utils.sub(qianmoney, editShouFuKuanMoney.getText().toString().trim()));
                }

            }

            // Reattached last, so the setText above never runs afterTextWatcher and the label
            // chosen here is kept.
            money_leave_after.addTextChangedListener(afterTextWatcher);
        }

    };

    /**
     * Builds history rows over the list it is given, showing only the date, a change sentence and
     * an approval line, and hiding the other text views of the shared row layout.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();// 数据源

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the views cached in its tag, so each visibility set below must
            // be set in every branch to avoid showing a previous row's state.
            ViewHolder holds = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_bank_flowing, null);

                holds = new ViewHolder();
                holds.text1 = (TextView) convertView.findViewById(R.id.text1);
                holds.text2 = (TextView) convertView.findViewById(R.id.text2);
                holds.text3 = (TextView) convertView.findViewById(R.id.text3);
                holds.text4 = (TextView) convertView.findViewById(R.id.text4);
                holds.text5 = (TextView) convertView.findViewById(R.id.text5);
                holds.text6 = (TextView) convertView.findViewById(R.id.text6);
                holds.text7 = (TextView) convertView.findViewById(R.id.text7);
                holds.text8 = (TextView) convertView.findViewById(R.id.text8);
                holds.text9 = (TextView) convertView.findViewById(R.id.text9);
                holds.text10 = (TextView) convertView.findViewById(R.id.text10);

                holds.text13 = (TextView) convertView.findViewById(R.id.text13);
                holds.text14 = (TextView) convertView.findViewById(R.id.text14);
                holds.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);


                convertView.setTag(holds);
            } else {
                holds = (ViewHolder) convertView.getTag();
            }
            holds.text1.setText(list.get(position).getCreatedate());
            // The earlier balance is rebuilt as balance minus money. For example, balance 80 with
            // money "-20" shows Utils.sub("80","-20") as the old value, and shows the decrease as
            // "20" with the sign stripped.
            if (list.get(position).getMoney().contains("-")) {
                holds.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，减少金额:" + list.get(position).getMoney().replace("-", "") + "元");
            } else {
                holds.text3.setText(list.get(position).getCreatename() + "调整由" + Utils.sub(list.get(position).getBalance(), list.get(position).getMoney()) + "元改为" + list.get(position).getBalance() + "元，增加金额:" + list.get(position).getMoney() + "元");

            }

            holds.text4.setVisibility(View.GONE);
            holds.text2.setVisibility(View.GONE);
            // Only a state text of exactly "驳回" shows the rejecting user and reason. Every other
            // state is shown as approved with the approver.
            if (list.get(position).getStatestr().equals("驳回")) {
                holds.text5.setText("驳回:" + list.get(position).getBohuiren());
                holds.text7.setText("驳回原因:" + list.get(position).getMemo_bh()
                );
                holds.text7.setVisibility(View.VISIBLE);
            } else {
                holds.text5.setText("批准:" + list.get(position).getPizhunren());
                holds.text7.setVisibility(View.GONE);
            }

            // These views belong to the shared row layout and stay hidden for adjustment rows.
            holds.text6.setVisibility(View.GONE);
            holds.text8.setVisibility(View.GONE);
            holds.text9.setVisibility(View.GONE);
            holds.text10.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches the row's views once per inflated row so getView does not look them up again on
         * reuse.
         */
        class ViewHolder {


            private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;


            private TextView text13, text14;
            private LinearLayout layout5;
        }

    }
}
