/*
 * Shows a titled screen that holds one inventory-cost child fragment. The intent's "name" extra
 * becomes the title, and its "ftype" extra is passed on to the child as its only argument.
 * findViewById reads views from the layout inflated in setConvertView, and initDate sets the title
 * before it builds the fragment. The back button closes the screen.
 */
package com.pelreren.pelreren.work.kuaiji;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelreren.pelreren.BaseFragmentActivity;
import com.pelreren.pelreren.FragmentTabAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.fragment.Fragment_ChengBen_CunHuo_Child;

import java.util.ArrayList;

/***
 * 资产负债表--存货成本
 */
public class Activity_Table_ZCFZ_CunHuo extends BaseFragmentActivity implements View.OnClickListener {

    private ImageView back,imgAdd;
    private TextView titleName;
    private String name,ftype;
    private FragmentTabAdapter fragmentAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_admin_fragment, null);
    }

    @Override
    protected void findViewById() {
        titleName = (TextView) view.findViewById(R.id.titleName);
        back = (ImageView) view.findViewById(R.id.img_back);
        imgAdd = (ImageView) findViewById(R.id.img_add);
        // The add button is hidden because this screen offers no add action.
        imgAdd.setVisibility(View.GONE);

    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras the title keeps the layout default and the child gets a null ftype.
        if (bundle != null) {
            name=bundle.getString("name");
            ftype= bundle.getString("ftype");
            titleName.setText(name);
        }
        fragmentInit();
    }
/**
 * Wraps the single child in a list for FragmentTabAdapter, with container R.id.tab_content and
 * starting tab 0.
 */
private void fragmentInit(){
    Fragment_ChengBen_CunHuo_Child fragment = new Fragment_ChengBen_CunHuo_Child();
    Bundle data = new Bundle();
    data.putString("ftype",ftype);
    fragment.setArguments(data);
    fragments.add(fragment);

    fragmentAdapter = new FragmentTabAdapter(getSupportFragmentManager(), fragments, R.id.tab_content, 0);
}

    @Override
    public void onClick(View view) {
        if (view == back) {
            finish();
        }
    }

}
