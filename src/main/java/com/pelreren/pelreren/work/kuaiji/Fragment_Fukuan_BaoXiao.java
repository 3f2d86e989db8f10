/*
 * Shows the company's expense reimbursement totals and a list grouped by user, switchable between
 * two lists, with search, swipe refresh, and drill-down to a detail screen. onCreateView builds
 * the view once, then findById, click and otherInit wire widgets and listeners and request the
 * totals. Every request goes through XutilsHttpUtil, which reports back to handlerHolder, so
 * otherInit must create it before the first request. handlerMessage then routes by message code:
 * 200 to httpBackInfo (list), 203 to moneyBackInfo (totals), 404 to a network-error toast. The
 * list, loadIndex, type, kwStr and currentPos fields are shared state read by the reply handlers
 * and the item click handlers.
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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the list, load-more, click and handler callbacks itself, so every listener set in
 * click() and every HTTP reply routed through handlerHolder ends up in methods of this class.
 */
public class Fragment_Fukuan_BaoXiao extends Fragment implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        HandlerUtils.OnReceiveMessageListener
{
    private View view;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout layout1;
    private TextView text2, text5, text1;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * Replaced by a new instance on every request, so it only ever holds the most recent helper,
     * which is the one onDestroy finishes.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Fragment_Search fragSearch;
    private String kwStr;
    private TextView nodata;
    /**
     * The same list object is handed to the adapter, so clear and addAll here show up on screen
     * after notifyDataSetChanged without passing a new list.
     */
    private List<Entity_Work.Entity_Product> list = new ArrayList();
    /**
     * 0 means the next list reply replaces the rows; any other value means the reply is appended
     * to them.
     */
    private int loadIndex;
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList();
    /**
     * Index into list of the row last tapped or long-pressed, read later by the dialog and
     * detail-screen handlers.
     */
    private int currentPos;
    private String src;
    /**
     * Sent as the "type" query parameter: "0" while text5 reads 历史报销, "101" after it is toggled to
     * 报销中.
     */
    private String type = "0";
    /**
     * Long-press menu labels; itemClick compares the chosen item against these exact strings, so
     * editing a label here means editing the matching equals check too.
     */
    private String moreArray[] = {"查看对账单", "出纳付款日志"};
    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so replies that arrive after the fragment is destroyed are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The inflated view is kept, so when the fragment's view is created again the same view is
        // returned and the listeners and the totals request are not set up a second time.
        if (view == null)
        {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById()
    {
        layout1 = view.findViewById(R.id.layout1);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text5 = view.findViewById(R.id.text5);
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);
        // text5 is reused as the toggle between the two lists; its text doubles as the current
        // state checked in onClick.
        text2.setVisibility(View.GONE);
        text5.setVisibility(View.VISIBLE);
        text5.setText("历史报销");
    }

