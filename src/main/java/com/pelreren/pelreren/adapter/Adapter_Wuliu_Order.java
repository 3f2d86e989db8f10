/*
 * Binds shipping-order rows (Entity_Cashier) into a list, and picks labels, visible widgets and
 * button actions for each row from the mode string passed to the constructor. Taps and
 * long-presses on a row open other screens with that row's data as extras, pass the row to the
 * NoDaYinPrintOrder callback for printing, or return an Entity_Work built from the row to the host
 * activity. The fields currentPos, replyPos, pClickpos, comment_index and whichpopu record which
 * row and reply was tapped last, and the shared popup, long-press menu and save calls read them
 * afterwards. Replies are changed inside the row's own reply list, and the whole list is then
 * saved; network results come back as messages to handlerMessage. A nested adapter draws each
 * row's replies.
 */
package com.pelreren.pelreren.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Cashier;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Order;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_LogisticsOrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.LogUtils;
import com.pelreren.pelreren.utils.OKHttpUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import com.pelreren.pelreren.work.cangguan.Activity_Product_RuKu_YuanDan;
import com.pelreren.pelreren.work.cangguan.Activity_Xswl_Select_RuKu;
import com.pelreren.pelreren.work.fahuoyuan.Activity_OrderJiLuByDataBase;
import com.pelreren.pelreren.work.fahuoyuan.Activity_Send_UpdateLogIstionOrder;
import com.pelreren.pelreren.work.fahuoyuan.Activity_YuanDanTuiHuo;
import com.pelreren.pelreren.work.fahuoyuan.Fragment_SendProduct_yfh;
import com.pelreren.pelreren.work.xiaoshouneiqin.Activity_ChaKanWuLiu;

import java.io.IOException;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the message listener for its own HandlerHolder, so replies from HTTP helpers and
 * OkHttp callbacks reach handlerMessage on this instance.
 */
public class Adapter_Wuliu_Order extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener {

    /**
     * Used both for inflating views and, cast to Activity, for starting screens, setting results
     * and finishing, so callers must pass an Activity.
     */
    private Context context;
    /**
     * Backing rows, held by reference: toggles, reply edits and removals here change the caller's
     * list directly.
     */
    private List<Entity_Cashier> list;

    /**
     * Reused request holder; each request method builds a fresh instance before sending.
     */
    private RequestParams params;
    /**
     * HTTP helper wired to handlerHolder, so its results arrive in handlerMessage.
     */
    private XutilsHttpUtil xhu = null;
    /**
     * Display mode; getView compares it to "fhgl_yfh", "fhgl_thd", "cg_thd" and "fhgl_hebing_yfh",
     * and an empty or other value falls through every branch.
     */
    private String paytype;
    /**
     * When non-empty, the "确定" action asks for confirmation before returning the row to the host
     * activity.
     */
    private String havid = "";
    private String isprinted = "";

    /**
     * Long-press menu labels for the return and merged modes; the dialog listener matches these
     * exact strings, so renaming one breaks its action.
     */
    private String[] moreArray = {"物流追踪"};
    /**
     * Long-press menu labels for the "fhgl_yfh" mode, which may also get "原单返货" added at press
     * time.
     */
    private String[] moreArray2 = {"修改物流", "物流追踪"};


    /**
     * Loader for row head images, configured in the constructor with the same placeholder for
     * loading and failure.
     */
    private BitmapUtils bitmap;
    /**
     * Progress dialog shown while a reply is saved; the 300 message dismisses it.
     */
    private Dialog dialog = null;

    /**
     * One shared input popup for replies, built once in popupInit and reused for every row.
     */
    private PopupWindow popupWindow;
    private Button btnReplySend;
    private Button btnSendDefault;
    private EditText editReply;

    /**
     * Shared long-press menu; its single listener reads currentPos to decide which row the chosen
     * action applies to.
     */
    private Dialog_List dialog_list = null;
    private Entity_Sign entity_sign = null;
    /**
     * Menu entries rebuilt on every long press: cleared, then refilled from the mode's label
     * array.
     */
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();

    /**
     * Row index last touched by a long press, comment icon, reply tap or tracking tap; the menu
     * listener, commentHttp and deleteReply use it later.
     */
    private int currentPos = 0;
    /**
     * Index inside the current row's reply list for the tapped reply; it is read by commentHttp
     * when comment_index is 2, and by deleteReply.
     */
    private int replyPos = 0;
    /**
     * Row index saved by the "确定" action and read by the numeric popup, operateFindanceData and
     * the request builders.
     */
    private int pClickpos;
    /**
     * 1 for a new top-level comment (empty target user), 2 for an answer to the reply at replyPos.
     */
    private int comment_index;
    /**
     * Popup mode: "reply" sends text as a comment, "numberic" turns the input into a fee with
     * decimal limits. The text watcher and send button read it, so it must be set before the popup
     * takes input.
     */
    private String whichpopu;

    private Adapter_Reply_List adapterReply;
    /**
     * Handler that routes messages back to handlerMessage; network callbacks post here instead of
     * working on the rows directly.
     */
    private HandlerUtils.HandlerHolder handlerHolder = null;

    /**
     * Print callback from the owning fragment; the "打印" and "不打印" taps call it directly, so it
     * must be set through the setter before those rows are shown.
     */
    private Fragment_SendProduct_yfh.NoDaYinPrintOrder noDaYinPrintOrder = null;

    /**
     * Set before showing rows in the merged mode if the confirmation prompt for replacing a
     * shipped document is wanted.
     */
    public void setHavid(String havid) {
        this.havid = havid;
    }

    public void setIsprinted(String isprinted) {
        this.isprinted = isprinted;
    }

    /**
     * Supplies the print and not-print actions used by the "fhgl_yfh" rows.
     */
    public void setNoDaYinPrintOrder(Fragment_SendProduct_yfh.NoDaYinPrintOrder noDaYinPrintOrder) {
        this.noDaYinPrintOrder = noDaYinPrintOrder;
    }

