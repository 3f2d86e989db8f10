/*
 * Binds the adapter_order_cgd layout: it inflates or accepts a LinearLayout root, looks up each
 * required child view by id, and keeps typed final references to them. The two inflate methods
 * lead into bind, and bind alone calls the private constructor. Lookups stop at the first id that
 * yields null, and bind then throws with that id's resource name. As a result, a returned object
 * always has every field set, and its fields cannot change afterwards.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * Each public field is a view inside the tree that getRoot returns; none of them is created
 * separately from that tree.
 */
public final class AdapterOrderCgdBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot; bind sets it to the same object it searched,
     * after a cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView bak;

    @NonNull
    public final TextView code;

    @NonNull
    public final ImageView commentImg;

    @NonNull
    public final TextView dropBtn;

    @NonNull
    public final TextView dzdBtn;

    @NonNull
    public final TextView gtplBtn;

    @NonNull
    public final ImageView head;

    @NonNull
    public final TextView infoBtn;

    @NonNull
    public final LinearLayout infoLayout;

    @NonNull
    public final LinearLayout layout5;

    @NonNull
    public final LinearLayout layoutbtn;

    @NonNull
    public final TextView lsxsBtn;

    @NonNull
    public final TextView name;

    @NonNull
    public final TextView phone;

    @NonNull
    public final TextView productMoney;

    /**
     * This view and tuihuoImg, zuoFeiImg, stateImg, commentImg and head are all looked up as
     * ImageView; a view of another class under one of these ids makes bind throw a
     * ClassCastException.
     */
    @NonNull
    public final ImageView qianshouImg;

    /**
     * recy and recyclerview resolve to two different ids; both must exist as RecyclerView, so
     * neither may be left out of the layout.
     */
    @NonNull
    public final RecyclerView recy;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView rukuBtn;

    @NonNull
    public final TextView ruzhangBtn;

    @NonNull
    public final TextView state;

    @NonNull
    public final ImageView stateImg;

    @NonNull
    public final TextView text1;

    @NonNull
    public final ImageView tuihuoImg;

    @NonNull
    public final TextView type;

    @NonNull
    public final TextView updatachengdan;

    @NonNull
    public final LinearLayout visibleLayout;

    @NonNull
    public final TextView xsjlBtn;

    @NonNull
    public final TextView yddBtn;

    @NonNull
    public final TextView youHui;

    @NonNull
    public final ImageView zuoFeiImg;

    /**
     * Only bind calls this constructor, after it has found every argument non-null; each argument
     * is assigned once to its field.
     */
    private AdapterOrderCgdBinding(@NonNull LinearLayout rootView, @NonNull TextView bak,
            @NonNull TextView code, @NonNull ImageView commentImg, @NonNull TextView dropBtn,
            @NonNull TextView dzdBtn, @NonNull TextView gtplBtn, @NonNull ImageView head,
            @NonNull TextView infoBtn, @NonNull LinearLayout infoLayout, @NonNull LinearLayout layout5,
            @NonNull LinearLayout layoutbtn, @NonNull TextView lsxsBtn, @NonNull TextView name,
            @NonNull TextView phone, @NonNull TextView productMoney, @NonNull ImageView qianshouImg,
            @NonNull RecyclerView recy, @NonNull RecyclerView recyclerview, @NonNull TextView rukuBtn,
            @NonNull TextView ruzhangBtn, @NonNull TextView state, @NonNull ImageView stateImg,
            @NonNull TextView text1, @NonNull ImageView tuihuoImg, @NonNull TextView type,
            @NonNull TextView updatachengdan, @NonNull LinearLayout visibleLayout,
            @NonNull TextView xsjlBtn, @NonNull TextView yddBtn, @NonNull TextView youHui,
            @NonNull ImageView zuoFeiImg) {
        this.rootView = rootView;
        this.bak = bak;
        this.code = code;
        this.commentImg = commentImg;
        this.dropBtn = dropBtn;
        this.dzdBtn = dzdBtn;
        this.gtplBtn = gtplBtn;
        this.head = head;
        this.infoBtn = infoBtn;
        this.infoLayout = infoLayout;
        this.layout5 = layout5;
        this.layoutbtn = layoutbtn;
        this.lsxsBtn = lsxsBtn;
        this.name = name;
        this.phone = phone;
        this.productMoney = productMoney;
        this.qianshouImg = qianshouImg;
        this.recy = recy;
        this.recyclerview = recyclerview;
        this.rukuBtn = rukuBtn;
        this.ruzhangBtn = ruzhangBtn;
        this.state = state;
        this.stateImg = stateImg;
        this.text1 = text1;
        this.tuihuoImg = tuihuoImg;
        this.type = type;
        this.updatachengdan = updatachengdan;
        this.visibleLayout = visibleLayout;
        this.xsjlBtn = xsjlBtn;
        this.yddBtn = yddBtn;
        this.youHui = youHui;
        this.zuoFeiImg = zuoFeiImg;
    }

    /**
     * Gives back the root that was passed into bind, not a copy or a new view, on each call.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Shortcut with no parent and no attach; the root then gets no layout params from any
     * container, since there is none to derive them from.
     */
    @NonNull
    public static AdapterOrderCgdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true the parent must not be null, or parent.addView below throws a
     * NullPointerException.
     */
    @NonNull
    public static AdapterOrderCgdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With a parent but attachToRoot false, the inflater uses the parent only to create
        // matching layout params; attaching happens separately in the next step.
        View root = inflater.inflate(R.layout.adapter_order_cgd, parent, false);
        // Adds the root to the parent before binding, so a failing bind still leaves the inflated
        // view inside the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view that is a LinearLayout containing every id below, whether it was inflated
     * by this class or elsewhere; findViewById also checks rootView itself and all its
     * descendants.
     */
    @NonNull
    public static AdapterOrderCgdBinding bind(@NonNull View rootView) {
        // On the first missing view, breaks out with its id still held in "id".
        int id;
        // Falling out of this block by break is the only route to the error path; a full pass
        // reaches the return statement inside it instead.
        missingId: {
            // Checks run in this set order, so with both bak and phone missing the exception names
            // bak, the earlier of the two.
            id = R.id.bak;
            // The cast follows the field type; findViewById returns null for an absent id, and
            // that null is what the check below tests.
            TextView bak = (TextView) rootView.findViewById(id);
            if (bak == null) {
                break missingId;
            }

            id = R.id.code;
            TextView code = (TextView) rootView.findViewById(id);
            if (code == null) {
                break missingId;
            }

            id = R.id.commentImg;
            ImageView commentImg = (ImageView) rootView.findViewById(id);
            if (commentImg == null) {
                break missingId;
            }

            id = R.id.dropBtn;
            TextView dropBtn = (TextView) rootView.findViewById(id);
            if (dropBtn == null) {
                break missingId;
            }

            id = R.id.dzdBtn;
            TextView dzdBtn = (TextView) rootView.findViewById(id);
            if (dzdBtn == null) {
                break missingId;
            }

            id = R.id.gtplBtn;
            TextView gtplBtn = (TextView) rootView.findViewById(id);
            if (gtplBtn == null) {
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

            id = R.id.layout5;
            LinearLayout layout5 = (LinearLayout) rootView.findViewById(id);
            if (layout5 == null) {
                break missingId;
            }

            id = R.id.layoutbtn;
            LinearLayout layoutbtn = (LinearLayout) rootView.findViewById(id);
            if (layoutbtn == null) {
                break missingId;
            }

            id = R.id.lsxsBtn;
            TextView lsxsBtn = (TextView) rootView.findViewById(id);
            if (lsxsBtn == null) {
                break missingId;
            }

            id = R.id.name;
            TextView name = (TextView) rootView.findViewById(id);
            if (name == null) {
                break missingId;
            }

            id = R.id.phone;
            TextView phone = (TextView) rootView.findViewById(id);
            if (phone == null) {
                break missingId;
            }

            id = R.id.productMoney;
            TextView productMoney = (TextView) rootView.findViewById(id);
            if (productMoney == null) {
                break missingId;
            }

            id = R.id.qianshouImg;
            ImageView qianshouImg = (ImageView) rootView.findViewById(id);
            if (qianshouImg == null) {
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

            id = R.id.rukuBtn;
            TextView rukuBtn = (TextView) rootView.findViewById(id);
            if (rukuBtn == null) {
                break missingId;
            }

            id = R.id.ruzhangBtn;
            TextView ruzhangBtn = (TextView) rootView.findViewById(id);
            if (ruzhangBtn == null) {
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

            id = R.id.tuihuoImg;
            ImageView tuihuoImg = (ImageView) rootView.findViewById(id);
            if (tuihuoImg == null) {
                break missingId;
            }

            id = R.id.type;
            TextView type = (TextView) rootView.findViewById(id);
            if (type == null) {
                break missingId;
            }

            id = R.id.updatachengdan;
            TextView updatachengdan = (TextView) rootView.findViewById(id);
            if (updatachengdan == null) {
                break missingId;
            }

            id = R.id.visibleLayout;
            LinearLayout visibleLayout = (LinearLayout) rootView.findViewById(id);
            if (visibleLayout == null) {
                break missingId;
            }

            id = R.id.xsjlBtn;
            TextView xsjlBtn = (TextView) rootView.findViewById(id);
            if (xsjlBtn == null) {
                break missingId;
            }

            id = R.id.yddBtn;
            TextView yddBtn = (TextView) rootView.findViewById(id);
            if (yddBtn == null) {
                break missingId;
            }

            id = R.id.youHui;
            TextView youHui = (TextView) rootView.findViewById(id);
            if (youHui == null) {
                break missingId;
            }

            id = R.id.zuoFeiImg;
            ImageView zuoFeiImg = (ImageView) rootView.findViewById(id);
            if (zuoFeiImg == null) {
                break missingId;
            }

            // The cast on rootView is applied only here, after all child checks pass, so a root of
            // the wrong type gives a ClassCastException rather than a missing-view message.
            return new AdapterOrderCgdBinding((LinearLayout) rootView, bak, code, commentImg, dropBtn,
                    dzdBtn, gtplBtn, head, infoBtn, infoLayout, layout5, layoutbtn, lsxsBtn, name,
                    phone, productMoney, qianshouImg, recy, recyclerview, rukuBtn, ruzhangBtn, state,
                    stateImg, text1, tuihuoImg, type, updatachengdan, visibleLayout, xsjlBtn, yddBtn,
                    youHui, zuoFeiImg);
        }
        // id still holds the id whose lookup failed; getResourceName turns it into a readable name
        // such as com.pelreren.pelreren:id/bak.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException with the resource name makes the absent view easy to find; no
        // partly filled binding is ever returned.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
