/*
 * Activity hosting a ViewPager whose fragments come from the injected presenter; toolbar clicks
 * and page changes are passed back to that presenter. initView shows the add and search icons, and
 * initClick sends their clicks to the presenter. initData calls checkOutListFragment, and the
 * presenter replies through setDataToViewPage and setTitle.
 */
package com.pelreren.pelreren.work.xszj;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.databinding.ActivityorderbyfbBinding;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.xszj.base.BaseXszjActivity;
import com.pelreren.pelreren.work.xszj.base.InjectPresenter;
import com.pelreren.pelreren.work.xszj.mvpview.AChanPinXlView;
import com.pelreren.pelreren.work.xszj.presenter.AChanPinXlPresenter;

import java.util.ArrayList;

public class  ActivityChanPinXl extends BaseXszjActivity<ActivityorderbyfbBinding> implements AChanPinXlView {


    private int currentPos;
    private FragmentAdapter mAdapetr;
    @InjectPresenter
    AChanPinXlPresenter aChanPinXlPresenter;

    @Override
    public void initView() {
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.imgAdd, view -> {
            aChanPinXlPresenter.addLayout();
        });
        RxView.clicks(vb.title.imgSearch, view -> {
            aChanPinXlPresenter.searchLayout();
        });

    }

    @Override
    public void initData() {
        Bundle bundle = new Bundle();
        // The Bundle is passed empty; nothing is put into it here.
        aChanPinXlPresenter.checkOutListFragment(bundle);

    }

    @Override
    public void setTitle(String title) {
        vb.title.titleName.setText(title);
    }

    @Override
    public void setDataToViewPage(String data, ArrayList<Fragment> listFragment) {
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), listFragment);
        vb.viewpager.setAdapter(fragmentAdapter);//给ViewPager设置适配器
        // The listener is attached before setCurrentItem, so moving away from page 0 to the start
        // page fires onPageSelected and updates the title.
        vb.viewpager.addOnPageChangeListener(pageListener);// 页面发生改变的时候监听
        // data is parsed as a page index, and a non-numeric string throws NumberFormatException.
        // For example, "3" opens the fourth page without animation, while null or empty falls back
        // to index 12, which ViewPager clamps to the last page if there are fewer fragments.
        if (!TextUtil.isEmpty(data)){
            vb.viewpager.setCurrentItem(Integer.parseInt(data),false);
        }else {
            vb.viewpager.setCurrentItem(12,false);
        }

    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
        @Override
        public void onPageSelected(int position) {
            currentPos = position;
            // Each selected index is reported to the presenter, which keeps the title in step with
            // swipes.
            aChanPinXlPresenter.titleChange(position);
        }
    };
}
