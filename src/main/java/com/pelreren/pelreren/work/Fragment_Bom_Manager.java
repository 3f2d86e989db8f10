/*
 * Hosts a set of six child list screens behind a row of tab headers, with a second header row that
 * picks between the two product list variants. onCreateView runs findById, click and otherInit
 * once, in that order, to bind the views, wire the listeners and build the tab adapter; each later
 * tap switches the adapter's tab. Search keywords from the shared search bar go to whichever child
 * is showing. The badge counts come from static fields on resume, or from a network reply that
 * arrives through the handler. After onDestroy the handler is cleared and replies are ignored.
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
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_Bom_ChengPin;
import com.pelreren.pelreren.fragment.Fragment_Bom_DaiShenHe;
import com.pelreren.pelreren.fragment.Fragment_Bom_JiJianGongZi;
import com.pelreren.pelreren.fragment.Fragment_Bom_ShuiDianFei;
import com.pelreren.pelreren.fragment.Fragment_Bom_YouXian;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Manager_Search;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Bom_Manager extends Fragment implements View.OnClickListener,
        HandlerUtils.OnReceiveMessageListener {
    /**
     * Cached root view; keeping it across calls means inflation and setup run once even if
     * onCreateView is called again.
     */
    private View view;
    /**
     * Order is fixed by otherInit and the tab indexes used everywhere rely on it: 0 and 1 are
     * product lists with src "1" and "2", 2 piece-wage, 3 the list opened with "shuidianfei", 4
     * the one created as fragDaiBom, 5 the last list.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private Fragment_Search_FileText fragSearch;//搜索

    private FragmentTabAdapter fragmentAdapter;
    /**
     * Last keyword from the search bar; each tab tap resets it to an empty string.
     */
    private String kwStr;
    private TextView typeTitle1, typeTitle2, typeTitle3, typeTitle4, typeTitle5, titleName1, titleName2;//标题
    private LinearLayout typeLayout, typeLayout2;//标题
    private TextView point1, point2;
    private Dialog_List dialog_List;
    private String src;
    private RequestParams params;
    /**
     * Menu entries shown for tabs 2 to 5; itemClick compares the chosen name against these exact
     * strings.
     */
    private String[] meauArray = {"搜索规格", "搜索产品"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private XutilsHttpUtil xhu = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set false in onDestroy so that any reply still in flight is dropped by handlerMessage
     * instead of touching a dead fragment.
     */
    private boolean ispay = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeated call the same view is returned without rebinding, so listeners and the
        // adapter stay as they were first made.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_bom_manager, container, false);
            //在这里进行findViewById等操作.
            findById();
            click();
            otherInit();
        }
        return view;
    }

    public void findById() {
        typeLayout = (LinearLayout) view.findViewById(R.id.typeLayout);
        typeLayout2 = (LinearLayout) view.findViewById(R.id.typeLayout2);
        typeTitle1 = (TextView) view.findViewById(R.id.textView1);
        typeTitle2 = (TextView) view.findViewById(R.id.textView2);
        typeTitle3 = (TextView) view.findViewById(R.id.textView3);
        typeTitle4 = (TextView) view.findViewById(R.id.textView4);
        typeTitle5 = (TextView) view.findViewById(R.id.textView5);
        titleName1 = (TextView) view.findViewById(R.id.titleName1);
        titleName2 = (TextView) view.findViewById(R.id.titleName2);
        point1 = (TextView) view.findViewById(R.id.point1);
        point2 = (TextView) view.findViewById(R.id.point2);
        // The second header row starts visible because tab 0, a product list, is the first one
        // shown.
        typeLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * Opens the search UI for the current tab. Tabs 0 and 1 open the keyword bar straight away
     * with the product hint. Tabs 2 to 5 first show the two-entry menu, and itemClick decides the
     * rest; any other tab index does nothing.
     */
    public void getSearchLayout() {
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1) {
            fragSearch.searchEditSettextHint("请输入产品名称");
            fragSearch.getSearchLayout();
        } else if (fragmentAdapter.getCurrentTab() == 2 || fragmentAdapter.getCurrentTab() == 3 || fragmentAdapter.getCurrentTab() == 4
                || fragmentAdapter.getCurrentTab() == 5) {
            // The list is cleared and refilled on each call so that repeated opens do not add the
            // entries again.
            listSelect.clear();
            for (int i = 0; i < meauArray.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setName(meauArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_List.dialogInit(listSelect);
        }
    }

    public void click() {
        typeTitle1.setOnClickListener(this);
        typeTitle2.setOnClickListener(this);
        typeTitle3.setOnClickListener(this);
        typeTitle4.setOnClickListener(this);
        typeTitle5.setOnClickListener(this);
        titleName1.setOnClickListener(this);
        titleName2.setOnClickListener(this);
        // The search bar works on views inside the root view, so it can only be built after
        // inflation.
        fragSearch = new Fragment_Search_FileText(view, getContext());
        fragSearch.SetOnSearchListener1(new Fragment_Search_FileText.OnSearchListener1() {
            @Override
            public void getKW(String kw) {
                // Keyword is stored and then sent to the current child. Tabs 0 and 1 both reach
                // the product list, and the cast for each index matches the class placed at that
                // position in fragmentList.
                kwStr = kw;
                Fragment fragment = fragmentAdapter.getCurrentFragment();
                if (fragmentAdapter.getCurrentTab() == 4) {
                    ((Fragment_Bom_YouXian) fragment).getSearchHttp(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 0) {
                    ((Fragment_Bom_ChengPin) fragment).getSearchHttp(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 1) {
                    ((Fragment_Bom_ChengPin) fragment).getSearchHttp(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 2) {
                    ((Fragment_Bom_JiJianGongZi) fragment).getSearchHttp(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 3) {
                    ((Fragment_Bom_ShuiDianFei) fragment).getSearchHttp(kwStr);
                } else if (fragmentAdapter.getCurrentTab() == 5) {
                    ((Fragment_Bom_DaiShenHe) fragment).getSearchHttp(kwStr);
                }
            }
        });
        dialog_List = new Dialog_List(getContext());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String name) {
                // The first entry reuses the keyword bar with a different hint. The second opens a
                // separate search screen, passing src "jijiangongzi" for tab 2 and "shuidianfei"
                // for tabs 3, 4 and 5.
                if (name.equals("搜索规格")) {
                    fragSearch.searchEditSettextHint("请输入规格名称");
                    fragSearch.getSearchLayout();
                } else if (name.equals("搜索产品")) {
                    Fragment fragment = fragmentAdapter.getCurrentFragment();
                    Intent intent = new Intent(getContext(), Activity_Bom_Manager_Search.class);
                    if (fragmentAdapter.getCurrentTab() == 3) {
                        intent.putExtra("src", "shuidianfei");
                    } else if (fragmentAdapter.getCurrentTab() == 4) {
                        intent.putExtra("src", "shuidianfei");
                    } else if (fragmentAdapter.getCurrentTab() == 5) {
                        intent.putExtra("src", "shuidianfei");
                    } else if (fragmentAdapter.getCurrentTab() == 2) {
                        intent.putExtra("src", "jijiangongzi");
                    }
                    startActivity(intent);
                }
            }
        });
    }

    public void otherInit() {
        // The handler holder is made here so it exists before getRedPointHttp builds its request
        // with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Any arguments at all, whatever their content, hide the main header row and set src to
        // "notice".
        if (getArguments() != null) {
            typeLayout.setVisibility(View.GONE);
            src = "notice";
        }
        Fragment_Bom_ChengPin fragChengpin1 = new Fragment_Bom_ChengPin();
        Bundle bundleChengpin1 = new Bundle();
        bundleChengpin1.putString("src", "1");
        fragChengpin1.setArguments(bundleChengpin1);
        fragmentList.add(fragChengpin1);
        Fragment_Bom_ChengPin fragChengpin2 = new Fragment_Bom_ChengPin();
        Bundle bundleChengpin2 = new Bundle();
        bundleChengpin2.putString("src", "2");
        fragChengpin2.setArguments(bundleChengpin2);
        fragmentList.add(fragChengpin2);
        Fragment_Bom_JiJianGongZi fragJijianGongzhi = new Fragment_Bom_JiJianGongZi();
        fragmentList.add(fragJijianGongzhi);
        Fragment_Bom_ShuiDianFei fragShuiDianFei = new Fragment_Bom_ShuiDianFei();
        fragmentList.add(fragShuiDianFei);
        Fragment_Bom_YouXian fragDaiBom = new Fragment_Bom_YouXian();
        fragmentList.add(fragDaiBom);
        Fragment_Bom_DaiShenHe fragDaiShenHe = new Fragment_Bom_DaiShenHe();
        fragmentList.add(fragDaiShenHe);
        // The adapter takes the child list and the container id, and starts on index 0.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList,
                R.id.tab_content, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Badges are refreshed from the static counts each time the fragment becomes visible, so
        // values updated elsewhere show up on return.
        redPointBackInfo();
    }

    public void redPointBackInfo() {
        String pointNum1 = "" + Entity_RedPoint.bom_dsz;
        String pointNum2 = "" + Entity_RedPoint.bom_dsh;
        redPointInit(pointNum1, point1);
        redPointInit(pointNum2, point2);
    }

    /**
     * Resets all five top headers to the unselected look and then marks only the given one, so
     * exactly one top header looks selected.
     */
    public void changeBackground(TextView textView) {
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
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Same idea for the two-item product row under the first header.
     */
    private void changeBackbround2(TextView textView) {
        titleName1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName1.setTextColor(getResources().getColor(R.color.grey_text));
        titleName2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        titleName2.setTextColor(getResources().getColor(R.color.grey_text));
        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    @Override
    public void onClick(View view) {
        // The header order does not match the list order: typeTitle3 opens index 4 and typeTitle4
        // opens index 3. Only the first header and titleName1 show the second row; the other top
        // headers hide it.
        if (view == typeTitle1) {
            typeLayout2.setVisibility(View.VISIBLE);
            kwStr = "";
            changeBackground(typeTitle1);
            changeBackbround2(titleName1);
            fragmentAdapter.getFragment(0);
        } else if (view == typeTitle2) {
            typeLayout2.setVisibility(View.GONE);
            changeBackground(typeTitle2);
            kwStr = "";
            fragmentAdapter.getFragment(2);
        } else if (view == typeTitle3) {
            typeLayout2.setVisibility(View.GONE);
            kwStr = "";
            changeBackground(typeTitle3);
            fragmentAdapter.getFragment(4);
        } else if (view == typeTitle4) {
            changeBackground(typeTitle4);
            typeLayout2.setVisibility(View.GONE);
            kwStr = "";
            fragmentAdapter.getFragment(3);
        } else if (view == typeTitle5) {
            typeLayout2.setVisibility(View.GONE);
            changeBackground(typeTitle5);
            kwStr = "";
            fragmentAdapter.getFragment(5);
        } else if (view == titleName1) {
            typeLayout2.setVisibility(View.VISIBLE);
            changeBackground(typeTitle1);
            kwStr = "";
            changeBackbround2(titleName1);
            fragmentAdapter.getFragment(0);
        } else if (view == titleName2) {
            // The row is left as it is, since it is already visible when titleName2 can be tapped.
            changeBackground(typeTitle1);
            changeBackbround2(titleName2);
            kwStr = "";
            fragmentAdapter.getFragment(1);
        }
    }

    /**
     * Hides the badge for an empty string or a negative number. For "0" the text is set but the
     * badge stays hidden, and any other number shows as given: "3" is shown as 3, while "0.0" is
     * not equal to "0", so it shows as 0.0. A non-numeric string makes parseDouble throw
     * NumberFormatException, which is not caught here.
     */
    private void redPointInit(String pointNum, TextView textView) {
        if (Utils.isEmpty(pointNum)) {
            textView.setVisibility(View.GONE);
        } else {
            double point = Double.parseDouble(pointNum);
            if (point < 0) {
                textView.setVisibility(View.GONE);
            } else {
                if (pointNum.equals("0")) {
                    textView.setVisibility(View.GONE);
                } else {
                    textView.setVisibility(View.VISIBLE);
                }
                textView.setText(pointNum);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result that has data is forwarded to the child on the current tab, so a result meant
        // for another tab would reach the wrong child; results with no data are not forwarded.
        if (data != null) {
            fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void toIntentFlter() {
        // The filter call is only passed on when a product list is showing; on other tabs nothing
        // happens.
        if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1) {
            ((Fragment_Bom_ChengPin) fragmentAdapter.getCurrentFragment()).toIntentFlter();
        }
    }

    public void toIntentFlter1() {
        if (fragmentAdapter.getCurrentTab() == 0 || fragmentAdapter.getCurrentTab() == 1) {
            ((Fragment_Bom_ChengPin) fragmentAdapter.getCurrentFragment()).toIntentFlter1();
        }
    }

    public void getRedPointHttp() {
        // A new helper is made on each call and replaces the old one; its reply comes back through
        // handlerHolder to handlerMessage with code 202 or 404.
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();
        // Company and user ids are sent as query parameters so the server can count items for this
        // user.
        params.addQueryStringParameter("comid", UserData.CompanyId(getActivity()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Find_BOMCount&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void redPointBackInfo2(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // A "state" of "false" shows the server's message; otherwise "data" holds a nested
            // JSON string whose "dsz" and "dsh" fields feed the two badges, the same pair of
            // counts redPointBackInfo reads from static fields.
            if (object.getString("state").equals("false")) {
                DialogFactory.showToast(getActivity(), object.getString("msg"));
            } else {
                JSONObject object1 = new JSONObject(object.getString("data"));
                String num1 = object1.getString("dsz");
                String num2 = object1.getString("dsh");
                redPointInit(num1, point1);
                redPointInit(num2, point2);
            }
        } catch (JSONException e) {
            // A malformed reply is printed and the badges keep their old values.
            System.out.println(e.toString());
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        if (ispay) {
            // 202 carries the reply body, 203 is ignored, 404 shows the no-network toast, and any
            // other code is ignored.
            switch (msg.what) {
                case 202:
                    redPointBackInfo2(msg.obj.toString());
                    break;
                case 203:
                    break;
                case 404:
                    DialogFactory.showToast(getActivity(), getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handlerHolder != null) {
            // Passing null removes every pending callback and message, so no queued reply is
            // handled after destruction.
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            // The request helper exists only if getRedPointHttp ran, hence the null check.
            xhu.httpFinish();
        }
    }
}
