/*
 * Screen that sets which users a product grouping belongs to, for one of two roles (type "1" or
 * "2") and one of three grouping kinds (typeStr "1", "2" or "3"). On start it asks the server
 * which kind is already set for the role, highlights that kind, then loads the grouping list for
 * it. Each row opens a user picker, and the picked users are written into the row and saved at
 * once. Picking another kind, after confirmation, saves that kind with no users and reloads the
 * list. Every reply comes back through handlerMessage by message code, and a failed save is undone
 * using oldTypeStr, savingPos, oldIds and oldNames.
 */
package com.pelreren.pelreren.work.chanpinguanli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Setting_GuiShu extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {


    private ImageView back, imgadd;
    private ImageView imgCheck1, imgCheck2, imgCheck3;
    private TextView title1, title2, title3;
    private TextView nodata, save, text4;
    private TextView titleName;
    private LinearLayout layout5, layout;
    private LinearLayout layout1, layout2, layout3;
    private TextView text7, text8;

    /**
     * Selected grouping kind: "1", "2" or "3". It picks the list request in getDataListHttp and is
     * sent as type2 on save.
     */
    private String typeStr = "1";
    /**
     * Role being edited: "1" makes rows show and store the guishu_cjzr fields, and any other value
     * uses the guishu_fhy fields. It is sent as type1 on every save and kind request.
     */
    private String type = "1";
    private ListView listView;
    private Adapter_Rebate_List adapter;
    /**
     * Extra "src" from the launching intent. Only "1" and "2" start loading.
     */
    private String src = "";

    private SwipeRefreshLayout swipeRefreshLayout;


    private PopupWindow popupWindow;
    private TextView savePop;
    private EditText changeEditPop;
    private Dialog_List dialog_list;
    /**
     * Row being acted on. It is set by a long click and by a row's setting button, and read later
     * by the log menu, onActivityResult and the popup save.
     */
    private int currentPos;
    private int changetype = 0;//0 设置单项归属人员 1 切换归属类型

    /**
     * Replaced as a whole by each successful list reply. The adapter is built on this same
     * instance, so edits made here appear after notifyDataSetChanged.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();

    /**
     * Rebuilt by each list or kind request. saveHttp reuses whichever instance was built last.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Last accepted popup value. An empty popup save falls back to it.
     */
    private String yuancount = "";
    /**
     * Menu rows for the long-click dialog. They are cleared and rebuilt from moreArray on each
     * long click, so entries never pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;
    private String[] moreArray = {"编辑日志"};
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Becomes false in onDestroy, so replies that arrive after the screen is gone are ignored.
     */
    private boolean ispay = true;
    /**
     * Kind that was active before a kind-change save. It is null when no such save is pending, and
     * rollbackSave only restores the kind when it is non-null.
     */
    private String oldTypeStr = null;
    /**
     * Row index of a pending user save, or -1 when none is pending. oldIds and oldNames hold that
     * row's previous values only while this is 0 or more.
     */
    private int savingPos = -1;
    private String oldIds, oldNames;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // 设置主视图
        view = inflater.inflate(R.layout.activity_rebate_list, null);
    }

    @Override
    protected void findViewById() {
        // 查找并初始化各控件
        back = (ImageView) view.findViewById(R.id.img_back);
        imgadd = (ImageView) view.findViewById(R.id.img_add);
        imgCheck1 = (ImageView) view.findViewById(R.id.img1);
        imgCheck2 = (ImageView) view.findViewById(R.id.img2);
        imgCheck3 = (ImageView) view.findViewById(R.id.img3);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        layout5 = (LinearLayout) view.findViewById(R.id.layout1);
        layout1 = (LinearLayout) view.findViewById(R.id.linearLayout1);
        layout2 = (LinearLayout) view.findViewById(R.id.linearLayout2);
        layout3 = (LinearLayout) view.findViewById(R.id.linearLayout3);
        title1 = (TextView) view.findViewById(R.id.text1);
        title2 = (TextView) view.findViewById(R.id.text2);
        title3 = (TextView) view.findViewById(R.id.text3);

        text7 = (TextView) view.findViewById(R.id.text7);
        text8 = (TextView) view.findViewById(R.id.text8);

        text4 = (TextView) view.findViewById(R.id.text4);
        save = (TextView) view.findViewById(R.id.save);

        // The hint says only one of the three grouping kinds can be active at a time.
        text4.setText("注意:只能设置一种归属类型(即3选1)");
    }

    @Override
    protected void setListener() {
        // 设置监听事件
        save.setOnClickListener(this);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);
        layout3.setOnClickListener(this);
        back.setOnClickListener(this);
        text7.setOnClickListener(this);
        text8.setOnClickListener(this);
        imgadd.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Long-press menu. Its only entry opens the edit log for the row at currentPos.
        dialog_list = new Dialog_List(this);
        dialog_list
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {

                    @Override
                    public void itemClick(String order, String orderStr) {

                        // The menu reports the chosen entry by its text, so this string must match
                        // the entry in moreArray exactly.
                        if (orderStr.equals("编辑日志")) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Setting_GuiShu.this,
                                    Activity_LogUtil.class);
                            // The log screen gets the current kind as cid and the row's id, so it
                            // shows the history of that row under the active kind.
                            intent.putExtra("src", "fahuoguishu");
                            intent.putExtra("cid", typeStr);
                            intent.putExtra("id", list.get(currentPos).getId());
                            intent.putExtra("name", list.get(currentPos).getName() + "编辑日志");
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * swipeRefreshLayout的初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner is scaled while it is dragged, and its resting offset is 100.
        swipeRefreshLayout.setProgressViewEndTarget(
                true, 100);
        // Posted rather than set directly, because setting refreshing before the layout has been
        // measured may not show the spinner. It stays visible until handlerMessage clears it on
        // the first reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull only reloads the list for the current kind. It does not ask the server
                // again which kind is set.
                getDataListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // 任务逻辑代码
        // 网络数据处理框架
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        swipeRefreshInit();
        popupInit();
    }

    /**
     * 接收传过来的值
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // src is read without a null check, so the launching intent is expected to carry it
            // whenever it has extras. A value other than "1" or "2" shows the screen without
            // loading anything.
            if (src.equals("1")) {
                titleName.setText("成品归属车间主任");
                type = "1";
                getTypeStrListHttp();

            } else if (src.equals("2")) {
                titleName.setText("成品归属发货管理");
                type = "2";
                getTypeStrListHttp();
            }

            // Hidden in both cases, so the role switch built from text7 and text8 is not shown on
            // this screen.
            layout5.setVisibility(View.GONE);
        }
    }


    /**
     * 按当前归属类型获取分类列表
     */
    private void getDataListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // parentid "0" asks for top-level entries only.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("parentid", "0");
        // Role "2" sends no ftype. Any other role adds ftype "5".
        if (type.equals("2")) {
        } else {
            params.addQueryStringParameter("ftype", "5");
        }

        // The act name follows the kind: "1" gives Find_Category, "2" gives Find_Series and "3"
        // gives Find_Attr. Any other typeStr sends nothing, and the refresh spinner is then left
        // running.
        if (typeStr.equals("1")) {
            xhu.xutilsHttp(
                    "account=PINDAN_MOBILE_CLIENT&act=Find_Category&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (typeStr.equals("2")) {
            xhu.xutilsHttp(
                    "account=PINDAN_MOBILE_CLIENT&act=Find_Series&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else if (typeStr.equals("3")) {
            xhu.xutilsHttp(
                    "account=PINDAN_MOBILE_CLIENT&act=Find_Attr&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 获取分类列表
     *
     * @param data
     */
    private void httpBackInfo(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            String state = jObject.getString("state");
            // A failed state keeps the old list and adapter and only shows the server's message.
            if (state.equals("false")) {
                DialogFactory.showToast(this, jObject.getString("msg"));
                return;
            }

            Type listType = new TypeToken<List<Entity_Client>>() {
            }.getType();
            // The "data" string is parsed as a JSON array of Entity_Client. A malformed array
            // would surface as a Gson exception, not as a JSONException.
            list = new Gson().fromJson(jObject.getString("data"), listType);

            // save is hidden whether or not rows came back. Only the empty-data label depends on
            // the count.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
                save.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.GONE);
                save.setVisibility(View.GONE);
            }
            // A new adapter is bound to the freshly parsed list, so the adapter and the activity
            // field share one instance.
            adapter = new Adapter_Rebate_List(Activity_Setting_GuiShu.this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 改变选中状态背景颜色
     *
     * @param layout
     * @param title
     * @param check
     */
    public void changeBackground(LinearLayout layout, TextView title,
                                 ImageView check) {
        // All three kind tabs are reset first, then the passed one is highlighted. This keeps
        // exactly one tab marked no matter which tab was marked before.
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
        check.setImageResource(R.drawable.img_checkbox_check);

    }

    @Override
    public void onClick(final View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == text7) {
            // Tapping the role that is already active does nothing. Otherwise the tab is
            // highlighted and the kind set for the new role is fetched, which then reloads the
            // list.
            if (!type.equals("1")) {
                changeTitleBackground(text7);
                type = "1";
                getTypeStrListHttp();
            }
        } else if (v == text8) {
            if (!type.equals("2")) {
                changeTitleBackground(text8);
                type = "2";
                getTypeStrListHttp();
            }
        } else if (v == layout1) {
            // Only a tab other than the current kind asks for confirmation. The dialog warns that
            // saving clears the existing settings.
            if (!typeStr.equals("1")) {
                Dialog_Center dialog = new Dialog_Center(
                        Activity_Setting_GuiShu.this, "确定保存后,原有设置将被清空");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        // The previous kind is kept before any change, so rollbackSave can restore
                        // it if the save fails.
                        oldTypeStr = typeStr;
                        changeBackground(layout1, title1, imgCheck1);
                        typeStr = "1";
                        // changetype 1 makes a successful save reload the list under the new kind.
                        changetype = 1;
                        // Saving with empty userids and id "-1" stores only the role and kind,
                        // with no grouping row.
                        saveHttp("", "-1");
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        } else if (v == layout2) {
            // Same confirm-and-save sequence as the first kind tab, for kind "2".
            if (!typeStr.equals("2")) {
                Dialog_Center dialog = new Dialog_Center(
                        Activity_Setting_GuiShu.this, "确定保存后,原有设置将被清空");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        oldTypeStr = typeStr;
                        changeBackground(layout2, title2, imgCheck2);
                        typeStr = "2";
                        changetype = 1;
                        saveHttp("", "-1");
                    }

                    @Override
                    public void cancel() {

                    }
                });

            }
        } else if (v == layout3) {
            // Same confirm-and-save sequence as the first kind tab, for kind "3".
            if (!typeStr.equals("3")) {
                Dialog_Center dialog = new Dialog_Center(
                        Activity_Setting_GuiShu.this, "确定保存后,原有设置将被清空");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        oldTypeStr = typeStr;
                        changeBackground(layout3, title3, imgCheck3);
                        typeStr = "3";
                        changetype = 1;
                        saveHttp("", "-1");
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        } else if (v == save) {

        }

    }


    public void changeTitleBackground(final TextView textView) {

        // Both role tabs are greyed out first, then only the passed one is made blue.
        text7.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text7.setTextColor(getResources().getColor(R.color.grey_text));
        text8.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text8.setTextColor(getResources().getColor(R.color.grey_text));
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    private void saveHttp(String userids, String id) {
        // The loading dialog is dismissed by handlerMessage on the next reply, whatever its code.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("type1", type);
        params.addQueryStringParameter("type2", typeStr);
        // id "-1" with empty userids means a kind change, while a row id with picked user ids
        // means a single-row save.
        params.addQueryStringParameter("id", id);
        params.addQueryStringParameter("userids", userids);

        // Uses the xhu built by the last list or kind request, so at least one of those must have
        // run before any save.
        xhu.xutilsHttp_2(
                "account=PINDAN_MOBILE_CLIENT&act=Save_Guishu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存归属返回
     *
     * @param data
     */
    private void saveBackInfo(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            String state = jObject.getString("state");
            // On failure, both the kind and any row edit made before this save are restored.
            if (state.equals("false")) {
                DialogFactory.showToast(this, jObject.getString("msg"));
                rollbackSave();
                return;
            }
            // Success makes the pending change final, so a later rollback has nothing to undo.
            oldTypeStr = null;
            savingPos = -1;
            // Only a kind change reloads the list. A row save keeps the rows already edited
            // locally.
            if (changetype == 1) {
                getDataListHttp();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void rollbackSave() {
        // The highlight follows the restored kind. Any kind other than "2" or "3" highlights the
        // first tab, which matches how a server "0" is shown.
        if (oldTypeStr != null) {
            typeStr = oldTypeStr;
            if (typeStr.equals("2")) {
                changeBackground(layout2, title2, imgCheck2);
            } else if (typeStr.equals("3")) {
                changeBackground(layout3, title3, imgCheck3);
            } else {
                changeBackground(layout1, title1, imgCheck1);
            }
            oldTypeStr = null;
        }
        // The range check guards against the list having been replaced by a reload since the save
        // began. For example, savingPos 4 on a 3-row list restores nothing.
        if (savingPos >= 0 && savingPos < list.size()) {
            if (type.equals("1")) {
                // Restores the role-specific fields that onActivityResult overwrote, chosen by the
                // same type test.
                list.get(savingPos).setGuishu_cjzr(oldIds);
                list.get(savingPos).setGuishu_cjzrname(oldNames);
            } else {
                list.get(savingPos).setGuishu_fhy(oldIds);
                list.get(savingPos).setGuishu_fhyname(oldNames);
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        savingPos = -1;
    }

    /**
     * 成品归属页面，接受传过来的user值
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Request code 3 is the one the row's setting button uses to open the user picker, and
            // result 3 is treated as a confirmed pick.
            if (requestCode == 3 && resultCode == 3) {
                // The row and its previous ids and names are recorded before they are overwritten,
                // so rollbackSave can undo the local edit if the save fails or the network drops.
                savingPos = currentPos;
                if (type.equals("1")) {
                    oldIds = list.get(currentPos).getGuishu_cjzr();
                    oldNames = list.get(currentPos).getGuishu_cjzrname();
                    list.get(currentPos).setGuishu_cjzr(data.getStringExtra("ids"));
                    list.get(currentPos).setGuishu_cjzrname(data.getStringExtra("names"));
                } else {
                    oldIds = list.get(currentPos).getGuishu_fhy();
                    oldNames = list.get(currentPos).getGuishu_fhyname();
                    list.get(currentPos).setGuishu_fhy(data.getStringExtra("ids"));
                    list.get(currentPos).setGuishu_fhyname(data.getStringExtra("names"));
                }
                // changetype 0 stops a successful save from reloading the list. The row already
                // shows the new names.
                changetype = 0;
                // Sends the picked ids together with the row id, which is the single-row form of
                // the save request.
                saveHttp(data.getStringExtra("ids"), list.get(currentPos).getId());
                adapter.notifyDataSetChanged();
            }
        }

    }

    private void popupInit() {

        View popuptwo = LayoutInflater.from(this).inflate(
                R.layout.dialog_order_change_price, null);
        savePop = (TextView) popuptwo.findViewById(R.id.save);
        changeEditPop = (EditText) popuptwo.findViewById(R.id.minPrice);
        // The key listener accepts only digits and a dot. The hint shows the expected range of 0
        // to 100.
        changeEditPop.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        changeEditPop
                .setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(changeEditPop, 2);
        changeEditPop.setHint("0~100");

        popupWindow = new PopupWindow(popuptwo, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable cd = new ColorDrawable(android.graphics.Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        // The popup is focusable and closes on outside touches. It resizes for the soft keyboard,
        // so the edit box stays visible while typing.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty box is accepted only when an earlier value exists in yuancount. For
                // example, opening a row whose percent is "12.5" and saving with the box empty
                // stores "12.5" again.
                if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_Setting_GuiShu.this, "请填写返利");
                    return;
                } else {
                    yuancount = Utils.isEmpty(changeEditPop.getText()
                            .toString()) ? yuancount : changeEditPop
                            .getText().toString();
                }

                // The value goes to percent1 for role "1" and to percent2 otherwise. It is only
                // kept in memory and no save request is sent here.
                if (type.equals("1")) {
                    list.get(currentPos).setPercent1(yuancount);
                } else {
                    list.get(currentPos).setPercent2(yuancount);
                }
                adapter.notifyDataSetChanged();
                Utils.hideInput(Activity_Setting_GuiShu.this, v);
                popupWindow.dismiss();
            }
        });
    }

    private void showPop(View view, String percent) {

        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        // A percent of "0" clears the box and leaves yuancount as it was. Any other value becomes
        // yuancount and is shown as the hint, so an empty save keeps it.
        if (percent.equals("0")) {
            changeEditPop.setText("");
        } else {
            yuancount = percent;
            changeEditPop.setHint(yuancount);
        }
    }

    /**
     * 分类列表
     */
    public class Adapter_Rebate_List extends BaseAdapter {

        private List<Entity_Client> list;
        private Context context;

        public Adapter_Rebate_List(Context context,
                                   List<Entity_Client> list) {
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            ViewHolder viewHolder;

            if (convertView == null) {
                // Rows are inflated once and then reused. The ViewHolder tag saves repeated
                // findViewById calls when a row is scrolled back into view.
                convertView = LayoutInflater.from(this.context).inflate(
                        R.layout.adapter_cashier_client, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView
                        .findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView
                        .findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView
                        .findViewById(R.id.text3);
                viewHolder.shezhi = (TextView) convertView.findViewById(R.id.text_back);
                viewHolder.imageView = (ImageView) convertView
                        .findViewById(R.id.img);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout1);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text1.setText(list.get(position).getName());
            // The second column shows the names for the active role, so switching the role changes
            // what each row shows after the next reload.
            if (type.equals("1")) {
                viewHolder.text2.setText(list.get(position).getGuishu_cjzrname());
            } else {
                viewHolder.text2.setText(list.get(position).getGuishu_fhyname());
            }

            viewHolder.shezhi.setVisibility(View.VISIBLE);
            viewHolder.shezhi.setText("设置");
            // A new listener is attached on every bind, so the position it captures always matches
            // the row as currently shown.
            viewHolder.shezhi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // currentPos is stored before the picker opens, because onActivityResult reads
                    // it to find the row to update.
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_GuiShu_User.class);
                    // The picker receives the row's current ids and names for the active role, so
                    // it can open with them already selected.
                    if (type.equals("1")) {
                        intent.putExtra("type", type);
                        intent.putExtra("headuserid", list.get(currentPos).getGuishu_cjzr());
                        intent.putExtra("headusername", list.get(currentPos).getGuishu_cjzrname());
                    } else {
                        intent.putExtra("type", type);
                        intent.putExtra("headuserid", list.get(currentPos).getGuishu_fhy());
                        intent.putExtra("headusername", list.get(currentPos).getGuishu_fhyname());
                    }

                    ((Activity) context).startActivityForResult(intent, 3);

                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, shezhi;
            ImageView imageView;
            LinearLayout layout;
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Unlike a plain item click, a long click records the row, so the log entry knows which
        // grouping to open.
        currentPos = position;
        listSelect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listSelect.add(entity_sign);
        }

        dialog_list.dialogInit(listSelect);

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply stops the spinner and closes the loading dialog before its code is checked.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // Code 200 carries the grouping list, code 202 the save result and code 203 the
                // kind currently set.
                case 200:
                    // xutils post返回
                    httpBackInfo(msg.obj.toString());
                    break;

                case 202:
                    // 保存归属返回
                    saveBackInfo(msg.obj.toString());
                    break;
                case 203:
                    // 归属类型返回
                    httpBackTypeStr(msg.obj.toString());
                    break;
                // A network failure undoes any pending kind or row change, in the same way a
                // server-side save failure does.
                case 404:
                    // 网络访问失败
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    save.setEnabled(true);
                    rollbackSave();
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending replies are dropped and ispay is cleared, so a message already in flight cannot
        // touch views after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    private void getTypeStrListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // Asks which kind is set for the current role, for this company and user.
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("type1", type);
        xhu.xutilsHttp_3(
                "account=PINDAN_MOBILE_CLIENT&act=Get_guishutype&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 获取已设置的归属类型，并默认选中
     *
     * @param data
     */
    private void httpBackTypeStr(String data) {
        try {
            JSONObject jObject = new JSONObject(data);
            String state = jObject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, jObject.getString("msg"));
                return;
            }
            // An empty "data" changes nothing. "1", "2" and "3" select that kind, "0" falls back
            // to kind "1", and each of these then loads the list.
            if (!Utils.isEmpty(jObject.getString("data"))) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                if (jObject.getString("data").equals("1")) {
                    changeBackground(layout1, title1, imgCheck1);
                    typeStr = "1";
                    getDataListHttp();
                } else if (jObject.getString("data").equals("2")) {
                    changeBackground(layout2, title2, imgCheck2);
                    typeStr = "2";
                    getDataListHttp();
                } else if (jObject.getString("data").equals("3")) {
                    changeBackground(layout3, title3, imgCheck3);
                    typeStr = "3";
                    getDataListHttp();
                } else if (jObject.getString("data").equals("0")) {
                    changeBackground(layout1, title1, imgCheck1);
                    typeStr = "1";
                    getDataListHttp();
                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

}
