/*
 * Binds a list of Entity_Store items to list rows, showing each item's name, a combined spec
 * string, stock figures and max/min thresholds, with thresholds that read "未设置" shown in red.
 * getView inflates a row once, caches its child views in a ViewHolder stored as the row's tag, and
 * refills that holder on every bind. Each row's edit icon opens the product editor or the BOM
 * editor, chosen by the string passed to setState. setState must be called before any edit click,
 * because the click handler calls state.equals.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add;

import java.util.List;

public class Adapter_Store_Alert extends BaseAdapter {

    private List<Entity_Store> list;
    private Context context;
    /**
     * Picks the edit target: "0" opens Activity_Product_Add, and any other value opens
     * Activity_Bom_Add. For "1" to "4" a category name is also attached.
     */
    private String state;
    public Adapter_Store_Alert(Context context, List<Entity_Store> list) {
        this.context = context;
        this.list = list;
    }

    public void setState(String state) {
        this.state = state;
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
        // The row id is just the position, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // When a recycled row is passed in, its holder comes from the tag, so every field set
        // below must be written on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_store_alert, null);
            holder = new ViewHolder();
            holder.guige = (TextView) convertView.findViewById(R.id.guige);//规格
            holder.box = (CheckBox) convertView.findViewById(R.id.checkBox);//选择按钮
            holder.name =(TextView)convertView.findViewById(R.id.name);
            holder.isAlert = (TextView)convertView.findViewById(R.id.isAlert);
            holder.textView1 = (TextView)convertView.findViewById(R.id.textView1);
            holder.textView2 = (TextView)convertView.findViewById(R.id.textView2);
            holder.textView3 = (TextView)convertView.findViewById(R.id.textView3);
            holder.textView4 = (TextView)convertView.findViewById(R.id.textView4);
            holder.textView5 = (TextView)convertView.findViewById(R.id.textView5);
            holder.textView6 = (TextView)convertView.findViewById(R.id.textView6);
            holder.textView31 = (TextView)convertView.findViewById(R.id.textView31);
            holder.textView41 = (TextView)convertView.findViewById(R.id.textView41);
            holder.imgEdit = (ImageView) convertView.findViewById(R.id.imgEdit);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        // Joins four units and the count, e.g. unit3 "1", count "12", unit1 "g", unit4 "box" gives
        // "1x12g/box".
        holder.guige.setText(list.get(position).getUnit3()+"x"+list.get(position).getCount()+list.get(position).getUnit1()+"/"+list.get(position).getUnit4());
        // An item state of "0" marks it as under review. The else branch clears the text so a
        // recycled row doesn't keep the previous item's label.
        if(list.get(position).getState().equals("0")){
            holder.isAlert.setText("审核中");
        }else{
            holder.isAlert.setText("");
        }

        // Set unconditionally so a reused row always shows the edit icon.
        holder.imgEdit.setVisibility(View.VISIBLE);
        holder.textView1.setText(list.get(position).getKuncun());
        holder.textView2.setText(list.get(position).getRijun());
        holder.textView3.setText(list.get(position).getMaxcount());
        holder.textView4.setText(list.get(position).getMincount());
        holder.textView5.setText(list.get(position).getMaxdays());
        holder.textView6.setText(list.get(position).getMindays());
        holder.textView31.setText("  "+list.get(position).getMaxflag());
        holder.textView41.setText("  "+list.get(position).getMinflag());
        // Each threshold colour is set in both branches. If only red were set, a recycled row
        // would stay red after binding a value that is set.
        if(list.get(position).getMaxcount().equals("未设置")){
            holder.textView3.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.textView3.setTextColor(context.getResources().getColor(R.color.black_light));
        }
        if(list.get(position).getMincount().equals("未设置")){
            holder.textView4.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.textView4.setTextColor(context.getResources().getColor(R.color.black_light));
        }
        if(list.get(position).getMaxdays().equals("未设置")){
            holder.textView5.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.textView5.setTextColor(context.getResources().getColor(R.color.black_light));
        }
        if(list.get(position).getMindays().equals("未设置")){
            holder.textView6.setTextColor(context.getResources().getColor(R.color.red));
        }else{
            holder.textView6.setTextColor(context.getResources().getColor(R.color.black_light));
        }




        // A new listener is attached on every bind and captures this call's final position, so a
        // recycled row edits the item it now shows.
        holder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Items under review only get a dialog; editing is blocked until the review
                // passes.
                if(list.get(position).getState().equals("0")){
                    DialogFactory.showDialog(context, "该商品有编辑内容正在审核，通过审核后才可继续编辑");
                }else {
                    // A null state throws here, so setState has to run before the user can tap the
                    // icon.
                    if (state.equals("0")) {
                        Intent intent = new Intent(context, Activity_Product_Add.class);
                        intent.putExtra("src", "Activity_Store_Product_List_KCPD");
                        intent.putExtra("productid",list.get(position).getId());
                        context.startActivity(intent);

                    } else {

                        Intent intent = new Intent(context, Activity_Bom_Add.class);
                        intent.putExtra("productid",list.get(position).getId());
                        // A state other than "1" to "4" still opens the BOM editor, but with no
                        // "name" extra.
                        if (state.equals("1")) {
                            intent.putExtra("name", "原料");
                        } else if (state.equals("2")) {
                            intent.putExtra("name", "辅料");
                        } else if (state.equals("3")) {
                            intent.putExtra("name", "包材");
                        } else if (state.equals("4")) {
                            intent.putExtra("name", "半成品");
                        }
                        // The raw state string is passed on as the type, together with the
                        // productid and a fixed src tag.
                        intent.putExtra("type", state);
                        intent.putExtra("src","kucunpandian");
                        context.startActivity(intent);
                    }
                }
                }


        });

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private CheckBox box;//选择按钮
        private TextView guige;//规格
        private TextView name;
         private TextView isAlert;
        private TextView textView1;
        private TextView textView2;
        private TextView textView3;
        private TextView textView31;
        private TextView textView4;
        private TextView textView41;
        private TextView textView5;
        private TextView textView6;
        private ImageView imgEdit;
    }
}
