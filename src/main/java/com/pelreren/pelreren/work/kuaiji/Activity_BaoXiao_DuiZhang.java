/*
 * Shows one user's expense payment log as a paged list, with that user's closing pending balance
 * shown above it. initDate reads the user from the intent and sends the first list request. It
 * then sends the balance request over the same XutilsHttpUtil, so getClientListHttp must run first
 * to create xhu. Replies come back through handlerMessage: code 200 goes to listBackInfo, which
 * fills list, and code 202 goes to httpBackInfo, which fills text4. Refresh, search and load-more
 * all go back through getClientListHttp, and the current page is kept in currentPage.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_ZhaoDaiPiao;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click, item-click, load-more and handler-message listener. Every network
 * reply is therefore handled here on the handler thread.
 */
public class Activity_BaoXiao_DuiZhang extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ImageView imgAdd;

    private String acttype;
    private TextView savePop;
    private TextView delete;
    private ImageView imgSearch;
    private TextView text4;
    private String yuancount = "";
    private String src = "";

    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;

    private TextView nodata;
    private TextView isSelectAll;
    private LinearLayout bottomLayout;
    private TextView cancelSelect;
    private TextView titleName;
    private PopupWindow popupWindow;
    private EditText changeEditPop;
    private int checkCount;


    private String username;
    private String userid;
    private int currentPage = 1;
    private RequestParams params;
    private Fragment_Search fragmentSearch;

    /**
     * Replaced by each getClientListHttp call. getBaoxiaoa reuses whichever instance was created
     * last, and onDestroy finishes only that one.
     */
    private XutilsHttpUtil xhu = null;

    private Adapter_Table_Month adapter;
    /**
     * Holds only the rows from the most recent reply. Its size decides whether another page can be
     * loaded.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    /**
     * Holds every row loaded so far. The adapter is built on this same list, so adding to it and
     * then calling notifyDataSetChanged updates the screen.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private int currentPos;
    private String dteail = "";
    private String data1 = "";
    private String data2 = "";
    private String type2="0";
    private String kwStr;
    /**
     * The page number that onLoadMore asks for next. adapterInit recomputes it from how many rows
     * have been loaded.
     */
    private int nextPage;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that a reply arriving after destruction does not touch views.
     */
    private boolean ispay=true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_department_staff, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);

        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text4 = (TextView) view.findViewById(R.id.text4);
        delete = (TextView) view.findViewById(R.id.delete);
        // This view stays hidden until something makes it visible again; its own click handler
        // hides it once more.
        isSelectAll.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {


        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        back.setOnClickListener(this);
        delete.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        // Pull-down refresh is handled by the outer SwipeRefreshLayout, so the list only loads
        // more at the bottom.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        fragmentSearch = new Fragment_Search(view, this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                // Each new keyword restarts paging at page 1. That clears the list, so results for
                // the old keyword are not mixed in.
                kwStr = kw;
                getClientListHttp(1);
            }
        });
    }

    /**
     * Sends the request for the user's grouped expense totals, which is where the closing balance
     * comes from. It needs xhu to exist already, and initDate makes sure of that by calling
     * getClientListHttp first.
     */
    private void getBaoxiaoa() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", userid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=FindExpenseGroupByUserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows money_dzf from the first element of data as the closing balance in text4. An empty
     * data array makes get(0) throw a JSONException, which is caught, so text4 keeps its previous
     * visibility.
     */
    private void httpBackInfo(String code) {
        try {
            JSONObject jsonObject = new JSONObject(code);
            // When the server reports failure, the method returns and the balance line is left
            // unchanged.
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            JSONObject object = (JSONObject) jsonArray.get(0);
            text4.setText("期末余额:" + object.getString("money_dzf") + "元");
            text4.setVisibility(View.VISIBLE);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    //解决listview和swipeRefreshLayout滑动事件冲突
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //顶部刷新的样式
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//scale 缩放

        // Posting makes the spinner start after the layout has been attached, so the first load
        // shows progress.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull-down always reloads page 1, which throws away any extra pages loaded so far.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getClientListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }



    @Override
    protected void initDate() {

        handlerHolder = new HandlerUtils.HandlerHolder(this);


        // Without extras, userid and username stay null. The title then begins with "null" and the
        // requests carry a null userid.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            userid = b.getString("userid");
            username = b.getString("username");
        }
        titleName.setText(username + "付款日志");
        getClientListHttp(1);
        getBaoxiaoa();
    }

    /**
     * Loads one page of 15 log entries for the user, filtered by kwStr. It creates a new
     * XutilsHttpUtil tied to handlerHolder each time, so the reply arrives in handlerMessage.
     */
    private void getClientListHttp(int page) {
        currentPage = page;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", userid);
        // The page number is sent as maxid, so page 3 sends maxid=3 with fcount=15.
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", "15");
        // kwStr is null until the search fragment reports a keyword.
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getExpenseLogByUserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses a list reply. Page 1 replaces list and later pages are appended to it. The load-more
     * footer is released on failure and on parse errors, so further load-more requests stay
     * possible.
     */
    private void listBackInfo(String code) {
        try {
            JSONObject jsonObject = new JSONObject(code);
            if (jsonObject.getString("state").equals("false")) {
                listView.onLoadMoreComplete();
                return;
            }
            // Only a page-1 reply clears old rows. This covers refresh, search and the first load.
            if (currentPage == 1)
                list.clear();

            Type type = new TypeToken<List<Entity_Work>>() {
            }.getType();
            // The data array is mapped straight onto Entity_Work objects by field name.
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);
            // An error while binding the adapter hides the list and shows the empty-data text in
            // its place.
            try {
                adapterInit();
            }catch (Exception e){
                listView.setVisibility(View.GONE);
                nodata.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            listView.onLoadMoreComplete();
            System.out.println(e.toString());
        }

    }

    private void adapterInit() {
        // With no rows at all, only the empty-data text is shown and the load-more setting is left
        // as it was.
        if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
        } else {
            nodata.setVisibility(View.GONE);
            // A batch of 14 rows or fewer means the server has no more. For example, 15 rows keep
            // load-more on and 9 rows turn it off.
            if (listTemp.size() < 15)// 不够15算加载完成
                listView.setOnCanLoadMore(false);
            else
                listView.setOnCanLoadMore(true);
        }
        // Page 1 gets a fresh adapter, which also resets the scroll position. Later pages only
        // notify the existing adapter, and that adapter must already exist from an earlier page-1
        // reply.
        if (currentPage == 1) {
            adapter = new Adapter_Table_Month(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        listView.onLoadMoreComplete();
        // The next page is derived from the total row count. For example, 30 rows give ceil(2.0)+1
        // = 3, and 31 rows give ceil(2.07)+1 = 4.
        nextPage = ((int) Math.ceil(list.size() / 15.0)) + 1;
    }

    @Override
    public void onLoadMore() {
        getClientListHttp(nextPage);
    }




    @Override
    public void handlerMessage(Message msg) {
        // Every message, whatever its code, closes the progress dialog and stops the refresh
        // spinner before being routed.
        if(ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 202:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == isSelectAll) {

            isSelectAll.setVisibility(View.GONE);
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            // Sets type2 to "1" and reloads page 1 with the spinner showing.
            type2 = "1";
            getClientListHttp(1);
        }

    }




    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position is shifted down by one, so position 1 maps to list index 0.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_Cashier_ZhaoDaiPiao.class);
        // Opens the expense detail screen for the tapped row, passing its expense id and "chuna"
        // as the source.
        intent.putExtra("id", list.get(currentPos).getExpenseid());
        intent.putExtra("src", "chuna");
        startActivity(intent);

    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        currentPos = position - 1;
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if(handlerHolder!=null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Together with removing the queued messages, this stops replies that are still pending
        // from updating a destroyed screen.
        ispay=false;
        if (xhu != null)
            xhu.httpFinish();
    }


    /**
     * Binds each Entity_Work to a row of adapter_bank_flowing. It reads the same list instance
     * that the activity keeps adding to, and it uses the activity's getResources for colours.
     */
    public class Adapter_Table_Month extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;

        public Adapter_Table_Month(Context context, List<Entity_Work> list) {
            this.list = list;
            this.context = context;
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
            ViewHolder holder = null;
            // Inflates a row only when there is nothing to recycle. The ViewHolder stored in the
            // tag avoids repeated findViewById calls.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing,
                        null);
                holder = new ViewHolder();

                holder.text1 = (TextView) convertView.findViewById(R.id.text1);// 日期
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);// 记账序号
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.text13 = (TextView) convertView.findViewById(R.id.text13);
                holder.text14 = (TextView) convertView.findViewById(R.id.text14);
                holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Recycled rows keep their old state, so these four views are hidden again on every
            // bind.
            holder.text7.setVisibility(View.GONE);
            holder.text8.setVisibility(View.GONE);
            holder.text9.setVisibility(View.GONE);
            holder.text10.setVisibility(View.GONE);
            holder.text1.setText(list.get(position).getCreatedate());
            holder.text2.setText(list.get(position).getXuhao());
            holder.text3.setText("报销人:" + list.get(position).getUsername());

            holder.text5.setTextColor(getResources().getColor(R.color.black_light));
            holder.text6.setTextColor(getResources().getColor(R.color.black_light));
            // The entry type picks the labels. Type 2 shows the reviewer and an increase in the
            // pending amount. Type 3 shows the payer and a decrease. Type 4 shows the operator and
            // a loan offset. Type 5 shows who revoked it and the revoked loan.
            if (list.get(position).getType().equals("2")) {
                holder.text6.setText("待支付余额:" + list.get(position).getExpensemoney_dzf() + "元");
                holder.text4.setText("审核人:" + list.get(position).getCreatename());
                holder.text5.setText("本期增加待支付金额:"+list.get(position).getMoney() + "元");

            } else if (list.get(position).getType().equals("3")) {
                holder.text6.setText("待支付余额:" + list.get(position).getExpensemoney_dzf() + "元");
                holder.text4.setText("支付人:" + list.get(position).getCreatename());
                holder.text5.setText("本期减少待支付金额:" +list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("4")) {
                holder.text6.setText("待支付余额:" + list.get(position).getExpensemoney_dzf() + "元");
                holder.text4.setText("操作人:" + list.get(position).getCreatename());
                holder.text5.setText("冲抵借款:" + list.get(position).getMoney() + "元");
            } else if (list.get(position).getType().equals("5")) {
                holder.text6.setText("待支付余额:" + list.get(position).getExpensemoney_dzf() + "元");
                holder.text4.setText("撤销人:" + list.get(position).getCreatename());
                holder.text5.setText("撤销借款:" + list.get(position).getMoney() + "元");
            } else {
                holder.text6.setText("");
                holder.text4.setText("");
                holder.text5.setText("");
            }

            return convertView;
        }

        class ViewHolder {


            TextView text1;
            TextView text2;
            TextView text3;
            TextView text4;
            TextView text5;
            TextView text6;
            TextView text7;
            TextView text8;
            TextView text9;
            TextView text10;
            TextView text13;
            TextView text14;
            LinearLayout layout5;


        }
    }
}
