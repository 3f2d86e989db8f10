/*
 * Hosts a PatchProductYuJing fragment for five product "src" codes, with the title taken from the
 * "title" extra. initData reads src, ids and issc from the extras, builds the fragment with those
 * same values through addPatchByType and hands the list to FragmentTabAdapter. The search icon
 * forwards the search to the displayed fragment. A KAIDANSHENGCHAN event closes the screen only
 * when issc is "1".
 */
package com.pelreren.pelreren.fileIndex;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.cgou.PatchProductYuJing;

import java.util.ArrayList;

public class ActivityXunYouSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private FragmentTabAdapter fragmentTabAdapter;
    /**
     * Fragment list filled by addPatchByType and given to FragmentTabAdapter; it holds at most one
     * fragment for the src codes handled here.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String src;
    private String ywyid = "";
    /**
     * Flag from the extras; "1" makes this screen close on the KAIDANSHENGCHAN event.
     */
    private String issc = "";
    /**
     * Ids from the extras, passed through to the fragment; empty or missing becomes "".
     */
    private String ids;
    private int clickType = 0;
    private Entity_User entity_user;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    private Dialog_List dialog_list;

    @Override
    public void initView() {
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if (vb.title.imgSearch == v) {
            //搜索，交给当前显示的fragment处理
            if (src.equals("cpjyyj") || src.equals("cpkcqh") || src.equals("cpdqyj") || src.equals("cpckzt") || src.equals("cpkcbh")) {
                // The cast holds because, for these five src values, the only fragment added is a
                // PatchProductYuJing.
                PatchProductYuJing fragment = (PatchProductYuJing) fragmentTabAdapter.getCurrentFragment();
                fragment.getSearchHttp();
            }

        } else if (vb.title.imgAdd == v || vb.text1 == v || vb.text2 == v || vb.text3 == v) {

        }
    }

    @Override
    public void initClick() {
        // The title buttons pass the activity as listener, and the three tab texts pass a method
        // reference to the same onClick.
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
            public void itemClick(String state, String select) {
            }
        });
    }


    @Override
    public void initData() {
        // Clearing first means a repeated initData does not add a second fragment to the list.
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // Missing or empty ids and issc become "", so the fragment and the issc check below
            // receive an empty string instead of null.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
            issc = TextUtil.isEmpty(bundle.getString("issc")) ? "" : bundle.getString("issc");
        }
        // Only these five codes show the search icon, hide the add icon and add a fragment; for
        // any other src, the adapter below gets an empty list.
        if(src.equals("cpjyyj") || src.equals("cpkcqh") || src.equals("cpdqyj") || src.equals("cpckzt")||src.equals("cpkcbh")){
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.GONE);
            vb.title.titleName.setText(bundle.getString("title"));
            addPatchByType(src);
        }
        // The adapter puts the fragments into the vb.table container, with index 0 as the initial
        // tab.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    //添加fragment
    private void addPatchByType(String src) {
        if (src.equals("cpjyyj") || src.equals("cpkcqh") || src.equals("cpdqyj") || src.equals("cpckzt")||src.equals("cpkcbh") ) {
            PatchProductYuJing patch = new PatchProductYuJing();
            Bundle bundle = new Bundle();
            // The fragment receives the same src, ids and issc that this activity read, through
            // its arguments bundle.
            bundle.putString("src", src);
            bundle.putString("ids", ids);
            bundle.putString("issc", issc);
            patch.setArguments(bundle);
            fragments.add(patch);
        }
    }


    /**
     * All three tabs are reset to the unselected background and grey text first, so the passed
     * text ends up as the only one in the selected style.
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

    @Override
    public void handleEventMsg(EventMsg eventMsg) {
        super.handleEventMsg(eventMsg);
        // Other screens may receive the same event; this one finishes only when it was opened with
        // issc "1".
        if (eventMsg.code == MsgCode.KAIDANSHENGCHAN) {
            if(!TextUtil.isEmpty(issc)&&issc.equals("1")){
                mContext.finish();
            }
        }
    }
}
