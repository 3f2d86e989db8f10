/*
 * Shows a cashier list that switches between two request types and opens entry screens from an add
 * menu. Tapping the receivable or payment tab sets type to "1" or "2", recolors the tabs and calls
 * getOrder, which sends the user and company ids through XutilsHttpUtil. The reply comes back as a
 * Message to handlerMessage, which passes status-200 bodies to httpBackInfo to rebuild the list
 * and the adapter. The type field is shared state: it picks the request action and also the "type"
 * extra sent when a row is opened. The ispay flag, cleared in onDestroy, makes replies that arrive
 * late be ignored.
 */
package com.pelreren.pelreren.work.chuna;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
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

public class Activity_Cashier extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back, img_add, img_search;
    private TextView receivable, payment, nodata;
    /**
     * Menu entries for the add dialog, built from selectArray by initSelectList; the dialog is
     * handed this list each time the add icon is tapped.
     */
    private ArrayList<Entity_Sign> select_list = new ArrayList<>();
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Rows currently shown. httpBackInfo replaces the whole list on every parse, and onItemClick
     * indexes it, so it must stay the same object the current adapter holds.
     */
    private List<Entity_Cashier> list = new ArrayList<Entity_Cashier>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Adapter_Cashier_PayOrReceive adapter;
    /**
     * Labels for the add menu. initDialog's listener matches the tapped item by these exact
     * strings, so changing a label here without changing the matching branch there leaves that
     * item doing nothing.
     */
    private String[] selectArray = new String[]{"收款", "付款", "银行取现金", "银行存现金", "内部转账"};
    private Dialog_List dialog_list;
    /**
     * Selected tab. "1" requests Find_cnysk and tags opened rows as "receive"; "2" requests
     * Find_cnyfk and tags them "payment". It starts at "1" to match the receivable tab being
     * colored blue in findViewById.
     */
    private String type = "1";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so handlerMessage drops any reply that arrives after the screen is
     * gone, instead of touching its views.
     */
    private boolean ispay = true;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(
                R.layout.activity_cashier_payorreceive, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        img_add = (ImageView) findViewById(R.id.img_add);
        img_search = (ImageView) findViewById(R.id.img_search);
        nodata = (TextView) findViewById(R.id.noData);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        receivable = (TextView) findViewById(R.id.receivable);
        // Marks the receivable tab as selected at start, in line with type's initial value of "1".
        receivable.setTextColor(getResources().getColor(R.color.common_blue));
        payment = (TextView) findViewById(R.id.payment);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        img_add.setOnClickListener(this);
        // Refresh and load-more on the custom list are turned off; pull-to-refresh comes from the
        // surrounding SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnCanLoadMore(false);
        receivable.setOnClickListener(this);
        payment.setOnClickListener(this);
        img_search.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // The handler holder must exist before XutilsHttpUtil is built, because the helper is
        // given it to post replies back to handlerMessage. xhu in turn must exist before
        // swipeRefreshInit, whose posted runnable calls getOrder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        initDialog();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        swipeRefreshInit();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == img_add) {
            dialog_list.dialogInit(select_list);
        } else if (v == img_search) {

        } else if (v == receivable) {
            // Posting defers setRefreshing until the layout's queue runs it, so the spinner shows
            // while the new request is in flight; handlerMessage turns it off when any reply
            // arrives.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            receivable.setTextColor(getResources().getColor(R.color.common_blue));
            payment.setTextColor(getResources().getColor(R.color.grey_text));
            // Set before getOrder, which reads type to choose the request action.
            type = "1";
            getOrder();
        } else if (v == payment) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            payment.setTextColor(getResources().getColor(R.color.common_blue));
            receivable.setTextColor(getResources().getColor(R.color.grey_text));
            type = "2";
            getOrder();
        }
    }

    /**
     * Configures the swipe layout and starts the first load: the posted runnable shows the spinner
     * and calls getOrder once the view can take it. A later swipe calls getOrder again with
     * whatever type is then selected.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getOrder();
            }
        });
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getOrder();
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    /**
     * Builds the add-menu dialog once. The listener dispatches on the item name, not its position.
     * The two bank items open Activity_Cashier_BankCunQuKuan with "from" set to "out" or "in", and
     * "收款" and "付款" open Activity_Cashier_ShouFuKuan with the name and a "from" extra.
     */
    private void initDialog() {
        dialog_list = new Dialog_List(this);
        initSelectList();
        dialog_list
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                    @Override
                    public void itemClick(String position, String name) {
                        if (name.equals("银行取现金")) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Cashier.this,
                                    Activity_Cashier_BankCunQuKuan.class);
                            intent.putExtra("from", "out");
                            startActivity(intent);
                        } else if (name.equals("银行存现金")) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Cashier.this,
                                    Activity_Cashier_BankCunQuKuan.class);
                            intent.putExtra("from", "in");
                            startActivity(intent);
                        } else if (name.equals("收款")) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Cashier.this,
                                    Activity_Cashier_ShouFuKuan.class);
                            intent.putExtra("name", name);
                            intent.putExtra("from", "in");
                            startActivity(intent);
                        } else if (name.equals("付款")) {
                            Intent intent = new Intent();
                            intent.setClass(Activity_Cashier.this,
                                    Activity_Cashier_ShouFuKuan.class);
                            intent.putExtra("name", name);
                            intent.putExtra("from", "ouy");
                            startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Clears first so a second call does not duplicate entries. Each entry's id is its index as a
     * string, "0" through "4" for the five labels.
     */
    private void initSelectList() {
        select_list.clear();
        for (int i = 0; i < selectArray.length; i++) {
            Entity_Sign entity_Sign = new Entity_Sign();
            entity_Sign.setId(i + "");
            entity_Sign.setName(selectArray[i]);
            select_list.add(entity_Sign);
        }
    }

    /**
     * position is one above the list index, so the row at position 1 reads list.get(0). The opened
     * screen gets the row name plus "receive" or "payment", taken from the current type.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        Intent i = new Intent();
        i.setClass(this, Activity_Cashier_YingShou_WuLiu.class);
        i.putExtra("name", list.get(position - 1).getName());
        if (type.equals("1")) {
            i.putExtra("type", "receive");
        } else {
            i.putExtra("type", "payment");
        }
        startActivity(i);
    }

    /**
     * Builds fresh params on each call with the stored user and company ids and fires the request
     * for the current type. The result arrives later through handlerMessage, not as a return
     * value.
     */
    private void getOrder() {
        params = new RequestParams();
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        if (type.equals("1")) {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_cnysk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_cnyfk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * Parses a reply body. When "state" is "false", it shows the server's msg and leaves the
     * current list and adapter in place. Otherwise data.detail is read as a JSON array of
     * Entity_Cashier, which replaces list and gets a new adapter; noData is shown only when that
     * array is empty.
     */
    private void httpBackInfo(String backInfo) {
        try {
            JSONObject jso = new JSONObject(backInfo);
            if (jso.getString("state").equals("false")) {
                DialogFactory.showToast(this, jso.getString("msg"));
                return;
            } else {
                JSONObject joo = jso.getJSONObject("data");
                Type objectType2 = new TypeToken<List<Entity_Cashier>>() {
                }.getType();
                list = new Gson().fromJson(joo.getString("detail"), objectType2);
                adapter = new Adapter_Cashier_PayOrReceive(this, list);
                listView.setAdapter(adapter);
                if (list.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // On any JSON error, including a missing state, data or detail key, the list is reset
            // to empty. The screen then shows noData and a network toast rather than stale rows.
            System.out.println(e.toString());
            list = new ArrayList<Entity_Cashier>();
            adapter = new Adapter_Cashier_PayOrReceive(this, list);
            listView.setAdapter(adapter);
            nodata.setVisibility(View.VISIBLE);
            DialogFactory.showToast(this,
                    getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // A reply with any code stops the spinner. Only 200 is parsed, 404 shows a network toast,
        // and other codes are ignored.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this,
                            getResources().getString(R.string.internet_less));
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
            // Drops queued replies so nothing reaches handlerMessage after destruction; ispay
            // covers any reply that still gets through, and httpFinish ends the http helper's
            // work.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Binds Entity_Cashier rows by position to a name and a money text, reusing inflated rows
     * through the ViewHolder kept in each view's tag.
     */
    class Adapter_Cashier_PayOrReceive extends BaseAdapter {
        private List<Entity_Cashier> list;
        private Context context;

        public Adapter_Cashier_PayOrReceive(Context context,
                                            List<Entity_Cashier> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewhodler;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_cashier_payorreceive, null);
                viewhodler = new ViewHolder();
                viewhodler.name = (TextView) convertView.findViewById(R.id.name);
                viewhodler.money = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(viewhodler);
            } else {
                viewhodler = (ViewHolder) convertView.getTag();
            }
            viewhodler.name.setText(list.get(position).getName());
            // Any "元" already present is stripped before get2PointNum formats the number, then one
            // is appended. Both "12.5元" and "12.5" therefore end with a single suffix.
            viewhodler.money.setText(Utils.get2PointNum(list.get(position).getMoney()
                    .replace("元", "")) + "元");
            return convertView;
        }

        class ViewHolder {
            TextView name, money;
        }
    }

}
