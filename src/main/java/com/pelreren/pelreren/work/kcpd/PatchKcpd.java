/*
 * Shows a five-tab bar over a container whose child fragments a FragmentTabAdapter switches
 * between. initView labels and reveals all five tabs, and initClick sends their clicks to onClick.
 * initData creates one PatchXjyhz per tab, so list positions 0 to 4 line up with text1 to text5,
 * and then builds the adapter with position 0 first. onClick records the chosen position in
 * inputtype and calls changeBackground to recolor the bar. Both rely on the fragmentAdapter set in
 * initData.
 */
package com.pelreren.pelreren.work.kcpd;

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

public class PatchKcpd extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[]titles={"0","1","2","3",};
    /**
     * Position of the current tab. It starts at 0, the adapter's starting position, so text1
     * counts as already chosen.
     */
    private int inputtype=0;
    @Override
    public void initView() {
        vb.text1.setText("成品");
        vb.text2.setText("半成品");
        vb.text3.setText("原料");
        vb.text4.setText("辅料");
        vb.text5.setText("包材");
        vb.layout1.setVisibility(View.VISIBLE);

        // text3, text4 and text5 are set VISIBLE here so that all five tabs can be seen and
        // clicked.
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
        vb.text5.setVisibility(View.VISIBLE);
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
        // Five adds, one per tab. The order of the adds fixes the position each tab passes in
        // onClick.
        addPatchXjyhz();
        addPatchXjyhz();
        addPatchXjyhz();
        addPatchXjyhz();
        addPatchXjyhz();
        // The adapter is built only after the list holds all five fragments, and it starts on
        // position 0 inside the vb.table container.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addPatchXjyhz(){
        PatchXjyhz patchXjyhz = new PatchXjyhz();
        fragments.add(patchXjyhz);
    }
    @Override
    public void onClick(View v) {
        // For example, with inputtype at 0, a click on text4 sets it to 3, asks the adapter for
        // position 3 and highlights text4. A second click on text4 then does nothing, because
        // inputtype already equals 3.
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
     * Greys out every tab first and only then gives the passed tab the selected background and
     * blue text. Reversing the two steps would leave no tab marked.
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
