/*
 * Shows leave requests in three tabs: all, in approval and voided. Each tab is a
 * PatchSheHeBySrcType fragment given src "holiday" and its own ftype. The add button opens a
 * one-item list dialog that leads to ActivityAddHoliday. initView labels the tabs, initClick wires
 * the clicks and the dialog listener, and initData builds the fragments in tab order before
 * handing them to FragmentTabAdapter. The index passed to getFragment therefore has to match the
 * order of the addPatchByType calls.
 */
package com.pelreren.pelreren.fileIndex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.shorder.PatchSheHeBySrcType;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;

/**
 * desc: 请假单
 */
public class ActivityHoliday extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Index of the tab shown; a click on the tab already selected is ignored because of this
     * check.
     */
    private int clickType = 0;
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgAdd == view) {
            // The list is cleared and rebuilt on each tap, so repeated taps never stack several
            // "请假" entries in the dialog.
            listSelect.clear();
            edialog = new Edialog();
            edialog.setName("请假");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        } else if (vb.text1 == view) {
            // Each tab branch switches fragments and restyles only when its index differs from
            // clickType, then updates clickType so the next click on the same tab is a no-op.
            if (clickType != 0) {
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        } else if (vb.text2 == view) {
            if (clickType != 1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text3 == view) {
            if (clickType != 2) {
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }
    }

    @Override
    public void initView() {
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
        vb.title.titleName.setText("请假单");
        vb.text1.setText("全部");
        vb.text2.setText("审批中");
        vb.text3.setText("作废");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        // imgSearch, save, text4 and text5 are registered too, but onClick has no branch for them,
        // so their clicks change nothing here.
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
        RxView.clicks(vb.text5, this);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
                @Override
                public void itemClick(String id, String name) {
                    // The choice is matched by its display name, so this text must stay identical
                    // to the name set on the Edialog in onClick.
                    if (name.equals("请假")) {
                        //进入到请假页面
                        ActivitySkipUtil.skipAnotherActivityInto(mContext,ActivityAddHoliday.class);
                    }
                }
            });
    }

    /**
     * The three calls add fragments in the order all, "dsh", "bh", which fixes them as tabs 0, 1
     * and 2. The adapter is created only after every fragment is in the list.
     */
    @Override
    public void initData() {
        //全部
        addPatchByType("holiday", "all");
        //待审核
        addPatchByType("holiday", "dsh");
        //作废
        addPatchByType("holiday", "bh");
        //绑定数据到Fragment
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);

    }

    /**
     * Appends one fragment whose arguments carry the source and the filter type; each call grows
     * the tab list by one.
     */
    private void addPatchByType(String str, String ftype) {
        PatchSheHeBySrcType patchShenPi1 = new PatchSheHeBySrcType();
        Bundle bundle1 = new Bundle();
        bundle1.putString("src", str);
        bundle1.putString("ftype", ftype);
        patchShenPi1.setArguments(bundle1);
        fragments.add(patchShenPi1);
    }

    /**
     * All three tabs are first reset to the grey unselected style and then the given one is marked
     * blue, so the result is right whichever tab was selected before.
     */
    public void changeBackground(TextView textView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

}
