package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GlideImageLoader;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.kehu.Activity_Client_BianJi;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Order_BianJi_Time extends BaseActivity implements
        View.OnClickListener, View.OnFocusChangeListener, HandlerUtils.OnReceiveMessageListener {

    private TextView save, titletext1;
    private TextView moLing;
    private TextView text3, text4, text5;
    private TextView textView1;

    private EditText popCount1,popCount2;
    private PopupWindow popupWindow2;
    private TextView savePop2;

    private Boolean isCalculate = false;
    private int currentPos;

    private Entity_Work entity;
    private ArrayList<Entity_Client> list = new ArrayList<Entity_Client>();


    private String clientid;
    /**
     * moLingid selects the threshold rule; "5" and "6" drive the popup title and label text.
     */
    private String moLingid = "0";
    private String moLingname = "";

    private String dazheoldMoney = "0.00";
    private String manmoney;
    private String jianmoney = "";

    private Context mContext = null;


    private void saveBackInfo(String back) {
        try {
            JSONObject ob = new JSONObject(back);
            // A "false" state re-enables save and reports the message. A message containing "完善"
            // instead opens the client editor for this client with request code 3.
            if (ob.getString("state").equals("false")) {
                DialogFactory.dialogDismiss(Activity_Order_BianJi_Time.this, dialog);
                save.setEnabled(true);
                if (ob.getString("msg").contains("完善")){
                    Intent intent = new Intent(Activity_Order_BianJi_Time.this, Activity_Client_BianJi.class);
                    intent.putExtra("clientid", clientid);
                    intent.putExtra("data", entity);
                    intent.putExtra("bianjistate","2");
                    startActivityForResult(intent, 3);
                }else if(ob.getString("msg").contains("不能重复赠送")){
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, ob.getString("msg"));
                }else{
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, ob.getString("msg"));
                }
            } else {
                // Result code 9 is returned only when the server did not report a "false" state.
                setResult(9,new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }


    private void popupInit2() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_pop_product_add, null);
        savePop2 = (TextView) contentView.findViewById(R.id.save);
        titletext1 = (TextView) contentView.findViewById(R.id.text1);
        TextView tvUnit1 = (TextView) contentView.findViewById(R.id.unitMin1);
        TextView tvUnit2 = (TextView) contentView.findViewById(R.id.unitMin2);
        popCount1 = (EditText) contentView.findViewById(R.id.count1);
        popCount2 = (EditText) contentView.findViewById(R.id.count2);
        // The unit labels read with the fields as "[title] x 元 减 y 元".
        tvUnit1.setText("元"+"\t\t"+"减");
        tvUnit2.setText("元");


        popupWindow2 = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable, even a transparent one, is set so that outside touches and the
        // back key can dismiss the popup.
        popupWindow2.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow2.setFocusable(true);
        popupWindow2.setOutsideTouchable(true);
        // These let the soft keyboard open over the popup and resize the window so that the amount
        // fields stay visible.
        popupWindow2.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow2.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow2.update();
        savePop2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                manmoney = popCount1.getText().toString();
                jianmoney= popCount2.getText().toString();
                if (Utils.isEmpty(manmoney)){
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, "请输入满足金额");
                    return;
                } else if(Utils.isEmpty(jianmoney)){
                    DialogFactory.showDialog(Activity_Order_BianJi_Time.this, "请输入减去金额");
                    return;
                } else {
                    // For id "5" the label reads as a one-off threshold and for "6" as a repeating
                    // one, e.g. 100 and 10 give "满100元减10元" or "每满100元减10元". For any other id the
                    // values are still stored, but the label and totals are left unchanged.
                    if (moLingid.equals("5")){
                        moLingname = "满"+popCount1.getText().toString()+"元减"+popCount2.getText().toString()+"元";
                        // The deduction is worked out from dazheoldMoney, which stays "0.00" until
                        // it is assigned elsewhere.
                        getMoLingMoney(dazheoldMoney);
                        moLing.setText(moLingname);
                        changeAllmoneyTextSee();
                    }else if (moLingid.equals("6")){
                        moLingname = "每满"+popCount1.getText().toString()+"元减"+popCount2.getText().toString()+"元";
                        getMoLingMoney(dazheoldMoney);
                        moLing.setText(moLingname);
                        changeAllmoneyTextSee();
                    }
                    Utils.hideInput(Activity_Order_BianJi_Time.this, view);
                    popupWindow2.dismiss();
                }
            }
        });
    }
    private void showPop(View v) {
         // The popup is prefilled with the last values entered, so reopening it lets the user edit
         // rather than retype. manmoney starts out null, which shows as an empty field.
         if (moLingid.equals("5")){
            titletext1.setText("满");
             popCount1.setText(manmoney);
             popCount2.setText(jianmoney);
        }else if (moLingid.equals("6")){
             titletext1.setText("每满");
             popCount1.setText(manmoney);
             popCount2.setText(jianmoney);
        }

        popupWindow2.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popCount1.requestFocus();
        // Puts the cursor after any prefilled amount so typing continues the number.
        popCount1.setSelection(popCount1.getText().toString().length());
    }

    public class Adapter_Product_List extends BaseAdapter {

        private List<Entity_Client> list; // 产品列表
        private HandlerUtils.HandlerHolder handlerHolder = null;
        private Context context;

        public Adapter_Product_List(Context context, List<Entity_Client> list) {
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
            // Row ids are list positions, not entity ids.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_product_orderupdate,
                        null);
                holder = new ViewHolder();
                holder.img = (ImageView) view.findViewById(R.id.img);
                holder.layout = (LinearLayout) view.findViewById(R.id.layout);
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.guige = (TextView) view.findViewById(R.id.guige);
                holder.text1 = (TextView) view.findViewById(R.id.text1);
                holder.text2 = (TextView) view.findViewById(R.id.text2);
                holder.text3 = (TextView) view.findViewById(R.id.text3);
                holder.text4 = (TextView) view.findViewById(R.id.text4);
                holder.text5 = (TextView) view.findViewById(R.id.text5);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            GlideImageLoader.getInstance().loadImage(mContext, list.get(position).getHeadimg(), R.drawable.img_default_load, R.drawable.img_default_load, holder.img);
            holder.name.setText(list.get(position).getName());
            holder.guige.setText(list.get(position).getGuige());
            // When unittype is "2" the price is shown per unit4 and the deal price is cjprice1
            // combined with count through Utils.mul; otherwise both prices are per unit1 as
            // stored.
            if (list.get(position).getUnittype().equals("2")) {
                holder.text1.setText(list.get(position).getXsprice2() + "元/" + list.get(position).getUnit4()); //售价
                holder.text2.setText((Utils.mul(list.get(position).getCjprice1(), list.get(position).getCount())) + "元/" + list.get(position).getUnit4());
            } else {
                holder.text1.setText(list.get(position).getXsprice1() + "元/" + list.get(position).getUnit1());
                holder.text2.setText(list.get(position).getCjprice1() + "元/" + list.get(position).getUnit1());
            }
            holder.text3.setText(Utils.countToString2(list.get(position).getSelectCount(), list.get(position).getCount(), list.get(position).getUnit1(), list.get(position).getUnit4(), "1"));
            final String unit1 = list.get(position).getUnit1();
            final String unit4 = list.get(position).getUnit4();

            // Every flag getter must return non-null, since equals is called on it directly. text5
            // is filled in a fixed order: discount, salesman gift, company gift,
            // company-to-salesman gift, promotion to client, promotion to salesman, breakage
            // reissue.
            if (list.get(position).getYhZengSong().equals("1") ||
                    list.get(position).getYhDisCount().equals("1") ||
                    list.get(position).getYhZengSongCom().equals("1") ||
                    list.get(position).getYhZengSongComToSale().equals("1") ||
                    list.get(position).getYhCuXiao().equals("1") ||
                    list.get(position).getTypeposun().equals("1") ||
                    list.get(position).getYhCu2Xiao().equals("1")) {//赠送优惠
                holder.text5.setText("优惠:"+"含");
                // Quantities in text5 use unit4 when unittype is "2", otherwise unit1, matching
                // the price lines above.
                String u = unit1;
                if ((list.get(position).getUnittype()).equals("2")){
                    u = unit4;
                }
                //如果该购物车有打折
                if (list.get(position).getYhDisCount().equals("1")) {
                    // The discount text is kept only when another gift flag is set or the discount
                    // count is non-zero; otherwise text5 is cleared, though the breakage block can
                    // still append to it. parseInt throws on a count that is not an integer.
                    if (list.get(position).getYhZengSong().equals("1") ||
                            list.get(position).getYhZengSongCom().equals("1") ||
                            list.get(position).getYhZengSongComToSale().equals("1") ||
                            list.get(position).getYhCuXiao().equals("1") ||
                            list.get(position).getYhCu2Xiao().equals("1")||
                            Integer.parseInt(Utils.nullToZero(list.get(position).getYhDisCountCount()))!=0
                            ) {

                        holder.text5.setText(holder.text5.getText().toString() + list.get(position).getYhDisCountCount() + u + list.get(position).getYhDisCountData() + "折");
                    } else {
                        holder.text5.setText("");
                    }
                }
                //如果该购物车有业务员赠送礼品
                if (list.get(position).getYhZengSong().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhZengSongData() + u + "业务员赠送客户");
                }
                //如果该购物车有公司赠送礼品
                if (list.get(position).getYhZengSongCom().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhZengSongDataCom() + u + "公司赠送客户");
                }
                //如果该购物车有公司赠送业务员的礼品
                if (list.get(position).getYhZengSongComToSale().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhZengSongDataComToSale() + u + "公司赠送业务员");
                }
                //如果该购物车有促销礼品或试用品
                if (list.get(position).getYhCuXiao().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhCuXiaoData() + u + "促销礼品或试用品赠给客户");
                }
                //如果该购物车有赠给业务员的促销礼品或试用品
                if (list.get(position).getYhCu2Xiao().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getYhCuXiao2Data() + u + "促销礼品或试用品赠给业务员");
                }
                //如果该购物车有破损补发礼品
                if (list.get(position).getTypeposun().equals("1")) {
                    holder.text5.setText(holder.text5.getText().toString() + " " + list.get(position).getPosuncount() + u + "为破损补发或其他补发");
                }
                holder.text5.setVisibility(View.VISIBLE);
            } else {
                // Rows are recycled, so a row without a promotion must clear and hide text that a
                // previous row left behind.
                holder.text5.setText("");
                holder.text5.setVisibility(View.GONE);
            }


            //如果已经选中数量，就计算该项金额
            if (Utils.isEmpty(list.get(position).getSelectCount())) {
            } else if (list.get(position).getSelectCount().equals("0")) {
            } else {
                // While isCalculate is true this row skips its item total, leaving the recount to
                // the block further down.
                if (!isCalculate) {
                    changeItemTotleMoney(position, holder.text4, unit1, unit4);
                }
            }

            // Each bind gives the row a new listener, so a click records the position this view
            // currently shows and points textView1 at this row's text4.
            final ViewHolder h = holder;
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentPos = position;
                    getProductZsong(list.get(currentPos).getId());
                    textView1 = h.text4;
                }
            });
            // Only the first row drawn after isCalculate is set takes this branch: it clears the
            // flag and runs getTotalCount("1") once, so later rows in the same pass compute their
            // own item totals again.
            if (isCalculate) {
                isCalculate = false;
                getTotalCount("1");
            }

            return view;
        }

        private class ViewHolder {
            private ImageView img;
            private LinearLayout layout;
            private TextView name;
            private TextView guige;
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;
            private TextView text5;
        }
    }
}
