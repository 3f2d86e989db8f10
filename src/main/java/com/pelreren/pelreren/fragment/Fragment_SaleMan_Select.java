/*
 * Lists users of the type given in the fragment arguments so that one can be picked, and sends the
 * picked user's id and name, with the caller's "pos", back to the host activity as result code 1.
 * At setup, otherInit either shows the cached first page of that type or requests it.
 * getPeopleListHttp sends the request, and the reply arrives in handlerMessage, which stores it in
 * the cache when appropriate and passes it to httpBackInfo. httpBackInfo merges each page into the
 * shared list that the adapter reads. pagenext and kwStr carry the current page and keyword
 * between these steps, and ispay stops reply handling after onDestroy.
 */
package com.pelreren.pelreren.fragment;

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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own row-click, load-more and reply listener; click() and otherInit register
 * it with the list and the handler holder.
 */
public class Fragment_SaleMan_Select extends Fragment implements
        AdapterView.OnItemClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Kept across onCreateView calls, so inflation and all setup run only once and later calls
     * return the same view.
     */
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private RequestParams params;
    private Dialog dialog;
    private TextView nodata;
    private String typeUser;
    /**
     * Empty means an unfiltered list; only an unfiltered first page is written to the cache.
     */
    private String kwStr = "";
    /**
     * Read from the arguments and returned unchanged in the result intent.
     */
    private String pos = "";
    //网络请求
    private XutilsHttpUtil xhu = null;
    private Adapter_SaleMan_Client adapter;
    private int currentPos;
    /**
     * 1-based page number sent as "maxid". Refresh and search reset it to 1, onLoadMore adds one,
     * and a failed load-more takes it back.
     */
    private int pagenext = 1;
    /**
     * Holds every page loaded so far; the adapter is built over this same object, so appending
     * here is what it displays.
     */
    private ArrayList<Entity_User> list = new ArrayList<>();
    /**
     * Holds only the latest page; its size decides whether another page may exist.
     */
    private ArrayList<Entity_User> listTemp = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    //防止延时线程崩溃
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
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
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    public void click() {
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is turned off because the SwipeRefreshLayout handles
        // refresh. Load-more stays off until httpBackInfo sees a full page.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);//设置进度条效果
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The keyword is kept, so a refresh after a search reloads page 1 of that search.
                pagenext = 1;
                getPeopleListHttp();
            }
        });
        //绑定item的滑动到顶部刷新事件
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Starts a keyword search from page 1 behind a loading dialog that handlerMessage dismisses. A
     * non-empty kw keeps the reply out of the cache.
     */
    public void getSearchHttp(String kw) {
        //加载中
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isloading));
        pagenext = 1;
        kwStr = kw;
        getPeopleListHttp();
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeUser = bundle.getString("type");
            pos = bundle.getString("pos");
            // The cache key is the class name plus the type, so each user type has its own cached
            // first page. When a cache exists, no request is sent until the user pulls to refresh
            // or searches.
            String str = Utils.jsonFromTxt(getContext(), "Fragment_SaleMan_Select" + typeUser);
            if (Utils.isEmpty(str)) {
                // Posted so that the spinner is switched on after the current setup has finished.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                });
                getPeopleListHttp();
            } else {
                httpBackInfo(str);
            }

        }
    }

    private void getPeopleListHttp() {
        // Ends the previous request object before a new one replaces it in xhu.
        if (xhu != null) {
            xhu.httpFinish();
        }
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("type", typeUser);
        params.addQueryStringParameter("companyid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("kw", kwStr);//搜索关键字
        params.addQueryStringParameter("departid", "");//公司部门ID
        params.addQueryStringParameter("postid", "");//公司职位ID
        params.addQueryStringParameter("levelid", "");//公司职位等级ID
        // "maxid" carries the page number. "fcount" of 15 matches the full-page test in
        // httpBackInfo.
        params.addQueryStringParameter("maxid", pagenext + "");//页码
        params.addQueryStringParameter("fcount", 15 + "");//每页取出条数
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=GetUserNameMobile&", "http://203.0.113.10:6013/tools/SignAPI" +
                ".ashx?", params);
    }

    /**
     * Expects a JSON object with "state", "msg" and "data". If "state" is "false", only msg is
     * shown. Example: page 1 returns 15 users, so load-more turns on; page 2 returns 7, so list
     * holds 22 and load-more turns off.
     */
    private void httpBackInfo(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonObject.getString("msg"));
            } else {
                if (pagenext == 1) {
                    list.clear();
                }
                Type type = new TypeToken<List<Entity_User>>() {
                }.getType();
                listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
                list.addAll(listTemp);
                // An empty result shows the no-data text and leaves the load-more setting
                // unchanged.
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }
                // Page 1 builds a new adapter over list. Later pages only notify the existing
                // adapter, which shares the same list object.
                if (pagenext == 1) {
                    adapter = new Adapter_SaleMan_Client(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            // A reply that fails to parse also removes the unfiltered first-page cache it may have
            // come from, so it is not loaded again at the next start.
            if (pagenext == 1 && Utils.isEmpty(kwStr)) {
                Utils.jsonToTxt(getContext(), "", "Fragment_SaleMan_Select" + typeUser);
            }
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(getContext(), "数据解析失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        //因为有head
        currentPos = position - 1;
        Dialog_Center dialog = new Dialog_Center(getContext(), "确定选择该业务员吗？");
        dialog.dialog();
        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                // Only the confirm path returns a result and closes the activity; cancel leaves
                // the screen as it is.
                Intent intent = new Intent();
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getUsername());
                intent.putExtra("pos", pos);
                getActivity().setResult(1, intent);
                getActivity().finish();
            }

            @Override
            public void cancel() {

            }
        });
    }

    @Override
    public void onLoadMore() {
        // If this request gets a 404, handlerMessage takes the page number back, so the next
        // load-more asks for the same page again.
        pagenext += 1;
        getPeopleListHttp();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every reply, whatever its code, dismisses the loading dialog and stops the spinner.
            // Codes other than 200 and 404 do nothing more.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            //停止刷新
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200://执行请求成功，并返回
                    //保存缓存
                    if (pagenext == 1 && Utils.isEmpty(kwStr)) {
                        Utils.jsonToTxt(getContext(), msg.obj.toString(), "Fragment_SaleMan_Select" + typeUser);
                    }
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://内网连接不上或者域名解析不出来
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    // Undoes the increment from onLoadMore. Page 1 is never taken below 1.
                    if (pagenext > 1) {
                        pagenext -= 1;
                    }
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    //适配器
    public class Adapter_SaleMan_Client extends BaseAdapter {

        /**
         * The same list object the fragment appends to, so getCount follows its growth.
         */
        private List<Entity_User> list;
        private BitmapUtils bitmap;

        private Context context;

        public Adapter_SaleMan_Client(Context context, List<Entity_User> list) {
            this.context = context;
            this.list = list;
            // The default head drawable is shown while an avatar loads and when it fails to load.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
        }

        public int getCount() {
            return list.size();
        }

        public Object getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            // The row position serves as the id; onItemClick uses position and does not read this
            // id.
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the view tag, so lookups run only when a row
            // is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context)
                        .inflate(R.layout.adapter_salesman_client_list, null);
                holder = new ViewHolder();
                holder.headImg = (ImageView) convertView.findViewById(R.id.head);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.attach = (TextView) convertView.findViewById(R.id.attach);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            bitmap.display(holder.headImg, list.get(position).getHeadimg());
            // Every field is set on each bind because a recycled row still shows the previous
            // user.
            holder.headImg.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getUsername());
            holder.attach.setText(list.get(position).getMobile());
            return convertView;
        }

        private class ViewHolder {
            private ImageView headImg;
            private TextView name, attach;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending reply messages, blocks any later replies through ispay, and ends the
        // running request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }
}
