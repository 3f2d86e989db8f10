package com.pelreren.pelreren.work.xsnq;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iostyle.trigger.ContinuousTrigger;
import com.iostyle.trigger.UtilKt;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.ActivityselectproductBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_City;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_KeHu;
import com.pelreren.pelreren.entity.DbFlow.Db_Product;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.E_WldzWl;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.E_WuLiu;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_wldz;
import com.pelreren.pelreren.entity.eadapter.Entity_User;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.khgl.ActivityKeHuAdd;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivitySelectProduct extends BaseRecyActivity<ActivityselectproductBinding> implements View.OnClickListener, View.OnFocusChangeListener {
    private Entity_User  entity_user;
    private Db_User db_user;
    private Db_KeHu db_keHu;
    private String upOrNextDay;
    private ArrayList<Db_Product> listtj =new ArrayList<>();
    private String allmoney="0";
    private String allcj="0";
    private String address = "";
    String tjpids="";
    private String ntjpids="";
    private String ntspids="";
    private String carryfeecdtype="",carryfeepercent="",carryfeetypedetail2="",carryfeetypedetail3="",carryfeetypedetail4="";
    private String src="";
    private int dialogtype=0;
    private Dialog_List dialog_list=null;
    private ArrayList<Edialog> listSelect=new ArrayList<>();
    private ArrayList<E_WldzWl> listWldz=new ArrayList<>();
    private E_WldzWl e_wldzWl=null;
    private Edialog edialog=null;
    //引导视图
    private ContinuousTrigger trigger = null;
    //普通Dialog
    private Dialog dialog=null;
    //物流地址是否完善
    private boolean kehuflag=false;

    /**
     * When src is "my", only a notice is shown and this method does not advance the trigger.
     */
    private void showWanShan(){
        if(src.equals("my")){
            DialogFactory.showDialog(mContext,"请联系管理员,完善客户信息");
        }else{
            Dialog_TiaoCenter dialog_tiaoCenter=new Dialog_TiaoCenter(this,"请完善客户物流到站信息");
            dialog_tiaoCenter.setOkstr("完善信息");
            dialog_tiaoCenter.setCancelstr("取消");
            dialog_tiaoCenter.dialog();
            dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    //完善信息
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", db_keHu);
                    hashMap.put("userid",""+db_user.getUserid());
                    hashMap.put("username",db_user.getUsername());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityKeHuAdd.class, hashMap);
                }

                @Override
                public void cancel() {
                    //触发器  取消
                   triggerNext();
                }
            });
            // Closing the dialog without a choice still moves the trigger on.
            dialog_tiaoCenter.setDismisslistener(() -> triggerNext());
        }

    }

    /**
     * 判断客户的物流地址是否完善
     */
    private void checkKeHu(){
        // kehuflag ends up true when detail_wuliu is empty, parses to no entries, or any entry
        // lacks receiver, phone, area, province or city. It is false only when every entry has all
        // five. Malformed JSON makes Gson throw.
        List<Entity_Dao_wldz> list=null;
        String detail_wuliu=db_keHu.getDetail_wuliu();
        if(!TextUtil.isEmpty(detail_wuliu)) {
            Type listType = new TypeToken<List<Entity_Dao_wldz>>() {
            }.getType();
            Gson gson = new Gson();
            list = gson.fromJson(detail_wuliu, listType);
        }
            if(list!=null&&list.size()!=0){
                int bw=0;
                for(int i=0;i<list.size();i++){
                    Entity_Dao_wldz entity_dao_wldz=list.get(i);
                    //判断是否完善
                    if(TextUtil.isEmpty(entity_dao_wldz.getTakeuser())||   //收货人
                            TextUtil.isEmpty(entity_dao_wldz.getTakephone())||  //收获电话
                            TextUtil.isEmpty(entity_dao_wldz.getArea())|| //县级ID
                            TextUtil.isEmpty(entity_dao_wldz.getProvince())|| //省级ID
                            TextUtil.isEmpty(entity_dao_wldz.getCity())){  //市级ID
                        // One incomplete entry is enough to set the flag, so the loop stops there.
                        bw=1;
                        break;
                    }
                }
                if(bw==1){
                    kehuflag=true;
                }else{
                    kehuflag=false;
                }
            }else{
                kehuflag=true;
            }
    }

    /**
     * listtj must hold a product before this is called, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private void setTjDialog() {
        Db_Product db_product=listtj.get(0);
        Dialog_TiaoCenter dialog_tiaoCenter = new Dialog_TiaoCenter(ActivitySelectProduct.this, db_product.getName()+"也不错哦，要不要考虑一下?");
        dialog_tiaoCenter.setOkstr("下次再说");
        dialog_tiaoCenter.setCancelstr("换个产品");
        dialog_tiaoCenter.dialog();

        dialog_tiaoCenter.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
            @Override
            public void ok() {
                // "下次再说" ends the recommendation prompt by removing the trigger instance named
                // "Triggers".
                UtilKt.removeTriggerInstance("Triggers");
            }

            @Override
            public void cancel() {
                //更新客户的相关信息
                ntjpids=ntjpids+","+db_product.getId();
                if(TextUtil.isEmpty(ntspids)){
                    ntspids=""+db_product.getId();
                }else{
                    ntspids=ntspids+","+db_product.getId();
                }
                // The recommendation lookup and the upload run off the UI thread. The next prompt
                // is posted back with runOnUiThread because dialogs must be shown on the UI
                // thread. checkTjproduct runs first so the lookup receives the updated ntjpids.
                AppThreadManager.get().start(new Runnable() {
                    @Override
                    public void run() {
                        checkTjproduct();
                        UpKeHuDatePid(ntspids);
                        runOnUiThread(()->setTjDialog());
                    }
                });

            }

        });
        dialog_tiaoCenter.setDismisslistener(new Dialog_TiaoCenter.DismissAlertListener() {
            @Override
            public void dismissAlert() {
                // Closing the recommendation dialog also removes the "Triggers" instance rather
                // than advancing it.
                UtilKt.removeTriggerInstance("Triggers");
            }
        });

    }

    /**
     * 触发器执行下一步
     */
    private void triggerNext() {
        trigger.next();
    }

    /**
     * 检测推荐产品
     */
    private void checkTjproduct(){
        // listtj is cleared first, so it holds at most one product. It stays empty unless the
        // company's is_product_recommend is "1".
        Db_Com db_com=SPUtils.getCompanyInFo(mContext);
        listtj.clear();
        if(db_com.getIs_product_recommend().equals("1")){
            Db_Product db_product=db_xsOrderDao.getTuiJian(tjpids,db_user,ntjpids,upOrNextDay,DateUtil.getCurrentDate());
            if(db_product!=null){
                listtj.add(db_product);
            }
        }
    }

    /**
     * 检测地址信息
     */
    private void checkWlDz(){
        // Both lists are rebuilt together. An entry joins listSelect and listWldz only when its
        // area resolves to a Db_City, so the two lists stay index-aligned. The edialog id is the
        // source index i, which can skip numbers when a city is not found.
        listSelect.clear();
        listWldz.clear();
        ArrayList<Entity_Dao_wldz> listWlDz = entity_user.getWldzs();
        if (listWlDz.size() > 0) {
            // dialogtype becomes 2 whenever the user has any address entries, even if none of them
            // reach the lists.
            dialogtype = 2;
            for (int i = 0; i < listWlDz.size(); i++) {
                Entity_Dao_wldz entity_dao_wldz = listWlDz.get(i);
                edialog = new Edialog();
                E_WldzWl e_wldzWl = new E_WldzWl();
                edialog.setEntity_dao_wldz(entity_dao_wldz);
                e_wldzWl.setEntity_dao_wldz(entity_dao_wldz);
                //根据物流公司id 查找物流信息  并设置默认物流
                if (!TextUtil.isEmpty(entity_dao_wldz.getLogisticsid())) {
                    // Logistics id "12" is not looked up directly. The record with id "119" is
                    // used instead, labelled "-快运" with rate type "2".
                    if (entity_dao_wldz.getLogisticsid().equals("12")) { //跑货类型
                        Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById("119");
                        if (db_wuLiu != null) {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            e_wldzWl.setWlname(db_wuLiu.getLogisticsNickName()+"-快运");
                            //2 跑货类型
                            e_wldzWl.setRatetype("2");

                            edialog.setWlname(db_wuLiu.getLogisticsNickName()+"-快运");
                        }
                    } else {
                        Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(entity_dao_wldz.getLogisticsid());
                        if (db_wuLiu != null) {
                            e_wldzWl.setDb_wuLiu(db_wuLiu);
                            //rate_type 是否是快递   1是  其他是物流
                            if(!TextUtil.isEmpty(db_wuLiu.getRate_type())&&db_wuLiu.getRate_type().equals("1")){
                                //快递
                                e_wldzWl.setWlname(db_wuLiu.getLogisticsNickName()+"-快递");
                                e_wldzWl.setRatetype("1");
                                edialog.setWlname(db_wuLiu.getLogisticsNickName()+"-快递");
                            }else{
                                e_wldzWl.setWlname(db_wuLiu.getLogisticsName());
                                //0 物流类型
                                e_wldzWl.setRatetype("0");
                                edialog.setWlname(db_wuLiu.getLogisticsName());
                            }

                        }
                    }
                }
                Db_City db_city = db_xsOrderDao.findCityById(entity_dao_wldz.getArea());
                if (db_city != null) {
                    // The two parent names, the area name and the post site are joined with no
                    // separator.
                    address = db_city.getParentname0() +db_city.getParentname1() + db_city.getName() + entity_dao_wldz.getPostsite();
                    e_wldzWl.setDb_city(db_city);
                    e_wldzWl.setAddress(address);

                    edialog.setName(address);
                    edialog.setId(i+"");
                    listSelect.add(edialog);
                    listWldz.add(e_wldzWl);
                }
            }
        }
    }

    /**
     * 设置物流地址
     */
    private void setwldzselect(){
        // A single address is picked automatically and the trigger advances. With several, the
        // list dialog is shown and the trigger is not advanced here. With none, the trigger
        // advances and e_wldzWl keeps its previous value.
        if(listSelect.size()==1){
            Edialog edialog=listSelect.get(0);
            e_wldzWl=listWldz.get(0);
            vb.titleselectproduct.wuliu.setText(edialog.getWlname());
            triggerNext();
        }else{
            if(listSelect.size()>1){
                dialog_list.dialogInit(listSelect);
            }else{
                //进入下一个触发器
                triggerNext();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch requires the result code to equal the request code. Branch 102 writes into
        // e_wldzWl, which is only set once an address has been selected.
        if(requestCode==103&&resultCode==103){
            carryfeecdtype=data.getStringExtra("carryfeecdtype");
            carryfeepercent=data.getStringExtra("carryfeepercent");
            carryfeetypedetail2=data.getStringExtra("carryfeetypedetail2");
            carryfeetypedetail3=data.getStringExtra("carryfeetypedetail3");
            carryfeetypedetail4=data.getStringExtra("carryfeetypedetail4");
            setYunFeiGuiZe();
        }else if (requestCode==102&&resultCode==102){
            E_WuLiu entity_user = (E_WuLiu) data.getSerializableExtra("data");
            e_wldzWl.setWlname(entity_user.getWlname());
            // The chosen logistics id is written back onto the address entry as a string, so later
            // reads of that entry see the new carrier.
            e_wldzWl.getEntity_dao_wldz().setLogisticsid(""+entity_user.getDb_wuLiu().getId());
            e_wldzWl.setDb_wuLiu(entity_user.getDb_wuLiu());
            //0物流  1快递
            e_wldzWl.setRatetype(entity_user.getRatetype());
            vb.titleselectproduct.wuliu.setText(entity_user.getWlname());
        }
    }

    /**
     * 设置运费规则
     */
    private void setYunFeiGuiZe() {
        // The fixed split in carryfeetypedetail2 is read as "party_amount_party_amount" at indices
        // 0 to 3, so it expects at least four parts. An empty amount drops that half of the text.
        // The party codes differ by fee type: here "1" means company and anything else means
        // salesperson. For example, "1_20_0_10" shows "由公司分摊20元 业务员分摊10元 ".
        if (carryfeecdtype.equals("0")) {//0 [按单收取]
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);//承担规则2布局
                if(!src.equals("my")){
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);//显示承担规则item 点击事件
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] cg= TextUtil.strToArray(carryfeetypedetail2,"_");
                String cd1 = "由";
                String cd2 = "";
                String cd2zhi="";
                if (!TextUtil.isEmpty(cg[1])){
                    if (cg[0].equals("1")) {//1表示公司
                        cd1 = "由公司分摊" + cg[1] + "元 ";
                    } else {
                        cd1 = "由业务员分摊" + cg[1] + "元 ";
                    }
                }
                if (!TextUtil.isEmpty(cg[3])){
                    if (cg[2].equals("1")) {
                        cd2 = "公司分摊" + cg[3] + "元 ";
                    } else {
                        cd2 = "业务员分摊" + cg[3] + "元 ";
                    }
                }
                cd2zhi = cd1 + cd2;
                vb.titleselectproduct.chengdan2.setText(cd2zhi);
            }
        } else if (carryfeecdtype.equals("1")) {//1 [按照比例收取]
            // With no fixed split, carryfeetypedetail3 is used unless its first part is "-1", and
            // only then is carryfeetypedetail4 tried. A first part of "0" names the customer and
            // "2" names the salesperson. Any other value leaves the views as they were. The
            // percent in part 1 is divided by 100: detail3 applies it to allcj and detail4 to
            // allmoney. For example, "0_5" with allcj "2000" gives a threshold of 0.05 × 2000 =
            // 100.
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                String[] max = TextUtil.strToArray(carryfeetypedetail3,"_");
                String[] min = TextUtil.strToArray(carryfeetypedetail4,"_");
                if (!max[0].equals("-1")) {
                    if(max[0].equals("0")) {
                        String precent = max[1];
                        String r = Utils.div(precent, "100");
                        String b = Utils.mul(r, allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                        vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                    }else if(max[0].equals("2")){
                        String precent = max[1];
                        String r = Utils.div(precent, "100");
                        String b = Utils.mul(r, allcj);
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                        vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                    }
                }else{
                    if (!min[0].equals("-1")) {
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                        vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                        String precent = min[1];
                        String r = Utils.div(precent, "100");
                        String b = Utils.mul(r, allmoney);
                        if (min[0].equals("0")) {
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                            vb.titleselectproduct.chengdan2.setText("客户承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                        } else if(min[0].equals("2")){
                            vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                            vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                            vb.titleselectproduct.chengdan2.setText("业务员承担超出" + Utils.formatComma0BigDecimal(b) + "元部分");
                        }
                    }else{
                        vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);//承担规则2布局
                        if(!src.equals("my")){
                            vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);//显示承担规则item 点击事件
                        }
                    }
                }
            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] min = TextUtil.strToArray(carryfeetypedetail2,"_");
                String cd1 = "由";
                String cd2 = "",cd2zhi = "";
                if (!TextUtil.isEmpty(min[1])){
                    // In this branch "0" means customer and anything else means salesperson.
                    if (min[0].equals("0")) {
                        cd1 = "由客户分摊"+min[1]+"元 ";
                    } else {
                        cd1 = "由业务员分摊"+min[1]+"元 ";
                    }
                }
                if (!TextUtil.isEmpty(min[3])){
                    if (min[2].equals("0")) {
                        cd2 = "客户分摊"+min[3]+"元 ";
                    } else {
                        cd2 = "业务员分摊"+min[3]+"元 ";
                    }
                }
                cd2zhi = cd1 + cd2;
                vb.titleselectproduct.chengdan2.setText(cd2zhi);
            }
        } else if (carryfeecdtype.equals("2")) {//2 [平均分摊]
            if (TextUtil.isEmpty(carryfeetypedetail2)) {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.GONE);//承担规则2布局
                if(!src.equals("my")){
                    vb.titleselectproduct.imgMore.setVisibility(View.VISIBLE);//显示承担规则item 点击事件
                }

            } else {
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] array = TextUtil.strToArray(carryfeetypedetail2,"_");
                String cd1 = "由", cd2 = "", cd3 = "";
                if (!TextUtil.isEmpty(array[1])){
                    // For the even split, "0" means customer and anything else means company.
                    if (array[0].equals("0")) {
                        cd1 = "由客户分摊"+array[1]+"元 ";
                    } else {
                        cd1 = "由公司分摊"+array[1]+"元 ";
                    }
                }
                if (!TextUtil.isEmpty(array[3])){
                    if (array[2].equals("0")) {
                        cd2 = "客户分摊"+array[3]+"元 ";
                    } else {
                        cd2 = "公司分摊"+array[3]+"元 ";
                    }
                }
                cd3 = cd1 + cd2;
                vb.titleselectproduct.chengdan2.setText(cd3);
            }
        }else if(carryfeecdtype.equals("3")){//3 [按照比例分摊]
            // carryfeepercent is shown as customer, company and salesperson percentages, in that
            // order. When it is empty, the views are left unchanged.
            if (!TextUtil.isEmpty(carryfeepercent)){
                vb.titleselectproduct.chengdan2Layout.setVisibility(View.VISIBLE);
                vb.titleselectproduct.imgMore.setVisibility(View.GONE);//显示承担规则item 点击事件
                String[] array1=TextUtil.strToArray(carryfeepercent,"_");
                vb.titleselectproduct.chengdan2.setText("客户:"+array1[0]+"%\t公司:"+array1[1]+"%\t业务员:"+array1[2]+"%");
            }
        }
    }

     /**
      * The detail sent is "<customerid><xiahua>ntsproductids<xiahua><pids>" with tableid "3". The
      * local db_keHu is changed only after the server answers state "true", so a failed request
      * leaves the stored customer as it was.
      */
     public void UpKeHuDatePid(String pids){
         String xiahua=getString(R.string.xiahua);
         getString(R.string.douhao);
         StringBuffer buffer=new StringBuffer();
         buffer.append(db_keHu.getCustomerid());
         buffer.append(xiahua);
         buffer.append("ntsproductids");
         buffer.append(xiahua);
         buffer.append(pids);
         String detail = buffer.toString();

         RequestParams params = new RequestParams();
         params.put("comid", "0");
         params.put("currentuserid", userid);
         params.put("currentusername", "");
         params.put("detail", detail);
         params.put("tableid", "3");
         params.put("flag", "1");
         RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEID, params, new DisposeDataListener() {
             @Override
             public void onSuccess(Object responseObj) {
                 Entity_Response entity_response=(Entity_Response)responseObj;
                 if(entity_response.getState().equals("true")){
                     /**
                      * 更新客产品信息到数据库
                      */
                     db_keHu.setNtsproductids(pids);
                     db_xsOrderDao.updateKehu(db_keHu);
                     DialogFactory.dialogDismiss(mContext,dialog);
                 }else{
                     showFalseView(entity_response.getMsg(),dialog);
                 }
             }
             @Override
             public void onFailure(Object reasonObj) {
                 showErrorView(dialog);
             }
         });
     }

    /**
     * 把对象的非空字段转成 小写字段名 -> 字符串值 的Map
     */
    private static Map<String, Object> objToMap(Object o) {
        // Field names are lowercased, so names differing only by case share one key and the later
        // field wins. Null values are skipped and the others are stored as toString. Each field's
        // accessible flag is restored after it is read.
        Map<String, Object> map = new HashMap<>();
        Field[] allFields = getAllFields(o);
        int length = allFields.length;
        for (int i = 0; i < length; i++) {
            String s = allFields[i].getName().toLowerCase();
            try {
                boolean accessible = allFields[i].isAccessible();
                allFields[i].setAccessible(true);
                Object o1 = allFields[i].get(o);
                if (o1 != null) {
                    map.put(s, o1.toString());
                }
                allFields[i].setAccessible(accessible);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }

}
