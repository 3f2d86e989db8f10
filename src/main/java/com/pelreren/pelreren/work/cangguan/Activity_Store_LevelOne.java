/*
 * Shows the top level of a company's category list and sends each tap to a different screen
 * depending on the "src" extra the activity was started with. initDate builds the handler holder,
 * reads "src" to set the title and which controls show, then requests the list; pull-to-refresh
 * repeats the same request. XutilsHttpUtil reports back through handlerHolder, and handlerMessage
 * sends a success result to httpBackInfo, which rebuilds the list and adapter. The shared list is
 * what onItemClick indexes, so taps always refer to the most recent successful load.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_User_Post;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_WuLiaoGuanLi;
import com.pelreren.pelreren.work.kucunpandian.Activity_Store_Product_List_KCPD;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click and handler-message listener, so every tap and network reply
 * comes back into this one class.
 */
public class Activity_Store_LevelOne extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{
    private ImageView back,imgSearch;
    private ListView listView;
    private Adapter_User_Post adapter;
    /**
     * Holds the rows shown by the adapter; it is only replaced after a whole response parses, so
     * it never holds a partial load.
     */
    private ArrayList<Entity_Company> list = new ArrayList<>();
    private Entity_Company company;
    private TextView titleName,nodata,allBtn;
    private LinearLayout rukuLayout;
    private String src;
    private RequestParams params;
    private TextView textTop1,textTop2;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;//界面生命周期判断
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_warehouse_manager,null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        listView = (ListView) findViewById(R.id.listView);
        nodata =  (TextView) findViewById(R.id.noData);
        allBtn =  (TextView) findViewById(R.id.save);
        titleName = (TextView) findViewById(R.id.titleName);
        rukuLayout = (LinearLayout) findViewById(R.id.rukuLayout);
        textTop1 = (TextView) findViewById(R.id.textTop1);
        textTop2 = (TextView) findViewById(R.id.textTop2);
    }

    @Override
    protected void setListener() {
        textTop1.setOnClickListener(this);
        textTop2.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        back.setOnClickListener(this);
        allBtn.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    //刷新设置
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //设置下拉初始状态
        swipeRefreshLayout.post(new Runnable(){
            public void run(){
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        //下拉触发事件
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reuses the first-load request; the new reply replaces the list instead of
                // adding to it.
                getSortListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must be created before getSortListHttp runs, because the request hands this holder to
        // XutilsHttpUtil to deliver its reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
        getSortListHttp();
    }

    private void receiveValue(){
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null){
            src = bundle.getString("src");
            if(src.equals("kuaiji")) {
                titleName.setText("产品管理");
            } else  if(src.equals("ruku")) {
                titleName.setText("仓管入库");
                imgSearch.setVisibility(View.GONE);
                allBtn.setVisibility(View.GONE);
                rukuLayout.setVisibility(View.VISIBLE);
            } else if(src.equals("storemanager")) {
                titleName.setText("仓库管理");
            } else if(src.equals("kucunhedui")){
                titleName.setText("库存核对");
            }
        }
    }

    private void getSortListHttp(){
        // A new XutilsHttpUtil is made for every request, and onDestroy finishes only the most
        // recent one.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // parentid "0" asks for the top level; Activity_Store_LevelTwo is later given a chosen
        // row's id as its parentid.
        params.addQueryStringParameter("parentid","0");
        params.addQueryStringParameter("maxid","");
        params.addQueryStringParameter("keyword","");
        // The reply does not return here; it arrives later as a Message in handlerMessage.
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=Find_Library&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    private void httpBackInfo(String result){
        try {
            JSONObject httpBackInfo = new JSONObject(result);
            String state = httpBackInfo.getString("state");
            // Only the exact string "false" counts as failure and shows the server's "msg"; any
            // other state value is parsed as data.
            if(state.equals("false")){
                DialogFactory.showToast(Activity_Store_LevelOne.this, httpBackInfo.getString("msg"));
            }else {
                // Rows are parsed into a temporary list first. For example, if the third item has
                // no "flag", getString throws, the catch shows a toast, and the rows already on
                // screen are kept.
                ArrayList<Entity_Company> parsed = new ArrayList<>();
                JSONArray array = new JSONArray(httpBackInfo.getString("data"));
                int length = array.length();
                for (int i= 0;i<length;i++) {
                    JSONObject data = array.getJSONObject(i);
                    company = new Entity_Company();
                    company.setId(data.getString("id"));
                    company.setSname(data.getString("name"));
                    // The "flag" field is stored through setCount.
                    company.setCount(data.getString("flag"));
                    parsed.add(company);
                }
                list.clear();
                list.addAll(parsed);
                // An empty "data" array clears the list and shows the no-data view.
                if(list.size()==0){
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                }
                // A new adapter is built on each successful load rather than the old one being
                // notified.
                adapter = new Adapter_User_Post(Activity_Store_LevelOne.this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Store_LevelOne.this, getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Highlights the first view and greys out the second. It changes only their look and does not
     * reload or filter the list.
     */
    public void changeBackground(TextView textView1, TextView textView2){
        textView1.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView1.setTextColor(getResources().getColor(R.color.common_blue));
        textView2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView2.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // The search and all branches send the same extras and differ only in the label passed
            // as "ftypename" or "storename"; storeid "0" goes with both store screens.
            if(src.equals("kuaiji")) {
                Intent intent = new Intent(this, Activity_Product_WuLiaoGuanLi.class);
                intent.putExtra("ftype", "-1");
                intent.putExtra("ftypename","搜索");
                startActivity(intent);
            } else if(src.equals("storemanager")) {
                Intent intent = new Intent(this, Activity_Store_Product_List_CKGL.class);
                intent.putExtra("type","");
                intent.putExtra("typename","");
                intent.putExtra("src",src);
                intent.putExtra("storeid","0");
                intent.putExtra("storename","搜索");
                startActivity(intent);
            } else if(src.equals("kucunhedui")){
                Intent intent = new Intent(this, Activity_Store_Product_List_KCPD.class);
                intent.putExtra("type","");
                intent.putExtra("typename","");
                intent.putExtra("src","kucunhedui");
                intent.putExtra("ftypename","");
                intent.putExtra("storeid","0");
                intent.putExtra("storename","搜索");
                startActivity(intent);
            }
        } else if (v == allBtn) {
            // Opens the same targets as search with the "全部" label. When src is "ruku" the button
            // is hidden, so no branch is needed here for it.
            if(src.equals("kuaiji")) {
                Intent intent = new Intent(this, Activity_Product_WuLiaoGuanLi.class);
                intent.putExtra("ftype","-1");
                intent.putExtra("ftypename", "全部");
                startActivity(intent);
            } else if(src.equals("storemanager")) {
                Intent intent = new Intent(this, Activity_Store_Product_List_CKGL.class);
                intent.putExtra("type", "");
                intent.putExtra("typename", "");
                intent.putExtra("src", src);
                intent.putExtra("storeid", "0");
                intent.putExtra("storename", "全部");
                startActivity(intent);
            } else if(src.equals("kucunhedui")){
                Intent intent = new Intent(this, Activity_Store_Product_List_KCPD.class);
                intent.putExtra("type", "");
                intent.putExtra("typename", "");
                intent.putExtra("src", "kucunhedui");
                intent.putExtra("ftypename", "");
                intent.putExtra("storeid","0");
                intent.putExtra("storename","全部");
                startActivity(intent);
            }
        } else if(v == textTop1){
            changeBackground(textTop1,textTop2);
        } else if(v == textTop2){
            changeBackground(textTop2,textTop1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly, so it matches the rows of the current adapter.
        if(src.equals("kuaiji")) {
            Intent intent = new Intent(this, Activity_Product_WuLiaoGuanLi.class);
            intent.putExtra("ftypename", list.get(position).getSname());
            // The five fixed category names map to codes 1, 2, 3, 4 and 0; a name outside these
            // starts the screen without any "ftype" extra.
            if (list.get(position).getSname().equals("原料")) {
                intent.putExtra("ftype", "1");
            } else if (list.get(position).getSname().equals("辅料")) {
                intent.putExtra("ftype", "2");
            } else if (list.get(position).getSname().equals("包材")) {
                intent.putExtra("ftype", "3");
            } else if (list.get(position).getSname().equals("半成品")) {
                intent.putExtra("ftype", "4");
            } else if (list.get(position).getSname().equals("成品")) {
                intent.putExtra("ftype", "0");
            }
            startActivity(intent);
        } else if(src.equals("kucunhedui") || src.equals("storemanager")){
            Intent intent = new Intent(this, Activity_Store_LevelTwo.class);
            intent.putExtra("src", src);
            intent.putExtra("typename", list.get(position).getSname());
            intent.putExtra("parentid", list.get(position).getId());
            // Uses the same name-to-code mapping as above, but under the key "type"; an unmatched
            // name leaves "type" unset.
            if (list.get(position).getSname().equals("原料")) {
                intent.putExtra("type", "1");
            } else if (list.get(position).getSname().equals("辅料")) {
                intent.putExtra("type", "2");
            } else if (list.get(position).getSname().equals("包材")) {
                intent.putExtra("type", "3");
            } else if (list.get(position).getSname().equals("半成品")) {
                intent.putExtra("type", "4");
            } else if (list.get(position).getSname().equals("成品")) {
                intent.putExtra("type", "0");
            }
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Drops replies still queued on the handler so they are not delivered after the screen is
        // gone.
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Clearing the flag makes handlerMessage ignore any reply that still arrives, so no views
        // are touched after destroy.
        ispay=false;
        if (xhu != null) xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message that gets past the flag stops the spinner, even codes other than 200 and
        // 404, which do nothing else.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // msg.obj carries the response body; toString turns it into the string that
                    // httpBackInfo parses as JSON.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On failure the no-data view is shown only if nothing has loaded yet; rows
                    // from an earlier success stay visible and only the toast appears.
                    if(list.size() == 0)
                        nodata.setVisibility(View.VISIBLE);
                    DialogFactory.showToast(Activity_Store_LevelOne.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
