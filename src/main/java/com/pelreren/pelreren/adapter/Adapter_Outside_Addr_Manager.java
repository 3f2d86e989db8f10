/*
 * Lists outside addresses, each row showing a name, an address, a creator, a creation date and one
 * image loaded by BitmapUtils. Tapping the image opens Activity_Skim_Image1 with a one-element URL
 * list built from that row.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Outside;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Outside_Addr_Manager extends BaseAdapter {

    private Context context;
    private List<Entity_Outside> list;
    /**
     * One BitmapUtils per adapter, set up once in the constructor with the same placeholder for
     * loading and for failure.
     */
    private BitmapUtils bitmapUtils;

    public Adapter_Outside_Addr_Manager(Context context, List<Entity_Outside> list) {
        this.context = context;
        this.list = list;
        bitmapUtils = new BitmapUtils(context);		// 初始化工具
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_default_load);		// 设置下载图片失败的时候默认显示的图片
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_default_load);			// 设置下载中默认显示的图片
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
    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        // Inflates a row and caches its views only when no recycled view is given; later binds
        // reuse the tag.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_outside_addr_manager, null);
            holder = new ViewHolder();
            holder.addr_name = (TextView) view.findViewById(R.id.addr_name);
            holder.addr_addr = (TextView) view.findViewById(R.id.addr_addr);
            holder.addr_img = (ImageView) view.findViewById(R.id.addr_img);
            holder.director = (TextView) view.findViewById(R.id.director);
            holder.addr_time = (TextView) view.findViewById(R.id.addr_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.addr_name.setText(list.get(position).getName());
        holder.addr_addr.setText(list.get(position).getAddress());
        holder.director.setText("创建人: " + list.get(position).getRealname());

        // Keeps only the text before the first space in createdate, dropping the time part; a
        // value with no space is shown whole.
        holder.addr_time.setText("创建时间: " + list.get(position).getCreatedate().split(" ")[0]);

        // Loads the row's image URL into the reused ImageView, showing the configured placeholder
        // while it loads or if it fails.
        bitmapUtils.display(holder.addr_img, list.get(position).getImg());
        holder.addr_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list is built on each tap, holding only this row's image URL.
                ArrayList<String> listImg = new ArrayList<>();
                listImg.add(list.get(position).getImg());
                Intent intent = new Intent(context,
                        Activity_Skim_Image1.class);
                intent.putExtra("image_index", 1);
                intent.putExtra("image_urls", listImg);
                context.startActivity(intent);
            }
        });
        return view;
    }

    class ViewHolder{
        TextView addr_name,addr_addr,director,addr_time;
        ImageView addr_img;
    }
}
