/*
 * Variant of the binding-based adapter that can place one header view before the data rows and one
 * footer view after them. getItemViewType, getItemCount and onBindViewHolder share one layout: the
 * header is at position 0 when present, the footer is at the last position when present, and the
 * data rows sit between them. Header and footer holders wrap the views given to setHeaderView and
 * setFooterView and are never bound. Only data rows go through bindData, which wires the listeners
 * and calls convert with the list index rather than the adapter position.
 */
package com.pelreren.pelreren.ui.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.utils.RxView;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class BaseAdapterHeadFooter<VB extends ViewBinding, T> extends RecyclerView.Adapter<BaseViewHolder> {

    List<T> listData;
    Activity mContext;

    /**
     * Both flags only ever turn on, through the two setters.
     */
    private boolean isHasHeader = false;// 是否含有头部
    private boolean isHasFooter = false;

    private View mHeaderView;
    private View mFooterView;

    /**
     * These values only need to differ from each other; ITEM_TYPE_NORMAL covers every data row.
     */
    public static final int ITEM_TYPE_HEADER = 0x1112;
    public static final int ITEM_TYPE_FOOTER = 0x1113;
    public static final int ITEM_TYPE_NORMAL = 0x1111;


    public BaseAdapterHeadFooter(Activity mContext, List<T> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_TYPE_FOOTER) {
            // Header and footer holders use the view-only constructor, so they have no binding and
            // must stay out of bindData.
            return new BaseViewHolder(mFooterView);
        } else if (viewType == ITEM_TYPE_HEADER) {
            return new BaseViewHolder(mHeaderView);
        } else {
            Class<VB> viewBindingClass = (Class<VB>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            try {
                Method inflateMethod = viewBindingClass.getMethod("inflate", LayoutInflater.class);
                ViewBinding viewBinding = (ViewBinding) inflateMethod.invoke(null, mContext.getLayoutInflater());
                viewBinding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                return new BaseViewHolder(viewBinding, viewBinding.getRoot());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Example with three items, a header and a footer: the count is 5, position 0 is the
        // header, positions 1 to 3 bind items 0 to 2, and position 4 is the footer; all later
        // checks then fail.
        if (isHasHeader && isHasFooter) {
            if (position == 0) {
                return;
            } else if (position == listData.size() + 1) {
                return;
            } else {
                bindData(holder, position - 1);
            }
        }

        // Header-only case from here on: position 0 is skipped and every other position shifts
        // down by one, so position 2 binds item 1.
        if (position == 0 && isHasHeader) {
            return;
        }

        if (isHasHeader && !isHasFooter) {
            bindData(holder, position - 1);
        }

        // Footer only: the position equal to the list size is the footer, so with two items
        // position 2 is skipped.
        if (!isHasHeader && isHasFooter) {
            if (position == listData.size()) {
                return;
            } else {
                bindData(holder, position);
            }
        }

        if (!isHasHeader && !isHasFooter) {
            bindData(holder, position);
        }
    }

    public abstract void convert(VB binding, T item, int position);

    /**
     * position here is the list index, and the click listeners receive that index, not the adapter
     * position.
     */
    private void bindData(BaseViewHolder holder, int position) {

        RxView.clicks(holder.vb.getRoot(), v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
        // 设置长点击事件
        RxView.longClicks(holder.vb.getRoot(), v -> {
            if (onItemLongClickListener != null) {
                onItemLongClickListener.onItemLongClick(position);
            }
            // Returning true consumes the long press.
            return true;
        });
        convert((VB) holder.vb, listData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows; the header and the footer each add one.
        int count = (listData != null ? listData.size() : 0);
        if (isHasFooter) {
            count++;
        }
        if (isHasHeader) {
            count++;
        }
        return count;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setHeaderView(View headerView) {// 此处就是为了RecyclerView可以添加头部而写的方法
        mHeaderView = headerView;
        isHasHeader = true;
        // A full refresh is needed because every later position shifts when a header appears.
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
        isHasFooter = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (isHasHeader && position == 0) {
            return ITEM_TYPE_HEADER;
        }
        // The footer index is the list size plus one when a header takes position 0, and the list
        // size otherwise.
        if (isHasHeader && isHasFooter && position == listData.size() + 1) {
            return ITEM_TYPE_FOOTER;
        }
        if (!isHasHeader && isHasFooter && position == listData.size()) {
            return ITEM_TYPE_FOOTER;
        }
        return ITEM_TYPE_NORMAL;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position);
    }

}
