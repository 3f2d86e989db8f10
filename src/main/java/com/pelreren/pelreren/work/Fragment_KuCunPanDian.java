/*
 * Shows a stock-count screen with five category titles, each bound to a child fragment switched by
 * FragmentTabAdapter, plus a search box that only feeds the first tab. onCreateView builds
 * everything once: findById looks up and labels the views, click attaches the title and search
 * listeners, and otherInit creates the handler and the five children in tab order. The listeners
 * read handlerHolder and fragmentAdapter, which otherInit assigns only after click returns, so
 * they depend on events arriving after onCreateView has finished. Typed keywords pass through the
 * handler with a 300 ms delay before reaching tab 0, a Fragment_PanDian_ProductInfo.
 */
package com.pelreren.pelreren.work;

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

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.kucunpandian.Fragment_PanDian_ProductInfo;
import com.pelreren.pelreren.work.kucunpandian.Fragment_Store_Select_Type;

import java.util.ArrayList;

/**
 * 仓库盘点
 */
public class Fragment_KuCunPanDian extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    /**
     * The five titles map in order to tab indexes 0 to 4 of fragmentAdapter.
     */
    private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5;
    // ================根据分类============
    private LinearLayout typeLayout;
    /**
     * Cached root view; it is inflated only once, so a later onCreateView call returns the same
     * view with its listeners and children already set up.
     */
    private View view;
    private String src;
    /**
     * Selected title as "1" to "5", one more than the tab index passed to getFragment; it starts
     * at "1", so tapping the first title before any other does nothing.
     */
    private String httpType = "1";
    // =================碎片=============================
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;
    private Fragment_Search_FileText fragSearch;
    //============搜索==================
    private EditText searchEdit = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Message code for a delayed keyword search, sent by the text watcher and handled in
     * handlerMessage.
     */
    private final int RC_SEARCH = 80;
    private final int INTERVAL = 300;
    /**
     * Last text seen by the watcher; only its length is compared, to tell typing from deleting.
     */
    private String keyword = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_purchase, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    private void findById() {
        //====根据类型==============
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        typeLayout.setVisibility(View.VISIBLE);
        typeTitle1 = (TextView) view.findViewById(R.id.text1);
        typeTitle2 = (TextView) view.findViewById(R.id.text2);
        typeTitle3 = (TextView) view.findViewById(R.id.text3);
        typeTitle4 = (TextView) view.findViewById(R.id.text4);
        typeTitle5 = (TextView) view.findViewById(R.id.text5);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        typeTitle1.setText("成品");
        typeTitle2.setText("原料");
        typeTitle3.setText("辅料");
        typeTitle4.setText("包材");
        typeTitle5.setText("半成品");
    }

    private void click() {
        typeTitle1.setOnClickListener(this);
        typeTitle2.setOnClickListener(this);
        typeTitle3.setOnClickListener(this);
        typeTitle4.setOnClickListener(this);
        typeTitle5.setOnClickListener(this);


        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.searchEditSettextHint("请输入产品名称");
        // Submitted keywords reach the product list only while tab 0 is current; on the other tabs
        // they are dropped.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                if (fragmentAdapter.getCurrentTab() == 0) {
                    ((Fragment_PanDian_ProductInfo) fragmentAdapter.getCurrentFragment()).searchLayout(kw);
                }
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
                // A search is queued only when non-empty text grew longer. Example: typing "a"
                // then "ab" queues twice, each replacing the last; deleting back to "a" (2 < 1 is
                // false) or clearing the box only records the text and searches nothing.
                if (!Utils.isEmpty(searchEdit.getText().toString())) {
                    if (keyword.length() < searchEdit.getText().toString().length()) {
                        keyword = searchEdit.getText().toString();
                        // Dropping the pending message restarts the 300 ms wait, so quick typing
                        // ends in a single search for the final text.
                        if (handlerHolder.hasMessages(RC_SEARCH)) {
                            handlerHolder.removeMessages(RC_SEARCH);
                        }
                        handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
                    } else {
                        keyword = searchEdit.getText().toString();
                    }
                } else {
                    keyword = searchEdit.getText().toString();
                }
            }
        });
    }

    private void otherInit() {
        // Created before any watcher event can post RC_SEARCH to it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
        }

        Fragment_PanDian_ProductInfo fragItem0 = new Fragment_PanDian_ProductInfo();
        Bundle bundle0 = new Bundle();
        // A src of "hedui" puts every child into its checking mode ("hedui" or "kucunhedui"); any
        // other value gives "pandian" or "storemanager".
        if (!Utils.isEmpty(src) && src.equals("hedui")) {
            bundle0.putString("src", "hedui");
        } else {
            bundle0.putString("src", "pandian");
        }
        // ftype matches the child's tab position, 0 to 4.
        bundle0.putString("ftype", "0");
        fragItem0.setArguments(bundle0);
        fragmentList.add(fragItem0);

        Fragment_Store_Select_Type sortFragItem = new Fragment_Store_Select_Type();
        Bundle bundle1 = new Bundle();
        if (!Utils.isEmpty(src) && src.equals("hedui")) {
            bundle1.putString("src", "kucunhedui");
        } else {
            bundle1.putString("src", "storemanager");
        }
        bundle1.putString("ftype", "1");
        sortFragItem.setArguments(bundle1);
        fragmentList.add(sortFragItem);

        Fragment_Store_Select_Type sortFragItem2 = new Fragment_Store_Select_Type();
        Bundle bundle2 = new Bundle();
        if (!Utils.isEmpty(src) && src.equals("hedui")) {
            bundle2.putString("src", "kucunhedui");
        } else {
            bundle2.putString("src", "storemanager");
        }
        bundle2.putString("ftype", "2");
        sortFragItem2.setArguments(bundle2);
        fragmentList.add(sortFragItem2);

        Fragment_Store_Select_Type sortFragItem3 = new Fragment_Store_Select_Type();
        Bundle bundle3 = new Bundle();
        if (!Utils.isEmpty(src) && src.equals("hedui")) {
            bundle3.putString("src", "kucunhedui");
        } else {
            bundle3.putString("src", "storemanager");
        }
        bundle3.putString("ftype", "3");
        sortFragItem3.setArguments(bundle3);
        fragmentList.add(sortFragItem3);

        Fragment_Store_Select_Type sortFragItem4 = new Fragment_Store_Select_Type();
        Bundle bundle4 = new Bundle();
        if (!Utils.isEmpty(src) && src.equals("hedui")) {
            bundle4.putString("src", "kucunhedui");
        } else {
            bundle4.putString("src", "storemanager");
        }
        bundle4.putString("ftype", "4");
        sortFragItem4.setArguments(bundle4);
        fragmentList.add(sortFragItem4);
        // The order in which fragmentList was filled fixes which child each tab index opens.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Resets all five titles first, so after the call only the given title is highlighted.
     */
    public void changeBackground(TextView view) {
        typeTitle1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle1.setTextColor(getResources().getColor(R.color.grey_text));

        typeTitle2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle2.setTextColor(getResources().getColor(R.color.grey_text));

        typeTitle3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle3.setTextColor(getResources().getColor(R.color.grey_text));

        typeTitle4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle4.setTextColor(getResources().getColor(R.color.grey_text));

        typeTitle5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle5.setTextColor(getResources().getColor(R.color.grey_text));

        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View view) {
        // Each branch skips a tap on the title that is already selected, so the current child is
        // not re-selected.
        if (view == typeTitle1) {
            if (!httpType.equals("1")) {
                httpType = "1";
                fragmentAdapter.getFragment(0);
                changeBackground(typeTitle1);
            }
        } else if (view == typeTitle2) {
            if (!httpType.equals("2")) {
                httpType = "2";
                fragmentAdapter.getFragment(1);
                changeBackground(typeTitle2);
            }
        } else if (view == typeTitle3) {
            if (!httpType.equals("3")) {
                httpType = "3";
                changeBackground(typeTitle3);
                fragmentAdapter.getFragment(2);
            }
        } else if (view == typeTitle4) {
            if (!httpType.equals("4")) {
                httpType = "4";
                changeBackground(typeTitle4);
                fragmentAdapter.getFragment(3);
            }
        } else if (view == typeTitle5) {
            if (!httpType.equals("5")) {
                httpType = "5";
                changeBackground(typeTitle5);
                fragmentAdapter.getFragment(4);
            }
        }
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to whichever child is current when it arrives; if the tab changed since
        // the activity was started, a different child receives it.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case RC_SEARCH:
                // The tab is checked again because it may have changed during the 300 ms wait; the
                // cast holds because tab 0 is always a Fragment_PanDian_ProductInfo.
                if (fragmentAdapter.getCurrentTab() == 0) {
                    ((Fragment_PanDian_ProductInfo) fragmentAdapter.getCurrentFragment())
                            .searchLayoutByData(keyword);
                }
                break;
        }
    }
}
