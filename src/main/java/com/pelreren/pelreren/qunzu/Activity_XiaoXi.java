/*
 * Shows the message feed of one group and lets the user act on each message. On start it reads the
 * group passed in the intent extras and loads pages of 15 rows. Rows come from the server through
 * GetWhereByData or, when that reports no server result, from an equivalent SQLite query through
 * db_xsOrderDao. setDataToList turns each Db_QunZu row into an E_QunZu view row in the shared
 * listTemp buffer, which callers copy into list, the list the adapter draws. currentPos names the
 * row that a dialog or request acts on, so it is set before any request whose callback reads it.
 * Taps mark messages read; long presses change the visibility type or resend; child buttons
 * delete, show delivery details or comment; reminders go out as JPush pushes or an SMS intent, and
 * pushes for this group add rows at the top.
 */
package com.pelreren.pelreren.qunzu;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelreren.pelreren.App;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.conten.ResultContract;
import com.pelreren.pelreren.databinding.ActivityAllcomBinding;
import com.pelreren.pelreren.entity.DbFlow.Db_QunZu;
import com.pelreren.pelreren.entity.DbFlow.Db_User;
import com.pelreren.pelreren.entity.E_Modle;
import com.pelreren.pelreren.entity.Edialog;
import com.pelreren.pelreren.entity.Entity_Response;
import com.pelreren.pelreren.entity.eadapter.Entity_Public_Reply;
import com.pelreren.pelreren.entity.eone.EJiGuangJson;
import com.pelreren.pelreren.entity.eone.E_QunZu;
import com.pelreren.pelreren.filedialog.Dialog_Center;
import com.pelreren.pelreren.jpush.Service_Notice;
import com.pelreren.pelreren.okhttp.DisposeDataListener;
import com.pelreren.pelreren.okhttp.HttpConstants;
import com.pelreren.pelreren.okhttp.RequestCenter;
import com.pelreren.pelreren.okhttp.RequestParams;
import com.pelreren.pelreren.serviceinfo.GetWhereByData;
import com.pelreren.pelreren.serviceinfo.HttpBackLinisting;
import com.pelreren.pelreren.ui.base.BaseRecyActivity;
import com.pelreren.pelreren.ui.base.event.EventMsg;
import com.pelreren.pelreren.ui.base.event.MsgCode;
import com.pelreren.pelreren.utils.ActivitySkipUtil;
import com.pelreren.pelreren.utils.AppThreadManager;
import com.pelreren.pelreren.utils.DateUtil;
import com.pelreren.pelreren.utils.DialogComTwoBtnFragment;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.Dialog_List;
import com.pelreren.pelreren.utils.GridViewForScrollveiw;
import com.pelreren.pelreren.utils.LogUtil;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.SPUtils;
import com.pelreren.pelreren.utils.TextUtil;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.ActivityImgToSee;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

public class Activity_XiaoXi extends BaseRecyActivity<ActivityAllcomBinding> implements View.OnClickListener {
    /**
     * Group passed in under the extra "data"; its Db_QunZu supplies the group name, member ids and
     * id used for adding messages, reminder pushes and the one-to-one check in createJiGuang.
     */
    private E_QunZu e_qunZu;
    /**
     * Rows the adapter draws; initView hands this same instance to the Adapter, so changes here
     * show after the next setNewData call.
     */
    public ArrayList<E_QunZu> list = new ArrayList<>();
    /**
     * Scratch buffer that setDataToList clears and refills on every call, so each caller copies
     * its rows out before the next call.
     */
    public ArrayList<E_QunZu> listTemp = new ArrayList<>();
    private Adapter adapter;
    public Dialog dialog;
    private int dialogType = 0;//显示dialog类型
    /**
     * Chooses the source for onLoads; set to 1 after a server page arrives and to 0 after a local
     * fallback, so later pages come from the same source as the first.
     */
    private int loadType = 0;//0本地刷新 1网络刷新
    /**
     * dialog_list holds the long-press options, dialog_list1 the ring reminder for unread members,
     * dialog_list2 the SMS reminder for undelivered members, and dialog_list3 the ring reminder to
     * one chosen member.
     */
    private Dialog_List dialog_list, dialog_list1, dialog_list2, dialog_list3;
    /**
     * Set to 1 by the comment button and to 2 by checkOutBack; jiGuangDialogComment and
     * commentHttp read it to decide whether touserid is "0" or the replied-to user.
     */
    private int comment_index;//0默认数据 1推送评论 2推送回复
    /**
     * currentPage is the page last requested (0-based); adapterInit sets nextPage to currentPage +
     * 1, which onLoads then asks for.
     */
    private int currentPage, nextPage;
    /**
     * Second counts as strings spliced into the server where clause: 3*86400 = 259200 and 30*86400
     * = 2592000.
     */
    private String Timg3 = "", Time30 = "";
    /**
     * Group members read in initData on a background thread; null until that query finishes, and
     * read by getInFotxt, the reminder senders and showSelectUser.
     */
    private List<Db_User> listuser;
    private int currentPos;
    /**
     * groupid is spliced into SQL as "groupid in (...)", pos is echoed back in the CHANGETZJB
     * event, and mark is sent with every server request.
     */
    private String groupid = "", pos = "", mark = "";
    private Edialog edialog;
    private ArrayList<Edialog> listSelect = new ArrayList<>();
    /**
     * changeflag turns true once a message is marked read; leaving by the back button or back key
     * then posts TONGZHIJB.
     */
    private boolean changeflag = false, clickcsflag = false;
    /**
     * Message being resent; saveHttpBack deletes it through deleteHttp once the copy is saved.
     */
    private E_QunZu resendQunZu;

    /**
     * Shows the search and add icons and binds the Adapter over list, so the activity and adapter
     * share one ArrayList.
     */
    @Override
    public void initView() {
        vb.title.imgSearch.setVisibility(View.VISIBLE);
        vb.title.imgAdd.setVisibility(View.VISIBLE);
        setingRecyclView(2, vb.refrelayout, vb.recy);
        adapter = new Adapter(list);
        setingAdapter(adapter, 5, vb.recy);
        vb.recy.setAdapter(adapter);
    }

