/*
 * Shows a product sales-volume screen that hosts one Fragment_WuXiaoLiang_ByProduct child and
 * passes search keywords and date changes on to it. onCreateView inflates the layout once and then
 * runs findById, click and otherInit in that order, because the listeners need the views and the
 * child needs the parsed arguments. The arguments set the title and decide whether the start/end
 * date row is shown, and most of them are copied into the child's own arguments. The listeners
 * fetch the child through fragmentAdapter.getCurrentFragment() only when they fire, so the adapter
 * can be built after they are registered.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

public class Fragment_WuXiaoLiang_Product extends Fragment implements View.OnClickListener {
    private View view;
    private ImageView back, imgAdd, imgSearch;
    private TextView titleName,text21, text22, text23, text1time, text2time;
    private LinearLayout layoutType, layoutTime;

    private String month;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;

    private String src = "";
    private String startdate;//开始时间
    private String enddate;//结束时间
    private String timeType,customerid,customname,productid,productname;
    private String ftype;
    private String[] meauArray = {"查看已开单未发货数量", "查看退货","查看今天销量"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_Sign> listCategory = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_Sign> listSeries = new ArrayList<Entity_Sign>();
    private ArrayList<Entity_Sign> listAttr = new ArrayList<Entity_Sign>();
    private Dialog_List dialog_List;
    private Fragment_Search fragmentSearch;
    private TimeSelect timeSelect;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a later call returns the same view without re-binding
        // listeners or adding a second child fragment.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_xiaoliang, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }


    private void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);

        titleName = (TextView) view.findViewById(R.id.titleName);

        layoutType = (LinearLayout) view.findViewById(R.id.layout2);
        text21 = (TextView) view.findViewById(R.id.text21);
        text22 = (TextView) view.findViewById(R.id.text22);
        text23 = (TextView) view.findViewById(R.id.text23);
        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        // The add icon is made visible here, but otherInit hides it again whenever arguments are
        // present.
        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    private void click() {
        text21.setOnClickListener(this);
        text22.setOnClickListener(this);
        text23.setOnClickListener(this);
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        // The search helper gets the root view and the host activity, and each submitted keyword
        // is passed to the child's getSearchKW.
        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String s) {
                // The cast matches because otherInit puts exactly one
                // Fragment_WuXiaoLiang_ByProduct into fragmentList.
                Fragment_WuXiaoLiang_ByProduct fragment_wuXiaoLiang_byProduct = (Fragment_WuXiaoLiang_ByProduct) fragmentAdapter.getCurrentFragment();
                fragment_wuXiaoLiang_byProduct.getSearchKW(s);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String pos, String s) {
                // The today's-sales item opens Activity_XiaoLiang_Product_Taday with start and end
                // both set to today's date from Utils.getCurrentTime_YMD().
                if (s.equals("查看今天销量")) {
                    Intent intent = new Intent(getActivity(),Activity_XiaoLiang_Product_Taday.class);
                    intent.putExtra("startdate", Utils.getCurrentTime_YMD());
                    intent.putExtra("enddate", Utils.getCurrentTime_YMD());
                    startActivity(intent);
                }else {
                    fragmentAdapter.getCurrentFragment();
                }
            }
        });

        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // timeType is set by onClick just before the picker opens: "1" means the start
                // field was tapped, and any other value means the end field.
                if (timeType.equals("1")) {
                    // The picked start date is checked against the end field's text through
                    // Utils.dateLongYMD, whose result is parsed as an int and judged only by its
                    // sign: a positive value rejects the pick with a toast and leaves the field
                    // unchanged.
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    // The text is set before the refresh because the refresh reads both TextViews,
                    // so the child receives the new start date together with the current end date.
                    text1time.setText(time);

                    Fragment_WuXiaoLiang_ByProduct fragment_wuXiaoLiang_byProduct = (Fragment_WuXiaoLiang_ByProduct) fragmentAdapter.getCurrentFragment();
                    fragment_wuXiaoLiang_byProduct.zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());

                } else {
                    // For the end field the order of the check is reversed: a negative dateLongYMD
                    // result between the start text and the picked date rejects the pick.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    text2time.setText(time);

                    Fragment_WuXiaoLiang_ByProduct fragment_wuXiaoLiang_byProduct = (Fragment_WuXiaoLiang_ByProduct) fragmentAdapter.getCurrentFragment();
                    fragment_wuXiaoLiang_byProduct.zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                }
            }
        });
    }

    /**
     * With no arguments, src stays "", the dates stay null and the title is left unset, but the
     * child fragment is still created.
     */
    private void otherInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            month = bundle.getString("month");
            customerid = bundle.getString("customerid");
            customname = bundle.getString("customname");
            productid = bundle.getString("productid");
            productname = bundle.getString("productname");

            imgAdd.setVisibility(View.GONE);
            // Only src "zidingyi" shows the date row, seeded with the passed start and end dates;
            // any other value hides it and puts the month in front of the title.
            if (src.equals("zidingyi")) {
                layoutTime.setVisibility(View.VISIBLE);
                text1time.setText(startdate);
                text2time.setText(enddate);

                titleName.setText("自定义产品销量");
            } else {
                layoutTime.setVisibility(View.GONE);
                titleName.setText(month + "产品销量");
            }
        }

        // Dates, month, ftype, customer and product are copied into the child's arguments; src is
        // not passed on.
        Bundle bundle1 = new Bundle();
        bundle1.putString("startdate", startdate);
        bundle1.putString("enddate", enddate);
        bundle1.putString("month",month);
        bundle1.putString("ftype", ftype);
        bundle1.putString("customerid", customerid);
        bundle1.putString("customname", customname);
        bundle1.putString("productid", productid);
        bundle1.putString("productname", productname);
        Fragment_WuXiaoLiang_ByProduct fragment_wuXiaoLiang_byProduct = new Fragment_WuXiaoLiang_ByProduct();
        fragment_wuXiaoLiang_byProduct.setArguments(bundle1);
        fragmentList.add(fragment_wuXiaoLiang_byProduct);
        // The adapter hosts the one-element list in R.id.tab_content, and the search and time
        // callbacks reach the child only through it.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    @Override
    public void onClick(View view) {
        // The back icon finishes the host activity rather than popping this fragment.
        if (view == back) {
            getActivity().finish();
        } else if (view == imgSearch) {
            fragmentSearch.getSearchLayout();
        } else if (view == text1time) {
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";
            timeSelect.getTime();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
