/*
 * Lists each user's fine for one month, with pull-to-refresh; the month is chosen by the src
 * argument. onCreateView builds the view once and keeps it, so later calls return the same view
 * without running setup again. Each refresh through initdatas starts a new request with the
 * company id and the month. The reply comes back through handlerHolder to handlerMessage, which
 * stops the spinner and, for code 200, parses the data with Gson and sets a new adapter. The ispay
 * flag, cleared in onDestroy, stops late replies from touching the views.
 */
package com.pelreren.pelreren.work.weishengkaohe;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Health;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Health_FaKuanList extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgAdd;
    private ImageView imgSearch;
    private TextView titleName, noData;
    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout healthLayout;

    private FragHealth_FaKuanListAdapter adapter;
    private View view;
    private RequestParams params;
    private String src,datatimes=null;

    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Health> list=new ArrayList<Entity_Health>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;
    private boolean ispay=true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is cached across calls, so finding the views, binding listeners and starting
        // the first request happen only the first time.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_salesman_list, container, false);

            findById();
            click();
            otherInit();
        }

        return view;
    }

    /**
     * 找ID
     */
    private void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch= (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        noData= (TextView) view.findViewById(R.id.noData);
        swipeRefreshLayout=(SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        healthLayout= (LinearLayout) view.findViewById(R.id.healthLayout);

        imgAdd.setVisibility(View.GONE);
        listView.setOnCanLoadMore(false);
        imgSearch.setVisibility(View.GONE);
        healthLayout.setVisibility(View.VISIBLE);

    }

    /**
     * 绑定监听
     */
    private void click() {
        back.setOnClickListener(this);

        swipeRefreshInit();
    }



    /**
     * 添加数据逻辑
     */
    private void otherInit() {

        Bundle bundle=getArguments();
        if (bundle!=null){

            src=bundle.getString("src");

            // The month string comes from src: "qianyue" gives Utils.getCurrentMon(2), "shangyue"
            // gives Utils.getCurrentMon(1), and anything else gives the current year-month.
            // Without arguments, datatimes stays null and is used as is in both the title and the
            // request.
            if (src.equals("qianyue")){
                datatimes= Utils.getCurrentMon(2);
            }else if (src.equals("shangyue")){
                datatimes= Utils.getCurrentMon(1);
            }else{
                datatimes= Utils.getCurrentTime_YM();
            }

        }

        titleName.setText(datatimes+"月罚款状态");

        // The handler is created here, after click() has posted the first refresh. That posted
        // Runnable runs later on the UI thread, so the handler already exists when the Runnable
        // builds its request.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // At startup, this direct call and the Runnable posted in swipeRefreshInit each start a
        // request.
        initdatas();

    }


    /**
     * 下拉刷新配置
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        //设置加载刷新样式颜色
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置刷新圈圈大小
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置刷新圈圈下拉偏移
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // Posting runs the spinner and the first load after the current setup finishes, by which
        // time otherInit has set the month and the handler.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                initdatas();
            }
        });


        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the whole list; the spinner stops in handlerMessage as soon as
                // any reply arrives.
                initdatas();
            }
        });
        //把滚动的事件交给SwipeRefreshLayout进行处理
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }



    @Override   //这个方法是fragment 自带的【生命周期相关方法】 销毁时调用 在这里是为了 消耗 handlerHolder
    public void onDestroy() {
        super.onDestroy();
        //清空回调对handler的引用，防止Fragment销毁后，然后有回调回来操作UI导致空指针异常
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 功能：请求所选月份的罚款列表
     */
    public void  initdatas() {

        // The list is replaced rather than cleared, so the current adapter keeps showing the
        // previous list until a successful reply builds a new adapter.
        list = new ArrayList<Entity_Health>();
        // Each call replaces xhu, so onDestroy ends only the most recent helper.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("time",datatimes);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Weisheng_AllFine&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * 功能：服务器返回信息
     * 注释： 返回信息
     */
    private void httpBackInfo(String result) {
        try {
            String state;
            Gson gson;
            JSONObject obj = new JSONObject(result);
            state = obj.getString("state");

            // A "false" state shows the server's msg and keeps the list as it was; any other state
            // is treated as success.
            if(state.equals("false")){

                DialogFactory.showToast(getContext(),obj.getString("msg"));

                return;
            }

            //用Gson 把 data 解析成列表
                        Type type=new TypeToken<List<Entity_Health>>(){}.getType();
                        gson=new Gson();
                        list=gson.fromJson(obj.getString("data"),type);

            //设置 没有数据 的提示是否显示


            if (list.size()==0){
                noData.setVisibility(View.VISIBLE);
            }else{
                noData.setVisibility(View.GONE);
            }

            // A new adapter is set each time instead of notifying the old one, because list now
            // points at a new object.
            adapter = new FragHealth_FaKuanListAdapter(getContext(),list);
            listView.setAdapter(adapter);

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {

            getActivity().finish();

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if(ispay) {
            DialogFactory.dialogDismiss(getActivity(),dialog);

            // The spinner is stopped for every reply code, including failures and codes that are
            // not handled below.
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200://http200

                    httpBackInfo(msg.obj.toString());

                    break;

                case 404://404

                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));

                    break;


            }
        }
    }


}
