/*
 * Lets the user pick one department to hand a product record over to, then returns that choice to
 * the caller. initData reads the Db_Product extra and lists every entry of moreArray except the
 * one at the index given by the record's issc. Taps in onItems keep at most one entry flagged, and
 * the adapter draws the flags as checkboxes. Saving returns the record with the flagged entry's
 * index as ftype under result code 102.
 */
package com.pelreren.pelreren.work.cgou;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.RxView;

import java.util.ArrayList;
import java.util.List;

public class ActivityChangeIssc extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener{
    private Db_Product db_product;
    private ArrayList<Entity_User> list = new ArrayList<>();
    private ArrayList<Entity_User> listTemp = new ArrayList<>();
    private Adapter adapter = null;
    private Dialog dialog = null;
    /**
     * Each entry's position in this array is the value compared with issc and the value sent back
     * as ftype.
     */
    private String[]moreArray={"采购","一车间","二车间"};

    @Override
    public void initView() {
        vb.title.titleName.setText("转交其他部门");
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
        setingRecyclView(1,vb.refrelayout,vb.recy);
        setingAdapterNoLoad(adapter = new Adapter(list),vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);

    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this);
        RxView.clicks(vb.title.save, this);
    }

    @Override
    public void initData() {
        Bundle bundle=getIntent().getExtras();
        if(bundle!=null)
        {
            db_product=(Db_Product) bundle.getSerializable("data");
            String issc=db_product.getIssc();
            list.clear();
            // Example: issc "1" skips index 1, leaving entries with ids "0" and "2", each labelled
            // with a prefix plus the array text.
            for(int i=0;i<moreArray.length;i++)
            {
                if(Integer.parseInt(issc)==i){

                }
                else
                {
                    Entity_User user=new Entity_User();
                    user.setId(""+i);
                    user.setStr1("转交" + moreArray[i]);
                    user.setFlag(false);
                    list.add(user);
                }
            }

            adapter.setNewData(list);
        }

    }

    @Override
    public void onLoads() {

    }

    @Override
    public void onRefreshs() {
        // The list is built locally, so a pull to refresh only ends the refresh indicator.
        vb.refrelayout.finishRefresh();
    }

    @Override
    public void onClick(View v) {
        if(vb.title.back==v){
            mContext.finish();
        }
        else if(vb.title.save==v)
        {
            checkOutSave();
        }
    }

    /**
     * Takes the id of the first flagged entry; if none is flagged, ftype stays "" and the caller
     * receives it as is.
     */
    private void checkOutSave(){
        String ftype="";
        for(int i=0;i<list.size();i++)
        {
            Entity_User users=list.get(i);
            if(users.isFlag())
            {
                ftype=users.getId();
                break;
            }
        }

        Intent intent=new Intent();
        intent.putExtra("data",db_product);
        intent.putExtra("ftype",ftype);
        // The record is returned unchanged together with the chosen index.
        setResult(102, intent);
        mContext.finish();
    }
    @Override
    public void onItems(int position) {
        Entity_User entity_user = list.get(position);
        // Tapping the checked entry unchecks it; tapping any other entry first clears every flag,
        // so at most one is set. The list is then handed to the adapter again to redraw the
        // checkboxes.
        if (entity_user.isFlag()) {
            entity_user.setFlag(false);
        } else {
            for(int i=0;i<list.size();i++)
            {
                list.get(i).setFlag(false);
            }
            entity_user.setFlag(true);
        }

        adapter.setNewData(list);
    }

    @Override
    public void onItemChilds(int pos, View view) {

    }

    @Override
    public void onLongItems(int pos) {

    }

    private class Adapter extends BaseQuickAdapter<Entity_User, BaseViewHolder> {
        public Adapter(List<Entity_User> data) {
            super(R.layout.adapter_selectcom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_User item) {
            helper.setText(R.id.name, item.getStr1());
            if (item.isFlag()) {
                helper.setChecked(R.id.checkBox, true);
            } else {
                helper.setChecked(R.id.checkBox, false);
            }
        }
    }
}
