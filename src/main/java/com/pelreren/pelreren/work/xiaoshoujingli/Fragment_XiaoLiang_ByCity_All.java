/*
 * Shows a paged list of sales totals grouped by province, city or area for a month range, and
 * opens the next level when a row is tapped. otherInit reads the arguments and the stored order
 * sync time, then getListHttp(1) asks the server; handlerMessage passes the reply (message 200) to
 * httpBackInfo. httpBackInfo either uses the server rows directly (SetDataList) or stores the
 * returned orders and reads the page back from the local database (SaveDataList, later
 * LoadMoreData). Each task fills region names from the local city table, and any ids still unnamed
 * go to getUserListHttp, whose reply (message 202) is finished by UserTask1 or ProductTask2. All
 * these tasks run in order on one worker thread, share listTemp, currentPage and allmoney, and end
 * with message 20, which merges listTemp into list and refreshes the adapter.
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
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.ThreadRun;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for one level of the region drill-down; it also listens for list load-more events and
 * for handler messages coming back from the HTTP helper and the worker tasks.
 */
public class Fragment_XiaoLiang_ByCity_All extends BaseFragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener{
    private View view=null;
    private PullRefreshAndLoadMoreListView listView=null;
    private Dialog dialog=null;
    /**
     * startdate and enddate hold full day dates taken from the arguments or the month picker;
     * getDate cuts them to year-month before they are sent. ordertime is sent as updatetime and
     * comes from the stored order sync record, or "0" when there is none.
     */
    private String startdate,enddate,ordertime="";
    private TextView nodata=null,text1=null, text1time=null, text2time=null;
    private String src,returntype,areaid,city,provinceid,myid="";//areaids=区域的ID，cityids=城市的id，provinceids=省份的id，customerids=客户的id
    private String customerids;//客户的id
    private String ywyids;//业务员的id
    private String ywytype;//业务员的类型
    private String cityid;//当前城市id
    private String citytype;//当前城市type
    /**
     * Set to the tapped row's position just before that row is used to build the drill-down
     * intent.
     */
    private int currentPos;//当前选中的item
    private SwipeRefreshLayout swipeRefreshLayout=null;
    /**
     * Page number sent as maxid and used for the local page query; when it is 1, message 20
     * replaces the list instead of appending to it.
     */
    private int currentPage=1;
    /**
     * Page size sent as fcount; a page with fewer rows than this turns off load-more in
     * adapterInit.
     */
    private int MAX_LOAD_COUNT=15;
    private RequestParams params=null;
    private XutilsHttpUtil xhu=null;
    /**
     * Orders parsed from the reply when the local path is chosen; SaveDataList inserts them into
     * the local order table.
     */
    private ArrayList<GeenDao_Order> listsave=new ArrayList<>();
    private ArrayList<Entity_Work> listModle=new ArrayList<>();//网络数据
    /**
     * Holds only the page being built; worker tasks fill it, and message 20 copies it into list on
     * the main thread.
     */
    private ArrayList<Entity_Work> listTemp=new ArrayList<>();//临时
    private ArrayList<Entity_Work> list=new ArrayList<>();//总
    private ArrayList<GeenDao_Product> listpModle=new ArrayList<>();//本地产品
    /**
     * Region records from the last region reply; UserTask1 and ProductTask2 read them and store
     * them locally.
     */
    private ArrayList<GeenDao_CityInfo> listpModle2=new ArrayList<>();//网络城市数据
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Page that onLoadMore asks for next, computed in adapterInit from the number of rows already
     * shown.
     */
    private int nextPage;
    /**
     * Cleared in onDestroy so handlerMessage ignores messages that arrive after the fragment is
     * gone.
     */
    private boolean ispay = true;
    private GeenDao_CityUtils geenDao_cityUtils=null;
    private GeenDao_OrderUtils geenDao_orderUtils=null;
    private GeenDao_TimeUtils geenDao_timeUtils=null;
    /**
     * geenDao_time is the order sync record and geenDao_time2 the region sync record; each one's
     * update time is sent as updatetime on its own request.
     */
    private GeenDao_Time geenDao_time=null,geenDao_time2=null;
    private DataOrderAll_DataBase dataOrderAll_dataBase=null;
    /**
     * A single thread, so SetDataList, SaveDataList, LoadMoreData and the region tasks run one at
     * a time in the order they are submitted.
     */
    private ExecutorService executorService=null;
    /**
     * Search keyword; while it is non-empty, httpBackInfo always uses the server rows and never
     * the local cache.
     */
    private String kwStr;
    private Fragment_Search_FileText fragSearch=null;
    private Adapter_Product adapter=null;
    private Gson gson=null;
    /**
     * Also chooses where onLoadMore gets the next page: "0" asks the server again, "1" runs
     * LoadMoreData on the local table.
     */
    private String loadtype="0";//0=从网络加载，1=本地加载
    /**
     * Set by onClick before the picker opens, and read by the picker callback to decide which end
     * of the range to change.
     */
    private String timetype="0";//1=开始时间,2=结束时间
    /**
     * Sent as updatetime on the region request; taken from geenDao_time2, or "0" when no region
     * sync record exists.
     */
    private String userTime="0";//城市表的更新时间
    private LinearLayout layoutTime=null,searchLayout=null;//时间选择
    private EditText searchEdit=null;
    private TimeSelect timeSelect=null;//时间选择
    /**
     * Total shown in text1 by message 20; set from the server reply, or from the local sum query
     * in SaveDataList.
     */
    private String allmoney=null;

