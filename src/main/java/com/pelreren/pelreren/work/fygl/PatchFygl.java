/*
 * Shows a five-tab bar of TextViews over a container whose child fragments a FragmentTabAdapter
 * switches between. initView labels the first two tabs and shows layout1, and initClick sends
 * clicks on all five tabs to onClick. initData fills the fragments list with two PatchXjyhz
 * instances and builds the adapter on the child fragment manager, starting at position 0. onClick
 * stores the chosen position in inputtype and restyles the bar through changeBackground; it uses
 * fragmentAdapter, so it depends on initData having run.
 */
package com.pelreren.pelreren.work.fygl;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.PatchXjyhz;

import java.util.ArrayList;

public class PatchFygl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[]titles={"0","1","2","3",};
    /**
     * Position of the tab last chosen. It starts at 0 to match the adapter's starting position, so
     * a first click on text1 changes nothing.
     */
    private int inputtype=0;
    @Override
    public void initView() {
        vb.text1.setText("报销科目");
        vb.text2.setText("小金库");

        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1,this);
        RxView.clicks(vb.text2,this);
        RxView.clicks(vb.text3,this);
        RxView.clicks(vb.text4,this);
        RxView.clicks(vb.text5,this);
    }

    @Override
    public void initData() {
        addPatchXjyhz();
        addPatchXjyhz();
        // The list must be filled before this line, since the adapter receives it here; vb.table
        // supplies the container id and 0 the starting position.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addPatchXjyhz(){
        PatchXjyhz patchXjyhz = new PatchXjyhz();
        fragments.add(patchXjyhz);
    }
    @Override
    public void onClick(View v) {
        // Each tab maps to a fixed position, from text1 at 0 up to text5 at 4. A click on the tab
        // already held in inputtype skips both the adapter call and the restyle.
        if (vb.text5 == v) {
            if (inputtype != 4) {
                inputtype = 4;
                fragmentAdapter.getFragment(4);
                changeBackground(vb.text5);
            }
        } else if (vb.text4 == v) {
            if (inputtype != 3) {
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        } else if (vb.text3 == v) {
            if (inputtype != 2) {
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        } else if (vb.text2 == v) {
            if (inputtype != 1) {
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text1 == v) {
            if (inputtype != 0) {
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }
    }
    /**
     * Resets all five tabs to the grey unselected look first, then marks the given tab. Marking it
     * before the reset would wipe the mark out.
     */
    public void changeBackground(TextView textView){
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

        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void lazyLoadData() {

    }
}
