package com.pelreren.pelreren.utils.time;

/**
 * Wheel adapter over a String array (the items as given).
 */
public class StrericWheelAdapter implements WheelAdapter {

    private final String[] strContents;

    public StrericWheelAdapter(String[] strContents) {
        this.strContents = strContents;
    }

    public String getItem(int index) {
        return index >= 0 && index < strContents.length ? strContents[index] : null;
    }

    public int getItemsCount() {
        return strContents.length;
    }

    public int getMaximumLength() {
        int max = 0;
        for (String s : strContents) {
            max = Math.max(max, s == null ? 0 : s.length());
        }
        return max;
    }
}
