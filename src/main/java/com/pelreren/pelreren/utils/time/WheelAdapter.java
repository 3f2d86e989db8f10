/*
 * Supplies a wheel's item text by index, its item count and its longest length.
 */
package com.pelreren.pelreren.utils.time;

/**
 * 滑轮adapter
 */
public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();

}
