/*
 * Lets a user review an order's products and their batches, edit each batch's actual outbound
 * quantity, and send the reductions to a server one request at a time. receiveValue reads an
 * Entity_Work from the intent extras and shows its products through Adapter_Product_Out. Each
 * product row nests an Adapter_Product_In for its batches; editing a batch updates its ycount and
 * reports a new available count back through SetChangRealcount. On save, onClick collects every
 * batch whose count exceeds its ycount into three parallel comma strings indexed by num.
 * saveJiaoKuHttp sends one entry, and each successful response in jiaoKuBackInfo sends the next
 * until all are done.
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
import com.pelreren.pelreren.utils.DialogFragment_TextInter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server responses reach this activity through handlerMessage, because the activity is handed to
 * HandlerUtils.HandlerHolder as its message listener.
 */
public class Activity_CangGuan_BeiHuo extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;

    private TextView data;
    private ListView listView;

    private Adapter_Product_Out adapter;

    /**
     * A new instance is created for every request; the field keeps the latest one so onDestroy can
     * stop it.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    private TextView titleName;
    private LinearLayout ll_top;

    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Entity_Work entity;

    /**
     * Comes from the caller's extras and is returned unchanged in the result intent.
     */
    private String pos;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that responses arriving after the screen closes are ignored by
     * handlerMessage.
     */
    private boolean ispay = true;// 是否可以设置数据

    /**
     * Comma-separated quantity differences, one per changed batch, aligned index by index with
     * iStr and jStr, e.g. "3,1,".
     */
    private String cha;

    /**
     * Index of the entry in cha, iStr and jStr whose request is currently in flight.
     */
    private int num;// 循环次数

    private String orderid;

    /**
     * iStr holds product indexes and jStr holds batch indexes within that product, so entry k
     * addresses entity.getDetail().get(i).getDetail().get(j).
     */
    private String iStr;
    private String jStr;

    // 处理当前主界面的view
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_workshop_chengpinlv, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        data = (TextView) view.findViewById(R.id.data);
        listView = (ListView) view.findViewById(R.id.listView);

        save.setVisibility(View.VISIBLE);

        titleName = (TextView) view.findViewById(R.id.titleName);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        titleName.setText("修改备货");
        ll_top.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // 消息处理
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        // 获取传递的值
        receiveValue();
    }

    /**
     * Only fills the screen when extras exist; otherwise entity and the list adapter stay unset.
     */
    private void receiveValue() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (Entity_Work) bundle.getSerializable("data");
            pos = bundle.getString("pos");

            data.setText("单号：" + entity.getNum());

            // The adapter is given entity.getDetail() itself, so quantities edited in the nested
            // adapters change the same objects the save loop later reads.
            adapter = new Adapter_Product_Out(this, entity.getDetail());
            listView.setAdapter(adapter);

        }
    }

    // 销期
    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();

        } else if (v == save) {

            // An order with no products has nothing to save, so the user is told and no dialog is
            // opened.
            if (entity.getDetail().size() == 0) {
                DialogFactory.showDialog(this, "请至修改一个产品");
                return;
            }

            dialog = DialogFactory.loadDialogBlack(this,
                    getString(R.string.isSaveing));

            // Reset before collecting, so a repeated save does not append to the previous run's
            // entries.
            iStr = "";
            jStr = "";
            cha = "";
            // For each batch with a non-empty ycount, a positive count minus ycount is recorded;
            // e.g. product 0, batch 2 with count "10" and ycount "7" appends "0," to iStr, "2," to
            // jStr and "3," to cha. Equal or larger ycount values add nothing.
            for (int i = 0; i < entity.getDetail().size(); i++) {
                for (int j = 0; j < entity.getDetail().get(i).getDetail()
                        .size(); j++) {
                    if (!Utils.isEmpty(entity.getDetail().get(i).getDetail()
                            .get(j).getYcount())
                            && Integer.parseInt(entity.getDetail().get(i).getDetail()
                            .get(j).getCount())
                            - Integer.parseInt(entity.getDetail().get(i)
                            .getDetail().get(j).getYcount()) > 0) {
                        iStr += i + ",";
                        jStr += j + ",";
                        cha += Integer.parseInt(entity.getDetail().get(i)
                                .getDetail().get(j).getCount())
                                - Integer.parseInt(entity.getDetail().get(i)
                                .getDetail().get(j).getYcount())
                                + ",";
                    }
                }
            }

            // No batch was reduced, so no request is needed and the screen closes without a
            // result.
            if (Utils.isEmpty(iStr)) {
                DialogFactory.dialogDismiss(this, dialog);
                finish();
            } else {
                // Starts the chain with entry 0; later entries are sent from jiaoKuBackInfo after
                // each success.
                num = 0;
                saveJiaoKuHttp(Utils.strToArray(cha, ",")[num],
                        Integer.parseInt(Utils.strToArray(iStr, ",")[num]),
                        Integer.parseInt(Utils.strToArray(jStr, ",")[num]));
            }

        }
    }

    // 备货
    private void saveJiaoKuHttp(String cha, int i, int j) {
        // 联网获取数据

        xhu = new XutilsHttpUtil(this, handlerHolder);
        // Parameters are rebuilt per call so each request carries only one batch's values.
        params = new RequestParams();
        // 必要
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("orderid", entity.getId());
        params.addQueryStringParameter("productid", entity.getDetail().get(i)
                .getProductid());
        params.addQueryStringParameter("id", entity.getDetail().get(i)
                .getDetail().get(j).getId());
        // The quantity to reduce for this batch, taken from the same index as the product and
        // batch positions.
        params.addQueryStringParameter("cha", cha);

        // The reply comes back asynchronously as message 202 or 404 to handlerMessage.
        xhu.xutilsHttp_2(
                "account=YOUR_ACCOUNT_ID&act=Update_OrderXiaoQi&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

    }

    /**
     * A "false" state shows the server message and ends the chain, leaving later entries unsent.
     * Otherwise num advances; with three entries, the third success makes num equal 3, the length
     * of cha's entries, so the result is returned and the screen closes.
     */
    private void jiaoKuBackInfo(String backMessage) {
        try {
            JSONObject json = new JSONObject(backMessage);

            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(this, json.getString("msg"));
                return;
            }

            num++;
            // Equality means every collected entry has now been sent and acknowledged.
            if (num == Utils.strToArray(cha, ",").length) {
                DialogFactory.showToast(this, json.getString("msg"));

                Intent it = new Intent();
                it.putExtra("pos", pos);
                // Result code 2 with the original pos lets the caller identify which order was
                // changed.
                setResult(2, it);
                finish();

            } else {
                saveJiaoKuHttp(Utils.strToArray(cha, ",")[num],
                        Integer.parseInt(Utils.strToArray(iStr, ",")[num]),
                        Integer.parseInt(Utils.strToArray(jStr, ",")[num]));
            }

        } catch (JSONException ex) {
            // A reply that is not valid JSON, or lacks state or msg, stops the chain with a
            // failure toast.
            System.out.println(ex.toString());
            DialogFactory.showToast(this, "保存失败");
        }
    }

    /**
     * 202 carries the response text and 404 means the request failed; both close the loading
     * dialog, and other codes are ignored.
     */
    @Override
    public void handlerMessage(Message msg) {
        // Skips all handling once onDestroy has run.
        if (ispay) {
            switch (msg.what) {
                case 202:// 联网成功
                    // 销期
                    DialogFactory.dialogDismiss(this, dialog);
                    jiaoKuBackInfo(msg.obj.toString());
                    break;
                case 404:// 联网失败
                    DialogFactory.dialogDismiss(this, dialog);
                    DialogFactory.showToast(this, getResources().getString(
                            R.string.internet_less));
                    break;
            }

        }

    }

    // 仓管备货之后
    public class Adapter_Product_Out extends BaseAdapter implements
            SetChangRealcount {

        /**
         * Product-level list adapter: each row shows one product and hosts a nested batch list,
         * and it receives that list's updates through updataRealcount.
         */
        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        public Adapter_Product_Out(Context context,
                                   List<Entity_Work.Entity_Product> listProduct) {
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

        /**
         * A fresh batch adapter is created on every bind, given the product's current realcount,
         * this adapter as callback, and the row position.
         */
        @SuppressWarnings("unchecked")
        @Override
        public View getView(final int position, View convertView,
                            ViewGroup parent) {

            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_workshop_lingliao_out, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.listView = (ListView) convertView
                        .findViewById(R.id.listView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(listProduct.get(position).getName());
            // text1 is hidden and text3 is left untouched in product rows.
            holder.text1.setVisibility(View.GONE);
            holder.text2.setText(listProduct.get(position).getGuige());
            // 某产品下的按批次
            Adapter_Product_In adapter_product_input = new Adapter_Product_In(
                    context, listProduct.get(position).getDetail(),
                    listProduct.get(position).getRealcount(), this, position);
            holder.listView.setAdapter(adapter_product_input);

            return convertView;
        }

        /**
         * Stores the recomputed available count on the product and refreshes, which rebinds rows
         * and rebuilds their batch adapters with the new value.
         */
        @Override
        public void updataRealcount(String string, int pos) {
            listProduct.get(pos).setRealcount(string);
            notifyDataSetChanged();
        }

        private class ViewHolder {

            private TextView name, text1, text2, text3;
            private ListView listView;
        }
    }

    /**
     * Callback from a batch list to its product list, carrying the new available count and the
     * product's row index.
     */
    interface SetChangRealcount {
        void updataRealcount(String string, int pos);
    }

    /**
     * Batch-level list adapter for one product; it edits each batch's ycount and reports the
     * resulting available count upward.
     */
    public class Adapter_Product_In extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;
        /**
         * The product's realcount when this adapter was built, added back into the available count
         * on each edit.
         */
        private String reallay;
        private SetChangRealcount setChangRealcount;
        /**
         * Row index of the parent product, passed back with every update.
         */
        private int pos;

        public Adapter_Product_In(Context context,
                                  List<Entity_Work.Entity_ProductInfo> listProIn, String reallay,
                                  SetChangRealcount setChangRealcount, int pos) {
            this.context = context;
            this.listProIn = listProIn;
            this.reallay = reallay;
            this.setChangRealcount = setChangRealcount;
            this.pos = pos;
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

        @SuppressWarnings("unchecked")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_workshop_lingliao_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text7 = (TextView) convertView.findViewById(R.id.text7);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text1.setText("生产日期:" + listProIn.get(position).getStartdate());
            // text2, text5 and text7 are hidden, so the stock text set on text7 is not shown.
            holder.text2.setVisibility(View.GONE);
            holder.text7.setVisibility(View.GONE);
            holder.text5.setVisibility(View.GONE);

            // 销期了显示销期库存和完成数量
            holder.text7.setText("库存:" + listProIn.get(position).getXiaoqikucun());
            // 有库存量的减去已分配了的
            holder.text3.setText("可用库存:"
                    + listProIn.get(position).getXiaoqirealcount());
            holder.text4.setText("已选数量: " + listProIn.get(position).getXcount());
            holder.text5.setText("");

            // An untouched batch defaults its ycount to the full count, which makes its difference
            // zero at save time.
            if (Utils.isEmpty(listProIn.get(position).getYcount())) {
               listProIn.get(position).setYcount(listProIn.get(position).getCount());
            }

            // 选中的可分配数量减去
            holder.text6.setText("实际可出库数量: "
                    + nullToZero(listProIn.get(position).getYcount())
                    + listProIn.get(position).getUnit1());

            // The listener is replaced on every bind and captures the current position.
            holder.text6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // 修改选中的可分配数量
                    if (listProIn.get(position).getStartdate().equals("缺货")) {
                        DialogFactory.showToast(context, "暂时缺货,无法修改");
                        return;
                    }

                    final DialogFragment_TextInter dialogFragment = new DialogFragment_TextInter();
                    Bundle bundle = new Bundle();
                    bundle.putString("name", "设置实际出库数量");
                    bundle.putString("value", "");
                    dialogFragment.setArguments(bundle);
                    dialogFragment.show(getFragmentManager(), "dialog");
                    dialogFragment
                            .setOnDialogFragmentClick(new DialogFragment_TextInter.DialogFragmentTextInterClick() {

                                @Override
                                public void btnPress(String result) {
                                    if (Utils.isEmpty(result)) {
                                        DialogFactory.showToast(context, "请填写内容");
                                        return;
                                    }

                                    // Compared as a number against the batch count: with count 10,
                                    // input 12 is rejected while 10 passes.
                                    if (Double.parseDouble(result) > Integer
                                            .valueOf(listProIn.get(position).getCount())) {
                                        DialogFactory.showToast(context,
                                                "必须小于出库数量");
                                        return;
                                    }

                                    // The integer check runs after the range check, so an input
                                    // like 2.5 passes the range test and is rejected here.
                                    try {
                                        Integer.parseInt(result);
                                    } catch (NumberFormatException e) {
                                        DialogFactory.showToast(context, "请输入整数");
                                        return;
                                    }

                                    // 做出合理处理
                                    // result原先的数量-最后输入的数据+可用分配的数量
                                    int realcount = Integer.valueOf(nullToZero(listProIn
                                            .get(position).getYcount()))
                                            - Integer.valueOf(result)
                                            + Integer.valueOf(nullToZero(reallay));
                                    // 改变选中可分配数量
                                    listProIn.get(position).setYcount(result);
                                    // 选择数量改变 然后改变可用库存
                                    setChangRealcount.updataRealcount(realcount + "", pos);
                                    // 然后选中的可分配数量也改变

                                    notifyDataSetChanged();
                                    dialogFragment.dismiss();
                                }
                            });

                }
            });

            return convertView;
        }

        private class ViewHolder {

            private TextView text1, text2, text3, text4, text5, text6, text7;

        }
    }

    // 当数据为空转换为0
    private int nullToZero(String shuju) {
        int s;

        if (Utils.isEmpty(shuju)) {
            s = 0;
        } else {
            s = Integer.parseInt(shuju);
        }

        return s;
    }

    /**
     * Drops queued handler messages, blocks any later replies through ispay, and stops the most
     * recent HTTP request.
     */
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

}
