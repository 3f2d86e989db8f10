/*
 * Builds a five-tab cost screen with a search box. On first display it inflates a shared list
 * layout, wires the five text headers and the search component, and creates one child fragment per
 * tab, each given an "ftype" argument. The children are handed to a FragmentTabAdapter that places
 * them in the tab_content container. Tapping a header restyles all headers and asks the adapter
 * for the matching list index. A keyword from the search component goes to whichever child the
 * adapter reports as current.
 */
package com.pelreren.pelreren.work.chengbenguanli;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_ChengBen_CaiGou_Child;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * 成本核算的五个tab布局
 */

public class Fragment_ChengBen_CaiGou extends Fragment implements View.OnClickListener {
    private View view;
    private LinearLayout layout;
    private TextView text1, text2, text3, text4, text5;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private Fragment_Search fragmentSearch;
    private String kwStr;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is cached in a field, so setup runs only on the first call. Without this
        // guard, each return to this fragment would add five more children to fragmentList and
        // build a new adapter.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_chengben_list, container, false);
            findById();
            click();
            initDate();
        }

        return view;
    }

    private void findById() {
        layout = (LinearLayout) view.findViewById(R.id.layout);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);

        // The header row is made visible in code here; Fragment_ChengBen_ShengChan inflates the
        // same layout but skips this step.
        layout.setVisibility(View.VISIBLE);
    }

    private void click() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);

        // The search component is built on the already-inflated root view, so this must run after
        // findById and inflation.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String str) {
                // The listener reads fragmentAdapter only when a keyword arrives, so it is fine
                // that initDate creates the adapter after click() runs. The cast holds because
                // initDate adds only Fragment_ChengBen_CaiGou_Child instances.
                Fragment_ChengBen_CaiGou_Child child = (Fragment_ChengBen_CaiGou_Child) fragmentAdapter.getCurrentFragment();
                child.getSearchKW(str);
            }
        });
    }

    private void initDate() {
        // Tab order and ftype differ. Tab index 0 gets "0", 1 gets "4", 2 gets "1", 3 gets "2" and
        // 4 gets "3", so the second header shows the child with ftype "4".
        String ftype = "";
        //默认成本核算tab5个
        for (int i = 0; i < 5; i++) {
            //0 棉花 4 gpi50 1 散绒  2 皮棉 3 液体皮棉
            if (i == 0) {
                ftype = "0";
            } else if (i == 1) {
                ftype = "4";
            } else if (i == 2) {
                ftype = "1";
            } else if (i == 3) {
                ftype = "2";
            } else if (i == 4) {
                ftype = "3";
            }
            // Each child gets its own Bundle, so every tab keeps its own ftype value.
            Bundle bundle = new Bundle();
            bundle.putString("ftype", ftype);
            Fragment_ChengBen_CaiGou_Child fragment = new Fragment_ChengBen_CaiGou_Child();
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }
        // The indexes passed to getFragment in onClick are positions in fragmentList, so they
        // follow the loop order above.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }


    //获取商品名称或者农户姓名名称字段
    public void getSearchHttp(String str) {
        // This only stores the keyword in kwStr and does not forward it to any child; the search
        // listener reaches the child through getSearchKW instead.
        kwStr = str;
    }

    //页面切换
    public void changeBackground(TextView textView) {
        // All five headers are reset to the grey unselected style before the chosen one is
        // highlighted. That way only one header looks selected, whatever the earlier state was.
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text5.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }


    @Override
    public void onClick(View view) {
        // Headers are matched by object identity. For example, tapping text3 selects index 2,
        // which is the child built with ftype "1".
        if (view == text1) {
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (view == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        } else if (view == text3) {
            changeBackground(text3);
            fragmentAdapter.getFragment(2);
        } else if (view == text4) {
            changeBackground(text4);
            fragmentAdapter.getFragment(3);
        } else if (view == text5) {
            changeBackground(text5);
            fragmentAdapter.getFragment(4);
        }
    }
}
