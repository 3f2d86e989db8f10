/*
 * Shows a paged list of records for one user, which it fetches from a remote endpoint using the
 * user id passed in the launching intent, and displays them through an inner BaseAdapter. Every
 * load goes through getSortListHttp, which records the requested page and sends an asynchronous
 * request. The reply comes back through handlerMessage, which passes successful bodies to
 * httpBackInfo. httpBackInfo either rebuilds the list (page 1) or appends to it, toggles the
 * empty-state text and the load-more footer, and computes the page that onLoadMore asks for next.
 * The ispay flag and the cleanup in onDestroy keep replies that arrive after destruction from
 * touching views.
 */
package com.pelreren.pelreren.main.user;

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
import com.pelreren.pelreren.entity.Entity_Cashier;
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

public class Activity_User_Company_ZhangDan extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgAdd;  //返回按钮
    private ImageView imgSearch;        //搜索
    private ImageView editDel;        //清空搜索内容
    private TextView titleName;          //标题
    private TextView tableTitle;          //表头
    private TextView nodata;      //无数据
    private TextView text1, text2, text3, search;            //搜索
    private LinearLayout titleLayout, searchLayout;         //搜索栏
    private EditText searchEdit;            //搜索输入框
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * currentPage is the page of the latest request; httpBackInfo reads it to choose between
     * clearing and rebuilding or appending. nextPage is derived after each successful reply and
     * stays 0 until the first one.
     */
    private int currentPage = 1, nextPage;
    private String userid, logistics = "",name;
    private String ywyid, ywyname;

    private String ftype = "0";

    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    /**
     * listTemp holds only the rows parsed from the latest reply. list accumulates every loaded row
     * and is the same instance handed to the adapter, so rows appended to it show up after
     * notifyDataSetChanged.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private int currentpos;

    /**
     * Created in initDate before the first request, because each XutilsHttpUtil is built with it
     * to deliver its reply.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Checked at the top of handlerMessage and set to false in onDestroy.
     */
    private boolean ispay = true;       //代表Activity在使用

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        //设置contentView
        view = inflater.inflate(R.layout.activity_cashier_wuliu_yskinfo, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);           //搜索清空
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);        //搜索
        imgAdd = (ImageView) findViewById(R.id.img_add);       //增加
        imgSearch = (ImageView) findViewById(R.id.imgSearch);      //搜索
        tableTitle = (TextView) view.findViewById(R.id.tableTitle);      //表头
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        search = (TextView) view.findViewById(R.id.search);         //搜索按钮

        //隐藏添加按钮和搜索按钮
        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);

        // The list's own pull-to-refresh is off; refreshing is done by the surrounding
        // SwipeRefreshLayout, and the list only keeps load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers setRefreshing until the layout is attached, so the spinner shows during
        // the first load started in initDate; handlerMessage turns it off when a reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always restarts from page 1, which makes httpBackInfo clear the list and
                // create a new adapter.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before getSortListHttp runs, since the request utility posts its result to
        // this holder.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, userid and name stay null and the title keeps its layout text, but the
        // first request is still sent.
        if (null != bundle) {
            userid = bundle.getString("userid");
            name = bundle.getString("name");
            titleName.setText(name);
        }

        getSortListHttp(1);
    }

    /**
     * Sends one asynchronous request for a page of 15 rows. The index is stored in currentPage
     * before sending so the reply handler knows whether this was page 1. A new XutilsHttpUtil
     * replaces xhu on each call, so onDestroy only finishes the latest one.
     */
    private void getSortListHttp(int index) {
        currentPage = index;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", userid);
        // The page number goes out as "maxid". The size "15" must match the 15 that httpBackInfo
        // uses for the load-more check and the nextPage formula.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_User_Dateinfo&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * 处理返回值
     *
     */
    private void httpBackInfo(String result) {
        // A "state" of "false" shows the server's msg as a toast and leaves the list untouched. A
        // JSONException, for example from a missing "state" or "data" key, is printed and the list
        // is likewise left as it was.
        try {
            JSONObject jo = new JSONObject(result);
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(this, jo.getString("msg"));
            } else {
                // Clearing only after the reply arrives keeps the old rows on screen while a
                // refresh is in flight.
                if (currentPage == 1) {
                    list.clear();
                }
                java.lang.reflect.Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
                }.getType();
                listTemp = new Gson().fromJson(jo.getString("data"), type);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page with fewer than 15 rows is taken as the last one. A full page keeps
                    // load-more enabled even if the next page comes back empty. When the whole
                    // list is empty this state is not changed.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                if (currentPage == 1) {
                    // Page 1 gets a fresh adapter bound to the shared list. Later pages only
                    // notify, which relies on an earlier page-1 reply having created the adapter.
                    adapter = new Adapter_Cashier_YingShou_Client(Activity_User_Company_ZhangDan.this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // Counts pages from the total rows loaded, assuming each earlier page held 15: 15
                // rows gives ceil(1.0)+1 = 2, 30 gives 3, and 37 gives ceil(2.47)+1 = 4.
                nextPage = (int) (Math.ceil((list.size() * 1.0) / 15) + 1);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onLoadMore() {
        // Requests the page computed by the last successful reply.
        getSortListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            // The search icon toggles the bar. Closing it clears the text, hides the keyboard and
            // reloads page 1 behind a loading dialog. Opening it sets the hint, shows the keyboard
            // and focuses the input.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                //显示标题之前清空搜索框文字
                searchEdit.setText("");
                //隐藏键盘
                Utils.hideInput(this, v);
                //隐藏之前要刷新显示加载框
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                //开始搜索
                getSortListHttp(1);
            } else {
                searchEdit.setHint("请输入收货人、订单号、物流单号");
                //显示输入法
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (v == editDel) {
            //清空搜索框的内容
            searchEdit.setText("");
        } else if (v == imgAdd) {

        } else if (v == search) {
            //当前状态是搜索状态就进行搜索
            if (searchLayout.getVisibility() == View.VISIBLE) {
                //显示加载框
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                getSortListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //设置点击位置
        currentpos = position - 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry no Intent are ignored whatever their request code.
        if (data == null) {
            return;
        }
        // For request code 5, the child's "pinjie" and "data" extras are forwarded together with
        // ywyid and ywyname to this screen's caller under result code 5, and this screen then
        // closes.
        if (requestCode == 5) {
            Intent intent = new Intent();
            intent.putExtra("ywyid", ywyid);
            intent.putExtra("ywyname", ywyname);
            intent.putExtra("pinjie", data.getStringExtra("pinjie"));
            intent.putExtra("data", data.getSerializableExtra("data"));
            this.setResult(5, intent);
            this.finish();
        }

    }

    /**
     * Binds Entity_TiChengChaJia rows to the adapter_bank_flowing row layout. It keeps the list
     * reference it is given rather than a copy, so rows the activity appends appear once
     * notifyDataSetChanged is called.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private List<Entity_Cashier.Entity_TiChengChaJia> list;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and its views looked up once, then cached in the tag; recycled
            // rows reuse the holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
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
                viewHolder.text10 = (TextView) convertView.findViewById(R.id.text10);
                viewHolder.text13 = (TextView) convertView.findViewById(R.id.text13);
                viewHolder.text14 = (TextView) convertView.findViewById(R.id.text14);
                viewHolder.layout5=(LinearLayout)convertView.findViewById(R.id.layout5);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each row shows four labelled fields, each formatted as label, colon, value.
            viewHolder.text1.setText("职能"+ ":" + list.get(position).getPostname());
            viewHolder.text2.setText("加入时间"+ ":" + list.get(position).getJoindate());
            viewHolder.text3.setText("操作人" + ":" +  list.get(position).getCreatename());
            viewHolder.text4.setText("操作时间"  + ":" +list.get(position).getCreatedate());
            // These are hidden on every bind, not only at inflation, so a new row and a recycled
            // row both show only the four labelled lines.
            viewHolder.text5.setVisibility(View.GONE);
            viewHolder.text6.setVisibility(View.GONE);
            viewHolder.text7.setVisibility(View.GONE);
            viewHolder.text8.setVisibility(View.GONE);
            viewHolder.text9.setVisibility(View.GONE);
            viewHolder.text10.setVisibility(View.GONE);

            viewHolder.layout5.setVisibility(View.GONE);

            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, text13, text14;
            LinearLayout layout5;
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        //判断是否在activity中进行
        if (ispay) {
            // The swipe spinner stops for every message code while the activity is active,
            // including 202 and unlisted codes.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 202:
                    break;
                // 200 carries the response body in msg.obj. The loading dialog, if one was opened
                // by a search action, is dismissed before parsing.
                case 200:
                    //取消加载框
                    DialogFactory.dialogDismiss(this, dialog);
                    //处理返回值
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure, the empty-state text appears only when nothing has
                    // been loaded, so rows from earlier pages stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    //网络异常
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Pending messages are removed and ispay is cleared, so any message delivered afterwards is
     * ignored. The latest in-flight request is then finished through xhu.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        //设置为false，对于任何消息，不在进行处理
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
}
