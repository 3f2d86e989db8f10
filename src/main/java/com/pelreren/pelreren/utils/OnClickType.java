/*
 * Callbacks fired when a touch ends, after a long hold or a short press.
 */
package com.pelreren.pelreren.utils;

public interface OnClickType {
    void onLongClickType();
    void onClickType();
}
