/*
 * Screen that reads "src", "ids" and "title" from its intent extras and shows the title in its
 * header. It builds one PatchSheHeBySrcType page carrying src and ids, then hands the page list to
 * FragmentTabAdapter inside vb.table. Taps on the header and the tab labels all go through
 * onClick. The back arrow finishes mContext, and tab taps switch the adapter index and restyle the
 * labels through changeBackground. The search icon calls getSearchHttp on the page currently
 * shown.
 */
package com.pelreren.pelreren.xunyou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.shorder.PatchSheHeBySrcType;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.cg.PatchScphPaiXu;

import java.util.ArrayList;

public class ActivityXySee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    /**
     * Created in initClick with a listener whose itemClick does nothing.
     */
    private Dialog_List dialog_list;
    /**
     * Taken from the "src" extra. It stays null when the intent has no extras and is passed
     * unchanged to the child page.
     */
    private String src;
    /**
     * page集合
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentTabAdapter;
    //选择行数据
    private String ids = "";
    /**
     * Starts at 0 to match the initial index 0 given to FragmentTabAdapter in initData.
     */
    private int clickType = 0;//当前选中的标签页
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            // clickSearch casts the adapter's current page to PatchSheHeBySrcType, the type
            // addPatchByType adds, and calls its getSearchHttp.
            clickSearch();
        } else if (vb.title.imgAdd == v) {
            // 添加按钮暂无操作
        } else if (vb.text1 == v) {
            // Tab branches act only on a change. From clickType 0, tapping text4 sets 3, shows
            // adapter fragment 3 and highlights text4, while tapping text1 does nothing.
            if (clickType != 0) {
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        } else if (vb.text2 == v) {
            if (clickType != 1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text3 == v) {
            if (clickType != 2) {
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        } else if (vb.text4 == v) {
            if (clickType != 3) {
                clickType = 3;
                fragmentTabAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        // The method reference this::onClick and plain this both send taps to the same onClick.
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);
        RxView.clicks(vb.text4, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String sortName, String sortType) {
            }
        });
    }

    @Override
    public void initData() {
        // Clearing first keeps a repeated initData from stacking a second copy of the child page
        // before the adapter is built.
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // A null or empty "ids" extra becomes "", so ids is never null. With no extras at all,
            // ids keeps its initial "".
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        if (bundle != null) {
            vb.title.titleName.setText(bundle.getString("title"));
        }
        // addPatchByType ignores its argument, so the review page is added whatever src holds.
        addPatchByType(src);
        // Built only after the page list is filled. fragmentTabAdapter is null before this line,
        // so the tab branches of onClick and clickSearch depend on initData having run.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * Resets the four labels text1 to text4 to grey before turning the chosen one blue. Doing it
     * the other way round would let the reset overwrite the highlight.
     */
    public void changeBackground(TextView selectedTextView) {
        // 重置所有 TextView 的样式为未选中状态
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select); // 未选中的背景
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey)); // 未选中的文字颜色

        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));

        selectedTextView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        selectedTextView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    private void addPatchByType(String src) {
        addPatchShenHe();
    }

    //添加审核
    private void addPatchShenHe() {
        PatchSheHeBySrcType patchDtSeeUser = new PatchSheHeBySrcType();
        Bundle bundle = new Bundle();
        // Uses the src and ids read in initData, so this must run after they are set, as
        // addPatchByType does.
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        patchDtSeeUser.setArguments(bundle);
        fragments.add(patchDtSeeUser);
    }

    //添加排序
    private void addPatchPx() {
        PatchScphPaiXu patchDtSeeUser = new PatchScphPaiXu();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        patchDtSeeUser.setArguments(bundle);
        fragments.add(patchDtSeeUser);
    }

    /**
     * 点击搜索
     */
    private void clickSearch() {
        ((PatchSheHeBySrcType) fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
    }
}
