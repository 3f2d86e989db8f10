/*
 * Shows a drop-down popup with a draggable grid of Entity_Work items, each showing its name and a
 * red badge for a non-zero count. Reordering goes through the inner adapter, which edits the
 * caller's list in place, sets the shared isMove flag and shows the save view. Save passes the
 * reordered list to OnGetListListener.getList only if something moved, then closes the popup. The
 * btn view asks the same listener for setredList and leaves the popup open, and refresh dismisses
 * the dialog field and redraws the grid. Both listeners must be set first, since they are called
 * without null checks.
 */
package com.pelreren.pelreren.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DragGridBaseAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.Collections;
import java.util.List;

public class Pop_Work_TitleSort implements android.view.View.OnClickListener {
    private Context context;
    private List<Entity_Work> list;
    private PopupWindow popupWindow;
    private View view;
    private GridView gridView;
    private Boolean isMove = false;
    private TextView save,btn;
    /**
     * Kept as a field so that refresh can tell the same adapter to redraw.
     */
    com.pelreren.pelreren.common.Pop_Work_TitleSort.Adapter_Drag_GridView adapter;
    private Dialog dialog;


    public Pop_Work_TitleSort(Context context, List<Entity_Work> list) {
        this.context = context;
        // Only the reference is stored, so the grid's reordering changes the caller's list.
        this.list = list;
        viewInit();
    }

    private void viewInit() {
        view = LayoutInflater.from(context).inflate(
                R.layout.pop_notice_gridview, null);
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        listViewLeftInit();
    }

    public void showAsDropDown(View v) {
        popupWindow.showAsDropDown(v);
    }

    private void listViewLeftInit() {
        gridView = (GridView) view.findViewById(R.id.gridView);
        save = (TextView) view.findViewById(R.id.save);
        btn = (TextView) view.findViewById(R.id.btn);
        save.setOnClickListener(this);
        btn.setOnClickListener(this);
        // Pop_Notice_TitleSort inflates the same layout and never touches btn; only this popup
        // makes it visible.
        btn.setVisibility(View.VISIBLE);
        adapter = new com.pelreren.pelreren.common.Pop_Work_TitleSort.Adapter_Drag_GridView(context, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // Reports the tapped position in the list's current order, then closes the popup.
                onItemGetListListener.getPos(i);
                popupWindow.dismiss();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    /**
     * Dismisses the dialog through DialogFactory and redraws every grid cell, so changed counts in
     * the shared list appear without reopening the popup.
     */
    public void refresh() {
        DialogFactory.dialogDismiss(context, dialog);
        adapter.refresh();

    }


    private OnGetListListener onGetListListener;
    private OnItemGetListListener onItemGetListListener;

    @Override
    public void onClick(View view) {
        if (view == save) {
            if (isMove) {
                // Nothing is written locally here; the new order only reaches the listener.
                onGetListListener.getList(list);
            }
            popupWindow.dismiss();
        } else if (view == btn) {
            // The popup stays open here, so a later refresh redraws the grid while it is still
            // shown.
            onGetListListener.setredList();
        }

    }


    /**
     * Same drag adapter as in Pop_Notice_TitleSort but for Entity_Work, with an added refresh that
     * redraws all cells.
     */
    public class Adapter_Drag_GridView extends BaseAdapter implements DragGridBaseAdapter {
        private List<Entity_Work> list;
        private LayoutInflater mInflater;
        private int mHidePosition = -1;

        public Adapter_Drag_GridView(Context context, List<Entity_Work> list) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
        }

        public void refresh() {
            notifyDataSetChanged();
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
            // A new row is built on each call and convertView is ignored, so no visibility from an
            // earlier item carries over.
            View view = mInflater.inflate(R.layout.adapter_pop_notice_sort, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            TextView red = (TextView) view.findViewById(R.id.red);
            name.setText(list.get(position).getName());
            // The count is parsed as an int after Utils.nullToZero. "0" hides the badge, and "5"
            // shows it with the text "5". Text that is not a whole number makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(Utils.nullToZero(list.get(position).getCount()))==0){
                red.setVisibility(View.GONE);
            }else {
                red.setVisibility(View.VISIBLE);
                red.setText(list.get(position).getCount());
            }
            // INVISIBLE keeps the cell's space, leaving a gap at the position being dragged.
            if (position == mHidePosition) {
                view.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            // Shifts the entry one step at a time: moving 3 to 0 in [a, b, c, d] swaps 3-2, 2-1
            // and then 1-0, giving [d, a, b, c].
            Entity_Work temp = list.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // Any reorder turns on save's callback and shows the save view.
            isMove = true;
            save.setVisibility(View.VISIBLE);
            list.set(newPosition, temp);

        }

        @Override
        public void setHideItem(int hidePosition) {
            // -1 hides no cell; any other value blanks that cell on the redraw.
            this.mHidePosition = hidePosition;
            notifyDataSetChanged();
        }

    }


    public interface OnGetListListener {
        void getList(List<Entity_Work> list);
        /**
         * Called when btn is tapped.
         */
        void setredList();
    }


    public interface OnItemGetListListener {
        void getPos(int pos);
    }


    public void SetOnGetListListener(OnGetListListener onGetListListener) {
        this.onGetListListener = onGetListListener;
    }

    public void SetOnItemGetListListener(OnItemGetListListener onItemGetListListener) {
        this.onItemGetListListener = onItemGetListListener;
    }

}
