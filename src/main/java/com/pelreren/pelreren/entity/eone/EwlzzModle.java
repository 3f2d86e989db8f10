package com.pelreren.pelreren.entity.eone;

import com.pelreren.pelreren.entity.Edialog;

import java.util.ArrayList;

/**
 * Reply of a kuaidi100 tracking query. status "200" is a found parcel, whose state is the
 * delivery state ("3" signed, "4"/"6" returned) and data its tracking steps; returnCode "500"
 * means nothing was found, with message saying why.
 */
public class EwlzzModle {

    private String message;
    private String status;
    private String state;
    private String returnCode;
    private ArrayList<Edialog> data;

    public String getMessage() {
        return message;
    }

    public String getStatus() {
        return status;
    }

    public String getState() {
        return state;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public ArrayList<Edialog> getData() {
        return data;
    }
}
