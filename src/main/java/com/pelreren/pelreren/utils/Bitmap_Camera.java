package com.pelreren.pelreren.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.pelreren.pelreren.BaseApplication;

import java.io.File;

/**
 * Takes a photo with the system camera app (request code 1001) into a new file under
 * BaseApplication.PATH_IMAGE; getBitmapFilePath then gives that file's path.
 */
public class Bitmap_Camera {
    private final Context context;
    private String filePath;

    /** context must be an Activity: the camera result comes back to its onActivityResult. */
    public Bitmap_Camera(Context context) {
        this.context = context;
    }

    public void OpenCamera() {
        File dir = new File(BaseApplication.PATH_IMAGE);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".png");
        filePath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ((Activity) context).startActivityForResult(intent, 1001);
    }

    /** The photo's path after a successful capture (request 1001, RESULT_OK), else null. */
    public String getBitmapFilePath(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            return filePath;
        }
        return null;
    }
}
