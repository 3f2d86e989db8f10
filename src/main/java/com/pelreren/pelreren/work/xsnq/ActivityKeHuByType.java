/*
 * Lists customers through PatchKeHuInfo fragments, in one of two modes chosen in initData from the
 * launching intent. With a serialized Entity_User under "data", it shows two tabs (src "2" and
 * "3") for that user and enables an add menu that opens ActivityKeHuAdd prefilled with the user's
 * id and name. With no extras, it hides the tab row and the add button and shows a single fragment
 * with src "4". Tab switching and search forwarding follow the same pattern as ActivityKaiDan,
 * with clicktype ignoring taps on the active tab.
 */
package com.pelreren.pelreren.work.xsnq;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityKeHuByType extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    /**
     * The only add-menu label; itemClick matches this exact text.
     */
    private String[] more1Array = new String[]{"创建新客户"};

    private Edialog edialog;


    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentTabAdapter;

    private Dialog_List dialog_list;

    /**
     * The user whose customers are listed, or null in the no-extras mode. itemClick dereferences
     * it without a check; that works because the dialog is opened only after the null check in
     * onClick.
     */
    private Entity_User entity_user;


    private int clicktype = 0;

    @Override
    public void initView() {
        vb.title.titleName.setText("客户");
        // Visibility of imgAdd and layout1 is left to initData, which knows the mode.
        vb.title.imgSearch.setVisibility(View.VISIBLE);

        changeBackground(vb.text1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.imgSearch, this);

        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                if (name.equals("创建新客户")) {
                    // Builds the extras for ActivityKeHuAdd: src "addkehu2", the user's id
                    // converted to text with + "", and the user's name.
                    HashMap<String, String> hashMapTemp = new HashMap<String, String>();
                    hashMapTemp.put("src", "addkehu2");
                    hashMapTemp.put("userid", entity_user.getDb_user().getUserid() + "");
                    hashMapTemp.put("username", entity_user.getDb_user().getUsername());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, hashMapTemp);
                }
            }
        });

    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        // The mode is chosen here: extras carrying a user give two tabs, and no extras at all give
        // the single list.
        if (extras != null) {
            entity_user = (Entity_User) extras.getSerializable("data");
            if (entity_user != null) {

                vb.layout1.setVisibility(View.VISIBLE);

                vb.title.imgAdd.setVisibility(View.VISIBLE);

                vb.text1.setText("已合作客户");
                vb.text2.setText("潜在客户");

                vb.title.titleName.setText(entity_user.getDb_user().getUsername() + " 的客户");
                // Call order fixes the tab indices: src "2" is index 0 (text1) and src "3" is
                // index 1 (text2).
                addPatchKeHu("2");
                addPatchKeHu("3");
            }
        } else {
            vb.layout1.setVisibility(View.GONE);
            vb.title.imgAdd.setVisibility(View.GONE);

            vb.title.titleName.setText("已隐藏客户");

            // Only one fragment exists in this mode; layout1 is GONE, so text1 and text2 cannot be
            // tapped and index 1 is never requested.
            addPatchKeHu("4");
        }

        // The adapter is built after both branches so it receives the filled fragments list.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);

    }


    /**
     * Wraps src and entity_user (null in the single-list mode) into the arguments of a new
     * PatchKeHuInfo and appends it, so the order of calls decides its tab index.
     */
    private void addPatchKeHu(String src) {
        PatchKeHuInfo patchKeHuInfo = new PatchKeHuInfo();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putSerializable("data", entity_user);
        patchKeHuInfo.setArguments(bundle);
        fragments.add(patchKeHuInfo);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgAdd == v) {
            // The null check keeps the menu closed in the single-list mode, where imgAdd is also
            // hidden.
            if (entity_user != null) {
                listSelect.clear();
                for (int i = 0; i < more1Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setId(i + "");
                    edialog.setName(more1Array[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }
        } else if (vb.title.imgSearch == v) {
            ((PatchKeHuInfo) fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
        } else if (vb.text1 == v) {
            // Ignores taps on the tab that is already active, as does the text2 branch.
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
     * Resets both headers to the unselected style, then gives tv the selected background and blue
     * text.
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
