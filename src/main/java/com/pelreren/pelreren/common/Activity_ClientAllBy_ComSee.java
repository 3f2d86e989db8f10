/*
 * Shows a paged list of the users of one company, chosen by the "comid" extra, with each row
 * showing name, phone, avatar and device and role details. getSortListHttp posts a request for one
 * page of 15 through OKHttpUtils, and the OkHttp callback forwards the raw reply to a
 * HandlerHolder. handlerMessage parses that reply with httpBackInfo, which posts a second message
 * (what 20); that message merges the parsed page into list and refreshes the adapter. Page 1
 * replaces the list and later pages append to it, and swipe-to-refresh, search and the load-more
 * footer all go through getSortListHttp. The ispay flag and the cleanup in onDestroy keep messages
 * from being handled after the screen is destroyed.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户权限和某个公司的销售等人员的列表
 */
public class Activity_ClientAllBy_ComSee extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back,imgAdd,imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata,titleName,text3,search;
    /**
     * Rows shown by the adapter; the same instance is handed to Adapter_Client_List, so it is
     * cleared and appended in place rather than replaced.
     */
    private ArrayList<GeenDao_User> list=new ArrayList<>();
    /**
     * The page parsed last, read by the what 20 branch; its size decides whether more pages can be
     * loaded.
     */
    private ArrayList<GeenDao_User> listTemp=new ArrayList<>();
    private Adapter_Client_List adapter;
    private XutilsHttpUtil xhu=null;
    private String  [] kehuArray={"条件筛选", "查看已隐藏客户", "查看客户沟通频率"};
    private Entity_Sign entity_Sign;
    private Dialog dialog;
    private Dialog_List dialog_List;
    private Entity_User entity;
    private ArrayList<Entity_Sign> listSelect=new ArrayList<>();
    private String comid;
    /**
     * Search keyword sent as "kw"; it starts empty and changes only when a search is run or the
     * search bar is closed.
     */
    private String kw="";
    private String quyu="",shuxing="",orderid="",address="";
    private LinearLayout searchLayout;//搜索
    private ImageView editDel;//搜索
    private EditText searchEdit;//搜索
    /**
     * currentPage is the page last requested; nextPage is worked out from list size after each
     * successful page and used by onLoadMore.
     */
    private int currentPage=1,nextPage;
    private HandlerUtils.HandlerHolder handlerHolder=null;
    private RequestParams params;
    /**
     * Cleared in onDestroy so that later handler messages are ignored.
     */
    private boolean ispay=true;
    private LinearLayout layout1;
    private SwipeRefreshLayout swipeRefreshLayout;
    private int currentPos;
    private String pos;
    /**
     * Taken from the extras and printed in every row, since all rows belong to the same company.
     */
    private String companyname;
    private String newname;
    private String newid;
    private String src;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is kept in view, which the view.findViewById calls below search.
        view=inflater.inflate(R.layout.activity_salesman_list,null);
    }
    @Override
    protected void findViewById() {
        back=(ImageView)findViewById(R.id.img_back);
        imgAdd=(ImageView)findViewById(R.id.img_add);
        imgSearch=(ImageView)findViewById(R.id.imgSearch);
        listView=(PullRefreshAndLoadMoreListView)findViewById(R.id.listView);
        nodata=(TextView)findViewById(R.id.noData);
        titleName=(TextView)findViewById(R.id.titleName);
        text3=(TextView)findViewById(R.id.text3);
        search=(TextView)findViewById(R.id.search);
        searchLayout=(LinearLayout)view.findViewById(R.id.searchLayout);
        editDel=(ImageView)view.findViewById(R.id.searchDel);
        searchEdit= (EditText) view.findViewById(R.id.searchEdit);
        layout1=(LinearLayout) view.findViewById(R.id.layout1);
        imgAdd.setVisibility(View.GONE);
    }
    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off; refreshing comes from swipeRefreshLayout
        // instead.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        //下拉刷新的初始化
        swipeRefreshInit();
        // Reads comid and companyname, which the requests and the rows depend on.
        receiveValue();
    }

    private void receiveValue(){

        Bundle bundle=this.getIntent().getExtras();
        titleName.setText("全部客户");

        // Without extras, comid and companyname stay null and the search icon keeps its layout
        // visibility.
        if(bundle!=null){
            companyname=bundle.getString("companyname");
            comid=bundle.getString("comid");
            imgSearch.setVisibility(View.VISIBLE);
        }
    }

    private void swipeRefreshInit(){
        this.swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                // A refresh always reloads page 1, which clears list once the reply arrives.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    @Override
    protected void initDate() {
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        xhu=new XutilsHttpUtil(this,handlerHolder);
        adapter = new Adapter_Client_List(this, list);
        listView.setAdapter(adapter);
        // The loading dialog is dismissed by the what 20 and 404 branches or by httpBackInfo's
        // failure paths.
        dialog =DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
        getSortListHttp(1);
    }

    //获取客户列表
    private void getSortListHttp(final int page){

        // Recorded before the request so handlerMessage can drop replies to pages requested
        // earlier.
        currentPage=page;
        ArrayMap<String,String> map=new ArrayMap<>();
        map.put("comid",comid);
        map.put("ischeck","2");
        // "maxid" carries the page number, and "fcount" the page size of 15 that handlerMessage
        // also uses for its load-more check and for nextPage.
        map.put("maxid",currentPage+"");
        map.put("fcount","15");
        // "ischeck" and "ranklevel" are fixed values sent with every request.
        map.put("ranklevel","100");
        map.put("kw",kw);

        OKHttpUtils.doPostRequest(this, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_User&", map, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Runs on an OkHttp thread, so the failure is passed to the handler as what 404
                // instead of touching views here.
                Message message=handlerHolder.obtainMessage();
                message.what=404;
                handlerHolder.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the background thread because string() does blocking I/O;
                // arg1 tags the reply with its page for the stale check.
                String str=response.body().string();
                Message message=handlerHolder.obtainMessage();
                message.what=200;
                message.obj=str;
                message.arg1=page;
                handlerHolder.sendMessage(message);
            }
        });
    }


    private void httpBackInfo(String resultStr){
        try {
            JSONObject resultJson=new JSONObject(resultStr);
            // Any "state" other than the literal "false" counts as success; a missing "state",
            // "data" or "detail" key throws and lands in the catch.
            if(!resultJson.getString("state").equals("false"))
            {
                // TypeToken keeps the generic List type so Gson can build GeenDao_User elements.
                Type type= new TypeToken<List<GeenDao_User>>(){}.getType();
                //这里第一层无法解析list，所以先转换
                JSONObject jsonObj=resultJson.getJSONObject("data");
                // This runs on the handler thread. The parsed page is parked in listTemp
                // and merged into list only on the handler thread (what=20), so the adapter's data
                // is changed on one thread only.
                listTemp=new Gson().fromJson(jsonObj.getString("detail"), type);
                Message message=handlerHolder.obtainMessage();
                message.what=20;
                handlerHolder.sendMessage(message);
            }
            else {
                // Server-reported failure: the dialog and load-more footer are closed and list is
                // left as it was.
                DialogFactory.dialogDismiss(this,dialog);
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this,resultJson.getString("msg"));
            }

        } catch (JSONException e) {
            // Malformed JSON is treated like a network problem and shows the same toast as a
            // failed request.
            System.out.println(e.toString());
            DialogFactory.dialogDismiss(this,dialog);
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this,this.getResources().getString(R.string.internet_less));
        }
    }



    @Override
    public void onLoadMore() {
        // Asks for the page after the rows already held, as worked out in the what 20 branch.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View view) {
        if(view==back){
            this.finish();
        }
        else if(view==imgSearch){

            // Closing the search bar clears the field first, so kw becomes empty and page 1 is
            // reloaded with no keyword.
            if(searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this,view);
                dialog=DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
                kw = searchEdit.getText().toString();
                getSortListHttp(1);
            }
            else {
                // Opening the search bar only shows the field and keyboard; nothing is requested
                // until search is pressed.
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }
        else if(view==search){
            // Searching restarts at page 1 with the current text, so the reply replaces the list.
            dialog=DialogFactory.loadDialogBlack(this, this.getString(R.string.isloading));
            kw = searchEdit.getText().toString();
            getSortListHttp(1);
        }
        else if (view==editDel){
            //清除搜索框的内容
            searchEdit.setText("");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos=i-1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        currentPos=i-1;
        // Returning true consumes the long press, so the item click does not also fire.
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy every message is dropped, including replies still arriving from OkHttp.
        if (ispay){
            // Stops the swipe spinner whatever kind of message arrived.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what){
                case 200:
                    // A reply for a page other than the one last requested is stale and dropped.
                    if(msg.arg1==currentPage){
                        httpBackInfo(msg.obj.toString());
                    }
                    break;
                case 20:
                    DialogFactory.dialogDismiss(this,dialog);
                    // Page 1 replaces the list; any later page is appended.
                    if(currentPage==1){
                        list.clear();
                    }
                    list.addAll(listTemp);
                    //底部刷新的判断
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    else {
                        nodata.setVisibility(View.GONE);
                        // A page shorter than 15 rows is taken as the last one, so the footer
                        // stops asking for more.
                        if(listTemp.size()<15){
                            listView.setOnCanLoadMore(false);
                        }
                        else {
                            listView.setOnCanLoadMore(true);
                        }
                    }
                    // The adapter is created in initDate, so normally only notifyDataSetChanged
                    // runs.
                    if(adapter==null){
                        adapter=new Adapter_Client_List(this,list);
                        listView.setAdapter(adapter);
                    }
                    else {
                        adapter.notifyDataSetChanged();
                    }
                    // Example: 30 rows give 30/15 = 2.0, so nextPage is 3; 37 rows give ceil(2.47)
                    // = 3, so nextPage is 4.
                    double nextPage1=(double)list.size()/15;
                    //取整
                    nextPage=(int)Math.ceil(nextPage1)+1;//当前页加1是下一页
                    listView.onLoadMoreComplete();
                    break;
                case 404:
                    DialogFactory.dialogDismiss(this,dialog);
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 1 and data present; "pos" is a string index into list whose acttype
        // is updated in place before the rows redraw.
        if(data!=null&&requestCode==1&&resultCode==1){
            String position= data.getStringExtra("pos");
            String sign= data.getStringExtra("acttype");
            list.get(Integer.parseInt(position)).setActtype(sign);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Binds each GeenDao_User to a row; it shares the activity's list object, so the activity's
     * in-place changes show after notifyDataSetChanged.
     */
    class Adapter_Client_List extends BaseAdapter {
        //加载器

        private BitmapUtils bitmapUtils;
        //上下文
        private Context context;
        //数据源
        private List<GeenDao_User> list;

        //构造函数，完成适配器初始化
        public Adapter_Client_List(Context context, List<GeenDao_User> list) {
            this.context = context;
            this.list = list;
            // Avatars load through BitmapUtils, with img_head shown while loading and when loading
            // fails.
            bitmapUtils = new BitmapUtils(context);
            bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);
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
            ViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is given; otherwise its cached
            // ViewHolder is reused.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                viewHolder = new ViewHolder();
                //找控件
                viewHolder.name = (TextView) view.findViewById(R.id.name);
                viewHolder.phone = (TextView) view.findViewById(R.id.phone);
                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.money = (TextView) view.findViewById(R.id.money);
                viewHolder.text3 = (TextView) view.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) view.findViewById(R.id.text4);
                viewHolder.head=(ImageView)view.findViewById(R.id.head);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // text1 is hidden on every bind, so a recycled row never shows it.
            viewHolder.text1.setVisibility(View.GONE);
            viewHolder.name.setText(list.get(i).getUsername());
            // The head view's tag holds the URL it last displayed, so a recycled row showing the
            // same avatar is not reloaded; otherwise the image is requested and the tag updated.
            if (!list.get(i).getHeadimg().equals(viewHolder.head.getTag())) {
                bitmapUtils.display(viewHolder.head, list.get(i).getHeadimg());
                viewHolder.head.setTag(list.get(i).getHeadimg());
            }
            viewHolder.phone.setText(list.get(i).getMobile());
            // Company, app version, device name, system and role are joined into one multi-line
            // text.
            viewHolder.money.setText("公司: "+companyname
                                    +"\napp版本: "+list.get(i).getVersion()
                                    +"\n手机型号: "+list.get(i).getDeviceName()
                                    +"\n手机系统: "+list.get(i).getSystem()
                                    +"\n权限: "+list.get(i).getMobilerole());

            return view;
        }

        //存放ListView控件对象
        private class ViewHolder {
            private TextView name;//用户名
            private ImageView img;
            private TextView phone;//手机号
            private TextView text1;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView title2;
            private TextView money,text10,text11,text9;
            private ImageView head;//头像
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes messages already queued; ispay, cleared just below, covers any posted later by
        // OkHttp.
        if(handlerHolder !=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        this.ispay=false;
        // xhu is created in initDate, so it may still be null if the activity ends before then.
        if (xhu!=null){
            xhu.httpFinish();
        }
    }
}
