/*
 * Shows notice senders as a RecyclerView strip, each item with a user name and an unread badge.
 * The name is blue when the entity is checked and grey otherwise. onCreateViewHolder inflates an
 * item and caches its two text views, and onBindViewHolder fills them for a position and attaches
 * the click callbacks when a listener has been set.
 */
package com.pelreren.pelreren.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Notice;

import java.util.ArrayList;

public class Adapter_Notice_Top extends
		RecyclerView.Adapter<Adapter_Notice_Top.ViewHolder> {
	private LayoutInflater mInflater;
	private Context context;
	private ArrayList<Entity_Notice> list;
	private OnItemClickLitener mOnItemClickLitener;

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	
	public Adapter_Notice_Top(Context context, ArrayList<Entity_Notice> list) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	/**
	 * Only swaps the backing list; the caller must notify the adapter before the items redraw.
	 */
	public void refreshList(ArrayList<Entity_Notice> list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		return list.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, red;
		public ViewHolder(View itemView) {
			super(itemView);
		}

	}

	@Override
	public void onBindViewHolder(ViewHolder viewHolder, int position) {
		viewHolder.name.setText(list.get(position).getUsername());
		if (list.get(position).getCheck()) {
			viewHolder.name.setTextColor(context.getResources().getColor(
					R.color.common_blue));
		} else {
			viewHolder.name.setTextColor(context.getResources().getColor(
					R.color.grey_text));
		}
		// The count is compared as text: only the exact string "0" hides the badge, and INVISIBLE
		// keeps its space. A value such as "3" shows the badge with 3.
		if (list.get(position).getNoreadcount().equals("0")) {
			viewHolder.red.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.red.setVisibility(View.VISIBLE);
			viewHolder.red.setText(list.get(position).getNoreadcount());
		}

		// Listeners are attached only if one was set before this bind; items bound earlier get no
		// click handling.
		if (mOnItemClickLitener != null) {
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mOnItemClickLitener.onItemClick(viewHolder.itemView, position);
				}
			});
			viewHolder.itemView
					.setOnLongClickListener(new View.OnLongClickListener() {
						@Override
						public boolean onLongClick(View v) {
							// Returning true consumes the long press, so no ordinary click follows
							// it.
							mOnItemClickLitener.onItemLongClick(
									viewHolder.itemView, position);
							return true;
						}
					});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = mInflater.inflate(R.layout.adapter_notice_top,
				parent, false);
		ViewHolder holder = new ViewHolder(view);
		holder.name = (TextView) view.findViewById(R.id.name);
        holder.red = (TextView) view.findViewById(R.id.red);

		return holder;
	}

	public interface OnItemClickLitener {
		void onItemClick(View view, int position);

		void onItemLongClick(View view, int position);
	}
}
