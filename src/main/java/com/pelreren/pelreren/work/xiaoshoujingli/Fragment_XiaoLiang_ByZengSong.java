/*
 * Shows a list of entries with a money amount each, loaded from a remote sign API for a date range
 * and type taken from the fragment arguments. getListHttp sends the request through
 * XutilsHttpUtil, and the reply comes back on handlerHolder to handlerMessage. That method passes
 * success bodies to httpBackInfo, which rebuilds the shared list, sorts it by amount from highest
 * to lowest, fills the summary header and refreshes Adapter_List. Tapping a row opens a detail
 * activity chosen by ftype, passing along the row id and the current date range. The host calls
 * getSearchKW, zidingyiHttp, changeTimezidingyi or getSelete to change inputs and reload.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.annotation.SuppressLint;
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

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chejianzhuren.Fragment_Waiting_Listen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_XiaoLiang_ByZengSong extends Fragment implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener{
    private View view;
    private Adapter_List adapter;
    private PullRefreshAndLoadMoreListView listView;
    private TextView noData;
    /**
     * ywyid, ywyname and ftype start as empty strings, but otherInit overwrites them with whatever
     * the arguments bundle holds for those keys.
     */
    private String type,startdate,enddate,kwStr,month,ywyid = "",ywyname = "",ftype = "";
    private RequestParams params;
    private Fragment_Waiting_Listen fragment_Waiting_Listen;
    private LinearLayout waiting,titleLayout;
    private String[] cpxlArray = {"查看全部产品销量"};
    private TextView text1,text2;
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private String cityid;
    private String cityname;
    private String citytype;
    private String fashuotype;
    private Dialog_List dialog_List;
    private Entity_Sign entity_Sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that replies arriving after the fragment is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    private String src = "";
    private String ids1 = "";
    private String ids2 = "";
    private String ids3 = "";
    private String moneytype = "";
    /**
     * The same list object is handed to Adapter_List, so clearing and refilling it here changes
     * what the adapter shows.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * Index into list of the last tapped row, worked out as the adapter position minus one.
     */
    private int cuspos;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so a second onCreateView call returns it as is and
        // does not run setup or a new request again.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData = (TextView) view.findViewById(R.id.noData);
        titleLayout = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        fragment_Waiting_Listen = new Fragment_Waiting_Listen(view, getContext());
        waiting = (LinearLayout) view.findViewById(R.id.waiting);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // Pull-to-refresh stays off until swipeRefreshInit or getSearchKW turns it on.
        swipeRefreshLayout.setEnabled(false);
    }

    public void click() {
        // The list's own refresh and load-more are turned off; pulling down is handled by the
        // SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // A pull gesture resends the request with the current dates and type.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getListHttp();
            }
        });
        // The scroll listener is handed the swipe layout so the two gestures can be coordinated
        // while the list scrolls.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Stores the keyword, hides the waiting panel, shows a loading dialog and reloads;
     * handlerMessage dismisses the dialog when a reply arrives.
     */
    public void getSearchKW(String kwStr) {
        waiting.setVisibility(View.GONE);
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        swipeRefreshLayout.setEnabled(true);
        this.kwStr = kwStr;
        getListHttp();
    }

    public void zidingyiHttp(String startdate,String enddate) {
        // No request is sent while the waiting panel is visible; the new dates are not stored in
        // that case either.
        if (waiting.getVisibility() == View.VISIBLE) {
            return;
        }
        // setRefreshing is posted to the layout's queue so the spinner is started once the layout
        // can show it.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        this.startdate = startdate;
        this.enddate = enddate;
        getListHttp();
    }

    /**
     * Stores new dates without a request; they are used by the next call to getListHttp.
     */
    public void changeTimezidingyi(String startdate,String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
    }

    /**
     * Stores the three selection ids, shows the refresh spinner and reloads.
     */
    public void getSelete(String ids1,String ids2,String ids3){
        this.ids1 = ids1;
        this.ids2 = ids2;
        this.ids3 = ids3;
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        getListHttp();
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        // Without arguments no dates or type are set, the swipe listener is not installed and
        // nothing is loaded.
        if (bundle != null) {
            // src falls back to an empty string so it is never null when passed on in onItemClick.
            src = bundle.getString("src") == null ? "" : bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            type = bundle.getString("type");
            month = bundle.getString("month");
            ftype = bundle.getString("ftype");
            ywyid = bundle.getString("ywyid");
            ywyname = bundle.getString("ywyname");
            swipeRefreshInit();
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                }
            });
            getListHttp();
        }
        setListener();
    }

    private void setListener() {
        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String condition, String ordercolumn) {
            }
        });
    }

    /**
     * Builds a new client and a new parameter set on every call, so only the latest client is kept
     * for onDestroy to finish.
     */
    private void getListHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        // Only the company, user, date range and type are sent as query parameters.
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp_9("account=" + "PINDAN_MOBILE_CLIENT" + "&act=" + "Find_OrderMoneyByMoneyType&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * @param response 网络请求返回的字符串
     */
    private void httpBackInfo(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // A state of "false" shows the server message as a toast and leaves the current list
            // and header untouched.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                JSONObject response1 = jsonObject.getJSONObject("data");
                // Emptied before parsing so each reply replaces the rows rather than adding to
                // them.
                list.clear();
                JSONArray jsonArray = new JSONArray(response1.getString("detail"));
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    Entity_User entity_user = new Entity_User();
                    JSONObject jsonObjectc = jsonArray.getJSONObject(i);
                    // Entity_User fields are reused: id keeps the row id used by onItemClick,
                    // username holds the name and mobile holds the amount text.
                    entity_user.setId(jsonObjectc.getString("id"));
                    entity_user.setUsername(jsonObjectc.getString("name"));
                    entity_user.setMobile(jsonObjectc.getString("allmoney"));
                    list.add(entity_user);
                }
                // The comparator compares rhs to lhs, giving descending order; amounts 5, 12 and 8
                // end up as 12, 8, 5.
                Collections.sort(list, new Comparator<Entity_User>() {
                    @SuppressLint("UseValueOf")
                    @Override
                    public int compare(Entity_User lhs, Entity_User rhs) {
                        return new Double(Utils.nullToZero(rhs.getMobile())).compareTo(new Double
                                (Utils
                                        .nullToZero(lhs.getMobile())));
                    }
                });
                // The currency suffix is added only after sorting, because the comparator reads
                // the amount strings as numbers.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setMobile(list.get(i).getMobile() + "元");
                }
                // On an empty reply only the no-data text is shown; the header keeps whatever text
                // it had before.
                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    text2.setVisibility(View.GONE);
                    // The header joins the month with three totals from the data object, each
                    // followed by the currency sign and separated by tabs.
                    text1.setText(month + "总赠送金额: " + response1.getString("money_all") + "元" + "\t\t" +
                            "赠送客户厂价总金额: " + response1.getString("money_zskh") + "元" + "\t\t" + "赠送业务员总金额: " + response1
                            .getString("money_zsywy") + "元");
                    titleLayout.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
                // The adapter is created on the first successful reply and only notified on later
                // ones, since it already holds this list.
                if (adapter == null) {
                    adapter = new Adapter_List(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed so handlerMessage is not called after the fragment is
        // destroyed.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Stops the most recent request that was started.
            xhu.httpFinish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter position is shifted down by one before indexing list, so position 3 reads
        // list index 2.
        cuspos = position-1;
        // ftype "1" opens the salesman activity with dates, month and src; "2" opens the client
        // activity and also passes the stored ywyid and ywyname; any other value does nothing.
        if (ftype.equals("1")) {
            Intent intent = new Intent(getActivity(),Activity_XiaoLiang_SaleManHua.class);
            intent.putExtra("moneytype",list.get(cuspos).getId());
            intent.putExtra("startdate",startdate);
            intent.putExtra("enddate",enddate);
            intent.putExtra("month",month);
            intent.putExtra("src",src);
            startActivity(intent);
        }else if (ftype.equals("2")){
            Intent intent = new Intent(getActivity(),Activity_XiaoLiang_ClientHua.class);
            intent.putExtra("moneytype",list.get(cuspos).getId());
            intent.putExtra("id",ywyid);
            intent.putExtra("name",ywyname);
            intent.putExtra("startdate",startdate);
            intent.putExtra("enddate",enddate);
            intent.putExtra("month",month);
            intent.putExtra("src",src);
            startActivity(intent);
        }
    }

    /**
     * Splits a date on "-" and returns the pieces, or null when the text is empty or has no dash;
     * for example "a-b" gives {"a", "b"}.
     */
    private String[] getYearAndMonth(String date) {
        String[] parts = null;
        if (Utils.isEmpty(date) || !date.contains("-"))
            return null;
        parts = date.split("-");
        return parts;
    }

    @Override
    public void handlerMessage(Message msg) {
        // Messages are acted on only while the fragment is alive; the loading dialog is dismissed
        // for every code, including unknown ones.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                // Codes 200 and 209 are handled the same way: stop the spinner and parse the body.
                case 200:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                case 209:
                    swipeRefreshLayout.setRefreshing(false);
                    httpBackInfo(msg.obj.toString());
                    break;
                // Code 404 stops the spinner, shows the no-data text only if nothing was loaded
                // before, and shows a network toast.
                case 404:
                    swipeRefreshLayout.setRefreshing(false);
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Records the pressed row and always reports the long press as consumed.
        cuspos = position-1;
        if (list.get(cuspos).getId().equals("1")) {
            return true;
        }
        return true;
    }

    /**
     * Binds each Entity_User to a row of the inflated layout, using only the name and the amount
     * text.
     */
    public class Adapter_List extends BaseAdapter {
        private Context context;
        private List<Entity_User> list;

        public Adapter_List(Context context, List<Entity_User> list) {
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
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled: a new view and holder are made only when no old view is given,
            // otherwise the holder stored in its tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_xiaoliang_bycity, null);
                holder = new ViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            }else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The image is made visible and text1 hidden on every bind, so a recycled row always
            // looks the same.
            holder.img.setVisibility(View.VISIBLE);
            holder.title.setText(list.get(position).getUsername());
            holder.text1.setVisibility(View.GONE);
            // text3 shows the amount, which already carries the currency suffix added in
            // httpBackInfo.
            holder.text3.setText(list.get(position).getMobile());
            return convertView;
        }

        /**
         * Caches the row's child views so findViewById runs once per inflated row.
         */
        private class ViewHolder {
            private TextView title,text1,text2,text3,text4,text5;
            private ImageView img;

        }
    }
}
