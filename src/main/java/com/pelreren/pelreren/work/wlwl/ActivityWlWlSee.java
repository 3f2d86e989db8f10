/*
 * Shows a tabbed screen of fragment lists chosen by the "src" extra. "wlwlinfo" gives four tabs:
 * two PatchWlOrderBySrcFtype lists (ftype "0" and "1") and two PatchShOrderBySrcFtype lists (ftype
 * "qtwl" and "fkz"). "wldanbyids" gives one PatchWlOrderByType, and "wuLiudaishou" or "cnwlsk"
 * give two PatchWlDanById lists. initData reads src and ids, sets the title and tab labels, fills
 * the fragment list and then builds the FragmentTabAdapter on index 0. Tab clicks keep clickType
 * equal to the shown fragment's index, and clickType picks both the popup menu entries and how a
 * returned activity result is handled.
 */
package com.pelreren.pelreren.work.wlwl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.fhgl.PatchWlOrderByType;
import com.pelreren.pelreren.work.kj.ActivityOrderByKj;
import com.pelreren.pelreren.work.kj.PatchShOrderBySrcFtype;
import com.pelreren.pelreren.work.ygwl.ActivityOtherShenqing;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Built on the ActivityKaidanBinding layout (vb): a title bar with back, search, add and save
 * buttons, tab labels text1 to text5, the tab row layout1 and the fragment container table.
 */
public class ActivityWlWlSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {

    /**
     * Created at the end of initData, so onClick and onActivityResult rely on initData having run
     * before them.
     */
    private FragmentTabAdapter fragmentTabAdapter;//用于实现Fragment切换的适配器
    /**
     * The position of a fragment in this list is its tab index, and clickType and getFragment(n)
     * use the same numbering.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();//fragment集合

    private String ywyid = "";

    /**
     * Required extra: initData calls src.equals with no null check, so the launching intent must
     * carry "src".
     */
    private String src;//类型
    /**
     * Set to "" when the extra is missing or empty, and passed on unchanged to every fragment and
     * every screen opened from the popup.
     */
    private String ids;//物流单id

    /**
     * Only set for "wlwlinfo"; sent as the "title" extra when creating an other receivable.
     */
    private String titelname;
    /**
     * Index of the selected tab. It starts at 0 to match the adapter's start index and is only
     * changed by the tab click branches.
     */
    private int clickType =0;//点击类型

