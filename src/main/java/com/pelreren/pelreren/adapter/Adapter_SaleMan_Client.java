/*
 * Binds a list of Entity_Client records to rows of a list view, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each row shows the client name, a status line, a head image
 * loaded by BitmapUtils and an address. Tapping the head image opens Activity_Skim_Image1 with one
 * image URL built from a fixed host prefix and the client's image path, or shows a dialog when
 * there is no image. The list is held by reference, so the adapter always reads the caller's
 * current contents.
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
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_SaleMan_Client extends BaseAdapter {
    private Context context;
    private List<Entity_Client> list;
    private BitmapUtils bitmap;
    /**
     * Set to the tapped row's position inside the click listener and read only there.
     */
    private int cuspos;

    public Adapter_SaleMan_Client(Context context, List<Entity_Client> list){
        this.context = context;
        this.list = list;
        bitmap = new BitmapUtils(context);
        // img_head serves both while an image loads and when loading fails, so a row never shows
        // an empty head.
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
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
        // The row position is the id, so ids follow list order rather than client identity.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_client_list,null);
           holder = new ViewHolder();
            holder.name =(TextView)convertView.findViewById(R.id.name);
            holder.attach =(TextView)convertView.findViewById(R.id.attach);
            holder.sdata = (TextView)convertView.findViewById(R.id.sdata);
            holder.head = (ImageView)convertView.findViewById(R.id.head);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).getName());
        // A state of "0" wins over a visit date: such a row shows the under-review label in red
        // even when getHfastdate is filled.
        if(list.get(position).getState().equals("0")){
            holder.sdata.setVisibility(View.VISIBLE);
            holder.sdata.setText("审核中");
            holder.sdata.setTextColor(context.getResources().getColor(R.color.red));
        }else if(!Utils.isEmpty(list.get(position).getHfastdate())){
            holder.sdata.setVisibility(View.VISIBLE);
            holder.sdata.setText("上次拜访:"+list.get(position).getHfastdate());
            holder.sdata.setTextColor(context.getResources().getColor(R.color.grey_text));
        }else{
            holder.sdata.setVisibility(View.GONE);
        }
        bitmap.display(holder.head, list.get(position).getHeadimg());
        holder.head.setVisibility(View.VISIBLE);
        // Each bind replaces the listener, and the final position it captures ties the click to
        // this row's current client.
        holder.head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cuspos = position;
                // An image field that is empty or equals the bare host prefix counts as having no
                // picture.
                if (Utils.isEmpty(list.get(cuspos).getImgs()) || list.get(cuspos).getImgs().equals("http://203.0.113.10:6013")) {
                    DialogFactory.showDialog(context, "暂无图片");
                } else {
                    ArrayList<String> list1 = new ArrayList<String>();
                    list1.add("http://203.0.113.10:6013" + list.get(cuspos).getImgs());
                    Intent intent = new Intent(context, Activity_Skim_Image1.class);
                    intent.putExtra("image_index", 1);
                    intent.putExtra("image_urls", list1);
                    // 启动图片浏览Activity
                    context.startActivity(intent);
                }
            }
        });
        // Without a stored address, province, city, area and postsite are joined with no
        // separator, so "A", "B", "C", "D" give "ABCD".
        if(Utils.isEmpty(list.get(position).getAddress())){
            holder.attach.setText(list.get(position).getProvincename()+list.get(position).getCityname()+list.get(position).getAreaname()+list.get(position).getPostsite());
        }else{
            holder.attach.setText(list.get(position).getAddress());
        }
        return convertView;
    }

    private class ViewHolder{
        private ImageView head;
        private TextView name;
        private TextView attach;
        private TextView sdata;
    }
}
