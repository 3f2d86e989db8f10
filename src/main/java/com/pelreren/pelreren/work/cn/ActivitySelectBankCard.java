/*
 * Hosts a single PatchXjyhzBySrc fragment listing accounts. The fragment receives the "src" extra
 * and, when src is "cnzz", the "ids" extra. The search icon is forwarded to the fragment's
 * getSearchHttp, so the search bar and its loading live in the fragment.
 */
package com.pelreren.pelreren.work.cn;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.work.kj.PatchXjyhzBySrc;

import java.util.ArrayList;

public class ActivitySelectBankCard extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    private String ids;
    private Edialog edialog;
    private FragmentTabAdapter fragmentTabAdapter ;
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int clicktype = 0;
    private String src;
    private String[] more1Array = new String[]{""};

    @Override
    public void initView() {
        vb.title.titleName.setText("账户列表");
        vb.title.imgSearch.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        // text1, text2 and imgAdd are routed to onClick as well, which has no action for them.
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {

            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            if(src.equals("cnzz")){
                ids = bundle.getString("ids");
            }
        }
        if(src.equals("cnzz")){
            ids = bundle.getString("ids");
        }
        addPatchOrder();
        // Built only after addPatchOrder has filled fragments, so the adapter gets its single
        // fragment for the vb.table container.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,vb.table.getId(),0);
    }

    /**
     * Passes src through the fragment's arguments, adding ids only for "cnzz".
     */
    private void addPatchOrder() {
        PatchXjyhzBySrc fragment = new PatchXjyhzBySrc();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        if(src.equals("cnzz")){
            bundle.putString("ids", ids);
        }
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    @Override
    public void onClick(View view) {
        // The cast holds because fragments only ever contains the PatchXjyhzBySrc added in
        // addPatchOrder.
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgAdd == view) {

        } else if (vb.title.imgSearch == view) {
            ((PatchXjyhzBySrc)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
        }
    }

}
