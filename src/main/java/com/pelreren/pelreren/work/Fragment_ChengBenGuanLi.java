package com.pelreren.pelreren.work;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.work.chengbenguanli.Fragment_ChengBen_CaiGou;
import com.pelreren.pelreren.work.chengbenguanli.Fragment_ChengBen_CunHuo;
import com.pelreren.pelreren.work.chengbenguanli.Fragment_ChengBen_ShengChan;

import java.util.ArrayList;

/**
 * 成本管理: three tabs, 采购成本 / 生产成本 / 存货成本, each one of the chengbenguanli fragments.
 * The title bar's search button toggles the search box; a search keyword goes to the current tab.
 */
public class Fragment_ChengBenGuanLi extends Fragment implements View.OnClickListener {
    private View view;
    private TextView text1, text2, text3;
    private Fragment_Search_FileText fragSearch;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_purchase, container, false);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            text3 = (TextView) view.findViewById(R.id.text3);
            text1.setText("采购成本");
            text2.setText("生产成本");
            text3.setText("存货成本");
            view.findViewById(R.id.text4).setVisibility(View.GONE);
            view.findViewById(R.id.text5).setVisibility(View.GONE);
            text1.setOnClickListener(this);
            text2.setOnClickListener(this);
            text3.setOnClickListener(this);
            fragSearch = new Fragment_Search_FileText(view, getContext());
            fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
                @Override
                public void getKW(String kw) {
                    Fragment current = fragmentAdapter.getCurrentFragment();
                    if (current instanceof Fragment_ChengBen_CaiGou) {
                        ((Fragment_ChengBen_CaiGou) current).getSearchHttp(kw);
                    } else if (current instanceof Fragment_ChengBen_ShengChan) {
                        ((Fragment_ChengBen_ShengChan) current).getSearchHttp(kw);
                    } else if (current instanceof Fragment_ChengBen_CunHuo) {
                        ((Fragment_ChengBen_CunHuo) current).getSearchHttp(kw);
                    }
                }
            });
            // Tab order is the position each text opens: text1 → 0, text2 → 1, text3 → 2.
            fragments.add(new Fragment_ChengBen_CaiGou());
            fragments.add(new Fragment_ChengBen_ShengChan());
            fragments.add(new Fragment_ChengBen_CunHuo());
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
            changeBackground(text1);
        }
        return view;
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
    }

    private void changeBackground(TextView selected) {
        for (TextView text : new TextView[]{text1, text2, text3}) {
            text.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
            text.setTextColor(getResources().getColor(R.color.grey_text));
        }
        selected.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        selected.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == text1) {
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        } else if (v == text3) {
            changeBackground(text3);
            fragmentAdapter.getFragment(2);
        }
    }
}
