/*
 * Callbacks for passing an error message, a failure message, or a result HashMap to the
 * implementer.
 */
package com.pelreren.pelreren.shorder;

import java.util.HashMap;

public interface SheHeDateBack {
    void showErrorView(String msg);
    void showFalseView(String msg);
    void setShenheMap(HashMap shenheMap);
}
