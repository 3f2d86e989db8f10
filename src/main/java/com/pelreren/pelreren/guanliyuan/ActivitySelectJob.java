/*
 * Lets the user mark which entries of TongYong.qxid and TongYong.qxname apply to one user, then
 * writes the checked ids back to the server. initData reads a title and a Db_User from the intent
 * extras. It builds one Edialog row per nonzero id: every row is pre-checked when the user's
 * postid_ty is "0", otherwise only rows whose id appears in the comma-separated postid_ty are
 * checked. Row taps flip the check flag in the shared list. Save gathers the checked ids and asks
 * for confirmation; on server success the screen returns result code 101 and finishes.
 */
package com.pelreren.pelreren.guanliyuan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ActivitySelectJob extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener {
    private Adapter adapter;
    private String title;
    private Db_User db_user;
    /**
     * The adapter is built over this same list, so setCheck calls in onItems change the rows it
     * draws, and onClick reads the flags from here.
     */
    private ArrayList<Edialog> list = new ArrayList<>();
    private Dialog dialog;
    /**
     * Scratch slot for the initData loops; each iteration assigns a fresh object, so after loading
     * it only points at the last row.
     */
    private Edialog edialog;
    @Override
    public void initView() {
        vb.title.save.setText("保存");
        vb.title.save.setVisibility(View.VISIBLE);
        setingRecyclView(1, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapterNoLoad(adapter, vb.recy);
        vb.recy.setNestedScrollingEnabled(false);
        vb.recy.setAdapter(adapter);
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.title.save,this::onClick);
        RxView.clicks(vb.title.back,this::onClick);
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            title = bundle.getString("title");
            db_user = (Db_User)bundle.getSerializable("data");
        }
        vb.title.titleName.setText(title);
        int[] qxid = TongYong.qxid;
        String[] qxname = TongYong.qxname;
        // db_user comes only from the "data" extra; if the bundle or that extra is missing, the
        // calls on it here throw NullPointerException.
        String[] idArray = TextUtil.strToArray(db_user.getPostid_ty(),",");
        list.clear();
        // A postid_ty of "0" checks every row, whatever idArray holds; e.g. qxid {0,3,5} gives
        // rows 3 and 5, both checked, and the 0 entry is skipped in both branches.
        if(db_user.getPostid_ty().equals("0")) {
            for (int i = 0; i < qxid.length; i++) {
                int id = qxid[i];
                if (id != 0) {
                    edialog = new Edialog();
                    edialog.setId("" + id);
                    edialog.setName(qxname[i]);
                    edialog.setCheck(true);
                    list.add(edialog);
                }
            }
            adapter.setNewData(list);
        }else{
            for (int i = 0; i < qxid.length; i++) {
                int id = qxid[i];
                if (id != 0) {
                    edialog = new Edialog();
                    edialog.setId("" + id);
                    edialog.setName(qxname[i]);
                    // Ids are matched as decimal strings and the scan stops at the first hit; e.g.
                    // postid_ty "5" checks row 5 and leaves row 3 with Edialog's default check
                    // state.
                    for(int j = 0;j < idArray.length;j++) {
                        if (idArray[j].equals("" + id)) {
                            edialog.setCheck(true);
                            break;
                        }
                    }
                    list.add(edialog);
                }
            }
            adapter.setNewData(list);
        }
    }

    @Override
    public void onRefreshs() {
        vb.refrelayout.finishRefresh();
    }

    @Override
    public void onLoads() {}

    @Override
    public void onClick(View v) {
        if(v == vb.title.back){
            this.mContext.finish();
        }
        else if(v == vb.title.save){
            // The HashSet drops duplicate ids but keeps no order, so the joined string need not
            // follow the display order.
            Set<String>  postName= new HashSet<>();
            for(Edialog item : list){
                if(item.getCheck()){
                    postName.add(item.getId());
                }
            }
            String xiahua = getString(R.string.xiahua);
            // With nothing checked the set is empty and postid becomes an empty string, which is
            // still sent.
            String postid = String.join(",", postName);
            // Built as userid, separator, column name, separator, value; e.g. user 7 with 3 and 5
            // checked gives "7", the separator, "postid_ty", the separator, then the ids joined by
            // commas.
            String detail = db_user.getUserid() +xiahua+"postid_ty"+xiahua+postid;

            Dialog_Center dialog_center = new Dialog_Center(mContext, "确定保存吗?");
            dialog_center.dialog();
            dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    // The loading dialog exists only after confirmation, and the callbacks in
                    // saveUserByType dismiss or pass this same field, so it must be assigned
                    // before the request starts.
                    dialog = DialogFactory.loadDialogBlack(mContext,getString(R.string.isSaveing));
                    saveUserByType(detail);
                }

                @Override
                public void cancel() {

                }
            });
        }
    }

    private void saveUserByType(String detail){
        RequestParams params = new RequestParams();
        params.put("comid",comid);
        params.put("detail",detail);
        params.put("tableid","2");
        params.put("flag","1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                Entity_Response response_comm = (Entity_Response)responseObj;
                // Success needs the state to equal the literal "true"; the empty Intent with code
                // 101 only signals the caller that the user record changed.
                if(response_comm.getState().equals("true")){ //返回success
                    dialog.dismiss();
                    Intent intent = new Intent();
                    setResult(101,intent);
                    mContext.finish();
                }
                else{
                    showFalseView(response_comm.getMsg(),dialog);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });

    }

    @Override
    public void onItems(int position) {
        // Flips the flag in place; setNewData with the same list makes the adapter redraw the
        // toggled checkbox.
        if(list.get(position).getCheck()){
            list.get(position).setCheck(false);
        }else{
            list.get(position).setCheck(true);
        }
        adapter.setNewData(list);
    }

    @Override
    public void onItemChilds(int position, View view) {

    }

    @Override
    public void onLongItems(int position) {

    }

    /**
     * Each row shows the entry name and a checkbox driven only by the Edialog check flag.
     */
    private class Adapter extends BaseQuickAdapter<Edialog, BaseViewHolder>{

        public Adapter(List<Edialog> data) {
            super(R.layout.adapter_selectcom, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Edialog item) {
            helper.setText(R.id.name,item.getName())
                    .setChecked(R.id.checkBox,item.getCheck());
        }
    }
}
