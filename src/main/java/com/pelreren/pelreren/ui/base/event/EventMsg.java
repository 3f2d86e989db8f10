package com.pelreren.pelreren.ui.base.event;

/**
 * An event posted on the app's event bus (App.post). code is one of the MsgCode constants,
 * obj the payload it carries, pos the list position it concerns.
 */
public class EventMsg<T> {
    public int code;
    public T obj;
    public int pos;

    public EventMsg(int code) {
        this.code = code;
    }

    public EventMsg(int code, T obj) {
        this.code = code;
        this.obj = obj;
    }

    public EventMsg(int code, T obj, int pos) {
        this.code = code;
        this.obj = obj;
        this.pos = pos;
    }
}
