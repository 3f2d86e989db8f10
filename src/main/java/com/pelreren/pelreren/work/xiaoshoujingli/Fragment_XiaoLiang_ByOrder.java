/*
 * Shows order-based sales volume by hosting a Fragment_Xiaoliang_ByOrderList child, and rebuilds
 * that child whenever the date range changes. initView inflates and caches the layout, and
 * initData then runs findById, click and otherInit. Arguments set the title, the optional date row
 * and a fixed search mode. startdate and enddate are shared: the date picker writes them, fragInit
 * and the view-by menu read them, and each menu choice opens Activity_XiaoLiang_ByOrder with a
 * type code and the current range. fragInit replaces both fragmentList's content and
 * fragmentAdapter, so the search, mark-read and activity-result handlers always reach the newest
 * child.
 */
package com.pelreren.pelreren.work.xiaoshoujingli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_ByCity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

/**
 * 按订单销量
 */

public class Fragment_XiaoLiang_ByOrder extends BaseFragment implements View.OnClickListener {
    private View view;
    private ImageView back, imgAdd, imgSearch;
    private TextView titleName, text1time, text2time;
    private LinearLayout layoutTime;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private FragmentTabAdapter fragmentAdapter;

    /**
     * Replaced by the "src" argument whenever arguments exist, even when that argument is absent.
     */
    private String src = "benyue";
    private String startdate, enddate;//开始时间
    private String timeType;
    private String month;
    private String ftype = "1";
    private String typename;
    private String type = "";//2：按开单人查看 3：按业务员查看 4：按客户查看 5：按单号查看
    private String moneytype;
    /**
     * In itemClick these labels map in order to type codes "2", "3", "4" and "5".
     */
    private String[] moreArray = {"按开单人查看订单", "按业务员查看订单", "按客户查看订单", "按单号查看订单"};
    /**
     * The single-item menu behind the add icon, which calls allHasReadHttp on the current list
     * child.
     */
    private String[] more2Array = {"展开全部未读"};
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();

    private Dialog_List dialog_List;
    private Fragment_Search fragmentSearch;
    private TimeSelect timeSelect;

    @Override
    public View initView() {
        if (view == null) {
            // The layout is inflated with a null parent, so it gets no layout params from a
            // container.
            view = LayoutInflater.from(getContext()).inflate(R.layout.activity_xiaoliang, null);
        }
        return view;
    }

    @Override
    public void initData() {
        findById();
        click();
        otherInit();
    }


