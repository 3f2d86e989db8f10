/*
 * Shows each shortage or warning row as a header (an action button and a type label) above a
 * nested one-item list that holds that row's product figures. getView copies the row's fields into
 * a new Entity_Product and binds it through the inner Adapter_Product_Out. The button starts
 * Activity_Purchase_GongYingShang for a result with request code 1. The src given to the
 * constructor drives the button text, the src extra sent on click, and the label the inner adapter
 * shows for the purchased or pending count. cgrkType is sent only when src is
 * "Activity_Store_RuKu", so setCgrkType has to run before such a click.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.Entity_Work.Entity_Product;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.caigou.Activity_Purchase_GongYingShang;

import java.util.ArrayList;
import java.util.List;

public class Adapter_QueHuo_WuLiao extends BaseAdapter{
    private Context context;
    private List<Entity_Work> list;
    /**
     * Compared with equals on every bind and click, so a null src would throw; the inner adapter
     * reads this same field.
     */
    private String src;
    /**
     * Replaced on every getView call, so it only ever holds the adapter of the row bound most
     * recently.
     */
    private Adapter_Product_Out adapterProduct;
    private Dialog dialog;

    /**
     * Set to the clicked row's index just before the intent is built, then sent as the "pos"
     * extra.
     */
    private int currentPos;
    /**
     * Stays null until setCgrkType is called; it is put on the intent only in the
     * "Activity_Store_RuKu" branch.
     */
    private String cgrkType;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    public Adapter_QueHuo_WuLiao(Context context, List<Entity_Work> list, String src){
        this.context = context;
        this.list = list;
        this.src = src;
    }

    /**
     * Has no effect on rows already shown; the value is read at click time, so a later call still
     * applies to the next click.
     */
    public void setCgrkType(String cgrkType){
        this.cgrkType = cgrkType;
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
        // The row index doubles as the id, so ids are not stable when the list contents change.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates the row and caches its views in a ViewHolder tag only for a new view; recycled
        // views reuse the cached lookups.
        if(convertView == null){
            convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_workshop_ylwuliao, null);
            viewHolder = new ViewHolder();
            viewHolder.ruKuBtn = (TextView)convertView.findViewById(R.id.ruKuBtn);
            viewHolder.type = (TextView)convertView.findViewById(R.id.type);
            viewHolder.listViewProduct = (ListView)convertView.findViewById(R.id.listViewProduct);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The button label is set on every bind because a recycled view may carry the other label.
        if(src.equals("Activity_Store_RuKu")){
            viewHolder.ruKuBtn.setText("采购入库");
        }else{
            viewHolder.ruKuBtn.setText("采购");
        }

        viewHolder.type.setText(list.get(position).getFtype());

        // The nested list always gets exactly one product, built fresh from the current row's
        // getters each time the row is bound.
        List<Entity_Product> listProduct = new ArrayList<Entity_Product>();
        Entity_Product product = new Entity_Product();
        product.setName(list.get(position).getName());
        product.setProductid(list.get(position).getProductid());
        product.setCount(list.get(position).getCount());
        product.setProductcount(list.get(position).getProductcount());
        product.setUnit1(list.get(position).getUnit1());
        product.setUnit3(list.get(position).getUnit3());
        product.setKucun(list.get(position).getKucun());
        product.setRijun(list.get(position).getRijun());
        product.setRealcount(list.get(position).getRealcount());
        product.setRealcountstr(list.get(position).getRealcountstr());

        product.setDuanque(list.get(position).getDuanque());
        product.setMincount(list.get(position).getMincount());
        product.setDmincount(list.get(position).getDmincount());
        product.setCgcount(list.get(position).getCgcount());
        product.setKeyongday(list.get(position).getKeyongday());
        product.setQuehuocount(list.get(position).getQuehuocount());

        // When shangxian2 is non-empty the limit becomes "shangxian2(shangxian1)", e.g. "A" and
        // "B" give "A(B)". Otherwise shangxian stays unset and the inner adapter leaves text10
        // alone.
        if(!Utils.isEmpty(list.get(position).getShangxian2())){
            product.setShangxian(list.get(position).getShangxian2()+"("+list.get(position).getShangxian1()+")");
        }

        listProduct.add(product);

        // A new inner adapter is made on every bind, so the nested ListView never shows products
        // from a row it was bound to before.
        adapterProduct = new Adapter_Product_Out(context, listProduct, position);
        viewHolder.listViewProduct.setAdapter(adapterProduct);

        //采购、入库
        viewHolder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;

                // Casting context to Activity for startActivityForResult means the adapter must be
                // built with an Activity context, or the click throws ClassCastException.
                Intent intent_supply = new Intent(context, Activity_Purchase_GongYingShang.class);
                // "quehuo" and "yujing" are renamed to "wuliaoquehuo" and "wuliaoyujing".
                // "Activity_Store_RuKu" and any other value are passed through unchanged.
                if(src.equals("quehuo")){
                    intent_supply.putExtra("src", "wuliaoquehuo");
                }else if(src.equals("yujing")){
                    intent_supply.putExtra("src", "wuliaoyujing");
                }else if(src.equals("Activity_Store_RuKu")){
                    intent_supply.putExtra("src", "Activity_Store_RuKu");
                    intent_supply.putExtra("cgrkType", cgrkType);
                }else{
                    intent_supply.putExtra("src", src);
                }

                // The position is sent as a string, e.g. row 3 becomes "3", so the receiving
                // screen must parse it back.
                intent_supply.putExtra("pos", currentPos+"");
                intent_supply.putExtra("id",list.get(position).getFlag());
                intent_supply.putExtra("proid",list.get(position).getProductid());
                intent_supply.putExtra("name",list.get(position).getFtype());
                ((Activity) context).startActivityForResult(intent_supply, 1);
            }
        });
        return convertView;
    }

    private class ViewHolder{
        private TextView ruKuBtn;//入库
        private TextView type;
        private ListView listViewProduct;
    }

    /**
     * A non-static inner class, so getView can read the outer adapter's src to pick the text9
     * label.
     */
    public class Adapter_Product_Out extends BaseAdapter{
        private Context context;
        private List<Entity_Product> listProduct;
        /**
         * Index of the outer row this nested list belongs to, stored at construction.
         */
        private int partentPos;
        public Adapter_Product_Out(Context context, List<Entity_Product> listProduct, int partentPos){
            this.context = context;
            this.listProduct = listProduct;
            this.partentPos = partentPos;
        }
        public int getCount() {
            return listProduct.size();
        }

        public Object getItem(int position) {
            return listProduct.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if(convertView == null){
                // Same inflate-once pattern as the outer adapter, with its own ViewHolder for the
                // product layout.
                convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_wuliao_prolist, null);
                viewHolder = new ViewHolder();

                viewHolder.text1 = (TextView)convertView.findViewById(R.id.text1);
                viewHolder.text2 = (TextView)convertView.findViewById(R.id.text2);
                viewHolder.text3 = (TextView)convertView.findViewById(R.id.text3);
                viewHolder.text4 = (TextView)convertView.findViewById(R.id.text4);
                viewHolder.text5 = (TextView)convertView.findViewById(R.id.text5);
                viewHolder.text6 = (TextView)convertView.findViewById(R.id.text6);
                viewHolder.text7 = (TextView)convertView.findViewById(R.id.text7);
                viewHolder.text8 = (TextView)convertView.findViewById(R.id.text8);
                viewHolder.text9 = (TextView)convertView.findViewById(R.id.text9);
                viewHolder.text10 = (TextView)convertView.findViewById(R.id.text10);
                viewHolder.text11 = (TextView)convertView.findViewById(R.id.text11);
                viewHolder.text12 = (TextView)convertView.findViewById(R.id.text12);
                viewHolder.listView = (ListView)convertView.findViewById(R.id.listView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            viewHolder.text1.setText(listProduct.get(position).getName());//名称

            //规格
            viewHolder.text4.setText("规格:"+listProduct.get(position).getUnit3()+"x"+listProduct.get(position).getProductcount()+listProduct.get(position).getUnit1()+"/件");
            //库存
            viewHolder.text5.setText("库存:" + listProduct.get(position).getKucun() + listProduct.get(position).getUnit1());

            //需出库
            viewHolder.text6.setText("需出库:" + listProduct.get(position).getCount() + listProduct.get(position).getUnit1());

            // Shows realcountstr as given, with no unit appended, unlike the neighbouring figures.
            viewHolder.text7.setText("可用:" + listProduct.get(position).getRealcountstr());
            // An empty rijun is shown as 0 followed by the unit, e.g. unit1 "箱" gives "日均出库:0箱".
            viewHolder.text8.setText("日均出库:" + (Utils.isEmpty(listProduct.get(position).getRijun()) ? 0 : listProduct.get(position).getRijun()) + listProduct.get(position).getUnit1());

            //显示可用天数，隐藏其余三项
            viewHolder.text11.setText(listProduct.get(position).getKeyongday());
            // Visibility is set on every bind, so a recycled view always ends with text11 shown
            // and text2, text3 and text12 hidden.
            viewHolder.text11.setVisibility(View.VISIBLE);

            viewHolder.text12.setVisibility(View.GONE);
            viewHolder.text3.setVisibility(View.GONE);
            viewHolder.text2.setVisibility(View.GONE);

            //待采购
            if(src.equals("yujing")){
                viewHolder.text9.setText("待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1());
            }else if(src.equals("quehuo")){
                viewHolder.text9.setText("待交入库:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1());
            }else{
                viewHolder.text9.setText("已采购:" + listProduct.get(position).getCgcount() + listProduct.get(position).getUnit1());
            }

            // A limit containing "未设置" shows only the fixed text "采购上限:未设置"; otherwise the whole
            // formatted limit is appended.
            if(!Utils.isEmpty(listProduct.get(position).getShangxian())){
                if(listProduct.get(position).getShangxian().contains("未设置")){
                    viewHolder.text10.setText("采购上限:未设置");
                }else{
                    viewHolder.text10.setText("采购上限:"+listProduct.get(position).getShangxian());
                }
            }
            return convertView;
        }

        /**
         * Holds the product row views; text2, text3, text12 and listView are looked up but only
         * ever hidden or left untouched here.
         */
        private class ViewHolder{
            private TextView text1;
            private TextView text2;
            private TextView text3;
            private TextView text4;//规格
            private TextView text5;//库存
            private TextView text6;//需出库
            private TextView text7;//可用
            private TextView text8;//日均出库
            private TextView text9;//待交入库或已采购数量
            private TextView text10;
            private TextView text11;//可用天数
            private TextView text12;
            private ListView listView;
        }
    }
}