    /**
     * Builds the image loader, the handler-backed HTTP helper, the reply popup and the long-press
     * menu once, so each row reuses them instead of creating its own.
     */
    public Adapter_Wuliu_Order(final Context context, List<Entity_Cashier> list, String paytype) {
        super();
        this.context = context;
        this.list = list;
        this.paytype = paytype;
        this.bitmap = new BitmapUtils(context);
        this.bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        this.bitmap.configDefaultLoadingImage(R.drawable.img_head);
        // The handler must exist before xhu is created, because the HTTP helper is given it to
        // deliver results.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);

        // Builds the popup now so popShow can be called from any row's click without a null popup.
        popupInit();

        dialog_list = new Dialog_List(context);
        // Runs after a long press has set currentPos and filled listSelect; the tapped label
        // string picks the action.
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String code, String value) {
                // Tracking passes the row's express number, order id and state, with "不详" as the
                // salesperson name when the row has none; position travels as a String.
                if (value.equals("物流追踪")) {
                    Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                    intent.putExtra("expressnum", list.get(currentPos).getExpressnum());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getOrderid());
                    intent.putExtra("src", "yitihuo");
                    intent.putExtra("state", "1");
                    intent.putExtra("state1", list.get(currentPos).getState());
                    intent.putExtra("yewuyuan", Utils.isEmpty(list.get(currentPos).getYwyname()) ? "不详" : list.get(currentPos).getYwyname());
                    intent.putExtra("dingdannum", list.get(currentPos).getOrdernum());
                    ((Activity) context).startActivity(intent);
                } else if (value.equals("修改物流")) {
                    // Logistics edits go to another screen with the whole row as a Serializable
                    // extra and request code 2, so the caller's onActivityResult can tell the
                    // result apart.
                    Intent intent = new Intent(context, Activity_Send_UpdateLogIstionOrder.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent, 2);
                } else if (value.equals("原单返货")) {
                    // Original-order returns use request code 1 with the row and its position as a
                    // String extra.
                    Intent intent = new Intent(context, Activity_YuanDanTuiHuo.class);
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("data", (Serializable) list.get(currentPos));
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }
        });

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // First use inflates the row layout and caches every child view in a ViewHolder tag;
        // recycled views skip the lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_wuliu_order, null);
            holder = new ViewHolder();
            holder.head = (ImageView) convertView.findViewById(R.id.head);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.text1 = (TextView) convertView.findViewById(R.id.text1);
            holder.text2 = (TextView) convertView.findViewById(R.id.text2);
            holder.text3 = (TextView) convertView.findViewById(R.id.text3);
            holder.text4 = (TextView) convertView.findViewById(R.id.text4);
            holder.text5 = (TextView) convertView.findViewById(R.id.text5);
            holder.text6 = (TextView) convertView.findViewById(R.id.text6);
            holder.text7 = (TextView) convertView.findViewById(R.id.text7);
            holder.text8 = (TextView) convertView.findViewById(R.id.text8);
            holder.text9 = (TextView) convertView.findViewById(R.id.text9);
            holder.text10 = (TextView) convertView.findViewById(R.id.text10);
            holder.text11 = (TextView) convertView.findViewById(R.id.text11);
            holder.text12 = (TextView) convertView.findViewById(R.id.text12);
            holder.text19 = (TextView) convertView.findViewById(R.id.text19);
            holder.state = (TextView) convertView.findViewById(R.id.state);
            holder.infotxt = (TextView) convertView.findViewById(R.id.infotxt);
            holder.details = (TextView) convertView.findViewById(R.id.details);
            holder.dayinLayout = (TextView) convertView.findViewById(R.id.dayinLayout);
            holder.img = (ImageView) convertView.findViewById(R.id.img);
            holder.layout5 = (LinearLayout) convertView.findViewById(R.id.layout5);
            holder.layout6 = (LinearLayout) convertView.findViewById(R.id.layout6);
            holder.info2Layout = (LinearLayout) convertView.findViewById(R.id.info2layout);
            holder.replyListView = (ListViewForScrollView) convertView.findViewById(R.id.replyListView);
            holder.commentImg = (ImageView) convertView.findViewById(R.id.commentImg);
            holder.titleLayout = (LinearLayout) convertView.findViewById(R.id.titleLayout);
            holder.shouKuan = (TextView) convertView.findViewById(R.id.shouKuanLayout);
            holder.xgds = (TextView) convertView.findViewById(R.id.diashouLayout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // These defaults undo visibility left over from a recycled row of another state before the
        // mode branch runs.
        holder.layout5.setVisibility(View.GONE);
        holder.layout6.setVisibility(View.GONE);
        holder.xgds.setVisibility(View.GONE);
        holder.img.setVisibility(View.VISIBLE);

        // Shipped-order mode: shows the head image, the print state and print actions, and a
        // long-press menu with edit and tracking.
        if (!Utils.isEmpty(paytype) && paytype.equals("fhgl_yfh")) {
            holder.head.setVisibility(View.VISIBLE);
            holder.img.setVisibility(View.GONE);
            // The image URL is stored as the view tag, so a recycled view already showing the same
            // URL is not reloaded.
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !list.get(position).getHeadimg().equals(holder.head.getTag())) {
                holder.head.setTag(list.get(position).getHeadimg());
                bitmap.display(holder.head, list.get(position).getHeadimg());
            }
            holder.dayinLayout.setVisibility(View.GONE);
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.shouKuan.setVisibility(View.GONE);
            holder.xgds.setVisibility(View.GONE);
            // isCheck on the row controls the expanded creator and date panel; this branch shows
            // accountname as the creator.
            if (!list.get(position).isCheck()) {
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                String create = (Utils.isEmpty(list.get(position).getAccountname()) ? "" : list.get(position).getAccountname());
                holder.infotxt.setText("录单人:" + create + "\t\t录单时间:" + list.get(position).getCreatedate());
            }
            // Tapping details flips the row's check flag and redraws the whole list so the panel
            // opens or closes.
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
            // Long press stores the row in currentPos and fills the menu from moreArray2. "原单返货"
            // is added only when the row's ftype2 equals "0".
            holder.titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    listSelect.clear();
                    for (int i = 0; i < moreArray2.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray2[i]);
                        listSelect.add(entity_sign);
                    }
                    if (list.get(position).getFtype2().equals("0")) {
                        Entity_Sign entity_sign1 = new Entity_Sign();
                        entity_sign1.setName("原单返货");
                        listSelect.add(entity_sign1);
                    }
                    dialog_list.dialogInit(listSelect);
                    return true;
                }
            });

            holder.state.setText("发货单");
            // Print state "0" shows both "不打印" and "打印" buttons, "1" offers reprint, and "2"
            // offers "打印"; any other value clears the state label.
            if (list.get(position).getIsprinted().equals("0")) {
                holder.text2.setText("未打印凭证");
                holder.shouKuan.setText("不打印");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.dayinLayout.setText("打印");
                holder.dayinLayout.setVisibility(View.VISIBLE);
            } else if (list.get(position).getIsprinted().equals("1")) {
                holder.text2.setText("已打印");
                holder.shouKuan.setText("再次打印");
                holder.shouKuan.setVisibility(View.VISIBLE);
            } else if (list.get(position).getIsprinted().equals("2")) {
                holder.text2.setText("暂不打印凭证");
                holder.shouKuan.setText("打印");
                holder.shouKuan.setVisibility(View.VISIBLE);
            } else {
                holder.state.setText("");
            }
            // Missing order numbers show "暂无".
            holder.text19.setText("订单号:" + (Utils.isEmpty(list.get(position).getOrdernum()) ? "暂无" : list.get(position).getOrdernum()));
            holder.text3.setText("发货人:" + list.get(position).getFahuousername());
            // The real send date wins; the planned send date is shown only when the real one is
            // empty.
            holder.text4.setText("发货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
            holder.text5.setText("收货人:" + list.get(position).getTakeuser());
            holder.text6.setText("提货电话:" + list.get(position).getTakephone());
            holder.text7.setText("运费:" + list.get(position).getCarryfee() + "元");
            holder.text8.setText("方式:" + list.get(position).getPaytype());
            holder.text9.setText("代收金额:" + list.get(position).getAgencyprice() + "元");
            holder.text10.setText("");
            holder.layout5.setVisibility(View.VISIBLE);
            // The station line shows only when an address exists; layout5 is shown in any case,
            // and layout6 stays hidden from the reset otherwise.
            if (!Utils.isEmpty(list.get(position).getAddress())) {
                holder.layout6.setVisibility(View.VISIBLE);
                holder.text11.setText("物流到站:" + list.get(position).getAddress());
                holder.text12.setVisibility(View.GONE);
            }
        } else if (!Utils.isEmpty(paytype) && paytype.equals("fhgl_thd")) {
            holder.head.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !list.get(position).getHeadimg().equals(holder.head.getTag())) {
                holder.head.setTag(list.get(position).getHeadimg());
                bitmap.display(holder.head, list.get(position).getHeadimg());
            }
            holder.img.setVisibility(View.GONE);
            holder.dayinLayout.setVisibility(View.GONE);
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.shouKuan.setVisibility(View.GONE);
            holder.xgds.setVisibility(View.GONE);
            if (!list.get(position).isCheck()) {
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                // In this mode and the next two, the expanded panel shows fahuousername as the
                // creator, not accountname.
                String create = (Utils.isEmpty(list.get(position).getFahuousername()) ? "" : list.get(position).getFahuousername());
                holder.infotxt.setText("录单人:" + create + "\t\t录单时间:" + list.get(position).getCreatedate());
            }
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    listSelect.clear();
                    for (int i = 0; i < moreArray.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                    return true;
                }
            });

            // A null or "0" customer id marks a sales return, anything else an original-order
            // return; the "入库" tap uses the same test to pick its screen.
            if (list.get(position).getCustomerid() == null || list.get(position).getCustomerid().equals("0")) {
                holder.state.setText("销售退货单");
            } else {
                holder.state.setText("原单退货单");
            }

            if (list.get(position).getIsprinted().equals("0")) {
                holder.text2.setText("未打印凭证");
            } else if (list.get(position).getIsprinted().equals("1")) {
                holder.text2.setText("已打印");
            } else if (list.get(position).getIsprinted().equals("2")) {
                holder.text2.setText("暂不打印凭证");
            } else {
                holder.state.setText("");
            }
            holder.text19.setText("订单号:" + (Utils.isEmpty(list.get(position).getOrdernum()) ? "暂无" : list.get(position).getOrdernum()));
            holder.text3.setText("原发货人:" + list.get(position).getFahuousername());
            holder.text4.setText("退货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
            holder.text5.setText("原收货人:" + list.get(position).getTakeuser());
            holder.text6.setText("原提货电话:" + list.get(position).getTakephone());
            holder.text7.setText("运费:" + list.get(position).getCarryfee() + "元");
            holder.text8.setText("方式:" + list.get(position).getPaytype());
            holder.text9.setText("原代收金额:" + list.get(position).getAgencyprice() + "元");
            holder.text10.setText("");
            holder.layout5.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getAddress())) {
                holder.layout6.setVisibility(View.VISIBLE);
                holder.text11.setText("物流到站:" + list.get(position).getAddress());
                holder.text12.setVisibility(View.GONE);
            }
        } else if (!Utils.isEmpty(paytype) && paytype.equals("cg_thd")) {
            holder.head.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !list.get(position).getHeadimg().equals(holder.head.getTag())) {
                holder.head.setTag(list.get(position).getHeadimg());
                bitmap.display(holder.head, list.get(position).getHeadimg());
            }
            holder.img.setVisibility(View.GONE);
            holder.dayinLayout.setVisibility(View.GONE);
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.shouKuan.setVisibility(View.GONE);
            holder.xgds.setVisibility(View.GONE);
            if (!list.get(position).isCheck()) {
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                String create = (Utils.isEmpty(list.get(position).getFahuousername()) ? "" : list.get(position).getFahuousername());
                holder.infotxt.setText("录单人:" + create + "\t\t录单时间:" + list.get(position).getCreatedate());
            }
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    listSelect.clear();
                    for (int i = 0; i < moreArray.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                    return true;
                }
            });

            if (list.get(position).getCustomerid() == null || list.get(position).getCustomerid().equals("0")) {
                holder.state.setText("销售退货单");
            } else {
                holder.state.setText("原单退货单");
            }

            holder.shouKuan.setText("入库");
            holder.shouKuan.setVisibility(View.VISIBLE);

            if (list.get(position).getIsprinted().equals("0")) {
                holder.text2.setText("未打印凭证");
            } else if (list.get(position).getIsprinted().equals("1")) {
                holder.text2.setText("已打印");
            } else if (list.get(position).getIsprinted().equals("2")) {
                holder.text2.setText("暂不打印凭证");
            } else {
                holder.state.setText("");
            }
            holder.text19.setText("订单号:" + (Utils.isEmpty(list.get(position).getOrdernum()) ? "暂无" : list.get(position).getOrdernum()));
            holder.text3.setText("原发货人:" + list.get(position).getFahuousername());
            holder.text4.setText("退货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
            holder.text5.setText("原收货人:" + list.get(position).getTakeuser());
            holder.text6.setText("原提货电话:" + list.get(position).getTakephone());
            holder.text7.setText("运费:" + list.get(position).getCarryfee() + "元");
            holder.text8.setText("方式:" + list.get(position).getPaytype());
            holder.text9.setText("原代收金额:" + list.get(position).getAgencyprice() + "元");
            holder.text10.setText("");
            holder.layout5.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getAddress())) {
                holder.layout6.setVisibility(View.VISIBLE);
                holder.text11.setText("物流到站:" + list.get(position).getAddress());
                holder.text12.setVisibility(View.GONE);
            }
        } else if (!Utils.isEmpty(paytype) && paytype.equals("fhgl_hebing_yfh")) {
            holder.head.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getHeadimg()) && !list.get(position).getHeadimg().equals(holder.head.getTag())) {
                holder.head.setTag(list.get(position).getHeadimg());
                bitmap.display(holder.head, list.get(position).getHeadimg());
            }
            holder.dayinLayout.setVisibility(View.GONE);
            // text9 gets the station here, but the later text9 assignment in this branch replaces
            // it with the collected amount.
            if (!Utils.isEmpty(list.get(position).getAddress())) {
                holder.layout5.setVisibility(View.VISIBLE);
                holder.text9.setText("物流到站:" + list.get(position).getAddress());
                holder.text10.setVisibility(View.GONE);
            }
            holder.name.setText("物流公司:" + list.get(position).getLogisticsname());
            holder.text1.setText("物流单号:" + list.get(position).getExpressnum());
            holder.shouKuan.setVisibility(View.GONE);
            holder.xgds.setVisibility(View.GONE);
            if (!list.get(position).isCheck()) {
                holder.info2Layout.setVisibility(View.GONE);
            } else {
                holder.info2Layout.setVisibility(View.VISIBLE);
                String create = (Utils.isEmpty(list.get(position).getFahuousername()) ? "" : list.get(position).getFahuousername());
                holder.infotxt.setText("录单人:" + create + "\t\t录单时间:" + list.get(position).getCreatedate());
            }
            holder.details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!list.get(position).isCheck()) {
                        list.get(position).setCheck(true);
                    } else {
                        list.get(position).setCheck(false);
                    }
                    notifyDataSetChanged();
                }
            });
            holder.titleLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    currentPos = position;
                    listSelect.clear();
                    for (int i = 0; i < moreArray.length; i++) {
                        entity_sign = new Entity_Sign();
                        entity_sign.setName(moreArray[i]);
                        listSelect.add(entity_sign);
                    }
                    dialog_list.dialogInit(listSelect);
                    return true;
                }
            });

            if (list.get(position).getIsprinted().equals("0")) {
                holder.state.setText("未打印");
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
            } else if (list.get(position).getIsprinted().equals("1")) {
                holder.state.setText("已打印");
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
            } else if (list.get(position).getIsprinted().equals("2")) {
                holder.state.setText("暂不打印");
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
            } else {
                holder.shouKuan.setText("确定");
                holder.shouKuan.setVisibility(View.VISIBLE);
                holder.state.setText("");
            }
            holder.text19.setText("订单号:" + (Utils.isEmpty(list.get(position).getOrdernum()) ? "暂无" : list.get(position).getOrdernum()));
            holder.text3.setText("发货人:" + list.get(position).getFahuousername());
            holder.text4.setText("发货日期:" + (Utils.isEmpty(list.get(position).getSenddate_real()) ? list.get(position).getSenddate() : list.get(position).getSenddate_real()));
            holder.text5.setText("收货人:" + list.get(position).getTakeuser());
            holder.text6.setText("提货电话:" + list.get(position).getTakephone());
            holder.text7.setText("运费:" + list.get(position).getCarryfee() + "元");
            holder.text8.setText("方式:" + list.get(position).getPaytype());
            holder.text9.setText("代收金额:" + list.get(position).getAgencyprice() + "元");
            holder.text10.setText("");
            holder.layout5.setVisibility(View.VISIBLE);
            if (!Utils.isEmpty(list.get(position).getAddress())) {
                holder.layout6.setVisibility(View.VISIBLE);
                holder.text11.setText("物流到站:" + list.get(position).getAddress());
                holder.text12.setVisibility(View.GONE);
            }
        }

        // Title taps open the order history screen, keyed by order id, only in modes other than
        // "fhgl_thd" and "fhgl_yfh"; those two react only to long press.
        holder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Utils.isEmpty(paytype) || !paytype.equals("fhgl_thd")) && (Utils.isEmpty(paytype) || !paytype.equals("fhgl_yfh"))) {
                    Intent intent = new Intent();
                    intent.setClass(context, Activity_OrderJiLuByDataBase.class);
                    intent.putExtra("ftype", "forder");
                    intent.putExtra("orderid", list.get(position).getOrderid());
                    context.startActivity(intent);
                }
            }
        });

        // Final copy so the click listener can read the button's current label, which getView set
        // for this row's state.
        final ViewHolder finalHolder1 = holder;
        holder.dayinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatch goes by the button's visible text, so the labels set in the mode
                // branches double as action selectors.
                if (finalHolder1.dayinLayout.getText().equals("物流追踪")) {
                    currentPos = position;
                    Intent intent = new Intent(context, Activity_ChaKanWuLiu.class);
                    intent.putExtra("expressnum", list.get(currentPos).getExpressnum());
                    intent.putExtra("pos", currentPos + "");
                    intent.putExtra("orderid", list.get(currentPos).getOrderid());
                    intent.putExtra("src", "yitihuo");
                    intent.putExtra("state", "1");
                    intent.putExtra("state1", list.get(currentPos).getState());
                    intent.putExtra("yewuyuan", Utils.isEmpty(list.get(currentPos).getYwyname()) ? "不详" : list.get(currentPos).getYwyname());
                    intent.putExtra("dingdannum", list.get(currentPos).getOrdernum());
                    ((Activity) context).startActivity(intent);
                } else if (finalHolder1.dayinLayout.getText().equals("打印")) {
                    // Printing hands the row and its index to the fragment callback.
                    LogUtils.e("position===" + position);
                    noDaYinPrintOrder.printOrder(list.get(position), position);
                }
            }
        });

        // Comment icon: sets reply mode with no target user (comment_index 1), remembers the row,
        // toggles the soft keyboard and opens the shared popup.
        holder.commentImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                whichpopu = "reply";
                currentPos = position;
                comment_index = 1;
                Utils.toggleInput(context);
                popShow(v, "写点什么吧");
            }
        });
        // Tapping a reply either offers to delete it, if the current user wrote it, or opens the
        // popup to answer its author.
        holder.replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                currentPos = position;
                replyPos = pos;
                String content = "";
                try {
                    // Reply content is stored URL-encoded; if decoding throws, the raw stored text
                    // is used instead.
                    content = URLDecoder.decode(list.get(currentPos).getReplylist().get(replyPos).getContent(), "UTF-8");
                } catch (Exception e) {
                    e.printStackTrace();
                    content = list.get(currentPos).getReplylist().get(replyPos).getContent();
                }

                // Empty replies and replies whose text contains "已被本人修改" ignore taps.
                if (!Utils.isEmpty(content) && !content.contains("已被本人修改")) {
                    // own replies can be deleted, others' replies are answered
                    if (list.get(currentPos).getReplylist().get(replyPos).getUserid().equals(UserData.UserId(context))) {
                        // Deletion runs only after the confirm dialog's ok; cancel does nothing.
                        final Dialog_Center dialog = new Dialog_Center(context, "确定删除吗？");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                deleteReply();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        // Answering sets comment_index 2 so commentHttp copies the tapped reply's
                        // author as the target user; the hint shows that author's name.
                        whichpopu = "reply";
                        comment_index = 2;
                        Utils.toggleInput(context);
                        popShow(parent, "回复" + list.get(currentPos).getReplylist().get(replyPos).getUsername());
                    }
                }
            }
        });
        // Same final-copy pattern for the action button, whose text picks one of several actions.
        final ViewHolder finalHolder = holder;
        holder.shouKuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // "确定" stores pClickpos and returns the row to the calling activity; with havid
                // set, a confirmation runs first.
                if (finalHolder.shouKuan.getText().equals("确定")) {
                    pClickpos = position;
                    if (!Utils.isEmpty(havid)) {
                        final Dialog_Center dialog = new Dialog_Center(context, "确定要替换已发货单据吗？");
                        dialog.dialog();
                        dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                            @Override
                            public void ok() {
                                Intent intent = new Intent();
                                // The shipping fields are copied from the row into an Entity_Work
                                // with stateint "4". The work is returned as result code 4 and the
                                // screen finishes, so the caller gets the chosen document.
                                Entity_Work work = new Entity_Work();
                                Entity_Cashier cashier = list.get(position);
                                work.setId(cashier.getId());
                                work.setCheckjian(cashier.getCheckjian());
                                work.setAgencyprice(cashier.getAgencyprice());
                                work.setTakeuser(cashier.getTakeuser());
                                work.setTakephone(cashier.getTakephone());
                                work.setWuliu(cashier.getAddress());
                                work.setSenddate_real(cashier.getSenddate_real());
                                work.setExpressnum(cashier.getExpressnum());
                                work.setCarryfee(cashier.getCarryfee());
                                work.setPaytype(cashier.getPaytype());
                                work.setLogisticsName(cashier.getLogisticsname());
                                work.setLogisticsid(cashier.getLogisticsid());
                                work.setStateint("4");
                                intent.putExtra("data", work);

                                ((Activity) context).setResult(4, intent);
                                ((Activity) context).finish();
                            }

                            @Override
                            public void cancel() {

                            }
                        });
                    } else {
                        // Same copy without confirmation when havid is empty; the two copies must
                        // stay in sync if fields are added.
                        Intent intent = new Intent();

                        Entity_Work work = new Entity_Work();
                        Entity_Cashier cashier = list.get(position);
                        work.setId(cashier.getId());
                        work.setCheckjian(cashier.getCheckjian());
                        work.setAgencyprice(cashier.getAgencyprice());
                        work.setTakeuser(cashier.getTakeuser());
                        work.setTakephone(cashier.getTakephone());
                        work.setWuliu(cashier.getAddress());
                        work.setSenddate_real(cashier.getSenddate_real());
                        work.setExpressnum(cashier.getExpressnum());
                        work.setCarryfee(cashier.getCarryfee());
                        work.setPaytype(cashier.getPaytype());
                        work.setLogisticsName(cashier.getLogisticsname());
                        work.setLogisticsid(cashier.getLogisticsid());
                        work.setStateint("4");

                        intent.putExtra("data", work);

                        ((Activity) context).setResult(4, intent);
                        ((Activity) context).finish();
                    }
                } else if (finalHolder.shouKuan.getText().equals("入库")) {
                    // Sales returns (empty or "0" customer id) open the stock-in selection screen
                    // with request code 3. Original-order returns first resolve the old order
                    // numbers through panduanDanJu.
                    if (Utils.isEmpty(list.get(position).getCustomerid()) || list.get(position).getCustomerid().equals("0")) {
                        Intent intent = new Intent(context, Activity_Xswl_Select_RuKu.class);
                        intent.putExtra("src", "xsthrk");
                        intent.putExtra("orderid", list.get(position).getId());
                        intent.putExtra("pos", position + "");
                        ((Activity) context).startActivityForResult(intent, 3);
                    } else {
                        panduanDanJu(list.get(position).getOrdernum_old(), position + "");
                    }
                } else if (finalHolder.shouKuan.getText().equals("不打印")) {
                    // "不打印" asks for confirmation, then passes the row to the callback's
                    // notPrintOrder.
                    final Dialog_Center dialog = new Dialog_Center(context, "确定不打印吗？");
                    dialog.dialog();
                    dialog.setOnAlertListener(new Dialog_Center.AlertListener() {
                        @Override
                        public void ok() {
                            noDaYinPrintOrder.notPrintOrder(list.get(position));
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                } else if (finalHolder.shouKuan.getText().equals("打印")) {
                    noDaYinPrintOrder.printOrder(list.get(position), position);
                }
            }
        });
        // Each bind builds a new reply adapter over the row's own reply list, so reply edits show
        // after notifyDataSetChanged. A null list clears any adapter left from a recycled row.
        if (list.get(position).getReplylist() != null) {
            Adapter_Reply_List adapterReply = new Adapter_Reply_List(context, list.get(position).getReplylist());
            holder.replyListView.setAdapter(adapterReply);
        } else {
            holder.replyListView.setAdapter(null);
        }

        return convertView;
    }

    /**
     * Resolves the comma-separated old order numbers of a return to full orders before opening
     * original-order stock-in. The local database is used when it holds all of them; otherwise the
     * server is asked, its orders are saved locally, and the result is posted to the handler.
     */
    private void panduanDanJu(final String nums, final String pos) {
        final GeenDao_OrderUtils orderUtils = new GeenDao_OrderUtils(context);
        // Looks up all numbers in one local query; orderUtils above is kept for the network
        // callbacks that store fetched orders.
        ArrayList<GeenDao_Order> orderlist = new GeenDao_OrderUtils(context).findOrderByNums(nums);

        // The count of requested numbers, e.g. "A1,A2" gives 2; a list of any other size is
        // treated as incomplete.
        final String[] numArray = nums.split(",");
        // use the local orders only when every number was found, otherwise fetch them from the server
        if (orderlist != null) {
            // With all orders found locally, the stock-in screen opens directly with the orders,
            // the row id as sendinfoid and the row itself, under request code 3.
            if (numArray.length == orderlist.size()) {
                Intent intent = new Intent();
                intent.setClass(context, Activity_Product_RuKu_YuanDan.class);
                intent.putExtra("pos", pos);
                intent.putExtra("data", orderlist);

                // pos arrives as a String and is parsed back to index the row; it must be a valid
                // index string.
                intent.putExtra("sendinfoid", list.get(Integer.parseInt(pos)).getId());
                intent.putExtra("data2", list.get(Integer.parseInt(pos)));
                ((Activity) context).startActivityForResult(intent, 3);
            } else {
                // Partial local hits fall back to the server query with updatetime "0".
                ArrayMap<String, String> map = new ArrayMap<>();
                map.put("comid", UserData.CompanyId(context));
                map.put("nums", nums);
                map.put("updatetime", "0");

                // The callback runs off the main thread, so it only parses and posts messages;
                // opening the screen waits for handlerMessage.
                OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=Get_OrderByNums&", map, new Callback() {

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // Network failure posts 404, which handlerMessage shows as a connectivity
                        // toast.
                        Message message = handlerHolder.obtainMessage();
                        message.what = 404;
                        handlerHolder.sendMessage(message);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A body of state "false" shows its msg; otherwise data.detail is parsed
                        // with Gson into a list of GeenDao_Order.
                        String string2 = response.body().string();
                        try {
                            JSONObject jsonObject = new JSONObject(string2);
                            String state = jsonObject.getString("state");

                            if (state.equals("false")) {
                                DialogFactory.showToast(context, jsonObject.getString("msg"));
                            } else {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                                Type type = new TypeToken<List<GeenDao_Order>>() {
                                }.getType();
                                Gson gson = new Gson();

                                List<GeenDao_Order> list = gson.fromJson(jsonObject1.getString("detail"), type);

                                // Fetched orders are stored locally before the count check, so a
                                // later call can find them in the database.
                                orderUtils.insertMultMeizi(list, new Gson());
                                Message message = handlerHolder.obtainMessage();
                                // If the server returned exactly as many orders as requested, post
                                // 23 with the list and the row index in arg1; otherwise post 22
                                // for the mismatch dialog.
                                if (numArray.length == list.size()) {
                                    message.obj = list;
                                    message.arg1 = Integer.parseInt(pos);
                                    message.what = 23;
                                } else {
                                    message.what = 22;
                                }
                                handlerHolder.sendMessage(message);
                            }
                        } catch (JSONException e) {
                            System.out.println(e.toString());
                        }
                    }
                });
            }
        } else {
            // No local result at all: the same server query and handling as the partial-hit path.
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("comid", UserData.CompanyId(context));
            map.put("nums", nums);
            map.put("updatetime", "0");

            OKHttpUtils.doPostRequest(context, "account=PINDAN_MOBILE_CLIENT&act=Get_OrderByNums&", map, new Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Message message = handlerHolder.obtainMessage();
                    message.what = 404;
                    handlerHolder.sendMessage(message);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String string2 = response.body().string();
                    try {
                        JSONObject jsonObject = new JSONObject(string2);
                        String state = jsonObject.getString("state");

                        if (state.equals("false")) {
                            DialogFactory.showToast(context, jsonObject.getString("msg"));
                        } else {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("data");

                            Type type = new TypeToken<List<GeenDao_Order>>() {
                            }.getType();
                            Gson gson = new Gson();

                            List<GeenDao_Order> list = gson.fromJson(jsonObject1.getString("detail"), type);

                            orderUtils.insertMultMeizi(list, new Gson());
                            Message message = handlerHolder.obtainMessage();
                            if (numArray.length == list.size()) {
                                message.obj = list;
                                message.arg1 = Integer.parseInt(pos);
                                message.what = 23;
                            } else {
                                message.what = 22;
                            }
                            handlerHolder.sendMessage(message);
                        }
                    } catch (JSONException e) {
                        System.out.println(e.toString());
                    }
                }
            });
        }

    }

    @Override
    public void handlerMessage(Message msg) {
        switch (msg.what) {
            case 300:
                // The progress dialog from commentHttp or deleteReply is closed before the result
                // is checked.
                DialogFactory.dialogDismiss(context, dialog);
                httpBack_Reply(msg.obj.toString());
                break;
            case 404:
                DialogFactory.showToast(context, context.getResources().getString(R.string.internet_less));
                break;
            case 23:
                // msg.obj holds the fetched orders and arg1 the row index posted by panduanDanJu;
                // the extras match the local-hit launch so the target screen sees the same input.
                ArrayList<GeenDao_Order> list1 = (ArrayList<GeenDao_Order>) msg.obj;
                Intent intent = new Intent();
                intent.setClass(context, Activity_Product_RuKu_YuanDan.class);
                intent.putExtra("pos", msg.arg1 + "");
                intent.putExtra("data", list1);

                intent.putExtra("sendinfoid", list.get(msg.arg1).getId());
                intent.putExtra("data2", list.get(msg.arg1));
                ((Activity) context).startActivityForResult(intent, 3);
                break;
            case 203:
                break;
            case 205:
                break;
            case 22:
                DialogFactory.showDialog(context, "单据错误,请刷新后重试");
                break;
            case 206:
                // The result JSON in msg.obj decides whether the row at pClickpos is removed.
                operateFindanceData(msg.obj.toString());
                break;
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    class ViewHolder {
        private ImageView img;
        private ImageView head;
        private TextView name;
        private TextView text1;
        private TextView text2;
        private TextView text3;
        private TextView text4;
        private TextView text5;
        private TextView text6;
        private TextView text7;
        private TextView text8;
        private TextView text9;
        private TextView text10;
        private TextView text11;
        private TextView text12;
        private TextView text19;
        private TextView state;
        private TextView infotxt;
        private TextView details;
        private TextView dayinLayout;
        private TextView shouKuan;
        private TextView xgds;

        private LinearLayout titleLayout;
        private LinearLayout layout5;
        private LinearLayout layout6;
        private LinearLayout info2Layout;
        private ListViewForScrollView replyListView;
        private ImageView commentImg;
    }

    /**
     * Builds the shared bottom popup with its edit box and two send buttons. Its text watcher and
     * send button behave differently depending on whichpopu, which is set when the popup is
     * opened.
     */
    private void popupInit() {
        // Without a context no layout can be inflated, and the popup stays null.
        if (context == null)
            return;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_circle_comment, null);
        btnReplySend = (Button) view.findViewById(R.id.btn_send);
        btnSendDefault = (Button) view.findViewById(R.id.btn_default);
        editReply = (EditText) view.findViewById(R.id.edit);

        // Full width, height of its content.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // A transparent background together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Makes the popup use the soft keyboard and lets the window resize, so the input stays
        // visible above the keyboard.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.update();
        // Shows the active send button only when text exists; in "numberic" mode it also cleans
        // the typed amount.
        editReply.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box shows btnSendDefault, which has no click handler, so sending needs
                // text.
                if (s.length() == 0) {
                    btnReplySend.setVisibility(View.GONE);
                    btnSendDefault.setVisibility(View.VISIBLE);
                } else {
                    btnReplySend.setVisibility(View.VISIBLE);
                    btnSendDefault.setVisibility(View.GONE);
                }
                // Reply mode stops here; the amount rules below apply only in "numberic" mode.
                if (!whichpopu.equals("numberic")) {
                    return;
                }
                // keep at most two decimals, prefix a leading "." with "0" and drop extra leading zeros
                if (s.toString().contains(".")) {
                    // More than two digits after the point are cut, e.g. "12.345": point at 2,
                    // length 6, 6-1-2=3>2, so it keeps subSequence(0,5)="12.34" with the cursor at
                    // the end.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text, which then
                        // passes the check.
                        editReply.setText(s);
                        editReply.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." with the cursor after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    editReply.setText(s);
                    editReply.setSelection(2);
                }

                // A leading zero not followed by a point collapses to "0", e.g. "05" becomes "0",
                // while "0.5" is kept.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        editReply.setText(s.subSequence(0, 1));
                        editReply.setSelection(1);
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Reply mode posts non-empty text as a comment; numeric mode stores the fee on the row at
        // pClickpos and recomputes its pay price. In both modes it then hides the keyboard, closes
        // the popup and redraws.
        btnReplySend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!whichpopu.equals("numberic")) {
                    if (!Utils.isEmpty(editReply.getText().toString())) {
                        commentHttp(editReply.getText().toString());
                    }
                } else {
                    // The typed text is stored as the row's counter fee even if it is empty or
                    // cannot be parsed.
                    list.get(pClickpos).setCounterfee(editReply.getText().toString());
                    try{
                        if(!Utils.isEmpty(list.get(pClickpos).getAllmoney())&&!Utils.isEmpty(list.get(pClickpos).getCarryfee())&&!
                                Utils.isEmpty(list.get(pClickpos).getCounterfee())){
                            // Pay price = all money minus carry fee minus counter fee, e.g. "100"
                            // - "10" - "2.5" = 87.5, stored as "87.5"; a parse error is printed
                            // and the old price is kept.
                            double pay=Double.parseDouble(list.get(pClickpos).getAllmoney())-Double.parseDouble(list.get(pClickpos).getCarryfee())-Double.parseDouble(list.get(pClickpos).getCounterfee());
                            list.get(pClickpos).setPayprice(pay+"");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
                Utils.hideInput(context, editReply);
                popupWindow.dismiss();
                // The redraw shows the new fee or the added reply in the row.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Sets both buttons to "发送", shows the popup at the bottom of the window holding the given
     * view, focuses the box and shows the hint naming the target.
     */
    private void popShow(View view, String hint) {
        btnReplySend.setText("发送");
        btnSendDefault.setText("发送");
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        editReply.requestFocus();
        editReply.setHint(hint);
    }


    private void isread() {
        params = new RequestParams();
        params.addQueryStringParameter("orderid", list.get(pClickpos).getId());
        params.addQueryStringParameter("userid", UserData.UserId(context));
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        xhu.xutilsHttp_7("account=PINDAN_MOBILE_CLIENT&act=Order_yidu&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    private void yhDaYin() {
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(context));
        params.addQueryStringParameter("sendinfoid", list.get(pClickpos).getId());
        params.addQueryStringParameter("state", "1");
        xhu.xutilsHttp_6("account=PINDAN_MOBILE_CLIENT&act=Save_Order_Sendinfo_Noprint&",
                "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * Shows the server msg in every case; only a state other than "false" removes the row at
     * pClickpos and redraws. Malformed JSON is printed and the list stays unchanged.
     */
    private void operateFindanceData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String state = jsonObject.getString("state");
            DialogFactory.showToast(context, jsonObject.getString("msg"));
            if (state.equals("false")) {

            } else {
                // pClickpos must still point at the same row; any change to the list between the
                // tap and the result would remove a different one.
                list.remove(pClickpos);
                notifyDataSetChanged();
            }

        } catch (JSONException e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Builds a reply for the row at currentPos, adds it to that row's reply list and saves the
     * whole list through the logistics helper, with progress shown in the dialog field.
     */
    private void commentHttp(String msg) {
        dialog = DialogFactory.loadDialogBlack(context, context.getResources().getString(R.string.isSaveing));
        Entity_Cashier.Entity_Reply entity_reply = new Entity_Cashier.Entity_Reply();
        entity_reply.setOrderid(list.get(currentPos).getId());
        entity_reply.setUserid(UserData.UserId(context));
        // comment_index 1 leaves the target empty, so the nested adapter shows the reply without a
        // "to" name. 2 targets the author of the reply at replyPos.
        if (comment_index == 1) {
            entity_reply.setTouserid("");
            entity_reply.setTousername("");
        } else if (comment_index == 2) {
            entity_reply.setTouserid(list.get(currentPos).getReplylist().get(replyPos).getUserid());
            entity_reply.setTousername(list.get(currentPos).getReplylist().get(replyPos).getUsername());
        }
        if (!Utils.isEmpty(msg)) {
            try {
                // Content is stored URL-encoded, matching the decoding in the tap handler and the
                // nested adapter; if encoding fails, the content stays unset.
                entity_reply.setContent(URLEncoder.encode(msg, "Utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            entity_reply.setContent("");
        }
        // Creation time and the current user's name come from local helpers, not from the server.
        entity_reply.setCreatedate(Utils.getCurrentTime());
        entity_reply.setUsername(UserData.UserName(context));

        // The new reply is appended to the row's reply list, or to a new one if the row has none,
        // before saving. The whole list, not just the new entry, is serialized and sent as replylist.
        List<Entity_Cashier.Entity_Reply> replies = list.get(currentPos).getReplylist();
        if (replies == null) {
            replies = new ArrayList<>();
            list.get(currentPos).setReplylist(replies);
        }
        replies.add(entity_reply);

        String string = new Gson().toJson(replies);

        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("comid", UserData.CompanyId(context));
        params.put("order_sendinfoid", list.get(currentPos).getId());
        params.put("replylist", string);

        // The helper is given the handler, so its outcome returns through handlerMessage.
        new GeenDao_LogisticsOrderUtils(context).SaveReplyList(params, handlerHolder, context);
    }

    /**
     * A "false" state shows the server message as a long toast; otherwise the list is redrawn so
     * the changed replies appear. Parse errors are printed.
     */
    private void httpBack_Reply(String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getString("state").equals("false")) {
                DialogFactory.showToastLong(context, jsonObject.getString("msg"));
            } else {

                // The reply list was already changed in memory before saving, so a redraw is all
                // that is needed here.
                notifyDataSetChanged();
            }

        } catch (JSONException e) {

            System.out.println(e.toString());
        }
    }

    /**
     * Removes the reply at replyPos from the row's list first, then serializes and saves the
     * remaining list in the same way as commentHttp.
     */
    private void deleteReply() {
        // Removal happens before the save, so the row shows the deletion on the next redraw
        // whatever the save result.
        list.get(currentPos).getReplylist().remove(replyPos);
        dialog = DialogFactory.loadDialogBlack(context, context.getString(R.string.isdeleteing));
        String string = new Gson().toJson(list.get(currentPos).getReplylist());

        ArrayMap<String, String> params = new ArrayMap<>();

        params.put("comid", UserData.CompanyId(context));
        params.put("order_sendinfoid", list.get(currentPos).getId());
        params.put("replylist", string);

        new GeenDao_LogisticsOrderUtils(context).SaveReplyList(params, handlerHolder, context);
    }

    /**
     * Renders one order's replies inside the row's nested list view, showing author, optional
     * target name, and the content followed by the date in grey.
     */
    public class Adapter_Reply_List extends BaseAdapter {

        private Context context;
        private List<Entity_Cashier.Entity_Reply> listReply;

        public Adapter_Reply_List(Context context, List<Entity_Cashier.Entity_Reply> listReply) {
            super();
            this.context = context;
            this.listReply = listReply;
        }

        @Override
        public int getCount() {
            // Reads the list passed in, which is the row's own reply list, so entries added by
            // commentHttp count here after a redraw.
            return listReply.size();
        }

        @Override
        public Object getItem(int position) {
            return listReply.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.adapter_reply_list, null);
                holder = new ViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.name);
                holder.midReply = (TextView) convertView.findViewById(R.id.midReply);
                holder.content = (TextView) convertView.findViewById(R.id.content);
                holder.toName = (TextView) convertView.findViewById(R.id.toName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Without a target user the author name ends with ": ". With one, the author and the
            // "to" name are both shown and the colon moves after the target.
            if (Utils.isEmpty(listReply.get(position).getTousername())) {

                holder.midReply.setVisibility(View.GONE);
                holder.toName.setVisibility(View.GONE);
                holder.name.setText(listReply.get(position).getUsername() + ": ");
            } else {
                holder.midReply.setVisibility(View.VISIBLE);
                holder.toName.setVisibility(View.VISIBLE);
                holder.name.setText(listReply.get(position).getUsername());
                holder.toName.setText(listReply.get(position).getTousername() + ": ");
            }
            // Content and date are wrapped in font tags of different colours and joined by two
            // non-breaking spaces, then parsed by Html.fromHtml.
            String Content = "<font color=#3d3d3d>";
            String createdate = "<font color=#989898>";
            if (!Utils.isEmpty(listReply.get(position).getContent())) {
                try {
                    // Stored content is URL-decoded for display; if decoding throws, the raw text
                    // is used inside the same font tag.
                    Content += URLDecoder.decode(listReply.get(position).getContent(), "UTF-8");
                    Content += "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    Content += listReply.get(position).getContent();
                    Content += "</font>";
                }

            } else {
                Content += "</font>";
            }

            createdate += listReply.get(position).getCreatedate();
            createdate += "</font>";

            // e.g. content "ok" and date "d" give "<font color=#3d3d3d>ok</font>&nbsp;&nbsp;<font
            // color=#989898>d</font>".
            String infoText = Content + "&nbsp;&nbsp;" + createdate;
            holder.content.setText(Html.fromHtml(infoText));
            return convertView;
        }

        /**
         * Cached views of one reply line, stored as the line view's tag.
         */
        private class ViewHolder {
            private TextView name;
            private TextView midReply;
            private TextView content;
            private TextView toName;
        }

    }
}
