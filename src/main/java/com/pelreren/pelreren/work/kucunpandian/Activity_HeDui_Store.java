/*
 * Shows the warehouse (仓库管理) screen, which hosts one inventory fragment and a menu of extra
 * actions. The launching intent's "src" is handed to that fragment as an argument, and the
 * fragment is wrapped in a FragmentTabAdapter that draws it into R.id.tab_content. The add icon
 * opens a list dialog built from moreArray, the search icon asks the current fragment to show its
 * search layout, and results from started activities are passed on to that fragment. The search
 * click and result forwarding use fragmentAdapter, so initDate must have run first.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.main.user.Activity_Product_Center_Filter;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.work.Fragment_KuCunPanDian;

import java.util.ArrayList;

/**
 * 盘点/库存管理
 *
 */
public class Activity_HeDui_Store extends BaseFragmentActivity implements View.OnClickListener {

    private TextView titleName;

    private Dialog_List dialog_List;
    private Entity_Sign entity_Sign;

    /**
     * Holds exactly one fragment, added in fragInit, so getCurrentFragment can only return a
     * Fragment_KuCunPanDian.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private FragmentTabAdapter fragmentAdapter;
    /**
     * Rebuilt from moreArray each time the add icon is tapped and passed to dialog_List as its
     * rows.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    /**
     * The texts here must match the strings compared in itemClick, because dispatch is by display
     * name rather than by position.
     */
    private String[] moreArray = {"条件筛选", "导出实时库存到邮箱"};

    // 头部返回加号 搜索按钮所对应的布局IMAGE
    private ImageView back, imgAdd;
    private ImageView img_Search;
    // 传递过来的数据
    private String src;
    private Entity_Product_ExtendsGeen entityData;
    private LinearLayout typeLayout;
    private TextView text1, text2;
    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_pro_outin_term, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        img_Search = (ImageView) findViewById(R.id.img_search);
        typeLayout = (LinearLayout) findViewById(R.id.typeLayout);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        titleName = (TextView) findViewById(R.id.titleName);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        imgAdd.setOnClickListener(this);
        img_Search.setOnClickListener(this);
        text1.setOnClickListener(this);
        text2.setOnClickListener(this);
        dialog_List = new Dialog_List(this);
        // 更多选项 1 条件筛选 2:导出实时库存到邮箱
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String position, String name) {
                // Comparing by name means editing a label in moreArray without editing it here
                // makes that option do nothing.
                if (name.equals("条件筛选")) {
                    Intent intent = new Intent(Activity_HeDui_Store.this, Activity_Product_Center_Filter.class);
                    // Request code 2; the reply reaches onActivityResult below and is forwarded to
                    // the hosted fragment, which handles the filter.
                    startActivityForResult(intent, 2);
                } else if (name.equals("导出实时库存到邮箱")) {
                    Intent intent = new Intent(Activity_HeDui_Store.this, Activity_Email_Select.class);
                    // Passes "18" as the email screen's src value, which marks this export as a
                    // real-time stock export.
                    intent.putExtra("src", "18");
                    startActivity(intent);

                }
            }
        });

    }

    @Override
    protected void initDate() {
        // Can be null if the caller put no "src" extra; it is forwarded unchanged to the fragment.
        src = getIntent().getStringExtra("src");
        titleName.setText("仓库管理");
        // add 显示，SEARCH显示
        imgAdd.setVisibility(View.VISIBLE);
        img_Search.setVisibility(View.VISIBLE);
        fragInit();
    }

    private void fragInit() {
        Bundle bundle = new Bundle();
        // 传参
        bundle.putString("src", src);
        Fragment_KuCunPanDian fragment_kuCunPanDian = new Fragment_KuCunPanDian();
        fragment_kuCunPanDian.setArguments(bundle);
        fragmentList.add(fragment_kuCunPanDian);
        // Created only after the fragment is in the list; the 0 selects the first and only entry.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragmentList, R.id.tab_content, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == imgAdd) {
            // Clearing first stops the menu from gaining a duplicate set of rows on every tap.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                entity_Sign = new Entity_Sign();
                entity_Sign.setName(moreArray[i]);
                listSelect.add(entity_Sign);
            }
            dialog_List.dialogInit(listSelect);
        } else if (v == img_Search) {
            // The cast holds because fragmentList never holds any other fragment type.
            Fragment_KuCunPanDian f = (Fragment_KuCunPanDian) fragmentAdapter.getCurrentFragment();
            f.getSearchLayout();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data Intent, such as a back press in the filter screen, is not
        // forwarded, so the fragment never sees it.
        if (data != null) {
            fragmentAdapter.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }
}
