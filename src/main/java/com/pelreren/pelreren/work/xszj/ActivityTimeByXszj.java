/*
 * Shows sales orders or order volume one month at a time, as fourteen PatchTimeByXszj pages in a
 * ViewPager. initData reads the launch extras, keyed mainly by the src mode string, and derives
 * the title text and the objects to forward. setDataToPatch then builds one page per month offset
 * plus a final custom-range page and selects a starting page. The page listener keeps currentPos
 * and rewrites the title for the selected month. The add button opens a mode-specific option list
 * whose choices read the current page's start and end times, or broadcast a freight-ratio filter
 * event.
 */
package com.pelreren.pelreren.work.xszj;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pelreren.pelreren.App;
import com.pelreren.pelreren.databinding.ActivityorderbyfbBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.fileIndex.ActivityOrderByFb;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能描述：根据时间查看销售的订单或者订单量
 */
public class ActivityTimeByXszj extends BaseActivity<ActivityorderbyfbBinding> implements View.OnClickListener {
    /**
     * Launch parameters. src picks the mode, and pos, startdate and enddate default to empty
     * strings so the emptiness checks in setListBySrc work. cityname and titlename are the name
     * parts that onPageSelected puts into the title.
     */
    private String src, ids, mtype, titletime, startdate = "", enddate = "", deptids = "";
    private String pos = "", cityname = "", titlename = "", shengids = "";
    /**
     * Month label for each page, in page order, filled by setListBySrc. onPageSelected indexes it
     * by page number for pages other than 11, 12 and 13.
     */
    private ArrayList<String> liststr = new ArrayList<>();
    /**
     * The fourteen pages handed to the FragmentAdapter. Index i here is the same as ViewPager page
     * i, which is why they are cast back by currentPos.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Entries for the add-button option list, rebuilt on every click by checkAddClick.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Dialog_List dialog_list;
    private Edialog edialog;
    /**
     * Index of the selected page, set only in onPageSelected. The search and option handlers use
     * it to find the matching fragment.
     */
    private int currentPos;
    /**
     * Product, customer and user objects taken from the extras in the per-product modes and copied
     * into every page's arguments.
     */
    private Db_Product db_product;
    private Db_KeHu db_keHu;
    private Db_User db_user;


    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // The save view is also routed to onClick, but onClick has branches only for back,
        // imgSearch and imgAdd.
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.title.save, this::onClick);
        // Built here so checkAddClick can fill it later. Its listener gets the text of the chosen
        // entry, and that text selects the branch below.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener((position, item) -> {
            if (item.equals("查看促销赠送")) {
                // Takes the start and end time the visible page currently uses, so the next screen
                // opens on the same range.
                PatchTimeByXszj patchf = (PatchTimeByXszj) fragments.get(currentPos);
                String startTime = patchf.getsTime();
                String endTime = patchf.geteTime();
                HashMap<String, String> mapoeder = new HashMap<>();
                // Starts this same activity again in cxbyywy mode. Because pos is passed, the new
                // screen opens on the same page index, and the dates feed its custom page.
                mapoeder.put("src", "cxbyywy");
                mapoeder.put("pos", "" + currentPos);
                mapoeder.put("startdate", startTime);
                mapoeder.put("enddate", endTime);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, mapoeder);
            } else if (item.equals("业务员销售同比")) {
                PatchTimeByXszj patchf = (PatchTimeByXszj) fragments.get(currentPos);
                String startTime = patchf.getsTime();
                String endTime = patchf.geteTime();
                HashMap<String, String> mapoeder = new HashMap<>();
                mapoeder.put("startdate", startTime);
                mapoeder.put("enddate", endTime);
                // The year-on-year screen gets only the date range, with no src or page index.
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityYxlTb.class, mapoeder);
            } else if (item.equals("按部门查看")) {
                PatchTimeByXszj patchf = (PatchTimeByXszj) fragments.get(currentPos);
                String startTime = patchf.getsTime();
                String endTime = patchf.geteTime();
                HashMap<String, String> mapoeder = new HashMap<>();
                mapoeder.put("src", "bmckyxl");
                // For the department view the page index travels under the key titletime, not pos.
                mapoeder.put("titletime", "" + currentPos);
                mapoeder.put("startdate", startTime);
                mapoeder.put("enddate", endTime);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByFb.class, mapoeder);
            } else if (item.equals("运费占比<3%")) {
                // These four options do not navigate. Each posts DINGDANXIAOLIANGCHANGE with a
                // band number from 1 to 4, in the same order as the labels built in checkAddClick.
                App.post(new EventMsg(MsgCode.DINGDANXIAOLIANGCHANGE, 1));
            } else if (item.equals("运费占比≥3%且<5%")) {
                App.post(new EventMsg(MsgCode.DINGDANXIAOLIANGCHANGE, 2));
            } else if (item.equals("运费占比≥5%且<10%")) {
                App.post(new EventMsg(MsgCode.DINGDANXIAOLIANGCHANGE, 3));
            } else if (item.equals("运费占比≥10%")) {
                App.post(new EventMsg(MsgCode.DINGDANXIAOLIANGCHANGE, 4));
            }
        });
    }

    @Override
    public void initData() {
        // Every later step reads src, so the mode is taken from the extras before any title or
        // page is set up.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            ids = bundle.getString("ids");
            mtype = bundle.getString("mtype");
            titletime = bundle.getString("titletime");
            // Empty or missing values become "", so later code can test with TextUtil.isEmpty and
            // never has to check for null.
            pos = TextUtil.isEmpty(bundle.getString("pos")) ? "" : bundle.getString("pos");
            startdate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            enddate = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
        }
        // Both order modes use the fixed name for orders, and only xlbyorder also shows the add
        // button for the freight-ratio options.
        if (src.equals("xlbyorder") || src.equals("xlbykhidorder")) {
            if (src.equals("xlbyorder")) {
                vb.title.imgAdd.setVisibility(View.VISIBLE);
            }
            cityname = "订单";
        } else if (src.equals("kehubyywyorder")) {
            // ids holds a user id here. If no user is found, cityname stays "" and the title
            // simply has no name part.
            Db_User user = db_xsOrderDao.findUserById(ids);
            if (user != null) {
                cityname = user.getUsername() + "客户";
            }
        } else if (src.equals("qycitybyorder")) {
            // In the area modes ids is a city id looked up through the inherited db_xsOrderDao.
            // The modes differ in how many parent names are put in front of the city name.
            Db_City city = db_xsOrderDao.findCityById(ids);
            if (city != null) {
                cityname = city.getName();
            }
        } else if (src.equals("qyqubyorder")) {
            Db_City city = db_xsOrderDao.findCityById(ids);
            if (city != null) {
                cityname = city.getParentname0() + city.getName();
            }
        } else if (src.equals("kehubyareaorder")) {
            Db_City city = db_xsOrderDao.findCityById(ids);
            if (city != null) {
                cityname = city.getParentname0() + city.getParentname1() + city.getName();
            }
        } else if (src.equals("kehubyshengorder")) {
            Db_City city = db_xsOrderDao.findCityById(ids);
            if (city != null) {
                cityname = city.getName();
            }
        } else if (src.equals("qybyshengorder")) {
            Db_City city = db_xsOrderDao.findCityById(ids);
            if (city != null) {
                cityname = city.getName();
            }
        } else if (src.equals("qybyshengnot")) {
            Db_City city = db_xsOrderDao.findCityById(ids);
            if (city != null) {
                cityname = city.getName();
            }
        } else if (src.equals("ywybyorder")) {
            // ywybyorder leaves cityname empty. Its title branch shows only the month and the
            // volume, and the add button offers the salesman options.
            vb.title.imgAdd.setVisibility(View.VISIBLE);
        } else if (src.equals("cxbyywy")) {
            titlename = "";
            vb.title.imgSearch.setVisibility(View.VISIBLE);
        } else if (src.equals("cxbykehu")) {//标题由上个界面传入
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            // This is the only mode whose title part comes straight from the extras.
            titlename = bundle.getString("title");
        } else if (src.equals("bypidszs")) {//查看赠送
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            titlename = "赠货";
        } else if (src.equals("leibiexl")) {//查看类别
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            titlename = "类别";
        } else if (src.equals("odcpxlbypid")) {//标题：客户名 产品名
            // The serialized product and customer form the title, and ids is replaced by the
            // composite productId_customerId. For example, product 7 and customer 42 give "7_42".
            db_product = (Db_Product) bundle.getSerializable("data");
            db_keHu = (Db_KeHu) bundle.getSerializable("data2");
            titlename = db_keHu.getCustomername() + " " + db_product.getName();
            ids = db_product.getId() + "_" + db_keHu.getCustomerid();
        } else if (src.equals("ywycpzsbypid") || src.equals("khcpzsbypid") || src.equals("odcpzsbypid")) {//按产品查看赠送，取出传入的数据
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            if (src.equals("ywycpzsbypid")) {
                db_product = (Db_Product) bundle.getSerializable("data");
            } else if (src.equals("khcpzsbypid")) {
                db_product = (Db_Product) bundle.getSerializable("data");
                db_user = (Db_User) bundle.getSerializable("data2");
            } else if (src.equals("odcpzsbypid")) {
                db_product = (Db_Product) bundle.getSerializable("data");
                db_keHu = (Db_KeHu) bundle.getSerializable("data2");
                db_user = (Db_User) bundle.getSerializable("data3");
            }
        }
        // Runs last because the page arguments depend on src, ids, mtype and the objects gathered
        // above.
        setDataToPatch();
    }

    private void setDataToPatch() {
        // Labels are cleared before they are rebuilt. The fragments list is not cleared, so this
        // method relies on being run once per activity.
        liststr.clear();
        setListBySrc();
        // The adapter gets the same list object that setListBySrc filled, so page indices match
        // the list indices.
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        vb.viewpager.setAdapter(adapter);
        vb.viewpager.addOnPageChangeListener(pageListener);
        if (!TextUtil.isEmpty(pos)) {//有传入页码则定位到该页
            // A passed pos must parse as an int. This restores the page the previous screen was
            // on.
            vb.viewpager.setCurrentItem(Integer.parseInt(pos), false);
        } else {//默认定位到本月
            // Page 12 is offset 0, which the titles call this month.
            vb.viewpager.setCurrentItem(12, false);
        }
        // Page 0 is already current, so no selection callback fires for it.
        pageListener.onPageSelected(vb.viewpager.getCurrentItem());
    }

    private void setListBySrc() {//设置viewpager中的view
        // Builds pages 0 to 13. Page i gets month offset i-12, so page 0 is twelve months back,
        // page 11 is last month, page 12 is this month and page 13 is the custom-range page.
        for (int i = 0; i <= 13; i++) {
            Bundle bundle = new Bundle();
            // liststr gets an entry for page 13 as well (offset +1), which keeps the indices lined
            // up. onPageSelected uses its own text for page 13.
            String tpTime = DateUtil.getMonthTimeByCount(i - 12);
            liststr.add(tpTime);
            bundle.putString("src", src);
            bundle.putString("ids", ids);
            bundle.putString("mtype", mtype);
            // The custom page covers from twelve months back up to this month by default. Passed
            // dates are used only when pos, startdate and enddate are all present.
            if (i == 13) {
                bundle.putString("ftype", "zidingyi");
                String getMonthTimeStart = DateUtil.getMonthTimeByCount(-12);
                String getMonthTimeEnd = DateUtil.getMonthTimeByCount(0);
                if (!TextUtil.isEmpty(pos) && !TextUtil.isEmpty(startdate) && !TextUtil.isEmpty(enddate)) {
                    // A date with more than two dash-separated parts is cut to its first two. For
                    // example, a-b-c becomes a-b, giving the month-level form the other pages use,
                    // while values that are already two parts pass through unchanged.
                    String[] edate = enddate.split("-");
                    String[] sdate = startdate.split("-");
                    if (sdate.length > 2) {
                        bundle.putString("startdate", sdate[0] + "-" + sdate[1]);
                    } else {
                        bundle.putString("startdate", startdate);
                    }
                    if (edate.length > 2) {
                        bundle.putString("enddate", edate[0] + "-" + edate[1]);
                    } else {
                        bundle.putString("enddate", enddate);
                    }
                } else {
                    bundle.putString("startdate", getMonthTimeStart);
                    bundle.putString("enddate", getMonthTimeEnd);
                }
            } else {
                // Each monthly page gets an empty ftype and the same month as both start and end.
                bundle.putString("ftype", "");
                String getMonthTime = DateUtil.getMonthTimeByCount(i - 12);
                bundle.putString("startdate", getMonthTime);
                bundle.putString("enddate", getMonthTime);
            }
            // Only these four modes carry objects in the page arguments. In every other mode, ids
            // and mtype are the only page-specific context.
            if (src.equals("odcpxlbypid")) {//产品 + 客户
                bundle.putSerializable("data", db_product);
                bundle.putSerializable("data2", db_keHu);
            } else if (src.equals("khcpzsbypid")) {//产品 + 用户
                bundle.putSerializable("data", db_product);
                bundle.putSerializable("data2", db_user);
            } else if (src.equals("odcpzsbypid")) {//产品 + 客户 + 用户
                bundle.putSerializable("data", db_product);
                bundle.putSerializable("data2", db_keHu);
                bundle.putSerializable("data3", db_user);
            } else if (src.equals("ywycpzsbypid")) {//产品
                bundle.putSerializable("data", db_product);
            }
            PatchTimeByXszj tempf = new PatchTimeByXszj();
            // Every page starts marked as not visible to the user.
            tempf.setUserVisibleHint(false);
            tempf.setArguments(bundle);
            fragments.add(tempf);
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {
            // Search is handled by the fragment on the visible page, and this activity only
            // forwards the click to it.
            PatchTimeByXszj patchFragment = (PatchTimeByXszj) fragments.get(currentPos);
            patchFragment.getSearchLayout();
        } else if (vb.title.imgAdd == view) {
            // The add button is shown only in xlbyorder and ywybyorder, and checkAddClick builds a
            // list only for those two modes.
            checkAddClick();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Gives the selected page index as a string, in the same form used for the pos extra.
     */
    public String getPosFragment() {
        return "" + currentPos;
    }

    /**
     * Gives the name part derived in initData, which can be empty.
     */
    public String getTitlename() {
        return titlename;
    }

    private void checkAddClick() {
        if (src.equals("ywybyorder")) {
            listSelect.clear();
            // These labels must match the strings tested in the dialog listener exactly, or a
            // choice does nothing.
            String[] array_orderby = {"查看促销赠送", "按部门查看", "业务员销售同比"};
            for (int viewnum = 0; viewnum < array_orderby.length; viewnum++) {
                edialog = new Edialog();
                edialog.setName(array_orderby[viewnum]);
                listSelect.add(edialog);
            }
            // Fills and shows the shared dialog with the entries just rebuilt.
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("xlbyorder")) {
            // The order of these four bands sets the numbers 1 to 4 sent in
            // DINGDANXIAOLIANGCHANGE.
            listSelect.clear();
            edialog = new Edialog();
            edialog.setName("运费占比<3%");
            listSelect.add(edialog);
            edialog = new Edialog();
            edialog.setName("运费占比≥3%且<5%");
            listSelect.add(edialog);
            edialog = new Edialog();
            edialog.setName("运费占比≥5%且<10%");
            listSelect.add(edialog);
            edialog = new Edialog();
            edialog.setName("运费占比≥10%");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        }
    }

    /**
     * Kept as a field so setDataToPatch can both register it and call it directly for the first
     * page.
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int pos) {
            // Stored before the title is set, so the search and option handlers always point at
            // the page on screen.
            currentPos = pos;
            // Every branch follows the same pattern. Page 13 reads as custom time, 12 as this
            // month, 11 as last month, and any other page uses its liststr label. For example,
            // page 5 shows the label for offset -7.
            if (src.equals("xlbyorder") || src.equals("xlbykhidorder") || src.equals("qycitybyorder") || src.equals("qyqubyorder") || src.equals("kehubyareaorder") || src.equals("kehubyshengorder") || src.equals("qybyshengorder") || src.equals("kehubyywyorder")) {//名称 + 销量
                if (pos == 13) {
                    vb.title.titleName.setText("自定义时间" + cityname + " 销量");
                } else if (pos == 12) {
                    vb.title.titleName.setText("本月" + cityname + " 销量");
                } else if (pos == 11) {
                    vb.title.titleName.setText("上月" + cityname + " 销量");
                } else {
                    vb.title.titleName.setText(liststr.get(pos) + cityname + " 销量");
                }
            } else if (src.equals("qybyshengnot")) {//无销售区域
                if (pos == 13) {
                    vb.title.titleName.setText("自定义时间" + cityname + "无销售区域");
                } else if (pos == 12) {
                    vb.title.titleName.setText("本月" + cityname + "无销售区域");
                } else if (pos == 11) {
                    vb.title.titleName.setText("上月" + cityname + "无销售区域");
                } else {
                    vb.title.titleName.setText(liststr.get(pos) + cityname + "无销售区域");
                }
            } else if (src.equals("pinfobybd") || src.equals("ywybyorder") || src.equals("khbyorder") || src.equals("qybyorder")) {//只显示月份 + 销量
                if (pos == 13) {
                    vb.title.titleName.setText("自定义时间销量");
                } else if (pos == 12) {
                    vb.title.titleName.setText("本月销量");
                } else if (pos == 11) {
                    vb.title.titleName.setText("上月销量");
                } else {
                    vb.title.titleName.setText(liststr.get(pos) + " 销量");
                }
            } else if (src.equals("cxbyywy") || src.equals("cxbykehu")) {//按促销查看

                if (pos == 13) {
                    vb.title.titleName.setText("自定义时间" + titlename + "促销赠送");
                } else if (pos == 12) {
                    vb.title.titleName.setText("本月" + titlename + "促销赠送");
                } else if (pos == 11) {
                    vb.title.titleName.setText("上月" + titlename + "促销赠送");
                } else {
                    vb.title.titleName.setText(liststr.get(pos) + titlename + "促销赠送");
                }

            } else if (src.equals("odcpxlbypid")) {//客户 + 产品的销量
                if (pos == 13) {
                    vb.title.titleName.setText("自定义时间" + titlename + " 销量");
                } else if (pos == 12) {
                    vb.title.titleName.setText("本月" + titlename + " 销量");
                } else if (pos == 11) {
                    vb.title.titleName.setText("上月" + titlename + " 销量");
                } else {
                    vb.title.titleName.setText(liststr.get(pos) + titlename + " 销量");
                }
            } else if (src.equals("ywycpzsbypid") || src.equals("khcpzsbypid") || src.equals("odcpzsbypid") || src.equals("bypidszs")) {//查看赠送
                if (pos == 13) {
                    vb.title.titleName.setText("自定义时间" + titlename + "赠货详情");
                } else if (pos == 12) {
                    vb.title.titleName.setText("本月" + titlename + "赠货详情");
                } else if (pos == 11) {
                    vb.title.titleName.setText("上月" + titlename + "赠货详情");
                } else {
                    vb.title.titleName.setText(liststr.get(pos) + titlename + "赠货详情");
                }
            } else if (src.equals("leibiexl")) {
                if (pos == 13) {
                    vb.title.titleName.setText("自定义时间" + titlename + " 销量");
                } else if (pos == 12) {
                    vb.title.titleName.setText("本月" + titlename + " 销量");
                } else if (pos == 11) {
                    vb.title.titleName.setText("上月" + titlename + " 销量");
                } else {
                    vb.title.titleName.setText(liststr.get(pos) + titlename + " 销量");
                }
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
