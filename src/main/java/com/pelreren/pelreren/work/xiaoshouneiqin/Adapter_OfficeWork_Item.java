package com.pelreren.pelreren.work.xiaoshouneiqin;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Client;
import com.pelreren.pelreren.entity.Entity_Order_XianFa;
import com.pelreren.pelreren.entity.Entity_Sign;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_CityInfo;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_KuCunBianDong;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Product;
import com.pelreren.pelreren.entity.geendaobean.GeenDao_Time;
import com.pelreren.pelreren.utils.DialogCommentFragment;
import com.pelreren.pelreren.utils.Dialog_Center;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.Dialog_ShowWuLiu;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_KuCunBianDongUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_OrderUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_ProductUtils;
import com.pelreren.pelreren.utils.GeenDao_Help.GeenDao_TimeUtils;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Adapter over a list of work items. It keeps the caller's list by reference, so the caller's
 * changes show up here only after the adapter is notified.
 */
public class Adapter_OfficeWork_Item extends BaseAdapter implements HandlerUtils.OnReceiveMessageListener{



    private OnUpdateData onUpdateData;
    private Entity_Sign entity_Sign;
    private CheckOrderListener checkOrderListener;
    private ArrayList<Entity_Sign> listSelect = new ArrayList<>();
    private Context context;
    private List<Entity_Work> list;
    private String src;

    private String[] xgddArray = new String[]{"发送票据到邮箱","打印票据","分享票据到微信好友"};
    private String[] yunfeiArray = new String[]{"公司","客户","业务员","按比例共同承担"};

    private TextView productname;// 商品
    private String productnameid;
    private View view;

    private TextView youhuoxianfa;
    private BitmapUtils bitmap;
    private XutilsHttpUtil xhu = null;

    private String msrc;

    private String ysy;
    private String yuancount = "";
    private String zitiType = "";
    private String product_updatetime = "";
    private ArrayList<Entity_Client> listthrem = new ArrayList<Entity_Client>();
    private String tongguotype = "";
    private int LINE_BYTE_SIZE = 0;

    private RefrashListener listener;
    private DropListener dropListener;
    private Dialog dialog;

    private int replyPos;

    private HandlerUtils.HandlerHolder handlerHolder = null;
    private GeenDao_KuCunBianDongUtils geenDao_kuCunBianDongUtils = null;

    private GeenDao_ProductUtils geenDao_productUtils = null;

    private GeenDao_TimeUtils geenDao_timeUtils = null;

    private GeenDao_Time geenDao_time2 = null;

    private GeenDao_Time geenDao_timeProduct = null;

    private ExecutorService executorService = null;
    private RequestParams params;
    private ArrayList<GeenDao_KuCunBianDong> listBiandong = new ArrayList<GeenDao_KuCunBianDong>();
    private ArrayList<Entity_Order_XianFa> listxianfa = new ArrayList<Entity_Order_XianFa>();
    private ArrayList<GeenDao_Product> listp = new ArrayList<GeenDao_Product>();
    private String reason = "";

    public static interface OnUpdateData {

        void updata(int pos);

        void remoneFoot();

        void infobtn(String payway, String zifei);

        void dayin(Entity_Work entity_work, String type);

    }

    public interface RefrashListener{
        void refrash();
    }

    public interface DropListener{
        void droprefrash(int pos);
    }

    public interface CheckOrderListener{
        void updateorder(int pos);
        void orderrefrash(int stateid);
    }

    public Adapter_OfficeWork_Item(Context context, List<Entity_Work> list, String src) {
        this.list = list;
        this.context = context;
        this.src = src;

        // Message replies go to this adapter as the listener. The holder must exist before the
        // HTTP helper below, which is built with it.
        handlerHolder = new HandlerUtils.HandlerHolder(this);
        xhu = new XutilsHttpUtil(context, handlerHolder);

        // A cached pool runs each submitted task on a worker thread, possibly in parallel, never
        // on the UI thread.
        executorService = Executors.newCachedThreadPool();

        geenDao_kuCunBianDongUtils = new GeenDao_KuCunBianDongUtils(context);

        bitmap = new BitmapUtils(context);
        // The same drawable is shown both while an image loads and when it fails.
        bitmap.configDefaultLoadFailedImage(R.drawable.img_head);
        bitmap.configDefaultLoadingImage(R.drawable.img_head);
    }

    // Appends the current user's id to the item's read list and stores it
    private Runnable task2 = new Runnable() {
        @Override
        public void run() {

            // The item is looked up by currentPos when the task runs, not when it is submitted.
            // currentPos must still point at the intended item then.
            String hasread = list.get(currentPos).getHasread();
            String newReaded = "";
            // An empty list takes the id with no leading comma. Otherwise it is comma-joined, e.g.
            // "12,34" becomes "12,34,56" for user 56.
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
            // The whole reply list is saved as one JSON string for the item's id. It reads
            // currentPos at run time, like the read-list task.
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

    private Entity_Work.Entity_Reply entityReply = null;
    private int comment_index;
    private Dialog_Center delItemDialog;
    private com.pelreren.pelreren.utils.Dialog_List dialog_list;
    private com.pelreren.pelreren.utils.Dialog_List dialog_list2;
    private com.pelreren.pelreren.utils.Dialog_ShowWuLiu dialog_Listwul;
    private PopupWindow popupWindow;
    private TextView savePop;
    private EditText changeEditPop;
    private DialogCommentFragment bottomEdit;
    private Adapter_Reply_List adapterReply;
    /**
     * Shared by the background tasks above. Set it before submitting one and leave it unchanged
     * until the task has run.
     */
    private int currentPos;
    private String type = "";
    private String showtype = "";
    private List<GeenDao_CityInfo> dataFromShengId = null;
    private Dialog_Center dialog_center = null;



    private String dialogType = "";


    private int cupositon;

    private String stateid;
}
