// Stands in for xUtils 2 BitmapUtils: shows the loading image, loads the picture (http(s) URL,
// file:// URI or file path) on a background thread and sets it on the main thread, else the failed image.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.Request;
import okhttp3.Response;

public class BitmapUtils {
    /** The last URL asked for each view (main thread only), so a late result does not land on a reused view. */
    private static final Map<ImageView, String> LATEST = new WeakHashMap<>();

    private int loadingImage;
    private int failedImage;

    public BitmapUtils(Context context) {
    }

    public void configDefaultLoadingImage(int resId) {
        loadingImage = resId;
    }

    public void configDefaultLoadFailedImage(int resId) {
        failedImage = resId;
    }

    public void display(ImageView view, String url) {
        String uri = url == null ? "" : url;
        LATEST.put(view, uri);
        if (loadingImage != 0) view.setImageResource(loadingImage);
        HttpUtils.EXECUTOR.execute(() -> {
            Bitmap bitmap = null;
            try {
                if (uri.startsWith("http://") || uri.startsWith("https://")) {
                    try (Response response = HttpUtils.CLIENT.newCall(new Request.Builder().url(uri).build()).execute()) {
                        byte[] bytes = response.body().bytes();
                        if (response.isSuccessful()) bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    }
                } else if (!uri.isEmpty()) {
                    bitmap = BitmapFactory.decodeFile(uri.startsWith("file://") ? uri.substring(7) : uri);
                }
            } catch (Exception e) {
                // unreachable or unreadable: the failed image is shown
            }
            Bitmap result = bitmap;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (!uri.equals(LATEST.get(view))) return;
                if (result != null) view.setImageBitmap(result);
                else if (failedImage != 0) view.setImageResource(failedImage);
            });
        });
    }
}
