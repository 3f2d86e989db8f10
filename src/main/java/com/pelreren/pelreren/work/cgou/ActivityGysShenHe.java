/*
 * Shows a three-tab review list for the ids passed in the extras. initData sets the title and tab
 * labels for the two known src values. It then adds one PatchSheHeBySrcType per tab with ftype
 * "quanbu", "pizhun" and "bh" in that order, and builds the FragmentTabAdapter over them. Tab taps
 * switch by index, with clickType preventing repeats, and the search icon asks the current
 * fragment to run its search.
 */
package com.pelreren.pelreren.work.cgou;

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

public class ActivityGysShenHe extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener{
    private String src;
    private String ids;
    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Fragment> fragments=new ArrayList<>();
    /**
     * Selected tab index; 0 matches text1, which initData highlights at start.
     */
    private int clickType=0;

    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.imgSearch,this::onClick);
        RxView.clicks(vb.title.save,this);
        RxView.clicks(vb.text1,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
        RxView.clicks(vb.text3,this::onClick);
    }

    @Override
    public void initData() {
        fragments.clear();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            src=bundle.getString("src");
            ids=TextUtil.isEmpty(bundle.getString("ids"))?"":bundle.getString("ids");
        }
        // Both src values set the same title, show the tab row and the third tab, and label the
        // tabs. Any other value keeps the layout's defaults but still gets three fragments.
        if(src.equals("shorderbygysid"))
        {
            vb.title.titleName.setText("审核单");
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text1.setText("全部");
            vb.text2.setText("批准");
            vb.text3.setText("作废");
        }
        else if(src.equals("shorderbykhid"))
        {
            vb.title.titleName.setText("审核单");
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text1.setText("全部");
            vb.text2.setText("批准");
            vb.text3.setText("作废");
        }

        // Highlights the first tab so the look matches clickType 0.
        changeBackground(vb.text1);

        // Order matters: list positions 0, 1 and 2 are the indices that the tab clicks pass to
        // getFragment.
        addPatchByType(src,"quanbu");
        addPatchByType(src,"pizhun");
        addPatchByType(src,"bh");

        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(),fragments,vb.table.getId() ,0);

    }
    //根据运行的类型来
    private void addPatchByType(String srcgets,String ftype) {
        // Each call adds one fragment carrying src, the shared ids and its own ftype.
        PatchSheHeBySrcType patchSheHeBySrcType=new PatchSheHeBySrcType();
        Bundle bundle=new Bundle();
        bundle.putString("src",srcgets);
        bundle.putString("ids",ids);
        bundle.putString("ftype",ftype);
        patchSheHeBySrcType.setArguments(bundle);
        fragments.add(patchSheHeBySrcType);
    }

    @Override
    public void onClick(View v) {
        if(vb.title.back==v){
            mContext.finish();
        }
        else if(vb.title.imgSearch==v){
            // The cast holds because every entry in the list is a PatchSheHeBySrcType.
            PatchSheHeBySrcType patchSheHeBySrcType=(PatchSheHeBySrcType)fragmentTabAdapter.getCurrentFragment();
            patchSheHeBySrcType.getSearchHttp();
        }
        else if(vb.title.imgAdd==v){
        }
        else if(vb.text1==v){
            // A tap on the already selected tab does nothing; otherwise the matching fragment is
            // shown and that tab is highlighted.
            if(clickType!=0) {
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }
        else if(vb.text2==v){
            if(clickType!=1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }
        else if(vb.text3==v){
            if(clickType!=2) {
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }

    }

    /**
     * Resets all three tabs to grey text on the unselected background, then gives the passed one
     * blue text on the selected background.
     */
    public void changeBackground(TextView date){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));

        date.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        date.setTextColor(getResources().getColor(R.color.common_blue));
    }
}
