package com.pelreren.pelreren.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_CPCK;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_CPRK_TK;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_RUKU;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_WLCK_CKD;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_WLCK_DCK;
import com.pelreren.pelreren.fragment.Fragment_CangGuan_WLRK_TK;
import com.pelreren.pelreren.utils.CsaoScanActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Store_RuKu_QueOrAlert;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 仓管 area of the work hub. Top row 入库 / 出库 / 缺货预警, each with a sub row of up to four lists
 * (tabs 0-3, 4-7); 缺货预警's 成品 and 物料 open their 缺货 / 预警 lists (Activity_Store_RuKu_QueOrAlert).
 * Badges come from act=Find_CangGuanCount into Entity_RedPoint. The stock lists ask it to continue
 * the local stock syncs through setDataHttp3/4.
 */
public class Fragment_CangGuan extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private static final String[][] SUB = {
            {"成品入库", "物料入库", "成品退库", "物料退库"},
            {"成品待出库", "成品已出库", "物料待出库", "出库单"},
            {"成品", "物料"}};

    private View view;
    private Fragment_Search_FileText fragSearch;
    private FragmentTabAdapter fragmentAdapter;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView[] titles, subs, points;
    private int group = 0;
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sckd, container, false);
            titles = new TextView[]{find(R.id.textView1), find(R.id.textView3), find(R.id.textView4)};
            points = new TextView[]{find(R.id.point1), find(R.id.point2), find(R.id.point3)};
            subs = new TextView[]{find(R.id.text11), find(R.id.text12), find(R.id.text13), find(R.id.text14)};
            titles[0].setText("入库");
            titles[1].setText("出库");
            titles[2].setText("缺货预警");
            for (TextView t : titles) t.setOnClickListener(this);
            for (TextView t : subs) t.setOnClickListener(this);
            fragSearch = new Fragment_Search_FileText(view, getContext());
            fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
                @Override
                public void getKW(String kw) {
                    search(kw);
                }
            });
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            fragments.add(ruku("0"));
            fragments.add(ruku("1"));
            fragments.add(withState(new Fragment_CangGuan_CPRK_TK(), "0"));
            fragments.add(withState(new Fragment_CangGuan_WLRK_TK(), "0"));
            fragments.add(withState(new Fragment_CangGuan_CPCK(), "0"));
            fragments.add(withState(new Fragment_CangGuan_CPCK(), "1"));
            fragments.add(new Fragment_CangGuan_WLCK_DCK());
            fragments.add(new Fragment_CangGuan_WLCK_CKD());
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
            showGroup(0);
            getRedPointHttp();
        }
        return view;
    }

    private TextView find(int id) {
        return (TextView) view.findViewById(id);
    }

    private static Fragment ruku(String ftype) {
        Fragment f = withState(new Fragment_CangGuan_RUKU(), "0");
        f.getArguments().putString("ftype", ftype);
        return f;
    }

    private static Fragment withState(Fragment f, String stateid) {
        Bundle b = new Bundle();
        b.putString("stateid", stateid);
        f.setArguments(b);
        return f;
    }

    private void showGroup(int g) {
        group = g;
        for (int i = 0; i < titles.length; i++) {
            titles[i].setBackgroundResource(i == g ? R.drawable.viewpaper_title_bg_has_select : R.drawable.viewpaper_title_bj_no_select);
            titles[i].setTextColor(getResources().getColor(i == g ? R.color.common_blue : R.color.grey_text));
        }
        for (int i = 0; i < subs.length; i++) {
            subs[i].setVisibility(i < SUB[g].length ? View.VISIBLE : View.GONE);
            if (i < SUB[g].length) subs[i].setText(SUB[g][i]);
            subs[i].setTextColor(getResources().getColor(R.color.grey_text));
        }
        if (g < 2) showTab(0);
    }

    private void showTab(int i) {
        for (int j = 0; j < subs.length; j++)
            subs[j].setTextColor(getResources().getColor(j == i ? R.color.common_blue : R.color.grey_text));
        if (group == 2) { // src 0 成品, 1 物料
            startActivity(new Intent(getContext(), Activity_Store_RuKu_QueOrAlert.class).putExtra("src", String.valueOf(i)));
            return;
        }
        int tab = group * 4 + i;
        // the adapter adds tab 0 itself: it is not yet added while the view is made
        if (tab != fragmentAdapter.getCurrentTab() || fragments.get(tab).isAdded()) fragmentAdapter.getFragment(tab);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < titles.length; i++) if (v == titles[i] && group != i) showGroup(i);
        for (int i = 0; i < subs.length; i++) if (v == subs[i]) showTab(i);
    }

    private void search(String kw) {
        Fragment f = fragmentAdapter.getCurrentFragment();
        if (f instanceof Fragment_CangGuan_RUKU) ((Fragment_CangGuan_RUKU) f).getSearchHttp(kw);
        else if (f instanceof Fragment_CangGuan_CPRK_TK) ((Fragment_CangGuan_CPRK_TK) f).getSearchHttp(kw);
        else if (f instanceof Fragment_CangGuan_WLRK_TK) ((Fragment_CangGuan_WLRK_TK) f).getSearchHttp(kw);
        else if (f instanceof Fragment_CangGuan_CPCK) ((Fragment_CangGuan_CPCK) f).getSearchHttp(kw);
        else if (f instanceof Fragment_CangGuan_WLCK_DCK) ((Fragment_CangGuan_WLCK_DCK) f).getSearchHttp(kw);
        else if (f instanceof Fragment_CangGuan_WLCK_CKD) ((Fragment_CangGuan_WLCK_CKD) f).getSearchHttp(kw);
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
        fragSearch.searchEditSettextHint("请输入订单号或产品名称");
    }

    public void getSaoYiSao() {
        Intent intent = new Intent(getContext(), CsaoScanActivity.class);
        intent.putExtra("src", "cangguan");
        startActivity(intent);
    }

    public void allHasReadHttp() {
        Fragment f = fragmentAdapter.getCurrentFragment();
        if (f instanceof Fragment_CangGuan_RUKU) ((Fragment_CangGuan_RUKU) f).allHasReadHttp();
        else if (f instanceof Fragment_CangGuan_WLCK_CKD) ((Fragment_CangGuan_WLCK_CKD) f).allHasReadHttp();
    }

    /** More than one page of stock changes came: continue the local stock-change sync. */
    public void setDataHttp3() {
        DataOrderAll_DataBase.getInstance(getContext()).kucunInfoSave();
    }

    /** Same for the stock notes. */
    public void setDataHttp4() {
        DataOrderAll_DataBase.getInstance(getContext()).kucunShuoMingInfoSave();
    }

    public void getRedPointHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_CangGuanCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /** Redraws the badges from the counts kept in Entity_RedPoint. */
    public void redPointBackInfo() {
        if (view == null) return;
        redPointInit(Entity_RedPoint.cg_cprk + Entity_RedPoint.cg_wlrk, points[0]);
        redPointInit(Entity_RedPoint.cg_cpck + Entity_RedPoint.cg_wlck, points[1]);
        redPointInit(Entity_RedPoint.cg_cpqh + Entity_RedPoint.cg_wlqh, points[2]);
    }

    private void redPointInit(int count, TextView pointView) {
        pointView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        pointView.setText(count + "");
    }

    private static int toInt(JSONObject o, String key) {
        try {
            return Integer.parseInt(o.optString(key, "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        redPointBackInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) return;
        if (msg.what == 404) {
            DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
        } else if (msg.what == 202) {
            try {
                JSONObject json = new JSONObject(msg.obj.toString());
                if (json.getString("state").equals("false")) {
                    DialogFactory.showToast(getActivity(), json.getString("msg"));
                    return;
                }
                JSONObject data = new JSONObject(json.getString("data"));
                Entity_RedPoint.cg_cprk = toInt(data, "cprk");
                Entity_RedPoint.cg_wlrk = toInt(data, "wlrk");
                Entity_RedPoint.cg_cpck = toInt(data, "cpck");
                Entity_RedPoint.cg_wlck = toInt(data, "wlck");
                Entity_RedPoint.cg_cpqh = toInt(data, "cpqh");
                Entity_RedPoint.cg_wlqh = toInt(data, "wlqh");
                redPointBackInfo();
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ispay = false;
        if (handlerHolder != null) handlerHolder.removeCallbacksAndMessages(null);
        if (xhu != null) xhu.httpFinish();
    }
}
