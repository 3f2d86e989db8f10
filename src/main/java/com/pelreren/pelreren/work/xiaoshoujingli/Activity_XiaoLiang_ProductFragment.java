/*
 * Hosts one Fragment_XiaoLiang_ByProduct child and drives it from a header with filter texts, date
 * pickers, a search bar and a popup menu. onCreateView inflates the layout once and then runs
 * findById, click and otherInit in that order, because the listeners and the argument handling
 * both need the looked-up views. otherInit reads the arguments and chooses the title and date
 * range from src, month, ftype, type and fashuotype. It then hands these values to the child in a
 * new Bundle. After that, the shared dialog_List serves both the filter lists and the menu, with
 * typeType telling filter picks apart. timeSelect serves both date ends, with timeType recording
 * which end is being changed.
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
import com.pelreren.pelreren.fragment.Fragment_XiaoLiang_ByProduct;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.time.TimeSelect;
import com.pelreren.pelreren.work.Fragment_Search;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.pelreren.pelreren.utils.Utils.dateLongYMD;
import static com.pelreren.pelreren.utils.Utils.getCurrentMonDay;
import static com.pelreren.pelreren.utils.Utils.getCurrentMonthDay;
import static com.pelreren.pelreren.utils.Utils.getCurrentTime_YM;
import static com.pelreren.pelreren.utils.Utils.getCurrentTime_YMD;
import static com.pelreren.pelreren.utils.Utils.getMonthStartOrEndDay;
import static com.pelreren.pelreren.utils.Utils.getUpOrNextMonth;
import static com.pelreren.pelreren.utils.Utils.isEmpty;
import static com.pelreren.pelreren.utils.Utils.jsonFromTxt;

/**
 * 按产品销售
 */

public class Activity_XiaoLiang_ProductFragment extends Fragment implements View.OnClickListener {
    /**
     * Cached root view, so the layout is inflated and wired only on the first onCreateView call.
     */
    private View view;
    private ImageView back, imgAdd, imgSearch;
    private TextView titleName, text21, text22, text23, text1time, text2time;
    private LinearLayout layoutType, layoutTime;

    /**
     * One date picker serves both ends of the range; timeType records which text view opened it.
     */
    private TimeSelect timeSelect;
    /**
     * Built at the end of otherInit. The search, dialog and time callbacks cast its current
     * fragment to Fragment_XiaoLiang_ByProduct and call it directly.
     */
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragmentList = new ArrayList<>();

    /**
     * Copied from the arguments in otherInit. src and tuihuotype start as empty strings, and
     * Bundle.getString gives null for a missing key. otherInit may overwrite startdate and enddate
     * with computed defaults.
     */
    private String src = "", ftype, categoryid, seriesid, attrid, nameType, startdate, enddate, fashuotype, type, month,
            tuihuotype = "";
    /**
     * typeType is 1, 2 or 3 for the category, series or attr filter, and timeType is 1 or 2 for
     * the start or end date. onClick sets each one before opening the matching dialog.
     */
    private String typeType, timeType;

    /**
     * Entries of the imgAdd menu; itemClick matches these exact texts, so any change here needs
     * the same change there.
     */
    private String[] meauArray = {"查看已开单未发货数量", "查看退货", "查看今天销量"};

    private Dialog_List dialog_List;
    /**
     * listSelect points at whatever the dialog shows. The three lists below are filled by
     * typeInit, each with a leading 全不选 entry whose id is empty.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private ArrayList<Entity_Sign> listCategory = new ArrayList<>();
    private ArrayList<Entity_Sign> listSeries = new ArrayList<>();
    private ArrayList<Entity_Sign> listAttr = new ArrayList<>();

    private Fragment_Search fragmentSearch;

    /**
     * On a view recreation the cached view is returned as is, so the child fragment and all
     * listeners are created only once.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.activity_xiaoliang, container, false);
            findById();
            click();
            otherInit();
        }
        return view;
    }

    /**
     * Looks up the header, filter and date views. imgAdd and imgSearch start visible, though
     * otherInit hides imgAdd when fashuotype is set.
     */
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

