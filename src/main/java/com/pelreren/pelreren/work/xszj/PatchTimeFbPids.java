/*
 * Builds a tabbed screen with one child fragment for each Db_FenBu record, optionally limited to a
 * comma-separated id list passed in the arguments. lazyLoadData reads the arguments and then, on a
 * worker thread, either reads the records from the local database (getDataByDeptid) or requests
 * them over HTTP (getHttpFenBu). Both paths fill list and then post bindHZSWData and
 * setFragmentsToList to the UI thread, which draw the horizontal title strip and create the
 * children with their FragmentTabAdapter. Date picks, searches and new ranges are forwarded to the
 * child being shown, so those calls depend on fragmentAdapter having been built after loading
 * finishes.
 */
package com.pelreren.pelreren.work.xszj;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchtimefborderBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_FenBu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.fileIndex.PatchShengOrder;
import com.pelreren.pelreren.fileIndex.PatchfbOrder;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.time.TimeSelect;

import java.util.ArrayList;
import java.util.List;

public class PatchTimeFbPids extends BaseFragment<PatchtimefborderBinding>implements View.OnClickListener
{
    /**
     * Start of the range, taken first from the arguments; after a pick it holds the picker's
     * string, the same text shown in text1time.
     */
    private String startdate;
    private String enddate;
    private TimeSelect timeSelect;
    /**
     * Set to 1 when the start view is tapped and 2 when the end view is tapped; the picker
     * callback reads it to decide which field to update.
     */
    private int timesType = 0;
    /**
     * Source of the tabs: entry i gives title i in the strip and child fragment i in the adapter,
     * so the three stay in the same order.
     */
    private List<Db_FenBu> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Title currently coloured blue; the next tap turns it grey again.
     */
    private TextView textTitleOld;
    private String ftype;
    private String src; //来源
    private FragmentTabAdapter fragmentAdapter;
    private List<Fragment> fragments = new ArrayList<>();
    private String ids;
    private String shengids;
    /**
     * Sync marker sent as maxtc; it stays "0" unless the local record for table 35 has a non-empty
     * uptimetc.
     */
    private String fmctime = "0";
    private String deptids;
    private boolean isywy = false; //判断是否yw

