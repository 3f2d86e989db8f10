/*
 * Feeds a RecyclerView with one cell per company entry plus a trailing cell for adding a new
 * entry. onCreateViewHolder inflates the row layout and caches its child views. onBindViewHolder
 * picks, per position, between the entry's name, head and selected shading, or the add prompt. A
 * listener set through setOnItemClickLitener gets click and long-click callbacks with the bound
 * position. setSrc and the listener must both be set before the holders or bindings they affect
 * are made.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Adapter_Department_Top extends RecyclerView.Adapter<Adapter_Department_Top.ViewHolder> {
    private ArrayList<Entity_Company> list;
    private LayoutInflater mInflater;
    /**
     * Mode flag read only when holders are created; when it equals "2" the add cell reads "add
     * sub-department".
     */
    private String src = "";

    public Adapter_Department_Top(Context context, ArrayList<Entity_Company> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout addImg;
        TextView departName;    //部门名称
        TextView principal;     //负责人
        TextView principalTitle;//负责人字样
        TextView addText;       //添加字样
        LinearLayout itemLayout;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

    private OnItemClickLitener mOnItemClickLitener;

    public void setSrc(String src) {
        this.src = src;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Swaps the backing list without notifying the RecyclerView, so the caller decides when cells
     * are rebound.
     */
    public void refreshList(ArrayList<Entity_Company> list) {
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // One extra slot for the trailing add cell: three companies give four items, positions 0
        // to 2 for companies and 3 for add. An empty list still yields the single add cell.
        return list.size() + 1;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mInflater.inflate(R.layout.adapter_department_top, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.addImg = (LinearLayout) view.findViewById(R.id.addImg);
        viewHolder.departName = (TextView) view.findViewById(R.id.departName);
        viewHolder.principal = (TextView) view.findViewById(R.id.principal);
        viewHolder.principalTitle = (TextView) view.findViewById(R.id.principalTitle);
        viewHolder.addText = (TextView) view.findViewById(R.id.addText);
        viewHolder.itemLayout = (LinearLayout) view.findViewById(R.id.itemLayout);

        // Applied once per holder, so a holder inflated before setSrc keeps the layout's default
        // add text.
        if (!Utils.isEmpty(src)) {
            if (src.equals("2")) {
                viewHolder.addText.setText("添加分部门");
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        // True for positions below list.size(): with size 3, i = 2 binds a company and i = 3 takes
        // the add branch.
        if (i <= list.size() - 1) {
            // Both branches set every visibility and the background because holders are recycled
            // between company cells and the add cell.
            viewHolder.addImg.setVisibility(View.GONE);
            viewHolder.departName.setVisibility(View.VISIBLE);
            viewHolder.principal.setVisibility(View.VISIBLE);
            viewHolder.principalTitle.setVisibility(View.VISIBLE);

            viewHolder.departName.setText(list.get(i).getSname());
            if (Utils.isEmpty(list.get(i).getHeadusername())) {
                viewHolder.principal.setText("无");
            } else {
                viewHolder.principal.setText(list.get(i).getHeadusername());
            }

            // Selected entries are shaded grey, others white.
            if (list.get(i).getCheck()) {
                viewHolder.itemLayout.setBackgroundResource(R.color.common_grey);
            } else {
                viewHolder.itemLayout.setBackgroundResource(R.color.white);
            }

        } else {
            viewHolder.addImg.setVisibility(View.VISIBLE);
            viewHolder.departName.setVisibility(View.GONE);
            viewHolder.principal.setVisibility(View.GONE);
            viewHolder.principalTitle.setVisibility(View.GONE);
            viewHolder.itemLayout.setBackgroundResource(R.color.white);
        }

        // 如果设置了回调，则设置点击事件
        if (mOnItemClickLitener != null) {
            // The position i is captured at bind time and handed back to the listener.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, i);
                }
            });

            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickLitener.onItemLongClick(viewHolder.itemView, i);
                    // Returning true consumes the long press so it does not also count as a click.
                    return true;
                }
            });
        }
    }

}
