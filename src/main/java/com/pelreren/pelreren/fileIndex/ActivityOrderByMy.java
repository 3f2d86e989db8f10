/*
 * Shows the current user's order screen, which hosts a single PatchMainOrder fragment through
 * FragmentTabAdapter in the table container. initData fills the fragment list before the adapter
 * is built. The title-bar add button rebuilds listSelect from more1Array and opens dialog_list,
 * whose listener picks a destination by the tapped item's name. The search button hands the work
 * to the current fragment's getSearchHttp.
 */
package com.pelreren.pelreren.fileIndex;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.salesmanager.ActivityDzdByYid;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.xszj.ActivityTimeByXszj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ActivityOrderByMy extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    private Entity_User entity_user;
    private Dialog_List dialog_list;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int clicktype = 0;
    /**
     * Each entry is both a menu label and the exact text itemClick compares against, so changing
     * one without the other silently disables that branch.
     */
    private String[] more1Array = {"查看我的对账单", "查看促销赠送"};

    @Override
    public void initView() {
        vb.title.titleName.setText("我的订单");
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);

        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Matching is by display name, not by id; the ids set in onClick are only the
                // positions "0" and "1".
                if (name.equals("查看我的对账单")) {
                    ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityDzdByYid.class);
                } else if (name.equals("查看促销赠送")) {
                    // The promotion screen gets the fixed src marker plus the inherited username
                    // as its title and userid as ids.
                    Map<String, Object> map = new HashMap<>();
                    map.put("src", "cxbykehu");
                    map.put("title", username);
                    map.put("ids", userid);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityTimeByXszj.class, map);
                }
            }
        });
    }

    @Override
    public void initData() {

        // The fragment is added to fragments before FragmentTabAdapter receives the list below.
        addPatchOrder();

        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }


    private void addPatchOrder() {
        PatchMainOrder PatchMainOrder = new PatchMainOrder();
        fragments.add(PatchMainOrder);
    }


    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgAdd == v) {
            // Clearing first keeps repeated taps from appending a second copy of every menu item.
            listSelect.clear();
            for (int i = 0; i < more1Array.length; i++) {
                edialog = new Edialog();
                edialog.setId(i+"");
                edialog.setName(more1Array[i]);

                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (vb.title.imgSearch == v) {
            // The cast holds because addPatchOrder adds the only fragment the adapter ever
            // receives.
            PatchMainOrder PatchMainOrder = (PatchMainOrder) fragmentTabAdapter.getCurrentFragment();
            PatchMainOrder.getSearchHttp();
        }

    }


}
