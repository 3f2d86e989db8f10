/*
 * Shows a three-tab header (期末, 往期, 本月) whose clicks switch the child shown through a
 * FragmentTabAdapter and restyle the header. initData reads src and ids from the arguments, builds
 * the adapter over the fragments list in the table container at index 0, and highlights the first
 * tab. inputtype records the current tab so that clicking it again does nothing. getSearchLayout
 * forwards a search to the current child, cast to a type chosen by src.
 */
package com.pelreren.pelreren.work.kj;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;

public class PatchOrderFromSrc extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener{

    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"0","1","2","3"};
    private String src,ids;
    /**
     * Index of the selected tab: 0 for text1, 1 for text2, 2 for text3. It starts at 0 to match
     * the adapter's start index and the highlight set in initData.
     */
    private int inputtype = 0;//默认期末

    @Override
    public void initView() {

        vb.text1.setText("期末");
        vb.text2.setText("往期");
        vb.text3.setText("本月");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);

    }

    @Override
    public void initClick() {

        RxView.clicks(vb.text1,this);
        RxView.clicks(vb.text2,this);
        RxView.clicks(vb.text3,this);

    }

    @Override
    public void initData() {

        Bundle bundle = getArguments();
        if (bundle != null){
            src = bundle.getString("src");
            // ids falls back to "" when the argument is empty, while src is kept exactly as given.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }

        addPatch("qimo");
        addPatch("wangqi");
        addPatch("benyue");
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),fragments,vb.table.getId(),0);

        // Highlighting text1 here makes the header agree with inputtype 0 before any click.
        changeBackground(vb.text1);

    }

    private void addPatch(String title){

    }

    @Override
    public void lazyLoadData() { }

    @Override
    public void onClick(View v) {

        if (vb.text3 == v){

            // Clicking the tab that is already selected skips both the adapter switch and the
            // restyle.
            if (inputtype != 2) {

                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);

            }

        }else if (vb.text2 == v){

            if (inputtype != 1) {

                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);

            }

        }else if (vb.text1 == v){

            if (inputtype != 0) {

                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);

            }

        }

    }

    //修改背景
    public void changeBackground(TextView constraintLayout){

        // Every tab is reset to the unselected background and grey text first, and then the given
        // one is painted as selected. Reversing the order would leave no tab highlighted.
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));

        constraintLayout.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        constraintLayout.setTextColor(getResources().getColor(R.color.common_blue));

    }

    public void getSearchLayout(){

        // src decides the cast of the current child: kjgyscgd goes to PatchCgdBySrcFtype, and
        // kjysbykehu and kjyhflcj go to PatchOrderBySrcFtype. Any other value does nothing.
        switch (src){
            case "kjgyscgd":
                ((PatchCgdBySrcFtype)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
            case "kjysbykehu":
            case "kjyhflcj":
                ((PatchOrderBySrcFtype)fragmentAdapter.getCurrentFragment()).getSearchHttp();
                break;
        }

    }

}
