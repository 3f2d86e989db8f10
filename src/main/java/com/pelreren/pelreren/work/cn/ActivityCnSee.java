/*
 * Opens a cashier listing screen whose content depends on the "src" extra. initData sets the title
 * bar, then addPatchByType adds one fragment chosen by src with its own arguments, and the
 * FragmentTabAdapter is built over that list. Search forwards to the current fragment, cast
 * according to the same src. For "cngyscgd" and "cnfkuser" the add icon shows a one-item dialog
 * whose "收付款" choice relaunches this same activity with src "cnsfkcgd" or "cnsfkuser", so one
 * class serves both the account list and its payment records.
 */
package com.pelreren.pelreren.work.cn;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.kj.PatchLsOrderBySrcFtype;
import com.pelreren.pelreren.work.kj.PatchShOrderBySrcFtype;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityCnSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    /**
     * Gets exactly one fragment for each src handled in initData, and none otherwise.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentTabAdapter;
    private String src;
    private String ids;
    private String ywyid = "";

    private Dialog_List dialog_list;
    private int clickType = 0;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Entity_User entity_user;

    @Override
    public void initView() {

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);

        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String dialogType, String clickStr) {
                // The relaunch keeps ids and swaps only src. For example, from src "cngyscgd" with
                // ids "12", choosing 收付款 opens a new ActivityCnSee with src "cnsfkcgd" and ids
                // "12", which then shows a PatchLsOrderBySrcFtype titled 收付款 with the add icon
                // hidden.
                if (src.equals("cngyscgd")) {
                    if (clickStr.equals("收付款")) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("src", "cnsfkcgd");
                        map.put("ids", ids);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCnSee.class, map);
                    }
                } else if (src.equals("cnfkuser")) {
                    if (clickStr.equals("收付款")) {//用户添加收付款
                        HashMap<String, String> map = new HashMap<>();
                        map.put("src", "cnsfkuser");
                        map.put("ids", ids);
                        ActivitySkipUtil.skipAnotherActivity(mContext, ActivityCnSee.class, map);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // An absent or empty "ids" extra is stored as "", which the "cnkhbyid" title check
            // below relies on.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        // Each branch sets the title before calling addPatchByType; for "cnfkuser" that order
        // matters because addPatchByType copies the title text into the fragment's "titlename".
        if (src.equals("cnfkuser")) {//用户收付账
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.title.titleName.setText(bundle.getString("title"));
            addPatchByType(src);
        } else if (src.equals("cnkhbyid")) {

            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.GONE);
            // Empty ids gives the title suffix " 应收款", and any other ids gives " 客户应收款".
            if (TextUtil.isEmpty(ids)) {
                vb.title.titleName.setText(bundle.getString("title") + " 应收款");
            } else {
                vb.title.titleName.setText(bundle.getString("title") + " 客户应收款");
            }
            addPatchByType(src);
        } else if (src.equals("cngyscgd")) {//供应商
            vb.title.titleName.setText(bundle.getString("title"));
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            addPatchByType(src);
        } else if (src.equals("cnsfkcgd") || src.equals("cnsfkuser")) {//收付款
            vb.title.titleName.setText("收付款");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.GONE);
            addPatchByType(src);
        }
        // Built only after the fragment is added so the adapter gets the filled list; the
        // container is vb.table.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * "cnfkuser" and "cngyscgd" both use PatchShOrderBySrcFtype, but each passes different
     * arguments.
     */
    private void addPatchByType(String src) {
        if (src.equals("cnfkuser")) {//用户收付款记录
            PatchShOrderBySrcFtype patch = new PatchShOrderBySrcFtype();
            Bundle bundle1 = new Bundle();
            bundle1.putString("src", src);
            bundle1.putString("ftype", "");
            bundle1.putString("ids", ids);
            // Reads the title text that initData has already set.
            bundle1.putString("titlename", vb.title.titleName.getText().toString());
            patch.setArguments(bundle1);
            fragments.add(patch);
        } else if (src.equals("cnkhbyid")) {//用户应收款记录
            PatchCnSkKehu patch = new PatchCnSkKehu();
            Bundle bundle1 = new Bundle();
            bundle1.putString("src", src);
            bundle1.putString("ids", ids);
            patch.setArguments(bundle1);
            fragments.add(patch);
        } else if (src.equals("cngyscgd")) {
            PatchShOrderBySrcFtype patch = new PatchShOrderBySrcFtype();
            Bundle bundle1 = new Bundle();
            // Unlike the other branches, the src passed on is rewritten to "kjgyscgd" and ftype is
            // set to "paying".
            bundle1.putString("src", "kjgyscgd");
            bundle1.putString("ftype", "paying");
            bundle1.putString("ids", ids);
            patch.setArguments(bundle1);
            fragments.add(patch);
        } else if (src.equals("cnsfkcgd") || src.equals("cnsfkuser")) {//收付款记录
            PatchLsOrderBySrcFtype patch = new PatchLsOrderBySrcFtype();
            Bundle bundle1 = new Bundle();
            bundle1.putString("src", src);
            bundle1.putString("ids", ids);
            patch.setArguments(bundle1);
            fragments.add(patch);
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {//搜索
            // Each cast matches the fragment type that addPatchByType created for the same src;
            // "cnfkuser" and "cnsfkuser" are distinct values that go to different fragment types.
            if (src.equals("cnfkuser") || src.equals("cngyscgd")) {//收付账
                ((PatchShOrderBySrcFtype) fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
            } else if (src.equals("cnkhbyid")) {//根据客户查询
                ((PatchCnSkKehu) fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
            } else if (src.equals("cnsfkcgd") || src.equals("cnsfkuser")) {//收付款列表
                ((PatchLsOrderBySrcFtype) fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
            }
        } else if (vb.title.imgAdd == view) {//添加
            // The dialog listener handles only these two src values, so the add dialog is offered
            // just for them; listSelect is cleared so the dialog always gets the single 收付款 entry.
            if (src.equals("cngyscgd") || src.equals("cnfkuser")) {
                listSelect.clear();
                edialog = new Edialog();
                edialog.setName("收付款");
                listSelect.add(edialog);
                dialog_list.dialogInit(listSelect);
            }
        } else if (vb.text1 == view) {
        } else if (vb.text2 == view) {
        } else if (vb.text3 == view) {
        }


    }

    /**
     * Same pattern as elsewhere: all three tabs are reset to grey and unselected first, then the
     * given view is marked blue, so the reset must come before the highlight.
     */
    public void changeBackground(TextView textView) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

}
