/*
 * Shows a paged list of one month's records from a remote endpoint, and lets a row with status "0"
 * start a payment flow whose result is saved back to the server. initDate reads month and ywytype
 * from the intent extras and requests page 1. Every request is built with a new XutilsHttpUtil
 * bound to handlerHolder, and replies come back through handlerMessage. List pages are parsed into
 * list, and adapterInit decides whether more pages exist. A row's button records currentPos and
 * opens Activity_AllTypeChongDi; onActivityResult then sends the save request for that same row,
 * and shenheBackInfo updates the row locally.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_DuiZhangDan_SheHe extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
  private Fragment_Search fragmentSearch;
  private PullRefreshAndLoadMoreListView listView;
  private Adapter_Table_Month adapter;
  private ImageView back;
  private ImageView imgSearch;
  private ImageView imgAdd;
  private TextView nodata;
  private String yuancount = "";
  private String src = "";
  /**
   * Page number of the request in flight; listBackInfo and adapterInit read it to choose between
   * replacing the rows (page 1) and appending to them.
   */
  private int currentPage = 1;
  private XutilsHttpUtil xhu = null;
  /**
   * Holds only the most recently parsed page; adapterInit uses its size against the page size of
   * 15 to decide whether loading more is allowed.
   */
  private ArrayList<Entity_SaleMan> listTemp = new ArrayList<Entity_SaleMan>();
  /**
   * Rows from every page loaded so far; the adapter keeps this same reference, so changes here
   * show after notifyDataSetChanged.
   */
  private ArrayList<Entity_SaleMan> list = new ArrayList<Entity_SaleMan>();
  private RequestParams params;
  private SwipeRefreshLayout swipeRefreshLayout;
  private TextView isSelectAll;
  private LinearLayout bottomLayout;
  /**
   * Page to request on the next load-more, recomputed by adapterInit after each successful page.
   */
  private int nextPage;
  private TextView cancelSelect;
  private TextView titleName;
  private TextView delete;
  private int checkCount;
  private String month;
  private String ywytype;
  private EditText changeEditPop;
  private PopupWindow popupWindow;
  private TextView savePop;

  /**
   * dteail, data1 and data2 hold the extras returned by the payment screen; dteail is sent with
   * the save request, and data1 and data2 are written into the row once the save succeeds.
   */
  private String dteail = "";
  private String data1 = "";
  private String data2 = "";

  /**
   * Sent as the "type" query parameter; it starts at "0" and is switched to "1" only by the
   * isSelectAll button, which then reloads from page 1.
   */
  private String type2 = "0";

  @Override
  protected void setConvertView(Bundle savedInstanceState) {
    view = inflater.inflate(R.layout.activity_department_staff, null);
  }

  @Override
  protected void findViewById() {
    back = (ImageView) view.findViewById(R.id.img_back);
    imgAdd = (ImageView) view.findViewById(R.id.img_add);
    imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
    listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
    nodata = (TextView) view.findViewById(R.id.noData);
    isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
    bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
    cancelSelect = (TextView) view.findViewById(R.id.cancelSelect);
    titleName = (TextView) view.findViewById(R.id.titleName);
    delete = (TextView) view.findViewById(R.id.delete);

    isSelectAll.setVisibility(View.VISIBLE);
  }

  @Override
  protected void setListener() {
    imgSearch.setOnClickListener(this);
    imgAdd.setOnClickListener(this);
    cancelSelect.setOnClickListener(this);
    isSelectAll.setOnClickListener(this);
    back.setOnClickListener(this);
    delete.setOnClickListener(this);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
    // The list view's own pull-to-refresh is turned off; refreshing is handled by the
    // SwipeRefreshLayout set up below.
    listView.setIsCanRefresh(false);
    listView.setOnLoadMoreListener(this);
    swipeRefreshInit();

    fragmentSearch = new Fragment_Search(view, this);
    fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
      @Override
      public void getKW(String kw) {
        // The keyword is kept in kwStr, so later pages, swipe refreshes and the select-all reload
        // all reuse it until the next search.
        kwStr = kw;
        getClientListHttp(1);
      }
    });
  }

  /**
   * 设置下拉刷新样式
   */
  private void swipeRefreshInit() {
    swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
    swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
    swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    swipeRefreshLayout.setProgressViewEndTarget(true, 100);
    // Posted so the spinner shows while the first request from initDate is pending; handlerMessage
    // turns it off when any reply arrives.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(true);
      }
    });
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        getClientListHttp(1);
      }
    });
    listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
  }

  private HandlerUtils.HandlerHolder handlerHolder = null;

  /**
   * Stays null until the first search, and is added as the "kw" parameter on every list request.
   */
  private String kwStr;

  @Override
  protected void initDate() {
    // Must be created before the first getClientListHttp call, because each XutilsHttpUtil is
    // given this holder to deliver its replies.
    handlerHolder = new HandlerUtils.HandlerHolder(this);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      src = bundle.getString("src");
      month = bundle.getString("month");
      ywytype = bundle.getString("ywytype");
    }
    titleName.setText(month + "返利差价");
    isSelectAll.setText("显示全部");
    this.type2 = "0";
    getClientListHttp(1);
  }

  /**
   * Builds a list request for one page. The page number goes in "maxid" and the page size in
   * "fcount". The fixed size of 15 must match the 15 used in adapterInit, or load-more detection
   * and nextPage will drift.
   */
  private void getClientListHttp(int currentPage1) {
    this.currentPage = currentPage1;
    xhu = new XutilsHttpUtil(this, handlerHolder);
    params = new RequestParams();
    params.addQueryStringParameter("comid", UserData.CompanyId(this));
    params.addQueryStringParameter("fmonth", month);
    params.addQueryStringParameter("ywytype", ywytype);
    params.addQueryStringParameter("type", type2);
    params.addQueryStringParameter("kw", kwStr);
    params.addQueryStringParameter("maxid", currentPage+"");
    params.addQueryStringParameter("fcount", "15");
    xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=FindFmoneyOfYwy&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * On state "false" only the load-more footer is reset and the server's msg is shown; the rows
   * stay as they were. On success, page 1 clears list first, so a refresh, search or select-all
   * replaces the rows instead of appending to them.
   */
  private void listBackInfo(String result) {
    try {
      JSONObject jb = new JSONObject(result);
      if (jb.getString("state").equals("false")) {
        listView.onLoadMoreComplete();
        DialogFactory.showToast(Activity_DuiZhangDan_SheHe.this, jb.optString("msg"));
        return;
      } else {
        if (currentPage == 1) {
          list.clear();
        }
        Type listType = new TypeToken<List<Entity_SaleMan>>() {
        }.getType();
        Gson gson = new Gson();
        // A missing "data" key makes getString throw a JSONException, which is handled by the
        // outer catch with a generic toast.
        this.listTemp = gson.fromJson(jb.getString("data"), listType);
        list.addAll(listTemp);
        // Any exception while binding the adapter hides the list and shows the no-data view
        // instead.
        try {
          adapterInit();
        } catch (Exception e) {
          listView.setVisibility(View.GONE);
          nodata.setVisibility(View.VISIBLE);
        }
      }

    } catch (JSONException ex) {
      System.out.println(ex.toString());
      listView.onLoadMoreComplete();
      DialogFactory.showToast(Activity_DuiZhangDan_SheHe.this, "数据异常");
    }
  }

  /**
   * Load-more stays enabled only when the last page was full: a page of 15 rows allows another
   * request, while a page of 7 stops it. Page 1 creates a fresh adapter, and later pages only
   * notify the existing one, so a page-1 load must have succeeded first.
   */
  private void adapterInit() {
    if (list.size() == 0) {
      nodata.setVisibility(View.VISIBLE);
    } else {
      nodata.setVisibility(View.GONE);
      if (listTemp.size() < 15) {
        listView.setOnCanLoadMore(false);
      } else {
        listView.setOnCanLoadMore(true);
      }
    }
    if (currentPage == 1) {
      adapter = new Adapter_Table_Month(Activity_DuiZhangDan_SheHe.this, list);
      listView.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
    listView.onLoadMoreComplete();
    int countPages = 0;
    // Counts the pages already held and asks for the one after. For example, 30 rows give
    // ceil(30/15) = 2, so nextPage is 3; 31 rows give 3, so nextPage is 4.
    countPages = (int) Math.ceil(Double.valueOf(list.size()) / Double.valueOf(15));
    nextPage = countPages + 1;
  }

  @Override
  public void onLoadMore() {
    getClientListHttp(nextPage);
  }

  /**
   * Cleared in onDestroy so that replies arriving after the screen is gone are ignored.
   */
  private boolean ispay = true;
  private String acttype;

  /**
   * Every reply first dismisses the loading dialog and stops the swipe spinner. It is then routed
   * by code: 200 goes to the list parser, 404 shows a network toast, and 202 goes to the
   * save-result parser.
   */
  @Override
  public void handlerMessage(Message msg) {
    if (ispay) {
      DialogFactory.dialogDismiss(Activity_DuiZhangDan_SheHe.this, dialog);

      swipeRefreshLayout.setRefreshing(false);
      switch (msg.what) {
        case 200:
          listBackInfo(msg.obj.toString());
          break;
        case 404:
          DialogFactory.showToast(Activity_DuiZhangDan_SheHe.this, getResources().getString(R.string.internet_less));
          break;
        case 202:
          shenheBackInfo(msg.obj.toString());
          break;
      }
    }
  }

  /**
   * Saves the payment for the row at currentPos, which the row button set before opening the
   * payment screen. ywytype "0" is sent as "1" and "1" as "2"; any other value sends no ywytype.
   */
  private void shenheHttp() {
    xhu = new XutilsHttpUtil(this, handlerHolder);
    params = new RequestParams();
    params.addQueryStringParameter("fmonth", month);
    if (ywytype.equals("0")) {
      params.addQueryStringParameter("ywytype", "1");
    } else if (ywytype.equals("1")) {
      params.addQueryStringParameter("ywytype", "2");
    }
    params.addQueryStringParameter("comid", UserData.CompanyId(this));
    params.addQueryStringParameter("ywyid", list.get(currentPos).getId());
    params.addQueryStringParameter("acttype", acttype);
    params.addQueryStringParameter("dteail", dteail);// 冲抵
    xhu.xutilsHttp_2("account=APP_ACCOUNT_PLACEHOLDER&act=Save_YwyfmoneyByid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * On success the row is changed in place to status "3" with the returned amounts, and only the
   * adapter is notified; nothing is reloaded from the server. On failure the server's msg is shown
   * in a dialog.
   */
  private void shenheBackInfo(String result) {
    try {
      JSONObject jb = new JSONObject(result);
      if (jb.getString("state").equals("false")) {
        DialogFactory.showDialog(Activity_DuiZhangDan_SheHe.this, jb.getString("msg"));
        return;
      } else {
        list.get(currentPos).setIsshenhe("3");
        list.get(currentPos).setChongdimoney(data1);
        list.get(currentPos).setFafangmoney(data2);
        adapter.notifyDataSetChanged();
      }
    } catch (JSONException ex) {
      System.out.println(ex.toString());
      DialogFactory.showToast(Activity_DuiZhangDan_SheHe.this, "数据异常");
    }
  }

  public class Adapter_Table_Month extends BaseAdapter {
    /**
     * 需要显示的数据
     */
    private List<Entity_SaleMan> list;
    private Context context;

    private BitmapUtils bitmap;

    public Adapter_Table_Month(Context context, List<Entity_SaleMan> list) {
      this.list = list;
      this.context = context;
      bitmap = new BitmapUtils(context);
      bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
      bitmap.configDefaultLoadingImage(R.drawable.img_head);// 设置默认图片
    }

    public int getCount() {
      return list.size();
    }

    public Object getItem(int position) {
      return list.get(position);
    }

    public long getItemId(int pos) {
      return pos;
    }

    /**
     * Status "0" shows the payment button and the outstanding amount. Status "3" hides the button
     * layout and shows the two amounts from the payment screen.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder vh = null;
      if (convertView == null) {
        convertView = LayoutInflater.from(context).inflate(R.layout.adapter_duizhangshenhe, null);
        vh = new ViewHolder();
        vh.head = (ImageView) convertView.findViewById(R.id.head);
        vh.name = (TextView) convertView.findViewById(R.id.name);
        vh.code = (TextView) convertView.findViewById(R.id.code);
        vh.salesName = (TextView) convertView.findViewById(R.id.salesName);
        vh.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
        vh.type = (TextView) convertView.findViewById(R.id.type);
        vh.shenhe = (TextView) convertView.findViewById(R.id.shenhe);
        vh.layout = (LinearLayout) convertView.findViewById(R.id.layout);
        convertView.setTag(vh);
      } else {
        vh = (ViewHolder) convertView.getTag();
      }

      // 加载网络头像
      bitmap.display(vh.head, list.get(position).getHeadimg());
      vh.name.setText(list.get(position).getUsername());
      vh.code.setText("差价:" + list.get(position).getCj() + "元");

      vh.type.setText("返利:" + list.get(position).getFmoney() + "元");

      vh.layout.setVisibility(View.VISIBLE);
      if (list.get(position).getIsshenhe().equals("0")) {
        vh.salesName.setText("待审核");

        vh.shenhe.setText("发起支付");
        vh.shenhe.setVisibility(View.VISIBLE);
        // Amounts at or below zero are shown as 0; for example, "-20" displays as zero.
        if (Double.parseDouble(list.get(position).getAllqiankuan())<=0) {
          vh.kaidanName.setText("业务欠款:"+0+"元");
        } else {
          vh.kaidanName.setText("业务欠款:"+list.get(position).getAllqiankuan()+"元");
        }
      } else if (list.get(position).getIsshenhe().equals("3")) {
        vh.salesName.setText("已批准支付");

        vh.layout.setVisibility(View.GONE);


        vh.kaidanName.setText("冲抵客户欠款:"+list.get(position).getChongdimoney() +
            "元\t\t发放现金:"+list.get(position).getFafangmoney()+"元");
      }


      // The listener is re-attached on every bind, so a recycled row view always captures its
      // current position.
      vh.shenhe.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          currentPos = position;
          // Total passed to the payment screen is cj + fmoney − chengdanmoney; for example, 100 +
          // 50 − 30 = 120. It is then formatted by the Utils helpers and sent as "content".
          double zongji = Double.parseDouble(list.get(position).getCj()) + Double.parseDouble(list.get(position).getFmoney())
              - Double.parseDouble(list.get(position).getChengdanmoney());
          Intent intent = new Intent(Activity_DuiZhangDan_SheHe.this, Activity_AllTypeChongDi.class);
          intent.putExtra("title", "发起支付");
          intent.putExtra("ywyid", list.get(position).getId());
          intent.putExtra("data", (Serializable) list.get(position));
          intent.putExtra("content", Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(zongji)));
          intent.putExtra("month", month);
          intent.putExtra("type", "1");

          // onActivityResult branches on the result code it receives, not on this request code 2.
          startActivityForResult(intent, 2);

        }
      });
      return convertView;

    }

    class ViewHolder {
      private ImageView head;
      private TextView name;
      private TextView code;
      private TextView salesName;
      private TextView kaidanName;
      private TextView type;
      private TextView shenhe;
      private LinearLayout layout;

    }
  }

  private int currentPos;

  @Override
  public void onClick(View view) {
    if (view == back) {
      finish();
    } else if (view == imgAdd) {
    } else if (view == isSelectAll) {
      // Select-all hides its own button, shows the spinner, switches type2 to "1" and reloads from
      // page 1; there is no way back to "0" short of reopening the screen.
      isSelectAll.setVisibility(View.GONE);
      swipeRefreshLayout.post(new Runnable() {
        @Override
        public void run() {
          swipeRefreshLayout.setRefreshing(true);
        }
      });
      type2 = "1";
      getClientListHttp(1);
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list view position is shifted by one before indexing list, so the first data row must
    // arrive as position 1.
    currentPos = position - 1;
    Intent intent = new Intent();
    intent.setClass(Activity_DuiZhangDan_SheHe.this, Activity_TCCJ_Month_PiZhun.class);
    intent.putExtra("userid", list.get(currentPos).getId());
    intent.putExtra("username", list.get(currentPos).getUsername());
    intent.putExtra("ywytype", ywytype);
    startActivity(intent);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // A long press only records the row position and consumes the event.
    currentPos = position - 1;
    return true;
  }

  /**
   * Results without data are ignored. Result code 1 reloads page 1 behind a loading dialog. Result
   * code 2 stores the returned extras, sets acttype to "1" and sends the save for currentPos;
   * handlerMessage dismisses the dialog when the reply arrives.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (data != null) {
      switch (resultCode) {
        case 1:
          dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
          getClientListHttp(1);
          break;
        case 2:
          dteail = data.getStringExtra("data");
          data1 = data.getStringExtra("data1");//冲抵金额
          data2 = data.getStringExtra("data2");//发金额
          dialog = DialogFactory.loadDialogBlack(this, getResources().getString(R.string.isloading));
          acttype = "1";
          shenheHttp();
          break;
      }
    }

  }

  /**
   * Pending handler messages are dropped and ispay is cleared so late replies do nothing.
   * httpFinish is called only on the latest XutilsHttpUtil, because each request replaces xhu.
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
}
