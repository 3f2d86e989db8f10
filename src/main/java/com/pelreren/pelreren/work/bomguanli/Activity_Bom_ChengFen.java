/*
 * Shows a list of BOM component entries for the current company and user, fetched from a server
 * and narrowed by category, series and attribute ids, a typed keyword and a search mode chosen by
 * four tabs. Each request in getSortListHttp goes through XutilsHttpUtil, which reports back
 * through handlerHolder to handlerMessage. handlerMessage dismisses whichever loading indicator is
 * showing and passes a 200 reply to httpBackInfo, which parses the JSON into list and builds a new
 * adapter. Tapping a row opens Activity_Bom_Product_ByWlId for that entry, and onDestroy clears
 * ispay so late replies are ignored.
 */
package com.pelreren.pelreren.work.bomguanli;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//充当 组成 的界面UI
//通过组成的ID
//查看 此组成用在哪些成品中使用

public class Activity_Bom_ChengFen extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {

    /**
     * Replaced on every request, so onDestroy can only finish the most recent one.
     */
    private XutilsHttpUtil xhu = null;
    private ImageView back,editDel, imgAdd, imgSearch;
    private ListView listView;
    private Adapter_List adapter;
    private TextView nodata;
    private RequestParams params;
    private TextView search;
    private SwipeRefreshLayout swipeRefreshLayout;

