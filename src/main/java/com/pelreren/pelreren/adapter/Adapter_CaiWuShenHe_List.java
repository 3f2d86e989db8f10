/*
 * Shows account-adjustment records under financial review and lets an admin approve or reject each
 * one over HTTP. getView fills each row and, based on src ("staff" or "admin") and state, builds a
 * summary of the review rule and approvers and shows or hides the two buttons. A button tap stores
 * the row index in currentPos, asks for confirmation, then calls reviewHttp with "1" or "2". The
 * response returns through handlerHolder to handlerMessage, which passes a 202 message to
 * reviewData. On success, reviewData removes that row, refreshes the list and saves the remaining
 * count.
 */
package com.pelreren.pelreren.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_SaleMan;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：财务审核列表
 */
public class Adapter_CaiWuShenHe_List extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{
    private Context context;
    private List<Entity_SaleMan> list;
    /**
     * src selects the viewer's role in getView. For admins, a state of "0" is the only value that
     * shows the approve and reject buttons.
     */
    private String src = "", state = "";
    /**
     * Row index shared by the click handlers, reviewHttp and reviewData. It must still point at
     * the submitted row when the response arrives, because reviewData removes the row at this
     * index.
     */
    private int currentPos;

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Loading dialog created in reviewHttp and dismissed when any message reaches handlerMessage.
     */
    private Dialog dialog;
    private HandlerUtils.HandlerHolder handlerHolder=null;

