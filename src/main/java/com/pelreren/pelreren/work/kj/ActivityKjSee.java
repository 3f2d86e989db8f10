/*
 * Hosts one or more list fragments for a finance screen chosen by the "src" extra, with up to
 * three tabs along the top. initData reads the extras and sets the title, tab labels and visible
 * buttons for that key. It then fills the fragments list through addPatchByType, or through
 * addPatchById for "byids", before building the FragmentTabAdapter over it. clickType records the
 * selected tab and must equal the fragment index, because onClick, the menu listener and
 * onActivityResult cast the current fragment to a type that depends on src and clickType. The add
 * button opens a Dialog_List whose labels are matched by text in the listener set in initClick;
 * results that come back with code 101 refresh the current list.
 */
package com.pelreren.pelreren.work.kj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.shorder.PatchSheHeBySrcType;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.cgou.ActivityGysShenHe;
import com.pelreren.pelreren.work.wlwl.PatchWlOrderBySrcFtype;
import com.pelreren.pelreren.work.ygwl.ActivityJieZhuanByType;
import com.pelreren.pelreren.work.ygwl.ActivityOtherShenqing;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements View.OnClickListener itself so that RxView.clicks in initClick can send every header
 * and tab tap into the single onClick dispatcher.
 */
public class ActivityKjSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener{
    /**
     * Screen key taken from the "src" extra; every branch in this class compares it with equals,
     * so it has to be set before initData's branches, onClick, the menu listener or
     * onActivityResult run.
     */
    private String src;
    /**
     * Id string passed to the fragments and to screens opened from the menu; initData turns a
     * missing or empty extra into "", and for kjflcjgzjjwjs builds it from the user id of the
     * passed Entity_User.
     */
    private String ids;
    /**
     * Switches between pages by index; it is created at the end of initData, after the fragments
     * list has been filled.
     */
    private FragmentTabAdapter fragmentTabAdapter;
    /**
     * Filled in tab order by addPatchByType or addPatchById: index 0 is the first tab, 1 the
     * second and 2 the third.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Only the kjkhywqk page reads this, as its "ywyid" argument; a missing or empty extra becomes
     * "".
     */
    private String ywyid = "";
    /**
     * Created in initClick; the add-button branches of onClick call dialogInit on it.
     */
    private Dialog_List dialog_list;
    private int clickType = 0; //0、主营业务；1、其他往来；2、付款中
    /**
     * Scratch holder reused while listSelect is filled; each loop pass replaces it with a new
     * Edialog.
     */
    private Edialog edialog;
    /**
     * Menu entries for the add button; cleared and rebuilt on each tap, so labels from another tab
     * or screen never remain.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * Set only for kjflcjgzjjwjs, and forwarded whole as "data" when the new-salary entry is
     * chosen.
     */
    private Entity_User entity_user;
    /**
     * Title extra kept for kjyskbyywqk and kjgyscgd and passed as "title" to
     * ActivityOtherShenqing.
     */
    private String titelname;

