/*
 * Shows one list of senders' cash-paid freight amounts for the company. The list is fetched in a
 * single request and drawn through the inner adapter. initDate reads the launching extras and
 * calls getListHttp; the reply arrives on handlerMessage, which passes successful JSON to
 * httpBackInfo to rebuild the shared list. A row tap either returns the sender to the caller (when
 * src is "2", after checking the passed amount) or opens a statement screen, and a long press
 * offers the statement through a dialog. The row's pay button starts a payment screen whose result
 * greys that row, and currentPos carries the chosen row's list index between these handlers.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Activity;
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_CashierZitiYingshou;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_AllShouFuKuan;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 现付运费列表界面
 *
 */
public class Activity_BaoXiao_XianFu extends BaseActivity implements View.OnClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;// 返回按钮
    private PullRefreshAndLoadMoreListView listView;// 列表
    private TextView nodata;// 数据为空的提示信息
    private TextView titleName,text5;// 标题
    /**
     * Page number handed to getListHttp on load-more; httpBackInfo derives it from the row count,
     * taking 15 rows as one page.
     */
    private int nextPage;// 下一页

    private SwipeRefreshLayout swipeRefreshLayout;// 刷新组件
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    /**
     * Holds only the rows parsed from the latest reply, before they are appended to list.
     */
    private ArrayList<Entity_CashierZitiYingshou> listTemp = new ArrayList<>();// 刷新加载更多临时集合
    /**
     * Shared by reference with the adapter, so clearing or appending here and then notifying the
     * adapter updates the rows.
     */
    private List<Entity_CashierZitiYingshou> list = new ArrayList<>();// 发货物集合

    /**
     * Labels paired by index with typeidArrayChuNa, so 已驳回 maps to "3" and 全部 to "50".
     */
    private String[] typeArrayChuNa = {"待支付", "已支付", "已驳回", "全部"};
    private String[] typeidArrayChuNa = {"1", "2", "3", "50"};

    /**
     * List index of the row last acted on; item click and long press subtract one from the view
     * position, while the adapter's pay button stores its position directly, and the dialog and
     * activity-result handlers read it later.
     */
    private int currentPage = 1, currentPos;
    private Adapter_Cashier_YingShou_Client adapter;

    private String stateid = "1";// 下拉参数
    private String state = "1";// 待支付状态：1；已支付状态：2；已驳回状态：3；全部 50

    private String bankname,cardnum,dzfnum,yzfdqr,cardname;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private String src,money,name;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view
                .findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text5 = (TextView) view.findViewById(R.id.text5);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh is switched off because the SwipeRefreshLayout handles
        // refreshing, while load-more stays on through the listener below.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        listView.setOnItemLongClickListener(this);
        // The swipe layout is set up again in initDate; each call finds the view anew and replaces
        // its listeners.
        swipeRefreshInit();

        // The dialog gets its option list in onItemLongClick; this listener acts only on the 查看对账单
        // entry and reads the long-pressed row from currentPos.
        dialog_list=new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String name) {
                if(name.equals("查看对账单")){
                    Intent intent=new Intent();
                    intent.setClass(Activity_BaoXiao_XianFu.this,Activity_AllShouFuKuan.class);
                    intent.putExtra("src","kxfyunfei");
                    intent.putExtra("id",list.get(currentPos).getFahuouserid());
                    intent.putExtra("name",list.get(currentPos).getFahuoyuan());

                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDate() {

        // Created before the http helper below, which is given this holder so replies reach
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity_cashier = (Entity_Cashier) bundle
                    .getSerializable("data");
            // A src of "2" switches rows into pick mode: taps return the sender to the caller and
            // the adapter hides the pay button.
            src=bundle.getString("src");
            money = bundle.getString("money");
            // The amount line appears only when the caller passed a non-empty money value, the
            // value compared against each row in pick mode.
            if(!Utils.isEmpty(money)){
                text5.setText("付款金额:"+money+"元");
                text5.setVisibility(View.VISIBLE);
            }
        }
        titleName.setText("现付运费");

        swipeRefreshInit();

        xhu = new XutilsHttpUtil(this,handlerHolder);
        // First load; page 1 makes httpBackInfo clear the list and install a fresh adapter.
        getListHttp(1);
    }


    /**
     * 刷新初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so the spinner starts once the layout is attached, showing progress during the
        // first request; handlerMessage stops it on any reply.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        getListHttp(1);
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));// listview设置滑动时的监听

    }

    /**
     * 获取数据
     * @param page page
     */
    private void getListHttp(int page) {

        // Only recorded locally: the request carries no page value, and httpBackInfo uses
        // currentPage to decide between replacing and appending.
        currentPage = page;

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // Together with comid, this fixed type is the only query parameter sent.
        params.addQueryStringParameter("type","2");

        // handlerMessage treats what 200 as a body to parse and 404 as a network failure.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindUserBaoxiaoxianfuyunfei&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 解析返回数据json
     *
     * @param json json
     */
    private void httpBackInfo(String json) {

        try {
            JSONObject object = new JSONObject(json);

            // A state of "false" leaves the current list and adapter untouched and only shows the
            // server's msg.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(Activity_BaoXiao_XianFu.this, object.getString("msg"));
                return;
            }

            Type type = new TypeToken<List<Entity_CashierZitiYingshou>>() {
            }.getType();

            // Clearing before parsing makes a refresh replace the rows, while later pages append.
            if (currentPage == 1) {
                list.clear();
            }

            // Gson maps the data array onto Entity_CashierZitiYingshou objects; a missing data key
            // throws JSONException, handled by the catch below.
            listTemp = new Gson().fromJson(object.getString("data"), type);

            list.addAll(listTemp);

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                listView.setOnCanLoadMore(false); // the act answers every row at once (it reads no page), so there is no next page
            }

            // Page 1 builds a new adapter around the same list object; other pages only notify the
            // existing one.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier_YingShou_Client(Activity_BaoXiao_XianFu.this, list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }

            // Ends the list's loading-footer state whether or not rows were added.
            listView.onLoadMoreComplete();

            // Example: 32 rows give ceil(32 / 15) = 3, so the next page is 4; exactly 15 rows give
            // 2.
            nextPage = (int) Math.ceil((double) list.size() / 15) + 1;// 根据已加载条数计算下一页
        } catch (JSONException e) {
            // Parse failures are only printed; the view keeps whatever state it had.
            System.out.println(e.toString());
        }

    }

    // 上拉加载更多..
    @Override
    public void onLoadMore() {
        // Uses nextPage from the last successful parse; load-more is switched off once rows exist,
        // so this mostly runs while the list is empty or after a 404 turned it back on.
        getListHttp(nextPage);
    }

    @Override
    public void onClick(View v) {
        if (v == back)
            this.finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The code treats the view position as one past the list index, so position 1 reads index
        // 0.
        currentPos = position - 1;
        // Pick mode: the passed money must not exceed the row's pending amount, e.g. money 500
        // against 300 shows the warning and stays, while 300 against 500 returns the row.
        if(!Utils.isEmpty(src)&&src.equals("2")){
            double  a=Double.parseDouble(money);
            double  b=Double.parseDouble(list.get(currentPos).getXianfumoney_dzf());

            if(a>b){
                DialogFactory.showDialog(this,"付款金额不得大于批准金额");
                return;
            }else{
                Intent intent = new Intent();
                intent.putExtra("userid", list.get(currentPos).getFahuouserid());
                intent.putExtra("name", list.get(currentPos).getFahuoyuan());
                // Result code 2 carries userid and name back to the activity that started this
                // one.
                setResult(2, intent);
                finish();
            }
        }else{
            // Outside pick mode a tap opens the same statement screen as the long-press dialog,
            // but with src chunaxianfu instead of kxfyunfei.
            Intent intent = new Intent();
            intent.setClass(this, Activity_AllShouFuKuan.class);
            intent.putExtra("src", "chunaxianfu");
            intent.putExtra("id", list.get(currentPos).getFahuouserid());
            intent.putExtra("name", list.get(currentPos).getFahuoyuan());
            startActivity(intent);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without result data nothing is updated, even for request code 1.
        if (data == null) {
            return;
        }

        // Request code 1 comes from the adapter's pay button; setting type to "2" makes getView
        // paint that row's button grey on the redraw.
        if (requestCode == 1 && resultCode == 0) {
            list.get(currentPos).setType("2");
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping queued messages and clearing ispay keep handlerMessage from touching views
        // after destruction.
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }

        ispay = false;

        if(xhu != null){
            xhu.httpFinish();
        }
    }

    private Entity_Cashier entity_cashier;

    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listSelect=new ArrayList<Entity_Sign>();
    private Dialog_List dialog_list;

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Same offset as onItemClick; the index is kept for the dialog listener set up in
        // setListener.
        currentPos = position - 1;
        // The option list is rebuilt on each long press, so it holds only the single entry.
        listSelect.clear();
        entity_sign = new Entity_Sign();
        entity_sign.setName("查看对账单");
        listSelect.add(entity_sign);

        dialog_list.dialogInit(listSelect);

        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }


    private boolean ispay = true;
    @Override
    public void handlerMessage(Message msg) {
        // ispay is true from construction until onDestroy, so messages arriving after destruction
        // are ignored.
        if(ispay){
            // Any reply ends the progress dialog and the refresh spinner before it is handled;
            // codes other than 200 and 404 do nothing more.
            DialogFactory.dialogDismiss(this,dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what){
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    listView.onLoadMoreComplete();
                    // Load-more is turned back on after a failure so pulling up retries with
                    // nextPage.
                    listView.setOnCanLoadMore(true);
                    if(list.size()==0){
                        nodata.setVisibility(View.VISIBLE);
                    }
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /************
     * 数据适配器
     ************/
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
        private Context context;
        /**
         * The same list instance the activity fills, so the adapter needs only
         * notifyDataSetChanged after changes.
         */
        private List<Entity_CashierZitiYingshou> list;
        private BitmapUtils bitmap;

        public Adapter_Cashier_YingShou_Client(Context context,
                                               List<Entity_CashierZitiYingshou> list) {
            this.context = context;
            this.list = list;

            // The head placeholder is shown both while an image loads and when loading fails.
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_head); // 加载失败时显示的图片
            bitmap.configDefaultLoadingImage(R.drawable.img_head);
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

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {

            ViewHolder holder = null;

            // Inflates and caches child views only when no recycled row is given; recycled rows
            // reuse the ViewHolder stored in their tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_fukuan_caigou, null);
                holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.headImg = (ImageView) view.findViewById(R.id.head);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.name);
                holder.text3 = (TextView) view.findViewById(R.id.money);
                view.setTag(holder);
            } else {

                holder = (ViewHolder) view.getTag();

            }

            bitmap.display(holder.headImg, list.get(position).getHeadimg());

            // img is shown on every row, whether fresh or recycled.
            holder.img.setVisibility(View.VISIBLE);

            holder.text2.setText(list.get(position).getFahuoyuan());

            // In pick mode the pay button is hidden, so only the row tap acts.
            if(!Utils.isEmpty(src)&&src.equals("2")){
                holder.text1.setVisibility(View.GONE);
                holder.text3.setText("待付款" + list.get(position).getXianfumoney_dzf()
                        + "元\n总待付款:" + list.get(position).getAllmoney_dzf() + "元");
            }else{
                // A yunfei of "0" hides the pay button; any other value shows it, blue while type
                // is empty and grey once onActivityResult has set type.
                if (list.get(position).getYunfei().equals("0")) {
                    holder.text1.setVisibility(View.GONE);
                }

                else{
                    holder.text1.setVisibility(View.VISIBLE);
                    holder.text1.setText("付款");
                    if(Utils.isEmpty(list.get(position).getType())){
                        holder.text1.setBackgroundResource(R.color.common_blue);
                    }else{
                        holder.text1.setBackgroundResource(R.color.text_grey);
                    }
                }

                holder.text3.setText("待付款" + list.get(position).getXianfumoney_dzf()
                        + "元\n总待付款:" + list.get(position).getAllmoney_dzf() + "元");

                // The listener is attached even when the button is hidden; it stores this row's
                // position directly as currentPos and starts the payment screen with request code
                // 1 so onActivityResult can mark the row.
                holder.text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentPos = position;

                        Intent intent = new Intent();
                        intent.setClass(context, Activity_Cashier_AllFuKuan.class);
                        intent.putExtra("src", "5");
                        intent.putExtra("name", "付款");
                        intent.putExtra("userid", list.get(currentPos).getFahuouserid());
                        intent.putExtra("skr", list.get(currentPos).getFahuoyuan());
                        ((Activity) context).startActivityForResult(intent, 1);
                    }
                });
            }

            return view;
        }

        /**
         * Keeps the views found at inflation so a recycled row is not searched again.
         */
        class ViewHolder {
            ImageView headImg, img;
            TextView text1, text2, text3, text4, text5, text6, text7, text8,
                    text9, text10;
        }
    }
}
