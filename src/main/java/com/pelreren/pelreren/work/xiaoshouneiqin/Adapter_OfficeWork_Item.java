/*
 * Binds each order in the caller's list to a reusable row layout. Which action buttons show
 * depends on the order's stateint, sendtype1 and isxianfa values and on the screen mode given in
 * src. Every click handler first records its row in currentPos, and the dialog callbacks, network
 * replies and worker threads it starts all reach the order again through that index, so starting a
 * second action before the first one's reply arrives sends that reply to the new row. Requests go
 * out through XutilsHttpUtil or OKHttpUtils, and handlerMessage receives the resulting messages on
 * handlerHolder and passes each code to its parser. Each parser then updates the order in memory,
 * the local database helpers or the caller through the listener interfaces. Replies are added or
 * removed locally before upload and restored if the server refuses. Stock checks compare summed
 * stock change fields against ordered counts before opening a restock or ship-available screen.
 */
package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.DataOrderAll_DataBase;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Order_XianFa;
import com.pelreren.pelreren.entity.Entity_RedPoint;
import com.pelreren.pelreren.entity.Entity_Select_Product_ById;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_User;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.entity_dao.WuLiu_SendInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.filedialog.Dialog_TiaoCenter;
import com.pelreren.pelreren.main.tongshi.Activity_Email_Select;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_CityUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_BuHuo;
import com.pelreren.pelreren.work.cangguan.Activity_Product_Have_Xianchu;
import com.pelreren.pelreren.work.chuna.Activity_Cashier_SK_Client;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Product_SendforUpdata;
import com.pelreren.pelreren.work.kuaiji.Activity_Table_KuaiJi_ShouKuan;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import me.devilsen.czxing.thread.ExecutorUtil;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// Adapter that builds each row of the office work order list, wiring up its text, buttons and click handling.
/**
 * 销售内勤界面adapter
 *
 * Adapter over a list of work items. It keeps the caller's list by reference, so the caller's
 * changes show up here only after the adapter is notified.
 *
 * Adapter over the caller's order list. Every dialog action reads the row at currentPos, so
 * currentPos must point to a valid index before any dialog can be clicked.
 *
 * The codes 25, 26, 27, 35, 36, 37 and 404 are sent from worker or network threads through
 * handlerHolder, so list rows are not touched directly on those threads. Most network paths sent
 * an error message with code 404, while a server "false" state only shows a toast.
 */
