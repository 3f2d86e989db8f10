/*
 * Shows four order tabs: tabs 0, 2 and 3 host PatchOrder lists filtered by a state string, and tab
 * 1 hosts a PatchTitleType fragment. initData adds the fragments in tab order and then gives the
 * list to the adapter, so list position equals tab index. onClick records the selected index in
 * inputtype and restyles the headers. getSearchHttp uses that index to decide whether the current
 * fragment can take a search.
 */
package com.pelreren.pelreren.fileIndex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.PatchOrder;
import com.pelreren.pelreren.work.PatchTitleType;

import java.util.ArrayList;

/**
 * 订单
 */

public class PatchMainOrder extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {


    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Selected tab index, starting at 0 to match the 0 passed to the adapter; onClick skips taps
     * on the tab already selected.
     */
    private int inputtype = 0;

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        vb.text1.setText("待审核");
        vb.text2.setText("销售退货");
        vb.text3.setText("尚未发货");
        vb.text4.setText("全部");
        vb.layout1.setVisibility(View.VISIBLE);
        vb.text4.setVisibility(View.VISIBLE);
        vb.text3.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
        RxView.clicks(vb.text3,this::onClick);
        RxView.clicks(vb.text4,this::onClick);
    }

    @Override
    public void initData() {

        // This order fixes the tab mapping: text1 gets state "9", text2 the title fragment, text3
        // state "1002" and text4 state "1001".
        addPatchOrder("9");
        addPatchTitle("0");
        addPatchOrder("1002");
        addPatchOrder("1001");

        // Created only after all four fragments are in the list, since the adapter receives it
        // here.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),fragments,vb.table.getId(), 0);
    }

    private void addPatchOrder(String state) {

        PatchOrder order = new PatchOrder();
        Bundle data = new Bundle();
        data.putString("src","my");
        // Every order list gets the same "my" source and the inherited userid; only the state
        // differs between tabs.
        data.putString("ywyid",userid);
        data.putString("state",state);
        order.setArguments(data);

        fragments.add(order);
    }

    private void addPatchTitle(String clicktype) {

        PatchTitleType patchTitleType = new PatchTitleType();
        Bundle data = new Bundle();
        data.putString("src","my");
        // The title fragment is keyed by clicktype "0" rather than a state, which is why it is not
        // a PatchOrder.
        data.putString("clicktype",clicktype);
        patchTitleType.setArguments(data);

        fragments.add(patchTitleType);
    }

    @Override
    public void onClick(View v) {

        // Each branch matches the clicked view, sets inputtype to that tab's index, passes the
        // index to the adapter and highlights the header; a repeat tap on the current tab changes
        // nothing.
        if (vb.text4==v){
            if (inputtype != 3){
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        }else if (vb.text3==v){
            if (inputtype != 2){
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }else if (vb.text2==v){
            if (inputtype != 1){
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }else if (vb.text1==v){
            if (inputtype != 0){
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }

    }

    /**
     * Resets all four headers to grey, then marks only the given one blue, so exactly one header
     * appears selected.
     */
    public void changeBackground(TextView change){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));
        change.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        change.setTextColor(getResources().getColor(R.color.common_blue));
    }

    public void getSearchHttp(){
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        // Index 1 is excluded because that tab holds a PatchTitleType, which the PatchOrder cast
        // would reject with a ClassCastException; this relies on inputtype matching the adapter's
        // current fragment.
        if (inputtype == 0||inputtype == 2||inputtype == 3){
            PatchOrder order = (PatchOrder) fragment;
            order.getSearchHttp();
        }
    }

}
