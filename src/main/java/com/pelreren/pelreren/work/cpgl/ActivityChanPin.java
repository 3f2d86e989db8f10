/*
 * Hosts a single product-list page chosen by the "src" extra and routes title-bar actions and
 * returned results to it. initData reads src, noids, ftype and the user entity from the intent and
 * sets the title. fragmentInit then adds one fragment for the src value before the
 * FragmentTabAdapter is built around that list, so src must be set before fragmentInit runs. The
 * add icon fills listSelect from moreArray, more2Array or a label built from ftype and hands it to
 * dialog_list. The dialog's itemClick listener, set in initClick, starts the filter or create
 * screens with request codes 101 and 102, and onActivityResult pushes the filter values or a
 * refresh back into the current page.
 */
package com.pelreren.pelreren.work.cpgl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cg.PatchCgChanPin;

import java.util.ArrayList;
import java.util.List;

public class ActivityChanPin extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    /**
     * Built once in initData around the fragments list; the click and result handlers reach the
     * active page through its getCurrentFragment.
     */
    private FragmentTabAdapter fragmentAdapter;
    private Dialog_List dialog_list;
    /**
     * Pages for the adapter; fragmentInit adds at most one entry, and adds none when src matches
     * no branch.
     */
    private List<Fragment> fragments;
    private Edialog edialog;
    private Entity_User entity_user;
    private String src;

    /**
     * The empty default keeps the ftype.equals calls from reaching a null when no ftype extra was
     * sent; "caigou" and "xskdadd" overwrite it only with a non-empty extra.
     */
    private String ftype="";
    private String noids;
    /**
     * Add-menu labels for "xskdadd"; initData replaces this two-entry default with {"创建成品"}, so
     * that mode shows a single entry.
     */
    private String[] moreArray = {"", ""};
    /**
     * Single-entry menu shared by "cpzx", "cpzxbj" and "cpgl"; its label must match the "条件筛选"
     * check in itemClick.
     */
    private String[] more2Array={"条件筛选"};
    /**
     * Reused across taps; onClick clears it before refilling, so entries from an earlier tap do
     * not pile up.
     */
    private List<Edialog> listSelect = new ArrayList<Edialog>();

    public ActivityChanPin() {
        this.fragments = new ArrayList<>();
    }

    @Override
    public void initView() {
        // Both title icons start visible here; fragmentInit may later hide imgAdd for "xskdadd".
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd, this);
        // The dialog and its listener are created in the same method that registers the add-icon
        // click, so dialogInit in onClick always has a dialog to fill.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String itemId, String name) {
                // Stays empty except for "caigou", where it holds the type label for ftype so the
                // "创建"+nameStr entry built in onClick can be matched below.
                String nameStr="";
                //根据ftype获取材质类型如：成品
               if(src.equals("caigou")){nameStr= Utils.getCpTypeStr(ftype);}
                if (name.equals("条件筛选")) {
                    // For "xskdadd" the filter starts from the attribute, series and category ids
                    // stored on the user record passed in by the caller.
                    if (src.equals("xskdadd")) {
                            Db_User db_user = entity_user.getDb_user();
                        String shuxings = db_user.getAttrids();
                        String xilies = db_user.getSeriesids();
                        String leibies = db_user.getCategoryids();
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityShaiXuan.class);
                        intent.putExtra("src", src);
                        intent.putExtra("shuxing", shuxings);
                        intent.putExtra("xielie", xilies);
                        intent.putExtra("leibie", leibies);
                        startActivityForResult(intent, 101);
                    } else if (src.equals("cpzx")) {
                        // The cast holds because the "cpzx" branch of fragmentInit adds only a
                        // PatchKaiDan, so the current filter ids come from that page.
                        PatchKaiDan kaidan = (PatchKaiDan) fragmentAdapter.getCurrentFragment();
                        String shuxings =kaidan.getShuxings();
                        String xilies = kaidan.getXilies() ;
                        String leibies =kaidan.getLeibies();
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityShaiXuan.class);
                        intent.putExtra("src", src);
                        intent.putExtra("shuxing", shuxings);
                        intent.putExtra("xielie", xilies);
                        intent.putExtra("leibie", leibies);
                        startActivityForResult(intent, 101);
                    }else if(src.equals("cpzxbj")){
                        // "cpzxbj" and "cpgl" both open the filter screen as "cpzx" and pass no
                        // preset id extras.
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityShaiXuan.class);
                        intent.putExtra("src", "cpzx");
                        startActivityForResult(intent, 101);
                    }else if(src.equals("cpgl")){
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityShaiXuan.class);
                        intent.putExtra("src", "cpzx");
                        startActivityForResult(intent, 101);
                    }
                } else if (name.equals("创建成品")) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityChanPinInfo.class);
                    intent.putExtra("src", "newadd");
                    startActivityForResult(intent, 102);
                }else if(name.equals("创建"+nameStr)){
                    Intent intent = new Intent();
                    intent.setClass(mContext, ActivityWuLiaoInfo.class);
                    intent.putExtra("src", "newadd");
                    intent.putExtra("ftype", ftype);
                    startActivityForResult(intent, 102);
                }
            }
        });
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            // noids and the user entity are kept so fragmentInit can forward them to the
            // PatchKaiDan page.
            if(src.equals("xskdadd")){
                noids=bundle.getString("noids");
                entity_user = (Entity_User) bundle.getSerializable("data");
                entity_user.getDb_user().getUsername();
                // Keeps the empty default when the extra is missing or empty; for example, no
                // ftype extra leaves ftype as "" and fragmentInit then hides imgAdd.
                ftype=(TextUtil.isEmpty(bundle.getString("ftype")))?ftype:bundle.getString("ftype");
                moreArray = new String[]{"创建成品"};
            }else if(src.equals("cpzx")){
                vb.title.titleName.setText("产品中心");
            }else if(src.equals("cpzxbj")){
                vb.title.titleName.setText("产品中心");
            }else if(src.equals("cpgl")){
                vb.title.titleName.setText("产品管理");
            }else if(src.equals("caigou")){
                noids=bundle.getString("noids");
                ftype=(TextUtil.isEmpty(bundle.getString("ftype")))?ftype:bundle.getString("ftype");
                // The title is "添加" followed by whatever Utils.getCpTypeStr returns for ftype.
                String nameStr= Utils.getCpTypeStr(ftype);
                vb.title.titleName.setText("添加"+nameStr);

            }
        }
        // fragments is filled first because the adapter receives the list when it is constructed.
        fragmentInit();
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);

    }

    /**
     * Picks one page class from src: PatchKaiDan for "xskdadd", "cpzx" and "cpzxbj",
     * PatchCgChanPin for "caigou" and PatchCpgl for "cpgl". Each page gets src plus only the
     * extras its mode uses.
     */
    private void fragmentInit() {
        if (src.equals("xskdadd")) {
            // The add icon is shown only when the caller passed ftype "addnew"; any other value,
            // including the empty default, hides it.
            if(ftype.equals("addnew")){
                vb.title.imgAdd.setVisibility(View.VISIBLE);
            }else{
                vb.title.imgAdd.setVisibility(View.GONE);
            }
            vb.title.titleName.setText("添加产品");
            PatchKaiDan kaidan = new PatchKaiDan();
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            bundle.putString("noids",noids);
            bundle.putSerializable("data", entity_user);
            kaidan.setArguments(bundle);
            fragments.add(kaidan);
        } else if (src.equals("cpzx")) {
            PatchKaiDan kaidan = new PatchKaiDan();
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            kaidan.setArguments(bundle);
            fragments.add(kaidan);
        } else if (src.equals("cpzxbj")) {
            PatchKaiDan kaidan = new PatchKaiDan();
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            kaidan.setArguments(bundle);
            fragments.add(kaidan);
        } else if (src.equals("caigou")) {
            PatchCgChanPin patchCgChanPin = new PatchCgChanPin();
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            bundle.putString("noids",noids);
            bundle.putString("ftype",ftype);
            patchCgChanPin.setArguments(bundle);
            fragments.add(patchCgChanPin);
        }else if(src.equals("cpgl")){
            PatchCpgl patchCpgl = new PatchCpgl();
            Bundle bundle = new Bundle();
            bundle.putString("src", src);
            patchCpgl.setArguments(bundle);
            fragments.add(patchCpgl);
        }
    }

    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            mContext.finish();
        } else if(vb.title.imgSearch==v){
            // Search is handed to whichever page is current; "cpgl" is matched by src because its
            // page is a PatchCpgl, and the other pages are matched by instanceof.
            Fragment fragment=fragmentAdapter.getCurrentFragment();
            if(src.equals("cpgl")){
                PatchCpgl cpgl=(PatchCpgl)fragment;
                cpgl.getSearchLayout();
            }else if(fragment instanceof PatchKaiDan){
                PatchKaiDan kaidan=(PatchKaiDan)fragment;
                kaidan.getSearchHttp();
            }else if(fragment instanceof PatchCgChanPin){
                ((PatchCgChanPin)fragment).getSearchHttp();
            }

        }else if (vb.title.imgAdd == v) {
            // Menu contents depend on src; ids are set only for "xskdadd", where the entry index
            // becomes the id, for example "0" for the first label.
            listSelect.clear();
            if (src.equals("xskdadd")) {
                for (int i = 0; i < moreArray.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(moreArray[i]);
                    edialog.setId("" + i);
                    listSelect.add(edialog);
                }
            } else if (src.equals("cpzx")) {
                for (int i = 0; i < more2Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(more2Array[i]);
                    listSelect.add(edialog);
                }
            }else if (src.equals("cpzxbj")) {
                for (int i = 0; i < more2Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(more2Array[i]);
                    listSelect.add(edialog);
                }
            }else if (src.equals("cpgl")) {
                for (int i = 0; i < more2Array.length; i++) {
                    edialog = new Edialog();
                    edialog.setName(more2Array[i]);
                    listSelect.add(edialog);
                }
            }else if (src.equals("caigou")) {
                // Builds the same "创建"+label text that itemClick compares against, so both places
                // must call Utils.getCpTypeStr on the same ftype.
                String nameStr= Utils.getCpTypeStr(ftype);
                edialog = new Edialog();
                edialog.setName("创建"+nameStr);
                listSelect.add(edialog);
            }
            // The cast relies on listSelect being created as an ArrayList in its field
            // initializer.
            dialog_list.dialogInit((ArrayList<Edialog>) listSelect);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 101. The filter screen's extras are
        // passed in the order attributes, categories, series, and only a PatchKaiDan page receives
        // them.
        if (requestCode == 101 && resultCode == 101) {//产品中心筛选返回值
            String shuxings = data.getStringExtra("shuxings");
            String leibies = data.getStringExtra("leibies");
            String xileis = data.getStringExtra("xileis");
            Fragment current = fragmentAdapter.getCurrentFragment();
            if (current instanceof PatchKaiDan) {
                PatchKaiDan kaiDan =(PatchKaiDan) current;
                kaiDan.searchByHttp(shuxings,leibies,xileis);
            }
        }else if(requestCode==102&&resultCode==102){//创建产品后的返回值
            // A created item refreshes the current page: PatchCgChanPin for "caigou", otherwise a
            // PatchKaiDan. This matches the pages fragmentInit adds for the two modes whose menu
            // offers a create entry.
            if (src.equals("caigou")) {
                PatchCgChanPin patchCgChanPin =(PatchCgChanPin) fragmentAdapter.getCurrentFragment();
                patchCgChanPin.refulstHttp();
            }else{
                PatchKaiDan kaiDan =(PatchKaiDan) fragmentAdapter.getCurrentFragment();
                kaiDan.refulstHttp();
            }
        }
    }
}
