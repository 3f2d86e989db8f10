/*
 * Declares two data operations, fetching and changing, each given a Handler and a Context.
 */
package com.pelreren.pelreren.work.fahuoyuan;

import android.content.Context;
import android.os.Handler;

public interface Product_SendProduct_Data_Interface {
    void getData(Handler handler, Context context);

    void changeData(Handler handler,Context context);
}
