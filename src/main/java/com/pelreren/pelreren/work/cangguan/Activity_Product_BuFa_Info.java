/*
 * Lets the user split a stocked-in product's quantity across that product's outstanding shortage
 * orders, then submits the split. On start, the received product fills the titles and sets the
 * quantity cap. A request then fetches the shortage orders; its reply fills the row list,
 * pre-fills amounts in row order until the cap is used, and binds the adapter. Users adjust rows
 * through each row's checkbox and a bottom popup editor, and both paths keep the sum of amounts
 * within the cap. Save sends the chosen rows as parallel comma-joined lists, and every reply comes
 * back through handlerMessage, which routes it by message code.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 入库产品分配给缺货订单
 */
public class Activity_Product_BuFa_Info extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {
//    =====================================外部参数=====================================
private int xiaoqiCount;
    //    =====================================界面控件=====================================
    private ImageView back;
    private TextView titleName, save,savePop;
    private ListView listView;
    private TextView nodata, text1, text2, text3, text4;

    //     =====================================页面参数=====================================
    private String src;
    private Boolean isQueHuo = false;
    private String proid;
    private Entity_Work.Entity_Product entity;
    // http请求相关
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Shortage-order rows from the list reply. The adapter, the auto-fill, countYu, the popup
     * checks and saveHttp all read and write this same instance.
     */
    private ArrayList<Entity_Store> list = new ArrayList<>();
    private Adapter_Product_List adapter;
    private PopupWindow popupWindow;
    /**
     * Row whose amount the popup is editing. It is set by a row's count click and read by the
     * popup's save button.
     */
    private int currentPos;
    /**
     * Quantity of this stock-in as received with the product, kept as a string and parsed wherever
     * it is compared. It caps the total of all rows' amounts.
     */
    private String orderCount,date;
    private int countall=0;
    /**
     * Amount the popup will commit. It starts as the row's current amount (or empty when that is
     * "0") and is replaced by typed text if any was entered.
     */
    private String yuancount="";
    private String orderUnit;
    // 下拉刷新控件
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Receives the HTTP results as Messages and calls back into handlerMessage. It is created in
     * initDate before any request is made.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that late replies are ignored.
     */
    private boolean ispay = true;
    private EditText changeEditPop;

