/*
 * Holds a list row's view along with an optional ViewBinding, so adapters can reach child views
 * through vb; the one-argument constructor leaves vb null.
 */
package com.pelreren.pelreren.ui.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

//通用的 ViewHolder，带上 ViewBinding
public class BaseViewHolder<VB extends ViewBinding> extends RecyclerView.ViewHolder {

    public VB vb;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder(VB vb, View itemView) {
        super(itemView);
        this.vb = vb;
    }

}
