/*
 * Lets the user choose a salesperson across two tabs, each hosting a PatchYwyChange fragment: src
 * 1 for 销售经理 and src 2 for 全职业务员. The customer entity and pos from the intent are copied into both
 * fragments' arguments, and the adapter starts on index 0. clicktype mirrors the shown tab, so a
 * switch and its highlight happen only when the other tab is tapped. The search icon delegates to
 * whichever fragment is current.
 */
package com.pelreren.pelreren.work.xsnq;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;

/**
 * 选择业务员
 */

public class ActivityYwyChangeByKehu extends BaseActivity<ActivityKaidanBinding>
        implements View.OnClickListener {

    private Edialog edialog;
    private Entity_User entity_user;
    private String pos;
    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the visible tab, 0 or 1; it starts at 0 to match the adapter's first index and the
     * highlight set in initView.
     */
    private int clicktype = 0;
    /**
     * One entry, so the add menu lists a single item whose id is 0.
     */
    private String[] more1Array = {""};

    @Override
    public void initView() {
        vb.title.titleName.setText("选择业务员");
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        changeBackground(vb.text1);
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text1.setText("销售经理");
        vb.text2.setText("全职业务员");
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, unused -> {
            onClick(vb.title.back);
        });
        RxView.clicks(vb.title.imgAdd, unused -> {
            onClick(vb.title.imgAdd);
        });
        RxView.clicks(vb.title.imgSearch, unused -> {
            onClick(vb.title.imgSearch);
        });
        RxView.clicks(vb.text1, unused -> {
            onClick(vb.text1);
        });
        RxView.clicks(vb.text2, unused -> {
            onClick(vb.text2);
        });
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((id, name) -> {
        });
    }

    @Override
    public void initData() {
        // Extras are read before the fragments are built because addPatchKeHu copies pos and
        // entity_user into each bundle at creation; with no extras both stay null and are still
        // passed.
        Bundle data = this.getIntent().getExtras();
        if (data != null) {
            entity_user = (Entity_User) data.getSerializable("data");
            pos = data.getString("pos");
        }
        addPatchKeHu("1");
        addPatchKeHu("2");
        // Built only after both fragments are in the list; index 0 is the 销售经理 tab.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addPatchKeHu(String src){
        PatchYwyChange patchkehu = new PatchYwyChange();
        Bundle bundle = new Bundle();
        bundle.putString("src",src);
        bundle.putString("pos",pos);
        bundle.putSerializable("data",entity_user);
        patchkehu.setArguments(bundle);
        fragments.add(patchkehu);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {//返回键
            mContext.finish();
        } else if (vb.title.imgAdd == v) {//新增
            // The add menu opens only when a customer entity came with the intent.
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
        } else if (vb.title.imgSearch == v) {//搜索
            // Search runs in the fragment the adapter currently shows, so the query applies to the
            // visible tab.
            PatchYwyChange patchkehu = (PatchYwyChange) fragmentTabAdapter.getCurrentFragment();
            patchkehu.getSearchHttp();
        } else if (vb.text1 == v) {//销售经理
            // A tap on the tab already selected is ignored, so the same fragment is not switched
            // to again.
            if (clicktype != 0) {
                clicktype = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }

        } else if (vb.text2 == v) {//全职业务员
            if (clicktype != 1) {
                clicktype = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }

        }
    }

    /**
     * Resets both tabs to the unselected background and grey text, then marks only the given view
     * blue, so exactly one tab looks selected.
     */
    public void changeBackground(TextView textView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

}
