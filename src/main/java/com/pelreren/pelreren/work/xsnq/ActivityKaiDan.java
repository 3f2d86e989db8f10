/*
 * Shows a two-tab customer screen. initData builds two list fragments and hands them to a
 * FragmentTabAdapter hosted in vb.table, and taps on text1 or text2 switch between them. The add
 * button opens a Dialog_List whose entries depend on the current tab, and the listener set in
 * initClick maps the chosen entry's name to the activity it launches. The search button forwards
 * to the current fragment's getSearchHttp, and clicktype mirrors the selected tab so that repeated
 * taps on the active tab do nothing.
 */
package com.pelreren.pelreren.work.xsnq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;

public class ActivityKaiDan extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    /**
     * Reused menu buffer, cleared and refilled on every add-button tap before being passed to
     * dialog_list.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    /**
     * Menu labels for tab 0 (here) and tab 1 (next line); itemClick compares the chosen name
     * against these exact strings, so editing a label means editing its match in initClick too.
     */
    private String[] more1Array = new String[]{"查看已隐藏客户"};
    private String[] more2Array = new String[]{"新建销售经理"};

    private Edialog edialog;

    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentTabAdapter;

    private Dialog_List dialog_list;


    /**
     * Index of the highlighted tab (0 for text1, 1 for text2); it starts at 0 to agree with the
     * adapter's starting index and with changeBackground(vb.text1) in initView.
     */
    private int clicktype = 0;

    @Override
    public void initView() {
        vb.title.titleName.setText("客户");

        vb.layout1.setVisibility(View.VISIBLE);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);

        vb.text1.setText("全部客户");
        vb.text2.setText("销售经理");


        changeBackground(vb.text1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.imgSearch, this);

        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);

        // The dialog is created once here and reused by onClick, so onClick depends on initClick
        // having run first.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Dispatch uses the label text, not the id, because ids are only loop indices;
                // each single-entry menu would give id "0", so the two menus could not be told
                // apart by id.
                if (name.equals("查看已隐藏客户")) {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityKeHuByType.class);
                } else if (name.equals("新建销售经理")) {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityYwyAdd.class);
                }
            }
        });
    }

    @Override
    public void initData() {

        // The order of adding fixes the tab indices: PatchKeHuInfo is index 0 and PatchXsjlInfo is
        // index 1, which the casts and getFragment calls in onClick rely on. Both fragments
        // receive src "1".
        PatchKeHuInfo patchKeHuInfo = new PatchKeHuInfo();
        Bundle bundle = new Bundle();
        bundle.putString("src", "1");
        patchKeHuInfo.setArguments(bundle);
        fragments.add(patchKeHuInfo);

        PatchXsjlInfo patchXsjlInfo = new PatchXsjlInfo();
        Bundle bundle1 = new Bundle();
        bundle1.putString("src", "1");
        patchXsjlInfo.setArguments(bundle1);
        fragments.add(patchXsjlInfo);


        // The adapter is built only after both fragments are in the list it receives.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);

    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgAdd == v) {
            // Tab 0 fills the menu from more1Array and any other tab from more2Array; each Edialog
            // id is its array index as text, so the single entry gets id "0".
            if (fragmentTabAdapter.getCurrentTab() == 0) {
                listSelect.clear();
                for (int i = 0; i < more1Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setId(i + "");
                    edialog.setName(more1Array[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            } else {
                listSelect.clear();
                for (int i = 0; i < more2Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setId(i + "");
                    edialog.setName(more2Array[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }
        } else if (vb.title.imgSearch == v) {
            // Each cast is chosen by the tab index and assumes the fragment at that index has the
            // type added in initData; any index other than 0 or 1 does nothing.
            Fragment fragment = fragmentTabAdapter.getCurrentFragment();
            switch (fragmentTabAdapter.getCurrentTab()) {
                case 0:
                    ((PatchKeHuInfo) fragment).getSearchHttp();
                    break;
                case 1:
                    ((PatchXsjlInfo) fragment).getSearchHttp();
                    break;
            }
        } else if (vb.text1 == v) {
            // The guard skips the switch and the restyling when the tapped tab is already current.
            if (clicktype != 0) {
                clicktype = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        } else if (vb.text2 == v) {
            if (clicktype != 1) {
                clicktype = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }
    }

    /**
     * Resets both headers to the unselected background and grey text, then marks tv with the
     * selected background and blue text; tv should be text1 or text2.
     */
    public void changeBackground(TextView tv) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        tv.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        tv.setTextColor(getResources().getColor(R.color.common_blue));
    }


}
