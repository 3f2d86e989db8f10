/*
 * Hosts four receivable tabs (staff, customer, supplier, logistics) under one tab bar and one
 * shared search box, switching child fragments through FragmentTabAdapter. The view is built once.
 * findById, click and otherInit run in that order: click needs the views, and otherInit creates
 * handlerHolder and the tabs. Typing in searchEdit is debounced through handler message 21.
 * handlerMessage then either filters rows locally through fromDataToList or runs searchListener,
 * and both forward the keyword to the current tab's fragment chosen by tab index. state holds the
 * selected tab as "0" to "3" and drives both the highlighted title and the search hint.
 */
package com.pelreren.pelreren.work.chuna;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Store;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;
import com.pelreren.pelreren.work.kuaiji.Fragment_KuaiJi_KeHuYingShou;

import java.util.ArrayList;

/**
 * 出纳收支页面->应收款
 */

public class Fragment_Cashier_YingShou_ChuNa extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached root view; onCreateView inflates and initialises only when this is null, so a
     * recreated view reuses the existing tabs and listeners.
     */
    private View view;
    private LinearLayout typeLayout;


    private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5;

    private Dialog dialog;
    /**
     * Starts at "0" to match tab 0, which fragmentInit makes current; commonHttp ignores a click
     * on the tab that matches state.
     */
    private String state = "0";
    /**
     * Last keyword applied; handlerMessage compares the edit box text against it to choose between
     * local filtering and a new search.
     */
    private String kwStr = ""; //关键字搜索
    private Fragment_Search_FileText fragSearch;
    /**
     * Kept in a field so handlerMessage can run the same search path as the search component.
     */
    private Fragment_Search_FileText.OnSearchListener1 searchListener;

    private RequestParams params; //xutils参数类
    private String categoryid = "";
    private String seriesid = "";
    private String attrid = "";

    private XutilsHttpUtil xhu = null;

    private ArrayList<Entity_Store> listTemp = new ArrayList<>();
    private ArrayList<Entity_Store> listTemp1 = new ArrayList<>();
    private ArrayList<Entity_Store> list = new ArrayList<>();

    private String src;
    private Dialog_List dialog_list;
    private String cpckxbh = "0";
    private String cpckywcbh = "0";
    private String wlck = "0";
    private String ckrk = "0";
    private String cpck = "0";

    private TextView point1, point2, point3, point4, point5;

    private TextView nodata;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy; handlerMessage returns at once when it is false.
     */
    private boolean ispay = true;  //页面未销毁时为true

    private FragmentTabAdapter fragmentAdapter; //fragment管理器
    /**
     * Insertion order in fragmentInit sets the tab indexes 0 to 3 that commonHttp, getKW and
     * fromDataToList rely on.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private EditText searchEdit = null; //搜索输入框

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cashier_chuna, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    //注册view
    public void findById() {

        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        //切换fragment显示view
        typeTitle1 = (TextView) view.findViewById(R.id.title1);
        typeTitle2 = (TextView) view.findViewById(R.id.title2);
        typeTitle3 = (TextView) view.findViewById(R.id.receivable);
        typeTitle4 = (TextView) view.findViewById(R.id.payment);
        typeTitle5 = (TextView) view.findViewById(R.id.jinku);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);

        // Only four titles are shown; the ids receivable and payment are used here for the
        // supplier and logistics tabs.
        typeTitle5.setVisibility(View.GONE);
        typeTitle1.setVisibility(View.VISIBLE);
        typeTitle2.setVisibility(View.VISIBLE);
        typeTitle1.setText("员工");
        typeTitle2.setText("客户");
        typeTitle3.setText("供应商");
        typeTitle4.setText("物流");
    }

    public void click() {
        typeTitle1.setOnClickListener(this);
        typeTitle2.setOnClickListener(this);
        typeTitle3.setOnClickListener(this);
        typeTitle4.setOnClickListener(this);

        //下拉搜索组件
        fragSearch = new Fragment_Search_FileText(view, getContext());
        searchListener = new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kwTemp) {
                kwStr = kwTemp;
                // The cast depends on the current tab index matching the fragment class added at
                // that position in fragmentInit; tab 2 receives no keyword.
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 0) {
                    ((Fragment_Cashier_YingShou_User) fragment).getSearchKW(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 1) {
                    ((Fragment_KuaiJi_KeHuYingShou) fragment).getSearchHttp(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 2) {
                    //供应商: 不处理
                } else if (fragmentAdapter.getCurrentTab() == 3) {
                    ((Fragment_Cashier_YingShou_WuLiu) fragment).getSearchKW(kwStr);
                }
            }
        };
        fragSearch.SetOnSearchListener1(searchListener);

        //固定筛选框
        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String showType, String type) {
            }
        });
        //输入监听，当有字符修改时的回调
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels any pending message 21 and schedules a new one 400
                // ms later. Quickly typing "a" then "b" gives one message, and handlerMessage
                // reads "ab" from the box.
                if (handlerHolder.hasMessages(21)) handlerHolder.removeMessages(21);
                Message msg = handlerHolder.obtainMessage();
                msg.what = 21;
                handlerHolder.sendMessageDelayed(msg, 400);
            }
        });
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
    }

    //其他初始化
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Any arguments bundle hides the tab bar and sets src to "notice"; the bundle's contents
        // are not read.
        if (getArguments() != null) {
            typeLayout.setVisibility(View.GONE);
            src = "notice";
        }
        fragmentInit(); //切换fragment初始化
    }

    //切换fragment数据初始化
    private void fragmentInit() {
        Fragment_Cashier_YingShou_User fragUser = new Fragment_Cashier_YingShou_User();
        fragments.add(fragUser);

        // 客户欠款
        Fragment_KuaiJi_KeHuYingShou fragKh = new Fragment_KuaiJi_KeHuYingShou();
        Bundle bundle_kh = new Bundle();
        bundle_kh.putString("src", "cashier");
        fragKh.setArguments(bundle_kh);
        fragments.add(fragKh);

        //供应商
        Fragment_Cashier_YingShou_Gys fragmentGys = new Fragment_Cashier_YingShou_Gys();
        fragments.add(fragmentGys);
        //物流
        Fragment_Cashier_YingShou_WuLiu fragWuLiu = new Fragment_Cashier_YingShou_WuLiu();
        fragments.add(fragWuLiu);
        //fragmentAdapter
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
        changeBackground(typeTitle1);
    }

    /**
     * All four titles are reset to the unselected look before titleTv is highlighted, because
     * titleTv is one of them.
     */
    public void changeBackground(TextView titleTv) {
        typeTitle1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle1.setTextColor(getResources().getColor(R.color.grey_text));
        typeTitle2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle2.setTextColor(getResources().getColor(R.color.grey_text));
        typeTitle3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle3.setTextColor(getResources().getColor(R.color.grey_text));
        typeTitle4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle4.setTextColor(getResources().getColor(R.color.grey_text));
        titleTv.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        titleTv.setTextColor(getResources().getColor(R.color.common_blue));
    }

    private void commonHttp(String currentState, TextView titleTv) {
        // A switch happens only when the tab changes; kwStr is not reset, so the next comparison
        // in handlerMessage still uses the previous tab's keyword.
        if (!state.equals(currentState)) {
            state = currentState;
            changeBackground(titleTv);
            if (state.equals("0")) {//员工
                fragmentAdapter.getFragment(0);
            } else if (state.equals("1")) {//客户
                fragmentAdapter.getFragment(1);

            } else if (state.equals("2")) {//供应商
                fragmentAdapter.getFragment(2);
            } else if (state.equals("3")) {//物流
                fragmentAdapter.getFragment(3);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == typeTitle1) {//员工
            commonHttp("0", typeTitle1);
        } else if (view == typeTitle2) {//客户
            commonHttp("1", typeTitle2);
        } else if (view == typeTitle3) {//供应商
            commonHttp("2", typeTitle3);
        } else if (view == typeTitle4) {//物流
            commonHttp("3", typeTitle4);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        ispay = false;
        if (xhu != null) xhu.httpFinish();
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) return;
        switch (msg.what) {
            case 21:
                // A longer keyword filters the local rows; a shorter or changed one, e.g. "abc" to
                // "ab" or "", searches again as 搜索 does.
                if (searchEdit.getText().toString().length() > kwStr.length()) {
                    // kwStr is updated here before filtering; on the other branch getKW updates
                    // it. For example, with kwStr "ab", text "abc" filters locally, text "ab" does
                    // nothing, and text "ax" searches again.
                    kwStr = searchEdit.getText().toString();
                    fromDataToList(kwStr);
                } else if (!searchEdit.getText().toString().equals(kwStr)) {
                    searchListener.getKW(searchEdit.getText().toString());
                }
                break;
            // Only codes 21 and 404 are acted on; any other code is ignored.
            case 404:
                DialogFactory.dialogDismiss(getActivity(), dialog);
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;

        }
    }

    private void fromDataToList(String kw) {
        // Uses the same index-to-class mapping as getKW but calls each tab's getSearchHttpFromDb;
        // tab 2 is skipped.
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (fragmentAdapter.getCurrentTab() == 0) {
            ((Fragment_Cashier_YingShou_User) fragment).getSearchHttpFromDb(kw);
        } else if (fragmentAdapter.getCurrentTab() == 1) {
            ((Fragment_KuaiJi_KeHuYingShou) fragment).getSearchHttpFromDb(kw);
        } else if (fragmentAdapter.getCurrentTab() == 2) {
            //供应商: 不处理
        } else if (fragmentAdapter.getCurrentTab() == 3) {
            ((Fragment_Cashier_YingShou_WuLiu) fragment).getSearchHttpFromDb(kw);
        }
    }

    /**
     * Opens the search layout and sets its hint from state, so the hint follows the last tab
     * chosen through commonHttp.
     */
    public void getSearchHttp() {
        fragSearch.getSearchLayout();
        if (state.equals("0")) { //员工
            fragSearch.searchEditSettextHint("请输入员工名称或电话");
        } else if (state.equals("1")) { //客户
            fragSearch.searchEditSettextHint("请输入客户名称或电话");
        } else if (state.equals("2")) { //供应商
            fragSearch.searchEditSettextHint("请输入供应商名称");
        } else if (state.equals("3")) { //物流
            fragSearch.searchEditSettextHint("请输入物流公司名称");
        }
    }
}
