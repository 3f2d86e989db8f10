/*
 * Review screen for orders linked to logistics ids, with three PatchSheHeBySrcType fragments for
 * the ftypes "quanbu", "pizhun" and "bh". Their positions 0, 1 and 2 correspond to text1, text2
 * and text3, which switch between them through FragmentTabAdapter. clickType records the selected
 * position so that tapping the active tab does nothing, and changeBackground highlights the chosen
 * label. The search icon asks whichever fragment is current to run its search.
 */
package com.pelreren.pelreren.work.wlwl;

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

public class ActivityWlShenHe extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private String src, ids;
    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Index of the selected tab, 0 to 2, matching the fragment order built in initData; starts at
     * 0 because text1 is highlighted first.
     */
    private int clickType = 0;

    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.save, this);

        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
    }

    @Override
    public void initData() {
        // Clearing first keeps exactly three fragments if initData runs again, so the indices 0 to
        // 2 stay valid.
        fragments.clear();
        Bundle bundle=getIntent().getExtras();
        if(bundle != null){
            src = bundle.getString("src");
            // A null or empty "ids" becomes "", so every fragment always receives a non-null
            // string.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }

        // Only this src sets the title and the three tab labels; other values keep the layout
        // defaults.
        if (src.equals("shorderbywlid")) {
            vb.title.titleName.setText("审核单");
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text1.setText("全部");
            vb.text2.setText("批准");
            vb.text3.setText("作废");
        }
        changeBackground(vb.text1);
        // Order matters: the first fragment added becomes index 0 (all), then 1 (approved), then 2
        // (void), matching clickType and text1 to text3.
        addPatchByType(src,"quanbu");
        addPatchByType(src,"pizhun");
        addPatchByType(src,"bh");

        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addPatchByType(String src,String ftype){
        PatchSheHeBySrcType sheHeBySrcType = new PatchSheHeBySrcType();
        Bundle bundle = new Bundle();
        bundle.putString("src",src);
        bundle.putString("ids",ids);
        bundle.putString("ftype",ftype);
        sheHeBySrcType.setArguments(bundle);
        fragments.add(sheHeBySrcType);
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view){
            mContext.finish();
        }else if (vb.title.imgSearch == view){
            // The cast holds because every fragment added in initData is a PatchSheHeBySrcType.
            PatchSheHeBySrcType sheHeBySrcType = (PatchSheHeBySrcType) fragmentTabAdapter.getCurrentFragment();
            sheHeBySrcType.getSearchHttp();
        }else if (vb.title.imgAdd == view){

        }else if (vb.text1 == view){
            // Skips the switch and the redraw when this tab is already selected.
            if (clickType != 0) {
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }else if (vb.text2 == view){
            if (clickType != 1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }else if (vb.text3 == view){
            if (clickType != 2) {
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }
    }

    /**
     * Resets all three labels to the grey unselected look, then marks only the given one blue, so
     * exactly one tab appears selected.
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
