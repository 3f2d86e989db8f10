/*
 * Hosts one tab strip of up to five text labels over a child-fragment container, shared by several
 * screens: the "src" and "clicktype" arguments choose the tab texts and the child fragments for
 * that screen. initData reads those arguments, relabels and shows or hides the tabs, fills the
 * fragments list in tab order, then wraps the list in a FragmentTabAdapter bound to the table
 * container. Tab position i (text11 = 0 through text15 = 4) must match list index i, because
 * onClick stores that index in inputtype, passes it to the adapter and recolors the tab.
 * getSearchHttp forwards a search to the current child by casting it to the class that
 * fragmentInit placed at that index for the active src and clicktype.
 */
package com.pelreren.pelreren.work;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.pelreren.pelreren.R;
import com.pelreren.pelreren.databinding.PatchxsnqBinding;
import com.pelreren.pelreren.ui.base.BaseFragment;
import com.pelreren.pelreren.utils.FragmentTabAdapter;
import com.pelreren.pelreren.utils.RxView;
import com.pelreren.pelreren.utils.Utils;
import com.pelreren.pelreren.work.cg.PatchCgCprkByCgd;
import com.pelreren.pelreren.work.cgou.PatchCgdByType;
import com.pelreren.pelreren.work.cgou.PatchProductYuJing;
import com.pelreren.pelreren.work.cn.PatchCnYskKehu;
import com.pelreren.pelreren.work.cn.PatchGysFk;
import com.pelreren.pelreren.work.cn.PatchKeHuFk;
import com.pelreren.pelreren.work.cn.PatchUserFk;
import com.pelreren.pelreren.work.cn.PatchWlSk;
import com.pelreren.pelreren.work.fhgl.PatchOrderGroup;
import com.pelreren.pelreren.work.fhgl.PatchWlOrder;
import com.pelreren.pelreren.work.fhgl.PatchWlOrderByType;

import java.util.ArrayList;

/**
 * 共用布局的Fragment
 */
public class PatchTitleType extends BaseFragment<PatchxsnqBinding> implements View.OnClickListener {

    /**
     * Filled only by fragmentInit, in tab order, so index 0 is the child for text11 and index 4
     * the child for text15; it is handed to the adapter once it is complete.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String src;//用来当成type接口的传参使用(每个界面调接口需要的传参字段),
    private String clicktype;//用来判断点击的界面跟fragment的显示
    /**
     * Built once at the end of initData; onClick and getSearchHttp dereference it, so both depend
     * on initData having run first.
     */
    private FragmentTabAdapter fragmentAdapter;
    private int inputtype = 0;//当前选中的标签位置

    /**
     * layout1 is hidden for every screen; only the tab row in layout2 is used here.
     */
    @Override
    public void initView() {
        //只显示布局2
        vb.layout1.setVisibility(View.GONE);
        vb.layout2.setVisibility(View.VISIBLE);
    }

    /**
     * Six labels are registered, but onClick has branches only for text11 through text15, so a
     * click on text16 matches none of them and changes nothing.
     */
    @Override
    public void initClick() {
        RxView.clicks(vb.text11, this);
        RxView.clicks(vb.text12, this);
        RxView.clicks(vb.text13, this);
        RxView.clicks(vb.text14, this);
        RxView.clicks(vb.text15, this);
        RxView.clicks(vb.text16, this);
    }

