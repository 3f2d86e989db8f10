/*
 * Hosts a materials screen with five category tabs and two sub-tabs, backed by ten
 * Fragment_WuLiaoGuanLi pages built up front. Each page gets an "ftype" and a "disable" argument,
 * and a tab click picks a page by its position in fragmentList. The field ftype records the active
 * category and decides which menu the add button opens and what extras the create screen receives.
 * Search keywords and every activity result that carries data are passed on to the current
 * fragment, so the page on screen handles the reply.
 */
package com.pelreren.pelreren.work.chanpinguanli;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.fragment.Fragment_WuLiaoGuanLi;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.work.Fragment_Search;
import com.pelreren.pelreren.work.bomguanli.Activity_Bom_Add;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_Product_Add2;
import com.pelreren.pelreren.zxing.CommonScanActivity;

import java.util.ArrayList;

/**
 * 物料管理主页面
 */
public class Activity_Product_WuLiaoGuanLi extends BaseFragmentActivity implements View.OnClickListener {
    private ImageView back, imgAdd, imgSearch;
    private TextView text1, text2, text3, text4, text5, text11, text12, titleName;
    private Fragment_Search fragmentSearch;
    private LinearLayout layout1;
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Holds the ten pages in pairs, one pair per category: the page for a category is at 2 × its
     * tab position, and the page one after it is for the second sub-tab. For example, text4 is the
     * fourth tab, so its pages are at 6 and 7.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private Entity_Sign entity_Sign;
    private Dialog_List dialog_List;
    /**
     * Takes one of "0", "4", "1", "2", "3", set by text1 to text5. It starts at "0" to match text1
     * and the first pair of pages.
     */
    private String ftype = "0";
    /**
     * These labels must match the strings compared in itemClick word for word, or a menu entry
     * does nothing. Only the "0" category gets the scan and finished-product entries.
     */
    private String[] chengpinArray = {"条件筛选", "扫码搜索", "创建成品"};
    private String[] wuliaoArray = {"条件筛选", "创建物料"};
    /**
     * Reused for each menu opening and cleared first so entries do not pile up.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_product_list_kj, null);
    }

    @Override
    protected void findViewById() {
        titleName = (TextView) findViewById(R.id.titleName);
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) view.findViewById(R.id.img_add);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        text4 = (TextView) findViewById(R.id.text4);
        text5 = (TextView) findViewById(R.id.text5);
        text11 = (TextView) findViewById(R.id.text11);
        text12 = (TextView) findViewById(R.id.text12);
        imgSearch.setVisibility(View.VISIBLE);
        imgAdd.setVisibility(View.VISIBLE);
        layout1.setVisibility(View.VISIBLE);
        titleName.setText("物料管理");
    }

    @Override
    protected void setListener() {
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        text3.setOnClickListener(this);
        text4.setOnClickListener(this);
        text5.setOnClickListener(this);
        text11.setOnClickListener(this);
        text12.setOnClickListener(this);
        imgSearch.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        back.setOnClickListener(this);

        // The callback casts the current page to Fragment_WuLiaoGuanLi. That holds because
        // fragmentInit only adds that type. fragmentAdapter is read when a keyword arrives, so it
        // must exist by then.
        fragmentSearch = new Fragment_Search(view, this);
        fragmentSearch.SetOnSearchListener(new Fragment_Search.OnSearchListener() {
            @Override
            public void getKW(String string) {
                ((Fragment_WuLiaoGuanLi) fragmentAdapter.getCurrentFragment()).getSearchHttp(string);
            }
        });
        dialog_List = new Dialog_List(this);
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String _id, String name) {
                // Menu choices are told apart by their label text, not by _id.
                if (name.equals("条件筛选")) {
                    Intent intent = new Intent(Activity_Product_WuLiaoGuanLi.this, Activity_Product_Center_Filter.class);
                    intent.putExtra("ftype", ftype);
                    startActivityForResult(intent, 2);
                } else if (name.equals("创建成品")) {
                    Intent intent = new Intent(Activity_Product_WuLiaoGuanLi.this, Activity_Product_Add2.class);
                    startActivity(intent);
                } else if (name.equals("扫码搜索")) {
                    Intent intent = new Intent(Activity_Product_WuLiaoGuanLi.this, CommonScanActivity.class);
                    // The request code 4 result comes back through onActivityResult to the current
                    // page.
                    intent.putExtra("ScanMode", 768);
                    startActivityForResult(intent, 4);
                } else if (name.equals("创建物料")) {
                    Intent intent = new Intent(Activity_Product_WuLiaoGuanLi.this, Activity_Bom_Add.class);
                    intent.putExtra("", "");
                    // This menu is only offered when ftype is not "0", and ftype only takes the
                    // five tab values. So one of these four branches always adds the name and
                    // type.
                    if (ftype.equals("4")) {
                        intent.putExtra("name", "半成品");
                        intent.putExtra("type", ftype);
                    } else if (ftype.equals("1")) {
                        intent.putExtra("name", "原料");
                        intent.putExtra("type", ftype);
                    } else if (ftype.equals("2")) {
                        intent.putExtra("name", "辅料");
                        intent.putExtra("type", ftype);
                    } else if (ftype.equals("3")) {
                        intent.putExtra("name", "包材");
                        intent.putExtra("type", ftype);
                    }
                    // Request code 0 lets the current page react when the create screen returns
                    // data.
                    startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // The order of these calls sets each page's list position, which the indexes in onClick
        // depend on. Reordering them would make tabs open the wrong category.
        fragmentInit("0", "0");
        fragmentInit("0", "1");
        fragmentInit("4", "0");
        fragmentInit("4", "1");
        fragmentInit("1", "0");
        fragmentInit("1", "1");
        fragmentInit("2", "0");
        fragmentInit("2", "1");
        fragmentInit("3", "0");
        fragmentInit("3", "1");
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    /**
     * Each call makes a new page and appends it to fragmentList. The list position is the number
     * of calls made before it.
     */
    private void fragmentInit(String ftype, String disable) {
        Bundle bundle;
        bundle = new Bundle();
        bundle.putString("ftype", ftype);
        bundle.putString("disable", disable);
        Fragment_WuLiaoGuanLi fragment = new Fragment_WuLiaoGuanLi();
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
    }

