/*
 * Shows a paged, pull-to-refresh list of records for one product and one client, with the filter
 * values taken from the launching intent's extras. getPeopleListHttp sends a request for the page
 * in pagenext, 15 rows at a time. The reply arrives as a Message in handlerMessage through
 * handlerHolder, and httpBackInfo parses it into list1, which backs Adapter_XiaoZhun. Refresh and
 * search reset pagenext to 1, load-more raises it, and failure paths lower it again. Tapping a row
 * that carries an order id opens Activity_Sale_Slipjilu with that id.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Product_XiaoZhun;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.PullToRefreshListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_Product_List_XiaoZhun extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshListView.OnRefreshListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Current HTTP client; each request replaces it, and onDestroy finishes it.
     */
    private XutilsHttpUtil xhu = null;
    private LinearLayout layout2, bottomLayout;
    private PullRefreshAndLoadMoreListView listView;

    private TextView nodata, titleName, search, guiget;
    private TextView isSelectAll, cancelSelect, settingOutJob, setYeWu, setYeWuQZ, resetUser;

    private String clientid, clientname,ywyname, productid, guige, productname, type,count;
    private TextView title1;
    /**
     * list holds only the page parsed last, while list1 accumulates every page since the last
     * page-1 load and is the list the adapter reads.
     */
    private ArrayList<Entity_Product_XiaoZhun> list = new ArrayList<>();
    private ArrayList<Entity_Product_XiaoZhun> list1 = new ArrayList<>();
    private ArrayList<String> checklist = new ArrayList<>();
    private TextView client_name;
    private Adapter_XiaoZhun adapter;
    private ImageView back;
    /**
     * Page number sent as "maxid"; 1 means the first page.
     */
    private int pagenext = 1;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that messages arriving afterwards are ignored by handlerMessage.
     */
    private boolean ispay = true;
    private EditText searchEdit;
    private RequestParams params;
    private LinearLayout searchLayout;
    private ImageView editDel, img_add, img_search;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_onjob, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        search = (TextView) view.findViewById(R.id.search);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);

        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        settingOutJob = (TextView) view.findViewById(R.id.settingOutJob);
        setYeWu = (TextView) view.findViewById(R.id.setYeWu);
        setYeWuQZ = (TextView) view.findViewById(R.id.setYeWuQZ);
        resetUser = (TextView) view.findViewById(R.id.resetUser);
        cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
        guiget = (TextView) view.findViewById(R.id.guige);
        title1 =  (TextView) view.findViewById(R.id.title1);
        client_name = (TextView) view.findViewById(R.id.client_name);

        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        img_add = (ImageView) view.findViewById(R.id.img_add);
        img_search = (ImageView) view.findViewById(R.id.img_search);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        // The layout is shared, so this screen shows layout2 and hides title1.
        layout2.setVisibility(View.VISIBLE);
        title1.setVisibility(View.GONE);
    }

    @Override
    protected void setListener() {
        editDel.setOnClickListener(this);
        cancelSelect.setOnClickListener(this);
        settingOutJob.setOnClickListener(this);
        setYeWu.setOnClickListener(this);
        setYeWuQZ.setOnClickListener(this);
        img_search.setOnClickListener(this);
        img_add.setOnClickListener(this);
        resetUser.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        search.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initDate() {
        // Must run before getPeopleListHttp, because the request reads clientid, productid and
        // type that receiveValue fills in.
        receiveValue();
        // Created before the first request, since each XutilsHttpUtil is built with this holder to
        // post its result back.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        dialog = DialogFactory.loadDialogTran(this, getString(R.string.isloading));
        getPeopleListHttp();
    }

    private void receiveValue() {
        // Without extras every filter field stays null and no title or client label is set.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            clientid = mBundle.getString("clientid");
            clientname = mBundle.getString("clientname");
            ywyname = mBundle.getString("ywyname");
            productid = mBundle.getString("productid");
            guige = mBundle.getString("guige");
            productname = mBundle.getString("productname");
            type = mBundle.getString("type");
            count=mBundle.getString("count");

            // A type of "1" picks the first title suffix; any other value picks the second.
            if(type.equals("1")){
                titleName.setText(productname+"销售记录");
            }else{
                titleName.setText(productname+"赠送记录");
            }

            // With no salesperson name, only the client and spec are shown; otherwise the
            // salesperson line is added above the client, and count goes on a second line under
            // the spec.
            if(Utils.isEmpty(ywyname)){
                client_name.setText("客户:" + clientname);
                guiget.setText("规格:" + guige);
            }else{
                client_name.setText("业务员:" + ywyname+"\n客户:" + clientname);
                guiget.setText("规格:" + guige+"\n"+count);
            }
            client_name.setVisibility(View.VISIBLE);
        }

    }

    private void getPeopleListHttp() {
        // A new client is made for each request, and the previous one is finished first.
        if (xhu != null) {
            xhu.httpFinish();
        }
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The keyword is read from searchEdit on every request, so refresh and load-more keep the
        // current search filter.
        params.addQueryStringParameter("kw", searchEdit.getText().toString());
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("customerid", clientid);
        params.addQueryStringParameter("productid", productid);
       params.addQueryStringParameter("type", type);
        // Carries the page number, not a row id; after two onLoadMore calls from a fresh list it
        // sends 3.
        params.addQueryStringParameter("maxid", pagenext + "");//列表页
        // Page size 15, which httpBackInfo compares against to decide whether another page may
        // exist.
        params.addQueryStringParameter("fcount", "15");//每次请求行数
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_ProductLeijiInfo&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String info) {
        try {
            JSONObject json = new JSONObject(info);
            // On a "false" state the server message is toasted and the page counter is rolled
            // back, so the next load-more asks for the same page again; e.g. a failed page 3
            // leaves pagenext at 2, and onLoadMore then requests 3.
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                listView.onLoadMoreComplete();
                if (pagenext > 1) {
                    pagenext--;
                }
                return;
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Entity_Product_XiaoZhun objects and not maps.
            Type jsonType = new TypeToken<List<Entity_Product_XiaoZhun>>() {

            }.getType();
            // A page-1 reply replaces the accumulated rows; later pages are appended.
            if (pagenext == 1) {
                list1.clear();
            }
            Gson gson = new Gson();
            list = gson.fromJson(json.getString("data"), jsonType);
            list1.addAll(list);
            // The no-data label depends on the accumulated list, so an empty later page leaves
            // earlier rows showing.
            if (list1.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // A short page ends paging: 9 rows disables load-more, while 15 rows keeps it on;
                // if exactly 15 were the last rows, the next request returns 0 and disables it
                // then.
                if (list.size() < 15) {
                    listView.setOnCanLoadMore(false);
                } else {
                    listView.setOnCanLoadMore(true);
                }
            }
            // Page 1 builds a new adapter over list1; later pages only notify, since the adapter
            // already holds the same list1 object that was appended to.
            if (pagenext == 1) {
                adapter = new Adapter_XiaoZhun(list1);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 列表页刷新
     */
    @Override
    public void onRefresh() {
        // Going back to page 1 makes httpBackInfo clear list1 and install a fresh adapter.
        pagenext = 1;
        getPeopleListHttp();
    }

    /**
     * 添加点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Views are matched by identity against the stored fields; any other clicked view does
        // nothing.
        if (view == back) {
            finish();
        } else if (view == img_search) {
            // The search icon toggles: closing the bar clears the keyword and reloads page 1
            // unfiltered, while opening it only shows the bar, opens the keyboard and focuses the
            // field.
            if (searchLayout.getVisibility() == View.VISIBLE) {
                searchLayout.setVisibility(View.GONE);
                Utils.hideInput(this, view);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                searchEdit.setText("");
                pagenext = 1;
                getPeopleListHttp();
            } else {
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        } else if (view == editDel) {
            // Clearing the text does not send a request; the list keeps its current filter until
            // search or refresh.
            searchEdit.setText("");
        } else if (view == search) {
            // Reloads from page 1 with whatever keyword is now in searchEdit.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            pagenext = 1;
            getPeopleListHttp();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped, ispay is cleared and the client is finished, so a late
        // reply cannot touch the views of the finished screen.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onLoadMore() {
        // The counter moves before the request; failure paths in httpBackInfo and handlerMessage
        // undo this step.
        pagenext++;
        getPeopleListHttp();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Every message closes the loading dialog first, whatever its code.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    // Success parses the page, then stops the pull-to-refresh indicator;
                    // httpBackInfo stops the load-more indicator itself.
                    httpBackInfo(msg.obj.toString());
                    listView.onRefreshComplete();
                    break;
                // Code 202 only closes the dialog; the list and page counter are left as they
                // were.
                case 202://失败
                    break;
                case 404://网络失败
                    // A network failure stops both indicators and rolls back the page counter the
                    // same way a "false" state does.
                    listView.onRefreshComplete();
                    listView.onLoadMoreComplete();
                    if (pagenext > 1) {
                        pagenext--;
                    }
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // position is offset by the list header
        if (!Utils.isEmpty(list1.get(i - 1).getOrderid()) && list1.get(i - 1).getOrderid() != null) {
            Intent intent = new Intent();
            intent.setClass(this, Activity_Sale_Slipjilu.class);
            intent.putExtra("orderid", list1.get(i - 1).getOrderid());
            startActivity(intent);
        }

    }

    /**
     * Keeps a reference to the list it is given, so rows appended to list1 show up after
     * notifyDataSetChanged.
     */
    public class Adapter_XiaoZhun extends BaseAdapter {
        private ArrayList<Entity_Product_XiaoZhun> xiaozhunlist;

        public Adapter_XiaoZhun(ArrayList<Entity_Product_XiaoZhun> list) {
            this.xiaozhunlist = list;
        }

        @Override
        public int getCount() {
            return xiaozhunlist.size();
        }

        @Override
        public Object getItem(int i) {
            return xiaozhunlist.get(i);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Rows are inflated once and reused; the ViewHolder stored in the tag avoids repeated
            // view lookups.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_product_list_xiaozhun, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) view.findViewById(R.id.img);
                viewHolder.text1 = (TextView) view.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) view.findViewById(R.id.text2);
                viewHolder.text3 = (TextView) view.findViewById(R.id.text3);
                viewHolder.text4 = (TextView) view.findViewById(R.id.text4);
                viewHolder.text5 = (TextView) view.findViewById(R.id.text5);
                viewHolder.text6 = (TextView) view.findViewById(R.id.text6);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            viewHolder.text1.setText(xiaozhunlist.get(i).getCreatedate());
            // Shows the num value, or, when it is empty, a label followed by the calibrating
            // user's name.
            if(Utils.isEmpty(xiaozhunlist.get(i).getNum())){
                viewHolder.text2.setText("校准人:"+xiaozhunlist.get(i).getJiaozhunusername());
            }else {
                viewHolder.text2.setText(xiaozhunlist.get(i).getNum());
            }
            // The indicator image appears only on rows with an order id, the same rows that
            // onItemClick opens.
            if(!Utils.isEmpty(xiaozhunlist.get(i).getOrderid()) && xiaozhunlist.get(i).getOrderid() != null){
                viewHolder.img.setVisibility(View.VISIBLE);
            }else {
                viewHolder.img.setVisibility(View.GONE);

            }
            // text6 is hidden on every bind so a recycled row never keeps an earlier summary; it
            // is shown again only for types containing the calibration word that also have a
            // non-empty bak.
            viewHolder.text6.setVisibility(View.GONE);
            viewHolder.text3.setText(xiaozhunlist.get(i).getType());
            // Amount and unit are joined with no space; e.g. count "3" and unit1 "box" give
            // "3box".
            viewHolder.text4.setText(xiaozhunlist.get(i).getCount() + xiaozhunlist.get(i).getUnit1());
            viewHolder.text5.setText(xiaozhunlist.get(i).getCount2() + xiaozhunlist.get(i).getUnit4());

            if(xiaozhunlist.get(i).getType().contains("校准")){
                if(Utils.isEmpty(xiaozhunlist.get(i).getBak())){
                    viewHolder.text6.setVisibility(View.GONE);
                }else {
                    viewHolder.text6.setVisibility(View.VISIBLE);
                    viewHolder.text6.setText("校准摘要:"+xiaozhunlist.get(i).getBak());
                }
            }

            return view;
        }

        /**
         * Holds one row's seven views, looked up once when the row is inflated.
         */
        private class ViewHolder {
            private ImageView img;
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;


        }
    }

}