    public void click()
    {
        text5.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // List-level pull refresh is switched off because refreshing is handled by the
        // SwipeRefreshLayout set up in swipeRefreshInit.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        fragSearch = new Fragment_Search(view, getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener()
        {
            @Override
            public void getKW(String kwStr)
            {
                // A new keyword always reloads from the start (loadIndex 0), so old rows are
                // replaced rather than mixed with the search results.
                Fragment_Fukuan_BaoXiao.this.kwStr = kwStr;
                getSortListHttp(0);
            }
        });
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener()
        {
            @Override
            public void itemClick(String tag, String item)
            {
                if (item.equals("查看对账单"))
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_AllShouFuKuan.class);
                    intent.putExtra("src", "kbaoxiao");
                    // currentPos was set by onItemLongClick before the dialog was shown, so the
                    // intent carries the long-pressed user's id and name.
                    intent.putExtra("id", list.get(currentPos).getUserid());
                    intent.putExtra("name", list.get(currentPos).getUsername());
                    getActivity().startActivity(intent);
                } else if (item.equals("出纳付款日志"))
                {
                    Intent intent = new Intent();
                    intent.setClass(getContext(), Activity_AllShouFuKuan.class);
                    intent.putExtra("src", "chunabaoxiao");
                    intent.putExtra("id", list.get(currentPos).getUserid());
                    intent.putExtra("name", list.get(currentPos).getUsername());
                    getActivity().startActivity(intent);
                }
            }
        });
    }

    /**
     * Lets other code run a search with the same effect as the search box: store the keyword, then
     * reload from the start.
     */
    public void getSearchHttp(String kwStr)
    {
        this.kwStr = kwStr;
        getSortListHttp(0);
    }

    private void swipeRefreshInit()
    {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            // The cast requires the parent fragment to be a Fragment_KuaiJi; a refresh first asks
            // it to update its red-point indicators, then reloads this list.
            @Override
            public void onRefresh()
            {
                ((Fragment_KuaiJi) Fragment_Fukuan_BaoXiao.this.getParentFragment()).getRedPointHttp();
                getSortListHttp(0);

            }
        });
        //设置ListView滚动事件
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View view)
    {
        if (view == text5)
        {
            // The footer is removed before switching lists so the new list starts without a
            // leftover load-more footer.
            listView.removeFooter();
            if (text5.getText().toString().equals("历史报销"))
            {
                text5.setText("报销中");
                type = "101";
            } else
            {
                type = "0";
                text5.setText("历史报销");
            }
            // Kept in a field so handlerMessage can dismiss this loading dialog when any reply
            // arrives.
            dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
            getSortListHttp(0);
        }
    }

    public void otherInit()
    {
        // Must come before getMoneyHttp, since that request already posts its reply to this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(Fragment_Fukuan_BaoXiao.this);
        getMoneyHttp();
        nodata.setText("下拉可刷新/加载新数据");
        nodata.setVisibility(View.VISIBLE);
    }

    private void getSortListHttp(int loadIndex)
    {
        // Stored so httpBackInfo, which runs later on the reply, knows whether to replace or
        // append.
        this.loadIndex = loadIndex;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));//公司ID
        params.addQueryStringParameter("kw", kwStr);//搜索关键字
        params.addQueryStringParameter("type", type);//名单类型
        // No page or offset is sent, only company, keyword and type; handlerMessage treats the
        // reply with code 200 as this list.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindExpenseGroupByUserid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String http_data)
    {
        try
        {
            JSONObject all = new JSONObject(http_data);
            // A "state" of "false" means the request failed and the server's "msg" text is shown
            // as a toast instead of touching the list.
            if (all.getString("state").equals("false"))
            {
                DialogFactory.showToast(getContext(), all.getString("msg"));
            } else
            {
                Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
                // Example: with 5 rows on screen, a refresh (loadIndex 0) clears them before
                // adding the reply, while onLoadMore (loadIndex 1) adds the reply after the 5
                // existing rows.
                if (loadIndex == 0)
                {
                    list.clear();
                }
                listTemp = new Gson().fromJson(
                    all.getString("data"), listType);
                list.addAll(listTemp);
                if (list.size() == 0)
                {
                    nodata.setVisibility(View.VISIBLE);
                } else
                {
                    nodata.setVisibility(View.GONE);
                    listView.setOnCanLoadMore(false); // FindExpenseGroupByUserid answers every row at once (it reads no page), so there is no next page
                }
                // A fresh load builds a new adapter over list; an append only notifies the
                // existing one, which already shares list.
                if (loadIndex == 0)
                {
                    adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
                    listView.setAdapter(adapter);
                } else
                {
                    adapter.notifyDataSetChanged();
                }
                // Ends the list's load-more state whether the reply was a fresh load or an append.
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e)
        {
            // A malformed reply is only printed to standard output; the user sees no message.
            System.out.println(e.toString());
        }
    }

    //获取总金额
    private void getMoneyHttp()
    {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));//公司ID
        // Sent with xutilsHttp_3, whose reply handlerMessage routes as code 203 to moneyBackInfo.
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=FindExpenseAllmoney&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void moneyBackInfo(String http_data)
    {
        try
        {
            JSONObject all = new JSONObject(http_data);
            if (all.getString("state").equals("false"))
            {
                DialogFactory.showToast(getContext(), all.getString("msg"));
            } else
            {
                JSONObject json = all.getJSONObject("data");
                // The totals header stays hidden until a successful reply; it shows money_dsh as
                // 总应付 and money_dzf as 总支付中.
                layout1.setVisibility(View.VISIBLE);
                text1.setText("总应付:" + json.getString("money_dsh") + "元" + "\t\t" + "总支付中:" + json.getString("money_dzf") + "元");
            }
        } catch (JSONException e)
        {
            System.out.println(e.toString());
        }
    }

    //上拉加载
    @Override
    public void onLoadMore()
    {
        // Passing 1 makes httpBackInfo append the reply to the rows already shown.
        getSortListHttp(1);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        // The ListView position is one ahead of the list index here, so position 1 maps to list
        // index 0.
        currentPos = i - 1;
        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_KuaiJi_BaoXiao.class);
        intent.putExtra("userid", list.get(currentPos).getUserid());
        intent.putExtra("username", list.get(currentPos).getUsername());
        // Request code 1 is checked in onActivityResult to decide whether to reload the list.
        startActivityForResult(intent, 1);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
    {
        currentPos = i - 1;
        // Cleared first because the options are rebuilt on every long press; without it the menu
        // would gain two more entries each time.
        listselect.clear();
        for (int j = 0; j < moreArray.length; j++)
        {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[j]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        // Returning true consumes the long press so onItemClick does not also open the detail
        // screen.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent never triggers a reload, whatever its codes.
        if (data == null)
        {
            return;
        }
        // Result code 0 is Activity.RESULT_CANCELED; together with request code 1 it reloads the
        // list from the start.
        if (resultCode == 0 && requestCode == 1)
        {
            getSortListHttp(0);
        }
    }

    /**
     * Binds each per-user row: avatar, name, four amounts, and an audit button that opens the same
     * detail screen as a row tap.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter
    {
        /**
         * The fragment's own list object, so appends there are seen here after
         * notifyDataSetChanged.
         */
        private List<Entity_Work.Entity_Product> list;
        private Context context;
        private BitmapUtils bitmap;

        class ViewHolder
        {
            ImageView head, img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work.Entity_Product> list)
        {
            this.context = context;
            this.list = list;
            // Loading and failed avatar images both fall back to the same default drawable.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
        }

        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public Object getItem(int position)
        {
            return list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            if (convertView == null)
            {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.img = convertView.findViewById(R.id.img);
                holder.head = convertView.findViewById(R.id.head);
                holder.text1 = convertView.findViewById(R.id.text1);
                // The holder's text2 and text3 are bound to the name and money views, so the field
                // numbers do not match the layout ids.
                holder.text2 = convertView.findViewById(R.id.name);
                holder.text3 = convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else
            {
                holder = (ViewHolder) convertView.getTag();
            }
            bitmap.display(holder.head, list.get(position).getHeadimg());
            holder.img.setVisibility(View.VISIBLE);
            holder.text2.setText(list.get(position).getUsername());
            // Exact string comparison: money2 of "0" hides the audit button, but a value such as
            // "0.00" leaves it visible.
            if (list.get(position).getMoney2().equals("0"))
            {
                holder.text1.setVisibility(View.GONE);
            } else
            {
                holder.text1.setVisibility(View.VISIBLE);
            }
            holder.text1.setText("审核");
            holder.text3.setText("申请金额:" + list.get(position).getMoney1() + "元\n" + "支付批准中金额:" + list.get(position).getMoney3() + "元\n" + "支付中金额:"
                + list.get(position).getMoney4() + "元\n" + "历史报销:" + list.get(position).getMoney_baoxiao_history() + "元");
            // The listener is set again on every bind so a recycled row captures its current
            // position; adapter positions have no offset, so currentPos takes position as is.
            holder.text1.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), Activity_KuaiJi_BaoXiao.class);
                    intent.putExtra("userid", list.get(currentPos).getUserid());
                    intent.putExtra("username", list.get(currentPos).getUsername());
                    startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }
    }

    @Override
    public void handlerMessage(Message msg)
    {
        // Only replies that arrive before onDestroy are handled.
        if (ispay)
        {
            // Every reply, including the totals, dismisses the loading dialog and stops the
            // refresh spinner.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what)
            {
                case 200:
                    //正常请求后数据
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    //网络错误
                    if (list.size() == 0)
                    {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
                case 203:
                    //金额请求后数据
                    moneyBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
}
