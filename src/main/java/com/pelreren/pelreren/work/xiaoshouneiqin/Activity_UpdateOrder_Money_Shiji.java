/*
 * Screen for entering the payment actually received on one work order and saving it to the server.
 * initDate takes the order from the intent extras and builds its display text through setDataInfo
 * and dataToString. It shows the order as a one-row list and watches the amount field, showing a
 * balance row when the amount entered is below the amount due. On save, onClick checks the balance
 * type picked in Dialog_List and asks for confirmation or approval, then saveDataHttp sends the
 * values. The reply reaches handlerMessage and then httpBackInfo, which may broadcast a print
 * request and return the row position with result code 3.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.adapter.Adapter_OfficeWork_List;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on back, save and text3, and receives the HTTP results posted to
 * handlerHolder in handlerMessage.
 */
public class Activity_UpdateOrder_Money_Shiji extends BaseActivity implements View.OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save;
    private EditText edit1;
    private LinearLayout layout;

    private ListViewForScrollView listView;
    private TextView text1, text2, text3;
    private Entity_Work entity;
    private Entity_Sign entity_Sign;
    private String pos;
    private String src;

    private Dialog_List dialog_List;
    /**
     * Amount due, parsed in initDate from entity.getYdk() after the "元" unit is removed, so
     * "150.5元" becomes 150.5. Each balance is worked out against this value.
     */
    private Double allmoney = 0.0;
    /**
     * Balance text, recomputed on each edit: the full due amount when the payment covers it or the
     * field is empty or invalid, otherwise due minus paid formatted by the Utils helpers.
     */
    private String moneychang = "";

    /**
     * Balance type code sent as the "yuetype" parameter. It stays empty until an entry is picked
     * in dialog_List, so a save with the balance row hidden sends it empty.
     */
    private String yuetype = "";
    /**
     * Balance choices for orders whose send type is not 客户自提; their array index becomes the id
     * ("0" or "1").
     */
    private String[] yuetypeArray = {"欠款", "代收"};
    /**
     * Balance choices for 客户自提 orders; these are mapped to codes by their text in itemClick.
     */
    private String[] yuetypeArray2 = {"欠款", "自提付现金"};
    private ArrayList<Entity_Sign> listPop = new ArrayList<Entity_Sign>();
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    private ArrayList<Entity_Work> list = new ArrayList<Entity_Work>();
    /**
     * Review flag, "1" or "0", set by the confirmation dialogs just before saveDataHttp.
     * httpBackInfo reads it to decide on printing.
     */
    private String istongguo;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Cleared in onDestroy so that handlerMessage ignores results that arrive after the screen is
     * gone.
     */
    private boolean ispay = true;
    private GeenDao_UserUtils geenDao_userUtils=null;

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_updateorder_money_shiji, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) findViewById(R.id.img_back);
        layout = (LinearLayout) findViewById(R.id.layout);
        text1 = (TextView) findViewById(R.id.text1);
        text2 = (TextView) findViewById(R.id.text2);
        text3 = (TextView) findViewById(R.id.text3);
        save = (TextView) findViewById(R.id.save);
        edit1 = (EditText) findViewById(R.id.edit1);

        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
        text3.setOnClickListener(this);
        // The key listener allows only digits and dots but still lets through input such as
        // "1.2.3", so the text watcher checks the value with a regex before parsing it.
        edit1.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        edit1.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
        dialog_List = new Dialog_List(this);
        // Self-pickup entries are built without ids (see onClick), so the code is chosen by text:
        // 欠款 gives "0" and 自提付现金 gives "2". Other orders use the index id, so 欠款 is "0" and 代收 is
        // "1".
        dialog_List.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String id, String info) {
                if (entity.getSendtype().equals("客户自提")) {
                    if (info.equals("欠款")) {
                        yuetype = "0";
                    } else if (info.equals("自提付现金")) {
                        yuetype = "2";
                    }
                    text3.setText(info);
                } else {
                    yuetype = id;
                    text3.setText(info);
                }
            }
        });
    }

    @Override
    protected void initDate() {
        // The handler must exist before any request, because saveDataHttp hands it to
        // XutilsHttpUtil.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        // Must be created before setDataInfo runs, since that method queries local users through
        // it.
        geenDao_userUtils =new GeenDao_UserUtils(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            list.clear();
            // entity must be assigned before setDataInfo, because dataToString reads the field
            // entity and not its parameter.
            entity = (Entity_Work) bundle.getSerializable("entity");
            entity.setIsVisibleInfo(true);
            setDataInfo(entity);
            list.add(entity);
            pos = bundle.getString("pos");
            src = bundle.getString("src");
            text1.setText("应收款:" + entity.getYdk());
            text1.setTextColor(getResources().getColor(R.color.grey_text));
            moneychang = entity.getYdk();
            // Relies on ydk being a number followed by the "元" unit; the unit is stripped before
            // parsing.
            allmoney = Double.parseDouble(entity.getYdk().replace("元", ""));
            //src为9时实收款固定为0且不可编辑，直接显示余额
            if (!Utils.isEmpty(src) && src.equals("9")) {
                edit1.setText("0");
                edit1.setBackgroundColor(getResources().getColor(R.color.white));
                edit1.setClickable(false);
                edit1.setEnabled(false);
                edit1.setTextColor(getResources().getColor(R.color.grey_text));
                layout.setVisibility(View.VISIBLE);
                text2.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(allmoney - Double.parseDouble(edit1.getText().toString())) + "") + "元");
                moneychang = Utils.getPoint2Num(Utils.formatComma2BigDecimal(allmoney - Double.parseDouble(edit1.getText().toString())) + "");
            } else {
                layout.setVisibility(View.GONE);
                edit1.requestFocus();

                edit1.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // The regex accepts "12", "12.", "12.5" and ".5" but rejects "." and
                        // "1.2.3", so parseDouble below only sees parseable text.
                        if (!Utils.isEmpty(edit1.getText().toString()) && edit1.getText().toString().matches("\\d+\\.?\\d*|\\.\\d+")) {
                            //如果是实收款大于应收款则不显示欠款
                            if (Double.parseDouble(edit1.getText().toString()) >= allmoney) {
                                moneychang = allmoney + "";
                                layout.setVisibility(View.GONE);
                            } else if (Double.parseDouble(edit1.getText().toString()) < allmoney) {
                                layout.setVisibility(View.VISIBLE);
                                text2.setText(Utils.getPoint2Num(Utils.formatComma2BigDecimal(allmoney - Double.parseDouble(edit1.getText().toString())) + "") + "元");
                                moneychang = Utils.getPoint2Num(Utils.formatComma2BigDecimal(allmoney - Double.parseDouble(edit1.getText().toString())) + "");
                            }
                        } else {
                            // Empty or invalid input counts as full payment; saveDataHttp likewise
                            // sends allmoney when the field is empty.
                            moneychang = allmoney + "";
                            layout.setVisibility(View.GONE);
                        }
                    }
                });
            }

            // The adapter shows the single prepared entity, whose detail text was set through
            // setFlag in setDataInfo.
            Adapter_OfficeWork_List list_adapter_sign = new Adapter_OfficeWork_List(this, list,"4");
            listView.setAdapter(list_adapter_sign);
        }
    }
    /**
     * 设置附加详情信息
     * @param entity_work
     */
    private void setDataInfo(Entity_Work entity_work) {
        // Fills display fields of entity_work in place. Reader names come from the local user
        // store by hasread ids, and the detail fields come from the detail_order JSON. The flag
        // text is then built by dataToString.
        ArrayList<String>  id=new ArrayList<String>();
        // With several ids, each user with a non-empty name that does not contain 开发者 is appended
        // with a trailing comma, and users without a name are skipped. The last comma is then
        // trimmed, so "A,B," becomes "A,B".
        if (entity_work.getHasread().contains(",")){
            List<GeenDao_User> list=geenDao_userUtils.queryUserByUserIds(entity_work.getHasread());
            String names="";
            for (int i=0;i<list.size();i++){
                if (Utils.isEmpty(list.get(i).getUsername())){
                    id.add(list.get(i).getUserid());
                }else {
                    if (!list.get(i).getUsername().contains("开发者")){
                        names+=list.get(i).getUsername()+",";
                    }
                }
            }
            if (names.contains(",")){
                entity_work.setHasreadstr(names.substring(0,names.length()-1));
            }else {
                entity_work.setHasreadstr(names);
            }

        }else {
            // With a single id, only the first result's name is used. If it is empty or contains
            // 开发者, hasreadstr is left as it was.
            List<GeenDao_User> list=geenDao_userUtils.queryUserByUserIds(entity_work.getHasread());
            if (list.size()!=0){
                String name=list.get(0).getUsername();
                if (!Utils.isEmpty(name) && !name.contains("开发者")){
                    entity_work.setHasreadstr(name);
                }
            }
        }


        //把各种信息做出来
        Type type = new TypeToken<Entity_Work.Entity_Info_Detail>() {}.getType();
        // Gson returns null for null or empty JSON, so every detail field is skipped in that case.
        // Each present operator is stored as name, two tabs and the matching date.
        Entity_Work.Entity_Info_Detail detail = new Gson().fromJson(entity_work.getDetail_order(), type);
        if (detail!=null){
            if (!Utils.isEmpty(detail.getZdlogisticsname())){
                //指定物流
                entity_work.setZdwuliu(detail.getZdlogisticsname());
            }
            if (!Utils.isEmpty(detail.getUserid_skrname())){
                //收款人
                entity_work.setSkr(detail.getUserid_skrname()+"\t\t"+detail.getCreatedate_shoukuan());
            }
            if (!Utils.isEmpty(detail.getXianfausername())){
                //有货先发操作人
                entity_work.setXianfaname(detail.getXianfausername()+"\t\t"+detail.getXianfadate());
            }
            if (!Utils.isEmpty(detail.getZuofeiname())){
                //作废人
                entity_work.setUserid_zfr(detail.getZuofeiname()+"\t\t"+detail.getZuofeidate());
            }
            if (!Utils.isEmpty(detail.getShenheusername())){
                //审核人
                entity_work.setShenheusername(detail.getShenheusername()+"\t\t"+detail.getShenhedate());
            }
            if (!Utils.isEmpty(detail.getStorecheckusername())){
                //出库操作人
                entity_work.setTakecheckusername(detail.getStorecheckusername()+"\t\t"+detail.getStorecheckdate());
            }
            if (!Utils.isEmpty(detail.getCtakecheckusername())){
                //提货操作人
                entity_work.setCtakecheckusername(detail.getCtakecheckusername()+"\t\t"+detail.getCtakecheckdate());
            }
            if (!Utils.isEmpty(detail.getUserid_tkrname())){
                //退货发货人
                entity_work.setTh_fahuouser(detail.getUserid_tkrname()+"\t\t"+detail.getCreatedate_tuiku());
            }
            if (!Utils.isEmpty(detail.getUserid_jkrname())){
                //交库人
                entity_work.setJkr(detail.getUserid_jkrname()+"\t\t"+detail.getCreatedate_jiaoku());
            }
            if (!Utils.isEmpty(detail.getUserid_jkrname())){
                //入库人
                entity_work.setRkr(detail.getUserid_jkrname()+"\t\t"+detail.getCreatedate_ruku());
            }
            if (!Utils.isEmpty(detail.getTakecheckusername())){
                //领货操作人
                entity_work.setTakecheckuserid(detail.getTakecheckusername()+"\t\t"+detail.getTakecheckdate());
            }
            if (!Utils.isEmpty(detail.getUserid_rzrname())){
                //入账人
                entity_work.setRzr(detail.getUserid_rzrname()+"\t\t"+detail.getCreatedate_thrz() );
            }
            if (!Utils.isEmpty(detail.getTakephone())){
                entity_work.setTakephone(detail.getTakephone());
            }
            if (!Utils.isEmpty(detail.getTakeuser())){
                entity_work.setTakeuser(detail.getTakeuser());
            }
            if (!Utils.isEmpty(detail.getCj())){
                entity_work.setCj(detail.getCj());
            }
            if (!Utils.isEmpty(detail.getAddress())){
                entity_work.setWuliu(detail.getAddress());
            }
            if (!Utils.isEmpty(detail.getSenddate_real())){
                entity_work.setSenddate_real(detail.getSenddate_real());
            }
            if (!Utils.isEmpty(detail.getPaytype())){
                // A pay type of "0元" is stored as empty, so dataToString leaves it out of the
                // display.
                if (detail.getPaytype().equals("0元")){
                    entity_work.setPaytype("");
                }else {
                    entity_work.setPaytype(detail.getPaytype());
                }
            }
        }
        // Runs last, so the text includes every field set above.
        entity_work.setFlag(dataToString());

    }

    /**
     * 根据拿到的数据进行对应显示，给任务queryinfo进行赋值
     */
    private String dataToString() {
        // Builds one line per non-empty field in a fixed order, each ending in "\n". A field that
        // is empty adds nothing.
        String queryinfo = "";
        if (!Utils.isEmpty(entity.getSendtype1())) {
            if (entity.getSendtype1().equals("3")) {
                queryinfo += "客户自提\n";
            }
        }
        // A tifu amount of "0" is treated as no amount and adds no line.
        if (!Utils.isEmpty(entity.getMoney_tifu()) && !entity.getMoney_tifu().equals("0")) {
            queryinfo += "提付:" + entity.getMoney_tifu() + "元\n";
        }

        if (!Utils.isEmpty(entity.getSendtype2())) {
            if (entity.getSendtype2().equals("1")) {
                queryinfo += "整单赠送给客户\n";
            } else if (entity.getSendtype2().equals("2")) {
                queryinfo += "整单赠送给业务员\n";
            }
            // Checked apart from the 1/2 branch; sendtype2 "3" adds its own line.
            if (entity.getSendtype2().equals("3")) {
                queryinfo += "整单不计算返利差价\n";
            }
        }
        if (!Utils.isEmpty(entity.getMoney_yunfei())) {
            queryinfo += "运费分摊规则:" + entity.getMoney_yunfei() + "\n";
        }
        if (!Utils.isEmpty(entity.getCj())) {
            // Commas in cj are replaced by two spaces so that its items show on one line.
            queryinfo += entity.getCj().replace(",", "  ") + "\n";
        }
        if (!Utils.isEmpty(entity.getZdwuliu())) {
            queryinfo += "指定物流:" + entity.getZdwuliu() + "\n";
        }
        if (!Utils.isEmpty(entity.getLogistics())) {
            queryinfo += "物流信息:" + entity.getLogistics() + "\n";
        }
        if (!Utils.isEmpty(entity.getWuliu())) {
            queryinfo += "物流到站:" + entity.getWuliu() + "\n";
        }
        if (!Utils.isEmpty(entity.getExpressnum())) {
            queryinfo += "物流单号:" + entity.getExpressnum() + "\n";
        }
        if (!Utils.isEmpty(entity.getTakeuser())) {
            queryinfo += "提货人:" + entity.getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(entity.getTakephone())) {
            queryinfo += "提货电话:" + entity.getTakephone() + "\n";
        }
        if (!Utils.isEmpty(entity.getXianfaname())) {
            queryinfo += "有货先发操作人:" + entity.getXianfaname() + "\n";
        }
        if (!Utils.isEmpty(entity.getShenheusername())) {
            queryinfo += "审核人:" + entity.getShenheusername() + "\n";
        }
        if (!Utils.isEmpty(entity.getSkr())) {
            queryinfo += "收款人:" + entity.getSkr() + "\n";
        }
        if (!Utils.isEmpty(entity.getRepairusername())) {
            queryinfo += "缺货补货操作人:" + entity.getRepairusername() + "\t\t" + entity.getRepairdate() + "\n";
        }
        if (!Utils.isEmpty(entity.getTakecheckusername())) {
            queryinfo += "出库操作人:" + entity.getTakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(entity.getTakecheckuserid())) {
            queryinfo += "领货操作人:" + entity.getTakecheckuserid() + "\n";
        }
        if (!Utils.isEmpty(entity.getCtakecheckusername())) {
            queryinfo += "提货操作人:" + entity.getCtakecheckusername() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_logisticsname())) {
            queryinfo += "退货物流公司:" + entity.getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_expressnum())) {
            queryinfo += "退货物流单号:" + entity.getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_fahuouser())) {
            queryinfo += "退货发货人:" + entity.getTh_fahuouser() + "\n";
        }
        if (!Utils.isEmpty(entity.getJkr())) {
            queryinfo += "交库人:" + entity.getJkr() + "\n";
        }
        if (!Utils.isEmpty(entity.getRkr())) {
            queryinfo += "入库人:" + entity.getRkr() + "\n";
        }
        if (!Utils.isEmpty(entity.getRzr())) {
            queryinfo += "入账人:" + entity.getRzr() + "\n";
        }

        if (!Utils.isEmpty(entity.getTh_fahuorenphone())) {
            queryinfo += "退货发货人电话:" + entity.getTh_fahuorenphone() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_fahuoaddress())) {
            queryinfo += "退货发货地址:" + entity.getTh_fahuoaddress() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_checkjian())) {
            queryinfo += "退货件数:" + entity.getTh_checkjian() + "件\n";
        }
        if (!Utils.isEmpty(entity.getTh_agencyprice())) {
            queryinfo += "退货代收金额:" + entity.getTh_agencyprice() + "元\n";
        }
        if (!Utils.isEmpty(entity.getTh_carryfee_tifu())) {
            queryinfo += "退货提付运费:" + entity.getTh_carryfee_tifu() + "元\n";
        }
        if (!Utils.isEmpty(entity.getTh_createdate_jiaoku())) {
            queryinfo += "退货交库时间:" + entity.getTh_createdate_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_bak_jiaoku())) {
            queryinfo += "退货交库摘要:" + entity.getTh_bak_jiaoku() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_huishoudetail())) {
            queryinfo += "包材更换:" + entity.getTh_huishoudetail() + "\n";
        }
        if (!Utils.isEmpty(entity.getTh_yunfeichengdan())) {
            queryinfo += "退货运费承担方:" + entity.getTh_yunfeichengdan() + "\n";
        }
        if (!Utils.isEmpty(entity.getUserid_zfr())) {
            queryinfo += "作废操作人:" + entity.getUserid_zfr() + "\n";
        }
        if (!Utils.isEmpty(entity.getFahuouname())) {
            queryinfo += "发货录单人:" + entity.getFahuouname() + "\t\t" + entity.getSenddate() + "\n";
        }
        // Each waybill adds a send-date line, then a header plus four lines for each of its detail
        // entries. For example, one waybill with two entries adds eleven lines.
        if (entity.getDetail_wuliudan() != null) {
            if (entity.getDetail_wuliudan().size() != 0) {
                for (int i = 0; i < entity.getDetail_wuliudan().size(); i++) {
                    queryinfo += "发货日期:" + entity.getDetail_wuliudan().get(i).getSenddate_real() + "\n";
                    for (int j = 0; j < entity.getDetail_wuliudan().get(i).getDetail().size(); j++) {
                        WuLiu_SendInfo.DetailBean details = entity.getDetail_wuliudan().get(i).getDetail().get(j);
                        queryinfo += "----发货物流详情----\n";
                        queryinfo += "物流公司:" + details.getLogisticsname() + "\n";
                        queryinfo += "物流单号:" + details.getExpressnum() + "\n";
                        queryinfo += "件数:" + details.getCheckjian() + "件\n";
                        queryinfo += "运费:" + details.getCarryfee() + "元(" + details.getPaytype() + ")\n";
                    }
                }
            }
        }

        // Removes only the final "\n". The result stays empty when no field added text.
        if (!Utils.isEmpty(queryinfo)) {
            queryinfo = queryinfo.substring(0, queryinfo.length() - 1);
        }
        return queryinfo;
    }


    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // A visible balance row with text3 still showing the 必填 placeholder means no balance
            // type was chosen, so the save is blocked.
            if (layout.getVisibility() == View.VISIBLE && text3.getText().toString().equals("必填")) {
                DialogFactory.showDialog(this, "请输入余额类型");
                return;
            }
            // For a balance other than 代收, the user decides whether the order passes review, and
            // both answers save, with istongguo set to "1" or "0". With no balance, or with 代收, a
            // plain confirmation saves with "1", and cancel does nothing.
            if (layout.getVisibility() == View.VISIBLE && !text3.getText().toString().equals("代收")) {
                Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(this, "是否允许单据通过审核？");
                dialog.setCancelstr("不允许");
                dialog.setOkstr("允许");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                    @Override
                    public void ok() {
                        istongguo = "1";
                        saveDataHttp();
                    }

                    @Override
                    public void cancel() {
                        istongguo = "0";
                        saveDataHttp();
                    }
                });

            } else {
                Dialog_Center dialog = new Dialog_Center(this, "确定修改吗？");
                dialog.dialog();
                dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        istongguo = "1";
                        saveDataHttp();
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }


        } else if (v == text3) {
            // The list is rebuilt on each tap. Self-pickup entries get names only, which is why
            // itemClick maps them by text.
            listPop.clear();
            if (entity.getSendtype().equals("客户自提")) {
                for (int i = 0; i < yuetypeArray2.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setName(yuetypeArray2[i]);
                    listPop.add(entity_Sign);
                }
            } else {

                for (int i = 0; i < yuetypeArray.length; i++) {
                    entity_Sign = new Entity_Sign();
                    entity_Sign.setId(i + "");
                    entity_Sign.setName(yuetypeArray[i]);
                    listPop.add(entity_Sign);

                }
            }
            dialog_List.dialogInit(listPop);
        }

    }


    /**
     * 调接口
     */
    private void saveDataHttp() {
        // A new helper is made for each save and given handlerHolder, so the result arrives in
        // handlerMessage.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("id", entity.getId());
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("state", entity.getState());
        params.addQueryStringParameter("yingdakuan", entity.getYdk());
        // An empty field sends the full due amount, matching how the text watcher treats empty
        // input.
        params.addQueryStringParameter("yidakuan", Utils.isEmpty(edit1.getText().toString()) ? allmoney + "" : edit1.getText().toString());
        params.addQueryStringParameter("yuetype", yuetype);
        params.addQueryStringParameter("istongguo", istongguo);
        params.addQueryStringParameter("currentusername", UserData.UserName(this));
        // The first argument carries the account and act query parts, and params are added as
        // further query-string values.
        xhu.xutilsHttp("account=ACCOUNT_PLACEHOLDER&act=Save_YiDaKuan&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 处理保存接口的返回结果
     */
    private void httpBackInfo(String strInfo) {
        try {

            // Expects a JSON object with a string "state". "false" shows the server's msg, and any
            // other value is handled as success.
            JSONObject jsonObject = new JSONObject(strInfo);
            String state = jsonObject.getString("state");
            if (state.equals("false")) {

                DialogFactory.showToast(this, jsonObject.getString("msg"));
            } else {
                // Printing is requested only when the order passed review and either the "isable2"
                // or the "isable" value stored under "wifi" is "1". The broadcast is limited to
                // this app's package.
                if (istongguo.equals("1")) {
                    if ((!Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "isable2")) && Utils.Get_Data_From(this, "wifi", "isable2").equals("1"))
                            || (!Utils.isEmpty(Utils.Get_Data_From(this, "wifi", "isable")) && Utils.Get_Data_From(this, "wifi", "isable").equals("1"))) {
                        Intent intent = new Intent();
                        intent.setAction("com.pelreren.pelreren.dayin");
                        intent.setPackage(getPackageName());
                        intent.putExtra("entity_work", entity);
                        sendBroadcast(intent);
                    }
                }
                // Returns result code 3 with the position received at start, so the caller can
                // update that row.
                Intent intent = new Intent();
                intent.putExtra("pos", pos + "");
                setResult(3, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, "数据解析失败");
        }


    }


    @Override
    public void handlerMessage(Message msg) {
        // Code 200 carries the response body in msg.obj, and code 404 is a network failure. Other
        // codes only dismiss the dialog.
        if (ispay) {
            DialogFactory.dialogDismiss(this, dialog);
            switch (msg.what) {
                case 200:
                    httpBackInfo(msg.obj.toString());
                    break;
                case 404:
                    save.setEnabled(true);
                    DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and ispay is cleared so that no late result touches views
        // after destruction. The request is then finished through xhu if one was made.
        if (handlerHolder != null) {
            handlerHolder.removeCallbacksAndMessages(null);
        }
        ispay = false;
        if (xhu != null) {
            xhu.httpFinish();
        }
    }

}
