/*
 * Shows one user's account dealings as five switchable tabs of order lists when opened with src
 * "ygwlinfo". initData reads the Intent extras, fills the fragment list in a fixed order and hands
 * it to a FragmentTabAdapter. The field clickType records the selected tab and doubles as the
 * fragment index. onClick and onActivityResult use it to cast the adapter's current fragment to
 * its concrete type before calling search or refresh. The add button fills a Dialog_List with a
 * tab-specific menu, whose listener maps the chosen label to a detail screen through src codes and
 * ids extras.
 */
package com.pelreren.pelreren.work.ygwl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.kj.ActivityOrderByKj;
import com.pelreren.pelreren.work.kj.PatchOrderBySrcFtype;
import com.pelreren.pelreren.work.kj.PatchShOrderBySrcFtype;
import com.pelreren.pelreren.work.wlwl.PatchWlOrderBySrcFtype;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds its layout through BaseActivity with ActivityKaidanBinding, reached as vb; mContext serves
 * as the Activity, as the finish call on it shows.
 */
public class ActivityYgWlSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener  {

    /**
     * Holds the tab fragments in tab order 0 to 4. The casts elsewhere depend on indexes 0 and 2
     * being PatchOrderBySrcFtype, 1 and 4 being PatchShOrderBySrcFtype, and 3 being
     * PatchWlOrderBySrcFtype.
     */
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * Screen mode taken from the src extra; every branch in this class acts only when it equals
     * "ygwlinfo".
     */
    private String src;
    /**
     * User ids from the ids extra, stored as an empty string when the extra is empty; forwarded to
     * every fragment and to every list screen opened from the menu.
     */
    private String ids;
    private String ywyid = "";
    private FragmentTabAdapter fragmentTabAdapter;
    /**
     * Also the index of the shown fragment, updated before each fragmentTabAdapter.getFragment
     * call; it starts at 0 to match the tab highlighted in initData.
     */
    private int clickType = 0;//点击type：0返利差价，1其他往来，2自提货款，3现付运费，4付款中
    /**
     * User record from the data extra; its Db_User supplies the id and name for the
     * create-receivable screen, and the whole object is sent to the transfer screens.
     */
    private Entity_User entity_user;
    /**
     * Menu entries reused for every add-button press; cleared before each rebuild so entries from
     * the previous tab do not pile up.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    /**
     * Created in initClick, so it already exists when an add-button press reaches onClick.
     */
    private Dialog_List dialog_list;