public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {



    //    回调数据
    private OnUpdateData onUpdateData;
    /**
     * Scratch reference reused by every menu builder: each entry gets a fresh Entity_Sign that is
     * then added to listSelect, so after a build this field just points at the last entry added
     * and holds no state of its own.
     */
    private Entity_Sign entity_Sign;
    /**
     * Receives updateorder when a read row in state 0 or 1 is tapped, and orderrefrash when the
     * output button of a row whose isxianfa is "1" is tapped. Set it through setCheckOrderListener
     * before rows can be clicked.
     */
    private CheckOrderListener checkOrderListener;
    // 订单中可能与其他客户冲突的产品集合
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    /**
     * Cast to Activity wherever a screen is started for a result, so the adapter must be created
     * with an Activity rather than an application context.
     */
    private Context context;
    /**
     * 列表集合
     */
    private List<Entity_Work> list;
    /**
     * Screen mode compared in getView and the click handlers. "see" hides the void button and
     * blocks comments, and "my" shows the reminder button and the share-only menu. "9" hides void
     * and tracking and checks who may mark an order read, and "chunashoukuan" shows the collect
     * and debt buttons for states 9 and 13.
     */
    private String src;

    /**
     * Labels for the ticket actions. The listener of dialog_list dispatches on the exact label
     * text, so renaming an entry here without changing the matching branch there sends the choice
     * to the last branch, which tries to dial it as a phone number.
     */
    private String[] xgddArray = {"发送票据到邮箱", "打印票据", "分享票据到微信好友"};
    /**
     * Freight split choices. The listener maps the first three labels to
     * Activity_Order_Yunfei_ChengDan with data strings starting 1, 0 and 2, and the fourth to
     * Activity_GongTongChengDan. Each label must match its branch exactly.
     */
    private String[] yunfeiArray = {"公司", "客户", "业务员", "按比例共同承担"};

    /**
     * Title view inside the amount popup. showPop hides it for orders in 备货中, and otherwise labels
     * the popup for self-pickup cash or for the collected amount, depending on sendtype1.
     */
    private TextView productname;// 商品
    /**
     * Passed to each row's product layout only when src is "9" and the value is not empty.
     */
    private String productnameid;
    /**
     * Anchor view saved by the long-click handler, so that the 修改提付现金 menu entry can open the
     * popup over the row that was long-pressed.
     */
    private View view;

    private TextView youhuoxianfa;
    /**
     * Loads row head images; the same img_head drawable is shown while loading and when loading
     * fails.
     */
    private BitmapUtils bitmap;
    private XutilsHttpUtil xhu = null;

    /**
     * When set to "jilu", getView hides layout5 in every row, even when that row's details are
     * expanded.
     */
    private String msrc;

    /**
     * Label prefix chosen per row while binding: a getIsywy value of "0" selects the manager
     * label, and any other value selects the salesman label.
     */
    private String ysy;
    /**
     * Amount shown or entered in the popup. showPop preloads it from the current value, so saving
     * with an empty field keeps that value. updateBackInfo and zitiBackInfo read it again when the
     * reply arrives, so it must not change between the save and its reply.
     */
    private String yuancount = "";//当前元数据值
    /**
     * Selects the parser for message 209. "2", set by the popup's pickup branch, routes to
     * zitiBackInfo. Any other value, including the "1" set by the approve button, routes to
     * chongTuBackInfo.
     */
    private String zitiType = "";
    /**
     * Update time sent with the product sync request; "0" when no stored time record exists or the
     * record has no update time.
     */
    private String product_updatetime = "";
    /**
     * Rebuilt from the order's conflict product list each time the conflict details screen is
     * opened, then passed as that screen's data extra.
     */
    private ArrayList<Entity_Client> listthrem = new ArrayList<>();
    /**
     * Every call site sets this to "1" before calling tongGuoHttp. tongGuoBackInfo then checks the
     * two stored WiFi print flags and may ask the caller to print before the row is refreshed.
     */
    private String tongguotype = "";
    private int LINE_BYTE_SIZE = 0;

    /**
     * Asked to refresh only when dropBackInfo finds the list empty after a void; set through
     * setOnRefrashListener.
     */
    private RefrashListener listener;
    /**
     * Given the position of an order after the server accepts its void. dropBackInfo calls it with
     * no null check, so it must be set before the void button can be used.
     */
    private DropListener dropListener;
    /**
     * Loading dialog for the current request. handlerMessage dismisses it before handling any
     * message, so a request that shows one needs to end with a message on handlerHolder.
     */
    private Dialog dialog;

    /**
     * Index of the tapped reply within the current order's reply list. deleteReply removes the
     * entry at this index, and deleteBackInfo puts it back at the same index if the server
     * refuses, so the list must not be reordered in between.
     */
    private int replyPos;

    /**
     * Created with this adapter as its receiver, so messages sent on it by the HTTP helper, by
     * worker threads and by OkHttp callbacks are handled in handlerMessage.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;
    /**
     * Stores the stock change rows fetched by getKuCunShuoMing, and reads them back by id in the
     * incremental branch of httpBackBianDong.
     */
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;

    private GeenDao_ProductUtils geenDao_productUtils = null;

    private GeenDao_TimeUtils geenDao_timeUtils = null;

    /**
     * Stock sync time record. getXianFaType reads it on a pool thread and saveKucunTimer writes
     * it, creating the record when none was found.
     */
    private GeenDao_Time geenDao_time2 = null;

    private GeenDao_Time geenDao_timeProduct = null;

    /**
     * Cached pool that starts threads as needed. The stock lookup in getXianFaType runs here so
     * the database read stays off the main thread.
     */
    private ExecutorService executorService = null;
    /**
     * Shared request parameters. Each request method replaces this object before filling it, so
     * parameters do not carry over from one request to the next.
     */
    private RequestParams params;
    /**
     * Stock change rows from the last stock check. The screens opened for messages 25 and 26
     * receive it as the biandong extra, and saveKucunTimer takes the update time of its last
     * element.
     */
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<>();
    private ArrayList<Entity_Order_XianFa> listxianfa = new ArrayList<Entity_Order_XianFa>();
    private ArrayList<GeenDao_Product> listp = new ArrayList<>();
    /**
     * Void reason that dropOrder sends both as the reply text and as the reason parameter. It is
     * set by the void comment box, or to 欠款超额 when an approval over the debt limit is rejected. It
     * is not cleared afterwards, so a later dropOrder reuses the last value unless something sets
     * it again.
     */
    private String reason = "";

    /**
     * 修改数据源
     */
    public interface OnUpdateData {
        /**
         * Called with the row position after the server accepts an approval.
         */
        void updata(int position);

        /**
         * Called when a row's details are hidden and after a reply is deleted.
         */
        void remoneFoot();

        /**
         * Called with the order id and the row position, as a string, when a row's details are
         * expanded.
         */
        void infobtn(String str, String posistion);

        /**
         * Called with the order and "1" after an approval when either stored WiFi print flag is
         * "1".
         */
        void dayin(Entity_Work entity_shuaxin, String pos);
    }

    public interface RefrashListener {
        /**
         * Called when a void leaves the list empty.
         */
        void refrash();
    }

    public interface DropListener {
        /**
         * Called with the position of the order whose void the server accepted.
         */
        void droprefrash(int position);
    }

    public interface CheckOrderListener {
        /**
         * Called when a read row in state 0 or 1 is tapped, in place of the read-marking tap.
         */
        void updateorder(int position);

        /**
         * Called when the output button is tapped on a row whose isxianfa is "1".
         */
        void orderrefrash(int position);
    }

    /**
     * Creates the adapter without an OnUpdateData callback. Every call to that callback is guarded
     * by a null check, so the approval, detail and reply-deletion paths still run, but nothing
     * outside the adapter is told.
     */
    public Adapter_OfficeWork_Item(Context context, List<Entity_Work> list, String src) {
        this(context, list, src, null);
    }

    // Appends the current user's id to the item's read list and stores it
    private Runnable task2 = new Runnable() {
        // Runs on its own thread and reads currentPos when it runs, not when it was started, so
        // currentPos must still point at the clicked row by then.
        @Override
        public void run() {

            // The current user id is appended directly when hasread is empty and after a comma
            // otherwise; for example "5,7" with user 9 becomes "5,7,9". Only the stored copy is
            // written here; the in-memory order keeps its hasread unchanged.
            String hasread = list.get(currentPos).getHasread();
            String newReaded = "";
            if (Utils.isEmpty(hasread)) {
                newReaded = hasread + UserData.UserId(context);
            } else {
                newReaded = hasread + "," + UserData.UserId(context);
            }
            new GeenDao_OrderUtils(context).updateHasread(list.get(currentPos).getId(),newReaded);

        }
    };
    // Stores the current item's reply list as JSON
    private Runnable task1 = new Runnable() {
        @Override
        public void run() {
            // Writes the current order's whole reply list as Gson JSON. It is started only after
            // the server accepts a new or deleted reply, so the local copy changes only once the
            // server has taken the change.
            new GeenDao_OrderUtils(context).updateReplyList(list.get(currentPos).getId(),
                    new Gson().toJson(list.get(currentPos).getReplylist())
            );
        }
    };

    private Runnable task3 = new Runnable() {
        @Override
        public void run() {

        }
    };

    /**
     * 评论实体
     */
    private Entity_Work.Entity_Reply entityReply = null;
    /**
     * 1 posts a top-level reply with an empty recipient; 2 addresses the reply to the author of
     * the entry at replyPos.
     */
    private int comment_index;
    private Dialog_Center delItemDialog;
    /**
     * General choice dialog; its listener, built in the constructor, handles every menu label as
     * well as the phone numbers from the head image.
     */
    private Dialog_List dialog_list;
    /**
     * Conflict product list opened from the approval warning; its listener opens the market order
     * list for the chosen ids.
     */
    private Dialog_List dialog_list2;
    /**
     * Waybill list for tracking; its listener decodes each entry's group and child index.
     */
    private Dialog_ShowWuLiu dialog_Listwul;
    private PopupWindow popupWindow;
    private TextView savePop;
    private EditText changeEditPop;
    /**
     * 评论输入框
     */
    private DialogCommentFragment bottomEdit;
    /**
     * Reply adapter of the most recently bound row; it is replaced on every bind.
     */
    private Adapter_Reply_List adapterReply;
    //    当前手选中的是哪一个item
    /**
     * 当前位置
     * Shared by the background tasks above. Set it before submitting one and leave it unchanged
     * until the task has run.
     */
    private int currentPos;
    private String type = "";
    /**
     * Mode of the comment box: empty posts the text as a reply, while "zuofei" treats the text as
     * a void reason.
     */
    private String showtype = "";
    /**
     * Cities of the order's province, loaded by checkChongtu before dialog_list2 can open. That
     * dialog's listener sends the first city's id as shiid, or an empty string when the list is
     * empty.
     */
    private List<GeenDao_CityInfo> dataFromShengId = null;
    private Dialog_Center dialog_center = null;



    private String dialogType = "";


    /**
     * Overwritten on every bind, so it holds the last bound position, not the clicked one.
     */
    private int cupositon;

    private String stateid;

    /**
     * Sets context and list before popupInit, because its inflater and its save listener use them.
     * Creates handlerHolder before the HTTP helper that is given it. The three list dialogs are
     * built once here and share currentPos and listSelect, so their listeners act on whatever row
     * currentPos names when the choice is made.
     */
    public Adapter_OfficeWork_Item(Context context, List<Entity_Work> list, String src, OnUpdateData onUpdateData) {
        this.list = list;
        this.context = context;
        this.src = src;
        this.onUpdateData = onUpdateData;
        popupInit();
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);
        executorService = Executors.newCachedThreadPool();
        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(context);
        bitmap = new BitmapUtils(context);
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
        dialog_Listwul = new Dialog_ShowWuLiu(context);
        dialog_Listwul.setDialogSortListListener(new Dialog_ShowWuLiu.DialogSortListListener() {
            @Override
            public void itemClick(String str, String s2) {
                // str is expected in the group_child form that the tracking button writes into
                // each entry id. For example, "1_0" picks the first waybill of the second waybill
                // group of the current order.
                String[] strings = str.split("_");
                int groupid = Integer.parseInt(strings[0]);
                int childid = Integer.parseInt(strings[1]);
                Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                intent.putExtra("expressnum", list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid).getExpressnum());
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid).getExpressStr());
                intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid).getLogisticsname());
                intent.putExtra("orderid", list.get(currentPos).getId());
                intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid).getLogisticsid());
                intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid).getCheckjian());
                intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid).getCarryfee());
                intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(groupid).getDetail().get(childid).getPaytype());
                // The whole order goes along as a Serializable extra. The result returns to the
                // Activity under request code 3, which the money screens and the single-waybill
                // tracking path also use.
                intent.putExtra("data", (Serializable) list.get(currentPos));
                intent.putExtra("state1", list.get(currentPos).getState());
                intent.putExtra("yewuyuan", list.get(currentPos).getYname());
                intent.putExtra("dingdannum", list.get(currentPos).getNum());
                ((Activity) context).startActivityForResult(intent, 3);
            }
        });
        dialog_list2 = new Dialog_List(context, "3");
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String Str, String data) {
                Intent intent = new Intent();
                intent.setClass(context, Activity_OrderByShiChang_List.class);
                intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                intent.putExtra("src", "2");
                intent.putExtra("ftype", "");
                intent.putExtra("ids", Str);
                intent.putExtra("area", list.get(currentPos).getArea());
                if (dataFromShengId.size() != 0) {
                    intent.putExtra("shiid", dataFromShengId.get(0).getId());
                } else {
                    intent.putExtra("shiid", "");
                }
                ((Activity) context).startActivity(intent);
            }
        });
        dialog_list = new Dialog_List(context);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String str, String arrayHashMapString) {
                // Dispatches on the chosen label. The labels come from the long-click menu, the
                // freight split menu and the head image's phone list. Anything that matches no
                // label falls through to the last branch and is dialed as a phone number.
                if (arrayHashMapString.equals("修改代收")) {
                    Intent intent = new Intent(context, Activity_Product_SendforUpdata.class);
                    // Shipped orders open the collection editor in a separate mode; both modes
                    // return their result under request code 8.
                    if (list.get(currentPos).getState().equals("已发货")) {
                        intent.putExtra("src", "Adapter_neiqinyfhupdata_daishou");
                    } else {
                        intent.putExtra("src", "Adapter_neiqinupdata_daishou");
                    }
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 8);
                } else if (arrayHashMapString.equals("修改提付现金")) {
                    // An empty, null or zero amount opens the popup with "0", which clears the
                    // field. For example "0元" loses its unit, parses to 0.0 and takes this branch.
                    // The null test comes first so replace is never called on null. Otherwise the
                    // current amount becomes the popup hint, anchored on the view saved by the
                    // last long click.
                    if (list.get(currentPos).getPayprice() == null || Utils.isEmpty(list.get(currentPos).getPayprice()) || Double.parseDouble(list.get(currentPos).getPayprice().replace("元", "")) == 0.0) {
                        Utils.toggleInput(context);
                        showPop(view, "0");
                    } else {
                        Utils.toggleInput(context);
                        showPop(view, list.get(currentPos).getPayprice());
                    }
                } else if (arrayHashMapString.equals("发送票据到邮箱")) {
                    Intent intent = new Intent(context, Activity_Email_Select.class);
                    intent.putExtra("src", "11");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    context.startActivity(intent);
                } else if (arrayHashMapString.equals("打印票据")) {
                    Intent intent = new Intent(context, Activity_DaYin_Order.class);
                    intent.putExtra("src", "1");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    context.startActivity(intent);
                } else if (arrayHashMapString.equals("发货类型改为客户自提")) {
                    Intent intent = new Intent(context, Activity_Update_SendType.class);
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    intent.putExtra("pos", currentPos + "");
                    ((Activity) context).startActivityForResult(intent, 5);
                } else if (arrayHashMapString.equals("分享票据到微信好友")) {
                    Intent intent = new Intent(context, Activity_DaYin_Order.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    context.startActivity(intent);
                } else if (arrayHashMapString.equals("修改物流到站信息")) {
                    Intent intent = new Intent(context, Activity_Update_WuLiu.class);
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("clientid", list.get(currentPos).getCustomerid());
                    intent.putExtra("ywyid", list.get(currentPos).getYwyid());
                    intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                    intent.putExtra("clientname", list.get(currentPos).getName());
                    intent.putExtra("yname", list.get(currentPos).getYname());
                    ((Activity) context).startActivityForResult(intent, 6);
                } else if (arrayHashMapString.equals("设置回款催收")) {
                    Intent intent = new Intent(context, Activity_HuiKuanCuiShou_Add.class);
                    intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                    ((Activity) context).startActivity(intent);
                } else if (arrayHashMapString.equals("重新计算返利差价")) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_FanLiChange_ByOrder.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent, 11);
                }  else if (arrayHashMapString.equals("编辑订单")) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_Order_BianJi_Time.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent, 11);
                } else if (arrayHashMapString.equals("修改运费分摊")) {
                    // Reopens the same dialog with the four freight labels, so the next choice
                    // comes back into this listener and is handled by one of the four branches
                    // below.
                    listSelect.clear();
                    for (int i = 0; i < yunfeiArray.length; i++) {
                        entity_Sign = new Entity_Sign();
                        entity_Sign.setName(yunfeiArray[i]);
                        listSelect.add(entity_Sign);
                    }
                    dialog_list.dialogInit(listSelect);
                } else if (arrayHashMapString.equals("公司")) {
                    Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("fchengdan", arrayHashMapString);
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    // The three single-payer choices differ only in the first field of data: 1
                    // here, 0 for the customer and 2 for the salesman. The rest of the string and
                    // the other extras are the same.
                    intent.putExtra("data", "1_0_-1_0_-1");
                    intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else if (arrayHashMapString.equals("客户")) {
                    Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    intent.putExtra("fchengdan", arrayHashMapString);
                    intent.putExtra("data", "0_0_-1_0_-1");
                    intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else if (arrayHashMapString.equals("业务员")) {
                    Intent intent = new Intent(context, Activity_Order_Yunfei_ChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    intent.putExtra("fchengdan", arrayHashMapString);
                    intent.putExtra("data", "2_0_-1_0_-1");
                    intent.putExtra("changjia", list.get(currentPos).getCjmoney());
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else if (arrayHashMapString.equals("按比例共同承担")) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_GongTongChengDan.class);
                    intent.putExtra("src", "2");
                    intent.putExtra("forder", (Serializable) list.get(currentPos));
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data2", list.get(currentPos).getMoney4());
                    intent.putExtra("data3", list.get(currentPos).getReplylist());
                    ((Activity) context).startActivityForResult(intent, 7);
                } else {
                	try{
                		// ACTION_CALL dials at once and needs the CALL_PHONE permission. When
                		// starting it throws, the user is offered the system settings screen
                		// instead.
                		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + arrayHashMapString));
                        context.startActivity(intent);	
                	}catch(Exception e) {
                		dialog_center = new Dialog_Center(context,"是否设置拨打电话权限？");
					    dialog_center.dialog();
					    dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
							
							@Override
							public void ok() {
								Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
    							context.startActivity(intent);
							}
							
							@Override
							public void cancel() {
								
							}
					    });
                	}
                }
            }
        });
    }

    /**
     * Read on every bind while src is "9"; call notifyDataSetChanged for a change to show.
     */
    public void setProductnameid(String productnameid) {
        this.productnameid = productnameid;
    }

    public void setStateid(String stateid) {
        this.stateid = stateid;
    }

    /**
     * Set to "jilu" to hide layout5 in every row.
     */
    public void setMsrc(String msrc) {
        this.msrc = msrc;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

	/**
	 * Inflates a row only when no recycled view is given, and otherwise reuses the holder stored
	 * in the view's tag. Every click handler captures position and copies it into currentPos,
	 * which the dialogs and replies it starts rely on. Binding runs inside a try whose catch does
	 * nothing. If data throws, such as a createdate without a space or a missing state string,
	 * binding stops there and the rest of the row keeps what the recycled view last showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder ;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_myandxiaoshouneiqin_item, null);
			holder = new ViewHolder();
			holder.headImg = (ImageView) convertView.findViewById(R.id.head);
			holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
			holder.stateImg = (ImageView) convertView.findViewById(R.id.stateImg);
			holder.zuoFei = (ImageView) convertView.findViewById(R.id.zuoFeiImg);
			holder.text1 = (TextView) convertView.findViewById(R.id.text1);
			holder.salesName = (TextView) convertView.findViewById(R.id.salesName);
			holder.kaidanName = (TextView) convertView.findViewById(R.id.kaidanName);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.state = (TextView) convertView.findViewById(R.id.state);
			holder.replyCount = (TextView) convertView.findViewById(R.id.replyCount);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.youHui = (TextView) convertView.findViewById(R.id.youHui);
			holder.lsxsBtn = (TextView) convertView.findViewById(R.id.lsxsBtn);
			holder.gtplBtn = (TextView) convertView.findViewById(R.id.gtplBtn);
			holder.dzdBtn =  (TextView) convertView.findViewById(R.id.dzdBtn); 
			holder.yddBtn = (TextView) convertView.findViewById(R.id.yddBtn);
			holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
			holder.infoText5 = (TextView) convertView.findViewById(R.id.peopleDetail5);
			holder.infoText10 = (TextView) convertView.findViewById(R.id.peopleDetail10);
			holder.infoBtn = (TextView) convertView.findViewById(R.id.infoBtn);
			holder.outputBtn = (TextView) convertView.findViewById(R.id.sendBtn);
			holder.buhuoBtn = (TextView) convertView.findViewById(R.id.buhuoBtn);
			holder.dropBtn = (TextView) convertView.findViewById(R.id.dropBtn);
			holder.ruzhangBtn = (TextView) convertView.findViewById(R.id.ruzhangBtn);
			holder.jieSuanBtn = (TextView) convertView.findViewById(R.id.jieSuanBtn);
			holder.yishoudao = (TextView) convertView.findViewById(R.id.yishoudao);
			holder.updatachengdan = (TextView) convertView.findViewById(R.id.updatachengdan);
			holder.youHuoBtn = (TextView) convertView.findViewById(R.id.youHuoBtn);
			holder.shoukuanbtn = (TextView) convertView.findViewById(R.id.shoukuanbtn);
			holder.qiankuanbtn = (TextView) convertView.findViewById(R.id.qiankuanbtn);
			holder.wuLinBtn = (TextView) convertView.findViewById(R.id.wuLinBtn);
			holder.productMoney = (TextView) convertView.findViewById(R.id.productMoney);
			holder.txtLog = (TextView) convertView.findViewById(R.id.txtLog);
			holder.listlinierlayout = (LinierLayout_OfficeWork) convertView.findViewById(R.id.listlinierlayout);
			holder.listViewReply = (ListViewForScrollView) convertView.findViewById(R.id.listViewReply);
			holder.visibleLayout = (LinearLayout) convertView.findViewById(R.id.visibleLayout);
			holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.infoLayout);
			holder.infoLayout5 = (LinearLayout) convertView.findViewById(R.id.infoLayout5);
			holder.infoLayout10 = (LinearLayout) convertView.findViewById(R.id.infoLayout10);
			holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linearLayout1);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Recycled rows keep the visibility their previous order set, so every button and panel
		// that some state shows is reset here before the state branches below choose what to show.
		holder.outputBtn.setVisibility(View.GONE);
		holder.buhuoBtn.setVisibility(View.GONE);
		
		// The void button starts visible except on the "see" screen. Later state checks, and the
		// src "9" check near the end, can still hide it.
		if(!Utils.isEmpty(src) && src.equals("see")) {
			holder.dropBtn.setVisibility(View.GONE);
		}else {
			holder.dropBtn.setVisibility(View.VISIBLE);
		}
		holder.dropBtn.setText("作废");
		holder.zuoFei.setVisibility(View.GONE);
		holder.listViewReply.setVisibility(View.GONE);
		holder.infoLayout10.setVisibility(View.GONE);
		holder.jieSuanBtn.setVisibility(View.GONE);
		holder.youHuoBtn.setVisibility(View.GONE);
		holder.yishoudao.setVisibility(View.GONE);
		holder.updatachengdan.setVisibility(View.GONE);
		holder.qiankuanbtn.setVisibility(View.GONE);
		holder.shoukuanbtn.setVisibility(View.GONE);
		holder.commentImg.setVisibility(View.VISIBLE);
		holder.ruzhangBtn.setVisibility(View.GONE);
		holder.outputBtn.setBackgroundResource(R.drawable.btn_selector);
		try {
			// The image URL is kept in the view's tag, so rebinding a row for the same head image
			// skips reloading it.
			if (!list.get(position).getHeadimg().equals(holder.headImg.getTag())) {
				bitmap.display(holder.headImg, list.get(position).getHeadimg());
				holder.headImg.setTag(list.get(position).getHeadimg());
			}
			// Cleared first so that a recycled row with no mobile number does not keep the
			// previous order's listener.
			holder.headImg.setOnClickListener(null);
			if(list.get(position).getCustomermobile() != null && !Utils.isEmpty(list.get(position).getCustomermobile())) {
				holder.headImg.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each comma-separated number becomes one menu entry; for example "a,b"
						// gives two entries. A picked number matches no action label in
						// dialog_list's listener, so it is dialed.
						String[] arrPeople = list.get(position).getCustomermobile().split(",");
						listSelect.clear();
						for(int i=0;i<arrPeople.length;i++) {
							entity_Sign = new Entity_Sign();
							entity_Sign.setName(arrPeople[i]);
							listSelect.add(entity_Sign);
						}
						dialog_list.dialogInit(listSelect);
					}
				});
			}
			
			holder.state.setTextColor(context.getResources().getColor(R.color.grey_text));
			holder.name.setText(list.get(position).getNum());
			ysy = list.get(position).getIsywy().equals("0")? "销售经理: ":"业务员: ";
			// A ywyid of "0" means no salesman and shows 暂无. Otherwise the name is shown, or the
			// raw id when the name is empty.
			if(list.get(position).getYwyid().equals("0")) {
				holder.code.setText(ysy+"暂无");
            }else{
                holder.code.setText(ysy + (Utils.isEmpty(list.get(position).getYname())?list.get(position).getYwyid():list.get(position).getYname()));
            }
            if(list.get(position).getCreatedate() != null) {
                // Sales returns that are already booked show the creation time in the salesman
                // line; other orders show it before the creator's name. getTime_HM keeps the part
                // after the first space, for example "14:30" from a "<day> 14:30" value.
                if(list.get(position).getState().equals("原单销售退货已入账")){
                    holder.salesName.setText(list.get(position).getName());
                    holder.code.setText(ysy + list.get(position).getYname()+" "+getTime_HM(list.get(position).getCreatedate()));
                    holder.kaidanName.setText("开单人: "+list.get(position).getCreatename() );
                }else{
                    holder.salesName.setText(list.get(position).getName());
                    holder.kaidanName.setText(getTime_HM(list.get(position).getCreatedate())+"\t\t开单人: "+list.get(position).getCreatename() );
                }

            }else{
                holder.salesName.setText(list.get(position).getName());
                holder.kaidanName.setText("开单人: "+list.get(position).getCreatename() );
            }

			holder.type.setText(list.get(position).getFtype());
			holder.state.setText(list.get(position).getState());
			// An empty reply count is shown as 0.
			holder.replyCount.setText(" | 回复"+ (Utils.isEmpty(list.get(position).getReplycount())?"0":list.get(position).getReplycount()));
			holder.text1.setText("");
			if(!Utils.isEmpty(list.get(position).getFlag())) {
				holder.text1.setText(list.get(position).getFlag()); 
			}
			if(Utils.isEmpty(list.get(position).getBak())) {
				holder.infoLayout5.setVisibility(View.GONE);//备注 
			}else {
				holder.infoLayout5.setVisibility(View.VISIBLE);
				holder.infoText5.setText("备注:"+list.get(position).getBak());
			}
			holder.infoText10.setText(list.get(position).getHasreadstr());
			// A discount value other than "10" shows 整单 plus the value plus 折; for example "9"
			// gives 整单9折. The rounding note is appended unless it reads 不抹零. With no discount, the
			// line shows only when a rounding note exists.
			if(!Utils.isEmpty(list.get(position).getZdata()) &&  !list.get(position).getZdata().equals("10")) {
				holder.infoLayout10.setVisibility(View.VISIBLE);
				if(!Utils.isEmpty(list.get(position).getMol()) &&   !list.get(position).getMol().equals("不抹零")) {
					holder.youHui.setText("整单"+list.get(position).getZdata()+"折"+ "\t\t" +  list.get(position).getMol());
				}else {
					holder.youHui.setText("整单"+list.get(position).getZdata()+"折");
				}
			}else{
				if(!Utils.isEmpty(list.get(position).getMol()) && !list.get(position).getMol().equals("不抹零")) {
					holder.youHui.setText(list.get(position).getMol());
					holder.infoLayout10.setVisibility(View.VISIBLE);
				}else{
					holder.youHui.setText("");
					holder.infoLayout10.setVisibility(View.GONE);
				}
			}
			cupositon = position;
			holder.listlinierlayout.setListProduct(list.get(position).getDetail());
			holder.listlinierlayout.setState(list.get(position).getState()); 
			if(!Utils.isEmpty(src) && src.equals("9") && !Utils.isEmpty(productnameid)) {
				holder.listlinierlayout.setProductnameid(productnameid); 
			}
			holder.listlinierlayout.setContext(context);

			// On the "my" screen, orders in states 9, 0, 1 or 2 get the 催单 button in place of the
			// void button. Other states show no extra button here.
			if(src.equals("my")) { 
				if(list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("0") || list.get(position).getStateint().equals("1")  || list.get(position).getStateint().equals("2")) {
					holder.youHuoBtn.setText("催单"); 
					holder.dropBtn.setVisibility(View.GONE);
					holder.youHuoBtn.setVisibility(View.VISIBLE);
				}
			}else {
				// On other screens the state decides the action button. For state 9, the
				// collection screen gets the collect and debt buttons. Elsewhere the settle button
				// reads 通过, which its handler routes to checkChongtu.
				if (list.get(position).getStateint().equals("9")) {
					if(!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
						holder.shoukuanbtn.setVisibility(View.VISIBLE); 
						holder.qiankuanbtn.setVisibility(View.VISIBLE);  
						holder.dropBtn.setVisibility(View.GONE);
					}else {
						if (list.get(position).getSendtype1().equals("2")) {
							holder.jieSuanBtn.setVisibility(View.VISIBLE);
							holder.jieSuanBtn.setText("通过");
							holder.yishoudao.setVisibility(View.GONE);
						} else {
							holder.jieSuanBtn.setVisibility(View.VISIBLE);
							holder.jieSuanBtn.setText("通过");
							holder.yishoudao.setVisibility(View.GONE);
						}
					}

				}else if(list.get(position).getStateint().equals("13")) {
					if(!Utils.isEmpty(src) && src.equals("chunashoukuan")) {
						holder.shoukuanbtn.setVisibility(View.VISIBLE);
						holder.qiankuanbtn.setVisibility(View.VISIBLE);
						holder.dropBtn.setVisibility(View.GONE);
					}else {
						holder.jieSuanBtn.setVisibility(View.GONE);
					}
				}else if(list.get(position).getStateint().equals("2")) {
                    // Only isxianfa values 1, 3 and 4 show the output button. 1 and 4 read 检查库存,
                    // with 4 also using the btn_txt background, and 3 reads 有货先发. The button's
                    // handler acts on 3 and 1; 4 starts nothing there.
                    if(!Utils.isEmpty(list.get(position).getIsxianfa()) && (list.get(position).getIsxianfa().equals("1") || list.get(position).getIsxianfa().equals("3") || list.get(position).getIsxianfa().equals("4"))) {
                        if(list.get(position).getIsxianfa().equals("1")){
                            holder.outputBtn.setText("检查库存");
                        }else if(list.get(position).getIsxianfa().equals("3")){
                            holder.outputBtn.setText("有货先发");
                        }else if(list.get(position).getIsxianfa().equals("4")){
                            holder.outputBtn.setText("检查库存");
                            holder.outputBtn.setBackgroundResource(R.drawable.btn_txt);
                        }

                        holder.outputBtn.setVisibility(View.VISIBLE);
                    }else{
                        holder.outputBtn.setVisibility(View.GONE);
                    }
				}else if(list.get(position).getStateint().equals("12")) {
					// State 12 offers the freight split choice unless carryfeecdtype is "-1", in
					// which case it offers approval.
					if(!list.get(position).getCarryfeecdtype().equals("-1")) {
						holder.jieSuanBtn.setVisibility(View.VISIBLE);
						holder.jieSuanBtn.setText("运费分摊");
						holder.yishoudao.setVisibility(View.GONE);
					}else {
						holder.jieSuanBtn.setVisibility(View.VISIBLE);
						holder.jieSuanBtn.setText("通过");
						holder.yishoudao.setVisibility(View.GONE);
					}
				}else if(list.get(position).getStateint().equals("7")){
					holder.jieSuanBtn.setVisibility(View.GONE);
					holder.jieSuanBtn.setText("结算单");
				}else if (list.get(position).getStateint().equals("0")) {
					if (list.get(position).getSendtype1().equals("3")) {
						if (list.get(position).getAllmoney().equals(list.get(position).getYidakuan())) {
							holder.yishoudao.setVisibility(View.GONE);
						} else {
							holder.yishoudao.setVisibility(View.GONE);
						}
					} else {
						holder.yishoudao.setVisibility(View.GONE);
					}
                    if(!Utils.isEmpty(list.get(position).getIsxianfa()) && (list.get(position).getIsxianfa().equals("1") || list.get(position).getIsxianfa().equals("3") || list.get(position).getIsxianfa().equals("4"))) {
                        if(list.get(position).getIsxianfa().equals("1")){
                            holder.outputBtn.setText("检查库存");
                        }else if(list.get(position).getIsxianfa().equals("3")){
                            holder.outputBtn.setText("有货先发");
                        }else if(list.get(position).getIsxianfa().equals("4")){
                            holder.outputBtn.setText("检查库存");
                            holder.outputBtn.setBackgroundResource(R.drawable.btn_txt);
                        }

                        holder.outputBtn.setVisibility(View.VISIBLE);
                    }else {
                        holder.outputBtn.setVisibility(View.GONE);
                    }
				} else if(list.get(position).getStateint().equals("3")) {
					holder.dropBtn.setVisibility(View.VISIBLE);
				}
			}
			if(!Utils.isEmpty(list.get(position).getFdate())) {
				holder.productMoney.setText(list.get(position).getFdate());
			}
			if(Utils.isEmpty(list.get(position).getAgencypricelog())) {
				holder.txtLog.setVisibility(View.GONE);
			}else{
				holder.txtLog.setVisibility(View.VISIBLE);
				holder.txtLog.setText(list.get(position).getAgencypricelog());
			}
			// Second pass over the state. State 2 turns the state text red. States 4, 7, 5 and
			// those listed below hide the void button, and 5 also shows the void stamp. States 11,
			// 27, 25 and 20 show the booking button in place of the void button. The branches are
			// tested in order, so the first match wins.
			if(list.get(position).getStateint().equals("2")) {
				holder.state.setTextColor(context.getResources().getColor(R.color.red));
			}else if (list.get(position).getStateint().equals("4")) {
				holder.dropBtn.setVisibility(View.GONE);

			} else if(list.get(position).getStateint().equals("7")){
				holder.dropBtn.setVisibility(View.GONE);
			} else if(list.get(position).getStateint().equals("5")) {//作废
				holder.dropBtn.setVisibility(View.GONE);
				holder.zuoFei.setBackgroundResource(R.drawable.img_zuofei);
				holder.zuoFei.setVisibility(View.VISIBLE);
			}else if (list.get(position).getStateint().equals("7") || list.get(position).getStateint().equals("10") || list.get(position).getStateint().equals("19") || list.get(position).getStateint().equals("15") || list.get(position).getStateint().equals("16") || list.get(position).getStateint().equals("17") || list.get(position).getStateint().equals("18") || list.get(position).getStateint().equals("21")  ||
					list.get(position).getStateint().equals("22") || list.get(position).getStateint().equals("4") || list.get(position).getStateint().equals("6")|| list.get(position).getStateint().equals("24") || list.get(position).getStateint().equals("26") || list.get(position).getStateint().equals("23") || list.get(position).getStateint().equals("28")) {
				holder.dropBtn.setVisibility(View.GONE);
			}else{ 
                if(list.get(position).getStateint().equals("11") || list.get(position).getStateint().equals("27")) {
                    holder.dropBtn.setVisibility(View.GONE);
                    holder.ruzhangBtn.setVisibility(View.VISIBLE);
                } else if(list.get(position).getStateint().equals("25") || list.get(position).getStateint().equals("20")) {
                    holder.dropBtn.setVisibility(View.GONE);
                    holder.ruzhangBtn.setVisibility(View.VISIBLE);
                }
			}


			// Taps mark the order read. On screens other than "9", the user id is added to hasread
			// in memory and the row is redrawn first; only then is the change stored on a worker
			// thread and reported to the server.
			holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(src.equals("9")) {
						// only an addressed user or the salesman may mark the order as read
						if(list.get(currentPos).getIfhasread().equals("0")) {
							// Finds the current user among the comma-separated addressees. For
							// example, touserid "3,8" with user 8 sets hasReadId to "8". A single
							// addressee is compared directly.
							String hasReadId = "";
							if(list.get(currentPos).getTouserid() != null && !Utils.isEmpty(list.get(currentPos).getTouserid())) {
								if(list.get(currentPos).getTouserid().contains(",")) {
									String[] arrTouserid = Utils.strToArray(list.get(currentPos).getTouserid(),",");
									for(int i=0;i<arrTouserid.length;i++) {
										if(arrTouserid[i].equals(UserData.UserId(context))) {
											hasReadId = arrTouserid[i];
											break;
										}
									}
								}else {
									if(list.get(currentPos).getTouserid().equals(UserData.UserId(context))) {
										hasReadId = list.get(currentPos).getTouserid();
									}
								}
								if(!Utils.isEmpty(hasReadId)) {
									if(list.get(currentPos).getIfhasread().equals("0")) {
										list.get(currentPos).setIfhasread("1");
										// task2 reads currentPos when its thread runs, so this
										// relies on no other row being tapped before then.
										new Thread(task2).start();
										changeHasReadHttp(list.get(currentPos).getId());
									}
									notifyDataSetChanged();
								}else if(list.get(currentPos).getYwyid().equals(UserData.UserId(context))) {
									if(list.get(currentPos).getIfhasread().equals("0")) {
										list.get(currentPos).setIfhasread("1");
										new Thread(task2).start();
										changeHasReadHttp(list.get(currentPos).getId());
										notifyDataSetChanged();
									}
								}else {
									DialogFactory.showDialog(context, "您没有权限查看该单据详情");
								}
							}else {
								if(list.get(currentPos).getYwyid().equals(UserData.UserId(context))) {
									if(list.get(currentPos).getIfhasread().equals("0")) {
										list.get(currentPos).setIfhasread("1");
										new Thread(task2).start();
										changeHasReadHttp(list.get(currentPos).getId());
										notifyDataSetChanged();
									}
								}else {
									DialogFactory.showDialog(context, "您没有权限查看该单据详情");
								}
							}
						}
					}else {
						if(list.get(currentPos).getIfhasread().equals("0")) {
							if(Utils.isEmpty(list.get(currentPos).getHasread())) {
								list.get(currentPos).setHasread(UserData.UserId(context));
							}else{
								list.get(currentPos).setHasread(list.get(currentPos).getHasread()+","+UserData.UserId(context));
							}
							list.get(currentPos).setIfhasread("1");
							notifyDataSetChanged();
							// The id and the new hasread are copied before the thread starts, so
							// this write does not depend on currentPos staying put.
							final String readOrderId = list.get(currentPos).getId();
							final String readHasread = list.get(currentPos).getHasread();
							new Thread(new Runnable() {
								@Override
								public void run() {
									new GeenDao_OrderUtils(context).updateHasread(readOrderId, readHasread);
								}
							}).start();
							changeHasReadHttp(list.get(currentPos).getId());
						}
					}
				}
			});
			// Only read rows get the long-press menu; on the "9" screen the press does nothing but
			// is still consumed. The "my" screen gets just the share entry. Elsewhere, states
			// outside 0 to 4 get the ticket actions plus freight, rebate and edit entries by
			// condition. States 0 to 4 also get logistics and edit entries, and by condition
			// pickup cash, pickup type change, collection reminder, freight and rebate entries.
			if(list.get(position).getIfhasread().equals("1")) {
				holder.linearLayout1.setOnLongClickListener(new View.OnLongClickListener() {

					@Override
					public boolean onLongClick(View v) {
						currentPos = position;
						view = v;
						if(!src.equals("9")) {
							if(!list.get(position).getStateint().equals("2") && !list.get(position).getStateint().equals("0") && !list.get(position).getStateint().equals("1")  && !list.get(position).getStateint().equals("3") && !list.get(position).getStateint().equals("4")) {
								currentPos = position;
								listSelect.clear();
								if(src.equals("my")) {
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("分享票据到微信好友");
									listSelect.add(entity_Sign);
								}else {
									entity_Sign = new Entity_Sign();
									entity_Sign.setName(xgddArray[0]);
									listSelect.add(entity_Sign);
									entity_Sign = new Entity_Sign();
									entity_Sign.setName(xgddArray[1]);
									listSelect.add(entity_Sign);
									entity_Sign = new Entity_Sign();
									entity_Sign.setName(xgddArray[2]);
									listSelect.add(entity_Sign);
									// Orders with sendtype1 "3" get no freight split entry, and
									// voided orders in state 5 get no rebate entry.
									if (!list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("修改运费分摊");
										listSelect.add(entity_Sign);
									}
									if (!list.get(position).getStateint().equals("5")){
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("重新计算返利差价");
										listSelect.add(entity_Sign);
									}
									// In this branch, editing is offered only for states 9, 12,
									// 28, 7 and 13. The branch for states 0 to 4 adds it
									// unconditionally outside the "my" screen.
									if (list.get(position).getStateint().equals("9") || list.get(position).getStateint().equals("12") || list.get(position).getStateint().equals("28") || list.get(position).getStateint().equals("7") || list.get(position).getStateint().equals("13")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("编辑订单");
										listSelect.add(entity_Sign);
									}
								}
								dialog_list.dialogInit(listSelect);
							} else {

								listSelect.clear();
								if (src.equals("my")) {
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("分享票据到微信好友");
									listSelect.add(entity_Sign);
								}else {
									// The pickup cash entry appears only for sendtype1 "3". Its
									// handler opens the popup anchored on the long-pressed row.
									if(list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("修改提付现金");
										listSelect.add(entity_Sign);
									}
									for(int i=0;i<xgddArray.length;i++) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName(xgddArray[i]);
										listSelect.add(entity_Sign);
									}
									// Because && binds tighter than ||, each of the three stock
									// states is paired with its own sendtype1 check. The entry
									// appears for 已完成备货, 缺货 or 备货中 when sendtype1 is not "3".
									if ((list.get(position).getState().equals("已完成备货") && !list.get(position).getSendtype1().equals("3")) || list.get(position).getState().equals("缺货") && !list.get(position).getSendtype1().equals("3") || list.get(position).getState().equals("备货中") && !list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("发货类型改为客户自提");
										listSelect.add(entity_Sign);
									}
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("修改物流到站信息");
									listSelect.add(entity_Sign);
									if (list.get(position).getState().equals("已发货") || list.get(position).getState().equals("已提货")) {
										Entity_Sign sign1 = new Entity_Sign(); //设置回款催收
										sign1.setName("设置回款催收");
										listSelect.add(sign1);
									}
									if (!list.get(position).getSendtype1().equals("3")) {
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("修改运费分摊");
										listSelect.add(entity_Sign);
									}
									if (!list.get(position).getStateint().equals("5")){
										entity_Sign = new Entity_Sign();
										entity_Sign.setName("重新计算返利差价");
										listSelect.add(entity_Sign);
									}
									entity_Sign = new Entity_Sign();
									entity_Sign.setName("编辑订单");
									listSelect.add(entity_Sign);
								}
								dialog_list.dialogInit(listSelect);
							}
						}
						return true;
					}
				});
				// For read rows in state 0 or 1, this replaces the read-marking tap set above and
				// sends the tap to checkOrderListener instead.
				if(list.get(position).getStateint().equals("0") || list.get(position).getStateint().equals("1")) {
					holder.linearLayout1.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if(checkOrderListener != null) {
								checkOrderListener.updateorder(position);
							}
						}
					});
				}
			}else {
				// Cleared so that a recycled row showing an unread order has no long-press menu.
				holder.linearLayout1.setOnLongClickListener(null);
			}

			// A new reply adapter is built on every bind over the order's own reply list. When
			// that list is empty, the reply view stays hidden from the reset above.
			if(list.get(position).getReplylist() != null && list.get(position).getReplylist().size() > 0) {
				holder.listViewReply.setVisibility(View.VISIBLE);
					adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist(),list.get(position).getIsVisibleInfo());
					holder.listViewReply.setAdapter(adapterReply);
			}
			holder.listViewReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
					currentPos = position;
					replyPos = pos;
					// Tapping your own reply offers deletion, except for replies whose decoded
					// text contains either of the two fixed phrases, which are left alone. If
					// decoding throws, deletion is still offered. Tapping someone else's reply
					// opens the reply box addressed to its author, with comment_index 2.
					if(list.get(position).getReplylist().get(pos).getUserid().equals(UserData.UserId(context))) {
						try {
							String content = URLDecoder.decode(
									list.get(position).getReplylist().get(pos).getContent(), "UTF-8");
							if(content.contains("原运费分摊规则") ||  content.contains("重新编辑单据")) {
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						delItemDialog = new Dialog_Center(context,"确定删除吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

							@Override
							public void ok() {
								deleteReply(list.get(position).getReplylist().get(replyPos));
							}

							@Override
							public void cancel() {

							}
						});
					}else {
						comment_index = 2;
						showtype="";
						showDialogComment("", "回复"+list.get(position).getReplylist().get(replyPos).getUsername());
					}
				}
			});
			
	        // Unread orders show the unread marker and hide visibleLayout.
	        if (list.get(position).getIfhasread().equals("0")) {
	        	holder.stateImg.setVisibility(View.VISIBLE);
	        	holder.visibleLayout.setVisibility(View.GONE);
	        }else {
	        	holder.visibleLayout.setVisibility(View.VISIBLE);
	        	holder.stateImg.setVisibility(View.GONE);
			}
	        
	        // isVisibleInfo, toggled by infoBtn, decides whether the detail panels show and what
	        // the button reads.
	        if(!list.get(position).getIsVisibleInfo()) {
	        	holder.infoBtn.setText("详情");
				holder.infoLayout.setVisibility(View.GONE);
	        	holder.layout5.setVisibility(View.GONE);
	        }else {
	        	holder.infoBtn.setText("隐藏");
	        	holder.infoLayout.setVisibility(View.VISIBLE);
	        	holder.layout5.setVisibility(View.VISIBLE);
			}
	        if(!Utils.isEmpty(msrc) && msrc.equals("jilu")) {
	        	holder.layout5.setVisibility(View.GONE);
	        }
	        
	        holder.lsxsBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,Activity_Order_XiaoShouJiLu.class);
					// The sales history screen gets src "2" from the "my" screen and "1"
					// elsewhere.
					if(src.equals("my")) {
						intent.putExtra("src", "2");
					}else{
						intent.putExtra("src", "1");
					}
					intent.putExtra("customerid", list.get(position).getCustomerid());
					intent.putExtra("name", list.get(position).getName());
					context.startActivity(intent);
				}
			});
	        
	        holder.gtplBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Activity_CallTell_Info_Detil.class);
					intent.putExtra("type", "1");
					intent.putExtra("ftype", "4");
					intent.putExtra("fromid", list.get(position).getCustomerid());
					intent.putExtra("fromname", list.get(position).getName());
					context.startActivity(intent);
				}
			});
	        
	        // The statement button is made visible only when src is empty or is neither "9" nor
	        // "my".
	        if (Utils.isEmpty(src) ||  (!src.equals("9") && !src.equals("my"))) {
	        	holder.dzdBtn.setVisibility(View.VISIBLE);
			}
			if(list.get(position).getStateint().equals("21") || list.get(position).getStateint().equals("11")){
				// A linked order id above 0 shows the link button, labelled 原订单 for states 21 and
				// 11 and 退货单 for state 28. A value that does not parse as an int throws into the
				// catch at the end of getView.
				if(!Utils.isEmpty(list.get(position).getOrderid_yuan()) && Integer.parseInt(list.get(position).getOrderid_yuan()) > 0) {
					holder.yddBtn.setVisibility(View.VISIBLE);
					holder.yddBtn.setText("原订单");
				}else {
					holder.yddBtn.setVisibility(View.GONE);
				}
			}else if(list.get(position).getStateint().equals("28")){
				if(!Utils.isEmpty(list.get(position).getOrderid_yuan()) && Integer.parseInt(list.get(position).getOrderid_yuan()) > 0) {
					holder.yddBtn.setVisibility(View.VISIBLE);
					holder.yddBtn.setText("退货单");
				}else {
					holder.yddBtn.setVisibility(View.GONE);
				}
			}else {
				holder.yddBtn.setVisibility(View.GONE);
			}

			holder.yddBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context,Activity_OrderJiLuByDataBase.class);
					intent.putExtra("ftype","forder");
					intent.putExtra("orderid",list.get(position).getOrderid_yuan());
					context.startActivity(intent);
				}
			});

	        holder.dzdBtn.setOnClickListener(new View.OnClickListener() {//对账单
				@Override
				public void onClick(View v) {
					currentPos = position;
					Entity_Client entity_Client = new Entity_Client();
					entity_Client.setId(list.get(currentPos).getCustomerid());
					entity_Client.setName(list.get(currentPos).getName());

					Entity_User entity_User = new Entity_User();

					entity_User.setUserid(list.get(currentPos).getYwyid());
					entity_User.setUsername(list.get(currentPos).getYname());
					// Maps an isywy of "0" to "0" and any other value to "1"; for example "2"
					// becomes "1".
					entity_User.setIsywy(!list.get(position).getIsywy().equals("0") ? "1":"0");

					entity_Client.setUserinfo(entity_User);

					Intent intent = new Intent();
					intent.setClass(context, Activity_Table_KuaiJi_ShouKuan.class);
					intent.putExtra("src", "kuaiji_yingshou");
					intent.putExtra("data", entity_Client);
					intent.putExtra("month", "");
					intent.putExtra("ftype", "my");
					context.startActivity(intent);
				}
			});
	        
	        // Hiding the details tells the caller through remoneFoot, and showing them tells it
	        // through infobtn with the order id and position. The row then redraws with the new
	        // isVisibleInfo.
	        holder.infoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(list.get(position).getIsVisibleInfo()) {
						if (onUpdateData != null) {
							onUpdateData.remoneFoot();
						}
						list.get(currentPos).setIsVisibleInfo(false);
					}else {
						list.get(position).setIsVisibleInfo(true);
						if (onUpdateData != null) {
							onUpdateData.infobtn(list.get(position).getId(), position+"");
						}
					}
					notifyDataSetChanged();
				}
			});
	        
	        holder.outputBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
                    // An isxianfa of "3" starts the stock check in getXianFaType, whose outcome
                    // arrives as message 25, 26, 27 or 404. "1" hands the row to
                    // checkOrderListener, which must be set.
                    if (!Utils.isEmpty(list.get(currentPos).getIsxianfa()) && (list.get(currentPos).getIsxianfa().equals("3"))) {
                        getXianFaType();
                    } else if(!Utils.isEmpty(list.get(currentPos).getIsxianfa())&&(list.get(currentPos).getIsxianfa().equals("1"))){
                            checkOrderListener.orderrefrash(currentPos);
                    }
				}
			});
	        
	        
	        holder.buhuoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					Intent mIntent = new Intent(context,Activity_Product_Have.class);
					mIntent.putExtra("src", "officework");
					mIntent.putExtra("pos", currentPos + "");
					mIntent.putExtra("orderid", list.get(currentPos).getId());
					((Activity)context).startActivityForResult(mIntent, 1);
				}
			});
	        
	        holder.dropBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// The action follows the button label. 作废 opens the comment box in void mode,
					// so a reason is required before dropOrder runs. 客户已提货 asks for confirmation
					// first.
					if(holder.dropBtn.getText().toString().equals("作废")) {
						showtype="zuofei";
						comment_index = 1;
						showDialogComment("", "请输入作废原因");
					}else if(holder.dropBtn.getText().toString().equals("客户已提货")) {
						delItemDialog = new Dialog_Center(context,"确定已提货吗？");
						delItemDialog.dialog();
						delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

							@Override
							public void ok() {
								dropOrder(list.get(position).getId());
							}

							@Override
							public void cancel() {

							}
						});
					}
				}
			});
	        
	        holder.ruzhangBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// State 20 opens the booking list and other states open the return booking
					// screen; both results come back under request code 9.
					if(list.get(position).getStateint().equals("20")) {
						Intent intent_dbxsth = new Intent(context, Activity_Salesman_db_List.class);
						intent_dbxsth.putExtra("src","ruzhang");
						intent_dbxsth.putExtra("orderid",list.get(position).getId());
						intent_dbxsth.putExtra("pos",position+"");
						((Activity)context).startActivityForResult(intent_dbxsth, 9);
					}else {
						Intent mintent = new Intent(context,Activity_YanDan_TuiHuo.class);
						mintent.putExtra("data", (Serializable) list.get(position));
						mintent.putExtra("pos", position+"");
						((Activity) context).startActivityForResult(mintent, 9);
					}
				}
			});
	        
	        holder.yishoudao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(list.get(position).getState().equals("备货中")) {
						Utils.toggleInput(context);
						showPop(v,list.get(currentPos).getPayprice());
					}else {
						if(holder.jieSuanBtn.getVisibility() != View.VISIBLE) {
							Entity_RedPoint.xsnq_dsh = Entity_RedPoint.xsnq_dsh-1;
						}
						Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
						intent.putExtra("entity",(Serializable)list.get(currentPos));
						intent.putExtra("pos", currentPos+"");
						((Activity)context).startActivityForResult(intent, 3);
					}
				}
			});
	        
	        holder.jieSuanBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// Dispatches on the label set in getView. 结算单 opens the settlement screen and
					// 运费分摊 opens the freight split menu. 通过 marks the approval path with zitiType
					// "1" and checks for product conflicts before anything is sent.
					if(holder.jieSuanBtn.getText().toString().equals("结算单")) {
						Intent intent = new Intent(context, Activity_OfficeWork_JieSuan.class);
						intent.putExtra("id", list.get(currentPos).getId());
						intent.putExtra("num", list.get(currentPos).getNum());
						intent.putExtra("name", list.get(currentPos).getName());
						intent.putExtra("yname", list.get(currentPos).getYname());
						intent.putExtra("createname", list.get(currentPos).getCreatename());
						context.startActivity(intent);
					}else if(holder.jieSuanBtn.getText().toString().equals("运费分摊")){
						listSelect.clear();
						for(int i=0;i<yunfeiArray.length;i++) {
							 entity_Sign = new Entity_Sign();
							entity_Sign.setName(yunfeiArray[i]);
							listSelect.add(entity_Sign);
						}
						dialog_list.dialogInit(listSelect);
					}else if(holder.jieSuanBtn.getText().toString().equals("通过")) {
						currentPos = position;
						zitiType = "1";
						checkChongtu();
					}
				}
			});
	        
	        holder.updatachengdan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listSelect.clear();
					for(int i=0;i<yunfeiArray.length;i++) {
						entity_Sign = new Entity_Sign();
						entity_Sign.setName(yunfeiArray[i]);
						listSelect.add(entity_Sign);
					}
					dialog_list.dialogInit(listSelect);
				}
			});

	        holder.qiankuanbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					// An order in 备货中 edits its pickup cash in the popup. Any other state opens
					// the money screen with src "9", which returns under request code 3.
					if(list.get(position).getState().equals("备货中")) {
						Utils.toggleInput(context);
						showPop(v,list.get(currentPos).getPayprice());
					}else {
						Intent intent = new Intent(context, Activity_UpdateOrder_Money_Shiji.class);
						intent.putExtra("entity", (Serializable)list.get(currentPos));
						intent.putExtra("pos", currentPos+"");
						intent.putExtra("src", "9");
						((Activity)context).startActivityForResult(intent, 3);
					}
				}
			});
	        
	        // Opens the cashier screen for the order's customer with the amount still due, minus
	        // its trailing unit, so "120元" becomes "120". The result returns under request code
	        // 10.
	        holder.shoukuanbtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, Activity_Cashier_SK_Client.class);
					intent.putExtra("name", "收款");
					intent.putExtra("from", "in");
					intent.putExtra("type", "8");
					intent.putExtra("userid", list.get(position).getCustomerid());
					intent.putExtra("username", list.get(position).getName());
					// strip the trailing "元" unit from the amount
					intent.putExtra("money", list.get(position).getYdk().contains("元") ? list.get(position).getYdk().substring(0,list.get(position).getYdk().length()-1) : list.get(position).getYdk());
					intent.putExtra("pos", position + "");
					intent.putExtra("data", (Serializable) list.get(position));
					((Activity)context).startActivityForResult(intent, 10);
				}
			});

	        holder.youHuoBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					currentPos = position;
					if(src.equals("my")) {
						// On the "my" screen, 催单 greys the button and posts the fixed reminder
						// text as a top-level reply through commentHttp. On other screens the
						// button opens the restock screen under request code 1.
						if(holder.youHuoBtn.getText().equals("催单")) {
							holder.youHuoBtn.setBackgroundResource(R.color.text_grey);
							boolean bl = true;
							comment_index = 1;
							if(!list.get(position).getReplylist().isEmpty()) {
								// skip sending if the same reminder was posted a short while ago
								for(int i=0;i<list.get(position).getReplylist().size();i++) {
									if(list.get(position).getReplylist().get(i).getContent().equals("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B")
											&& !Utils.isEmpty(list.get(position).getReplylist().get(i).getCreatedate2()) && Utils.differ_time(list.get(position).getReplylist().get(i).getCreatedate2(), Utils.getCurrentTime()) < 60) {
										bl = false;
										break;
									}
								}
							    if(bl) {
									commentHttp("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B");
								}
							}else{
								commentHttp("\uD83D\uDD50\uD83D\uDD51\uD83D\uDD52\uD83D\uDD53\uD83D\uDD55\uD83D\uDD57\uD83D\uDD58\uD83D\uDD59\uD83D\uDD5B");
							}
						}else if(holder.youHuoBtn.getText().equals("客户已提货")) {
							delItemDialog = new Dialog_Center(context,"确定已提货吗？");
							delItemDialog.dialog();
							delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {

								@Override
								public void ok() {
									dropOrder(list.get(position).getId());
								}

								@Override
								public void cancel() {

								}
							});
						}
					}else {
						currentPos = position;
						Intent mIntent = new Intent(context,Activity_Product_Have.class);
						mIntent.putExtra("src", "officework");
						mIntent.putExtra("pos", currentPos + "");
						mIntent.putExtra("orderid", list.get(currentPos).getId());
						((Activity)context).startActivityForResult(mIntent, 1);
					}
				}
			});

	        // Tracking is offered only for state 4. Each waybill becomes a menu entry whose id is
	        // group_child, for example "0_1" for the second waybill of the first group;
	        // dialog_Listwul's listener splits that id back apart. A group without waybills stops
	        // the loop and shows the no-information dialog.
	        if(list.get(position).getStateint().equals("4")) {
				holder.wuLinBtn.setVisibility(View.VISIBLE);
				holder.wuLinBtn.setText("物流追踪");
				holder.wuLinBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						currentPos = position ;
						listSelect.clear();
						if (list.get(position).getDetail_wuliudan() != null && list.get(position).getDetail_wuliudan().size() != 0) {
							String str ="0";
							for (int j = 0; j < list.get(position).getDetail_wuliudan().size(); j++) {
								if (list.get(position).getDetail_wuliudan().get(j).getDetail().size() == 0) {
									str ="1";
									break;
								}
								for (int i = 0; i < list.get(position).getDetail_wuliudan().get(j).getDetail().size(); i++) {
									WuLiu_SendInfo.DetailBean detail_wuliudan = list.get(position).getDetail_wuliudan().get(j).getDetail().get(i);
									entity_Sign = new Entity_Sign();
									entity_Sign.setId(j+"_"+i);
									entity_Sign.setName(detail_wuliudan.getLogisticsname()+" "+detail_wuliudan.getExpressnum());
									listSelect.add(entity_Sign);
								}
							}
							if (str.equals("1")){
								DialogFactory.showDialog(context,"暂无物流信息");
							}
						}else {
							DialogFactory.showDialog(context,"暂无物流信息");
						}
						// Exactly one waybill opens the tracking screen directly with the first
						// group's first entry. Any other count, including none, goes through the
						// list dialog.
						if (listSelect.size() != 1){
							dialog_Listwul.dialogInit(listSelect);
						}else {
							Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
							intent.putExtra("expressnum",list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressnum());
							intent.putExtra("pos", currentPos + "");
							intent.putExtra("expressStr", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getExpressStr());
							intent.putExtra("expressname", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsname());
							intent.putExtra("logisticsid", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getLogisticsid());
							intent.putExtra("jianshu", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCheckjian());
							intent.putExtra("yunfei", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getCarryfee());
							intent.putExtra("paytype", list.get(currentPos).getDetail_wuliudan().get(0).getDetail().get(0).getPaytype());
							intent.putExtra("data", (Serializable) list.get(currentPos));
							intent.putExtra("orderid", list.get(currentPos).getId());
							intent.putExtra("state1", list.get(currentPos).getState());
							intent.putExtra("yewuyuan",list.get(currentPos).getYname());
							intent.putExtra("dingdannum",list.get(currentPos).getNum());
							((Activity) context).startActivityForResult(intent, 3);
						}
					}
				});
			}else {
				holder.wuLinBtn.setVisibility(View.GONE);
			}
	        // The "9" screen hides void and tracking after all the state rules above have run.
	        if(src.equals("9")) {
	        	holder.dropBtn.setVisibility(View.GONE);
	        	holder.wuLinBtn.setVisibility(View.GONE);
			}
			// Top-level comments use comment_index 1 and an empty showtype, so the box's text goes
			// to commentHttp.
			holder.commentImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(src.equals("see")) {
						DialogFactory.showDialog(context,"完成开单后方可使用该功能");
					}else{
						showtype="";
						comment_index = 1;
						currentPos = position;
						showDialogComment("", "");
					}
				}
			});

		} catch (Exception e) {
			
		}
		// Returned even when binding stopped early in the catch above.
		return convertView;

	}

    private Entity_Work entity_work;

    /**
     * Dispatches messages from handlerHolder by code. 200, 202, 203, 204, 205, 207, 208 and 209
     * carry a JSON reply in obj for the matching parser. 25, 26 and 27 report the stock check, 35,
     * 36 and 37 report restock availability, and 404 reports a failed request. The loading dialog
     * is dismissed first for every code.
     */
    @Override
    public void handlerMessage(Message msg) {
        DialogFactory.dialogDismiss(context, dialog);
        switch (msg.what) {
            case 200:
                tongGuoBackInfo(msg.obj.toString());
                break;
            case 3:
                DialogFactory.showToast(context, "票据自动打印成功");
                saveHttp("0");
                // 打印成功后同样打开库存页面
            case 25:
                // Code 25 means at least one product's stock would fall short of its ordered
                // count. It opens the stock screen with the fetched stock change rows, and the
                // result returns under request code 2.
                Intent intent1 = new Intent();
                intent1.setClass(context, Activity_Product_HaveKucun.class);
                intent1.putExtra("src", "xsnq2");
                intent1.putExtra("pos", currentPos + "");
                intent1.putExtra("orderid", list.get(currentPos).getId());
                intent1.putExtra("biandong", listBiandong);
                intent1.putExtra("data", list.get(currentPos));
                ((Activity) context).startActivityForResult(intent1, 2);
                break;
            case 1:
                DialogFactory.showToast(context, "打印失败，未发现WIFI打印机");
                break;
            case 202:
                commentBackInfo(msg.obj.toString());
                break;
            case 203:
                deleteBackInfo(msg.obj.toString());
                break;
            case 204:
                dropBackInfo(msg.obj.toString());
                break;
            case 205:
                xianfaeBackInfo(msg.obj.toString());
                break;
            case 208:
                readBackHttp(msg.obj.toString());
                break;
            case 207:
                updateBackInfo(msg.obj.toString());
                break;
            case 209:
                // zitiType decides whether this reply belongs to a pickup cash save or to an
                // approval conflict check.
                if (!Utils.isEmpty(zitiType)) {
                    if (zitiType.equals("2")) {
                        zitiBackInfo(msg.obj.toString());
                    } else
                        chongTuBackInfo(msg.obj.toString());
                } else
                    chongTuBackInfo(msg.obj.toString());
                break;
            // Code 26 means no product falls short, so the ship-available screen opens with the
            // same rows under request code 2.
            case 26:
                Intent intent = new Intent();
                intent.setClass(context, Activity_Product_Have_Xianchu.class);
                intent.putExtra("src", "xsnq1");
                intent.putExtra("pos", currentPos + "");
                intent.putExtra("biandong", listBiandong);
                intent.putExtra("data", list.get(currentPos));
                intent.putExtra("orderid", list.get(currentPos).getId());
                ((Activity) context).startActivityForResult(intent, 2);
                break;
            case 404:
                DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                break;
            case 35:
                DialogFactory.dialogDismiss(context, dialog);
                DialogFactory.showDialog(context, "无缺货可补产品");
                break;
            // Code 36 offers the restock screen for the current order.
            case 36: {
                DialogFactory.dialogDismiss(context, dialog);
                dialog_center = new Dialog_Center(context, "有缺货可补产品,是否缺货补货？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {
                        Intent intent = new Intent();
                        intent.setClass(context,
                                Activity_Product_Have_BuHuo.class);
                        intent.putExtra("src", "xsnq");
                        intent.putExtra("pos", currentPos + "");
                        intent.putExtra("orderid", list.get(currentPos).getId());
                        intent.putExtra("data", (Serializable) list.get(currentPos));
                        ((Activity) context).startActivityForResult(intent, 2);
                    }

                    @Override
                    public void cancel() {

                    }
                });

                break;
            }
            // Code 37 offers to ship what is in stock first.
            case 37: {
                DialogFactory.dialogDismiss(context, dialog);
                dialog_center = new Dialog_Center(context, "无缺货可补产品,是否有货先发？");
                dialog_center.dialog();
                dialog_center.setOnAlertListener(new Dialog_Center.AlertListener() {
                    @Override
                    public void ok() {

                        // Accepting shows a loading dialog and restarts the stock check, whose
                        // outcome comes back here as 25, 26, 27 or 404.
                        dialog = DialogFactory.loadDialogBlack(context,
                                context.getResources().getString(R.string.isloading));
                        getXianFaType();

                    }

                    @Override
                    public void cancel() {

                    }
                });


                break;
            }
            // Code 27 means the stock check found no stock change rows for the order.
            case 27:
                DialogFactory.showDialog(context, "该订单无库存变动表,刷新单据后重试");
                break;
        }
    }

    /**
     * 弹出评论框
     */
    private void showDialogComment(String hinttext, String btnText) {
        // A new comment box is made each time. What its button does depends on showtype and
        // comment_index at the moment it is pressed, and the caller sets both just before opening
        // it.
        bottomEdit = new DialogCommentFragment(context, hinttext, btnText);
        bottomEdit.showLayoutActivity();
        bottomEdit.setOnDialogFragmentClick(new DialogCommentFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String str) {
                if (Utils.isEmpty(showtype)) {
                    // 添加评论
                    commentHttp(str);
                } else if (showtype.equals("zuofei")) {
                    // A void needs a reason; an empty one keeps the box open and shows a prompt.
                    if (Utils.isEmpty(str)) {
                        DialogFactory.showDialog(context, "请输入作废原因");
                        return;
                    }
                    reason = "作废原因:" + str;
                    comment_index = 1;
                    // 评论作废
                    dropOrder(list.get(currentPos).getId());
                }
            }
        });
    }

    /**
     * 通过请求
     */
    private void tongGuoHttp(String xcPrice) {
        // Only the labels 通过 and 仍然通过 send a request, and any other argument sends nothing. They
        // differ in shenheqk: "1" for a normal approval, and "0" when the user chose to approve
        // despite the server's warning. The order id, its current state and the user's name go
        // along with it.
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("id", list.get(currentPos).getId());
        if (xcPrice.equals("通过"))
        {
            params.addQueryStringParameter("state", list.get(currentPos).getState());
            params.addQueryStringParameter("currentusername", UserData.UserName(context));
            params.addQueryStringParameter("shenheqk",   "1");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo_New&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else  if (xcPrice.equals("仍然通过"))
        {
            params.addQueryStringParameter("state", list.get(currentPos).getState());
            params.addQueryStringParameter("currentusername", UserData.UserName(context));
            params.addQueryStringParameter("shenheqk", "0");
            xhu.xutilsHttp("account=PINDAN_MOBILE_CLIENT&act=Save_Tongguo_New&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 通过 请求回调
     */
    private void tongGuoBackInfo(String backinfo) {
        // A refusal whose message contains 加上本单欠款后 offers a choice. 仍然通过 resends with shenheqk
        // "0", and 驳回订单 voids the order with the reason 欠款超额. Any other refusal is only shown as a
        // toast.
        try {
            JSONObject jsonObject = new JSONObject(backinfo);
            if (jsonObject.getString("state").equals("false")) {
                if (jsonObject.getString("msg").contains("加上本单欠款后")) {
                    Dialog_TiaoCenter center = new Dialog_TiaoCenter(context, jsonObject.getString("msg"));
                    center.setCancelstr("驳回订单");
                    center.setOkstr("仍然通过");
                    center.dialog();
                    center.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("仍然通过");
                        }

                        @Override
                        public void cancel() {
                            reason = "欠款超额";
                            // 评论作废
                            dropOrder(list.get(currentPos).getId());
                        }
                    });
                } else
                    DialogFactory.showToast(context, jsonObject.getString("msg"));
                return;
            }
            if (!Utils.isEmpty(tongguotype)) {
                if (tongguotype.equals("1")) {
                    // Printing is requested when either stored WiFi flag, isable or isable2, is
                    // "1"; the row is then refreshed through updata.
                    if ((!Utils.isEmpty(Utils.Get_Data_From(context, "wifi", "isable")) && Utils.Get_Data_From(context, "wifi", "isable").equals("1")) || (!Utils.isEmpty(Utils.Get_Data_From(context, "wifi", "isable2")) && Utils.Get_Data_From(context, "wifi", "isable2").equals("1")))
                        if (onUpdateData != null)
                            onUpdateData.dayin(list.get(currentPos), "1");
                }
                if (onUpdateData != null)
                    onUpdateData.updata(currentPos);
            } else {
                if (onUpdateData != null)
                    onUpdateData.updata(currentPos);
            }


            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 打印记录 请求
     */
    private void saveHttp(String type) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", entity_work.getId());
        params.addQueryStringParameter("printtype", type);
        xhu.xutilsHttp_11("account=PINDAN_MOBILE_CLIENT&act=Save_PrintLog&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 已读 请求
     */
    private void changeHasReadHttp(String orderId) {
        // Reports that the current user has read the order. readBackHttp, the parser for code 208,
        // takes no action on either result, and nothing here resets the local read flag.
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", orderId);
        params.addQueryStringParameter("userid", UserData.UserId(context));
        xhu.xutilsHttp_8("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 已读 回调
     */
    private void readBackHttp(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if (jsonObject.getString("state").equals("false")) {
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 评论 请求
     */
    private void commentHttp(String str) {
        // The reply is added to the order's list before sending, and the whole list, not just the
        // new reply, goes as JSON in the body. commentBackInfo removes it again if the server
        // refuses. The content is URL-encoded as UTF-8, and an empty comment is sent as empty
        // text.
        dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isloading));

        entityReply = new Entity_Work.Entity_Reply();
        entityReply.setOrderid(list.get(currentPos).getId());
        entityReply.setUserid(UserData.UserId(context));
        if (comment_index == 1) {
            entityReply.setTouserid("");
            entityReply.setTousername("");
        } else if (comment_index == 2) {
            entityReply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entityReply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(str)) {
            try {
                entityReply.setContent(URLEncoder.encode(str, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else
            entityReply.setContent("");
        entityReply.setCreatedate(Utils.getCurrentTime());
        entityReply.setUsername(UserData.UserName(context));

        (list.get(currentPos).getReplylist()).add(entityReply);

        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos)
                .getId());
        String s = new Gson().toJson(list.get(currentPos).getReplylist());
        params.addBodyParameter("replylist", s);
        xhu.xutilsHttp_2("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 评论 请求回调
     */
    private void commentBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            // On refusal the new reply is removed again and the message is shown. On success the
            // row redraws and task1 stores the list locally.
            if (jsonObject.getString("state").equals("false")) {
                (list.get(currentPos).getReplylist()).remove(entityReply);
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            } else {
                notifyDataSetChanged();
                new Thread(task1).start();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 删除 评论
     */
    private void deleteReply(Entity_Work.Entity_Reply entityReply) {
        (list.get(currentPos).getReplylist()).remove(replyPos);
        // Keeps the removed reply so that deleteBackInfo can reinsert it. The list is uploaded
        // without it, again as the whole list.
        this.entityReply = entityReply;

        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos)
                .getId());
        String s = new Gson().toJson(list.get(currentPos).getReplylist());
        params.addBodyParameter("replylist", s);
        xhu.xutilsHttp_3("account=PINDAN_MOBILE_CLIENT&act=Save_order_reply_New&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 删除 回调
     */
    private void deleteBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            // A refusal puts the reply back at its old index. Success redraws the row, stores the
            // list through task1 and tells the caller through remoneFoot.
            if (jsonObject.getString("state").equals("false")) {
                (list.get(currentPos).getReplylist()).add(replyPos, entityReply);
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            } else {
                notifyDataSetChanged();
                new Thread(task1).start();
                if (onUpdateData != null)
                    onUpdateData.remoneFoot();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * 作废订单
     */
    private void dropOrder(String orderId) {
        // The order id is the only parameter the two branches share.
        params = new RequestParams();
        params.addQueryStringParameter("id", orderId);
        // A shipped order, in state 已发货, goes to the pickup check request with only its id and
        // gets no reply. Any other order gets a reply holding the URL-encoded reason, appended
        // locally and uploaded with the void request together with the user and the reason.
        if (list.get(currentPos).getState().equals("已发货")) {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
            xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=CTake_Check2&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        } else {
            dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdroping));
            entityReply = new Entity_Work.Entity_Reply();
            entityReply.setOrderid(list.get(currentPos).getId());
            entityReply.setUserid(UserData.UserId(context));
            entityReply.setTouserid("");
            entityReply.setTousername("");

            if (!Utils.isEmpty(reason)) {
                try {
                    entityReply.setContent(URLEncoder.encode(reason, "Utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            } else
                entityReply.setContent("");
            entityReply.setCreatedate(Utils.getCurrentTime());
            entityReply.setUsername(UserData.UserName(context));

            (list.get(currentPos).getReplylist()).add(entityReply);

            params.addQueryStringParameter("comid",
                    UserData.CompanyId(context));
            params.addQueryStringParameter("userid", UserData.UserId(context));
            params.addQueryStringParameter("reason", reason);
            params.addQueryStringParameter("zuofeiname", UserData.UserName(context));
            String s = new Gson().toJson(list.get(currentPos).getReplylist());
            params.addBodyParameter("replylist", s);
            xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_zuofei_new&",
                    "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
        }
    }

    /**
     * 保存已打款 请求
     */
    private void gaiQaiankuanOrder(String orderId) {
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isSaveing));
        params = new RequestParams();
        params.addQueryStringParameter("id", orderId);
        params.addQueryStringParameter("comid",
                UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("currentusername", UserData.UserName(context));
        params.addQueryStringParameter("state", list.get(currentPos).getState());
        params.addQueryStringParameter("yingdakuan", list.get(currentPos).getYdk());
        params.addQueryStringParameter("yidakuan", "0");
        params.addQueryStringParameter("yuetype", "0");
        params.addQueryStringParameter("istongguo", "1");
        xhu.xutilsHttp_4("account=PINDAN_MOBILE_CLIENT&act=Save_YiDaKuan&",
                "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 作废结果
     */
    private void dropBackInfo(String backInfo) {
        try {
            JSONObject jsonObject = new JSONObject(backInfo);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
                return;
            } else {
                // Voiding from state 3 moves the local order to 作废订单待入库 with code 26; any other
                // state moves it to 作废 with code 5. The caller then gets the position through
                // droprefrash, and refrash as well when the list has become empty.
                if (list.get(currentPos).getStateint().equals("3")) {
                    GeenDao_OrderUtils orderUtils = new GeenDao_OrderUtils(context);
                    orderUtils.updateState2(list.get(currentPos).getId(), "作废订单待入库", "26");
                } else {
                    GeenDao_OrderUtils orderUtils = new GeenDao_OrderUtils(context);
                    orderUtils.updateState2(list.get(currentPos).getId(), "作废", "5");
                }
                dropListener.droprefrash(currentPos);
                if (list.size() == 0)
                    listener.refrash();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    public void setOnRefrashListener(RefrashListener listener) {
        this.listener = listener;
    }

    public void setDropListener(DropListener dropListener) {
        this.dropListener = dropListener;
    }

    public void setCheckOrderListener(CheckOrderListener checkOrderListener) {
        this.checkOrderListener = checkOrderListener;
    }

    private void showPop(View v, String qianfei) {
        // Clears yuancount, then fills it from qianfei unless that is "0". An order in 备货中 edits
        // its pickup cash, with input limited to digits and a dot; any other order edits its
        // pickup cash or collected amount according to sendtype1. For example "35元" shows the hint
        // 35 and sets yuancount to 35, while "0" clears the field and leaves yuancount empty.
        yuancount = "";
        if (list.get(currentPos).getState().equals("备货中")) {
            productname.setVisibility(View.GONE);
            changeEditPop.setInputType(InputType.TYPE_CLASS_NUMBER);
            changeEditPop.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if (!Utils.isEmpty(qianfei) && qianfei.equals("0")) {
                changeEditPop.setText("");
            } else {
                if (qianfei.contains("元")) {
                    String payprice = qianfei.replace("元", "");
                    yuancount = payprice;
                    changeEditPop.setHint(payprice);
                } else {
                    yuancount = qianfei;
                    changeEditPop.setHint(qianfei);
                }

            }
        } else {
            productname.setVisibility(View.VISIBLE);
            if (list.get(currentPos).getSendtype1().equals("3")) {
                productname.setText("修改自提付现金");
            } else {
                productname.setText("修改代收");
            }
            popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            changeEditPop.requestFocus();
            if (!Utils.isEmpty(qianfei) && qianfei.equals("0")) {
                changeEditPop.setText("");
            } else {
                if (qianfei.contains("元")) {
                    String agencyprice = qianfei.replace("元", "");
                    yuancount = agencyprice;
                    changeEditPop.setHint(agencyprice);
                } else {
                    yuancount = qianfei;
                    changeEditPop.setHint(qianfei);
                }
            }

        }

    }

    private void popupInit() {
        // Builds the single amount popup shared by every row. It is focusable, closes on outside
        // touches and resizes for the soft keyboard. Its save button reads currentPos when
        // pressed, not when the popup was built.
        View view_popo = LayoutInflater.from(context).inflate(R.layout.dialog_order_change_price, null);
        savePop = (TextView) view_popo.findViewById(R.id.save);
        productname = (TextView) view_popo.findViewById(R.id.productname);
        TextView unit = (TextView) view_popo.findViewById(R.id.minUnit);
        LinearLayout nameName = (LinearLayout) view_popo.findViewById(R.id.nameLayout);
        changeEditPop = (EditText) view_popo.findViewById(R.id.minPrice);
        nameName.setVisibility(View.VISIBLE);
        unit.setText("元");
        popupWindow = new PopupWindow(view_popo, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        savePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order in 备货中 saves its pickup cash with zitiType "2", so the reply goes to
                // zitiBackInfo. Other orders save the collected amount; on shipped orders the new
                // value is recorded before the request so that updateBackInfo can log the change.
                // With an empty field and no preset yuancount, the popup stays open and shows a
                // prompt.
                if (list.get(currentPos).getState().equals("备货中")) {
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(context, "请填写自提付现金");
                        return;
                    } else {
                        // An empty field keeps the preset amount; for example, a hint of 35 with
                        // nothing typed saves 35.
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        String payprice = "";
                        if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元")) {
                            payprice = list.get(currentPos).getPayprice().replace("元", "");
                        } else {
                            payprice = list.get(currentPos).getPayprice();
                        }
                        zitiType = "2";
                        saveZiti(payprice, yuancount);

                    }

                } else {
                    if (Utils.isEmpty(changeEditPop.getText().toString()) && Utils.isEmpty(yuancount)) {
                        DialogFactory.showToast(context, "请填写代收金额");
                        return;
                    } else {
                        yuancount = Utils.isEmpty(changeEditPop.getText().toString()) ? yuancount : changeEditPop.getText().toString();
                        String agencyprice = "";
                        if (!Utils.isEmpty(list.get(currentPos).getAgencyprice()) && list.get(currentPos).getAgencyprice().contains("元")) {
                            agencyprice = list.get(currentPos).getAgencyprice().replace("元", "");
                        } else {
                            agencyprice = list.get(currentPos).getAgencyprice();
                        }
                        if (list.get(currentPos).getState().equals("已发货")) {
                            list.get(currentPos).setAgencyprice_yds(yuancount + "元");
                            saveyidaoDaiShou(agencyprice, yuancount);
                        } else {
                            saveDaiShou(agencyprice, yuancount);
                        }

                    }
                }
                Utils.hideInput(context, v);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Sends the old and new collected amounts for an order that is not yet shipped, together with
     * the user id.
     */
    private void saveDaiShou(String oldAgencyprice, String newgencyprice) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        params.addQueryStringParameter("agencyprice", oldAgencyprice);
        params.addQueryStringParameter("agencyprice2", newgencyprice);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Sends the old and new collected amounts for a shipped order; unlike saveDaiShou, no user id
     * is included.
     */
    private void saveyidaoDaiShou(String oldAgencyprice, String newgencyprice) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        params.addQueryStringParameter("agencyprice", oldAgencyprice);
        params.addQueryStringParameter("agencyprice2", newgencyprice);
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Save_OrderAgencyprice_xsnq&",
                "http://203.0.113.35:6013/tools/SignAPI.ashx?", params);
    }

    private void updateBackInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, object.getString("msg"));
            } else {
                // Shipped orders get a log line built from the old amount and the agencyprice_yds
                // value set before the request. Other orders take the debt from the reply's data,
                // and store yuancount as payprice when sendtype1 is "3" or as agencyprice
                // otherwise, each with 元 appended.
                if (list.get(currentPos).getState().equals("已发货")) {
                    list.get(currentPos).setAgencypricelog("代收货款被[" + UserData.UserName(context) + "]由[" + list.get(currentPos).getAgencyprice() + "]修改为[" + list.get(currentPos).getAgencyprice_yds() + "]");
                    notifyDataSetChanged();
                } else {
                    list.get(currentPos).setQianfei(object.getString("data") + "元");
                    if (list.get(currentPos).getSendtype1().equals("3")) {
                        list.get(currentPos).setPayprice(yuancount + "元");
                    } else {
                        list.get(currentPos).setAgencyprice(yuancount + "元");
                    }
                    notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    private void checkChongtu() {
        // The loop reads this.list because the local list declared here hides the order list
        // field. Products flagged with ischongtu "1" become entries named by productname, or by
        // name when productname is empty.
        ArrayList<Entity_Sign> list = new ArrayList<>();
        listSelect.clear();
        for (int k = 0; k < this.list.get(currentPos).getDetail().size(); k++) {
            Entity_Work.Entity_Product sign = this.list.get(currentPos).getDetail().get(k);
            if (!Utils.isEmpty(sign.getIschongtu())) {
                if (sign.getIschongtu().equals("1")) {
                    Entity_Sign entity = new Entity_Sign();
                    entity.setId(sign.getProductid());
                    if (Utils.isEmpty(sign.getProductname())) {
                        entity.setName(sign.getName());
                    } else {
                        entity.setName(sign.getProductname());
                    }
                    listSelect.add(entity);
                }
            }

        }
        // Any flagged product shows the market protection warning. The province's cities are
        // loaded first because dialog_list2's listener reads them. 仍然通过 approves, and 查看详情 opens
        // the conflict list. With nothing flagged, a plain confirmation guards the approval.
        if (listSelect.size() != 0) {
            GeenDao_CityUtils utils = new GeenDao_CityUtils(context);
            dataFromShengId = utils.getDataFromShengId(this.list.get(currentPos).getProvince());
            Dialog_TiaoCenter delDialog = new Dialog_TiaoCenter(context, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
            delDialog.setOkstr("仍然通过");
            delDialog.setCancelstr("查看详情");
            delDialog.dialog();
            delDialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                @Override
                public void ok() {
                    tongguotype = "1";
                    tongGuoHttp("通过");
                }

                @Override
                public void cancel() {
                    dialog_list2.dialogInit(listSelect);
                }
            });
        } else {
            delItemDialog = new Dialog_Center(context, "确定通过吗？");
            delItemDialog.dialog();
            delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    tongguotype = "1";
                    tongGuoHttp("通过");
                }

                @Override
                public void cancel() {

                }
            });
        }

    }

    private void chongTuBackInfo(String data) {
        try {
            JSONObject object = new JSONObject(data);
            if (object.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, object.getString("msg"));
            } else {
                Type type = new TypeToken<List<Entity_Select_Product_ById>>() {
                }.getType();
                // Replaces the order's conflict list with a fresh one filled from data, so earlier
                // results do not pile up. An empty result asks for a plain confirmation. A
                // non-empty one shows the warning, whose 查看详情 opens the product conflict screen.
                ArrayList<Entity_Select_Product_ById> listPro = new ArrayList<>();
                list.get(currentPos).setChongtuproductlist(listPro);
                ArrayList<Entity_Select_Product_ById> listProduct = new Gson().fromJson(object.getString("data"), type);
                list.get(currentPos).getChongtuproductlist().addAll(listProduct);
                if (list.get(currentPos).getChongtuproductlist() == null || list.get(currentPos).getChongtuproductlist().isEmpty()) {
                    delItemDialog = new Dialog_Center(context, "确定通过吗？");
                    delItemDialog.dialog();
                    delItemDialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else {
                    Dialog_TiaoCenter delDialog = new Dialog_TiaoCenter(context, "该订单有首次销售产品可能与其他客户区/县或省会城市重叠,是否忽略市场保护仍然通过审核");
                    delDialog.setOkstr("仍然通过");
                    delDialog.setCancelstr("查看详情");
                    delDialog.dialog();
                    delDialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            tongguotype = "1";
                            tongGuoHttp("通过");
                        }

                        @Override
                        public void cancel() {
                            listthrem.clear();
                            Intent intent = new Intent(context,
                                    Activity_OrderByProduct_List.class);
                            for (int i = 0; i < list.get(currentPos).getChongtuproductlist().size(); i++) {
                                Entity_Client entity = new Entity_Client();
                                // setOrderids is called twice, so the entity keeps the product's
                                // orderids value. bak joins category, series and attr with commas.
                                entity.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                entity.setOrderids(list.get(currentPos).getChongtuproductlist().get(i).getOrderids());
                                entity.setName(list.get(currentPos).getChongtuproductlist().get(i).getProductname());
                                entity.setGuige(list.get(currentPos).getChongtuproductlist().get(i).getGuige());
                                entity.setProductid(list.get(currentPos).getChongtuproductlist().get(i).getProductid());
                                entity.setBak(list.get(currentPos).getChongtuproductlist().get(i).getCategory() + ","
                                        + list.get(currentPos).getChongtuproductlist().get(i).getSeries() + ","
                                        + list.get(currentPos).getChongtuproductlist().get(i).getAttr());
                                listthrem.add(entity);
                            }
                            intent.putExtra("data", listthrem);
                            intent.putExtra("type", "1");
                            intent.putExtra("customerid", list.get(currentPos).getCustomerid());
                            intent.putExtra("wldzid", list.get(currentPos).getWldzid());
                            context.startActivity(intent);
                        }
                    });
                }

            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * Sends the order's current pickup cash together with the amount just entered.
     */
    private void saveZiti(String orderpay, String yuancount) {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("orderid", list.get(currentPos).getId());
        params.addQueryStringParameter("payprice", orderpay);
        params.addQueryStringParameter("yidakuan", yuancount);
        xhu.xutilsHttp_9("account=PINDAN_MOBILE_CLIENT&act=Save_Paypriceyifu&", "http://203.0.113.10:6013/tools/SignAPI.ashx?", params);
    }

    private void zitiBackInfo(String response) {
        try {
            JSONObject jb = new JSONObject(response);
            if (jb.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jb.getString("msg"));
                return;
            }
            //刷新自提金额
            String nspayprice = list.get(currentPos).getPayprice();
            // The stored pickup cash loses its 元 before Utils.sub is applied with yuancount, and 元
            // is appended to the result.
            if (!Utils.isEmpty(list.get(currentPos).getPayprice()) && list.get(currentPos).getPayprice().contains("元"))
                nspayprice = list.get(currentPos).getPayprice().replace("元", "");
            list.get(currentPos).setPayprice(Utils.sub(nspayprice, yuancount) + "元");
            notifyDataSetChanged();
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Returns the second space-separated part of timestr. A value without a space throws
     * ArrayIndexOutOfBoundsException, which the catch in getView absorbs.
     */
    private String getTime_HM(String timestr) {
        String[] str = timestr.split(" ");
        return str[1];
    }

    private void setYouhuoFa(String pid, String countpro) {
        ArrayMap<String, String> parms = new ArrayMap<>();
        parms.put("comid", UserData.CompanyId(context));
        parms.put("detailtype", "4");
        parms.put("detail", pid);
        OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=Repair_Product_detailByIds&", parms, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message m = handlerHolder.obtainMessage();
                m.what = 404;
                handlerHolder.sendMessage(m);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String rsp = response.body().string();
                try {
                    JSONObject jb = new JSONObject(rsp);
                    if (jb.getString("state").equals("false")) {
                        DialogFactory.showToast(context, jb.getString("msg"));
                        return;
                    }

                    Type type = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                    }.getType();
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) new Gson().fromJson(jb.getString("data"), type);
                    boolean isKongHuo = false;//是否供不应求

                    ArrayList<Entity_Work.Entity_Product> aprc = list.get(currentPos).getDetail();
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);

                    if (listBiandong.size() != 0) {
                        out:
                        for (int i = 0; i < listBiandong.size(); i++) {
                            for (int k = 0; k < aprc.size(); k++) {
                                if (String.valueOf(listBiandong.get(i).getProductid()).equals(aprc.get(k).getProductid())) {
                                    if (Float.parseFloat(getAllCount(listBiandong.get(i)).getContext()) + Float.parseFloat(aprc.get(k).getOrdercount()) != 0) {

                                        if (Float.parseFloat(getAllCount(listBiandong.get(i)).getContext()) + Float.parseFloat(aprc.get(k).getOrdercount()) < Float.parseFloat(aprc.get(k).getOrdercount())) {
                                            isKongHuo = true;
                                            break out;
                                        }
                                    }
                                }
                            }
                        }
                        Message m = handlerHolder.obtainMessage();
                        if (isKongHuo) {
                            m.what = 25;
                        } else {
                            m.what = 26;
                        }
                        handlerHolder.sendMessage(m);
                        return;
                    }
                    Message m = handlerHolder.obtainMessage();
                    m.what = 27;
                    handlerHolder.sendMessage(m);
                } catch (JSONException e) {
                    System.out.println(e.toString());
                }
            }
        });

    }

    /**
     * Sums the fields l1 to l72 of a stock change row, read through Utils.objToMap, and returns
     * the total as text in the context field. A null row gives an Entity_Sign whose context was
     * never set. Each of those 72 keys must be in the map, or toString throws. For example, l3 = 5
     * and l10 = -2 with all others 0 give "3.0".
     */
    private Entity_Sign getAllCount(GeenDao_KuCunBianDong k) {
        Entity_Sign es = new Entity_Sign();
        if (k == null) return es;
        float days = 0;
        Map mes = Utils.objToMap(k);
        for (int d = 1; d < 73; d++) {
            String days1 = mes.get("l" + d).toString();
            if (Float.parseFloat(days1) != 0)
                days += Float.parseFloat(days1);
        }
        es.setContext("" + days);
        return es;
    }

    /**
     * Runs on the pool thread. It reads the stock sync record whose id comes from R.string.kucun
     * and sends that record's update time, or "0" when there is none. The current order's id is
     * passed as the ids to fetch.
     */
    private void getXianFaType() {//库存说明
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_time2 = new GeenDao_TimeUtils(context).queryMeiziById(Long.parseLong(context.getResources().getString(R.string.kucun)));
                String updateat = "0";
                if (geenDao_time2 != null && !Utils.isEmpty(geenDao_time2.getTime_update())) {
                    updateat = geenDao_time2.getTime_update();
                }
                getKuCunShuoMing(list.get(currentPos).getId(), updateat);
            }
        });
    }

    private void getXianFaType2() {

        if (list.get(currentPos).getProduct_detail_ku() == null || list.get(currentPos).getProduct_detail_ku().size() == 0) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                geenDao_productUtils = new GeenDao_ProductUtils(context);
                geenDao_timeUtils = new GeenDao_TimeUtils(context);//判断产品信息是否15分钟更新

                ArrayList<Entity_Work.Entity_Product> entity_products = list.get(currentPos).getProduct_detail_ku();
                String stringposs = "";
                for (int i = 0; i < entity_products.size(); i++) {
                    ArrayList<Entity_Work.Entity_ProductInfo> objstate = entity_products.get(i).getDetail();
                    for (int k = 0; k < objstate.size(); k++) {
                        if (objstate.get(k).getStartdate().equals("缺货"))
                            stringposs += entity_products.get(i).getProductid() + ",";
                    }
                }
                if (stringposs.endsWith(","))
                    stringposs = stringposs.substring(0, stringposs.length() - 1);

                geenDao_timeProduct = geenDao_timeUtils.queryMeiziById(Long.parseLong(context.getResources().getString(R.string.productinfo)));
                if (geenDao_timeProduct != null) {
                    if (Utils.isEmpty(geenDao_timeProduct.getTime_update())) {
                        product_updatetime = "0";
                    } else
                        product_updatetime = geenDao_timeProduct.getTime_update();
                    if (!Utils.isEmpty(geenDao_timeProduct.getTime_out_duominuo()) && Utils.differ_time(geenDao_timeProduct.getTime_out_duominuo(), Utils.getCurrentTime()) < 15) {

                        int ag = geenDao_productUtils.findKyKuBooleanByProductid(stringposs);
                        if (ag == 0) {
                            String[] strong = Utils.strToArray(stringposs, ",");
                            String[] strong1 = Utils.strToArray(list.get(currentPos).getProductids(), ",");
                            if (strong.length != strong1.length) {
                                Message m = handlerHolder.obtainMessage();
                                m.what = 37;
                                handlerHolder.sendMessage(m);
                            } else {
                                Message m = handlerHolder.obtainMessage();
                                m.what = 35;
                                handlerHolder.sendMessage(m);
                            }
                        } else if (ag == 1) {
                            Message m = handlerHolder.obtainMessage();
                            m.what = 36;
                            handlerHolder.sendMessage(m);
                        } else if (ag == 3) {
                            getProductByProductid(stringposs);
                        }
                    } else {
                        getProductByProductid(stringposs);
                    }
                } else {
                    product_updatetime = "0";
                    getProductByProductid(stringposs);
                }
            }

            private void getProductByProductid(String stringposs) {
                ArrayMap<String, String> parms = new ArrayMap<>();
                parms.put("updatetime", product_updatetime);
                parms.put("comid", UserData.CompanyId(context));
                parms.put("ftype", "0");
                parms.put("ischeck", "1");
                parms.put("tyids", stringposs);
                parms.put("maxid", "1");
                parms.put("fcount", "200");
                OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product&", parms, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        Message m = handlerHolder.obtainMessage();
                        m.what = 404;
                        handlerHolder.sendMessage(m);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        String rsp = response.body().string();
                        try {
                            JSONObject jb = new JSONObject(rsp);
                            if (jb.getString("state").equals("false")) {
                                final String strd = jb.getString("msg");
                                ExecutorUtil.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        DialogFactory.showToast(context, strd);
                                    }
                                });
                                return;
                            }

                            JSONObject data = jb.getJSONObject("data");
                            Type type = new TypeToken<List<GeenDao_Product>>() {
                            }.getType();
                            int count = data.getInt("count");
                            int countDomino = data.getInt("count_domino");
                            listp = (ArrayList<GeenDao_Product>) new Gson().fromJson(data.getString("detail"), type);
                            geenDao_productUtils.insertMultMeizi(listp);

                            if (count > countDomino) {
                                DataOrderAll_DataBase.getInstance(context).productInfoSave();
                                checkDateByProduct(listp);
                            } else {
                                checkDateByProduct(geenDao_productUtils.findAllByProductid(stringposs));
                                //保存更新
                                if (geenDao_timeProduct == null) {
                                    geenDao_timeProduct = new GeenDao_Time();
                                    geenDao_timeProduct.setId(context.getResources().getString(R.string.productinfo));
                                    geenDao_timeProduct.setComid(UserData.CompanyId(context));
                                }
                                geenDao_timeProduct.setNow_time(Utils.getCurrentTime());//当前时间
                                if (listp.size() != 0)
                                    geenDao_timeProduct.setTime_update(listp.get(listp.size() - 1).getUpdatetime());//last 更新时间
                                geenDao_timeProduct.setTime_out_duominuo(Utils.getCurrentTime());
                                DataOrderAll_DataBase.getInstance(context).saveTime(geenDao_timeProduct);
                            }
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                        }
                    }

                    private void checkDateByProduct(ArrayList<GeenDao_Product> list) {
                        boolean is_gbys = false;//是否供不应求
                        out:
                        for (int i = 0; i < list.size(); i++) {
                            Map mes = Utils.objToMap(list.get(i));
                            String days = "0";
                            String daysac = "0";

                            for (int d = 1; d < 73; d++) {
                                String days1 = mes.get("l" + d).toString();
                                String days1ac = mes.get("l" + d + "_zy").toString();
                                days = Utils.add(days, days1);
                                daysac = Utils.add(daysac, days1ac);
                            }
                            if (Float.parseFloat(days) > Float.parseFloat(daysac)) {
                                is_gbys = true;//供不应求
                                break out;
                            }
                        }
                        if (is_gbys) {
                            Message m = handlerHolder.obtainMessage();
                            m.what = 36;
                            handlerHolder.sendMessage(m);
                        } else {
                            Message m = handlerHolder.obtainMessage();
                            m.what = 35;
                            handlerHolder.sendMessage(m);
                        }
                    }
                });

            }


        });

    }

    /**
     * 先发请求
     */
    private void xianfaeBackInfo(String str) {
        // Handles reply 205 by its data code. "1" and "4" ask whether to restock: 缺货补货 opens the
        // restock screen under request code 1, while the other button opens the ship-available
        // screen under code 5 for "1" or the stock screen under code 2 for "4". "2" opens the
        // ship-available screen and "3" opens the stock screen, both under request code 2.
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, json.getString("msg"));
            } else {
                String lstate = json.getString("data");
                if (lstate.equals("1")) {
                    final Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(context, "请选择是否缺货补货？");
                    dialog.setCancelstr("有货先发");
                    dialog.setOkstr("缺货补货");
                    dialog.dialog();

                    dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 5);
                        }
                    });
                } else if (lstate.equals("2")) {
                    Intent intent = new Intent(context, Activity_Product_Have_Xianchu.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 2);
                } else if (lstate.equals("3")) {
                    Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getId());
                    ((Activity) context).startActivityForResult(intent, 2);
                } else if (lstate.equals("4")) {
                    final Dialog_TiaoCenter dialog = new Dialog_TiaoCenter(context, "请选择是否缺货补货？");
                    dialog.setCancelstr("有货先发");
                    dialog.setOkstr("缺货补货");
                    dialog.dialog();

                    dialog.setOnAlertListener(new Dialog_TiaoCenter.AlertListener1() {
                        @Override
                        public void ok() {
                            Intent intent = new Intent(context, Activity_Product_Have.class);
                            intent.putExtra("src", "officework");
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 1);
                        }

                        @Override
                        public void cancel() {
                            Intent intent = new Intent(context, Activity_Product_HaveKucun.class);
                            intent.putExtra("pos", currentPos + "");
                            intent.putExtra("orderid", list.get(currentPos).getId());
                            ((Activity) context).startActivityForResult(intent, 2);
                        }
                    });
                }
                youhuoxianfa.setEnabled(true);
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Asks for the stock changes of the given ids using fixed filter values, with fcount at 1000
     * and the given update time. The reply is parsed by httpBackBianDong on the OkHttp callback
     * thread, which reports its outcome as a message on handlerHolder. A failed request is
     * reported as 404.
     */
    public void getKuCunShuoMing(String orderIds, final String updateTime) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("comid", UserData.CompanyId(context));
        params.put("tyids", orderIds);
        params.put("type_ids", "1");
        params.put("type_dj", "100");
        params.put("state_dj", "100");
        params.put("churukutype", "100");
        params.put("maxid", "1");
        params.put("fcount", 1000 + "");
        params.put("ischeck", 3 + "");
        params.put("updatetime", updateTime);
        String baseUrl = "account=PINDAN_MOBILE_CLIENT&act=GetCacheInfo_Product_Detail&";
        final String finalIds = orderIds;
        OKHttpUtils.doPostRequest(context, baseUrl, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Message msg = handlerHolder.obtainMessage();
                msg.what = 404;
                handlerHolder.sendMessage(msg);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                httpBackBianDong(str, finalIds);
            }
        });
    }

    /**
     * When count exceeds count_domino, the full set in detail_info is stored and checked, and the
     * sync time is saved without moving the update time forward. Otherwise the new rows in detail
     * are stored, the rows for the ids are read back from the database, and saveKucunTimer("1")
     * moves the update time forward after the message is sent.
     */
    private void httpBackBianDong(String str, String ids) {
        try {
            JSONObject json = new JSONObject(str);
            if (json.getString("state").equals("false")) {
                DialogFactory.showToast(context, json.getString("msg"));
            } else {
                JSONObject jsonData = json.getJSONObject("data");
                Type entityType = new TypeToken<List<GeenDao_KuCunBianDong>>() {
                }.getType();
                int count = jsonData.getInt("count");
                int countDomino = jsonData.getInt("count_domino");
                if (count > countDomino) {
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) new Gson().fromJson(jsonData.getString("detail_info"),
                            entityType);
                    geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                    DataOrderAll_DataBase.getInstance(context).kucunInfoSave();
                    saveKucunTimer("2");
                    ArrayList<Entity_Work.Entity_Product> listProduct = list.get(currentPos).getDetail();
                    //如果库存中有变动
                    if (listBiandong.size() != 0) {
                        boolean isTrue = false;
                        for (int i = 0; i < listBiandong.size(); i++) {
                            for (int j = 0; j < listProduct.size(); j++) {
                                if (String.valueOf(listBiandong.get(i).getProductid())
                                        .equals(listProduct.get(j).getProductid())) {
                                    Entity_Sign sign = getAllCount(listBiandong.get(i));
                                    float currentKucun = 0;
                                    // A nonzero stock total s gives currentKucun = s + ordered
                                    // count. The product counts as short when that value is
                                    // nonzero and below the ordered count, which means s is
                                    // negative. With 10 ordered, s = -4 gives 6, which is short,
                                    // so the result is message 25. s = 3 gives 13, which is not
                                    // short, and s = -10 gives 0, which is not counted as short.
                                    if (Float.parseFloat(sign.getContext()) != 00)
                                        currentKucun = Float.parseFloat(sign.getContext())
                                                + Float.parseFloat(listProduct.get(j).getOrdercount());
                                    if ((currentKucun != 0) && (currentKucun < (Float.parseFloat(listProduct.get(j)
                                            .getOrdercount())))) {
                                        isTrue = true;
                                        break;
                                    }
                                }
                            }
                            if (isTrue) {
                                break;
                            }
                        }
                        Message msg = handlerHolder.obtainMessage();
                        if (isTrue) {
                            msg.what = 25;
                        } else {
                            msg.what = 26;
                        }
                        handlerHolder.sendMessage(msg);
                    } else {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 27;
                        handlerHolder.sendMessage(msg);
                    }
                } else {
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) new Gson().fromJson(jsonData.getString
                                    ("detail"),
                            entityType);
                    if (listBiandong.size() != 0) {
                        geenDao_kuCunBianDongUtils.insertMultMeizi(listBiandong);
                    }
                    // Rows are read back by the given ids so the check covers every stored change
                    // for the order, not only the new ones in this reply.
                    listBiandong = (ArrayList<GeenDao_KuCunBianDong>) geenDao_kuCunBianDongUtils
                            .queryBianDongByOrderIds(ids);
                    ArrayList<Entity_Work.Entity_Product> listProduct = list.get(currentPos).getDetail();
                    if (listBiandong.size() != 0) {
                        boolean isTrue = false;
                        for (int i = 0; i < listBiandong.size(); i++) {
                            for (int j = 0; j < listProduct.size(); j++) {
                                if (String.valueOf(listBiandong.get(i).getProductid())
                                        .equals(listProduct.get(j).getProductid())) {
                                    Entity_Sign sign = getAllCount(listBiandong.get(i));
                                    float currentKucun = 0;
                                    // Same shortage rule as in the full-sync branch above, applied
                                    // to the rows read back from the database.
                                    if (Float.parseFloat(sign.getContext()) != 00)
                                        currentKucun = Float.parseFloat(sign.getContext())
                                                + Float.parseFloat(listProduct.get(j).getOrdercount());
                                    if ((currentKucun != 0) && (currentKucun < (Float.parseFloat(listProduct.get(j)
                                            .getOrdercount())))) {
                                        isTrue = true;
                                        break;
                                    }
                                }
                            }
                            if (isTrue) {
                                break;
                            }
                        }
                        Message msg = handlerHolder.obtainMessage();
                        if (isTrue) {
                            msg.what = 25;
                        } else {
                            msg.what = 26;
                        }
                        handlerHolder.sendMessage(msg);
                    } else {
                        Message msg = handlerHolder.obtainMessage();
                        msg.what = 27;
                        handlerHolder.sendMessage(msg);
                    }
                    saveKucunTimer("1");
                }
            }
        } catch (
                JSONException e
                )

        {
            System.out.println(e.toString());
        }

    }

    /**
     * Creates the stock sync record with the R.string.kucun id when none was loaded. Flag "1" also
     * stores the last row's update time and the timeout time, while flag "2" only refreshes
     * now_time.
     */
    private void saveKucunTimer(String flag) {
        if (geenDao_time2 == null) {
            geenDao_time2 = new GeenDao_Time();
            geenDao_time2.setId(context.getResources().getString(R.string.kucun));
            geenDao_time2.setComid(UserData.CompanyId(context));
        }
        geenDao_time2.setNow_time(Utils.getCurrentTime());
        if (flag.equals("1")) {
            if (listBiandong.size() != 0) {
                geenDao_time2.setTime_update(listBiandong.get(listBiandong.size() - 1).getUpdatetime());
            }
            geenDao_time2.setTime_out_duominuo(Utils.getCurrentTime());
        }
        new GeenDao_TimeUtils(context).insertMultMeizi(geenDao_time2);
    }

    /**
     * Positions double as ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Views found once per inflated row and reused through the row's tag.
     */
    private class ViewHolder {
        private TextView txtLog;
        private TextView dropBtn;
        private TextView updatachengdan;
        private ListViewForScrollView listViewReply;
        private TextView lsxsBtn;
        private TextView yddBtn;
        private TextView youHuoBtn;
        private TextView buhuoBtn;
        private TextView ruzhangBtn;
        private TextView wuLinBtn;
        private TextView kaidanName;
        private TextView salesName;
        private TextView infoBtn;
        private TextView gtplBtn;
        private TextView outputBtn;
        private TextView dzdBtn;
        private TextView jieSuanBtn;
        private TextView text1;
        private TextView infoText5;
        private TextView infoText10;
        private TextView yishoudao;
        private TextView shoukuanbtn;
        private TextView qiankuanbtn;
        private TextView code;
        private ImageView headImg;
        private TextView name;
        private TextView youHui;
        private TextView productMoney;
        private TextView type;
        private ImageView stateImg;
        private LinierLayout_OfficeWork listlinierlayout;
        private LinearLayout infoLayout;
        private LinearLayout infoLayout5;
        private LinearLayout infoLayout10;
        private LinearLayout linearLayout1;
        private LinearLayout layout5;
        private ImageView commentImg;
        private TextView replyCount;
        private ImageView zuoFei;
        private TextView state;
        private LinearLayout visibleLayout;
    }

    /**
     * Shows one order's replies. It holds the order's list by reference, so additions and removals
     * made by commentHttp, deleteReply and their reply parsers show up when the outer adapter
     * redraws the row.
     */
    public class Adapter_Reply_List extends BaseAdapter {
        private Context context;
        ViewHolder h = null;
        private List<Entity_Work.Entity_Reply> listReply;
        private Boolean isVisibleTime;

        /**
         * isVisibleTime comes from the order's isVisibleInfo flag.
         */
        public Adapter_Reply_List(Context context, List<Entity_Work.Entity_Reply> listReply, Boolean isVisibleTime) {
            this.context = context;
            this.listReply = listReply;
            this.isVisibleTime = isVisibleTime;
        }

        @Override
        public int getCount() {
            return listReply.size();
        }


        @Override
        public Object getItem(int position) {
            return listReply.get(position);
        }


        /**
         * A reply with no recipient shows "name: " and hides the recipient views. An addressed
         * reply shows the author, midReply and "recipient: ".
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder h;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                h = new ViewHolder();
                h.name = (TextView) view.findViewById(R.id.name);
                h.midReply = (TextView) view.findViewById(R.id.midReply);
                h.content = (TextView) view.findViewById(R.id.content);
                h.toName = (TextView) view.findViewById(R.id.toName);
                view.setTag(h);
            } else {
                h = (ViewHolder) view.getTag();
            }
            if (Utils.isEmpty(listReply.get(position).getTousername())) {
                h.midReply.setVisibility(View.GONE);
                h.toName.setVisibility(View.GONE);
                h.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                h.midReply.setVisibility(View.VISIBLE);
                h.toName.setVisibility(View.VISIBLE);
                h.name.setText(listReply.get(position).getUsername());
                h.toName.setText(listReply.get(position).getTousername() + ": ");
            }
            String contentStr;
            if (!Utils.isEmpty(listReply.get(position).getContent())) {
                try {
                    // Content is URL-decoded and then HTML-escaped before Html.fromHtml, so text
                    // typed by users is shown as text rather than read as markup. When decoding
                    // throws, the raw content is escaped instead.
                    contentStr = "<font color=#3d3d3d>" + TextUtils.htmlEncode(URLDecoder.decode(listReply.get(position).getContent(),
                            "UTF-8")) + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    contentStr = "<font color=#3d3d3d>" + TextUtils.htmlEncode(listReply.get(position).getContent()) + "</font>";
                }
            } else {
                contentStr = "<font color=#3d3d3d></font>";
            }
            String createTime;
            if (!Utils.isEmpty(listReply.get(position).getCreatedate())) {
                String[] strArr = Utils.strToArray(listReply.get(position).getCreatedate(), " ");
                // A date part equal to Utils.getCurrentTime_YMD() is shown as 今天 plus the time
                // part; other dates are shown in full.
                if (strArr[0].equals(Utils.getCurrentTime_YMD())) {
                    createTime = "<font color=#989898>今天 " + strArr[1] + "</font>";
                } else {
                    createTime = "<font color=#989898>" + listReply.get(position).getCreatedate() + "</font>";
                }
            } else {
                createTime = "";
            }
            if (isVisibleTime) {
                h.content.setText(Html.fromHtml(contentStr + "&nbsp;&nbsp;" + createTime));
            } else {
                h.content.setText(Html.fromHtml(contentStr + "&nbsp;&nbsp;" + createTime));
            }

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Views of one reply row, found once and kept in the row's tag.
         */
        private class ViewHolder {
            private TextView name;
            private TextView midReply;
            private TextView content;
            private TextView toName;
        }
    }
}
