/*
 * Builds the pages of a sales screen that is paged by month, and sets the screen's title as the
 * user moves between pages. checkOutListFragment reads src, pos, ids and startdate from the launch
 * bundle. It creates fourteen PatchTimeXl fragments and records each page's month label in
 * liststr, then passes the pages and pos to the view. titleChange must run after that call,
 * because it reads liststr by page index and takes its wording from the src that call stored.
 * Before any call, liststr is null.
 */
package com.pelreren.pelreren.work.xszj.presenter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.api.BasePresenter;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.xszj.PatchTimeXl;
import com.pelreren.pelreren.work.xszj.mvpview.AChanPinXlView;

import java.util.ArrayList;

public class AChanPinXlPresenter extends BasePresenter<AChanPinXlView> {
    private String pos = "";//最后一次选择的分段
    private String src = "";//来源
    /**
     * Month labels indexed by page, filled by checkOutListFragment. Index 13 also holds a label,
     * but titleChange uses the custom-time wording for that page.
     */
    private ArrayList<String> liststr;
    /**
     * Text placed between the period and the fixed suffix in most titles.
     */
    private String titlename = "";


    /**
     * Without a bundle, no pages are built and the view gets an empty list. The src and pos fields
     * keep their earlier values, and liststr is left empty.
     */
    public void checkOutListFragment(Bundle bundle) {
        //拼接上前12月和未选择日期
        String ids = "";
        String startDate = "";
        ArrayList<Fragment> fragments = new ArrayList<>();
        liststr = new ArrayList<>();
        fragments.clear();
        if (bundle != null) {
            // Empty extras are normalised to "" for each of the four values read here.
            src = TextUtil.isEmpty(bundle.getString("src")) ? "" : bundle.getString("src");
            pos = TextUtil.isEmpty(bundle.getString("pos")) ? "" : bundle.getString("pos");
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            startDate = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            // Builds fourteen pages, with i running from 0 to 13 and each page getting the offset
            // i - 12. So i = 0 gives -12, i = 11 gives -1, i = 12 gives 0 and i = 13 gives 1.
            // titleChange names page 12 本月 and page 11 上月.
            for (int i = 0; i <= 13; i++) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("src", src);
                bundle1.putString("ids", ids);
                bundle1.putString("mtype", "");
                String monthTime = DateUtil.getMonthTimeByCount(i - 12);
                // Added for every page, including 13, so liststr indices stay aligned with page
                // indices.
                liststr.add(monthTime);
                // The last page is the custom-range page, marked by ftype zidingyi, rather than a
                // single month.
                if (i == 13) {
                    bundle1.putString("ftype", "zidingyi");
                    String startDate1 = DateUtil.getMonthTimeByCount(-12);
                    String endDate1 = DateUtil.getMonthTimeByCount(0);
                    String year = "";
                    // A supplied range is used only when pos, startDate and year are all
                    // non-empty. Each date then keeps only its first two dash-separated parts, so
                    // "a-b-c" becomes "a-b", while a start date of two or fewer parts passes
                    // unchanged.
                    if (!TextUtil.isEmpty(pos) && !TextUtil.isEmpty(startDate) && !TextUtil.isEmpty(year)) {
                        String[] days = year.split("-");
                        String[] days1 = startDate.split("-");
                        if (days1.length > 2) {
                            bundle1.putString("startdate", days1[0] + "-" + days1[1]);
                        } else {
                            bundle1.putString("startdate", startDate);
                        }
                        if (days.length > 2) {
                            bundle1.putString("enddate", days[0] + "-" + days[1]);
                        } else {
                            bundle1.putString("enddate", "");
                        }
                    } else {
                        // The default custom range runs from offset -12 to offset 0, the same span
                        // as pages 0 to 12.
                        bundle1.putString("startdate", startDate1);
                        bundle1.putString("enddate", endDate1);
                    }


                } else {
                    bundle1.putString("ftype", "");
                    // Single-month pages use the same value for start and end date.
                    String startDate1 = DateUtil.getMonthTimeByCount(i - 12);
                    String endDate1 = startDate1;
                    bundle1.putString("startdate", startDate1);
                    bundle1.putString("enddate", endDate1);
                }
                PatchTimeXl fragment = new PatchTimeXl();
                // Each page starts marked as not visible.
                fragment.setUserVisibleHint(false);
                fragment.setArguments(bundle1);
                fragments.add(fragment);
            }

        }
        // Copies into locals so the lambda captures effectively final values.
        ArrayList<Fragment> finalFragments = fragments;
        String finalPos = pos;
        getMvpView().safeExecute(mvpview -> {
            mvpview.setDataToViewPage(finalPos, finalFragments);
        });
    }

    public void searchLayout() {
        switch (src) {
            case "":

                break;
            default:
                break;
        }
    }


    public void addLayout() {
        switch (src) {
            case "":

                break;
            default:
                break;
        }
    }


    //切换版块修改标题
    public void titleChange(int src) {

        // The argument is a page index and shadows the src field, which selects the wording. The
        // first group adds a bare " 销量" suffix without titlename. The other groups insert
        // titlename before 销量, 赠货详情, 促销赠送 or 无销售区域. An src that is in no group leaves the title
        // unchanged.
        if (this.src.equals("pinfobybd") || this.src.equals("ywybyorder") || this.src.equals("khbyorder") || this.src.equals("qybyorder")) {
            // Page 13 is the custom range, 12 is offset 0 and 11 is offset -1. Pages 0 to 10 use
            // their liststr label, so page 0 shows the offset -12 label followed by " 销量".
            if (src == 13) {
                setDataToTitleName("自定义时间销量");
            } else if (src == 12) {
                setDataToTitleName("本月销量");
            } else if (src == 11) {
                setDataToTitleName("上月销量");
            } else {
                setDataToTitleName(liststr.get(src) + " 销量");
            }
        } else if (this.src.equals("qycitybyorder")||this.src.equals("qyqubyorder")||this.src.equals("kehubyareaorder")
        ||this.src.equals("kehubyshengorder")||this.src.equals("qybyshengorder")||this.src.equals("xlbykhidorder")
        ||this.src.equals("kehubyywyorder")||this.src.equals("xlbyorder")) {
            if (src == 13) {
                setDataToTitleName("自定义时间" + titlename + " 销量");
            } else if (src == 12) {
                setDataToTitleName("本月" + titlename + " 销量");
            } else if (src == 11) {
                setDataToTitleName("上月" + titlename + " 销量");
            } else {
                setDataToTitleName(liststr.get(src) + titlename + " 销量");
            }
        } else if (this.src.equals("odcpxlbypid")||this.src.equals("leibiexl")) {
            if (src == 13) {
                setDataToTitleName("自定义时间" + titlename + " 销量");
            } else if (src == 12) {
                setDataToTitleName("本月" + titlename + " 销量");
            } else if (src == 11) {
                setDataToTitleName("上月" + titlename + " 销量");
            } else {
                setDataToTitleName(liststr.get(src) + titlename + " 销量");
            }
        } else if (this.src.equals("bypidszs")||this.src.equals("ywycpzsbypid")||this.src.equals("khcpzsbypid")
        ||this.src.equals("odcpzsbypid")) {
            if (src == 13) {
                setDataToTitleName("自定义时间" + titlename + "赠货详情");
            } else if (src == 12) {
                setDataToTitleName("本月" + titlename + "赠货详情");
            } else if (src == 11) {
                setDataToTitleName("上月" + titlename + "赠货详情");
            } else {
                setDataToTitleName(liststr.get(src) + titlename + "赠货详情");
            }
        } else if (this.src.equals("cxbyywy")||this.src.equals("cxbykehu")) {
            if (src == 13) {
                setDataToTitleName("自定义时间" + titlename + "促销赠送");
            } else if (src == 12) {
                setDataToTitleName("本月" + titlename + "促销赠送");
            } else if (src == 11) {
                setDataToTitleName("上月" + titlename + "促销赠送");
            } else {
                setDataToTitleName(liststr.get(src) + titlename + "促销赠送");
            }
        } else if (this.src.equals("qybyshengnot")) {
            if (src == 13) {
                setDataToTitleName("自定义时间" + titlename + "无销售区域");
            } else if (src == 12) {
                setDataToTitleName("本月" + titlename + "无销售区域");
            } else if (src == 11) {
                setDataToTitleName("上月" + titlename + "无销售区域");
            } else {
                setDataToTitleName(liststr.get(src) + titlename + "无销售区域");
            }
        }
    }

    /**
     * Every title update goes through the view's safeExecute.
     */
    private void setDataToTitleName(String name) {
        getMvpView().safeExecute(mvpview -> {
            mvpview.setTitle(name);
        });
    }
}
