/*
 * Shows a paged product list fetched from a server, filtered by type, hidden flag, keyword and
 * category, series and attribute ids, and lets the user open, hide or show, or delete an entry.
 * Every request goes through XutilsHttpUtil, which answers through the HandlerHolder, and
 * handlerMessage routes each reply by its what code: 200 for the list, 202 for hide or show, 203
 * for delete, 404 for a failed call. The list field is the same object the adapter draws from.
 * Page loads append to it, using the last item's id as the cursor, while hide and delete remove
 * the row at currentPos. otherInit must run before any request, because the HTTP helper is built
 * with the handler holder it creates.
 */
package com.pelreren.pelreren.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_List;
import com.pelreren.pelreren.work.chanpinguanli.Activity_Product_Audit;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_WuLiaoGuanLi extends Fragment implements PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Cached root view, so that onCreateView inflates and wires listeners only once and returns
     * the same view when the fragment's view is created again.
     */
    private View view;
    /**
     * Created lazily by the first list request and reused afterwards; deleteHttp and
     * hideOrDisplayHttp use it without creating it, so a list request must have run first.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * 0 means the next response replaces the list and any other value means it is appended;
     * httpBackInfo reads it when the reply arrives, so it records the most recent request.
     */
    private int loadIndex;
    /**
     * Progress dialog shown by the hide and delete requests; handlerMessage dismisses it on every
     * message.
     */
    private Dialog dialog;
    /**
     * Passed by reference to the adapter, so changing this list and then calling
     * notifyDataSetChanged updates the rows without a new adapter.
     */
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();
    /**
     * Holds only the last page received; its size decides whether another page may be loaded.
     */
    private ArrayList<Entity_Client> listTemp = new ArrayList<Entity_Client>();
    private Adapter_WuLiao_Manager adapter;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the fragment is destroyed are ignored
     * instead of touching views.
     */
    private boolean ispay = true;
    private String ftype;
    private TextView noData;
    /**
     * Filter values sent with every list request; the ids are set from an activity result and
     * kwStr from a search, and they stay in force for later refreshes and pages until replaced.
     */
    private String categoryid, seriesid, attrid, disable, kwStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_listview, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
    }

    /**
     * The list view's own pull-to-refresh is turned off because refreshing is handled by the
     * SwipeRefreshLayout set up below; the list view only keeps load-more paging.
     */
    public void click() {
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    /**
     * Stores the keyword and reloads from the first page, so refreshes and later pages keep using
     * it.
     */
    public void getSearchHttp(String kwStr) {
        this.kwStr = kwStr;
        getSortListHttp(0);
    }

    /**
     * Starts the spinner through post so it is set once the layout is attached; the spinner keeps
     * turning until handlerMessage stops it when a reply arrives.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);          // 设置圆圈的大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);  //(boolean scale, int end)
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads page one with the current filters and keyword.
                getSortListHttp(0);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * The type and hidden flag come from the fragment's arguments; the first load is requested
     * only when arguments are present.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            ftype = bundle.getString("ftype");
            disable = bundle.getString("disable");
            getSortListHttp(0);
        }
    }

    /**
     * Builds the list query from the current filter fields. loadIndex 0 sends an empty maxid for
     * the first page; any other value sends the id of the last loaded item as the cursor. For
     * example, with 15 items loaded, maxid is the id of list.get(14).
     */
    private void getSortListHttp(int loadIndex) {
        this.loadIndex = loadIndex;
        if (xhu == null)
            xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("keyword", kwStr);// 搜索的关键词，可不传
        params.addQueryStringParameter("categoryids", categoryid);
        params.addQueryStringParameter("seriesids", seriesid);
        params.addQueryStringParameter("attrids", attrid); // 属性id
        params.addQueryStringParameter("ftype", ftype); // 0成品/1原料
        params.addQueryStringParameter("notin", "");
        params.addQueryStringParameter("bom", "0");
        params.addQueryStringParameter("userid", "");
        if (this.loadIndex == 0) {
            params.addQueryStringParameter("maxid", "");
        } else {
            params.addQueryStringParameter("maxid", list.get(list.size() - 1).getId());
        }
        params.addQueryStringParameter("disable", disable); // 0未隐藏的产品 1隐藏的产品
        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Find_Product2&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the list reply. A state of "false" shows the server's msg and leaves the list
     * unchanged. Otherwise the data array is converted with Gson into Entity_Client objects and
     * merged according to loadIndex.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                //转换为列表
                Type listType3 = new TypeToken<List<Entity_Client>>() {
                }.getType();
                if (loadIndex == 0) {
                    // A first-page load clears the old rows before adding, so a refresh replaces
                    // the list instead of duplicating it.
                    list.clear();
                }
                listTemp = new Gson().fromJson(jsonObject.getString("data"), listType3);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    // 15 is treated as the page size. A page of 15 items keeps load-more on; a
                    // page of 9 means the end was reached and turns it off. When the whole list is
                    // empty, the load-more flag is left as it was.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // The first page binds a new adapter over the shared list; later pages only
                // notify, because the adapter already holds the same list.
                if (loadIndex == 0) {
                    adapter = new Adapter_WuLiao_Manager(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(1);
    }

    //跳转到原料成品添加页面
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position is shifted down by one to index the list, so position 1 maps to
        // list.get(0).
        currentPos = position - 1;
        // Type "0" opens the product editor. Any other type opens the BOM editor with a display
        // name chosen for types 1 to 4 and the raw type passed along. Both editors are started for
        // a result, and onActivityResult reloads on their reply.
        if (list.get(currentPos).getFtype().equals("0")) {
            Intent intent = new Intent(getContext(), Activity_Product_Add.class);
            intent.putExtra("productid", list.get(currentPos).getId());
            intent.putExtra("src", "Fragment_WuLiaoGuanLi");
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(getContext(), Activity_Bom_Add.class);
            intent.putExtra("productid", list.get(currentPos).getId());
            intent.putExtra("src", "Fragment_WuLiaoGuanLi");
            if (list.get(currentPos).getFtype().equals("1")) {
                intent.putExtra("name", "原料");
            } else if (list.get(currentPos).getFtype().equals("2")) {
                intent.putExtra("name", "辅料");
            } else if (list.get(currentPos).getFtype().equals("3")) {
                intent.putExtra("name", "包材");
            } else if (list.get(currentPos).getFtype().equals("4")) {
                intent.putExtra("name", "半成品");
            }
            intent.putExtra("type", list.get(currentPos).getFtype());
            intent.putExtra("src", "Fragment_WuLiaoGuanLi");
            startActivityForResult(intent, 0);
        }
    }

    /**
     * Index into list of the row last clicked or long-clicked; the hide and delete requests and
     * their replies act on this index.
     */
    private int currentPos;

    //长按弹出隐藏/显示或删除产品菜单
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Same one-position shift as onItemClick; the index is stored before the options dialog
        // opens so that the chosen action targets this row.
        currentPos = position - 1;
        dialog();
        return true;
    }

    /**
     * Shows the options dialog centred and sets its width after show, once the window exists, to
     * three quarters of the screen width; for a 1080 px wide screen that is 810 px.
     */
    public void dialog() {
        FindPassword ddd = new FindPassword(getContext());
        ddd.getWindow().setGravity(Gravity.CENTER);
        ddd.show();
        WindowManager.LayoutParams layoutParams = ddd.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        layoutParams.width = (int) (dm.widthPixels * 0.75);
        ddd.getWindow().setAttributes(layoutParams);
    }

    /**
     * Every message first dismisses the progress dialog and stops the spinner, whatever its code,
     * and then dispatches to the matching parser.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200: {
                    httpBackInfo(msg.obj.toString());
                }
                break;

                case 202: {
                    hideOrDisplayHttpBackInfo(msg.obj.toString());
                }
                break;

                case 203: {
                    deleteBackInfo(msg.obj.toString());
                }
                break;
                case 404: {
                    // On a failed call the empty label is shown only when nothing is loaded, so
                    // rows already on screen stay visible.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                }
                break;
            }
        }
    }

    /**
     * Sends the delete through xutilsHttp_3, whose reply arrives here with code 203; the row is
     * chosen by currentPos.
     */
    private void deleteHttp() {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        xhu.xutilsHttp_3("account=YOUR_ACCOUNT&act=Delete_Product&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * On success it removes the row at currentPos, the same index the request used, and shows the
     * empty label when the last row is gone. On failure the server's msg is shown in a dialog and
     * the list is kept.
     */
    private void deleteBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showDialog(getContext(), jsonObject.getString("msg"));
            } else {
                list.remove(currentPos);
                listView.removeFooter();
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    //隐藏或显示产品请求业务代码
    private void hideOrDisplayHttp(String type) {
        dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("productid", list.get(currentPos).getId());
        params.addQueryStringParameter("disable", type); // 1隐藏 0显示
        params.addQueryStringParameter("shenhetype", "1");
        xhu.xutilsHttp_2("account=YOUR_ACCOUNT&act=Product_Disable&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //隐藏或显示产品返回业务代码
    private void hideOrDisplayHttpBackInfo(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            if (state.equals("false")) {
            } else {
                list.remove(currentPos);
                listView.removeFooter();
                adapter.notifyDataSetChanged();
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        }
    }

    /**
     * Replies without data are ignored. Request code 4 with result 2 carries a new search keyword.
     * Otherwise the result code decides: 0 reloads with the spinner, 2 carries new category,
     * series and attribute ids, and 3 reloads without starting the spinner. Each case reloads from
     * page one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            if (requestCode == 4 && resultCode == 2) {
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                kwStr = intent.getStringExtra("data");
                getSortListHttp(0);
            } else {
                switch (resultCode) {
                    case 0:
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        getSortListHttp(0);
                        break;

                    case 2: {
                        swipeRefreshLayout.post(new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        });
                        categoryid = intent.getStringExtra("ids1");
                        seriesid = intent.getStringExtra("ids2");
                        attrid = intent.getStringExtra("ids3");
                        getSortListHttp(0);
                    }
                    break;

                    case 3:
                        getSortListHttp(0);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**
     * Removes queued messages, blocks late ones through ispay and ends the HTTP helper's work, so
     * replies do not reach views after the fragment is gone.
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

    /**
     * Draws rows from the list it is given, which is the fragment's own list, so changes made by
     * the fragment show up after notifyDataSetChanged.
     */
    public class Adapter_WuLiao_Manager extends BaseAdapter {
        private List<Entity_Client> list;
        private Context context;
        /**
         * Separate from the fragment's currentPos; set only by the taps on a row's labels.
         */
        private int currentPos;

        public Adapter_WuLiao_Manager(Context context, List<Entity_Client> list) {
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

        /**
         * Reuses rows through the ViewHolder stored as the view's tag, so findViewById runs only
         * when a row is first inflated.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wuliaoguanli_item, null);
                holder = new ViewHolder();
                holder.isHaveBom = (TextView) convertView.findViewById(R.id.isHaveBom);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text61 = (TextView) convertView.findViewById(R.id.text61);
                holder.text71 = (TextView) convertView.findViewById(R.id.text71);
                holder.text81 = (TextView) convertView.findViewById(R.id.text81);
                holder.isAudit = (TextView) convertView.findViewById(R.id.isAudit);
                holder.text7Title = (TextView) convertView.findViewById(R.id.text7Title);
                holder.text71Title = (TextView) convertView.findViewById(R.id.text71Title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(list.get(position).getName());
            // Joins unit3, "×", count, unit1, "/" and unit2 directly. For example, unit3 "1",
            // count "12", unit1 "A" and unit2 "B" give "1×12A/B".
            holder.text2.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit2());
            holder.text3.setText(list.get(position).getCategoryname());
            holder.text4.setText(list.get(position).getSeriesname());
            holder.text5.setText(list.get(position).getAttrname());
            holder.text6.setText(list.get(position).getPrice1() + "元/" + list.get(position).getUnit1());
            holder.text61.setText(list.get(position).getPrice2() + "元/" + list.get(position).getUnit2());
            holder.text8.setText(list.get(position).getChcost() + "元/" + list.get(position).getUnit1());
            holder.text81.setText(list.get(position).getJchcost() + "元/" + list.get(position).getUnit2());
            // When lastcgdftype is non-empty and not "0", the two price rows show production cost
            // unit and piece prices. Otherwise they show purchase unit and piece prices. The
            // titles are rewritten in both branches, so a reused row never keeps the other
            // branch's labels.
            if (!Utils.isEmpty(list.get(position).getLastcgdftype()) && !list.get(position).getLastcgdftype().equals("0")) {
                holder.text7Title.setText("生产成本单价: ");
                holder.text71Title.setText("生产成本件价: ");
                holder.text7.setText(list.get(position).getScdanjia() + "元/" + list.get(position).getUnit1());
                holder.text71.setText(list.get(position).getScjianjia() + "元/" + list.get(position).getUnit2());
            } else {
                holder.text7Title.setText("采购单价: ");
                holder.text71Title.setText("采购件价: ");
                holder.text7.setText(list.get(position).getCgprice1() + "元/" + list.get(position).getUnit1());
                holder.text71.setText(list.get(position).getCgprice2() + "元/" + list.get(position).getUnit2());
            }
            // Rows whose state is "0" show the audit label; tapping it opens the audit screen with
            // state "2" and the product's productid and ftype.
            if (list.get(position).getState().equals("0")) {
                holder.isAudit.setVisibility(View.VISIBLE);
            } else {
                holder.isAudit.setVisibility(View.GONE);
            }
            holder.isHaveBom.setVisibility(View.GONE);
            holder.isHaveBom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies the final position captured when the row was bound, so the tap opens
                    // the item that row is showing at that moment.
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_Product_Bom_List.class);
                    intent.putExtra("id", list.get(currentPos).getId());
                    intent.putExtra("name", list.get(currentPos).getName());
                    intent.putExtra("unit", list.get(currentPos).getUnit1());
                    intent.putExtra("unitmax", list.get(currentPos).getUnit2());
                    intent.putExtra("count", list.get(currentPos).getCount());
                    intent.putExtra("unit3", list.get(currentPos).getUnit3());
                    context.startActivity(intent);
                }
            });
            holder.isAudit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_Product_Audit.class);
                    intent.putExtra("state", "2");
                    intent.putExtra("productid", list.get(currentPos).getProductid());
                    intent.putExtra("ftype", list.get(currentPos).getFtype());
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text7, text8, text61, text71, text81, isHaveBom, isAudit, text7Title, text71Title;
        }
    }

    /**
     * Two-entry options dialog for the long-pressed row. The first entry hides or shows the
     * product depending on this list's disable flag, and the second deletes it. Each choice asks
     * for confirmation through Dialog_Center before the request is sent.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            // A disable value of "0" means this list holds products that are not hidden, so the
            // first entry offers to hide; any other value offers to show.
            if (disable.equals("0")) {
                text1.setText("隐藏产品");
            } else {
                text1.setText("显示产品");
            }
            text2.setText("删除产品");
        }

        @Override
        public void onClick(View v) {
            if (v == text1) {
                if (disable.equals("0")) {
                    final Dialog_Center dialog_center = new Dialog_Center(getActivity(), "是否隐藏该产品吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Sends "1" so that the product becomes hidden; the reply then removes
                            // it from this list.
                            hideOrDisplayHttp("1");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                } else {
                    final Dialog_Center dialog_center = new Dialog_Center(getActivity(), "是否显示该产品吗？");
                    dialog_center.dialog();
                    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            hideOrDisplayHttp("0");
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            } else if (v == text2) {
                final Dialog_Center dialog_center = new Dialog_Center(getActivity(), "是否删除该产品吗？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        deleteHttp();
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
            // The options dialog closes after any tap, while the confirmation dialog stays open on
            // its own until it is answered.
            dismiss();
        }
    }
}
