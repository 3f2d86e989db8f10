/*
 * Shows a list of employees with their receivable amounts, loaded from a signed HTTP endpoint and
 * refreshed in place. getSortListHttp sends the request through an XutilsHttpUtil bound to
 * handlerHolder, and handlerMessage receives the outcome: it stops the spinner, then passes a 200
 * body to httpBackInfo, which parses it into the shared list that the inner adapter renders.
 * Tapping a row opens Activity_AllShouFuKuan. Tapping a row's 收款 label opens
 * Activity_Cashier_SK_Client for a result, and onActivityResult reloads the first page when that
 * screen returns data. The ispay flag stops replies from being handled after onDestroy.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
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
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click and long-click listener, and it receives HTTP replies
 * as Messages through handlerHolder.
 */
public class Activity_JieKuan_ShouKuan extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgSearch, imgAdd, editDel;
    private TextView titleName, nodata, text5, text21, text22;
    private LinearLayout searchLayout, layout2;

    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * The page value sent as maxid; 1 means a fresh load, which clears list and builds a new
     * adapter, while any other value appends to list and only notifies the adapter.
     */
    private int loadIndex;
    private String money;

    private EditText searchEdit;

    /**
     * Rows parsed from the latest reply only.
     */
    private List<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
    /**
     * All rows shown; the adapter keeps this same object, so the clear and addAll calls here are
     * what it displays.
     */
    private List<Entity_Work.Entity_Product> list = new ArrayList<>();
    /**
     * List index of the last tapped row; item clicks subtract one from the list view position, but
     * the row's 收款 button uses the adapter position unchanged.
     */
    private int currentpos;
    private String src = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private String type;
    /**
     * Set to "1" while text22 reads 隐藏无应收 and to "0" while it reads 显示全部.
     */
    private String isall = "0";

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stays true until onDestroy; handlerMessage ignores everything once it is false, so a late
     * reply never touches the views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);// 返回
        imgAdd = (ImageView) view.findViewById(R.id.img_add);// 添加
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        text5 = (TextView) findViewById(R.id.text5);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        nodata = (TextView) findViewById(R.id.noData);// 提示
        titleName = (TextView) findViewById(R.id.titleName);// 标题
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);// 搜索
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        editDel = (ImageView) view.findViewById(R.id.searchDel);// 搜索-清除
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);// 搜索-输入框

        titleName.setText("员工借款应收款");
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text22.setOnClickListener(this);

        // The list view's own refresh and load-more are switched off; reloading goes through
        // swipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is set once the layout is attached; it stays on until
        // handlerMessage clears it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull always reloads page 1, replacing the rows.
                        getSortListHttp(1);
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The order matters: handlerHolder must exist before getSortListHttp builds an
        // XutilsHttpUtil with it, and swipeRefreshLayout must be set up before a reply reaches
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getIntent().getExtras();
        swipeRefreshInit();
        getSortListHttp(1);
    }

    /**
     * Builds a new XutilsHttpUtil and new params on each call and returns at once; the outcome
     * arrives later in handlerMessage. For example, getSortListHttp(1) sends maxid=1 and fcount=15
     * with an empty kw and type "0".
     */
    private void getSortListHttp(int i) {
        loadIndex = i;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("type", "0");
        params.addQueryStringParameter("kw", "");
        params.addQueryStringParameter("maxid", loadIndex + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects JSON holding state, msg and data.detail. If state is "false", msg is shown as a
     * toast and list is left as it was. A missing key or malformed JSON throws a JSONException,
     * which is printed, and the rows stay as they were.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
            } else {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // Entity_Product objects instead of plain maps.
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                JSONObject json_data = json.getJSONObject("data");
                // Clearing before addAll makes page 1 replace the rows; for later pages the new
                // rows are appended.
                if (loadIndex == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(json_data.getString("detail"),
                        type);
                list.addAll(listTemp);

                // The empty hint depends on the total row count, not on the size of this reply.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    listView.setOnCanLoadMore(false);
                }

                // Only page 1 creates and attaches a new adapter; later pages rely on the existing
                // adapter sharing list.
                if (loadIndex == 1) {
                    adapter = new Adapter_Cashier_YingShou_Client(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                // Called after every successful parse, so the list view leaves its loading state
                // even when the reply had no rows.
                listView.onLoadMoreComplete();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // Hiding the search bar also clears the text and closes the keyboard; showing it opens
            // the keyboard and focuses the input.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            searchEdit.setText("");
        } else if (v == imgAdd) {
            // the add button has no action here
        } else if (v == text22) {
            // The label flips between the two strings, and isall follows it.
            if (text22.getText().toString().equals("显示全部")) {
                text22.setText("隐藏无应收");
                isall = "1";
            } else {
                text22.setText("显示全部");
                isall = "0";
            }
            // Stored in the inherited dialog field so that handlerMessage can dismiss it when the
            // reply arrives.
            dialog = DialogFactory.loadDialogBlack(this, getResources()
                    .getString(R.string.isloading));
            getSortListHttp(1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The list view position runs one ahead of the list index, so position 1 reads
        // list.get(0).
        currentpos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_AllShouFuKuan.class);
        intent.putExtra("src", "chunajiekuan");
        intent.putExtra("id", list.get(currentpos).getId());
        intent.putExtra("name", list.get(currentpos).getUsername());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        currentpos = position - 1;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without a data Intent is ignored, even when its codes match.
        if (data == null) {
            return;
        }

        // The pairs (1,0), (1,1) and (3,3) each show the spinner and reload page 1; request code 1
        // is the one used by the row's 收款 button. Any other pair does nothing.
        if (requestCode == 1 && resultCode == 0) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp(1);
        }

        if (requestCode == 1 && resultCode == 1) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp(1);
        }

        if (requestCode == 3 && resultCode == 3) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getSortListHttp(1);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Drops queued replies, then clears ispay so a reply delivered later is ignored, then ends
        // the most recent request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The spinner and dialog are cleared for every message code, including ones the switch
            // ignores.
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(
                            R.string.internet_less));
                    break;
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Renders the activity's list directly, so it reflects whatever rows httpBackInfo leaves in
     * it. BitmapUtils shows img_default_load while a head image loads and when loading fails.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        class ViewHolder {
            ImageView head, img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }

        private Context context;
        private List<Entity_Work.Entity_Product> list;
        private BitmapUtils bitmap;

        public Adapter_Cashier_YingShou_Client(
                Context context,
                List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list;
            bitmap = new BitmapUtils(context);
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
            // The id is just the position; no row carries its own id here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            Adapter_Cashier_YingShou_Client.ViewHolder holder;
            // A layout is inflated only when no view can be reused; its views are cached in the
            // tag. Only head, img, text1, text2 and text3 are looked up, so the other holder
            // fields stay null.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_fukuan_caigou, null);
                holder = new Adapter_Cashier_YingShou_Client.ViewHolder();
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (Adapter_Cashier_YingShou_Client.ViewHolder) convertView.getTag();
            }

            bitmap.display(holder.head, list.get(position).getHeadimg());

            // Visibility and text are set on every bind because a reused view may keep the state
            // of an earlier row.
            holder.img.setVisibility(View.VISIBLE);
            holder.text2.setText(list.get(position).getUsername());
            holder.text1.setVisibility(View.VISIBLE);
            holder.text1.setText("收款");

            // Two lines; for example, amounts 200 and 500 give "应收款:200元" on the first line and
            // "总应收:500元" on the second.
            holder.text3.setText("应收款:"+list.get(position).getJiekuanmoney()+"元"
                    +"\n总应收:"+list.get(position).getAllmoney_ysk()+"元");

            // A new listener is made on each bind and captures the final position, so it always
            // opens the row that is drawn.
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(Activity_JieKuan_ShouKuan.this,
                            Activity_Cashier_SK_Client.class);
                    intent.putExtra("name", "收款");
                    intent.putExtra("from", "in");
                    intent.putExtra("type", "5");
                    intent.putExtra("userid", list.get(position).getId());
                    intent.putExtra("username", list.get(position).getUsername());
                    // The context is the activity that created the adapter, so the cast holds, and
                    // request code 1 brings the result back to onActivityResult for a reload.
                    intent.putExtra("money", list.get(position).getJiekuanmoney());
                    ((Activity) context)
                            .startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }
    }
}
