/*
 * Passes the caller's Intent through unchanged to be launched and wraps the returned result code
 * and data in an ActivityResult, for use with registerForActivityResult.
 */
package com.pelreren.pelreren.conten;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.Nullable;

//原样启动传入的 Intent，并把返回结果包装成 ActivityResult
public class ResultContract extends ActivityResultContract<Intent, ActivityResult> {
    @Override
    public Intent createIntent(Context context, Intent input) {
        return input;
    }

    @Override
    public ActivityResult parseResult(int resultCode, @Nullable Intent intent) {
        return new ActivityResult(resultCode, intent);
    }
}
