/*
 * Shows one product's stock-in and stock-out history for a month in a paged list, and opens a
 * detail screen for a tapped entry. onCreateView wires the views and listeners, then sends the
 * first history page request and a separate stock-count request. Both replies come back through
 * the shared handlerHolder to handlerMessage, which routes code 200 to operateData and 202 to
 * pandianData. Paging state lives in currentPage, nextPage and the shared list, which the inner
 * adapter renders. onDestroy clears pending messages and flips ispay so that late replies are
 * dropped.
 */
package com.pelreren.pelreren.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu_ByNum;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Order_ByHuishou;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_PKJL_Info;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives load-more callbacks from the list, item taps, and network results posted through
 * HandlerUtils.
 */
public class Fragment_Product_ChuRuKu extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {
    private View parentView;
    private XutilsHttpUtil xhu = null;
    private XutilsHttpUtil xhuPandian = null;
    private PullRefreshAndLoadMoreListView listView;
    private RequestParams params;
    private LinearLayout bottomLayout2;
    private Adapter_WareHouse_Inout adapter;
    /**
     * Every page loaded so far, shared by reference with the adapter, so appending here and
     * calling notifyDataSetChanged updates the rows.
     */
    private List<Entity_WareHouse> list = new ArrayList<Entity_WareHouse>();
    /**
     * Holds only the most recently parsed page, which is used to tell whether more pages remain.
     */
    private List<Entity_WareHouse> listTemp = new ArrayList<Entity_WareHouse>();
    private TextView nodata,qichudanwei;
    private String month,productid;
    private int loadIndex;

    private TextView text1,text2,text3;
    private Entity_WareHouse entityData;
    private RelativeLayout RelativeLayout01;
    /**
     * Records the page of the latest request so that operateData knows whether to replace or
     * append.
     */
    private int currentPage = 1;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that handlerMessage ignores replies arriving after the fragment
     * is gone.
     */
    private boolean ispay = true;

    @Override
    public void onCreate( Bundle savedInstanceState) {
        // The product entity under "data" supplies the product id for requests and the header
        // texts, and "month" is matched against each entry's creation date.
        Bundle bundle = getArguments();
        entityData = (Entity_WareHouse)bundle.getSerializable("data");
        month = bundle != null ? bundle.getString("month") : "";
        productid = entityData.getProductid();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // initData runs here because it looks up views inside parentView, so it must come after
        // inflation.
        parentView = inflater.inflate(R.layout.fragment_warehouse_inout, container, false);
        initData();
        return parentView;
    }

    private void findViewById() {
        listView = (PullRefreshAndLoadMoreListView)parentView.findViewById(R.id.listView);
        nodata = (TextView) parentView.findViewById(R.id.noData);
        qichudanwei = (TextView)parentView.findViewById(R.id.qichudanwei);
        bottomLayout2 = (LinearLayout) parentView.findViewById(R.id.bottomLayout2);
        RelativeLayout01 = (RelativeLayout)parentView.findViewById(R.id.RelativeLayout01);
        text1 = (TextView)parentView.findViewById(R.id.text1);
        text2 = (TextView)parentView.findViewById(R.id.text2);
        text3 = (TextView)parentView.findViewById(R.id.text3);

        text1.setText(entityData.getName());
        // Builds the product spec line by joining unit3, "x", the product count, unit1, "/" and
        // unit4.
        text2.setText(entityData.getUnit3()+"x"+entityData.getProductcount()+entityData.getUnit1()+"/"+entityData.getUnit4());

    }

