/*
 * Shows suppliers' purchase payables as a list with a totals line, and starts payment, adjustment
 * and log screens for a chosen row. onCreateView builds the view once, and otherInit sends the
 * first query; every query goes through getSortListHttp, whose reply reaches handlerMessage
 * through handlerHolder and is dispatched by code to httpBackInfo or savePriceBackInfo. The list
 * field is the same object the adapter reads, so changes to it show after notifyDataSetChanged.
 * currentPos, set by clicks, picks the row that dialogs, started activities and onActivityResult
 * act on. alltype and kwStr persist between requests, so toggling the filter keeps the keyword and
 * searching keeps the filter.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.chuna.Activity_Kuaiji_CaiGou;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 付款管理采购管理查询列表
 */
public class Fragment_Fukuan_CaiGou extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Cached root view; onCreateView returns it unchanged once it exists, so setup and the first
     * request run once per fragment instance.
     */
    private View view;
    /**
     * Replaced on every request; onDestroy finishes only the most recent helper.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Shared by reference with the adapter; it is cleared and refilled in place rather than
     * reassigned so the adapter keeps seeing it.
     */
    private List<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();
    /**
     * 0 means replace the list and build a new adapter; 1 means append and notify. It is read when
     * the reply arrives, not when the request is sent.
     */
    private int loadIndex;
    private LinearLayout layout1;
    private TextView text1, text2, text5, nodata;
    /**
     * "2" goes with text5 showing "显示全部" and "1" with "仅显示应付", as onClick switches them; it is
     * sent as the type query parameter.
     */
    private String alltype = "2";
    /**
     * Blocking loading dialog shown for some requests; handlerMessage dismisses it on any reply
     * code.
     */
    private Dialog dialog;
    private Dialog_List dialog_list;
    /**
     * Index into list for the row being acted on; item clicks subtract one from the list-view
     * position, while the adapter's button uses its adapter position directly.
     */
    private int currentPos;
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * These labels fill the long-press menu and are also matched by exact text in the menu's
     * itemClick, so a changed label must be changed in both places.
     */
    private String[] moreArray = {"账目调整", "对账单", "出纳付款日志", "支付批准日志"};
    private Entity_Sign entity_sign;
    /**
     * Amount returned by the approval screen; it is sent to the server and, on success, added to
     * the row's money3.
     */
    private String pizhunmoney = "";
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    /**
     * Null until a search runs, and sent as the kw parameter on every list request.
     */
    private String kwStr;
    private Fragment_Search fragSearch;
    private String src;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the fragment is destroyed are ignored.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container,
                    false);
            // Order matters: click() uses the views found here, and otherInit must come last
            // because it creates handlerHolder before the first request.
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
        // text2 is hidden and text5 is shown, serving as the filter toggle handled in onClick.
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.VISIBLE);

    }

    public void click() {
        text5.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list view's own pull refresh is off; refreshing goes through swipeRefreshLayout, and
        // paging goes through onLoadMore.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        // The search component receives the root view; its keyword callback stores kwStr and
        // reloads from page 0.
        fragSearch = new Fragment_Search(view, getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String msg) {
                kwStr = msg;
                getSortListHttp(0);
            }
        });

        // Long-press menu; itemClick receives the chosen label as str and acts on the row at
        // currentPos.
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String result, String str) {
                if (str.equals("账目调整")) {
                    // When getIstzdsh() is "1", the user must confirm first (the prompt says
                    // something is already pending review), and tzdshdetail is passed as well;
                    // otherwise the same screen opens without that extra.
                    if (list.get(currentPos).getIstzdsh().equals("1")) {
                        Dialog_Center dialog_center = new Dialog_Center(getActivity(), "已有待审核是否继续？");
                        dialog_center.dialog();
                        dialog_center
                                .setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent();
                                        intent.setClass(getContext(),
                                                Activity_Order_Changeinorout.class);
                                        // 调帐类型
                                        intent.putExtra("type", "caigou");
                                        intent.putExtra("id", list.get(currentPos).getId());
                                        intent.putExtra("name", list.get(currentPos).getName());
                                        intent.putExtra("yuanmoney", list.get(currentPos).getMoney1());
                                        intent.putExtra("tzdshdetail", list.get(currentPos)
                                                .getTzdshdetail());
                                        // Started with request code 1; a result of 0 or 1 for that
                                        // code is handled in onActivityResult below.
                                        getActivity().startActivityForResult(intent, 1);
                                    }

                                    @Override
                                    public void cancel() {

                                    }
                                });
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), Activity_Order_Changeinorout.class);
                        // 调帐类型
                        intent.putExtra("type", "caigou");
                        intent.putExtra("id", list.get(currentPos).getId());
                        intent.putExtra("name", list.get(currentPos).getName());
                        intent.putExtra("yuanmoney", list.get(currentPos).getMoney1());
                        getActivity().startActivityForResult(intent, 1);
                    }

                } else if (str.equals("对账单")) {
                    Intent intent = new Intent();
                    // Same screen as a plain row tap, showing the statement for this supplier.
                    intent.setClass(getActivity(), Activity_Kuaiji_CaiGou.class);
                    intent.putExtra("userid", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("money", list.get(currentPos).getMoney1());
                    startActivity(intent);

                } else if (str.equals("出纳付款日志")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_Kuaiji_CaiGou.class);
                    // The same activity as the statement, told apart by src "1".
                    intent.putExtra("src", "1");
                    intent.putExtra("userid", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("money", list.get(currentPos).getMoney1());
                    startActivity(intent);

                } else if (str.equals("支付批准日志")) {
                    Intent intent = new Intent();
                    // The approval log needs only the supplier id and name.
                    intent.setClass(getActivity(), Activity__Gys_ZhiFu_Info.class);
                    intent.putExtra("userid", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    startActivity(intent);

                }
            }
        });

    }

    /**
     * 按关键字重新查询列表
     */
    public void getSearchHttp(String str) {
        // Public entry with the same effect as the search callback: store the keyword, then reload
        // from page 0.
        kwStr = str;
        getSortListHttp(0);
    }


    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so it runs after the layout is attached; the spinner keeps going until
        // handlerMessage stops it on the first reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A swipe always reloads from page 0 with the current filter and keyword.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(0);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View v) {
        // Flips the filter: with the label "显示全部" it becomes "仅显示应付" and alltype "1", and the
        // reverse sets "2". Either way the list reloads from page 0 with the spinner shown, and
        // any other label does nothing.
        if (v == text5) {
            if (text5.getText().toString().equals("显示全部")) {
                text5.setText("仅显示应付");
                alltype = "1";
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(0);

            } else if (text5.getText().toString().equals("仅显示应付")) {
                text5.setText("显示全部");
                alltype = "2";
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getSortListHttp(0);

            }
        }
    }

    public void otherInit() {
        // The handler must exist before the first request because each XutilsHttpUtil is given it
        // to post replies.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp(0);
    }

    /**
     * Every list query, whether first load, refresh, filter, search, load-more or post-adjustment
     * reload, goes through here with the current kwStr and alltype.
     */
    private void getSortListHttp(int status) {
        loadIndex = status;

        // A new helper per request; the reply comes back to handlerMessage, where the list reply
        // is code 200.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("type", alltype);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=FindCaigouYingfukuan&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 将服务器返回的json解析显示出来
     */
    private void httpBackInfo(String backResult) {
        // A state of "false" only shows msg as a toast and leaves the list and adapter untouched;
        // a missing key throws JSONException, which is caught and printed.
        try {
            JSONObject jsonbackInfo = new JSONObject(backResult);
            if (jsonbackInfo.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonbackInfo.getString("msg"));
            } else {
                Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                // Page 0 replaces the rows; for page 1 the new rows are appended after the
                // existing ones.
                if (loadIndex == 0) {
                    list.clear();
                }
                // data is parsed as a JSON array of Entity_Product.
                listTemp = new Gson().fromJson(jsonbackInfo.getString("data"), listType);
                list.addAll(listTemp);

                // On an empty result only nodata is shown; layout1 and the totals text keep
                // whatever they showed before.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // Load-more is turned off whenever rows exist.
                    listView.setOnCanLoadMore(false);
                    layout1.setVisibility(View.VISIBLE);
                    String yingfu = "0";
                    String zhifu = "0";
                    // Totals are kept as strings and built with Utils.add from "0". For example,
                    // rows with money1 "100" and "50" give add(add("0","100"),"50"), and money4 is
                    // summed the same way.
                    for (int i = 0; i < list.size(); i++) {
                        yingfu = Utils.add(yingfu, list.get(i).getMoney1());// 应付
                        zhifu = Utils.add(zhifu, list.get(i).getMoney4());// 支付
                    }
                    text1.setText("总应付:" + yingfu + "元\t\t" + "总支付中:" + zhifu + "元");
                }
                // Page 0 builds a fresh adapter over the same list; appended pages only notify the
                // existing adapter.
                if (loadIndex == 0) {
                    adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
                    listView.setAdapter(adapter);

                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();

            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onLoadMore() {
        // Requests the same query as page 1, so the reply is appended rather than replacing the
        // list.
        getSortListHttp(1);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        // List-view positions are one ahead of list indexes, so tapping position 1 opens the row
        // at index 0.
        currentPos = position-1;
        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_Kuaiji_CaiGou.class);
        intent.putExtra("userid", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getName());
        intent.putExtra("money", list.get(currentPos).getMoney1());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
        currentPos = position-1;

        // The menu entries are rebuilt from moreArray on each long press. Returning true consumes
        // the press, so onItemClick does not also fire.
        listselect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data is ignored even when the codes match.
        if (data == null) {
            return;
        }
        // 删除条目
        if (resultCode == 0 && requestCode == 1) {
            list.remove(currentPos);
            listView.removeFooter();
            adapter.notifyDataSetChanged();
        }
        // 调账单处理
        if (resultCode == 1 && requestCode == 1) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            getSortListHttp(0);
        }
        // 付款准许金额
        if (resultCode == 2 && requestCode == 2) {
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            pizhunmoney = data.getStringExtra("shoumoney");
            savePriceHttp();
        }
    }

    /**
     * 展示在adapter里面
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        /**
         * The same object as the fragment's list, so the fragment's in-place edits show here on
         * notifyDataSetChanged.
         */
        private List<Entity_Work.Entity_Product> list;
        private Context context;
        private EditText minPrice;
        private TextView minUnit;
        private PopupWindow popupWindow;
        private TextView savePop;
        private BitmapUtils bitmap;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list;
            // Loads the head images, with the same placeholder used while loading and on failure.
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

            final ViewHolder holder;

            // Views are looked up once per inflated row and kept in the tag; recycled rows reuse
            // the holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bitmap.display(holder.head, list.get(position).getHeadimg());
            holder.img.setVisibility(View.VISIBLE);
            holder.text2.setText(list.get(position).getName());
            // Only the exact string "0" gives the prepay label and the btn_txt background; any
            // other text, even "0.00", gives the payment label.
            if (list.get(position).getMoney1().equals("0")) {
                holder.text1.setText("发起预付");
                holder.text1.setVisibility(View.VISIBLE);
                holder.text1.setBackgroundResource(R.drawable.btn_txt);
            } else {
                holder.text1.setText("发起支付");
                holder.text1.setVisibility(View.VISIBLE);
                holder.text1.setBackgroundResource(R.drawable.btn_text);
            }
            holder.text3.setText("应付款:" + Utils.changKeXue(list.get(position).getMoney1())
                    + "元" + "\n支付批准中金额:"
                    + list.get(position).getMoney3()
                    + "元" + "\n支付中金额:" + list.get(position).getMoney4()
                    + "元" + "\n调整金额:" + list.get(position).getYingfumoney_tzdsh()
                    + "元");

            // The listener is reattached on every bind with the final position, so a recycled view
            // acts on its current row. It sets the fragment's currentPos without an offset,
            // because this is an adapter position.
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    // When an adjustment is pending, payment is blocked, and the user may open
                    // that supplier's adjustment list instead.
                    if (list.get(currentPos).getIstzdsh().equals("1")) {
                        Dialog_Center dialog_center = new Dialog_Center(context,
                                "调账尚未批准禁止发起支付，是否查看待批准详情");
                        dialog_center.dialog();
                        dialog_center
                                .setOnAlertListener(new Dialog_Center.AlertListener() {
                                    @Override
                                    public void ok() {
                                        Intent intent = new Intent();
                                        intent.setClass(context,
                                                Activity_Gongying_TiaoZhang_List.class);
                                        intent.putExtra("gysid", list.get(position).getId());
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void cancel() {
                                    }
                                });
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(context, Activity_CaiGou_PiZhun.class);
                        intent.putExtra("src", "caigou");
                        intent.putExtra("content", list.get(position).getMoney1());
                        // The title follows the same exact-"0" rule as the button label above.
                        if (list.get(position).getMoney1().equals("0")) {
                            intent.putExtra("title", "发起预付");
                        } else {
                            intent.putExtra("title", "发起支付");
                        }
                        intent.putExtra("name", list.get(position).getName());
                        intent.putExtra("yingfu", list.get(position).getMoney1());
                        intent.putExtra("zhifu", list.get(position).getMoney4());
                        intent.putExtra("pizhun", list.get(position).getMoney3());
                        intent.putExtra("tiaozhang", list.get(position)
                                .getYingfumoney_tzdsh());
                        ((Activity) context).startActivityForResult(intent, 2);
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            ImageView head, img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;

        }
    }

    /**
     * Drops queued handler messages, closes the ispay gate and finishes the latest request, in
     * that order, before the view can be touched again.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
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
        // Replies arriving after onDestroy are ignored here.
        if(ispay) {
            // The dialog and spinner are stopped for every reply code before dispatch, including
            // codes not handled below.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);

            // 200 is a list reply, 202 an approval submit reply and 404 a network failure; any
            // other code only stops the indicators.
            switch (msg.what) {
                case 200:// 列表数据返回
                    httpBackInfo(msg.obj.toString());
                    break;

                case 404:// 断网
                    // The empty-state text is shown only if nothing is listed yet; otherwise stale
                    // rows stay visible under the toast.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
                case 202:// 批准金额提交返回
                    savePriceBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Submits pizhunmoney for the supplier at currentPos through xutilsHttp_2; its reply is
     * dispatched as 202 in handlerMessage.
     */
    private void savePriceHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("gysid", list.get(currentPos).getId());
        params.addQueryStringParameter("money", pizhunmoney);
        xhu.xutilsHttp_2("account=ACCOUNT_PLACEHOLDER&act=GysYingfukuan_Pzfk&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * 处理批准金额提交结果，成功后累加到支付批准中金额
     */
    private void savePriceBackInfo(String backResult) {
        try {
            JSONObject jsonbackInfo = new JSONObject(backResult);
            if (jsonbackInfo.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonbackInfo.getString("msg"));
            } else {
                // The row is updated locally instead of reloading. For example, money3 "200" with
                // pizhunmoney "50" becomes Utils.add("200","50"). The totals line sums only money1
                // and money4, so it does not change here.
                list.get(currentPos).setMoney3(Utils.add(list.get(currentPos).getMoney3(), pizhunmoney));
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
