/*
 * Runs the accounting screen. The root view is inflated once and holds rows of title TextViews
 * that act as tabs and sub-tabs, plus nineteen child fragments that FragmentTabAdapter swaps into
 * one container by list index. A click restyles its row through a changeBackground method and
 * calls getFragment(n), so the index order built in fragmentInit is shared by onClick, both search
 * paths, getSearchLayout and handlerMessage. Red-point badge counts are fetched over HTTP; the
 * reply comes back as a message on handlerHolder, is drawn into the badges and is cached in static
 * Entity_RedPoint fields. Typed search text is debounced through the same handler, and that
 * handler is muted once onDestroy runs.
 */
package com.pelreren.pelreren.work;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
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
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.fragment.Fragment_KuaiJi_BaoXiao;
import com.pelreren.pelreren.fragment.Fragment_KuaiJi_YouXian;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_CuXiaoGuiZe_list;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_ZengGuiZe;
import com.pelreren.pelreren.work.kuaiji.Fragment_Accounting_YingFu;
import com.pelreren.pelreren.work.kuaiji.Fragment_Accounting_YingShou;
import com.pelreren.pelreren.work.kuaiji.Fragment_Fukuan_BaoXiao;
import com.pelreren.pelreren.work.kuaiji.Fragment_Fukuan_CaiGou;
import com.pelreren.pelreren.work.kuaiji.Fragment_Fukuan_FaKuan;
import com.pelreren.pelreren.work.kuaiji.Fragment_Fukuan_JiangLi;
import com.pelreren.pelreren.work.kuaiji.Fragment_Fukuan_JieKuan;
import com.pelreren.pelreren.work.kuaiji.Fragment_KuaiJi_FanLiChaJia;
import com.pelreren.pelreren.work.kuaiji.Fragment_KuaiJi_FuWu;
import com.pelreren.pelreren.work.kuaiji.Fragment_KuaiJi_KeHuYingShou;
import com.pelreren.pelreren.work.kuaiji.Fragment_Shoukuan;
import com.pelreren.pelreren.work.kuaiji.Fragment_XianJinYingHang;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as click listener for every tab title. It also receives handlerHolder messages, which
 * carry both the HTTP results and the debounced search ticks.
 */
