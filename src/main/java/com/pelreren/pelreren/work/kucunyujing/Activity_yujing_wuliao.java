/*
 * Shows twelve fragments of shortage and warning records, split into finished-product and material
 * groups, and switches between them with a top row of four tab labels and two rows of sub-tab
 * labels. initDate creates the handler holder, sends a request for badge counts and builds the
 * fragment list. The order in which fragInit adds fragments fixes the indices that onClick and the
 * search listener rely on: 0–1, 2–5, 6–7 and 8–11. A top-tab tap restyles the tab rows, records
 * the current group in state or state2 and asks the FragmentTabAdapter for an index; a sub-tab tap
 * reads that field to pick an index inside the group. HTTP replies reach handlerMessage, which
 * fills the red badge counts until onDestroy clears ispay.
 */
package com.pelreren.pelreren.work.kucunyujing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_QueHuo_ChengPin;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_QueHuo_WuLiao;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_YuJing_ChengPin;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_YuJing_WuLiao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for every tab label and the back image, and as the receiver of
 * handler messages from XutilsHttpUtil.
 */
public class Activity_yujing_wuliao extends BaseFragmentActivity implements  View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private TextView point2, point3, point4, point5;
    private TextView point21, point22, point51, point52, point53, point54;
    private TextView titlename;
    private ImageView back;
    private TextView text2, text3, text4, text5;
    private TextView text21, text22, text51, text52, text53, text54;
    private LinearLayout chengpinLayout, wuLiaoYJLayout, typeLayout;
    /**
     * Replaced by each getRedPointHttp call, so onDestroy finishes only the most recent request
     * helper.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private Fragment_Search fragSearch;
    private String kwStr;
    /**
     * Filled by fragInit in a fixed order. Indices 0–1 are QueHuo_ChengPin, 2–5 QueHuo_WuLiao, 6–7
     * YuJing_ChengPin and 8–11 YuJing_WuLiao. Every index used in onClick and in the search
     * listener depends on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    private String purchaseType = "1";
    private String ftype = "4";
    /**
     * Selects the finished-product group for the text21/text22 sub-tabs: "1" means indices 0–1
     * (set by text2) and "2" means indices 6–7 (set by text4).
     */
    private String state2 = "1";
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores any reply that arrives after the
     * activity is gone.
     */
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_yujing_kucun_wuliao, null);
    }

    @Override
    protected void findViewById() {
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        wuLiaoYJLayout = (LinearLayout) view.findViewById(R.id.wuLiaoYJLayout);
        chengpinLayout = (LinearLayout) view.findViewById(R.id.chengpinLayout);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        text5 = (TextView) view.findViewById(R.id.text5);
        text21 = (TextView) view.findViewById(R.id.text21);
        text22 = (TextView) view.findViewById(R.id.text22);

        point21 = (TextView) view.findViewById(R.id.point21);
        point22 = (TextView) view.findViewById(R.id.point22);

        text51 = (TextView) view.findViewById(R.id.text51);
        text52 = (TextView) view.findViewById(R.id.text52);
        text53 = (TextView) view.findViewById(R.id.text53);
        text54 = (TextView) view.findViewById(R.id.text54);
        titlename = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.img_back);

        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        point4 = (TextView) view.findViewById(R.id.point4);
        point5 = (TextView) view.findViewById(R.id.point5);


        point51 = (TextView) view.findViewById(R.id.point51);
        point52 = (TextView) view.findViewById(R.id.point52);
        point53 = (TextView) view.findViewById(R.id.point53);
        point54 = (TextView) view.findViewById(R.id.point54);

        // The starting fragment is index 0, a finished-product shortage list, so its text21/text22
        // sub-tab row is shown from the start.
        chengpinLayout.setVisibility(View.VISIBLE);
    }


    @Override
    protected void setListener() {

        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);

        titlename.setText("已预警物料");
        text51.setOnClickListener(this);
        text52.setOnClickListener(this);
        text53.setOnClickListener(this);
        text54.setOnClickListener(this);
        back.setOnClickListener(this);

        text21.setOnClickListener(this);
        text22.setOnClickListener(this);
        // The search helper is built on the inflated root view, and it reports each entered
        // keyword through the listener below.
        fragSearch = new Fragment_Search(view, this);
        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                kwStr = kw;
                Fragment fg = fragmentAdapter.getCurrentFragment();
                // The current tab index decides which fragment class the current fragment is cast
                // to. The ranges mirror fragInit; for example, tab 9 falls in 8–11, so the keyword
                // goes to Fragment_CaiGou_YuJing_WuLiao.getSearchHttp.
                if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1) {
                    ((Fragment_CaiGou_QueHuo_ChengPin) fg).getSearchHttp(kwStr);
                }
                if (fragmentAdapter.getCurrentTab() >= 2 && fragmentAdapter.getCurrentTab() <= 5) {
                    ((Fragment_CaiGou_QueHuo_WuLiao) fg).getSearchHttp(kwStr);
                }
                if (fragmentAdapter.getCurrentTab() == 6 || fragmentAdapter.getCurrentTab() == 7) {
                    ((Fragment_CaiGou_YuJing_ChengPin) fg).getSearchHttp(kwStr);
                }
                if (fragmentAdapter.getCurrentTab() >= 8 && fragmentAdapter.getCurrentTab() <= 11) {
                    ((Fragment_CaiGou_YuJing_WuLiao) fg).getSearchHttp(kwStr);
                }


            }
        });

    }

    @Override
    protected void initDate() {
        // This must run before getRedPointHttp, because XutilsHttpUtil is constructed with this
        // holder and delivers its results back to handlerMessage.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getRedPointHttp();
        // Creates fragmentAdapter; onClick, the search listener and onActivityResult all
        // dereference it.
        fragInit();

    }

    public void allHasReadHttp() {

    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
    }


    //获取小红点的信息
    public void getRedPointHttp() {
        // The company id and user id stored in UserData scope the badge counts to the signed-in
        // user.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));

        // The reply is not returned here. handlerMessage receives it, treating what 205 as the
        // response text and 404 as a network failure.
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_CaiGouCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void redPointBackInfo(String info) {
        try {
            JSONObject jb = new JSONObject(info);

            // The server reports failure as the string "false" in the state field; its msg text is
            // shown as a toast and no badges change.
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToast(this, jb.getString("msg"));
                return;
            }

            // data holds a JSON object encoded as a string, so it is parsed a second time.
            JSONObject js = new JSONObject(jb.getString("data"));
            // The value is discarded, but getString throws a JSONException when the key is absent.
            // That jumps to the catch block and skips every badge update after that point.
            js.getString("cgd");
            String cpqh = js.getString("cpqh");
            String wlqh = js.getString("wlqh");
            String cpyj = js.getString("cpyj");
            String wlyj = js.getString("wlyj");
            // Badges for the four top tabs: finished-product shortage, material shortage,
            // finished-product warning and material warning.
            redPointInit(cpqh, point2);
            redPointInit(wlqh, point3);
            redPointInit(cpyj, point4);
            redPointInit(wlyj, point5);


            js.getString("cgddjk");
            js.getString("cgddrk");
            String wlyjbcp = js.getString("wlyjbcp");
            String wlyjyl = js.getString("wlyjyl");
            String wlyjfl = js.getString("wlyjfl");
            String wlyjbc = js.getString("wlyjbc");
            // Badges for the four material-warning sub-tabs text51–text54.
            redPointInit(wlyjbcp, point51);
            redPointInit(wlyjyl, point52);
            redPointInit(wlyjfl, point53);
            redPointInit(wlyjbc, point54);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void redPointInit(String str, TextView pointView) {
        // A count of "0" hides the badge, while "3" shows it with the text 3. The text is set even
        // when the badge is hidden.
        if (str.equals("0")) {
            pointView.setVisibility(View.GONE);
        } else {
            pointView.setVisibility(View.VISIBLE);
        }
        pointView.setText(str);
    }

    private void fragInit() {
        // Each call appends one fragment, and its ftype argument becomes that fragment's "ftype"
        // bundle entry. Finished-product groups use "1" then "0"; material groups use "4", "1",
        // "2" and "3".
        fragchengpinInit("1");
        fragchengpinInit("0");
        fragwuliaoquehuoInit("4");
        fragwuliaoquehuoInit("1");
        fragwuliaoquehuoInit("2");
        fragwuliaoquehuoInit("3");

        fragchengpinyujInit("1");
        fragchengpinyujInit("0");
        fragYuJingWuLiaoInit("4");
        fragYuJingWuLiaoInit("1");
        fragYuJingWuLiaoInit("2");
        fragYuJingWuLiaoInit("3");

        // Fragments are hosted in R.id.tab_content, starting at index 0.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
    }

    private void fragYuJingWuLiaoInit(String ftype) {
        // The ftype string travels to the fragment only through its arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putString("ftype", ftype);
        Fragment_CaiGou_YuJing_WuLiao fragment_caiGou = new Fragment_CaiGou_YuJing_WuLiao();
        fragment_caiGou.setArguments(bundle);
        fragments.add(fragment_caiGou);
    }

    private void fragchengpinInit(String ftype) {
        Bundle bundle = new Bundle();
        bundle.putString("ftype", ftype);
        Fragment_CaiGou_QueHuo_ChengPin fragment_caiGou = new Fragment_CaiGou_QueHuo_ChengPin();
        fragment_caiGou.setArguments(bundle);
        fragments.add(fragment_caiGou);
    }

    private void fragwuliaoquehuoInit(String ftype) {
        Bundle bundle = new Bundle();
        bundle.putString("ftype", ftype);
        Fragment_CaiGou_QueHuo_WuLiao fragment_caiGou = new Fragment_CaiGou_QueHuo_WuLiao();
        fragment_caiGou.setArguments(bundle);
        fragments.add(fragment_caiGou);
    }

    private void fragchengpinyujInit(String ftype) {
        Bundle bundle = new Bundle();
        bundle.putString("ftype", ftype);
        Fragment_CaiGou_YuJing_ChengPin fragment_caiGou = new Fragment_CaiGou_YuJing_ChengPin();
        fragment_caiGou.setArguments(bundle);
        fragments.add(fragment_caiGou);
    }


    /**
     * Resets all four top tabs to the unselected drawable and grey text, then marks the given
     * label selected, so exactly one top tab appears active.
     */
    public void changeBackground(TextView view) {
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(getResources().getColor(R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(getResources().getColor(R.color.grey_text));
        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(getResources().getColor(R.color.grey_text));
        text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text5.setTextColor(getResources().getColor(R.color.grey_text));

        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * The material sub-tab row is hidden and its four labels greyed, then layout1 is shown and
     * textView is highlighted blue. Every caller passes wuLiaoYJLayout, so the row ends up visible
     * with one label highlighted.
     */
    private void defaultTitle(LinearLayout layout1, TextView textView) {
        wuLiaoYJLayout.setVisibility(View.GONE);
        text51.setTextColor(getResources().getColor(R.color.grey_text));
        text52.setTextColor(getResources().getColor(R.color.grey_text));
        text53.setTextColor(getResources().getColor(R.color.grey_text));
        text54.setTextColor(getResources().getColor(R.color.grey_text));
        layout1.setVisibility(View.VISIBLE);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Same reset-then-select pattern as changeBackground, applied to the two finished-product
     * sub-tabs.
     */
    public void chengpinTitle(TextView view) {
        text21.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text21.setTextColor(getResources().getColor(R.color.grey_text));
        text22.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text22.setTextColor(getResources().getColor(R.color.grey_text));
        view.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        view.setTextColor(getResources().getColor(R.color.common_blue));
    }


    /**
     * Selects the material group for the text51–text54 sub-tabs: "1" means indices 2–5 and "2"
     * means indices 8–11. It is set only by text3 and text5 taps and stays null until one of them
     * happens.
     */
    private String state;

    @Override
    public void onClick(View v) {
        // Top-tab taps set the group field and open the group's first fragment. Sub-tab taps read
        // that field to choose the matching index in the current group.
        if (v == back) {
            finish();
        } else if (v == text2) {
            state2 = "1";

            wuLiaoYJLayout.setVisibility(View.GONE);
            chengpinLayout.setVisibility(View.VISIBLE);
            changeBackground(text2);
            chengpinTitle(text21);
            text21.setText("成品生产缺货");
            text22.setText("成品采购缺货");
            // Index 0 is the first finished-product shortage fragment, matching the text21 label
            // highlighted just above.
            fragmentAdapter.getFragment(0);
        } else if (v == text3) {
            state = "1";
            wuLiaoYJLayout.setVisibility(View.GONE);
            // chengpinLayout is hidden here, and defaultTitle then makes the material sub-tab row
            // visible.
            chengpinLayout.setVisibility(View.GONE);

            changeBackground(text3);
            defaultTitle(wuLiaoYJLayout, text51);
            fragmentAdapter.getFragment(2);
        } else if (v == text4) {
            state2 = "2";
            text21.setText("成品生产预警");
            text22.setText("成品采购预警");
            chengpinLayout.setVisibility(View.VISIBLE);
            wuLiaoYJLayout.setVisibility(View.GONE);
            changeBackground(text4);
            chengpinTitle(text21);
            fragmentAdapter.getFragment(6);
        } else if (v == text5) {
            state = "2";

            chengpinLayout.setVisibility(View.GONE);

            changeBackground(text5);
            defaultTitle(wuLiaoYJLayout, text51);
            fragmentAdapter.getFragment(8);
        } else if (v == text51) {
            defaultTitle(wuLiaoYJLayout, text51);
            // For example, after text5 has set state to "2", tapping text51 opens index 8 rather
            // than 2.
            if (state.equals("1")) {
                fragmentAdapter.getFragment(2);
            } else {
                fragmentAdapter.getFragment(8);
            }
        } else if (v == text52) {
            defaultTitle(wuLiaoYJLayout, text52);
            if (state.equals("1")) {
                fragmentAdapter.getFragment(3);
            } else {
                fragmentAdapter.getFragment(9);
            }
        } else if (v == text53) {
            defaultTitle(wuLiaoYJLayout, text53);

            if (state.equals("1")) {
                fragmentAdapter.getFragment(4);
            } else {
                fragmentAdapter.getFragment(10);
            }
        } else if (v == text54) {
            defaultTitle(wuLiaoYJLayout, text54);
            if (state.equals("1")) {
                fragmentAdapter.getFragment(5);
            } else {
                fragmentAdapter.getFragment(11);
            }
        } else if (v == text21) {
            chengpinTitle(text21);
            // For example, after text4 has set state2 to "2", tapping text21 opens index 6 rather
            // than 0.
            if (state2.equals("1")) {
                fragmentAdapter.getFragment(0);
            } else {
                fragmentAdapter.getFragment(6);
            }

        } else if (v == text22) {
            chengpinTitle(text22);

            if (state2.equals("1")) {
                fragmentAdapter.getFragment(1);
            } else {
                fragmentAdapter.getFragment(7);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment currently shown, since the fragment started the
        // request.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Dropping queued messages, clearing ispay and finishing the HTTP helper stop late
            // replies from touching views of the destroyed activity.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        // Message codes other than 205 and 404 are ignored.
        if (ispay) {
            switch (msg.what) {

                case 205:
                    redPointBackInfo(msg.obj.toString());
                    break;

                case 404:
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

}
