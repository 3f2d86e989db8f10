package com.pelreren.pelreren.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.pelreren.pelreren.R;

/**
 * Text with rank icons for TextViews.
 */
public class TextViewHelper {

    /**
     * text with the rank level it contains (its last occurrence, e.g. "张三(经理96)") drawn as the
     * rank icon: 96 rank1, 97 rank2, 98 rank3. Other levels are left out of the text.
     */
    public static CharSequence setLeftImage2(Context context, String ranklevel, String text) {
        SpannableStringBuilder sb = new SpannableStringBuilder(text == null ? "" : text);
        int start = Utils.isEmpty(ranklevel) ? -1 : sb.toString().lastIndexOf(ranklevel);
        if (start < 0) {
            return sb;
        }
        int end = start + ranklevel.length();
        int icon = "96".equals(ranklevel) ? R.drawable.rank1 : "97".equals(ranklevel) ? R.drawable.rank2
                : "98".equals(ranklevel) ? R.drawable.rank3 : 0;
        if (icon == 0) {
            return sb.delete(start, end);
        }
        Drawable drawable = context.getResources().getDrawable(icon);
        int size = (int) (16 * context.getResources().getDisplayMetrics().density);
        drawable.setBounds(0, 0, size, size);
        sb.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
