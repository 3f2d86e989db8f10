/*
 * Shows one user's profile for viewing or editing, loading the record either from the local
 * database or from a server query. initData reads the extras and then works on a background
 * thread. If Utils.checkBenDiBiao accepts the local table record, getDataByBase reads the user
 * locally; otherwise getHttpBack asks the server, and it falls back to the local read when the
 * reply state is false. Both paths end in setDataToList, which resolves the leader's name and
 * fills the views on the UI thread. Each tappable row opens an editor with request code 101, and a
 * 101/101 result marks the profile as changed and reloads it from the server.
 */
package com.pelreren.pelreren.fileIndex;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityuseraddBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.TongYong;
import com.pelreren.pelreren.guanliyuan.ActivityChangText;
import com.pelreren.pelreren.guanliyuan.ActivitySelectJob;
import com.pelreren.pelreren.guanliyuan.ActivitySelectLeader;
import com.pelreren.pelreren.guanliyuan.ActivitySettingScqy;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseActivity;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.GlideUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cpgl.ActivityShaiXuan;

import java.util.List;

public class ActivityUserAdd extends BaseActivity<ActivityuseraddBinding> implements View.OnClickListener {

    /**
     * Launch mode from the "src" extra; "bianji" switches the screen to editing and is also
     * forwarded to the sale-area editor.
     */
    private String src;
    /**
     * List position received in edit mode, handed back unchanged with the result so the caller can
     * locate the edited row.
     */
    private String pos;
    /**
     * Sync marker sent as "maxtc" in the server request; it stays "" if no local table record
     * exists and becomes "0" when that record has no uptimetc.
     */
    private String maxtc = "";
    /**
     * Id of the user being displayed, used both in the server where-clause and the local lookup.
     */
    private String userids;
    private Dialog dialog;
    /**
     * Leader's display name, resolved in setDataToList; it keeps its previous value when the
     * leader cannot be found locally.
     */
    private String leaderuser = "";
    private String tongshistate = "";
    //0无，1有更改
    private int changstate =0;
    /**
     * The loaded user record; every editor launched from onClick receives it, and the back button
     * returns it when changstate is 1.
     */
    private Db_User db_user;

    @Override
    public void initView() {
        // Only pull-to-refresh stays enabled, and a refresh always refetches from the server
        // rather than reading locally.
        vb.refrelayout.setEnableLoadMore(false);//加载更多
        vb.refrelayout.setEnableAutoLoadMore(false);//禁止自动加载更多
        vb.refrelayout.setEnableOverScrollDrag(false);        // Overscroll 实际滚动距离
        vb.refrelayout.setEnableOverScrollBounce(false);     // Overscroll 显示下弹效果
        vb.refrelayout.setOnRefreshListener(layout -> {
            onRefreshs();
        });
    }
    private void onRefreshs() {
        getHttpBack();
    }

    @Override
    public void initClick() {
        RxView.clicks(vb.saleAreaLayout,this::onClick);
        RxView.clicks(vb.title.back,this::onClick);
        RxView.clicks(vb.name,this::onClick);
        RxView.clicks(vb.phone,this::onClick);
        RxView.clicks(vb.productSaleLayout,this::onClick);
        RxView.clicks(vb.joblayout,this::onClick);
        RxView.clicks(vb.leaderLayout,this::onClick);


    }

    @Override
    public void initData() {
        // The loading dialog is created once here and dismissed at the end of setDataToList, on a
        // local miss in getDataByBase, or by the error views.
        dialog = DialogFactory.loadDialogBlack(mContext, mContext.getString(R.string.loading));
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            src = bundle.getString("src");
            userids = bundle.getString("userid");
        }
        // In edit mode the title changes to "edit profile" and pos is read so the result can point
        // back at the caller's row.
        if (src.equals("bianji")) {
            pos = bundle.getString("pos");
            vb.title.titleName.setText("编辑资料");
        }

