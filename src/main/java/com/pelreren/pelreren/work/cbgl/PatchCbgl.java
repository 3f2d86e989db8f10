/*
 * Hosts a tab strip in a PatchxsnqBinding layout, labelling tabs text1–text3, and swaps child
 * fragments beneath it. initClick sends clicks on all five tabs to onClick, and initData builds
 * three fragments and hands them to a FragmentTabAdapter bound to vb.table. onClick turns a tab
 * into an index, stores it in inputtype, passes it to the adapter's getFragment and restyles the
 * tabs through changeBackground.
 */
package com.pelreren.pelreren.work.cbgl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.PatchTitleType;
import com.pelreren.pelreren.work.PatchXjyhz;

import java.util.ArrayList;

public class PatchCbgl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    /**
     * Child fragments in tab order: index 0 belongs to text1, index 1 to text2 and index 2 to
     * text3.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = {"0","1","2","3"};

    //填报类型
    private int inputtype=0;

    /**
     * Assigned only in initData, so onClick relies on initData having run before any tab click.
     */
    private FragmentTabAdapter fragmentAdapter;

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        vb.text1.setText("采购成本");
        vb.text2.setText("生产成本");
        vb.text3.setText("存货成本");

        // Only layout1 and text3 are made visible here; text1 and text2 keep whatever visibility
        // the layout gives them.
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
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
        // Three entries: index 0 is a PatchTitleType with clicktype "0", index 1 is a PatchXjyhz,
        // and index 2 is a PatchTitleType with clicktype "1".
        addPatchTitle(titles[0]);
        addPatchXjyhz();
        addPatchTitle(titles[1]);

        // Created after the list is filled; the last argument 0 equals inputtype's starting value.
        fragmentAdapter=new FragmentTabAdapter(getChildFragmentManager(),fragments,vb.table.getId(),0);

    }

    private void addPatchXjyhz() {

        PatchXjyhz patchXjyhz = new PatchXjyhz();

        fragments.add(patchXjyhz);
    }

    /**
     * Sets the new PatchTitleType's arguments before it is added: "src" is fixed to "cbgl" and
     * "clicktype" is the given title.
     */
    private void addPatchTitle(String clicktype) {
        PatchTitleType patchTitleType = new PatchTitleType();
        Bundle bundle =new Bundle();
        bundle.putString("src","cbgl");
        bundle.putString("clicktype",clicktype);
        patchTitleType.setArguments(bundle);
        fragments.add(patchTitleType);
    }

    @Override
    public void onClick(View v) {
        // A click on the tab already stored in inputtype is ignored. For example, tapping text2
        // after start sets inputtype to 1 and requests index 1, and a second tap on text2 then
        // does nothing.
        if (vb.text5 == v) {

            if (inputtype!=4) {
                inputtype = 4;
                fragmentAdapter.getFragment(4);
                changeBackground(vb.text5);

            }

        }else if (vb.text4 == v){
            if (inputtype!=3){
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text4);

            }
        }else if (vb.text3 == v){
            if (inputtype!=2) {
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);
            }

        }else if (vb.text2 == v){
            if (inputtype!=1){
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }

        }else if (vb.text1 == v){
            if (inputtype!=0){
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }


    }

    /**
     * Resets all five tabs to the unselected background and grey text, then gives only the passed
     * view the selected background and blue text, so that view ends as the only highlighted tab.
     */
    public void changeBackground(TextView view){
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

        view.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        view.setTextColor(getResources().getColor(R.color.common_blue));
    }
}
