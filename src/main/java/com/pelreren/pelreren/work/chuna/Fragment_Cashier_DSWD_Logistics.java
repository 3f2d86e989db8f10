/*
 * Lists orders whose collected payments have not yet arrived, fetched from a remote API for one
 * send-date range and one keyword, and shows them in a swipe-refreshable list. A request starts in
 * initDate, on swipe refresh, or from the search controls; each goes through getSortListHttp,
 * which hands the reply to handlerHolder so that handlerMessage receives it, stops the spinner and
 * passes success data to httpBackInfo. ftype and the search text are shared state that every
 * request reads. Tapping a row opens its detail screen, and a long press offers "批量收款", which
 * opens a batch screen.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Cashier_YingShou_WuLiu;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Cashier_DSWD_Logistics extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private ImageView back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView titleName;
    private LinearLayout searchLayout;
    private EditText searchEdit;
    private ImageView imgSearch;
    private LinearLayout titleLayout;
    private ImageView editDel;
    private TextView search;
    private ImageView imgAdd;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    // 分页，默认显示第一页
    private int currentPage = 1;
    private int nextPage;
    /**
     * The value is sent as senddatetype on every request; initDate sets it from the "src"
     * argument, and getList changes it only when the new value differs.
     */
    private String ftype = "0";// 0-本月,1-上月,2-两个月以上, 3-全部数据
    private String src;

    private RequestParams params;// 声明一个请求参数类对象
    private XutilsHttpUtil xhu = null;// 声明一个XutilsHttpUtil类对象，因为这个类就是专门请求网络获取数据的类

    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();// 声明一个存放实体对象的集合
    private String[] moreArray = {"批量收款"};// 声明一个字符串数组
    private Dialog_List dialog_list;// 创建一个List对话框
    private Entity_Sign entity_sign;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    /**
     * Cleared in onDestroy so that replies arriving after the fragment is gone are ignored in
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Index into list of the row last tapped or long-pressed, already corrected for the list
     * header.
     */
    private int currentpos;

    private ArrayList<Entity_Cashier> listTemp = new ArrayList<Entity_Cashier>();
    private ArrayList<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private Adapter_Cashier_YingShou_WuLiu adapter;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and reused, so lookup, listener setup and the first request
        // run only once per fragment instance, even if onCreateView is called again.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, container, false);
            findViewById();
            setListener();
            initDate();
        }
        return view;
    }

    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView)view.findViewById(R.id.titleName);
        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout)view.findViewById(R.id.titleLayout);
        editDel = (ImageView)view.findViewById(R.id.searchDel);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView)view.findViewById(R.id.img_add);
        imgSearch = (ImageView)view.findViewById(R.id.imgSearch);
        text1 = (TextView)view.findViewById(R.id.text1);
        text2 = (TextView)view.findViewById(R.id.text2);
        text3 = (TextView)view.findViewById(R.id.text3);
        search = (TextView)view.findViewById(R.id.search);
        // The add button stays hidden, so its onClick branch is not reachable from the screen.
        imgAdd.setVisibility(View.GONE);


    }

    protected void setListener(){
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        search.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);

        // Built-in pull refresh and load-more are turned off; refreshing goes through the
        // SwipeRefreshLayout instead, and each request replaces the whole list.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        // Long press opens the option dialog; onItemLongClick returns true, so the press is
        // consumed and does not also fire onItemClick.
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();

        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String id, String name) {
                // Launched with request code 2, passing the current ftype and the logistics name
                // of the long-pressed row, so the batch screen covers the same date range and
                // carrier.
                if (name.equals("批量收款")) {
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), Activity_Cashier_PLSK_DSWD.class);
                    intent.putExtra("ftype",ftype);
                    intent.putExtra("name",list.get(currentpos).getLogisticsname());
                    startActivityForResult(intent, 2);

                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than set directly so the spinner shows once the layout has been laid out;
        // it keeps spinning until handlerMessage receives a reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page one, keeping ftype and the current search text.
                currentPage = 1;
                getSortListHttp(currentPage);

            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    protected void initDate(){
        // The holder must exist before any getSortListHttp call, because each XutilsHttpUtil
        // reports its result through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        Bundle arguments = getArguments();

        if (arguments != null) {
            src = arguments.getString("src");
            // For example, src "shangyue" sets ftype to "1" and the matching title, then requests
            // page one. Only the "benyue" case opens a loading dialog; the others rely on the
            // swipe spinner. If src matches none of the four values, ftype stays "0" and no
            // request is sent.
            if (src.equals("benyue")) {

                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                titleName.setText("本月代收未到");
                ftype ="0";

                getSortListHttp(currentPage);
            }else if(src.equals("shangyue")){
                titleName.setText("上月代收未到");

                ftype ="1";

                getSortListHttp(currentPage);
            }else if(src.equals("zidingyi")){
                titleName.setText("两个月以上代收未到");

                ftype ="2";

                getSortListHttp(currentPage);
            }else if(src.equals("all")){
                titleName.setText("全部代收未到");
                ftype ="3";
                getSortListHttp(currentPage);
            }
        }

        // The three-tab title row is always hidden on this screen, so the range is fixed by the
        // argument.
        titleLayout.setVisibility(View.GONE);


    }

    // 网络请求获取数据集合
    private void getSortListHttp(int currentPage) {
        this.currentPage = currentPage;// 获得网页请求的当前页数
        // A new helper is created for each request and stored in xhu, so onDestroy finishes only
        // the most recent one.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);// 创建一个XutilsHttpUtil类对象
        params = new RequestParams();// 创建一个请求参数
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));// 添加请求的参数
        params.addQueryStringParameter("companyid", UserData.CompanyId(getContext()));
        // The keyword is whatever is in the search box at call time; an empty box sends an empty
        // kw.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("senddatetype", ftype);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_FinanceOrderProfileBySenddate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    // 处理网络请求后获取的数据
    private void httpBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A "state" of "false" only shows the server's msg and leaves the current list as it
            // is.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Cashier>>() {
                }.getType();

                // The list is cleared and refilled with the parsed "data" array, then a new
                // adapter is attached. The result therefore replaces earlier rows instead of being
                // appended.
                list.clear();
                ArrayList<Entity_Cashier> listTemp = new Gson().fromJson(object.getString("data"), type);
                list.addAll(listTemp);

                if(list.size() == 0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                }
                adapter = new Adapter_Cashier_YingShou_WuLiu(getContext(), list);
                listView.setAdapter(adapter);

            }



        } catch (JSONException e) {
            // On malformed JSON the error is only printed, and list and the no-data view stay as
            // they were.
            System.out.println(e.toString());
        }
    }

    /**
     * Highlights tv1 as the selected tab and shows tv2 and tv3 as unselected.
     */
    public void changeBackground(TextView tv1, TextView tv2, TextView tv3) {
        tv1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        tv1.setTextColor(getResources().getColor(R.color.common_blue));
        tv2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        tv2.setTextColor(getResources().getColor(R.color.grey_text));
        tv3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        tv3.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带头部，位置需减一
        currentpos = position - 1;
        listselect.clear();
        // Each option gets its array index as id, so "批量收款" gets id "0"; the dialog's listener
        // matches by name, not id.
        for (int i = 0; i < moreArray.length; i++) {
            Entity_Sign entity_sign = new Entity_Sign();
            entity_sign.setId("" + i);
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);// 调用List对话框，并将准备的集合传递给对话框
        return true;
    }



    @Override
    public void onClick(View view) {
        if(view == back){
            getActivity().finish();
        }else if(view == imgSearch){//点击查询按钮
            // The same button toggles the search bar: closing it clears the keyword, hides the
            // keyboard and reloads page one without a filter.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(getActivity(), view);
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                currentPage = 1;
                getSortListHttp(currentPage);// 请求网络进行查询，默认查询的是第一页的数据
            } else {
                // Opening only shows the field and focuses it; no request is sent until search is
                // tapped.
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                Utils.toggleInput(getActivity());
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(view == editDel){
            searchEdit.setText("");
        }else if(view == imgAdd){
            listselect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        }else if(view == search){
            // Search runs only while the bar is open, using the typed keyword with the current
            // ftype.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
                currentPage = 1;
                getSortListHttp(currentPage);
            }
        }
    }

    private void getList(String ftype){
        // Reloads only when the range actually changes, so selecting the current range again sends
        // no request.
        if(!this.ftype.equals(ftype)) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
            this.ftype = ftype;
            currentPage = 1;
            getSortListHttp(currentPage);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 1 maps to list index 0, because the list has a header row.
        currentpos = position-1;
        Intent intent = new Intent(getContext(), Activity_Cashier_DSWD.class);
        intent.putExtra("name",list.get(currentpos).getLogisticsname());
        intent.putExtra("type",ftype);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared, so a late reply cannot touch views
        // after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;

        if (xhu != null) {// 释放资源
            xhu.httpFinish();
        }

    }

    @Override
    public void handlerMessage(Message msg) {// 处理网络请求的信息
        if (!ispay) {
            return;
        }
        // The spinner stops for any message code; only 200 and 404 also dismiss the loading
        // dialog.
        swipeRefreshLayout.setRefreshing(false);

        switch (msg.what) {
            case 200:// 请求成功
                DialogFactory.dialogDismiss(getActivity(), dialog);
                httpBackInfo(msg.obj.toString());
                break;
            case 404:// 网络请求错误
                DialogFactory.dialogDismiss(getActivity(), dialog);
                // On a network error, rows already shown are kept; the no-data view appears only
                // if nothing has loaded yet.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
        }
    }
}
