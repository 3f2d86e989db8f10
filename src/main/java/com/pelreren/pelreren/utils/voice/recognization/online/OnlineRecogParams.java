package com.pelreren.pelreren.utils.voice.recognization.online;

import android.content.Context;

import com.pelreren.pelreren.utils.voice.recognization.CommonRecogParams;

/** Stand-in for the speech SDK's online recognition parameters. */
public class OnlineRecogParams extends CommonRecogParams {

    public OnlineRecogParams(Context context) {
    }
}
