package com.pelreren.pelreren.entity.eone;

/**
 * Reply of the Feieyun cloud printer API: ret "0" means the job was accepted, msg says why not.
 */
public class E_DaYinBack {

    private String ret;
    private String msg;

    public String getRet() {
        return ret;
    }

    public String getMsg() {
        return msg;
    }
}
