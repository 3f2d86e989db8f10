/*
 * Opens a single-fragment screen for product stock listings. initData reads "src" and "ids" from
 * the launching intent's extras and sets the title bar for the "cpkcyj" or "scall" case. It then
 * adds one PatchProductYuJing to the fragment list, and only after that builds the
 * FragmentTabAdapter over the list. The search icon forwards to the adapter's current fragment,
 * the back icon closes the screen, and an event with code MsgCode.KAIDANSHENGCHAN also closes it.
 */
package com.pelreren.pelreren.work.cjzr;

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

public class ActivityYcjSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    /**
     * Filled by addPatchByType and handed to the FragmentTabAdapter; for either handled src it
     * holds exactly one fragment.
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

        // Wires the three text tabs to the same onClick as the title buttons.
        RxView.clicks(vb.text1, this::onClick);
        RxView.clicks(vb.text2, this::onClick);
        RxView.clicks(vb.text3, this::onClick);

        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {

            @Override
            public void itemClick(String dialogType, String clickStr) {

            }
        });

    }

    @Override
    public void initData() {
        // Cleared before filling so the list holds only the fragment added below.
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // An absent or empty "ids" extra is stored as "" rather than null.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        // Both handled values show search and hide add; only the title differs, "预警" for "cpkcyj"
        // and "全部产品" for "scall". Any other src adds no fragment.
        if (src.equals("cpkcyj")) {
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.GONE);
            vb.title.titleName.setText("预警");
            addPatchByType(src);
        } else if (src.equals("scall")) {
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.GONE);
            vb.title.titleName.setText("全部产品");
            addPatchByType(src);
        }
        // Built after addPatchByType so the adapter receives the list with the fragment already in
        // it; the container is the vb.table view.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    private void addPatchByType(String src) {
        if (src.equals("cpkcyj") || src.equals("scall")) {//库存预警
            PatchProductYuJing patch = new PatchProductYuJing();
            Bundle bundle1 = new Bundle();
            bundle1.putString("src", src);
            // The fragment always gets "0" for ids, not the ids read from the extras, along with
            // issc "1" and the activity's src.
            bundle1.putString("ids", "0");
            bundle1.putString("issc", "1");
            patch.setArguments(bundle1);
            fragments.add(patch);
        }
    }

    @Override
    public void onClick(View view) {
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {//搜索
            // The cast holds because, for these two src values, addPatchByType added only a
            // PatchProductYuJing.
            if (src.equals("cpkcyj") || src.equals("scall")) {
                ((PatchProductYuJing) fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
            }
        } else if (vb.title.imgAdd == view) {//添加
        } else if (vb.text1 == view) {
        }
    }

    /**
     * Resets all three tabs to the grey unselected background first, then marks the given view
     * blue and selected; the reset must come first or the chosen tab would be set back to grey.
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

    @Override
    public void handleEventMsg(EventMsg msg) {
        super.handleEventMsg(msg);
        // super handles the message first; this screen then closes on KAIDANSHENGCHAN.
        if (msg.code == MsgCode.KAIDANSHENGCHAN) {
            mContext.finish();
        }
    }
}
