package com.pelreren.pelreren.work;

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
import com.pelreren.pelreren.entity.Edialog;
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
import com.pelreren.pelreren.work.fhgl.ActivityFhglSee;
import com.pelreren.pelreren.work.fhgl.ActivityShareShInfo;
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
 * Order list screen whose menus, actions and data source depend on the "src" and "state"
 * arguments. Most actions work on list.get(currentPos), so currentPos must point at the tapped row
 * before any menu opens.
 */
public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
    private Adapter_Order adapter;
    private Dialog dialog;
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private int currentPos = 0;
    private com.pelreren.pelreren.utils.Dialog_List dialog_list;
    private com.pelreren.pelreren.utils.Dialog_List dialog_list4;
    private Edialog edialog;
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private int statistical_type;
    private int loadType = 0;
    //当dialog_list3是物流单号时，这个相当于物流明细里的哪一个
    private int dialogcurrentPos = 0;
    private int searchType = 0;
    private String stateint = "";
    private String src = "";
    private String ywyid = "";
    private String ftype = "";
    private String cids = "";
    private String startdate = "";
    private String enddate = "";
    /**
     * Sync time markers, kept as strings. "0" means no time is recorded locally.
     */
    private String maxtc = "0";
    private String maxtcfb = "0";
    private String maxtcyh = "0";
    private String kuaidi100_str = "";//快递查询接口
    private String dialogtype3 = "";
    /**
     * Item source reused for the freight-rule dialog and rebuilt each time that dialog opens.
     */
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private boolean flag = false;
    private com.pelreren.pelreren.utils.Dialog_List dialog_list3 = null;
    private com.pelreren.pelreren.utils.Dialog_List dialog_list5 = null;
    private boolean xseflag = false;


    @Override
    public void initClick() {
        RxView.clicks(vb.searchview.search,this::onClick);
        RxView.clicks(vb.text5,this::onClick);
        vb.searchview.searchEdit.addTextChangedListener(new SearchTextWacher2(vb.searchview.searchEdit, this));
        dialog_list = new com.pelreren.pelreren.utils.Dialog_List(mContext);

        dialog_list.setDialogSortListListener((pos, msg) -> {
            if (src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth")) {
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "fenxiang");
                    // The order at the tapped row is passed to the next screen as "data".
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("超1日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c1ri");
                    // The chosen filter is passed as "src" and the current state goes along
                    // unchanged, so the new list keeps the same state filter.
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (msg.equals("超2日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c2ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (msg.equals("超3日未发出")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "c3ri");
                    map.put("state", stateint);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
                } else if (msg.equals("只看未签收")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xwqs");
                    map.put("state", stateint);
                    map.put("titletime", "全部 未签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (msg.equals("只看已签收")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xyqs");
                    map.put("state", stateint);
                    map.put("titletime", "全部 已签收");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (msg.equals("只看已退货")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "xyth");
                    map.put("state", stateint);
                    map.put("titletime", "全部 已退货");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByXsnq.class, map);
                } else if (msg.equals("本月代收未到")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", "bydswd");
                    map.put("state", stateint);
                    map.put("titletime", "本月代收未到");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderByDswd.class, map);//本月代收未到
                } else if (msg.equals("编辑单据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "bianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                } else if (msg.equals("一键加购")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "jiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                } else if (msg.equals("打印票据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "dayin");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("隐藏水印")) {
                    // Only the flag on the entity changes. setNewData is what makes the list
                    // redraw without the watermark.
                    list.get(currentPos).setIsShowShuiYin(1);
                    adapter.setNewData(list);
                } else if (msg.contains("编辑") && msg.contains("查询网址")) {
                    //编辑 XXX查询网址
                    Entity_XiaoShouOrder data = list.get(currentPos);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", data);
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWlWangZhi.class, map);
                } else if (msg.equals("修改运费分摊规则")) {//修改运费分摊规则
                    // listSelect is shared, so it is cleared first. Otherwise a second open would
                    // show the four options twice.
                    listSelect.clear();
                    String[] names = new String[]{"公司", "客户", "业务员", "按比例共同承担"};
                    for (int i = 0; i < names.length; i++) {
                        edialog = new Edialog();
                        edialog.setName(names[i]);
                        listSelect.add(edialog);
                    }
                    // dialog_list5 is only assigned further down in initClick. That still works
                    // because this listener runs on a click, after initClick has finished.
                    dialog_list5.dialogInit(listSelect);
                }
            } else if (src.equals("cg")) {
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("修改为备货中")) {
                    Db_XsOrder db_xsOrder = list.get(currentPos).getGeenDao_order();
                    // The loading dialog is stored in the field before the update call starts.
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    UpOrderDateByid(db_xsOrder.getId() + "", "0");
                } else if (msg.equals("检查库存")) {
                    checkOutAllQueHuoByList();
                }
            } else if (src.equals("fhgl")) {
                //发货管理
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "fenxiang");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("打印票据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("ftype", "dayin");
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("提取收货信息")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareShInfo.class, map);
                } else if (msg.equals("检查库存")) {
                    checkOutAllQueHuoByList();
                }
            } else if (src.equals("my")) {
                //点击跳过去
                if (msg.equals("分享票据到微信好友")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("src", src);
                    map.put("data", list.get(currentPos));
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityShareByOrder.class, map);
                } else if (msg.equals("编辑单据")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "mybianji");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                } else if (msg.equals("一键加购")) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("data", list.get(currentPos));
                    map.put("src", "myjiagou");
                    ActivitySkipUtil.skipAnotherActivity(mContext, ActivityBianJiOrder.class, map);
                }
            }
        });

        dialog_list2 = new com.pelreren.pelreren.utils.Dialog_List(mContext,"3");
        dialog_list2.setTitlename("请选择冲突产品");

       dialog_list2.setDialogSortListListener(new com.pelreren.pelreren.utils.Dialog_List.DialogSortListListener() {
           @Override
           public void itemClick(String pos, String msg) {

           }
       });

        //修改运费分摊规则
        dialog_list5 = new com.pelreren.pelreren.utils.Dialog_List(mContext,"7");
        dialog_list5.setTitlename("请选择运费主承担方");
        dialog_list5.setDialogSortListListener((pos, msg) -> checkOutDialog5(msg));
        dialog_list3 = new com.pelreren.pelreren.utils.Dialog_List(mContext,"3");
        dialog_list3.setTitlename("请选择物流单号");
        dialog_list3.setDialogSortListListener((pos, msg) -> {
            if (dialogtype3.equals("1")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder1 = list.get(currentPos);
                // dialogcurrentPos picks the wuliu_details entry and pos picks the detail inside
                // it. pos arrives as a string, and a non-numeric value makes parseInt throw.
                String logisticsid = ((WuLiu_SendInfo) entity_xiaoShouOrder1.getWuliu_details().get(dialogcurrentPos)).getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    // When no Db_WuLiu matches the logisticsid, the order keeps whatever Db_WuLiu
                    // it already had.
                    entity_xiaoShouOrder1.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xsorder");
                map.put("dialogpos", dialogcurrentPos + "");
                map.put("pos", pos);
                map.put("data", list.get(currentPos));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            } else if (dialogtype3.equals("2")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder1 = list.get(currentPos);
                String logisticsid = ((WuLiu_SendInfo) entity_xiaoShouOrder1.getWuliu_details().get(dialogcurrentPos)).getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder1.setDb_wuLiu(db_wuLiu);
                }
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xsorder");
                map.put("dialogpos", dialogcurrentPos + "");
                map.put("pos", pos);
                // list.get(currentPos) and entity_xiaoShouOrder1 are the same object, so branches
                // "1" and "2" pass identical data.
                map.put("data", entity_xiaoShouOrder1);
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityWuLiuZhuiZong.class, map);
            } else if (dialogtype3.equals("3")) {
                Entity_XiaoShouOrder entity_xiaoShouOrder1 = list.get(currentPos);
                ArrayList<WuLiu_SendInfo> wuliu_details = entity_xiaoShouOrder1.getWuliu_details();
                WuLiu_SendInfo wuLiu_sendInfo = wuliu_details.get(dialogcurrentPos);
                String logisticsid = wuLiu_sendInfo.getDetail().get(Integer.parseInt(pos)).getLogisticsid();
                Db_WuLiu db_wuLiu = db_xsOrderDao.finWlById(logisticsid);
                if (db_wuLiu != null) {
                    entity_xiaoShouOrder1.setDb_wuLiu(db_wuLiu);
                }
                String name = wuLiu_sendInfo.getDetail().get(Integer.parseInt(pos)).getLogisticsname();
                // The URL comes from the order's Db_WuLiu, which is either the one just found or
                // the one it held before.
                String url = entity_xiaoShouOrder1.getDb_wuLiu().getUrl();
                // With no URL it returns before the clipboard is touched, so the express number is
                // not copied.
                if (TextUtil.isEmpty(url)) {
                    DialogFactory.showToast(mContext, "该物流没有网址！");
                    return;
                }
                //选中的快递单号先复制到剪贴板，再打开物流网址
                String expressnum = wuliu_details.get(dialogcurrentPos).getDetail().get(Integer.parseInt(pos)).getExpressnum();
                ClipboardManager cm = (ClipboardManager) mContext.getSystemService(mContext.CLIPBOARD_SERVICE);
                cm.setText(expressnum);
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "xsorder");
                map.put("dataurl", url);
                map.put("name", name);
                map.put("data", entity_xiaoShouOrder1);
                ActivitySkipUtil.skipAnotherActivity(mContext, Activity_Web.class, map);
            }
        });
        //搜索类型选择
        dialog_list4 = new com.pelreren.pelreren.utils.Dialog_List(mContext);
        // The searchType codes are not in menu order: "搜全部" is 5 and "搜订单号" is 6. Text that
        // matches no item leaves the previous searchType in place.
        dialog_list4.setDialogSortListListener((pos, msg) -> {
            if (msg.equals("搜客户")) {
                searchType = 1;
            } else if (msg.equals("搜业务经理")) {
                searchType = 2;
            } else if (msg.equals("搜物流到站")) {
                searchType = 3;
            } else if (msg.equals("搜产品")) {
                searchType = 4;
            } else if (msg.equals("搜订单号")) {
                searchType = 6;
            } else if (msg.equals("搜电话")) {
                searchType = 7;
            } else if (msg.equals("搜全部")) {
                searchType = 5;
            } else if (msg.equals("搜物流单号")) {
                searchType = 8;
            }
            // Type 8 never queries here. It opens ActivityFhglSee and passes the raw search text
            // as "ids".
            if (searchType != 8) {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isloading));
                getHttpBack("");
            } else {
                HashMap<String, Object> map = new HashMap<>();
                map.put("src", "orderbywlnum");
                // The search box text is passed unchanged as the waybill numbers to look up.
                map.put("ids", vb.searchview.searchEdit.getText().toString());
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityFhglSee.class, map);
            }
        });
    }

    @Override
    public void initData() {
        Db_Com company = SPUtils.getCompanyInFo(mContext);
        kuaidi100_str = company.getKuaidi100_str();
        statistical_type = company.getStatistical_type();
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing or empty arguments become "", so the later equals() calls on these fields
            // see a string. src is assigned as is.
            stateint = TextUtil.isEmpty(arguments.getString("state")) ? "" : arguments.getString("state");
            src = arguments.getString("src");
            ywyid = TextUtil.isEmpty(arguments.getString("ywyid")) ? "" : arguments.getString("ywyid");
            ftype = TextUtil.isEmpty(arguments.getString("ftype")) ? "" : arguments.getString("ftype");
            cids = TextUtil.isEmpty(arguments.getString("cids")) ? "" : arguments.getString("cids");
            startdate = TextUtil.isEmpty(arguments.getString("startdate")) ? "" : arguments.getString("startdate");
            enddate = TextUtil.isEmpty(arguments.getString("enddate")) ? "" : arguments.getString("enddate");
            // A non-null order here switches the screen to single-order mode below.
            mentity_xiaoShouOrder = (Entity_XiaoShouOrder) arguments.getSerializable("data");
        }
        // This is the default adapter src. The single-order "xcg" path below replaces it with
        // "5000" afterwards.
        if (src.equals("my")) {
            adapter.setSrc("my");
        } else {
            adapter.setSrc("");
        }

        // The "更多" button appears only for xsnq with state 1002 or 14, cg with 3002, and fhgl with
        // 1003. Every other combination leaves text5 as laid out.
        if (src.equals("xsnq") && (stateint.equals("1002") || stateint.equals("14"))) {
            xseflag = true;
            vb.text5.setText("更多");
            vb.text5.setVisibility(View.VISIBLE);
        } else if (src.equals("cg") && stateint.equals("3002")) {
            vb.text5.setText("更多");
            vb.text5.setVisibility(View.VISIBLE);
        } else if (src.equals("fhgl") && stateint.equals("1003")) {
            vb.text5.setText("更多");
            vb.text5.setVisibility(View.VISIBLE);
        }

        // These src values are the lists opened from the xsnq menu ("超N日未发出", the sign-state
        // filters and "本月代收未到"), so they get the same xseflag as xsnq.
        if (src.equals("c1ri") || src.equals("c2ri") || src.equals("c3ri") || src.equals("xwqs") || src.equals("xyqs") || src.equals("xyth") || src.equals("bydswd")) {
            xseflag = true;
        }
        //传了单据过来，就只显示这一个就好了
        if (mentity_xiaoShouOrder != null) {
            // In single-order mode the search bar is hidden and flag is set. Only src "xcg"
            // actually puts the order into the list.
            vb.layout1.setVisibility(View.GONE);
            flag = true;
            if (src.equals("xcg")) {
                vb.refrelayout.setEnableRefresh(false);
                // Refresh and load-more are turned off, so the list keeps exactly this one order,
                // shown as item type 2.
                mentity_xiaoShouOrder.setItemType(2);
                list.add(mentity_xiaoShouOrder);
                adapter.setSrc("5000");
                adapter.setNewData(list);
                adapter.setEnableLoadMore(false);
            }
        } else {
            // The loading dialog is shown on the calling thread. The database reads and the load
            // itself run on the AppThreadManager thread.
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            AppThreadManager.get().start(() -> {
                Db_BenDi mcTime = db_xsOrderDao.findMcTime(7);
                //判断是否从本地读取
                boolean boolean1 = Utils.checkBenDiBiao(mcTime);
                //本地数据库中这个表的最后一次插入数据的时间
                if (mcTime != null) {
                    if (!TextUtil.isEmpty(mcTime.getUptimetc())) {
                        maxtc = mcTime.getUptimetc();
                    } else {
                        maxtc = "0";
                    }
                }
                // checkBenDiBiao decides whether to read the local table or to sync over the
                // network. loadType records which path was taken.
                if (boolean1) {//读取本地
                    loadType = 0;
                    // maxtc is settled before this load starts. maxtcfb and maxtcyh are only read
                    // after the load call below has been made.
                    getDataByBase("");
                } else {//发起网络同步
                    loadType = 1;
                    getHttpBack("");
                }
                Db_BenDi mcTime1 = db_xsOrderDao.findMcTime(35);
                if (mcTime1 != null) {
                    if (!TextUtil.isEmpty(mcTime1.getUptimetc())) {
                        maxtcfb = mcTime1.getUptimetc();
                    } else {
                        maxtcfb = "0";
                    }
                }
                Db_BenDi mcTime11 = db_xsOrderDao.findMcTime(2);
                if (mcTime11 != null) {
                    if (!TextUtil.isEmpty(mcTime11.getUptimetc())) {
                        maxtcyh = mcTime11.getUptimetc();
                    } else {
                        maxtcyh = "0";
                    }
                }
            });
        }
    }

    /**
     * This field is declared after the methods but still gets its null initializer at
     * construction, before initClick runs, so the assignment in initClick is not overwritten.
     */
    private com.pelreren.pelreren.utils.Dialog_List dialog_list2 = null;
}
