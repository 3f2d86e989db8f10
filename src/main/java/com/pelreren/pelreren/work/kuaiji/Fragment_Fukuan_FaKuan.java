/*
 * Shows a paged list of people with their fine amounts and a server-side total, and lets the user
 * record a new fine for one row. Every request goes through XutilsHttpUtil, which reports back to
 * handlerMessage through the shared HandlerHolder. There, what 200 goes to httpBackInfo, which
 * fills the shared list and adapter, and what 202 goes to savePriceBackInfo. currentPos ties a
 * tapped row to the fine screen opened for result, and then to the save request sent from
 * onActivityResult. The keyword and type filter persist between calls, so refresh, load-more and
 * search all reuse them.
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
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 罚款
 */
public class Fragment_Fukuan_FaKuan extends Fragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private LinearLayout layout1;
    private TextView text1, text2, text5, nodata;
    private PullRefreshAndLoadMoreListView listView;

    private Dialog dialog;
    private String src;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Rows on screen. The adapter is built on this same list object, so changing it and calling
     * notifyDataSetChanged updates the view.
     */
    private List<Entity_Work.Entity_Product> list = new ArrayList();
    /**
     * Only the most recently received page; its size decides whether more pages can load.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
    private Adapter_Cashier_YingShou_Client adapter;
    private Fragment_Search fragSearch;
    private Dialog_List dialog_list;
    private String[] moreArray = {"查看详情"};
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private Entity_Sign entity_sign;
    /**
     * Filter sent as the type parameter: "0" by default, "100" after the text5 toggle.
     */
    private String type = "0";
    /**
     * loadIndex is the page number sent as maxid; it is 1 for a fresh load and is recomputed after
     * each page. currentPos is the index in list of the row being acted on.
     */
    private int loadIndex, currentPos;
    /**
     * pizhunmoney and bak hold the amount and note returned by the fine screen. Both are sent on
     * save, and pizhunmoney is also added to the row on success.
     */
    private String pizhunmoney = "", kwStr, bak = "";

    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Cleared in onDestroy, so replies that arrive after destruction are ignored.
     */
    private boolean ispay = true;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView call reuses it without rebinding or
        // refetching.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        layout1 = (LinearLayout) view.findViewById(R.id.layout1);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text5 = (TextView) view.findViewById(R.id.text5);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        text2.setVisibility(View.GONE);
        layout1.setVisibility(View.VISIBLE);
        text5.setVisibility(View.VISIBLE);
    }

    public void click() {
        text5.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // The list's own pull-to-refresh is turned off because swipeRefreshLayout handles
        // refreshing.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        text5.setText("查看全部");
        fragSearch = new Fragment_Search(view, getContext());
        // A new keyword always restarts from page 1, clearing the rows loaded so far.
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                getSortListHttp(1);
            }
        });

        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String i, String positionName) {
                if (positionName.equals("查看详情")) {
                }
            }
        });


    }

    public void getSearchHttp(String kw) {
        kwStr = kw;
        getSortListHttp(1);
    }


    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts once the layout is ready; handlerMessage stops it when any
        // reply arrives.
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
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    public void onClick(View v) {
        // The label text itself records the toggle state, and each switch reloads from page 1 with
        // the new type.
        if (v == text5) {
            if (text5.getText().toString().equals("查看全部")) {
                text5.setText("仅显示罚款");
                type = "100";
                getSortListHttp(1);
            } else {
                text5.setText("查看全部");
                type = "0";
                getSortListHttp(1);
            }
        }
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp(1);
    }

    /**
     * Each call replaces xhu with a new XutilsHttpUtil, so onDestroy finishes only the latest
     * request. kwStr is null until a search happens.
     */
    private void getSortListHttp(int load_index) {
        loadIndex = load_index;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("kw", kwStr);
        params.addQueryStringParameter("maxid", loadIndex + "");
        params.addQueryStringParameter("type", type);
        // The page size of 15 must match the 15 used in httpBackInfo for the has-more check and
        // the next-page calculation.
        params.addQueryStringParameter("fcount", "15");
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserFakuanMoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String backInfo) {
        try {
            JSONObject job = new JSONObject(backInfo);
            // Only the string "false" counts as failure. A missing state or msg key throws
            // JSONException, which the catch below turns into a toast.
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), job.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Work.Entity_Product>>() {
                }.getType();
                JSONObject jobData = job.getJSONObject("data");
                // Page 1 replaces the rows; later pages append to them.
                if (loadIndex == 1) {
                    list.clear();
                }
                listTemp = new Gson().fromJson(jobData.getString("detail"), type);
                list.addAll(listTemp);

                // The total comes from allfakuanmoney in the reply, not from summing the loaded
                // rows.
                text1.setText("合计:" + jobData.getString("allfakuanmoney") + "元");
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);

                    // A page with fewer than 15 rows means the end of the data, so load-more is
                    // disabled. When list is empty, the load-more flag is left unchanged.
                    if (listTemp.size() < 15) {
                        listView.setOnCanLoadMore(false);
                    } else {
                        listView.setOnCanLoadMore(true);
                    }
                }


                // A fresh load builds a new adapter on list; later pages only notify the existing
                // one.
                if (loadIndex == 1) {
                    adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }

                listView.onLoadMoreComplete();
                // The next page is derived from the row count. For example, 30 rows gives
                // ceil(2.0)+1 = 3, and one page of 15 gives 2.
                loadIndex = (int) Math.ceil(list.size() / 15.0) + 1;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getContext(), "数据异常");
        }
    }

    @Override
    public void onLoadMore() {
        getSortListHttp(loadIndex);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One is subtracted so that the list view's first position, which is not a data row, maps
        // away and the rest map onto indices in list.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(getContext(), Activity_AllShouFuKuan.class);
        intent.putExtra("src", "fakuan");
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getUsername());
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu entries are rebuilt from moreArray on every long press.
        currentPos = position - 1;
        listselect.clear();
        for (int i = 0; i < moreArray.length; i++) {
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listselect.add(entity_sign);
        }
        dialog_list.dialogInit(listselect);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the started screen closes without setting a result.
        if (data == null) {
            return;
        }
        // Request 1 is the fine screen started from the adapter's button. Result 1 carries the
        // amount in "data" and the note in "data2". The loading dialog shown here is dismissed in
        // handlerMessage.
        if (resultCode == 1 && requestCode == 1) {
            pizhunmoney = data.getStringExtra("data");
            bak = data.getStringExtra("data2");
            dialog = DialogFactory.loadDialogBlack(getContext(), getResources().getString(R.string.isSaveing));
            savePriceHttp();
        }
    }


    @Override
    public void handlerMessage(Message message) {
        // Every reply code first dismisses the loading dialog and stops the refresh spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                case 200:
                    httpBackInfo(message.obj.toString());
                    break;
                case 404://没有网络
                    // The empty label appears only when nothing has loaded yet, so rows already on
                    // screen stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    savePriceBackInfo(message.obj.toString());
                    break;
            }
        }
    }


    /**
     * Sends the save for the row at currentPos, which the adapter's button set. The reply goes
     * through xutilsHttp_2, and handlerMessage treats its result as code 202.
     */
    private void savePriceHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("yuangongid", list.get(currentPos).getId());
        params.addQueryStringParameter("fakuanmoney", pizhunmoney);
        params.addQueryStringParameter("bak", bak);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_fakuanmoney&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);


    }

    private void savePriceBackInfo(String backInfo) {
        try {
            JSONObject job = new JSONObject(backInfo);
            if (job.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), job.getString("msg"));
            } else {
                // Utils.add combines the row's old amount with the new one, and only that row is
                // refreshed locally. The text1 total keeps its value until the next list load.
                list.get(currentPos).setFakuanmoney(Utils.add(list.get(currentPos).getFakuanmoney(), pizhunmoney));
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(getContext(), "数据异常");
        }
    }

    /**
     * Holds the same list object as the fragment. As an inner class it can set currentPos and call
     * the fragment's startActivityForResult.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_Product> list;
        private BitmapUtils bitmap;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list;
            // Head images load through BitmapUtils, which shows the same placeholder while loading
            // and after a failure.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
            ViewHolder holder;
            // Rows are recycled: a new row is inflated only when convertView is null, and
            // otherwise its cached holder is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();

                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.head = (ImageView) convertView.findViewById(R.id.head);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.name);
                holder.text3 = (TextView) convertView.findViewById(R.id.money);

                convertView.setTag(holder);
            } else {
                //取出holder
                holder = (ViewHolder) convertView.getTag();
            }

            bitmap.display(holder.head, list.get(position).getHeadimg());
            holder.text2.setText(list.get(position).getUsername());
            holder.text1.setVisibility(View.VISIBLE);
            holder.text3.setText("罚款:" + list.get(position).getFakuanmoney() + "元\n总应收:" + list.get(position).getAllmoney_ysk() + "元");
            holder.text1.setText("罚款");
            // A fresh listener is attached on every getView, capturing the final position, so a
            // recycled row always targets its current data. Here position is used as-is, because
            // adapter positions are already list indices.
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_YuanGong_FaKuan.class);
                    intent.putExtra("src", "1");
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("name", list.get(position).getUsername());
                    intent.putExtra("id", list.get(position).getId());
                    // Started from the fragment with request code 1, so the result goes to
                    // onActivityResult above.
                    startActivityForResult(intent, 1);
                }
            });
            holder.img.setVisibility(View.VISIBLE);

            return convertView;
        }

        class ViewHolder {
            ImageView img, head;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed, ispay is cleared and the last request is finished, so no
        // reply touches the destroyed views.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
