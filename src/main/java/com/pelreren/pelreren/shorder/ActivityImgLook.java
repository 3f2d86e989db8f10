/*
 * Image viewer that pages through the URL list passed in the intent's data extra, one PatchImgLook
 * fragment per URL. It opens at the index given by pos, keeps an "n/total" indicator in step with
 * the selected page, and btnOk calls changFangXiang on the fragment of the current page.
 */
package com.pelreren.pelreren.shorder;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.databinding.ActivitySkimimageBinding;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;

public class ActivityImgLook extends BaseActivity<ActivitySkimimageBinding> implements View.OnClickListener {
    /**
     * Zero-based index of the shown page; onPageSelected keeps it current and btnOk uses it to
     * pick the fragment.
     */
    private int currentPos = 0;
    private String pos;
    private int mType = 0;
    private ArrayList<String> Urls = new ArrayList<>();
    private FragmentAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    public void initView() {
        vb.btnOk.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.leftImg,this::onClick);
        RxView.clicks(vb.btn1,this::onClick);
        RxView.clicks(vb.btnOk,this::onClick);
    }

    @Override
    public void initData() {
        Bundle bd = this.getIntent().getExtras();
        if (bd!=null){
            bd.getString("src");
            pos = bd.getString("pos");
            Urls = (ArrayList<String>) bd.getSerializable("data");
            // pos must be a decimal string, since parseInt throws on null or non-numeric text.
            currentPos = Integer.parseInt(pos);
        }
        fragmentInit();
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),fragments);
        // Keeps up to four pages on each side alive, so nearby images are not rebuilt while
        // swiping.
        vb.pager.setOffscreenPageLimit(4);
        vb.pager.setAdapter(fragmentAdapter);
        // The indicator is one-based: index 2 of 5 URLs shows 3/5.
        vb.indicator.setText((currentPos+1)+ "/" + Urls.size());
        // false jumps straight to the requested image without a scroll animation.
        vb.pager.setCurrentItem(Integer.parseInt(pos),false);
        vb.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPos = position;
                vb.indicator.setText((currentPos+1)+ "/" + Urls.size());
            }
            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    private void fragmentInit() {
        // With no URLs the fragment list stays empty and the pager shows no pages.
        if (Urls.size() != 0){
            fragments.clear();
            for (int i = 0; i <Urls.size() ; i++) {
                String url = Urls.get(i);
                Bundle bundle = new Bundle();
                PatchImgLook patchImgLook = new PatchImgLook();
                bundle.putString("url",url);
                patchImgLook.setArguments(bundle);
                fragments.add(patchImgLook);
            }
        }
    }
    @Override
    public void onClick(View v) {
        if (vb.leftImg == v){
            mContext.finish();
        }else if (vb.btnOk == v){
            // Fragment and page indices match, because fragmentInit adds one fragment per URL in
            // list order.
            PatchImgLook patch = (PatchImgLook) fragments.get(currentPos);
            patch.changFangXiang();
        }
    }
}
