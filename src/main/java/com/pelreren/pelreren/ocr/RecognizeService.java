package com.pelreren.pelreren.ocr;

import android.content.Context;

/**
 * Wraps the Baidu OCR "general basic" text recognition. OCR is a cloud SDK, so this is a plain
 * stand-in: it recognises nothing and answers at once with an empty result (words_result_num 0).
 */
public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(Context context, String filePath, ServiceListener listener) {
        listener.onResult("{\"words_result_num\":0,\"words_result\":[]}");
    }
}
