/*
 * Loads a profit-table list for the month and ftype passed in the fragment arguments, shows it in
 * a ListView, and lets the user drill into rows, edit figures or rename rows. Every HTTP request
 * goes through a new XutilsHttpUtil tied to handlerHolder. Results come back to handlerMessage,
 * which routes them by msg.what: 200 to httpBackInfo, 202 to bieMingBackInfo, 204 to
 * chengbenBackInfo, and 404 to the error path. The shared state is list (rows shown, possibly
 * filtered), list2 (every row from the last load) and currentPos (the row last tapped or
 * long-pressed). Clicks, the alias popup, activity results and late responses all read or write
 * the row at currentPos.
 */
package com.pelreren.pelreren.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Table_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllGuBen;
import com.pelreren.pelreren.work.kuaiji.Activity_JiBenGuShouYi;
import com.pelreren.pelreren.work.kuaiji.Activity_SuoDeShui_ShuiLv;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_FeiYong;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_YingYeWai;
import com.pelreren.pelreren.work.kuaiji.Activity_XiShiJiBenGu;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_CityHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ClientHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_ProductHua;
import com.pelreren.pelreren.work.xiaoshoujingli.Activity_XiaoLiang_SaleManHua;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：    利润表  fragment
 */

public class Fragment_Table_LiRun extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached root view; onCreateView inflates and wires it only once, so later calls return the
     * same view without re-running setup.
     */
    private View view;
    private ListView listView;
    private TextView nodata;

    private Dialog_List dialog_list;

    /**
     * Read by httpBackInfo and setchange: "0" drops rows whose attach text is exactly "0元", and
     * any other value keeps every row.
     */
    private String typeid = "0";    // 0：只显示金额不为0的项    1：查看所有数据

    /**
     * Both come from the fragment arguments in otherInit and go with each list request; month is
     * also passed to every activity opened from this list.
     */
    private String month, ftype;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    private Dialog dialog;

    private Adapter_Table_KuaiJi adapter;
    /**
     * Rows the adapter shows; httpBackInfo replaces this reference on each load and then builds a
     * new adapter around it.
     */
    private ArrayList<Entity_Supplier> list = new ArrayList<>();
    /**
     * Full, unfiltered copy of the last load, so setchange can bring back rows that the "0" filter
     * removed.
     */
    private ArrayList<Entity_Supplier> list2 = new ArrayList<>();

    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Entity_Sign entity_sign;

    /**
     * Index into list as currently shown (after filtering), set on click or long-press and read
     * later by asynchronous callbacks and onActivityResult.
     */
    private int currentPos;
    private String chengben;

    private PopupWindow popupWindow;
    private Button btnSendReply, btnCancel, btnSendDefault;
    private EditText editCount;
    /**
     * onItemClick appends a suffix to each label before showing the chooser, and itemClick matches
     * with contains, so suffixed names still select the right activity.
     */
    private String[] moreArray = {"按产品查看营业","按业务员查看营业", "按客户查看营业", "按区域查看营业"};

    private SwipeRefreshLayout swipeRefreshLayout;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage ignores responses that arrive after the fragment is
     * gone.
     */
    private boolean ispay = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only for the first inflation; a reused view keeps its listeners, popup and
        // loaded data.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_table_zichanfuzhai, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();

        // The chooser is built once here and only refilled in onItemClick; each match opens a
        // breakdown activity with the same month and a fixed type of "3".
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.contains("按产品查看营业")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ProductHua.class);
                    intent.putExtra("month", month);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }else if (name.contains("按业务员查看营业")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_SaleManHua.class);
                    intent.putExtra("month", month);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }else if (name.contains("按区域查看营业")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_CityHua.class);
                    intent.putExtra("month", month);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }else if (name.contains("按客户查看营业")){
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("month", month);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                }
            }

        });
    }

    /**
     * 上下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales in and settles 100 pixels from the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is switched on after layout and shows during the first load;
        // handlerMessage turns it off when any response arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh re-sends the list request with the current typeid, so the reload
                // is filtered the same way.
                getSortListHttp();
            }
        });

        // The helper listener receives the refresh layout so list scrolling and the pull gesture
        // can be coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        // Must exist before any request, because each XutilsHttpUtil is given this holder to post
        // its result messages.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments none of the popup, the loading dialog or the first request is set up.
        if (bundle != null) {
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");

            popupInit();

            // This dialog is dismissed in handlerMessage on code 200 or 404.
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            getSortListHttp();
        }
    }

    /**
     * 利润表资产负债表数据================================================================================
     */
    private void getSortListHttp() {
        // A fresh helper for each request; xhu keeps only the latest, which is the one onDestroy
        // finishes. Results return as message 200.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("ftype", ftype);
        params.addQueryStringParameter("parentid", "0");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("fmonth", month);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_CwMemo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //网络返回正确数据后，解析的统一处理方法
    private void httpBackInfo(String info) {
        try {
            JSONObject data = new JSONObject(info);
            String state = data.getString("state");
            // A "false" state only shows the server message; the current list and adapter stay as
            // they were.
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), data.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Supplier>>() {
            }.getType();
            list2.clear();
            // Gson builds a new list. list2 receives the same element objects, so the attach text
            // set below, and later edits, are also seen through list2.
            list = new Gson().fromJson(data.getString("data"), type);
            list2.addAll(list);
            for (int i = 0; i < list.size(); i++) {
                // The attach text is the money value with the suffix, e.g. money "1500" gives
                // "1500元" and money "0" gives "0元", which the filter below removes.
                list.get(i).setAttach(list.get(i).getMoney() + "元");
            }

            // Same filter as setchange, applied right after the load so a refresh keeps the
            // current view mode.
            if (typeid.equals("0")) {
                ArrayList<Entity_Supplier> Oldlist = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    if (!Utils.isEmpty(list.get(i).getAttach())) {
                        if (!list.get(i).getAttach().equals("0元")) {
                            Oldlist.add(list.get(i));
                        }
                    }
                }
                list.clear();
                list.addAll(Oldlist);
            }
            // The adapter is rebuilt because list now refers to a new object that an older adapter
            // would not see.
            adapter = new Adapter_Table_KuaiJi(getActivity(), list);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            System.out.println(e.toString());
            // The no-data text shows only if nothing was loaded before, so a bad reply does not
            // hide rows already on screen.
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
        }
    }


    //切换查看是否有数据
    public void setchange(String typeid) {
        // Expects a completed first load, since adapter is only created in httpBackInfo. "0"
        // filters list in place; any other value refills it from list2, which still holds the same
        // row objects and their edited attach values.
        this.typeid = typeid;
        if (typeid.equals("0")) {     //只显示金额不为0的项
            ArrayList<Entity_Supplier> Oldlist = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (!Utils.isEmpty(list.get(i).getAttach())) {
                    if (!list.get(i).getAttach().equals("0元")) {
                        Oldlist.add(list.get(i));
                    }
                }
            }
            list.clear();
            list.addAll(Oldlist);
            adapter.notifyDataSetChanged();
        } else {     //显示所有的字段
            list.clear();
            list.addAll(list2);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 主营业务成本的值================================================================================
     */
    private void getZhuYingchengbenHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("time", month);
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Get_ZyywcbByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //网络返回正确数据后，解析的统一处理方法
    private void chengbenBackInfo(String info) {
        try {
            JSONObject data = new JSONObject(info);
            String state = data.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(getActivity(), data.getString("msg"));
                return;
            }
            // The reply's data value plus "元" replaces the attach text of the row at currentPos,
            // and the raw value is kept in chengben.
            list.get(currentPos).setAttach(data.getString("data") + "元");
            chengben = data.getString("data");
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 简称===============================================================================================
     */
    private void popupInit() {

        View v = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_review_outside_editname, null);

        btnSendReply = (Button) v.findViewById(R.id.btn_send);
        btnSendDefault = (Button) v.findViewById(R.id.btn_default);
        btnCancel = (Button) v.findViewById(R.id.btn_cancel);
        editCount = (EditText) v.findViewById(R.id.editChukuCount);
        TextView title = (TextView) v.findViewById(R.id.title);
        title.setText("请设置别名");

        // Full width and as tall as its content; with the transparent background and
        // outside-touchable setting, a tap outside closes it.
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED); //设置弹出框需要激活
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //用来像一个Dialog一样，总显示在Activity中界面的底部，不至于被输入法遮挡。
        popupWindow.update();

        editCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field shows btnSendDefault in place of the send button; any text swaps
                // them back.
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

        // The keyboard is hidden before dismissing so it does not stay open after the popup
        // closes.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInput(getActivity(), v);
                popupWindow.dismiss();
            }
        });

        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed, so an entry of only spaces is rejected with a toast and the
                // popup stays open.
                if (Utils.isEmpty(editCount.getText().toString().trim())) {
                    DialogFactory.showToast(getActivity(), "简称不能为空");
                    return;
                }
                Utils.hideInput(getActivity(), v);
                popupWindow.dismiss();

                // The trimmed text is read again in bieMingBackInfo, which relies on editCount
                // keeping this value until the reply arrives.
                changeBieMingHttp(editCount.getText().toString().trim());
            }
        });
    }

    //弹出框="===========================================================================
    private void popShow(View view) {
        // Shown at the bottom of the window that holds the long-pressed row.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

        editCount.requestFocus();
        // Clearing the text after showing removes the previous alias and, through the TextWatcher,
        // switches back to the default button.
        editCount.setText("");
    }

    /**
     * 修改别名
     *
     * @param remarks 别名
     */
    private void changeBieMingHttp(final String remarks) {
        // Replaces the dialog reference; handlerMessage dismisses it on code 202 or 404.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // The id comes from the row at currentPos, captured on long-press, so the rename targets
        // the row as it was shown then.
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        params.addQueryStringParameter("fnamebak", remarks);
        // This variant's reply arrives as message 202 and is handled by bieMingBackInfo.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Update_CwMemo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void bieMingBackInfo(String info) {
        try {
            JSONObject data = new JSONObject(info);
            String state = data.getString("state");
            // The server message is shown whether the rename succeeded or failed.
            DialogFactory.showToast(getActivity(), data.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            // The alias is written locally only after the server reports success, using the popup
            // text and currentPos at reply time.
            list.get(currentPos).setFnamebak(editCount.getText().toString().trim());
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //ListView的点击事件===================================================================================
    //跳转到下个界面填写
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are routed by name: fee, revenue and cost rows match by contains and the rest by
        // exact equality. Branches are tested in order, so a name matching several tests takes the
        // first branch.
        currentPos = position;

        if (list.get(currentPos).getFname().contains("销售费用") || list.get(currentPos).getFname().contains("管理费用") ||
                list.get(currentPos).getFname().contains("财务费用")){

            Intent intent = new Intent(getActivity(), Activity_Table_FeiYong.class);
            if (list.get(currentPos).getFname().contains("销售费用")){
                // The fee kind is passed as parentid 1, 2 or 3, together with the row's own name
                // and the month.
                intent.putExtra("parentid", "1");
            }else if (list.get(currentPos).getFname().contains("管理费用")){
                intent.putExtra("parentid", "2");
            }else if (list.get(currentPos).getFname().contains("财务费用")){
                intent.putExtra("parentid", "3");
            }
            intent.putExtra("parentname", list.get(currentPos).getFname());
            intent.putExtra("month", month);
            startActivity(intent);

        }else if (list.get(currentPos).getFname().contains("营业收入")){

            // listselect is cleared before refilling so repeated clicks do not stack entries; each
            // label gets the revenue suffix.
            listselect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i] + "收入");
                listselect.add(entity_sign);
            }
            // The rebuilt entries go to dialog_list, whose itemClick set up in click() opens the
            // matching breakdown.
            dialog_list.dialogInit(listselect);
        }else if (list.get(currentPos).getFname().contains("营业成本")){

            // Same chooser as the revenue branch, with the cost suffix added to each label.
            listselect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i] + "成本");
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        }else if (list.get(currentPos).getFname().equals("所得税")){

            Intent intent = new Intent(getActivity(), Activity_SuoDeShui_ShuiLv.class);
            intent.putExtra("month", month);
            // Request codes 1 to 4 identify the editing screens; onActivityResult writes their
            // returned value into the row at currentPos.
            startActivityForResult(intent, 1);

        }else if (list.get(currentPos).getFname().equals("每股收益")){

            Intent intent = new Intent(getActivity(), Activity_AllGuBen.class);
            intent.putExtra("month", month);
            startActivityForResult(intent, 2);

        }else if (list.get(currentPos).getFname().equals("基本每股收益")){

            Intent intent = new Intent(getActivity(), Activity_JiBenGuShouYi.class);
            intent.putExtra("month", month);
            startActivityForResult(intent, 3);

        }else if (list.get(currentPos).getFname().equals("稀释每股收益")){

            Intent intent = new Intent(getActivity(), Activity_XiShiJiBenGu.class);
            intent.putExtra("month", month);
            startActivityForResult(intent, 4);

        }else if (list.get(currentPos).getFname().equals("营业外收入") || list.get(currentPos).getFname().equals("营业外支出")){

            // Both non-operating rows open the same screen; the row name tells it which one to
            // show.
            Intent intent = new Intent(getActivity(), Activity_Table_YingYeWai.class);
            intent.putExtra("month", month);
            intent.putExtra("name", list.get(currentPos).getFname());
            startActivity(intent);

        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the row for changeBieMingHttp. Returning true consumes the gesture, so
        // onItemClick does not also fire.
        currentPos = position;
        popShow(view);
        // Brings up the soft keyboard for the alias field that popShow has just focused.
        Utils.toggleInput(getActivity());
        return true;
    }

    @Override
    public void onClick(View v) {

    }

    // 此处是接受之前 已经填写好的 利润表相应数据================================================================
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent (for example, leaving without a result) leaves the row unchanged;
        // otherwise the request code and the returned "data" text decide the update.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    // The returned text replaces the attach text as given, with no "元" added here;
                    // the other three cases do the same.
                    list.get(currentPos).setAttach(data.getStringExtra("data"));
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    list.get(currentPos).setAttach(data.getStringExtra("data"));
                    adapter.notifyDataSetChanged();
                    break;
                case 3:
                    list.get(currentPos).setAttach(data.getStringExtra("data"));
                    adapter.notifyDataSetChanged();
                    break;
                case 4:
                    list.get(currentPos).setAttach(data.getStringExtra("data"));
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Removes messages already queued; ispay then blocks any that are still delivered
            // afterwards.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Finishes only the most recent helper, the one stored in xhu.
            xhu.httpFinish();
        }
    }

    //Handler接收消息===============================================================================
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Any response, success or failure, stops the refresh spinner.
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                // 请求成功
                case 200: //初始化 列表信息
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    httpBackInfo(msg.obj.toString());
                    break;
                // This reply does not dismiss the loading dialog.
                case 204: //主营业务成本的值
                    chengbenBackInfo(msg.obj.toString());
                    break;
                case 202: //编辑简称名
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    bieMingBackInfo(msg.obj.toString());
                    break;
                // 请求失败
                case 404:
                    DialogFactory.dialogDismiss(getActivity(), dialog);
                    // After a failed request, the no-data text appears only when there are no rows
                    // yet; existing rows stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


}
