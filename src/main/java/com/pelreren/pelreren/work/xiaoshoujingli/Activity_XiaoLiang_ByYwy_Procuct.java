/*
 * Shows a list of products with their total sales amounts for the date range and the category,
 * series, attribute and ywyid filters passed in by the launching screen. initDate reads those
 * filters from the intent extras and calls getListHttp, which is also called on pull-to-refresh
 * and on each keyword search. Each request is built with handlerHolder, and handlerMessage passes
 * a code 200 reply to httpBackInfo. httpBackInfo refills the shared list in place and creates or
 * refreshes the adapter bound to it. onDestroy clears pending messages and sets ispay to false so
 * that handlerMessage ignores any later message.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
* 产品统计
* */
public class Activity_XiaoLiang_ByYwy_Procuct extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener{

    private ImageView back;
    private ImageView imgSearch;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView listView;
    private Adapter_Product_List adapter;
    /**
     * Starts empty, so the first request sends an empty keyword; each search replaces it, and
     * refreshes keep the last keyword.
     */
    private String kwStr = "";//搜索框内容
    private LinearLayout layout1;
    private TextView nodata;
    private XutilsHttpUtil xhu = null;
    private String type="0", src, src1,productid;
    private int cousspos;
    /**
     * The "" default for ywyid is overwritten in initDate, where Bundle.getString gives null if
     * the extra is missing.
     */
    private String startdate,enddate,categoryid,seriesid,attrid,ywyid="";
    private TextView text21;
    private TextView text22;
    private TextView titleName;
    private String customname;
    private String ywyname="";
    private Entity_User entity;
    private Fragment_Search search;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        titleName = (TextView) findViewById(R.id.titleName);
        imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
        // The search panel is built on the activity's root view; its callback keeps every other
        // filter and reloads with only the keyword changed.
        search = new Fragment_Search(view, this);
        search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String str) {
                // The keyword is stored before the request because getListHttp reads the field,
                // not the callback argument.
                kwStr = str;
                getListHttp();
            }
        });
    }

    /**
     * 查询、刷新对象实例化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        //SwipeRefreshLayout样式
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // The spinner scales as it appears and stops 100 px below the top of the layout.
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });

        listView.setOnScrollListener(
                new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    private RequestParams params;
    @Override
    protected void initDate() {
        // Without extras no request is made, so the list stays empty until the user refreshes or
        // searches.
        Bundle bundle = getIntent().getExtras();
        // The holder must exist before getListHttp runs, because each XutilsHttpUtil is built with
        // it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        if (bundle != null) {
            type = bundle.getString("src");
            productid = bundle.getString("productid");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            customname = bundle.getString("customname");
            // The customname extra becomes the screen title.
            titleName.setText(customname);
            categoryid = bundle.getString("categoryid");
            seriesid = bundle.getString("seriesid");
            attrid = bundle.getString("attrid");
            ywyid = bundle.getString("ywyid");
            getListHttp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        cousspos = position;

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            search.getSearchLayout();
        }
    }

    /**
     * 请求数据
     */
    private void getListHttp() {
        // A new helper is created for every request; the xhu field keeps only the latest one,
        // which is the one onDestroy finishes.
        xhu = new XutilsHttpUtil(Activity_XiaoLiang_ByYwy_Procuct.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_XiaoLiang_ByYwy_Procuct.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_XiaoLiang_ByYwy_Procuct.this));
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        // The sort value is fixed and sent unchanged on every request.
        params.addQueryStringParameter("sort", "2");
        params.addQueryStringParameter("categoryid", categoryid);
        params.addQueryStringParameter("seriesid", seriesid);
        params.addQueryStringParameter("attrid", attrid);
        params.addQueryStringParameter("ywyid", ywyid);
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderMoneyByProduct&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The adapter holds this same list object, so replies must refill it in place with clear and
     * add; assigning a new list would leave the adapter showing stale rows.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();

    /**
     * 接收数据处理
     *
     * @param str
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject obj = new JSONObject(str);
            // Only the exact text "false" counts as failure; the server's msg is toasted and the
            // current rows stay on screen.
            String state = obj.getString("state");
            if (state.equals("false")) {

                DialogFactory.showToast(Activity_XiaoLiang_ByYwy_Procuct.this, obj.getString("msg"));
                return;
            }
            // The data value is read as text and parsed again as an array. The list is cleared
            // only after this step succeeds.
            JSONArray arr = new JSONArray(obj.getString("data"));
            int len = arr.length();
            list.clear();
            for (int i = 0; i < len; i++) {
                Entity_User entity = new Entity_User();
                JSONObject object = arr.getJSONObject(i);
                // Product fields are stored in Entity_User's setters and read back by the adapter
                // through the matching getters. name goes to username, guige to devicename,
                // categoryname to chajia, seriesname to companyname and attrname to count.
                entity.setId(object.getString("productid"));
                entity.setUsername(object.getString("name"));
                entity.setDevicename(object.getString("guige"));
                entity.setChajia(object.getString("categoryname"));
                entity.setCompanyname(object.getString("seriesname"));
                entity.setCount(object.getString("attrname"));
                // The amount is kept as display text with the yuan sign attached, so an allmoney
                // of "1250.5" is shown as "1250.5元".
                entity.setMobile(object.getString("allmoney") + "元");
                Double b = Double.parseDouble(Utils.nullToZero(object.getString("allmoney")));
                list.add(entity);
            }
            // The no-data label is updated after every successful reply, so an empty result hides
            // the list content behind it.
            if(list.size()==0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
            }
            // The first successful reply binds the adapter to the list; later replies only notify
            // it, because it already holds the same list object.
            if (adapter == null) {
                adapter = new Adapter_Product_List(Activity_XiaoLiang_ByYwy_Procuct.this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy sets ispay to false, messages that arrive late no longer touch the
        // views.
        if (ispay) {
            // The progress dialog and refresh spinner are cleared for every message code before it
            // is dispatched.
            DialogFactory.dialogDismiss(Activity_XiaoLiang_ByYwy_Procuct.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    String str = msg.obj.toString();
                    httpBackInfo(str);
                    break;
                // Code 202 only clears the progress UI.
                case 202:

                    break;
                case 404:
                    // The no-data label is shown only if nothing has loaded yet, so earlier
                    // results stay visible after a failed reload.
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(Activity_XiaoLiang_ByYwy_Procuct.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on the holder.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);//handl内有线程不执行
        }
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    private boolean ispay = true;
    private HandlerUtils.HandlerHolder handlerHolder = null;


    /**
     * Reads the activity's list by reference, so getCount and getView always reflect its current
     * contents.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;

        public Adapter_Product_List(Context context, List<Entity_User> list) {
            this.context = context;
            this.list = list;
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
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated only when no recycled view is offered; its TextViews are
            // cached in a ViewHolder tag so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_pro, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getUsername());
            holder.text2.setText(list.get(position).getDevicename());
            // The category, series and attribute lines get Chinese label prefixes, while the name
            // and spec lines are shown bare.
            holder.text3.setText("类别:" + list.get(position).getChajia());
            holder.text4.setText("系列:" + list.get(position).getCompanyname());
            holder.text5.setText("属性:" + list.get(position).getCount());
            // getMobile holds the total amount already formatted with 元.
            holder.text6.setText(list.get(position).getMobile());
            return convertView;

        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
        }
    }
}
