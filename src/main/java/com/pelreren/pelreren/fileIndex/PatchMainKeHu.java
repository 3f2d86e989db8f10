/*
 * Shows two customer tabs, each hosting a PatchKeHuInfo fragment built from the stored user and a
 * state string. initData builds the fragments in tab order and then hands the list to the adapter,
 * so a fragment's list position is its tab index. onClick tracks the selected index, restyles the
 * headers and tells the host activity which search mode to use. getSearchHttp forwards a search to
 * the fragment the adapter reports as current.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.work.xsnq.PatchKeHuInfo;

import java.util.ArrayList;

/**
 * 已合作和潜在客户
 */

public class PatchMainKeHu extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    /**
     * Index 0 holds the state "5" fragment and index 1 the state "6" fragment; these are the
     * indices onClick passes to the adapter.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Db_User db_user;
    private Activity mActivity;

    @Override
    public void lazyLoadData() {

    }

    @Override
    public void initView() {
        vb.text1.setText("已合作客户");
        vb.text2.setText("潜在客户");
        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {

        RxView.clicks(vb.text1,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
    }

    @Override
    public void initData() {

        // Read first because addPatchKeHu copies this user into each fragment's arguments; read
        // later, both entities would carry null.
        db_user = SPUtils.getUserInFo(mContext);

        addPatchKeHu("5");
        addPatchKeHu("6");

        // Built only after both fragments are added, since the adapter takes the list; the final 0
        // matches inputtype's starting value.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(),0);
    }

    private void addPatchKeHu(String tablestate) {

        // A fresh entity per fragment, so the two argument bundles do not share one object.
        Entity_User entity = new Entity_User();
        entity.setDb_user(db_user);

        PatchKeHuInfo keHuInfo = new PatchKeHuInfo();
        Bundle data = new Bundle();
        data.putString("src",tablestate);
        data.putSerializable("data",entity);
        keHuInfo.setArguments(data);

        fragments.add(keHuInfo);
    }

    /**
     * Selected tab index, starting at 0; the guard in onClick ignores a tap on the tab already
     * selected.
     */
    private int inputtype = 0;

    @Override
    public void onClick(View v) {
        if (vb.text2==v){
            if (inputtype != 1){
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
                // The host must be an ActivityIndex or this cast throws; text2 selects search mode
                // 1 and text1 mode 2.
                mActivity = getActivity();
                ((ActivityIndex)mActivity).changeSearch(1);
            }
        }else if (vb.text1==v){
            if (inputtype != 0){
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
                mActivity = getActivity();
                ((ActivityIndex)mActivity).changeSearch(2);
            }
        }
    }

    /**
     * Greys both headers and then highlights only the given one, so exactly one looks selected.
     */
    public void changeBackground(TextView change){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        change.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        change.setTextColor(getResources().getColor(R.color.common_blue));
    }

    public void getSearchHttp(){
        // The cast holds for either tab because both hold PatchKeHuInfo.
        PatchKeHuInfo patch = (PatchKeHuInfo) fragmentAdapter.getCurrentFragment();
        patch.getSearchHttp();
    }
}