    /**
     * Wires the title buttons and builds the four option dialogs; each listener compares the label
     * it receives with the exact label that showDialogList or onLongItems put in, so the strings
     * must match character for character.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.title.back, this::onClick);
        RxView.clicks(vb.title.imgSearch, this::onClick);
        RxView.clicks(vb.title.imgAdd, this::onClick);
        dialog_list1 = new Dialog_List(mContext, "7");
        dialog_list1.setTitlename("未阅");
        dialog_list2 = new Dialog_List(mContext, "7");
        dialog_list2.setTitlename("未送达");
        dialog_list3 = new Dialog_List(mContext, "7");
        dialog_list3.setTitlename("持续强制响铃提醒");
        dialog_list1.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
                // This label is the only entry showDialogList adds for the "weiyue" link.
                if (s1.equals("持续高强度响铃提醒收件人")) xiangLingSend();
            }
        });
        dialog_list2.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String s, String s1) {
                // This label is the only entry showDialogList adds for the "weisongda" link.
                if (s1.equals("短信提醒收件人")) duanXinSend();
            }
        });
        dialog_list = new Dialog_List(mContext);
        dialog_list.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String msgtype, String type) {
                // onLongItems gives the resend option the id "3"; any other choice passes its
                // first argument to setMsgFlag as the new msgtype.
                if (type.equals("重新发送")) chongxinFaSong();
                else setMsgFlag(msgtype);
            }
        });
        dialog_list3.setDialogSortListListener(new Dialog_List.DialogSortListListener() {
            @Override
            public void itemClick(String type, String type1) {

                // With no rows there is no message id to attach to the push.
                if (list.size() == 0) {
                    return;
                }
                // Takes the id of the top row of the feed, not the row at currentPos, as the
                // push's message id.
                String gid = list.get(0).getDb_qunZu().getId()+"";
                // The first argument, which showSelectUser fills with the chosen member's userid,
                // is used as the recipient alias list, and type 1 selects the ring sound.
                createJiGuang(1, gid, type, username+"正在等待你的答复，请及时处理。");
            }
        });

    }

    /**
     * Reads the saved mark, sets the time windows, fills the title and copy line from the extras,
     * then starts the first load on a worker thread while a background query decides if the member
     * names become a link.
     */
    @Override
    public void initData() {
        mark = SPUtils.getParam(mContext, "mark", "");
        // 30 * 24 * 60 * 60 = 2592000 seconds, used by getHttpBack's timestampdiff(second, ...)
        // filter.
        Time30 = 30 * 24 * 60 * 60 + "";
        Timg3 = 3 * 24 * 60 * 60 + "";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            e_qunZu = (E_QunZu) bundle.getSerializable("data");
            pos = TextUtil.isEmpty(bundle.getString("pos")) ? "" : bundle.getString("pos");
            // This value is spliced unquoted into the SQL "groupid in (...)" clauses of both
            // loaders.
            groupid = e_qunZu.getDb_qunZu().getGroupid();
            vb.title.titleName.setText(e_qunZu.getDb_qunZu().getName());
            vb.text1.setVisibility(View.VISIBLE);
            vb.text1.setTextSize(Utils.dip2Px(this.mContext, 6));
        }
        // Counts comma-separated member ids, e.g. "12,34,56" gives 3; this plain text shows until
        // the background check below replaces it.
        int size = e_qunZu.getDb_qunZu().getUserids().split(",").length;
        vb.text1.setText("抄送" + size + "人:" + e_qunZu.getUsernames());
        // Cancels every notification this app has posted, since opening the feed covers them.
        removeAllNotifi();
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
        // getdatabybase may run a local query synchronously inside the callback, so the first load
        // starts off the main thread.
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                getHttpBack(0);
            }
        });
        // Loads the member rows (userid 7605 excluded) and checks whether the current user created
        // this group; "1" means a matching Db_QunZu row exists locally.
        Observable.just("1").map(value -> {
            String sql = "select * from Db_User where userid in (" + e_qunZu.getDb_qunZu().getUserids() + ") and userid <>7605";
            listuser = db_xsOrderDao.getUserBySql(new SimpleSQLiteQuery(sql));
            String sql1 = "select * from Db_QunZu where createid = " + userid + " and groupid = " + groupid;
            return db_xsOrderDao.getQunZuBySql(new SimpleSQLiteQuery(sql1)).size() > 0 ? "1" : "0";
        }).subscribeOn(Schedulers.newThread()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
            if (result.equals("1")) {
                // The href value 'qiangxiang' is the key setTextLink2 matches to open the member
                // picker.
                String link = "抄送" + size + "人:<a  href='qiangxiang' >" + e_qunZu.getUsernames() + "</a>";
                vb.text1.setText(setTextLink2(link));
                vb.text1.setMovementMethod(LinkMovementMethod.getInstance());
            } else vb.text1.setText("抄送" + size + "人:" + e_qunZu.getUsernames());
        });
    }

    /**
     * Parses the HTML, swaps each URLSpan for a ClickableSpan over the same range, coloured
     * #2F8FE5 without underline, and only the 'qiangxiang' link reacts, by opening showSelectUser.
     * Empty input, or a parse result that is not a SpannableStringBuilder, returns the raw string,
     * tags included.
     */
    public SpannableStringBuilder setTextLink2(final String trim) {

        if (!TextUtils.isEmpty(trim)) {
            Spanned mSpan = Html.fromHtml(trim, Html.FROM_HTML_MODE_COMPACT);
            if (mSpan instanceof SpannableStringBuilder) {
                SpannableStringBuilder mBuilder = (SpannableStringBuilder) mSpan;
                int len = mBuilder.length();
                // getSpans is already filtered to URLSpan, so every element passes the instanceof
                // check below.
                Object[] spans = mBuilder.getSpans(0, len, URLSpan.class);
                if (spans != null && spans.length != 0) {
                    for (final Object span : spans) {
                        int start = mBuilder.getSpanStart(span);
                        int end = mBuilder.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            // The URLSpan is removed first so its default click, which would try
                            // to open the href as a URI, does not run alongside the custom
                            // handler.
                            mBuilder.removeSpan(span);
                            mBuilder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    if (url.equals("qiangxiang")){
                                        showSelectUser();
                                    }
                                }

                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    ds.setColor(Color.parseColor("#2F8FE5"));
                                    ds.setUnderlineText(false);
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return mBuilder;
            }
        }

        return new SpannableStringBuilder(trim);
    }
    /**
     * Cancels all of this app's notifications through the system NotificationManager.
     */
    private void removeAllNotifi() {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Builds a server-side where clause that mirrors getdatabybase: rows of this company and group
     * under 30 days old that are either type 1/2 and not read by the user, type 2 under 3 days,
     * type 0, created by the user, or listing the user in noreadreply. Offset is page*15, e.g.
     * page 2 gives "limit 30,15".
     */
    private void getHttpBack(int page) {
        currentPage = page;
        // Wrapping hasread in commas matches whole ids: hasread "5,12" becomes ",5,12," so userid
        // 2 (",2,") does not match but 12 does.
        String whereStr = "where comid = " + comid + " and iscreate in (0) and (timestampdiff(second, createdate, now()) < " + Time30 + " and ((msgtype in (1,2) and (CONCAT(',',hasread,',') not like '%," + userid + ",%')) or (msgtype in (2) " +
                "and timestampdiff(second, createdate, now()) < " + Timg3 + ") or msgtype in (0) or createid = " + userid + " or (CONCAT(',',ifnull(noreadreply, ''),',') like '%," + userid + ",%'))) " +
                "and groupid in (" + groupid + ") order by createdate desc limit " + page * 15 + ",15";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "36");
        params.put("mark", mark);
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        // httpok true means the server answered and list holds Db_QunZu rows; false falls back to
        // the local query for the same page.
        GetWhereByData.getInstance().getWhereDataByMap(params, 36, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean httpok, List list) {
                if (httpok) {//网络刷新
                    if (list != null) {
                        ArrayList<Db_QunZu> list1 = (ArrayList<Db_QunZu>) list;
                        setDataToList(list1);
                        // Later pages from onLoads go to the server too.
                        loadType = 1;
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.dialogDismiss(mContext, dialog);
                                vb.refrelayout.finishRefresh();
                                adapterInit();
                            }
                        });
                    }
                } else {//本地刷新
                    loadType = 0;
                    // Keeps the same page number, so paging continues locally from here.
                    getdatabybase(page);
                }
            }

            @Override
            public void ErroResult(String error) {
                showFalseView(error, dialog);
            }

            @Override
            public void StateFalseResult(String flag) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Local form of the same filter: julianday differences are in days, so "< 30" and "< 3" match
     * the 30-day and 3-day windows, and || replaces CONCAT for the whole-id comma match. Runs on
     * the calling thread and posts the UI update itself.
     */
    private void getdatabybase(int currentPage) {
        this.currentPage = currentPage;
        String sql = "select * from Db_QunZu where iscreate in (0) and (julianday(datetime('now','localtime'))-julianday(createdate) < 30 and ((msgtype in (1,2) and (','||hasread||',' not like '%," + userid + ",%')) or (msgtype in (2) and julianday(datetime('now','localtime'))-julianday(createdate) < 3) " +
                "or msgtype in (0) or createid = " + userid + " or (','||ifnull(noreadreply, '')||',' like '%," + userid + ",%'))) and groupid in (" + groupid + ")  order by createdate desc limit " + currentPage * 15 + ",15";
        List<Db_QunZu> list2 = db_xsOrderDao.getQunZuBySql(new SimpleSQLiteQuery(sql));
        // The cast relies on the DAO returning an ArrayList.
        setDataToList((ArrayList<Db_QunZu>) list2);
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DialogFactory.dialogDismiss(mContext, dialog);
                vb.refrelayout.finishRefresh();
                adapterInit();
            }
        });
    }

    /**
     * For each row sets showtype (1 when the current user created it), the read flag, a display
     * time, an expiry label and the sender's name and avatar, appending the result to listTemp
     * after clearing it.
     */
    private void setDataToList(ArrayList<Db_QunZu> list1) {
        listTemp.clear();
        for (int a = 0; a < list1.size(); a++) {
            E_QunZu e = new E_QunZu();
            Db_QunZu db_qunZu = list1.get(a);
            e.setDb_qunZu(db_qunZu);
            String createid = db_qunZu.getCreateid();
            if (createid.equals(userid)) e.setShowtype(1);
            else e.setShowtype(0);
            String[] hasReads = db_qunZu.getHasread().split(",");
            // Splitting then comparing whole elements avoids substring matches, e.g. userid "2"
            // does not match hasread "12".
            boolean ifread = Arrays.stream(hasReads).anyMatch(userid::equals);
            String[] nohasReads = db_qunZu.getNoreadreply().split(",");
            boolean ifnoreadreply = Arrays.stream(nohasReads).anyMatch(userid::equals);
            // A row counts as read only if the user is in hasread and not in noreadreply; hasread
            // "3,8", noreadreply "8", userid "8" gives false, so a pending reply shows it as
            // unread again.
            boolean ifhashread = ifread && !ifnoreadreply;
            e.setIfhashread(ifhashread);
            String timeStr = Utils.getTodayByTime2(db_qunZu.getCreatedate());
            e.setCtime(timeStr);
            // Compared below with second counts, so the difference is treated as seconds since
            // creation.
            long timeReturn = DateUtil.getDiff(DateUtil.getCurrentTime(), db_qunZu.getCreatedate());
            String msgtype = db_qunZu.getMsgtype();
            String ftype = "";
            if (msgtype.equals("0") || msgtype.equals("2")) {//30日有效，3日有效
                // Type 0 within 30 days: remaining = 2592000 - elapsed. Remaining ≤ 86400 gives
                // 即将过期, between one and three days keeps one decimal, three days or more is whole
                // days; e.g. 10 days elapsed leaves 1728000 s, i.e. 20.0 days, labelled from 20
                // followed by 日可见.
                if (msgtype.equals("0") && timeReturn <= 30 * 24 * 60 * 60) {//30日内
                    long time = 30 * 24 * 60 * 60 - timeReturn;
                    if (time < 0) ftype = "已过期";
                    else if (time >= 0 && time <= 24 * 60 * 60) ftype = "即将过期";
                    else if (time > 24 * 60 * 60 && time < 3 * 24 * 60 * 60)
                        ftype = Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(time / 24.0 / 60 / 60, 1) + "") + "日可见";
                    else if (time >= 3 * 24 * 60 * 60) {
                        ftype = Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(time / 24.0 / 60 / 60, 0) + "") + "日可见";
                    }
                } else {//3日内
                    // Reached for type 0 older than 30 days, which is expired, or for type 2.
                    if (!msgtype.equals("2")) ftype = "已过期";
                    else {
                        if (timeReturn > 3 * 24 * 60 * 60) {
                            ftype = "已过期";
                        } else {
                            // Type 2 within 3 days: e.g. 36 hours elapsed (129600 s) leaves 129600
                            // s = 1.5 days, which falls in the one-to-three-day band and is shown
                            // to one decimal.
                            long time = 3 * 24 * 60 * 60 - timeReturn;
                            if (time < 0) ftype = "已过期";
                            else if (time >= 0 && time <= 24 * 60 * 60) ftype = "即将过期";
                            else if (time > 24 * 60 * 60 && time < 3 * 24 * 60 * 60)
                                ftype = Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(time / 24.0 / 60 / 60, 1) + "") + "日可见";
                            else if (time >= 3 * 24 * 60 * 60) {
                                ftype = Utils.getPoint2Num(Utils.formatCommaxiaoshuBigDecimal(time / 24.0 / 60 / 60, 0) + "") + "日可见";
                            }
                        }
                    }
                }
            } else {//阅后即焚
                // Any msgtype other than 0 and 2 gets this fixed label; getSeeType gives "1" the
                // same text.
                ftype = "阅后即焚";
            }
            e.setFtype(ftype);
            // Sender name and avatar come from the local user table; if no row matches, both stay
            // unset on the E_QunZu.
            String sql = "select username as str1,headimg as str2 from Db_User where userid in (" + createid + ") and userid <>7605";
            E_Modle e_modle = db_xsOrderDao.getModleBySql1(new SimpleSQLiteQuery(sql));
            if (e_modle != null) {
                e.setUsernames(e_modle.getStr1());
                e.setImghead(e_modle.getStr2());
            }
            listTemp.add(e);
        }
    }

    /**
     * Page 0 replaces the shown rows, later pages append. A page with fewer than 15 rows ends
     * paging: e.g. page 0 with 15 rows calls loadMoreComplete and sets nextPage 1, then page 1
     * with 4 rows appends them and calls loadMoreEnd.
     */
    private void adapterInit() {
        if (currentPage == 0) list.clear();
        if (listTemp.size() != 0) list.addAll(listTemp);
        // list is the adapter's own instance, so this mainly makes it redraw.
        adapter.setNewData(list);
        if (list.size() == 0) adapter.setEmptyView(R.layout.emptyview);
        else if (listTemp.size() < 15) adapter.loadMoreEnd();
        else adapter.loadMoreComplete();
        nextPage = currentPage + 1;
    }

    /**
     * Maps a msgtype code to its label; any other code gives an empty string.
     */
    private String getSeeType(String value) {
        String txt = "";
        switch (value) {
            case "0":
                txt = "30日有效";
                break;
            case "1":
                txt = "阅后即焚";
                break;
            case "2":
                txt = "3日有效";
                break;
        }
        return txt;
    }

    /**
     * Pull-to-refresh stops Service_Notice and reloads page 0 from the server on the calling
     * thread.
     */
    @Override
    public void onRefreshs() {
        Intent intent = new Intent(mContext, Service_Notice.class);
        mContext.stopService(intent);
        getHttpBack(0);
    }

    /**
     * Runs on a worker thread and pages from the same source that served the first page.
     */
    @Override
    public void onLoads() {
        AppThreadManager.Instance.start(new Runnable() {
            @Override
            public void run() {
                if (loadType == 0) getdatabybase(nextPage);
                else getHttpBack(nextPage);
            }
        });

    }

    /**
     * Only unread rows react. readtype follows hasread/noreadreply: user in noreadreply but not
     * hasread gives "0", in both gives "2", otherwise "1"; checkYiDu edits the row's lists to
     * match.
     */
    @Override
    public void onItems(int position) {
        currentPos = position;
        E_QunZu e_qunZu = list.get(position);
        boolean ifreaded = e_qunZu.isIfhashread();
        if (!ifreaded) {
            Intent intent = new Intent(mContext, Service_Notice.class);
            mContext.stopService(intent);
            boolean ifcurreaded = Arrays.stream(e_qunZu.getDb_qunZu().getHasread().split(",")).anyMatch(userid::equals);
            boolean noread = Arrays.stream(e_qunZu.getDb_qunZu().getNoreadreply().split(",")).anyMatch(userid::equals);
            String type = (noread && !ifcurreaded) ? "0" : ((noread && ifcurreaded) ? "2" : "1");
            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
            checkYiDu(e_qunZu.getDb_qunZu().getId() + "", type);
        }
    }

    /**
     * Only for read rows the current user created. Offers every option whose id differs from the
     * current msgtype, e.g. msgtype "2" leaves 一月可见 (0), 阅后即焚 (1) and 重新发送 (3).
     */
    @Override
    public void onLongItems(int position) {
        currentPos = position;
        String[] str = {"一月可见", "三天可见", "阅后即焚", "重新发送"};
        String[] strId = {"0", "2", "1", "3"};
        E_QunZu e_qunZu = list.get(position);
        boolean ifreaded = e_qunZu.isIfhashread();
        if (ifreaded) {
            Db_QunZu db_qunZu = e_qunZu.getDb_qunZu();
            String createid = db_qunZu.getCreateid();
            if (createid.equals(userid)) {
                listSelect.clear();
                for (int a = 0; a < 4; a++) {
                    String msgtype = db_qunZu.getMsgtype();
                    if (!msgtype.equals(strId[a])) {
                        edialog = new Edialog();
                        edialog.setId(strId[a]);
                        edialog.setName(str[a]);
                        listSelect.add(edialog);
                    }
                }
                dialog_list.dialogInit(listSelect);
            }
        }
    }


    /**
     * Back posts TONGZHIJB when a read state changed before closing; the add icon opens
     * ActivityAddXiaoXi with the group's title, member names, member ids and id, and its result
     * arrives through launcher.
     */
    @Override
    public void onClick(View v) {
        if (vb.title.back == v) {
            if (changeflag) {
                App.post(new EventMsg(MsgCode.TONGZHIJB));
            }
            mContext.finish();
        } else if (vb.title.imgSearch == v) {

        } else if (vb.title.imgAdd == v) {
            Intent i = new Intent();
            i.setClass(mContext, ActivityAddXiaoXi.class);
            i.putExtra("titlename", e_qunZu.getDb_qunZu().getName());
            i.putExtra("names", e_qunZu.getUsernames());
            i.putExtra("ids", e_qunZu.getDb_qunZu().getUserids());
            i.putExtra("gid", e_qunZu.getDb_qunZu().getId() + "");
            launcher.launch(i);
        }
    }

    /**
     * Rows the add screen returns under "data" are converted and placed at the top in the order
     * given.
     */
    private ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ResultContract(), result -> {
        if (result.getData() != null) {
            ArrayList<Db_QunZu> list = (ArrayList<Db_QunZu>) result.getData().getSerializableExtra("data");
            setDataToList(list);
            this.list.addAll(0, listTemp);
            adapter.setNewData(this.list);
        }
    });

    /**
     * Dispatches the row's child buttons after storing currentPos so the later handlers act on
     * this row.
     */
    @Override
    public void onItemChilds(int position, View view) {
        currentPos = position;
        E_QunZu e_qunZu = list.get(position);
        switch (view.getId()) {
            case R.id.deleteImg:
                deleteOrder(e_qunZu);
                break;
            case R.id.infoBtn:
                // Toggles the details block; infotxt is rebuilt from current read and delivery
                // lists each time it opens.
                if (e_qunZu.isInfotype()) {
                    e_qunZu.setInfotype(false);
                    e_qunZu.setInfotxt("");
                    adapter.setNewData(list);
                } else {
                    String infotxt = getInFotxt(e_qunZu.getDb_qunZu());
                    e_qunZu.setInfotype(true);
                    e_qunZu.setInfotxt(infotxt);
                    adapter.setNewData(list);
                }
                break;
            case R.id.commentImg:
                // 1 marks a top-level comment, so commentHttp sends touserid "0".
                comment_index = 1;
                jiGuangDialogComment("", "", "", "");
                break;
        }
    }

    /**
     * Asks for confirmation, then shows the loading dialog and sends the delete request.
     */
    private void deleteOrder(E_QunZu e_qunZu) {
        Dialog_Center dc = new Dialog_Center(mContext, "确定要删除吗?");
        dc.dialog();
        dc.setOnAlertListener(new Dialog_Center.AlertListener() {
            @Override
            public void ok() {
                dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                deleteHttp(e_qunZu);
            }

            @Override
            public void cancel() {

            }
        });
    }

    /**
     * Opens the comment input; btnPress saves only (showtype 0), btnPress2 saves and then pushes
     * to the people concerned (showtype 1). touid and touname are used only when comment_index is
     * 2.
     */
    private void jiGuangDialogComment(String hint, String title, String touid, String touname) {
        DialogComTwoBtnFragment dcd = new DialogComTwoBtnFragment(mContext, hint, title);
        dcd.showLayoutFragActivity();
        dcd.setOnDialogFragmentClick(new DialogComTwoBtnFragment.DialogFragmentClick() {
            @Override
            public void btnPress(String resultStr) {
                if (comment_index == 1) commentHttp(resultStr, 1, "", "", 0);
                else if (comment_index == 2) commentHttp(resultStr, 1, touid, touname, 0);
            }

            @Override
            public void btnPress2(String resultStr) {
                if (comment_index == 1) commentHttp(resultStr, 1, "", "", 1);
                else if (comment_index == 2) commentHttp(resultStr, 1, touid, touname, 1);
            }
        });
    }

    /**
     * Sorts members into three groups: not delivered (in neither hasread nor deliveryid), read (in
     * hasread, creator excluded) and unread (in deliveryid but not hasread). E.g. members 1,2,3,
     * creator 1, hasread "1,2", deliveryid "2,3" gives read: 2 and unread: 3, with no undelivered
     * line.
     */
    private String getInFotxt(Db_QunZu db_qunZu) {
        String infotxt = "";
        List<String> listRead = Arrays.stream(db_qunZu.getHasread().split(",")).distinct().collect(Collectors.toList());//已阅名单
        List<String> listSongDa = Arrays.stream(db_qunZu.getDeliveryid().split(",")).collect(Collectors.toList());//送达名单
        String strno = listuser.stream().filter(s -> !listRead.contains(s.getUserid() + "")).filter(s -> !listSongDa.contains(s.getUserid() + "")).collect(Collectors.toList()).stream().map(Db_User::getUsername).collect(Collectors.joining(","));//未送达
        String strhas = listuser.stream().filter(s -> listRead.contains(s.getUserid() + "")).filter(s -> !(s.getUserid() + "").equals(db_qunZu.getCreateid())).distinct().map(Db_User::getUsername).collect(Collectors.joining(","));//已阅
        String strhas2 = listuser.stream().filter(s -> !listRead.contains(s.getUserid() + "")).filter(s -> listSongDa.contains(s.getUserid() + "")).distinct().map(Db_User::getUsername).collect(Collectors.joining(","));//未阅
        // The 'weisongda' and 'weiyue' hrefs are the keys showDialogList matches to offer SMS or
        // ring reminders.
        if (!TextUtil.isEmpty(strno)) infotxt += "未送达:<a  href='weisongda'>" + strno + "</a><br>";
        if (!TextUtil.isEmpty(strhas)) infotxt += "已阅:" + strhas + "<br>";
        if (!TextUtil.isEmpty(strhas2)) infotxt += "未阅:<a href='weiyue'>" + strhas2 + "</a><br>";
        // Drops the last "<br>" (4 characters) so no blank line follows the final group.
        if (infotxt.endsWith("<br>")) infotxt = infotxt.substring(0, infotxt.length() - 4);//去除最后的回车
        return infotxt;
    }

    /**
     * Sets comment_index to 2 and currentPos for the row; a tap on the user's own reply offers
     * deletion keyed by the reply's createdate, and a tap on anyone else's reply opens a reply
     * dialog addressed to that user.
     */
    private void checkOutBack(int position, int childPosition) {
        comment_index = 2;
        currentPos = position;
        // This local userid shadows the field, so the comparison below uses this.userid for the
        // current user.
        String userid = list.get(position).getReplies().get(childPosition).getUserid();
        if (userid.equals(this.userid)) {//删除
            Dialog_Center dc = new Dialog_Center(mContext, "确定删除吗？");
            dc.dialog();
            dc.setOnAlertListener(new Dialog_Center.AlertListener() {
                @Override
                public void ok() {
                    Entity_Public_Reply public_reply = list.get(currentPos).getReplies().get(childPosition);
                    String createdate = public_reply.getCreatedate();
                    // dealType 2 sends resultStr as "createdate" instead of content, which is how
                    // the reply to delete is identified.
                    commentHttp(createdate, 2, "", "", 0);
                }

                @Override
                public void cancel() {

                }
            });
        } else {//回复
            String tousername = list.get(position).getReplies().get(childPosition).getUsername();
            String touuserid = list.get(position).getReplies().get(childPosition).getUserid();
            jiGuangDialogComment("", "回复 " + tousername, touuserid, tousername);
        }
    }

    /**
     * Draws each message with one of two layouts, type 0 or type 1, and binds the sender, text,
     * time, expiry label, read state, images and nested replies.
     */
    public class Adapter extends BaseMultiItemQuickAdapter<E_QunZu, BaseViewHolder> {
        public Adapter(List<E_QunZu> data) {
            super(data);
            addItemType(0, R.layout.adapter_xiaoxi);
            addItemType(1, R.layout.adapter_xiaoxi2);
        }

        @Override
        protected void convert(BaseViewHolder helper, E_QunZu e_qunZu) {
            Db_QunZu db_qunZu = e_qunZu.getDb_qunZu();
            Glide.with(mContext).load(e_qunZu.getImghead()).error(R.mipmap.img_head).apply(RequestOptions.bitmapTransform(new CircleCrop())).into((ImageView) helper.getView(R.id.headimg));
            // The row's adapter position is passed into setTextLink so a tap on the 未阅 or 未送达 link
            // knows which message it belongs to.
            helper.setText(R.id.name, e_qunZu.getUsernames()).setText(R.id.title, db_qunZu.getMessage()).setText(R.id.text3, e_qunZu.getCtime()).setText(R.id.type, e_qunZu.getFtype())
                    .setText(R.id.text1, setTextLink(helper.getAdapterPosition(), e_qunZu.getInfotxt())).addOnClickListener(R.id.commentImg).addOnClickListener(R.id.infoBtn);
            ((TextView) helper.getView(R.id.text1)).setMovementMethod(LinkMovementMethod.getInstance());
            // With BaseViewHolder, setGone(id, true) shows the view; read rows show visibleLayout
            // and hide stateImg, unread rows the reverse.
            if (e_qunZu.isIfhashread()) helper.setGone(R.id.visibleLayout, true).setGone(R.id.stateImg, false);
            else helper.setGone(R.id.visibleLayout, false).setGone(R.id.stateImg, true);
            // The delete click is registered only on the user's own messages.
            if (db_qunZu.getCreateid().equals(userid)) helper.setGone(R.id.deleteImg, true).addOnClickListener(R.id.deleteImg);
            else helper.setGone(R.id.deleteImg, false);
            if (e_qunZu.isInfotype()) helper.setGone(R.id.infoLayout, true).setText(R.id.infoBtn, "隐藏");
            else helper.setGone(R.id.infoLayout, false).setText(R.id.infoBtn, "详情");
            // Hides the details button for messages less than 60 (the same getDiff units as the
            // expiry label) old.
            if (DateUtil.getDiff(DateUtil.getCurrentTime(), db_qunZu.getCreatedate()) < 60)
                helper.setGone(R.id.infoBtn, false);
            else helper.setGone(R.id.infoBtn, true);
            // imgs holds comma-separated image URLs; Adapter_Photo_SendDisplay reports a count of
            // 1, so only the first appears.
            GridViewForScrollveiw gridView = helper.getView(R.id.gridView);
            if (!TextUtil.isEmpty(db_qunZu.getImgs())) {
                java.util.List<String> strings = Arrays.asList(db_qunZu.getImgs().split(","));
                gridView.setVisibility(View.VISIBLE);
                Adapter_Photo_SendDisplay adapter = new Adapter_Photo_SendDisplay(mContext, strings, 1);
                gridView.setAdapter(adapter);
            } else gridView.setVisibility(View.GONE);
            // A new layout manager and reply adapter are built on every bind.
            RecyclerView recyclerView2 = helper.getView(R.id.recy2);
            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(mContext);
            linearLayoutManager2.setOrientation(RecyclerView.VERTICAL);
            recyclerView2.setLayoutManager(linearLayoutManager2);
            List<Entity_Public_Reply> replies = e_qunZu.getReplies();
            Adapter_Reply_List adapter2 = new Adapter_Reply_List(replies);
            recyclerView2.setAdapter(adapter2);
            adapter2.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // getAdapterPosition is read at tap time, so the row index stays correct after
                    // rows are added above it.
                    checkOutBack(helper.getAdapterPosition(), position);
                }
            });
        }

        /**
         * Same span swap as setTextLink2, but each link keeps the default colour and calls
         * showDialogList with the row position and the href.
         */
        public SpannableStringBuilder setTextLink(final int postion, final String trim) {

            if (!TextUtils.isEmpty(trim)) {
                Spanned mSpan = Html.fromHtml(trim, Html.FROM_HTML_MODE_COMPACT);
                if (mSpan instanceof SpannableStringBuilder) {
                    SpannableStringBuilder mBuilder = (SpannableStringBuilder) mSpan;
                    int len = mBuilder.length();
                    Object[] spans = mBuilder.getSpans(0, len, URLSpan.class);
                    if (spans != null && spans.length != 0) {
                        for (final Object span : spans) {
                            int start = mBuilder.getSpanStart(span);
                            int end = mBuilder.getSpanEnd(span);
                            if (span instanceof URLSpan) {
                                final String url = ((URLSpan) span).getURL();
                                mBuilder.removeSpan(span);
                                mBuilder.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(View widget) {
                                        showDialogList(postion, url);
                                    }

                                    public void updateDrawState(TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(false);
                                    }
                                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            }
                        }
                    }
                    return mBuilder;
                }
            }

            return new SpannableStringBuilder(trim);
        }

        private void setColorToText(String str, int a, int b, TextView tv) {
        }

        /**
         * Stores the row in currentPos, then shows the ring option for 'weiyue' or the SMS option
         * for 'weisongda'; any other href does nothing.
         */
        private void showDialogList(int postion, String url) {
            currentPos = postion;
            LogUtil.e("postion========" + postion);
            listSelect.clear();
            if (url.equals("weiyue")) {
                edialog = new Edialog();
                edialog.setName("持续高强度响铃提醒收件人");
                listSelect.add(edialog);
                dialog_list1.dialogInit(listSelect);
            } else if (url.equals("weisongda")) {
                edialog = new Edialog();
                edialog.setName("短信提醒收件人");
                listSelect.add(edialog);
                dialog_list2.dialogInit(listSelect);
            }
        }

    }

    /**
     * Reports the read to the server. On success it edits the cached row's lists to match
     * readtype, stores the returned rows locally and, on the UI thread, posts CHANGETZJB with the
     * group object and pos so other screens can update.
     */
    private void checkYiDu(String id, String type) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("id", id);
        params.put("tableid", "36");
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("readtype", type);
        params.put("mark", mark);
        RequestCenter.requestRecommand(HttpConstants.CURRENTHASREADB, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                Entity_Response e = (Entity_Response) response;
                if (e.getState().equals("true")) {
                    list.get(currentPos).setIfhashread(true);
                    // readtype "0" adds the user to hasread and removes them from noreadreply,
                    // e.g. hasread "3,5" becomes "3,5,8" for userid 8.
                    if (type.equals("0")) {
                        String hasread = list.get(currentPos).getDb_qunZu().getHasread();
                        String noreadreply = list.get(currentPos).getDb_qunZu().getNoreadreply();
                        List<String> list1 = Arrays.stream(hasread.split(",")).collect(Collectors.toList());
                        List<String> list2 = Arrays.stream(noreadreply.split(",")).collect(Collectors.toList());
                        list1.add(userid);
                        // List.remove(Object) drops only the first match, e.g. "8,9,8" becomes
                        // "9,8".
                        list2.remove(userid);
                        hasread = String.join(",", list1);
                        noreadreply = String.join(",", list2);
                        list.get(currentPos).getDb_qunZu().setHasread(hasread);
                        list.get(currentPos).getDb_qunZu().setNoreadreply(noreadreply);
                    } else if (type.equals("1")) {
                        String hasread = list.get(currentPos).getDb_qunZu().getHasread();
                        List<String> list1 = Arrays.stream(hasread.split(",")).collect(Collectors.toList());
                        list1.add(userid);
                        hasread = String.join(",", list1);
                        list.get(currentPos).getDb_qunZu().setHasread(hasread);
                    } else if (type.equals("2")) {
                        String noreadreply = list.get(currentPos).getDb_qunZu().getNoreadreply();
                        List<String> list1 = Arrays.stream(noreadreply.split(",")).collect(Collectors.toList());
                        list1.remove(userid);
                        noreadreply = String.join(",", list1);
                        list.get(currentPos).getDb_qunZu().setNoreadreply(noreadreply);
                    }
                    String json = (String) e.getData();
                    Type listtype = new TypeToken<List<Db_QunZu>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_QunZu> list2 = gson.fromJson(json, listtype);
                    // Saves the rows the server returned so the local fallback query sees the new
                    // read state.
                    db_xsOrderDao.insertQunZu(list2);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            changeflag = true;
                            // e_qunZu here is the group field, not the tapped row.
                            e_qunZu.setPosition(pos);
                            App.post(new EventMsg(MsgCode.CHANGETZJB, e_qunZu));
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(list);
                        }
                    });
                } else showFalseView(e.getMsg(), dialog);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Adds a comment or reply (content URL-encoded as UTF-8) or, with dealType 2, deletes one
     * identified by createdate. The server returns the updated message, which replaces the row at
     * currentPos.
     */
    private void commentHttp(String resultStr, int dealType, String touserid, String tousername, int showtype) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        // The row is captured now, while currentPos is read again in the success callback.
        E_QunZu e_qunZu = list.get(currentPos);
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("id", e_qunZu.getDb_qunZu().getId() + "");
        params.put("tableid", "36");
        params.put("userid", userid);
        params.put("username", username);
        if (dealType == 2) {
            params.put("createdate", resultStr);
        } else {
            if (comment_index == 1) {
                // "0" stands for no addressee on a top-level comment.
                params.put("touserid", "0");
                params.put("tousername", "");
            } else if (comment_index == 2) {
                params.put("touserid", touserid);
                params.put("tousername", tousername);
            }
            try {
                params.put("content", URLEncoder.encode(resultStr, "Utf-8"));
            } catch (Exception e) {
                System.out.println(e.toString());
            }
        }
        RequestCenter.requestRecommand(HttpConstants.DEALREPLYWITHTABLEIDB, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                Entity_Response<String> e = (Entity_Response<String>) response;
                String state = e.getState();
                // The push goes out for new comments sent with showtype 1, before the response
                // state is checked.
                if (dealType != 2) {
                    if (showtype == 1) pingLunTuiSong(touserid, e_qunZu.getDb_qunZu());
                }
                setResultByState(e, state);
            }

            // Stores the returned rows and swaps the first one into list at currentPos so its
            // reply list redraws; an empty or null result leaves the row unchanged.
            private void setResultByState(Entity_Response<String> e, String state) {
                if (state.equals("true")) {
                    String json = e.getData();
                    Type type = new TypeToken<List<Db_QunZu>>() {
                    }.getType();
                    Gson gson = new Gson();
                    List<Db_QunZu> userinfoList = gson.fromJson(e.getData(), type);
                    if (userinfoList != null && userinfoList.size() != 0) {
                        db_xsOrderDao.insertQunZu(userinfoList);
                        Db_QunZu db_qunZu = userinfoList.get(0);
                        list.get(currentPos).setDb_qunZu(db_qunZu);
                        adapter.setNewData(list);
                    }
                    DialogFactory.dialogDismiss(mContext, dialog);
                } else showFalseView(e.getMsg(), dialog);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * A reply goes to the replied-to user; a comment by the message creator goes to every other
     * member (distinct ids); any other commenter's comment goes to the creator. All use type 0, so
     * flag_detail is "comment".
     */
    private void pingLunTuiSong(String touserid, Db_QunZu db_qunZu) {
        if (!TextUtil.isEmpty(touserid)) {
            createJiGuang(0, db_qunZu.getId() + "", touserid, username + "回复了你的评论");
        } else {
            String createid = db_qunZu.getCreateid();
            String ids = "";
            if (createid.equals(userid)) {
                ids = listuser.stream().filter(s -> !s.getUserid().toString().equals(userid)).map(Db_User::getUserid).map(String::valueOf).distinct().collect(Collectors.joining(","));
                createJiGuang(0, db_qunZu.getId() + "", ids, username + "更新了评论");
            } else {
                ids = createid;
                createJiGuang(0, db_qunZu.getId() + "", ids, username + "评论了你的迅邮");
            }
        }
    }

    /**
     * Sends detail in the form "<id><xiahua>groupid<xiahua>0", the same id/column/value layout
     * updateHttp uses for msgtype, with xiahua as the separator from resources; on success removes
     * the row from list and redraws.
     */
    private void deleteHttp(E_QunZu e_qunZu) {
        String xiahua = getString(R.string.xiahua);
        String detail = e_qunZu.getDb_qunZu().getId() + xiahua + "groupid" + xiahua + "0";
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("tableid", "36");
        params.put("detail", detail);
        params.put("mark", mark);
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEIDB, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                Entity_Response e = (Entity_Response) response;
                if (e.getState().equals("true")) {
                    // Removal uses E_QunZu equality against the object passed in, so it works for
                    // resendQunZu as long as that object is still in list.
                    list.remove(e_qunZu);
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(list);
                        }
                    });
                } else showFalseView(e.getMsg(), dialog);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * QUNZUTONGZHI events carry the push extras; TONGZHIJB is reposted and the pushed message is
     * fetched.
     */
    @Override
    public void handleEventMsg(EventMsg event) {
        super.handleEventMsg(event);
        switch (event.code) {
            case MsgCode.QUNZUTONGZHI:
                App.post(new EventMsg(MsgCode.TONGZHIJB));
                EJiGuangJson json = (EJiGuangJson) event.obj;
                getDateByTongZhi(json.getId(), json.getFlag_detail());
                break;
        }
    }

    /**
     * Fetches the one pushed row by id from the server, or locally on fallback. Rows from other
     * groups are ignored; a non-comment push prepends the row if it is not already shown, while a
     * "comment" push reloads page 0 so reply lists are fresh.
     */
    private void getDateByTongZhi(String id, String flag_detail) {
        String whereStr = "where id = " + id + " order by createdate desc limit 1";
        RequestParams params = new RequestParams();
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("comid", comid);
        params.put("dcount", "300");
        params.put("tableid", "36");
        params.put("mark", mark);
        params.put("maxtc", "0");
        params.put("whereStr", whereStr);
        GetWhereByData.getInstance().getWhereDataByMap(params, 36, db_xsOrderDao, new HttpBackLinisting() {
            @Override
            public void resultToList(boolean httpok, List list) {
                if (httpok) {
                    if (list != null) setQunZuDate(list);
                } else {
                    String sql1 = "select * from Db_QunZu where id = " + id + " limit 1";
                    setQunZuDate(db_xsOrderDao.getQunZuBySql(new SimpleSQLiteQuery(sql1)));
                }
            }

            private void setQunZuDate(List<Db_QunZu> list) {
                if (list.size() == 0) return;
                Db_QunZu db_qunZu = list.get(0);
                if (!db_qunZu.getGroupid().equals(groupid)) return;
                // createJiGuang sets flag_detail "comment" for comment pushes and "noread" for
                // ring reminders, and only "comment" takes the reload branch.
                if (TextUtil.isEmpty(flag_detail) || (!flag_detail.equals("comment"))) {//检测是否是评论回复
                    // Compares ids as strings to avoid adding the same message twice.
                    boolean ifcontaint = Activity_XiaoXi.this.list.stream().anyMatch(s -> s.getDb_qunZu().getId().toString().equals(db_qunZu.getId().toString()));
                    if (!ifcontaint) {
                        setDataToList((ArrayList<Db_QunZu>) list);
                        Activity_XiaoXi.this.list.addAll(0, listTemp);
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setNewData(Activity_XiaoXi.this.list);
                                vb.recy.scrollToPosition(0);
                            }
                        });
                    }
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reload runs on the UI thread so the loading dialog can be shown
                            // first.
                            dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.loading));
                            getHttpBack(0);
                        }
                    });
                }
            }


            @Override
            public void ErroResult(String error) {
                showFalseView(error, dialog);
            }

            @Override
            public void StateFalseResult(String flag) {
                showErrorView(dialog);
            }
        });

    }

    /**
     * Sends a type 1 ring push to members who have the message delivered but not read, naming the
     * row's sender in the text.
     */
    private void xiangLingSend() {
        Db_QunZu db_qunZu = list.get(currentPos).getDb_qunZu();
        List<String> listRead = Arrays.stream(db_qunZu.getHasread().split(",")).collect(Collectors.toList());//已阅名单
        List<String> listSongDa = Arrays.stream(db_qunZu.getDeliveryid().split(",")).collect(Collectors.toList());//送达名单
        List<Db_User> list = listuser.stream().filter(s -> !listRead.contains(s.getUserid() + "")).filter(s -> listSongDa.contains(s.getUserid() + "")).collect(Collectors.toList());
        String ids = list.stream().map(Db_User::getUserid).map(String::valueOf).collect(Collectors.joining(","));
        createJiGuang(1, db_qunZu.getId() + "", ids, (this.list.get(currentPos).getUsernames() + "发送的消息您还未查看，赶快去企业宝查看了"));
    }

    /**
     * Collects the mobiles of members with the message neither delivered nor read and opens the
     * SMS app addressed to them all.
     */
    private void duanXinSend() {
        Db_QunZu db_qunZu = list.get(currentPos).getDb_qunZu();
        List<String> listRead = Arrays.stream(db_qunZu.getHasread().split(",")).collect(Collectors.toList());//已阅名单
        List<String> listSongDa = Arrays.stream(db_qunZu.getDeliveryid().split(",")).collect(Collectors.toList());//送达名单
        String ids = listuser.stream().filter(s -> !listRead.contains(s.getUserid() + "")).filter(s -> !listSongDa.contains(s.getUserid() + "")).map(Db_User::getMobile).collect(Collectors.joining(","));
        doSendSMSTo(ids, list.get(currentPos).getUsernames() + "发送的消息您还未查看，赶快去企业宝查看了");
    }


    /**
     * Opens the SMS composer only if every comma-separated number passes isGlobalPhoneNumber; an
     * empty list splits to one empty string, fails the check, and nothing opens.
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        if (Arrays.stream(phoneNumber.split(",")).allMatch(PhoneNumberUtils::isGlobalPhoneNumber)) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            intent.putExtra("sms_body", message);
            startActivity(intent);
        }
    }

    /**
     * Builds the JPush v3 push JSON by hand for both platforms, addressed by alias. Type 1 uses
     * sound notification.wav and flag_detail "noread"; type 0 uses the default sound and
     * "comment". The title is empty when the group has exactly two member ids, otherwise the
     * screen title.
     */
    private void createJiGuang(int type, String id, String ids, String message) {
        String alert = e_qunZu.getDb_qunZu().getUserids().split(",").length == 2 ? "" : vb.title.titleName.getText().toString();
        // Quotes each id for the alias array, e.g. "5,9" becomes "5","9".
        String ids_temp = Arrays.stream(ids.split(",")).map(s -> "\"" + s + "\"").collect(Collectors.joining(","));
        String sound = type == 1 ? "notification.wav" : "default";
        EJiGuangJson json = new EJiGuangJson();
        json.setFlag("chat");
        json.setId(id);
        if (type == 1) {
            json.setSound("1");
            json.setFlag_detail("noread");
        } else {
            json.setSound("0");
            json.setFlag_detail("comment");
        }
        json.setGroupid(groupid);
        json.setTableid("36");
        // extras is Gson output and is inserted as raw JSON; message and title go inside string
        // literals, so they are escaped first.
        String extra = new Gson().toJson(json);
        String apptitle = jsonEscape(alert);
        message = jsonEscape(message);
        String Authorization = "YOUR_JPUSH_BASIC_AUTH";
        RequestParams params = new RequestParams();
        // The header value is "Basic " followed by the credential string.
        params.put("Authorization", new StringBuilder().append("Basic ").append(Authorization).toString());
        params.put("Accept", "application/json");
        params.put("Content-Type", "text/plain");
        RequestCenter.creatJiGuang("https://api.jpush.cn/v3/push", "{\"platform\":[\"android\",\"ios\"],\"audience\":{\"alias\":[" + ids_temp + "]},\"message\":{\"msg_content\":\"" + message + "\",\"title\":\"" + apptitle + "\",\"extras\":" + extra + "}" +
                        ",\"notification\":{\"android\":{\"title\":\"" + apptitle + "\",\"alert\":\"" + message + "\",\"extras\":" + extra + "},\"ios\":{\"alert\":{\"title\":\"" + apptitle + "\",\"body\":\"" + message + "\"},\"sound\":\"" + sound + "\",\"badge\":\"+1\",\"content-available\":\"1\",\"extras\":" + extra + "}},\"options\":{\"apns_production\":false}}", params,
                new DisposeDataListener() {
                    @Override
                    public void onSuccess(Object response) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DialogFactory.showToast(mContext, "发送成功");
                            }
                        });

                    }

                    @Override
                    public void onFailure(Object reasonObj) {
                        showErrorView(dialog);
                    }
                });

    }

    /**
     * Lets Gson encode the string as a JSON literal and strips the surrounding quotes, e.g. a"b
     * becomes "a\"b" and then a\"b, ready to sit between quotes in hand-built JSON.
     */
    private String jsonEscape(String s) {
        String quoted = new Gson().toJson(s);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Copies the row's fields, then on a worker thread downloads each image URL to a local file
     * through Glide's blocking get. Images that fail are skipped, and the save request runs with
     * whatever files were fetched.
     */
    private void chongxinFaSong() {
        E_QunZu e_qunZu_tiemp = list.get(currentPos);
        Db_QunZu db_qunZu1 = e_qunZu_tiemp.getDb_qunZu();
        String message1 = db_qunZu1.getMessage();
        String groupid1 = db_qunZu1.getGroupid();
        String userids1 = db_qunZu1.getUserids();
        String msgtype1 = db_qunZu1.getMsgtype();
        String imgs1 = db_qunZu1.getImgs();
        List<File> listtemp = new ArrayList<>();
        // Remembered so saveHttpBack can delete the original after the copy is saved.
        resendQunZu = e_qunZu_tiemp;
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        AppThreadManager.Instance.start(() -> {
            if (!TextUtil.isEmpty(imgs1)) {
                String[] strs = imgs1.split(",");
                for (String s : strs) {
                    try {
                        File file = Glide.with(mContext)
                                .downloadOnly()
                                .load(s)
                                .submit()
                                .get();
                        listtemp.add(file);
                    } catch (Exception e) {

                    }
                }
            }
            saveHttpBack(message1, groupid1, userids1, msgtype1, listtemp);
        });
    }

    /**
     * Uploads the message again as file0, file1, ... with the original text, group, members and
     * type. On success it stores the new row, puts it first in list, pushes "发来新消息" to the member
     * ids and deletes the original.
     */
    private void saveHttpBack(String message1, String groupid1, String userids1, String msgtype1, List<File> listtemp) {
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("currentuserid", userid);
        params.put("currentusername", username);
        params.put("message", message1);
        params.put("groupid", groupid1);
        params.put("userids", userids1);
        params.put("msgtype", msgtype1);
        if (listtemp.size() != 0) {
            for (int a = 0; a < listtemp.size(); a++) {
                try {
                    params.put("file" + a, listtemp.get(a));
                } catch (Exception e) {

                }
            }
        }
        RequestCenter.UploadFile(HttpConstants.SENDGROUPCHATMESSAGE, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                Entity_Response e = (Entity_Response) response;
                if (e.getState().equals("true")) {
                    Type type = new TypeToken<List<Db_QunZu>>() {
                    }.getType();
                    try {
                        Gson gson = new Gson();
                        String json = (String) e.getData();
                        List<Db_QunZu> userinfoList = gson.fromJson(json, type);
                        if (userinfoList.size() != 0) {
                            db_xsOrderDao.insertQunZu(userinfoList);
                            Db_QunZu db_qunZu = userinfoList.get(0);
                            List<Db_QunZu> listTm = new ArrayList<>();
                            listTm.clear();
                            listTm.add(db_qunZu);
                            setDataToList((ArrayList<Db_QunZu>) listTm);
                            // listTm holds one row, so listTemp has exactly one entry here.
                            list.add(0, listTemp.get(0));
                            createJiGuang(0, db_qunZu.getId() + "", userids1, username + "发来新消息");
                            // deleteHttp removes the original from list in its own callback and
                            // redraws again.
                            deleteHttp(resendQunZu);
                        }
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.setNewData(list);
                                DialogFactory.dialogDismiss(mContext, dialog);
                            }
                        });
                    } catch (Exception se) {
                        System.out.println(se.toString());
                    }
                } else showFalseView(e.getMsg(), dialog);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        }, Entity_Response.class);
    }

    /**
     * Shows the saving dialog and applies the new msgtype to the row at currentPos.
     */
    private void setMsgFlag(String msgtype) {
        dialog = DialogFactory.loadDialogBlack(mContext, getString(R.string.isSaveing));
        updateHttp(list.get(currentPos), msgtype);
    }

    /**
     * Sends "<id><xiahua>msgtype<xiahua><new type>". On success it updates the cached row and the
     * local table, then rebuilds the E_QunZu so the expiry label is recomputed; the new object
     * replaces the old one, so an open details block closes.
     */
    private void updateHttp(E_QunZu e_qunZu, String msgtype) {
        String xiahua = getString(R.string.xiahua);
        String detail = e_qunZu.getDb_qunZu().getId() + xiahua + "msgtype" + xiahua + msgtype;
        RequestParams params = new RequestParams();
        params.put("comid", comid);
        params.put("userid", userid);
        params.put("username", username);
        params.put("tableid", "36");
        params.put("detail", detail);
        params.put("mark", mark);
        params.put("flag", "1");
        RequestCenter.requestRecommand(HttpConstants.UPDATETABLEDATABYTABLEIDB, params, new DisposeDataListener() {
            @Override
            public void onSuccess(Object response) {
                Entity_Response e = (Entity_Response) response;
                if (e.getState().equals("true")) {
                    Db_QunZu db_qunZu = e_qunZu.getDb_qunZu();
                    db_qunZu.setMsgtype(msgtype);
                    ArrayList<Db_QunZu> list1 = new ArrayList<>();
                    list1.add(db_qunZu);
                    db_xsOrderDao.insertQunZu(list1);
                    setDataToList(list1);
                    list.set(currentPos, listTemp.get(0));
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogFactory.dialogDismiss(mContext, dialog);
                            adapter.setNewData(list);
                        }
                    });
                } else showFalseView(e.getMsg(), dialog);
            }

            @Override
            public void onFailure(Object reasonObj) {
                showErrorView(dialog);
            }
        });
    }

    /**
     * Draws one reply per line: content URL-decoded then HTML-escaped before being wrapped in a
     * colour tag, so characters such as < appear as text; if decoding fails, the raw content is
     * escaped instead.
     */
    public class Adapter_Reply_List extends BaseQuickAdapter<Entity_Public_Reply, BaseViewHolder> {

        public Adapter_Reply_List(List<Entity_Public_Reply> data) {
            super(R.layout.adapter_reply_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Entity_Public_Reply reply) {
            String content = "";
            if (!TextUtil.isEmpty(reply.getContent())) {
                try {
                    content = URLDecoder.decode(reply.getContent(), "UTF-8");
                    content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(content) + "</font>";
                } catch (Exception e) {
                    e.printStackTrace();
                    content = "<font color=#3d3d3d>" + TextUtils.htmlEncode(reply.getContent()) + "</font>";
                }
            } else content = "<font color=#3d3d3d>" + "" + "</font>";
            String createdate = "";
            if (!TextUtil.isEmpty(reply.getCreatedate()))
                createdate = "<font color=#989898>" + Utils.getTodayByTime(reply.getCreatedate()) + "</font>";
            // With no addressee the line reads "name: content"; otherwise midReply and toName
            // show, giving "name [midReply] toName: content".
            if (TextUtil.isEmpty(reply.getTousername())) {
                helper.setGone(R.id.midReply, false).setGone(R.id.toName, false).setText(R.id.name, reply.getUsername() + ": ").setText(R.id.content, Html.fromHtml(content + "&nbsp;&nbsp;" + createdate));
            } else {
                helper.setGone(R.id.midReply, true).setGone(R.id.toName, true).setText(R.id.name, reply.getUsername()).setText(R.id.toName, reply.getTousername() + ": ").setText(R.id.content, Html.fromHtml(content + "&nbsp;&nbsp;" + createdate));
            }
        }
    }

    /**
     * Grid adapter for message images; getCount returns 1, so only the first URL is shown, and
     * tapping it opens ActivityImgToSee with src "2" and the URL.
     */
    public class Adapter_Photo_SendDisplay extends BaseAdapter {
        private List<String> list;
        private Context context;
        private int maxPhoto;

        public Adapter_Photo_SendDisplay(Context context, List<String> list, int maxPhoto) {
            this.list = list;
            this.context = context;
            this.maxPhoto = maxPhoto;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when the grid has no view to reuse.
            if (convertView == null) {
                convertView = (LayoutInflater.from(context)).inflate(R.layout.adapter_gridview_img, null);
            }
            final ImageView imageView = convertView.findViewById(R.id.unitHead);

            Glide.with(mContext).load(list.get(position)).error(R.mipmap.img_default_load).into(imageView);

            imageView.setOnClickListener(v -> {
                HashMap<String, String> hm = new HashMap<>();
                hm.put("src", "2");
                hm.put("picUrl", list.get(position));
                ActivitySkipUtil.skipAnotherActivity(mContext, ActivityImgToSee.class, hm);
            });
            convertView.setTag(position);
            return convertView;
        }
    }

    /**
     * The back key does the same as the title back button: posts TONGZHIJB if a read changed, then
     * finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (changeflag) {
                App.post(new EventMsg(MsgCode.TONGZHIJB));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Lists every member except the current user, with the userid as id, in dialog_list3; choosing
     * one sends that member a ring reminder from initClick's listener.
     */
    private void showSelectUser() {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                listSelect.clear();
                for (Db_User user : listuser){
                    if (user.getUserid().toString().equals(userid)) continue;
                    edialog = new Edialog();
                    edialog.setName(user.getUsername());
                    edialog.setId(user.getUserid().toString());
                    listSelect.add(edialog);
                }
                dialog_list3.dialogInit(listSelect);
            }
        });

    }
}
