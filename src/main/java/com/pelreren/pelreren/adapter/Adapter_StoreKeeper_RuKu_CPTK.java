/*
 * Shows a list of finished-goods return orders for a storekeeper, one row per Entity_Work, with
 * two levels of nested lists for products and their batches. getView binds each row from its state
 * text, picks which buttons show, and opens the stock-in or re-stock screen with request code 2.
 * The detail button starts getInfoHttp, and the reply comes back through handlerMessage to
 * infoBackInfo, which fills the last requested order. rukuBackInfo drops the row at currentPos on
 * success. Both replies share the one HandlerHolder and XutilsHttpUtil made in the constructor, so
 * the constructor must run before any request.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Ruku_CPTK;
import com.pelreren.pelreren.work.cangguan.Activity_Xswl_Select_RuKu;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Adapter_StoreKeeper_RuKu_CPTK extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    private List<Entity_Work> list;
    /**
     * currentPos is set on every button click. Replies in rukuBackInfo act on whichever row was
     * clicked last, not on the row that sent the request. infoBackInfo writes into infoEntity,
     * the order whose details were last requested.
     */
    private int currentPos, currentPos1;
    private Entity_Work infoEntity;
    private Context context;
    private Adapter_Product_Out adapterProduct;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private Dialog_Center delItemDialog;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private Dialog dialog;

    /**
     * Builds the handler holder with this adapter as its listener before creating the HTTP helper,
     * so the helper can post its replies back to handlerMessage.
     */
    public Adapter_StoreKeeper_RuKu_CPTK(Context context, List<Entity_Work> list) {
        this.list = list;
        this.context = context;
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
    }


    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_cptk, null);
            holder = new ViewHolder();

            holder.listViewProduct = (ListView) view.findViewById(R.id.listViewProduct);
            holder.orderNum = (TextView) view.findViewById(R.id.orderNum);
            holder.rukuBtn = (TextView) view.findViewById(R.id.rukuBtn);
            holder.rukuBtn2 = (TextView) view.findViewById(R.id.rukuBtn2);
            holder.state = (TextView) view.findViewById(R.id.state);
            holder.infoBtn = (TextView) view.findViewById(R.id.infoBtn);
            holder.text1 = (TextView) view.findViewById(R.id.text1);
            holder.infoLayout = (LinearLayout) view.findViewById(R.id.infoLayout);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Resets the three buttons and the info text on every bind, because a recycled row view
        // can still carry the visibility and text of a row with a different state.
        holder.rukuBtn2.setVisibility(View.GONE);
        holder.rukuBtn.setVisibility(View.VISIBLE);
        holder.infoBtn.setVisibility(View.GONE);
        holder.text1.setText("");

        // With a creation date the order number is followed only by the time part from getTime_HM,
        // e.g. "A12 10:30"; without one it gets a label prefix and no time.
        if (list.get(position).getCreatedate() != null) {
            holder.orderNum.setText(list.get(position).getNum() + " " + getTime_HM(list.get(position).getCreatedate()));
        } else {
            holder.orderNum.setText("单号: " + list.get(position).getNum());
        }

//       订单状态
        holder.state.setText(list.get(position).getState());

        // States containing either finished label hide the submit button and show the detail
        // button; the booked state adds the pickup person and time above the hand-over and
        // stock-in lines.
        if (list.get(position).getState().contains("已入库") || list.get(position).getState().contains("已入账")) {
            holder.rukuBtn.setVisibility(View.GONE);

            if (list.get(position).getState().contains("已入账")) {
                holder.infoBtn.setVisibility(View.VISIBLE);
                String str = "提货人:" + list.get(position).getThr() + "\n提货时间:" + list.get(position).getCreatedate_th()
                        + "\n交库人:" + list.get(position).getJkr() + "\n交库时间:" + list.get(position).getCreatedate_jk()
                        + "\n入库人:" + list.get(position).getRkr() + "\n入库时间:" + list.get(position).getCreatedate_rk();
                holder.text1.setText(str);

            } else {
                holder.infoBtn.setVisibility(View.VISIBLE);
                String str = "交库人:" + list.get(position).getJkr() + "\n交库时间:" + list.get(position).getCreatedate_jk()
                        + "\n入库人:" + list.get(position).getRkr() + "\n入库时间:" + list.get(position).getCreatedate_rk();
                holder.text1.setText(str);
            }

        }
        // This label also contains the plain stocked-in text, so the branch above has already run
        // for it; here the normal button is swapped for rukuBtn2. That button opens the re-stock
        // selection screen with the order id, the position as a string and the "chongruku" source
        // tag.
        if (list.get(position).getState().contains("销售物流退货已入库")) {
            holder.rukuBtn.setVisibility(View.GONE);
            holder.rukuBtn2.setVisibility(View.VISIBLE);
            holder.rukuBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_Xswl_Select_RuKu.class);
                    intent.putExtra("orderid", list.get(position).getId());
                    intent.putExtra("pos", position + "");
                    intent.putExtra("src", "chongruku");
                    ((Activity) context).startActivityForResult(intent, 2);

                }
            });
        }

        // The expanded flag lives on the entity rather than the view, so a row stays open or
        // closed when its view is recycled for other rows and later rebound.
        if (!list.get(position).getIsVisibleInfo()) {
            holder.infoBtn.setText("详情");
            holder.infoLayout.setVisibility(View.GONE);
        } else {
            holder.infoBtn.setText("隐藏");
            holder.infoLayout.setVisibility(View.VISIBLE);
        }

