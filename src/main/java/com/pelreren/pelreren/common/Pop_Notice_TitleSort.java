/*
 * Shows a drop-down popup with a grid of Entity_Notice items that the user can reorder by dragging
 * and tap to pick one. The inner adapter edits the caller's list in place, and each reorder sets
 * the shared isMove flag and shows the save view. Tapping save after a move joins the usernames in
 * their new order, passes the string to Utils.jsonToTxt, and hands the same list to the
 * OnGetListListener. Tapping an item reports its position to the OnItemGetListListener. Both
 * listeners must be set before the user can tap, since they are called without null checks.
 */
package com.pelreren.pelreren.common;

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
import com.pelreren.pelreren.entity.Entity_Notice;
import com.pelreren.pelreren.utils.DragGridBaseAdapter;
import com.pelreren.pelreren.utils.Utils;

import java.util.Collections;
import java.util.List;

public class Pop_Notice_TitleSort implements android.view.View.OnClickListener {
    private Context context;
    private List<Entity_Notice> list;
    private PopupWindow popupWindow;
    private View view;
    private GridView gridView;
    /**
     * Set by the adapter on any reorder and read by onClick; while it is false, save only closes
     * the popup.
     */
    private Boolean isMove=false;
    private TextView save;


    public Pop_Notice_TitleSort(Context context, List<Entity_Notice> list) {
        this.context = context;
        // Only the reference is stored, so reordering in the grid changes the caller's own list.
        this.list = list;
        viewInit();
    }

    private void viewInit() {
        view = LayoutInflater.from(context).inflate(
                R.layout.pop_notice_gridview, null);
        // The popup is full width and only as tall as its content, and it is anchored under the
        // view passed to showAsDropDown.
        popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // platform versions. Color.TRANSPARENT makes it transparent.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(dw);
        // Being focusable as well as outside-touchable lets a touch outside the popup, or the back
        // key, close it.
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
        save.setOnClickListener(this);
        Adapter_Drag_GridView adapter = new Adapter_Drag_GridView(context,list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                // The position indexes the list in its current, possibly reordered, order; the
                // popup closes only after the listener returns.
                onItemGetListListener.getPos(i);
                popupWindow.dismiss();
            }
        });
    }

    private OnGetListListener onGetListListener;
    private OnItemGetListListener onItemGetListListener;

    @Override
    public void onClick(View view) {
        if (view == save) {
            if (isMove){
                // Builds one string of usernames in list order, each followed by a comma, so a
                // list [a, b] gives "a,b,".
                String str = "";
                for (int i = 0; i < list.size(); i++) {
                    str += list.get(i).getUsername() + ",";
                }
                // The joined names are handed to Utils.jsonToTxt under the name noticeTop before
                // the listener receives the reordered list.
                Utils.jsonToTxt(context, str, "noticeTop");
                onGetListListener.getList(list);
            }
            popupWindow.dismiss();
        }

    }


    /**
     * Grid adapter that also takes the DragGridBaseAdapter callbacks: reorderItems moves an entry
     * and setHideItem picks the cell to blank.
     */
    public class Adapter_Drag_GridView extends BaseAdapter implements DragGridBaseAdapter {
        private List<Entity_Notice> list;
        private LayoutInflater mInflater;
        /**
         * -1 matches no position, so no cell is hidden until setHideItem sets one.
         */
        private int mHidePosition = -1;

        public Adapter_Drag_GridView(Context context, List<Entity_Notice> list) {
            this.list = list;
            mInflater = LayoutInflater.from(context);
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
            // A new row is inflated on every call and convertView is not reused, so a hidden state
            // never carries over from an earlier cell.
            View view = mInflater.inflate(R.layout.adapter_pop_notice_sort, null);
            TextView name=(TextView)view.findViewById(R.id.name);
            TextView red=(TextView)view.findViewById(R.id.red);
            name.setText(list.get(position).getUsername());
            // The red badge shows the unread count only when it is non-empty and not the text "0";
            // otherwise GONE removes it from the layout.
            if (!Utils.isEmpty(list.get(position).getNoreadcount())&&!list.get(position).getNoreadcount().equals("0")){
                red.setVisibility(View.VISIBLE);
                red.setText(list.get(position).getNoreadcount());
            }else {
                red.setVisibility(View.GONE);
            }
            if (position == mHidePosition) {
                // INVISIBLE keeps the cell's space in the grid, leaving a gap at the hidden
                // position.
                view.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        @Override
        public void reorderItems(int oldPosition, int newPosition) {
            // Moves one entry by swapping it with each neighbour in turn, so the entries in
            // between shift by one: moving 1 to 3 in [a, b, c, d] swaps 1-2 and then 2-3, giving
            // [a, c, d, b]. Equal positions change nothing but still count as a move.
            Entity_Notice temp = list.get(oldPosition);
            if (oldPosition < newPosition) {
                for (int i = oldPosition; i < newPosition; i++) {
                    Collections.swap(list, i, i + 1);
                }
            } else if (oldPosition > newPosition) {
                for (int i = oldPosition; i > newPosition; i--) {
                    Collections.swap(list, i, i - 1);
                }
            }
            // Marks the order as changed and shows the save view, so the new order can be
            // committed.
            isMove = true;
            save.setVisibility(View.VISIBLE);
            list.set(newPosition, temp);

        }

        @Override
        public void setHideItem(int hidePosition) {
            this.mHidePosition = hidePosition;
            // Redraws every cell so that only the new hide position is blank; -1 shows them all.
            notifyDataSetChanged();
        }

    }


    /**
     * Receives the list after a save that followed at least one reorder.
     */
    public interface OnGetListListener {
        void getList(List<Entity_Notice> list);
    }


    /**
     * Receives the position of a tapped grid cell.
     */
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
