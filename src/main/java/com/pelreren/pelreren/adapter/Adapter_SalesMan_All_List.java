/*
 * Binds Entity_User records to rows of a salesman list, reusing rows through a ViewHolder stored
 * as the row tag. Each row shows a head image, username and mobile number, an optional block with
 * two amounts in yuan, and a line counting and listing the user's market regions. That line
 * carries a hidden prefix when getIshide is "1". The head image is only reloaded when the row's
 * ImageView last showed a different URL.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.utils.Utils;

import java.util.List;

public class Adapter_SalesMan_All_List extends BaseAdapter {
    private Context context;
    private List<Entity_User> list;
    private BitmapUtils bitmap;

    public Adapter_SalesMan_All_List(Context context,List<Entity_User> list){
        this.context = context;
        this.list = list;
        bitmap = new BitmapUtils(context);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if(convertView==null){
            // A null parent means the root layout's layout_* attributes are not applied to the
            // inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_salesman_list,null);
            holder = new ViewHolder();
            holder.headImg = (ImageView) convertView.findViewById(R.id.head);
            holder.text1 =(TextView)convertView.findViewById(R.id.text1);
            holder.text2 =(TextView)convertView.findViewById(R.id.text2);
            holder.text3 =(TextView)convertView.findViewById(R.id.text3);
            holder.text5 =(TextView)convertView.findViewById(R.id.text5);
            holder.text6 =(TextView)convertView.findViewById(R.id.text6);
            holder.text7 =(TextView)convertView.findViewById(R.id.text7);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.layout);
            holder.layout2 = (LinearLayout)convertView.findViewById(R.id.layout2);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        // layout2 and its label are set on every bind, so every row shows them no matter what a
        // recycled row held.
        holder.layout2.setVisibility(View.VISIBLE);
        holder.text7.setText("业务欠款:");
        // reload the head image only when it differs from the one already shown
        if(!list.get(position).getHeadimg().equals(holder.headImg.getTag())){
            bitmap.display(holder.headImg, list.get(position).getHeadimg());
            // The URL goes into the ImageView's tag, not the row's tag that holds the holder; a
            // fresh row has a null tag, so the check above always loads it once.
            holder.headImg.setTag(list.get(position).getHeadimg());
        }
        holder.headImg.setVisibility(View.VISIBLE);
        holder.text1.setText(list.get(position).getUsername());
        holder.text2.setText(list.get(position).getMobile());
        // Without a getYuejunmoney value the whole amount block is hidden, so getCount2 is shown
        // only alongside it; each is suffixed with "元".
        if(list.get(position).getYuejunmoney()==null || Utils.isEmpty(list.get(position).getYuejunmoney())){
            holder.layout.setVisibility(View.GONE);
        }else{
            holder.layout.setVisibility(View.VISIBLE);
            holder.text3.setText(list.get(position).getYuejunmoney()+"元");
            holder.text5.setText(list.get(position).getCount2()+"元");
        }

        // The count is the length of the array Utils.strToArray returns for a comma separator,
        // followed by the raw region string; with no regions a fixed "none" text is shown instead.
        if( !Utils.isEmpty(list.get(position).getIshide()) && list.get(position).getIshide().equals("1") ){
            if(Utils.isEmpty(list.get(position).getShengname())){
                holder.text6.setText("已隐藏:暂无市场区域");
            }else{
                String[] ss = Utils.strToArray(list.get(position).getShengname(),",");
                holder.text6.setText("已隐藏:"+ss.length+"个市场区域。"+list.get(position).getShengname());
            }
        }else{
            if(Utils.isEmpty(list.get(position).getShengname())){
                holder.text6.setText("市场区域:暂无");
            }else{
                String[] ss = Utils.strToArray(list.get(position).getShengname(),",");
                holder.text6.setText("市场区域:"+ss.length+"个市场区域。"+list.get(position).getShengname());
            }
        }
        return convertView;
    }
    /**
     * Holds the views found once per inflated row so later binds skip findViewById.
     */
    private class ViewHolder{
        private ImageView headImg;
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView text5;
        private TextView text6;
        private TextView text7;
        private LinearLayout layout;
        private LinearLayout layout2;

    }

}
