/*
 * Tabbed list screen built from three PatchSheHeBySrcType fragments that share the intent's src
 * and ids and differ only in their ftype. The header tabs text1 to text3 switch fragments through
 * FragmentTabAdapter and restyle themselves via changeBackground. The add button fills a list
 * dialog with three application labels, and the chosen label opens ActivityShenQing with a src
 * extra or ActivityJieZhi. onClick relies on initData having built the adapter before any tab can
 * be tapped.
 */
package com.pelreren.pelreren.shorder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivityBaoXiao extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String src;
    private String ids;
    /**
     * Index of the visible tab, 0 to 2, matching the fragment index given to getFragment; it
     * starts at 0 because the first tab is highlighted in initData.
     */
    private int clickType = 0;
    private Dialog_List dialog_list;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    /**
     * The sort listener in initClick compares against these exact strings, so any label change
     * here must be made there too.
     */
    private String[] moreArray =
            {"申请报销","申请小金库支出","申请借支"};
    @Override
    public void initView() {
        vb.title.imgAdd.setVisibility(View.VISIBLE);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.imgSearch,this);
        RxView.clicks(vb.title.imgAdd,this);
        RxView.clicks(vb.title.save,this);
        RxView.clicks(vb.text1,this::onClick);
        RxView.clicks(vb.text2,this::onClick);
        RxView.clicks(vb.text3,this::onClick);
        dialog_list = new Dialog_List(mContext);
        // Dispatch is by label text, not by position; a label matching none of the three branches
        // does nothing.
        dialog_list.setDialogSortListListener((sort, sortName) -> {
            if(sortName.equals("申请报销")){
                HashMap map= new HashMap();
                // The first two branches differ only in the src value handed to ActivityShenQing.
                map.put("src","sqbaoxiao");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShenQing.class,map);
            }else if(sortName.equals("申请小金库支出")){
                HashMap map= new HashMap();
                map.put("src","sqxiaojinku");
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShenQing.class,map);
            }else if(sortName.equals("申请借支")){
                // Borrowing opens ActivityJieZhi with no extras.
                ActivitySkipUtil.skipAnotherActivityInto(mContext, ActivityJieZhi.class);
            }
        });
    }

    @Override
    public void initData() {
        // Clearing first keeps exactly three fragments if initData runs again.
        fragments.clear();
        Bundle bd = getIntent().getExtras();
        if (bd != null){
            src = bd.getString("src");
            // An empty ids string is stored instead of null, so every fragment receives a non-null
            // value.
            ids = TextUtil.isEmpty(bd.getString("ids"))?"":bd.getString("ids");
        }
        // Only the mybaoxiao source sets a title, shows the third tab and relabels the tabs; any
        // other src keeps the layout's defaults.
        if(src.equals("mybaoxiao")){
            vb.title.titleName.setText("我的报销");
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text1.setText("全部");
            vb.text2.setText("审核中");
            vb.text3.setText("作废");
        }
        changeBackground(vb.text1);
        // Insertion order fixes the tab indices: quanbu is 0, dsh is 1 and bh is 2, lining up with
        // text1 to text3 and clickType.
        addPatchByType(src,"quanbu");
        addPatchByType(src,"dsh");
        addPatchByType(src,"bh");
        // Built only after all three fragments are in the list.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * Appends one fragment whose arguments carry src, the shared ids field and the given ftype.
     */
    private void addPatchByType(String src,String ftype) {
        PatchSheHeBySrcType type =new PatchSheHeBySrcType();
        Bundle args = new Bundle();
        args.putString("src",src);
        args.putString("ids",ids);
        args.putString("ftype",ftype);
        type.setArguments(args);
        fragments.add(type);
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v){
            mContext.finish();
        }else if (vb.title.imgSearch == v){
            // 搜索按钮暂无操作
        }else if (vb.title.imgAdd == v){
            // The dialog list is rebuilt from moreArray on every tap; clearing first stops entries
            // from repeating.
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        }else if (vb.text1 == v){
            // Tapping the tab that is already active is ignored, so the fragment is not
            // reselected.
            if(clickType != 0){
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }else if (vb.text2 == v){
            if(clickType != 1){
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }else if (vb.text3 == v){
            if(clickType != 2){
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }
    }

    /**
     * Resets all three tabs to the unselected look, then highlights only the given view; a view
     * other than text1 to text3 leaves none highlighted.
     */
    public void changeBackground(TextView text) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        text.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        text.setTextColor(getResources().getColor(R.color.common_blue));
    }
}
