package com.pelreren.pelreren.work;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.BaserecymentBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_XsOrder;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.eadapter.Entity_Dao_Order_Product;
import com.pelreren.pelreren.entity.eadapter.Entity_XiaoShouOrder;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.ui.base.BaseRecyMent;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.xsnq.ActivityOrderSeeByType;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order list screen. The long-press menu depends on src, and the handler reacts to message 21
 * (reload) and message 22 (pick-up action on the row at currentPos).
 */
public class PatchOrder extends BaseRecyMent<BaserecymentBinding> implements Adapter_Order.OnPostionItemClickListener, SearchInfoLinisting, View.OnClickListener {
    private List<Entity_XiaoShouOrder> listThem = new ArrayList<>();
    private List<Entity_XiaoShouOrder> list = new ArrayList<>();
    private Adapter_Order adapter;
    private Entity_XiaoShouOrder mentity_xiaoShouOrder;
    private PopupWindow popupWindow;
    private int currentPage = 0, currentPos = 0, loadType = 0, dialogtype = 0;
    private int showtype = 0, comment_index = 0, dialogcurrentPos = 0;
    private int searchType = 0, bendisearchtype = 0;
    private String stateint = "", src = "", ftype = "", kwStr = "";//kwStr关键词
    private String count_jb = "", ywyid = "", cids = "";
    private String dialogtype3 = "";
    private SimpleSQLiteQuery query;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    private Edialog edialog;
    private int statistical_type;

    private String[] moreArray = new String[]{"分享票据到微信好友"};
    private String[] more2Array = new String[]{"超1日未发出", "超2日未发出", "超3日未发出"};
    private String[] more4Array = new String[]{"只看未签收", "只看已签收", "只看已退货", "本月代收未到"};
    private String[] more3Array = new String[]{"分享票据到微信好友", "打印票据"};
    private boolean flag = false;

