/*
 * Shows a cashier screen whose header tabs (receivable, payment, jinku, title1, title2) and a
 * sub-row (text11–text13) switch among seven child fragments held by a FragmentTabAdapter. On the
 * first onCreateView it binds views, wires clicks, then runs otherInit: it creates the handler,
 * starts a count request, builds the children and fills the badges from cached counts. The HTTP
 * reply comes back through HandlerHolder into handlerMessage, which parses the counts into static
 * Entity_RedPoint fields and refreshes the badge views. Search keywords from
 * Fragment_Search_FileText are sent to whichever child is current, chosen by tab index.
 */
package com.pelreren.pelreren.work;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_JinKu;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_ChuNa;
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_Daifu_ChuNa;
import com.pelreren.pelreren.work.chuna.Fragment_Cashier_YingShou_ChuNa;
import com.pelreren.pelreren.work.kuaiji.Fragment_XianJinYingHang;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_DaiCuiShou;
import com.pelreren.pelreren.work.xiaoshouneiqin.Fragment_OfficeWork_FaHuoZhong;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Cashier extends Fragment implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    /**
     * Cached root view; it is inflated only once, so later onCreateView calls return the same view
     * without rebuilding the children.
     */
    private View view;

    private List<Entity_Cashier> list = new ArrayList<>();

    private List<Entity_JinKu> list2 = new ArrayList<>();

    /**
     * Rebuilt on every getOrder call.
     */
    private RequestParams params;

    /**
     * Kept so onDestroy can call httpFinish on the most recent request helper.
     */
    private XutilsHttpUtil xhu = null;

    private FragmentTabAdapter fragmentAdapter;

    /**
     * Index order is relied on everywhere: 0 DaiCuiShou, 1 FaHuoZhong, 2 ChuNa type "1", 3 ChuNa
     * type "2", 4 XianJinYingHang, 5 YingShou, 6 Daifu. getSearchLayout, onClick and the search
     * listener all cast by these indexes.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private TextView receivable, payment, jinku,
            title1, title2,
            nodata;

    private TextView point1, point2,text11,text12,text13,point11;

    //搜索
    private Fragment_Search_FileText fragSearch;
    /**
     * Last keyword received from the search box listener.
     */
    private String kwStr = "";

    /**
     * Never reassigned in this class, so getStateinfo returns "0".
     */
    private String stateinfo = "0";

    /**
     * Gate for handlerMessage; onDestroy sets it false so late replies are ignored.
     */
    private Boolean ispay = true;

    private HandlerUtils.HandlerHolder handlerHolder = null;

    private DataOrderAll_DataBase dataOrderAll_dataBase = null;

    /**
     * Index of the child last requested from fragmentAdapter; a tap on the tab for the same index
     * does nothing.
     */
    private int clicktype = 0;

    /**
     * Row holding text11–text13, shown only while the receivable group is selected.
     */
    private LinearLayout layout2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The null check keeps findById, click and otherInit to one run per fragment instance, so
        // the request and child fragments are not created twice.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cashier_chuna, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * id
     */

    public void findById() {

        receivable = (TextView) view.findViewById(R.id.receivable);
        payment = (TextView) view.findViewById(R.id.payment);
        jinku = (TextView) view.findViewById(R.id.jinku);
        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
        point1 = (TextView) view.findViewById(R.id.point1);
        point2 = (TextView) view.findViewById(R.id.point2);
        text11 = (TextView)view.findViewById(R.id.text1);
        text12 = (TextView)view.findViewById(R.id.text2);
        text13 = (TextView)view.findViewById(R.id.text3);
        point11 = (TextView)view.findViewById(R.id.point11);
        layout2 = (LinearLayout)view.findViewById(R.id.layout2);

        // When UserIsQyb returns "1", the title1 and title2 tabs appear and the receivable and
        // payment tabs get different labels; otherwise those two tabs are hidden.
        if (UserData.UserIsQyb(getContext()).equals("1")) {
            title1.setVisibility(View.VISIBLE);
            title2.setVisibility(View.VISIBLE);

            receivable.setText("原收款");
            payment.setText("原付款");
        } else {
            title1.setVisibility(View.GONE);
            title2.setVisibility(View.GONE);
        }

    }

    /**
     * 有关单击事件
     */

    public void click() {
        // All eight tab views share onClick, which tells them apart by identity.
        receivable.setOnClickListener(this);
        payment.setOnClickListener(this);
        jinku.setOnClickListener(this);
        title1.setOnClickListener(this);
        title2.setOnClickListener(this);
        text12.setOnClickListener(this);
        text11.setOnClickListener(this);
        text13.setOnClickListener(this);
        // jinku is made visible here whatever the layout declares.
        jinku.setVisibility(View.VISIBLE);

    }

    /**
     * 其它初始化
     */

    public void otherInit() {
        // The handler must exist before getOrder, because XutilsHttpUtil is given it to post the
        // reply.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        getOrder();
        fragmentInit();
        // Shows the static counts left from an earlier reply right away; the fresh reply later
        // overwrites them through httpBackInfo.
        redPointBackInfo();
    }

    /**
     * 打开搜索框
     */
    public void getSearchLayout() {
        // Tabs 0 and 4 open the shared search box with a hint; tab 1 hides it and runs the child's
        // own search; tabs 5 and 6 delegate to the child; tabs 2 and 3 do nothing.
        if (fragmentAdapter.getCurrentTab() == 0) {
            fragSearch.getSearchLayout();
            fragSearch.searchEditSettextHint("请输入客户名称、客户电话");
        } else if (fragmentAdapter.getCurrentTab() == 1) {
            fragSearch.hideSearchLayout();
            ((Fragment_OfficeWork_FaHuoZhong) fragmentAdapter.getCurrentFragment()).getSearchHttp();
        } else if (fragmentAdapter.getCurrentTab() == 4) {
            fragSearch.getSearchLayout();
            fragSearch.searchEditSettextHint("请输入账户别名、卡号、户主名");
        } else if (fragmentAdapter.getCurrentTab() == 5) {
            ((Fragment_Cashier_YingShou_ChuNa) fragmentAdapter.getCurrentFragment()).getSearchHttp();
        } else if (fragmentAdapter.getCurrentTab() == 6) {
            ((Fragment_Cashier_Daifu_ChuNa) fragmentAdapter.getCurrentFragment()).getSearchHttp();
        }
    }

    /**
     * Resets all five header tabs to the unselected style, then highlights only the given view.
     */
    public void changeBacktitleground(TextView text) {
        receivable.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        receivable.setTextColor(getResources().getColor(R.color.black_light));
        payment.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        payment.setTextColor(getResources().getColor(R.color.black_light));
        jinku.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        jinku.setTextColor(getResources().getColor(R.color.black_light));
        title1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title1.setTextColor(getResources().getColor(R.color.black_light));
        title2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        title2.setTextColor(getResources().getColor(R.color.black_light));

        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Also makes layout2 visible; the header branches that don't use the sub-row hide it
     * themselves.
     */
    public void changeBackground(TextView text) {
        layout2.setVisibility(View.VISIBLE);
        text11.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text11.setTextColor(getResources().getColor(R.color.black_light));
        text12.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text12.setTextColor(getResources().getColor(R.color.black_light));
        text13.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text13.setTextColor(getResources().getColor(R.color.black_light));

        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));
    }



    @Override
    public void onClick(View view) {
        // Each branch returns early when clicktype already equals its index; otherwise it records
        // the index, shows that child and restyles the tabs. Example: tapping payment while on
        // index 1 sets clicktype 3, shows child 3, highlights payment and hides layout2.
        if (view == receivable) {

            if (clicktype == 1) {

            } else {
                clicktype = 1;
                // Same result as tapping text11, except that the search box is left as it is.
                fragmentAdapter.getFragment(1);
                changeBackground(text11);
                changeBacktitleground(receivable);
            }

        } else if (view == payment) {

            if (clicktype == 3) {
                //无动作
            } else {
                clicktype = 3;
                fragmentAdapter.getFragment(3);
                changeBacktitleground(payment);
                layout2.setVisibility(View.GONE);
            }

        } else if (view == jinku) {

            if (clicktype == 4) {
                //无动作
            } else {
                clicktype = 4;
                fragmentAdapter.getFragment(4);
                changeBacktitleground(jinku);
                layout2.setVisibility(View.GONE);
            }

        } else if (view == title1) {

            if (clicktype == 5) {
                //无动作
            } else {
                clicktype = 5;
                // The title tabs don't use the shared search box, so it is hidden before
                // switching.
                fragSearch.hideSearchLayout();
                changeBacktitleground(title1);
                layout2.setVisibility(View.GONE);
                fragmentAdapter.getFragment(5);
            }

        } else if (view == title2) {

            if (clicktype == 6) {
                //无动作
            } else {
                clicktype = 6;
                fragSearch.hideSearchLayout();
                changeBacktitleground(title2);
                layout2.setVisibility(View.GONE);
                fragmentAdapter.getFragment(6);
            }

        }else if (view == text11) {

            if (clicktype == 1) {
                //无动作
            } else {
                // Sub-row mapping: text13 → index 0, text11 → 1, text12 → 2; all three keep
                // receivable highlighted in the header.
                clicktype = 1;
                fragSearch.hideSearchLayout();
                fragmentAdapter.getFragment(1);
                changeBacktitleground(receivable);
                changeBackground(text11);
            }
        } else if (view == text12) {

            if (clicktype == 2) {
                //无动作
            } else {
                clicktype = 2;
                fragmentAdapter.getFragment(2);
                changeBacktitleground(receivable);
                changeBackground(text12);
                fragSearch.hideSearchLayout();
            }
        }else if (view == text13) {

            // clicktype starts at 0 but fragmentInit sets it to 5 or 1, so the first tap on text13
            // does switch.
            if (clicktype == 0) {
                //无动作
            } else {
                clicktype = 0;
                fragmentAdapter.getFragment(0);
                changeBacktitleground(receivable);
                changeBackground(text13);
            }
        }
    }

    /**
     * 获取stateinfo
     */

    public String getStateinfo() {
        return stateinfo;
    }


    /**
     * fragmentInit
     */
    private void fragmentInit() {
        //搜索
        fragSearch = new Fragment_Search_FileText(view, getContext());
        // Stores the keyword and forwards it only when tab 0 or 4 is current, the two tabs for
        // which getSearchLayout opens the box.
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kwStr1) {
                kwStr = kwStr1;
                Fragment curFragment = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 0) {
                    ((Fragment_OfficeWork_DaiCuiShou) curFragment).getSearchHttp(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 4) {
                    ((Fragment_XianJinYingHang) curFragment).getSearchHttp(kwStr);
                }
            }
        });

        Bundle b;

        // "state" and "src" are read by the child to pick what it shows.
        Fragment_OfficeWork_DaiCuiShou fragment0 = new Fragment_OfficeWork_DaiCuiShou();
        b = new Bundle();
        b.putString("state", "102");
        b.putString("src", "chuna");
        fragment0.setArguments(b);
        fragments.add(fragment0);

        Fragment_OfficeWork_FaHuoZhong fragment1 = new Fragment_OfficeWork_FaHuoZhong();
        b = new Bundle();
        b.putString("state", "913");
        fragment1.setArguments(b);
        fragments.add(fragment1);

        //应收款
        Fragment_Cashier_ChuNa fragment2 = new Fragment_Cashier_ChuNa();
        b = new Bundle();
        b.putString("type", "1");
        fragment2.setArguments(b);
        fragments.add(fragment2);

        //应付款
        Fragment_Cashier_ChuNa fragment3 = new Fragment_Cashier_ChuNa();
        b = new Bundle();
        b.putString("type", "2");
        fragment3.setArguments(b);
        fragments.add(fragment3);

        Fragment_XianJinYingHang fragment4 = new Fragment_XianJinYingHang();
        b = new Bundle();
        b.putString("src", "own2");
        fragment4.setArguments(b);
        fragments.add(fragment4);

        Fragment_Cashier_YingShou_ChuNa fragment5 = new Fragment_Cashier_YingShou_ChuNa();
        fragments.add(fragment5);

        Fragment_Cashier_Daifu_ChuNa fragment6 = new Fragment_Cashier_Daifu_ChuNa();
        fragments.add(fragment6);

        // Children are placed in R.id.tab_content through the child fragment manager, so they live
        // and die with this fragment.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, R.id.tab_content, 0);

        // Starting tab: index 5 for "1" users, with no header restyling and clicktype 5, so a
        // first tap on title1 is ignored; otherwise index 1 with receivable and text11
        // highlighted.
        if (UserData.UserIsQyb(getContext()).equals("1")) {
            fragmentAdapter.getFragment(5);
            clicktype = 5;
        } else {
            clicktype = 1;
            fragmentAdapter.getFragment(1);
            changeBackground(text11);
            changeBacktitleground(receivable);
        }

    }

    public void getOrder() {
        // A new helper replaces the previous one each call; its reply arrives in handlerMessage as
        // what 200 or 404.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        // The company id from UserData is the only query parameter.
        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        xhu.xutilsHttp
                ("account=PINDAN_MOBILE_CLIENT&act=Find_ChunaCount&", "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void httpBackInfo(String info) {
        JSONObject jsonobject;
        try {
            jsonobject = new JSONObject(info);
            // "state" is compared as the string "false"; on failure the server's "msg" is toasted
            // and the badges are left unchanged.
            if (jsonobject.getString("state").equals("false")) {
                DialogFactory.showToast(getContext(), jsonobject.getString("msg"));
            } else {
                jsonobject = jsonobject.getJSONObject("data");
                // Counts are stored in static fields so redPointBackInfo can show them again when
                // this screen is next built.
                Entity_RedPoint.cn_dfk = Integer.parseInt(jsonobject.getString("cn_dfk"));
                Entity_RedPoint.cn_dsk = Integer.parseInt(jsonobject.getString("cn_dsk"));
                Entity_RedPoint.cn = Integer.parseInt(jsonobject.getString("cn"));
                // cn_dfk feeds point2; cn_dsk feeds both point1 and point11. Example: cn_dsk "3"
                // shows "3" on both. cn is stored but not displayed here.
                redPointInit(Entity_RedPoint.cn_dfk + "", point2);
                redPointInit(Entity_RedPoint.cn_dsk + "", point1);
                redPointInit(Entity_RedPoint.cn_dsk + "", point11);

            }
        } catch (JSONException e) {
            // Malformed JSON is only printed, so the badges keep their earlier values.
            System.out.println(e.toString());
        }
    }

    /**
     * 小红点
     */

    public void redPointBackInfo() {
        // Same field-to-badge mapping as httpBackInfo, but from the cached static values.
        redPointInit(Entity_RedPoint.cn_dfk + "", point2);
        redPointInit(Entity_RedPoint.cn_dsk + "", point1);
        redPointInit(Entity_RedPoint.cn_dsk + "", point11);
    }

    /**
     * An empty value hides the badge; any text containing "-" is treated as "0"; "0" hides it;
     * anything else shows it. Example: "-2" becomes "0", so the badge is hidden with text "0".
     */
    private void redPointInit(String info, TextView point) {
        if (Utils.isEmpty(info)) {
            point.setVisibility(View.GONE);
            return;
        }

        if (info.contains("-")) {
            info = "0";
        }

        if (info.equals("0")) {
            point.setVisibility(View.GONE);
        } else {
            point.setVisibility(View.VISIBLE);
        }
        point.setText(info);
    }


    /**
     * 回调转给当前页面
     */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data stop here; the rest go to the child currently shown, since results
        // started by a child can be delivered to this parent.
        if (data == null) {
            return;
        }

        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 销毁
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Also blocks any message already being dispatched from updating views.
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();

    }

    /**
     * 销售单数据保存
     */
    public void setDataHttp() {
        // Gets the singleton lazily on first use; both branches then call xiaoshoudanSave.
        if (dataOrderAll_dataBase == null) {
            dataOrderAll_dataBase = DataOrderAll_DataBase.getInstance(getContext());
            dataOrderAll_dataBase.xiaoshoudanSave();
        } else {
            dataOrderAll_dataBase.xiaoshoudanSave();
        }
    }

    /**
     * 消息队列
     */
    @Override
    public void handlerMessage(Message msg) {
        // Code 200 carries the reply body for httpBackInfo; 404 shows the network-error string;
        // other codes are ignored.
        if (ispay == true) {
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;

                default:
                    break;
            }
        }
    }
}
