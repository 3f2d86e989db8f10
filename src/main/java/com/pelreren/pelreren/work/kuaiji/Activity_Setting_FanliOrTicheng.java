/*
 * An Android screen for editing one percentage per catalog entry, plus one overall percentage,
 * under one of two modes held in `type` ("1" or "2") and one of three groupings held in `typeStr`
 * ("1" to "3"). `initDate` first asks the server which grouping and overall value are already
 * saved (`Get_percenttype`). `httpBackTypeStr` then picks the grouping and calls
 * `getDataListHttp`, which fills `list` and a new adapter. Tapping a row value or the overall
 * value opens one shared popup, and `showtype` and `currentPos` tell the popup's save button what
 * to write. `saveHttp` packs every row into one `detail` string. All server replies come back
 * through `handlerMessage` and are routed by `msg.what`.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Setting_FanliOrTicheng extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Request parameters are rebuilt from scratch by each request method, so nothing carries over
     * from the previous call.
     */
    private RequestParams params;
    private ImageView back;
    private ImageView imgCheck1, imgCheck2, imgCheck3;
    private ListView listView;
    private TextView nodata;
    private TextView titleName, text7, text8;
    private TextView save;
    private LinearLayout layout, layout1, layout2, layout3;
    private TextView title1, title2, title3;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView savePop, counttxt;
    private EditText changeEditPop;
    private PopupWindow popupWindow;
    /**
     * Only "1", "2" and "3" are handled; the value is sent as `fvalue` on save.
     */
    private String typeStr = "1";//选品类、系列等
    /**
     * Decides whether rows show and store percent1 or percent2, and is sent as `ftype` on save and
     * as `ywytype` when loading defaults.
     */
    private String type = "1";//选返利、提成
    /**
     * Holds the overall percent read from the defaults reply; it is written to `counttxt` at the
     * same time.
     */
    private String percent = "";//选返利、提成  初始百分比
    private String titletype = "1";//选返利、提成  标题背景

    /**
     * This reference is replaced on every successful list reply, which is why a new adapter is
     * built each time.
     */
    private ArrayList<Entity_Client> list = new ArrayList<>();//数据列表
    private Adapter_Rebate_List adapter;

    /**
     * Each load replaces this helper; `saveHttp` sends through whichever helper was created last,
     * and `onDestroy` finishes only that one.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Value the popup falls back to when it is saved with an empty field.
     */
    private String yuancount = "";//选择项的初始值
    /**
     * Index of the row whose value the popup edits; it is only read when `showtype` is "1".
     */
    private int currentPos;
    private String showtype = "1";//1:代表点击款项值  2：代表点击总类型
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in `onDestroy` so any reply that arrives late is ignored.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // `findViewById` looks up every widget inside this inflated root.
        view = inflater.inflate(R.layout.activity_rebate_list, null);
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
        text7 = (TextView) view.findViewById(R.id.text7);
        text8 = (TextView) view.findViewById(R.id.text8);
        save = (TextView) view.findViewById(R.id.save);
        counttxt = (TextView) view.findViewById(R.id.count);
        // The screen starts with the first grouping checked, which matches `typeStr`'s initial
        // "1".
        imgCheck1.setImageResource(R.drawable.img_checkbox_check);
        layout.setVisibility(View.VISIBLE);
        titleName.setText("返利设置");
    }

    @Override
    protected void setListener() {
        save.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        back.setOnClickListener(this);
        text7.setOnClickListener(this);
        text8.setOnClickListener(this);
        counttxt.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    /**
     * The spinner is started through `post` so it runs once the layout is attached. Pulling down
     * only hides the spinner and does not reload anything.
     */
    private void swipeRefreshInit() {
        // 下拉刷新控件绑定事件和一些样式
        swipeRefreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.swipeLayout);
        // 设置刷新时动画的颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The handler holder must exist before any request helper is built, and the popup must
        // exist before `showPop` can run. The defaults request goes last because its reply
        // triggers the list load.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        swipeRefreshInit();
        popupInit();
        getTypeStrListHttp();
    }

    private void receiveValue() {
        // Only checks whether extras are present and sets the same title as `findViewById`; no
        // extra value is read.
        if (getIntent().getExtras() != null) {
            titleName.setText("返利设置");
        }
    }

    /*******************************************
     * 请求数据
     *********************************************/
    private void getDataListHttp() {
        // `parentid` "0" is sent for all three groupings. The grouping picks the action name
        // (`Find_Category`, `Find_Series` or `Find_Attr`), and a `typeStr` outside 1 to 3 sends no
        // request.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", "0");
        if (typeStr.equals("1")) {//分类
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Category&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (typeStr.equals("2")) {//系列
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Series&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (typeStr.equals("3")) {//属性
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_Attr&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /*******************************************
     * 处理数据
     *********************************************/
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Only the literal string "false" counts as failure; any other state is treated as
            // success. A missing key throws `JSONException`, which is printed, and the current
            // list is left as it was.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                Type listtype = new TypeToken<List<Entity_Client>>() {
                }.getType();
                // Gson builds an `ArrayList` for a `List` target type by default, so the cast
                // holds for Gson's standard output.
                list = (ArrayList<Entity_Client>) new Gson().fromJson(jsonObject.getString("data"), listtype);
                // With no rows the save button is hidden, so nothing can be saved for an empty
                // grouping.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                    save.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.GONE);
                    save.setVisibility(View.VISIBLE);
                }
                // The adapter keeps its own reference to the list, so a fresh adapter is needed
                // whenever the field points to a new list.
                adapter = new Adapter_Rebate_List(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 改变背景
     */
    public void changeBackground(LinearLayout layout, TextView title, ImageView checkImage) {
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
        title.setTextColor(getResources().getColor(R.color.common_blue));
        checkImage.setImageResource(R.drawable.img_checkbox_check);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == text7) {
            // Tapping the mode that is already active does nothing. Switching mode reloads the
            // saved defaults for the new mode, and that reply reloads the list.
            if (!type.equals("1")) {
                changeTitleBackground(text7);
                type = "1";
                titletype = "1";
                getTypeStrListHttp();
            }
        } else if (v == text8) {
            if (!type.equals("2")) {
                changeTitleBackground(text8);
                type = "2";
                titletype = "2";
                getTypeStrListHttp();
            }
        } else if (v == layout1) {
            if (!typeStr.equals("1")) {
                // The warning dialog is shown and the grouping switch and list reload happen in
                // the same tap.
                DialogFactory.showDialog(this, "确定保存后,原有设置将被清空");
                changeBackground(layout1, title1, imgCheck1);
                typeStr = "1";
                getDataListHttp();
            }
        } else if (v == layout2) {
            if (!typeStr.equals("2")) {
                DialogFactory.showDialog(this, "确定保存后,原有设置将被清空");
                changeBackground(layout2, title2, imgCheck2);
                typeStr = "2";
                getDataListHttp();
            }
        } else if (v == layout3) {
            if (!typeStr.equals("3")) {
                DialogFactory.showDialog(this, "确定保存后,原有设置将被清空");
                changeBackground(layout3, title3, imgCheck3);
                typeStr = "3";
                getDataListHttp();
            }
        } else if (v == counttxt) {
            // Marks the popup as editing the overall value, so its save writes to `counttxt`
            // instead of a row.
            showtype = "2";
            Utils.toggleInput(Activity_Setting_FanliOrTicheng.this);
            showPop(counttxt, counttxt.getText().toString());
        } else if (v == save) {
            // Disabled so the save cannot be sent twice; it is enabled again on a "false" state
            // reply or a 404 message.
            save.setEnabled(false);
            saveHttp();
        }
    }

    /**
     * 2次改背景
     */
    public void changeTitleBackground(TextView title) {
        text7.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text7.setTextColor(getResources().getColor(R.color.grey_text));
        text8.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text8.setTextColor(getResources().getColor(R.color.grey_text));
        title.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        title.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * 保存上传
     */
    private void saveHttp() {
        // `handlerMessage` dismisses this dialog whenever any reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("ftype", type);
        params.addQueryStringParameter("fvalue", typeStr);
        // Each row is added as `id_percent` followed by a comma, and the overall value is appended
        // under id -1. For example, rows (5, "10") and (7, "2.5") with an overall "3" give
        // "5_10,7_2.5,-1_3". An empty list gives just "-1_3".
        String s = "";
        if (type.equals("1")) {
            for (int i = 0; i < list.size(); i++) {
                s = s + list.get(i).getId() + "_" + list.get(i).getPercent1() + ",";
            }
        } else {
            for (int i = 0; i < list.size(); i++) {
                s = s + list.get(i).getId() + "_" + list.get(i).getPercent2() + ",";
            }
        }
        s = s + "-1_" + counttxt.getText().toString();
        params.addQueryStringParameter("detail", s);
        // Uses the helper created by the last load; `initDate` always makes one before the user
        // can tap save.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_percent&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存返回
     */
    private void saveBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // On success the screen closes; on a "false" state the message is shown and saving is
            // allowed again.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                save.setEnabled(true);
            } else {
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /***************************************** 弹出窗口初始化 *********************************************/
    private void popupInit() {
        // One popup serves both row edits and the overall edit; `showtype` decides where a saved
        // value goes.
        View viewPop = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        savePop = (TextView) viewPop.findViewById(R.id.save);
        changeEditPop = (EditText) viewPop.findViewById(R.id.minPrice);
        changeEditPop.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Limits typing to digits and a decimal point.
        changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(changeEditPop, 2);
        changeEditPop.setHint("0~100");
        popupWindow = new PopupWindow(viewPop, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // A non-null background is what lets outside touches dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focusable with resize mode, so the edit field gets the soft keyboard and the popup,
        // anchored at the bottom, stays above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is accepted if either new text was typed or an earlier value exists. For
                // example, an empty field with `yuancount` "5" keeps "5", while an empty field
                // with an empty `yuancount` only shows a toast.
                if (!Utils.isEmpty(changeEditPop.getText().toString()) || !Utils.isEmpty(yuancount)) {

                    yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                    if (showtype.equals("1")) {
                        if (type.equals("1")) {
                            // Changes the entry in place; the adapter was built on this same list,
                            // so `notifyDataSetChanged` redraws it.
                            list.get(currentPos).setPercent1(yuancount);
                        } else {
                            list.get(currentPos).setPercent2(yuancount);
                        }
                        adapter.notifyDataSetChanged();
                        Utils.hideInput(Activity_Setting_FanliOrTicheng.this, v);
                    } else if (showtype.equals("2")) {
                        counttxt.setText(yuancount);
                    }
                    popupWindow.dismiss();
                } else {
                    DialogFactory.showToast(Activity_Setting_FanliOrTicheng.this, "请填写返利");
                }
            }
        });
    }

    /**
     * `Gravity.BOTTOM` places the popup at the bottom of the window; the view passed in is used
     * only as its anchor.
     */
    private void showPop(View v, String count) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        // A "0" value clears the field and yuancount; any other value becomes
        // both the hint and the value kept on an empty save.
        if (count.equals("0")) {
            yuancount = "";
            changeEditPop.setText("");
        } else {
            yuancount = count;
            changeEditPop.setHint(count);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply stops the spinner and dismisses the loading dialog before being routed, as
        // long as the screen has not been destroyed.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    // 200 carries a grouping's row list, 202 a save result and 203 the saved
                    // defaults.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203:
                    httpBackTypeStr(msg.obj.toString());
                    break;
                case 404:
                    // A network failure shows the empty-state label only when nothing has been
                    // loaded yet, and re-enables save so the user can retry.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (handlerHolder != null) {
            // Passing null removes every pending callback and message, so nothing reaches this
            // screen after it is gone.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /****************************** 获取默认选择的返利 ********************************/
    private void getTypeStrListHttp() {
        // The reply, handled in `httpBackTypeStr`, decides which grouping is selected and then
        // loads that grouping's list.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("ywytype", type);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_percenttype&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /****************************** 获取默认选择的返利处理 ********************************/
    private void httpBackTypeStr(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                JSONObject typedata = jsonObject.getJSONObject("data");
                // When fvalue is empty, the first grouping is selected and its list is requested.
                if (!Utils.isEmpty(typedata.getString("fvalue"))) {
                    // The overall percent is read only when `fvalue` is non-empty, so in the empty
                    // case `counttxt` keeps its current text.
                    percent = typedata.getString("percent");
                    counttxt.setText(percent);
                    // Shows the spinner while the grouping list chosen below loads.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    if (typedata.getString("fvalue").equals("1")) {
                        changeBackground(layout1, title1, imgCheck1);
                        typeStr = "1";
                        getDataListHttp();
                    } else if (typedata.getString("fvalue").equals("2")) {
                        changeBackground(layout2, title2, imgCheck2);
                        typeStr = "2";
                        getDataListHttp();
                    } else if (typedata.getString("fvalue").equals("3")) {
                        changeBackground(layout3, title3, imgCheck3);
                        typeStr = "3";
                        getDataListHttp();
                    } else if (typedata.getString("fvalue").equals("0")) {
                        changeBackground(layout1, title1, imgCheck1);
                        typeStr = "1";
                        getDataListHttp();
                    }
                } else {
                    changeBackground(layout1, title1, imgCheck1);
                    typeStr = "1";
                    getDataListHttp();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    /**
     * *************************** 内部类 ***************************
     */

    public class Adapter_Rebate_List extends BaseAdapter {
        private Context context;
        private List<Entity_Client> list;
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
            // The row position itself serves as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_rebate_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getName());
            // Reads the activity's `type`, so a mode change shows the other percentage once the
            // rows are rebound.
            if (type.equals("1")) {
                holder.count.setText(list.get(position).getPercent1());
            } else {
                holder.count.setText(list.get(position).getPercent2());
            }
            holder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // `showtype` and `currentPos` must be set before `showPop`, because the
                    // popup's save button reads both.
                    showtype = "1";
                    currentPos = position;
                    Utils.toggleInput(Adapter_Rebate_List.this.context);
                    showPop(v, ((TextView) v).getText().toString());
                }
            });
            return convertView;
        }

        /**
         * Caches the two text views of a row so reused rows skip the `findViewById` lookups.
         */
        private class ViewHolder {
            private TextView name, count;
        }
    }
}
