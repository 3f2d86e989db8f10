/*
 * Shows the product lines of one order passed in through the intent and lets the user set an
 * actual return quantity for each batch before sending them to a server. receiveValue reads the
 * order, src and pos, shows the freight and remarks rows according to src, and builds a two-level
 * list: an outer adapter per product line whose rows each hold an inner adapter per batch. Tapping
 * a batch opens an edit dialog, and its big and small unit counts are combined into that batch's
 * dcount. Save checks the visible fields, packs every batch into the str detail string, asks for
 * confirmation and calls saveHttp. The reply arrives through handlerHolder in handlerMessage and
 * goes to saveBackInfo, which closes the screen with result code 2 on success.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextForEdit;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_JiaoKu_YuanDan extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, View.OnFocusChangeListener,
        HandlerUtils.OnReceiveMessageListener {
    private ListView listView;
    private TextView nodata;
    private ImageView back;
    private TextView save;
    private TextView titleName;
    private TextView alertText;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Rebuilt on every save in saveHttp.
     */
    private RequestParams params;
    /**
     * Created in saveHttp; onDestroy calls httpFinish on it when it is not null.
     */
    private XutilsHttpUtil xhu = null;

    /**
     * Outer list adapter; onActivityResult asks it to redraw after a batch changes.
     */
    private Adapter_Order_XiaoQi adapter;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Order read from the "data" extra; its nested detail lists feed both adapters and the detail
     * string, and its id is sent as orderid.
     */
    private Entity_Work entity;
    /**
     * Extra that picks the layout: "1" shows layout8 and layout9, "2" only layout9; it also
     * decides which count goes into the detail string.
     */
    private String src;
    private LinearLayout layout8;
    private LinearLayout layout9;
    private EditText remarks;
    private EditText edit;

    private String proid;
    /**
     * Passed back unchanged in the result intent after a successful save.
     */
    private String pos;


    /**
     * Outer and inner indexes of the batch that onActivityResult updates.
     */
    private int currentPosOut;
    private int currentPosIn;

    /**
     * Detail string built in onClick before the confirm dialog and read later by saveHttp, so a
     * save sends what was packed on the last tap of save.
     */
    private String str = "";

    /**
     * Created in initDate; XutilsHttpUtil posts its results to it, and they reach handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Set to false in onDestroy so that replies arriving after the screen closes are ignored by
     * handlerMessage.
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
        layout8 = (LinearLayout) findViewById(R.id.layout8);
        layout9 = (LinearLayout) findViewById(R.id.layout9);
        remarks = (EditText) findViewById(R.id.remarks);
        edit = (EditText) findViewById(R.id.edit);


        // Hides the alert text and shows save, which starts the whole submit path in onClick.
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);

        titleName.setText("成品退库");
        save.setText("保存");


    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        edit.setOnFocusChangeListener(this);
        remarks.setOnFocusChangeListener(this);
        // Also looks up swipeRefreshLayout; receiveValue and handlerMessage use that field, so
        // they need this lookup to have run first.
        swipeRefreshInit();
    }


    private void swipeRefreshInit() {
        // 下拉刷新
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(
                R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);

        // 刚进入开始就显示加载效果
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        // 加载数据时触发的监听器
        swipeRefreshLayout.setOnRefreshListener(new onRefreshListener());

        // 滚动时触发的监听器
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    /**
     * Pull to refresh reloads nothing; it only stops the spinner again.
     */
    class onRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            swipeRefreshLayout.setRefreshing(false);
        }
    }


    @Override
    protected void initDate() {
        // The holder must exist before saveHttp builds XutilsHttpUtil with it.
        this.handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    private void receiveValue() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras nothing is set up: entity stays null and no adapter is attached.
        if (bundle != null) {
            // Hides the spinner started in swipeRefreshInit; both are posted to the same view, so
            // they run in the order they were posted.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });

            entity = (Entity_Work) bundle.getSerializable("data");
            src = bundle.getString("src");
            pos = bundle.getString("pos");

            // src "1" needs both the freight row (layout8, checked against edit on save) and the
            // remarks row (layout9, checked against remarks).
            if (!Utils.isEmpty(src) && src.equals("1")) {

                layout8.setVisibility(View.VISIBLE);
                layout9.setVisibility(View.VISIBLE);

                // The freight field accepts only digits and a decimal point.
                edit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                Utils.setPoint(edit, 2);

            } else if (!Utils.isEmpty(src) && src.equals("2")) {

                // src "2" shows only the remarks row; edit still gets the digit filter although
                // its row is not made visible here.
                layout9.setVisibility(View.VISIBLE);
                edit.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                Utils.setPoint(edit, 2);
            }


            // The outer list is the order's product lines; each line's own detail list becomes an
            // inner list in getView.
            adapter = new Adapter_Order_XiaoQi(this, entity.getDetail());

            listView.setAdapter(adapter);

        }
    }


    /**
     * Row taps do nothing here; batches are edited through the click listener that each inner row
     * sets on its layout.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }


    /**
     * 添加原单子项
     */
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listOutSide;
        /**
         * Overwritten on every getView, so it only refers to the inner adapter of the row bound
         * last.
         */
        private Adapter_Order_XiaoQi_Inside adapterList;

        public Adapter_Order_XiaoQi(Context context,
                                    List<Entity_Work.Entity_Product> listOutSide) {
            this.context = context;
            this.listOutSide = listOutSide;
        }

        @Override
        public int getCount() {
            return listOutSide.size();

        }

        @Override
        public Object getItem(int position) {

            return listOutSide.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        /**
         * Reuses a recycled row through its ViewHolder, then rebinds every shown field, so nothing
         * from the row's previous position remains.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_order_xiaoqi, null);

                holder = new ViewHolder();

                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);

                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }



            // Only the name, the spec line and the nested batch list are shown in this row.
            holder.text3.setVisibility(View.GONE);
            holder.text4.setVisibility(View.GONE);
            holder.listViewLayout.setVisibility(View.VISIBLE);
            holder.text2.setGravity(Gravity.LEFT);


            // A new inner adapter is built each time the row is bound, so batch edits show up
            // whenever the outer list redraws.
            adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(position).getDetail(), position);
            holder.listView.setAdapter(adapterList);
            holder.text1.setText(listOutSide.get(position).getName());
            holder.text2.setText("规格:" + listOutSide.get(position).getGuige());


            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
            private LinearLayout topLayout;
            private ListView listView;
            private LinearLayout listViewLayout;
        }

    }

    /**
     * Lists the batches of one product line; each row shows the date, the expected count, the
     * actual count split into big and small units and the damaged count, and opens an edit dialog
     * on tap.
     */
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private Context context;
        private int parentPos;
        private List<Entity_Work.Entity_ProductInfo> listInside;

        public Adapter_Order_XiaoQi_Inside(Context context,
                                           List<Entity_Work.Entity_ProductInfo> listInside, int parentPos) {
            this.context = context;
            this.listInside = listInside;
            this.parentPos = parentPos;
        }

        @Override
        public int getCount() {
            return listInside.size();

        }

        @Override
        public Object getItem(int position) {

            return listInside.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_product_ruku_cptk_in, null);

                holder = new ViewHolder();

                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            holder.text1.setText(listInside.get(position).getStartdate());

            holder.text3.setText("应退库数量:" + listInside.get(position).getXcount());

            // A batch never edited has no dcount yet, so it starts equal to count; the default is
            // written onto the item, so once the row is drawn the save string carries it too.
            if (Utils.isEmpty(listInside.get(position).getDcount())) {
                listInside.get(position).setDcount(listInside.get(position).getCount());
            }

            // productcount is how many small units make one big unit. Below one big unit the count
            // is shown in unit1 only, e.g. dcount 5 with productcount 12 shows 5 and unit1.
            if (Integer.parseInt(listInside.get(position).getDcount())
                    < Double.parseDouble(listInside.get(position).getProductcount())) {

                holder.text4.setText("实退库数量:" + listInside.get(position).getDcount() + listInside.get(position).getUnit1());
            } else {
                // A whole multiple shows only big units: dcount 24 with productcount 12 gives
                // floor(24/12) = 2 and unit4.
                if (Integer.parseInt(listInside.get(position).getDcount()) % Double.parseDouble(listInside.get(position).getProductcount()) == 0) {
                    holder.text4.setText("实退库数量:" + Utils.getPoint2Num("" + Math.floor(Integer.parseInt(listInside.get(position).getDcount()) / Double.parseDouble(listInside.get(position).getProductcount())))
                            + listInside.get(position).getUnit4());
                } else {
                    // Otherwise big and then small units are shown: dcount 25 with productcount 12
                    // gives 2 and unit4, then 25 % 12 = 1 and unit1, both passed through
                    // Utils.getPoint2Num.
                    holder.text4.setText("实退库数量:" + Utils.getPoint2Num("" + Math.floor(Integer.parseInt(listInside.get(position).getDcount()) / Double.parseDouble(listInside.get(position).getProductcount())))
                            + listInside.get(position).getUnit4() + Utils.getPoint2Num("" + Integer.parseInt(listInside.get(position).getDcount()) % Double.parseDouble(listInside.get(position).getProductcount()))
                            + listInside.get(position).getUnit1());
                }
            }

            // The damaged count is count minus dcount, rounded to a whole number: count 30 and
            // dcount 25 show 5 and unit1.
            holder.text5.setText("破损数量:" + Math.round(Double.parseDouble(listInside.get(position).getCount()) - Double.parseDouble(listInside.get(position).getDcount())) + listInside.get(position).getUnit1());

            holder.text6.setVisibility(View.GONE);


            // The listener is set again on every bind, so it captures the current position and
            // reads the batch afresh when tapped.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final DialogFragment_TextForEdit fragment = new DialogFragment_TextForEdit();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "实退库数量");


                    // The dialog is preloaded with the current dcount, split the same way as
                    // text4: below one big unit everything goes into count with unit1, and no
                    // maxcount is sent.
                    if (Integer.parseInt(listInside.get(position).getDcount())
                            < Double.parseDouble(listInside.get(position).getProductcount())) {//实退库不足一个规格

                        bundle.putString("count", listInside.get(position).getDcount());
                        bundle.putString("unit", listInside.get(position).getUnit1());

                    } else {//实退库满一个规格
                        // Exact multiple: the small part is 0 and maxcount carries the big-unit
                        // count, e.g. 24 with productcount 12 gives count 0 and maxcount 2.
                        if (Integer.parseInt(listInside.get(position).getDcount()) % Double.parseDouble(listInside.get(position).getProductcount()) == 0) {
                            bundle.putString("count", "0");
                            bundle.putString("unit", listInside.get(position).getUnit1());


                            bundle.putString("maxcount", Utils.getPoint2Num("" + Math.floor(Integer.parseInt(listInside.get(position).getDcount()) / Double.parseDouble(listInside.get(position).getProductcount()))));
                            bundle.putString("maxuntil", listInside.get(position).getUnit4());
                        } else {
                            // Remainder case: 25 with productcount 12 gives count 1 in unit1 and
                            // maxcount 2 in unit4.
                            bundle.putString("count", Utils.getPoint2Num("" + Integer.parseInt(listInside.get(position).getDcount()) % Double.parseDouble(listInside.get(position).getProductcount())));
                            bundle.putString("unit", listInside.get(position).getUnit1());

                            bundle.putString("maxcount", Utils.getPoint2Num("" + Math.floor(Integer.parseInt(listInside.get(position).getDcount()) / Double.parseDouble(listInside.get(position).getProductcount()))));
                            bundle.putString("maxuntil", listInside.get(position).getUnit4());
                        }
                    }


                    fragment.setArguments(bundle);
                    fragment.show(getFragmentManager(), "dialog");

                    // The listener is attached after show; the dialog returns smallCount in unit1
                    // and bigCount in unit4 through btnPress.
                    fragment.setOnDialogFragmentClick(new DialogFragment_TextForEdit.DialogFragmentTextInterClick() {
                        @Override
                        public void btnPress(String smallCount, String bigCount) {

                            // Blank entries count as zero, so filling one box is enough.
                            if (Utils.isEmpty(smallCount)) smallCount = "0";
                            if (Utils.isEmpty(bigCount)) bigCount = "0";

                            // Both zero is refused with a toast, and the dialog stays open.
                            if (Double.parseDouble(smallCount) == 0 && Double.parseDouble(bigCount) == 0) {
                                DialogFactory.showToast(context, "请填写大于0的数量");
                                return;
                            }

                            // The small part may equal productcount but not exceed it; both values
                            // are parsed as int, so whole numbers are expected.
                            if (Integer.parseInt(smallCount) > Integer.parseInt(listInside.get(position).getProductcount())) {
                                DialogFactory.showDialog(context, "最小单位数量不得大于规格数量");
                                return;
                            }

                            // 总数 = 大单位数量 * 规格数量 + 小单位数量
                            double zongshu = (Integer.parseInt(bigCount) * Double.parseDouble(listInside.get(position).getProductcount()) + Integer.parseInt(smallCount));

                            // The total is checked against count, not xcount. For example,
                            // bigCount 2 and smallCount 1 with productcount 12 give 2 * 12 + 1 =
                            // 25, which passes when count is at least 25.
                            if (zongshu > Integer.parseInt(listInside.get(position).getCount())) {
                                DialogFactory.showDialog(context, "请填写小于应退库数量");
                                return;
                            }

                            // Stored through Utils.getPoint2Num; notifyDataSetChanged redraws this
                            // inner list, and the dialog closes only on this path.
                            listInside.get(position).setDcount(Utils.getPoint2Num("" + zongshu));

                            notifyDataSetChanged();
                            fragment.dismiss();
                        }
                    });

                }
            });



            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
            private LinearLayout layout;

        }

    }


    /**
     * back finishes without a result; save checks the fields and packs the batches before it asks
     * for confirmation.
     */
    @Override
    public void onClick(View v) {

        if (v == back) {
            finish();
        } else if (v == save) {

            // A row's field is required only when receiveValue made that row visible.
            if (layout8.getVisibility() == View.VISIBLE && Utils.isEmpty(edit.getText().toString())) {
                DialogFactory.showDialog(this, "请填写运费");
                return;
            }

            if (layout9.getVisibility() == View.VISIBLE && Utils.isEmpty(remarks.getText().toString())) {
                DialogFactory.showDialog(this, "请填写摘要");
                return;
            }


            // Reset first so a second tap does not append to the previous string.
            str = "";
            for (int i = 0; i < entity.getDetail().size(); i++) {
                for (int j = 0; j < entity.getDetail().get(i).getDetail().size(); j++) {
                    // Each batch becomes productid_startdate_count_dcount for src "1" and
                    // productid_startdate_xcount_dcount otherwise, each followed by a comma.
                    if (!Utils.isEmpty(src) && src.equals("1")) {
                        str = str
                                + entity.getDetail().get(i).getDetail().get(j).getProductid() + "_"
                                + entity.getDetail().get(i).getDetail().get(j).getStartdate()+ "_"
                                + entity.getDetail().get(i).getDetail().get(j).getCount() + "_"
                                + entity.getDetail().get(i).getDetail().get(j).getDcount() + ",";
                    } else {
                        str = str
                                + entity.getDetail().get(i).getDetail().get(j).getProductid() + "_"
                                + entity.getDetail().get(i).getDetail().get(j).getStartdate() + "_"
                                + entity.getDetail().get(i).getDetail().get(j).getXcount() + "_"
                                + entity.getDetail().get(i).getDetail().get(j).getDcount() + ",";
                    }
                }

            }

            // Drops the trailing comma, so two batches give "p1_d1_10_8,p2_d2_5_5". With no
            // batches str stays empty and nothing is cut.
            if (str.contains(",")) {
                str = str.substring(0, str.length() - 1);
            }

            // Nothing is sent until ok is chosen; cancel leaves the screen and str as they are.
            Dialog_Center dialogCenter = new Dialog_Center(Activity_Product_JiaoKu_YuanDan.this, "确定保存吗？");
            dialogCenter.dialog();
            dialogCenter.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // Disabled before the request so a second confirm cannot submit twice.
                    // It is re-enabled when the save fails or its reply cannot be read.
                    save.setEnabled(false);
                    saveHttp();
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    /**
     * Shows the progress dialog that handlerMessage later dismisses and sends the save as query
     * parameters; the reply comes back to handlerMessage through handlerHolder.
     */
    public void saveHttp() {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_JiaoKu_YuanDan.this, handlerHolder);
        params = new RequestParams();

        // Company and user come from UserData; orderid is the id of the order passed in.
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_JiaoKu_YuanDan.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_JiaoKu_YuanDan.this));


        params.addQueryStringParameter("orderid", entity.getId());
        params.addQueryStringParameter("detail", str);

        // bak and tifuyunfei are sent even when their rows are hidden, carrying whatever text the
        // fields hold.
        params.addQueryStringParameter("bak", remarks.getText().toString().trim());

        params.addQueryStringParameter("tifuyunfei", edit.getText().toString().trim());


        xhu.xutilsHttp("account=YOUR_ACCOUNT&act=Save_OrderYuandantuihuoJiaoku&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * The reply is a JSON object with state and msg; msg is shown whenever both parse.
     */
    private void saveBackInfo(String obj) {
        try {
            JSONObject json = new JSONObject(obj);
            String state = json.getString("state");
            String msg = json.getString("msg");
            DialogFactory.showToastLong(Activity_Product_JiaoKu_YuanDan.this, msg);
            // Only the exact string "false" counts as a failure; save is re-enabled so the user
            // can retry.
            if (state.equals("false")) {
                save.setEnabled(true);
                return;
            }

            // Any other state closes the screen with result code 2 and the pos extra it was opened
            // with.
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            setResult(2, intent);
            finish();
        } catch (JSONException e) {
            // A reply that is not valid JSON, or that lacks state or msg, is logged, and the
            // screen stays open with save enabled again.
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Product_JiaoKu_YuanDan.this, "保存失败，请重试");
            save.setEnabled(true);
        }
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Both fields share one cursor state: when either gains focus both cursors show, and when
        // one loses it both hide.
        if (hasFocus) {
            edit.setCursorVisible(true);
            remarks.setCursorVisible(true);
        } else {
            edit.setCursorVisible(false);
            remarks.setCursorVisible(false);
        }
    }


    @Override
    public void handlerMessage(Message msg) {
        // Every reply, whatever its code, first dismisses the progress dialog and stops the
        // spinner.
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Product_JiaoKu_YuanDan.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            // 200 carries the server text for saveBackInfo; 404 is reported as a network failure
            // and re-enables save; any other code does nothing further.
            switch (msg.what) {
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Product_JiaoKu_YuanDan.this, getResources().getString(R.string.internet_less));
                    save.setEnabled(true);
                    break;
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without an intent are ignored; code 2 carries the name and id of a library
        // chosen for the batch at currentPosOut and currentPosIn, and then the outer list redraws.
        if (data == null) return;

        switch (resultCode) {

            case 2:
                entity.getDetail().get(currentPosOut).getDetail().get(currentPosIn).setLibrary(data.getStringExtra("name"));
                entity.getDetail().get(currentPosOut).getDetail().get(currentPosIn).setLibraryid(data.getStringExtra("id"));
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending handler messages, blocks later ones through ispay and ends any running
        // request through httpFinish.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }


    }
}
