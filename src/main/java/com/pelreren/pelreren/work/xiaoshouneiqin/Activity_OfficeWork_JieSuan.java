/*
 * Shows a sales order's settlement sheet, or its cost sheet, as a list fetched from the server.
 * The intent extras read in receiveValue set src, which picks the mode: "3" asks for the cost
 * sheet; "2" asks for the settlement sheet with jsdtype=1 and adds a footer of freight and
 * packaging charges built from the passed Entity_Payment; any other value, or none, asks for the
 * plain settlement sheet. Replies come back through handlerHolder to handlerMessage, which passes
 * a 200 reply to httpBackInfo to refill list and set a new adapter. The adapter also reads src to
 * style cost rows.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.Entity_Payment;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 销售--结算单
 *
 */
public class Activity_OfficeWork_JieSuan extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName;
    private ListView listView;
    private TextView nodata;
    private View viewHeader;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout topLayout;
    private TextView text11, text12, text13, text14;
    private TextView edit3, edit4;
    private TextView text1,text2,text3,text4,text9,text10;
    private LinearLayout layout1,layout2,layout3,layout4;
    /**
     * The order fields below are filled from the intent extras in receiveValue. They stay at their
     * defaults when no extras are passed, and id then stays null when it is sent as orderid.
     */
    private String createname = "";
    private String name = "";
    private String yname = "";
    private String num = "";
    private String id;
    /**
     * Mode switch read by receiveValue, initDate, getSortListHttp and the adapter's getView. Every
     * check tests it for emptiness first, so a null or empty value falls into the plain
     * settlement-sheet path.
     */
    private String src = "";
    private XutilsHttpUtil xhu = null;
    private Adapter_Product_List adapter;
    /**
     * The adapter keeps this same list object, so clearing it here and calling
     * notifyDataSetChanged is seen by the adapter without handing over a new list.
     */
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Only set when src is "2"; listViewHeadInit reads it without a null check, so a mode-"2"
     * launch must carry this extra.
     */
    private Entity_Payment entity_payment;
    private Entity_Company company;//客户信息
    private boolean ispay = true;//页面未销毁时才处理返回消息

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    /**
     * The views bound here are written to by receiveValue, so this binding has to run before
     * initDate.
     */
    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);
        text13 = (TextView) findViewById(R.id.text13);
        text14 = (TextView) findViewById(R.id.text14);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);


        titleName = (TextView) findViewById(R.id.titleName);
        titleName.setText("结算单");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();

    }

    /**
     * The spinner is posted on so that it is switched on after the layout has been attached and
     * measured. A pull-to-refresh only turns the spinner off and sends no new request. The spinner
     * normally stops when handlerMessage receives any reply.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        //设置刷新样式
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //第一个参数：是否缩放动画 第二个参数：控件最终停留的Y轴位置
        //第一个参数true控件相对于Y轴会有一个Zoom动画的过程，进入的时候会有缩小的过程，离开的时候会有一个放大的过程，第一个参数false的时候没有。
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //第一次进入页面的时候显示加载进度条
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);

            }
        });
//监听事件
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
        );
        //ListView的滑动事件
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));

    }

    /**
     * The three branches read the same order extras and differ only in the labels they set. Mode
     * "2" hides the creator label and builds the charges footer. Mode "3" retitles the page as a
     * cost sheet. The header strip is shown only when num is non-empty, so an order without a
     * number keeps topLayout in its layout default.
     */
    private void receiveValue() {
        // 获取Bundle，但是不清楚当前Intent中是否有Bundle传过来
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");//来源 3表示成本单
            if (!Utils.isEmpty(src)&&src.equals("2")) {

                id = bundle.getString("id");
                num = bundle.getString("num");
                yname = bundle.getString("yname");
                name = bundle.getString("name");
                entity_payment= (Entity_Payment) bundle.getSerializable("entity_payment");
                createname = bundle.getString("createname");
                if (!Utils.isEmpty(num)) {
                    topLayout.setVisibility(View.VISIBLE);
                    text11.setText(num);
                    text13.setText("业务员：" + yname);
                    text12.setText("客 户：" + name);
                    text14.setVisibility(View.GONE);
                }
                // Runs even when num is empty, so the charges footer is added in mode "2" whatever
                // the header strip does.
                listViewHeadInit();
            } else if (!Utils.isEmpty(src)&&src.equals("3")) //成本单
            {
                id = bundle.getString("id");
                num = bundle.getString("num");
                yname = bundle.getString("yname");
                name = bundle.getString("name");
                createname = bundle.getString("createname");
                if (!Utils.isEmpty(num)) {
                    titleName.setText("成本单");
                    topLayout.setVisibility(View.VISIBLE);
                    text11.setText(num);
                    text13.setText("业务员：" + yname);
                    text12.setText("客 户：" + name);
                    text14.setText("开单人:" + createname);
                }
            }

            else{
                id = bundle.getString("id");
                num = bundle.getString("num");
                yname = bundle.getString("yname");
                name = bundle.getString("name");

                createname = bundle.getString("createname");
                if (!Utils.isEmpty(num)) {
                    topLayout.setVisibility(View.VISIBLE);
                    text11.setText(num);
                    text13.setText("业务员：" + yname);
                    text12.setText("客 户：" + name);
                    text14.setText("开单人:" + createname);
                }
            }
        }
    }

    /**
     * handlerHolder has to exist before either request method runs, because both pass it to
     * XutilsHttpUtil as the reply target. That is why it is created between receiveValue and the
     * request.
     */
    @Override
    protected void initDate() {
        receiveValue();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        if (!Utils.isEmpty(src)&&src.equals("3")) {

            getSortListHttp2();
        }
        else{
            getSortListHttp();
        }

    }

    /**
     * Builds the charges view and adds it below the list as a footer. The four optional rows start
     * hidden and are each shown again only when their value is present. For example,
     * getBaocaimoney() returning "0" keeps layout3 hidden. A value of "15" shows it, and
     * chengdanbc "1" then labels the packaging cost as paid by the company.
     */
    private void listViewHeadInit() {
        viewHeader = View.inflate(this, R.layout.layout_jtuihuoiesuan, null);
        edit3 = (TextView) viewHeader.findViewById(R.id.edit3);
        edit4 = (TextView) viewHeader.findViewById(R.id.edit4);
        text1 = (TextView) viewHeader.findViewById(R.id.text1);
        text2 = (TextView) viewHeader.findViewById(R.id.text2);
        text3 = (TextView) viewHeader.findViewById(R.id.text3);
        text4 = (TextView) viewHeader.findViewById(R.id.text4);
        text9 = (TextView) viewHeader.findViewById(R.id.text9);
        text10 = (TextView) viewHeader.findViewById(R.id.text10);
        layout1=(LinearLayout)viewHeader.findViewById(R.id.layout1);
        layout2=(LinearLayout)viewHeader.findViewById(R.id.layout2);
        layout3=(LinearLayout)viewHeader.findViewById(R.id.layout3);
        layout4=(LinearLayout)viewHeader.findViewById(R.id.layout4);
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);
        layout4.setVisibility(View.GONE);
        edit3.setText(entity_payment.getBaocaimoney()+"元");
        edit4.setText(entity_payment.getWlpsmoney()+"元");
        if(Utils.isEmpty(entity_payment.getFahuomoneystr())){
            layout1.setVisibility(View.GONE);
        }
        else{
            layout1.setVisibility(View.VISIBLE);
            text1.setText("发货运费:"+entity_payment.getFahuomoneystr());
        }

        if(Utils.isEmpty(entity_payment.getTuihuomoneystr())){
            layout2.setVisibility(View.GONE);
        }
        else{
            layout2.setVisibility(View.VISIBLE);
            text2.setText("退货运费:"+entity_payment.getTuihuomoneystr());
        }

        // The comparison is on the exact string "0", so a value such as "0.00" still shows the
        // row. A chengdanbc value other than "0", "1" or "2" leaves text3 with its layout text.
        if(entity_payment.getBaocaimoney().equals("0")){
            layout3.setVisibility(View.GONE);
        }
        else{
            layout3.setVisibility(View.VISIBLE);
            if(entity_payment.getChengdanbc().equals("0"))
            {
                text3.setText("客户");
            }
            else if(entity_payment.getChengdanbc().equals("1"))
            {
                text3.setText("公司");
            }
            else if(entity_payment.getChengdanbc().equals("2"))
            {
                text3.setText("业务员");
            }
        }

        if(entity_payment.getWlpsmoney().equals("0")){
            layout4.setVisibility(View.GONE);
        }
        else{
            layout4.setVisibility(View.VISIBLE);
            if(entity_payment.getChengdanwlps().equals("0"))
            {
                text4.setText("客户");
            }
            else if(entity_payment.getChengdanwlps().equals("1"))
            {
                text4.setText("公司");
            }
            else if(entity_payment.getChengdanwlps().equals("2"))
            {
                text4.setText("业务员");
            }
        }



        // Because this view is a footer, it takes the position just after the last data row.
        // onItemClick guards against that position.
        listView.addFooterView(viewHeader);
    }

    /**
     * 获取结算单列表
     */
    private void getSortListHttp() {
        xhu = new XutilsHttpUtil(Activity_OfficeWork_JieSuan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("orderid", id);
        if (!Utils.isEmpty(src)&&src.equals("2")) {
            params.addQueryStringParameter("jsdtype", "1");

        }

        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=GetJsdByOrderid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);


    }

    /**
     * 获取成本单列表
     */
    private void getSortListHttp2() {
        xhu = new XutilsHttpUtil(Activity_OfficeWork_JieSuan.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("orderid", id);
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=GetCbdByOrderid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }

    /**
     *
     * @param str 返回的信息
     */
    private void httpBackInfo(String str) {
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(str);
            String state = jsonobject.getString("state");
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_OfficeWork_JieSuan.this, jsonobject.getString("msg"));
            } else {
                list.clear();

                // data is read as a string and parsed again, so the server may send the array
                // either as a JSON string or as an inline array.
                JSONArray jsonArray = new JSONArray(jsonobject.getString("data"));
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    Entity_Work work = new Entity_Work();
                    JSONObject object = jsonArray.getJSONObject(i);
                    work.setName(object.getString("name"));
                    work.setContext(object.getString("content"));
                    work.setState(object.getString("state"));
                    work.setContent2(object.getString("content2"));
                    list.add(work);

                }
                //加载listView
                adapter = new Adapter_Product_List(this, list);
                listView.setAdapter(adapter);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            list.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            nodata.setVisibility(View.VISIBLE);
        }


    }


    @Override
    public void onClick(View v) {
        if (v == back) {

            this.finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size check keeps taps on the charges footer out, since its position equals
        // list.size(). The name match is made in every mode, although the arrow icon is shown only
        // in mode "3".
        if (position < list.size() && list.get(position).getName().contains("营业成本")) {
            Intent intent = new Intent();
            intent.setClass(Activity_OfficeWork_JieSuan.this, Activity_ChengBen_XiaoShou.class);
            // This.id is the order id. The method's own id parameter is the row id and hides the
            // field.
            intent.putExtra("id", this.id);
            startActivity(intent);
        }


    }

    @Override
    public void handlerMessage(Message message) {
        // ispay turns false in onDestroy, so a reply that arrives after the page is gone never
        // touches its views.
        if (ispay) {
            swipeRefreshLayout.setRefreshing(false);
            switch (message.what) {
                // 200返回成功信息，404提示网络异常
                case 200:
                    String str = message.obj.toString();
                    httpBackInfo(str);
                    break;
                case 404:
                    // The no-data text is shown only if nothing was loaded before. A failure after
                    // an earlier success keeps the old rows on screen.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing all queued messages and telling the HTTP helper to finish both keep a pending
        // request from calling back into this page after it is destroyed.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * Returning true marks the long press as handled, so it does not go on to fire a normal item
     * click.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    /**
     * 产品列表适配器
     */
    public class Adapter_Product_List extends BaseAdapter {
        private List<Entity_Work> listProduct;
        private Context context;

        public Adapter_Product_List(Context context, List<Entity_Work> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled row views keep their ViewHolder in the tag, so the findViewById lookups run
            // only once per row view.
            if ((convertView == null)) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_jiesuan, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.state = (TextView) convertView.findViewById(R.id.state);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The icon is hidden first on every bind because recycled views may have shown it.
            // Only an operating-cost row in mode "3" turns it back on.
            holder.img.setVisibility(View.GONE);
            if (!Utils.isEmpty(src)&&src.equals("3")) {
                holder.name.setText(listProduct.get(position).getName());
                // Total rows show only their name, with content and state hidden. Other rows set
                // both visible again, since a recycled view may come from a total row.
                if (listProduct.get(position).getName().contains("合计")) {
                    holder.content.setVisibility(View.GONE);//合计
                    holder.state.setVisibility(View.GONE);
                }

                else{
                    holder.content.setVisibility(View.VISIBLE);
                    holder.state.setVisibility(View.VISIBLE);

                        // Income and gross-profit rows use grey text. Operating-cost rows use grey
                        // text and also show the icon that marks them as openable through
                        // onItemClick. All other rows use the darker colour.
                        if(listProduct.get(position).getName().contains("营业收入")||listProduct.get(position).getName().contains("毛利")) {//毛利、营业收入都用灰色
                            holder.name.setTextColor(getResources().getColor(R.color.grey_text));
                        }

                    else if (listProduct.get(position).getName().contains("营业成本")) {
                            holder.name.setTextColor(getResources().getColor(R.color.grey_text));
                            holder.img.setVisibility(View.VISIBLE);
                        }

                        else
                            holder.name.setTextColor(getResources().getColor(R.color.black_light));
                    holder.content.setText(listProduct.get(position).getContext() + "\n" + listProduct.get(position).getContent2());


                    holder.state.setText(listProduct.get(position).getState());

                }

            }
            else{
                // Outside mode "3", rows are bound with no visibility or colour changes, so they
                // keep the layout defaults.
                holder.name.setText(listProduct.get(position).getName());
                holder.content.setText(listProduct.get(position).getContext() + "\n" + listProduct.get(position).getContent2());
                holder.state.setText(listProduct.get(position).getState());

            }

            return convertView;
        }

        private class ViewHolder {
            private ImageView img;
            private TextView name;
            private TextView content;
            private TextView state;

        }
    }


}
