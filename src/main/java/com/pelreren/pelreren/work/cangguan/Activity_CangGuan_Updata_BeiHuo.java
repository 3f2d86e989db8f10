/*
 * Shows the products of an order passed in through the intent extra "data", each row with a nested
 * list of its detail entries, and lets the user save the order to the server. initDate creates the
 * handler holder before receiveValue builds the adapter, because every XutilsHttpUtil created
 * later posts its replies to that holder. A save click shows a loading dialog and sends
 * savePanDianHttp's request. The reply comes back through handlerMessage, which dismisses the
 * dialog and passes the JSON text to panDianBackInfo. On success, that method returns "pos" to the
 * caller and closes the screen.
 */
package com.pelreren.pelreren.work.cangguan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelreren.pelreren.utils.Dialog_CenterQue;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_CangGuan_Updata_BeiHuo extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private ListView listView;
    private TextView save;
    private TextView titleName;
    private LinearLayout ll_top;
    private Adapter_Product_Out adapter;

    private XutilsHttpUtil xhu = null;
    /**
     * The order received from the intent; its id and detail lists feed both the adapters and every
     * request.
     */
    private Entity_Work entity;
    private ArrayList<Entity_Work> list = new ArrayList<>();
    private HandlerUtils.HandlerHolder handlerHolder = null;
    // Cleared in onDestroy so late responses are ignored
    private boolean ispay = true;
    private TextView data;
    /**
     * Opaque value from the caller, returned unchanged in the result intent so the caller can tell
     * which entry was saved.
     */
    private String pos;
    /**
     * Count of successful replies in the jiaoKuBackInfo chain, and also the index of the next
     * piece to send from cha, iStr and jStr.
     */
    private int num;
    private String orderid;
    /**
     * Replaced with a fresh RequestParams on each request, so parameters never carry over between
     * calls.
     */
    private RequestParams params;
    private String cha, iStr, jStr;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // The inflated layout is stored in view, and findViewById looks up every widget from it
        // rather than from the activity.
        view = inflater.inflate(R.layout.activity_workshop_chengpinlv, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        listView = (ListView) view.findViewById(R.id.listView);
        // The save button is made visible here, so this screen uses the shared layout with saving
        // turned on.
        save.setVisibility(View.VISIBLE);
        titleName = (TextView) view.findViewById(R.id.titleName);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        titleName.setText("实际领货数量");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();
    }

    /**
     * Only when extras are present are entity and pos set and the list adapter attached; otherwise
     * the list stays empty.
     */
    private void receiveValue() {
        Bundle bun = getIntent().getExtras();
        if (bun != null) {
            entity = (Entity_Work) bun.getSerializable("data");
            pos = bun.getString("pos");
            adapter = new Adapter_Product_Out(this, entity.getDetail());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // The loading dialog stays open until handlerMessage receives a 202 or 404 message.
            dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
            savePanDianHttp();
        }
    }

    private void savePanDianHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", entity.getId());

        // The reply arrives asynchronously through handlerHolder and ends up in handlerMessage.
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_pandian4&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

    }

    private void panDianBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // The state field is compared as a string, so a boolean JSON value false does not
            // match and is treated as success. On failure the server's msg is shown in a dialog
            // and the screen stays open.
            if (object.getString("state").equals("false")) {
                new Dialog_CenterQue(this, object.getString("msg")).dialog();
            } else {
                Intent it = new Intent();
                it.putExtra("pos", pos);
                // Result code 0 together with the pos extra tells the caller which entry to
                // refresh.
                setResult(0, it);
                finish();
            }
        } catch (JSONException e) {
            // A malformed reply is only printed; the dialog was already dismissed, so the screen
            // simply stays as it is.
            System.out.println(e.toString());
        }
    }

    /**
     * ipos selects the product in entity's detail list, and jpos selects the entry within that
     * product's own detail list. Their ids are sent together with the indexStr value as "cha".
     */
    private void saveJiaoKuHttp(String indexStr, int ipos, int jpos) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", entity.getId());
        params.addQueryStringParameter("productid", entity.getDetail().get(ipos).getProductid());
        params.addQueryStringParameter("id", entity.getDetail().get(ipos).getDetail().get(jpos).getId());
        params.addQueryStringParameter("cha", indexStr);

        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Update_OrderXiaoQi&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void jiaoKuBackInfo(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(this, object.getString("msg"));
            } else {
                // Each success advances num, and that value picks the next triple. For example, if
                // cha splits into three pieces, the first reply sends piece 1 and the second sends
                // piece 2. The third reply makes num 3, equal to the length, so a toast appears
                // and the screen finishes.
                num++;
                if (num == Utils.strToArray(cha, ",").length) {
                    DialogFactory.showToast(this, object.getString("msg"));
                    finish();
                } else {
                    // The i and j strings are indexed in step with cha, so all three must split
                    // into the same number of pieces.
                    int ipos = Integer.parseInt(Utils.strToArray(iStr, ",")[num]);
                    int jpos = Integer.parseInt(Utils.strToArray(jStr, ",")[num]);
                    String index = Utils.strToArray(cha, ",")[num];
                    saveJiaoKuHttp(index, ipos, jpos);
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // Only 202 and 404 are handled. Any other what value leaves the loading dialog showing.
        if (ispay) {
            switch (msg.what) {
                case 202:
                    DialogFactory.dialogDismiss(this, dialog);
                    // Every 202 reply is read as a save response, whichever request produced it.
                    panDianBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    /**
     * Adapter for the outer list, with one row per product. Each row embeds its own ListView of
     * that product's detail entries.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listProduct) {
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

        private class ViewHolder {
            private TextView name, text1, text2, text3;
            private ListView listView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_lingliao_out, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(listProduct.get(position).getName());
            holder.text1.setText(listProduct.get(position).getGuige());
            // Available stock is shown as the raw real count followed by the unit text.
            holder.text2.setText("可用库存:" + listProduct.get(position).getRealcount() + listProduct.get(position).getUnit1());

            // A new inner adapter is made on every bind, so a recycled row never keeps a different
            // product's entries.
            Adapter_Product_In adapter = new Adapter_Product_In(context, listProduct.get(position).getDetail());
            holder.listView.setAdapter(adapter);

            return convertView;
        }

    }

    /**
     * Adapter for the nested list, with one row per detail entry of a product. It shows date,
     * stock and the quantity actually taken.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;

        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn) {
            this.context = context;
            this.listProIn = listProIn;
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

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_lingliao_in, null);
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
            // text2 and text6 are hidden on every bind, and text3 is cleared, because the shared
            // row layout has more fields than this screen uses.
            holder.text2.setVisibility(View.GONE);
            holder.text1.setText(listProIn.get(position).getStartdate());
            holder.text3.setText("");
            holder.text4.setText("库存: " + listProIn.get(position).getAllkucun());
            // This writes count into the entity whenever ycount is empty. The default therefore
            // sticks on the shared object and is what later binds display.
            if (Utils.isEmpty(listProIn.get(position).getYcount()))
                listProIn.get(position).setYcount(listProIn.get(position).getCount());

            // If both ycount and count are empty, zero is shown.
            holder.text5.setText("实际领货: " + nullToZero(listProIn.get(position).getYcount()) + listProIn.get(position).getUnit1());
            holder.text6.setVisibility(View.GONE);
            return convertView;
        }

    }

    /**
     * Returns 0 for empty text and otherwise the parsed int. A non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int nullToZero(String text) {
        if (Utils.isEmpty(text))
            return 0;
        else
            return Integer.parseInt(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message on the holder, so queued
            // replies are not delivered after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // Ends the request held by the most recent XutilsHttpUtil, because xhu is replaced on
            // each request.
            xhu.httpFinish();
        }
    }

}