    public Adapter_CaiWuShenHe_List(Context context, List<Entity_SaleMan> list, String src, String state) {
        this.context = context;
        this.list = list;
        this.src = src;
        this.state = state;
        // Passing this adapter lets the holder deliver HTTP results to handlerMessage.
        handlerHolder=new HandlerUtils.HandlerHolder(this);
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
            convertView = LayoutInflater.from(context).
                    inflate(R.layout.adapter_caiwushenhe_review, null);
            holder = new ViewHolder();
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);  holder.text2 = (TextView) convertView.findViewById(R.id.text2);  holder.text3 = (TextView) convertView.findViewById(R.id.text3);  holder.text4 = (TextView) convertView.findViewById(R.id.text4);  holder.text5 = (TextView) convertView.findViewById(R.id.text5);
            holder.text6 = (TextView) convertView.findViewById(R.id.text6);  holder.text7 = (TextView) convertView.findViewById(R.id.text7);  holder.text8 = (TextView) convertView.findViewById(R.id.text8);
            holder.text9 = (TextView) convertView.findViewById(R.id.text9); holder.text10 = (TextView) convertView.findViewById(R.id.text10);
            holder.layout2 = (LinearLayout) convertView.findViewById(R.id.layout2);
            holder.piZhunBtn = (TextView) convertView.findViewById(R.id.piZhunBtn);
            holder.boHuiBtn = (TextView) convertView.findViewById(R.id.boHuiBtn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.text1.setText(list.get(position).getCreatedate());
        // text2 is always cleared, so a recycled row never keeps an old value there.
        holder.text2.setText("");
        holder.text3.setText("业务员:" + list.get(position).getYwyusername());
        holder.text4.setText("客户:" + list.get(position).getName());
        holder.text5.setText("调账人:"+list.get(position).getUsername());
        // The pre-adjustment debt is qiankuan minus money; for example, qiankuan 100 and money 30
        // give 70 before formatting by Utils.get2PointNum. Both fields must parse as doubles, or
        // parseDouble throws NumberFormatException.
        holder.text6.setText("调账前欠款:"+Utils.get2PointNum(String.valueOf(Double.parseDouble(list.get(position).getQiankuan()) - Double.parseDouble(list.get(position).getMoney())))+"元");
        holder.text7.setText("调整金额:"+list.get(position).getMoney()+"元");
        holder.text8.setText("调账后欠款:"+list.get(position).getQiankuan()+"元");
        holder.text9.setText("调账摘要:"+list.get(position).getMemo());
        // Collects the summary one line at a time. Each line ends in a newline, and the last
        // newline is cut off before display.
        String text = "";
        if (src.equals("staff")) {
            // shenhetype "0" means every leader must approve, and "1" means one approval is
            // enough. Any other value adds no rule line.
            if (list.get(position).getShenhetype().equals("0")) {
                text = text + "领导审核规则:所有人批准后才生效\n";
            } else if (list.get(position).getShenhetype().equals("1")) {
                text = text + "领导审核规则:有一人批准就生效\n";
            }
            if(!Utils.isEmpty(list.get(position).getLeavepassname())) {
                text = text  + "已批准:" + list.get(position).getLeavepassname() + "\n";
            }
            if(!Utils.isEmpty(list.get(position).getLeavenopassname())) {
                text = text  + "未批准:" + list.get(position).getLeavenopassname() + "\n";
            }
            // Dropping the last character removes the newline after the final line added above.
            holder.text10.setText(text.substring(0, text.length() - 1));
            // Staff always see the summary and never see the buttons.
            holder.layout2.setVisibility(View.VISIBLE);
            holder.boHuiBtn.setVisibility(View.GONE);
            holder.piZhunBtn.setVisibility(View.GONE);
        } else if (src.equals("admin")) {
            if (list.get(position).getShenhetype().equals("0")) {
                text = text + "领导审核规则:所有人批准后才生效\n";
            } else if (list.get(position).getShenhetype().equals("1")) {
                text = text + "领导审核规则:有一人批准就生效\n";
            }
            // Admins also see the reporter's name from checkusername.
            if(!Utils.isEmpty(list.get(position).getCheckusername())) {
                text = text  + "报备人:" + list.get(position).getCheckusername() + "\n";
            }
            if(!Utils.isEmpty(list.get(position).getLeavepassname())) {
                text = text  + "已批准:" + list.get(position).getLeavepassname() + "\n";
            }
            if(!Utils.isEmpty(list.get(position).getLeavenopassname())) {
                text = text  + "未批准:" + list.get(position).getLeavenopassname() + "\n";
            }
            holder.text10.setText(text.substring(0, text.length() - 1));
            holder.layout2.setVisibility(View.VISIBLE);
            // The buttons appear only for admins when state is "0".
            if (state.equals("0")) {
                holder.boHuiBtn.setVisibility(View.VISIBLE);
                holder.piZhunBtn.setVisibility(View.VISIBLE);
            } else {
                holder.boHuiBtn.setVisibility(View.GONE);
                holder.piZhunBtn.setVisibility(View.GONE);
            }
        }

        // Both listeners are reattached on every bind so that currentPos comes from this row's
        // position, not from the position the recycled view first showed.
        holder.piZhunBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                Dialog_Center center = new Dialog_Center(context,
                        "确定批准吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // "1" is sent as the state for approval.
                        reviewHttp("1");
                    }

                    @Override
                    public void cancel() {
                    }
                });
            }
        });

        holder.boHuiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPos = position;
                Dialog_Center center = new Dialog_Center(context,
                        "确定驳回吗？");
                center.dialog();
                center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        // "2" is sent as the state for rejection.
                        reviewHttp("2");
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });

        return convertView;
    }

    /**
     * Caches the row's views so they are found once per inflated row.
     */
    private class ViewHolder {
        private TextView text1, text2, text3, text4, text5, text6, text7, text8, text9, text10, piZhunBtn, boHuiBtn;
        private LinearLayout layout2;
    }

    /**
     * Receives the HTTP outcome posted through handlerHolder.
     */
    @Override
    public void handlerMessage(Message msg) {
        // The dialog is dismissed before dispatching, whatever the result.
        DialogFactory.dialogDismiss(context, dialog);
        switch(msg.what) {
            // A 202 message carries the response body in msg.obj. A 404 message shows the
            // internet_less string.
            case 202:
                reviewData(msg.obj.toString());
                break;
            case 404:
                DialogFactory.showToast(context,context.getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }
    //财务审核
    private void reviewHttp(String type){
        // Sends the row's id and customid together with the chosen state. The answer arrives later
        // in handlerMessage, so nothing after this call depends on it.
        dialog = DialogFactory.loadDialogBlack(context, "正在保存...");
        xhu = new XutilsHttpUtil(context, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        params.addQueryStringParameter("customid", list.get(currentPos).getCustomid());
        params.addQueryStringParameter("state", type);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Check_DzdCheck&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the review response and removes the reviewed row only when the server reports
     * success.
     */
    private void reviewData(String str){
        try {
            JSONObject json = new JSONObject(str);
            String state = json.getString("state");
            // The server's msg is shown in every parsed case, including failure.
            DialogFactory.showToast(context, json.getString("msg"));
            // A state of "false" leaves the list and the saved count unchanged.
            if (state.equals("false")) {
                return;
            }
            // The row is removed at currentPos and then the list is refreshed. caiwushenhecount in
            // the user_info store then holds the number of rows left.
            list.remove(currentPos);
            notifyDataSetChanged();
            Utils.Set_Data_To_Save(context, "user_info", "caiwushenhecount", "" + list.size());
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(context, "保存失败");
        }
    }
}
