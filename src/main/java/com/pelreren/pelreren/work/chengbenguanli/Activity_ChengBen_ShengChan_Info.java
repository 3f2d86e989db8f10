/*
 * Loads and shows one production cost record. The starting Intent supplies the product id, display
 * name and cgdid, and getSortListHttp sends them with the company and user ids to the
 * Find_sccbDetail action. handlerMessage dismisses the loading dialog and passes a 200 body to
 * httpBackInfo. httpBackInfo fills the header TextViews from the data object and feeds its detail
 * array to Adapter_Product_In for the per-material rows. ispay and onDestroy stop replies that
 * arrive after the screen closes from touching its views.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_ChengBen_ShengChan_Info extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView titleName, text1, text2, text3, text4, text5, text55,text6, text66, text7, text77, text8, text9, text10, text11,text78,text79,text80;
    private ImageView back;
    private XutilsHttpUtil xhu = null;
    /**
     * Rows for the detail array; replaced by each successful parse and shared with the adapter
     * built from it.
     */
    private ArrayList<Entity_Work.Entity_ProductInfo> list = new ArrayList<Entity_Work.Entity_ProductInfo>();
    private Adapter_Product_In adapter;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private boolean ispay = true;
    /**
     * Unit labels from the reply, appended to quantities and placed after the 元/ of unit prices.
     */
    private String unit1, unit4;
    private ListView listView;
    /**
     * Product id from the "id" extra, sent as productid.
     */
    private String proid;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_chengben_shengchan_info, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);

        listView = (ListView) findViewById(R.id.listView);

        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text6 = (TextView) findViewById(R.id.text6);
        text7 = (TextView) findViewById(R.id.text7);
        text8 = (TextView) findViewById(R.id.text8);
        text9 = (TextView) findViewById(R.id.text9);
        text10 = (TextView) findViewById(R.id.text10);
        text11 = (TextView) findViewById(R.id.text11);
        text55 = (TextView) findViewById(R.id.text55);
        text66 = (TextView) findViewById(R.id.text66);
        text77 = (TextView) findViewById(R.id.text77);
        text78 = (TextView) findViewById(R.id.text78);
        text79 = (TextView) findViewById(R.id.text79);
        text80 = (TextView) findViewById(R.id.text80);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // Created first because XutilsHttpUtil posts its reply through this holder.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Requires the starting Intent to carry extras: "id" and "name" are read here, and "cgdid"
        // is read when the request is built.
        proid = getIntent().getExtras().getString("id");
        titleName.setText("生产成本");
        text9.setText(getIntent().getExtras().getString("name"));
        getSortListHttp();
    }

    private void getSortListHttp() {
        // The loading dialog stays up until handlerMessage dismisses it, which it does for any
        // reply code.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", proid);
        params.addQueryStringParameter("cgdid", getIntent().getExtras().getString("cgdid"));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_sccbDetail&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject jsonobj = new JSONObject(result);
            String res = jsonobj.getString("state");
            // Only the exact string "false" is a failure; its msg is shown as a toast and no
            // fields change.
            if (res.equals("false")) {
                DialogFactory.showToast(this, jsonobj.getString("msg"));
            } else {
                result = jsonobj.getString("data");
                // data is read as a string and parsed again as an object, so every key below must
                // be present. A missing key throws a JSONException, which is caught below; fields
                // already set keep their new text, while later ones and the list stay unchanged.
                JSONObject obj=new JSONObject(result);
                unit1 = obj.getString("unit1");
                unit4 = obj.getString("unit4");
                text8.setText(obj.getString("guige"));//规格型号
                // Quantity then unit with no space: tcount 120 and unit1 kg show 120kg.
                text1.setText(obj.getString("tcount") + unit1);//生产重量
                // Money values pass through Utils.get2PointNum before the 元 suffix is added.
                text2.setText(Utils.get2PointNum(obj.getString("shuidianfei")) + "元");//水电费用
                text3.setText(Utils.get2PointNum(obj.getString("jijiangongzi")) + "元");//计件工资
                text4.setText(Utils.get2PointNum(obj.getString("allmoney")) + "元");//总费用
                // text5 and text7 are priced per unit4, and text55 and text77 per unit1. For
                // example, jianjia 3.5 with unit4 件 shows the formatted number followed by 元/件.
                text5.setText(Utils.get2PointNum(obj.getString("jianjia")) + "元/" +unit4);//单位生产重量价格
                text7.setText(Utils.get2PointNum(obj.getString("jjunjia")) + "元/" +unit4);//单位生产重量价格
                text55.setText(Utils.get2PointNum(obj.getString("danjia")) +"元/" + unit1);//单位生产重量价格
                text77.setText(Utils.get2PointNum(obj.getString("junjia")) + "元/" + unit1);//单位生产重量价格

                text80.setText(obj.getString("createdate"));//日期
                text78.setText(obj.getString("jiaokuren"));//交库人
                text79.setText(obj.getString("rukuren"));//入库人
                Type listType = new TypeToken<ArrayList<Entity_Work.Entity_ProductInfo>>() {
                }.getType();
                Gson gson = new Gson();
                // detail must be a JSON array of Entity_ProductInfo; a new adapter is built over
                // the new list each time.
                list = gson.fromJson(obj.getString("detail"), listType);
                adapter = new Adapter_Product_In(this, list);
                listView.setAdapter(adapter);
            }

        } catch (JSONException e) {
            // Only printed; the screen keeps whatever was filled in before the failure.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        }
    }

    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;

        /**
         * Keeps the given list reference, so the adapter shows whatever httpBackInfo parsed.
         */
        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listIn) {
            this.context = context;
            this.listProIn = listIn;
        }

        @Override
        public int getCount() {
            return listProIn.size();
        }

        @Override
        public Object getItem(int position) {
            return listProIn.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /* 设置 item的resource资源 */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;
            // Inflates a row and tags it with a ViewHolder only for new rows; recycled rows reuse
            // the cached TextViews.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_bomxiaohao, null);
                h = new ViewHolder();
                h.text1 = (TextView) convertView.findViewById(R.id.text1);
                h.text2 = (TextView) convertView.findViewById(R.id.text2);
                h.text3 = (TextView) convertView.findViewById(R.id.text3);
                h.text4 = (TextView) convertView.findViewById(R.id.text4);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }
            h.text1.setText(listProIn.get(position).getWlname());
            h.text2.setText(listProIn.get(position).getGuige());
            // Two lines split by a line break: count 5, unit1 kg and cgprice1 3 give 实际使用:5kg,
            // then 单价:3元/kg.
            h.text3.setText("实际使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1() + "\n单价:" + listProIn.get(position).getCgprice1() + "元/" + listProIn.get(position).getUnit1());
            // scount 0.2, unit1 kg, shunhaolv 4 and money 15 give 损耗:0.2kg(4%), then 小计:15元 on a
            // second line. shunhaolv is shown as given, followed by a % sign.
            h.text4.setText("损耗:" + listProIn.get(position).getScount() + listProIn.get(position).getUnit1() + "(" + listProIn.get(position).getShunhaolv() + "%)" + "\n小计:" + listProIn.get(position).getMoney() + "元");
            return convertView;
        }

        private class ViewHolder {
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay is false after onDestroy, so late replies are dropped. Codes other than 200 and
        // 404 only close the dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    // A 404 shows the internet_less message and leaves the screen's fields as they
                    // were.
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending messages, blocks later ones through ispay, and finishes the latest
        // request.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
