/*
 * Shows a tabbed screen whose content depends on the src extra. For "byids" it hides the search
 * icon, takes its title from the extras and hosts a single PatchCgdByType fragment that receives
 * src and ids. initData builds the fragment list and then the FragmentTabAdapter over the table
 * container, so tab switching in onClick and clickSearch depend on it having run. Four tab labels
 * map to fragment indices 0 to 3; clickType remembers the current tab and changeBackground
 * highlights it.
 */
package com.pelreren.pelreren.work.cgou;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;

public class ActivityCgouSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener{
    private String src;
    private FragmentTabAdapter fragmentTabAdapter;
    private ArrayList<Fragment> fragments=new ArrayList<>();
    /**
     * Defaults to "" and is replaced by the extra only when that extra is non-empty, so an empty
     * extra is passed on as "".
     */
    private String ids="";
    /**
     * Index of the selected tab. It starts at 0, matching the first fragment, and makes a repeat
     * tap on the current tab do nothing.
     */
    private int clickType=0;
    private Dialog_List dialog_list;
    private ArrayList<Edialog>listSelect=new ArrayList<>();
    private Edialog edialog;

    @Override
    public void initView() {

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
        RxView.clicks(vb.text4,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        dialog_list=new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String time, String num) {

            }
        });
    }

    @Override
    public void initData() {
        // Cleared first so that a repeated initData does not stack fragments from an earlier run.
        fragments.clear();
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            src=bundle.getString("src");
            ids=TextUtil.isEmpty(bundle.getString("ids"))?"":bundle.getString("ids");
        }
        // For "byids" the search icon is hidden and the title comes from the "title" extra.
        if(src.equals("byids"))
        {
            vb.title.imgSearch.setVisibility(View.GONE);
            vb.title.titleName.setText(bundle.getString("title"));
        }
        else if(src.equals("")){
        }

        // Must run before the adapter is built, because the adapter takes the list as it stands at
        // that moment.
        addPatchByType(src);

        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(),fragments,vb.table.getId() ,0);

    }


    @Override
    public void onClick(View v) {
        if(vb.title.back==v){
            mContext.finish();
        }
        else if(vb.title.imgSearch==v){
            clickSearch();
        }
        else if(vb.title.imgAdd==v){
        }
        else if(vb.text1==v){
            // A tab switches only when it is not already selected; text1 to text4 map to indices 0
            // to 3, both in clickType and in getFragment.
            if(clickType!=0) {
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }
        else if(vb.text2==v){
            if(clickType!=1) {
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }
        else if(vb.text3==v){
            if(clickType!=2) {
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }
        else if(vb.text4==v){
            if(clickType!=3) {
                clickType = 3;
                fragmentTabAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        }
    }

    /**
     * Resets all four tabs to the unselected background and grey text, then gives the passed one
     * the selected background and blue text, so exactly one tab looks selected after each call.
     */
    public void changeBackground(TextView date){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));

        date.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        date.setTextColor(getResources().getColor(R.color.common_blue));
    }

    //根据运行的类型来
    private void addPatchByType(String srcget) {
        // Only "byids" adds a fragment; any other src leaves the list empty.
        if(srcget.equals("byids"))
        {
            addPatchCgouDan();
        }
    }

    /**
     * The child receives the same src and ids that this activity received.
     */
    private void addPatchCgouDan() {
        PatchCgdByType patchCgdByType=new PatchCgdByType();
        Bundle bundle=new Bundle();
        bundle.putString("src",src);
        bundle.putString("ids",ids);
        patchCgdByType.setArguments(bundle);
        fragments.add(patchCgdByType);
    }

    private void clickSearch() {
        fragmentTabAdapter.getCurrentFragment();
    }
}
