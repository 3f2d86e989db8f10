/*
 * Shows the payables owed to each supplier from one server query, totals them, and lets the user
 * open a supplier's statement or payment log, start a payment, or pick a supplier to return to the
 * caller. On start, initDate reads the src and money extras and then calls getHistoryListHttp. The
 * HTTP helper posts its reply to handlerHolder, and handlerMessage passes a 200 reply to
 * listBackInfo, which replaces list and builds a new adapter. src picks the mode: "1" shows the
 * total and the show-all toggle, and "2" turns a row tap into a selection returned with result
 * code 9. currentpos is shared between the click handlers, the dialog callback and
 * onActivityResult.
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
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity__Gys_ZhiFu_Info;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Cashier_GongYingShang extends BaseActivity implements
View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private PullRefreshAndLoadMoreListView listView;
    private ImageView back, imgAdd, imgSearch, editDel;
    private TextView titleName ,text5,nodata;
    /**
     * currentpos is the list index of the row last acted on. Row taps and long presses store
     * position minus one, and the pay button stores the adapter position unchanged.
     */
    private int loadIndex, currentpos;

    private EditText searchEdit;
    private LinearLayout searchLayout;

    /**
     * Replaced by a new parsed list on every successful reply. The adapter holds this same list
     * object, so removing an entry here changes what the adapter shows.
     */
    private List<Entity_Work.Entity_Product> list = new ArrayList<Entity_Work.Entity_Product>();
    private Adapter_Cashier_YingShou_Client adapter;

    private TextView text21;//共有多少钱待付款
    private TextView text22;//显示全部

    /**
     * src is the mode from the launching intent, and money is the amount being paid, used for the
     * check in picker mode.
     */
    private String src = "",money = "";
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Sent as the query's type parameter: "0" by default, "3" after the show-all toggle is
     * switched on.
     */
    private String isall = "0";

    private LinearLayout layout2;

    private Dialog_List dialog_list;
    //更多按钮选择的内容
    private String[] moreArray = {"会计对账单" ,"支付批准日志"};

    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handler messages arriving after destruction don't touch views.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);

        text5 = (TextView) findViewById(R.id.text5);
        text21 = (TextView) findViewById(R.id.text21);
        text22 = (TextView) findViewById(R.id.text22);
        nodata = (TextView) findViewById(R.id.noData);

        titleName = (TextView) findViewById(R.id.titleName);
        listView = (PullRefreshAndLoadMoreListView) findViewById(R.id.listView);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        editDel = (ImageView) view.findViewById(R.id.searchDel);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        titleName.setText("供应商付款");

        imgAdd.setVisibility(View.GONE);
        imgSearch.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        editDel.setOnClickListener(this);
        text22.setOnClickListener(this);

        listView.setIsCanRefresh(false);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnCanLoadMore(false);

        dialog_list = new Dialog_List(this);
        // Both options read the supplier at currentpos, which the long-press handler sets just
        // before the dialog opens. Only the statement option also passes money1.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if(name.equals("会计对账单")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_GongYingShang.this, Activity_Kuaiji_CaiGou.class);
                    intent.putExtra("userid",list.get(currentpos).getId());
                    intent.putExtra("name",list.get(currentpos).getName());
                    intent.putExtra("money",list.get(currentpos).getMoney1());
                    startActivity(intent);
                }else if(name.equals("支付批准日志")){
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_GongYingShang.this,Activity__Gys_ZhiFu_Info.class);
                    intent.putExtra("userid",list.get(currentpos).getId());
                    intent.putExtra("name",list.get(currentpos).getName());
                    startActivity(intent);
                }
            }
        });
    }

    //下拉刷新初始化
    private void swipeRefreshInit(){
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//刷新圆圈大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//从多少开始显示刷新
        // Posted to the view's queue so the spinner starts once the layout can show it, covering
        // the first load started in initDate.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getHistoryListHttp();
            }
        });
        // The swipe layout is handed to the list's scroll listener so scrolling and
        // pull-to-refresh work together.
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, src and money stay "", so the toggle stays visible and taps open the
        // statement screen.
        if(bundle != null){
            src = bundle.getString("src");
            money = bundle.getString("money");
            if(!Utils.isEmpty(money)){
                text5.setVisibility(View.VISIBLE);
                text5.setText("本次支付供应商"+money+"元，请选择支付对象");
            }

            // Every mode except "1" hides the show-all toggle, and only "1" gets the
            // pending-payment title.
            if(!src.equals("1")){
                text22.setVisibility(View.GONE);
            }else{
                titleName.setText("供应商待付款");
            }
        }
        swipeRefreshInit();
        getHistoryListHttp();
    }

    private void getHistoryListHttp() {
        // A new helper is made for each request and kept in xhu so onDestroy can finish the latest
        // one.
        xhu = new XutilsHttpUtil(this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        // The keyword is always sent empty, so the server filters only by company and type.
        params.addQueryStringParameter("kw","");
        params.addQueryStringParameter("type", isall);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindCaigouYingfukuan&",//SignAPI
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    //解析josn数据
    private void listBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A "false" state returns early and leaves the previous list, total and adapter as
            // they were.
            if (object.getString("state").equals("false")) {
                return;
            }
            Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {
            }.getType();
            // Gson maps the data array into product entities. getMoney4 on each of them is the
            // amount that is summed, shown and paid.
            list = new Gson().fromJson(object.getString("data"), listType);
            // The total starts from the string "0" and is built up with Utils.add, so an empty
            // list shows a total of "0".
            String allPrice = "0";
            for(int i = 0;i<list.size();i++){
                allPrice = Utils.add(allPrice, list.get(i).getMoney4());
            }
            // The total is written only in mode "1". Other modes leave text21 unchanged.
            if(src.equals("1")){
                text21.setText("共"+allPrice+"元待付款");
            }

            if(list.size() == 0){
                nodata.setVisibility(View.VISIBLE);
            }else{
                nodata.setVisibility(View.GONE);
            }

            // A new adapter is built on every reply because list is now a new object the old
            // adapter doesn't hold.
            adapter = new Adapter_Cashier_YingShou_Client(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if(v == imgSearch){
            if(searchLayout.getVisibility() == View.VISIBLE){
                searchLayout.setVisibility(View.GONE);
                searchEdit.setText("");
                Utils.hideInput(this, v);
            }else{
                Utils.toggleInput(this);
                searchLayout.setVisibility(View.VISIBLE);
                searchEdit.requestFocus();
            }
        }else if(v == editDel){
            searchEdit.setText("");
        }else if(v == imgAdd){

        }else if(v == text22){
            // The label tells the current state. When it reads "显示全部", a tap changes it to "仅显示待付"
            // and sets type to "3", and the next tap changes both back.
            if(text22.getText().toString().equals("显示全部")){
                text22.setText("仅显示待付");
                isall = "3";
            }else{
                text22.setText("显示全部");
                isall = "0";
            }
            // The loading dialog is stored in the inherited field so handlerMessage can dismiss it
            // when the reply comes.
            dialog = DialogFactory.loadDialogBlack(Activity_Cashier_GongYingShang.this,getResources().getString(R.string.isloading));
            getHistoryListHttp();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list index is the row position minus one.
        currentpos = position-1;
        // Any mode other than "2", including an empty src, opens the supplier's statement with src
        // "1" and the supplier's money4.
        if(Utils.isEmpty(src) || !src.equals("2")){
            Intent intent = new Intent();
            intent.setClass(this, Activity_Kuaiji_CaiGou.class);
            intent.putExtra("userid", list.get(currentpos).getId());
            intent.putExtra("name", list.get(currentpos).getName());
            intent.putExtra("money", list.get(currentpos).getMoney4());
            intent.putExtra("src","1");
            startActivity(intent);
        }else{
            // In picker mode the payment must not exceed the supplier's money4. For example, money
            // "500" against money4 "300" shows the warning and keeps the screen open.
            if(Double.parseDouble(money)>Double.parseDouble(list.get(currentpos).getMoney4())){
                DialogFactory.showDialog(this, "本次付款金额大于"+list.get(currentpos).getName()+"已批准金额,请核对后重新操作");
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("gysid", list.get(currentpos).getId());
            intent.putExtra("gysname", list.get(currentpos).getName());
            intent.putExtra("money", list.get(currentpos).getMoney4());
            // Returns the chosen supplier's id, name and money4 to the caller with result code 9.
            setResult(9,intent);
            finish();
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        currentpos = position-1;
        // The option list is cleared and rebuilt on each long press so the two entries don't pile
        // up.
        listSelect.clear();
        for(int i=0;i<moreArray.length;i++){
            entity_sign = new Entity_Sign();
            entity_sign.setName(moreArray[i]);
            listSelect.add(entity_sign);
        }
        dialog_list.dialogInit(listSelect);
        // Returning true consumes the long press, so no ordinary item click follows it.
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data intent is ignored, whatever its codes.
        if(data == null)
            return;
        // Request 1 comes from a row's pay button. Result 0 removes that supplier using the
        // currentpos the button stored, and the shared list lets notifyDataSetChanged show the
        // change.
        if(requestCode == 1 && resultCode == 0){
            list.remove(currentpos);
            adapter.notifyDataSetChanged();
        }
    }

    //listView 适配器
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter {

        private List<Entity_Work.Entity_Product> list;
        private Context context;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_Work.Entity_Product> list) {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_ziti_yingshou, null);
                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);//付款btn
                holder.text2 = (TextView) convertView.findViewById(R.id.name);//名字
                holder.text3 = (TextView) convertView.findViewById(R.id.money);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text2.setText(list.get(position).getName());
            holder.img.setVisibility(View.VISIBLE);
            holder.text3.setText(list.get(position).getMoney4() + "元");

            // The pay button is hidden in picker mode, and otherwise only when money4 is exactly
            // the string "0".
            if(!Utils.isEmpty(src) && src.equals("2")){
                holder.text1.setVisibility(View.GONE);
            }else{
                if(list.get(position).getMoney4().equals("0")){
                    holder.text1.setVisibility(View.GONE);
                }else{
                    holder.text1.setText("付款");
                    holder.text1.setVisibility(View.VISIBLE);
                }
            }

            // The listener is set on every bind, so a recycled row captures its current position
            // rather than the one it first showed.
            holder.text1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the adapter position without the minus-one shift that row taps use,
                    // and onActivityResult removes at this index.
                    currentpos = position;
                    Intent intent = new Intent();
                    intent.setClass(Activity_Cashier_GongYingShang.this, Activity_Cashier_FuKuan.class);
                    intent.putExtra("name", "付款");
                    intent.putExtra("from", "ouy");
                    intent.putExtra("type", "4");
                    // The position is also passed to the payment screen, as a string.
                    intent.putExtra("pos", ""+currentpos);
                    intent.putExtra("userid", list.get(position).getId());
                    intent.putExtra("shouhuoren", list.get(position).getName());
                    intent.putExtra("money", list.get(position).getMoney4());
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
            ImageView img;
        }
    }


    @Override
    public void onDestroy(){
        super.onDestroy();
        // Pending messages are dropped so a late reply doesn't reach a destroyed activity.
        if(handlerHolder != null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        // Finishes the latest request so its reply work can stop.
        if(null != xhu)xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message stops the refresh spinner and dismisses the loading dialog first, whatever
        // its code.
        if(ispay){
            swipeRefreshLayout.setRefreshing(false);
            DialogFactory.dialogDismiss(Activity_Cashier_GongYingShang.this, dialog);
            // Only 200 fills the list and 404 shows a connection toast. Any other code only stops
            // the spinner and dismisses the dialog.
            switch (msg.what) {
                case 200:
                    listBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Cashier_GongYingShang.this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }
}
