/*
 * Lists users with their loan amounts in pages of 15 fetched over HTTP, and shows the overall loan
 * total. Each request goes through XutilsHttpUtil, which posts its reply as a message on
 * handlerHolder. handlerMessage dismisses the progress UI and sends status-200 bodies to
 * httpBackInfo, which replaces the list on page 1 and appends to it on later pages. Refresh and
 * keyword search restart at page 1, load-more asks for the next page, and a 404 steps the page
 * back. The "src" argument picks the type sent with each request, tapping a row opens
 * Activity_JieKuan_DuiZhangDan for that user, and onDestroy stops further message handling.
 */
package com.pelreren.pelreren.work.chuna;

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
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_JieKuan_All extends Fragment implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private Fragment_Search fragSearch;
    private String kwStr;
    // 对话框
    private Dialog dialog;
    /**
     * A new helper is created per request, so this field holds only the latest one, and that is
     * the one onDestroy finishes.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private List<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<Entity_Work.Entity_Product>();
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Cashier_YingShou_Client adapter;
    /**
     * Page number of the last request, starting at 1; it is sent as "maxid", and httpBackInfo uses
     * it to decide whether the list is replaced or extended.
     */
    private int loadIndex;
    //筛选对象详细
    private Dialog_List dialog_list;
    private String src;
    //菜单
    private int currentPos;
    private String[] moreArray = {"查看对账单"};
    private ArrayList<Entity_Sign> listselect = new ArrayList<Entity_Sign>();
    private TextView text1,text2,nodata,text5;
    private LinearLayout layout1;
    private String typeid = "";
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in otherInit before the first request, because each XutilsHttpUtil is given it to
     * post replies back.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Entity_Sign entity_sign;
    /**
     * Cleared in onDestroy, so messages that arrive after destruction touch no views.
     */
    private boolean ispay = true;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding,
                    container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }
    public void findById(){
        layout1 = (LinearLayout)view.findViewById(R.id.layout1);
        text1 = (TextView)view.findViewById(R.id.text1);
        text2 = (TextView)view.findViewById(R.id.text2);
        text5 = (TextView)view.findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView)view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text2.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
    }
    public void click() {

        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The surrounding SwipeRefreshLayout handles pull-to-refresh, so the list view only does
        // load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        //搜索页面详细
        fragSearch = new Fragment_Search(view, getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                //这里就拿到了关键字，kw
                kwStr = kw;
                //刷卡数据
                getSortListHttp(1);
            }
        });

        //筛选对象详细
        dialog_list = new Dialog_List(getActivity());
        dialog_list
                .setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                    @Override
                    public void itemClick(String type, String str) {
                        if(str.equals("查看对账单")){
                        }
                    }
                });
    }
    /**
     * Shows a loading dialog, which handlerMessage dismisses when the reply arrives, then restarts
     * the list at page 1 for the new keyword.
     */
    public void getSearchKW(String kw)
    {
        // 对话框
        dialog = DialogFactory.loadDialogTran(getActivity(), getResources()
                .getString(R.string.isloading));
        kwStr = kw;
        //刷卡数据
        getSortListHttp(1);
    }
    @Override
    public void onClick(View v) {
    }
    /** 下拉刷新和底部加载更多 */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        // 设置下拉刷新样式
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置下拉刷新距离
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // 设置自动转圈
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getSortListHttp(1);
                // 在这里做数据加载
            }
        });
        // 设置listview滚动监听,防止和swipeRefreshLayout冲突 无法触发刷新
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }
    public void otherInit(){
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // "1" maps to type "101" and "2" to "102"; any other source, or no arguments at all,
            // leaves typeid empty. When arguments are present, "src" must be set because equals is
            // called on it.
            if(bundle.getString("src").equals("1"))
            {
                typeid = "101";
            }else if(bundle.getString("src").equals("2"))
            {
                typeid = "102";
            }
        }
        getSortListHttp(1);

    }
    private void getSortListHttp( int loadIndex) {
        // The page is stored in the field before the request, so httpBackInfo and the 404 path
        // know which page the reply belongs to.
        this.loadIndex = loadIndex;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        // kwStr stays null until a search has run.
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("maxid", this.loadIndex + "");
        // The page size of 15 must match the size check in httpBackInfo that decides whether more
        // pages exist.
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("type", typeid);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserJiekuanMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /***
     * @param json 得到的数据进行解析
     */
    private void httpBackInfo(String json)  {
        try {
            //返回信息
            JSONObject jsonall = new JSONObject(json);
            // The state is compared as text; on "false" the server message is shown as a toast and
            // the method returns before touching the list.
            if (jsonall.getString("state").equals("false")) {      //异常
                DialogFactory.showToast(getContext(),
                        jsonall.getString("msg"));
                listView.onLoadMoreComplete();
                return;
            }

            Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            // 数据
            JSONObject json1 = jsonall.getJSONObject("data");
            // The total is read from data.alljiekuanmoney and rewritten on every successful page.
            text1.setText("总借款:"+json1.getString("alljiekuanmoney")+"元");

            // Page 1 clears the list before appending, so a refresh or new search replaces the old
            // rows.
            if(loadIndex==1)
                list.clear();
            listTemp =  new Gson().fromJson(json1.getString("detail"),
                    type);
            list.addAll(listTemp);
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
                // A page shorter than 15 marks the last page: for example, 15 rows on page 1 keep
                // load-more on, and 7 rows on page 2 turn it off. When the list is empty, the
                // load-more setting is left as it was.
                if (listTemp.size() < 15)
                    listView.setOnCanLoadMore(false);
                else
                    listView.setOnCanLoadMore(true);
            }
            // Page 1 builds a new adapter over the same list object; later pages only notify,
            // because the adapter holds a reference to that list and sees the appended rows.
            if(loadIndex==1) {
                adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
                listView.setAdapter(adapter);
            }
            else
                adapter.notifyDataSetChanged();
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
        }
    }
    @Override
    public void onLoadMore() {
        // Moves to the next page; if that request gets a 404, handlerMessage steps loadIndex back,
        // so the next load-more asks for the same page again (page 3 fails, loadIndex returns to
        // 2, and the next load-more asks for 3).
        loadIndex++;
        getSortListHttp( loadIndex);
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list view position is one ahead of the data index, so one is subtracted before
        // indexing list.
        currentPos = position-1;
        return true;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        currentPos = position-1;
        Intent intent = new Intent();
        intent.setClass(getContext(),Activity_JieKuan_DuiZhangDan.class);
        // The id and name of the tapped row are passed to the statement activity as "userid" and
        // "name".
        intent.putExtra("userid", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getUsername());
        getActivity().startActivity(intent);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Only result code 0 with request code 1 and non-null data removes a row, the one at
        // currentPos, which the last click or long click set.
        if (resultCode == 0) {
            switch (requestCode) {
                case 1:
                    list.remove(currentPos);
                    listView.removeFooter(); // 移除adapter的底部加载状态布局
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Binds each loan row: the avatar through BitmapUtils, the username, and the loan amount; the
     * first text field is hidden.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private List<Entity_Work.Entity_Product> list;

        private BitmapUtils bitmap;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list;
            // Each adapter has its own BitmapUtils, with the same placeholder drawable for images
            // that are loading and images that failed.
            this.bitmap = new BitmapUtils(context);
            this.bitmap
                    .configDefaultLoadFailedImage(R.drawable.img_default_load);
            this.bitmap
                    .configDefaultLoadingImage(R.drawable.img_default_load);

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

            ViewHolder hodler = null;
            // New rows are inflated and their views cached in a ViewHolder tag; recycled rows
            // reuse the cached views instead of looking them up again.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_fukuan_caigou, null);
                hodler = new ViewHolder();
                hodler.head = (ImageView) convertView
                        .findViewById(R.id.head);
                hodler.text1 = (TextView) convertView.findViewById(R.id.text1);
                hodler.text2 = (TextView) convertView.findViewById(R.id.name);
                hodler.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(hodler);

            } else {
                hodler = (ViewHolder) convertView.getTag();
            }
            bitmap.display(hodler.head, list.get(position).getHeadimg());
            hodler.text2.setText(list.get(position).getUsername());
            hodler.text1.setVisibility(View.GONE);
            hodler.text3.setText("借款:"+list.get(position).getJiekuanmoney()+"元");

            hodler.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View clicked) {
                    currentPos = position;
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text1,text2,text3,text4,text5,text6,text7,text8,text9,text10;
            ImageView head;
        }
    }
    @Override
    public void handlerMessage(Message msg) {
        // Once onDestroy has cleared ispay, every message is ignored.
        if (ispay) {
            // Every message first dismisses the dialog and stops the refresh spinner, whatever its
            // status.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            // Codes other than 200 and 404 do nothing beyond hiding the progress UI.
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }

                    DialogFactory.showToast(getContext(),
                            getResources().getString(R.string.internet_less));
                    // Undoes the increment from onLoadMore; the page never goes below 1.
                    if (loadIndex > 1)
                        loadIndex--;
                    listView.onLoadMoreComplete();
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped, ispay blocks any that still arrive, and the latest request
        // is finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