    private void setListener() {
        // The list's own pull-to-refresh is turned off, and refreshing is left to the
        // SwipeRefreshLayout set up below.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(Fragment_Product_ChuRuKu.this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private SwipeRefreshLayout swipeRefreshLayout;
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posted so the spinner is turned on after the layout is attached, which shows the first
        // load as in progress.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, so operateData clears the list and rebuilds
                // the adapter.
                getWareHouse_InOut(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void initData() {
        findViewById();
        setListener();
        // The holder is created before either request, because each XutilsHttpUtil is given it to
        // deliver its result.
        handlerHolder = new HandlerUtils.HandlerHolder(Fragment_Product_ChuRuKu.this);
        getWareHouse_InOut(1);
        pandianHttp();
    }

    private void getWareHouse_InOut(int currentPage) {
        // Stores the page number in the field, which shadows the parameter name, so that
        // operateData can branch on it later.
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("productid", productid);
        // The page number is sent as "maxid", and "fcount" fixes the page size at 15, which
        // matches the 15 used in operateData.
        params.addQueryStringParameter("maxid", currentPage+"");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("fmonth", month);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_churukudetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    private int nextPage;
    /**
     * Parses one page of history and merges it into the list. A reply whose state is "false" only
     * shows its msg and leaves the list as it was.
     */
    private void operateData(String data) {
        try {
            JSONObject jsonObjects = new JSONObject(data);
            if (jsonObjects.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObjects.getString("msg"));
                return;
            }
            Type type1 = new TypeToken<List<Entity_WareHouse>>() {
            }.getType();
            // On page 1 the old rows are dropped, so a refresh replaces the data instead of
            // duplicating it.
            if(currentPage == 1){
                list.clear();
            }
            listTemp = (List<Entity_WareHouse>) new Gson().fromJson(jsonObjects.getString("data"), type1);
            list.addAll(listTemp);
            if (currentPage == 1) {
                // Page 1 gets a fresh adapter on the same list, while later pages only notify the
                // existing adapter, which relies on page 1 having been loaded first.
                adapter = new Adapter_WareHouse_Inout(getActivity(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            if (list.size() > 0) {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 means the server has nothing more, so load-more is
                // switched off. For example, 15 rows keep it on and 7 rows turn it off.
                if (listTemp.size() < 15) {      //判断是否能加载更多
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            } else {
                // With no rows at all, the empty-state text is shown and the load-more flag is
                // left as it was.
                nodata.setVisibility(View.VISIBLE);
            }
            RelativeLayout01.setVisibility(View.VISIBLE);
            // The next page comes from how many rows are held. For example, 15 rows give
            // ceil(1.0)+1 = 2 and 30 rows give 3, so each full page moves the request forward by
            // one.
            double size = Double.valueOf(list.size()) / 15;
            nextPage = (int) Math.ceil(size) + 1;
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Sends the second request, which reuses the params field and goes through xutilsHttp_2, so
     * its reply is handled under code 202.
     */
    private void pandianHttp(){
        xhuPandian = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        xhuPandian.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=TiaoZhuan_pandian&", "http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    /**
     * Parses the stock-count reply and acts only when state is "false", in which case it shows the
     * server's msg as a toast.
     */
    private void pandianData(String data){
        try{
            JSONObject jsonObjects = new JSONObject(data);
            if (jsonObjects.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObjects.getString("msg"));
                return;
            }
        }catch (JSONException e) {
            System.out.println(e.toString());
        }
    }



    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //2:直接出库   3:盘点盘盈     4:盘点盘亏  8:退货出库  9:物品回收 0:赠送 1:入库
        if(Utils.String2Date(list.get(position-1).getCreatedate()).equals(month)){
            // Stock-count gain (3) and loss (4) entries open the count-record screen with both the
            // entry and the product.
            if(list.get(position-1).getFlag().equals("3") || list.get(position-1).getFlag().equals("4")){          //盘点盘盈 盘点盘亏
                Intent intent = new Intent();
                intent.setClass(getActivity(), Activity_Store_Product_PKJL_Info.class);
                intent.putExtra("src", "Fragment_Product_ChuRuKu");
                intent.putExtra("dataItem", list.get(position-1));
                intent.putExtra("dataPro", entityData);
                intent.putExtra("proid", entityData.getProductid());
                intent.putExtra("unit", entityData.getUnit1());
                startActivity(intent);
            }else if(list.get(position-1).getFlag().equals("1")||list.get(position-1).getFlag().equals("2")){       //直接出入库，入库，出库
                Intent intent = new Intent(getActivity(),Activity_Product_ChuRuKu_ByNum.class);
                intent.putExtra("proid",entityData.getProductid());
                intent.putExtra("proname",entityData.getName());
                intent.putExtra("ftype",entityData.getFtype());
                intent.putExtra("flag",list.get(position-1).getFlag());
                intent.putExtra("num",list.get(position-1).getNum());
                intent.putExtra("content",list.get(position-1).getChuruku());
                startActivity(intent);
            }else if(list.get(position-1).getFlag().equals("8")){                                                   //退货出库
                Intent intent = new Intent(getActivity(),Activity_Product_ChuRuKu_ByNum.class);
                intent.putExtra("proid",entityData.getProductid());
                intent.putExtra("proname",entityData.getName());
                intent.putExtra("ftype",entityData.getFtype());
                intent.putExtra("flag","1");                                //退货都当做入库处理
                intent.putExtra("num",list.get(position-1).getNum());
                intent.putExtra("content",list.get(position-1).getChuruku());
                startActivity(intent);
            }else if(list.get(position-1).getFlag().equals("9")){                 //回收出库
                Intent intent = new Intent(getActivity(),Activity_Product_Order_ByHuishou.class);
                intent.putExtra("proid",entityData.getProductid());
                intent.putExtra("proname",entityData.getName());
                intent.putExtra("huishoukuid",list.get(position-1).getHuishoukuid());
                startActivity(intent);
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Drops every message once the fragment is destroyed. Otherwise it stops the swipe spinner
        // for any code, including the 202 reply.
        if(ispay){
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    operateData(msg.obj.toString());
                    if (loadIndex == 0) {
                        listView.onRefreshComplete();
                    } else {
                        listView.onLoadMoreComplete();
                    }
                    break;
                // On a network failure, the empty text appears only if nothing has been loaded, so
                // rows already shown stay visible. The load-more footer is also reset so it can be
                // tried again.
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    listView.onLoadMoreComplete();
                    break;
                case 202:
                    pandianData(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * 加载更多的库存数据
     */
    @Override
    public void onLoadMore() {
        // Requests the page that operateData computed from the rows held, rather than incrementing
        // currentPage.
        listView.onRefreshComplete();
        getWareHouse_InOut(nextPage);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed first, and ispay is cleared next, so any reply that still
        // arrives is ignored before the HTTP helpers are finished.
        if(null!=handlerHolder)handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if(null!=xhu)xhu.httpFinish();
        if(null!=xhuPandian)xhuPandian.httpFinish();
    }
    /**
     * Renders each entry in one of two forms: a full transaction row for entries in the selected
     * month, or a single opening-stock line for any other entry.
     */
    public class Adapter_WareHouse_Inout extends BaseAdapter {
        private List<Entity_WareHouse> list;
        private Context context;

        public Adapter_WareHouse_Inout(Context context, List<Entity_WareHouse> list) {
            this.context = context;
            // Keeps the caller's list reference, so the rows reflect the fragment's list whenever
            // notifyDataSetChanged is called.
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder vh;
            // Views are inflated once and recycled through the ViewHolder in the tag, so every
            // field a branch changes must be set again on each call.
            if (null == view) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_warehouse_inout, null);
                vh = new ViewHolder();
                vh.text1 = (TextView) view.findViewById(R.id.text1);
                vh.text2 = (TextView) view.findViewById(R.id.text2);
                vh.text3 = (TextView) view.findViewById(R.id.text3);
                // Keeps text3's original colours from inflation, so that an entry with an unknown
                // flag can restore them on a recycled view coloured by an earlier entry.
                vh.text3Colors = vh.text3.getTextColors();
                vh.text4 = (TextView)view.findViewById(R.id.text4);
                vh.img = (ImageView) view.findViewById(R.id.img);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            //切换时 如果当前这条数据的生成日期的月 不等于 现在的月   则显示为上月库存
            if(Utils.String2Date(list.get(i).getCreatedate()).equals(month)){
                vh.text1.setText("时间:"+list.get(i).getCreatedate());
                // Each flag picks a number label and a colour for the quantity text, and flags 3
                // and 4 share the stock-count label but differ in colour.
                if(list.get(i).getFlag().equals("1")){
                    vh.text2.setText("入库单号:"+list.get(i).getNum());
                    vh.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
                }else if(list.get(i).getFlag().equals("2")){
                    vh.text2.setText("出库单号:"+list.get(i).getNum());
                    vh.text3.setTextColor(context.getResources().getColor(R.color.text_blue));
                }else if(list.get(i).getFlag().equals("3")){
                    vh.text2.setText("盘点单号:"+list.get(i).getNum());
                    vh.text3.setTextColor(context.getResources().getColor(R.color.common_blue));
                }else if(list.get(i).getFlag().equals("4")){
                    vh.text2.setText("盘点单号:"+list.get(i).getNum());
                    vh.text3.setTextColor(context.getResources().getColor(R.color.red));
                }else if(list.get(i).getFlag().equals("8")){
                    vh.text2.setText("退货单号:"+list.get(i).getNum());
                    vh.text3.setTextColor(context.getResources().getColor(R.color.red));
                }else{
                    vh.text2.setText("");
                    vh.text3.setTextColor(vh.text3Colors);
                }
                vh.text3.setText(list.get(i).getChuruku());
                vh.text4.setText(list.get(i).getKucun());
                // Resets visibility to visible because a recycled view may have been hidden by the
                // opening-stock branch.
                vh.img.setVisibility(View.VISIBLE);
                vh.text3.setVisibility(View.VISIBLE);
                vh.text4.setVisibility(View.VISIBLE);
                vh.text2.setVisibility(View.VISIBLE);
            }else{
                vh.img.setVisibility(View.GONE);
                vh.text3.setVisibility(View.GONE);
                vh.text4.setVisibility(View.GONE);
                vh.text2.setVisibility(View.GONE);
                // Strips "本期结余" from the stock text so the line reads as opening stock only, while
                // the other fields stay hidden.
                vh.text1.setText("期初库存："+list.get(i).getKucun().replace("本期结余",""));
                vh.text1.setTextColor(getResources().getColor(R.color.black_light));
            }
            return view;
        }

        /**
         * Caches the row's child views and text3's default colours so getView avoids repeated
         * lookups.
         */
        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            ImageView img;
            ColorStateList text3Colors;
        }
    }
}
