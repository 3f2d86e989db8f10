/*
 * Gives typed fields for the views of the activitykcpandian layout. Either inflate overload builds
 * the view tree and hands its root to bind, which finds each required child once, in a fixed
 * order, and passes them to the private constructor. The result holds final references to 36 child
 * views, one nested title binding and the root. If any required ID is absent, bind stops at the
 * first one and throws a NullPointerException naming it, so no partly filled object is ever
 * returned.
 */
package com.pelreren.pelreren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelreren.pelreren.R;

/**
 * Instances come only from bind, since the constructor is private, and every public field is
 * final, so the references can't be swapped after binding.
 */
public final class ActivitykcpandianBinding implements ViewBinding {
    /**
     * Each view field below was checked against null in bind before the constructor ran, so
     * callers can use them without null checks of their own.
     */
    public final LinearLayout beizhuLayout;
    public final TextView beizhuTitle;
    public final TextView btn1;
    public final TextView clear;
    public final ImageView image3;
    public final ImageView img;
    public final ImageView img1;
    public final ImageView img2;
    public final LinearLayout layout;
    public final TextView litleStockUnitOne;
    public final TextView litleStockUnitThree;
    public final TextView litleStockUnitTwo;
    public final TextView littleStockOne;
    public final TextView littleStockThree;
    /**
     * littleStockTwo, maxStockTwo, minStockTwo and remarks are the only EditText fields; bind
     * casts them to EditText, so the layout must declare those IDs as EditText (or a subclass) or
     * binding fails with a ClassCastException.
     */
    public final EditText littleStockTwo;
    public final TextView maxStockOne;
    public final TextView maxStockThree;
    public final EditText maxStockTwo;
    public final TextView maxUnit1;
    public final TextView maxUnit2;
    public final TextView maxUnit3;
    public final TextView minStockOne;
    public final TextView minStockThree;
    public final EditText minStockTwo;
    public final TextView minStockUnitOne;
    public final TextView minStockUnitThree;
    public final TextView minStockUnitTwo;
    public final EditText remarks;
    public final TextView text1;
    public final TextView text2;
    public final TextView text3;
    public final TextView text4;
    public final TextView text5;
    public final TextView text6;
    public final TextView text7;
    /**
     * A nested binding rather than a raw view; bind builds it by passing the view with ID title to
     * CommonTitleBinding.bind.
     */
    public final CommonTitleBinding title;
    public final TextView titleYK;

