package com.pelreren.pelreren.work.cangguan;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.Fragment_Search_FileText;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产入库: the warehouse's production-receiving tabs — 生产单 (production orders to receive),
 * 成品缺货 and 物料缺货 (shortages) — with a shared search and the tab badges, which the tabs
 * refresh through getRedPointHttp.
 */
public class Activity_Store_ShengChanRuKu extends BaseFragmentActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back, imgSearch;
    private TextView titleName, save, text1, text2, text3;
    private FragmentTabAdapter fragmentAdapter;
    private Fragment_Search_FileText fragSearch;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private boolean ispay = true;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_tuiku_fragment, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        titleName = (TextView) findViewById(R.id.titleName);
        save = (TextView) findViewById(R.id.save);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text3.setVisibility(View.VISIBLE);
        findViewById(R.id.point1).setVisibility(View.GONE);
        titleName.setText("生产入库");
        save.setText("全部已读");
        save.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
        text1.setText("生产单");
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        save.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        fragSearch = new Fragment_Search_FileText(view, this);
        fragSearch.searchEditSettextHint("请输入订单号、产品名称或者用户名称");
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                if (fragment instanceof Fragment_Store_ShengChanDan) {
                    ((Fragment_Store_ShengChanDan) fragment).getSearchHttp(kw);
                } else if (fragment instanceof Fragment_CangGuan_SCKD_QueHuo) {
                    ((Fragment_CangGuan_SCKD_QueHuo) fragment).getSearchHttp(kw);
                } else if (fragment instanceof Fragment_CangGuan_SCKD_All) {
                    ((Fragment_CangGuan_SCKD_All) fragment).getSearchHttp(kw);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        Bundle bundle = new Bundle();
        bundle.putString("stateid", "1000");
        Fragment_Store_ShengChanDan shengChanDan = new Fragment_Store_ShengChanDan();
        shengChanDan.setArguments(bundle);
        fragments.add(shengChanDan);// 生产单
        fragments.add(new Fragment_CangGuan_SCKD_QueHuo());// 成品缺货
        fragments.add(new Fragment_CangGuan_SCKD_All());// 物料缺货
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
        redPointInit("0", "0");
        selectTab(text1);
        getRedPointHttp();
    }

    private void selectTab(TextView tab) {
        for (TextView t : new TextView[]{text1, text2, text3}) {
            t.setBackgroundResource(t == tab ? R.drawable.viewpaper_title_bg_has_select : R.drawable.viewpaper_title_bj_no_select);
            t.setTextColor(getResources().getColor(t == tab ? R.color.common_blue : R.color.grey_text));
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgSearch) {
            fragSearch.getSearchLayout();
        } else if (v == save) {
            Fragment fragment = fragmentAdapter.getCurrentFragment();
            if (fragment instanceof Fragment_Store_ShengChanDan) {
                ((Fragment_Store_ShengChanDan) fragment).allHasReadHttp();
            } else if (fragment instanceof Fragment_CangGuan_SCKD_QueHuo) {
                ((Fragment_CangGuan_SCKD_QueHuo) fragment).allHasReadHttp();
            } else if (fragment instanceof Fragment_CangGuan_SCKD_All) {
                ((Fragment_CangGuan_SCKD_All) fragment).allHasReadHttp();
            }
        } else if (v == text1 || v == text2 || v == text3) {
            int tab = v == text1 ? 0 : v == text2 ? 1 : 2;
            if (tab != fragmentAdapter.getCurrentTab()) {
                fragSearch.hideSearchLayout();
                fragmentAdapter.getFragment(tab);
                selectTab((TextView) v);
            }
        }
    }

    /**
     * Badge counts of the shortage tabs; the reply arrives as what 205.
     */
    public void getRedPointHttp() {
        xhu = new XutilsHttpUtil(this, handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        xhu.xutilsHttp_5("account=PINDAN_MOBILE_CLIENT&act=Find_CaiGouCount&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void redPointInit(String cpqh, String wlqh) {
        text2.setText("0".equals(cpqh) ? "成品缺货" : "成品缺货(" + cpqh + ")");
        text3.setText("0".equals(wlqh) ? "物料缺货" : "物料缺货(" + wlqh + ")");
    }

    private void redPointBackInfo(String value) {
        try {
            JSONObject jb = new JSONObject(value);
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToast(this, jb.getString("msg"));
                return;
            }
            JSONObject data = jb.getJSONObject("data");
            redPointInit(data.optString("cpqh", "0"), data.optString("wlqh", "0"));
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        DialogFactory.dialogDismiss(this, dialog);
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