    /**
     * Created in initClick; its itemClick callback handles the menu entries built in onClick.
     */
    private Dialog_List dialog_list;
    /**
     * Reused for each popup: cleared and refilled with the current tab's entries before every
     * dialogInit.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();
    private Entity_User entity_user;
    private Edialog edialog;

    /**
     * Left empty; view state is set up in initData and the listeners in initClick.
     */
    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        // Identity comparison against the bound views decides which control was tapped.
        if(vb.title.back==view){
            mContext.finish();
        }else if(vb.title.imgSearch == view) {
            //查询
            if(src.equals("wuLiudaishou") ||
                    src.equals("cnwlsk")){
                // The cast holds because, for these two src values, addPatchByType adds only
                // PatchWlDanById fragments.
                PatchWlDanById patchWlDanById = (PatchWlDanById)fragmentTabAdapter.getCurrentFragment();
                patchWlDanById.getSearchHttp();
            }
        }else if(vb.title.imgAdd == view) {//右上角弹框
            // Only "wlwlinfo" has a popup. Its entries depend on the tab, and tabs 3 and 4 hide
            // imgAdd, so there is no branch for them.
            if(src.equals("wlwlinfo")){
                if(clickType==1){//弹框：月结应付
                    // These labels must match the strings tested in itemClick; "已结算" and "收付款"
                    // appear in several menus and are told apart there by clickType.
                    String[] strings = {"全部月结应付", "已结算","收付款"};
                    listSelect.clear();
                    for (int i = 0; i < strings.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(strings[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else if(clickType==2){//弹框：其他往来
                    String[] strings = {"全部其他往来", "已结算","收付款","创建其他应收款","查看审核单"};
                    listSelect.clear();
                    for (int i = 0; i < strings.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(strings[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else if(clickType==0){//弹框：代收应收
                    String[] strings = {"全部代收应收", "已结算","收付款"};
                    listSelect.clear();
                    for (int i = 0; i < strings.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(strings[i]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }
        } else if (vb.text1 == view) {
            // Tapping the tab that is already selected does nothing, so the fragment is not
            // switched again.
            if (clickType != 0) {
                if(src.equals("wlwlinfo")){
                    // Shows the add button again after tab 3 or 4 hid it.
                    if(vb.title.imgAdd.getVisibility()==View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                clickType =0;//点击 代收应收
                // Switches the shown fragment; index 0 is the first fragment added by
                // addPatchByType for the current src.
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        } else if (vb.text2== view) {
            if (clickType != 1) {
                if(src.equals("wlwlinfo")){
                    if(vb.title.imgAdd.getVisibility()==View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                clickType =1;//点击 月结应付
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        } else if (vb.text3 == view) {
            if (clickType != 2) {
                if(src.equals("wlwlinfo")){
                    if(vb.title.imgAdd.getVisibility()==View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                clickType =2;//点击 其他往来
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        } else if (vb.text4 == view) {
            if (clickType != 3) {
                if(src.equals("wlwlinfo")){
                    // Tab 3 (付款中) has no popup menu, so the add button is hidden while it is
                    // selected.
                    if(vb.title.imgAdd.getVisibility()==View.VISIBLE){
                        vb.title.imgAdd.setVisibility(View.GONE);
                    }
                }
                clickType =3;//点击 付款中
                fragmentTabAdapter.getFragment(3);
                changeBackground(vb.text4);
            }
        } else if (vb.text5 == view) {
            if (clickType != 4) {
                if(src.equals("wlwlinfo")){
                    if(vb.title.imgAdd.getVisibility()==View.VISIBLE){
                        vb.title.imgAdd.setVisibility(View.GONE);
                    }
                }
                clickType =4;
                fragmentTabAdapter.getFragment(4);
                changeBackground(vb.text5);
            }
        }
    }

    @Override
    public void initClick() {
        // Back, search, add and save go straight to onClick; the tab labels go through lambdas
        // that call it too.
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text1, v -> this.onClick(v));
        RxView.clicks(vb.text2, v -> this.onClick(v));
        RxView.clicks(vb.text3, v -> this.onClick(v));
        RxView.clicks(vb.text4, v -> this.onClick(v));
        //弹框
        dialog_list = new Dialog_List(mContext);
        // Routes a chosen menu entry by clickType and its label to the next screen, always passing
        // ids.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String name) {
                // Labels only come from the "wlwlinfo" menus built in onClick, so other src values
                // are ignored.
                if(src.equals("wlwlinfo")){
                    if(clickType==0){
                        if(name.equals("全部代收应收")){
                            HashMap hashMap = new HashMap();
                            // The src value tells ActivityOrderByWlwl which list to load. That
                            // screen takes its title under "title", while ActivityOrderByKj takes
                            // it under "titlename".
                            hashMap.put("src","allwlwlys");//所有关于物流的 往来单
                            hashMap.put("ids",ids);
                            hashMap.put("title","全部物流单");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByWlwl.class,hashMap);
                        }else if(name.equals("已结算")){
                            HashMap hashMap = new HashMap();
                            hashMap.put("src","wlwlysyjs");//所有关于物流的 往来单
                            hashMap.put("ids",ids);
                            hashMap.put("title","全部物流单");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByWlwl.class,hashMap);
                        }else if(name.equals("收付款")){
                            HashMap hashMap = new HashMap();
                            // "收付款" opens the same "lsbywlids" list from tabs 0, 1 and 2.
                            hashMap.put("src","lsbywlids");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,hashMap);
                        }
                    }else if(clickType==1){
                        if(name.equals("全部月结应付")){
                            HashMap hashMap = new HashMap();
                            hashMap.put("src","allyjyf");//所有关于物流的 往来单
                            hashMap.put("ids",ids);
                            hashMap.put("title","全部物流单");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByWlwl.class,hashMap);
                        }else if(name.equals("已结算")){
                            HashMap hashMap = new HashMap();
                            hashMap.put("src","yjyfyjs");//所有关于物流的 往来单
                            hashMap.put("ids",ids);
                            hashMap.put("title","全部物流单");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByWlwl.class,hashMap);
                        }else if(name.equals("收付款")){
                            HashMap hashMap = new HashMap();
                            hashMap.put("src","lsbywlids");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,hashMap);
                        }
                    }else if(clickType==2){
                        if(name.equals("全部其他往来")){
                            // The other-dealings lists open ActivityOrderByKj with no title extra.
                            HashMap maps = new HashMap();
                            maps.put("src","allwlwl");//所有关于物流的 往来单
                            maps.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,maps);
                        }else if(name.equals("已结算")){
                            HashMap maps = new HashMap();
                            maps.put("src","wlwlyjs");//所有关于物流的 往来单
                            maps.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,maps);
                        }else if(name.equals("收付款")){
                            HashMap maps = new HashMap();
                            maps.put("src","lsbywlids");
                            maps.put("ids",ids);
                            maps.put("titlename","全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByKj.class,maps);
                        }else if(name.equals("创建其他应收款")){
                            // Built as a plain Intent instead of through ActivitySkipUtil so the
                            // screen can be started for a result.
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityOtherShenqing.class);
                            intent.putExtra("src", "wlqt");
                            intent.putExtra("ids",ids);
                            intent.putExtra("title", titelname);
                            // Request code 101. onActivityResult handles the result while tab 2 is
                            // selected by refreshing that tab'id list.
                            startActivityForResult(intent, 101);
                        }else if(name.equals("查看审核单")){
                            // Opens the review list ActivityWlShenHe with the "shorderbywlid"
                            // source.
                            HashMap hashMap = new HashMap();
                            hashMap.put("src","shorderbywlid");//所有关于物流的 往来单
                            hashMap.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityWlShenHe.class,hashMap);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initData() {
        // Emptied first so that running initData again does not add the tabs twice.
        fragments.clear();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // TextUtil.isEmpty decides whether the "ids" extra is replaced with "".
            ids = TextUtil.isEmpty(bundle.getString("ids")) ? "" : bundle.getString("ids");
        }
        // Sets the title, the visible buttons and the tab labels for each source; only "wlwlinfo"
        // makes text3 and text4 visible and names four tabs.
        if(src.equals("wlwlinfo")){//物流详情
            // The same title extra is shown and also kept in titelname for the create screen.
            vb.title.titleName.setText(bundle.getString("title"));
            titelname = bundle.getString("title");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text4.setVisibility(View.VISIBLE);
            vb.text1.setText("代收应收");
            vb.text2.setText("月结应付");
            vb.text3.setText("其他往来");
            vb.text4.setText("付款中");
            // Highlights the first tab to match clickType 0 and the adapter's start index.
            changeBackground(vb.text1);
        }else if(src.equals("wldanbyids")){//物流单详情
            // Only the title is set here; the single fragment added by addPatchByType fills the
            // screen.
            vb.title.titleName.setText("订单详情");
        }else if(src.equals("wuLiudaishou") || src.equals("cnwlsk")){
            //物流代收页面 和 厂内物流收款页面
            E_WuLiu wuLiu = (E_WuLiu) bundle.getSerializable("data");
            // Needs the "data" extra to be an E_WuLiu; the title is its name followed by "应收款".
            vb.title.titleName.setText(wuLiu.getWlname()+"应收款");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            // Label order follows the fragment order: the "dswd" list first, then the "all" list.
            vb.text1.setText("代收未到");
            vb.text2.setText("全部");
            changeBackground(vb.text1);
        }

        //初始化相应的fragment
        addPatchByType(src);
        // Built after the fragments exist. The last argument 0 opens the first tab. An unmatched
        // src leaves the list empty.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);
    }

    /**
     * FragmentTabAdapter 添加布局
     */
    private void addPatchByType(String srcs){
        // The order of the adds fixes the tab indexes: 0 and 1 are the ftype "0" and "1" lists, 2
        // is "qtwl", 3 is "fkz".
        if(srcs.equals("wlwlinfo")){//物流详情
            PatchWlOrderBySrcFtype patchWlOrderBySrcFtype_1 = new PatchWlOrderBySrcFtype();
            Bundle bundle_1 = new Bundle();
            bundle_1.putString("src",srcs);
            // Both list fragments share src and ids; only ftype tells the two tabs' data apart.
            bundle_1.putString("ftype","0");
            bundle_1.putString("ids",ids);
            patchWlOrderBySrcFtype_1.setArguments(bundle_1);
            fragments.add(patchWlOrderBySrcFtype_1);

            PatchWlOrderBySrcFtype patchWlOrderBySrcFtype_2 = new PatchWlOrderBySrcFtype();
            Bundle bundle_2 = new Bundle();
            bundle_2.putString("src",srcs);
            bundle_2.putString("ftype","1");
            bundle_2.putString("ids",ids);
            patchWlOrderBySrcFtype_2.setArguments(bundle_2);
            fragments.add(patchWlOrderBySrcFtype_2);

            // Index 2 must stay a PatchShOrderBySrcFtype, because onActivityResult casts the tab-2
            // fragment to this class.
            PatchShOrderBySrcFtype patchShOrderBySrcFtype_3 = new PatchShOrderBySrcFtype();
            Bundle bundle_3 = new Bundle();
            bundle_3.putString("src","wlwlinfo");
            bundle_3.putString("ids",ids);
            bundle_3.putString("ftype","qtwl");
            patchShOrderBySrcFtype_3.setArguments(bundle_3);
            fragments.add(patchShOrderBySrcFtype_3);

            PatchShOrderBySrcFtype patchShOrderBySrcFtype_4 = new PatchShOrderBySrcFtype();
            Bundle bundle_4 = new Bundle();
            bundle_4.putString("src","wlwlinfo");
            bundle_4.putString("ids",ids);
            bundle_4.putString("ftype","fkz");
            patchShOrderBySrcFtype_4.setArguments(bundle_4);
            fragments.add(patchShOrderBySrcFtype_4);

        }else if(srcs.equals("wldanbyids")){//物流单详情
            PatchWlOrderByType patchWlOrderByType = new PatchWlOrderByType();
            Bundle bundle = new Bundle();
            // Passes the fixed source "byids" rather than the screen's own src.
            bundle.putString("src","byids");
            bundle.putString("ids",ids);
            patchWlOrderByType.setArguments(bundle);
            fragments.add(patchWlOrderByType);
        }else if(srcs.equals("wuLiudaishou") || srcs.equals("cnwlsk")){//物流代收

            // "dswd" is added first so it sits under the text1 label "代收未到".
            PatchWlDanById patchWlDanById_dswd = new PatchWlDanById();
            Bundle bundle = new Bundle();
            bundle.putString("src",srcs);
            bundle.putString("ftype","dswd");
            bundle.putString("ids",ids);
            patchWlDanById_dswd.setArguments(bundle);
            fragments.add(patchWlDanById_dswd);

            PatchWlDanById patchWlDanById_all = new PatchWlDanById();
            Bundle bundle_all = new Bundle();
            bundle_all.putString("src",srcs);
            bundle_all.putString("ftype","all");
            bundle_all.putString("ids",ids);
            patchWlDanById_all.setArguments(bundle_all);
            fragments.add(patchWlDanById_all);
        }
    }

    /**
     * text1-text4 交替替换背景色
     * @param tv
     */
    public void changeBackground(TextView tv) {
        // Resets text1 to text4 to the unselected background and grey text, then marks only tv as
        // selected.
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));

        vb.text4.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text4.setTextColor(getResources().getColor(R.color.text_grey));

        tv.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        tv.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * 返回结果时进行刷新
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the fragment shown now, not to the one that started the request.
        Fragment fragment = fragmentTabAdapter.getCurrentFragment();
        if(src.equals("wlwlinfo")){
            // Any result that comes back while tab 2 is selected refreshes its list, whatever the
            // request or result code; the cast is valid because index 2 is a
            // PatchShOrderBySrcFtype.
            if(clickType ==2){
                PatchShOrderBySrcFtype patchShOrderBySrcFtype = (PatchShOrderBySrcFtype) fragment;
                patchShOrderBySrcFtype.onRefreshs();
            }else{
                // On the other tabs the result is passed on, so requests started by those
                // fragments still reach their handlers.
                fragment.onActivityResult(requestCode,resultCode,data);
            }
        }else{
            fragment.onActivityResult(requestCode,resultCode,data);
        }

    }

}
