/*
 * Edits the approval-flow settings of one of seven approval categories, picked from a horizontally
 * scrolling header of tabs. Each tab change calls getApprove, which sends an HTTP request through
 * XutilsHttpUtil; the reply comes back on handlerHolder to handlerMessage, and saveBackInfo parses
 * it into the row labels and the cached id fields. Tapping a row hands those cached ids and the
 * current category to Activity_Approve_Reset, and img_more opens Activity_Approve_ShenHe with id,
 * shenhetype and baobeitype. Both screens are started with request code 0, so returning from
 * either with a result intent reloads the current category.
 */
package com.pelreren.pelreren.main.user.admin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Approve;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_Approve_Set extends Activity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {
    private ImageView back;
    private TextView titleName;
    private TextView examine_c;
    private TextView examine_f;
    private TextView report_c;
    private TextView report_f;
    private TextView tableTitle;
    private TextView examine_sub_sector;
    private TextView report_sub_sector;
    private TextView examine_big;
    private TextView report_big;
    private LinearLayout examineLayout_c;
    private LinearLayout reportLayout_c;
    private LinearLayout examineLayout_f;
    private LinearLayout reportLayout_f;
    private LinearLayout examineLayout_sub_sector;
    private LinearLayout reportLayout_sub_sector;
    private LinearLayout examineLayout_big;
    private LinearLayout reportLayout_big;
    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout layout4;
    private RequestParams params;
    private Entity_Approve entity_Approve;
    /**
     * The currently selected category id. It starts as "1" to match the first tab, which titleInit
     * highlights by default, and it is what getApprove, intentApprove and the img_more lookup all
     * read.
     */
    private String type = "1";
    private XutilsHttpUtil xhu = null;
    private Dialog dialog;
    private Entity_Sign entity_Sign;
    private ImageView img_more;
    private String id;
    private String shenhetype;
    private String c_shenheid;
    private String c_baobeiid;
    private String f_shenheid;
    private String f_baobeiid;
    private String sub_sh_id;
    private String sub_bb_id;
    private String big_sh_id;
    private String big_bb_id;
    private String baobeitype;
    private LinearLayout header_ll;
    private HorizontalScrollView horizontalScrollView;
    private TextView textTitleOld;
    /**
     * Pairs each category id with its tab label, so the img_more branch can find the label for the
     * current type and send it to Activity_Approve_ShenHe as "src".
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<Entity_Sign>();
    private String titileType = "";
    /**
     * shenPArray and typeidArray are parallel: index i of one matches index i of the other, and a
     * tab's tag index is used to read typeidArray. Adding a category means adding to both at the
     * same position.
     */
    private String[] shenPArray = {"请假", "申诉", "报销", "领用", "加班费", "支付", "调账"};
    private String[] typeidArray = {"1", "2", "3", "4", "5", "6", "7"};
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Set to false in onDestroy so that replies arriving after the activity is gone skip
     * handlerMessage's dismiss and parse work.
     */
    private boolean ispay = true;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_approve_set);
        initdata();
    }

    private void findById() {
        back = (ImageView) findViewById(R.id.img_back);
        img_more = (ImageView) findViewById(R.id.img_more);
        titleName = (TextView) findViewById(R.id.titleName);
        examine_c = (TextView) findViewById(R.id.examine_c);
        examine_f = (TextView) findViewById(R.id.examine_f);
        report_c = (TextView) findViewById(R.id.report_c);
        report_f = (TextView) findViewById(R.id.report_f);
        tableTitle = (TextView) findViewById(R.id.tableTitle);
        examine_sub_sector = (TextView) findViewById(R.id.examine_sub_sector);
        report_sub_sector = (TextView) findViewById(R.id.report_sub_sector);
        examine_big = (TextView) findViewById(R.id.examine_big);
        report_big = (TextView) findViewById(R.id.report_big);
        examineLayout_c = (LinearLayout) findViewById(R.id.examineLayout_c);
        reportLayout_c = (LinearLayout) findViewById(R.id.reportLayout_c);
        examineLayout_f = (LinearLayout) findViewById(R.id.examineLayout_f);
        reportLayout_f = (LinearLayout) findViewById(R.id.reportLayout_f);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        layout4 = (LinearLayout) findViewById(R.id.layout4);
        examineLayout_sub_sector = (LinearLayout) findViewById(R.id.examineLayout_sub_sector);
        reportLayout_sub_sector = (LinearLayout) findViewById(R.id.reportLayout_sub_sector);
        examineLayout_big = (LinearLayout) findViewById(R.id.examineLayout_big);
        reportLayout_big = (LinearLayout) findViewById(R.id.reportLayout_big);
        header_ll = (LinearLayout) findViewById(R.id.header_ll);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        img_more.setVisibility(View.VISIBLE);
    }

    private void click() {
        back.setOnClickListener(this);
        img_more.setOnClickListener(this);
        examineLayout_c.setOnClickListener(this);
        reportLayout_c.setOnClickListener(this);
        examineLayout_f.setOnClickListener(this);
        reportLayout_f.setOnClickListener(this);
        examineLayout_sub_sector.setOnClickListener(this);
        reportLayout_sub_sector.setOnClickListener(this);
        examineLayout_big.setOnClickListener(this);
        reportLayout_big.setOnClickListener(this);

    }

    /**
     * Order matters: views must be found before getApprove touches the layouts, and handlerHolder
     * must exist before xhu is built with it. Otherwise the first request has nowhere to deliver
     * its reply.
     */
    public void initdata() {
        findById();
        click();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        titleName.setText("审批管理");
        titleInit();
        xhu = new XutilsHttpUtil(this, handlerHolder);
        getApprove(type);
    }

    /**
     * Builds one inflated tab per label in header_ll and one Entity_Sign per label in listSelect.
     * The entity_Sign field is overwritten on each pass and ends up holding the last category.
     */
    private void titleInit() {
        for(int i = 0, j = shenPArray.length; i < j; i++) {
            entity_Sign = new Entity_Sign();
            entity_Sign.setId(typeidArray[i]);
            entity_Sign.setName(shenPArray[i]);
            listSelect.add(entity_Sign);

            LayoutInflater inflater = LayoutInflater.from(this);
            final View coupon_home_ad_item = inflater.inflate(
                    R.layout.layout_work_title, null);
            final TextView text = (TextView) coupon_home_ad_item
                    .findViewById(R.id.titleText);
            final TextView point = (TextView) coupon_home_ad_item
                    .findViewById(R.id.point);
            //给单项导航条目设置标题
            text.setText(shenPArray[i]);
            // Stores the loop index on the tab so the click listener can recover its position.
            // Otherwise every listener would need its own copy of i.
            coupon_home_ad_item.setTag(R.id.text, i);
            //把子View添加到父容器
            header_ll.addView(coupon_home_ad_item);

            //给默认选中第一个设置选中样式
            if (i == 0) {
                text.setTextColor(getResources().getColor(R.color.common_blue));
                textTitleOld = text;
            } else {
                text.setTextColor(getResources().getColor(R.color.grey_text));
            }

            //给每个条目设置点击事件
            text.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    final int position = (int) coupon_home_ad_item
                            .getTag(R.id.text);
                    // Uses the stored index as a child position, so this relies on header_ll
                    // holding only these tabs, added in order.
                    View childAt = header_ll.getChildAt(position);

                    int scrollX = childAt.getLeft();
                    int childWidth = text.getWidth();
                    int halfScreenWidth = getResources().getDisplayMetrics().widthPixels;
                    // halfScreenWidth holds the full display width and is halved here, so the tab
                    // is centred on screen. Example: width 1080, tab left 600, text width 120
                    // gives 600 - (540 - 60) = 120.
                    int smoothScrollByX = scrollX - (halfScreenWidth / 2 - childWidth / 2);
                    horizontalScrollView.smoothScrollTo(smoothScrollByX, 0);

                    //把旧值重新设置为默认
                    textTitleOld.setTextColor(getResources().getColor(
                            R.color.grey_text));
                    //把点击的条目设置为选中颜色
                    text.setTextColor(getResources().getColor(
                            R.color.common_blue));
                    textTitleOld = text;
                    // Re-tapping the tab that is already selected only restyles it. A request is
                    // sent only when the category actually changes.
                    if(!type.equals(typeidArray[position])) {
                        type = typeidArray[position];
                        getApprove(type);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == examineLayout_c) {
            // titileType records whether an examine row ("1") or a report row ("2") was tapped,
            // and is forwarded to Activity_Approve_Reset.
            titileType = "1";
            // Categories "6" and "7" send the codes "w_c" and "z_c" for the c rows instead of
            // "e_c" and "r_c". Those two categories have their own layout in getApprove.
            if (type.equals("6") || type.equals("7")){
                intentApprove("w_c");
            }else {
                intentApprove("e_c");
            }
        } else if (v == examineLayout_f) {
            titileType = "1";
                intentApprove("e_f");
        } else if (v == reportLayout_c) {
            titileType = "2";
            if (type.equals("6") || type.equals("7")){
                intentApprove("z_c");
            }else {
                intentApprove("r_c");
            }
        } else if (v == reportLayout_f) {
            titileType = "2";
                intentApprove("r_f");
        } else if (v == examineLayout_sub_sector) {
            titileType = "1";
                intentApprove("e_sub");
        } else if (v == reportLayout_sub_sector) {
            titileType = "2";
                intentApprove("r_sub");
        } else if (v == examineLayout_big) {
            titileType = "1";
                intentApprove("e_big");
        } else if (v == reportLayout_big) {
            titileType = "2";
                intentApprove("r_big");
        } else if (v == img_more) {
            // Looks up the label whose id equals the current type and passes it as "src". The loop
            // stops at the first match.
            Intent intent = new Intent(this, Activity_Approve_ShenHe.class);
            for(int i = 0, j = listSelect.size(); i < j; i ++) {
                if(type.equals(listSelect.get(i).getId())) {
                    intent.putExtra("src", listSelect.get(i).getName());
                    break;
                }
            }
            // These values are whatever the last saveBackInfo left. After a "false" reply they are
            // null, and before any reply they are unset.
            intent.putExtra("id", id);
            intent.putExtra("shenhetype", shenhetype);
            intent.putExtra("baobeitype", baobeitype);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * The parameter type is the row code, such as "e_c", and goes out as "type". The field
     * this.type is the category and goes out as "sptype".
     */
    private void intentApprove(String type) {
        Intent intent = new Intent(this, Activity_Approve_Reset.class);
        intent.putExtra("sptype", this.type);
        intent.putExtra("type", type);
        intent.putExtra("id", id);
        intent.putExtra("c_shenheid", c_shenheid);
        intent.putExtra("c_baobeiid", c_baobeiid);
        intent.putExtra("f_shenheid", f_shenheid);
        intent.putExtra("f_baobeiid", f_baobeiid);
        intent.putExtra("sub_sh_id", sub_sh_id);
        intent.putExtra("sub_bb_id", sub_bb_id);
        intent.putExtra("big_sh_id", big_sh_id);
        intent.putExtra("big_bb_id", big_bb_id);
        intent.putExtra("titileType", titileType);
        // Request code 0 is shared with the img_more launch, so onActivityResult treats a return
        // from either screen the same way.
        startActivityForResult(intent, 0);
    }

    private void getApprove(String type) {
        // Categories "6" and "7" show only layout1 under their own table title. Every other
        // category shows all four layouts. reportLayout_c is made visible in both branches.
        if (type.equals("6") || type.equals("7")) {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
            layout3.setVisibility(View.GONE);
            layout4.setVisibility(View.GONE);
            reportLayout_c.setVisibility(View.VISIBLE);
            tableTitle.setText("审批流程");
        } else {
            layout1.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.VISIBLE);
            layout3.setVisibility(View.VISIBLE);
            layout4.setVisibility(View.VISIBLE);
            reportLayout_c.setVisibility(View.VISIBLE);
            tableTitle.setText("员工审批流程");
        }
        // The loading dialog is kept in a field because it is dismissed later, in handlerMessage,
        // when the reply arrives.
        dialog = DialogFactory.loadDialogBlack(this, getString(R.string.isloading));
        params = new RequestParams();
        params.addQueryStringParameter("companyid", UserData.CompanyId(this));
        // Takes the method parameter, which callers in this class always pass as the type field.
        params.addQueryStringParameter("type", type);
        xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=GetSplc&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void saveBackInfo(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String state = jsonObject.getString("state");
            // On a "false" state, the server message is toasted and every label and cached id is
            // cleared. The next row or img_more tap then carries nulls rather than the ids of the
            // previous category.
            if (state.equals("false")) {
                DialogFactory.showToast(
                        this,
                        jsonObject.getString("msg"));
                examine_c.setText("");
                examine_f.setText("");
                report_c.setText("");
                report_f.setText("");
                examine_sub_sector.setText("");
                report_sub_sector.setText("");
                examine_big.setText("");
                report_big.setText("");
                id = c_shenheid = c_baobeiid = f_shenheid = f_baobeiid = shenhetype = baobeitype = null;
                sub_sh_id = sub_bb_id = big_sh_id = big_bb_id = null;
            } else {
                Type type = new TypeToken<Entity_Approve>() {
                }.getType();
                Gson gson = new Gson();
                // Gson maps the "data" value onto Entity_Approve. Its getters then fill the eight
                // labels and the id fields used by intentApprove and img_more.
                entity_Approve = gson.fromJson(jsonObject.getString("data"),
                        type);
                examine_c.setText(entity_Approve.getCshenhename());
                examine_f.setText(entity_Approve.getFshenhename());
                report_c.setText(entity_Approve.getCbaobeiname());
                report_f.setText(entity_Approve.getFbaobeiname());
                examine_sub_sector.setText(entity_Approve.getGshenhename());
                report_sub_sector.setText(entity_Approve.getGbaobeiname());
                examine_big.setText(entity_Approve.getHshenhename());
                report_big.setText(entity_Approve.getHbaobeiname());
                id = entity_Approve.getId();
                c_shenheid = entity_Approve.getCshehe();
                c_baobeiid = entity_Approve.getCbaobei();
                f_shenheid = entity_Approve.getFshenhe();
                f_baobeiid = entity_Approve.getFbaobei();
                shenhetype = entity_Approve.getShenhetype();
                baobeitype = entity_Approve.getBaobeitype();
                sub_sh_id = entity_Approve.getGshenhe();
                sub_bb_id = entity_Approve.getGbaobei();
                big_sh_id = entity_Approve.getHshenhe();
                big_bb_id = entity_Approve.getHbaobei();
            }
        } catch (JSONException e) {
            // A malformed reply is only printed. Labels and cached ids keep the values from the
            // previous successful load.
            System.out.println(e.toString());
        }

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned screen that finishes without a result intent, such as when its back button is
        // pressed, leaves data null. In that case nothing is reloaded.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 0:
                // Reloads the current category so the labels reflect whatever the returned screen
                // saved.
                getApprove(type);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any reply already queued on the handler, so it cannot run against a destroyed
        // activity.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        this.ispay = false;
        if (xhu != null) xhu.httpFinish();

    }

    @Override
    public void handlerMessage(Message msg) {
        // Every message that gets past the ispay check dismisses the loading dialog first,
        // whatever its code.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                // Code 200 carries the JSON text of the getApprove reply.
                case 200:
                    saveBackInfo(msg.obj.toString());
                    break;
                // Code 404 only dismisses the dialog. The labels keep their previous values.
                case 404:
                    break;
            }
        }
    }

}
