/*
 * Binds customer entries to list rows showing name, phone, salesperson role and name, monthly
 * balance, debt or monthly figures, address and logistics address. Tapping a row's photo records
 * that row in cuspos. If the customer has a mobile number, the tap opens one shared option dialog
 * whose listener, registered once in the constructor, reads cuspos to show the large image or
 * place a call. Without a mobile number the tap goes straight to the image viewer. A failed call
 * start leads to a prompt that can open system settings.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.common.Activity_Skim_Image1;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Client_List extends BaseAdapter {

    private List<Entity_Client> list;
    /**
     * Scratch object, replaced once per option while listSelect is rebuilt.
     */
    private Entity_Sign entity_sign;
    /**
     * Cleared and refilled from moreArray on every photo tap before the dialog opens.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>(); //弹出的选择列表
    /**
     * Option labels; itemClick matches the chosen name against these exact strings.
     */
    private String[] moreArray = {"查看大图", "拨打电话"};
    /**
     * One dialog shared by all rows; the row it acts on is given only by cuspos.
     */
    private Dialog_List dialog_list;
    /**
     * Position of the row whose photo was last tapped. It is written before the dialog opens and
     * read when an option is picked.
     */
    private int cuspos;
    private String src;//源

    private Context context;
    private BitmapUtils bitmapUtils; //图片加载

    private class ViewHolder {

        private TextView name; //姓名
        private TextView text2; //业务员
        private TextView text3;
        private TextView text4; //月余额
        private TextView text1; //电话
        private LinearLayout layout5; //地址
        private TextView text5; //地址
        private LinearLayout layout6; //物流地址
        private TextView text6; //物流地址
        private LinearLayout layout9;
        private TextView text9;
        private LinearLayout layout10;
        /**
         * Set to the text of the layout's default label.
         */
        private TextView text10; //欠款标题
        /**
         * Captured once at inflation so a recycled row switching away from ftype "1" can restore
         * the default label.
         */
        private CharSequence text10Title; //布局中的默认标题
        private TextView text11;
        private TextView title2; //业务员/销售经理标题
        private ImageView photo;

    }

    public Adapter_Client_List(Context context, List<Entity_Client> list) {
        this.context = context;
        this.list = list;

        bitmapUtils = new BitmapUtils(context);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmapUtils.configDefaultLoadingImage(R.drawable.img_head);

        // The listener reads list and cuspos at pick time, so it acts on the current data of the
        // most recently tapped row.
        dialog_list = new Dialog_List(context);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {

                // name is the chosen option's text, so these literals must match the entries of
                // moreArray exactly.
                if (name.equals("查看大图")){
                    // An image is shown only when customerimgs is non-empty and differs from this
                    // fixed URL string, which counts as no image. The viewer gets a one-item list
                    // with image_index 1.
                    if (!Utils.isEmpty(list.get(cuspos).getCustomerimgs()) && !list.get(cuspos).getCustomerimgs().equals("http://203.0.113.10:6013")){
                        ArrayList<String> imgList = new ArrayList<>();
                        imgList.add(list.get(cuspos).getCustomerimgs());
                        Intent intent = new Intent(context, Activity_Skim_Image1.class);
                        intent.putExtra("image_index", 1);
                        intent.putExtra("image_urls", imgList);
                        context.startActivity(intent);
                    }else {
                        DialogFactory.showDialog(context,"暂无图片");
                    }

                } else if (name.equals("拨打电话")){
                    // If starting the call throws, for example because CALL_PHONE permission is
                    // missing, a dialog asks whether to open system settings. OK opens
                    // Settings.ACTION_SETTINGS and cancel does nothing.
                    try {

                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + list.get(cuspos).getMobile()));
                        context.startActivity(intent);

                    } catch (Exception e) {

                        Dialog_Center dialog_center = new Dialog_Center(context, "是否设置拨打电话权限？");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent settingsIntent = new Intent(
                                        Settings.ACTION_SETTINGS);
                                context.startActivity(settingsIntent);
                            }

                            @Override
                            public void cancel() {

                            }
                        });

                    }
                }
            }
        });

    }

    public void setSrc(String src){
        this.src = src;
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
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_client_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);
            holder.text5 = (TextView) convertView.findViewById(R.id.text5);
            holder.text6 = (TextView) convertView.findViewById(R.id.text6);
            holder.text9 = (TextView) convertView.findViewById(R.id.text9);
            holder.text10 = (TextView) convertView.findViewById(R.id.text10);
            holder.text10Title = holder.text10.getText();
            holder.text11 = (TextView) convertView.findViewById(R.id.text11);
            holder.title2 = (TextView) convertView.findViewById(R.id.title2);
            holder.photo = (ImageView) convertView.findViewById(R.id.photo);
            holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
            holder.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
            holder.layout9 = (LinearLayout) convertView.findViewById(R.id.layout9);
            holder.layout10 = (LinearLayout) convertView.findViewById(R.id.layout10);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.name.setText(list.get(position).getName()); //姓名

        // The photo's tag holds the URL last loaded into this ImageView. A rebind with the same
        // URL skips reloading, while a recycled view showing another customer loads the new one.
        if (!list.get(position).getHeadimg().equals(holder.photo.getTag())){
            bitmapUtils.display(holder.photo, list.get(position).getHeadimg());
            holder.photo.setTag(list.get(position).getHeadimg());
        }

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set before the dialog opens, because the shared itemClick handler has no
                // other way to know the row.
                cuspos = position;
                // With a mobile number the user picks between image and call. Without one there is
                // nothing to call, so the image is opened directly.
                if (!Utils.isEmpty(list.get(position).getMobile())) {
                    listSelect.clear();
                    for (int index = 0; index < moreArray.length; index++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[index]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                } else {

                    if (!Utils.isEmpty(list.get(position).getCustomerimgs()) && !list.get(position).getCustomerimgs().equals("http://203.0.113.10:6013")) {
                        ArrayList<String> imgList = new ArrayList<>();
                        imgList.add(list.get(position).getCustomerimgs());
                        Intent intent = new Intent(context, Activity_Skim_Image1.class);
                        intent.putExtra("image_index", 1);
                        intent.putExtra("image_urls", imgList);
                        context.startActivity(intent);
                    } else {
                        DialogFactory.showDialog(context, "暂无图片");
                    }

                }
            }
        });

        holder.text1.setText(list.get(position).getMobile()); //电话
        // Without userinfo, the role title and name are blanked. An isywy of "0" labels the person
        // 销售经理, while any other or empty value labels them 业务员. An empty username shows 暂无.
        if (list.get(position).getUserinfo() != null) {
            if (!Utils.isEmpty(list.get(position).getUserinfo().getIsywy()) && list.get(position).getUserinfo().getIsywy().equals("0")) {
                holder.title2.setText("销售经理: ");
            } else {
                holder.title2.setText("业务员: ");
            }
            if (!Utils.isEmpty(list.get(position).getUserinfo().getUsername())) {
                holder.text2.setText(list.get(position).getUserinfo().getUsername());
            } else {
                holder.text2.setText("暂无");
            }
        } else {
            holder.title2.setText("");
            holder.text2.setText("");
        }
        holder.text4.setText(list.get(position).getYuemoney() + "元"); //月余额
        holder.text1.setText(list.get(position).getMobile());
        // For ftype "1", text10 becomes the debt label, text3 shows price1, and layout9 is hidden.
        // Otherwise the default label returns, text3 shows yuejunmoney, and layout9 shows price1
        // when it is non-empty. layout10 shows price2 only when price1 is present too: price1
        // "100" with price2 "" gives layout9 visible and layout10 hidden.
        if (!Utils.isEmpty(list.get(position).getFtype()) && list.get(position).getFtype().equals("1")) {

            holder.text10.setText("欠款 :");
            holder.text3.setText(list.get(position).getPrice1() + "元");
            holder.layout9.setVisibility(View.GONE);
        } else {
            holder.text10.setText(holder.text10Title);
            holder.text3.setText(list.get(position).getYuejunmoney() + "元");
            if (list.get(position).getPrice1() != null && !Utils.isEmpty(list.get(position).getPrice1())){
                holder.layout9.setVisibility(View.VISIBLE);
                holder.text9.setText(list.get(position).getPrice1() + "元");

                if (list.get(position).getPrice2() != null && !Utils.isEmpty(list.get(position).getPrice2())){
                    holder.text11.setText(list.get(position).getPrice2() + "元");
                    holder.layout10.setVisibility(View.VISIBLE);
                } else {
                    holder.layout10.setVisibility(View.GONE);
                }
            } else {
                holder.layout9.setVisibility(View.GONE);
                holder.text9.setText("");
            }

        }

        //地址

        holder.layout5.setVisibility(View.VISIBLE);
        // An empty address shows 暂无 so the visible row never has a blank value.
        if (Utils.isEmpty(list.get(position).getAddress())) {
            holder.text5.setText("暂无");
        } else {
            holder.text5.setText(list.get(position).getAddress());
        }

        //物流地址
        holder.layout6.setVisibility(View.VISIBLE);

        // The logistics address is customer_wldz when that is non-empty. Otherwise it is built
        // from province, city, area and postsite joined without separators, for example "A", "B",
        // "C", "D" gives "ABCD". It shows 暂无 when the province is empty.
        if (!Utils.isEmpty(list.get(position).getCustomer_wldz()) && list.get(position).getCustomer_wldz() != null) {
            holder.text6.setText(list.get(position).getCustomer_wldz());
        } else {
            if (Utils.isEmpty(list.get(position).getProvincename())) {
                holder.text6.setText("暂无");
            } else {
                String receaddress;
                receaddress = list.get(position).getProvincename() + list.get(position).getCityname() + list.get(position).getAreaname()+list.get(position).getPostsite();
                holder.text6.setText(receaddress);
            }
        }
        return convertView;
    }
}
