/*
 * Shows material return orders, one row per Entity_Work, and maps the numeric ftype code to a
 * return-type label. On each bind the row's own fields are copied into a single Entity_Product,
 * which replaces the entity's detail list and is shown through Adapter_Product_List. Only rows
 * whose state is exactly the pending label show the stock-in button, and that button opens
 * Activity_Product_Ruku_List_WL with request code 2. The constructor creates no HTTP helper, so
 * xhu stays null.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Ruku_List_WL;

import java.util.ArrayList;
import java.util.List;

public class Adapter_StoreKeeper_RuKu_WLTK extends BaseAdapter {
    private List<Entity_Work> list;
    private int currentPos;
    private Context context;
    private EditText editCount;
    private Dialog dialog;

    private Adapter_Product_List adapterProduct;
    private RequestParams params;
    private XutilsHttpUtil xhu = null;

    private String src;

    public Adapter_StoreKeeper_RuKu_WLTK(Context context, List<Entity_Work> list,String src) {
        this.list = list;
        this.context = context;
        this.src = src;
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
            view = LayoutInflater.from(context).inflate(R.layout.adapter_workshop_ylwuliao, null);
            holder = new ViewHolder();
            holder.state = (TextView) view.findViewById(R.id.type);
            holder.ruKuBtn = (TextView) view.findViewById(R.id.ruKuBtn);
            holder.listViewProduct = (ListView) view.findViewById(R.id.listViewProduct);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The button label is reset on every bind because the row layout is shared with other
        // screens.
        holder.ruKuBtn.setText("入库");

        // Only codes "0" to "4" set a label; any other code leaves whatever text the recycled view
        // last held.
        if (list.get(position).getFtype().equals("0")) {
            holder.state.setText("成品退库");

        } else if (list.get(position).getFtype().equals("1")) {
            holder.state.setText("原料退库");

        } else if (list.get(position).getFtype().equals("2")) {
            holder.state.setText("辅料退库");

        } else if (list.get(position).getFtype().equals("3")) {
            holder.state.setText("包材退库");

        } else if (list.get(position).getFtype().equals("4")) {
            holder.state.setText("半成品退库");

        }

        // The match is exact, unlike the substring checks used for states elsewhere, so a state
        // with extra text hides the button.
        if (list.get(position).getState().equals("待入库")) {
            holder.ruKuBtn.setVisibility(View.VISIBLE);
        } else {
            holder.ruKuBtn.setVisibility(View.GONE);
        }

//        明细
        ArrayList<Entity_Work.Entity_Product> listproduct = new ArrayList<>();
        Entity_Work.Entity_Product product = new Entity_Work.Entity_Product();
        product.setId(list.get(position).getId());
        product.setName(list.get(position).getName());//名称
        product.setProductid(list.get(position).getProductid());
        product.setCount(list.get(position).getCount());
        product.setUnit1(list.get(position).getUnit1());
        product.setUnit3(list.get(position).getUnit3());
        product.setUnit(list.get(position).getUnit1());
        // The spec always ends in the piece unit, e.g. "12", "500" and "g" give "12x500g/件".
        product.setGuige(list.get(position).getUnit3() + "x" + list.get(position).getProductcount() + list.get(position).getUnit1() + "/件");
        product.setProductcount(list.get(position).getProductcount());
        product.setCreatetime(list.get(position).getCreatedate());
        product.setXcount(list.get(position).getCreatename());
        product.setState(list.get(position).getState());
        product.setCountstr(list.get(position).getCountstr());

        listproduct.add(product);
        list.get(position).setDetail(listproduct);

        adapterProduct = new Adapter_Product_List(context, list.get(position).getDetail());
        holder.listViewProduct.setAdapter(adapterProduct);

//      入库
        holder.ruKuBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = position;
                Intent intent = new Intent(context, Activity_Product_Ruku_List_WL.class);
                intent.putExtra("id", list.get(currentPos).getId());
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("data", list.get(position).getDetail());

                ((Activity) context).startActivityForResult(intent, 2);

            }
        });
        return view;
    }

    private class ViewHolder {
        private TextView state, ruKuBtn;
        private ListView listViewProduct;
    }

    /**
     * Binds the one-item product list built in getView, showing the name, spec, quantity, state
     * and a creator/time line.
     */
    public class Adapter_Product_List extends BaseAdapter {
        private List<Entity_Work.Entity_Product> listProduct;
        private Context context;

        public Adapter_Product_List(Context context, List<Entity_Work.Entity_Product> listProduct) {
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

        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_storekeeper_product_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.unit = (TextView) view.findViewById(R.id.unit);
                holder.count = (TextView) view.findViewById(R.id.count);
                holder.guige = (TextView) view.findViewById(R.id.guide);
                holder.keyongday = (TextView) view.findViewById(R.id.keyongday);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Visibility is set each time because the layout is shared and this line may start
            // hidden; the text is the creator name, four spaces, then the creation time.
            holder.keyongday.setVisibility(View.VISIBLE);
            holder.name.setText(listProduct.get(i).getName());
            holder.keyongday.setText(listProduct.get(i).getXcount() + "    " + listProduct.get(i).getCreatetime());
            // A non-empty state is shown in blue in the spec slot, and an empty one hides that
            // slot. The slot is reset either way so a recycled view does not keep an old state.
            if (!Utils.isEmpty(listProduct.get(i).getState())) {
                holder.guige.setVisibility(View.VISIBLE);
                holder.guige.setText(listProduct.get(i).getState());
                holder.guige.setTextColor(context.getResources().getColor(R.color.text_blue));

            } else {
                holder.guige.setVisibility(View.GONE);
            }

            holder.unit.setText("规格: " + listProduct.get(i).getUnit3() + "x" + listProduct.get(i).getProductcount() + listProduct.get(i).getUnit1() + "/件");
            // The quantity is followed by unit1 with no space, e.g. "10" and "kg" give "数量: 10kg".
            holder.count.setText("数量: " + listProduct.get(i).getCount() + listProduct.get(i).getUnit1());
            return view;
        }

        private class ViewHolder {
            private TextView name, unit, count, guige, keyongday;
        }
    }

}
