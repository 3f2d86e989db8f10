/*
 * Builds a form for adding a salesperson (name, phone, optional amount, sex) and sends it to a
 * remote registration service. At start, the phone's contacts are read into listContacts. Typing
 * in the name field filters them by name into listContactsTemp, which is shown in a list, and
 * tapping a row fills in both name and phone. Save checks the fields and posts with checktype "0".
 * handlerMessage passes a 200 reply to httpBackInfo, which either closes the screen with a result,
 * shows the server's message, or offers to resubmit with checktype "1". handlerHolder must exist
 * before any save, so initDate runs before the first request.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Company;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_SalesMan_Add extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TextWatcher, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView save;
    private EditText name;
    private EditText phone;
    private EditText editMoney;
    private CheckBox sexMan;
    private CheckBox sexWoman;

    //手机联系人开始
    private ListView listView;
    private LinearLayout listViewLayout;
    /**
     * Every contact row with a non-empty number, loaded once in getPhoneContacts; each filter pass
     * starts from this full list.
     */
    private ArrayList<Entity_Company> listContacts = new ArrayList<Entity_Company>();
    /**
     * Current filter result, cleared and refilled in onTextChanged and handed to the adapter
     * itself, so item-click positions index straight into it.
     */
    private ArrayList<Entity_Company> listContactsTemp = new ArrayList<>();
    /**
     * Column order fixes the cursor indexes below: display name at 0, number at 1; photo id and
     * contact id are queried but never read.
     */
    private final static String[] PHONES_PROJECTION = new String[]{Phone.DISPLAY_NAME, Phone.NUMBER, Photo.PHOTO_ID, Phone.CONTACT_ID};
    private final static int PHONES_DISPLAY_NAME_INDEX = 0;
    private final static int PHONES_NUMBER_INDEX = 1;
    /**
     * Reassigned for every contact row built, so after loading it only refers to the last one
     * added.
     */
    private Entity_Company company;
    private Adapter_Pop_Select adapter;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_salesman_add, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        name = (EditText) view.findViewById(R.id.name);
        phone = (EditText) view.findViewById(R.id.phone);
        editMoney = (EditText) view.findViewById(R.id.editMoney);
        sexMan = (CheckBox) view.findViewById(R.id.sexMan);
        sexWoman = (CheckBox) view.findViewById(R.id.sexWoman);

        listView = (ListView) view.findViewById(R.id.listView);
        listViewLayout = (LinearLayout) view.findViewById(R.id.listViewLayout);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        sexMan.setOnCheckedChangeListener(this);
        sexWoman.setOnCheckedChangeListener(this);
        phone.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Only digits and hyphens can be typed; the format check happens later in onClick through
        // Utils.isMobileNO.
        phone.setKeyListener(DigitsKeyListener.getInstance("0123456789-"));
        editMoney.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        editMoney.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        Utils.setPoint(editMoney, 2);
        name.addTextChangedListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The watcher is detached while the name is filled in, so this setText does not
                // run the filter again and reopen the list that the next lines hide.
                name.removeTextChangedListener(Activity_SalesMan_Add.this);
                name.setText(listContactsTemp.get(position).getSname());
                phone.setText(listContactsTemp.get(position).getMobile());
                listViewLayout.setVisibility(View.GONE);
                // Puts the cursor after the filled-in name so typing continues at the end.
                name.setSelection(name.getText().toString().length());
                name.addTextChangedListener(Activity_SalesMan_Add.this);
            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Contacts are read once per screen; numbers added to the phone afterwards are not seen
        // until the activity is created again.
        getPhoneContacts();
    }

    //获取手机联系人
    private void getPhoneContacts() {
        ContentResolver resolver = getContentResolver();
        // 获取手机联系人
        Cursor phoneCursor = resolver.query(Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                //得到手机号码
                String phoneNumber = phoneCursor.getString(PHONES_NUMBER_INDEX);
                //当手机号码为空的或者为空字段 跳过当前循环
                if (TextUtils.isEmpty(phoneNumber)) continue;
                //得到联系人名称
                String contactName = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);
                company = new Entity_Company();
                company.setSname(contactName);
                // Removes every "+86", space and hyphen, e.g. "+86 138-0000-0000" becomes
                // "13800000000".
                company.setMobile(phoneNumber.replace("+86", "").replace(" ", "").replace("-", ""));
                listContacts.add(company);
            }
            // Only reached when the query returned a cursor; a null cursor leaves listContacts
            // empty and the filter never shows anything.
            phoneCursor.close();

        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The match uses the name field's current text, which is the same text as s here; an empty
        // field hides the list without filtering.
        if (s.length() > 0) {
            listContactsTemp.clear();
            for (int i = 0; i < listContacts.size(); i++) {
                // Case-sensitive substring match on the display name, so typing "li" matches
                // "Alice" but not "Li Wei".
                if (listContacts.get(i).getSname().contains(name.getText().toString())) {
                    listContactsTemp.add(listContacts.get(i));
                }
            }
            // A new adapter is built on every text change, always over the same listContactsTemp
            // object.
            adapter = new Adapter_Pop_Select(Activity_SalesMan_Add.this, listContactsTemp);
            listView.setAdapter(adapter);
            if (listContactsTemp.size() == 0) {
                listViewLayout.setVisibility(View.GONE);
            } else {
                listViewLayout.setVisibility(View.VISIBLE);
            }
        } else {
            listViewLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the two boxes exclusive only when one is checked; unchecking a box leaves both
        // unchecked, which savePeopleHttp sends as an empty sex.
        if (isChecked) {
            if (buttonView == sexMan) {
                if (sexWoman.isChecked()) {
                    // This call fires the listener again with isChecked false, which does nothing,
                    // so the two boxes cannot trigger each other in a loop.
                    sexWoman.setChecked(false);
                }
            } else if (buttonView == sexWoman) {
                if (sexMan.isChecked()) {
                    sexMan.setChecked(false);
                }
            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // ispay stays true until onDestroy, so replies that arrive after the screen closes are
        // ignored. Any other code dismisses the loading dialog and nothing more.
        if (ispay) {
            DialogFactory.dialogDismiss(this,dialog);
            switch (msg.what) {
                case 200:
                    // Only a 200 reply is parsed; 404 shows the network-failure text instead.
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            Utils.hideInput(this, v);
            // Checks run in order: name empty, phone empty, phone format. The first failure shows
            // a toast and stops the save.
            if (Utils.isEmpty(name.getText().toString())) {
                DialogFactory.showToast(this, "请输入业务员真实姓名");
                return;
            }
            if (Utils.isEmpty(phone.getText().toString())) {
                DialogFactory.showToast(this, "请输入业务员手机号码");
                return;
            }
            if (!Utils.isMobileNO(phone.getText().toString())) {
                DialogFactory.showToast(this, "请输入正确格式的手机号码");
                return;
            }
            // A first submission is always "0"; "1" is sent only from the confirm dialog in
            // httpBackInfo.
            savePeopleHttp("0");
        }
    }

    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Each call replaces xhu and params with new objects, so onDestroy can only finish the most
     * recent request.
     */
    private void savePeopleHttp(String checkType) {
        // Kept in the inherited dialog field so handlerMessage can dismiss it when the reply comes
        // back.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isSaveing));
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        params.addQueryStringParameter("companyname", Utils.Get_Data_From(this, "user_info", "companyname"));
        params.addQueryStringParameter("comshortname", Utils.Get_Data_From(this, "user_info", "comshortname"));
        params.addQueryStringParameter("username", name.getText().toString());
        params.addQueryStringParameter("mobile", phone.getText().toString());
        params.addBodyParameter("userpwd", "123456");
        params.addQueryStringParameter("deviceid", "");
        params.addQueryStringParameter("checktype", checkType);//0 正常添加新数据 1 确认继续后再次提交
        params.addQueryStringParameter("count", "");
        params.addQueryStringParameter("posttype", "1");
        // Sent exactly as typed and may be empty; the field allows at most two decimals through
        // Utils.setPoint.
        params.addQueryStringParameter("bmoney", editMoney.getText().toString());
        // Sex is "1" for the man box, "0" for the woman box, and empty when neither is checked.
        if (sexMan.isChecked()) {
            params.addQueryStringParameter("sex", "1");
        } else if (sexWoman.isChecked()) {
            params.addQueryStringParameter("sex", "0");
        } else {
            params.addQueryStringParameter("sex", "");
        }

        // The reply is delivered through handlerHolder, built in initDate with this activity as
        // listener, and so reaches handlerMessage.
        xhu.xutilsHttp("account=APP_ACCOUNT_PLACEHOLDER&act=Regist&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private boolean ispay=true;
    private void httpBackInfo(String str) {
        try {
            JSONObject js = new JSONObject(str);
            // Only the string "false" counts as failure; any other state closes the screen as
            // success. A missing key throws JSONException, which the catch turns into a
            // parse-failure toast.
            if (js.getString("state").equals("false")) {
                // A message containing "是否继续" is treated as a question: "继续" resubmits the same
                // field values with checktype "1", and cancel leaves the form open unchanged.
                if (js.getString("msg").contains("是否继续")) {
                    final Dialog_TiaoCenter dia = new Dialog_TiaoCenter(this, js.getString("msg"));
                    dia.setCancelstr("取消");
                    dia.setOkstr("继续");
                    dia.dialog();
                    dia.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            savePeopleHttp("1");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    DialogFactory.showDialog(this, js.getString("msg"));
                }
            } else {
                // Gives the calling screen result code 0 with an empty Intent, then closes.
                setResult(0, new Intent());
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }
    }

    /**
     * Holds the list it is given rather than a copy, so it reads listContactsTemp directly.
     */
    public class Adapter_Pop_Select extends BaseAdapter {
        private Context context;
        private List<Entity_Company> list;

        public Adapter_Pop_Select(Context context, List<Entity_Company> list) {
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
            // The row position is used as the id, so ids are only stable for one filter result.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows through the tag holder, so each row inflates its layout and
            // looks up its two TextViews only once.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_pop_select_phone_contacts, null);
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
            private TextView name;
            private TextView mobile;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped, and ispay is cleared, so a late reply cannot reach
        // handlerMessage or touch this closed screen.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay=false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }
}
