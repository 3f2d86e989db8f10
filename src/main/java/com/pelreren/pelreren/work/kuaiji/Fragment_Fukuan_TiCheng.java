/*
 * Lists payable amounts per person for the current company, fetched over HTTP, with a summary
 * line, a toggle between payable-only and all records, keyword search and per-row actions. Every
 * load goes through getSortListHttp, which sends comid, kw and type (taken from alltype) and hands
 * the reply to handlerHolder. handlerMessage then passes a 200 reply to httpBackInfo, which
 * rebuilds list, the totals line and the adapter. The toggle label text5 and alltype are changed
 * together, so the label names the mode the next tap switches to. currentPos is set by taps and
 * long presses and tells the menu, the pay screen result and onActivityResult which row of list to
 * use.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_KuaiJi;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_KuaiJi_TiCheng;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_User_Payment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, long-click and handler-message listener, so every callback
 * reads and writes the same fields.
 */
public class Fragment_Fukuan_TiCheng extends Fragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener, AdapterView.OnItemLongClickListener{
    private View view;
    private LinearLayout layout1;
    private TextView text1, text2, text5;
    private PullRefreshAndLoadMoreListView listView;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    //  查询
    private Fragment_Search fragSearch;
    private Dialog dialog;
    private Dialog_List dialog_list;

    //	下拉刷新
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView nodata;
    private String kwStr;       //	关键字

    /**
     * Index passed to the last getSortListHttp call; httpBackInfo reads it to decide between
     * replacing list and appending to it.
     */
    private int loadIndex;
    /**
     * Index into list, not into the ListView; the row handlers subtract one from the ListView
     * position before storing it.
     */
    private int currentPos;    //  当前项索引
    private String src;     // 来源

