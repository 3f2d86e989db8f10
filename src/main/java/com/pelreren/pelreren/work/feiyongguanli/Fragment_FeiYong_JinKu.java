/*
 * Loads a company's list of small vaults (金库) from a server and shows them in a list, where a long
 * press opens a menu that starts edit, limit or user screens for the pressed row. getReviewList
 * sends the request through XutilsHttpUtil with handlerHolder, and handlerMessage routes each
 * reply by msg.what to operateData, which replaces the list and adapter, or to hidebackData, which
 * removes row curpos. Click handlers set curpos before the menu actions read it. onActivityResult
 * either patches the list in place or reloads it. onDestroy clears pending messages and sets ispay
 * false so later replies are dropped.
 */
package com.pelreren.pelreren.work.feiyongguanli;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.pelreren.pelreren.work.chuna.Activity_Cashier_JinKuAdd;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 金库
 */
public class Fragment_FeiYong_JinKu extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Inflated once and kept, so later onCreateView calls return the same tree without repeating
     * view lookup, listener setup or the first request.
     */
    private View view;

    private PullRefreshAndLoadMoreListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout typeLayout;

    private TextView nodata;


    private XutilsHttpUtil xhu = null;
    private int currentPage1 = 1;
    private int nextPage1;


    private Dialog dialog;
    private String state = "0";
    /**
     * Search keyword sent as the "kw" parameter on every list request; empty until getSearchKW
     * sets it.
     */
    private String kwStr = "";

    /**
     * operateData replaces this list with a new object, which is why it also builds a new adapter
     * rather than only notifying the old one.
     */
    private ArrayList<Entity_Work> list = new ArrayList<>();

    private RequestParams params;

    /**
     * The menu listener matches on these exact label strings, so renaming one here needs the same
     * change in itemClick.
     */
    private String[] moreArray = {"编辑小金库", "小金库上限", "适用人员"};
    private Dialog_List dialog_list;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Entity_Sign entity_sign;
    /**
     * Carries HTTP results back to handlerMessage; it must exist before getReviewList runs, which
     * otherInit ensures.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Stays true until onDestroy; handlerMessage ignores any message once it is false, so a late
     * reply cannot touch destroyed views.
     */
    private boolean ispay = true;
    /**
     * Index into list of the last clicked or long-pressed row, taken as the adapter position minus
     * one; menu actions, hidebackData and the rename result all read it.
     */
    private int curpos;

    /**
     * Stays null until the first successful load, and onActivityResult and hidebackData call
     * notifyDataSetChanged on it.
     */
    private Adapter_paymoney adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_reviewclient, container, false);
            findById();
            click();
            // Runs last because it fires the first request, whose reply uses listView and
            // swipeRefreshLayout set up by the two calls above.
            otherInit();
        }

        return view;
    }


    private void findById() {
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
    }

    private void click() {
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own load-more and pull-refresh are turned off; refreshing goes through the
        // SwipeRefreshLayout instead.
        listView.setOnCanLoadMore(false);
        listView.setIsCanRefresh(false);
        listView.setDividerHeight(1);

        swipeRefreshInit();

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String itme) {
                // Each branch reads list.get(curpos), so it relies on the long press having set
                // curpos to a valid row.
                if (itme.equals("编辑小金库")) {
                    Intent intent = new Intent(getActivity(), Activity_Cashier_JinKuAdd.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("jinkuid", list.get(curpos).getId());
                    intent.putExtra("jinkuname", list.get(curpos).getJinkuname());
                    // Request code 1: onActivityResult renames row curpos when result code 2 comes
                    // back, and appends a new row on result code 1.
                    startActivityForResult(intent, 1);
                } else if (itme.equals("隐藏科目")) {
                    hideList(list.get(curpos).getId());

                } else if (itme.equals("删除科目")) {
                    delList(list.get(curpos).getId());
                } else if (itme.equals("小金库上限")) {
                    Intent intent = new Intent(getActivity(), Activity_JinKu_Shangxian.class);
                    intent.putExtra("ftype", list.get(curpos).getId());
                    intent.putExtra("name", list.get(curpos).getJinkuname());
                    intent.putExtra("shangxianmoney", list.get(curpos).getShangxianmoney());
                    intent.putExtra("src", "1");
                    // Request code 3: result codes 1, 2 and 3 all trigger a full reload.
                    startActivityForResult(intent, 3);

                } else if (itme.equals("适用人员")) {
                    Intent intent = new Intent(getActivity(), Activity_JinKu_User.class);
                    intent.putExtra("ftype", list.get(curpos).getId());
                    intent.putExtra("name", list.get(curpos).getJinkuname());
                    intent.putExtra("src", "2");
                    startActivityForResult(intent, 3);
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(LinearLayout.VERTICAL);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // The spinner is switched on in a posted runnable so it shows once layout is done;
        // handlerMessage switches it off when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getReviewList();
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

    private void otherInit() {
        getArguments();
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        getReviewList();
    }

    /**
     * Stores the keyword, shows a loading dialog and reloads; handlerMessage dismisses the dialog
     * whatever the reply code.
     */
    public void getSearchKW(String kw) {
        kwStr = kw;
        DialogFactory dialogFactory = new DialogFactory();
        dialog = dialogFactory.loadDialogTran(getActivity(), getResources().getString(R.string.isloading));
        getReviewList();
    }

    @Override
    public void onClick(View view) {

    }


    private void getReviewList() {
        // Each call replaces xhu with a new instance, so onDestroy can only finish the most recent
        // request.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("kw", kwStr);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_Jinku&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A reply whose "state" is "false" shows its "msg" as a toast; otherwise the "data" array is
     * parsed by Gson into Entity_Work rows. For example, {"state":"true","data":[]} gives an empty
     * list and makes the no-data text visible.
     */
    private void operateData(String date) {
        try {
            JSONObject jsonObject = new JSONObject(date);
            // getString throws JSONException when the key is absent; the catch below only prints
            // it, so the list and adapter stay as they were.
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work>>() {
                }.getType();
                list = new Gson().fromJson(jsonObject.getString("data"), type);
                adapter = new Adapter_paymoney(getContext(), list);
                listView.setAdapter(adapter);
                if (list.size() > 0) {
                    nodata.setVisibility(View.GONE);
                } else {
                    nodata.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());

        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        curpos = position - 1;
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        curpos = position - 1;
        // Clearing first stops the menu entries from piling up across repeated long presses.
        listselect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);

        // Returning true consumes the long press so the normal item click does not fire as well.
        return true;
    }

    private void hideList(String id) {
        // Sends the row id as typeid with ishide set to 1, using xutilsHttp_2 rather than the list
        // call.
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("typeid", id);
        params.addQueryStringParameter("ishide", "1");
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Hide_Expensetype&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void hidebackData(String date) {
        try {
            JSONObject jsonObject = new JSONObject(date);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
            } else {
                // Removes whatever row curpos points to when the reply arrives, so curpos must not
                // have changed since the request was sent.
                list.remove(curpos);
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void delList(String id) {
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("typeid", id);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Del_Expensetype&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog is dismissed and the spinner stopped for every message before the code is
            // checked.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);

            switch (msg.what) {
                case 200://网络请求成功
                    operateData(msg.obj.toString());
                    break;
                case 404://网络请求失败
                    // On failure the list's load-more state is reset and a network-error toast is
                    // shown; the current rows stay on screen.
                    listView.onLoadMoreComplete();
                    listView.setOnCanLoadMore(true);
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    hidebackData(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, such as when the started screen closes without setting a result, leaves
        // the list untouched.
        if (data != null) {
            if (requestCode == 1 && resultCode == 1) {
                // Result code 1 on request 1 adds a new row built from the extras "name", "id" and
                // "data" (the user names), without reloading from the server.
                Entity_Work entity_work = new Entity_Work();
                entity_work.setJinkuname(data.getStringExtra("name"));
                entity_work.setId(data.getStringExtra("id"));
                entity_work.setTousernames(data.getStringExtra("data"));
                list.add(entity_work);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 1 && resultCode == 2) {
                list.get(curpos).setJinkuname(data.getStringExtra("name"));
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2 && resultCode == 2 && !data.hasExtra("data")) {// 新增小金库 answers only its name
                getReviewList();
            } else if (requestCode == 2 && resultCode == 2) {
                // Unchecked cast: the "data" extra must hold an ArrayList of Entity_Work, or a
                // ClassCastException is thrown here.
                ArrayList<Entity_Work> list_dates = (ArrayList<Entity_Work>) data.getSerializableExtra("data");
                list.addAll(list_dates);
                adapter.notifyDataSetChanged();
            } else if (requestCode == 3 && resultCode == 3) {
                getReviewList();
            } else if (requestCode == 3 && resultCode == 2) {
                getReviewList();
            } else if (requestCode == 3 && resultCode == 1) {
                getReviewList();

            }

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message, and ispay then guards
            // against any reply that arrives afterwards.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Keeps the same list object that operateData passes in, so adds and removes made through the
     * fragment's list show after notifyDataSetChanged.
     */
    class Adapter_paymoney extends BaseAdapter {
        private Context context;
        private List<Entity_Work> list;

        public Adapter_paymoney(Context context, List<Entity_Work> list) {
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
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list, null);
                holder = new ViewHolder();
                holder.name = ((TextView) convertView.findViewById(R.id.orderNum));
                holder.money = (TextView) convertView.findViewById(R.id.type);
                holder.proPeople = (TextView) convertView.findViewById(R.id.proPeople);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getJinkuname());
            holder.money.setVisibility(View.GONE);
            // The user-names line is added only when Utils.isEmpty is false for that row's user
            // names.
            if (Utils.isEmpty(list.get(position).getTousernames())) {
                if (list.get(position).getShangxianmoney() != null) {
                    holder.proPeople.setText("报销上限:" + list.get(position).getShangxianmoney());
                } else {
                    holder.proPeople.setText("报销上限:不设上限");
                }
            } else {
                if (list.get(position).getShangxianmoney() != null) {
                    holder.proPeople.setText("报销上限:" + list.get(position).getShangxianmoney() + "\n适用人员:" + list.get(position).getTousernames());
                } else {
                    holder.proPeople.setText("报销上限:不设上限" + "\n适用人员:" + list.get(position).getTousernames());
                }
            }


            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView money;
            TextView proPeople;
        }
    }
}