    //    =====================================处理方法=====================================


    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_select_info, null);

    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);

        // The shared layout's save view is shown here and used as this screen's submit button.
        save.setVisibility(View.VISIBLE);

        save.setText("保存");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        //设置刷新控件
        swipeRefreshInit();
    }

    //下拉刷新控件初始化
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        //第一次进入页面的时候显示加载进度条
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once and data is refetched only when nothing is loaded
                // yet. httpBackInfo appends to list without clearing it, so refetching a filled
                // list would duplicate the rows.
                swipeRefreshLayout.setRefreshing(false);
                if (list.size() == 0) {
                    getSortListHttp();
                }


            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * 获取从Activity传过来的值
     */
    private void receiveValue() {
        // Expects a serialized product under "data" and an optional "src" tag. A missing "src"
        // becomes an empty string, so the later src.equals checks compare against "".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (Entity_Work.Entity_Product) bundle.getSerializable("data");
            src = Utils.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            proid = entity.getProductid();
            orderUnit=entity.getUnit1();
            // The product's count becomes the cap that the whole allocation must not exceed.
            orderCount=entity.getCount();
            titleName.setText(entity.getName());
            text1.setText(entity.getName());
            text2.setText("规格: " + entity.getUnit3() + "x"+ entity.getProductcount() + entity.getUnit1() + "/" + entity.getUnit4());
            text4.setText("本次入库: " + entity.getCountstr());
            text4.setTextColor(getResources().getColor(R.color.grey_text));
        }
    }

    @Override
    protected void initDate() {
        // Must exist before getSortListHttp, because each XutilsHttpUtil is built with this
        // holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // Runs before the request because proid and orderCount come from the received product.
        receiveValue();

        // 缺货订单列表请求
        getSortListHttp();

        popupInit();

    }


    /**
     * 该产品的缺货订单列表
     */
    private void getSortListHttp() {

        // A fresh XutilsHttpUtil and parameter set are built per request, so a later save does not
        // reuse the list query's parameters.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", proid);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_OrderProductByProduct&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 缺货订单信息
     */
    private void httpBackInfo(String result) {

        try {
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            // A "false" state shows the server's msg and leaves the list unchanged.
            if (state.equals("false")) {
                DialogFactory.showToast(Activity_Product_BuFa_Info.this, object.getString("msg"));
            } else {
                JSONArray array = new JSONArray(object.getString("data"));
                // Local sum of the rows' shortage counts, built by Utils.add and shown in text3.
                // It is separate from the int field of the same name.
                String countall="";
//                判断是否有缺货数量
                if (array.length() == 0) {
                    // No shortage orders means nothing can be allocated, so the dialog's OK closes
                    // the screen.
                    Dialog_CenterQueLinisin d = new Dialog_CenterQueLinisin(Activity_Product_BuFa_Info.this, "该产品无缺货数量,点击确定可返回");
                    d.dialog();
                    d.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
                        @Override
                        public void ok() {

                            Activity_Product_BuFa_Info.this.finish();
                        }

                    });
                } else {
                    int length = array.length();
                    for (int i = 0; i < length; i++) {
                        // Maps each JSON row: num becomes the name (the order number shown and
                        // dated in the row), xiaoqiid becomes the libraryid sent on save, and the
                        // amount starts empty.
                        Entity_Store entity = new Entity_Store();
                        JSONObject o = array.getJSONObject(i);
                        entity.setId(o.getString("id"));
                        entity.setName(o.getString("num"));
                        entity.setLibraryid(o.getString("xiaoqiid"));
                        entity.setCount(o.getString("count"));
                        entity.setCountstr(o.getString("countstr"));
                        entity.setKuncun("");
                        countall=Utils.add(countall,o.getString("count"));
                        list.add(entity);
                    }
                    // Here entity is the product field again, since the loop's local is out of
                    // scope, so the total uses the product's unit.
                    text3.setText("缺货: " + countall + entity.getUnit1() );
                    // Auto-fill walks the rows in order while countYu is positive, giving each
                    // min(its shortage, remainder). Example: cap 10 with shortages 6, 5, 2 gives
                    // 6, then 4 (remainder 4), then the third row unchecked because the remainder
                    // is 0.
                    if (Integer.parseInt(orderCount)>0){
                        for (int i=0;i<list.size();i++){

                            // countYu is recomputed each pass. The current row's amount is still
                            // empty at that point, so it is not counted against itself.
                            if (countYu()>0){
                                list.get(i).setCheck(true);
                                if (Integer.parseInt(list.get(i).getCount())>=countYu()){
                                    list.get(i).setKuncun(countYu()+"");
                                }else{
                                    list.get(i).setKuncun(list.get(i).getCount());
                                }
                            }else {
                                list.get(i).setCheck(false);
                            }

                        }
                    }
                    // The adapter keeps a reference to list rather than a copy, so row edits show
                    // after notifyDataSetChanged.
                    adapter = new Adapter_Product_List(this, list);
                    listView.setAdapter(adapter);

                }
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    /**
     * 入库数量减去集合中已选中填写的数量,得到剩余数量
     */
    private int countYu(){
        int yu=0;
        for (int i=0;i<list.size();i++){
//                        是否选中 是否本次入库 是否数量为0
            if (list.get(i).getCheck()&&!Utils.isEmpty(list.get(i).getKuncun())&&!list.get(i).getKuncun().equals("0"))
            {
                yu=yu+Integer.parseInt(list.get(i).getKuncun());
            }
        }

        return Integer.parseInt(orderCount)-yu;

    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When src is "2", back only shows a reminder dialog and consumes the key. Otherwise the
        // screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (src.equals("2")) {
                new Dialog_CenterQue(Activity_Product_BuFa_Info.this,"请刷新后，为缺货订单分配分配入库品!").dialog();
                return true;
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {

        // The title-bar back follows the same src "2" rule as the hardware back key.
        if (v == back) {
            if (src.equals("2")) {
                new Dialog_CenterQue(Activity_Product_BuFa_Info.this,"请刷新后，为缺货订单分配分配入库品!").dialog();
            }else {
                finish();
            }
        } else if (v == save) {
            // Save needs at least one checked row with an amount filled in; otherwise a toast is
            // shown and nothing is sent.
            Boolean ifCan=false;
            for (int i=0;i<list.size();i++){
//                        是否选中 是否填写数量
            if (list.get(i).getCheck()&&!Utils.isEmpty(list.get(i).getKuncun()))
            {

                ifCan=true;
                break;
            }

            }

            if (!ifCan){
                DialogFactory.showToastLong(Activity_Product_BuFa_Info.this,"请至少选择并填写1个缺货单");
                return;
            }

                // The request is sent only after the user confirms. Cancel does nothing.
                Dialog_Center d = new Dialog_Center(Activity_Product_BuFa_Info.this, "确定保存吗？");
                d.dialog();
                d.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });

        }
    }


    /**
     * 保存请求
     *
     */
    private void saveHttp() {

        // The loading dialog is stored in the inherited dialog field and is dismissed by
        // handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Product_BuFa_Info.this, getString(R.string.isSaveing));

        String ids="";
        String xiaoqiids="";
        String kuncun="";
        // Only checked rows with a non-empty, non-"0" amount are sent. Each one appends to three
        // lists in the same order, so position k in every list refers to the same row. Example:
        // rows (a, x, 4) and (b, y, 3) give "a,b", "x,y" and "4,3".
        for (int i=0;i<list.size();i++){
//                        是否选中 是否本次入库 是否数量为0
            if (list.get(i).getCheck()&&!Utils.isEmpty(list.get(i).getKuncun())&&!list.get(i).getKuncun().equals("0"))
            {
                ids=ids+list.get(i).getId()+",";
                xiaoqiids=xiaoqiids+list.get(i).getLibraryid()+",";
                kuncun=kuncun+list.get(i).getKuncun()+",";
                countall=countall+Integer.valueOf(list.get(i).getKuncun());
            }
        }
        // Drops the trailing comma left by the append loop.
        ids=ids.substring(0,ids.length()-1);
        xiaoqiids=xiaoqiids.substring(0,xiaoqiids.length()-1);
        kuncun=kuncun.substring(0,kuncun.length()-1);


        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        // The product's startdate is sent along with the allocation lists.
        params.addQueryStringParameter("startdate", entity.getStartdate());
        params.addQueryStringParameter("orderids", ids);
        params.addQueryStringParameter("xiaoqiids", xiaoqiids);
        params.addQueryStringParameter("bcounts", kuncun);

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_RukuToOrder&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);

    }


    /**
     * 保存判断
     */
    private void saveBackInfo(String result) {

        try {
            // The server's msg is toasted for both outcomes. Only a non-"false" state sets the
            // result and closes the screen.
            JSONObject object = new JSONObject(result);
            String state = object.getString("state");
            String msg = object.getString("msg");
            DialogFactory.showToast(Activity_Product_BuFa_Info.this, msg);
            if (state.equals("false")) {
                return;
            }
            Intent intent = new Intent();
            // Result code 0 with an empty intent is what the caller receives on success.
            setResult(0, intent);
            finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes long presses so that no further handling runs.
        return true;
    }

    /**
     * Binds shortage rows to views. Its checkbox and count-click handlers write amounts and check
     * flags straight into the shared rows and then refresh.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context; //运行上下文
        private List<Entity_Store> listProduct;    //缺货订单集合

        //构造函数
        public Adapter_Product_List(Context context, List<Entity_Store> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        public int getCount() {
            return listProduct.size();
        }    //当前集合长度

        public Object getItem(int position) {
            return listProduct.get(position);
        }    //获取集合中元素

        public long getItemId(int position) {
            return position;
        }    //获取集合中的position

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;

            // Recycled row views reuse their ViewHolder, so findViewById runs only when a view is
            // first inflated.
            if (convertView == null) {
                //获得容器
                convertView = LayoutInflater.from(this.context).inflate(R.layout.adapter_order_product_xiaoqi, null);
                holder = new ViewHolder();

                //获得组件，实例化组件
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
                holder.count = (TextView) convertView.findViewById(R.id.count);
                holder.until = (TextView) convertView.findViewById(R.id.until);


                convertView.setTag(holder);    //绑定ViewHolder对象
            } else {
                holder = (ViewHolder) convertView.getTag();        //取出ViewHolder对象
            }
            //设置组件内容
            holder.text1.setText("单号: " + listProduct.get(position).getName());
            holder.text2.setText("缺货: " + listProduct.get(position).getCountstr());
            holder.until.setVisibility(View.VISIBLE);
            holder.text3.setVisibility(View.GONE);
            holder.text10.setVisibility(View.VISIBLE);
            // The row's age label comes from the date encoded at the start of its order number.
            holder.text10.setText(getDateTimes(listProduct.get(position).getName()));
            // Every row shows the product's unit taken from the received product.
            holder.until.setText(orderUnit);
            holder.count.setText(listProduct.get(position).getKuncun());

            // The old listener is detached before setChecked. Otherwise a recycled view would fire
            // the previous row's listener and rewrite that row.
            holder.checkBox.setOnCheckedChangeListener(null);
            if (listProduct.get(position).getCheck()) {//是否选中
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }

            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {

                    if (isChecked) {

                        // Remaining cap on check is orderCount minus every row's non-empty amount.
                        // Unchecking clears a row's amount, so only live allocations count.
                        int orderCount=Integer.parseInt(Activity_Product_BuFa_Info.this.orderCount);
                        int yu=0;

                                for (int j = 0; j<listProduct.size(); j++){
                                    if (!Utils.isEmpty(listProduct.get(j).getKuncun())){
                                        yu=yu+Integer.parseInt(listProduct.get(j).getKuncun());
                                    }
                                }

                        orderCount=orderCount-yu;
                        if (orderCount > 0) {
                            int a;
                            a=orderCount;
                            // The row gets min(remaining, its shortage). Example: 3 left against a
                            // shortage of 5 gives "3", and 8 left against a shortage of 5 gives
                            // "5".
                            if (orderCount>Integer.parseInt(list.get(position).getCount())){
                                a=Integer.parseInt(list.get(position).getCount());
                            }

                                listProduct.get(position).setKuncun(a+"");
                                listProduct.get(position).setCheck(true);
                        }else {
                            // With nothing left, the row is forced back to unchecked, and the
                            // refresh resets the checkbox the user just ticked.
                            DialogFactory.showToast(Activity_Product_BuFa_Info.this,"暂无剩余产品可选择");
                            listProduct.get(position).setCheck(false);
                            notifyDataSetChanged();
                            return;
                        }
                    } else {
                        // Clearing the amount frees that quantity for other rows.
                        listProduct.get(position).setCheck(false);
                        listProduct.get(position).setKuncun("");
                    }
                    notifyDataSetChanged();
                }
            });

            holder.count.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records which row the popup edits before opening it with the row's current
                    // amount.
                    currentPos=position;
                    Utils.toggleInput(context);
                    showPop(v,list.get(position).getKuncun());
                }
            });

            return convertView;
        }

        /**
         * Reads the first eight characters of str as yyyyMMdd and labels its distance from today.
         * Gaps of 0, 1 and 2 get named labels, 99 or more is capped at "99天前", and other gaps are
         * shown as the number followed by "天前". Example: a gap of 5 returns "5天前".
         */
        private String  getDateTimes(String str){

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");
            String a=str.substring(0,8);
            Date date,d;
            date  = null;
            d=null;
            try {
                // Parsed with the compact pattern and then normalised through the dashed pattern,
                // so it compares on the same format as today's date.
                d=format2.parse(a);
                date = format.parse(format.format(d));
                d = format.parse(Utils.getCurrentTime_YMD());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (getGapCount(date,d)==0){
                return "今天";
            } else if (getGapCount(date,d)==1){
                return "昨天";
            } else if (getGapCount(date,d)==2){
                return "前天";
            }else if (getGapCount(date,d)>=99){
                return "99天前";
            }else {
                return getGapCount(date,d)+"天前";
            }


        }

        /**
         * Whole-day difference from start to end. Both times are truncated to midnight and the
         * millisecond gap is divided by 86,400,000, so same-day times give 0 and the next day
         * gives 1.
         */
        private int getGapCount(Date startDate, Date endDate) {
            Calendar fromCalendar = Calendar.getInstance();
            fromCalendar.setTime(startDate);
            fromCalendar.set(Calendar.HOUR_OF_DAY, 0);
            fromCalendar.set(Calendar.MINUTE, 0);
            fromCalendar.set(Calendar.SECOND, 0);
            fromCalendar.set(Calendar.MILLISECOND, 0);

            Calendar toCalendar = Calendar.getInstance();
            toCalendar.setTime(endDate);
            toCalendar.set(Calendar.HOUR_OF_DAY, 0);
            toCalendar.set(Calendar.MINUTE, 0);
            toCalendar.set(Calendar.SECOND, 0);
            toCalendar.set(Calendar.MILLISECOND, 0);

            return (int) ((toCalendar.getTime().getTime() - fromCalendar.getTime().getTime()) / (1000 * 60 * 60 * 24));
        }

        /* 存放控件 */
        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text10;
            private TextView count;
            private TextView until;
            private CheckBox checkBox;
        }

    }

    // 弹窗初始化
    private void popupInit() {

        // Builds the bottom quantity editor once. showPop reopens this same window for whichever
        // row was tapped.
        View popupView = LayoutInflater.from(this).inflate(R.layout.dialog_order_change_price, null);
        savePop = (TextView) popupView.findViewById(R.id.save);
        changeEditPop = (EditText) popupView.findViewById(R.id.minPrice);

        Utils.clearFirstZero(changeEditPop);

        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A focusable window that needs the input method lets the soft keyboard type into the
        // field, and resize mode keeps the window above the keyboard.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field is accepted when yuancount already holds the row's earlier
                // amount, so confirming without typing keeps that amount.
                if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                    DialogFactory.showToast(Activity_Product_BuFa_Info.this, "请填写产品数量");
                } else {
                    yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();

                    // The amount must be positive and no larger than this row's shortage count.
                    if (Integer.parseInt(yuancount) <= 0) {
                        DialogFactory.showToast(Activity_Product_BuFa_Info.this, "请填写大于0的产品数量");
                    }else  if (Integer.parseInt(yuancount)>Integer.parseInt(list.get(currentPos).getCount())){
//                        数量不得大于缺货数
                        DialogFactory.showToast(Activity_Product_BuFa_Info.this, "填写数量不得大于缺货数量");
                    }else {

                        // Sums the other checked rows' non-zero amounts and rejects the entry if
                        // adding it would pass the cap. Example: cap 10, others 6, typed 5 gives
                        // 11, which is rejected.
                        int all=0;
                        for (int i=0;i<list.size();i++){
                            if (i!=currentPos&&list.get(i).getCheck()&&!Utils.isEmpty(list.get(i).getKuncun())&&!list.get(i).getKuncun().equals("0")){
                                all=all+Integer.parseInt(list.get(i).getKuncun());

                            }
                        }
                        if (all+Integer.parseInt(yuancount)>Integer.parseInt(orderCount)){
                            DialogFactory.showToastLong(Activity_Product_BuFa_Info.this, "选择总数量不得大于入库数量");
                        }else {

                            // Only the amount is written; the row's check flag is left as it was.
                            list.get(currentPos).setKuncun(yuancount);
                            adapter.notifyDataSetChanged();
                            Utils.hideInput(Activity_Product_BuFa_Info.this, v);
                            popupWindow.dismiss();
                        }
                    }

                }
            }
        });
    }

    /**
     * The field is emptied and the current amount shown as its hint. A current amount of "0" is
     * treated as nothing entered, so an empty confirm is refused.
     */
    private void showPop(View v, String str) {
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        changeEditPop.requestFocus();
        String strPrice = str;
        if (strPrice.equals("0")) {
            yuancount= "";
            changeEditPop.setText("");
        } else {
            yuancount= strPrice;
            changeEditPop.setText("");
            changeEditPop.setHint(strPrice);
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Once destroyed, replies are dropped before any dialog or view is touched.
        if (!ispay) {
            return;
        }
        // Every reply, success or failure, closes the loading dialog and stops the refresh
        // spinner.
        DialogFactory.dialogDismiss(Activity_Product_BuFa_Info.this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        // 200 is handled as the shortage-list reply, 202 as the save reply, and 404 as a network
        // failure toast. Other codes only get the dismissal above.
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                saveBackInfo(msg.obj.toString());
                break;
            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending messages are removed and ispay is cleared, so nothing reaches handlerMessage
        // after destruction.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Finishes the most recent XutilsHttpUtil, which belongs to the last request sent.
            xhu.httpFinish();
        }
    }

}