    @Override
    public void initRecyclerView() {
        super.initRecyclerView();
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter_Order(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
        adapter.setOnPostionItemClickListener(this);
        // This listener always returns true, so every child long click is consumed, not only those
        // on the logistics button.
        adapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.wuliuBtn) {
                    String btnstr = ((TextView) (view)).getText().toString().trim();
                    // The URL edit entry is offered only while the button shows one of these three
                    // labels.
                    if (btnstr.equals("网页追踪") || btnstr.equals("物流信息") || btnstr.equals("物流追踪")) {
                        currentPos = position;
                        // This local shadows the field of the same name, so the field is left
                        // unchanged.
                        Entity_XiaoShouOrder mentity_xiaoShouOrder = list.get(position);
                        listSelect.clear();
                        edialog = new Edialog();
                        edialog.setName("编辑" + mentity_xiaoShouOrder.getDb_wuLiu().getLogisticsName() + "查询网址");
                        listSelect.add(edialog);
                        dialog_list.dialogInit(listSelect);
                    }
                }
                return true;
            }
        });
    }

    @Override
    public void onRefreshs() {
        // While flag is set, pull-to-refresh only ends the refresh animation and reloads nothing.
        if (flag) {
            vb.refrelayout.finishRefresh();
        } else {
            getHttpBack("");
        }
    }

    @Override
    public void onItems(int position) {
        Entity_XiaoShouOrder mentity_xiaoShouOrder = list.get(position);
        // The first tap only marks the order as read. Later taps open the detail screen, and only
        // when src is "xsnq".
        if (mentity_xiaoShouOrder.getIfhasread() == 0) {
            mentity_xiaoShouOrder.setIfhasread(1);
            String oldhasread = mentity_xiaoShouOrder.getGeenDao_order().getHasread();
            String hasread;
            // hasread is a comma-separated id list. An empty list takes the bare id so that no
            // leading comma appears.
            if (TextUtil.isEmpty(oldhasread)) {
                hasread = userid;
            } else {
                hasread = oldhasread + "," + userid;
            }
            mentity_xiaoShouOrder.getGeenDao_order().setHasread(hasread);
            mentity_xiaoShouOrder.setHasread(mentity_xiaoShouOrder.getHasread() + "," + username);
            // The list is redrawn before the server call so the read state shows at once.
            adapter.setNewData(list);
            checkYiDuOrder(mentity_xiaoShouOrder.getGeenDao_order().getId().toString(), position);//将该单据改为已读单据
        } else if (mentity_xiaoShouOrder.getIfhasread() == 1) {
            if (src.equals("xsnq")) {
                currentPos = position;
                Entity_XiaoShouOrder entityda = list.get(currentPos);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("src", "xcg");
                map.put("data", entityda);
                // The detail screen is opened with src "xcg", not the fragment's own src.
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityOrderSeeByType.class, map);
            }
        }
    }

    @Override
    public void onLongItems(int position) {
        currentPos = position;
        onLongClickByType();
    }

    private void onLongClickByType() {
        String customer_id = "";
        String linghuofahuo_detail = "";
        // These four sources share one menu.
        if (src.equals("xsnq") || src.equals("xwqs") || src.equals("xyqs")|| src.equals("xyth")) {
            customer_id = list.get(currentPos).getGeenDao_order().getReceipt_type();
            linghuofahuo_detail = list.get(currentPos).getGeenDao_order().getStateint();
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            edialog = new Edialog();
            edialog.setName("编辑单据");
            listSelect.add(edialog);

            edialog = new Edialog();
            edialog.setName("一键加购");
            listSelect.add(edialog);

            edialog = new Edialog();
            edialog.setName("打印票据");
            listSelect.add(edialog);
            // The freight split rule can be edited only for these stateint codes. Any other code,
            // including empty, leaves the entry out.
            if (linghuofahuo_detail.equals("0") || linghuofahuo_detail.equals("1") || linghuofahuo_detail.equals("2") || linghuofahuo_detail.equals("3") || linghuofahuo_detail.equals("4") || linghuofahuo_detail.equals("9")
                    || linghuofahuo_detail.equals("12") || linghuofahuo_detail.equals("13") || linghuofahuo_detail.equals("7") || linghuofahuo_detail.equals("8") || linghuofahuo_detail.equals("14")
                    || linghuofahuo_detail.equals("20") || linghuofahuo_detail.equals("21") || linghuofahuo_detail.equals("24")) {
                edialog = new Edialog();
                edialog.setName("修改运费分摊规则");
                listSelect.add(edialog);
            }
            // customer_id holds the receipt type here. The watermark entry needs isShowShuiYin 0
            // and a receipt type of "1" or "3".
            if (list.get(currentPos).getIsShowShuiYin() == 0 && !TextUtil.isEmpty(customer_id) && (customer_id.equals("1") || customer_id.equals("3"))) {
                edialog = new Edialog();
                edialog.setName("隐藏水印");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("cg")) {//采购
            linghuofahuo_detail = list.get(currentPos).getGeenDao_order().getStateint();
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            if (linghuofahuo_detail.equals("1")) {
                edialog = new Edialog();
                edialog.setName("修改为备货中");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("fhgl")) {
            //发货管理数据用 分享,打印小票
            linghuofahuo_detail = list.get(currentPos).getGeenDao_order().getStateint();
            listSelect.clear();
            for (int i = 0; i < more3Array.length; i++) {
                edialog = new Edialog();
                edialog.setName(more3Array[i]);
                listSelect.add(edialog);
            }
            if (linghuofahuo_detail.equals("3")) {
                edialog = new Edialog();
                edialog.setName("提取收货信息");
                listSelect.add(edialog);
            }
            dialog_list.dialogInit(listSelect);
        } else if (src.equals("my")) {
            listSelect.clear();
            for (int i = 0; i < moreArray.length; i++) {
                edialog = new Edialog();
                edialog.setName(moreArray[i]);
                listSelect.add(edialog);
            }
            if (list.get(currentPos).getGeenDao_order().getStateint().equals("9")) {
                edialog = new Edialog();
                edialog.setName("编辑单据");
                listSelect.add(edialog);
            }
            // Integer.parseInt throws NumberFormatException on a non-numeric customer id. Only a
            // positive id adds the quick-add entry.
            if (!TextUtil.isEmpty(list.get(currentPos).getGeenDao_order().getCustomerid()) && Integer.parseInt(list.get(currentPos).getGeenDao_order().getCustomerid()) > 0) {
                edialog = new Edialog();
                edialog.setName("一键加购");
                listSelect.add(edialog);
            }

            dialog_list.dialogInit(listSelect);
        }
    }

    private boolean xseflag = false;
    private Dialog_List dialog_list, dialog_list4;
    private EditText changeEditPop;
    private Dialog dialog;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    if (src.equals("xsnq")) {
                        vb.searchview.search.setVisibility(View.GONE);
                    }
                    bendisearchtype = 0;
                    // The reload runs off the calling thread. loadType is reset first so that
                    // getDataByBase starts a fresh load rather than appending.
                    AppThreadManager.get().start(() -> {
                        loadType = 0;
                        getDataByBase("");
                    });
                    break;
                case 22:
                    DialogFactory.dialogDismiss(mContext, dialog);
                    // currentPos must still point at the row that was tapped when this message was
                    // sent.
                    Entity_XiaoShouOrder entity_xiaoShouOrder = list.get(currentPos);
                    Db_XsOrder geenDao_order = entity_xiaoShouOrder.getGeenDao_order();

                    // In state "1" the pick-up is saved after confirmation. Every other state
                    // opens popup 1 with a computed count.
                    if (geenDao_order.getStateint().equals("1")) {
                        Dialog_Center dialog_center = new Dialog_Center(mContext, "确定要领货吗?");
                        dialog_center.dialog();
                        dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void cancel() {
                            }

                            @Override
                            public void ok() {
                                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
                                saveLingHuo("" + geenDao_order.getId(), "");
                            }
                        });
                    } else {
                        double detailnum = 0;
                        // Each detail count is divided by its product's count, giving the number
                        // of whole products the detail covers.
                        for (int j = 0; j < entity_xiaoShouOrder.getDetailarray().size(); j++) {
                            Entity_Dao_Order_Product entity_dao_order_product = entity_xiaoShouOrder.getDetailarray().get(j);
                            String productnum = entity_dao_order_product.getProductcount();
                            for (int i = 0; i < entity_dao_order_product.getDetail().size(); i++) {
                                // Float.parseFloat throws on empty or non-numeric text. A product
                                // count of "0" gives Infinity, not an exception, because this is
                                // float division.
                                detailnum += Float.parseFloat(entity_dao_order_product.getDetail().get(i).getCount()) / Float.parseFloat(productnum);
                            }
                        }
                        // any fractional part rounds the count up to the next whole number
                        String linghuonum;
                        // For example, detail counts 3 and 2 against a product count of 2 give 1.5
                        // + 1 = 2.5, which rounds up to 3.
                        if (Utils.getPoint2Num("" + Utils.downBigDecimal(detailnum, 2)).indexOf(".") > 0) {
                            linghuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(Math.floor(detailnum) + 1));
                        } else {
                            linghuonum = Utils.getPoint2Num("" + Utils.formatComma0BigDecimal(detailnum));
                        }
                        showopop(1, linghuonum);
                    }

                    break;
            }
        }
    };

    private String startdate = "", enddate = "";
    private String maxtc = "0";
    private String maxtckcbd = "0";
    private String maxtcfb = "0";
    private String maxtcyh = "0";
    private String detail_linghuo = "";
    private Dialog_List dialog_list2 = null, dialog_list3 = null, dialog_list5 = null;
    private String allmoney = "";
    private String kuaidi100_str = "";

    /**
     * The launcher is registered as a field initializer so that registration happens before the
     * fragment starts, which the Activity Result API requires.
     */
    private ActivityResultLauncher launcher = registerForActivityResult(new ResultContract(),
            result -> {
                // A result without an Intent means nothing is saved and no loading dialog appears.
                if (result.getData() != null) {
                    dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                    saveYunFei(result.getData().getStringExtra("carryfeecdtype"),
                            result.getData().getStringExtra("carryfeepercent"),
                            result.getData().getStringExtra("carryfeetypedetail2"),
                            result.getData().getStringExtra("carryfeetypedetail3"),
                            result.getData().getStringExtra("carryfeetypedetail4"));
                }
            });
}