    private LinearLayout searchLayout;
    private EditText searchEdit;
    private TextView text1,text2,text3,text4;
    /**
     * Replaced as a whole by each successful parse. The adapter and onItemClick read this same
     * instance, so row positions match list indexes.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();

    /**
     * The three filter id strings start empty and are only changed by the result of the filter
     * screen opened with request code 2.
     */
    private String categoryids = "";
    private String seriesids = "";
    private String attrids = "";
    /**
     * Holds "1" to "4", matching the tabs text1 to text4. It is also sent to the filter screen.
     */
    private String ftype = "1";//检索方式
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * True until onDestroy. handlerMessage does nothing while it is false.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_bom_sum_select, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        search = (TextView) findViewById(R.id.search);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);

        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
    }

    @Override
    protected void setListener() {
        imgAdd.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        back.setOnClickListener(this);
        search.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        swipeRefreshInit();
    }
    /**
     * 用于拖动刷新控件
     * 下拉刷新
     */
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        // Posted so setRefreshing runs after the layout is attached, which makes the spinner show
        // during the first load from initDate.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);

                                    }
                                }
        );
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull only fetches again when nothing is loaded. With any rows present, the
                // spinner stops at once and no request is sent.
                if (list.size() == 0){
                    getSortListHttp();
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before getSortListHttp, which passes it to XutilsHttpUtil as the reply
        // target.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getSortListHttp();
    }

    private void getSortListHttp(){
        //访问网络
        xhu = new XutilsHttpUtil(this,handlerHolder);

        // Parameters are rebuilt on each call, so the keyword is read from searchEdit at request
        // time, together with the current filters and ftype.
        params = new RequestParams();
        params.addQueryStringParameter("comid",UserData.CompanyId(Activity_Bom_ChengFen.this));//公司id
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Bom_ChengFen.this));//人员id
        params.addQueryStringParameter("categoryids",categoryids);
        params.addQueryStringParameter("seriesids",seriesids);
        params.addQueryStringParameter("attrids",attrids);
        params.addQueryStringParameter("keyword",searchEdit.getText().toString());
        params.addQueryStringParameter("ftype",ftype);
        // The reply arrives later as a message to handlerMessage, not as a return value.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=getBomByComid&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    private void httpBackInfo(String result){
            Type type;
        try {
            JSONObject jsonobject = new JSONObject(result);
            // state is compared as the string "false". On failure only the server's msg is shown,
            // and the old list and adapter stay.
            if (jsonobject.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_Bom_ChengFen.this, jsonobject.getString("msg"));
                return;
            }
            type = new TypeToken<List<Entity_Work>>() {}.getType();
            // The adapter built below is given this new list, keeping it in step with onItemClick.
            list = new Gson().fromJson(jsonobject.getString("data"), type);

            if (list.size() == 0){
                nodata.setVisibility(View.VISIBLE);

            }else {
                nodata.setVisibility(View.GONE);
            }
            // A new adapter is set on every success instead of refreshing the old one.
            adapter = new Adapter_List(Activity_Bom_ChengFen.this, list);
            listView.setAdapter(adapter);

        }catch (JSONException e){
            System.out.println(e.toString());
            // Parsing failed, so list still holds the earlier rows. The empty label appears only
            // if none were loaded before.
            if (list.size() == 0){
                nodata.setVisibility(View.VISIBLE);
            }
            DialogFactory.showToast(Activity_Bom_ChengFen.this, getResources().getString(R.string.internet_less));
        }
    }

    /**
     * The first argument is drawn as the selected tab and the other three as unselected, so
     * callers pass the tapped tab first.
     */
    public void changeBackground(TextView selectText,TextView textView2,TextView textView3,TextView textView4) {
        selectText.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        selectText.setTextColor(getResources().getColor(R.color.common_blue));
        textView2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView2.setTextColor(getResources().getColor(R.color.grey_text));
        textView3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView3.setTextColor(getResources().getColor(R.color.grey_text));
        textView4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView4.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View v) {
        if (v == back){
            finish();
        }else if (v == imgSearch){
            // Closing an open search bar clears the keyword and reloads with it empty. The black
            // loading dialog shown here is dismissed in handlerMessage.
            if (searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(Activity_Bom_ChengFen.this,v);
                dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
                getSortListHttp();
            }else {
                Utils.toggleInput(Activity_Bom_ChengFen.this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if (v == editDel){
            // Clearing the text does not fetch again. The list changes only when search is tapped
            // or the bar is closed.
            searchEdit.setText("");
        }else if (v == search){
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
            getSortListHttp();

        }else if (v == imgAdd){
            //弹窗切换成品条件
            Intent intent = new Intent(Activity_Bom_ChengFen.this, Activity_Product_Center_Filter.class);
            intent.putExtra("ftype",ftype);
            // Request code 2 is what onActivityResult checks before applying the returned filters.
            startActivityForResult(intent,2);

        }//搜索条件切换
        else if (v == text1){
            changeBackground(text1,text2,text3,text4);
            getList("1");

        }else if (v == text2){
            changeBackground(text2,text1,text3,text4);
            getList("2");

        }else if (v == text3){
            // For example, tapping text3 highlights text3, greys text2, text1 and text4, and calls
            // getList("3").
            changeBackground(text3,text2,text1,text4);
            getList("3");

        }else if (v == text4){
            changeBackground(text4,text2,text3,text1);
            getList("4");

        }

    }

    private void getList(String s) {
        // Tapping the tab that is already active sends no request.
        if (ftype.equals(s))
            return;

        // Tab switches show the swipe spinner rather than the dialog. handlerMessage stops it when
        // the reply comes.
        swipeRefreshLayout.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        swipeRefreshLayout.setRefreshing(true);
                                    }
                                }
        );
        // Set before the request so the query carries the new mode.
        ftype = s;
        getSortListHttp();
    }
    ///列表点击，查看用于此组成的成品列表
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Activity_Bom_ChengFen.this, Activity_Bom_Product_ByWlId.class);
        // The Entity_Work itself is passed as an extra, so it must be Serializable or Parcelable
        // for this putExtra call to compile.
        intent.putExtra("data", list.get(position));
        startActivity(intent);
    }
    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy the views must not be touched, so every message is dropped.
        if (ispay){
            // The dialog and the spinner are both cleared for any reply, because either one may be
            // showing.
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what)
            {
                // Only 200 and 404 are handled. Any other code just clears the loading indicators.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // On a 404 the old rows stay, and the empty label shows only if there were
                    // none.
                    if (list.size() == 0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With no returned intent the filters stay as they were and nothing is fetched.
        if(data == null)
            return;
        if (requestCode == 2){//切换条件后更新列表
            swipeRefreshLayout.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            swipeRefreshLayout.setRefreshing(true);
                                        }
                                    }
            );
            // getStringExtra gives null for any key the filter screen did not set.
            categoryids = data.getStringExtra("ids1");
            seriesids = data.getStringExtra("ids2");
            attrids = data.getStringExtra("ids3");
            getSortListHttp();
        }

    }

    /**
     * Holds the list reference it is given rather than a copy, so it shows whatever that list
     * holds.
     */
    public class Adapter_List extends BaseAdapter {
        private List<Entity_Work> list;
        private Context context;

        public Adapter_List(Context context, List<Entity_Work> list) {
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
            // The row position serves as the id, since entries carry no separate numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bom_chengfen, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 =(TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 =(TextView) convertView.findViewById(R.id.text2);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.text1.setText(list.get(position).getName());
            // For example, unit3 "2", productcount 3, unit1 "kg" and unit4 "box" give "2x3kg/box".
            // A null part appears as the text "null" in the row.
            viewHolder.text2.setText(list.get(position).getUnit3()+"x"+list.get(position).getProductcount()+list.get(position).getUnit1()+"/"+list.get( position ).getUnit4() );

            return convertView;
        }
        class ViewHolder {
            TextView text1;
            TextView text2;
        }
    }

    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
        {
            // Drops replies still queued, so none reach handlerMessage after the screen is gone.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // Only the last XutilsHttpUtil made by getSortListHttp is finished here.
        if(xhu != null)
            xhu.httpFinish();
    }


}
