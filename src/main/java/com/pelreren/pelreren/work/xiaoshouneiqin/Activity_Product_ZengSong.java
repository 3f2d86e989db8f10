/*
 * Shows the products that can be given free to one customer, with each row's remaining giftable
 * quantity; the customer comes from the launching intent. The list loads in initDate and again on
 * swipe-refresh with type 0, or with type 2 from the header button. All three paths go through
 * getSortListHttp, whose reply reaches handlerMessage through handlerHolder and is parsed by
 * httpBackInfo into list, which the inner adapter reads directly. Tapping a row opens
 * Activity_Product_XiaoZhun2 with that product's figures and a filled Entity_Client. After
 * onDestroy, the ispay flag stops late replies from touching the views.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Pro;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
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

/**
 * 优惠赠送数量
 */

public class Activity_Product_ZengSong  extends BaseActivity implements View.OnClickListener,AdapterView.OnItemLongClickListener,AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back,imgAdd,imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Client_List adapter;
    private TextView nodata,titleName,search,save;
    private RequestParams params;
    private Entity_User entity;
    /**
     * Backing list shared by reference with Adapter_Client_List; httpBackInfo clears and refills
     * this same object, so the adapter always reads the current rows.
     */
    private ArrayList<Entity_Pro.Entity_ProYouHui> list = new ArrayList<>();
    /**
     * Holds only the rows parsed from the latest reply, which decide whether load-more is switched
     * on.
     */
    private ArrayList<Entity_Pro.Entity_ProYouHui> listTemp = new ArrayList<>();
    private XutilsHttpUtil xhu =null;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog_List dialog_List;
    private Dialog dialog;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private int currentPage = 1,nextPage;//currentPage分页下一页page，nextPage总共多少页page
    private int currentPos;//当前选中条目pos
    private String name ,id,ywyname;
    private Entity_Sign entity_Sign;
    private LinearLayout searchLayout;
    private ImageView editDel;
    private EditText searchEdit;
    private String[] kehuArray = { "查看隐藏客户", "添加客户"};
    /**
     * Starts as an empty string; receiveValue overwrites it only when the intent carries extras,
     * and the value is passed on unchanged in onItemClick.
     */
    private String newid,newname,src = "";

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The page uses the activity_cashier_summary layout, so the lookups below must match ids
        // in that layout.
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        search = (TextView) findViewById(R.id.search);
        save = (TextView) findViewById(R.id.save);

        searchLayout = (LinearLayout)view.findViewById(R.id.searchLayout);
        editDel = (ImageView)view.findViewById(R.id.searchDel);
        searchEdit = (EditText)view.findViewById(R.id.searchEdit);

        // The add and search icons are hidden, and the save text view is reused as the 查看全部
        // button.
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        save.setText("查看全部");
        save.setVisibility(View.VISIBLE);
    }


    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Both list gestures are off; reloading is done through swipeRefreshLayout instead.
        listView.setIsCanRefresh(false);//listview不能下拉刷新
        listView.setOnCanLoadMore(false);//listview不能上拉加载

        // The item listener body is empty, so choosing an entry in dialog_List changes nothing on
        // this page.
        dialog_List = new Dialog_List(this);
        //条目监听（页面排序选择）
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            public void itemClick(String id, String name) {
            }
        });
        swipeRefreshInit();
        // Runs after findViewById because it writes into titleName.
        receiveValue();
    }
    private void  receiveValue(){
        Bundle bundle= this.getIntent().getExtras();
        if(bundle!=null){
            id= bundle.getString("id");
            name = bundle.getString("name");
            ywyname = bundle.getString("ywyname");
            src = bundle.getString("src");
        }
        // With no extras, name stays null and string concatenation makes the title start with
        // "null".
        titleName.setText(name+"优惠赠送数量");
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);

        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);

        // Posted so the spinner shows for the first load once the layout is attached;
        // handlerMessage turns it off when any reply arrives.
        swipeRefreshLayout.post( new Runnable(){
            public void run(){
                swipeRefreshLayout.setRefreshing( true );

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                // A refresh reloads with type 0, so the 查看全部 button that onClick hid is shown
                // again.
                save.setVisibility(View.VISIBLE);

                getSortListHttp("0");
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The handler must exist before the first request, because XutilsHttpUtil delivers its
        // result to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp("0");
    }
    //获取可赠送产品列表的http请求
    private void getSortListHttp(String type) {
        // A new XutilsHttpUtil is made on each call, and xhu keeps only the latest, which is the
        // one onDestroy finishes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));//当前登录人comid
        params.addQueryStringParameter("customerid", id);//客户id
        // type is "0" for the first load and for refreshes, and "2" when the 查看全部 button is
        // tapped.
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_YouhuiProductByCustomerID&","http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private void httpBackInfo(String str) {
        try {
            JSONObject json = new JSONObject(str);
            // Only the exact string "false" counts as failure; any other state value is parsed as
            // data.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                //解析服务器返回的json数据
                Type listType = new TypeToken<List<Entity_Pro.Entity_ProYouHui>>() {}.getType();

                // currentPage is never reassigned in this class, so it stays 1: each reply
                // replaces the rows and a new adapter is built below.
                if (currentPage==1)list.clear();
                listTemp = (ArrayList)new Gson().fromJson(json.getString("data"),
                        listType);//最新产品列表项
                list.addAll(listTemp);
                if (list.size()==0)nodata.setVisibility(View.VISIBLE);//无数据
                else {
                    nodata.setVisibility(View.GONE);//有数据
                    // Pages hold 15 rows; for example, a reply of 12 rows turns load-more off, and
                    // one of 15 turns it on.
                    if (listTemp.size()<15)listView.setOnCanLoadMore(false);//listview不能上拉加载
                    else listView.setOnCanLoadMore(true);//listview能上拉加载
                }

                //做listview适配
                if (currentPage==1){
                    // The new adapter wraps the same list object that was just refilled.
                    adapter = new Adapter_Client_List(this, list);
                    listView.setAdapter(adapter);
                }else{
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();//刷新(下拉和上拉都用一个记住)完成
                // For example, 30 rows give ceil(2.0) + 1 = 3, and 31 rows give ceil(2.07) + 1 =
                // 4.
                nextPage = (int)Math.ceil(list.size()/15.0)+1;
            }
        } catch (JSONException e) {
            // A parse failure is only printed; the list, adapter and no-data view stay as they
            // were.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }else if (v == save){//查看全部
            // The button hides while everything is shown; the loading dialog opened here is
            // dismissed in handlerMessage.
            save.setVisibility(View.GONE);
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getSortListHttp("2");
        }
    }

    //listview短按监听
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions arrive one higher than the list index, so position 1 reads list.get(0).
        position = position - 1;
        // The product's id, spec, upper limit (getKesongcount) and promotion figures go as extras;
        // xiaoshou and shijisong start at "0" and unitType at "1".
        Intent intent = new Intent(this, Activity_Product_XiaoZhun2.class);
        intent.putExtra("productid",list.get(position).getId());
        intent.putExtra("clientid",this.id);
        intent.putExtra("clientname",this.name);
        intent.putExtra("ywyname",this.ywyname);
        intent.putExtra("guige",list.get(position).getGuige());
        intent.putExtra("shangxian",list.get(position).getKesongcount());
        intent.putExtra("xiaoshou","0");
        intent.putExtra("unitType","1");
        intent.putExtra("src",src);
        intent.putExtra("shijisong","0");
        intent.putExtra("man",list.get(position).getLman());
        intent.putExtra("song",list.get(position).getLsong());
        intent.putExtra("guize",list.get(position).getYouhui());
        intent.putExtra("productname",list.get(position).getName());
        // A fresh Entity_Client carries the product's stype, count, lman/lsong figures and units
        // under the extra key "data", with unittype fixed at "1".
        Entity_Client entity = new Entity_Client();
        entity.setStype(list.get(position).getStype());
        entity.setUnittype("1");
        entity.setCount(list.get(position).getProductcount());
        entity.setLman(list.get(position).getLman());
        entity.setLsong(list.get(position).getLsong());
        entity.setUnit1(list.get(position).getUnit1());
        entity.setUnit4(list.get(position).getUnit4());

        intent.putExtra("data",entity);
        // Started with request code 3; onActivityResult only calls super, so a returned result
        // does not reload this page.
        startActivityForResult(intent, 3);
    }
    //listview长按监听
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Applies the same one-row offset as onItemClick; returning true consumes the long press,
        // so no click follows it.
        position = position - 1;
        currentPos = position;//记住当前选中的条目
        return true;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Queued handler messages are dropped first, ispay then blocks any that still arrive, and
        // the running request is finished last.
        if (handlerHolder!=null)   handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu!=null)xhu.httpFinish();
    }

    //**********接口回调*****************
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy, and gates all work in handlerMessage.
     */
    private boolean ispay = true;

    @Override
    public void handlerMessage(Message msg) {
        if (ispay){
            DialogFactory.dialogDismiss(this, dialog);
            // Every reply, whether success or timeout, stops the refresh spinner and closes the
            // loading dialog.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://http请求链接超时
                    // On timeout the no-data view shows only when nothing has loaded yet, so rows
                    // already shown stay visible.
                    if (list.size()==0)nodata.setVisibility(View.VISIBLE);//无数据
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }
    class Adapter_Client_List extends BaseAdapter {

        private List<Entity_Pro.Entity_ProYouHui> list;
        private Context context;

        public Adapter_Client_List(Context mainActivity, List<Entity_Pro.Entity_ProYouHui> list) {
            context = mainActivity;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Counts the list shared with the activity, so the count changes whenever httpBackInfo
            // refills that list.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position, not a product id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_zengsong, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.img_se = (ImageView) convertView.findViewById(R.id.img_se);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(list.get(position).getName());
            viewHolder.text1.setText(list.get(position).getGuige());
            viewHolder.text5.setText("可赠送数量:"+list.get(position).getKesongcountstr());

            return convertView;
        }
        // 相当于Holder
        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView name;
            private ImageView img_se;
        }
    }
}
