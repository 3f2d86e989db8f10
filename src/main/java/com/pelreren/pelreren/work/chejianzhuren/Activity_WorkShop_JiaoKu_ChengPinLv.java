/*
 * Lets a workshop user confirm the actual finished output and the material loss for each product
 * of one work order, then submits them as a stock-in request. Adapter_List binds one row per
 * product and fills in a default output from count and chengpinlv. Each product row builds an
 * Adapter_Product_In over that product's materials and passes the output in as the multiplier for
 * the required quantity. Material rows derive the loss (xcount), required (sijinum) and leftover
 * (shengyunum) amounts, and a bottom popup lets the user set either loss or leftover, with the
 * other recomputed. All edits are written straight into the Entity_Work objects, so the save click
 * reads those same objects to validate and build the request strings, and a successful reply
 * returns "pos" to the caller and closes the screen.
 */
package com.pelreren.pelreren.work.chejianzhuren;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.RequestParams;
import com.pelreren.pelreren.BaseActivity;
import com.pelreren.pelreren.R;
import com.pelreren.pelreren.UserData;
import com.pelreren.pelreren.entity.Entity_Work;
import com.pelreren.pelreren.utils.DialogFactory;
import com.pelreren.pelreren.utils.DialogFragment_TextForChengpinlv;
import com.pelreren.pelreren.utils.HandlerUtils;
import com.pelreren.pelreren.utils.HandlerUtils.HandlerHolder;
import com.pelreren.pelreren.utils.ListViewForScrollView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.utils.XutilsHttpUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for back and save, and as the HandlerHolder listener, so
 * network replies reach handlerMessage on this instance.
 */
public class Activity_WorkShop_JiaoKu_ChengPinLv extends BaseActivity implements OnClickListener, HandlerUtils.OnReceiveMessageListener {

    private ImageView back;
    private TextView save, titleName;
    private ScrollView scrollView;
    private ListViewForScrollView listView;
    private Adapter_List adapter;
    /**
     * Work order taken from the "data" extra. Its product and material lists are shared with both
     * adapters and changed in place, and save reads the edited values back from them.
     */
    private Entity_Work entity;
    /**
     * Taken from the "pos" extra and handed back unchanged in the result intent, either when the
     * stock-in succeeds or when a child screen returns result code 0.
     */
    private String posn;
    /**
     * Replaced by every request. onDestroy calls httpFinish only on the one created last.
     */
    private XutilsHttpUtil xhu = null;
    private RequestParams params;
    /**
     * Per-material string built in onClick and read by saveJiaoKuHttp, so it is reset and rebuilt
     * before every send.
     */
    private String wldetail = "";
    /**
     * Holds "productid_output," pairs for the detail parameter. It is cleared at the start of each
     * save attempt.
     */
    private String jiaoKuDetail = "";
    /**
     * Created in receiveValue with this activity as its listener, so it must exist before any
     * request is sent.
     */
    private HandlerHolder handlerHolder = null;
    private boolean ispay = true;//判断请求网络返回后的ui操作是否可进行，防止不需要的ui操作

    @Override
    protected void setConvertView(Bundle savedInstanceState) {
        // Resize mode keeps the list and the bottom popup above the soft keyboard while numbers
        // are typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        view = inflater.inflate(R.layout.activity_workshop_jiaoku_chengpinlv, null);
    }

