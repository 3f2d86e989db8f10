/*
 * Shows four tabs, each a Fragment_User_Expense_FromMy that differs only by its "src" argument,
 * inside R.id.tab_content through a FragmentTabAdapter. initView inflates the layout. initData
 * then labels the four header TextViews, registers this fragment as their click listener and
 * builds the children and adapter, in that order. A header click swaps in the child with the same
 * index and recolours the headers, while fragmenttyp remembers the shown index. getSearchLayout
 * forwards to whichever child is current.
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
import com.pelreren.pelreren.main.user.Fragment_User_Expense_FromMy;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Fragment_Notice_ShenHe extends BaseFragment implements View.OnClickListener{
    private View view;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String ftype = "";
    private Fragment_Search fragSearch;
    private FragmentTabAdapter fragmentAdapter = null;
    private TextView text51,text52,text53,text54;
    private Dialog dialog;
    private Dialog_List dialog_list;
    private LinearLayout wuLiaoYJLayout;
    private LinearLayout typeLayout;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Index of the shown tab, 0 to 3, matching both the header order and the list order in
     * fragmentSetting; it starts at 0, so tapping text51 first does nothing.
     */
    private int fragmenttyp = 0;


    @Override
    public View initView() {
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_kuaiji_client_zhangdan,null);
        return view;
    }

    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }

    public void findById(){
        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);
        text54 = (TextView) view.findViewById(R.id.text54);
        // Forced visible so all four headers can be tapped whatever the inflated layout sets for
        // them.
        text53.setVisibility(View.VISIBLE);
        text54.setVisibility(View.VISIBLE);
        text51.setText("待批准");
        text52.setText("已批准");
        text53.setText("已驳回");
        text54.setText("我的");

    }
    public void click(){
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        text54.setOnClickListener(this);
        dialog_list = new Dialog_List(getActivity());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String name, String code) {

            }
        });
    }
    /**
     * Greys all four headers, then colours only the given one blue, so exactly one header is
     * highlighted after each switch.
     */
    private void defaultTitle(TextView textView) {
        text51.setTextColor(this.getContext().getResources().getColor(R.color.grey_text));
        text52.setTextColor(this.getContext().getResources().getColor(R.color.grey_text));
        text53.setTextColor(this.getContext().getResources().getColor(R.color.grey_text));
        text54.setTextColor(this.getContext().getResources().getColor(R.color.grey_text));
        textView.setTextColor(this.getContext().getResources().getColor(R.color.common_blue));
    }
    @Override
    public void onClick(View v) {
        if (v == text51) {
            if(fragmenttyp != 0){
                fragmenttyp = 0;
                defaultTitle(text51);
                fragmentAdapter.getFragment(0);
            }
        } else if (v == text52) {
            if(fragmenttyp != 1){
                fragmenttyp = 1;
                defaultTitle(text52);
                fragmentAdapter.getFragment(1);
            }
        } else if (v == text53) {
            if(fragmenttyp != 2){
                fragmenttyp = 2;
                defaultTitle(text53);
                fragmentAdapter.getFragment(2);
            }
        } else if (v == text54) {
            if(fragmenttyp != 3){
                fragmenttyp = 3;
                defaultTitle(text54);
                fragmentAdapter.getFragment(3);
            }
        }
    }
    public void otherInit() {
        fragmentSetting();
    }

    private void fragmentSetting(){
        // Cleared first so that a second call replaces the four children instead of appending four
        // more.
        fragments.clear();
        Fragment_User_Expense_FromMy my = new Fragment_User_Expense_FromMy();
        Bundle bundle= new Bundle();
        // The src values "14" to "17" land at list positions 0 to 3, so each header index selects
        // the child holding the matching value.
        bundle.putString("src","14");
        my.setArguments(bundle);
        fragments.add(my);
        Fragment_User_Expense_FromMy my1 = new Fragment_User_Expense_FromMy();
        Bundle bundle1= new Bundle();
        bundle1.putString("src","15");
        my1.setArguments(bundle1);
        fragments.add(my1);
        Fragment_User_Expense_FromMy my2 = new Fragment_User_Expense_FromMy();
        Bundle bundle2= new Bundle();
        bundle2.putString("src","16");
        my2.setArguments(bundle2);
        fragments.add(my2);
        Fragment_User_Expense_FromMy my3 = new Fragment_User_Expense_FromMy();
        Bundle bundle3= new Bundle();
        bundle3.putString("src","17");
        my3.setArguments(bundle3);
        fragments.add(my3);
        fragmentAdapter = new FragmentTabAdapter(this.getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }
    public void getSearchLayout(){
        // The cast holds because every entry in fragments is a Fragment_User_Expense_FromMy; call
        // this only after initData has created fragmentAdapter.
        Fragment_User_Expense_FromMy frag = (Fragment_User_Expense_FromMy) fragmentAdapter.getCurrentFragment();
        frag.getSearchLayout();
    }
}
