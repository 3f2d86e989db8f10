/*
 * Shows material rows, each with a return button, and runs a return request for a chosen row.
 * Tapping a row's button stores its position in `currentPos` and opens one shared bottom popup
 * filled from that row's first detail entry. Send validates the entered amount, then posts through
 * XutilsHttpUtil, whose reply reaches handlerMessage via the HandlerHolder. On success the row is
 * removed and the listener is told to refresh. getView must have bound a row before its popup
 * opens, because it rebuilds the row's detail list that the popup reads.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing the handler listener lets HTTP replies come back to handlerMessage on this adapter.
 */
public class Adapter_WorkShop_YLWuLiao extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {
    private List<Entity_Work> list;
    private Context context;
    /**
     * Position of the row whose popup was last opened; the popup, the send check, the request and
     * the success handler all read it, and on success that index is removed.
     */
    private int currentPos;


    private Dialog_Center delItemDialog;
    private RefrashYLWuLiaoListener listener;
    private PopupWindow popupWindow;
    private String src;
    private TextView text11, guige, title;
    private EditText editCount;
    private Button btnSendReply, btnSendDefault, btn_cancel;
    private Adapter_Product_List adapterProduct;

    private Dialog dialog;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    public Adapter_WorkShop_YLWuLiao(Context context, List<Entity_Work> list, String src) {
        this.list = list;
        this.context = context;
        this.src = src;
        // The popup is built once per adapter and reused for every row; only its texts change in
        // popShow.
        popupInit();
        // Wraps this adapter as the message receiver; each request passes it to XutilsHttpUtil so
        // replies arrive in handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
    }

    private void popupInit() {
        View menuView = LayoutInflater.from(context).inflate(R.layout.dialog_review_outside_editname, null);
        btnSendReply = (Button) menuView.findViewById(R.id.btn_send);
        btnSendDefault = (Button) menuView.findViewById(R.id.btn_default);
        btn_cancel = (Button) menuView.findViewById(R.id.btn_cancel);
        editCount = (EditText) menuView.findViewById(R.id.editChukuCount);
        text11 = (TextView) menuView.findViewById(R.id.text11);
        guige = (TextView) menuView.findViewById(R.id.guige);
        title = (TextView) menuView.findViewById(R.id.title);

        text11.setVisibility(View.VISIBLE);
        guige.setVisibility(View.VISIBLE);

        // The number class with the decimal flag accepts digits and one decimal point. The
        // parseDouble calls on this field depend on that.
        editCount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT); //设置窗体的宽高
        // A transparent background drawable is set so that, together with outside-touchable and
        // focusable, touches outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);// 设置PopupWindow可获得焦点
        popupWindow.setOutsideTouchable(true);// 设置PopupWindow可触摸
        // Keeps the soft keyboard usable with the popup and resizes the window so the popup stays
        // above it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();

        editCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field swaps the send button for btn_default; only btnSendReply and
                // btn_cancel get click listeners here.
                if (s.length() == 0) {
                    btnSendReply.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                } else {
                    btnSendReply.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnSendReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty field, then an amount above the row's available count: with a
                // count of "5", entering 6 is refused, while 5 or 4.5 is accepted.
                if (Utils.isEmpty(editCount.getText().toString().trim())) {
                    DialogFactory.showToast(context, "请填写退库数量");
                    return;
                }
                if (Double.parseDouble(editCount.getText().toString().trim()) > Double.parseDouble(list.get(currentPos).getDetail().get(0).getCount())) {
                    DialogFactory.showToast(context, "退库数量不大于待用数量");
                    return;
                }
                //发送退库
                tuikuHttp();
                Utils.hideInput(context, v);
                popupWindow.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.hideInput(context, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Prefills the full available count, so sending unchanged returns everything. The spec line
     * joins unit3, productcount, unit1 and unit4; for example "10", "2", "kg" and "box" give
     * "10x2kg/box".
     */
    private void popShow(View view) {
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        editCount.requestFocus();
        editCount.setText(list.get(currentPos).getDetail().get(0).getCount());
        text11.setText(list.get(currentPos).getDetail().get(0).getUnit1());
        guige.setText(list.get(currentPos).getDetail().get(0).getUnit3() + "x" + list.get(currentPos).getDetail().get(0).getProductcount() + list.get(currentPos).getDetail().get(0).getUnit1() + "/" + list.get(currentPos).getDetail().get(0).getUnit4());
        title.setText(list.get(currentPos).getDetail().get(0).getName());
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_ylwuliao, null);
            holder = new ViewHolder();
            holder.ruKuBtn = (TextView) convertView.findViewById(R.id.ruKuBtn);
            holder.listViewProduct = (ListView) convertView.findViewById(R.id.listViewProduct);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.ruKuBtn.setText("退库");
        // Every bind replaces the row's detail with a new one-element list copied from the row's
        // own fields; popShow and the send check read detail.get(0) from it.
        ArrayList<Entity_Work.Entity_Product> detail = new ArrayList<>();
        Entity_Work.Entity_Product product = new Entity_Work.Entity_Product();
        product.setName(list.get(position).getName());
        product.setCount(list.get(position).getCount());
        product.setUnit1(list.get(position).getUnit1());
        product.setUnit3(list.get(position).getUnit3());
        product.setUnit4(list.get(position).getUnit4());
        product.setProductcount(list.get(position).getProductcount());
        product.setDailingcount(list.get(position).getDailingcount());
        product.setXuchukucount(list.get(position).getXuchukucount());
        product.setShunhaocount(list.get(position).getShunhaocount());
        detail.add(product);
        list.get(position).setDetail(detail);

        // A new inner adapter is created on each bind; the field keeps only the most recent one.
        adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
        if (!list.get(position).getDetail().isEmpty()) {
            holder.listViewProduct.setAdapter(adapterProduct);
        }
        // A final copy is needed so the anonymous click listener can reach the holder.
        final ViewHolder h = holder;

        holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before popShow because popShow reads currentPos to fill
                // the popup.
                currentPos = position;
                popShow(h.ruKuBtn);
                // Toggles the soft keyboard after showing the popup so the focused amount field
                // can be typed into.
                Utils.toggleInput(context);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        private TextView ruKuBtn;
        private ListView listViewProduct;
    }

    @Override
    public void handlerMessage(Message msg) {
        // The loading dialog is dismissed for any message; only what == 200 is parsed as a reply.
        DialogFactory.dialogDismiss(context, dialog);
        if (msg.what == 200) {
            jiaokuBackInfo(msg.obj.toString());
        }
    }

    private void tuikuHttp() {
        // Stored in a field so handlerMessage can dismiss it when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));

        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        LogUtils.e(list.get(currentPos).getProductid() + "------");
        params.addQueryStringParameter("productid", list.get(currentPos).getProductid());
        params.addQueryStringParameter("count", editCount.getText().toString().trim());
        // Sends the remaining balance as the row's count minus the entered amount, formatted by
        // formatComma2BigDecimal with 6 as its second argument; a count of "5" and an entry of
        // "1.5" give 3.5.
        params.addQueryStringParameter("count_balance", Utils.formatComma2BigDecimal(Double.parseDouble(list.get(currentPos).getCount()) - Double.parseDouble(editCount.getText().toString().trim()), 6).toString());

        // The first argument carries the account and action query prefix; the second is the
        // service endpoint.
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=WuLiao_TuiKu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Expects a JSON object with a string "state"; any value other than "false" counts as success.
     */
    private void jiaokuBackInfo(String infoStr) {
        try {
            JSONObject json = new JSONObject(infoStr);
            String state = json.getString("state");
            // A refused return keeps the row and shows the server's msg.
            if (state.equals("false")) {
                DialogFactory.showToast(context, json.getString("msg"));
                return;
            }
            // Every row's detail is cleared before removing the returned row, and the next bind
            // rebuilds it. The listener must be set before a success arrives, since refrash is
            // called on it directly.
            for (int i = 0; i < list.size(); i++) {
                list.get(i).setDetail(null);
            }
            list.remove(currentPos);
            notifyDataSetChanged();
            listener.refrash();
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(context, "退库失败");
        }
    }

    public void setOnRefrashYLWuLiaoListener(RefrashYLWuLiaoListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by the owner to reload data after a row is returned.
     */
    public interface RefrashYLWuLiaoListener {
        public void refrash();
    }


    /**
     * Inner adapter for the one-product list nested in each row; it shows the name, the spec line
     * and the quantity summary.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private List<Entity_Work.Entity_Product> listProduct;
        private Context context;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
            this.listProduct = listProduct;
            this.context = context;
        }

        @Override
        public int getCount() {
            return listProduct.size();
        }

        @Override
        public Object getItem(int i) {
            return listProduct.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_product_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.unit = (TextView) view.findViewById(R.id.unit);
                holder.count = (TextView) view.findViewById(R.id.count);
                holder.guige = (TextView) view.findViewById(R.id.guide);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The spec line uses the same unit3 x productcount unit1 / unit4 pattern as the popup.
            holder.guige.setVisibility(View.VISIBLE);
            holder.name.setText(listProduct.get(i).getName());
            holder.guige.setText(listProduct.get(i).getUnit3() + "x" + listProduct.get(i).getProductcount() + listProduct.get(i).getUnit1() + "/" + listProduct.get(i).getUnit4());

            // Joins four quantities, each followed by unit1 and separated by tabs, into one line.
            holder.unit.setText("待用: " + listProduct.get(i).getCount() + listProduct.get(i).getUnit1() + "\t待领:" + listProduct.get(i).getDailingcount() + listProduct.get(i).getUnit1() + "\t需用:" + listProduct.get(i).getXuchukucount() + listProduct.get(i).getUnit1() + "\t预估损耗:" + listProduct.get(i).getShunhaocount() + listProduct.get(i).getUnit1());
            // The count field is always blanked, so a recycled view shows no old value.
            holder.count.setText("");
            return view;
        }

        private class ViewHolder {
            private TextView name;
            private TextView unit;
            private TextView count;
            private TextView guige;
        }
    }

}
