/*
 * Lists the orders that sold the products given in the arguments within a month range, filtered by
 * salesperson and customer ids, and opens an order's detail when a row is tapped. initData wires
 * the views, then otherInit reads the arguments, works out the dates and the stored update time,
 * and calls getListHttp(1). The reply comes back through handlerMessage case 200 into
 * httpBackInfo. That method either maps the returned order rows directly (loadtype "0", pages
 * fetched from the server) or saves returned stock-change records locally and queries the page
 * from the database (loadtype "1", pages read locally). Every worker task posts message 20 with a
 * page list, and handlerMessage merges it into list on the handler thread; currentPage, listModle,
 * listsave and allcount are shared between these paths.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Client;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ClientUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述： 类说明 通过产品id统计销量，列出有销售记录的订单
 */
public class Fragment_XiaoLiang_ByPidToOrder extends BaseFragment implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached so initView inflates only once; findById reads every widget from it, so initView must
     * run before initData.
     */
    private View view = null;
    private TextView text1,text2,text1time,text2time,nodata;
    private LinearLayout layoutTime,layout1;
    private String startdate,enddate;
    private PullRefreshAndLoadMoreListView listView = null;

    private SwipeRefreshLayout swipeRefreshLayout;//下拉刷新控件

    /**
     * kucuntime is sent as the updatetime query parameter; it is "0" when no time record is
     * stored.
     */
    private String clientTime = "",kucuntime = "";
    /**
     * currentPage is the page of the latest request, set by getListHttp and onLoadMore.
     * handlerMessage reads it to decide whether to clear the list, and the local queries read it
     * as their page. MAX_LOAD_COUNT is the page size.
     */
    private int currentPage = 1, MAX_LOAD_COUNT = 10;
    private RequestParams params ;
    private XutilsHttpUtil xhu = null ;
    /**
     * listsave holds the last parsed stock-change records. listModle holds the last parsed server
     * rows. listTemp is the last page delivered by message 20, and its size decides whether more
     * pages can load. list is the adapter's backing list.
     */
    private ArrayList<GeenDao_KuCunBianDong> listsave = new ArrayList<>() ;
    private ArrayList<Entity_Work.Entity_Product> listModle = new ArrayList<>() ;
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>() ;
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>() ;//展示的数据集合
    private ArrayList<GeenDao_Client> listpModle = new ArrayList<>() ;
    private HandlerUtils.HandlerHolder handlerHolder = null ;
    private Dialog dialog;
    /**
     * Cleared in onDestroy so that messages arriving after destruction are ignored by
     * handlerMessage.
     */
    private boolean ispay = true ;
    private GeenDao_ClientUtils geenDao_clientUtils = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null ;
    private GeenDao_TimeUtils geenDao_timeUtils = null;
    private GeenDao_Time geenDao_time = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null ;
    /**
     * currentPos is the list index of the tapped row; nextPage is recomputed by adapterInit from
     * the size of list.
     */
    private int currentPos,nextPage;
    /**
     * A single-thread executor, so SaveDataList, SetDataList and LoadMoreData run one at a time in
     * the order they are submitted.
     */
    private ExecutorService executorService = null ;
    private Adapter_Product adapter = null ;
    private Gson gson = null;
    /**
     * loadtype "0" means the next page comes from the server and "1" means it comes from the local
     * database; timetype records which date label the picker should fill.
     */
    private String loadtype = "0",timetype = "0";
    private TimeSelect timeSelect = null;
    private LinearLayout searchLayout = null;
    private EditText searchEdit = null;
    private Fragment_Search_FileText fragSearch;
    private String kwStr,kwtype,src,pids,pcount,yid,yname,cname;
    private String cid,unit1,unit4,pname;
    /**
     * Set from the server's allcount field, or reset and summed over the rows of a page in
     * SaveDataList.
     */
    private String allcount = null;
    //产品对象 用来展示规格以及单位
    private Entity_Work.Entity_Product entity_product = null;
    @Override
    public View initView() {
        // Inflates only on the first call, so the same view and its widgets are reused if the
        // fragment view is requested again.
        if(view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_common_listview,null);
        }
        return view;
    }

    @Override
    public void initData() {
        // The order matters because click and otherInit both use the widget fields that findById
        // fills.
        findById();
        click();
        otherInit();
    }

    public void findById(){
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView) ;
        nodata = (TextView) view.findViewById(R.id.noData);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2) ;

        text1time = (TextView) view.findViewById(R.id.text1time) ;
        text2time = (TextView) view.findViewById(R.id.text2time) ;

        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime) ;
        layout1 = (LinearLayout) view.findViewById(R.id.layout1) ;

        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout) ;
        searchEdit = (EditText) view.findViewById(R.id.searchEdit) ;
    }

    public void click(){
        //初始化点击
        listView.setOnItemClickListener(this);
        // The list's own pull refresh is turned off and only load-more is kept; refreshing is
        // handled by the SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        // Built on this fragment's view; each keyword it reports is stored in kwStr and page 1 is
        // reloaded. A non-empty kwStr makes httpBackInfo show the server rows directly.
        fragSearch = new Fragment_Search_FileText(view,getContext()) ;//关键词搜索布局
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw ;
                dialog = new DialogFactory().loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });

        timeSelect = new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // timetype is set by onClick before the picker opens, so the picked value goes to
                // the bound that was tapped; any other value changes neither date but still
                // reloads page 1.
                if(timetype.equals("1")){
                    startdate = time ;
                    text1time.setText(time);
                }else if(timetype.equals("2")){
                    enddate = time ;
                    text2time.setText(time);
                }
                dialog = new DialogFactory().loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
    }

    /**
     * Toggles the search bar. Hiding it also clears kwStr and the field so the next request
     * carries no keyword, but it does not start a reload by itself.
     */
    public void getSearchLayout(){
        if(searchLayout.getVisibility() == View.VISIBLE){
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(),searchLayout);
            kwStr = "" ;
            searchEdit.setText("");
        }else{
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setHint("请输入单号");
            searchEdit.requestFocus();//获取焦点
        }
    }

    public void otherInit(){
        swipeRefreshInit();
        executorService = Executors.newSingleThreadExecutor();//线程池
        geenDao_clientUtils = new GeenDao_ClientUtils(getContext()) ;
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(getContext()) ;//库存变动信息
        handlerHolder = new HandlerUtils.HandlerHolder(this) ;
        geenDao_timeUtils = new GeenDao_TimeUtils(getContext()) ;
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext()) ;
        gson = new Gson() ;

        Bundle bundle = getArguments() ;
        if(bundle != null){
            // Each argument is replaced by "" when Utils.isEmpty reports it empty, so the query
            // parameters built later get "" rather than a missing value.
            src = Utils.isEmpty(bundle.getString("src"))?"":bundle.getString("src") ;
            //产品id集合
            pids = Utils.isEmpty(bundle.getString("pids"))?"":bundle.getString("pids") ;

            //业务员id
            yid = Utils.isEmpty(bundle.getString("yid"))?"":bundle.getString("yid") ;
            //业务员名称
            yname = Utils.isEmpty(bundle.getString("yname"))?"":bundle.getString("yname") ;
            //产品名称
            pname = Utils.isEmpty(bundle.getString("pname"))?"":bundle.getString("pname") ;

            //客户id
            cid = Utils.isEmpty(bundle.getString("cid"))?"":bundle.getString("cid") ;
            //客户名称
            cname = Utils.isEmpty(bundle.getString("cname"))?"":bundle.getString("cname") ;
            // For the "zidingyi" source the range defaults to the first and last day of the
            // current month. The year and month come from splitting Utils.getCurrentTime_YM at "-"
            // and parsing both parts as integers.
            if(!Utils.isEmpty(src) && src.equals("zidingyi")){
                startdate = Utils.getMonthStartOrEndDay(
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]),"start") ;//本月1号

                enddate = Utils.getMonthStartOrEndDay(
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),
                        Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]),"end") ;

                text1time.setText(getDate(startdate));
                text2time.setText(getDate(enddate));
                layoutTime.setVisibility(View.VISIBLE);

                layout1.setVisibility(View.VISIBLE);

                text1.setVisibility(View.VISIBLE);
                text1.setText("");
                text2.setText("");
            }else{
                //直接从参数取得的值
                startdate = bundle.getString("startdate") ;
                enddate = bundle.getString("enddate") ;
                text1.setVisibility(View.VISIBLE);

                layout1.setVisibility(View.VISIBLE);
                text1.setText("");
                text2.setText("");
            }

            // With product ids present, the Serializable "data" argument is read as the product
            // whose units, product count and spec drive the row text.
            if(!Utils.isEmpty(pids)){
                entity_product = (Entity_Work.Entity_Product) bundle.getSerializable("data") ;

                unit1 = entity_product.getUnit1();
                unit4 = entity_product.getUnit4();
                pcount = entity_product.getProductcount();
                text1.setText(entity_product.getGuige());
                text1.setTextColor(getResources().getColor(R.color.black_light));
            }else{
                text1.setText("");
                text2.setText("");
            }
        }
        dialog = new DialogFactory().loadDialogBlack(getActivity(),getResources().getString(R.string.isloading));

        // Reads the stored time record whose id is the R.string.kucun value parsed as a long; its
        // time_update becomes kucuntime, or "0" when no record exists.
        geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun))) ;//库存信息
        if(geenDao_time != null){
            kucuntime = geenDao_time.getTime_update() ;
        }else{
            kucuntime = "0" ;
        }
        // First load, shown behind the loading dialog created just above.
        getListHttp(1) ;
    }

    //////////////////////////////////////////////
    //下拉刷新start
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//刷新球的颜色
        // 调整刷新球的大小：有两种，小版的是 DEFAULT，大版的是 LARGE
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 触发下拉刷新距离：
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//刷新球高度
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The time record is read again on each refresh because SaveDataList may have
                // stored a newer time_update since the last request.
                geenDao_time = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.kucun))) ;//库存信息
                if(geenDao_time != null){
                    kucuntime = geenDao_time.getTime_update() ;
                }else{
                    kucuntime = "0" ;
                }
                getListHttp(1) ;
            }
        });
        // Ties list scrolling to the swipe layout through Utils.SwpipeListViewOnScrollListener.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //访问网络 获取网络数据
    private void getListHttp(int currentPage) {
        this.currentPage = currentPage ;
        xhu = new XutilsHttpUtil(getContext(),handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
        //选择的时间段
        params.addQueryStringParameter("startmonth",getDate(startdate));
        params.addQueryStringParameter("endmonth",getDate(enddate));

        // The page number, not an id, is sent as maxid, together with the page size as fcount.
        params.addQueryStringParameter("maxid",currentPage+"");
        params.addQueryStringParameter("fcount",MAX_LOAD_COUNT+"");

        //产品id集合
        params.addQueryStringParameter("productids",pids);
        //业务员id
        params.addQueryStringParameter("ywyids",yid);
        //客户id
        params.addQueryStringParameter("customerids",cid);

        //搜索框关键字
        params.addQueryStringParameter("kw",kwStr);

        //返回类型
        params.addQueryStringParameter("returntype","4");
        // The last stored update time, as read in otherInit or in the refresh listener.
        params.addQueryStringParameter("updatetime",kucuntime);

        xhu.xutilsHttp("account=YOUR_CLIENT_ACCOUNT&act=Get_Product_DetailByIds&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Picks the display path for one reply. A state of "false" only shows the server message.
     * Otherwise the data object's count and count_domino, together with kwStr, decide between the
     * server rows and the local database.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str) ;
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jsonObject.getString("msg"));
            }else{
                //获取data
                JSONObject data = jsonObject.getJSONObject("data");
                int count = data.getInt("count");
                int count_domino = data.getInt("count_domino");

                if(Utils.isEmpty(kwStr)){
                    // Without a keyword, the rows are shown directly only when count exceeds
                    // count_domino. For example, count 5 and count_domino 5 takes the else branch,
                    // which saves stock changes and reads the page locally.
                    if(count > count_domino){
                        allcount = data.getString("allcount");
                        // Runs only for the first page of the server path; the inner kwStr check
                        // is already true at this point.
                        if(currentPage == 1 && Utils.isEmpty(kwStr)){
                            dataOrderAll_dataBase.kucunInfoSave();
                        }
                        Type listType = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
                        listModle = gson.fromJson(data.getString("detail"), listType);
                        //展示数据
                        executorService.execute(new SetDataList());
                        loadtype = "0";
                    }else{
                        //返回的是库存变动数据
                        Type listType = new TypeToken<List<GeenDao_KuCunBianDong>>(){}.getType();
                        // Later pages come from LoadMoreData's local query instead of new
                        // requests.
                        loadtype = "1";
                        listsave = gson.fromJson(data.getString("detail"), listType);
                        executorService.execute(new SaveDataList()); //保存数据到数据库
                    }
                }else{
                    //关键字的搜索为单号 直接展示
                    allcount = data.getString("allcount");
                    Type listType = new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
                    listModle = gson.fromJson(data.getString("detail"), listType);
                    //展示数据
                    executorService.execute(new SetDataList());
                    loadtype = "0";
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(),"数据解析失败");
        }
    }

    /**
     * Keeps the first two "-" separated parts, so "a-b-c" gives "a-b". A value with one part, an
     * empty value or a null value gives "".
     */
    private String getDate(String str){
        if(!Utils.isEmpty(str)){
            String[] strs = Utils.strToArray(str,"-") ;
            if(strs.length >= 2){
                return strs[0]+"-"+strs[1] ;
            }
        }
        return "" ;
    }

    //适配器start
    private void adapterInit() {
        // An empty list shows the no-data label. Otherwise load-more stays enabled only if the
        // last page was full: with a page size of 10, a page of 7 disables it and a page of 10
        // keeps it.
        if(list.size() == 0){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
            if (listTemp.size() < MAX_LOAD_COUNT) { //加载的数据小于一页  加载更多消失
                listView.setOnCanLoadMore(false);//设置是否加载更多
            } else {
                listView.setOnCanLoadMore(true);//设置是否加载更多
            }
        }

        // Page 1 gets a new adapter. Later pages only notify, because the adapter holds the same
        // list object that handlerMessage appended to.
        if(currentPage == 1){
            adapter = new Adapter_Product(getActivity(),list);
            listView.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page follows the items already shown. For example, 20 items give
        // ceil(20/10.0)+1 = 3.
        nextPage = (int)Math.ceil(list.size()/(double)MAX_LOAD_COUNT)+1 ;
    }

    @Override
    public void onLoadMore() {
        //加载更多
        currentPage = nextPage ;
        if(loadtype.equals("0")){
            getListHttp(nextPage);
        }else if(loadtype.equals("1")){
            executorService.execute(new LoadMoreData());
        }

    }

    @Override
    public void onClick(View v) {
        if(v == text1time){
            //选择开始时间
            timetype = "1" ;
            timeSelect.getTime();
        }else if(v == text2time){
            //选择结束时间
            timetype = "2" ;
            timeSelect.getTime();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is shifted down by one before indexing list, so list-view row 1
        // maps to list element 0.
        currentPos = position-1 ;
        Intent intent = new Intent();
        intent.setClass(getContext(), Activity_OrderJiLuByDataBase.class);
        // Opens the order record screen in "forder" mode for the order id that the worker tasks
        // copied from id_dj.
        intent.putExtra("ftype", "forder");
        intent.putExtra("orderid", list.get(currentPos).getOrderid() );
        startActivity(intent);
    }

    //商品列表的适配器
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> list ;
        private BitmapUtils bitmap;

        public Adapter_Product(Context context, List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list ;
            // Loading and failed images are both set to img_head, although getView hides imgLayout
            // on every row.
            bitmap = new BitmapUtils(context); //当图片为空的时候显示指定图片
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder ;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse the tag.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_product, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.imgLayout = (LinearLayout) convertView.findViewById(R.id.imgLayout) ;
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.imgLayout.setVisibility(View.GONE);

            // Quantity text is built by Utils.countToString2 from the row count and the product
            // count and units taken from entity_product.
            String countStr = Utils.countToString2(list.get(position).getCount(),pcount,unit1,unit4,"1");
            //单号
            viewHolder.text1.setText("单号:"+list.get(position).getOrdernum());
            //数量
            viewHolder.text2.setText("销量:"+countStr);

            //时间不显示
            viewHolder.text3.setText("");
            //总金额
            viewHolder.text4.setText("金额:"+list.get(position).getAllmoney()+"元");
            return convertView;
        }

        private class ViewHolder {
            private TextView text1,text2,text3,text4;
            private LinearLayout imgLayout;
        }
    }

    //加载更多数据 从数据库取出来，然后加入到页面中
    private class LoadMoreData extends ThreadRun {
        @Override
        public void doSomeThing() {
            ArrayList<Entity_Work.Entity_Product> list = null ;
            list = geenDao_kuCunBianDongUtils.queryBianDongByPidYidCidAndZongJian(startdate,enddate,
                    currentPage,pids,yid,cid);
            final ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
            for(int i = 0;i < list.size();i++){
                Entity_Work.Entity_Product product = list.get(i);
                //数量
                product.setCount(product.getAllcount());
                //总金额
                product.setAllmoney(product.getAllmoney());
                //单据id以及单号
                product.setOrderid(product.getId_dj());
                product.setOrdernum(product.getNum_dj());

                listTemp.add(product) ;
            }
            // The page goes back through the handler, so list and the adapter change only in
            // handlerMessage and never on the worker thread.
            Message message = handlerHolder.obtainMessage();
            message.what = 20 ;
            message.obj = listTemp ;
            handlerHolder.sendMessage(message);
        }
    }
    //保存数据
    private class SaveDataList extends ThreadRun {
        @Override
        public void doSomeThing() {
            if(geenDao_time != null) {
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            }else{
                //第一次加载
                geenDao_time = new GeenDao_Time() ;
                geenDao_time.setId(getString(R.string.kucun));
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
            }

            if(listsave.size() != 0){
                //先保存数据到数据库 再去取数据
                geenDao_kuCunBianDongUtils.insertMultMeizi(listsave);
                // The last record's updatetime becomes time_update; otherInit and the refresh
                // listener read it into kucuntime for the next request.
                geenDao_time.setTime_update(listsave.get(listsave.size()-1).getUpdatetime());
                dataOrderAll_dataBase.saveTime(geenDao_time);
            }else{
                // With no records returned, only the refreshed timestamps are saved.
                dataOrderAll_dataBase.saveTime(geenDao_time);
            }

            ArrayList<Entity_Work.Entity_Product> list = null ;
            list = geenDao_kuCunBianDongUtils.queryBianDongByPidYidCidAndZongJian(startdate,enddate,
                    currentPage,pids,yid,cid);

            final ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
            // allcount is reset and then summed with Utils.add over this page's rows; for example,
            // rows of 2 and 3 leave "5" if Utils.add sums them.
            allcount = "0" ;
            for(int i = 0;i < list.size();i++){
                Entity_Work.Entity_Product product = list.get(i);
                //数量
                product.setCount(product.getAllcount());
                //总金额
                product.setAllmoney(product.getAllmoney());
                //单据id以及单号
                product.setOrderid(product.getId_dj());
                product.setOrdernum(product.getNum_dj());

                allcount = Utils.add(allcount,product.getAllcount());
                listTemp.add(product) ;
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20 ;
            message.obj = listTemp ;
            handlerHolder.sendMessage(message);
        }
    }
    //展示网络数据
    private class SetDataList extends ThreadRun {
        @Override
        public void doSomeThing() {
            // Captures the field once, so the loop works on a single list even if a later reply
            // assigns a new listModle.
            final ArrayList<Entity_Work.Entity_Product> listModle = Fragment_XiaoLiang_ByPidToOrder.this.listModle;
            final ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
            for(int i = 0;i < listModle.size();i++){
                Entity_Work.Entity_Product product = listModle.get(i);
                //数量
                product.setCount(product.getAllcount());
                //总金额
                product.setAllmoney(product.getAllmoney());
                //单据id以及单号
                product.setOrderid(product.getId_dj());
                product.setOrdernum(product.getNum_dj());
                listTemp.add(product) ;
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20 ;
            message.obj = listTemp ;
            handlerHolder.sendMessage(message);
        }
    }
    ////////线程end////////////////////////////////////////
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Pending handler messages are dropped, ispay stops any later ones from touching the
        // views, and the open request is finished.
        super.onDestroy();
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);

        ispay = false ;
        if(xhu != null) xhu.httpFinish();
    }

    /////////////////////////////////////////////////////////////////
    //handle的消息处理机制
    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            DialogFactory.dialogDismiss(getActivity(),dialog);
            switch (msg.what){
                case 20://加载本地数据
                    // The header is only filled when the product was passed in; it names the
                    // customer, the date range and the product.
                    if(entity_product != null)
                    {
                        text1.setText("规格:"+entity_product.getGuige());
                        text2.setText(cname+"自"+startdate+"到"+enddate+"销售"+pname+"的订单");
                    }
                    DialogFactory.dialogDismiss(getContext(),dialog);
                    // Posted to the layout's queue rather than called directly.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);//刷新结束隐藏刷新进度条
                        }
                    });
                    // The page is kept in listTemp because adapterInit's full-page check reads it.
                    // Page 1 replaces the shown rows, and later pages are appended.
                    listTemp = (ArrayList<Entity_Work.Entity_Product>) msg.obj;
                    if(currentPage == 1)list.clear();
                    list.addAll(listTemp);
                    adapterInit();
                    break;

                case 200://网络数据
                    // The reply body is parsed by httpBackInfo, which may start another worker
                    // task that posts message 20.
                    swipeRefreshLayout.setRefreshing(false);//刷新结束隐藏刷新进度条
                    httpBackInfo(msg.obj.toString());
                    break;
                case 204:
                    //暂无数据
                    break;
                case 404:
                    // On failure every indicator is stopped and load-more is re-enabled so that
                    // scrolling can retry. The no-data label appears only when nothing is shown
                    // yet.
                    DialogFactory.dialogDismiss(getContext(),dialog);
                    swipeRefreshLayout.setRefreshing(false);//刷新结束隐藏刷新进度条
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if(list != null && list.size() == 0){
                        if(nodata != null) nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
