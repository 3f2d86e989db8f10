/*
 * Shows the products passed in by the launching screen as a list, lets the user open a detail
 * screen for each row to enter batch dates, quantities and a storage location, and then submits
 * all rows as one stock-in request. receiveValue turns each Entity_Client into an Entity_Store
 * with blank batch fields. onItemClick stores the tapped row in currentPos, and onActivityResult
 * writes the returned batch strings back into that row. The src extra chooses between saveHttp and
 * saveHttp2, which differ in the action name and in whether userid and the library id are sent.
 * Replies come back through handlerMessage by message code, and a successful save finishes with
 * result code 2 carrying pos.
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_XsRuku_List extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {

    /*
    *   销售入库 List 界面
    * */
    private TextView titleName,save,nodata,alertText;
    private ImageView back;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * src picks the save flow ("chaidan" or anything else), pos is only echoed back to the caller
     * on success, and orderid is sent with both save requests.
     */
    private String src = "",pos,id,orderid = "";
    private ArrayList<Entity_Client> listTemp;
    private XutilsHttpUtil xhu = null;
    /**
     * Backing list of the adapter; rows are edited in place by onActivityResult, so the adapter
     * sees the changes without being rebuilt.
     */
    private ArrayList<Entity_Store> list = new ArrayList<>();
    /**
     * Rows checked one at a time by setDialog through their check flag.
     */
    private ArrayList<Entity_Store> listSet = new ArrayList<>();
    /**
     * Shared index: onItemClick sets it for the detail screen round trip, and setDialog reuses it
     * for the row it is prompting about, so the two uses overwrite each other.
     */
    private int currentPos;
    private RequestParams params;
    private Adapter_Product_List adapter;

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
        alertText= (TextView) findViewById(R.id.alertText);
        alertText.setVisibility(View.GONE);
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

    private void swipeRefreshInit(){
        //下拉刷新视图
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        //设置向下拉多少出现刷新
        swipeRefreshLayout.setProgressViewEndTarget(true,100);
        //设置监听器
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull gesture only stops the spinner; no data is reloaded.
                swipeRefreshLayout.setRefreshing(false);    //取消刷新显示状态
            }});
        //和ListView绑定
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void receiveValue() {
        Bundle bundle = getIntent().getExtras();

        // Without extras no adapter is attached and the list stays empty.
        if(bundle != null){
            orderid = bundle.getString("orderid");
            pos = bundle.getString("pos");
            src = bundle.getString("src");

            //src不为空切为拆单，则是拆单人员  其他的是客户
            if(!Utils.isEmpty(src)&&src.equals("chaidan")) {
                titleName.setText("拆单入库");
            }
            else {
                titleName.setText("退货入库");
            }

            // When extras exist, "data" must hold the product list; a missing value would fail on
            // size().
            listTemp = (ArrayList<Entity_Client>) bundle.getSerializable("data");
            for(int i =0;i<listTemp.size();i++) {
                Entity_Store storeTemp = new Entity_Store();
                storeTemp.setId(listTemp.get(i).getId());
                storeTemp.setProductid(listTemp.get(i).getProductid());
                storeTemp.setName(listTemp.get(i).getName());
                //退货数量就是出入库中的入库数量
                storeTemp.setCount(listTemp.get(i).getSelectCount());
                storeTemp.setUnit1(listTemp.get(i).getUnit1());
                storeTemp.setUnit4(listTemp.get(i).getUnit4());
                storeTemp.setGuige(listTemp.get(i).getGuige());
                // realcount keeps the source item's full count, while count holds the selected
                // quantity set above.
                storeTemp.setRealcount(listTemp.get(i).getCount());
                storeTemp.setUnittype(listTemp.get(i).getUnittype());
                // Display text built once here and later passed to the detail screen as
                // "countstr".
                storeTemp.setCountstr(Utils.countToString(listTemp.get(i).getSelectCount(),listTemp.get(i).getCount(),
                        listTemp.get(i).getUnit1(),listTemp.get(i).getUnit4(),listTemp.get(i).getUnittype()));

                // Empty strings mean no stock-in details have been entered yet. The adapter shows
                // "no info" and saving is blocked until the detail screen fills them.
                storeTemp.setKuncun("");
                storeTemp.setLibraryid("");
                storeTemp.setLibraryname("");
                storeTemp.setMaxdays("");
                storeTemp.setMindays("");
                storeTemp.setStartdate("");
                storeTemp.setEnddate("");
                list.add(storeTemp);
            }
            adapter = new Adapter_Product_List(this, list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initDate() {
        // Must exist before any request, because every XutilsHttpUtil created later reports to
        // this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
        //完成-- 入库
        else if(v == save) {
            // Both paths check that every row has a production date before confirmation.
            if(!Utils.isEmpty(src)&&src.equals("chaidan")) {
                for (int i = 0; i < list.size(); i++) {
                    if(Utils.isEmpty(list.get(i).getStartdate())) {
                        DialogFactory.showDialog(this,"您还有产品未填写入库效期，请继续填写");
                        return;
                    }
                }
                // Confirmation is shown only after every row has passed the date check.
                Dialog_Center d = new Dialog_Center(this, "确定完成吗？");
                d.dialog();
                d.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        saveHttp2();
                    }

                    @Override
                    public void cancel() {
                        save.setEnabled(true);
                    }
                });
            }//退货入库 其他人员
            else {
                // The button is disabled for the check and re-enabled on both outcomes before any
                // dialog opens, so it is not held disabled while the request runs.
                save.setEnabled(false);
                boolean log = false;
                //是否能点击保存
                for (int i = 0; i < list.size(); i++) {
                    if(Utils.isEmpty(list.get(i).getStartdate()))
                        log = true;
                }
                if(log) {
                    save.setEnabled(true);
                    DialogFactory.showDialog(this,"您还有产品未填写入库效期，请继续填写");
                }
                else {
                    save.setEnabled(true);
                    Dialog_Center d = new Dialog_Center(this, "确定完成吗？");
                    d.dialog();
                    d.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            saveHttp();
                        }

                        @Override
                        public void cancel() {
                            save.setEnabled(true);
                        }
                    });
                }
            }

        }

    }

    private void saveHttp() {
        // Each batch becomes productid_count_unitflag_startdate_libraryid_enddate, with the unit
        // flag 2 when unittype is "2" and 1 otherwise. Example: row P1 with kuncun "3,5",
        // startdate "d1,d2", enddate "e1,e2", unittype "2" and library L gives
        // "P1_3_2_d1_L_e1,P1_5_2_d2_L_e2".
        String detail = "";
        for (int i = 0; i < list.size(); i++) {
            String[] l = Utils.strToArray(list.get(i).getStartdate(),",");
            String[] k = Utils.strToArray(list.get(i).getKuncun(),",");
            String[] e = Utils.strToArray(list.get(i).getEnddate(),",");

            // The batch count comes from startdate; kuncun and enddate must split into at least as
            // many parts, or k[u] or e[u] goes out of bounds.
            for (int u = 0; u < Utils.strToArray(list.get(i).getStartdate(),",").length; u++) {
                if(list.get(i).getUnittype().equals("2")) {
                    detail += list.get(i).getProductid() + "_" + k[u] + "_2_" + l[u] + "_" + list.get(i).getLibraryid() + "_"+e[u] + ",";
                }
                else {
                    detail += list.get(i).getProductid() + "_" + k[u] + "_1_" + l[u]+ "_" + list.get(i).getLibraryid() + "_"+e[u] + ",";
                }
            }

        }
        //去掉最后的逗号
        if(detail.contains(",")) {
            detail = detail.substring(0,detail.length()-1);
        }
        // Stored in the inherited dialog field so that handlerMessage can dismiss it when any
        // reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("detail", detail);

        // The reply is delivered to handlerMessage through handlerHolder and is handled under code
        // 200.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderThrk_kh&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }
    /*
      拆单入库
    * */
    private void saveHttp2() {
        // Same encoding as saveHttp but without the library id, so each part is
        // productid_count_unitflag_startdate_enddate. Example: "P1_3_1_d1_e1". No userid is sent.
        String detail = "";
        for (int i = 0; i < list.size(); i++) {
            String[] l = Utils.strToArray(list.get(i).getStartdate(),",");
            String[] k = Utils.strToArray(list.get(i).getKuncun(),",");
            String[] e = Utils.strToArray(list.get(i).getEnddate(),",");

            for (int u = 0; u < Utils.strToArray(list.get(i).getStartdate(),",").length; u++) {
                if(list.get(i).getUnittype().equals("2")) {
                    detail += list.get(i).getProductid() + "_" + k[u] + "_2_" + l[u] + "_" +e[u] + ",";
                }
                else {
                    detail += list.get(i).getProductid() + "_" + k[u] + "_1_" + l[u] + "_" +e[u] + ",";
                }
            }

        }
        //去掉最后的逗号
        if(detail.contains(",")) {
            detail = detail.substring(0,detail.length()-1);
        }
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("orderid", orderid);
        params.addQueryStringParameter("detail", detail);

        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_OrderHuishou_rk&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * A state of "false" shows the server message and keeps the screen open; any other state value
     * returns result 2 with pos and finishes. A missing "state" key throws and lands in the catch.
     */
    private void httpBackInfo(String result) {
        try {
            JSONObject json = new JSONObject(result);
            if(json.getString("state").equals("false")) {
                Dialog_CenterQue dc = new Dialog_CenterQue(this, json.getString("msg"));
                dc.dialog();
            }else
            {
                Intent intent = new Intent();
                intent.putExtra("pos", pos);
                setResult(2,intent);
                finish();
            }
        } catch (JSONException e) {
            // On malformed JSON a log line is written and a toast is shown. The loading dialog is
            // already dismissed and the screen stays open.
            System.out.println(e.toString());
            DialogFactory.showToast(this, "保存失败，请重试");
        }
    }

    /**
     * Linear search by product id that returns the first matching name, or "" when none matches.
     */
    private String getProName(String id) {
        for(int i =0;i<list.size();i++){
            if(id.equals(list.get(i).getProductid()))
                return list.get(i).getName();
        }
        return "";
    }

    /*
       客户->退货入库
       调用会计库存成本单价接口
     */
    private void setDialog() {
        // Prompts only for the first row whose check is false, then breaks so that one dialog is
        // open at a time. Both buttons set that row's flag to true, so each later pass moves on.
        // Cancel recurses directly, while OK sends a request, and setBackInfo continues the chain.
        // The chain ends when every row has been checked.
        for(int i = 0;i<listSet.size();i++) {
            currentPos = i;
            //如果有一个是false则弹框询问
            if((!listSet.get(i).getCheck())) {
                // currentPos still equals i here, because the loop breaks right after creating
                // this dialog.
                Dialog_Center d = new Dialog_Center(this, "[" + listSet.get(currentPos).getProductname() + "] 尚未设置存货成本单价, 是否请求会计设置？");
                d.dialog();
                d.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        //发起请求会计设置存货成本单价 -- 设置当前的数据为true
                        listSet.get(currentPos).setCheck(true);
                        setCunHuoChengBenHttp(listSet.get(currentPos).getProductid());
                    }
                    @Override
                    public void cancel() {
                        listSet.get(currentPos).setCheck(true);
                        setDialog();
                    }
                });
                break;
            }
        }

    }

    /**
     * setDialog passes a single product id per call.
     */
    private void setCunHuoChengBenHttp(String proIds) {
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productids", proIds);
        //请求会计设置存货成本单价
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Request_Set_Chcost&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void setBackInfo(String result) {
        // Runs before parsing, so the next prompt appears even when the reply reports failure or
        // is malformed.
        setDialog();
        try {
            JSONObject json = new JSONObject(result);
            if(json.getString("state").equals("false")) {
                DialogFactory.showToastLong(this, json.getString("msg"));
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long itemId) {
        // Remembered so that onActivityResult knows which row the returned data belongs to.
        currentPos = pos;

        Intent intent = new Intent(this, Activity_Product_Ruku_Info.class);
        intent.putExtra("title", titleName.getText().toString());
        intent.putExtra("proid", list.get(pos).getProductid());
        intent.putExtra("proname", list.get(pos).getName());
        intent.putExtra("count", list.get(pos).getCount());
        // The same unit rule used everywhere in this class: unittype "2" selects unit4, and any
        // other value selects unit1.
        if(list.get(pos).getUnittype().equals("2"))
            intent.putExtra("unit", list.get(pos).getUnit4());
        else
            intent.putExtra("unit", list.get(pos).getUnit1());
        intent.putExtra("guige", list.get(pos).getGuige());
        intent.putExtra("countstr", list.get(pos).getCountstr());
        // Request code 0 is not checked later; onActivityResult branches on resultCode only.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No data, as when the detail screen is left without a result, leaves the row unchanged.
        if(data == null) return;
        switch (resultCode) {
            case 0:
                // These values are comma-joined lists in matching order. saveHttp and the adapter
                // split them by index, so the detail screen must return equal-length lists.
                list.get(currentPos).setStartdate(data.getStringExtra("startdate"));
                list.get(currentPos).setEnddate(data.getStringExtra("enddate"));

                list.get(currentPos).setKuncun(data.getStringExtra("count"));
                list.get(currentPos).setMaxdays(data.getStringExtra("xiaoqi"));
                list.get(currentPos).setMindays(data.getStringExtra("xiaoqiname"));
                list.get(currentPos).setLibraryid(data.getStringExtra("storeid"));
                list.get(currentPos).setLibraryname(data.getStringExtra("storename"));
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    @Override
    public void handlerMessage(Message msg) {
        // Cleared in onDestroy, so that replies arriving after the screen closes are ignored.
        if (ispay) {
            // Runs for every code, including codes not listed below, so the loading dialog never
            // stays open after a reply.
            DialogFactory.dialogDismiss(this, dialog);
            swipeRefreshLayout.setRefreshing(false);
            switch (msg.what) {
                case 200:
                    // Re-enabled before parsing, so that a failed save can be retried.
                    save.setEnabled(true);
                    httpBackInfo(msg.obj.toString());
                    break;
                // 404 only shows a network toast; nothing in the list changes.
                case 404:
                    DialogFactory.showToast(this,getResources().getString(R.string.internet_less));
                    break;
                case 202:
                    setBackInfo(msg.obj.toString());
                    break;
            }
        }
    }

    /**
     * Holds the same list instance as the activity, so notifyDataSetChanged after an in-place edit
     * is enough to refresh the rows.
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled row views reuse their cached holder, so every field below is set on each
            // call to clear values left from a previous row.
            if(convertView == null){
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_ruku_list, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);

                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText(listProduct.get(position).getName());
            holder.text2.setText("规格: "+listProduct.get(position).getGuige());
            holder.text4.setText("存放位置:" + listProduct.get(position).getLibraryname());
            holder.text3.setText("保质期:" + listProduct.get(position).getMindays());

            // text5 is always hidden in this screen.
            holder.text5.setVisibility(View.GONE);
            if(!Utils.isEmpty(listProduct.get(position).getStartdate())) {
                holder.layout.setVisibility(View.VISIBLE);
                holder.text7.setVisibility(View.GONE);
                holder.text6.setTextColor(context.getResources().getColor(R.color.grey_text));
                String content = "";
                // One line per batch. Example: startdate "d1,d2", kuncun "3,5", unit "box" gives
                // "生产日期: d1 ... 产品数量: 3box" and "生产日期: d2 ... 产品数量: 5box".
                for (int i = 0; i < Utils.strToArray(listProduct.get(position).getStartdate(),",").length; i++) {
                    content += "生产日期: "+Utils.strToArray(listProduct.get(position).getStartdate(),",")[i]
                            + "        产品数量: "+Utils.strToArray(listProduct.get(position).getKuncun(),",")[i];

                    if(listProduct.get(position).getUnittype().equals("2"))
                        content += listProduct.get(position).getUnit4()+"\n";
                    else
                        content += listProduct.get(position).getUnit1()+"\n";
                }
                // Each line ends in "\n", so removing one character drops only the final break.
                content = content.substring(0,content.length()-1);  //去掉最后的\n
                holder.text6.setText(content);
            }
            else {
                // A row with no batch dates hides the detail layout and instead shows the planned
                // quantity in text7 with the unit chosen by unittype.
                holder.layout.setVisibility(View.GONE);
                holder.text6.setText("暂无入库信息");
                holder.text6.setTextColor(context.getResources().getColor(R.color.red));
                if(listProduct.get(position).getUnittype().equals("2"))
                    holder.text7.setText("入库: "+ listProduct.get(position).getCount()+listProduct.get(position).getUnit4());
                else
                    holder.text7.setText("入库: "+ listProduct.get(position).getCount()+listProduct.get(position).getUnit1());

            }
            return convertView;
        }

        private class ViewHolder {
            private TextView text1,text2,text3,text4,text5,text6,text7;
            private LinearLayout layout;
        }
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped and ispay is cleared, so no callback touches this activity
        // after it is destroyed; the last HTTP helper is then finished.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
