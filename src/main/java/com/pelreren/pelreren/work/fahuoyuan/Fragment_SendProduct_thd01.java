/*
 * Hosts three order tabs under one title bar and routes a shared search box to whichever tab is
 * shown. onCreateView builds the view once, wires the titles and search box, then creates the
 * handler, HTTP helper, database helpers and the tab adapter. Typing in the open search bar is
 * debounced through the handler as message 20. handlerMessage then passes the keyword to the
 * current child, so the child type cast at each tab index depends on the order in fragmentInit.
 * The ispay flag and the handler are shared by the callbacks and onDestroy, which stops late
 * messages from reaching a dead fragment.
 */
package com.pelreren.pelreren.work.fahuoyuan;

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
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.CsaoScanActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.util.ArrayList;

public class Fragment_SendProduct_thd01 extends Fragment implements View.OnClickListener
    , View.OnLongClickListener, HandlerUtils.OnReceiveMessageListener {
    private View view;
    private TextView titleText21, titleText22, titleText23;
    private LinearLayout layout2;
    private LinearLayout header_ll;
    private LinearLayout searchLayout;
    /**
     * Reset to empty when message 404 (no network) is handled.
     */
    private String searchTxt = "";
    /**
     * Last keyword already scheduled or applied; afterTextChanged compares against it so an
     * unchanged box does not queue another search.
     */
    private String kwStr = "";
    private Fragment_Search_FileText.OnSearchListener1 searchListener;
    private Dialog dialog;
    private FragmentTabAdapter fragmentAdapter;
    private XutilsHttpUtil xhu = null;
    private RequestParams params = null;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private Fragment_Search_FileText fragSearch;
    private EditText searchEdit = null;
    /**
     * Cleared in onDestroy; handlerMessage ignores every message once it is false.
     */
    private boolean ispay = true;
    private GeenDao_OrderUtils geenDao_orderUtils = null;
    private GeenDao_LogisticsOrderUtils geenDao_logisticsOrderUtils = null;
    private DataOrderAll_DataBase dataOrderAll_dataBase = null;
    private ArrayList<GeenDao_Order> listTemp2 = new ArrayList<GeenDao_Order>();
    private HandlerUtils.HandlerHolder handlerHolder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses it without wiring listeners
        // twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sendperson, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        titleText21 = (TextView) view.findViewById(R.id.titleText21);
        titleText22 = (TextView) view.findViewById(R.id.titleText22);
        titleText23 = (TextView) view.findViewById(R.id.titleText23);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        layout2 = (LinearLayout) view.findViewById(R.id.layout2);
        header_ll = (LinearLayout) view.findViewById(R.id.header_ll);
        searchLayout = (LinearLayout) view.findViewById(R.id.searchLayout);
        // This screen uses the second title row (titleText21..23), so the header row is hidden.
        header_ll.setVisibility(View.GONE);
        layout2.setVisibility(View.VISIBLE);
    }

    public void click() {
        titleText21.setOnClickListener(this);
        titleText22.setOnClickListener(this);
        titleText23.setOnClickListener(this);
        fragSearch = new Fragment_Search_FileText(view, getContext());
        // The listener is kept in searchListener so handlerMessage can reuse it when the keyword
        // is cleared.
        fragSearch.SetOnSearchListener1(searchListener = new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                // Tabs 0 and 1 hold Fragment_SendProduct_thd02 and tab 2 holds
                // Fragment_SendUser_MainOrder, as built in fragmentInit; the casts below fail if
                // that order changes.
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1) {// 待入库、已入库
                    ((Fragment_SendProduct_thd02) fragment).getSearchLayout(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 2) {// 作废待入库
                    ((Fragment_SendUser_MainOrder) fragment).getSearchLayout(kwStr);
                }
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any change of the text in the open search bar schedules a search (closing the
                // bar clears the box and reloads through getKW).
                if (searchLayout.getVisibility() == View.VISIBLE && !kwStr.equals(searchEdit.getText().toString())) {
                    // Debounce: a pending search is dropped and rescheduled, so it fires only
                    // after 400 ms with no further change.
                    if (handlerHolder.hasMessages(20)) {
                        handlerHolder.removeMessages(20);
                    }
                    // Example: typing "a" then "b" 100 ms apart drops the first message, so one
                    // search for "ab" runs 400 ms after the second key.
                    Message message = handlerHolder.obtainMessage();
                    message.what = 20;
                    handlerHolder.sendMessageDelayed(message, 400);
                    // Saved after scheduling, so handlerMessage reads the latest text when the
                    // delayed message arrives.
                    kwStr = searchEdit.getText().toString();
                }
            }
        });
    }

    public void getSearchLayout() {
        // The hint lists the fields the current tab searches, so it must be set before the helper
        // opens the bar.
        if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1) {
            fragSearch.searchEditSettextHint("单号、开单人、指定物流、物流到站、收货人、提货电话");
        } else if (fragmentAdapter.getCurrentTab() == 2) {
            fragSearch.searchEditSettextHint("单号(物流单号、订单号)、物流到站、收货人、录单人、电话（提货）、装订号");
        }
        fragSearch.getSearchLayout();
    }

    // 扫一扫
    public void getSaoYiSao() {
        Intent intent = new Intent(getContext(), CsaoScanActivity.class);
        // The "src" extra tells the scan screen which role opened it.
        intent.putExtra("src", "fahuoyuan");
        startActivity(intent);
    }

    public void otherInit() {
        // Created first because XutilsHttpUtil takes it to post its results back into
        // handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(getActivity(), handlerHolder);
        getArguments();
        // The tab adapter is built here, before any title click or search callback can use
        // fragmentAdapter.
        titleInit();
        geenDao_logisticsOrderUtils = new GeenDao_LogisticsOrderUtils(getContext());
        geenDao_orderUtils = new GeenDao_OrderUtils(getContext());
        dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
    }

    public void titleInit() {
        // 初始化最上面的title
        titleText21.setText("待入库");
        titleText22.setText("已入库");
        titleText23.setText("作废待入库");
        // 初始化fragment 和 Fragment的切换
        fragmentInit();
        // fragmentList must already hold all three tabs when the adapter is built, so fragmentInit
        // runs first.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList,
            R.id.tab_content, 0);
    }

    public void setDataHttp2() {
        // The singleton is fetched lazily if otherInit has not yet run; both branches then make
        // the same save call.
        if ((dataOrderAll_dataBase) == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            dataOrderAll_dataBase.xiaoshoudanSave();
        } else {
            dataOrderAll_dataBase.xiaoshoudanSave();
        }
    }

    public void setDataHttp3() {
        // Same lazy singleton lookup as setDataHttp2, followed by the logistics info save.
        if ((dataOrderAll_dataBase) == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            dataOrderAll_dataBase.wuliuInfoSave();
        } else {
            dataOrderAll_dataBase.wuliuInfoSave();
        }
    }

    /**
     * List order fixes the tab indexes: 0 and 1 are the same fragment type told apart by "src",
     * and 2 is the other order list filtered by its "stateid" argument.
     */
    private void fragmentInit() {
        Bundle bundle1 = new Bundle();
        bundle1.putString("src", "1");
        Fragment_SendProduct_thd02 fragment1 = new Fragment_SendProduct_thd02();
        fragment1.setArguments(bundle1);
        fragmentList.add(fragment1);
        Bundle bundle2 = new Bundle();
        bundle2.putString("src", "2");
        Fragment_SendProduct_thd02 fragment2 = new Fragment_SendProduct_thd02();
        fragment2.setArguments(bundle2);
        fragmentList.add(fragment2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("src", "zuofeidairuku");
        bundle3.putString("stateid", "26");
        Fragment_SendUser_MainOrder fragmentthd = new Fragment_SendUser_MainOrder();
        fragmentthd.setArguments(bundle3);
        fragmentList.add(fragmentthd);
    }

    /**
     * All three titles go grey first, so only the title passed in ends up blue.
     */
    private void defaultTitle2(TextView textView) {
        titleText21.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        titleText22.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        titleText23.setTextColor(getContext().getResources().getColor(R.color.grey_text));
        textView.setTextColor(getContext().getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that carry data go only to the child tab now shown; results with null data stop
        // here.
        if (data != null) {
            fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending message, including a debounced search.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Any message already in flight is then ignored by handlerMessage.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == titleText21) {
            // Each title selects the tab at the same index as fragmentList.
            fragmentAdapter.getFragment(0);
            defaultTitle2(titleText21);
        } else if (v == titleText22) {
            defaultTitle2(titleText22);
            fragmentAdapter.getFragment(1);
        } else if (v == titleText23) {
            defaultTitle2(titleText23);
            fragmentAdapter.getFragment(2);
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay == true) {
            // Any dialog is closed first, whatever the message type.
            DialogFactory.dialogDismiss(getActivity(), dialog);
            switch (msg.what) {
                case 20:
                    // An emptied box goes through getKW, which calls getSearchLayout and reloads
                    // the full list instead of filtering it.
                    if (Utils.isEmpty(kwStr)) {// 清空搜索框: 重新加载全部
                        searchListener.getKW(kwStr);
                        break;
                    }
                    Fragment fragment = fragmentAdapter.getCurrentFragment();
                    // Casts rely on the same tab-to-type mapping as getKW.
                    if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1) {
                        ((Fragment_SendProduct_thd02) fragment).getSearchLayout2(kwStr);
                    } else if (fragmentAdapter.getCurrentTab() == 2) {
                        ((Fragment_SendUser_MainOrder) fragment).getSearchLayout2(kwStr);
                    }
                    break;
                case 404:// 无网络
                    searchTxt = "";
                    // 404 is the code handled here as no network; the user only sees a toast.
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as consumed, so no further click handling follows
        // it.
        return true;
    }
}
