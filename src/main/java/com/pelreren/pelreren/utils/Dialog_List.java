/*
 * Shows a selection dialog that lists Edialog items by name and reports the tapped item's id and
 * name to a DialogSortListListener. Callers construct it with an Activity context and an optional
 * type, set the listener, title and dismiss listener, and then call dialogInit. dialogInit stores
 * the list and shows an inner DialogWindow, whose onCreate reads the outer fields list, type and
 * titlename to pick a layout and build the adapter. Anything set after dialogInit therefore does
 * not affect that dialog. Tapping a row reports and closes; tapping the surrounding layout just
 * closes.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Edialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection list dialog
 */
public class Dialog_List {

    private Context context;
    /**
     * Replaced by each dialogInit call; the adapter keeps the same list reference, not a copy.
     */
    private List<? extends Edialog> list = new ArrayList<Edialog>();
    private LinearLayout layout;
    private Adapter_Dialog_List adapter;
    /**
     * An empty or unrecognised type gives the untitled layout.
     */
    private String type = "";
    private DialogSortListListener clickListener;
    private ListView listView;
    /**
     * Read only when type is "6" or "7".
     */
    private String titlename = "";

    public void setTitlename(String titlename) {
        this.titlename = titlename;
    }

    /**
     * Attached only in dialogInit, so it must be set before that call.
     */
    private DialogInterface.OnDismissListener dismissListener = null;

    public void setDismissListener(
            DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Shows the dialog with the given items
     *
     * @param list
     */
    public void dialogInit(List<? extends Edialog> list) {
        this.list = list;
        DialogWindow dialog = new DialogWindow(context);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // show triggers DialogWindow.onCreate, which reads list, type and titlename, so those must
        // already be set.
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is set after show so it overrides the themed size; on a screen 1080 px wide
        // this gives (int) 756.0 = 756 px.
        lp.width = (int) (dm.widthPixels * 0.7);
        dialog.getWindow().setAttributes(lp);

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    public Dialog_List(Context context) {
        super();
        this.context = context;
    }

    /**
     * Types "2" to "7" give the titled layout; any other value gives the plain list.
     */
    public Dialog_List(Context context, String type) {
        super();
        this.context = context;
        this.type = type;
    }

    /**
     * Custom dialog window
     */
    class DialogWindow extends AlertDialog implements
            AdapterView.OnItemClickListener, View.OnClickListener {
        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // the type selects a layout with a title or the plain list
            if (!TextUtil.isEmpty(type) && type.equals("2")) {
                setContentView(R.layout.dialog_selecttitle);
                TextView name = (TextView) this.findViewById(R.id.name);
                name.setText("\u8bf7\u9009\u62e9\u7269\u6d41\u5230\u7ad9\u5730\u5740");
                // Making the title non-clickable lets it act as a plain label.
                name.setClickable(false);
            } else if (!TextUtil.isEmpty(type) && type.equals("3")) {
                setContentView(R.layout.dialog_selecttitle);
                TextView name = (TextView) this.findViewById(R.id.name);
                name.setText("\u51b2\u7a81\u4ea7\u54c1");
                name.setClickable(false);
            } else if (!TextUtil.isEmpty(type) && type.equals("4")) {
                setContentView(R.layout.dialog_selecttitle);
                TextView name = (TextView) this.findViewById(R.id.name);
                name.setText("\u8bf7\u9009\u62e9\u8d39\u7528\u5f52\u5c5e");
                name.setClickable(false);
            } else if (!TextUtil.isEmpty(type) && type.equals("5")) {
                setContentView(R.layout.dialog_selecttitle);
                TextView name = (TextView) this.findViewById(R.id.name);
                name.setText("\u8bf7\u9009\u62e9\u9500\u552e\u5206\u90e8");
                name.setClickable(false);
            } else if (!TextUtil.isEmpty(type) && type.equals("6")) {
                setContentView(R.layout.dialog_selecttitle);
                TextView name = (TextView) this.findViewById(R.id.name);
                name.setText("\u9009\u62e9" + titlename + "\u7684\u7269\u6d41\u5230\u7ad9");
                name.setClickable(false);
            } else if (!TextUtil.isEmpty(type) && type.equals("7")) {
                setContentView(R.layout.dialog_selecttitle);
                TextView name = (TextView) this.findViewById(R.id.name);
                name.setText(titlename);
                name.setClickable(false);
            } else {
                setContentView(R.layout.dialog_selectlist);
            }
            // Both layouts must contain the ids layout and listView, or the lines below fail.
            layout = (LinearLayout) this.findViewById(R.id.layout);
            listView = (ListView) this.findViewById(R.id.listView);
            listView.setOnItemClickListener(this);
            adapter = new Adapter_Dialog_List(context, list);
            listView.setAdapter(adapter);
            // Taps that land on the container itself, not on a row, close the dialog in onClick.
            layout.setOnClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The id and name come from the list item at the tapped position; a listener must have
            // been set through setDialogSortListListener first.
            clickListener.itemClick(list.get(position).getId(), list
                    .get(position).getName());
            dismiss();
        }

        @Override
        public void onClick(View v) {
            if (v == layout) {
                this.dismiss();
            }
        }
    }

    /**
     * List adapter for the dialog
     */
    public class Adapter_Dialog_List extends BaseAdapter {
        private Context context;
        private List<? extends Edialog> list = null;

        public Adapter_Dialog_List(Context context, List<? extends Edialog> list) {
            this.context = context;
            this.list = list;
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
            // The position doubles as the row id; callers get the real id through itemClick.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolderSCA viewHolder = null;
            // Rows are recycled: a new view is inflated only when none is offered, and its holder
            // is kept in the view's tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolderSCA();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_dialog_list, null);
                viewHolder.name = (TextView) convertView.findViewById(R.id.name);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderSCA) convertView.getTag();
            }
            viewHolder.name.setText(list.get(position).getName());
            return convertView;
        }

        public class ViewHolderSCA {
            private TextView name, point;
        }
    }

    public void setDialogSortListListener(DialogSortListListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the id and name of the tapped item; the dialog closes right after the call.
     */
    public interface DialogSortListListener {
        public void itemClick(String id, String name);
    }
}
