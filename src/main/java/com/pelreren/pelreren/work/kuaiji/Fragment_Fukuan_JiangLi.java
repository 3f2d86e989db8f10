/*
 * Shows a pull-to-refresh list of per-user amounts fetched from a sign API, with a header line
 * totalling the payable and in-payment amounts. getSortListHttp sends the request through
 * XutilsHttpUtil, and the reply comes back through the HandlerHolder to handlerMessage, which
 * passes success JSON to httpBackInfo to rebuild the list and a new adapter. A tap opens a detail
 * screen, a long press opens a three-item menu that launches an adjustment screen, and each row's
 * button launches a payment screen. Results return through onActivityResult, which either
 * refetches or removes one row, and currentPos is the shared index set before each launch.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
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
import com.pelreren.pelreren.work.Fragment_Search;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, item-click, long-click and handler-message listener, so every callback
 * below runs on this one fragment instance.
 */
public class Fragment_Fukuan_JiangLi  extends Fragment implements View.OnClickListener,
    AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
    HandlerUtils.OnReceiveMessageListener {
  private View view;
  private Dialog dialog;
  private String kwStr, src;
  private LinearLayout layout1;
  private Fragment_Search fragSearch;
  private XutilsHttpUtil xhu = null;
  private PullRefreshAndLoadMoreListView listView;
  private TextView nodata,text1,text2,text5;
  /**
   * Same list object is handed to the adapter, so clearing, filling or removing here changes what
   * the adapter shows once it is notified or replaced.
   */
  private List<Entity_Work.Entity_Product> list = new ArrayList<>();
  private ArrayList<Entity_Work.Entity_Product> listTemp = new ArrayList<>();
  private int loadIndex;
  private RequestParams params;
  private Dialog_List dialog_list;
  /**
   * The itemClick callback matches these exact strings, so changing the text here without changing
   * the comparisons disables the menu action.
   */
  private String[] moreArray = { "查看详情", "增加金额", "减少金额"};
  /**
   * List index of the row being acted on; set by onItemClick, onItemLongClick and the row button
   * before any screen is launched, and read by the menu callback.
   */
  private int currentPos;
  private Entity_Sign entity_sign;
  private ArrayList<Entity_Sign> listselect = new ArrayList<>();
  private SwipeRefreshLayout swipeRefreshLayout;
  private Adapter_Cashier_YingShou_Client adapter;
  private String type = "0";
  private HandlerUtils.HandlerHolder handlerHolder = null;
  private boolean ispay = true; // 是否在Activity中
  private String pizhunmoney="", bak="";

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept in a field, so a recreated fragment view reuses it and skips setup
    // and the first fetch.
    if (view == null) {
      view = inflater.inflate(R.layout.fragment_common_lv_nopadding, container, false);
      findById();
      click();
      otherInit();
    }
    return view;
  }

  public void findById() {
    layout1 = (LinearLayout) view.findViewById(R.id.layout1);
    text1 = (TextView) view.findViewById(R.id.text1);
    text2 = (TextView) view.findViewById(R.id.text2);
    text5 = (TextView) view.findViewById(R.id.text5);
    listView = (PullRefreshAndLoadMoreListView) view.findViewById(R.id.listView);
    nodata = (TextView) view.findViewById(R.id.noData);
    text2.setVisibility(View.GONE);
    layout1.setVisibility(View.VISIBLE);
    text5.setVisibility(View.VISIBLE);
  }

  public void click() {
    text5.setOnClickListener(this);
    listView.setOnItemClickListener(this);
    listView.setOnItemLongClickListener(this);
    // Built-in pull-refresh and load-more are turned off; refreshing is done by the
    // SwipeRefreshLayout set up below instead.
    listView.setIsCanRefresh(false);
    listView.setOnCanLoadMore(false);
    swipeRefreshInit();
    text5.setText("更多");
    // A new keyword from the search bar replaces kwStr and refetches the whole list.
    fragSearch = new Fragment_Search(view, getContext());
    fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
      @Override
      public void getKW(String KW) {
        kwStr = KW;
        getSortListHttp(1);
      }
    });
    dialog_list = new Dialog_List(getActivity());
    dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
      @Override
      public void itemClick(String title, String item) {
        // Both amount actions open the same screen and differ only in src ("3" for the decrease
        // item, "2" for the increase item); requestCode 1 makes onActivityResult refetch when that
        // screen returns resultCode 1 or 3.
        if (item.equals("查看详情")) {

        } else if (item.equals("减少金额")) {
          Intent intent = new Intent();
          intent.setClass(getActivity(), Activity_YuanGong_FaKuan.class);
          intent.putExtra("src", "3");
          intent.putExtra("pos", currentPos + "");
          intent.putExtra("name", list.get(currentPos).getUsername());
          intent.putExtra("id", list.get(currentPos).getId());
          intent.putExtra("money", list.get(currentPos).getMoney1());
          startActivityForResult(intent, 1);
        } else if (item.equals("增加金额")) {
          Intent intent = new Intent();
          intent.setClass(getActivity(), Activity_YuanGong_FaKuan.class);
          intent.putExtra("src", "2");
          intent.putExtra("pos", currentPos + "");
          intent.putExtra("name", list.get(currentPos).getUsername());
          intent.putExtra("id", list.get(currentPos).getId());
          intent.putExtra("money", list.get(currentPos).getMoney1());
          startActivityForResult(intent, 1);
        }
      }
    });
  }

  /**
   * Unlike the search-bar path, this shows a loading dialog first, which handlerMessage dismisses
   * when the reply arrives.
   */
  public void getSearchHttp(String kw) {
    dialog = DialogFactory.loadDialogBlack(getContext(), getString(R.string.isloading));
    kwStr = kw;
    getSortListHttp(1);
  }

  private void swipeRefreshInit() {
    swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
    swipeRefreshLayout.setColorSchemeResources(
        R.color.common_blue);
    swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
    swipeRefreshLayout.setProgressViewEndTarget(true, 100);
    // Posted so the spinner starts after the layout is attached; handlerMessage turns it off when
    // the first fetch from otherInit answers.
    swipeRefreshLayout.post(new Runnable() {
      @Override
      public void run() {
        swipeRefreshLayout.setRefreshing(true);
      }
    });
    // A swipe-down refetches the whole list rather than adding to it.
    swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        getSortListHttp(1);
      }
    });

    // The scroll listener is handed the refresh layout so it can control swipe refreshing while
    // the list scrolls.
    listView.setOnScrollListener(
        new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
  }

  @Override
  public void onClick(View v) {
    if (v == text5) {
      Intent intent = new Intent();
      intent.setClass(getActivity(), Activity_KuaiJi_JiangLi.class);
      intent.putExtra("src", "1");
      startActivityForResult(intent, 1);
    }
  }

  public void otherInit() {
    // The holder must exist before the first fetch, because XutilsHttpUtil is built with it to
    // deliver the reply.
    handlerHolder = new HandlerUtils.HandlerHolder(this);
    getSortListHttp(1);
  }

  private void getSortListHttp(int index) {
    // A new XutilsHttpUtil is built for each request, and the field keeps the latest one so
    // onDestroy can call httpFinish on it.
    xhu = new XutilsHttpUtil(getContext(), handlerHolder);
    params = new RequestParams();
    params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
    params.addQueryStringParameter("kw", kwStr);
    params.addQueryStringParameter("type", type);
    xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_UserJiangliMoney&",
        "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
  }

  /**
   * Parses one reply; a reply whose state is "false" only shows its msg as a toast and leaves the
   * current list and header unchanged.
   */
  private void httpBackInfo(String json) {
    try {
      JSONObject object = new JSONObject(json);
      if (object.getString("state").equals("false")) {
        DialogFactory.showToast(getContext(), object.getString("msg"));
        return;
      }
      Type listTpye = new TypeToken<List<Entity_Work.Entity_Product>>() {
      }.getType();

      // The list is cleared and refilled in place, not replaced, because the adapter and the click
      // handlers hold this same list object.
      list.clear();
      listTemp = new Gson().fromJson(object.getString("data"), listTpye);
      list.addAll(listTemp);
      // With no rows the header shows fixed zero totals and the empty-data view is made visible.
      if (list.size() == 0) {
        nodata.setVisibility(View.VISIBLE);
        text1.setText("总应付:0元\t\t总支付中:0元");
      } else {
        nodata.setVisibility(View.GONE);
        listView.setOnCanLoadMore(false);
        // Totals start from "0" and are added row by row with Utils.add over the string amounts,
        // e.g. money1 values 10 and 5 give a total of 15.
        String money1 = "0", money2 = "0";
        for (int i = 0; i < list.size(); i++) {
          money1 = Utils.add(money1, list.get(i).getMoney1());
          money2 = Utils.add(money2, list.get(i).getMoney4());
        }
        text1.setText("总应付:" + money1 + "元\t\t总支付中:" + money2 + "元");
      }
      // A fresh adapter is set after every successful reply.
      adapter = new Adapter_Cashier_YingShou_Client(getContext(), list);
      listView.setAdapter(adapter);
    } catch (JSONException e) {
      System.out.println(e.toString());
    }
  }

  public class Adapter_Cashier_YingShou_Client extends BaseAdapter {
    private BitmapUtils bitmap;
    private Context context;
    private List<Entity_Work.Entity_Product> list;

    /**
     * Holds the list it is given by reference, so row removal in onActivityResult shows up after
     * notifyDataSetChanged.
     */
    public Adapter_Cashier_YingShou_Client(Context context,
        List<Entity_Work.Entity_Product> list) {
      this.context = context;
      this.list = list;
      bitmap = new BitmapUtils(context);
      bitmap.configDefaultLoadFailedImage(R.drawable.img_default_load);
      bitmap.configDefaultLoadingImage(R.drawable.img_default_load);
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
      ViewHolder holder;
      // Standard view recycling: rows are inflated once and their views are then looked up again
      // through the ViewHolder tag.
      if (convertView == null) {
        convertView =
            LayoutInflater.from(context).inflate(R.layout.adapter_fukuan_caigou, null);
        holder = new ViewHolder();
        holder.img = (ImageView) convertView.findViewById(R.id.img);
        holder.head = (ImageView) convertView.findViewById(R.id.head);
        holder.text1 = (TextView) convertView.findViewById(R.id.text1);
        holder.text2 = (TextView) convertView.findViewById(R.id.name);
        holder.text3 = (TextView) convertView.findViewById(R.id.money);
        holder.phone = (TextView) convertView.findViewById(R.id.phone);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      bitmap.display(holder.head, list.get(position).getHeadimg());
      holder.phone.setText(list.get(position).getMobile());
      holder.text2.setText(list.get(position).getUsername());
      holder.text1.setVisibility(View.VISIBLE);
      holder.text3.setText("应付款:" + list.get(position).getMoney1() + "元\n"
          + "未安排支付金额:" + list.get(position).getMoney2() + "元\n"
          + "支付批准中金额:" + list.get(position).getMoney3() + "元\n"
          + "支付中金额:" + list.get(position).getMoney4() + "元");
      // The button background depends on whether the unscheduled amount (money2) parses to exactly
      // zero: btn_txt if it is zero, btn_text otherwise.
      if (Double.parseDouble(list.get(position).getMoney2()) == 0) {
        holder.text1.setBackgroundResource(R.drawable.btn_txt);
      } else {
        holder.text1.setBackgroundResource(R.drawable.btn_text);
      }
      holder.text1.setText("发起支付");
      holder.text1.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The row position is sent as the "pos" extra and returned with the result, which
          // onActivityResult uses to remove that row.
          currentPos = position;
          Intent intent = new Intent();
          intent.setClass(context, Activity_AllTypeChongDi.class);
          intent.putExtra("type", "3");
          intent.putExtra("pos", position + "");
          intent.putExtra("title", list.get(position).getUsername() + "工资奖金");
          intent.putExtra("ywyid", list.get(position).getUserid());
          intent.putExtra("ywyname", list.get(position).getUsername());
          intent.putExtra("content", list.get(position).getMoney2());
          intent.putExtra("ywyid", list.get(position).getId());
          intent.putExtra("yingfu", list.get(position).getMoney2());
          intent.putExtra("zhifu", list.get(position).getMoney4());
          intent.putExtra("pizhun", list.get(position).getMoney3());
          intent.putExtra("tiaozhang", list.get(position).getYingfumoney_tzdsh());
          ((Activity) context).startActivityForResult(intent, 2);
        }
      });
      holder.img.setVisibility(View.VISIBLE);
      return convertView;
    }

    class ViewHolder {
      ImageView img;
      ImageView head;
      TextView text1;
      TextView text2;
      TextView text3;
      TextView text4;
      TextView text5;
      TextView text6;
      TextView text7;
      TextView text8;
      TextView text9;
      TextView text10;
      TextView phone;
    }
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The list index is the adapter position minus one, e.g. position 3 reads list.get(2).
    currentPos = position - 1;
    Intent intent = new Intent();
    intent.setClass(getContext(), Activity_AllShouFuKuan.class);
    intent.putExtra("src", "kjiangli");
    intent.putExtra("id", list.get(currentPos).getId());
    intent.putExtra("name", list.get(currentPos).getUsername());
    startActivity(intent);
  }

  @Override
  public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
    // Uses the same minus-one shift as onItemClick, and rebuilds the menu entries from moreArray
    // on each long press.
    currentPos = position - 1;
    listselect.clear();
    for (int i = 0; i < moreArray.length; i++) {
      entity_sign = new Entity_Sign();
      entity_sign.setName(moreArray[i]);
      listselect.add(entity_sign);
    }
    // Returning true consumes the long press, so no ordinary item click follows it.
    dialog_list.dialogInit(listselect);
    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result without data is ignored, whatever its codes.
    if (data == null) {
      return;
    }
    // Codes 1/1 and 3/1 both come back from screens launched with request code 1 and trigger a
    // full refetch.
    if (resultCode == 1 && requestCode == 1) {
      getSortListHttp(1);
    }
    // A 2/2 result removes only the row whose index is returned in "pos", without a refetch.
    if(resultCode == 2 && requestCode == 2){
      currentPos = Integer.parseInt(data.getStringExtra("pos"));
      listView.removeFooter();
      list.remove(currentPos);
      adapter.notifyDataSetChanged();
    }
    if (resultCode == 3 && requestCode == 1) {
      getSortListHttp(1);
    }
  }

  @Override
  public void handlerMessage(Message msg) {
    // Replies that arrive after onDestroy are dropped, because ispay is set false there.
    if (ispay) {
      DialogFactory.dialogDismiss(getActivity(), dialog);
      swipeRefreshLayout.setRefreshing(false);
      switch (msg.what) {
        // Only code 200 carries JSON in msg.obj; other codes only dismiss the dialog and stop the
        // spinner.
        case 200: //请求成功
          httpBackInfo(msg.obj.toString());
          break;
        // On a 404 the empty view is shown only when nothing was loaded before, so earlier rows
        // stay visible.
        case 404:
          if (list.size() == 0) {
            nodata.setVisibility(View.VISIBLE);
          }
          DialogFactory.showToast(getContext(), getResources().getString(R.string.internet_less));
          break;
        default:
          break;
      }
    }
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // Pending messages are cleared so no queued reply reaches this fragment after it is destroyed.
    if (handlerHolder != null) {
      handlerHolder.removeCallbacksAndMessages(null);
    }
    // Must be set before httpFinish so that any reply delivered later is ignored in
    // handlerMessage.
    ispay = false;
    if (xhu != null) {
      xhu.httpFinish();
    }
  }
}