    @Override
    protected void findViewById() {
        back = (ImageView) view.findViewById(R.id.img_back);
        save = (TextView) view.findViewById(R.id.save);
        scrollView = (ScrollView) view.findViewById(R.id.scrollView);
        titleName = (TextView) view.findViewById(R.id.titleName);
        listView = (ListViewForScrollView) view.findViewById(R.id.listView);
        save.setVisibility(View.VISIBLE);
        save.setText("保存");
        titleName.setText("成品率及物料损耗");
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    @Override
    protected void initDate() {
        // Reading the extras is deferred to this hook, so the views found in findViewById already
        // exist when the adapter is attached.
        receiveValue();
    }

    private void receiveValue() {
        handlerHolder = new HandlerHolder(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, entity stays null and no adapter is attached, so the list shows nothing.
        if (bundle != null) {
            entity = (Entity_Work) bundle.getSerializable("data");
            posn = bundle.getString("pos");
            // Marks every product with unittype "1" before display. Save sets the same value again
            // while building the request.
            for (int i = 0; i < entity.getDetail().size(); i++) {
                entity.getDetail().get(i).setUnittype("1");
            }

            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_NORMAL);
            // The adapter holds entity's own product list, not a copy, so the rows write their
            // computed values into the work order.
            adapter = new Adapter_List(this, entity.getDetail());
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == save) {
            // is marks a failed check. n records which product to name in the message.
            boolean is = false;
            int n = 0;
            // 检查备料是否满足实际需使用数量
            for (int i = 0; i < entity.getDetail().size(); i++) {
                // The break leaves only the inner loop. The outer loop keeps going, so n ends as
                // the last product that has any short material.
                for (int j = 0; j < entity.getDetail().get(i).getDetail().size(); j++) {
                    // Shortfall means stocked count is below the required sijinum. For example,
                    // count 300 against sijinum 380.0 fails, while count 500 passes.
                    if (nullToDouble(entity.getDetail().get(i).getDetail().get(j).getCount()) < nullToDouble(entity.getDetail().get(i).getDetail().get(j).getSijinum())) {
                        n = i;
                        is = true;
                        break;
                    }
                }
            }
            // The message quotes the product's output, unit and productcountstr as they were last
            // bound by Adapter_List.
            if (is) {
                DialogFactory.showDialog(this, "备料不足以产出" + entity.getDetail().get(n).getContext2() + entity.getDetail().get(n).getProductunit() + entity.getDetail().get(n).getProductcountstr() + "成品,请返回追加领料再入库");
                return;
            }
            // Reset first so that a rejected earlier attempt does not leave stale pairs behind.
            jiaoKuDetail = "";
            for (int i = 0; i < entity.getDetail().size(); i++) {
                // An output that reads as "0" after Utils.nullToZero blocks the save. The check
                // runs before the loading dialog, so a rejection leaves no dialog open.
                if (Utils.nullToZero(entity.getDetail().get(i).getContext2()).equals("0")) {
                    is = true;
                    break;
                }
                // Appends "productid_context2,". The trailing comma is removed later in
                // saveJiaoKuHttp.
                jiaoKuDetail += entity.getDetail().get(i).getProductid() + "_" + entity.getDetail().get(i).getContext2() + ",";
                entity.getDetail().get(i).setUnittype("1");

            }
            if (is) {
                DialogFactory.showDialog(this, "请填写完成产品实际生产数量");
                return;
            }

            // The loading dialog stays up until handlerMessage dismisses it on code 202 or 404.
            dialog = DialogFactory
                    .loadDialogBlack(
                            Activity_WorkShop_JiaoKu_ChengPinLv.this,
                            getString(R.string.isSaveing));
            // temp collects "wlid_xcount," for every material of every product and becomes
            // detail_weiliao.
            String temp = "";
            wldetail = "";
            for (int i = 0; i < entity.getDetail().size(); i++) {
                for (int j = 0; j < entity.getDetail().get(i).getDetail().size(); j++) {
                    temp += entity.getDetail().get(i).getDetail().get(j).getWlid() + "_" +
                            entity.getDetail().get(i).getDetail().get(j).getXcount() + ",";
                    // Each material adds "productid_wlid_leftover_loss_required,". The three
                    // amounts are formatted with the same six-place helper used for display.
                    wldetail += entity.getDetail().get(i).getProductid() + "_" +
                            entity.getDetail().get(i).getDetail().get(j).getWlid() + "_"
                            + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(entity.getDetail().get(i).getDetail().get(j).getShengyunum()),
                            6)) + "_" +
                            Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(entity.getDetail().get(i).getDetail().get(j).getXcount()),
                                    6)) + "_" +
                            Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(entity.getDetail().get(i).getDetail().get(j).getSijinum()),
                                    6)) + ",";
                }

            }

            // Both detail strings and wldetail must end with a comma here, because saveJiaoKuHttp
            // drops the last character of each.
            saveJiaoKuHttp(jiaoKuDetail, temp);
        }

    }

    /**
     * Binds one row per product, derives output and rate figures, and stores several of them back
     * into the product for save to read.
     */
    private class Adapter_List extends BaseAdapter {
        private Context context;
        private List<Entity_Work.Entity_Product> list;

        public Adapter_List(Context context, List<Entity_Work.Entity_Product> list) {
            this.context = context;
            this.list = list;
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
            return position;
        }

        /**
         * Runs again on every notifyDataSetChanged, so every derived value is recomputed from the
         * current context1, context2 and count on each refresh.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            ViewHolder mHolder = null;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(
                        R.layout.adapter_chengpinlv_in, null);
                mHolder = new ViewHolder();
                mHolder.text1 = (TextView) view.findViewById(R.id.text1);
                mHolder.text2 = (TextView) view.findViewById(R.id.text2);
                mHolder.text3 = (TextView) view.findViewById(R.id.text3);
                mHolder.text4 = (TextView) view.findViewById(R.id.text4);
                mHolder.text41 = (TextView) view.findViewById(R.id.text41);
                mHolder.text42 = (TextView) view.findViewById(R.id.text42);
                mHolder.text43 = (TextView) view.findViewById(R.id.text43);
                mHolder.text44 = (TextView) view.findViewById(R.id.text44);
                mHolder.text5 = (TextView) view.findViewById(R.id.text5);
                mHolder.text6 = (TextView) view.findViewById(R.id.text6);
                mHolder.text7 = (TextView) view.findViewById(R.id.text7);
                mHolder.text8 = (TextView) view.findViewById(R.id.text8);
                mHolder.maxUnit = (TextView) view.findViewById(R.id.maxUnit);
                mHolder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
                mHolder.layout2 = (LinearLayout) view.findViewById(R.id.layout2);
                mHolder.listView = (ListViewForScrollView) view.findViewById(R.id.listView);
                view.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) view.getTag();
            }

            mHolder.text1.setText(list.get(position).getName());
            mHolder.text2.setText("规格:" + list.get(position).getGuige());
            mHolder.text3.setText(list.get(position).getCountstr());
            mHolder.maxUnit.setText(list.get(position).getProductunit() + ",");
            // text6 shows the planned rate. text7, sunhaolv and the text8/sunhaonum loss are reset
            // to zero on each bind, and only the else branch below replaces text7 and sunhaolv.
            mHolder.text6.setText(list.get(position).getChengpinlv() + "%");
            mHolder.text7.setText("0%");
            mHolder.text42.setText(list.get(position).getUnit4());
            mHolder.text44.setText(list.get(position).getUnit1());
            // The separate unit4, unit1 and middle labels are hidden, because the units are folded
            // into text41 instead.
            mHolder.text42.setVisibility(View.GONE);
            mHolder.text43.setVisibility(View.GONE);
            mHolder.text44.setVisibility(View.GONE);
            list.get(position).setSunhaolv("0%");
            mHolder.text8.setText("0" + list.get(position).getUnit());
            list.get(position).setSunhaonum("0" + list.get(position).getUnit());
            // This branch runs only while both context1 and context2 are empty, which is the first
            // bind of a product. It seeds context2 so that later binds take the else branch.
            if (Utils.isEmpty(list.get(position).getContext1()) && Utils.isEmpty(list.get(position).getContext2())) {
                mHolder.text5.setText(list.get(position).getChengpinlv() + "%");
                // count must parse as a number here. A zero count yields an output of "0", which
                // save then rejects.
                if (Double.parseDouble(list.get(position).getCount()) == 0) {
                    list.get(position).setContext2("0");
                } else {
                    // Default output is count × chengpinlv / 100, rounded. For example, count 200
                    // and rate 95 give 19000 / 100 = 190.
                    list.get(position).setContext2("" + Math.round(Utils.formatComma0BigDecimal(Utils
                            .div(Utils.mul(list.get(position).getCount(), list.get(position).getChengpinlv()),
                                    "100")).doubleValue()));
                }

                mHolder.text4.setText("" + nullToZero(list.get(position).getContext2()));
                // text41 splits the output into unit4 packs of productcount each. For example, 48
                // with productcount 24 divides evenly and shows 2 of unit4.
                if (nullToZero(list.get(position).getContext2()) % nullToZero(list.get(position).getProductcount()) == 0) {
                    mHolder.text41.setText("("
                            + Utils.getPoint2Num(""
                            + Utils.formatComma2BigDecimal(nullToZero(list
                            .get(position).getContext2()) / Float.parseFloat(Utils.nullToFloat(list.get(position)
                            .getProductcount())))) + list.get(position).getUnit4() + ")");
                } else {
                    // When the output is larger but not a multiple, it shows whole packs plus a
                    // remainder. For example, 190 with productcount 24 becomes 7 of unit4 and 22
                    // of unit1.
                    if (nullToZero(list.get(position).getContext2()) > nullToZero(list.get(position)
                            .getProductcount())) {
                        mHolder.text41.setText("("
                                + nullToZero(list.get(position).getContext2())
                                / nullToZero(list.get(position).getProductcount())
                                + list.get(position).getUnit4()
                                + nullToZero(list.get(position).getContext2())
                                % nullToZero(list.get(position).getProductcount())
                                + list.get(position).getUnit1()
                                + ")");
                    } else {
                        // An output smaller than productcount shows a fractional pack count
                        // instead. For example, 10 / 24 ≈ 0.42 of unit4.
                        mHolder.text41.setText("("
                                + Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(nullToZero(list
                                .get(position).getContext2()) / Float.parseFloat(Utils.nullToFloat(list.get(position)
                                .getProductcount())))) + list.get(position).getUnit4() + ")");
                    }

                }

                // Stores the displayed output text so the shortfall message in onClick can quote
                // it.
                list.get(position).setProductcountstr(
                        mHolder.text4.getText().toString().trim());
            } else {
                // This branch is taken once context2 holds a value, either the seeded default or
                // one entered in the dialog. The pack breakdown is the same as above.
                mHolder.text4.setText("" + nullToZero(list.get(position).getContext2()));
                if (nullToZero(list.get(position).getContext2()) % nullToZero(list.get(position).getProductcount()) == 0) {
                    mHolder.text41.setText("("
                            + Utils.getPoint2Num(""
                            + Utils.formatComma2BigDecimal(nullToZero(list
                            .get(position).getContext2()) / Float.parseFloat(Utils.nullToFloat(list.get(position)
                            .getProductcount())))) + list.get(position).getUnit4() + ")");
                } else {
                    if (nullToZero(list.get(position).getContext2()) > nullToZero(list.get(position)
                            .getProductcount())) {
                        mHolder.text41.setText("("
                                + nullToZero(list.get(position).getContext2())
                                / nullToZero(list.get(position).getProductcount())
                                + list.get(position).getUnit4()
                                + nullToZero(list.get(position).getContext2())
                                % nullToZero(list.get(position).getProductcount())
                                + list.get(position).getUnit1()
                                + ")");
                    } else {
                        mHolder.text41.setText("("
                                + Utils.getPoint2Num(""
                                + Utils.formatComma2BigDecimal(nullToZero(list
                                .get(position).getContext2()) / Float.parseFloat(Utils.nullToFloat(list.get(position)
                                .getProductcount())))) + list.get(position).getUnit4() + ")");
                    }

                }

                list.get(position).setProductcountstr(
                        mHolder.text4.getText().toString().trim());
                // text5 shows the actual rate as output / count × 100 to one place. For example,
                // 190 / 200 gives 95%.
                mHolder.text5.setText(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToZero(list.get(position)
                        .getContext2()) / Double.parseDouble(list.get(position).getCount()) * 100, 1)) + "%");

                // The loss rate is 100 minus the rounded actual rate, so 95% gives 5%. The same
                // figure is stored in sunhaolv.
                mHolder.text7.setText(Utils.getPoint2Num("" +
                                Utils.formatComma2BigDecimal(100 - Math
                                        .round((nullToZero(list.get(position).getContext2()) / Double
                                                .parseDouble(list.get(position).getCount()) * 100)), 1))
                        + "%");
                list.get(position).setSunhaolv(Utils.getPoint2Num("" +
                                Utils.formatComma2BigDecimal(100 - Math
                                        .round((nullToZero(list.get(position).getContext2()) / Double
                                                .parseDouble(list.get(position).getCount()) * 100)), 1))
                        + "%");
            }
            // Tapping the output opens a number dialog. Its arguments carry the current output,
            // units, spec and pack size.
            mHolder.text4.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final DialogFragment_TextForChengpinlv f = new DialogFragment_TextForChengpinlv();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", "2");
                    bundle.putString("name", "实际产出数量");
                    bundle.putString("count", nullToZero(list.get(position).getContext2()) + "");
                    bundle.putString("unit", list.get(position).getUnit());
                    bundle.putString("guige", list.get(position).getGuige());
                    bundle.putString("productcount", list.get(position).getProductcount());
                    bundle.putString("unit4", list.get(position).getUnit4());
                    f.setArguments(bundle);
                    f.show(getFragmentManager(), "dialog");
                    f.setOnDialogFragmentClick(new DialogFragment_TextForChengpinlv.DialogFragmentTextInterClick() {

                        @Override
                        public void btnPress(String et, String unit) {
                            // A zero entry is refused only while context1 is also zero.
                            if (Double.parseDouble(Utils.nullToZero(et)) == 0 && Double.parseDouble(Utils.nullToZero(list.get(position).getContext1())) == 0) {
                                DialogFactory.showToast(context, "实际数量不能为0");
                                return;
                            }
                            // The entered text is stored as the new output. context2 is later read
                            // with Integer.parseInt, so it has to be a whole-number string. The
                            // refresh rebinds every row and rebuilds the material lists with the
                            // new output.
                            list.get(position).setContext2(Utils.nullToZero(et));
                            notifyDataSetChanged();
                            f.dismiss();

                        }
                    });
                }
            });

            // A new material adapter is built on each bind, so each material's sijinum follows the
            // product's current context2.
            Adapter_Product_In adapterIn = new Adapter_Product_In(context, list.get(position)
                    .getDetail(), list.get(position).getContext2());
            mHolder.listView.setAdapter(adapterIn);
            return view;
        }

        class ViewHolder {
            TextView text1, text2, text3, text4, text41, text42, text43, text44, text5, text6, text7,
                    text8, maxUnit;
            LinearLayout layout1, layout2;
            ListViewForScrollView listView;
        }

        /**
         * Binds the materials of one product. Each row's loss, required and leftover amounts are
         * kept consistent, and a popup lets the user edit loss or leftover.
         */
        public class Adapter_Product_In extends BaseAdapter {
            private Context context;
            private List<Entity_Work.Entity_ProductInfo> listProIn;
            /**
             * The product's output at the time this adapter was built. It is used as the
             * multiplier for each material's per-unit wlcount.
             */
            private String sjnum;

            public Adapter_Product_In(Context context, List<Entity_Work.Entity_ProductInfo> listProIn, String sjnum) {
                super();
                this.context = context;
                this.listProIn = listProIn;
                this.sjnum = sjnum;
                // Every construction inflates its own popup, so each product row has a separate
                // PopupWindow bound to its own material list.
                popupInit();
            }


            @Override
            public int getCount() {

                return listProIn.size();
            }

            @Override
            public Object getItem(int position) {
                return listProIn.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View view, ViewGroup parent) {
                ViewHolder mHolder = null;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(
                            R.layout.adapter_workshop_wuliao_jiaoku_in, null);
                    mHolder = new ViewHolder();
                    mHolder.text1 = (TextView) view.findViewById(R.id.text1);
                    mHolder.text2 = (TextView) view.findViewById(R.id.text2);
                    mHolder.text3 = (TextView) view.findViewById(R.id.text3);
                    mHolder.text4 = (TextView) view.findViewById(R.id.text4);
                    mHolder.text5 = (TextView) view.findViewById(R.id.text5);
                    mHolder.text6 = (TextView) view.findViewById(R.id.text6);
                    mHolder.text8 = (TextView) view.findViewById(R.id.text8);
                    mHolder.text9 = (TextView) view.findViewById(R.id.text9);
                    mHolder.layout1 = (LinearLayout) view.findViewById(R.id.layout1);
                    view.setTag(mHolder);
                } else {
                    mHolder = (ViewHolder) view.getTag();
                }
                mHolder.layout1.setVisibility(View.VISIBLE);
                // Any exception from the parsing below is swallowed. A row with a non-numeric
                // field is returned with only what was set before the failure, possibly without
                // click listeners.
                try {
                    mHolder.text3.setText("平均损耗率:" +
                            nullToDouble(listProIn.get(position).getShunhaolv()) + "%");
                    // Defaults are filled only while shunhaolvthis is empty, so values set through
                    // the popup survive later rebinds.
                    if (Utils.isEmpty(listProIn.get(position).getShunhaolvthis())) {
                        if (Utils.nullToZero(listProIn.get(position).getShunhaolv()).equals("0")) {
                            listProIn.get(position).setShunhaolvthis("0");
                        } else {
                            // The default loss rate is the average rate plus one, rounded. For
                            // example, 3.4 becomes round(4.4) = 4, and an average of "0" stays 0.
                            listProIn.get(position).setShunhaolvthis("" + Math.round(Double.parseDouble(listProIn.get(position)
                                    .getShunhaolv()) + 1));
                        }
                        // The default loss is rate × stocked count / 100, rounded. For example, 4
                        // × 500 / 100 = 20.
                        listProIn.get(position).setXcount("" + Math.round(Double.parseDouble(listProIn.get(position)
                                .getShunhaolvthis()) * nullToDouble(listProIn.get(position).getCount()) / 100));
                    }


                    mHolder.text2.setText(listProIn.get(position).getGuige());
                    mHolder.text4.setText(listProIn.get(position).getWlname());
                    mHolder.text5.setText("已备料:" + listProIn.get(position).getCount() + listProIn.get(position).getUnit1());
                    // Required quantity is output × per-unit use. For example, 190 × 2 gives
                    // "380.0".
                    listProIn.get(position).setSijinum(nullToZero(sjnum) * nullToDouble(listProIn.get(position).getWlcount()) + "");
                    mHolder.text8.setText("需使用:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getSijinum()), 6)) +
                            listProIn.get(position).getUnit1());

                    // A negative loss is shown under a different label from the normal loss
                    // quantity.
                    if (nullToDouble(listProIn.get(position).getXcount()) < 0) {
                        mHolder.text6.setText("偷工减料:" +
                                Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getXcount()), 6)) + listProIn.get(position).getUnit1());
                    } else {
                        mHolder.text6.setText("损耗数量:" +
                                Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getXcount()), 6)) + listProIn.get(position).getUnit1());
                    }

                    // Leftover = stocked − required − loss. For example, 500 − 380 − 20 = 100.
                    listProIn.get(position).setShengyunum(nullToDouble(listProIn.get(position).getCount()) - nullToDouble(listProIn.get(position).getSijinum()) -
                            nullToDouble(listProIn.get(position).getXcount()) + ""
                    );
                    mHolder.text9.setText("备料剩余:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(position).getShengyunum()), 6)) + listProIn.get(position).getUnit1());
                    // The loss rate is recomputed from the current loss on every bind. For
                    // example, 20 / 500 × 100 gives 4.
                    listProIn.get(position).setShunhaolvthis(Math.round((nullToDouble(listProIn.get(position).getXcount()) / nullToDouble(listProIn.get(position).getCount())) * 100) + ""
                    );
                    mHolder.text1.setText("本次损耗率:" + nullToDouble(listProIn.get(position).getShunhaolvthis()) + "%");


                    // Both tap handlers record the row in currentPos before showing the popup,
                    // because the popup's send button reads that field.
                    mHolder.text6.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            currentPos = position;
                            Utils.toggleInput(context);
                            // Mode "1" edits the loss, and mode "2" (used below) edits the
                            // leftover.
                            popShow(Activity_WorkShop_JiaoKu_ChengPinLv.this.view, "", "1");
                        }
                    });
                    mHolder.text9.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            currentPos = position;
                            Utils.toggleInput(context);
                            popShow(Activity_WorkShop_JiaoKu_ChengPinLv.this.view, "", "2");
                        }
                    });

                } catch (Exception e) {
                }


                return view;
            }

            private class ViewHolder {
                private TextView text1, text2, text3, text4, text5, text6, text8, text9;
                private LinearLayout layout1;

            }

            /**
             * Popup views are created once in popupInit and refilled in popShow for whichever row
             * was tapped.
             */
            private TextView btnSendReply, popname, popunit, poptext1, poptext2, poptext3, poptext5, poptext8,
                    poptext4;
            private EditText editCount;
            private PopupWindow popupWindow;
            /**
             * Index of the material row the popup is editing. It is set by the row tap handlers
             * before popShow runs.
             */
            private int currentPos;
            /**
             * "1" means the popup edits the loss and "2" means it edits the leftover. The send
             * button branches on this value.
             */
            private String paytype = "";

            /**
             * Builds the shared popup and its send handler once per adapter. The handler writes
             * into listProIn at currentPos.
             */
            private void popupInit() {
                View PopUpView = LayoutInflater.from(context).inflate(
                        R.layout.dialog_textforedit, null);
                LinearLayout layout = (LinearLayout) PopUpView.findViewById(R.id.layout);
                btnSendReply = (TextView) PopUpView.findViewById(R.id.btnSend);
                popname = (TextView) PopUpView.findViewById(R.id.titleName);
                popunit = (TextView) PopUpView.findViewById(R.id.unit);
                poptext1 = (TextView) PopUpView.findViewById(R.id.text1);
                poptext3 = (TextView) PopUpView.findViewById(R.id.text3);
                poptext5 = (TextView) PopUpView.findViewById(R.id.text5);
                poptext8 = (TextView) PopUpView.findViewById(R.id.text8);
                poptext4 = (TextView) PopUpView.findViewById(R.id.text4);
                poptext2 = (TextView) PopUpView.findViewById(R.id.text2);
                editCount = (EditText) PopUpView.findViewById(R.id.edit);
                layout.setVisibility(View.VISIBLE);
                popupWindow = new PopupWindow(PopUpView,
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                // A background drawable together with outside-touchable lets taps outside the
                // popup dismiss it.
                popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(true);
                // The popup requests the soft keyboard and resizes with it, so the edit box stays
                // visible.
                popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popupWindow.update();
                btnSendReply.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // In loss mode the entered loss is stored, then rate and leftover are
                        // derived. For example, count 500, required 380 and loss 30 give a rate of
                        // 6 and a leftover of 90.
                        if (paytype.equals("1")) {
                            if (Utils.isEmpty(editCount.getText().toString())) {
                                DialogFactory.showToast(context, "请填写内容");
                                return;
                            }
                            nullToDouble(listProIn.get(currentPos).getCount());
                            nullToDouble(listProIn.get(currentPos).getSijinum());
                            listProIn.get(currentPos).setXcount(editCount.getText().toString());
                            listProIn.get(currentPos).setShunhaolvthis(Math.round((nullToDouble(listProIn.get(currentPos).getXcount()) / Double.parseDouble(listProIn.get(currentPos).getCount())) * 100) + ""
                            );
                            listProIn.get(currentPos).setShengyunum(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(currentPos).getCount()) -
                                    nullToDouble(listProIn.get(currentPos).getXcount()) -
                                    nullToDouble(listProIn.get(currentPos).getSijinum()), 6)));

                        } else if (paytype.equals("2")) {
                            if (Utils.isEmpty(editCount.getText().toString())) {
                                DialogFactory.showToast(context, "请填写内容");
                                return;
                            }
                            nullToDouble(listProIn.get(currentPos).getCount());
                            nullToDouble(listProIn.get(currentPos).getSijinum());
                            listProIn.get(currentPos).setShengyunum(editCount.getText().toString());
                            listProIn.get(currentPos).setXcount(Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(currentPos).getCount())
                                            - nullToDouble(listProIn.get(currentPos).getSijinum()) -
                                            nullToDouble(listProIn.get(currentPos).getShengyunum())
                                    , 6)));

                        }

                        // The refresh reruns getView, which keeps the edited values because
                        // shunhaolvthis is no longer empty, and recomputes the rate and leftover
                        // from them.
                        Utils.hideInput(context, v);
                        popupWindow.dismiss();
                        notifyDataSetChanged();
                    }
                });

            }

            /**
             * 显示popup window
             */
            private void popShow(View anchor, String text, String paytype) {
                // Stored in the field so the send button, which runs later, knows which quantity
                // was edited.
                this.paytype = paytype;
                editCount.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
                // Only digits and the dot can be typed, so negative entries are not possible from
                // this popup.
                DigitsKeyListener dl = DigitsKeyListener.getInstance("0123456789.");
                editCount.setKeyListener(dl);
                Utils.setPoint(editCount, 6);
                // Refills the shared popup with the figures of the row at currentPos.
                popunit.setText(listProIn.get(currentPos).getUnit1());
                poptext1.setText("本次损耗率:" +
                        nullToDouble(listProIn.get(currentPos).getShunhaolvthis()) + "%");
                poptext3.setText("平均损耗率:" +
                        nullToDouble(listProIn.get(currentPos).getShunhaolv()) + "%");
                poptext2.setText(listProIn.get(currentPos).getGuige());
                poptext4.setText(listProIn.get(currentPos).getWlname());
                poptext5.setText("已备料:" + listProIn.get(currentPos).getCount() + listProIn.get(currentPos).getUnit1());
                poptext8.setText("需使用:" + Utils.getPoint2Num("" + Utils.formatComma2BigDecimal(nullToDouble(listProIn.get(currentPos).getSijinum()), 6)) + listProIn.get(currentPos).getUnit1());


                // The popup is anchored to the activity's root view at the bottom of the screen.
                popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
                editCount.requestFocus();
                if (this.paytype.equals("1")) {
                    popname.setText("设置损耗数量");
                } else if (this.paytype.equals("2")) {
                    popname.setText("设置备料剩余数量");
                }

            }
        }
    }

    @Override
    public void handlerMessage(Message msg) {
        // After onDestroy clears ispay, any reply that is still queued is ignored and no dialogs
        // or toasts are shown.
        if (!ispay)
            return;
        switch (msg.what) {
            // Code 200 is parsed by submitBackInfo. That path does not dismiss the loading dialog.
            case 200:
                submitBackInfo(msg.obj.toString());
                break;
            // Code 202 is the stock-in reply. The loading dialog is dismissed before the reply is
            // parsed.
            case 202:
                DialogFactory.dialogDismiss(this, dialog);
                jiaoKuBackInfo(msg.obj.toString());
                break;
            // Code 404 dismisses the loading dialog and shows the network-failure text.
            case 404:
                DialogFactory.dialogDismiss(this, dialog);
                DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
                break;
            default:
                break;
        }
    }


    /**
     * Treats an empty value (per Utils.isEmpty) as zero. Any other text must be a valid double, or
     * Double.parseDouble throws NumberFormatException.
     */
    private double nullToDouble(String value) {
        if (Utils.isEmpty(value)) {
            value = "0";
        }
        return Double.parseDouble(value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data == null) {
            return;
        }
        // Only result code 0 is acted on, and only when data is non-null. It passes "pos" back and
        // closes this screen too.
        switch (resultCode) {
            case 0: {
                Intent intent = new Intent();
                intent.putExtra("pos", posn);
                setResult(0, intent);
                finish();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {//防止activity内存泄露
        super.onDestroy();
        // Removes queued messages so that none reach this activity after it is destroyed.
        if (handlerHolder != null)
            handlerHolder.removeCallbacksAndMessages(null);
        // Also blocks any message posted after the removal, through the guard in handlerMessage.
        ispay = false;
        if (xhu != null)
            xhu.httpFinish();
    }

    /**
     * Integer form of nullToDouble. Decimal text such as "190.0" fails Integer.parseInt with
     * NumberFormatException.
     */
    private int nullToZero(String value) {
        if (Utils.isEmpty(value)) {
            value = "0";
        }
        return Integer.parseInt(value);
    }

    /**
     * 保存
     */
    private void saveReportHttp(String detail) {
        // Sends the work order id and a detail string to the Save_weiliao action. detail must end
        // with the comma that substring removes.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("cgdid", entity.getId());
        params.addQueryStringParameter("detail", detail.substring(0, detail.length() - 1));
        xhu.xutilsHttp("account=CLIENT_ACCOUNT&act=Save_weiliao&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 保存返回解析
     */
    private void submitBackInfo(String backInfo) {
        try {
            // Only a "false" state is acted on. A loss-quantity message is shown as a dialog, any
            // other as a toast, and success does nothing.
            JSONObject object = new JSONObject(backInfo);

            if (object.getString("state").equals("false")) {
                if (object.getString("msg").contains("损耗数量")) {
                    DialogFactory.showDialog(this, object.getString("msg"));
                } else {
                    DialogFactory.showToast(this, object.getString("msg"));
                }
                return;
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
        }

    }

    /**
     * 消耗的原材料
     */
    private void saveJiaoKuHttp(String detail, String detail_weiliao) {
        // Sends the stock-in for the work order with the output pairs, material loss pairs and
        // per-material detail. Each string must end with a comma, because substring drops its last
        // character.
        xhu = new XutilsHttpUtil(this, handlerHolder);
        params = new RequestParams();
        params.addQueryStringParameter("comid", UserData.CompanyId(this));
        params.addQueryStringParameter("cgdid", entity.getId());
        params.addQueryStringParameter("userid", UserData.UserId(this));
        params.addQueryStringParameter("detail", detail.substring(0, detail.length() - 1));
        params.addQueryStringParameter("detail_weiliao", detail_weiliao.substring(0, detail_weiliao.length() - 1));
        params.addQueryStringParameter("wldetail", wldetail.substring(0, wldetail.length() - 1));
        // Goes through xutilsHttp_2, and the reply is handled as the stock-in reply in
        // handlerMessage.
        xhu.xutilsHttp_2("account=CLIENT_ACCOUNT&act=Cgd_JiaoKuBySC&", "http://203.0.113.1:6013/tools/SignAPI.ashx?", params);
    }

    /**
     * 缴库返回解析
     */
    private void jiaoKuBackInfo(String backInfo) {
        try {
            JSONObject object = new JSONObject(backInfo);

            // Only an exact "false" state counts as failure. Any other state returns pos to the
            // caller and closes. A reply without "state" throws JSONException, which is printed
            // and reported with a toast, and the screen stays open.
            if (object.getString("state").equals("false")) {
                DialogFactory.showDialog(this, object.getString("msg"));
                return;
            } else {
                Intent intent = new Intent();
                intent.putExtra("pos", posn);
                setResult(0, intent);
                finish();
            }
        } catch (JSONException e) {
            System.out.println(e.toString());
            DialogFactory.showToast(this, getResources().getString(R.string.internet_less));
        }

    }
}
