/*
 * Shows a sales-volume-by-client screen inside a host activity. It reads its arguments, chooses a
 * title and a date range, and hosts one child Fragment_XiaoLiang_ByClient through a
 * FragmentTabAdapter in R.id.tab_content. After that, the child does the data work, and this
 * fragment forwards input to the child the adapter reports as current: search keywords,
 * product-filter results and new start or end dates picked with TimeSelect. The "more" menu opens
 * related activities with the current salesperson, city, month and date fields. onCreateView must
 * call findById, click and otherInit in that order, because later steps use the views and the
 * adapter is built last.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_ByClient;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_OrderNoMoney_Client;

import java.util.ArrayList;

/**
 * The listeners built in click() only reach fragmentAdapter when they fire, so they can be created
 * before otherInit assigns the adapter.
 */
public class Activity_XiaoLiang_ClientFragment extends Fragment implements View.OnClickListener {

    /**
     * The inflated view is cached, so a later onCreateView call returns it without running setup
     * again. Otherwise listSelect and fragmentList would gain duplicate entries.
     */
    private View view;
    private FragmentTabAdapter fragmentAdapter;
    /**
     * otherInit adds a single Fragment_XiaoLiang_ByClient, so every cast of the adapter's current
     * fragment to that type holds.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    /**
     * src, ywyid, ywyname, cityname, type, moneytype and month start as "" so that string calls on
     * them work when the fragment has no arguments. The remaining fields stay null until otherInit
     * reads them.
     */
    private String src = "";
    private String ywyid = "";
    private String ywyname = "";
    private String citytype;
    private String cityname = "";
    private String cityid;
    private String type = "";
    private String fashuotype;
    private String moneytype = "";
    private String month = "";
    /**
     * startdate and enddate come from the arguments or are computed in otherInit, and the time
     * picker callback replaces them. Menu launches pass their latest values on.
     */
    private String startdate;
    private String enddate;

    private ImageView back;
    private TextView titleName;
    private ImageView imgAdd;//更多
    private ImageView imgSearch;//查询

    private TextView text1, text2, text3;
    private Fragment_Search fragmentSearch;
    private LinearLayout layoutTime;
    /**
     * Set to "1" (start label) or "2" (end label) in onClick just before timeSelect.getTime(), so
     * the single timeOut callback knows which end of the range was picked.
     */
    private String timeType;
    private TextView text1time, text2time;
    private TimeSelect timeSelect;