@SuppressWarnings("ALL")
public class Fragment_KuaiJi extends Fragment implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached root. Once it is set, later onCreateView calls return the same tree and skip the view
     * lookup, listener wiring and fragment creation, so the children and the adapter are built
     * only once per instance.
     */
    private View view = null;
    private TextView nodata;
    /**
     * Tab titles fall into four groups, each restyled together by one method: typeTitle1-7 form
     * the top row (changeBackground), 11-15 sit in typeLayout2 (changeBackground2), 21-25 in
     * typeLayout3 (changeBackground3), and 41-43 plus textView44 in typeLayout4
     * (changeBackground1).
     */
    private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4,typeTitle41,typeTitle42,typeTitle43,textView44, typeTitle5, typeTitle6, typeTitle7, typeTitle11,
            typeTitle12, typeTitle13, typeTitle14,typeTitle15,typeTitle21,typeTitle22,typeTitle23,typeTitle24,typeTitle25;
    /**
     * typeLayout2, typeLayout3 and typeLayout4 are the sub-tab rows; each branch of onClick that
     * touches them leaves at most one of them visible.
     */
    private LinearLayout typeLayout,typeLayout2,typeLayout3, typeLayout4;
    /**
     * Replaced on every getRedPointHttp call, so onDestroy calls httpFinish only on the most
     * recent request helper.
     */
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private RequestParams params;
    /**
     * Badge views. point2, point3 and point12 are looked up in findById but receive no count in
     * this class.
     */
    private TextView point1, point2, point3, point4, point5, point12, point11, point14, point42,
            point43, point44;

    private FragmentTabAdapter fragmentAdapter;
    /**
     * Child fragments in a fixed order; a fragment's position in this list is the tab number
     * passed to getFragment and compared with getCurrentTab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private EditText searchEdit = null;
    private Fragment_Search fragSearch;
    /**
     * Message code for the debounced search. It shares handlerMessage's switch with the HTTP codes
     * 200 and 404, so it must stay distinct from them.
     */
    private final int RC_SEARCH = 80;
    /**
     * Delay in milliseconds between the last text change and the search.
     */
    private final int INTERVAL = 300;
    /**
     * Created in otherInit. It must exist before the first HTTP call and before the first text
     * change in searchEdit.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy; after that, handlerMessage ignores any message still in flight.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated only on the first call. The order matters: findById fills the
        // fields that click() and otherInit use, and otherInit creates the handler before the
        // first request.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_kuaiji, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Redraws the eight badges from the counts cached by the last successful parse, without any
     * request. Each int is turned into a string so redPointInit's checks apply; for example, a
     * cached 0 becomes "0" and hides its badge.
     */
    public void redPointBackInfo() {
        redPointInit(Entity_RedPoint.kj_qtsh + "", point1);//线上审核
        redPointInit(Entity_RedPoint.kj_bx + "", point4);//报销
        redPointInit(Entity_RedPoint.kj_bx_dsh + "", point11);//已报销
        redPointInit(Entity_RedPoint.kj_xjyhz + "", point5);//现金银行账
        redPointInit(Entity_RedPoint.kj_yfk_cgyfk + "", point14);//采购预付款
        redPointInit(Entity_RedPoint.kj_qtsh_xjkzc + "", point43);//现金快照
        redPointInit(Entity_RedPoint.kj_qtsh_ygjk + "", point42);//员工借款 小红点
        redPointInit(Entity_RedPoint.kj_qtsh_cgfw + "", point44);//采购服务 小红点
    }

    /**
     * Requests all accounting badge counts for the current company and user. The result arrives
     * later as message 200 (body in msg.obj) or 404 on handlerHolder, which handlerMessage routes
     * to the String overload of redPointBackInfo.
     */
    public void getRedPointHttp() {
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Find_KuaijiYouxianCount&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Parses the count reply. The expected shape is {"state":..., "msg":..., "data":{...}}, where
     * data holds one count string per badge key.
     */
    private void redPointBackInfo(String backInfo) {
        try {
            JSONObject object = new JSONObject(backInfo);
            String states = object.getString("state");
            // A state of "false" shows the server's msg as a toast and returns, leaving both the
            // badges and the cache unchanged.
            if (states.equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
                return;
            }
            // The data value is read as text and parsed again into its own JSONObject.
            JSONObject object2 = new JSONObject(object.getString("data"));
            // The value is discarded, but getString throws when the key is absent. A reply without
            // "youxian" therefore jumps to the catch before any badge is drawn.
            object2.getString("youxian");
            String baoxiao = object2.getString("kj_bx");//报销
            String dybaoxiao = object2.getString("kj_bx_dsh");//已报销
            String caigou = object2.getString("kj_yfk_cgyfk");//采购预付款
            String xianjin = object2.getString("kj_qtsh_xjkzc");//现金快照
            String yuangong = object2.getString("kj_qtsh_ygjk");//员工借款
            String cgfuwu = object2.getString("kj_qtsh_cgfw");//采购服务
            String xianjshen = object2.getString("kj_qtsh");//线上审核
            String xianjinyhz = object2.getString("kj_xjyhz");//现金银行账
            // The badges are drawn from the fresh strings first; the cache below is then updated
            // so the no-argument redPointBackInfo can repeat the same display later.
            redPointInit(xianjshen, point1);//线上审核
            redPointInit(baoxiao, point4);//报销
            redPointInit(dybaoxiao, point11);//已报销
            redPointInit(xianjinyhz, point5);//现金银行账
            redPointInit(caigou, point14);//采购预付款
            redPointInit(xianjin, point43);//现金快照
            redPointInit(yuangong, point42);//员工借款
            redPointInit(cgfuwu, point44);//采购服务

            Entity_RedPoint.kj_yfk_cgyfk = Integer.parseInt(caigou);
            Entity_RedPoint.kj_qtsh_xjkzc = Integer.parseInt(xianjin);
            Entity_RedPoint.kj_qtsh = Integer.parseInt(xianjshen);
            Entity_RedPoint.kj_xjyhz = Integer.parseInt(xianjinyhz);
            Entity_RedPoint.kj_bx_dsh = Integer.parseInt(dybaoxiao);
            Entity_RedPoint.kj_qtsh_ygjk = Integer.parseInt(yuangong);
            Entity_RedPoint.kj_qtsh_cgfw = Integer.parseInt(cgfuwu);
            Entity_RedPoint.kj_bx = Integer.parseInt(baoxiao);
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Refetches all eight counts, not only the one shown in point5.
     */
    public void changePoint5() {
        getRedPointHttp();
    }

    /**
     * Shows a count string in a badge. An empty string or a negative value hides the badge and
     * leaves its text unchanged; "0" hides it but still stores "0" as its text; any other value
     * shows it. For example, "-1" hides the badge, while "3" makes it visible with the text 3.
     */
    private void redPointInit(String count, TextView textView) {
        if (Utils.isEmpty(count)) {
            textView.setVisibility(View.GONE);
            return;
        }
        if (Double.parseDouble(count) < 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        if (count.equals("0")) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
        }
        textView.setText(count);
    }

    /**
     * Looks up every view used by the class in the inflated root. It must run before click() and
     * otherInit, both of which dereference these fields.
     */
    public void findById() {
        nodata = (TextView) view.findViewById(R.id.noData);
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        typeLayout2 = (LinearLayout) view.findViewById(R.id.typeLayout2);
        typeLayout3 = (LinearLayout) view.findViewById(R.id.typeLayout3);
        typeLayout4 = (LinearLayout) view.findViewById(R.id.typeLayout4);
        typeTitle1 = (TextView) view.findViewById(R.id.textView1);
        typeTitle3 = (TextView) view.findViewById(R.id.textView3);
        typeTitle2 = (TextView) view.findViewById(R.id.textView2);
        typeTitle4 = (TextView) view.findViewById(R.id.textView4);
        typeTitle5 = (TextView) view.findViewById(R.id.textView5);
        typeTitle6 = (TextView) view.findViewById(R.id.textView6);
        typeTitle7 = (TextView) view.findViewById(R.id.textView7);
        typeTitle11 = (TextView) view.findViewById(R.id.textView11);
        typeTitle12 = (TextView) view.findViewById(R.id.textView12);
        typeTitle13 = (TextView) view.findViewById(R.id.textView13);
        typeTitle14 = (TextView) view.findViewById(R.id.textView14);
        typeTitle15 = (TextView) view.findViewById(R.id.textView15);
        typeTitle21 = (TextView) view.findViewById(R.id.textView21);
        typeTitle22 = (TextView) view.findViewById(R.id.textView22);
        typeTitle23 = (TextView) view.findViewById(R.id.textView23);
        typeTitle24 = (TextView) view.findViewById(R.id.textView24);
        typeTitle25 = (TextView) view.findViewById(R.id.textView25);
        typeTitle41 = (TextView) view.findViewById(R.id.textView41);
        typeTitle42 = (TextView) view.findViewById(R.id.textView42);
        typeTitle43 = (TextView) view.findViewById(R.id.textView43);
        textView44 = (TextView) view.findViewById(R.id.textView44);
        point1 = (TextView) view.findViewById(R.id.point1);
        point2 = (TextView) view.findViewById(R.id.point2);
        point3 = (TextView) view.findViewById(R.id.point3);
        point4 = (TextView) view.findViewById(R.id.point4);
        point12 = (TextView) view.findViewById(R.id.point12);
        point11 = (TextView) view.findViewById(R.id.point11);
        point5 = (TextView) view.findViewById(R.id.point5);
        point42 = (TextView) view.findViewById(R.id.point42);
        point43 = (TextView) view.findViewById(R.id.point43);
        point44 = (TextView) view.findViewById(R.id.point44);
        point14 = (TextView) view.findViewById(R.id.point14);
        searchEdit = (EditText) view.findViewById(R.id.searchEdit);
        // Hidden from the start, so tab 1 is not offered from the top row.
        typeTitle2.setVisibility(View.GONE);

    }

    /**
     * Wires one shared click handler to all tab titles and sets up the two search paths. Typing
     * into searchEdit runs a debounced local search through handlerMessage, while
     * Fragment_Search's listener runs a server search through getKW.
     */
    public void click() {
        typeTitle1.setOnClickListener(this);
        typeTitle3.setOnClickListener(this);
        typeTitle2.setOnClickListener(this);
        typeTitle4.setOnClickListener(this);
        typeTitle5.setOnClickListener(this);
        typeTitle6.setOnClickListener(this);
        typeTitle7.setOnClickListener(this);
        typeTitle11.setOnClickListener(this);
        typeTitle12.setOnClickListener(this);
        typeTitle13.setOnClickListener(this);
        typeTitle14.setOnClickListener(this);
        typeTitle15.setOnClickListener(this);
        typeTitle21.setOnClickListener(this);
        typeTitle22.setOnClickListener(this);
        typeTitle23.setOnClickListener(this);
        typeTitle24.setOnClickListener(this);
        typeTitle25.setOnClickListener(this);
        typeTitle41.setOnClickListener(this);
        typeTitle42.setOnClickListener(this);
        typeTitle43.setOnClickListener(this);
        textView44.setOnClickListener(this);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // debounce: restart the delayed search on each change
                if (handlerHolder.hasMessages(RC_SEARCH)) {
                    handlerHolder.removeMessages(RC_SEARCH);
                }
                handlerHolder.sendEmptyMessageDelayed(RC_SEARCH, INTERVAL);
            }
        });
        // Built on the same root view; its OnSearchListener hands over a keyword once the search
        // widget accepts the input.
        fragSearch = new Fragment_Search(view, getContext());

        fragSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                // 监听符合输入条件之后的执行方法
                LogUtils.e(fragmentAdapter.getCurrentTab()+"------");
                // The cast for each tab number follows fragmentInit's order: 0 YouXian, 1 BaoXiao,
                // 2 CaiGou, 3 Fukuan_BaoXiao, 4 FanLiChaJia, 5/6/8/10 Shoukuan, 7 KeHuYingShou, 9
                // JieKuan, 13 FaKuan, 14 JiangLi. Tabs 11, 12 and 15-18 have no branch, so a
                // keyword entered there is ignored. Reordering the list requires updating these
                // numbers.
                Fragment fg = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 4) {
                    ((Fragment_KuaiJi_FanLiChaJia) fg).getSearchHttp(kw);
                } else if (fragmentAdapter.getCurrentTab() == 0) {
                    ((Fragment_KuaiJi_YouXian) fg).getSearchHttp(kw);
                } else if (fragmentAdapter.getCurrentTab() == 1) {
                    ((Fragment_KuaiJi_BaoXiao) fg).getSearchHttp(kw);
                } else if (fragmentAdapter.getCurrentTab() == 2) {
                    ((Fragment_Fukuan_CaiGou) fg).getSearchHttp(kw);
                } else if (fragmentAdapter.getCurrentTab() == 3) {
                    ((Fragment_Fukuan_BaoXiao) fg).getSearchHttp(kw);
                }else if (fragmentAdapter.getCurrentTab() == 9) {
                    ((Fragment_Fukuan_JieKuan) fg).getSearchHttp(kw);
                }else if (fragmentAdapter.getCurrentTab() == 10) {
                    ((Fragment_Shoukuan) fg).getSearchHttp(kw);
                }else if (fragmentAdapter.getCurrentTab() == 13) {
                    ((Fragment_Fukuan_FaKuan) fg).getSearchHttp(kw);
                }else if (fragmentAdapter.getCurrentTab() == 14) {
                    ((Fragment_Fukuan_JiangLi) fg).getSearchHttp(kw);
                }else if (fragmentAdapter.getCurrentTab() == 7) {
                    ((Fragment_KuaiJi_KeHuYingShou) fg).getSearchHttp(kw);
                }else if (fragmentAdapter.getCurrentTab() == 5||fragmentAdapter.getCurrentTab() == 8||fragmentAdapter.getCurrentTab() == 6) {
                    ((Fragment_Shoukuan) fg).getSearchHttp(kw);
                }

            }
        });


    }
    /**
     * Opens the shared search widget with a hint chosen by tab: "请输入名称" for tabs 1-10, "请输入产品名称"
     * for tab 0. Tabs 17 and 18 open their own fragment's search layout instead, and tabs 11-16
     * open nothing.
     */
    public void getSearchLayout() {

        LogUtils.e(fragmentAdapter.getCurrentTab()+"------");
        if (fragmentAdapter.getCurrentTab() == 5||
                fragmentAdapter.getCurrentTab() == 1||
                fragmentAdapter.getCurrentTab() == 2||
                fragmentAdapter.getCurrentTab() == 3||
                fragmentAdapter.getCurrentTab() == 6||
                fragmentAdapter.getCurrentTab() == 7||
                fragmentAdapter.getCurrentTab() == 8||
                fragmentAdapter.getCurrentTab() == 9||
                fragmentAdapter.getCurrentTab() == 10||
                fragmentAdapter.getCurrentTab() == 4) {
            fragSearch.searchEditSettextHint("请输入名称");
            fragSearch.getSearchLayout();
        }else if (fragmentAdapter.getCurrentTab() == 0) {
            fragSearch.searchEditSettextHint("请输入产品名称");
            fragSearch.getSearchLayout();
        }
        else
        if (fragmentAdapter.getCurrentTab() == 17) {

            Fragment_Accounting_YingShou fg =(Fragment_Accounting_YingShou) fragmentAdapter.getCurrentFragment();
            fg.getSearchLayout();
        }
        else if (fragmentAdapter.getCurrentTab() == 18) {
            Fragment_Accounting_YingFu fg =(Fragment_Accounting_YingFu) fragmentAdapter.getCurrentFragment();
            fg.getSearchLayout();
        }
    }


    /**
     * Creates the handler before the badge request, because XutilsHttpUtil is given handlerHolder
     * as its reply target. It then adjusts the top row by user type and builds the children.
     */
    public void otherInit() {
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getRedPointHttp();

        // When UserIsQyb is "1", top tabs 6 and 7 (positions 17 and 18) are shown and tabs 3 and 4
        // are relabelled "原应收款" and "原应付款"; otherwise tabs 6 and 7 are hidden.
        if (UserData.UserIsQyb(getContext()).equals("1")) {
            typeTitle7.setVisibility(View.VISIBLE);
            typeTitle6.setVisibility(View.VISIBLE);
            typeTitle4.setText("原应付款");
            typeTitle3.setText("原应收款");
        } else {
            typeTitle7.setVisibility(View.GONE);
            typeTitle6.setVisibility(View.GONE);
        }
        fragmentInit();
    }

    /**
     * Starts the ZengGuiZe table activity with src "zengsong".
     */
    public void zengsongguize() {
        Intent it = new Intent(getContext(), Activity_Table_ZengGuiZe.class);
        it.putExtra("src", "zengsong");
        startActivity(it);
    }

    /**
     * Starts the CuXiaoGuiZe list activity with src "cuxiao".
     */
    public void cuxiaoguize() {
        Intent it = new Intent(getContext(), Activity_Table_CuXiaoGuiZe_list.class);
        it.putExtra("src", "cuxiao");
        startActivity(it);
    }


    /**
     * Fills the fragment list in the exact order that all tab numbers in this class depend on,
     * then selects the first tab to show. Some classes appear more than once with different
     * arguments, so a position, not a class, identifies a tab.
     */
    private void fragmentInit() {
        fragments.add(new Fragment_KuaiJi_YouXian());//线上表单 0
        fragments.add(new Fragment_KuaiJi_BaoXiao());//报销表单  1
        fragments.add(new Fragment_Fukuan_CaiGou());//现金付款采购  2
        fragments.add(new Fragment_Fukuan_BaoXiao());//现金付款 报销 3
        Fragment_KuaiJi_FanLiChaJia fg = new Fragment_KuaiJi_FanLiChaJia();
        Bundle bundle = new Bundle();
        bundle.putString("src", "kuaiji");
        fg.setArguments(bundle);
        fragments.add(fg);//返利差价 4
        // Fragment_Shoukuan is used four times, with type "1", "2", "4" and "5", at positions 5,
        // 6, 8 and 10 respectively.
        Fragment_Shoukuan fg1 = new Fragment_Shoukuan();
        Bundle bundle1 = new Bundle();
        bundle1.putString("type", "1");
        fg1.setArguments(bundle1);
        fragments.add(fg1);//  5
        Fragment_Shoukuan fg2 = new Fragment_Shoukuan();
        Bundle bundle2 = new Bundle();
        bundle2.putString("type", "2");
        fg2.setArguments(bundle2);
        fragments.add(fg2);//  6

        Fragment_KuaiJi_KeHuYingShou fg3 = new Fragment_KuaiJi_KeHuYingShou();
        fragments.add(fg3);   //7   客户应收款


        Fragment_Shoukuan fg6 = new Fragment_Shoukuan();
        Bundle bundle6 = new Bundle();
        bundle6.putString("type", "4");
        fg6.setArguments(bundle6);
        fragments.add(fg6);//  8

        Fragment_Fukuan_JieKuan jiekuan = new Fragment_Fukuan_JieKuan();
        fragments.add(jiekuan);//现金付款 借款申请 9

        Fragment_Shoukuan fg7 = new Fragment_Shoukuan();
        Bundle bundle7 = new Bundle();
        bundle7.putString("type", "5");
        fg7.setArguments(bundle7);
        fragments.add(fg7);//  10

        // Fragment_KuaiJi_BaoXiao appears at position 1 without arguments, at 11 with typeid "-1"
        // and at 12 with typeid "-2"; sub-tabs 42 and 43 open the last two.
        Fragment_KuaiJi_BaoXiao kuaijibaoxiao = new Fragment_KuaiJi_BaoXiao();
        Bundle bundle3 = new Bundle();
        bundle3.putString("typeid", "-1");
        kuaijibaoxiao.setArguments(bundle3);
        fragments.add(kuaijibaoxiao);  //11

        Fragment_KuaiJi_BaoXiao kuaijifasong = new Fragment_KuaiJi_BaoXiao();
        Bundle bundle4 = new Bundle();
        bundle4.putString("typeid", "-2");
        kuaijifasong.setArguments(bundle4);
        fragments.add(kuaijifasong);  //  12
        fragments.add(new Fragment_Fukuan_FaKuan());//现金付款罚款 13
        fragments.add(new Fragment_Fukuan_JiangLi());//现金付款奖励 14
        Fragment_XianJinYingHang xianJinYingHang = new Fragment_XianJinYingHang();
        Bundle bundlexjyh = new Bundle();
        bundlexjyh.putString("src", "own");
        xianJinYingHang.setArguments(bundlexjyh);
        fragments.add(xianJinYingHang);//现金银行账 15
        Fragment_KuaiJi_FuWu fuwu = new Fragment_KuaiJi_FuWu();
        Bundle bd = new Bundle();
        bd.putString("stateid", "100");

        fuwu.setArguments(bd);
        fragments.add(fuwu);//服务 16
        fragments.add(new Fragment_Accounting_YingShou());//应收款 17
        fragments.add(new Fragment_Accounting_YingFu());//应付款 18

        // The adapter shows the children inside R.id.tab_content and switches among them by
        // position through getFragment.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);


        // The starting tab depends on the same UserIsQyb flag as otherInit. A value of "1" opens
        // position 18 with top tab 7 selected; any other value opens position 4 and matches a
        // click on typeTitle4, showing typeLayout2 with sub-tab 12 selected.
        if (UserData.UserIsQyb(getContext()).equals("1")) {
            fragmentAdapter.getFragment(18);
            changeBackground(typeTitle7);

        } else {
            fragmentAdapter.getFragment(4);
            typeLayout3.setVisibility(View.GONE);
            typeLayout4.setVisibility(View.GONE);
            changeBackground(typeTitle4);
            changeBackground2(typeTitle12);
            typeLayout2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every top-row title to the unselected background and grey text, then marks the given
     * view selected. Because the reset runs first, passing a member of the row leaves exactly that
     * one highlighted.
     */
    public void changeBackground(TextView typeTitle) {
        typeTitle1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle1.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle2.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle3.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle4.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle5.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle6.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle6.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle7.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle7.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        typeTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
    }


    /**
     * Same reset-then-select step for the typeLayout2 row (titles 11-15).
     */
    public void changeBackground2(TextView typeTitle) {
        typeTitle11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle11.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle12.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle13.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle13.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle14.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle14.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle15.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle15.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        typeTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
    }

    /**
     * Same reset-then-select step for the typeLayout3 row (titles 21-25).
     */
    public void changeBackground3(TextView typeTitle) {
        typeTitle21.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle21.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle22.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle22.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle23.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle23.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle24.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle24.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle25.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle25.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        typeTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
    }

    /**
     * Same reset-then-select step for the typeLayout4 row (titles 41-43 and textView44).
     */
    public void changeBackground1(TextView typeTitle) {
        typeTitle41.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle41.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle42.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle42.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle43.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        typeTitle43.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        textView44.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        textView44.setTextColor(ContextCompat.getColor(getContext(), R.color.grey_text));

        typeTitle.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        typeTitle.setTextColor(ContextCompat.getColor(getContext(), R.color.common_blue));
    }

    /**
     * Top-row clicks choose which sub-row is visible, reset that row to its first sub-tab, and
     * open the matching position. Sub-row clicks only restyle their own row and open a position.
     * Top-tab mapping: 1→0 (typeLayout4), 2→1, 3→5 (typeLayout3), 4→4 (typeLayout2), 5→15, 6→17,
     * 7→18.
     */
    @Override
    public void onClick(View v) {

        // typeLayout4 is shown with sub-tab 41 selected, which opens the same position 0 as
        // clicking 41 itself.
        if (v == typeTitle1) {
            typeLayout2.setVisibility(View.GONE);
            typeLayout3.setVisibility(View.GONE);
            typeLayout4.setVisibility(View.VISIBLE);
            changeBackground1(typeTitle41);
            changeBackground(typeTitle1);
            fragmentAdapter.getFragment(0);
        } else if (v == typeTitle2) {
            typeLayout2.setVisibility(View.GONE);
            typeLayout3.setVisibility(View.GONE);
            typeLayout4.setVisibility(View.GONE);
            changeBackground(typeTitle2);
            fragmentAdapter.getFragment(1);
        } else if (v == typeTitle4) {
            typeLayout3.setVisibility(View.GONE);
            typeLayout4.setVisibility(View.GONE);
            changeBackground(typeTitle4);
            changeBackground2(typeTitle12);
            typeLayout2.setVisibility(View.VISIBLE);
            fragmentAdapter.getFragment(4);

        } else if (v == typeTitle5) {
            typeLayout3.setVisibility(View.GONE);
            typeLayout4.setVisibility(View.GONE);
            changeBackground(typeTitle5);
            typeLayout2.setVisibility(View.GONE);
            fragmentAdapter.getFragment(15);
        } else if (v == typeTitle11) {
            changeBackground2(typeTitle11);
            fragmentAdapter.getFragment(3);
        } else if (v == typeTitle12) {
            changeBackground2(typeTitle12);
            fragmentAdapter.getFragment(4);
        } else if (v == typeTitle13) {
            changeBackground2(typeTitle13);
            fragmentAdapter.getFragment(10);
        }
        else if (v == typeTitle14) {

            changeBackground2(typeTitle14);
            fragmentAdapter.getFragment(2);
        } else if (v == typeTitle15) {

            changeBackground2(typeTitle15);
            fragmentAdapter.getFragment(14);
        }
        else if (v == typeTitle3) {
            changeBackground(typeTitle3);
            typeLayout2.setVisibility(View.GONE);
            typeLayout3.setVisibility(View.VISIBLE);
            typeLayout4.setVisibility(View.GONE);
            changeBackground3(typeTitle21);
            fragmentAdapter.getFragment(5);

        } else if (v == typeTitle21) {
            changeBackground3(typeTitle21);
            fragmentAdapter.getFragment(5);
        } else if (v == typeTitle22) {
            changeBackground3(typeTitle22);
            fragmentAdapter.getFragment(6);
        } else if (v == typeTitle23) {
            changeBackground3(typeTitle23);
            fragmentAdapter.getFragment(7);
        }else if (v == typeTitle24) {
            changeBackground3(typeTitle24);
            fragmentAdapter.getFragment(9);
        }
        else if (v == typeTitle25) {
            changeBackground3(typeTitle25);
            fragmentAdapter.getFragment(13);
        }
        else if (v == typeTitle41) {
            changeBackground1(typeTitle41);
            fragmentAdapter.getFragment(0);
        } else if (v == typeTitle42) {
            changeBackground1(typeTitle42);
            fragmentAdapter.getFragment(11);
        } else if (v == typeTitle43) {
            changeBackground1(typeTitle43);
            fragmentAdapter.getFragment(12);
        } else if (v == textView44) {
            changeBackground1(textView44);
            fragmentAdapter.getFragment(16);
        }
        else if (v == typeTitle6) {
            typeLayout2.setVisibility(View.GONE);
            typeLayout3.setVisibility(View.GONE);
            typeLayout4.setVisibility(View.GONE);
            fragmentAdapter.getFragment(17);
            changeBackground(typeTitle6);
        } else if (v == typeTitle7) {
            typeLayout2.setVisibility(View.GONE);
            typeLayout3.setVisibility(View.GONE);
            typeLayout4.setVisibility(View.GONE);
            changeBackground(typeTitle7);
            fragmentAdapter.getFragment(18);
        }
    }

    /**
     * Results are passed to the visible child only when data is non-null. A result with null data
     * stops here, and one returning after a tab switch goes to whichever child is current at that
     * moment.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            Fragment fg_kuaiji = fragmentAdapter.getCurrentFragment();
            fg_kuaiji.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Drops queued messages, including a pending search tick, and sets ispay so that a late HTTP
     * reply is ignored. It then stops the latest request helper.
     */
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


    /**
     * Routes every handlerHolder message. 200 carries the badge reply, 404 shows a network toast,
     * and RC_SEARCH runs the debounced search. Nothing is done once onDestroy has set ispay to
     * false.
     */
    @Override
    public void handlerMessage(Message msg) {
        if (!ispay) {
            return;
        }
        // Runs for every message, search ticks included, before the switch.
        DialogFactory.dialogDismiss(getActivity(), dialog);
        switch (msg.what) {
            case 200:
                redPointBackInfo(msg.obj.toString());//条件小红点
                break;
            case 404:
                DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                break;
            // The local search on the trimmed searchEdit text runs only for position 7
            // (KeHuYingShou) and position 4 (FanLiChaJia); on any other tab the tick does nothing.
            case RC_SEARCH:
                Fragment fg = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 7) {
                    ((Fragment_KuaiJi_KeHuYingShou) fg).getSearchHttpFromDb(searchEdit.getText().toString().trim());
                } else if (fragmentAdapter.getCurrentTab() == 4) {
                    ((Fragment_KuaiJi_FanLiChaJia) fg).getSearchHttpFromDb(searchEdit.getText().toString().trim());
                }
                break;

        }
    }
}
