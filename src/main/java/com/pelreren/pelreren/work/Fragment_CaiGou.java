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
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_CaiGouDan;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_QueHuo_ChengPin;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_QueHuo_WuLiao;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_YuJing_ChengPin;
import com.pelreren.pelreren.fragment.Fragment_CaiGou_YuJing_WuLiao;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 采购 area of the work hub. Top row: 采购单 (tab 0), 成品 and 物料, each with a sub row 缺货/预警
 * (tabs 1/3 and 2/4). Badges come from act=Find_CaiGouCount into Entity_RedPoint; the host is told
 * through ChangeDialogTitle which "+" list to show ("0" 采购单, "1" 成品, "2" 物料).
 */
public class Fragment_CaiGou extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private View view;
    private Fragment_Search_FileText fragSearch;
    private FragmentTabAdapter fragmentAdapter;
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private TextView typeTitle1, typeTitle3, typeTitle4, point1, point2, point3, text11, text12, point11;
    private View subLayout;
    private String purchaseType = "0";
    private XutilsHttpUtil xhu;
    private HandlerUtils.HandlerHolder handlerHolder;
    private ChangeDialogTitle changeDialogTitle;
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_sckd, container, false);
            typeTitle1 = (TextView) view.findViewById(R.id.textView1);
            typeTitle3 = (TextView) view.findViewById(R.id.textView3);
            typeTitle4 = (TextView) view.findViewById(R.id.textView4);
            point1 = (TextView) view.findViewById(R.id.point1);
            point2 = (TextView) view.findViewById(R.id.point2);
            point3 = (TextView) view.findViewById(R.id.point3);
            subLayout = view.findViewById(R.id.scjhLayout);
            text11 = (TextView) view.findViewById(R.id.text11);
            text12 = (TextView) view.findViewById(R.id.text12);
            point11 = (TextView) view.findViewById(R.id.point11);
            view.findViewById(R.id.text13).setVisibility(View.GONE);
            view.findViewById(R.id.text14).setVisibility(View.GONE);
            typeTitle1.setText("采购单");
            typeTitle3.setText("成品");
            typeTitle4.setText("物料");
            text11.setText("缺货");
            text12.setText("预警");
            subLayout.setVisibility(View.GONE);
            typeTitle1.setOnClickListener(this);
            typeTitle3.setOnClickListener(this);
            typeTitle4.setOnClickListener(this);
            text11.setOnClickListener(this);
            text12.setOnClickListener(this);
            fragSearch = new Fragment_Search_FileText(view, getContext());
            fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
                @Override
                public void getKW(String kw) {
                    Fragment f = fragmentAdapter.getCurrentFragment();
                    if (f instanceof Fragment_CaiGou_CaiGouDan) ((Fragment_CaiGou_CaiGouDan) f).getSearchHttp(kw);
                    else if (f instanceof Fragment_CaiGou_QueHuo_ChengPin) ((Fragment_CaiGou_QueHuo_ChengPin) f).getSearchHttp(kw);
                    else if (f instanceof Fragment_CaiGou_QueHuo_WuLiao) ((Fragment_CaiGou_QueHuo_WuLiao) f).getSearchHttp(kw);
                    else if (f instanceof Fragment_CaiGou_YuJing_ChengPin) ((Fragment_CaiGou_YuJing_ChengPin) f).getSearchHttp(kw);
                    else if (f instanceof Fragment_CaiGou_YuJing_WuLiao) ((Fragment_CaiGou_YuJing_WuLiao) f).getSearchHttp(kw);
                }
            });
            handlerHolder = new HandlerUtils.HandlerHolder(this);
            Fragment_CaiGou_CaiGouDan cgd = new Fragment_CaiGou_CaiGouDan();
            cgd.setArguments(new Bundle()); // no state: the list loads on opening
            fragments.add(cgd);
            fragments.add(new Fragment_CaiGou_QueHuo_ChengPin());
            fragments.add(new Fragment_CaiGou_QueHuo_WuLiao());
            fragments.add(new Fragment_CaiGou_YuJing_ChengPin());
            fragments.add(new Fragment_CaiGou_YuJing_WuLiao());
            fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);
            getRedPointHttp();
        }
        return view;
    }

    public void setChangeDialogTitle(ChangeDialogTitle changeDialogTitle) {
        this.changeDialogTitle = changeDialogTitle;
    }

    /** Tells the work hub which "+" list fits the selected group. */
    public interface ChangeDialogTitle {
        void changeDialog(String type);
    }

    public void getSearchLayout() {
        fragSearch.getSearchLayout();
        fragSearch.searchEditSettextHint(fragmentAdapter.getCurrentTab() == 0 ? "请输入订单号" : "请输入产品名称");
    }

    /** 展开全部未读: only the lists that keep unread marks handle it. */
    public void allHasReadHttp() {
        Fragment f = fragmentAdapter.getCurrentFragment();
        if (f instanceof Fragment_CaiGou_CaiGouDan) ((Fragment_CaiGou_CaiGouDan) f).allHasReadHttp();
        else if (f instanceof Fragment_CaiGou_QueHuo_ChengPin) ((Fragment_CaiGou_QueHuo_ChengPin) f).allHasReadHttp();
        else if (f instanceof Fragment_CaiGou_QueHuo_WuLiao) ((Fragment_CaiGou_QueHuo_WuLiao) f).allHasReadHttp();
        else if (f instanceof Fragment_CaiGou_YuJing_ChengPin) ((Fragment_CaiGou_YuJing_ChengPin) f).allHasReadHttp();
    }

    public void getRedPointHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_CaiGouCount&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /** Redraws the badges from the counts kept in Entity_RedPoint. */
    public void redPointBackInfo() {
        if (view == null) return;
        redPointInit(Entity_RedPoint.cg_cgd, point1);
        redPointInit(Entity_RedPoint.cg_cpqh + Entity_RedPoint.cg_cpyj, point2);
        redPointInit(Entity_RedPoint.cg_wlqh + Entity_RedPoint.cg_wlyj, point3);
        if (purchaseType.equals("1")) redPointInit(Entity_RedPoint.cg_cpqh, point11);
        else if (purchaseType.equals("2")) redPointInit(Entity_RedPoint.cg_wlqh, point11);
        else point11.setVisibility(View.GONE);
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
    public void onClick(View v) {
        if (v == typeTitle1) {
            select("0", 0);
        } else if (v == typeTitle3) {
            select("1", 1);
        } else if (v == typeTitle4) {
            select("2", 2);
        } else if (v == text11 || v == text12) {
            int base = purchaseType.equals("1") ? 1 : 2;
            text11.setTextColor(getResources().getColor(v == text11 ? R.color.common_blue : R.color.grey_text));
            text12.setTextColor(getResources().getColor(v == text12 ? R.color.common_blue : R.color.grey_text));
            fragmentAdapter.getFragment(v == text11 ? base : base + 2);
        }
    }

    private void select(String type, int tab) {
        if (purchaseType.equals(type)) return;
        purchaseType = type;
        TextView[] titles = {typeTitle1, typeTitle3, typeTitle4};
        for (int i = 0; i < titles.length; i++) {
            boolean on = i == tab;
            titles[i].setBackgroundResource(on ? R.drawable.viewpaper_title_bg_has_select : R.drawable.viewpaper_title_bj_no_select);
            titles[i].setTextColor(getResources().getColor(on ? R.color.common_blue : R.color.grey_text));
        }
        subLayout.setVisibility(tab == 0 ? View.GONE : View.VISIBLE);
        text11.setTextColor(getResources().getColor(R.color.common_blue));
        text12.setTextColor(getResources().getColor(R.color.grey_text));
        fragmentAdapter.getFragment(tab);
        if (changeDialogTitle != null) changeDialogTitle.changeDialog(type);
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
                Entity_RedPoint.cg_cgd = toInt(data, "cgd");
                Entity_RedPoint.cg_cpqh = toInt(data, "cpqh");
                Entity_RedPoint.cg_wlqh = toInt(data, "wlqh");
                Entity_RedPoint.cg_cpyj = toInt(data, "cpyj");
                Entity_RedPoint.cg_wlyj = toInt(data, "wlyj");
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
