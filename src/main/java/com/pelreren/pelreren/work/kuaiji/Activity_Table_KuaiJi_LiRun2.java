/*
 * A fragment that shows one branch of a profit table. It reads a parent category id, a month and
 * an optional "zidingyi" source from its arguments, asks the server for that branch's sub-items
 * and lists each item with its amount. Replies arrive as Messages on handlerHolder. handlerMessage
 * closes the loading UI, sends code 200 to httpBackInfo, which replaces list and builds a new
 * adapter, and sends code 203 to zhuYingBackInfo, which rewrites the amounts of named rows in the
 * existing list. In "zidingyi" mode, start and end date pickers re-send the request with the
 * chosen range, and tapping a row opens a detail screen picked by the row's ftype text.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_Table_KuaiJi;
import com.pelreren.pelreren.entity.Entity_Supplier;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.feiyongguanli.Activity_PayMoney2Guanli;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 利润表(子目录)
 */
public class Activity_Table_KuaiJi_LiRun2 extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener ,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Cached root view: onCreateView inflates and wires it only the first time, so a later call
     * returns the same view with its listeners and list intact.
     */
    private View view;
    private ImageView back, imgadd;                                        // 返回按钮	 添加
    private ListView listView;                                        // 列表
    private TextView nodata, titleName;                     // 没有数据
    private LinearLayout addLayout,layoutTime;                                        // 添加布局
    private TextView addText,text1time,text2time;                            // 添加按钮

    private XutilsHttpUtil xhu = null;
    private RequestParams params;										// 网络请求参数

    /**
     * startdate and enddate stay empty unless src is "zidingyi" or a date is picked, and every
     * list request sends them as they are; month comes from the arguments in otherInit.
     */
    private String src,parentid,parentname,httpType,zhuYingJson, month = "", startdate = "" ,enddate = "";     // 上个页面传过来的信息:名称和类型
    /**
     * Replaced as a whole by httpBackInfo. zhuYingBackInfo edits its entries in place, which the
     * adapter sees because it was built on this same list instance.
     */
    private ArrayList<Entity_Supplier> list = new ArrayList<>();                        // list 对象
    private Adapter_Table_KuaiJi adapter;                                // 列表适配器
    /**
     * Position of the last tapped or long-pressed row, used to index list in the click handlers.
     */
    private int currentPos;										    // 点击位置

    private SwipeRefreshLayout swipeRefreshLayout;										// 刷新控件
    private Dialog dialog;												// 加载框

    /**
     * Set to "1" before the start-date picker opens and "2" before the end-date picker opens, so
     * the shared picker callback knows which date to change.
     */
    private String  timeType;                              // 时间选择状态
    private TimeSelect timeSelect;                                        // 时间选择器


    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the fragment is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // Inflate and set up only once; the order matters because click() and otherInit() use the
        // views found by findById().
        if (view == null) {
            view = inflater.inflate(R.layout.activity_client_wuliu_list, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    protected void findById(){
        back = (ImageView) view.findViewById(R.id.img_back);
        imgadd = (ImageView) view.findViewById(R.id.img_se);
        listView = (ListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);

        addLayout = (LinearLayout) view.findViewById(R.id.addLayout);
        addText = (TextView) view.findViewById(R.id.addText);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        // The add area and add icon are not used on this screen, so both are hidden.
        addLayout.setVisibility(View.GONE);
        imgadd.setVisibility(View.GONE);
    }
    protected void click(){
        addLayout.setOnClickListener(this);
        back.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();
        // One TimeSelect serves both date fields; the callback below reads timeType to tell which
        // field the picked time belongs to.
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                if (timeType.equals("1")) {
                    // The result of dateLongYMD for the current end date and the picked time is
                    // parsed as an int. Any positive value rejects the pick with a toast and keeps
                    // the old start date; zero or negative sets the start text and reloads with
                    // both dates.
                    int timedif= Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(),time));
                    if (timedif> 0) {
                        DialogFactory.showToast(getActivity(),"开始时间小于结束时间");
                    }else {
                        text1time.setText(time);
                        zidingyiHttp(text1time.getText().toString(),text2time.getText().toString());
                    }

                }else {
                    // For the end date the check is reversed: a negative difference against the
                    // current start date rejects the pick, while zero or more accepts it and
                    // reloads.
                    int timedif= Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(),time));
                    if (timedif< 0) {
                        DialogFactory.showToast(getActivity(),"结束时间大于开始时间");
                    }else {
                        text2time.setText(time);
                        zidingyiHttp(text1time.getText().toString(),text2time.getText().toString());
                    }
                }
            }
        });
    }

    // 刷新数据
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is turned on after the layout is attached, showing progress for
        // the first load that otherInit starts.
        swipeRefreshLayout.post(new Runnable(){
            @Override
            public void run(){
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh(){
                // Pull-to-refresh repeats the list request with the current month and date range;
                // no loading dialog is created on this path.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    // 其他初始化
    protected void otherInit(){
        // Must exist before getSortListHttp runs, because each XutilsHttpUtil is built with this
        // holder and its replies come back through handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_Table_KuaiJi_LiRun2.this);
        // parentid must be present in the arguments, since getSortListHttp calls equals on it.
        Bundle bundle = getArguments();
        src = bundle.getString("src");
        parentid = bundle.getString("parentid");
        parentname = bundle.getString("parentname");
        month = bundle.getString("month");

        // With no src the title is month plus parent name. For "zidingyi" the range defaults to
        // the current month's first and last day and the date row is shown. Any other src leaves
        // the title untouched.
        if(Utils.isEmpty(src)){
            titleName.setText(month+" "+parentname);
        }else {
            if(src.equals("zidingyi")){
                startdate=Utils.getCurrentMonDay("start");
                enddate=Utils.getCurrentMonthDay("end");
                layoutTime.setVisibility(View.VISIBLE);
                titleName.setText("自定义"+parentname);
                text1time.setText(startdate);
                text2time.setText(enddate);
            }
        }


        getSortListHttp();// 获取列表数据
    }

    /**
     * Stores the picked range and shows a blocking loading dialog before reloading; handlerMessage
     * dismisses it when any reply arrives.
     */
    private  void zidingyiHttp(String start,String end){
        startdate=start;
        enddate=end;
        dialog = DialogFactory.loadDialogBlack(getActivity(),
                getResources().getString(R.string.isloading));
        getSortListHttp();
    }
    /**
     * A new XutilsHttpUtil is made per request and replaces xhu, so onDestroy can only finish the
     * most recent one.
     */
    private void getSortListHttp(){
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();							// 参数添加
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // Parent id "4" uses the Find_LirunbiaoYunfei action and sends no ftype. Every other id is
        // sent as ftype to Find_ExpenseFtype2money. Both send month and the date range.
        if(parentid.equals("4")){
            params.addQueryStringParameter("fmonth", month);
            params.addQueryStringParameter("startdate",startdate);
            params.addQueryStringParameter("enddate",enddate);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_LirunbiaoYunfei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else {
            params.addQueryStringParameter("ftype", parentid);
            params.addQueryStringParameter("fmonth", month);
            params.addQueryStringParameter("startdate",startdate);
            params.addQueryStringParameter("enddate",enddate);
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ExpenseFtype2money&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }
    // 列表回调解析
    private void httpBackInfo(String result){
        try{
            JSONObject object = new JSONObject(result);
            // Only the exact string "false" counts as failure and shows the server's msg; any
            // other state value is parsed as a list.
            if(object.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            }else{
                // A TypeToken keeps the element type so Gson builds Entity_Supplier objects rather
                // than generic maps.
                Type type = new TypeToken<List<Entity_Supplier>>(){}.getType();
                list = new Gson().fromJson(object.getString("data"), type);
                // 列表长度为 0  显示 ”没有数据“
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // Each row shows its ftype as its name and its total with the currency suffix, for
                // example allmoney "120.5" becomes "120.5元". zhuYingBackInfo looks rows up by this
                // copied name.
                for (int i=0;i<list.size();i++){
                    list.get(i).setFname(list.get(i).getFtype());
                    list.get(i).setAttach(list.get(i).getAllmoney()+"元");
                }

                // A fresh adapter is set on every successful load, so scroll position and any
                // earlier adapter are dropped.
                adapter = new Adapter_Table_KuaiJi(getActivity(), list);
                listView.setAdapter(adapter);
            }
        } catch(JSONException e){
            System.out.println(e.toString());
        }
    }

    /**
     * Builds a query with the company id and, for httpType "1" to "4", the month as time, then
     * sends it through xutilsHttp_3. Types "2" and "3" call the same action, and any other
     * httpType sends nothing.
     */
    private void getZhuYingShouRuHttp(){
        xhu = new XutilsHttpUtil(getActivity(),handlerHolder);
        params = new RequestParams();							// 参数添加
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        if(httpType.equals("1")){
            params.addQueryStringParameter("time",month);
            params.addQueryStringParameter("ftype","1");
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_OrderMoneyByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else  if(httpType.equals("2")){
            params.addQueryStringParameter("time",month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_ZyywcbByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else  if(httpType.equals("3")){
            params.addQueryStringParameter("time",month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Get_ZyywcbByDatetime&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }else  if(httpType.equals("4")){
            params.addQueryStringParameter("time", month);
            xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_Xiaoshoufeiyong&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }
    // 列表回调解析
    private void zhuYingBackInfo(String result){
        try{
            JSONObject object = new JSONObject(result);
            if(object.getString("state").equals("false")){
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            }else{
                // Type "1" expects data to be an object: its detail string is kept in zhuYingJson
                // and its allmoney replaces the amount of the 主营业务收入 row.
                if(httpType.equals("1")){
                    JSONObject jsonObject=new JSONObject(object.getString("data"));
                    zhuYingJson=jsonObject.getString("detail");
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getFname().equals("主营业务收入")){
                            list.get(i).setAttach(jsonObject.getString("allmoney") + "元");
                        }
                    }
                }else  if(httpType.equals("2")){
                    // Types "2" and "3" expect data to be a plain amount, written onto the 营业成本 or
                    // 主营业务成本 row respectively.
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getFname().equals("营业成本")){
                            list.get(i).setAttach(object.getString("data") + "元");
                        }
                    }
                }else  if(httpType.equals("3")){
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getFname().equals("主营业务成本")){
                            list.get(i).setAttach(object.getString("data") + "元");
                        }
                    }
                }else  if(httpType.equals("4")){
                    // Type "4" expects data to be an object whose fmoney fills the 销售返利 row and
                    // whose cj fills the 销售差价 row; other rows are left unchanged.
                    for (int i = 0; i < list.size(); i++) {
                        if(list.get(i).getFname().equals("销售返利")){
                            JSONObject jsonObject=object.getJSONObject("data");
                            list.get(i).setAttach(jsonObject.getString("fmoney") + "元");
                        }else if(list.get(i).getFname().equals("销售差价")){
                            JSONObject jsonObject=object.getJSONObject("data");
                            list.get(i).setAttach(jsonObject.getString("cj") + "元");
                        }
                    }
                }

                // Refreshes the adapter built by httpBackInfo, which holds the list just edited,
                // so a list load must have finished before this reply.
                adapter.notifyDataSetChanged();
            }
        } catch(JSONException e){
            System.out.println(e.toString());
        }
    }
    // 监听器
    @Override
    public void onClick(View v){
        // Views are compared by identity with the fields from findById, so only those exact views
        // trigger actions.
        if(v == back){								// 返回按钮
            getActivity().finish();
        }else if(v == addLayout){						// 添加布局不做处理
        }else if(v == text1time){
            // timeType is set before the picker opens because the picker's callback reads it to
            // choose which date to change.
            timeType = "1";
            timeSelect.getTime();
        }else if(v == text2time){
            timeType = "2";
            timeSelect.getTime();
        }

    }

    @Override
    public void  onItemClick(AdapterView<?> parent, View view, int position, long id){
        currentPos = position;

        // Rows are routed by ftype text. Nine freight and fee kinds open Activity_Table_Yunfei
        // with a fixed ftype code and display name, three named kinds open their own screens, and
        // any other row falls through to the expense detail screen.
        if (list.get(currentPos).getFtype().equals("现付发货运费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","现付运费");
            intent.putExtra("ftype","1");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("扣付发货运费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","扣付运费");
            intent.putExtra("ftype","0");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("提付发货运费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","提付运费");
            intent.putExtra("ftype","8");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("公司承担发货运费(退货)")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","发货运费(退货)");
            intent.putExtra("ftype","4");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("公司承担退货运费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","退货运费");
            intent.putExtra("ftype","5");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("公司承担更换包材费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","更换包材费");
            intent.putExtra("ftype","6");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("公司承担物流破损")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","物流破损");
            intent.putExtra("ftype","7");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("月结发货运费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","月结发货运费");
            intent.putExtra("ftype","3");
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("汇款手续费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_Yunfei.class);
            intent.putExtra("name","汇款手续费");
            intent.putExtra("ftype","2");
            intent.putExtra("month", month);
            startActivity(intent);
        }
        else if (list.get(currentPos).getFtype().equals("运费")) {
            // Opens the fee table with parent id "4", which getSortListHttp maps to the freight
            // action.
            Intent intent = new Intent(getActivity(), Activity_Table_FeiYong.class);
            intent.putExtra("parentid", "4");
            intent.putExtra("parentname",list.get(currentPos).getFname());
            intent.putExtra("month", month);
            startActivity(intent);
        }
        else if (list.get(currentPos).getFtype().equals("返利差价")) {
            Intent intent = new Intent(getActivity(), Activity_Table_FeiYong_FanLi.class);
            intent.putExtra("parentname",list.get(currentPos).getFname());
            intent.putExtra("month", month);
            startActivity(intent);
        }else if (list.get(currentPos).getFtype().equals("物流代收手续费")) {
            Intent intent = new Intent(getActivity(), Activity_Table_FeiYong_ShouXuFei.class);
            intent.putExtra("parentname",list.get(currentPos).getFname());
            intent.putExtra("month", month);
            // Only the handling-fee screen is given the custom date range, and only in "zidingyi"
            // mode.
            if("zidingyi".equals(src)){
                intent.putExtra("startdate", startdate);
                intent.putExtra("enddate", enddate);
            }
            startActivity(intent);
        }
        else {
            // Default route: passes this screen's parent id as ftype2 and the row's own ftypeid as
            // ftype, so the detail screen knows both levels.
            Intent intent = new Intent(getActivity(), Activity_PayMoney2Guanli.class);
            intent.putExtra("ftype2", parentid); // 父Id
            intent.putExtra("name",list.get(currentPos).getFname()); // 标题名字

            intent.putExtra("ftype", list.get(currentPos).getFtypeid()); // 本ID
            intent.putExtra("month", month);
            startActivity(intent);
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id){
        // Records the position and returns true, consuming the long press so no click follows it.
        currentPos = position;
        // 长按事件

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when a result Intent comes back with result code 0; the spinner is posted
        // first so the reload is visible.
        if(data != null){
            if(resultCode == 0){		// 返回状态为 0 时刷新列表
                swipeRefreshLayout.post(new Runnable(){

                    @Override
                    public void run(){
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp();
            }
        }
    }

    // 取消请求 与 销毁绑定
    @Override
    public void onDestroy(){
        super.onDestroy();
        // A null token removes every pending callback and message on the holder.
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Cleared before finishing the request so that any reply still delivered is dropped by
        // handlerMessage.
        ispay = false;
        if(xhu != null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            // Every message, whatever its code, dismisses the loading dialog and stops the spinner
            // before the code is checked.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);

            switch(msg.what){
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 203:
                    zhuYingBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure, "no data" appears only if nothing was loaded before;
                    // existing rows stay on screen and a toast reports the failure.
                    if(list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(),
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
