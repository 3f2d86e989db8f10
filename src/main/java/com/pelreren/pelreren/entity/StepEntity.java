package com.pelreren.pelreren.entity;

/**
 * One day's step count of the phone's step counter (curDate yyyy-MM-dd).
 */
public class StepEntity {
    private String curDate;
    private String steps;

    public StepEntity(String curDate, String steps) {
        this.curDate = curDate;
        this.steps = steps;
    }

    public String getCurDate() {
        return curDate;
    }

    public String getSteps() {
        return steps;
    }
}
