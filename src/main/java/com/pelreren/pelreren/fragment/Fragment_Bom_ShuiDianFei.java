/*
 * Shows a list of product units with each unit's shuidianfei value. The list is loaded from the
 * sign API and can be filtered by a search keyword, and the user can open an entry or edit it
 * through a dialog. Every request runs through an XutilsHttpUtil built with one handler holder.
 * All replies come back through handlerMessage, which closes the loading dialog, stops the swipe
 * spinner and passes the body to a parser chosen by message code. The loaded list and currentPos
 * are shared state: taps set currentPos, and the dialog, the update requests and the fee parser
 * all index list with it.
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

public class Fragment_Bom_ShuiDianFei extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private PullRefreshAndLoadMoreListView listView;
    private Adapter_Product adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Dialog dialog;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Replaced as a whole by each successful list reply; an index taken before a reload may point
     * at a different entry afterwards.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();
    /**
     * Adapter position minus one, set on every tap or long press and read later by the dialog, the
     * update requests and gongziBackInfo.
     */
    private int currentPos;
    private String kwStr;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private TextView noData;
    private String src;
    private String stateid;
    private String shuidian;
    private String guigeName;
    /**
     * Cleared in onDestroy so that messages still delivered afterwards are dropped instead of
     * touching the fragment's views.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the view is created again it is reused,
        // and the setup and first request run once per fragment instance.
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

    public void click() {
        // The list's own pull-to-refresh and load-more are turned off; pulling is handled by the
        // surrounding SwipeRefreshLayout, and there is no paging.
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
        // Posted to the view's queue so the spinner starts once the layout is attached, covering
        // the initial load that otherInit starts.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        // A pull refresh also asks the parent fragment for its red points; the cast requires this
        // fragment to be hosted inside Fragment_Bom_Manager.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((Fragment_Bom_Manager) getParentFragment()).getRedPointHttp();
                getListHttp();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Stores the keyword for this and every later list request, including pull refreshes, and
     * opens a loading dialog that handlerMessage dismisses when a reply arrives.
     */
    public void getSearchHttp(String searchStr) {
        this.kwStr = searchStr;
        DialogFactory df = new DialogFactory();
        dialog = df.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));

        getListHttp();
    }

    public void otherInit() {
        getArguments();

        // The holder must exist before the first request, because each XutilsHttpUtil is built
        // with it and replies reach handlerMessage through it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getListHttp();
    }

    private void getListHttp() {
        // A new XutilsHttpUtil per request replaces the field, so onDestroy can only finish the
        // most recent one.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        // kwStr stays null until getSearchHttp runs, so the first load passes null as the keyword.
        params.addQueryStringParameter("kw", kwStr);
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Find_ProductUnit3&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 请求结果处理
     *
     * @param obj
     */
    private void httpBackInfo(String obj) {
        try {
            JSONObject jo = new JSONObject(obj);
            // A state of "false" shows the server's msg and leaves the current list and adapter as
            // they were; any other state counts as success.
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jo.getString("msg"));
                return;
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Gson builds a new list from the data string, and that list replaces the field
                // instead of being merged into it.
                list = new Gson().fromJson(jo.getString("data"), type);

                if (list.size() == 0) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                }
                // A new adapter is bound on each success because the adapter keeps its own
                // reference to the list it was given, which would otherwise still be the replaced
                // one.
                adapter = new Adapter_Product(getContext(), list);
                listView.setAdapter(adapter);

            }
        } catch (JSONException e) {
            // A reply that is not valid JSON, or lacks state, msg or data, is only printed, and
            // the list stays unchanged.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {

            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            // The dialog and spinner are already closed at this point for every code; codes other
            // than the four listed do nothing more.
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a network failure the no-data hint appears only if nothing was loaded
                    // before, so earlier results stay visible.
                    if (list.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    nameBackInfo(msg.obj.toString());
                    break;
                case 203:
                    gongziBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != handlerHolder)
            handlerHolder.removeCallbacksAndMessages(null);
        // Queued messages were removed above; the flag covers any message still delivered after
        // that.
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The offset of one assumes a single row precedes the data items in this list view, so
        // position 1 maps to list index 0.
        currentPos = position - 1;
        Intent intent = new Intent(getActivity(), Activity_Bom_Manager_JJGZ.class);
        intent.putExtra("src", "shuidianfei");
        intent.putExtra("guige",list.get(currentPos).getUnit());
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so no ordinary click follows it.
        currentPos = position - 1;
        dialog();
        return true;
    }

    /**
     * 修改规格和设置水电费对话框
     */
    public void dialog() {
        FindPassword myDialog = new FindPassword(getActivity());
        myDialog.getWindow().setGravity(Gravity.CENTER);
        myDialog.show();

        WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a screen 1080 pixels wide the dialog becomes (int)(1080 * 0.75) = 810 pixels wide;
        // the width is applied after show(), which runs the dialog's onCreate.
        double d = dm.widthPixels;
        params.width = (int) (d * 0.75);   // 宽度设置为屏幕的0.75
        myDialog.getWindow().setAttributes(params);

    }
    /**
     * Option menu on the dialog_photo layout where only text1 and text2 get labels; each option
     * starts an editing screen with fields of the entry at currentPos.
     */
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
            text2.setText("设置水电费");
        }

        @Override
        public void onClick(View v) {
            // Both branches use request code 3, so whichever screen returns result 2 makes
            // onActivityResult reload the list.
            if (v == text1) {
                Intent i = new Intent(getContext(), Activity_Bom_guige.class);
                i.putExtra("src", "shuidian");
                i.putExtra("unit3", list.get(currentPos).getUnit3());
                i.putExtra("count", list.get(currentPos).getCount());
                i.putExtra("unit1", list.get(currentPos).getUnit1());
                i.putExtra("guige", list.get(currentPos).getUnit());
                i.putExtra("unit4", list.get(currentPos).getUnit4());
                startActivityForResult(i, 3);
            } else if (v == text2) {
                Intent intent = new Intent(getContext(), Activity_Bom_Updata_JJGZ.class);
                intent.putExtra("src", "sdf");
                intent.putExtra("unit1", list.get(currentPos).getUnit1());
                intent.putExtra("unit4", list.get(currentPos).getUnit4());
                intent.putExtra("count", list.get(currentPos).getCount());
                intent.putExtra("jijian", list.get(currentPos).getShuidianfei());
                intent.putExtra("guige", list.get(currentPos).getUnit());
                startActivityForResult(intent, 3);
            }
            // Any of the four texts closes the dialog; text3 and text4 do nothing else.
            dismiss();

        }
    }

    /**
     * Sends the current entry's unit3 as the old name and guigeName as the new one, and opens a
     * saving dialog that handlerMessage closes.
     */
    private void changeNameHttp(String guigeName) {
        this.guigeName = guigeName;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));

        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("unit3", list.get(currentPos).getUnit3());
        params.addQueryStringParameter("newunit3", guigeName);
        xhu.xutilsHttp_2("account=ACCOUNT_PLACEHOLDER&act=Update_ProductUnit3&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void nameBackInfo(String info) {
        try {
            JSONObject jo = new JSONObject(info);
            String error = jo.getString("state");
            // The server's msg is shown whether the rename failed or succeeded.
            DialogFactory.showToast(getContext(), jo.getString("msg"));
            if (error.equals("false")) {
                return;
            } else {
                // On success the list is reloaded with the spinner shown, posted to the swipe
                // layout's queue like the initial load.
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(true);
                        getListHttp();
                    }
                });
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Updates the fee for the current entry's unit with an empty productid; on success the reply
     * handler changes the row locally instead of reloading.
     */
    private void changeGongZiHttp(String gongzi) {
        dialog = DialogFactory.loadDialogBlack(getActivity(), getString(R.string.isSaveing));

        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getActivity()));
        params.addQueryStringParameter("unit", list.get(currentPos).getUnit());
        params.addQueryStringParameter("productid", "");
        params.addQueryStringParameter("shuidianfei", gongzi);
        xhu.xutilsHttp_3("account=ACCOUNT_PLACEHOLDER&act=Update_ProductShuiDianFei&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void gongziBackInfo(String obj) {
        try {
            JSONObject jo = new JSONObject(obj);
            String error = jo.getString("state");
            DialogFactory.showToast(getContext(), jo.getString("msg"));
            if (error.equals("false")) {
                return;
            } else {
                // The entry is changed in place, and because the adapter holds the same list,
                // notifyDataSetChanged redraws the row with the stored shuidian value.
                list.get(currentPos).setShuidianfei(shuidian);
                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is handled, and only for request code 3; any other result, including
        // a cancel, leaves the list as it is.
        switch (resultCode) {
            case 2:
                if (requestCode == 3) {
                    swipeRefreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeRefreshLayout.setRefreshing(true);
                            getListHttp();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Binds each Entity_Work to an adapter_health row that shows the unit name and its fee text.
     */
    public class Adapter_Product extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;

        public Adapter_Product(Context context, List<Entity_Work> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return this.list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Item ids are just the row positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are inflated once and their two TextViews kept in a ViewHolder tag, so recycled
            // rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_health, null);
                viewHolder = new ViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.jijiangongzi = (TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.name.setText(this.list.get(position).getUnit());
            // A fee of "0" leaves the second text blank; otherwise a fee of "12" with unit4 "kg"
            // shows as "12元/kg".
            if (this.list.get(position).getShuidianfei().equals("0")) {
                viewHolder.jijiangongzi.setText("");
            } else {
                viewHolder.jijiangongzi.setText(this.list.get(position).getShuidianfei() + "元/" + this.list.get(position).getUnit4());
            }

            return convertView;
        }

        /**
         * Per-row cache of the name and fee views, kept as the row view's tag.
         */
        private class ViewHolder {
            private TextView name;
            private TextView jijiangongzi;
        }
    }
}
