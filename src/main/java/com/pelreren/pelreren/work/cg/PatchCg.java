/*
 * Shows four tabs (finished-goods out, material out, logistics in, finished-goods in), each backed
 * by a PatchTitleType child fragment that FragmentTabAdapter swaps inside vb.table. initData
 * builds the children with src "cg" and clicktype "0" to "3". onClick switches the shown child by
 * index and records it in inputtype, and changeBackground highlights the matching tab.
 * getSearchLayout passes a search request on to the child that is shown.
 */
package com.pelreren.pelreren.work.cg;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.PatchTitleType;

import java.util.ArrayList;

public class PatchCg extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Each value is passed as clicktype, and its array index is the tab index used by getFragment
     * and inputtype: text1 is 0, text2 is 1, text3 is 2, text4 is 3.
     */
    private String[] titles = {"0", "1", "2", "3"};
    /**
     * Index of the selected tab; it starts at 0 to match the adapter's first tab and the highlight
     * set on text1 in initView.
     */
    private int inputtype = 0;


    @Override
    public void initView() {
        vb.text1.setText("成品出库");
        vb.text2.setText("物料出库");
        vb.text3.setText("物流入库");
        vb.text4.setText("成品入库");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
        changeBackground(vb.text1);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        RxView.clicks(vb.text4, this);
    }

    @Override
    public void initData() {
        for (int a = 0; a < titles.length; a++) {
            PatchTitleType patch = new PatchTitleType(); // 其他的分页界面
            Bundle b = new Bundle();
            b.putString("src", "cg");
            b.putString("clicktype", titles[a]);
            patch.setArguments(b); //为Fragment绑定参数
            fragments.add(patch);
        }
        // The last argument makes tab 0 the child shown first.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void onClick(View v) {
        // Each branch ignores a click on the tab already selected; otherwise it hides the
        // keyboard, records the new index, switches the child and moves the highlight.
        if(vb.text4 == v){
            if (inputtype != 3) { //成品入库
                Utils.hideInput(mContext, v);
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        } else if(vb.text3 == v){
            if (inputtype != 2) { //物流入库
                Utils.hideInput(mContext, v);
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        } else if(vb.text2 == v){
            if (inputtype != 1) { //物料出库
                Utils.hideInput(mContext, v);
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if(vb.text1 == v){
            if (inputtype != 0) { //成品出库
                Utils.hideInput(mContext, v);
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }


    }

    /**
     * Resets all five tab views, text5 included, to the unselected look, then marks only tv as
     * selected.
     */
    public void changeBackground(TextView tv) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text5.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text5.setTextColor(getResources().getColor(R.color.text_grey));

        tv.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        tv.setTextColor(getResources().getColor(R.color.common_blue));
    }

    public void getSearchLayout(){
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        fragmentAdapter.getCurrentTab();
        // The cast holds because initData adds only PatchTitleType children.
        PatchTitleType m = (PatchTitleType)fragment;
        m.getSearchHttp();
    }
}
