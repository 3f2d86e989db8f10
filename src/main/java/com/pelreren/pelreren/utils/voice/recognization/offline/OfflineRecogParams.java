package com.pelreren.pelreren.utils.voice.recognization.offline;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the speech SDK's offline engine parameters: there is no offline engine, so none. */
public class OfflineRecogParams {

    public static Map<String, Object> fetchOfflineParams() {
        return new HashMap<>();
    }
}
