/*
 * RecyclerView adapter base that builds each row from the subclass's ViewBinding type by
 * reflection and hands the binding, item and position to convert. The list is held by reference,
 * and its size is the item count, with a null list counting as zero. Each bind attaches click and
 * long-click handlers to the row root, which forward the position to optional listeners set
 * through the two setters.
 */
package com.pelreren.pelreren.ui.base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.utils.RxView;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.List;

public abstract class BaseAdapter<VB extends ViewBinding, T> extends RecyclerView.Adapter<BaseViewHolder> {

    List<T> listData;
    Activity mContext;


    public BaseAdapter(Activity mContext, List<T> listData) {
        this.mContext = mContext;
        this.listData = listData;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The direct superclass must carry a concrete binding type as its first argument; this
        // line sits outside the try, so a mismatch throws from here.
        Class<VB> viewBindingClass = (Class<VB>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            Method inflateMethod = viewBindingClass.getMethod("inflate", LayoutInflater.class);
            // The row is inflated without a parent, so explicit layout params make it fill the
            // width and wrap its height.
            ViewBinding viewBinding = (ViewBinding) inflateMethod.invoke(null, mContext.getLayoutInflater());
            viewBinding.getRoot().setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BaseViewHolder(viewBinding, viewBinding.getRoot());
        } catch (Exception e) {
            // On a reflection failure the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }

    public abstract void convert(VB binding, T item, int position);

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The lambdas capture the position passed to this bind, so listeners receive the adapter
        // position as it was at bind time.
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

        convert((VB) holder.vb, listData.get(position),position);
    }

    @Override
    public int getItemCount() {
        return listData != null ? listData.size() : 0;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public OnItemClickListener onItemClickListener;
    public OnItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }


    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        public void onItemLongClick(int position);
    }

}
