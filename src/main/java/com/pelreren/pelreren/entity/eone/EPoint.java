package com.pelreren.pelreren.entity.eone;

/**
 * Which work badges the user shows (kept as JSON in MMKV under userid + "point"):
 * flag1 finished-goods, flag2 materials. Both show until hidden.
 */
public class EPoint {
    private boolean flag1 = true;
    private boolean flag2 = true;

    public boolean isFlag1() {
        return flag1;
    }

    public void setFlag1(boolean flag1) {
        this.flag1 = flag1;
    }

    public boolean isFlag2() {
        return flag2;
    }

    public void setFlag2(boolean flag2) {
        this.flag2 = flag2;
    }
}
