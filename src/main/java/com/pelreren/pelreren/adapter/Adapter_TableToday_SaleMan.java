/*
 * Binds a list of salesman entries to list rows, chooses which fields each row shows, and routes
 * taps on a row to other screens or dialogs. Three string mode fields pick the field shown in the
 * state, type and report columns, and getDevice, getTime and getReport cycle them before a redraw.
 * A long press on a name starts a multi-select mode: checkboxes appear on every row, and a bottom
 * popup can select all, clear, send an SMS or write a notice to the checked users. cancelLongState
 * ends that mode. A tap on the right part of a row opens the sign list for the logged-in user or a
 * phone dialog for anyone else, and a long press there opens a centered menu dialog. All handlers
 * write currentPos first, and the dialog callbacks read it later to know which user to act on.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Table_SaleMan;
import com.pelreren.pelreren.main.sign.Activity_Report_All_Title;
import com.pelreren.pelreren.main.sign.Activity_Sign_List;
import com.pelreren.pelreren.main.sign.Activity_UserSign_List;
import com.pelreren.pelreren.main.user.admin.Activity_User_Data_SalesMan;
import com.pelreren.pelreren.main.wenhua.Activity_Notice_Write;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_Phone;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.xiaoshoujingli.BarChartActivity;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_CallTell_Info;

import java.util.List;

public class Adapter_TableToday_SaleMan extends BaseAdapter implements View.OnClickListener{

    /**
     * The caller's list is kept as given, and the adapter writes the check flag on its entries
     * directly.
     */
    private List<Entity_Table_SaleMan> list;
    private BitmapUtils bitmap;
    private Context context;
    /**
     * Only tested for emptiness: when non-empty, sign-list screens get
     * "Activity_Table_History_SaleMan" as their type extra instead of "".
     */
    private String type;
    private Dialog_Phone dialog_Phone;
    /**
     * Index of the last touched row. Every click handler sets it before opening a dialog, because
     * the Dialog_Phone callbacks and FindPassword read it later rather than taking a position.
     */
    private int currentPos;
    private PopupWindow popupWindow = null;

    private ImageView cancelPop;
    private TextView isSelectAll;
    private TextView sendSms;
    private TextView sendNotice;

    /**
     * Count of checked rows. It is compared with list.size() to choose the select-all label, so it
     * must change whenever a check flag changes.
     */
    private int checkCount=0;
    /**
     * True while multi-select mode is on; getView shows the checkboxes only in that case.
     */
    private Boolean isCheck=false;

    private String isDevice="0";
    private String isTime="0";
    private String isReport="0";

    /**
     * Cycles "0" to "1" to "2" and back to "0". A value outside these three is left unchanged. For
     * example, from "2" one call gives "0", and every visible row shows getState again.
     */
    public void getDevice(){
        if (isDevice.equals("0")){
            isDevice="1";
        }else if (isDevice.equals("1")){
            isDevice="2";
        }else if (isDevice.equals("2")){
            isDevice="0";
        }
        notifyDataSetChanged();
    }
    public void getTime(){
        if (isTime.equals("0")){  //陌生
            isTime="1";
        }else if (isTime.equals("1")){
            isTime="2";
        }else if (isTime.equals("2")){
            isTime="0";
        }
        notifyDataSetChanged();
    }
    /**
     * Has four states. Unlike the other two cyclers, its final else resets any other value to "0".
     */
    public void getReport(){
        if (isReport.equals("0")){  //业绩
            isReport="1";
        }else if (isReport.equals("1")){
            isReport="2";
        }else if (isReport.equals("2")){
            isReport="3";
        }else {
            isReport="0";
        }
        notifyDataSetChanged();
    }

    /**
     * popupInit must run here, before any row exists, because the row handlers and cancelLongState
     * use isSelectAll and popupWindow without null checks.
     */
    public Adapter_TableToday_SaleMan(Context context, List<Entity_Table_SaleMan> list) {
        this.list = list;
        this.context = context;
        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);

        popupInit();

        dialog_Phone=new Dialog_Phone(context, "0");
        dialog_Phone.setPhotoClick(new Dialog_Phone.PhotoClick() {
            @Override
            public void phone() {
                // Starting ACTION_CALL throws, for example a SecurityException when the call
                // permission is not granted, and the catch then offers to open settings instead of
                // crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ list.get(currentPos).getMobile()));
                    context.startActivity(intent);
                }catch (Exception e){
                    final Dialog_Center center=new Dialog_Center(context,"是否设置拨打电话权限？");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Opens the general system settings screen, not a page for this app;
                            // cancel does nothing.
                            Intent intent = new Intent("android.settings.SETTINGS");
                            context.startActivity(intent);
                        }
                        @Override
                        public void cancel() {

                        }
                    });
                }
            }

            @Override
            public void notice() {
                // Writes a notice to the single user at currentPos, passing that user's id and
                // name.
                Intent intent=new Intent(context, Activity_Notice_Write.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                context.startActivity(intent);
            }

            @Override
            public void sms() {

            }
        });

    }

    /**
     * Besides storing the value, it redraws the list; the value only matters when a sign-list
     * screen is launched.
     */
    public void setType(String type){
        this.type=type;
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Row views are recycled, so every text, visibility and listener is set again on each bind.
     * Otherwise a reused view would keep another row's content.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_staffstate, null);

            holder=new ViewHolder();
            holder.nameLayout= (LinearLayout) convertView.findViewById(R.id.nameLayout);
            holder.otherLayout= (LinearLayout) convertView.findViewById(R.id.otherLayout);
            holder.name= (TextView) convertView.findViewById(R.id.name);
            holder.state= (TextView) convertView.findViewById(R.id.state);
            holder.type= (TextView) convertView.findViewById(R.id.type);
            holder.headText= (TextView) convertView.findViewById(R.id.headText);
            holder.report= (TextView) convertView.findViewById(R.id.report);
            holder.head= (ImageView) convertView.findViewById(R.id.head);
            holder.checkBox= (ImageView) convertView.findViewById(R.id.checkBox);

            convertView.setTag(holder);
        }else {
            holder= (ViewHolder) convertView.getTag();
        }

        // show the avatar image if there is one, otherwise the first character of the name
        if (!Utils.isEmpty(list.get(position).getHeadimg()) && list.get(position).getHeadimg().contains("id=")){
            holder.head.setVisibility(View.VISIBLE);
            holder.headText.setVisibility(View.GONE);
            bitmap.display(holder.head,list.get(position).getHeadimg());
        }else {
            holder.head.setVisibility(View.GONE);
            holder.headText.setVisibility(View.VISIBLE);

            if (!Utils.isEmpty(list.get(position).getUsername())){
                // Uses the first character of the name as a placeholder avatar, so "Li" shows "L".
                // When the name is empty, the text is left as it was.
                holder.headText.setText(list.get(position).getUsername().subSequence(0,1));
            }

        }
        holder.name.setText(list.get(position).getUsername());

        // For mode "2", the work age gets "天" appended, so a value of 30 shows "30天".
        if (isDevice.equals("0")){
            holder.state.setText(list.get(position).getState());
        }else if (isDevice.equals("1")){
            holder.state.setText(list.get(position).getDevicename());
        }else if (isDevice.equals("2")){
            holder.state.setText(list.get(position).getWorkage()+"天");
        }

        if (isTime.equals("0")){  //陌生
            holder.type.setText(list.get(position).getMoshengkehu());
        }else if (isTime.equals("1")){
            holder.type.setText(list.get(position).getQianzaikehu());
        }else if (isTime.equals("2")){
            holder.type.setText(list.get(position).getLaokehu());
        }

        if (isReport.equals("0")){  //业绩
            // In modes "0" and "1", an empty value shows "0". Modes "2" and "3" set the raw value.
            holder.report.setText(Utils.isEmpty(list.get(position).getAllmoney()) ? "0" : list.get(position).getAllmoney());
        }else if (isReport.equals("1")){
            holder.report.setText(Utils.isEmpty(list.get(position).getCount1()) ? "0" : list.get(position).getCount1());
        }else if (isReport.equals("2")){
            holder.report.setText(list.get(position).getCount2());
        }else {
            holder.report.setText(list.get(position).getStepcount());
        }


        // The listener is replaced on each bind because it captures position and holder, and a
        // recycled view must act on its current row.
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos=position;
                // In select mode, a tap only toggles this row and adjusts checkCount. The label
                // becomes "全不选" once every row is checked and "全选" otherwise. The return keeps the
                // tap from opening the profile.
                if (holder.checkBox.getVisibility()==View.VISIBLE){
                    if (list.get(position).getCheck()){
                        list.get(position).setCheck(false);
                        checkCount--;
                    }else {
                        list.get(position).setCheck(true);
                        checkCount++;
                    }
                    if (checkCount==list.size()){
                        isSelectAll.setText("全不选");
                    }else{
                        isSelectAll.setText("全选");
                    }
                    notifyDataSetChanged();
                    return;
                }
                Intent intent = new Intent(context, Activity_User_Data_SalesMan.class);
                intent.putExtra("src", "guanli");
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("name", list.get(currentPos).getUsername());
                context.startActivity(intent);
            }
        });

        // Ignored when select mode is already on. Otherwise it checks only this row, sets
        // checkCount to 1 and shows the popup at the bottom. Returning true consumes the press so
        // no click fires after it.
        holder.nameLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (holder.checkBox.getVisibility()==View.VISIBLE){
                    return true;
                }
                isCheck=true;
                list.get(position).setCheck(true);
                checkCount=1;
                notifyDataSetChanged();

                popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                return true;
            }
        });

        // INVISIBLE rather than GONE keeps the checkbox's space, so row content does not shift
        // when the mode changes.
        if (isCheck){
            holder.checkBox.setVisibility(View.VISIBLE);
            if (list.get(position).getCheck()){
                holder.checkBox.setImageResource(R.drawable.img_checkbox_check);
            }else {
                holder.checkBox.setImageResource(R.drawable.img_checkbox_uncheck);
            }
        }else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }


        holder.otherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos=position;

                // Compares the row's user id with the logged-in user's id. An own row opens
                // today's sign list, and any other row opens the phone dialog titled with that
                // name.
                if (list.get(position).getUserid().equals(UserData.UserId(context))){
                    Intent intent=new Intent(context, Activity_Sign_List.class);
                    intent.putExtra("id", list.get(currentPos).getUserid());
                    intent.putExtra("day", Utils.getCurrentTime_YMD());
                    intent.putExtra("state", list.get(currentPos).getState());
                    intent.putExtra("username", list.get(currentPos).getUsername());
                    if (Utils.isEmpty(type)) {
                        intent.putExtra("type", "");
                    } else {
                        intent.putExtra("type", "Activity_Table_History_SaleMan");
                    }
                    context.startActivity(intent);
                }else {
                    dialog_Phone.dialog(list.get(position).getUsername());
                }
            }
        });
        // Records the position first, because the menu dialog reads currentPos when one of its
        // options is tapped.
        holder.otherLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                currentPos=position;
                dialogClickLong(list.get(position).getUsername());
                return true;
            }
        });

        return convertView;
    }


    private class ViewHolder{
        private LinearLayout nameLayout,otherLayout;
        private ImageView head,checkBox;
        private TextView name,state,type,report,headText;
    }



    /**
     * Builds one popup for the adapter's lifetime. The adapter itself listens to the popup's four
     * controls, and onClick tells them apart by object identity.
     */
    private void popupInit(){
        View view = LayoutInflater.from(context).inflate(R.layout.pop_table_today, null);
        cancelPop = (ImageView) view.findViewById(R.id.cancel);
        isSelectAll = (TextView) view.findViewById(R.id.isSelectAll);
        sendSms = (TextView) view.findViewById(R.id.sendSms);
        sendNotice = (TextView) view.findViewById(R.id.sendNotice);

        cancelPop.setOnClickListener(this);
        isSelectAll.setOnClickListener(this);
        sendSms.setOnClickListener(this);
        sendNotice.setOnClickListener(this);

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
    }

    /**
     * Clears every flag, not only the checked ones, then resets the count and label. It runs from
     * the cancel button and after an SMS or notice is sent, so each exit leaves the same state.
     */
    public void cancelLongState(){
        if (popupWindow!=null){
            popupWindow.dismiss();
        }

        isCheck=false;
        for (int i=0 ; i<list.size() ; i++){
            list.get(i).setCheck(false);
        }
        checkCount=0;
        isSelectAll.setText("全选");
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v==cancelPop){
            cancelLongState();
        }else if (v==isSelectAll){
            // The current mode is read from the label text, so the label must stay in step with
            // the check flags. Select-all skips the logged-in user and then recounts instead of
            // assuming list.size(). For example, five rows including one's own give checkCount 4.
            if (isSelectAll.getText().toString().equals("全选")){
                for (int i=0 ; i<list.size() ; i++){
                    if (list.get(i).getUserid().equals(UserData.UserId(context))){
                        continue;
                    }
                    list.get(i).setCheck(true);
                }
                checkCount=0;
                for (int i=0 ; i<list.size() ; i++){
                    if (list.get(i).getCheck()){
                        checkCount++;
                    }
                }
                isSelectAll.setText("全不选");
            }else{
                for (int i=0 ; i<list.size() ; i++){
                    list.get(i).setCheck(false);
                }
                checkCount=0;
                isSelectAll.setText("全选");
            }
            notifyDataSetChanged();
        }else if (v==sendSms){
            // Builds a semicolon-joined recipient list and trims the last separator, so "a;b;"
            // becomes "a;b" in the smsto URI. With nothing checked it returns and select mode
            // stays open.
            String phones="";
            for (int i=0 ; i<list.size() ; i++){
                if (list.get(i).getCheck()){
                    phones+=list.get(i).getMobile()+";";
                }
            }
            if (phones.isEmpty()){
                return;
            }
            Uri smsToUri = Uri.parse("smsto:"+phones.substring(0,phones.length()-1));
            Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", "");
            context.startActivity(intent);
            cancelLongState();
        }else if (v==sendNotice){
            // Names and ids are appended in the same loop, so position i in each comma list refers
            // to the same user, for example names "A,B" with ids "7,9". Both trailing commas are
            // cut before launch.
            String names="";
            String ids="";
            for (int i=0 ; i<list.size() ; i++){
                if (list.get(i).getCheck()){
                    names+=list.get(i).getUsername()+",";
                    ids+=list.get(i).getUserid()+",";
                }
            }
            if (names.isEmpty() || ids.isEmpty()){
                return;
            }
            names=names.substring(0,names.length()-1);
            ids=ids.substring(0,ids.length()-1);
            Intent intent=new Intent(context, Activity_Notice_Write.class);
            intent.putExtra("id",ids);
            intent.putExtra("name",names);
            context.startActivity(intent);
            cancelLongState();
        }
    }





    /**
     * A menu dialog offering four screens for the user at currentPos: today's sign records, work
     * log, communication frequency and sales trend. As an inner class it reads the adapter's list,
     * currentPos, type and context.
     */
    class FindPassword extends AlertDialog implements View.OnClickListener{
        private TextView text1,text2,text3,text4;
        private String name;
        public FindPassword(Context context,String name) {
            super(context, R.style.Theme_dialog);
            this.name=name;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_click_long);

            text1= (TextView) findViewById(R.id.text1);
            text2= (TextView) findViewById(R.id.text2);
            text3= (TextView) findViewById(R.id.text3);
            text4= (TextView) findViewById(R.id.text4);

            text3.setVisibility(View.VISIBLE);
            text4.setVisibility(View.VISIBLE);

            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            text4.setOnClickListener(this);

            text1.setText(name+" - 今日打卡记录");
            text2.setText(name+" - 工作日志");
            text3.setText(name+" - 沟通频率");
            text4.setText(name+" - 销量走势");

            // setCompoundDrawables draws each icon with the bounds it already has, so setBounds to
            // the intrinsic minimum size is needed first, or the icons would not appear.
            Drawable drawable1 = context.getResources().getDrawable(R.drawable.img_sign_auto);
            Drawable drawable2 = context.getResources().getDrawable(R.drawable.img_table);
            Drawable drawable3 = context.getResources().getDrawable(R.drawable.img_phone);
            drawable1.setBounds(0,0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
            text1.setCompoundDrawables(drawable1, null, null, null); // 设置左图标
            text2.setCompoundDrawables(drawable2, null, null, null);
            text3.setCompoundDrawables(drawable3, null, null, null);
            text4.setCompoundDrawables(drawable3, null, null, null);
            text1.setCompoundDrawablePadding(10);
            text2.setCompoundDrawablePadding(10);
            text3.setCompoundDrawablePadding(10);
            text4.setCompoundDrawablePadding(10);
        }

        /**
         * Each option opens a screen for the user at currentPos, with ids, names and today's date
         * as extras.
         */
        public void onClick(View v) {
            if (v==text1){
                Intent intent = new Intent(context, Activity_UserSign_List.class);
                intent.putExtra("id", list.get(currentPos).getUserid());
                intent.putExtra("day", Utils.getCurrentTime_YMD());
                intent.putExtra("state", list.get(currentPos).getState());
                intent.putExtra("username", list.get(currentPos).getUsername());
                if (Utils.isEmpty(type)) {
                    intent.putExtra("type", "");
                } else {
                    intent.putExtra("type", "Activity_Table_History_SaleMan");
                }
                context.startActivity(intent);
            }else if (v==text2){
                Intent intent=new Intent(context, Activity_Report_All_Title.class);
                intent.putExtra("userid", list.get(currentPos).getUserid());
                intent.putExtra("username",list.get(currentPos).getUsername());
                intent.putExtra("date",Utils.getCurrentTime_YMD());
                context.startActivity(intent);
            }else if (v==text3){
                Intent intent = new Intent(context, Activity_CallTell_Info.class);
                intent.putExtra("type", "4");
                intent.putExtra("typename", list.get(currentPos).getUsername());
                intent.putExtra("id", list.get(currentPos).getUserid());
                context.startActivity(intent);
            }else if (v==text4){
                android.content.Intent intent = new android.content.Intent();
                intent.setClass(context, BarChartActivity.class);
                intent.putExtra("name", list.get(currentPos).getUsername());
                intent.putExtra("id", list.get(currentPos).getUserid());
                context.startActivity(intent);
            }
            // Runs after any click the dialog receives, so the menu always closes once a choice is
            // handled.
            dismiss();
        }

    }

    /**
     * The cast requires context to be an Activity. The width is set from the window's current
     * attributes after show(), as 75% of the screen width, so a 1080 px wide screen gives an 810
     * px dialog.
     */
    public void dialogClickLong(String name){
        FindPassword dialog = new FindPassword(context,name);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();  // 获取对话框当前的参数值
        DisplayMetrics d = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(d);
        p.width = (int) (d.widthPixels * 0.75);
        dialog.getWindow().setAttributes(p);
    }
}
