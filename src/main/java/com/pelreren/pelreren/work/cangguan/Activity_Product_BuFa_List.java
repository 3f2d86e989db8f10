/*
 * Shows a list of out-of-stock products that can be restocked, built from a JSON string passed in
 * the launching intent's extras under "jsonStr". The BaseActivity hooks set the layout, look up
 * views, attach listeners and then parse that JSON with Gson into the list that the inner adapter
 * displays. Tapping a row that has a product id opens Activity_Product_BuFa_Info for a result.
 * Result code 0 removes that row, and an emptied list or result code 2 makes this screen return
 * result 1 and finish. The back arrow and the hardware back key show a prompt instead of leaving.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Product_BuFa_List extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{

    private ImageView back;
    private TextView save;
    private ListView listView;
    private TextView nodata;
    private Adapter_Product_List adapter;
    private String id;
    private String pos;
    private String storeidParent;
    private String storenameParent;
    /**
     * listInit replaces this list with Gson's result and hands that same object to the adapter, so
     * removals made here appear after notifyDataSetChanged.
     */
    private ArrayList<Entity_Work.Entity_Product> list = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private XutilsHttpUtil xhu=null;
    private TextView titleName;
    private String jsonStr;
    private TextView alertText;
    /**
     * Index of the row last tapped. onActivityResult removes the row at this index, so it must
     * still point at the product that was sent to the info screen.
     */
    private int currentPos;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // This layout supplies the list, swipe layout, title bar, save button and alert views
        // looked up in findViewById.
        view=inflater.inflate(R.layout.activity_user_post, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        nodata = (TextView) findViewById(R.id.noData);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        alertText = (TextView) findViewById(R.id.alertText);
        // The alert text and save button are hidden on this screen.
        alertText.setVisibility(View.GONE);
        save.setVisibility(View.GONE);
        titleName.setText("缺货可补产品");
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
                // Pull-to-refresh only stops the spinner at once; the rows come from the intent,
                // so nothing is reloaded.
                swipeRefreshLayout.setRefreshing(false);
            }
        });
        this.listView.setOnScrollListener(new Utils.SwpipeListViewOnScrollListener(swipeRefreshLayout));
    }

    @Override
    protected void initDate() {
        receiveValue();
    }

    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        // With no extras the list stays empty and no adapter is set.
        if (bundle!=null) {
            list.clear();
            jsonStr=bundle.getString("jsonStr");
            listInit(jsonStr);
        }
    }

    private void listInit(String jsonStr) {
        try {
            JSONObject object = new JSONObject(jsonStr);
            // If "state" is "false", the method returns before any adapter is set, leaving the
            // list blank. A missing key throws JSONException, which is caught below.
            if (object.getString("state").equals("false")) {
                return;
            }
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // Entity_Product objects rather than maps.
            Type listType = new TypeToken<List<Entity_Work.Entity_Product>>() {}.getType();
            Gson gson = new Gson();
            // getString on the "data" array yields its JSON text, which Gson parses again into the
            // product list.
            list = gson.fromJson(object.getString("data"), listType);
            adapter = new Adapter_Product_List(this, list);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            // On a parse error the message is printed and the screen stays empty.
            System.out.println(e.toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
           // The back arrow does not finish the activity; it only shows a prompt asking that stock
           // be assigned to the out-of-stock orders.
           new Dialog_CenterQue(this, "请为缺货订单分配分配入库品!").dialog();
        } else if (v == save) {
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key-down keeps the key from closing this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            new Dialog_CenterQue(this, "请为缺货订单分配分配入库品!").dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
        this.currentPos = pos;
        // Rows whose product id is empty ignore taps.
        if(!Utils.isEmpty(list.get(currentPos).getProductid())){
            Intent intent = new Intent(this, Activity_Product_BuFa_Info.class);
            // The product goes in as an extra, so Entity_Product must be Serializable or
            // Parcelable. The request code is 0.
            intent.putExtra("data", list.get(currentPos));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent is ignored, whatever its code.
        if (data != null) {
            switch (resultCode) {
                case 0:
                    // Example: with three rows, tapping index 1 and getting result 0 leaves two
                    // rows. When the last row is removed, the screen returns result 1 and
                    // finishes.
                    list.remove(currentPos);
                    adapter.notifyDataSetChanged();
                    if(list.size()==0){
                        setResult(1,new Intent());//无货物退出
                        finish();
                    }
                    break;

                case 2:
                   // Code 2 ends this screen at once with result 1, even if rows remain.
                   setResult(1,new Intent());
                   finish();
                    break;
            }
        }
    }

    /**
     * The adapter keeps a reference to the list it is given, so changes to that list show after
     * notifyDataSetChanged.
     */
    public class Adapter_Product_List extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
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
            // The row id is simply the position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row view is inflated only when none is recycled. Its five TextViews are cached
            // in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_quehuo_kebu_list, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text1.setText(listProduct.get(position).getName());
            // The quantity and unit are joined with no separator. For example, quantity 5 with
            // unit "kg" shows "缺货: 5kg".
            holder.text2.setText("缺货: "+listProduct.get(position).getQcount() + listProduct.get(position).getUnit1());
            holder.text5.setVisibility(View.VISIBLE);
            holder.text3.setText(listProduct.get(position).getStartdate());
            holder.text4.setText("本次入库 :" + listProduct.get(position).getCountstr());
            holder.text5.setText(listProduct.get(position).getGuige());
            return convertView;
        }

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The HTTP helper is finished only if one was set.
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