    /**
     * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    private final LinearLayout rootView;

    /**
     * Only stores its arguments; all lookups and checks happen in bind, and the argument order
     * here must match the order bind passes them in.
     */
    private ActivitykcpandianBinding(LinearLayout rootView, LinearLayout beizhuLayout,
            TextView beizhuTitle, TextView btn1, TextView clear, ImageView image3, ImageView img,
            ImageView img1, ImageView img2, LinearLayout layout, TextView litleStockUnitOne,
            TextView litleStockUnitThree, TextView litleStockUnitTwo, TextView littleStockOne,
            TextView littleStockThree, EditText littleStockTwo, TextView maxStockOne,
            TextView maxStockThree, EditText maxStockTwo, TextView maxUnit1, TextView maxUnit2,
            TextView maxUnit3, TextView minStockOne, TextView minStockThree, EditText minStockTwo,
            TextView minStockUnitOne, TextView minStockUnitThree, TextView minStockUnitTwo,
            EditText remarks, TextView text1, TextView text2, TextView text3, TextView text4,
            TextView text5, TextView text6, TextView text7, CommonTitleBinding title,
            TextView titleYK) {
        this.rootView = rootView;
        this.beizhuLayout = beizhuLayout;
        this.beizhuTitle = beizhuTitle;
        this.btn1 = btn1;
        this.clear = clear;
        this.image3 = image3;
        this.img = img;
        this.img1 = img1;
        this.img2 = img2;
        this.layout = layout;
        this.litleStockUnitOne = litleStockUnitOne;
        this.litleStockUnitThree = litleStockUnitThree;
        this.litleStockUnitTwo = litleStockUnitTwo;
        this.littleStockOne = littleStockOne;
        this.littleStockThree = littleStockThree;
        this.littleStockTwo = littleStockTwo;
        this.maxStockOne = maxStockOne;
        this.maxStockThree = maxStockThree;
        this.maxStockTwo = maxStockTwo;
        this.maxUnit1 = maxUnit1;
        this.maxUnit2 = maxUnit2;
        this.maxUnit3 = maxUnit3;
        this.minStockOne = minStockOne;
        this.minStockThree = minStockThree;
        this.minStockTwo = minStockTwo;
        this.minStockUnitOne = minStockUnitOne;
        this.minStockUnitThree = minStockUnitThree;
        this.minStockUnitTwo = minStockUnitTwo;
        this.remarks = remarks;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
        this.text5 = text5;
        this.text6 = text6;
        this.text7 = text7;
        this.title = title;
        this.titleYK = titleYK;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached tree: with a null parent the root's layout_ attributes are not turned
     * into layout params.
     */
    public static ActivitykcpandianBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivitykcpandianBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false so the call returns the layout's own root rather
        // than parent; passing parent still lets the root's layout params be generated against it,
        // and attaching is done by hand below.
        View root = inflater.inflate(R.layout.activitykcpandian, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attachment, so a missing view throws with the root already added to
        // parent.
        return bind(root);
    }

    /**
     * Works on any view whose tree holds the required IDs, not only one from inflate; findViewById
     * searches rootView and its descendants.
     */
    public static ActivitykcpandianBinding bind(View rootView) {
        // Holds the ID currently being looked up; it is set before each findViewById so that after
        // a break it names the view that was missing.
        int id;
        // Every null check breaks out of this labeled block to the error path below; the only
        // normal exit is the return at its end, so the throw after the block runs only for a
        // missing view.
        missingId: {
            id = R.id.beizhuLayout;
            // Each cast assumes the layout declares the matching widget type; a view with the
            // right ID but an unrelated type throws ClassCastException instead of the missing-view
            // error.
            LinearLayout beizhuLayout = (LinearLayout) rootView.findViewById(id);
            if (beizhuLayout == null) {
                break missingId;
            }

            // Lookups go in declaration order and stop at the first miss: if beizhuLayout is found
            // but beizhu_title is not, id still equals R.id.beizhu_title at the break and only
            // that name is reported, even if later views are also missing.
            id = R.id.beizhu_title;
            TextView beizhuTitle = (TextView) rootView.findViewById(id);
            if (beizhuTitle == null) {
                break missingId;
            }

            id = R.id.btn1;
            TextView btn1 = (TextView) rootView.findViewById(id);
            if (btn1 == null) {
                break missingId;
            }

            id = R.id.clear;
            TextView clear = (TextView) rootView.findViewById(id);
            if (clear == null) {
                break missingId;
            }

            id = R.id.image3;
            ImageView image3 = (ImageView) rootView.findViewById(id);
            if (image3 == null) {
                break missingId;
            }

            id = R.id.img;
            ImageView img = (ImageView) rootView.findViewById(id);
            if (img == null) {
                break missingId;
            }

            id = R.id.img1;
            ImageView img1 = (ImageView) rootView.findViewById(id);
            if (img1 == null) {
                break missingId;
            }

            id = R.id.img2;
            ImageView img2 = (ImageView) rootView.findViewById(id);
            if (img2 == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = (LinearLayout) rootView.findViewById(id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.litle_stock_unit_one;
            TextView litleStockUnitOne = (TextView) rootView.findViewById(id);
            if (litleStockUnitOne == null) {
                break missingId;
            }

            id = R.id.litle_stock_unit_three;
            TextView litleStockUnitThree = (TextView) rootView.findViewById(id);
            if (litleStockUnitThree == null) {
                break missingId;
            }

            id = R.id.litle_stock_unit_two;
            TextView litleStockUnitTwo = (TextView) rootView.findViewById(id);
            if (litleStockUnitTwo == null) {
                break missingId;
            }

            id = R.id.little_stock_one;
            TextView littleStockOne = (TextView) rootView.findViewById(id);
            if (littleStockOne == null) {
                break missingId;
            }

            id = R.id.little_stock_three;
            TextView littleStockThree = (TextView) rootView.findViewById(id);
            if (littleStockThree == null) {
                break missingId;
            }

            id = R.id.little_stock_two;
            EditText littleStockTwo = (EditText) rootView.findViewById(id);
            if (littleStockTwo == null) {
                break missingId;
            }

            id = R.id.max_stock_one;
            TextView maxStockOne = (TextView) rootView.findViewById(id);
            if (maxStockOne == null) {
                break missingId;
            }

            id = R.id.max_stock_three;
            TextView maxStockThree = (TextView) rootView.findViewById(id);
            if (maxStockThree == null) {
                break missingId;
            }

            id = R.id.max_stock_two;
            EditText maxStockTwo = (EditText) rootView.findViewById(id);
            if (maxStockTwo == null) {
                break missingId;
            }

            id = R.id.max_unit1;
            TextView maxUnit1 = (TextView) rootView.findViewById(id);
            if (maxUnit1 == null) {
                break missingId;
            }

            id = R.id.max_unit2;
            TextView maxUnit2 = (TextView) rootView.findViewById(id);
            if (maxUnit2 == null) {
                break missingId;
            }

            id = R.id.max_unit3;
            TextView maxUnit3 = (TextView) rootView.findViewById(id);
            if (maxUnit3 == null) {
                break missingId;
            }

            id = R.id.min_stock_one;
            TextView minStockOne = (TextView) rootView.findViewById(id);
            if (minStockOne == null) {
                break missingId;
            }

            id = R.id.min_stock_three;
            TextView minStockThree = (TextView) rootView.findViewById(id);
            if (minStockThree == null) {
                break missingId;
            }

            id = R.id.min_stock_two;
            EditText minStockTwo = (EditText) rootView.findViewById(id);
            if (minStockTwo == null) {
                break missingId;
            }

            id = R.id.min_stock_unit_one;
            TextView minStockUnitOne = (TextView) rootView.findViewById(id);
            if (minStockUnitOne == null) {
                break missingId;
            }

            id = R.id.min_stock_unit_three;
            TextView minStockUnitThree = (TextView) rootView.findViewById(id);
            if (minStockUnitThree == null) {
                break missingId;
            }

            id = R.id.min_stock_unit_two;
            TextView minStockUnitTwo = (TextView) rootView.findViewById(id);
            if (minStockUnitTwo == null) {
                break missingId;
            }

            id = R.id.remarks;
            EditText remarks = (EditText) rootView.findViewById(id);
            if (remarks == null) {
                break missingId;
            }

            id = R.id.text1;
            TextView text1 = (TextView) rootView.findViewById(id);
            if (text1 == null) {
                break missingId;
            }

            id = R.id.text2;
            TextView text2 = (TextView) rootView.findViewById(id);
            if (text2 == null) {
                break missingId;
            }

            id = R.id.text3;
            TextView text3 = (TextView) rootView.findViewById(id);
            if (text3 == null) {
                break missingId;
            }

            id = R.id.text4;
            TextView text4 = (TextView) rootView.findViewById(id);
            if (text4 == null) {
                break missingId;
            }

            id = R.id.text5;
            TextView text5 = (TextView) rootView.findViewById(id);
            if (text5 == null) {
                break missingId;
            }

            id = R.id.text6;
            TextView text6 = (TextView) rootView.findViewById(id);
            if (text6 == null) {
                break missingId;
            }

            id = R.id.text7;
            TextView text7 = (TextView) rootView.findViewById(id);
            if (text7 == null) {
                break missingId;
            }

            id = R.id.title;
            // Fetched as a plain View, since it is handed to CommonTitleBinding.bind and only the
            // nested binding is stored.
            View title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            // Runs before titleYK is checked, so anything this call throws takes precedence over a
            // missing titleYK.
            CommonTitleBinding binding_title = CommonTitleBinding.bind(title);

            id = R.id.titleYK;
            TextView titleYK = (TextView) rootView.findViewById(id);
            if (titleYK == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded; the cast of rootView to LinearLayout
            // is the one check made on the root itself.
            return new ActivitykcpandianBinding((LinearLayout) rootView, beizhuLayout,
                    beizhuTitle, btn1, clear, image3, img, img1, img2, layout, litleStockUnitOne,
                    litleStockUnitThree, litleStockUnitTwo, littleStockOne, littleStockThree,
                    littleStockTwo, maxStockOne, maxStockThree, maxStockTwo, maxUnit1, maxUnit2,
                    maxUnit3, minStockOne, minStockThree, minStockTwo, minStockUnitOne,
                    minStockUnitThree, minStockUnitTwo, remarks, text1, text2, text3, text4, text5,
                    text6, text7, binding_title, titleYK);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name using
        // rootView's resources, so the message shows a readable entry such as beizhu_title.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing here instead of returning null makes a mismatch between this class and its
        // layout fail at bind time rather than at the first use of a field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