    @Override
    public void initView()
    {

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void initClick() {
        // Both date views go through onClick, which sets timesType before it opens the picker.
        RxView.clicks(vb.text1time,this::onClick);
        RxView.clicks(vb.text2time,this::onClick);
        timeSelect = new TimeSelect(mContext, "1", "请选择日期");
        timeSelect.setTimeListener(new TimeSelect.TimeListener()
        {
            @Override
            public void tiemListener(String stime)
            {
                // Only a start-date pick is checked against the other field; an end-date pick is
                // stored without a check.
                if(timesType==1)
                {
                    // A negative result rejects a start later than the end, and the return also
                    // skips forwarding, so the field and the children keep the old range.
                    if(DateUtil.differ_time6(stime,vb.text2time.getText().toString())<0)
                    {
                        DialogFactory.showDialog(mContext,"开始日期不得大于结束日期");
                        return;
                    }
                    startdate = stime;
                    vb.text1time.setText(stime);
                }else
                {
                    enddate = stime;
                    vb.text2time.setText(stime);
                }
                // Forwards the whole-day range to the visible child, the type setFragmentsToList
                // built for src: PatchYwy for bmckyxl, PatchProductByBd otherwise.
                if(src.equals("bmckyxl"))
                {
                    ((PatchYwy)fragmentAdapter.getCurrentFragment()).setNewTime(vb.text1time.getText().toString()+" 00:00:00",vb.text2time.getText().toString()+" 23:59:59");
                }else
                {
                    ((PatchProductByBd)fragmentAdapter.getCurrentFragment()).setNewTimes(vb.text1time.getText().toString()+" 00:00:00",vb.text2time.getText().toString()+" 23:59:59");
                }
            }
        });
    }

    @Override
    public void lazyLoadData()
    {
        // Without arguments, src stays unset.
        Bundle bundle = getArguments();
        if(bundle!=null)
        {
            startdate = bundle.getString("startdate");
            enddate = bundle.getString("enddate");
            // Missing or empty values become "", so later checks compare against "" instead of a
            // missing value.
            ftype = (TextUtil.isEmpty(bundle.getString("ftype")))?"":bundle.getString("ftype");
            src = (TextUtil.isEmpty(bundle.getString("src")))?"":bundle.getString("src");
            ids = (TextUtil.isEmpty(bundle.getString("ids")))?"":bundle.getString("ids");
            shengids = (TextUtil.isEmpty(bundle.getString("shengids")))?"":bundle.getString("shengids");
            deptids = (!TextUtil.isEmpty(bundle.getString("deptids")))?bundle.getString("deptids"):"";

        }
        // Only xlbydayorder with ftype zidingyi makes the date bar visible, and it shows only the
        // text before the first space of each argument, dropping the time part.
        if(src.equals("xlbydayorder")&&(!TextUtil.isEmpty(ftype)&&ftype.equals("zidingyi")))
        {
            vb.layoutTime.setVisibility(View.VISIBLE);
            String[] date = TextUtil.strToArray(startdate," ");
            String[] date1 = TextUtil.strToArray(enddate," ");
            vb.text1time.setText(date[0]);
            vb.text2time.setText(date1[0]);
        }
        Db_User user = SPUtils.getUserInFo(mContext);
        // isywy is set to true only when the stored user's role is exactly "6".
        if(!TextUtil.isEmpty(user.getRole()))
        {
            if(user.getRole().equals("6"))
            {
                isywy = true;
            }
        }

        // The loading dialog is closed on the UI thread once list is built, or it is handed to the
        // error views.
        dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.loading));
        // Database queries run off the main thread, and all view work is posted back with
        // runOnUiThread.
        AppThreadManager.get().start(new Runnable() {
            @Override
            public void run() {
                String sql = "select * from Db_FenBu ";
                if(!TextUtil.isEmpty(deptids))
                {
                    // deptids is a comma-separated id list that goes into the IN clause as it is.
                    sql = "select * from Db_FenBu where id in ("+deptids+")";
                }
                List<Db_FenBu> listFb = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
                // The number of ids is compared with the rows found; for example, deptids "3,7,9"
                // gives three ids, and if only two rows exist locally, the server is asked.
                String[] fbids = TextUtil.strToArray(deptids,",");

                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(35);
                if(db_benDi!=null)
                {
                    if(!TextUtil.isEmpty(db_benDi.getUptimetc()))
                    {
                        fmctime = db_benDi.getUptimetc();
                    }
                }
                // Local data is used only when Utils.checkBenDiBiao accepts the record and every
                // requested id has a row; otherwise the branch records are fetched over HTTP.
                if(Utils.checkBenDiBiao(db_benDi))//如果本地表中有信息执行下面的操作
                {
                    if(listFb.size()!=fbids.length) //如果分布表的数据条数不等于条件长度
                    {
                        getHttpFenBu(deptids);

                    }else
                    {
                        getDataByDeptid(deptids);
                    }
                }else
                {
                    getHttpFenBu(deptids);

                }
            }
        });




    }

    /**
     * Asks the server for table 35 records, at most 300, and rebuilds list from the reply. A reply
     * with a false state falls back to the local database through getDataByDeptid.
     */
    private void getHttpFenBu(String fbid)
    {
        // With an id filter, the where clause limits the reply to those ids; without one, it only
        // caps the reply at 300 rows, the same as dcount.
        String deptselect = (!TextUtil.isEmpty(fbid))?"where id in ("+fbid+")":"limit 300";
        //获取分布表
        RequestParams params = new RequestParams();
        params.put("userid",userid);
        params.put("username",username);
        params.put("comid",comid);
        params.put("dcount","300");
        params.put("tableid","35");
        // Sends the marker read in lazyLoadData, or "0" when the local record had none.
        params.put("maxtc",fmctime);
        params.put("whereStr",deptselect);
        GetWhereByData.getInstance().getWhereDataByMap(params, 35, db_xsOrderDao, new HttpBackLinisting()
        {
            @Override
            public void resultToList(boolean state, List objlist)
            {
                // A true state with a null list does nothing further.
                if(state)
                {
                    if(objlist!=null)
                    {
                        list.clear();
                        // For bmckyxl the rows are used as returned. Without an id filter, other
                        // sources get a "全部" entry first, with no id set, and a "其他" entry last,
                        // with id 0, so four returned rows become six tabs.
                        if(!TextUtil.isEmpty(src)&&src.equals("bmckyxl"))
                        {
                            list.addAll(objlist);
                        }else
                        {
                            if(TextUtil.isEmpty(fbid))
                            {
                                //全部
                                Db_FenBu db_fenBu = new Db_FenBu();
                                db_fenBu.setName("全部");
                                list.add(db_fenBu);
                            }
                            list.addAll(objlist);
                            if(TextUtil.isEmpty(fbid)) {
                                Db_FenBu db_fenBu2 = new Db_FenBu();
                                db_fenBu2.setId(0l);
                                db_fenBu2.setName("其他");
                                list.add(db_fenBu2);
                            }
                        }
                        // The list is built on the callback's thread, but the views and fragments
                        // are changed only on the UI thread.
                        mContext.runOnUiThread(()->{
                            bindHZSWData();
                            DialogFactory.dialogDismiss(mContext,dialog);
                            setFragmentsToList(); //传值
                        });
                    }
                }else
                {
                    getDataByDeptid(fbid);
                }
            }
            @Override
            public void ErroResult(String error)
            {
                // Both failure callbacks take the loading dialog, so it does not stay on screen.
                showErrorView(mContext,dialog);
            }

            @Override
            public void StateFalseResult(String errorString)
            {
                showFalseView(mContext,errorString,dialog);
            }
        });
    }

    //分布表获取数据
    private void getDataByDeptid(String fbid)
    {
        //分部表
        String sql = "select * from Db_FenBu ";
        if(!TextUtil.isEmpty(fbid))
        {
            sql = "select * from Db_FenBu where id in ("+fbid+")";
        }
        List<Db_FenBu> listFb = db_xsOrderDao.getFenBuBySql(new SimpleSQLiteQuery(sql));
        // Clearing first keeps a repeated load from adding the rows twice.
        list.clear();
        if(!TextUtil.isEmpty(src)&&src.equals("bmckyxl"))
        {
            list.addAll(listFb);
        }else
        {
            if(TextUtil.isEmpty(fbid))
            {
                //全部
                Db_FenBu db_fenBu = new Db_FenBu();
                db_fenBu.setName("全部");
                list.add(db_fenBu);
            }
            list.addAll(listFb);
            if(TextUtil.isEmpty(fbid)) {
                Db_FenBu db_fenBu2 = new Db_FenBu();
                db_fenBu2.setId(0l);
                db_fenBu2.setName("其他");
                list.add(db_fenBu2);
            }
        }
        mContext.runOnUiThread(()->{
            bindHZSWData();
            DialogFactory.dialogDismiss(mContext,dialog);
            setFragmentsToList(); //传值
        });
    }

    /**
     * Creates one child per list entry, in list order, so a tab index is also a fragment index.
     * For bmckyxl each PatchYwy gets the record id as "ids". Every other source gets a
     * PatchProductByBd with the record id as "mtype" and the fragment's own ids argument passed
     * through unchanged.
     */
    private void setFragmentsToList()
    {
        if(!TextUtil.isEmpty(src)&&src.equals("bmckyxl"))
        {
            for(int i=0;i<list.size();i++)
            {
                Db_FenBu fenBu = list.get(i);
                PatchYwy ywy = new PatchYwy();
                Bundle bundle = new Bundle();
                bundle.putString("src",src);
                bundle.putString("ftype",ftype);
                bundle.putString("ids",(TextUtil.isEmpty(fenBu.getId()+"")?"":fenBu.getId().toString()));
                bundle.putString("startdate",startdate);
                bundle.putString("enddate",enddate);
                ywy.setArguments(bundle);
                fragments.add(ywy);
            }
        }else
        {
            for(int i=0;i<list.size();i++)
            {
                Db_FenBu fenBu = list.get(i);
                PatchProductByBd progressByBd = new PatchProductByBd();
                Bundle bundle = new Bundle();
                bundle.putString("src",src);
                bundle.putString("ftype",ftype);
                bundle.putString("mtype",(TextUtil.isEmpty(fenBu.getId()+"")?"":fenBu.getId().toString()));
                bundle.putString("ids",ids);
                bundle.putString("startdate",startdate);
                bundle.putString("enddate",enddate);
                progressByBd.setArguments(bundle);
                fragments.add(progressByBd);
            }
        }
        // The adapter uses the child fragment manager, puts children into vb.table and starts at
        // index 0, which matches the first title being highlighted.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(),0);

    }

    /**
     * Fills the horizontal title strip from list; with exactly one entry the strip is hidden.
     */
    private void bindHZSWData()
    {
        //横向Scrollview
        DisplayMetrics metrics = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        int length = list.size();
        if(length==1)
        {
            vb.hscrollview.setVisibility(View.GONE);
        }else
        {
            vb.layout1.removeAllViews();
            int params =0;
            for(int i=0;i<length;i++)
            {
                View coupon_home_ad_item = LayoutInflater.from(mContext).inflate(R.layout.adapter_fbtitle, null);
                TextView text = (TextView)coupon_home_ad_item.findViewById(R.id.text1);

                // Fewer than six titles share the screen width, and six or more are each a fifth
                // of it, so the strip scrolls. For example, at 1080 px, four tabs are 270 - 5 =
                // 265 px each and eight tabs are 216 - 5 = 211 px each.
                if(length<6)
                {
                    params = screenWidth/length;
                    params=params-5;
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)text.getLayoutParams(); //取控件textView当前的布局参数
                    layoutParams1.width =params;
                    text.setLayoutParams(layoutParams1);

                }else
                {
                    params = screenWidth/5;
                    params=params-5;
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams)text.getLayoutParams(); //取控件textView当前的布局参数
                    layoutParams1.width =params;
                    text.setLayoutParams(layoutParams1);
                }


                text.setText(list.get(i).getName());
                // The tag stores the position so the click handler can find this title's tab and
                // child.
                coupon_home_ad_item.setTag(R.id.text,i);
                vb.layout1.addView(coupon_home_ad_item);
                if(i==0)
                {
                    // The first title starts highlighted because the adapter starts at index 0.
                    text.setTextColor(getResources().getColor(R.color.common_blue));
                    textTitleOld = text;
                }else
                {
                    text.setTextColor(getResources().getColor(R.color.text_grey));
                }
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int selectindex = (int) coupon_home_ad_item.getTag(R.id.text);
                        View tappedTab = vb.layout1.getChildAt(selectindex);
                        int cellWidth = text.getWidth();
                        int screenWidth = getResources().getDisplayMetrics().widthPixels;
                        // Scrolls so the tapped title is centred: left 633, screen 1080 and cell
                        // 211 give 633 - (540 - 105) = 198.
                        int j = tappedTab.getLeft() - (screenWidth / 2 -  cellWidth/ 2);
                        vb.hscrollview.smoothScrollTo(j,0);
                        textTitleOld.setTextColor(getResources().getColor(R.color.text_grey));
                        text.setTextColor(getResources().getColor(R.color.common_blue));
                        textTitleOld = text;
                        // Passes the tapped index to the adapter; it is the same index as the list
                        // entry and the child fragment.
                        fragmentAdapter.getFragment(selectindex);
                    }
                });
            }
            vb.layout1.invalidate();


        }
    }

    @Override
    public void onClick(View view)
    {
        // The views are compared by reference, so only these two exact views open the picker.
        if (vb.text1time == view)
        {
            timesType = 1;
            timeSelect.getTime();
        } else if (vb.text2time == view)
        {
            timesType = 2;
            timeSelect.getTime();
        }
    }
    //搜索框的方法
    public void getSearchLayout()
    {
        // Each src expects its own child type; anything other than bmckyxl is a PatchProductByBd.
        if(src.equals("xlbydayorder"))
        {
            ((PatchProductByBd)fragmentAdapter.getCurrentFragment()).getSearchHttp(); //选择查询
        }else if(src.equals("bypids"))
        {
            ((PatchProductByBd)fragmentAdapter.getCurrentFragment()).getSearchHttp(); //选择查询
        }else if(src.equals("bmckyxl"))
        {
            ((PatchYwy)fragmentAdapter.getCurrentFragment()).getSearchHttp(); //选择查询
        }else
        {
            ((PatchProductByBd)fragmentAdapter.getCurrentFragment()).getSearchHttp(); //选择查询
        }

    }

    /**
     * Returns saveIds from the current child cast to PatchShengOrder; fragmentAdapter must already
     * exist.
     */
    public String saveShengId()
    {
        return ((PatchShengOrder)fragmentAdapter.getCurrentFragment()).saveIds();
    }

    /**
     * Returns either the argument value or the last accepted pick.
     */
    public String getStartdate()
    {
        return startdate;
    }

    public String getEnddate()
    {
        return enddate;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Stores the new range and forwards it to the current child cast to PatchXlOrder;
     * fragmentAdapter must already exist.
     */
    public void setNewTime(String start, String end)
    {
        startdate  = start;
        enddate = end;
        ((PatchXlOrder)fragmentAdapter.getCurrentFragment()).setNewTime(start,end);

    }
}
