/*
 * Shows one employee's loan log as a paged list with pull-to-refresh and load-more. onCreateView
 * builds the view once; findById, click and otherInit then wire the list and swipe layout, read
 * the employee id from the arguments and request page 1. getSortListHttp sends each request with
 * handlerHolder as the reply channel, and handlerMessage passes the reply to httpBackInfo.
 * httpBackInfo parses the JSON into rows, adds them to list and calls adapterInit, which sets up
 * the empty view, load-more state and next page. The inner adapter turns each row's type code into
 * a label and matching captions.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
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

/**
 * @Desc:员工借款记录
 */

public class Fragment_TCCJ_YanGongJieKuan extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page of the request in flight; httpBackInfo and adapterInit read it to tell a first page
     * (replace the rows) from a later page (append them).
     */
    private int currentPage = 1;
    private XutilsHttpUtil xhu = null;
    /**
     * Holds only the rows of the newest reply, so its size tells adapterInit whether that page
     * came back full.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();//临时存放listview数据集的集合
    /**
     * Holds every row loaded so far. The adapter is built on this same object and the field is
     * never reassigned, so clear and addAll here show up in the adapter after
     * notifyDataSetChanged.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private String ywytype;
    private String username;//业务员姓名
    private String id;//业务员id
    private String type;
    private Entity_Sign entity_sign;//单据统一实体类
    private TextView nodata;
    private Dialog_List dialog_list;
    private ImageView back;
    /**
     * currentPos is the list index of the last tapped row, used when a row is deleted; nextPage is
     * the page number that load-more asks for.
     */
    private int currentPos, nextPage;
    private Dialog dialog;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that handlerMessage ignores replies that arrive after the
     * fragment is gone.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is created again the old view is reused
        // and the setup and first request do not run a second time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_circle, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    protected void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list view's own pull-to-refresh is turned off; refreshing is handled by the
        // surrounding SwipeRefreshLayout.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Showing the spinner is posted to run after the current setup, because the first request
        // is already on its way; handlerMessage hides the spinner when a reply or failure arrives.
        swipeRefreshLayout.post(new Runnable() {

            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, which clears list before the new rows are
                // added.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    /**
     * 其他初始化
     */
    protected void otherInit() {
        // handlerHolder must exist before the first getSortListHttp call, because every request
        // hands its replies to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments, id stays null, so the request is sent with a null userid.
        if (bundle != null) {
            ywytype = bundle.getString("ywytype");
            username = bundle.getString("username");
            id = bundle.getString("id");
            type = bundle.getString("type");
        }
        getSortListHttp(1);
    }


    /**
     * *****************************************************
     * 函数说明：http请求员工借款记录
     */
    private void getSortListHttp(int page) {
        // Cancels the earlier request and drops its queued messages, so a late reply from an old
        // page cannot be mixed into the new one.
        if (xhu != null) {
            xhu.httpFinish();
        }
        handlerHolder.removeCallbacksAndMessages(null);
        currentPage = page;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", id);
        // The page number is sent as maxid, and fcount sets the page size to 15; adapterInit
        // compares against this same 15.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanLog&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            // A state of "false" means the server refused the request; its msg is shown in a
            // dialog and the list is left as it was.
            if (jsonObject.getString("state").equals("false")) {
                //接口出错
                new Dialog_CenterQue(getActivity(), jsonObject.getString("msg")).dialog();
            } else {
                // Page 1 replaces the rows and later pages are appended. list is cleared only once
                // the reply has arrived, so a failed refresh leaves the old rows on screen.
                if (currentPage == 1) {
                    list.clear();
                }
                Type unitListType = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                listTemp = new Gson().fromJson(jsonObject.getString("data"), unitListType);
                list.addAll(listTemp);
                // If building or refreshing the adapter throws, the list is hidden and only the
                // no-data text is shown.
                try {
                    adapterInit();
                } catch (Exception e) {
                    listView.setVisibility(View.GONE);
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A malformed reply, or one missing a key, is only printed; the spinner has already
            // been hidden by handlerMessage.
            System.out.println(e.toString());
        }
    }

    /**
     * 设置适配器
     */
    private void adapterInit() {
        // With no rows at all, the load-more flag is left as it was and only the empty text is
        // shown.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A page with fewer than 15 rows is taken as the last one. For example, 7 rows turn
            // load-more off, while 15 rows leave it on.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // A first page gets a new adapter, which also resets the scroll position. Later pages only
        // notify the existing adapter, which was built on the same list object.
        if (currentPage == 1) {
            adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();//加载完毕,复位状态
        // The next page is worked out from the number of rows held. For example, 30 rows give
        // ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4, so a short page is asked for again.
        nextPage = ((int) Math.ceil(list.size() / 15.0)) + 1;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Before any reply is handled, the progress dialog and the swipe spinner are cleared.
        // Codes other than 200 and 404 do nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://网络失败
                    // After a network failure, the empty text appears only if nothing was loaded
                    // before, and the load-more footer is reset so it can be tried again.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),getResources().getString(R.string.internet_less));
                    listView.onLoadMoreComplete();//加载完毕,复位状态

                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list-view position is shifted down by one to get the index in list. For example,
        // tapping position 3 selects list element 2.
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        return true;
    }

    @Override
    public void onLoadMore() {
        // nextPage was last set by adapterInit; it is not changed by a failed request, so the same
        // page is asked for again.
        getSortListHttp(nextPage);
    }

    /**
     * 跳转页面返回回调
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        results
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored, whatever their result code.
        if (data != null) {
            switch (resultCode) {
                // Code 2 removes the row at currentPos, so that row must have been tapped before
                // the other screen was opened.
                case 2: //删除
                    listView.removeFooter();
                    list.remove(currentPos);
                    adapter.notifyDataSetChanged();
                    break;
                // Code 0 reloads from page 1 and shows the spinner in the same way as the first
                // load.
                case 0: //刷新列表
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                        }
                    });
                    getSortListHttp(1);
                    break;
            }
        }
    }

    public void onDestroy() {
        super.onDestroy();
        // Drops any replies still queued and cancels the request, and ispay blocks anything that
        // still gets through.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Binds rows to a reused item layout and turns each row's type code into a label and matching
     * captions.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private List<Entity_Cashier.Entity_TiChengChaJia> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
            this.context = context;
            // The list is kept by reference, so the fragment changes the rows and then calls
            // notifyDataSetChanged.
            this.list = list;
        }


        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the view-holder pattern. Every field that this row type sets is written again on
         * each bind, because a recycled view still shows the previous row's values.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.text14 = (TextView) convertView.findViewById(R.id.text14);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getCreatedate());
            // The remaining balance is shown for every row, whatever its type.
            holder.text4.setText("员工借款待付款余额:"+list.get(position).getAftermoney() + "元");
            holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text3.setTextColor(getResources().getColor(R.color.black_light));
            holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            // These views are always made visible, and layout5 is always hidden below, since the
            // shared item layout may have them set differently.
            holder.text7.setVisibility(View.VISIBLE);
            holder.text8.setVisibility(View.VISIBLE);
            holder.text9.setVisibility(View.VISIBLE);
            holder.text10.setVisibility(View.VISIBLE);
            // Type codes "1" to "12" each set the label, the amount caption and the operator
            // caption. Codes "10" to "12" are freight-cost entries, and they blank the borrower
            // line.
            if (list.get(position).getType().equals("1")) {
                holder.text3.setText("本期付款减少借款待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("还款");
                holder.text5.setText("付款人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            } else if (list.get(position).getType().equals("2")) {
                holder.text3.setText("本期冲正增加借款待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("借款");
                holder.text5.setText("支付人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("3")) {
                holder.text3.setText("本期冲正减少借款待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("冲正");
                holder.text5.setText("冲正人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("4")) {
                holder.text3.setText("本期冲正增加借款待付款:" + list.get(position).getMoney() + "元");
                holder.text2.setText("领导审核");
                holder.text5.setText("审核人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("5")) {
                holder.text3.setText("调整待付款金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("调账");
                holder.text5.setText("创建人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("6")) {
                holder.text3.setText("批准付款金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("批准审核");
                holder.text5.setText("操作人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("7")) {
                holder.text3.setText("撤销金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("撤销审核");
                holder.text5.setText("操作人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("8")) {
                holder.text3.setText("冲抵金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("报销冲抵");
                holder.text5.setText("操作人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("9")) {
                holder.text3.setText("冲抵金额:" + list.get(position).getMoney() + "元");
                holder.text2.setText("工资支付冲抵");
                holder.text5.setText("操作人:"+list.get(position).getCreatename());
                holder.text6.setText("借款人:"+list.get(position).getUsername());
            }else if (list.get(position).getType().equals("10")) {
                holder.text3.setText("发货承担运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("发货承担运费");
                holder.text5.setText("操作人:"+list.get(position).getCreatename());
                holder.text6.setText("");
            }else if (list.get(position).getType().equals("11")) {
                holder.text3.setText("退货入账承担运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("退货入账承担运费");
                holder.text5.setText("操作人:"+list.get(position).getCreatename());
                holder.text6.setText("");
            }else if (list.get(position).getType().equals("12")) {
                holder.text3.setText("重新入账承担运费:" + list.get(position).getMoney() + "元");
                holder.text2.setText("重新入账承担运费");
                holder.text5.setText("操作人:"+list.get(position).getCreatename());
                holder.text6.setText("");
            }
            holder.layout5.setVisibility(View.GONE);
            return convertView;
        }

        /**
         * Caches the views found in one inflated row, so each row is looked up only once and then
         * reused through the row's tag.
         */
        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            LinearLayout layout5;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            TextView text10;
            TextView text13;
            TextView text14;
        }

    }
}
