/*
 * Lets a user review a work order's products and their materials, adjust the prepared quantity of
 * each material, and submit the result to a server. The work-order entity arrives in the launching
 * intent. receiveValue hands its product list to Adapter_Product_Out, which nests one
 * Adapter_Product_In per product for that product's materials. Editing a material writes a new
 * Xcount and a recomputed Shunhaolvthis onto it, and the save button flattens every material into
 * one detail string sent through XutilsHttpUtil. The reply comes back as a Message on
 * handlerHolder and is parsed in submitBackInfo; on success the activity returns the incoming pos
 * to its caller and closes.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextEdit_Num;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车间主任领料
 */
public class Activity_WorkShop_LingLiao extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back; //返回
    private TextView save; //保存
    private TextView titleName; //title
    private ListView listView;
    private Adapter_Product_Out adapter;
    private RequestParams params;
    /**
     * Stays null until the first save, which is why onDestroy checks it before calling httpFinish.
     */
    private XutilsHttpUtil xhu = null; //初始化网络连接xhu
    private Entity_Work entity; //生产单号实体类
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Returned unchanged to the caller on a successful save, so the caller can tell which of its
     * entries was handled.
     */
    private String pos; //点击的位置
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that a reply arriving after the activity is gone does not touch
     * dialogs or finish().
     */
    private boolean ispay = true; //控制是否接受消息

    @Override
    protected void setConvertView(Bundle bundle) {
        // view and inflater are inherited from BaseActivity, and later lookups in findViewById
        // search this inflated view.
        view = inflater.inflate(R.layout.activity_workshop_chengpinlv, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        listView = (ListView) view.findViewById(R.id.listView);

        save.setVisibility(View.VISIBLE);
        titleName = (TextView) view.findViewById(R.id.titleName);
        titleName.setText("申请领料");

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);

    }

    @Override
    protected void initDate() {
        // Must exist before any save, because saveReportHttp passes it to XutilsHttpUtil and
        // replies reach handlerMessage through this listener.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        receiveValue();


    }

    /**
     * 获取传递值
     */
    private void receiveValue() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // If the intent carries no extras, entity stays null and no adapter is set, yet the
            // save handler still dereferences entity.
            entity = (Entity_Work) bundle.getSerializable("data");
            pos = bundle.getString("pos");

            adapter = new Adapter_Product_Out(this, entity.getDetail());
            listView.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View v) {

        if (v == back) {//返回
            this.finish();
        }

        if (v == save) {
            // 拼接 物料id_备料数量_损耗准备, 多条以逗号分隔
            String detail = "";
            // Walks products, then each product's materials. For example, a material with Wlid
            // "7", Xcount "110" and Shunhaolvthis "10" adds "7_110_10,". An empty Xcount falls
            // back to Count, which covers rows the list never drew and so never defaulted.
            for (int i = 0; i < entity.getDetail().size(); i++) {
                for (int j = 0; j < entity.getDetail().get(i).getDetail().size(); j++) {
                    detail = detail + entity.getDetail().get(i).getDetail().get(j).getWlid()
                            + "_" + (Utils.isEmpty(entity.getDetail().get(i).getDetail().get(j).getXcount()) ? entity.getDetail().get(i).getDetail().get(j).getCount() : entity.getDetail().get(i).getDetail().get(j).getXcount())
                            + "_" + Utils.nullToZero(entity.getDetail().get(i).getDetail().get(j).getShunhaolvthis()) + ",";
                }
            }
            // detail is empty only when no product has any material. Returning here also keeps
            // saveReportHttp from calling substring with an end index of -1.
            if (Utils.isEmpty(detail)) {
                DialogFactory.showToast(this, "暂无数据,请检查后保存");
                return;
            }
            saveReportHttp(detail);
        }

    }


    //提交网络请求
    private void saveReportHttp(String detail) {

        // dialog is an inherited field, and handlerMessage dismisses it when any reply arrives.
        dialog = DialogFactory.loadDialogBlack(Activity_WorkShop_LingLiao.this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(Activity_WorkShop_LingLiao.this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this)); //公司id
        params.addQueryStringParameter("userid", UserData.UserId(this)); //必填userid
        params.addQueryStringParameter("cgdid", entity.getId()); //id
        // Each entry ends with a comma, so dropping the last character turns "7_110_10,8_50_0,"
        // into "7_110_10,8_50_0".
        params.addQueryStringParameter("detail", detail.substring(0, detail.length() - 1)); //去掉末尾逗号
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=Save_sclingliao&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);

    }

    //处理提交网络请求后返回的值
    private void submitBackInfo(String json) {

        try {
            JSONObject j = new JSONObject(json);
            // Only the literal string "false" counts as failure; any other state value is treated
            // as success. A missing key throws JSONException, which the catch below only prints,
            // so the activity stays open.
            if (j.getString("state").equals("false")) {
                // Failures whose message contains this phrase use a dialog that waits for the
                // user, while all other failures show a short toast.
                if (j.getString("msg").contains("不是待领料")) {
                    DialogFactory.showDialog(this, j.getString("msg"));
                } else {
                    DialogFactory.showToast(this, j.getString("msg"));
                }
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("pos", pos);
            // Result code 0 with pos attached is the only result this activity sets.
            setResult(0, intent);
            this.finish();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }


    //生产单号里产品列表
    public class Adapter_Product_Out extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_Product> listProduct;

        private class ViewHolder {
            private TextView name, text1, text2, text3, text4, text9;
            private ListView listView;
        }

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
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as its tag, so the findViewById calls
            // run once per inflated row.
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_lingliao_out, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text9 = (TextView) convertView.findViewById(R.id.text9);
                holder.listView = (ListView) convertView.findViewById(R.id.listView);
                convertView.setTag(holder);
            }
            holder.name.setText(listProduct.get(position).getName());
            holder.text1.setText(listProduct.get(position).getGuige());
            holder.text2.setVisibility(View.GONE);
            holder.text4.setVisibility(View.VISIBLE);
            holder.text9.setVisibility(View.VISIBLE);
            holder.text4.setText("计划生产数量:" + listProduct.get(position).getCountstr());
            holder.text9.setText("平均成品率:" + listProduct.get(position).getChengpinlv() + "%");

            // A fresh inner adapter is built on every bind, so each row's nested list shows the
            // materials of the product now at this position.
            Adapter_Product_In adapter = new Adapter_Product_In(context, listProduct.get(position).getDetail());
            holder.listView.setAdapter(adapter);
            return convertView;
        }
    }


    //原料列表
    public class Adapter_Product_In extends BaseAdapter {

        private Context context;
        private List<Entity_Work.Entity_ProductInfo> listProIn;

        private class ViewHolder {
            private TextView text1, text2, text3, text4, text5, text6;
        }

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

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_lingliao_in, null);
                holder = new ViewHolder();
                holder.text1 = (TextView) convertView.findViewById(R.id.text1);
                holder.text2 = (TextView) convertView.findViewById(R.id.text2);
                holder.text3 = (TextView) convertView.findViewById(R.id.text3);
                holder.text4 = (TextView) convertView.findViewById(R.id.text4);
                holder.text5 = (TextView) convertView.findViewById(R.id.text5);
                holder.text6 = (TextView) convertView.findViewById(R.id.text6);

                convertView.setTag(holder);
            }
            holder.text3.setVisibility(View.GONE);
            holder.text1.setText("平均损耗率:" + listProIn.get(position).getShunhaolv() + "%");
            holder.text2.setText("损耗准备:" + Utils.nullToZero(listProIn.get(position).getShunhaolvthis()) + "%");
            holder.text4.setText(listProIn.get(position).getWlname());
            holder.text5.setText("需使用:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
            // Defaults the prepared quantity to the required Count on first display, so the row
            // shows the same figure the save loop would fall back to.
            if (Utils.isEmpty(listProIn.get(position).getXcount())) {
                listProIn.get(position).setXcount(listProIn.get(position).getCount());
            }
            holder.text6.setText("备料:" + listProIn.get(position).getXcount() + listProIn.get(position).getUnit1());

            holder.text6.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog opens with an empty value rather than the current Xcount.
                    final DialogFragment_TextEdit_Num dialog = new DialogFragment_TextEdit_Num();
                    Bundle args = new Bundle();
                    args.putString("name", "请设置备料数量");
                    args.putString("value", "");
                    args.putString("unit", listProIn.get(position).getUnit1());
                    args.putString("guige", listProIn.get(position).getWlname() + "\t" + listProIn.get(position).getGuige());
                    dialog.setArguments(args);
                    dialog.show(getFragmentManager(), "dialog");
                    dialog.setOnDialogFragmentClick(new DialogFragment_TextEdit_Num.DialogFragmentTextInterClick() {
                        @Override
                        public void btnPress(String name) {
                            // Empty input is rejected before parsing, so Double.parseDouble is
                            // reached only with text present.
                            if (Utils.isEmpty(name)) {
                                DialogFactory.showToast(context, "请填写内容");
                                return;
                            }
                            // The new quantity must be at least Count. For example, with Count
                            // "100", "99" is refused while "100" and "110" are accepted.
                            if (Double.parseDouble(name) < Double.parseDouble(listProIn.get(position).getCount())) {
                                DialogFactory.showDialog(context, "请填写大于需使用数量的备料数量");
                                return;
                            }
                            // These setters act on the same material objects the save loop reads
                            // back through entity, so edits reach the request.
                            listProIn.get(position).setXcount(name);
                            // 损耗准备 = (备料 - 需使用) / 需使用 * 100
                            listProIn.get(position).setShunhaolvthis(Math.round((Double.parseDouble(listProIn.get(position).getXcount()) - Double.parseDouble(listProIn.get(position).getCount())) / Double.parseDouble(listProIn.get(position).getCount()) * 100) + "");
                            // Rebinding this inner list is what shows the new prepared quantity
                            // and percentage in the row.
                            Adapter_Product_In.this.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    });

                }
            });

            return convertView;

        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // Dismissed before the switch so every reply, including unhandled codes, ends the
            // loading state.
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // A status of 200 carries the response body in msg.obj.
                case 200://发送网络成功

                    submitBackInfo(msg.obj.toString());

                    break;
                // A status of 404 covers a failed connection; the user keeps the edits and can
                // save again.
                case 404://网络异常

                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);  //清除未处理的消息
        ispay = false;

        if (xhu != null)
            xhu.httpFinish();


    }


}
