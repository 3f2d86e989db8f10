/*
 * Shows a paged list of offset log entries for one user within a date range, loaded from a remote
 * service 15 rows at a time. Fragment arguments supply the user id, display name, month label and
 * date range, and a custom-range mode also shows two date pickers that reload the list.
 * getSortListHttp builds each request and receives its answer through handlerHolder.
 * handlerMessage passes successful results to httpBackInfo, which fills the shared list that
 * Adapter_Chondi draws. Page 1 (first load, pull-to-refresh or a new date) replaces the list;
 * load-more appends the page held in nextPage.
 */
package com.pelreren.pelreren.work.kuaiji;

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
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 冲抵日志
 */
public class Fragment_ChongDi_RiZhi extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Root view is kept across onCreateView calls so the layout, listeners and first request are
     * set up only once.
     */
    private View view;
    private ImageView back;
    private ImageView imgAdd;
    private PullRefreshAndLoadMoreListView listView;
    private RequestParams params;
    /**
     * Holds the helper of the latest request only, so onDestroy can end that request.
     */
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Adapter_Chondi adapter;
    /**
     * Row mode checked by the adapter; every assignment shown sets it to "1", the only mode
     * getView fills.
     */
    private String ftype = "1";
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * All rows shown so far; the adapter holds this same list object, so appending here and
     * notifying the adapter updates the screen.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> list = new ArrayList<>();
    /**
     * Rows from the most recent response alone; its size decides whether another page can exist.
     */
    private ArrayList<Entity_Cashier.Entity_TiChengChaJia> listTemp = new ArrayList<>();
    /**
     * Page of the request in flight; httpBackInfo reads it to choose between replacing and
     * appending rows.
     */
    private int currentPage = 1;//当前页数
    /**
     * Page to ask for on load-more, recomputed after each successful parse.
     */
    private int nextPage;

    private TextView titleName;
    private LinearLayout layoutTime;
    private TextView text1time;
    private TextView text2time;
    private String src;
    private String id;
    private String month;
    private String name;
    private String startdate;
    private String enddate;

    private TimeSelect timeSelect;
    /**
     * "1" while the start date is being picked, "2" for the end date; set in onClick before the
     * picker opens.
     */
    private String timeType;

    private int currentPos;
    private Dialog dialog;
    private Dialog_List dialog_List;

    private TextView nodata;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Cleared in onDestroy so network replies arriving afterwards are ignored.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are looked up before listeners are attached, and otherInit runs last because its
        // request needs the views and the handler to exist.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_logistics_list, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    private void findById() {
        back = view.findViewById(R.id.img_back);
        imgAdd = view.findViewById(R.id.img_add);
        listView = view.findViewById(R.id.listView);
        nodata = view.findViewById(R.id.noData);

        titleName = view.findViewById(R.id.titleName);
        layoutTime = view.findViewById(R.id.layoutTime);
        text1time = view.findViewById(R.id.text1time);
        text2time = view.findViewById(R.id.text2time);

        // The add button stays hidden, so the sort dialog bound to it in click() cannot be opened
        // from this screen.
        imgAdd.setVisibility(View.GONE);
    }

    private void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        // Pull-down refresh is handled by the SwipeRefreshLayout, not by the list itself, which
        // only loads more.
        listView.setIsCanRefresh(false);
        listView.setOnLoadMoreListener(this);
        swipeRefreshInit();

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String content) {
                // Both choices open the same activity for the same user and differ only in the
                // "src" extra, which the receiving screen uses like otherInit uses "src".
                if (content.equals("上月销量")) {
                    Intent intent = new Intent(getActivity(), Activity_ChongDi_RiZhi.class);
                    intent.putExtra("src", "shangyue");
                    intent.putExtra("id", Fragment_ChongDi_RiZhi.this.id);
                    intent.putExtra("username", name);
                    startActivity(intent);
                } else if (content.equals("自定义时间销量")) {
                    Intent intent = new Intent(getActivity(), Activity_ChongDi_RiZhi.class);
                    intent.putExtra("src", "zidingyi");
                    intent.putExtra("id", Fragment_ChongDi_RiZhi.this.id);
                    intent.putExtra("username", name);
                    startActivity(intent);
                }
            }
        });
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The new date is checked against the other field with Utils.dateLongYMD, parsed
                // as an int: a start pick is refused when that value is above zero, an end pick
                // when it is below zero. A refused pick shows a toast and leaves both fields and
                // the list as they were.
                if (timeType.equals("1")) {
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    text1time.setText(time);
                    // An accepted pick resets the mode and reloads from page 1 with the dates now
                    // on screen.
                    ftype = "1";
                    zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                } else {
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);
                    ftype = "1";
                    zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                }
            }
        });
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Refreshing is started through post so the spinner is shown after the layout is attached;
        // handlerMessage stops it when any reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads from page 1, which clears the list and rebuilds the adapter in
                // httpBackInfo.
                getSortListHttp(1);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Saves the range in the fields that getSortListHttp sends, then shows a loading dialog that
     * handlerMessage dismisses on reply.
     */
    private void zidingyiHttp(String startdate, String enddate) {
        this.startdate = startdate;
        this.enddate = enddate;
        dialog = DialogFactory.loadDialogBlack(getActivity(), getResources().getString(R.string.isloading));
        getSortListHttp(1);
    }

    private void otherInit() {
        // Must exist before the first request because each XutilsHttpUtil is handed this holder to
        // post its result.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imgAdd.setVisibility(View.GONE);
            // "zidingyi" shows the date bar filled with the passed range; any other value hides
            // it, leaving the passed range fixed.
            src = bundle.getString("src");//shangyue  zidingyi
            id = bundle.getString("id");
            month = bundle.getString("month");
            name = bundle.getString("name");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            titleName.setText(month + "冲抵日志");
            if (src.equals("zidingyi")) {
                layoutTime.setVisibility(View.VISIBLE);
                text1time.setText(startdate);
                text2time.setText(enddate);
            } else {
                layoutTime.setVisibility(View.GONE);
            }
        }
        // Runs even without arguments; the user id and dates are then null in the request.
        getSortListHttp(1);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            getActivity().finish();
        } else if (v == imgAdd) {
            dialog_List.dialogInit(listSelect);
        } else if (v == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Each call makes a new helper and parameter set, so requests share no state but the fragment
     * fields. maxid carries the page number and fcount the page size of 15, which must match the
     * 15 used in httpBackInfo to detect the last page.
     */
    private void getSortListHttp(int currentPage) {
        this.currentPage = currentPage;
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));//当前用户企业ID
        params.addQueryStringParameter("userid", id);//用户id
        params.addQueryStringParameter("startdate", startdate);
        params.addQueryStringParameter("enddate", enddate);
        params.addQueryStringParameter("maxid", currentPage + "");
        params.addQueryStringParameter("fcount", 15 + "");
        params.addQueryStringParameter("logtype", 1 + "");
        // 返回冲抵日志
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Get_usermoneylog_yfkbydate&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A "state" of "false" shows the server message and returns with the list untouched. Otherwise
     * page 1 empties the list first, the parsed "data" array is appended, and page 1 gets a new
     * adapter while later pages only notify the existing one.
     */
    private void httpBackInfo(String result) {
        //解析json数据
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), jsonObject.getString("msg"));
                return;
            }
            if (currentPage == 1) {
                list.clear();
            }
            Type type = new TypeToken<List<Entity_Cashier.Entity_TiChengChaJia>>() {
            }.getType();
            listTemp = new Gson().fromJson(jsonObject.getString("data"), type);
            list.addAll(listTemp);
            // Load-more stays enabled only after a full batch of 15; a shorter batch means the end
            // was reached. When the list is empty the flag is left as it was.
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
                adapter = new Adapter_Chondi(getContext(), list);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();

            //计算下一页
            double size = list.size();
            double pagesize = size / 15;
            nextPage = (int) Math.ceil(pagesize) + 1;

        } catch (JSONException e) {
            // A parse failure keeps the rows already loaded, refreshes the adapter if one exists
            // and ends the load-more state so the footer does not hang.
            System.out.println(e.toString());
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            listView.onLoadMoreComplete();
            DialogFactory.showToast(getActivity(), "数据解析失败");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions are one ahead of indexes into list here, so the row at position 1 opens
        // entry 0.
        currentPos = position - 1;
        Intent intent = new Intent();
        intent.setClass(getActivity(), Activity_ChongDi_XiangQing_info.class);
        intent.putExtra("checkid", list.get(currentPos).getCheckid());
        intent.putExtra("username", name);
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the long press unconsumed; nothing else happens on it.
        return false;
    }

    @Override
    public void onLoadMore() {
        // Uses the page computed after the last successful parse, so a failed load-more asks for
        // the same page again.
        getSortListHttp(nextPage);
    }

    //网络状态
    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, dismisses the loading dialog and stops the refresh
        // spinner; only 200 and 404 are handled further.
        if (ispay) {
            DialogFactory.dialogDismiss(getActivity(), dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:   //访问成功
                    //获取到的json数据
                    String result = msg.obj.toString();
                    httpBackInfo(result);
                    break;
                case 404://访问失败
                    // On failure the empty-state text appears only if nothing was loaded before,
                    // so earlier rows stay visible.
                    if (list.size() == 0) {
                        nodata.setVisibility(View.VISIBLE);
                    }
                    listView.onLoadMoreComplete();
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //移除handler的所有消息
        if (handlerHolder != null) {
            // Pending messages are dropped and ispay cleared so no reply touches views after
            // destruction; then the latest request is ended.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    /**
     * 自定义adapter
     */
    public class Adapter_Chondi extends BaseAdapter {

        /**
         * Same object as the fragment's list field, so rows added there show after
         * notifyDataSetChanged.
         */
        private List<Entity_Cashier.Entity_TiChengChaJia> list;
        private Context context;

        public Adapter_Chondi(Context context, List<Entity_Cashier.Entity_TiChengChaJia> list) {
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout once and caches its views in a ViewHolder set as the
            // tag; recycled rows reuse that holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_bank_flowing, null);
                holder = new ViewHolder();

                holder.text1 = convertView.findViewById(R.id.text1);
                holder.text2 = convertView.findViewById(R.id.text2);
                holder.text3 = convertView.findViewById(R.id.text3);
                holder.text4 = convertView.findViewById(R.id.text4);
                holder.text5 = convertView.findViewById(R.id.text5);
                holder.text6 = convertView.findViewById(R.id.text6);
                holder.text7 = convertView.findViewById(R.id.text7);
                holder.text8 = convertView.findViewById(R.id.text8);
                holder.text9 = convertView.findViewById(R.id.text9);
                holder.text10 = convertView.findViewById(R.id.text10);
                holder.text13 = convertView.findViewById(R.id.text13);
                holder.text14 = convertView.findViewById(R.id.text14);
                holder.layout5 = convertView.findViewById(R.id.layout5);
                holder.img = convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Clears and hides the spare fields first because recycled rows may carry text from
            // another entry.
            if (ftype.equals("1")) {
                holder.text1.setText(list.get(position).getCreatedate());
                holder.text5.setText("");
                holder.text6.setText("");
                holder.text7.setText("");
                holder.text8.setText("");
                holder.text9.setText("");
                holder.text10.setText("");

                holder.text6.setVisibility(View.GONE);
                holder.text7.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text9.setVisibility(View.GONE);
                holder.text10.setVisibility(View.GONE);
                holder.layout5.setVisibility(View.GONE);
                holder.img.setVisibility(View.VISIBLE);

                // The amount is shown with a direction word and the balance after the change; both
                // come from the entry as strings.
                holder.text3.setText(panduanMoney(list.get(position).getMoney())+"元");
                holder.text4.setText("应付款余额:" + list.get(position).getAftermoney() + "元");
                // Type codes choose the label and who is named: "5", "37", "38" and "39" name the
                // reviewing accountant, "14" names the initiator. For any other code text5 stays
                // empty.
                if (list.get(position).getType().equals("5")) {
                    holder.text2.setText("报销冲抵借款");
                    holder.text5.setText("审核会计:" + list.get(position).getCreatename());
                } else if (list.get(position).getType().equals("37")) {
                    holder.text2.setText("返利提成冲抵借款");
                    holder.text5.setText("审核会计:" + list.get(position).getCreatename());
                } else if (list.get(position).getType().equals("38")) {
                    holder.text2.setText("返利提成冲抵借款");
                    holder.text5.setText("审核会计:" + list.get(position).getCreatename());
                } else if (list.get(position).getType().equals("39")) {
                    holder.text2.setText("返利提成冲抵自提");
                    holder.text5.setText("审核会计:" + list.get(position).getCreatename());
                } else if (list.get(position).getType().equals("14")) {
                    holder.text2.setText("业务员返利差价冲抵");
                    holder.text5.setText("发起人:" + list.get(position).getCreatename());
                }

                holder.text2.setTextColor(getResources().getColor(R.color.text_blue));
                holder.text3.setTextColor(getResources().getColor(R.color.black_light));
                holder.text4.setTextColor(getResources().getColor(R.color.black_light));
            }
            return convertView;
        }

        /**
         * Turns a signed amount string into a direction label: "-12.5" becomes "减少:12.5" and "30"
         * becomes "增加:30". Every "-" in the string is removed, not only a leading one.
         */
        private String panduanMoney(String s) {
            if (s.contains("-")) {
                s = s.replace("-", "");
                s = "减少:"+s;
            } else {
                s = "增加:"+s;
            }
            return s;
        }

        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        class ViewHolder {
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
            TextView text13;
            TextView text14;
            LinearLayout layout5;
            ImageView img;
        }

    }
}
