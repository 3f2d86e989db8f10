/*
 * Shows a paged, searchable list of out-of-stock products for purchasing, fetched 15 at a time
 * from a remote API and shown by the inner adapter. Each request goes through an XutilsHttpUtil
 * bound to one HandlerHolder. handlerMessage routes each reply by message code to a parsing
 * method, which rebuilds or extends the shared list and then calls adapterInit. A long press
 * stores the pressed row in currentPos and opens a two-option menu: open the purchase records, or
 * confirm and transfer the shortage order to production, which removes the row and asks the host
 * to refresh its red-point counts. Results from the purchase screen started by a row's button
 * either remove that row or reload from page one.
 */
package com.pelreren.pelreren.fragment;

import android.app.Activity;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_CaiGou;
import com.pelreren.pelreren.work.kucunyujing.Activity_yujing_wuliao;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;
import com.pelreren.pelreren.work.caigou.Activity_jilu_caigou_yujing;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 采购缺货成品列表
 */
public class Fragment_CaiGou_QueHuo_ChengPin extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Root view, inflated once and kept, so a later onCreateView returns the same view and does
     * not repeat the setup or the first request.
     */
    private View view;
    //联网工具
    private XutilsHttpUtil xhu = null;
    //适配器
    private Adapter_Product_List adapter;
    //数据
    private int currentPage = 1,//当前页
            nextPage = 1;//下一页
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    /**
     * listTemp keeps only the most recent page, and adapterInit checks its size to decide whether
     * more pages exist. list is the same object the adapter reads, so removing from it and
     * notifying updates the rows.
     */
    private ArrayList<Entity_Product> listTemp = new ArrayList<>(),//临时保存解析的数据
            list = new ArrayList<>();//数据源
    private String kwStr;
    private Dialog_List dialog_List;
    /**
     * Labels of the long-press menu, in the order they are shown. The menu listener matches these
     * same texts with contains(), so renaming one here also requires changing that check.
     */
    private String[] typeArray1 = {"采购记录", "转交给生产部"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Dialog dialog;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Receives every HTTP reply and passes it to handlerMessage. It is created in otherInit, which
     * must run before any request is built.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy. While it is false, handlerMessage ignores every incoming message, so a
     * late reply never touches views that have been torn down.
     */
    private boolean ispay = true;//页面是否存活，销毁后不再处理返回消息
private RequestParams params;
    /**
     * Data index of the last clicked or long-pressed row. The menu actions and moveQHOrderBackInfo
     * read it.
     */
    private int currentPos;
    /**
     * List type sent as the "type" parameter. It is "0" when the arguments lack the key, and stays
     * null when there are no arguments at all; getListHttp1 also sends "0" in that case.
     */
    private String ftype;

    public Fragment_CaiGou_QueHuo_ChengPin() {
        // Required empty public constructor
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /***
     * 初始化组件
     */
    public void findById() {
        listView = view.findViewById(R.id.listView);
        noData = view.findViewById(R.id.noData);
    }

    /**
     * 加载各种监听事件
     */
    public void click() {
        // Pull-to-refresh is handled by the surrounding SwipeRefreshLayout, so the list view's own
        // refresh is turned off and only its load-more footer is used.
        listView.setIsCanRefresh(false);
        //加载更多的调用方法
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * Stores the keyword that every later page request sends as kw, shows a loading dialog, and
     * reloads from page one. handlerMessage dismisses the dialog when any reply arrives.
     */
    public void getSearchHttp(String kwStr) {
        this.kwStr = kwStr;
        DialogFactory dialogFactory = new DialogFactory();
        dialog = dialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp1(1);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);// 设置下拉圆圈的颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置触发刷新的位置，即加载中的圆圈的出现位置[设置偏移量]
        // Shows the spinner once layout has run, while the first request started by otherInit is
        // in flight. The 200 and 404 branches of handlerMessage turn it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp1(1);
            }
        });
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, final String value) {
                // The menu gives back the chosen label. The transfer action runs only after the
                // user confirms in a centered dialog, and it acts on the row stored in currentPos
                // by the long press.
                if (value.contains("转交给生产部")) {
                    final Dialog_Center center = new Dialog_Center(getActivity(), "是否将该缺货单转交给生产部？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            moveQHOrderHttp(list.get(currentPos).getId());
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (value.contains("采购记录")) {
                    Intent intent = new Intent(getActivity(), Activity_jilu_caigou_yujing.class);
                    intent.putExtra("Productid", list.get(currentPos).getId());
                    startActivity(intent);
                }
            }
        });
        // Hands the swipe layout to a scroll listener from Utils, which ties the swipe gesture to
        // the list's scroll state.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 其他初始化
     */
    public void otherInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Calls getString twice, so a missing key falls back to "0" rather than null.
            ftype = bundle.getString("ftype") == null ? "0" : bundle.getString("ftype");
        }
        // Must be created before getListHttp1, because each XutilsHttpUtil is built with this
        // holder as its reply target.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getListHttp1(1);
    }

    /**
     * 发起网络请求
     */
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", 1000 + "");
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=FindCgdquehuoByCg&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 接收到了HTTP返回的数据
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            if (this.currentPage == 1)
                list.clear();
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);
            adapterInit();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    /**
     * 发起网络请求
     */
    private void getListHttp1(int currentPage) {
        this.currentPage = currentPage;
        if (currentPage == 1) {
            nextPage = 1;
        }
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        // kwStr is null until getSearchHttp sets it.
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", 1000 + "");
        if (ftype==null){
            params.addQueryStringParameter("type","0");
        }else {
            params.addQueryStringParameter("type",ftype);
        }

        xhu.xutilsHttp("account=YOUR_ACCOUNT_ID&act=Findquehuoproduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 接收到了HTTP返回的数据
     */
    private void httpBackInfo1(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            Type type = new TypeToken<List<Entity_Product>>() {
            }.getType();
            if (this.currentPage == 1)
                list.clear();
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);
            // Updated only after a successful parse. After page 1, nextPage is 1, so load-more
            // asks for page 2. If page 2 then fails with a 404, nextPage stays 1 and the next
            // load-more asks for page 2 again.
            nextPage = this.currentPage;
            adapterInit();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 列表初始化或填充
     * 刷新时调用该方法
     */
    private void adapterInit() {
        // With an empty list only the no-data text is shown, and the load-more flag stays as it
        // was.
        if (list.size() == 0) {
            noData.setVisibility(View.VISIBLE);
        } else {
            noData.setVisibility(View.GONE);
            // A page shorter than the 15 rows requested is taken as the last page. For example, 15
            // rows keep load-more on, while 7 rows turn it off.
            if (listTemp.size() < 15) {
                listView.setOnCanLoadMore(false);
            } else {
                listView.setOnCanLoadMore(true);
            }
        }
        // Page 1 installs a new adapter over the shared list. Later pages only notify, because the
        // existing adapter already reads the appended rows.
        if (currentPage == 1) {
            adapter = new Adapter_Product_List(getContext(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();//结束加载
    }

    @Override
    public void onLoadMore() {//加载更多
        getListHttp1(nextPage + 1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one to turn a list view position into a data index. For example, position 3
        // selects list[2].
        currentPos = position - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        // Rebuilds the menu entries from typeArray1 on every long press, then opens the menu.
        // Returning true consumes the press so it does not also count as a click.
        listSelect.clear();
        for (int i = 0; i < typeArray1.length; i++) {
            Entity_Sign entity_sign = new Entity_Sign();
            entity_sign.setName(typeArray1[i]);
            listSelect.add(entity_sign);
        }
        dialog_List.dialogInit(listSelect);
        return true;
    }

    private void changeHasReadHttp1(String id) {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("cgdquehuoid", id);
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT_ID&act=Cgdquehuo_yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Only reports a failure message. A successful reply needs no further action here.
     */
    private void readBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 将缺货单转交给生产部
     */
    private void moveQHOrderHttp(String id) {
        // Sends through the xhu created by the most recent request, so its reply comes back to
        // handlerHolder like every other request.
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("quehuoid", id);
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT_ID&act=Change_QuehuoToSc&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server message whether or not the transfer worked. On success it removes
     * list[currentPos], updates the list and the no-data text, and asks the host to refresh its
     * red-point counts. A fragment nested in Fragment_CaiGou asks its parent, and one with no
     * parent asks Activity_yujing_wuliao.
     */
    private void moveQHOrderBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String state = jsonObject.getString("state");
            DialogFactory.showToastLong(getActivity(), jsonObject.getString("msg"));
            if (state.equals("false")) {
                return;
            }
            list.remove(currentPos);
            // Removes the load-more footer after the row count changes.
            listView.removeFooter();
            adapter.notifyDataSetChanged();
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }
            if (getParentFragment() == null) ((Activity_yujing_wuliao) getActivity()).getRedPointHttp(); // 库存预警's 查看已预警物料 hosts it too
            else ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sends the all-read request with a loading dialog. handlerMessage dismisses the dialog and
     * routes the reply by its message code.
     */
    public void allHasReadHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("ftype", "1");
        xhu.xutilsHttp_4("account=YOUR_ACCOUNT_ID&act=All_Yidu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data and result code 1 is handled. A "pos" extra holding a row index
        // removes that row in place. An empty "pos" reloads page one. If the list ends up empty,
        // page one is reloaded as well.
        if (data != null && resultCode == 1) {
            if (getParentFragment() == null) ((Activity_yujing_wuliao) getActivity()).getRedPointHttp();
            else ((Fragment_CaiGou) getParentFragment()).getRedPointHttp();
            if (Utils.isEmpty(data.getStringExtra("pos"))) {
                // Posted to the swipe layout so the reload runs on the UI thread after the result
                // has been delivered.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getListHttp1(1);
                    }
                });
            } else {
                // The index comes from the adapter's ruKuBtn, which puts the row's position into
                // "pos" as a string.
                list.remove(Integer.parseInt(data.getStringExtra("pos")));
                listView.removeFooter();
                adapter.notifyDataSetChanged();
            }
            if (list.size() == 0) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        getListHttp1(1);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any replies still queued before turning off ispay and ending the HTTP utility.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message dismisses the current loading dialog first. Then 200 goes to list parsing,
        // 202 to the read result, 203 to the transfer result and 204 to the all-read result.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // 如果返回成功
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo1(msg.obj.toString());
                    break;
                case 202:
                    readBackInfo(msg.obj.toString());
                    break;
                case 203:
                    moveQHOrderBackInfo(msg.obj.toString());
                    break;
                case 204:
                    allHasReadBackInfo(msg.obj.toString());
                    break;
                // 连不上服务器
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    private void allHasReadBackInfo(String json) {
    }

    /**
     * Binds each Entity_Product to one row. It reads the fragment's own list, so it needs
     * notifyDataSetChanged after that list changes.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Product> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses recycled row views through a ViewHolder stored in the view's tag, so
            // findViewById runs only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_caigou_sc_cg, null);
                holder.text1 =  convertView.findViewById(R.id.text1);
                holder.text2 =  convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text11 = (TextView)convertView.findViewById(R.id.text11);
                holder.ruKuBtn = (TextView)convertView.findViewById(R.id.ruKuBtn);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText(listProduct.get(position).getGuige());
            holder.text11.setVisibility(View.VISIBLE);
            // Counts go through Utils.nullToZero before unit1 is appended, for example "当前库存:" +
            // count + unit1.
            holder.text3.setText("当前库存:" + Utils.nullToZero(listProduct.get(position).getCount()) + listProduct.get(position).getUnit1());
            holder.text11.setText("可用库存:" + Utils.nullToZero(listProduct.get(position).getRealcount()) + listProduct.get(position).getUnit1());
            holder.text5.setText("缺货:" + Utils.nullToZero(listProduct.get(position).getQuehuocountstr()));
            holder.text6.setText("采购上限:" + listProduct.get(position).getShangxianstr());
            holder.text4.setText("待交入库:" + Utils.nullToZero(listProduct.get(position).getCgcount()) + listProduct.get(position).getUnit1());

            // Opens the supplier purchase screen for this row through the hosting activity with
            // request code 1. It passes the row index as "pos" and the product id as "alertid".
            holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_Purchase_GongYingShang.class);
                    intent.putExtra("src", "Adapter_QueHuo");
                    intent.putExtra("pos", "" + position);
                    intent.putExtra("orderid", "");
                    intent.putExtra("alertid", listProduct.get(position).getId());
                    intent.putExtra("id", "0");
                    intent.putExtra("name", "成品");
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            private TextView text1,text2,text11,text3,text4,text5,text6,ruKuBtn;
        }
    }

}
