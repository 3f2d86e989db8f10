/*
 * Shows a list of Entity_Sign items in a dialog and reports the tapped item's id and name to a
 * DialogSortListListener. dialogInit stores the given list and shows the dialog, whose onCreate
 * keeps the root layout and ListView in outer fields and binds a new adapter to that list. Tapping
 * an item sends its getId and getName and then dismisses; tapping the layout view also dismisses.
 * The window is vertically centred and 70% of the screen width.
 */
package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;

import java.util.ArrayList;
import java.util.List;

public class Dialog_ShowWuLiu {
    private Context context;
    private LinearLayout layout;
    /**
     * Replaced by the argument on each dialogInit; the dialog and its adapter then read that same
     * list object.
     */
    private ArrayList<Entity_Sign> list = new ArrayList<>();
    private ListView listView;
    private Adapter_Dialog_List adapter;
    private DialogSortListListener clickListener;

    public Dialog_ShowWuLiu(Context context) {
        this.context = context;
    }


    /**
     * signList must be non-null, since the adapter calls size on it, and context must be an
     * Activity for the metrics cast; the list is stored before show() because show() runs
     * onCreate, which hands it to the adapter.
     */
    public void dialogInit(ArrayList<Entity_Sign> signList) {
        this.list = signList;
        DialogWindow dialog = new DialogWindow(context);
        Window dialogWindow = dialog.getWindow();
        // CENTER_VERTICAL centres the window vertically only, unlike the CENTER used by the other
        // dialogs here.
        dialogWindow.setGravity(Gravity.CENTER_VERTICAL);
        dialog.show();

        //设置窗口大小
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Truncated to an int, e.g. a 1080-pixel-wide display gives 756 pixels.
        params.width = (int) (dm.widthPixels * 0.7);
        dialogWindow.setAttributes(params);
    }

    public void setDialogSortListListener(DialogSortListListener clickListener1) {
        this.clickListener = clickListener1;
    }

    class DialogWindow extends AlertDialog implements AdapterView.OnItemClickListener,View.OnClickListener {
        public DialogWindow(Context context) {
            super(context, R.style.Theme_dialog);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.dialog_showwuliu);
            // layout, listView and adapter live on the outer class and are overwritten by each new
            // dialog.
            layout = (LinearLayout) findViewById(R.id.layout);
            listView = (ListView) findViewById(R.id.listView);
            listView.setOnItemClickListener(this);
            adapter = new Adapter_Dialog_List(context, list);
            listView.setAdapter(adapter);
            layout.setOnClickListener(this);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Both values come from the list the adapter shows, so they describe the tapped row;
            // clickListener must already be set through setDialogSortListListener.
            clickListener.itemClick(list.get(position).getId(), list.get(position).getName());
            dismiss();

        }

        @Override
        public void onClick(View v) {
            // layout is the only view registered with this click listener, so this is the sole
            // dismiss path apart from an item tap.
            if(v==layout){
                dismiss();
            }
        }
    }

    public interface DialogSortListListener {
        void itemClick(String pacId, String packageName);
    }


    /**
     * Shows the getName of each Entity_Sign as one row, reusing recycled rows through a
     * ViewHolderSCA tag.
     */
    public class Adapter_Dialog_List extends BaseAdapter {
        private Context context;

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

        private List<Entity_Sign> list = null;

        //构造方法，覆盖数据源
        public Adapter_Dialog_List(Context context, List<Entity_Sign> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderSCA holderSCA;
            // A null convertView means a new row is inflated and its TextView cached in the tag;
            // otherwise the cached holder is reused.
            if (convertView == null) {
                holderSCA = new ViewHolderSCA();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_dialog_list, null);
                holderSCA.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holderSCA);
            } else {
                holderSCA = (ViewHolderSCA) convertView.getTag();

            }
            // The name is set on every call, so a recycled row never shows the previous position's
            // text.
            holderSCA.name.setText(list.get(position).getName());
            return convertView;

        }

        public class ViewHolderSCA {

            private TextView name;

        }
    }

}
