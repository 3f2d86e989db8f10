package com.pelreren.pelreren.work.xiaoshoujingli;

import android.app.Dialog;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseFragment;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_User;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_UserUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.PullRefreshAndLoadMoreListView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_XiaoLiang_ByOrder_All extends BaseFragment implements View.OnClickListener, PullRefreshAndLoadMoreListView.OnLoadMoreListener, HandlerUtils.OnReceiveMessageListener {
    private XutilsHttpUtil xhu = null;


    private ArrayList<Entity_Work> list = new ArrayList<>();
    private Adapter_OfficeWork_Item adapter = null;
    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_UserUtils geenDao_userUtils = null;

    class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

        private Dialog dialog;
        private DialogCommentFragment bottomEdit;
        private RequestParams params;
        private int currentPos;
        private Dialog_Center delItemDialog;
        private Entity_Work.Entity_Reply entityReply;
        private Entity_Work entity_work;
        private TextView productname, youhuoxianfa;
        private PopupWindow popupWindow;
        private Entity_Sign entity_Sign;
        private String stateid;
        private int replyPos, cupositon, comment_index;
        private EditText changeEditPop;
        private TextView savePop;
        private Adapter_Reply_List adapterReply;
        private View view;
        private String type = "", reason = "", ysy;
        private String showtype = "";//显示信息的状态
        private String dialogType = "";
        private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

        private String[] xgddArray = {"发送票据到邮箱", "打印票据", "分享票据到微信好友"};
        private String[] yunfeiArray = {"公司", "客户", "业务员", "按比例共同承担"};

        private XutilsHttpUtil xhu = null;
        private String yuancount = "";
        private String zitiType = "";//是否是客户自提
        private ArrayList<Entity_Client> listthrem = new ArrayList<>();

        private String tongguotype = "";

        private int LINE_BYTE_SIZE = 0;
        private HandlerUtils.HandlerHolder handlerHolder = null;

    }

    private int currentPos;
    private RequestParams params;

    //提示：订单 获取（发货单等信息）

    private String dataToString(int pos) {
        String str = "";

        boolean b1 = !Utils.isEmpty(list.get(pos).getSendtype1());
        if (b1 && list.get(pos).getSendtype1().equals("3")) {
            str = str + "" + "客户自提" + "\n";
        }
        boolean b2 = !Utils.isEmpty(list.get(pos).getMoney_tifu()) && !list.get(pos).getMoney_tifu().equals("0");
        if (b2) {
            str = str + "提付:" + list.get(pos).getMoney_tifu() + "元" + "\n";
        }

        boolean b3 = !Utils.isEmpty(list.get(pos).getSendtype2());
        if (b3) {
            if (list.get(pos).getSendtype2().equals("1")) {
                str = str + "整单赠送给客户" + "\n";
            } else if (list.get(pos).getSendtype2().equals("2")) {
                str = str + "整单赠送给业务员" + "\n";
            }

            if (list.get(pos).getSendtype2().equals("3")) {
                str = str + "整单不计算返利差价" + "\n";
            }
        }

        if (!Utils.isEmpty(list.get(pos).getMoney_yunfei())) {
            str = str + "运费分摊规则:" + list.get(pos).getMoney_yunfei() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getCj())) {
            str = str + list.get(pos).getCj().replace(",", "  ") + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getZdwuliu())) {

            str = str + "指定物流:" + list.get(pos).getZdwuliu() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getLogistics())) {
            str = str + "物流信息:" + list.get(pos).getLogistics() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getWuliu())) {
            str = str + "物流到站:" + list.get(pos).getWuliu() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getExpressnum())) {

            str = str + "物流单号:" + list.get(pos).getExpressnum() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTakeuser())) {
            str = str + "提货人:" + list.get(pos).getTakeuser() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTakephone())) {

            str = str + "提货电话:" + list.get(pos).getTakephone() + "\n";

        }


        if (!Utils.isEmpty(list.get(pos).getXianfaname())) {

            str = str + "有货先发操作人:" + list.get(pos).getXianfaname() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getShenheusername())) {
            str = str + "审核人:" + list.get(pos).getShenheusername() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getSkr())) {
            str = str + "收款人:" + list.get(pos).getSkr() + "\n";
        }


        //缺货补货
        if (!Utils.isEmpty(list.get(pos).getRepairusername())) {

            str = str + "缺货补货操作人:" + list.get(pos).getRepairusername() + "\t\t" + list.get(pos).getRepairdate() + "\n";

        }

        //出库
        if (!Utils.isEmpty(list.get(pos).getTakecheckusername())) {

            str = str + "出库操作人:" + list.get(pos).getTakecheckusername() + "\n";

        }

        //领货
        if (!Utils.isEmpty(list.get(pos).getTakecheckuserid())) {

            str = str + "领货操作人:" + list.get(pos).getTakecheckuserid() + "\n";

        }

        //提货
        if (!Utils.isEmpty(list.get(pos).getCtakecheckusername())) {

            str = str + "提货操作人:" + list.get(pos).getCtakecheckusername() + "\n";

        }

        //退货
        if (!Utils.isEmpty(list.get(pos).getTh_logisticsname())) {
            str = str + "退货物流公司:" + list.get(pos).getTh_logisticsname() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_expressnum())) {
            str = str + "退货物流单号:" + list.get(pos).getTh_expressnum() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getTh_fahuouser())) {
            str = str + "退货发货人:" + list.get(pos).getTh_fahuouser() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getJkr())) {
            str = str + "交库人:" + list.get(pos).getJkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getRkr())) {
            str = str + "入库人:" + list.get(pos).getRkr() + "\n";
        }
        if (!Utils.isEmpty(list.get(pos).getRzr())) {
            str = str + "入账人:" + list.get(pos).getRzr() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_fahuorenphone())) {
            str = str + "退货发货人电话:" + list.get(pos).getTh_fahuorenphone() + "\n";
        }

        if (!Utils.isEmpty(list.get(pos).getTh_fahuoaddress())) {
            str = str + "退货发货地址:" + list.get(pos).getTh_fahuoaddress() + "\n";
        }


        if (!Utils.isEmpty(list.get(pos).getTh_checkjian())) {
            str = str + "退货件数:" + list.get(pos).getTh_checkjian() + "件" + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_agencyprice())) {
            str = str + "退货代收金额:" + list.get(pos).getTh_agencyprice() + "元" + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_carryfee_tifu())) {
            str = str + "退货提付运费:" + list.get(pos).getTh_carryfee_tifu() + "元" + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_createdate_jiaoku())) {
            str = str + "退货交库时间:" + list.get(pos).getTh_createdate_jiaoku() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_bak_jiaoku())) {
            str = str + "退货交库摘要:" + list.get(pos).getTh_bak_jiaoku() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_huishoudetail())) {
            str = str + "包材更换:" + list.get(pos).getTh_huishoudetail() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getTh_yunfeichengdan())) {
            str = str + "退货运费承担方:" + list.get(pos).getTh_yunfeichengdan() + "\n";

        }
        if (!Utils.isEmpty(list.get(pos).getUserid_zfr())) {
            str = str + "作废操作人:" + list.get(pos).getUserid_zfr() + "\n";

        }

        if (!Utils.isEmpty(list.get(pos).getFahuouname())) {

            str = str + "发货录单人:" + list.get(pos).getFahuouname() + "\t\t" + list.get(pos).getSenddate() + "\n";

        }

        if (list.get(pos).getDetail_wuliudan() == null || list.get(pos).getDetail_wuliudan().size() == 0) {
        } else {
            for (int i = 0; i < list.get(pos).getDetail_wuliudan().size(); i++) {

                str = str + "发货日期:" + list.get(pos).getDetail_wuliudan().get(i).getSenddate_real() + "\n";
                {
                    {

                        for (int g = 0; g < list.get(pos).getDetail_wuliudan().get(i).getDetail().size(); g++) {
                            WuLiu_SendInfo.DetailBean d = list.get(pos).getDetail_wuliudan().get(i).getDetail().get(g);
                            {
                                str = str + "----发货物流详情----" + "\n";
                                {
                                    str = str + "物流公司:" + d.getLogisticsname() + "\n";
                                    str = str + "物流单号:" + d.getExpressnum() + "\n";
                                    str = str + "件数:" + d.getCheckjian() + "件" + "\n";
                                    str = str + "运费:" + d.getCarryfee() + "元" + "(" + d.getPaytype() + ")" + "\n";
                                }
                            }
                        }

                    }
                }
            }

        }


        return Utils.isEmpty(str) ? str : str.substring(0, str.length() - 1);
    }


    //订单/提货等物流单数据
    private void getInfoHttp(String id, int currentPos) {

        this.currentPos = currentPos;
        xhu = new XutilsHttpUtil(getContext(), handlerHolder);
        params = new RequestParams();

        params.addQueryStringParameter("comid", UserData.CompanyId(getContext()));
        params.addQueryStringParameter("userid", UserData.UserId(getContext()));
        params.addQueryStringParameter("orderid", id);

        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=FindOrderDetail_New&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void infoBackInfo(String result) {

        try {
            JSONObject jSONObject = new JSONObject(result);
            if ((jSONObject.getString("state")).equals("false")) {
                DialogFactory.showToastLong(getContext(), jSONObject.getString("msg"));
            } else {

                JSONObject jsonObject = new JSONObject(jSONObject.getString("data"));

                String hasread_str = jsonObject.getString("hasread");
                list.get(currentPos).setHasread(jsonObject.getString("hasread"));

                ArrayList<String> li = new ArrayList<>();
                if (hasread_str.contains(",")) {
                    //本地查询到的数据
                    List<GeenDao_User> has_user_list = geenDao_userUtils.queryUserByUserIds(hasread_str);
                    String str = "";
                    for (int pp = 0; pp < has_user_list.size(); pp++) {
                        if (Utils.isEmpty(has_user_list.get(pp).getUsername())) {
                            li.add(has_user_list.get(pp).getUserid());
                        } else if (!has_user_list.get(pp).getUsername().contains("开发者")) {
                            str = str + has_user_list.get(pp).getUsername() + ",";
                        }
                    }

                    //最终把查到的名字，直接塞入显示中
                    if (str.contains(",")) {
                        str = str.substring(0, str.length() - 1);
                    }

                    list.get(currentPos).setHasreadstr(str);

                } else {
                    List<GeenDao_User> c = geenDao_userUtils.queryUserByUserIds(hasread_str);
                    if (c.size() != 0) {

                        if (!c.get(0).getUsername().contains("开发者")) {
                            list.get(currentPos).setHasreadstr(c.get(0).getUsername());
                        }

                    }
                }

                //展示信息中的  detail_order  ,有关物流信息
                Type typeInfoDetail = new TypeToken<Entity_Work.Entity_Info_Detail>() {
                }.getType();
                Gson g1 = new Gson();
                Entity_Work.Entity_Info_Detail detailList = g1.fromJson(list.get(currentPos).getDetail_order(), typeInfoDetail);


                if (detailList != null) {

                    //-------------------------------------有关物流信息-------------------------------------//
                    if (!Utils.isEmpty(detailList.getZdlogisticsname())) {
                        list.get(currentPos).setZdwuliu(detailList.getZdlogisticsname());
                    }

                    if (!Utils.isEmpty(detailList.getXianfausername())) {
                        list.get(currentPos).setXianfaname(detailList.getXianfausername() + "\t\t" + detailList.getXianfadate());
                    }

                    if (!Utils.isEmpty(detailList.getZuofeiname())) {
                        list.get(currentPos).setUserid_zfr(detailList.getZuofeiname() + "\t\t" + detailList.getZuofeidate());
                    }

                    if (!Utils.isEmpty(detailList.getShenheusername())) {
                        list.get(currentPos).setShenheusername(detailList.getShenheusername() + "\t\t" + detailList.getShenhedate());
                    }

                    if (!Utils.isEmpty(detailList.getStorecheckusername())) {
                        list.get(currentPos).setTakecheckusername(detailList.getStorecheckusername() + "\t\t" + detailList.getStorecheckdate());
                    }

                    if (!Utils.isEmpty(detailList.getCtakecheckusername())) {
                        list.get(currentPos).setCtakecheckusername(detailList.getCtakecheckusername() + "\t\t" + detailList.getCtakecheckdate());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_tkrname())) {
                        list.get(currentPos).setTh_fahuouser(detailList.getUserid_tkrname() + "\t\t" + detailList.getCreatedate_tuiku());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_jkrname())) {
                        list.get(currentPos).setJkr(detailList.getUserid_jkrname() + "\t\t" + detailList.getCreatedate_jiaoku());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_jkrname())) {
                        list.get(currentPos).setRkr(detailList.getUserid_jkrname() + "\t\t" + detailList.getCreatedate_ruku());
                    }

                    if (!Utils.isEmpty(detailList.getUserid_skrname())) {
                        list.get(currentPos).setSkr(detailList.getUserid_skrname() + "\t\t" + detailList.getCreatedate_shoukuan());
                    }

                    if (!Utils.isEmpty(detailList.getTakecheckusername())) {
                        list.get(currentPos).setTakecheckuserid(detailList.getTakecheckusername() + "\t\t" + detailList.getTakecheckdate());

                    }


                    if (!Utils.isEmpty(detailList.getUserid_rzrname())) {
                        list.get(currentPos).setRzr(detailList.getUserid_rzrname() + "\t\t" + detailList.getCreatedate_thrz());
                    }

                    if (!Utils.isEmpty(detailList.getTakephone())) {
                        list.get(currentPos).setTakephone(detailList.getTakephone());
                    }

                    if (!Utils.isEmpty(detailList.getTakeuser())) {
                        list.get(currentPos).setTakeuser(detailList.getTakeuser());
                    }
                    if (!Utils.isEmpty(detailList.getCj())) {
                        list.get(currentPos).setCj(detailList.getCj());
                    }


                    if (!Utils.isEmpty(detailList.getAddress())) {
                        list.get(currentPos).setWuliu(detailList.getAddress());
                    }

                    if(!Utils.isEmpty(detailList.getSenddate_real())){
                        list.get(currentPos).setSenddate_real(detailList.getSenddate_real());
                    }


                    {
                        if (!Utils.isEmpty(detailList.getPaytype())) {
                            if (detailList.getPaytype().equals("0元")) {
                                list.get(currentPos).setPaytype("");
                            } else {
                                list.get(currentPos).setPaytype(detailList.getPaytype());
                            }

                        }
                    }

                }

                list.get(currentPos).setFlag(dataToString(currentPos));

                adapter.notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }
}
