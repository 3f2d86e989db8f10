/*
 * Shows the stock-count history of one product at one storage location for one production date.
 * initDate reads the location entity, unit and product from the intent extras into the header. It
 * then sends two requests through XutilsHttpUtil with the same company, user, product, location
 * and date parameters: one for the month, quarter, year and all-time gain-or-loss totals, and one
 * for the list of individual counts. Replies come back on handlerHolder, and handlerMessage routes
 * code 200 to operateData, 202 to topData and 404 to a network-error toast. Pull-to-refresh
 * reloads only the list. The add button opens Activity_Product_ChuRuKu_ByDate for the same
 * product, date and location.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_WareHouse;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_ChuRuKu_ByDate;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品盘库明细
 */

public class Activity_Store_Product_PKMX extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, imgAdd;
    private TextView titleName, nodata, text1, text2, text3, text4, text5, text6, text7, text8;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Replaced by a new list on every successful list reply rather than appended to, so each
     * refresh shows only the latest server data.
     */
    private List<Entity_Store> list = new ArrayList<>();
    private Adapter_OutIn_Panku adapter;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply that is still delivered after
     * the screen has been closed.
     */
    private boolean ispay = true;
    /**
     * Supplies the location id and name, the start date and the remaining shelf days. Both
     * requests and the add button read it, so the "data" extra has to be present.
     */
    private Entity_WareHouse entityData;
    private LinearLayout topLayout;
    /**
     * unit is appended directly after every quantity shown, both in the header totals and in each
     * list row.
     */
    private String unit, productid, productname, startdate;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pro_outin_panku, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        // The list view's own pull-to-refresh and load-more are switched off; refreshing is
        // handled by the surrounding SwipeRefreshLayout, and the whole list arrives in one reply.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
    }

    /**
     * Fills the static header from the extras. productid and entityData are set here, and both
     * requests later read them, so this must run before any request.
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entityData = (Entity_WareHouse) bundle.getSerializable("data");
            unit = bundle.getString("unit");
            productid = bundle.getString("proid");
            productname = bundle.getString("proname");
            // split(" ")[0] keeps only the text before the first space, dropping a time-of-day
            // part if there is one. A value with no space is used whole. The same trimming is
            // applied wherever the date is sent or forwarded.
            text1.setText("生产日期: " + entityData.getStartdate().split(" ")[0]);
            text2.setText("规格: " + bundle.getString("guige"));
            text3.setText("存放位置: " + entityData.getName());
            text4.setText("剩余效期: " + entityData.getSxiaoqi() + "天");
            titleName.setText(bundle.getString("proname"));
        }
    }

    @Override
    protected void initDate() {
        // Order matters: the extras must be read before the requests are built, and handlerHolder
        // must exist before the XutilsHttpUtil helpers are constructed with it.
        getIntentData();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        swipeRefreshInit();
        getTopDataHttp();
        getListHttp();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted rather than called directly so the spinner is turned on once the layout is
        // attached; the first reply in handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads only the count list; the four header totals from getTopDataHttp
                // are not requested again.
                getListHttp();
            }
        });
        // Scroll events are passed to Utils.SwpipeListViewOnScrollListener together with the
        // refresh layout.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            /**
             * 返回
             */
            finish();
        } else if (v == imgAdd) {
            Intent intent = new Intent(Activity_Store_Product_PKMX.this, Activity_Product_ChuRuKu_ByDate.class);
            // Forwards the same trimmed date, product, location name and location id that this
            // screen is filtered by.
            intent.putExtra("date", entityData.getStartdate().split(" ")[0]);
            intent.putExtra("id", productid);
            intent.putExtra("productname", productname);
            intent.putExtra("kuwei", entityData.getName());
            intent.putExtra("kuweiid", entityData.getLibraryid());
            startActivity(intent);
        }
    }

    private void getTopDataHttp() {
        // xhu and params are shared fields that each request overwrites. After initDate,
        // onDestroy's httpFinish reaches only the helper created by the last request.
        xhu = new XutilsHttpUtil(Activity_Store_Product_PKMX.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Store_Product_PKMX.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Store_Product_PKMX.this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("libraryid", entityData.getLibraryid());
        params.addQueryStringParameter("startdate", entityData.getStartdate().split(" ")[0]);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_PandianByYueJiduNian&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Reads state, and if it is "false" shows the server's msg and leaves the header totals
     * unchanged. Otherwise it reads yue, jidu, nian and zong from the data string. A parse error
     * is only printed, so the totals stay blank.
     */
    private void topData(String topData) {
        try {
            JSONObject job = new JSONObject(topData);
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Store_Product_PKMX.this, job.getString("msg"));
                return;
            }
            JSONObject sub = new JSONObject(job.getString("data"));
            // For example, yue "5" with unit "kg" gives the label followed by "5kg"; the value is
            // shown exactly as the server sent it.
            text5.setText("本月盘库盈亏: " + sub.getString("yue") + unit);
            text6.setText("本季度盘库盈亏: " + sub.getString("jidu") + unit);
            text7.setText("本年度盘库盈亏: " + sub.getString("nian") + unit);
            text8.setText("历史盘库盈亏: " + sub.getString("zong") + unit);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getListHttp() {
        xhu = new XutilsHttpUtil(Activity_Store_Product_PKMX.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Store_Product_PKMX.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Store_Product_PKMX.this));
        params.addQueryStringParameter("productid", productid);
        params.addQueryStringParameter("libraryid", entityData.getLibraryid());
        params.addQueryStringParameter("startdate", entityData.getStartdate().split(" ")[0]);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_PandianByProductid3&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Works like topData for the state check. On success, Gson turns the data string into
     * Entity_Store rows, and a fresh adapter is set on every reply instead of notifying the old
     * one.
     */
    private void operateData(String orderData) {
        try {
            JSONObject root = new JSONObject(orderData);
            if (root.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Store_Product_PKMX.this, root.getString("msg"));
                return;
            }
            // The summary header is revealed only after a successful list reply, even though its
            // totals come from the other request.
            topLayout.setVisibility(View.VISIBLE);
            Type typeToken = new TypeToken<List<Entity_Store>>() {
            }.getType();
            list = new Gson().fromJson(root.getString("data"), typeToken);
            adapter = new Adapter_OutIn_Panku(Activity_Store_Product_PKMX.this, list);
            listView.setAdapter(adapter);
            // An empty array keeps the list blank and shows the no-data text; a reply with rows
            // hides it again after an earlier empty result.
            if (list.size() > 0) {
                nodata.setVisibility(View.GONE);
            } else {
                nodata.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 盘库记录 adapter
     */
    class Adapter_OutIn_Panku extends BaseAdapter {
        /**
         * Holds the list it was built with. Because operateData creates a new adapter for each
         * reply, this reference is never swapped.
         */
        private List<Entity_Store> list;
        private Context context;

        public Adapter_OutIn_Panku(Context context, List<Entity_Store> list) {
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
            // Row ids are just positions; nothing here relies on stable ids.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            // Standard view-holder reuse: the nine text views are looked up once per inflated row
            // and cached in the tag for recycled rows.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_outin_panku, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView) convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView) convertView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView) convertView.findViewById(R.id.text9);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Rows are recycled, so text9 must be hidden again here. Otherwise a remark from an
            // earlier row would stay visible on a row whose bak is empty. text7 and text8 are
            // never used by this screen.
            viewHolder.text7.setVisibility(View.GONE);
            viewHolder.text8.setVisibility(View.GONE);
            viewHolder.text9.setVisibility(View.GONE);
            viewHolder.text1.setText("时间: " + list.get(position).getCreatedate());
            // unit is the enclosing activity's field, read through the inner-class reference, so
            // every row uses the unit passed in the intent.
            viewHolder.text2.setText("本次盘库盈亏: " + list.get(position).getCha() + unit);
            viewHolder.text3.setText("账面库存: " + list.get(position).getZkucun() + unit);
            viewHolder.text4.setText("实际库存: " + list.get(position).getSkucun() + unit);
            // With neither a loss reporter nor a reviewer name, the row is treated as a plain
            // count and shows the counter's name, with text6 emptied. Otherwise the reporter and
            // reviewer are shown.
            if (Utils.isEmpty(list.get(position).getBsusername()) && Utils.isEmpty(list.get(position).getCheckusername())) {
                viewHolder.text5.setText("盘点人: " + list.get(position).getUsername());
                viewHolder.text6.setText("");
                // A gain-or-loss text containing "-" is treated as a shortfall. For example, cha
                // "-3" with bak "x" shows the shortfall-summary label with "x". Cha "2" with the
                // same bak shows it under the remark label. An empty bak hides the line in either
                // case.
                if (!Utils.isEmpty(list.get(position).getCha()) && list.get(position).getCha().contains("-")) {
                    if (!Utils.isEmpty(list.get(position).getBak())) {
                        viewHolder.text9.setText("盘亏摘要: " + list.get(position).getBak());
                        viewHolder.text9.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!Utils.isEmpty(list.get(position).getBak())) {
                        viewHolder.text9.setText("备注: " + list.get(position).getBak());
                        viewHolder.text9.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                viewHolder.text5.setText("报损人: " + list.get(position).getBsusername());
                viewHolder.text6.setText("审核人: " + list.get(position).getCheckusername());
                if (!Utils.isEmpty(list.get(position).getCha()) && list.get(position).getCha().contains("-")) {
                    if (!Utils.isEmpty(list.get(position).getBak())) {
                        viewHolder.text9.setText("报损摘要: " + list.get(position).getBak());
                        viewHolder.text9.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (!Utils.isEmpty(list.get(position).getBak())) {
                        viewHolder.text9.setText("备注: " + list.get(position).getBak());
                        viewHolder.text9.setVisibility(View.VISIBLE);
                    }
                }
            }
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9;
        }

    }

    @Override
    public void handlerMessage(Message message) {
        // Once ispay is false after onDestroy, every message is dropped without touching views.
        if (ispay) {
            // The spinner is stopped on any reply, so whichever of the two requests answers first
            // ends the initial loading indicator.
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    /**
                     * 成功
                     */
                    operateData(message.obj.toString());
                    break;
                case 202:
                    /**
                     * 顶部数据
                     */
                    topData(message.obj.toString());
                    break;
                case 404:
                    /**
                     * 失败
                     */
                    DialogFactory.showToast(Activity_Store_Product_PKMX.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Clears queued replies so no message is handled after the activity is destroyed.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Also guards messages that are posted after the queue was cleared.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
