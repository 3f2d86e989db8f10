/*
 * Shows a paged list of orders for one salesperson and date range, which it fetches from a remote
 * endpoint 15 rows at a time. On start, initDate reads the filters from the launching intent and
 * requests page 1 through XutilsHttpUtil. Replies come back as Messages to handlerMessage, which
 * passes a successful body to httpBackInfo to rebuild or extend the list. Pull-to-refresh, the
 * search bar and some activity results all restart at page 1, and scrolling to the end asks for
 * the next page. The shared loadIndex field records which page the next reply belongs to.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/*
* 未发货已开单
* */
public class Activity_OrderNoMoney_Client extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, editDel, imgSearch,imgAdd;
    private TextView save, titleName, nodata,addText,search;
    private PullRefreshAndLoadMoreListView listView;
    private int currentPos, loadIndex;
    private LinearLayout addLayout,searchLayout;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Adapter_OfficeWork_List adapter;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>(),listTemp=new ArrayList<Entity_Work>();
    private EditText searchEdit;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String startdate="",ywyid="",enddate="",ywyname;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_list, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        addLayout = (LinearLayout) findViewById(R.id.addLayout);
        addText = (TextView) findViewById(R.id.addText);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd= (ImageView) view.findViewById(R.id.img_add);
        imgSearch= (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setVisibility(View.VISIBLE);
    }
    @Override
    protected void setListener() {
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        addLayout.setOnClickListener(this);
        editDel.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }
    //下拉刷新控件初始化
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    /**
     * Filters stay at their "" defaults when no extras were passed, and then the title is not set.
     * This has to run before the first request so that request carries the filters.
     */
    private void receiveValue() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            startdate=b.getString("startdate");
            ywyid=b.getString("ywyid");
            enddate=b.getString("enddate");
            ywyname=b.getString("ywyname");
            titleName.setText(ywyname+"已开单未发货订单");
        }
    }
    /**
     * The handler holder is created first because XutilsHttpUtil delivers its results to it.
     */
    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(this,handlerHolder);
        receiveValue();
        getSortListHttp(1);
    }

    /***
     * @param loadIndex 服务器数据起始
     */
    private void getSortListHttp(int loadIndex) {
        this.loadIndex = loadIndex;
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(this));
        params.addQueryStringParameter("kw",searchEdit.getText().toString());
        params.addQueryStringParameter("startdate",startdate);
        params.addQueryStringParameter("enddate",enddate);
        params.addQueryStringParameter("ywyid", ywyid);
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("maxid", loadIndex + "");
        params.addQueryStringParameter("fcount", 15 + "");

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderByUser&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    private boolean ispay=true;

    /**
     * A reply whose state is "false" only shows the server message and leaves the list untouched.
     * Otherwise the "data" array is parsed into Entity_Work items.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
                return;
            }
            Type eType = new TypeToken<List<Entity_Work>>() {}.getType();
            // Page 1 replaces the contents, so a refresh or new search never keeps old rows.
            if (loadIndex == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(jo.getString("data"), eType);
            list.addAll(listTemp);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page means the server has no more rows. For example, 15 items keep
                // load-more enabled, while 7 items turn it off. When the whole list is empty this
                // branch is skipped and only the empty-state text is shown.
                if (listTemp.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Every item held, including those from earlier pages, gets its read flag set to "1"
            // before display.
            for(int i=0;i<list.size();i++){
                list.get(i).setIfhasread("1");
            }

            // Page 1 builds a new adapter over the shared list. Later pages only notify it, so
            // they rely on an adapter from an earlier page-1 reply.
            if (loadIndex == 1) {
                adapter = new Adapter_OfficeWork_List(this, list,"");
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();

        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(this, "数据解析失败");
        }
    }


    @Override
    public void onLoadMore() {
        loadIndex = loadIndex + 1;
        getSortListHttp(this.loadIndex);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish();
        }  else if(v == imgSearch){
            // Closing the open search bar clears the keyword and reloads page 1 unfiltered behind
            // a loading dialog. Opening it only shows the input and focuses it.
            if(searchLayout.getVisibility()==View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this,v);
                dialog = DialogFactory.loadDialogBlack(this,
                        getString(R.string.isloading));
                getSortListHttp(1);
            }else{
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if(v == editDel){
            searchEdit.setText("");
        }else if (v == search) {
            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isloading));
            getSortListHttp(1);
        } else if (v == save) {

        } else if (v == addLayout) {

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Stores the tapped row position shifted down by one, e.g. row 3 gives 2.
        currentPos = i - 1;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        currentPos = position - 1;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 0:
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(1);
                break;
            case 3:
                getSortListHttp(1);
                break;
        }
    }
    @Override
    public void onDestroy() {
        // Clearing ispay makes handlerMessage drop any reply that arrives after the screen is
        // gone. Pending handler messages are removed and the HTTP helper is told to finish.
        super.onDestroy();
        if(handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if(xhu!=null){
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay){
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // 404错误
                    if(loadIndex > 1){
                        loadIndex--;
                    }
                    listView.onLoadMoreComplete();
                    if(list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }

    }
}
