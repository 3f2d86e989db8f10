package com.pelreren.pelreren.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Shows a text that may hold emoji. The app has no emoji images: emoji arrive as Unicode and the
 * TextView draws them itself.
 */
public class EmojiParser {
    public static void setTextViewEmoji(Context context, TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }
}
