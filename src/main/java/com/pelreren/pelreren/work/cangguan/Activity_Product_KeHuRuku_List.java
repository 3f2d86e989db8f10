/*
 * Lets the user enter stock-in details for each product of an order and then submits them in one
 * request. Product rows arrive as a serialized list in the launching intent and are copied into
 * list with blank warehouse and date fields, which the inner adapter shows. Tapping a row opens
 * Activity_Product_Ruku_Info, and its result writes comma-separated dates and counts back into
 * that row. The finish button picks one of two save requests depending on the src extra. The
 * server reply comes back through handlerHolder into handlerMessage, which on success returns
 * result code 3 with the caller's pos and closes the screen.
 */
package com.pelreren.pelreren.work.cangguan;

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
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户入库分单
 * */
public class Activity_Product_KeHuRuku_List extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ListView listView;
    private TextView save;
    private TextView nodata ;
    private Adapter_Product_List adapter ;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView alertText;
    /**
     * Each save or cost request replaces this with a new instance, so onDestroy only finishes the
     * one created last.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Order id from the launching intent, sent as the orderid parameter by both save requests.
     */
    private String id ;
    private TextView titleName;
    /**
     * One row per received product; the adapter holds this same instance, so edits made here show
     * after notifyDataSetChanged.
     */
    private ArrayList<Entity_Store> list = new ArrayList<Entity_Store>();
    /**
     * Rows walked by setDialog, where each row's check flag records whether its prompt has already
     * been answered.
     */
    private ArrayList<Entity_Store> listSet = new ArrayList<Entity_Store>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Taken from the launching intent and only echoed back in the success result.
     */
    private String pos ;
    /**
     * Cleared in onDestroy so that replies arriving after the screen is gone are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;
    /**
     * Index of the row last opened by onItemClick, read back in onActivityResult to know which row
     * to update; setDialog also overwrites it.
     */
    private int currentPos ;
    private ArrayList<Entity_Work.Entity_Product> listTemp ;
    /**
     * The value "chaidan" selects both the title and saveHttp2 instead of saveHttp.
     */
    private String src = "";
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView) ;
        nodata = (TextView) findViewById(R.id.noData) ;
        titleName = (TextView) findViewById(R.id.titleName) ;
        save = (TextView) findViewById(R.id.save) ;
        alertText = (TextView) findViewById(R.id.alertText);
        alertText.setVisibility(View.GONE);
        // The save button is shown here and relabelled as the finish action that triggers the
        // confirm dialog in onClick.
        save.setVisibility(View.VISIBLE);
        save.setText("完成");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    private void swipeRefreshInit() {
        this.swipeRefreshLayout = (SwipeRefreshLayout) this
                .findViewById(R.id.swipeLayout);
        this.swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        this.swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        this.swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {

                        // Pull-to-refresh only stops the spinner; no data is reloaded, because
                        // rows come only from the intent.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(
                swipeRefreshLayout));
    }

    private void receiveValue() {
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            id = b.getString("id") ;
            pos = b.getString("pos") ;
            src = b.getString("src") ;
            // The isEmpty check comes first so a missing src extra never reaches equals.
            if (!Utils.isEmpty(src) && src.equals("chaidan")) {
                titleName.setText("拆单入库");
            } else {
                titleName.setText("成品入库");
            }
            // When extras exist, "data" must hold the product list, otherwise the loop below fails
            // on a null list.
            listTemp = (ArrayList<Entity_Work.Entity_Product>)  b.getSerializable("data");

            for (int i = 0; i < listTemp.size(); i++) {
                Entity_Store store = new Entity_Store() ;
                store.setId(listTemp.get(i).getId());
                store.setProductid(listTemp.get(i).getProductid());
                store.setName(listTemp.get(i).getName());
                store.setCount(listTemp.get(i).getCount());
                store.setUnit1(listTemp.get(i).getUnit());
                store.setUnit4(listTemp.get(i).getUnit4());
                store.setGuige(listTemp.get(i).getGuige());
                store.setCountstr(listTemp.get(i).getCountstr());
                store.setRealcount(listTemp.get(i).getProductcount());
                // Warehouse and date fields start as empty strings, so the adapter shows the row
                // as not yet filled and onClick's start date check flags it.
                store.setKuncun("");
                store.setLibraryid("");
                store.setLibraryname("");
                store.setMaxdays("");
                store.setMindays("");
                store.setStartdate("");
                store.setEnddate("");
                list.add(store) ;
            }
            // The adapter is attached only when extras were present; without them the list view
            // stays empty.
            adapter = new Adapter_Product_List(Activity_Product_KeHuRuku_List.this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initDate() {
        // The handler must exist before any request is made, because every XutilsHttpUtil is built
        // with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            this.finish(); // 返回
        } else if (v == save) { //完成
            // Split orders skip the start date check and go straight to confirmation.
            if (!Utils.isEmpty(src) && src.equals("chaidan")) {
                Dialog_Center though = new Dialog_Center(Activity_Product_KeHuRuku_List.this, "确定完成吗？");
                though.dialog();
                though.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveHttp2();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                boolean isBack = false ;
                // Scans every row without stopping early; a single row with no start date is
                // enough to block saving.
                for (int i = 0; i < list.size(); i++) {
                    if (Utils.isEmpty(list.get(i).getStartdate())) {
                        isBack = true ;
                    }
                }
                if (isBack) {
                    DialogFactory.showToastLong(Activity_Product_KeHuRuku_List.this,"您还有产品未填写入库效期，请继续填写");
                } else {
                    Dialog_Center though = new Dialog_Center(Activity_Product_KeHuRuku_List.this, "确定完成吗？");
                    though.dialog();
                    though.setOnAlertListener(new Dialog_Center.AlertListener() {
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
        }
    }

    /**保存的交互*/
    private void saveHttp() {
        // Builds one entry per start date as productid_count_1_startdate_libraryid_enddate, joined
        // by commas. Example: product P1 with startdate "a,b", kuncun "5,3", enddate "x,y" and
        // libraryid L gives "P1_5_1_a_L_x,P1_3_1_b_L_y,".
        String strProduct = "" ;
        for (int i = 0; i < list.size(); i++) {
            String[] startDate = Utils.strToArray(list.get(i).getStartdate(),",") ;
            String[] count = Utils.strToArray(list.get(i).getKuncun(),",") ;
            String[] endDate = Utils.strToArray(list.get(i).getEnddate(),",") ;

            // The start date, count and end date strings of a row must split into the same number
            // of entries, since count and endDate are indexed by the start date count.
            for (int j = 0; j < Utils.strToArray(list.get(i).getStartdate(), ",").length; j++) {
                strProduct = strProduct + list.get(i).getProductid() + "_"+
                        count[j] + "_1_"+startDate[j]+"_"+
                        list.get(i).getLibraryid()+"_"+endDate[j]+"," ;
            }
        }
        // Drops the trailing comma; with no entries the string stays empty and is sent as is.
        if (strProduct.contains(",")) {
            strProduct = strProduct.substring(0, strProduct.length()-1);
        }
        // This loading dialog is dismissed in handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Product_KeHuRuku_List.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_KeHuRuku_List.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_KeHuRuku_List.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_KeHuRuku_List.this));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("detail", strProduct);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderThrk_kh&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveHttp2() {
        String strProduct = "" ;
        for (int i = 0; i < list.size(); i++) {
            String[] startDate = Utils.strToArray(list.get(i).getStartdate(),",") ;
            String[] count = Utils.strToArray(list.get(i).getKuncun(),",") ;
            String[] endDate = Utils.strToArray(list.get(i).getEnddate(),",") ;

            for (int j = 0; j < Utils.strToArray(list.get(i).getStartdate(), ",").length; j++) {
                // Same layout as saveHttp without the library id: the example row becomes
                // "P1_5_1_a_x,P1_3_1_b_y".
                strProduct = strProduct + list.get(i).getProductid() + "_"+
                        count[j] + "_1_"+startDate[j]+"_"+
                        endDate[j]+"," ;
            }
        }
        if (strProduct.contains(",")) {
            strProduct = strProduct.substring(0, strProduct.length() - 1);
        }
        dialog = DialogFactory.loadDialogBlack(Activity_Product_KeHuRuku_List.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_KeHuRuku_List.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_KeHuRuku_List.this));
        params.addQueryStringParameter("orderid", id);
        params.addQueryStringParameter("detail", strProduct);
        // Uses the same request flow as saveHttp but a different act and fewer parameters; the
        // reply also lands in httpBackInfo.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderHuishou_rk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /*保存返回信息*/
    private void httpBackInfo(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            // Only the exact string "false" counts as failure and shows the server's msg; any
            // other state closes the screen, and a missing key throws and is caught below.
            if (jo.getString("state").equals("false")) {
                new Dialog_CenterQue(Activity_Product_KeHuRuku_List.this, jo.getString("msg")).dialog();
            } else {
                Intent intent = new Intent() ;
                intent.putExtra("pos", pos);
                // Result code 3 together with pos tells the caller which entry was completed.
                setResult(3,intent);
                finish();
            }
        } catch (JSONException e) {
            // A reply that is not valid JSON is only printed, so the screen stays open with no
            // message to the user.
            System.out.println(e.toString());
        }
    }

    /**
     * Linear search that returns the name of the first row with a matching product id, or an empty
     * string when none matches.
     */
    private String getProName(String productId) {
        for (int i = 0; i < list.size(); i++) {
            if (productId.equals(list.get(i).getProductid())) {
                return list.get(i).getName() ;
            }
        }
        return "";
    }

    /**
     * Renders each Entity_Store row, showing either its entered batches or a red placeholder with
     * the requested quantity.
     */
    public class Adapter_Product_List extends BaseAdapter {

        private Context context;
        private List<Entity_Store> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Store> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Rows are recycled: a new view is inflated only when none is given, and its child
            // views are cached in the tag for later reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_ruku_list, null);
                viewHolder = new ViewHolder();
                viewHolder.text1 = (TextView)convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView)convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView)convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView)convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView)convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView)convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView)convertView.findViewById(R.id.text7);
                viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.text1.setText(listProduct.get(position).getName());
            viewHolder.text2.setText("规格: "+listProduct.get(position).getGuige());
            viewHolder.text4.setText("存放位置:"+listProduct.get(position).getLibraryname());
            viewHolder.text3.setText("保质期:"+listProduct.get(position).getMindays());
            // text5 is hidden for every row.
            viewHolder.text5.setVisibility(View.GONE);

            // A non-empty start date means the row was filled from Activity_Product_Ruku_Info;
            // that date string drives the batch listing.
            if (!Utils.isEmpty(listProduct.get(position).getStartdate())) {
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.text7.setVisibility(View.GONE);
                viewHolder.text6.setTextColor(context.getResources().getColor(R.color.grey_text));
                String str = "" ;
                // Each comma-separated start date becomes one line, paired with the count at the
                // same index in kuncun.
                for (int i = 0; i < Utils.strToArray(listProduct.get(position).getStartdate(), ",").length; i++) {
                    String count = Utils.strToArray(listProduct.get(position).getKuncun(), ",")[i];
                    LogUtils.e(count);
                    str = str + "生产日期: "+Utils.strToArray(listProduct.get(position).getStartdate(),",")[i]
                            + "        产品数量: "+Utils.countToString(count, list.get(position).getRealcount(),
                            list.get(position).getUnit1(), list.get(position).getUnit4(),"1")+"\n";
                }
                // Removes the newline added after the final line.
                str = str.substring(0, str.length() - 1);
                viewHolder.text6.setText(str);
            } else {
                viewHolder.layout.setVisibility(View.GONE);
                viewHolder.text6.setText("暂无入库信息");
                viewHolder.text6.setTextColor(context.getResources().getColor(R.color.red));
                // Unfilled rows show the requested count followed by its first unit.
                viewHolder.text7.setText("入库: "+ listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6, text7;
            private LinearLayout layout ;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(Activity_Product_KeHuRuku_List.this, Activity_Product_Ruku_Info.class);
        // Must be stored before launching, since onActivityResult relies on it to find the row.
        this.currentPos = position;
        intent.putExtra("title", titleName.getText().toString());
        intent.putExtra("proid", list.get(position).getProductid());
        intent.putExtra("proname", list.get(position).getName());
        intent.putExtra("count", list.get(position).getCount());
        intent.putExtra("unit", list.get(position).getUnit1());
        intent.putExtra("guige", list.get(position).getGuige());
        intent.putExtra("countstr", list.get(position).getCountstr());
        // Request code 0 is not checked on return; any result with data and result code 0 updates
        // the row at currentPos.
        startActivityForResult(intent,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent leaves the row unchanged, so it still counts as unfilled.
        if (data != null) {
            if (resultCode == 0) {
                // startdate, enddate and count hold comma-separated values with matching
                // positions, which saveHttp and the adapter split by index.
                list.get(currentPos).setStartdate(data.getStringExtra("startdate"));
                list.get(currentPos).setEnddate(data.getStringExtra("enddate"));
                list.get(currentPos).setKuncun(data.getStringExtra("count"));
                list.get(currentPos).setMaxdays(data.getStringExtra("xiaoqi"));
                list.get(currentPos).setMindays(data.getStringExtra("xiaoqiname"));
                list.get(currentPos).setLibraryid(data.getStringExtra("storeid"));
                list.get(currentPos).setLibraryname(data.getStringExtra("storename"));
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // The dialog and spinner are cleared for every reply code before dispatching.
            DialogFactory.dialogDismiss(Activity_Product_KeHuRuku_List.this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                // 200 is handled as a save reply and 202 goes to setBackInfo; other codes except
                // 404 are ignored.
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 202:
                    setBackInfo(msg.obj.toString());
                    break;
                case 404: // 接口找不到
                    DialogFactory.showToast(Activity_Product_KeHuRuku_List.this, getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }

        }
    }

    private void setBackInfo(String str) {
        try {
            JSONObject jo = new JSONObject(str);
            // Only a failure is shown, as a toast; a successful reply changes nothing on screen.
            if (jo.getString("state").equals("false")) {
                DialogFactory.showToastLong(Activity_Product_KeHuRuku_List.this, jo.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void setDialog() {
        // Shows a prompt for the first row whose check flag is false and then stops, so only one
        // dialog is open at a time.
        for (int i = 0; i < listSet.size(); i++) {
            currentPos = i ;
            if (!listSet.get(i).getCheck()) {
                Dialog_Center dialog = new Dialog_Center(Activity_Product_KeHuRuku_List.this, "["+listSet.get(currentPos).getProductname()+"] 尚未设置存货成本单价, 是否请求会计设置？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Accepting marks the row and sends the cost request; prompts for later
                        // rows are not opened from this branch.
                        listSet.get(currentPos).setCheck(true);
                        setCunHuoChengBenHttp(listSet.get(currentPos).getProductid());
                    }

                    @Override
                    public void cancel() {
                        listSet.get(currentPos).setCheck(true);
                        // Declining marks the row and calls setDialog again to prompt for the next
                        // unchecked row; the chain ends once every row is marked.
                        setDialog();
                    }
                });
                break;
            }
        }
    }

    private void setCunHuoChengBenHttp(String productid) {
        dialog = DialogFactory.loadDialogBlack(Activity_Product_KeHuRuku_List.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_Product_KeHuRuku_List.this,handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_KeHuRuku_List.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_KeHuRuku_List.this));
        params.addQueryStringParameter("productids", productid);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Request_Set_Chcost&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Drops messages still queued for this screen so none run after it is destroyed.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Stops the most recent request held in xhu.
            xhu.httpFinish();
        }
    }
}
