/*
 * Shows a cashier's list of employee loans and either opens one employee's payment records or
 * returns a chosen employee to the caller. initDate reads the intent extras, starts the swipe
 * spinner and calls getHistoryListHttp, whose HTTP reply comes back as a Message to
 * handlerMessage; a 200 reply is parsed by listBackInfo into list and a new adapter. The src extra
 * picks the mode: with "2", tapping a row checks the amount and finishes with the user's id and
 * name, while any other value opens a detail screen. Each row's pay button starts a payment screen
 * for result, and a reply with request code 3 greys that row out.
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
import com.pelreren.pelreren.entity.Entity_CashierZitiYingshou;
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
 * 出纳员工借款列表
 */
public class Activity_Cashier_YanGongJieKuan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView titleName, text5, text21, text22;// 标题
    private ImageView back, imgSearch;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;

    /**
     * Read from the "src" extra; "1" keeps the show-all toggle visible, and "2" switches rows to
     * pick-and-return mode and hides their pay buttons.
     */
    private String src = "";// 区分来源
    private int loadIndex;
    private TextView nodata;

    // 存储所有信息
    private List<Entity_CashierZitiYingshou> list = new ArrayList<Entity_CashierZitiYingshou>();

    /**
     * Cleared in onDestroy so that HTTP replies arriving after the screen closes are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;// 是否执行

    // 网络
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * Index into list of the row last tapped or long-pressed, or of the row whose pay button was
     * pressed; onActivityResult uses it to update that row.
     */
    private int currentpos;// 当前的位置
    private SwipeRefreshLayout swipeRefreshLayout;// 刷新页面
    /**
     * Sent as the "isall" query parameter; text22 toggles it between "0" and "1" and reloads.
     */
    private String isall = "0";// 0是只显示应收 1是显示全部
    private HandlerUtils.HandlerHolder handlerHolder = null;

    // 搜索
    private LinearLayout searchLayout, layout2;
    private ImageView editDel;
    private EditText searchEdit;
    private ImageView imgAdd;

    /**
     * Optional payment amount from the extras, shown in text5 and compared against a row's amount
     * in pick mode.
     */
    private String money, type;// 金额

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The layout is inflated into the base class's view field, which the later
        // view.findViewById calls search.
        view = inflater.inflate(R.layout.activity_cashier_summary, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        text5 = (TextView) findViewById(R.id.text5);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);// 显示全部
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);

        // 搜索
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // 标题栏
        titleName.setText("员工借款");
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
        // The list view's own refresh and load-more are switched off; swipeRefreshLayout supplies
        // the only pull-to-refresh.
        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);
    }

    /**
     * 顶部下拉刷新
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers setRefreshing until the layout has been attached, so the spinner shows
        // while the first request runs.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistoryListHttp();
            }
        });
        // The scroll listener is given the swipe layout so scrolling the list can interact with
        // pull-to-refresh.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // The holder must exist before any request, since XutilsHttpUtil posts its results to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            money = bundle.getString("money");
            // When extras are present src is dereferenced directly, so callers that pass a bundle
            // are expected to include "src".
            if (!src.equals("1")) {
                text22.setVisibility(View.GONE);
                titleName.setText("员工借款");
            }
            if (!Utils.isEmpty(money)) {
                text5.setVisibility(View.VISIBLE);
                text5.setText("付款金额:" + money + "元");
            }
        }

        // The spinner is set up before the first load so handlerMessage can stop it when the reply
        // arrives.
        swipeRefreshInit();
        getHistoryListHttp();
    }

    // 获取信息
    private void getHistoryListHttp() {
        // A fresh helper is made per request; onDestroy only finishes the most recent one.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("isall", isall);
        // The company id and the isall flag are the only parameters; the result is delivered as
        // what 200 or 404 to handlerMessage.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_UserJiekuanmoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    // 处理返回
    private void listBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String state = json.getString("state");
            // On a "false" state the old list and adapter stay on screen unchanged.
            if (state.equals("false")) {
                return;
            }
            Type type = new TypeToken<List<Entity_CashierZitiYingshou>>() {
            }.getType();
            // The whole list is replaced on each reload and a new adapter built over the same
            // object, so the adapter and the activity share one list.
            list = new Gson().fromJson(json.getString("data"), type);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
            }
            adapter = new Adapter_Cashier_YingShou_Client(this, list);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are told apart by comparing the view with the stored fields; imgAdd, though
        // hidden, falls into an empty branch.
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            if (searchLayout.getVisibility() == View.VISIBLE) {
                // 关闭输入法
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

        } else if (v == text22) {
            // The button's label doubles as the toggle state: "显示全部" becomes "隐藏无应收" with isall
            // "1", and the reverse sets "0".
            if (text22.getText().toString().equals("显示全部")) {
                text22.setText("隐藏无应收");
                isall = "1";
            } else {
                text22.setText("显示全部");
                isall = "0";
            }
            // The loading dialog opened here is closed by handlerMessage whatever code the reply
            // carries.
            dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
            getHistoryListHttp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracting one maps the list view's position to a list index, so position 1 selects
        // list element 0.
        currentpos = position - 1;
        if (!Utils.isEmpty(src) && src.equals("2")) {
            // 付款金额不能大于待付款金额
            if (Double.parseDouble(money) > Double.parseDouble(list.get(currentpos).getJiekuanmoney_dzf())) {
                DialogFactory.showDialog(this, "付款金额不能大于批准金额");
            } else {
                Intent intent = new Intent();
                intent.putExtra("userid", list.get(currentpos).getUserid());
                intent.putExtra("username", list.get(currentpos).getUsername());
                setResult(10, intent);
                finish();
            }
        } else {
            // Outside pick mode the row opens Activity_AllShouFuKuan with src "chuna2jiekuan" and
            // the employee's id and name.
            Intent intent = new Intent();
            intent.setClass(this, Activity_AllShouFuKuan.class);
            intent.putExtra("src", "chuna2jiekuan");
            intent.putExtra("id", list.get(currentpos).getUserid());
            intent.putExtra("name", list.get(currentpos).getUsername());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // A long press only records the index and returns true, which consumes the event so no
        // item click follows.
        currentpos = position - 1;
        return true;
    }

    // 接收返回信息
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are dropped entirely, so the checks below only run when the
        // called screen set data.
        if (data == null) {
            return;
        }
        if (requestCode == 1 && resultCode == 0) {
            // 重新刷新界面
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getHistoryListHttp();
        }
        // Request 3 comes from a row's pay button; setting a non-empty type makes getView paint
        // that button grey after notifyDataSetChanged.
        if (requestCode == 3) {
            list.get(currentpos).setType("2");
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Inner class so its rows can read the activity's src and write currentpos, and it can name
     * the outer activity when building intents.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        private List<Entity_CashierZitiYingshou> list;// 装数据集合
        private BitmapUtils bitmap;

        /**
         * Both the loading and the failed image for avatars are the default head drawable.
         */
        public Adapter_Cashier_YingShou_Client(Context c, List<Entity_CashierZitiYingshou> l) {
            context = c;
            list = l;
            bitmap = new BitmapUtils(c);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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

        /**
         * Views are reused through the ViewHolder tag, so every branch below sets text1's
         * visibility explicitly to avoid showing stale state from a recycled row.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text2.setText(list.get(position).getUsername());
            bitmap.display(holder.headImg, list.get(position).getHeadimg());
            holder.text3.setText("待付款:" + list.get(position).getJiekuanmoney_dzf() + "元\n总待付款:" + list.get(position).getAllmoney_dzf() + "元");
            // The pay button is hidden in pick mode and for rows whose amount string is exactly
            // "0"; otherwise it is blue while type is empty and grey once set.
            if (!Utils.isEmpty(src) && src.equals("2")) {
                holder.text1.setVisibility(View.GONE);
            } else {
                if (list.get(position).getJiekuanmoney_dzf().equals("0")) {
                    holder.text1.setVisibility(View.GONE);
                } else {
                    holder.text1.setText("付款");
                    holder.text1.setVisibility(View.VISIBLE);
                    if (Utils.isEmpty(list.get(position).getType())) {
                        holder.text1.setBackgroundResource(R.color.common_blue);
                    } else {
                        holder.text1.setBackgroundResource(R.color.grey_text);
                    }
                }
            }
            holder.img.setVisibility(View.VISIBLE);
            // Here currentpos takes the adapter position directly, with no offset, since position
            // is already a list index.
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_YanGongJieKuan.this, Activity_Cashier_AllFuKuan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("name", "付款");
                    intent.putExtra("userid", list.get(currentpos).getUserid());
                    intent.putExtra("skr", list.get(currentpos).getUsername());
                    ((Activity) context).startActivityForResult(intent, 3);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
            ImageView headImg, img;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay cleared first, then the current HTTP helper is
        // finished, so no reply touches views after destruction.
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
        // Any reply first stops the spinner and closes the dialog; 200 passes the body to
        // listBackInfo, 404 shows a network toast, and other codes do nothing more.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
            }
        }
    }
}
