/*
 * Shows a paged list of products that share one spec, and lets the user change each product's
 * piecework wage or utility fee; the src extra picks which of the two. receiveValue reads the
 * extras and getWareHousePro sends a paged query. Every reply comes back through handlerHolder to
 * handlerMessage, which sends list replies (200) to httpBackInfo and update replies (202) to
 * gongziBackInfo. A long press stores the row in currentpos and opens the FindPassword menu. The
 * menu starts the edit screen with request 6, and its result goes through changeGongZiHttp and
 * back into the same row of the shared list.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计件工资编辑
 */
public class Activity_Bom_Manager_JJGZ   extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;

    private PullRefreshAndLoadMoreListView listView;

    /**
     * Replaced on every request, so onDestroy can only call httpFinish on the most recent one.
     */
    private XutilsHttpUtil xhu=null;

    private TextView nodata;

    private RequestParams params;

    /**
     * currentPage is the page being loaded, and httpBackInfo uses it to choose between replacing
     * and appending. nextPage is the page number that onLoadMore will ask for.
     */
    private int currentPage=1,nextPage;
    /**
     * Holds every row loaded so far, and the adapter is given this same list object. Each change
     * made here therefore shows after a notifyDataSetChanged call.
     */
    private List<Entity_WareHouse> list=new ArrayList<Entity_WareHouse>();
    /**
     * Holds only the rows of the latest page; httpBackInfo checks its size to decide whether more
     * pages may exist.
     */
    private List<Entity_WareHouse> listTemp=new ArrayList<Entity_WareHouse>();
    private Adapter_Bom_Manager_ProByUnit adapter;



    private LinearLayout bottomLayout;

    private TextView titleName ,search;
    private ImageView img_add,img_search,editDel;
    private String guige;
    private LinearLayout searchLayout,titleLayout;
    private EditText searchEdit;
    private String src="";
    private String categoryids = "";
    private String seriesids = "";
    private String attrids = "";
    private  String type,typename;
    private String gongzi;
   private String ekucun="2";
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog_List dialog_list;
    /**
     * Gate for handlerMessage; it is set to false in onDestroy, so replies that arrive after the
     * screen is gone are ignored.
     */
    private boolean ispay = true;


    private HandlerUtils.HandlerHolder handlerHolder = null;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.activity_inventory_list, null);
    }

    @Override
    protected void findViewById() {

        back=(ImageView)view.findViewById(R.id.img_back);

        listView=(PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);

        nodata=(TextView)view.findViewById(R.id.noData);


        bottomLayout=(LinearLayout)findViewById(R.id.bottomLayout);

        titleName=(TextView)findViewById(R.id.titleName);
        search=(TextView)findViewById(R.id.search);

        img_search=(ImageView)findViewById(R.id.img_search);

        img_add=(ImageView)findViewById(R.id.img_add);
        editDel=(ImageView)findViewById(R.id.searchDel);
        searchLayout=(LinearLayout)findViewById(R.id.searchLayout);
        searchEdit=(EditText)findViewById(R.id.searchEdit);

        titleLayout=(LinearLayout)findViewById(R.id.titleLayout);

        // The bottom bar is hidden here even though setListener still gives it a click listener.
        bottomLayout.setVisibility(View.GONE);
    }



    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off, so a pull gesture is handled by the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemLongClickListener(this);

        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);

        swipeRefreshInit();
    }



    /**
     * Sets up the outer refresh spinner and connects the list's scroll events to it, so a pull
     * only refreshes once the list is scrolled to the top.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout =(SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize( SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        /** 第一次刷新 */
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {

                // Runs from post() so the spinner shows once the layout is attached;
                // handlerMessage turns it off when the first reply arrives.
                swipeRefreshLayout.setRefreshing(true);

            }
        });

        /** 手动刷新 */
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    /**
                     * 当拉动刷新时触发
                     */
                    @Override
                    public void onRefresh() {

                        // A manual pull always reloads from page 1, which clears the list in
                        // httpBackInfo.
                        getWareHousePro(1);

                    }
                });



        /** 那这个layout如何和listView 交互呢. 想象一下， 在同一时间, swipeRefreshLayout 和 listview只能响应一个. 所以在下拉的时候， listview滚动到头了， 继续下拉 那么 就让swipeRefreshLayout 处于下拉取到刷新的状态吧.*/
        listView
                .setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }




    @Override
    protected void initDate() {
        // Must be created before receiveValue, because getWareHousePro passes it to the HTTP
        // helper that delivers the replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

         receiveValue();




    }

    /**
     * Reads src, which decides whether wages or utility fees are shown and edited, and guige,
     * which filters the query and becomes the title; it then loads page 1.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src= bundle.getString("src");
            guige= bundle.getString("guige");
            titleName.setText(guige);

        }

        getWareHousePro(1);
    }

    /**
     * Builds and sends one page query; the current search text and the filter ids from the filter
     * screen are sent with it, so each reload keeps them.
     */
    private void getWareHousePro(int currentPage) {

        // Stored before sending, so httpBackInfo can tell a first page from a later one when the
        // reply arrives.
        this.currentPage=currentPage;

        xhu=new XutilsHttpUtil(this, handlerHolder);//this是当前activity


        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业id
        params.addQueryStringParameter("userid", UserData.UserId(this));//用户id
        // The page number is sent as maxid, starting at 1.
        params.addQueryStringParameter("maxid", this.currentPage+"");
        // The page size of 15 must match the checks against 15 in httpBackInfo.
        params.addQueryStringParameter("fcount","15");
        params.addQueryStringParameter("ftype","0");
        params.addQueryStringParameter("keyword",searchEdit.getText().toString());
        params.addQueryStringParameter("categoryids",categoryids);
        params.addQueryStringParameter("seriesids",seriesids);
        params.addQueryStringParameter("attrids",attrids);
        params.addQueryStringParameter("bom","0");
        params.addQueryStringParameter("wlid","");
        params.addQueryStringParameter("unit3","");
        params.addQueryStringParameter("guige",guige);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_BomProduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//地址和访问参数


    }




    /**
     * Parses a list reply: it appends or replaces rows, toggles the empty view and the load-more
     * footer, and works out nextPage. A state of "false" shows the server message and stops the
     * footer without touching the list.
     */
    private void httpBackInfo(String result){
        try {
            JSONObject obj=new JSONObject(result);
            String state=obj.getString("state");
            if(state.equals("false")){
                String msg=obj.getString("msg");
                DialogFactory.showToast(this,msg);
                listView.onLoadMoreComplete();
                return;
            }

            Gson gson=new Gson();
            Type listType=new TypeToken<List<Entity_WareHouse>>(){}.getType();

            // Page 1 means a fresh load (start, pull, search or filter), so old rows are dropped
            // before the new ones are appended.
            if(currentPage==1){
                list.clear();

            }
            listTemp=gson.fromJson(obj.getString("data"), listType);
            list.addAll(listTemp);

            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);


            }else {
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 rows is taken as the last one, so load-more is switched
                // off; a full page keeps it on.
                if(listTemp.size()<15){
                    listView.setOnCanLoadMore(false);
                }else {

                    listView.setOnCanLoadMore(true);
                }
            }

            // Page 1 gets a new adapter set on the list; later pages only notify the existing one,
            // which shares the same list object.
            if(currentPage==1){
                // 刷新列表
                adapter=new Adapter_Bom_Manager_ProByUnit(this,list,src);
                listView.setAdapter(adapter);

            }else {
                // 刷新列表

                adapter.notifyDataSetChanged();
            }

            listView.onLoadMoreComplete();

            // Floating-point division, so a partial page rounds up. For example, 30 rows gives
            // 2.0, ceil gives 2 and nextPage is 3; 31 rows gives about 2.07, ceil gives 3 and
            // nextPage is 4.
            double action=(double)list.size()/15;
            nextPage=(int)Math.ceil(action)+1;//得到下次访问页码，当前页码+1
        } catch (JSONException e) {
            // The footer is still closed on a parse error, so it does not stay in its loading
            // state.
            listView.onLoadMoreComplete();
            System.out.println(e.toString());
        }
    }



    @Override
    public void onClick(View v) {
        if(v==back){
            finish();
        }

        else if(v==img_search){
            // The search icon toggles the search bar. Closing the bar clears the keyword and
            // reloads page 1, so the list no longer filters by that text.
            if(searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils. hideInput(this,v);//隐藏软键盘
                dialog=DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
                // getWareHousePro reads searchEdit, so the text has to be cleared before this call
                // for the reload to be unfiltered.
                getWareHousePro(1);
            }else {
                Utils. toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }

        else if(v==editDel){

            searchEdit.setText("");

        }

        else if(v==search){
            dialog=DialogFactory.loadDialogBlack(this,getString(R.string.isloading));
            getWareHousePro(1);

        }  else if(v==img_add){
            // Opens the filter screen with request code 2; onActivityResult reads the chosen ids
            // from its result.
            Intent intent=new Intent(this,Activity_Product_Center_Filter.class);
            intent.putExtra("ftype",type);
            startActivityForResult(intent,2);

        }
    }



    /**
     * Index into list of the row last tapped or long-pressed; the menu, the edit result and the
     * update reply all read it later.
     */
    private int currentpos;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted from position, so row position 1 maps to list index 0.
        currentpos=position-1;

        Intent intent=new Intent(this,Activity_Product_Add.class);
        intent.putExtra("productid",list.get(currentpos).getId());
        startActivity(intent);

    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentpos=position-1;

        dialog();
        // Returning true consumes the long press, so the same touch does not also fire
        // onItemClick.
        return true;
    }


    /**
     * Sends the new total value for the row at currentpos. The value is kept in gongzi so
     * gongziBackInfo can apply it once the server agrees; src picks the field and action, and any
     * other src sends nothing.
     */
    private void changeGongZiHttp(String gongziStr) {
        gongzi=gongziStr;


        dialog=DialogFactory.loadDialogBlack(this,getString(R.string.isSaveing));

        xhu=new XutilsHttpUtil(this, handlerHolder);//this是当前activity
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));//企业id
        params.addQueryStringParameter("userid",  UserData.UserId(this));//用户id
        params.addQueryStringParameter("unit","");
        // Reads currentpos at send time, so the row must not be moved or removed before the reply
        // arrives.
        params.addQueryStringParameter("productid",list.get(currentpos).getId());
        if(src.equals("jijiangongzi")){
            params.addQueryStringParameter("jijiangongzi",gongzi);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Update_ProductJijiangongzi&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//地址和访问参数

        }else if ( src.equals("shuidianfei")){
            params.addQueryStringParameter("shuidianfei",gongzi);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Update_ProductShuiDianFei&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);//地址和访问参数
        }

    }



    /**
     * Applies a successful update to the row at currentpos. The server message is shown in both
     * the success and failure cases, and the row stays unchanged when state is "false".
     */
    private void gongziBackInfo(String result) {
        try {
            JSONObject obj=new JSONObject(result);

            String state=obj.getString("state");
            String msg=obj.getString("msg");

            DialogFactory.showToast(this,msg);
            if(state.equals("false")) return;
            // The total is divided by the row's count and passed through Utils helpers with a
            // scale of 2. For example, gongzi "12" with count "4" gives 3.0 as the per-unit value.
            // The count must parse as an integer.
            if(src.equals("jijiangongzi")){
                // 按规格数量折算成单件工资
                list.get(currentpos).setJijiangongzi(Utils.getPoint2Num((Utils.formatComma2BigDecimal((Double.parseDouble(gongzi) / Integer.parseInt(list.get(currentpos).getCount())),2))+""));
                // The value as entered is kept as the total per larger unit (unit4); the adapter
                // shows it in text3.
                list.get(currentpos).setJijiangongzi2(gongzi);


            }else if ( src.equals("shuidianfei")) {
                list.get(currentpos).setShuidianfei(Utils.getPoint2Num((Utils.formatComma2BigDecimal((Double.parseDouble(gongzi) / Integer.parseInt(list.get(currentpos).getCount())),2)) + ""));
                list.get(currentpos).setShuidianfei2(gongzi);
            }

            // Any value other than "0" makes the adapter paint text3 red, marking the row as
            // changed in this session.
            list.get(currentpos).setRed("1");
            adapter.notifyDataSetChanged();

        } catch (JSONException e) {
            System.out.println(e.toString());

        }

    }

    /**
     * Closes any refresh state first, then asks for the page that httpBackInfo worked out last.
     */
    @Override
    public void onLoadMore() {
        listView.onRefreshComplete();
        getWareHousePro(nextPage);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result with no data Intent is ignored, whatever its request code.
        if(data==null) return;
        else if(requestCode==0){

            getWareHousePro(1);




        }else if(requestCode==1){

            // Removes the row at currentpos and refreshes the list; this relies on currentpos
            // still pointing at the same row.
            list.remove(currentpos);
            adapter.notifyDataSetChanged();

        } else if (requestCode==2){//返回筛选条件刷新

            // Shows the spinner while the filtered reload runs; handlerMessage hides it again.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {

                    swipeRefreshLayout.setRefreshing(true);

                }
            });

            // The three filter id strings are kept in fields, so later page loads and searches
            // keep the same filter.
            categoryids=data.getStringExtra("ids1");
            seriesids=data.getStringExtra("ids2");
            attrids=data.getStringExtra("ids3");

            getWareHousePro(1);

        }  else if(requestCode==5){
            getWareHousePro(1);




        }  else if(requestCode==6&&resultCode==6){

         // The edit screen result is used only when both the request code and the result code are
         // 6.
         String   changemoney = data.getStringExtra("changemoney");

            changeGongZiHttp(changemoney);

        }

    }


    /**
     * Shows the row menu centered at 75% of the screen width.
     */
    public void dialog(){

        FindPassword dialog2 = new FindPassword(this);

        // 显示dialog
        dialog2.getWindow().setGravity(Gravity.CENTER);
        dialog2.show();

        // 设置dialog宽度
        WindowManager.LayoutParams params = dialog2.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // For example, a 1080 px wide screen gives 810.0, which the cast turns into a width of
        // 810.
        double x = dm.widthPixels * 0.75;// 设置dialog宽度为屏幕的0.75
        params.width = (int) x;
        // The width is applied after show(), using the window attributes that show() set up.
        dialog2.getWindow().setAttributes(params);

    }

    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whether success or failure, first closes the loading dialog and the
        // spinner, so neither stays visible after a network error.
        if(ispay){
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);
            // Code 200 is a list reply, 202 is an update reply and 404 shows the no-network toast;
            // any other code only closes the progress views.
            switch (msg.what){
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    gongziBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped and the flag is cleared, so no reply reaches views
        // that have been destroyed.
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    /**
     * Binds each product to a row showing its name, its spec, and the per-unit and total value of
     * the field picked by src.
     */
    public class Adapter_Bom_Manager_ProByUnit extends BaseAdapter {

        private Context context;
        /**
         * The same list object as the activity's, so rows appended or removed there show up after
         * notifyDataSetChanged.
         */
        private List<Entity_WareHouse> list;
        private String src;

        public Adapter_Bom_Manager_ProByUnit(Context context, List<Entity_WareHouse> list, String src) {
            this.context = context;
            this.list = list;
            this.src = src;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view is inflated only when convertView is null, and its
            // holder is stored as the view's tag for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_jijiangongzi_pro, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getName());
            // Builds "规格: " followed by unit3, "x", count, unit1, "/" and unit4; for example,
            // values A, N, B and C give "规格: AxNB/C".
            holder.text2.setText("规格: " + list.get(position).getUnit3() + "x" + list.get(position).getCount()
                    + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
            // text4 shows the per-unit value for unit1 and text3 the total for unit4. Both come
            // from the same entity fields that gongziBackInfo updates.
            if (src.equals("jijiangongzi")) {
                holder.text4.setText("计件工资: " + list.get(position).getJijiangongzi() + "元/"
                        + list.get(position).getUnit1());
                holder.text3.setText(list.get(position).getJijiangongzi2() + "元/" + list.get(position).getUnit4());
            } else if (src.equals("shuidianfei")) {
                holder.text4.setText("水电费: " + list.get(position).getShuidianfei() + "元/"
                        + list.get(position).getUnit1());
                holder.text3.setText(list.get(position).getShuidianfei2() + "元/" + list.get(position).getUnit4());
            }
            // 修改过的条目用红色标出
            if (list.get(position).getRed().equals("0")) {
                // Only a red flag of exactly "0" counts as unchanged; this compare needs getRed to
                // be non-null.
                holder.text3.setTextColor(context.getResources().getColor(R.color.grey_text));
            } else {
                holder.text3.setTextColor(context.getResources().getColor(R.color.red));
            }
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The position itself serves as the id; no id from the entity is used.
            return position;
        }

        class ViewHolder {
            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
        }
    }

    /**
     * A one-action menu for the long-pressed row that opens the edit screen for the field picked
     * by src.
     */
    class FindPassword extends AlertDialog implements
            View.OnClickListener {

        private TextView text1,text2,text3,text4;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);

            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text4 = (TextView) findViewById(R.id.text4);

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            // Any src other than "jijiangongzi" gets the utility fee label, while changeGongZiHttp
            // only acts on the two known values.
            if(src.equals("jijiangongzi")){
                text1.setText("修改计件工资");
            }else {
                text1.setText("修改水电费");
            }
            // Only the first action is offered; the second item is hidden even though it has a
            // listener.
            text2.setVisibility(View.GONE);
        }


        @Override
        public void onClick(View v) {
            if(v==text1){


                Intent intent=new Intent(getContext(),Activity_Bom_Updata_JJGZ.class);
                // Passes the row's units, count and current total so the edit screen can show
                // them; the total comes from the field that matches src.
                if(src.equals("jijiangongzi")){
                    intent.putExtra("src","jjgz");

                    intent.putExtra("unit1",list.get(currentpos).getUnit1());
                    intent.putExtra("unit4",list.get(currentpos).getUnit4());
                    intent.putExtra("count",list.get(currentpos).getCount());
                    intent.putExtra("jijian",list.get(currentpos).getJijiangongzi2());
                }else {
                    intent.putExtra("src","shuidian");

                    intent.putExtra("unit1",list.get(currentpos).getUnit1());
                    intent.putExtra("unit4",list.get(currentpos).getUnit4());
                    intent.putExtra("count",list.get(currentpos).getCount());
                    intent.putExtra("jijian",list.get(currentpos).getShuidianfei2());
                }

                intent.putExtra("name",list.get(currentpos).getName());
                intent.putExtra("guige",guige);
                // Started for result with code 6, which onActivityResult sends to
                // changeGongZiHttp.
                startActivityForResult(intent,6);

            }


            // Any tap on the menu closes it, including the hidden second item.
            dismiss();
        }

    }


}
