/*
 * Shows the products of one return order so each can be given stock-in lots, then submits them all
 * in one request. Incoming extras become Entity_Store rows in list: product records with dated
 * detail lines, or client records with only a selected count. Adapter_Product_List renders that
 * same list. Tapping a row opens Activity_Product_ChaiJieRuku_Info, and its result overwrites that
 * row's qualified and defective lot fields, with currentPos marking the row. The finish button
 * checks the rows, asks for confirmation, flattens every lot into one detail string and posts it;
 * the reply comes back through handlerHolder and either shows the server message or returns pos to
 * the caller.
 */
package com.pelreren.pelreren.work.cangguan;

import android.annotation.SuppressLint;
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
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：退货入库
 */

public class Activity_Product_ChaiJieRuku_List extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ListView listView;
    private TextView nodata;
    private TextView titleName, save;
    /**
     * Row position handed in by the caller and returned unchanged in the success result, so the
     * caller can tell which of its entries was completed.
     */
    private String pos;
    private String id;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Adapter_Product_List adapter;
    /**
     * orderid comes from the "id" extra and is sent as the orderid query parameter when saving.
     */
    private String src = "", orderid = "";
    /**
     * type decides how the "data" extra is read ("1" means product records) and which save action
     * is called ("3" versus anything else).
     */
    private String type = "";
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_Store> list = new ArrayList<>();
    private ArrayList<Entity_Store> listSet = new ArrayList<>();
    private TextView alertText;
    private String cacechai1 = "", cacechai2 = "";//最后缓存的拆解项

    /**
     * Index of the row last tapped; onActivityResult writes the returned lots into this row, so it
     * must still match list when the result arrives.
     */
    private int currentPos;
    private ArrayList<Entity_Client> listTemp;
    private ArrayList<Entity_Work.Entity_Product> listTemp2;

    /**
     * Carries HTTP callbacks from XutilsHttpUtil to handlerMessage; it is created in initDate,
     * before any request can be sent.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a reply arriving after the screen is gone no longer touches
     * dialogs or views.
     */
    private boolean ispay = true;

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
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        save.setText("完成");
        titleName.setText("退货入库");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);

        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh starts no reload here; the listener only turns the spinner off
                // again.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    /**
     * Builds list from the launching intent and attaches the adapter; with no extras, no adapter
     * is set and the list stays empty. It needs listView to be bound already, and it expects the
     * "type" extra to be present because type is compared directly.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            orderid = bundle.getString("id");
            pos = bundle.getString("pos");
            src = bundle.getString("src");
            type = bundle.getString("type");
            // Product records carry detail lines of start date and count; each line becomes one
            // qualified lot, so rows with detail lines arrive already filled in.
            if (type.equals("1")) {
                listTemp2 = (ArrayList<Entity_Work.Entity_Product>) bundle.getSerializable("data");
                for (int i = 0; i < listTemp2.size(); i++) {
                    Entity_Store entity = new Entity_Store();
                    entity.setId(listTemp2.get(i).getId());
                    entity.setProductid(listTemp2.get(i).getProductid());
                    entity.setName(listTemp2.get(i).getName());
                    entity.setUnit1(listTemp2.get(i).getUnit1());
                    entity.setUnit4(listTemp2.get(i).getUnit4());
                    entity.setGuige(listTemp2.get(i).getGuige());
                    entity.setRealcount(listTemp2.get(i).getProductcount());
                    entity.setProductcount(listTemp2.get(i).getProductcount());
                    entity.setUnittype(listTemp2.get(i).getUnittype());
                    // Four comma-joined strings are built in parallel, one entry per detail line,
                    // so index j refers to the same lot in each of them.
                    String dates = "", kuncuns = "", rijuns = "", enddates = "";
                    if (listTemp2.get(i).getDetail().size() != 0) {
                        for (int j = 0; j < listTemp2.get(i).getDetail().size(); j++) {
                            Entity_Work.Entity_ProductInfo info =
                                    listTemp2.get(i).getDetail().get(j);
                            dates += info.getStartdate() + ",";
                            kuncuns += info.getCount() + ",";
                            // The end date is the start date plus 730 days through
                            // getTimeAddOrReduce, in the same yyyy-MM-dd form.
                            String date2 = getTimeAddOrReduce(info.getStartdate(), 730);
                            enddates += date2 + ",";
                            // rijun packs each lot as start_count_end; for example, start d1 with
                            // count 3 and end e1 gives "d1_3_e1". This string is later passed to
                            // the detail screen as str1.
                            rijuns += info.getStartdate() + "_" + info.getCount() + "_" + date2 + ",";
                        }
                    } else {
                        dates = "";
                        kuncuns = "";
                        rijuns = "";
                    }


                    // The total count is the running Utils.add of each detail count, starting from
                    // an empty string passed through Utils.nullToZero; with no detail lines it
                    // stays empty.
                    String str = "";
                    if (listTemp2.get(i).getDetail().size() != 0) {
                        for (int j = 0; j < listTemp2.get(i).getDetail().size(); j++) {
                            str = Utils.add(Utils.nullToZero(str),
                                    listTemp2.get(i).getDetail().get(j).getCount());
                        }
                    } else {
                        str = "";
                    }

                    entity.setCount(str);
                    // countstr formats the total against the product count, both units and the
                    // unit type through Utils.countToString, and is forwarded to the detail
                    // screen.
                    entity.setCountstr(Utils.countToString(str,
                            listTemp2.get(i).getProductcount(),
                            listTemp2.get(i).getUnit1(),
                            listTemp2.get(i).getUnit4(),
                            listTemp2.get(i).getUnittype()));
                    entity.setLibraryid("");
                    entity.setLibraryname("");
                    entity.setMaxdays("");
                    entity.setMindays("");
                    // Each joined string ends with a comma, so its last character is cut; for
                    // example, counts 3 and 5 give "3,5," and are stored as "3,5".
                    if (!Utils.isEmpty(kuncuns)) {
                        entity.setKuncun(kuncuns.substring(0, kuncuns.length() - 1));
                        entity.setStartdate(dates.substring(0, dates.length() - 1));
                        entity.setRijun(rijuns.substring(0, rijuns.length() - 1));
                        entity.setEnddate(enddates.substring(0, enddates.length() - 1));
                    } else {
                        entity.setKuncun("");
                        entity.setStartdate("");
                        entity.setEnddate("");
                    }
                    // Defective-lot fields start empty for every row; only the detail screen's
                    // result fills them.
                    entity.setKuncun2("");
                    entity.setStartdate2("");
                    entity.setEnddate2("");
                    list.add(entity);
                }
            } else {
                // Any other type reads client records: the selected count becomes the row count,
                // and all lot and location fields start empty, so each such row must be completed
                // on the detail screen before the save check passes.
                listTemp = (ArrayList<Entity_Client>) bundle.getSerializable("data");
                for (int i = 0; i < listTemp.size(); i++) {
                    Entity_Store entity = new Entity_Store();
                    entity.setId(listTemp.get(i).getId());
                    entity.setProductid(listTemp.get(i).getProductid());
                    entity.setName(listTemp.get(i).getName());
                    entity.setCount(listTemp.get(i).getSelectCount());
                    entity.setUnit1(listTemp.get(i).getUnit1());
                    entity.setUnit4(listTemp.get(i).getUnit4());
                    entity.setGuige(listTemp.get(i).getGuige());
                    entity.setRealcount(listTemp.get(i).getCount());
                    entity.setUnittype(listTemp.get(i).getUnittype());
                    entity.setProductcount(listTemp.get(i).getCount());
                    entity.setCountstr(Utils.countToString(listTemp.get(i).getSelectCount(),
                            listTemp.get(i).getCount(),
                            listTemp.get(i).getUnit1(),
                            listTemp.get(i).getUnit4(),
                            listTemp.get(i).getUnittype()));
                    entity.setKuncun("");
                    entity.setLibraryid("");
                    entity.setLibraryname("");
                    entity.setMaxdays("");
                    entity.setMindays("");
                    entity.setStartdate("");
                    entity.setEnddate("");
                    entity.setKuncun2("");
                    entity.setStartdate2("");
                    entity.setEnddate2("");
                    list.add(entity);
                }
            }
            // The adapter holds this same list instance, so later edits to list show after
            // notifyDataSetChanged.
            adapter = new Adapter_Product_List(Activity_Product_ChaiJieRuku_List.this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initDate() {
        // The handler holder is created before receiveValue, so it exists before any save can
        // start.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**
     * @param pattern "yyyy-MM-dd"格式日期字符串
     * @param number  +增加的天数,-减少的天数
     * @return String，解析失败时为null
     * @Description: 获取String型日期的增加或减少后的日期
     */
    @SuppressLint("SimpleDateFormat")
    private String getTimeAddOrReduce(String pattern, int number) {
        // Parses the date, shifts it by number days on a GregorianCalendar and formats it back.
        // Calendar.add carries over month and year boundaries, so adding 1 day to the last day of
        // a month gives the first day of the next. A string not in yyyy-MM-dd form is logged, and
        // null is returned.
        String result = null;
        try {
            SimpleDateFormat fmt = new SimpleDateFormat(
                    "yyyy-MM-dd");
            Date date = fmt.parse(pattern);
            Calendar c = new GregorianCalendar();
            c.setTime(date);
            c.add(Calendar.DATE, number);
            fmt = new SimpleDateFormat(
                    "yyyy-MM-dd");
            result = fmt.format(c.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // hasDate becomes true when some row has neither qualified nor defective start dates,
            // meaning at least one row has no lot entered; one such row is enough to block saving.
            boolean hasDate = false;
            for (int i = 0; i < list.size(); i++) {
                if (Utils.isEmpty(list.get(i).getStartdate()) && Utils.isEmpty(list.get(i).getStartdate2())) {
                    hasDate = true;
                }
            }

            // Blocked case: a dialog asks the user to finish entering shelf-life dates, and
            // nothing is sent.
            if (hasDate) {
                save.setEnabled(true);
                DialogFactory.showDialog(Activity_Product_ChaiJieRuku_List.this, "您还有产品未填写入库效期，请继续填写");
            } else {
                // Every row has at least one lot; the request is sent only after the user
                // confirms, and cancelling just re-enables the button.
                final Dialog_Center dialog = new Dialog_Center(Activity_Product_ChaiJieRuku_List.this,
                        "确定完成吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {

                    @Override
                    public void ok() {
                        saveHttp2();
                    }

                    @Override
                    public void cancel() {
                        save.setEnabled(true);
                    }
                });
            }
        }
    }

    //提交入库明细
    private void saveHttp2() {
        // Flattens the rows' lots into one detail string. Each lot becomes
        // productid_count_unitflag_start_end_location, and lots are joined by commas. For example,
        // a row with product 88, unit type "1", counts "3,5", starts "d1,d2", ends "e1,e2" and
        // library 7 yields "88_3_1_d1_e1_7,88_5_1_d2_e2_7". A row's three comma lists are indexed
        // together, so they must hold the same number of entries.
        String details = "";
        for (int i = 0; i < list.size(); i++) {
            if (!Utils.isEmpty(list.get(i).getStartdate())) {
                //拆解项
                String[] dates = Utils.strToArray(list.get(i).getStartdate(), ",");
                String[] kuncuns = Utils.strToArray(list.get(i).getKuncun(), ",");
                String[] enddates = Utils.strToArray(list.get(i).getEnddate(), ",");
                for (int j = 0; j < Utils.strToArray(list.get(i).getStartdate(), ",").length; j++) {
                    // The unit flag is 2 when the row's unit type is "2" and 1 otherwise; rows
                    // updated from the detail screen always have unit type "1".
                    if (list.get(i).getUnittype().equals("2")) {
                        details += list.get(i).getProductid() + "_" +
                                kuncuns[j] + "_2_" +
                                dates[j] + "_" +
                                enddates[j] + "_" +
                                list.get(i).getLibraryid() + ",";
                    } else {
                        details += list.get(i).getProductid() + "_" +
                                kuncuns[j] + "_1_" +
                                dates[j] + "_" +
                                enddates[j] + "_" +
                                list.get(i).getLibraryid() + ",";
                    }
                }
            }
            // A row's defective lots are appended after its qualified lots.
            if (!Utils.isEmpty(list.get(i).getStartdate2())) {
                //拆解项
                String[] dates = Utils.strToArray(list.get(i).getStartdate2(), ",");
                String[] kuncuns = Utils.strToArray(list.get(i).getKuncun2(), ",");
                String[] enddates = Utils.strToArray(list.get(i).getEnddate2(), ",");
                for (int j = 0; j < Utils.strToArray(list.get(i).getStartdate2(), ",").length; j++) {
                    if (list.get(i).getUnittype().equals("2")) {
                        details += list.get(i).getProductid() + "_" +
                                kuncuns[j] + "_2_" +
                                dates[j] + "_" +
                                enddates[j] + "_" +
                                -1 + ",";
                    } else {
                        details += list.get(i).getProductid() + "_" +
                                kuncuns[j] + "_1_" +
                                dates[j] + "_" +
                                enddates[j] + "_" +
                                -1 + ",";
                    }
                }
            }

        }
        String SubStr = details;
        // Drops the trailing comma; an empty details string has no comma and is sent as is.
        if (SubStr.contains(",")) {
            SubStr = details.substring(0, details.length() - 1);
        }
        // The loading dialog is kept in the inherited dialog field so handlerMessage can dismiss
        // it when the reply comes.
        dialog = DialogFactory.loadDialogBlack(Activity_Product_ChaiJieRuku_List.this,
                getString(R.string.isSaveing));

        // A new XutilsHttpUtil is made for each save and kept in xhu so onDestroy can stop it; its
        // reply is posted to handlerHolder.
        xhu = new XutilsHttpUtil(Activity_Product_ChaiJieRuku_List.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_ChaiJieRuku_List.this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("detail", SubStr);
        // Type "3" saves with the Save_Order_cxrk action, and every other type uses
        // Save_OrderHuishou_rk; both go to the same endpoint with the same parameters.
        if (type.equals("3")) {
            xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Save_Order_cxrk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Save_OrderHuishou_rk&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }

    }

    /**
     * 自定义的Adapter类
     */
    public class Adapter_Product_List extends BaseAdapter {

        /**
         * The adapter reads the list reference it was given, so it shows whatever the activity's
         * list currently holds.
         */
        private Context context;
        private List<Entity_Store> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Store> listPrduct) {
            this.context = context;
            this.listProduct = listPrduct;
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
            // Reuses a recycled row through its ViewHolder tag. Because rows are recycled, text
            // and visibility are set again on each call: both lot blocks are first hidden, then
            // shown only for the lot kinds this product has.
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_chaijieruku_list, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.text10 = (TextView) convertView.findViewById(R.id.text10);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag(); // Tag显示item里的View实例
            }

            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText("规格: " + listProduct.get(position).getGuige());

            holder.text4.setText("入库");
            holder.text4.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text8.setTextColor(getResources().getColor(R.color.text_blue));
            holder.text8.setText("不合格品");
            if (Utils.isEmpty(listProduct.get(position).getLibraryname())) {
                holder.text3.setText("");
            } else {
                holder.text3.setText("库位:" + listProduct.get(position).getLibraryname());
            }
            holder.text9.setText("库位:不合格品");

            holder.text5.setVisibility(View.GONE);
            holder.layout.setVisibility(View.GONE);
            holder.layout2.setVisibility(View.GONE);

            // No lots yet: the row shows a red no-stock-in notice and the count still to be
            // stocked, in unit4 when unit type is "2" and in unit1 otherwise.
            if (Utils.isEmpty(listProduct.get(position).getStartdate()) && Utils.isEmpty(listProduct.get(position).getStartdate2())) {
                holder.layout.setVisibility(View.GONE);
                holder.text7.setVisibility(View.VISIBLE);
                holder.text6.setText("暂无入库信息");
                holder.text6.setTextColor(context.getResources().getColor(R.color.red));
                if (listProduct.get(position).getUnittype().equals("2")) {
                    holder.text7.setText("入库: " + listProduct.get(position).getCount() + listProduct.get(position).getUnit4());
                } else {
                    holder.text7.setText("入库: " + listProduct.get(position).getCount() + listProduct.get(position).getUnit1());
                }
            } else {
                holder.text6.setText("");

                //合格品
                if (!Utils.isEmpty(listProduct.get(position).getStartdate())) {
                    // Qualified lots get one line each, pairing the start date and count at the
                    // same index of the two comma lists, each followed by the unit chosen by unit
                    // type.
                    holder.layout.setVisibility(View.VISIBLE);
                    holder.text7.setVisibility(View.GONE);
                    holder.text6.setTextColor(context.getResources().getColor(R.color.grey_text));
                    String all = "";
                    for (int i = 0; i < Utils.strToArray(listProduct.get(position).getStartdate(), ",").length; i++) {
                        all += ("生产日期: " + Utils.strToArray(listProduct.get(position).getStartdate(), ",")[i] +
                                "        产品数量: " + Utils.strToArray(listProduct.get(position).getKuncun(), ",")[i]);
                        if (listProduct.get(position).getUnittype().equals("2")) {
                            all += listProduct.get(position).getUnit4() + "\n";
                        } else {
                            all += listProduct.get(position).getUnit1() + "\n";
                        }
                    }

                    // Removes the newline added after the last lot.
                    all = all.substring(0, all.length() - 1);
                    holder.text6.setText(all);
                }

                //不合格品
                if (!Utils.isEmpty(listProduct.get(position).getStartdate2())) {
                    // Defective lots are listed the same way in their own block, text10, under the
                    // fixed location label set above.
                    holder.layout2.setVisibility(View.VISIBLE);

                    String all = "";
                    for (int i = 0; i < Utils.strToArray(listProduct.get(position).getStartdate2(), ",").length; i++) {
                        all += ("生产日期: " + Utils.strToArray(listProduct.get(position).getStartdate2(), ",")[i] +
                                "        产品数量: " + Utils.strToArray(listProduct.get(position).getKuncun2(), ",")[i]);
                        if (listProduct.get(position).getUnittype().equals("2")) {
                            all += listProduct.get(position).getUnit4() + "\n";
                        } else {
                            all += listProduct.get(position).getUnit1() + "\n";
                        }
                    }

                    all = all.substring(0, all.length() - 1);
                    holder.text10.setText(all);
                }

            }

            return convertView;
        }

        /**
         * Caches the row's views so findViewById runs only when a row is first inflated.
         */
        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView text7;
            private TextView text8;
            private TextView text9;
            private TextView text10;
            private LinearLayout layout;
            private LinearLayout layout2;
        }

    }

    /**
     * Handles the save reply JSON. State "false" shows the server's msg and keeps the screen open
     * for another try; any other state returns result code 2 with pos and closes. A reply that is
     * not JSON or lacks state is only printed.
     */
    private void httpBackInfo(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {
                Dialog_CenterQue cenQue = new Dialog_CenterQue(Activity_Product_ChaiJieRuku_List.this,
                        jsonObject.getString("msg"));
                cenQue.dialog();
            } else {
                Intent i = new Intent();
                i.putExtra("pos", pos);
                setResult(2, i);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembers the row so onActivityResult can write the answer back to it; request code 0 is
        // not checked on return.
        currentPos = position;
        Intent i = new Intent(Activity_Product_ChaiJieRuku_List.this,
                Activity_Product_ChaiJieRuku_Info.class);
        i.putExtra("title", titleName.getText().toString());
        i.putExtra("proid", list.get(position).getProductid());
        i.putExtra("proname", list.get(position).getName());
        i.putExtra("count", list.get(position).getCount());
        i.putExtra("unittype", list.get(position).getUnittype());
        // The value sent as unit follows the same unit-type rule as the list rows, and both units
        // are also sent separately.
        if (list.get(position).getUnittype().equals("2")) {
            i.putExtra("unit", list.get(position).getUnit4());
        } else {
            i.putExtra("unit", list.get(position).getUnit1());
        }
        i.putExtra("unit4", list.get(position).getUnit4());
        i.putExtra("unit1", list.get(position).getUnit1());
        i.putExtra("procount", list.get(position).getProductcount());
        i.putExtra("guige", list.get(position).getGuige());
        i.putExtra("countstr", list.get(position).getCountstr());
        // The packed lots already entered (str1 qualified, str2 defective) are sent so the detail
        // screen can show them again; for type "1" rows with detail lines, str1 already holds the
        // lots built in receiveValue.
        i.putExtra("str1", list.get(position).getRijun());
        i.putExtra("str2", list.get(position).getRijun2());
        startActivityForResult(i, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 0 together with an intent is applied; anything else leaves the row
        // unchanged.
        if (data != null && resultCode == 0) {
            // Unit type is forced to "1", so after editing, this row is shown in unit1 and
            // submitted with unit flag 1.
            list.get(currentPos).setUnittype("1");

            //合格品
            list.get(currentPos).setStartdate(data.getStringExtra("startdate"));
            // The returned values are read as comma lists in the same order as startdate;
            // saveHttp2 and the adapter index them together.
            list.get(currentPos).setEnddate(data.getStringExtra("enddate"));
            list.get(currentPos).setKuncun(data.getStringExtra("count"));
            list.get(currentPos).setMaxdays(data.getStringExtra("xiaoqi"));
            list.get(currentPos).setMindays(data.getStringExtra("xiaoqiname"));
            list.get(currentPos).setLibraryid(data.getStringExtra("storeid"));
            list.get(currentPos).setLibraryname(data.getStringExtra("storename"));

            //不合格品
            list.get(currentPos).setStartdate2(data.getStringExtra("startdate2"));
            list.get(currentPos).setEnddate2(data.getStringExtra("enddate2"));
            list.get(currentPos).setKuncun2(data.getStringExtra("count2"));

            //缓存拆解项
            cacechai1 = data.getStringExtra("chaijie1");
            cacechai2 = data.getStringExtra("chaijie2");
            list.get(currentPos).setRijun(cacechai1);
            list.get(currentPos).setRijun2(cacechai2);


            // Redraws the list so the edited row shows its new lots.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy the flag is false and late replies are dropped; otherwise every reply
        // closes the loading dialog and stops the refresh spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Product_ChaiJieRuku_List.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    save.setEnabled(true);
                    // 200 carries the response body, which httpBackInfo parses.
                    httpBackInfo(msg.obj.toString());
                    break;
                // 202 needs nothing beyond the dialog and spinner handling above.
                case 202:
                    break;
                // 404 shows a network-problem toast.
                case 404:
                    DialogFactory.showToast(Activity_Product_ChaiJieRuku_List.this,
                            getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pending messages are removed, ispay is cleared and the running request is stopped, so no
        // reply reaches a destroyed activity.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
