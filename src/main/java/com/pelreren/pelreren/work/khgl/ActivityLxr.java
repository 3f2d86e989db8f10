/*
 * Collects a contact name and a variable number of phone numbers and returns them to the calling
 * screen. The recycler shows one editable row per entry of list, starting from a single blank row.
 * Row 0's icon appends a blank row and each other row's icon removes its own row. A row's typed
 * text is copied into list only when that row's field loses focus. The submit handler therefore
 * moves focus before it validates the numbers and joins them into the result.
 */
package com.pelreren.pelreren.work.khgl;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivitylxrBinding;
import com.pelreren.pelreren.databinding.AdapterdhBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.BaseAdapter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

/**
 * 添加联系人 的Activity
 */
public class ActivityLxr extends BaseActivity<ActivitylxrBinding> implements View.OnClickListener {

    /**
     * One phone string per recycler row, given to Adapter1 as its data; the row listeners change
     * it directly and then call notifyDataSetChanged.
     */
    private ArrayList<String> list = new ArrayList<>();
    private Adapter1 adapter1;

    @Override
    public void initView() {
        adapter1 = new Adapter1(mContext, list);
        DividerItemDecoration dividerItem = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItem.setDrawable(ContextCompat.getDrawable(this, R.drawable.table_v_divider));
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        vb.recy.addItemDecoration(dividerItem);
        vb.recy.setLayoutManager(manager);
        vb.recy.setAdapter(adapter1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.text1, this);
    }

    @Override
    public void onClick(View view) {
        if (vb.text1 == view) {
            Utils.hideInput(mContext, view);
            if (TextUtil.isEmpty(vb.edit1.getText().toString())) {
                DialogFactory.showDialog(mContext, "请输入联系人名称");
                return;
            }
            // Taking focus here makes a row field that is still being edited lose focus, so its
            // listener stores the typed text in list before the check below reads it.
            vb.text1.setFocusable(true);
            vb.text1.setFocusableInTouchMode(true);
            vb.text1.requestFocus();

            // isok turns true at the first entry that is empty or not exactly 11 characters long;
            // for example ["13800000000", ""] stops at index 1. Only the length is checked, not
            // the characters.
            boolean isok = false;
            for (int i = 0; i < list.size(); i++) {
                String str = list.get(i);
                if (TextUtil.isEmpty(str) || str.length() != 11) {
                    isok = true;
                    break;
                }
            }
            if (isok) {
                DialogFactory.showDialog(mContext, "请输入正确的联系人电话");
                return;
            }
            // Joins the numbers with commas and strips the final one, so ["a", "b"] gives "a,b,",
            // then "a,b". Row 0 can never be removed, so list is never empty here.
            String moblies = "";
            for (int i = 0; i < list.size(); i++) {
                moblies = moblies + list.get(i) + ",";
            }
            if (moblies.endsWith(",")) {
                moblies = moblies.substring(0, moblies.length() - 1);
            }
            Intent intent = new Intent();
            intent.putExtra("moblie", moblies);
            intent.putExtra("name", vb.edit1.getText().toString().trim());
            // The caller reads "moblie" and "name" under result code 101.
            setResult(101, intent);
            mContext.finish();
        } else if (vb.title.back == view) {
            Utils.hideInput(mContext, view);
            mContext.finish();
        }
    }

    @Override
    public void initData() {
        vb.title.titleName.setText("添加联系人");

        // Seeds the first row, which carries the add icon.
        list.add("");
        adapter1.notifyDataSetChanged();
    }

    private class Adapter1 extends BaseAdapter<AdapterdhBinding, String> {
        public Adapter1(Activity context, ArrayList<String> listsele) {
            super(context, listsele);
        }

        @Override
        public void convert(final AdapterdhBinding b, final String item, final int position) {
            b.edit1.setText(item);
            // Puts the cursor at the end of the rebound text.
            b.edit1.setSelection(item.length());
            // Position 0 always shows the add icon; every later row shows the remove icon.
            if (position == 0) {
                b.img1.setImageResource(R.mipmap.img_add);
            } else {
                b.img1.setImageResource(R.mipmap.img_reduce);
            }
            RxView.clicks(b.img1, view -> {
                clearAllFocus();
                Utils.hideInput(mContext, view);
                if (position == 0) {
                    b.img1.setFocusable(true);
                    b.img1.setFocusableInTouchMode(true);
                    b.img1.requestFocus();
                    // The new row starts blank and fails the length check until the user fills it.
                    list.add("");
                } else {
                    b.img1.setFocusable(true);
                    b.img1.setFocusableInTouchMode(true);
                    b.img1.requestFocus();
                    // Removes by the position captured at bind time; notifyDataSetChanged rebinds
                    // every row, so the remaining rows get fresh positions.
                    list.remove(position);
                }
                notifyDataSetChanged();
            });
            b.edit1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The size check skips the write when this row's index no longer exists in
                    // list.
                    if (!hasFocus) {
                        if (list.size() > position) {
                            if (!b.edit1.getText().toString().equals(list.get(position))) {
                                list.set(position, b.edit1.getText().toString());
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Only the name field is cleared here; row fields give up focus when the tapped icon requests
     * it.
     */
    private void clearAllFocus() {
        vb.edit1.clearFocus();
    }
}