    /**
     * The same list object is handed to the adapter, so removals and edits made here appear after
     * notifyDataSetChanged without building a new adapter.
     */
    private List<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();    // 暂存区
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * Value sent as the type query parameter: "2" while only payables are shown, "3" while all
     * records are shown.
     */
    private String alltype = "2";
    /**
     * These texts are also the keys the long-press menu listener compares against, so changing one
     * entry means changing the matching branch in click().
     */
    private String[] moreArray = {"查看对账单", "全部客户对账单", "出纳付款日志"};
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private Entity_Sign entity_sign;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is created again the
        // cached view is returned and listeners and the first request are not set up twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        // text5 is reused as the mode toggle; it starts on "查看全部", which matches the initial
        // alltype of "2".
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.VISIBLE);
        text5.setText("查看全部");
    }

    public void click() {
        text5.setOnClickListener(this);
        // Built-in pull refresh and load-more of the custom list are turned off; refreshing is
        // done by the surrounding SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        swipeRefreshInit();

        //	查询
        fragSearch = new Fragment_Search(view, getContext());
        // A new keyword reloads from the first page but keeps the current alltype.
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                getSortListHttp(0);
            }
        });

        // 长按菜单
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String tag, String itemText) {
                if (itemText.equals("查看对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(),
                            Activity_AllShouFuKuan.class);
                    intent.putExtra("src", "kticheng");
                    intent.putExtra("id", list.get(currentPos).getYwyid());
                    intent.putExtra("name", list.get(currentPos).getYwyname());
                    getActivity().startActivity(intent);
                } else if (itemText.equals("全部客户对账单")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_User_Payment.class);
                    intent.putExtra("ywyid", list.get(currentPos).getYwyid());
                    intent.putExtra("ywyname", list.get(currentPos).getYwyname());
                    getActivity().startActivity(intent);
                } else if (itemText.equals("出纳付款日志")) {
                    Intent intent = new Intent();
                    intent.setClass(getContext(),
                            Activity_AllShouFuKuan.class);
                    intent.putExtra("src", "chunaticheng");
                    intent.putExtra("id", list.get(currentPos).getYwyid());
                    intent.putExtra("name", list.get(currentPos).getYwyname());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    //  查询回调触发
    public void getSearchHttp(String keyword) {
        this.kwStr = keyword;
        alltype = "3";  // 在这里全部状态都查询的结果
        text5.setText("仅显示应付");
        getSortListHttp(0);
    }

    //  下拉刷新
    private  void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Setting the spinner is posted so it runs after the layout is attached; calling it
        // directly during creation may not show the indicator.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_KuaiJi)getParentFragment()).getRedPointHttp();
                // Refreshing always returns to the payable-only mode, resetting both the label and
                // alltype before the request.
                text5.setText("查看全部");
                alltype = "2";
                getSortListHttp(0);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    // 点击事件
    @Override
    public void onClick(View view) {
        if (view == text5) {
            // The label text is the mode flag: "查看全部" means the payable-only list is showing, so a
            // tap switches alltype to "3"; "仅显示应付" switches back to "2". The label is updated
            // after the request is sent.
            if (text5.getText().toString().equals("查看全部")) {
                alltype = "3";
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(0);
                text5.setText("仅显示应付");
            } else if (text5.getText().toString().equals("仅显示应付")) {
                alltype = "2";
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(0);
                text5.setText("查看全部");
            }
        }
    }

    public void otherInit() {
        // The holder must exist before the first request, because each XutilsHttpUtil is built
        // with it to deliver its reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);  // 子线程向主线程发送
        getSortListHttp(0); //请求网络
    }

    // 网络请求-----------------------------
    /**
     * 取的数据列表
     *
     * @param loadIndex 加载序号
     */
    private void getSortListHttp(int loadIndex) {
        this.loadIndex = loadIndex;
        // A fresh XutilsHttpUtil and RequestParams are built for every call; the field keeps the
        // latest one so onDestroy can finish it.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // kwStr is null until a search is made; whatever it holds is sent as kw on every later
        // load, including refreshes and toggles.
        params.addQueryStringParameter("kw", kwStr);//	搜索的关键字
        params.addQueryStringParameter("type", alltype);//	查询类型
        xhu.xutilsHttp("account=EXAMPLE_MOBILE_CLIENT&act=Find_Userfmoney&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 对后台反馈信息做出反映
     *
     * @param str
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject object = new JSONObject(str);

            // A reply whose state is the string "false" shows its msg and leaves the current list,
            // totals and adapter untouched.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
            // Index 0 means a fresh load, so old rows are cleared before the new page is added;
            // any other index appends.
            if (loadIndex == 0) {
                list.clear();
            }
            listTemp = new Gson().fromJson(object.getString("data"), type);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                listView.setOnCanLoadMore(false);
            }
            layout1.setVisibility(View.VISIBLE);
            // Money totals are kept as strings and summed with Utils.add, starting from "0";
            // money4 is summed as a double instead, because its sign picks which label is shown.
            String money1Sum = "0";
            String money2Sum = "0";
            String money3Sum = "0";
            double allqiankuan = 0;
            double money4Sum = 0;
            // Totals cover the whole of list, so after an appended page they include earlier pages
            // as well.
            for (int i = 0; i < list.size(); i++) {
                money1Sum = Utils.add(money1Sum, list.get(i).getMoney1());
                money2Sum = Utils.add(money2Sum, list.get(i).getMoney2());
                money3Sum = Utils.add(money3Sum, list.get(i).getMoney3());
                allqiankuan = Double.parseDouble(list.get(i).getAllqiankuan());//全部欠款金额
                money4Sum = money4Sum + Double.parseDouble(list.get(i).getMoney4());//支付中
            }
            // Example: money4 values "50" and "-80" give -30, so the line shows 应收款 with the
            // absolute value 30; a sum of 0 or more is shown as 支付中.
            if (money4Sum >= 0) {//支付中合计不为负时显示支付中
                text1.setText("总应付款:" + money1Sum + "元" + "\t\t支付中:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(money4Sum) + "") + "元");
            } else {//为负时按绝对值显示应收款
                text1.setText("总应付款:" + money1Sum + "元" + "\t\t应收款:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(Math.abs(money4Sum)) + "") + "元");
            }

            // A fresh load builds a new adapter on the refilled list; appends only notify the
            // existing adapter, which therefore must already exist.
            if (loadIndex == 0) {
                adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Inner, non-static adapter so getView can call getResources, getActivity and
     * startActivityForResult on the fragment and write currentPos.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter{
        private Context context;
        private List<Entity_Work.Entity_Product> list;
        private BitmapUtils bitmap;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_Work.Entity_Product> list) {
            super();
            this.context = context;
            this.list = list;
            // Head images load through BitmapUtils, with the same default picture shown while
            // loading and after a failed load.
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder=null;
            // Rows are inflated once and their views cached in a ViewHolder tag; reused rows must
            // reset every value they show, which is why both colour branches and both visibility
            // branches are set below.
            if(convertView==null){
                convertView=LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                viewHolder=new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(viewHolder);

            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            bitmap.display(viewHolder.head, list.get(position).getHeadimg());

            viewHolder.text2.setText(list.get(position).getYwyname());
            viewHolder.img.setVisibility(View.VISIBLE);
            // The pay button is blue only when the historical payable (money1 minus the current
            // month's payable) is positive, differs from money4, and shangxian is empty. Example:
            // money1 "1000", current month "300" gives 700; money4 "0" and no shangxian give blue.
            // Once onActivityResult sets shangxian to "1", the row turns grey.
            if (Double.parseDouble(Utils.sub(list.get(position).getMoney1(),
                    list.get(position).getDangyueyingfukuan())) > 0
                    && Double.parseDouble(Utils.sub(list.get(position).getMoney1(),
                    list.get(position).getDangyueyingfukuan())) != Double.parseDouble(list.get(position).getMoney4())
                    && Utils.isEmpty(list.get(position).getShangxian())
                ) {
                viewHolder.text1.setBackgroundColor(getResources().getColor(R.color.common_blue));
            } else {
                viewHolder.text1.setBackgroundColor(getResources().getColor(R.color.grey));
            }
            viewHolder.text1.setText("发起支付");
            // The button is hidden when money2, the amount not yet scheduled for payment, is zero
            // or negative.
            if (Double.parseDouble(list.get(position).getMoney2()) <= 0) {
                viewHolder.text1.setVisibility(View.GONE);
            } else {
                viewHolder.text1.setVisibility(View.VISIBLE);
            }
            // The historical payable is derived here as money1 minus the current month's payable,
            // the same value used for the button colour above.
            viewHolder.text3.setText("历史应付款:" + Utils.sub(list.get(position).getMoney1(), list.get(position).getDangyueyingfukuan()) + "元" + "\t\t" + "当月应付款:" + list.get(position).getDangyueyingfukuan() + "元"
                    + "\n" + "未安排支付金额:" + list.get(position).getMoney2() + "元"
                    + "\n" + "支付批准中金额:" + list.get(position).getMoney3() + "元"
                    + "\n" + "支付中金额:" + list.get(position).getMoney4()+"元");
            // A new listener per bind captures this row's position, so a recycled view always
            // opens the pay screen for the row it currently shows.
            viewHolder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_KuaiJi_TiCheng.class);
                    intent.putExtra("userid", list.get(position).getYwyid());
                    intent.putExtra("name", list.get(position).getYwyname());
                    // The three amounts go to the pay screen as one string joined by underscores,
                    // e.g. "200_50_0" for money2 200, money3 50 and money4 0.
                    intent.putExtra("moneytype", list.get(position).getMoney2() + "_" + list.get(position).getMoney3() + "_" + list.get(position).getMoney4());
                    startActivityForResult(intent, 2);
                }
            });


            return convertView;
        }
        class ViewHolder{
            ImageView img, head;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The ListView position is offset by one from list, so position 1 maps to list index 0.
        currentPos = position - 1;

        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_KuaiJi_TiCheng.class);
        intent.putExtra("userid", list.get(currentPos).getYwyid());
        intent.putExtra("name", list.get(currentPos).getYwyname());
        intent.putExtra("moneytype", list.get(currentPos).getMoney2()+ "_" + list.get(currentPos).getMoney3() + "_" + list.get(currentPos).getMoney4());
        // Request code 2 is matched in onActivityResult to mark the row after a payment is
        // started.
        startActivityForResult(intent, 2);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        // The menu list is rebuilt from moreArray on every long press, with cleared entries so
        // items do not pile up across presses.
        listselect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);

        // Returning true consumes the long press, so onItemClick does not also open the pay
        // screen.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent, such as backing out of the launched screen, changes nothing.
        if (data == null) {
            return;
        }
        if (resultCode == 0) { //删除
            if (requestCode == 1) {
                // Removes the row at currentPos, so this branch relies on currentPos still
                // pointing at the row that was opened.
                list.remove(currentPos);
                listView.removeFooter();
                adapter.notifyDataSetChanged();
            }
        }

        if (resultCode == 2) {
            if (requestCode == 2) {
                // Marking shangxian makes the row's pay button grey on the next bind without
                // reloading from the server.
                list.get(currentPos).setShangxian("1");
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is cleared in onDestroy, so replies that arrive after destruction are dropped
        // instead of touching released views.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            // Whatever the reply, the loading dialog and the refresh spinner are stopped first.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // A failed request keeps any rows already shown and only shows the empty
                    // notice when there were none.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Flag that gates handlerMessage; it stays true for the fragment's lifetime and is cleared
     * only in onDestroy.
     */
    private boolean ispay = true;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message from the holder, so queued
            // replies are discarded.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Only the most recent request is finished, since xhu is replaced on each load.
            xhu.httpFinish();
        }
    }
}
