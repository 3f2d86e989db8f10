/*
 * Hosts two switchable tabs, each a Fragment_Main_SaleManFrag child shown through
 * FragmentTabAdapter in R.id.tab_content. The layout is inflated and wired only on the first
 * onCreateView; later calls return the cached view, so the children and adapter are built once.
 * otherInit gives the first tab type "14" and the second type "12", and passes on a non-empty
 * "data" argument to both as "src". Tapping a tab restyles the two buttons, reports 1 or 2 to the
 * optional listener and switches the adapter's shown child.
 */
package com.pelreren.pelreren.main.tongshi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.Utils;

import java.util.ArrayList;

public class Fragment_Main_SaleMan extends Fragment implements View.OnClickListener {

    public static int type = 1;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private TypeChangeLinist typeChangeLinist;
    private String src = "";
    private View view;

    public Fragment_Main_SaleMan() {
    }

    /**
     * onClick only reports tab changes through typeChangeLinist when this constructor supplied it;
     * after the system recreates the fragment with the no-argument constructor it is null.
     */
    @SuppressLint("ValidFragment")
    public Fragment_Main_SaleMan(TypeChangeLinist typeChangeLinist) {
        this.typeChangeLinist = typeChangeLinist;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeping view across calls means onCreateView must not rebuild fragmentList; otherwise
        // each recreation would add two more children.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_main_saleman, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    private void findById() {
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
    }

    private void click() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
    }

    /**
     * 转调当前子页面的 getSearchLayout
     */
    public void getSearchLayout() {
        // Only valid after onCreateView has run, because fragmentAdapter is created in otherInit;
        // the cast holds because both children are Fragment_Main_SaleManFrag.
        Fragment_Main_SaleManFrag fragment = (Fragment_Main_SaleManFrag) fragmentAdapter.getCurrentFragment();
        fragment.getSearchLayout();
    }


    private void otherInit() {
        Bundle bundle1 = getArguments();
        if (bundle1 != null) {
            // "data" from the fragment arguments is forwarded to the children under the key "src".
            src = bundle1.getString("data");
        }

        Bundle bundle = new Bundle();
        // An empty src is left out of the child's arguments rather than passed as an empty string.
        if (!Utils.isEmpty(src)) {
            bundle.putString("src", src);
        }
        bundle.putString("type", "14");
        Fragment_Main_SaleManFrag fragment1 = new Fragment_Main_SaleManFrag();
        fragment1.setArguments(bundle);
        fragmentList.add(fragment1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "12");
        if (!Utils.isEmpty(src)) {
            bundle2.putString("src", src);
        }
        Fragment_Main_SaleManFrag fragment2 = new Fragment_Main_SaleManFrag();
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);

        // The last argument 0 is passed to FragmentTabAdapter together with the list whose first
        // entry is the type "14" child.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(),
                fragmentList, R.id.tab_content, 0);
    }


    public void changeBackground(TextView textview) {
        // Both tabs are reset to the unselected style before the chosen one is highlighted; that
        // order ensures exactly one tab looks selected.
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        textview.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textview.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }

    private TextView text1;
    private TextView text2;

    @Override
    public void onClick(View v) {
        if (v == text1) {
            // The keyboard is hidden before the switch. The tab numbers 1 and 2 sent to the
            // listener match positions 0 and 1 in fragmentList.
            Utils.hideInput(getContext(), text1);
            changeBackground(text1);
            if (typeChangeLinist != null) {
                typeChangeLinist.typechange(1);
            }
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            Utils.hideInput(getContext(), text2);
            changeBackground(text2);
            if (typeChangeLinist != null) {
                typeChangeLinist.typechange(2);
            }
            fragmentAdapter.getFragment(1);
        }
    }

    public interface TypeChangeLinist {
        void typechange(int type);
    }
}
