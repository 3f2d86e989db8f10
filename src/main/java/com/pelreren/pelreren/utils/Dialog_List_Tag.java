/*
 * A selection dialog like Dialog_List, but it always uses the untitled list layout and takes an
 * ArrayList of Edialog. Each row shows the item's name plus its qdflag text, which is visible only
 * when the item's check flag is true. dialogInit stores the list and shows the inner DialogWindow,
 * whose onCreate builds the adapter from that list. Tapping a row passes its id and name to the
 * DialogSortListListener and closes the dialog, and tapping the surrounding layout just closes it.
 * The dismiss listener, like the row listener, must be set before dialogInit.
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
 * 列表框
 */
public class Dialog_List_Tag {
    private Context context;
    /**
     * Replaced by dialogInit and shared by reference with the adapter and the item-click handler.
     */
    private ArrayList<Edialog> list = new ArrayList<Edialog>();
    private LinearLayout layout;
    private Adapter_Dialog_List adapter;
    private String type = "";
    private DialogSortListListener clickListener;
    private ListView listView;
    private DialogInterface.OnDismissListener dismissListener = null;

    public void setDismissListener(
            DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * 窗口初始化
     *
     * @param list
     */
    public void dialogInit(ArrayList<Edialog> list) {
        this.list = list;
        DialogWindow dialog = new DialogWindow(context);
        dialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        // show runs onCreate, which builds the adapter from the list stored just above.
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        // As in Dialog_List, the width becomes 70% of the screen width, truncated to whole pixels.
        lp.width = (int) (dm.widthPixels * 0.7);
        dialog.getWindow().setAttributes(lp);

        if (dismissListener != null) {
            dialog.setOnDismissListener(dismissListener);
        }
    }

    public Dialog_List_Tag(Context context) {
        super();
        this.context = context;
    }

    public Dialog_List_Tag(Context context, String type) {
        super();
        this.context = context;
        this.type = type;
    }

    /**
     * 自定义对话框
     *
     */
    class DialogWindow extends AlertDialog implements
            AdapterView.OnItemClickListener, View.OnClickListener {

        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The same layout is used for every instance.
            setContentView(R.layout.dialog_selectlist);

            layout = (LinearLayout) this.findViewById(R.id.layout);
            listView = (ListView) this.findViewById(R.id.listView);
            listView.setOnItemClickListener(this);
            adapter = new Adapter_Dialog_List(context, list);
            listView.setAdapter(adapter);
            layout.setOnClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Needs a listener from setDialogSortListListener; the tapped item's id and name are
            // read from the shared list.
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
     * 列表适配器
     *
     */
    public class Adapter_Dialog_List extends BaseAdapter {
        private Context context;
        private List<Edialog> list = null;

        public Adapter_Dialog_List(Context context, List<Edialog> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolderSCA viewHolder = null;
            // A recycled row reuses the holder stored in its tag, so the lookups below run once
            // per inflated view.
            if (convertView == null) {
                viewHolder = new ViewHolderSCA();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.adapter_dialog_list, null);

                viewHolder.name = (TextView) convertView.findViewById(R.id.name);
                viewHolder.point = (TextView) convertView
                        .findViewById(R.id.point);
                viewHolder.text = (TextView) convertView
                        .findViewById(R.id.text);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolderSCA) convertView.getTag();
            }

            // INVISIBLE, unlike GONE, keeps the flag's space, so names stay aligned whether or not
            // a row shows it.
            if (list.get(position).getCheck()) {
                viewHolder.text.setVisibility(View.VISIBLE);
            } else {
                viewHolder.text.setVisibility(View.INVISIBLE);
            }
            viewHolder.name.setText(list.get(position).getName());
            // The flag text is set on every row, even when it is hidden.
            viewHolder.text.setText(list.get(position).getQdflag());
            return convertView;
        }

        public class ViewHolderSCA {
            private TextView name, point, text;
        }
    }

    public void setDialogSortListListener(DialogSortListListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface DialogSortListListener {
        public void itemClick(String id, String name);
    }
}
