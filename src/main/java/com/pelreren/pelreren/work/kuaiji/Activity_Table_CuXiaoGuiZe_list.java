/*
 * Shows a company's promotion-rule entries as a pull-to-refresh list, grouped as category, series
 * or attribute, and lets the user switch the grouping and open one entry for editing. Every server
 * call posts its reply through handlerHolder to handlerMessage, which dispatches on msg.what to
 * the matching parse method. On start, getTitleType asks which grouping is saved, backTitleType
 * highlights that tab and calls getDataListHttp, and httpBackInfo fills the list. Switching
 * grouping first clears the old rules with deletAllGuize, and deletAllBackInfo moves to the new
 * tab and reloads only after the server confirms. The fields typeStr, typeCheck, stype, list,
 * currentPos and xhu are shared across these steps.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/************************************************
 * 公司促销规则列表
 ************************************************/
public class Activity_Table_CuXiaoGuiZe_list extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgCheck1, imgCheck2, imgCheck3;
    private ListView listView;
    private TextView nodata, titleName, save, title1, title2, title3, title4, title5;
    private Adapter_Rebate_List adapter;
    /**
     * typeStr is the grouping actually shown (1 category, 2 series, 3 attribute, matching the
     * Find_Cuxiao acts), typeCheck is the grouping the user asked for and is reset to typeStr when
     * a switch fails, and stype is the 0/1 choice made with title4/title5 and sent as the type
     * parameter.
     */
    private String typeStr = "1", type, stype = "0", typeCheck = "1";
    private String src = "";
    /**
     * Replaced as a whole by each list reply, so onItemClick, onActivityResult and the delete
     * handlers always index the list the adapter is currently showing.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();
    /**
     * Recreated by getDataListHttp and getTitleType, while deletAllGuize and deletGuize reuse
     * whatever instance is current, so getTitleType in initDate must run before any delete can be
     * sent.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    private LinearLayout layout1, layout2, layout3, layout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Cleared in onDestroy so that replies arriving after the activity is gone are ignored by
     * handlerMessage instead of touching dead views.
     */
    private boolean ispay = true;
    /**
     * Row index set by a click or long press and used later, after an asynchronous round trip, by
     * onActivityResult, deletGuize and deletBackInfo.
     */
    private int currentPos;
    private TextView timeSelect2;//时间筛选
    private PopupWindow popupWindow;
    private TextView savePop;
    private CheckBox zengSongLeiBox, zengSongYiBox;
    private TextView zengSongLeiCount1, zengSongLeiCount2, zengSongYiCount1, zengSongYiCount2;
    private EditText popCount1, popCount2, changeEditPop;
    private String popType;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_zengguize_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgCheck1 = (ImageView) view.findViewById(R.id.img1);
        imgCheck2 = (ImageView) view.findViewById(R.id.img2);
        imgCheck3 = (ImageView) view.findViewById(R.id.img3);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        layout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
        layout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        title1 = (TextView) view.findViewById(R.id.text1);
        title2 = (TextView) view.findViewById(R.id.text2);
        title3 = (TextView) view.findViewById(R.id.text3);
        title4 = (TextView) view.findViewById(R.id.text4);
        title5 = (TextView) view.findViewById(R.id.text5);

        save = (TextView) view.findViewById(R.id.save);

        // The category tab starts checked so the screen has a selection before the saved grouping
        // arrives from the server.
        imgCheck1.setImageResource(R.drawable.img_checkbox_check);
        layout.setVisibility(View.VISIBLE);
        save.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        title4.setOnClickListener(this);
        title5.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    /**
     * Sets up the spinner so that pulling down reloads the current grouping through
     * getDataListHttp, and the scroll listener from Utils is given the layout to coordinate the
     * pull gesture with list scrolling.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置进度view样式的大小，只能为SwipeRefreshLayout.LARGE或者SwipeRefreshLayout.DEFAULT，

        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posted so the spinner is switched on after the layout has been measured;
        // setRefreshing(true) does not fire onRefresh, so the first load comes from getTitleType,
        // and handlerMessage turns the spinner off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                //每次进入此界面直接开始下拉动画进行数据刷新
            }
        });

        //显示刷新进度条和调用刷新接口的监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                getDataListHttp();
            }
        });
        //listView滑动监听
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Order matters: the handler must exist before any request, and the views and popup must be
     * set up before getTitleType starts the first request, whose reply drives the first list load.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        swipeRefreshInit();
        popupInit();
        getTitleType("0");
    }

    /**
     * Reads the optional src extra, which stays as an empty string when no extras are passed, and
     * sets the fixed page title.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        titleName.setText("公司促销规则设置");
    }

    //http获取类别/系列/属性列表
    private void getDataListHttp() {
        // Sends comid, parentid 0 and the current stype as type, and picks the act from typeStr; a
        // typeStr other than 1, 2 or 3 sends nothing, so the spinner keeps running.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("type", stype);
        if (typeStr.equals("1")) {
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_CuxiaoCategory&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (typeStr.equals("2")) {
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_CuxiaoSeries&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (typeStr.equals("3")) {
            xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_CuxiaoAttr&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Parses the list reply: a state of "false" only shows the server's msg and keeps the old
     * rows, otherwise the data array is turned into Entity_Client objects by Gson.
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // The new list replaces the field rather than being merged, so positions from the
                // previous list are no longer valid after this line.
                list = new Gson().fromJson(jsonObject.getString("data"), type);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is built on every load because it holds its own reference to the
                // list that was just replaced.
                adapter = new Adapter_Rebate_List(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //界面切换初始化
    public void changeBackground(LinearLayout layout, TextView textView, ImageView imageView) {
        // Resets all three grouping tabs to the unselected look and unchecks every box, then
        // highlights only the passed tab; the layout parameter hides the field of the same name
        // here.
        layout1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title1.setTextColor(getResources().getColor(R.color.black_light));
        layout2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title2.setTextColor(getResources().getColor(R.color.black_light));
        layout3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title3.setTextColor(getResources().getColor(R.color.black_light));

        imgCheck1.setImageResource(R.drawable.img_checkbox_uncheck);
        imgCheck2.setImageResource(R.drawable.img_checkbox_uncheck);
        imgCheck3.setImageResource(R.drawable.img_checkbox_uncheck);

        layout.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
        imageView.setImageResource(R.drawable.img_checkbox_check);
    }

    @Override
    public void onClick(View v) {
        // Tapping the tab already chosen does nothing; tapping another one asks for confirmation
        // because switching clears every rule of the current grouping on the server.
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == layout1) {
            if (typeCheck.equals("1")) {
            } else {
                Dialog_Center dialogCenter = new Dialog_Center(this, "原有设置将清空，确定要切换吗？");
                dialogCenter.dialog();
                dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Only typeCheck changes here; typeStr and the highlighted tab change in
                        // deletAllBackInfo after the server accepts the delete, so a cancel or
                        // failure leaves the screen as it was.
                        typeCheck = "1";
                        deletAllGuize();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        } else if (v == layout2) {
            if (typeCheck.equals("2")) {
            } else {
                Dialog_Center dialogCenter = new Dialog_Center(this, "原有设置将清空，确定要切换吗？");
                dialogCenter.dialog();
                dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        typeCheck = "2";
                        deletAllGuize();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        } else if (v == layout3) {
            if (typeCheck.equals("3")) {
            } else {
                Dialog_Center dialogCenter = new Dialog_Center(this, "原有设置将清空，确定要切换吗？");
                dialogCenter.dialog();
                dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        typeCheck = "3";
                        deletAllGuize();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        } else if (v == save) {
            finish();
        } else if (v == title4) {
            // The reply is handled through the handler after this click handler returns, so stype
            // is already updated when backTitleType calls getDataListHttp with it.
            getTitleType("0");
            changeBackground(title4);
            stype = "0";
        } else if (v == title5) {
            getTitleType("1");
            changeBackground(title5);
            stype = "1";
        }
    }

    private void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("ftype", type);
        params.addQueryStringParameter("fvalue", typeStr);
        // Builds detail as id_percent pairs joined by commas, using percent1 when type is 1 and
        // percent2 otherwise; for ids 7 and 9 with percents 5 and 10 the result is "7_5,9_10"
        // after the trailing comma is removed.
        String detail = "";
        if (type.equals("1")) {
            for (int i = 0; i < list.size(); i++) {
                detail = detail + list.get(i).getId() + "_" + list.get(i).getPercent1() + ",";
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                detail = detail + list.get(i).getId() + "_" + list.get(i).getPercent2() + ",";
            }
        }
        detail = detail.substring(0, detail.length() - 1);

        params.addQueryStringParameter("detail", detail);
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Save_percent&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success the screen closes; on a state of "false" it stays open and shows the server's
     * msg.
     */
    private void saveBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Opens the rule editor for the tapped row with the current stype, grouping and the row's id
     * and name, using request code 2 so onActivityResult can tell this reply apart.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.currentPos = position;
        Intent intent = new Intent();
        intent.putExtra("stype", stype);
        intent.putExtra("leitype", typeStr);
        intent.putExtra("leiid", list.get(currentPos).getId());
        intent.putExtra("leiname", list.get(currentPos).getName());
        intent.setClass(this, Activity_Table_CuxiaoGuiZe.class);
        startActivityForResult(intent, 2);
    }

    //界面切换初始化
    public void changeBackground(TextView textView) {
        title4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);

        title4.setTextColor(getResources().getColor(R.color.black_light));
        title5.setTextColor(getResources().getColor(R.color.black_light));

        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Only a reply with data, request code 2 and result code 2 updates the row at currentPos in
     * place and redraws it; a back press that returns no intent leaves the row unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        if (requestCode == 2 && resultCode == 2) {
            list.get(currentPos).setIsable(data.getStringExtra("ids"));
            list.get(currentPos).setJineshangxian(data.getStringExtra("jineshangxian"));
            list.get(currentPos).setShuliangshangxian(data.getStringExtra("shuliangshangxian"));
            list.get(currentPos).setShuliangshangxian(data.getStringExtra("shuliangshangxian"));
            list.get(currentPos).setXiaoshoucishu(data.getStringExtra("xiaoshoucishu"));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a bottom popup with two number fields; its save button copies both fields into one
     * pair of count labels chosen by popType, hides the keyboard and closes the popup.
     */
    private void popupInit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_pop_product_add, null);
        savePop = (TextView) view.findViewById(R.id.save);
        popCount1 = (EditText) view.findViewById(R.id.count1);
        popCount2 = (EditText) view.findViewById(R.id.count2);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A transparent background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);// 取得焦点
        //点击外部消失
        popupWindow.setOutsideTouchable(true);
        //需要输入法
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popType.equals("1")) {
                    zengSongYiCount1.setText(popCount1.getText().toString());
                    zengSongYiCount2.setText(popCount2.getText().toString());
                } else if (popType.equals("2")) {
                    zengSongLeiCount1.setText(popCount1.getText().toString());
                    zengSongLeiCount2.setText(popCount2.getText().toString());
                }
                Utils.hideInput(Activity_Table_CuXiaoGuiZe_list.this, v);
                popupWindow.dismiss();
            }
        });

    }


    /**
     * Focus goes to the first field so the keyboard opens on it, then both fields are filled from
     * the current labels, a label of "0" showing as an empty field so the user types a new value.
     */
    private void showPop(View v, String type) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        //使确定键盘的信息输出框有焦点且确保每次键盘里面重新加载数据
        popCount1.requestFocus();
        if (popType.equals("1")) {
            if (zengSongYiCount1.getText().toString().equals("0")) {
                popCount1.setText("");
            } else {
                popCount1.setText(zengSongYiCount1.getText().toString());
            }

            if (zengSongYiCount2.getText().toString().equals("0")) {
                popCount2.setText("");
            } else {
                popCount2.setText(zengSongYiCount2.getText().toString());
            }
        } else if (popType.equals("2")) {
            if (zengSongLeiCount1.getText().toString().equals("0")) {
                popCount1.setText("");
            } else {
                popCount1.setText(zengSongLeiCount1.getText().toString());
            }

            if (zengSongLeiCount2.getText().toString().equals("0")) {
                popCount2.setText("");
            } else {
                popCount2.setText(zengSongLeiCount2.getText().toString());
            }
        }
    }

    /**
     * Every reply first stops the spinner and closes the loading dialog, so a load started by
     * backTitleType is closed when the list reply arrives.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Table_CuXiaoGuiZe_list.this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure the pending grouping goes back to the one shown, so a
                    // half-finished switch is dropped, and the no-data text appears only if
                    // nothing was loaded before.
                    typeCheck = typeStr;
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    deletAllBackInfo(msg.obj.toString());
                    break;
                case 203:
                    deletBackInfo(msg.obj.toString());
                    break;
                case 204:
                    backTitleType(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Queued messages are removed and ispay is cleared so no reply reaches the views after
     * destruction; only the most recent xhu is finished because each request replaced the field.
     */
    @Override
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

    /**
     * Returning true consumes the long press, so no item click follows it; only the row position
     * is recorded for deletGuize.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        this.currentPos = position;
        return true;
    }

    /**
     * Deletes the rule of the row at currentPos for the current grouping; deletBackInfo then marks
     * that row with stype "0" and redraws it without reloading the list.
     */
    private void deletGuize() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("leitype", typeStr);
        params.addQueryStringParameter("leiid", list.get(currentPos).getId());

        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Del_ProductGuize&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void deletBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                list.get(currentPos).setStype("0");
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Deletes all rules of the grouping currently shown, typeStr, and the current stype, not of
     * the grouping being switched to.
     */
    private void deletAllGuize() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("leitype", typeStr);
        params.addQueryStringParameter("type", stype);

        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Del_ProductCuxiaoGuize&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success moves the screen to the grouping stored in typeCheck and reloads it; for example,
     * with series shown and the category tab confirmed, typeCheck is 1, so tab 1 is highlighted,
     * typeStr becomes 1 and Find_CuxiaoCategory is fetched.
     */
    private void deletAllBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                // A refused delete drops the pending switch so the tab in typeCheck matches the
                // tab on screen again.
                typeCheck = typeStr;
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                if (typeCheck.equals("1")) {
                    if (!typeStr.equals("1")) {
                        changeBackground(layout1, title1, imgCheck1);
                        typeStr = "1";
                        getDataListHttp();
                    }
                } else if (typeCheck.equals("2")) {
                    if (!typeStr.equals("2")) {
                        changeBackground(layout2, title2, imgCheck2);
                        typeStr = "2";
                        getDataListHttp();
                    }
                } else if (typeCheck.equals("3")) {
                    if (!typeStr.equals("3")) {
                        changeBackground(layout3, title3, imgCheck3);
                        typeStr = "3";
                        getDataListHttp();
                    }
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //类别类型
    private void getTitleType(String usertype) {
        // Asks the server which grouping is saved for this company and user; usertype carries the
        // 0/1 choice of title4/title5 while type is always sent as 0.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("usertype", usertype);
        xhu.xutilsHttp_4("account=YOUR_ACCOUNT&act=Get_ProductidGuizeType&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sets typeStr and typeCheck together from the saved leitype, highlights that tab and loads
     * its list; leitype 0 falls back to category.
     */
    private void backTitleType(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                // The loading dialog opens before leitype is checked, so each branch that does not
                // send a list request has to close it itself.
                dialog = DialogFactory.loadDialogTran(Activity_Table_CuXiaoGuiZe_list.this, getString(R.string.isloading));
                jsonObject = jsonObject.getJSONObject("data");
                if (!Utils.isEmpty(jsonObject.getString("leitype"))) {
                    if (jsonObject.getString("leitype").equals("1")) {
                        typeStr = "1";
                        typeCheck = "1";
                        changeBackground(layout1, title1, imgCheck1);
                        getDataListHttp();
                    } else if (jsonObject.getString("leitype").equals("2")) {
                        typeStr = "2";
                        typeCheck = "2";
                        changeBackground(layout2, title2, imgCheck2);
                        getDataListHttp();
                    } else if (jsonObject.getString("leitype").equals("3")) {
                        typeStr = "3";
                        typeCheck = "3";
                        changeBackground(layout3, title3, imgCheck3);
                        getDataListHttp();
                    } else if (jsonObject.getString("leitype").equals("0")) {
                        typeStr = "1";
                        typeCheck = "1";
                        changeBackground(layout1, title1, imgCheck1);
                        getDataListHttp();
                    } else {
                        DialogFactory.dialogDismiss(Activity_Table_CuXiaoGuiZe_list.this, dialog);
                    }
                } else {
                    DialogFactory.dialogDismiss(Activity_Table_CuXiaoGuiZe_list.this, dialog);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Adapter for the rule list: each row shows the entry name and, when isable holds restriction
     * codes, a text built from the codes and the entry's limit values.
     */
    public class Adapter_Rebate_List extends BaseAdapter {
        private List<Entity_Client> list;
        private Context context;
        private BitmapUtils bitmap;

        public Adapter_Rebate_List(Context context, List<Entity_Client> list) {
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
            View view;
            ViewHolder holder;
            // Inflates a row only when there is no recycled view and keeps its child views in a
            // ViewHolder tag, so scrolling reuses rows without repeated findViewById calls.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_table_zengguize, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.context = (TextView) view.findViewById(R.id.context);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.name.setText(list.get(position).getName());
            // Cleared first because a recycled row still carries the text of the entry it showed
            // before, and the code below only appends.
            holder.text1.setText("");
            // An empty isable hides the restriction area entirely; codes other than 1 to 4 add no
            // text, so such a row shows an empty area.
            if (Utils.isEmpty(list.get(position).getIsable())) {
                holder.layout.setVisibility(View.GONE);
            } else {
                holder.layout.setVisibility(View.VISIBLE);
                // For a comma list each known code adds its text, with a comma in front of codes
                // 2, 3 and 4 when text is already present; isable "1,3" with an amount limit of
                // 500 and 2 sales gives "金额上限:500元,仅限前2次销售".
                if (list.get(position).getIsable().contains(",")) {
                    String[] arr = Utils.strToArray(list.get(position).getIsable(), ",");
                    for (int i = 0; i < arr.length; i++) {
                        if (arr[i].equals("1")) {
                            holder.text1.append("金额上限:" + list.get(position).getJineshangxian() + "元");
                        } else if (arr[i].equals("2")) {
                            if (!Utils.isEmpty(holder.text1.getText().toString())) {
                                holder.text1.append(",");
                            }
                            holder.text1.append("数量上限:" + list.get(position).getShuliangshangxian() + "件");
                        } else if (arr[i].equals("3")) {
                            if (!Utils.isEmpty(holder.text1.getText().toString())) {
                                holder.text1.append(",");
                            }
                            holder.text1.append("仅限前" + list.get(position).getXiaoshoucishu() + "次销售");
                        } else if (arr[i].equals("4")) {
                            if (!Utils.isEmpty(holder.text1.getText().toString())) {
                                holder.text1.append(",");
                            }
                            holder.text1.append("仅限已创建GPS位置客户");
                        }
                    }
                } else {
                    // A single code adds exactly one text with no separator: 1 is an amount limit
                    // in yuan, 2 a quantity limit in pieces, 3 only the first N sales, and 4 only
                    // customers with a saved GPS position.
                    if (list.get(position).getIsable().equals("1")) {
                        holder.text1.append("金额上限:" + list.get(position).getJineshangxian() + "元");
                    } else if (list.get(position).getIsable().equals("2")) {
                        holder.text1.append("数量上限:" + list.get(position).getShuliangshangxian() + "件");
                    } else if (list.get(position).getIsable().equals("3")) {
                        holder.text1.append("仅限前" + list.get(position).getXiaoshoucishu() + "次销售");
                    } else if (list.get(position).getIsable().equals("4")) {
                        holder.text1.append("仅限已创建GPS位置客户");
                    }
                }
            }

            return view;
        }

        /**
         * Holds the child views of one inflated row so getView can fill a recycled row directly.
         */
        private class ViewHolder {
            private TextView name, context, text1;
            private LinearLayout layout;
        }
    }
}
