/*
 * Shows the orders that drew on one product's stock for one expiry date, lets the user set a
 * per-order quantity on each, and then saves the stock count. The product, expiry, counts and
 * inventory ids come in as Intent extras. The first reply fills a two-level list: an outer adapter
 * for each returned entry, and inside it an inner adapter for that entry's order details. The
 * absolute value of the passed count is stored on the first entry, spread greedily over the
 * orders, and then adjusted through checkboxes and an input popup. The shared fields tzh and
 * tiaozhenghou track the selected total minus that quantity. Saving sends either one combined
 * request or two chained ones, and every reply returns through handlerMessage keyed by message
 * code.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work_ChuKu;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQueLinisin;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.Utils.SwpipeListViewOnScrollListener;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the HandlerHolder's listener, so every network reply reaches handlerMessage on this
 * activity.
 */
public class Activity_Product_PD_ByFu extends
    BaseActivity implements OnClickListener,OnItemClickListener,OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

  private ImageView back;
  private TextView titleName,save,alertText,text11,text12,text13,text14,text16,nodata;
  private LinearLayout topLayout;
  private ListView listView;
  private SwipeRefreshLayout swipeRefreshLayout;
  /**
   * Replaced with a fresh instance before each request, so parameters from an earlier call never
   * leak into the next one.
   */
  private RequestParams params;
  private Entity_User entity;
  private Adapter_Order_XiaoQi adapter;
  /**
   * Most of these hold Intent extras as strings. count1, sjkc and the counts on the list entries
   * are later passed to Integer parsing, so they must be plain integer text.
   */
  private String src,id,libraryid,prodata,mol,zdata,productid,payprice,orderdetail,agencyprice,zcount,orderid,count1,count,yuancount,sjkc,xq;
  private ArrayList<Entity_Work_ChuKu> list;
  private String quehuo = "0";
  private String type = "";
  /**
   * Gets each shortage row's product id plus a comma appended on every save tap. Nothing here
   * resets it.
   */
  private String quehuoPros = "";
  /**
   * Set when a count cell is tapped. The popup's save handler edits row currentPosIn of its own
   * inner list, so a tap must always come before the popup is saved.
   */
  private int currentPosOut,currentPosIn;
  /**
   * fugai starts as "0" and switches to "1" only after the user agrees to overwrite an existing
   * stock count record.
   */
  private String util,pickupuserid,bak,fugai = "0";
  private Boolean isQueHuo = false;
  private String queHuoType;
  private String them = "first";
  /**
   * Created by getXiaoQiListHttp and replaced in saveHttp. savePandiankucun, updateHttp and
   * submitorder reuse whichever instance is current.
   */
  private XutilsHttpUtil xhu = null;
  /**
   * Points at the "adjusted available stock" view of the outer row bound most recently. Every
   * recalculation in the inner adapter writes its text here.
   */
  private TextView tiaozhenghou;
  /**
   * Selected total minus the first entry's realcount. Save refuses to proceed while this value is
   * negative.
   */
  private int tzh = 0;
  /**
   * True until the first inner row is bound. While it is true, outer getView rebuilds the inner
   * adapter and the first inner bind runs the greedy allocation, so both happen only once.
   */
  private Boolean isCalculate = true;
  /**
   * Created before any request goes out, because every XutilsHttpUtil here is built with it.
   */
  private HandlerUtils.HandlerHolder handlerHolder = null;
  @Override
  protected void setConvertView(Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.activity_user_post, null);
  }

  @Override
  protected void findViewById() {
    back = (ImageView) findViewById(R.id.img_back);
    listView = (ListView) findViewById(R.id.listView);
    nodata = (TextView) findViewById(R.id.noData);
    titleName = (TextView) findViewById(R.id.titleName);
    save = (TextView) findViewById(R.id.save);
    alertText = (TextView) findViewById(R.id.alertText);
    text11 = (TextView) findViewById(R.id.text11);
    text12 = (TextView) findViewById(R.id.text12);
    text13 = (TextView) findViewById(R.id.text13);
    text14 = (TextView) findViewById(R.id.text14);
    text16 = (TextView) findViewById(R.id.text16);
    alertText.setVisibility(View.GONE);
    save.setVisibility(View.VISIBLE);
    text16.setVisibility(View.VISIBLE);
    topLayout = (LinearLayout) findViewById(R.id.topLayout);
    topLayout.setVisibility(View.VISIBLE);
    save.setText("保存");
  }

  @Override
  protected void setListener() {
    back.setOnClickListener(this);
    save.setOnClickListener(this);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
    swipeRefreshInit();
  }

  /**
   * The spinner is only decorative. The first load shows it, any handler message stops it, and a
   * pull stops it again without reloading anything.
   */
  private void swipeRefreshInit() {
    swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
    swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);// 刷新的动画颜色
    swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    swipeRefreshLayout.setProgressViewEndTarget(true, 100);
    // Posted rather than called directly so the spinner starts after the layout has been measured.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(true);
      }
    });

    swipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
      }
    });
    listView.setOnScrollListener(new SwpipeListViewOnScrollListener(swipeRefreshLayout));
  }

  @Override
  protected void initDate() {
    handlerHolder = new HandlerUtils.HandlerHolder(this);
    receiveValue();
  }

  /**
   * getExtras returns null when the Intent has no extras, so this activity must always be launched
   * with the bundle it reads below.
   */
  private void receiveValue() {
    Bundle bundle = getIntent().getExtras();
    productid = bundle.getString("productid");
    util = bundle.getString("unit");
    xq = bundle.getString("xq");
    // Taken as an absolute value in httpBackInfo, so a negative count such as "-5" becomes 5.
    count1 = bundle.getString("count");//已选出库
    zcount = bundle.getString("zcount");//总库存
    sjkc = bundle.getString("sjkc");//实际库存
    prodata = bundle.getString("prodata");//日期
    libraryid = bundle.getString("libraryid");//仓库id
    id = bundle.getString("id");//盘点单id
    type = bundle.getString("type");
    bak = bundle.getString("bak");
    // Save stays unclickable until httpBackInfo has built the list.
    save.setClickable(false);
    getXiaoQiListHttp();
    titleName.setText("订单调整");
  }

  /**
   * Queries the orders for this product from the expiry date in xq. The reply is parsed by
   * httpBackInfo.
   */
  private void getXiaoQiListHttp() {

    xhu = new XutilsHttpUtil(this, handlerHolder);
    params = new RequestParams();
    params.addQueryStringParameter("comid", UserData.CompanyId(this));
    params.addQueryStringParameter("productid", productid);
    params.addQueryStringParameter("startdate", xq);

    xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Find_XiaoqiByProductidStartdate&",
        "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * When state is "false" and data contains the no-orders text, a dialog is shown and the activity
   * closes when it is confirmed. Any other failure only shows msg. On success, data is parsed as a
   * JSON array of entries. A JSONException is printed and then ignored.
   */
  private void httpBackInfo(String msg) {
    try {
      JSONObject mObject = new JSONObject(msg);
      if (mObject.getString("state").equals("false")) {
        if (mObject.getString("data").contains("该产品无该效期的相关订单")) {
          Dialog_CenterQueLinisin dialog = new Dialog_CenterQueLinisin(this, mObject.getString("data"));
          dialog.dialog();
          dialog.setOnAlertListener(new Dialog_CenterQueLinisin.AlertListener1() {
            @Override
            public void ok() {
              finish();
            }
          });
        }else{
          DialogFactory.showToast(this, mObject.getString("msg"));
        }
      } else {
        // TypeToken keeps the generic element type, so Gson builds Entity_Work_ChuKu objects
        // rather than maps.
        Type listType = new TypeToken<List<Entity_Work_ChuKu>>() {
        }.getType();
        list = new Gson().fromJson(mObject.getString("data"), listType);
        // The first entry carries the quantity that the whole screen distributes. Every later
        // calculation reads it from list.get(0).
        list.get(0).setXiaoqirealcount(Math.abs(Integer.valueOf(count1)) + "");
        adapter = new Adapter_Order_XiaoQi(this, list);
        listView.setAdapter(adapter);
        save.setClickable(true);
      }
    } catch (JSONException e) {
      System.out.println(e.toString());
    }
  }

  /**
   * Row taps do nothing. Returning true from the long-click handler consumes the event.
   */
  @Override
  public void onItemClick(AdapterView<?> parent, View itemView, int pos, long rowId) {
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View itemView, int pos, long rowId) {
    return true;
  }

  /**
   * 第一层View
   */
  public class Adapter_Order_XiaoQi extends BaseAdapter {
    /**
     * Outer rows bind the shared header views (text11 to text16) as well as their own. With
     * several entries, the header shows whichever row was bound last.
     */
    private Context context;
    private List<Entity_Work_ChuKu> listOutSide;
    private Adapter_Order_XiaoQi_Inside adapterList;

    public Adapter_Order_XiaoQi(Context context, List<Entity_Work_ChuKu> listOutSide) {
      this.context = context;
      this.listOutSide = listOutSide;
    }

    @Override
    public int getCount() {
      return listOutSide.size();
    }

    @Override
    public Object getItem(int pos) {
      return listOutSide.get(pos);
    }

    @Override
    public long getItemId(int pos) {
      return pos;
    }

    /**
     * Most row fields are hidden. Only the stocktake figure and the adjusted-stock line are shown,
     * and the nested ListView holds the per-order rows.
     */
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {

      final ViewHolder holder;
      if (view == null) {
        view = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi, null);
        holder = new ViewHolder();
        holder.text1 = (TextView) view.findViewById(R.id.text1);
        holder.text2 = (TextView) view.findViewById(R.id.text2);//盘点后的库存
        holder.text3 = (TextView) view.findViewById(R.id.text3);
        holder.text4 = (TextView) view.findViewById(R.id.text4);
        holder.text5 = (TextView) view.findViewById(R.id.text5);//调整后可用库存
        holder.text6 = (TextView) view.findViewById(R.id.text6);
        holder.listView = (ListView) view.findViewById(R.id.listView1);
        holder.topLayout = (LinearLayout) view.findViewById(R.id.topLayout);
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }
      holder.text5.setVisibility(View.VISIBLE);//调整后可用库存
      holder.text6.setVisibility(View.GONE);
      holder.text4.setVisibility(View.GONE);
      holder.text1.setVisibility(View.GONE);
      holder.text3.setVisibility(View.GONE);
      text14.setText("原单已选:" + list.get(0).getYixuancount() + util);
      holder.text2.setGravity(Gravity.LEFT);
      // Runs only before the first inner bind clears isCalculate, so a later rebind of this row
      // keeps the existing inner adapter and its selections.
      if (isCalculate) {
        int realCount = Integer
            .valueOf(Utils.isEmpty(list.get(0).getXiaoqirealcount()) ? "0" : list.get(0).getXiaoqirealcount());
        int yixuanCount = Integer
            .valueOf(Utils.isEmpty(list.get(0).getYixuancount()) ? "0" : list.get(0).getYixuancount());
        holder.text2.setText("盘点后的库存：" + sjkc + util);
        // The outbound figure is yixuancount minus realcount. For example, 12 already selected and
        // 10 realcount shows 2.
        text16.setText("可出库:" + (yixuanCount - realCount) + util);
        holder.text5.setText("调整后可用库存:" + 0 + util);
        // Starts at 0, which is what a full greedy allocation gives: the selected total equals
        // realcount.
        tzh = 0;
        try {
          // A failure here, for example when the entry has no detail list, is swallowed and the
          // row shows no orders.
          adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(pos).getDetail(), pos);
          holder.listView.setAdapter(adapterList);
        } catch (Exception e) {
        }

      }
      // Reassigned on every bind, so recalculations always update the latest outer row's text.
      tiaozhenghou = holder.text5;
      text11.setText(listOutSide.get(pos).getName());
      text12.setText(listOutSide.get(pos).getGuige());
      text13.setText(xq);
      return view;
    }

    private class ViewHolder {
      private TextView text1;
      private TextView text2;//盘点后的库存
      private TextView text3;
      private TextView text4;
      private TextView text5;//调整后可用库存
      private TextView text6;
      private ListView listView;
      private LinearLayout topLayout;

    }
  }

  /**
   * 第二层view
   */
  public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
    /**
     * Inner rows, one per order detail. Each detail's countselect is the quantity picked for that
     * order, and the values are summed against the first entry's realcount.
     */
    private Context context;
    private List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listInside;
    /**
     * Stored so a count-cell tap can record which outer row it came from in currentPosOut.
     */
    private int parentPos;
    /**
     * Each inner adapter builds one popup and reuses it for every count edit.
     */
    private PopupWindow popupWindow;
    private TextView savePop;
    private EditText changeEditPop;

    public Adapter_Order_XiaoQi_Inside(Context context, List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listInside,
                                       int parentPos) {
      this.context = context;
      this.listInside = listInside;
      this.parentPos = parentPos;
      popupInit();
    }

    /**
     * The popup is full width at the bottom. It is focusable and uses adjust-resize so the soft
     * keyboard pushes it up instead of covering the EditText.
     */
    private void popupInit() {
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
      savePop = (TextView) view.findViewById(R.id.save);
      changeEditPop = (EditText) view.findViewById(R.id.minPrice);
      popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000)); // 设置背景色为透明
      popupWindow.setFocusable(true); // true 软件盘不能覆盖popwindow,false 软件盘覆盖popwindow
      popupWindow.setOutsideTouchable(true);
      popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
      popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
      popupWindow.update();

      savePop.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // An empty field falls back to the value shown as the hint in yuancount. Only when both
          // are empty is the user asked to enter a number.
          if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
            DialogFactory.showToast(Activity_Product_PD_ByFu.this, "请填写产品数量");
            return;
          }
          yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();

          // The quantity cannot exceed the order's own count. On rejection the method returns
          // before dismiss, so the popup stays open for a correction.
          if (Integer.parseInt(yuancount) > Integer.parseInt(listInside.get(currentPosIn).getCount())) {
            DialogFactory.showDialog(Activity_Product_PD_ByFu.this, "缺货数量不得大于原单已选数量");
            return;
          }

          listInside.get(currentPosIn).setCheck(true);
          listInside.get(currentPosIn).setCountselect(yuancount);
          // Only checked rows with a non-"0" value count. Unchecked rows may hold "" and are
          // skipped before any parsing.
          int count = 0;
          for (int c = 0; c < listInside.size(); c++) {
            if (listInside.get(c).getCheck() && !listInside.get(c).getCountselect().equals("0")) {
              count = count + Integer.parseInt(listInside.get(c).getCountselect());
            }
          }
          // Example: realcount 10 with rows at 6 and 4 gives 0. Changing the second row to 2 gives
          // 6+2-10 = -4, and the save button then refuses.
          tiaozhenghou.setText("调整后可用库存:" + (count - Integer.parseInt(list.get(0).getXiaoqirealcount())) + util);
          tzh = count - Integer.parseInt(list.get(0).getXiaoqirealcount());
          notifyDataSetChanged();
          Utils.hideInput(Activity_Product_PD_ByFu.this, v);
          popupWindow.dismiss();
        }
      });
    }

    /**
     * Records the row's current value in yuancount and clears the field, so the popup starts empty
     * with that value as its hint.
     */
    private void showPop(View view, String num) {
      popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
      yuancount = num;
      changeEditPop.requestFocus();
      changeEditPop.setText("");
      changeEditPop.setHint(yuancount);
    }

    @Override
    public int getCount() {
      return listInside.size();
    }

    @Override
    public Object getItem(int pos) {
      return listInside.get(pos);
    }

    @Override
    public long getItemId(int pos) {
      return pos;
    }

    /**
     * Each bind re-attaches the checkbox and count-cell listeners so they capture this row's pos,
     * because recycled views keep their old holders.
     */
    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
      final ViewHolder holder;
      if (view == null) {
        view = LayoutInflater.from(context).inflate(R.layout.adapter_order_xiaoqi_inside, null);
        holder = new ViewHolder();
        holder.text1 = (TextView) view.findViewById(R.id.text1);// 单号
        holder.text2 = (TextView) view.findViewById(R.id.text2);
        holder.text3 = (TextView) view.findViewById(R.id.text3);// 原单已选
        holder.text4 = (TextView) view.findViewById(R.id.text4);// 实际出库
        holder.checkBox = (ImageView) view.findViewById(R.id.checkBox);
        holder.unit = (TextView) view.findViewById(R.id.unit);
        holder.xuanze = (TextView) view.findViewById(R.id.xuanze);
        holder.countSelect = (TextView) view.findViewById(R.id.countSelect);//选择数量
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }
      holder.text1.setText("单号:" + listInside.get(pos).getNum());
      holder.text1.setVisibility(View.VISIBLE);
      holder.text2.setVisibility(View.GONE);
      holder.xuanze.setVisibility(View.VISIBLE);
      holder.unit.setVisibility(View.GONE);
      holder.text3.setText("原单已选:" + listInside.get(pos).getCount() + listInside.get(pos).getUnit1());
      holder.xuanze.setText("缺货");
      // Checking a row gives it as much of the remaining quantity as its own count allows.
      // Unchecking sets it to "0". Both paths recompute tzh over every row with a non-empty value.
      holder.checkBox.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          if (!listInside.get(pos).getCheck()) {
            // The remainder is realcount minus everything already picked. Unchecked rows left at
            // "0" add nothing.
            int x = Integer.parseInt(list.get(0).getXiaoqirealcount());
            int count = 0;
            for (int c = 0; c < listInside.size(); c++) {
              if (!Utils.isEmpty(listInside.get(c).getCountselect())) {
                count = count + Integer.parseInt(listInside.get(c).getCountselect());
              }
            }
            x = x - count;
            // A remainder of exactly 0 still takes the else branch and checks the row with 0.
            if (x < 0) {
              DialogFactory.showToast(Activity_Product_PD_ByFu.this, "暂无剩余产品可选择");
              listInside.get(pos).setCheck(false);
              tiaozhenghou.setText("调整后可用库存:" + 0 + util);
              tzh = 0;
              notifyDataSetChanged();
              return;
            } else {
              // The row gets the smaller of the remainder and its own count. For example, a
              // remainder of 4 and a count of 8 gives 4.
              int loveCount = (x > Integer.parseInt(listInside.get(pos).getCount())) ? Integer.parseInt(listInside.get(pos).getCount()) : x;
              listInside.get(pos).setCheck(true);
              listInside.get(pos).setCountselect(loveCount + "");
              int countSelect = 0;
              for (int c = 0; c < listInside.size(); c++) {
                if (!Utils.isEmpty(listInside.get(c).getCountselect())) {
                  countSelect = countSelect + Integer.parseInt(listInside.get(c).getCountselect());
                }
              }

              tiaozhenghou.setText("调整后可用库存:" + (countSelect - Integer.parseInt(list.get(0).getXiaoqirealcount())) + util);
              tzh = countSelect - Integer.parseInt(list.get(0).getXiaoqirealcount());
            }
          } else {
            // Set to "0" rather than "" so this row stays in the sums without changing them.
            listInside.get(pos).setCheck(false);
            listInside.get(pos).setCountselect("0");
            int countSelect = 0;
            for (int c = 0; c < listInside.size(); c++) {
              if (!Utils.isEmpty(listInside.get(c).getCountselect())) {
                countSelect = countSelect + Integer.parseInt(listInside.get(c).getCountselect());
              }
            }
            tiaozhenghou.setText("调整后可用库存:" + (countSelect - Integer.parseInt(list.get(0).getXiaoqirealcount())) + util);
            tzh = countSelect - Integer.parseInt(list.get(0).getXiaoqirealcount());
          }
          notifyDataSetChanged();
        }
      });
      // Runs the greedy allocation once, on the first bind of the first inner adapter. Later binds
      // show whatever the user has changed.
      if (isCalculate) {
        isCalculate = false;
        yikaishiTrueorFalse(listInside);
      }
      holder.countSelect.setText(listInside.get(pos).getCountselect());
      if (listInside.get(pos).getCheck()) {
        holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
      } else {
        holder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
      }
      // The actual outbound amount is the order count minus the selected quantity, with empty
      // treated as 0. For example, 8 - 4 gives 4.
      int actualOut = Integer.parseInt(listInside.get(pos).getCount()) -
          Integer.parseInt(Utils.isEmpty(listInside.get(pos).getCountselect()) ? "0" : listInside.get(pos).getCountselect());
      holder.text4.setText("实际出库: " + actualOut + listInside.get(pos).getUnit1());// 实际出库=原单已选-已选
      // Stores both positions in the activity fields read by the popup's save handler, then opens
      // the popup with the row's current value, or "0".
      holder.countSelect.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
          currentPosOut = parentPos;
          currentPosIn = pos;
          Utils.toggleInput(context);
          showPop(view, Utils.isEmpty((listInside.get(pos).getCountselect())) ? "0" : listInside.get(pos).getCountselect());
        }
      });
      return view;
    }

    /**
     * Walks the rows in order, giving each one its full count until the quantity runs out. For
     * example, 10 over counts 6, 8 and 3 gives 6, then 4, then an unchecked row with "".
     */
    private void yikaishiTrueorFalse(List<Entity_Work_ChuKu.Entity_Work_ChuKu_d> listInside) {
      int shengyu = Integer.parseInt(list.get(0).getXiaoqirealcount());
      for (int a = 0; a < listInside.size(); a++) {
        if (shengyu > 0) {
          if (shengyu >= Integer.parseInt(listInside.get(a).getCount())) {
            shengyu = shengyu - Integer.parseInt(listInside.get(a).getCount());
            listInside.get(a).setCheck(true);
            listInside.get(a).setCountselect(Utils.isEmpty(listInside.get(a).getCount()) ? "0" : listInside.get(a).getCount());
          } else {
            listInside.get(a).setCountselect(shengyu + "");
            listInside.get(a).setCheck(true);
            // Once the remainder reaches zero, every later row takes the else branch below.
            shengyu = shengyu - shengyu;
          }
        } else {
          listInside.get(a).setCheck(false);
          listInside.get(a).setCountselect("");
        }
      }
    }

    private class ViewHolder {
      TextView text1;// 单号
      TextView text2;
      TextView text3;// 原单已选
      TextView text4, unit;// 实际出库
      TextView kucunReal;
      ImageView checkBox;
      TextView xuanze;
      TextView countSelect;// 选择数量
    }
  }

  /**
   * Save first checks that data exists and that the adjusted stock is not negative. It then either
   * confirms a normal save or, if any detail row is marked as a shortage, confirms a shortage
   * order instead.
   */
  @Override
  public void onClick(View v) {
    if (v == back) {
      finish();
    } else if (v == save) {
      if (list == null || list.isEmpty() || list.size() == 0) {
        DialogFactory.showDialog(this, "无数据不能保存");
        return;
      }
      if (tzh < 0) {
        DialogFactory.showDialog(this, "调整后的可用库存不得为负数");
        return;
      }
      String rec = "";
      // Builds a readable line for each detail whose startdate holds the shortage marker. The list
      // is non-empty only when such rows exist.
      for (int a = 0; a < list.size(); a++) {
        for (int d = 0; d < list.get(a).getDetail().size(); d++) {
          if (list.get(a).getDetail().get(d).getStartdate().equals("缺货")) {
              rec = rec + list.get(a).getName() + " [缺货" +
                  list.get(a).getDetail().get(d).getCountselect() + list.get(a).getDetail().get(d).getUnit1() + "]"
                  + "\n";
              quehuoPros = quehuoPros + list.get(a).getDetail().get(d).getProductid() + ",";
          }
        }
      }
      if (Utils.isEmpty(rec)) {
        Dialog_Center dialog = new Dialog_Center(Activity_Product_PD_ByFu.this, "确定保存吗？");
        dialog.dialog();
        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
          @Override
          public void ok() {
            // Save is disabled before the request so a second tap cannot send it twice. It is
            // re-enabled only when a save reply reports failure.
            save.setEnabled(false);
            // type "1" uses the single combined request. Any other value, including null or empty,
            // uses the two-step saveHttp chain.
            if (!Utils.isEmpty(type) && type.equals("1")) {
              submitorder();
            } else {
              saveHttp();
            }
          }

          @Override
          public void cancel() {

          }
        });
      } else {
        // Confirming the shortage dialog only disables save. No request is sent from this branch.
        isQueHuo = true;
        Dialog_Center center = new Dialog_Center(Activity_Product_PD_ByFu.this, "确定发出[缺货单]吗？");
        center.dialog();
        center.setOnAlertListener(new Dialog_Center.AlertListener() {
          @Override
          public void ok() {
            save.setEnabled(false);
          }

          @Override
          public void cancel() {

          }
        });

      }
    }
  }

  /**
   * First step of the two-step save: it updates the per-order quantities, and saveBackInfo starts
   * the stocktake save only if this step succeeds.
   */
  public void saveHttp() {
    String orderxiaoqi_detail = "";
    // Joins each checked row with a non-empty, non-"0" value as id_count, comma separated. For
    // example, ids A and B with 6 and 4 give "A_6,B_4". With nothing selected, an empty string is
    // sent.
    for (int i = 0; i < list.size(); i++) {
      for (int j = 0; j < list.get(i).getDetail().size(); j++) {
        if (list.get(i).getDetail().get(j).getCheck() && !Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect()) && !list.get(i).getDetail().get(j).getCountselect().equals("0")) {
          orderxiaoqi_detail = orderxiaoqi_detail + list.get(i).getDetail().get(j).getOrderxiaoqiid() + "_" + list.get(i).getDetail().get(j).getCountselect() + ",";
        }
      }
    }
    // drop the trailing comma, if anything was selected
    if (orderxiaoqi_detail.endsWith(",")) {
      orderxiaoqi_detail = orderxiaoqi_detail.substring(0, orderxiaoqi_detail.length() - 1);
    }
    // Loading dialog. handlerMessage dismisses it on the 200, 202 and 404 replies.
    dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
    xhu = new XutilsHttpUtil(this, handlerHolder);
    params = new RequestParams();
    params.addQueryStringParameter("comid", UserData.CompanyId(this));
    params.addQueryStringParameter("userid", UserData.UserId(this));
    params.addQueryStringParameter("bak", bak);
    params.addQueryStringParameter("orderxiaoqi_detail", orderxiaoqi_detail);
    xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Update_OrderxiaoqiByIdAndCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * A failure shows the server message and re-enables save. Success moves on to the second
   * request.
   */
  private void saveBackInfo(String msg) {
    try {
      JSONObject mObject = new JSONObject(msg);
      if (mObject.getString("state").equals("false")) {
        DialogFactory.showToastLong(this, mObject.getString("msg"));
        save.setEnabled(true);
      } else {
        savePandiankucun();
      }
    } catch (JSONException e) {
      System.out.println(e.toString());
    }
  }

  /**
   * Second step. It sends the stocktake totals with the current fugai flag, and the request may be
   * sent again from operateData with fugai "1".
   */
  private void savePandiankucun() {
    dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
    params = new RequestParams();
    params.addQueryStringParameter("id", id);
    params.addQueryStringParameter("comid", UserData.CompanyId(this));
    params.addQueryStringParameter("userid", UserData.UserId(this));
    params.addQueryStringParameter("libraryid", libraryid);
    params.addQueryStringParameter("productid", productid);
    params.addQueryStringParameter("startdate", prodata);
    params.addQueryStringParameter("zkucun", zcount);
    params.addQueryStringParameter("skucun", sjkc);
    params.addQueryStringParameter("bak", bak);
    params.addQueryStringParameter("fugai", fugai);
    // Reuses the xhu created in saveHttp rather than building a new one.
    xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_pandiankucun&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * A failure whose msg contains the overwrite prompt lets the user resend with fugai "1". Any
   * other failure only shows msg. Success returns result code 2 to the caller and closes.
   */
  private void operateData(String msg) {
    try {
      JSONObject mObject = new JSONObject(msg);
      if (mObject.getString("state").equals("false")) {
        if (mObject.getString("msg").contains("是否重新提交申请覆盖保存")) {
          Dialog_Center dialogCenter = new Dialog_Center(this, mObject.getString("msg"));
          dialogCenter.dialog();
          dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
              fugai = "1";
              savePandiankucun();
            }

            @Override
            public void cancel() {
            }
          });
        } else {
          DialogFactory.showDialog(this, mObject.getString("msg"));
        }
      } else {
        setResult(2, new Intent());
        finish();
      }
    } catch (JSONException e) {
      System.out.println(e.toString());
    }

  }

  /**
   * Sends the inventory's expiry date and totals. Its reply goes to updateHttpfan.
   */
  private void updateHttp() {
    params = new RequestParams();
    params.addQueryStringParameter("inventoryid", id);
    params.addQueryStringParameter("startdate", prodata);
    params.addQueryStringParameter("zkucun", zcount);
    params.addQueryStringParameter("skucun", sjkc);
    params.addQueryStringParameter("userid", UserData.UserId(this));
    params.addQueryStringParameter("comid", UserData.CompanyId(this));
    xhu.xutilsHttp_4(
        "account=PINDAN_MOBILE_CLIENT&act=Update_StartdateById&",
        "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * Reports only failures. A successful reply changes nothing on screen.
   */
  private void updateHttpfan(String msg) {
    try {
      JSONObject mObject = new JSONObject(msg);
      if (mObject.getString("state").equals("false")) {
        DialogFactory.showToast(this, mObject.getString("msg"));
      }
    } catch (JSONException e) {
      System.out.println(e.toString());
    }
  }

  /*************************************************************
   * OnHandlerMessage — Interface methods .
   *************************************************************/
  private boolean ispay = true;

  /**
   * ispay is cleared in onDestroy, so replies that arrive after destruction are dropped. Every
   * handled message stops the refresh spinner. Only the save replies and 404 dismiss the loading
   * dialog, because only the save calls open it.
   */
  @Override
  public void handlerMessage(Message msg) {
    if (ispay) {
      swipeRefreshLayout.setRefreshing(false);

      switch (msg.what) {
        case 200:
          DialogFactory.dialogDismiss(this, dialog);
          saveBackInfo(msg.obj.toString());
          break;
        case 202:
          DialogFactory.dialogDismiss(this, dialog);
          operateData(msg.obj.toString());
          break;
        case 203:
          httpBackInfo(msg.obj.toString());
          break;
        case 204:
          updateHttpfan(msg.obj.toString());
          break;
        case 205:
          backsubmitorder(msg.obj.toString());
          break;
        case 404:
          DialogFactory.dialogDismiss(this, dialog);
          DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
          break;
      }
    }
  }

  /**
   * Clears queued messages, blocks late ones through ispay, and finishes the current HTTP helper
   * so nothing calls back into a destroyed activity.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    if (handlerHolder != null) {
      handlerHolder.removeCallbacksAndMessages(null);
    }
    ispay = false;
    if (xhu != null) {
      xhu.httpFinish();
    }
  }

  /**
   * Single-request save for type "1". It sends the same id_count string as saveHttp together with
   * the stocktake totals, and sh is fixed at "0".
   */
  private void submitorder() {
    String orderxiaoqi_detail = "";
    for (int i = 0; i < list.size(); i++) {
      for (int j = 0; j < list.get(i).getDetail().size(); j++) {
        if (list.get(i).getDetail().get(j).getCheck() && !Utils.isEmpty(list.get(i).getDetail().get(j).getCountselect()) && !list.get(i).getDetail().get(j).getCountselect().equals("0")) {
          orderxiaoqi_detail = orderxiaoqi_detail + list.get(i).getDetail().get(j).getOrderxiaoqiid() + "_" + list.get(i).getDetail().get(j).getCountselect() + ",";
        }
      }
    }
    // drop the trailing comma, if anything was selected
    if (orderxiaoqi_detail.endsWith(",")) {
      orderxiaoqi_detail = orderxiaoqi_detail.substring(0, orderxiaoqi_detail.length() - 1);
    }
    params = new RequestParams();
    params.addQueryStringParameter("id", id);
    params.addQueryStringParameter("startdate", prodata);
    params.addQueryStringParameter("zkucun", zcount);
    params.addQueryStringParameter("skucun", sjkc);
    params.addQueryStringParameter("comid", UserData.CompanyId(this));
    params.addQueryStringParameter("userid", UserData.UserId(this));
    params.addQueryStringParameter("productid", productid);
    params.addQueryStringParameter("libraryid", libraryid);
    params.addQueryStringParameter("sh", "0");
    params.addQueryStringParameter("orderxiaoqi_detail", orderxiaoqi_detail);
    params.addQueryStringParameter("bak", bak);
    xhu.xutilsHttp_5(
        "account=PINDAN_MOBILE_CLIENT&act=Save_PandianUpdateStartdateById&",
        "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * On failure it shows msg and re-enables save so the user can retry. On success it returns
   * result code 2 and closes.
   */
  private void backsubmitorder(String msg) {

    try {
      JSONObject mObject = new JSONObject(msg);
      if (mObject.getString("state").equals("false")) {
        DialogFactory.showToast(this, mObject.getString("msg"));
        save.setEnabled(true);
      } else {
        setResult(2, new Intent());
        finish();
      }
    } catch (JSONException e) {
      System.out.println(e.toString());
    }

  }
}
