/*
 * Shows reply rows as the replier's name, an optional "reply to" marker with a target name, and
 * one styled line that joins the reply text and its time. getView builds that line as a small HTML
 * string with two font colours and passes it through Html.fromHtml. The reply text is decoded and
 * escaped before it is placed in the markup.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.utils.Utils;

import java.net.URLDecoder;
import java.util.List;

public class Adapter_Reply_List extends BaseAdapter {
    private Context context;
    private List<Entity_Public_Reply> listReply;

    public Adapter_Reply_List(Context context, List<Entity_Public_Reply> listReply){
        this.context = context;
        this.listReply = listReply;
    }

    @Override
    public int getCount() {
        return listReply.size();
    }

    @Override
    public Object getItem(int position) {
        return listReply.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView == null){
            convertView =  LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView)convertView.findViewById(R.id.name);
            viewHolder.midReply = (TextView)convertView.findViewById(R.id.midReply);//回复
            viewHolder.content = (TextView)convertView.findViewById(R.id.content);
            viewHolder.toName = (TextView)convertView.findViewById(R.id.toName);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // With no target user, the marker and target name are hidden and the colon goes after the
        // replier's name. Otherwise the colon goes after the target name. Both branches set
        // visibility because recycled views keep the previous row's state.
        if(Utils.isEmpty(listReply.get(position).getTousername())){//未回复人
            viewHolder.midReply.setVisibility(View.GONE);
            viewHolder.toName.setVisibility(View.GONE);
            viewHolder.name.setText(listReply.get(position).getUsername() + ": ");
        }else{
            viewHolder.midReply.setVisibility(View.VISIBLE);
            viewHolder.toName.setVisibility(View.VISIBLE);
            viewHolder.name.setText(listReply.get(position).getUsername());
            viewHolder.toName.setText(listReply.get(position).getTousername()+": ");
        }

        String content = "";
        String date = "";
        // The content is URL-decoded as UTF-8 and then HTML-escaped, so a character such as < in a
        // reply shows literally instead of being read as a tag. If decoding throws, for example on
        // a malformed % sequence, the raw content is escaped instead.
        if(!Utils.isEmpty(listReply.get(position).getContent())){
            try {
                content = "<font color=#3d3d3d>"+ TextUtils.htmlEncode(URLDecoder.decode(listReply.get(position).getContent(), "UTF-8"))+"</font>";
            } catch (Exception e) {
                e.printStackTrace();
                content = "<font color=#3d3d3d>"+ TextUtils.htmlEncode(listReply.get(position).getContent())+"</font>";
            }
        }else{
            // Empty content still produces an empty font span, so the date part is laid out the
            // same way.
            content = "<font color=#3d3d3d></font>";
        }

        // createdate is split on a space. When the first part equals today's date from
        // Utils.getCurrentTime_YMD, "今天 " plus the second part is shown, e.g. "D T" with D being
        // today becomes "今天 T". Otherwise the full string is shown.
        if(!Utils.isEmpty(listReply.get(position).getCreatedate())){
            String[] dates = Utils.strToArray(listReply.get(position).getCreatedate(), " ");
            if(dates[0].equals(Utils.getCurrentTime_YMD())){
                date = "<font color=#989898>今天 "+ dates[1]+"</font>";
            }else{
                date = "<font color=#989898>"+ listReply.get(position).getCreatedate()+"</font>";
            }
        }
        // Two non-breaking spaces separate content from date. When createdate is empty, date stays
        // "" and only the content shows.
        viewHolder.content.setText(Html.fromHtml(content+"&nbsp;&nbsp;"+date));
        return convertView;
    }

    private class ViewHolder{
        private TextView name;
        private TextView midReply;
        private TextView content;
        private TextView toName;
    }
}
