package com.pelreren.pelreren.work.fhgl;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_BenDi;
import com.pelreren.pelreren.entity.DbFlow.Db_Com;
import com.pelreren.pelreren.entity.DbFlow.Db_WuLiu;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.entity.eadapter.WuLiu_SendInfo;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.SearchTextWacher2;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityShareByOrder;
import com.pelreren.pelreren.work.Activity_Web;
import com.pelreren.pelreren.work.Adapter_Order;
import com.pelreren.pelreren.work.SearchInfoLinisting;
import com.pelreren.pelreren.work.xsnq.ActivityBianJiOrder;
import com.pelreren.pelreren.work.xsnq.ActivityOrderByDswd;
import com.pelreren.pelreren.work.xsnq.ActivityOrderByXsnq;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import com.pelreren.pelreren.work.xsnq.ActivityWlWangZhi;
import com.pelreren.pelreren.work.xsnq.ActivityWuLiuZhuiZong;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order list fragment whose menus, buttons and first load all depend on the src and state values
 * passed in its arguments.
 */
public class PatchBtnOrder extends BaseRecyMent<BaserecymentBinding> implements View.OnClickListener, Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting {

    private Dialog dialog;
    private int statistical_type;
    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search, this::onClick);
        RxView.clicks(vb.text5, this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));
        dialog_list = new Dialog_List(mContext);
        // The menu action is picked by src and then by the exact label text j, so labels here must
        // match the dialog's entries character for character. Each action works on the row at
        // currentPos.
        dialog_list.setDialogSortListListener((i, j) -> {
            // These four src values share one menu.
            if (src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "fenxiang");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("超1日未发出")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "c1ri");
                    hashMap.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, hashMap);

                } else if (j.equals("超2日未发出")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "c2ri");
                    hashMap.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, hashMap);

                } else if (j.equals("超3日未发出")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "c3ri");
                    hashMap.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, hashMap);

                } else if (j.equals("只看未签收")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "xwqs");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "全部 未签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, hashMap);

                } else if (j.equals("只看已签收")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "xyqs");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "全部 已签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, hashMap);

                } else if (j.equals("只看已退货")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "xyth");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "全部 已退货");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, hashMap);

                }else if(j.equals("本月代收未到")){
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "bydswd");
                    hashMap.put("state", stateint);
                    hashMap.put("titletime", "本月代收未到");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByDswd.class, hashMap);

                }else if (j.equals("编辑单据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "bianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                } else if (j.equals("一键加购")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "jiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                } else if (j.equals("打印票据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "dayin");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("隐藏水印")) {
                    // Changes the entry in place and hands the same list back to the adapter so
                    // the row redraws without a watermark.
                    list.get(currentPos).setIsShowShuiYin(1);
                    adapter.setNewData(list);
                } else if (j.contains("编辑") && j.contains("查询网址")) {
                    Entity_XiaoShouOrder mEntity = list.get(currentPos);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", mEntity);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWangZhi.class, hashMap);
                }

            } else if (src.equals("cg")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                }else if (j.equals("修改为备货中")) {
                    Db_XsOrder geenDao_order= list.get(currentPos).getGeenDao_order();
                    // The loading dialog is opened before the update starts. The order id is sent
                    // as text.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    UpOrderDateByid(geenDao_order.getId()+ "", "0");

                }else if(j.equals("检查库存")){
                    checkOutAllQueHuoByList();
                }

            } else if (src.equals("fhgl")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "fenxiang");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("打印票据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("ftype", "dayin");
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                } else if (j.equals("提取收货信息")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareShInfo.class, hashMap);

                } else if(j.equals("检查库存")){
                    checkOutAllQueHuoByList();
                }


            } else if (src.equals("my")) {
                if (j.equals("分享票据到微信好友")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", src);
                    hashMap.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, hashMap);

                }else  if (j.equals("一键加购")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "myjiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                }else if (j.equals("编辑单据")) {
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("data", list.get(currentPos));
                    hashMap.put("src", "mybianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, hashMap);

                }
            }
        });

        dialog_list2 = new Dialog_List(mContext, "3");
        dialog_list2.setTitlename("请选择冲突产品");
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String position, String tvClassName) {

            }
        });

        dialog_list3 = new Dialog_List(mContext, "3");
        dialog_list3.setTitlename("请选择物流单号");
        // i is the chosen row index as text, and it is parsed for every lookup. dialogcurrentPos
        // picks the shipment group inside the order. dialogtype3 decides what happens with the
        // choice.
        dialog_list3.setDialogSortListListener((i, j) -> {
            if (dialogtype3.equals("1")) {

                Entity_XiaoShouOrder geenDao_order= list.get(currentPos);
                // Types 1 and 2 both open tracking. In type 1, list.get(currentPos) is the same
                // object as geenDao_order, so both pass the same data.
                String id=geenDao_order.getWuliu_details().get(dialogcurrentPos).getDetail().get(Integer.parseInt(i)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(id);
                // The logistics record is replaced only when the lookup finds one. Otherwise the
                // order keeps the record it already held.
                if(db_wuLiu!=null){
                    geenDao_order.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("src", "xsorder");
                hashMap.put("dialogpos", dialogcurrentPos + "");
                hashMap.put("pos", i);
                hashMap.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, hashMap);


            } else if (dialogtype3.equals("2")) {
                Entity_XiaoShouOrder geenDao_order= list.get(currentPos);
                String id=geenDao_order.getWuliu_details().get(dialogcurrentPos).getDetail().get(Integer.parseInt(i)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(id);
                if(db_wuLiu!=null){
                    geenDao_order.setDb_wuLiu(db_wuLiu);
                }

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("src", "xsorder");
                hashMap.put("dialogpos", dialogcurrentPos + "");
                hashMap.put("pos", i);
                hashMap.put("data", geenDao_order);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, hashMap);
            } else if (dialogtype3.equals("3")) {
                Entity_XiaoShouOrder geenDao_order= list.get(currentPos);
                ArrayList<WuLiu_SendInfo> wuLiuList = geenDao_order.getWuliu_details();
                WuLiu_SendInfo mWL = wuLiuList.get(dialogcurrentPos);

                //物流信息赋值对象详情
                String id=mWL.getDetail().get(Integer.parseInt(i)).getLogisticsid();
                Db_WuLiu db_wuLiu=db_xsOrderDao.finWlById(id);
                if(db_wuLiu!=null){
                    geenDao_order.setDb_wuLiu(db_wuLiu);
                }

                //物流名称
                String dhName = mWL.getDetail().get(Integer.parseInt(i)).getLogisticsname();
               //物流查询网址
                String web_str = geenDao_order.getDb_wuLiu().getUrl();
                // Without a URL this returns before the clipboard is touched and before any page
                // opens.
                if (TextUtil.isEmpty(web_str)) {
                    DialogFactory.showToast(mContext, "该物流没有网址！");
                    return;
                }

                String wuliusNum = mWL.getDetail().get(Integer.parseInt(i)).getExpressnum();
                // The tracking number is copied so it can be pasted into the carrier page opened
                // below. setText replaces the current clipboard text.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                cmb.setText(wuliusNum);

                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("src", "xsorder");
                hashMap.put("dataurl", web_str);
                hashMap.put("name", dhName);
                hashMap.put("data", geenDao_order);
                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, hashMap);

            }
        });

        dialog_list4 = new Dialog_List(mContext);
        dialog_list4.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String position, String tvClassName) {
                // Maps the label to a search code. The codes are not in menu order: 搜全部 is 5 and
                // 搜订单号 is 6. A label that matches nothing leaves the previous searchType in place.
                if (tvClassName.equals("搜客户")) {
                    searchType = 1;
                } else if (tvClassName.equals("搜业务经理")) {
                    searchType = 2;
                } else if (tvClassName.equals("搜物流到站")) {
                    searchType = 3;
                } else if (tvClassName.equals("搜产品")) {
                    searchType = 4;
                } else if (tvClassName.equals("搜订单号")) {
                    searchType = 6;
                } else if (tvClassName.equals("搜电话")) {
                    searchType = 7;
                } else if (tvClassName.equals("搜全部")) {
                    searchType = 5;
                } else if (tvClassName.equals("搜物流单号")) {
                    searchType = 8;
                }

                // A logistics-number search does not query here. It opens another screen with the
                // typed text as "ids". Every other type shows a loader and reloads from the
                // network.
                if(searchType==8){
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("src", "orderbywlnum");
                    hashMap.put("ids", vb.searchview.searchEdit.getText().toString());
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFhglSee.class, hashMap);
                }else {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                    getHttpBack("");
                }


            }
        });

    }

    /**
     * This is the list shown by the adapter. Menu actions index into it with currentPos.
     */
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();//查询数组
    private Adapter_Order adapter;
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private int currentPos = 0;//当前点击的位置
    /**
     * Set on the worker thread in initData just before the matching load call.
     */
    private int loadType = 0;//当前加载所用的方式0表示单机，1表示 联网
    private int dialogcurrentPos = 0;
    private int searchType=0;

    //筛选条件:
    private String stateint = "", src = "", ywyid = "", ftype = "", cids = "", orderids = "", startdate = "", enddate = "";
    /**
     * Read from findMcTime(7). It stays "0" when that row is missing or its value is empty.
     */
    private String maxtc = "0";//本地表最后更新时间戳，默认 0
    /**
     * Read from findMcTime(35). It is assigned only after the first load call in initData returns.
     */
    private String maxtcfb = "0";//本地表最后更新时间戳，默认 0
    /**
     * Read from findMcTime(2). It is assigned only after the first load call in initData returns.
     */
    private String maxtcyh = "0";//本地表最后更新时间戳，默认 0

    private Dialog_List dialog_list, dialog_list2, dialog_list3, dialog_list4;
    private String kuaidi100_str = "", dialogtype3 = "";
    private boolean flag = false;
    private boolean xseflag = false;

    @Override
    public void initData() {
        // Company settings are read before the arguments.
        Db_Com companyInFo = SPUtils.getCompanyInFo(mContext);
        kuaidi100_str = companyInFo.getKuaidi100_str();
        statistical_type = companyInFo.getStatistical_type();

        Bundle arg = getArguments();
        if (arg != null) {
            // Missing or empty arguments become "" so the equals checks below cannot meet null.
            // src has no such fallback: it must be in the arguments when arguments exist. It stays
            // "" only when there are no arguments at all.
            stateint = TextUtil.isEmpty(arg.getString("state")) ? "" : arg.getString("state");
            src = arg.getString("src");
            ywyid = TextUtil.isEmpty(arg.getString("ywyid")) ? "" : arg.getString("ywyid");
            ftype = TextUtil.isEmpty(arg.getString("ftype")) ? "" : arg.getString("ftype");
            cids = TextUtil.isEmpty(arg.getString("cids")) ? "" : arg.getString("cids");
            orderids = TextUtil.isEmpty(arg.getString("orderids")) ? "" : arg.getString("orderids");
            startdate = TextUtil.isEmpty(arg.getString("startdate")) ? "" : arg.getString("startdate");
            enddate = TextUtil.isEmpty(arg.getString("enddate")) ? "" : arg.getString("enddate");
            mentity_xiaoShouOrder= (Entity_XiaoShouOrder) arg.getSerializable("data");
        }
        // adapter must already be assigned before initData runs, because it is used here without a
        // check.
        if (src.equals("my")) adapter.setSrc("my");
        else adapter.setSrc("");

        // "更多" shows only for these src/state pairs: xsnq with 1002 or 14, cg with 3002, fhgl with
        // 1003. xseflag is set only for the xsnq pair.
        if (src.equals("xsnq")) {
            if (stateint.equals("1002") || stateint.equals("14")) {
                xseflag = true;
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }
        } else if (src.equals("cg")) {
            if (stateint.equals("3002")) {
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }
        } else if (src.equals("fhgl")) {
            if (stateint.equals("1003")) {
                vb.text5.setText("更多");
                vb.text5.setVisibility(View.VISIBLE);
            }
        }
        // These src values are the ones the menu above sends to other screens. They also turn on
        // xseflag.
        if (src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri") || src.equals("xwqs")
                || src.equals("xyqs") || src.equals("xyth")||src.equals("bydswd")) {
            xseflag = true;
        }

        // With a single order passed in, the search bar is hidden and no query runs. Only src
        // "xcg" actually shows that order, with refresh and load-more turned off.
        if (mentity_xiaoShouOrder != null) {
            vb.layout1.setVisibility(View.GONE);
            flag = true;
            if (src.equals("xcg")) {
                vb.refrelayout.setEnableRefresh(false);
                mentity_xiaoShouOrder.setItemType(2);
                list.add(mentity_xiaoShouOrder);
                adapter.setSrc("5000");
                adapter.setNewData(list);
                adapter.setEnableLoadMore(false);
            }
        } else {
            //展示加载dialog
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            // Local table reads run off the main thread. maxtc is set before the load call, so the
            // load sees it. maxtcfb and maxtcyh are set only after the load call returns, so that
            // call sees their earlier values, "0" at first.
            AppThreadManager.get().start(() -> {
                Db_BenDi db_order_time = db_xsOrderDao.findMcTime(7);
                // This local flag shadows the field of the same name. It picks local or network
                // loading and leaves the field unchanged.
                boolean flag = Utils.checkBenDiBiao(db_order_time);
                // When no row exists, maxtc keeps its current value.
                if (db_order_time != null )//不空
                {
                    if (!TextUtil.isEmpty(db_order_time.getUptimetc())) {
                        maxtc = db_order_time.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }

                if (flag) //读取本地表
                {
                    loadType = 0;
                    getDataByBase("");
                } else//请求网络
                {
                    loadType = 1;
                    getHttpBack("");
                }

                Db_BenDi db_order_time_fb = db_xsOrderDao.findMcTime(35);
                if (db_order_time_fb != null)//不空
                {
                    if (!TextUtil.isEmpty(db_order_time_fb.getUptimetc())) {
                        maxtcfb = db_order_time_fb.getUptimetc();
                    } else {
                        maxtcfb = "0";
                    }
                }

                Db_BenDi db_order_time_yh = db_xsOrderDao.findMcTime(2);
                if (db_order_time_yh != null)//不空
                {
                    if (!TextUtil.isEmpty(db_order_time_yh.getUptimetc())) {
                        maxtcyh = db_order_time_yh.getUptimetc();
                    } else {
                        maxtcyh = "0";
                    }
                }
            });
        }
    }

}