    private Dialog_List dialog_List;
    /**
     * itemClick picks its branch by comparing the tapped label's text with literal strings, so
     * editing a label here needs the matching literal edited too.
     */
    private String[] meauArray = {"查看新客户", "增加新产品的老客户", "查看已开单未发货订单", "按产品过滤销售额", "查看公司促销或赠送厂价金额"};
    /**
     * Filled once from meauArray in otherInit and passed to dialog_List each time the add icon is
     * tapped.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            // The layout is inflated only on the first call; attachToRoot is false because the
            // framework attaches the returned view itself.
            view = inflater.inflate(R.layout.activity_xiaoliang, container, false);
            findById();
            click();
            // Runs last because it uses the views found in findById and builds the adapter that
            // the click() listeners depend on.
            otherInit();
        }

        return view;
    }

    private void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);
        titleName = (TextView) view.findViewById(R.id.titleName);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        // Both header icons are shown here. otherInit hides imgAdd again when the screen opens
        // with type, fashuotype or moneytype set.
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    private void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        /**
         * 搜索框输入代码
         */
        fragmentSearch = new Fragment_Search(view, getActivity());
        // A keyword entered in the search bar goes straight to the child fragment's getSearchKW.
        // This fragment keeps no copy of it.
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                Fragment_XiaoLiang_ByClient fragment = (Fragment_XiaoLiang_ByClient) fragmentAdapter.getCurrentFragment();
                fragment.getSearchKW(kw);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        // The dialog reports the tapped label in names, and the branches below match on that text.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String ids, String names) {
                if (names.equals("查看新客户")) {
                    // The first two menu entries open the same activity with the same extras,
                    // differing only in type ("1" or "2").
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("src", src);
                    intent.putExtra("id", ywyid);
                    intent.putExtra("name", ywyname);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("cityname", cityname);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else if (names.equals("增加新产品的老客户")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("src", src);
                    intent.putExtra("id", ywyid);
                    intent.putExtra("name", ywyname);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("cityname", cityname);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else if (names.equals("查看已开单未发货订单")) {
                    // This target reads the salesperson as ywyid/ywyname rather than id/name, and
                    // gets no src, city or month.
                    Intent intent = new Intent(getActivity(), Activity_OrderNoMoney_Client.class);
                    intent.putExtra("ywyid", ywyid);
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                } else if (names.equals("按产品过滤销售额")) {
                    Intent intent = new Intent(getActivity(), Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", "0");
                    intent.putExtra("src", "2");
                    // Request code 2 is sent, but onActivityResult dispatches on resultCode 2 and
                    // does not check the request code.
                    startActivityForResult(intent, 2);
                } else if (names.equals("查看公司促销或赠送厂价金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ZengSongHua.class);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    intent.putExtra("ywyid", ywyid);
                    intent.putExtra("ywyname", ywyname);
                    intent.putExtra("ftype", "2");
                    startActivity(intent);
                } else if (names.equals("查看公司赠送客户厂价金额")) {
                    // These moneytype branches open the same activity as the first two entries,
                    // but pass moneytype instead of type.
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("moneytype", "1");//促销赠送 1：用户赠送，2：产品赠送，3：业务员赠送，4：破损金额
                    intent.putExtra("id", ywyid);
                    intent.putExtra("name", ywyname);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                } else if (names.equals("查看促销赠送产品厂价金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("moneytype", "2");//促销赠送 1：用户赠送，2：产品赠送，3：业务员赠送，4：破损金额
                    intent.putExtra("id", ywyid);
                    intent.putExtra("name", ywyname);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                } else if (names.equals("查看公司赠送业务员产品金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("moneytype", "3");//促销赠送 1：用户赠送，2：产品赠送，3：业务员赠送，4：破损金额
                    intent.putExtra("id", ywyid);
                    intent.putExtra("name", ywyname);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                } else if (names.equals("查看破损补发厂价金额")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ClientHua.class);
                    intent.putExtra("moneytype", "4");//促销赠送 1：用户赠送，2：产品赠送，3：业务员赠送，4：破损金额
                    intent.putExtra("id", ywyid);
                    intent.putExtra("name", ywyname);
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    intent.putExtra("month", month);
                    intent.putExtra("src", src);
                    startActivity(intent);
                }
            }
        });

        /**
         * 选择时间段
         */
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {

            @Override
            public void timeOut(String time) {
                //开始时间
                if (timeType.equals("1")) {
                    // A start pick is refused when Utils.dateLongYMD of the current end label and
                    // the picked date parses to a positive integer. Nothing changes in that case.
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                    } else {
                        startdate = time;
                        text1time.setText(time);
                        Fragment_XiaoLiang_ByClient fragment = (Fragment_XiaoLiang_ByClient) fragmentAdapter
                                .getCurrentFragment();
                        fragment.zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                        fragment.changeTimezidingyi(text1time.getText().toString(), text2time.getText().toString());
                    }
                }

                //结束时间
                else {
                    // An end pick is refused when the same comparison against the start label
                    // parses to a negative integer.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                    } else {
                        enddate = time;
                        text2time.setText(time);
                        Fragment_XiaoLiang_ByClient fragment = (Fragment_XiaoLiang_ByClient) fragmentAdapter
                                .getCurrentFragment();
                        fragment.zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                        fragment.changeTimezidingyi(text1time.getText().toString(), text2time.getText().toString());
                    }
                }

            }
        });
    }

    private void otherInit() {
        // If there are no arguments, every field keeps its initial value. The title is left as the
        // layout sets it, and the dates remain null.
        final Bundle bundle2 = getArguments();
        if (bundle2 != null) {
            src = bundle2.getString("src");
            ywyid = bundle2.getString("ywyid");
            ywyname = bundle2.getString("ywyname");
            citytype = bundle2.getString("citytype");
            cityname = bundle2.getString("cityname");
            cityid = bundle2.getString("cityid");
            type = bundle2.getString("type");
            fashuotype = bundle2.getString("fashuotype");
            moneytype = bundle2.getString("moneytype");
            month = bundle2.getString("month");
            startdate = bundle2.getString("startdate");
            enddate = bundle2.getString("enddate");

            if (!Utils.isEmpty(type)) {
                imgAdd.setVisibility(View.GONE);
            }
            // Any of type, fashuotype or moneytype being non-empty hides the more menu, because
            // this screen is then a narrowed view.
            if (!Utils.isEmpty(fashuotype) || !Utils.isEmpty(moneytype)) {
                imgAdd.setVisibility(View.GONE);
            }

            // "zidingyi" selects custom-range mode with editable date labels. Each later setText
            // overrides the previous one, so type beats cityname, cityname beats ywyid, and ywyid
            // beats the base title. For example, with ywyid set, cityname empty and type "1", the
            // title ends as "自定义时间" + ywyname + "新客户销量".
            if (src.equals("zidingyi")) {
                if (Utils.isEmpty(cityname)) {
                    titleName.setText("自定义时间客户销量");
                } else {
                    titleName.setText("自定义时间" + cityname + "销量");
                }
                if (!Utils.isEmpty(ywyid))
                    titleName.setText("自定义时间" + ywyname + "客户销量");
                if (!Utils.isEmpty(cityname))
                    titleName.setText("自定义时间" + cityname + "客户销量");
                if (!Utils.isEmpty(type) && type.equals("1"))
                    titleName.setText("自定义时间" + ywyname + "新客户销量");
                else if (!Utils.isEmpty(type) && type.equals("2"))
                    titleName.setText("自定义时间" + ywyname + "新增产品客户");
                else if (!Utils.isEmpty(type) && type.equals("3"))
                    titleName.setText("自定义时间营业概况");
                layoutTime.setVisibility(View.VISIBLE);

                // A default range is applied only when both dates are missing. If just one is
                // given, the other stays null.
                if (Utils.isEmpty(startdate) && Utils.isEmpty(enddate)) {
                    startdate = Utils.getCurrentMonDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                }
                text1time.setText(startdate);
                text2time.setText(enddate);
            } else {
                // Month mode follows the same override order. Type "3" sets month + "营业概况" even
                // when month is empty.
                if (Utils.isEmpty(cityname)) {
                    if (Utils.isEmpty(month))
                        titleName.setText("本月客户销量");
                    else
                        titleName.setText(month + "客户销量");
                } else {
                    titleName.setText("本月" + cityname + "销量");
                }
                if (!Utils.isEmpty(ywyid)) {
                    if (Utils.isEmpty(month))
                        titleName.setText("本月" + ywyname + "客户销量");
                    else
                        titleName.setText(month + "客户销量");
                }
                if (!Utils.isEmpty(cityname)) {
                    if (Utils.isEmpty(month))
                        titleName.setText("本月" + cityname + "客户销量");
                    else
                        titleName.setText(month + cityname + "客户销量");
                }
                if (!Utils.isEmpty(type) && type.equals("1")) {
                    if (Utils.isEmpty(month))
                        titleName.setText("本月" + ywyname + "新客户销量");
                    else
                        titleName.setText(month + ywyname + "新客户销量");
                } else if (!Utils.isEmpty(type) && type.equals("2")) {
                    if (Utils.isEmpty(month))
                        titleName.setText("本月" + ywyname + "新增产品客户");
                    else
                        titleName.setText(month + ywyname + "新增产品客户");
                } else if (!Utils.isEmpty(type) && type.equals("3")) {
                    titleName.setText(month + "营业概况");
                }

                // In month mode, any startdate or enddate from the arguments is always replaced.
                // An empty month gives the current month's bounds.
                if (Utils.isEmpty(month)) {
                    startdate = Utils.getCurrentMonthDay("start");
                    enddate = Utils.getCurrentMonthDay("end");
                } else {
                    // Utils.getUpOrNextMonth(month, 0) is split on "-", and its first two parts
                    // are parsed as integers and passed as the first two arguments for both the
                    // start and the end day.
                    startdate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[0]),
                            Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[1]), "start");
                    enddate = Utils.getMonthStartOrEndDay(Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[0]),
                            Integer.parseInt(Utils.getUpOrNextMonth(month, 0).split("-")[1]), "end");
                }
            }
        }

        // One Entity_Sign per label, carrying only the name that the dialog shows and passes back.
        for (int i = 0; i < meauArray.length; i++) {
            Entity_Sign entity = new Entity_Sign();
            entity.setName(meauArray[i]);
            listSelect.add(entity);
        }

        final Bundle bundle = new Bundle();
        // With src "" (no arguments), the first test fails, so bundle2 is never read while null.
        // In custom mode with both argument dates present, the child gets those values and the
        // labels are reset to them; otherwise the child gets the defaulted or computed fields.
        if (src.equals("zidingyi") && bundle2.getString("startdate") != null && bundle2.getString("enddate") != null) {
            bundle.putString("startdate", bundle2.getString("startdate"));
            bundle.putString("enddate", bundle2.getString("enddate"));
            text1time.setText(bundle2.getString("startdate"));
            text2time.setText(bundle2.getString("enddate"));
        } else {
            bundle.putString("startdate", startdate);
            bundle.putString("enddate", enddate);
        }
        // The child receives the same keys this fragment read, so it sees the same salesperson,
        // city, type and month filters.
        bundle.putString("src", src);
        bundle.putString("ywyid", ywyid);
        bundle.putString("ywyname", ywyname);
        bundle.putString("citytype", citytype);
        bundle.putString("cityname", cityname);
        bundle.putString("cityid", cityid);
        bundle.putString("type", type);
        bundle.putString("fashuotype", fashuotype);
        bundle.putString("moneytype", moneytype);
        bundle.putString("month", month);
        Fragment_XiaoLiang_ByClient mfragment = new Fragment_XiaoLiang_ByClient();
        mfragment.setArguments(bundle);
        fragmentList.add(mfragment);

        // Built only after fragmentList holds the child, with R.id.tab_content as the container
        // and 0 as the last argument.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Every tab label is first reset to the unselected background and grey text, then only the
     * passed label is highlighted. The result is that exactly one of text1–text3 shows as
     * selected.
     */
    public void changeBackground(TextView textView) {
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(getActivity(), R.color.grey_text));

        textView.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        textView.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_blue));
    }

    /**
     * 按钮点击监听
     */
    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields from findById. Each registered view has
        // its own branch.
        if (v == back) {
            getActivity().finish();
        } else if (v == text1) {
            changeBackground(text1);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            changeBackground(text2);
            fragmentAdapter.getFragment(1);
        } else if (v == text3) {
            changeBackground(text3);
            fragmentAdapter.getFragment(2);
        } else if (v == imgAdd) {
            // The dialog gets the list built once in otherInit, so the menu shows the entries of
            // meauArray.
            dialog_List.dialogInit(listSelect);
        } else if (v == imgSearch) {
            fragmentSearch.getSearchLayout();
        } else if (v == text1time) {
            // timeType must be set before getTime(), since the shared timeOut callback branches on
            // it.
            timeType = "1";
            timeSelect.getTime();
        } else if (v == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    /**
     * 查询数据
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A resultCode of 0 is Activity.RESULT_CANCELED, and a result without data carries no
        // selection, so both are ignored.
        if (data == null || resultCode == 0)
            return;
        if (resultCode == 2) {
            // The product filter's three id extras go unchanged to the child's getSelete, which
            // applies the selection to its data.
            String ids = data.getStringExtra("ids1");
            String ids2 = data.getStringExtra("ids2");
            String ids3 = data.getStringExtra("ids3");
            Fragment_XiaoLiang_ByClient fragment = (Fragment_XiaoLiang_ByClient) fragmentAdapter.getCurrentFragment();
            fragment.getSelete(ids, ids2, ids3);
        }

    }

}
