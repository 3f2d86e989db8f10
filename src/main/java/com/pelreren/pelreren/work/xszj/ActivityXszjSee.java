/*
 * Shows one sales detail screen whose content depends on the "src" extra passed by the caller.
 * initData reads that extra and builds exactly one fragment for the recognised values
 * ("ywycpxlbypid", "khcpxlbypid" or "orderbyids"), giving it an argument Bundle copied from the
 * launch extras. It also sets the title text and appends the fragment to the fragments list. Only
 * then does it create the FragmentTabAdapter, so that list already holds the fragment when the
 * adapter is built. The title bar's back button closes the activity.
 */
package com.pelreren.pelreren.work.xszj;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.databinding.ActivityKaidanBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.work.PatchOrderById;

import java.util.ArrayList;

public class ActivityXszjSee extends BaseActivity<ActivityKaidanBinding> implements View.OnClickListener {
    private Entity_User entity_user;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentTabAdapter fragmentTabAdapter;
    private String src;
    private String ywyid = "";
    private String ids;
    private String startdate;
    private String enddate;
    private int clickType = 0;
    private Dialog_List dialog_list;
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<Edialog>();

    @Override
    public void initView() {

    }

    @Override
    public void onClick(View view) {
        // View identity decides which title-bar button was tapped; only back has behaviour, the
        // search and add branches do nothing.
        if (vb.title.back == view) {
            mContext.finish();
        } else if (vb.title.imgSearch == view) {

        } else if (vb.title.imgAdd == view) {

        }
    }
    @Override
    public void initClick() {
        // Each title-bar button is routed through RxView to this activity's onClick.
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.imgSearch, this);
        RxView.clicks(vb.title.imgAdd,this);

        // The list dialog and its item listener are set up here, but no click handler shown in
        // this class opens the dialog.
        dialog_list=new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String days, String daysname) {

            }
        });

    }

    @Override
    public void initData() {
        // Clearing first means a repeated initData builds a single fresh fragment instead of
        // stacking onto earlier ones.
        fragments.clear();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
        }
        // "ywycpxlbypid" shows one product's data over an optional date range and passes the
        // product id on as ids.
        if (src.equals("ywycpxlbypid")) {
            Db_Product products = (Db_Product) bundle.getSerializable("data");
            // A missing or empty "startdate" or "enddate" is stored as "" so the fragment always
            // gets a string for both keys.
            String startYM = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            String endYM = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
            startdate = startYM;
            enddate = endYM;
            // Appending "" turns the product id into the String form kept in ids and forwarded
            // under the "ids" key.
            ids = products.getId() + "";
            vb.title.titleName.setText(products.getName());
            addPatchByType(products);
        } else if (src.equals("khcpxlbypid")) {
            Db_Product products = (Db_Product) bundle.getSerializable("data");
            Db_User users = (Db_User) bundle.getSerializable("data2");
            String startYM = TextUtil.isEmpty(bundle.getString("startdate")) ? "" : bundle.getString("startdate");
            String endYM = TextUtil.isEmpty(bundle.getString("enddate")) ? "" : bundle.getString("enddate");
            startdate = startYM;
            enddate = endYM;
            vb.title.titleName.setText(products.getName());
            addPatchByType(products, users);
        } else if (src.equals("orderbyids")) {
            ids = bundle.getString("ids");
            vb.title.titleName.setText("销售单");
            addPatchOrder();
        }
        // The trailing 0 selects the first entry of fragments as the one shown in the vb.table
        // container.
        fragmentTabAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, vb.table.getId(), 0);

    }


    /**
     * The two-argument overload builds the fragment for the "khcpxlbypid" case and forwards src
     * and the stored date range.
     */
    private void addPatchByType(Db_Product data, Db_User data2) {
        PatchKhXlByYidAndPid patchKhXlByYidAndPid = new PatchKhXlByYidAndPid();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data2", data2);
        bundle.putSerializable("data", data);
        bundle.putString("src", src);
        bundle.putString("startdate", startdate);
        bundle.putString("enddate", enddate);
        patchKhXlByYidAndPid.setArguments(bundle);
        fragments.add(patchKhXlByYidAndPid);
    }

    /**
     * The one-argument overload builds the fragment for the "ywycpxlbypid" case and always sends
     * an empty "ftype".
     */
    private void addPatchByType(Db_Product data) {
        PatchYwyXlByPid patchYwyXlByPid = new PatchYwyXlByPid();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("ids", ids);
        bundle.putString("ftype", "");
        bundle.putSerializable("data", data);
        bundle.putString("startdate", startdate);
        bundle.putString("enddate", enddate);
        patchYwyXlByPid.setArguments(bundle);
        fragments.add(patchYwyXlByPid);
    }
    /**
     * The order fragment always receives the fixed src "xsnq", not this activity's src, together
     * with the id string read in initData.
     */
    private void addPatchOrder() {
        PatchOrderById fragment = new PatchOrderById();
        Bundle bundle = new Bundle();
        bundle.putString("src", "xsnq");
        bundle.putString("ids", ids);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }


}
