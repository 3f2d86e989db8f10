/*
 * Shows one child page chosen by the "src" argument and keeps that page supplied with a date
 * range. lazyLoadData reads the arguments, shows the date row only for the "zidingyi" ftype, and
 * then builds the child. The child gets a bundle with src, ftype, ids, the range as day-bounded
 * timestamps, and sometimes entity objects. initClick joins both date views to one TimeSelect, and
 * each accepted pick is pushed to the current child. getSearchLayout forwards a search to that
 * child. The time listener and getSearchLayout read src and fragmentAdapter, so lazyLoadData must
 * run before either is used.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.PatchtimefborderBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.util.ArrayList;
import java.util.List;

//按时间
public class PatchTimeByXszj extends BaseFragment<PatchtimefborderBinding> implements View.OnClickListener {
    private TextView textTitleOld;

    private String deptids;
    private String shengids;
    private List<Db_FenBu> list = new ArrayList<>();

    /**
     * Created once the child list is filled. Only its getCurrentFragment result is used later, and
     * each use casts that result to the class that addfragments created for the same src.
     */
    private FragmentTabAdapter fragmentAdapter;

    /**
     * Receives at most one child, because the branches in addfragments are an else-if chain; an
     * src with no matching branch leaves it empty.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Passed unchanged to the child; only the value "zidingyi" makes the date row visible here.
     */
    private String ftype;

    /**
     * Read from the arguments and handed to the child as received, with no parsing or defaulting.
     */
    private String ids;

    private String mtype;

    /**
     * The key that picks the child class and every later cast. The string sets in addfragments,
     * the time listener and getSearchLayout must match, or a cast targets the wrong class.
     */
    private String src;
    /**
     * Holds the start value as received, or as last accepted by the picker. It is expanded to a
     * full timestamp only when written into the child's bundle.
     */
    private String startdate;
    private String enddate;
    private String fmctime = "0";

    private Dialog dialog;
    private TimeSelect timeSelect;
    /**
     * Set by onClick to 1 for the start view and 2 for the end view just before the picker opens,
     * so the shared listener knows which bound a pick replaces.
     */
    private int timesType = 0;
    /**
     * The entity fields are filled only for the four src values checked in lazyLoadData. They are
     * then copied into the child bundle under the same keys.
     */
    private Db_Product db_product;

    private Db_KeHu db_keHu;
    private Db_User db_user;

    @Override
    public void initView() {


    }

    @Override
    public void initData() {

    }

    /**
     * Both date views share one picker and one listener. Which bound a pick changes depends only
     * on timesType as onClick last set it.
     */
    @Override
    public void initClick() {
        // Click events on both date views are routed to onClick, which records the chosen bound
        // before opening the picker.
        RxView.clicks(vb.text1time, this::onClick);
        RxView.clicks(vb.text2time, this::onClick);
        timeSelect = new TimeSelect(mContext, "3", "请选择日期");
        // A pick first passes a range check. Only then is the field and its view updated and the
        // new range pushed to the current child.
        timeSelect.setTimeListener(time -> {


            if (timesType == 1) {
                // A new start date is checked. Its first-day form is compared with the
                // last-day form of the shown end date, and a negative difference rejects the pick.
                // On rejection, startdate, the field and the child all stay unchanged.
                if (DateUtil.differ_time6(DateUtil.getFistDateByTime(time), DateUtil.getLastDateByTime(vb.text2time.getText().toString())) < 0) {
                    DialogFactory.showDialog(mContext, "开始日期不得大于结束日期");
                    return;
                }
                // Updated only after the check passes, so getsTime never returns a rejected start.
                startdate = time;
                vb.text1time.setText(time);
            } else {
                // Any timesType other than 1 lands here. The shown start date's first-day form is
                // compared with the new end date's last-day form, and a negative difference rejects
                // the pick.
                if (DateUtil.differ_time6(DateUtil.getFistDateByTime(vb.text1time.getText().toString()), DateUtil.getLastDateByTime(time)) < 0) {
                    DialogFactory.showDialog(mContext, "开始日期不得大于结束日期");
                    return;
                }
                enddate = time;
                vb.text2time.setText(time);
            }

            // Both bounds are re-read from the views rather than the fields, so the side not just
            // picked comes from what is shown. The first-day and last-day forms widen the range to
            // whole periods.
            String sTime = DateUtil.getFistDateByTime(vb.text1time.getText().toString());
            String eTime = DateUtil.getLastDateByTime(vb.text2time.getText().toString());

            fragmentAdapter.getCurrentFragment();
            // The child gets the range as sTime plus " 00:00:00" and eTime plus " 23:59:59", so
            // the whole last day is included. The sources odcpxlbypid, cxbykehu and leibiexl have
            // no branch here, so their child gets no new range. cxbyywy calls setNewTimes instead
            // of setNewTime.
            if (src.equals("pinfobybd")) {
                ((PatchProductByBd) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("ywybyorder")) {
                ((PatchYwyTitle) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("khbyorder") || src.equals("kehubyareaorder") || src.equals("kehubyshengorder") || src.equals("kehubyywyorder")) {
                ((PatchClient) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("xlbyorder") || src.equals("xlbykhidorder")) {
                ((PatchTimeFbYue) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("qybyorder") || src.equals("qycitybyorder") || src.equals("qybyshengorder") || src.equals("qyqubyorder")) {
                ((PatchXldzOrder) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("cxbyywy")) {
                ((PatchCxByOrder) fragmentAdapter.getCurrentFragment()).setNewTimes(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("qybyshengnot")) {
                ((PatchNotXlCity) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("bypidszs")) {
                ((PatchProductByZs) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("odcpzsbypid")) {
                ((PatchOrderByZs) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("ywycpzsbypid")) {
                ((PatchYwyByZs) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            } else if (src.equals("khcpzsbypid")) {
                ((PatchKhByZs) fragmentAdapter.getCurrentFragment()).setNewTime(sTime + " 00:00:00", eTime + " 23:59:59");
            }

        });

    }

    /**
     * Fills the fields from the arguments, sets up the date row, then builds the child. The child
     * must come last because addfragments reads src, ftype, ids, the dates and the entities.
     */
    @Override
    public void lazyLoadData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing or empty src, mtype or ftype becomes "", so later equals calls act on a
            // value and no branch matches. This applies only when a bundle exists; startdate,
            // enddate and ids keep whatever getString returns.
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            ids = bundle.getString("ids");
            mtype = TextUtil.isEmpty(bundle.getString("mtype")) ? "" : bundle.getString("mtype");
            ftype = TextUtil.isEmpty(bundle.getString("ftype")) ? "" : bundle.getString("ftype");
            // The keys data, data2 and data3 change type by src. For odcpxlbypid and odcpzsbypid,
            // data2 is a Db_KeHu; for khcpzsbypid it is a Db_User.
            if (src.equals("odcpxlbypid")) {
                db_product = (Db_Product) bundle.getSerializable("data");
                db_keHu = (Db_KeHu) bundle.getSerializable("data2");
            } else if (src.equals("odcpzsbypid")) {
                db_product = (Db_Product) bundle.getSerializable("data");
                db_keHu = (Db_KeHu) bundle.getSerializable("data2");
                db_user = (Db_User) bundle.getSerializable("data3");
            } else if (src.equals("ywycpzsbypid")) {
                db_product = (Db_Product) bundle.getSerializable("data");
            } else if (src.equals("khcpzsbypid")) {
                db_product = (Db_Product) bundle.getSerializable("data");
                db_user = (Db_User) bundle.getSerializable("data2");
            }
        }
        // The row is made visible only in this case, and its views start with the raw received
        // dates. The time listener later reads these views back as the current bounds.
        if (!TextUtil.isEmpty(ftype) && ftype.equals("zidingyi")) {
            vb.layoutTime.setVisibility(View.VISIBLE);
            vb.text1time.setText(startdate);
            vb.text2time.setText(enddate);
        }

        // Runs after every argument field is assigned, since each bundle entry is copied from
        // those fields.
        setFragmentsToList();
    }

    /**
     * 设置子页面
     */
    private void setFragmentsToList() {
        new Bundle();
        addfragments();
        // Built only after addfragments has filled the list, so the adapter places the
        // already-created child in the container given by vb.table's id.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * Each branch creates one child class and copies src, ftype and ids into a new bundle. It then
     * adds startdate widened to its first day plus " 00:00:00" and enddate widened to its last day
     * plus " 23:59:59". A value S gives start S' 00:00:00 and end E' 23:59:59, where S' and E' are
     * the first-day and last-day forms.
     */
    private void addfragments() {
        Bundle bundle = new Bundle();
        if (src.equals("pinfobybd")) {
            PatchProductByBd fragment = new PatchProductByBd();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("bypidszs")) {
            PatchProductByZs patchProductByZs = new PatchProductByZs();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            patchProductByZs.setArguments(bundle);
            fragments.add(patchProductByZs);

        } else if (src.equals("ywybyorder")) {
            PatchYwyTitle fragment = new PatchYwyTitle();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("khbyorder") || src.equals("kehubyareaorder") || src.equals("kehubyshengorder") || src.equals("kehubyywyorder")) {
            PatchClient fragment = new PatchClient();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("xlbyorder") || src.equals("xlbykhidorder")) {
            PatchTimeFbYue fragment = new PatchTimeFbYue();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("qybyorder") || src.equals("qycitybyorder") || src.equals("qybyshengorder") || src.equals("qyqubyorder")) {
            PatchXldzOrder fragment = new PatchXldzOrder();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("odcpxlbypid")) {
            PatchOrderByBd fragment = new PatchOrderByBd();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            // Forwards the entities read in lazyLoadData under the same keys, so the child reads
            // data as Db_Product and data2 as Db_KeHu.
            bundle.putSerializable("data", db_product);
            bundle.putSerializable("data2", db_keHu);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("cxbyywy")) {
            PatchCxByOrder fragment = new PatchCxByOrder();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("cxbykehu")) {
            PatchCxByKehu fragment = new PatchCxByKehu();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("qybyshengnot")) {
            PatchNotXlCity fragment = new PatchNotXlCity();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("leibiexl")) {
            PatchLeiBieTitle fragment = new PatchLeiBieTitle();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);

            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("ywycpzsbypid")) {
            PatchYwyByZs fragment = new PatchYwyByZs();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);
            // For this source only the product is forwarded; no client or user object is read or
            // passed.
            bundle.putSerializable("data", db_product);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);


            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("khcpzsbypid")) {
            PatchKhByZs fragment = new PatchKhByZs();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);
            // Here data2 carries a Db_User, matching how lazyLoadData read it for khcpzsbypid, not
            // the Db_KeHu used under data2 by the odcp sources.
            bundle.putSerializable("data", db_product);
            bundle.putSerializable("data2", db_user);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);


            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else if (src.equals("odcpzsbypid")) {
            PatchOrderByZs fragment = new PatchOrderByZs();
            bundle.putString("src", src);
            bundle.putString("ftype", ftype);
            bundle.putString("ids", ids);
            // Only this source forwards three entities: product, client and user under data, data2
            // and data3.
            bundle.putSerializable("data", db_product);
            bundle.putSerializable("data2", db_keHu);
            bundle.putSerializable("data3", db_user);


            String sTime = DateUtil.getFistDateByTime(startdate);
            String eTime = DateUtil.getLastDateByTime(enddate);


            bundle.putString("startdate", sTime + " 00:00:00");
            bundle.putString("enddate", eTime + " 23:59:59");
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

    }


    @Override
    public void onClick(View v) {
        if ((vb.text1time == v)) {
            timesType = 1;
            timeSelect.getTime();
        } else if ((vb.text2time == v)) {
            timesType = 2;
            timeSelect.getTime();
        }
    }

    /**
     * Public entry that sends a search to the current child. It uses the same src keys as
     * addfragments so each cast matches the created class. PatchYwyTitle and PatchTimeFbYue get
     * getSearchLayout, while the others get getSearchHttp. The qybyorder group and leibiexl have
     * no branch, so the call does nothing for them.
     */
    public void getSearchLayout() {
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (src.equals("pinfobybd")) {
            ((PatchProductByBd) fragment).getSearchHttp();
        } else if (src.equals("bypidszs")) {
            ((PatchProductByZs) fragment).getSearchHttp();
        } else if (src.equals("ywybyorder")) {
            ((PatchYwyTitle) fragment).getSearchLayout();
        } else if (src.equals("khbyorder") || src.equals("kehubyareaorder") || src.equals("kehubyshengorder") || src.equals("kehubyywyorder")) {
            ((PatchClient) fragment).getSearchHttp();
        } else if (src.equals("xlbyorder") || src.equals("xlbykhidorder")) {
            ((PatchTimeFbYue) fragment).getSearchLayout();
        } else if (src.equals("odcpxlbypid")) {
            ((PatchOrderByBd) fragment).getSearchHttp();
        } else if (src.equals("cxbyywy")) {
            ((PatchCxByOrder) fragment).getSearchHttp();
        } else if (src.equals("cxbykehu")) {
            ((PatchCxByKehu) fragment).getSearchHttp();
        } else if (src.equals("qybyshengnot")) {
            ((PatchNotXlCity) fragment).getSearchHttp();
        } else if (src.equals("odcpzsbypid")) {
            ((PatchOrderByZs) fragment).getSearchHttp();
        } else if (src.equals("ywycpzsbypid")) {
            ((PatchYwyByZs) fragment).getSearchHttp();
        } else if (src.equals("khcpzsbypid")) {
            ((PatchKhByZs) fragment).getSearchHttp();
        }


    }


    /**
     * Returns the raw start as received or last accepted, not the " 00:00:00" form given to the
     * child.
     */
    public String getsTime() {
        return startdate;
    }


    /**
     * Returns the end value as received or last accepted. It is replaced on every end pick that
     * passes the range check.
     */
    public String geteTime() {
        return enddate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
