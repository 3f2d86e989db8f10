/*
 * Shows a dropdown of accounts saved in DB_Account, filtered by the text typed so far, and passes
 * the chosen account to a listener, with its password only when it was saved. Each showAsDropDown
 * call reloads the accounts from the database, filters them, binds a new adapter, and then shows
 * or hides the popup depending on whether any rows remain. A row's delete icon asks for
 * confirmation, then removes the account from both the database and the displayed list. closeDB
 * releases the database helper opened in the constructor.
 */
package com.pelreren.pelreren.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.entity.UserAccount;
import com.pelreren.pelreren.utils.DB_Account;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopSelectNativeAccount {
    private View view;
    private Context context;
    private ListView listView;
    private PopupWindow popupWindow;
    private Entity_Company company;

    /**
     * listAll holds every stored account from the last query; list holds the subset whose account
     * contains the typed text.
     */
    private List<UserAccount> listAll=new ArrayList<UserAccount>();
    private List<UserAccount> list=new ArrayList<UserAccount>();

    private Adapter_Mobile adapter;
    private DB_Account db_Account;

    public PopSelectNativeAccount(Activity context) {
        this.context = context;
        viewInit();
    }

    private void viewInit() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_notice_native, null);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside touches do not close the popup; it closes on a selection, or when showAsDropDown
        // finds no rows.
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();

        db_Account=new DB_Account(context);

        listViewLeftInit();
    }

    private void listViewLeftInit() {
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new Adapter_Mobile(context, list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the adapter because the adapter may be backed by either
                // listAll or list.
                UserAccount item = (UserAccount) adapter.getItem(position);
                // A password is passed on only when isSave is "1"; otherwise the listener gets an
                // empty string. The listener is called without a null check, so it must be set
                // before any row is clicked.
                if (item.getIsSave().equals("1")) {
                    onItemGetListListener.getPos(item.getAccount(),item.getPassword());
                }else {
                    onItemGetListListener.getPos(item.getAccount(),"");
                }
                popupWindow.dismiss();
            }
        });
    }

    public void showAsDropDown(View v,String content) {
        // Nothing is shown when the account table does not exist yet.
        if (!db_Account.tableIsExit())
            return;
        listAll=db_Account.getAccountList();
        list.clear();
        // The match is a case-sensitive substring test; for example, "138" matches "13800001111",
        // and empty text matches every account.
        for (int i=0;i<listAll.size();i++){
            if (listAll.get(i).getAccount().contains(content)){
                list.add(listAll.get(i));
            }
        }
        // With empty text the full listAll is shown rather than the filtered list.
        if (Utils.isEmpty(content)) {
            adapter = new Adapter_Mobile(context, listAll);
            listView.setAdapter(adapter);
            // The popup is shown first and then dismissed when there are no rows, so a popup that
            // is already open closes once the filter matches nothing.
            if (!popupWindow.isShowing()){
                popupWindow.showAsDropDown(v);
            }
            if (listAll.size()==0){
                popupWindow.dismiss();
            }
        }else {
            adapter = new Adapter_Mobile(context, list);
            listView.setAdapter(adapter);
            if (!popupWindow.isShowing()){
                popupWindow.showAsDropDown(v);
            }
            if (Utils.isEmpty(content)||list.size()==0){
                popupWindow.dismiss();
            }
        }
    }


    public void closeDB() {
        db_Account.closeDB();
    }

    public class Adapter_Mobile extends BaseAdapter {
        private Context context;
        private List<UserAccount> list;

        public Adapter_Mobile(Context context, List<UserAccount> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // At most 3 rows are shown; 5 matching accounts display only the first 3.
            if (list.size() >= 3) {
                return 3;
            } else {
                return list.size();
            }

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
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_login_mobile, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.del = (ImageView) convertView.findViewById(R.id.delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.name.setText(list.get(position).getAccount());
            // The listener is attached again on every bind because recycled row views are reused
            // at other positions.
            holder.del.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    Dialog_Center alert = new Dialog_Center(context, "确定删除该账号吗？");
                    alert.dialog();
                    alert.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            // Deletes by account name in the database, then removes the same
                            // position from whichever list backs this adapter before refreshing.
                            db_Account.deleteAccount(list.get(position).getAccount());
                            list.remove(position);
                            notifyDataSetChanged();
                        }

                        @Override
                        public void cancel() {
                        }
                    });
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView name;
            private ImageView del;
        }
    }

    private OnItemGetListListener onItemGetListListener;

    public void SetOnItemGetListListener(OnItemGetListListener mOnItemGetListListener) {
        this.onItemGetListListener = mOnItemGetListListener;
    }

    /**
     * content is the account name; psw is the saved password or an empty string.
     */
    public interface OnItemGetListListener {

        public void getPos(String content,String psw);
    }


}
