/*
 * Suggests phone contacts in a dropdown as the user types a name or a number. The constructor
 * reads every phone row once through the ContentResolver into listContactsTemp and normalises the
 * numbers. Each showAsDropDown call then filters that cache into listContacts, binds a new
 * adapter, and shows or hides the popup. Picking a row passes its name and mobile to the listener.
 * The contacts query needs the READ_CONTACTS permission when the object is constructed.
 */
package com.pelreren.pelreren.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PopSelectNativeMobile {
    private View view;
    private Context context;
    private ListView listView;
    private PopupWindow popupWindow;
    private Entity_Company company;



    private Adapter_Pop_Select adapter;
    /**
     * listContacts is the filtered set on screen; listContactsTemp is the full cache, filled only
     * in the constructor, so contacts added later appear only in a new instance.
     */
    private ArrayList<Entity_Company> listContacts = new ArrayList<Entity_Company>();
    private ArrayList<Entity_Company> listContactsTemp = new ArrayList<Entity_Company>();


    public PopSelectNativeMobile(Context context) {
        this.context = context;
        viewInit();
    }

    private void viewInit() {
        view = LayoutInflater.from(context).inflate(R.layout.pop_notice_native, null);
        popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike the account popup, a touch outside this one dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();

        listViewLeftInit();
        getPhoneContacts();

    }

    private void listViewLeftInit() {
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new Adapter_Pop_Select(context, listContacts);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads listContacts directly; the adapter is backed by the same list, so
                // positions line up. The listener must be set before a click, as it is called
                // without a null check.
                onItemGetListListener.getPos(listContacts.get(position).getSname(), listContacts.get(position).getMobile());
                popupWindow.dismiss();
            }
        });
    }


    /**
     * The column order fixes the indices below: 0 is the display name and 1 is the number.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Photo.PHOTO_ID,

            ContactsContract.CommonDataKinds.Phone.CONTACT_ID};
    //联系人显示名称
    private static final int PHONES_DISPLAY_NAME_INDEX = 0;
    //电话号码
    private static final int PHONES_NUMBER_INDEX = 1;

    private void getPhoneContacts() {
        ContentResolver resolver = context.getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);

        // A null cursor leaves the cache empty, and every later search then shows nothing.
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {

                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber))
                    continue;

                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);

                company = new Entity_Company();
                company.setSname(contactName);
                // Normalisation example: "+86 138-0000-1111" becomes "13800001111"; "+86" is
                // removed wherever it appears, along with spaces and hyphens.
                company.setMobile(phoneNumber.replace("+86", "").replace(" ", "").replace("-", ""));
                listContactsTemp.add(company);
            }

            phoneCursor.close();

        }
    }


    /**
     * When both name and phone are non-empty, the phone filter runs second and clears the name
     * result, so only phone matches remain.
     */
    public void showAsDropDown(View v, String name, String phone) {
        //模糊查询
        if (!Utils.isEmpty(name)) {
            listContacts.clear();
            for (int i = 0; i < listContactsTemp.size(); i++) {
                if (listContactsTemp.get(i).getSname().contains(name)) {
                    listContacts.add(listContactsTemp.get(i));
                }
            }
            adapter = new Adapter_Pop_Select(context, listContacts);
            listView.setAdapter(adapter);

        }
        //模糊查询
        if (!Utils.isEmpty(phone)) {
            listContacts.clear();
            for (int i = 0; i < listContactsTemp.size(); i++) {
                if (listContactsTemp.get(i).getMobile().contains(phone)) {
                    listContacts.add(listContactsTemp.get(i));
                }
            }
            adapter = new Adapter_Pop_Select(context, listContacts);
            listView.setAdapter(adapter);

        }
        // With both fields empty the list is cleared, so the check below dismisses the popup.
        if (Utils.isEmpty(name)&&Utils.isEmpty(phone)) {
            listContacts.clear();
            adapter = new Adapter_Pop_Select(context, listContacts);
            listView.setAdapter(adapter);
        }

        if (!popupWindow.isShowing())
            popupWindow.showAsDropDown(v);
        // The popup is shown before this check, so an open popup closes as soon as nothing
        // matches.
        if (listContacts.size() == 0)
            popupWindow.dismiss();
    }

    public class Adapter_Pop_Select extends BaseAdapter {
        private Context context;
        private List<Entity_Company> list;

        public Adapter_Pop_Select(Context context, List<Entity_Company> list) {
            super();
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // Only the first 3 matches are listed.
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
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_select_phone_contacts, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.name.setText(list.get(position).getSname());
            holder.mobile.setText(list.get(position).getMobile());

            return convertView;
        }

        private class ViewHolder {
            private TextView name, mobile;

        }
    }


    private OnItemGetListListener onItemGetListListener;

    public void SetOnItemGetListListener(OnItemGetListListener mOnItemGetListListener) {
        this.onItemGetListListener = mOnItemGetListListener;
    }

    public interface OnItemGetListListener {

        public void getPos(String name, String mobile);
    }

}