        // The lookups below are database reads, so they run off the main thread; UI updates later
        // go through runOnUiThread.
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                Db_BenDi db_benDi = db_xsOrderDao.findMcTime(2);
                boolean ishaveTwo = Utils.checkBenDiBiao(db_benDi);
                // Empty uptimetc becomes "0" rather than "", so the server receives an explicit
                // value once a local record exists.
                if (db_benDi != null) {
                    if (!TextUtil.isEmpty(db_benDi.getUptimetc())) {
                        maxtc = db_benDi.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                // Local data is preferred when the check passes; only otherwise is the network
                // used.
                if (ishaveTwo) {
                    getDataByBase();
                } else {
                    getHttpBack();
                }
            }
        });

    }

    private void getHttpBack() {
        // Both ids pass through quoteLiteral before being placed in quotes, and "limit 1" means at
        // most one row comes back.
        String where = "where companyid = '" + quoteLiteral(comid) + "' and id = '" + quoteLiteral(userids) + "' limit 1";
        RequestParams params = new RequestParams();
        params.put("userid", userid);
        params.put("username", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "2");
        params.put("whereStr", where);
        params.put("maxtc", maxtc);
        // State true with data takes the first element as the user; state false falls back to the
        // local database; errors and false-state messages go to the base views, which receive the
        // dialog.
        GetWhereByData.getInstance().getWhereDataByMap(params, 2, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean state, List data) {
                if (state) {
                    if (data != null) {
                        if (data == null) {
                            return;
                        } else {
                            db_user =(Db_User) data.get(0);
                        }
                        setDataToList();
                    }
                } else {
                    getDataByBase();
                }
            }

            @Override
            public void ErroResult(String msg) {
                showErrorView(dialog);

            }

            @Override
            public void StateFalseResult(String msg) {
                showFalseView(msg, dialog);

            }
        });
    }


    /**
     * Backslashes are doubled first and single quotes second, so the quotes added in step two are
     * not escaped again; for example a\b'c becomes a\\b''c. Null input returns null.
     */
    private static String quoteLiteral(String value) {
        if (value == null) {
            return null;
        }
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    /**
     * Runs on whichever thread calls it; on a miss it only dismisses the dialog and ends the
     * refresh, so the views keep whatever they showed before.
     */
    private void getDataByBase() {
        db_user = db_xsOrderDao.findUserById(userids);
        if (db_user == null) {
            runOnUiThread(() -> {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
            });
            return;
        }
        setDataToList();
    }

    private void setDataToList(){
        // The leader lookup happens before the UI block, so the database read stays on the
        // caller's thread.
        Db_User leaderDb_user = db_xsOrderDao.findUserById(db_user.getLeaderuserid());
        if(leaderDb_user != null){
            leaderuser = leaderDb_user.getUsername();
        }
        runOnUiThread(() -> {
            GlideUtil.loadRoundImage(mContext, db_user.getHeadimg(), vb.head);
            // Role "6" or isywy "1" shows the product and sale-area rows; role "6" additionally
            // hides the job row.
            if (db_user.getRole().equals("6") || db_user.getIsywy().equals("1")) {
                vb.productSaleLayout.setVisibility(View.VISIBLE);
                vb.saleAreaLayout.setVisibility(View.VISIBLE);
                if (db_user.getRole().equals("6")) {
                    vb.joblayout.setVisibility(View.GONE);
                }
            } else {
                vb.productSaleLayout.setVisibility(View.GONE);
                vb.saleAreaLayout.setVisibility(View.GONE);
            }
            vb.name.setText(db_user.getUsername());
            vb.phone.setText(db_user.getMobile());
            //擅长品类
            if (TextUtil.isEmpty(db_user.getAttrids())
                    && TextUtil.isEmpty(db_user.getCategoryids()) && TextUtil.isEmpty(db_user.getSeriesids())) {
                // The label reads "not set" only when attribute, category and series ids are all
                // empty; any one of them gives "set".
                vb.productSale .setText("未设置");
            } else {
                vb.productSale.setText("已设置") ;
            }
            //销售地区
            if (db_user.getSaletype().equals("1")) {
                //省/直辖市
                String[] strprovince = TextUtil.strToArray(db_user.getSaleprovince(), ",");
                // Saletype 1, 2 and 3 count the entries TextUtil.strToArray returns for the
                // province, city or district list. For example, three comma-separated provinces
                // give "3 provinces/municipalities". Type 4 shows the whole region, and any other
                // value counts districts the same way as type 3.
                vb.saleArea.setText("共" + strprovince.length + "个省/直辖市");
            } else if (db_user.getSaletype().equals("2")) {
                //市
                String[] strcity = TextUtil.strToArray(db_user.getSalecity(), ",");
                vb.saleArea.setText("共" + strcity.length + "市");
            } else if (db_user.getSaletype().equals("3")) {
                //区县
                String[] strcity = TextUtil.strToArray(db_user.getSalearea(), ",");
                vb.saleArea.setText("共" + strcity.length + "个区/县");
            } else if (db_user.getSaletype().equals("4")) {
                vb.saleArea.setText( "全部区域");
            } else {
                String[] strcity = TextUtil.strToArray(db_user.getSalearea(), ",");
                vb.saleArea.setText("共" + strcity.length + "个区/县");
            }
            vb.leader.setText(leaderuser);

            // Maps each comma-separated id in postid_ty to a name through the parallel arrays
            // TongYong.qxid and qxname. Ids with no match are skipped, and the trailing comma is
            // removed. For example, if "3,5" both match, the result is their two names joined by a
            // comma.
            String[] qxname = TongYong.qxname;
            int[] qxid = TongYong.qxid;
            String[] strqx = TextUtil.strToArray(db_user.getPostid_ty(), ",");
            String postname = "";
            for (int j = 0; j < strqx.length; j++) {
                for (int i = 0; i < qxid.length; i++) {
                    if (strqx[j].equals(qxid[i] + "")) {
                        postname = postname + qxname[i] + ",";
                        break;
                    }
                }
            }
            if (postname.endsWith(",")) {
                postname = postname.substring(0, postname.length() - 1);
            }

            vb.job.setText(postname);
            vb.inJobTime.setText(db_user.getInjobdate());
            // Only "0" in olddata or zhuangtai reads "allowed"; any other value reads "forbidden".
            vb.skimHistory.setText(db_user.getOlddata().equals("0")?"允许":"禁止");
            vb.skimstate.setText((db_user.getZhuangtai().equals("0")?"允许":"禁止"));
            // Dismissal and finishRefresh come last, so the loading state ends only after every
            // view is filled.
            DialogFactory.dialogDismiss(mContext, dialog);
            vb.refrelayout.finishRefresh();
        });
    }

    @Override
    public void onClick(View v) {
        // A result (code 101, the updated user and pos) is set only when an editor reported a
        // change; otherwise the activity finishes without setting one.
        if (vb.title.back == v) {
            if(changstate==1){
                Intent intent = new Intent();
                intent.putExtra("data",db_user);
                intent.putExtra("pos", pos);
                setResult(101, intent);
            }
            mContext.finish();
        } else if (vb.saleAreaLayout == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivitySettingScqy.class);
            intent.putExtra("ftype", db_user.getSaletype());
            intent.putExtra("src", src);
            intent.putExtra("data",db_user);
            startActivityForResult(intent, 101);
        } else if (vb.name == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityChangText.class);
            intent.putExtra("src", "name");
            intent.putExtra("title", "姓名");
            intent.putExtra("content", vb.name.getText().toString());
            intent.putExtra("data",db_user);
            mContext.startActivityForResult(intent,101);
        } else if(vb.phone == v){
            Intent intent = new Intent();
            intent.setClass(mContext, ActivityChangText.class);
            intent.putExtra("src", "phone");
            intent.putExtra("title", "修改手机号码");
            intent.putExtra("content", vb.phone.getText().toString());
            intent.putExtra("data",db_user);
            mContext.startActivityForResult(intent, 101);
        }else if (vb.productSaleLayout == v) {
            // The three id strings are also sent as separate extras next to the full record, with
            // "changeqx" as the mode.
            String shuxing = db_user.getAttrids();
            String xielie = db_user.getSeriesids();
            String leibie = db_user.getCategoryids();

            Intent intent = new Intent();
            intent.setClass(mContext, ActivityShaiXuan.class);
            intent.putExtra("src", "changeqx");
            intent.putExtra("data",db_user);
            intent.putExtra("shuxing", shuxing);
            intent.putExtra("xielie", xielie);
            intent.putExtra("leibie", leibie);
            startActivityForResult(intent,101);
        } else if (vb.joblayout == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivitySelectJob.class);
            intent.putExtra("title", "职能");
            intent.putExtra("data",db_user);
            mContext.startActivityForResult(intent, 101);
        } else if (vb.leaderLayout == v) {
            Intent intent = new Intent();
            intent.setClass(mContext, ActivitySelectLeader.class);
            intent.putExtra("title", "可选直属领导");
            intent.putExtra("data",db_user);
            mContext.startActivityForResult(intent, 101);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 101/101 pair counts as an edit; the returned intent is ignored, and the profile
        // is refetched from the server instead.
        if (requestCode == 101 && resultCode ==101) {
                changstate = 1;
                getHttpBack();
        }
    }

}
