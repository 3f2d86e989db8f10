/*
 * Shows a list of products passed in by the calling screen and collects, for each one, batch
 * details (production dates, end dates, quantities, storage location and shelf life) from a
 * separate info screen. Each row tap opens that screen, and its result is written back into the
 * same row. The save button checks that every row has a start date, asks for confirmation, and
 * then sends all batches as comma-joined parallel query parameters. The reply comes back through
 * the handler into handlerMessage, and on success the screen returns the caller's pos with result
 * code 2.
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
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 物料入库列表
 */
public class Activity_Product_Ruku_List_WL extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName,save,nodata,alertText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu = null;
    private ListView listView;
    private Adapter_Product_List adapter;
    /**
     * Products read from the "data" extra; receiveValue uses this only to build list.
     */
    private ArrayList<Entity_Work.Entity_Product> listTemp;
    /**
     * One Entity_Store per incoming product, in the same order; the adapter holds this same list
     * object, so edits appear after notifyDataSetChanged.
     */
    private ArrayList<Entity_Store> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private RequestParams params;
    /**
     * True until onDestroy; handlerMessage ignores any message that arrives after that.
     */
    private boolean ispay = true;
    /**
     * Row last tapped in onItemClick; onActivityResult uses it to choose which row receives the
     * returned values.
     */
    private int currentPos;
    /**
     * id is sent as the "tuikuid" parameter; pos is echoed back unchanged in the success result.
     */
    private String id,pos;//推库id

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

        // The alert line is hidden and the save button is reused as the "完成" (finish) action.
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.VISIBLE);
        titleName.setText("物料入库");
        save.setText("完成");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        swipeRefreshInit();
    }

    /**
     * 刷新控件初始化
     */
    private void swipeRefreshInit() {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);//设置颜色
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);//设置大小
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);//设置位置
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only stops the spinner; nothing is reloaded, because the list
                // comes solely from the intent.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    private void receiveValue(){
        // Without extras nothing is loaded and no adapter is attached.
        Bundle bundle =getIntent().getExtras();
        if (bundle!=null){
            id = bundle.getString("id");
            pos = bundle.getString("pos");
            listTemp = (ArrayList<Entity_Work.Entity_Product>) bundle.getSerializable("data");
            for (int i=0;i<listTemp.size();i++){
                Entity_Store entity_store = new Entity_Store();
                entity_store.setId(listTemp.get(i).getId());
                entity_store.setProductid(listTemp.get(i).getProductid());
                entity_store.setName(listTemp.get(i).getName());
                entity_store.setCount(listTemp.get(i).getCount());
                entity_store.setUnit1(listTemp.get(i).getUnit());
                entity_store.setGuige(listTemp.get(i).getGuige());
                // The product count becomes realcount, which saveHttp uses as a multiplier when
                // the two units match.
                entity_store.setRealcount(listTemp.get(i).getProductcount());
                entity_store.setCountstr(listTemp.get(i).getCountstr());
                // All batch fields start empty; an empty start date marks a row as not yet filled,
                // both for the save check and for the row display.
                entity_store.setKuncun("");
                entity_store.setLibraryid("");
                entity_store.setLibraryname("");
                entity_store.setMaxdays("");
                entity_store.setMindays("");
                entity_store.setStartdate("");
                entity_store.setEnddate("");

                list.add(entity_store);
            }
            adapter = new Adapter_Product_List(Activity_Product_Ruku_List_WL.this,list);
            listView.setAdapter(adapter);
        }
    }

    @Override
    protected void initDate() {
        // Created before any request, because saveHttp hands this holder to XutilsHttpUtil so that
        // replies arrive in handlerMessage.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**完成*/
    @Override
    public void onClick(View v) {
        if (v==back){
            finish();
        }else if (v==save){
            // Becomes true if any row's start date is empty per Utils.isEmpty; an empty list
            // passes straight to the confirmation dialog.
            boolean bool = false;
            for (int i=0;i<list.size();i++){
                if (Utils.isEmpty(list.get(i).getStartdate())){
                    bool = true;
                }
            }
            if (bool){
                DialogFactory.showToastLong(Activity_Product_Ruku_List_WL.this,"您还有物料未填写入库效期，请继续填写");
            }else {
                final Dialog_Center dialog = new Dialog_Center(Activity_Product_Ruku_List_WL.this,"确定完成吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // Only confirming submits; cancel leaves the screen as it is.
                        saveHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }
    /**入库完成提交数据*/
    private void saveHttp(){
        // Builds six parallel comma-joined strings, with one entry per batch rather than per
        // product. For example, row A with startdate "d1,d2" and kuncun "3,5" plus row B with one
        // batch gives proid "A,A,B," and count "3,5,x,".
        String proid = "",liid="",date = "",xiaoqi = "",enddate = "",count ="";
        for (int i=0;i<list.size();i++){//先循环物料 再循环入库信息就不会乱了  因为入库信息是用逗号追加的
            // The batch count comes from splitting the start date; enddate and kuncun are indexed
            // with the same j, so they need at least as many comma-separated parts.
            for (int j=0;j<Utils.strToArray(list.get(i).getStartdate(),",").length;j++){
                proid +=list.get(i).getProductid()+",";//产品id
                liid +=list.get(i).getLibraryid()+",";//库房id
                xiaoqi +=list.get(i).getMaxdays()+",";//有效期
                date +=Utils.strToArray(list.get(i).getStartdate(),",")[j]+",";//开始日期

                enddate +=Utils.strToArray(list.get(i).getEnddate(),",")[j]+",";//结束日期
                // When unit1 equals unit4, the entered quantity is multiplied by realcount, so
                // kuncun part "3" with realcount "10" sends "30". Otherwise the entered part is
                // sent as is. A part that is not an integer makes parseInt throw
                // NumberFormatException.
                if (list.get(i).getUnit1().equals(list.get(i).getUnit4())){
                    count += Integer.parseInt(Utils.strToArray(list.get(i).getKuncun(),",")[j])*Integer.parseInt(list.get(i).getRealcount())+",";//入库实际数量
                }else {
                    count +=Utils.strToArray(list.get(i).getKuncun(),",")[j]+",";//入库实际数量
                }

            }
        }
        // Drops the trailing comma from every string; when no batch was added, all six stay empty
        // and the request is still sent.
        if (proid.contains(",")){
            proid = proid.substring(0,proid.length()-1);
            liid = liid.substring(0,liid.length()-1);
            date = date.substring(0,date.length()-1);
            xiaoqi= xiaoqi.substring(0,xiaoqi.length()-1);
            enddate = enddate.substring(0,enddate.length()-1);
            count = count.substring(0,count.length()-1);
        }
        // The loading dialog is stored in the inherited dialog field and dismissed in
        // handlerMessage when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_Product_Ruku_List_WL.this,getString(R.string.isSaveing));
        // The reference is kept so that onDestroy can call httpFinish on the request in flight.
        xhu=new XutilsHttpUtil(Activity_Product_Ruku_List_WL.this,handlerHolder);
        params=new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(Activity_Product_Ruku_List_WL.this));
        params.addQueryStringParameter("userid", UserData.UserId(Activity_Product_Ruku_List_WL.this));
        params.addQueryStringParameter("tuikuid", id);
        params.addQueryStringParameter("productid",proid);
        params.addQueryStringParameter("libraryid",liid);
        params.addQueryStringParameter("startdate",date);
        params.addQueryStringParameter("xiaoqi",xiaoqi);
        params.addQueryStringParameter("enddate",enddate);
        params.addQueryStringParameter("count", count);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_WuLiaoTuiKu_ruku&","http://203.0.113.10:6013/tools/SignAPI.ashx?",params);
    }

    private void httpBackInfo(String s){
        try {
            // Expects a JSON object with string "state" and "msg". If either key is missing or the
            // text is not JSON, the exception is printed and the screen stays open.
            JSONObject object = new JSONObject(s);
            String ret = object.getString("state");
            String message = object.getString("msg");
            // The server message is shown for failure and success alike.
            DialogFactory.showToast(Activity_Product_Ruku_List_WL.this,message);
            // Only the exact value "false" keeps the screen open; any other state counts as
            // success.
            if (ret.equals("false")){
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pos",pos);
            // Result code 2 together with pos tells the caller which entry was completed.
            setResult(2,intent);
            finish();
        }catch (JSONException e){
            System.out.println(e.toString());
        }
    }

    /**去入库信息*/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Remembered so that the result from the info screen can be applied to this row.
        currentPos = position;
        Intent intent = new Intent(Activity_Product_Ruku_List_WL.this,Activity_Product_Ruku_Info.class);
        intent.putExtra("title",titleName.getText().toString());
        intent.putExtra("proid",list.get(position).getProductid());
        intent.putExtra("proname",list.get(position).getName());
        intent.putExtra("count",list.get(position).getCount());
        intent.putExtra("unit",list.get(position).getUnit1());
        intent.putExtra("guige",list.get(position).getGuige());
        intent.putExtra("countstr",list.get(position).getCountstr());
        // Request code 0; onActivityResult does not check it and relies on resultCode instead.
        startActivityForResult(intent,0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Values are applied only when data is present and the info screen set result code 0.
        if (data!=null && resultCode==0){
            list.get(currentPos).setStartdate(data.getStringExtra("startdate"));
            list.get(currentPos).setEnddate(data.getStringExtra("enddate"));
            // The returned "count" is a comma list of per-batch quantities that lines up with
            // startdate and enddate.
            list.get(currentPos).setKuncun(data.getStringExtra("count"));
            list.get(currentPos).setMaxdays(data.getStringExtra("xiaoqi"));
            // xiaoqi is stored as maxdays (sent to the server), and xiaoqiname as mindays (shown
            // in text5).
            list.get(currentPos).setMindays(data.getStringExtra("xiaoqiname"));
            list.get(currentPos).setLibraryid(data.getStringExtra("storeid"));
            list.get(currentPos).setLibraryname(data.getStringExtra("storename"));
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {//页面未销毁时才处理
            // Every message dismisses the loading dialog and stops refreshing, including codes
            // that the switch ignores.
            DialogFactory.dialogDismiss(Activity_Product_Ruku_List_WL.this, dialog);
            swipeRefreshLayout.setRefreshing(false);//刷新结束
            switch (msg.what) {
                case 200://请求成功
                    // On code 200, msg.obj carries the response body as text.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404://错误
                    DialogFactory.showToast(Activity_Product_Ruku_List_WL.this,getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages and sets ispay to false, so that no reply touches views after
        // the activity is gone.
        if (handlerHolder!=null){
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu!=null){
            xhu.httpFinish();
        }
    }

    /**
     * Renders the shared list; each row shows either its batch lines or a red "no entry yet"
     * notice.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private Context context;
        private List<Entity_Store> listProduct;


        /**
         * 加载列表数据.
         */
        public Adapter_Product_List(Context context, List<Entity_Store> listProduct) {
            super();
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
            // The position doubles as the id; rows have no separate key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mholder;
            // Inflates and caches the child views once per recycled view; later calls reuse them
            // through the tag.
            if (convertView == null) {//新建一个View
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_ruku_list, null);//实例化到convertView
                mholder = new ViewHolder();
                mholder.text1 = (TextView) convertView.findViewById(R.id.text1);
                mholder.text2 = (TextView) convertView.findViewById(R.id.text2);
                mholder.text3 = (TextView) convertView.findViewById(R.id.text3);
                mholder.text4 = (TextView) convertView.findViewById(R.id.text4);
                mholder.text5 = (TextView) convertView.findViewById(R.id.text5);
                mholder.text6 = (TextView) convertView.findViewById(R.id.text6);
                mholder.text7 = (TextView) convertView.findViewById(R.id.text7);
                mholder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
                convertView.setTag(mholder);
            } else {
                mholder = (ViewHolder) convertView.getTag();//调用原来的View
            }
            mholder.text1.setText(listProduct.get(position).getName());
            mholder.text2.setText("规格: "+listProduct.get(position).getGuige());
            mholder.text3.setText("入库: "+listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
            // Storage name and shelf-life text stay blank until the info screen returns them.
            mholder.text4.setText(listProduct.get(position).getLibraryname());
            mholder.text5.setText(listProduct.get(position).getMindays());
            // A row with a start date is treated as filled: the detail layout is shown, text7 is
            // hidden, and text6 lists each batch in grey.
            if (!Utils.isEmpty(listProduct.get(position).getStartdate())){
                mholder.layout.setVisibility(View.VISIBLE);
                mholder.text7.setVisibility(View.GONE);

                mholder.text6.setTextColor(context.getResources().getColor(R.color.grey_text));
                String text = "";
                // One line per batch. For example, startdate "d1,d2" with kuncun "3,5" and unit
                // "箱" gives "生产日期: d1 … 产品数量: 3箱" and a matching line for d2.
                for (int i=0;i<Utils.strToArray(listProduct.get(position).getStartdate(),",").length;i++){
                    text += "生产日期: "+ Utils.strToArray(listProduct.get(position).getStartdate(), ",")[i]
                            +"        产品数量: "+Utils.strToArray(listProduct.get(position).getKuncun(),",")[i]+listProduct.get(position).getUnit1()+"\n";
                }
                // Removes the final newline; the loop always adds at least one line here, because
                // the start date is not empty.
                String temp = text.substring(0,text.length()-1);
                mholder.text6.setText(temp);
            }else {
                // For an unfilled row the layout is hidden and text7 repeats the requested
                // quantity with its unit.
                mholder.layout.setVisibility(View.GONE);
                mholder.text6.setText("暂无入库信息");
                mholder.text6.setTextColor(context.getResources().getColor(R.color.red));

                mholder.text7.setText("入库: "+listProduct.get(position).getCount()+listProduct.get(position).getUnit1());
            }
            return convertView;
        }
        // 套路，将每个listview的每个item里的控件保存在一个容器内
        private class ViewHolder {
            private TextView text1,text2,text3,text4,text5,text6,text7;
            private LinearLayout layout;
        }
    }
}
