/*
 * Lists BOM products matching a specification passed in the intent, fetched in pages of 15 and
 * narrowed by a keyword from the search fragment. initDate reads guige and bom from the extras and
 * loads page 1. A search, a pull-to-refresh and the list's load-more each call getListHttp with a
 * page number. Replies come back through handlerHolder to handlerMessage, which stops the spinner
 * and passes a 200 body to httpBackInfo; that appends the page to list and recomputes nextPage.
 * Tapping a row opens that product's BOM list, and each row's edit icon opens an editor chosen by
 * ftype.
 */
package com.pelreren.pelreren.work.bomguanli;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Bom_All_seclet extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        HandlerUtils.OnReceiveMessageListener {

    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView titlename;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView back;
    private Dialog dialog;
    private RequestParams params;
    private ImageView img_add;

    private XutilsHttpUtil xhu = null;
    /**
     * Latest parsed page; its size is compared with 15 to decide whether more pages exist.
     */
    private ArrayList<Entity_Work> listTemp = new ArrayList<Entity_Work>();
    /**
     * All rows loaded so far. The adapter is built on this same object, so appended rows appear
     * after notifyDataSetChanged.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private Adapter_Product adapter;
    /**
     * Page of the request in flight; 1 clears both lists and rebuilds the adapter.
     */
    private int currentPage = 1;
    /**
     * Set only after a successful parse and 0 until then.
     */
    private int nextPage;

    private String src;
    private String wlid;
    /**
     * Search keyword from Fragment_Search; null until the first search and sent as it stands.
     */
    private String kwStr;

    private String categoryids = "";
    private String seriesids = "";
    private String attrids = "";
    /**
     * Chooses which editor a row's edit icon opens; "0" selects the product editor.
     */
    private String ftype = "0";
    private String guige = "";
    private String bom;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that late replies are ignored by handlerMessage.
     */
    private boolean ispay = true;
    private Fragment_Search fragSearch;
    private RelativeLayout top_relat;


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_common_lv_nopadding, null);

    }

    @Override
    protected void findViewById() {
        top_relat = (RelativeLayout) view.findViewById(R.id.top_relat);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titlename = (TextView) view.findViewById(R.id.titleName);
        // The top bar is shown and the add button hidden, so this screen only browses and edits.
        top_relat.setVisibility(View.VISIBLE);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        back = (ImageView) view.findViewById(R.id.img_back);
        titlename.setText("按规格查询");
        img_add.setVisibility(View.GONE);


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();
        // The search fragment works on this activity's root view; each keyword restarts paging
        // from page 1.
        fragSearch = new Fragment_Search(view, this);
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                getListHttp(1);
            }
        });
    }

    /**
     * 下拉刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the view's queue so the spinner shows once the layout is attached, covering
        // the first load started in initDate; handlerMessage turns it off.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 with the current keyword and filters.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }


    @Override
    protected void initDate() {
        // Created before the first getListHttp, since replies are delivered to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            guige = bundle.getString("guige");
            bom = bundle.getString("bom");
        }
        // Page 1 is requested even without extras, leaving guige empty and bom null.
        getListHttp(1);
    }


    /**
     * 获取产品数据
     *
     * @param i
     */
    private void getListHttp(int i) {
        // Builds one page request carrying the company and user from UserData, the keyword, the
        // category, series and attribute filters, wlid, guige and bom. i becomes currentPage for
        // httpBackInfo.
        currentPage = i;
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // maxid carries the page number; fcount is the page size of 15 that the last-page check
        // relies on.
        params.addQueryStringParameter("maxid", "" + currentPage);
        params.addQueryStringParameter("fcount", "15");
        params.addQueryStringParameter("ftype", "0");
        params.addQueryStringParameter("keyword", kwStr);
        params.addQueryStringParameter("categoryids", categoryids);
        params.addQueryStringParameter("seriesids", seriesids);
        params.addQueryStringParameter("attrids", attrids);
        // When Utils.isEmpty reports bom empty, "0" is sent instead.
        params.addQueryStringParameter("bom", Utils.isEmpty(bom) ? "0" : bom);
        params.addQueryStringParameter("wlid", wlid);
        params.addQueryStringParameter("guige", guige);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_BomProduct&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析接口数据
     *
     * @param strBackInfo 返回的JSON格式数据
     */
    private void httpBackInfo(String strBackInfo) {
        try {
            JSONObject jsonObject = new JSONObject(strBackInfo);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                listView.onLoadMoreComplete();
                DialogFactory.showToast(this, jsonObject.getString("msg"));
                return;
            } else {
                Type t = new TypeToken<List<Entity_Work>>() {
                }.getType();
                // Page 1 clears both lists so the new rows replace the old ones instead of being
                // appended.
                if (currentPage == 1) {
                    list.clear();
                    listTemp.clear();
                }
                Gson gson = new Gson();
                listTemp = gson.fromJson(jsonObject.getString("data"), t);
                list.addAll(listTemp);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                } else {
                    nodata.setVisibility(View.GONE);
                    // A page shorter than 15 is taken as the last and disables load-more; a full
                    // page keeps it enabled.
                    if (listTemp.size() < 15)
                        listView.setOnCanLoadMore(false);
                    else
                        listView.setOnCanLoadMore(true);
                }
                // Page 1 binds a new adapter over list; later pages only notify, since the adapter
                // already holds list.
                if (currentPage == 1) {
                    adapter = new Adapter_Product(this, list);
                    listView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                listView.onLoadMoreComplete();
                try {
                    // With 45 rows, ceil(45 / 15) = 3, so nextPage is 4; with 46 rows, ceil(3.07)
                    // = 4, so nextPage is 5.
                    double dlistcout = Double.valueOf(list.size());
                    int listcount = (int) Math.ceil(dlistcout / 15);
                    nextPage = listcount + 1;//下一页
                } catch (Exception e) {
                    System.out.println(e.toString());
                }
            }
        } catch (JSONException e) {
            // Malformed JSON only ends the load-more indicator; unlike the "false" state path, no
            // toast is shown.
            listView.onLoadMoreComplete();
            System.out.println(e.toString());
        }
    }


    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }

    private int currentPos;

    @Override
    public void onItemClick(AdapterView<?> adapterView, final View view, int i, long l) {
        // Row i maps to list index i - 1, so the row at position 1 opens the first product. The
        // extras pass its id, name, units and count.
        currentPos = i - 1;
        Intent intent = new Intent(this, Activity_Product_Bom_List.class);
        intent.putExtra("src", "Fragment_Bom_Manager");
        intent.putExtra("pos", currentPos + "");
        intent.putExtra("id", list.get(currentPos).getId());
        intent.putExtra("name", list.get(currentPos).getName());
        intent.putExtra("unit", list.get(currentPos).getUnit1());
        intent.putExtra("unitmax", list.get(currentPos).getUnit4());
        intent.putExtra("count", list.get(currentPos).getCount());
        intent.putExtra("unit3", list.get(currentPos).getUnit3());
        startActivityForResult(intent, 1);
    }


    @Override
    public void handlerMessage(Message msg) {
        // With ispay false after onDestroy, the message is ignored and no views are touched.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // Load-more stays enabled so scrolling can request the page again; the empty
                    // notice shows only if nothing is loaded.
                    listView.setOnCanLoadMore(true);
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Queued messages are removed and the flag cleared before the HTTP helper is stopped.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Renders the loaded products. It keeps the activity's list object itself, so appended rows
     * show after a notify.
     */
    public class Adapter_Product extends BaseAdapter {

        private Context context;
        private List<Entity_Work> list;
        private BitmapUtils bitmap;
        /**
         * When true, every row shows its checkbox instead of the more icon; false by default.
         */
        public Boolean isLongState = false;

        public Adapter_Product(Context context, List<Entity_Work> list) {
            this.context = context;
            this.list = list;
            // BitmapUtils shows img_default_load both while an image loads and when it fails.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView name;
            private TextView unit;
            private TextView price;
            private TextView category;
            private TextView series;
            private TextView attr;
            private CheckBox box;
            private ImageView imgMore;
            private TextView minprice, bom_text;
            private ImageView imgEdit;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bom_manager, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.minprice = (TextView) convertView.findViewById(R.id.minPrice);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.unit = (TextView) convertView.findViewById(R.id.unit);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.category = (TextView) convertView.findViewById(R.id.category);
                holder.series = (TextView) convertView.findViewById(R.id.series);
                holder.attr = (TextView) convertView.findViewById(R.id.attr);
                holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.imgMore = (ImageView) convertView.findViewById(R.id.imgMore);
                holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
                holder.bom_text = (TextView) convertView.findViewById(R.id.bom_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The fields map as: bcount into minPrice, ylcount into category, flcount into price
            // and bccount into series.
            holder.imgEdit.setVisibility(View.VISIBLE);
            holder.name.setText(list.get(position).getName());
            holder.minprice.setText(list.get(position).getBcount());
            holder.category.setText(list.get(position).getYlcount());
            holder.price.setText(list.get(position).getFlcount());
            holder.series.setText(list.get(position).getBccount());
            // Unit text reads unit3 × count unit1 / unit4; with unit3 "1", count "12", unit1 "pcs"
            // and unit4 "box" it reads 1×12pcs/box.
            holder.unit.setText(list.get(position).getUnit3() + "×" + list.get(position).getCount() + list.get(position).getUnit1() + "/" + list.get(position).getUnit4());
            // Both branches set both views because a recycled row keeps the previous item's
            // visibility.
            if (!isLongState) {
                holder.imgMore.setVisibility(View.VISIBLE);
                holder.box.setVisibility(View.GONE);
            } else {
                holder.box.setVisibility(View.VISIBLE);
                holder.imgMore.setVisibility(View.GONE);
            }
            // A new listener on each bind captures this row's position, so recycled views open the
            // right product. Here the adapter position is used directly, without subtracting 1.
            holder.imgEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    // ftype "0" opens the product editor with just the product id. Any other value
                    // opens the BOM editor, also passing the name "半成品" and the type.
                    if (ftype.equals("0")) {
                        Intent intent = new Intent(context, Activity_Product_Add.class);
                        intent.putExtra("productid", list.get(currentPos).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, Activity_Bom_Add.class);
                        intent.putExtra("productid", list.get(currentPos).getId());
                        intent.putExtra("name", "半成品");
                        intent.putExtra("type", ftype);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back)
            finish();
    }
}
