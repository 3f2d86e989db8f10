/*
 * Shows a two-tab screen labelled 打款发货 and 約定回款, where each tab is a different child fragment
 * class configured through "src" and "state" arguments. initData runs findById, click and
 * otherInit in order: listeners need the found header views, and the tab adapter built in
 * otherInit must exist before onClick uses it. A header tap greys both headers, highlights the
 * tapped one and requests the matching tab index.
 */
package com.pelreren.pelreren.notice;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_DaiCuiShou;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_FaHuoZhong;

import java.util.ArrayList;

public class Fragment_Notice_ChuNa extends BaseFragment implements View.OnClickListener {

    private View view;

    private TextView text51, text52, text53;
    private LinearLayout typeLayout,wuLiaoYJLayout;

    private Dialog dialog;
    //打款发货、约定回款的fragment
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Fragment_Search fragSearch;
    private String month = "";
    private String ftype = "";
    private Dialog_List dialog_list;

    @Override
    public View initView() {
        // A null parent means the XML root's layout parameters are dropped; the view is stored for
        // the lookups in findById.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kuaiji_client_zhangdan, null);
        return view;
    }

    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }

    public void findById() {
        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);
        // GONE removes the unused third header's space, leaving only the two tab labels.
        text53.setVisibility(View.GONE);

        text51.setText("打款发货");
        text52.setText("约定回款");

    }

    public void click() {
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String itemResult, String itemMarkResult) {

            }
        });
    }

    /**
     * Set only in fragmentSetting, so a header tap before initData completes would dereference
     * null.
     */
    private FragmentTabAdapter fragmentAdapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * 重置title
     */
    private void defaultTitle(TextView v) {
        // Both headers go grey before the chosen one turns blue, so exactly one is highlighted;
        // getContext() needs the fragment attached.
        text51.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        v.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View view) {
        if (view == text51) {
            defaultTitle(text51);
            // Index 0 is the FaHuoZhong child added first in fragmentSetting; index 1 is the
            // DaiCuiShou child.
            fragmentAdapter.getFragment(0);
        } else if (view == text52) {
            defaultTitle(text52);
            fragmentAdapter.getFragment(1);
        }
    }

    public void otherInit() {

        fragmentSetting();
    }

    /**
     * 设置fragment
     */
    private void fragmentSetting() {
        // Clearing keeps the list at two entries on a repeat call, so indexes 0 and 1 always name
        // the current pair.
        fragments.clear();
        // 打款发货
        Fragment_OfficeWork_FaHuoZhong fragBannerIntegral = new Fragment_OfficeWork_FaHuoZhong();
        Bundle bundleToday = new Bundle();
        // The tabs differ in class as well as in arguments: this one gets "notice"/"913", the
        // second "chuna"/"102" for its "src"/"state" pair.
        bundleToday.putString("src", "notice");
        bundleToday.putString("state", "913");
        fragBannerIntegral.setArguments(bundleToday);
        fragments.add(fragBannerIntegral);
        // 约定回款
        Bundle bundleYesterday = new Bundle();
        Fragment_OfficeWork_DaiCuiShou fragIntegralList = new Fragment_OfficeWork_DaiCuiShou();
        bundleYesterday.putString("state", "102");
        bundleYesterday.putString("src", "chuna");
        fragIntegralList.setArguments(bundleYesterday);
        fragments.add(fragIntegralList);

        // getChildFragmentManager nests the tab fragments inside this fragment, so they follow its
        // lifecycle instead of the activity's.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments,
                R.id.tab_content, 0);
    }
}
