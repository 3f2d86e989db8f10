/*
 * Shows the inventory-check records for a product in one hosted fragment under a fixed title.
 * initDate copies "src" and the product entity from the launching intent's extras into the
 * fragment's arguments. Any activity result that carries data is handed to whichever fragment the
 * adapter holds as current.
 */
package com.pelreren.pelreren.work.kucunpandian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.entity.Entity_Product_ExtendsGeen;

import java.util.ArrayList;

public class Activity_PanDian_Store_ShenHeLog extends BaseFragmentActivity
        implements View.OnClickListener {

    private FragmentTabAdapter fragmentAdapter;
    private ImageView back, imgAdd;
    private LinearLayout typeLayout;
    private TextView text1, text2, titleName;

    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    private String src;
    /**
     * Stays null when the intent has no extras, and is then passed to the fragment as null.
     */
    private Entity_Product_ExtendsGeen data = null;

    @Override
    protected void setConvertView(Bundle paramBundle) {
        view = inflater.inflate(R.layout.activity_pro_outin_term, null);
    }


    @Override
    protected void findViewById() {
        back = (ImageView) this.findViewById(R.id.img_back);
        imgAdd = (ImageView) this.findViewById(R.id.img_add);
        typeLayout = (LinearLayout) this.findViewById(R.id.typeLayout);
        // text1 and text2 are left unassigned, and nothing in this class reads them.
        titleName = (TextView) this.findViewById(R.id.titleName);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            data = (Entity_Product_ExtendsGeen) bundle.getSerializable("data");
        }
        titleName.setText("盘点记录");
        // The add image is hidden and gets no listener, so back is the only click handled.
        imgAdd.setVisibility(View.GONE);
        fragInit();
    }

    private void fragInit() {
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putSerializable("data", data);
        Fragment_Product_Store_SheHeLog fragment = new Fragment_Product_Store_SheHeLog();
        fragment.setArguments(bundle);
        fragmentList.add(fragment);
        // The adapter starts at index 0, the single fragment added just above.
        fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(),
                fragmentList, R.id.tab_content, 0);
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results without data are dropped instead of being forwarded to the fragment.
        if (intent == null) {
            return;
        }
        if (intent != null) {
            fragmentAdapter.getCurrentFragment().onActivityResult(requestCode,
                    resultCode, intent);
        }
    }
}