    /**
     * Dispatches on the tapped view. Back finishes the activity, search calls getSearchHttp on the
     * current page, add builds the menu, and the three tab labels switch pages. Each search cast
     * follows the page order set in addPatchByType; for kjysbykehu, for example, tab 0 is
     * PatchOrderBySrcFtype and tab 1 is PatchYskKehuYwqk.
     */
    @Override
    public void onClick(View v) {
        if(vb.title.back == v){
            mContext.finish();
        }else if(vb.title.imgSearch == v){
             if(src.equals("kjkhywqk")){
                 ((PatchYskKehuYwqk)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
            }else if(src.equals("kjyskbyywqk")){
                 // Tab 0 of kjyskbyywqk is PatchOrderBySrcFtype, while tabs 1 and 2 are both
                 // PatchShOrderBySrcFtype, so the else covers both of them.
                 if(clickType == 0){
                     ((PatchOrderBySrcFtype)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
                 }else {
                     ((PatchShOrderBySrcFtype)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
                 }
             }else if(src.equals("kjflcjlsxs")){
                 ((PatchKjYfkDateXsOrder)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
             }else if(src.equals("kjysbykehu")){
                 // Tab 1 of kjysbykehu is the PatchYskKehuYwqk page, so its search goes there.
                 if(clickType == 0){
                     ((PatchOrderBySrcFtype)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
                 }else {
                     ((PatchYskKehuYwqk)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
                 }
             }else if(src.equals("kjgyscgd")){
                 // Tab 0 of kjgyscgd is PatchCgdBySrcFtype; tabs 1 (qitawl) and 2 (paying) are
                 // PatchShOrderBySrcFtype.
                 if(clickType == 0){
                     ((PatchCgdBySrcFtype)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
                 }else {
                     ((PatchShOrderBySrcFtype)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
                 }
             }else if(src.equals("kjflcjgzjjwjs")||src.equals("kjflcjgzjjyjs")){
                 ((PatchShOrderBySrcFtype)fragmentTabAdapter.getCurrentFragment()).getSearchHttp();
             }
        }else if(vb.title.imgAdd == v){
            if(src.equals("kjkhywqk")){

            }else if(src.equals("kjysbykehu")){
                // These labels must match the Name strings tested in the itemClick listener
                // character for character, because the choice is matched by text, not by position.
                String[] checkName = {"全部订单","已结算","收付款"};
                listSelect.clear();
                for(int j=0;j<3;j++){
                    edialog = new Edialog();
                    edialog.setName(checkName[j]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }else if(src.equals("kjyskbyywqk")){
                // Only tabs 0 and 1 build a menu here; selecting tab 2 hides the add button in the
                // text3 branch, so it cannot be tapped there.
                if(clickType == 0){
                    String[] checkName = {"全部订单","已结算","结转应收款至其他客户","收付款"};
                    listSelect.clear();
                    for(int j=0;j<4;j++){
                        edialog = new Edialog();
                        edialog.setName(checkName[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else if(clickType == 1){
                    String[] checkName = {"全部其他往来","已结算","收付款","创建其他应收","查看审核单"};
                    listSelect.clear();
                    for(int j=0;j<5;j++){
                        edialog = new Edialog();
                        edialog.setName(checkName[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }else if(src.equals("kjgyscgd")){
                // For kjgyscgd the else covers tab 0; tab 2 does not reach it because selecting
                // that tab hides the add button.
                if(clickType == 1){
                    String[] checkName = {"全部其他往来","已结算","收付款","创建供应商优惠","查看审核单"};
                    listSelect.clear();
                    for(int j=0;j<5;j++){
                        edialog = new Edialog();
                        edialog.setName(checkName[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }else {
                    String[] checkName = {"全部采购单","已结算","收付款"};
                    listSelect.clear();
                    for(int j=0;j<3;j++){
                        edialog = new Edialog();
                        edialog.setName(checkName[j]);
                        listSelect.add(edialog);
                    }
                    dialog_list.dialogInit(listSelect);
                }
            }else if(src.equals("kjflcjgzjjwjs")){
                // Choosing 已结算 from this menu reopens this activity with src kjflcjgzjjyjs (see
                // the listener in initClick).
                String[] checkName = {"新增工资奖金","已结算"};
                listSelect.clear();
                for(int j=0;j<2;j++){
                    edialog = new Edialog();
                    edialog.setName(checkName[j]);
                    listSelect.add(edialog);
                }
                dialog_list.dialogInit(listSelect);
            }
        }else if(vb.text1 == v){
            // Tapping the tab that is already selected does nothing, so getFragment and the
            // restyling run only on a real change.
            if(clickType!=0){
                // Tab 0 of all three tabbed screens has an add menu, so the button is shown again
                // after leaving a tab that hid it.
                if(src.equals("kjysbykehu")||src.equals("kjyskbyywqk")||src.equals("kjgyscgd")){
                    if(vb.title.imgAdd.getVisibility() == View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                // clickType, the adapter index and the highlighted label are kept equal here;
                // later casts read clickType to know which page type is current.
                clickType = 0;
                fragmentTabAdapter.getFragment(0);
                changeBackground(vb.text1);
            }
        }else if(vb.text2 == v){
            if(clickType!=1){
                // kjysbykehu has no menu for its second tab, while kjgyscgd and kjyskbyywqk do
                // (see the clickType 1 menus above).
                if(src.equals("kjysbykehu")){
                    if(vb.title.imgAdd.getVisibility() == View.VISIBLE){
                        vb.title.imgAdd.setVisibility(View.GONE);
                    }
                }else if(src.equals("kjgyscgd")||src.equals("kjyskbyywqk")){
                    if(vb.title.imgAdd.getVisibility() == View.GONE){
                        vb.title.imgAdd.setVisibility(View.VISIBLE);
                    }
                }
                clickType = 1;
                fragmentTabAdapter.getFragment(1);
                changeBackground(vb.text2);
            }
        }else if(vb.text3 == v){
            if(clickType!=2){
                // None of the three tabbed screens has a menu for tab 2, so the add button is
                // hidden for all of them.
                if(src.equals("kjysbykehu")||src.equals("kjyskbyywqk")||src.equals("kjgyscgd")){
                    if(vb.title.imgAdd.getVisibility() == View.VISIBLE){
                        vb.title.imgAdd.setVisibility(View.GONE);
                    }
                }
                clickType = 2;
                fragmentTabAdapter.getFragment(2);
                changeBackground(vb.text3);
            }
        }
    }


    @Override
    public void initView() {}

    /**
     * Reads the extras and configures the screen for src. Order matters: ids must be set before
     * addPatchByType, because that method copies the ids field into each page's arguments. The
     * fragments list must also be filled before the adapter is created at the end.
     */
    @Override
    public void initData() {
        // Clearing first keeps a repeated call from stacking a second set of pages after the
        // first.
        fragments.clear();
        Bundle whichBundle = getIntent().getExtras();
        if(whichBundle!=null){
            src = whichBundle.getString("src");
            // Only kjkhywqk uses ywyid; every other branch reads "ids" instead.
            ywyid = TextUtil.isEmpty(whichBundle.getString("ywyid"))?"":whichBundle.getString("ywyid");
        }
        if(src.equals("kjkhywqk")){
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.GONE);
            vb.title.titleName.setText("业务欠款");
            addPatchByType(src,ywyid);
        }else if(src.equals("kjysbykehu")){
            // The add button is shown for every title except the exact label 未统计入业务经理欠款的客户.
            String title = whichBundle.getString("title");
            vb.title.titleName.setText(title);
            if(!title.equals("未统计入业务经理欠款的客户")){
                vb.title.imgAdd.setVisibility(View.VISIBLE);
            }
            // Set before addPatchByType on the next lines, which reads this field for both pages.
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            // layout1 is made visible only for kjysbykehu, kjyskbyywqk and kjgyscgd, the three
            // screens with tab labels; only the last two also show text3.
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text1.setText("业务欠款");
            vb.text2.setText("客户应收款");
            // Highlights tab 0 to match clickType's starting value of 0.
            changeBackground(vb.text1);
            addPatchByType(src,ywyid);
        }else if(src.equals("kjyhflcjbyorder")){
            vb.title.titleName.setText("销售单");
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            // An empty second argument is enough because only the kjkhywqk branch of
            // addPatchByType reads that parameter.
            addPatchByType(src,"");
        }else if(src.equals("kjflcjlsxs")){
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.titleName.setText(whichBundle.getString("title")+"销售单");
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            addPatchByType(src,"");
        }else if(src.equals("kjyskbyywqk")){
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            // Kept so the create-other-receivable screen can show the same name.
            titelname = whichBundle.getString("title");
            vb.title.titleName.setText(whichBundle.getString("title")+" 应收款");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text1.setText("主营业务");
            vb.text2.setText("其他往来");
            vb.text3.setText("付款中");
            changeBackground(vb.text1);
            addPatchByType(src,"");
        }else if(src.equals("kjflcjgzjjwjs")){
            // The Entity_User extra supplies ids (its user id turned into a string) and is kept
            // for the new-salary menu entry.
            entity_user = (Entity_User) whichBundle.getSerializable("data");
            ids = ""+entity_user.getDb_user().getUserid();
            vb.title.titleName.setText("未结算工资奖金");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            addPatchByType(src,"");
        }else if(src.equals("kjflcjgzjjyjs")){
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            vb.title.titleName.setText("已结算工资奖金");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            addPatchByType(src,"");
        }else if(src.equals("byids")){
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            String lids = TextUtil.isEmpty(whichBundle.getString("lids"))?"":whichBundle.getString("lids");
            String ltype = TextUtil.isEmpty(whichBundle.getString("ltype"))?"":whichBundle.getString("ltype");
            String mtype = TextUtil.isEmpty(whichBundle.getString("mtype"))?"":whichBundle.getString("mtype");
            vb.title.titleName.setText(whichBundle.getString("title"));
            addPatchById(mtype,lids,ltype);
        }else if(src.equals("shdbyids")){
            vb.title.titleName.setText("单据");
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            addPatchByType(src,"");
        }else if(src.equals("lsdinfobyid")){
            vb.title.titleName.setText("银行记录");
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            addPatchByType(src,"");
        }else if(src.equals("kjgyscgd")){
            titelname = whichBundle.getString("title");
            vb.title.titleName.setText(whichBundle.getString("title"));
            ids = TextUtil.isEmpty(whichBundle.getString("ids"))?"":whichBundle.getString("ids");
            vb.title.imgSearch.setVisibility(View.VISIBLE);
            vb.title.imgAdd.setVisibility(View.VISIBLE);
            vb.layout1.setVisibility(View.VISIBLE);
            vb.text3.setVisibility(View.VISIBLE);
            vb.text1.setText("采购单");
            vb.text2.setText("其他往来");
            vb.text3.setText("付款中");
            changeBackground(vb.text1);
            addPatchByType(src,ids);
        }
        // Built last, once fragments holds every page for this src; vb.table supplies the
        // container view id.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments,vb.table.getId() , 0);
    }

    /**
     * Routes the header and tab views to onClick through RxView.clicks and creates the add-button
     * menu. The menu listener matches the chosen Name against the labels built in onClick.
     * Depending on src and clickType, it then opens a list screen through ActivitySkipUtil with a
     * src and ids map, or starts an entry screen with request code 101 so onActivityResult can
     * refresh afterwards.
     */
    @Override
    public void initClick() {
        //返回
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd, this);
        RxView.clicks(vb.title.save, this);
        RxView.clicks(vb.text1, this);
        RxView.clicks(vb.text2, this);
        RxView.clicks(vb.text3, this);
        // onClick's add branches call dialogInit on this instance, so it has to exist before the
        // add button is tapped.
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String ID, String Name) {
                if(src.equals("kjkhywqk")){

                }else if(src.equals("kjysbykehu")){
                    // Each choice passes the same ids; the opened screen learns what to load only
                    // from the src value in the map, e.g. allkjysbykehu for all orders.
                    if(Name.equals("全部订单")){//全部应收款
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("src","allkjysbykehu");
                        hashMap.put("ids",ids);
                        ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                    }else if(Name.equals("已结算")){//已结算
                        HashMap<String, Object> hashMap = new HashMap<>();
                        hashMap.put("src","kjysbykehuyjs");
                        hashMap.put("ids",ids);
                        hashMap.put("titlename","全部 已结算订单");
                        ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                    }else if(Name.equals("收付款")){//收付款
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("src","lsbycids");
                        hashMap.put("ids",ids);
                        hashMap.put("titlename","全部 收付款");
                        ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                    }
                }else if(src.equals("kjyskbyywqk")){
                    // The menu differs by tab, so clickType picks which label set to match; the
                    // tab 0 entries mirror kjysbykehu and add a carry-over option.
                    if(clickType == 0){
                        if(Name.equals("全部订单")){//全部应收款
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","allkjysbykehu");
                            hashMap.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("已结算")){//已结算
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","kjysbykehuyjs");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","全部 已结算订单");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("收付款")){//收付款
                            HashMap<String,Object> hashMap = new HashMap<>();
                            hashMap.put("src","lsbycids");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("结转应收款至其他客户")){
                            // Unlike the list entries, this and the other create actions use
                            // startActivityForResult with 101, which onActivityResult checks
                            // before refreshing the tab that launched them.
                            Intent intent = new Intent();
                            intent.setClass(mContext,ActivityJieZhuanByType.class);
                            intent.putExtra("src","khjzkh");
                            intent.putExtra("ids",ids);
                            startActivityForResult(intent, 101);
                        }
                    }else if (clickType == 1){
                        if(Name.equals("全部其他往来")){
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","allkhwl");
                            hashMap.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("已结算")){//已结算
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","khwlyjs");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","已结算");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("收付款")){//收付款
                            HashMap<String,Object> hashMap = new HashMap<>();
                            hashMap.put("src","lsbycids");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("创建其他应收")){
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityOtherShenqing.class);
                            intent.putExtra("src", "khqt");
                            intent.putExtra("ids", ids);
                            intent.putExtra("title",titelname);
                            startActivityForResult(intent, 101);
                        }else if(Name.equals("查看审核单")){
                            // The review list is keyed by customer here (shorderbykhid) and by
                            // supplier in the kjgyscgd branch (shorderbygysid).
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src", "shorderbykhid");
                            hashMap.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityGysShenHe.class, hashMap);
                        }
                    }
                }else if(src.equals("kjflcjgzjjwjs")){
                    // The Entity_User received in initData is passed on whole as "data", not just
                    // its id.
                    if(Name.equals("新增工资奖金")){
                        Intent intent = new Intent();
                        intent.setClass(mContext, ActivityZhiFuType.class);
                        intent.putExtra("src", "gzjjuser");
                        intent.putExtra("data", entity_user);
                        startActivityForResult(intent, 101);
                    }else if(Name.equals("已结算")){
                        HashMap<String,Object> hashMap = new HashMap<>();
                        hashMap.put("src","kjflcjgzjjyjs");
                        hashMap.put("ids",ids);
                        // Reopens this activity with src kjflcjgzjjyjs; initData for that key
                        // reads ids from this map and shows a single PatchShOrderBySrcFtype page.
                        ActivitySkipUtil.skipAnotherActivity(mContext,ActivityKjSee.class,hashMap);
                    }
                }else if(src.equals("kjgyscgd")){
                    // Tab 1 of kjgyscgd has its own label set; any other clickType falls to the
                    // purchase-order set in the else, which matches what onClick built.
                    if(clickType == 1){
                        if(Name.equals("全部其他往来")){
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","allcgdwl");
                            hashMap.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("已结算")){//已结算
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","cgdwlyjs");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","已结算");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("收付款")){//收付款
                            HashMap<String,Object> hashMap = new HashMap<>();
                            // Both kjgyscgd menus use lsbygysids for 收付款, while the customer
                            // screens use lsbycids.
                            hashMap.put("src","lsbygysids");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("创建供应商优惠")){
                            Intent intent = new Intent();
                            intent.setClass(mContext, ActivityOtherShenqing.class);
                            intent.putExtra("src", "gysqt");
                            intent.putExtra("ids", ids);
                            intent.putExtra("title",titelname);
                            startActivityForResult(intent, 101);
                        }else if(Name.equals("查看审核单")){
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src", "shorderbygysid");
                            hashMap.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext, ActivityGysShenHe.class, hashMap);
                        }
                    }else {
                        if(Name.equals("全部采购单")){
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","allcgdbygysid");
                            hashMap.put("ids",ids);
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("已结算")){//已结算
                            HashMap<String, Object> hashMap = new HashMap<>();
                            hashMap.put("src","allcgdbygysidyjs");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","已结算");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }else if(Name.equals("收付款")){//收付款
                            HashMap<String,Object> hashMap = new HashMap<>();
                            hashMap.put("src","lsbygysids");
                            hashMap.put("ids",ids);
                            hashMap.put("titlename","全部 收付款");
                            ActivitySkipUtil.skipAnotherActivity(mContext,ActivityOrderByKj.class,hashMap);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends the pages for src to fragments, each with its own Bundle of arguments, in the same
     * order as the tab numbers. Most branches read the ids field. The second parameter hides the
     * ywyid field and is read only by the kjkhywqk branch. A src without a branch here, such as
     * byids, adds nothing.
     */
    private void addPatchByType(String src,String ywyid){


        if(src.equals("kjkhywqk")){
            PatchYskKehuYwqk f1 = new PatchYskKehuYwqk();
            Bundle b = new Bundle();
            b.putString("src",src);
            b.putString("ywyid",ywyid);
            f1.setArguments(b);
            fragments.add(f1);
        }else if(src.equals("kjysbykehu")){
            // Page 0 is the order list and page 1 the PatchYskKehuYwqk list; both get this
            // screen's src and ids.
            PatchOrderBySrcFtype f0 = new PatchOrderBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src",src);
            b0.putString("ids",ids);
            f0.setArguments(b0);
            fragments.add(f0);
            PatchYskKehuYwqk f1 = new PatchYskKehuYwqk();
            Bundle b = new Bundle();
            b.putString("src",src);
            b.putString("ids",ids);
            f1.setArguments(b);
            fragments.add(f1);
        }else if(src.equals("kjyhflcjbyorder")||src.equals("kjflcjlsxs")){
            PatchKjYfkDateXsOrder f0 = new PatchKjYfkDateXsOrder();
            Bundle b0 = new Bundle();
            b0.putString("src",src);
            b0.putString("ids",ids);
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(src.equals("kjyskbyywqk")){
            // All three pages get src kjysbykehu rather than kjyskbyywqk; the two
            // PatchShOrderBySrcFtype pages differ only by ftype, qitawl for tab 1 and paying for
            // tab 2.
            PatchOrderBySrcFtype f0 = new PatchOrderBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src","kjysbykehu");
            b0.putString("ids",ids);
            f0.setArguments(b0);
            fragments.add(f0);
            PatchShOrderBySrcFtype f1 = new PatchShOrderBySrcFtype();
            Bundle b1 = new Bundle();
            b1.putString("src","kjysbykehu");
            b1.putString("ftype","qitawl");
            b1.putString("ids",ids);
            f1.setArguments(b1);
            fragments.add(f1);
            PatchShOrderBySrcFtype f2 = new PatchShOrderBySrcFtype();
            Bundle b2 = new Bundle();
            b2.putString("src","kjysbykehu");
            b2.putString("ftype","paying");
            b2.putString("ids",ids);
            f2.setArguments(b2);
            fragments.add(f2);
        }else if(src.equals("kjflcjgzjjyjs")||src.equals("kjflcjgzjjwjs")){
            PatchShOrderBySrcFtype f0 = new PatchShOrderBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src",src);
            b0.putString("ftype","");
            b0.putString("ids",ids);
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(src.equals("shdbyids")){
            // The review page is given src byids, not this screen's shdbyids key.
            PatchSheHeBySrcType f0 = new PatchSheHeBySrcType();
            Bundle b0 = new Bundle();
            b0.putString("src","byids");
            b0.putString("ftype","");
            b0.putString("ids",ids);
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(src.equals("lsdinfobyid")){
            // The date range is passed as empty strings together with the ids.
            PatchLiuShuiByType f0 = new PatchLiuShuiByType();
            Bundle b0 = new Bundle();
            b0.putString("src","lsorderbyids");
            b0.putString("ftype","");
            b0.putString("ids",ids);
            b0.putString("startdate","");
            b0.putString("enddate","");
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(src.equals("kjgyscgd")){
            // Same three-page layout as kjyskbyywqk, but each page keeps src kjgyscgd and page 0
            // is the purchase-order list.
            PatchCgdBySrcFtype f0 = new PatchCgdBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src",src);
            b0.putString("ids",ids);
            f0.setArguments(b0);
            fragments.add(f0);
            PatchShOrderBySrcFtype f1 = new PatchShOrderBySrcFtype();
            Bundle b1 = new Bundle();
            b1.putString("src",src);
            b1.putString("ftype","qitawl");
            b1.putString("ids",ids);
            f1.setArguments(b1);
            fragments.add(f1);
            PatchShOrderBySrcFtype f2 = new PatchShOrderBySrcFtype();
            Bundle b2 = new Bundle();
            b2.putString("src",src);
            b2.putString("ftype","paying");
            b2.putString("ids",ids);
            f2.setArguments(b2);
            fragments.add(f2);
        }
    }

    /**
     * Picks a single page type from ztype (the mtype extra) and passes ids, lids, ltype and ztype
     * to it. For example, "13" gives a PatchWlOrderBySrcFtype with src wlorderbyids and ftype "2",
     * while "7" gives a PatchShOrderBySrcFtype with src shorderbyids. A ztype outside the listed
     * values adds no page.
     */
    private void addPatchById(String ztype,String lids,String ltype){
        // Values are compared as strings, so "01" or " 1" would not match "1".
        if(ztype.equals("0") || ztype.equals("1") || ztype.equals("12")){
            PatchOrderBySrcFtype f0 = new PatchOrderBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src", "xsorderbyids");
            b0.putString("ids", ids);
            b0.putString("ztype", ztype);
            b0.putString("lids", lids);
            b0.putString("ltype", ltype);
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(ztype.equals("2")){
            PatchLsOrderBySrcFtype f0 = new PatchLsOrderBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src", "lsorderbyids");
            b0.putString("ids", ids);
            b0.putString("ztype", ztype);
            b0.putString("lids", lids);
            b0.putString("ltype", ltype);
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(ztype.equals("3") || ztype.equals("13") || ztype.equals("14")){
            PatchWlOrderBySrcFtype f0 = new PatchWlOrderBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src", "wlorderbyids");
            b0.putString("ids", ids);
            b0.putString("ztype", ztype);
            // ftype is derived from ztype: 3 gives "0", 13 gives "2" and 14 gives "1".
            if(ztype.equals("3")){
                b0.putString("ftype", "0");
            }else if(ztype.equals("13")){
                b0.putString("ftype", "2");
            }else if(ztype.equals("14")){
                b0.putString("ftype", "1");
            }
            b0.putString("lids", lids);
            b0.putString("ltype", ltype);
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(ztype.equals("4") || ztype.equals("5") || ztype.equals("6") || ztype.equals("7") || ztype.equals("8")
                || ztype.equals("9") || ztype.equals("10") || ztype.equals("15") || ztype.equals("16") || ztype.equals("17") || ztype.equals("18")){
            PatchShOrderBySrcFtype f0 = new PatchShOrderBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src", "shorderbyids");
            b0.putString("ids", ids);
            b0.putString("ltype", ltype);
            b0.putString("ztype", ztype);
            b0.putString("lids", lids);
            f0.setArguments(b0);
            fragments.add(f0);
        }else if(ztype.equals("11")){
            PatchCgdBySrcFtype f0 = new PatchCgdBySrcFtype();
            Bundle b0 = new Bundle();
            b0.putString("src", "cgdbyids");
            b0.putString("ids", ids);
            b0.putString("ltype", ltype);
            b0.putString("ztype", ztype);
            b0.putString("lids", lids);
            f0.setArguments(b0);
            fragments.add(f0);
        }
    }

    /**
     * Resets all three tab labels to the unselected image and grey text, then restyles the given
     * one, so exactly one label looks selected whether the screen shows two tabs or three.
     */
    public void changeBackground(TextView textView){
        vb.text1.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text1.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text2.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text2.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text3.setBackgroundResource(R.mipmap.viewpaper_title_bj_no_select);
        vb.text3.setTextColor(getResources().getColor(R.color.text_grey));
        textView.setBackgroundResource(R.mipmap.viewpaper_title_bg_has_select);
        textView.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Refreshes the current page when a screen started with request code 101 returns result code
     * 101. For kjyskbyywqk this covers tabs 0 and 1, and for kjgyscgd only tab 1, the tabs whose
     * menus start such screens. Other codes on these two screens are ignored, and for every other
     * src the result is handed to the current fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Read once before branching; the casts below rely on clickType pointing at this same
        // page.
        Fragment currentFragment = fragmentTabAdapter.getCurrentFragment();
        if(src.equals("kjyskbyywqk")){
            if(requestCode == 101 && resultCode == 101){
                if(clickType == 0){
                    ((PatchOrderBySrcFtype)currentFragment).onRefreshs();
                }else if(clickType == 1){
                    ((PatchShOrderBySrcFtype)currentFragment).onRefreshs();
                }
            }
        }else if(src.equals("kjgyscgd")){
            if(requestCode == 101  && resultCode == 101){
                if(clickType == 1){
                    ((PatchShOrderBySrcFtype)currentFragment).onRefreshs();
                }
            }
        }else {
            // On kjflcjgzjjwjs, for example, the result of the new-salary screen reaches the
            // PatchShOrderBySrcFtype page through this call.
            currentFragment.onActivityResult(requestCode,resultCode,data);
        }
    }
}
