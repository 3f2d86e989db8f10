/*
 * Lists the products one customer bought in a date range, with each product's spec, sales count
 * with unit, and total amount. initDate reads the customer id, dates and title from the intent
 * extras and sends the first request. getSortListHttp sends each request and the results arrive as
 * Messages in handlerMessage. A 200 reply goes to httpBackInfo, which refills the shared list and
 * rebinds Adapter_List. The search panel and swipe-to-refresh re-run the same request, and tapping
 * a row opens the sale slip screen for that product.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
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
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_SaleFromClient_Slip;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_XiaoLiang_ByClient_Procuct extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, img_email;
    private TextView titleName;
    private ListView listView;
    private TextView nodata;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Receives the "src" extra in initDate.
     */
    private String type = "0";
    private String ywyid = "", ywyname = "", startdate, enddate;
    private Fragment_Search search;
    /**
     * Keyword from the search panel. It is null until the first search and is then sent with every
     * later request, including swipe refreshes.
     */
    private String kwstr;
    private Adapter_List adapter;
    private Entity_User entity;
    /**
     * The same ArrayList object is handed to each Adapter_List, so clearing or filling it changes
     * what the bound adapter shows.
     */
    private ArrayList<Entity_User> list = new ArrayList<Entity_User>();
    private LinearLayout layout1;
    private TextView text21, text22;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Receives the HTTP helper's result messages and passes them to handlerMessage. It is created
     * in initDate before the first request is sent.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a reply arriving after the screen is gone is ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private int cousspos;
    private ImageView imgSearch;
    /**
     * productid holds the customer id from the "productid" extra; getSortListHttp sends it as
     * "customerid".
     */
    private String productid, customname;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        img_email = (ImageView) findViewById(R.id.img_email);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        titleName = (TextView) findViewById(R.id.titleName);

        // Both icons are made visible because onClick handles taps on them.
        imgSearch.setVisibility(View.VISIBLE);
        img_email.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        img_email.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();

        // The search panel is built on the inflated root view. Each keyword is stored in kwstr
        // before reloading, so later refreshes keep the filter.
        search = new Fragment_Search(view, this);
        search.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwstr = kw;
                getSortListHttp();
            }
        });

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull re-sends the current query. handlerMessage turns the spinner off for 200,
                // 202 and 404 replies alike.
                getSortListHttp();
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    @Override
    protected void initDate() {
        // Without extras no request is sent and no title is set, so the list stays empty.
        Bundle bundle = getIntent().getExtras();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        if (bundle != null) {
            type = bundle.getString("src");
            productid = bundle.getString("productid");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            customname = bundle.getString("customname");
            titleName.setText(customname);
            getSortListHttp();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // The position indexes list directly because the ListView has no header rows.
        cousspos = position;
        Intent intent = new Intent();
        intent.setClass(this, Activity_SaleFromClient_Slip.class);
        intent.putExtra("startdate", startdate);
        intent.putExtra("enddate", enddate);
        // The customer id and name are passed on under the "ywyid"/"ywyname" keys; the tapped
        // row's id goes under "productid".
        intent.putExtra("ywyid", productid);
        intent.putExtra("ywyname", customname);
        intent.putExtra("productid", list.get(cousspos).getId());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            search.getSearchLayout();
        } else if (v == img_email) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_Email_Select.class);
            intent.putExtra("startdate", startdate);
            intent.putExtra("enddate", enddate);
            intent.putExtra("ywyid", productid);
            // The email selection screen gets the same date range and customer id, tagged with
            // source "17".
            intent.putExtra("src", "17");
            startActivity(intent);
        }
    }


    /**
     * Builds a new helper and parameter set on every call, so xhu always refers to the latest
     * request, and onDestroy finishes that one.
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        // The action query fragment and the endpoint are handed separately to xutilsHttp.
        String URL = "account=PINDAN_MOBILE_CLIENT&act=FindProductByCustomerid&";
        String strUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", productid);
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("kw", kwstr);
        xhu.xutilsHttp(URL, strUrl, params);
    }

    private void httpBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);
            // Only the exact string "false" counts as failure; any other state value is parsed as
            // data. A missing key throws JSONException and leads to the catch block.
            String state = object.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            // Clearing happens only after a non-false state, so a failed reply leaves the previous
            // rows on screen.
            list.clear();
            JSONArray array = new JSONArray(object.getString("data"));
            int length = array.length();
            for (int i = 0; i < length; i++) {
                JSONObject obj = array.getJSONObject(i);
                entity = new Entity_User();
                // The row fields are stored in Entity_User setters by position. The id holds
                // productid, username holds productname, and mobile holds xscount. Count holds
                // zscount, uptype holds unit1, date holds guige, and date2 holds allmoney.
                entity.setId(obj.getString("productid"));
                entity.setUsername(obj.getString("productname"));
                entity.setMobile(obj.getString("xscount"));
                entity.setCount(obj.getString("zscount"));
                entity.setUptype(obj.getString("unit1"));
                entity.setDate(obj.getString("guige"));
                entity.setDate2(obj.getString("allmoney"));

                list.add(entity);
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            // Each successful reply binds a new adapter over the same list object.
            adapter = new Adapter_List(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
            // A parse error partway through the array leaves the rows added so far. Notifying the
            // old adapter shows them, because it shares this list.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Once ispay is false, messages are dropped, so nothing touches views of a destroyed
        // activity.
        if (ispay) {
            // The progress dialog is closed for every message code, including 202 and codes no
            // case matches.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;

                // 202 is acknowledged without changing the list.
                case 202:
                    break;
                case 404:
                    // On a network failure the previous rows stay visible; the empty view appears
                    // only when nothing was ever loaded.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message, so queued replies are never
            // delivered.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Binds the activity's list through its own list field, which refers to the same ArrayList.
     */
    public class Adapter_List extends BaseAdapter {
        private Context context; // 上下文
        private List<Entity_User> list;

        public Adapter_List(Context context, List<Entity_User> list) {
            this.context = context;
            this.list = list;
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the recycled row's ViewHolder when convertView is non-null and inflates a new one
         * otherwise.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_bycity, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Visibility and gravity are set on every call because a recycled row may carry
            // another layout's settings.
            holder.title.setVisibility(View.GONE);
            holder.text1.setGravity(Gravity.LEFT);
            holder.text5.setGravity(Gravity.RIGHT);
            holder.text1.setText(list.get(position).getUsername());
            holder.text2.setText(list.get(position).getDate());
            holder.text3.setVisibility(View.GONE);
            holder.text2.setVisibility(View.VISIBLE);
            holder.text4.setVisibility(View.VISIBLE);
            holder.text5.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.VISIBLE);
            // With xscount "12" and unit1 "kg" this shows 销量:12kg. With allmoney "350.00" the line
            // below shows 350.00元.
            holder.text4.setText("销量:" + list.get(position).getMobile() + list.get(position).getUptype());
            holder.text5.setText(list.get(position).getDate2() + "元");

            return convertView;
        }


        private class ViewHolder {
            private ImageView img;
            private TextView text1, text2, text3, text4, text5, title;
        }


    }

}
