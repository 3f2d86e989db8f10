/*
 * Shows the products of one work order together with each product's materials, and lets the user
 * set an extra material quantity per row before sending them to the server. The order arrives as a
 * serialized Entity_Work in the intent. Adapter_Product_Out shows one row per product. Each
 * product row holds an Adapter_Product_In that shows its materials and writes the values entered
 * in dialogs back into those material objects. Saving joins every material's wlid and xcount into
 * one string and sends it through XutilsHttpUtil. The reply comes back through handlerMessage,
 * which closes the activity on success or shows the server message.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.content.Context;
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
import com.pelreren.pelreren.utils.DialogFragment_TextEdit_Num;
import com.pelreren.pelreren.utils.DialogFragment_TextInter_forBom;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives HTTP replies as Messages through handlerHolder, so request results arrive in
 * handlerMessage rather than as a return value.
 */
public class Activity_WorkShop_Zhuijia extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;
    private TextView titleName;


    /**
     * Work order shown and edited on screen; its material rows carry the xcount values that the
     * save request sends.
     */
    private Entity_Work entity;
    private String pos;
    private ListView listView;
    /**
     * Built anew on each save and kept so onDestroy can stop an unfinished request.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    private String wldetail = "";

    private Adapter_Product_Out adapter;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that a reply arriving after teardown touches no views or
     * dialogs.
     */
    private boolean ispay = true;
    private String jiaoKuDetail;

    @Override
    protected void setConvertView(Bundle bundle) {
        view = inflater.inflate(R.layout.activity_workshop_chengpinlv, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        listView = (ListView) view.findViewById(R.id.listView);
        save.setVisibility(View.VISIBLE);
        titleName = (TextView) view.findViewById(R.id.titleName);
        titleName.setText("追加领料");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {

        // Must exist before any save, because saveReportHttp hands it to XutilsHttpUtil as the
        // reply target.
        handlerHolder = new HandlerUtils.HandlerHolder(this);

        receiveValue();
    }

    private void receiveValue() {

        // The intent is expected to carry an Entity_Work under "data"; without extras neither
        // entity nor the adapter is set.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            entity = (Entity_Work) bundle.getSerializable("data");

            jiaoKuDetail = bundle.getString("detail");

            adapter = new Adapter_Product_Out(this, entity.getDetail());
            listView.setAdapter(adapter);
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // The dialog is shown before the request and is dismissed in handlerMessage when a
            // reply comes, or at once when there is no material to send.
            dialog = DialogFactory.loadDialogBlack(this, this.getResources().getString(R.string.isSaveing));
            String detail = "";
            // Walks every product and then every material of that product, adding wlid_xcount_0
            // with a trailing comma; for example materials (5, 3) and (7, 2) give "5_3_0,7_2_0,".
            for (int i = 0; i < entity.getDetail().size(); i++) {
                for (int a = 0; a < entity.getDetail().get(i).getDetail().size(); a++) {
                    detail = detail + entity.getDetail().get(i).getDetail().get(a).getWlid() + "_" + entity.getDetail().get(i).getDetail().get(a).getXcount() + "_" + 0 + ",";
                }
            }
            if (Utils.isEmpty(detail)) {
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, "暂无数据,请检查后保存");
                return;
            }
            saveReportHttp(detail);
        }
    }

    private void saveReportHttp(String detail) {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("cgdid", entity.getId());
        // Drops the final trailing comma, so "5_3_0,7_2_0," is sent as "5_3_0,7_2_0"; this needs
        // the non-empty string that onClick checks for.
        params.addQueryStringParameter("detail", detail.substring(0, detail.length() - 1));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_zhuijialingliao&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * A state of "false" keeps the screen open and shows the server's msg; any other state closes
     * the activity. If the JSON cannot be parsed, the error is only printed and the screen stays.
     */
    private void submitBackInfo(String result) {
        try {
            JSONObject obj = new JSONObject(result);
            if (obj.getString("state").equals("false")) {
                DialogFactory.showDialog(this, obj.getString("msg"));
                return;
            } else {
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * handler处理消息
     */
    @Override
    public void handlerMessage(Message msg) {
        // Every message seen while the activity is alive closes the saving dialog; only 200 and
        // 404 do anything more.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    submitBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, this.getResources().getString(R.string.internet_less));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Empty input gives 0, otherwise Integer.parseInt, so a decimal such as "2.5" throws
     * NumberFormatException.
     */
    private int nullToZero(String a) {
        if (Utils.isEmpty(a)) {
            return 0;
        } else {
            return Integer.parseInt(a);
        }
    }

    /**
     * Empty input gives 0.0, otherwise Double.parseDouble; text that is not a number throws.
     */
    private double nullToDouble(String a) {
        if (Utils.isEmpty(a)) {
            return 0;
        } else {
            return Double.parseDouble(a);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are cleared and ispay is turned off before the request is stopped, so
        // nothing queued can reach handlerMessage.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }


    /**
     * Binds one row per product from the list given in receiveValue; each row nests a list of that
     * product's materials.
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_lingliao_out, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);

                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);

                holder.text2 = (TextView) convertView.findViewById(R.id.text2);

                holder.text3 = (TextView) convertView.findViewById(R.id.text3);

                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.listView = (ListView) convertView.findViewById(R.id.listView2);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(listProduct.get(position).getName());
            holder.text1.setVisibility(View.GONE);
            holder.text2.setText(listProduct.get(position).getGuige());
            // Builds the planned quantity text from the product's count, product count, two units
            // and unit type.
            holder.text4.setText("计划生产数量:" + Utils.countToString(listProduct.get(position).getCount(), listProduct.get(position).getProductcount(), listProduct.get(position).getUnit1(), listProduct.get(position).getUnit4(), listProduct.get(position).getUnittype()));
            holder.layout1.setVisibility(View.GONE);
            holder.text4.setVisibility(View.VISIBLE);

            // A new material adapter is made on every bind, so a recycled row always shows the
            // materials of the product at this position.
            Adapter_Product_In adapter = new Adapter_Product_In(context, listProduct.get(position).getDetail(), listProduct.get(position).getShijinum());
            holder.listView.setAdapter(adapter);
            return convertView;
        }


        private class ViewHolder {
            private LinearLayout layout1;

            private TextView text2;

            private TextView text3;
            private TextView name;
            private TextView text1;
            private TextView text4;
            private ListView listView;
        }
    }


    /**
     * Shows a product's materials and edits them in place: dialogs set xcount and shengyunum on
     * the item, then notifyDataSetChanged rebinds the rows.
     */
    public class Adapter_Product_In extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;
        /**
         * Actual quantity of the parent product; each material's used amount is sjnum times its
         * wlcount.
         */
        private String sjnum;


        public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn, String sjnum) {
            this.context = context;
            this.listProIn = listProIn;
            this.sjnum = sjnum;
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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_wuliao_jiaoku_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);
                holder.text8 = (TextView) convertView.findViewById(R.id.text8);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.layout1 = (LinearLayout) convertView.findViewById(R.id.layout1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.layout1.setVisibility(View.VISIBLE);
            // Any exception while binding is discarded. The row then shows only this item's name
            // and spec with no edit listeners, and the view is still returned.
            try {

                holder.text1.setVisibility(View.GONE);

                // Runs only on the first bind of an item, since shunhaolvthis is always filled
                // below. Example: shunhaolv "4.3" and count "250" give round(5.3) = 5, then xcount
                // = round(5 * 250 / 100) = round(12.5) = 13.
                if (Utils.isEmpty(listProIn.get(position).getShunhaolvthis())) {
                    if (listProIn.get(position).getShunhaolv().equals("0")) {
                        listProIn.get(position).setShunhaolvthis("0");
                    } else {
                        listProIn.get(position).setShunhaolvthis(Math.round(Double.parseDouble(listProIn.get(position).getShunhaolv())+1) + "");
                    }
                    listProIn.get(position).setXcount(Math.round((Double.parseDouble(listProIn.get(position).getShunhaolvthis()) * Double.parseDouble(listProIn.get(position).getCount())) / 100) + "");
                }


                holder.text2.setText(listProIn.get(position).getGuige());
                holder.text4.setText(listProIn.get(position).getWlname());
                holder.text3.setVisibility(View.GONE);
                holder.text5.setVisibility(View.GONE);
                holder.text8.setVisibility(View.GONE);
                holder.text6.setVisibility(View.GONE);
                holder.text5.setText("已使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
                // Example: sjnum "10" and wlcount "2.5" give sijinum "25.0". A decimal sjnum makes
                // nullToZero throw, which sends the row to the catch below.
                listProIn.get(position).setSijinum((nullToZero(sjnum) * nullToDouble(listProIn.get(position).getWlcount())) + "");
                holder.text8.setText("实际使用:" + Utils.getPoint2Num(Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getSijinum()), 6) + "") + listProIn.get(position).getUnit1());
                //如果剩余数量为空设置为剩余数量的默认值，否则为设置的剩余数量
                if (Utils.isEmpty(listProIn.get(position).getShengyunum())) {
                    holder.text9.setText("追加物料:" + 0 + listProIn.get(position).getUnit1());
                } else {
                    holder.text9.setText("追加物料:" + listProIn.get(position).getShengyunum());
                }
                //计算并设置多余数量所占的百分比
                listProIn.get(position).setShunhaolvthis(Math.round((nullToDouble(listProIn.get(position).getXcount()) / Double.parseDouble(listProIn.get(position).getCount()) * 100)) + "");
                holder.text3.setText("本次损耗率:" + nullToDouble(listProIn.get(position).getShunhaolvthis()) + "%");
                //设置损耗数量
                holder.text6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final DialogFragment_TextInter_forBom f = new DialogFragment_TextInter_forBom();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "设置损耗数量");
                        bundle.putString("value", "");
                        f.setArguments(bundle);
                        f.show(getFragmentManager(), "dialog");
                        f.setOnDialogFragmentClick(new DialogFragment_TextInter_forBom.DialogFragmentTextInterClick() {
                            @Override
                            public void btnPress(String values) {
                                if (Utils.isEmpty(values)) {
                                    DialogFactory.showToast(context, "请填写内容");
                                } else {
                                    // The allowed loss is whatever is left of count after the
                                    // actual use; count 250 and sijinum 25 allow at most 225.
                                    double shengyu = nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getSijinum());
                                    if (Double.parseDouble(values) > shengyu) {
                                        DialogFactory.showToast(context, "请填写正确数量的损耗数量");
                                    } else {
                                        listProIn.get(position).setXcount(values);
                                        listProIn.get(position).setShunhaolvthis(Math.round((nullToDouble(listProIn.get(position).getXcount()) / Double.parseDouble(listProIn.get(position).getCount()) * 100)) + "");
                                        // The remainder is count minus loss minus actual use, so
                                        // 250 - 13 - 25 gives 212 before formatting.
                                        listProIn.get(position).setShengyunum(Utils.getPoint2Num(Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getXcount()) - nullToDouble(listProIn.get(position).getSijinum()), 6) + ""));
                                        // The rebind skips the first-time defaults because
                                        // shunhaolvthis is now set, so the entered xcount stays in
                                        // place.
                                        Adapter_Product_In.this.notifyDataSetChanged();
                                        f.dismiss();
                                    }
                                }
                            }
                        });
                    }
                });
                holder.text9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        final DialogFragment_TextEdit_Num f = new DialogFragment_TextEdit_Num();
                        Bundle bundle = new Bundle();
                        bundle.putString("name", "设置追加数量");
                        // The dialog opens with the current xcount as a number, or 0.0 if it is
                        // empty.
                        bundle.putString("value", nullToDouble(listProIn.get(position).getXcount()) + "");
                        bundle.putString("unit", listProIn.get(position).getUnit1());
                        f.setArguments(bundle);
                        f.show(getFragmentManager(), "dialog");
                        f.setOnDialogFragmentClick(new DialogFragment_TextEdit_Num.DialogFragmentTextInterClick() {
                            @Override
                            public void btnPress(String values) {
                                if (Utils.isEmpty(values)) {
                                    DialogFactory.showToast(context, "请填写追加数量");
                                } else {
                                    // The entered value becomes the xcount that onClick later
                                    // sends for this material.
                                    listProIn.get(position).setXcount(Utils.getPoint2Num(Utils.formatComma2BigDecimal(nullToDouble(values), 6) + ""));
                                    // Unit type "1" is passed here instead of the item's own unit
                                    // type when the extra amount is turned into display text.
                                    listProIn.get(position).setShengyunum(Utils.countToString(nullToDouble(values) + "", listProIn.get(position).getProductcount(), listProIn.get(position).getUnit1(), listProIn.get(position).getUnit4(), "1"));
                                    Adapter_Product_In.this.notifyDataSetChanged();
                                    f.dismiss();
                                }
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // Fallback binding: only name and spec are shown, and the listeners are cleared so
                // a recycled view keeps no dialogs from an earlier row.
                holder.text2.setText(listProIn.get(position).getGuige());
                holder.text4.setText(listProIn.get(position).getWlname());
                holder.text9.setText("");
                holder.text6.setOnClickListener(null);
                holder.text9.setOnClickListener(null);
            }
            return convertView;
        }

        private class ViewHolder {
            private LinearLayout layout1;
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
            private TextView text6;
            private TextView text8;
            private TextView text9;
        }
    }

}
