/*
 * Shows two tabs, 成品 and 物料, each backed by its own PatchProductYuJing fragment, and switches
 * between them through FragmentTabAdapter inside the table container. initData builds the fragment
 * list and then creates the adapter on it. clickType holds the index of the selected tab, and that
 * index must match a position in the fragment list. The title's add button opens a Dialog_List
 * whose two entries each open ActivityCgSee with a different src. The search button hands off to
 * the current fragment's getSearchHttp.
 */
package com.pelreren.pelreren.work.cg;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.cgou.PatchProductYuJing;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCgouRuku extends BaseActivity<ActivityKaidanBinding> implements
        View.OnClickListener{
    private String src;
    /**
     * Tab fragments in display order: index 0 is 成品 and index 1 is 物料, the same values clickType
     * takes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentTabAdapter;
    private Dialog_List dialog_list;
    private String ids = "";
    /**
     * Selected tab index, 0 or 1. It starts at 0 to match the initial index given to the adapter
     * in initData.
     */
    private int clickType = 0;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    private String[] moreArray = {"入库单","供应商入库"};

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        // Views are compared by identity against the binding's views, so each branch handles one
        // registered view.
        if (vb.title.back == view) {// 返回
            mContext.finish();
        } else if (vb.title.imgSearch == view) {//搜索
            clickSearch();
        } else if (vb.title.imgAdd == view) {//更多
            // The option list is rebuilt on every tap, so it is cleared first to stop entries
            // piling up across openings.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.text1 == view) {//成品
            // Tapping the tab that is already selected does nothing; neither the adapter nor the
            // highlight is touched again.
            if (clickType != 0) {
                clickType = 0;
                // Hands the new index to the adapter so it shows the fragment at that position in
                // the fragment list.
                fragmentTabAdapter.getFragment(clickType);
                changeBackground(vb.text1);
            }
        } else if (vb.text2 == view) {//物料
            if (clickType != 1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(clickType);
                changeBackground(vb.text2);
            }
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text1,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String moveType, String name) {
                // Options are matched by their display text, so these strings must equal the
                // entries in moreArray exactly.
                if (name.equals("供应商入库")) {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("src","cgcgourk");
                    ActivitySkipUtil.skipAnotherActivity(mContext,ActivityCgSee.class,map);
                }else if (name.equals("入库单")) {
                    HashMap<String,String> map = new HashMap<>();
                    map.put("src","cgcgourkd");
                    ActivitySkipUtil.skipAnotherActivity(mContext,ActivityCgSee.class,map);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Cleared so that running initData again does not add a second pair of fragments.
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // A missing or empty ids extra becomes "". If there is no bundle, ids keeps its
            // initial "".
            ids = TextUtil.isEmpty(bundle.getString("ids"))?"":bundle.getString("ids");
        }
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        vb.layout1.setVisibility(View.VISIBLE);
        vb.title.titleName.setText("供应商入库");
        vb.text1.setText("成品");
        vb.text2.setText("物料");
        // Highlights the first tab to match clickType 0 and the adapter's starting index 0.
        changeBackground(vb.text1);
        // Must run before the adapter is built, because the adapter is handed this list of
        // fragments.
        addPatchByType(src);
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragments,vb.table.getId(),0);
    }

    /**
     * Resets both tabs to the unselected background and grey text, then marks only the given tab
     * in blue.
     */
    public void changeBackground(TextView textView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(this.getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(this.getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(this.getResources().getColor(R.color.common_blue));
    }

    /**
     * Adds the 成品 tab first and the 物料 tab second, which gives them indexes 0 and 1.
     */
    private void addPatchByType(String src) {
        addPatchCp("1");
        addPatchCp("2");
    }

    /**
     * 成品和物料
     */
    private void addPatchCp(String type) {
        // Both fragments get src "cgcgoukcyj" and differ only in ids: "0" for 成品 and "1,2,3,4" for
        // 物料.
        if (type.equals("1")) {//成品
            PatchProductYuJing patchProduct = new PatchProductYuJing();
            Bundle bundle = new Bundle();
            bundle.putString("src","cgcgoukcyj");
            bundle.putString("ids","0");
            patchProduct.setArguments(bundle);
            fragments.add(patchProduct);
        } else if (type.equals("2")) {//物料
            PatchProductYuJing patchProduct = new PatchProductYuJing();
            Bundle bundle = new Bundle();
            bundle.putString("src","cgcgoukcyj");
            bundle.putString("ids","1,2,3,4");
            patchProduct.setArguments(bundle);
            fragments.add(patchProduct);
        }
    }


    private void clickSearch() {
        // The cast holds because addPatchCp only ever puts PatchProductYuJing instances into the
        // fragment list.
        PatchProductYuJing productYuJing = (PatchProductYuJing) fragmentTabAdapter.getCurrentFragment();
        productYuJing.getSearchHttp();
    }

}
