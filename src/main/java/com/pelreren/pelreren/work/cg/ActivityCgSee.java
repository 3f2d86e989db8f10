/*
 * Hosts one of several list screens chosen by the "src" extra: stock by product kind, supplier
 * lists, warehouse choice, stock-check audit sheets, orders or purchase receipts. initData reads
 * "src" and "ids", sets the title bar and tab strip for that source, then addPatchByType fills the
 * fragment list before a FragmentTabAdapter is built over it. Taps on the title bar and the five
 * tab labels all end in onClick, which switches pages, runs search on the current page or opens a
 * one-item menu. A picked menu item comes back through Dialog_List's listener and is handed to the
 * current page's create method or opens this activity again with another source.
 */
package com.pelreren.pelreren.work.cg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.shorder.PatchSheHeBySrcType;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.PatchOrderById;
import com.pelreren.pelreren.work.cgou.PatchCgdByType;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCgSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    /**
     * Built at the end of initData over the fragments list; every tab switch, search and forwarded
     * activity result goes through it, so it must exist before any click is handled.
     */
    private FragmentTabAdapter fragmentTabAdapter;
    /**
     * Pages in tab order: index i here is the page that onClick shows for clickType i.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Source key from the launching intent; every branch in this class compares against it, so it
     * selects both the pages built and how clicks are handled.
     */
    private String src;
    /**
     * Comma-free or comma-separated id string from the intent; it stays "" when the extra is
     * absent or empty.
     */
    private String ids = "";
    /**
     * Product kind label used in the title and in the "新增…" menu labels; set in initData for
     * chooselib, choosegys and xycgourk, and per tab in onClick for cgcgourk.
     */
    private String typestr;
    /**
     * Only filled for xycgourk; the other sources pass "" to the supplier pages.
     */
    private String ftype = "";
    /**
     * Index of the selected tab, 0 to 4, starting on the first tab; a tap on the tab already
     * selected does nothing.
     */
    private int clickType = 0;
    /**
     * Scratch state for the add menu; listSelect is cleared and refilled each time the menu opens,
     * so items never pile up.
     */
    private String[] moreArray;
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        // Title bar buttons and the five tab labels are all routed to onClick, whether passed as
        // the listener itself or as a method reference.
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.imgSearch,this);
        RxView.clicks(vb.title.imgAdd,this);
        RxView.clicks(vb.title.save,this);
        RxView.clicks(vb.text1,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
        RxView.clicks(vb.text3,this::onClick);
        RxView.clicks(vb.text4,this::onClick);
        RxView.clicks(vb.text5,this::onClick);

        // One dialog for the whole activity; only its item list changes per tap, while this
        // listener stays the same.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String title, String name) {
                // The reaction depends on src as well as the label, because each source offers a
                // different menu and hosts a different page class.
                if (src.equals("chooselib")) {
                    // The cast below assumes the current page is a PatchCgLib, which holds because
                    // chooselib builds only that page.
                    Fragment fragment = fragmentTabAdapter.getCurrentFragment();
                    if (name.equals("新增" + typestr + "仓库")) {
                        ((PatchCgLib)fragment).createLib();
                    }
                } else if (src.equals("cgcgourk") || src.equals("choosegys") || src.equals("xycgourk")) {
                    Fragment fragment = fragmentTabAdapter.getCurrentFragment();
                    if (name.equals("新增" + typestr + "供应商")) {
                        ((PatchCgGys)fragment).createGys();
                    } else if (name.equals("查看全部供应商")) {
                    }
                } else if (src.equals("cgckkc")) {
                    // This label is the single item offered for cgckkc in onClick.
                    if (name.equals("盘点审核单")) {
                        HashMap<String,String> shmap = new HashMap<>();
                        shmap.put("src","cgpandian");
                        // Starts a new instance of this activity with src "cgpandian", which
                        // builds the two audit pages "dpz" and "all".
                        ActivitySkipUtil.skipAnotherActivity(ActivityCgSee.this.mContext, ActivityCgSee.class, shmap);
                    }
                }

            }
        });

    }
    @Override
    public void initData() {
        // Clearing first keeps pages from doubling if initData runs again on the same instance.
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            src = bundle.getString("src");
            ids = TextUtil.isEmpty(bundle.getString("ids"))?"":bundle.getString("ids");
        }
        // Each branch shows only the title widgets and tabs its source uses and sets the title;
        // the five tab labels for stock and receipts name the product kinds in display order.
        if (src.equals("cgckkc")) {
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text4.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.VISIBLE);
            vb.title.titleName.setText("查看库存");
            vb.text1.setText("成品");
            vb.text2.setText("半成品");
            vb.text3.setText("原料");
            vb.text4.setText("辅料");
            vb.text5.setText("包材");
            // Marks the first tab as selected, matching clickType 0.
            changeBackground(vb.text1);
        } else if (src.equals("cgcgourk")){
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text4.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.VISIBLE);
            vb.title.titleName.setText("供应商入库");
            vb.text1.setText("成品");
            vb.text2.setText("半成品");
            vb.text3.setText("原料");
            vb.text4.setText("辅料");
            vb.text5.setText("包材");
            changeBackground(vb.text1);
        } else if (src.equals("scphpx")) {
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            // These titles come straight from the "title" extra of the launching intent.
            vb.title.titleName.setText(bundle.getString("title"));
        } else if (src.equals("cpshenhe")) {
            vb.title.titleName.setText("盘点记录");
        } else if (src.equals("cppandian")) {
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            // Two tabs only: pending approval and all, matching the "dpz" and "all" pages added
            // later.
            vb.text1.setText("待批准");
            vb.text2.setText("全部");
            vb.title.titleName.setText(bundle.getString("title") + " 盘点审核单");
        } else if (src.equals("cgpandian")) {
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text1.setText("待批准");
            vb.text2.setText("全部");
            vb.title.titleName.setText("盘点审核单");
        } else if (src.equals("orderbyids") || src.equals("shdbyids")) {
            vb.title.titleName.setText(bundle.getString("title"));
        } else if (src.equals("chooselib")){
            // For chooselib the kind label is the "title" extra, so the menu reads 新增 + title +
            // 仓库.
            typestr = bundle.getString("title");
            vb.title.imgAdd.setVisibility(View.VISIBLE); // its menu: 新增<kind>仓库
            vb.title.titleName.setText("选择" + typestr + "仓库");
        } else if (src.equals("choosegys")){
            vb.title.imgAdd.setVisibility(View.VISIBLE); // its menu: 新增<kind>供应商
            vb.title.imgSearch.setVisibility(View.VISIBLE); // clickSearch searches its suppliers
            // The kind label is derived from ids here, but from ftype for xycgourk below.
            typestr = Utils.getCpTypeStr(ids);
            vb.title.titleName.setText(typestr + "供应商");
        } else if (src.equals("xycgourk")){
            ftype = TextUtil.isEmpty(bundle.getString("ftype"))?"":bundle.getString("ftype");
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            typestr = Utils.getCpTypeStr(ftype);
            vb.title.titleName.setText(typestr + "供应商");
        } else if (src.equals("cgcgourkd")) {
            vb.title.titleName.setText("采购入库");
            vb.title.imgSearch.setVisibility(View.VISIBLE);

        }
        // Pages must be in the list before the adapter is built on the next line, since the
        // adapter is handed this list.
        addPatchByType(src);
        //  将Fragment添加到管理器
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }


    @Override
    public void onClick(View v) {
        // mContext is the activity itself here, so finish closes this screen.
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            clickSearch();
        } else if (vb.title.imgAdd == v) {
            // Each source opens a menu with one item; the label text must equal the string
            // itemClick compares against.
            if (src.equals("chooselib")) {
                moreArray = new String[]{"新增" + typestr + "仓库"};
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(moreArray[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("cgckkc")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("盘点审核单");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            } else if (src.equals("choosegys") || src.equals("cgcgourk") || src.equals("xycgourk")) {
                // For cgcgourk, typestr is taken from the selected tab; other sources keep the typestr
                // set in initData. The menu label below matches the
                // string that itemClick rebuilds from the same typestr. If typestr changed between
                // building the menu and the click, the comparison would fail and nothing would be
                // created.
                if (!src.equals("cgcgourk")) {
                    // typestr already matches the title
                } else if (clickType == 0) {
                    typestr = "成品";
                } else if (clickType == 1) {
                    typestr = "半成品";
                } else if (clickType == 2) {
                    typestr = "原料";
                } else if (clickType == 3) {
                    typestr = "辅料";
                } else if (clickType == 4) {
                    typestr = "包材";
                }
                moreArray = new String[]{"新增" + typestr + "供应商"};
                listSelect.clear();
                for (int i = 0; i < moreArray.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(moreArray[i]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }
        } else if (vb.text1 == v) {
            // Only a change of tab swaps the page and repaints the labels, which avoids reloading
            // the page already shown.
            if (clickType != 0) {
                clickType = 0;
                // For the stock and receipt sources, tab index maps to kind id as 0→"0", 1→"4",
                // 2→"1", 3→"2", 4→"3", following the add order in addPatchByType.
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        } else if (vb.text2 == v) {
            if (clickType != 1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text3 == v) {
            if (clickType != 2) {
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        } else if (vb.text4 == v) {
            if (clickType != 3) {
                clickType = 3;
                fragmentTabAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        } else if (vb.text5 == v) {
            if (clickType != 4) {
                clickType = 4;
                fragmentTabAdapter.getFragment(4);
                changeBackground(vb.text5);
            }
        }
    }

    /**
     * Paints all five labels as unselected and then highlights the one passed in, so exactly one
     * label looks selected; labels hidden for this source are painted too, which has no visible
     * effect.
     */
    public void changeBackground(TextView textView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(this.getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(this.getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(this.getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(this.getResources().getColor(R.color.text_grey));
        vb.text5.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text5.setTextColor(this.getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(this.getResources().getColor(R.color.common_blue));
    }
    /**
     * 根据不同类型添加fragment
     * @param src
     */
    private void addPatchByType(String src) {
        // Add order fixes tab order: the kind ids "0","4","1","2","3" become tabs 0 to 4 under the
        // labels set in initData.
        if (src.equals("cgckkc")) {
            addPatchCp("0");
            addPatchCp("4");
            addPatchCp("1");
            addPatchCp("2");
            addPatchCp("3");
        }  else if (src.equals("scphpx") ) {
            // Sources that add a single page show no tab strip, and the adapter only ever shows
            // index 0.
            addPatchPx();
        } else if (src.equals("choosegys")) {
            addPatchCpGys(ids);
        } else if (src.equals("xycgourk")) {
            addPatchCpGys(ids);
        } else if (src.equals("cpshenhe") || src.equals("shdbyids")) {
            addPatchShenHe();
        } else if (src.equals("cppandian") || src.equals("cgpandian")) {
            // "dpz" and "all" become tabs 0 and 1, under the labels 待批准 and 全部.
            addPatchShenHe("dpz");
            addPatchShenHe("all");
        } else if (src.equals("orderbyids")) {
            addPatchOrder();
        } else if (src.equals("cgcgourk")) {
            // Same kind order as the stock view, so each supplier tab lines up with its label.
            addPatchCpGys("0");
            addPatchCpGys("4");
            addPatchCpGys("1");
            addPatchCpGys("2");
            addPatchCpGys("3");
        } else if (src.equals("chooselib")) {
            addPatchChooseLib();
        } else if (src.equals("cgcgourkd")) {
            addPatchCgOrder();
        }
    }

    /**
     * 添加选择仓库条目
     */
    private void addPatchChooseLib() {
        // Passes this activity's src and ids through so the page knows what it was opened for.
        PatchCgLib fragment = new PatchCgLib();
        Bundle bundle = new Bundle();  //创建Bundle对象
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }
    /**
     *添加供应列表条目
     */
    private void addPatchCpGys(String cptype) {
        PatchCgGys fragment = new PatchCgGys();
        Bundle bundle = new Bundle();  //创建Bundle对象
        bundle.putString("src",src);
        // The "ids" key carries the kind id for this page, not the activity's ids; for choosegys
        // and xycgourk the activity's ids is passed in as the kind.
        bundle.putString("ids", cptype);
        // Every supplier page gets the same ftype, which is "" unless src was xycgourk.
        bundle.putString("ftype",ftype);
        fragment.setArguments(bundle);
        fragments.add(fragment);

    }

    /**
     * 添加pkcp条目
     * @param cptype
     */
    private void addPatchCp(String cptype) {
        // Each stock page gets src plus its own kind id under "ids".
        PatchKcCgCp fragment = new PatchKcCgCp();
        Bundle bundle = new Bundle();  //创建Bundle对象
        bundle.putString("src",src);
        bundle.putString("ids", cptype);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * 添加orderbyids条目
     */
    private void addPatchOrder() {
        PatchOrderById fragment = new PatchOrderById();
        Bundle bundle = new Bundle();  //创建Bundle对象
        // The page receives a fixed "cg" instead of this activity's src, together with the ids it
        // was opened with.
        bundle.putString("src","cg");
        bundle.putString("ids", ids);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * 添加cpshenhe条目
     */
    private void addPatchShenHe() {
        PatchSheHeBySrcType fragment = new PatchSheHeBySrcType();
        Bundle bundle = new Bundle();  //创建Bundle对象
        // The shdbyids source is reported to the page as "byids"; cpshenhe is passed unchanged.
        if(src.equals("shdbyids"))
        {
            bundle.putString("src","byids");
        }
        else
        {
            bundle.putString("src",src);
        }
        bundle.putString("ids", ids);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * 添加cppandian
     */
    private void addPatchShenHe(String ftype) {
        // The ftype parameter hides the field of the same name, so the page gets "dpz" or "all"
        // rather than the field's value.
        PatchSheHeBySrcType fragment = new PatchSheHeBySrcType();
        Bundle bundle = new Bundle();  //创建Bundle对象
        bundle.putString("src",src);
        bundle.putString("ftype", ftype);
        bundle.putString("ids", ids);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /**
     * 添加排序条目
     */
    private void addPatchPx() {
        PatchScphPaiXu fragment = new PatchScphPaiXu();
        Bundle bundle = new Bundle();  //创建Bundle对象
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }
    /**
     * 添加采购入库条目
     */
    private void addPatchCgOrder() {
        PatchCgdByType fragment = new PatchCgdByType();
        Bundle bundle = new Bundle();  //创建Bundle对象
        // The page gets a fixed src and id set, not the activity's extras; the activity's own src
        // is cgcgourkd.
        bundle.putString("src","cgcgourk");
        bundle.putString("ids","0,1,2,6");
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }
    private void clickSearch() {
        // Each cast below must match the page class that addPatchByType created for the same src;
        // a mismatch would throw ClassCastException. Sources not listed get no search.
        Fragment fragment = fragmentTabAdapter.getCurrentFragment();
        if (src.equals("cgckkc")) {
            ((PatchKcCgCp)fragment).getSearchHttp();
        } else if (src.equals("scphpx")) {
            ((PatchScphPaiXu)fragment).getSearchHttp();
        } else if (src.equals("cppandian") || src.equals("cgpandian")) {
            ((PatchSheHeBySrcType)fragment).getSearchHttp();
        } else if (src.equals("choosegys") || src.equals("cgcgourk")) {
            ((PatchCgGys)fragment).getSearchHttp();
        } else if (src.equals("cgcgourkd")) {
            ((PatchCgdByType)fragment).getSearchHttp();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from activities started by a page land in this activity first, so they are
        // forwarded to the page on screen.
        fragmentTabAdapter.getCurrentFragment().onActivityResult(requestCode,resultCode,data);
    }
}