    /**
     * The order of steps matters: the arguments must be read before the branches below, and
     * fragmentInit must fill the list before it is passed to the adapter constructor. Every branch
     * highlights text11, which matches inputtype's starting value of 0. A src that matches no
     * branch leaves the layout's own labels in place, and fragmentInit then adds no children.
     */
    @Override
    public void initData() {
        // Sets src and clicktype only when arguments exist. Without them both stay null, and the
        // src.equals calls below, or a switch on clicktype, throw NullPointerException, so callers
        // must always supply "src".
        getIntentBundle();
        //设置文字的变化  根据不同的界面改变文字
        //改变背景的样式 默认选中第一个
        if (src.equals("fhgl")) {
            changeTxtByFhglType();
            changeBackground(vb.text11);
        } else if (src.equals("cg")) {
            changeTxtByCgType();
            changeBackground(vb.text11);
        } else if (src.equals("xsnq")) {
            changeTxtByXsnqType();
            changeBackground(vb.text11);
        } else if (src.equals("kj")) {
            changeTxtByKjType();
            changeBackground(vb.text11);
        } else if (src.equals("cn")) {
            changeTxtByCnType();
            changeBackground(vb.text11);
        } else if (src.equals("sckd")) {
            changeTxtBySckdType();
            changeBackground(vb.text11);
        } else if (src.equals("cpwl")) {
            changeTxtByCgouType();
            changeBackground(vb.text11);
        } else if (src.equals("cgcgou")) {
            changeTxtByCgCgouType();
            changeBackground(vb.text11);
        } else if (src.equals("wuliaowl")) {
            changeTxtByWuLiaoWlType();
            changeBackground(vb.text11);
        } else if (src.equals("bomgl")) {
            changeTxtByBomglType();
            changeBackground(vb.text11);
        } else if (src.equals("cbgl")) {
            changeTxtByCbglType();
            changeBackground(vb.text11);
        } else if (src.equals("my")) {
            changeTxtByMyType();
            changeBackground(vb.text11);
        }

        //设置适配器
        fragmentInit();
        // The final 0 matches inputtype's starting value and the text11 highlight set above, so
        // the state, the color and the adapter all begin at the first tab.
        fragmentAdapter = new FragmentTabAdapter(getChildFragmentManager(), fragments, vb.table.getId(), 0);

    }

