/*
 * Grid adapter that shows the name of each Edialog item and supports drag-style reordering. The
 * list passed in is kept by reference, so removeView and swapView change the caller's list
 * directly. hideView marks one cell invisible as the moving slot, and swapView moves an item and
 * keeps that slot on its new position. The first swap while flag is false notifies the
 * OnChangeShunXuListener with true.
 */
package com.pelreren.pelreren.filedialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Edialog;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
    /**
     * 可供选择的对象
     */
    private ArrayList<Edialog> strList;
    private Context context;

    private PopWorkTitle.OnChangeShunXuListener onChangeShunXuListener;

    private LayoutInflater mInflater; // 视图容器
    /**
     * -1 means no cell is hidden, because no position equals it.
     */
    private int hidePosition = -1;// 用于交换的时候显示的虚拟项的位置
    //是否是让改动顺序
    private boolean flag = false;

    public void setOnChangeShunXuListener(PopWorkTitle.OnChangeShunXuListener onChangeShunXuListener) {
        this.onChangeShunXuListener = onChangeShunXuListener;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public ArrayList<Edialog> getStrList() {
        return strList;
    }

    public GridViewAdapter(Context context, ArrayList<Edialog> strList) {
        this.context = context;
        this.strList = strList;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return strList.size();
    }

    @Override
    public Edialog getItem(int position) {
        return strList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_pop_work, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.name);
        name.setText(strList.get(position).getName());
        if (position != hidePosition) {// 如果当前的位置不需要隐藏的话，那么就继续显示出来
            convertView.setVisibility(View.VISIBLE);
        } else {// 否者就让他隐藏起来
            convertView.setVisibility(View.INVISIBLE);
        }
        // Each cell's view id is set to its current position, so a recycled view's id follows the
        // position it now shows.
        convertView.setId(position);
        return convertView;
    }

    /**
     * 长按后 显示交换
     *
     * @param hidePosition
     */
    public void hideView(int hidePosition) {
        this.hidePosition = hidePosition;
        notifyDataSetChanged();
    }

    public void showHideView() {
        hidePosition = -1;
        notifyDataSetChanged();
    }

    /**
     * 移除项
     *
     * @param del
     */
    public void removeView(int del) {
        // remove(int) removes by index; an index outside 0..size-1 throws
        // IndexOutOfBoundsException.
        strList.remove(del);
        notifyDataSetChanged();
    }


    /**
     * 交换项
     *
     * @param from
     * @param to
     */
    public void swapView(int from, int to) {
        //第一次交换时通知显示保存按钮
        if (flag == false) {
            // Once flag is true, later swaps do not notify again until setFlag(false) resets it;
            // the listener must be set before the first swap.
            flag = true;
            onChangeShunXuListener.changeShunXu(flag);
        }
        // Insert-then-remove keeps indices right: from 1 to 3 on [A,B,C,D,E] adds B at 4, giving
        // [A,B,C,D,B,E], then removes index 1, leaving [A,C,D,B,E]. Moving up, the insert shifts
        // the old copy to from+1: from 3 to 1 gives [A,D,B,C,D,E], then removing index 4 gives
        // [A,D,B,C,E]. When from equals to, the list is unchanged but hidePosition is still set.
        if (from < to) {
            strList.add(to + 1, getItem(from));
            strList.remove(from);
        } else if (from > to) {
            strList.add(to, getItem(from));
            strList.remove(from + 1);
        }
        hidePosition = to;
        notifyDataSetChanged();
    }


}