        imgAdd.setVisibility(View.VISIBLE);
        imgSearch.setVisibility(View.VISIBLE);
    }

    /**
     * Makes this fragment the click handler for the header views and builds the search bar, list
     * dialog and date picker with their callbacks.
     */
    private void click() {
        text21.setOnClickListener(this);
        text22.setOnClickListener(this);
        text23.setOnClickListener(this);

        text1time.setOnClickListener(this);
        text2time.setOnClickListener(this);

        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        //搜索布局
        fragmentSearch = new Fragment_Search(view, getActivity());
        // Search keywords go straight to the current child fragment; this fragment does no
        // filtering itself.
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String kw) {
                ((Fragment_XiaoLiang_ByProduct) fragmentAdapter.getCurrentFragment()).getSearchKW(kw);
            }
        });

        dialog_List = new Dialog_List(getActivity());
        // Names from the imgAdd menu open other screens. Any other name is taken as a pick from
        // one of the filter lists.
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // This branch and the next both open Activity_XiaoLiang_ProductHua with the
                // current filter ids and nameType, differing only in the src extra.
                if (name.equals("上月销量")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ProductHua.class);
                    intent.putExtra("src", "shangyue");
                    intent.putExtra("ftype", ftype);
                    intent.putExtra("categoryid", categoryid);
                    intent.putExtra("seriesid", seriesid);
                    intent.putExtra("attrid", attrid);
                    intent.putExtra("name", nameType);
                    startActivity(intent);
                } else if (name.equals("自定义时间销量")) {
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ProductHua.class);
                    intent.putExtra("src", "zidingyi");
                    intent.putExtra("ftype", ftype);
                    intent.putExtra("categoryid", categoryid);
                    intent.putExtra("seriesid", seriesid);
                    intent.putExtra("attrid", attrid);
                    intent.putExtra("name", nameType);
                    startActivity(intent);
                } else if (name.equals("查看已开单未发货数量")) {
                    // Opens the product view for the current range and src, with ywyid 0, an empty
                    // ywyname and fashuotype 1.
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_Product_Pro.class);


                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);

                    intent.putExtra("src", src);

                    intent.putExtra("month", month);
                    intent.putExtra("ywyid", "0");
                    intent.putExtra("ywyname", "");
                    intent.putExtra("fashuotype", "1");
                    startActivity(intent);
                } else if (name.equals("查看退货")) {
                    // The returns view gets tuihuotype 2 and the current range, and gets type only
                    // when type is non-empty.
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_ProductHua.class);
                    intent.putExtra("month", month);
                    if (!isEmpty(type)) {
                        intent.putExtra("type", type);
                    }
                    intent.putExtra("tuihuotype", "2");
                    intent.putExtra("startdate", startdate);
                    intent.putExtra("enddate", enddate);
                    startActivity(intent);
                } else if (name.equals("查看今天销量")) {
                    // Both dates are today's, so the range is a single day whatever the current
                    // filters or month are.
                    Intent intent = new Intent(getActivity(), Activity_XiaoLiang_Product_Taday.class);


                    intent.putExtra("startdate", getCurrentTime_YMD());
                    intent.putExtra("enddate", getCurrentTime_YMD());

                    startActivity(intent);
                } else {
                    // The picked id is stored in the filter named by typeType, and the text shows
                    // the name with 全不选 stripped. Picking that entry therefore sets an empty id
                    // and a blank text. The child then reloads with all three ids.
                    Fragment fragment = fragmentAdapter.getCurrentFragment();
                    if (typeType.equals("1")) {
                        categoryid = id;
                        text21.setText(name.replace("全不选", ""));
                    } else if (typeType.equals("2")) {
                        seriesid = id;
                        text22.setText(name.replace("全不选", ""));
                    } else if (typeType.equals("3")) {
                        attrid = id;
                        text23.setText(name.replace("全不选", ""));
                    }
                    ((Fragment_XiaoLiang_ByProduct) fragment).getListByType(categoryid, seriesid, attrid);
                }
            }
        });

        // The listener below receives the chosen date and checks it against the other end of the
        // range before applying it.
        timeSelect = new TimeSelect(getActivity(), "1", "选择时间");
        timeSelect.setTimeListener(new TimeSelect.timeListener() {
            @Override
            public void timeOut(String time) {
                // The sign of dateLongYMD, parsed as an int, decides acceptance. For a new start
                // date, a positive value against the current end text rejects it. For a new end
                // date, a negative value against the start text rejects it. A rejected pick only
                // shows a toast; the text and the data stay unchanged.
                if (timeType.equals("1")) {
                    int j = Integer.parseInt(dateLongYMD(text2time.getText().toString(), time));
                    if (j > 0) {
                        DialogFactory.showToast(getActivity(), "开始时间小于结束时间");
                        return;
                    }

                    // The text is set first because the reload call reads both dates back from the
                    // two text views.
                    text1time.setText(time);
                    ((Fragment_XiaoLiang_ByProduct) fragmentAdapter.getCurrentFragment()).zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                } else {
                    int j = Integer.parseInt(dateLongYMD(text1time.getText().toString(), time));
                    if (j < 0) {
                        DialogFactory.showToast(getActivity(), "结束时间大于开始时间");
                        return;
                    }

                    text2time.setText(time);
                    ((Fragment_XiaoLiang_ByProduct) fragmentAdapter.getCurrentFragment()).zidingyiHttp(text1time.getText().toString(), text2time.getText().toString());
                }

            }
        });


    }

    /**
     * Needs findById to have run, since it sets texts and visibility. If there are no arguments,
     * src keeps its empty initial value and the last src branch below applies.
     */
    private void otherInit() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            ftype = bundle.getString("ftype");
            categoryid = bundle.getString("categoryid");
            seriesid = bundle.getString("seriesid");
            attrid = bundle.getString("attrid");
            nameType = bundle.getString("nameType");

            fashuotype = bundle.getString("fashuotype");

            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");

            type = bundle.getString("type");
            month = bundle.getString("month");
            tuihuotype = bundle.getString("tuihuotype");

            // fashuotype takes precedence over month for the title here, and the src branches
            // below may overwrite either title.
            if (!isEmpty(fashuotype)) {
                imgAdd.setVisibility(View.GONE);
                titleName.setText("已开单未发货产品销量");
            } else if (isEmpty(month)) {
                titleName.setText(("本月产品销量"));
            } else {
                titleName.setText(month + "产品销量");
            }
            // A non-empty ftype shows the filter bar, puts nameType in the text for that filter
            // level, and loads all three filter lists.
            if (!isEmpty(ftype)) {
                layoutType.setVisibility(View.VISIBLE);

                if (ftype.equals("1")) {
                    text21.setText(nameType);
                } else if (ftype.equals("2")) {
                    text22.setText(nameType);
                } else if (ftype.equals("3")) {
                    text23.setText(nameType);
                }

                typeInit();
            }

        }

        // Each src case sets its own title and default range. In every case, a type of 3 finally
        // replaces the title with the month overview title.
        if (!isEmpty(src)) {
            if (src.equals("shangyue")) {

                if (!isEmpty(ftype)) {
                    if (isEmpty(month)) {
                        titleName.setText("上月" + nameType + "产品销量");
                    } else {
                        titleName.setText(month + nameType + "产品销量");
                    }

                } else {
                    if (isEmpty(month)) {
                        titleName.setText("上月产品销量");
                    } else {
                        titleName.setText(month + "产品销量");
                    }
                }
                if (!isEmpty(type)) {
                    if (type.equals("3")) {
                        titleName.setText(month + "营业概况");
                    }
                }

                // With no month, the range defaults to the previous month. getUpOrNextMonth with
                // -1 on the current year-month is split on '-', index 0 is parsed as the year and
                // index 1 as the month, and getMonthStartOrEndDay turns them into the first and
                // last day.
                if (isEmpty(month)) {
                    startdate = getMonthStartOrEndDay(Integer.parseInt(getUpOrNextMonth(getCurrentTime_YM(), -1).split("-")[0]),
                            Integer.parseInt(getUpOrNextMonth(getCurrentTime_YM(), -1).split("-")[1]), "start");
                    enddate = getMonthStartOrEndDay(Integer.parseInt(getUpOrNextMonth(getCurrentTime_YM(), -1).split("-")[0]),
                            Integer.parseInt(getUpOrNextMonth(getCurrentTime_YM(), -1).split("-")[1]), "end");

                }

            } else if (src.equals("zidingyi")) {
                if (!isEmpty(ftype)) {
                    titleName.setText(nameType + "产品销量");
                } else {
                    titleName.setText("产品销量");
                }

                if (!isEmpty(type)) {
                    if (type.equals("3")) {

                        titleName.setText(month + "营业概况");
                    }
                }
                // Only this case shows the date row. The texts are filled with the range because
                // the picker callback compares new dates against them.
                layoutTime.setVisibility(View.VISIBLE);

                // The range is computed only when month is empty; otherwise the dates from the
                // arguments are kept.
                if (isEmpty(month)) {
                    startdate = getCurrentMonDay("start");
                    enddate = getCurrentMonthDay("end");
                }
                text1time.setText(startdate);
                text2time.setText(enddate);
            }

        } else {
            if (!isEmpty(ftype)) {

                if (isEmpty(month)) {
                    titleName.setText("本月" + nameType + "产品销量");
                } else {
                    titleName.setText(month + nameType + "产品销量");
                }
            }

            if (!isEmpty(type)) {
                if (type.equals("3")) {
                    titleName.setText(month + "营业概况");
                }
            }

            // The default current-month range also applies only without a month.
            if (isEmpty(month)) {
                startdate = getCurrentMonthDay("start");
                enddate = getCurrentMonthDay("end");
            }
        }

        // The child receives its settings only through this Bundle. Later filter, date or search
        // changes reach it through direct calls on the current fragment.
        Bundle bd = new Bundle();
        bd.putString("startdate", startdate);
        bd.putString("enddate", enddate);
        bd.putString("categoryid", categoryid);
        bd.putString("seriesid", seriesid);
        bd.putString("attrid", attrid);

        bd.putString("src", src);
        bd.putString("fashuotype", fashuotype);
        bd.putString("tuihuotype", tuihuotype);

            bd.putString("month", month);

        // type is forwarded only when it is 3, and ftype is then forced to 3; in every other case
        // ftype passes through as received.
        if (!isEmpty(type)) {
            if (type.equals("3")) {
                bd.putString("type", type);
                bd.putString("ftype", "3");
            } else {
                bd.putString("ftype", ftype);

            }
        } else {
            bd.putString("ftype", ftype);
        }

        // Exactly one child is created and added, so index 0 given to FragmentTabAdapter refers to
        // it.
        Fragment fragment = new Fragment_XiaoLiang_ByProduct();
        fragment.setArguments(bd);
        fragmentList.add(fragment);

        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Fills the category, series and attr lists from the text jsonFromTxt returns for
     * pro_category, pro_series and pro_attr. Each text must be an object with a state and a data
     * string holding an array of id/name objects. A false state returns from the whole method, so
     * the lists after it stay empty. A JSONException is printed and ends only that block, keeping
     * entries already added but skipping its 全不选 entry.
     */
    private void typeInit() {
        String json = jsonFromTxt(getContext(), "pro_category");
        if (!isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.getString("state").equals("false")) {
                    return;
                }

                JSONArray array = new JSONArray(object.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    Entity_Sign sign = new Entity_Sign();
                    JSONObject object2 = array.getJSONObject(i);
                    sign.setId(object2.getString("id"));
                    sign.setName(object2.getString("name"));

                    listCategory.add(sign);
                }

                // The empty-id entry is inserted at index 0 after parsing, so it always heads the
                // dialog list; choosing it clears that filter in itemClick.
                Entity_Sign sign = new Entity_Sign();
                sign.setId("");
                sign.setName("全不选");
                listCategory.add(0, sign);
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }


        json = jsonFromTxt(getContext(), "pro_series");
        if (!isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.getString("state").equals("false")) {
                    return;
                }

                JSONArray array = new JSONArray(object.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    Entity_Sign sign = new Entity_Sign();
                    JSONObject object2 = array.getJSONObject(i);
                    sign.setId(object2.getString("id"));
                    sign.setName(object2.getString("name"));

                    listSeries.add(sign);
                }

                Entity_Sign sign = new Entity_Sign();
                sign.setId("");
                sign.setName("全不选");
                listSeries.add(0, sign);
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }


        json = jsonFromTxt(getContext(), "pro_attr");
        if (!isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (object.getString("state").equals("false")) {
                    return;
                }

                JSONArray array = new JSONArray(object.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    Entity_Sign sign = new Entity_Sign();
                    JSONObject object2 = array.getJSONObject(i);
                    sign.setId(object2.getString("id"));
                    sign.setName(object2.getString("name"));

                    listAttr.add(sign);
                }

                Entity_Sign sign = new Entity_Sign();
                sign.setId("");
                sign.setName("全不选");
                listAttr.add(0, sign);
            } catch (JSONException e) {
                System.out.println(e.toString());
            }
        }
    }

    /**
     * Views are matched by identity. Each filter text sets typeType before the shared dialog
     * opens, so itemClick knows which id to replace.
     */
    @Override
    public void onClick(View view) {
        if (view == back) {
            getActivity().finish();
        } else if (view == text21) {
            typeType = "1";
            listSelect = listCategory;
            dialog_List.dialogInit(listSelect);
        } else if (view == text22) {
            typeType = "2";
            listSelect = listSeries;
            dialog_List.dialogInit(listSelect);
        } else if (view == text23) {
            typeType = "3";
            listSelect = listAttr;
            dialog_List.dialogInit(listSelect);
        } else if (view == imgAdd) {
            // a fresh list, so the category/series/attr lists it may point to are kept
            listSelect = new ArrayList<>();
            // Only names are set on these entries; the menu branches in itemClick test the name
            // alone.
            for (int i = 0; i < meauArray.length; i++) {
                Entity_Sign sign = new Entity_Sign();
                sign.setName(meauArray[i]);
                listSelect.add(sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (view == imgSearch) {
            fragmentSearch.getSearchLayout();
        } else if (view == text1time) {
            // timeType must be set before getTime, because timeOut reads it to decide which end of
            // the range changes.
            timeType = "1";
            timeSelect.getTime();
        } else if (view == text2time) {
            timeType = "2";

            timeSelect.getTime();
        }
    }

    /**
     * Only forwards to the base class; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