    @Override
    public void initView() {

    }
    /**
     * Single handler for the title buttons and the five tab labels, matched by identity against
     * the binding's views.
     */
    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        }else if (vb.title.imgSearch == v){
            // Search exists only in ygwlinfo mode. The cast follows the type stored at the current
            // index, e.g. clickType 3 is the PatchWlOrderBySrcFtype built in addPatchByType, so a
            // mismatch would throw ClassCastException.
            if (src.equals("ygwlinfo")){
                if (clickType == 0||clickType == 2){
                    PatchOrderBySrcFtype patchOrderBySrcFtype = (PatchOrderBySrcFtype) fragmentTabAdapter.getCurrentFragment();
                    patchOrderBySrcFtype.getSearchHttp();
                }else if (clickType == 3){
                    PatchWlOrderBySrcFtype patchWlOrderBySrcFtype = (PatchWlOrderBySrcFtype) fragmentTabAdapter.getCurrentFragment();
                    patchWlOrderBySrcFtype.getSearchHttp();
                }else {
                    // Reached for tabs 1 and 4, both of which hold a PatchShOrderBySrcFtype.
                    PatchShOrderBySrcFtype patchShOrderBySrcFtype = (PatchShOrderBySrcFtype) fragmentTabAdapter.getCurrentFragment();
                    patchShOrderBySrcFtype.getSearchHttp();
                }
            }
        }
        else if (vb.title.imgAdd == v){
            if (src.equals("ygwlinfo")){
                // Each tab builds its own menu. These label strings must stay identical to the
                // ones compared in the dialog listener in initClick, because the choice is matched
                // by its text.
                if (clickType == 1){
                    String[] strarr = new String[]{"全部其他往来", "已结算", "收付款", "创建其他应收款","查看审核单"};
                    listSelect.clear();
                    // The loop bound is the literal array size, 5 here and 4 in the other tabs, so
                    // adding a label also needs the bound raised.
                    for (int j = 0; j < 5; j++) {
                        edialog = new Edialog();
                        edialog.setName(strarr[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else if (clickType == 2){
                    String[] strarr = new String[]{"全部自提货款", "已结算", "结转至其他用户", "收付款"};
                    listSelect.clear();
                    for (int j = 0; j < 4; j++) {
                        edialog = new Edialog();
                        edialog.setName(strarr[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else if (clickType == 3){
                    String[] strarr = new String[]{"全部现付运费", "已结算","结转至其他用户", "收付款"};
                    listSelect.clear();
                    for (int j = 0; j < 4; j++) {
                        edialog = new Edialog();
                        edialog.setName(strarr[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else {
                    String[] strarr = new String[]{"全部订单", "已结算","结转至其他用户", "收付款"};
                    listSelect.clear();
                    for (int j = 0; j < 4; j++) {
                        edialog = new Edialog();
                        edialog.setName(strarr[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        }
        else if (vb.text1 == v){
            // A tap on the tab already shown does nothing, so the adapter is not asked to show the
            // same fragment again.
            if (clickType != 0){
                if (src.equals("ygwlinfo")){
                    // Tabs 0 to 3 bring back the add button that tab 4 hides.
                    if (vb.title.imgAdd.getVisibility() == View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                // clickType is set before switching, so later search, menu and result handling
                // address the new fragment.
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }else if (vb.text2 == v){
            if (clickType != 1){
                if (src.equals("ygwlinfo")){
                    if (vb.title.imgAdd.getVisibility() == View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }
        else if (vb.text3 == v){
            if (clickType != 2){
                if (src.equals("ygwlinfo")){
                    if (vb.title.imgAdd.getVisibility() == View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }
        else if (vb.text4 == v){
            if (clickType != 3){
                if (src.equals("ygwlinfo")){
                    if (vb.title.imgAdd.getVisibility() == View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                clickType = 3;
                fragmentTabAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        }else if (vb.text5 == v){
            if (clickType != 4){
                if (src.equals("ygwlinfo")){
                    // Tab 4 has no add menu, so its button is hidden while this tab is shown.
                    if (vb.title.imgAdd.getVisibility() == View.VISIBLE){
                        vb.title.imgAdd.setVisibility(View.GONE);
                    }
                }
                clickType = 4;
                fragmentTabAdapter.getFragment(4);
                changeBackground(vb.text5);
            }
        }
    }
    @Override
    public void initClick() {
        // Each registration sends taps to onClick, whether the activity is passed as the listener
        // or as a method reference.
        RxView.clicks(vb.title.back,this);
        RxView.clicks(vb.title.imgSearch,this);
        RxView.clicks(vb.title.imgAdd,this);
        RxView.clicks(vb.title.save,this);
        RxView.clicks(vb.text1,this:: onClick);
        RxView.clicks(vb.text2,this:: onClick);
        RxView.clicks(vb.text3,this:: onClick);
        RxView.clicks(vb.text4,this:: onClick);
        RxView.clicks(vb.text5,this:: onClick);

        dialog_list = new Dialog_List(mContext);
        // Dispatches a chosen label first by clickType and then by exact text. List choices open
        // ActivityOrderByKj, or ActivityYgShenHe for the audit entry, with a src code naming the
        // list plus the user ids.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String val, String typename) {
                if (src.equals("ygwlinfo")) {
                    if (clickType == 1) {//其他往来
                        if (typename.equals("全部其他往来")) {
                            HashMap hashMap1 = new HashMap();
                            hashMap1.put("src", "allxjwl");
                            hashMap1.put("ids", ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap1);
                        } else if (typename.equals("已结算")) {
                            HashMap hashMap1 = new HashMap();
                            hashMap1.put("src", "xjwlyjs");
                            hashMap1.put("ids", ids);
                            hashMap1.put("titlename", "全部 已结算订单");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap1);
                        } else if (typename.equals("收付款")) {
                            // 收付款 opens the same lsbyuids list with the same extras from every
                            // tab.
                            HashMap hashMap = new HashMap();
                            hashMap.put("src", "lsbyuids");
                            hashMap.put("ids", ids);
                            hashMap.put("titlename", "全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap);
                        }else if (typename.equals("查看审核单")){
                            HashMap hashMap = new HashMap();
                            hashMap.put("src", "shorderbyygid");
                            hashMap.put("ids", ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityYgShenHe.class, hashMap);
                        }else if (typename.equals("创建其他应收款")){
                            // Builds the Intent by hand to start the screen for a result. The
                            // Db_User inside entity_user gives the user id as ids and the name as
                            // title.
                            Db_User db_user = entity_user.getDb_user();
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityOtherShenqing.class);
                            intent.putExtra("src", "yhqt");
                            intent.putExtra("ids", db_user.getUserid().toString());
                            intent.putExtra("title", db_user.getUsername());
                            // Request code 101 is the one onActivityResult checks, so a 101 reply
                            // reloads the current tab.
                            startActivityForResult(intent, 101);
                        }
                    } else if (clickType == 2) {//自提货款
                        if (typename.equals("全部自提货款")) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("src", "allzthk");
                            hashMap.put("ids", ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap);
                        }else if (typename.equals("已结算")) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("src", "zthkyjs");
                            hashMap.put("ids", ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap);
                        }else if (typename.equals("收付款")) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("src", "lsbyuids");
                            hashMap.put("ids", ids);
                            hashMap.put("titlename", "全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap);
                        }else if (typename.equals("结转至其他用户")) {
                            // Transfer screens receive the whole Entity_User rather than ids. The
                            // src code names which balance is moved: ztjzuser here, xfjzuser and
                            // fljzuser in the other tabs.
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityJieZhuanByType.class);
                            intent.putExtra("src", "ztjzuser");
                            intent.putExtra("data", entity_user);
                            startActivityForResult(intent, 101);
                        }
                    } else if (clickType == 3) {//现付运费
                        if (typename.equals("全部现付运费")) {
                            HashMap hashMap1 = new HashMap();
                            hashMap1.put("src", "allxfyf");
                            hashMap1.put("ids", ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap1);
                        }else if (typename.equals("已结算")) {
                            HashMap hashMap1 = new HashMap();
                            hashMap1.put("src", "xfyfyjs");
                            hashMap1.put("ids", ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap1);
                        }else if (typename.equals("收付款")) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("src", "lsbyuids");
                            hashMap.put("ids", ids);
                            hashMap.put("titlename", "全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap);
                        }else if (typename.equals("结转至其他用户")) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityJieZhuanByType.class);
                            intent.putExtra("src", "xfjzuser");
                            intent.putExtra("data", entity_user);
                            startActivityForResult(intent, 101);
                        }
                    } else {//返利差价
                        if (typename.equals("全部订单")) {
                            HashMap hashMap1 = new HashMap();
                            hashMap1.put("src", "allkjyhflcj");
                            hashMap1.put("ids", ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap1);

                        } else if (typename.equals("已结算")) {
                            HashMap hashMap1 = new HashMap();
                            hashMap1.put("src", "kjyhflcjyjs");
                            hashMap1.put("ids", ids);
                            hashMap1.put("titlename", "全部 已结算订单");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap1);
                        } else if (typename.equals("结转至其他用户")) {
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityJieZhuanByType.class);
                            intent.putExtra("src", "fljzuser");
                            intent.putExtra("data", entity_user);
                            startActivityForResult(intent, 101);
                        }else if (typename.equals("收付款")) {
                            HashMap hashMap = new HashMap();
                            hashMap.put("src", "lsbyuids");
                            hashMap.put("ids", ids);
                            hashMap.put("titlename", "全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class, hashMap);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Emptied first so a repeated initData does not append a second set of five fragments.
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            src = bundle.getString("src");
            // When TextUtil.isEmpty reports the ids extra empty, an empty string is stored
            // instead.
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        // Only ygwlinfo mode sets the title and tab labels, shows the search and add buttons and
        // the last three tabs, and fills the fragment list; any other src leaves the list empty.
        if (src.equals("ygwlinfo")){
            vb.title.titleName.setText(bundle.getString("title"));
            entity_user = (Entity_User)bundle.getSerializable("data");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text4.setVisibility(View.VISIBLE);
            vb.text5.setVisibility(View.VISIBLE);
            vb.text1.setText("返利差价");
            vb.text2.setText("其他往来");
            vb.text3.setText("自提货款");
            vb.text4.setText("现付运费");
            vb.text5.setText("付款中");
            // Highlights tab 0 to match the initial value of clickType.
            changeBackground(vb.text1);
            addPatchByType(src, ywyid);
        }


        // Built after the fragment list is filled. Its last argument is 0, the same index as
        // clickType's start and the highlighted tab.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), this.fragments, vb.table.getId(), 0);
    }

    /**
     * Creates the five ygwlinfo fragments in tab order, each with a Bundle holding a list src code
     * and the ids. Tab 0 reuses the incoming src, the others use fixed codes, and tab 3 also gets
     * ftype "2".
     */
    private void addPatchByType(String src, String ywy) {
        if (src.equals("ygwlinfo")){
            PatchOrderBySrcFtype patchOrderBySrcFtype = new PatchOrderBySrcFtype();
            Bundle arg = new Bundle();
            arg.putString("src", src);
            arg.putString("ids", ids);
            patchOrderBySrcFtype.setArguments(arg);
            this.fragments.add(patchOrderBySrcFtype);//0

            PatchShOrderBySrcFtype patchShOrderBySrcFtype = new PatchShOrderBySrcFtype();
            Bundle arg1 = new Bundle();
            arg1.putString("src", "kjyhxjwl");
            arg1.putString("ids", ids);
            patchShOrderBySrcFtype.setArguments(arg1);
            this.fragments.add(patchShOrderBySrcFtype);//1

            PatchOrderBySrcFtype patch3 = new PatchOrderBySrcFtype();
            Bundle arg3 = new Bundle();
            arg3.putString("src", "yhwlziti");
            arg3.putString("ids", ids);
            patch3.setArguments(arg3);
            this.fragments.add(patch3);//2

            PatchWlOrderBySrcFtype wlorder = new PatchWlOrderBySrcFtype();
            Bundle arg2 = new Bundle();
            arg2.putString("src", "wlwlxfyf");
            arg2.putString("ids", ids);
            arg2.putString("ftype","2");
            wlorder.setArguments(arg2);
            this.fragments.add(wlorder);//3

            PatchShOrderBySrcFtype patchShOrderBySrcFtype5 = new PatchShOrderBySrcFtype();
            Bundle arg5 = new Bundle();
            arg5.putString("src", "kjyhpaying");
            arg5.putString("ids", ids);
            patchShOrderBySrcFtype5.setArguments(arg5);
            this.fragments.add(patchShOrderBySrcFtype5);//4
        }

    }

    /**
     * Resets all five labels to the unselected background with grey text, then styles tv as
     * selected in blue. The reset must come first, or it would overwrite tv, which is one of the
     * five.
     */
    public void changeBackground(TextView tv) {
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text5.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text5.setTextColor(getResources().getColor(R.color.text_grey));

        tv.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        tv.setTextColor(getResources().getColor(R.color.common_blue));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (src.equals("ygwlinfo")){
            if (requestCode == 101 && resultCode == 101){
                Fragment currentFragment = fragmentTabAdapter.getCurrentFragment();
                if (clickType == 0||clickType == 2){
                    PatchOrderBySrcFtype patch = (PatchOrderBySrcFtype) currentFragment;
                    patch.onRefreshs();
                }else if (clickType == 1){
                    PatchShOrderBySrcFtype patchShOrderBySrcFtype = (PatchShOrderBySrcFtype) currentFragment;
                    patchShOrderBySrcFtype.onRefreshs();
                }else if (clickType == 3){
                    PatchWlOrderBySrcFtype patchWlOrderBySrcFtype = (PatchWlOrderBySrcFtype) currentFragment;
                    patchWlOrderBySrcFtype.onRefreshs();
                }
            }
        }

    }
}