    //五个选项卡点击背景切换以及文字颜色变化
    public void changeBackground(TextView text) {
        // First sets all five tabs to the unselected look, then marks only the given tab. This
        // way, whichever tab was active before needs no tracking.
        text1.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text1.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text2.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text2.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text3.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text3.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text4.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text4.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text5.setBackgroundResource(R.drawable.viewpaper_title_bj_no_select);
        text5.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text.setBackgroundResource(R.drawable.viewpaper_title_bg_has_select);
        text.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
    }

    public void changeBackground1(TextView text) {
        // Same reset-then-highlight approach for the two sub-tabs, changing text color only.
        text11.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text12.setTextColor(ContextCompat.getColor(this, R.color.grey_text));
        text.setTextColor(ContextCompat.getColor(this, R.color.common_blue));
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == text1) {
            // A category click always resets to the first sub-tab and its even-index page. A
            // sub-tab choice is not kept across categories.
            ftype = "0";
            changeBackground(text1);
            changeBackground1(text11);
            fragmentAdapter.getFragment(0);
        } else if (v == text2) {
            ftype = "4";
            changeBackground(text2);
            changeBackground1(text11);
            fragmentAdapter.getFragment(2);
        } else if (v == text3) {
            ftype = "1";
            changeBackground(text3);
            changeBackground1(text11);
            fragmentAdapter.getFragment(4);
        } else if (v == text4) {
            ftype = "2";
            changeBackground(text4);
            changeBackground1(text11);
            fragmentAdapter.getFragment(6);
        } else if (v == text5) {
            ftype = "3";
            changeBackground(text5);
            changeBackground1(text11);
            fragmentAdapter.getFragment(8);
        } else if (v == text11) {
            // Maps the current category to its first-sub-tab page at an even index. For example,
            // ftype "1" is the third tab, giving 2 × 2 = 4.
            if (ftype.equals("0")) {
                changeBackground1(text11);
                fragmentAdapter.getFragment(0);
            } else if (ftype.equals("4")) {
                changeBackground1(text11);
                fragmentAdapter.getFragment(2);
            } else if (ftype.equals("1")) {
                changeBackground1(text11);
                fragmentAdapter.getFragment(4);
            } else if (ftype.equals("2")) {
                changeBackground1(text11);
                fragmentAdapter.getFragment(6);
            } else if (ftype.equals("3")) {
                changeBackground1(text11);
                fragmentAdapter.getFragment(8);
            }

        } else if (v == text12) {
            // Same mapping plus one, which selects the page built with disable "1". For example,
            // ftype "3" gives 8 + 1 = 9.
            if (ftype.equals("0")) {
                changeBackground1(text12);
                fragmentAdapter.getFragment(1);
            } else if (ftype.equals("4")) {
                changeBackground1(text12);
                fragmentAdapter.getFragment(3);
            } else if (ftype.equals("1")) {
                changeBackground1(text12);
                fragmentAdapter.getFragment(5);
            } else if (ftype.equals("2")) {
                changeBackground1(text12);
                fragmentAdapter.getFragment(7);
            } else if (ftype.equals("3")) {
                changeBackground1(text12);
                fragmentAdapter.getFragment(9);
            }
        } else if (v == imgSearch) {
            fragmentSearch.getSearchLayout();
        } else if (v == imgAdd) {
            // Rebuilt on each click because the menu depends on the ftype in force at that moment.
            listSelect.clear();
            if (ftype.equals("0")) {
                for (int i = 0; i < chengpinArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(chengpinArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            } else {
                for (int i = 0; i < wuliaoArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(wuliaoArray[i]);
                    listSelect.add(entity_Sign);
                }
                dialog_List.dialogInit(listSelect);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an Intent are dropped here and never reach a page.
        if ((data == null)) {
            return;
        }
        // Every request code goes to whichever page is current now. A result arriving after a tab
        // switch lands on the new page.
        fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }
}
