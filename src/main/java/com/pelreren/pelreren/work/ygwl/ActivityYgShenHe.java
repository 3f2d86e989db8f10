/*
 * Review-order screen with three tabs (全部, 批准, 作废), each backed by a PatchSheHeBySrcType fragment.
 * initData builds one fragment per ftype from the src and ids extras and hands the list to a
 * FragmentTabAdapter. Tapping a tab text switches pages by index through onClick, with clickType
 * holding the current index and changeBackground highlighting the chosen text. The search icon
 * asks the page currently shown to run its search.
 */
package com.pelreren.pelreren.work.ygwl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.shorder.PatchSheHeBySrcType;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;

public class ActivityYgShenHe extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String src;
    private FragmentTabAdapter fragmentTabAdapter;
    private String ids;
    /**
     * Index of the shown tab: 0 is 全部, 1 is 批准 and 2 is 作废, matching the order in which initData
     * adds the fragments.
     */
    private int clickType = 0;

    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
    }

    @Override
    public void initData() {
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        // Without extras, src stays null and the equals call below throws, so a src extra is
        // required.
        if (bundle != null) {
            src = bundle.getString("src");
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        // Only shorderbyygid sets the title and shows the tab row. Other src values keep the
        // layout's defaults but still get all three pages.
        if (src.equals("shorderbyygid")) {
            vb.title.titleName.setText("审核单");
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text1.setText("全部");
            vb.text2.setText("批准");
            vb.text3.setText("作废");
        }
        // Highlights text1 to match the initial clickType of 0.
        changeBackground(vb.text1);
        // Order matters: quanbu, pizhun and bh land at indices 0, 1 and 2, which onClick uses.
        addPatchByType(src, "quanbu");
        addPatchByType(src, "pizhun");
        addPatchByType(src, "bh");
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * Every page gets the same src and ids and differs only by ftype.
     */
    private void addPatchByType(String src,String tpye){
        PatchSheHeBySrcType patchAddXlByGoods=new PatchSheHeBySrcType();
        Bundle bundle=new Bundle();
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        bundle.putString("ftype", tpye);
        patchAddXlByGoods.setArguments(bundle);
        fragments.add(patchAddXlByGoods);
    }


    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {
            // The cast holds because addPatchByType adds only PatchSheHeBySrcType pages.
            PatchSheHeBySrcType fragment = (PatchSheHeBySrcType) fragmentTabAdapter.getCurrentFragment();
            fragment.getSearchHttp();
        } else if (vb.title.imgAdd == view) {
            // 新建按钮不做处理
        } else if (vb.text1 == view) {
            //全部
            if (clickType != 0) {
                // Reached only when a different tab is tapped, so re-tapping the shown tab
                // switches nothing.
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        } else if (vb.text2 == view) {
            //批准
            if (clickType != 1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text3 == view) {
            //作废
            if (clickType != 2) {
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }
    }

    /**
     * Resets all three texts to the unselected background and grey text first, then marks the
     * given one in blue, so exactly one appears selected.
     */
    public void changeBackground(TextView view) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        view.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        view.setTextColor(getResources().getColor(R.color.common_blue));
    }


}
