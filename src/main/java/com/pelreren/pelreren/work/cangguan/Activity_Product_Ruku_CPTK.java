/*
 * Shows a stock-return order received through the intent as a list of products, each holding a
 * nested list of batches keyed by start date, and posts all of those batches to the server in one
 * request. initDate reads the Serializable "data" entity and binds the outer adapter, which builds
 * an inner adapter for each product row. Inner rows edit the entity in place: a number dialog sets
 * the actual quantity, and a location picker's result is written back through currentPosOut and
 * currentPosIn. Save checks that every batch has a location, asks for confirmation, then sends the
 * request through XutilsHttpUtil. The reply reaches handlerMessage, and on success the screen
 * returns pos with result code 2 and closes.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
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
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextInter;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 成品退库 
 */

public class Activity_Product_Ruku_CPTK extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Created anew on each save and kept so onDestroy can call httpFinish on the latest request
     * helper.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Outer adapter; onActivityResult calls notifyDataSetChanged on it after a location is picked.
     */
    private Adapter_Order_XiaoQi adapter;
    private ListView listView;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private TextView nodata;
    private ImageView back;
    private TextView titleName;
    private TextView save, alertText;
    /**
     * Outer product index and inner batch index of the batch whose location picker was opened
     * last; only one pending pick is tracked, and onActivityResult writes into that batch.
     */
    private int currentPosIn, currentPosOut;

    private RequestParams params;
    private Entity_Work entity;
    /**
     * Opaque value from the caller's extras, handed back unchanged in the success result so the
     * caller can identify its row.
     */
    private String pos;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Receives the HTTP result messages; its pending messages are removed in onDestroy.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * True until onDestroy; handlerMessage ignores everything once it is false, so late replies
     * don't touch a finished screen.
     */
    private boolean ispay = true;

    private String proid;
    private String src;
    //转化布局
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Inflates into the base class's view field rather than calling setContentView here.
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        alertText= (TextView) findViewById(R.id.alertText);
        // The shared layout is reused: the alert line is hidden and the header's save button is
        // shown as the action.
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
        //下拉刷新
        swipeRefreshInit();
    }

    /**
     * The spinner is started here and stopped in receiveValue; pulling down only clears it and
     * reloads nothing, because the data comes from the intent.
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Posted to the layout's message queue so it runs after the view is attached; receiveValue
        // posts the stop later on the same queue, so the stop runs after the start.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        // Must exist before any save, since saveHttp hands it to XutilsHttpUtil as the result
        // target.
        handlerHolder = new HandlerUtils.HandlerHolder(Activity_Product_Ruku_CPTK.this);
        receiveValue();
    }

    /**
     * Loads the entity and binds the list only when the intent carries extras.
     */
    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.setRefreshing(false);
                }
            });
            entity = (Entity_Work) bundle.getSerializable("data");
            pos = bundle.getString("pos");
            // The adapter gets the entity's own detail list, so the quantity and location edits
            // made in the rows change the same objects that saveHttp later serializes.
            adapter = new Adapter_Order_XiaoQi(Activity_Product_Ruku_CPTK.this, entity.getDetail());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            //检查是否有效期未选择退库位置
            boolean canSave = true;

            // The label lets one batch with an empty library id stop both loops at once; for
            // example, if product 1's batch 2 has no id, canSave becomes false and the toast is
            // shown.
            loop:
            for (int i = 0; i < entity.getDetail().size(); i++) {
                for (int j = 0; j < entity.getDetail().get(i).getDetail().size(); j++) {
                    if (Utils.isEmpty(entity.getDetail().get(i).getDetail().get(j).getLibraryid())) {
                        canSave = false;
                        break loop;
                    }
                }
            }
            if (canSave) {
                Dialog_Center center = new Dialog_Center(Activity_Product_Ruku_CPTK.this, "确定保存吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void cancel() {
                    }

                    @Override
                    public void ok() {
                        // Disabled before the request to block a second submit; it is re-enabled
                        // on the JSON-failure, state false and 404 paths.
                        save.setEnabled(false); //确定后不可点击
                        //调用退库请求
                        saveHttp();
                    }
                });
            }else{
                DialogFactory.showToastLong(Activity_Product_Ruku_CPTK.this,"有产品效期尚未选择退库位置, 请检查");
            }

        }
    }

    //退库
    public void saveHttp() {
        String strIds="";
        for (int i = 0; i < entity.getDetail().size(); i++) {
            for (int j = 0; j < entity.getDetail().get(i).getDetail().size(); j++) {
                strIds+=entity.getDetail().get(i).getDetail().get(j).getProductid()+"_"+entity.getDetail().get(i).getDetail().get(j).getLibraryid()+"_"+entity.getDetail().get(i).getDetail().get(j).getStartdate()+"_"+entity.getDetail().get(i).getDetail().get(j).getCount()+"_"+entity.getDetail().get(i).getDetail().get(j).getDcount()+",";
            }
        }
        strIds = strIds.substring(0, strIds.length() - 1);
        // dialog is a base-class field; handlerMessage dismisses it whatever the reply is.
        dialog = DialogFactory.loadDialogBlack(Activity_Product_Ruku_CPTK.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_Ruku_CPTK.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Ruku_CPTK.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Ruku_CPTK.this));
        params.addQueryStringParameter("orderid",entity.getId());
        params.addQueryStringParameter("detail",strIds);

        // The reply arrives later and asynchronously, as a Message on handlerHolder handled by
        // handlerMessage.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Chengpin_TuiHuoRuKu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects JSON with string fields state and msg, and msg is always shown. State "false"
     * re-enables save, and any other state counts as success, returning pos with result code 2.
     * Malformed JSON or a missing key lands in the catch, which re-enables save.
     */
    private void saveBackInfo(String s) {
        try {
            JSONObject jsonObject = new JSONObject(s);
            String state = jsonObject.getString("state");
            String msg = jsonObject.getString("msg");
            DialogFactory.showToastLong(Activity_Product_Ruku_CPTK.this, msg);
            if (state.equals("false")) {
                save.setEnabled(true);//失败后可再点击
            } else {
                Intent i = new Intent();
                i.putExtra("pos", pos);
                setResult(2, i);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(Activity_Product_Ruku_CPTK.this, "保存失败，请重试");
            save.setEnabled(true);//失败后可再点击
        }
    }

    /**
     * Code 200 carries the response body in obj, and 404 shows the no-network message. Other codes
     * only dismiss the dialog and the spinner.
     */
    @Override
    public void handlerMessage(Message msg) {
        //handlerMessage  避免活动结束后事件未处理
        if (ispay) {
            DialogFactory.dialogDismiss(Activity_Product_Ruku_CPTK.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    String s = msg.obj.toString();
                    saveBackInfo(s);
                    break;
                case 404:
                    DialogFactory.showToast(Activity_Product_Ruku_CPTK.this, getResources().getString(R.string.internet_less));
                    save.setEnabled(true);//失败后可再点击
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The request code is not checked. Result code 2 with data is taken to be the location
     * picker's reply, with "name" and "id" stored on the batch recorded at pick time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            if (resultCode == 2) {
                entity.getDetail().get(currentPosOut).getDetail().get(currentPosIn).setLibrary(data.getStringExtra("name"));
                entity.getDetail().get(currentPosOut).getDetail().get(currentPosIn).setLibraryid(data.getStringExtra("id"));
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears pending messages and ispay before ending the request helper, so no queued reply is
     * processed after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish(); //注意这个方法必须要写
        }
    }

    //主界面 listview
    public class Adapter_Order_XiaoQi extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listOutSide;
        private Adapter_Order_XiaoQi_Inside adapterList;
        public Adapter_Order_XiaoQi(Context c, List<Entity_Work.Entity_Product> l) {
            context = c;
            listOutSide = l;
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

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_order_xiaoqi, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.listView= (ListView) convertView.findViewById(R.id.listView);
                holder.listViewLayout = (LinearLayout) convertView.findViewById(R.id.listViewLayout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            //处理布局
            holder.text3.setVisibility(View.GONE);
            holder.text4.setVisibility(View.GONE);
            holder.listViewLayout.setVisibility(View.VISIBLE);

            holder.text2.setGravity(Gravity.LEFT);
            adapterList = new Adapter_Order_XiaoQi_Inside(context, listOutSide.get(position).getDetail(),position);
            holder.listView.setAdapter(adapterList);
            holder.text1.setText(listOutSide.get(position).getName());
            // With Unit3 "1", Productcount "12", Unit1 "pcs" and Unit4 "box", the row shows
            // "规格:1x12pcs/box".
            holder.text2.setText("规格:" + listOutSide.get(position).getUnit3() + "x" + listOutSide.get(position).getProductcount() + listOutSide.get(position).getUnit1() + "/" + listOutSide.get(position).getUnit4());


            return convertView;
        }

        private class ViewHolder { //没必要都写上，写了用不到
            private TextView text1,text2, text3,text4,text5, text6;
            private ListView listView;
            private LinearLayout topLayout,listViewLayout;
        }
    }

    //效期 listview
    public class Adapter_Order_XiaoQi_Inside extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listInside;
        private int parentPos;

        public Adapter_Order_XiaoQi_Inside(Context c, List<Entity_Work.Entity_ProductInfo> l,int parentPos) {
            context = c;
            listInside = l;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_product_ruku_cptk_in, null);
                holder = new ViewHolder();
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
            //处理布局
            holder.text1.setText(listInside.get(position).getStartdate());
            holder.text3.setText("应退库数量:"+listInside.get(position).getXcount());
            // An empty Dcount defaults to Count and is written into the entity while rendering, so
            // an unedited batch is sent with its full count.
            if(Utils.isEmpty(listInside.get(position).getDcount())){
                listInside.get(position).setDcount(listInside.get(position).getCount());
            }
            holder.text4.setText("实退库数量:"+listInside.get(position).getDcount()+listInside.get(position).getUnit1());
            // Count minus Dcount, rounded for display; Count 10 and Dcount 7.5 give 2.5, shown as
            // 3.
            double broken = Double.parseDouble(listInside.get(position).getCount()) - Double.parseDouble(listInside.get(position).getDcount()); //破损数量
            holder.text5.setText("破损数量:"+Math.round(broken)+listInside.get(position).getUnit1());

            // Only the display depends on the name; the save check looks at the library id.
            if(Utils.isEmpty(listInside.get(position).getLibrary())){
                holder.text6.setTextColor(getResources().getColor(R.color.red));
                holder.text6.setText("退库位置:暂无");
            }else{
                holder.text6.setTextColor(getResources().getColor(R.color.text_blue));
                holder.text6.setText("退库位置:"+listInside.get(position).getLibrary());
            }

            //设置监听
            holder.text4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.i("111","111");
                    // The dialog opens with an empty value rather than the current Dcount.
                    final DialogFragment_TextInter f = new DialogFragment_TextInter();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "实退库数量/"+listInside.get(position).getUnit1());
                    bundle.putString("value", "");
                    f.setArguments(bundle);
                    f.show(getFragmentManager(), "dialog");
                    f.setOnDialogFragmentClick(new DialogFragment_TextInter.DialogFragmentTextInterClick() {
                        @Override
                        public void btnPress(String result) {
                            // Empty or exactly zero input is rejected, and so is a value above
                            // Count. The dialog stays open on rejection because the return comes
                            // before dismiss. With Count 10, input 12 is refused, while 8 is
                            // stored and the row then shows a broken quantity of 2.
                            if (Utils.isEmpty(result) || (Double.parseDouble(result)==0)) {
                                DialogFactory.showToast(context,"请填写大于0的数量");
                                return;
                            }
                            if(Double.parseDouble(result)>Double.parseDouble(listInside.get(position).getCount())){
                                DialogFactory.showToast(context,"实退库数量小于应退库数量");
                                return;
                            }
                            // Stored as the raw input text, which the row later parses with
                            // Double.parseDouble.
                            listInside.get(position).setDcount(result);
                            notifyDataSetChanged(); //刷新adapter
                            f.dismiss();
                        }
                    });
                }
            });

            holder.text6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The indices must be recorded before launching the picker, since
                    // onActivityResult relies on them to find the batch.
                    currentPosOut = parentPos;
                    currentPosIn = position;
                    Intent intent = new Intent(context, Activity_Store_List_Select.class);
                    intent.putExtra("proid",listInside.get(position).getProductid());
                    // Request code 2 matches the result code that onActivityResult checks, and the
                    // batch's productid is passed as "proid".
                    startActivityForResult(intent, 2);
                }
            });

            return convertView;
        }

        private class ViewHolder { //没必要都写上，写了用不到
            private TextView text1, text2, text3,text4,text5,text6;
        }
    }

    /**
     * Taps on outer rows do nothing, because editing happens through the inner rows' text views.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   final int position, long id) {
        // Returning true consumes the long press, so no further handling follows.
        return true;
    }
}
