/*
 * Shows a stock-alert screen with five category titles over child fragments switched by
 * FragmentTabAdapter: tab 0 is a Fragment_KuCun_YuJingByType and tabs 1 to 4 are
 * Fragment_Store_Alert_ByType. onCreateView runs findById, click and otherInit once, in that
 * order, and the listeners attached by click read handlerHolder and fragmentAdapter, which
 * otherInit creates afterwards. Submitted keywords go to whichever tab is current, while live
 * typing on tab 0 is debounced through handler message 20 and ends in getSearchFromDb. onDestroy
 * clears pending messages and turns off ispay, so any message handled after that is ignored.
 */
package com.pelreren.pelreren.work;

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
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kucunyujing.Fragment_KuCun_YuJingByType;
import com.pelreren.pelreren.work.kucunyujing.Fragment_Store_Alert_ByType;

import java.util.ArrayList;

/**
 * 库存预警
 */

public class Fragment_KuCun_YuJing extends android.support.v4.app.Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private TextView text1, text2, text3, text4, text5;
    private TextView point1, point2, point3, point4, point5;
    private View view;
    /**
     * Selected tab index as a string, "0" to "4"; it starts at "0", so tapping the first title
     * first does nothing.
     */
    private String state = "0";
    // ================搜索===========================
    private Fragment_Search_FileText fragSearch;
    /**
     * Keyword shared by the submit listener, the text watcher and handlerMessage; the delayed
     * search reads it when the message is handled, not when it was posted.
     */
    private String kwStr = "";
    private String categoryid = "", seriesid = "", attrid = "";
    // =================访问数据===========================
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private String cpckxbh = "0", cpckywcbh = "0", wlck = "0", ckrk = "0", cpck = "0";
    private Dialog_List dialog_list;
    private RequestParams params;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy; handlerMessage returns at once while it is false.
     */
    private boolean ispay = true;
    private String src;
    // =====================碎片==================================
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    //====================获取数据==============
    private EditText searchEdit = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused, so listeners and children are not built a second
        // time.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_purchase, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);
        point1 = (TextView) view.findViewById(R.id.point1);
        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        point4 = (TextView) view.findViewById(R.id.point4);
        point5 = (TextView) view.findViewById(R.id.point5);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        text1.setText("成品");
        text2.setText("原料");
        text3.setText("辅料");
        text4.setText("包材");
        text5.setText("半成品");
    }

    public void click() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        //=========================搜索=========================
        fragSearch = new Fragment_Search_FileText(view, getContext());
        // The cast follows the tab index: tab 0 holds the only Fragment_KuCun_YuJingByType, tabs 1
        // to 4 hold Fragment_Store_Alert_ByType.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                Fragment fragItem = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 0) {
                    ((Fragment_KuCun_YuJingByType) fragItem).getSearchKW(kwStr);
                } else {
                    ((Fragment_Store_Alert_ByType) fragItem).getSearchKW(kwStr);
                }
            }
        });

        dialog_list = new Dialog_List(getContext());
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {

            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (fragmentAdapter.getCurrentTab() == 0) {
                    // Any change of the text in the open search bar (an emptied box lists all)
                    // queues a search; a box cleared by closing the bar is reloaded by getKW.
                    // Each keystroke cancels the pending message and waits 400 ms again, so
                    // typing "abc" quickly searches once.
                    if (searchEdit.isShown() && !kwStr.equals(searchEdit.getText().toString())) {
                        if (handlerHolder.hasMessages(20)) {
                            handlerHolder.removeMessages(20);
                        }
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 20;
                        handlerHolder.sendMessageDelayed(msg, 400);
                        // kwStr is updated after posting, so when message 20 fires 400 ms later it
                        // searches the newest text.
                        kwStr = searchEdit.getText().toString();
                    } else {
                        // Text typed while the bar is hidden, or unchanged text, is recorded
                        // without a search, keeping kwStr in step with the box.
                        kwStr = searchEdit.getText().toString();
                    }
                }
            }
        });
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
    }

    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getArguments();
        fragInit();
    }
    //==================碎片初始化==================

    private void fragInit() {
        // Call order fixes tab indexes: the first child takes its category under the "type" key,
        // the other four under "ftype" with "1" to "4".
        fragYujingDanInit("0");
        fragCaiGouDanInit("1");
        fragCaiGouDanInit("2");
        fragCaiGouDanInit("3");
        fragCaiGouDanInit("4");
        // The adapter is built from the filled list, so fragments.get(i) and tab i are the same
        // child.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
    }

    private void fragYujingDanInit(String type) {
        Fragment_KuCun_YuJingByType item = new Fragment_KuCun_YuJingByType();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        item.setArguments(bundle);
        fragments.add(item);
    }

    private void fragCaiGouDanInit(String type) {
        Fragment_Store_Alert_ByType item = new Fragment_Store_Alert_ByType();
        Bundle bundle = new Bundle();
        bundle.putString("ftype", type);
        item.setArguments(bundle);
        fragments.add(item);
    }

    /**
     * The first argument is highlighted and the other four are reset; callers pass the tapped
     * title first and the rest in any order.
     */
    public void changeBackground(TextView text, TextView text2, TextView text3, TextView text4, TextView text5) {
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));

        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));

        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));

        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(getResources().getColor(R.color.grey_text));

        text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text5.setTextColor(getResources().getColor(R.color.grey_text));
    }

    @Override
    public void onClick(View view) {
        // A tap on the title already in state is ignored; otherwise state, highlight and tab move
        // together to the same index.
        if (view == text1) {
            if (!state.equals("0")) {
                state = "0";
                changeBackground(text1, text2, text3, text4, text5);
                fragmentAdapter.getFragment(0);
            }
        } else if (view == text2) {
            if (!state.equals("1")) {
                state = "1";
                changeBackground(text2, text1, text3, text4, text5);
                fragmentAdapter.getFragment(1);
            }
        } else if (view == text3) {
            if (!state.equals("2")) {
                state = "2";
                changeBackground(text3, text2, text1, text4, text5);
                fragmentAdapter.getFragment(2);
            }
        } else if (view == text4) {
            if (!state.equals("3")) {
                state = "3";
                changeBackground(text4, text2, text3, text1, text5);
                fragmentAdapter.getFragment(3);
            }
        } else if (view == text5) {
            if (!state.equals("4")) {
                state = "4";
                changeBackground(text5, text2, text3, text4, text1);
                fragmentAdapter.getFragment(4);
            }
        }
    }

    /**
     * Opens the filter screen with the current tab index as ftype and request code 2; the result
     * comes back through onActivityResult to the current child.
     */
    public void toIntentFlter() {
        Intent intent = new Intent(getActivity(), Activity_Product_Center_Filter.class);
        intent.putExtra("ftype", state);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Looks up the child by tab index in the list, which gives the current child only as long
        // as the list order matches the adapter's tabs.
        Fragment fragment = fragments.get(fragmentAdapter.getCurrentTab());
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 功能描述: 销毁页面
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes every pending message, including a queued search, so none runs against a
        // destroyed screen.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        // Covers any message already being dispatched when removal happens.
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message message) {
        int TAG = message.what;
        if (!ispay) {
            return;
        }
        switch (TAG) {
            case 20:
                // Message 20 is posted only from the tab 0 watcher, which is where this cast type
                // lives.
                // The tab may have changed while the message waited, so only tab 0 is searched.
                if (fragmentAdapter.getCurrentTab() == 0) {
                    // The tab is checked again because it may have changed during the 400 ms wait.
                    Fragment_KuCun_YuJingByType fragItem = (Fragment_KuCun_YuJingByType) fragmentAdapter.getCurrentFragment();
                    fragItem.getSearchFromDb(kwStr);
                }
                break;
        }
    }
}
