/*
 * An EditText that limits how many digits may follow the decimal point, two unless
 * setDecimalNumber changes it. Every constructor ends in init, which installs one InputFilter.
 * That filter reads mDecimalNumber on each edit, so a new limit applies from the next keystroke
 * on.
 */
package com.pelreren.pelreren.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

import com.pelreren.pelreren.R;

public class DecimalEditText extends EditText {

    private static final int DEFAULT_DECIMAL_NUMBER = 2;
    /**
     * Upper bound on digits after the dot, read by the filter on every edit; lowering it does not
     * trim text already entered.
     */
    private int mDecimalNumber = DEFAULT_DECIMAL_NUMBER;

    /**
     * The two shorter constructors delegate here with the app's editTextStyle attribute, so init
     * runs exactly once per instance.
     */
    public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public DecimalEditText(Context context) {
        this(context, null, R.attr.editTextStyle);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    private void init() {
        // setFilters replaces the view's whole filter array with this single filter.
        setFilters(new InputFilter[]{new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String s = dest.toString();
                // A dot typed into an empty field becomes "0.", so the text never starts with a
                // bare dot.
                if (source.equals(".") && s.length() == 0) {
                    return "0.";
                }
                if (s.contains(".")) {
                    // Rejects edits after the dot that would leave more than the allowed decimals.
                    // Example with 2: "1.23" already has 2 decimals, so inserting a digit anywhere
                    // after the dot is dropped, while deleting one passes.
                    int dot = s.indexOf(".");
                    if (end > start && dstart > dot
                            && s.length() - dot - 1 - (dend - dstart) + (end - start) > mDecimalNumber) {
                        return "";
                    }
                }
                // Null tells the framework to accept the source text unchanged.
                return null;
            }
        }});
    }

    public int getDecimalNumber() {
        return mDecimalNumber;
    }

    public void setDecimalNumber(int decimalNumber) {
        this.mDecimalNumber = decimalNumber;
    }
}
