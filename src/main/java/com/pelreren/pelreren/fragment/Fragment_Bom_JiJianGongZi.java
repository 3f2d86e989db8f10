/*
 * Shows a searchable list of product specifications with their piece-rate wages, and lets the user
 * open, rename or re-price an entry. onCreateView builds the view once, then getListHttp sends the
 * list request; every server reply comes back through handlerHolder to handlerMessage, which
 * routes it by message code to httpBackInfo, nameBackInfo or gongziBackInfo. The fields list and
 * currentPos are shared by the click handlers, the long-press dialog, the reply parsers and the
 * adapter, so a tap's position must stay valid against the list until its follow-up completes.
 * Results from the launched editing screens reload the list through onActivityResult.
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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Bom_Manager;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Manager_JJGZ;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Updata_JJGZ;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_guige;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Bom_JiJianGongZi extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private Dialog dialog;
    private PullRefreshAndLoadMoreListView listView;
    /**
     * Search keyword sent with every list request; it stays set after getSearchHttp, so swipe
     * refreshes and post-edit reloads reuse the last search.
     */
    private String kwStr;
    private TextView noData;
    private XutilsHttpUtil xhu = null;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private RequestParams params;
    private Adapter_Product adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private String src;
    /**
     * Index into list of the row last tapped or long-pressed, used by the dialog and by the rename
     * and wage requests that follow.
     */
    private int currentPos;
    private String stateid;
    /**
     * Cleared in onDestroy so replies arriving after the fragment is destroyed are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Wage value written into the tapped entry by gongziBackInfo after a successful wage update.
     */
    private String jijian;
    private String guigeName;

    public Fragment_Bom_JiJianGongZi() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field, so when the fragment's view is recreated the
        // same view is returned and the setup and first request do not run again.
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
    }

    //网络
    public void getSearchHttp(String kwStr) {
        // Storing the keyword in the field matters because getListHttp reads the field, not a
        // parameter.
        this.kwStr = kwStr;
        DialogFactory df = new DialogFactory();
        // This loading dialog is dismissed in handlerMessage when any reply arrives.
        dialog = df.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getListHttp();
    }

    public void click() {
        // The list view's own pull-refresh and load-more are turned off; refreshing is done by the
        // surrounding SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posting defers the spinner until the layout is attached, so it shows during the initial
        // load started in otherInit.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // Pull-to-refresh first asks the parent fragment to refresh its badge, which requires the
        // parent to be a Fragment_Bom_Manager, then reloads this list.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_Bom_Manager) getParentFragment()).getRedPointHttp();
                getListHttp();
            }
        });
        // The scroll listener is given the refresh layout so list scrolling and the swipe gesture
        // can be coordinated.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    public void otherInit() {
        getArguments();//得到从Activity传来的数据
        //消息容器的参数（接受网络消息）
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getListHttp();

    }

    //--------------------------------------网络------------------------------------------

    private void getListHttp() {
        // A fresh request helper is created per request and kept in xhu so onDestroy can finish
        // the latest one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        String urlStr = "account=PINDAN_MOBILE_CLIENT&act=Find_ProductUnit3&";
        String baseUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp(urlStr, baseUrl, params);
    }

    /**
     * On state "false" the server message is toasted and the current list and adapter are kept.
     * Otherwise the "data" array replaces list and a new adapter is built on that same list
     * object, which lets later in-place edits show with notifyDataSetChanged. A JSON error leaves
     * everything as it was.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject jObject = new JSONObject(result);
            String state = jObject.getString("state");
            if (state.equals("false")) {
                String msg = jObject.getString("msg");
                DialogFactory.showToast(getContext(), msg);
                return;
            }
            Type listType = new TypeToken<List<Entity_Work>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(jObject.getString("data"), listType);
            if (list.size() == 0) {
                noData.setVisibility(View.VISIBLE);
            } else {
                noData.setVisibility(View.GONE);
            }
            //设置适配器
            adapter = new Adapter_Product(getContext(), list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Any reply code, including ones not handled below, dismisses the dialog and stops the
        // spinner first, so neither stays visible after a failure.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    nameBackInfo(msg.obj.toString());
                    break;
                case 203:
                    gongziBackInfo(msg.obj.toString());
                    break;
                // On a network failure the empty view is shown only when nothing is loaded yet, so
                // previously fetched rows remain visible.
                case 404:
                    //显示无数据界面
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    //--------------------------------------生命周期------------------------------------------
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping queued messages and clearing ispay together keep late replies from touching
        // views of a destroyed fragment.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    //--------------------------------------点击事件------------------------------------------
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted down by one, so tapped position 1 maps to list entry 0; the first
        // list-view position is not treated as a data row.
        currentPos = position - 1;
        Intent intent = new Intent(getActivity(), Activity_Bom_Manager_JJGZ.class);
        intent.putExtra("src", "jijiangongzi");
        intent.putExtra("guige", list.get(currentPos).getUnit());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentPos = position - 1;
        dialog();
        return true;
    }

    public void dialog() {
        FindPassword forgetPsd = new FindPassword(getActivity());
        forgetPsd.getWindow().setGravity(Gravity.CENTER); //设置窗口居中显示
        forgetPsd.show();//显示对话框
        WindowManager.LayoutParams p = forgetPsd.getWindow().getAttributes();  //获取对话框当前的参数值
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);//获取屏幕宽、高用
        // The width is set after show, from the current screen size: on a 1080-pixel-wide screen
        // the dialog becomes 810 pixels wide.
        p.width = (int) (dm.widthPixels * 0.75);    //宽度为屏幕宽度的四分之三
        forgetPsd.getWindow().setAttributes(p);
    }

    /**
     * Sends the old spec name of the current entry together with the new one; the reply arrives as
     * message code 202 and is handled by nameBackInfo.
     */
    private void changeNameHttp(String newunit3) {
        guigeName = newunit3;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        String urlStr = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductUnit3&";
        String baseUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("unit3", list.get(currentPos).getUnit3());
        params.addQueryStringParameter("newunit3", newunit3);
        xhu.xutilsHttp_2(urlStr, baseUrl, params);
    }

    /**
     * The server message is toasted on both success and failure; only on success is the list
     * reloaded, with the spinner shown while it loads.
     */
    private void nameBackInfo(String result) {
        try {
            JSONObject jObject = new JSONObject(result);
            String state = jObject.getString("state");
            String msg = jObject.getString("msg");
            DialogFactory.showToast(getContext(), msg);
            if (state.equals("false")) {
                return;
            }
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getListHttp();
                }
            });
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Identifies the entry by its spec name with an empty product id; the reply arrives as message
     * code 203 and is handled by gongziBackInfo.
     */
    private void changeGongZiHttp(String jijiangongzi) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        String urlStr = "account=PINDAN_MOBILE_CLIENT&act=Update_ProductJijiangongzi&";
        String baseUrl = "http://203.0.113.10:6013/tools/SignAPI.ashx?";
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("unit", list.get(currentPos).getUnit());
        params.addQueryStringParameter("productid", "");
        params.addQueryStringParameter("jijiangongzi", jijiangongzi);
        xhu.xutilsHttp_3(urlStr, baseUrl, params);
    }

    /**
     * On success the current entry is updated in place instead of reloading, which relies on
     * currentPos still pointing at the same entry and on the adapter holding the same list object.
     */
    private void gongziBackInfo(String result) {
        try {
            JSONObject jObject = new JSONObject(result);
            String state = jObject.getString("state");
            String msg = jObject.getString("msg");
            DialogFactory.showToast(getContext(), msg);
            if (state.equals("false")) {
                return;
            }
            list.get(currentPos).setJijiangongzi(jijian);
            adapter.notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    //长按选项Dialog
    class FindPassword extends AlertDialog implements View.OnClickListener {
        private TextView text1, text2, text3, text4;

        public FindPassword(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_photo);
            text1 = (TextView) findViewById(R.id.text1);
            text2 = (TextView) findViewById(R.id.text2);
            text3 = (TextView) findViewById(R.id.text3);
            text4 = (TextView) findViewById(R.id.text4);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);
            text1.setText("修改规格");
            text2.setText("设置计件工资");
        }

        @Override
        public void onClick(View view) {
            // Both editing screens are started through the fragment with request code 3, so their
            // results reach this fragment's onActivityResult.
            if (view == text1) {
                Intent intent = new Intent(getContext(), Activity_Bom_guige.class);
                intent.putExtra("src", "jijian");
                intent.putExtra("unit3", list.get(currentPos).getUnit3());
                intent.putExtra("count", list.get(currentPos).getCount());
                intent.putExtra("unit1", list.get(currentPos).getUnit1());
                intent.putExtra("unit4", list.get(currentPos).getUnit4());
                intent.putExtra("guige", list.get(currentPos).getUnit());
                startActivityForResult(intent, 3);
            } else if (view == text2) {
                Intent intent = new Intent(getContext(), Activity_Bom_Updata_JJGZ.class);
                intent.putExtra("src", "jjgz");
                intent.putExtra("unit1", list.get(currentPos).getUnit1());
                intent.putExtra("unit4", list.get(currentPos).getUnit4());
                intent.putExtra("count", list.get(currentPos).getCount());
                intent.putExtra("jijian", list.get(currentPos).getJijiangongzi());
                intent.putExtra("guige", list.get(currentPos).getUnit());
                startActivityForResult(intent, 3);
            }
            dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 with result code 2 means one of the editing screens reported a change, so
        // the whole list is fetched again rather than patched locally.
        if (requestCode == 3 && resultCode == 2) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(true);
                    getListHttp();
                }
            });
        }
    }

    //--------------------------------------适配器------------------------------------------
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;

        public Adapter_Product(Context context, List<Entity_Work> list) {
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_health, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.text1);
                holder.jijiangongzi = (TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getUnit());
            // A wage of "0" is shown as blank; otherwise wage and unit are joined, so "1.5" with
            // unit4 "件" reads "1.5元/件".
            if (list.get(position).getJijiangongzi().equals("0")) {
                holder.jijiangongzi.setText("");
            } else {
                holder.jijiangongzi.setText(list.get(position).getJijiangongzi() + "元/" + list.get(position).getUnit4());
            }
            return convertView;
        }

        /**
         * Holds the two row labels so recycled rows skip the view lookups.
         */
        private class ViewHolder {
            private TextView name;
            private TextView jijiangongzi;
        }
    }
}