    /**
     * Inflates the layout only once and returns the same view on later calls.
     */
    @Override
    public View initView() {
        if (view==null) {
            view = View.inflate(getContext(), R.layout.fragment_common_listview, null);
        }
        return view;
    }

    /**
     * findById must run first, because click and otherInit use the views it looks up.
     */
    @Override
    public void initData() {
        findById();
        click();
        otherInit();//初始化
    }

    public void findById(){
        listView=(PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        nodata=(TextView)view.findViewById(R.id.noData);
        text1=(TextView)view.findViewById(R.id.text1);
        text1time=(TextView)view.findViewById(R.id.text1time);
        text2time=(TextView)view.findViewById(R.id.text2time);
        layoutTime=(LinearLayout)view.findViewById(R.id.layoutTime);
        searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
        searchEdit=(EditText)view.findViewById(R.id.searchEdit);
    }

    public void click(){
        // Pull-to-refresh is handled by the surrounding SwipeRefreshLayout, so the list's own
        // refresh is turned off and it only loads more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        //搜索框
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                dialog = new DialogFactory().loadDialogBlack(getActivity(),
                        getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
        timeSelect=new TimeSelect(getActivity(),"3","选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The picked value is split on "-" and its first two parts are read as year and
                // month; the start end is moved to the month's first day and the end end to its
                // last day, through Utils.getMonthStartOrEndDay.
                if(timetype.equals("1")){
                    startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"start");
                    text1time.setText(time);
                }else if(timetype.equals("2")){
                    enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"end");
                    text2time.setText(time);
                }
                // Any change to the range reloads from page 1.
                dialog = new DialogFactory().loadDialogBlack(getActivity(),
                        getResources().getString(R.string.isloading));
                getListHttp(1);
            }
        });
    }

    /**
     * Toggles the search bar. Hiding it also clears the keyword and the text box; the cleared
     * keyword is used on the next request.
     */
    public void getSearchLayout(){
        if(searchLayout.getVisibility()==View.VISIBLE){
            searchLayout.setVisibility(View.GONE);
            Utils.hideInput(getContext(),searchLayout);
            kwStr="";
            searchEdit.setText("");
        }else{
            Utils.toggleInput(getContext());
            searchLayout.setVisibility(View.VISIBLE);
            searchEdit.setHint("请输入产品名称");
            searchEdit.requestFocus();
        }
    }

    //初始化
    public void otherInit(){
        swipeRefreshInit();
        executorService =Executors.newSingleThreadExecutor();
        geenDao_orderUtils=new GeenDao_OrderUtils(getContext());
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        geenDao_timeUtils=new GeenDao_TimeUtils(getContext());
        geenDao_cityUtils=new GeenDao_CityUtils(getContext());
        dataOrderAll_dataBase=DataOrderAll_DataBase.getInstance(getContext());
        gson=new Gson();
        Bundle bundle = getArguments();
        myid = UserData.UserId(getContext());
        if(bundle != null) {
            // Each argument that is missing or empty becomes "", so the request parameters and the
            // string compares below never get null from a bundle that is present.
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");//(销售量界面2级)从哪来的标记
            returntype = Utils.isEmpty(bundle.getString("returntype")) ? "" : bundle.getString("returntype");//统计方式
            areaid=Utils.isEmpty(bundle.getString("areaid")) ? "" : bundle.getString("areaid");
            city=Utils.isEmpty(bundle.getString("city")) ? "" : bundle.getString("city");
            provinceid=Utils.isEmpty(bundle.getString("provinceid")) ? "" : bundle.getString("provinceid");
            customerids=Utils.isEmpty(bundle.getString("customerids")) ? "" : bundle.getString("customerids");
            ywyids=Utils.isEmpty(bundle.getString("ywyids")) ? "" : bundle.getString("ywyids");
            ywytype=Utils.isEmpty(bundle.getString("ywytype")) ? "" : bundle.getString("ywytype");
            cityid=Utils.isEmpty(bundle.getString("cityid")) ? "" : bundle.getString("cityid");
            citytype=Utils.isEmpty(bundle.getString("citytype")) ? "" : bundle.getString("citytype");
            //citytype=city赋值给provinceid，城市的id传给了provinceid,citytype=area，赋值给city
            if(Utils.isEmpty(citytype) || citytype.equals("province")){
                ;
            }else if(!Utils.isEmpty(citytype) && citytype.equals("city")){
                provinceid=cityid;
            }else if(!Utils.isEmpty(citytype) && citytype.equals("area")){
                city=cityid;
            }
            // For any source other than "zidingyi", the dates come from the arguments and only the
            // total line is shown. For "zidingyi", the range runs from the start of the month
            // found by shifting the current year-month by -5 with Utils.getUpOrNextMonth to the
            // end of the current month, and the two pickers are shown.
            if(Utils.isEmpty(src) || !src.equals("zidingyi")){
                startdate=bundle.getString("startdate");
                enddate=bundle.getString("enddate");
                text1.setVisibility(View.VISIBLE);
                text1.setText("");
            }else{
                String time=Utils.getUpOrNextMonth(Utils.getCurrentTime_YM(),-5);
                startdate=Utils.getMonthStartOrEndDay(Integer.parseInt(time.split("-")[0]),Integer.parseInt(time.split("-")[1]),"start");
                enddate=Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getCurrentTime_YM().split("-")[0]),Integer.parseInt(Utils.getCurrentTime_YM().split("-")[1]),"end");
                text1time.setText(getDate(startdate));
                text2time.setText(getDate(enddate));
                layoutTime.setVisibility(View.VISIBLE);
                text1.setVisibility(View.VISIBLE);
            }
        }
        dialog = new DialogFactory().loadDialogBlack(getActivity(),
                getResources().getString(R.string.isloading));
        // The order sync record is looked up by the numeric id kept in the string resource
        // xsnqdingdan; its update time becomes the updatetime parameter.
        geenDao_time=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));//xsndingdan=销售年趋订单的xsnqdingdan
        if(geenDao_time!=null){
            ordertime=geenDao_time.getTime_update();
        }else{
            ordertime="0";
        }
        getListHttp(1);
    }

    //下拉控件
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        // Set the color scheme of the swiperefreshlayout
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A pull reads the sync time again, so a sync time saved by SaveDataList since the last
        // load is sent, and then reloads page 1.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                geenDao_time=geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.xsnqdingdan)));//xsndingdan=销售年趋订单的xsnqdingdan
                if(geenDao_time!=null){
                    ordertime=geenDao_time.getTime_update();
                }else{
                    ordertime="0";
                }
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //Http
    private void getListHttp(int maxid){
        // Stores the page first; the handler and the worker tasks read currentPage to decide
        // between replacing and appending.
        currentPage=maxid;
        // A new helper is created for each list request and kept in xhu; getUserListHttp and
        // onDestroy use whichever helper was made last.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);//任务
        params = new RequestParams();//参数
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));//公司id
        params.addQueryStringParameter("userid",UserData.UserId(getActivity()));//（可选参数）登陆人id
        // Only year-month is sent; getDate returns "" for an empty date.
        params.addQueryStringParameter("startmonth",getDate(startdate));//开始时间
        params.addQueryStringParameter("endmonth",getDate(enddate));//结束时间
        params.addQueryStringParameter("maxid", currentPage+"");//从哪一页开始
        params.addQueryStringParameter("fcount", MAX_LOAD_COUNT+"");//每次返回多少条
        params.addQueryStringParameter("kw",kwStr);//关键字
        params.addQueryStringParameter("areaids",areaid);//（可选参数）区域ids；当客户ids传空时候，才通过此ids获取客户信息；为多值时，之间用英文‘,’分隔；
        params.addQueryStringParameter("cityids",city);//（可选参数）城市ids；当客户ids传空时候，才通过此ids获取客户信息；为多值时，之间用英文‘,’分隔；
        params.addQueryStringParameter("provinceids",provinceid);//（可选参数）省份ids；当客户ids传空时候，才通过此ids获取客户信息；为多值时，之间用英文‘,’分隔；
        params.addQueryStringParameter("customerids",customerids);//客户id
        params.addQueryStringParameter("ywyids",ywyids);//（可选参数）业务员ids；当客户ids为空时候，才通过此ids获取客户信息
        params.addQueryStringParameter("ywytype",ywytype);//（可选参数）业务员人员角色，业务员ids类型，销售履历：1=销售内勤，2=分管领导；可不传的不传
        params.addQueryStringParameter("returntype",returntype);//统计方式，4=按照城市统计，5=按照区域统计
        params.addQueryStringParameter("updatetime",ordertime);//同步时间
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Order001&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//工具类中加载
    }

    //处理列表接口返回
    private void httpBackInfo(String httpBack){
        try {
            JSONObject jsonObject=new JSONObject(httpBack);
            // On a false state the loading indicators are closed here and no message 20 is sent,
            // so the list keeps its rows.
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(),jsonObject.getString("msg"));
                loadFinish();
            }else{
                JSONObject datalist=jsonObject.getJSONObject("data");
                int count=datalist.getInt("count");
                int count_domino=datalist.getInt("count_domino");
                if(Utils.isEmpty(kwStr)) {//搜索框为空的情况下
                    if (count > count_domino) {//网络数据大于本地获取网络数据，否则执行下面
                        allmoney=datalist.getString("allmoney");
                        if (currentPage == 1 && Utils.isEmpty(kwStr)) {//搜索框为空的情况下并且当前页为1的时候
                            // Called only for the first page of an unfiltered load, before this
                            // page's rows are handed to SetDataList.
                            dataOrderAll_dataBase.xiaoshoudanSave();
                        }
                        Type type = new TypeToken<List<Entity_Work>>() {}.getType();
                        listModle = gson.fromJson(datalist.getString("detail"), type);
                        executorService.execute(new SetDataList());//设置数据
                        loadtype = "0";
                    } else {
                        Type type = new TypeToken<List<GeenDao_Order>>() {}.getType();
                        loadtype = "1";
                        listsave = gson.fromJson(datalist.getString("detail"), type);
                        executorService.execute(new SaveDataList());//保存
                    }
                }else{
                    allmoney=datalist.getString("allmoney");
                    Type type = new TypeToken<List<Entity_Work>>() {}.getType();
                    listModle = gson.fromJson(datalist.getString("detail"), type);
                    executorService.execute(new SetDataList());//设置数据
                    loadtype = "0";
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            loadFinish();
            DialogFactory.showToast(getActivity(),"数据解析失败");
        }
    }

    //结束加载状态
    private void loadFinish(){
        DialogFactory.dialogDismiss(getContext(), dialog);
        swipeRefreshLayout.setRefreshing(false);
        listView.onLoadMoreComplete();// footView消失
    }

    /**
     * Keeps the first two "-" parts of a date. For example "A-B-C" becomes "A-B". Null, empty, or
     * a value with fewer than two parts gives "".
     */
    private String getDate(String time){
        String str="";
        String[] array=null;
        if(!Utils.isEmpty(time)) {
            array = Utils.strToArray(time, "-");
            if(array.length>=2){
                str=array[0]+"-"+array[1];
            }
        }
        return str;
    }

    //初始化adapter
    private void adapterInit() {
        if (list.size() == 0){
            nodata.setVisibility(View.VISIBLE);
        }else{
            nodata.setVisibility(View.GONE);
            if(listTemp.size()<MAX_LOAD_COUNT){
                listView.setOnCanLoadMore(false);
            }else{
                listView.setOnCanLoadMore(true);//可以加载
            }
        }
        // Page 1 binds a new adapter to the same list object, so later pages only need
        // notifyDataSetChanged after rows are added to list.
        if (currentPage == 1) {
            adapter= new Adapter_Product(getActivity(), list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();// footView消失
        // The next page comes from the rows shown so far. With 15 rows per page, 30 rows give
        // ceil(2.0)+1 = 3, and 31 rows give ceil(2.07)+1 = 4.
        nextPage = (int) Math.ceil((double) list.size() / MAX_LOAD_COUNT) + 1;
    }

    @Override
    public void onLoadMore() {
        currentPage=nextPage;
        if(loadtype.equals("0")){
            getListHttp(nextPage);
        }else if(loadtype.equals("1")){
            executorService.execute(new LoadMoreData());
        }
    }

    @Override
    public void onClick(View v) {
        if(v==text1time){
            timetype="1";
            timeSelect.getTime();
        }else if(v==text2time){
            timetype="2";
            timeSelect.getTime();
        }
    }

    //Http获取城市数据
    private void getUserListHttp(String ids) {
        RequestParams params = new RequestParams();//参数
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("updatetime",userTime);//同步时间
        params.addQueryStringParameter("tyids", ids);//查询的ID
        params.addQueryStringParameter("type", "100");//查询城市区域
        params.addQueryStringParameter("ischeck", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Region&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//开启任务
    }

    //http返回城市数据
    private void httpProductBack(String http){
        try {
            JSONObject jsonObject=new JSONObject(http);
            if(jsonObject.getString("state").equals("false")){
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
                Message message=handlerHolder.obtainMessage();
                message.what=20;
                handlerHolder.sendMessage(message);
            }else{
                int count;
                int count_domino;
                JSONObject datalist=jsonObject.getJSONObject("data");
                count=datalist.getInt("count");
                count_domino=datalist.getInt("count_domino");
                Type type1 = new TypeToken<List<GeenDao_CityInfo>>() {}.getType();//解析城市
                // When the server has more region records than the local count, UserTask1 matches
                // names from the reply itself. Otherwise ProductTask2 stores the records and the
                // sync time, then fills names from the local table.
                if(count>count_domino){//网络数据大于本地获取网络数据，否则执行下面
                    listpModle2=gson.fromJson(datalist.getString("detail"),type1);
                    executorService.execute(new UserTask1());//实现网络数据跟列表数据匹配
                    dataOrderAll_dataBase.cityAllInfoSave();
                }else{
                    listpModle2=gson.fromJson(datalist.getString("detail"),type1);
                    executorService.execute(new ProductTask2());//实现本地数据跟列表数据匹配;查询
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            Message message=handlerHolder.obtainMessage();
            message.what=20;
            handlerHolder.sendMessage(message);
        }
    }

    //网络城市数据跟列表数据匹配
    private class UserTask1 extends ThreadRun {
        @Override
        public void doSomeThing() {
            //查询列表数据，匹配名称
            for(int i=0;i<listpModle2.size();i++){
                for(int j=0;j<listTemp.size();j++){
                    if(listpModle2.get(i).getId().equals(listTemp.get(j).getProvince())){//0=省，1=市，2=区
                        // Type "0" uses the record's own name, "1" joins parentname0 and
                        // parentname1, and any other type joins both parent names and the name.
                        // For example, type "2" with parents P and C and name A gives "PCA".
                        if(listpModle2.get(i).getType().equals("0")){
                            listTemp.get(j).setName(listpModle2.get(i).getName());
                        }else if(listpModle2.get(i).getType().equals("1")){
                            listTemp.get(j).setName(listpModle2.get(i).getParentname0()+listpModle2.get(i).getParentname1());
                        }else{
                            listTemp.get(j).setName(listpModle2.get(i).getParentname0()+listpModle2.get(i).getParentname1()+listpModle2.get(i).getName());
                        }
                    }
                }
            }
            // The returned records are stored in the local city table, so the next load can find
            // these names without a request.
            if(listpModle2.size()!=0){
                geenDao_cityUtils.insertMultMeizi(listpModle2);
            }
            Message message=handlerHolder.obtainMessage();
            message.what=20;
            handlerHolder.sendMessage(message);
        }
    }

    //本地数据跟页面数据匹配
    private class ProductTask2 extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (geenDao_time2 != null) {
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
            } else {
                geenDao_time2 = new GeenDao_Time();
                geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time2.setNow_time(Utils.getCurrentTime());
                geenDao_time2.setComid(UserData.CompanyId(getContext()));
            }
            // The last record's updatetime becomes the region sync point. The record is saved
            // whether or not the reply had any records.
            if (listpModle2.size() != 0) {
                geenDao_time2.setTime_update(listpModle2.get(listpModle2.size() - 1).getUpdatetime());//最后一个时间
                geenDao_cityUtils.insertMultMeizi(listpModle2);
                dataOrderAll_dataBase.saveTime(geenDao_time2);
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time2);
            }
            if(listTemp.size()!=0) {
                for (int i = 0; i < listTemp.size(); i++) {
                    // Only rows that still have no name but do have an id are looked up; the id is
                    // parsed as a long, so it must be numeric.
                    if (Utils.isEmpty(listTemp.get(i).getName()) && !Utils.isEmpty(listTemp.get(i).getProvince())) {
                        GeenDao_CityInfo cityInfo = geenDao_cityUtils.queryMeiziById(Long.parseLong(listTemp.get(i).getProvince()));
                        if (cityInfo != null) {
                            if (cityInfo.getType().equals("0")) {
                                listTemp.get(i).setName(cityInfo.getName());
                            } else if (cityInfo.getType().equals("1")) {
                                listTemp.get(i).setName(cityInfo.getParentname0() + cityInfo.getParentname1());
                            } else {
                                listTemp.get(i).setName(cityInfo.getParentname0() + cityInfo.getParentname1() + cityInfo.getName());
                            }
                        }
                    }
                }
            }
            Message message = handlerHolder.obtainMessage();
            message.what = 20;
            handlerHolder.sendMessage(message);
        }
    }

    //网络数据到本地数据
    private class SaveDataList extends ThreadRun {
        @Override
        public void doSomeThing() {
            if (geenDao_time != null) {
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
            } else {
                geenDao_time = new GeenDao_Time();
                geenDao_time.setNow_time(Utils.getCurrentTime());
                geenDao_time.setTime_out_duominuo(Utils.getCurrentTime());
                geenDao_time.setComid(UserData.CompanyId(getContext()));
            }
            // The order sync time moves to the last stored order's updatetime only when the insert
            // reports success, but the record is saved in both cases.
            if (listsave.size() != 0) {
                if (geenDao_orderUtils.insertMultMeizi(listsave,gson)) {
                    geenDao_time.setTime_update(listsave.get(listsave.size() - 1).getUpdatetime());//最后一个时间
                }
                dataOrderAll_dataBase.saveTime(geenDao_time);
            } else {
                dataOrderAll_dataBase.saveTime(geenDao_time);
            }
            ArrayList<Entity_Work> listtp = geenDao_orderUtils.queryXiaoLiangByCity(startdate, enddate, currentPage,cityid,citytype);//查询数据交给列表list
            listTemp.clear();
            String tyids = "";//查询城市的ID
            // The total comes from the same local filter as the page query, so it covers all
            // pages, not just this one.
            allmoney=geenDao_orderUtils.queryAllMoneyByCity(startdate, enddate,cityid,citytype);
            for (int i = 0; i < listtp.size(); i++) {
                Entity_Work work = listtp.get(i);
                work.setAllmoney(work.getAllmoney());
                work.setProvince(work.getProvince());
                work.setYwycount(work.getYwycount());
                work.setYwynames(work.getYwynames());
                // Rows whose region id has no local record, and rows with no id at all, add their
                // id and a comma to tyids for the region request.
                if (!Utils.isEmpty(work.getProvince())) {
                    GeenDao_CityInfo cityInfo = geenDao_cityUtils.queryMeiziById(Long.parseLong(work.getProvince()));
                    if (cityInfo != null) {
                        if (cityInfo.getType().equals("0")) {
                            work.setName(cityInfo.getName());
                        } else if (cityInfo.getType().equals("1")) {
                            work.setName(cityInfo.getParentname0() + cityInfo.getParentname1());
                        } else {
                            work.setName(cityInfo.getParentname0() + cityInfo.getParentname1() + cityInfo.getName());
                        }
                    } else {
                        tyids += work.getProvince() + ",";
                    }
                } else {
                    tyids += work.getProvince() + ",";
                }
                listTemp.add(work);
            }
            if (!Utils.isEmpty(tyids)){//字段匹配,查询名称
                // Drops the trailing comma, so "12,34," becomes "12,34".
                tyids = tyids.substring(0, tyids.length() - 1);//去掉最后的逗号
                // The region sync record is looked up by the numeric id kept in the string
                // resource city; its update time is sent as updatetime.
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.city)));//时间表中城市同步时间
                if (geenDao_time2 != null) {
                    userTime = geenDao_time2.getTime_update();
                } else {
                    userTime = "0";
                }
                getUserListHttp(tyids);//开启Http
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    //确定进入界面
    private class SetDataList extends ThreadRun {
        @Override
        public void doSomeThing() {
            listTemp.clear();
            String tyids = "";//查询城市的ID
            for (int i = 0; i < listModle.size(); i++) {
                Entity_Work work = listModle.get(i);
                work.setAllmoney(work.getAllmoney());
                // The province field ends up holding the most specific non-empty id. For example,
                // province 1, city 2 and an empty area leave 2, and the name lookup and the
                // drill-down both use that field.
                if(!Utils.isEmpty(work.getProvince())) {
                    work.setProvince(work.getProvince());
                }
                if(!Utils.isEmpty(work.getCity())) {
                    work.setProvince(work.getCity());
                }
                if(!Utils.isEmpty(work.getArea())) {
                    work.setProvince(work.getArea());
                }
                work.setYwycount(work.getYwycount());
                work.setYwynames(work.getYwynames());
                if (!Utils.isEmpty(work.getProvince())) {
                    GeenDao_CityInfo cityInfo = geenDao_cityUtils.queryMeiziById(Long.parseLong(work.getProvince()));
                    if (cityInfo != null) {
                        if (cityInfo.getType().equals("0")) {
                            work.setName(cityInfo.getName());
                        } else if (cityInfo.getType().equals("1")) {
                            work.setName(cityInfo.getParentname0() + cityInfo.getParentname1());
                        } else {
                            work.setName(cityInfo.getParentname0() + cityInfo.getParentname1() + cityInfo.getName());
                        }
                    } else {
                        tyids += work.getProvince() + ",";
                    }
                } else {
                    tyids += work.getProvince() + ",";
                }
                listTemp.add(work);
            }
            if (!Utils.isEmpty(tyids)){//字段匹配,查询名称
                tyids = tyids.substring(0, tyids.length() - 1);//去掉最后的逗号
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.city)));//时间表中城市同步时间
                if (geenDao_time2 != null) {
                    userTime = geenDao_time2.getTime_update();
                } else {
                    userTime = "0";
                }
                getUserListHttp(tyids);//开启Http
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    //加载更多时候获取本地数据
    private class LoadMoreData extends ThreadRun {
        @Override
        public void doSomeThing() {
            ArrayList<Entity_Work> listtp = geenDao_orderUtils.queryXiaoLiangByCity(startdate, enddate, currentPage,cityid,citytype);//查询数据交给列表list
            listTemp.clear();
            String tyids = "";//查询城市的ID
            for (int i = 0; i < listtp.size(); i++) {
                Entity_Work work = listtp.get(i);
                work.setAllmoney(work.getAllmoney());
                work.setProvince(work.getProvince());
                work.setYwycount(work.getYwycount());
                work.setYwynames(work.getYwynames());
                if (!Utils.isEmpty(work.getProvince())) {
                    GeenDao_CityInfo cityInfo = geenDao_cityUtils.queryMeiziById(Long.parseLong(work.getProvince()));
                    if (cityInfo != null) {
                        if (cityInfo.getType().equals("0")) {
                            work.setName(cityInfo.getName());
                        } else if (cityInfo.getType().equals("1")) {
                            work.setName(cityInfo.getParentname0() + cityInfo.getParentname1());
                        } else {
                            work.setName(cityInfo.getParentname0() + cityInfo.getParentname1() + cityInfo.getName());
                        }
                    } else {
                        tyids += work.getProvince() + ",";
                    }
                } else {
                    tyids += work.getProvince() + ",";
                }
                listTemp.add(work);
            }
            if (!Utils.isEmpty(tyids)){//字段匹配,查询名称
                tyids = tyids.substring(0, tyids.length() - 1);//去掉最后的逗号
                geenDao_time2 = geenDao_timeUtils.queryMeiziById(Long.parseLong(getString(R.string.city)));//时间表中城市同步时间
                if (geenDao_time2 != null) {
                    userTime = geenDao_time2.getTime_update();
                } else {
                    userTime = "0";
                }
                getUserListHttp(tyids);//开启Http
            } else {
                Message message = handlerHolder.obtainMessage();
                message.what = 20;
                handlerHolder.sendMessage(message);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Removes pending handler messages, stops later ones from being handled, and calls httpFinish
     * on the last request helper.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            switch (msg.what) {
                case 20://通用
                    // The total is formatted by Utils.getStringByFolat before it is shown.
                    text1.setText("总销量:"+ Utils.getStringByFolat(allmoney)+"元");
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    // The spinner is stopped through post, so the change runs on the swipe
                    // layout's message queue.
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    });
                    // Page 1 replaces everything shown; later pages are appended after the rows
                    // already in list.
                    if (currentPage == 1) {
                        list.clear();
                    }
                    list.addAll(listTemp);
                    adapterInit();
                    break;
                case 200://返回数据
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202://城市数据
                    httpProductBack(msg.obj.toString());
                    break;
                // Load-more is turned back on so the user can try the same page again, and the
                // no-data view is shown only if nothing was ever loaded.
                case 404:
                    DialogFactory.dialogDismiss(getContext(), dialog);
                    listView.onLoadMoreComplete();// footView消失
                    listView.setOnCanLoadMore(true);
                    if(list!=null && list.size()==0 && nodata!=null){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),getContext().getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Renders each row's region name, sales total, and salesperson count and names, and opens the
     * next drill-down level on tap. It holds the fragment's list itself, not a copy.
     */
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;
        private BitmapUtils bitmap;
        public Adapter_Product(Context context, List<Entity_Work> list) {
            this.context=context;
            this.list=list;
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_product, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                viewHolder.imgLayout = (LinearLayout) convertView.findViewById(R.id.imgLayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.img.setVisibility(View.GONE);
            viewHolder.head.setVisibility(View.GONE);
            viewHolder.text4.setVisibility(View.GONE);
            viewHolder.imgLayout.setVisibility(View.GONE);
            viewHolder.text1.setText((list.get(position)).getName());
            viewHolder.text2.setText("销量:"+list.get(position).getAllmoney()+"元");
            viewHolder.text3.setText("业务员"+list.get(position).getYwycount()+"人"+":"+list.get(position).getYwynames());
            // A province row opens the city level (returntype 4) and a city row opens the area
            // level (returntype 5), each passing the row's id as cityid. An area row opens the
            // client list (returntype 2) with the id as areaid. Any other citytype, including "",
            // does nothing on tap.
            viewHolder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //省份进入城市列表，城市进入区域列表，区域进入客户列表
                    currentPos=position;
                    if(citytype.equals("province")){//点击的是省份
                        Intent intent = new Intent();
                        intent.setClass(getContext(),Activity_XiaoLiang_ByCity_All.class);
                        intent.putExtra("startdate", startdate);//开始日期
                        intent.putExtra("enddate", enddate);//结束日期
                        intent.putExtra("returntype","4");
                        intent.putExtra("citytype",  "city");//树的父节点
                        intent.putExtra("cityid",  list.get(currentPos).getProvince());//树的父节点
                        // "zidingyi" is passed on so the next level also shows the month pickers
                        // and its own default range.
                        if (src.equals("zidingyi")) {//如果是点击自定义点过来的
                            intent.putExtra("src", "zidingyi");
                        }
                        startActivity(intent);
                    }else if(citytype.equals("city")){//点击的城市,返回区域列表数据
                        Intent intent = new Intent();
                        intent.setClass(getContext(),Activity_XiaoLiang_ByCity_All.class);
                        intent.putExtra("startdate", startdate);//开始日期
                        intent.putExtra("enddate", enddate);//结束日期
                        intent.putExtra("returntype","5");
                        intent.putExtra("citytype",  "area");//树的父节点
                        intent.putExtra("cityid",  list.get(currentPos).getProvince());//树的父节点
                        if (src.equals("zidingyi")) {//如果是点击自定义点过来的
                            intent.putExtra("src", "zidingyi");
                        }
                        startActivity(intent);
                    }else if(citytype.equals("area")){//点击的区域,返回区域内客户列表数据
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_XiaoLiang_ByClient_All.class);
                        intent.putExtra("startdate", startdate);//开始日期
                        intent.putExtra("enddate", enddate);//结束日期
                        intent.putExtra("returntype", "2");
                        intent.putExtra("areaid", list.get(currentPos).getProvince());//带查询区域id
                        if (src.equals("zidingyi")) {//如果是点击自定义点过来的
                            intent.putExtra("src", "zidingyi");
                        }
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
        /**
         * Caches the row's child views so getView does not look them up again for a reused row.
         */
        private class ViewHolder {
            private ImageView img, head;
            private TextView text1, text2,text3,text4;
            private LinearLayout layout, imgLayout;
        }
    }
}
