/*
 * Builds a vertical list of product blocks from a list of Entity_Work products, each block showing
 * the product name, its guige text and one row per detail entry with price, count string and total
 * money. Callers set the product list and the highlighted product id first, then call setContext,
 * which clears and rebuilds every child view. While building, it also fills empty product names
 * and count strings on the list entries themselves.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 自定义LinearLayout：逐个列出产品及其明细行
 */

public class LinierLayout_OfficeWork extends LinearLayout {
    /**
     * Product id whose block gets a red name; an empty value means no block is highlighted.
     */
    private String productnameid;
    private ArrayList<Entity_Work.Entity_Product> listProduct;
    /**
     * These view fields only point at the views of the block or row most recently inflated in
     * setContext.
     */
    private LinearLayout layout1, layout4;
    private TextView name, text1, text2, text3, text11,text5,text6,text7,text8,text9;

    private Context context;
    private String state;

    public void setProductnameid(String productnameid) {
        this.productnameid = productnameid;

    }

    public void setListProduct(ArrayList<Entity_Work.Entity_Product> listProduct) {
        this.listProduct = listProduct;

    }

    public void setState(String state){
        this.state = state;
    }

    /**
     * Only this constructor sets vertical orientation; the XML constructors keep whatever the
     * attributes give.
     */
    public LinierLayout_OfficeWork(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
    }

    public LinierLayout_OfficeWork(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LinierLayout_OfficeWork(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Row heights in pixels, set in setContext: 20dp for a plain detail row, 44dp for a row that
     * also shows the summary line.
     */
    private int neihight1=0,neihight2=0;

    /**
     * Rebuilds the whole list, so listProduct must already be set; set the product id before this
     * call so the highlight applies.
     */
    public void setContext(Context context) {
        this.context = context;
        // Clearing first lets repeated calls replace the blocks instead of appending duplicates.
        this.removeAllViews();
        neihight1 = Utils.dip2Px(context,20.0f);
        neihight2 = Utils.dip2Px(context,44.0f);

        for (int i = 0; i < listProduct.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.linierlayout_officework_01, null);
            layout1 = (LinearLayout) v.findViewById(R.id.layout1);
            name = (TextView) v.findViewById(R.id.name);
            text1 = (TextView) v.findViewById(R.id.text1);
            text2 = (TextView) v.findViewById(R.id.text2);
            text3 = (TextView) v.findViewById(R.id.text3);
            text11 = (TextView) v.findViewById(R.id.text11);
            text3.setVisibility(VISIBLE);

            // Both branches fall back to getName when the product name is empty and write it back
            // into the entry; only the text color differs.
            if (!Utils.isEmpty(productnameid) && productnameid.equals(listProduct.get(i).getProductid())) {
                if(Utils.isEmpty(listProduct.get(i).getProductname())){
                    listProduct.get(i).setProductname(listProduct.get(i).getName());
                }
                name.setText(listProduct.get(i).getProductname());
                name.setTextColor(getResources().getColor(R.color.red));
            } else {
                if(Utils.isEmpty(listProduct.get(i).getProductname())){
                    listProduct.get(i).setProductname(listProduct.get(i).getName());
                }
                name.setText(listProduct.get(i).getProductname());
                name.setTextColor(getResources().getColor(R.color.black_light));
            }

            text1.setVisibility(GONE);
            text2.setVisibility(GONE);
            text11.setVisibility(GONE);
            text3.setText(listProduct.get(i).getGuige());

            layout1.removeAllViews();
            for (int i1 = 0; i1 < listProduct.get(i).getDetail().size(); i1++) {
                View v1 = LayoutInflater.from(context).inflate(R.layout.adapter_officework_list_layout, null);
                text5 = (TextView) v1.findViewById(R.id.text1);
                text6 = (TextView) v1.findViewById(R.id.text2);
                text7 = (TextView) v1.findViewById(R.id.text3);
                text8 = (TextView) v1.findViewById(R.id.text4);
                text9 = (TextView) v1.findViewById(R.id.text5);
                layout4 = (LinearLayout) v1.findViewById(R.id.layout);
                layout4.setVisibility(GONE);
                text9.setVisibility(GONE);
                LinearLayout.LayoutParams layoutParams;
                // An empty isqiangxiang, or any value other than "1", gives a 20dp row with just
                // the price; "1" also shows the summary layout and uses the 44dp height.
                if(Utils.isEmpty(listProduct.get(i).getDetail().get(i1).getIsqiangxiang())){
                    text5.setText(listProduct.get(i).getDetail().get(i1).getPrice());
                    layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, neihight1);
                }else {
                    if(listProduct.get(i).getDetail().get(i1).getIsqiangxiang().equals("1")){
                        text5.setText(listProduct.get(i).getDetail().get(i1).getPrice());
                        layout4.setVisibility(VISIBLE);
                        text8.setText("强享摘要:"+listProduct.get(i).getDetail().get(i1).getBak_qiangxiang());
                        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, neihight2);
                    }else {
                        text5.setText(listProduct.get(i).getDetail().get(i1).getPrice());
                        layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, neihight1);
                    }
                }
                // When countstr is empty, the old count moves into countstr and count is replaced
                // by ordercount; once countstr holds a value, later rebuilds skip this, so the
                // shift happens only once per entry if count was non-empty.
                if(Utils.isEmpty(listProduct.get(i).getDetail().get(i1).getCountstr())){
                    listProduct.get(i).getDetail().get(i1).setCountstr(listProduct.get(i).getDetail().get(i1).getCount());
                    listProduct.get(i).getDetail().get(i1).setCount(listProduct.get(i).getDetail().get(i1).getOrdercount());
                }
                text6.setText(listProduct.get(i).getDetail().get(i1).getCountstr());
                text7.setText(listProduct.get(i).getDetail().get(i1).getAllmoney());
                layout1.addView(v1, layoutParams);
            }
            // Each product block wraps its height, so it grows with the number of detail rows
            // added to it.
            LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(v, layoutParams);
        }


    }


}
