/*
 * Shows one tab per nonzero id in TongYong.qxid, each backed by a PatchUserZhiNeng fragment that
 * receives that id. The tab title is taken from TongYong.qxname at the same index. A page-change
 * callback keeps currentPos in sync. The search button and the add-employee menu act on the
 * fragment at that position. Adding opens ActivityUserChoose, and a 102/102 result refreshs the
 * current fragment.
 */
package com.pelreren.pelreren.guanliyuan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.pelreren.pelreren.databinding.ActivityUserzhinengBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TabLayoutMediator;
import com.pelreren.pelreren.work.cn.ActivityUserChoose;

import java.util.ArrayList;

public class ActivityUserZhiNeng extends BaseActivity<ActivityUserzhinengBinding> implements View.OnClickListener {

    private Dialog_List dialog_list;
    /**
     * fragments and titleList are filled together in initData, so the same index always refers to
     * the same tab.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titleList = new ArrayList<>();
    /**
     * Index of the selected page; it starts at 0, which matches the first tab before any swipe.
     */
    private int currentPos;
    private ArrayList<Edialog> listSelect = new ArrayList<>();

    @Override
    public void initView() {
        vb.title.titleName.setText("职能");
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            finish();
        } else if (vb.title.imgSearch == v) {
            // The cast holds because initData only adds PatchUserZhiNeng pages.
            PatchUserZhiNeng fragment = (PatchUserZhiNeng) fragments.get(currentPos);
            fragment.getSearchLayout();
        } else if (vb.title.imgAdd == v) {
            // The menu has a single entry whose label must equal the string checked in the
            // listener below.
            listSelect.clear();
            Edialog edialog = new Edialog();
            edialog.setName("添加员工");
            listSelect.add(edialog);
            dialog_list.dialogInit(listSelect);
        }
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        //viewpage设置fragment数量
        vb.viewpager.setOffscreenPageLimit(1);
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String value, final String name) {
                if (name.equals("添加员工")) {
                    // The current tab's title, not its numeric id, is sent to the chooser under
                    // the "ids" key.
                    String ids = titleList.get(currentPos);
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityUserChoose.class);
                    intent.putExtra("src", "znadduser");
                    intent.putExtra("ids", ids);
                    startActivityForResult(intent, 102);
                }
            }
        });
    }

    //监听onActivityResult回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a returned intent with both request and result code 102 triggers a refresh, and
        // only of the visible tab.
        if (data != null) {
            if (requestCode == 102 && resultCode == 102) {
                PatchUserZhiNeng fragment = (PatchUserZhiNeng) fragments.get(currentPos);
                fragment.onRefreshs();
            }
        }
    }

    @Override
    public void initData() {
        String[] languages = TongYong.qxname;
        int[] stringIds = TongYong.qxid;
        // Zero ids are skipped, so tabs stay aligned with titles. For example, qxid {3, 0, 5}
        // gives two tabs with titles qxname[0] and qxname[2].
        for (int i = 0; i < stringIds.length; i++) {
            if (stringIds[i] != 0) {
                PatchUserZhiNeng patchUserWorker = new PatchUserZhiNeng();
                Bundle bundle = new Bundle();
                bundle.putString("ids", "" + stringIds[i]);
                patchUserWorker.setArguments(bundle);
                fragments.add(patchUserWorker);
                titleList.add(languages[i]);
            }
        }
        vb.viewpager.setAdapter(new FragmentStateAdapter(mContext) {
            @Override
            public Fragment createFragment(int position) {
                // Returns the prebuilt instance from initData instead of creating a new fragment.
                return fragments.get(position);
            }

            @Override
            public int getItemCount() {
                return fragments.size();
            }

        });
        // Each tab's text is read from titleList at the tab's position.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(vb.tablayout, vb.viewpager, true, (tab, position) -> tab.setText(titleList.get(position)));
        tabLayoutMediator.attach();
        vb.viewpager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                currentPos = position;

            }
        });
    }
}
