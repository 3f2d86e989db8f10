/*
 * Wraps the view tree inflated from the adapter_order_cg layout and exposes each of its id-bearing
 * child views as a typed final field, so callers avoid repeated lookups. Control runs one way:
 * either inflate overload loads the layout, then hands the root to bind, which finds every
 * required child by id and passes them all to the private constructor. If any required child is
 * absent, bind throws instead of returning a partial object. Every instance is therefore built
 * only through bind, and its fields never change after construction.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * Implements ViewBinding, so getRoot returns the top view that was inflated or bound, and each
 * public field points into that same tree.
 */
public final class AdapterOrderCgBinding implements ViewBinding {
    /**
     * Holds the view passed to bind; it must be a LinearLayout, because bind casts it to one
     * before construction.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Declared as a TableLayout and cast to that type in bind, whatever the field name suggests; a
     * view of another class under this id would fail the cast.
     */
    @NonNull
    public final TableLayout RelativeLayout01;

    @NonNull
    public final TextView beizhu;

    @NonNull
    public final LinearLayout beizhuLayout;

    @NonNull
    public final TextView checkMoney;

    @NonNull
    public final ImageView commentImg;

    @NonNull
    public final ImageView head;

    @NonNull
    public final TextView infoBtn;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final TextView jiaokubak;

    @NonNull
    public final LinearLayout layout4;

    @NonNull
    public final LinearLayout layout5;

    @NonNull
    public final LinearLayout layout6;

    @NonNull
    public final LinearLayout layout7;

    @NonNull
    public final LinearLayout layoutbtn;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView orderNum;

    /**
     * This field and recyclerview are separate views under distinct ids, each found on its own,
     * and both must be present for bind to succeed.
     */
    @NonNull
    public final RecyclerView recy;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView sendBtn;

    @NonNull
    public final TextView state;

    @NonNull
    public final ImageView stateImg;

    @NonNull
    public final TextView text1;

    @NonNull
    public final TextView tihuoperson;

    @NonNull
    public final TextView tihuophone;

    @NonNull
    public final TextView txtLog;

    @NonNull
    public final TextView type;

    @NonNull
    public final LinearLayout visibleLayout;

    @NonNull
    public final TextView wuliuHaveSend;

    @NonNull
    public final TextView wuliugongsi;

    @NonNull
    public final ImageView zuoFeiImg;

    /**
     * Private so that only bind can create instances; it stores each argument unchanged, and bind
     * has already checked every one against null.
     */
    private AdapterOrderCgBinding(@NonNull LinearLayout rootView,
            @NonNull TableLayout RelativeLayout01, @NonNull TextView beizhu,
            @NonNull LinearLayout beizhuLayout, @NonNull TextView checkMoney,
            @NonNull ImageView commentImg, @NonNull ImageView head, @NonNull TextView infoBtn,
            @NonNull LinearLayout infoLayout, @NonNull TextView jiaokubak,
            @NonNull LinearLayout layout4, @NonNull LinearLayout layout5,
            @NonNull LinearLayout layout6, @NonNull LinearLayout layout7,
            @NonNull LinearLayout layoutbtn, @NonNull TextView name, @NonNull TextView orderNum,
            @NonNull RecyclerView recy, @NonNull RecyclerView recyclerview,
            @NonNull TextView sendBtn, @NonNull TextView state, @NonNull ImageView stateImg,
            @NonNull TextView text1, @NonNull TextView tihuoperson, @NonNull TextView tihuophone,
            @NonNull TextView txtLog, @NonNull TextView type, @NonNull LinearLayout visibleLayout,
            @NonNull TextView wuliuHaveSend, @NonNull TextView wuliugongsi,
            @NonNull ImageView zuoFeiImg) {
        this.rootView = rootView;
        this.RelativeLayout01 = RelativeLayout01;
        this.beizhu = beizhu;
        this.beizhuLayout = beizhuLayout;
        this.checkMoney = checkMoney;
        this.commentImg = commentImg;
        this.head = head;
        this.infoBtn = infoBtn;
        this.infoLayout = infoLayout;
        this.jiaokubak = jiaokubak;
        this.layout4 = layout4;
        this.layout5 = layout5;
        this.layout6 = layout6;
        this.layout7 = layout7;
        this.layoutbtn = layoutbtn;
        this.name = name;
        this.orderNum = orderNum;
        this.recy = recy;
        this.recyclerview = recyclerview;
        this.sendBtn = sendBtn;
        this.state = state;
        this.stateImg = stateImg;
        this.text1 = text1;
        this.tihuoperson = tihuoperson;
        this.tihuophone = tihuophone;
        this.txtLog = txtLog;
        this.type = type;
        this.visibleLayout = visibleLayout;
        this.wuliuHaveSend = wuliuHaveSend;
        this.wuliugongsi = wuliugongsi;
        this.zuoFeiImg = zuoFeiImg;
    }

