/*
 * Collects one contact for the calling screen: a required name, an optional sex picked with two
 * checkboxes kept mutually exclusive, and a growable list of phone numbers edited in a ListView.
 * The inner adapter and the activity share listContacts. Each row's EditText writes its text back
 * into that list, and the row icons add or remove entries in it. On save the activity checks the
 * name and the numbers, joins the numbers and hands name, mobile and sex back through setResult
 * before finishing.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.ArrayList;
import java.util.List;

public class Activity_Client_Contacts_Add extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private CheckBox sexMan, sexWoman;
    private TextView save;
    private ImageView back;
    private EditText name;
    /**
     * The same list object is given to the adapter, so row edits, additions and removals land here
     * directly and are what onClick reads on save.
     */
    private List<String> listContacts = new ArrayList<String>();
    private ListView listView;
    private Adapter_AddContacts adapter;
    private int currentPos;
    /**
     * Stays true until the first add or remove click, so the last row does not take focus when the
     * list is first shown.
     */
    private Boolean isFirst = true;
    private XutilsHttpUtil xhu = null;
    private RequestParams params;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_client_contacts_add, null);
    }

    @Override
    protected void findViewById() {

        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        name = (EditText) view.findViewById(R.id.name);
        sexMan = (CheckBox) view.findViewById(R.id.sexMan);
        sexWoman = (CheckBox) view.findViewById(R.id.sexWoman);
        listView = (ListView) view.findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {

        back.setOnClickListener(this);
        save.setOnClickListener(this);
        sexMan.setOnCheckedChangeListener(this);
        sexWoman.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Only a box becoming checked is handled. Unchecking the other box fires this listener
        // again with isChecked false and stops there. Both boxes may still end up unchecked.
        if (isChecked) {
            if (buttonView == sexMan) {
                if (sexWoman.isChecked()) {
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
    protected void initDate() {

        // Starting with one empty entry gives a single row, and that row shows the add icon.
        listContacts.add("");
        adapter = new Adapter_AddContacts(Activity_Client_Contacts_Add.this,listContacts);
        listView.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            Utils.hideInput(this, v);
            finish();
        } else if (v == save) {
            listView.clearChildFocus(findViewById(R.id.phone));
            Utils.hideInput(this, v);

            if(Utils.isEmpty(name.getText().toString())){
                DialogFactory.showToast(Activity_Client_Contacts_Add.this, "请填写联系人姓名");
                return;
            }else{
                String mobile = "";
                String flag ="0";

                // Join the entered numbers with "、"; every entry must be 11 characters long
                for(int i=0;i<listContacts.size();i++){
                    // A trace with entries "13800000000" and "": the first is appended. The second
                    // has length 0, not 11, so flag becomes "1" and the loop stops. An empty extra
                    // row therefore fails validation.
                    if(!Utils.isEmpty(listContacts.get(i))){
                        mobile = mobile + listContacts.get(i)+"、";
                    }

                    if(listContacts.get(i).length() != 11){
                        flag = "1";
                        break;
                    }
                }

                // The empty check comes before the flag check. A lone blank row sets flag but
                // leaves mobile empty, so it gets this toast and not the format dialog.
                if(Utils.isEmpty(mobile)){
                    DialogFactory.showToast(Activity_Client_Contacts_Add.this, "请填写联系人电话");
                    return;
                }else if(flag.equals("1")){
                    DialogFactory.showDialog(Activity_Client_Contacts_Add.this, "请填写正确的联系人电话");
                    return;
                }else{
                    // Drops the trailing separator, so "13800000000、13900000000、" becomes
                    // "13800000000、13900000000".
                    mobile = mobile.substring(0, mobile.length()-1);

                    Intent intent = new Intent();
                    intent.putExtra("name", name.getText().toString());
                    intent.putExtra("mobile", mobile);
                    // Sex is sent as "1" for the first box, "0" for the second and an empty string
                    // when neither is checked.
                    if(sexMan.isChecked()){
                        intent.putExtra("sex", "1");
                    }else if(sexWoman.isChecked()){
                        intent.putExtra("sex", "0");
                    }else{
                        intent.putExtra("sex", "");
                    }

                    // Result code 0 has the same value as Activity.RESULT_CANCELED. The entered
                    // data travels only in the intent extras.
                    setResult(0, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    public class Adapter_AddContacts extends BaseAdapter {
        private Context context;
        private List<String> list;

        /**
         * Keeps the caller's list reference rather than a copy, which is what lets edits reach the
         * activity.
         */
        public Adapter_AddContacts(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return this.list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("ViewHolder")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored. Each view therefore
            // gets its own listeners tied to its own position.
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_client_contacts, null);
            final EditText phone = (EditText) view.findViewById(R.id.phone);
            ImageView img = (ImageView)view.findViewById(R.id.img);

            phone.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // Only digits, '-' and ',' can be typed. Those separators count toward the
            // 11-character length checked on save.
            phone.setKeyListener(DigitsKeyListener.getInstance("0123456789-,"));
            phone.setText(list.get(position));

            // Only the last row carries the add icon. After an add or remove click, this row
            // requests focus so the newly added blank entry can be typed into straight away.
            if(position == list.size()-1){
                if(!isFirst){
                    phone.requestFocus();
                }
                img.setImageResource(R.drawable.img_add);
            }else{
                img.setImageResource(R.drawable.img_reduce);
            }


            // The last row adds a new empty entry, the others remove their own entry
            img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    currentPos = position;

                    isFirst = false;
                    // The position is fixed when the row is bound. With two entries, clicking row
                    // 1 appends "" to make three, while clicking row 0 removes it.
                    // notifyDataSetChanged then rebuilds every row with fresh positions.
                    if (position == list.size()-1) {
                        list.add("");
                    } else {
                        list.remove(position);
                    }
                    notifyDataSetChanged();
                }

            });

            phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void afterTextChanged(Editable edt) {
                    // The text is set before this watcher is attached, so binding a row never
                    // writes back. Each later keystroke replaces the entry at this row's position.
                    list.set(position, phone.getText().toString());
                }
            });

            return view;
        }

    }
}
