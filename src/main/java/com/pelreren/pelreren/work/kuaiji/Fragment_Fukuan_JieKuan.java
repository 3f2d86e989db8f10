/*
 * Shows a paged list of per-user loan balances pulled from a remote API, with a header line that
 * totals four amount columns across every loaded row. Initial load, search, swipe refresh and
 * load-more all go through getSortListHttp, which records the page in loadIndex and sends the
 * request through an XutilsHttpUtil bound to handlerHolder. The reply comes back in
 * handlerMessage, which stops the spinner and passes code-200 bodies to httpBackInfo, where rows
 * are parsed, merged into list and shown by the inner adapter. A tap opens a detail screen, and a
 * long press opens a two-option dialog; both depend on currentPos, which the click handlers set
 * first. onDestroy clears pending messages and sets ispay to false so that late responses are
 * ignored.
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_KuaiJi;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_JieKuan_All;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款借款
 */
public class Fragment_Fukuan_JieKuan extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    private View view;
    private LinearLayout layout1;
    private TextView text1,text2,text5,nodata;
    private PullRefreshAndLoadMoreListView listView;
    private XutilsHttpUtil xhu=null;
    private RequestParams params;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String src,kwStr;
    private Fragment_Search fragSearch;
    private Adapter_Cashier_YingShou_Client adapter;
    private Dialog dialog;
    /**
     * loadIndex is the page most recently requested, starting at 1; currentPos is the index into
     * list of the row last tapped or long-pressed, used later by the dialog and by
     * onActivityResult.
     */
    private int loadIndex,currentPos;
    private List<Entity_Work.Entity_Product> list=new ArrayList<>();
    private ArrayList<Entity_Work.Entity_Product> listTemp=new ArrayList<>();
    private String[] moreArray={"账目调整","查看详情"};
    private ArrayList<Entity_Sign> listselect=new ArrayList<>();
    private Entity_Sign entity_sign;
    private Dialog_List dialog_list;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    /**
     * Checked in handlerMessage; onDestroy sets it to false so a response that arrives after
     * destruction does not touch views.
     */
    private boolean ispay=true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so when the fragment's view is created again it reuses the
        // same widgets and does not fetch again.
        if(view==null){
            view=inflater.inflate(R.layout.fragment_common_lv_nopadding,container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    //获得该fragment的view组件
    public void findById(){
        layout1= (LinearLayout) view.findViewById(R.id.layout1);
        text1= (TextView) view.findViewById(R.id.text1);
        text2= (TextView) view.findViewById(R.id.text2);
        text5= (TextView) view.findViewById(R.id.text5);
        listView= (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata= (TextView) view.findViewById(R.id.noData);
        text2.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        text5.setVisibility(View.VISIBLE);
    }

    //控件的点击、触摸事件
    public void click(){
        text5.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off because the surrounding SwipeRefreshLayout
        // handles refresh; the list only does load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        text5.setText("显示全部");
        fragSearch=new Fragment_Search(view,getContext());
        // A search stores the keyword and restarts at page 1, so the results replace the list
        // instead of being appended.
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String sstr) {
                //调用搜索接口
                kwStr=sstr;
                getSortListHttp(1);
            }
        });
        dialog_list=new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String item, String order) {
                // The dialog reports the chosen label in order, which is compared with the entries
                // of moreArray; currentPos was set by onItemLongClick before the dialog was
                // opened.
                if(order.equals("账目调整")){
                    //账目调整
                    Intent intent=new Intent();
                    intent.setClass(getContext(), Activity_Order_Changeinorout.class);
                    intent.putExtra("type","jiekuan");
                    intent.putExtra("id",list.get(currentPos).getId());
                    intent.putExtra("name",list.get(currentPos).getUsername());
                    getActivity().startActivity(intent);
                }else if(order.equals("查看详情")){
                    //查看详情
                    Intent intent=new Intent();
                    intent.setClass(getActivity(), Activity_KuaiJi_JieKuan.class);
                    intent.putExtra("userid",list.get(currentPos).getId());
                    intent.putExtra("username",list.get(currentPos).getUsername());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Public entry for running a search from outside the fragment; it behaves the same as the
     * search listener set in click().
     */
    public void getSearchHttp(String kw){
        kwStr=kw;
        getSortListHttp(1);
    }

    //刷新
    private void swipeRefreshInit(){
        //下拉刷新组件
        swipeRefreshLayout= (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //设置进度条颜色主题
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置进度条大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置进度条下拉的结束位置
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //主动设置开始刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_KuaiJi) getParentFragment()).getRedPointHttp();
                getSortListHttp(1);
            }
        });
        // Lets the list's scroll position decide whether a swipe-down starts a refresh.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    //点击事件
    @Override
    public void onClick(View v) {
        if(v==text5){
            //显示全部
            Intent intent=new Intent();
            intent.setClass(getActivity(), Activity_JieKuan_All.class);
            startActivity(intent);
        }
    }

    //数据的初始化操作
    public void otherInit(){
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        getSortListHttp(1);
    }

    //带有页码的排序方法
    private void getSortListHttp(int pageIndex){
        // Any request restarts from the given page, so a call with 1 makes httpBackInfo clear the
        // list before adding rows.
        loadIndex=pageIndex;
        // A new helper is made for every request, and the field keeps only the latest one, so
        // onDestroy finishes only that one.
        xhu=new XutilsHttpUtil(getContext(),handlerHolder);
        params=new RequestParams();
        //添加一个命名的字符串参数值
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("kw",kwStr);
        // The page number is sent as maxid, with a fixed page size of 15 in fcount, which matches
        // the end-of-data check in httpBackInfo.
        params.addQueryStringParameter("maxid",""+loadIndex);
        params.addQueryStringParameter("fcount","15");
        xhu.xutilsHttp("account=APP_CLIENT_ACCOUNT&act=Get_UserJiekuanMoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //http请求成功，返回的数据处理
    private void httpBackInfo(String info){
        try {
            JSONObject job=new JSONObject(info);
            // Only the literal string "false" counts as failure; any other state value is handled
            // as success.
            if(job.getString("state").equals("false")){
                //接口访问失败
                DialogFactory.showToast(getContext(),job.getString("msg"));
            }else{
                //接口访问成功
                Type type=new TypeToken<List<Entity_Work.Entity_Product>>(){}.getType();
                JSONObject job1=job.getJSONObject("data");
                if(loadIndex==1){
                    list.clear();
                }
                // Gson returns an ArrayList for a List type token by default, which is why the
                // cast holds.
                listTemp= (ArrayList<Entity_Work.Entity_Product>) new Gson().fromJson(job1.getString("detail"),type);
                list.addAll(listTemp);
                // When the list is empty the header text is not updated and keeps its previous
                // value.
                if(list.size()!=0){
                    String money1="",money2="",money3="",money4="";
                    for(int i=0;i<list.size();i++){
                        // Only the rows appended from this page have their balance replaced by the
                        // result of chaining Utils.sub over the three pending amounts; earlier
                        // rows were already adjusted when their page arrived, and adjusting them
                        // again would take the amounts off twice. Example: 15 rows held plus 15
                        // new gives size 30, so only i from 15 to 29 is adjusted.
                        if(i>=list.size()-listTemp.size()){
                            list.get(i).setJiekuanmoney(Utils.sub(Utils.sub(Utils.sub(list.get(i).getJiekuanmoney(),list.get(i).getJiekuanmoney_dsh()),list.get(i).getJiekuanmoney_dpz()),list.get(i).getJiekuanmoney_dzf()));
                        }
                        // The totals run over every row in list, not just the new page, so the
                        // header always covers all loaded rows.
                        money1=Utils.add(money1,list.get(i).getJiekuanmoney());
                        money2=Utils.add(money2,list.get(i).getJiekuanmoney_dsh());
                        money3=Utils.add(money3,list.get(i).getJiekuanmoney_dpz());
                        money4=Utils.add(money4,list.get(i).getJiekuanmoney_dzf());
                    }
                    text1.setText("借款余额:"+money1+"元"+"\t\t"+"待审核:"+money2+"元\n"+
                    "待批准:"+money3+"元"+"\t\t"+"支付中:"+money4+"元");
                }
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                }else{
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 rows is treated as the last one. Example: 15 rows
                    // keeps load-more on, and 7 rows turns it off. If the final page has exactly
                    // 15 rows, the next request returns 0 rows and only then turns load-more off.
                    if(listTemp.size()<15){
                        listView.setOnCanLoadMore(false);
                    }else{
                        listView.setOnCanLoadMore(true);
                    }
                }
                // The first page, or a first reply with no adapter yet, binds a fresh adapter;
                // later pages only notify, because the adapter holds the same list instance that
                // was just filled.
                if(loadIndex==1||adapter==null){
                    adapter=new Adapter_Cashier_YingShou_Client(getContext(),list);
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();//加载更多完毕
            }
        } catch (JSONException e) {
            // On a parse error the load-more footer is still completed, so the list can request
            // again.
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getContext(), "数据解析失败");
        }
    }



    @Override
    public void onLoadMore() {
        //下一页
        loadIndex++;
        getSortListHttp(loadIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view's positions are one ahead of list indexes, so position 1 maps to list
        // index 0.
        currentPos=position-1;
        Intent intent=new Intent();
        intent.setClass(getContext(),Activity_AllShouFuKuan.class);
        intent.putExtra("src","yuangongjiekuan");
        intent.putExtra("id",list.get(currentPos).getId());
        intent.putExtra("name",list.get(currentPos).getUsername());
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The same offset as onItemClick is applied before the dialog reads currentPos.
        currentPos=position-1;
        //长按事件显示dialog框
        listselect.clear();
        // The option entries are rebuilt on every long press from moreArray, so the dialog always
        // shows exactly its two labels.
        for(int i=0;i<moreArray.length;i++){
            entity_sign=new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        // Returning true consumes the long press, so onItemClick does not also fire.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //返回值
        super.onActivityResult(requestCode, resultCode, data);
        if(data==null){
            return;
        }
        // For a reply with result code 0 to request code 1, the row at currentPos is removed
        // locally, without reloading from the server.
        if(resultCode==0&&requestCode==1){
            //移除当前项并刷新列表
            list.remove(currentPos);
            listView.removeFooter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy this skips all handling, so a late message never touches views or the
        // list.
        if(ispay){
            // Every reply, whether success or failure, stops the refresh spinner before it is
            // processed.
            DialogFactory.dialogDismiss(getActivity(),dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what){
                case 200:
                    //获取信息成功
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    //获取信息失败，网络未连接
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(getContext(),getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Set after removing queued messages, so a message posted later is also ignored.
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    //view holder模式
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter{
        private Context context;//上下文
        private List<Entity_Work.Entity_Product> list;//用于填充数据的集合数据
        private BitmapUtils bitmap;
        //构造器
        public Adapter_Cashier_YingShou_Client(Context ctx,List<Entity_Work.Entity_Product> list){
            this.context=ctx;
            // This keeps the caller's list reference rather than a copy, which is what lets
            // notifyDataSetChanged in the fragment show newly appended rows.
            this.list=list;
            // Loading and failed avatars both fall back to the same default image.
            bitmap=new BitmapUtils(context);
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
            ViewHolder viewHolder;
            // Widgets are looked up once per new row view and stored in the tag; recycled views
            // reuse the holder.
            if(convertView==null){
                convertView= LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou,null);
                viewHolder=new ViewHolder();
                viewHolder.img= (ImageView) convertView.findViewById(R.id.img);
                viewHolder.head=(ImageView) convertView.findViewById(R.id.head);
                viewHolder.text1=(TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2=(TextView) convertView.findViewById(R.id.name);
                viewHolder.text3=(TextView) convertView.findViewById(R.id.money);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            bitmap.display(viewHolder.head,list.get(position).getHeadimg());
            viewHolder.text2.setText(list.get(position).getUsername());
            viewHolder.text1.setVisibility(View.GONE);
            viewHolder.text3.setText("借款余额:"+list.get(position).getJiekuanmoney()+"元\t\t待审核:"+list.get(position).getJiekuanmoney_dsh()+"元\n"+
            "待批准:"+list.get(position).getJiekuanmoney_dpz()+"元\t\t支付中:"+list.get(position).getJiekuanmoney_dzf()+"元\n"+
                    "总应收款:"+list.get(position).getAllmoney_ysk()+"元");
            // Adapter positions are already list indexes, so no offset is applied here, unlike in
            // the fragment's click handlers.
            viewHolder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos=position;
                }
            });
            viewHolder.img.setVisibility(View.VISIBLE);
            return convertView;
        }
        //view holder
        class ViewHolder{
            ImageView img,head;
            TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;
        }
    }
}
