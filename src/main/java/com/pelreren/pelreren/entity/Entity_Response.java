package com.pelreren.pelreren.entity;

/**
 * The envelope every Gen B server reply comes in: {"state":"true"|"false","msg":...,"data":...}.
 * Gson fills it from the reply; data is usually a JSON string the caller parses further.
 */
public class Entity_Response<T> {
    private String state;
    private String msg;
    private T data;

    public String getState() {
        return state;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
