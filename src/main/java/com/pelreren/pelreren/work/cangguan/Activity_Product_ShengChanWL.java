package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产入库 step 1: the materials that producing "product" ("productid_count,…", counts in unit1)
 * uses up. "下一步" reads the products' names and units (Find_ProductByProductid, as 生产开单 reads
 * them) and hands the products, the material detail ("wlid_count,…"), "orderdetail" and
 * "allmoney" to Activity_Product_ShengChanRuku_List; when that saves (result 2) this screen closes
 * with result 2 too.
 */
public class Activity_Product_ShengChanWL extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView titleName, save, nodata;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
    private Adapter_WuLiao adapter;
    private String product, orderdetail, allmoney;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        nodata = (TextView) findViewById(R.id.noData);
        listView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.alertText).setVisibility(View.GONE);
        titleName.setText("生产物料");
        save.setText("下一步");
        save.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        product = Utils.dropNull(getIntent().getStringExtra("product"));
        orderdetail = getIntent().getStringExtra("orderdetail");
        allmoney = getIntent().getStringExtra("allmoney");
        adapter = new Adapter_WuLiao(this, list);
        listView.setAdapter(adapter);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_blue);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getWuLiaoHttp();
            }
        });
        swipeRefreshLayout.setRefreshing(true);
        getWuLiaoHttp();
    }

    private void getWuLiaoHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", product);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_WuLiaoByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            // data is the row array itself or an object holding it under "detail".
            JSONObject data = object.optJSONObject("data");
            List<Entity_Work.Entity_Product> temp = new Gson().fromJson(data != null ? data.getString("detail") : object.getString("data"),
                    new TypeToken<List<Entity_Work.Entity_Product>>() {
                    }.getType());
            list.clear();
            list.addAll(temp);
            adapter.notifyDataSetChanged();
            nodata.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void getGoodsHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("productid", product.replaceAll("_[^,]*", ""));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_ProductByProductid&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * The products to stock in, from "product", named from the goods' rows read for them (data).
     */
    private ArrayList<Entity_Work.Entity_Product> productList(String data) {
        ArrayList<Entity_Work.Entity_Product> products = new ArrayList<>();
        List<GeenDao_Product> goods = new Gson().fromJson(data, new TypeToken<List<GeenDao_Product>>() {
        }.getType());
        for (String item : product.split(",")) {
            String[] part = item.split("_");
            if (part.length < 2) {
                continue;
            }
            Entity_Work.Entity_Product p = new Entity_Work.Entity_Product();
            p.setId(part[0]);
            p.setProductid(part[0]);
            p.setCount(part[1]);
            for (GeenDao_Product good : goods) {
                if (part[0].equals(good.getId())) {
                    p.setName(good.getName());
                    p.setUnit(good.getUnit1());
                    p.setUnit4(good.getUnit4());
                    p.setProductcount(good.getCount());
                    p.setGuige(good.getUnit3() + "×" + good.getCount() + good.getUnit1() + "/" + good.getUnit4());
                }
            }
            products.add(p);
        }
        return products;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            getGoodsHttp();
        }
    }

    private void next(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
                return;
            }
            String wldetail = "";
            for (Entity_Work.Entity_Product wl : list) {
                wldetail += (wldetail.isEmpty() ? "" : ",") + (Utils.isEmpty(wl.getProductid()) ? wl.getId() : wl.getProductid()) + "_" + wl.getCount();
            }
            Intent intent = new Intent(this, Activity_Product_ShengChanRuku_List.class);
            intent.putExtra("wldetail", wldetail);
            intent.putExtra("orderdetail", orderdetail);
            intent.putExtra("allmoney", allmoney);
            intent.putExtra("data", productList(object.getString("data")));
            startActivityForResult(intent, 0);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == 2) {
            setResult(2, new Intent());
            finish();
        }
    }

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

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        swipeRefreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 200:
                httpBackInfo(msg.obj.toString());
                break;
            case 202:
                next(msg.obj.toString());
                break;
            case 404:
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
        }
    }

    class Adapter_WuLiao extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> list;

        Adapter_WuLiao(Context context, List<Entity_Work.Entity_Product> list) {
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
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_product_ruku_list, null);
            }
            Entity_Work.Entity_Product item = list.get(position);
            ((TextView) convertView.findViewById(R.id.text1)).setText(item.getName());
            ((TextView) convertView.findViewById(R.id.text2)).setText("规格: " + Utils.dropNull(item.getGuige()));
            ((TextView) convertView.findViewById(R.id.text7)).setText("需用: " + item.getCount() + Utils.dropNull(item.getUnit()));
            convertView.findViewById(R.id.layout).setVisibility(View.GONE);
            return convertView;
        }
    }
}
