/*
 * Shows prepaid freight owed per sender, fetched from a remote SignAPI endpoint, and lets a row
 * start a payment approval for part of its unscheduled amount. initDate and every refresh or
 * filter change call getListHttp, whose reply reaches handlerMessage through handlerHolder; code
 * 200 goes to httpBackInfo, which fills list, totals the positive freight and binds the adapter.
 * The inner adapter shares the same list object and has its own handler, so a save sent from its
 * popup returns as code 202 to the adapter's handlerMessage and updates that row in place. Both
 * handlers share the activity's dialog, swipe spinner, params, currentPos and the ispay flag.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_YunFei_Kuaiji_XianFu extends BaseActivity implements
       View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PullRefreshAndLoadMoreListView listView;
    private TextView nodata;
    private TextView titleName;
    private String stateid = "1";
    /**
     * Sent as the "type" query value: "1" while the list shows only payable records, "100" after
     * the user asks to show all.
     */
    private String typeId = "1";


    /**
     * Page of the request in flight; httpBackInfo replaces the list when it is 1 and appends
     * otherwise.
     */
    private int currentPage = 1;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_CashierZitiYingshou> listTemp = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so it is cleared and appended in place rather
     * than reassigned.
     */
    private List<Entity_CashierZitiYingshou> list  = new ArrayList<Entity_CashierZitiYingshou>();

    /**
     * From the launching intent; the value "fahuoyuan" hides the pay button and the long-press
     * menu.
     */
    private String ftype;
    private Entity_Cashier entity_cashier;
    private TextView text22, text21;
    private LinearLayout layout2;
    private String state = "1";
    /**
     * Long-press menu labels; itemClick in setListener matches on this exact text, so a label
     * edited here must be edited there too.
     */
    private String[] moreArray = {"账目调整", "支付审批日志"};
    /**
     * Zero-based index into list of the row being acted on, set by item clicks, long presses and
     * the adapter's pay button.
     */
    private int currentPos;

    private Dialog_List dialog_list;
    private Entity_Sign entity_sign;
    private ArrayList<Entity_Sign> listselect = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so replies arriving after the screen closes are ignored by both
     * handlers.
     */
    private boolean ispay = true;
    /**
     * Page to request on load-more, recomputed after each successful reply.
     */
    private int nextPage;
    private String name;
    private String cardid;
    private String cardnum;
    private String cardname;
    private String bankname;

    private Adapter_Cashier_YingShou_Client adapter;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_cashier_summary, null);
    }

    @Override
    protected void findViewById() {
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        back = (ImageView)findViewById(R.id.img_back);
        listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
        nodata = (TextView) view.findViewById(R.id.noData);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text22 = (TextView) view.findViewById(R.id.text22);
        text21 = (TextView) view.findViewById(R.id.text21);

        // Shows the summary bar holding the payable total (text21) and the filter toggle (text22).
        layout2.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        text22.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        // The list's own pull-to-refresh and load-more are turned off; refreshing goes through the
        // SwipeRefreshLayout instead.
        listView.setIsCanRefresh(false);
        listView.setOnCanLoadMore(false);
        listView.setOnItemLongClickListener(this);
        swipeRefreshInit();


        dialog_list = new Dialog_List(this);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String page, String sortId) {
                if (sortId.equals("账目调整")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_YunFei_Kuaiji_XianFu.this, Activity_Order_Changeinorout.class);
                    intent.putExtra("type", "xianfu");
                    // currentPos was set by onItemLongClick just before the menu was shown, so it
                    // still points at the pressed row.
                    intent.putExtra("id",list.get(currentPos).getFahuouserid());
                    intent.putExtra("name",list.get(currentPos).getFahuoyuan());
                    startActivity(intent);
                } else if (sortId.equals("支付审批日志")) {
                    Intent intent = new Intent();
                    intent.setClass(Activity_YunFei_Kuaiji_XianFu.this, Activity_KuaiJi_YunFei_Info.class);
                    intent.putExtra("src", "xianfu");
                    intent.putExtra("userid",  list.get(currentPos).getFahuouserid());
                    intent.putExtra("name",list.get(currentPos).getFahuoyuan());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // Created before xhu, which is given this holder to deliver replies to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            ftype = bundle.getString("ftype");
            // May stay null when the intent carries no extras.
            entity_cashier = (Entity_Cashier) bundle.getSerializable("data");
        }
        titleName.setText("现付运费");
        swipeRefreshInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        // The spinner started by swipeRefreshInit keeps running until handlerMessage receives a
        // reply.
        getListHttp(1);

    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted so setRefreshing runs once the layout is attached; the spinner is stopped in
        // handlerMessage.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe always reloads from page 1, replacing the current rows.
                getListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void getListHttp(int page) {
        // The page number is kept only locally; the query itself carries just comid and type.
        currentPage = page;
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("type", typeId);
        // The reply arrives through handlerHolder in handlerMessage, which handles what codes 200
        // and 404.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=FindUserBaoxiaoxianfuyunfei&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String backInfo) {
        try {
            JSONObject object = new JSONObject(backInfo);
            // A "false" state shows the server message and leaves the list and total unchanged.
            if(object.getString("state").equals("false")){
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            Type listType = new TypeToken<List<Entity_CashierZitiYingshou>>() {
            }.getType();
            // Cleared before parsing so page 1 replaces rows while later pages append.
            if (currentPage == 1) {
                list.clear();
            }
            listTemp = new Gson().fromJson(object.getString("data"), listType);
            list.addAll(listTemp);

            // The total is recomputed over the whole list, counting only positive freight; with
            // yunfei values "12.5", "-3", "0" and "7", only 12.5 and 7 are added through
            // Utils.add.
            String money = "0";
            for (int i = 0; i < list.size(); i++){
                if (Double.parseDouble(list.get(i).getYunfei()) > 0) {
                    money = Utils.add(money, list.get(i).getYunfei());
                }
            }
            text21.setText("应付款:" + money+"元");

            if (list.size() == 0) {
                nodata.setVisibility(View.VISIBLE);
            } else {
                nodata.setVisibility(View.GONE);
                // Load-more stays disabled even when rows exist.
                listView.setOnCanLoadMore(false);
            }

            // Page 1 binds a fresh adapter; later pages only notify the existing one, which sees
            // the appended rows because it holds the same list.
            if (currentPage == 1) {
                adapter = new Adapter_Cashier_YingShou_Client(this,list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();

            // Assumes 15 rows per page: 31 rows give ceil(31/15) = 3, so nextPage is 4; exactly 30
            // rows give 2, so 3; no rows give 0, so 1.
            double cost = Math.ceil( list.size() / 15.0);
            nextPage = ((int) cost) + 1;
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    @Override
    public void onLoadMore() {
        getListHttp(nextPage);
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == text22) {
            // The label names the next mode, so "显示全部" means payable-only is current; the click
            // switches typeId to "100", relabels the button and reloads page 1 behind a loading
            // dialog.
            if (text22.getText().toString().equals("显示全部")) {
                text22.setText("仅显示应付");
                // Stored in the inherited dialog field so handlerMessage can dismiss it when the
                // reply arrives.
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                typeId = "100";
                getListHttp(1);
            } else {
                text22.setText("显示全部");
                dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
                typeId = "1";
                getListHttp(1);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Item positions count one row before the first data item, so one is subtracted to index
        // list.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(this, Activity_AllShouFuKuan.class);
        intent.putExtra("src", "kxfyunfei");
        intent.putExtra("id", list.get(currentPos).getFahuouserid());
        intent.putExtra("name", list.get(currentPos).getFahuoyuan());
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result without data is ignored, including cancellations.
        if ((data == null)) {
            return;
        }
        if (requestCode == 1 && resultCode == 0) {
            // Request 1 returning result 0 drops the row at currentPos, so currentPos must still
            // point at the row that started that request.
            list.remove(currentPos);
            adapter.notifyDataSetChanged();
        }
        if (requestCode == 5) {
            //选择卡号返回
            cardid = data.getStringExtra("cardid");
            cardnum = data.getStringExtra("cardnum");
            cardname = data.getStringExtra("cardname");
            bankname = data.getStringExtra("bankname");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no handler work runs on the closed screen.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        currentPos = position - 1;
        // For ftype "fahuoyuan" no menu is shown, but the press is still consumed by returning
        // true so no click follows.
        if (!Utils.isEmpty(ftype) && ftype.equals("fahuoyuan")) {

        } else {
            // The menu entries are rebuilt from moreArray on every long press, so listselect never
            // accumulates duplicates.
            listselect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listselect.add(entity_sign);
            }
            dialog_list.dialogInit(listselect);
        }
        return true;
    }

    @Override
    public void handlerMessage(Message msg) {
        if(!ispay){
            return;
        }
        // The loading dialog and swipe spinner are closed before dispatch, on success and failure
        // alike.
        DialogFactory.dialogDismiss(this, dialog);
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 404:
                // On a network failure the load-more footer is reset and the empty view is shown
                // when there is nothing to display.
                listView.onLoadMoreComplete();
                listView.setOnCanLoadMore(false);
                if (list.size() == 0) {
                    nodata.setVisibility(View.VISIBLE);
                }
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }

    /**
     * Renders each sender with their four amounts and a "发起支付" button that opens a shared amount
     * popup; saving posts the approved amount and moves it from the unscheduled to the approving
     * figure in the shared list.
     */
    public class Adapter_Cashier_YingShou_Client extends BaseAdapter  implements HandlerUtils.OnReceiveMessageListener {

        private Context context;
        private List<Entity_CashierZitiYingshou> list;
        private BitmapUtils bitmap;
        private PopupWindow popupWindow;
        private EditText minPrice;
        private TextView minUnit,savePop;
        private String pizhunmoney = "";
        private HandlerUtils.HandlerHolder handlerHolder = null;

        public Adapter_Cashier_YingShou_Client(Context context, List<Entity_CashierZitiYingshou> list) {
            this.context = context;
            this.list = list;
            // A separate holder so save replies (what 202) reach this adapter's handlerMessage
            // rather than the activity's.
            handlerHolder = new HandlerUtils.HandlerHolder(Adapter_Cashier_YingShou_Client.this);
            bitmap = new BitmapUtils(context);
            bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
            bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
            // The popup is built once here and reused by every row's pay button.
            popupInit();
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
            ViewHolder viewHolder;
            // Standard holder reuse: views are looked up once per inflated row and fetched from
            // the tag afterwards.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
                viewHolder = new ViewHolder();
                viewHolder.img = (ImageView) convertView.findViewById(R.id.img);
                viewHolder.head = (ImageView) convertView.findViewById(R.id.head);
                viewHolder.text1 = (TextView) convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView) convertView.findViewById(R.id.name);
                viewHolder.text3 = (TextView) convertView.findViewById(R.id.money);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            bitmap.display(viewHolder.head, list.get(position).getHeadimg());
            viewHolder.img.setVisibility(View.VISIBLE);
            viewHolder.text2.setText(list.get(position).getFahuoyuan());
            // The pay button is hidden for ftype "fahuoyuan"; otherwise a new click listener is
            // set on every bind, capturing that bind's position.
            if (!Utils.isEmpty(ftype) && ftype.equals("fahuoyuan")) {
                viewHolder.text1.setVisibility(View.GONE);
            } else {
                viewHolder.text1.setText("发起支付");
                viewHolder.text1.setVisibility(View.VISIBLE);
                viewHolder.text1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The adapter position is already zero-based, so unlike onItemClick no
                        // offset is applied.
                        currentPos = position;
                        //弹出软件盘
                        Utils.toggleInput(context);

                        // The popup is prefilled with the row's unscheduled amount (money2).
                        String val = list.get(position).getMoney2();

                        showPop(v, val, "元");
                    }
                });
            }

            viewHolder.text3.setText("应付款:"+list.get(position).getMoney1() + "元\n未安排支付金额:" + list.get(position).getMoney2() + "元\n支付批准中金额:" + list.get(position).getMoney3() + "元\n支付中金额:"+list.get(position).getMoney4()+"元");

            return convertView;
        }
        private void popupInit() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
            minPrice = (EditText) contentView.findViewById(R.id.minPrice);
            minUnit = (TextView) contentView.findViewById(R.id.minUnit);
            savePop = (TextView) contentView.findViewById(R.id.save);

            // Full width and wrapped height, anchored at the bottom by showPop.
            popupWindow = new PopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set so touches outside the popup can dismiss it.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // Lets the soft keyboard show alongside the popup and resize the window, keeping the
            // amount field visible.
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            popupWindow.update();
            savePop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    //保存按钮
                    if (Utils.isEmpty(minPrice.getText().toString())) {
                        DialogFactory.showDialog(context, "不能为空");
                        return;
                    }
                    if (Double.parseDouble((minPrice.getText().toString())) == 0) {
                        DialogFactory.showDialog(context, "不能为0");
                        return;
                    }
                    Dialog_Center center = new Dialog_Center(context, "确定要保存吗？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            dialog = DialogFactory.loadDialogBlack(context, getString(R.string.isloading));

                            // The amount is captured before the request so savePriceBackInfo
                            // applies the same value that was sent.
                            pizhunmoney = minPrice.getText().toString();
                            savePriceHttp();

                            Utils.hideInput(context,v);
                            popupWindow.dismiss();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
        }

        private void showPop(View view, String val, String unit) {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            minPrice.requestFocus();

            // A negative unscheduled amount is shown as 0, so "-5" prefills "0"; other values are
            // shown as given.
            val = Double.parseDouble(val) < 0 ? "0" : val;
            minPrice.setText(val);
            // Places the cursor after the prefilled text so typing continues at the end.
            minPrice.setSelection(minPrice.getText().toString().length());
            minUnit.setText(unit);
            minPrice.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // Restricts keystrokes to digits and the decimal point.
            minPrice.setKeyListener(DigitsKeyListener
                    .getInstance("0123456789."));
            Utils.setPoint(minPrice, 2);

        }
        @Override
        public void handlerMessage(Message msg) {
            // Uses the activity's ispay, so this handler also goes quiet after onDestroy.
            if(!ispay){
                return;
            }
            DialogFactory.dialogDismiss(Activity_YunFei_Kuaiji_XianFu.this,dialog);
            // The spinner is stopped here too, keeping the shared swipe state consistent after a
            // save.
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 202:
                    savePriceBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_YunFei_Kuaiji_XianFu.this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
        //保存金额
        private void savePriceHttp() {
            // A new client per save, bound to the adapter's handler so the reply returns here as
            // what 202.
            XutilsHttpUtil xhu = new XutilsHttpUtil(context,handlerHolder);
            params = new RequestParams();
            params.addQueryStringParameter("comid", UserData.CompanyId(context));
            // Uses currentPos as it stands when the request is sent, which the pay button set to
            // the tapped row.
            params.addQueryStringParameter("userid", list.get(currentPos).getFahuouserid());
            params.addQueryStringParameter("money", pizhunmoney);
            xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=UserBaoxiaoxianfuyunfei_Pzfk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
        private void savePriceBackInfo(String backInfo) {
            try {
                JSONObject jsonObject = new JSONObject(backInfo);
                if (jsonObject.getString("state").equals("false")) {
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                } else {
                    // On success the approved amount moves from unscheduled to approving: with
                    // money2 "100", money3 "10" and 40 approved, money2 becomes 60 and money3 50
                    // through Utils.sub and Utils.add, without reloading the list.
                    list.get(currentPos).setMoney2(Utils.sub(list.get(currentPos).getMoney2(), pizhunmoney));
                    list.get(currentPos).setMoney3(Utils.add(list.get(currentPos).getMoney3(), pizhunmoney));

                    // Notifies the activity's adapter field, which is this instance once
                    // httpBackInfo has bound it.
                    adapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                System.out.println(e.toString());
                DialogFactory.showToast(context, "数据解析失败");
            }
        }

        /**
         * Only img, head and text1 to text3 are filled in getView.
         */
        class ViewHolder {
            ImageView img;
            ImageView head;
            TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10;
        }

    }

}