    /**
     * Returns the same LinearLayout on every call; a caller hosting this layout, such as an
     * adapter's view holder, would use this view as its item view.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as calling the three-argument form with no parent and false, so the root is neither
     * attached nor given layout params from a container.
     */
    @NonNull
    public static AdapterOrderCgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A true attachToParent needs a non-null parent; with null, the addView call below would throw
     * a NullPointerException.
     */
    @NonNull
    public static AdapterOrderCgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout params that fit the
        // parent's type without adding the view yet, so the attach step below stays under this
        // method's control.
        View root = inflater.inflate(R.layout.adapter_order_cg, parent, false);
        // Attaches only after inflation is complete and before bind runs, so bind sees the same
        // tree whether or not it is attached.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also wrap a view that was inflated elsewhere, as long as that view is a LinearLayout and
     * holds all the ids checked below; findViewById searches the whole subtree below rootView, so
     * the children may be nested at any depth.
     */
    @NonNull
    public static AdapterOrderCgBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with its id still held in "id".
        int id;
        // The labeled block lets each null check jump straight to the error path below it; only
        // the final return leaves the block with a built object.
        missingId: {
            // Ids are checked in this fixed order, which decides which name the error reports when
            // several are absent: if both beizhu and head were missing, the message would name
            // beizhu, because it is checked first.
            id = R.id.RelativeLayout01;
            // Each lookup is cast to the type that the matching field declares; a view of an
            // incompatible class under that id throws a ClassCastException here rather than
            // reaching the null check.
            TableLayout RelativeLayout01 = (TableLayout) rootView.findViewById(id);
            if (RelativeLayout01 == null) {
                break missingId;
            }

            id = R.id.beizhu;
            TextView beizhu = (TextView) rootView.findViewById(id);
            if (beizhu == null) {
                break missingId;
            }

            id = R.id.beizhuLayout;
            LinearLayout beizhuLayout = (LinearLayout) rootView.findViewById(id);
            if (beizhuLayout == null) {
                break missingId;
            }

            id = R.id.checkMoney;
            TextView checkMoney = (TextView) rootView.findViewById(id);
            if (checkMoney == null) {
                break missingId;
            }

            id = R.id.commentImg;
            ImageView commentImg = (ImageView) rootView.findViewById(id);
            if (commentImg == null) {
                break missingId;
            }

            id = R.id.head;
            ImageView head = (ImageView) rootView.findViewById(id);
            if (head == null) {
                break missingId;
            }

            id = R.id.infoBtn;
            TextView infoBtn = (TextView) rootView.findViewById(id);
            if (infoBtn == null) {
                break missingId;
            }

            id = R.id.infoLayout;
            LinearLayout infoLayout = (LinearLayout) rootView.findViewById(id);
            if (infoLayout == null) {
                break missingId;
            }

            id = R.id.jiaokubak;
            TextView jiaokubak = (TextView) rootView.findViewById(id);
            if (jiaokubak == null) {
                break missingId;
            }

            id = R.id.layout4;
            LinearLayout layout4 = (LinearLayout) rootView.findViewById(id);
            if (layout4 == null) {
                break missingId;
            }

            id = R.id.layout5;
            LinearLayout layout5 = (LinearLayout) rootView.findViewById(id);
            if (layout5 == null) {
                break missingId;
            }

            id = R.id.layout6;
            LinearLayout layout6 = (LinearLayout) rootView.findViewById(id);
            if (layout6 == null) {
                break missingId;
            }

            id = R.id.layout7;
            LinearLayout layout7 = (LinearLayout) rootView.findViewById(id);
            if (layout7 == null) {
                break missingId;
            }

            id = R.id.layoutbtn;
            LinearLayout layoutbtn = (LinearLayout) rootView.findViewById(id);
            if (layoutbtn == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = (TextView) rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.orderNum;
            TextView orderNum = (TextView) rootView.findViewById(id);
            if (orderNum == null) {
                break missingId;
            }

            id = R.id.recy;
            RecyclerView recy = (RecyclerView) rootView.findViewById(id);
            if (recy == null) {
                break missingId;
            }

            id = R.id.recyclerview;
            RecyclerView recyclerview = (RecyclerView) rootView.findViewById(id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.sendBtn;
            TextView sendBtn = (TextView) rootView.findViewById(id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.state;
            TextView state = (TextView) rootView.findViewById(id);
            if (state == null) {
                break missingId;
            }

            id = R.id.stateImg;
            ImageView stateImg = (ImageView) rootView.findViewById(id);
            if (stateImg == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = (TextView) rootView.findViewById(id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.tihuoperson;
            TextView tihuoperson = (TextView) rootView.findViewById(id);
            if (tihuoperson == null) {
                break missingId;
            }

            id = R.id.tihuophone;
            TextView tihuophone = (TextView) rootView.findViewById(id);
            if (tihuophone == null) {
                break missingId;
            }

            id = R.id.txtLog;
            TextView txtLog = (TextView) rootView.findViewById(id);
            if (txtLog == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = (TextView) rootView.findViewById(id);
            if (type == null) {
                break missingId;
            }

            id = R.id.visibleLayout;
            LinearLayout visibleLayout = (LinearLayout) rootView.findViewById(id);
            if (visibleLayout == null) {
                break missingId;
            }

            id = R.id.wuliuHaveSend;
            TextView wuliuHaveSend = (TextView) rootView.findViewById(id);
            if (wuliuHaveSend == null) {
                break missingId;
            }

            id = R.id.wuliugongsi;
            TextView wuliugongsi = (TextView) rootView.findViewById(id);
            if (wuliugongsi == null) {
                break missingId;
            }

            id = R.id.zuoFeiImg;
            ImageView zuoFeiImg = (ImageView) rootView.findViewById(id);
            if (zuoFeiImg == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all children are found, so a wrong root
            // type fails with a ClassCastException, not the missing-view error.
            return new AdapterOrderCgBinding((LinearLayout) rootView, RelativeLayout01, beizhu,
                    beizhuLayout, checkMoney, commentImg, head, infoBtn, infoLayout, jiaokubak,
                    layout4, layout5, layout6, layout7, layoutbtn, name, orderNum, recy, recyclerview,
                    sendBtn, state, stateImg, text1, tihuoperson, tihuophone, txtLog, type,
                    visibleLayout, wuliuHaveSend, wuliugongsi, zuoFeiImg);
        }
        // Reached only through a break, with id holding the first absent view; getResourceName
        // turns it into the package:type/entry form, for example com.pelreren.pelreren:id/beizhu.
        String missingId = rootView.getResources().getResourceName(id);
        // The message names the layout id that failed, so the exception points straight at the
        // view to restore in the layout file.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
