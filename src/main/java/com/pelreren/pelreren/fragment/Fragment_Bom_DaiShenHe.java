/*
 * Shows a paged list of BOM items fetched from the server, filtered by a review-state tab
 * (pending, reviewed or rejected) and an optional search keyword. getListHttp builds the request
 * and hands it to XutilsHttpUtil together with this fragment's HandlerHolder. The reply comes back
 * through handlerMessage, which clears the loading UI and passes a 200 body to httpBackInfo, where
 * page 1 replaces the list and later pages are appended. Tapping a pending item opens a review
 * screen; when it returns through onActivityResult, that row is dropped and the parent's pending
 * red-point count is lowered.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Bom_Manager;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.bomguanli.Activity_BomLogUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Product_Bom_ShenHe;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//工艺待审核
public class Fragment_Bom_DaiShenHe extends Fragment implements View.OnClickListener,PullRefreshAndLoadMoreListView.OnLoadMoreListener,AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener,HandlerUtils.OnReceiveMessageListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private LinearLayout layout1;

    private TextView nodata,text1,text2,text3;

    /**
     * Created only when page 1 arrives; later pages and onActivityResult call notifyDataSetChanged
     * on it, so those paths rely on a first page having loaded.
     */
    private Adapter_Bom_YouXian adapterYX;
    private View view;
    private Dialog dialog;
    /**
     * Helper for the request in flight; getListHttp finishes the previous one before building a
     * new one.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    private Fragment_Search fragSearch;

    /**
     * kwStr is sent as the kw parameter and keeps its value across tab switches until a new search
     * replaces it. src comes from the arguments; when it is "notice", pull-to-refresh skips
     * refreshing the parent's red points.
     */
    private String kwStr, src;

    /**
     * listTemp holds only the last parsed page, while list accumulates every page and is the same
     * object the adapter renders.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<>();
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * currentPage is the page being requested and tells httpBackInfo whether to replace or append;
     * nextPage is recomputed from list size after each successful page.
     */
    private int nextPage,currentPage = 1;
    /**
     * Also sent as the state query parameter and decides which screen an item click opens.
     */
    private String state = "1";//1,待审核, 2,已审核,3,已驳回
    /**
     * Created in otherInit; getListHttp clears its queued messages before each request so a reply
     * already posted for an older request is dropped.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set false in onDestroy so messages that still arrive no longer touch views.
     */
    private boolean ispay = true;
    /**
     * Index into list, taken as the clicked position minus one.
     */
    private int currentPos;//点击的位置

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is cached, so when the fragment's view is recreated the same view is returned
        // without reloading or re-registering listeners.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bom_daishenhe, container,false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById(){
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text5);


        layout1.setVisibility(View.VISIBLE);
        text3.setVisibility(View.VISIBLE);

    }

    public void click(){
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Refresh is driven by the SwipeRefreshLayout instead; the list view only does load-more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        swipeRefreshInit();
        // The search helper's keyword callback reloads from page 1 without showing the loading
        // dialog, unlike getSearchHttp.
        fragSearch = new Fragment_Search(view,getContext());
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                getListHttp(1);
            }
        });
    }

    //搜索按钮被点击
    public void getSearchHttp(String kw){
        // Shows the loading dialog before a page-1 reload with the new keyword; handlerMessage
        // dismisses it when any reply arrives.
        kwStr = kw;
        DialogFactory dialogFactory = new DialogFactory();
        dialog = dialogFactory.loadDialogTran(getActivity(),
                getResources().getString(R.string.isloading));
        getListHttp(1);
    }
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        // 设置Progress的大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        // 设置Progress的偏移量
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner is set once the layout is attached; it covers the first load
        // started by otherInit, and handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    // 刷新的时候请求网络更改UI
                    @Override
                    public void onRefresh() {
                        // Runs when src is null, empty or anything but "notice"; the cast requires
                        // the parent fragment to be a Fragment_Bom_Manager.
                        if (Utils.isEmpty(src)||!src.equals("notice")) {
                            ((Fragment_Bom_Manager) getParentFragment()).getRedPointHttp();
                        }
                        getListHttp(1);
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));

    }

    @Override
    public void onClick(View view) {
        // Each tab reloads only when it is not already the current state, so tapping the active
        // tab does nothing; a switch restarts at page 1 and keeps the keyword.
        if (view == text1) {
            if (!state.equals("1")) {
                DialogFactory dialogFactory = new DialogFactory();
                dialog = dialogFactory.loadDialogTran(getActivity(),
                        getResources().getString(R.string.isloading));
                changeBackground(text1);
                state = "1";
                getListHttp(1);
            }
        }else if (view == text2) {
            if (!state.equals("2")) {
                DialogFactory dialogFactory = new DialogFactory();
                dialog = dialogFactory.loadDialogTran(getActivity(),
                        getResources().getString(R.string.isloading));
                changeBackground(text2);
                state = "2";
                getListHttp(1);
            }
        }else if (view == text3) {
            if (!state.equals("3")) {
                DialogFactory dialogFactory = new DialogFactory();
                dialog = dialogFactory.loadDialogTran(getActivity(),
                        getResources().getString(R.string.isloading));
                state = "3";
                changeBackground(text3);
                getListHttp(1);
            }
        }
    }

    //改变背景色
    public void changeBackground(TextView tv) {
        // Resets all three tabs to the unselected look before highlighting tv, so exactly one tab
        // appears selected.
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(getResources().getColor(R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));
        tv.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        tv.setTextColor(getResources().getColor(R.color.common_blue));
    }

    public void otherInit(){
        Bundle bundle = getArguments();
        // Arguments are optional; without them src stays null and refreshes always update the
        // parent's red points.
        if (bundle != null) {
            src =  bundle.getString("src");
        }
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        text1.setText("待审核");
        text2.setText("已审核");
        text3.setText("已驳回");
        // First load, for state "1", with no keyword yet.
        getListHttp(1);
    }

    //获取列表
    private void getListHttp(int page){
        // Must be set before the request goes out, because httpBackInfo reads it when the reply
        // arrives.
        currentPage = page;
        // Stopping the old helper and clearing queued messages keeps a slower earlier reply from
        // being mixed into this page.
        if (xhu != null) {
            xhu.httpFinish();
        }
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid",UserData.UserId(getActivity()));
        // maxid carries the page number, not an id; fcount 15 is the page size that httpBackInfo
        // checks against.
        params.addQueryStringParameter("maxid", currentPage +"");
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("ftype", "3");
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("state", state);// 1,待审核, 2,已审核,3,已驳回
        String url = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        String sign = "account=PINDAN_MOBILE_CLIENT&act=FindBomDaichuli&";
        xhu.xutilsHttp(sign, url, params);
    }

    private  void httpBackInfo(String respanse){
        try {
            JSONObject object = new JSONObject(respanse);
            // On a "false" state only the server's msg is shown; the list, the adapter and the
            // load-more footer are left unchanged.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), object.getString("msg"));
            }else{
                Type type = new TypeToken<List<Entity_Work>>() {}.getType();
                // Page 1 replaces the data, for a refresh, a tab switch or a search, so both lists
                // are cleared first.
                if (currentPage == 1){
                    list.clear();
                    listTemp.clear();
                }
                Gson gson = new Gson();
                // Replaces listTemp with the parsed page; an empty data array yields an empty
                // page.
                listTemp = gson.fromJson(object.getString("data"), type);

                list.addAll(listTemp);

                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A short page means the last page: for example, 7 rows disables load-more and
                    // 15 keeps it on. When list is empty this setting is left as it was.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }

                // Page 1 builds a fresh adapter over the same list object; later pages only notify
                // it because they were appended in place.
                if (currentPage == 1) {
                    adapterYX = new Adapter_Bom_YouXian(getActivity(), list,"");
                    listView.setAdapter(adapterYX);
                } else {
                    adapterYX.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                // For example, 30 rows gives 2.0, ceil 2, so nextPage is 3; 37 rows gives about
                // 2.47, ceil 3, nextPage 4, though load-more is already off after that short page.
                double temp = list.size() / 15.0;
                nextPage = (int) Math.ceil(temp) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position-1;

        // Pending items open the review screen with request code 4 and pass the row index as a
        // string in "pos"; other states open the log screen without waiting for a result.
        if (state.equals("1")){
                //工艺审核
                Intent intent = new Intent(getActivity(), Activity_Product_Bom_ShenHe.class);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("name", list.get(currentPos).getName());
                intent.putExtra("unit", list.get(currentPos).getUnit1());
                intent.putExtra("unitmax", list.get(currentPos).getUnit4());
                intent.putExtra("unit3", "");
                intent.putExtra("count",list.get(currentPos).getProductcount());
                intent.putExtra("bom_youxian", list.get(currentPos));
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("guige", list.get(currentPos).getGuige());
                // Started from the hosting activity, so the result arrives at that activity first,
                // and this fragment's onActivityResult runs only if the activity passes it on.
                getActivity().startActivityForResult(intent,4);
        }else{
            Intent intent = new Intent(getActivity(), Activity_BomLogUtil.class);
            intent.putExtra("src","product");
            intent.putExtra("name",list.get(currentPos).getName());
            intent.putExtra("id",list.get(currentPos).getId());
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the position; returning true consumes the long press so no item click
        // follows it.
        currentPos = position-1;
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without data, as when the screen is closed without setting a result, changes
        // nothing.
        if (data == null) {
            return;
        }
        //工艺审核返回
        if (requestCode == 4) {
            DialogFactory.showToastLong(getActivity(), "已操作成功");
            list.remove(Integer.parseInt(data.getStringExtra("pos")));
            adapterYX.notifyDataSetChanged();
            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            }
            Entity_RedPoint.bom_dsh--;
            ((Fragment_Bom_Manager)getParentFragment()).redPointBackInfo();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears queued messages, blocks late ones through ispay and finishes the pending request,
        // so no reply runs after the views are gone.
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
        // Every handled reply dismisses the dialog and stops the spinner; 200 is parsed, while 404
        // shows a network toast and re-enables load-more so the user can try the same page again.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(),dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    String respanse = msg.obj.toString();
                    httpBackInfo(respanse);// 数据解析
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getContext(), getResources()
                            .getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Binds each Entity_Work row to a recycled view showing its name and spec; its own handler
     * only dismisses the adapter's dialog field.
     */
    public class Adapter_Bom_YouXian extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        private int currentPos;
        private Dialog dialog;
        private RequestParams params;
        private XutilsHttpUtil xhu = null;
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private Context context;
        private List<Entity_Work> list;

        public Adapter_Bom_YouXian(Context context, List<Entity_Work> list, String isAddRK) {
            this.list = list;
            this.context = context;
            handlerHolder = new HandlerUtils.HandlerHolder(this);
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
            ViewHolder holder = null;
            // Inflates and caches the child views once per row view; recycled views reuse the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_bom_youxian, null);
                holder = new ViewHolder();
                holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.rukuBtn = (TextView) convertView.findViewById(R.id.rukuBtn);
                holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(list.get(position).getName());
            holder.text2.setText(list.get(position).getGuige());
            // Cleared on every bind so a recycled row never shows text left from another item.
            holder.text3.setText("");
            holder.text4.setText("");
            return convertView;
        }

        @Override
        public void handlerMessage(Message msg) {
            // Reacts to any message on the adapter's handler by dismissing the adapter's own
            // dialog field, which is separate from the fragment's dialog.
            DialogFactory.dialogDismiss(context, dialog);
        }

        private class ViewHolder {
            private LinearLayout visibleLayout,infoLayout;
            private TextView text1, text2, text3,text4, rukuBtn;
            private ImageView stateImg;
        }
    }
}