//        收货信息点击事件
        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;

                if (list.get(position).getIsVisibleInfo()) {
                    list.get(position).setIsVisibleInfo(false);
                } else {
                    list.get(position).setIsVisibleInfo(true);
                    infoEntity = list.get(position);
                    getInfoHttp(list.get(position).getId());
                }


                notifyDataSetChanged();
            }
        });

        // A new product adapter is made on every bind, so the adapterProduct field only ever holds
        // the adapter of the row bound last.
        adapterProduct = new Adapter_Product_Out(context, list.get(position).getDetail());
        holder.listViewProduct.setAdapter(adapterProduct);

        // Sends the whole entity as a Serializable extra along with the position as a string. The
        // result goes to the hosting Activity's onActivityResult under request code 2, so this
        // adapter does not see it directly.
        holder.rukuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                Intent intent = new Intent(context, Activity_Product_Ruku_CPTK.class);
                intent.putExtra("data", (Serializable) list.get(position));
                intent.putExtra("pos", currentPos + "");
                ((Activity) context).startActivityForResult(intent, 2);
            }
        });
        return view;
    }


    /**
     * Lists the products of one order; each product row holds its own batch list, built through
     * Adapter_Product_In.
     */
    public class Adapter_Product_Out extends BaseAdapter {
        private List<Entity_Work.Entity_Product> listProduct;
        private Context context;

        public Adapter_Product_Out(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.context = context;
            this.listProduct = listProduct;
        }

        public int getCount() {
            return listProduct.size();
        }

        public Object getItem(int i) {
            return listProduct.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        /**
         * The spec line reads unit3 x productcount unit1 / unit4, e.g. "12", "500", "g" and "box"
         * give "12x500g/box". text1 is cleared on each bind so a recycled view shows no old text.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_new, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.listView = (ListView) view.findViewById(R.id.listView);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.name.setText(listProduct.get(i).getName());
            holder.text1.setText("");
            holder.text2.setText(listProduct.get(i).getUnit3() + "x" + listProduct.get(i).getProductcount() + listProduct.get(i).getUnit1() + "/" + listProduct.get(i).getUnit4());

            Adapter_Product_In adapterProductIn = new Adapter_Product_In(context, listProduct.get(i).getDetail());
            holder.listView.setAdapter(adapterProductIn);

            return view;
        }

        private class ViewHolder {
            private TextView name, text1, text2, text3;
            private ListView listView;
        }
    }

    /**
     * Lists the batch lines of one product: start date, stock figures and the quantity being
     * returned.
     */
    public class Adapter_Product_In extends BaseAdapter {
        private List<Entity_Work.Entity_ProductInfo> listProIn;
        private Context context;

        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn) {
            this.context = context;
            this.listProIn = listProIn;
        }

        public int getCount() {
            return listProIn.size();
        }

        public Object getItem(int i) {
            return listProIn.get(i);
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_list_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            holder.text1.setText(listProIn.get(i).getStartdate());
            // When both stock figures are empty the middle column falls back to the storage
            // location name.
            if (Utils.isEmpty(listProIn.get(i).getXiaoqikucun()) && Utils.isEmpty(listProIn.get(i).getXallkucun())) {
                holder.text2.setText(listProIn.get(i).getLibraryname());
            } else {
                holder.text2.setText("库存:" + listProIn.get(i).getXiaoqikucun() + "\n总库存:" + listProIn.get(i).getXallkucun());
            }
            // A start date equal to the shortage marker means the line is missing stock, so it
            // shows available stock and the amount short. Otherwise it shows the return count,
            // with available stock only when that value is present.
            if (listProIn.get(i).getStartdate().equals("缺货")) {
                holder.text3.setText("可用库存:" + listProIn.get(i).getXiaoqirealcount() + "\n本单缺货: " + listProIn.get(i).getXcount());
            } else if(Utils.isEmpty(listProIn.get(i).getXiaoqirealcount())){
                holder.text3.setText("退库: " + listProIn.get(i).getXcount());
            }else{
                holder.text3.setText("可用库存:" + listProIn.get(i).getXiaoqirealcount() + "\n退库: " + listProIn.get(i).getXcount());
            }


            return view;
        }

        private class ViewHolder {
            private TextView text1, text2, text3;
        }
    }


    /**
     * Dismisses the loading dialog before any reply is handled, then routes by message code: 202
     * goes to the stock-in handler and 206 to the detail handler. Other codes, including 203, do
     * nothing more.
     */
    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(context, dialog);
        switch (msg.what) {
            case 203:

                break;

            case 202:
                rukuBackInfo(msg.obj.toString());
                break;


            case 206:
                infoBackInfo(msg.obj.toString());
                break;
        }
    }

    private class ViewHolder {
        private TextView orderNum, state, rukuBtn, rukuBtn2, infoBtn, text1;
        private ListView listViewProduct;
        private LinearLayout infoLayout;
    }


    //    入库提交
    private void rukuHttp(String moshi) {
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Chengpin_TuiHuoRuKu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }


    /**
     * The server marks failure with the string "false" in its state field, and its msg is shown as
     * a toast. Any other value counts as success and removes the row at currentPos. Bad JSON is
     * only printed, so the list stays unchanged.
     */
    private void rukuBackInfo(String info) {
        try {
            JSONObject jsonObject = new JSONObject(info);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
            } else {
                list.remove(currentPos);

                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    //    收货信息接口
    private void getInfoHttp(String orderid) {
        // Shows no loading dialog here, unlike the stock-in request, so the dismiss in
        // handlerMessage acts on whatever dialog field is left.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", orderid);

        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderNeDetail&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    //    收货信息
    private void infoBackInfo(String info) {
        // The data field holds a JSON object encoded as a string, so it is parsed a second time.
        // Every getString throws when its key is missing, which leaves infoEntity partly updated:
        // keys read before the gap are kept, and the rest and the list refresh are skipped.
        try {
            JSONObject jsonObject = new JSONObject(info);

            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
            } else {
                JSONObject jsonObject1 = new JSONObject(jsonObject.getString("data"));

                infoEntity.setWuliu(jsonObject1.getString("wuliu"));
                infoEntity.setYuejunmoney(jsonObject1.getString("yuejunmoney"));
                infoEntity.setYuemoney(jsonObject1.getString("yuemoney"));
                infoEntity.setNohasread(jsonObject1.getString("nohasread"));
                infoEntity.setHasread(jsonObject1.getString("hasread"));
                infoEntity.setTakephone(jsonObject1.getString("takephone"));
                infoEntity.setZdwuliu(jsonObject1.getString("zdwuliu"));
                infoEntity.setXianfaname(jsonObject1.getString("xianfaname"));
                infoEntity.setXianfadate(jsonObject1.getString("xianfadate"));
                infoEntity.setCj(jsonObject1.getString("cj"));
                infoEntity.setShenhedate(jsonObject1.getString("shenhedate"));
                infoEntity.setShenheusername(jsonObject1.getString("shenheusername"));
                infoEntity.setShenheuserid(jsonObject1.getString("shenheuserid"));
                infoEntity.setCtakecheckusername(jsonObject1.getString("ctakecheckusername"));
                infoEntity.setCtakecheckdate(jsonObject1.getString("ctakecheckdate"));
                infoEntity.setThr(jsonObject1.getString("thr"));
                infoEntity.setCreatedate_th(jsonObject1.getString("createdate_th"));
                infoEntity.setLogistics(jsonObject1.getString("logistics"));
                infoEntity.setExpressnum(jsonObject1.getString("expressnum"));
                infoEntity.setJkr(jsonObject1.getString("jkr"));
                infoEntity.setCreatedate_jk(jsonObject1.getString("createdate_jk"));
                infoEntity.setRkr(jsonObject1.getString("rkr"));
                infoEntity.setCreatedate_rk(jsonObject1.getString("createdate_rk"));

                notifyDataSetChanged();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    /**
     * Returns the second space-separated piece, so "A B" gives "B". The text must contain a space,
     * or the index past the end throws.
     */
    private String getTime_HM(String time) {
        return time.split(" ")[1];
    }

}