    private void findById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) view.findViewById(R.id.imgSearch);

        titleName = (TextView) view.findViewById(R.id.titleName);

        layoutTime = (LinearLayout) view.findViewById(R.id.layoutTime);
        text1time = (TextView) view.findViewById(R.id.text1time);
        text2time = (TextView) view.findViewById(R.id.text2time);

        // Hidden by default; otherInit shows it when arguments are present.
        imgAdd.setVisibility(View.GONE);
    }

    private void click() {
        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        fragmentSearch = new Fragment_Search(view, getActivity());
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String s) {
                Fragment_Xiaoliang_ByOrderList fragment_xiaoliang_byOrderList = (Fragment_Xiaoliang_ByOrderList) fragmentAdapter.getCurrentFragment();
                fragment_xiaoliang_byOrderList.getSearchHttp(s);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String pos, String s) {
                // Each view-by choice opens the same activity and differs only in the "type"
                // extra, so choosing by customer sends "4". The dates sent are the shared fields,
                // which hold the latest accepted pick or the argument or default values.
                if (s.equals("按开单人查看订单")) {
                    Intent intent = new Intent(getActivity(),Activity_XiaoLiang_ByOrder.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                } else if (s.equals("按业务员查看订单")) {
                    Intent intent = new Intent(getActivity(),Activity_XiaoLiang_ByOrder.class);
                    intent.putExtra("type", "3");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                } else if (s.equals("按客户查看订单")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ByOrder.class);
                    intent.putExtra("type", "4");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                } else if (s.equals("按单号查看订单")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ByOrder.class);
                    intent.putExtra("type", "5");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                } else if (s.equals("展开全部未读")) {
                    Fragment_Xiaoliang_ByOrderList fragment_xiaoliang_byOrderList = (Fragment_Xiaoliang_ByOrderList) fragmentAdapter.getCurrentFragment();
                    fragment_xiaoliang_byOrderList.allHasReadHttp();
                }

            }
        });

        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // "1" marks the start field, set by onClick just before the picker opens.
                if (timeType.equals("1")) {
                    // dateLongYMD's result is parsed as an int and only its sign decides: a
                    // positive value against the end text rejects the new start date with a toast.
                    if (Integer.parseInt(Utils.dateLongYMD(text2time.getText().toString(), time)) > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }
                    // The field is updated as well as the TextView, so later view-by launches
                    // carry the new start date.
                    startdate = time;
                    text1time.setText(time);

                    ftype = "1";
                    // Instead of asking the existing child to reload, a fresh child and adapter
                    // are built from both TextView texts.
                    fragInit(text1time.getText().toString(), text2time.getText().toString());

                } else {
                    // For the end field the check is reversed: a negative result against the start
                    // text rejects the pick.
                    if (Integer.parseInt(Utils.dateLongYMD(text1time.getText().toString(), time)) < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }
                    enddate = time;
                    text2time.setText(time);

                    ftype = "1";
                    fragInit(text1time.getText().toString(), text2time.getText().toString());
                }
            }
        });
    }

    private void otherInit() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            type = bundle.getString("type");
            month = bundle.getString("month");
            typename = bundle.getString("typename");
            moneytype = bundle.getString("moneytype");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");

            imgAdd.setVisibility(View.VISIBLE);

            // Utils.isEmpty guards src first, so a missing "src" argument takes the else branch
            // instead of failing on equals.
            if (!Utils.isEmpty(src)&&src.equals("zidingyi")) {
                layoutTime.setVisibility(View.VISIBLE);

                titleName.setText("订单销量");
                // Defaults apply only when both dates are empty: they come from
                // Utils.getCurrentMonDay with "start" and "end". If just one is empty, both are
                // kept as passed.
                if (Utils.isEmpty(startdate)&&Utils.isEmpty(enddate)){
                    startdate = Utils.getCurrentMonDay("start");
                    enddate = Utils.getCurrentMonDay("end");
                }
                text1time.setText(startdate);
                text2time.setText(enddate);

            } else {

                // An empty month gives the plain title instead of one with an empty prefix.
                if (Utils.isEmpty(month)){
                    titleName.setText("订单销量");
                }else {
                    titleName.setText(month + "订单销量");
                }
            }
        }

        // Runs even without arguments, in which case the child gets null dates, src "benyue" and
        // type "".
        fragInit(startdate, enddate);

        //指定了查看方式时直接显示对应的搜索栏
        if (Utils.isEmpty(type)) {
            imgSearch.setVisibility(View.VISIBLE);
        } else {
            // With a type code the view-by icon is hidden. An unknown code sets no hint, but the
            // search bar is still opened by getSearchLayout2.
            imgSearch.setVisibility(View.GONE);
            if (type.equals("2")) {
                fragmentSearch.searchEditSettextHint("请输入开单人");
            } else if (type.equals("3")) {
                fragmentSearch.searchEditSettextHint("请输入业务员");
            } else if (type.equals("4")) {
                fragmentSearch.searchEditSettextHint("请输入客户");
            } else if (type.equals("5")) {
                fragmentSearch.searchEditSettextHint("请输入单号");
            }
            fragmentSearch.getSearchLayout2();
        }
    }

    /**
     * The parameters shadow the fields of the same name, and callers pass either the fields or the
     * TextView texts. Clearing first keeps exactly one child in the list, and reassigning
     * fragmentAdapter points every later getCurrentFragment() call at that new child.
     */
    public void fragInit(String startdate, String enddate) {
        fragmentList.clear();
        Bundle bundle1 = new Bundle();
        bundle1.putString("startdate", startdate);
        bundle1.putString("enddate", enddate);
        bundle1.putString("src", src);
        bundle1.putString("type", type);
        bundle1.putString("typename", typename);
        Fragment_Xiaoliang_ByOrderList fragment_xiaoliang_byOrderList = new Fragment_Xiaoliang_ByOrderList();
        fragment_xiaoliang_byOrderList.setArguments(bundle1);
        fragmentList.add(fragment_xiaoliang_byOrderList);
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    @Override
    public void onClick(View view) {
        if (view == back) {
            // The soft keyboard is hidden before finishing, because the search bar may still have
            // focus.
            Utils.hideInput(getContext(), back);
            getActivity().finish();
        } else if (view == imgAdd) {
            // listSelect is rebuilt from the array on each tap, so reopening a menu never piles up
            // duplicate entries; the add and search icons share the list but each refills it.
            listSelect.clear();
            for (int i = 0; i < more2Array.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setName(more2Array[i]);
                listSelect.add(entity_sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (view == imgSearch) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                Entity_Sign entity_sign = new Entity_Sign();
                entity_sign.setName(moreArray[i]);
                listSelect.add(entity_sign);
            }
            dialog_List.dialogInit(listSelect);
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
        // Only results with data and resultCode 2 are handled; the three id extras are read as
        // strings.
        if (data != null && resultCode != 0) {
            if (resultCode == 2) {
                String ids1 = data.getStringExtra("ids1");
                String ids2 = data.getStringExtra("ids2");
                String ids3 = data.getStringExtra("ids3");
                // The instanceof check keeps the cast from failing when the current child is some
                // other fragment type, in which case the ids are dropped.
                if (fragmentAdapter.getCurrentFragment() instanceof Fragment_XiaoLiang_ByCity) {
                    Fragment_XiaoLiang_ByCity fragment_xiaoLiang_byCity = (Fragment_XiaoLiang_ByCity) fragmentAdapter.getCurrentFragment();
                    fragment_xiaoLiang_byCity.getSelete(ids1, ids2, ids3);
                }
            }
        }
    }

}
