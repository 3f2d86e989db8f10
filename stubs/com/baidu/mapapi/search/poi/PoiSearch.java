// Stands in for the Baidu place search. Plain stand-in: there is no search service, so every search answers,
// on the main thread, an empty result to the listener set at that time.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        return answerEmpty();
    }

    public boolean searchNearby(PoiNearbySearchOption option) {
        return answerEmpty();
    }

    public void destroy() {
        listener = null;
    }

    private boolean answerEmpty() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onGetPoiResult(new PoiResult());
            }
        });
        return true;
    }
}