    /**
     * Labels for the shipping screens. Each case sets the text and the visibility of the optional
     * third and fourth tabs, because a case that leaves one visible without a matching child would
     * expose an index with no fragment. For example, "2" leaves two tabs, which matches the two
     * PatchWlOrderByType children that fragmentInit adds for that case. An unknown clicktype
     * changes nothing.
     */
    private void changeTxtByFhglType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("单号顺序");
                vb.text12.setText("物流分组");
                vb.text13.setText("到站分组");
                vb.text14.setText("作废待入库");
                vb.text14.setVisibility(View.VISIBLE);
                vb.text13.setVisibility(View.VISIBLE);
                break;
            case "1":
                vb.text11.setText("单号顺序");
                vb.text12.setText("物流分组");
                vb.text13.setText("到站分组");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.GONE);
                break;
            case "2":
                vb.text11.setText("全部");
                vb.text12.setText("待审核");
                vb.text13.setVisibility(View.GONE);
                vb.text14.setVisibility(View.GONE);
                break;
            case "3":
                vb.text11.setText("待入库");
                vb.text12.setText("已入库");
                vb.text13.setVisibility(View.GONE);
                vb.text14.setVisibility(View.GONE);
                break;
            default:
                break;
        }


    }

    /**
     * Label sets for src "cg". Case "3" shows three tabs, matching fragmentInit's two
     * PatchCgCprkByCgd children plus a PatchOrder with state "26"; cases "1" and "2" leave two
     * tabs for two children.
     */
    private void changeTxtByCgType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("需备货");
                vb.text12.setText("等待出库");
                vb.text13.setText("拆解回收");
                vb.text14.setText("全部");
                vb.text14.setVisibility(View.VISIBLE);
                vb.text13.setVisibility(View.VISIBLE);
                break;
            case "1":
                vb.text11.setText("待出库物料");
                vb.text12.setText("物料出库单");
                vb.text13.setVisibility(View.GONE);
                vb.text14.setVisibility(View.GONE);
                break;
            case "2":
                vb.text11.setText("待入库");
                vb.text12.setText("已入库");
                vb.text13.setVisibility(View.GONE);
                vb.text14.setVisibility(View.GONE);
                break;
            case "3":
                vb.text11.setText("待入库");
                vb.text12.setText("已入库");
                vb.text13.setText("作废待入库");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Only clicktype "0" is handled. It shows a third tab, which lines up with the third
     * (PatchWlOrder) child. The visibility of text14 and text15 is left as the layout has it.
     */
    private void changeTxtByXsnqType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("待入账");
                vb.text12.setText("已入账");
                vb.text13.setText("待入库");
                vb.text13.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Only clicktype "0" relabels, hiding tabs three and four. fragmentInit adds two children for
     * "my" whatever the clicktype, so those two tabs stay usable even when the text is not
     * changed.
     */
    private void changeTxtByMyType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("客户销售退货");
                vb.text12.setText("原单销售退货");
                vb.text13.setVisibility(View.GONE);
                vb.text14.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * All three cases show four tabs, matching the four PatchWlOrder children that fragmentInit
     * adds for each kj case. Cases "0" and "1" differ only in the order of the second and third
     * labels.
     */
    private void changeTxtByKjType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("员工");
                vb.text12.setText("供应商");
                vb.text13.setText("客户");
                vb.text14.setText("物流");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                break;
            case "1":
                vb.text11.setText("员工");
                vb.text12.setText("客户");
                vb.text13.setText("供应商");
                vb.text14.setText("物流");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                break;
            case "2":
                vb.text11.setText("存货成本");
                vb.text12.setText("员工借款");
                vb.text13.setText("小金库");
                vb.text14.setText("采购服务");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Case "0" label order (staff, customer, supplier, logistics) matches fragmentInit's order, in
     * which index 1 is the customer receipt child and index 3 the logistics receipt child. Case
     * "1" shows three tabs, matching the three payment children; text14's visibility is left
     * untouched there.
     */
    private void changeTxtByCnType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("员工");
                vb.text12.setText("客户");
                vb.text13.setText("供应商");
                vb.text14.setText("物流");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                break;
            case "1":
                vb.text11.setText("员工");
                vb.text12.setText("客户");
                vb.text13.setText("供应商");
                vb.text13.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Case "0" shows four tabs for four children. Case "1" only retitles the first two and leaves
     * the visibility of the other tabs as it was.
     */
    private void changeTxtBySckdType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("待入库");
                vb.text12.setText("已入库");
                vb.text13.setText("作废");
                vb.text14.setText("全部");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                break;
            case "1":
                vb.text11.setText("短缺预警");
                vb.text12.setText("积压预警");
                break;
        }
    }

    /**
     * Only clicktype "0" is handled. It shows three tabs and hides the fourth and fifth, which
     * matches the three PatchCgdByType children (pending, posted, all) that fragmentInit adds.
     */
    private void changeTxtByCgouType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("待入账");
                vb.text12.setText("已入账");
                vb.text13.setText("全部");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.GONE);
                vb.text15.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Ignores clicktype, just as fragmentInit always adds the two PatchProductYuJing children for
     * "cgcgou", so the labels and the children stay paired.
     */
    private void changeTxtByCgCgouType() {
        vb.text11.setText("短缺预警");
        vb.text12.setText("积压预警");
    }

    /**
     * Case "0" shows four material categories, which fragmentInit pairs with PatchGysFk children
     * whose ftype is "4", "1", "2" and "3" in that order. Case "1" reuses the three posting labels
     * of changeTxtByCgouType.
     */
    private void changeTxtByWuLiaoWlType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("半成品");
                vb.text12.setText("原料");
                vb.text13.setText("辅料");
                vb.text14.setText("包材");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                break;
            case "1":
                vb.text11.setText("待入账");
                vb.text12.setText("已入账");
                vb.text13.setText("全部");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.GONE);
                vb.text15.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Case "0" retitles only two tabs. Case "1" adds a third visible tab, matching the three
     * children that fragmentInit adds for it.
     */
    private void changeTxtByBomglType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("生产");
                vb.text12.setText("采购");
                break;
            case "1":
                vb.text11.setText("待审核");
                vb.text12.setText("已审核");
                vb.text13.setText("已驳回");
                vb.text13.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Both cases are identical and make all five tabs visible; cbgl is the only screen here that
     * gives text15 a label and five children, so it is the one place where the text15 branch of
     * onClick has a fifth fragment to reach.
     */
    private void changeTxtByCbglType() {
        switch (clicktype) {
            case "0":
                vb.text11.setText("成品");
                vb.text12.setText("半成品");
                vb.text13.setText("原料");
                vb.text14.setText("辅料");
                vb.text15.setText("包材");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                vb.text15.setVisibility(View.VISIBLE);
                break;
            case "1":
                vb.text11.setText("成品");
                vb.text12.setText("半成品");
                vb.text13.setText("原料");
                vb.text14.setText("辅料");
                vb.text15.setText("包材");
                vb.text13.setVisibility(View.VISIBLE);
                vb.text14.setVisibility(View.VISIBLE);
                vb.text15.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Appends the children in the exact order of the tab labels that initData set for the same src
     * and clicktype. Each helper adds one fragment, except pashPatchCnType with an unmatched pair,
     * which adds none. Any change in count or order here must be mirrored in the matching
     * changeTxtBy method and in getSearchHttp's casts, or a tab will show the wrong list or a cast
     * will fail.
     */
    private void fragmentInit() {
        if (src.equals("fhgl")) {
            switch (clicktype) {
                case "0":
                    // Worked mapping for "0": index 0 is PatchOrder with state 3, index 1 is
                    // PatchOrderGroup with src "wuliu", index 2 is PatchOrderGroup with src
                    // "address", index 3 is PatchOrder with state 26. getSearchHttp relies on this
                    // when it treats inputtype 0 and 3 as PatchOrder and every other index as
                    // PatchOrderGroup.
                    pashPatchOrder("3");
                    pashPatchOrder("3", "wuliu");
                    pashPatchOrder("3", "address");
                    pashPatchOrder("26");
                    break;
                case "1":
                    pashPatchOrder("1003");
                    pashPatchOrder("1003", "wuliu");
                    pashPatchOrder("1003", "address");
                    break;
                case "2":
                    pashPatchFhOrder("fhall");
                    pashPatchFhOrder("fhdsh");
                    break;
                case "3":
                    pashPatchFhOrder("fhdrk");
                    pashPatchFhOrder("fhyrk");
                    break;
                default:
                    break;
            }
        } else if (src.equals("cg")) {
            switch (clicktype) {
                case "0":
                    // Indexes 0, 1 and 3 are PatchOrder and index 2 is PatchWlOrder. getSearchHttp
                    // casts to PatchOrder only for inputtype 0, 1 and 3, so index 2 is never
                    // searched.
                    pashPatchOrder("3002");
                    pashPatchOrder("1");
                    pashPatchWlOrder("");
                    pashPatchOrder("1001");
                    break;
                case "1":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                case "2":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                case "3":
                    // Two PatchCgCprkByCgd children come before a PatchOrder, matching
                    // getSearchHttp's branch for clicktype "3", where inputtype 0 or 1 is cast to
                    // PatchCgCprkByCgd and 2 to PatchOrder.
                    pashPatchCgOrder("cgcprkdrk");
                    pashPatchCgOrder("cgcprkyrk");
                    pashPatchOrder("26");
                    break;
                default:
                    break;
            }
        } else if (src.equals("xsnq")) {
            switch (clicktype) {
                case "0":
                    pashPatchOrder("1120");
                    pashPatchOrder("2124");
                    pashPatchWlOrder("");
                    break;
            }
        } else if (src.equals("kj")) {
            switch (clicktype) {
                case "0":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                case "1":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                case "2":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                default:
                    break;
            }
        } else if (src.equals("cn")) {
            switch (clicktype) {
                case "0":
                    // pashPatchCnType(0, 1) goes through pashPatchKhSk, so index 1 is a
                    // PatchCnYskKehu; getSearchHttp casts that class when inputtype is 1.
                    // pashPatchCnType(0, 3) puts a PatchWlSk at index 3.
                    pashPatchWlOrder("");
                    pashPatchCnType(0, 1);
                    pashPatchWlOrder("");
                    pashPatchCnType(0, 3);
                    break;
                case "1":
                    // Yields PatchUserFk, PatchKeHuFk and PatchGysFk at indexes 0, 1 and 2, which
                    // are the three casts that getSearchHttp uses for clicktype "1".
                    pashPatchCnType(1, 0);
                    pashPatchCnType(1, 1);
                    pashPatchCnType(1, 2);
                    break;
            }
        } else if (src.equals("sckd")) {
            switch (clicktype) {
                case "0":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                case "1":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
            }
        } else if (src.equals("cpwl")) {
            switch (clicktype) {
                case "0":
                    // ftype "0" here, whereas the wuliaowl screen below passes "1,2,3,4" to the
                    // same PatchCgdByType; the src values select pending, posted and all, in the
                    // tab order.
                    pashPatchCgouOrder("cgoudrz", "0");
                    pashPatchCgouOrder("cgouyrz", "0");
                    pashPatchCgouOrder("cgouqb", "0");
                    break;
            }
        } else if (src.equals("wuliaowl")) {
            switch (clicktype) {
                case "0":
                    // Category order 4, 1, 2, 3 follows the labels set in changeTxtByWuLiaoWlType,
                    // so tab 0 (半成品) gets ftype "4".
                    addPatchGys("4");
                    addPatchGys("1");
                    addPatchGys("2");
                    addPatchGys("3");
                    break;
                case "1":
                    pashPatchCgouOrder("cgoudrz", "1,2,3,4");
                    pashPatchCgouOrder("cgouyrz", "1,2,3,4");
                    pashPatchCgouOrder("cgouqb", "1,2,3,4");
                    break;
            }
        } else if (src.equals("bomgl")) {
            switch (clicktype) {
                case "0":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                case "1":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
            }
        } else if (src.equals("cbgl")) {
            switch (clicktype) {
                case "0":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
                case "1":
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    pashPatchWlOrder("");
                    break;
            }
        } else if (src.equals("cgcgou")) {
            // Like its labels, for any clicktype: 短缺预警 then 积压预警.
            pashPatchYuJing("cpdqyj");
            pashPatchYuJing("cpjyyj");
        } else if (src.equals("my")) {
            pashPatchWlOrder("");
            pashPatchWlOrder("");
        }
    }

    /**
     * Creates a PatchGysFk with src fixed to "wuliaowl" plus the category ftype, and appends it.
     * The same class appears under src "cngysfk" in pashPatchCnType, so the src value is what
     * tells the two uses apart.
     */
    private void addPatchGys(String ftype) {
        PatchGysFk patchXsnqGyskh = new PatchGysFk();
        Bundle bundle = new Bundle();
        bundle.putString("src", "wuliaowl");
        bundle.putString("ftype", ftype);
        patchXsnqGyskh.setArguments(bundle);
        fragments.add(patchXsnqGyskh);
    }

    /**
     * Appends a PatchCnYskKehu with src "cnKhSk"; it is reached only through pashPatchCnType(0,
     * 1).
     */
    private void pashPatchKhSk() {
        PatchCnYskKehu patchCnYskKehu = new PatchCnYskKehu();
        Bundle bundle = new Bundle();
        bundle.putString("src", "cnKhSk");
        patchCnYskKehu.setArguments(bundle);
        fragments.add(patchCnYskKehu);
    }

    /**
     * Chooses the child from the pair (count, state): count 1 with state 0, 1 or 2 gives the
     * staff, customer and supplier payment fragments, while count 0 with state 1 or 3 gives the
     * customer and logistics receipt fragments. Any other pair appends nothing, which would shift
     * every later tab index by one.
     */
    private void pashPatchCnType(int count, int state) {
        if (count == 1 && state == 0) {
            PatchUserFk patchUserFk = new PatchUserFk();
            Bundle bundle = new Bundle();
            bundle.putString("src", "cnuserfk");
            patchUserFk.setArguments(bundle);
            fragments.add(patchUserFk);
        } else if (count == 1 && state == 1) {
            //客户付款
            PatchKeHuFk patchKeHuFk = new PatchKeHuFk();
            Bundle bundle = new Bundle();
            bundle.putString("src", "cnkehufk");
            patchKeHuFk.setArguments(bundle);
            fragments.add(patchKeHuFk);
        } else if (count == 1 && state == 2) {
            //供应商付款
            PatchGysFk patchGysFk = new PatchGysFk();
            Bundle bundle = new Bundle();
            bundle.putString("src", "cngysfk");
            patchGysFk.setArguments(bundle);
            fragments.add(patchGysFk);
        } else if (count == 0 && state == 1) {
            //客户收款
            pashPatchKhSk();
        } else if (count == 0 && state == 3) {
            PatchWlSk patchWlSk = new PatchWlSk();
            Bundle bundle = new Bundle();
            bundle.putString("src", "cnwlsk");
            patchWlSk.setArguments(bundle);
            fragments.add(patchWlSk);
        }
    }

    /**
     * Passes this fragment's own src through together with the state code, so a PatchOrder created
     * here receives the same screen key that this fragment received.
     */
    private void pashPatchOrder(String type) {
        PatchOrder patchOrder = new PatchOrder();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        bundle.putString("state", type);
        patchOrder.setArguments(bundle);
        fragments.add(patchOrder);
    }

    /**
     * Unlike the single-argument overload, the "src" key here holds the grouping mode ("wuliu" or
     * "address"), not this fragment's src field.
     */
    private void pashPatchOrder(String type, String groupStatus) {
        PatchOrderGroup patchOrderGroup = new PatchOrderGroup();
        Bundle bundle = new Bundle();
        bundle.putString("state", type);
        bundle.putString("src", groupStatus);
        patchOrderGroup.setArguments(bundle);
        fragments.add(patchOrderGroup);
    }

    /**
     * The parameter shadows the src field, so the bundle receives the passed code such as "fhall",
     * not the screen key.
     */
    private void pashPatchFhOrder(String src) {
        PatchWlOrderByType patchWlOrderByType = new PatchWlOrderByType();
        Bundle bundle = new Bundle();
        bundle.putString("src", src);
        patchWlOrderByType.setArguments(bundle);
        fragments.add(patchWlOrderByType);
    }

    /**
     * Only the code goes into "src"; no state or ftype is added.
     */
    private void pashPatchCgOrder(String type) {
        PatchCgCprkByCgd patchCgCprkByCgd = new PatchCgCprkByCgd();
        Bundle bundle = new Bundle();
        bundle.putString("src", type);
        patchCgCprkByCgd.setArguments(bundle);
        fragments.add(patchCgCprkByCgd);
    }

    /**
     * type selects the list (pending, posted or all) and ftype carries the category filter string
     * unchanged.
     */
    private void pashPatchCgouOrder(String type, String ftype) {
        PatchCgdByType patchCgdByType = new PatchCgdByType();
        Bundle bundle = new Bundle();
        bundle.putString("src", type);
        bundle.putString("ftype", ftype);
        patchCgdByType.setArguments(bundle);
        fragments.add(patchCgdByType);
    }

    /**
     * Called only for "cgcgou", once for each warning kind, in the same order as the two tab
     * labels.
     */
    private void pashPatchYuJing(String type) {
        PatchProductYuJing patchProductYuJing = new PatchProductYuJing();
        Bundle bundle = new Bundle();
        bundle.putString("src", type);
        patchProductYuJing.setArguments(bundle);
        fragments.add(patchProductYuJing);
    }

    /**
     * Every call site in fragmentInit passes "", so each of these children gets an empty state and
     * no src key.
     */
    private void pashPatchWlOrder(String type) {
        PatchWlOrder patchWlOrder = new PatchWlOrder();
        Bundle bundle = new Bundle();
        bundle.putString("state", type);
        patchWlOrder.setArguments(bundle);
        fragments.add(patchWlOrder);
    }


    /**
     * Reads both keys from the fragment arguments; a missing key leaves its field null, with the
     * effects described in initData.
     */
    private void getIntentBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            src = bundle.getString("src");
            clicktype = bundle.getString("clicktype");
        }
    }


    /**
     * Maps text11 to text15 onto indexes 0 to 4. The guard on each branch makes a tap on the tab
     * that is already selected do nothing. Each branch updates inputtype before it calls the
     * adapter and recolors the tab, so the three stay in step. The text14 branch does not call
     * Utils.hideInput, unlike the others.
     */
    @Override
    public void onClick(View v) {
        if (vb.text15 == v) {
            // Index 4 only has a child on screens that added five fragments, which in fragmentInit
            // is cbgl alone.
            if (inputtype != 4) {
                Utils.hideInput(mContext, v);
                inputtype = 4;
                fragmentAdapter.getFragment(4);
                changeBackground(vb.text15);
            }
        } else if (vb.text14 == v) {
            if (inputtype != 3) {
                inputtype = 3;
                fragmentAdapter.getFragment(3);
                changeBackground(vb.text14);
            }
        } else if (vb.text13 == v) {
            if (inputtype != 2) {
                Utils.hideInput(mContext, v);
                inputtype = 2;
                fragmentAdapter.getFragment(2);
                changeBackground(vb.text13);
            }
        } else if (vb.text12 == v) {
            if (inputtype != 1) {
                Utils.hideInput(mContext, v);
                inputtype = 1;
                fragmentAdapter.getFragment(1);
                changeBackground(vb.text12);
            }
        } else if (vb.text11 == v) {
            if (inputtype != 0) {
                Utils.hideInput(mContext, v);
                inputtype = 0;
                fragmentAdapter.getFragment(0);
                changeBackground(vb.text11);
            }
        }
    }

    /**
     * Resets all five labels to text_grey first, then colors the chosen one common_blue; reversing
     * those steps would leave the chosen tab grey. The parameter is a TextView despite its name.
     */
    public void changeBackground(TextView image) {
        vb.text11.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text12.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text13.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text14.setTextColor(getResources().getColor(R.color.text_grey));
        vb.text15.setTextColor(getResources().getColor(R.color.text_grey));
        image.setTextColor(getResources().getColor(R.color.common_blue));
    }

    /**
     * Casts the adapter's current child on the assumption that it is the fragment at index
     * inputtype for this src and clicktype, as laid out in fragmentInit; if the tab order and the
     * child order drift apart, the cast throws ClassCastException. Combinations with no branch,
     * such as kj or cg with clicktype "1", forward nothing.
     */
    public void getSearchHttp() {//执行筛选方法
        Fragment fragment = fragmentAdapter.getCurrentFragment();
        if (src.equals("xsnq")) {
            if (clicktype.equals("0")) {
                if (inputtype == 0) {
                    //待入账
                    ((PatchOrder) fragment).getSearchHttp();
                } else if (inputtype == 1) {
                    //已入账
                    ((PatchOrder) fragment).getSearchHttp();
                }
            }
        } else if (src.equals("cg")) {
            if (clicktype.equals("0")) {
                if (inputtype == 0) {
                    //需备货
                    ((PatchOrder) fragment).getSearchHttp();
                } else if (inputtype == 1) {
                    //等待出库
                    ((PatchOrder) fragment).getSearchHttp();
                } else if (inputtype == 3) {
                    //全部
                    ((PatchOrder) fragment).getSearchHttp();
                }
            }
            if (clicktype.equals("3")) {
                if (inputtype == 0 || inputtype == 1) {
                    //待入库/已入库
                    ((PatchCgCprkByCgd) fragment).getSearchHttp();
                } else if (inputtype == 2) {
                    //作废待入库
                    ((PatchOrder) fragment).getSearchHttp();
                }
            }
        } else if (src.equals("fhgl")) {
            if (clicktype.equals("0")) {
                // Example for clicktype "0": a tap on text13 sets inputtype to 2, which lands in
                // the else branch and calls getSearchLayout on the PatchOrderGroup that was added
                // with "address".
                if (inputtype == 0 || inputtype == 3) {
                    //单号顺序/作废待入库
                    ((PatchOrder) fragment).getSearchHttp();
                } else {
                    ((PatchOrderGroup) fragment).getSearchLayout();
                }
            } else if (clicktype.equals("1")) {
                if (inputtype == 0) {
                    //单号顺序
                    ((PatchOrder) fragment).getSearchHttp();
                } else {
                    ((PatchOrderGroup) fragment).getSearchLayout();
                }
            }
        } else if (src.equals("kj")) {

        } else if (src.equals("cn")) {
            // For clicktype "0" only index 1, the PatchCnYskKehu, is searchable; the PatchWlOrder
            // and PatchWlSk tabs are skipped.
            if (clicktype.equals("0")) {
                if (inputtype == 1) {
                    //客户收款
                    ((PatchCnYskKehu) fragment).getSearchHttp();
                }
            } else if (clicktype.equals("1")) {
                if (inputtype == 1) {
                    //客户付款
                    ((PatchKeHuFk) fragment).getSearchHttp();
                } else if (inputtype == 0) {
                    //员工付款
                    ((PatchUserFk) fragment).getSearchHttp();
                } else if (inputtype == 2){
                    //供应商付款
                    ((PatchGysFk) fragment).getSearchHttp();
                }
            }
        } else if (src.equals("cgcgou")) {
            ((PatchProductYuJing) fragment).getSearchHttp();
        } else if (src.equals("cpwl")) {
            ((PatchCgdByType) fragment).getSearchHttp();
        } else if (src.equals("wuliaowl")) {
            // Case "0" has only PatchGysFk children and case "1" only PatchCgdByType children, so
            // this cast holds for every tab index within each case.
            switch (clicktype) {
                case "0":
                    ((PatchGysFk) fragment).getSearchHttp();
                    break;
                case "1":
                    ((PatchCgdByType) fragment).getSearchHttp();
                    break;
            }
        }
    }

    /**
     * Left empty; the children and the adapter are built in initData instead.
     */
    @Override
    public void lazyLoadData() {
    }
}
