package com.pelreren.pelreren.utils.voice.recognization;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the speech SDK's recognition parameters: the settings saved in the given preferences. */
public class CommonRecogParams {

    public Map<String, Object> fetch(SharedPreferences sp) {
        return new HashMap<String, Object>(sp.getAll());
    }
}
