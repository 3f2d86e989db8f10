/*
 * Hosts two child fragments switched by two tabs: text1 shows a PatchGysFk at index 0 and text2
 * shows a PatchTitleType at index 1, both given src "cpwl". initData must add the fragments in
 * that order before creating the FragmentTabAdapter, since the tab indexes and the casts in
 * getSearchHttp depend on it. inputtype tracks the visible tab, guards against re-selecting it,
 * and chooses which child's search getSearchHttp forwards to.
 */
package com.pelreren.pelreren.work.cgou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.PatchTitleType;
import com.pelreren.pelreren.work.cn.PatchGysFk;

import java.util.ArrayList;

public class PatchCpWl extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments =new ArrayList<Fragment>();
    private String[] titles={"0","1","2","3"};

    /**
     * 0 means the supplier tab and 1 the purchase-order tab. It starts at 0, matching the fragment
     * shown first.
     */
    private int inputtype=0;//分类标识
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;

    @Override
    public void initView() {
        vb.text1.setText("供应商");
        vb.text2.setText("采购单");

        vb.layout1.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.text1,this);
        RxView.clicks(vb.text2,this);
    }

    @Override
    public void initData() {
        addPatchGys();
        addPatchTitle("0");
        // Created only after both fragments are in the list, so indexes 0 and 1 both exist when
        // onClick asks for them.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(),0);
    }

    //供应商
    private void addPatchGys(){
        PatchGysFk patchxsnq = new PatchGysFk();
        Bundle bundle=new Bundle();//向fragment中传入参数
        bundle.putString("src","cpwl");
        // The supplier fragment receives ftype "0", while addPatchTitle passes its argument under
        // the key clicktype instead.
        bundle.putString("ftype","0");
        patchxsnq.setArguments(bundle);
        fragments.add(patchxsnq);
    }

    //采购单
    private void addPatchTitle(String ftype){
        PatchTitleType patchTitleType = new PatchTitleType();
        Bundle bundle=new Bundle();//向fragment中传入参数
        bundle.putString("src","cpwl");
        bundle.putString("clicktype",ftype);
        patchTitleType.setArguments(bundle);
        fragments.add(patchTitleType);
    }


    @Override
    public void onClick(View v) {
        if(vb.text2==v){
            // Tapping the tab that is already shown does nothing, so the adapter is not asked to
            // switch to the same fragment.
            if(inputtype!=1){//采购单
                inputtype=1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }else if(vb.text1==v){
            if(inputtype!=0) {//供应商
                inputtype=0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }
    }

    public void getSearchHttp(){
        if(inputtype==0){
            // The cast relies on inputtype matching the fragment on screen; index 0 is always the
            // PatchGysFk added first.
            PatchGysFk patchServers = (PatchGysFk) fragmentAdapter.getCurrentFragment();
            patchServers.getSearchHttp();
        }else{
            PatchTitleType patchTitleType = (PatchTitleType) fragmentAdapter.getCurrentFragment();
            patchTitleType.getSearchHttp();
        }
    }


    @Override
    public void lazyLoadData() {

    }


    /**
     * Resets both tabs to the unselected background and grey text, then highlights the passed one,
     * so only one tab ever looks selected.
     */
    public void changeBackground(TextView textView){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));

    }

}
